/*
 * Converts dp to whole pixels using the system screen density.
 */
package com.obvoto.careasy.utils;

import android.content.res.Resources;

public final class DensityUtils {
    /**
     * Convert Dp to Pixel
     */
    public static int dpToPx(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds: 10 dp at density 2.75 gives 28 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
