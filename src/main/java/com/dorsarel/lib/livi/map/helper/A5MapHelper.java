/*
 * Renders A5 map data into a bitmap and builds the A5 overlay chain. a5MapDataTransfer clears the
 * target bitmap and copies the raw cell bytes into a per-thread buffer from MapBufferPool. It
 * counts how often each value 0 to 127 occurs, then plots the cells holding value 2 as
 * single-pixel points in one drawPoints call. createMapDrawByType wraps a MapBitmapLayerA5 in
 * further layers, and the robot and charge bitmaps are decoded on first use and kept on the
 * singleton.
 */
package com.dorsarel.lib.livi.map.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import app.AppContext;
import com.dorsarel.smart.res.ColorIds;
import app.res.drawable.DrawableRes;
import app.bitmap.BitmapUtil;
import log.Logger;

import com.dorsarel.lib.livi.map.MapParams;
import com.dorsarel.lib.livi.map.MapTypeUtils;
import com.dorsarel.lib.livi.map.overlay.HeadingMarker;
import com.dorsarel.lib.livi.map.overlay.MapBitmapLayerA5;
import com.dorsarel.lib.livi.map.overlay.OverlayHost;
import com.dorsarel.lib.livi.map.overlay.PanZoomTool;
import com.dorsarel.lib.livi.map.overlay.RobotMarkerLayer;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * A5 地图绘制辅助类
 */

public class A5MapHelper extends MapHelper {

    private Bitmap chargeBitmap, robotBitmap;


    private static volatile A5MapHelper instance;

    private A5MapHelper() {
    }

    public static A5MapHelper getInstance() {
        if (instance == null) {
            synchronized (A5MapHelper.class) {
                if (instance == null) {
                    instance = new A5MapHelper();
                }
            }
        }
        return instance;
    }

    /**
     * mapData is read row-major, one byte per cell, with rows as wide as the bitmap, so the bitmap
     * width must match the data's row length. Example: with mapW 100, index 250 is cell x 50, y 2.
     */
    public void a5MapDataTransfer(Bitmap bitmap, final byte[] mapData) {
        long st = System.currentTimeMillis();
        int mapW = bitmap.getWidth(),
                mapH = bitmap.getHeight();
        // 设置目标缓存为Bitmap
        Canvas canvas = new Canvas(bitmap);
        // 清除画布
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // 复用画笔
        Paint paint = MapBufferPool.getInstance().getPaint();
        // The pooled buffer may be longer than mapData, but every loop stops at dataLenght, so
        // stale bytes past it are never read.
        int dataLenght = mapData.length;
        // 原始数据,采用缓存数组
        byte[] data = MapBufferPool.getInstance().getMapDataBuf(dataLenght);
        // 复制一份
        System.arraycopy(mapData, 0, data, 0, dataLenght);

        // 统计不同的点，复用-防止频繁垃圾回收
        int[] counts = MapBufferPool.getInstance().getCountsBuf();

        int temp;
        // 遍历数据，统计不同数据的个数
        for (int i = 0; i < dataLenght; i++) {
            temp = data[i];
            // Java bytes are signed, so values 128 to 255 arrive as negatives and are skipped;
            // this keeps every index inside the 128-slot counts buffer.
            if (temp >= 0 && temp <= 127) {
                counts[temp]++;
            }
        }

        int x, y;
        int size;
        int cid;
        int color;
        float[] pointBuf;

        // 按照颜色id绘制
        for (int i = 0, countLenght = counts.length; i < countLenght; i++) {
            size = counts[i];
            if (size == 0){
                //没有这个颜色
                continue;
            }
            cid = i;
            if (cid == 2) {
                x = y = 0;
                color = AppContext.getApplication().getResources().getColor(ColorIds.a5_theme_orange);

                int pointBufIndex = 0;
                // Two floats per point, sized from the first-pass count, so pointBufIndex ends at
                // exactly size * 2; the pooled array may be longer, hence the explicit count
                // passed to drawPoints.
                pointBuf = MapBufferPool.getInstance().getDrawBuf(size * 2);
                for (int j = 0; j < dataLenght; j++) {
                    if (data[j] == cid) {
                        pointBuf[pointBufIndex] = x;
                        pointBuf[pointBufIndex + 1] = y;
                        pointBufIndex += 2;
                    }
                    x++;
                    if (x >= mapW) {
                        // 换行
                        y++;
                        x = 0;
                    }
                }
                // The pooled Paint is shared by everything drawing on this thread, so its colour
                // is set right before use.
                paint.setColor(color);
                canvas.drawPoints(pointBuf, 0, size * 2, paint);
            }
        }
        Logger.info("a5MapDataTransfer4 during:",System.currentTimeMillis()-st);
    }


    /**
     * 根据地图类型创建图层
     */
    @Override
    public OverlayHost createMapDrawByType(int mapType, MapParams mapModel) {
        // Only category 4 map types get an overlay here; every other category returns null.
        int mapCate = MapTypeUtils.classifyMapType(mapType);
        if (mapCate != 4) {
            return null;
        }

        OverlayHost osm = new MapBitmapLayerA5(mapModel);
        // 获取图层列表
        int[] mapLayers = MapTypeUtils.getMapLayers(mapType);
        // Each listed layer wraps the current chain, so later entries end up outermost, and codes
        // without a case are skipped. Example: layers {14, 1} give
        // PanZoomTool(RobotMarkerLayer(MapBitmapLayerA5)).
        for (int layerType : mapLayers) {
            switch (layerType) {
                case 13:
                    osm = new HeadingMarker(osm);
                    break;
                case 14:
                    osm = new RobotMarkerLayer(osm);
                    break;
                case 1:
                    osm = new PanZoomTool(osm);
                    break;
            }
        }
        return osm;
    }

    @Override
    public Bitmap getRobotBitmapByType(int mapType) {
        // Decoded on the first request and reused for every map type; mapType is not consulted.
        if (robotBitmap == null) {
            robotBitmap = BitmapUtil.decodeResource(AppContext.getApplication(),
                    DrawableRes.a5_robot_position);
        }
        return robotBitmap;
    }

    @Override
    public Bitmap getChargeBitmapByType(int mapType) {
        if (chargeBitmap == null) {
            chargeBitmap = BitmapUtil.decodeResource(AppContext.getApplication(),
                    DrawableRes.a5_charge_position);
        }
        return chargeBitmap;
    }

    @Override
    public ThreadPoolExecutor getMapExecutor() {
        // Returns whatever executor MapHelper.getInstance() holds, so A5 map work shares that
        // pool.
        return MapHelper.getInstance().getMapExecutor();
    }
}
