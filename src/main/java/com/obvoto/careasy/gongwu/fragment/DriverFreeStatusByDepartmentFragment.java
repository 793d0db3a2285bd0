/*
 * Shows a paged list of free drivers for the organisation stored in preferences, fetched from one
 * of two list endpoints picked by CommonUtils.isLegacyApi() and shown through a
 * DriverStatusAdapter that reads driverList directly. Pull-to-refresh, the retry views and
 * lazyLoad reset offset to 0 and replace the list, while load-more moves offset on by 10 and
 * appends. handleResponse reads refreshMode to choose between replacing and appending, to pick
 * which loading indicator to stop, and to decide whether to roll offset back. Department search
 * results arrive as SearchDriverEvent over EventBus and replace the list without a request. The
 * first fetch runs from initListData only when sourceType is 0.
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

public class DriverFreeStatusByDepartmentFragment extends LazyBaseFragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,
        HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener{
    /**
     * Tag passed to LogUtils when an empty page arrives.
     */
    private static String logTag = "DriverFreeStatusByDepartmentFragment";
    /**
     * 判断当前是哪个时候的刷新 1 表示加载更多，刷新动作。 2 表示下拉刷新。
     */
    private int refreshMode = -1;

    /**
     * Filled from the "organid" preference in initListData and sent as the organId request
     * parameter. It is empty until the view is created.
     */
    private String organId = "";

    /**
     * Backing list handed to the adapter itself. It is changed in place with clear/addAll and
     * followed by notifyDataSetChanged, so the adapter never has to be rebuilt.
     */
    private List<NewDriverTaskDetailBean> driverList = new ArrayList<>();

    /**
     * Read from the fragment arguments in onCreate, so each instance keeps its own value.
     */
    private int sourceType;

    /**
     * Passed to the adapter constructor. Being static, its value is shared by all instances of
     * this class.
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

    /**
     * 获取网络请求数据的offset
     */
    private int offset;

    /**
     * Static, so the last newInstance call sets it for every instance of this class.
     */
    private static String sourceKey;

    private DriverStatusAdapter adapter;

    /**
     * Events are applied to the list only when their status equals this value.
     */
    private static String freeStatus = "FREE";

    /**
     * 搜索加载更多的查找条件
     */
    private String searchKey = "";

    /**
     * These four are read from preferences in initListData. Of the preference values, only organId
     * goes into the request.
     */
    String roleType;
    String areaId;
    String isMajor;
    String dispatchFlag;


    public DriverFreeStatusByDepartmentFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sourceType = getArguments().getInt("sourceType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater,
                             ViewGroup paramViewGroup, Bundle paramBundle) {
        // Registered here and unregistered only in onDestroy. If the view is created twice before
        // destroy, the existing registration is kept.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return paramLayoutInflater.inflate(R.layout.driverstatus_car_easy_carstatus_select_fragment, paramViewGroup, false);

    }

    /**
     * Handles only department events. searchKey is taken before the status check, so every later
     * refresh or load-more sends it as driverName even when the event itself is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SearchDriverEvent event){
         if(event != null && event.isDeaprtment()){
            String status = event.getStatus();
            searchKey = event.getSearchKey();
            if(freeStatus.equals(status)){
                List<NewDriverTaskDetailBean> list = event.getmList();
                if(list != null && list.size() > 0){
                    showEmptyState(false);
                    driverList.clear();
                    driverList.addAll(list);
                    // Resetting offset means the next load-more asks the server for offset 10,
                    // right after the injected results.
                    offset = 0;
                    if(adapter != null){
                        adapter.notifyDataSetChanged();
                        // Both notifications are sent so the list rebinds every row from the
                        // replaced data.
                        adapter.notifyDataSetInvalidated();
                    }
                }else {
                    // An empty search result only swaps in the empty view. The old driverList
                    // entries stay in place and show again once the list is made visible.
                    showEmptyState(true);
                }

            }
        }
    }


    /**
     * Keeps the type in the fragment arguments, so it is kept per instance and restored when
     * the system recreates the fragment.
     */
    public static DriverFreeStatusByDepartmentFragment newInstance(String str, int type) {
        // Stored statically, so it is not kept in the arguments bundle the way the type is.
        sourceKey = str;
        DriverFreeStatusByDepartmentFragment fragment = new DriverFreeStatusByDepartmentFragment();
        Bundle args = new Bundle();
        args.putInt("sourceType", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initListData needs listView from bindViews and may start a fetch, and the
        // listeners are attached afterwards.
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
        // onRefresh sets these same values again, so the retry path and pull-to-refresh request
        // the same first page.
        refreshMode = 2;
        offset = 0;
        onRefresh();
    }

    @Override
    public void lazyLoad() {
        // Runs a full refresh from offset 0 whenever the base class asks for a lazy load.
        onRefresh();
    }

    private void initListData() {
        // All account values come from the "user_info_car" preferences file, and each defaults to
        // an empty string.
        SharedPreferences sp = CommonUtils.getPreferences(getActivity(), "user_info_car");
        roleType = sp.getString("role_type", "");
        areaId = sp.getString("areaid", "");
        isMajor = sp.getString("ismajor", "");
        dispatchFlag = sp.getString("isdiaodu", "");
        organId = sp.getString("organid", "");

        // The last flag is false here; the by-name list passes true.
        adapter = new DriverStatusAdapter(getActivity(), driverList, null, selectable, false);
        listView.setAdapter(adapter);
        // The same API flag also chooses the endpoint in requestDriverList, so the user type and
        // the URL always match.
        if (CommonUtils.isLegacyApi()) {
            adapter.setUserType("user");
        } else {
            adapter.setUserType("rent");
        }
        // Puts the fragment in refresh mode, so the first response replaces the list and stops the
        // pull indicator.
        refreshMode = 2;
        // Only type 0 fetches as soon as the view exists. Other types wait for lazyLoad or a user
        // action.
        if(sourceType == 0){
            onRefresh();
        }
    }

    private void bindViews(View view) {
        emptyText = (TextView) view.findViewById(R.id.textViewshow);
        emptyText.setText(getString(R.string.nodatanowdriver));
        // setCompoundDrawables uses the drawable's own bounds, so they are set first or the image
        // would not show.
        Drawable drawable = getResources().getDrawable(R.drawable.car_easy_empty_img_sj_normal);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        emptyText.setCompoundDrawables(null, drawable, null, null);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule,
                R.color.color_bule2, R.color.color_bule3);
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
     * Builds the request from the shared state: offset is the page start, and driverName is the
     * last search key, which is an empty string when there has been no search.
     */
    private void requestDriverList() {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            // The list and empty views are reset before the request, so only a later response
            // decides whether the empty view shows.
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
                task.execute(ApiUrls.driverStatusV2Url, params);
            } else {
                task.execute(ApiUrls.driverStatusListUrl, params);
            }

        } else {
            // Without network the indicator for the current mode is stopped and a load-more
            // offset is rolled back.
            if (refreshMode == 1) {
                offset -= 10;
            }
            // Stops whichever indicator matches refreshMode and shows the retry layout; the list
            // itself stays visible.
            updateRefreshState();
            retryLayout.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public void onRefresh() {
        refreshMode = 2;
        offset = 0;
        // The Thread is only used as a Runnable: post runs its run() on the main thread, so no
        // thread is started. Posting lets setRefreshing(true) show even while the layout is still
        // being built.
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
        // Mode 1 tells handleResponse to append, to stop the load-more indicator and to roll back
        // on failure.
        refreshMode = 1;
        // Moves on one page of ten. Offset goes 0 → 10 → 20 and is rolled back when a
        // load-more fails.
        offset += 10;
        fetchData();
    }

    @Override
    public void handleResponse(Map<String, Object> responseContent, Map<String, String> headers) {
        // The response can arrive after the fragment is detached, when getString and the views
        // would no longer be usable.
        if (!isAdded()) {
            return;
        }
        String result = (String) responseContent.get("result");
        if (!TextUtils.isEmpty(result)) {
            if (!result.equals("success")) {
                // A failed load-more steps offset back (10 → 0), says there are no more cars and
                // keeps the current list on screen.
                if (refreshMode == 1) {
                    offset -= 10;
                    CommonUtils.showToast(getActivity(), getString(com.obvoto.careasy.baselib.R.string.nomorecars));
                    updateRefreshState();
                    showEmptyState(false);
                } else {
                    // A failed refresh shows the server's message and switches to the empty view,
                    // whose click retries.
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
                    // An empty refresh clears the list and notifies the adapter; the empty
                    // view below hides the list.
                    if (refreshMode == 2) { // 刷新的时候清空
                        LogUtils.logLongInfo(logTag, "refresh clear");
                        driverList.clear();
                        adapter.notifyDataSetChanged();
                    } else {
                        LogUtils.logLongInfo(logTag, "onload no data");
                        showToast(getString(com.obvoto.careasy.baselib.R.string.no_data));   //加载更多没数据时
                    }
                } else {
                    // Refresh replaces the list, while load-more appends: a second page at offset
                    // 10 adds its rows after the first ten.
                    if (refreshMode == 2) {
                        driverList.clear();
                        driverList.addAll(list);
                    } else if (refreshMode == 1) {
                        driverList.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                }
                // Checked after merging, so an empty refresh ends on the empty view, while an
                // empty load-more keeps the rows already shown.
                if (null == driverList || driverList.size() == 0) {
                    showEmptyState(true);
                }

                updateRefreshState();
            }
        } else {
            // A missing result counts as a system error. A load-more offset is rolled back, and
            // the empty view replaces the list whatever the mode.
            if (refreshMode == 1) {
                offset -= 10;
            }
            CommonUtils.showToast(getActivity(), getString(com.obvoto.careasy.baselib.R.string.system_error));
            updateRefreshState();
            showEmptyState(true);
        }

    }

    private void updateRefreshState() {
        // Only the indicator for the current mode is stopped. While refreshMode is still -1,
        // neither is touched.
        if (refreshMode == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (refreshMode == 1) {
            refreshLayout.setLoading(false);
        }
    }


    /**
     * The empty view and the list are shown one at a time. Hiding refreshLayout also removes the
     * pull gesture, so from the empty state a reload comes from clicking the empty view or from a
     * search event.
     */
    private void showEmptyState(boolean isEmpty) {
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; without it the bus would keep delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }


}
