/*
 * Shows one rental order's details fetched from the server and offers a button that hands the
 * order to the dispatch screen. The order bean arrives as a serializable intent extra, and its
 * order id is sent to the order detail endpoint. On success, the nested orderBaseDTO JSON is
 * parsed with Gson and written into the views. The dispatch button passes the same intent bean,
 * not the fetched data, to SCNewRentStartDiaoduSingleActivity, together with the static callback
 * and the flag.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.order.OrderCarListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.order.OrderCarinfoListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.order.OrderUserListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.start.DownOrderAddressDTO;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.start.UpOrderAddressDTO;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.servicecenter.bean.SCNewRentDiaoduBean;
import com.obvoto.careasy.dispatchingmodule.rentplatform.bean.OrderListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SCNewRentDiaoduOrderDetailActivity extends BaseActivity {
    private LinearLayout sendRemarksLayout;
    private LinearLayout sendDriverLayout;
    private LinearLayout sendCarLayout;
    private LinearLayout flightLayout;
    private TextView flightNumberText;
    private TextView carTypeText;
    private TextView sendDriverText;
    private TextView sendCarText;
    private TextView sendRemarkText;
    private TextView upLocationText;
    private TextView downLocationText;
    private AlwaysMarqueeTextView applyNoText;

    private TextView applyTimeText;
    private TextView useCarTimeText;
    private TextView applyPersonText;
    private TextView useCarPersonText;
    private MiddleButton dispatchButton;
    private SCNewRentDiaoduBean orderBean;
    /**
     * Forwarded to the dispatch screen when the button is pressed and cleared in onDestroy.
     */
    private static SimpleCallback callback;
    private String orderId;
    /**
     * Read from the "flag" extra, false when absent, and passed unchanged to the dispatch screen.
     */
    private boolean dispatchFlag;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatching_new_diaodu_order_detail_activity);
        // readIntent must run first because the request needs orderId. bindOrderDetail writes to
        // views that initViews looks up, so the display depends on the response arriving after
        // initViews has run.
        readIntent();
        initTitle();
        loadOrderDetail();
        initViews();
    }

    private void initTitle() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.orderdetails));
    }

    private void initViews() {
        applyNoText = (AlwaysMarqueeTextView) findViewById(R.id.applyno);
        applyTimeText = (TextView) findViewById(R.id.tv_apply_time);
        useCarTimeText = (TextView) findViewById(R.id.tv_use_car_time);
        applyPersonText = (TextView) findViewById(R.id.tv_apply_person);
        useCarPersonText = (TextView) findViewById(R.id.tv_use_car_person);
        flightLayout = (LinearLayout) findViewById(R.id.ll_flight_number);
        flightNumberText = (TextView) findViewById(R.id.tv_flight_number);
        carTypeText = (TextView) findViewById(R.id.tv_car_type);
        sendCarLayout = (LinearLayout) findViewById(R.id.ll_send_car);
        sendCarText = (TextView) findViewById(R.id.tv_send_car);
        sendDriverLayout = (LinearLayout) findViewById(R.id.ll_send_driver);
        sendDriverText = (TextView) findViewById(R.id.tv_send_driver);
        sendRemarksLayout = (LinearLayout) findViewById(R.id.ll_send_remarks);
        sendRemarkText = (TextView) findViewById(R.id.tv_send_car_remark);
        upLocationText = (TextView) findViewById(R.id.uplocation);
        downLocationText = (TextView) findViewById(R.id.downlocation);

        dispatchButton = (MiddleButton) findViewById(R.id.paicar);
        dispatchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here removes the detail screen, so pressing back on the dispatch
                // screen does not return to it.
                SCNewRentStartDiaoduSingleActivity.launch(SCNewRentDiaoduOrderDetailActivity.this, orderBean, callback, dispatchFlag);
                finish();
            }
        });

    }

    private void loadOrderDetail() {
        Map<String, String> param = new HashMap<>();
        param.put("orderId", orderId);

        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> headers) {
                try {
                    // A null result, or any exception such as a bad cast, malformed model JSON or
                    // a failure inside bindOrderDetail, shows the generic system error. A
                    // non-success code shows the server message only when it is non-empty and not
                    // the literal text "null". Otherwise nothing is shown and the views keep their
                    // layout contents.
                    if (result != null) {
                        String resultCode = (String) result.get("result");
                        String message = (String) result.get("message");
                        if (!JsonUtils.isEmpty(resultCode) && "success".equals(resultCode)) {
                            String model = (String) result.get("model");
                            // model is itself a JSON string; orderBaseDTO is pulled out of it as a
                            // string and parsed a second time in bindOrderDetail.
                            String orderBaseDTO = (String) JsonUtils.jsonToMap(model).get("orderBaseDTO");
                            bindOrderDetail(orderBaseDTO);
                        } else if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                            CommonUtils.showMessage(SCNewRentDiaoduOrderDetailActivity.this, message);
                        }
                    } else {
                        CommonUtils.showMessage(SCNewRentDiaoduOrderDetailActivity.this, SCNewRentDiaoduOrderDetailActivity.this.getResources().getString(R.string.system_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showMessage(SCNewRentDiaoduOrderDetailActivity.this, SCNewRentDiaoduOrderDetailActivity.this.getResources().getString(R.string.system_error));
                }
            }
        });
        task.execute(ApiUrls.onlineCarOrderDetailUrl, param);

    }

    private void bindOrderDetail(String orderBaseDTO) {
        Gson gson = new Gson();
        // A null or empty orderBaseDTO makes Gson return null, so the next line throws and the
        // caller's catch shows the system error message.
        OrderListBean orderListBean = gson.fromJson(orderBaseDTO, OrderListBean.class);
        String orderDetailOrderSn = orderListBean.getOrderSn();
        applyNoText.setText(StringDisplayUtil.nullToEmpty(orderDetailOrderSn));

        String orderDetailCreateTime = orderListBean.getDateCreated();
        applyTimeText.setText(StringDisplayUtil.nullToEmpty(orderDetailCreateTime));

        String orderDetailUseCarTime = orderListBean.getStartTime();
        useCarTimeText.setText(StringDisplayUtil.nullToEmpty(orderDetailUseCarTime));

        String orderDetailApplyPerson = orderListBean.getApplyUserRealName();
        applyPersonText.setText(StringDisplayUtil.nullToEmpty(orderDetailApplyPerson));

        // Only the first entry of each list is shown. An empty list is treated like a missing one.
        List<OrderUserListBean> userListBeen = orderListBean.getOrderUserList();
        if (userListBeen != null && !userListBeen.isEmpty()) {
            String orderDetailUseCarPerson = userListBeen.get(0).getUserRealName();
            useCarPersonText.setText(StringDisplayUtil.nullToEmpty(orderDetailUseCarPerson));
        }

        String orderDetailFlightNumber = orderListBean.getFlightTrainNumber();
        // The flight row is hidden only when JsonUtils.isEmpty reports the number empty; otherwise
        // its text is set.
        if(JsonUtils.isEmpty(orderDetailFlightNumber)){
            flightLayout.setVisibility(View.GONE);
        }else {
            flightNumberText.setText(orderDetailFlightNumber);
        }

        List<OrderCarinfoListBean> entityArr = orderListBean.getOrderCarinfoList();
        if(entityArr != null && !entityArr.isEmpty()) {
            String orderDetailCarType = entityArr.get(0).getCartypeName();
            carTypeText.setText(StringDisplayUtil.nullToEmpty(orderDetailCarType));
        }

        // The car number and the driver come from the first dispatched car, and each row is hidden
        // on its own; with no car list both rows are hidden. Example: if the first car has a
        // number but no driver name, the car row shows and the driver row is hidden.
        List<OrderCarListBean> entityCarNo = orderListBean.getOrderCarList();
        if(entityCarNo != null && !entityCarNo.isEmpty()) {
            String orderDetailSendCar = entityCarNo.get(0).getCarNo();
            if(JsonUtils.isEmpty(orderDetailSendCar)){
                sendCarLayout.setVisibility(View.GONE);
            }else {
                sendCarText.setText(orderDetailSendCar);
            }

            String orderDetailSendDriver = entityCarNo.get(0).getDriverUserRealName();
            if(JsonUtils.isEmpty(orderDetailSendDriver)){
                sendDriverLayout.setVisibility(View.GONE);
            }else {
                sendDriverText.setText(orderDetailSendDriver);
            }
        }else {
            sendCarLayout.setVisibility(View.GONE);
            sendDriverLayout.setVisibility(View.GONE);
        }

        // A missing address object leaves that text view as the layout defines it.
        UpOrderAddressDTO entityUplocation = orderListBean.getUpOrderAddressDTO();
        if(entityUplocation != null) {
            String orderDetailUpAddress = entityUplocation.getAddress();
            upLocationText.setText(StringDisplayUtil.nullToEmpty(orderDetailUpAddress));
        }

        DownOrderAddressDTO entityDownLocation = orderListBean.getDownOrderAddressDTO();
        if(entityDownLocation != null) {
            String orderDetailDownAddress = entityDownLocation.getAddress();
            downLocationText.setText(StringDisplayUtil.nullToEmpty(orderDetailDownAddress));
        }

        String orderDetailRemark = orderListBean.getDispatchRemark();
        // The remarks row is never hidden, unlike the flight, car and driver rows.
        sendRemarkText.setText(StringDisplayUtil.nullToEmpty(orderDetailRemark));
    }



    private void readIntent() {
        dispatchFlag = getIntent().getBooleanExtra("flag",false);
        // The caller must put an SCNewRentDiaoduBean under "orderListBean"; without it, getOrderId
        // is called on null and creation fails.
        orderBean = (SCNewRentDiaoduBean) getIntent().getSerializableExtra("orderListBean");
        orderId = orderBean.getOrderId();
    }


    @Override
    protected void onDestroy() {
        // Cleared on every destroy, including recreation after a configuration change, unlike the
        // filter screen, which clears its callback only when finishing.
        if (null != callback) {
            callback = null;
        }
        super.onDestroy();
    }
}
