/*
 * Circular remote-control pad with three directions: 1 forward, 2 right and 3 left. getDirectionAt
 * maps a touch to a direction, which is stored in pressedDirection and reported through
 * TouchCaseListener, with 0 sent when the finger leaves its first sector or lifts. draw uses the
 * same center and radius as the hit test. It shows the plain background when nothing is pressed or
 * a pressed image rotated toward the active sector, then three arrows around the ring.
 */
package com.dorsarel.lib.livi.a8.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.res.DrawableIds;

import com.dorsarel.lib.livi.map.helper.MapHelper;

public class RemoteControlView extends View {

    public interface TouchCaseListener {
        public void onDirectionChanged(int direction);
    }

    private Paint paint;
    private Drawable backgroundDrawable;
    private Drawable pressedDrawable;
    private Drawable forwardDrawable;
    private Drawable rightDrawable;
    private Drawable leftDrawable;
    private int pressedDirection;
    private TouchCaseListener caseListener;

    public RemoteControlView(Context context) {
        this(context, null);
    }

    public RemoteControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemoteControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initResources(context, attrs, defStyleAttr, 0);
    }

    public RemoteControlView(Context context, AttributeSet attrs, int defStyleAttr, int styleRes) {
        super(context, attrs, defStyleAttr);

        initResources(context, attrs, defStyleAttr, styleRes);
    }

    // Returns 1 for forward, 2 for right, 3 for left and 0 outside the control ring
    private int getDirectionAt(float x, float y) {

        // The pad is a disc of half the smaller side around the view's center, and only distances
        // between 25% and 100% of that radius count. For a 200x100 view the center is (100, 50)
        // and the radius 50, so points nearer than 12.5 or farther than 50 return 0.
        int width = getWidth();
        int height = getHeight();

        int centerX = width / 2;
        int centerY = height / 2;

        int radius = Math.min(centerX, centerY);

        double dis = MapHelper.getInstance().getDistance(x, y, centerX, centerY);
        if (dis > radius || dis < radius * 0.25f) {
            return 0;
        }

        float offsetX = x - centerX;
        float offsetY = y - centerY;

        // Forward is the 120-degree wedge above center: |offsetX| < -offsetY / tan(30°) keeps
        // points within 60 degrees of straight up. For offset (10, -10) the bound is about 17.3,
        // so forward; for (30, -10) it falls through to right.
        if (offsetY < 0) {
            double disx = -offsetY / Math.tan(Math.PI / 6);
            if (Math.abs(offsetX) < disx) {
                return 1;
            }
        }

        // Outside the forward wedge the side decides; a point exactly on the vertical center line
        // can only be below center here and returns 0.
        if (offsetX > 0) {
            return 2;
        } else if (offsetX < 0) {
            return 3;
        }

        return 0;
    }

    private void notifyDirection(int direction) {
        if (caseListener == null) {
            return;
        }
        caseListener.onDirectionChanged(direction);
    }

    private void initResources(Context context, AttributeSet attrs, int defStyleAttr, int styleRes) {
        paint = new Paint();
        paint.setAntiAlias(true);

        RectF rect1 = new RectF();
        RectF rect2 = new RectF();
        Path path = new Path();

        Resources resources = context.getResources();
        backgroundDrawable = resources.getDrawable(DrawableIds.a8_remote_background);
        pressedDrawable = resources.getDrawable(DrawableIds.a8_remote_background_pressed);
        forwardDrawable = resources.getDrawable(DrawableIds.a8_remote_faword);
        rightDrawable = resources.getDrawable(DrawableIds.a8_remote_right);
        leftDrawable = resources.getDrawable(DrawableIds.a8_remote_left);
    }

    /**
     * Centers the drawable on the point at the given radius and angle (radians, y growing
     * downward), so 3π/2 is straight up, π/6 lower right and 5π/6 lower left. Halving the
     * intrinsic size with integer division makes odd sizes one pixel smaller.
     */
    private void drawArrow(Canvas canvas, Drawable drawable, int centerX, int centerY, float radius, double angle) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        int dx = centerX + (int) (radius * Math.cos(angle));
        int dy = centerY + (int) (radius * Math.sin(angle));

        drawable.setBounds(dx - width / 2, dy - height / 2, dx + width / 2, dy + height / 2);
        drawable.draw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        int width = getWidth();
        int height = getHeight();

        int centerX = width / 2;
        int centerY = height / 2;

        int radius = Math.min(centerX, centerY);

        if (pressedDirection == 0) {
            backgroundDrawable.setBounds(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
            backgroundDrawable.draw(canvas);
        } else {
            pressedDrawable.setBounds(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
            float angle = 0;
            // The single pressed image is turned by ±120 degrees, the spacing between sector
            // centers, and left unrotated for forward; save and restore keep the arrows drawn
            // below unrotated.
            switch (pressedDirection) {
                case 2:
                    angle = 120f;
                    break;
                case 3:
                    angle = -120f;
                    break;
            }
            canvas.save();
            canvas.rotate(angle, centerX, centerY);
            pressedDrawable.draw(canvas);
            canvas.restore();
        }

        // Arrows sit at 68% of the radius, inside the 25% to 100% touch ring.
        drawArrow(canvas, forwardDrawable, centerX, centerY, radius * 0.68f, Math.PI * 3 / 2);
        drawArrow(canvas, rightDrawable, centerX, centerY, radius * 0.68f, Math.PI / 6);
        drawArrow(canvas, leftDrawable, centerX, centerY, radius * 0.68f, Math.PI * 5 / 6);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                int direction = getDirectionAt(event.getX(), event.getY());
                pressedDirection = direction;
                if (direction != 0) {
                    notifyDirection(direction);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A gesture that began outside the ring stays inert until the next down.
                if (pressedDirection == 0) {
                    return true;
                }
                // Leaving the first sector ends the press even when the finger moves into another
                // sector; a new direction needs a new down.
                if (getDirectionAt(event.getX(), event.getY()) != pressedDirection) {
                    notifyDirection(0);
                    pressedDirection = 0;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (pressedDirection != 0) {
                    notifyDirection(0);
                    pressedDirection = 0;
                }
                break;
            // Other action values, such as a second pointer going down, are consumed without a
            // redraw.
            default:
                return true;
        }

        invalidate();
        // Returning true for every handled event keeps the whole gesture delivered to this view.
        return true;
    }

    public void setOnTouchCaseListener(TouchCaseListener listener) {
        this.caseListener = listener;
    }
}
