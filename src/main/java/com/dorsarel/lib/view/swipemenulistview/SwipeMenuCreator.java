package com.dorsarel.lib.view.swipemenulistview;

/** Fills the menu shown behind a swiped row of a SwipeMenuListView. */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
