/*
 * Shows one bus-line notice. The id arrives in the intent extra classLineInfoFromId and is sent to
 * a detail endpoint. The reply's title, publish time and HTML content fill two text views and a
 * WebView. onResume, onPause and onDestroy pass the lifecycle on to the WebView, and start builds
 * the launching intent with the same extra key.
 */
package com.obvoto.careasy.scheduledbus.bus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.busnew.api.ScheduledBusUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * 公告详情
 */

public class BusLineNoticeDetailActivity extends BaseActivity implements HttpRequestTask2.RequestCallback {

    private String noticeId;
    private TextView titleView;
    private TextView timeView;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scheduledbus_notice_detail_activity);
        // Reads the notice id before loadNoticeDetail sends it as a request parameter.
        readIntentExtras();
        setupTitle();
        initViews();
        loadNoticeDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView when the activity is destroyed.
        webView.destroy();
    }

    private void loadNoticeDetail(){
        String configUrl = ApiUrls.busNoticeDetailUrl;
        // The newer notice endpoint is used only when officialCarCode is RENT or SERVICE_CENTER;
        // any other code, null included, keeps the legacy URL.
        if ("RENT".equals(ApiUrls.officialCarCode) || "SERVICE_CENTER".equals(ApiUrls.officialCarCode)) {
            configUrl = ScheduledBusUrls.noticeDetailUrl;
        }
        Map<String, String> map = new HashMap<>();
        // A null id from a missing extra is put into the map as is.
        map.put("classLineInfoFromId",noticeId);
        HttpRequestTask2 requestTask2 = new HttpRequestTask2(this, null);
        requestTask2.setRequestType(0);
        requestTask2.execute(configUrl,map);
        requestTask2.setCallback(this);
    }

    private void initViews(){
        titleView = (TextView) findViewById(R.id.tv_title);
        timeView = (TextView) findViewById(R.id.tv_time);
        webView = (WebView) findViewById(R.id.details_web_view);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // The id is null when the launching intent has no such extra.
        noticeId  = intent.getStringExtra("classLineInfoFromId");
    }

    private void setupTitle(){
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this,getString(R.string.line_notice));
    }

    public static void start(final Context context, String classLineInfoFromId) {
        Intent starter = new Intent(context, BusLineNoticeDetailActivity.class);
        // The key must match the one readIntentExtras reads.
        starter.putExtra("classLineInfoFromId", classLineInfoFromId);
        context.startActivity(starter);
    }

    /**
     * A null result, or any exception thrown while parsing or showing, gives a system-error toast.
     * On success the model string is parsed, its noticeClassLineInfoFromDTO string is parsed
     * again, and the result is handed to showNotice.
     */
    @Override
    public void onResult(Map<String, Object> result, Map<String, String> header) {
			try {
				if (result != null) {
					String resultStatus = (String) result.get("result");
					String message = (String) result.get("message");
					if (!JsonUtils.isEmpty(resultStatus) && "success".equals(resultStatus)) {
						String str = (String) result.get("model");
						Map<String, Object> strMap = JsonUtils.parseMap(str);
						String noticeClassLineInfoFromDTO = (String) strMap.get("noticeClassLineInfoFromDTO");
						Map<String, Object> strDTO = JsonUtils.parseMap(noticeClassLineInfoFromDTO);
						showNotice(strDTO);
					} else {
						// Otherwise the server message is shown unless it is empty or the literal
						// text null.
						if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
							CommonUtils.showToast(BusLineNoticeDetailActivity.this, message);
						}
					}
				} else {
					CommonUtils.showToast(this, getResources().getString(R.string.system_error));
				}
			}catch (Exception e){
				e.printStackTrace();
				CommonUtils.showToast(this, getResources().getString(R.string.system_error));
			}
    }

    private void showNotice(Map<String, Object> map){
        String title = (String) map.get("title");
        // A missing title or time shows as empty text through nullToEmpty.
        titleView.setText(StringDisplayUtil.nullToEmpty(title));

        String publishTime = (String) map.get("publishTime");
        timeView.setText(StringDisplayUtil.nullToEmpty(publishTime));

        String contentString = (String) map.get("contentString");
        // A missing or empty body loads an empty page rather than passing null to the WebView.
        contentString = TextUtils.isEmpty(contentString) ? "" : contentString;
        // The content is loaded as an HTML string in UTF-8, with no base URL and no history URL.
        webView.loadDataWithBaseURL(null, contentString, "text/html", "utf-8", null);
    }

}
