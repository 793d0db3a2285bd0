/*
 * Drives the list of orders waiting for confirmation. loadData posts an offset-paged request for
 * TOBECONFIRMED tasks with this object as the task callback, and handleRefreshData and
 * handleLoadMoreData parse the reply into the orders list that the adapter was built over. Both
 * handlers push the confirm and check counts to two static callbacks, so every instance reports to
 * whichever listeners were registered last until clearCallbacks drops them. The adapter reports a
 * removed order id through orderRemovedListener, and item taps come back through onPageSelected,
 * which opens the detail screen. setStateListener has to run before any load, because the handlers
 * and loadData call listCallback without a null check.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.viewmodel.order;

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
import com.obvoto.careasy.refueling.gongwuplatform.main.adapter.orderlist.RefuelingMyOrderAdapter;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.CheckListModel;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.NameDesBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.RefuelingMyOrderBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.callback.DualActionCallback;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.callback.IndexCallback;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.callback.PrimaryActionCallback;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.OilReasonStore;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.StatusLookup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待确认订单列表的ViewModel
 * 负责刷新、加载更多和Adapter管理
 *
 * @param <T> Adapter类型
 */
public class ConfirmOrderViewModel<T extends BaseAdapter> extends BaseListViewModel<T> implements IndexCallback{
    private Fragment fragment;
    private Context context;
    /**
     * The adapter is given this same list instance, so adding, clearing or removing here and then
     * notifying the adapter is how rows change on screen; the field is never reassigned.
     */
    private List<RefuelingMyOrderBean> orders = new ArrayList<>();

    private RefuelingMyOrderAdapter adapter;

    // 接口监听
    private ViewStateListener listCallback;

    /**
     * Both callbacks are static, so they are shared by all instances and stay set after this
     * object is gone, until clearCallbacks or a new setter replaces them.
     */
    private static DualActionCallback fragmentCallback;
    private static PrimaryActionCallback checkCallback;

    /**
     * The registered listener gets the confirm count through onFirstAction on each response, and
     * the string "-1" through onSecondAction for each order removed locally.
     */
    public static void setCountListener(DualActionCallback listener) {
        fragmentCallback = listener;
    }
    public static void setObserver(PrimaryActionCallback listener) {
        checkCallback = listener;
    }


    /**
     * Given to the adapter in the constructor; it removes at most one order, the first whose
     * applyOrderId equals the reported id.
     */
    private StringCallback orderRemovedListener = new StringCallback() {

        @Override
        public void onResult(String result) {
            // The size is read once, and the loop stops right after its only removal, so it never
            // indexes past the end of the shrunken list.
            int size = orders.size();
            for (int i = 0; i < size; ++i) {

                // Rows with a null bean or a null id are skipped, and because equals is called on
                // the stored id, a null result matches nothing.
                if (orders == null || orders.get(i) == null || orders.get(i).getApplyOrderId() == null ||
                        !orders.get(i).getApplyOrderId().equals(result)) {
                    continue;
                }
                orders.remove(i);
                if (fragmentCallback != null) {
                    fragmentCallback.onSecondAction("-1");
                }
                adapter.notifyDataSetChanged();
                break;
            }
            // This also runs when no row matched. Once the list is empty the view gets
            // setLoading(true), the same state a refresh with no rows produces.
            if (orders.size() == 0 && listCallback != null) {
                listCallback.setLoading(true);
            }
        }
    };

    /**
     * 构造函数
     *
     * @param fragment    关联的Fragment
     */
    public ConfirmOrderViewModel(Fragment fragment) {
        // The fragment must already be attached, since its activity supplies the context for the
        // base class, for this class and for the adapter.
        super(fragment.getActivity());
        this.fragment = fragment;
        this.context = fragment.getActivity();

        adapter = new RefuelingMyOrderAdapter(context, orders, orderRemovedListener);
        // Registering this object makes adapter taps arrive at onPageSelected.
        adapter.setListener(this);
    }

    // ========== 监听器设置方法 ==========
    /**
     * 设置订单移除监听器
     *
     * @param listener 监听器
     */
    public void setOrderRemovedListener(StringCallback listener) {
        orderRemovedListener = listener;
    }

    // ========== 数据处理方法 ==========
    @Override
    protected void handleRefreshData(Map<String, Object> result, Map<String, String> params) {

        try {
            // A result other than "success" shows the server message and leaves orders untouched.
            // A missing key throws and ends in the generic error toast below.
            if (!"success".equals(result.get("result").toString())) {
                String errorMsg = result.get("message").toString();
                CommonUtils.showToast(context, errorMsg);
                return;
            }
            String modelJson = result.get("model").toString();

            // The anonymous TypeToken subclass keeps the full generic type, so Gson builds
            // RefuelingMyOrderBean elements rather than plain maps.
            CheckListModel<RefuelingMyOrderBean> listModel = JsonUtils.fromJson(modelJson, new TypeToken<CheckListModel<RefuelingMyOrderBean>>() {
            });

            if (listModel == null) {
                listCallback.setLoading(true);
                return;
            }

            // Despite the variable name, this is the confirm count, and it goes to the first
            // action while the check count goes to the primary action.
            String realCardNo = listModel.getConfirmCount();
            if (fragmentCallback != null) {
                fragmentCallback.onFirstAction(realCardNo);
            }
            if (checkCallback != null) {
                checkCallback.onPrimaryAction(listModel.getCheckCount());
            }

            // Clearing first makes a refresh replace the list instead of appending to it. A
            // missing DTO or list leaves it empty.
            orders.clear();
            if (listModel.getCheckDTO() == null || listModel.getCheckDTO().getList() == null) {
                listCallback.setLoading(true);
            } else {
                orders.addAll(listModel.getCheckDTO().getList());
                if (orders.size() > 0) {
                    // The true flag marks the refresh path (load-more passes false): non-empty
                    // gives setRefreshing(true), empty gives setLoading(true).
                    listCallback.setRefreshing(true);
                } else {
                    listCallback.setLoading(true);
                }
            }
            // An absent reason list keeps whatever OilReasonStore held before. Otherwise name maps
            // to desc, and for a duplicate name the later desc wins because HashMap.put
            // overwrites.
            if (listModel.getBackEnum() == null || listModel.getBackEnum().getOilReasonList() == null) {

            } else {
                Map<String, Object> reasonMap = new HashMap<>();
                List<NameDesBean> list = listModel.getBackEnum().getOilReasonList();
                for (NameDesBean bean : list) {
                    reasonMap.put(bean.getName(), bean.getDesc());
                }
                OilReasonStore.getInstance().setReasonMap(reasonMap);
            }
            // Status names are flattened the same way and replace the descriptions held by
            // StatusLookup.
            if (listModel.getBackEnum() == null || listModel.getBackEnum().getStatusList() == null) {
            } else {
                Map<String, Object> reasonMap = new HashMap<>();
                List<NameDesBean> list = listModel.getBackEnum().getStatusList();
                for (NameDesBean bean : list) {
                    reasonMap.put(bean.getName(), bean.getDesc());
                }
                StatusLookup.getInstance().initStatusDescs(reasonMap);
            }

        } catch (Exception e) {
            // Any exception, including a parse failure, is logged and shown as the generic data
            // error; if it happens after the clear, orders may already be emptied or partly
            // replaced.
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

            CheckListModel<RefuelingMyOrderBean> listModel = JsonUtils.fromJson(modelJson, new TypeToken<CheckListModel<RefuelingMyOrderBean>>() {
            });
            // For load-more, a null model ends paging with onComplete instead of showing the
            // loading state.
            if (listModel == null) {
                listCallback.onComplete();
                return;
            }

            String realCardNo = listModel.getConfirmCount();
            if (fragmentCallback != null) {
                fragmentCallback.onFirstAction(realCardNo);
            }
            if (checkCallback != null) {
                checkCallback.onPrimaryAction(listModel.getCheckCount());
            }


            if (listModel.getCheckDTO() == null || listModel.getCheckDTO().getList() == null) {
                listCallback.onComplete();
            } else {
                List<RefuelingMyOrderBean> list = listModel.getCheckDTO().getList();
                // A page shorter than 10 rows is treated as the last one: with 7 rows, onComplete
                // fires and the 7 are still appended below.
                if (list.size() < 10) {
                    listCallback.onComplete();
                }
                orders.addAll(list);
                // The list can only be empty here if both the existing list and the new page were
                // empty.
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

        // Offline, no request is sent: offset 0 gives setEmpty(true), and any later offset gives
        // setEmpty(false).
        if (!NetworkUtil2.isNetworkAvailable(context)) {
            listCallback.setEmpty(offset == 0);
            return;
        }

        // Organ and user ids come from the "user_info_car" preferences; if a key is missing, an
        // empty string is sent.
        SharedPreferences sharedPreferences = CommonUtils.getPreferences(context, "user_info_car");
        String organId = sharedPreferences.getString("organid", "");
        String userId = sharedPreferences.getString("userid", "");


        Map<String, String> params = new HashMap<>();
        params.put("offset", "" + offset);
        params.put("flagStatus", "TOBECONFIRMED");
        params.put("fromOrganId", organId);
        // isMajor takes the current static value of ApiUrls.selectedCardNo, so changing that value
        // affects the next load.
        params.put("isMajor", ApiUrls.selectedCardNo);
        params.put("addUserId", userId);
        params.put("isNeedInterceptUrl", "YES");

        HttpRequestTask task = new HttpRequestTask(context, null);

        // Mode 2 is the task's request mode, and the reply returns to this object as the callback.
        task.setRequestMode(2);
        task.setCallback(this);

        task.execute(ApiUrls.oilCheckTaskListUrl, params);
    }

    @Override
    public void setAdapterListener(AdapterCallback callback) {
        // The same adapter instance is handed out on every call, already bound to orders.
        callback.onAdapterReady(adapter);
    }

    @Override
    public void setStateListener(ViewStateListener listener) {
        this.listCallback = listener;
    }

    @Override
    public void onPageSelected(int pageIndex) {
        if (adapter == null) {
            return;
        }
        RefuelingMyOrderBean bean = adapter.getOrder(pageIndex);

        // Only the order id and task id are passed, with both flags false. Request code 1112
        // routes the result to the fragment's onActivityResult.
        Intent intent = new Intent(context, RefuelingOrderDetailsNewActivity.class);
        intent.putExtra("refueling_order", bean.getApplyOrderId());
        intent.putExtra("task_id", bean.getTaskId());
        intent.putExtra("is_from_order", false);
        intent.putExtra("is_deal_order", false);
        fragment.startActivityForResult(intent, 1112);
    }

    // ========== 公共方法 ==========

    /**
     * 清理资源
     */
    public void clearCallbacks() {
        // Because both fields are static, nulling them detaches the listeners from every instance,
        // not just this one.
        if (fragmentCallback != null) {
            fragmentCallback = null;
        }
        if (checkCallback != null) {
            checkCallback = null;
        }
    }
}
