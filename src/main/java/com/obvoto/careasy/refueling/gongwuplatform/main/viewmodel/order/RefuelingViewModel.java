/*
 * Drives the refueling order list. loadData posts the user and organ ids with an offset, and the
 * handlers parse an OrderListModel, fill the orders list shared with the adapter, and report the
 * page's total count to a KeywordCallback; a refresh also stores the returned enum data in
 * RefuelingDataHolder. The adapter is given notExecute and a removal callback that reloads the
 * whole list instead of dropping a row. Taps reach onPageSelected, which opens the detail screen
 * with the whole order serialized. setStateListener must be called before loading, because
 * listCallback is used unchecked.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.viewmodel.order;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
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
import com.obvoto.careasy.refueling.gongwuplatform.main.adapter.checking.RefuelingOrderAdapter2;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.OrderListModel;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.RefuelingMyOrderBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.callback.IndexCallback;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.callback.KeywordCallback;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.RefuelingDataHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加油订单列表的ViewModel
 * 负责刷新、加载更多和Adapter管理
 *
 * @param <T> Adapter类型
 */
public class RefuelingViewModel<T extends BaseAdapter> extends BaseListViewModel<T> implements IndexCallback{
    private Fragment fragment;
    private Context context;
    private List<RefuelingMyOrderBean> orders = new ArrayList<>();

    private RefuelingOrderAdapter2 adapter;
    // 接口监听
    private ViewStateListener listCallback;

    private KeywordCallback totalCountListener;
    /**
     * The value is handed to the adapter and also forwarded to the detail screen as the
     * "not_execute" extra.
     */
    private String notExecute;

    /**
     * 传给订单Adapter的回调接口
     */
    public interface OrderActionListener{
    }

    public void setTotalCountListener(KeywordCallback listener) {
        this.totalCountListener = listener;
    }

    /**
     * 构造函数
     *
     * @param fragment    关联的Fragment
     */
    public RefuelingViewModel(Fragment fragment, String notExecute) {
        super(fragment.getActivity());
        this.fragment = fragment;
        this.notExecute = notExecute;
        this.context = fragment.getActivity();

        // Any removal the adapter reports triggers onRefresh, so the list is refetched from the
        // server rather than edited locally.
        StringCallback orderRemovedListener = new StringCallback() {
            @Override
            public void onResult(String result) {
                onRefresh();
            }
        };

        adapter = new RefuelingOrderAdapter2(fragment.getActivity(),notExecute,orders, new OrderActionListener() {}, orderRemovedListener);
        // Registering this object sends item clicks to onPageSelected.
        adapter.setItemClickListener(this);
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

            OrderListModel<RefuelingMyOrderBean> listModel = JsonUtils.fromJson(modelJson, new TypeToken<OrderListModel<RefuelingMyOrderBean>>() {
            });
            // A null model shows the loading state and skips the total count and the holder
            // update.
            if (listModel == null) {
                listCallback.setLoading(true);
                return;
            }

            // Clearing before the fill makes a refresh replace rows; a missing page or list leaves
            // the list empty.
            orders.clear();
            if (listModel.getPageDTO() == null || listModel.getPageDTO().getList() == null) {
                listCallback.setLoading(true);
            } else {
                orders.addAll(listModel.getPageDTO().getList());
                if (orders.size() > 0) {
                    listCallback.setRefreshing(true);
                } else {
                    listCallback.setLoading(true);
                }
            }
            // The total count is reported whenever pageDTO exists, even if its list is null, and
            // on load-more as well.
            if (totalCountListener != null && listModel.getPageDTO() != null) {
                totalCountListener.onKeywordChanged(listModel.getPageDTO().getTotleCount());
            }

            // backEnum is passed as returned, possibly null, with null as the second argument;
            // load-more does not update the holder.
            RefuelingDataHolder.getInstance().update(listModel.getBackEnum(),null);

        } catch (Exception e) {
            Log.e("RefuelingViewModel", "refreshFinishData: ", e);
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

            OrderListModel<RefuelingMyOrderBean> listModel = JsonUtils.fromJson(modelJson, new TypeToken<OrderListModel<RefuelingMyOrderBean>>() {
            });
            if (listModel == null) {
                listCallback.onComplete();
                return;
            }


            if (listModel.getPageDTO() == null || listModel.getPageDTO().getList() == null) {
                listCallback.onComplete();
            } else {
                // Fewer than 10 rows on a page marks the end of paging, and those rows are still
                // appended.
                if (listModel.getPageDTO().getList().size() < 10) {
                    listCallback.onComplete();
                }
                orders.addAll(listModel.getPageDTO().getList());
                // setLoading(false) and setRefreshing(false) carry the load-more flag, unlike the
                // true flag used on refresh.
                if (orders.size() == 0) {
                    listCallback.setLoading(false);
                } else {
                    listCallback.setRefreshing(false);
                }
            }
            if (totalCountListener != null && listModel.getPageDTO() != null) {
                totalCountListener.onKeywordChanged(listModel.getPageDTO().getTotleCount());
            }

        } catch (Exception e) {
            Log.e("RefuelingViewModel", "refreshFinishData: ", e);
            CommonUtils.showToastRes(context, R.string.data_exception);
        }
    }

    @Override
    protected void loadData(final int offset) {

        // Offline, no request is made, and offset 0 alone gets the empty view.
        if (!NetworkUtil2.isNetworkAvailable(context)) {
            listCallback.setEmpty(offset == 0);
            return;
        }

        // Ids missing from the "user_info_car" preferences are sent as empty strings.
        SharedPreferences sharedPreferences = CommonUtils.getPreferences(context, "user_info_car");
        String organId = sharedPreferences.getString("organid", "");
        String userId = sharedPreferences.getString("userid", "");

        Map<String, String> params = new HashMap<>();
        params.put("isNeedInterceptUrl", "YES");
        params.put("addUserId", userId);
        params.put("fromOrganId", organId);
        params.put("offset", "" + offset);

        HttpRequestTask task = new HttpRequestTask(context, null);

        task.setRequestMode(2);
        task.setCallback(this);

        // Mode 2 is used with this object as the callback, so the reply returns to the handlers
        // above.
        task.execute(ApiUrls.oilCheckFindStandOilUrl, params);
    }

    @Override
    public void setAdapterListener(AdapterCallback callback) {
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

        Intent intent = new Intent(fragment.getContext(), RefuelingOrderDetailsNewActivity.class);
        // The whole bean is serialized with Gson into "refueling_order", where the confirm list
        // passes only the id; is_from_order is true and request code 1112 returns the result to
        // the fragment.
        intent.putExtra("refueling_order", new Gson().toJson(bean));
        intent.putExtra("is_from_order", true);
        intent.putExtra("not_execute", notExecute);
        fragment.startActivityForResult(intent, 1112);
    }

}
