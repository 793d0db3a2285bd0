/*
 * Turns an INSIDE or EXTERNAL code into its localized label; a null context, null code or any
 * other code gives "--".
 */
package com.obvoto.careasy.scheduledbus.management.util;

import android.content.Context;

import com.obvoto.careasy.R;

public class TypeLabels {

    public static String getTypeLabel(Context context, String text) {

        if (context == null || text == null) {
            return "--";
        }

        switch (text) {
            case "INSIDE":
                return context.getString(R.string.bus_management_inside);
            case "EXTERNAL":
                return context.getString(R.string.bus_management_external);
            default:
                return "--";
        }

    }
}
