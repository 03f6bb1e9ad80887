package com.dorsarel.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.base.Attrs;
import app.res.ViewIds;
import app.base.Styleables;
import app.base.Styles;
import display.DisplayHelper;
import log.ColorFilterCache;

/**
 * Tab strip for a ViewPager: one equal-width title per page in a horizontal row, with a bar view
 * pinned to the bottom that follows the pager's scroll position.
 */
public class LiviTitleNavigationView extends FrameLayout {
    /** 滚动状态 */
    private int scrollState;
    /** 正常标题颜色 */
    private int normalColor = 0xff222222;
    /** 选中标题颜色 */
    private int selectedColor = 0xffff0000;
    private int textSize = DisplayHelper.spToPx(15);
    private View indicator;
    private LinearLayout titleContainer;
    private ViewPager viewPager;
    private int barWidth = DisplayHelper.spToPx(60);
    private int barHeight = DisplayHelper.dipToPx(3);

    /**
     * onPageScrollStateChanged records the state and, on SCROLL_STATE_IDLE, re-snaps the bar to
     * the current page with zero offset. onPageScrolled moves the bar continuously. onPageSelected
     * recolours the tabs.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                updateIndicator(viewPager.getCurrentItem(), 0f);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            updateIndicator(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            updateTabColors(position);
        }
    };

    private OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each tab carries its index under ViewIds.liviRadioPosition, set by setTitles or
            // setImageTitles. A click jumps the pager to that page.
            int pos = (int) v.getTag(ViewIds.liviRadioPosition);
            viewPager.setCurrentItem(pos);
        }
    };

    public LiviTitleNavigationView(Context context) {
        this(context, null);
    }

    public LiviTitleNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, Attrs.liviTitleNavigationViewAttr);
    }

    public LiviTitleNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr, Styles.LiviTitleNavigationViewStyle);
    }

    public LiviTitleNavigationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Drawable indicBg = null;
        if (attrs != null) {
            // Attributes are read only when inflated with an AttributeSet. Otherwise the field
            // defaults stay: 15sp text, a 60sp by 3dp bar, dark grey and red colours.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleables.LiviTitleNavigationView, defStyleAttr, defStyleRes);
            normalColor = a.getColor(Styleables.LiviTitleNavigationView_tnv_colorL, normalColor);
            selectedColor = a.getColor(Styleables.LiviTitleNavigationView_tnv_colorH, selectedColor);
            textSize = a.getDimensionPixelSize(Styleables.LiviTitleNavigationView_tnv_textSize, textSize);
            barWidth = a.getDimensionPixelSize(Styleables.LiviTitleNavigationView_tnv_barWidth, barWidth);
            barHeight = a.getDimensionPixelSize(Styleables.LiviTitleNavigationView_tnv_barHeight, barHeight);
            indicBg = a.getDrawable(Styleables.LiviTitleNavigationView_tnv_barBackground);
            a.recycle();
        }
        // 标题容器
        titleContainer = new LinearLayout(context);
        // Layout direction is forced to LTR so child order matches page order, because
        // updateIndicator measures x from the left edge. setLayoutDirection needs API 17.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            titleContainer.setLayoutDirection(LAYOUT_DIRECTION_LTR);
        }
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(titleContainer, params);

        // 指示器背景
        indicator = new View(context);
        // setBackground needs API 16, so older releases use setBackgroundDrawable. indicBg is null
        // when the attribute is absent or no attrs were given, which leaves the bar without a
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            indicator.setBackground(indicBg);
        } else {
            indicator.setBackgroundDrawable(indicBg);
        }

        params = new LayoutParams(barWidth, barHeight);
        params.gravity = Gravity.BOTTOM;
        addView(indicator, params);
    }

    /**
     * Only one pager can be bound; a second call throws. The pager's current tab is coloured as
     * selected right away, so titles should already be added.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            throw new RuntimeException("TitleNavigationView只能绑定一个ViewPager");
        }
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(pageChangeListener);
        updateTabColors(this.viewPager.getCurrentItem());
    }

    public int getScrollState() {
        return scrollState;
    }

    /**
     * TextView tabs get a text colour and ImageView tabs get a colour filter. Other child types
     * are left as they are.
     */
    private void updateTabColors(int selectedIndex) {
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View item = titleContainer.getChildAt(i);
            if (item instanceof TextView) {
                ((TextView) item).setTextColor(i == selectedIndex ? selectedColor : normalColor);
            } else if (item instanceof ImageView) {
                ((ImageView) item).setColorFilter(ColorFilterCache.getInstance().getFilter(i == selectedIndex ? selectedColor : normalColor));
            }
        }
    }

    /**
     * Assumes equal-width tabs. Example: width 1080 with 3 tabs gives itemWidth 360, and barWidth
     * 180 gives espace 90. Index 1 at offset 0.5 then gives 90 + 360 + 180 = 630. A bar wider than
     * one tab is hidden.
     */
    private void updateIndicator(int index, float offset) {
        int childCount = titleContainer.getChildCount();
        if (childCount == 0) {
            return;
        }
        int itemWidth = getWidth() / childCount;
        int espace = (itemWidth - barWidth) / 2;
        if (espace < 0) {
            indicator.setVisibility(GONE);
            return;
        }
        indicator.setVisibility(VISIBLE);
        final float indicatorX = espace + index * itemWidth + itemWidth * offset;
        indicator.setTranslationX(indicatorX);
    }

    /**
     * Re-positions after every layout because getWidth may have changed. Since viewPager is read
     * here, setupWithViewPager must run before the first layout.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateIndicator(viewPager.getCurrentItem(), 0f);
    }

    /**
     * Appends one weighted image tab per id. Tags count from 0 within each call, so tab positions
     * match pager pages only if all tabs come from a single call.
     */
    public void setImageTitles(int... imageIds) {
        if (imageIds == null) {
            return;
        }
        int index = 0;
        for (int titleId : imageIds) {
            ImageView item = new ImageView(getContext());
            item.setImageResource(titleId);
            item.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            item.setColorFilter(ColorFilterCache.getInstance().getFilter(normalColor));
            item.setTag(ViewIds.liviRadioPosition, index);
            item.setOnClickListener(tabClickListener);
            // Width 0 with weight 1 splits the row evenly, which the getWidth() / childCount
            // arithmetic in updateIndicator relies on.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            titleContainer.addView(item, params);
            index++;
        }
    }

    public void setTitles(String... titles) {
        if (titles == null) {
            return;
        }
        int index = 0;
        for (String title : titles) {
            TextView item = new TextView(getContext());
            item.setText(title);
            item.setGravity(Gravity.CENTER);
            // textSize is already in pixels (from spToPx or getDimensionPixelSize), hence
            // COMPLEX_UNIT_PX.
            item.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            item.setTextColor(normalColor);
            item.setTag(ViewIds.liviRadioPosition, index);
            item.setOnClickListener(tabClickListener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            titleContainer.addView(item, params);
            index++;
        }
    }
}
