/*
 * Draws a horizontal step selector and moves its finger marker by touch. The selector is a
 * baseline with one tick per step, and the finger drawable sits at the fractional stepPosition. A
 * drag shifts stepPosition by the finger's offset, and a quick tap jumps to the tapped step. A
 * ValueAnimator then settles stepPosition onto the integer currentStep. The touchState machine,
 * stepPosition and currentStep are shared by the touch handler, the animator callbacks, draw and
 * the public setters. onLayout must run before draw or touch, since both use the width and center
 * it caches. Any StepListener set is told about presses, step changes and gesture ends.
 */
package com.dorsarel.lib.livi.a8.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import app.AppContext;
import app.base.Styleables;
import display.DisplayHelper;

public class StepSelectBar extends View {

    /**
     * Touch handling depends on this drawable: without it, every touch goes to the default View
     * handling and no step can be picked by hand.
     */
    private Drawable fingerDrawable;     //手指的图标
    private int fingerShiftY;            //手指的Y轴偏移量

    private int barWidth;       //选择条的宽度
    private int barHeight;      //选择条的高度
    private int stepNo;         //选择条段落数

    private int lineWidth = 1;          //间隔线的宽度
    private int stepHeight = DisplayHelper.dipToPx(7); //间隔线的高度
    private int lineColor = 0xFFDDDDDD;                //间隔线的颜色

    private int animDuration = 150;     //归位动画的时间
    private int tapSlop = DisplayHelper.dipToPx(10);  //视为`Tap'手势的最大的举起手指的偏差值

    private boolean supportsRtl;        //适配从右向左的语言

    private int minStep = 0;            //最小值
    private int maxStep = Integer.MAX_VALUE;            //最大值

    /**
     * Starts at FREE. A press moves it to DRAGING when the finger is hit, otherwise to READY_DRAG.
     * A move turns DRAGING into SCROLLING. Up or cancel returns it to FREE, and the animator
     * listener holds it at ANIMATING while a settle animation runs.
     */
    private int touchState = STATE_FREE;   //指示触摸状态
    private static final int STATE_FREE = 0;        //自由状态
    private static final int STATE_READY_DRAG = 1;  //按下时未按中手指
    private static final int STATE_DRAGING = 2;     //按下时按中了手指
    private static final int STATE_SCROLLING = 3;   //正在滚动
    private static final int STATE_ANIMATING = 4;   //正在播放归位动画

    private float touchDownX;     //触摸时的手指的X坐标
    /**
     * Written only in draw, so the press hit test compares against the finger center as it was
     * last drawn.
     */
    private float fingerX;        //手指指向的位置的坐标 (未按下时，将垂直对齐当前)
    private float centerY;        //选择条的中心坐标
    private long touchDownTime;   //触摸时的时间戳

    private float startStep;      //触摸时的"步"点; 在 DRAGING 状态下添加的偏移量 = 当前触摸位置的步点 - 此值
    private int currentStep;      //当前的"步"点
    /**
     * The fractional step that draw places the finger at. Drags and the animator write it, and it
     * equals currentStep once an animation ends or a non-animated set is made.
     */
    private float stepPosition;   //当前"步"点位置的精确位置

    private Paint linePaint;      //点线的画笔
    private ValueAnimator animator; //归位动画
    /**
     * Keeps touchState at ANIMATING for the animation's run, so ACTION_DOWN ignores presses until
     * onAnimationEnd frees it.
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {
            touchState = STATE_ANIMATING;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            touchState = STATE_FREE;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animator comes from ValueAnimator.ofFloat, so the animated value is a boxed
            // Float that is unboxed into stepPosition before each redraw.
            stepPosition = (float)(Float)animation.getAnimatedValue();
            invalidate();
        }
    };

    /**
     * Mirrors x under RTL so the touch math can always count from the left: with width 600, a raw
     * x of 150 becomes 450.
     */
    private float toLocalX(MotionEvent event) {
        if (supportsRtl && AppContext.isRtl())
            return getWidth() - event.getX();
        else
            return event.getX();
    }

    /**
     * 取消归位动画
     */
    private void cancelAnimation() {
        // Listeners are removed before end(), so end() fires no onAnimationEnd and no final
        // update; the state is therefore freed here. Callers then either set stepPosition
        // themselves or start a new animation from wherever it stopped.
        if (null != animator && animator.isRunning()) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.end();
            if (touchState == STATE_ANIMATING)
                touchState = STATE_FREE;
        }
    }

    /**
     * 更新状态为`当前步'点的状态
     */
    private void animateToCurrentStep() {
        cancelAnimation();
        // Animates from the current fractional position to the integer step, for example from 1.4
        // to 1 over animDuration (150 ms by default), decelerating.
        animator = ValueAnimator.ofFloat(stepPosition, currentStep).setDuration(this.animDuration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(animatorListener);
        animator.addUpdateListener(updateListener);
        animator.start();
    }

    public StepSelectBar(Context context) {
        this(context, null);
    }

    public StepSelectBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepSelectBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    public StepSelectBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Attributes are read before the Paint is built because the stroke width comes from lineWidth.
     * With no attrs, as when the view is created in code, supportsRtl keeps its false field
     * default, whereas an inflated view defaults it to true.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (null != attrs) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, Styleables.LiviStepSelectBar, defStyleAttr, defStyleRes);
            stepNo = ta.getInteger(Styleables.LiviStepSelectBar_ssb_stepNo, stepNo);
            lineColor = ta.getColor(Styleables.LiviStepSelectBar_ssb_lineColor, lineColor);
            lineWidth = ta.getDimensionPixelSize(Styleables.LiviStepSelectBar_ssb_lineWidth, lineWidth);
            stepHeight = ta.getDimensionPixelSize(Styleables.LiviStepSelectBar_ssb_stepHeight, stepHeight);
            fingerDrawable = ta.getDrawable(Styleables.LiviStepSelectBar_ssb_finger);
            fingerShiftY = ta.getDimensionPixelSize(Styleables.LiviStepSelectBar_ssb_fingerShiftY, fingerShiftY);
            supportsRtl = ta.getBoolean(Styleables.LiviStepSelectBar_android_supportsRtl, true);
            ta.recycle();
        }
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);
    }

    /**
     * 设置可选择的范围"步"点
     * @param min 范围的最小值
     * @param max 范围的最大值
     */
    public void setStepRange(int min, int max) {
        this.minStep = min;
        this.maxStep = max;

        // currentStep is clamped and animated only when it lies outside the new range. The pair is
        // stored as given, with no check that min is not above max.
        if (this.currentStep < min) {
            this.currentStep = min;
            animateToCurrentStep();
        } else if (this.currentStep > max) {
            this.currentStep = max;
            animateToCurrentStep();
        }
    }

    /**
     * 设置当前的"步"点
     * @param currentStep 新的当前"步"点值
     * @param animated 是否使用动画改变当前显示的手指状态
     */
    public void setCurrentStep(int currentStep, boolean animated) {
        this.currentStep = currentStep;
        // Forcing FREE means an ongoing drag stops reacting: later moves and the up event find no
        // handled state.
        this.touchState = STATE_FREE;
        if (animated) {
            animateToCurrentStep();
        } else {
            // The running animator is cancelled first so it cannot overwrite stepPosition after
            // the jump.
            cancelAnimation();
            stepPosition = currentStep;
            invalidate();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // With no steps there is nothing to draw, and this check also keeps scaleNo from being
        // zero in the division below.
        if (stepNo == 0)
            return;

        // The width is cut into twice as many slots as steps, and ticks sit on the odd slot edges.
        // For example, barWidth 600 and stepNo 3 give scaleState 100, a baseline from 100 to 500,
        // and ticks at 100, 300 and 500.
        final int scaleNo = stepNo * 2;
        final int scaleState = barWidth / scaleNo;

        linePaint.setColor(lineColor);
        canvas.drawLine(scaleState, centerY, scaleState * (scaleNo - 1), centerY, linePaint);

        // i runs over 1, 3, … up to scaleNo − 1, drawing exactly stepNo ticks that rise stepHeight
        // above the baseline.
        for (int i = 1; i < scaleNo; i += 2)
            canvas.drawLine(scaleState * i, centerY - stepHeight, scaleState * i, centerY, linePaint);

        if (null != fingerDrawable) {
            // Step k sits at scaleState + 2·scaleState·k. With the numbers above, stepPosition 1.5
            // gives 400 left to right, and 100 + 200·(3 − 1 − 1.5) = 200 under RTL.
            float position = 0f;
            if (supportsRtl && AppContext.isRtl())
                position = scaleState + (scaleState * 2) * (stepNo - 1 - stepPosition);
            else
                position = scaleState + (scaleState * 2) * stepPosition;
            fingerX = position;
            int fingerWidth = fingerDrawable.getIntrinsicWidth();
            int fingerHeight = fingerDrawable.getIntrinsicHeight();
            // Centers the drawable on fingerX and on the bar's middle moved down by fingerShiftY,
            // using its intrinsic size.
            fingerDrawable.setBounds(
                    (int) (fingerX - (fingerWidth / 2)),
                    (int) (centerY + fingerShiftY - (fingerHeight / 2)),
                    (int) (fingerX + (fingerWidth / 2)),
                    (int) (centerY + fingerShiftY + (fingerHeight / 2)));
            fingerDrawable.draw(canvas);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any settle animation so its callbacks no longer update the detached view.
        cancelAnimation();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached here because draw and onTouchEvent compute every position from barWidth and
        // centerY.
        barWidth = getWidth();
        barHeight = getHeight();
        centerY = barHeight / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!isEnabled())
            return false;

        if (null == fingerDrawable)
            return super.onTouchEvent(event);

        //我们假定触摸点一次只能屏幕上的一个点，所以多指触屏的情况我们不对它做相关处理
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press during the settle animation is skipped. touchState stays ANIMATING, so
                // this event returns false and, per Android touch dispatch, the rest of the
                // gesture goes elsewhere.
                if (touchState != STATE_ANIMATING) {
                    touchDownX =toLocalX(event);
                    // A press counts as hitting the finger when it lands within half the
                    // drawable's intrinsic width of the last drawn center. It is compared with the
                    // raw event x, not the mirrored local x.
                    if (Math.abs(fingerX - event.getX()) < (fingerDrawable.getIntrinsicWidth() / 2)) {
                        touchState = STATE_DRAGING;
                        startStep = stepPosition;
                    } else
                        touchState = STATE_READY_DRAG;
                    touchDownTime = System.currentTimeMillis();
                    if (stepListener != null) {
                        // Reports the step held at press time, whether or not the press hit the
                        // finger.
                        stepListener.onStepPressed(currentStep);
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Only a press that hit the finger can drag. READY_DRAG ignores moves and can only
                // end as a tap.
                if (touchState == STATE_DRAGING || touchState == STATE_SCROLLING) {
                    touchState = STATE_SCROLLING;
                    float touchX = toLocalX(event);
                    // Pixels per whole step: barWidth 600 and stepNo 3 give 600 / 3 − 1 = 199, so
                    // a 100 px move from touchDownX adds about 0.50 step to startStep.
                    int stepWidth = barWidth / stepNo - 1;
                    float offsetX = touchX - touchDownX;
                    stepPosition = startStep + (offsetX / stepWidth);
                    if (stepPosition < minStep)
                        stepPosition = minStep;
                    // The upper bound is the smaller of the set maximum and the last drawn step,
                    // so a default maxStep of Integer.MAX_VALUE still stops at stepNo − 1.
                    float maxVal = Math.min(maxStep, stepNo - 1);
                    if (stepPosition > maxVal)
                        stepPosition = maxVal;
                    int nextStep = Math.round(stepPosition);
                    // The listener hears only when the rounded step changes: moving from 1.3 to
                    // 1.45 stays at 1 and is silent, while 1.5 rounds to 2 and reports.
                    if (null != stepListener && nextStep != currentStep) {
                        stepListener.onStepChanged(nextStep);
                    }
                    currentStep = nextStep;
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
                boolean goHome = true;
                if (touchState == STATE_DRAGING || touchState == STATE_SCROLLING || touchState == STATE_READY_DRAG) {
                    // A tap must end within 500 ms of the press and within tapSlop (10 dp by
                    // default) of touchDownX. A longer or wider gesture only settles.
                    if ((System.currentTimeMillis() - touchDownTime) < 500) {
                        float touchX = toLocalX(event);
                        if (Math.abs(touchX - touchDownX) < tapSlop) {
                            // Maps the local x to a step by equal slices of the width: x 350,
                            // stepNo 3 and barWidth 600 give 1050 / 600 = 1.75, truncated to step
                            // 1.
                            int nextStep = (int) (touchX * stepNo / barWidth);

                            if (nextStep < 0) {
                                nextStep = 0;
                            } else if (nextStep > stepNo - 1) {
                                nextStep = stepNo - 1;
                            }
                            // A tapped step outside the allowed range falls back to the current
                            // step, which makes the tap a no-op.
                            if (nextStep < minStep || nextStep > Math.min(maxStep, stepNo - 1)) {
                                nextStep = currentStep;
                            }
                            if (nextStep != currentStep) {
                                currentStep = nextStep;
                                animateToCurrentStep();
                                if (null != stepListener)
                                    stepListener.onStepChanged(nextStep);
                                // A tap that changes the step skips the return animation.
                                goHome = false;
                            }
                        }
                    }
                    // A drag that ended without a step-changing tap settles from its fractional
                    // position onto the rounded step.
                    if (goHome && touchState == STATE_SCROLLING)
                        animateToCurrentStep();
                    if (stepListener != null) {
                        // Sent at the end of every gesture that began in a handled state, tap or
                        // drag, even when the step did not change.
                        stepListener.onStepConfirmed(currentStep);
                    }
                    touchState = STATE_FREE;
                    return true;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is never treated as a tap; it only settles a scroll and
                // confirms the current step.
                if (touchState == STATE_DRAGING || touchState == STATE_SCROLLING || touchState == STATE_READY_DRAG) {
                    if (touchState == STATE_SCROLLING)
                        animateToCurrentStep();
                    if (stepListener != null)
                        stepListener.onStepConfirmed(currentStep);
                    touchState = STATE_FREE;
                    return true;
                }
                break;
        }

        //空闲或正在播放动画时，不消费这些动作消息
        return touchState == STATE_DRAGING || touchState == STATE_SCROLLING || touchState == STATE_READY_DRAG;
    }

    public interface StepListener {

        /**
         * Has an empty default so implementers need supply only the change and confirm callbacks.
         */
        default void onStepPressed(int step) {
        }

        void onStepChanged(int step);

        void onStepConfirmed(int step);
    }

    private  StepListener stepListener;


    public void setStepListener(StepListener stepListener) {
        this.stepListener = stepListener;
    }

    /**
     * Draw and touch handling read the new count the next time they run.
     */
    public void setStepNo(int stepNo) {
        this.stepNo = stepNo;
    }

}
