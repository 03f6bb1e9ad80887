/*
 * Decodes bitmaps for requests whose file is on disk, with at most three decodes running on the
 * shared executor. enqueue drops requests failing matchesAt(2), queues the rest and calls
 * dispatch, which starts one LoadTask. The task posts its result through mainHandler, so onLoaded
 * runs on the main thread: it delivers the bitmap, passes the same bitmap to waiting requests with
 * the same cache key, frees the running slot and dispatches the next request.
 */
package app.image.request;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.bitmap.BitmapCache;
import app.bitmap.BitmapUtil;
import log.Logger;

import java.util.Iterator;

/**
 * 图片加载器，负责从缓存或者本地文件加载出bitmap
 */
public class MemoryRequestQueue extends RequestQueue {

    private static volatile MemoryRequestQueue instance;
    private BitmapCache bitmapCache;

    private MemoryRequestQueue() {
        this.bitmapCache = BitmapCache.getInstance();
    }

    public static MemoryRequestQueue getInstance() {
        if (instance == null) {
            synchronized (MemoryRequestQueue.class) {
                if (instance == null) {
                    instance = new MemoryRequestQueue();
                }
            }
        }
        return instance;
    }

    static boolean isInitialized() {
        return instance != null;
    }

    public void enqueue(final ImageRequest imageRequest) {
        if (!imageRequest.matchesAt(2)) {
            return;
        }
        addWaiting(imageRequest);
        dispatch();
    }

    private void dispatch() {
        final ImageRequest next = pollNext(2);
        if (next == null) {
            return;
        }

        running.add(next);
        // The callback captures next, so the result is matched to the request that was started,
        // not to whatever dispatch pulls later.
        LoadTask task = new LoadTask(next, new Callback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                onLoaded(next, bitmap);
            }
        });
        executor.execute(task);
    }

    @Override
    int getMaxConcurrent() {
        return 3;
    }

    private void onLoaded(ImageRequest imageRequest, Bitmap bitmap) {
        // A null bitmap is still delivered to the request itself, but waiting requests with the
        // same cache key stay queued and are decoded on their own later.
        imageRequest.deliverBitmap(bitmap, false);
        if (bitmap != null) {
            deliverToWaiting(imageRequest, bitmap);
        }
        running.remove(imageRequest);
        dispatch();
    }

    /**
     * 请求缓存的key一致的图片，必须一起回归回去
     */
    private void deliverToWaiting(ImageRequest imageRequest, Bitmap bitmap) {
        if(waiting.size()==0) {
            return;
        }

        Iterator<ImageRequest> iterator = waiting.iterator();
        while (iterator.hasNext()) {
            ImageRequest next = iterator.next();
            if (TextUtils.equals(imageRequest.getCacheKey(), next.getCacheKey())) {
                // A waiting request with the same callback as the finished one is removed without
                // a second delivery, so that target is not set twice.
                if (!next.isSameCallback(imageRequest)) {
                    next.deliverBitmap(bitmap, false);
                }
                iterator.remove();
            }
        }
    }

    private interface Callback {
        public void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * 图片加载，缓存优先，其次缩略图，最后磁盘文件
     */
    private class LoadTask implements Runnable {

        private ImageRequest request;
        private Callback callback;

        public LoadTask(ImageRequest imageRequest, Callback callback) {
            this.request = imageRequest;
            this.callback = callback;
        }

        protected void postResult(final Bitmap bitmap) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onBitmapLoaded(bitmap);
                }
            });
        }

        @Override
        public void run() {

            //已经变更了加载方式，直接返回null
            if (!request.matchesAt(2)) {
                postResult(null);
                return;
            }

            // Lookup order is the memory cache by cache key, then the file at getTag (set by
            // RequestBuilder.withPath), then the file at getKey; the first non-null result wins.
            Bitmap bitmap = bitmapCache.get(request.getCacheKey());
            if (bitmap == null) {
                //尝试加载缩略图吧
                String tag = request.getTag();
                if (tag != null) {
                    bitmap = BitmapUtil.decodeSampledFile(tag, request.getConfig(), request.getWidth(),
                            request.getHeight(), request.isEnabled());
                    Logger.info("读取缩略图:" + request.getTag());
                }

                if (bitmap == null) {
                    bitmap = BitmapUtil.decodeSampledFile(request.getKey(), request.getConfig(), request.getWidth(),
                            request.getHeight(), request.isEnabled());
                    Logger.info("读取磁盘文件:" + request.getKey());
                }

                //缓存bitmap给它
                if (bitmap != null) {
                    // Only freshly decoded bitmaps are stored; a cache hit is posted without being
                    // put again.
                    bitmapCache.put(request.getCacheKey(), bitmap);
                }
            }

            postResult(bitmap);

        }
    }


}
