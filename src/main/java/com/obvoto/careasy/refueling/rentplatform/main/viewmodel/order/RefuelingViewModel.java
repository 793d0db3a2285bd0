/*
 * Loads orders with status WAITINGFUEL one page at a time, with the month, trade-type and number
 * filters sent blank. The rows live in one list shared with the adapter. The adapter gets two
 * callbacks: one that puts the view into the loading state when it reports it is empty, and one
 * that reloads the data after an order action. A refresh reply also stores the reason map, the
 * status map and a card list in app-wide singletons. Replies return through handleRefreshData,
 * which replaces the list, or handleLoadMoreData, which appends; setStateListener must be called
 * before any reply arrives.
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
import com.obvoto.careasy.refueling.rentplatform.main.adapter.order.RefuelingOrderAdapter2;
import com.obvoto.careasy.refueling.rentplatform.main.bean.CardBean;
import com.obvoto.careasy.refueling.rentplatform.main.bean.RefuelingMyOrderBean;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.GasolineCardUtil;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.GasolineReasonUtil;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.OrderStatusText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RefuelingViewModel<T extends BaseAdapter> extends BaseListViewModel<T> {
    private List<RefuelingMyOrderBean> orders = new ArrayList<>();
    private RefuelingOrderAdapter2 adapter;
    private Context context;
    private ViewStateListener stateListener;
    private String totalFee;

    public RefuelingViewModel(Context context, String type) {
        super(context);
        this.context = context;
        // The type string is only passed through to the adapter.
        adapter = new RefuelingOrderAdapter2(context, type, orders, new OnEmptyListener() {
            @Override
            public void onEmpty() {
                // The listener is null-checked here because the adapter may call this before
                // setStateListener has run.
                if (stateListener != null) {
                    stateListener.setLoading(true);
                }
            }
        }, new StringCallback() {
            @Override
            public void onResult(String id) {
                // The id is ignored; any result reloads through the inherited onRefresh.
                onRefresh();
            }
        });
    }

    /**
     * 加载我的油单列表数据  type = WAITINGFUEL
     *
     * @param offset 分页偏移量
     */
    @Override
    protected void loadData(int offset) {
        if (NetworkUtil2.isNetworkAvailable(context)) {
            Map<String, String> params = new HashMap<>();
            params.put("status", "WAITINGFUEL");
            params.put("offset", offset + "");
            // Empty strings are sent for all three filters.
            params.put("queryMonth", "");
            params.put("tradeType", "");
            params.put("oilNoOrCarNo", "");
            HttpRequestTask2 httpVC = new HttpRequestTask2(context, null);
            httpVC.setRequestType(2);
            httpVC.setCallback(this);
            httpVC.execute(ApiUrls.obtainMyOilListV2Url, params);
        } else {
            stateListener.setEmpty(offset == 0);
        }
    }

    @Override
    protected void handleRefreshData(Map<String, Object> response, Map<String, String> param) {
        try {
            String result = response.get("result").toString();
            if ("success".equals(result)) {
                String obj = response.get("model").toString();
                if (TextUtils.isEmpty(obj)) {
                    stateListener.setLoading(true);
                    return;
                }
                Map<String, Object> model = JsonUtils.jsonToMap(obj);
                String orderString = model.get("manageOilDTOList").toString();
                TypeToken<List<RefuelingMyOrderBean>> mTypeToken = new TypeToken<List<RefuelingMyOrderBean>>() {
                };
                List<RefuelingMyOrderBean> orderList = JsonUtils.fromJson(orderString, mTypeToken);
                // The list is cleared before the null check, so a null parse still removes the old
                // rows.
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
                totalFee = model.get("totalFee").toString();

                // The reason and status maps are written only on a refresh, after the order list
                // has already been replaced.
                String carOilReasonMap = model.get("carOilReasonMap").toString();
                Map<String, Object> resultMap = JsonUtils.jsonToMap(carOilReasonMap);
                GasolineReasonUtil.getInstance().setReasonMap(resultMap);

                String carOilStatusMap = model.get("carOilStatusMap").toString();
                Map<String, Object> statusMap = JsonUtils.jsonToMap(carOilStatusMap);
                OrderStatusText.getInstance().setValueMap(statusMap);

                if (model != null) {
                    // A nested try, so a missing or malformed card list is only logged; the orders
                    // and maps stored above are kept and no error message is shown.
                    try {
                        String manageOilCardDTOList = model.get("manageOilCardDTOList").toString();
                        TypeToken<List<CardBean>> mmTypeToken = new TypeToken<List<CardBean>>() {
                        };
                        List<CardBean> cardList = JsonUtils.fromJson(manageOilCardDTOList, mmTypeToken);
                        // The card list goes into a shared singleton that other code can read,
                        // replacing the previous list on each successful refresh.
                        GasolineCardUtil.getInstance().setCardList(cardList);
                    } catch (Exception e) {
                        Log.e("RefuelingViewModel", "refreshFinishData: ", e);
                    }
                }
            } else {
                String message = response.get("message").toString();
                CommonUtils.showMessage(context, message);
            }
        } catch (Exception e) {
            Log.e("RefuelingViewModel", "refreshFinishData: ", e);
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
                TypeToken<List<RefuelingMyOrderBean>> mTypeToken = new TypeToken<List<RefuelingMyOrderBean>>() {
                };
                List<RefuelingMyOrderBean> orderList = JsonUtils.fromJson(orderString, mTypeToken);
                if (orderList == null) {
                    stateListener.onComplete();
                } else {
                    // A page of fewer than 10 items is treated as the last one; for example, 3
                    // items call onComplete and are then appended.
                    if (orderList.size() < 10) {
                        stateListener.onComplete();
                    }
                    orders.addAll(orderList);
                    // Load-more passes false to setEmpty and setRefreshing, whereas refresh passes
                    // true.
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
            Log.e("RefuelingViewModel", "refreshFinishData: ", e);
            CommonUtils.showMessageRes(context, R.string.data_exception);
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

    // 释放资源
    public void releaseAdapter() {
        // Dismisses the adapter's dialog, if one is showing, when the owning view releases this
        // view model.
        if (adapter != null) {
            adapter.dismissDialog();
        }
    }

    /**
     * The constructor implements this for the adapter, mapping its empty report to
     * stateListener.setLoading(true).
     */
    public interface OnEmptyListener {
        void onEmpty();
    }
}
