/*
 * Backs the list of the user's orders in CHECKING status. loadData posts the offset with empty
 * filters to the my-oil-list endpoint through HttpRequestTask2. The response's model is read as a
 * map, and its manageOilDTOList becomes the orders. A refresh also reads totalFee and fills two
 * shared singletons from the same response: the reason map in OilReasonStore and the status map in
 * StatusLookup. Load-more only appends orders. The adapter is built over orderList and calls
 * onRefresh when it reports back.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.viewmodel.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.BaseAdapter;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.viewmodel.BaseListViewModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.gongwuplatform.main.adapter.checking.CheckingOrderItem;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.RefuelingMyOrderBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.OilReasonStore;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.StatusLookup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckingViewModel<T extends BaseAdapter> extends BaseListViewModel<T> {
    
    private List<RefuelingMyOrderBean> orderList = new ArrayList<>();
    
    /**
     * Total fee from the last refresh; load-more leaves it unchanged.
     */
    private String totalFee;
    
    private CheckingOrderItem adapter;
    
    private ViewStateListener stateListener;
    
    private Context context;
    
    /**
     * Status map from the last refresh, also handed to StatusLookup.
     */
    private Map<String, Object> carOilStatusMap;
    
    /**
     * Only a context is needed here; it serves the base class, the adapter, requests and messages.
     */
    public CheckingViewModel(Context cxt) {
        super(cxt);
        context = cxt;
        adapter = new CheckingOrderItem(cxt, orderList, new StringCallback() {
            @Override
            public void onResult(String msg) {
                CheckingViewModel.this.onRefresh();
            }
        });
    }

    @Override
    protected void handleRefreshData(Map<String, Object> result, Map<String, String> params) {
        try {
            String success = result.get("result").toString();
            if (!"success".equals(success)) {
                String message = result.get("message").toString();
                CommonUtils.showMessage(context, message);
                return;
            }

            Object model = result.get("model");
            // An empty model string stops here with setLoading(true) and leaves the list
            // untouched; a null model throws on toString and reaches the catch.
            if (TextUtils.isEmpty(model.toString())) {
                stateListener.setLoading(true);
                return;
            }
            Map<String, Object> orderResult = JsonUtils.toMap(model.toString());
        
            // Orders are nested under manageOilDTOList, and its JSON text is parsed again into a
            // typed list.
            Object orderListObj = orderResult.get("manageOilDTOList");

            List<RefuelingMyOrderBean> orderList = JsonUtils.fromJson(
                    orderListObj.toString(),
                    new TypeToken<List<RefuelingMyOrderBean>>() {
                    });
            
            // Clearing after parsing means a failed parse keeps the previous entries.
            this.orderList.clear();

            if (orderList == null) {
                stateListener.setLoading(true);
            } else {
                this.orderList.addAll(orderList);
                if (this.orderList.size() > 0) {
                    stateListener.setRefreshing(true);
                } else {
                    stateListener.setLoading(true);
                }
            }
            // These lookups run after the list is updated, so a missing key throws here with the
            // new list already in place but the stores not updated.
            totalFee = orderResult.get("totalFee").toString();
            
            // The reason and status maps go to shared singletons, so every reader of those lookups
            // sees the latest refresh.
            Map<String, Object> statusMap = JsonUtils.toMap(orderResult.get("carOilReasonMap").toString());
            OilReasonStore.getInstance().setReasonMap(statusMap);
            
            carOilStatusMap = JsonUtils.toMap(orderResult.get("carOilStatusMap").toString());
            StatusLookup.getInstance().initStatusDescs(carOilStatusMap);
        } catch (Exception e) {
            Log.e("CheckingViewModel", "refreshFinishData: ", e);
            CommonUtils.showToast(context, R.string.data_exception);
        }
    }

    @Override
    protected void handleLoadMoreData(Map<String, Object> result, Map<String, String> params) {
        try {
            String success = result.get("result").toString();
            if (!"success".equals(success)) {
                String message = result.get("message").toString();
                CommonUtils.showMessage(context, message);
                return;
            }

            Object model = result.get("model");
            // An empty model ends paging with nothing appended.
            if (TextUtils.isEmpty(model.toString())) {
                stateListener.onComplete();
                return;
            }
            
            Map<String, Object> orderResult = JsonUtils.toMap(model.toString());
            Object orderListObj = orderResult.get("manageOilDTOList");
            
            List<RefuelingMyOrderBean> orderList = JsonUtils.fromJson(
                    orderListObj.toString(), 
                    new TypeToken<List<RefuelingMyOrderBean>>() {});
            
            if (orderList == null) {
                stateListener.onComplete();
            } else {
                // Pages hold 10 orders; a shorter one, e.g. 4, is taken as the last, and paging is
                // ended before the append.
                if (orderList.size() < 10) {
                    stateListener.onComplete();
                }
                this.orderList.addAll(orderList);
                if (this.orderList.size() == 0) {
                    stateListener.setLoading(false);
                } else {
                    stateListener.setRefreshing(false);
                }
            }
        } catch (Exception e) {
            Log.e("CheckingViewModel", "refreshFinishData: ", e);
            CommonUtils.showToast(context, R.string.data_exception);
        }
    }

    @Override
    protected void loadData(int offset) {
        if (NetworkUtil2.isNetworkAvailable(context)) {
            Map<String, String> params = new HashMap<>();
            // Requests only orders in the CHECKING status.
            params.put("status", "CHECKING");
            params.put("offset", offset + "");
            // Filters are sent empty
            params.put("queryMonth", "");
            params.put("tradeType", "");
            params.put("oilNoOrCarNo", "");
            
            // Uses HttpRequestTask2 with request type 2 and this view model as result listener;
            // unlike the other lists, it sends no ids from preferences.
            HttpRequestTask2 task = new HttpRequestTask2(context, null);
            task.setRequestType(2);
            task.setOnResultListener(this);
            task.execute(ApiUrls.obtainMyOilListUrl, params);
        } else {
            // When offline, setEmpty is told whether this was the first page.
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
     * Lets the owner call the adapter's release when the list is no longer needed.
     */
    public void releaseAdapter() {
        if (adapter != null) {
            adapter.release();
        }
    }

}
