/*
 * Loads finished orders (status FINISH) one page at a time, filtered by query month, trade type
 * and an oil-number-or-car-number value. Each reply also carries a total fee, which is passed to a
 * FeeListener. setQueryAndReload stores the filters and can trigger a reload. loadData sends them
 * with this object as callback, and the reply is handled by handleRefreshData, which replaces the
 * list, or handleLoadMoreData, which appends. The keyword only decides the flag passed with the
 * fee.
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
import com.obvoto.careasy.refueling.rentplatform.main.adapter.order.RefuelingFinishAdapter;
import com.obvoto.careasy.refueling.rentplatform.main.bean.RefuelingMyOrderBean;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.GasolineReasonUtil;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.OrderStatusText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinishViewModel<T extends BaseAdapter> extends BaseListViewModel<T> {
    private List<RefuelingMyOrderBean> orders = new ArrayList<>();
    private RefuelingFinishAdapter adapter;
    private Context context;
    /**
     * This must be set before any reply is handled, since both handlers call it without a null
     * check.
     */
    private com.obvoto.careasy.refueling.rentplatform.main.fragment.order.FinishOrderFragment.FeeListener totalFeeCallback;
    private ViewStateListener stateListener;
    /**
     * The fee callback's flag is true whenever the keyword differs from this initial value.
     */
    private String keyword = "";
    /**
     * These three filters stay null until setQueryAndReload is called, and loadData sends them
     * exactly as stored.
     */
    private String queryMonth;
    private String tradeType;
    private String oilNoOrCarNo;
    private String totalFee;

    public FinishViewModel(Context context) {
        super(context);
        this.context = context;
        adapter = new RefuelingFinishAdapter(context, orders);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setTotalFeeCallback(com.obvoto.careasy.refueling.rentplatform.main.fragment.order.FinishOrderFragment.FeeListener totalFeeCallback) {
        this.totalFeeCallback = totalFeeCallback;
    }
    /**
     * All three filters are stored before reload runs, so the request it starts uses the new
     * values; passing false stores them without sending a request.
     */
    public void setQueryAndReload(String oilNoOrCarNo, String queryMonth, String tradeType, boolean reload) {
        this.oilNoOrCarNo = oilNoOrCarNo;
        this.queryMonth = queryMonth;
        this.tradeType = tradeType;
        if (reload) {
            this.reload();
        }
    }

    @Override
    protected void handleRefreshData(Map<String, Object> response, Map<String, String> param) {
        try {
            String result = response.get("result").toString();
            if ("success".equals(result)) {
                String obj = response.get("model").toString();
                // An empty model returns before the fee callback, so the displayed total keeps its
                // old value.
                if (TextUtils.isEmpty(obj)) {
                    stateListener.setLoading(true);
                    return;
                }
                Map<String, Object> model = JsonUtils.jsonToMap(obj);
                String orderString = model.get("manageOilDTOList").toString();
                TypeToken<List<RefuelingMyOrderBean>> mTypeToken = new TypeToken<List<RefuelingMyOrderBean>>() {
                };
                List<RefuelingMyOrderBean> orderList = JsonUtils.fromJson(orderString, mTypeToken);
                // The list is cleared even when parsing yields null, so stale rows never survive a
                // refresh.
                orders.clear();
                if (orderList == null) {
                    stateListener.setLoading(true);
                } else {
                    orders.addAll(orderList);
                    // A non-empty result sends setRefreshing(true), and an empty or null one sends
                    // setLoading(true).
                    if (orders.size() > 0) {
                        stateListener.setRefreshing(true);
                    } else {
                        stateListener.setLoading(true);
                    }
                }
                // The fee is read after the list is updated, so a missing totalFee key still
                // leaves the new rows but shows the error message.
                totalFee = model.get("totalFee").toString();
                totalFeeCallback.onFeeUpdated(totalFee, !"".equals(keyword));

                // The reason and status maps are stored in shared singletons and are refreshed
                // only on the first page, not on load-more.
                String carOilReasonMap = model.get("carOilReasonMap").toString();
                Map<String, Object> resultMap = JsonUtils.jsonToMap(carOilReasonMap);
                GasolineReasonUtil.getInstance().setReasonMap(resultMap);

                String carOilStatusMap = model.get("carOilStatusMap").toString();
                Map<String, Object> statusMap = JsonUtils.jsonToMap(carOilStatusMap);
                OrderStatusText.getInstance().setValueMap(statusMap);
            } else {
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
                // Unlike the refresh path, load-more reads and reports the fee before parsing the
                // orders.
                totalFee = model.get("totalFee").toString();
                totalFeeCallback.onFeeUpdated(totalFee, !"".equals(keyword));

                String orderString = model.get("manageOilDTOList").toString();
                TypeToken<List<RefuelingMyOrderBean>> mTypeToken = new TypeToken<List<RefuelingMyOrderBean>>() {
                };
                List<RefuelingMyOrderBean> orderList = JsonUtils.fromJson(orderString, mTypeToken);
                if (orderList == null) {
                    stateListener.onComplete();
                } else {
                    // Pages are treated as 10 items long. For example, a page of 4 signals
                    // onComplete and is still appended.
                    if (orderList.size() < 10) {
                        stateListener.onComplete();
                    }
                    orders.addAll(orderList);
                    // For load-more, setEmpty and setRefreshing receive false, while the refresh
                    // path passes true.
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
     * 加载我的油单列表数据  type = FINISH
     *
     * @param offset 分页偏移量
     */
    @Override
    protected void loadData(int offset) {
        if (NetworkUtil2.isNetworkAvailable(context)) {
            Map<String, String> params = new HashMap<>();
            params.put("status", "FINISH");
            params.put("offset", offset + "");
            params.put("queryMonth", queryMonth);
            params.put("tradeType", tradeType);
            params.put("oilNoOrCarNo", oilNoOrCarNo);
            HttpRequestTask2 httpVC = new HttpRequestTask2(context, null);
            httpVC.setRequestType(2);
            httpVC.setCallback(this);
            httpVC.execute(ApiUrls.obtainMyOilListV2Url, params);
        } else {
            // When offline, setEmpty receives true only for the first page (offset 0).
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

}
