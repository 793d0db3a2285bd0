/*
 * Carries a status code and a message string to JavaScript as a JSON object with code and message
 * fields, plus a flag that keeps the callback open for more results.
 */
package com.iflytek.mobilex.hybrid;

import org.json.JSONException;
import org.json.JSONObject;

import com.iflytek.mobilex.util.JsonChecker;

public class PluginResult {
	private int status;
	private String message;

	private boolean keepCallback = false;

	public PluginResult(int status) {
		this.status = status;
		// Only status 10000, the code sendSuccess uses, gets a default message of "{}"; other
		// codes leave message null.
		if(status == 10000) {
			message = new JSONObject().toString();
		}
	}

	public PluginResult(int status, String message) {
		this.status = status;
		this.message = message;
	}

	public PluginResult(int status, JSONObject message) {
		this.status = status;
		this.message = message.toString();
	}

	public String toJsonString() {
		// A 10000 result must carry JSON text; it is still stored as a string field, not as a
		// nested object.
		if(status == 10000 && !JsonChecker.isJson(message)) {
			throw new IllegalArgumentException("Ensure the message is a json string if code return OK(10000), message:" + message);
		}
		JSONObject json = new JSONObject();
		try {
			json.put("code", status);
			json.put("message", message);
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public void setKeepCallback(boolean keepCallback) {
		this.keepCallback = keepCallback;
	}

	public int getStatus() {
		return status;
	}

	public boolean isKeepCallback() {
		return keepCallback;
	}
}
