package com.dorsarel.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import app.res.DrawableIds;
import app.base.Styleables;
import display.DisplayHelper;

/**
 * SideBarView that shows the touched key in a TextView added directly to the window for as long as
 * the sidebar is pressed.
 */
public class SideBarOverlayView extends SideBarView {
    private WindowManager windowManager;
    private TextView textView;
    private WindowManager.LayoutParams layoutParams;
    private int overlayWidth;
    private int overlayHeight;
    private OnSidebarTouchListener listener;
    private boolean showing;

    public SideBarOverlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initAttrs(Context context, AttributeSet attrs,
                           int defStyleAttr, int defStyleRes) {
        // The superclass always reports to touchListener2. The setSidebarTouchListener override
        // below only stores the caller's listener, and touchListener2 forwards every event to it.
        super.setSidebarTouchListener(touchListener2);
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        // Defaults: an 80dp square overlay, 30sp white text, and a drawable fallback when no
        // background is given.
        overlayWidth = overlayHeight = DisplayHelper.dipToPx(80);
        int textSize = DisplayHelper.spToPx(30);
        int textColor = 0xffffffff;
        Drawable bg = null;
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleables.LiviOverlaySiderBar, defStyleAttr, defStyleRes);
            overlayWidth = a.getDimensionPixelSize(Styleables.LiviOverlaySiderBar_overlay_width, overlayWidth);
            overlayHeight = a.getDimensionPixelSize(Styleables.LiviOverlaySiderBar_overlay_height, overlayHeight);
            textSize = a.getDimensionPixelSize(Styleables.LiviOverlaySiderBar_overlay_textSize, textSize);
            textColor = a.getColor(Styleables.LiviOverlaySiderBar_overlay_textColor, 0xffffffff);
            bg = a.getDrawable(Styleables.LiviOverlaySiderBar_overlay_background);
            a.recycle();
        }
        if (bg == null) {
            bg = context.getResources().getDrawable(DrawableIds.livi_black_tou_x80);
        }
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(textColor);
        textView.setBackgroundDrawable(bg);
        textView.setGravity(Gravity.CENTER);
    }

    // 1: 按下, 2: 移动, 3: 抬起
    private OnSidebarTouchListener touchListener2 = new OnSidebarTouchListener() {
        // Showing and hiding are posted to the view's queue, while the text is updated at once.
        // The stored listener receives every event code, not just 1 to 3.
        @Override
        public void onSidebarTouch(int event, final String key) {
            switch (event) {
                case 1:
                    post(new Runnable() {
                        @Override
                        public void run() {
                            show();
                        }
                    });
                    textView.setText(key);
                    break;
                case 2:
                    textView.setText(key);
                    break;
                case 3:
                    post(new Runnable() {
                        @Override
                        public void run() {
                            hide();
                        }
                    });
                    break;
            }

            if (listener != null) {
                listener.onSidebarTouch(event, key);
            }
        }
    };

    /**
     * The showing flag keeps repeated down and up events from adding the TextView twice or
     * removing it when it is not attached.
     */
    private void hide() {
        if (!showing) {
            return;
        }
        showing = false;
        windowManager.removeViewImmediate(textView);
    }

    private void show() {
        if (showing) {
            return;
        }

        showing = true;
        WindowManager.LayoutParams params = getLp();
        windowManager.addView(textView, params);
    }

    /**
     * Params are built once and reused; the size is refreshed on every show. NOT_TOUCHABLE with
     * NOT_FOCUSABLE keeps the overlay from taking touches or focus.
     */
    private WindowManager.LayoutParams getLp() {
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.format = PixelFormat.TRANSPARENT;
            layoutParams.gravity = Gravity.CENTER;
        }
        layoutParams.width = overlayWidth;
        layoutParams.height = overlayHeight;
        return layoutParams;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the overlay if the view is detached mid-press, when no up event would arrive to
        // hide it.
        super.onDetachedFromWindow();
        hide();
    }

    /**
     * Does not call super, so the superclass keeps touchListener2 as its listener.
     */
    @Override
    public void setSidebarTouchListener(OnSidebarTouchListener l) {
        listener = l;
    }
}
