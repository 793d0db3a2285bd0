/*
 * Shows a paged list of over-speed alarms for a date range and an optional plate. loadData checks
 * the network and calls requestAlarmList, whose reply lands in handleResponse, which replaces or
 * appends rows depending on loadType. The isRent argument switches between two car selector modes:
 * for "JIANDU" the selector receives area and organ type, and otherwise it receives a plate list
 * cached from the first successful response. Rows do nothing when tapped.
 */
package com.obvoto.careasy.earlywarning.servicecenterplatform.fragment;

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
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.R;
import com.obvoto.careasy.earlywarning.rentplatform.activity.CarNoSelectorActivity;
import com.obvoto.careasy.earlywarning.rentplatform.fragment.WarnInfoBaseFragment;
import com.obvoto.careasy.earlywarning.servicecenterplatform.adapter.SCSpeedAlarmListAdapter;
import com.obvoto.careasy.earlywarning.servicecenterplatform.bean.SCSpeedAlarmBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc: 超速报警
 **/

public class SCSpeedAlarmkFragment extends WarnInfoBaseFragment implements HttpRequestTask2.RequestCallback {
    /**
     * The default "RENT" is overwritten in onCreate whenever arguments exist; a missing is_rent
     * key sets it to null, which is treated like any non-JIANDU value.
     */
    private String isRent = "RENT";
    private String areaId;
    private String organType;

    private SCSpeedAlarmListAdapter alarmAdapter;
    private List<SCSpeedAlarmBean> alarmList = new ArrayList<>();
    /**
     * Plate strings for the selector, filled once in non-JIANDU mode from the first response that
     * contains carNoList.
     */
    private List<String> carNoList = new ArrayList<>();

    public SCSpeedAlarmkFragment() {
        tag = SCSpeedAlarmkFragment.class.getSimpleName();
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
    protected void initView() {
        super.initView();
        if (null != filterPopupWindow) {
            filterPopupWindow.setStrictRange(true);
        }
    }

    @Override
    public void loadData() {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            showEmptyState(false);
            emptyLayout.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.GONE);

            requestAlarmList();
        } else {
            // Without network no request is made; only the error layout is shown.
            netErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void requestAlarmList() {
        Map<String, String> params = new HashMap<>();
        params.put("offset", offset + "");
        params.put("max", "10");
        // Requests a page of 10 from offset; the plate filter is added only when one was chosen.
        if (null != carNo) {
            params.put("carNo", carNo.getValue());
        }
        // The filter's dates are used only when both are non-empty; otherwise both fall back to
        // startDate and endDate. Each date is widened to a whole day, so a start of D becomes "D
        // 00:00:00" and an end of D becomes "D 23:59:59".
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
        HttpRequestTask2 httpRequestExecute = new HttpRequestTask2(getActivity(), null);
        httpRequestExecute.setRequestType(2);
        httpRequestExecute.setCallback(this);
        httpRequestExecute.execute(ApiUrls.overSpeedWarnDetailListUrl, params);
    }

    @Override
    public void openCarNoSelector() {
        Intent intent = new Intent(context, CarNoSelectorActivity.class);
        // JIANDU mode hands the selector the area and organ type, and other modes pass the cached
        // plate list instead. The is_rent extra is therefore true for every mode except JIANDU.
        if ("JIANDU".equals(isRent)) {
            intent.putExtra("area_id", areaId);
            intent.putExtra("organ_type", organType);
        } else {
            intent.putExtra("car_no_list", JsonUtils.getGson().toJson(carNoList));
        }
        intent.putExtra("is_rent", !"JIANDU".equals(isRent));
        intent.putExtra("car_no_query", searchView.getText().toString());
        startActivityForResult(intent, 10);
    }

    /**
     * Rows are not clickable on this screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
    }

    @Override
    public void handleResponse(Map<String, Object> responseBody, Map<String, String> header) {
        try {
            if (!isAdded()) {
                return;
            }

            String result = (String) responseBody.get("result");
            if (result.equals("success")) {
                Map<String, Object> modelMap = JsonUtils.toMap(responseBody.get("model").toString());
                // The plate cache is loaded only in non-JIANDU mode, only while it is empty and
                // only when the model includes carNoList.
                if (!"JIANDU".equals(isRent) && carNoList.isEmpty() && modelMap.containsKey("carNoList")) {
                    List<String> loadCarNoList = JsonUtils.fromJson((String) modelMap.get("carNoList"), new TypeToken<List<String>>() {
                    });
                    carNoList.addAll(loadCarNoList);
                }
                String dataStr = "";
                dataStr = (String) modelMap.get("carOverSpeedWarnList");

                TypeToken<List<SCSpeedAlarmBean>> type = new TypeToken<List<SCSpeedAlarmBean>>() {
                };
                List<SCSpeedAlarmBean> loadTaskList = JsonUtils.fromJson(dataStr, type);
                refreshLayout.setRefreshing(false);
                // loadType 2 replaces the rows and 1 appends them; the adapter is created on the
                // first non-empty page and wraps alarmList itself.
                if ((loadTaskList != null && !loadTaskList.isEmpty())) {
                    if (loadType == 2) {
                        alarmList.clear();
                        alarmList.addAll(loadTaskList);
                    } else if (loadType == 1) {
                        alarmList.addAll(loadTaskList);
                    }
                    if (alarmAdapter != null) {
                        alarmAdapter.notifyDataSetChanged();
                    } else {
                        alarmAdapter = new SCSpeedAlarmListAdapter(context, alarmList);
                        listView.setAdapter(alarmAdapter);
                    }
                    // Arms the one-time message shown if a later append request fails.
                    hasMore = true;
                } else {
                    // An empty fresh load clears the rows; an empty append only reports that there
                    // is no data.
                    if (loadType == 2) {
                        alarmList.clear();
                        if (alarmAdapter != null) {
                            alarmAdapter.notifyDataSetChanged();
                        }
                    } else {
                        showToast(getString(R.string.no_data));
                    }
                }
                if (null == alarmList || alarmList.isEmpty()) {
                    showEmptyState(true);
                }
                finishRefresh();
            } else {
                // A failed fresh load clears the rows and shows the server message; a failed
                // append shows the message once, until a successful page sets hasMore again.
                if (loadType != 1) {
                    alarmList.clear();
                    if (alarmAdapter != null) {
                        alarmAdapter.notifyDataSetChanged();
                    }
                    showEmptyState(true);
                    CommonUtils.showMessage(getActivity(), responseBody.get("message").toString());
                } else if (hasMore) {
                    CommonUtils.showMessage(getActivity(), responseBody.get("message").toString());
                    hasMore = false;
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
