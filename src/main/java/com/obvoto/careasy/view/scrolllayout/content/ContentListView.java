/*
 * A plain ListView under this package's name. Its three constructors only forward to ListView's,
 * so it behaves as a ListView, including inside ScrollLayout.
 */
package com.obvoto.careasy.view.scrolllayout.content;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ContentListView
 * 文件描述：ScrollLayout 抽屉里的列表（ListView）。
 */
public class ContentListView extends ListView {

    public ContentListView(Context context) {
        super(context);
    }

    public ContentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
