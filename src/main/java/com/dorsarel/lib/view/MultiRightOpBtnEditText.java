/*
 * Draws a row of tappable icons at the trailing edge of an edit text and reports which icon was
 * tapped. A subclass fixes the number of slots through getOpBtnCount and fills them with
 * setDrawable. Only non-null entries are drawn and hit-tested, and they are packed from the right
 * edge, or from the left edge in right-to-left mode, with no gaps for null entries. onLayout sizes
 * each slot and its vertical band, and onDraw scales and centres each icon in its slot.
 * onTouchEvent turns a down and up inside the strip into one onOpBtnClick call that carries the
 * array index.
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
 * 在输入框右侧设置多个可以响应点击的按钮的编辑框
 */
public abstract class MultiRightOpBtnEditText extends AppCompatEditText {
    // 支持从右往左写
    private boolean supportsRtl;

    /**
     * Width and height of one button slot. onLayout sets them on the first pass where either one
     * is non-zero, and they are kept after that.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Slot size taken from the touch width and height attributes; zero means the attribute was not
     * given.
     */
    private int touchWidth;
    private int touchHeight;
    /**
     * drawLeft and drawRight are recomputed for each icon in onDraw. drawTop and drawBottom come
     * from onLayout and are shared by drawing and hit testing.
     */
    private int drawLeft, drawRight, drawTop, drawBottom;
    /**
     * True between a down inside the strip and the following up or cancel. While it is true,
     * touches are consumed here and not passed to the editor.
     */
    private boolean pressed;
    private long pressTime;
    private Drawable[] drawables;
    /**
     * Index into drawables of the icon under the down event, or -1 until one is found.
     */
    private int pressedIndex;
    private OnMultiRightOpBtnClickListener clickListener;

    public MultiRightOpBtnEditText(Context context) {
        this(context, null);
    }

    public MultiRightOpBtnEditText(Context context, AttributeSet attrs) {
        this(context, attrs, Attrs.liviRightOpBtnEditTextAttr);
    }

    public MultiRightOpBtnEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr, Styles.LiviRightOpBtnEditTextStyle);
    }

    public MultiRightOpBtnEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Without an attribute set the touch sizes stay zero and right-to-left placement stays off.
     */
    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleables.LiviRightOpBtnEditText, defStyleAttr, defStyleRes);
            touchWidth = a.getDimensionPixelSize(Styleables.LiviRightOpBtnEditText_livi_touch_width, 0);
            touchHeight = a.getDimensionPixelSize(Styleables.LiviRightOpBtnEditText_livi_touch_height, 0);
            supportsRtl = a.getBoolean(Styleables.LiviRightOpBtnEditText_android_supportsRtl, false);
            a.recycle();
        }

        // getOpBtnCount runs from the constructor, before subclass fields are initialised, so its
        // result must not depend on them. The array length is then fixed for the life of the view.
        drawables = new Drawable[getOpBtnCount()];
    }

    /**
     * Counts the non-null entries. This count, not the array length, sets the width of the touch
     * strip.
     */
    private int getDrawableCount() {
        int count = 0;
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i] != null) {
                count++;
            }
        }
        return count;
    }

    protected Drawable getDrawable(int index) {
        return drawables[index];
    }

    protected void resetPressed() {
        pressed = false;
    }

    protected boolean shouldRequestFocus() {
        return true;
    }

    /**
     * Maximum number of milliseconds between down and up for the tap to count as a click.
     */
    protected int getClickTimeDiff() {
        return 1000;
    }

    protected abstract int getOpBtnCount();

    /**
     * index must be below getOpBtnCount or the array access throws. Passing null removes the icon,
     * and the icons after it move over to close the gap.
     */
    protected void setDrawable(int index, Drawable drawable) {
        drawables[index] = drawable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int btnCount = getOpBtnCount();
        if (btnCount == 0) {
            return;
        }
        int scrollX = getScrollX();
        int scrollY = getScrollY();
        int layoutW = getWidth();
        getHeight();
        // Counts the icons drawn so far. This count, not i, picks the slot, so null entries leave
        // no gap.
        int webCount = 0;

        for (int i = 0; i < drawables.length; i++) {
            Drawable drawable = drawables[i];
            if (drawable == null) {
                continue;
            }
            if (supportsRtl && AppContext.isRtl()) {
                drawLeft = webCount * viewWidth;
                drawRight = (webCount + 1) * viewWidth;
            } else {
                // Slot n is counted from the right edge. With width 600 and viewWidth 80, the
                // first icon spans 520 to 600 and the second spans 440 to 520.
                drawLeft = layoutW - viewWidth - webCount * viewWidth;
                drawRight = layoutW - webCount * viewWidth;
            }

            // 按钮图片超出 view 宽高时按比例缩小
            int drawW = drawable.getIntrinsicWidth();
            int drawH = drawable.getIntrinsicHeight();
            // An icon of 160x120 in an 80x80 slot has a width scale of 2 and a height scale of
            // 1.5, so it is fitted by width to 80x60. An icon of 120x40 overflows only in width
            // and becomes 80x26 through integer division.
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

            // The scroll offsets cancel the canvas translation applied while the text scrolls, so
            // the icon stays in place. The half-difference terms centre the icon in its slot.
            int l = drawLeft + scrollX + (viewWidth - drawW) / 2;
            int t = drawTop + scrollY + (viewHeight - drawH) / 2;
            int r = drawRight + scrollX - (viewWidth - drawW) / 2;
            int b = drawBottom + scrollY - (viewHeight - drawH) / 2;
            drawable.setBounds(l, t, r, b);
            drawable.draw(canvas);

            webCount++;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        getWidth();
        int h = getHeight();
        // The slot size is chosen only while one dimension is still zero. With neither touch
        // attribute it is a square of the view height. With only touchHeight it is a square of
        // that value. With only touchWidth it is that width by the full height.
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
        // Centres the slot band vertically. A height of 100 with a viewHeight of 60 gives a top of
        // 20 and a bottom of 80.
        drawTop = (h - viewHeight) / 2;
        drawBottom = h - drawTop;
        // Drops any press in progress, so a layout pass between down and up does not fire a click.
        resetPressed();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener, or no icon set, every touch goes straight to the editor.
        if (clickListener == null) {
            return super.onTouchEvent(event);
        }
        int drawableCount = getDrawableCount();
        if (drawableCount == 0) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int layoutW = getWidth();
                int l, r, t, b;
                if (supportsRtl && AppContext.isRtl()) {
                    l = 0;
                    r = viewWidth * drawableCount;
                } else {
                    // The strip covers drawableCount slots measured from the trailing edge. A down
                    // outside it leaves pressed false, and the editor handles the touch.
                    l = layoutW - viewWidth * drawableCount;
                    r = layoutW;
                }
                t = drawTop;
                b = drawBottom;
                pressed = x >= (float) l && x <= (float) r &&
                        y >= (float) t && y <= (float) b;
                if (pressed) {
                    pressTime = System.currentTimeMillis();
                    pressedIndex = -1;
                    // 确定按下了哪一个按钮
                    int wbCount = 0;
                    // Walks the slots in the same order as onDraw, so the index found matches the
                    // icon drawn at that spot.
                    for (int i = 0; i < drawables.length; i++) {
                        if (drawables[i] == null) {
                            continue;
                        }
                        if (supportsRtl && AppContext.isRtl()) {
                            l = wbCount * viewWidth;
                            r = l + viewWidth;
                        } else {
                            r = layoutW - wbCount * viewWidth;
                            l = r - viewWidth;
                        }
                        // pressedIndex is the index into drawables, not the slot. With [A, null,
                        // B] in LTR at width 600 and viewWidth 80, x = 500 gives 2. An x on the
                        // strip's left edge matches the outermost slot, and an x on a shared
                        // edge goes to the slot found first.
                        if (x >= l && x <= r) {
                            pressedIndex = i;
                            break;
                        }
                        wbCount++;
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                resetPressed();
                break;

            case MotionEvent.ACTION_UP:
                if (pressed) {
                    // A press held longer than getClickTimeDiff still requests focus but reports
                    // no click.
                    if (System.currentTimeMillis() - pressTime <= getClickTimeDiff()) {
                        clickListener.onOpBtnClick(pressedIndex);
                    }
                    if (shouldRequestFocus()) {
                        requestFocus();
                    }
                }
                resetPressed();
                break;
        }

        // While a press is active, down and move events stop here. After up or cancel, pressed is
        // false, so the editor also receives that final event.
        return pressed || super.onTouchEvent(event);
    }

    protected void setOnRightOpBtnClickListener(OnMultiRightOpBtnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * position is the index into the drawables array, not the number of the visible slot.
     */
    interface OnMultiRightOpBtnClickListener {
        void onOpBtnClick(int position);
    }
}
