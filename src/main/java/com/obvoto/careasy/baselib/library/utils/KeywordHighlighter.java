package com.obvoto.careasy.baselib.library.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;

/**
 * Utility for highlighting keywords in text using ForegroundColorSpan.
 * The color value is passed in by the caller.
 */
public class KeywordHighlighter {

    /**
     * Highlight the first occurrence of keyword in text with the given color.
     *
     * @param str     Text to process
     * @param target  Keyword to highlight
     * @param color   Text color
     * @return SpannableStringBuilder with the highlighted keyword
     */
    public static SpannableStringBuilder highlight(String str, String target, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        if (!JsonUtils.isEmpty(str) && !JsonUtils.isBlank(target)) {
            if (str.contains(target)) {
                int indexStart = str.indexOf(target);
                int indexEnd = indexStart + target.length();
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                // With an end-inclusive span, text typed right after the keyword also takes the
                // colour.
                builder.setSpan(span, indexStart, indexEnd,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        return builder;
    }
}
