/*
 * Handles WebView file-chooser requests by launching the intent built from FileChooserParams and
 * passing the picked URIs back to the WebView's callback.
 */
package com.iflytek.mobilex.hybrid.plugin;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.iflytek.logger.Logger;

/**
 * 文件选择。
 */
public class FileChooserPlugin extends Plugin {

    /**
     * Taken once from Plugin's shared counter when the class initialises; every chooser request
     * reuses it.
     */
    private static final int REQUEST_CODE = Plugin.nextRequestCode();

    public boolean openFileChooser(final WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                   WebChromeClient.FileChooserParams fileChooserParams) {
        Intent intent = fileChooserParams.createIntent();
        try {
            // A throwaway Plugin receives the result, and parseResult turns a cancelled pick into
            // null.
            activity.startActivityForResult(new Plugin() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                    Logger.info("FileChooserPlugin", "Receive file chooser URL: " + results);
                    filePathCallback.onReceiveValue(results);
                }
            }, intent, REQUEST_CODE);
        }
        catch (ActivityNotFoundException e) {
            Logger.debug("FileChooserPlugin", "No activity found to handle file chooser intent.", e);
            // Answering null completes the WebView's request, so a later file input can open the
            // chooser again.
            filePathCallback.onReceiveValue(null);
        }
        // Returns true on both paths.
        return true;
    }
}
