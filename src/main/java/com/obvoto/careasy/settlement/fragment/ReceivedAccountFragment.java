/*
 * Lists collected-balance bills for one organization in pages of 50 rows. newInstance stores the
 * default time range, organization and time type as arguments that onCreate reads back; a sticky
 * SelectFilterEvent can later override the range and filter and trigger a refresh. onRefresh and
 * onLoad set loadMode and offset and both end in loadData, which builds the query, preferring
 * filter values over defaults, and posts it to the order list endpoint. onRequestComplete then
 * replaces or extends billList, the list the adapter displays, and switches to the empty view when
 * it ends up empty.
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

public class ReceivedAccountFragment extends CollectionBaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    /**
     * Null until a filter event arrives; while null, loadData falls back to the argument values.
     */
    private FilterData filterData;

    private String startTime;
    private String endTime;
    private String fromOrganId;

    /**
     * The same list object is handed to the adapter, so it is changed in place and the adapter
     * notified rather than reassigned.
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
     * Arguments, unlike plain fields, are kept by the framework when the fragment is recreated,
     * which is why onCreate reads the values from there.
     */
    public static ReceivedAccountFragment newInstance(String startTime, String endTime, String fromOrganId, String queryTimeType) {
        ReceivedAccountFragment newFragment = new ReceivedAccountFragment();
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
        adapter = new SettlementAccountAdapter(getActivity(), billList, false, 3);
        listView.setAdapter(adapter);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered once the view exists so a sticky filter event can arrive with the views
        // already bound; onRefresh only runs once the fragment is added.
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

        // This tab shows no totals bar or select-all row.
        rlBottomPrice.setVisibility(View.GONE);
        rlChoiceAll.setVisibility(View.GONE);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        emptyView.setOnClickListener(this);
        noNetworkView.setOnClickListener(this);

    }


    /**
     * Requires the views bound by onCreateView; from onRefresh it runs inside the posted runnable
     * on the UI thread.
     */
    public void loadData() {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            setEmptyVisible(false);
            // No bottom bar here, so the list keeps no bottom margin.
            setBottomMargin(DensityUtils.dip2px(getActivity(), 0.0F));
            emptyView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.GONE);

            Map<String, String> param = new HashMap<>();
            // Each time bound prefers a non-empty filter value and otherwise uses the stored
            // default; a filter with only a start time sends that start together with the stored
            // end time.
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

            // A filter's type replaces the argument time type whenever a filter with a type is
            // set.
            if (filterData != null && filterData.getFilterType() != null) {
                param.put("queryTimeType", filterData.getFilterType().getmType());
            } else {
                param.put("queryTimeType", queryTimeType);
            }
            // Sent as text; with max 50, the request after two load-mores asks for offset 100.
            param.put("offset", "" + offset);

            // Fixed query values; the account status is what separates this list from the
            // uncollected one.
            param.put("productType", "SPECIAL_CAR_SERVICE");
            param.put("billType", "GATHERING");
            param.put("invoiceStatus", "ALREADEINVOICE");
            param.put("accountStatus", "COLLECTED_BALANCES");
            param.put("fromOrganId", fromOrganId);

            param.put("max", "50");

            // The response returns through onRequestComplete, registered as the callback before
            // execute.
            HttpRequestTask2 requestTask = new HttpRequestTask2(getActivity(), null);
            requestTask.setRequestType(2);
            requestTask.setCallback(this);
            requestTask.execute(FinanceApi.orderListUrl, param);
        } else {
            // Offline: the placeholder appears and stopLoadingAfterFailure ends the spinners and
            // undoes a load-more's offset step.
            noNetworkView.setVisibility(View.VISIBLE);
            stopLoadingAfterFailure();
        }
    }

    @Override
    public void onRefresh() {
        // Mode and offset are set before posting, so the later loadData reads a full refresh from
        // offset 0.
        loadMode = 2;
        offset = 0;
        // The Thread is never started; post calls its run on the view's UI thread once work queued
        // ahead of it is done.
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
        // Offset advances before the request; a failed page load rolls it back, so the next
        // load asks for that page again.
        loadMode = 1;
        offset += 50;
        loadData();
    }

    @Override
    public void onClick(View v) {
        // Both placeholders retry with a full refresh.
        int id = v.getId();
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
                // Only a result of exactly "success" passes; any other or null result shows the
                // server message.
                if ("success".equals((String) value.get("result"))) {
                    // A missing model value throws here and lands in the catch, which shows the
                    // system error; a null map from parsing becomes a map whose list is an empty
                    // string.
                    Map<String, String> model = JsonUtils.parseJsonToMap(value.get("model").toString());
                    if (model == null) {
                        model = new HashMap<>();
                        model.put("list", "");
                    }
                    List<CoustomerBillBean> driverTimeListBeans = JsonUtils.fromJson(model.get("list").toString(), new TypeToken<List<CoustomerBillBean>>() {
                    });

                    refreshLayout.setRefreshing(false);

                    // An empty page clears the list on refresh; on load-more the loaded rows stay
                    // and only a no-data toast appears.
                    if (driverTimeListBeans == null || driverTimeListBeans.size() == 0) {
                        if (loadMode == 2) {
                            billList.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            showToast(getString(R.string.no_data));
                        }
                    } else {
                        if (loadMode == 2) {
                            billList.clear();
                            billList.addAll(driverTimeListBeans);
                        } else if (loadMode == 1) {
                            billList.addAll(driverTimeListBeans);
                        }
                        // The adapter is notified when rows arrived; the cleared-on-refresh
                        // case notifies it above and setEmptyVisible also hides the list.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // Reached on every success path, so a refresh that returned nothing ends on
                    // the empty placeholder.
                    if (billList == null || billList.size() == 0) {
                        setEmptyVisible(true);
                    }

                    // Stops whichever indicator matches the request's mode.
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
            // Any exception, including a parse failure, ends the same way as a server error.
            showToast(getString(R.string.system_error));
            stopLoadingAfterFailure();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters and then clears every sticky event on the default bus, not only filter
        // events.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
    }
}
