/*
 * Receives a view from web content to show, with its callback, and a signal to hide it again.
 */
package com.iflytek.mobilex.hybrid;

import android.view.View;
import android.webkit.WebChromeClient;

public interface CustomViewHandler {
	void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);
	void onHideCustomView();
}
