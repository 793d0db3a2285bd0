/*
 * Computes each item's offsets from the remainder of its position by spanCount, so spanCount must
 * be positive or the modulo throws.
 */
package com.obvoto.careasy.organaffairs.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格布局的间距 Decoration：每项设置左间距和下间距，每行首列不设左间距，末列不设右间距。
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int bottomSpacing;
    private int leftSpacing;
    private int spanCount;

    public GridSpaceItemDecoration(int verticalDividerHeight, int horizontalDividerHeight, int spanCount) {
        this.bottomSpacing = verticalDividerHeight;
        this.leftSpacing = horizontalDividerHeight;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = leftSpacing;
        outRect.bottom = bottomSpacing;
        // With spanCount 3, positions 0, 3 and 6 lose their left spacing, and positions 2, 5 and 8
        // have their right offset set to 0.
        if (parent.getChildLayoutPosition(view) % spanCount == 0) {
            outRect.left = 0;
        }
        if (parent.getChildAdapterPosition(view) % spanCount == spanCount - 1) {
            outRect.right = 0;
        }
    }
}
