/*
 * Shows the details of one bus ticket: the line name, the ride date with the car's plate number,
 * the fare, and a QR code image. start turns the TicketBean into JSON in the "ticket" extra.
 * onCreate first finds the views, then parses the ticket back, builds a white-on-blue title bar
 * and binds the fields. The title bar's background, color_26B1FB, matches the status bar color set
 * just before super.onCreate.
 */
package com.obvoto.careasy.scheduledbus.bus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.bus.bean.TicketBean;

/**
 * The type Scheduled bus line ticket details activity.
 */
public   class BusLineTicketDetailsActivity extends BaseActivity {
    private TicketBean ticket;
    TextView busNameView;
    TextView orderSnView;
    TextView timeAndCarNoView;
    TextView timeAndStationView;
    ImageView qrCodeView;

    /**
     * Instantiates a new Scheduled bus line ticket details activity.
     */
    public BusLineTicketDetailsActivity() {
    }

    /**
     * Start.
     *
     * @param context the context
     * @param ticket  the ticket
     */
    public static void start(Context context, TicketBean ticket) {
        Intent intent = new Intent(context, BusLineTicketDetailsActivity.class);
        // The ticket travels as JSON text, and readTicket parses it back into a TicketBean.
        intent.putExtra("ticket", JsonUtils.getInstance().toJson(ticket));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        statusBarColor = R.color.color_26B1FB;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_bus_line_ticket_details_activity);


        busNameView = (TextView) findViewById(R.id.bus_name_tv);
        orderSnView = (TextView) findViewById(R.id.order_sn_tv);
        timeAndCarNoView = (TextView) findViewById(R.id.time_and_car_no_tv);
        timeAndStationView = (TextView) findViewById(R.id.time_and_station_tv);
        qrCodeView = (ImageView) findViewById(R.id.qr_code_image);

        // readTicket must run before bindTicket, which reads the parsed ticket and returns early
        // when it is null.
        readTicket();
        setupTitleBar();
        bindTicket();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void readTicket(){
        Intent intentFromListtoDetails = getIntent();
        String str =intentFromListtoDetails.getStringExtra("ticket");
        // The JSON string put in by start is turned back into a TicketBean here.
        ticket = JsonUtils.getInstance().fromJson(str, TicketBean.class);

    }

    private void bindTicket() {
        if (ticket == null)
            return;
        // 1.线路名称
        busNameView.setText(StringDisplayUtil.nullToEmpty(ticket.getLineBaseName()));
        // 2.日期和车牌
        String date = StringDisplayUtil.nullToEmpty(ticket.getExpectRiderTime()); // date
        String carno = StringDisplayUtil.nullToEmpty(ticket.getCarNo()); // car no
        // The date and plate share one view, joined by a single space; for a date "D" and plate
        // "P" the text is "D P".
        timeAndCarNoView.setText(date + " " + carno);
        // 3.时间station车费
        String time = StringDisplayUtil.nullToEmpty(ticket.getRiderTime());
        String siteName = StringDisplayUtil.nullToEmpty(ticket.getLineSiteName()); // site name
        // This view's text comes from the bus_line_ticket_fee_format resource, with the fare as
        // its only argument.
        timeAndStationView.setText(String.format(getString(R.string.bus_line_ticket_fee_format), ticket.getFares()));

        // Glide fetches the image from the ticket's QR code value and shows it in qrCodeView;
        // with(this) ties the load to this activity.
        Glide.with(this).load(ticket.getQrCode()).into(qrCodeView);
    }

    private void setupTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.my_ticket_details));
        // The title text is made white to stand out on the color_26B1FB background that is set
        // next, and the back icon is replaced as well.
        titleHelper.getTitleView().setTextColor(getResources().getColor(R.color.white));
        titleHelper.setBackground(R.color.color_26B1FB);
        titleHelper.setBackIcon(this, R.drawable.car_easy_rent_arr_back);
    }
}
