/*
 * Displays a web page in an X5 web view and gives it a location API backed by the device location
 * client. Each time the page reports a title, an injected script defines window.em. Its
 * getLocation calls the native getLocation bridged as "mlem", and its notify forwards pushed fixes
 * to a callback the page registered. The location client starts after the page load begins; it
 * writes every fix into the shared locationJson and pushes it through window.em.notify, while the
 * page can also read the same object on demand. onDestroy tears down the web view, then
 * unregisters and stops the location client.
 */
package com.obvoto.careasy.organaffairs.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.MyX5WebView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.organaffairs.utils.CoordinateOffsetUtils;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class OrganAffairsWebContentActivity extends BaseActivity {

    private MyX5WebView webView;
    private LinearLayout errorLayout;
    private String pageUrl;
    private boolean connected;
    private String title;
    private RelativeLayout rootLayout;
    private LocationClient locationClient;
    /**
     * Created with the activity and used for both registering and unregistering; it is set to null
     * in onDestroy.
     */
    private LocationReceiver locationListener = new LocationReceiver();
    /**
     * Shared between the location callback, which overwrites its keys with each fix, and
     * getLocation, which serialises it for the page. It starts empty.
     */
    private JSONObject locationJson = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.organaffairs_workplate_web_content_activity);

        initData();
        initTitle();
        initViews();
        loadPage();
        // Runs after loadPage, so webView already exists when the first fix calls
        // evaluateJavascript on it.
        startLocation();
    }

    private void startLocation() {

        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        // The options ask for repeating high-accuracy fixes (scan span 3000) using GPS, in the
        // "bd09ll" coordinate type, with address, description and nearby POI list. Only latitude,
        // longitude, speed and address are passed on to the page.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(3000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);

        locationClient.setLocOption(option);
        locationClient.start();

    }
    private void loadPage(){
        connected = NetworkUtil2.isNetworkAvailable(this);
        if(connected)
        {
            errorLayout.setVisibility(View.GONE);
            //为webView添加Js接口，并设置数据回调原型
            webView.addJavascriptInterface(this, "mlem");
            // Remote debugging of web contents is switched off before the page loads.
            webView.setWebContentsDebuggingEnabled(false);

            webView.getSettings().setDomStorageEnabled(true);

            // The script is evaluated on every title change, so each new page in the view gets a
            // fresh window.em. This also resets locationChangeCallback to null until the page
            // calls getLocation again with onLocationChanged.
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView v, String title) {

                    // window.em.getLocation reads mlem.getLocation synchronously. Before the first
                    // fix the native side returns "{}", which is a truthy string, so success
                    // receives an empty object and fail is not called. checkJsApi reports only
                    // getLocation, dingAuthFunc and getClientInfo as available, and ready calls
                    // its callback at once.
                    webView.evaluateJavascript("\n" +
                            "window.em = {\n" +
                            "    locationChangeCallback: null,\n" +
                            "\n" +
                            "    notify: function(json){\n" +
                            "        if(window.em && window.em.locationChangeCallback){\n" +
                            "            \n" +
                            "            window.em.locationChangeCallback(JSON.parse(json));\n" +
                            "        }\n" +
                            "    },\n" +
                            "    getLocation: function (option) {\n" +
                            "        var json = mlem.getLocation();\n" +
                            "        if(option.onLocationChanged){\n" +
                            "            window.em.locationChangeCallback = option.onLocationChanged;\n" +
                            "        }\n" +
                            "        \n" +
                            "        if (!!json) {\n" +
                            "            option.success(JSON.parse(json));\n" +
                            "        } else {\n" +
                            "            option.fail({\n" +
                            "                errMsg: \"获取定位失败\"\n" +
                            "            })\n" +
                            "        }\n" +
                            "    },\n" +
                            "    getClientInfo:function(option){\n" +
                            "option.success('');\n" +
                            "    },\n" +
                            "    checkJsApi: function (func) {\n" +
                            "        return \"getLocation\" == func || \"dingAuthFunc\" == func || \"getClientInfo\" == func;\n" +
                            "    },\n" +
                            "    dingAuthFunc: function () {\n" +
                            "        return true;\n" +
                            "    },\n" +
                            "    ready: function (cb) {\n" +
                            "        cb();\n" +
                            "    }\n" +
                            "}\n" +
                            "\n", new ValueCallback<String>() {
                        // The result of the evaluation is not used.
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });

                }
            });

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
     * Called by the injected window.em.getLocation on a bridge thread. Returns the latest stored
     * fix as JSON text, or "{}" if no fix has arrived yet.
     */
    @JavascriptInterface
    public String getLocation(){
        return locationJson.toString();
    }
    private void initViews() {
        webView = (MyX5WebView) findViewById(R.id.progressWebView);
        WebSettings webSettings =  webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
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
    }

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, OrganAffairsWebContentActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    private void initTitle() {
        // A missing or empty title becomes empty title bar text.
        new ActionBarTitleHelper().bindTitleBar(this, JsonUtils.isEmpty(title) ? "" : title);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first, loading earlier pages from cache where possible,
        // before falling through to closing the activity.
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
           // The web view is detached from its parent, stopped, and stripped of script, history
           // and child views; only then is it destroyed.
           rootLayout.removeView(webView);
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();

        }
        if(null != locationClient){
            // Unregistering before stop means no further fix reaches a listener that would call
            // into the destroyed web view.
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
            locationListener = null;
            locationClient = null;

        }
        super.onDestroy();
    }
    private class LocationReceiver extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            try {
                // transformOffset returns latitude at index 0 and longitude at index 1; these
                // replace the raw values from the fix.
                double[] latLng = CoordinateOffsetUtils.transformOffset(location.getLatitude(), location.getLongitude());
                locationJson.put("latitude",latLng[0]);
                locationJson.put("longitude",latLng[1]);
                locationJson.put("speed",location.getSpeed());
                // Keys are overwritten in place, so locationJson always holds only the latest fix.
                locationJson.put("address",location.getAddrStr());

                // 把定位数据作为 JSON 字符串传给页面
                webView.evaluateJavascript("window.em && window.em.notify(" + JSONObject.quote(locationJson.toString()) + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


}
