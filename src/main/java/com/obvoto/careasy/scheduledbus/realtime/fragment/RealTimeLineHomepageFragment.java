/*
 * Shows the organisation's real-time shift list with pull-to-refresh, an empty view and a
 * no-network retry layout. Once the views are bound, onViewCreated triggers the first load through
 * onRefresh. That call resets the mode, starts the spinner and calls loadData, which checks the
 * network and sends one request with the stored organisation id. The response callback fills the
 * shared beans list, creates the adapter on the first non-empty result, toggles the empty state
 * and stops the indicator that matches loadMode. Tapping a row opens the detail screen for that
 * row's driver task.
 */
package com.obvoto.careasy.scheduledbus.realtime.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.realtime.adapter.RealTimeLineAdapter;
import com.obvoto.careasy.scheduledbus.realtime.bean.RealTimeLineBean;
import com.obvoto.careasy.scheduledbus.realtime.constants.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own listener for the retry button, for row taps and for the pull-to-refresh
 * gesture.
 */
public class RealTimeLineHomepageFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    private TextView emptyText;
    private LinearLayout emptyView;
    private Button netExpButton;
    private LinearLayout netExpLayout;

    //Widgets
    private ExtendedListView busListView;
    private RefreshLayout refreshLayout;

    //Data
    private RealTimeLineAdapter adapter;
    /**
     * Read once in onCreate. If the "organid" preference is missing, it is the empty string, and
     * that string is what gets sent.
     */
    private String organId;
    private int pageIndex = 0;
    /**
     * Decides how a response is merged: 2 replaces the list and 1 appends to it. finishRefreshing
     * uses the same value to choose which indicator to stop.
     */
    private int loadMode = 2; // 2: refresh, 1: load more
    /**
     * In append mode, this lets a server error message show only once. It is set back to true
     * after any successful non-empty load.
     */
    protected boolean errorToastPending = true;
    /**
     * The adapter receives this same list instance, so the callback updates rows with clear/addAll
     * plus notifyDataSetChanged. Assigning a new list here would leave the adapter holding the old
     * one.
     */
    private List<RealTimeLineBean> beans = new ArrayList<>();
    public static RealTimeLineHomepageFragment newInstance() {
        RealTimeLineHomepageFragment fragment = new RealTimeLineHomepageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

        organId = CommonUtils.getSharedPreferences(getContext(), "user_info_car").getString("organid", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.real_time_line_homepage_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);

        // Must come after bindViews, because onRefresh dereferences refreshLayout right away.
        onRefresh();
    }

    private void bindViews(View rootView)
    {
        busListView = (ExtendedListView) rootView.findViewById(R.id.bus_list_view);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refresh_common);
        emptyText = (TextView) rootView.findViewById(R.id.empty_tv);
        emptyView = (LinearLayout)rootView.findViewById(R.id.empty_view);


        netExpButton = (Button) rootView.findViewById(R.id.net_exp_btn);
        netExpLayout = (LinearLayout) rootView.findViewById(R.id.net_exp_layout);

        busListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        refreshLayout.setOnRefreshListener(this);

        netExpButton.setOnClickListener(this);
        netExpButton.setVisibility(View.VISIBLE);

        busListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.net_exp_btn) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        loadMode = 2;
        pageIndex = 0;
        // Clearing the loading flag as well means a refresh that starts during a load-more leaves
        // no stale bottom indicator.
        refreshLayout.setRefreshing(true);
        refreshLayout.setLoading(false);

        loadData();
    }

    /**
     * When the list is empty, refreshLayout is hidden too, so its pull gesture is unavailable
     * until another load reports rows.
     */
    protected void setEmptyState(boolean empty) {
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        busListView.setVisibility(empty ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * Stops only the indicator for the current mode: the top spinner for a refresh, the bottom
     * loader for an append.
     */
    protected void finishRefreshing() {
        if (loadMode == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
        }
    }

    private void loadData() {
        // Without a network only the retry layout is shown, and the spinner started in onRefresh
        // is stopped.
        if (NetworkUtil2.isNetworkAvailable(getContext())) {
            netExpLayout.setVisibility(View.GONE);
            Map<String, Object> service = new HashMap<>();
            service.put("organId", organId);
            service.put("max", "999");
            HttpRequestTask2 getLineTask = new HttpRequestTask2(getContext(), null);
            getLineTask.setRequestMode(2);
            getLineTask.execute(ApiUrls.taskListUrl, service);
            getLineTask.setCallback(new HttpRequestTask2.RequestCallback() {

                @Override
                public void onResponse(Map<String, Object> result, Map<String, String> requestHeaders) {
                    try {
                        // If the "result" or "message" key is missing, toString throws a
                        // NullPointerException. The catch below turns that into the data_exception
                        // message.
                        String resultCode = result.get("result").toString();
                        String message = result.get("message").toString();
                        if (resultCode.equals("success")) {
                            String model = result.get("model").toString();
                            model = model == null ? "" : model;
                            List<RealTimeLineBean> getBeans = JsonUtils.fromJson(model, new TypeToken<List<RealTimeLineBean>>() {
                            });
                            // In refresh mode, an empty page clears the rows shown. In append mode
                            // it keeps the rows and only shows no_data.
                            if (getBeans == null || getBeans.isEmpty()) {
                                if (loadMode == 2) {
                                    beans.clear();
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    showToast(getString(R.string.no_data));
                                }
                            } else {
                                if (loadMode == 2) {
                                    beans.clear();
                                    beans.addAll(getBeans);
                                } else if (loadMode == 1) {
                                    beans.addAll(getBeans);
                                }
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // The adapter is created only on the first non-empty result,
                                    // so earlier empty responses leave the list without an
                                    // adapter.
                                    adapter = new RealTimeLineAdapter(getContext(), beans);
                                    busListView.setAdapter(adapter);
                                }
                                errorToastPending = true;
                            }
                            // Empty state is judged on the whole accumulated list, not on this
                            // page, so an empty append after earlier rows keeps the list visible.
                            if (beans != null && !beans.isEmpty()) {
                                setEmptyState(false);
                            } else {
                                setEmptyState(true);
                            }
                            finishRefreshing();
                        } else {
                            // A refresh that fails clears the rows and always shows the server
                            // message. A failed append keeps the rows and shows the message only
                            // while errorToastPending is true.
                            if (loadMode != 1) {
                                beans.clear();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                setEmptyState(true);
                                CommonUtils.showMessage(getActivity(), message);
                            } else {
                                if (errorToastPending) {
                                    CommonUtils.showMessage(getActivity(), message);
                                    errorToastPending = false;
                                }
                            }
                            finishRefreshing();
                            // Returning here skips the final setRefreshing call; finishRefreshing
                            // has already stopped the indicator.
                            return;
                        }
                    } catch (Exception e) {
                        // Fragment.getString needs an attached fragment, so the message is skipped
                        // if the response arrives after the fragment is detached.
                        if (isAdded()) {
                            CommonUtils.showMessage(getContext(), getString(R.string.data_exception));
                        }
                    }
                    // Reached after a success and after a caught exception, so the top spinner
                    // stops in both paths.
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            });
        } else {
            // With no network, only the retry layout is shown and no request is made. Its button
            // calls onRefresh to try again.
            netExpLayout.setVisibility(View.VISIBLE);
            finishRefreshing();
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //点击班线，跳转到班线详情
        RealTimeLineBean bean = adapter.getItemAt(position);
        // A position with no bean is ignored, so no detail screen opens.
        if(bean == null)
            return;

        boolean isWaitStart = false;
        String status = bean.getStatus();
        // Comparing from the constant side keeps a null status safe; it just leaves isWaitStart
        // false.
        if("WAITSTART".equals(status))
        {
            isWaitStart = true;
        }
        // The driver task id and the waiting flag go to the navigator along with a fixed true.
        ActivityNavigator.getInstance().openCommuteOrderDetail(getContext(),bean.getDriverTaskId(),isWaitStart,true);
    }

}
