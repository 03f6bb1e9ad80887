/*
 * A list of titled groups with an index bar overlaid on its end edge. The FrameLayout holds a
 * full-size TitleListView and a SideBarView centered vertically at the end, both built from the
 * same attributes and styles. setItems fills the adapter given to setAdapter, puts a sticky header
 * before each run of items that share a title, registers each title as a sidebar section and
 * remembers the header's position. Dragging or lifting on the sidebar looks up that position and
 * jumps the list to it.
 */
package com.dorsarel.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.base.Attrs;
import app.base.Styleables;
import app.base.Styles;
import display.DisplayHelper;

import com.dorsarel.lib.view.titlelist.BaseTitleAdapter;
import com.dorsarel.lib.view.titlelist.TitleItem;
import com.dorsarel.lib.view.titlelist.TitleListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiviSiderBarTitleListView extends FrameLayout{
    private TitleListView titleListView;
    private SideBarView siderBar;
    private BaseTitleAdapter adapter;
    /**
     * Maps a title to the adapter position of its header item; setItems fills it and scrollToTitle
     * reads it.
     */
    private Map<String,Integer> titleIndexMap = new HashMap<>();
    private SideBarView.OnSidebarTouchListener sideBarListener = new SideBarView.OnSidebarTouchListener() {
        @Override
        public void onSidebarTouch(int event, String title) {
            switch (event){
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_MOVE:
                    scrollToTitle(title);
                    break;
            }
        }
    };

    public LiviSiderBarTitleListView(Context context) {
        this(context,null);
    }

    public LiviSiderBarTitleListView(Context context, AttributeSet attrs) {
        this(context, attrs, Attrs.liviSiderBarTitleListViewAttr);
    }

    public LiviSiderBarTitleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, Styles.LiviSiderBarTitleListViewStyle);
    }

    public LiviSiderBarTitleListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        // Sidebar width defaults to 20 dp converted to pixels and can be overridden by the
        // siderbar_width attribute.
        int siderBarWidth = DisplayHelper.dipToPx(20);
        if (attrs != null){
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs,Styleables.LiviSiderBarTitleListView,defStyleAttr,defStyleRes);
            siderBarWidth = a.getDimensionPixelOffset(Styleables.LiviSiderBarTitleListView_siderbar_width,siderBarWidth);
            a.recycle();
        }

        // Both child views receive the same attributes so each can read its own styled values from
        // the same XML element.
        titleListView = new TitleListView(context, attrs, defStyleAttr, defStyleRes);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(titleListView, lp);
        siderBar = new SideBarView(context, attrs, defStyleAttr, defStyleRes);
        LayoutParams sidelp = new LayoutParams(siderBarWidth, LayoutParams.WRAP_CONTENT);
        sidelp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        addView(siderBar, sidelp);

        siderBar.setSidebarTouchListener(sideBarListener);
    }

    private void scrollToTitle(String title){
        if (title == null){
            return;
        }

        try{
            // Titles with no recorded header are ignored, and errors from the list are printed and
            // swallowed.
            Integer index = titleIndexMap.get(title);
            if (index !=null){
                titleListView.getListView().setSelection(index);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * setAdapter must have been called first, because adapter is used here without a null check.
     * Example: items titled A, A, B produce adapter rows [header A, A1, A2, header B, B1] and map
     * A to 0 and B to 3.
     */
    public  <T> void setItems(List<TitleItem<T>> items){
        titleIndexMap.clear();
        adapter.clear();
        siderBar.clearSections();
        TitleItem<T> pitem = null;
        for (TitleItem<T> item:items){
            // Only adjacent items with equal titles share a header. A title that reappears after a
            // different one gets a second header and a second sidebar section, and the map then
            // holds the later position.
            if (pitem == null || !pitem.getTitle().equals(item.getTitle())){
                TitleItem<T> titleItem = new TitleItem<>();
                titleItem.setSticky(true);
                titleItem.setTitle(item.getTitle());
                titleIndexMap.put(item.getTitle(), adapter.getCount());
                siderBar.addSection(item.getTitle());
                adapter.addItem(titleItem);
            }
            adapter.addItem(item);
            pitem = item;
        }
        siderBar.updateHeight();
        adapter.notifyDataSetChanged();
    }

    public SideBarView getSiderBar(){
        return siderBar;
    }

    public TitleListView getTitleListView() {
        return titleListView;
    }

    public void setAdapter(BaseTitleAdapter adapter) {
        this.adapter = adapter;
        titleListView.setAdapter(adapter);
    }

    public void setShowSiderBarTitle(boolean b) {
        // The same flag is also passed to the list's setShowTitle.
        siderBar.setVisibility(b?View.VISIBLE:View.GONE);
        titleListView.setShowTitle(b);
    }
}
