/*
 * Shows a paged list of no-task records in one of three modes, "JIANDU", "RENT" or "GOV", chosen
 * by the warnType argument. The mode decides which filter options initView offers and which loader
 * builds the request and picks the endpoint. It also decides what the plate selector receives,
 * which detail screen a row opens and which appeal dialog the adapter's appeal button shows.
 * onRequestComplete merges each page into noTaskList, which the adapter shares, and outside JIANDU
 * also captures the server's plate list once for the selector. A SupplementEvent on the EventBus
 * triggers a refresh.
 */
package com.obvoto.careasy.earlywarning.rentplatform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.baseadapter.bean.SupplementEvent;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.bean.FilterType;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.earlywarning.rentplatform.activity.CarNoSelectorActivity;
import com.obvoto.careasy.earlywarning.rentplatform.activity.NoTaskDetailsActivity;
import com.obvoto.careasy.earlywarning.rentplatform.adapter.NoTaskListAdapter;
import com.obvoto.careasy.earlywarning.rentplatform.bean.NoTaskBean;
import com.obvoto.careasy.earlywarning.rentplatform.view.AppealDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 无任务出车
 */
public class NoTaskFragment extends WarnInfoBaseFragment implements HttpRequestTask2.RequestCallback, NoTaskListAdapter.OnAppealClickListener {

    private static final String TAG = NoTaskFragment.class.getSimpleName();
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
     * 用户身份证号
     */
    private String idCard;
    /**
     * 申诉人
     */
    private String realName;
    /**
     * 适配器
     */
    private NoTaskListAdapter noTaskListAdapter;
    /**
     * 无任务车辆列表
     */
    private List<NoTaskBean> noTaskList = new ArrayList<>();
    /**
     * 默认为监督端
     */
    private String queryType = "supervise";
    /**
     * Sent as an empty string by the supervise loader; nothing in this class changes it.
     */
    private String parentId = "";

    /**
     * 租车数据，区分政府
     */
    private String warnType = "RENT";

    /**
     * 服务异常筛选车牌号
     */
    private List<String> carNoList = new ArrayList<>();


    public NoTaskFragment() {
        // Stores the simple class name in the tag field inherited from the base class.
        tag = NoTaskFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy. Without that pair the bus
        // would keep a reference to the destroyed fragment and go on delivering events to it.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            areaId = getArguments().getString("area_id");
            organType = getArguments().getString("organ_type");
            belongSource = getArguments().getString("belong_source");
            province = getArguments().getString("province");
            idCard = getArguments().getString("id_card");
            realName = getArguments().getString("real_name");
            // The "is_rent" argument carries the mode string itself and replaces the "RENT"
            // default whenever arguments are present. The other values come from the same
            // arguments and feed the supervise request and the full appeal form.
            warnType = getArguments().getString("is_rent");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // When the popup exists, JIANDU gets the two-option type filter and RENT gets it only
        // outside the custom app build. GOV and unknown modes get no type options. The option ids
        // "1" and "2" become the noTaskType parameter.
        switch (warnType) {
            case "JIANDU":
                if (filterPopupWindow != null) {
                    List<FilterType> filterTypeList3 = new ArrayList<>();
                    filterTypeList3.add(new FilterType("1", getString(R.string.no_task_travel)));// 出车无任务
                    filterTypeList3.add(new FilterType("2", getString(R.string.no_task_not_start)));// 任务未出车
                    filterPopupWindow.setTypeLabel(getString(R.string.warning_mode));
                    filterPopupWindow.setFilterTypes(filterTypeList3);
                }
                break;
            case "RENT": {
                // 租车，自定义租车不设置筛选类型
                if (!CommonUtils.isCustomApp() && filterPopupWindow != null) {
                    List<FilterType> filterTypeList2 = new ArrayList<>();
                    filterTypeList2.add(new FilterType("1", getString(R.string.no_task_travel)));
                    filterTypeList2.add(new FilterType("2", getString(R.string.no_task_not_start)));
                    filterPopupWindow.setTypeLabel(getString(R.string.warning_mode));
                    filterPopupWindow.setFilterTypes(filterTypeList2);
                }
            }
            break;
            case "GOV":
            default:
                break;
        }
        // The third adapter argument is true for every mode except JIANDU. The adapter shares
        // noTaskList and reports appeal taps back through onAppealClick.
        noTaskListAdapter = new NoTaskListAdapter(context, noTaskList, !"JIANDU".equals(warnType));
        noTaskListAdapter.setListener(this);
        listView.setAdapter(noTaskListAdapter);
    }

    @Override
    public void loadData() {
        // The empty and error views are hidden before dispatch. An unrecognised mode sends no
        // request at all and leaves those views hidden.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            showEmptyState(false);
            loadAgainButton.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.GONE);
            switch (warnType) {
                case "JIANDU":
                    loadSuperviseList();
                    break;
                case "RENT":
                    loadRentList();
                    break;
                case "GOV":
                    loadGovList();
                    break;
                default:
                    break;
            }
        } else {
            showNoNetwork();
        }
    }

    /**
     * 集团无任务出车
     */
    private void loadSuperviseList() {
        // Only this supervise loader sends the user's area, department, account source, queryType
        // and parentId. The rent and gov loaders send only paging, plate and time fields plus
        // their own extras.
        Map<String, String> params = new HashMap<>();
        params.put("type", queryType);
        params.put("areaId", areaId);
        params.put("parentId", parentId);
        params.put("organType", organType);
        params.put("belongSource", belongSource);
        params.put("offset", String.valueOf(offset));
        params.put("max", "10");
        if (carNo != null) {
            params.put("carNo", carNo.getValue());
        }
        /*过滤条件*/
        if (filterData != null) {
            /*无任务出车类型*/
            if (filterData.getFilterType() != null) {
                // A filter without a type omits noTaskType, while having no filter at all sends it
                // as an empty string.
                params.put("noTaskType", filterData.getFilterType().getId());
            }
            // The custom range needs both ends set, otherwise the default startDate and endDate
            // apply. Each day is widened to a whole day, so days D and E become "D 00:00:00" and
            // "E 23:59:59".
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
            params.put("noTaskType", "");
        }
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(getActivity(), null);
        httpRequestTask.setRequestType(2);
        httpRequestTask.setCallback(this);
        // Each mode posts to its own endpoint, and all three report through onRequestComplete.
        httpRequestTask.execute(ApiUrls.warningNoTaskListUrl, params);
    }

    /**
     * 租车
     */
    private void loadRentList() {
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("max", "10");
        if (carNo != null) {
            params.put("carNo", carNo.getValue());
        }
        /*过滤条件*/
        if (filterData != null) {
            /*无任务出车类型*/
            if (filterData.getFilterType() != null) {
                // Outside the custom app build, the filter popup's type id is sent here as in the
                // supervise loader.
                params.put("noTaskType", filterData.getFilterType().getId());
            }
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

        // This runs after the filter handling, so in the custom app build any chosen type is
        // overwritten with an empty string. That matches initView, which offers no type options
        // there.
        if (CommonUtils.isCustomApp()) {
            params.put("noTaskType", "");
        }
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(getActivity(), null);
        httpRequestTask.setRequestType(2);
        httpRequestTask.setCallback(this);
        httpRequestTask.execute(ApiUrls.warnNoTaskListUrl, params);
    }

    /**
     * 无任务出车 || 获取政府预警筛选无任务出车列表接口
     */
    private void loadGovList() {
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("max", "10");
        // warnStatus is a fixed list sent unchanged with every gov request.
        params.put("warnStatus", "0,1,2,3,4,5");
        if (carNo != null) {
            params.put("carNo", carNo.getValue());
        }
        /*过滤条件*/
        if (filterData != null) {
            // The gov loader ignores any filter type and takes only the date range from the
            // filter; noTaskType is then sent as an empty string regardless.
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
        // 无任务出车
        params.put("noTaskType", "");
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(getActivity(), null);
        httpRequestTask.setRequestType(2);
        httpRequestTask.setCallback(this);
        httpRequestTask.execute(ApiUrls.warningInfoNoTaskListUrl, params);
    }

    /**
     * 打开车牌选择页面
     */
    @Override
    public void openCarNoSelector() {
        Intent intent = new Intent(context, CarNoSelectorActivity.class);
        // JIANDU lets the selector query by area and department. Other modes hand it the plate
        // list captured in onRequestComplete, serialised as JSON, which is still empty if no
        // successful reply has arrived yet.
        if ("JIANDU".equals(warnType)) {
            intent.putExtra("area_id", areaId);
            intent.putExtra("organ_type", organType);
        } else {
            intent.putExtra("car_no_list", JsonUtils.getGson().toJson(carNoList));
        }
        // is_rent is true for every mode except JIANDU. Request code 10 identifies this launch
        // when the selector returns.
        intent.putExtra("is_rent", !"JIANDU".equals(warnType));
        intent.putExtra("car_no_query", searchView.getText().toString());
        startActivityForResult(intent, 10);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NoTaskBean noTaskBean = noTaskListAdapter.getBean(position);
        if (noTaskBean != null) {
            // Rows outside JIANDU open their details by record id and plate, while JIANDU rows
            // open them by record id, area and account source. The mode is passed along in both
            // cases.
            if (!"JIANDU".equals(warnType)) {
                NoTaskDetailsActivity.startForCar(context, noTaskBean.getId(), noTaskBean.getCarNo(), warnType);
            } else {
                NoTaskDetailsActivity.startForArea(context, noTaskBean.getId(), areaId, belongSource, warnType);
            }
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
            if (resultStatus.equals("success")) {
                /*无任务出车列表*/
                Map<String, Object> mapData = JsonUtils.jsonToMap(result.get("model").toString());
                // The plate list is filled only while it is empty, so the first successful reply
                // that yields plates sets it for the rest of the fragment's life. A reply with an
                // empty plate list leaves it empty, and the next reply is tried.
                if (!"JIANDU".equals(warnType) && carNoList.isEmpty()) {
                    List<String> carNoDataList = JsonUtils.fromJson((String) mapData.get("carNoList"), new TypeToken<List<String>>() {
                    });
                    carNoList.addAll(carNoDataList);
                }
                List<NoTaskBean> dataList = JsonUtils.fromJson((String) mapData.get("noTaskList"), new TypeToken<List<NoTaskBean>>() {
                });
                refreshLayout.setRefreshing(false);
                if (dataList != null && !dataList.isEmpty()) {
                    // loadType 2 replaces the list with this page and loadType 1 appends it. Any
                    // other value leaves the list unchanged, though the adapter is still notified.
                    if (loadType == 2) {
						noTaskList.clear();
						noTaskList.addAll(dataList);
					} else if (loadType == 1) {
						noTaskList.addAll(dataList);
					}
                    if (noTaskListAdapter != null) {
                        noTaskListAdapter.notifyDataSetChanged();
                    } else {
                        noTaskListAdapter = new NoTaskListAdapter(context, noTaskList);
                        noTaskListAdapter.setListener(this);
                        listView.setAdapter(noTaskListAdapter);
                    }
                    // Any non-empty page turns paging back on, resetting the flag that a failed
                    // append may have cleared.
                    hasMore = true;
                } else {
                    // An empty page under loadType 2 clears the stale rows; under any other
                    // loadType the rows stay and a no-data toast is shown. For example, appending
                    // after 10 rows with an empty reply keeps the 10 rows.
                    if (loadType == 2) {
						noTaskList.clear();
						if (noTaskListAdapter != null) {
							noTaskListAdapter.notifyDataSetChanged();
						}
					} else {
                        showToast(getString(R.string.no_data));
                    }
                }
                // This check runs after either branch. A replace that came back empty therefore
                // shows the empty state, while an empty append on top of existing rows does not.
                if (noTaskList == null || noTaskList.isEmpty()) {
                    showEmptyState(true);
                }
                finishRefresh();
            } else {
                // On a server-reported failure, a non-append load wipes the list and shows the
                // empty state with the server message. A failed append keeps the rows and shows
                // the message only while hasMore is true, then clears it so repeated failing
                // appends stay silent.
                if (loadType != 1) {
					noTaskList.clear();
					if (noTaskListAdapter != null) {
						noTaskListAdapter.notifyDataSetChanged();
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
            e.printStackTrace();
            showToast(getString(R.string.system_error));
            // The exception can come before the success path reaches setRefreshing(false), so the
            // spinner is stopped here explicitly before finishRefresh.
            refreshLayout.setRefreshing(false);
            finishRefresh();
        }
    }

    @Override
    public void onAppealClick(View view, int position) {
        // Outside JIANDU, the full appeal form is opened with the appellant's id card, area and
        // real name from the arguments, plus the row's id, plate and organ number. JIANDU opens
        // the short form with only id, plate and mode. Both are shown under the "custom" fragment
        // tag.
        if (noTaskListAdapter != null) {
            NoTaskBean noTaskBean = noTaskListAdapter.getBean(position);
            if (noTaskBean != null) {
                if (!"JIANDU".equals(warnType)) {
                    AppealDialog.newFullInstance(
                            idCard,
                            areaId,
                            realName,
                            noTaskBean.getId(),
                            noTaskBean.getCarNo(),
                            noTaskBean.getOrganNo(),
                            warnType
                    ).show(getFragmentManager(), "custom");
                } else {
                    AppealDialog.newInstance(noTaskBean.getId(),
                            noTaskBean.getCarNo(),
                            warnType
                    ).show(getFragmentManager(), "custom");
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SupplementEvent supplementEvent) {
        // Any non-null SupplementEvent is delivered on the main thread and reloads the list
        // through the base class's onRefresh.
        if (supplementEvent != null) {
            onRefresh();
        }
    }
}
