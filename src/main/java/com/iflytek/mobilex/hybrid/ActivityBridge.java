/*
 * Lets plugins reach the host activity and its executor, call other plugins by name, and start
 * activities whose results go back to a plugin.
 */
package com.iflytek.mobilex.hybrid;

import android.app.Activity;
import android.content.Intent;

import com.iflytek.mobilex.hybrid.plugin.Plugin;

import java.util.concurrent.ExecutorService;

public interface ActivityBridge {
	Activity getActivity();
	ExecutorService getExecutor();

	Object callPlugin(String pluginName, Object arg);

	void startActivityForResult(Plugin resultListener, Intent intent, int requestCode);
}
