/*
 * Sets horizontal item offsets from the item's position: the first and last items get the edge
 * spacing on their outer side, and every other item gets the inner spacing on its left.
 */
package com.obvoto.careasy.organaffairs.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 动态的设置间距的 Decoration
* */
public class DynamicSpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * 初始化标志
     */
    private boolean initialized = false;

    /**
     * 中间间隔
     */
    private int innerSpacing;

    /**
     * 边缘间隔
     */
    private int edgeSpacing;

    /**
     * 初始化
     *
     * @param innerSpace 内部间隔 px
     * @param edgeSpace  边缘间隔 px
     */
    public DynamicSpaceItemDecoration(int innerSpace, int edgeSpace) {
        innerSpacing = innerSpace;
        edgeSpacing = edgeSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With inner 8 and edge 16 over three items, the gaps read 16, 8, 8, 16; a single item
        // gets 16 on both sides.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = edgeSpacing;
        } else {
            outRect.left = innerSpacing;
        }
        if (parent.getChildLayoutPosition(view) == state.getItemCount() - 1) {
            outRect.right = edgeSpacing;
        }
    }
}
