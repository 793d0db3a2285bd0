/*
 * Reads and writes strings in a private SharedPreferences file, named
 * organaffairs_unit_theme_setting unless another name is passed, and offers a brightness test for
 * colors and a dash for blank values.
 */
package com.obvoto.careasy.organaffairs.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;

public class OrganSettingsUtils {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public OrganSettingsUtils(Context context) {
        preferences =
                context.getSharedPreferences("organaffairs_unit_theme_setting", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public OrganSettingsUtils(Context context, String keyName) {
        preferences =
                context.getSharedPreferences(keyName, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void save(String key, String value) {
        value.concat("," + value);
        editor.putString(key, value);
        // commit writes synchronously, while clear below uses apply, which writes in the
        // background.
        editor.commit();
    }

    public String getString(String key) {
        if (preferences != null) {
            // A missing key reads as an empty string.
            return preferences.getString(key, "");
        }
        return "";
    }

    public void clear() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }




    public boolean isDarkColor(int bgColor) {
        // Weighted brightness of the RGB channels turned into darkness from 0 to 1; mid gray
        // 128,128,128 gives about 0.498, which is below 0.5.
        double darkness = 1-(0.299*Color.red(bgColor) + 0.587*Color.green(bgColor) + 0.114*Color.blue(bgColor))/255;
        if(darkness<0.5){
            return true; // It's a light color
        }else{
            return false; // It's a dark color
        }
    }


    /**
     * 处理显示值
     */
    public static String valueOrDash(String param) {
        // Empty, null or the literal text null all display as --.
        if (TextUtils.isEmpty(param)|| TextUtils.equals("null",param)) {
            param = "--";
        }
        return param;
    }


}
