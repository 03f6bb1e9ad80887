package com.dorsarel.lib.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/** One button of a swipe menu. */
public class SwipeMenuItem {
    private final Context context;
    private Drawable background;
    private int width;
    private int title;
    private int titleSize;
    private int titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) { this.background = background; }
    public void setWidth(int width) { this.width = width; }
    public void setTitle(int title) { this.title = title; }
    public void setTitleSize(int titleSize) { this.titleSize = titleSize; }
    public void setTitleColor(int titleColor) { this.titleColor = titleColor; }

    TextView createView() {
        TextView view = new TextView(context);
        view.setBackground(background);
        view.setWidth(width);
        view.setGravity(android.view.Gravity.CENTER);
        if (title != 0) view.setText(title);
        if (titleSize > 0) view.setTextSize(titleSize);
        view.setTextColor(titleColor);
        return view;
    }
}
