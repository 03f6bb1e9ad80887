/*
 * Shows a chosen target cell and a dashed route over the map, and lets a quick tap pick a new
 * target. drawContent takes the target from getViewTransform() and the route from the no-argument
 * getMatrixValues(). It places both using the translation and scale from getMatrixValues(false).
 * onTouch maps a tap back to a map cell, checks that cell in getRawData(), stores it through
 * setViewTransform and invalidates the view so drawContent runs again. While a route array is
 * present, taps are not handled.
 */
package com.dorsarel.lib.livi.map.overlay;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import app.AppContext;
import app.res.DrawableIds;
import display.DisplayHelper;
import log.Logger;

import com.dorsarel.lib.livi.map.MapParams;

/**
 * 导航图层
 */
public class PinToTargetLayer extends BaseLayer {

    private Path path;

    private Paint dashPaint;

    /**
     * Pixel shift of the marker's bottom-left corner from the target point: 7dp left and 6dp down.
     */
    private int offsetX;
    private int offsetY;

    //目标点标志
    private Drawable targetDrawable;



    public PinToTargetLayer(OverlayHost innerLayer) {
        super(innerLayer);
        int dash = DisplayHelper.dipToPx(4);
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{dash, dash}, 0);

        dashPaint = new Paint();
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setPathEffect(dashPathEffect);
        dashPaint.setStrokeWidth(DisplayHelper.dipToPx(1));

        // 路线
        path = new Path();

        targetDrawable = AppContext.getApplication().getResources().getDrawable(DrawableIds.a8_pinto_target);

        offsetX = DisplayHelper.dipToPx(-7);
        offsetY = DisplayHelper.dipToPx(6);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        MapParams mapModel = innerLayer.getMapModel();
        mapModel.getMapData();
        float[] targetPoint = mapModel.getViewTransform();
        float[] routePoints = mapModel.getMatrixValues();
        // Nothing is drawn when both arrays are missing; either one alone is still drawn.
        if (targetPoint == null && routePoints == null) {
            return;
        }
        canvas.save();

        float[] matrixValues = mapModel.getMatrixValues(false);

        // Only the translation goes onto the canvas; scale is applied by hand to the target point,
        // so the marker keeps its intrinsic size at any zoom.
        float transX = matrixValues[Matrix.MTRANS_X],
                transY = matrixValues[Matrix.MTRANS_Y],
                scaleX = matrixValues[Matrix.MSCALE_X],
                scaleY = matrixValues[Matrix.MSCALE_Y];

        // 移动到缩放之后的起始坐标
        canvas.translate(transX, transY);

        // 绘制目标点
        if (targetPoint != null) {
            // Example: target x 120, offset X 20 and scaleX 3 place the marker 300 pixels right of
            // the translated origin.
            int x = (int) ((targetPoint[0] - mapModel.getOffsetX()) * scaleX);
            int y = (int) ((targetPoint[1] - mapModel.getOffsetY()) * scaleY);

            int intrinsicWidth = targetDrawable.getIntrinsicWidth();
            int intrinsicHeight = targetDrawable.getIntrinsicHeight();

            // The drawable's bottom-left corner sits at the shifted point, so the marker extends
            // upward by its intrinsic height.
            targetDrawable.setBounds(x+offsetX, y - intrinsicHeight+offsetY, x + intrinsicWidth+offsetX, y+offsetY);

            targetDrawable.draw(canvas);
        }

        // 绘制路线
        if (routePoints != null && routePoints.length >= 2) {
            // Route values are read as x,y pairs in translated canvas units with no scale applied;
            // stopping before end drops an odd trailing value. Example: six values give one moveTo
            // and two lineTo calls.
            int end = routePoints.length - 1;
            path.reset();
            path.moveTo(routePoints[0], routePoints[1]);
            for (int i = 2; i < end; i += 2) {
                path.lineTo(routePoints[i], routePoints[i + 1]);
            }
            canvas.drawPath(path, dashPaint);
        }

        canvas.restore();
    }

    /**
     * Time of the last ACTION_DOWN, used to tell a tap from a longer press.
     */
    private long lastTouchTime;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (super.onTouch(v, event)) {
            return true;
        }
        // 导航中不响应导航事件
        if (innerLayer.getMapModel().getMatrixValues() != null){
            return false;
        }
        MapParams mapModel = innerLayer.getMapModel();
        mapModel.getMapData();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // Any release within 500 ms of the press counts as a tap, however far the finger
                // moved.
                if (System.currentTimeMillis() - lastTouchTime < 500) {
                    // 点击响应
                    float x = event.getX(),
                            y = event.getY();

                    // 反向矩阵
                    float[] matrixValues = mapModel.getMatrixValues(false);
                    float transX = matrixValues[Matrix.MTRANS_X],
                            transY = matrixValues[Matrix.MTRANS_Y],
                            scaleX = matrixValues[Matrix.MSCALE_X],
                            scaleY = matrixValues[Matrix.MSCALE_Y];

                    int mapX, mapY;
                    // Inverse of the draw transform. Example: x 300, transX 100 and scaleX 2 give
                    // mapX 100.
                    mapX = (int) ((x - transX) / scaleX);
                    mapY = (int) ((y - transY) / scaleY);
                    Logger.info("mapX:", mapX, ", mapY:", mapY);

                    // getMapWidth() is the row width, since it is the stride at 140.
                    // getMapHeight() bounds the row count.
                    if (mapX >= 0 && mapX < mapModel.getMapWidth() && mapY >= 0 && mapY < mapModel.getMapHeight()) {
                        // Example: mapY 3, width 200 and mapX 100 give offset 700. Unsigned values
                        // above 1 accept the cell, and adding the map offset back matches the
                        // subtraction in drawContent.
                        int offset = mapY * mapModel.getMapWidth() + mapX;
                        byte[] rawData = mapModel.getRawData();
                        if (offset < rawData.length && (rawData[offset] & 0xff) > 1) {
                            // 自由点
                            mapModel.setViewTransform(new float[]{mapX + mapModel.getOffsetX(),
                                    mapY + mapModel.getOffsetY()});
                        }
                    }
                    // The tap is consumed and the view redrawn even when the cell was rejected.
                    v.invalidate();
                    return true;
                }
                break;
        }
        return false;
    }
}
