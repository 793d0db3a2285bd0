/*
 * Loads the reviewed (CONFIRMED) refueling check records page by page into a list that backs a
 * RefuelingCheckAdapter, and reports list state through a ViewStateListener. loadData sends the
 * request with this object as the task callback. handleRefreshData replaces the list from a
 * response and handleLoadMoreData appends to it. A refresh also stores the card list and the
 * status-text map from the same response in the GasolineCardUtil and OrderStatusText holders.
 * setStateListener must be called before any load, since the listener is used without a null
 * check.
 */
package com.obvoto.careasy.refueling.rentplatform.main.viewmodel.check;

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
import com.obvoto.careasy.refueling.rentplatform.main.adapter.orders.RefuelingCheckAdapter;
import com.obvoto.careasy.refueling.rentplatform.main.bean.CardBean;
import com.obvoto.careasy.refueling.rentplatform.main.bean.RefuelingCheckBean;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.GasolineCardUtil;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.OrderStatusText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已审核ViewModel
 */

public class CheckedViewModel<T extends BaseAdapter> extends BaseListViewModel<T> {
    private Context context;
    private RefuelingCheckAdapter adapter;
    /**
     * The same list instance is passed to the adapter in the constructor. Refresh clears and
     * refills it, load-more appends to it, and the field is never reassigned, so both sides keep
     * referring to one list.
     */
    private List<RefuelingCheckBean> checkedItems = new ArrayList<>();
    private ViewStateListener listener;
    public CheckedViewModel(Context context){
        super(context);
        this.context = context;
        adapter = new RefuelingCheckAdapter(context,checkedItems);

    }
    @Override
    protected void loadData(int offset) {
        if (NetworkUtil2.isNetworkAvailable(context)){
            Map<String,String> params = new HashMap<>();
            // Offset goes as a decimal string, e.g. 20 becomes "20". The fixed status CONFIRMED is
            // the only thing that sets this request apart from the unreviewed list's NEWAPPLY
            // request to the same URL.
            params.put("offset",offset+"");
            params.put("status","CONFIRMED");
            HttpRequestTask2 task = new HttpRequestTask2(context,null);
            task.setMode(2);
            task.setCallback(CheckedViewModel.this);
            task.execute(ApiUrls.obtainCheckListV2Url,params);
        }else {
            // With no network nothing is sent. setEmpty gets true only for the first page: offset
            // 0 gives true, offset 10 gives false.
            listener.setEmpty(offset==0);
        }
    }

    @Override
    public void setAdapterListener(AdapterCallback callback) {
        // Hands over the one adapter built in the constructor, so repeated calls yield the same
        // instance.
        callback.onAdapterReady(adapter);
    }

    @Override
    public void setStateListener(ViewStateListener stateListener) {
        listener = stateListener;
    }

    @Override
    protected void handleRefreshData(Map<String, Object> map, Map<String, String> aPageParams) {
        // model stays null unless jsonToMap completes. A rejected or empty response therefore
        // skips the card and status steps below, while a failure after that point still lets them
        // run.
        Map<String, Object> model = null;
        // Collects failures from the three try blocks, so at most one data_exception message is
        // shown per refresh.
        boolean success = true;
        try {
            // A missing result, message or model key throws on toString and lands in the catch
            // below as a failure.
            String result = map.get("result").toString();
            // A non-success result shows the server's message and returns, which also skips the
            // data_exception check at the end.
            if (!("success".equals(result))) {
                String message = map.get("message").toString();
                CommonUtils.showMessage(context, message);
                return;
            }
            String modelStr = map.get("model").toString();
            // An empty model string is treated like an empty list: setLoading(true), as in the
            // zero-item case below, with no further parsing.
            if (TextUtils.isEmpty(modelStr)) {
                listener.setLoading(true);
                return;
            }
            model = JsonUtils.jsonToMap(modelStr);
            String manageOils = model.get("manageOilDTOList").toString();
            List<RefuelingCheckBean> checkBeans = JsonUtils.fromJson(manageOils, new TypeToken<List<RefuelingCheckBean>>() {
            });
            // Cleared only after the list JSON parsed, so a throw from the lines above leaves the
            // previous items in place.
            checkedItems.clear();
            if (checkBeans != null) {
                checkedItems.addAll(checkBeans);
                // At least one item gives setRefreshing(true). Zero items, or a null parse result,
                // give setLoading(true).
                if (checkedItems.size() > 0) {
                    listener.setRefreshing(true);
                } else {
                    listener.setLoading(true);
                }
            } else {
                listener.setLoading(true);
            }
        } catch (Exception e) {
            Log.e("CheckedViewModel", "refreshFinishData: ", e);
            success = false;
        }
        // Cards and status text each have their own try, so a bad card list does not stop the
        // status map from being stored.
        if (model != null) {
            try {
                Object cardsJson = model.get("manageOilCardDTOList");
                List<CardBean> cards = JsonUtils.fromJson(cardsJson.toString(), new TypeToken<List<CardBean>>() {
                });
                GasolineCardUtil.getInstance().setCardList(cards);
            } catch (Exception e) {
                Log.e("CheckedViewModel", "refreshFinishData: ", e);
                success = false;
            }
        }
        if (model != null) {
            try {
                Map<String, Object> status = JsonUtils.jsonToMap(model.get("carOilStatusMap").toString());
                OrderStatusText.getInstance().setValueMap(status);
            } catch (Exception e) {
                Log.e("CheckedViewModel", "refreshFinishData: ", e);
                success = false;
            }
        }
        if (!success) {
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
            // During load-more an empty model string ends paging through onComplete instead of
            // reporting an empty list.
            String modelStr = map.get("model").toString();
            if (TextUtils.isEmpty(modelStr)) {
                listener.onComplete();
                return;
            }
            Map<String, Object> model = JsonUtils.jsonToMap(modelStr);
            String manageOils = model.get("manageOilDTOList").toString();
            List<RefuelingCheckBean> checkBeans = JsonUtils.fromJson(manageOils, new TypeToken<List<RefuelingCheckBean>>() {
            });
            if (checkBeans != null) {
                // The listener call depends on the total size after appending. A first page of 10
                // followed by an empty page still totals 10 and gives setRefreshing(false).
                checkedItems.addAll(checkBeans);
                if (checkedItems.size() == 0) {
                    listener.setLoading(false);
                } else {
                    listener.setRefreshing(false);
                }
                // Pages are taken as 10 items. A page of 7 calls onComplete, and a page of exactly
                // 10 leaves paging open until a shorter or empty page arrives.
                if (checkBeans.size() < 10) {
                    listener.onComplete();
                }
            } else {
                listener.onComplete();

            }
        } catch (Exception e) {
            Log.e("CheckedViewModel", "refreshFinishData: ", e);
            CommonUtils.showMessageRes(context, R.string.data_exception);
        }

    }
}
