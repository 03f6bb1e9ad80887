/*
 * Draws one bitmap marker at a map position read from the map data, rotated by the getZoom value,
 * which the code uses as an angle in degrees. For map type 12 it also draws a translucent half
 * disc offset from the marker along that angle. The position is turned from map cells into
 * sampled-bitmap units by subtracting the map offsets and dividing by the sample size, and the
 * model's current matrix then places it on screen. Nothing is drawn until the template bitmap and
 * both coordinates are present.
 */
package com.dorsarel.lib.livi.map.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;

import app.AppContext;
import app.bean.MapBean;
import app.res.drawable2.ColorIds;
import display.DisplayHelper;

import com.dorsarel.lib.livi.map.MapParams;

/**
 * 绘制带朝向的位置标记图
 */
public class HeadingMarker extends BaseLayer {
    private Paint paint;
    private Matrix matrix;
    /**
     * Size multiplier for the drawn marker: 2 for map type 101 and 4 otherwise. Together with
     * sizeM it sets how many sampled units the marker spans.
     */
    private float scale;
    private int fillColor, strokeColor;
    private PathEffect dashEffect;

    public HeadingMarker(OverlayHost overlay) {
        super(overlay);
        int mapType = overlay.getMapModel().getMapType();
        scale = mapType == 101 ? 2f : 4f;
        paint = new Paint();
        paint.setAntiAlias(true);

        matrix = new Matrix();

        // Black at about a quarter alpha, used for the half-disc fill; the outline uses the theme
        // color with a 4 dp on, 4 dp off dash.
        fillColor = 0x40000000;
        strokeColor = AppContext.getApplication().getResources().getColor(ColorIds.livi_mainc);
        float n = DisplayHelper.dipToPx(4);
        dashEffect = new DashPathEffect(new float[]{n, n}, 0);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        MapParams map = innerLayer.getMapModel();
        Bitmap template = map.getChargeBitmap();
        if (template == null){
            return;
        }

        MapBean mapData = map.getMapData();
        Integer x = mapData.getChargeX();
        Integer y = mapData.getChargeY();
        if (x==null||y==null){
            return;
        }

        float[] f = map.getMatrixValues(false);
        float apX = f[Matrix.MTRANS_X];
        float apY = f[Matrix.MTRANS_Y];
        float chX = f[Matrix.MSCALE_X];
        float chY = f[Matrix.MSCALE_Y];

        // Cell position relative to the map origin; for type 101 the 0.5 shift moves the point to
        // the middle of that cell.
        float posX = x - map.getOffsetX();
        float posY = y - map.getOffsetY();

        if (map.getMapType() == 101) {
            posX += 0.5f;
            posY += 0.5f;
        }
        int[] size = map.computeSampleSize(map.getMapWidth(), map.getMapHeight());
        // size[2] is the sample size, so dividing converts cells into pixels of the sampled
        // bitmap, the space the map matrix works on.
        float x1 = posX / size[2];
        float y1 = posY / size[2];
        float cx = x1;
        float cy = y1;
        // rad and sQ are the marker's half width and half height in sampled units, because the
        // bitmap is later scaled by 2*scale/sizeM. Example: a 40x20 template with sample size 2
        // and scale 4 gives sizeM 80, rad 2, sQ 1 and ratio 0.1, so the marker spans 4x2 units
        // centred on (cx, cy).
        float sizeM = Math.max(template.getWidth(), template.getHeight()) * size[2];
        float rad = scale * template.getWidth() / sizeM;
        float sQ = scale * template.getHeight() / sizeM;

        if (map.getMapType() == 12) {
            float r = rad;
            // The half disc is centred rad units back from the marker along the angle. Its 20-unit
            // square is mapped to screen pixels by hand because the canvas has no transform yet.
            x1 = (float) (cx - Math.cos(mapData.getZoom() * Math.PI / 180.0) * r);
            y1 = (float) (cy - Math.sin(mapData.getZoom() * Math.PI / 180.0) * r);
            RectF rect = new RectF();
            rect.left = (x1 - 10f) * chX + apX;
            rect.right = (x1 + 10f) * chX + apX;
            rect.top = (y1 - 10f) * chY + apY;
            rect.bottom = (y1 + 10f) * chY + apY;

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            // Starting at angle-90 and sweeping 180 degrees gives the half facing along the angle;
            // useCenter true closes the straight edge.
            canvas.drawArc(rect, mapData.getZoom() - 90, 180, true, paint);

            paint.setPathEffect(dashEffect);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(strokeColor);
            canvas.drawArc(rect, mapData.getZoom() - 90, 180, true, paint);
            // The dash is cleared so it does not carry over to the bitmap draw below, which reuses
            // this paint.
            paint.setPathEffect(null);
        }

        x1 = cx - rad;
        y1 = cy - sQ;
        float ratio = 2 * scale / sizeM;
        // Scale first, then shift the top-left corner so the scaled marker is centred on (cx, cy),
        // then rotate about that centre; the post calls keep this order.
        matrix.setScale(ratio, ratio);
        matrix.postTranslate(x1, y1);
        matrix.postRotate(mapData.getZoom(), cx, cy);

        canvas.save();
        // The canvas takes on the map matrix translation and scale, so the marker matrix can work
        // in sampled units; restore removes it for later layers.
        canvas.translate(apX, apY);
        canvas.scale(chX, chY);
        canvas.drawBitmap(template, matrix, paint);
        canvas.restore();
    }


}
