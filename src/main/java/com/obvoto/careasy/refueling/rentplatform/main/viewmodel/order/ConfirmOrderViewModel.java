/*
 * Loads the orders with status TOBECONFIRMED one page at a time and keeps them in a single list
 * that the adapter also displays. loadData sends the request with this object as its callback. The
 * reply reaches handleRefreshData, which replaces the list, or handleLoadMoreData, which appends
 * to it; both report the outcome through the ViewStateListener. The waiting-confirmation count
 * goes to a static ConfirmCountListener, so setCountCallback and setStateListener must both be
 * called before any reply arrives or any item is removed, because neither is null-checked where it
 * is used.
 */
package com.obvoto.careasy.refueling.rentplatform.main.viewmodel.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.BaseAdapter;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.viewmodel.BaseListViewModel;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.rentplatform.main.adapter.orders.RefuelingMyOrderAdapter;
import com.obvoto.careasy.refueling.rentplatform.main.bean.RefuelingMyOrderBean;
import com.obvoto.careasy.refueling.rentplatform.main.fragment.listener.ConfirmCountListener;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.GasolineReasonUtil;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.OrderStatusText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfirmOrderViewModel<T extends BaseAdapter> extends BaseListViewModel<T> {
    /**
     * This same list instance is handed to the adapter, so clearing or adding here changes what
     * the adapter shows once it is notified.
     */
    private List<RefuelingMyOrderBean> orders = new ArrayList<>();
    private RefuelingMyOrderAdapter adapter;
    private Context context;
    /**
     * Static, so one listener is shared by every instance of this class; it is set by
     * setCountCallback and cleared by releaseCountCallback.
     */
    private static ConfirmCountListener countCallback;
    private ViewStateListener stateListener;

    public ConfirmOrderViewModel(Context context) {
        super(context);
        this.context = context;
        // The adapter reports an order id. The first order whose oil id equals it is removed, the
        // shared count is told to drop by one, and the adapter is redrawn.
        adapter = new RefuelingMyOrderAdapter(context, orders, new StringCallback() {
            @Override
            public void onResult(String id) {
                // The size is read once, which is valid only because the loop breaks straight
                // after the single removal.
                for (int i = 0, size = orders.size(); i < size; i++) {
                    if (orders != null && orders.get(i) != null && orders.get(i).getOilId() != null && orders.get(i).getOilId().equals(id)) {
                        orders.remove(i);

                        countCallback.decrementWaitConfirmCount("-1");
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
                // Removing the last row sends setLoading(true), the same signal handleRefreshData
                // sends for an empty result.
                if (orders.size() == 0) {
                    if (stateListener != null) {
                        stateListener.setLoading(true);
                    }
                }
            }
        });
    }


    public static void setCountCallback(ConfirmCountListener callback) {
        countCallback = callback;
    }

    @Override
    protected void handleRefreshData(Map<String, Object> response, Map<String, String> param) {
        // A missing key makes get return null, and the toString call then throws; the catch below
        // turns any such failure into the data_exception message.
        try {
            String result = response.get("result").toString();
            if ("success".equals(result)) {
                String obj = response.get("model").toString();
                // An empty model ends here, so neither the list nor the reason and status maps
                // change.
                if (TextUtils.isEmpty(obj)) {
                    stateListener.setLoading(true);
                    return;
                }
                Map<String, Object> model = JsonUtils.jsonToMap(obj);
                String orderString = model.get("manageOilDTOList").toString();
                String waitConfirmCountStr = model.get("waitConfirmOilOrderCount").toString();
                // The count is pushed before the list is parsed, so it updates even if parsing
                // later fails.
                countCallback.updateWaitConfirmCount(waitConfirmCountStr);
                TypeToken<List<RefuelingMyOrderBean>> mTypeToken = new TypeToken<List<RefuelingMyOrderBean>>() {
                };
                List<RefuelingMyOrderBean> orderList = JsonUtils.fromJson(orderString, mTypeToken);
                // The list is cleared before the null check, so a null parse result still wipes
                // the previous rows.
                orders.clear();
                if (orderList == null) {
                    stateListener.setLoading(true);
                } else {
                    orders.addAll(orderList);
                    if (orders.size() > 0) {
                        stateListener.setRefreshing(true);
                    } else {
                        stateListener.setLoading(true);
                    }
                }
                // The reason and status maps go into app-wide singletons. Because this runs after
                // the list update, a failure here leaves the new rows in place and still shows the
                // error message.
                String carOilReasonMap = model.get("carOilReasonMap").toString();
                Map<String, Object> resultMap = JsonUtils.jsonToMap(carOilReasonMap);
                GasolineReasonUtil.getInstance().setReasonMap(resultMap);

                String carOilStatusMap = model.get("carOilStatusMap").toString();
                Map<String, Object> statusMap = JsonUtils.jsonToMap(carOilStatusMap);
                OrderStatusText.getInstance().setValueMap(statusMap);
            } else {
                // On a non-success result only the server message is shown; the list and the view
                // state stay as they were.
                String message = response.get("message").toString();
                CommonUtils.showMessage(context, message);
            }
        } catch (Exception e) {
            Log.e("FinishViewModel", "refreshFinishData: ", e);
            CommonUtils.showMessageRes(context, R.string.data_exception);
        }
    }

    @Override
    protected void handleLoadMoreData(Map<String, Object> response, Map<String, String> param) {
        try {
            String result = response.get("result").toString();
            if ("success".equals(result)) {
                String obj = response.get("model").toString();
                if (TextUtils.isEmpty(obj)) {
                    stateListener.onComplete();
                    return;
                }
                Map<String, Object> model = JsonUtils.jsonToMap(obj);
                String orderString = model.get("manageOilDTOList").toString();
                String waitConfirmCountStr = model.get("waitConfirmOilOrderCount").toString();
                countCallback.updateWaitConfirmCount(waitConfirmCountStr);
                TypeToken<List<RefuelingMyOrderBean>> mTypeToken = new TypeToken<List<RefuelingMyOrderBean>>() {
                };
                List<RefuelingMyOrderBean> orderList = JsonUtils.fromJson(orderString, mTypeToken);
                if (orderList == null) {
                    stateListener.onComplete();
                } else {
                    // A page shorter than 10 items is taken as the last one. For example, 7 items
                    // call onComplete and are then still appended.
                    if (orderList.size() < 10) {
                        stateListener.onComplete();
                    }
                    orders.addAll(orderList);
                    // The list can be empty here only if it was already empty and the page added
                    // nothing.
                    if (orders.size() == 0) {
                        stateListener.setEmpty(false);
                    } else {
                        stateListener.setRefreshing(false);
                    }
                }
            } else {
                String message = response.get("message").toString();
                CommonUtils.showMessage(context, message);
            }
        } catch (Exception e) {
            Log.e("FinishViewModel", "refreshFinishData: ", e);
            CommonUtils.showMessageRes(context, R.string.data_exception);
        }
    }

    /**
     * 加载我的油单列表数据  type = TOBECONFIRMED
     *
     * @param offset 分页偏移量
     */
    @Override
    protected void loadData(int offset) {
        // When offline, setEmpty receives true for the first page (offset 0) and false for later
        // pages.
        if (NetworkUtil2.isNetworkAvailable(context)) {
            Map<String, String> params = new HashMap<>();
            params.put("status", "TOBECONFIRMED");
            params.put("offset", offset + "");
            HttpRequestTask2 httpVC = new HttpRequestTask2(context, null);
            httpVC.setRequestType(2);
            // Registers this view model as the callback, so the response returns through the
            // handle methods above.
            httpVC.setCallback(this);
            httpVC.execute(ApiUrls.obtainCheckListV2Url, params);
        } else {
            stateListener.setEmpty(offset == 0);
        }
    }

    @Override
    public void setAdapterListener(AdapterCallback callback) {
        callback.onAdapterReady(adapter);
    }

    @Override
    public void setStateListener(ViewStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Because the field is static, this clears the listener for every instance, not just this one.
     */
    public void releaseCountCallback() {
        if (countCallback != null) {
            countCallback = null;
        }
    }

}
