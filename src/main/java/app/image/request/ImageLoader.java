/*
 * Entry point that keeps one process-wide loader holding the application context and a single
 * CacheDispatcher; load creates a new ImageRequest bound to the loader and a tag, and cancel
 * forwards a tag to whichever request queues already exist.
 */
package app.image.request;

import android.content.Context;

/*
* 图片加载入口，按tag创建和取消请求。
* */
public class ImageLoader {

    private static volatile ImageLoader instance;
    private final CacheDispatcher dispatcher;
    private Context appContext;

    private ImageLoader(Context appContext) {
        // Only the first caller's context is used, and its application context is kept rather than
        // the caller's own Context.
        this.appContext = appContext.getApplicationContext();
        this.dispatcher = new CacheDispatcher();
    }

    static ImageLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(context);
                }
            }
        }
        return instance;
    }

    public static ImageRequest load(Context context, Object tag) {
        return getInstance(context).newRequest(tag);
    }

    /**
     * 传入要取消请求的tag
     * */
    public static void cancel(Object tag) {
        //还没开始，直接返回
        if (instance == null) {
            return;
        }

        // Each queue is checked with isInitialized first, so cancelling never creates a queue
        // singleton as a side effect.
        if (DownloadQueue.isInitialized()) {
            DownloadQueue.getInstance().cancel(tag);
        }

        if (MemoryRequestQueue.isInitialized()) {
            MemoryRequestQueue.getInstance().cancel(tag);
        }
    }

    /**
     * 检查是不是已经开始
     */
    public static boolean isInitialized() {
        return instance != null;
    }

    public Context getAppContext() {
        return appContext;
    }

    ImageRequest newRequest(Object tag) {
        return new ImageRequest(this, tag);
    }

    CacheDispatcher getCacheDispatcher() {
        return dispatcher;
    }
}
