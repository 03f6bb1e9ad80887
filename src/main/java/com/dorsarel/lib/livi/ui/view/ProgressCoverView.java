/*
 * A progress button face made of two stacked copies of the same title. Behind, the view's base
 * background shows the title in the main color. In front, a container starts at zero width and
 * holds a white copy on the cover background. setProgress widens the container to a share of the
 * view's width, so the cover and the white text show only over the finished part.
 */
package com.dorsarel.lib.livi.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.res.DrawableIds;
import app.device.resource.ResourceIds;
import app.base.Styleables;
import display.DisplayHelper;

public class ProgressCoverView extends FrameLayout {

    private FrameLayout progressContainer;
    private TextView progressText;
    private TextView titleView;

    public ProgressCoverView(Context context) {
        this(context, null);
    }

    public ProgressCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public ProgressCoverView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Drawable baseBg = null;
        Drawable coverBg = null;
        // Default size of 18sp. A pcv_textSize attribute in XML replaces it.
        int pcvTextSize = DisplayHelper.spToPx(18);
        if (attrs != null) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, Styleables.LiviProgressCoverView, defStyleAttr, defStyleRes);
            baseBg = ta.getDrawable(Styleables.LiviProgressCoverView_pcv_base_background);
            coverBg = ta.getDrawable(Styleables.LiviProgressCoverView_pcv_cover_background);
            pcvTextSize = ta.getDimensionPixelSize(Styleables.LiviProgressCoverView_pcv_textSize, pcvTextSize);
            ta.recycle();
        }

        Resources res = context.getResources();
        // When the attribute is missing or no attrs were given, these built-in rounded shapes are
        // used.
        if (baseBg == null) {
            baseBg = res.getDrawable(DrawableIds.livi_shape_corners_8dp_stroke_1dp_blue1_white);
        }
        if (coverBg == null) {
            coverBg = res.getDrawable(DrawableIds.livi_shape_corners_8dp_blue1);
        }

        setBackground(baseBg);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pcvTextSize);
        titleView.setTextColor(res.getColor(ResourceIds.livi_mainc));
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(titleView, titleParams);

        progressContainer = new FrameLayout(context);
        // Zero width at the start means no cover shows until setProgress is called.
        LayoutParams containerParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);

        progressText = new TextView(context);
        progressText.setBackground(coverBg);
        progressText.setGravity(Gravity.CENTER);
        progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, pcvTextSize);
        progressText.setTextColor(Color.WHITE);
        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        progressContainer.addView(progressText, textParams);
        addView(progressContainer, containerParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The inner text is sized to the whole view, not to its container. This keeps it in the
        // same position as titleView, and the narrower container shows only its left part.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        ViewGroup.LayoutParams params = progressText.getLayoutParams();
        params.width = width;
        params.height = height;
        progressText.invalidate();
    }

    public void setProgress(int progress) {
        int parentWidth = getWidth();
        ViewGroup.LayoutParams params = progressContainer.getLayoutParams();
        // The multiplication comes before the division, so integer division does not round small
        // values to 0. A width of 300 at 40 gives 120. Before the first layout getWidth() is 0, so
        // the cover stays empty.
        params.width = parentWidth * progress / 100;
        progressContainer.setLayoutParams(params);
    }

    public void setText(CharSequence title) {
        // Both copies get the same text so the two layers line up.
        titleView.setText(title);
        progressText.setText(title);
    }
}
