/*
 * Shows a paged list of holiday records on top of the list, refresh layout and filter popup
 * inherited from WarnInfoBaseFragment. onCreate reads the user's area, department and account
 * source from the arguments. initView fills the filter popup with two type options and binds the
 * adapter to holidayList. loadData turns the shared paging, plate and filter state into request
 * parameters and posts them. onRequestComplete parses the reply and either replaces or extends
 * holidayList according to loadType, and tapping a row opens the travel detail screen for that
 * record.
 */
package com.obvoto.careasy.earlywarning.rentplatform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.bean.FilterType;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.earlywarning.rentplatform.activity.CarNoSelectorActivity;
import com.obvoto.careasy.earlywarning.rentplatform.activity.HolidayTravelActivity;
import com.obvoto.careasy.earlywarning.rentplatform.adapter.HolidayListAdapter;
import com.obvoto.careasy.earlywarning.rentplatform.bean.HolidayBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HolidayFragment extends WarnInfoBaseFragment implements HttpRequestTask2.RequestCallback {

    private static final String TAG = HolidayFragment.class.getSimpleName();

    /**
     * 用户所在区域id
     */
    private String areaId;
    /**
     * 用户所在部门
     */
    private String organType;
    /**
     * 登录账号来源
     */
    private String belongSource;
    /**
     * 省份
     */
    private String province;

    /**
     * 节假日列表
     */
    private List<HolidayBean> holidayList = new ArrayList<>();
    /**
     * 适配器
     */
    private HolidayListAdapter holidayListAdapter;
    /**
     * 默认为监督
     */
    private String queryType = "supervise";
    /**
     * 值为空
     */
    private String parentId = "";
    /**
     * 是否是租车，默认为否
     */
    private boolean isRent = false;

    public HolidayFragment() {
        // Stores the simple class name in the tag field inherited from the base class.
        tag = HolidayFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional. Without them areaId, organType and belongSource stay null and go
        // into the request map as null values.
        if (getArguments() != null) {
            areaId = getArguments().getString("area_id");
            organType = getArguments().getString("organ_type");
            belongSource = getArguments().getString("belong_source");
            province = getArguments().getString("province");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // The popup may be absent, so the type options are only added when it exists. Id "1" is
        // labelled with the weekend string and id "2" with the holiday string, and the chosen id
        // later becomes the holidayType parameter.
        if (filterPopupWindow != null) {
            List<FilterType> filterTypeList = new ArrayList<>();
            filterTypeList.add(new FilterType("1", getString(R.string.warning_weekend)));
            filterTypeList.add(new FilterType("2", getString(R.string.warning_holiday)));
            filterPopupWindow.setTypeLabel(getString(R.string.warning_type));
            filterPopupWindow.setFilterTypes(filterTypeList);
        }
        // The adapter holds the same holidayList instance that onRequestComplete mutates, so
        // notifyDataSetChanged is enough to show new pages. Assigning a new list object to the
        // field would leave the adapter showing the old one.
        holidayListAdapter = new HolidayListAdapter(context, holidayList);
        listView.setAdapter(holidayListAdapter);
    }

    @Override
    public void loadData() {
        // Without a network, no request is sent and the base class's no-network view is shown
        // instead.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            showEmptyState(false);
            loadAgainButton.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            params.put("type", queryType);
            params.put("areaId", areaId);
            params.put("parentId", parentId);
            params.put("organType", organType);
            params.put("belongSource", belongSource);
            // Pages are requested ten rows at a time, starting at the offset kept by the base
            // class.
            params.put("offset", String.valueOf(offset));
            params.put("max", "10");
            if (carNo != null) {
                params.put("carNo", carNo.getValue());
            }
            /*过滤条件*/
            if (filterData != null) {
                /*节假日类型*/
                if (filterData.getFilterType() != null) {
                    // The type is sent only when the filter carries one. A filter without a type
                    // omits holidayType entirely, while having no filter at all sends it as an
                    // empty string.
                    params.put("holidayType", filterData.getFilterType().getId());
                }
                // A custom range is used only when both ends are set; otherwise the default
                // startDate and endDate apply. Either way each day is widened to a whole day, so
                // days D and E become "D 00:00:00" and "E 23:59:59".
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
                params.put("holidayType", "");
            }
            // The task reports back through onRequestComplete because this fragment is registered
            // as its callback.
            HttpRequestTask2 httpRequestTask = new HttpRequestTask2(getActivity(), null);
            httpRequestTask.setRequestType(2);
            httpRequestTask.setCallback(HolidayFragment.this);
            httpRequestTask.execute(ApiUrls.warningHolidayListUrl, params);
        } else {
            showNoNetwork();
        }
    }

    /**
     * 打开车牌选择页面
     */
    @Override
    public void openCarNoSelector() {
        // isRent is never changed in this class, so the selector is always told false for is_rent.
        // The current search text goes along as car_no_query, and request code 10 identifies this
        // launch when the selector returns.
        Intent intent = new Intent(context, CarNoSelectorActivity.class);
        intent.putExtra("area_id", areaId);
        intent.putExtra("organ_type", organType);
        intent.putExtra("is_rent", isRent);
        intent.putExtra("car_no_query", searchView.getText().toString());
        startActivityForResult(intent, 10);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null bean is ignored. Otherwise the record id, together with the user's area and
        // account source, opens the travel detail screen.
        HolidayBean holidayBean = holidayListAdapter.getBean(position);
        if (holidayBean != null) {
            HolidayTravelActivity.start(context, holidayBean.getId(), areaId, belongSource);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onRequestComplete(Map<String, Object> result, Map<String, String> map) {
        // The reply can arrive after the fragment is detached, when getString and the views cannot
        // be used, so the result is dropped.
        if (!isAdded()) {
            return;
        }
        try {
            String resultStatus = (String) result.get("result");
            // A missing or non-string "result" throws here and lands in the catch below.
            if (resultStatus.equals("success")) {
                /*节日内出车信息列表*/
                Map<String, Object> mapData = JsonUtils.jsonToMap(result.get("model").toString());
                List<HolidayBean> dataList = JsonUtils.fromJson((String) mapData.get("holidayList"), new TypeToken<List<HolidayBean>>() {
                });
                refreshLayout.setRefreshing(false);
                if (dataList != null && !dataList.isEmpty()) {
                    // loadType 2 replaces the list with this page and loadType 1 appends it. Any
                    // other value leaves the list unchanged, though the adapter is still notified.
                    if (loadType == 2) {
						holidayList.clear();
						holidayList.addAll(dataList);
					} else if (loadType == 1) {
						holidayList.addAll(dataList);
					}
                    if (holidayListAdapter != null) {
                        holidayListAdapter.notifyDataSetChanged();
                    } else {
                        holidayListAdapter = new HolidayListAdapter(context, holidayList);
                        listView.setAdapter(holidayListAdapter);
                    }
                    // Any non-empty page turns paging back on, resetting the flag that a failed
                    // append may have cleared.
                    hasMore = true;
                } else {
                    // An empty page under loadType 2 clears the stale rows; under any other
                    // loadType the rows stay and a no-data toast is shown. For example, appending
                    // after 20 rows with an empty reply keeps all 20 rows and only toasts.
                    if (loadType == 2) {
						holidayList.clear();
						if (holidayListAdapter != null) {
							holidayListAdapter.notifyDataSetChanged();
						}
					} else {
                        showToast(getString(R.string.no_data));
                    }
                }
                // This check runs after either branch. A replace that came back empty therefore
                // shows the empty state, while an empty append on top of existing rows does not.
                if (holidayList == null || holidayList.isEmpty()) {
                    showEmptyState(true);
                }
                finishRefresh();
            } else {
                // On a server-reported failure, a non-append load wipes the list and shows the
                // empty state with the server message. A failed append keeps the rows and shows
                // the message only while hasMore is true, then clears the flag so further failing
                // appends stay silent.
                if (loadType != 1) {
					holidayList.clear();
					if (holidayListAdapter != null) {
						holidayListAdapter.notifyDataSetChanged();
					}
					showEmptyState(true);
					CommonUtils.showToast(getActivity(), result.get("message").toString());
				} else if (hasMore) {
                    CommonUtils.showToast(getActivity(), result.get("message").toString());
                    hasMore = false;
                }
                finishRefresh();
            }
        } catch (Exception e) {
            // Any parse, cast or missing-key error ends the refresh with the generic system-error
            // toast.
            e.printStackTrace();
            showToast(getString(R.string.system_error));
            finishRefresh();
        }
    }
}
