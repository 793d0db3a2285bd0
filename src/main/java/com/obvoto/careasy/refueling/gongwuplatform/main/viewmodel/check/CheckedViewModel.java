/*
 * Backs a paged list of processed refuelling check tasks, filtered by a plate or number keyword
 * and by status. loadData requests finished tasks for the stored organisation and user. A refresh
 * replaces the checks and loads status descriptions into StatusLookup, while load-more appends a
 * page. Results go to the ViewStateListener set through setStateListener. When the adapter reports
 * an order id, the matching row is removed locally without a new request. Tapping a row opens the
 * detail screen with only the apply order id.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.viewmodel.check;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.viewmodel.BaseListViewModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.gongwuplatform.main.activity.RefuelingOrderDetailsNewActivity;
import com.obvoto.careasy.refueling.gongwuplatform.main.adapter.orderlist.RefuelingProcessedAdapter;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.CheckListModel;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.RefuelingCheckBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.callback.IndexCallback;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.StatusLookup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已处理工单列表 ViewModel，负责数据刷新与跳转。
 */
public class CheckedViewModel<T extends BaseAdapter> extends BaseListViewModel<T> implements IndexCallback {

    private List<RefuelingCheckBean> checks = new ArrayList<>();
    private RefuelingProcessedAdapter checkedAdapter;
    private Context context;
    private Fragment fragment;
    /**
     * Removes the first check whose apply order id equals the given id. For example, id "A" found
     * at index 2 of 5 checks leaves 4 checks, and an id with no match changes nothing.
     */
    private StringCallback refreshListener = new StringCallback() {
        @Override
        public void onResult(String orderId) {
            int size = checks.size();
            for(int i=0;i<size;i++){
                if (checks != null && checks.get(i) != null && checks.get(i).getApplyOrderId() != null && checks.get(i).getApplyOrderId().equals(orderId)) {
                    checks.remove(i);
                    checkedAdapter.notifyDataSetChanged();
                    // size was captured before the loop, so breaking right after the removal keeps
                    // the loop from reading past the shortened list.
                    break;
                }
            }
            // Once the last row is gone, the view is told setLoading(true). refreshCallback may
            // still be null at this point, so it is checked first.
            if(checks.size() == 0 && refreshCallback!=null){
                refreshCallback.setLoading(true);
            }

        }
    };
    private ViewStateListener refreshCallback;

    private String plateKeyword;
    private String statusFilter;

    public CheckedViewModel(Fragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
        this.context = fragment.getActivity();
        // The adapter is given refreshListener as it stands at construction time.
        checkedAdapter = new RefuelingProcessedAdapter(fragment.getActivity(), checks, refreshListener);
        checkedAdapter.setListener(this);
    }

    /**
     * Reassigns the field only; the adapter was given the earlier object in the constructor.
     */
    public void setRefreshListener(StringCallback listener) {
        refreshListener = listener;
    }

    @Override
    protected void handleRefreshData(Map<String, Object> map, Map<String, String> headers) {
        try {
                // A missing "result" or "model" key makes toString throw, and the catch logs the
                // exception and shows the generic data error.
                String result = map.get("result").toString();
                if ("success".equals(result)) {
                    CheckListModel<RefuelingCheckBean> checkListModel = JsonUtils.fromJson(map.get("model").toString(), new TypeToken<CheckListModel<RefuelingCheckBean>>() {
                    });
                    // A model that fails to parse leaves the current checks in place and only
                    // reports setLoading(true).
                    if (checkListModel == null) {
                        refreshCallback.setLoading(true);
                        return;
                    }
                    // A refresh replaces the list. A non-empty result reports setRefreshing(true);
                    // an empty or null list reports setLoading(true).
                    checks.clear();
                    if (checkListModel.getCheckDTO() != null && checkListModel.getCheckDTO().getList() != null) {
                        checks.addAll(checkListModel.getCheckDTO().getList());
                        if (checks.size() > 0) {
                            refreshCallback.setRefreshing(true);
                        } else {
                            refreshCallback.setLoading(true);
                        }
                    } else {
                        refreshCallback.setLoading(true);
                    }
                    // Status descriptions are loaded only when the back-end enum and its status
                    // list are both present; otherwise StatusLookup is not touched.
                    if (checkListModel.getBackEnum() != null && checkListModel.getBackEnum().getStatusList() != null) {
                        StatusLookup.getInstance().initStatusDescs(checkListModel.getBackEnum().getStatusList());
                    }

                } else {
                    String message = map.get("message").toString();
                    CommonUtils.showMessage(context, message);
                }
        } catch (Exception e) {
            Log.e("CheckedViewModel", "refreshFinishData: ",e );
            CommonUtils.showMessageRes(context, R.string.data_exception);
        }
    }

    @Override
    protected void handleLoadMoreData(Map<String, Object> map, Map<String, String> headers) {
        try {
                String result = map.get("result").toString();
                if ("success".equals(result)) {
                    CheckListModel<RefuelingCheckBean> checkListModel = JsonUtils.fromJson(map.get("model").toString(), new TypeToken<CheckListModel<RefuelingCheckBean>>() {
                    });
                    if (checkListModel == null) {
                        refreshCallback.onComplete();
                        return;
                    }
                    if (checkListModel.getCheckDTO() != null && checkListModel.getCheckDTO().getList() != null) {
                        // Load-more appends, so checks.size() is zero only when the earlier pages
                        // and this page were all empty.
                        checks.addAll(checkListModel.getCheckDTO().getList());

                        if (checks.size() == 0) {
                            refreshCallback.setEmpty(false);
                        } else {
                            refreshCallback.setRefreshing(false);
                        }

                        // A page counts as full at 10 rows. A page of 4 ends paging through
                        // onComplete, while a page of 10 leaves room for another request.
                        if (checkListModel.getCheckDTO().getList().size() < 10) {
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
            Log.e("CheckedViewModel", "refreshFinishData: ",e );
            CommonUtils.showMessageRes(context, R.string.data_exception);
        }
    }

    @Override
    protected void loadData(int offset) {
        // Offline, no request is sent. setEmpty receives true for the first page (offset 0) and
        // false for any later page.
        if (NetworkUtil2.isNetworkAvailable(context)) {
            //获取当前操作人的organId
            SharedPreferences shared = CommonUtils.getSharedPreferences(context, "user_info_car");
            String organId = shared.getString("organid", "");
            String userId = shared.getString("userid", "");
            Map<String, Object> reqParam = new HashMap<>();
            reqParam.put("offset", offset + "");
            // Only FINISHED tasks are requested. statusFilter and plateKeyword are sent alongside
            // and stay null until updateFilter sets them.
            reqParam.put("flagStatus", "FINISHED");
            reqParam.put("fromOrganId", organId);
            reqParam.put("isMajor", ApiUrls.selectedCardNo);
            reqParam.put("addUserId", userId);
            reqParam.put("isNeedInterceptUrl", "YES");
            reqParam.put("snOrCarNo", plateKeyword);
            reqParam.put("status", statusFilter);
            HttpRequestTask task1 = new HttpRequestTask(context, null);
            task1.setMode(2);
            task1.setCallback(this);
            task1.execute(ApiUrls.oilCheckTaskListUrl, reqParam);
        } else {
            refreshCallback.setEmpty(offset == 0);
        }
    }

    @Override
    public void setAdapterListener(AdapterCallback callback) {
        callback.onAdapterReady(checkedAdapter);
    }

    @Override
    public void setStateListener(ViewStateListener listener) {
        refreshCallback = listener;
    }

    @Override
    public void onPageSelected(int position) {
        if (checkedAdapter != null) {
            // Only the apply order id goes into "refueling_order", whereas the assist list sends
            // the whole order as JSON. is_deal_order is true here and no is_assist flag is set.
            // Request code 1112 sends the result back to the fragment.
            RefuelingCheckBean checkBean = checkedAdapter.getOrder(position);
            Intent intent = new Intent(context, RefuelingOrderDetailsNewActivity.class);
            intent.putExtra("refueling_order", checkBean.getApplyOrderId());
            intent.putExtra("task_id", checkBean.getTaskId());
            intent.putExtra("is_from_order", false);
            intent.putExtra("is_deal_order", true);
            fragment.startActivityForResult(intent, 1112);
        }
    }

    /**
     * 设置过滤条件并触发刷新。
     */
    public void updateFilter(String plate, String status, boolean reload) {
        // Both filters are replaced together, so passing null for one clears it. With reload
        // false, they take effect on the next loadData.
        plateKeyword = plate;
        statusFilter = status;
        if (reload) {
            reload();
        }
    }
}
