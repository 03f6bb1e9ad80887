package com.dorsarel.lib.view.swipemenulistview;

/** Implemented by a SwipeMenuListView adapter to allow or refuse the swipe menu per row. */
public interface SwipeMenuEnabler {
    boolean isSwipeEnabled(int position);
}
