/*
 * Keeps a per-thread pool of reusable Paint objects and arrays for map colour processing. Each
 * buffer kind has a string key that maps to a ThreadLocal holding a SoftReference. Every thread
 * therefore gets its own arrays, and the collector may drop them under memory pressure, after
 * which the next request allocates afresh. getBuffer and setBuffer synchronize on the pool because
 * the key map is a plain HashMap. A thread gets the same array back on each request for a kind, so
 * it must finish with one use before starting the next.
 */
package com.dorsarel.lib.livi.map.helper;

import android.graphics.Paint;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.Logger;

class ColorBufferPool {
    private ThreadLocal<Paint> paintCache;
    private Map<String, ThreadLocal<SoftReference<Object>>> bufferMap = new HashMap<>();

    private static volatile ColorBufferPool instance;

    private ColorBufferPool() {

    }

    /**
     * Returns null when the key was never set on this thread or its soft reference has been
     * cleared; the unchecked cast means a wrong target type fails at the caller's assignment.
     */
    private synchronized <T> T getBuffer(String key) {
        ThreadLocal<SoftReference<Object>> objectThreadLocal = bufferMap.get(key);
        if (objectThreadLocal != null) {
            SoftReference<Object> objectRef = objectThreadLocal.get();
            if (objectRef != null) {
                Object obj = objectRef.get();
                if (obj != null) {
                    return (T) obj;
                }
            }
        }

        return null;

    }

    /**
     * Replaces only the current thread's entry for the key; other threads keep their own arrays
     * under the same key.
     */
    private synchronized void setBuffer(String key, Object obj) {
        Logger.info("setBufData " , key);
        ThreadLocal<SoftReference<Object>> objectThreadLocal = bufferMap.get(key);
        if (objectThreadLocal == null) {
            objectThreadLocal = new ThreadLocal<>();
            bufferMap.put(key, objectThreadLocal);
        }

        objectThreadLocal.set(new SoftReference<>(obj));
    }

    public static ColorBufferPool getInstance() {
        if (instance == null) {
            synchronized (ColorBufferPool.class) {
                if (instance == null) {
                    instance = new ColorBufferPool();
                }
            }
        }
        return instance;
    }

    /**
     * Each thread gets one Paint with antialiasing off, fill style and stroke width 1; the colour
     * is left to callers and carries over between calls on that thread.
     */
    public Paint getPaint() {
        if (paintCache == null) {
            synchronized (this) {
                if (paintCache == null) {
                    paintCache = new ThreadLocal<>();
                }
            }
        }

        Paint paint = paintCache.get();
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(false);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(1f);

            paintCache.set(paint);
        }

        return paint;
    }

    /**
     * Reused whenever it is at least dataLenght long, so callers may get a longer array and must
     * track their own length.
     */
    public float[] getDrawBuf(int dataLenght) {
        float[] objects = getBuffer("drawBuf");
        if (objects == null || objects.length < dataLenght) {
            objects = new float[dataLenght];
            setBuffer("drawBuf", objects);
        }

        return objects;
    }

    public byte[] getMapDataBuf(int dataLenght) {
        byte[] objects = getBuffer("mapDataBuf");
        if (objects == null || objects.length < dataLenght) {
            objects = new byte[dataLenght];
            setBuffer("mapDataBuf", objects);
        }

        return objects;
    }

    /**
     * Unlike the draw and map-data buffers, this one is replaced whenever the length differs, so
     * its length always equals dataLenght; old contents are not cleared on reuse.
     */
    public byte[] getDataBuf(int dataLenght) {
        byte[] objects = getBuffer("dataBuf");
        if (objects == null || objects.length != dataLenght) {
            objects = new byte[dataLenght];
            setBuffer("dataBuf", objects);
        }

        return objects;
    }

    /**
     * Fixed at 128 slots and zeroed on reuse, so each call starts a fresh tally.
     */
    public int[] getCountsBuf() {

        int[] objects = getBuffer("countsBuf");
        if (objects == null) {
            objects = new int[128];
            setBuffer("countsBuf", objects);
        } else {
            Arrays.fill(objects, 0);
        }

        return objects;
    }

    /**
     * 复用颜色数量计量器
     *
     * @param cidStart 开始id
     * @param cidEnd   结束id
     */
    public List<ColorCount> getColorCounts(int cidStart, int cidEnd) {
        // The id range only matters when this thread's list is first built; later calls ignore
        // cidStart and cidEnd and just zero and re-sort the cached entries. Example: a first call
        // with 2 and 5 builds ids 2, 3, 4, 5, and a later call with 0 and 9 still returns those
        // four.
        List<ColorCount> counts = getBuffer("colorCounts");
        // 注意，此类缓存一旦新建不会变动
        if (counts == null) {
            // 默认容量
            counts = new ArrayList<>();
            for (int i = cidStart; i <= cidEnd; i++) {
                counts.add(new ColorCount(i));
            }
            setBuffer("colorCounts", counts);

        } else {
            // 重置
            ColorCount.resetCounts(counts);
        }

        return counts;
    }

    /**
     * Same scheme as getColorCounts under its own key, so colour and gray tallies never share
     * entries.
     */
    public List<ColorCount> getGrayColorCounts(int cidStart, int cidEnd) {
        List<ColorCount> counts = getBuffer("grayColorCounts");
        // 注意，此类缓存一旦新建不会变动
        if (counts == null) {
            // 默认容量
            counts = new ArrayList<>();
            for (int i = cidStart; i <= cidEnd; i++) {
                counts.add(new ColorCount(i));
            }
            setBuffer("grayColorCounts", counts);
        } else {
            ColorCount.resetCounts(counts);
        }

        return counts;
    }

    /**
     * Exact-length buffer, zeroed when reused; a newly allocated array already starts at zero.
     */
    public int[] getUseColorsBuf(int len) {
        int[] objects = getBuffer("useColorsBuf");
        if (objects == null || objects.length != len) {
            objects = new int[len];
            setBuffer("useColorsBuf", objects);
        } else {
            Arrays.fill(objects, 0);
        }

        return objects;
    }

    public int[] getGrayUseColorsBuf(int len) {
        int[] objects = getBuffer("grayUseColorsBuf");
        if (objects == null || objects.length != len) {
            objects = new int[len];
            setBuffer("grayUseColorsBuf", objects);
        } else {
            Arrays.fill(objects, 0);
        }

        return objects;
    }

}
