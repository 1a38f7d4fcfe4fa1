package com.fenrozo.babywatch2.view.swipemenulistview;

/** Fills the menu that a SwipeMenuListView opens on a row. */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
