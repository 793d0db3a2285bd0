package com.obvoto.careasy.officialreceptions.util;

import java.io.File;

/**
 * Sizes of attachment files.
 */
public final class FileSizeUtil {

    private FileSizeUtil() {
    }

    /** The file's size in bytes; 0 when it does not exist. */
    public static long getFileSize(File file) {
        return file != null && file.exists() ? file.length() : 0;
    }
}
