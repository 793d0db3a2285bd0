/*
 * Backs a paged list of completed assist orders. loadData posts a request carrying the paging
 * offset, the stored organisation and user ids and the search keyword. A refresh response replaces
 * the orders, while a next-page response appends to them. Each outcome is reported to the
 * ViewStateListener given through setStateListener, which must be set before any response or
 * offline load arrives. Tapping an item opens the order detail screen with the whole order
 * serialized as JSON, and any result string from the adapter triggers a fresh refresh.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.viewmodel.check;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.viewmodel.BaseListViewModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.gongwuplatform.main.activity.RefuelingOrderDetailsNewActivity;
import com.obvoto.careasy.refueling.gongwuplatform.main.adapter.orderlist.OrderListAdapter;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.CheckListModel;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.RefuelingMyOrderBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.callback.IndexCallback;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.RefuelingDataHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 协助已完成工单列表的 ViewModel，负责列表数据刷新、加载与详情跳转。
 */
public class AssistCompleteViewModel<T extends BaseAdapter> extends BaseListViewModel<T> implements IndexCallback {

    private List<RefuelingMyOrderBean> orders = new ArrayList<>();
    private OrderListAdapter orderAdapter;
    private Context context;
    private Fragment fragment;
    private BaseListViewModel.ViewStateListener refreshCallback;
    private String searchKeyword;

    /**
     * The string passed in is ignored; every callback from the adapter simply reruns onRefresh.
     */
    private StringCallback refreshListener = new StringCallback() {
        @Override
        public void onResult(String result) {
            onRefresh();
        }
    };

    public AssistCompleteViewModel(Fragment fragment) {
        // The fragment must be attached to an activity here, because both the base class and the
        // adapter are built from getActivity().
        super(fragment.getActivity());
        this.fragment = fragment;
        this.context = fragment.getActivity();
        orderAdapter = new OrderListAdapter(context, orders, refreshListener);
        orderAdapter.setClickListener(this);
    }

    @Override
    protected void handleRefreshData(Map<String, Object> map, Map<String, String> headers) {
        try {
            // A missing "result" or "model" key makes toString throw, and the catch below then
            // shows the generic data error.
            String result = map.get("result").toString();
            if ("success".equals(result)) {
                CheckListModel<RefuelingMyOrderBean> listModel = JsonUtils.fromJson(map.get("model").toString(), new TypeToken<CheckListModel<RefuelingMyOrderBean>>() {
                });
                // A model that fails to parse leaves the current orders untouched and only reports
                // setLoading(true).
                if (listModel == null) {
                    refreshCallback.setLoading(true);
                    return;
                }
                // A refresh replaces the list. With 3 returned orders it holds exactly those 3 and
                // reports setRefreshing(true); with 0 orders or a null list it is left empty and
                // reports setLoading(true).
                orders.clear();
                if (listModel.getCheckDTO() != null && listModel.getCheckDTO().getList() != null) {
                    orders.addAll(listModel.getCheckDTO().getList());
                    if (orders.size() > 0) {
                        refreshCallback.setRefreshing(true);
                    } else {
                        refreshCallback.setLoading(true);
                    }
                } else {
                    refreshCallback.setLoading(true);
                }
                // The back-end enum data is passed on after every successful parse, even when the
                // list came back empty.
                RefuelingDataHolder.getInstance().update(listModel.getBackEnum(), null);
            } else {
                String message = map.get("message").toString();
                CommonUtils.showMessage(context, message);
            }
        } catch (Exception e) {
            CommonUtils.showMessageRes(context, R.string.data_exception);
        }
    }

    @Override
    protected void handleLoadMoreData(Map<String, Object> map, Map<String, String> headers) {
        try {
            String result = map.get("result").toString();
            if ("success".equals(result)) {
                CheckListModel<RefuelingMyOrderBean> listModel = JsonUtils.fromJson(map.get("model").toString(), new TypeToken<CheckListModel<RefuelingMyOrderBean>>() {
                });
                if (listModel == null) {
                    refreshCallback.onComplete();
                    return;
                }
                if (listModel.getCheckDTO() != null && listModel.getCheckDTO().getList() != null) {
                    // Load-more appends, so orders.size() is zero only when both the earlier pages
                    // and this page were empty.
                    orders.addAll(listModel.getCheckDTO().getList());

                    if (orders.size() == 0) {
                        refreshCallback.setEmpty(false);
                    } else {
                        refreshCallback.setRefreshing(false);
                    }
                    // A page counts as full at 10 rows. A page of 7 ends paging through
                    // onComplete, while a page of 10 leaves room for another request.
                    if (listModel.getCheckDTO().getList().size() < 10) {
                        refreshCallback.onComplete();
                    }
                } else {
                    refreshCallback.onComplete();
                }
            } else {
                String message = map.get("message").toString();
                CommonUtils.showMessage(context, message);
            }
        } catch (Exception e) {
            CommonUtils.showMessageRes(context, R.string.data_exception);
        }
    }

    @Override
    protected void loadData(int offset) {
        // Offline, no request is sent. setEmpty receives true for the first page (offset 0) and
        // false for any later page.
        if (NetworkUtil2.isNetworkAvailable(context)) {
            SharedPreferences shared = CommonUtils.getSharedPreferences(context, "user_info_car");
            // Missing preferences fall back to empty strings, which are still sent as parameters.
            String organId = shared.getString("organid", "");
            String userId = shared.getString("userid", "");
            Map<String, Object> reqParam = new HashMap<>();
            reqParam.put("offset", offset + "");
            reqParam.put("fromOrganId", organId);
            reqParam.put("isMajor", ApiUrls.selectedCardNo);
            reqParam.put("addUserId", userId);
            reqParam.put("isOilCheck", ApiUrls.selectedDriverNo);
            // searchKeyword stays null until updateKeyword is called.
            reqParam.put("snOrCarNo", searchKeyword);
            reqParam.put("isNeedInterceptUrl", "YES");
            HttpRequestTask task1 = new HttpRequestTask(context, null);
            task1.setMode(2);
            // The response comes back to this object, which is registered as the task's callback.
            task1.setCallback(this);
            task1.execute(ApiUrls.oilCheckFindAssistExecuteOrderListUrl, reqParam);
        } else {
            refreshCallback.setEmpty(offset == 0);
        }
    }

    @Override
    public void setAdapterListener(AdapterCallback callback) {
        callback.onAdapterReady(orderAdapter);
    }

    @Override
    public void setStateListener(ViewStateListener listener) {
        refreshCallback = listener;
    }

    @Override
    public void onPageSelected(int position) {
        if (orderAdapter != null) {
            // The extras carry the full order as JSON and its task id, plus flags that mark an
            // assist order that is neither from the order list nor a dealt order. Request code
            // 1112 sends the result back to the fragment's onActivityResult.
            RefuelingMyOrderBean order = orderAdapter.getOrder(position);
            Intent intent = new Intent(fragment.getContext(), RefuelingOrderDetailsNewActivity.class);
            intent.putExtra("refueling_order", new Gson().toJson(order));
            intent.putExtra("task_id", order.getTaskId());
            intent.putExtra("is_from_order", false);
            intent.putExtra("is_deal_order", false);
            intent.putExtra("is_assist",true);
            fragment.startActivityForResult(intent, 1112);
        }
    }


    /**
     * 设置过滤条件并触发刷新。
     */
    public void updateKeyword(String keyword, boolean reload) {
        // Storing the keyword without reloading lets the next loadData pick it up, for example on
        // the next refresh or page.
        searchKeyword = keyword;
        if (reload) {
            reload();
        }
    }
}
