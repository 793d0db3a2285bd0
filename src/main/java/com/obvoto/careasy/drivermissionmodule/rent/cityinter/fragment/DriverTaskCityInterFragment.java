/*
 * Fragment that shows one passenger order in one of two panels. The waiting panel shows pickup
 * time, address, distance, a remove option and a start button. The in-progress panel shows both
 * addresses, the fee, the pay status and an end button. The panel is chosen from the order status
 * passed in the arguments, and it switches to in-progress after a successful start request. Start
 * and end each send the order identifiers through HttpRequestTask2 and post EventBus events on
 * success. Navigation, reloading and cancelling go through the host detail activity captured in
 * onAttach, while updateDistance is pushed in from outside.
 */
package com.obvoto.careasy.drivermissionmodule.rent.cityinter.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.bean.ConfiemTaskEvent;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.CityDriverTaskDetailActivity;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.bean.CarUserBean;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.bean.CityInterOrderChangeEvent;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.bean.CityInterTaskBean;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.bean.PayOrderStatus;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class DriverTaskCityInterFragment extends BaseFragment{

    /**
     * Order read back from the arguments in onCreateView; when it is null, filling the views,
     * starting and ending all return without doing anything.
     */
    private CarUserBean carUser;
    /**
     * Host activity, set only when the fragment is attached to CityDriverTaskDetailActivity; click
     * handlers check it for null before navigating or cancelling.
     */
    private CityDriverTaskDetailActivity activity;

    private TextView pickupTimeView;
    private TextView upAddressView;
    private TextView distanceView;
    private TextView phoneView;
    private TextView removeView;
    private TextView goMapView;
    private BigButton orderChangeButton;

    private LinearLayout waitLayout;
    private LinearLayout doingLayout;
    private TextView doingUpAddressView;
    private TextView doingDownAddressView;
    private TextView doingPhoneView;
    private TextView payStatusView;
    private TextView amountView;
    private BigButton endTaskButton;
    private TextView doingGoMapView;

    /**
     * Formats the fee with exactly two decimals, so an orderFee of "12.5" shows as 12.50 and "3"
     * shows as 3.00.
     */
    private DecimalFormat amountFormat = new DecimalFormat("0.00");

    /**
     * Chooses the in-progress panel when true. It is set from the order status at creation and set
     * to true after a successful start; nothing here sets it back to false.
     */
    private boolean isDoing = false;

    /**
     * Stores the order under the key "data", the same key onCreateView reads, so the two must stay
     * in step.
     */
    public static DriverTaskCityInterFragment newInstance(CarUserBean carUser) {
        Bundle args = new Bundle();
        args.putSerializable("data", carUser);
        DriverTaskCityInterFragment fragment = new DriverTaskCityInterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context mActivity) {
        super.onAttach(mActivity);
        if (mActivity instanceof CityDriverTaskDetailActivity) this.activity = (CityDriverTaskDetailActivity) mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.drivermission_cityinter_order_detail_waitstart_fragment, container, false);
        if (this.getArguments() != null){
            carUser = (CarUserBean) this.getArguments().getSerializable("data");
            // Any status other than the exact "WAITSTART", including null, counts as in progress.
            if (carUser != null) isDoing = !"WAITSTART".equals(carUser.getOrderStatus());
        }
        // Views are bound and filled right away, so carUser and isDoing must be set before this
        // call.
        initViews(view);

        return view;
    }

    private void initViews(View view){
        waitLayout = view.findViewById(R.id.mWaitLL);
        doingLayout = view.findViewById(R.id.mDoingLL);

        pickupTimeView = view.findViewById(R.id.userCarTimeTv);
        upAddressView = view.findViewById(R.id.uploadTv);
        distanceView = view.findViewById(R.id.mDistanceTv);
        phoneView = view.findViewById(R.id.mPhoneTv);
        removeView = view.findViewById(R.id.mRemoveTv);
        goMapView = view.findViewById(R.id.mGoMapTv);
        // Calls the applicant's phone, and silently skips the call when the order, its car list
        // bean or its base DTO is null.
        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (carUser != null && carUser.getOrderCarListBean() != null && carUser.getOrderCarListBean().getOrderBaseDTO() != null){
                    Context mActivity = getActivity();
                    CommonUtils.callPhone(carUser.getOrderCarListBean().getOrderBaseDTO().getApplyUserPhone(),mActivity);
                }
            }
        });
        orderChangeButton = view.findViewById(R.id.mOrderChangeBtn);
        removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRemoveDialog();
            }
        });
        // Route navigation is delegated to the host with the whole order; the call is skipped when
        // no detail activity is attached.
        goMapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) activity.navigateTo(carUser);
            }
        });
        orderChangeButton.setText(getString(R.string.drivermission_cityinter_driving_starttask));
        orderChangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startTask();
            }
        });

        doingUpAddressView = view.findViewById(R.id.doingUploadTv);
        doingDownAddressView = view.findViewById(R.id.doingDownTv);
        payStatusView = view.findViewById(R.id.doingPayStatusTv);
        amountView = view.findViewById(R.id.mDoingAmountTv);
        doingPhoneView = view.findViewById(R.id.mDoingPhoneTv);
        doingGoMapView = view.findViewById(R.id.mDoingGoMapTv);
        endTaskButton = view.findViewById(R.id.mEndTaskOrderBtn);
        // Same null-guarded dial as the waiting panel, wired to the in-progress panel's phone
        // view.
        doingPhoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (carUser != null && carUser.getOrderCarListBean() != null && carUser.getOrderCarListBean().getOrderBaseDTO() != null){
                    Context mActivity = getActivity();
                    CommonUtils.callPhone(carUser.getOrderCarListBean().getOrderBaseDTO().getApplyUserPhone(),mActivity);
                }
            }
        });
        doingGoMapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) activity.navigateTo(carUser);
            }
        });
        endTaskButton.setText(getString(R.string.drivermission_cityinter_driving_endtask));
        endTaskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endTask();
            }
        });

        // Both panels' views are bound above, so the visibility switch and refill can reach either
        // one.
        updateViewState();
    }

    /**
     * Shows exactly one of the two panels according to isDoing, then refills that panel's texts.
     * It runs at creation and again after a successful start.
     */
    private void updateViewState(){
        if (isDoing){
            doingLayout.setVisibility(View.VISIBLE);
            waitLayout.setVisibility(View.GONE);
        }else{
            doingLayout.setVisibility(View.GONE);
            waitLayout.setVisibility(View.VISIBLE);
        }
        updateOrderInfo();
    }

    /**
     * Fills only the panel that is currently visible, and returns without touching any view when
     * the order or its base DTO is missing.
     */
    private void updateOrderInfo(){
        if (carUser == null) return;
        CityInterTaskBean.OrderCarListBean detailBean = carUser.getOrderCarListBean();
        if (!isDoing){
            // 待开始 更新
            if (detailBean == null || detailBean.getOrderBaseDTO() == null) return;
            String startTime = detailBean.getOrderBaseDTO().getStartTime();
            // When a start time is present it is formatted through DateUtils; when it is empty it
            // goes through StringDisplayUtil.displayTime instead. Both branches append the same
            // arrival text and passenger count.
            if (!JsonUtils.isEmpty(startTime)){
                String timeStr = DateUtils.formatTime(startTime);
                pickupTimeView.setText(timeStr+"前到达上车地点  "+detailBean.getOrderBaseDTO().getNum()+"人");
            }else {
                String canMoney = StringDisplayUtil.displayTime(startTime);
                pickupTimeView.setText(canMoney+"前到达上车地点  "+detailBean.getOrderBaseDTO().getNum()+"人");
            }
            if (detailBean.getOrderBaseDTO() != null && detailBean.getOrderBaseDTO().getUpOrderAddressDTO() != null){
                upAddressView.setText(StringDisplayUtil.displayText(detailBean.getOrderBaseDTO().getUpOrderAddressDTO().getAddress()));
            }

            // Every waiting-panel fill asks the host to reload the task detail, so this path needs
            // an attached detail activity.
            refreshActivity();
        }else{
            if (detailBean == null || detailBean.getOrderBaseDTO() == null) return;
            // 已开始,行程中 更新
            if (detailBean.getOrderBaseDTO() != null && detailBean.getOrderBaseDTO().getUpOrderAddressDTO() != null){
                doingUpAddressView.setText(StringDisplayUtil.displayText(detailBean.getOrderBaseDTO().getUpOrderAddressDTO().getAddress()));
            }
            if (detailBean.getOrderBaseDTO() != null && detailBean.getOrderBaseDTO().getDownOrderAddressDTO() != null){
                doingDownAddressView.setText(StringDisplayUtil.displayText(detailBean.getOrderBaseDTO().getDownOrderAddressDTO().getAddress()));
            }
            // The fee arrives as a string. A null or non-numeric value makes parseDouble throw,
            // which is logged and leaves the amount text as it was.
            try {
                if (detailBean.getOrderBaseDTO() != null && detailBean.getOrderBaseDTO().getOrderBusinessDTO() != null){
                    String orderFeeStr = detailBean.getOrderBaseDTO().getOrderBusinessDTO().getOrderFee();
                    double orderFee = Double.parseDouble(orderFeeStr);
                    amountView.setText(StringDisplayUtil.displayText(amountFormat.format(orderFee)));
                }
            } catch (Exception ignored) {
                LogUtils.log(" cityinter amount error");
            }
            // The colour follows the mapped label: c9 when isPay maps to the paid label, and c4
            // for every other value, including null.
            if (detailBean.getOrderBaseDTO() != null && detailBean.getOrderBaseDTO().getOrderBusinessDTO() != null){
                payStatusView.setText(payStatusText(detailBean.getOrderBaseDTO().getOrderBusinessDTO().getIsPay()));
                payStatusView.setTextColor(PayOrderStatus.PAYED.equals(payStatusText(detailBean.getOrderBaseDTO().getOrderBusinessDTO().getIsPay()))
                        ? getActivity().getResources().getColor(R.color.c9)
                        : getActivity().getResources().getColor(R.color.c4));
            }
        }
    }

    /**
     * Kept in a field so that onDestroy can dismiss it; each call to showRemoveDialog replaces it.
     */
    private Dialog removeDialog;
    /**
     * Builds the remove confirmation from its layout. bt_switch only closes the dialog, while
     * bt_confirm closes it and asks the host to cancel this passenger's car.
     */
    private void showRemoveDialog(){
        View view = View.inflate(getActivity(), R.layout.drivermission_cityinter_car_easy_remove_dialog, null);
        removeDialog = CommonUtils.createDialog(getActivity(), view);
        TextView textView = removeDialog.findViewById(R.id.tv_show);
        textView.setTextColor(getResources().getColor(R.color.c7));
        Button bt_confirm = (Button) removeDialog.findViewById(R.id.bt_confirm);
        Button bt_switch = (Button) removeDialog.findViewById(R.id.bt_switch);
        bt_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (removeDialog != null) removeDialog.dismiss();
            }
        });
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (removeDialog != null) removeDialog.dismiss();
                if (activity != null) activity.cancelCar(carUser);
            }
        });
    }

    private void refreshActivity(){
        activity.loadTaskDetail();
    }

    /**
     * Takes fresh route data from outside, and ignores it before the views exist or while in
     * progress. Distances above 1000 m show truncated kilometres (2500 → "2KM"), while 1000 itself
     * shows "1000M". Times above 3600 s show truncated hours (5400 → "1小时"); otherwise they show
     * truncated minutes (3600 → "60分钟", 59 → "0分钟").
     */
    public void updateDistance(CarUserBean carUserBean) {
        if (carUserBean != null && distanceView != null && !isDoing){
            int meter = carUserBean.getMeter();
            String distance = meter > 1000 ? meter / 1000 + "KM" : meter + "M";
            int time = carUserBean.getSeconds();
            String timeString = time > 3600 ? time / 3600 + "小时" : time / 60 + "分钟";
            distanceView.setText("距离约" + distance + ", 约" + timeString);
        }
    }

    /**
     * 支付状态
     */
    private String payStatusText(String isPay) {
        // Only the exact string "YES" counts as paid; null, "yes" or any other value maps to
        // UNPAY.
        return "YES".equals(isPay) ? PayOrderStatus.PAYED : PayOrderStatus.UNPAY;
    }

    /**
     * 结束任务
     */
    private void endTask(){
        // Ends the trip on the server. It sends nothing when the order or its base DTO is missing.
        if (carUser == null) return;
        CityInterTaskBean.OrderCarListBean detailBean = carUser.getOrderCarListBean();
        if (detailBean != null && detailBean.getOrderBaseDTO() != null){
            // Uses the same four parameters as startTask; only the target URL differs.
            Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("orderId", detailBean.getOrderBaseDTO().getOrderId());
            paramsMap.put("orderSn", detailBean.getOrderBaseDTO().getOrderSn());
            paramsMap.put("orderCarId", detailBean.getOrderCarId());
            paramsMap.put("newVersion","5");

            HttpRequestTask2 requestTask = new HttpRequestTask2(getActivity(), null);
            requestTask.setMode(0);
            requestTask.setCallback(new HttpRequestTask2.RequestCallback(){
                @Override
                public void onComplete(Map<String, Object> result, Map<String, String> headerMap) {
                    try {
                        if(result != null) {
                            String re = (String) result.get("result");// 服务器通信结果
                            String message = (String) result.get("message");//错误提示
                            // Success requires the result to be exactly "success"; any other value
                            // falls through to the message branch.
                            if(!JsonUtils.isEmpty(re) && "success".equals(re)){
                                ConfiemTaskEvent taskEvent = new ConfiemTaskEvent();
                                EventBus.getDefault().post(taskEvent);
                                // After ending, the passenger goes to the host's cancelCar, the
                                // same call the remove dialog makes. isDoing and the panels are
                                // not changed here.
                                if (activity != null) activity.cancelCar(carUser);
                            }else{
                                //错误信息提示
                                if(!TextUtils.isEmpty(message) && !TextUtils.equals("null", message))
                                    CommonUtils.showMessage(getActivity(),message);
                            }
                        }else{
                            //提示错误
                            CommonUtils.showMessage(getActivity(), getActivity().getResources().getString(R.string.system_error));
                        }
                    } catch (Exception e) {
                        // Exceptions in the callback, such as a non-string "result" or a detached
                        // fragment, end up in the generic error toast. That toast is skipped once
                        // detached, because getActivity() is then null.
                        e.printStackTrace();
                        if (getActivity() != null) CommonUtils.showMessage(getActivity(), getActivity().getResources().getString(R.string.system_error));
                    }
                }
            });
            // The callback runs when the request completes; until then, repeated taps send further
            // end requests.
            requestTask.execute(ApiUrls.mobileOrderCarEndUrl,paramsMap);
        }
    }

    /**
     * 开始任务
     */
    private void startTask(){
        // Starts the trip on the server. It sends nothing when the order or its base DTO is
        // missing.
        if (carUser == null) return;
        CityInterTaskBean.OrderCarListBean detailBean = carUser.getOrderCarListBean();
        if (detailBean != null && detailBean.getOrderBaseDTO() != null){
            Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("orderId", detailBean.getOrderBaseDTO().getOrderId());
            paramsMap.put("orderSn", detailBean.getOrderBaseDTO().getOrderSn());
            paramsMap.put("orderCarId", detailBean.getOrderCarId());
            paramsMap.put("newVersion","5");

            HttpRequestTask2 requestTask = new HttpRequestTask2(getActivity(), null);
            requestTask.setMode(0);
            requestTask.setCallback(new HttpRequestTask2.RequestCallback(){
                @Override
                public void onComplete(Map<String, Object> result, Map<String, String> headerMap) {
                    try {
                        if(result != null) {
                            String re = (String) result.get("result");// 服务器通信结果
                            String message = (String) result.get("message");//错误提示
                            // Success requires the result to be exactly "success"; anything else
                            // goes to the message branch below.
                            if(!JsonUtils.isEmpty(re) && "success".equals(re)){
                                // 刷新状态
                                isDoing = true;
                                // Because isDoing is set first, this call swaps to the in-progress
                                // panel and fills it from the same carUser, which is not fetched
                                // again.
                                updateViewState();
                                ConfiemTaskEvent taskEvent = new ConfiemTaskEvent();
                                EventBus.getDefault().post(taskEvent);
                                // Posted with the no-argument constructor, so its changeType is 0,
                                // which is neither ADD nor REMOVE.
                                EventBus.getDefault().post(new CityInterOrderChangeEvent());
                            }else{
                                //错误信息提示
                                if(!TextUtils.isEmpty(message) && !TextUtils.equals("null", message))
                                    CommonUtils.showMessage(getActivity(),message);
                            }
                        }else{
                            //提示错误
                            CommonUtils.showMessage(getActivity(), getActivity().getResources().getString(R.string.system_error));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Uses the same guarded fallback as endTask: the generic error toast is
                        // skipped once the fragment is detached.
                        if (getActivity() != null) CommonUtils.showMessage(getActivity(), getActivity().getResources().getString(R.string.system_error));
                    }
                }
            });
            requestTask.execute(ApiUrls.mobileOrderCarStartUrl,paramsMap);
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses any dialog left over from showRemoveDialog so it does not outlive the
        // fragment, then drops the reference.
        if (removeDialog != null){
            removeDialog.dismiss();
            removeDialog = null;
        }
        super.onDestroy();
    }
}
