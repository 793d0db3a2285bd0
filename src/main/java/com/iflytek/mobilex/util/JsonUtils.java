/*
 * Serialises objects to JSON with one lazily built Gson instance.
 */
package com.iflytek.mobilex.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

public class JsonUtils {
	private static Gson gson;
	private static JsonParser jsonParser;

	private static Gson getGson() {
		if(gson == null) {
			gson = new GsonBuilder().create();
		}
		return gson;
	}

	public static String toJson2(Object src) {
		String result = null;
		try {
			Gson gson = getGson();
			result = gson.toJson(src);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

}
