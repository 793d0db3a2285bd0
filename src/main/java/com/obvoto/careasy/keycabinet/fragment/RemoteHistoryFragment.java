/*
 * Shows the remote-open history of one cabinet door and is itself the response callback for the
 * history request. The door comes from the host KeyCabinetHistoryActivity on attach. loadData
 * checks the network, requestHistory builds the offset, door, keyword and date-range parameters,
 * and historyRequest posts them to the operation lookup URL. onResponse merges each page into
 * historyList according to the inherited loadMode and creates the list adapter on the first
 * non-empty page. initView must run before loadData, because it creates historyRequest.
 */
package com.obvoto.careasy.keycabinet.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.keycabinet.R;
import com.obvoto.careasy.keycabinet.activity.KeyCabinetHistoryActivity;
import com.obvoto.careasy.keycabinet.adapter.RemoteOpenHistoryAdapter;
import com.obvoto.careasy.keycabinet.base.CabinetAdapterBase;
import com.obvoto.careasy.keycabinet.bean.CabinetBean;
import com.obvoto.careasy.keycabinet.bean.RemoteOpenHistoryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteHistoryFragment extends BaseHistoryInfoFragment implements HttpRequestTask2.RequestCallback {

    private KeyCabinetHistoryActivity historyActivity;
    private List<RemoteOpenHistoryBean> historyList = new ArrayList<>();
    private RemoteOpenHistoryAdapter historyAdapter;
    private CabinetAdapterBase historyRequest;
    /**
     * Read once from the host activity on attach; when it is null, the request carries no device
     * or door filter.
     */
    private CabinetBean.CabinetContentBean cabinet;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        historyActivity = (KeyCabinetHistoryActivity) context;
        cabinet = historyActivity.cabinet;
    }

    @Override
    protected void initView() {
        super.initView();

        if (filterPopup != null) {
            filterPopup.setStrictCheck(true);
        }

        if (searchEdit != null) {
            searchEdit.setHint(getString(R.string.keycabinet_input_his_hint));
        }

        // Creates historyRequest; requestHistory calls it without a null check, so loading before
        // this point would throw.
        initRequest();
    }

    private void initRequest() {
        historyRequest = new CabinetAdapterBase(getActivity()) {
            @Override
            public void onCabinetOffline(Map<String, String> params) {
                // No request is made when isActive() reports false.
                if (!isActive()) {
                    return;
                }
                HttpRequestTask2 mTask = new HttpRequestTask2(getActivity(), null);
                mTask.setMode(2);
                // The fragment handles the response itself in onResponse below.
                mTask.setCallback(RemoteHistoryFragment.this);
                mTask.execute(ApiUrls.findOperationUrl, params);
            }

            @Override
            public void onCabinetOnline(Map<String, String> params) {

            }

            @Override
            public void onBindKeyOut(Map<String, String> params) {

            }

            @Override
            public void onBindKeyIn(Map<String, String> params) {

            }

            @Override
            public void onUnbindKey(Map<String, String> params) {

            }
        };
    }

    @Override
    public void loadData() {
        // Resets the empty state before the request; with no network only the network-error view
        // is shown.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            setEmptyState(false);
            emptyView.hideEmptyView();
            requestHistory();
        } else {
            emptyView.showNetworkError();
        }
    }

    private void requestHistory() {
        Map<String, String> params = new HashMap<>();
        params.put("offset", "" + offset);

        if (cabinet != null) {
            params.put("deviceSn", cabinet.getDeviceSn());
            params.put("cupboardDoorId", cabinet.getCupboardDoorId());
        }

        // Sent only when the keyword is not blank after trimming, but the untrimmed text is what
        // goes out: "  ab " is sent as-is, while "   " is left out.
        if (!JsonUtils.isEmpty(keyword) && !JsonUtils.isEmpty(keyword.trim())) {
            params.put("keyword", keyword);
        }

        // The filter's dates are used only when both start and end are set; otherwise the
        // startDate and endDate fields apply. Either way, the time suffixes widen the range to
        // whole days, from 00:00:00 on the first day to 23:59:59 on the last.
        if (filterData != null) {
            if (!TextUtils.isEmpty(filterData.getStartTime()) && !TextUtils.isEmpty(filterData.getEndTime())) {
                params.put("startTime", filterData.getStartTime() + " 00:00:00");
                params.put("endTime", filterData.getEndTime() + " 23:59:59");
            } else {
                params.put("startTime", startDate + " 00:00:00");
                params.put("endTime", endDate + " 23:59:59");
            }
        } else {
            params.put("startTime", startDate + " 00:00:00");
            params.put("endTime", endDate + " 23:59:59");
        }

        historyRequest.onCabinetOffline(params);
    }

    @Override
    public void onResponse(Map<String, Object> m, Map<String, String> h) {
        try {
            if (isAdded()) {
                // A null response or a missing result throws here and ends in the catch block's
                // system-error toast.
                if (((String) m.get("result")).equals("success")) {
                    Map<String, Object> kind = JsonUtils.toMap(m.get("model").toString());

                    String dataList = (String) kind.get("list");
                    List<RemoteOpenHistoryBean> list = JsonUtils.fromJson(dataList,
                            new TypeToken<List<RemoteOpenHistoryBean>>() {
                            });
                    refreshLayout.setRefreshing(false);
                    // An empty page clears the list on refresh, but on load-more it only shows a
                    // no-data toast and keeps the rows already loaded.
                    if (list == null || list.isEmpty()) {
                        if (loadMode == 2) {
                            historyList.clear();
                            if (null != historyAdapter) {
                                historyAdapter.notifyDataSetChanged();
                            }
                        } else {
                            showToast(getString(R.string.no_data));
                        }
                    } else {
                        if (loadMode == 2) {
                            historyList.clear();
                            historyList.addAll(list);
                        } else if (loadMode == 1) {
                            historyList.addAll(list);
                        }

                        // The adapter is built only on the first non-empty page and is handed
                        // historyList itself; later pages change that same list and just notify.
                        if (null != historyAdapter) {
                            historyAdapter.notifyDataSetChanged();
                        } else {
                            historyAdapter = new RemoteOpenHistoryAdapter(getActivity());
                            listView.setAdapter(historyAdapter);
                            historyAdapter.setItems(historyList);
                        }

                        // Re-arms the one-time error toast, so the next failed load-more shows its
                        // message once before it is silenced again.
                        errorToastEnabled = true;
                    }

                    // Shows the empty state whenever a successful response leaves the merged list
                    // empty.
                    if (null == historyList || historyList.isEmpty()) {
                        setEmptyState(true);
                    }

                    stopRefreshing();
                } else {
                    // On refresh, a server failure empties the list, shows the empty state and
                    // always shows the message. On load-more the rows are kept, and the message
                    // appears only if errorToastEnabled allows it.
                    if (loadMode != 1) {
                        historyList.clear();
                        if (null != historyAdapter) {
                            historyAdapter.notifyDataSetChanged();
                        }
                        setEmptyState(true);
                        CommonUtils.showMessage(getActivity(), m.get("message").toString());
                    } else {
                        if (errorToastEnabled) {
                            CommonUtils.showMessage(getActivity(), m.get("message").toString());
                            errorToastEnabled = false;
                        }
                    }
                    stopRefreshing();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopRefreshing();
            showToast(getString(R.string.system_error));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deactivates the request helper, after which isActive() decides whether the offline
        // callback still sends requests.
        if (null != historyRequest) {
            historyRequest.deactivate();
        }
    }

    /**
     * Tapping a history row does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
