package com.dorsarel.lib.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose rows show a menu (built by the SwipeMenuCreator) after a swipe to the left; a
 * swipe to the right, closeMenu() or a menu click returning false hides it again.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private ListAdapter inner;
    private BaseAdapter wrapper;
    private int openPosition = -1;
    private float downX, downY;
    private int downPosition = -1;
    private final int touchSlop;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void closeMenu() {
        showMenu(-1);
    }

    private void showMenu(int position) {
        openPosition = position;
        if (wrapper != null) wrapper.notifyDataSetChanged();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downPosition = pointToPosition((int) downX, (int) downY);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    if (dx < 0 && downPosition != INVALID_POSITION && swipeEnabled(downPosition)) {
                        showMenu(downPosition);
                    } else if (dx > 0 && openPosition >= 0) {
                        closeMenu();
                    }
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean swipeEnabled(int position) {
        return position < inner.getCount() && (!(inner instanceof SwipeMenuEnabler) || ((SwipeMenuEnabler) inner).isSwipeEnabled(position));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        inner = adapter;
        wrapper = adapter == null ? null : new MenuAdapter();
        super.setAdapter(wrapper);
    }

    /** Wraps each row of the inner adapter in a horizontal layout: [row][menu], the menu only on the open row. */
    private class MenuAdapter extends BaseAdapter {
        @Override public int getCount() { return inner.getCount(); }
        @Override public Object getItem(int position) { return inner.getItem(position); }
        @Override public long getItemId(int position) { return inner.getItemId(position); }
        @Override public boolean isEnabled(int position) { return inner.isEnabled(position); }
        @Override public int getViewTypeCount() { return inner.getViewTypeCount(); }
        @Override public int getItemViewType(int position) { return inner.getItemViewType(position); }
        @Override public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            inner.registerDataSetObserver(observer);
        }
        @Override public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            inner.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = convertView instanceof LinearLayout && convertView.getTag() == this ? (LinearLayout) convertView : null;
            View content = inner.getView(position, row == null ? null : row.getChildAt(0), parent);
            if (row == null) {
                row = new LinearLayout(parent.getContext());
                row.setTag(this);
            }
            row.removeAllViews();
            row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            if (position == openPosition && menuCreator != null) {
                SwipeMenu menu = new SwipeMenu();
                menuCreator.create(menu);
                for (int i = 0; i < menu.getMenuItems().size(); i++) {
                    final int index = i;
                    View item = menu.getMenuItems().get(i).createView();
                    item.setOnClickListener(v -> {
                        if (menuItemClickListener == null || !menuItemClickListener.onMenuItemClick(position, menu, index)) closeMenu();
                    });
                    row.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
            return row;
        }
    }
}
