/*
 * Shows the details of one custom car order and lets the user cancel it when it is still new.
 * Callers open the screen through start(), which packs the order id, order number, status, entry,
 * and the scope and type lookup lists into the intent. onCreate reads those extras, binds the
 * views, decides whether the cancel bar is shown, and sends the detail request. The reply comes
 * back in onResponse, which fills every field and then reveals the root layout. Cancelling goes
 * through a confirm dialog and a second request; on success it posts CustomOrderCancleEvent on
 * EventBus and closes the screen.
 */
package com.obvoto.careasy.customorder.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.OrderUserDeptAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderCarBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderUserBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.OrderCarListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.PersonInfoBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.order.OrderCarinfoListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.customorder.R;
import com.obvoto.careasy.customorder.adapter.OrderCarAdapter;
import com.obvoto.careasy.customorder.api.OrderApiUrls;
import com.obvoto.careasy.customorder.bean.CustomOrderCancleEvent;
import com.obvoto.careasy.carregistration.rent.bean.RentUseCarScope;
import com.obvoto.careasy.customorder.bean.CustomOrderTypeBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for its own buttons and as the callback for the detail request
 * only. The cancel request uses its own anonymous callback, so its replies never reach onResponse.
 */
public class CustomOrderDetailActivity extends BaseActivity implements View.OnClickListener, HttpRequestTask2.RequestCallback{

    private Button backButton;
    private TextView orderNumText, useCarTimeText, useCarEndTimeText, useCarUnitText, applyNameText, applyPhoneText;
    private AlwaysMarqueeTextView userCarPersonText;
    private NoScrollListView usePersonList;
    private TextView useCarNumText, useCarDurationText, useCarRangeText, useCarTypeText, useCarReasonText, carApplyText, wangfanText, remarksText, upPlaceText, downPlaceText;
    private LinearLayout dispatchInfoLayout;
    private NoScrollListView sendCarList;
    private RelativeLayout rootLayout;

    private List<OrderCarListBean> carList = new ArrayList<>();

    /**
     * typeJson and scopeJson are JSON arrays from the caller. onResponse parses them into lookup
     * tables that turn the server's type and scope codes into display descriptions.
     */
    private String orderId, orderSn, typeJson, scopeJson;
    /**
     * Only the value "NEWORDER" can make the cancel bar visible; initViews checks it.
     */
    private String orderStatus; // 订单状态
    /**
     * "TRANSFER_IN" or "TRANSFER_OUT" hides the cancel bar even when the status is "NEWORDER".
     */
    private String orderEntry;

    private LinearLayout bottomLayout;
    private BigButton cancelButton;
    /**
     * Kept as a field so the dialog's own buttons can dismiss it and onDestroy can close it. Each
     * showCancelDialog call replaces it with the newest dialog.
     */
    private Dialog cancelDialog;

    private ScrollView scrollView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both calls run before super.onCreate and setContentView. Android throws if a window
        // feature is requested after content has been added.
        useStatusBarColor = false;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customorder_order_detail_activity);
        // The order matters. initViews reads orderStatus and orderEntry, and loadOrderDetail sends
        // orderId, so the extras must be read first. setListeners comes last because the buttons
        // are only bound in initViews.
        readIntentExtras();
        initViews();
        loadOrderDetail();
        setListeners();
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * 加载订单详情
     */
    private void loadOrderDetail() {
        // The number comes from the extra and shows at once, before the request returns. A missing
        // orderSn goes through nullToEmpty after the "NO." prefix.
        orderNumText.setText("NO." + StringDisplayUtil.nullToEmpty(orderSn));
        Map<String, Object> params = new HashMap<>(1);
        params.put("orderId", orderId);

        // Because the callback is this activity, the reply is handled in onResponse. The request
        // type 0 is the same value that cancelOrder uses.
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(this, null);
        httpRequestTask2.setRequestType(0);
        httpRequestTask2.setCallback(this);
        httpRequestTask2.execute(OrderApiUrls.orderDetailUrl, params);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Any extra the caller did not supply leaves its field null. Later checks compare
        // constants against the field with equals, so a null status or entry simply fails the
        // match.
        if (null != intent) {
            orderId = intent.getStringExtra("orderId");
            orderSn = intent.getStringExtra("orderSn");
            typeJson = intent.getStringExtra("type");
            scopeJson = intent.getStringExtra("scope");
            orderStatus = intent.getStringExtra("status");
            orderEntry = intent.getStringExtra("orderEntry");

        }
    }


    /**
     * The parameter order is scope, then type, while the extras are written type first. Callers
     * must pass the scope JSON before the type JSON, or the two lookups in onResponse get swapped.
     */
    public static void start(Context context, String orderId, String orderSn, String scope, String type, String status, String orderEntry) {
        Intent starter = new Intent(context, CustomOrderDetailActivity.class);
        starter.putExtra("orderId", orderId);
        starter.putExtra("orderSn", orderSn);
        starter.putExtra("type", type);
        starter.putExtra("scope", scope);
        starter.putExtra("status", status);
        starter.putExtra("orderEntry", orderEntry);
        context.startActivity(starter);
    }

    private void initViews() {

        RelativeLayout mainTitle = (RelativeLayout) findViewById(R.id.ll_title);
        // From KitKat on, the title bar gets a top margin equal to the status bar height. The cast
        // requires ll_title to sit inside a RelativeLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainTitle.getLayoutParams();
            layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            mainTitle.setLayoutParams(layoutParams);
        }

        backButton = (Button) findViewById(R.id.btn_title_back);
        orderNumText = (TextView) findViewById(R.id.tv_tv_order_num);
        useCarTimeText = (TextView) findViewById(R.id.tv_ues_car_time);
        useCarEndTimeText = (TextView) findViewById(R.id.tv_ues_car_end_time);
        useCarUnitText = (TextView) findViewById(R.id.tv_use_car_unit);
        applyNameText = (TextView) findViewById(R.id.tv_apply_name);
        applyPhoneText = (TextView) findViewById(R.id.tv_apply_phone);
        userCarPersonText = (AlwaysMarqueeTextView) findViewById(R.id.usercarperson);
        usePersonList = (NoScrollListView) findViewById(R.id.listview_useperson);
        useCarNumText = (TextView) findViewById(R.id.tv_use_car_num);
        useCarDurationText = (TextView) findViewById(R.id.tv_use_car_duration);
        useCarRangeText = (TextView) findViewById(R.id.tv_use_car_range);
        useCarTypeText = (TextView) findViewById(R.id.tv_use_car_type);
        useCarReasonText = (TextView) findViewById(R.id.tv_use_car_reason);
        carApplyText = (TextView) findViewById(R.id.tv_car_apply);
        wangfanText = (TextView) findViewById(R.id.tv_wangfan);
        remarksText = (TextView) findViewById(R.id.tv_use_car_remarks);
        upPlaceText = (TextView) findViewById(R.id.tv_up_place);
        downPlaceText = (TextView) findViewById(R.id.tv_down_place);
        dispatchInfoLayout = (LinearLayout) findViewById(R.id.ll_dispatch_information);
        sendCarList = (NoScrollListView) findViewById(R.id.listview_send_car);

        rootLayout = (RelativeLayout) findViewById(R.id.rl_all);

        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        cancelButton = (BigButton) findViewById(R.id.cancle);
        cancelButton.setSituation(4);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);


        // This works as a decision table. The bar is shown and the scroll view gets a bottom
        // margin only when the status is "NEWORDER" and the entry is neither transfer value. For
        // example, status "NEWORDER" with entry "TRANSFER_OUT" hides the bar, and any other status
        // hides it too.
        if ("NEWORDER".equals(orderStatus)) {
            if ("TRANSFER_IN".equals(orderEntry) || "TRANSFER_OUT".equals(orderEntry)) {
                //接收的调拨订单或转出的调拨订单都不能取消
                bottomLayout.setVisibility(View.GONE);
                setScrollBottomMargin(0);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                // Reserves 48dp under the scroll view while the bar is visible. The value is
                // converted to pixels for the screen density.
                setScrollBottomMargin(DensityUtils.dpToPx(this, 48.0F));
            }

        } else {
            bottomLayout.setVisibility(View.GONE);
            setScrollBottomMargin(0);
        }


    }

    /**
     * Handles only the order detail reply. A missing key, a wrong cast or a bad JSON string throws
     * into the catch at the end, which shows the system error toast. rootLayout is made visible
     * only on the last step, so a failure partway through never reaches it.
     */
    @Override
    public void onResponse(Map<String, Object> map, Map<String, String> paramsMap) {

        try {
            // The top-level result must be exactly "success"; otherwise the server message is
            // toasted. A missing result throws and ends in the catch.
            if (!((String) map.get("result")).equals("success")) {
                showToast(map.get("message").toString());
                return;
            }


            // The model field is itself JSON text, so it is parsed a second time. Every later
            // field is read from this map.
            Map<String, Object> dataMap = JsonUtils.jsonToMap(map.get("model").toString());


            // Calling toString on a missing key throws here, so both car lists must be present in
            // the model.
            List<OrderCarinfoListBean> orderCarinfoListBeen = JsonUtils.fromJson(dataMap.get("orderCarinfoList").toString(), new TypeToken<List<OrderCarinfoListBean>>() {
            });
            List<OrderCarBean> orderCarList = JsonUtils.fromJson(dataMap.get("orderCarList").toString(), new TypeToken<List<OrderCarBean>>() {
            });


            Map<String, String> organMap = new HashMap<>();

            // An empty or missing dispatched-car list hides the whole dispatch section.
            if (orderCarList == null || orderCarList.size() == 0) {
                dispatchInfoLayout.setVisibility(View.GONE);

            } else {
                dispatchInfoLayout.setVisibility(View.VISIBLE);

                OrderCarAdapter sendCarAdapter = new OrderCarAdapter(CustomOrderDetailActivity.this, orderCarList);
                sendCarList.setAdapter(sendCarAdapter);

                // These build semicolon-joined strings. The last car is appended without a
                // separator, so plates A, B, C give "A;B;C".
                String carNos = "";
                String driverRealNames = "";
                for (int i = 0; i < orderCarList.size(); i++) {
                    OrderCarListBean orderCarListBean = new OrderCarListBean();
                    orderCarListBean.setCarNo(orderCarList.get(i).getCarNo());
                    orderCarListBean.setDriverUserRealName(orderCarList.get(i).getDriverUserRealName());
                    carList.add(orderCarListBean);


                    OrderCarBean orderCarBean = orderCarList.get(i);
                    if (orderCarBean != null) {
                        String dispatchUserRealName = StringDisplayUtil.nullToEmpty(orderCarBean.getDispatchUserRealName());
                        // Keyed by dispatcher user id. A dispatcher who appears on two cars keeps
                        // one entry, holding the name from the later car.
                        organMap.put(orderCarBean.getDispatchUserId(), dispatchUserRealName);
                        if (i == orderCarList.size() - 1) {
                            carNos = carNos + orderCarBean.getCarNo();
                            driverRealNames = driverRealNames + orderCarBean.getDriverUserRealName();
                        } else {
                            carNos = carNos + orderCarBean.getCarNo() + ";";
                            driverRealNames = driverRealNames + orderCarBean.getDriverUserRealName() + ";";
                        }

                    }
                }

                // Builds one PersonInfoBean per dispatched car from the driver's name and phone,
                // with post and company left blank.
                List<PersonInfoBean> people = new ArrayList<>();
                for (OrderCarBean orderCarBean : orderCarList) {
                    PersonInfoBean personInfoBean = new PersonInfoBean();
                    personInfoBean.setName(orderCarBean.getDriverUserRealName());
                    personInfoBean.setPhone(orderCarBean.getDriverUserPhone());
                    personInfoBean.setPost("");
                    personInfoBean.setCompany("");
                    people.add(personInfoBean);
                }

            }


            // A missing list shows the placeholder. An empty list shows empty text, because
            // carType stays empty.
            if (orderCarinfoListBeen == null) {
                carApplyText.setText(getResources().getString(R.string.nullstr));
            } else {
                StringBuilder carType = new StringBuilder();

                // The literal text "null" is treated like an empty value throughout this method.
                // If selectCarType is empty or "null", no car descriptions are built.
                String selectCarType = dataMap.get("selectCarType").toString(); //车辆类型选择按照品牌型号/按照车辆类型/按照车牌

                if (!TextUtils.isEmpty(selectCarType) && !"null".equals(selectCarType)) {

                    for (int i = 0, size = orderCarinfoListBeen.size(); i < size; i++) {
                        String temp = "";
                        switch (selectCarType) {
                            // Builds brand plus model, dropping the brand if it is blank, then
                            // appends "*" and the count when one is present. For brand "B", model
                            // "M" and count "2" the result is "BM*2". Without a model name, temp
                            // stays empty even if a brand exists.
                            case "BRAND_MODEL":

                                if (!TextUtils.isEmpty(orderCarinfoListBeen.get(i).getModelName()) && !"null".equals(orderCarinfoListBeen.get(i).getModelName())) {
                                    if (!TextUtils.isEmpty(orderCarinfoListBeen.get(i).getBrandName()) && !"null".equals(orderCarinfoListBeen.get(i).getBrandName())) {

                                        temp = orderCarinfoListBeen.get(i).getBrandName() + orderCarinfoListBeen.get(i).getModelName();

                                    } else {
                                        temp = orderCarinfoListBeen.get(i).getModelName();

                                    }

                                    if (!TextUtils.isEmpty(orderCarinfoListBeen.get(i).getModelNum()) && !"null".equals(orderCarinfoListBeen.get(i).getModelNum())) {
                                        temp = temp + "*" + orderCarinfoListBeen.get(i).getModelNum();
                                    }
                                }
                                break;
                            // Uses the car type name, with "*" and the count appended when the
                            // count is present.
                            case "CARTYPE":

                                if (!TextUtils.isEmpty(orderCarinfoListBeen.get(i).getCartypeName()) && !"null".equals(orderCarinfoListBeen.get(i).getCartypeName())) {

                                    temp = orderCarinfoListBeen.get(i).getCartypeName();

                                    if (!TextUtils.isEmpty(orderCarinfoListBeen.get(i).getCartypeNum()) && !"null".equals(orderCarinfoListBeen.get(i).getCartypeNum())) {
                                        temp = temp + "*" + orderCarinfoListBeen.get(i).getCartypeNum();
                                    }
                                }

                                break;
                            // Shows the plate number alone. A selectCarType that matches no case
                            // leaves temp empty for every car, so the text ends up empty.
                            case "CARNO":

                                if (!TextUtils.isEmpty(orderCarinfoListBeen.get(i).getCarNo()) && !"null".equals(orderCarinfoListBeen.get(i).getCarNo())) {
                                    temp = orderCarinfoListBeen.get(i).getCarNo();

                                }
                                break;
                        }

                        // Cars that produce no text are skipped, and the "，" separator is placed
                        // only between entries that have text.
                        if (!TextUtils.isEmpty(temp) && !"null".equals(temp)) {
                            if (carType.length() > 0) {
                                // The separator is the full-width comma, not the ASCII one.
                                carType.append("，");
                            }
                            carType.append(temp);
                        }
                    }

                }

                carApplyText.setText(carType.toString());
            }


            // The time string from the server is shown as is, with no formatting.
            String startTime = dataMap.get("startTime").toString();
            if (!TextUtils.isEmpty(startTime) && !"null".equals(startTime)) {
                useCarTimeText.setText(startTime);
            } else {
                useCarTimeText.setText(getResources().getString(R.string.nullstr));
            }


            String endTime = dataMap.get("endTime").toString();
            if (!TextUtils.isEmpty(endTime) && !"null".equals(endTime)) {
                useCarEndTimeText.setText(endTime);
            } else {
                useCarEndTimeText.setText(getResources().getString(R.string.nullstr));
            }


            // This is the only field here checked for a missing key before toString. The other
            // fields throw when their key is absent.
            String applyOrganName = dataMap.get("applyOrganName") == null ? "" : dataMap.get("applyOrganName").toString();
            if (!TextUtils.isEmpty(applyOrganName) && !"null".equals(applyOrganName)) {
                useCarUnitText.setText(applyOrganName);
            } else {
                useCarUnitText.setText("");
            }
            String applyName = dataMap.get("applyUserRealName").toString();
            if (!TextUtils.isEmpty(applyName) && !"null".equals(applyName)) {
                applyNameText.setText(applyName);
            } else {
                applyNameText.setText("");
            }


            // The cast needs string values. Any other type throws ClassCastException, which ends
            // in the catch.
            final String applyUserJobNo = (String) dataMap.get("applyUserJobNo"); //申请人工号
            final String applyUserPhone = (String) dataMap.get("applyUserPhone"); //申请人手机
            // If both the job number and the phone are missing, none of the branches runs and the
            // view keeps its layout text.
            if (!JsonUtils.isNullOrEmpty(applyUserJobNo) && !JsonUtils.isNullOrEmpty(applyUserPhone)) {
                //工号和手机号都存在
                applyPhoneText.setText(getString(R.string.leftbracket) + getString(R.string.gonghao) + applyUserJobNo + getString(R.string.douhao) + applyUserPhone + getString(R.string.rightbracket));
            } else if (!JsonUtils.isNullOrEmpty(applyUserJobNo)) {
                applyPhoneText.setText(getString(R.string.leftbracket) + getString(R.string.gonghao) + applyUserJobNo + getString(R.string.rightbracket));
            } else if (!JsonUtils.isNullOrEmpty(applyUserPhone)) {
                applyPhoneText.setText(getString(R.string.leftbracket) + applyUserPhone + getString(R.string.rightbracket));
            }

            // The listener is attached even when no phone is shown. In that case nullToEmpty
            // passes an empty string to callPhone.
            applyPhoneText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(applyUserPhone), CustomOrderDetailActivity.this);
                }
            });

            List<OrderUserBean> orderUserList = JsonUtils.fromJson(dataMap.get("orderUserList").toString(), new TypeToken<List<OrderUserBean>>() {
            });
            OrderUserDeptAdapter orderUserAdapter = new OrderUserDeptAdapter(CustomOrderDetailActivity.this, orderUserList);
            usePersonList.setAdapter(orderUserAdapter);


            // Uses the same semicolon join as the plate numbers, with no trailing separator after
            // the last user.
            String userArr = "";
            if (orderUserList != null && orderUserList.size() != 0) {

                for (int i = 0; i < orderUserList.size(); i++) {
                    if (i == orderUserList.size() - 1) {
                        userArr = userArr + orderUserList.get(i).getUserRealName();
                    } else {
                        userArr = userArr + orderUserList.get(i).getUserRealName() + ";";
                    }
                }
            }

            // The "null" check catches the single-user case. One user with a null name
            // concatenates to the text "null", so the placeholder is shown instead.
            if (!TextUtils.isEmpty(userArr) && !"null".equals(userArr)) {
                userCarPersonText.setText(userArr);
            } else {
                userCarPersonText.setText(getResources().getString(R.string.nullstr));
            }


            // The count is shown followed by the R.string.ren suffix. num2 is just num
            // concatenated onto an empty string.
            String num = dataMap.get("num").toString();

            String num2 = "" + num;


            if (!TextUtils.isEmpty(num2) && !"null".equals(num2)) {
                useCarNumText.setText(num2 + getResources().getString(R.string.ren));

            } else {
                useCarNumText.setText(getResources().getString(R.string.nullstr));
            }


            String times = dataMap.get("times").toString();
            if (!TextUtils.isEmpty(times) && !"null".equals(times)) {
                useCarDurationText.setText(times);

            } else {
                useCarDurationText.setText(getResources().getString(R.string.nullstr));
            }


            // The server's scope code is matched against scopeName in the caller's list, and the
            // first match's description is used. A missing list, or a code with no match, leaves
            // scopeDesc empty and shows the placeholder.
            TypeToken<List<RentUseCarScope>> scopeType = new TypeToken<List<RentUseCarScope>>() {
            };
            List<RentUseCarScope> scopeList = JsonUtils.fromJson(scopeJson, scopeType);

            String scope = dataMap.get("scope").toString();
            String scopeDesc = "";
            if (scopeList != null && scopeList.size() > 0) {
                for (int i = 0, size = scopeList.size(); i < size; i++) {
                    RentUseCarScope customOrderScopeBean = scopeList.get(i);
                    if (scope.equals(customOrderScopeBean.getScopeName())) {
                        scopeDesc = customOrderScopeBean.getScopeDesc();
                        break;
                    }
                }
            }

            if (!JsonUtils.isNullOrEmpty(scopeDesc)) {
                useCarRangeText.setText(scopeDesc);
            } else {
                useCarRangeText.setText(getResources().getString(R.string.nullstr));
            }


            // This is the same lookup for the use type, matching the server's type code against
            // typeName in the caller's type list.
            TypeToken<List<CustomOrderTypeBean>> type = new TypeToken<List<CustomOrderTypeBean>>() {
            };
            List<CustomOrderTypeBean> typeList = JsonUtils.fromJson(typeJson, type);

            String qianWang = dataMap.get("type").toString();
            String qianWangDesc = "";
            if (typeList != null && typeList.size() > 0) {
                for (int i = 0, size = typeList.size(); i < size; i++) {
                    CustomOrderTypeBean customOrderTypeBean = typeList.get(i);
                    if (qianWang.equals(customOrderTypeBean.getTypeName())) {
                        qianWangDesc = customOrderTypeBean.getTypeDesc();
                        break;
                    }
                }
            }

            if (!JsonUtils.isNullOrEmpty(qianWangDesc)) {
                useCarTypeText.setText(qianWangDesc);
            } else {
                useCarTypeText.setText(getResources().getString(R.string.nullstr));
            }

            String reason = dataMap.get("reason").toString();

            if (!TextUtils.isEmpty(reason) && !"null".equals(reason)) {
                useCarReasonText.setText(reason);
            } else {
                useCarReasonText.setText(getResources().getString(R.string.nullstr));
            }


            // The remarks text comes from the note key.
            String remarks = dataMap.get("note").toString();
            if (!JsonUtils.isNullOrEmpty(remarks)) {
                remarksText.setText(remarks);
            } else {
                remarksText.setText(getResources().getString(R.string.nullstr));
            }

            String upAddress = "";
            // Each address object is nested JSON and is parsed on its own. When the map exists,
            // its address key must be present, or toString throws.
            Map<String, Object> upOrderMap = JsonUtils.jsonToMap(dataMap.get("upOrderAddressDTO").toString());
            if (upOrderMap != null) {
                upAddress = upOrderMap.get("address").toString();
            }
            if (!TextUtils.isEmpty(upAddress)) {
                upPlaceText.setText(upAddress);
            } else {
                upPlaceText.setText(getString(R.string.nullstr));
            }
            String downAddress = "";
            Map<String, Object> downOrderMap = JsonUtils.jsonToMap(dataMap.get("downOrderAddressDTO").toString());
            if (downOrderMap != null) {
                downAddress = downOrderMap.get("address").toString();
            }
            if (!TextUtils.isEmpty(downAddress)) {
                downPlaceText.setText(downAddress);
            } else {
                downPlaceText.setText(getString(R.string.nullstr));
            }

            // Only the exact value "YES" selects the round-trip text. Empty, "null" or any other
            // value selects the one-way text.
            String isComeBack = (String) dataMap.get("isComeBack");
            if (TextUtils.isEmpty(isComeBack) || TextUtils.equals(isComeBack, "null")) {
                wangfanText.setText(getString(R.string.dancheng));
            } else if (TextUtils.equals("YES", isComeBack)) {
                wangfanText.setText(getString(R.string.wangfang));
            } else {
                wangfanText.setText(getString(R.string.dancheng));
            }
            // The content is shown only after every field has been filled.
            rootLayout.setVisibility(View.VISIBLE);


        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    /**
     * 调整滑动布局底部样式
     */
    private void setScrollBottomMargin(int margin) {
        // The cast requires the scroll view's parent to be a RelativeLayout. The other three
        // margins are set to zero on each call.
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        rl.setMargins(0, 0, 0, margin);
        scrollView.setLayoutParams(rl);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_title_back) {//返回
            finish();
        } else if (id == R.id.cancle) {//取消订单
            showCancelDialog();
        }
    }

    private void showCancelDialog() {
        // The dialog view is inflated again each time the cancel button is pressed.
        final View noAssistmentOrderDialog = View.inflate(this, R.layout.car_easy_title_comon_dailog, null);
        cancelDialog = CommonUtils.showCustomDialog(this,noAssistmentOrderDialog, 1.0f, 0.5f);
        TextView titileText = (TextView) noAssistmentOrderDialog.findViewById(R.id.tv_title);
        titileText.setVisibility(View.VISIBLE);
        titileText.setText(getResources().getString(R.string.cancle_order));
        TextView contentText = (TextView) noAssistmentOrderDialog.findViewById(R.id.tv_content);
        Button noButton = (Button)noAssistmentOrderDialog.findViewById(R.id.bt_cancle);
        Button yesButton = (Button)noAssistmentOrderDialog.findViewById(R.id.bt_sure);

        contentText.setText(R.string.customorder_cancle_message);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent and the dialog is dismissed at once, without waiting for the
                // reply.
                cancelOrder();
                cancelDialog.dismiss();
            }
        });
    }

    /**
     * Without an order id no cancel request is sent at all.
     */
    private void cancelOrder() {
        if (JsonUtils.isNullOrEmpty(orderId)) {
            return;
        }
        Map<String, Object> params = new HashMap<>(1);
        params.put("orderId", orderId);

        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(this, null);
        httpRequestTask2.setRequestType(0);
        // A separate callback keeps the cancel reply apart from the detail handling in onResponse.
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> map, Map<String, String> paramsMap) {
                try {

                    // Unlike the detail reply, result and message are read from inside the parsed
                    // model rather than from the top-level map.
                    Map<String, Object> returnMap = JsonUtils.jsonToMap(map.get("model").toString());
                    String result = (String) returnMap.get("result");
                    String message = (String) returnMap.get("message");
                    if ("success".equals(result)) {
                        // Subscribers to CustomOrderCancleEvent are notified before the screen
                        // closes. The toast below appears in both the success and failure cases,
                        // showing empty text when there is no message.
                        EventBus.getDefault().post(new CustomOrderCancleEvent());
                        finish();
                    }
                    showToast(StringDisplayUtil.nullToEmpty(message));
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }

            }
        });
        httpRequestTask2.execute(OrderApiUrls.cancelOrderUrl, params);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps an open dialog from outliving its activity's window.
        if (null != cancelDialog) {
            cancelDialog.dismiss();
            cancelDialog = null;
        }
        super.onDestroy();
    }
}
