/*
 * Decides where an image request is served from: a memory-cache hit is delivered at once,
 * otherwise deliverResult is called and the request goes to the memory queue when a file exists at
 * its key path, or to the download queue when it has a URL.
 */
package app.image.request;

import android.graphics.Bitmap;

import app.bitmap.BitmapCache;

import java.io.File;

/**
 * 尝试缓存分配，加载策略
 *
 */
class CacheDispatcher {

    private BitmapCache cache;

    public CacheDispatcher() {
        this.cache = BitmapCache.getInstance();
    }

    /**
     * 加载策略
     */
    public void dispatch(ImageRequest imageRequest) {
        Bitmap cacheBitmap;

        //拿到图片就反馈回去
        cacheBitmap = cache.get(imageRequest.getCacheKey());
        if (cacheBitmap != null) {
            // true marks a memory-cache hit, which ImageViewTarget then shows without the fade-in.
            imageRequest.deliverBitmap(cacheBitmap, true);
            return;
        }

        //向上反馈一下
        imageRequest.deliverResult();

        //检查有无本地文件
        String filePath = imageRequest.getKey();
        File file = new File(filePath);

        //本地有文件
        if (file.exists()) {
            MemoryRequestQueue.getInstance().enqueue(imageRequest);
            return;
        }

        // With neither a local file nor a URL, the request gets nothing beyond the earlier
        // deliverResult call.
        if (imageRequest.getUrl() != null) {
            DownloadQueue.getInstance().enqueue(imageRequest);
        }

    }

}
