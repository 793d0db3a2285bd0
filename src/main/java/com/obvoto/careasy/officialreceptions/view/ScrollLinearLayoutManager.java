/*
 * A LinearLayoutManager whose vertical scrolling is switched off, because its flag starts false
 * and nothing in the class changes it.
 */
package com.obvoto.careasy.officialreceptions.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class ScrollLinearLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = false;

    public ScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        // Because of short-circuiting, the base check runs only when scrollEnabled is true, and
        // since it never is, this always returns false.
        return scrollEnabled && super.canScrollVertically();
    }
}
