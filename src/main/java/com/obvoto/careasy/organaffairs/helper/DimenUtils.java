package com.obvoto.careasy.organaffairs.helper;

import android.content.Context;
import android.util.TypedValue;

import com.obvoto.careasy.baselib.library.utils.DensityUtils;

/**
 * Converts dp and sp sizes to pixels for the module's hand-drawn decorations.
 */
public class DimenUtils {

    private DimenUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
