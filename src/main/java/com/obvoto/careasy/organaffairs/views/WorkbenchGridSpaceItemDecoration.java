/*
 * Puts spacing above every RecyclerView item except the one at adapter position 0, so stacked
 * items are separated without a gap before the first.
 */
package com.obvoto.careasy.organaffairs.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 这个类是RecyclerView 间隔
 */

public class WorkbenchGridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;


    public WorkbenchGridSpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        if(parent.getChildAdapterPosition(view)!=0){
            outRect.top = spacing;
        }
    }
}
