/*
 * Draws one tappable icon at the trailing edge of an edit text and calls onRightOpBtnClick when a
 * tap starts and ends on it. onLayout fixes the slot rectangle for the icon, and onDraw scales the
 * icon to fit that slot and centres it. onTouchEvent hit-tests against the same rectangle, so the
 * tappable area follows the layout rather than the icon's own size. A subclass supplies the icon
 * and the listener through the protected setters.
 */
package com.dorsarel.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import app.AppContext;
import app.base.Attrs;
import app.base.Styles;
import app.base.Styleables;

/**
 * 在输入框右侧设置一个可以响应点击的按钮的编辑框
 */
public abstract class RightOpBtnEditText extends AppCompatEditText {
    // 支持从右往左写
    private boolean supportsRtl;

    /**
     * Slot size chosen on the first layout that gives non-zero values, then kept for later passes.
     */
    private int viewWidth;
    private int viewHeight;
    private int touchWidth;
    private int touchHeight;
    /**
     * The slot rectangle in view coordinates, shared by onDraw and the hit test in onTouchEvent.
     */
    private int drawLeft, drawRight, drawTop, drawBottom;
    /**
     * Set by a down inside the slot and cleared by up, by cancel or by a new layout pass.
     */
    private boolean pressed;
    private long pressTime;
    private Drawable rightDrawable;
    private OnRightOpBtnClickListener clickListener;

    public RightOpBtnEditText(Context context) {
        this(context, null);
    }

    public RightOpBtnEditText(Context context, AttributeSet attrs) {
        this(context, attrs, Attrs.liviRightOpBtnEditTextAttr);
    }

    public RightOpBtnEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr, Styles.LiviRightOpBtnEditTextStyle);
    }

    public RightOpBtnEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Without attributes the touch sizes stay zero, so onLayout uses a square whose side is the
     * view height.
     */
    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleables.LiviRightOpBtnEditText, defStyleAttr, defStyleRes);
            touchWidth = a.getDimensionPixelSize(Styleables.LiviRightOpBtnEditText_livi_touch_width, 0);
            touchHeight = a.getDimensionPixelSize(Styleables.LiviRightOpBtnEditText_livi_touch_height, 0);
            supportsRtl = a.getBoolean(Styleables.LiviRightOpBtnEditText_android_supportsRtl, false);
            a.recycle();
        }
    }

    protected void resetPressed() {
        pressed = false;
    }

    protected boolean shouldRequestFocus() {
        return true;
    }

    protected Drawable getRightDrawable() {
        return rightDrawable;
    }

    /**
     * Maximum number of milliseconds from down to up for the tap to count as a click.
     */
    protected int getClickTimeDiff() {
        return 1000;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = rightDrawable;
        if (drawable == null) {
            return;
        }
        int scrollX = getScrollX();
        int scrollY = getScrollY();

        // 按钮图片超出 view 宽高时按比例缩小
        int drawW = drawable.getIntrinsicWidth();
        int drawH = drawable.getIntrinsicHeight();
        // An icon of 48x96 in a 40x40 slot has scales of 1.2 and 2.4, so it is fitted by height to
        // 20x40.
        if (drawW > viewWidth || drawH > viewHeight) {
            boolean widthMore;
            if (drawW > viewWidth && drawH > viewHeight) {
                // 内容宽高都比 view 大，按比例调整内容到与 view 同宽或者同高
                float widthScale = (float) drawW / viewWidth;
                float heightScale = (float) drawH / viewHeight;
                widthMore = widthScale > heightScale;
            } else {
                // 只有一边超出 view，按比例调整内容到超出的那边与 view 同长
                widthMore = drawW > viewWidth;
            }
            if (widthMore) {
                drawH = drawH * viewWidth / drawW;
                drawW = viewWidth;
            } else {
                drawW = drawW * viewHeight / drawH;
                drawH = viewHeight;
            }
        }

        // The scroll offsets cancel the canvas translation applied while the text scrolls, which
        // keeps the icon in the same place within the view.
        int l = drawLeft + scrollX + (viewWidth - drawW) / 2;
        int t = drawTop + scrollY + (viewHeight - drawH) / 2;
        int r = drawRight + scrollX - (viewWidth - drawW) / 2;
        int b = drawBottom + scrollY - (viewHeight - drawH) / 2;
        drawable.setBounds(l, t, r, b);
        drawable.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getWidth();
        int h = getHeight();
        // With neither touch attribute the slot is a square of the view height. With only
        // touchHeight it is a square of that value. With only touchWidth it is that width by the
        // full height.
        if (viewWidth == 0 || viewHeight == 0) {
            if (touchWidth == 0 && touchHeight == 0) {
                viewWidth = viewHeight = h;
            } else if (touchWidth == 0) {
                viewWidth = viewHeight = touchHeight;
            } else if (touchHeight == 0) {
                viewWidth = touchWidth;
                viewHeight = h;
            } else {
                viewWidth = touchWidth;
                viewHeight = touchHeight;
            }
        }
        // Left-edge placement needs both the attribute and right-to-left mode in the app.
        // Otherwise, a width of 600 with a viewWidth of 80 places the slot from 520 to 600.
        if (supportsRtl && AppContext.isRtl()) {
            drawLeft = 0;
            drawRight = viewWidth;
        } else {
            drawLeft = w - viewWidth;
            drawRight = w;
        }
        // Centres the slot vertically. A height of 100 with a viewHeight of 60 gives a top of 20
        // and a bottom of 80.
        drawTop = (h - viewHeight) / 2;
        drawBottom = h - drawTop;
        // Clears any press in progress, so a layout pass during a tap drops that tap.
        resetPressed();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without both an icon and a listener, every touch goes straight to the editor.
        if (rightDrawable == null || clickListener == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Points on the edges of the rectangle count as inside it.
                pressed = x >= (float) drawLeft && x <= (float) drawRight && y >= (float) drawTop && y <= (float) drawBottom;
                if (pressed) {
                    pressTime = System.currentTimeMillis();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                resetPressed();
                break;

            case MotionEvent.ACTION_UP:
                if (pressed) {
                    // A press held past getClickTimeDiff still requests focus but reports no
                    // click.
                    if (System.currentTimeMillis() - pressTime <= getClickTimeDiff()) {
                        clickListener.onRightOpBtnClick();
                    }
                    if (shouldRequestFocus()) {
                        requestFocus();
                    }
                }
                resetPressed();
                break;
        }

        // While a press is active, down and move events stop here. Up and cancel clear pressed
        // first, so the editor also receives them.
        return pressed || super.onTouchEvent(event);
    }

    protected void setOnRightOpBtnClickListener(OnRightOpBtnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Setting null turns off both the drawing and the click handling for the icon.
     */
    protected void setRightDrawable(Drawable drawable) {
        this.rightDrawable = drawable;
        invalidate();
    }

    interface OnRightOpBtnClickListener {
        void onRightOpBtnClick();
    }
}
