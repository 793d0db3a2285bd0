package com.obvoto.careasy.baselib.siwuperson.location;

import android.content.Context;
import android.location.LocationManager;

/**
 * Whether the device's location service is switched on (GPS or network location).
 */
public final class GpsUtils {

    private GpsUtils() {
    }

    /** Opens the system's location settings, so the user can switch the location service on. */
    public static void openLocationSettings(android.app.Activity activity) {
        activity.startActivity(new android.content.Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
