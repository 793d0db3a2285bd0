/*
 * Shows one web page from the resource server in a ProgressWebView, with JavaScript on and the
 * page scaled to the screen width. onCreate sets the layout, binds the title bar, then configures
 * the view and starts the load; onDestroy detaches the view and tears it down before the base
 * class finishes.
 */
package com.obvoto.careasy.gongfang.activities.account;

import com.obvoto.careasy.baselib.config.ServerConfig;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.view.ProgressWebView;
import com.obvoto.careasy.gongfang.R;

/**
 * 实景预览页面
 */
public class RealViewActivity extends BaseActivity {

    private ProgressWebView webView;      // 地图
    private LinearLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongfang_activity_real_view);
        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.gongfang_real_view));
    }

    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.linearLayout);
        webView = (ProgressWebView) findViewById(R.id.webView);
        // 设置WebView属性，能够执行JavaScript脚本
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true); // 调节到适合的大小
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        // initViews runs from onCreate on the UI thread, so runOnUiThread runs this load at once
        // rather than queueing it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(ServerConfig.resourceServerUrl + "/allMap/wj/index.html");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // webView is only assigned in initViews, so this check skips the teardown when onCreate
        // never got that far.
        if (webView != null) {
            // The view is taken out of its parent first, because a WebView should be destroyed
            // only once it is detached from the window.
            rootLayout.removeView(webView);
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false); // 关闭JS
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }
}
