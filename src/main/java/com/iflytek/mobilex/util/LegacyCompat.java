package com.iflytek.mobilex.util;

import android.content.Context;

/**
 * Deprecated alias that forwards to VersionUtils.getCroodsVersion.
 */
@Deprecated
public class LegacyCompat {
	public static int getCroodsVersion(Context c) {
		return com.iflytek.mobilex.util.VersionUtils.getCroodsVersion(c);
	}
}
