/*
 * A text view with no behaviour of its own beyond AppCompatTextView; the three constructors only
 * pass their arguments through, so it inflates from layouts with or without a style attribute.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextViewIcon
 * 文件描述：图标文字（TextView，图标为其文字字符）。
 */
public class TextViewIcon extends AppCompatTextView {

    public TextViewIcon(Context context) {
        super(context);
    }

    public TextViewIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
