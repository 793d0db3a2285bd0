/*
 * Shows one page of standby drivers ordered by department. The list is filled either by this
 * fragment's own paged requests or by department search results posted on the default EventBus.
 * lazyLoad, pull-to-refresh and the retry views load from the first page, and pulling up asks for
 * the next 10 by raising pageOffset. loadType records whether the current request is a refresh (2)
 * or a load more (1), and handleResponse and finishLoading both branch on it to replace or extend
 * driverList and stop the matching indicator. The adapter is built over driverList, so the screen
 * changes by mutating that list and notifying the adapter.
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

import com.example.gongwu.R;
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
 * 司机状态页面_待命
 * 按照部门查询
 */
public class DriverWaitStatusByDepartmentFragment extends LazyBaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    /**
     * The status this page accepts from search events, and the same status it sends in its own
     * requests.
     */
    private static String standbyStatus = "STANDBY";
    private static String TAG = "DriverWaitStatusByDepartmentFragment";
    //某个状态的所有信息
    private static String status;
    /**
     * status and mode are static, so each newInstance call overwrites them for every instance of
     * this class.
     */
    private static int mode;

    String roleType;
    String areaId;
    String isMajor;
    String dispatchFlag;


    private RefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private LinearLayout netErrorLayout;
    private Button reloadButton;
    private Button reloadNetButton;
    private ExtendedListView listView;
    private View headerView;
    // 2 为刷新，1 为加载更多
    private int loadType = -1;
    /**
     * Offset of the last requested page, moved in steps of 10. Example: at 20, onLoad asks for 30,
     * and if there is no network it goes back to 20.
     */
    private int pageOffset = 0;
    private String organId = "";
    private List<NewDriverTaskDetailBean> driverList = new ArrayList<>();
    private DriverStatusAdapter adapter;
    /**
     * Driver name filter sent with every request, replaced by the key of each department search
     * event.
     */
    private String searchKey = "";
    /**
     * Static and never changed in this class, so the adapter is always built in department mode.
     */
    private static boolean isDepartment = true;
    private TextView emptyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The fragment registers in onCreateView but unregisters only in onDestroy. If the view
        // is created again without the fragment being destroyed, the existing registration is
        // kept.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return inflater.inflate(R.layout.driverstatus_car_easy_carstatus_select_fragment, container,
                false);
    }

    /**
     * 接收到分发的对象,强制在UI线程执行
     *
     * @param event 搜索结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SearchDriverEvent event) {
        if (null == event) {
            return;
        }
        // Only department results are taken; by-name results are ignored here.
        boolean isDepartment = event.isDeaprtment();
        if (!isDepartment) {
            return;
        }
        String status = event.getStatus();
        // The key is stored before the status check, so a department event of any status sets the
        // filter for later refreshes and loads.
        searchKey = event.getSearchKey();
        if (standbyStatus.equals(status)) {
            List<NewDriverTaskDetailBean> mList = event.getmList();
            // A non-empty list replaces the current one and pageOffset restarts at 0, so the next
            // load more asks for offset 10 of that search.
            if (mList != null && mList.size() > 0) {
                showEmpty(false);
                driverList.clear();
                pageOffset = 0;
                driverList.addAll(mList);
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                    adapter.notifyDataSetInvalidated();
                }
            } else {
                // An empty result shows the empty view but leaves driverList as it was.
                showEmpty(true);
            }

        }

    }

    public static DriverWaitStatusByDepartmentFragment newInstance(String s, int mode) {
        status = s;
        DriverWaitStatusByDepartmentFragment.mode = mode;
        return new DriverWaitStatusByDepartmentFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must run before loadPreferences, which sets the adapter on listView.
        bindViews(view);
        loadPreferences();
        initListeners();

    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        //刷新
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // Each retry view restarts from the first page as a refresh.
        netErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshFromButton();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshFromButton();
            }
        });
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshFromButton();
            }
        });
        reloadNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshFromButton();
            }
        });
    }

    /**
     * 刷新
     */
    private void refreshFromButton() {
        loadType = 2;
        pageOffset = 0;
        onRefresh();
    }

    /**
     * 懒加载时刷新
     */
    @Override
    public void lazyLoad() {
        // The lazy first load is a refresh, so it starts at offset 0 with the current searchKey.
        onRefresh();
    }

    private void loadPreferences() {
        SharedPreferences userInfo = CommonUtils.getPreferences(getActivity(), "user_info_car");
        roleType = userInfo.getString("role_type", "");
        areaId = userInfo.getString("areaid", "");
        isMajor = userInfo.getString("ismajor", "");
        dispatchFlag = userInfo.getString("isdiaodu", "");
        organId = userInfo.getString("organid", "");
        // The adapter is given driverList; handleResponse and onReceiveEvent change that list and
        // then notify the adapter.
        adapter = new DriverStatusAdapter(getActivity(), driverList, null, isDepartment, false);
        listView.setAdapter(adapter);
        // The keyword given to the adapter follows the same API flag that selects the endpoint.
        if (CommonUtils.isLegacyApi()) {
            adapter.setKeyword("user");
        } else {
            adapter.setKeyword("rent");
        }
        // Starts in refresh mode, so the first response replaces the list.
        loadType = 2;
    }

    private void bindViews(View view) {
        emptyText = (TextView) view.findViewById(R.id.textViewshow);
        emptyText.setText(getString(R.string.nodatanowdriver));
        Drawable nologin = getResources().getDrawable(R.mipmap.car_easy_empty_img_sj_normal);  //nologin为图片
        nologin.setBounds(0, 0, nologin.getMinimumWidth(), nologin.getMinimumHeight());
        emptyText.setCompoundDrawables(null, nologin, null, null);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(R.color.color_bule2,
                R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) view.findViewById(R.id.lv_common);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        netErrorLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        reloadNetButton = (Button) view.findViewById(R.id.loadagainnet);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header,
                null);
        reloadButton = (Button) view.findViewById(R.id.loadagain);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        requestDrivers();
    }

    /**
     * 获取司机列表
     */
    private void requestDrivers() {
        // With a network, the empty and error views are hidden before the request is sent.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            showEmpty(false);
            emptyView.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<String, String>();
            params.put("offset", pageOffset + "");
            params.put("organId", organId);
            params.put("status", "STANDBY");
            params.put("driverName", searchKey);
            HttpRequestTask2 requestTask = new HttpRequestTask2(getActivity(), null);
            requestTask.setRequestType(2);
            requestTask.setCallback(this);
            // The API flag picks between the two department endpoints.
            if (CommonUtils.isLegacyApi()) {
                requestTask.execute(ApiUrls.driverStatusV2Url, params);
            } else {
                requestTask.execute(ApiUrls.driverStatusListUrl, params);
            }
        } else {
            // A failed load more takes back the offset it had just raised, so the next attempt
            // asks for the same page.
            if (loadType == 1) {
                pageOffset = pageOffset - 10;
            }
            // finishLoading still has to run to stop whichever indicator loadType started.
            finishLoading();
            netErrorLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onRefresh() {
        loadType = 2;
        pageOffset = 0;
        // The Thread is used only as a Runnable: post runs its run on the UI thread, which shows
        // the spinner and then sends the request, and no new thread is started.
        refreshLayout.post(new Thread(new Runnable() {

            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadData();

            }
        }));
    }


    @Override
    public void onLoad() {
        // Example: after a refresh at 0, the first onLoad asks for 10 and the next one for 20.
        loadType = 1;
        pageOffset = pageOffset + 10;
        loadData();
    }


    @Override
    public void handleResponse(Map<String, Object> map, Map<String, String> headers) {
        // Replies that arrive after the fragment is detached are dropped, since the views and
        // getString need an attached fragment.
        if (!isAdded()) {
            return;
        }
        String result = (String) map.get("result");
        if (!TextUtils.isEmpty(result)) {
            if (result.equals("success")) {
                Map<String, Object> modelMap = JsonUtils.parseToMap(map.get("model").toString());
                List<NewDriverTaskDetailBean> mList = JsonUtils.fromJson(modelMap.get("driverInfoVOList").toString(),  new TypeToken<List<NewDriverTaskDetailBean>>() {
                }
                );
                // A refresh replaces the list and a load more appends to it.
                if (mList != null && mList.size() != 0) {
                    if (loadType == 2) {
                        driverList.clear();
                        driverList.addAll(mList);
                    } else if (loadType == 1) {
                        driverList.addAll(mList);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty refresh clears the list; an empty load more keeps the list and only
                    // shows a toast.
                    if (loadType == 2) {
                        LogUtils.logLongInfo(TAG, "refresh clear");
                        driverList.clear();
                        adapter.notifyDataSetChanged();
                    } else {
                        LogUtils.logLongInfo(TAG, "onload no data");
                        showToast(getString(R.string.no_data));
                    }
                }
                // Whatever branch ran, an empty list ends in the empty view.
                if(driverList == null || driverList.size() == 0){
                    showEmpty(true);
                }
                finishLoading();

            } else {
                // A failed load more takes back its offset step and keeps the list visible; a
                // failed refresh shows the server message and the empty view.
                if (loadType == 1) {
                    pageOffset = pageOffset - 10;
                    CommonUtils.showMessage(getActivity(),
                            getString(R.string.nomorecars));
                    finishLoading();
                    showEmpty(false);
                } else {
                    CommonUtils.showMessage(getActivity(), map.get("message").toString());
                    finishLoading();
                    showEmpty(true);
                }
            }
        } else {
            // With no result at all, a load more takes back its offset step, and the empty view is
            // shown in either case.
            if (loadType == 1) {
                pageOffset = pageOffset - 10;
            }
            CommonUtils.showMessage(getActivity(),
                    getString(R.string.system_error));
            finishLoading();
            showEmpty(true);
        }
    }

    /**
     * 刷新完毕
     */
    private void finishLoading() {
        // Only the indicator for the current loadType is stopped.
        if (loadType == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (loadType == 1) {
            refreshLayout.setLoading(false);
        }

    }

    /**
     * 显示空页面
     *
     * @param show true显示，false不显示
     */
    private void showEmpty(boolean show) {
        // When empty, the list and the refresh layout are hidden, so pull-to-refresh is
        // unavailable and clicking the empty view is the way to reload.
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        listView.setVisibility(show ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
