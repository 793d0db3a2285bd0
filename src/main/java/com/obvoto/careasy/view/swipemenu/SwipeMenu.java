/*
 * Holds the ordered buttons of one row's menu and the adapter view type the menu was built for. A
 * creator adds the items, and SwipeMenuItemWrapper turns them into buttons. Each item's index in
 * the list is the button index reported on click.
 */
package com.obvoto.careasy.view.swipemenu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu buttons of one list row, built by a {@link SwipeMenuCreator} for the row's view type.
 */
public class SwipeMenu {

    private final Context context;
    private final List<SwipeMenuItem> menuItems = new ArrayList<>();
    private int viewType;

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }

    public SwipeMenuItem getMenuItem(int index) {
        return menuItems.get(index);
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
