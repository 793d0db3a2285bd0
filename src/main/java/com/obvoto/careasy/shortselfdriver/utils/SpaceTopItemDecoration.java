/*
 * Adds spacing above every item, and also below the last item when an adapter is attached.
 */
package com.obvoto.careasy.shortselfdriver.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceTopItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;//item间距

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() != null && parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.top = outRect.bottom = spacing;
        } else {
            outRect.top = spacing;
        }
    }
}
