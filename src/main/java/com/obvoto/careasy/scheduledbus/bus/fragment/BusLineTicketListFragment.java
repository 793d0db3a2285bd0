/*
 * Lists the user's current bus tickets with pull-to-refresh. initData and swipe gestures both go
 * through onRefresh to loadTickets. Online, loadTickets reads the organ, auth and user ids from
 * the "user_info_car" preferences and posts them, and its callback refills the tickets list shared
 * with TicketAdapter, toggles the empty view and stops the spinner. Tapping a ticket opens its
 * details only when getCurrentDate is "YES". The context captured in onAttach serves the adapter,
 * requests and toasts.
 */
package com.obvoto.careasy.scheduledbus.bus.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.scheduledbus.R;
import com.obvoto.careasy.scheduledbus.bus.activity.BusLineTicketDetailsActivity;
import com.obvoto.careasy.scheduledbus.bus.bean.TicketBean;
import com.obvoto.careasy.scheduledbus.busnew.adapter.TicketAdapter;
import com.obvoto.careasy.scheduledbus.busnew.bean.TicketListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusLineTicketListFragment extends BaseFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    ExtendedListView ticketListView;
    RefreshLayout refreshLayout;
    TextView emptyTextView;
    Button reloadButton;
    LinearLayout emptyLayout;
    TextView netErrorTextView;
    Button netErrorButton;
    LinearLayout netErrorLayout;

    private String mParam1;
    private String mParam2;


    private TicketAdapter ticketAdapter;
    /**
     * Set in onAttach and used for the adapter, the network check, preferences and toasts.
     */
    private Context context;
    /**
     * Shared by reference with TicketAdapter, so it is only cleared and refilled, never
     * reassigned.
     */
    private List<TicketBean> tickets = new ArrayList<>();

    public BusLineTicketListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public static BusLineTicketListFragment newInstance(String param1, String param2) {
        BusLineTicketListFragment fragment = new BusLineTicketListFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.car_easy_bus_line_ticket_list_fragment, container, false);
    }

    @Override
    protected void initView() {
        super.initView();
        ticketListView = (ExtendedListView) getView().findViewById(R.id.ticket_list_view);
        refreshLayout = (RefreshLayout) getView().findViewById(R.id.refresh_common);
        emptyTextView = (TextView) getView().findViewById(R.id.empty_tv);
        reloadButton = (Button) getView().findViewById(R.id.loadagain);
        emptyLayout = (LinearLayout) getView().findViewById(R.id.empty_view);
        netErrorTextView = (TextView) getView().findViewById(R.id.net_exp_tv);
        netErrorButton = (Button) getView().findViewById(R.id.net_exp_btn);
        netErrorLayout = (LinearLayout) getView().findViewById(R.id.net_exp_layout);
        getView().findViewById(R.id.net_exp_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClick(v);
            }
        });
        getView().findViewById(R.id.net_exp_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClick(v);
            }
        });
        getView().findViewById(R.id.empty_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClick(v);
            }
        });
        getView().findViewById(R.id.loadagain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClick(v);
            }
        });

        // The refresh spinner cycles through these four colours.
        refreshLayout.setColorSchemeResources(
                R.color.color_bule2, R.color.color_bule,
                R.color.color_bule2, R.color.color_bule3);

        // A swipe calls onRefresh, the same path as the first load.
        refreshLayout.setOnRefreshListener(this);

        ticketAdapter = new TicketAdapter(context, tickets);
        ticketListView.setAdapter(ticketAdapter);
        ticketListView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onViewClick(View view) {
    }

    @Override
    public void onRefresh() {
        loadTickets();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The adapter exists only once initView has run.
        if (ticketAdapter != null) {
            TicketBean ticketBean = ticketAdapter.getTicket(position);
            // The match is exact and case-sensitive; any other value, null included, shows the
            // toast instead.
            if ("YES".equals(ticketBean.getCurrentDate())) {
                BusLineTicketDetailsActivity.start(context, ticketBean);
            } else {
                CommonUtils.showToast(context, R.string.scheduledbus_not_arriving_time);
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden empty layout takes no space.
     */
    private void setEmptyVisible(boolean visible) {
        if (visible) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    private void loadTickets() {
        if (NetworkUtil2.isNetworkAvailable(context)) {
            netErrorLayout.setVisibility(View.GONE);

            // Set explicitly so the first load, which is not a swipe, also shows the spinner.
            refreshLayout.setRefreshing(true);

            SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(context, "user_info_car");
            // A missing preference key is sent as an empty string.
            String organ = sharedPreferences.getString("organid", "");
            String auth = sharedPreferences.getString("auth_id", "");
            String user = sharedPreferences.getString("userid", "");

            Map<String, String> params = new HashMap<>();
            params.put("max", "999");
            params.put("userOrganId", organ);
            params.put("authId", auth);
            params.put("userId", user);
            // Only tickets with the status "effective" are requested.
            params.put("saleOrderStatus", "effective");
            HttpRequestTask2 requestTask = new HttpRequestTask2(context, null);
            requestTask.setRequestType(2);
            requestTask.execute(ApiUrls.userTicketListUrl, params);
            requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResult(Map<String, Object> result, Map<String, String> headers) {
                    try {
                        String resultData = result.get("result").toString();
                        String message = result.get("message").toString();

                        if ("success".equals(resultData)) {
                            String model = result.get("model").toString();
                            TicketListModel ticketListModel = JsonUtils.fromJson(model, TicketListModel.class);
                            // Throwing sends a missing model to the catch below, which shows the
                            // data error toast.
                            if (ticketListModel == null) {
                                throw new IllegalStateException("ticketListModel is null");
                            }

                            // The list is cleared only after the model parses, so a failed reply
                            // leaves the old tickets on screen.
                            tickets.clear();
                            // A missing ticketList or inner list leaves the list empty, which
                            // brings up the empty view.
                            if (ticketListModel.getTicketList() != null
                                    && ticketListModel.getTicketList().getList() != null) {
                                tickets.addAll(ticketListModel.getTicketList().getList());
                            }

                            if (tickets == null || tickets.isEmpty()) {
                                setEmptyVisible(true);
                            } else {
                                setEmptyVisible(false);
                            }

                            ticketAdapter.notifyDataSetChanged();
                        } else {
                            CommonUtils.showToast(context, message);
                        }
                    } catch (Exception e) {
                        // getString needs the fragment to be attached and throws
                        // IllegalStateException otherwise, so a reply arriving after detach skips
                        // the toast.
                        if (isAdded()) {
                            CommonUtils.showToast(context, getString(R.string.data_exception));
                        }
                    }

                    // Runs after every outcome of the reply, success, server failure or exception,
                    // so the spinner always stops.
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            });
        } else {
            // Without network no request is made and the refreshing state is cleared.
            netErrorLayout.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
        }
    }
}
