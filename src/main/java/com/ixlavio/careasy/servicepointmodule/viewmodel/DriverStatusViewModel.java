/*
 * Loads a paged list of drivers for one branch, filtered by a work status, into a list that the
 * adapter is built over. loadData sends branchId, workStatus and offset to the branch-driver
 * endpoint and passes this object to the request task as its callback. On a "success" result the
 * two handler overrides pass the response's totleCount to an optional TotalCountListener, parse
 * the driver list, and either replace the items (refresh) or append to them (load more) before
 * telling the view state listener. setStateListener has to run before the first load, since both
 * the offline path and the handlers call that listener with no null check.
 */
package com.ixlavio.careasy.servicepointmodule.viewmodel;

import android.content.Context;
import android.util.Log;
import android.widget.BaseAdapter;

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.viewmodel.BaseListViewModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.ixlavio.careasy.servicepointmodule.R;
import com.ixlavio.careasy.servicepointmodule.adapter.DriverStatusAdapter;
import com.ixlavio.careasy.servicepointmodule.bean.DriverStatusBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DriverStatusViewModel<T extends BaseAdapter> extends BaseListViewModel<T> {

    /**
     * Used unchecked by loadData's offline branch and by both handlers, so it must be set before
     * any load.
     */
    private BaseListViewModel.ViewStateListener listener;

    private String branchId;

    /**
     * setWorkStatus only stores this for the next request; setWorkStatusAndReload stores it and
     * then calls reload.
     */
    private String workStatus;

    private DriverStatusAdapter adapter;

    /**
     * Shared with the adapter from construction; it is only cleared or appended to here, never
     * replaced, so the adapter keeps the same list instance.
     */
    private List<DriverStatusBean> items = new ArrayList<>();

    private Context context;

    public DriverStatusViewModel(Context context) {
        super(context);
        this.context = context;
        adapter = new DriverStatusAdapter(context, items);
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    /**
     * May stay null, in which case the response totals are dropped.
     */
    private TotalCountListener totalCountListener;

    public void setTotalCountListener(TotalCountListener listener) {
        this.totalCountListener = listener;
    }

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    public void setWorkStatusAndReload(String workStatus){
        this.workStatus = workStatus;
        reload();
    }



    @Override
    protected void loadData(int offset) {
        // Offline, setEmpty(true) is signalled only for the first page; any later offset such as
        // 10 gives setEmpty(false).
        if (NetworkUtil2.isNetworkAvailable(context)) {
            // A branchId or workStatus that was never set goes into the map as a null value; the
            // offset is sent as text, e.g. 30 becomes "30".
            Map<String, String> params = new HashMap();
            params.put("branchId", branchId);
            params.put("workStatus", workStatus);
            params.put("offset", offset + "");
            HttpRequestTask2 task2 = new HttpRequestTask2(context, null);
            task2.setRequestType(2);
            task2.setCallback(this);
            task2.execute(ApiUrls.pageBranchDriverUrl, params);
        } else {
            listener.setEmpty(offset == 0);
        }
    }

    @Override
    protected void handleRefreshData(Map<String, Object> data, Map<String, String> url) {
        try {
            // Reading message before checking result means even a successful response without a
            // message key throws and ends in the catch block below.
            String result = data.get("result").toString();
            String message = data.get("message").toString();
            // A non-"success" result only shows the server's message; the current list and view
            // state stay as they were.
            if (!"success".equals(result)) {
                CommonUtils.showMessage(context, message);
                return;
            }
            Map model = JsonUtils.jsonToMap(data.get("model").toString());

            // Passed on before the list is parsed, so a later parse failure does not stop the
            // count from being reported.
            String totleCount = model.get("totleCount").toString();
            if (totalCountListener!=null){
                Log.i("DriverStatusViewModel","refreshFinishData totleCount: " + totleCount);
                totalCountListener.onTotalCount(totleCount);
            }
            List<DriverStatusBean> results = JsonUtils.fromJson(model.get("list").toString(), new com.google.gson.reflect.TypeToken<List<DriverStatusBean>>() {
            });
            // Cleared before the null check, so a null parse result still empties the list.
            items.clear();
            // Both a null and an empty result call setLoading(true); setRefreshing(true) is called
            // only when at least one driver arrived.
            if (results == null) {
                listener.setLoading(true);
            } else {

                items.addAll(results);
                if (items.size()>0){
                    listener.setRefreshing(true);
                }else {
                    listener.setLoading(true);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing key or an unparseable model, is logged and then shown
            // as the data_exception string resource.
            Log.e("DriverStatusViewModel", "refreshFinishData: ", e);
            CommonUtils.showMessageRes(context, R.string.data_exception);
        }
    }

    @Override
    protected void handleLoadMoreData(Map<String, Object> data, Map<String, String> url) {
        try {
            String result = data.get("result").toString();
            String message = data.get("message").toString();
            if (!"success".equals(result)) {
                CommonUtils.showMessage(context, message);
                return;
            }
            Map model = JsonUtils.jsonToMap(data.get("model").toString());
            String totleCount = model.get("totleCount").toString();
            if (totalCountListener!=null){
                Log.i("DriverStatusViewModel","refreshFinishData totleCount: " + totleCount);
                totalCountListener.onTotalCount(totleCount);
            }

            List<DriverStatusBean> results = JsonUtils.fromJson(model.get("list").toString(), new com.google.gson.reflect.TypeToken<List<DriverStatusBean>>() {
            });
            // A null parse result signals onComplete and nothing else; the list is not touched.
            if (results == null) {
                listener.onComplete();
            } else {
                // a page shorter than 10 items means there is nothing more to load
                if (results.size() < 10) {
                    listener.onComplete();
                }
                // Example: 4 drivers on a page trigger onComplete above and are still added;
                // exactly 10 do not, leaving more pages possible.
                items.addAll(results);
                // The check uses the whole list built up so far, so an empty page after earlier
                // ones still calls setRefreshing(false).
                if (items.size()==0){
                    listener.setLoading(false);
                }else {
                    listener.setRefreshing(false);
                }
            }
        } catch (Exception e) {
            Log.e("DriverStatusViewModel", "refreshFinishData: ", e);
            CommonUtils.showMessageRes(context, R.string.data_exception);
        }
    }

    @Override
    public void setAdapterListener(BaseListViewModel.AdapterCallback callback) {
        // The adapter is given back right away through the callback, which is not kept.
        callback.onAdapterReady(adapter);
    }

    @Override
    public void setStateListener(BaseListViewModel.ViewStateListener listener) {
        this.listener = listener;
    }

    /**
     * Called with the response's totleCount string after each successful refresh or load more.
     */
    public interface TotalCountListener{
        void onTotalCount(String totalCount);
    }
}
