/*
 * Shows the over-time parking warning list, fetched page by page with HttpRequestTask2 and
 * rendered through OverTimeParkingListAdapter. rentType comes from the "is_rent" argument, and
 * only "GOV" issues a request; any other value, including the "RENT" default, just ends the
 * refresh. requestData builds the paging, car number and date-range parameters, and
 * onRequestComplete parses the "model" response, replacing or appending dataList according to
 * loadType. While the cached car number list is empty and the type is not "JIANDU", the response's
 * list is stored and later handed to CarNoSelectorActivity.
 */
package com.obvoto.careasy.earlywarning.gongwuplatform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.R;
import com.obvoto.careasy.earlywarning.config.WarningUrls;
import com.obvoto.careasy.earlywarning.gongwuplatform.adapter.OverTimeParkingListAdapter;
import com.obvoto.careasy.earlywarning.gongwuplatform.bean.OverTimeParkingBean;
import com.obvoto.careasy.earlywarning.rentplatform.activity.CarNoSelectorActivity;
import com.obvoto.careasy.earlywarning.rentplatform.fragment.NoTaskFragment;
import com.obvoto.careasy.earlywarning.rentplatform.fragment.WarnInfoBaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 超时停车预警列表
 */

public class OverTimeParkingWarnFragment extends WarnInfoBaseFragment implements HttpRequestTask2.RequestCallback {


    /**
     * Cleared and refilled in place rather than replaced, and then the adapter is told to refresh.
     */
    private List<OverTimeParkingBean> dataList = new ArrayList<>();
    private OverTimeParkingListAdapter adapter;
    /**
     * If arguments exist, onCreate overwrites this default with the "is_rent" string.
     */
    private String rentType = "RENT"; // 默认使用租车
    /**
     * 车辆列表
     */
    private List<String> carNoList = new ArrayList<>();
    /**
     * 正在加载
     */
    private Boolean loading = false;


    public OverTimeParkingWarnFragment() {
        tag = NoTaskFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            rentType = getArguments().getString("is_rent");
        }

    }

    @Override
    protected void initView() {
        super.initView();

        // The adapter is built over dataList here; onRequestComplete only builds a new one if this
        // one is null.
        adapter = new OverTimeParkingListAdapter(context, dataList);
        listView.setAdapter(adapter);

        // Turns on strict range for the filter popup whenever the parent setup provided one.
        if (filterPopupWindow != null) {
            filterPopupWindow.setStrictRange(true);
        }
    }

    @Override
    public void loadData() {
        // Without a network only the error layout is shown; no request is made and the loading
        // flag is left untouched.
        if (!NetworkUtil2.isNetworkAvailable(getActivity())) {
            netErrorLayout.setVisibility(View.VISIBLE);
            return;
        }
        // The flag blocks a second request while one is pending; onRequestComplete clears it in its
        // finally block.
        if (loading) {
            return;
        }
        loading = true;
        // Empty and error layouts are hidden before requesting so an earlier state does not linger
        // over the list.
        showEmptyState(false);
        emptyLayout.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
        // Only "GOV" sends a request. For any other value, the loading flag is cleared and the
        // refresh is finished.
        switch (rentType){
            case  "GOV":
                requestData();
                break;
            default:
                loading = false;
                finishRefresh();
                break;
        }
    }

    /**
     * 请求数据
     */
    private void requestData() {
        Map<String, String> mapParams = new HashMap<>();

        mapParams.put("offset", "" + offset);
        // max fixes each page to 10 rows, and offset is the index of the first row wanted.
        mapParams.put("max", "" + 10);
        if (carNo != null) {
            mapParams.put("carNo", carNo.getValue());
        }
        // Filter dates are used only when both are set; otherwise startDate and endDate apply.
        // Either way each day becomes a full-day bound, e.g. the end date is sent with 23:59:59
        // appended.
        if (filterData!= null) {
            if (!TextUtils.isEmpty(filterData.getStartTime()) && !TextUtils.isEmpty(filterData.getEndTime())) {
                mapParams.put("startTime", filterData.getStartTime() + " 00:00:00");
                mapParams.put("endTime", filterData.getEndTime() + " 23:59:59");
            } else {
                mapParams.put("startTime", startDate + " 00:00:00");
                mapParams.put("endTime", endDate + " 23:59:59");
            }
        } else {
            mapParams.put("startTime", startDate + " 00:00:00");
            mapParams.put("endTime", endDate + " 23:59:59");
        }

        HttpRequestTask2 requestTask = new HttpRequestTask2(getActivity(), null);
        requestTask.setRequestMode(2);
        // Results come back through onRequestComplete because this fragment is the callback.
        requestTask.setCallback(this);
        requestTask.execute(WarningUrls.timeoutParkingWarningListUrl, mapParams);
    }


    @Override
    public void openCarNoSelector() {

        Intent intent = new Intent(context, CarNoSelectorActivity.class);
        // The cached car numbers go out as JSON; "is_rent" is true for every type except "JIANDU",
        // and the current search text pre-fills the query.
        intent.putExtra("car_no_list", JsonUtils.getGson().toJson(carNoList));
        intent.putExtra("is_rent", !"JIANDU".equals(rentType));
        intent.putExtra("car_no_query", searchView.getText().toString());
        startActivityForResult(intent, 10);
    }


    @Override
    public void onRequestComplete(Map<String, Object> result, Map<String, String> mapParams) {
        try {
            // Responses that arrive after the fragment is detached are dropped; the finally block
            // still clears loading.
            if (!isAdded() ) {
                return;
            }
            // A non-"success" value goes to the else branch; a missing "result" key throws and
            // lands in the catch, which finishes the refresh and shows a system-error toast.
            if (((String) result.get("result")).equals("success")) {

                Map<String, Object> resultData = JsonUtils.jsonToMap(result.get("model").toString());
                // 非监督平台且车牌列表为空时，记录车牌列表
                if (!"JIANDU".equals(rentType) && carNoList.isEmpty()) {
                    // Car numbers are read only while the cache is empty, so later pages do not
                    // add duplicates; this local list shadows the field of the same name.
                    List<String> carNoList = JsonUtils.fromJson((String) resultData.get("carNoList"), new TypeToken<List<String>>() {
                    });
                    this.carNoList.addAll(carNoList);
                }

                // organName is passed to the adapter as its unit name, including when a new
                // adapter has to be created below.
                String unitName = (String) resultData.get("organName");

                List<OverTimeParkingBean> innerList = JsonUtils.fromJson((String) resultData.get("warningInfoVoList"), new TypeToken<List<OverTimeParkingBean>>() {
                });

                refreshLayout.setRefreshing(false);
                if(adapter != null){
                    adapter.setUnitName(unitName);
                }
                if (innerList != null && !innerList.isEmpty()) {

                    // loadType 2 replaces the rows with this page, while 1 appends the page to the
                    // rows already shown.
                    if (loadType == 2) {
                        dataList.clear();
                        dataList.addAll(innerList);
                    } else if (loadType == 1) {
                        dataList.addAll(innerList);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new OverTimeParkingListAdapter(context, dataList);
                        adapter.setUnitName(unitName);
                        listView.setAdapter(adapter);
                    }
                    hasMore = true;
                } else {
                    // An empty page clears the list on a refresh, but on a load-more keeps the
                    // existing rows and shows a no-data toast.
                    if (loadType == 2) {
                        dataList.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        showToast(getString(R.string.no_data));
                    }
                }

                // The empty state appears whenever nothing remains after merging, e.g. a refresh
                // that returns zero rows.
                if (dataList == null || dataList.isEmpty()) {
                    showEmptyState(true);
                }
                finishRefresh();

            } else {
                // On failure a refresh empties the list and shows the server message; a load-more
                // shows the message only while hasMore is true and then clears it, so repeats stay
                // quiet until a page with rows sets it again.
                if (loadType != 1) {
                    dataList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    showEmptyState(true);
                    CommonUtils.showMessage(getActivity(), result.get("message").toString());
                } else {
                    if (hasMore) {
                        CommonUtils.showMessage(getActivity(), result.get("message").toString());
                        hasMore = false;
                    }
                }
                finishRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finishRefresh();
            showToast(getString(R.string.system_error));
        } finally {
            loading = false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

}
