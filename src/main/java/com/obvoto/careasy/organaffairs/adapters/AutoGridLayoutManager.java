/*
 * A grid layout manager that can refuse horizontal scrolling. Callers set a column count, and
 * scrollHorizontallyBy consumes no distance while that count is one or less. Measuring is left to
 * the default GridLayoutManager behaviour.
 */
package com.obvoto.careasy.organaffairs.adapters;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoGridLayoutManager extends GridLayoutManager {

    private int measuredWidth = 0;
    private int measuredHeight = 0;
    public AutoGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout){
        super(context, spanCount, orientation, reverseLayout);
    }

    public AutoGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Stays zero until setColumns is called, so horizontal scrolling is blocked by default.
     */
    private int columns;
    public void setColumns(int columns){
        this.columns = columns;
    }


    /**
     * Hands measuring to the default implementation so the measured dimension is always set.
     */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        //交由默认实现测量
        super.onMeasure(recycler, state, widthSpec, heightSpec);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        //列数不超过1时禁止横向滚动
        if(columns <= 1){
            // Returning 0 reports that none of dx was consumed, so the content does not move.
            return 0;
        }else {
            return super.scrollHorizontallyBy(dx, recycler, state);
        }
    }

}
