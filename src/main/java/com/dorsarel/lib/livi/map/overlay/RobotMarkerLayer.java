/*
 * Draws the robot icon at the MapBean position, sized in map cells and rotated by the reported
 * angle. The canvas gets both the map translation and scale, so the icon grows and shrinks with
 * zoom.
 */
package com.dorsarel.lib.livi.map.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import app.bean.MapBean;

import com.dorsarel.lib.livi.map.MapParams;

/**
 * 机身位置标志层
 */

public class RobotMarkerLayer extends BaseLayer {

    private Paint paint;
    private Matrix matrix;
    private float radius;

    public RobotMarkerLayer(OverlayHost innerLayer) {

        super(innerLayer);

        // Icon radius in map cells: 1.5 for type 101, otherwise 3.5.
        radius = innerLayer.getMapModel().getMapType() == 101 ? 1.5f : 3.5f;
        paint = new Paint();
        paint.setAntiAlias(true);
        matrix = new Matrix();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        MapParams mapModel = innerLayer.getMapModel();

        MapBean data = mapModel.getMapData();

        Bitmap bitmap = mapModel.getBitmap();
        if (bitmap == null) {
            return;
        }

        float mapX, mapY, ratio;

        if (mapModel.getMapType() == 101) {
            // 本体位置
            if (data.getScaleX() == null || data.getScaleY() == null) {
                return;
            }
            // For type 101 the half-cell shift centres the icon on its cell, and the angle stays
            // 0.
            mapX = 0.5f + data.getScaleX();
            mapY = 0.5f + data.getScaleY();

            ratio = 0;
        } else {
            if (data.getScaleX() == null || data.getScaleY() == null) {
                return;
            }
            mapX = data.getScaleX();
            mapY = data.getScaleY();
            ratio = data.getRatio();
        }

        canvas.save();

        // 变换矩阵
        float[] matrixValues = mapModel.getMatrixValues(false);
        float transX = matrixValues[Matrix.MTRANS_X],
                transY = matrixValues[Matrix.MTRANS_Y],
                scaleX = matrixValues[Matrix.MSCALE_X],
                scaleY = matrixValues[Matrix.MSCALE_Y];

        canvas.translate(transX, transY);
        canvas.scale(scaleX, scaleY);

        // 转换成偏移坐标
        float x = mapX - mapModel.getOffsetX(),
                y = mapY - mapModel.getOffsetY();

        // Scales the bitmap width to 2 × radius cells, moves the top-left corner so a square
        // bitmap is centred on (x, y), then rotates about that centre by ratio degrees. Example: a
        // 70-pixel-wide bitmap with radius 3.5 gets scale 0.1, spanning 7 cells.
        float scale = radius * 2 / bitmap.getWidth();
        matrix.setScale(scale, scale);
        matrix.postTranslate(x - radius, y - radius);
        matrix.postRotate(ratio, x, y);
        canvas.drawBitmap(bitmap, matrix, paint);

        canvas.restore();
    }
}
