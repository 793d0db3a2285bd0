package com.obvoto.careasy.baselib.library.utils;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * Reads a properties file from the app's assets.
 */
public class PropertiesLoader {

    /** Null when the context is null or the asset is missing or unreadable. */
    public static Properties load(Context context, String assetName) {
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(assetName)) {
            Properties properties = new Properties();
            properties.load(in);
            return properties;
        } catch (Exception e) {
            LogUtils.logJson("PropertiesLoader", assetName + ": " + e);
            return null;
        }
    }
}
