/*
 * Maps integer error codes to a resource name and a default format string, and turns a code plus
 * arguments into a message. The static block fills in the built-in codes when the class is first
 * used, and registerError adds more. formatError prefers the app's string resource and falls back
 * to the default text.
 */
package com.iflytek.mobilex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

public class ErrorCodes {

	/**
	 * Rejects a code that is already present, built-in ones included, with
	 * IllegalArgumentException; indexOfKey is negative only when the key is absent.
	 */
	public static void registerError(int code, ErrorEntry entry){
		if(errors.indexOfKey(code) >= 0){
			throw new IllegalArgumentException("Code " + code + " already exist.");
		}

		errors.put(code, entry);
	}

	/**
	 * An unknown code gives an empty string. For example, formatError(null, 20004, "name") skips
	 * resources and returns "name argument missing".
	 */
	public static String formatError(Context c, int code, Object... args) {
		ErrorEntry entry = errors.get(code);
		if(entry == null){
			return "";
		}

		if(c == null || TextUtils.isEmpty(entry.resourceName)){
			return String.format(entry.defaultMessage, args);
		}

		// Looks the string up by name in the app package; 0 means there is no such resource, so
		// the default text is used.
		int id = c.getResources().getIdentifier(entry.resourceName, "string", c.getPackageName());
		if(id == 0){
			return String.format(entry.defaultMessage, args);
		}

		return c.getString(id, args);
	}

	/**
	 * Pairs a string resource name with a fallback format; only formatError reads the fields.
	 */
	public static class ErrorEntry{
		private String resourceName;
		private String defaultMessage;

		public ErrorEntry(String errorName, String defaultMessage) {
			this.resourceName = errorName;
			this.defaultMessage = defaultMessage;
		}
	}

	private static SparseArray<ErrorEntry> errors;
	static {
		// Runs once at class load, so the built-in codes exist before any registerError call can
		// clash with them; put here overwrites without the duplicate check.
		errors = new SparseArray<ErrorEntry>();
		errors.put(10007, new ErrorEntry("croods_user_cancel", "user cancel"));

		errors.put(10012, new ErrorEntry("croods_timeout", "croods timeout"));

		errors.put(20001, new ErrorEntry("croods_argument_format_error", "%s argument format error"));
		errors.put(20002, new ErrorEntry("croods_argument_type_dismatch", "%s argument type dismatch"));
		errors.put(20003, new ErrorEntry("croods_argument_value_error", "%s argument value error"));
		errors.put(20004, new ErrorEntry("croods_argument_missing", "%s argument missing"));
		errors.put(20005, new ErrorEntry("croods_json_format_error", "json format error"));

		errors.put(30001, new ErrorEntry("croods_stream_error", "stream error"));
		errors.put(30002, new ErrorEntry("croods_sdcard_not_found", "sdcard not found"));
		errors.put(30003, new ErrorEntry("croods_database_access_error", "database access error"));
		errors.put(30004, new ErrorEntry("croods_open_file_fail", "open file %s fail"));
		errors.put(30005, new ErrorEntry("croods_create_dir_fail", "create directory %s fail"));
		errors.put(30006, new ErrorEntry("croods_open_dir_fail", "open directory %s fail"));
		errors.put(30007, new ErrorEntry("croods_sharePreference_access_error", "sharePreference access error"));

		errors.put(40001, new ErrorEntry("croods_socket_timeout", "socket timeout"));
		errors.put(40002, new ErrorEntry("croods_operate_timeout", "operate timeout"));

		errors.put(50001, new ErrorEntry("croods_plugin_not_found", "%s plugin not found"));
		errors.put(50003, new ErrorEntry("croods_file_not_found", "%s file not found"));
		errors.put(50004, new ErrorEntry("croods_dir_not_found", "%s directory not found"));
		errors.put(50002, new ErrorEntry("croods_method_not_found", "%s method not found"));

		errors.put(60001, new ErrorEntry("croods_no_record_permission", "has no record permission"));
		errors.put(60002, new ErrorEntry("croods_no_location_permission", "has no location permission"));
		errors.put(60003, new ErrorEntry("croods_no_camera_permission", "has no camera permission"));
		errors.put(60004, new ErrorEntry("croods_no_sdcard_permission", "has no external storage permission"));
		errors.put(60005, new ErrorEntry("croods_illegal_operate", "illegal operate"));
		errors.put(60007, new ErrorEntry("croods_no_contacts_permission", "has no contacts permission"));
		errors.put(60008, new ErrorEntry("croods_no_window_permission", "has no window permission"));

		errors.put(70001, new ErrorEntry("croods_key_not_bind", "%s key has not bind"));
		errors.put(70002, new ErrorEntry("croods_has_no_network", "network no connection"));

		errors.put(99999, new ErrorEntry("croods_error_undef", "error undefine:%s"));
	}
}
