/*
 * Downloads image files from their URLs to each request's key path, with at most two downloads
 * running, and hands finished requests to the memory queue for decoding. Each call to dispatch
 * starts at most one download, and every outcome removes its request from running and calls
 * dispatch again, so the queue drains one request per completion. On success, waiting requests
 * with the same key path also move to the memory queue, because the file they need now exists.
 */
package app.image.request;

import android.os.Handler;
import android.text.TextUtils;

import app.download.ResumableDownloader;
import app.download.model.DownloadListener;
import app.download.model.DownloadRequest;
import log.Logger;

import java.io.File;
import java.util.Iterator;

/**
 * Download a bitmap file only
 *
 */
public class DownloadQueue extends RequestQueue {

    /**
     * getInstance reads this without locking, so volatile makes a published instance visible to
     * other threads.
     */
    private static volatile DownloadQueue instance;

    private DownloadQueue() {

    }

    public static DownloadQueue getInstance() {
        if (instance == null) {
            synchronized (DownloadQueue.class) {
                if (instance == null) {
                    instance = new DownloadQueue();
                }
            }
        }
        return instance;
    }

    /**
     * 把等待队列里保存路径相同的请求一起交给内存队列
     *
     * @param imageRequest
     */
    private void cancelMatching(ImageRequest imageRequest) {

        // Compares key paths, not cache keys, so every waiting request for the same file is
        // released; the memory queue then applies its own matchesAt(2) filter.
        if(waiting.size()==0) {
            return;
        }

        Iterator<ImageRequest> iterator = waiting.iterator();
        while (iterator.hasNext()) {
            ImageRequest next = iterator.next();
            if (TextUtils.equals(imageRequest.getKey(), next.getKey())) {
                MemoryRequestQueue.getInstance().enqueue(next);
                iterator.remove();
            }
        }
    }

    /**
     * ImageLoader.cancel uses this so that cancelling never creates the queue.
     */
    static boolean isInitialized() {
        return instance != null;
    }


    public void enqueue(ImageRequest imageRequest) {

        if (!imageRequest.matchesAt(1)) {
            return;
        }

        addWaiting(imageRequest);
        dispatch();
    }

    private void dispatch() {
        final ImageRequest next = pollNext(1);

        if (next == null) {
            return;
        }

        running.add(next);
        DownloadRequest downloadRequest = new DownloadRequest();
        downloadRequest.setSavePath(next.getKey());
        downloadRequest.setUrl(next.getUrl());
        // The save path is the request key, the same path CacheDispatcher and the memory queue
        // read the file from; resumable mode is off.
        downloadRequest.setResumable(false);

        DownloadTask task = new DownloadTask(mainHandler, next, downloadRequest, new DownloadListener() {
            @Override
            public void onEvent(int stateCode, int progress, int max, String retryMessage) {
                // -1 失败，1 完成
                switch (stateCode) {
                    // Only codes -1 and 1 change queue state; every other code is ignored.
                    case -1:
                        onDownloadFailed(next);
                        break;

                    case 1:
                        onDownloadSucceeded(next);
                        break;
                }
            }
        });

        executor.execute(task);
    }

    private void onDownloadFailed(ImageRequest imageRequest) {
        imageRequest.deliverError();
        running.remove(imageRequest);
        dispatch();
    }

    private void onDownloadSucceeded(ImageRequest imageRequest) {
        // The finished request is enqueued before cancelMatching, so it sits ahead of the
        // same-path requests in the memory queue.
        MemoryRequestQueue.getInstance().enqueue(imageRequest);

        //扫描所有同名的图片，并放到内存队列
        cancelMatching(imageRequest);

        running.remove(imageRequest);
        //去下一个
        dispatch();
    }

    @Override
    int getMaxConcurrent() {
        return 2;
    }

    private static class DownloadTask extends ResumableDownloader {

        private ImageRequest request;

        public DownloadTask(Handler mainHandler, ImageRequest imageRequest, DownloadRequest info, DownloadListener listener) {

            super(mainHandler, info, listener);

            this.request = imageRequest;
        }

        @Override
        public void run() {
            // Re-checked on the worker thread because the request may change between enqueue and
            // run; reporting -1 routes it through onDownloadFailed, which frees its running slot.
            if (!request.matchesAt(1)) {
                notifyListener(-1, 0, 0, "标记已改变，取消下载");
                return;
            }

            // An existing file counts as success, so a request for a path downloaded earlier skips
            // the network.
            if (new File(task.getSavePath()).exists()) {
                notifyListener(1, 0, 0, "档案已存在，无需下载");
                return;
            }

            Logger.info("网络下载图片 :" + request.getUrl() + ", 保存至：" + request.getKey());
            super.run();

        }
    }
}
