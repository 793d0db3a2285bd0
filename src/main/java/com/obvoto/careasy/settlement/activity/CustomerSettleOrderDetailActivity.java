/*
 * Displays one customer settlement order by combining two sources: a bill passed in the launching
 * intent and an order detail fetched from the server. onCreate reads the bill, binds the views,
 * then sends a request keyed by the bill's orderId. The response callback hands the parsed order
 * map to showOrderDetail. That method first fills the text views from the bill and then overwrites
 * or adds riders, pick-up and drop-off addresses, and duration from the map. The shared state is
 * the bill field and the bound views, so all three steps depend on that call order.
 */
package com.obvoto.careasy.settlement.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.settlement.R;
import com.obvoto.careasy.settlement.bean.CoustomerBillBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerSettleOrderDetailActivity extends BaseActivity {



    private ImageView orderImage;
    private TextView carNoText;
    private TextView driverNameText;
    private TextView driverPhoneText;
    private TextView orderSnText;
    private TextView startTimeTopText;
    private TextView startTimeBottomText;
    private TextView timeDifferenceText;
    private TextView endTimeTopText;
    private TextView endTimeBottomText;
    private TextView upAddressText;
    private TextView downAddressText;
    private TextView applyPersonText;
    private TextView personPhoneText;
    private TextView usersText;
    private TextView timeText;
    private TextView mileNumText;
    private TextView feeText;
    /**
     * Set only by readIntent from the "coustomerBillBean" extra; when the extra is missing it
     * stays null, and then no request is sent and nothing is displayed.
     */
    private CoustomerBillBean bill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useStatusBarColor = false;
        // Android requires requestWindowFeature to be called before content is added, so it runs
        // ahead of setContentView here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settlement_customer_order_detail_activity);
        // The bill is read before the request is made, since loadOrderDetail needs bill's orderId and
        // returns early when the extra is absent.
        readIntent();
        // Views are bound before the request starts, so the callback never writes to an unset view
        // field.
        initViews();
        loadOrderDetail();
    }

    /**
     * Posts the bill's orderId as the only parameter; the result arrives later in the callback,
     * not as a return value.
     */
    private void loadOrderDetail() {
        if (null == bill) {
            return;
        }
        // Initial capacity 1 because exactly one entry is added.
        Map<String, String> map = new HashMap<>(1);
        map.put("orderId", bill.getOrderId());

        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
        httpRequestTask.setRequestType(0);
        //网络请求返回结果，返回结果统一为map结构
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {

            @Override
            public void onResult(Map<String, Object> map, Map<String, String> stringStringMap) {
                try {
                    // Only a result of exactly "success" passes; any other or null result shows
                    // the server message.
                    if ("success".equals((String) map.get("result"))) {
                        // The order is nested two levels deep as JSON text: "model" is parsed into
                        // a map, and its "order" value is itself a JSON string that is parsed
                        // again. For example, model {"order":"{\"orderUserList\":...}"} yields the
                        // inner map. A missing "model" or a non-string "order" throws and lands in
                        // the catch below.
                        Map<String, Object> detailMap = JsonUtils.jsonToMap((String) JsonUtils.jsonToMap(map.get("model").toString()).get("order"));
                        showOrderDetail(detailMap);
                    } else {
                        String msg = (String) map.get("message");
                        showToast(msg);
                    }
                } catch (Exception e) {
                    // This also catches any exception thrown inside showOrderDetail, such as a
                    // failed cast of orderUserList, so a bad response gives the generic error
                    // toast instead of a crash.
                    showToast(getString(R.string.system_error));
                }
            }
        });
        httpRequestTask.execute(ApiUrls.reqOrderDetailUrl, map);

    }

    /**
     * The map is the parsed order object from the server; the bill supplies most fields, and the
     * map supplies riders, duration, and addresses that replace the bill's start and end addresses
     * when present.
     */
    private void showOrderDetail(Map<String,Object> map) {
        if (null == bill) {
            return;
        }
        //订单编号
        String orderSn = bill.getOrderSn();
        orderSnText.setText(StringDisplayUtil.nullToEmpty(orderSn));
        //车牌
        String carNoStr = bill.getCarNo();
        carNoText.setText(StringDisplayUtil.nullToEmpty(carNoStr));
        //驾驶员
        String driverName = bill.getDriverUserRealName();
        driverNameText.setText(StringDisplayUtil.nullToEmpty(driverName));
        //驾驶员电话
        String driverPhone = bill.getDriverUserPhone();
        driverPhoneText.setText(StringDisplayUtil.nullToEmpty(driverPhone));
        //出发地址
        String sAddress = bill.getStartAddress();
        upAddressText.setText(StringDisplayUtil.nullToEmpty(sAddress));
        //目的地址
        String eAddress = bill.getEndAddress();
        downAddressText.setText(StringDisplayUtil.nullToEmpty(eAddress));
        //申请人名称
        String applyName = bill.getApplyUserRealName();
        applyPersonText.setText(StringDisplayUtil.nullToEmpty(applyName));
        //申请人电话
        String applyPhone = bill.getApplyUserPhone();
        // The parentheses are added even when the phone is null, which then shows as "()".
        personPhoneText.setText("(" + StringDisplayUtil.nullToEmpty(applyPhone) + ")");
        //用车公里数
        double mile = bill.getTotalMile();
        // The formatted mileage always gets a "km" suffix, for example 12.5 becomes the formatted
        // number followed by "km".
        mileNumText.setText(StringDisplayUtil.nullToEmpty(DecimalUtils.format(mile)) + "km");
        //费用
        Double fee = bill.getOrderFee();
        feeText.setText(StringDisplayUtil.nullToEmpty(DecimalUtils.format(fee)));
        //计费时间段
        String startTime = bill.getStartTime();
        String endTime = bill.getEndTime();

        String noDateStr = "";
        // This placeholder is whatever nullToDash returns for an empty input; it fills both lines
        // of a missing time and the duration.
        String showStr = StringDisplayUtil.nullToDash(noDateStr);
        // A null time is turned into an empty string first, so the emptiness check always receives
        // a non-null value.
        if (JsonUtils.isEmpty(StringDisplayUtil.nullToEmpty(startTime))) {
            startTimeTopText.setText(showStr);
            startTimeBottomText.setText(showStr);
        } else {
            // A present time is split into two lines: the date part on top and the time-of-day
            // part below.
            startTimeTopText.setText(DateUtils.getDatePart(startTime));
            startTimeBottomText.setText(DateUtils.getTimePart(startTime));

        }
        if (JsonUtils.isEmpty(StringDisplayUtil.nullToEmpty(endTime))) {
            endTimeTopText.setText(showStr);
            endTimeBottomText.setText(showStr);
        } else {
            endTimeTopText.setText(DateUtils.getDatePart(endTime));
            endTimeBottomText.setText(DateUtils.getTimePart(endTime));
        }
        // The duration is computed only when both ends are present; if either is missing, the
        // placeholder is shown instead.
        if (JsonUtils.isEmpty(StringDisplayUtil.nullToEmpty(startTime)) ||
                JsonUtils.isEmpty(StringDisplayUtil.nullToEmpty(endTime))) {
            timeDifferenceText.setText(showStr);
        } else {
            String timeDifference = DateUtils.getTimeDifference(this, startTime, endTime);
            timeDifferenceText.setText(timeDifference);
        }

        // orderUserList is a JSON string inside the order map; it is deserialized into rider
        // beans, and a non-string value throws a ClassCastException that the request callback
        // catches.
        List<ApplyUserBean> userS = JsonUtils.fromJson((String)map.get("orderUserList"), new TypeToken< List<ApplyUserBean>>() {
        });
        //用车人
        String usersName = "";
        // A null or empty rider list leaves the rider text empty.
        if (null == userS || userS.size() == 0) {
        } else {
            for (int i = 0; i < userS.size(); i++) {
                // Riders with empty names are skipped entirely, so no stray separator appears. For
                // example, names A, "", B give "A", the denghao separator, then "B".
                if (JsonUtils.isEmpty(userS.get(i).getUserRealName())) {
                    continue;
                }
                // The separator is placed before each name except the first one shown.
                if (usersName.length() > 0) {
                    usersName += getString(R.string.denghao);
                }
                usersName += userS.get(i).getUserRealName();
            }
        }
        usersText.setText(usersName);
        //上车地址
        String upAddress = map.get("upOrderAddressDTO") != null ? map.get("upOrderAddressDTO").toString() : "";
        Map<String, Object> uDetail = JsonUtils.jsonToMap(upAddress);
        if (null != uDetail) {
            // This casts the address value like the down address below, so a DTO without
            // "address" shows an empty string.
            upAddressText.setText(StringDisplayUtil.nullToEmpty((String) uDetail.get("address")));
        }
        //下车地址
        String downAddress = map.get("downOrderAddressDTO") != null ? map.get("downOrderAddressDTO").toString() : "";
        // Same override rule as the pick-up address: the drop-off address from the bill remains
        // unless the DTO parses into a map.
        Map<String, Object> dDetail = JsonUtils.jsonToMap(downAddress);
        if (null != dDetail) {
            downAddressText.setText(StringDisplayUtil.nullToEmpty((String) dDetail.get("address")));
        }
        //借车时长
        String timeDifferenceStr = (String) map.get("times");
        timeText.setText(timeDifferenceStr);

    }

    /**
     * Leaves bill null when there is no intent or the extra is absent, which disables loading and
     * display.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            bill = (CoustomerBillBean) intent.getSerializableExtra("coustomerBillBean");
        }
    }

    /**
     * On API 19 and later, the toolbar gets a top margin equal to the status bar height. The cast
     * requires the toolbar's parent to be a ConstraintLayout. The back button simply delegates to
     * onBackPressed.
     */
    private void initViews() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) relativeLayout.getLayoutParams();
            layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            relativeLayout.setLayoutParams(layoutParams);
        }
        TextView actionbarTitleTV = (TextView) findViewById(R.id.actionbar_title);
        actionbarTitleTV.setText(getResources().getString(R.string.orderdetails));
        ((Button) findViewById(R.id.btn_title_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        orderImage = findViewById(R.id.img);
        carNoText = findViewById(R.id.car_no_tv);
        driverNameText = findViewById(R.id.tv_driver_name);
        driverPhoneText = findViewById(R.id.tv_driver_phone);
        orderSnText = findViewById(R.id.order_sn);
        startTimeTopText = findViewById(R.id.start_time_top);
        startTimeBottomText = findViewById(R.id.start_time_bottom);
        timeDifferenceText = findViewById(R.id.time_different);
        endTimeTopText = findViewById(R.id.end_time_top);
        endTimeBottomText = findViewById(R.id.end_time_bottom);
        upAddressText = findViewById(R.id.up_address_tv);
        downAddressText = findViewById(R.id.down_address_tv);
        applyPersonText = findViewById(R.id.apply_person);
        personPhoneText = findViewById(R.id.person_phone);
        usersText = findViewById(R.id.users);
        timeText = findViewById(R.id.tv_time);
        mileNumText = findViewById(R.id.tv_mile_num);
        feeText = findViewById(R.id.tv_fee_time);

    }
}
