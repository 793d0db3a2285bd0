/*
 * Shows a web page whose address and title arrive as intent extras set by start(), inside a
 * ProgressWebView. onCreate reads the extras, binds the title bar, finds the views and then calls
 * loadPage. When the network is down, only the retry layout is shown, and tapping it runs loadPage
 * again. Links open inside the same WebView, http(s) downloads go to an ACTION_VIEW intent, and
 * Back walks the WebView history before leaving the screen.
 */
package com.obvoto.careasy.baselib.base.login;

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
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ProgressWebView;

public class PolicyAgreementContentActivity extends BaseActivity {

    private ProgressWebView webView;
    private String title;
    private String url;
    private RelativeLayout rootLayout;
    private LinearLayout retryLayout;
    /**
     * Connectivity as read at the latest loadPage call; onPageFinished uses this stored value and
     * does not check the network again.
     */
    private boolean  networkAvailable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_policy_content_activity);
        // Extras must be read first because initTitleBar uses title and loadPage uses url;
        // initViews must run before loadPage, which touches webView and retryLayout.
        readIntentExtras();
        initTitleBar();
        initViews();
        loadPage();
    }

    private void loadPage() {
        // Checked again on every call, so a retry tap after the connection returns loads the page
        // normally.
        networkAvailable = NetworkUtil2.isNetworkAvailable(this);
        if(networkAvailable){
            retryLayout.setVisibility(View.GONE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);//自适应
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);//自适应屏幕

        //设置webview加载的页面的模式
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(networkAvailable){
                    retryLayout.setVisibility(View.GONE);
                }else{
                    retryLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        //处理文件下载
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Only http and https download links are opened with ACTION_VIEW; null or other
                // schemes are ignored without feedback.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            }
        });

        // With an empty url nothing is loaded, and the retry layout stays hidden because it was
        // set GONE above.
        if(!JsonUtils.isEmpty(url))
            webView.loadUrl(url);
        }else{
            retryLayout.setVisibility(View.VISIBLE);
        }

    }


    private void initViews() {
        webView = (ProgressWebView) findViewById(R.id.progressWebView);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_all);
        retryLayout = (LinearLayout)findViewById(R.id.linearLayout);
        // The whole retry layout is the tap target, and it repeats the full loadPage path,
        // including the network check.
        retryLayout.setOnClickListener(new View.OnClickListener() {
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
     * The extra keys must match the ones readIntentExtras looks up.
     */
    public static void start(Context ct, String titleName, String url) {
        Intent intent = new Intent(ct, PolicyAgreementContentActivity.class);
        intent.putExtra("titleName", titleName);
        intent.putExtra("url", url);
        ct.startActivity(intent);
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, "");
        TextView tv = actionBarTitleHelper.getTitleView();
        // An empty title closes the screen, but finish() only schedules the close, so onCreate
        // still goes on to initViews and loadPage.
        if(!JsonUtils.isEmpty(title)) {
            tv.setText(title);
        }else{
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
            // Back pages are served from cache when possible, and this cache mode stays in effect
            // for later loads too.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(webView != null){
            // The WebView is detached from its parent and stopped before it is cleared and
            // destroyed.
            rootLayout.removeView(webView);
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
        }


    }
}
