/*
 * Lists uncollected-balance bills for one organization in pages of 50 and shows the sum of their
 * order fees in a bottom bar. Defaults arrive as arguments through newInstance and onCreate, and a
 * sticky SelectFilterEvent can override the range and filter and start a refresh. onRefresh and
 * onLoad set loadMode and offset and both call loadData, which queries the order list endpoint.
 * onRequestComplete updates billList, shared with the adapter, and updateTotalPrice redraws the
 * list and recomputes the total from every loaded row.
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
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.settlement.R;
import com.obvoto.careasy.settlement.adapter.SettlementAccountAdapter;
import com.obvoto.careasy.settlement.finance.api.FinanceApi;
import com.obvoto.careasy.settlement.bean.CoustomerBillBean;
import com.obvoto.careasy.settlement.bean.SelectFilterEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ToBeCollectedFragment extends CollectionBaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    /**
     * Stays null until a filter event arrives, and loadData then uses the argument defaults.
     */
    private FilterData filterData;

    private String startTime;
    private String endTime;
    private String fromOrganId;

    /**
     * Shared with the adapter and summed by updateTotalPrice, so it is only modified in place.
     */
    private List<CoustomerBillBean> billList = new ArrayList<>();

    private SettlementAccountAdapter adapter;

    private String queryTimeType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            startTime = getArguments().getString("startTime");
            endTime = getArguments().getString("endTime");
            fromOrganId = getArguments().getString("fromOrganId");
            queryTimeType = getArguments().getString("queryTimeType");
        }
    }

    /**
     * Values go into arguments so onCreate can read them back, also after the framework recreates
     * the fragment.
     */
    public static ToBeCollectedFragment newInstance(String startTime, String endTime, String fromOrganId, String queryTimeType) {
        ToBeCollectedFragment newFragment = new ToBeCollectedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        bundle.putString("fromOrganId", fromOrganId);
        bundle.putString("queryTimeType", queryTimeType);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        initListeners();
        initAdapter();
    }

    private void initAdapter() {
        // The value 2 here, versus 3 in the collected tab, is passed to the adapter as is.
        adapter = new SettlementAccountAdapter(getActivity(), billList, false, 2);
        listView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(SelectFilterEvent event) {
        if (event != null) {
            filterData = event.getFilterData();
            startTime = event.getDefaultStartTime();
            endTime = event.getDefaultEndTime();
            if (isAdded() && filterData != null) {
                onRefresh();
            }
        }
    }

    private void initListeners() {

        // The bottom totals bar is shown from the start; the select-all row is not used in this
        // tab.
        rlBottomPrice.setVisibility(View.VISIBLE);
        rlChoiceAll.setVisibility(View.GONE);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        emptyView.setOnClickListener(this);
        noNetworkView.setOnClickListener(this);
    }


    public void loadData() {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            setEmptyVisible(false);
            // 48dp converted to pixels leaves room under the list for the bottom bar.
            setBottomMargin(DensityUtils.dip2px(getActivity(), 48.0F));
            emptyView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.GONE);

            Map<String, String> param = new HashMap<>();
            // Non-empty filter times win over the stored defaults, each bound on its own.
            if (filterData != null && !JsonUtils.isEmpty(filterData.getStartTime())) {
                param.put("startTime", filterData.getStartTime());
            } else {
                param.put("startTime", startTime);
            }

            if (filterData != null && !JsonUtils.isEmpty(filterData.getEndTime())) {
                param.put("endTime", filterData.getEndTime());
            } else {
                param.put("endTime", endTime);
            }

            // The filter's type, when present, decides the time type sent.
            if (filterData != null && filterData.getFilterType() != null) {
                param.put("queryTimeType", filterData.getFilterType().getmType());
            } else {
                param.put("queryTimeType", queryTimeType);
            }
            // Offset goes out as text alongside max 50; one load-more after a refresh sends offset
            // 50.
            param.put("offset", "" + offset);

            param.put("productType", "SPECIAL_CAR_SERVICE");
            param.put("billType", "GATHERING");
            param.put("invoiceStatus", "ALREADEINVOICE");
            // Only this status differs from the collected tab's query.
            param.put("accountStatus", "UNCOLLECTED_BALANCES");
            param.put("fromOrganId", fromOrganId);

            param.put("max", "50");

            // The result comes back through onRequestComplete on this fragment.
            HttpRequestTask2 requestTask = new HttpRequestTask2(getActivity(), null);
            requestTask.setRequestType(2);
            requestTask.setCallback(this);
            requestTask.execute(FinanceApi.orderListUrl, param);
        } else {
            // No connection: placeholder shown, spinners stopped and any load-more step taken
            // back.
            noNetworkView.setVisibility(View.VISIBLE);
            stopLoadingAfterFailure();
        }
    }

    @Override
    public void onRefresh() {
        // Mode and offset are reset before posting so the queued loadData sees a fresh first page.
        loadMode = 2;
        offset = 0;
        // Only run is used; post executes it on the UI thread and no thread is started.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadData();
            }
        }));
    }

    @Override
    public void onLoad() {
        loadMode = 1;
        // Offset advances before the request; a failed page load rolls it back.
        offset += 50;
        loadData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Either placeholder retries as a full refresh.
        if (id == R.id.empty_view) {
            onRefresh();
        } else if (id == R.id.no_network_view) {
            onRefresh();
        }
    }

    @Override
    public void onRequestComplete(Map<String, Object> value, Map<String, String> header) {
        try {
            if (isAdded()) {
                if ("success".equals((String) value.get("result"))) {
                    // A missing model value throws and ends in the catch; a null parsed map is
                    // treated as an empty list string.
                    Map<String, String> model = JsonUtils.parseJsonToMap(value.get("model").toString());
                    if (model == null) {
                        model = new HashMap<>();
                        model.put("list", "");
                    }
                    List<CoustomerBillBean> driverTimeListBeans = JsonUtils.fromJson(model.get("list").toString(), new TypeToken<List<CoustomerBillBean>>() {
                    });

                    refreshLayout.setRefreshing(false);

                    if (driverTimeListBeans == null || driverTimeListBeans.size() == 0) {
                        // A refresh with no rows empties the list; updateTotalPrice then redraws
                        // it and the sum becomes zero.
                        if (loadMode == 2) {
                            billList.clear();
                            updateTotalPrice();
                        } else {
                            // A load-more with no rows keeps the loaded list and total, with only
                            // a toast.
                            showToast(getString(R.string.no_data));
                        }
                    } else {
                        if (loadMode == 2) {
                            billList.clear();
                            billList.addAll(driverTimeListBeans);
                        } else if (loadMode == 1) {
                            billList.addAll(driverTimeListBeans);
                        }
                        // The total covers every loaded row, not just this page: 50 rows after a
                        // refresh plus 20 from a load-more are summed as 70.
                        updateTotalPrice();
                        rlBottomPrice.setVisibility(View.VISIBLE);
                    }

                    // Empty list: placeholder shown, total text reset, bar hidden and the 48dp
                    // margin dropped so no gap stays below.
                    if (billList == null || billList.size() == 0) {
                        setEmptyVisible(true);
                        tvTotalPrice.setText("0.00");
                        rlBottomPrice.setVisibility(View.GONE);
                        setBottomMargin(0);
                    }

                    // Stops the indicator that matches the request's mode.
                    if (loadMode == 2) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (loadMode == 1) {
                        refreshLayout.setLoading(false);
                    }
                } else {
                    showToast((String) value.get("message"));
                    stopLoadingAfterFailure();
                }
            }
        } catch (Exception e) {
            // Any exception, such as a parse failure, is reported like a failed request.
            showToast(getString(R.string.system_error));
            stopLoadingAfterFailure();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every sticky event on the default bus, not only filter events, after
        // unregistering.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * 刷新列表并汇总所有订单金额*/
    private void updateTotalPrice() {
        // The list is redrawn before summing, so the rows and the total change in the same call.
        Double totalPrice = 0.00;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Sums orderFee over all rows, skipping null rows and rows whose fee text
        // JsonUtils.isEmpty rejects; fees 12.5 and 30.0 give 42.5.
        int len = billList.size();
        for (int i = 0; i < len; i++) {
            CoustomerBillBean bill = billList.get(i);
            if (bill == null || JsonUtils.isEmpty(String.valueOf(bill.getOrderFee()))) {
                continue;
            }
            totalPrice = totalPrice + bill.getOrderFee();
        }
        // DecimalUtils.formatMoney decides the format of the shown text.
        tvTotalPrice.setText(DecimalUtils.formatMoney(totalPrice));
    }
}
