/*
 * Shows the signed-in user's in-progress orders in a pull-to-refresh list with paging, either type
 * 10 or type 11 as given in the arguments. onCreate inflates the layout once, registers on
 * EventBus, reads the type, binds views, builds the matching adapter and starts the first refresh.
 * onCreateView hands back that same root view each time. onRefresh and onLoad set loadType (2 for
 * a full refresh, 1 for the next page) and offset before loadOrders sends the request. onResponse
 * then reads both fields to replace or append rows and to stop the matching indicator, and cancel
 * or finish events trigger a refresh for the matching type.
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
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.FinishApplyEvent;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderCancleSuccessEvent;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.personaltravel.order.adapter.OnlineOrderAdapter2;
import com.obvoto.careasy.personaltravel.order.adapter.SelfOrderAdapter;
import com.obvoto.careasy.personaltravel.order.bean.SelfOrderBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 个人订单 进行中
 */

public class PersonDoingOrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {
    /**
     * Bundle key that newInstance writes and loadOrderType reads back.
     */
    private static final String ORDER_TYPE="orderType";
    /**
     * Stays 0 when the fragment has no arguments; initList builds the type 11 adapter for any
     * value other than 10.
     */
    private int orderType=0;//10 网约车，11自驾车
    private View rootView;
    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private LinearLayout emptyView;
    private LinearLayout loadErrorLayout;
    private Button reloadButton;
    private LinearLayout statusLayout;
    /**
     * Read once in initList from the "user_info_car" preferences, defaulting to an empty string,
     * and sent as authId with every request.
     */
    private String authId;
    private List<OnlineOrderBean> onlineOrders;
    private OnlineOrderAdapter2 onlineAdapter;//网约车适配器
    private List<SelfOrderBean> selfOrders;
    private SelfOrderAdapter selfAdapter;//自驾车适配器
    /**
     * -1 until initList runs, then 2 while a refresh replaces the list and 1 while a next page is
     * appended; onResponse and updateRefreshState branch on it.
     */
    private int loadType = -1;
    /**
     * Row offset sent to the server in steps of 10; for example two loads-more give 20, and if a
     * third fails it goes 30 and then back to 20.
     */
    private int offset;
    private boolean networkAvailable;
    private View headerView;

    /**
     * Stores the type in the arguments bundle so it is still there when the system recreates the
     * fragment.
     */
    public static PersonDoingOrderFragment newInstance(int type){
        PersonDoingOrderFragment fragment = new PersonDoingOrderFragment();
        Bundle args = new Bundle();
        args.putInt(ORDER_TYPE,type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated here with no parent rather than in onCreateView, so one view and
        // its list data serve every later onCreateView call.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.car_easy_main_gongwu_order_doing, null);
        // Paired with the unregister in onDestroyView; EventBus throws if the same subscriber
        // registers twice, so onCreateView checks isRegistered first.
        EventBus.getDefault().register(this);
        // Order matters: initList picks the adapter from orderType and uses views found by
        // bindViews, so both must run before it.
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
        // Unregistering in onDestroyView is matched by registering again in onCreateView when the
        // view is re-created.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 网约车取消成功刷新页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(OnlineOrderCancleSuccessEvent event){
        // Any type other than 11 reloads on a cancel event.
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
        // After the view is destroyed, rootView can still be attached to the old container, and a
        // View that has a parent cannot be added again.
        ViewGroup viewGroup = (ViewGroup)rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    private void bindViews(View view){
        statusLayout = (LinearLayout)view.findViewById(R.id.ll_order_status);
        statusLayout.setVisibility(View.GONE);
        refreshLayout = (RefreshLayout)view.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView)view.findViewById(R.id.elv_check);
        emptyView = (LinearLayout)view.findViewById(R.id.empty_view);
        loadErrorLayout = (LinearLayout)view.findViewById(R.id.linearLayout3);
        reloadButton = (Button)view.findViewById(R.id.loadagainnet);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.car_easy_header_person, null);
    }

    private void initList(){
        authId = CommonUtils.getSharedPreferences(getActivity(), "user_info_car").getString("auth_id", "");
        // The header is added before setAdapter, which older Android versions require; passing
        // false makes it non-selectable.
        listView.addHeaderView(headerView, null, false);
        if (orderType == 10){
            onlineOrders = new ArrayList<>();
            onlineAdapter = new OnlineOrderAdapter2(getActivity(), onlineOrders);
            listView.setAdapter(onlineAdapter);
        }else {
            selfOrders = new ArrayList<>();
            selfAdapter = new SelfOrderAdapter(getActivity(), selfOrders);
            listView.setAdapter(selfAdapter);
        }
        loadType = 2;
        // Sends the first request during onCreate; the response comes back later through
        // onResponse.
        onRefresh();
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
     * Used by the error layout, the empty view and the reload button; it starts the spinner
     * through post instead of setting it directly.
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
            // Hides the empty state before the request; on no network the error layout is shown
            // and the indicator is stopped.
            showEmptyState(false);
            emptyView.setVisibility(View.GONE);
            loadErrorLayout.setVisibility(View.GONE);
            Map<String,String> params = new HashMap<>();
            // The server takes the offset as a string, for example "20" for the third page.
            params.put("offset", offset + "");
            params.put("orderStatus", "underway");
            params.put("authId", authId);
            // Type 11 also sends appOrderStatus and uses the self-drive list endpoint below, while
            // every other type goes to the online list endpoint.
            if (orderType == 11){
                params.put("appOrderStatus", "underway");
            }
            params.put("orderType",orderType+"");
            HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(getActivity(), null);
            httpRequestTask2.setRequestType(2);
            httpRequestTask2.setCallback(this);
            if (orderType==11) {
                httpRequestTask2.execute(com.obvoto.careasy.baselib.config.ApiUrls.selfDriverOrderListUrl, params);
            }else{
                httpRequestTask2.execute(com.obvoto.careasy.baselib.config.ApiUrls.onlineCarOrderPageUrl, params);
            }
        } else {
            loadErrorLayout.setVisibility(View.VISIBLE);
            // Posted after the spinner that reloadOrders posts, so that it is the one stopped.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    updateRefreshState();
                }
            });
            // Undoes the advance made in onLoad, so the next pull-up asks for the same page again.
            if (loadType == 1) offset -= 10;
        }
    }

    @Override
    public void onLoad() {
        loadType = 1;
        // The offset is advanced before the request and is rolled back if it fails or no network
        // is available.
        offset += 10;
        loadOrders();
    }

    @Override
    public void onRefresh() {
        loadType = 2;
        offset = 0;
        // Unlike reloadOrders, this sets the spinner directly, because pull-to-refresh and the
        // event handlers call it from the main thread.
        refreshLayout.setRefreshing(true);
        loadOrders();
    }

    @Override
    public void onResponse(Map<String, Object> map, Map<String, String> map2) {
        try {
            // Skips work when the response arrives after the fragment is detached, where
            // getActivity and getString would not work.
            if (isAdded()) {
                String result = (String) map.get("result");
                String message = (String) map.get("message");
                // On a non-success result, the server message is shown unless it is empty or the
                // literal text "null". A failed refresh then shows the empty state, while a failed
                // load-more only rolls back the offset.
                if (!"success".equals(result)) {
                    if(!TextUtils.isEmpty(message)&&!TextUtils.equals("null",message))
                        CommonUtils.showMessage(getActivity(), message);
                    updateRefreshState();
                    if (loadType == 1) {
                        offset -= 10;
                    } else {
                        showEmptyState(true);
                    }
                    return;
                }

                final String model = (String) map.get("model");
                if (orderType == 10){
                    // The code expects model to be JSON whose "list" entry comes back as a String
                    // holding the JSON array of orders.
                    Map<String, Object> orderMaps = JsonUtils.toMap(model);
                    List<OnlineOrderBean> orders = JsonUtils.fromJson((String) orderMaps.get("list"), new TypeToken<List<OnlineOrderBean>>() {});
                    refreshLayout.setRefreshing(false);
                    // A non-empty page replaces the rows on refresh and is appended on load-more.
                    if (orders != null && orders.size() != 0) {
                        if(loadType == 2) {
                            onlineOrders.clear();
                            onlineOrders.addAll(orders);
                        }else if (loadType == 1){
                            onlineOrders.addAll(orders);
                        }
                        if (orderType == 10 && onlineAdapter != null){
                            onlineAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty page clears the list on refresh; on load-more the rows are kept
                        // and a no-data toast is shown.
                        if(loadType == 2) {
                            onlineOrders.clear();
                            onlineAdapter.notifyDataSetChanged();
                        }else{
                            showToast(getString(R.string.no_data));
                        }
                    }
                    // Whatever the branch, an empty list ends in the empty state, which hides the
                    // list and the refresh layout.
                    if (onlineOrders == null || onlineOrders.size() == 0) {
                        showEmptyState(true);
                    }
                    updateRefreshState();
                }else if (orderType == 11) {
                    Map<String, Object> orderMaps = JsonUtils.toMap(model);
                    List<SelfOrderBean> orders = JsonUtils.fromJson((String) orderMaps.get("list"), new TypeToken<List<SelfOrderBean>>() {});
                    refreshLayout.setRefreshing(false);
                    if (orders != null && orders.size() != 0) {
                        if(loadType == 2) {
                            selfOrders.clear();
                            selfOrders.addAll(orders);
                        }else if (loadType == 1){
                            selfOrders.addAll(orders);
                        }
                        if (orderType == 11 && selfAdapter != null){
                            selfAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if(loadType == 2) {
                            selfOrders.clear();
                            selfAdapter.notifyDataSetChanged();
                        }else{
                            showToast(getString(R.string.no_data));
                        }
                    }
                    if (selfOrders == null || selfOrders.size() == 0) {
                        showEmptyState(true);
                    }
                    updateRefreshState();
                }
            }
        } catch (Exception e) {
            // A failed cast or parse lands here: it shows a system-error toast, stops the
            // indicator, rolls back a load-more offset and shows the empty state.
            e.printStackTrace();
            showToast(getString(R.string.system_error));
            updateRefreshState();
            if (loadType == 1) offset -= 10;
            showEmptyState(true);
        }
    }

    /**
     * Swaps the empty view and reload button with the list and refresh layout, so while empty,
     * reloading goes through the click listeners instead of a pull.
     */
    private void showEmptyState(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        reloadButton.setVisibility(show ? View.VISIBLE : View.GONE);
        listView.setVisibility(show ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Stops only the indicator for the current loadType; at -1 neither is touched.
     */
    private void updateRefreshState() {
        if(loadType == 2) refreshLayout.setRefreshing(false);
        if(loadType == 1) refreshLayout.setLoading(false);
    }
}
