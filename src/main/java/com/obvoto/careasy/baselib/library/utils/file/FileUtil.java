package com.obvoto.careasy.baselib.library.utils.file;

import android.content.Context;

import com.obvoto.careasy.baselib.library.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads text files from the app's assets.
 */
public class FileUtil {

    /** The asset's text (UTF-8), or null when the context is null or the asset is missing or unreadable. */
    public static String readFile(Context context, String assetName) {
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.logJson("FileUtil", assetName + ": " + e);
            return null;
        }
    }
}
