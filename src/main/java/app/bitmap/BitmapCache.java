/*
 * Lazily created singleton that wraps an LruCache of bitmaps keyed by string. buildCacheKey puts
 * the target size into the key, so each decoded size of one image gets its own entry.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of decoded bitmaps, sized to an eighth of the heap.
 */
public class BitmapCache {

    private static volatile BitmapCache instance;
    private final LruCache<String, Bitmap> cache;

    private BitmapCache() {
        // The limit is in kilobytes to match sizeOf; for example, a 256 MB heap gives 262144 KB /
        // 8 = 32768 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public static BitmapCache getInstance() {
        if (instance == null) {
            synchronized (BitmapCache.class) {
                if (instance == null) {
                    instance = new BitmapCache();
                }
            }
        }
        return instance;
    }

    public static String buildCacheKey(String key, int width, int height) {
        // For example, key "a.png" at 100 by 50 gives "a.png_100x50".
        return key + "_" + width + "x" + height;
    }

    public Bitmap get(String key) {
        return key == null ? null : cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }
}
