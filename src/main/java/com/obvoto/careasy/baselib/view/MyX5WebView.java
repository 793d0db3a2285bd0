/*
 * Adds a horizontal progress bar as a child at the top of the web view and drives it from the
 * chrome client's progress callback. Progress is shown only while showProgress is on, and the bar
 * hides once progress reaches 100.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * The app's X5 web view: with setShowProgress(true) a thin bar along its top shows how far the
 * page has loaded, and goes away when it has.
 */
public class MyX5WebView extends WebView {

    private final ProgressBar progressBar;
    private boolean showProgress;

    public MyX5WebView(Context context) {
        this(context, null);
    }

    public MyX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        // The bar is 3 dp tall, truncated to whole px, and as wide as the view.
        addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (3 * context.getResources().getDisplayMetrics().density)));
        // Setting a different WebChromeClient later replaces this one and stops the bar updating.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                showProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    public void setShowProgress(boolean show) {
        this.showProgress = show;
        // Turning progress off hides the bar at once; turning it on shows it only from the next
        // progress update.
        if (!show) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void showProgress(int progress) {
        if (!showProgress) {
            return;
        }
        progressBar.setProgress(progress);
        // Loads at 100 or above hide the bar; anything less keeps it shown with that value.
        progressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }
}
