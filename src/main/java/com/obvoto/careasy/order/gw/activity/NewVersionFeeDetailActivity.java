/*
 * Shows a fee detail page for one order car in a progress web view, building the page address from
 * five string extras passed in through start. onCreate reads the extras, sets the title, wires the
 * views and calls loadPage. loadPage checks connectivity, then either loads the page or shows an
 * offline panel that calls loadPage again when tapped. Each loadPage call writes the
 * networkAvailable flag, and the page-finished callback reads it later. The back key steps back
 * through web history before it closes the activity.
 */
package com.obvoto.careasy.order.gw.activity;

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

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ProgressWebView;

public class NewVersionFeeDetailActivity extends BaseActivity {
    private ProgressWebView webView;
    /***跳转url*/
    private String webUrl;
    /**
     * These five fields are copied from the launching intent and sent unchanged as query
     * parameters of the fee page.
     */
    private String deploySign;
    private String orderCarId;
    private String organId;
    private String carId;
    private String feeType;
    /**
     * Result of the latest connectivity check. loadPage writes it and the page-finished callback
     * reads it.
     */
    private boolean networkAvailable;
    /**
     * Panel shown in place of the page when offline. It also serves as the retry button.
     */
    private LinearLayout offlineLayout;

    /**
     * Entry point for other screens. The bundle keys here must match the keys read in onCreate,
     * and a null argument comes back as null there.
     */
    public static void start(Context context, String deploySign,String orderCarId,String organId,String carId,String feeType){
        Intent intent = new Intent(context,NewVersionFeeDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("deploySign",deploySign);
        bundle.putString("orderCarId",orderCarId);
        bundle.putString("organId",organId);
        bundle.putString("carId",carId);
        bundle.putString("feeType",feeType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.car_easy_re_fee_detail);

        // If the activity starts without extras, all five fields stay null. String concatenation
        // then writes the text null for each of them in the address.
        Bundle bundle1 = getIntent().getExtras();
        if (bundle1 !=null){
            deploySign = bundle1.getString("deploySign");
            orderCarId = bundle1.getString("orderCarId");
            organId = bundle1.getString("organId");
            carId = bundle1.getString("carId");
            feeType = bundle1.getString("feeType");
        }

        // The order matters: loadPage uses webView and offlineLayout, which initViews assigns.
        initTitleBar();
        initViews();
        loadPage();
    }

    private void initTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(this,getString(R.string.fee_details));
    }
    private void initViews() {
        webView = findViewById(R.id.webView1);
        offlineLayout = findViewById(R.id.linearLayout);
        // Tapping the offline panel retries the whole load, including a fresh connectivity check.
        offlineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
            }
        });
    }
    private void loadPage() {
        // Checked on every call, so a retry after the device reconnects takes the online branch.
        networkAvailable = NetworkUtil2.isNetworkAvailable(this);
        if (networkAvailable){
            offlineLayout.setVisibility(View.GONE);

            // Values are appended exactly as stored, in this order. For example, deploySign A and
            // orderCarId 7 give orderFeeUrl?deploySign=A&orderCarId=7&organId=... followed by the
            // other two.
            webUrl = ApiUrls.orderFeeUrl+"?deploySign="+deploySign+"&orderCarId="+orderCarId+"&organId="+organId+"&carId="+carId+"&feeType="+feeType;
            LogUtils.logJson("webUrl",webUrl);
            // JavaScript, a wide viewport and overview mode let the page lay out at its own width
            // and then scale to fit the screen. Single-column layout reflows text to the view
            // width.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setLoadWithOverviewMode(true);
            // Each successful load installs a new client and download listener, replacing the ones
            // from earlier retries.
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    // Reads the flag set by the most recent loadPage. The page only loads in the
                    // online branch, so after a load that started online the panel is hidden.
                    if (networkAvailable){
                        offlineLayout.setVisibility(View.GONE);
                    }else {
                        offlineLayout.setVisibility(View.VISIBLE);
                    }
                }
            });

            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                    // Only http and https downloads are passed to another app through a view
                    // intent. Other schemes, and a null url, are ignored.
                    if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }
            });
            webView.loadUrl(webUrl);
        }else {
            // Offline: nothing is loaded, and the panel stays visible until the user taps it.
            offlineLayout.setVisibility(View.VISIBLE);
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the web history. The default handling runs only when the view has no
        // page to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * These lifecycle overrides only call the superclass and add no behaviour.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
