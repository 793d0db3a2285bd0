/*
 * Adds topSpace pixels above every RecyclerView item except the one at adapter position 0, so the
 * space appears only between items. For example, space 12 gives top offsets 0, 12, 12 for three
 * items.
 */
package com.obvoto.assetsmodule.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BasicInfoSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int topSpace;

    public BasicInfoSpaceItemDecoration(int space) {
        this.topSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //parent这里是指recyclerView
        //如果第一项（position为0），则不设头部间隔，否则间隔为topSpace
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = 0;
        } else {
            outRect.top = topSpace;
        }
    }
}
