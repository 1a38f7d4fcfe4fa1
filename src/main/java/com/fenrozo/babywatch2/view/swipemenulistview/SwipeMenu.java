package com.fenrozo.babywatch2.view.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/** The items of one row's menu, in the order added. */
public class SwipeMenu {
    private final List<SwipeMenuItem> menuItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
