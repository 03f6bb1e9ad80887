/*
 * Spins an inflated search icon around a small circle while the view is attached to a window and
 * it and all its ancestors are VISIBLE. The attach, detach and visibility callbacks each call
 * refreshAnimation, which starts or stops one shared ValueAnimator. The running flag makes a
 * repeated start or stop do nothing.
 */
package com.dorsarel.smart.device.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import display.DisplayHelper;

import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.resources.ViewIds;

public class SearchView extends FrameLayout {
    private ValueAnimator animator;
    private View searchIcon;
    private boolean running;
    private boolean attached;
    /**
     * Maps the animated fraction p to a point on a circle of radius r: x = r·sin(2πp), y =
     * r·cos(2πp). At p = 0 the icon sits r below its layout spot, at p = 0.25 it sits r to its
     * right, and p = 1 closes the loop.
     */
    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        // Converted from 10 dip to pixels once, when the view is built, and reused for every
        // frame.
        int radius = DisplayHelper.dipToPx(10);
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float percent = (float) animation.getAnimatedValue();
            searchIcon.setTranslationX(radius * (float) Math.sin(percent * Math.PI * 2));
            searchIcon.setTranslationY(radius * (float) Math.cos(percent * Math.PI * 2));
        }
    };

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr, defStyleRes);
    }

    private void refreshAnimation() {
        // Runs only when attached and visible up the tree, so losing either condition stops the
        // loop.
        if (attached && isEffectivelyVisible()) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        inflate(context, LayoutIds.device_layout_search, this);
        searchIcon = findViewById(ViewIds.ivSearch);
    }

    private void stopAnimation() {
        if (!running) {
            return;
        }
        running = false;
        // The listener comes off before end(), so the jump to the final value does not move the
        // icon; startAnimation adds it back.
        animator.removeAllUpdateListeners();
        animator.end();
    }

    // true only if this view and every ancestor view are VISIBLE
    private boolean isEffectivelyVisible() {
        View current = this;
        // Climbs one parent at a time. Any non-VISIBLE view ends the loop with false, and reaching
        // a parent that is not a View returns true.
        while (current.getVisibility() == VISIBLE) {
            ViewParent viewParent = current.getParent();
            if (viewParent == null || !(viewParent instanceof View)) {
                return true;
            }
            current = (View) viewParent;
        }
        return false;
    }

    private void startAnimation() {
        if (running) {
            return;
        }
        running = true;
        // Built once and reused on later starts: one 600 ms pass from 0 to 1 that restarts without
        // end.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(600);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
        animator.addUpdateListener(updateListener);
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // 尝试进行刷新
        refreshAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // 尝试进行刷新
        refreshAnimation();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // 尝试进行刷新
        refreshAnimation();
    }
}
