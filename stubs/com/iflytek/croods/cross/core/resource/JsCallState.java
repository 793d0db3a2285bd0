// Stand-in for the iFlytek Croods hybrid framework (com.iflytek.croods.cross.core.resource.JsCallState), a vendor
// type the tree names (Plugin, DeepLinkPlugin) but does not hold: the MIME type of a URI, and the Result a plugin
// gives when it opens a URI (Plugin.openUri).
package com.iflytek.croods.cross.core.resource;

import android.content.ContentResolver;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.Locale;

public class JsCallState {

    public static String getMimeType(ContentResolver resolver, Uri uri) {
        if ("content".equals(uri.getScheme())) {
            return resolver.getType(uri);
        }
        String path = uri.getPath();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase(Locale.US));
    }

    public static class Result {
    }
}
