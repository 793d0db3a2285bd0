/*
 * Drives the finished-order list. loadData sends the FINISH status, the offset and three filters,
 * and the handlers parse the model as a generic map, from which they take the order list, the
 * total fee and the reason and status lookup tables. Filters are set through setQueryParams, which
 * can reload right away, while keyword only decides the flag sent along with the total fee. The
 * state and fee listeners are called without null checks, so both must be set before a response
 * arrives.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.viewmodel.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.BaseAdapter;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.viewmodel.BaseListViewModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.gongwuplatform.main.adapter.checking.FinishOrderAdapter;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.RefuelingMyOrderBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.order.FinishOrderFragment;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.OilReasonStore;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.StatusLookup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已完成订单列表的ViewModel
 * 负责刷新、加载更多和Adapter管理
 *
 * @param <T> Adapter类型
 */
public class FinishViewModel<T extends BaseAdapter> extends BaseListViewModel<T> {
    private Context context;
    /**
     * An empty keyword counts as no search: onFeeUpdated gets false for it and true for any other
     * text.
     */
    private String keyword = "";
    private List<RefuelingMyOrderBean> orders = new ArrayList<>();

    private FinishOrderAdapter adapter;
    // 接口监听
    private ViewStateListener listCallback;
    private FinishOrderFragment.FeeListener totalFeeListener;
    private String totalFee;

    /**
     * These stay null until setQueryParams is called, and are put into the request map as they
     * are.
     */
    private String oilNoOrCarNo,tradeType,queryMonth;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setTotalFeeListener(FinishOrderFragment.FeeListener listener) {
        totalFeeListener = listener;
    }

    /**
     * Note the order of the arguments: month comes second and trade type third. A true reload
     * starts the inherited reload at once with the new values.
     */
    public void setQueryParams(String oilNoOrCarNo,String queryMonth,String tradeType,boolean reload){
        this.oilNoOrCarNo = oilNoOrCarNo;
        this.queryMonth = queryMonth;
        this.tradeType = tradeType;
        if (reload) {
            reload();
        }
    }

    /**
     * 构造函数
     *
     * @param context    Context
     */
    public FinishViewModel(Context context) {
        super(context);
        this.context = context;

        adapter = new FinishOrderAdapter(context, orders);
    }

    // ========== 数据处理方法 ==========
    @Override
    protected void handleRefreshData(Map<String, Object> result, Map<String, String> params) {

        try {

            if (!"success".equals(result.get("result").toString())) {
                String errorMsg = result.get("message").toString();
                CommonUtils.showToast(context, errorMsg);
                return;
            }

            String modelJson = result.get("model").toString();

            // An empty model string skips parsing and shows the loading state.
            if (TextUtils.isEmpty(modelJson)) {
                listCallback.setLoading(true);
                return;
            }

            // The model is parsed into a map, and the order list value is then turned back into a
            // string and parsed again into typed beans.
            Map<String, Object> map = JsonUtils.toMap(modelJson);

            // 我的订单数据
            List<RefuelingMyOrderBean> orderList = JsonUtils.fromJson(map.get("manageOilDTOList").toString(), new TypeToken<List<RefuelingMyOrderBean>>() {
            });
            // Clearing before the fill makes a refresh replace rows; a null list leaves it empty
            // with the loading state.
            orders.clear();
            if (orderList == null) {
                listCallback.setLoading(true);
            } else {
                orders.addAll(orderList);
                if (orders.size() > 0) {
                    listCallback.setRefreshing(true);
                } else {
                    listCallback.setLoading(true);
                }
            }

            // Orders are already replaced before the fee and lookups are read, so if one of these
            // keys is missing, the exception is caught below and the new rows stay.
            totalFee = map.get("totalFee").toString();
            totalFeeListener.onFeeUpdated(totalFee, !"".equals(keyword));
            String reasonList = map.get("carOilReasonMap").toString();
            // Reason and status tables arrive as nested objects, are reparsed into maps and
            // replace the contents of the lookup singletons.
            Map<String, Object> reasonMap = JsonUtils.toMap(reasonList);
            OilReasonStore.getInstance().setReasonMap(reasonMap);
            String statusList = map.get("carOilStatusMap").toString();
            Map<String, Object> statusMap = JsonUtils.toMap(statusList);
            StatusLookup.getInstance().initStatusDescs(statusMap);

        } catch (Exception e) {
            Log.e("FinishViewModel", "refreshFinishData: ", e);
            CommonUtils.showToastRes(context, R.string.data_exception);
        }
    }

    @Override
    protected void handleLoadMoreData(Map<String, Object> result, Map<String, String> params) {

        try {
            if (!"success".equals(result.get("result").toString())) {
                String errorMsg = result.get("message").toString();
                CommonUtils.showToast(context, errorMsg);
                return;
            }

            String modelJson = result.get("model").toString();

            if (TextUtils.isEmpty(modelJson)) {
                listCallback.onComplete();
                return;
            }

            Map<String, Object> map = JsonUtils.toMap(modelJson);

            // In load-more, the fee is updated before the list, so it follows every page response,
            // even one that returns no orders.
            totalFee = map.get("totalFee").toString();
            totalFeeListener.onFeeUpdated(totalFee, !"".equals(keyword));

            // 我的订单数据
            List<RefuelingMyOrderBean> orderList = JsonUtils.fromJson(map.get("manageOilDTOList").toString(), new TypeToken<List<RefuelingMyOrderBean>>() {
            });
            if (orderList == null) {
                listCallback.onComplete();
            } else {
                // A page under 10 rows ends paging with onComplete, and its rows are still
                // appended.
                if (orderList.size() < 10) {
                    listCallback.onComplete();
                }
                orders.addAll(orderList);
                if (orders.size() == 0) {
                    listCallback.setLoading(false);
                } else {
                    listCallback.setRefreshing(false);
                }
            }

        } catch (Exception e) {
            Log.e("FinishViewModel", "refreshFinishData: ", e);
            CommonUtils.showToastRes(context, R.string.data_exception);
        }
    }

    @Override
    protected void loadData(final int offset) {

        // Offline, nothing is sent, and offset 0 alone asks for the empty view.
        if (!NetworkUtil2.isNetworkAvailable(context)) {
            listCallback.setEmpty(offset == 0);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("status", "FINISH");
        params.put("offset", "" + offset);
        //queryMonth
        params.put("queryMonth", queryMonth);
        //tradeType
        params.put("tradeType", tradeType);
        //oilNoOrCarNo
        params.put("oilNoOrCarNo", oilNoOrCarNo);

        // This list uses HttpRequestTask2 with mode 2, and the reply comes back to this object as
        // the callback.
        HttpRequestTask2 task = new HttpRequestTask2(context, null);

        task.setRequestMode(2);
        task.setCallback(this);

        task.execute(ApiUrls.obtainMyOilListUrl, params);
    }

    @Override
    public void setAdapterListener(AdapterCallback callback) {
        callback.onAdapterReady(adapter);
    }

    @Override
    public void setStateListener(ViewStateListener listener) {
        this.listCallback = listener;
    }
}
