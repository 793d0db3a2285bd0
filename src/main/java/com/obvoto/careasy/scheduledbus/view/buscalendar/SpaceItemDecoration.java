/*
 * Adds spacing around RecyclerView items according to the LinearLayoutManager's orientation.
 * Vertical lists get top and side space on every item and bottom space only on the last one.
 * Horizontal lists get left and vertical space on every item and right space only on the last one,
 * so gaps between neighbours are not doubled.
 */
package com.obvoto.careasy.scheduledbus.view.buscalendar;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * recyclerview 间距相关类
 */

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int horizontalSpace;//每个item左右间距
    private int verticalSpace;//每个item上下间距

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    //确定每一个item的间距
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast needs a LinearLayoutManager or a subclass such as GridLayoutManager; any other
        // layout manager throws ClassCastException.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
        if (linearLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {//如果是垂直布局
            // Only the final adapter position gets the closing gap after it.
            if(parent.getChildAdapterPosition(view) == linearLayoutManager.getItemCount() - 1) {
                outRect.bottom = verticalSpace;
            }
            outRect.top = verticalSpace;

            outRect.left = outRect.right = horizontalSpace;
        } else { //水平布局
            if(parent.getChildAdapterPosition(view) == linearLayoutManager.getItemCount() - 1) {
                outRect.right = horizontalSpace;
            }
            outRect.top = outRect.bottom = verticalSpace;
            outRect.left = horizontalSpace;
        }
    }
}
