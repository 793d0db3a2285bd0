/*
 * Shows the travel-log (stopover) list for one rented order car, loaded from the server by
 * orderCarId, and sends the user to the add or edit screen. onCreate registers with EventBus,
 * binds views and listeners, then reads the two ids from the extras and starts the load.
 * loadTravelLogs posts the request, and onComplete checks the result, stores startTime and passes
 * the parsed list to showTravelLogs. Add or delete events from other screens clear
 * autoAddWhenEmpty and reload, so an empty result opens the add screen by itself only until the
 * first such event arrives.
 */
package com.obvoto.careasy.drivermissionmodule.rent.twosteps.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.adapter.TravelLogAdapter;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.bean.AddOrDeleteTravelLogEvent;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.bean.TravelLogBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  租车-行车日志列表
 */

public class RentTravelLogMainActivity extends BaseActivity implements HttpRequestTask2.RequestCallback {

    private RelativeLayout addLayout;
    private NoScrollListView checkListView;
    private LinearLayout emptyView;
    private LinearLayout networkErrorView;
    private TravelLogAdapter travelLogAdapter;
    private Button addButton;

    private String orderId;
    private String orderCarId;
    /**
     * While true, an empty result launches the add screen automatically. Only onReceiveEvent
     * clears it, and nothing sets it back, so retries from the empty or error view keep the
     * auto-launch.
     */
    private boolean autoAddWhenEmpty = true;
    private String startTime;   // 订单开始时间
    /**
     * Item clicks read rows from here. It is cleared and refilled in place and never reassigned;
     * the local list in onComplete and the parameter in showTravelLogs shadow it.
     */
    private List<TravelLogBean> travelLogs = new ArrayList<>(); // 中途停留列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obvoto.careasy.drivermissionmodule.R.layout.drivermission_re_car_easy_travel_log);
        // Registered before any load so events sent by the add screen reach onReceiveEvent;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initViews();
        initTitle();
        initListeners();
        // Must come after initViews, because loading changes view visibility. Without extras
        // nothing is requested and the screen stays as inflated.
        readExtrasAndLoad();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(AddOrDeleteTravelLogEvent event) {
        // Delivered on the main thread, so the reload may touch views directly.
        autoAddWhenEmpty = false;
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (travelLogAdapter != null) {
            // Closes the adapter's delete dialog before the activity goes away; the adapter is
            // null if no non-empty list was ever shown.
            travelLogAdapter.dismissDeleteDialog();
        }
    }

    private void readExtrasAndLoad() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                orderCarId = bundle.getString("orderCarId");
                orderId = bundle.getString("orderId");
                // Only orderCarId is sent in the request; orderId is just forwarded to the add
                // screen.
                loadTravelLogs();
            }
        }
    }

    /**
     * Both ids travel as extras under the keys that readExtrasAndLoad reads back.
     */
    public static void start(Context context, String orderCarId, String orderId) {
        Intent intent = new Intent(context, RentTravelLogMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("orderCarId", orderCarId);
        bundle.putString("orderId", orderId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void initViews() {
        addLayout = (RelativeLayout) findViewById(R.id.rl_add);
        checkListView = (NoScrollListView) findViewById(com.obvoto.careasy.drivermissionmodule.R.id.elv_check);
        emptyView = (LinearLayout) findViewById(com.obvoto.careasy.drivermissionmodule.R.id.empty_view);
        networkErrorView = (LinearLayout) findViewById(com.obvoto.careasy.drivermissionmodule.R.id.linearLayout3);
        addButton = (Button) findViewById(com.obvoto.careasy.drivermissionmodule.R.id.add);


        //设置按钮
        GradientDrawable drawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                getResources().getColor(R.color.bg),
                DensityUtils.dpToPx(this, 100.0F),
                DensityUtils.dpToPx(this, 1.0F),
                getResources().getColor(R.color.c3));
        // The 100dp and 1dp sizes go through DensityUtils, so the background scales with screen
        // density.
        addButton.setBackgroundDrawable(drawable);
    }

    private void initTitle() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.travel_log));
    }

    private void initListeners() {
        // The error and empty views both act as retry targets.
        networkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh();
            }
        });

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // startTime is still null here if no load has succeeded yet.
                RentAddTravelLogActivity.start(RentTravelLogMainActivity.this, startTime, orderCarId, orderId);
            }
        });

        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RentAddTravelLogActivity.start(RentTravelLogMainActivity.this, startTime, orderCarId, orderId);
            }
        });

        checkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no rows there is nothing to open; otherwise position indexes the field,
                // which holds the same rows the adapter shows.
                if (travelLogs == null || travelLogs.size() == 0) {
                    return;
                }
                RentAddTravelLogActivity.startWithLog(RentTravelLogMainActivity.this, startTime, orderCarId, orderId, travelLogs.get(position));
            }
        });
    }

    private void refresh() {
        loadTravelLogs();
    }

    /**
     * 加载中途停留列表
     */
    private void loadTravelLogs() {
        if (NetworkUtil2.isNetworkAvailable(this)) {
            // Shows the list and hides the empty and error views before the request. When offline,
            // only the error view is switched on, and the other views keep their last state.
            setLoading(false);
            emptyView.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.GONE);
            Map<String, Object> param = new HashMap<>();
            param.put("orderCarId", orderCarId);
            HttpRequestTask2 task = new HttpRequestTask2(this, null);
            task.setRequestType(0);
            task.setCallback(this);
            // The response comes back through onComplete, since this activity is the callback.
            task.execute(ApiUrls.orderCarRouteListUrl, param);
        } else {
            networkErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 控制正在加载时 页面显示
     */
    private void setLoading(boolean isComplete) {
        // true means the load ended with nothing to show, so the empty view replaces the list.
        // Failures and empty results both call it with true.
        emptyView.setVisibility(isComplete ? View.VISIBLE : View.GONE);
        checkListView.setVisibility(isComplete ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onComplete(Map<String, Object> datas, Map<String, String> extras) {
        try {
            // Hidden on every response and shown again only when rows arrive.
            addLayout.setVisibility(View.GONE);
            String result = (String) datas.get("result");
            String msg = (String) datas.get("message");
            // Any result other than exactly "success" counts as a failure, and the message is
            // shown only when it is not empty.
            if (JsonUtils.isEmpty(result) || !TextUtils.equals("success", result)) {
                setLoading(true);
                if (!JsonUtils.isEmpty(msg)) {
                    showToast(msg);
                }
                return;
            }

            // A missing or malformed model, or a failed cast, falls into the catch below, which
            // shows the system error toast and leaves the views as they were set.
            Map<String, Object> detailModel = JsonUtils.parseMap((String) datas.get("model"));
            // Read after the result check; both the add button and list clicks pass this
            // order start time to the add screen.
            startTime = (String) detailModel.get("startTime");

            List<TravelLogBean> travelLogs = JsonUtils.parseList((String) detailModel.get("list"), new TypeToken<List<TravelLogBean>>(){});
            showTravelLogs(travelLogs);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    /**
     * 显示列表
     */
    private void showTravelLogs(List<TravelLogBean> travelLogs) {
        if (travelLogs == null || travelLogs.size() == 0) {
            // Cleared so item clicks cannot reach rows from an earlier load.
            this.travelLogs.clear();
            setLoading(true);
            if (autoAddWhenEmpty) {
                // For example, the first load returns an empty list and the add screen opens.
                // Saving there posts an event that clears the flag and reloads. If every log is
                // later deleted, the empty list no longer reopens the add screen.
                RentAddTravelLogActivity.start(RentTravelLogMainActivity.this, startTime, orderCarId, orderId);
            }
        } else {
            this.travelLogs.clear();
            this.travelLogs.addAll(travelLogs);
            addLayout.setVisibility(View.VISIBLE);
            // A new adapter is built on each non-empty load, over the parsed list rather than the
            // field. Both hold the same rows, so click positions line up.
            travelLogAdapter = new TravelLogAdapter(this, travelLogs);
            checkListView.setAdapter(travelLogAdapter);
        }
    }
}
