/*
 * Hosts a full-screen web page for driver training. onCreate sets up the window and status bar,
 * finds the web view and title bar, and then loads the URL passed in the intent extra "mUrl". The
 * page gets this activity as the JavaScript object "scope", so its scan() call requests camera
 * permission and opens the code scanner, and onActivityResult hands the scanned text back to the
 * page's showResult function. Back navigation, from the title bar or the hardware key, walks the
 * web history before leaving the activity, and onDestroy detaches and destroys the web view.
 */
package com.obvoto.careasy.training;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.scan.CaptureLauncher;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.PermissionHelper;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.view.MyX5WebView;

import org.json.JSONObject;

public class DriverTrainingActivity extends BaseActivity {
    //状态栏是否需要变色，默认true，即修改状态栏的颜色，只跟状态栏的颜色绑定
    protected boolean statusBarColored = true;
    //是否改变状态栏字体颜色为黑色 默认true,true为黑色字体，false为白色字体。
    protected boolean lightStatusBar = true;
    private TextView mTvTitle;
    private MyX5WebView mX5WebView;
    private RelativeLayout mRlTitleContainer;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set before super.onCreate so that any use of it in the base onCreate sees false; this
        // activity colours its status bar itself through setStatusBar.
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.training_driver_train_activity);
        setStatusBar(R.color.white);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // initWebView must run before initTitleBar, because initTitleBar sets layout params on
        // mRlTitleContainer, which initWebView looks up; handleIntent runs last so the page loads
        // into a web view that is already configured.
        initWebView();
        initTitleBar();
        handleIntent();
    }


    private void initTitleBar() {
        mTvTitle = (TextView) findViewById(R.id.actionbar_title);
        mTvTitle.setText(getString(R.string.learn_training));

        Button titleBack = (Button) findViewById(R.id.btn_title_back);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Back first steps through the page history, and falls through to the activity's
                // back handling only when there is none.
                if (mX5WebView.canGoBack()) {
                    mX5WebView.goBack();
                } else {
                    onBackPressed();
                }
            }
        });

        Button finish = (Button) findViewById(R.id.btn_title_finish);
        finish.setVisibility(View.VISIBLE);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // setStatusBar lets content draw under the status bar, so the title container gets a top
        // margin equal to the status bar height to stay below it; these full-width, wrap-height
        // params replace whatever params the layout gave it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams param =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            param.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            mRlTitleContainer.setLayoutParams(param);
        }

    }

    //利用这个方法只改变状态栏的颜色，不改变布局颜色
    protected void setStatusBar(int colorId) {
        // On Lollipop and later the layout extends under the status bar, and the bar is tinted
        // with colorId or left transparent when statusBarColored is false; on KitKat only the
        // translucent-status window flag is added, so colorId has no effect there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (statusBarColored) {
                getWindow().setStatusBarColor(getResources().getColor(colorId));
            } else {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        // setSystemUiVisibility replaces the flags rather than merging them, so on Marshmallow and
        // later with lightStatusBar the result is dark status icons plus LAYOUT_FULLSCREEN,
        // without the LAYOUT_STABLE set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && lightStatusBar) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

    }

    private void handleIntent() {
        Intent intent = getIntent();
        // Nothing loads when there is no intent or no extras; a bundle without "mUrl" passes null
        // to loadPage.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mUrl = bundle.getString("mUrl");
                loadPage(mUrl);
            }
        }
    }

    private void initWebView() {
        mX5WebView = (MyX5WebView) findViewById(R.id.webView1);
        mX5WebView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        mRlTitleContainer = (RelativeLayout) findViewById(R.id.topshow);
        try {
            LogUtils.logJson("zkml", "txweb=> " + mX5WebView.getX5WebViewExtension());
            // The video parameters are applied only when the extension object exists; any
            // exception while setting them is printed, and the activity carries on without them.
            if (mX5WebView.getX5WebViewExtension() != null) {
                Bundle data = new Bundle();

                data.putBoolean("standardFullScreen", false);// true表示标准全屏，false表示X5全屏

                data.putBoolean("supportLiteWnd", false);// false：关闭小窗；true：开启小窗

                data.putInt("DefaultVideoScreen", 1);// 1：以页面内开始播放，2：以全屏开始播放
                mX5WebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadPage(String url) {
        //向页面暴露 scope 对象供 js 调用
        mX5WebView.addJavascriptInterface(this, "scope");
        mX5WebView.loadUrl(url);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            // Landscape switches the window to fullscreen and portrait switches it back to forced
            // non-fullscreen; each branch clears the opposite flag first so the two are never set
            // together. Any other orientation value leaves the flags as they are.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                LogUtils.logJson("zkml", "ORIENTATION_LANDSCAPE");
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                LogUtils.logJson("zkml", "ORIENTATION_PORTRAIT");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //扫一扫
    @JavascriptInterface
    public void scan() {
        // Uses permission request code 1 and capture request code 10, and onActivityResult acts
        // only on 10. Denial is ignored, so the page gets no callback in that case.
        PermissionHelper.requestPermissions2(this, 1,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.VIBRATE}, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        CaptureLauncher.startCapture(DriverTrainingActivity.this, 10);
                    }

                    @Override
                    public void onDenied() {

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled scan, is ignored. Missing extras return silently,
        // while an empty result or an exception while reading it shows the scannoerror toast.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            try {
                Bundle extras = data.getExtras();
                if (extras == null) return;
                String code = extras.getString("result");

                if (!TextUtils.isEmpty(code)) {
                    // 扫码结果作为 js 字符串字面量传入，避免注入
                    mX5WebView.loadUrl("javascript:showResult(" + JSONObject.quote(code) + ")");
                } else {
                    showToast(getString(R.string.scannoerror));
                }
            } catch (Exception e) {
                showToast(getString(R.string.scannoerror));
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mX5WebView != null) {
            // The web view is removed from its parent before destroy, and JavaScript is switched
            // off so the page can no longer call into this activity while it is torn down;
            // super.onDestroy runs last.
            ViewParent parent = mX5WebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mX5WebView);
            }
            mX5WebView.stopLoading();
            mX5WebView.getSettings().setJavaScriptEnabled(false);
            mX5WebView.clearHistory();
            mX5WebView.clearView();
            mX5WebView.removeAllViews();
            mX5WebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mX5WebView != null && keyCode == KeyEvent.KEYCODE_BACK && mX5WebView.canGoBack()) {
            // 优先使用缓存
            mX5WebView.getSettings().setCacheMode(1);
            mX5WebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
