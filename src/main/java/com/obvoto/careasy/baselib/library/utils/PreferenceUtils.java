/*
 * Writes a boolean into the private preferences file named by prefsName and returns whether the
 * synchronous commit succeeded.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Description: preference util
 */
public class PreferenceUtils {

	/**
	 * Public and non-final, so reassigning it redirects every later call to another file.
	 */
	public static String prefsName = "TrineaAndroidCommon";
	
	public static boolean saveBoolean(Context context, String key, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}

}
