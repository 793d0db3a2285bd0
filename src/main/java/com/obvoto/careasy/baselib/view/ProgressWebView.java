/*
 * WebView with a thin horizontal progress bar laid over its top edge. The bar is a child view
 * placed with absolute layout params. ProgressChromeClient updates the bar as pages load and hides
 * it at 100, while onScrollChanged moves it to the scroll offset so it stays at the visible top.
 * The same client answers page geolocation requests with an allow/deny dialog.
 */
package com.obvoto.careasy.baselib.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView {

    private ProgressBar progressBar;


    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        // Full width, 10 px tall, placed at (0, 0) in the WebView's own coordinates.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 10, 0, 0));
        addView(progressBar);
        setWebChromeClient(new ProgressChromeClient());
    }

    public class ProgressChromeClient extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Hidden once loading completes; any lower value shows it again, so the next page load
            // makes it reappear.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // Both buttons and cancelling report a decision. The false third argument asks the
            // WebView not to remember it, so the dialog appears again on later requests from the
            // same origin.
            new AlertDialog.Builder(getContext())
                    .setMessage("是否允许 " + origin + " 获取您的位置信息？")
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }}

    @Override
    protected void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
        // Child positions are in content coordinates, so on every scroll the bar is moved to the
        // current scroll offset to stay pinned to the visible top-left.
        LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
        lp.x = horiz;
        lp.y = vert;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(horiz, vert, oldHoriz, oldVert);
    }
}
