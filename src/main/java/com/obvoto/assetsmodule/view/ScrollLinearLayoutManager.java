/*
 * A vertical LinearLayoutManager whose canScrollVertically returns false while isScrollEnabled is
 * false. Nothing in the class sets the flag to true.
 */
package com.obvoto.assetsmodule.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class ScrollLinearLayoutManager extends LinearLayoutManager {
    private boolean isScrollEnabled = false;


    public ScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        //直接禁止垂直滑动
        return isScrollEnabled && super.canScrollVertically();
    }
}
