/*
 * Puts text on the system clipboard as a plain-text clip labelled "text", replacing the current
 * primary clip.
 */
package com.iflytek.mobilex.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {
	public static void copyText(Context context, CharSequence value) {
		ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("text", value));
	}
}
