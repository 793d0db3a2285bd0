/*
 * Shows a bus line's name and fare, lists ticket days in a calendar, and sends the chosen days to
 * a payment screen. onCreate parses the line JSON from the arguments and builds the ticket days.
 * initData fills the header, attaches the calendar with selection switched off, and asks the
 * server for the line's running cycle. Only when that request succeeds are matching days marked
 * buyable and selection switched on. The select and deselect callbacks keep a selected list and a
 * running total, and the buy button is clickable only while a ticket is selected and the cycle is
 * loaded.
 */
package com.obvoto.careasy.scheduledbus.busnew.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.busnew.activity.BusTicketOnlinePayActivity;
import com.obvoto.careasy.scheduledbus.busnew.adapter.BusTicketCalendarListAdapter;
import com.obvoto.careasy.scheduledbus.busnew.api.ScheduledBusUrls;
import com.obvoto.careasy.scheduledbus.busnew.model.TicketCalendarUtil;
import com.obvoto.careasy.scheduledbus.busnew.bean.BusTicket;
import com.obvoto.careasy.scheduledbus.busnew.bean.CycleBean;
import com.obvoto.careasy.scheduledbus.management.bean.LineCycle;
import com.obvoto.careasy.scheduledbus.busnew.bean.NewBusLineBean;
import com.obvoto.careasy.scheduledbus.busnew.bean.TicketCalendar;
import com.obvoto.careasy.view.colorcardview.CardView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusLineBuyTicketFragment extends BaseFragment implements View.OnClickListener, BusTicketCalendarListAdapter.OnCalendarSelectListener {

    private ImageView busShiftImage;
    private TextView singleTimeText;
    private TextView ticketNameText;
    private TextView ticketPriceText;
    private CardView busCardView;
    private TextView dateText;
    private BigButton buyTicketButton;
    private TextView refundText;
    /**
     * Parsed line; its fare and lineBaseId drive pricing and the cycle request.
     */
    private NewBusLineBean busLine;
    /**
     * Raw line JSON, kept so it can be forwarded unchanged to the payment activity.
     */
    private String busLineJson;
    private RecyclerView dateRecycler;
    private CardView calendarCard;
    private String extraParam;
    /**
     * Ticket days shared with the calendar adapter; the mark methods change their calendars in
     * place before the adapter is refreshed.
     */
    private List<BusTicket> tickets;
    private BusTicketCalendarListAdapter calendarAdapter;
    private List<BusTicket> selectedTickets = new ArrayList<>();
    /**
     * Running sum of one fare per selected ticket, kept at scale 2.
     */
    private BigDecimal totalPrice = new BigDecimal("0.00");
    /**
     * Together with cycleLoaded, this decides whether the buy button is clickable; every place
     * that changes either flag recomputes it.
     */
    private boolean ticketSelected = false;
    private CycleBean cycleBean;
    private boolean cycleLoaded = false;


    public BusLineBuyTicketFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment BusLineBuyTicketFragment.
     */
    public static BusLineBuyTicketFragment newInstance(String param1, String param2) {
        // param1 must be the JSON of a NewBusLineBean, because onCreate ends the host activity
        // when it does not parse to a line.
        BusLineBuyTicketFragment fragment = new BusLineBuyTicketFragment();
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
            busLineJson = getArguments().getString("param1");
            busLine = JsonUtils.getGson().fromJson(busLineJson, NewBusLineBean.class);
            extraParam = getArguments().getString("param2");
        }
        // Covers both missing arguments and JSON that yields null; the host activity is closed and
        // tickets stays unbuilt.
        if (busLine == null) {
            getActivity().finish();
            return;
        }
        tickets = TicketCalendarUtil.buildTicketDays(busLine);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.scheduledbus_buy_ticket_fragment, container, false);
    }

    @Override
    protected void initView() {
        // getView is non-null only after onCreateView, and initData uses the views looked up here,
        // so this must run first.
        View rootView = getView();
        busShiftImage = rootView.findViewById(R.id.bus_shift_image);
        singleTimeText = rootView.findViewById(R.id.single_time_tv);
        ticketNameText = rootView.findViewById(R.id.ticket_name_tv);
        ticketPriceText = rootView.findViewById(R.id.ticket_price_tv);

        busCardView = rootView.findViewById(R.id.bus_card_view);
        dateText = rootView.findViewById(R.id.date_tv);
        dateRecycler = rootView.findViewById(R.id.date_recycler);

        calendarCard = rootView.findViewById(R.id.calendar_card);
        refundText = rootView.findViewById(R.id.refund_tv);
        refundText.setOnClickListener(this);
        buyTicketButton = rootView.findViewById(R.id.buy_ticket_btn);
        buyTicketButton.setOnClickListener(this);
        // False at this point, because nothing is selected and the cycle has not been fetched yet.
        buyTicketButton.setThisClickable(ticketSelected && cycleLoaded);
    }

    @Override
    protected void initData() {
        // Repeats the onCreate guard in case the fragment gets here with no line.
        if (busLine == null) {
            return;
        }
        ticketNameText.setText(StringDisplayUtil.nullToDash(busLine.getName()));
        String fares = busLine.getFares();
        ticketPriceText.setText(String.format(getString(R.string.bus_line_ticket_fee_format), fares));

        TicketCalendar today = TicketCalendarUtil.getToday();
        // The header shows the year and month of today, not of the selected days.
        dateText.setText(getString(R.string.scheduledbus_date_format, today.getYear(), today.getMonth()));

        calendarAdapter = new BusTicketCalendarListAdapter(tickets, getContext());
        calendarAdapter.setOnCalendarSelectListener(null); //先屏蔽，等获取完排班信息
        dateRecycler.setAdapter(calendarAdapter);

        // Selection is switched back on only in this request's success path.
        requestLineCycle();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.buy_ticket_btn) {
            // Guards the case where the button is tapped with no days selected.
            if (selectedTickets.isEmpty()) {
                CommonUtils.showToastRes(getContext(), R.string.scheduledbus_choose_ticket);
                return;
            }
            Intent intent = new Intent(getContext(), BusTicketOnlinePayActivity.class);
            Gson gson = new Gson();
            // Selected days go as JSON and the total as a plain decimal string, for example
            // "25.00".
            String ticketsJson = gson.toJson(selectedTickets);
            intent.putExtra("bus_line_bean", busLineJson);
            intent.putExtra("bus_ticket_list", ticketsJson);
            intent.putExtra("bus_tickets_price", totalPrice.toString());
            // Request code 111 is the one onActivityResult checks to reset the screen after
            // payment.
            startActivityForResult(intent, 111);
        } else if (view.getId() == R.id.refund_tv) {
            RefundRuleDialog.newInstance().show(getActivity().getFragmentManager(), "");
        }
    }


    @Override
    public void onSelected(int position, BusTicket ticket) {
        // Each selection adds one fare: with fares "12.5", two selections give 0.00 + 12.5 + 12.5
        // = 25.00 after setScale(2).
        selectedTickets.add(ticket);
        String fares = busLine.getFares();
        // new BigDecimal throws NumberFormatException if the fare string is not a plain number.
        BigDecimal faresBigDecimal = new BigDecimal(fares);
        totalPrice = totalPrice.add(faresBigDecimal).setScale(2, BigDecimal.ROUND_HALF_UP);
        buyTicketButton.setText(getString(R.string.scheduledbus_buy_ticket_format, totalPrice.toString()));
        if (selectedTickets.size() > 0) {
            ticketSelected = true;
            buyTicketButton.setThisClickable(ticketSelected && cycleLoaded);
        }
    }

    @Override
    public void onDeselected(int position, BusTicket ticket) {
        // remove drops the first equal ticket, then one fare is subtracted: 25.00 - 12.5 = 12.50.
        selectedTickets.remove(ticket);
        String fares = busLine.getFares();
        BigDecimal faresBigDecimal = new BigDecimal(fares);
        totalPrice = totalPrice.subtract(faresBigDecimal).setScale(2, BigDecimal.ROUND_HALF_UP);
        buyTicketButton.setText(getString(R.string.scheduledbus_buy_ticket_format, totalPrice.toString()));
        // When the last day is deselected, the label goes back to the text without a price and the
        // button is disabled.
        if (selectedTickets.size() <= 0) {
            buyTicketButton.setText(R.string.scheduledbus_buy_ticket);
            ticketSelected = false;
            buyTicketButton.setThisClickable(ticketSelected && cycleLoaded);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the payment screen clears the list, the calendar marks,
        // the total and the button state; cancelling keeps the selection.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            if (selectedTickets != null) {
                selectedTickets.clear();
            }
            if (calendarAdapter != null) {
                calendarAdapter.clearSelection();
            }
            // totalPrice is reset here, so the next selection starts from a zero total.
            totalPrice = new BigDecimal("0.00");
            ticketSelected = false;
            if (buyTicketButton != null) {
                buyTicketButton.setText(R.string.scheduledbus_buy_ticket);
                buyTicketButton.setThisClickable(ticketSelected && cycleLoaded);
            }
        }
    }

    /**
     * The line type picks how days are matched: "NORMAL" matches by weekday and "TEMPORARY" by
     * exact date. Any other type marks no days.
     */
    private void applyLineCycle() {
        if (cycleBean == null) {
            return;
        }
        if ("NORMAL".equals(cycleBean.getLineTemporaryType())) {
            markWeekCycles();
        } else if ("TEMPORARY".equals(cycleBean.getLineTemporaryType())) {
            markDateCycles();
        }
    }

    /**
     * For each day, the first cycle whose content equals the day's weekday string, ignoring case,
     * makes it buyable and is attached to it; break keeps later duplicates from replacing it.
     */
    private void markWeekCycles() {
        for (BusTicket busTicket : tickets) {
            if (cycleBean.getLineCirculList() != null) {
                for (LineCycle cycle : cycleBean.getLineCirculList()) {
                    if (busTicket.getCalendar().getWeekStr().equalsIgnoreCase(cycle.getContent())) {
                        busTicket.getCalendar().setCanBuyTicket(true);
                        busTicket.getCalendar().setLineCycle(cycle);
                        break;
                    }
                }
            }

        }
    }

    /**
     * Same as the weekday pass, but compares each day's date string with the cycle content.
     */
    private void markDateCycles() {
        for (BusTicket busTicket : tickets) {
            if (cycleBean.getLineCirculList() != null) {
                for (LineCycle cycle : cycleBean.getLineCirculList()) {
                    if (busTicket.getCalendar().getDateStr().equalsIgnoreCase(cycle.getContent())) {
                        busTicket.getCalendar().setCanBuyTicket(true);
                        busTicket.getCalendar().setLineCycle(cycle);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 查询班次有效周期
     */
    private void requestLineCycle() {
        // The cycle is requested by lineBaseId alone.
        Map<String, String> params1 = new HashMap<String, String>();
        params1.put("lineBaseId", busLine.getLineBaseId());
        HttpRequestTask2 task2 = new HttpRequestTask2(getContext(), null);
        task2.setRequestMode(0);
        task2.execute(ScheduledBusUrls.lineCirculUrl, params1);
        task2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> backHeaderResult) {

                try {


                    // A missing "result" or "message" entry throws NullPointerException here and
                    // is handled by the catch as a failure.
                    String resultJson = result.get("result").toString();
                    String msg = result.get("message").toString();

                    if ("success".equals(resultJson)) {
                        String json = result.get("model").toString();
                        CycleBean cycleBeanTemp = JsonUtils.fromJson(json, CycleBean.class);
                        // A null model is thrown on purpose so it goes through the same failure
                        // handling as a parse error.
                        if (cycleBeanTemp == null) {
                            throw new IllegalStateException("busLineModel is null");
                        }
                        // cycleLoaded is set before the days are marked, so a ticket that is
                        // already selected can make the button clickable at once.
                        cycleLoaded = true;
                        if (buyTicketButton != null) {
                            buyTicketButton.setThisClickable(ticketSelected && cycleLoaded);
                        }
                        cycleBean = cycleBeanTemp;
                        applyLineCycle();
                        if (calendarAdapter != null) {
                            // The list is refreshed first, then the listener is attached, so days
                            // can be picked only once their buyable state is shown.
                            calendarAdapter.notifyDataSetChanged();
                            calendarAdapter.setOnCalendarSelectListener(BusLineBuyTicketFragment.this);
                        }
                    } else {
                        // A non-success result keeps selection off and shows the server's message.
                        cycleLoaded = false;
                        if (buyTicketButton != null) {
                            buyTicketButton.setThisClickable(ticketSelected && cycleLoaded);
                        }
                        CommonUtils.showToast(getContext(), msg);
                    }
                } catch (Exception e) {
                    cycleLoaded = false;
                    if (buyTicketButton != null) {
                        buyTicketButton.setThisClickable(ticketSelected && cycleLoaded);
                    }
                    // getString needs an attached fragment, so the error toast is skipped if the
                    // response arrives after the fragment has been removed.
                    if (BusLineBuyTicketFragment.this.isAdded()) {
                        CommonUtils.showToast(getContext(), getString(R.string.data_exception));
                    }
                }
            }
        });
    }
}
