/*
 * Shows one key cabinet's history records in the base list, taking the cabinet from the host
 * activity. fetchHistory builds request parameters from offset, the cabinet identifiers, the
 * keyword and a date range, and passes them to a CabinetEventBase whose onQueryFailed override
 * sends the HTTP request. onResponse parses the reply and then replaces or extends historyList
 * according to loadMode. historyList is shared with the adapter, so notifyDataSetChanged shows
 * changes in place.
 */
package com.obvoto.careasy.keycabinet.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.keycabinet.R;
import com.obvoto.careasy.keycabinet.activity.KeyCabinetHistoryActivity;
import com.obvoto.careasy.keycabinet.adapter.KeyHistoryAdapter;
import com.obvoto.careasy.keycabinet.base.CabinetEventBase;
import com.obvoto.careasy.keycabinet.bean.CabinetBean;
import com.obvoto.careasy.keycabinet.bean.KeyHistoryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 钥匙柜历史详情
 */

public class KeyHistoryFragment extends BaseHistoryInfoFragment implements HttpRequestTask2.RequestCallback {

    /**
     * Created on the first non-empty page and reused after that.
     */
    private KeyHistoryAdapter adapter;
    private KeyCabinetHistoryActivity activity;
    private CabinetBean.CabinetContentBean cabinetContent;

    /**
     * The same list object is handed to the adapter, so clearing or appending here changes what
     * the adapter shows.
     */
    private List<KeyHistoryBean> historyList = new ArrayList<>();
    private CabinetEventBase historyLoader;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a KeyCabinetHistoryActivity, or this cast throws; the cabinet is read
        // once here at attach time.
        activity = (KeyCabinetHistoryActivity) context;
        cabinetContent = activity.cabinet;
    }



    @Override
    protected void initView() {
        // The base setup has to run first because it creates filterPopup and searchEdit, which are
        // configured below.
        super.initView();
        if(filterPopup != null){
            filterPopup.setStrictCheck(true);
        }

        if(searchEdit != null){
            searchEdit.setHint(getString(R.string.keycabinet_input_hint));
        }
        initHistoryLoader();
    }

    private void initHistoryLoader(){
        historyLoader = new CabinetEventBase(getActivity()) {
            @Override
            public void onQueryFailed(Map<String, String> params) {
                // Once the loader reports itself inactive, no request is sent and no callback
                // arrives.
                if (!isActive()) {
                    return;
                }
                HttpRequestTask2 historyTask = new HttpRequestTask2(KeyHistoryFragment.this.getActivity(), null);
                historyTask.setType(2);
                historyTask.setCallback(KeyHistoryFragment.this);
                // The reply comes back to this fragment's onResponse together with the same
                // params.
                historyTask.execute(ApiUrls.keyRecordUrl, params);
            }

            @Override
            public void onQueryKeyIn(Map<String, String> params) {

            }

            @Override
            public void onQueryKeyOut(Map<String, String> params) {

            }
        };
    }

    @Override
    public void loadData() {
        // Without a network the no-network view is shown and no request is made.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            setEmptyState(false);
            emptyView.hideEmpty();
            fetchHistory();
        } else {
            emptyView.showNoNetwork();
        }
    }

    private void fetchHistory() {
        Map<String, String> param = new HashMap<>();
        // offset is sent as a string, for example "10" for the second page.
        param.put("offset", "" + offset);
        if(cabinetContent != null){
            param.put("deviceSn",cabinetContent.getDeviceSn());
            param.put("cabinetId",cabinetContent.getCabinetid());
        }

        // A blank keyword such as "   " is left out, while a non-blank one is sent untrimmed, so "
        // abc " goes as " abc ".
        if (!JsonUtils.isEmpty(keyword) && !JsonUtils.isEmpty(keyword.trim())) {
            param.put("keyword", keyword);
        }

        if (filterData != null) {
            // Filter dates are used only when both are set; otherwise the default range applies. A
            // start day D becomes "D 00:00:00" and an end day E becomes "E 23:59:59".
            if(!TextUtils.isEmpty(filterData.getStartTime()) && !TextUtils.isEmpty(filterData.getEndTime())){
                param.put("startTime", filterData.getStartTime() + " 00:00:00");
                param.put("endTime", filterData.getEndTime() + " 23:59:59");
            }else{
                param.put("startTime", startDate + " 00:00:00");
                param.put("endTime", endDate + " 23:59:59");
            }

        } else {
            param.put("startTime", startDate + " 00:00:00");
            param.put("endTime", endDate + " 23:59:59");
        }
        // This override sends the request; see initHistoryLoader.
        historyLoader.onQueryFailed(param);
    }

    @Override
    public void onResponse(Map<String, Object> object, Map<String, String> params) {
        try{
            // Responses that arrive after the fragment is detached are ignored.
            if (isAdded()) {
                String result = (String) object.get("result");
                // A missing "result", "model" or "message" throws and is handled by the catch
                // block.
                if (result.equals("success")) {
                    String data = object.get("model").toString();
                    Map<String, String> historys = JsonUtils.parseJsonToMap(data);

                    // The "list" value inside "model" is parsed as JSON into history beans.
                    List<KeyHistoryBean> loadItems = JsonUtils.fromJson(historys.get("list"),
                            new TypeToken<List<KeyHistoryBean>>() {
                            });
                    refreshLayout.setRefreshing(false);
                    if (loadItems != null && !loadItems.isEmpty()) {
                        // A refresh replaces the whole list, and a load-more appends the new page
                        // after the existing rows.
                        if (loadMode == 2) {
                            historyList.clear();
                            historyList.addAll(loadItems);
                        } else if (loadMode == 1) {
                            historyList.addAll(loadItems);
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter = new KeyHistoryAdapter(getActivity());
                            listView.setAdapter(adapter);
                            adapter.setItems(historyList);
                        }
                        // A successful non-empty page re-enables the one-time load-more error
                        // toast.
                        errorToastEnabled = true;
                    } else {
                        if (loadMode == 2) {
                            historyList.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty load-more page leaves the list as it is and only shows a
                            // toast.
                            showToast(getString(R.string.no_data));
                        }
                    }
                    // The empty state is set only when nothing is left to show, for example when a
                    // refresh returns no rows.
                    if (historyList == null || historyList.isEmpty()) {
                        setEmptyState(true);
                    }

                } else {
                    // A failed refresh clears the list and shows the server message, while a
                    // failed load-more keeps the rows and shows the message only once until the
                    // next success.
                    if (loadMode != 1) {
                        historyList.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        setEmptyState(true);
                        CommonUtils.showToast(getActivity(), object.get("message").toString());
                    } else if (errorToastEnabled) {
                        CommonUtils.showToast(getActivity(), object.get("message").toString());
                        errorToastEnabled = false;
                    }
                }
                // Stops the spinner or the load-more footer according to loadMode.
                stopRefreshing();
            }
        }catch (Exception e){
            // Any parse or cast error still stops the indicators and shows a generic error toast.
            e.printStackTrace();
            stopRefreshing();
            showToast(getString(R.string.system_error));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader is deactivated so that later queries are refused through its isActive check.
        if(historyLoader != null){
            historyLoader.deactivate();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
