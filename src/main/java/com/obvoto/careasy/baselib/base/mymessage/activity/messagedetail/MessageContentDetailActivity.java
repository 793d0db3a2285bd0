/*
 * Shows a web page from the "url" extra and, when position is 0, offers an update button if a
 * remote version file reports a newer version code. onCreate reads extras, binds the title, finds
 * views and starts a worker thread (initViews), then loads the page (loadPage). checkVersion
 * fetches and parses the version file on the worker thread and posts the number to the main
 * thread, where showUpdateIfNewer toggles the button and adjustWebViewMargin keeps the page clear
 * of it. The update download reports back through AppUpdateEvent: an error shows a toast,
 * completion starts the installer. onDestroy stops the worker looper, clears pending posts and
 * destroys the WebView.
 */
package com.obvoto.careasy.baselib.base.mymessage.activity.messagedetail;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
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
import com.obvoto.careasy.baselib.base.maintab.common.bean.AppUpdateEvent;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.PackageUtils;
import com.obvoto.careasy.baselib.library.utils.UpdateInfoParser;
import com.obvoto.careasy.baselib.library.utils.update.versioncontrol.installer.UpdateInstaller;
import com.obvoto.careasy.baselib.library.utils.update.versioncontrol.updater.UpdateManager;
import com.obvoto.careasy.baselib.view.ProgressWebView;

import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageContentDetailActivity extends BaseActivity {
    private ProgressWebView webView;
    private RelativeLayout rootLayout;
    private LinearLayout loadingLayout;

    /**
     * Set only in loadPage and read later in onPageFinished.
     */
    private boolean networkConnected;

    private String url;

    /**
     * readIntentExtras overwrites this with -1 when the extra is missing, so the version check
     * runs only if a caller passes 0 explicitly.
     */
    private int position = 0;//position 0 表示消息版本更新
    private String title;
    private String versionUrl;

    private int localVersion;
    private BigButton updateButton;
    private Handler mainHandler;
    private Handler workHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_web_content_detail_activity);
        readIntentExtras();
        initTitle();
        initViews();
        loadPage();
        EventBus.getDefault().register(this);
    }

    private void loadPage() {
        // Saved in a field so the WebViewClient callback can read the value taken here.
        networkConnected = NetworkUtil2.isNetworkAvailable(this);
        if (networkConnected) {
            loadingLayout.setVisibility(View.GONE);

            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setLoadWithOverviewMode(true);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every link is loaded inside this WebView; returning true stops the system
                    // from handling it elsewhere.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // This is the connectivity value taken when loading started, not at page
                    // finish, so the else branch runs only if loadPage has since seen no
                    // network.
                    if (networkConnected) {
                        loadingLayout.setVisibility(View.GONE);
                        checkVersion();
                    } else {
                        loadingLayout.setVisibility(View.VISIBLE);
                        updateButton.setVisibility(View.GONE);
                        adjustWebViewMargin();

                    }
                }
            });
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimetype,
                                            long contentLength) {
                    // Only http and https downloads are handed to an ACTION_VIEW intent; other
                    // schemes are ignored.
                    if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url)));
                    }
                }
            });
            if (!JsonUtils.isEmpty(url)) {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    webView.loadUrl(url);
                } else {
                    webView.loadUrl("http://" + url);
                }
            }
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.GONE);
            adjustWebViewMargin();
        }
    }

    private void initViews() {
        webView = (ProgressWebView) findViewById(R.id.progressWebView);
        loadingLayout = (LinearLayout) findViewById(R.id.linearLayout);
        rootLayout = (RelativeLayout)findViewById(R.id.rl_all);
        // Tapping the no-network layout retries loadPage when a url exists; otherwise it keeps the
        // layout shown and the button hidden.
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!JsonUtils.isEmpty(url)) {
                    loadPage();
                } else {
                    loadingLayout.setVisibility(View.VISIBLE);
                    updateButton.setVisibility(View.GONE);
                    adjustWebViewMargin();
                }
            }
        });

        // Must be found before loadPage runs, because loadPage's offline branch hides this button.
        updateButton = (BigButton) findViewById(R.id.bt_update);

        updateButton.setVisibility(View.GONE);

        // Background thread for the version fetch; its looper is quit in onDestroy.
        HandlerThread thread = new HandlerThread("MessageContentDetailActivity-thread");
        thread.start();
        workHandler = new Handler(thread.getLooper());
        // Created on the main thread here, so it posts results back to the main looper.
        mainHandler = new Handler();
        // First version check, made before the page loads; onPageFinished calls it again on each
        // finished load while connected.
        checkVersion();
    }

    private void checkVersion() {
        // Only the version-update message (position 0) fetches a version or wires the button.
        if (position == 0) {
            workHandler.post(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(MessageContentDetailActivity.this, "user_info_car");
                    localVersion = PackageUtils.getVersionCode(MessageContentDetailActivity.this); //获取本地版本号

                    // If the stored URL is empty or malformed, the URL constructor throws and the
                    // catch leaves the button unchanged.
                    versionUrl = sharedPreferences.getString("versionXmlUrl", "");

                    try {
                        //通过HTTP请求下载
                        URL url = new URL(versionUrl);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setConnectTimeout(5000);
                        connection.setUseCaches(false);

                        //解析流获取更新的信息
                        final int servicecode = Integer.parseInt(UpdateInfoParser.parse(connection.getInputStream()).getVersion());
                        LogUtils.logError("MessageContentDetailActivity", "local:" + localVersion + ",servicecode:" + servicecode);
                        // Views may only be touched on the main thread, so the parsed number is
                        // passed back through mainHandler.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showUpdateIfNewer(servicecode);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Set again on every call, replacing the earlier listener; a click leaves the download
            // to UpdateManager.
            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UpdateManager.getInstance(MessageContentDetailActivity.this).checkUpdate();
                }
            });

        }
    }

    private void showUpdateIfNewer(int serviceCode) {
        // The fetch can finish after the activity starts finishing, so the views are left alone.
        if (isFinishing()) {
            return;
        }

        // E.g. server 12 and local 11 shows the button; 11 and 11 hides it.
        if (serviceCode > localVersion && position == 0) {
            updateButton.setVisibility(View.VISIBLE);
        } else {
            updateButton.setVisibility(View.GONE);
        }
        adjustWebViewMargin();
    }

    private void adjustWebViewMargin() {
        // Assumes the WebView's parent is a RelativeLayout. The margin is in raw pixels and
        // reserves room for the visible button.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        if (updateButton.getVisibility() == View.VISIBLE) {
            params.bottomMargin = 48;
        } else {
            params.bottomMargin = 0;
        }

        webView.setLayoutParams(params);
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            // -1 when absent, which turns off the version check.
            position = getIntent().getIntExtra("position", -1);
            url = getIntent().getStringExtra("url");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (workHandler != null) {
            // Drops queued fetches and quits the worker looper; a fetch already running still
            // finishes, and its result post is dropped or ignored through isFinishing.
            workHandler.removeCallbacksAndMessages(null);
            workHandler.getLooper().quit();
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            // Detached from the layout before stopLoading and destroy.
            rootLayout.removeView(webView);
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
        }
    }


    /**
     * The extras written here are the ones readIntentExtras reads back.
     */
    public static void start(Context context, String url, String title, int position) {
        Intent starter = new Intent(context, MessageContentDetailActivity.class);
        starter.putExtra("title", title);
        starter.putExtra("url", url);
        starter.putExtra("position", position);
        context.startActivity(starter);
    }

    private void initTitle() {
        new ActionBarTitleHelper().bindTitleBar(this, JsonUtils.isEmpty(title) ? "" : title);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back moves through WebView history first, and from then on the page prefers cached
        // copies (LOAD_CACHE_ELSE_NETWORK) over the network.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * POSTING runs this on the poster's thread; priority 1 puts it ahead of default-priority
     * subscribers.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 1)
    public void onReceiveEvent(AppUpdateEvent event) {
        if (null != event) {
            switch (event.getCause()) {
                case ERROR:
                    CommonUtils.showToast(this, getString(R.string.download_error));
                    break;
                case COMPLETED:
                    // Installs with the update info and download task carried by the event.
                    UpdateInstaller.getInstance().install(this, event.getUpdataInfo(), event.getDownloadTask());
                    break;
            }

        }
    }

}
