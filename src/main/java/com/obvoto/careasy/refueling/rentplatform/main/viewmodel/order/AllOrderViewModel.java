/*
 * Loads the user's refueling orders of every status page by page into a list backing a
 * RefuelingOrderAdapter. Every filter is sent empty, and only the offset varies. handleRefreshData
 * replaces the list and stores the total fee and status map. It also passes reason, status and
 * card data to the GasolineReasonUtil, OrderStatusText and GasolineCardUtil holders.
 * handleLoadMoreData appends. The adapter calls reload when it reports an empty list and onRefresh
 * through its string callback. setStateListener must be called before loading, because the
 * listener is used without a null check.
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
import com.obvoto.careasy.refueling.rentplatform.main.adapter.order.RefuelingOrderAdapter;
import com.obvoto.careasy.refueling.rentplatform.main.bean.CardBean;
import com.obvoto.careasy.refueling.rentplatform.main.bean.RefuelingMyOrderBean;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.GasolineCardUtil;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.GasolineReasonUtil;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.OrderStatusText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 状态为所有时的ViewModel
 */

public class AllOrderViewModel<T extends BaseAdapter> extends BaseListViewModel<T> {
    private Context context;
    private RefuelingOrderAdapter orderAdapter;
    /**
     * The same instance is given to the adapter and is only cleared, refilled or appended to,
     * never reassigned.
     */
    private List<RefuelingMyOrderBean> orders = new ArrayList<>();
    private ViewStateListener listener;
    /**
     * Holds totalFee from the last refresh that got this far in parsing. It is not touched by
     * load-more.
     */
    private String totalFee;
    /**
     * The carOilStatusMap from the last refresh, the same map that is handed to OrderStatusText.
     */
    private Map<String, Object> statusMap;
    public AllOrderViewModel(Context context, String status) {
        super(context);
        this.context = context;
        // status is forwarded only to the adapter. The request in loadData always sends an empty
        // status.
        orderAdapter = new RefuelingOrderAdapter(context, status, orders, new RefuelingOrderAdapter.OnListEmptyListener() {
            @Override
            public void onListEmpty() {
                // When the adapter reports an empty list, the view model reloads.
                AllOrderViewModel.this.reload();
            }
        }, new BaseListViewModel.StringCallback() {
            @Override
            public void onResult(String result) {
                // Any result string from the adapter triggers onRefresh, and the string itself is
                // not read.
                onRefresh();
            }
        });
    }

    @Override
    protected void loadData(int offset) {
        if (NetworkUtil2.isNetworkAvailable(context)) {
            Map<String, String> params = new HashMap<>();
            // Every filter key is sent with an empty value, and the offset goes as a decimal
            // string, e.g. 0 becomes "0".
            params.put("status", "");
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
            // A missing key throws on toString and falls to the outer catch, which shows
            // data_exception.
            String result = map.get("result").toString();
            if (!("success".equals(result))) {
                String message = map.get("message").toString();
                CommonUtils.showMessage(context, message);
                return;
            }
            String modelStr = map.get("model").toString();
            // An empty model string gives setLoading(true) and skips every later step, including
            // fee, reason, status and cards.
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
            // Fee, reason map and status map are parsed in the same try as the list, after the
            // list is already updated. A missing key here skips the later steps, including the
            // card list, and shows data_exception, but the new orders stay.
            totalFee = model.get("totalFee").toString();
            Map<String, Object> reason = JsonUtils.jsonToMap(model.get("carOilReasonMap").toString());
            GasolineReasonUtil.getInstance().setReasonMap(reason);
            statusMap = JsonUtils.jsonToMap(model.get("carOilStatusMap").toString());
            OrderStatusText.getInstance().setValueMap(statusMap);
            // model is non-null at this point, since it was already dereferenced above. The inner
            // try limits a card-list failure to a log entry with no message.
            if (model != null) {
                try {
                    Object cardsJson = model.get("manageOilCardDTOList");
                    List<CardBean> cards = JsonUtils.fromJson(cardsJson.toString(), new TypeToken<List<CardBean>>() {
                    });
                    GasolineCardUtil.getInstance().setCardList(cards);
                } catch (Exception e) {
                    Log.e("AllOrderViewModel", "refreshFinishData: ", e);
                }
            }
        } catch (Exception e) {
            Log.e("AllOrderViewModel", "refreshFinishData: ", e);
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
            // A null parse result ends paging without touching the list.
            if (orderBeans == null) {
                listener.onComplete();
            } else {
                // onComplete comes before appending here. A page of 6 ends paging, and a page of
                // 10 leaves it open.
                if (orderBeans.size() < 10) {
                    listener.onComplete();
                }
                orders.addAll(orderBeans);
                // The total size after appending decides between setLoading(false) and
                // setRefreshing(false).
                if (orders.size() == 0) {
                    listener.setLoading(false);
                } else {
                    listener.setRefreshing(false);
                }
            }

        } catch (Exception e) {
            Log.e("AllOrderViewModel", "refreshFinishData: ", e);
            CommonUtils.showMessageRes(context, R.string.data_exception);
        }
    }

    /**
     * Only needReload is read, and the three string arguments have no effect.
     */
    public void refreshIfNeeded(String s, String s1, String s2, boolean needReload) {
        if (needReload) {
            reload();
        }
    }

    public void releaseAdapter() {
        if (orderAdapter != null) {
            orderAdapter.dismissDialogs();
        }
    }
}
