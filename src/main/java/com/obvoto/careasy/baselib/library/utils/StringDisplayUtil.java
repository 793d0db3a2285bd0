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
}
