/*
 * Shows a paged list of overdue tasks and lets a tap open dispatch for the matching order.
 * loadData checks the network and calls requestTaskList, whose asynchronous reply lands in
 * handleResponse. There the same list JSON is parsed twice: into OverTaskWakeBean rows for
 * display, and into OrderListBean or RentPaicheListBean beans depending on sourceType. The display
 * list and the order list are kept index-aligned so onItemClick can fetch the order at the tapped
 * position, and each page copies serial numbers from task rows onto the order beans. Filter
 * changes update remindDay and remindHour and reload the list.
 */
package com.obvoto.careasy.earlywarning.servicecenterplatform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.OrderListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.R;
import com.obvoto.careasy.earlywarning.servicecenterplatform.DispatchLauncher;
import com.obvoto.careasy.earlywarning.servicecenterplatform.activity.SCCarNoSelectorActivity;
import com.obvoto.careasy.earlywarning.servicecenterplatform.adapter.OverTaskWakeListAdapter;
import com.obvoto.careasy.earlywarning.servicecenterplatform.bean.CarNoBean;
import com.obvoto.careasy.earlywarning.servicecenterplatform.bean.OverTaskWakeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc: 超期任务唤醒
 **/

public class OverDueTaskFragment extends ServiceCenterWarnInfoBaseFragment implements HttpRequestTask2.RequestCallback {
    private static final String TAG = OverDueTaskFragment.class.getSimpleName();

    private OverTaskWakeListAdapter taskAdapter;
    /**
     * Rows shown by the adapter; replaced on loadMode 2 and appended on loadMode 1.
     */
    private List<OverTaskWakeBean> taskList = new ArrayList<>();
    /**
     * Plate list for the selector, filled once from the first successful response and reused
     * afterwards.
     */
    private List<CarNoBean> carNoList = new ArrayList<>();
    /**
     * Order beans parsed from the same list JSON as taskList, so index i here should match row i;
     * used when sourceType is 10. rentPaicheList plays the same role for sourceType 11.
     */
    private List<OrderListBean> orderList = new ArrayList<>();
    private List<RentPaicheListBean> rentPaicheList = new ArrayList<>();
    /**
     * Reminder window in days sent to the server; 15 is both the default and the fallback for
     * unparsable input.
     */
    private int remindDay = 15;
    private String remindHour;
    /**
     * Selects which order list is built and dispatched: 10 for OrderListBean, 11 for
     * RentPaicheListBean.
     */
    private int sourceType = 10;

    public OverDueTaskFragment() {
        simpleName = OverDueTaskFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getInt returns 0 when FromSource is absent, which sets sourceType to 0, so
            // neither order list is built and taps do nothing.
            sourceType = getArguments().getInt("FromSource");
        }
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void onFilterParamsChanged(String remindDay, String remindHour) {
        // A non-numeric or empty value makes parseInt throw and resets remindDay to 15; "7"
        // becomes 7.
        try {
            this.remindDay = Integer.parseInt(remindDay);
        } catch (Exception e) {
            this.remindDay = 15;
        }
        this.remindHour = remindHour;
        reloadList();
    }

    @Override
    public void loadData() {
        setFilterActivated(false);
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            showEmptyState(false);
            emptyView.setVisibility(View.GONE);
            netExpLayout.setVisibility(View.GONE);

            requestTaskList();
        } else {
            // Without network no request is sent and only the network error layout is shown;
            // existing rows stay as they are.
            netExpLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 超期任务信息
     */
    private void requestTaskList() {
        Map<String, String> params = new HashMap<>();
        // Requests a page of 10 starting at pageOffset; the car filter is added only when a plate
        // was picked, and remindHour only when it is non-empty.
        params.put("offset", pageOffset + "");
        params.put("max", "10");
        if (null != selectedCarNo) {
            params.put("carNo", selectedCarNo.getCarNo());
        }
        params.put("remindDay", remindDay + "");
        if (!JsonUtils.isEmpty(remindHour)) {
            params.put("remindHour", remindHour);
        }

        HttpRequestTask2 httpRequestExecute = new HttpRequestTask2(getActivity(), null);
        httpRequestExecute.setRequestType(2);
        // The reply comes back through handleResponse on this fragment.
        httpRequestExecute.setCallback(this);
        httpRequestExecute.execute(ApiUrls.overdueTaskUrl, params);
    }

    @Override
    public void openCarNoSelector() {
        // Passes the cached plate list as JSON plus the current search text; the result returns
        // under request code 10.
        Intent intent = new Intent(context, SCCarNoSelectorActivity.class);
        intent.putExtra("car_no_list", JsonUtils.getGson().toJson(carNoList));
        intent.putExtra("car_no_query", searchText.getText().toString());
        startActivityForResult(intent, 10);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        //用户再次请求网络的时候判断超期任务是否和所选加载的订单一致
        if (sourceType == 10) {
            // Dispatches only if the row at this index still names the same order; a row without
            // an order id, or a stale or shorter order list, silently ignores the click.
            if (position < orderList.size() && taskAdapter.getBean(position).getOrderId() != null && taskAdapter.getBean(position).getOrderId().equals(orderList.get(position).getOrderId())) {
                DispatchLauncher.dispatchOrder(context, orderList.get(position));
            }
        }
        // The two sourceType checks are independent; a value other than 10 or 11 leaves the tap
        // unhandled.
        if (sourceType == 11) {
            if (position < rentPaicheList.size() && taskAdapter.getBean(position).getOrderId() != null && taskAdapter.getBean(position).getOrderId().equals(rentPaicheList.get(position).getOrderId())) {
                DispatchLauncher.dispatchRentOrder(context, rentPaicheList.get(position));
            }
        }
    }

    @Override
    public void handleResponse(Map<String, Object> responseBody, Map<String, String> header) {
        try {
            // The reply may arrive after the fragment is detached, when getActivity and getString
            // can no longer be used, so it is dropped.
            if (!isAdded()) {
                return;
            }

            // A missing result makes equals throw; the catch below then shows the system error
            // toast.
            String result = (String) responseBody.get("result");
            if (result.equals("success")) {
                Map<String, Object> modelMap = JsonUtils.toMap(responseBody.get("model").toString());

                // Plates are loaded only while the cache is empty, so later pages do not duplicate
                // them.
                if (carNoList.isEmpty()) {
                    List<CarNoBean> loadCarNoList = JsonUtils.fromJson((String) modelMap.get("carNoList"), new TypeToken<List<CarNoBean>>() {
                    });
                    if (loadCarNoList != null && !loadCarNoList.isEmpty()) {
                        carNoList.addAll(loadCarNoList);
                    }
                }

                String dataStr = (String) modelMap.get("list");
                TypeToken<List<OverTaskWakeBean>> type = new TypeToken<List<OverTaskWakeBean>>() {
                };
                // Parses the same list JSON as order beans so positions line up with taskList;
                // loadMode 2 replaces the list and any other mode appends.
                if (sourceType == 10) {
                    List<OrderListBean> loadOrderList = JsonUtils.fromJson(dataStr, new TypeToken<List<OrderListBean>>() {
                    });
                    if (loadOrderList != null && !loadOrderList.isEmpty()) {
                        if (loadMode == 2) {
                            orderList.clear();
                            orderList.addAll(loadOrderList);
                        } else {
                            orderList.addAll(loadOrderList);
                        }
                    }
                }
                if (sourceType == 11) {
                    List<RentPaicheListBean> loadRentOrderList = JsonUtils.fromJson(dataStr, new TypeToken<List<RentPaicheListBean>>() {
                    });
                    if (loadRentOrderList != null && !loadRentOrderList.isEmpty()) {
                        if (loadMode == 2) {
                            rentPaicheList.clear();
                            rentPaicheList.addAll(loadRentOrderList);
                        } else {
                            rentPaicheList.addAll(loadRentOrderList);
                        }
                    }
                }

                List<OverTaskWakeBean> loadTaskList = JsonUtils.fromJson(dataStr, type);
                refreshLayout.setRefreshing(false);
                if ((loadTaskList != null && !loadTaskList.isEmpty())) {
                    // For each task with both an order id and an OrderBaseDTO, copies its orderSn
                    // onto the first order bean with the same id, e.g. a task for order A with
                    // serial S sets S on order A. Rows lacking either value are left alone.
                    for (OverTaskWakeBean taskBean : loadTaskList) {
                        if (sourceType == 11 && taskBean.getOrderBaseDTO() != null && taskBean.getOrderId() != null) {
                            for (RentPaicheListBean bean : rentPaicheList) {
                                if (bean.getOrderId().equals(taskBean.getOrderId())) {
                                    bean.setOrderSn(taskBean.getOrderBaseDTO().getOrderSn());
                                    break;
                                }
                            }
                        } else if (sourceType == 10 && taskBean.getOrderBaseDTO() != null && taskBean.getOrderId() != null) {
                            for (OrderListBean bean : orderList) {
                                if (bean.getOrderId().equals(taskBean.getOrderId())) {
                                    bean.setOrderSn(taskBean.getOrderBaseDTO().getOrderSn());
                                    break;
                                }
                            }
                        }
                    }
                    if (loadMode == 2) {
                        taskList.clear();
                        taskList.addAll(loadTaskList);
                    } else if (loadMode == 1) {
                        taskList.addAll(loadTaskList);
                    }
                    // The adapter is built on the first non-empty page and wraps taskList itself,
                    // so later pages only need a notify.
                    if (taskAdapter != null) {
                        taskAdapter.notifyDataSetChanged();
                    } else {
                        taskAdapter = new OverTaskWakeListAdapter(context, taskList);
                        listView.setAdapter(taskAdapter);
                    }
                    // Arms the one-time error message shown if a later append request fails.
                    errorToastPending = true;
                } else {
                    // An empty reply on a fresh load clears all three lists together so they stay
                    // aligned; on a page append it only reports that there is no more data.
                    if (loadMode == 2) {
                        taskList.clear();
                        orderList.clear();
                        rentPaicheList.clear();
                        if (taskAdapter != null) {
                            taskAdapter.notifyDataSetChanged();
                        }
                    } else {
                        showToast(getString(R.string.no_data));
                    }
                }
                // Any outcome that leaves no rows shows the empty state.
                if (null == taskList || taskList.isEmpty()) {
                    showEmptyState(true);
                }
                finishRefresh();
            } else {
                // A failed fresh load empties everything and shows the server message; a failed
                // append shows the message only once, until a successful page re-arms
                // errorToastPending.
                if (loadMode != 1) {
                    taskList.clear();
                    orderList.clear();
                    rentPaicheList.clear();
                    if (taskAdapter != null) {
                        taskAdapter.notifyDataSetChanged();
                    }
                    showEmptyState(true);
                    CommonUtils.showMessage(getActivity(), responseBody.get("message").toString());
                } else if (errorToastPending) {
                    CommonUtils.showMessage(getActivity(), responseBody.get("message").toString());
                    errorToastPending = false;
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
    protected int getFilterType() {
        return 11;
    }
}
