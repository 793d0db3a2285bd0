/*
 * Checks whether an EditText's text extends past its visible area.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.widget.EditText;

public class EditTextUtil {

    // 判断输入框内容是否可以竖直滚动
    public static boolean canScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        // For example, a layout of 500, a view of 300 and paddings of 20 each give a range of 240;
        // shorter text gives a negative range and false.
        int scrollRange = editText.getLayout().getHeight() -
                (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (scrollRange == 0) {
            return false;
        }
        return scrollY > 0 || scrollY < scrollRange - 1;
    }
}
