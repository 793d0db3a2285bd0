/*
 * Lists SPECIAL_CAR_SERVICE bills of type GATHERING whose finance status is UNSENT, SENT or
 * REFUSED for one organisation, and submits the selected ones. Arguments from newInstance supply
 * the default time range, organisation, query type and online mode, and a sticky SelectFilterEvent
 * can replace the filter and defaults and trigger a reload. onRefresh and onLoadMore set the
 * inherited loadMode and offset before loadBills sends a page request. onResponse then uses
 * loadMode to replace or extend bills, a list the adapter shares. Pressing next collects the
 * selected, shown rows and posts them to one of two URLs chosen by onlineType; on success the list
 * reloads and a CoustomerSendDataEvent is broadcast.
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
 * @Description 待客户确认Tab
 */
public class ToBeConfirmedFragment extends CollectionBaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, HttpRequestTask.RequestCallback, RefreshLayout.OnLoadListener {

    /**
     * The adapter holds this same list object; onResponse clears and refills it, and
     * collectSelected reads the isSelect and isShow flags of its items.
     */
    private List<CoustomerBillBean> bills = new ArrayList<>();
    private SettlementAccountAdapter adapter;
    private String fromOrganId;
    /**
     * Fallback query time type, sent only while filterData has no filter type.
     */
    private String queryTimeType;
    /**
     * Only the exact value "ONLINE" routes submissions to sendCustomerUrl; any other value, null
     * included, uses confirmFinanceUseCarUrl.
     */
    private String onlineType;
    /**
     * Latest filter from SelectFilterEvent; in loadBills its non-empty fields win over the
     * defaults, one field at a time.
     */
    private FilterData filterData;

    /**
     * Seeded from the arguments, but every SelectFilterEvent overwrites both defaults with
     * whatever it carries, null included.
     */
    private String defaultStartTime;
    private String defaultEndTime;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all five fields stay null until an event supplies the times.
        if (getArguments() != null) {
            defaultStartTime = getArguments().getString("startTime");
            defaultEndTime = getArguments().getString("endTime");
            fromOrganId = getArguments().getString("fromOrganId");
            queryTimeType = getArguments().getString("queryTimeType");
            onlineType = getArguments().getString("onlineType");
        }
    }

    /**
     * The keys written here must match those onCreate reads; arguments are kept by the framework
     * when it recreates the fragment.
     */
    public static ToBeConfirmedFragment newInstance(String startTime, String endTime, String fromOrganId, String queryTimeType, String onlineType) {
        ToBeConfirmedFragment fragment = new ToBeConfirmedFragment();
        Bundle args = new Bundle();
        args.putString("startTime", startTime);
        args.putString("endTime", endTime);
        args.putString("fromOrganId", fromOrganId);
        args.putString("queryTimeType", queryTimeType);
        args.putString("onlineType", onlineType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        // onStart runs on every return to the foreground, so listeners are rebound and a fresh
        // adapter is built each time over the same bills list, which keeps its rows.
        super.onStart();
        bindListeners();
        setupAdapter();
    }

    /**
     * Builds the adapter in mode 0 over the shared list, also handing it the select-all image, and
     * routes its summary callbacks to the bottom bar.
     */
    private void setupAdapter() {
        //0代表待客户确认，1代表待客户开票
        adapter = new SettlementAccountAdapter(getActivity(), bills, true, 0, ivSelectorAll);
        listView.setAdapter(adapter);
        adapter.setListener(new TimeRangeListener() {
            @Override
            public void onTimeRangeSelected(String mainCount, String mainMoney, String mainMile) {
                // Count, money and mileage arrive as strings and are parsed here; a non-numeric
                // value throws NumberFormatException. Example: ("3", "120.5", "45") shows 3 plus
                // the pen suffix and enables next because 3 > 0, while a count of "0" disables it.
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

        // If the adapter supplies no click listener, the select-all image keeps whatever listener
        // it had.
        if (adapter.getClickListener() != null) {
            ivSelectorAll.setOnClickListener(adapter.getClickListener());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration happens here, once the views are bound, and unregistration in onDestroy,
        // so events can arrive while the fragment has no view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // onCreateView runs again when the view is rebuilt while the instance survives, and
        // EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * Because the subscription is sticky, the last posted SelectFilterEvent is delivered as soon
     * as register runs. A filter chosen before this tab existed therefore still applies.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(SelectFilterEvent event) {
        if (event != null) {
            filterData = event.getFilterData();
            defaultStartTime = event.getDefaultStartTime();
            defaultEndTime = event.getDefaultEndTime();
            // The defaults are stored even when filterData is null, but only a non-null filter
            // starts a reload, and only while the fragment is added.
            if (isAdded() && filterData != null) {
                onRefresh();
            }
        }
    }


    /**
     * Runs from onStart before setupAdapter. It sends pull-to-refresh and the load footer to
     * onRefresh and onLoadMore, and clicks on the empty view, the no-network view and the next
     * button to onClick.
     */
    private void bindListeners() {
        rlBottomPrice.setVisibility(View.GONE);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        emptyView.setOnClickListener(this);
        noNetworkView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * 加载数据的方法，一定要isAdded()后才可用
     */
    public void loadBills() {
        // When offline, no request is sent and only the no-network view is shown. The refresh
        // indicator started by onRefresh is cleared on this path.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            setEmptyVisible(false);
            // 显示底部布局
            rlChoiceAll.setVisibility(View.VISIBLE);
            setBottomMargin(DensityUtils.dpToPx(getActivity(), 95.0F));
            emptyView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.GONE);
            // Example: a filter holding only a start time sends that start time together with
            // defaultEndTime.
            Map<String, String> params = new HashMap<>();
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
                // A filter type supplies its query-type code through getmType; without one the
                // argument value is sent.
                params.put("queryTimeType", filterData.getFilterType().getmType());
            } else {
                params.put("queryTimeType", queryTimeType);
            }
            // Paging is by offset. The first page uses offset 0, and after two onLoadMore calls
            // offset is 100, so the next 50 rows from there are requested.
            params.put("offset", offset + "");
            //业务类型
            params.put("productType", "SPECIAL_CAR_SERVICE");
            //账单类型
            params.put("billType", "GATHERING");
            //申请状态
            params.put("financeStatusListJson", "[\"UNSENT\",\"SENT\",\"REFUSED\"]");
            params.put("fromOrganId", fromOrganId);
            // Must equal the step in onLoadMore; if the two differ, pages skip or repeat rows.
            params.put("max", "50");
            // The reply reaches this fragment's onResponse, because the fragment registers itself
            // as the callback.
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
        // Mode 2 makes onResponse replace the list; resetting offset fetches the first page again.
        loadMode = 2;
        offset = 0;
        // The Thread object is never started. The view's queue calls its run method, which runs
        // the inner Runnable on the main thread, so the spinner shows before the request.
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
        // Both the empty view and the no-network view retry with a full refresh.
        int i = v.getId();
        if (i == R.id.empty_view) {
            onRefresh();

        } else if (i == R.id.no_network_view) {
            onRefresh();

        } else if (i == R.id.tv_next) {
            collectSelected();

        }

    }

    /**
     * 收集选中订单信息
     */
    private void collectSelected() {
        // Only rows that are both selected and shown are taken, in list order, with each order id
        // passed through nullToEmpty.
        List<String> usecarOrderIds = new ArrayList<>();
        int size = bills.size();
        for (int i = 0; i < size; i++) {
            CoustomerBillBean temp = bills.get(i);
            boolean isSelect = temp.isSelect();
            boolean isShow = temp.isShow();
            if (isSelect && isShow) {
                usecarOrderIds.add(StringDisplayUtil.nullToEmpty(temp.getFinanceUsecarOrderId()));
            }
        }

        // Called even when no row qualifies, in which case an empty JSON array is sent.
        submitSelected(usecarOrderIds);
    }

    private void submitSelected(List<String> usecarOrderIds) {
        Map<String, String> params = new HashMap<>(2);
        params.put("fromOrganId", fromOrganId);
        params.put("useCarOrderIdJson", JsonUtils.toJson(usecarOrderIds));
        HttpRequestTask task = new HttpRequestTask(getActivity(), null);
        task.setType(0);
        // Uses its own callback, so the submission reply does not reach the list-page handling in
        // onResponse.
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> response, Map<String, String> headerMap) {
                try {
                    String result = (String) response.get("result");
                    String message = (String) response.get("message");
                    // On success the list reloads from offset 0, and the posted event makes
                    // subscribers such as ToBeInvoicedFragment refresh too.
                    if ("success".equals(result)) {
                        onRefresh();
                        EventBus.getDefault().post(new CoustomerSendDataEvent());
                    }
                    // The server message is toasted whatever the result.
                    showToast(StringDisplayUtil.nullToEmpty(message));

                } catch (Exception e) {
                    // A failed cast or any other exception ends in the generic system-error toast.
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));

                }

            }

        });
        // The literal comes first, so a null onlineType falls through to the confirm URL without
        // throwing.
        if ("ONLINE".equals(onlineType)) {
            task.execute(FinanceApi.sendCustomerUrl, params);

        } else {
            task.execute(FinanceApi.confirmFinanceUseCarUrl, params);
        }

    }

    @Override
    public void onResponse(Map<String, Object> response, Map<String, String> headerMap) {
        try {
            // Replies that arrive after the fragment is detached are ignored entirely, loading
            // indicators included.
            if (isAdded()) {
                String result = (String) response.get("result");
                if ("success".equals(result)) {
                    // If the "model" key is missing, the call throws and the catch block stops
                    // loading and shows the system-error toast. A null parse result becomes a map
                    // whose list is an empty string.
                    Map<String, Object> model = JsonUtils.parseMap(response.get("model").toString());
                    if (model == null) {
                        model = new HashMap<>();
                        model.put("list", "");
                    }
                    List<CoustomerBillBean> temp = JsonUtils.fromJson(model.get("list").toString(),
                            new TypeToken<List<CoustomerBillBean>>() {
                            });

                    // This stops the spinner for every successful page; the per-mode calls further
                    // down also stop the load footer.
                    refreshLayout.setRefreshing(false);
                    // For an empty page, a refresh clears the rows, while a load-more keeps them
                    // and only toasts no_data.
                    if (temp == null || temp.size() == 0) {
                        if (loadMode == 2) {
                            bills.clear();
                            refreshAdapter();
                        } else {
                            showToast(getString(R.string.no_data));
                        }
                    } else {
                        // Example: with 50 rows shown, a load-more returning 20 leaves 70 rows,
                        // while a refresh returning 20 leaves 20.
                        if (loadMode == 2) {
                            bills.clear();
                            bills.addAll(temp);
                        } else if (loadMode == 1) {
                            bills.addAll(temp);
                        }
                        refreshAdapter();
                    }
                    // This undoes the layout loadBills set up: the empty view shows, the
                    // choose-all bar hides and the 95dp bottom margin drops to 0.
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
     * The same list instance is handed back to the adapter before it is notified.
     */
    private void refreshAdapter() {
        adapter.setBills(bills);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This clears every sticky event on the default bus, not just SelectFilterEvent, so later
        // registrations in either tab receive no earlier filter.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
    }
}
