/*
 * Shows the fee breakdown of a self-drive order as a web page. start packs the deploy sign, order
 * id and fee type into a bundle, and onCreate reads them, sets the title and binds the views.
 * onCreate then calls loadFeeDetail, which builds the page URL from those values and loads it only
 * when the network is available; otherwise it shows a loading layout. Tapping that layout runs
 * loadFeeDetail again, so one method serves both the first load and each retry. The back key walks
 * the web history before leaving, and onDestroy detaches and destroys the web view.
 */
package com.obvoto.careasy.personaltravel.order.activity.selfdriver;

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

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.view.ProgressWebView;

/**
 * 说明:自驾游订单费用明细
 */

public class SelfFeeDetailActivity extends BaseActivity {

    private RelativeLayout webContainer;
    private ProgressWebView webView;
    private LinearLayout loadingLayout;
    private String deploySign;
    private String orderId;
    private String feeType;
    private String webUrl;

    /**
     * Set on each loadFeeDetail call and read later by onPageFinished. The page-finished handler
     * therefore reflects the network state at load time, not at finish time.
     */
    private boolean networkAvailable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_re_fee_detail);
        Bundle bundle = getIntent().getExtras();
        // Without extras, the three fields stay null.
        if (bundle != null) {
            deploySign = bundle.getString("deploySign");
            orderId = bundle.getString("orderId");
            feeType = bundle.getString("feeType");
        }
        initTitleBar();
        initViews();
        loadFeeDetail();
    }

    public static void start(Context context, String deploySign, String orderId, String feeType) {
        Intent intent = new Intent(context, SelfFeeDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("deploySign", deploySign);
        bundle.putString("orderId", orderId);
        bundle.putString("feeType", feeType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void initTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.fee_details));
    }

    private void initViews() {
        webView = (ProgressWebView) findViewById(R.id.webView1);
        webContainer = (RelativeLayout) findViewById(R.id.rl_all);
        loadingLayout = (LinearLayout) findViewById(R.id.linearLayout);
        // The loading layout doubles as a retry button. Each tap re-checks the network and reloads
        // the page.
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFeeDetail();
            }
        });
    }

    private void loadFeeDetail() {
        networkAvailable = NetworkUtil2.isNetworkAvailable(this);
        if (networkAvailable) {
            loadingLayout.setVisibility(View.GONE);
            // Built by plain concatenation. For sign A, order 42 and type B, the base URL gets
            // ?deploySign=A&orderId=42&feeTypeEnum=B appended. A null field appears as the text
            // null.
            webUrl = ApiUrls.selfDriverOrderFeeUrl+"?deploySign="+this.deploySign+"&orderId="+this.orderId+"&feeTypeEnum="+feeType;
            LogUtils.logJson("webUrl", webUrl);
            // Settings, client and download listener are applied again on each retry, which
            // replaces the ones set before.
            webView.getSettings().setJavaScriptEnabled(true); // 设置支持的javascript
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if(networkAvailable){
                        loadingLayout.setVisibility(View.GONE);
                    }else{
                        loadingLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    // Only http and https download links open externally; other schemes are
                    // ignored.
                    if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }
            });
            webView.loadUrl(webUrl);

        } else {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page history. Only when there is no history does the
        // activity handle the key and close.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy()  {
        // The view is removed from its container and stopped before destroy, so it no longer
        // belongs to the layout when its resources are released.
        super.onDestroy();
        if (webView != null) {
            webContainer.removeView(webView);
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
