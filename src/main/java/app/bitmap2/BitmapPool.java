/*
 * Keeps up to ten recycled bitmaps, newest first, so decoding code can reuse one of a close size
 * instead of allocating. getBitmap asks the private search for the smallest pooled bitmap with the
 * same config and a size between one and two times the request, and creates a new bitmap only when
 * none fits. putBitmap adds to the front and trims from the back, recycling what it drops. Both
 * public methods lock the singleton, which guards the shared list and the search.
 */
package app.bitmap2;

import android.graphics.Bitmap;

import java.util.ArrayList;

import log.Logger;

public class BitmapPool {
    private static volatile BitmapPool instance;
    private int maxCount = 10;
    /**
     * Byte cap for one bitmap and for the whole pool, set to one eighth of the heap limit; a 256
     * MB heap gives 32 MB.
     */
    private long maxBytes = 0;
    private ArrayList<Bitmap> pool;

    private BitmapPool() {
        pool = new ArrayList<>(maxCount + 1);
        maxBytes = Runtime.getRuntime().maxMemory() / 8;
        Logger.info("BitmapStore() maxSize:", maxBytes);
    }

    public static int getBytesPerPixel(Bitmap.Config config) {
        if (config == Bitmap.Config.ARGB_8888) {
            return 4;
        } else if (config == Bitmap.Config.RGB_565) {
            return 2;
        } else if (config == Bitmap.Config.ARGB_4444) {
            return 2;
        } else if (config == Bitmap.Config.RGBA_F16) {
            return 8;
        } else if (config == Bitmap.Config.ALPHA_8) {
            return 1;
        }
        return 0;
    }

    /**
     * Double-checked locking; the volatile field lets other threads see the instance only once it
     * is fully built.
     */
    public static BitmapPool getInstance() {
        if (instance == null) {
            synchronized (BitmapPool.class) {
                if (instance == null) {
                    instance = new BitmapPool();
                }
            }
        }
        return instance;
    }

    /**
     * Called only from the synchronized getBitmap, so the list is never read while putBitmap
     * changes it.
     */
    private Bitmap findReusableBitmap(int width, int height, Bitmap.Config config) {
        int count = pool.size();
        int matchIndex = -1;
        Bitmap matchBitmap = null;
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = pool.get(i);
            if (!bitmap.getConfig().equals(config)) {
                continue;
            }
            // A 100x100 request accepts widths and heights from 100 to 200, so a reused bitmap can
            // be much larger than asked for.
            if (bitmap.getWidth() >= width
                    && bitmap.getWidth() <= 2 * width
                    && bitmap.getHeight() >= height
                    && bitmap.getHeight() <= 2 * height
                    && bitmap.getAllocationByteCount() <= maxBytes) {
                if (matchBitmap == null) {
                    matchBitmap = bitmap;
                    matchIndex = i;
                } else if (bitmap.getAllocationByteCount()< matchBitmap.getAllocationByteCount()) {
                    matchBitmap = bitmap;
                    matchIndex = i;
                }
            }
        }
        if (matchBitmap != null) {
            pool.remove(matchIndex);
            Logger.info("复用bitmap, width:", width, ", height:", height, ", matchBitmap.getWidth():", matchBitmap.getWidth(), ", matchBitmap.getHeight():", matchBitmap.getHeight(), ", matchBitmap.getAllocationByteCount():", matchBitmap.getAllocationByteCount());
        }
        return matchBitmap;
    }

    public synchronized Bitmap getBitmap(int width, int height, Bitmap.Config config) {
        Bitmap bitmap = findReusableBitmap(width, height, config);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, config);
        }
        return bitmap;
    }

    /**
     * Bitmaps evicted here are recycled, so a caller must stop using any bitmap once it is handed
     * back; a bitmap above the byte cap is refused without being recycled.
     */
    public synchronized void putBitmap(Bitmap bitmap) {
        Logger.info("recycleBitmap size:", pool.size());
        if (bitmap.getAllocationByteCount() > maxBytes) {
            return;
        }
        pool.add(0, bitmap);
        int size = pool.size();
        if (size > maxCount) {
            Bitmap lastBitmap = pool.remove(size - 1);
            size--;
            lastBitmap.recycle();
        }
        // drop the oldest bitmaps once the pool's total size exceeds maxBytes
        int startIndex;
        long sumBytes = 0;
        // startIndex ends at the first bitmap whose running total passes maxBytes, or at size if
        // it never does. With a 64 MB cap and sizes 30, 20, 20 MB the totals are 30, 50, 70, so
        // index 2 and after are dropped. The new bitmap at index 0 is within the cap, so it is
        // always kept.
        for (startIndex = 0; startIndex < size; startIndex++) {
            Bitmap bitmap2 = pool.get(startIndex);
            sumBytes += bitmap2.getAllocationByteCount();
            if (sumBytes > maxBytes){
                break;
            }
        }
        for (int i = size - 1; i >= startIndex; i--) {
            Bitmap bitmap2 = pool.remove(i);
            bitmap2.recycle();
        }
    }
}
