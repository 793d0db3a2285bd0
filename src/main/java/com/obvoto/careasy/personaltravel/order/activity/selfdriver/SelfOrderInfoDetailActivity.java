/*
 * Shows a self-drive order's details: a status icon and text chosen by whether the order is
 * unpaid, then three groups of labelled lines. The groups are the order number; the car and
 * service company; and start time, end time, mileage and duration. Each group pairs an array of
 * text views with a string array resource of format templates. A fill method formats one template
 * per view with a field from the order bean and sets the result through KeywordHighlighter. A fill
 * method writes nothing when the bean or either array is null, or when the view and template
 * counts differ.
 */
package com.obvoto.careasy.personaltravel.order.activity.selfdriver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.KeywordHighlighter;
import com.obvoto.careasy.personaltravel.R;
import com.obvoto.careasy.personaltravel.order.bean.SelfOrderBean;

/**
 * 功能:自驾订单详情
 */

public class SelfOrderInfoDetailActivity extends BaseActivity {
    private ImageView statusIcon;
    private TextView orderStatusText;
    private TextView orderNoText;
    private TextView serviceCarText;
    private TextView serviceCompanyText;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView useTimeText;
    private TextView useLengthText;

    private TextView[] orderNoViews;
    private TextView[] serviceViews;
    private TextView[] usecarViews;

    private String[] orderInfoLabels;
    private String[] serviceInfoLabels;
    private String[] usecarInfoLabels;

    /**
     * Passed as a Serializable extra, so SelfOrderBean must stay serializable for start to work.
     */
    private SelfOrderBean orderBean;
    /**
     * Starts as true, but readIntent sets it to false when the extra is absent. The true value
     * remains only if there is no intent at all.
     */
    private boolean isUnPay = true;

    public static void start(Context context, boolean isUnPay, SelfOrderBean orderBean) {
        Intent starter = new Intent(context, SelfOrderInfoDetailActivity.class);
        starter.putExtra("isUnPay", isUnPay);
        starter.putExtra("selfOrderBean", orderBean);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both the status bar flag and the no-title feature are set before super.onCreate and
        // setContentView, because requestWindowFeature must run before content is added.
        useStatusBarColor = false;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_travel_self_order_info_detail);

        // Order matters: the intent must be read and views bound before showOrderDetails fills them, or
        // the text views would still be null.
        readIntent();
        initActionBar();
        bindViews();
        showOrderDetails();
    }

    private void showOrderDetails() {
        // Unpaid orders get the audit icon and the unpaid text. Any other order is shown as
        // completed.
        if (isUnPay) {
            statusIcon.setImageResource(R.drawable.personal_travel_self_adudit_order_director);
            orderStatusText.setText(getString(R.string.personal_travel_self_unpay));
        } else {
            statusIcon.setImageResource(R.drawable.personal_travel_car_easy_driving_complete);
            orderStatusText.setText(getString(R.string.personal_travel_self_complete));
        }
        orderNoViews = new TextView[]{orderNoText};
        serviceViews = new TextView[]{serviceCarText, serviceCompanyText};
        // Element order must match the templates. The third usage template gets the mileage and
        // goes to useLengthText; the fourth gets the duration and goes to useTimeText.
        usecarViews = new TextView[]{startTimeText, endTimeText, useLengthText, useTimeText};
        // These arrays need 1, 2 and 4 entries to match the view arrays. Otherwise the matching
        // group keeps whatever the layout shows.
        orderInfoLabels = getResources().getStringArray(R.array.personal_travel_self_order_info);
        serviceInfoLabels = getResources().getStringArray(R.array.personal_travel_self_service_info);
        usecarInfoLabels = getResources().getStringArray(R.array.personal_travel_self_usecar_info);

        fillOrderInfo(orderNoViews, orderInfoLabels, orderBean);
        fillServiceInfo(serviceViews, serviceInfoLabels, orderBean);
        fillUseInfo(usecarViews, usecarInfoLabels, orderBean);
    }

    private void fillOrderInfo(TextView[] views, String[] infos, SelfOrderBean bean) {
        if (views == null || infos == null || bean == null) {
            return;
        }
        if (views.length != infos.length) {
            return;
        }
        // Only index 0 takes the order number. Any further template would be formatted with an
        // empty string.
        String[] orderInfo = new String[views.length];
        for (int i = 0; i < infos.length; i++) {
            if (i == 0) {
                // String.format throws if a template holds more format specifiers than the one
                // argument given. Extra arguments are ignored.
                orderInfo[i] = String.format(infos[i], StringDisplayUtil.nullToEmpty(bean.getOrderSn()));
            } else {
                orderInfo[i] = String.format(infos[i], "");
            }
        }
        for (int i = 0; i < views.length; i++) {
            // Each formatted line is passed to KeywordHighlighter together with its unformatted
            // template and the dark text color.
            views[i].setText(KeywordHighlighter.highlight(orderInfo[i], infos[i], getResources().getColor(R.color.udesk_color_333333)));
        }
    }

    private void fillUseInfo(TextView[] views, String[] infos, SelfOrderBean bean) {
        if (views == null || infos == null || bean == null) {
            return;
        }
        if (views.length != infos.length) {
            return;
        }
        String[] usecarInfo = new String[views.length];
        for (int i = 0; i < infos.length; i++) {
            if (i == 0) {
                usecarInfo[i] = String.format(infos[i], StringDisplayUtil.nullToEmpty(bean.getStartTime()));
            } else if (i == 1) {
                usecarInfo[i] = String.format(infos[i], StringDisplayUtil.nullToEmpty(bean.getEndTime()));
            } else if (i == 2) {
                // The mileage goes through nullToZero and gets 公里 appended. If nullToZero returns
                // 12, the template receives 12公里.
                usecarInfo[i] = String.format(infos[i], StringDisplayUtil.nullToZero(bean.getMileage())+"公里");
            } else if (i == 3) {
                usecarInfo[i] = String.format(infos[i], StringDisplayUtil.nullToEmpty(bean.getDuration()));
            } else {
                usecarInfo[i] = String.format(infos[i], "");
            }
        }
        for (int i = 0; i < views.length; i++) {
            views[i].setText(KeywordHighlighter.highlight(usecarInfo[i], infos[i], getResources().getColor(R.color.udesk_color_333333)));
        }
    }

    private void fillServiceInfo(TextView[] views, String[] infos, SelfOrderBean bean) {
        // A missing car DTO also skips the whole group, because the first line reads its color.
        if (views == null || infos == null || bean == null || bean.getOrderCarDTO() == null) {
            return;
        }
        if (views.length != infos.length) {
            return;
        }
        String[] serviceInfo = new String[views.length];
        for (int i = 0; i < infos.length; i++) {
            if (i == 0) {
                // A null plate number is shown as empty, followed by the color or a dash.
                serviceInfo[i] = String.format(infos[i], StringDisplayUtil.nullToEmpty(bean.getCarNo())+ StringDisplayUtil.nullToDash(bean.getOrderCarDTO().getColor()));
            } else if (i == 1) {
                serviceInfo[i] = String.format(infos[i], StringDisplayUtil.nullToEmpty(bean.getCarOrganName()));
            } else {
                serviceInfo[i] = String.format(infos[i], "");
            }
        }
        for (int i = 0; i < views.length; i++) {
            views[i].setText(KeywordHighlighter.highlight(serviceInfo[i], infos[i], getResources().getColor(R.color.udesk_color_333333)));
        }
    }

    private void bindViews() {
        statusIcon = (ImageView) findViewById(R.id.mStatusIv);
        orderStatusText = (TextView) findViewById(R.id.mOrderStatusTv);
        orderNoText = (TextView) findViewById(R.id.mOrderNoTv);
        serviceCarText = (TextView) findViewById(R.id.mServiceCarTv);
        serviceCompanyText = (TextView) findViewById(R.id.mServiceCompanyTv);
        startTimeText = (TextView) findViewById(R.id.mStartTimeTv);
        endTimeText = (TextView) findViewById(R.id.mEndTimeTv);
        useLengthText = (TextView) findViewById(R.id.mUseLengthTv);
        useTimeText = (TextView) findViewById(R.id.mUseTimeTv);
    }

    private void initActionBar() {
        // The title bar belongs to this layout. Its title is set in white, and its back button
        // gets a white arrow and calls onBackPressed.
        TextView tv = (TextView) findViewById(R.id.actionbar_title);
        tv.setText(getString(R.string.orderdetails));
        tv.setTextColor(getResources().getColor(R.color.white));
        Button button = (Button) findViewById(R.id.btn_title_back);
        button.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.personal_travel_self_nav_back_white, 0, 0, 0);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelfOrderInfoDetailActivity.this.onBackPressed();
            }
        });
    }

    private void readIntent() {
        if (getIntent() != null) {
            // The cast expects the extra to be a SelfOrderBean. If the extra is missing, orderBean
            // is null and all three fill methods return without writing.
            isUnPay = getIntent().getBooleanExtra("isUnPay", false);
            orderBean = (SelfOrderBean)getIntent().getSerializableExtra("selfOrderBean");
        }
    }
}
