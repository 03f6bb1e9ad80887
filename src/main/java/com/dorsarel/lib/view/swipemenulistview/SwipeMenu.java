package com.dorsarel.lib.view.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/** The items of one row's swipe menu. */
public class SwipeMenu {
    private final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
