/*
 * Shows the detail screen of one order, filled from a single order-detail request. onCreate first
 * picks the global officialCarCode from app-wide state. It then binds the views, adds a title-bar
 * log button that starts hidden, and reads idenNo, applyId and status from the intent extras to
 * style the status header. After that it requests the order detail for applyId. A successful
 * response stores numbered log entries in logList and keeps the enum-map JSON strings in fields,
 * then hands the order map to fillOrderDetail, which fills every view and reveals the log button
 * and llAll at its end. The status string decides the header style, which list supplies the car
 * and driver text, and where the start and end times come from. The via-address list is shown or
 * hidden by clicks on iv_cx.
 */
package com.obvoto.careasy.order.servicecenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderCarinfoListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderDriverInfoListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewOrderLogBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderCarBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.order.servicecenter.adapter.ApplyAddressAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @描述: 订单详情-完成订单
 */

public class RentNewMyOrderCompleteActivity extends BaseActivity {

    @BindView(R.id.tv_state)
    TextView tvState;
    /**
     * Receives car numbers or car type names joined with ";" from orderCarinfoList for status 1 or
     * 5, or car numbers from orderCarList for other statuses.
     */
    @BindView(R.id.tv_apply_car)
    AlwaysMarqueeTextView tvApplycar;
    /**
     * Receives driver names from orderDriverInfoList for status 1 or 5, or name and phone text
     * from orderCarList for other statuses.
     */
    @BindView(R.id.tv_apply_siji)
    AlwaysMarqueeTextView tvApplysiji;
    @BindView(R.id.tv_apply_car_status)
    TextView tvApplycarStatus;
    @BindView(R.id.iv_state)
    ImageView ivState;
    @BindView(R.id.tv_apply_siji_status)
    TextView tvApplysijiStatus;
    /**
     * This divider and rlDriver are hidden for status 1 and 5 and shown for 2, 3, 4, 6 and 7 in
     * readIntentAndStatus.
     */
    @BindView(R.id.divide_driver)
    View divideDriver;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.idNo)
    TextView idNo;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;
    @BindView(R.id.scope)
    TextView scope;
    @BindView(R.id.reasonView)
    TextView reasonView;
    /**
     * Lists the via addresses; its visibility is switched only by onViewClicked.
     */
    @BindView(R.id.lv)
    NoScrollListView lv;
    @BindView(R.id.iv_cx)
    ImageView ivCx;
    @BindView(R.id.tv_cx)
    TextView tvCx;
    @BindView(R.id.rl_driver)
    RelativeLayout rlDriver;
    @BindView(R.id.beizhuView)
    TextView beizhuView;
    @BindView(R.id.upplace)
    TextView upplace;
    @BindView(R.id.downplace)
    TextView downplace;
    @BindView(R.id.usecarnum)
    TextView usecarnum;
    @BindView(R.id.tv_fly_train)
    TextView tv_fly_train;
    @BindView(R.id.fly_train)
    TextView fly_train;
    /**
     * Made visible only for the airport and station order types in fillOrderDetail; hidden for
     * every other type.
     */
    @BindView(R.id.rl_fly_train)
    RelativeLayout rl_fly_train;
    /**
     * Set visible only as the last step of a fillOrderDetail run that threw nothing.
     */
    @BindView(R.id.ll_all)
    LinearLayout llAll;

    private Intent intent;
    private Bundle bundle;
    private String identityNo;
    /**
     * Toggle state for the via-address list; false means the next click on iv_cx shows the list.
     */
    private boolean expanded = false;
    private String applyId;
    /**
     * Order status from the intent, compared as text against "1" to "7"; the literal text "null"
     * is treated the same as empty everywhere it is checked.
     */
    private String status;
    /**
     * Raw JSON text of scopeEnumMap from the response, parsed again in fillOrderDetail to turn the
     * order's scope code into a display name.
     */
    private String scopeMap;
    /**
     * This and orderLogTypeMap are kept as JSON text only to be passed unchanged to the log
     * screen.
     */
    private String applyLogTypeMap;
    private String orderLogTypeMap;
    /**
     * Raw JSON text whose "remark" key supplies the remark shown in beizhuView.
     */
    private String remarkMap;
    /**
     * Right-hand title view taken from ActionBarTitleHelper; it stays hidden until order details
     * have been filled.
     */
    private TextView logButton;
    /**
     * Log entries numbered in loadOrderDetail and handed to the log screen; only the response
     * callback adds to it.
     */
    private List<NewOrderLogBean> logList = new ArrayList<>();


    /**
     * The order of the steps matters. Views must be bound before setupTitleBar and
     * readIntentAndStatus touch them, and readIntentAndStatus must set applyId before
     * loadOrderDetail sends it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // RENT wins when both the current user id and the app version are present; otherwise
        // SERVICE_CENTER is used when both the organ id and the push token are present. If neither
        // pair is complete, the previous value is kept. The choice is made before super.onCreate
        // runs.
        if (!JsonUtils.isEmpty(ApiUrls.currentUserId) && !JsonUtils.isEmpty(CarEasyApplication.appVersion)) {
            ApiUrls.officialCarCode = "RENT";
        } else if (!JsonUtils.isEmpty(ApiUrls.currentOrganId) && !JsonUtils.isEmpty(CarEasyApplication.pushToken)) {
            ApiUrls.officialCarCode = "SERVICE_CENTER";
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_car_easy_myorder_detail_wait_cheak);
        ButterKnife.bind(this);
        setupTitleBar();
        readIntentAndStatus();
        loadOrderDetail();
    }

    @Override
    protected void onResume() {
        // The same choice is made again on every resume, so the global code is recomputed from
        // current app-wide state each time the screen comes back, before super.onResume.
        if (!JsonUtils.isEmpty(ApiUrls.currentUserId) && !JsonUtils.isEmpty(CarEasyApplication.appVersion)) {
            ApiUrls.officialCarCode = "RENT";
        } else if (!JsonUtils.isEmpty(ApiUrls.currentOrganId) && !JsonUtils.isEmpty(CarEasyApplication.pushToken)) {
            ApiUrls.officialCarCode = "SERVICE_CENTER";
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends one request with orderId set to applyId. The callback either fills logList and the
     * views, or shows the server's message as a toast.
     */
    private void loadOrderDetail() {
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(this, null);
        Map<String, String> parms =new HashMap<>();
        parms.put("orderId", applyId);
        httpRequestTask2.setRequestType(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> map, Map<String, String> cookies) {
                // Only the text "success" in the result key counts as success; any other value
                // shows the response's message key as a toast.
                if(map.get("result").equals("success")){

                    // The model value is converted to text and parsed into a map, and its order
                    // entry is parsed again into the map that fillOrderDetail reads.
                    Map<String, Object> mapInfo = JsonUtils.toMap(map.get("model").toString());

                    String order = mapInfo.get("order").toString();
                    String logListstr= mapInfo.get("logList").toString();

                    // The four map entries are stored as text; scopeEnumMap and remarkMap are read
                    // later in fillOrderDetail, and the two log type maps are passed to the log
                    // screen.
                    scopeMap = mapInfo.get("scopeEnumMap").toString();
                    remarkMap = mapInfo.get("remarkMap").toString();
                    applyLogTypeMap = mapInfo.get("applyLogTypeEnumMap").toString();
                    orderLogTypeMap = mapInfo.get("orderLogTypeEnumMap").toString();
                    List<NewOrderLogBean> personBeans = JsonUtils.fromJson(logListstr, new TypeToken<List<NewOrderLogBean>>() {});
                    Map<String, Object> orderMap = JsonUtils.toMap(order);

                    // Each entry is numbered from 1 by position, so three entries get "1", "2" and
                    // "3". They are appended to logList rather than replacing it.
                    if(personBeans != null && personBeans.size() != 0){
                        int num = 0;
                        for(int i=0;i<personBeans.size();i++){
                            num++;
                            personBeans.get(i).setNum("" + num);
                            logList.add(personBeans.get(i));
                        }
                    }

                    // Runs after logList is filled, and fillOrderDetail is what reveals the log
                    // button, so the log screen never opens before the entries are in place.
                    fillOrderDetail(orderMap);

                }else{
                    showToast(map.get("message").toString());
                }
            }
        });
        httpRequestTask2.execute(ApiUrls.reqOrderDetailUrl,parms);
    }

    /**
     * The whole body sits in one try block. Any exception prints its stack trace and shows the
     * system_error toast. Views already set keep their new text, while logButton and llAll stay
     * hidden because they are set only at the very end.
     */
    private void fillOrderDetail(Map<String, Object> mapInfo) {

        try{
            // A missing list defaults to an empty string before parsing, and each of the three
            // parsed lists is checked for null before use.
            String orderCarListStr = "";
            String orderCarinfoListStr = "";
            String orderDriverInfoList = "";
            //车辆列表
            if(mapInfo.get("orderCarList") != null){
                orderCarListStr = mapInfo.get("orderCarList").toString();
            }
            if(mapInfo.get("orderCarinfoList") != null){
                orderCarinfoListStr = mapInfo.get("orderCarinfoList").toString();
            }
            if(mapInfo.get("orderDriverInfoList") != null){
                orderDriverInfoList = mapInfo.get("orderDriverInfoList").toString();
            }


            TypeToken<List<OrderCarBean>> type_car = new TypeToken<List<OrderCarBean>>(){};
            TypeToken<List<OrderCarinfoListBean>> type_carinfo = new TypeToken<List<OrderCarinfoListBean>>(){};
            TypeToken<List<OrderDriverInfoListBean>> type_driverinfo = new TypeToken<List<OrderDriverInfoListBean>>(){};

            List<OrderCarBean> orderCarBeen = JsonUtils.fromJson(orderCarListStr, type_car);
            List<OrderCarinfoListBean>     orderCarinfoListBeen = JsonUtils.fromJson(orderCarinfoListStr, type_carinfo);
            List<OrderDriverInfoListBean>  orderDriverInfoListBeen = JsonUtils.fromJson(orderDriverInfoList, type_driverinfo);

            Map<Object, String> dispatchinfoMap = new HashMap<>();
            // For status 1 or 5 the car and driver text comes from orderCarinfoList and
            // orderDriverInfoList; every other status uses orderCarList further down.
            if(!TextUtils.isEmpty(status) && !TextUtils.equals("null", status) && (TextUtils.equals("1",status) || TextUtils.equals("5",status))){
                if(orderCarinfoListBeen != null && orderCarinfoListBeen.size() != 0){
                    String carNo = "";
                    String hphm = "";
                    for(int i=0;i<orderCarinfoListBeen.size();i++){
                        // Only the last item gets no trailing separator, so car numbers A and B
                        // give "A;B".
                        if(i==orderCarinfoListBeen.size()-1){
                            carNo += orderCarinfoListBeen.get(i).getCarNo();
                            hphm += orderCarinfoListBeen.get(i).getCartypeName();
                        }else{
                            carNo += orderCarinfoListBeen.get(i).getCarNo() + ";";
                            hphm += orderCarinfoListBeen.get(i).getCartypeName() + ";";
                        }
                    }

                    // A missing car number turns into "null" inside the joined text, so "A;null"
                    // fails this check and the type names are tried next, then "--".
                    if(!TextUtils.isEmpty(carNo) && !carNo.contains("null")){
                        tvApplycar.setText(carNo);
                    }else if(!TextUtils.isEmpty(hphm) && !hphm.contains("null")){
                        tvApplycar.setText(hphm);
                    }else{
                        tvApplycar.setText("--");
                    }
                }

                // If the driver list is null or empty, tvApplysiji keeps its layout text; only a
                // joined result that is empty or exactly "null" shows "--".
                if(orderDriverInfoListBeen != null && orderDriverInfoListBeen.size() != 0){
                    String name = "";
                    for(int i=0;i<orderDriverInfoListBeen.size();i++){
                        if(i==orderDriverInfoListBeen.size()-1){
                            name += orderDriverInfoListBeen.get(i).getDriverName();
                        }else{
                            name += orderDriverInfoListBeen.get(i).getDriverName() + ";";
                        }
                    }

                    if(!TextUtils.isEmpty(name) && !TextUtils.equals("null", name)){
                        tvApplysiji.setText(name);
                    }else{
                        tvApplysiji.setText("--");
                    }
                }
            }

            // The car and driver text is built from orderCarList for every status, but it is
            // applied only for statuses other than 1 and 5.
            if(orderCarBeen != null && orderCarBeen.size() != 0){
                String carNo = "";
                String driverName = "";
                for(int i=0;i<orderCarBeen.size();i++){

                    // Each car's dispatch user id is stored against the real name, with a null
                    // name turned into an empty string by nullToEmpty.
                    String realName = StringDisplayUtil.nullToEmpty(orderCarBeen.get(i).getDispatchUserRealName());
                    dispatchinfoMap.put(orderCarBeen.get(i).getDispatchUserId(),realName);

                    // The driver text depends on which fields are present: with both name and
                    // phone it is name, then phone inside leftbracket and rightbracket; with only
                    // a phone it is the bracketed phone; with only a name it is the name; with
                    // neither it is nothing. Every entry but the last gets ";" appended, so a
                    // first car with no driver data followed by one named N gives ";N".
                    if(i==orderCarBeen.size()-1){
                        carNo += orderCarBeen.get(i).getCarNo();

                        if(!TextUtils.isEmpty(orderCarBeen.get(i).getDriverUserPhone()) && !TextUtils.equals("null", orderCarBeen.get(i).getDriverUserPhone())){
                            if(!TextUtils.isEmpty(orderCarBeen.get(i).getDriverUserRealName()) && !TextUtils.equals("null", orderCarBeen.get(i).getDriverUserRealName())){
                                driverName += orderCarBeen.get(i).getDriverUserRealName() + this.getString(R.string.leftbracket) + orderCarBeen.get(i).getDriverUserPhone() + this.getString(R.string.rightbracket);
                            }else{
                                driverName += this.getString(R.string.leftbracket) + orderCarBeen.get(i).getDriverUserPhone() + this.getString(R.string.rightbracket);
                            }
                        }else{
                            if(!TextUtils.isEmpty(orderCarBeen.get(i).getDriverUserRealName()) && !TextUtils.equals("null", orderCarBeen.get(i).getDriverUserRealName())){
                                driverName += orderCarBeen.get(i).getDriverUserRealName();
                            }else{
                                driverName += "";
                            }
                        }
                    }else{
                        carNo += orderCarBeen.get(i).getCarNo() +";";

                        if(!TextUtils.isEmpty(orderCarBeen.get(i).getDriverUserPhone()) && !TextUtils.equals("null", orderCarBeen.get(i).getDriverUserPhone())){
                            if(!TextUtils.isEmpty(orderCarBeen.get(i).getDriverUserRealName()) && !TextUtils.equals("null", orderCarBeen.get(i).getDriverUserRealName())){
                                driverName += orderCarBeen.get(i).getDriverUserRealName() + this.getString(R.string.leftbracket) + orderCarBeen.get(i).getDriverUserPhone() + this.getString(R.string.rightbracket) + ";";
                            }else{
                                driverName += this.getString(R.string.leftbracket) + orderCarBeen.get(i).getDriverUserPhone() + this.getString(R.string.rightbracket) + ";";
                            }
                        }else{
                            if(!TextUtils.isEmpty(orderCarBeen.get(i).getDriverUserRealName()) && !TextUtils.equals("null", orderCarBeen.get(i).getDriverUserRealName())){
                                driverName += orderCarBeen.get(i).getDriverUserRealName() + ";";
                            }else{
                                driverName += ";";
                            }
                        }
                    }
                }

                // For statuses other than 1 and 5, the text built from orderCarList is shown when
                // the joined strings are not empty.
                if(!TextUtils.isEmpty(status) && !TextUtils.equals("null", status) && (!TextUtils.equals("1",status) && !TextUtils.equals("5",status))){
                    // An empty joined string leaves the view's existing text unchanged instead of
                    // clearing it.
                    if(!TextUtils.isEmpty(carNo)){
                        tvApplycar.setText(carNo);
                    }
                    if (!TextUtils.isEmpty(driverName)) {
                        tvApplysiji.setText(driverName);
                    }
                }
            }

            String startTimestr = "";
            String endTimestr = "";
            // For status 4 the times come from the car list: in each list the last car with a
            // non-empty, non-"null" value wins, and start and end are picked independently. Other
            // statuses use the order-level startTime and endTime.
            if(!TextUtils.isEmpty(status) && !TextUtils.equals("null", status) && TextUtils.equals("4",status)){
                if(orderCarBeen != null && orderCarBeen.size() != 0){
                    for(int i=0;i<orderCarBeen.size();i++){
                        if(!TextUtils.isEmpty(orderCarBeen.get(i).getStartTime()) && !TextUtils.equals("null", orderCarBeen.get(i).getStartTime())){
                            startTimestr = orderCarBeen.get(i).getStartTime();
                        }
                        if(!TextUtils.isEmpty(orderCarBeen.get(i).getEndTime()) && !TextUtils.equals("null", orderCarBeen.get(i).getEndTime())){
                            endTimestr = orderCarBeen.get(i).getEndTime();
                        }
                    }
                }

            }else{
                if(mapInfo.get("startTime") != null){
                    startTimestr = mapInfo.get("startTime").toString();
                }
                if(mapInfo.get("endTime") != null){
                    endTimestr = mapInfo.get("endTime").toString();
                }
            }

            // Empty or "null" times show the nullstr resource; otherwise DateUtils.formatTime
            // formats the raw text.
            if(!TextUtils.isEmpty(startTimestr) && !"null".equals(startTimestr)){
                tvStartTime.setText(DateUtils.formatTime(startTimestr));
            }else{
                tvStartTime.setText(this.getResources().getString(R.string.nullstr));
            }
            if(!TextUtils.isEmpty(endTimestr) && !"null".equals(endTimestr)){
                tvEndTime.setText(DateUtils.formatTime(endTimestr));
            }else{
                tvEndTime.setText(this.getResources().getString(R.string.nullstr));
            }

            // A num of 3 shows as "3" followed by the ren string; a missing or "null" value clears
            // the view.
            if(mapInfo.get("num") != null){
                String num = "" + mapInfo.get("num").toString();
                if(!TextUtils.isEmpty(num) && !"null".equals(num)){
                    usecarnum.setText(num + this.getResources().getString(R.string.ren));
                }else{
                    usecarnum.setText("");
                }
            }else{
                usecarnum.setText("");
            }

            String tt = "";
            // The duration is computed only when both times are present; otherwise it shows "0"
            // followed by the xiaoshi string.
            if(!TextUtils.isEmpty(startTimestr) && !"null".equals(startTimestr) && !TextUtils.isEmpty(endTimestr) && !"null".equals(endTimestr)){
                tt = DateUtils.getDurationText(this, startTimestr, endTimestr);
            }else{
                tt = "0" + this.getString(R.string.xiaoshi);
            }
            tvTotalTime.setText(tt);

            // The order's scope code is looked up as a key in the parsed scopeEnumMap; a missing
            // code, an unknown key or a null map leaves the scope view empty.
            Map<String, Object> map1 = JsonUtils.toMap(scopeMap);
            String scNo = "";
            if(mapInfo.get("scope") != null){
                scNo = mapInfo.get("scope").toString();
            }
            String scopeName = "";
            if(map1 != null && !TextUtils.isEmpty(scNo) && !TextUtils.equals("null", scNo) && map1.get(scNo) != null){
                scopeName = map1.get(scNo).toString();
            }

            if(!TextUtils.isEmpty(scopeName) && !"null".equals(scopeName)){
                scope.setText(scopeName);
            }else{
                scope.setText("");
            }

            if(mapInfo.get("reason") != null){
                String reason = mapInfo.get("reason").toString();
                if(!TextUtils.isEmpty(reason) && !"null".equals(reason)){
                    reasonView.setText(reason);
                }else{
                    reasonView.setText("");
                }
            }else{
                reasonView.setText("");
            }

            // The remark comes from the separate remarkMap of the response, not from the order
            // map.
            Map<String, Object> map_remarkMap = JsonUtils.toMap(remarkMap);
            String remarkStr = "";
            if(map_remarkMap != null && map_remarkMap.get("remark") != null){
                remarkStr = map_remarkMap.get("remark").toString();
            }

            if(!TextUtils.isEmpty(remarkStr) && !"null".equals(remarkStr)){
                beizhuView.setText(remarkStr);
            }else{
                beizhuView.setText("");
            }

            String flightTrainNumber = "";
            if(mapInfo.get("flightTrainNumber") != null){
                flightTrainNumber = mapInfo.get("flightTrainNumber").toString();
            }

            String type = "";
            if(mapInfo.get("type") != null){
                type = mapInfo.get("type").toString();
            }

            // The two airport types label the row with xuantian5, the two station types use
            // xuantian4, and any other type hides the row. A missing number shows nullstr.
            if("AIRPORTPICKUPUSECAR".equals(type) || "AIRPORTSENDUSECAR".equals(type) ){
                tv_fly_train.setText(this.getString(R.string.xuantian5));
                if(!TextUtils.isEmpty(flightTrainNumber) && !TextUtils.equals("null", flightTrainNumber)){
                    fly_train.setText(flightTrainNumber);
                }else{
                    fly_train.setText(this.getString(R.string.nullstr));
                }
                rl_fly_train.setVisibility(View.VISIBLE);
            }else if("STATIONPICKUPUSECAR".equals(type) || "STATIONSENDUSECAR".equals(type)){
                tv_fly_train.setText(this.getString(R.string.xuantian4));
                if(!TextUtils.isEmpty(flightTrainNumber) && !TextUtils.equals("null", flightTrainNumber)){
                    fly_train.setText(flightTrainNumber);
                }else{
                    fly_train.setText(this.getString(R.string.nullstr));
                }
                rl_fly_train.setVisibility(View.VISIBLE);
            }else{
                rl_fly_train.setVisibility(View.GONE);
            }

            // The pickup address object is turned into text, parsed back into a map, and its
            // address key is shown; when that key is absent or empty, nullstr is shown instead.
            String upplaceStr = "";
            if(mapInfo.get("upOrderAddressDTO") != null){
                upplaceStr = mapInfo.get("upOrderAddressDTO").toString();
            }
            Map<String, Object> upaddressMap = JsonUtils.toMap(upplaceStr);
            String upplaceStr_address = "";
            if(upaddressMap != null && upaddressMap.get("address") != null){
                upplaceStr_address = upaddressMap.get("address").toString();
            }
            if(!TextUtils.isEmpty(upplaceStr_address)){
                upplace.setText(upplaceStr_address);
            }else{
                upplace.setText(this.getString(R.string.nullstr));
            }

            // The drop-off address follows the same steps as the pickup address, using
            // downOrderAddressDTO.
            String downplaceStr = "";
            if(mapInfo.get("downOrderAddressDTO") != null){
                downplaceStr = mapInfo.get("downOrderAddressDTO").toString();
            }

            Map<String, Object> downaddressMap = JsonUtils.toMap(downplaceStr);
            String downplaceStr_address = "";
            if(downaddressMap != null && downaddressMap.get("address") != null){
                downplaceStr_address = downaddressMap.get("address").toString();
            }
            if(!TextUtils.isEmpty(downplaceStr_address)){
                downplace.setText(downplaceStr_address);
            }else{
                downplace.setText(this.getString(R.string.nullstr));
            }
            //地址列表
            TypeToken<List<OrderAddressBean>> type_address = new TypeToken<List<OrderAddressBean>>(){};
            // The viaOrderAddressDTOList value is read without a null check; if the key is absent,
            // the exception goes to the catch below, so the error toast shows and the log button
            // stays hidden.
            List<OrderAddressBean> mAddressList = JsonUtils.fromJson(mapInfo.get("viaOrderAddressDTOList").toString(), type_address);

            List<ApplyAddressBean> mAddressList2 = new ArrayList<>();

            // Only the address text is copied into ApplyAddressBean objects, which
            // ApplyAddressAdapter displays.
            for(int i=0;i<mAddressList.size();i++){
                ApplyAddressBean applyAddressBean = new ApplyAddressBean();
                applyAddressBean.setAddress(mAddressList.get(i).getAddress());
                mAddressList2.add(applyAddressBean);
            }

            ApplyAddressAdapter applyAddressAdapter = new ApplyAddressAdapter(this, mAddressList2);
            lv.setAdapter(applyAddressAdapter);

            // The expand control is shown only when there is at least one via address.
            if(mAddressList2.size() != 0){
                ivCx.setVisibility(View.VISIBLE);
                tvCx.setVisibility(View.VISIBLE);
            }else{
                ivCx.setVisibility(View.GONE);
                tvCx.setVisibility(View.GONE);
            }

            // Reached only when every step above succeeded, which is what makes the log button and
            // the whole content visible.
            logButton.setVisibility(View.VISIBLE);
            llAll.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
            showToast(this.getString(R.string.system_error));
        }

    }

    /**
     * Binds the title text and takes the right-hand title view as the log button, kept hidden
     * until fillOrderDetail succeeds.
     */
    private void setupTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, this.getString(R.string.orderdetails));
        logButton = titleHelper.getRightTitleView();
        logButton.setVisibility(View.GONE);
        logButton.setText(this.getResources().getString(R.string.czjlstr));
        logButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current logList and both log type maps with false; since the button
                // is revealed only after loading, the list is already filled when it opens.
                ActivityNavigator.getInstance().openRentOrderLog(RentNewMyOrderCompleteActivity.this, logList, applyLogTypeMap, orderLogTypeMap, false);
            }
        });
    }

    /**
     * Reads idenNo, applyId and status from the extras and styles the header by status. Status 1
     * and 5 use the applycheliang labels and hide the driver row. Status 2, 3, 4, 6 and 7 use the
     * yipaicheliang labels and show it. Any other value leaves the layout defaults.
     */
    private void readIntentAndStatus() {
        intent = getIntent();
        // With no intent or no extras, applyId and status stay null and none of the header views
        // are changed.
        if(intent != null){
            bundle = intent.getExtras();
            if(bundle != null){
                identityNo = bundle.getString("idenNo");
                applyId = bundle.getString("applyId");
                status = bundle.getString("status");
                if(!TextUtils.isEmpty(status) && !TextUtils.equals("null", status) && TextUtils.equals("1",status)){
                    ivState.setImageResource(R.drawable.car_easy_wpc_grcx_normal);
                    tvState.setText(this.getString(R.string.waitingsendcar));
                    tvState.setTextColor(getResources().getColor(R.color.c5));
                    tvApplycarStatus.setText(this.getString(R.string.applycheliang));
                    tvApplysijiStatus.setText(this.getString(R.string.applycheliangss));
                    divideDriver.setVisibility(View.GONE);
                    rlDriver.setVisibility(View.GONE);
                }else if(!TextUtils.isEmpty(status) && !TextUtils.equals("null", status) && TextUtils.equals("2",status)){
                    ivState.setImageResource(R.drawable.car_easy_ypc_grcx_normal);
                    tvState.setText(this.getString(R.string.sent_car));
                    tvState.setTextColor(getResources().getColor(R.color.c3));
                    tvApplycarStatus.setText(this.getString(R.string.yipaicheliang));
                    tvApplysijiStatus.setText(this.getString(R.string.yipaicheliangss));
                    divideDriver.setVisibility(View.VISIBLE);
                    rlDriver.setVisibility(View.VISIBLE);
                }else if(!TextUtils.isEmpty(status) && !TextUtils.equals("null", status) && TextUtils.equals("3",status)){
                    ivState.setImageResource(R.drawable.car_easy_fwz_grcx_normal);
                    tvState.setText(this.getString(R.string.waitjiaocar));
                    tvState.setTextColor(getResources().getColor(R.color.c5));
                    tvApplycarStatus.setText(this.getString(R.string.yipaicheliang));
                    tvApplysijiStatus.setText(this.getString(R.string.yipaicheliangss));
                    divideDriver.setVisibility(View.VISIBLE);
                    rlDriver.setVisibility(View.VISIBLE);
                }else if(!TextUtils.isEmpty(status) && !TextUtils.equals("null", status) && TextUtils.equals("4",status)){
                    ivState.setImageResource(R.drawable.car_easy_ywc_grcx_normal);
                    tvState.setText(this.getString(R.string.finishing));
                    tvState.setTextColor(getResources().getColor(R.color.c3));
                    tvApplycarStatus.setText(this.getString(R.string.yipaicheliang));
                    tvApplysijiStatus.setText(this.getString(R.string.yipaicheliangss));
                    divideDriver.setVisibility(View.VISIBLE);
                    rlDriver.setVisibility(View.VISIBLE);
                }else if(!TextUtils.isEmpty(status) && !TextUtils.equals("null", status) && TextUtils.equals("5",status)){
                    ivState.setImageResource(R.drawable.car_easy_yjj_grcx_normal);
                    tvState.setText(this.getString(R.string.yijujue));
                    tvState.setTextColor(getResources().getColor(R.color.c2));
                    tvApplycarStatus.setText(this.getString(R.string.applycheliang));
                    tvApplysijiStatus.setText(this.getString(R.string.applycheliangss));
                    divideDriver.setVisibility(View.GONE);
                    rlDriver.setVisibility(View.GONE);
                }else if(!TextUtils.isEmpty(status) && !TextUtils.equals("null", status) && TextUtils.equals("6",status)){
                    ivState.setImageResource(R.drawable.car_easy_ycx_grcx_normal);
                    tvState.setText(this.getString(R.string.revoke_car));
                    tvState.setTextColor(getResources().getColor(R.color.c2));
                    tvApplycarStatus.setText(this.getString(R.string.yipaicheliang));
                    tvApplysijiStatus.setText(this.getString(R.string.yipaicheliangss));
                    divideDriver.setVisibility(View.VISIBLE);
                    rlDriver.setVisibility(View.VISIBLE);
                }else if(!TextUtils.isEmpty(status) && !TextUtils.equals("null", status) && TextUtils.equals("7",status)){
                    ivState.setImageResource(R.drawable.car_easy_yzf_grcx_normal);
                    tvState.setText(this.getString(R.string.feidanstr));
                    tvState.setTextColor(getResources().getColor(R.color.c2));
                    tvApplycarStatus.setText(this.getString(R.string.yipaicheliang));
                    tvApplysijiStatus.setText(this.getString(R.string.yipaicheliangss));
                    divideDriver.setVisibility(View.VISIBLE);
                    rlDriver.setVisibility(View.VISIBLE);
                }

                // String concatenation turns a missing idenNo into the text "null".
                idNo.setText("" + identityNo);
            }
        }
    }

    /**
     * Flips the via-address list. From the starting state expanded is false, so the first click
     * shows lv, sets the shouqi text and icon, and sets expanded to true. The next click hides lv
     * and restores the zhankai text.
     */
    @OnClick(R.id.iv_cx)
    public void onViewClicked(View view) {
        if(view.getId() == R.id.iv_cx){
            if(expanded) {
                ivCx.setImageResource(R.drawable.car_easy_zk_gwcx_normal);
                tvCx.setText(R.string.zhankai);
                lv.setVisibility(View.GONE);
                expanded = !expanded;
            } else {
                ivCx.setImageResource(R.drawable.car_easy_ss_gwcx_normal);
                tvCx.setText(R.string.shouqi);
                lv.setVisibility(View.VISIBLE);
                expanded = !expanded;
            }
        }
    }

}
