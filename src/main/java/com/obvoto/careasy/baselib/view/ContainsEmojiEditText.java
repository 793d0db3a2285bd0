/*
 * An edit field that strips emoji from typed or pasted input. Each constructor re-applies the
 * current filters through the overridden setFilters, which appends a single emoji filter to
 * whatever filters exist. The static helpers are shared with the auto-complete variant.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.obvoto.careasy.baselib.R;

/**
 * ContainsEmojiEditText
 * 文件描述：禁止输入表情符号的输入框。
 * Typed or pasted emoji are dropped and a toast tells the user; the filters set by the layout or
 * by setFilters stay in force beside this one.
 */
public class ContainsEmojiEditText extends AppCompatEditText {

    public ContainsEmojiEditText(Context context) {
        super(context);
        init();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Passing the existing filters back through the override adds the emoji filter to those
        // from the layout, such as a length limit.
        setFilters(getFilters());
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        super.setFilters(withEmojiFilter(getContext(), filters));
    }

    /** The filters plus one emoji filter (added once). */
    static InputFilter[] withEmojiFilter(Context context, InputFilter[] filters) {
        // If an emoji filter is already present, the same array is returned, so repeated
        // setFilters calls never stack duplicates.
        for (InputFilter f : filters) {
            if (f instanceof EmojiFilter) {
                return filters;
            }
        }
        // The emoji filter goes last, so it sees the source after the earlier filters.
        InputFilter[] result = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, result, 0, filters.length);
        result[filters.length] = new EmojiFilter(context);
        return result;
    }

    /** Whether the text holds an emoji (a supplementary character or a common symbol emoji). */
    public static boolean containsEmoji(CharSequence source) {
        for (int i = 0; i < source.length(); i++) {
            if (isEmojiCharacter(source.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEmojiCharacter(char c) {
        // A surrogate is either half of any supplementary-plane character, so both halves of such
        // a pair are matched and removed together.
        return Character.isSurrogate(c)
                || (c >= 0x2600 && c <= 0x27BF)
                || (c >= 0x2B00 && c <= 0x2BFF)
                || c == 0xFE0F || c == 0x20E3;
    }

    static class EmojiFilter implements InputFilter {
        private final Context context;

        EmojiFilter(Context context) {
            this.context = context;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Only the inserted range is checked; the text already in dest is left alone.
            CharSequence part = source.subSequence(start, end);
            if (!containsEmoji(part)) {
                // Returning null tells the framework to accept the input unchanged.
                return null;
            }
            StringBuilder sb = new StringBuilder();
            // Keeps every other character in order, so "a😀b" becomes "ab".
            for (int i = 0; i < part.length(); i++) {
                char c = part.charAt(i);
                if (!isEmojiCharacter(c)) {
                    sb.append(c);
                }
            }
            Toast.makeText(context, R.string.library_emoji_not_supported, Toast.LENGTH_SHORT).show();
            // A plain String is returned, so any spans on the pasted source are dropped when emoji
            // were removed.
            return sb.toString();
        }
    }
}
