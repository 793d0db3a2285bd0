/*
 * Shows a paged list of fatigue-driving alarms for a date range, built on the shared
 * WarnInfoBaseFragment for paging, filtering and the car selector. onAttach sets the default range
 * end to today, and loadData checks the network and requests a page with this fragment as the
 * callback. onRequestComplete caches the car numbers (except in "JIANDU" mode) and stamps the
 * organ name on every alarm. It then merges the page into warnList by loadType and creates the
 * adapter on the first non-empty page.
 */
package com.obvoto.careasy.earlywarning.gongwuplatform.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.R;
import com.obvoto.careasy.earlywarning.gongwuplatform.adapter.GWTiredAlarmListAdapter;
import com.obvoto.careasy.earlywarning.gongwuplatform.bean.GWTiredAlarmBean;
import com.obvoto.careasy.earlywarning.rentplatform.activity.CarNoSelectorActivity;
import com.obvoto.careasy.earlywarning.rentplatform.fragment.WarnInfoBaseFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GWTiredAlarmkFragment extends WarnInfoBaseFragment implements HttpRequestTask2.RequestCallback{
    private List<GWTiredAlarmBean> warnList = new ArrayList<>();
    private GWTiredAlarmListAdapter adapter;
    /**
     * Replaced by the "is_rent" argument in onCreate; "JIANDU" decides both what the car selector
     * receives and whether car numbers are cached.
     */
    private String isRent = "RENT";
    /**
     * Car numbers from the first successful response in modes other than "JIANDU", given to the
     * car selector as JSON.
     */
    private List<String> carNoList = new ArrayList<>();
    private String areaId;
    private String organType;

    public GWTiredAlarmkFragment(){
        tag = GWTiredAlarmkFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            areaId = getArguments().getString("area_id");
            organType = getArguments().getString("organ_type");
            isRent = getArguments().getString("is_rent");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Today's date as yyyy-MM-dd becomes the default end of the range whenever the filter
        // lacks either date.
        endDate = DateUtils.formatDate("yyyy-MM-dd", Calendar.getInstance().getTime());
    }

    @Override
    protected void initView() {
        super.initView();
        if (filterPopupWindow != null) {
            filterPopupWindow.setStrictRange(true);
        }
    }

    @Override
    public void loadData() {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            showEmptyState(false);
            emptyLayout.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.GONE);
            loadWarnList();
        } else {
            netErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each date is widened to whole days, from 00:00:00 on the start date to 23:59:59 on the end
     * date. The filter's dates are used only when both are set; otherwise the defaults from
     * startDate and endDate apply.
     */
    private void loadWarnList() {
        Map<String, String> params = new HashMap<>();
        params.put("offset", offset + "");
        params.put("max", "" + 10);
        if (carNo != null) {
            params.put("carNo", carNo.getValue());
        }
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

        HttpRequestTask2 requestTask2 = new HttpRequestTask2(getActivity(), null);
        requestTask2.setRequestType(2);
        requestTask2.setCallback(this);
        requestTask2.execute(ApiUrls.fatigueDrivingWarningListUrl, params);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void openCarNoSelector() {
        Intent intent = new Intent(context, CarNoSelectorActivity.class);
        // In "JIANDU" mode the selector gets the area and organ type to look cars up itself;
        // otherwise it gets the cached car list.
        if ("JIANDU".equals(isRent)) {
            intent.putExtra("area_id", areaId);
            intent.putExtra("organ_type", organType);
        } else {
            String json = JsonUtils.getGson().toJson(carNoList);
            intent.putExtra("car_no_list", json);
        }
        intent.putExtra("is_rent", !"JIANDU".equals(isRent));
        intent.putExtra("car_no_query",searchView.getText().toString());
        startActivityForResult(intent, 10);
    }

    @Override
    public void onRequestComplete(Map<String, Object> resultMap, Map<String, String> headers) {
        try {
            if(!isAdded()){
                return;
            }
            String result = (String) resultMap.get("result");
            if (result.equals("success")) {
                String resultVal = resultMap.get("model").toString();
                Map<String, Object> modelMap = JsonUtils.toMap(resultVal);
                // In "JIANDU" mode the selector looks cars up by area, so no list is cached.
                if(!"JIANDU".equals(isRent)){
                    if(carNoList.isEmpty()){
                        String carNoJson = (String) modelMap.get("carNoList");
                        List<String> list = JsonUtils.fromJson(carNoJson, new TypeToken<List<String>>() {
                        });
                        carNoList.addAll(list);
                    }
                }
                // The alarm list arrives as its own JSON string inside the model and is parsed
                // separately; the organ name is optional and defaults to an empty string.
                String warnInfoVoListStr = (String) modelMap.get("warningInfoVoList");
                String orgranName = "";
                if(modelMap.containsKey("organName")){
                    orgranName = modelMap.get("organName").toString();
                }
                List<GWTiredAlarmBean> warnData = JsonUtils.fromJson(warnInfoVoListStr, new TypeToken<List<GWTiredAlarmBean>>(){});
                if(warnData != null){
                    for(GWTiredAlarmBean bean : warnData){
                        bean.setOrganName(orgranName);
                    }
                }
                refreshLayout.setRefreshing(false);
                // Mode 2 replaces the rows and mode 1 appends them, so 10 shown rows plus a 10-row
                // page give 20; the adapter is bound to warnList on the first non-empty page.
                if (warnData != null && !warnData.isEmpty()) {
                    if (loadType == 2) {
                        warnList.clear();
                        warnList.addAll(warnData);
                    } else if (loadType == 1) {
                        warnList.addAll(warnData);
                    }

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new GWTiredAlarmListAdapter(context, warnList);
                        listView.setAdapter(adapter);
                    }
                    // Marks that data arrived, so the next failed append shows its message once
                    // before the flag is cleared.
                    hasMore = true;
                } else {
                    // An empty refresh clears the list, while an empty append keeps the rows
                    // already shown and only reports no data.
                    if (loadType == 2) {
                        warnList.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        showToast(getString(R.string.no_data));
                    }
                }
                if (warnList == null || warnList.isEmpty()) {
                    showEmptyState(true);
                }
                finishRefresh();
            } else {
                // A failed refresh or first load empties the list and shows the empty state; a
                // failed append keeps the rows already loaded.
                if (loadType != 1) {
                    warnList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    showEmptyState(true);
                    CommonUtils.showToast(getActivity(), resultMap.get("message").toString());
                } else {
                    if (hasMore) {
                        CommonUtils.showToast(getActivity(), resultMap.get("message").toString());
                        hasMore = false;
                    }
                }
                finishRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finishRefresh();
            showToast(getString(R.string.system_error));
        }
    }
}
