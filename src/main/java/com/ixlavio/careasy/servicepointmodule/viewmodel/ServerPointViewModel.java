/*
 * Loads a paged list of branches that match a branch-name filter into a list the adapter is built
 * over. Setting the name stores it and calls reload at once; loadData sends the name and offset to
 * the branch endpoint and passes this object to the request task as its callback. The two handler
 * overrides check for a "success" result, parse the model's list, and either replace the items
 * (refresh) or append to them (load more) before telling the view state listener. Unlike the car
 * and driver lists, no total count is read or reported.
 */
package com.ixlavio.careasy.servicepointmodule.viewmodel;

import android.content.Context;
import android.util.Log;
import android.widget.BaseAdapter;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.viewmodel.BaseListViewModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.ixlavio.careasy.servicepointmodule.R;
import com.ixlavio.careasy.servicepointmodule.adapter.ServerPointAdapter;
import com.ixlavio.careasy.servicepointmodule.bean.ServerPointBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerPointViewModel<T extends BaseAdapter> extends BaseListViewModel<T> {

    /**
     * Must be set through setStateListener before the first load, since the offline branch and
     * both handlers call it directly.
     */
    private BaseListViewModel.ViewStateListener listener;

    private ServerPointAdapter adapter;

    /**
     * Starts as an empty string, so the request's branchName is never null unless setBranchName is
     * given null.
     */
    private String branchName = "";

    /**
     * Given to the adapter in the constructor and only changed in place, so both always refer to
     * the same list.
     */
    private List<ServerPointBean> items = new ArrayList<>();

    private Context context;

    public ServerPointViewModel(Context context) {
        super(context);
        this.context = context;
        adapter = new ServerPointAdapter(context, items);
    }

    public void setBranchName(String branchName) {
        // Every call reloads, even when the name is unchanged.
        this.branchName = branchName;
        reload();
    }

    @Override
    protected void loadData(int offset) {
        // With no network, setEmpty gets true only for offset 0; any later page offset gives
        // false.
        if(NetworkUtil2.isNetworkAvailable(context)) {
            Map<String, String> params = new HashMap();
            // Offset is sent as a decimal string, e.g. 40 becomes "40".
            params.put("branchName", branchName);
            params.put("offset", offset + "");
            HttpRequestTask2 task2 = new HttpRequestTask2(context, null);
            task2.setRequestType(2);
            task2.setCallback(this);
            task2.execute(ApiUrls.pageBranchUrl, params);
        }else {
            listener.setEmpty(offset == 0);
        }
    }

    @Override
    protected void handleRefreshData(Map<String, Object> data, Map<String, String> url) {
        try {
            // message is read before result is checked, so a missing message key throws even on
            // success and reaches the catch.
            String result = data.get("result").toString();
            String message = data.get("message").toString();
            // A failed result shows the server's message and returns with the list and view state
            // unchanged.
            if (!"success".equals(result)) {
                CommonUtils.showMessage(context, message);
                return;
            }
            Map model = JsonUtils.jsonToMap(data.get("model").toString());
            String listJson = model.get("list").toString();
            List<ServerPointBean> results = JsonUtils.fromJson(listJson, new TypeToken<List<ServerPointBean>>() {});
            // Clearing before the null check means a null parse result also leaves the list empty.
            items.clear();
            // Null and empty results both call setLoading(true); only a non-empty result calls
            // setRefreshing(true).
            if (results ==  null){
                listener.setLoading(true);
            }else{
                items.addAll(results);
                if (items.size()>0){
                    listener.setRefreshing(true);
                }else {
                    listener.setLoading(true);
                }
            }
        } catch (Exception e) {
            // Any exception here, including a missing key, shows the generic data_exception text
            // and is logged.
            CommonUtils.showMessage(context, context.getString(R.string.data_exception));
            Log.e("ServerPointViewModel", "refreshFinishData: ", e);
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
            String listJson = model.get("list").toString();
            List<ServerPointBean> results = JsonUtils.fromJson(listJson, new TypeToken<List<ServerPointBean>>() {});
            // A null parse result only calls onComplete; the existing list stays as it was.
            if (results ==  null){
                listener.onComplete();
            }else{
                // a page shorter than 10 items means there is nothing more to load
                if (results.size() < 10){
                    listener.onComplete();
                }
                // Example: a 6-item page has already called onComplete and is still appended; a
                // full 10-item page has not, so loading can go on.
                items.addAll(results);
                // Tested on the whole list built up so far, so an empty page after earlier pages
                // still calls setRefreshing(false).
                if (items.size()==0){
                    listener.setLoading(false);
                }else {
                    listener.setRefreshing(false);
                }
            }
        } catch (Exception e) {
            CommonUtils.showMessage(context, context.getString(R.string.data_exception));
            Log.e("ServerPointViewModel", "refreshFinishData: ", e);
        }
    }



    @Override
    public void setAdapterListener(BaseListViewModel.AdapterCallback callback) {
        // Gives back the adapter built in the constructor right away; the callback is not stored.
        callback.onAdapterReady(adapter);
    }

    @Override
    public void setStateListener(BaseListViewModel.ViewStateListener listener) {
        this.listener = listener;
    }
}
