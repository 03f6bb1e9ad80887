package com.dorsarel.lib.livi.map.overlay;

import android.graphics.Bitmap;

import app.bean.MapBean;

/**
 * Passes the captured arguments to {@link MapBitmapLayer2#applyMapData}.
 */
public final class MapRenderTask implements Runnable {

    /**
     * The fields are final and set once, so the task can run later with the values from
     * construction. The bitmap and the array are shared, not copied, so changes made before run()
     * are seen.
     */
    private final MapBitmapLayer2 renderer;
    private final int requestId;
    private final Bitmap bitmap;
    private final byte[] rawData;
    private final int mapWidth;
    private final int mapHeight, sampleSize, robotType, offsetX, offsetY;
    private final long timestamp;
    private final MapBean mapData;

    public MapRenderTask(MapBitmapLayer2 renderer, int requestId, Bitmap bitmap,
                         byte[] rawData, int mapWidth, int mapHeight, int sampleSize,
                         int robotType, int offsetX, int offsetY,
                         long timestamp, MapBean mapData) {
        this.renderer = renderer;
        this.requestId = requestId;
        this.bitmap = bitmap;
        this.rawData = rawData;
        this.mapWidth = mapWidth;
        this.mapHeight = mapHeight;
        this.sampleSize = sampleSize;
        this.robotType = robotType;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.timestamp = timestamp;
        this.mapData = mapData;
    }

    @Override
    public final void run() {
        renderer.applyMapData(requestId, bitmap, rawData, mapWidth, mapHeight, sampleSize,
                robotType, offsetX, offsetY, timestamp, mapData);
    }
}
