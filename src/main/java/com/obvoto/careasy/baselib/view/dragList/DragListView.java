package com.obvoto.careasy.baselib.view.dragList;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * DragListView
 * 文件描述：列表（ListView）。
 */
public class DragListView extends ListView {

    public DragListView(Context context) {
        super(context);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
