package com.obvoto.careasy.baselib.library.utils.recyclerviewdecoration;

import android.content.Context;

/**
 * A one-line divider between list rows; orientation is RecyclerView's HORIZONTAL (0) or
 * VERTICAL (1). Hands on to androidx's DividerItemDecoration.
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
