/*
 * Turns a shift mode code into its localized label, giving "--" for a null context, a null code or
 * any code other than the three listed.
 */
package com.obvoto.careasy.scheduledbus.management.util;

import android.content.Context;

import com.obvoto.careasy.R;

public class ShiftModeLabels {

    public static String getShiftModeLabel(Context context, String text) {

        // Needed because a switch on a null String throws.
        if (context == null || text == null) {
            return "--";
        }

        switch (text) {
            case "MANUAL":
                return context.getString(R.string.bus_management_manual);
            case "TIMING":
                return context.getString(R.string.bus_management_timing);
            case "AT_ONCE":
                return context.getString(R.string.bus_management_at_once);
            default:
                return "--";
        }

    }
}
