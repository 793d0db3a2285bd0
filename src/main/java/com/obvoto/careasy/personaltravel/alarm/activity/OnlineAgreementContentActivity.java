/*
 * Shows an agreement page in a progress web view, using the name and URL of the
 * OnlineAgreementBean that start puts in the launch intent under the key "bean". onCreate reads
 * the bean, sets the title from its name, binds the views and then loads the URL. With no network
 * a retry layout is shown instead, and tapping it runs loadAgreement again. Links open inside the
 * same web view, http and https downloads go to the system, the back key walks the web history
 * first, and onDestroy tears the web view down.
 */
package com.obvoto.careasy.personaltravel.alarm.activity;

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

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineAgreementBean;
import com.obvoto.careasy.baselib.view.ProgressWebView;
import com.obvoto.careasy.personaltravel.R;

/**
 * 个人出行--紧急联系人 协议显示页面
 */
public class OnlineAgreementContentActivity extends BaseActivity {

    /**
     * Read by showTitle and loadAgreement, so getExtraData has to fill it before either runs.
     */
    private OnlineAgreementBean mAgreementBean;
    private RelativeLayout mRlAll;
    private ProgressWebView mWebView;
    private LinearLayout mLinearLayout;

    /**
     * Network state from the latest loadAgreement call; the page-finished callback reads it to
     * decide whether the retry layout shows.
     */
    private boolean hasNetWork;

    /**
     * Flow: getExtraData must run before showTitle and loadAgreement, since both read mAgreementBean;
     * findViews must run before loadAgreement, which touches mLinearLayout and mWebView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_agreement_content_activity);
        getExtraData();
        showTitle();
        findViews();
        loadAgreement();
    }

    /**
     * 刷新页面
     */
    private void loadAgreement() {
        // Checked on every call, so a tap on the retry layout tests connectivity again before
        // anything loads.
        hasNetWork = NetworkUtil2.isNetworkAvailable(OnlineAgreementContentActivity.this);
        if (hasNetWork) {
            mLinearLayout.setVisibility(View.GONE);
            mWebView.getSettings().setJavaScriptEnabled(true);
            // Wide viewport together with overview mode makes the page zoom out to fit the screen
            // width.
            mWebView.getSettings().setUseWideViewPort(true);
            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            mWebView.getSettings().setLoadWithOverviewMode(true);

            mWebView.setWebViewClient(new WebViewClient() {
                // Loads every clicked link in this same web view and returns true, so navigation
                // stays on this screen and builds the history the back key walks.
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    // Uses the flag from the most recent loadAgreement call, not a fresh network
                    // check.
                    if (hasNetWork) {
                        mLinearLayout.setVisibility(View.GONE);
                    } else {
                        mLinearLayout.setVisibility(View.VISIBLE);
                    }
                }
            });

            /**
             * 设置webView监听，当点击下载后执行跳转动作
             */
            mWebView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    // Only http and https URLs are passed to an ACTION_VIEW intent; a null URL or
                    // any other scheme is ignored.
                    if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }
            });

            // With an empty URL nothing is loaded and the web view stays blank while the retry
            // layout is hidden.
            if (!JsonUtils.isEmpty(mAgreementBean.getUrl())) {
                mWebView.loadUrl(mAgreementBean.getUrl());
            }

        } else {
            // Offline, only the retry layout is shown; web view settings and listeners are not
            // touched.
            mLinearLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 绑定布局和监听
     */
    private void findViews() {
        mRlAll = (RelativeLayout) findViewById(R.id.rl_all);
        mWebView = (ProgressWebView) findViewById(R.id.progressWebView);
        mLinearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        // The retry tap reruns loadAgreement, which checks the network again and installs the
        // client and listeners anew.
        mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAgreement();
            }
        });

    }

    /**
     * 获取传递过来的数据实体类
     */
    private void getExtraData() {
        // Null when the intent carries no "bean" extra; showTitle and loadAgreement read it right
        // after.
        mAgreementBean = (OnlineAgreementBean) getIntent().getSerializableExtra("bean");
    }


    /**
     * 启动协议内容页面
     */
    public static void start(Context context, OnlineAgreementBean agreementBean) {
        Intent intent = new Intent(context, OnlineAgreementContentActivity.class);
        // Uses the key "bean" that getExtraData reads back as a Serializable.
        intent.putExtra("bean", agreementBean);
        context.startActivity(intent);
    }

    /**
     * 设置标题栏，协议名称为空时关闭页面
     */
    private void showTitle() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        // Binds with an empty title; the agreement name is put on the title view just below.
        actionBarTitleHelper.bindTitleBar(this, "");
        TextView titleMenu = actionBarTitleHelper.getTitleView();

        if (!JsonUtils.isEmpty(mAgreementBean.getName())) {
            titleMenu.setText(mAgreementBean.getName());
        } else {
            // finish() only marks the activity to close, so onCreate still goes on to findViews
            // and loadAgreement.
            finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 改写物理按键——返回的逻辑
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While web history exists, back moves to the previous page; once canGoBack is false
            // the default handling closes the screen.
            if (mWebView.canGoBack()) {
                // 设置H5页面缓存模式
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                // The cache mode set just above stays on the settings for all later loads, so
                // revisited pages come from cache when present.
                mWebView.goBack();
                // Returning true consumes the key so the activity is not closed.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is detached from rl_all, stopped, stripped of JavaScript, history and child
        // views, and destroyed last, since it must not be used after destroy.
        if (mWebView != null) {
            mRlAll.removeView(mWebView);
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }
}
