/*
 * Looks up views by id and wraps views, optionally with layout params.
 */
package com.iflytek.mobilex.hybrid;

import android.view.View;
import android.view.ViewGroup;

public interface ViewFactory {
	View findView(int id);
	View wrapView(View v);
	View wrapView(View v, ViewGroup.LayoutParams params);
}
