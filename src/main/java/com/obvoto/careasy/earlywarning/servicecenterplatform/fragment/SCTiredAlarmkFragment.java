/*
 * Loads a paged list of alarm records from pageFatigueDrivingUrl, plus a car list that feeds the
 * plate picker, into the list views set up by the base fragment. The base class drives paging: it
 * sets loadMode and pageOffset and then calls loadData. loadData checks the network and calls
 * loadAlarmList, which posts the offset, page size, optional plate and a time window.
 * onRequestComplete replaces the rows when loadMode is 2 and appends them when it is 1. The car
 * list is sent to the selector activity as JSON, and the chosen plate comes back through the base
 * class's onActivityResult under request code 10.
 */
package com.obvoto.careasy.earlywarning.servicecenterplatform.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.earlywarning.R;
import com.obvoto.careasy.earlywarning.servicecenterplatform.activity.SCCarNoSelectorActivity;
import com.obvoto.careasy.earlywarning.servicecenterplatform.adapter.SCTiredAlarmListAdapter;
import com.obvoto.careasy.earlywarning.servicecenterplatform.bean.CarNoBean;
import com.obvoto.careasy.earlywarning.servicecenterplatform.bean.ScTiredAlarmBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 服务中心平台-过度疲劳预警信息
 */
public class SCTiredAlarmkFragment extends ServiceCenterWarnInfoBaseFragment implements HttpRequestTask2.RequestCallback {

    /**
     * Backing list passed to the adapter once. It is cleared and refilled in place, so
     * notifyDataSetChanged on the same instance shows each new page.
     */
    private List<ScTiredAlarmBean> alarmList;
    private SCTiredAlarmListAdapter alarmAdapter;
    /**
     * Filled by loadCarNoList only while empty, so a repeated response cannot duplicate plates.
     * openCarNoSelector serializes it as it stands, even if the request has not finished yet.
     */
    private List<CarNoBean> carNoList = new ArrayList<>();

    public SCTiredAlarmkFragment() {
        super();
        simpleName = SCTiredAlarmkFragment.class.getSimpleName();
        alarmList = new ArrayList<>();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Calendar mCalendar = Calendar.getInstance();
        // Replaces the base's end date (the last day of the month, set in super.onAttach) with
        // today. The default window then runs from the 1st of the month to today; for example, on
        // day 17 of a 30-day month the end moves from 30 to 17.
        endDate = DateUtils.formatDate("yyyy-MM-dd", mCalendar.getTime());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();
        // filterPopup is created inside super.initView, so these settings only work after that
        // call.
        if (filterPopup != null) {
            filterPopup.setFilterTimeVisible(true);
            filterPopup.setStrictDateCheck(true);
        }
        //加载车牌号列表
        loadCarNoList();

    }

    private void loadCarNoList() {
        Map<String, String> params = new HashMap<>();
        // The server is asked for the "carList" condition. The body is a JSON array string such as
        // ["carList"], and the response model is expected to carry a matching "carList" key, which
        // is read below.
        params.put("isNeedInterceptUrl", "YES");
        JSONArray conditionArray = new JSONArray();
        conditionArray.put("carList");
        params.put("conditionParamArr", conditionArray.toString());
        HttpRequestTask getOverTaskCar = new HttpRequestTask(getActivity(), null);
        getOverTaskCar.setRequestType(0);
        getOverTaskCar.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> resultMap) {
                try {
                    // If "result" is missing, this throws a NullPointerException, which the catch
                    // below turns into the generic system-error toast.
                    boolean result = ((String) resultMap.get("result")).equals("success");
                    if (result) {
                        Map<String, Object> dataMap = JsonUtils.jsonToMap(resultMap.get("model").toString());
                        if (carNoList.isEmpty()) {
                            List<CarNoBean> tempCarList = JsonUtils.fromJson(dataMap.get("carList").toString(), new TypeToken<List<CarNoBean>>() {}
                            );
                            carNoList.addAll(tempCarList);
                        }

                    } else {
                        showToast(resultMap.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }

            }
        });
        getOverTaskCar.execute(ApiUrls.queryConditionListUrl, params);
    }

    @Override
    public void loadData() {
        // When offline, only the network-error layout is shown. No request is sent, and the empty
        // and list views keep their current state.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            // Hides the empty and network-error views before the request, so a retry starts from
            // the list view.
            showEmptyState(false);
            emptyView.setVisibility(View.GONE);
            netExpLayout.setVisibility(View.GONE);
            loadAlarmList();
        } else {
            netExpLayout.setVisibility(View.VISIBLE);
        }
    }

    private void loadAlarmList() {
        Map<String, String> infoParams = new HashMap<>();
        // pageOffset is 0 after a refresh and grows by 10 for each load-more, which matches
        // max=10. For example, the third page requests offset 20 with max 10.
        infoParams.put("offset", pageOffset + "");
        infoParams.put("max", "10");
        // The plate filter is added only after the user has picked a plate. Clearing the search
        // sets selectedCarNo back to null.
        if (selectedCarNo != null) {
            infoParams.put("carNo", selectedCarNo.getCarNo());
        }
        if (filterData != null) {
            // The popup's own dates are used only when both are non-empty; otherwise the default
            // month window applies. Dates are in yyyy-MM-dd form and are widened to whole days
            // (start at 00:00:00, end at 23:59:59), so the end day is included.
            if (!TextUtils.isEmpty(filterData.getStartTime()) &&
                    !TextUtils.isEmpty(filterData.getEndTime())) {
                infoParams.put("startTime", filterData.getStartTime() + " 00:00:00");
                infoParams.put("endTime", filterData.getEndTime() + " 23:59:59");
            } else {
                infoParams.put("startTime", startDate + " 00:00:00");
                infoParams.put("endTime", endDate + " 23:59:59");
            }
        } else {
            infoParams.put("startTime", startDate + " 00:00:00");
            infoParams.put("endTime", endDate + " 23:59:59");
        }
        HttpRequestTask2 getAlarmList = new HttpRequestTask2(getActivity(), null);
        getAlarmList.setRequestType(2);
        // Results arrive in onRequestComplete on this fragment, not in an inline callback like the
        // car-list request.
        getAlarmList.setCallback(SCTiredAlarmkFragment.this);
        getAlarmList.execute(ApiUrls.pageFatigueDrivingUrl, infoParams);
    }

    @Override
    public void openCarNoSelector() {
        Intent intent = new Intent(context, SCCarNoSelectorActivity.class);
        // The selector receives the full car list and the current search text. Its result is
        // handled by the base class's onActivityResult, which checks request code 10.
        intent.putExtra("car_no_list", JsonUtils.getGson().toJson(carNoList));
        intent.putExtra("car_no_query", searchText.getText().toString());
        startActivityForResult(intent, 10);
    }

    @Override
    public void onRequestComplete(Map<String, Object> resultMap, Map<String, String> headMap) {
        try {
            // Responses that arrive after the fragment is detached are ignored, because getString
            // and the views need an attached fragment.
            if (this.isAdded()) {
                boolean result = ((String) resultMap.get("result")).equals("success");
                if (result) {
                    Map<String, Object> dataMap = JsonUtils.jsonToMap(resultMap.get("model").toString());
                    // The pageDTO and list values are cast to String, so the nested data must
                    // arrive as JSON strings. Anything else throws ClassCastException and ends in
                    // the catch block.
                    Map<String, Object> pageMap = JsonUtils.jsonToMap((String) dataMap.get("pageDTO"));
                    List<ScTiredAlarmBean> tempAlarmList = JsonUtils.fromJson((String) pageMap.get("list"), new TypeToken<List<ScTiredAlarmBean>>() {}
                    );
                    refreshLayout.setRefreshing(false);
                    // An empty page on refresh (mode 2) empties the list, and the empty-state
                    // check below then shows the empty view. On load-more (mode 1), the existing
                    // rows are kept and a no-data toast is shown.
                    if (tempAlarmList == null || tempAlarmList.isEmpty()) {
                        if (loadMode == 2) {
                            alarmList.clear();
                            if (alarmAdapter != null) {
                                alarmAdapter.notifyDataSetChanged();
                            }
                        } else {
                            showToast(getString(R.string.no_data));
                        }
                    } else {
                        // The adapter is created on the first non-empty result and reused after
                        // that. It is always bound to alarmList, so the clear and addAll here are
                        // what the list displays.
                        if (loadMode == 2) {
                            alarmList.clear();
                            alarmList.addAll(tempAlarmList);
                        } else if (loadMode == 1) {
                            alarmList.addAll(tempAlarmList);
                        }
                        if (alarmAdapter != null) {
                            alarmAdapter.notifyDataSetChanged();
                        } else {
                            alarmAdapter = new SCTiredAlarmListAdapter(context, alarmList);
                            listView.setAdapter(alarmAdapter);
                        }

                        // Re-arms the one-time error message, so the next failed load-more shows
                        // its server message once.
                        errorToastPending = true;
                    }
                } else {
                    // When a refresh fails, the rows are cleared and the empty state is shown
                    // along with the server message. When a load-more fails, the message is shown
                    // only if errorToastPending is still set, and the flag is then cleared.
                    if (loadMode != 1) {
                        alarmList.clear();
                        if (alarmAdapter != null) {
                            alarmAdapter.notifyDataSetChanged();
                        }
                        showEmptyState(true);
                        CommonUtils.showMessage(getActivity(), resultMap.get("message").toString());
                    } else {
                        if (errorToastPending) {
                            CommonUtils.showMessage(getActivity(), resultMap.get("message").toString());
                            errorToastPending = false;
                        }
                    }
                    // Returns early because the empty state was already decided in the failure
                    // branch above.
                    finishRefresh();
                    return;
                }
                // After a successful response, an empty list (for example, a refresh that returned
                // nothing) switches to the empty view.
                if (alarmList == null || alarmList.isEmpty()) {
                    showEmptyState(true);
                }
                finishRefresh();
            }

        } catch (Exception e) {
            // Any parse or cast failure stops the indicator for the current loadMode and shows the
            // generic error.
            e.printStackTrace();
            finishRefresh();
            showToast(getString(R.string.system_error));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
