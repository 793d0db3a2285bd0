/*
 * Gives an auto-complete field the same emoji stripping, through the shared helper that appends
 * the filter once. Each constructor runs the overridden setFilters over the current filters.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * ContainsEmojiEditText1
 * 文件描述：禁止输入表情符号、带联想下拉（setAdapter）的输入框。
 */
public class ContainsEmojiEditText1 extends AppCompatAutoCompleteTextView {

    public ContainsEmojiEditText1(Context context) {
        super(context);
        setFilters(getFilters());
    }

    public ContainsEmojiEditText1(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(getFilters());
    }

    public ContainsEmojiEditText1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFilters(getFilters());
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        // The same helper returns the array unchanged when an emoji filter is present, so the
        // constructor call and later calls never add a second one.
        super.setFilters(ContainsEmojiEditText.withEmojiFilter(getContext(), filters));
    }
}
