/*
 * Resolves cache folders for downloaded update files and takes a file name from a download URL.
 */
package com.obvoto.careasy.baselib.library.utils.update.versioncontrol.files;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * 补丁相关工具类
 */
public class UpdateFileUtils {
    private static final String TAG = UpdateFileUtils.class.getSimpleName();

    /**
     * Prefers the external cache directory and falls back to the internal one when the external
     * one is null.
     */
    public static File getCacheRoot(@NonNull Context context) {
        File file = context.getExternalCacheDir();
        if (file == null) {
            return context.getCacheDir();
        } else {
            return file;
        }
    }

    public static File getPatchDir(@NonNull Context context) {
        return new File(getCacheRoot(context), "patch");
    }

    public static File getApkDir(@NonNull Context context) {
        return new File(getCacheRoot(context), "apk");
    }

    public static String getFileName(String url) {
        int lastIndex = url.indexOf('?');
        if (lastIndex > 1) {
            return url.substring(url.lastIndexOf('/', lastIndex) + 1, lastIndex);
        } else {
            return url.substring(url.lastIndexOf('/') + 1);
        }
    }
}
