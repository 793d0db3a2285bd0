/*
 * Lists the user's current tickets, those with order status "effective", fetched in one request
 * capped at 999 rows, with pull-to-refresh and no paging. The first load comes from lazyLoad, and
 * later loads come from each pull or a tap on either retry button; every load replaces the whole
 * list. A successful response also sets whether the passenger-code card is shown. Tapping a ticket
 * opens its details only when it is flagged for the current date, while the other taps open search
 * or the passenger-code screen, or post an event on the default EventBus.
 */
package com.obvoto.careasy.scheduledbus.busnew.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.scheduledbus.R;
import com.obvoto.careasy.scheduledbus.bus.activity.BusLineTicketDetailsActivity;
import com.obvoto.careasy.scheduledbus.bus.bean.TicketBean;
import com.obvoto.careasy.scheduledbus.busnew.activity.BusLineSearchActivity;
import com.obvoto.careasy.scheduledbus.busnew.activity.MyQtScanActivity;
import com.obvoto.careasy.scheduledbus.busnew.adapter.TicketAdapter;
import com.obvoto.careasy.scheduledbus.busnew.bean.TicketListModel;
import com.obvoto.careasy.scheduledbus.busnew.bean.res.ResourceIds;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only the refresh gesture is handled. The single request asks for up to 999 rows, so there is no
 * load-more and no offset.
 */
public class TicketPageFragment extends LazyBaseFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Filled by initView from the inflated layout; these stay null until it runs.
     */
    TextView searchTv;
    ImageButton searchClearButton;
    RelativeLayout filterLayout;
    ImageView ticketImage;
    TextView busNameTv;
    CardView myBusCodeCard;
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
    private TicketAdapter ticketAdapter;
    /**
     * Adapter rows. Each successful load clears the list and refills it in place from the
     * response.
     */
    private List<TicketBean> ticketList = new ArrayList<>();

    /**
     * Attaches an empty arguments bundle, so getArguments returns a bundle rather than null.
     */
    public static TicketPageFragment newInstance() {
        TicketPageFragment fragment = new TicketPageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.car_easy_ticket_page_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void lazyLoad() {
        loadTickets();
    }

    @Override
    protected void initView() {
        searchTv = (TextView) getView().findViewById(R.id.search_tv);
        searchClearButton = (ImageButton) getView().findViewById(R.id.search_clear);
        filterLayout = (RelativeLayout) getView().findViewById(R.id.filter_layout);
        ticketImage = (ImageView) getView().findViewById(R.id.ticket_image);
        busNameTv = (TextView) getView().findViewById(R.id.bus_name_tv);
        myBusCodeCard = (CardView) getView().findViewById(R.id.my_bus_code_card);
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

        // Each listener forwards to onClickView, which picks the action by view id. The views are
        // looked up again here instead of going through the fields.
        getView().findViewById(R.id.search_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickView(view);
            }
        });
        getView().findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickView(view);
            }
        });
        getView().findViewById(R.id.net_exp_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickView(view);
            }
        });
        getView().findViewById(R.id.loadagain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickView(view);
            }
        });
        getView().findViewById(R.id.my_bus_code_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickView(view);
            }
        });

        refreshLayout.setColorSchemeResources(R.color.color_bule2,
                R.color.color_bule,
                R.color.color_bule2,
                R.color.color_bule3);
        // Only the refresh listener is set, so the layout's load-more gesture reaches no handler
        // in this class.
        refreshLayout.setOnRefreshListener(this);

        // Built on ticketList itself, so clearing and refilling it and then calling
        // notifyDataSetChanged updates the rows.
        ticketAdapter = new TicketAdapter(context, ticketList);
        ticketListView.setAdapter(ticketAdapter);
        ticketListView.setOnItemClickListener(this);
    }

    @Override
    public void onRefresh() {
        loadTickets();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(ticketAdapter != null) {
            TicketBean ticketBean = ticketAdapter.getTicket(position);
            // Details open only when getCurrentDate is exactly "YES". Any other value, null
            // included, shows the not-yet-time toast instead.
            if("YES".equals(ticketBean.getCurrentDate())) {
                BusLineTicketDetailsActivity.start(context, ticketBean);
            } else {
                CommonUtils.showToastRes(context, R.string.scheduledbus_not_arriving_time);
            }
        }
    }

    /**
     * Only emptyView is toggled; the list and refresh layout stay visible either way.
     */
    private void setEmptyVisible(boolean isVisible) {
        if(isVisible) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void loadTickets() {
        // Without a network the request is skipped and any spinner already shown by a pull is
        // stopped.
        if (NetworkUtil2.isNetworkAvailable(context)) {
            netExpLayout.setVisibility(View.GONE);
        } else {
            netExpLayout.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
            return;
        }

        // The spinner is started here as well, so a lazy load or a button retry shows it even
        // without a pull.
        refreshLayout.setRefreshing(true);

        // Ids are read from preferences on every load, so a later refresh uses their current
        // values. Missing keys give empty strings.
        SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(context, "user_info_car");
        String organId = sharedPreferences.getString("organid", "");
        String authId = sharedPreferences.getString("auth_id", "");
        String userId = sharedPreferences.getString("userid", "");

        // One request for up to 999 "effective" tickets with no offset, whose result replaces the
        // whole list.
        Map<String, String> map = new HashMap<String, String>();
        map.put("max", "999");
        map.put("userOrganId", organId);
        map.put("authId", authId);
        map.put("userId", userId);
        map.put("saleOrderStatus", "effective");

        HttpRequestTask2 postTask = new HttpRequestTask2(context, null);
        postTask.setRequestType(2);
        postTask.execute(ApiUrls.userTicketListUrl, map);
        postTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> response, Map<String, String> requestHeader) {
                try {
                    // If the response lacks a result or message entry, toString throws, which ends
                    // in the data-exception toast.
                    String result = response.get("result").toString();
                    String message = response.get("message").toString();

                    if ("success".equals(result)) {
                        TicketListModel ticketListModel = JsonUtils.fromJson(response.get("model").toString(), TicketListModel.class);
                        // A null parse result is turned into an exception so it takes the same
                        // path as other malformed responses.
                        if (ticketListModel == null) {
                            throw new IllegalStateException("ticketListModel is null");
                        }
                        // The card follows the model flag on each successful load. Any value other
                        // than "YES" hides it.
                        if("YES".equals(ticketListModel.getIsShowPassengerCode())) {
                            myBusCodeCard.setVisibility(View.VISIBLE);
                        } else {
                            myBusCodeCard.setVisibility(View.GONE);
                        }
                        // Cleared before refilling, so a response without a ticket list leaves the
                        // list empty and the empty view shown.
                        ticketList.clear();
                        if(ticketListModel.getTicketList() != null && ticketListModel.getTicketList().getList() != null) {
                            ticketList.addAll(ticketListModel.getTicketList().getList());
                        }
                        if(ticketList == null || ticketList.isEmpty()) {
                            setEmptyVisible(true);
                        } else {
                            setEmptyVisible(false);
                        }
                        ticketAdapter.notifyDataSetChanged();
                    } else {
                        // On a non-success result only the server message is toasted. The list,
                        // the card and the empty view keep their previous state.
                        CommonUtils.showToast(context, message);
                    }
                } catch (Exception e) {
                    // getString needs the fragment to be attached, and the response can arrive
                    // after it is detached.
                    if (isAdded()) {
                        CommonUtils.showToast(context, getString(R.string.data_exception));
                    }
                }
                // Runs after the try and catch, so the spinner stops on every response, including
                // malformed ones.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Dispatches the five click listeners by view id. Both retry buttons run a full load through
     * onRefresh. The bottom button only posts a ResourceIds.IdRes event, and the card opens the
     * scan screen with true.
     */
    public void onClickView(View view) {
        int id = view.getId();
        if (id == R.id.search_tv) {
            BusLineSearchActivity.start(context);
        } else if (id == R.id.button) {
            EventBus.getDefault().post(new ResourceIds.IdRes());
        } else if (id == R.id.loadagain) {
            onRefresh();
        } else if (id == R.id.net_exp_btn) {
            onRefresh();
        } else if (id == R.id.my_bus_code_card) {
            MyQtScanActivity.start(context, true);
        }
    }
}
