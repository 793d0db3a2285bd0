package com.obvoto.careasy.organaffairs.callbacks;

import android.view.View;

import java.util.List;

/**
 * Receives the clicked view, its position, and the list the position indexes into.
 */
public interface ItemClickCallback<T> {

    /**
     * Called when an item is clicked.
     */
    void onItemClick(View view, int position, List<T> data);
}
