/*
 * Wires the car-type picker of a reapply screen to a car selection activity. It is configured with
 * either the update activity, or the comprehensive-support fragment with its root view, plus the
 * car types and a selection listener. bindView registers a host callback that copies route nodes,
 * stopovers, mode, car type key, times and a trip flag into fields, then makes the selectcartype
 * view launch selection. In fee mode a click first checks the inputs and shows a toast for the
 * first one missing; otherwise it opens the plain selection screen directly. Every setter must run
 * before bindView, which throws IllegalStateException when something is missing.
 */
package com.obvoto.careasy.applycar.confirm;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.search.route.PlanNode;
import com.obvoto.careasy.applycar.activity.ApplyCarSelectCarsActivityForServiceCenter;
import com.obvoto.careasy.applycar.activity.ApplyCarSelectCarsActivityForServiceCenterFee;
import com.obvoto.careasy.applycar.activity.CarTypeListener;
import com.obvoto.careasy.applycar.activity.ReApplyCarToComprehensiveSupportUpdateActivity;
import com.obvoto.careasy.applycar.fragment.ReApplyCarFragmentForComprehensiveSupport;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;

import java.util.List;

/**
 * 执行调车操作的辅助类
 */

public class SelectCarHelper {

    /**
     * Context for toasts and for starting the selection activity; bindView replaces it with the
     * fragment's host activity when a fragment is bound.
     */
    private Activity activity;
    private ReApplyCarFragmentForComprehensiveSupport fragment;
    /**
     * Also stored as activity; bindView uses it only when no fragment with a root view is set.
     */
    private ReApplyCarToComprehensiveSupportUpdateActivity feeMode;

    private View rootView;

    private List<CarTypeBean> carTypes;
    private CarTypeListener selectCallback;

    /**
     * Start and end route nodes as last reported by the host callback; they stay null until the
     * host reports them.
     */
    private PlanNode startNode;
    private PlanNode endNode;
    /**
     * Stopovers from the host callback, forwarded as-is to the fee selection screen.
     */
    private List<StopoverBean> stopovers;
    /**
     * When true, a click takes the validated fee flow; set by the fragment's fee-mode callback or
     * the activity's support-mode callback.
     */
    private boolean feeMode2;
    /**
     * Holds the car type key or car type reported by the host, and is passed on only in the fee
     * flow.
     */
    private String useDate;
    /**
     * Start and end times from the host; while either is null or empty, the fee flow shows a toast
     * instead of launching.
     */
    private String startTime;
    private String endTime;
    /**
     * Holds the fragment's transfer flag or the activity's round-trip flag, passed to the fee
     * selection screen.
     */
    private boolean extraFlag;

    private SelectCarHelper(){
    }

    public static SelectCarHelper create(){
        return new SelectCarHelper();
    }


    /**
     * Stores the same object both as the Context and as the host that bindView falls back to.
     */
    public SelectCarHelper setActivity(ReApplyCarToComprehensiveSupportUpdateActivity feeMode){
        this.activity = feeMode;
        this.feeMode = feeMode;
        return this;
    }

    /**
     * bindView prefers this over setActivity whenever both the fragment and the root view are
     * non-null.
     */
    public SelectCarHelper setFragment(ReApplyCarFragmentForComprehensiveSupport fragment, View rootView){
        this.fragment = fragment;
        this.rootView = rootView;
        return this;
    }


    public SelectCarHelper setCarTypes(List<CarTypeBean> carTypes){
        this.carTypes = carTypes;
        return this;
    }

    public SelectCarHelper setSelectCallback(CarTypeListener selectCallback){
        this.selectCallback = selectCallback;
        return this;
    }

    /**
     * The text views are read only at click time, so later edits are seen; carTypeView and both
     * edit fields must be non-null because onClick dereferences them. rightCarType is passed
     * unchanged to whichever selection screen opens.
     */
    public void bindView(final String rightCarType, final TextView carTypeView, final ContainsEmojiEditText upLocationEdit, final ContainsEmojiEditText downLocationEdit){
        View selectCarView = null;
        if (fragment != null && rootView != null){
            selectCarView = rootView.findViewById(R.id.selectcartype);
            //获取宿主Activity
            activity = fragment.getActivity();
            fragment.setCallback(new ReApplyCarFragmentForComprehensiveSupport.ApplyCallback() {
                @Override
                public void onUpRouteNodeChanged(PlanNode node) {
                    startNode = node;
                }

                @Override
                public void onDownRouteNodeChanged(PlanNode node) {
                    endNode = node;
                }

                @Override
                public void onStopoversChanged(List<StopoverBean> beanList) {
                    stopovers = beanList;
                }

                // The booking flag is ignored here; no field depends on it.
                @Override
                public void onBookingFlagChanged(boolean isBooking) {

                }

                @Override
                public void onFeeModeChanged(boolean isFeeMode) {
                    feeMode2 = isFeeMode;
                }

                @Override
                public void onCarTypeKeyChanged(String carTypeKey) {
                   useDate = carTypeKey;
                }

                @Override
                public void onStartTimeChanged(String startTime) {
                    SelectCarHelper.this.startTime = startTime;
                }

                @Override
                public void onEndTimeChanged(String endTime) {
                    SelectCarHelper.this.endTime = endTime;
                }

                @Override
                public void onTransferChanged(boolean isTransfer) {
                    extraFlag = isTransfer;
                }
            });
        }else if (feeMode != null){
            selectCarView = feeMode.findViewById(R.id.selectcartype);
            feeMode.setCallback(new ReApplyCarToComprehensiveSupportUpdateActivity.ActivityCallback() {
                @Override
                public void onStartNodeChanged(PlanNode node) {
                    startNode = node;
                }

                @Override
                public void onEndNodeChanged(PlanNode node) {
                    endNode = node;
                }

                @Override
                public void onStopoversChanged(List<StopoverBean> beanList) {
                    stopovers = beanList;
                }

                // The loading flag is ignored here, as the booking flag is on the fragment path.
                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onSupportModeChanged(boolean isSupportMode) {
                    feeMode2 = isSupportMode;
                }

                @Override
                public void onCarTypeChanged(String carType) {
                    useDate = carType;
                }

                @Override
                public void onStartTimeChanged(String startTime) {
                    SelectCarHelper.this.startTime = startTime;
                }

                @Override
                public void onEndTimeChanged(String endTime) {
                    SelectCarHelper.this.endTime = endTime;
                }

                @Override
                public void onRoundTripChanged(boolean isRoundTrip) {
                    extraFlag = isRoundTrip;
                }
            });
        }else {
            throw new IllegalStateException("SelectCarUtil: please setActivity or setFragment first");
        }

        // These guards make sure the click handler has a view to attach to, a listener to pass on
        // and a car type list.
        if (selectCarView == null) {
            throw new IllegalStateException("SelectCarUtil :select car view id(R.id.selectcartype) is wrong");
        }

        if (selectCallback == null) {
            throw new IllegalStateException("SelectCarUtil :please setSelectCarTypeInterface first");
        }

        if (carTypes == null) {
            throw new IllegalStateException("SelectCarUtil :please setListDate first");
        }

        selectCarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取车辆类型
                String carTypeStr = carTypeView.getText().toString().trim();
                //上车地点
                String upLocationStr = upLocationEdit.getText().toString().trim();
                //下车地点
                String downLocationStr = downLocationEdit.getText().toString().trim();

                // Checks run in this order and stop at the first empty value: car type, start
                // time, end time, boarding location, drop-off location. Only when all are present
                // does the fee selection screen open.
                if (feeMode2) {
                    if (TextUtils.isEmpty(carTypeStr)) {
                        ToastHelper.getInstance().showToast(activity, activity.getString(R.string.use_car_type_can_not_be_null1));
                    } else if (TextUtils.isEmpty(startTime)) {
                        ToastHelper.getInstance().showToast(activity, activity.getString(R.string.use_car_time_start_can_not_be_null1));
                    } else if (TextUtils.isEmpty(endTime)) {
                        ToastHelper.getInstance().showToast(activity, activity.getString(R.string.use_car_time_end_can_not_be_null1));
                    } else if (TextUtils.isEmpty(upLocationStr)) {
                        ToastHelper.getInstance().showToast(activity, activity.getString(R.string.uolocationnull1));
                    } else if (TextUtils.isEmpty(downLocationStr)) {
                        ToastHelper.getInstance().showToast(activity, activity.getString(R.string.downlocationnull1));
                    } else {
                        // The fee flow passes the route nodes, stopovers, car type key, time range
                        // and extra flag along to the selection screen.
                        ApplyCarSelectCarsActivityForServiceCenterFee.start(activity, carTypes, selectCallback, rightCarType, startNode, endNode, stopovers, useDate, startTime, endTime, extraFlag,false);
                    }
                } else {
                    // The non-fee flow uses none of the route or time fields and skips all input
                    // checks.
                    ApplyCarSelectCarsActivityForServiceCenter.start(activity, carTypes, selectCallback, rightCarType,false);
                }

            }
        });
    }
}
