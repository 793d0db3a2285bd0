/*
 * Adds nothing to the androidx CardView: each constructor passes its arguments to the matching
 * superclass constructor, so layouts get the same XML attributes under this package's name.
 */
package com.obvoto.careasy.view.colorcardview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * CardView
 * 文件描述：卡片容器（圆角、阴影、背景色），即 androidx CardView。
 */
public class CardView extends androidx.cardview.widget.CardView {

    public CardView(Context context) {
        super(context);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
