/*
 * Backs a filtered, paged list of the user's refueling orders. loadData sends the stored filters,
 * the offset and the ids to the gain-list endpoint, and the response refills or extends orderList,
 * which the adapter was built over. After each successful parse, the total cost is pushed to
 * finishListener. Filters change through setFilters, which can reload at once. Taps arrive at
 * onPageSelected and open the details with the whole order serialized as JSON, and the adapter's
 * own callback triggers a full refresh.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.viewmodel.order;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.viewmodel.BaseListViewModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.gongwuplatform.main.activity.RefuelingOrderDetailsNewActivity;
import com.obvoto.careasy.refueling.gongwuplatform.main.adapter.checking.RefuelingOrderAdapter;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.OrderListModel;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.RefuelingMyOrderBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.callback.IndexCallback;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.order.FinishOrderFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllOrderViewModel<T extends BaseAdapter> extends BaseListViewModel<T> implements IndexCallback {
    
    /**
     * Kept as one instance for the adapter's whole life; a refresh clears and refills it, and
     * load-more appends to it.
     */
    private List<RefuelingMyOrderBean> orderList = new ArrayList<>();
    
    /**
     * Cost from the last response, forwarded to finishListener.
     */
    private String totalCost;
    
    /**
     * The four filters start null and are sent as they are on every request until setFilters
     * changes them.
     */
    private String snOrCarNoFilter;
    
    private String statusFilter;
    
    private String payTypeFilter;
    
    private String dateFlagFilter;
    
    /**
     * Must be set before a response is handled; both handlers call it without a null check, and a
     * throw there lands in the catch.
     */
    private FinishOrderFragment.FeeListener finishListener;
    
    private RefuelingOrderAdapter adapter;
    
    private ViewStateListener stateListener;
    
    private Context context30;
    
    private Fragment fragment;
    
    /**
     * The caller's string, given both to the adapter and to the details screen as not_execute.
     */
    private String notExecute;

    public AllOrderViewModel(Fragment fg, String str) {
        super(fg.getActivity());
        fragment = fg;
        context30 = fg.getActivity();
        notExecute = str;
        // The adapter gets an empty AdapterCallback and a StringCallback that runs onRefresh, so
        // any adapter action reported through it triggers the base refresh.
        adapter = new RefuelingOrderAdapter(fg.getActivity(), str, orderList,
                new RefuelingOrderAdapter.AdapterCallback() {
                }, new StringCallback() {
                    @Override
                    public void onResult(String msg) {
                        AllOrderViewModel.this.onRefresh();
                    }
                });
        // Taps on orders reach onPageSelected through this registration.
        adapter.setOrderListener(this);
    }
    
    public void setFinishListener(FinishOrderFragment.FeeListener listener) {
        this.finishListener = listener;
    }

    @Override
    protected void handleRefreshData(Map<String, Object> result, Map<String, String> params) {
        try {
            String success = result.get("result").toString();
            if (!"success".equals(success)) {
                String message = result.get("message").toString();
                CommonUtils.showMessage(context30, message);
                return;
            }

            Object model = result.get("model");
            OrderListModel<RefuelingMyOrderBean> order = JsonUtils.fromJson(
                    model.toString(),
                    new TypeToken<OrderListModel<RefuelingMyOrderBean>>() {
                    });
            // An unparsable model is shown with setLoading(true) and leaves orderList and the cost
            // as they were.
            if (order == null) {
                stateListener.setLoading(true);
                return;
            }

            // Cleared only after a successful parse, so a failure above keeps the previous
            // entries.
            orderList.clear();

            if (order.getPageDTO() != null && order.getPageDTO().getList() != null) {
                orderList.addAll(order.getPageDTO().getList());
                if (orderList.size() > 0) {
                    stateListener.setRefreshing(true);
                } else {
                    stateListener.setLoading(true);
                }
            } else {
                stateListener.setLoading(true);
            }
            // The cost is forwarded even when the page has no entries.
            totalCost = order.getCost();
            finishListener.onFeeUpdated(totalCost, true);
        } catch (Exception e) {
            Log.e("AllOrderViewModel", "refreshFinishData: ", e);
            CommonUtils.showToast(context30, R.string.data_exception);
        }
    }

    @Override
    protected void handleLoadMoreData(Map<String, Object> result, Map<String, String> params) {
        try {
            String success = result.get("result").toString();
            if (!"success".equals(success)) {
                String message = result.get("message").toString();
                CommonUtils.showMessage(context30, message);
                return;
            }

            Object model = result.get("model");
            // This local shadows the field, so the field is reached as this.orderList below.
            OrderListModel<RefuelingMyOrderBean> orderList = JsonUtils.fromJson(
                    model.toString(),
                    new TypeToken<OrderListModel<RefuelingMyOrderBean>>() {
                    });
            if (orderList == null) {
                stateListener.onComplete();
                return;
            }

            if (orderList.getPageDTO() != null && orderList.getPageDTO().getList() != null) {
                // A page with fewer than 10 entries, e.g. 3, marks the last page; here onComplete
                // runs before the entries are appended.
                if (orderList.getPageDTO().getList().size() < 10) {
                    stateListener.onComplete();
                }
                this.orderList.addAll(orderList.getPageDTO().getList());
                if (this.orderList.size() == 0) {
                    stateListener.setLoading(false);
                } else {
                    stateListener.setRefreshing(false);
                }
            } else {
                stateListener.onComplete();
            }
            // Load-more also replaces the shown cost with the one from this page's response.
            totalCost = orderList.getCost();
            finishListener.onFeeUpdated(totalCost, true);
        } catch (Exception e) {
            Log.e("AllOrderViewModel", "refreshFinishData: ", e);
            CommonUtils.showToast(context30, R.string.data_exception);
        }
    }

    @Override
    protected void loadData(int offset) {
        if (NetworkUtil2.isNetworkAvailable(context30)) {
            SharedPreferences sp = CommonUtils.getPreferences(context30, "user_info_car");
            String organId = sp.getString("organid", "");
            String userID = sp.getString("userid", "");
            Map<String, String> params = new HashMap<>();
            params.put("isNeedInterceptUrl", "YES");
            params.put("addUserId", userID);
            params.put("isMajor", ApiUrls.selectedCardNo);
            params.put("driverUserId", userID);
            params.put("fromOrganId", organId);
            // Filter values, possibly null, go into the map as they are; HashMap accepts null
            // values.
            params.put("dateFlag", dateFlagFilter);
            params.put("snOrCarNo", snOrCarNoFilter);
            params.put("payType", payTypeFilter);
            params.put("status", statusFilter);
            params.put("offset", offset + "");

            HttpRequestTask task = new HttpRequestTask(context30, null);
            task.setRequestType(2);
            task.setOnResultListener(this);
            task.execute(ApiUrls.oilCheckGainListUrl, params);
        } else {
            // When offline, setEmpty is told whether this was the first page (offset 0).
            stateListener.setEmpty(offset == 0);
        }
    }

    @Override
    public void setAdapterListener(AdapterCallback listener) {
        listener.onAdapterReady(adapter);
    }

    @Override
    public void setStateListener(ViewStateListener listener) {
        this.stateListener = listener;
    }
    
    /**
     * Stores all four filters together. With reload false they apply on the next request; with
     * true the list reloads right away through the base reload.
     */
    public void setFilters(String keyWord, String dateFlag, 
                           String payType, String status, boolean reload) {
        snOrCarNoFilter = keyWord;
        dateFlagFilter = dateFlag;
        payTypeFilter = payType;
        statusFilter = status;
        if (reload) {
            reload();
        }
    }

    @Override
    public void onPageSelected(int savedPage) {
        if (adapter != null) {
            RefuelingMyOrderBean item = adapter.getOrder(savedPage);
            Intent intent = new Intent(fragment.getContext(), RefuelingOrderDetailsNewActivity.class);
            // Passes the whole order as Gson JSON rather than an id, along with is_from_order true
            // and not_execute; request code 1112 returns the result to the fragment.
            intent.putExtra("refueling_order", new Gson().toJson(item));
            intent.putExtra("is_from_order", true);
            intent.putExtra("not_execute", notExecute);
            fragment.startActivityForResult(intent, 1112);
        }
    }
    
    /**
     * Lets the owner close any dialog the adapter has open.
     */
    public void releaseAdapter() {
        if (adapter != null) {
            adapter.dismissDialog();
        }
    }
}
