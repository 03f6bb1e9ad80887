package com.dorsarel.lib.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.AppContext;
import app.base.Styleables;
import display.DisplayHelper;

// 自定义两种颜色: sv_closeColor, sv_openColor
public class SwitchView extends View {
    /**
     * One Paint serves both track and thumb; its colour is set before each shape is drawn.
     */
    private Paint paint;
    private RectF trackRect;
    private int closeColor = 0xffeeeeee;
    private int openColor = 0xff00ff00;
    private int thumbColor = 0xffffffff;
    /**
     * radius is half the track height and thumbRadius is radius minus thumbGap. Both are computed
     * in onLayout.
     */
    private float radius;
    private float thumbRadius;
    private float thumbGap;
    private float centerY;
    private boolean open;
    private boolean supportsRtl;

    private ValueAnimator openAnimator;
    private ValueAnimator closeAnimator;
    /**
     * Width-to-height ratio of the track. The track is the largest rect of this ratio centred in
     * the view.
     */
    private float whRate = 2.0f;
    private int animDuring = 300;
    /**
     * Runs 0 to 1 while opening and 1 to 0 while closing. At 1 the track has the open colour and
     * the thumb sits at the right end, or the left end under RTL.
     */
    private float animFraction;
    private boolean animating;

    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            animating = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            animFraction = (float) animation.getAnimatedValue();
            invalidate();
        }
    };


    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr, 0);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr, defStyleRes);
    }

    // 两种颜色混色
    private int blendChannel(int c1, int c2, float r1, float r2) {
        // Weighted channel sum clamped to 0..255. For example, 255 and 0 with weights 0.25 and
        // 0.75 give 63.
        int ret = (int) (c1 * r1 + c2 * r2);
        if (ret < 0) ret = 0;
        if (ret > 255) ret = 255;
        return ret;
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The default gap is 1dp, that is density times 1.
        thumbGap = DisplayHelper.getInstance(context.getApplicationContext()).getDensity()*1.0f;
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleables.LiviSwitchView, defStyleAttr, defStyleRes);
            closeColor = a.getColor(Styleables.LiviSwitchView_sv_closeColor, closeColor);
            openColor = a.getColor(Styleables.LiviSwitchView_sv_openColor, openColor);
            thumbColor = a.getColor(Styleables.LiviSwitchView_sv_thumbColor, thumbColor);
            thumbGap = a.getDimension(Styleables.LiviSwitchView_sv_thumbGap, thumbGap);
            whRate = a.getFloat(Styleables.LiviSwitchView_sv_whRate, whRate);
            animDuring = a.getInt(Styleables.LiviSwitchView_sv_animDuring, animDuring);
            // Defaults to false, so the thumb is on the left when closed and on the right when
            // open, unless the attribute is set.
            supportsRtl = a.getBoolean(Styleables.LiviSwitchView_android_supportsRtl, false);
            a.recycle();
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        trackRect = new RectF();
    }

    /**
     * open flips immediately, so isOpen reports the target state during the animation. Calls that
     * would not change the state return early.
     */
    public void setOpenAnimated(boolean open, boolean animated) {
        if (this.open == open) {
            return;
        }

        this.open = open;
        if (animated) {
            ValueAnimator animator = null;
            if (open) {
                // 确保关闭动画执行完
                if (closeAnimator != null && closeAnimator.isRunning()) {
                    closeAnimator.end();
                }

                if (openAnimator == null) {
                    openAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(animDuring);
                    openAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    openAnimator.addUpdateListener(animatorUpdateListener);
                    openAnimator.addListener(animatorListener);
                } else if (openAnimator.isRunning()) {
                    return;
                }
                animator = openAnimator;
            } else {
                // 确保打开动画执行完
                if (openAnimator != null && openAnimator.isRunning()) {
                    openAnimator.end();
                }

                if (closeAnimator == null) {
                    closeAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(animDuring);
                    closeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    closeAnimator.addUpdateListener(animatorUpdateListener);
                    closeAnimator.addListener(animatorListener);
                } else if (closeAnimator.isRunning()) {
                    return;
                }
                animator = closeAnimator;
            }
            animator.start();
        } else {
            // Without animation, draw takes both colour and thumb position straight from open.
            if (openAnimator != null && openAnimator.isRunning()) {
                openAnimator.end();
            }
            if (closeAnimator != null && closeAnimator.isRunning()) {
                closeAnimator.end();
            }
            postInvalidate();
        }
    }

    public void setOpen(boolean open) {
        setOpenAnimated(open, true);
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isAnimating() {
        return animating;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        int color = 0;
        // Blends from closed to open by animFraction. With the default colours at 0.5, red is
        // 0*0.5 + 238*0.5 = 119 and green is 255*0.5 + 238*0.5 = 246, giving 0xff77f677.
        if (animating) {
            int a1 = Color.alpha(openColor);
            int r1 = Color.red(openColor);
            int g1 = Color.green(openColor);
            int b1 = Color.blue(openColor);

            int a2 = Color.alpha(closeColor);
            int r2 = Color.red(closeColor);
            int g2 = Color.green(closeColor);
            int b2 = Color.blue(closeColor);

            float fraction = animFraction;
            color = Color.argb(blendChannel(a1, a2, fraction, 1-fraction),
                blendChannel(r1, r2, fraction, 1-fraction),
                blendChannel(g1, g2, fraction, 1-fraction),
                blendChannel(b1, b2, fraction, 1-fraction));
        } else {
            color = open ? openColor : closeColor;
        }

        paint.setColor(color);
        canvas.drawRoundRect(trackRect, radius, radius, paint);

        paint.setColor(thumbColor);
        final float cx;
        if (animating) {
            float startX = trackRect.left + radius;
            float endX = trackRect.right - radius;
            // Under RTL with supportsRtl set, the thumb path is mirrored: fraction 1 puts it at
            // the left end.
            if (supportsRtl && AppContext.isRtl()) {
                cx = startX + (endX-startX)*(1 - animFraction);
            } else {
                cx = startX + (endX-startX)*animFraction;
            }
        } else {
            boolean swap = supportsRtl && AppContext.isRtl();
            cx = (swap ? !open : open) ? (trackRect.right - radius) : (trackRect.left + radius);
        }
        canvas.drawCircle(cx, centerY, thumbRadius, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ending the animators on detach leaves animating false and the final state drawn.
        super.onDetachedFromWindow();
        if (closeAnimator != null && closeAnimator.isRunning()) {
            closeAnimator.end();
        }
        if (openAnimator != null && openAnimator.isRunning()) {
            openAnimator.end();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        float height = getHeight();
        centerY = height/2;
        float xPadding = 0;
        float yPadding = 0;
        // Example: a 300 by 100 view with whRate 2 gives xPadding 50, a 200 by 100 track and
        // radius 50. A 100 by 100 view gives yPadding 25, a 100 by 50 track and radius 25.
        if (width < height * whRate) {
            yPadding = (height - width/whRate)/2;
        } else {
            xPadding = (width - height * whRate)/2;
        }
        radius = centerY - yPadding;
        thumbRadius = radius - thumbGap;
        trackRect.left = xPadding;
        trackRect.right = width - xPadding;
        trackRect.top = yPadding;
        trackRect.bottom = height - yPadding;
    }
}
