/*
 * Holds string settings and reads them as booleans, ints or strings, returning the default when a
 * key is absent.
 */
package com.iflytek.mobilex.hybrid;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Options {
	public static String USE_PROGRESS_KEY = "UseProgress";
	public static String KEEP_RUNNING_KEY = "KeepRunning";

	private HashMap<String, String> values = new HashMap<String, String>(20);

	public Options() {
	}

	public void putAll(Map<String, String> other) {
		values.putAll(other);
	}

	public boolean getBoolean(String name, boolean defaultValue) {
		// Every getter lowercases the name, so keys must be stored lowercase, as CroodsConfig does
		// for preferences.
		name = name.toLowerCase(Locale.ENGLISH);
		String value = values.get(name);
		if(value != null) {
			return Boolean.parseBoolean(value);
		}
		return defaultValue;
	}

	public int getInt(String name, int defaultValue) {
		name = name.toLowerCase(Locale.ENGLISH);
		String value = values.get(name);
		if(value != null) {
			// Long.decode accepts hex and octal forms, so "0x10" gives 16; the cast keeps the low
			// 32 bits, and bad text throws NumberFormatException.
			return (int) Long.decode(value).longValue();
		}
		return defaultValue;
	}

	public String getString(String name, String defaultValue) {
		name = name.toLowerCase(Locale.ENGLISH);
		String value = values.get(name);
		if(value != null) {
			return value;
		}
		return defaultValue;
	}

}
