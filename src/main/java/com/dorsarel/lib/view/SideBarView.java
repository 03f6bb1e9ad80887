/*
 * Draws a vertical list of section labels, one per fixed-height row, and reports which label the
 * finger is over as it presses, drags and lifts. Callers fill the list with addSection and then
 * call updateHeight, so the layout height matches the row count. During a touch, the row under the
 * finger is highlighted and a touch background is shown; both are cleared on up or cancel. The
 * listener receives an action code and the section text.
 */
package com.dorsarel.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.res.DrawableIds;
import app.base.Styleables;
import display.DisplayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧边栏
 */
public class SideBarView extends View {
    private int itemHeight;
    /**
     * Row currently under the finger, or -1 when none is; that row is drawn in highlightColor.
     */
    private int selectedIndex = -1;
    private int textColor, highlightColor, textSize;
    /**
     * Distance from the bottom of a row up to the text baseline. It is half the free space in the
     * row and never negative.
     */
    private float baselineOffset;
    /**
     * Extra pixels added below the last row in updateHeight.
     */
    private int extraHeight;
    private Paint paint;
    private Drawable touchBackground;
    private OnSidebarTouchListener touchListener;
    private List<String> sections;

    public SideBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Maps y to a row and clamps it to the list. With itemHeight 36, y of 50 gives row 1, y of -40
     * gives row 0, and y past the end gives the last row. An empty list clamps to -1. A change of
     * row updates selectedIndex and requests a redraw.
     */
    private int getIndexAt(float y) {
        int index = (int) (y / itemHeight);
        if (index < 0) {
            index = 0;
        }
        if (index >= sections.size()) {
            index = sections.size() - 1;
        }
        if (selectedIndex != index) {
            invalidate();
            selectedIndex = index;
        }
        return index;
    }

    private String getSectionAt(MotionEvent event) {
        int idx = getIndexAt(event.getY());
        // Only an empty section list gives -1, and the listener then receives null.
        if (idx == -1) {
            return null;
        }
        return sections.get(idx);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // 默认，黑、蓝、10sp、12sp
        textColor = 0xFF222222;
        highlightColor = 0xFF0000FF;
        textSize = DisplayHelper.spToPx(10);
        itemHeight = DisplayHelper.spToPx(12);
        extraHeight = DisplayHelper.dipToPx(3);
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleables.LiviSiderBar, defStyleAttr, defStyleRes);
            textColor = a.getColor(Styleables.LiviSiderBar_siderbar_textColor, textColor);
            highlightColor = a.getColor(Styleables.LiviSiderBar_siderbar_textColorH, highlightColor);
            textSize = a.getDimensionPixelSize(Styleables.LiviSiderBar_siderbar_textSize, textSize);
            itemHeight = a.getDimensionPixelSize(Styleables.LiviSiderBar_siderbar_itemHeight, itemHeight);
            touchBackground = a.getDrawable(Styleables.LiviSiderBar_siderbar_touchBackground);
            a.recycle();
        }
        if (touchBackground == null) {
            // Fallback background shown while the bar is touched.
            touchBackground = context.getResources().getDrawable(DrawableIds.livi_black_tou_x80);
        }

        sections = new ArrayList<>();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);

        // Sets baselineOffset from the final item height and text size. updateHeight returns early
        // here because the view has no layout params yet.
        setHeight(itemHeight);
    }

    public void clearSections() {
        sections.clear();
    }

    /**
     * Adding a section neither resizes nor redraws the view; callers follow with updateHeight.
     */
    public void addSection(String section) {
        sections.add(section);
    }

    public void updateHeight() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            return;
        }
        // With 26 sections of 36 pixels and 9 extra pixels, the height becomes 945 pixels.
        lp.height = itemHeight * sections.size() + extraHeight;
        requestLayout();
        invalidate();
    }

    public int getSectionSize() {
        return sections.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Labels are centred horizontally; the half-width is computed by integer division before
        // the conversion to float.
        float x = getWidth() / 2;
        for (int i = sections.size() - 1; i > -1; i--) {
            if (i == selectedIndex) {
                paint.setColor(highlightColor);
            } else {
                paint.setColor(textColor);
            }
            // Row i spans from i times itemHeight to (i+1) times itemHeight. Its baseline sits
            // baselineOffset above the bottom of the row.
            canvas.drawText(sections.get(i), x, i * itemHeight + itemHeight - baselineOffset, paint);
        }
    }

    // 回调的事件类型：1 按下，2 移动，3 抬起或取消
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The touch background stays until up or cancel replaces it with a transparent
                // one.
                setBackgroundDrawable(touchBackground);
                String section = getSectionAt(event);
                if (touchListener != null) {
                    touchListener.onSidebarTouch(1, section);
                }
                return true;
            }

            case MotionEvent.ACTION_MOVE: {
                String section = getSectionAt(event);
                if (touchListener != null) {
                    touchListener.onSidebarTouch(2, section);
                }
                return true;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (touchListener != null) {
                    // Lift and cancel pass an empty string rather than a section.
                    touchListener.onSidebarTouch(3, "");
                }
                selectedIndex = -1;
                setBackgroundResource(android.R.color.transparent);
                invalidate();
                return true;

            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * 设置每个 item 的高度
     */
    public void setHeight(int height) {
        this.itemHeight = height;
        // A height of 36 with a text size of 30 gives an offset of 3. Text taller than the row
        // gives 0, which pins the baseline to the bottom of the row.
        baselineOffset = (float) (height - textSize) / 2;
        baselineOffset = Math.max(baselineOffset, 0);
        updateHeight();
    }

    /**
     * 设置侧边栏触摸事件监听器
     */
    public void setSidebarTouchListener(OnSidebarTouchListener listener) {
        this.touchListener = listener;
    }

    public interface OnSidebarTouchListener {
        void onSidebarTouch(int action, String section);
    }
}
