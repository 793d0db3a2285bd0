/*
 * A fragment that shows a paged list of application orders, filterable by status, with
 * pull-to-refresh and load-more. onCreate inflates the root view once, binds views, builds the
 * status popup, list and listeners, and initList fires the first refresh. Every load goes through
 * requestOrders, which checks the network, builds the parameters from saved user data and the
 * current filter, and sends an HttpRequestTask with this fragment as the callback. reqGetComplete
 * parses the nested model, pageDTO and list JSON, then replaces or appends rows according to
 * loadMode. The fields offset, loadMode, loadingMore and refreshPending are shared so that a
 * refresh asked for during a load-more waits for that response.
 */
package com.obvoto.careasy.weibao.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.adapter.TextListAdapter;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.baselib.view.ShadowLinearLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.weibao.adapter.WeiBaoOrderAdapter;
import com.obvoto.careasy.weibao.bean.WeiBaoApplyOrderBean;
import com.obvoto.careasy.weibao.bean.WeiBaoModifyEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：维保申请列表
 */

public class NewVersionRentWeiBaoDoingOrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener , HttpRequestTask.RequestCallback, RefreshLayout.OnLoadListener {
    /**
     * Start index sent as the "offset" parameter; onLoadMore moves it by 10 and every refresh
     * resets it to 0.
     */
    private int offset;
    /**
     * Holds the network check result from requestOrders and is read only there.
     */
    private boolean loggedIn;
    private View rootView;
    private RefreshLayout refreshLayout;
    private View headerView;
    private ExtendedListView orderListView;
    /**
     * The same list instance is given to the adapter, so it is always cleared and refilled in
     * place and then the adapter is notified.
     */
    private List<WeiBaoApplyOrderBean> orderList;
    private WeiBaoOrderAdapter orderAdapter;
    private LinearLayout emptyView;
    private LinearLayout loginHintLayout;
    private Button reloadButton;
    private RelativeLayout statusChooser;
    private TextView statusText;
    private PopupWindow statusPopup;
    private String[] statusOptions; //维保申请状态选项
    /**
     * Anchor for the status popup; its measured width becomes the popup width.
     */
    private LinearLayout statusContainer;
    /**
     * 加载方式，1：加载更多 2：刷新
     */
    private int loadMode = -1;
    /**
     * True while a request sent in load mode 1 awaits its response; requestOrders sets it and
     * reqGetComplete clears it.
     */
    private boolean loadingMore;
    /**
     * Records a refresh asked for while loadingMore was true; reqGetComplete consumes it.
     */
    private boolean refreshPending;
    private String statusFilter = "";   // 状态筛选

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view is inflated once here and reused by onCreateView, so the views and loaded
        // rows outlive a recreated fragment view.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.car_easy_main_gongwu_order_doing, null);
        //注册事件接收器
        EventBus.getDefault().register(this);
        // bindViews must run first because the following init methods use the fields it sets;
        // initList also starts the first request through onRefresh.
        bindViews(rootView);
        initStatusFilter();
        initList();
        initListeners();
    }

    private void initStatusFilter() {
        GradientDrawable border = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, getResources().getColor(R.color.bg), DensityUtils.dip2px(getActivity(), 2f), DensityUtils.dip2px(getActivity(), 1f), getResources().getColor(R.color.bg));
        statusChooser.setBackgroundDrawable(border);
        statusChooser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // statusPopup is created further down in this method, so it exists by the time a
                // click arrives.
                if (statusPopup != null) {
                    if (statusPopup.isShowing()) {
                        statusPopup.dismiss();
                    } else {
                        statusPopup.setWidth(statusContainer.getMeasuredWidth());
                        // From API 24 the popup height is the screen height minus the container's
                        // on-screen bottom, so it reaches from below the anchor to the screen
                        // bottom; e.g. 1920 px screen and bottom at 400 gives 1520.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Rect visibleFrame =  new Rect();
                            statusContainer.getGlobalVisibleRect(visibleFrame);
                            int height = statusContainer.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;;
                            statusPopup.setHeight(height);
                            statusPopup.showAsDropDown(statusContainer);
                        } else {
                            statusPopup.showAsDropDown(statusContainer);
                        }
                    }
                }
            }
        });
        // The array order must match the position checks in the item listener: index 0 means no
        // filter and indexes 1 to 7 map to status codes.
        statusOptions = getResources().getStringArray(R.array.weibaoorder_doing_list);
        List<String> statusList = new ArrayList<>();
        for (String temp : statusOptions) { statusList.add(temp); }
        // Starts with the first option, which matches the empty statusFilter.
        statusText.setText(statusOptions[0]);
        LayoutInflater vi = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popview = vi.inflate(R.layout.car_easy_rent_pop_title, null);
        // Focusable, with a background and outside touch enabled, so a touch outside the popup
        // dismisses it.
        statusPopup = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        statusPopup.setBackgroundDrawable(new ColorDrawable());
        statusPopup.setOutsideTouchable(true);
        statusPopup.setAnimationStyle(R.style.PopupWindowAnimation);
        ListView lvSelector = (ListView) popview.findViewById(R.id.lv_selector);
        ShadowLinearLayout llMain = (ShadowLinearLayout) popview.findViewById(R.id.ll_main);
        llMain.setPadding(0,0,0,0);
        // Each label is the option string itself.
        lvSelector.setAdapter(new TextListAdapter<String>(getActivity(), statusList, text -> text));
        lvSelector.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Every handled branch clears the rows and notifies the adapter so the old results
                // disappear, then onRefresh resets offset to 0 and asks again with the new filter.
                // A position above 7 only changes the label, leaving the filter and rows as they
                // were.
                statusText.setText(statusOptions[position]);
                if (position == 0) {
                    statusFilter = "";
                    if (orderList != null) {
                        orderList.clear();
                    }
                    if (orderAdapter != null) {
                        orderAdapter.notifyDataSetChanged();
                    }
                    onRefresh();
                } else if (position == 1) {
                    statusFilter = "NEWAPPLY";
                    if (orderList != null) {
                        orderList.clear();
                    }
                    if (orderAdapter != null) {
                        orderAdapter.notifyDataSetChanged();
                    }
                    onRefresh();
                } else if (position == 2) {
                    statusFilter = "CHECKED";
                    if (orderList != null) {
                        orderList.clear();
                    }
                    if (orderAdapter != null) {
                        orderAdapter.notifyDataSetChanged();
                    }
                    onRefresh();
                } else if (position == 3) {
                    statusFilter = "QUOTE";
                    if (orderList != null) {
                        orderList.clear();
                    }
                    if (orderAdapter != null) {
                        orderAdapter.notifyDataSetChanged();
                    }
                    onRefresh();
                } else if (position == 4) {
                    statusFilter = "BIDED";
                    if (orderList != null) {
                        orderList.clear();
                    }
                    if (orderAdapter != null) {
                        orderAdapter.notifyDataSetChanged();
                    }
                    onRefresh();
                }  else if (position == 5) {
                    statusFilter = "DEAL";
                    if (orderList != null) {
                        orderList.clear();
                    }
                    if (orderAdapter != null) {
                        orderAdapter.notifyDataSetChanged();
                    }
                    onRefresh();
                }  else if (position == 6) {
                    statusFilter = "REPAIR";
                    if (orderList != null) {
                        orderList.clear();
                    }
                    if (orderAdapter != null) {
                        orderAdapter.notifyDataSetChanged();
                    }
                    onRefresh();
                }  else if (position == 7) {
                    statusFilter = "RETURNED";
                    if (orderList != null) {
                        orderList.clear();
                    }
                    if (orderAdapter != null) {
                        orderAdapter.notifyDataSetChanged();
                    }
                    onRefresh();
                }
                statusPopup.dismiss();
            }
        });
        // Tapping the popup's container closes it without choosing an option.
        llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusPopup.dismiss();
            }
        });
    }

    /**
     * 维保信息修改后刷新列表（主线程）
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(WeiBaoModifyEvent event) {
        // Arrives on the main thread; onRefresh restarts from offset 0 or, during a load-more,
        // waits for that response.
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registration happens in onCreate but removal happens here; onCreateView registers again
        // when the view is recreated without a new onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus throws when a subscriber registers twice, so registration happens only after
        // unregister in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The reused root view may still be attached to the old parent; a view can have only one
        // parent, so it is detached before being returned.
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeAllViewsInLayout();
        }
        return rootView;
    }

    private void bindViews(View rootView) {
        statusContainer = (LinearLayout)rootView.findViewById(R.id.ll_order_status);
        statusChooser = (RelativeLayout)rootView.findViewById(R.id.rl_choose_order_status);
        statusText = (TextView)rootView.findViewById(R.id.tv_choose_order_status);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        orderListView = (ExtendedListView) rootView.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_view);
        loginHintLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout3);
        reloadButton = (Button) rootView.findViewById(R.id.loadagainnet);
        //头部分隔栏
        headerView = getActivity().getLayoutInflater().inflate(R.layout.car_easy_header_person, null);
    }

    private void initList() {
        orderList = new ArrayList<>();
        // The header is added before setAdapter, which older Android list views require.
        orderListView.addHeaderView(headerView,null,false);
        orderAdapter = new WeiBaoOrderAdapter(getActivity(),orderList);
        orderListView.setAdapter(orderAdapter);
        // Mode 2 makes the first response replace the rows.
        loadMode = 2;
        onRefresh();
    }

    private void initListeners() {
        // RefreshLayout calls onRefresh on pull-down and onLoadMore at the list end.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);//////////加载////////
        loginHintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
    }

    /**
     * 联网刷新
     */
    private void reloadData(){
        // Unlike onRefresh this does not check loadingMore, so it sends a request even while a
        // load-more is pending.
        loadMode = 2;
        offset = 0;
        // The Thread is only used as a Runnable; post runs its run method on the UI thread and no
        // new thread starts.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        }));
        requestOrders();
    }

    /**
     * 加载订单
     */
    private void requestOrders() {
        // Only network availability is checked here; when there is no network the hint layout is
        // shown, nothing is requested and the running indicator is stopped.
        loggedIn = NetworkUtil2.isNetworkAvailable(getActivity());
        if (loggedIn) {
            // Restores the list and refresh layout in case an earlier failure showed the empty
            // state.
            showEmptyState(false);
            emptyView.setVisibility(View.GONE);
            loginHintLayout.setVisibility(View.GONE);
            SharedPreferences sp = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
            String userId = sp.getString("applyUserId", "");
            String organId = sp.getString("organid", "");
            String ismajor = sp.getString("ismajor", "");
            Map<String, String> params = new HashMap<>();
            // The applyUserId parameter is sent unless ismajor is exactly "YES"; in that case only
            // fromOrganId narrows the request.
            if (JsonUtils.isEmpty(ismajor) || !TextUtils.equals("YES", ismajor)) {
                params.put("applyUserId", userId);
            }
            params.put("fromOrganId", organId);
            params.put("isNeedInterceptUrl", "YES");
            params.put("offset", offset + "");
            params.put("isAccept","YES");
            // With the "all" option statusFilter is empty and no status parameter is sent.
            if (!JsonUtils.isEmpty(statusFilter)) {
                params.put("status", statusFilter);
            }
            HttpRequestTask httpRequestTask = new HttpRequestTask(getActivity(),null);
            httpRequestTask.setRequestType(2);
            httpRequestTask.setCallback(this);
            // Set just before sending, so it is true only while a load-more request is in flight.
            loadingMore = loadMode == 1;
            httpRequestTask.execute(ApiUrls.repairPageApplyUrl,params);
        } else {
            loginHintLayout.setVisibility(View.VISIBLE);
            // Undoes onLoadMore's step because nothing was sent; e.g. offset 20 goes to 30 in
            // onLoadMore and back to 20 here.
            if (loadMode == 1) {
                offset -= 10;
            }
            // Posted so the indicator stops on the UI thread after the current call returns.
            refreshLayout.post(this::finishRefreshing);
        }
    }

    @Override
    public void onLoadMore() {
        loadMode = 1;
        // The offset advances before the request; it is rolled back only when no request can be
        // sent (no network), not on a failure or an empty page.
        offset += 10;
        requestOrders();
    }

    @Override
    public void onRefresh() {
        // Reset even when the refresh is deferred, so the deferred run and a later load-more start
        // from page one.
        offset = 0;
        refreshLayout.setRefreshing(true);
        // While a load-more request is in flight the refresh waits for its response.
        if (loadingMore) {
            refreshPending = true;
            return;
        }
        loadMode = 2;
        requestOrders();
    }

    /**
     * 显示和隐藏空view
     * @param show true，显示；false，隐藏
     */
    private void showEmptyState(boolean show){
        // Showing hides the refresh layout itself, so pull-to-refresh is unavailable; the empty
        // view and reload button recover through reloadData.
        emptyView.setVisibility(show? View.VISIBLE:View.GONE);
        reloadButton.setVisibility(show?View.VISIBLE:View.GONE);
        orderListView.setVisibility(show?View.GONE:View.VISIBLE);
        refreshLayout.setVisibility(show?View.GONE:View.VISIBLE);
    }

    private void finishRefreshing() {
        // Stops only the indicator that matches the current mode; with loadMode -1 neither is
        // stopped.
        if (2 == loadMode) {
            refreshLayout.setRefreshing(false);
        }
        if (1 == loadMode) {
            refreshLayout.setLoading(false);
        }
    }

    @Override
    public void reqGetComplete(Map<String, Object> resultMap) {
        try {
            // Captured before both flags are cleared, since the deferred refresh below depends on
            // it.
            boolean refreshAfterLoad = loadingMore && refreshPending;
            loadingMore = false;
            refreshPending = false;
            // If the fragment is detached the flags are still reset, but no view is touched.
            if (!isAdded()) {
                return;
            }
            // The load-more response is dropped: finishRefreshing stops the load indicator while
            // loadMode is still 1, then onRefresh sets mode 2 and requests from offset 0.
            if (refreshAfterLoad) {
                finishRefreshing();
                onRefresh();
                return;
            }
            String result = (String) resultMap.get("result");
            String resultMsg = (String) resultMap.get("message");
            if ("success".equals(result)) {
                String modelStr = (String) resultMap.get("model");
                // The model is a JSON string whose pageDTO is again a JSON string holding the
                // list, so each level is parsed in turn.
                Map<String, Object> modelMap = JsonUtils.jsonToMap(modelStr);
                String pageDTOData = (String) modelMap.get("pageDTO");
                Map<String, Object> pageDTO = JsonUtils.jsonToMap(pageDTOData);
                List<WeiBaoApplyOrderBean> models = JsonUtils.fromJson((String) pageDTO.get("list"), new TypeToken<List<WeiBaoApplyOrderBean>>() {});
                // The refresh indicator is stopped directly here in either mode; the load
                // indicator stops in finishRefreshing at the end.
                refreshLayout.setRefreshing(false);
                if (models == null || models.size() == 0) {
                    // An empty first page clears the list and leads to the empty state below; an
                    // empty load-more page only shows a toast and keeps the existing rows. The
                    // adapter is notified when rows are cleared.
                    if (loadMode ==2) {
                        orderList.clear();
                        orderAdapter.notifyDataSetChanged();
                    }else{
                        showToast(getString(R.string.no_data));
                    }
                } else {
                    // A refresh replaces the rows and a load-more appends; with any other mode
                    // nothing is added but the adapter is still notified.
                    if (loadMode == 2) {
                        orderList.clear();
                        orderList.addAll(models);
                    } else if (loadMode == 1) {
                        orderList.addAll(models);
                    }
                    orderAdapter.notifyDataSetChanged();
                }
            } else {
                // The literal text "null" is treated like an empty message and not shown.
                if (!TextUtils.isEmpty(resultMsg) && !TextUtils.equals("null", resultMsg)) {
                    CommonUtils.showMessage(getActivity(), resultMsg);
                }
                finishRefreshing();
                // A failed refresh hides the list and shows the empty view with its reload button; a
                // failed load-more keeps the rows already loaded.
                if (loadMode != 1) {
                    showEmptyState(true);
                }
                return;
            }
            // After a successful response an empty list, such as a refresh with no rows, switches
            // to the empty state.
            if (orderList == null || orderList.size() == 0) {
                showEmptyState(true);
            }
            finishRefreshing();
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
            finishRefreshing();
            if (loadMode != 1) {
                showEmptyState(true);
            }

        }
    }
}
