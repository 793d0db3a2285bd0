/*
 * Hosts a web page in a ProgressWebView and lets that page's JavaScript call this activity.
 * onCreate reads the "mUrl" extra, appends a query built from stored user preferences and the
 * deploy mode, and loads it with opener=0. share rebuilds the same query and sends it as text with
 * opener=1. saveToPhone stores a link in fullurlStr and either saves a QR image of it at once or
 * first asks for storage permission, with onRequestPermissionsResult finishing the save.
 * initWebView must run before loadPage and applyTopMargin, because it assigns the webView and
 * topLayout they use.
 */
package com.obvoto.careasy.baselib.gongwu;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.mysetting.utils.SavePhotoUtils;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.QrCodeUtils;
import com.obvoto.careasy.baselib.library.utils.PackageUtils;
import com.obvoto.careasy.baselib.library.utils.ScreenshotHelper;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.view.ProgressWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 各个权限人显示不同的管理页面
 */

public class H5SummaryActivity extends BaseActivity{

    //上下空布局
    private RelativeLayout topLayout;
    /**
     * Assigned in initWebView and released in onDestroy.
     */
    private ProgressWebView webView;

    /**
     * Opened in onCreate. share reads it too, so it relies on onCreate having run.
     */
    private SharedPreferences sp;

    /**
     * applyStatusBar reads this flag to choose between the given color and a transparent bar.
     * lightStatusBarIcons adds dark status bar icons from Android 6.0.
     */
    protected boolean useStatusBarColor2 = true;//设置是否使用状态栏颜色
    protected boolean lightStatusBarIcons = true;
    private SavePhotoUtils savePhotoUtils;

    /**
     * str is rebuilt by both onCreate and share. urlStr holds the base address from the intent
     * extra.
     */
    private String str = "";
    private String urlStr="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes ahead of
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        useStatusBarColor = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_h5_main_activity);
        applyStatusBar(R.color.white);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        if(getIntent() != null) {
            urlStr = getIntent().getStringExtra("mUrl");
        }

        initWebView();
        applyTopMargin();

        String appName = PackageUtils.getAppName(this);
        sp = CommonUtils.getPreferences(this, "user_info_car");
        String userRealName = sp.getString("applyUserRealName", "");
        // Only the exact stored value "YES" maps to "true". A missing key falls back to "NO" and
        // becomes "false".
        String isDriver = sp.getString("isdriver", "NO");
        String isDiaodu = sp.getString("isdiaodu", "NO");
        String isDriverInfo = "false";
        String isDiaoduInfo = "false";
        if("YES".equals(isDriver)) {
            isDriverInfo = "true";
        }
        if("YES".equals(isDiaodu)) {
            isDiaoduInfo = "true";
        }
        String userId = sp.getString("userid", "");
        String deploySign = "";
        // The deploy sign is chosen in order: city deploy first, then organ deploy, otherwise the
        // current user id.
        if(CommonUtils.isCityDeploy()) {
            deploySign = ApiUrls.currentCity;
        }else if(CommonUtils.isOrganDeploy()) {
            deploySign = ApiUrls.currentOrganId;
        }else{
            deploySign = ApiUrls.currentUserId;
        }
        // Only the app name and real name are URL-encoded. If encoding throws, both keep their raw
        // text. The other parameters are appended as they are.
        try {
            appName = URLEncoder.encode(appName, "UTF-8");
            userRealName = URLEncoder.encode(userRealName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The query order is appName, isDispatch, isDriver, userId, userName and deploySign,
        // appended after urlStr with "?".
        str = urlStr+"?appName=" + appName + "&isDispatch=" + isDiaoduInfo + "&isDriver=" + isDriverInfo + "&userId=" + userId + "&userName=" + userRealName + "&deploySign=" + deploySign;

        // opener=0 marks the in-app load, while share sends opener=1.
        loadPage(str + "&opener=0");
        savePhotoUtils = new SavePhotoUtils(this);
    }

    /** 加载页面 */
    private void loadPage(String url) {
        // The same object is also registered as "AndroidWebView" in initWebView, so page scripts
        // can reach these methods under either name. It is added before loadUrl so the first page
        // already sees it.
        webView.addJavascriptInterface(this, "scope");
        webView.loadUrl(url);
    }

    /**
     * Callers pass the base address, which onCreate reads back from the "mUrl" extra.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, H5SummaryActivity.class);
        intent.putExtra("mUrl", url);
        context.startActivity(intent);
    }



    /**链接地址*/
    private String fullurlStr = "";
    /**
     * Encodes fullurlStr into a QR bitmap with size argument 300 and saves it under a name built
     * from bitmap.toString() plus ".JPEG". An empty link does nothing.
     */
    public void saveQrCode() {
        Bitmap bitmap = null;
        if(!JsonUtils.isEmpty(fullurlStr)){
            bitmap = QrCodeUtils.createQrCode(fullurlStr, 300);
            savePhotoUtils.saveBitmap(bitmap, bitmap.toString()+".JPEG");
        }
    }

    /**
     * Called by page script with the link to encode. Android runs JavascriptInterface methods on a
     * WebView background thread, not the UI thread.
     */
    @JavascriptInterface
    public void saveToPhone(String s) {
        fullurlStr = s;
        // Before Android 6.0 the permission is granted at install time, so the save runs at once.
        // Request code 2 must match the case in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(H5SummaryActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(H5SummaryActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            } else {

                saveQrCode();
            }
        } else {

            saveQrCode();
        }

    }

    @JavascriptInterface
    public void finishPage(){
        finish();
    }

    /**
     * Builds the same query as onCreate and overwrites str with it. Unlike onCreate, an encoding
     * failure here leaves the app name and user name empty rather than raw.
     */
    @JavascriptInterface
    public void share(){
        //添加分享功能

        String appName = PackageUtils.getAppName(this);
        String encodedAppName = "";
        String userRealName;
        try {
            encodedAppName = URLEncoder.encode(appName, "UTF-8");
            userRealName = URLEncoder.encode(sp.getString("applyUserRealName", ""), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            userRealName = "";
        }
        String isDriver = sp.getString("isdriver", "NO");
        String isDiaodu = sp.getString("isdiaodu", "NO");
        String isDriverInfo = "false";
        String isDiaoduInfo = "false";
        if("YES".equals(isDriver)) {
            isDriverInfo = "true";
        }
        if("YES".equals(isDiaodu)) {
            isDiaoduInfo = "true";
        }
        String userId = sp.getString("userid", "");
        String deploySign = "";
        if(CommonUtils.isCityDeploy()) {
            deploySign = ApiUrls.currentCity;
        }else if(CommonUtils.isOrganDeploy()) {
            deploySign = ApiUrls.currentOrganId;
        }else{
            deploySign = ApiUrls.currentUserId;
        }
        str = urlStr+"?appName=" + encodedAppName + "&isDispatch=" + isDiaoduInfo + "&isDriver=" + isDriverInfo + "&userId=" + userId + "&userName=" + userRealName + "&deploySign=" + deploySign;

        // opener=1 marks the shared copy of the link.
        ScreenshotHelper.shareText(this, str + "&opener=1");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Case 2 falls through into default, which only breaks, so nothing extra happens.
        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The save is wrapped here, so a failure after the grant is printed rather
                    // than thrown from the callback.
                    try {
                        saveQrCode();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    // Permission Denied
                    showPermissionDialog();
                }
            default:
                break;
        }

    }

    /**
     * Both buttons only dismiss the dialog. setCancelable(false) stops back or outside touches
     * from closing it another way.
     */
    private void showPermissionDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.zkml_image_selector_reminder_title));
        builder.setMessage(getString(R.string.zkml_image_selector_reminder_content));
        builder.setNegativeButton(getString(R.string.zkml_image_selector_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.setPositiveButton(getString(R.string.zkml_image_selector_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });
        builder.show();
    }


    /**
     * From KitKat on, content is laid out under the status bar, so the top layout is pushed down
     * by the status bar height. This replaces its layout params with MATCH_PARENT width and
     * WRAP_CONTENT height.
     */
    private void applyTopMargin() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            topLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置状态栏颜色及字体颜色
     */
    protected void applyStatusBar(int statusBarColor) {
        // On Lollipop and later the content is laid out full screen and the bar is tinted. On
        // Android 6.0 and later the second setSystemUiVisibility call replaces these flags,
        // keeping full-screen layout and adding light-bar icons but dropping LAYOUT_STABLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置状态栏颜色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (useStatusBarColor2) {
                getWindow().setStatusBarColor(getResources().getColor(statusBarColor));
            } else {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        //android6.0以后可以对状态栏文字颜色和图标进行修改
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && lightStatusBarIcons) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }


    /**
     * 初始化webView
     */
    private void initWebView() {
        webView = (ProgressWebView) findViewById(R.id.webView1);
        topLayout = (RelativeLayout) findViewById(R.id.topshow);

        // JavaScript must be on for the registered interface and the page's calls to work.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "AndroidWebView");
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Every link the page follows is loaded in this same WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // Only http and https downloads are passed to an ACTION_VIEW intent. Other schemes and a
        // null address are ignored.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                if(url != null && (url.startsWith("http://") || url.startsWith("https://"))){
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through web history first, switching to a cache-first mode. Only when there
        // is no history does the activity handle back and close.
        if (null != webView && keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                webView.goBack();// 返回前一个页面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its parent before being stopped and destroyed. JavaScript is
        // switched off and history is cleared first.
        if (null != webView) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }

        super.onDestroy();
    }
}
