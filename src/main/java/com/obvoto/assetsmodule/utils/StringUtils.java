package com.obvoto.assetsmodule.utils;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

/**
 * Text for the asset screens' fields.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** The text, or "--" when it is empty, "null" or "[]" (as StringDisplayUtil.nullToDash). */
    public static String valueOrDash(String text) {
        return StringDisplayUtil.nullToDash(text);
    }
}
