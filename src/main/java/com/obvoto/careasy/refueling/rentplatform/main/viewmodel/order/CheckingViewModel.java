/*
 * Loads the user's refueling orders with status CHECKING page by page into a list backing a
 * CheckingOrderAdapter, using the all-orders request shape apart from that status value.
 * handleRefreshData replaces the list, keeps the total fee and status map, and passes the reason
 * and status maps to the GasolineReasonUtil and OrderStatusText holders. handleLoadMoreData
 * appends. No card list is read here. The adapter's string callback triggers onRefresh, and
 * setStateListener must come before any load, since the listener is used without a null check.
 */
package com.obvoto.careasy.refueling.rentplatform.main.viewmodel.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.BaseAdapter;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.viewmodel.BaseListViewModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.rentplatform.main.adapter.order.CheckingOrderAdapter;
import com.obvoto.careasy.refueling.rentplatform.main.bean.RefuelingMyOrderBean;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.GasolineReasonUtil;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.OrderStatusText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 状态为审核中时的ViewModel
 */

public class CheckingViewModel<T extends BaseAdapter> extends BaseListViewModel<T> {
    private Context context;
    private CheckingOrderAdapter orderAdapter;
    /**
     * The same instance is given to the adapter and is only cleared, refilled or appended to,
     * never reassigned.
     */
    private List<RefuelingMyOrderBean> orders = new ArrayList<>();
    private ViewStateListener listener;
    private String totalFee;
    private Map<String, Object> statusMap;
    public CheckingViewModel(Context context) {
        super(context);
        this.context = context;
        // Any result string from the adapter starts onRefresh, and its content is not read.
        orderAdapter = new CheckingOrderAdapter(context, orders, new StringCallback() {
            @Override
            public void onResult(String result) {
                onRefresh();
            }
        });

    }

    @Override
    protected void loadData(int offset) {
        if (NetworkUtil2.isNetworkAvailable(context)) {
            Map<String, String> params = new HashMap<>();
            // CHECKING is the only filter with a value. The offset goes as a string, e.g. 30
            // becomes "30".
            params.put("status", "CHECKING");
            params.put("offset", offset + "");
            params.put("queryMonth", "");
            params.put("tradeType", "");
            params.put("oilNoOrCarNo", "");
            HttpRequestTask2 task = new HttpRequestTask2(context,null);
            task.setMode(2);
            task.setCallback(this);
            task.execute(ApiUrls.obtainMyOilListV2Url, params);
        } else {
            // Without a network, only offset 0 reports true to setEmpty.
            listener.setEmpty(offset == 0);
        }
    }

    @Override
    public void setAdapterListener(AdapterCallback callback) {
        callback.onAdapterReady(orderAdapter);
    }

    @Override
    public void setStateListener(ViewStateListener stateListener) {
        this.listener = stateListener;
    }

    @Override
    protected void handleRefreshData(Map<String, Object> map, Map<String, String> aPageParams) {
        try {
            // A missing result, message or model key throws on toString and ends in the
            // data_exception message from the catch.
            String result = map.get("result").toString();
            if (!("success".equals(result))) {
                String message = map.get("message").toString();
                CommonUtils.showMessage(context, message);
                return;
            }
            String modelStr = map.get("model").toString();
            // An empty model string gives setLoading(true) and skips the fee, reason and status
            // steps.
            if (TextUtils.isEmpty(modelStr)) {
                listener.setLoading(true);
                return;
            }
            Map<String, Object> model = JsonUtils.jsonToMap(modelStr);
            String manageOils = model.get("manageOilDTOList").toString();
            List<RefuelingMyOrderBean> orderBeans = JsonUtils.fromJson(manageOils, new TypeToken<List<RefuelingMyOrderBean>>() {
            });
            // Cleared only after the list JSON parsed, so a throw above keeps the previous orders.
            orders.clear();
            if (orderBeans == null) {
                listener.setLoading(true);
            } else {
                orders.addAll(orderBeans);
                if (orders.size() > 0) {
                    listener.setRefreshing(true);
                } else {
                    listener.setLoading(true);
                }

            }
            // Fee, reason and status maps share the list's try block and come after the list
            // update. If one is missing, the remaining ones are skipped and data_exception is
            // shown, yet the new orders are already in the list.
            totalFee = model.get("totalFee").toString();
            Map<String, Object> reason = JsonUtils.jsonToMap(model.get("carOilReasonMap").toString());
            GasolineReasonUtil.getInstance().setReasonMap(reason);
            statusMap = JsonUtils.jsonToMap(model.get("carOilStatusMap").toString());
            OrderStatusText.getInstance().setValueMap(statusMap);
        } catch (Exception e) {
            Log.e("CheckingViewModel", "refreshFinishData: ", e);
            CommonUtils.showMessageRes(context, R.string.data_exception);
        }
    }

    @Override
    protected void handleLoadMoreData(Map<String, Object> map, Map<String, String> aPageParams) {
        try {
            String result = map.get("result").toString();
            if (!("success".equals(result))) {
                String message = map.get("message").toString();
                CommonUtils.showMessage(context, message);
                return;
            }
            String modelStr = map.get("model").toString();
            if (TextUtils.isEmpty(modelStr)) {
                listener.onComplete();
                return;
            }
            Map<String, Object> model = JsonUtils.jsonToMap(modelStr);
            String manageOils = model.get("manageOilDTOList").toString();
            List<RefuelingMyOrderBean> orderBeans = JsonUtils.fromJson(manageOils, new TypeToken<List<RefuelingMyOrderBean>>() {
            });
            // A null parse result ends paging and leaves the list as it was.
            if (orderBeans == null) {
                listener.onComplete();
            } else {
                // onComplete is decided before appending. A page of 3 ends paging, and a page of
                // exactly 10 keeps it open until a shorter page arrives.
                if (orderBeans.size() < 10) {
                    listener.onComplete();
                }
                orders.addAll(orderBeans);
                // The total size after appending, not the page size, decides between
                // setLoading(false) and setRefreshing(false).
                if (orders.size() == 0) {
                    listener.setLoading(false);
                } else {
                    listener.setRefreshing(false);
                }
            }
        } catch (Exception e) {
            Log.e("CheckingViewModel", "refreshFinishData: ", e);
            CommonUtils.showMessageRes(context, R.string.data_exception);
        }
    }

    public void releaseAdapter() {
        if (orderAdapter != null) {
            orderAdapter.dismissDialog();
        }
    }
}
