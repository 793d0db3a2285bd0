/*
 * Holds plugins waiting on activity results, keyed by request code, each paired with an integer.
 */
package com.iflytek.mobilex.hybrid;

import android.util.Pair;
import android.util.SparseArray;

import com.iflytek.mobilex.hybrid.plugin.Plugin;

public class CallbackRegistry {
	private int nextRequestCode = 0;
	private SparseArray<Pair<Plugin, Integer>> pendingCallbacks = new SparseArray<Pair<Plugin, Integer>>();

	public CallbackRegistry() {
	}

	/**
	 * Returns the entry for the code and removes it, so each entry is handed out at most once; an
	 * unknown code gives null.
	 */
	public synchronized Pair<Plugin, Integer> takeCallback(int requestCode) {
		Pair<Plugin, Integer> result = pendingCallbacks.get(requestCode);
		pendingCallbacks.remove(requestCode);
		return result;
	}
}
