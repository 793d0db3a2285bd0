/*
 * Sends plugin results for one JavaScript callback id through the plugin host, and stops sending
 * once a result without keep-callback has gone out.
 */
package com.iflytek.mobilex.hybrid;

import android.content.Context;

import com.iflytek.logger.Logger;

public class JsCallback {
	private static final String TAG = JsCallback.class.getSimpleName();

	protected boolean finished;
	private String callbackId;
	private PluginHost host;

	public JsCallback(String callbackId, PluginHost host) {
		this.callbackId = callbackId;
		this.host = host;
	}

	public void sendResult(PluginResult r) {
		// The check and the set share one lock so two threads cannot both send a final result; the
		// host call stays outside the lock.
		synchronized(this) {
			if(finished) {
				Logger.w(TAG, "Attempted to send a second callback for ID: " + callbackId
						+ "\nResult was: " + r.toJsonString());
				return;
			}
			else {
				finished = !r.isKeepCallback();
			}
		}
		host.sendResult(r, callbackId);
	}

	public void sendSuccess(String returnValue) {
		sendResult(new PluginResult(10000, returnValue));
	}

	public void sendSuccess() {
		sendResult(new PluginResult(10000));
	}

	public void sendErrorCode(Context c, int code, Object... args) {
		sendResult(new PluginResult(code, ErrorCodes.formatError(c, code, args)));
	}

	/**
	 * Formats the message with the context of the host's content view.
	 */
	public void sendErrorCode(int code, Object... args) {
		sendErrorCode(host.getContentView().getContext(), code, args);
	}
}
