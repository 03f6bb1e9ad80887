/*
 * Keeps the per-thread Paint and arrays that A5MapHelper.a5MapDataTransfer reuses. Each key maps
 * to a ThreadLocal holding a SoftReference, so threads never share a buffer. A buffer dropped by
 * the collector is allocated again on the next request. The key map is a ConcurrentHashMap, so
 * lookups take no lock and only the first creation of a key's ThreadLocal is synchronized.
 */
package com.dorsarel.lib.livi.map.helper;

import android.graphics.Paint;

import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import log.Logger;

class MapBufferPool {
    private ThreadLocal<Paint> paintCache;
    private Map<String, ThreadLocal<SoftReference<Object>>> bufferMap = new ConcurrentHashMap<>();

    private static volatile MapBufferPool instance;

    private MapBufferPool() {

    }

    private <T> T getBuffer(String key) {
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
     * The second lookup inside the lock keeps two threads from each installing a ThreadLocal for a
     * new key, which would discard the buffer the losing thread had just stored.
     */
    private void setBuffer(String key, Object obj) {
        Logger.info("setBufData " , key);
        ThreadLocal<SoftReference<Object>> objectThreadLocal = bufferMap.get(key);
        if (objectThreadLocal == null) {
            synchronized (bufferMap) {
                objectThreadLocal = bufferMap.get(key);
                if (objectThreadLocal == null) {
                    objectThreadLocal = new ThreadLocal<>();
                    bufferMap.put(key, objectThreadLocal);
                }
            }
        }

        objectThreadLocal.set(new SoftReference<>(obj));
    }

    public static MapBufferPool getInstance() {
        if (instance == null) {
            synchronized (MapBufferPool.class) {
                if (instance == null) {
                    instance = new MapBufferPool();
                }
            }
        }
        return instance;
    }

    /**
     * One Paint per thread with antialiasing off and stroke width 1, so drawPoints plots each
     * point as a crisp one-pixel square; the colour is whatever this thread last set.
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
     * Kept when at least as long as requested, so the array may exceed dataLenght and its tail may
     * hold earlier data.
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
     * 128 slots, one per non-negative signed byte value, zeroed whenever reused.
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

}
