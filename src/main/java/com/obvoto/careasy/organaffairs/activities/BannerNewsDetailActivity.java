/*
 * Shows one web page under a fixed news-detail title, reading its address from the "url" intent
 * extra. onCreate binds the title bar, and setupWebView then configures and loads the page.
 * onDestroy detaches the WebView from linearLayout, stops and clears it, and destroys it before
 * the base class's onDestroy runs.
 */
package com.obvoto.careasy.organaffairs.activities;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.view.ProgressWebView;
import com.obvoto.careasy.R;

public class BannerNewsDetailActivity extends BaseActivity{

    private String url;
    private ProgressWebView webView;
    private LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.organaffairs_activity_banner_news_detail);
        initTitleBar();
        setupWebView();
    }
    private void initTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(BannerNewsDetailActivity.this, getString(R.string.organaffairs_news_detail));
    }

    private void setupWebView() {
        url = getIntent().getStringExtra("url");

        linearLayout=findViewById(R.id.linearLayout);
        webView = findViewById(R.id.webView);
        // A wide viewport with overview mode opens the page zoomed out to the screen width, and
        // SINGLE_COLUMN asks WebView to fit content into one column.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        // onCreate already runs on the UI thread, so runOnUiThread executes this at once rather
        // than posting it for later.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);//设置url接口
            }
        });
    }
    @Override
    protected void onDestroy() {
        if (webView != null) {
            linearLayout.removeView(webView);
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }
}
