/*
 * Writes string pairs to the private safe_setting preferences file and reads back all of its
 * entries, using a preferences object and an editor held in static fields.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class DataSaveUtils {


    /**
     * Static, so each new instance replaces the preferences and editor shared by all instances;
     * one instance must be constructed before save or getAllData is called.
     */
    private static SharedPreferences preferences;

    private static SharedPreferences.Editor editor;

    public DataSaveUtils(Context context) {

        preferences = context.getSharedPreferences("safe_setting",
                Context.MODE_PRIVATE);

        editor = preferences.edit();
    }

    /** 存储 */
    public void save(String text1, String text2) {

        text2.concat("," + text2);
        editor.putString(text1, text2);
        // commit writes to disk synchronously on the calling thread.
        editor.commit();

    }


    //get 所有存储的数据
    public Map<String, ?> getAllData(Context context) {
        return preferences.getAll();
    }

}
