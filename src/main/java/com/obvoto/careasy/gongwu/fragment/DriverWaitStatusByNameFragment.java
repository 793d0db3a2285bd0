/*
 * Shows standby drivers, filtered by driver name, in a list with pull-to-refresh and load-more.
 * Data arrives two ways. The parent fragment posts a SearchDriverEvent over EventBus, and that
 * event replaces the list. The fragment also requests pages itself through HttpRequestTask2 on
 * lazy load, refresh, retry or load-more, and onResult merges each reply. The fields loadMode (2
 * for refresh, 1 for load-more) and offset link the request, the result handling and
 * finishRefresh, so each must be set before a request starts.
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
 * Function: 按司机姓名展示待命司机
 */
public class DriverWaitStatusByNameFragment extends LazyBaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    private static String logTag = "DriverWaitStatusByNameFragment";
    /**
     * Static and passed to the adapter when it is built, so every instance builds its adapter with
     * the same selectable flag.
     */
    private static boolean isSelectable = true;
    private static String roleArg;
    String areaId;
    String isMajor;
    String isDiaodu;
    String roleType;
    private static int typeArg;
    /**
     * Sent as the request status and also compared with each event's status, so only standby
     * events reach this list.
     */
    private static String standbyStatus = "STANDBY";
    private LinearLayout emptyView;
    private TextView emptyTextView;
    private LinearLayout networkErrorLayout;
    private Button loadAgainButton;
    private Button loadAgainNetButton;
    private ExtendedListView listView;
    private View headerView;
    private DriverStatusAdapter adapter;
    /**
     * Stays at -1 until initUserInfo sets it to 2. The value 2 means refresh and 1 means
     * load-more, and it decides whether a reply replaces or extends the list and which indicator
     * finishRefresh stops.
     */
    private int loadMode = -1;
    /**
     * Start index of the next page, stepping by 10. A failed or offline load-more steps it back so
     * the same page is asked for again.
     */
    private int offset;
    private String organId = "";
    private RefreshLayout refreshLayout;

    /**
     * 司机数据列表
     */
    private List<NewDriverTaskDetailBean> driverList = new ArrayList<>();
    /**
     * 输入框
     */
    private String searchKeyword = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy. If the view is created again without
        // onDestroy in between, the existing registration is kept.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return inflater.inflate(R.layout.driverstatus_car_easy_carstatus_select_fragment, container, false);
    }

    /**
     * Only events whose department flag is false and whose status is STANDBY fill the list. A
     * non-empty list replaces driverList and resets offset to 0, so the next load-more asks for
     * offset 10. An empty list shows the empty view and leaves driverList as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SearchDriverEvent event){
        if(event!=null){
            //不是部门，接受事件
            if(!event.isDeaprtment()){
                String status = event.getStatus();
                // The keyword is stored before the status check, so a name event with another
                // status still changes the driverName used by later refreshes and pages.
                searchKeyword = event.getSearchKey();
                //状态一致
                if(standbyStatus.equals(status)){
                    List<NewDriverTaskDetailBean> mList = event.getmList();
                    if(mList!=null && mList.size()>0){
                        setEmptyState(false);
                        driverList.clear();
                        driverList.addAll(mList);
                        offset = 0;
                        // The adapter is built in initUserInfo. An event that arrives before then
                        // only changes driverList.
                        if (null != adapter) {
                            adapter.notifyDataSetChanged();
                            adapter.notifyDataSetInvalidated();
                        }
                    }else{
                        setEmptyState(true);
                    }
                }
            }
        }
    }


    /**
     * Role and type go into static fields rather than fragment arguments, so the latest call's
     * values are shared by all instances.
     */
    public static DriverWaitStatusByNameFragment newInstance(String role, int type) {
        roleArg = role;
        typeArg = type;
        return new DriverWaitStatusByNameFragment();
    }

    /**
     * findViews must run first, because initUserInfo attaches the adapter to listView and
     * bindListeners uses the looked-up views.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initUserInfo();
        bindListeners();
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        networkErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadData();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadData();
            }
        });
        loadAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadData();
            }
        });
        loadAgainNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadData();
            }
        });
    }

    /**
     * Every retry target restarts from the first page as a refresh.
     */
    private void reloadData() {
        loadMode = 2;
        offset = 0;
        onRefresh();
    }

    /**
     * The first visible load works the same as a pull-down refresh.
     */
    @Override
    public void lazyLoad() {
        onRefresh();
    }

    /**
     * organId becomes a request parameter. The adapter is built over driverList itself, so
     * clearing or adding to that list followed by a notify call is all the adapter needs.
     */
    private void initUserInfo() {
        SharedPreferences preferences = CommonUtils.getPreferences(getActivity(), "user_info_car");

        roleType = preferences.getString("role_type", "");
        areaId = preferences.getString("areaid", "");
        isMajor = preferences.getString("ismajor", "");
        isDiaodu = preferences.getString("isdiaodu", "");
        organId = preferences.getString("organid", "");
        adapter = new DriverStatusAdapter(getActivity(), driverList, null, isSelectable,true);
        listView.setAdapter(adapter);
        if (CommonUtils.isLegacyApi()) {
            adapter.setKeyword("user");
        } else {
            adapter.setKeyword("rent");
        }
        // Ensures the first reply is handled as a refresh, replacing the list.
        loadMode = 2;
    }

    private void findViews(View view) {
        emptyTextView = (TextView) view.findViewById(R.id.textViewshow);
        emptyTextView.setText(getString(R.string.nodatanowdriver));
        // setCompoundDrawables draws only within the drawable's bounds, so bounds are set to its
        // own size first.
        Drawable drawable = getResources().getDrawable(R.drawable.car_easy_empty_img_sj_normal);
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        emptyTextView.setCompoundDrawables(null,drawable,null,null);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(R.color.color_bule2,
                R.color.color_bule, R.color.color_bule2,
                R.color.color_bule3);
        listView = (ExtendedListView) view.findViewById(R.id.lv_common);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        networkErrorLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        loadAgainNetButton = (Button) view.findViewById(R.id.loadagainnet);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        loadAgainButton = (Button) view.findViewById(R.id.loadagain);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    private void loadData() {
        requestDriverList();
    }

    /**
     * 请求司机列表
     */
    private void requestDriverList() {
        // When offline, the network-error layout is shown, a load-more's offset step is undone and
        // the indicator for the current mode is stopped.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            // driverName comes from searchKeyword, so a keyword received from an event stays in
            // force for later refreshes and pages. The reply is handled in this fragment's
            // onResult.
            setEmptyState(false);
            emptyView.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            params.put("offset", offset + "");
            params.put("organId", organId);
            params.put("status", standbyStatus);
            params.put("driverName",searchKeyword);
            HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
            task.setType(2);
            task.setCallback(this);
            if (CommonUtils.isLegacyApi()) {
                task.execute(ApiUrls.driverStatusOrderByNameUrl, params);
            } else {
                task.execute(ApiUrls.driverStatusListByNameUrl, params);
            }

        } else {
            if (loadMode == 1) {
                offset -= 10;
            }
            finishRefresh();
            networkErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always restarts at offset 0. View.post runs the Runnable's run method on the UI thread once
     * the layout can handle it, and the Thread object is only used as that Runnable, so no thread
     * is started.
     */
    @Override
    public void onRefresh() {
        loadMode = 2;
        offset = 0;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadData();
            }
        }));
    }

    /**
     * The offset is advanced before the request, for example from 0 to 10. A successful but empty
     * page keeps the new offset and only shows a toast.
     */
    @Override
    public void onLoadMore() {
        loadMode = 1;
        offset += 10;
        loadData();
    }

    /**
     * 请求返回结果处理
     *
     * @param data
     */
    @Override
    public void onResult(Map<String, Object> data, Map<String, String> header) {
        // Replies can arrive after the fragment is detached. Without this guard, getString and the
        // views would be used without a host.
        if (!isAdded()) return;
        String flag = (String) data.get("result");
        if (!TextUtils.isEmpty(flag)) {
            if (flag.equals("success")) {
                //得到新请求的集合
                String model = data.get("model").toString();
                // The model string is parsed to a map, and its driverInfoVOList entry is turned
                // into beans.
                List<NewDriverTaskDetailBean> tempList = JsonUtils.fromJson(JsonUtils.toMap(model).get("driverInfoVOList").toString(),new TypeToken<List<NewDriverTaskDetailBean>>(){});
                //为空 - 假如是刷新，清空；否则，提示没有更多了
                if (null == tempList || tempList.size() == 0) {
                    if (loadMode == 2) {
                        LogUtils.logLongInfo(logTag, "refresh clear");
                        // The list is cleared and the adapter notified. setEmptyState below
                        // hides the list.
                        driverList.clear();
                        adapter.notifyDataSetChanged();
                    } else {
                        LogUtils.logLongInfo(logTag, "onload no data");
                        showToast(getString(R.string.no_data));
                    }
                } else {
                    //更新数据
                    if (loadMode == 2) {
                        driverList.clear();
                        driverList.addAll(tempList);
                    } else if (loadMode == 1) {
                        driverList.addAll(tempList);
                    }
                    adapter.notifyDataSetChanged();
                }
                // Covers a refresh that cleared everything, so the empty view replaces the list.
                if(null == driverList || driverList.size() == 0){
                    setEmptyState(true);
                }
                finishRefresh();
            } else {
                // A rejected load-more rolls back the offset and keeps the current list visible. A
                // rejected refresh shows the server's message and the empty view.
                if (loadMode == 1) {
                    offset -= 10;
                    CommonUtils.showToast(getActivity(), getString(R.string.nomorecars));
                    finishRefresh();
                    setEmptyState(false);
                } else {
                    CommonUtils.showToast(getActivity(), data.get("message").toString());
                    finishRefresh();
                    setEmptyState(true);
                }
            }
        } else {
            // A missing result flag is treated as a system error. A load-more still gets its
            // offset rolled back.
            if (loadMode == 1) {
                offset -= 10;
            }
            CommonUtils.showToast(getActivity(), getString(R.string.system_error));
            //结束刷新
            finishRefresh();
            setEmptyState(true);
        }
    }

    /**
     * Stops only the indicator that the current mode started.
     */
    private void finishRefresh() {
        if(loadMode == 2) {
            refreshLayout.setRefreshing(false);
        }
        if(loadMode == 1) {
            refreshLayout.setLoading(false);
        }
    }

    /**
     * The empty view and the list are never shown together. Hiding refreshLayout also removes the
     * pull gesture, so a tap on the empty view is the way to reload.
     */
    private void setEmptyState(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        listView.setVisibility(show ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
