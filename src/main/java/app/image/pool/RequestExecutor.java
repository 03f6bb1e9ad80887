/*
 * Lazily creates one shared thread pool, using double-checked locking on a volatile field, that
 * runs tasks in submission order.
 */
package app.image.pool;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RequestExecutor extends ThreadPoolExecutor {

    private static volatile RequestExecutor instance;

    private RequestExecutor() {
        // The unbounded queue keeps the pool at one thread, which ends after 60 idle seconds.
        super(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
    }

    public static RequestExecutor getInstance() {
        if (instance == null) {
            synchronized (RequestExecutor.class) {
                if (instance == null) {
                    instance = new RequestExecutor();
                }
            }
        }

        return instance;
    }
}
