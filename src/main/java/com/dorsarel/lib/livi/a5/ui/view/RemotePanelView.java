/*
 * Draws a round remote panel in draw(), after super.draw, so it paints over the background. It
 * draws an outer disc, an inner disc inset by a 6dp stroke width, and four arrows. All four arrows
 * come from one right-pointing bitmap, scaled to 23dp wide and rotated for left, top and bottom.
 * Each arrow is centered at 0.27 or 1.73 of the half-size along its axis, which is 0.73 half-sizes
 * from the center. For example, a 300 by 300 view puts the right arrow at x 259.5 and the left
 * arrow at x 40.5.
 */
package com.dorsarel.lib.livi.a5.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.res.drawable.DrawableRes;
import app.bitmap.BitmapUtil;

import display.DisplayHelper;

public class RemotePanelView extends View {
    private Paint paint;

    private Matrix matrix;
    private float arrowSize;
    private int strokeWidth;

    private Bitmap arrowBitmap;

    public RemotePanelView(Context context) {
        this(context, null);
    }

    public RemotePanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemotePanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initArrows(context, attrs, defStyleAttr, 0);
    }

    public RemotePanelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initArrows(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initArrows(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        paint = new Paint();
        matrix = new Matrix();

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        strokeWidth = DisplayHelper.dipToPx(6);

        // Decoded once and reused by every draw pass.
        arrowBitmap = BitmapUtil.decodeResource(context, DrawableRes.a5_remote_arrow_right);
        arrowSize = DisplayHelper.dipToPx(23);

        context.getResources().getDrawable(DrawableRes.a5_remote_arrow_right);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        float width = getWidth();
        float height = getHeight();
        float cx = width / 2f;
        float cy = height / 2f;
        // Half the arrow size. Subtracting it puts the scaled bitmap's left and top edges so that
        // its center lands on the target point.
        float extras = arrowSize / 2f;

        // Uses the shorter half-side so the discs fit inside the view on both axes.
        float radius = Math.min(cx, cy);
        paint.setColor(0x20ffffff);
        canvas.drawCircle(cx, cy, radius, paint);

        paint.setColor(0xfff6f6f6);
        canvas.drawCircle(cx, cy, radius - strokeWidth, paint);

        //right
        float scale = arrowSize / arrowBitmap.getWidth();
        // The scale maps the bitmap width to arrowSize, with the same factor on both axes.
        // setScale also resets the matrix, dropping the previous arrow's translate and rotate.
        matrix.setScale(scale, scale);
        matrix.postTranslate(1.73f * cx - extras, cy - extras);
        canvas.drawBitmap(arrowBitmap, matrix, paint);

        //left
        matrix.setScale(scale, scale);
        matrix.postTranslate(0.27f * cx - extras, cy - extras);
        // Rotating 180 degrees about the arrow's own center flips it in place to point left.
        matrix.postRotate(180f, 0.27f * cx, cy);
        canvas.drawBitmap(arrowBitmap, matrix, paint);

        //top
        matrix.setScale(scale, scale);
        matrix.postTranslate(cx - extras, 0.27f * cy - extras);
        // In screen coordinates, -90 degrees turns the right-pointing arrow to point up. The
        // 90-degree rotation below turns it to point down.
        matrix.postRotate(-90f, cx, 0.27f * cy);
        canvas.drawBitmap(arrowBitmap, matrix, paint);

        //bottom
        matrix.setScale(scale, scale);
        matrix.postTranslate(cx - extras, 1.73f * cy - extras);
        matrix.postRotate(90f, cx, 1.73f * cy);
        canvas.drawBitmap(arrowBitmap, matrix, paint);
    }
}
