/*
 * Shows the green car web page in a ProgressWebView, with the stored token as a query parameter
 * and the application's session data as a cookie. Location permission is requested first. The page
 * is built once that request returns, or at once if the permission is already granted. The page
 * controls native behaviour through the URLs it opens: "Close" and "Return" decide what back does,
 * "Jump" URLs with a title change the title bar instead of navigating, and map-app links go to an
 * external app.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.greencar.activity;

import com.obvoto.careasy.baselib.config.ServerConfig;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.ProgressWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class GreenCarActivity extends BaseActivity {

    private ProgressWebView webView;
    private String token;
    /**
     * The back-button instruction from the latest overridden navigation: "Close", "Return" or
     * empty.
     */
    private String action;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.car_easy_greencar);

        readToken();
        initTitleBar();
        // Must run before initWebView, which dereferences webView.
        initViews();

        // Only coarse location is checked. When it is missing, coarse and fine are both requested
        // with request code 1, which onRequestPermissionsResult matches.
        int permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        } else {
            initWebView();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: // 定位权限请求结果
                // The page loads whether or not the permission was granted, because grantResults
                // is not inspected.
                initWebView();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void readToken() {
        // The token is empty when absent, and the page URL then carries an empty token value.
        token = CommonUtils.getPreferences(this, "user_info_car").getString("token", "");
        Log.d("zkml", "token--1>" + !TextUtils.isEmpty(token));
    }


    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.publicMoreFour));
        titleView = actionBarTitleHelper.getTitleView();
    }

    @Override
    public void onBackPressed() {
        // "Return" steps back in web history; "Close" and any other value finish the activity.
        if (!TextUtils.isEmpty(action) && "Return".equals(action)) {
            webView.goBack();
        } else if (!TextUtils.isEmpty(action) && "Close".equals(action)) {
            finish();
        } else {
            finish();
        }
    }

    private void initViews() {
        webView = findViewById(R.id.webView1);
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setGeolocationEnabled(true);
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        // 使用localStorage则必须打开
        settings.setDomStorageEnabled(true);
        // 开启database storage API功能
        settings.setDatabaseEnabled(true);
        // 设置定位数据库路径
        settings.setGeolocationDatabasePath(dir);
        webView.setWebViewClient(new WebViewClient() {

            // From API 24 the framework calls this overload. Its default implementation delegates
            // to the String overload below, so both paths share that handling.
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Log.d("zkml", "url--5>" + request.getUrl().toString());
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("zkml", "url--1>" + url);
                try {
                    // Map-app links open externally. If no app handles one, the exception is
                    // swallowed and the WebView still does not load it.
                    if (url.startsWith("baidumap://")) {
                        Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }

                } catch (Exception e) {
                    return true;
                }
                // Each overridden navigation resets action, so only the latest URL counts; a URL
                // containing both words is treated as "Close".
                if (url.contains("Close")) {
                    action = "Close";
                } else if (url.contains("Return")) {
                    action = "Return";
                } else {
                    action = "";
                }
                // Jump URLs never load and only update the title when there is one. Other URLs
                // load here, and returning true stops the WebView from loading them a second time.
                if (url.contains("Jump")) {
                    if (url.contains("title")) {
                        String title;
                        try {
                            // Decoding the whole URL first makes the extracted title readable
                            // text.
                            final String s = URLDecoder.decode(url, "utf-8");
                            title = extractTitle(s);
                            titleView.setText(title);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d("zkml", "url--2>" + url);
                super.onPageStarted(view, url, favicon);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                Log.d("zkml", "url--3>" + url);
                // Only logs; the default returns null, so the WebView fetches the resource itself.
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("zkml", "url--4>" + url);
                super.onPageFinished(view, url);
            }
        });

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Only http and https download links go to an external viewer; other schemes are
                // ignored.
                if( url != null && (url.startsWith("http://") || url.startsWith("https://")) ) {
                    startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
        // The cookie is set for the page URL without the token query, which the load below adds.
        syncCookie(this, ServerConfig.greenCarServerUrl + "/#/energy-rental/map-picking");
        webView.loadUrl(ServerConfig.greenCarServerUrl + "/#/energy-rental/map-picking" + "?token=" + token);
    }

    /**
     * Returns the text after "title" plus one separator character, up to the next '&' or the end;
     * for example "...Jump&title=Home&x=1" gives "Home". The only caller passes strings containing
     * "title".
     */
    public static String extractTitle(String str) {
        int index = 0;
        int end;
        if (str.contains("title")) {
            index = str.indexOf("title");
            char[] ch = str.toCharArray();
            // 标题取到下一个 '&' 为止，没有则取到末尾
            end = ch.length;
            for (int i = index; i < ch.length; i++) {
                if (ch[i] == '&') {
                    end = i;
                    break;
                }
            }
        } else {
            end = 0;
        }
        return str.substring(index + 6, end);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the page has history, the back key steps back and is consumed here; otherwise
        // default handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void syncCookie(Context context, String url) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Clearing first drops cookies left from earlier pages before the session value is
        // written.
        cookieManager.removeAllCookie();
        Log.d("info_headers", "session2: " + (CarEasyApplication.getInstance().getExtra() != null));
        // The application's extra string becomes the cookie for this URL; the logs only record
        // whether values exist.
        cookieManager.setCookie(url, CarEasyApplication.getInstance().getExtra());
        Log.d("zkml", "session3: " + (cookieManager.getCookie(url) != null));
        // Flushes the cookie store so that the cookie is in place before the page loads.
        CookieSyncManager.getInstance().sync();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // WebView timers are process-wide, so pausing and resuming them affects every WebView in
        // the app.
        webView.resumeTimers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.pauseTimers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //务必在销毁Activity的时候清理缓存
        webView.clearCache(true);
    }
}
