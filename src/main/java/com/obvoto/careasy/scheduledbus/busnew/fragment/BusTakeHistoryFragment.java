/*
 * Shows the user's ticket history by asking the ticket-list service for orders with status
 * "invalid", ten at a time, and listing them with pull-to-refresh and load-more at the bottom. A
 * pull (onRefresh) sets offset to 0 so the list is replaced. Reaching the bottom (onLoad) moves
 * offset forward by 10 so the next page is appended. Both paths go through loadHistory, whose
 * callback reads loadMode to choose between replacing and appending, to decide whether to roll
 * offset back, and to pick which indicator to stop. The list handed to the adapter is changed in
 * place and then notifyDataSetChanged is called.
 */
package com.obvoto.careasy.scheduledbus.busnew.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.scheduledbus.R;
import com.obvoto.careasy.scheduledbus.bus.bean.TicketBean;
import com.obvoto.careasy.scheduledbus.busnew.adapter.TakeHistoryAdapter;
import com.obvoto.careasy.scheduledbus.busnew.bean.TicketListBean;
import com.obvoto.careasy.scheduledbus.busnew.bean.TicketListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment registers itself in initView as both the refresh and the load-more listener of
 * refreshLayout, so the layout's gestures drive onRefresh and onLoad.
 */
public class BusTakeHistoryFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    /**
     * These view references are filled by initView from the inflated layout and stay null until it
     * runs, so setEmptyState and the callback depend on initView having run first.
     */
    TextView searchTv;
    ImageButton searchClearButton;
    RelativeLayout filterLayout;
    ImageView ticketImage;
    TextView busNameTv;
    ExtendedListView ticketListView;
    RefreshLayout refreshLayout;
    TextView emptyTv;
    Button loadAgainButton;
    LinearLayout emptyView;
    TextView netExpTv;
    Button netExpButton;
    LinearLayout netExpLayout;
    BigButton bigButton;
    ConstraintLayout buyTicketLayout;

    private Context context;
    private TakeHistoryAdapter ticketAdapter;
    /**
     * Backing rows for the adapter. A refresh result clears it and a load-more result appends to
     * it; the field is never reassigned to a new list.
     */
    private List<TicketBean> ticketList = new ArrayList<>();
    /**
     * Row offset sent with each request. It moves in steps of 10 to match the max parameter: the
     * first page is 0, then 10, 20 and so on.
     */
    private int offset = 0;
    // 2: refresh, 1: load more
    private int loadMode = 2;

    /**
     * The three ids are read once in onCreate and reused for every page request.
     */
    private String organId;

    private String authId;

    private String userId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

        // A missing key yields an empty string, so the request is still built and sent with that
        // empty value.
        SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(context, "user_info_car");
        organId = sharedPreferences.getString("organid", "");
        authId = sharedPreferences.getString("auth_id", "");
        userId = sharedPreferences.getString("userid", "");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it, and the fragment manager adds it to the
        // container.
        return inflater.inflate(R.layout.scheduledbus_bus_take_history_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void initView() {
        searchTv = (TextView) getView().findViewById(R.id.search_tv);
        searchClearButton = (ImageButton) getView().findViewById(R.id.search_clear);
        filterLayout = (RelativeLayout) getView().findViewById(R.id.filter_layout);
        ticketImage = (ImageView) getView().findViewById(R.id.ticket_image);
        busNameTv = (TextView) getView().findViewById(R.id.bus_name_tv);
        ticketListView = (ExtendedListView) getView().findViewById(R.id.ticket_list_view);
        refreshLayout = (RefreshLayout) getView().findViewById(R.id.refresh_common);
        emptyTv = (TextView) getView().findViewById(R.id.empty_tv);
        loadAgainButton = (Button) getView().findViewById(R.id.loadagain);
        emptyView = (LinearLayout) getView().findViewById(R.id.empty_view);
        netExpTv = (TextView) getView().findViewById(R.id.net_exp_tv);
        netExpButton = (Button) getView().findViewById(R.id.net_exp_btn);
        netExpLayout = (LinearLayout) getView().findViewById(R.id.net_exp_layout);
        bigButton = (BigButton) getView().findViewById(R.id.button);
        buyTicketLayout = (ConstraintLayout) getView().findViewById(R.id.buy_ticket_layout);

        refreshLayout.setColorSchemeResources(R.color.color_bule2,
                R.color.color_bule,
                R.color.color_bule2,
                R.color.color_bule3);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        // The adapter is built on ticketList itself, so later clear and addAll calls followed by
        // notifyDataSetChanged update the rows shown.
        ticketAdapter = new TakeHistoryAdapter(context, ticketList);
        ticketListView.setAdapter(ticketAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // The first load is a refresh: offset 0 and the list replaced.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Mode 2 makes the callback replace the list and stop the refresh spinner, and offset 0
        // restarts paging from the first row.
        loadMode = 2;
        offset = 0;
        refreshLayout.setRefreshing(true);
        // Any load-more indicator still showing is cleared, so only the refresh spinner is
        // visible.
        refreshLayout.setLoading(false);
        loadHistory();
    }

    private void loadHistory() {
        // With no network the request is skipped, and the offset onLoad advanced is stepped back.
        if (NetworkUtil2.isNetworkAvailable(context)) {
            netExpLayout.setVisibility(View.GONE);
        } else {
            netExpLayout.setVisibility(View.VISIBLE);
            // For example, an offline load-more that onLoad moved from 10 to 20 is set back to 10,
            // so the next try asks for the same page.
            if (loadMode == 1) {
                offset -= 10;
            }
            updateRefreshState();
            return;
        }

        // Query for one page: order status "invalid", starting at offset, at most 10 rows. After a
        // refresh, the second load-more sends offset 20 with max 10.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userOrganId", organId);
        map.put("authId", authId);
        map.put("userId", userId);
        map.put("saleOrderStatus", "invalid");
        map.put("offset", "" + offset);
        map.put("max", "10");

        HttpRequestTask2 postTask = new HttpRequestTask2(context, null);
        postTask.setRequestType(2);
        postTask.execute(ApiUrls.userTicketListUrl, map);
        postTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> response, Map<String, String> requestHeader) {
                try {
                    // If the response has no result or message entry, toString throws, and the
                    // catch below turns that into the data-exception toast.
                    String result = response.get("result").toString();
                    String message = response.get("message").toString();

                    if (result.equals("success")) {
                        // The model entry is parsed into TicketListModel. A null parse result is
                        // turned into an exception so the catch handles it like any other
                        // malformed response.
                        TicketListModel ticketListModel = JsonUtils.fromJson(response.get("model").toString(), TicketListModel.class);
                        if (ticketListModel == null) {
                            throw new IllegalStateException("ticketListModel is null");
                        }
                        TicketListBean ticketListBean = ticketListModel.getTicketList();
                        // A missing or empty page empties the list only on a refresh. On load-more
                        // the existing rows stay and a no-data toast is shown, and offset is not
                        // rolled back, so the next load-more asks for the page after it.
                        if (ticketListBean == null || ticketListBean.getList() == null || ticketListBean.getList().isEmpty()) {
                            if (loadMode == 2) {
                                ticketList.clear();
                                if (ticketAdapter != null) {
                                    ticketAdapter.notifyDataSetChanged();
                                }
                            } else {
                                showToast(getString(R.string.no_data));
                            }
                        } else {
                            List<TicketBean> items = ticketListBean.getList();
                            if (loadMode == 2) {
                                ticketList.clear();
                                ticketList.addAll(items);
                            } else if (loadMode == 1) {
                                ticketList.addAll(items);
                            }
                            if (ticketAdapter != null) {
                                ticketAdapter.notifyDataSetChanged();
                            } else {
                                // If no adapter exists yet, a new one is built on the same list
                                // and set on the list view.
                                ticketAdapter = new TakeHistoryAdapter(context, ticketList);
                                ticketListView.setAdapter(ticketAdapter);
                            }
                            // Any page with rows re-arms the load-more failure toast.
                            errorToastEnabled = true;
                        }

                        // Empty state follows the list, so a later non-empty refresh shows it
                        // again.
                        if (ticketList == null || ticketList.isEmpty()) {
                            setEmptyState(true);
                        } else {
                            setEmptyState(false);
                        }
                        updateRefreshState();
                    } else {
                        // A failed refresh empties the list, shows the empty state and toasts the
                        // server message. A failed load-more keeps the rows and toasts only while
                        // errorToastEnabled is set, then clears it, so repeated failures toast
                        // once until a page with rows arrives.
                        if (loadMode != 1) {
                            ticketList.clear();
                            if (ticketAdapter != null) {
                                ticketAdapter.notifyDataSetChanged();
                            }
                            setEmptyState(true);
                            CommonUtils.showToast(getActivity(), response.get("message").toString());
                        } else if (errorToastEnabled) {
                            CommonUtils.showToast(getActivity(), response.get("message").toString());
                            errorToastEnabled = false;
                        }
                        // This undoes the step onLoad made, so a retry asks for the same page. If
                        // the first load-more fails, offset goes from 10 back to 0.
                        if (loadMode == 1) {
                            offset -= 10;
                        }
                        updateRefreshState();
                    }
                } catch (Exception e) {
                    // An exception during load-more also undoes the advance. The list and empty
                    // state keep their previous state.
                    if (loadMode == 1) {
                        offset -= 10;
                    }
                    // getString needs the fragment to be attached, and the response can arrive
                    // after it has been removed.
                    if (isAdded()) {
                        CommonUtils.showToast(context, getString(R.string.data_exception));
                    }
                }
                // Runs on every outcome, including exceptions, so neither the refresh nor the
                // load-more indicator stays on.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                }

            }
        });
    }

    /**
     * When empty, both the list and the refresh layout are hidden, leaving only emptyView on
     * screen.
     */
    protected void setEmptyState(boolean isEmpty) {
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        ticketListView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * On the offline path this is the only call that stops the indicator. In the callback both
     * indicators are also stopped afterwards.
     */
    protected void updateRefreshState() {
        // Only the indicator for the current mode is stopped.
        if (loadMode == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
        }
    }

    @Override
    public void onLoad() {
        // Mode 1 makes the callback append the page rather than replace the list.
        loadMode = 1;
        // Advanced before the request; rolled back on failure but not on an empty page.
        offset += 10;
        loadHistory();
    }

    /**
     * Starts true. It is cleared after one load-more failure toast and set again by any page with
     * rows, so a run of failing load-mores shows a single toast.
     */
    protected boolean errorToastEnabled = true;

}
