/*
 * Makes a single-line text scroll as a marquee without end, whether or not it holds focus.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * AlwaysMarqueeTextView
 * 文件描述：不需要焦点也一直滚动（跑马灯）的单行文本。
 */
public class AlwaysMarqueeTextView extends AppCompatTextView {

    public AlwaysMarqueeTextView(Context context) {
        super(context);
        init();
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee forever.
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        // TextView starts its marquee for focused views, so reporting focus at all times keeps the
        // text scrolling even when another view has focus.
        return true;
    }
}
