/*
 * Backs a paged list of refueling orders that are awaiting check. loadData posts the offset, the
 * organ and user ids from preferences and the selected card value to the check-task endpoint.
 * handleRefreshData then replaces checkList, and handleLoadMoreData appends to it. Both handlers
 * push the server's check and confirm counts to two static listeners shared by every instance, and
 * report the list state through stateListener. The adapter wraps the same checkList, removes
 * entries through itemRemovedListener and routes taps to onPageSelected, which opens the order
 * details.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.viewmodel.check;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.viewmodel.BaseListViewModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.gongwuplatform.main.activity.RefuelingOrderDetailsNewActivity;
import com.obvoto.careasy.refueling.gongwuplatform.main.adapter.orderlist.UnCheckedAdapter;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.CheckListModel;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.RefuelingCheckBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.callback.DualActionCallback;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.callback.IndexCallback;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.callback.PrimaryActionCallback;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.RefuelingDataHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnCheckViewModel<T extends UnCheckedAdapter> extends BaseListViewModel<T> implements IndexCallback {
    
    /**
     * Built once in the constructor over checkList itself, so edits to checkList show up after
     * notifyDataSetChanged.
     */
    private UnCheckedAdapter adapter;
    
    /**
     * Never reassigned; a refresh clears and refills it in place, so the list handed to the
     * adapter stays the one being edited.
     */
    private List<RefuelingCheckBean> checkList = new ArrayList<>();
    
    /**
     * Set by setStateListener; the handlers call it without a null check, so it must be set before
     * the first response arrives, or the call throws and the catch shows the data-exception toast.
     */
    private ViewStateListener stateListener;
    
    private Context context29;
    
    private Fragment fragment;
    
    /**
     * The fragment's activity is the context for the base class, the adapter, requests and toasts;
     * the fragment is kept so the details screen reports its result back to it.
     */
    public UnCheckViewModel(Fragment fg) {
        super(fg.getActivity());
        fragment = fg;
        context29 = fg.getActivity();
        // itemRemovedListener is a field initializer, and Java runs all of those before the
        // constructor body, so it is already set here although it is declared below.
        adapter = new UnCheckedAdapter(context29, checkList, itemRemovedListener);
        // Registers this view model as the adapter's IndexCallback, so item taps reach
        // onPageSelected.
        adapter.setListener(this);
    }
    
    /**
     * Called by the adapter with an apply order id and removes the first entry whose applyOrderId
     * equals it; e.g. ids [A, B, C] with "B" leave [A, C] and send one "-1" to the count listener.
     * Null entries and null ids are skipped.
     */
    private StringCallback itemRemovedListener = new StringCallback() {

        @Override
        public void onResult(String msg) {
            int count = checkList.size();
            for (int i = 0; i < count; i++) {
                if (checkList != null && checkList.get(i) != null 
                        && checkList.get(i).getApplyOrderId() != null 
                        && checkList.get(i).getApplyOrderId().equals(msg)) {
                    checkList.remove(i);
                    if (checkCountListener != null) {
                        checkCountListener.onSecondaryAction("-1");
                    }
                    adapter.notifyDataSetChanged();
                    // Stops right after the removal: count was read before the list shrank, so
                    // continuing would index past the end.
                    break;
                }
            }
            // When the last entry goes, the view gets setLoading(true), the same call a refresh
            // makes for an empty result.
            if (checkList.size() == 0 && stateListener != null) {
                stateListener.setLoading(true);
            }
        }
    };
    
    /**
     * Drops both static listeners; because they are class-wide, this clears them for every
     * instance, not only this one.
     */
    public void clearListeners() {
        if (checkCountListener != null) {
            checkCountListener = null;
        }
        if (confirmCountListener != null) {
            confirmCountListener = null;
        }
    }
    
    /**
     * Static, so the latest setObserver call wins for all instances; it receives the check count
     * from each response and "-1" for each removed item.
     */
    private static PrimaryActionCallback checkCountListener;
    
    public static void setObserver(PrimaryActionCallback listener) {
        checkCountListener = listener;
    }
    
    /**
     * Also static; receives the confirm count from each response through onFirstAction.
     */
    private static DualActionCallback confirmCountListener;
    
    public static void setConfirmCountListener(DualActionCallback listener) {
        confirmCountListener = listener;
    }

    @Override
    protected void handleRefreshData(Map<String, Object> result, Map<String, String> params) {
        try {
            // A response without a "result" or "message" key throws on toString and ends in the
            // catch below.
            String success = result.get("result").toString();
            if (!"success".equals(success)) {
                String message = result.get("message").toString();
                CommonUtils.showMessage(context29, message);
                return;
            }

            // The model is turned back into JSON text and parsed into a check list model whose
            // items are RefuelingCheckBean.
            Object model = result.get("model");
            CheckListModel<RefuelingCheckBean> order = JsonUtils.fromJson(
                    model.toString(),
                    new TypeToken<CheckListModel<RefuelingCheckBean>>() {
                    });
            if (order == null) {
                stateListener.setLoading(true);
                return;
            }
            
            // Counts are forwarded before the list is touched, so listeners are updated even when
            // the list below turns out empty.
            String checkCount = order.getCheckCount();
            if (checkCountListener != null) {
                checkCountListener.onPrimaryAction(checkCount);
            }
            if (confirmCountListener != null) {
                confirmCountListener.onFirstAction(order.getConfirmCount());
            }
            
            // A refresh replaces the page: old entries go, then the new ones are copied in. The
            // true argument to setRefreshing and setLoading marks a refresh, while the load-more
            // path passes false.
            checkList.clear();

            if (order.getCheckDTO() != null && order.getCheckDTO().getList() != null) {
                checkList.addAll(order.getCheckDTO().getList());
                if (checkList.size() > 0) {
                    stateListener.setRefreshing(true);
                } else {
                    stateListener.setLoading(true);
                }
            } else {
                stateListener.setLoading(true);
            }
            // Passes the response's back enum, with a null second argument, to the shared data
            // holder singleton; this happens only after a refresh parses successfully.
            RefuelingDataHolder.getInstance().update(order.getBackEnum(), null);
        } catch (Exception e) {
            Log.e("UnCheckViewModel", "refreshFinishData: ", e);
            CommonUtils.showToast(context29, R.string.data_exception);
        }
    }
    
    @Override
    protected void handleLoadMoreData(Map<String, Object> result, Map<String, String> params) {
        try {
            String success = result.get("result").toString();
            if (!"success".equals(success)) {
                String message = result.get("message").toString();
                CommonUtils.showMessage(context29, message);
                return;
            }

            Object model = result.get("model");
            CheckListModel<RefuelingCheckBean> orderList = JsonUtils.fromJson(
                    model.toString(),
                    new TypeToken<CheckListModel<RefuelingCheckBean>>() {
                    });
            if (orderList == null) {
                stateListener.onComplete();
                return;
            }

            String checkCount = orderList.getCheckCount();
            if (checkCountListener != null) {
                checkCountListener.onPrimaryAction(checkCount);
            }
            if (confirmCountListener != null) {
                confirmCountListener.onFirstAction(orderList.getConfirmCount());
            }

            if (orderList.getCheckDTO() != null && orderList.getCheckDTO().getList() != null) {
                checkList.addAll(orderList.getCheckDTO().getList());
                if (checkList.size() == 0) {
                    stateListener.setLoading(false);
                } else {
                    stateListener.setRefreshing(false);
                }
                // Pages hold 10 entries. A page of, say, 7 means the server has no more, so paging
                // is ended; a full page of 10 leaves it open for another request.
                if (orderList.getCheckDTO().getList().size() < 10) {
                    stateListener.onComplete();
                }
            } else {
                stateListener.onComplete();
            }
        } catch (Exception e) {
            Log.e("UnCheckViewModel", "refreshFinishData: ", e);
            CommonUtils.showToast(context29, R.string.data_exception);
        }
    }
    
    @Override
    protected void loadData(int offset) {
        // When offline, no request is made, and setEmpty is told whether this was the first page
        // (offset 0).
        if (NetworkUtil2.isNetworkAvailable(context29)) {
            SharedPreferences sp = CommonUtils.getPreferences(context29, "user_info_car");
            // Missing preference values are sent as empty strings.
            String organId = sp.getString("organid", "");
            String userID = sp.getString("userid", "");
            Map<String, String> params = new HashMap<>();
            params.put("offset", offset + "");
            // Asks only for tasks in the EXAMINING state.
            params.put("flagStatus", "EXAMINING");
            params.put("fromOrganId", organId);
            params.put("isMajor", ApiUrls.selectedCardNo);
            params.put("addUserId", userID);
            params.put("isNeedInterceptUrl", "YES");

            HttpRequestTask task = new HttpRequestTask(context29, null);
            task.setRequestType(2);
            // The reply is delivered to this view model, which is registered as the result
            // listener.
            task.setOnResultListener(this);
            task.execute(ApiUrls.oilCheckTaskListUrl, params);
        } else {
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
     * position indexes the adapter's data. The details screen gets the order and task ids with
     * both flags false, and request code 1112 brings its result back to the fragment.
     */
    @Override
    public void onPageSelected(int position) {
        if (adapter != null) {
            RefuelingCheckBean item = adapter.getBean(position);
            Intent intent = new Intent(context29, RefuelingOrderDetailsNewActivity.class);
            intent.putExtra("refueling_order", item.getApplyOrderId());
            intent.putExtra("task_id", item.getTaskId());
            intent.putExtra("is_from_order", false);
            intent.putExtra("is_deal_order", false);
            fragment.startActivityForResult(intent, 1112);
        }
    }
}
