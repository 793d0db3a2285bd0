/*
 * Loads paged over-speed alarm records for one of three modes, chosen by the "is_rent" argument,
 * and shows them in the list inherited from WarnInfoBaseFragment. loadData checks the network and
 * calls one of three request builders. The builders differ in endpoint and in whether they send
 * scope fields such as area, organ type and parent. Each builder registers this fragment as the
 * callback, so every reply arrives in onResult. onResult merges each page into speedAlarms
 * according to loadType and, outside "JIANDU", fills carNoList from the first successful reply.
 * openCarNoSelector then passes either that list or the area scope to the plate picker.
 */
package com.obvoto.careasy.earlywarning.rentplatform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.earlywarning.R;
import com.obvoto.careasy.earlywarning.rentplatform.activity.CarNoSelectorActivity;
import com.obvoto.careasy.earlywarning.rentplatform.adapter.SpeedAlarmListAdapter;
import com.obvoto.careasy.earlywarning.rentplatform.bean.SpeedAlarmBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeedAlarmkFragment extends WarnInfoBaseFragment implements HttpRequestTask2.RequestCallback {
    private String areaId;
    private String organType;

    private String belongSource;
    private String province;

    private List<SpeedAlarmBean> speedAlarms = new ArrayList<>();
    private SpeedAlarmListAdapter adapter;
    /**
     * These fixed values are sent only by the "JIANDU" request, as its type and parentId.
     */
    private String type = "supervise";
    private String parentId = "";
    /**
     * Defaults to "RENT", but onCreate overwrites it with the "is_rent" argument whenever
     * arguments are set. loadData, onResult and openCarNoSelector all branch on this value.
     */
    private String isRent = "RENT";

    // 用于存储车牌数据
    private List<String> carNoList = new ArrayList<>();

    public SpeedAlarmkFragment() {
        // The tag field from the base class is set to this class's simple name.
        this.tag = SpeedAlarmkFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values are read only when arguments exist; otherwise the field defaults above stay in
        // place.
        if (getArguments() != null) {
            areaId = getArguments().getString("area_id");
            organType = getArguments().getString("organ_type");
            belongSource = getArguments().getString("belong_source");
            province = getArguments().getString("province");
            isRent = getArguments().getString("is_rent");
        }
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void loadData() {
        // Without a network, no request is sent and the no-network view is shown instead.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            showEmptyState(false);
            emptyLayout.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.GONE);
            // Only the three listed mode strings send a request; any other value leaves the list
            // untouched.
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

    private void loadJianduAlarms() {
        // Unlike the other two modes, this request also scopes results by type, area, parent and
        // organ type.
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("areaId", areaId);
        params.put("parentId", parentId);
        params.put("organType", organType);
        params.put("offset", offset + "");
        // Each request asks for at most 10 records, starting at the inherited offset.
        params.put("max", "10");
        // The plate filter is sent only when one is set, and only its value goes into the request.
        if (carNo != null) {
            params.put("carNo", carNo.getValue());
        }
        if (filterData != null) {
            // A filter range is used only when both its start and end are non-empty; otherwise the
            // inherited startDate and endDate apply. Days are widened to whole-day bounds, so a
            // day D becomes "D 00:00:00" to "D 23:59:59".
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
        // The request type and this fragment as callback must be set before execute, because the
        // reply is delivered to onResult.
        HttpRequestTask2 requestTask2 = new HttpRequestTask2(getActivity(), null);
        requestTask2.setRequestType(2);
        requestTask2.setCallback(this);
        requestTask2.execute(ApiUrls.warningOverSpeedUrl, params);
    }

    /**
     * Uses the same paging, plate and date rules as loadJianduAlarms, but sends no scope fields
     * and uses a different endpoint.
     */
    private void loadRentAlarms() {
        Map<String, String> params = new HashMap<>();
        params.put("offset", offset + "");
        params.put("max", "10");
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
        requestTask2.execute(ApiUrls.warnOverSpeedListUrl, params);
    }

    /**
     * Sends the same parameters as loadRentAlarms, to the endpoint used for the "GOV" mode.
     */
    private void loadGovAlarms() {
        Map<String, String> params = new HashMap<>();
        params.put("offset", offset + "");
        params.put("max", "10");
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
        requestTask2.execute(ApiUrls.warningInfoOverSpeedUrl, params);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }


    @Override
    public void onResult(Map<String, Object> result, Map<String, String> all) {
        try {

            // Replies that arrive after the fragment is detached are dropped, because the body
            // needs the activity and string resources.
            if (isAdded()) {

                // On failure, any load other than loadType 1 empties the list, shows the empty
                // view and toasts the server message. A failed append (loadType 1) toasts only
                // while hasMore is true, then clears hasMore so later failures stay silent.
                if (!((String) result.get("result")).equals("success")) {
                    if (loadType != 1) {
                        speedAlarms.clear();
                        if (null != adapter) {
                            adapter.notifyDataSetChanged();
                        }
                        showEmptyState(true);
                        CommonUtils.showToast(getActivity(), result.get("message").toString());
                    } else if (hasMore) {
                        CommonUtils.showToast(getActivity(), result.get("message").toString());
                        hasMore = false;
                    }
                    finishRefresh();
                    return;
                } else {
                    // The model field holds a JSON string that is parsed again into a map, and the
                    // lists inside it are JSON strings too.
                    Map<String, Object> model = JsonUtils.jsonToMap(result.get("model").toString());
                    // The plate list is filled once, from the first successful reply, and reused
                    // for every later selector launch. "JIANDU" mode never fills it, because its
                    // selector receives the area scope instead.
                    if (!"JIANDU".equals(isRent) && carNoList.isEmpty()) {
                        List<String> carNos = JsonUtils.fromJson((String) model.get("carNoList"), new TypeToken<List<String>>() {
                        });
                        carNoList.addAll(carNos);
                    }
                    List<SpeedAlarmBean> items = JsonUtils.fromJson((String) model.get("overSpeedList"), new TypeToken<List<SpeedAlarmBean>>() {
                    });
                    refreshLayout.setRefreshing(false);
                    if (null != items && !items.isEmpty()) {
                        // loadType 2 replaces the rows with this page and loadType 1 appends it.
                        // Any other value leaves speedAlarms unchanged but still notifies the
                        // adapter.
                        if (loadType == 2) {
                            speedAlarms.clear();
                            speedAlarms.addAll(items);
                        } else if (loadType == 1) {
                            speedAlarms.addAll(items);
                        }
                        if (null != adapter) {
                            adapter.notifyDataSetChanged();
                        } else {
                            // The adapter is created on the first non-empty page and bound to
                            // speedAlarms; later pages only notify it.
                            adapter = new SpeedAlarmListAdapter(context, speedAlarms);
                            listView.setAdapter(adapter);
                        }
                        // Any non-empty page sets hasMore, so a later failed append will toast its
                        // message again.
                        hasMore = true;
                    } else if (loadType == 2) {
                        speedAlarms.clear();
                        if (null != adapter) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        showToast(getString(R.string.no_data));
                    }
                    // The empty view is shown whenever no rows remain after merging, whatever the
                    // load type.
                    if (null == speedAlarms || speedAlarms.isEmpty()) {
                        showEmptyState(true);
                    }
                    finishRefresh();
                }
            }

        } catch (Exception e) {
            // Any exception while casting or parsing, such as a missing model or a non-string
            // result, ends the refresh and shows a generic error toast.
            e.printStackTrace();
            finishRefresh();
            showToast(getString(R.string.system_error));
        }
    }

    @Override
    public void openCarNoSelector() {
        // In "JIANDU" mode the selector gets the area and organ type. In other modes it gets the
        // collected plates as a JSON array, which stays empty until a successful reply arrives.
        Intent intent = new Intent(context, CarNoSelectorActivity.class);

        if ("JIANDU".equals(isRent)) {
            intent.putExtra("area_id", areaId);
            intent.putExtra("organ_type", organType);
        }else{
            intent.putExtra("car_no_list", JsonUtils.getGson().toJson(carNoList));
        }

        // is_rent is sent as a boolean: false only for "JIANDU", true for every other mode.
        intent.putExtra("is_rent", !"JIANDU".equals(isRent));

        // The current search text is passed as the starting query, and request code 10 marks the
        // selector's result.
        intent.putExtra("car_no_query", searchView.getText().toString());
        startActivityForResult(intent, 10);
    }
}
