/*
 * Shows a paged list of free drivers ordered by name for the organisation stored in preferences,
 * fetched from one of two by-name endpoints picked by CommonUtils.isLegacyApi() and shown through
 * a DriverStatusAdapter that reads driverList directly. Pull-to-refresh, the retry views and
 * lazyLoad reset offset to 0 and replace the list, while load-more moves offset on by 10 and
 * appends. handleResponse reads refreshMode to choose between replacing and appending, to pick
 * which indicator to stop and to decide whether to roll offset back. Non-department
 * SearchDriverEvent messages from EventBus replace the list without a request. No fetch starts
 * when the view is created; the first load comes from lazyLoad or a user action.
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

import com.example.resources.R;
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

public class DriverFreeStatusByNameFragment extends LazyBaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {
    /**
     * Tag passed to LogUtils when an empty page arrives.
     */
    private static String logTag = "DriverFreeStatusByNameFragment";
    /**
     * 判断当前是哪个时候的刷新 1 表示加载更多，刷新动作。 2 表示下拉刷新。
     */
    private int refreshMode = -1;

    /**
     * Filled from the "organid" preference in initListData and sent as organId. It is empty until
     * the view exists.
     */
    private String organId = "";
    /**
     * Static, so the last newInstance call sets it for every instance of this class.
     */
    private static String sourceKey;
    /**
     * Backing list handed to the adapter itself. It is always changed in place and followed by a
     * notify call.
     */
    private List<NewDriverTaskDetailBean> driverList = new ArrayList<>();

    /**
     * Static and set only by newInstance, so all instances share the value from the most recent
     * call.
     */
    private static int sourceType;

    /**
     * Passed to the adapter constructor, and shared by all instances because it is static.
     */
    private static boolean selectable;

    /**
     * 下拉刷新的view
     */
    private RefreshLayout refreshLayout;

    /**
     * 代表是有数据显示 还是 显示无数据的view
     */
    private LinearLayout emptyView;

    /**
     * 错误信息显示的view
     */
    private LinearLayout retryLayout;

    /**
     * view的listview
     */
    private ExtendedListView listView;
    private View headerView;


    /**
     * textview 无数据显示
     */
    private TextView emptyText;

    /**
     * retrybutton按键
     */
    private Button reloadButton, reloadNetButton;

    private DriverStatusAdapter adapter;

    /**
     * 获取网络请求数据的offset
     */
    private int offset;

    /**
     * Events are applied to the list only when their status equals this value.
     */
    private static String freeStatus = "FREE";

    /**
     * 搜索加载更多的查找条件
     */
    private String searchKey = "";

    /**
     * Read from preferences in initListData; of these, only organId is sent with the request.
     */
    String roleType;
    String areaId;
    String isMajor;
    String dispatchFlag;


    public DriverFreeStatusByNameFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater,
                             ViewGroup paramViewGroup, Bundle paramBundle) {
        // Registered on the first view creation and unregistered in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return paramLayoutInflater.inflate(R.layout.driverstatus_car_easy_carstatus_select_fragment, paramViewGroup, false);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SearchDriverEvent event){
         // Handles only events that are not department events. searchKey is stored before the
         // status check, so later refreshes and load-mores send it as driverName.
         if(event != null && !event.isDeaprtment()){
            String status = event.getStatus();
            searchKey = event.getSearchKey();
            if(freeStatus.equals(status)){
                List<NewDriverTaskDetailBean> list = event.getmList();
                if(list != null && list.size() > 0){
                    showEmptyState(false);
                    driverList.clear();
                    driverList.addAll(list);
                    // Reset so the next load-more requests offset 10, right after the injected
                    // results.
                    offset = 0;
                    if(adapter != null){
                        adapter.notifyDataSetChanged();
                        adapter.notifyDataSetInvalidated();
                    }
                }else {
                    // An empty search result only shows the empty view and leaves the previous
                    // rows in driverList.
                    showEmptyState(true);
                }

            }
        }
    }


    public static DriverFreeStatusByNameFragment newInstance(String str, int type) {
        sourceKey = str;
        // Nothing is stored in fragment arguments, so these statics are the only place the values
        // live.
        sourceType = type;
        return new DriverFreeStatusByNameFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initListData needs listView from bindViews, and the listeners are attached once both
        // have run.
        bindViews(view);
        initListData();

        bindListeners();
    }


    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAndRefresh();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAndRefresh();
            }
        });
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAndRefresh();
            }
        });
        reloadNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAndRefresh();
            }
        });
    }

    /**
     * 重置参数，并刷新
     */
    private void resetAndRefresh() {
        // onRefresh sets these again, so a retry requests the same first page as a pull.
        refreshMode = 2;
        offset = 0;
        onRefresh();
    }

    @Override
    public void lazyLoad() {
        // This is the only automatic first load, because initListData does not fetch here.
        onRefresh();
    }


    private void initListData() {
        // Account values come from the "user_info_car" preferences file, and each defaults to an
        // empty string.
        SharedPreferences sp = CommonUtils.getPreferences(getActivity(), "user_info_car");
        roleType = sp.getString("role_type", "");
        areaId = sp.getString("areaid", "");
        isMajor = sp.getString("ismajor", "");
        dispatchFlag = sp.getString("isdiaodu", "");
        organId = sp.getString("organid", "");

        // The last adapter flag is true here, unlike the department list.
        adapter = new DriverStatusAdapter(getActivity(), driverList, null, selectable, true);
        listView.setAdapter(adapter);
        // The same API flag picks the by-name endpoint in requestDriverList.
        if (CommonUtils.isLegacyApi()) {
            adapter.setUserType("user");
        } else {
            adapter.setUserType("rent");
        }
        // Sets refresh mode, so the first response replaces the list.
        refreshMode = 2;
    }

    private void bindViews(View view) {
        emptyText = (TextView) view.findViewById(R.id.textViewshow);
        emptyText.setText(getString(R.string.nodatanowdriver));
        // setCompoundDrawables uses the drawable's own bounds, so they are set first.
        Drawable drawable = getResources().getDrawable(R.drawable.car_easy_empty_img_sj_normal);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        emptyText.setCompoundDrawables(null, drawable, null, null);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule,
                com.obvoto.careasy.baselib.R.color.color_bule2, com.obvoto.careasy.baselib.R.color.color_bule3);
        listView = (ExtendedListView) view.findViewById(R.id.lv_common);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        retryLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        reloadNetButton = (Button) view.findViewById(R.id.loadagainnet);

        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        reloadButton = (Button) view.findViewById(R.id.loadagain);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * 请求空闲司机列表
     */

    private void fetchData() {
        requestDriverList();
    }

    /**
     * Sends offset as the page start and searchKey as driverName, which is an empty string when
     * there has been no search.
     */
    private void requestDriverList() {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            showEmptyState(false);
            emptyView.setVisibility(View.GONE);
            retryLayout.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            params.put("offset", "" + offset);
            params.put("organId", organId);
            params.put("status", "FREE");
            params.put("driverName",searchKey);
            HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
            task.setMode(2);
            task.setCallback(this);
            if (CommonUtils.isLegacyApi()) {
                task.execute(ApiUrls.driverStatusOrderByNameUrl, params);
            } else {
                task.execute(ApiUrls.driverStatusListByNameUrl, params);
            }

        } else {
            if (refreshMode == 1) {
                offset -= 10;
            }
            // Without network, the indicator for the current mode is stopped, a load-more offset
            // is stepped back, and the retry layout is shown over the current rows.
            updateRefreshState();
            retryLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onRefresh() {
        refreshMode = 2;
        offset = 0;
        // The Thread is only used as a Runnable: post runs its run() on the main thread. Posting
        // lets the indicator show even before layout is finished.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                fetchData();
            }
        }));

    }

    @Override
    public void onLoad() {
        // Mode 1 makes handleResponse append rows and stop the load-more indicator.
        refreshMode = 1;
        // Offset moves on by ten; a failed load steps it back so that a retry asks for the same
        // page.
        offset += 10;
        fetchData();
    }

    @Override
    public void handleResponse(Map<String, Object> responseContent, Map<String, String> headers) {
        // Skips responses that arrive after the fragment is detached, when resources and views
        // would no longer be usable.
        if (!isAdded()) {
            return;
        }
        String result = (String) responseContent.get("result");
        if (!TextUtils.isEmpty(result)) {
            if (!result.equals("success")) {
                // A failed load-more steps offset back (20 → 10) and keeps the current rows
                // visible.
                if (refreshMode == 1) {
                    CommonUtils.showToast(getActivity(), getString(com.obvoto.careasy.baselib.R.string.nomorecars));
                    offset -= 10;
                    updateRefreshState();
                    showEmptyState(false);
                } else {
                    // A failed refresh shows the server message and switches to the empty view.
                    CommonUtils.showToast(getActivity(),
                            responseContent.get("message").toString());
                    updateRefreshState();
                    showEmptyState(true);
                }
                return;
            } else {
                // The model is first read as a map, and its driverInfoVOList entry is then parsed
                // as a list of NewDriverTaskDetailBean.
                Map<String, String> modelMap = JsonUtils.parseJsonToMap(responseContent.get("model").toString());
                List<NewDriverTaskDetailBean> list = JsonUtils.fromJson(modelMap.get("driverInfoVOList").toString(), new TypeToken<List<NewDriverTaskDetailBean>>() {
                });
                if (list == null || list.size() == 0) {
                    // An empty refresh clears the data and notifies the adapter; the empty
                    // view then covers the list.
                    if (refreshMode == 2) { // 刷新的时候清空
                        LogUtils.logLongInfo(logTag, "refresh clear");
                        driverList.clear();
                        adapter.notifyDataSetChanged();
                    } else {
                        LogUtils.logLongInfo(logTag, "onload no data");
                        showToast(getString(com.obvoto.careasy.baselib.R.string.no_data));   //加载更多没数据时
                    }
                } else {
                    // Refresh replaces the list, while load-more appends the new page after the
                    // existing rows.
                    if (refreshMode == 2) {
                        driverList.clear();
                        driverList.addAll(list);
                    } else if (refreshMode == 1) {
                        driverList.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                }
                // Checked after merging, so only an empty refresh ends on the empty view.
                if (null == driverList || driverList.size() == 0) {
                    showEmptyState(true);
                }

                updateRefreshState();
            }
        } else {
            // A missing result is treated as a system error: a load-more offset is stepped back,
            // and the empty view is shown in either mode.
            if (refreshMode == 1) {
                offset -= 10;
            }
            CommonUtils.showToast(getActivity(), getString(com.obvoto.careasy.baselib.R.string.system_error));
            updateRefreshState();
            showEmptyState(true);
        }

    }


    private void updateRefreshState() {
        // Only the indicator for the current mode is stopped.
        if (refreshMode == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (refreshMode == 1) {
            refreshLayout.setLoading(false);
        }
    }


    /**
     * The empty view and the list are shown one at a time. Hiding refreshLayout removes the pull
     * gesture, so the empty view's click is the way to reload.
     */
    private void showEmptyState(boolean isEmpty) {
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView so a destroyed fragment stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }


}
