/*
 * A progress bar with a percentage tag that rides along it. The tag label is at the top, and below
 * it are a grey track, a gradient fill inside a container that grows with progress, and a circular
 * dot. The bar is inset by half the tag width so the tag can be centred over any point of it.
 * onMeasure stores the usable bar width, and setProgress uses it to size the fill container and to
 * move the label and dot together.
 */
package com.dorsarel.lib.livi.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.base.view.DrawableCache;
import app.res.DrawableIds;
import app.device.resource.ResourceIds;
import display.DisplayHelper;

public class ProgressTagView extends FrameLayout {

    private TextView label;
    private View track;
    private View progressFill;
    private View dot;
    private FrameLayout progressBar;

    private int tagHeight;
    private int tagWidth;
    private int barHeight;
    private int circleSize;
    private int barFullWidth;

    public ProgressTagView(Context context) {
        this(context, null);
    }

    public ProgressTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public ProgressTagView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        Resources res = context.getResources();
        // The tag sizes combine sp for the text with dp for padding, so they scale with the font
        // setting.
        tagWidth = DisplayHelper.spToPx(30) + DisplayHelper.dipToPx(12);
        tagHeight = DisplayHelper.spToPx(12) + DisplayHelper.dipToPx(10);
        barHeight = DisplayHelper.dipToPx(4);
        circleSize = DisplayHelper.dipToPx(14);

        // Half the tag width: the bar starts here so the label's centre sits over the bar's start
        // at 0%.
        int parentOffset = tagWidth / 2;

        label = new TextView(context);
        label.setTextSize(12f);
        label.setTextColor(Color.WHITE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            label.setBackgroundResource(DrawableIds.livi_progress_tag);
            label.setBackgroundTintList(res.getColorStateList(ResourceIds.livi_mainc));
        } else {
            Drawable tabDrawable = DrawableCache.getInstance().loadTintedDrawable(context, DrawableIds.livi_progress_tag, res.getColor(ResourceIds.livi_mainc));
            label.setBackground(tabDrawable);
        }
        label.setPadding(0, 0, 0, DisplayHelper.dipToPx(3));
        label.setGravity(Gravity.CENTER);
        LayoutParams labelParams = new LayoutParams(tagWidth, tagHeight);
        addView(label, labelParams);

        track = new View(context);
        track.setBackgroundResource(DrawableIds.livi_shape_corners_5dp_e8);
        LayoutParams trackParams = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
        trackParams.topMargin = tagHeight + DisplayHelper.dipToPx(8);
        trackParams.leftMargin = parentOffset;
        addView(track, trackParams);

        progressBar = new FrameLayout(context);
        // Zero width until setProgress; the fill inside keeps the full bar width, so the gradient
        // is revealed rather than stretched.
        LayoutParams progressParams = new LayoutParams(0, barHeight);
        progressParams.topMargin = tagHeight + DisplayHelper.dipToPx(8);
        progressParams.leftMargin = parentOffset;

        progressFill = new View(context);
        progressFill.setBackgroundResource(DrawableIds.livi_shape_corners_5dp_gradient_blue3_blue1);
        LayoutParams fillParams = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
        progressBar.addView(progressFill, fillParams);
        addView(progressBar, progressParams);

        dot = new View(context);
        dot.setBackgroundResource(DrawableIds.livi_shape_circle_stroke_4dp_blue1_white);
        LayoutParams dotParams = new LayoutParams(circleSize, circleSize);
        // The dot is 14dp with a 7dp inset from the bar start, so its centre lies on that start.
        // Vertically its centre is at tagHeight+3+7dp, matching the 4dp bar's centre at
        // tagHeight+8+2dp.
        dotParams.topMargin = tagHeight + DisplayHelper.dipToPx(3);
        dotParams.leftMargin = parentOffset - DisplayHelper.dipToPx(7);
        addView(dot, dotParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Subtracting the whole tag width means that at 100% the label's right edge meets the
        // parent's right edge. For example, 360px wide with a 60px tag leaves a 300px bar.
        barFullWidth = parentWidth - tagWidth;
        track.getLayoutParams().width = barFullWidth;
        track.invalidate();
        progressFill.getLayoutParams().width = barFullWidth;
        progressFill.invalidate();
    }

    public void setProgress(int progress) {
        // The multiplication comes before the division to keep integer precision. barFullWidth is
        // 0 until the first measure, so an earlier call leaves the bar empty. With a 300px bar, 50
        // gives 150px.
        int width = barFullWidth * progress / 100;
        ViewGroup.LayoutParams params = progressBar.getLayoutParams();
        params.width = width;
        progressBar.setLayoutParams(params);
        // The label and dot move by the same amount as the fill width, so both stay at its leading
        // edge.
        label.setTranslationX(width);
        dot.setTranslationX(width);
        label.setText(progress+"%");
    }

}
