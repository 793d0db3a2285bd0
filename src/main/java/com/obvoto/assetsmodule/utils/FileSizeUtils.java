package com.obvoto.assetsmodule.utils;

import java.io.File;
import java.util.Locale;

/**
 * Sizes of the pictures attached to a maintenance form.
 */
public final class FileSizeUtils {

    private FileSizeUtils() {
    }

    /** The file's size in bytes; 0 when it does not exist. */
    public static long getFileSize(File file) {
        return file != null && file.exists() ? file.length() : 0;
    }

    /** The size as text in B, KB or MB. */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.ROOT, "%.2fKB", bytes / 1024.0);
        }
        return String.format(Locale.ROOT, "%.2fMB", bytes / (1024.0 * 1024.0));
    }
}
