/*
 * Puts spacing above every item except the one at adapter position 0, so gaps appear only between
 * items.
 */
package com.obvoto.careasy.shortselfdriver.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;//item间距

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = 0;
        }else {
            outRect.top = spacing;
        }
    }
}
