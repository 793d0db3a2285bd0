package com.obvoto.careasy.baselib.siwuperson.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The location permission of the travel screens: whether it is granted, and asking for it with
 * request code {@link #REQUEST_CODE} (the screens answer that code in onRequestPermissionsResult).
 */
public final class LocationPermissionHelper {

    public static final int REQUEST_CODE = 1;

    private LocationPermissionHelper() {
    }

    public static boolean isLocationGranted(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestLocationPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE);
    }
}
