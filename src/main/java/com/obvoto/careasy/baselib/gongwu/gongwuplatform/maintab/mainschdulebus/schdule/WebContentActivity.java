/*
 * Shows one web page in an X5-based WebView under a title bar, taking the page address and title
 * from launch extras. onCreate reads the extras, binds the title, finds the views, loads the page
 * and logs a statistics event. With no network or no address, an error layout is shown, and
 * tapping it retries the load. Back presses walk the web history before leaving, and onDestroy
 * detaches and tears down the WebView.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.maintab.mainschdulebus.schdule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.MyX5WebView;

import java.util.HashMap;

public class WebContentActivity extends BaseActivity {
    private String url;
    private LinearLayout errorLayout;
    private String title;
    private MyX5WebView webView;
    private RelativeLayout rootLayout;
    private boolean networkAvailable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workplate_web_content_activity);
        readIntentExtras();
        initTitleBar();
        // findViews must run before loadPage, which uses webView and errorLayout.
        findViews();
        loadPage();
        HashMap<String, String> map = new HashMap<>();
        map.put("页面标题", title);
        map.put("页面地址", url);
        StatService.onEvent(this, "goBanner", getString(R.string.go_banner), 1, map);
    }

    private void loadPage() {
        networkAvailable = NetworkUtil2.isNetworkAvailable(this);
        if(networkAvailable){
            errorLayout.setVisibility(View.GONE);
            if(!JsonUtils.isNullOrEmpty(url)){
                if(url.startsWith("http:")||url.startsWith("https:")){
                    webView.loadUrl(url);
                }else{
                    webView.loadUrl("http://" + url);
                }
            }else{
                errorLayout.setVisibility(View.VISIBLE);
            }
        }else{
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void findViews() {
        webView = (MyX5WebView) findViewById(R.id.progressWebView);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_all);
        errorLayout = (LinearLayout) findViewById(R.id.linearLayout);
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPage();
            }
        });
        webView.setShowProgress(true);
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
        }
    }

    /**
     * Entry point for other screens. Both extras may be null; readIntentExtras stores them as they
     * are, and initTitleBar replaces a null or empty title with an empty one.
     */
    public static void launch(Context context, String url,String title) {
        Intent intent = new Intent(context, WebContentActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
    private void initTitleBar(){
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this,
                !JsonUtils.isNullOrEmpty(title) ? title : "");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page history. Only when there is none does the activity
        // handle the key and close.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.getSettings().setCacheMode(1);
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its layout and has its loading stopped, JavaScript turned
        // off and history cleared before destroy is called.
        if (null != webView) {
            rootLayout.removeView(webView);
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }
}
