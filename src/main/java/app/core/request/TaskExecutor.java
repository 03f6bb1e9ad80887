package app.core.request;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理单例
 */
public class TaskExecutor {
    private static volatile TaskExecutor instance;
    private ThreadPoolExecutor executor;
    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }


    public synchronized ThreadPoolExecutor obtainExecutor(){
        if(executor == null){
            // Core size 0 and maximum 1 with an unbounded queue means tasks run one at a time on a
            // single thread, which ends after 60 seconds idle. The executor is created lazily
            // under the instance lock.
            executor = new ThreadPoolExecutor(0,1,60, TimeUnit.SECONDS,new LinkedBlockingDeque<>());
        }
        return executor;
    }

    /**
     * Returns null until obtainExecutor has run.
     */
    public ThreadPoolExecutor currentExecutor(){
        return executor;
    }
}
