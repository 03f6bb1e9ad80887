/*
 * Stacks a ListView with a floating title bar over its top edge. The bar keeps showing the title
 * of the first visible row while the list scrolls. Title styling is read from XML attributes once
 * in init and reused for the floating bar and, through createTitleView, for every sticky header
 * row the adapter builds. The scroll handler installed on the list forwards events to any caller
 * listener, then updates the bar's text, visibility and pushed-up offset. The adapter should be
 * set through setAdapter, because the handler and setShowTitle read the stored adapter field, not
 * the list's adapter.
 */
package com.dorsarel.lib.view.titlelist;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppContext;
import app.res.DrawableIds;
import app.base.Styleables;
import display.DisplayHelper;
import log.Logger;

public class TitleListView extends RelativeLayout {
    // 设置标题的高度
    private int titleHeight;
    // 标题的背景
    private Drawable titleBackground;
    // 设置标题的字体大小
    private int titleTextSize;
    // 设置标题的字体颜色
    private int titleTextColor;
    // 设置标题离四周的距离
    private int titlePadding = -1;

    /**
     * Per-side paddings of the title views in pixels, 0 unless styled.
     */
    private int paddingStart;
    private int paddingTop;
    private int paddingEnd;
    private int paddingBottom;
    // 控制是否显示标题
    private boolean showTitle = true;

    public TitleListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public TitleListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);

        this.init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Each call builds a new text view from the fields read in init, so header rows and the
     * floating bar share one look.
     */
    public TextView createTitleView(Context context) {
        // 设置标题控件
        TextView titleText = new TextView(context);
        // 设置标题控件的宽度高度
        titleText.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, titleHeight));
        // 设置标题控件字体的位置和背景
        titleText.setGravity(Gravity.CENTER_VERTICAL);
        titleText.setBackgroundDrawable(titleBackground);
        // 设置标题控件字体的大小
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        // 设置标题控件字体的颜色
        titleText.setTextColor(titleTextColor);

        // setPaddingRelative exists from API 17; below that, start and end are swapped by hand in
        // right-to-left layouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 设置标题控件的边距
            titleText.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
        } else {
            if (AppContext.isRtl()) {
                titleText.setPadding(paddingEnd, paddingTop, paddingStart, paddingBottom);
            } else {
                titleText.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
            }
        }
        return titleText;
    }

    public ListView getListView() {
        return this.listView;
    }

    public void setAdapter(BaseTitleAdapter adapter) {
        this.listView.setAdapter(adapter);
        this.adapter = adapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listView.setOnItemClickListener(listener);
    }

    /**
     * The listener is stored rather than set on the list, because the list's own listener is
     * scrollHandler, which forwards each event to it.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setSelection(int position) {
        this.listView.setSelection(position);
    }


    /**
     * The bar shows only when titles are enabled and an adapter with at least one row is set; the
     * next scroll re-evaluates this.
     */
    public void setShowTitle(boolean showTitle){
        this.showTitle = showTitle;
        setViewVisibility(this.titleContainer, this.showTitle && this.adapter != null && this.adapter.getCount() > 0 ? View.VISIBLE : View.GONE );
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // 设置默认值
        titleHeight = LayoutParams.WRAP_CONTENT;
        titleTextSize = DisplayHelper.spToPx(15);
        titleTextColor = Color.BLACK;

        if (attrs != null) {
            // 获取样式属性的值赋值给自定义的属性， 设置自定义属性的值
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleables.LiviTitleListView, defStyleAttr, defStyleRes);
            titleHeight = a.getLayoutDimension(Styleables.LiviTitleListView_titlelist_height, this.titleHeight);
            titleBackground = a.getDrawable(Styleables.LiviTitleListView_titlelist_background);
            titleTextSize = a.getDimensionPixelSize(Styleables.LiviTitleListView_titlelist_textsize, titleTextSize);
            titleTextColor = a.getColor(Styleables.LiviTitleListView_titlelist_textColor, titleTextColor);
            // 获取四周的边距值
            this.titlePadding = this.titlePadding = a.getDimensionPixelSize(Styleables.LiviTitleListView_titlelist_padding, titlePadding);

            if (this.titlePadding >= 0){
                this.paddingBottom = this.paddingEnd = this.paddingTop = this.paddingStart = this.titlePadding;
            } else {
                this.paddingStart = a.getDimensionPixelSize(Styleables.LiviTitleListView_titlelist_paddingStart, this.paddingStart);
                this.paddingTop = a.getDimensionPixelSize(Styleables.LiviTitleListView_titlelist_paddingTop, this.paddingTop);
                this.paddingEnd = a.getDimensionPixelSize(Styleables.LiviTitleListView_titlelist_paddingEnd, this.paddingEnd);
                this.paddingBottom = a.getDimensionPixelSize(Styleables.LiviTitleListView_titlelist_paddingBottom, this.paddingBottom);
            }
            a.recycle();
        }
        // 标题背景默认是深灰色
        if (titleBackground == null) {
            titleBackground = context.getResources().getDrawable(android.R.color.darker_gray);
        }

        // 创建一个列表控件并设置布局属性
        listView = new ListView(context);
        listView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView.setDividerHeight(0);
        listView.setSelector(context.getResources().getDrawable(DrawableIds.livi_transparent));
        // 列表滚动时的监听
        listView.setOnScrollListener(scrollHandler);
        // 设置列表的越界滚动模式
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // 把列表控件加入到布局中
        this.addView(listView);

        // 设置列表上方悬浮的标题布局
        titleContainer = new RelativeLayout(context);
        // 创建一个标题布局,并加入到容器中
        titleView = createTitleView(context);
        // The container is added after the list, so it is drawn above it and covers the top row.
        titleContainer.addView(titleView);
        // 把标题的容器加入到布局中
        this.addView(titleContainer);
        
        titleContainer.setOnClickListener(titleClickListener);
    }

    // 拦截悬浮标题上的点击，避免传到下面的列表
    private View.OnClickListener titleClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.info("我是来拦截点击事件的");
        }
    };

    /**
     * Skips null views and only touches visibility when it actually changes.
     */
    private void setViewVisibility(View view, int visibility){
        if (view == null){
            return;
        }

        if (view.getVisibility() != visibility){
            view.setVisibility(visibility);
        }
    }

    private ListView listView;
    // 标题列表的容器布局
    private ViewGroup titleContainer;
    // 创建的标题布局
    private TextView titleView;
    /**
     * Last title written to the bar, so the text is only reset when the first visible row's title
     * changes.
     */
    private String currentTitle;
    private AbsListView.OnScrollListener scrollListener;
    /**
     * Current vertical scroll of the title container in pixels; 0 means the bar sits fully in
     * place.
     */
    private int pinnedOffset = 0;
    private BaseTitleAdapter adapter;
    private AbsListView.OnScrollListener scrollHandler = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollListener != null){
                scrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (scrollListener != null){
                scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            if (showTitle && adapter != null && adapter.getCount() != 0){
                // 取得标题对象
                TitledItem item = adapter.getTitleItem(firstVisibleItem);

                if (item != null && !TextUtils.isEmpty(item.getTitle())){
                    setViewVisibility(titleContainer, View.VISIBLE);
                    int nextOffset = 0;
                    TitledItem next = null;
                    // next stays null on the last row, so the bar is never pushed there.
                    if (firstVisibleItem + 1 < adapter.getCount()){
                        // 取下一个条目对象
                        next = adapter.getTitleItem(firstVisibleItem + 1);
                    }
                    // 如果下一个条目存在并为sticky
                    if (next != null && next.isSticky()){
                        // Child 0 is the row at firstVisibleItem, so its bottom edge is where the
                        // following sticky header starts.
                        View titleView = listView.getChildAt(0);
                        // 获取第一个可见子视图的底部位置
                        int bottom = titleView.getBottom();
                        // A positive styled height is used as is; WRAP_CONTENT falls back to the
                        // bar's measured height.
                        int height = titleHeight > 0 ? titleHeight : TitleListView.this.titleView.getHeight();
                        if (bottom <= height){
                            // With height 48 and bottom 30 the offset is 18, which scrolls the
                            // bar's content up 18 px so the incoming header seems to push it out.
                            // Once bottom passes 48, the offset returns to 0.
                            nextOffset = height - bottom;
                        }
                    }
                    // 按偏移量滚动标题容器，让下一个标题把它顶上去
                    if (pinnedOffset != nextOffset) {
                        titleContainer.scrollTo(0, nextOffset);
                        pinnedOffset = nextOffset;
                    }
                    // 如果当前的 title不是根据滚动的位置得到的 改一下title否则不做任何操作
                    if (!TextUtils.equals(currentTitle, item.getTitle())) {
                        // 给当前的标题控件赋值新的标题内容，并修改当前标题的mark值
                        TitleListView.this.titleView.setText(item.getTitle());
                        currentTitle = item.getTitle();
                    }
                    // Returning here skips the hide at the end of the method.
                    return;
                }
            }
            setViewVisibility(titleContainer, View.GONE);
        }
    };
}
