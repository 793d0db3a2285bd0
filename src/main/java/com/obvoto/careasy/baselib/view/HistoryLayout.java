/*
 * A flow layout for search-history tags that adds nothing to FlowLayout; both constructors simply
 * pass their arguments on to it.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * HistoryLayout
 * 文件描述：搜索历史标签区（流式布局）。
 */
public class HistoryLayout extends FlowLayout {

    public HistoryLayout(Context context) {
        super(context);
    }

    public HistoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
