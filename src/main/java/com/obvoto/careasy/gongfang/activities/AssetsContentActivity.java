/*
 * Shows a web page in a WebView, taking the page address and title bar text from the launching
 * Intent (see start). loadPage checks connectivity first. When offline it only shows reloadLayout,
 * and tapping that layout calls loadPage again. When online it configures the WebView, keeps link
 * clicks inside the view, hands http/https downloads to an external ACTION_VIEW handler, and loads
 * url. The back key walks the WebView history before leaving the screen, and onDestroy detaches
 * and destroys the WebView.
 */
package com.obvoto.careasy.gongfang.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ProgressWebView;

/**
 * 资产查询详情web页
 */
public class AssetsContentActivity extends BaseActivity {

    private String title;
    private String url;
    private ProgressWebView webView;
    private LinearLayout reloadLayout;
    private RelativeLayout rootLayout;


    /**
     * Order matters: extras must be read before the title bar uses title, and views must be bound
     * before loadPage touches reloadLayout and webView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_policy_content_activity);
        readIntentExtras();
        initTitleBar();
        initViews();
        loadPage();

    }

    /**
     * Written by loadPage and read later by onPageFinished, so the page-finished callback reflects
     * the connectivity seen at the most recent loadPage call.
     */
    private boolean networkAvailable;
    private void loadPage() {
        // Each call, including each reload tap, re-reads connectivity and installs a new
        // WebViewClient and DownloadListener, replacing any earlier ones.
        networkAvailable = NetworkUtil2.isNetworkAvailable(this);
        if (networkAvailable) {
            reloadLayout.setVisibility(View.GONE);
            webView.getSettings().setJavaScriptEnabled(true);//启用js
            webView.getSettings().setUseWideViewPort(true);//将图片调整到适合webview的大小
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
            webView.setWebViewClient(new WebViewClient() {
                //重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading the link in this same view and returning true stops the system from
                    // opening an external browser for in-page links.
                    view.loadUrl(url);
                    //如果不需要其他对点击链接事件的处理返回true，否则返回false
                    return true;
                }

                // networkAvailable is the value captured by the last loadPage call, not
                // rechecked when the page finishes.
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (networkAvailable) {
                        reloadLayout.setVisibility(View.GONE);
                    } else {
                        reloadLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url)));
                    }
                }
            });
            // With a null or empty url, reloadLayout is already hidden and nothing is loaded, so
            // the screen stays blank.
            if (!JsonUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        } else {
            // The WebView is left unconfigured here; settings and listeners are applied only on a
            // later successful loadPage.
            reloadLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        webView = (ProgressWebView) findViewById(R.id.progressWebView);
        rootLayout= (RelativeLayout) findViewById(R.id.rl_all);
        reloadLayout = (LinearLayout) findViewById(R.id.linearLayout);
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
            }
        });
    }


    private void readIntentExtras() {
        title = getIntent().getStringExtra("titleName");
        url = getIntent().getStringExtra("url");
    }

    /**
     * The extra keys "titleName" and "url" must match the ones readIntentExtras reads, or the
     * screen opens with no title and no page.
     */
    public static void start(Context context,String title,String url){
        Intent intent = new Intent(context, AssetsContentActivity.class);
        intent.putExtra("titleName",title);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }

    private void initTitleBar(){
        new ActionBarTitleHelper().bindTitleBar(this, title);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            // The cache mode is switched to prefer cached copies when going back, and it is never
            // reset, so later loads in this WebView also prefer the cache.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(webView != null) {
            // Detaching the WebView from rootLayout before stopping and destroying it lets destroy
            // run on a view with no parent; rootLayout is bound in initViews alongside webView.
            rootLayout.removeView(webView);
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
