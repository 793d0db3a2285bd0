/*
 * Shows a driver's yearly report page in a WebView, built from the stored auth_id and the resource
 * server URL. onCreate runs initViews, then readReportUrl, then loadReport, so the URL exists
 * before the first load. When there is no network, an offline panel is shown, and tapping it
 * retries the load. A download button asks for storage permission and then saves the WebView as a
 * picture. The activity also pins the font scale through getResources and attachBaseContext, and
 * it forwards lifecycle calls and the back key to the WebView.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.maintab.activity;

import com.obvoto.careasy.baselib.config.ServerConfig;
import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.mysetting.utils.SavePhotoUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.PermissionHelper;
import com.obvoto.careasy.baselib.library.utils.statusbar.TranslucentStatusBar;
import com.obvoto.careasy.baselib.view.ProgressWebView;

import java.text.ParseException;

public class WorktableSummaryActivity extends BaseActivity {

    private WebView            webView;
    private LinearLayout        offlineLayout;
    //下载
    private SavePhotoUtils savePhotoUtils;
    private ImageView download_image;
    private Context context;
    //判断是否联网
    private boolean networkAvailable;

    private String authId;
    private Bitmap cachedBitmap;
    private String reportUrl;
    private SharedPreferences prefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        useTransparentStatusBar = false;
        useStatusBarColor = false;
        // Applied before super.onCreate, together with the two flags above.
        TranslucentStatusBar.apply(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worktable_summary);
        context = this;

        initViews();
        readReportUrl();
        loadReport();
    }
    /**
     * 读取当前司机的 auth_id，并拼接年度报告地址
     */
    private void readReportUrl() {
        prefs = CommonUtils.getSharedPreferences(context, "user_info_car");
        // A missing auth_id gives "", so the URL ends with "driverId=".
        authId = prefs.getString("auth_id", "");
        reportUrl = ServerConfig.resourceServerUrl + "/driver/yearReport?driverId="+authId;
    }

    private void initViews() {
        // The cast requires the layout's webView id to be a ProgressWebView.
        webView = (ProgressWebView) findViewById(R.id.webView);
        offlineLayout = (LinearLayout) findViewById(R.id.linearLayout);
        // Tapping the offline panel reruns loadReport, which checks the network again.
        offlineLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadReport();
            }
        });
        download_image = (ImageView) findViewById(R.id.download_image);
        download_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is used; if permission is granted the WebView is saved as a
                // picture, and a ParseException from that is only printed.
                PermissionHelper.requestPermissions2(WorktableSummaryActivity.this, 1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        try {
                            savePhotoUtils = new SavePhotoUtils(WorktableSummaryActivity.this);
                            savePhotoUtils.savePicture(webView);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDenied() {
                        CommonUtils.showToast(context,getString(R.string.download_reminder_content));
                    }
                });
            }
        });
        ImageView back = findViewById(R.id.webview_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadReport() {
        // Kept in a field because onPageFinished reads it later; it reflects the check made when
        // this load started, not the state when the page finishes.
        networkAvailable = NetworkUtil2.isNetworkAvailable(context);
        if (networkAvailable){
            offlineLayout.setVisibility(View.GONE);
            LogUtils.logJson("webUrl",reportUrl);
            WebSettings ws = webView.getSettings();

            // The settings and the WebViewClient are applied again on every retry, not just once.
            ws.setAppCacheEnabled(true);

            ws.setAllowContentAccess(true);
            ws.setAllowFileAccess(true);
            ws.setBuiltInZoomControls(true);// 设置显示缩放按钮
            ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 让网页自适应屏幕宽度

            ws.setUseWideViewPort(true);
            ws.setLoadWithOverviewMode(true);//页面自适应手机屏幕的大小
            ws.setSavePassword(true);
            ws.setSaveFormData(true);// 保存表单数据
            //设置javascript是否可执行
            ws.setJavaScriptEnabled(true);
            ws.setGeolocationEnabled(true);
            ws.setDomStorageEnabled(true);
            webView.requestFocus();
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            webView.setDrawingCacheEnabled(true);

            webView.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading the URL in the same view and returning true keeps link navigation
                    // inside this WebView instead of handing it to another app.
                    view.loadUrl(url);
                    return true;
                }
                //页面加载完成的时候
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (networkAvailable){
                        offlineLayout.setVisibility(View.GONE);
                    } else {
                        offlineLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            webView.loadUrl(reportUrl);
        } else {
            offlineLayout.setVisibility(View.VISIBLE);
        }

    }

    //按下系统返回键

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; only when there is no history does the activity
        // get the key and close.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack(); //goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * 系统约定在 onPause() 的时候停止 webview 执行，
     * 在 onResume() 的时候恢复执行
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // resumeTimers and pauseTimers act on all WebViews in the process, so they are paired
            // across onResume and onPause.
            webView.onResume();
            webView.resumeTimers();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.pauseTimers();
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.clearCache(true);
            webView.destroy();
            // Cleared so the null checks in onResume and onPause skip the destroyed view.
            webView = null;
        }
        if (cachedBitmap != null){
            cachedBitmap.recycle();
        }
    }


    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        /***设置系统字体大小对应的 刻度值*/
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            Configuration config = res.getConfiguration();
            config.fontScale = CommonUtils.getFontScale(); // 设置默认系统字体
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Above N, the font scale is applied through a configuration context passed to
        // attachBaseContext instead of through getResources.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            Configuration config = newBase.getResources().getConfiguration();
            config.fontScale = CommonUtils.getFontScale(); // 设置默认系统字体

            Context context = newBase.createConfigurationContext(config);
            super.attachBaseContext(context);

        } else {
            super.attachBaseContext(newBase);
        }
    }
}
