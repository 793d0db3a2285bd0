// Stand-in for the Hyphenate EaseUI emoji helper (com.hyphenate.easeui.utils.EaseSmileUtils). The
// emoji images are not available here, so the text is given back as it is, as a Spannable.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class EaseSmileUtils {
    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text == null ? "" : text);
    }
}
