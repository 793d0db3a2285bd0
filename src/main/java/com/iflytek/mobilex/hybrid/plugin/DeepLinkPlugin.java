package com.iflytek.mobilex.hybrid.plugin;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.FileUriExposedException;

import com.iflytek.croods.cross.core.resource.JsCallState;
import com.iflytek.logger.Logger;

/**
 * 跳转其他 Activity
 */
@SuppressWarnings("unused")
public class DeepLinkPlugin extends Plugin {

    /**
     * 打开指定 URL。该 URL 可以是 Deep Linking 的联接，打开后按此识别创建 Activity；
     * 也可以是 HTTP 链接，识别 MIME 后交给合适的 Activity。
     *
     * @param url 待打开的 URL
     */
    public void openUrl(String url) {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            // The BROWSABLE category limits the targets to Activities that accept links opened
            // from a browser.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);

            // If the asset is a file: uri, we need to find its mime type because Android can not do it for us.
            final Uri uri = Uri.parse(url);
            // For file: URIs the MIME type is looked up here, so the intent carries a type as well
            // as the data.
            if ("file".equals(uri.getScheme())) {
                intent.setDataAndType(uri, JsCallState.getMimeType(activity.getActivity().getContentResolver(), uri));
            } else {
                intent.setData(uri);
            }

            activity.getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error("PluginDeepLink", "Error loading url " + url, e);
        } catch (FileUriExposedException e) {
            Logger.error("PluginDeepLink", "Error loading url " + url, e);
        }
    }

}
