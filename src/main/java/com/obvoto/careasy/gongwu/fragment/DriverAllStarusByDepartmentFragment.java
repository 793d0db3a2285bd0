/*
 * Lists drivers of the user's organisation with pull-to-refresh and load-more paging, and also
 * shows search results pushed to it over EventBus. onViewCreated binds the views, reads the stored
 * user settings and attaches a DriverStatusAdapter over driverList. lazyLoad and the retry views
 * call onRefresh, and requestDriverList posts offset, organId, an empty status and searchKey to
 * one of two endpoints. onRequestComplete merges the driverInfoVOList reply into driverList
 * according to loadType, which is set before each request. offset moves by 10 for each page and is
 * wound back whenever a load-more does not succeed.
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
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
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

public class DriverAllStarusByDepartmentFragment extends LazyBaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {
    private static String LOG_TAG = "DriverAllStarusByDepartmentFragment";
    //加载和刷新的判断
    private final static int LOAD_FOR_RESET = 2;
    /**
     * loadType starts at -1, which matches neither constant, until loadPreferences sets it to a
     * reset.
     */
    private final static int LOAD_FOR_ONLOAD = 1;
    private RefreshLayout refreshLayout;//刷新和加载
    private LinearLayout emptyView, noNetworkView;//空和网络连接
    private Button reloadButton, reloadNetButton;
    private ExtendedListView listView;
    private View headerView;//头view
    private int offset;//偏移量
    private DriverStatusAdapter adapter;//适配器
    private TextView emptyText;//空字段
    private int loadType = -1;//加载的类型（加载和刷新）
    String roleType;//角色
    String areaId;//区域id
    String isMajor;//是否是主要
    String dispatchEnabled;//是否是调度员
    private String organId="";//单位id
    /**
     * Static, so the values from the most recent newInstance call apply to every instance of this
     * fragment.
     */
    private static String departmentId;//部门id
    private static int departmentType;
    private List<NewDriverTaskDetailBean> driverList = new ArrayList<>();//驾驶员集合
    private static boolean isAdmin = false;
    /**
     * Only search events whose status equals this value replace the list.
     */
    private static String ALL_STATUS = "ALL";
    /**
     * The last search text received; it is sent as driverName on every later request, refreshes
     * included. Empty until an event arrives.
     */
    private String searchKey = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers on view creation but unregisters only in onDestroy. If the view is created
        // again without the fragment being destroyed, the subscriber is already registered and
        // is not registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return inflater.inflate(R.layout.driverstatus_car_easy_carstatus_select_fragment, container, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SearchDriverEvent event) {
        // Events not flagged as department events are ignored. searchKey is updated for any
        // department event, even when the status is not ALL and the list is left alone.
        if (event != null) {
            if (event.isDeaprtment()) {
                String status = event.getStatus();
                searchKey = event.getSearchKey();
                if(ALL_STATUS.equals(status)) {
                    List<NewDriverTaskDetailBean> tempList = event.getmList();
                    // A non-empty result replaces driverList without a network call and resets
                    // offset to 0, so the next load-more asks for offset 10 using the new
                    // searchKey. An empty or null result shows the empty view and keeps the old
                    // rows.
                    if (tempList != null && tempList.size() > 0) {
                        setContentVisible(false);
                        offset = 0;
                        driverList.clear();
                        driverList.addAll(tempList);

                        // The adapter exists only after loadPreferences has run in onViewCreated.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                            adapter.notifyDataSetInvalidated();
                        }
                    }else{
                        setContentVisible(true);
                    }
                }
            }
        }
    }

    /**
     * The arguments are stored in static fields rather than in a fragment arguments Bundle.
     */
    public static DriverAllStarusByDepartmentFragment newInstance(String value, int departmentType) {
        departmentId = value;
        DriverAllStarusByDepartmentFragment.departmentType = departmentType;
        return new DriverAllStarusByDepartmentFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must come first: loadPreferences attaches the adapter to listView, and
        // setupListeners uses the views it finds.
        initViews(view);
        loadPreferences();
        setupListeners();
    }

    private void setupListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        noNetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four retry targets route through reloadFromStart.
                reloadFromStart();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadFromStart();
            }
        });
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadFromStart();
            }
        });
        reloadNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadFromStart();
            }
        });
    }

    /**
     * onRefresh sets the same loadType and offset again and also shows the spinner.
     */
    private void reloadFromStart() {
        loadType = LOAD_FOR_RESET;
        offset = 0;
        onRefresh();
    }

    @Override
    public void lazyLoad() {
        onRefresh();
    }

    private void loadPreferences() {
        // Settings come from the user_info_car preferences, and each missing key yields an empty
        // string; only organId is sent with requests.
        SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        roleType = sharedPreferences.getString("role_type", "");
        areaId = sharedPreferences.getString("areaid", "");
        isMajor = sharedPreferences.getString("ismajor", "");
        dispatchEnabled = sharedPreferences.getString("isdiaodu", "");
        organId = sharedPreferences.getString("organid", "");

        // The adapter holds driverList by reference; its keyword depends on the API mode.
        adapter = new DriverStatusAdapter(getActivity(), driverList, null, isAdmin,false);
        listView.setAdapter(adapter);
        if (CommonUtils.isLegacyApi()) {
            adapter.setKeyword("user");
        } else {
            adapter.setKeyword("rent");
        }
        // Setting a reset here means a stopRefreshing that runs before the first refresh ends the
        // spinner.
        loadType = LOAD_FOR_RESET;
    }

    private void initViews(View view) {
        emptyText = (TextView) view.findViewById(R.id.textViewshow);
        emptyText.setText(getString(R.string.nodatanowdriver));
        // setBounds is required because setCompoundDrawables uses the drawable's existing bounds.
        Drawable top = getResources().getDrawable(R.drawable.car_easy_empty_img_sj_normal);
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        emptyText.setCompoundDrawables(null,top,null,null);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) view.findViewById(R.id.lv_common);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        noNetworkView = (LinearLayout) view.findViewById(R.id.linearLayout3);
        reloadNetButton = (Button) view.findViewById(R.id.loadagainnet);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        reloadButton = (Button) view.findViewById(R.id.loadagain);
    }

    /**
     * 重新加载数据
     */
    private void reloadData() {
        requestDriverList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }
    private void requestDriverList() {
        // onLoad has already added 10, so a load-more with no network winds it back. For example,
        // 20 becomes 30 in onLoad and returns to 20 here. The list is not cleared.
        if (!NetworkUtil2.isNetworkAvailable(getActivity())) {
            noNetworkView.setVisibility(View.VISIBLE);
            if (loadType == LOAD_FOR_ONLOAD) {
                offset -= 10;
            }
            stopRefreshing();
        } else {
            // Both status views are hidden before the request; onRequestComplete shows the empty
            // view again if nothing is left to display.
            setContentVisible(false);
            emptyView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            params.put("offset", offset + "");
            params.put("organId", organId);
            // status is always sent empty; driverName carries the current search text.
            params.put("status","");
            params.put("driverName",searchKey);

            HttpRequestTask2 taskUtil = new HttpRequestTask2(getActivity(), null);
            taskUtil.setRequestType(2);
            taskUtil.setCallback(this);
            if (CommonUtils.isLegacyApi()) {
                taskUtil.execute(ApiUrls.driverStatusV2Url, params);
            } else {
                taskUtil.execute(ApiUrls.driverStatusListUrl, params);
            }

        }
    }

    @Override
    public void onRefresh() {
        loadType = LOAD_FOR_RESET;
        offset = 0;
        // Defers the spinner and the request to the view's message queue, in the same way as the
        // task-detail screen.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                reloadData();
            }
        }));
    }

    @Override
    public void onLoad() {
        loadType = LOAD_FOR_ONLOAD;
        // Unlike the task-detail screen, the offset is raised even without network;
        // requestDriverList undoes it in that case.
        offset += 10;
        reloadData();
    }

    @Override
    public void onRequestComplete(Map<String, Object> resultMap, Map<String, String> paramsMap) {
        // Replies arriving after the fragment is detached are dropped; getString and getActivity
        // would not work then.
        if (!isAdded()) {
            return;
        }
        String result = (String) resultMap.get("result");

        if (!TextUtils.isEmpty(result)) {
            if (result.equals("success")) {

                String model = resultMap.get("model").toString();
                Map<String, Object> modelMap = JsonUtils.jsonToMap(model);
                // The driver rows come under driverInfoVOList, a different key from the
                // task-detail reply.
                String driverInfoVOList = modelMap.get("driverInfoVOList").toString();
                List<NewDriverTaskDetailBean> temp = JsonUtils.fromJson(driverInfoVOList, new TypeToken<List<NewDriverTaskDetailBean>>(){});
                // An empty page clears the list on a reset; on a load-more it only shows a toast
                // and keeps the loaded rows.
                if (temp == null || temp.size() == 0) {
                    if (loadType == LOAD_FOR_RESET) {
                        LogUtils.logLongInfo(LOG_TAG, "refresh clear");
                        driverList.clear();
                        adapter.notifyDataSetChanged();
                    } else {
                        LogUtils.logLongInfo(LOG_TAG, "onload no data");
                        showToast(getString(com.obvoto.careasy.baselib.R.string.no_data));
                    }

                } else {
                    // A non-empty page replaces the list on a reset and is appended on a
                    // load-more.
                    if (loadType == LOAD_FOR_RESET) {
                        driverList.clear();
                        driverList.addAll(temp);
                    } else if (loadType == LOAD_FOR_ONLOAD) {
                        driverList.addAll(temp);
                    }
                    adapter.notifyDataSetChanged();
                }

                // Once the merge is done, an empty list switches to the empty view.
                if (driverList == null ||driverList.size() == 0 ) {
                    setContentVisible(true);
                }
                stopRefreshing();
            } else {
                // A failed load-more shows a toast, winds offset back by 10 and keeps the current
                // rows visible.
                if (loadType == LOAD_FOR_ONLOAD) {
                    CommonUtils.showToast(getActivity(), getString(com.obvoto.careasy.baselib.R.string.nomorecars));
                    offset -= 10;
                    stopRefreshing();
                    setContentVisible(false);
                } else {
                    // A failed reset shows the server's message and the empty view.
                    CommonUtils.showToast(getActivity(), resultMap.get("message").toString());
                    stopRefreshing();
                    setContentVisible(true);
                }
            }

        } else {
            // With no result the offset is wound back only for a load-more, while the empty view
            // is shown in both cases.
            CommonUtils.showToast(getActivity(), getString(com.obvoto.careasy.baselib.R.string.system_error));
            if (loadType == LOAD_FOR_ONLOAD) {
                offset -= 10;
            }
            stopRefreshing();
            setContentVisible(true);
        }
    }
    private void stopRefreshing() {
        // Stops only the indicator that belongs to loadType: the spinner for a reset, the footer
        // loader for a load-more.
        if (loadType == LOAD_FOR_RESET) {
            refreshLayout.setRefreshing(false);
        }
        if (loadType == LOAD_FOR_ONLOAD) {
            refreshLayout.setLoading(false);
        }
    }
    /**
     * true shows the empty view and hides the list and refresh layout; false does the reverse.
     */
    private void setContentVisible(boolean isVisible) {
        emptyView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        listView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
