/*
 * Page-level host that plugins and JS callbacks use to load or reload pages, go back, show loading
 * and title state, launch activities and deliver results by callback id.
 */
package com.iflytek.mobilex.hybrid;

import android.content.Intent;
import android.view.View;

import com.iflytek.croods.cross.core.bridge.JsBridgeHandler;

import java.util.List;

public interface PluginHost {
	JsBridgeHandler getBridge();

	void loadUrl(String url);

	void setTitle(String title, boolean exist);

	void destroy();

	void reload();

	boolean canGoBack();

	void goBack();

	void setBackEnabled(boolean backEnabled);

	Options getOptions();

	boolean isActive();

	/**
	 * Sets up the listed plugins with the activity bridge and options.
	 */
	void initPlugins(ActivityBridge activityBridge, List<PluginRequest> plugins, Options options);

	void startActivity(Intent intent);

	void sendResult(PluginResult r, String callbackId);

	void setLoading(int progress, boolean active);

	void setRefreshEnabled(boolean refreshEnabled);

	void resume();

	View getContentView();

	int getPageId();

	void finishPage();
}
