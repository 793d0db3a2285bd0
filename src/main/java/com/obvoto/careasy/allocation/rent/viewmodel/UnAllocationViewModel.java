/*
 * Drives a paged list of allocation orders whose status is WAIT_CONFIRM and lets a tapped order
 * open StartAllocationActivity to start dispatching it. loadData posts the offset, status and
 * keyword to the allocation page endpoint. handleRefreshData replaces the shared rows and
 * handleLoadMoreData appends to them, both reporting through the ViewStateListener. After a
 * refresh that gets a list, a ReceiveAllocationNumEvent on the default EventBus tells subscribers
 * whether there are waiting orders. That happens only while no keyword filter is set.
 */
package com.obvoto.careasy.allocation.rent.viewmodel;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.allocation.R;
import com.obvoto.careasy.allocation.rent.activity.StartAllocationActivity;
import com.obvoto.careasy.allocation.rent.adapter.AllocationDispatchAdapter;
import com.obvoto.careasy.allocation.rent.bean.AllocationBean;
import com.obvoto.careasy.allocation.rent.bean.ReceiveAllocationNumEvent;
import com.obvoto.careasy.allocation.rent.callback.IntCallback;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.viewmodel.BaseListViewModel;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待调度
 */

public class UnAllocationViewModel<T extends AllocationDispatchAdapter> extends BaseListViewModel<T> {
    /**
     * Shared with the adapter by reference; the handlers change it only in place.
     */
    private List<AllocationBean> allocations = new ArrayList<>();
    /**
     * Lets the adapter trigger reload(); the string argument is ignored.
     */
    private BaseListViewModel.StringCallback reloadListener = new BaseListViewModel.StringCallback() {
        @Override
        public void onResult(String a) {
            reload();
        }
    };
    private Fragment fragment;
    private String keyword;
    private Context context;
    private AllocationDispatchAdapter adapter;


    /**
     * Needs an attached fragment, because getActivity() provides every context used here.
     */
    public UnAllocationViewModel(Fragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
        this.context = fragment.getActivity();
        adapter = new AllocationDispatchAdapter(context, allocations, reloadListener);
        // A tap opens the activity with only the order id, serial and optStatus. There is no
        // selected-cars JSON or is_modify flag, unlike the confirmed-order list.
        adapter.setRefreshListener(new IntCallback() {
            @Override
            public void onCallback(int position) {
                AllocationBean bean = adapter.getAllocation(position);
                if (bean != null) {
                    Intent intent = new Intent(context, StartAllocationActivity.class);
                    intent.putExtra("order_id", bean.getOrderId());
                    intent.putExtra("order_sn", bean.getOrderSn());
                    intent.putExtra("optStatus", bean.getOptStatus());
                    // Started from the fragment so that the result for request code 130 goes to
                    // the fragment's onActivityResult.
                    fragment.startActivityForResult(intent, 130);
                }
            }
        });
    }

    @Override
    protected void handleRefreshData(Map<String, Object> result, Map<String, String> info) {
        // Parses model.list only when result equals success. A missing key or parse failure falls
        // into the catch and shows the data_exception toast.
        try {
            String status = result.get("result").toString();
            if ("success".equals(status)) {
                Map<String, Object> modelMap = JsonUtils.toMap(result.get("model").toString());
                String list = modelMap.get("list").toString();
                List<AllocationBean> orderBeans = JsonUtils.fromJson(list, new TypeToken<List<AllocationBean>>() {
                });
                // A null list returns before any event is posted, so subscribers keep their last
                // show state.
                if (orderBeans == null) {
                    stateCallback.setLoading(true);
                    return;
                }
                // Clears first, so the refresh replaces rather than extends the rows.
                allocations.clear();
                if (orderBeans != null) {
                    allocations.addAll(orderBeans);
                    // The event's flag follows the page: any rows post true, and an empty page
                    // posts false.
                    if (allocations.size() > 0) {
                        stateCallback.setRefreshing(true);
                        postReceiveNumEvent(true);
                    } else {
                        stateCallback.setLoading(true);
                        postReceiveNumEvent(false);
                    }
                } else {
                    stateCallback.setLoading(true);
                    postReceiveNumEvent(false);
                }
            } else {
                // A failure status shows the server message and posts no event.
                String message = result.get("message").toString();
                CommonUtils.showMessage(context, message);
            }
        } catch (Exception e) {
            CommonUtils.showToast(context, R.string.data_exception);
        }
    }

    /**
     * Posts only when JsonUtils.isEmpty judges the keyword empty. A filtered search says nothing
     * about all waiting orders, so it must not change the shown state.
     */
    private void postReceiveNumEvent(boolean isShow) {
        if (JsonUtils.isEmpty(keyword)) {
            ReceiveAllocationNumEvent receiveAllocationNumEvent = new ReceiveAllocationNumEvent();
            receiveAllocationNumEvent.setShow(isShow);
            EventBus.getDefault().post(receiveAllocationNumEvent);
        }
    }

    @Override
    protected void handleLoadMoreData(Map<String, Object> result, Map<String, String> info) {

        // Appends a page to the loaded rows and posts no event.
        try {
            String status = result.get("result").toString();
            if ("success".equals(status)) {
                Map<String, Object> modelMap = JsonUtils.toMap(result.get("model").toString());
                String list = modelMap.get("list").toString();
                List<AllocationBean> orderBeans = JsonUtils.fromJson(list, new TypeToken<List<AllocationBean>>() {
                });
                if (orderBeans != null) {
                    allocations.addAll(orderBeans);
                    // Counts all loaded rows, so the size is zero only if every page so far was
                    // empty.
                    if (allocations.size() == 0) {
                        stateCallback.setLoading(false);
                    } else {
                        stateCallback.setRefreshing(false);
                    }
                    // A short page, for example 9 rows, marks the end; exactly 10 leaves paging
                    // open.
                    if (orderBeans.size() < 10 ) {
                        stateCallback.onComplete();
                    }
                } else {
                    // A null page also ends paging.
                    stateCallback.onComplete();
                }
            } else {
                String message = result.get("message").toString();
                CommonUtils.showMessage(context, message);
            }
        } catch (Exception e) {
            CommonUtils.showToast(context, R.string.data_exception);
        }
    }


    @Override
    protected void loadData(int offset) {
        boolean connected = NetworkUtil2.isNetworkAvailable(context);
        if (connected) {
            Map<String, String> params = new HashMap<>(3);
            params.put("offset", "" + offset);
            // The status value is the only request difference from the other allocation view
            // models.
            params.put("orderStatus", "WAIT_CONFIRM");
            params.put("keyword", keyword);

            HttpRequestTask2 task = new HttpRequestTask2(context, null);
            task.setRequestType(2);
            task.setCallback(this);
            task.execute(ApiUrls.allocationPageOrderUrl, params);
        } else {
            // Offline, setEmpty is true only for offset 0.
            stateCallback.setEmpty(offset == 0);
        }
    }


    /**
     * Sets the filter for later loadData calls and for the event check, then reloads.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        reload();
    }

    @Override
    public void setAdapterListener(BaseListViewModel.AdapterCallback callback) {
        callback.onAdapterReady(adapter);
    }

    /**
     * Used without a null check, so setStateListener must run before loading starts.
     */
    private BaseListViewModel.ViewStateListener stateCallback;

    @Override
    public void setStateListener(BaseListViewModel.ViewStateListener callback) {
        this.stateCallback = callback;
    }
}
