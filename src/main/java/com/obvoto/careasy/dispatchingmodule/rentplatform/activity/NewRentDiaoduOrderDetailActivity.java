/*
 * Shows the details of one dispatch order on the car rental platform. It reads the order bean and
 * a flag from the launching intent, asks the server for that order's detail by its id, and fills
 * the labels from the returned JSON. Rows for flight number, dispatched car and driver are hidden
 * when those values are empty. The dispatch button hands the same bean, the static callback and
 * the flag to the single-order dispatch screen, then closes this screen.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.activity;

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
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.rentplatform.bean.NewRentDiaoduBean;
import com.obvoto.careasy.dispatchingmodule.rentplatform.bean.OrderListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 租车平台调度的订单详情页
 */

public class NewRentDiaoduOrderDetailActivity  extends BaseActivity{
    private AlwaysMarqueeTextView applyNoText;
    //申请时间
    private TextView applyTimeText;
    //车辆使用时间
    private TextView useCarTimeText;
    //申请人
    private TextView applyPersonText;
    //乘车人
    private TextView useCarPersonText;
    //航班号所在行
    private LinearLayout flightNumberLayout;
    //航班号
    private TextView flightNumberText;
    //车辆类型
    private TextView carTypeText;
    //派车车牌
    private LinearLayout sendCarLayout;
    private TextView sendCarText;
    //派送司机
    private LinearLayout sendDriverLayout;
    private TextView sendDriverText;
    //派车备注
    private LinearLayout sendRemarksLayout;
    private TextView sendCarRemarkText;
    //上车地点
    private TextView upLocationText;
    //下车地点
    private TextView downLocationText;
    //订单id
    private String orderId;
    /**
     * Static, so one value is shared by every instance of this activity. It is handed unchanged to
     * the dispatch screen and cleared in onDestroy.
     */
    private static ActionCallback dispatchInfo;
    private MiddleButton dispatchButton;
    /**
     * Taken from the "flag" extra, defaulting to false. It is only passed on to the dispatch
     * screen.
     */
    private boolean showFlag;
    /**
     * The bean from the launching intent. It supplies the order id for the request and is
     * forwarded as is when dispatching.
     */
    private NewRentDiaoduBean orderBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatching_new_diaodu_order_detail_activity);
        // Must run before loadOrderDetail, because it sets orderId, which becomes the request
        // parameter.
        readIntentExtras();
        initTitleBar();
        // The response handler writes into the view fields assigned in bindViews, so the result
        // has to be handled after bindViews has run.
        loadOrderDetail();
        bindViews();
    }
    private void initTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(this,getString(R.string.orderdetails));
    }
    private void bindViews() {
        applyNoText = (AlwaysMarqueeTextView)findViewById(R.id.applyno);
        applyTimeText = (TextView)findViewById(R.id.tv_apply_time);
        useCarTimeText = (TextView)findViewById(R.id.tv_use_car_time);
        applyPersonText = (TextView)findViewById(R.id.tv_apply_person);
        useCarPersonText = (TextView)findViewById(R.id.tv_use_car_person);
        flightNumberLayout = (LinearLayout)findViewById(R.id.ll_flight_number);
        flightNumberText = (TextView)findViewById(R.id.tv_flight_number);
        carTypeText = (TextView)findViewById(R.id.tv_car_type);
        sendCarLayout = (LinearLayout)findViewById(R.id.ll_send_car);
        sendCarText = (TextView)findViewById(R.id.tv_send_car);
        sendDriverLayout = (LinearLayout)findViewById(R.id.ll_send_driver);
        sendDriverText = (TextView)findViewById(R.id.tv_send_driver);
        sendRemarksLayout = (LinearLayout)findViewById(R.id.ll_send_remarks);
        sendCarRemarkText = (TextView)findViewById(R.id.tv_send_car_remark);
        upLocationText = (TextView)findViewById(R.id.uplocation);
        downLocationText = (TextView)findViewById(R.id.downlocation);

        dispatchButton = (MiddleButton)findViewById(R.id.paicar);
        // Opens the dispatch screen with the intent data this screen received, not the detail
        // loaded from the server. Calling finish removes this detail screen from the back stack.
        dispatchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewRentStartDiaoduSingleActivity.
                        start(NewRentDiaoduOrderDetailActivity.this,orderBean,dispatchInfo,showFlag);
                finish();
            }
        });
    }
    private void loadOrderDetail() {
        Map<String ,String>params = new HashMap<>();
        params.put("orderId",orderId);
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this,null);
        // Request mode 0 is passed through to HttpRequestTask2 as is.
        httpRequestTask.setRequestMode(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> resultObj, Map<String, String> resultMap) {
                try{
                    if(resultObj != null){
                        String result = (String)resultObj.get("result");
                        String message = (String) resultObj.get("message");
                        if(JsonUtils.isEmpty(result) || !"success".equals(result)){
                            // The server message is toasted only when it is non-empty and not the
                            // literal text "null". Otherwise the failure passes silently.
                            if(!TextUtils.isEmpty(message) && !TextUtils.equals("null",message)){
                                CommonUtils.showToast(NewRentDiaoduOrderDetailActivity.this,message);
                            }
                        }else{
                            // "model" arrives as a JSON string. Its "orderBaseDTO" entry is itself
                            // the order JSON that showOrderDetail parses. If either key is
                            // missing, the resulting exception is caught below.
                            Map<String, String> stringMap = JsonUtils.jsonToMap((String) resultObj.get("model"));
                            String orderMessage = stringMap.get("orderBaseDTO");
                            showOrderDetail(orderMessage);
                        }
                    }else {
                        CommonUtils.showToast(NewRentDiaoduOrderDetailActivity.this,
                                getResources().getString(R.string.system_error));
                    }

                }catch(Exception e){
                    e.printStackTrace();
                    CommonUtils.showToast(NewRentDiaoduOrderDetailActivity.this,
                            getResources().getString(R.string.system_error));
                }
            }
        });
        httpRequestTask.execute(ApiUrls.onlineCarOrderDetailUrl,params);
    }

    /**
     * Parses the order JSON with Gson into OrderListBean and copies each field into its label.
     * Plain text fields go through nullToEmpty, so a null value shows as empty text rather than
     * "null".
     */
    private void showOrderDetail(String orderMessage) {
        OrderListBean orderListBean = new Gson().fromJson(orderMessage,OrderListBean.class);
        //申请单号
        String orderSn = orderListBean.getOrderSn();
        applyNoText.setText(StringDisplayUtil.nullToEmpty(orderSn));
        //申请日期
        String dateCreated = orderListBean.getDateCreated();
        applyTimeText.setText(StringDisplayUtil.nullToEmpty(dateCreated));
        //车辆使用时间
        String startTime = orderListBean.getStartTime();
        useCarTimeText.setText(StringDisplayUtil.nullToEmpty(startTime));
        //申请人
        String applyUserRealName = orderListBean.getApplyUserRealName();
        applyPersonText.setText(StringDisplayUtil.nullToEmpty(applyUserRealName));
        //乘车人
        List<OrderUserListBean> orderUserList = orderListBean.getOrderUserList();
        // Only the first passenger is shown. With a null or empty list the label keeps whatever
        // the layout gave it.
        if(orderUserList !=null && !orderUserList.isEmpty()){
            String userRealName = orderUserList.get(0).getUserRealName();
            useCarPersonText.setText(StringDisplayUtil.nullToEmpty(userRealName));
        }
        //航班号
        String flightTrainNumber = orderListBean.getFlightTrainNumber();
        // An empty flight or train number hides the whole row. Otherwise the raw value is shown
        // without nullToEmpty, which is not needed because the value was just checked.
        if(JsonUtils.isEmpty(flightTrainNumber)){
            flightNumberLayout.setVisibility(View.GONE);
        }else{
            flightNumberText.setText(flightTrainNumber);
        }
        //车辆类型
        List<OrderCarinfoListBean> orderCarinfoList = orderListBean.getOrderCarinfoList();
        // Like passengers, only the first car-type entry is displayed.
        if(orderCarinfoList !=null && !orderCarinfoList.isEmpty()){
            String cartypeName = orderCarinfoList.get(0).getCartypeName();
            carTypeText.setText(StringDisplayUtil.nullToEmpty(cartypeName));
        }
        //派车车牌号和司机
        List<OrderCarListBean> orderCarList = orderListBean.getOrderCarList();
        // Car and driver both come from the first dispatched-car entry, and each row is hidden on
        // its own. For example, a carNo with an empty driver name keeps the car row and hides the
        // driver row. A missing list hides both rows.
        if(orderCarList !=null && !orderCarList.isEmpty()){
            String carNo = orderCarList.get(0).getCarNo();
            if(JsonUtils.isEmpty(carNo)){
                sendCarLayout.setVisibility(View.GONE);
            }else{
                sendCarText.setText(carNo);
            }
            String driverUserRealName = orderCarList.get(0).getDriverUserRealName();
            if(JsonUtils.isEmpty(driverUserRealName)){
                sendDriverLayout.setVisibility(View.GONE);
            }else{
                sendDriverText.setText(driverUserRealName);
            }
        }else{
            sendCarLayout.setVisibility(View.GONE);
            sendDriverLayout.setVisibility(View.GONE);
        }

        //上车地点
        UpOrderAddressDTO upOrderAddressDTO = orderListBean.getUpOrderAddressDTO();
        // A null address object leaves the pickup label untouched. An object with a null address
        // shows empty text.
        if(upOrderAddressDTO !=null){
            String address = upOrderAddressDTO.getAddress();
            upLocationText.setText(StringDisplayUtil.nullToEmpty(address));
        }

        //下车地点
        DownOrderAddressDTO downOrderAddressDTO = orderListBean.getDownOrderAddressDTO();
        // The drop-off address follows the same rule as the pickup.
        if(downOrderAddressDTO !=null){
            String address = downOrderAddressDTO.getAddress();
            downLocationText.setText(StringDisplayUtil.nullToEmpty(address));
        }

        String dispatchRemark = orderListBean.getDispatchRemark();
        // The dispatch remark is always set, even when empty. Unlike the car and driver rows, its
        // row is never hidden here.
        sendCarRemarkText.setText(StringDisplayUtil.nullToEmpty(dispatchRemark));
    }

    private void readIntentExtras() {
        showFlag = getIntent().getBooleanExtra("flag",false);
        // The "orderListBean" extra must be present. A missing extra makes the next line throw
        // NullPointerException during onCreate.
        orderBean = (NewRentDiaoduBean) getIntent().getSerializableExtra("orderListBean");
        orderId = orderBean.getOrderId();

    }

    @Override
    protected void onDestroy() {
        // The callback lives in a static field that outlives this activity. Clearing it here drops
        // the reference once the screen is destroyed.
        if(dispatchInfo !=null){
            dispatchInfo = null;
        }
        super.onDestroy();
    }
}
