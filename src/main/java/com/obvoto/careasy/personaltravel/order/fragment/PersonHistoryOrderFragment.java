/*
 * Shows the user's finished orders of type 10 or 11 with the same reused view, pull-to-refresh and
 * 10-row paging as the in-progress list. The first load waits: initList sets pendingRefresh, and
 * the request goes out once the fragment becomes visible through setUserVisibleHint, or on
 * onResume after it has been visible once. The first response while the fragment is added clears
 * that flag. Rows are also changed in place: a SelfPayStatusEvent marks a matching type 11 order
 * FINISH, and onOrderPaid, called through the OnlineCarCallback passed to
 * OnlineFinishOrderDetailsActivity, marks a matching type 10 order paid.
 */
package com.obvoto.careasy.personaltravel.order.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.order.callback.OnlineCarCallback;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.FinishApplyEvent;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderCancleSuccessEvent;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.personaltravel.order.activity.OnlineFinishOrderDetailsActivity;
import com.obvoto.careasy.personaltravel.order.adapter.OnlineOrderAdapter2;
import com.obvoto.careasy.personaltravel.order.adapter.SelfOrderAdapter;
import com.obvoto.careasy.personaltravel.order.bean.SelfOrderBean;
import com.obvoto.careasy.personaltravel.personapply.bean.SelfPayStatusEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 个人订单 已完成
 */

public class PersonHistoryOrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, OnlineCarCallback , RefreshLayout.OnLoadListener {
    private static final String ORDER_TYPE="orderType";
    /**
     * Only 10 and 11 get an adapter and a backing list in initList; with any other value both
     * lists stay null.
     */
    private int orderType=0;//10 网约车，11自驾车

    private View rootView;
    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private LinearLayout emptyView;
    private LinearLayout loadErrorLayout;
    private Button reloadButton;
    private String authId;
    private List<OnlineOrderBean> onlineOrders;
    private OnlineOrderAdapter2 onlineAdapter;//网约车适配器
    private List<SelfOrderBean> selfOrders;
    private SelfOrderAdapter selfAdapter;//自驾车适配器
    /**
     * -1 before initList, 2 for a full refresh, 1 for appending the next page; stopRefreshing and
     * onResponse branch on it.
     */
    private int loadType = -1;
    /**
     * Row offset in steps of 10, reset to 0 by onRefresh and reloadOrders.
     */
    private int offset;
    private boolean networkAvailable;
    /**
     * Set in initList and cleared by the first response while added; while it is true, becoming
     * visible or resuming starts a refresh.
     */
    private boolean pendingRefresh = false;
    /**
     * Only ever set to true, the first time the page is shown, so that onResume refreshes only
     * pages that have already been seen.
     */
    private boolean visibleOnce = false;
    private View headerView;

    public static PersonHistoryOrderFragment newInstance(int type){
        PersonHistoryOrderFragment fragment = new PersonHistoryOrderFragment();
        Bundle args = new Bundle();
        args.putInt(ORDER_TYPE,type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = getActivity().getLayoutInflater().inflate(R.layout.car_easy_driver_myorder_check, null);
        // Paired with the unregister in onDestroyView; onCreateView registers again only if
        // isRegistered is false, because a second register throws.
        EventBus.getDefault().register(this);
        loadOrderType();
        bindViews(rootView);
        initList();
        bindListeners();
    }

    private void loadOrderType(){
        if (getArguments() != null) {
            orderType = getArguments().getInt(ORDER_TYPE, 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 网约车取消成功刷新页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(OnlineOrderCancleSuccessEvent event){
        if (orderType != 11){
            onRefresh();
        }
    }

    /**
     * 个人自驾车完成服务刷新页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(FinishApplyEvent event){
        if (orderType == 11){
            onRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // rootView is reused across view recreations and may still be attached to the old
        // container, which would block adding it again.
        ViewGroup viewGroup = (ViewGroup)rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    private void bindViews(View view){
        // Passes this fragment, as an OnlineCarCallback, to OnlineFinishOrderDetailsActivity
        // through a static setter, which is how onOrderPaid and onRequestFailed are reached.
        OnlineFinishOrderDetailsActivity.setCallback(this);
        refreshLayout = (RefreshLayout)view.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView)view.findViewById(R.id.elv_check);
        emptyView = (LinearLayout)view.findViewById(R.id.empty_view);
        loadErrorLayout = (LinearLayout)view.findViewById(R.id.linearLayout3);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.car_easy_header_person, null);
        reloadButton = (Button)view.findViewById(R.id.loadagainnet);
    }

    private void initList(){
        authId = CommonUtils.getSharedPreferences(getActivity(), "user_info_car").getString("auth_id", "");
        // Unlike the in-progress list, no request is sent here; the flag defers the first load
        // until the page is shown.
        pendingRefresh = true;
        loadType = 2;
        // Added before setAdapter, as older ListView versions require, and marked non-selectable.
        listView.addHeaderView(headerView, null, false);
        if (orderType == 10){
            onlineOrders = new ArrayList<>();
            onlineAdapter = new OnlineOrderAdapter2(getActivity(), onlineOrders);
            listView.setAdapter(onlineAdapter);
        }else if (orderType == 11){
            selfOrders = new ArrayList<>();
            selfAdapter = new SelfOrderAdapter(getActivity(), selfOrders);
            listView.setAdapter(selfAdapter);
        }
    }

    private void bindListeners(){
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        loadErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadOrders();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadOrders();
            }
        });
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadOrders();
            }
        });
    }

    /**
     * Click handler path: it restarts from offset 0 and posts the spinner before loading.
     */
    private void reloadOrders(){
        loadType = 2;
        offset = 0;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        }));
        loadOrders();
    }

    /**
     * 获取订单数据
     */
    private void loadOrders() {
        networkAvailable = NetworkUtil2.isNetworkAvailable(getActivity());
        if (networkAvailable) {
            showEmptyState(false);
            emptyView.setVisibility(View.GONE);
            loadErrorLayout.setVisibility(View.GONE);
            Map<String,String> params = new HashMap<>();
            params.put("offset", offset + "");
            // Unlike the in-progress list, no orderType parameter is sent; the type decides only
            // the endpoint and whether appOrderStatus is added.
            params.put("orderStatus", "finish");
            params.put("authId", authId);
            HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(getActivity(), null);
            httpRequestTask2.setRequestType(2);
            httpRequestTask2.setCallback(this);
            if (orderType == 11){
                params.put("appOrderStatus", "finish");
                httpRequestTask2.execute(com.obvoto.careasy.baselib.config.ApiUrls.selfDriverOrderListUrl, params);
            }else{
                httpRequestTask2.execute(com.obvoto.careasy.baselib.config.ApiUrls.onlineCarOrderPageUrl, params);
            }
        } else {
            loadErrorLayout.setVisibility(View.VISIBLE);
            // The mode is captured in a final local so the posted runnable acts on the load that
            // failed. For example, a failed load-more moves offset from 20 back to 10 and stops
            // the loading footer, even if loadType changes before the runnable runs.
            final boolean loadingMore = loadType == 1;
            if (loadingMore) offset -= 10;
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (loadingMore) refreshLayout.setLoading(false);
                    else refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void onLoad() {
        loadType = 1;
        // Each page is 10 rows; the offset is rolled back if the page fails.
        offset += 10;
        loadOrders();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(isVisibleToUser) {
            if(pendingRefresh) onRefresh();
            visibleOnce = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(visibleOnce && pendingRefresh){
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        loadType = 2;
        // The spinner is started through post, and the request is sent before that runnable has
        // run.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        }));
        offset = 0;
        loadOrders();
    }

    @Override
    public void onResponse(Map<String, Object> map, Map<String, String> map2) {
        try {
            if (isAdded()) {
                // Cleared for success and failure alike, so after any response, visibility and
                // resume no longer start a refresh on their own.
                pendingRefresh = false;
                String result = (String) map.get("result");
                String message = (String) map.get("message");
                if (!"success".equals(result)) {
                    if(!TextUtils.isEmpty(message)&&!TextUtils.equals("null",message))
                        CommonUtils.showMessage(getActivity(), message);
                    stopRefreshing();
                    // A failed load-more rolls the offset back; a failed refresh shows the empty
                    // state instead.
                    if (loadType == 1) offset -= 10;
                    else showEmptyState(true);
                    return;
                }

                final String model = (String) map.get("model");
                if (orderType == 10){
                    Map<String, Object> orderMaps = JsonUtils.toMap(model);
                    // The code expects the model's "list" entry to be a String holding the JSON
                    // array of orders.
                    List<OnlineOrderBean> orders = JsonUtils.fromJson((String) orderMaps.get("list"), new TypeToken<List<OnlineOrderBean>>() {});
                    // A non-empty page replaces the rows on refresh (loadType 2) and is appended
                    // on load-more (loadType 1).
                    if (orders != null && orders.size() != 0) {
                        if(loadType == 2) {
                            onlineOrders.clear();
                            onlineOrders.addAll(orders);
                        }else if (loadType == 1){
                            onlineOrders.addAll(orders);
                        }
                        notifyAdapter();
                    } else {
                        // An empty page clears the rows on refresh; on load-more the current rows
                        // stay and a no-data toast appears.
                        if(loadType == 2) {
                            onlineOrders.clear();
                            notifyAdapter();
                        }else{
                            showToast(getString(R.string.no_data));
                        }
                    }
                    // An empty result after either branch switches to the empty state.
                    if (onlineOrders == null || onlineOrders.size() == 0) {
                        showEmptyState(true);
                    }
                    stopRefreshing();
                }else if (orderType == 11) {
                    Map<String, Object> orderMaps = JsonUtils.toMap(model);
                    List<SelfOrderBean> orders = JsonUtils.fromJson((String) orderMaps.get("list"), new TypeToken<List<SelfOrderBean>>() {});
                    if (orders != null && orders.size() != 0) {
                        if(loadType == 2) {
                            selfOrders.clear();
                            selfOrders.addAll(orders);
                        }else if (loadType == 1){
                            selfOrders.addAll(orders);
                        }
                        notifyAdapter();
                    } else {
                        if(loadType == 2) {
                            selfOrders.clear();
                            notifyAdapter();
                        }else{
                            showToast(getString(R.string.no_data));
                        }
                    }
                    if (selfOrders == null || selfOrders.size() == 0) {
                        showEmptyState(true);
                    }
                    stopRefreshing();
                }
            }
        } catch (Exception e) {
            // Any cast or parse failure shows a system-error toast, stops the indicator and shows
            // the empty state.
            e.printStackTrace();
            showToast(getString(R.string.system_error));
            stopRefreshing();
            showEmptyState(true);
        }
    }

    /**
     * Notifies only the adapter that matches orderType, and skips it if that adapter was never
     * built.
     */
    private void notifyAdapter(){
        if (orderType == 10 && onlineAdapter != null){
            onlineAdapter.notifyDataSetChanged();
        }else if (orderType == 11 && selfAdapter != null){
            selfAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Swaps the empty view with the list and the refresh layout; clicks on the empty view call
     * reloadOrders.
     */
    private void showEmptyState(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        refreshLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        listView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Stops only the indicator that matches loadType; at -1 neither is changed.
     */
    private void stopRefreshing() {
        if(loadType == 2) refreshLayout.setRefreshing(false);
        if(loadType == 1) refreshLayout.setLoading(false);
    }

    /**
     * 自驾车缴费完成更新状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SelfPayStatusEvent event){
        // Acts only for type 11 when the event reports a successful payment, and does nothing if
        // selfOrders is null or empty.
        if (orderType == 11) {
            if (event != null && event.isPaySucc()) {
                String orderId = event.getOrderId();
                if (!JsonUtils.isNull(orderId) && !TextUtils.isEmpty(orderId)) {
                    if (selfOrders != null && selfOrders.size() != 0) {
                        for (int i = 0; i < selfOrders.size(); i++) {
                            final SelfOrderBean orderBean = selfOrders.get(i);
                            // Only the first order whose id matches is set to "FINISH" and
                            // redrawn. For example, with id "A" at position 3, only row 3 changes
                            // and the loop stops.
                            if (event.getOrderId().equals(orderBean.getOrderId())) {
                                orderBean.setStatus("FINISH");
                                selfOrders.set(i, orderBean);
                                notifyAdapter();
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onOrderPaid(String orderId) {
        // For type 10, the first order whose id matches gets isPay "YES" and orderStatus
        // "USECARFINISH" on its business DTO, and the list is redrawn without a new request.
        if (orderType == 10) {
            LogUtils.logJson("zkml","result222: "+orderId);
            if (!TextUtils.isEmpty(orderId)) {
                if (onlineOrders != null && onlineOrders.size() != 0) {
                    for (int i = 0; i < onlineOrders.size(); i++) {
                        final OnlineOrderBean onlineOrderBean = onlineOrders.get(i);
                        if (orderId.equals(onlineOrderBean.getOrderId())) {
                            onlineOrderBean.getOrderBusinessDTO().setIsPay("YES");
                            onlineOrderBean.getOrderBusinessDTO().setOrderStatus("USECARFINISH");
                            onlineOrders.set(i, onlineOrderBean);
                            notifyAdapter();
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRequestFailed() {
        LogUtils.logJson("zkml","orderId faild-2222--->: ");
    }
}
