/*
 * Drives a paged list of allocation orders whose status is FINISHED and shows them through an
 * AllocationListAdapter2 that shares the allocations list. loadData posts the offset, status and
 * keyword to the allocation page endpoint. handleRefreshData replaces the rows on a first-page
 * response, and handleLoadMoreData appends later pages. Both report through the ViewStateListener
 * given to setStateListener. No item-tap listener is registered, so taps do not open an activity
 * from here.
 */
package com.obvoto.careasy.allocation.rent.viewmodel;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.allocation.R;
import com.obvoto.careasy.allocation.rent.adapter.AllocationListAdapter2;
import com.obvoto.careasy.allocation.rent.bean.AllocationBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.viewmodel.BaseListViewModel;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RefusedAllocationViewModel<T extends AllocationListAdapter2> extends BaseListViewModel<T> {
    /**
     * Shared with the adapter by reference and changed only in place.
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
    private AllocationListAdapter2 adapter;


    /**
     * Needs an attached fragment, because getActivity() provides every context used here.
     */
    public RefusedAllocationViewModel(Fragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
        this.context = fragment.getActivity();
        adapter = new AllocationListAdapter2(context, allocations, reloadListener);
    }

    @Override
    protected void handleRefreshData(Map<String, Object> result, Map<String, String> info) {
        // Parses model.list into rows only when result equals success. Any missing key or parse
        // failure ends in the data_exception toast.
        try {
            String status = result.get("result").toString();
            if ("success".equals(status)) {
                Map<String, Object> modelMap = JsonUtils.toMap(result.get("model").toString());
                String list = modelMap.get("list").toString();
                List<AllocationBean> orderBeans = JsonUtils.fromJson(list, new TypeToken<List<AllocationBean>>() {
                });
                // A null list keeps the current rows and reports setLoading(true).
                if (orderBeans == null) {
                    stateCallback.setLoading(true);
                    return;
                }
                // Clears before adding, so a refresh always replaces the list.
                allocations.clear();
                if (orderBeans != null) {
                    allocations.addAll(orderBeans);
                    if (allocations.size() > 0) {
                        stateCallback.setRefreshing(true);
                    } else {
                        stateCallback.setLoading(true);
                    }
                } else {
                    stateCallback.setLoading(true);
                }
            } else {
                // A failure status shows the server message and changes nothing else.
                String message = result.get("message").toString();
                CommonUtils.showMessage(context, message);
            }
        } catch (Exception e) {
            CommonUtils.showToast(context, R.string.data_exception);
        }
    }

    @Override
    protected void handleLoadMoreData(Map<String, Object> result, Map<String, String> info) {

        // Appends a page to the loaded rows.
        try {
            String status = result.get("result").toString();
            if ("success".equals(status)) {
                Map<String, Object> modelMap = JsonUtils.toMap(result.get("model").toString());
                String list = modelMap.get("list").toString();
                List<AllocationBean> orderBeans = JsonUtils.fromJson(list, new TypeToken<List<AllocationBean>>() {
                });
                if (orderBeans != null) {
                    allocations.addAll(orderBeans);
                    if (allocations.size() == 0) {
                        stateCallback.setLoading(false);
                    } else {
                        stateCallback.setRefreshing(false);
                    }
                    // Fewer than 10 rows, for example 4, marks the end through onComplete.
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
            // This status value is the only request difference from the other allocation view
            // models.
            params.put("orderStatus", "FINISHED");
            params.put("keyword", keyword);

            HttpRequestTask2 task = new HttpRequestTask2(context, null);
            task.setRequestType(2);
            task.setCallback(this);
            task.execute(ApiUrls.allocationPageOrderUrl, params);
        } else {
            // Offline, setEmpty is true only when offset is 0.
            stateCallback.setEmpty(offset == 0);
        }
    }


    /**
     * Sets the filter sent by later loadData calls, then reloads.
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
