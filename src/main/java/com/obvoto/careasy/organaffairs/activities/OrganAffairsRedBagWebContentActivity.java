/*
 * Shows a web page named by the launching intent's "url" extra in an X5 web view, and lets that
 * page call back into the activity through JavaScript. onCreate reads the intent and the stored
 * phone number, then sets up the views, then calls loadPage. loadPage registers this activity as a
 * script bridge and loads the address, or shows a tap-to-retry error layout instead. The page can
 * ask for the phone number, which comes back through a call to its own script function, or close
 * the activity by passing "luckybag".
 */
package com.obvoto.careasy.organaffairs.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.MyX5WebView;
import com.obvoto.careasy.R;
import com.tencent.smtt.sdk.WebSettings;

public class OrganAffairsRedBagWebContentActivity extends BaseActivity {

    private MyX5WebView webView;
    private LinearLayout errorLayout;
    private String pageUrl;
    private boolean connected;
    private String title;
    private RelativeLayout rootLayout;
    private String phone;
    private SharedPreferences userPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        statusBarColor = R.color.organaffairs_2E8374;
        // Android only accepts window feature requests before any content is set, so this must
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.organaffairs_workplate_web_content_activity);

        // initData must run before loadPage because loadPage reads pageUrl. initWebView must also
        // run first, because loadPage uses webView and errorLayout.
        initData();
        initWebView();

        loadPage();
    }

    private void loadPage() {
        connected = NetworkUtil2.isNetworkAvailable(this);
        if(connected)
        {
            errorLayout.setVisibility(View.GONE);
            //为webView添加Js接口
            webView.addJavascriptInterface(this, "android");
            webView.addJavascriptInterface(this, "scope");


            if(!JsonUtils.isEmpty(pageUrl))
            {
                if(pageUrl.startsWith("http:") || pageUrl.startsWith("https:")) {
                    webView.loadUrl(pageUrl);
                }else{
                    webView.loadUrl("https://" + pageUrl);
                }

            }
            else
            {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from page script. Only the exact text "luckybag" closes the activity; any other
     * value, including null, is ignored.
     */
    @JavascriptInterface
    public void haveParamsFunction(String p1)
    {
        if("luckybag".equals(p1)){
            finish();
        }
    }
    @JavascriptInterface
    public void getPhoneNum(){
        // Bridge methods are called off the UI thread, so the web view call is posted back to it.
        // The page must define a global getPhoneNumResult, which receives the stored phone number
        // as a quoted string, or '' when none was saved.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:getPhoneNumResult('"+phone+"')");
            }
        });
    }
    private void initWebView() {
        webView = (MyX5WebView) findViewById(R.id.progressWebView);
        WebSettings webSettings =  webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(false);


        rootLayout = (RelativeLayout) findViewById(R.id.rl_all);
        errorLayout = (LinearLayout) findViewById(R.id.linearLayout);
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
            }
        });

    }
    private void initData() {
        if(getIntent()!=null)
        {
            pageUrl = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
        }
        // The phone number comes from the "user_info_car" preferences with an empty default, and
        // is read once at creation.
        userPrefs = CommonUtils.getPreferences(this, "user_info_car");
        phone = userPrefs.getString("phone","");
    }

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, OrganAffairsRedBagWebContentActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page's own history first, preferring cached copies of earlier
        // pages. Only when there is nothing to go back to does the default handling close the
        // activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        if (null != webView) {
            webView.destroy();

        }
        super.onDestroy();
    }
}
