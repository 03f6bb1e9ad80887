/*
 * Draws one filled rectangle in a configurable color, inset from each side of the view by four
 * dimensions read from styled attributes. Without attributes the color stays 0, which is fully
 * transparent, and all insets stay 0.
 */
package com.dorsarel.lib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.base.Styleables;

public class LineView extends View {
    private Paint paint;

    private float edgeLeft;
    private float edgeTop;
    private float edgeRight;
    private float edgeBottom;

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr, 0);
    }

    @SuppressLint("NewApi")
    public LineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyle, int defStyleRes){
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        int color = 0;
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs, Styleables.LiviLineView, defStyle, defStyleRes);
            color = a.getColor(Styleables.LiviLineView_line_color, color);
            edgeLeft = a.getDimension(Styleables.LiviLineView_edge_l, edgeLeft);
            edgeTop = a.getDimension(Styleables.LiviLineView_edge_t, edgeTop);
            edgeRight = a.getDimension(Styleables.LiviLineView_edge_r, edgeRight);
            edgeBottom = a.getDimension(Styleables.LiviLineView_edge_b, edgeBottom);
            // Recycling returns the TypedArray for reuse, so it must not be read after this point.
            a.recycle();
        }
        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Left and top are capped at the view size, and right and bottom are kept at or above 0.
        // Example: width 100 with edgeLeft 10 and edgeRight 20 gives a rectangle from x=10 to
        // x=80; with edgeRight 150 the right side becomes max(-50,0)=0.
        canvas.drawRect(Math.min(edgeLeft,getWidth()),
                        Math.min(edgeTop,getHeight()),
                        Math.max(getWidth()-edgeRight,0),
                        Math.max(getHeight()-edgeBottom,0),
                        paint);
    }
}
