package com.dorsarel.lib.livi.map.overlay;

import android.graphics.Bitmap;

import app.bean.MapBean;

/**
 * Passes the captured arguments to {@link MapBitmapLayer2#applyMapData}.
 */
public final class TileRenderTask implements Runnable {

    /**
     * The fields are final and set once, so the task can run later with the values from
     * construction. The bitmap and the array are shared, not copied, so changes made before run()
     * are seen.
     */
    private final MapBitmapLayer2 renderer;
    private final int tileIndex;
    private final Bitmap tileBitmap;
    private final byte[] tileData;
    private final int tileWidth;
    private final int sourceX, sourceY, sourceWidth, targetX, targetY;
    private final long timestamp;
    private final MapBean tileInfo;

    public TileRenderTask(MapBitmapLayer2 renderer, int tileIndex, Bitmap tileBitmap,
                          byte[] tileData, int tileWidth, int sourceX, int sourceY,
                          int sourceWidth, int targetX, int targetY,
                          long timestamp, MapBean tileInfo) {
        this.renderer = renderer;
        this.tileIndex = tileIndex;
        this.tileBitmap = tileBitmap;
        this.tileData = tileData;
        this.tileWidth = tileWidth;
        this.sourceX = sourceX;
        this.sourceY = sourceY;
        this.sourceWidth = sourceWidth;
        this.targetX = targetX;
        this.targetY = targetY;
        this.timestamp = timestamp;
        this.tileInfo = tileInfo;
    }

    @Override
    public final void run() {
        renderer.applyMapData(tileIndex, tileBitmap, tileData, tileWidth, sourceX, sourceY,
                sourceWidth, targetX, targetY, timestamp, tileInfo);
    }
}
