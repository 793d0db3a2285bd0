/*
 * Sets vertical spacing in a list: firstTopSpacing above the first item, spacing above the others,
 * and bottomSpacing below the last item.
 */
package com.obvoto.careasy.shortselfdriver.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceTopBottomItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;//item顶部间距
    private int firstTopSpacing;//第一个item顶部间距
    private int bottomSpacing;//最后一个item底部间距

    public SpaceTopBottomItemDecoration(int spacing, int firstTopSpacing, int bottomSpacing) {
        this.spacing = spacing;
        this.firstTopSpacing = firstTopSpacing;
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last item gets spacing on top and bottomSpacing below. If it is also the only item,
        // its top becomes firstTopSpacing. Without an adapter, every item, including position 0,
        // gets plain spacing.
        if (parent.getAdapter() != null && parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.top = spacing;
            outRect.bottom = bottomSpacing;
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = firstTopSpacing;
            }
        } else if (parent.getAdapter() != null && parent.getChildAdapterPosition(view) == 0) {
            outRect.top = firstTopSpacing;
        } else {
            outRect.top = spacing;
        }
    }
}
