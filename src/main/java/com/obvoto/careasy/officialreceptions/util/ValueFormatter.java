/*
 * Gives a display fallback: an empty or null value, or the text "null", becomes "--".
 */
package com.obvoto.careasy.officialreceptions.util;

import android.text.TextUtils;

public class ValueFormatter {
    public static String valueOrDash(String value){
        if(TextUtils.isEmpty(value) || TextUtils.equals("null", value)){
            return "--";
        }else {
            return value;
        }
    }
}
