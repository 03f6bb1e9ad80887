/*
 * Keeps the model's base map bitmap in step with its map data and draws it. refresh checks the
 * data and frees the bitmap when data is missing or invalid, and only redraws when the data is
 * unchanged. Otherwise it takes a resized bitmap from BitmapPool, advances the model's counter and
 * hands a MapRenderTask to the helper's executor. applyMapData passes the bitmap and raw bytes to
 * A8MapHelper.mapDataTransfer, which returns the route points, and installs the result on the main
 * handler unless the counter has moved on. drawMap fits the view once to a newly installed map and
 * then paints the bitmap through the model's matrix.
 */
package com.dorsarel.lib.livi.map.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import app.AppContext;
import app.base.timer.MainHandler;
import app.bean.MapBean;
import app.bitmap2.BitmapPool;
import display.DisplayHelper;
import log.Logger;

import com.dorsarel.lib.livi.map.MapParams;
import com.dorsarel.lib.livi.map.helper.A8MapHelper;

import java.util.Arrays;
import java.util.List;

public class MapBitmapLayer2 implements OverlayHost {
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    protected MapParams map;
    private Rect clipRect;
    private int padding;
    /**
     * Set when a new bitmap is installed; drawMap clears it after fitting the map once.
     */
    private boolean recenterPending = false;
    /**
     * Timestamp of the data behind the installed bitmap; fitting waits until the model's map time
     * matches it.
     */
    private long lastRequestId;
    /**
     * Data whose bitmap was last installed; null forces the next refresh to free the bitmap and
     * render again.
     */
    private MapBean pendingData;
    /**
     * Byte array of the last render started. It is compared by reference, so equal bytes in a new
     * array still re-render.
     */
    private byte[] lastData;

    static{
        BitmapPool.getBytesPerPixel(BITMAP_CONFIG);
    }

    public MapBitmapLayer2(MapParams map)
    {
        this.map = map;
        clipRect = new Rect();
        padding = DisplayHelper.dipToPx(5);
    }

    @Override
    public void reset() {
    }

    /**
     * Each check compares the id with the model counter, which refresh and releaseBitmap both
     * advance. A newer request or a release makes this result stale, and its bitmap goes back to
     * the pool.
     */
    public void applyMapData(final int expectedRequestId, final Bitmap scaledBitmap,
                             final byte[] rawData, final int mapWidth, final int mapHeight, final int sampleSize,
                             final int robotType, final int offsetX, final int offsetY,
                             final long reqId, final MapBean mapData) {
        if (expectedRequestId != map.getCounter()) {
            BitmapPool.getInstance().putBitmap(scaledBitmap);
            return;
        }
        final android.util.SparseArray<int[]> centres = A8MapHelper.getInstance().mapDataTransfer(scaledBitmap, rawData,
                mapWidth, mapHeight, sampleSize, robotType);
        // Checked again after the conversion, which can take time, and once more on the main
        // thread before anything is installed.
        if (expectedRequestId != map.getCounter()) {
            BitmapPool.getInstance().putBitmap(scaledBitmap);
            return;
        }
        MainHandler.getHandler().post(() -> {
            if (expectedRequestId != map.getCounter())
            {
                BitmapPool.getInstance().putBitmap(scaledBitmap);
                return;
            }

            final Bitmap oldBitmap = map.getBitmap();
            // 旧位图放回缓存池
            if (oldBitmap != null)
            {
                BitmapPool.getInstance().putBitmap(oldBitmap);
            }

            map.setBitmap(scaledBitmap);
            map.setRouteSegments(centres);
            map.onRobotTypeChanged(robotType);
            map.setRawData(rawData);
            map.setMapWidth(mapWidth);
            map.setMapHeight(mapHeight);
            map.setOffsetX(offsetX);
            map.setOffsetY(offsetY);
            // The ready flag is set after the size and offsets, and drawMap checks it before
            // fitting.
            map.setBitmapReady(true);

            recenterPending = true;
            lastRequestId = reqId;
            map.getMapView().invalidate();
            // pendingData changes only once a bitmap is installed, so refresh can skip identical
            // data only after that point.
            pendingData = mapData;
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }

    @Override
    public boolean drawOverlay(Canvas canvas) {
        return drawMap(canvas);
    }

    @Override
    public List<Integer> getSelectedIndexes() {
        return OverlayUtils.getItems(this);
    }

    @Override
    public void clearSelection() {
        pendingData = null;
    }

    private boolean drawMap(Canvas canvas) {
        Bitmap b = map.getBitmap();
        if (b == null)
            return false;
        int[] cvs = map.computeSampleSize(map.getMapWidth(), map.getMapHeight());
        canvas.save();
        // Fitting happens once per installed bitmap, and only while the model's map time still
        // equals the installed data's timestamp; route display is turned off at the same time.
        if (recenterPending && map.isBitmapReady() && map.getMapTime() == lastRequestId) {
            map.fitBounds(cvs[0], cvs[1], padding);
            map.setShowRoute(false);
            recenterPending = false;
        }
        float[] f = map.getMatrixValuesNow();
        float tx = f[Matrix.MTRANS_X];
        float ty = f[Matrix.MTRANS_Y];
        float sx = f[Matrix.MSCALE_X];
        float sy = f[Matrix.MSCALE_Y];

        canvas.translate(tx, ty);
        canvas.scale(sx, sy);
        // Source and destination are the same w x h rect at the origin, so only that part of a
        // pooled bitmap is drawn, one sampled pixel per unit of the model's matrix.
        int w = cvs[0];
        int h = cvs[1];
        clipRect.left = 0;
        clipRect.top = 0;
        clipRect.right = w;
        clipRect.bottom = h;
        canvas.drawBitmap(b, clipRect, clipRect, map.getPaint());
        canvas.restore();
        return true;
    }

    @Override
    public MapParams getMapModel() {
        return map;
    }

    private void releaseBitmap()
    {
        Bitmap bitmap = map.getBitmap();
        if (bitmap != null)
        {
            BitmapPool.getInstance().putBitmap(bitmap);
        }

        // Advancing the counter makes any render still in flight stale, so applyMapData discards
        // it instead of installing it over the cleared bitmap.
        map.nextCounter();
        map.setBitmap(null);
        map.getMapView().invalidate();
        pendingData = null;
    }

    @Override
    public void refresh() {
        Logger.info("updateBitmap ", Arrays.toString(Thread.currentThread().getStackTrace()));
        final MapBean mapData = map.getMapData();

        if (mapData == null)
        {
            releaseBitmap();
            return;
        }

        final byte[] rawData = mapData.getData();
        if (rawData == null || rawData.length == 0)
        {
            releaseBitmap();
            return;
        }

        final int robotType = mapData.getMapId();
        final int mapWidth = mapData.getWidth();
        final int mapHeight = mapData.getHeight();
        final int dX = mapData.getOX();
        final int dY = mapData.getOY();
        final long reqId = mapData.getTimestamp();

        // 尺寸不合法
        if (mapWidth <= 0 || mapHeight <= 0)
        {
            releaseBitmap();
            return;
        }

        int[] cvs = map.computeSampleSize(mapWidth, mapHeight);
        int cW = cvs[0];
        int cH = cvs[1];
        int sampleSize = cvs[2];

        // With no installed data, or a different map id, the old bitmap is dropped first. This
        // also nulls pendingData, so the check below cannot skip the render.
        if (pendingData == null || pendingData.getMapId()!=mapData.getMapId())
        {
            releaseBitmap();
        }

        // 数据完全一样时只重绘
        if (pendingData != null && pendingData.isSameContent(mapData)
                && mapData.getData() == lastData)
        {
            map.getMapView().invalidate();
            return;
        }
        lastData = mapData.getData();

        // cvs holds the sampled width, height and sample size. The pooled bitmap is reshaped to cW
        // x cH below; if that fails, the code logs the details, shows a toast and abandons this
        // render.
        final Bitmap scaledBitmap = BitmapPool.getInstance().getBitmap(cW, cH, BITMAP_CONFIG);

        try
        {
            scaledBitmap.setWidth(cW);
            scaledBitmap.setHeight(cH);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Logger.error("mapBitmap.setWidth ", e.toString(),
                    " ", Arrays.toString(e.getStackTrace()));

            Logger.error("mapWidth:", mapWidth, ", mapHeight:", mapHeight);
            Logger.error("cW:", cW, ", cH:", cH);
            Logger.error("mapBitmap.isRecycled():", scaledBitmap.isRecycled());
            Logger.error("mapBitmap.getAllocationByteCount():", scaledBitmap.getAllocationByteCount());
            Toast.makeText(AppContext.getApplication(),
                    "检测到异常，请查看设备日志", Toast.LENGTH_LONG).show();
            return;
        }

        // The new counter value tags this render. Setting ready to false keeps drawMap from
        // fitting until applyMapData sets it again.
        final int reqId1 = map.nextCounter();
        map.setBitmapReady(false);

        // 发送数据处理指令
        A8MapHelper.getInstance().getMapExecutor().execute(new MapRenderTask(this,reqId1,
                scaledBitmap, rawData, mapWidth, mapHeight, sampleSize, robotType, dX, dY, reqId, mapData));
    }
}
