/*
 * Draws the order in which regions are visited: a dashed line through their route points, then a
 * numbered circle at each point. The id order comes from the map data or from the model, depending
 * on map type, and points come from the model's route segments keyed by id. The canvas is only
 * translated and points are scaled by hand, so line width, circles and text keep a fixed screen
 * size.
 */
package com.dorsarel.lib.livi.map.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.SparseArray;

import display.DisplayHelper;

import com.dorsarel.lib.livi.map.MapParams;

import java.util.List;

/**
 * 绘制区域顺序连线及序号
 */
public class RouteOverlay extends BaseLayer{
    private Paint circleFillPaint;
    private Paint linePaint,textPaint;

    private int routeColor;
    private int circleOffset,circleRadius;
    private Path routePath;
    private Rect textBounds;

    public RouteOverlay(OverlayHost overlay) {
        super(overlay);
        routeColor = 0x60000000;
        // Circles sit this far above the point, the same distance IconOverlay places its icon row
        // below it.
        circleOffset = DisplayHelper.spToPx(8) + DisplayHelper.dipToPx(12);
        circleRadius = DisplayHelper.dipToPx(10);

        float n = DisplayHelper.dipToPx(6);
        DashPathEffect dashEffect = new DashPathEffect(new float[]{n, n}, 0);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DisplayHelper.dipToPx(10));

        circleFillPaint = new Paint();
        circleFillPaint.setAntiAlias(true);
        circleFillPaint.setStyle(Paint.Style.FILL);
        circleFillPaint.setColor(routeColor);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(routeColor);
        linePaint.setPathEffect(dashEffect);
        linePaint.setStrokeWidth(DisplayHelper.dipToPx(1));
        routePath = new Path();
        textBounds = new Rect();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        MapParams map = innerLayer.getMapModel();
        if (!map.isOverlayVisible()){
            return;
        }
        SparseArray<int[]> positionList = map.getRouteSegments();
        if (positionList==null)return;
        List<Integer> routeIterable = null;
        // Type 5 uses the clean sequence, types 3 and 22 use the model's path ids, and any other
        // type uses the clean order.
        switch (map.getMapType()){
            case 5:
                routeIterable = map.getMapData().getCleanSequence();
                break;
            case 3:
                routeIterable = map.getPathIds();
                break;
            case 22:
                routeIterable = map.getPathIds();
                break;
           default:
               routeIterable = map.getMapData().getCleanOrder();
        }
        int count = routeIterable.size();
        if (count<1)return;

        canvas.save();
        float[] f = map.getMatrixValues(false);
        float apX = f[Matrix.MTRANS_X];
        float apY = f[Matrix.MTRANS_Y];
        float chX = f[Matrix.MSCALE_X];
        float chY = f[Matrix.MSCALE_Y];

        canvas.translate(apX, apY);

        boolean isFirst = true;
        routePath.reset();
        // Ids without a point are left out, and the first point found starts the path, so the line
        // joins only the points that exist.
        for (Integer index : routeIterable) {
            int[] p = positionList.get(index);
            if (p!=null){
                float x = p[0];
                float y = p[1];
                x = x * chX;
                y = y * chY - circleOffset;
                if (isFirst){
                    routePath.moveTo(x, y);
                    isFirst = false;
                }else{
                    routePath.lineTo(x, y);
                }
            }
        }
        // The line is drawn before any circle so the circles cover it.
        canvas.drawPath(routePath, linePaint);
        int no = 0;
        for (Integer index : routeIterable) {
            int[] p = positionList.get(index);
            if (p!=null){
                float x = p[0];
                float y = p[1];

                x = x * chX;
                y = y * chY - circleOffset;

                canvas.drawCircle(x, y, circleRadius, circleFillPaint);
                // Numbers count drawn points only, so they stay consecutive: with order [4, 7, 9]
                // and no point for 7, id 4 is labelled 1 and id 9 is labelled 2.
                no++;
                String s = String.valueOf(no);
                textPaint.getTextBounds(s, 0, s.length(), textBounds);
                // Subtracting the bounds' centre centres the text on the circle. Bounds are
                // relative to the baseline, so top is negative; with top -10 and bottom 0 the
                // baseline moves down 5 px.
                canvas.drawText(s, x - (textBounds.left + textBounds.right) / 2, y - (textBounds.top + textBounds.bottom) / 2, textPaint);

            }
        }

        canvas.restore();
    }

}
