/*
 * Shows a robot-waiting layout whose two brush views spin in opposite directions while the view is
 * attached and it and every ancestor view are VISIBLE. Attach, detach and visibility callbacks
 * each rerun updateAnimation, which starts or stops the spin. The animating flag makes repeated
 * starts or stops no-ops, so the animations are not rebuilt on every callback.
 */
package com.dorsarel.lib.livi.a8.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import com.dorsarel.smart.resources.LayoutIds;
import app.res.ViewIds;

public class RobotWaitView extends FrameLayout {
    private View brushLeftView;
    private View brushRightView;

    private boolean attached;

    private boolean animating;

    public RobotWaitView(Context context) {
        this(context, null);
    }

    public RobotWaitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RobotWaitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs, defStyleAttr, 0);
    }

    public RobotWaitView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        RobotWaitView.inflate(context, LayoutIds.device_layout_a8_robot_wait, this);
        brushLeftView = findViewById(ViewIds.ivBrushLeft);
        brushRightView = findViewById(ViewIds.ivBrushRight);
    }

    private void updateAnimation() {
        boolean canAni = attached && isShownInWindow();
        if (canAni) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    private void stopAnimation() {
        if (!animating) {
            return;
        }
        // Cleared before the views so that a later start builds fresh animations.
        animating = false;

        brushLeftView.clearAnimation();
        brushRightView.clearAnimation();
    }

    /**
     * Walks up through View parents and returns false at the first one that is not VISIBLE;
     * reaching a parent that is null or not a View ends the walk with true.
     */
    private boolean isShownInWindow() {
        View view = this;
        while(view.getVisibility() == VISIBLE) {
            ViewParent parent = view.getParent();
            if (parent == null || !(parent instanceof View)) {
                return true;
            }
            view = (View) parent;
        }

        return false;
    }

    private void startAnimation() {
        if (animating) {
            return;
        }

        animating = true;
        // Each brush turns a full circle about its own center every 800 ms at constant speed,
        // repeating forever; the left goes from 0 to 360 degrees and the right from 360 to 0, so
        // they turn in opposite directions.
        RotateAnimation animationLeft = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animationLeft.setDuration(800);
        animationLeft.setRepeatCount(Animation.INFINITE);
        animationLeft.setRepeatMode(Animation.RESTART);

        animationLeft.setInterpolator(new LinearInterpolator());
        RotateAnimation animationRight = new RotateAnimation(360, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animationRight.setDuration(800);
        animationRight.setRepeatCount(Animation.INFINITE);
        animationRight.setRepeatMode(Animation.RESTART);
        animationRight.setInterpolator(new LinearInterpolator());
        brushLeftView.startAnimation(animationLeft);
        brushRightView.startAnimation(animationRight);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching clears both animations, so no spin continues after the view leaves the window.
        attached = false;
        updateAnimation();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Android calls this for visibility changes of this view or of an ancestor, so hiding a
        // parent also stops the brushes.
        updateAnimation();
    }
}
