/*
 * Gives each RecyclerView item a left gap of innerSpacing, except that the first item gets
 * edgeSpacing before it and the last also gets edgeSpacing after it, so both ends share one
 * margin.
 */
package com.obvoto.careasy.organaffairs.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 这个类是RecyclerView 间隔
 */

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int innerSpacing,edgeSpacing;

    public SpaceItemDecoration(int innerSpacing,int edgeSpacing) {
        this.innerSpacing = innerSpacing;
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With innerSpacing 8 and edgeSpacing 16 over three items, the left gaps are 16, 8 and 8,
        // and the last item also gets a right gap of 16.
        if(parent.getChildAdapterPosition(view)==0){
            outRect.left = edgeSpacing;
        }else{
            outRect.left = innerSpacing;
        }

        //边距留白,使两边的间距都是 edgeSpacing
        if (parent.getChildLayoutPosition(view) == state.getItemCount() - 1) {
            outRect.right = edgeSpacing;
        }
    }
}
