/*
 * Shows a help-center page, such as a video page, in an SDK WebView, using the "url" and "title"
 * extras set by start. onCreate reads the extras, binds the title, wires the views and calls
 * loadPage, which checks the network and either loads the URL or shows a retry layout. Tapping the
 * retry layout runs loadPage again. The back key walks back through the web view's history before
 * leaving the activity, and onDestroy detaches and destroys the web view.
 */
package com.obvoto.careasy.baselib.base.helpcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.MyX5WebView;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 帮助中心.视频播放页面
 */

public class WebX5PlayerActivity extends BaseActivity {

    private MyX5WebView webView;

    private String url;

    /**
     * Holds the result of the latest network check; loadPage refreshes it on each call and is its
     * only reader.
     */
    private boolean networkAvailable;

    private String title;

    private RelativeLayout rootLayout;

    private LinearLayout retryLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helpcenter_web_content_activity);
        readIntent();
        initTitle();
        initViews();
        loadPage();
    }

    private void loadPage() {
        networkAvailable = NetworkUtil2.isNetworkAvailable(this);
        if (networkAvailable) {
            retryLayout.setVisibility(View.GONE);
            if (!JsonUtils.isEmpty(url)) {
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    webView.loadUrl("http://" + url);
                } else {
                    webView.loadUrl(url);
                }
            } else {
                // An empty or null URL shows the retry layout, and tapping it rechecks but still
                // has no URL to load.
                retryLayout.setVisibility(View.VISIBLE);
            }
        } else {
            retryLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        webView = (MyX5WebView) findViewById(R.id.progressWebView);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_all);
        retryLayout = (LinearLayout) findViewById(R.id.linearLayout);
        // Retrying re-runs the whole network check and load, so a restored connection recovers the
        // page.
        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
            }
        });
        webView.setShowProgress(true);
        // Load errors and HTTP error responses both show the same video error toast after the
        // default handling.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                showToast(getString(R.string.helpcenter_video_error_str));
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                showToast(getString(R.string.helpcenter_video_error_str));
            }
        });
    }

    private void readIntent() {
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
        }
    }

    /**
     * The extras are written under the same keys that readIntent reads.
     */
    public static void start(Context context, String url, String title) {
        Intent starter = new Intent(context, WebX5PlayerActivity.class);
        starter.putExtra("title", title);
        starter.putExtra("url", url);
        context.startActivity(starter);
    }

    private void initTitle() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        String titleStr = "";
        // A null or empty title is shown as "" in the title bar.
        if (!JsonUtils.isEmpty(title)) {
            titleStr = title;
        }
        titleHelper.bindTitleBar(this, titleStr);
    }

    //设置回退
    //覆盖Activity类的onKeyDown(int keyCode, KeyEvent event)方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the web view has history; otherwise the activity's default
        // back handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            // The cache mode stays set on the web view's settings, so after the first in-page
            // back, later loads, retries included, read from cache before the network.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The web view is removed from its parent before loading stops and destroy is called,
            // so destroy runs on a view no longer in the layout.
            rootLayout.removeView(webView);
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
        }
        // super.onDestroy comes after the web view is torn down, so the activity is still alive
        // during that cleanup.
        super.onDestroy();
    }


}
