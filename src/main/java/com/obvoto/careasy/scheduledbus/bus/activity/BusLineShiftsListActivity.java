/*
 * Shows the scheduled shifts of one bus line together with a rotating notice banner. onCreate
 * reads the line name and id from the extras that start puts in, builds the title bar and views,
 * then sends two requests: the shift list, which this activity's own onComplete handles, and the
 * notice list, which an anonymous callback handles. Shifts are added to shiftList, shown through a
 * new adapter, and the list, no-data and no-network layouts are switched to match. Notices go into
 * lineList, and a background thread sends message 199 to handler every three seconds to step the
 * banner. onDestroy clears running and the queued messages to end the rotation.
 */
package com.obvoto.careasy.scheduledbus.bus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.bus.ActivityCollector;
import com.obvoto.careasy.scheduledbus.bus.adapter.BusLineShiftsAdapter;
import com.obvoto.careasy.scheduledbus.bus.bean.BusLineListBean;
import com.obvoto.careasy.scheduledbus.bus.bean.SingleShiftBean;
import com.obvoto.careasy.scheduledbus.bus.page.AutoVerticalScrollTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 班次列表
 */

public class BusLineShiftsListActivity extends BaseActivity implements HttpRequestTask2.RequestCallback{
    /**
     * Set from the "name" extra, or "" when the key is absent; used as the title and copied onto
     * every shift in the response.
     */
    private String busLineName;
    private String busLineId;

    private ListView listView;
    private RelativeLayout noDataLayout;
    private RelativeLayout noNetLayout;
    private AutoVerticalScrollTextView marqueeView;
    private LinearLayout noticeLayout;
    /**
     * Only ever added to, never cleared, so a repeated response would add to the earlier rows.
     * bindAdapter wraps this same list.
     */
    private List<SingleShiftBean> shiftList = new ArrayList<>();
    /**
     * Replaced as a whole by the notice response; handler and the banner click both index it with
     * noticeIndex % size.
     */
    private List<BusLineListBean> lineList = new ArrayList<>();
    /**
     * Volatile because onDestroy writes it on the main thread while the rotation thread reads it
     * in its loop.
     */
    private volatile boolean running = true;
    /**
     * Ticks since the banner first appeared. The shown notice is noticeIndex % size, so with 3
     * notices after 4 ticks index 1 is shown.
     */
    private int noticeIndex = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before any content is set, or Android throws when the window feature is
        // requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Paired with removeActivity in onDestroy.
        ActivityCollector.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_bus_line_shift_list);

        // Runs first because the title and both requests read busLineName and busLineId. If it
        // calls finish(), the rest of onCreate still runs with null fields: the title falls back
        // to the default and requestShifts skips its request.
        readIntentExtras();
        initTitleBar();
        initViews();
        requestShifts();
        loadNotices();
    }

    /**
     * Asks for notices shown for this specific line. The list is nested: response "model" is a
     * JSON string whose "pageDTO" is a JSON string whose "list" holds the notice array. Any
     * failure shows a toast.
     */
    private void loadNotices() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("showType", "SPEC_LINE");//显示类型
        mapParams.put("classLineId", busLineId);//线路ID
        mapParams.put("export", "NO");
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestMode(2);
        task.execute(ApiUrls.busNoticeListUrl, mapParams);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> response, Map<String, String> headers) {
                try {

                    if (null != response) {
                        String result = (String) response.get("result");
                        String message = (String) response.get("message");
                        // Only the exact result "success" counts; otherwise the server message is
                        // shown unless it is empty or the literal text "null".
                        if (!JsonUtils.isNullOrEmpty(result) && "success".equals(result)) {

                            String model = (String) response.get("model");
                            Map modelMap = JsonUtils.toMap(model);

                            String marqueeModel = (String) modelMap.get("pageDTO");
                            // With no pageDTO the banner is left as it is and no rotation thread
                            // starts.
                            if (!JsonUtils.isNullOrEmpty(marqueeModel)) {
                                Map listModel = JsonUtils.toMap(marqueeModel);
                                String listStr = (String) listModel.get("list");

                                TypeToken<List<BusLineListBean>> type = new TypeToken<List<BusLineListBean>>() {
                                };
                                lineList = JsonUtils.fromJson(listStr, type);

                                showNotices(lineList);


                            }

                        } else {
                            if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                CommonUtils.showToast(BusLineShiftsListActivity.this, message);
                            }
                        }
                    } else {

                        CommonUtils.showToast(BusLineShiftsListActivity.this, getResources().getString(R.string.system_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(BusLineShiftsListActivity.this, getResources().getString(R.string.system_error));
                }
            }
        });
    }
    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * activity. On message 199 it restarts the marquee animations, advances noticeIndex and shows
     * the next title.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 199){
                marqueeView.resetAnimations();
                noticeIndex++;
                marqueeView.setText(lineList.get(noticeIndex % lineList.size()).getTitle());
            }
        }
    };
    /**
     * Acts only on a non-empty list. It shows the first title at once, then starts a thread that
     * sleeps 3000 ms before each message 199, so the first change comes 3 s later. Each call
     * starts another thread.
     */
    private void showNotices(List<BusLineListBean> notices) {
        if (notices!=null && notices.size()>0){
            noticeLayout.setVisibility(View.VISIBLE);
            marqueeView.setText(notices.get(0).getTitle());

            new Thread(){
                @Override
                public void run() {
                    while(running){
                        SystemClock.sleep(3000);
                        handler.sendEmptyMessage(199);
                    }
                }
            }.start();
        }
    }

    private void readIntentExtras(){
        // Keys "name" and "id" match those written by start.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            busLineName = bundle.getString("name", "");
            busLineId = bundle.getString("id", "");
        } else {
            CommonUtils.showToastRes(this, R.string.bus_line_data_error);
            finish();
        }
    }

    private void initTitleBar() {
        findViewById(R.id.btn_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BusLineShiftsListActivity.this.onBackPressed();
            }
        });

        AlwaysMarqueeTextView titleTv = (AlwaysMarqueeTextView)findViewById(R.id.actionbar_title);
        // Uses the bus_line_details string when the name is null or empty.
        titleTv.setText( TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(busLineName))?getResources().getString(R.string.bus_line_details):busLineName);

        findViewById(R.id.station_customization_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusLineStationCustomizationActivity.start(BusLineShiftsListActivity.this);
            }
        });
    }

    private void initViews() {
        listView = (ListView)findViewById(R.id.list_view);
        noDataLayout = (RelativeLayout)findViewById(R.id.no_data_rl);
        noNetLayout = (RelativeLayout)findViewById(R.id.no_net_rl);
        noticeLayout = (LinearLayout)findViewById(R.id.ll_notice);
        marqueeView = (AutoVerticalScrollTextView)findViewById(R.id.marquee_view);
        marqueeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same modulo index as handler, so the notice opened is the one on
                // screen.
                String noticeId = lineList.get(noticeIndex % lineList.size()).getClassLineInfoFromId();
                BusLineNoticeDetailActivity.start(BusLineShiftsListActivity.this,noticeId);
            }
        });

    }

    /**
     * With a network and a non-empty id, it posts the id (request mode 0) with this activity as
     * callback. With an empty id nothing is sent and the layouts stay as inflated. Without a
     * network only the no-network layout is shown.
     */
    private void requestShifts() {
        if (NetworkUtil2.isNetworkAvailable(BusLineShiftsListActivity.this)) {
            if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(busLineId))){
                Map<String,String> map = new HashMap<>();
                map.put("id",busLineId);
                HttpRequestTask2 requestTask2 = new HttpRequestTask2(this,null);
                requestTask2.setRequestMode(0);
                requestTask2.setCallback(this);
                requestTask2.execute(ApiUrls.busLineShiftUrl, map);
            }
        } else {
            noNetLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onComplete(Map<String, Object> response, Map<String, String> headers) {
        try {
            String result = response.get("result").toString();
            String message = response.get("message").toString();
            if ("success".equals(result)){
                Map model = JsonUtils.toMap(response.get("model").toString());
                String shiftString = model.get("shiftDTOList").toString();
                List<SingleShiftBean> resultList = JsonUtils.fromJson(shiftString,new TypeToken<List<SingleShiftBean>>(){});
                // A null list still rebinds and updates the empty state, which then shows the
                // no-data layout if nothing was added before.
                if (resultList != null){
                    if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(busLineId))){
                        for (SingleShiftBean singleShiftBean:resultList) {
                            singleShiftBean.setBusLineName(busLineName);
                        }
                    }
                    shiftList.addAll(resultList);
                }
                bindAdapter();
                updateEmptyState();
            } else {
                CommonUtils.showToast(this,message);
            }
        } catch (Exception e){
            CommonUtils.showToast(this,getString(R.string.data_exception));
        }
    }

    /**
     * A new adapter is built on every response, over the same shiftList.
     */
    private void bindAdapter() {
        BusLineShiftsAdapter adapter = new BusLineShiftsAdapter(this,shiftList);
        listView.setAdapter(adapter);
    }

    /**
     * Always hides the no-network layout first, then shows either the list or the no-data layout
     * depending on whether any shift exists.
     */
    private void updateEmptyState() {
        noNetLayout.setVisibility(View.GONE);
        if (shiftList == null || shiftList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop the notice rotation thread
        running = false;
        if (handler != null){
            // Drops any message 199 already queued, so handler does not step the banner on a
            // destroyed screen.
            handler.removeCallbacksAndMessages(null);
        }
        ActivityCollector.getInstance().removeActivity(this);
    }

    /**
     * Packs the line name and id under the keys readIntentExtras reads.
     */
    public static void start(Context context, String name,String id) {
        Intent intent = new Intent(context, BusLineShiftsListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("id", id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
