/*
 * Shows an organisation's bus lines as a paged list, filtered by a strip of line-status labels.
 * When the view is created, loadLabels fetches the labels, puts an "all lines" entry first, builds
 * the strip and calls onRefresh. Picking a label changes lineStatus and refreshes again. onRefresh
 * and onLoadMore set the shared loadType and offset fields and then call loadBusInfos. Its
 * callback reads those same fields to decide whether to replace or append rows and which indicator
 * to stop.
 */
package com.obvoto.careasy.scheduledbus.management.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.management.api.BusApiUrls;
import com.obvoto.careasy.scheduledbus.management.adapter.BusInfoListAdapter;
import com.obvoto.careasy.scheduledbus.management.adapter.LabelListAdapter;
import com.obvoto.careasy.scheduledbus.management.util.BusLabelCache;
import com.obvoto.careasy.scheduledbus.management.bean.BusInfoBean;
import com.obvoto.careasy.scheduledbus.management.bean.BusLabelStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusManagementMainFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    public static BusManagementMainFragment newInstance() {
        return new BusManagementMainFragment();
    }

    private ExtendedListView listView;
    private RefreshLayout refreshLayout;
    private TextView emptyText;
    private LinearLayout emptyView;
    private Button netExpButton;
    private LinearLayout netExpLayout;
    private RecyclerView tabRecycler;

    private LabelListAdapter labelAdapter;

    private BusInfoListAdapter busInfoAdapter;

    /**
     * Read once in onCreate, with an empty string when the preference is missing, and sent as
     * organId with every list request.
     */
    private String organId;

    /**
     * After a non-empty label response, index 0 is the added entry with an empty name. Positions
     * here match the label adapter positions that onItemClick receives.
     */
    private List<BusLabelStatus> labels = new ArrayList<>();
    /**
     * Start index of the requested page. It is reset to 0 by onRefresh and grows by 10 per
     * onLoadMore, matching max=10. Example: after two load-mores the request asks for offset 20,
     * so rows 20 to 29.
     */
    private int offset = 0;

    /**
     * Also read by the list callback and finishRefreshing, so it must be set before loadBusInfos
     * is called.
     */
    private int loadType = 2;   //2默认初始刷新 1加载更多
    /**
     * While true, the next failed load-more shows its message and then clears the flag. A
     * successful non-empty page sets it back to true, so repeated load-more failures show one
     * message.
     */
    protected boolean errorToastShown = true;

    /**
     * The same list instance is handed to BusInfoListAdapter, so it is changed in place and
     * followed by notifyDataSetChanged.
     */
    private List<BusInfoBean> busInfos = new ArrayList<>();

    /**
     * Name of the selected label, sent as the filter. An empty string is what the "all lines"
     * entry sets.
     */
    private String lineStatus = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

        SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(getContext(), "user_info_car");
        organId = sharedPreferences.getString("organid", "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bus_management_bus_line_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);

        // The first list request is started only from the label callback, so rows never load
        // before the labels arrive.
        loadLabels();
    }

    private void initViews(final View parent) {
        listView = parent.findViewById(R.id.bus_list_view);
        refreshLayout = parent.findViewById(R.id.refresh_common);
        emptyText = parent.findViewById(R.id.empty_tv);
        emptyView = parent.findViewById(R.id.empty_view);
        netExpButton = parent.findViewById(R.id.net_exp_btn);
        netExpLayout = parent.findViewById(R.id.net_exp_layout);
        tabRecycler = parent.findViewById(R.id.tab_recycler);

        tabRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);

        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        netExpButton.setOnClickListener(this);
        // The button retries through onRefresh, which checks the network again.
        netExpButton.setVisibility(View.VISIBLE);
    }

    private void setupLabelList() {
        // Runs after each label response and wraps the labels field itself, so the strip reflects
        // the list as it stands then.
        labelAdapter = new LabelListAdapter(labels);
        labelAdapter.setOnItemClickListener(this);
        tabRecycler.setAdapter(labelAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.net_exp_btn) {
            onRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Old rows are cleared at once so the previous label's data is not shown while the new
        // request runs.
        tabRecycler.smoothScrollToPosition(position);
        BusLabelStatus lineLabel = labels.get(position);
        lineStatus = lineLabel.getName();
        busInfos.clear();
        if (null != busInfoAdapter) {
            busInfoAdapter.notifyDataSetChanged();
        }
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at the first page and cancels any load-more indicator.
        loadType = 2;
        offset = 0;
        refreshLayout.setRefreshing(true);
        refreshLayout.setLoading(false);
        loadBusInfos();
    }

    /**
     * When empty, both the list and the refresh layout are hidden, so only the empty view stays
     * visible.
     */
    protected void showEmptyState(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        listView.setVisibility(show ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Only the indicator that matches the current loadType is stopped.
     */
    protected void finishRefreshing() {
        if (loadType == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (loadType == 1) {
            refreshLayout.setLoading(false);
        }
    }

    @Override
    public void onLoadMore() {
        loadType = 1;
        // Example: offset 10 becomes 20, so the next page starts after the 20 rows already shown.
        offset = offset + 10;
        loadBusInfos();
    }

    private void loadBusInfos() {
        boolean isAvailable = NetworkUtil2.isNetworkAvailable(getContext());
        // With no network, the error layout shows and no request is sent. The refresh or loading
        // indicator started by the caller is stopped.
        if (isAvailable) {
            netExpLayout.setVisibility(View.GONE);
        } else {
            netExpLayout.setVisibility(View.VISIBLE);
            finishRefreshing();
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("organId", organId);
        param.put("lineStatus", lineStatus);
        // Snapshot of the filter at send time. If label A is tapped and then label B before A's
        // response arrives, A's response fails the comparison in the callback.
        final String requestLineStatus = lineStatus;
        param.put("offset", offset + "");
        // Page size; it must stay equal to the step in onLoadMore.
        param.put("max","10");
        HttpRequestTask2 task = new HttpRequestTask2(getContext(), null);
        task.setRequestType(2);
        task.execute(BusApiUrls.LINE_LIST_URL, param);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> object, Map<String, String> headers) {
                // A response for a label that is no longer selected is ignored.
                if (!TextUtils.equals(requestLineStatus, lineStatus)) {
                    return;
                }
                try {
                    // A missing result or message key makes toString throw. The catch below then
                    // shows the data-exception message.
                    String result = object.get("result").toString();
                    String message = object.get("message").toString();
                    if (result.equals("success")) {
                        Object model = object.get("model");

                        // If the model does not parse into a map, a map with an empty list value
                        // is substituted so that the following get returns a value.
                        Map<String, Object> mapModel = JsonUtils.toMap(model.toString());
                        if (null == mapModel) {
                            mapModel = new HashMap<>();
                            mapModel.put("list", "");
                        }
                        Object listModel = mapModel.get("list");

                        List<BusInfoBean> screenSys = JsonUtils.fromJson(listModel.toString(), new TypeToken<List<BusInfoBean>>(){});

                        // Non-empty page: a refresh replaces the rows and a load-more appends
                        // them. The adapter is created on the first non-empty page.
                        if (null != screenSys && !screenSys.isEmpty()) {
                            if (loadType == 2) {
                                busInfos.clear();
                                busInfos.addAll(screenSys);
                            } else if (loadType == 1) {
                                busInfos.addAll(screenSys);
                            }
                            if (null != busInfoAdapter) {
                                busInfoAdapter.notifyDataSetChanged();
                            } else {
                                busInfoAdapter = new BusInfoListAdapter(getContext(), busInfos);
                                listView.setAdapter(busInfoAdapter);
                            }
                            errorToastShown = true;
                        } else {
                            // Empty page: a refresh clears the rows. A load-more keeps them and
                            // shows the no-data message.
                            if (loadType == 2) {
                                busInfos.clear();
                                if (null != busInfoAdapter) {
                                    busInfoAdapter.notifyDataSetChanged();
                                }
                            } else {
                                showToast(getString(R.string.no_data));
                            }
                        }
                        // The empty view is chosen from the merged list, so a load-more that
                        // returns nothing still leaves earlier rows visible.
                        if (null == busInfos || busInfos.isEmpty()) {
                            showEmptyState(true);
                        } else {
                            showEmptyState(false);
                        }
                        finishRefreshing();

                    } else {
                        // Failure on refresh clears the list, shows the empty view and the server
                        // message. Failure on load-more keeps the rows and shows the message only
                        // if errorToastShown allows it.
                        if (loadType != 1) {
                            busInfos.clear();
                            if (null != busInfoAdapter) {
                                busInfoAdapter.notifyDataSetChanged();
                            }
                            showEmptyState(true);
                            CommonUtils.showMessage(getActivity(), message);
                        } else {
                            if (errorToastShown) {
                                CommonUtils.showMessage(getActivity(), message);
                                errorToastShown = false;
                            }
                        }
                        finishRefreshing();
                        return;
                    }

                } catch (Exception exception) {
                    // isAdded guards getString, which throws IllegalStateException on a fragment
                    // not attached to an activity.
                    if (isAdded()) {
                        CommonUtils.showMessage(getContext(), getString(R.string.data_exception));
                    }
                }
                // Reached after success or an exception. The failure branch has already returned
                // after finishRefreshing.
                if (null != refreshLayout) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 班线类型
     */
    private void loadLabels() {
        // The request takes no parameters. The callback builds the label strip and then starts the
        // first list load.
        Map<String, String> param = new HashMap<>();

        HttpRequestTask2 task = new HttpRequestTask2(getContext(), null);
        task.setRequestType(0);
        task.execute(BusApiUrls.LINE_STATUS_LIST_URL, param);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> object, Map<String, String> headers) {
                try {
                    if (object != null) {
                        // A missing result gives null, which isEmpty rejects before the comparison
                        // with "success".
                        String result = (String) object.get("result");
                        if (!JsonUtils.isEmpty(result)) {
                            if ("success".equals(result)) {
                                String model = (String) object.get("model");
                                List<BusLabelStatus> busLabels = JsonUtils.fromJson(model, new TypeToken<List<BusLabelStatus>>() {
                                });

                                // Only a non-empty response replaces the labels. Otherwise the
                                // current labels are kept, yet the strip is still built and the
                                // list still refreshed with the current lineStatus.
                                if (null != busLabels && !busLabels.isEmpty()) {
                                    labels.clear();
                                    // The empty name equals the initial lineStatus, so selecting
                                    // position 0 returns to the unfiltered state the screen starts
                                    // with.
                                    BusLabelStatus busLabelStatus = new BusLabelStatus();
                                    busLabelStatus.setName("");
                                    busLabelStatus.setDesc(getString(R.string.bus_management_all_line));
                                    labels.add(busLabelStatus);
                                    labels.addAll(busLabels);
                                }

                                // The cache receives the same list, including the added "all
                                // lines" entry.
                                BusLabelCache cache = BusLabelCache.getInstance();
                                cache.loadLabels(labels);

                                setupLabelList();

                                // Starts page 0 for the current lineStatus, which is empty on
                                // first load.
                                onRefresh();
                            }
                        }

                    } else {
                        // A null response map is reported as a system error, and no labels or list
                        // load follow.
                        CommonUtils.showMessage(getContext(), getContext().getResources().getString(R.string.system_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (isAdded()) {
                        CommonUtils.showMessage(getContext(), getContext().getResources().getString(R.string.system_error));
                    }
                }
            }
        });

    }
}
