/*
 * Immutable request naming a plugin and a method, with an optional plugin that receives the
 * result.
 */
package com.iflytek.mobilex.hybrid;

import com.iflytek.mobilex.hybrid.plugin.Plugin;

public class PluginRequest {
	private final String pluginName;
	private final String methodName;
	private final Plugin resultListener;

	/**
	 * Leaves the result listener null.
	 */
	public PluginRequest(String pluginName, String methodName) {
		this(pluginName, methodName, null);
	}

	public PluginRequest(String pluginName, String methodName, Plugin resultListener) {
		this.pluginName = pluginName;
		this.methodName = methodName;
		this.resultListener = resultListener;
	}

	public String getPluginName() {
		return pluginName;
	}

	public String getMethodName() {
		return methodName;
	}

	public Plugin getResultListener() {
		return resultListener;
	}
}
