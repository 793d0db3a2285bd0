package com.obvoto.careasy.view.swipemenu;

import android.view.View;

/**
 * Builds, for each row of a {@link SwipeMenuListView}, its menu, the wrapper that holds the row
 * and the menu, and the touch listener that swipes the row open and closed.
 */
public interface SwipeMenuCreator {

    /** Adds the menu items of a row; {@link SwipeMenu#getViewType()} is the row's view type. */
    void create(SwipeMenu menu);

    SwipeMenuTouchListener createTouchListener(SwipeMenuListView listView, View itemView, SwipeMenuItemWrapper itemWrapper);

    SwipeMenuItemWrapper createItemWrapper(SwipeMenu menu, SwipeMenuListView listView);
}
