/*
 * Defines a web view that a page host drives. init wires in the plugin host, activity bridge,
 * listener and JS bridge objects. After that, the host loads pages, sends plugin results back by
 * callback id, and pauses, resumes and destroys the view.
 */
package com.iflytek.mobilex.hybrid;

import android.view.KeyEvent;
import android.view.View;

import com.iflytek.croods.cross.core.bridge.JsBridgeHandler;
import com.iflytek.croods.cross.core.bridge.JsCallState;

public interface HybridView extends HybridComponent {
	void init(PluginHost host, ActivityBridge activityBridge, HybridViewListener listener,
			  JsCallState jsCallState, JsBridgeHandler jsBridgeHandler);

	View getView();

	void setTitle(String title, boolean exist);

	void loadUrl(String url);

	void sendResult(PluginResult r, String callbackId);

	void setFullscreen(boolean fullscreen);

	void pause();


	boolean canGoBack();

	boolean isLoading();

	void resume();

	void destroy();

	/**
	 * Receives page load events, errors, URL changes and key events, and decides whether a URL is
	 * overridden.
	 */
	public interface HybridViewListener extends CustomViewHandler {
		void onPageError(int errorCode, String description, String url);

		boolean shouldOverrideUrl(String url);

		void onPageStarted(String url);

		void onPageFinished();

		void onUrlChange(String url);

		Boolean onKey(KeyEvent event);
	}
}
