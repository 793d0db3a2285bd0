/*
 * Fetches pages of alarm records for the signed-in organisation kind, ten at a time, and shows
 * them in the list owned by WarnInfoBaseFragment. The base class drives the flow: a refresh,
 * reload or load-more sets loadType and offset, then calls loadData here, which picks one of three
 * request builders by isRent. Each builder sends paging, car number and date range parameters,
 * with this fragment as the callback. onRequestComplete then replaces or appends to alarmList,
 * fills carNoList once for the non-JIANDU kinds, and stops the refresh indicator.
 * openCarNoSelector hands either the cached car list or the area scope to the selector screen,
 * whose result comes back through the base class.
 */
package com.obvoto.careasy.earlywarning.rentplatform.fragment;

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
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.earlywarning.rentplatform.activity.CarNoSelectorActivity;
import com.obvoto.careasy.earlywarning.rentplatform.adapter.TiredAlarmListAdapter;
import com.obvoto.careasy.earlywarning.rentplatform.bean.SpeedAlarmBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TiredAlarmkFragment extends WarnInfoBaseFragment implements HttpRequestTask2.RequestCallback {
    private String areaId;
    private String organType;
    private String belongSource;
    private String province;

    /**
     * Handed once to the adapter when it is first built and afterwards cleared and refilled in
     * place, then announced with notifyDataSetChanged.
     */
    private List<SpeedAlarmBean> alarmList = new ArrayList<>();
    private TiredAlarmListAdapter adapter;

    /**
     * type and parentId are sent only by loadJianduAlarms, and nothing in this class changes them.
     */
    private String type = "supervise";
    private String parentId = "";

    /**
     * 车辆类型：RENT=租赁  GOV=公务  JIANDU=监督
     */
    private String isRent = "RENT";
    /**
     * Car numbers offered by the selector screen; filled only while still empty, so it keeps the
     * first successful non-JIANDU response's list across later refreshes.
     */
    private List<String> carNoList = new ArrayList<>();

    public TiredAlarmkFragment() {
        // Prefixes the base class's lifecycle log lines.
        tag = TiredAlarmkFragment.class.getSimpleName();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs after super.onAttach has set endDate to the month's last day and moves it to today,
        // so the default range runs from the first of this month to today.
        endDate = DateUtils.format("yyyy-MM-dd", Calendar.getInstance().getTime());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            areaId = getArguments().getString("area_id");
            organType = getArguments().getString("organ_type");
            belongSource = getArguments().getString("belong_source");
            province = getArguments().getString("province");
            // Chooses both the request builder in loadData and what openCarNoSelector sends.
            isRent = getArguments().getString("is_rent");
        }
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void loadData() {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            // 网络正常，加载链表
            showEmptyState(false);
            emptyLayout.setVisibility(View.GONE);
            // Hides an error bar left by an earlier showNoNetwork.
            netErrorLayout.setVisibility(View.GONE);

            // Any value other than the three listed falls through and sends no request.
            switch (isRent) {
                case "RENT":
                    loadRentAlarms();
                    break;
                case "GOV":
                    loadGovAlarms();
                    break;
                case "JIANDU":
                    loadJianduAlarms();
                    break;
            }
        } else {
            showNoNetwork();
        }
    }

    /**
     * 监督组织用户登陆加载
     */
    private void loadJianduAlarms() {
        // Unlike the other two kinds, this one also sends the area and organisation scope.
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("areaId", areaId);
        params.put("parentId", parentId);
        params.put("organType", organType);
        // offset counts records, not pages; the base class steps it by 10 to match max.
        params.put("offset", offset + "");
        params.put("max", "10");

        // carNo comes from the selector result in the base class and is set back to null by the
        // clear button, which drops this parameter.
        if (carNo != null) {
            params.put("carNo", carNo.getValue());
        }

        if (filterData != null) {
            // Both filter dates must be set to be used; otherwise the default startDate and
            // endDate apply. Each bound is widened to whole days, so a one-day range covers
            // 00:00:00 to 23:59:59.
            if (!TextUtils.isEmpty(filterData.getStartTime()) && !TextUtils.isEmpty(filterData.getEndTime())) {
                params.put("startTime", filterData.getStartTime() + " 00:00:00");
                params.put("endTime", filterData.getEndTime() + " 23:59:59");
            }
            else{
                params.put("startTime", startDate + " 00:00:00");
                params.put("endTime", endDate + " 23:59:59");
            }
        } else {
            params.put("startTime", startDate + " 00:00:00");
            params.put("endTime", endDate + " 23:59:59");
        }
        // The reply is delivered to onRequestComplete through setCallback(this).
        HttpRequestTask2 requestTask2 = new HttpRequestTask2(getActivity(), null);
        requestTask2.setRequestType(2);
        requestTask2.setCallback(this);
        requestTask2.execute(ApiUrls.warningOverSpeedUrl, params);
    }

    /**
     * 租赁平台用户登陆，加载列表
     */
    private void loadRentAlarms() {
        // Same paging, car and date parameters as the JIANDU loader, without the scope fields,
        // sent to a different endpoint.
        Map<String, String> params = new HashMap<String, String>();
        params.put("offset", offset + "");
        params.put("max", "10");

        if (carNo != null) {
            params.put("carNo", carNo.getValue());
        }
        if (filterData != null) {
            if (!TextUtils.isEmpty(filterData.getStartTime()) && !TextUtils.isEmpty(filterData.getEndTime())) {
                params.put("startTime", filterData.getStartTime() + " 00:00:00");
                params.put("endTime", filterData.getEndTime() + " 23:59:59");
            }
            else{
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
        requestTask2.execute(ApiUrls.warnOverSpeedListUrl, params);
    }

    /**
     * 公务平台用户登陆，加载链表
     */
    private void loadGovAlarms() {
        // Same parameters as loadRentAlarms, sent to a different endpoint.
        Map<String, String> params = new HashMap<String, String>();
        params.put("offset", offset + "");
        params.put("max", "10");

        if (carNo != null) {
            params.put("carNo", carNo.getValue());
        }
        if (filterData != null) {
            if (!TextUtils.isEmpty(filterData.getStartTime()) && !TextUtils.isEmpty(filterData.getEndTime())) {
                params.put("startTime", filterData.getStartTime() + " 00:00:00");
                params.put("endTime", filterData.getEndTime() + " 23:59:59");
            }
            else{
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
        requestTask2.execute(ApiUrls.warningInfoOverSpeedUrl, params);
    }

    @Override
    public void openCarNoSelector() {
        // Request code 10 is the one the base class's onActivityResult checks before reading the
        // chosen car and reloading.
        Intent intent = new Intent(context, CarNoSelectorActivity.class);
        // JIANDU sends its area scope; the other kinds send carNoList as a JSON array string,
        // which is empty until a first successful response.
        if ("JIANDU".equals(isRent)) {
            intent.putExtra("area_id", areaId);
            intent.putExtra("organ_type", organType);
        } else {
            intent.putExtra("car_no_list", JsonUtils.getGson().toJson(carNoList));
        }
        // true for RENT and GOV, false for JIANDU.
        intent.putExtra("is_rent", !"JIANDU".equals(isRent));
        intent.putExtra("car_no_query", searchView.getText().toString());
        startActivityForResult(intent, 10);
    }

    @Override
    public void onRequestComplete(Map<String, Object> response, Map<String, String> responseHeaders) {
        try {
            // Drops replies that arrive once the fragment is no longer added, since getActivity
            // and getString need an attached fragment.
            if (isAdded()) {
                // On a failed refresh the list is emptied and the empty state shown; on a failed
                // load-more the message is shown only while hasMore is true, and clearing it keeps
                // repeated failures quiet until a non-empty page sets it back.
                if (!((String) response.get("result")).equals("success")) {
                    // 请求出错
                    if (loadType != 1) {
                        // 刷新的情况
                        alarmList.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        showEmptyState(true);
                        CommonUtils.showToast(getActivity(), response.get("message").toString());
                    } else {
                        // 加载更多
                        if (hasMore) {
                            CommonUtils.showToast(getActivity(), response.get("message").toString());
                            hasMore = false;
                        }
                    }
                    finishRefresh();
                    return;
                }

                // model arrives as a JSON string; the lists inside it are themselves JSON strings,
                // hence the String casts before parsing.
                Map<String, Object> model = JsonUtils.jsonToMap(response.get("model").toString());
                if (!"JIANDU".equals(isRent)) {
                    if (carNoList.isEmpty()) {
                        List<String> carNos = JsonUtils.fromJson(((String) model.get("carNoList")),
                                new TypeToken<List<String>>() {
                                }
                        );
                        carNoList.addAll(carNos);
                    }
                }

                List<SpeedAlarmBean> speedAlarms = JsonUtils.fromJson(((String) model.get("overSpeedList")),
                        new TypeToken<List<SpeedAlarmBean>>() {
                        }
                );
                // Stops the pull-to-refresh spinner at once; finishRefresh below also ends a
                // load-more indicator.
                refreshLayout.setRefreshing(false);
                if (speedAlarms != null && !speedAlarms.isEmpty()) {
                    // loadType 2 (refresh or reload) replaces the contents and loadType 1 (load
                    // more) appends; the adapter is created on the first non-empty page and reused
                    // after that.
                    if (loadType == 2) {
                        alarmList.clear();
                        alarmList.addAll(speedAlarms);
                    } else if (loadType == 1) {
                        alarmList.addAll(speedAlarms);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new TiredAlarmListAdapter(context, alarmList);
                        listView.setAdapter(adapter);
                    }
                    hasMore = true;
                } else {
                    // 最后一页
                    if (loadType == 2) {
                        alarmList.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        showToast(getString(R.string.no_data));
                    }
                }

                // 出错提示界面
                if (alarmList == null || alarmList.isEmpty()) {
                    showEmptyState(true);
                }
                finishRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finishRefresh();
            showToast(getString(R.string.system_error));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }
}
