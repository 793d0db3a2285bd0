/*
 * Shows a payment page for bus tickets the caller passes in as JSON intent extras, and places one
 * order for all of them. initData parses the ticket list and the line, and initViews shows the
 * ticket count and total price. initViews then builds a TicketOrder that holds a single SaleOrder,
 * whose comma-joined fields carry each ticket's line cycle id and date, and hands it to the WeChat
 * pay presenter. The buy button calls pay(), which starts that order, and the result comes back
 * through the OnlinePayCallback methods at the end of the class.
 */
package com.obvoto.careasy.scheduledbus.busnew.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.pay.OnlinePayCallback;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.scheduledbus.R;
import com.obvoto.careasy.scheduledbus.bus.activity.BusLineTicketListActivity;
import com.obvoto.careasy.scheduledbus.busnew.adapter.BusWaitePayTicketsAdapter;
import com.obvoto.careasy.scheduledbus.busnew.bean.BusTicket;
import com.obvoto.careasy.scheduledbus.busnew.bean.NewBusLineBean;
import com.obvoto.careasy.scheduledbus.busnew.bean.SaleOrder;
import com.obvoto.careasy.scheduledbus.busnew.bean.TicketOrder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 车票在线支付页面
 */
public class BusTicketOnlinePayActivity extends BaseActivity implements View.OnClickListener, OnlinePayCallback {

    private RecyclerView ticketRecycler;
    private TextView ticketNumTv;
    private TextView totalPriceTv;
    private TextView wxPayTv;
    private AlwaysMarqueeTextView wechatAlert;
    private ImageView wxPayImage;
    private TextView aliPayTv;
    private ImageView aliPayImage;
    private View bottomView;
    private BigButton buyTicketBtn;

    /**
     * Parsed from the "bus_ticket_list" extra; when it is null the activity finishes and the views
     * are never built.
     */
    private List<BusTicket> ticketList;
    private NewBusLineBean busLineBean;
    /**
     * Total price string exactly as the caller sent it; it is shown and sent as the order's total
     * fee without being recomputed from the fares.
     */
    private String ticketsPrice;
    private BusWaitePayTicketsAdapter ticketAdapter;

    /**
     * Created once in initViews around ticketOrder; pay() reuses it for every attempt.
     */
    private com.obvoto.careasy.scheduledbus.busnew.model.WxTicketOrderPay payPresenter;
    TicketOrder ticketOrder;
    /**
     * Starts as WeChat; selectPayType switches it between "WEI_XIN" and "ZHI_FU_BAO".
     */
    private String payType = "WEI_XIN";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scheduledbus_ticket_online_pay_activity);
        initData();
        initTitleBar();
        // finish() in initData does not stop onCreate, so this return is what keeps initViews from
        // reading a null ticket list.
        if (ticketList == null) {
            return;
        }
        initViews();
    }

    private void initData(){
        String ticketsStr = getIntent().getStringExtra("bus_ticket_list");
        ticketsPrice = getIntent().getStringExtra("bus_tickets_price");
        // The TypeToken keeps the generic element type, so Gson builds BusTicket objects rather
        // than untyped maps.
        Type type = new TypeToken<List<BusTicket>>(){}.getType();
        // Gson returns null for a null or empty string, which is the case the check below catches.
        ticketList = new Gson().fromJson(ticketsStr,type);
        String busLineStr = getIntent().getStringExtra("bus_line_bean");
        busLineBean = JsonUtils.getGson().fromJson(busLineStr,NewBusLineBean.class);
        if(ticketList == null){
            finish();
        }
    }

    private void initTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.scheduledbus_ticket_pay_page));
    }

    private void initViews() {
        ticketRecycler = findViewById(R.id.ticket_recycler);
        ticketNumTv = findViewById(R.id.ticket_num_tv);
        totalPriceTv = findViewById(R.id.total_price_tv);
        wxPayTv = findViewById(R.id.wx_pay_tv);
        wechatAlert = findViewById(R.id.wechat_alert);
        wxPayImage = findViewById(R.id.wx_pay_image);
        aliPayTv = findViewById(R.id.ali_pay_tv);
        aliPayImage = findViewById(R.id.ali_pay_image);
        bottomView = findViewById(R.id.bottom_view);
        buyTicketBtn = findViewById(R.id.buy_ticket_btn);
        buyTicketBtn.setOnClickListener(this);
        wxPayImage.setOnClickListener(this);
        aliPayImage.setOnClickListener(this);

        totalPriceTv.setText(getString(R.string.bus_price_unit,ticketsPrice));
        // Shows the ticket count with an "x" prefix, for example "x3" for three tickets.
        ticketNumTv.setText("x"+ticketList.size());

        ticketAdapter = new BusWaitePayTicketsAdapter(this,ticketList,busLineBean);
        ticketRecycler.setAdapter(ticketAdapter);

        // User identity comes from the "user_info_car" preferences, and any missing key becomes an
        // empty string rather than null.
        SharedPreferences sp = CommonUtils.getSharedPreferences(this, "user_info_car");
        String authId = sp.getString("auth_id", "");
        String userOrganId = sp.getString("organid", "");
        String userOrganName = sp.getString("orgnaname", "");
        String userId = sp.getString("userid", "");
        String userName = sp.getString("applyUserRealName", "");
        String userPhone = sp.getString("applyUserPhone", "");

        ticketOrder = new TicketOrder();
        ticketOrder.setAuthId(authId);
        ticketOrder.setUserOrganId(userOrganId);
        ticketOrder.setUserOrganName(userOrganName);
        ticketOrder.setUserPhone(userPhone);
        ticketOrder.setUserRealName(userName);
        ticketOrder.setTotalFee(ticketsPrice);
        ticketOrder.setBusOrganId(busLineBean.getOrganId());
        ticketOrder.setBusOrganName(busLineBean.getOrganName());

        // All tickets go into one sale order, and per-ticket details are carried in the
        // comma-joined strings built below.
        List<SaleOrder> saleOrderList = new ArrayList<>();
        SaleOrder order = new SaleOrder();
        order.setAuthId(authId);
        order.setFares(busLineBean.getFares());
        order.setLineBaseId(busLineBean.getLineBaseId());
        order.setPayType(payType);
        order.setUserId(userId);
        order.setUserName(userName);
        order.setUserOrganId(userOrganId);

        StringBuilder lineCirculIdStrBuilder  = new StringBuilder();
        StringBuilder lineCalendarStrBuilder  = new StringBuilder();

        // Builds two parallel lists. For example, tickets with cycle ids 11 and 12 on dates A and
        // B give "11,12" and "A,B". A ticket without a calendar or line cycle is left out of both
        // lists, so the positions still line up.
        for(int i=0;i<ticketList.size();i++){
            BusTicket ticket = ticketList.get(i);
            if(ticket.getCalendar()!=null && ticket.getCalendar().getLineCycle()!=null){
                // A separator is added only after a first entry exists. Both builders always grow
                // together, so either length check is enough.
                if(lineCirculIdStrBuilder.length() > 0 || lineCalendarStrBuilder.length() > 0){
                    lineCirculIdStrBuilder.append(",");
                    lineCalendarStrBuilder.append(",");
                }
                lineCirculIdStrBuilder.append(ticket.getCalendar().getLineCycle().getLineCirculId());
                lineCalendarStrBuilder.append(ticket.getCalendar().getDateStr());
            }
        }
        order.setLineCirculIdStr(lineCirculIdStrBuilder.toString());
        order.setExpectRiderTime(lineCalendarStrBuilder.toString());

        saleOrderList.add(order);
        ticketOrder.setSaleOrderList(saleOrderList);

        payPresenter = new com.obvoto.careasy.scheduledbus.busnew.model.WxTicketOrderPay(this,ticketOrder);
        // Registers this activity as the OnlinePayCallback before any payment can be started from
        // the buy button.
        CommonUtils.registerPayCallback(this,this);

        // Only WeChat availability is checked. Without the app, the alert is shown and the WeChat
        // option and buy button are disabled, while the Alipay image keeps its listener.
        if(!payPresenter.isWxAppInstalled()){
            wechatAlert.setVisibility(View.VISIBLE);
            wxPayImage.setClickable(false);
            wxPayImage.setEnabled(false);
            buyTicketBtn.setThisClickable(false);
        }else{
            wechatAlert.setVisibility(View.GONE);
            wxPayImage.setClickable(true);
            wxPayImage.setEnabled(true);
            buyTicketBtn.setThisClickable(true);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.buy_ticket_btn){
            pay();
        }else if(v.getId() == R.id.wx_pay_image){
            selectPayType(v);
        }else if(v.getId() ==R.id.ali_pay_image){
            selectPayType(v);
        }
    }

    /**
     * Works like a radio group: exactly one image is shown as selected, and an unknown view id
     * falls back to WeChat.
     */
    private void selectPayType(View v) {
        int id = v.getId();
        if(id == R.id.wx_pay_image){
            wxPayImage.setImageResource(R.mipmap.car_easy_list_icon_radio_selected);
            aliPayImage.setImageResource(R.mipmap.car_easy_list_icon_radio_normal);
            payType = "WEI_XIN";
        }else if(id == R.id.ali_pay_image){
            wxPayImage.setImageResource(R.mipmap.car_easy_list_icon_radio_normal);
            aliPayImage.setImageResource(R.mipmap.car_easy_list_icon_radio_selected);
            payType = "ZHI_FU_BAO";
        }else{
            wxPayImage.setImageResource(R.mipmap.car_easy_list_icon_radio_selected);
            aliPayImage.setImageResource(R.mipmap.car_easy_list_icon_radio_normal);
            payType = "WEI_XIN";
        }
    }

    private void pay() {
        // Without a network connection, only a toast is shown and the presenter is never called.
        if(!NetworkUtil2.isNetworkAvailable(this)){
            CommonUtils.toast(this,getString(R.string.netexception));
            return;
        }
        payPresenter.payTicketOrder();
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onSuccess() {
        CommonUtils.toast(this,getString(R.string.pay_success));
        // setResult comes before finish() so the calling screen receives RESULT_OK along with the
        // opened ticket list.
        openActivity(BusLineTicketListActivity.class);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onFailure() {
        // Failure and cancel only show a toast and leave the page open, so the user can tap the
        // buy button again.
        CommonUtils.toast(this,getString(R.string.pay_fail));
    }

    @Override
    public void onCancel() {
        CommonUtils.toast(this,getString(R.string.pay_cancel));
    }
}
