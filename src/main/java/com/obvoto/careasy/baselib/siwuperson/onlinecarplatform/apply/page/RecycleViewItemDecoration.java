package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.page;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts a leading space (in pixels) before the first item of a horizontal list.
 */
public class RecycleViewItemDecoration extends RecyclerView.ItemDecoration {

    private final int firstItemSpace;

    public RecycleViewItemDecoration(int firstItemSpace) {
        this.firstItemSpace = firstItemSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = firstItemSpace;
        }
    }
}
