/*
 * Adds grid spacing around RecyclerView items. Every item gets spacing on top, and the first row
 * and the last row get an extra bottomSpacing at the outer edge. Outer columns get full spacing at
 * the side walls and half spacing toward their neighbours, so two adjacent halves make one full
 * gap.
 */
package com.obvoto.careasy.shortselfdriver.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;//item间距
    private int bottomSpacing;//底部item间距

    public GridSpaceItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = spacing;
        if (parent.getAdapter() != null) {
            int offset = parent.getAdapter().getItemCount();
            // Finds the last row. With spanCount 3 and 6 items, it starts at (6/3-1)*3 = 3. With 7
            // items, row = 7/3 = 2, so positions 6 and up are last. spanCount must not be 0.
            if (offset % spanCount == 0) {
                //能整除的最后一行
                if ((offset / spanCount) > 0 && (parent.getChildAdapterPosition(view) >= (offset / spanCount - 1) * spanCount)) {
                    outRect.bottom = spacing + bottomSpacing;
                }
            } else {
                //不能整除的最后一行
                int row = (offset / spanCount);
                if (parent.getChildAdapterPosition(view) >= row * spanCount) {
                    outRect.bottom = spacing + bottomSpacing;
                }
            }

            // Positions 0 to spanCount-1 form the first row.
            if (parent.getChildAdapterPosition(view) < spanCount * 1) {
                outRect.top = spacing + bottomSpacing;
            }
        }

        //左右
        if ((parent.getChildAdapterPosition(view) % spanCount == 0)) {
            //最左边
            outRect.left = spacing;
            // With spacing 20 and 3 columns, the sides are 20|10, 10|10 and 10|20, so every gap
            // between columns is 20. In one column every position takes this branch and gets 20 on
            // both sides.
            if (spanCount > 1) {
                outRect.right = spacing / 2;
            } else {
                outRect.right = spacing;
            }
        } else if (parent.getChildAdapterPosition(view) % spanCount == spanCount - 1) {
            //最右边
            outRect.right = spacing;
            if (spanCount > 1) {
                outRect.left = spacing / 2;
            } else {
                outRect.left = spacing;
            }
        } else {
            if (spanCount > 1) {
                outRect.right = spacing / 2;
                outRect.left = spacing / 2;
            } else {
                outRect.right = outRect.left = spacing;
            }
        }
    }
}
