/*
 * Styles a small text badge in code and hides it whenever its text is empty.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * BadgeView
 * 文件描述：角标：红底白字的圆形/胶囊数字，文字为空时隐藏。
 */
public class BadgeView extends AppCompatTextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFF5483B);
        // A radius far above a badge's usual height rounds the ends fully: a circle for one digit,
        // a pill for longer text.
        bg.setCornerRadius(100f);
        setBackground(bg);
        setTextColor(0xFFFFFFFF);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        // Padding and minimum width are given in dp and scaled by screen density to pixels.
        int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        setMinWidth((int) (16 * context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // The other setText overloads route here, so every text change rechecks visibility.
        setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }
}
