package com.obvoto.careasy.baselib.library.utils;

import android.text.TextUtils;

/**
 * 字符串显示转换
 */

public class StringDisplayUtil {
    /**
     * 标准化 TextView 文字显示空白数据
     * 空数据显示为: ''
     */
    public static String nullToEmpty(String str){
        // 空 null [] <null>
        if(TextUtils.isEmpty(str) || "null".equals(str) || "[]".equals(str) || "<null>".equals(str)){
            return "";
        }
        return str;
    }

    /**
     * 标准化 TextView 文字显示空白数据
     * 空数据显示为: '--'
     */
    public static String nullToDash(String str){
        // 空 null []
        if(TextUtils.isEmpty(str) || "null".equals(str) || "[]".equals(str)){
            return "--";
        }
        return str;
    }

    /**
     * 标准化 TextView 文字显示空白数据
     * 空数据显示为: '0'
     */
    public static String nullToZero(String str){
        // 空 null []
        if(TextUtils.isEmpty(str) || "null".equals(str) || "[]".equals(str)){
            return "0";
        }
        return str;
    }

    // The screens call the three forms above under further names as well.

    /** The same as nullToDash. */
    public static String toDisplayText(String str) {
        return nullToDash(str);
    }

    /** The same as nullToDash. */
    public static String toDisplay(String str) {
        return nullToDash(str);
    }

    /** The same as nullToDash. */
    public static String displayText(String str) {
        return nullToDash(str);
    }

    /** The same as nullToDash. */
    public static String toDisplayString(String str) {
        return nullToDash(str);
    }

    /** The same as nullToDash. */
    public static String getDisplayText(String str) {
        return nullToDash(str);
    }

    /** The same as nullToDash. */
    public static String displayTime(String str) {
        return nullToDash(str);
    }

    /** The same as nullToDash. */
    public static String displayName(String str) {
        return nullToDash(str);
    }

    /** The same as nullToDash. */
    public static String toDisplayNumber(String str) {
        return nullToDash(str);
    }

    /** The same as nullToDash. */
    public static String toDisplayDate(String str) {
        return nullToDash(str);
    }

    /** The same as nullToEmpty. */
    public static String format(String str) {
        return nullToEmpty(str);
    }

    /** The same as nullToEmpty. */
    public static String formatText(String str) {
        return nullToEmpty(str);
    }

    /** The same as nullToEmpty. */
    public static String formatValue(String str) {
        return nullToEmpty(str);
    }

    /** The same as nullToEmpty. */
    public static String safeText(String str) {
        return nullToEmpty(str);
    }

    /** The same as nullToEmpty. */
    public static String orEmpty(String str) {
        return nullToEmpty(str);
    }

    /** The same as nullToEmpty. */
    public static String orDefault(String str) {
        return nullToEmpty(str);
    }

    /** The same as nullToZero. */
    public static String emptyToZero(String str) {
        return nullToZero(str);
    }
}
