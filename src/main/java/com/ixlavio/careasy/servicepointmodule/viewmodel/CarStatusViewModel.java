/*
 * Loads a paged list of cars for one branch, filtered by a status value, into a list that the
 * adapter is built over. loadData sends branchId, status and offset to the branch-car endpoint and
 * passes this object to the request task as its callback. The two handler overrides parse the
 * response's model, pass its totleCount to an optional TotalCountListener, and then either replace
 * (refresh) or append to (load more) the shared items list before signalling the view state
 * listener. setStateListener must be called before any load, because the offline path and both
 * handlers call that listener with no null check.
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
import com.ixlavio.careasy.servicepointmodule.adapter.CarStatusListAdapter;
import com.ixlavio.careasy.servicepointmodule.bean.CarStatusBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarStatusViewModel<T extends BaseAdapter> extends BaseListViewModel<T> {

    /**
     * Set only through setStateListener; loadData's offline branch and both handlers use it
     * directly, so a load before it is set throws.
     */
    private BaseListViewModel.ViewStateListener listener;

    private String branchId;

    /**
     * Filter sent with every request; setStatus only stores it for the next load, while
     * setStatusAndReload also calls reload.
     */
    private String status;

    private CarStatusListAdapter adapter;

    /**
     * Passed to the adapter in the constructor; this class only changes it in place with clear and
     * addAll and never reassigns it, so the adapter keeps the same instance.
     */
    private List<CarStatusBean> items = new ArrayList<>();

    private Context context;

    public CarStatusViewModel(Context context) {
        super(context);
        this.context = context;
        adapter = new CarStatusListAdapter(context, items);
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    /**
     * Optional; when it is null the total count in each response is just not passed on.
     */
    private TotalCountListener totalCountListener;

    public void setTotalCountListener(TotalCountListener listener) {
        this.totalCountListener = listener;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusAndReload(String status){
        this.status = status;
        reload();
    }



    @Override
    protected void loadData(int offset) {
        // When offline no request is sent: setEmpty gets true for the first page (offset 0) and
        // false for any later offset, e.g. offset 20 gives setEmpty(false).
        if (NetworkUtil2.isNetworkAvailable(context)) {
            // HashMap accepts null values, so an unset branchId or status is sent as a null entry
            // rather than left out; the offset goes as its decimal string, e.g. 20 becomes "20".
            Map<String, String> params = new HashMap();
            params.put("branchId", branchId);
            params.put("status", status);
            params.put("offset", offset + "");
            HttpRequestTask2 task2 = new HttpRequestTask2(context, null);
            task2.setRequestType(2);
            task2.setCallback(this);
            task2.execute(ApiUrls.pageBranchCarUrl, params);
        } else {
            listener.setEmpty(offset == 0);
        }
    }

    @Override
    protected void handleRefreshData(Map<String, Object> data, Map<String, String> url) {
        try {
            // result and message are both read before the success check, so a response missing
            // either key throws here and the catch shows the generic data-exception message.
            String result = data.get("result").toString();
            String message = data.get("message").toString();
            // Any result other than exactly "success" shows the server's message and leaves items
            // and the view state unchanged.
            if (!"success".equals(result)) {
                CommonUtils.showMessage(context, message);
                return;
            }
            Map model = JsonUtils.jsonToMap(data.get("model").toString());
            String queryResult = model.get("list").toString();
            // The count is passed on as a raw string before the list is parsed, so the listener
            // still gets it even if parsing the list then fails.
            String totleCount = model.get("totleCount").toString();
            if (totalCountListener!=null){
                Log.i("CarStatusViewModel","refreshFinishData totleCount: " + totleCount);
                totalCountListener.onTotalCount(totleCount);
            }
            List<CarStatusBean> results = JsonUtils.fromJson(queryResult, new com.google.gson.reflect.TypeToken<List<CarStatusBean>>() {
            });
            // A refresh replaces the list; it is cleared before the null check, so a null parse
            // result also leaves it empty.
            items.clear();
            // Null and empty results both end in setLoading(true); only a non-empty page calls
            // setRefreshing(true).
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
            CommonUtils.showMessage(context, context.getString(R.string.data_exception));
            Log.e("CarStatusViewModel", "refreshFinishData: ", e);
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
            String queryResult = model.get("list").toString();
            String totleCount = model.get("totleCount").toString();
            if (totalCountListener!=null){
                Log.i("CarStatusViewModel","refreshFinishData totleCount: " + totleCount);
                totalCountListener.onTotalCount(totleCount);
            }
            List<CarStatusBean> results = JsonUtils.fromJson(queryResult, new com.google.gson.reflect.TypeToken<List<CarStatusBean>>() {
            });
            // Load more never clears; a null parse result only calls onComplete, with no
            // setLoading or setRefreshing call.
            if (results == null) {
                listener.onComplete();
            } else {
                // a page shorter than 10 items means there is nothing more to load
                if (results.size() < 10) {
                    listener.onComplete();
                }

                // Example: a page of 7 has already called onComplete above and is still appended;
                // a full page of 10 skips onComplete, so another page can still be requested.
                items.addAll(results);
                // This tests the whole list built up so far, not the page, so an empty page after
                // earlier pages still calls setRefreshing(false).
                if (items.size()==0){
                    listener.setLoading(false);
                }else {
                    listener.setRefreshing(false);
                }
            }
        } catch (Exception e) {
            CommonUtils.showMessage(context, context.getString(R.string.data_exception));
            Log.e("CarStatusViewModel", "refreshFinishData: ", e);
        }
    }

    @Override
    public void setAdapterListener(BaseListViewModel.AdapterCallback callback) {
        // Gives the adapter to the callback at once; the callback itself is not stored.
        callback.onAdapterReady(adapter);
    }

    @Override
    public void setStateListener(BaseListViewModel.ViewStateListener listener) {
        this.listener = listener;
    }

    /**
     * Gets the totleCount value from every successful refresh or load-more response, as the string
     * the server sent.
     */
    public interface TotalCountListener{
        void onTotalCount(String totalCount);
    }

}
