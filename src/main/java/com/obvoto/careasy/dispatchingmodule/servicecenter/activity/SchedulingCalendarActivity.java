/*
 * Shows a scheduling calendar web page in a ProgressWebView, for either one car or one driver,
 * using values passed in the launching intent. onCreate reads the extras into fields, binds the
 * title bar and looks up the views, then calls loadWebPage. loadWebPage checks the network,
 * configures the WebView and loads a URL built from the extras and the saved login token. When
 * there is no network, a loading layout is shown instead, and tapping it calls loadWebPage again.
 * onDestroy detaches and destroys the WebView.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ProgressWebView;
import com.obvoto.careasy.R;

public class SchedulingCalendarActivity extends BaseActivity {

    private ProgressWebView webView;
    private LinearLayout loadingLayout;
    private RelativeLayout rootLayout;
    /**
     * Filled only from the intent extras; a non-empty carNo selects the car form of the page URL,
     * otherwise the driver fields are used.
     */
    private String carNo, carId, driverId, driverName;

    /**
     * Reassigned on every loadWebPage call and read again later inside onPageFinished, so it holds
     * the result of the most recent network check.
     */
    private boolean hasNetwork;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatching_scheduling_calendar_activity);
        // The extras must be read and the views found before loadWebPage runs, since it builds the
        // URL from these fields and calls methods on webView and loadingLayout.
        readIntentExtras();
        initTitle();
        initViews();
        loadWebPage();
    }

    /**
     * 跳转到排班日历
     */
    public static void start(Context context, String carNo, String carId, String driverId, String driverName) {
        // The extra keys here must match the ones read in readIntentExtras; callers with only a
        // car can pass empty driver values.
        Intent intent = new Intent(context, SchedulingCalendarActivity.class);
        intent.putExtra("carNo", carNo);
        intent.putExtra("carId", carId);
        intent.putExtra("driverId", driverId);
        intent.putExtra("driverName", driverName);
        context.startActivity(intent);
    }


    private void readIntentExtras() {
        carNo = getIntent().getStringExtra("carNo");
        carId = getIntent().getStringExtra("carId");
        driverId = getIntent().getStringExtra("driverId");
        driverName = getIntent().getStringExtra("driverName");
    }


    private void initViews() {
        webView = findViewById(R.id.progressWebView);
        rootLayout = findViewById(R.id.rl_all);
        loadingLayout = findViewById(R.id.linearLayout);

        // Acts as a retry button: loadingLayout is made visible only when no network was found,
        // and a tap re-runs the whole load.
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWebPage();
            }
        });
    }

    /**
     * 加载具体的WebView网页
     */

    private void loadWebPage() {

        hasNetwork = NetworkUtil2.isNetworkAvailable(this);

        if (hasNetwork) {
            loadingLayout.setVisibility(View.GONE);

            // These settings, the WebViewClient and the DownloadListener are applied again on each
            // successful retry, replacing the earlier ones.
            webView.getSettings().setJavaScriptEnabled(true);        //允许使用js

            //缩放操作
            webView.getSettings().setUseWideViewPort(true);                                     //支持viewport标签
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  //支持内容的重新布局
            webView.getSettings().setLoadWithOverviewMode(true);                                //缩放至屏幕大小

            //如果不设置WebViewClient，请求会跳转系统浏览器
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    // Loading the link here and returning true keeps every navigation inside this
                    // WebView.
                    webView.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    // Reads the field when the page finishes, not when the client was created, so
                    // a later offline check brings the retry layout back.
                    if (hasNetwork) {
                        loadingLayout.setVisibility(View.GONE);
                    } else {
                        loadingLayout.setVisibility(View.VISIBLE);
                    }
                }
            });

            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    //http、https下载链接交给系统打开
                    if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url)));
                    }
                }
            });

            // A missing token becomes an empty string and is still appended as an empty token
            // parameter.
            String token = CommonUtils.getSharedPreferences(this, "user_info_car").getString("token", "");
            String url = "";
            // Parameters are appended with "&" directly after driverDutyH5Url. For example, carNo
            // "A 12" is added as "&carNo=A%2012", because Uri.encode turns the space into %20.
            if (!JsonUtils.isEmpty(carNo)) {
                // Cloud deployments pass the cloud server URL and the organ id as deploySign;
                // local ones pass the local server URL and the user id. The values are URL-encoded
                // before being joined in.
                url = CommonUtils.isHostedApp() ? ApiUrls.driverDutyH5Url + "&carId=" + Uri.encode(carId) + "&carNo=" + Uri.encode(carNo) + "&token=" + Uri.encode(token) + "&url=" + Uri.encode(CarEasyApplication.serviceCenterServerUrl)
                        + "&deploySign=" + ApiUrls.currentOrganId : ApiUrls.driverDutyH5Url + "&carId=" + Uri.encode(carId) + "&carNo=" + Uri.encode(carNo) + "&token=" + Uri.encode(token) + "&url=" + Uri.encode(CarEasyApplication.serviceCenterServerUrl)
                        + "&deploySign=" + ApiUrls.currentUserId;
            } else {
                // Driver form: driverId and driverName take the place of carId and carNo, while
                // the token, url and deploySign parameters are the same as in the car form.
                url = CommonUtils.isHostedApp() ? ApiUrls.driverDutyH5Url + "&driverId=" + Uri.encode(driverId) + "&driverName=" + Uri.encode(driverName) + "&token=" + Uri.encode(token) + "&url=" + Uri.encode(CarEasyApplication.serviceCenterServerUrl)
                        + "&deploySign=" + ApiUrls.currentOrganId : ApiUrls.driverDutyH5Url + "&driverId=" + Uri.encode(driverId) + "&driverName=" + Uri.encode(driverName) + "&token=" + Uri.encode(token) + "&url=" + Uri.encode(CarEasyApplication.serviceCenterServerUrl)
                        + "&deploySign=" + ApiUrls.currentUserId;
            }

            webView.loadUrl(url);
        } else {
            // Offline, nothing is loaded, and the visible layout is the only way to try again.
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initTitle() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.scheduling_calendar));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity destroyed before initViews ran. The WebView is removed
        // from rootLayout before it is stopped and destroyed.
        if (webView != null) {
            rootLayout.removeView(webView);
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
