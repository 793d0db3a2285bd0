/*
 * Lists SPECIAL_CAR_SERVICE bills of type GATHERING with invoiceStatus NOTINVOICE for one
 * organisation and passes the selected ones to ApplyInvoiceActivity. Compared with the
 * confirmation tab, the arguments add applyOrganName and drop onlineType. onRefresh or onLoadMore
 * set loadMode and offset, loadBills builds the request, and onResponse replaces or extends rows
 * in the list shared with the adapter. Besides the sticky SelectFilterEvent, it also reloads on
 * CoustomerSendDataEvent, which ToBeConfirmedFragment posts after a successful submission.
 */
package com.obvoto.careasy.settlement.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.bean.FilterData;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.settlement.R;
import com.obvoto.careasy.settlement.activity.ApplyInvoiceActivity;
import com.obvoto.careasy.settlement.adapter.SettlementAccountAdapter;
import com.obvoto.careasy.settlement.finance.api.FinanceApi;
import com.obvoto.careasy.settlement.bean.CoustomerBillBean;
import com.obvoto.careasy.settlement.bean.CoustomerSendDataEvent;
import com.obvoto.careasy.settlement.bean.SelectFilterEvent;
import com.obvoto.careasy.settlement.utils.TimeRangeListener;
import com.obvoto.careasy.settlement.utils.BillSelectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 待客户开票列表
 */
public class ToBeInvoicedFragment extends CollectionBaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, HttpRequestTask.RequestCallback, RefreshLayout.OnLoadListener {
    /**
     * Seeded from the arguments and overwritten by each SelectFilterEvent, null values included.
     */
    private String defaultStartTime;
    private String defaultEndTime;
    /**
     * Latest filter; in loadBills its non-empty fields override the defaults one field at a time.
     */
    private FilterData filterData;

    /**
     * The adapter holds this same list object, which onResponse rewrites in place.
     */
    private List<CoustomerBillBean> bills = new ArrayList<>();
    private SettlementAccountAdapter adapter;
    private String fromOrganId;
    private String queryTimeType;
    /**
     * Forwarded only to ApplyInvoiceActivity with the selected ids; it is never part of the list
     * request.
     */
    private String applyOrganName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays null until an event supplies the times.
        if (getArguments() != null) {
            defaultStartTime = getArguments().getString("startTime");
            defaultEndTime = getArguments().getString("endTime");
            fromOrganId = getArguments().getString("fromOrganId");
            applyOrganName = getArguments().getString("applyOrganName");
            queryTimeType = getArguments().getString("queryTimeType");
        }
    }

    /**
     * The keys must match those onCreate reads; arguments survive recreation of the fragment.
     */
    public static ToBeInvoicedFragment newInstance(String startTime, String endTime, String fromOrganId, String applyOrganName, String queryTimeType) {
        ToBeInvoicedFragment fragment = new ToBeInvoicedFragment();
        Bundle args = new Bundle();
        args.putString("startTime", startTime);
        args.putString("endTime", endTime);
        args.putString("fromOrganId", fromOrganId);
        args.putString("applyOrganName", applyOrganName);
        args.putString("queryTimeType", queryTimeType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        // Each onStart rebinds listeners and builds a new adapter over the same bills list.
        super.onStart();
        bindListeners();
        setupAdapter();

    }

    /**
     * Builds the adapter in mode 1 and passes the select-all image along with the shared list.
     */
    private void setupAdapter() {
        //0代表待客户确认，1代表待客户开票
        adapter = new SettlementAccountAdapter(getActivity(), bills, true, 1, ivSelectorAll);
        listView.setAdapter(adapter);
        adapter.setListener(new TimeRangeListener() {
            @Override
            public void onTimeRangeSelected(String mainCount, String mainMoney, String mainMile) {
                // The strings are parsed with valueOf, so a non-numeric value throws. Example: a
                // count of "2" enables next and "0" disables it.
                tvMile.setText(DecimalUtils.format(Double.valueOf(mainMile)) + "km");
                tvOrderNum.setText(mainCount + getResources().getString(R.string.pen));
                tvPrice.setText(DecimalUtils.format(Double.valueOf(mainMoney)));
                if (Integer.valueOf(mainCount) > 0) {
                    nextButton.setThisClickable(true);
                } else {
                    nextButton.setThisClickable(false);
                }
            }

            @Override
            public void onTimeTypeChanged(boolean isSelect) {
                BillSelectionUtils.setCheckboxImage(isSelect, ivSelectorAll);

            }
        });

        // The select-all listener is set only when the adapter returns one.
        if (adapter.getClickListener() != null) {
            ivSelectorAll.setOnClickListener(adapter.getClickListener());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered once the view is bound and unregistered in onDestroy, so events may arrive
        // while no view exists.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The view can be rebuilt while the instance lives on, and EventBus throws on a second
        // register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * As a sticky subscriber it receives the last posted filter at registration, so a filter
     * picked earlier applies to the first load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(SelectFilterEvent event) {
        if (event != null) {
            filterData = event.getFilterData();
            defaultStartTime = event.getDefaultStartTime();
            defaultEndTime = event.getDefaultEndTime();
            // Only a non-null filter on an added fragment reloads, though the default times are
            // stored in every case.
            if (isAdded() && filterData != null) {
                onRefresh();

            }
        }
    }

    /**
     * This subscription is not sticky, so a submission made while this tab is unregistered is not
     * replayed to it later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(CoustomerSendDataEvent event) {
        if (event != null && isAdded()) {
            onRefresh();

        }
    }

    /**
     * Also relabels the next button as apply_invoice before routing its clicks to onClick.
     */
    private void bindListeners() {
        rlBottomPrice.setVisibility(View.GONE);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        emptyView.setOnClickListener(this);
        noNetworkView.setOnClickListener(this);
        nextButton.setText(getResources().getString(R.string.apply_invoice));
        nextButton.setOnClickListener(this);
    }

    public void loadBills() {
        // When offline, only the no-network view is shown and no request is sent; the spinner or
        // load footer is stopped.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            setEmptyVisible(false);
            // 显示底部布局
            rlChoiceAll.setVisibility(View.VISIBLE);
            setBottomMargin(DensityUtils.dpToPx(getActivity(), 95.0F));
            emptyView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.GONE);
            // Exactly nine entries go in, matching the capacity hint.
            Map<String, String> params = new HashMap<>(9);
            //开始时间
            if (filterData != null && !JsonUtils.isEmpty(filterData.getStartTime())) {
                params.put("startTime", filterData.getStartTime());
            } else {
                params.put("startTime", defaultStartTime);
            }
            //结束时间
            if (filterData != null && !JsonUtils.isEmpty(filterData.getEndTime())) {
                params.put("endTime", filterData.getEndTime());
            } else {
                params.put("endTime", defaultEndTime);
            }
            //查询类型
            if (filterData != null && filterData.getFilterType() != null) {
                params.put("queryTimeType", filterData.getFilterType().getmType());
            } else {
                params.put("queryTimeType", queryTimeType);
            }
            // Offset-based paging: after three onLoadMore calls the offset is 150, so rows are
            // requested from 150.
            params.put("offset", offset + "");
            //业务类型
            params.put("productType", "SPECIAL_CAR_SERVICE");
            //账单类型
            params.put("billType", "GATHERING");
            //发票状态
            params.put("invoiceStatus", "NOTINVOICE");
            params.put("fromOrganId", fromOrganId);
            // Must equal the step in onLoadMore, or pages skip or repeat rows.
            params.put("max", "50");
            HttpRequestTask task = new HttpRequestTask(getActivity(), null);
            task.setType(2);
            task.setCallback(this);
            task.execute(FinanceApi.orderListUrl, params);
        } else {
            noNetworkView.setVisibility(View.VISIBLE);
            stopLoadingAfterFailure();
        }
    }

    @Override
    public void onRefresh() {
        loadMode = 2;
        offset = 0;
        // The Thread is never started; the view's queue runs the inner Runnable on the main
        // thread, showing the spinner, and then loadBills is called.
        refreshLayout.post(new Thread(new Runnable() {
            public void run() {
                refreshLayout.setRefreshing(true);
                loadBills();
            }
        }));
    }

    @Override
    public void onLoadMore() {
        loadMode = 1;
        // offset advances by 50 before the request is sent.
        offset += 50;
        loadBills();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.empty_view) {
            onRefresh();

        } else if (i == R.id.no_network_view) {
            onRefresh();

        } else if (i == R.id.tv_next) {
            // Opens the invoice screen directly; no request is sent from this tab.
            gotoApplyInvoice();

        }

    }

    /**
     * 前往申请发票
     */
    private void gotoApplyInvoice() {
        List<String> usecarOrderIds = new ArrayList<>();
        int size = bills.size();
        // Collects ids of rows that are both selected and shown, in list order, each passed
        // through nullToEmpty.
        for (int i = 0; i < size; i++) {
            CoustomerBillBean temp = bills.get(i);
            boolean isSelect = temp.isSelect();
            boolean isShow = temp.isShow();
            if (isSelect && isShow) {
                usecarOrderIds.add(StringDisplayUtil.nullToEmpty(temp.getFinanceUsecarOrderId()));
            }
        }

        // Launches even with an empty id list; nothing here reloads this list afterwards.
        ApplyInvoiceActivity.launch(getActivity(), usecarOrderIds, fromOrganId,applyOrganName);
    }

    @Override
    public void onResponse(Map<String, Object> response, Map<String, String> headerMap) {
        try {
            // Replies that arrive after detachment are dropped, indicators included.
            if (isAdded()) {
                String result = (String) response.get("result");
                if ("success".equals(result)) {
                    // If "model" is missing, the call throws and the catch shows the system-error
                    // toast. A null parse becomes a map whose list is an empty string.
                    Map<String, Object> model = JsonUtils.parseMap(response.get("model").toString());
                    if (model == null) {
                        model = new HashMap<>();
                        model.put("list", "");
                    }
                    List<CoustomerBillBean> temp = JsonUtils.fromJson(model.get("list").toString(),
                            new TypeToken<List<CoustomerBillBean>>() {
                            });

                    refreshLayout.setRefreshing(false);
                    // For an empty page, a refresh clears the rows, while a load-more keeps them
                    // and toasts no_data.
                    if (temp == null || temp.size() == 0) {
                        if (loadMode == 2) {
                            bills.clear();
                            refreshAdapter();
                        } else {
                            showToast(getString(R.string.no_data));
                        }
                    } else {
                        // Example: 100 rows plus a load-more of 50 gives 150; a refresh returning
                        // 50 gives 50.
                        if (loadMode == 2) {
                            bills.clear();
                            bills.addAll(temp);
                        } else if (loadMode == 1) {
                            bills.addAll(temp);
                        }
                        refreshAdapter();
                    }
                    // With no rows, the empty view shows, the choose-all bar hides and the bottom
                    // margin drops from 95dp to 0.
                    if (bills == null || bills.size() == 0) {
                        // 如果没有数据
                        setEmptyVisible(true);
                        rlChoiceAll.setVisibility(View.GONE);
                        // 设置底部间隔
                        setBottomMargin(0);
                    }
                    if (loadMode == 2) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (loadMode == 1) {
                        refreshLayout.setLoading(false);
                    }
                } else {
                    // When result is not "success", loading stops and the server message is
                    // toasted.
                    stopLoadingAfterFailure();
                    showToast((String) response.get("message"));
                }
            }

        } catch (Exception e) {
            stopLoadingAfterFailure();
            showToast(getString(R.string.system_error));
        }
    }

    /**
     * Hands the adapter the same list instance, then notifies it.
     */
    private void refreshAdapter() {
        adapter.setBills(bills);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every sticky event from the default bus, so neither tab gets an earlier filter
        // on its next registration.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
    }
}
