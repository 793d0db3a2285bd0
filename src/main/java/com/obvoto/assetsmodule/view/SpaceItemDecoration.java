/*
 * Adds space pixels to the left of every RecyclerView item except adapter position 0, so the first
 * item sits flush with the parent. For example, space 10 gives left offsets 0, 10, 10.
 */
package com.obvoto.assetsmodule.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpaceItemDecoration (int space) {
        this.space=space;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //如果第一项不设padding，与父视图紧贴
        if(parent.getChildAdapterPosition(view)==0) {
            outRect.left=0;
        }else {
            outRect.left=space;
        }
    }
}
