/*
 * Picks a cache directory and returns the external storage root path. The external cache is
 * preferred when storage is mounted and write permission is granted.
 */
package com.iflytek.mobilex.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

public class StorageUtils {
    private static boolean hasWriteStoragePermission(Context c){
        return c.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static File getCacheDirectory(Context c) {
        File d = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && hasWriteStoragePermission(c)) {
            d = c.getExternalCacheDir();
        }

        // Falls back to the internal cache when no external directory was obtained, or when it is
        // missing and cannot be created; && binds before ||.
        if (d == null || !d.exists() && !d.mkdirs()) {
            d = c.getCacheDir();
        }

        return d;
    }

    public static String getExternalStoragePath(){
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
