/*
 * Validates push tags and aliases. A valid value is non-empty and made only of ideographs
 * U+4E00–U+9FA5, ASCII letters and digits, underscore and @!#$&*+=.| characters; both checks share
 * one pattern.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * NetworkUtil
 * 文件描述：推送标签（tag）与别名（alias）的格式校验：由字母、数字、下划线、汉字及 @!#$&*+=.|
 * 组成，非空。(Whether the network is up: NetworkUtil2.)
 */
public class NetworkUtil {

    private static final Pattern TAG_ALIAS = Pattern.compile("^[\\u4E00-\\u9FA50-9a-zA-Z_@!#$&*+=.|]+$");

    private NetworkUtil() {
    }

    public static boolean isValidTagAlias(String s) {
        return !TextUtils.isEmpty(s) && TAG_ALIAS.matcher(s).matches();
    }

    public static boolean isValidTag(String s) {
        return isValidTagAlias(s);
    }

    public static boolean isValidAlias(String s) {
        return isValidTagAlias(s);
    }
}
