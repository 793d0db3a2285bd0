/*
 * Shows a paged list of WORKING drivers for the user's organization, filtered by a driver-name
 * search that arrives through events. onRefresh, reached from the first lazy load, a pull-down or
 * a retry tap, sets offset to 0 and loadMode to 2. onLoad, reached from a pull-up, sets loadMode
 * to 1 and adds 10 to offset. Both paths call requestDriverList, which posts the parameters to one
 * of two by-name endpoints through HttpRequestTask2. onRequestComplete then uses loadMode to
 * replace or extend driverList, which the adapter reads directly, and to pick which indicator to
 * stop. SearchDriverEvent messages without the department flag replace the rows from the event
 * itself and set the driverName used by later requests.
 */
package com.obvoto.careasy.gongwu.fragment;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obvoto.careasy.R;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.gongwu.adapter.DriverStatusAdapter;
import com.obvoto.careasy.gongwu.bean.NewDriverTaskDetailBean;
import com.obvoto.careasy.gongwu.bean.SearchDriverEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 司机状态Fragment
 * 按名称查询使用
 */
public class DriverWorkStatusByNameFragment extends LazyBaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {
    /**
     * Sent as the status parameter of every request, and the only event status that updates the
     * list in onReceiveEvent.
     */
    private static String statusWorking = "WORKING";
    private static String logTag = "DriverWorkStatusByNameFragment";
    String roleType;
    String areaId;
    String isMajor;
    String isDispatch;

    private static String pageName;
    private static int pageType;

    private RefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private LinearLayout networkErrorLayout;
    private Button loadAgainButton;

    private Button loadAgainNetButton;

    private ExtendedListView listView;
    private View headerView;

    //loadMode: -1:初始, 1：上拉加载， 2：下拉刷新
    private int loadMode = -1;
    /**
     * Filled from the "organid" preference and sent as organId; it is an empty string when that
     * preference is absent.
     */
    private String organId = "";

    //用于分页的变量
    private int offset;

    //列表适配器
    private DriverStatusAdapter adapter;

    // 关于空页面的提示
    private TextView emptyText;

    /**
     * Passed to the DriverStatusAdapter constructor as its fourth argument in loadPreferences.
     */
    private static boolean defaultFlag = true;//是否为默认司机状态页面

    //UI的数据 获取的司机列表
    private List<NewDriverTaskDetailBean> driverList = new ArrayList<>();

    /**
     * The name filter from the latest non-department event; it is empty until one arrives and is
     * sent with every later refresh and load-more.
     */
    private String driverName = "";

    /**
     * create fragment
     */
    public static DriverWorkStatusByNameFragment newInstance(final String pageName1, final int modeType) {


        DriverWorkStatusByNameFragment fragment = new DriverWorkStatusByNameFragment();
        pageName = pageName1;
        pageType = modeType;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered when the view is created but unregistered only in onDestroy; a second
        // onCreateView on the same instance keeps the existing registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Every id that bindViews looks up lives in this layout; attachToRoot is false because the
        // fragment manager attaches the returned view.
        return inflater.inflate(R.layout.driverstatus_car_easy_carstatus_select_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews has to run before loadPreferences, which sets the adapter on listView, and
        // before initListeners, which uses refreshLayout and the buttons.
        bindViews(view);

        //加载SharedPreferences中数据
        loadPreferences();
        //绑定监听
        initListeners();
    }

    /**
     * 绑定监听
     */
    private void initListeners() {
        // RefreshLayout calls onRefresh on a pull-down and onLoad on a pull-up at the end of the
        // list.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // The error layout, the empty view and both retry buttons all lead to the same first-page
        // reload.
        networkErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshFromStart();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshFromStart();
            }
        });
        loadAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshFromStart();
            }
        });
        loadAgainNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshFromStart();
            }
        });
    }

    /**
     * Sets the same loadMode and offset that onRefresh sets again, so the outcome is a plain
     * first-page reload.
     */
    private void refreshFromStart(){
        //重置加载类型
        loadMode = 2;

        //重置页面
        offset = 0;

        onRefresh();
    }

    @Override
    public void lazyLoad() {
        onRefresh();
    }

    /**
     *获取权限相关信息
     */
    private void loadPreferences() {
        // Missing keys come back as empty strings, so an absent organid is sent as an empty
        // organId.
        SharedPreferences user_info = CommonUtils.getPreferences(getActivity(), "user_info_car");
        roleType = user_info.getString("role_type", "");
        areaId = user_info.getString("areaid", "");
        isMajor = user_info.getString("ismajor", "");
        isDispatch = user_info.getString("isdiaodu", "");
        organId = user_info.getString("organid", "");

        // 按名称页面: 最后一个参数为 true
        adapter = new DriverStatusAdapter(getActivity(), driverList, null, defaultFlag, true);
        // The adapter reads driverList directly, so the list is updated only by changing
        // driverList and calling notifyDataSetChanged.
        listView.setAdapter(adapter);
        // The same isLegacyApi test chooses the endpoint in requestDriverList, so the keyword and
        // the endpoint follow one switch.
        if (CommonUtils.isLegacyApi()) {
            adapter.setKeyword("user");
        } else {
            adapter.setKeyword("rent");
        }

        //默认第一次使用使用初始化刷新模式
        loadMode = 2;
    }

    /**
     * bind view
     */
    private void bindViews(View view) {
        emptyText= (TextView) view.findViewById(R.id.textViewshow);
        emptyText.setText(getString(R.string.nodatanowdriver));
        // Bounds are required for setCompoundDrawables to draw anything, so they are set to the
        // drawable's minimum size.
        Drawable dOne = getResources().getDrawable(R.drawable.car_easy_empty_img_sj_normal);
        dOne.setBounds(0, 0, dOne.getMinimumWidth(), dOne.getMinimumHeight());
        emptyText.setCompoundDrawables(null, dOne, null, null);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) view.findViewById(R.id.lv_common);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        networkErrorLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        loadAgainNetButton = (Button) view.findViewById(R.id.loadagainnet);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        loadAgainButton = (Button) view.findViewById(R.id.loadagain);
    }

    //User's click 事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * 加载页面
     */
    private void loadPage() {
        requestDriverList();
    }

    /**
     * 司机状态请求List
     */
    private void requestDriverList() {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            showEmptyState(false);
            emptyView.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.GONE);

            Map<String, String> maps = new HashMap<>();
            // The offset is sent as text; for example, the third page after a refresh is sent as
            // "20".
            maps.put("offset", "" + offset);
            maps.put("organId", organId);
            maps.put("status", statusWorking);
            maps.put("driverName", driverName);

            HttpRequestTask2 task2 = new HttpRequestTask2(getActivity(), null);
            task2.setRequestMode(2);
            // With the fragment as the callback, the answer lands in onRequestComplete, which
            // relies on loadMode still holding the mode of this request.
            task2.setCallback(this);
            if (CommonUtils.isLegacyApi()) {
                task2.execute(ApiUrls.driverStatusOrderByNameUrl, maps);
            } else {
                task2.execute(ApiUrls.driverStatusListByNameUrl, maps);
            }
        } else {
            // No request is sent here and no callback follows, so a load-more's offset step is
            // undone and the indicator for the current mode is stopped here.
            if (loadMode == 1) {
                offset -= 10;
            }
            stopRefreshing();
            networkErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        //重置加载类型
        loadMode = 2;

        //重置页面
        offset = 0;
        // The wrapping Thread is never started; post only runs its run method on the UI thread
        // when the message queue reaches it.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadPage();
            }
        }));
    }

    @Override
    public void onLoad() {
        // Example: offset 0 after a refresh, then 10 and 20 on two pull-ups; a failed third
        // pull-up moves 30 back to 20, so the next pull-up retries 30.
        loadMode = 1;
        // Assumes the server returns pages of 10; the offset advances before the response and a
        // failed load steps it back.
        offset += 10;
        loadPage();
    }

    @Override
    public void onRequestComplete(Map<String, Object> respons, Map<String, String> prames) {
        // The answer can come back after the fragment is detached; returning here keeps getString
        // and the view updates from running on it.
        if (!isAdded()) {
            return;
        }
        //1.解析数据 判断网络请求情况
        String result = (String) respons.get("result");
        // An empty or missing result goes to the system-error branch at the bottom.
        if (!TextUtils.isEmpty(result)) {
            if (result.equals("success")) {
                // A success answer must carry model with a driverInfoVOList field, because both
                // are read without null checks.
                String returnData = respons.get("model").toString();
                Map<String, Object> pa = JsonUtils.parseToMap(returnData);
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // NewDriverTaskDetailBean objects.
                List<NewDriverTaskDetailBean> serverList = JsonUtils.fromJson(pa.get("driverInfoVOList").toString(), new TypeToken<List<NewDriverTaskDetailBean>>() {
                });
                // An empty refresh clears the list and notifies the adapter; the empty state
                // shown below hides the list.
                if (null == serverList || serverList.size() == 0) {
                    //服务器无数据
                    if (loadMode == 2) {
                        // 刷新无数据 清空
                        LogUtils.logLongInfo(logTag, "refresh clear");
                        driverList.clear();
                        adapter.notifyDataSetChanged();
                    } else {
                        LogUtils.logLongInfo(logTag, "onload no data");
                        // An empty pull-up only shows a toast; the rows already shown stay as they
                        // are.
                        showToast(getString(R.string.no_data));
                    }
                } else {
                    //服务器有数据
                    if (loadMode == 2) {
                        // 刷新清空
                        driverList.clear();
                        //重新添加 服务器List
                        driverList.addAll(serverList);
                    } else if (loadMode == 1) {
                        //加载添加
                        driverList.addAll(serverList);
                    }
                    //2. 通知刷新
                    adapter.notifyDataSetChanged();
                }
                // True after a refresh with no rows, or after an empty pull-up on an already empty
                // list; the empty view then replaces the list.
                if (driverList == null || driverList.size() == 0) {
                    showEmptyState(true);
                }
                //停止刷新 加载
                stopRefreshing();
            } else {
                // The server answered, but the result is not success.
                if (loadMode == 1) {
                    //加载错误提示无更多
                    offset -= 10;
                    // A failed pull-up is shown as no more drivers. The offset goes back by one
                    // page and the loaded rows stay on screen.
                    CommonUtils.showToast(getActivity(), getString(R.string.nomorecars));
                    //加载时仍显示列表
                    stopRefreshing();
                    showEmptyState(false);
                } else {
                    // A failed refresh shows the server's message, which this branch expects in
                    // the answer, and then shows the empty view.
                    CommonUtils.showToast(getActivity(), respons.get("message").toString());
                    //停止刷新 加载 显示空页面
                    stopRefreshing();
                    showEmptyState(true);
                }
            }
        } else {
            //系统错误
            if (loadMode == 1) {
                // Only a pull-up advanced the offset, so only that mode undoes it; a refresh is
                // already at 0.
                offset -= 10;
            }
            CommonUtils.showToast(getActivity(), getString(R.string.system_error));
            //停止刷新 加载 显示空页面
            stopRefreshing();
            showEmptyState(true);
        }
    }

    /**
     * Stops only the indicator that matches loadMode: the refresh spinner for 2, the load footer
     * for 1.
     */
    private void stopRefreshing() {
        if (loadMode == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
        }
    }

    //展示空页面
    private void showEmptyState(boolean flag) {
        // Hiding refreshLayout along with the list removes pull-down in the empty state, so
        // tapping the empty view is the way to reload.
        emptyView.setVisibility(flag ? View.VISIBLE : View.GONE);
        listView.setVisibility(flag ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(flag ? View.GONE : View.VISIBLE);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the conditional register in onCreateView.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Delivered on the main thread, so the handler can update the views and the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SearchDriverEvent event) {
        //接收用户筛选后的新对象，进行页面盖层；
        if(null==event || event.isDeaprtment()){
            // Department events are left to the department fragment; only events whose flag is
            // false are handled here.
            return;
        }
        String status = event.getStatus();
        // The name is stored before the status test, so any event that passes the flag check
        // changes driverName for later requests.
        driverName = event.getSearchKey();
        if (statusWorking.equals(status)) {
            List<NewDriverTaskDetailBean> l = event.getmList();
            if (null != l && l.size() > 0) {
                showEmptyState(false);
                driverList.clear();
                driverList.addAll(l);
                // Resetting offset makes the next pull-up ask for offset 10, after the rows that
                // came with the event.
                offset = 0;
                // Covers an event that arrives before loadPreferences has created the adapter.
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                    adapter.notifyDataSetInvalidated();
                }
            } else {
                // An empty event list shows the empty view but does not clear driverList.
                showEmptyState(true);
            }
        }
    }
}
