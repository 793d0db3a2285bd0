/*
 * Adds a fixed top gap before every RecyclerView item except the first, so space appears only
 * between items.
 */
package com.obvoto.careasy.officialreceptions.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BasicInfoSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public BasicInfoSpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // An item with no adapter position (-1) is not 0 and therefore still gets the spacing.
        int itemPosition = parent.getChildAdapterPosition(view);
        if(itemPosition == 0) {
            outRect.top = 0;
        } else {
            outRect.top = spacing;
        }
    }
}
