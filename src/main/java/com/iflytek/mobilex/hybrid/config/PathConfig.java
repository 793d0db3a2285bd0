/*
 * Holds shared path constants under the external storage root, plus one request code taken from
 * Plugin's shared counter.
 */
package com.iflytek.mobilex.hybrid.config;

import com.iflytek.mobilex.hybrid.plugin.Plugin;
import com.iflytek.mobilex.util.StorageUtils;

public class PathConfig {

    public static final String baseUrl     = StorageUtils.getExternalStoragePath() + "/";
    public static final String crossPath    = baseUrl + "iflytek/cross/";
    public static final int    requestCode  = Plugin.nextRequestCode();
}
