/*
 * Fills a ring-sector shape, the band between two concentric arcs, with a two-color linear
 * gradient. The direction attribute chooses which side the arcs bulge toward and which axis the
 * gradient runs along. radiusRate sets the outer radius as a multiple of the view's width or
 * height. Both path and shader depend on the view size, so onLayout rebuilds them when the bounds
 * change and draw only paints the stored path.
 */
package com.dorsarel.lib.livi.a5.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import app.base.Styleables;

public class SectorGradientView extends View {
    private int topColor = 0xd0d8d8d8;
    private int bottomColor = 0x60d8d8d8;

    /**
     * Values 1, 2 and 3 have their own branches. Any other value, including the default 0, uses
     * the branch where the arcs face up and the gradient runs top to bottom.
     */
    private int direction;

    private Paint paint;
    private Path path;
    private RectF rect;
    /**
     * Outer radius divided by the view dimension across the arc (width for directions 1 and 3,
     * height otherwise). The default is 2.
     */
    private float radiusRate = 2f;

    public SectorGradientView(Context context) {
        this(context, null);
    }

    public SectorGradientView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectorGradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public SectorGradientView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        paint = new Paint();
        path = new Path();
        rect = new RectF();

        readAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The gradient goes from topColor to bottomColor: right to left for 1, bottom to top for 2,
     * left to right for 3, and top to bottom otherwise. It uses getWidth and getHeight, so it is
     * only valid after layout.
     */
    private void updateShader() {
        int colors[] = new int[]{topColor, bottomColor};

        Shader shader = null;
        if (direction == 1) {
            shader = new LinearGradient(getWidth(), 0, 0, 0, colors, null, Shader.TileMode.MIRROR);
        } else if (direction == 2) {
            shader = new LinearGradient(0, getHeight(), 0, 0, colors, null, Shader.TileMode.MIRROR);
        } else if (direction == 3) {
            shader = new LinearGradient(0, 0, getWidth(), 0, colors, null, Shader.TileMode.MIRROR);
        } else {
            shader = new LinearGradient(0, 0, 0, getHeight(), colors, null, Shader.TileMode.MIRROR);
        }

        paint.setShader(shader);
        paint.setAntiAlias(true);
    }

    /**
     * Without attrs, as when the view is built in code, the field defaults are kept and direction
     * stays 0. recycle returns the TypedArray once its values are read.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (attrs != null) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, Styleables.LiviSectorGradientView, defStyleAttr, defStyleRes);

            topColor = ta.getColor(Styleables.LiviSectorGradientView_top_color, topColor);
            bottomColor = ta.getColor(Styleables.LiviSectorGradientView_bottom_color, bottomColor);
            radiusRate = ta.getFloat(Styleables.LiviSectorGradientView_radius_rate, radiusRate);
            direction = ta.getInt(Styleables.LiviSectorGradientView_livi_sgv_direction, 0);

            ta.recycle();
        }
    }

    // Builds a ring sector between an outer arc and an inner arc, both centered on (ox, oy)
    private void updatePath() {
        // Example for direction 1 with width 100, height 200 and radiusRate 2: radius is 200, the
        // center is (-100, 100), and beta is asin(100/200), which is 30 degrees. The outer arc
        // runs from -30 to +30 degrees and touches the right edge at x 100. radius times rate must
        // be at least half the other dimension, or asin gets a value above 1 and returns NaN.
        float width = getWidth();
        float height = getHeight();

        float ox = width / 2;
        float oy = height / 2;

        float radius = 0;
        double beta = 0;
        float angle = 0;
        if (direction == 1) {
            angle = 0;
            radius = radiusRate * width;
            ox = -radius + width;
            beta = Math.asin(oy / radius);
        } else if (direction == 2) {
            angle = 90;
            radius = radiusRate * height;
            oy = -radius + height;
            beta = Math.asin(ox / radius);

            float tmp = width;
            width = height;
            height = tmp;
        } else if (direction == 3) {
            radius = radiusRate * width;
            ox = radius;
            beta = Math.asin(oy / radius);

            angle = 180;
        } else {
            angle = -90;
            radius = radiusRate * height;
            oy = radius;
            beta = Math.asin(ox / radius);

            float tmp = width;
            width = height;
            height = tmp;
        }

        rect.left = ox - radius;
        rect.right = ox + radius;
        rect.top = oy - radius;
        rect.bottom = oy + radius;

        path.reset();
        path.arcTo(rect, (float) (angle + (-beta / Math.PI) * 180), (float) (2 * beta / Math.PI * 180));

        // Inner radius chosen so the inner arc's ends land exactly on the opposite edge. In the
        // 100 by 200 example it comes to about 115.5. -100 + 115.5 × cos 30° is about 0, so the
        // ends reach x 0.
        float midLine = (float) (radius - (width - (float) (radius - radius * Math.cos(beta))) / Math.cos(beta));

        rect.left = ox - midLine;
        rect.right = ox + midLine;
        rect.top = oy - midLine;
        rect.bottom = oy + midLine;

        // Sweeps back from +beta to -beta. arcTo adds a line from the outer arc's end to this
        // start, and close() joins the inner arc's end back to the outer start, which closes the
        // band.
        path.arcTo(rect, (float) (angle + (beta / Math.PI) * 180), (float) (2 * -beta / Math.PI * 180));
        path.close();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Painted after super.draw, so the sector sits over any background.
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Path and shader depend only on the size, so an unchanged layout skips rebuilding them.
        if (!changed) {
            return;
        }

        updatePath();
        updateShader();
    }
}
