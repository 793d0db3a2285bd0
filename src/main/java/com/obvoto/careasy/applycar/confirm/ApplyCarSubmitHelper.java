/*
 * Shows a dialog that summarises a car-use application for review, can estimate its fee from a
 * driving route, and sends the application to one of several server endpoints. showConfirmDialog
 * validates stopovers, fills the dialog, copies many flags into static fields, and builds the JSON
 * payloads that the submit button later captures. When an estimate is wanted, it starts a route
 * search; onGetDrivingRouteResult turns the distance into kilometres, and requestEstimateFee
 * prices the selected cars and updates the shared estimateFee and the fee view. submitApplyOrder
 * and submitOrderWithFee read those static fields, so showConfirmDialog must run before either of
 * them.
 */
package com.obvoto.careasy.applycar.confirm;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.DriverRentBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.EstimateFeeDTO;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.RouteBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ToChooseRouteEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.ImagePreviewAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ModifyCancleOrderFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ModifyOrderFinishEvent;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.library.utils.applycar.CarJsonBuilder;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the route-plan listener only on the estimate path, so the driving-route
 * callback can reach the fee state stored on this instance.
 */
public class ApplyCarSubmitHelper implements OnGetRoutePlanResultListener {

    /**
     * The next five fields (estimateView, activity, carTypes, serviceOrganId) and the two dates
     * are set only when an estimate is requested, and are read later by onGetDrivingRouteResult
     * when the route search returns asynchronously.
     */
    private TextView estimateView;
    private Activity activity;
    private List<CarTypeBean> carTypes;
    private String serviceOrganId;
    private String startDate;
    private String endDate;
    /**
     * The static flags below belong to the class rather than to an instance, so each
     * showConfirmDialog call overwrites the values seen by every instance and by the static submit
     * and fee methods. Those methods take them as hidden inputs instead of as parameters.
     */
    private static boolean cancelApply;
    /**
     * Filled with the selected brand models when brand-model selection is on. The fee callback
     * matches response entries against this list by car type id.
     */
    private List<CarTypeBean.brandModelListBean> selectedBrandModels = new ArrayList<>();
    /**
     * Holds the current fee estimate as a string. showConfirmDialog seeds it from its parameter,
     * requestEstimateFee overwrites it with a computed single-trip sum, and the submit button
     * reads it at click time.
     */
    private static String estimateFee;
    private static boolean needDriver;
    private static boolean hasAssociate;
    private static String checkUserRealName;
    private static String expenseProjectNo;
    private static String associatePeople;
    private static String associatePhone;
    private static String associateAddress;
    private static boolean useBrandModel;
    private static boolean isRouteOrder;
    private static boolean refuseFromRent;
    private static boolean ensureInside;
    private static boolean hasEnsureScope;
    private static boolean isRoundTrip;
    //路由json
    private static String addressJson;
    //路由类型 station：火车 car:汽车 airport:飞机
    private static String routeMode;
    //路由用车方式，0为普通用车
    private static int eventType;
    /**
     * Subsidy flags: hasSubsidy decides whether the subsidy row and the subsidyEnsureScope
     * parameter appear at all; subsidyInside picks yes or no.
     */
    private static boolean hasSubsidy;
    private static boolean subsidyInside;
    /**
     * When set, the end-time row is hidden and both submit methods send an empty endTime.
     */
    private static boolean isNoEndTime;

    /**
     * Instances are made only through newInstance.
     */
    private ApplyCarSubmitHelper() {
    }

    /**
     * Each call returns a new helper, but the static state above is still shared between helpers.
     */
    public static ApplyCarSubmitHelper newInstance() {
        return new ApplyCarSubmitHelper();
    }

    /**
     * 确认信息
     */
    public void showConfirmDialog(final boolean isAdd, final String applyId, final String applySn, final Activity activity, final String deptId,
                                  final String deptName, final String applyUserId, final String applyUserRealName, final String applyUserPhone,
                                  final List<UseCarPersonBean> useCarPersonBeans, final String personNum, final String startTimeDate, final String startTime,
                                  final String endTimeDate, final String endTime, final String upPlace, final List<StopoverBean> mStopoverBeens,
                                  final String downPlace, final String scopeName, final String scope, final String times, final String carType, final String applyType,
                                  final String reason, final String carNote,
                                  final List<CarTypeBean> mCarTypeBeen, final List<DriverRentBean> driverRentBeen, final String serviceOrganId, final String serviceOrganName,
                                  final String fixedAddress, final String flightTrainNumber, final boolean isCentrailizedApply, final boolean isHurry, final String orderCount,
                                  final String upLat, final String upLng, final String downLat, final String downLng, final boolean needEstimate,
                                  final String estimateFee, final RoutePlanSearch routePlanSearch, final boolean isRoundTrip, final String newImgUrl,
                                  final String checkPeopleName, final String applyUserJobNo, final String applyUserDuty,
                                  final boolean isNeedDriver, final boolean hasAssociate, final List<String> imgList, final String associatePeople,
                                  final String associatePhone, final String associateAddress, final boolean useBrandModel,
                                  final boolean isPlural, final String expenseProjectNo, ToChooseRouteEvent event, final boolean isRouteOrder,
                                  final boolean refuseFromRent, final boolean hideUseTime, final boolean hasEnsureScope, final boolean ensureInside,
                                  final boolean isCentralized, final boolean cancelApply, final boolean isNoEndTime,
                                  final boolean hasSubsidy, final boolean subsidyInside, final boolean isGlobalTrip) {
        // Stored before validation, so it is updated even when a stopover check below returns
        // early; the other static fields keep their previous values in that case.
        this.isRouteOrder = isRouteOrder;
        //非路由用车时判断途经地是否填写
        if (isRouteOrder && event.getType() != 0) {
        } else {
            // Route orders and estimated orders read each stopover from its picker text view, and
            // the others read it from its edit text. Any blank stopover shows a toast and aborts
            // before the dialog is built. An empty stopover list passes the check.
            if (isRouteOrder || needEstimate) {
                for (StopoverBean stopoverBean : mStopoverBeens) {
                    String temp = stopoverBean.getStopoverTextView().getText().toString().trim();
                    if (TextUtils.isEmpty(temp)) {
                        CommonUtils.showToastRes(activity, R.string.stopover_completed);
                        return;
                    }
                }
            } else {
                for (StopoverBean stopoverBean : mStopoverBeens) {
                    String temp = stopoverBean.getStopoverEditText().getText().toString().trim();
                    if (TextUtils.isEmpty(temp)) {
                        CommonUtils.showToastRes(activity, R.string.stopover_completed);
                        return;
                    }
                }
            }
        }

        // Inflates the review layout and wraps it in a dialog with a width factor of 1.0. Every
        // view lookup below depends on these ids existing in that layout.
        View view = View.inflate(activity, R.layout.applycar_car_easy_apply_car_reconfig_sure_dialog, null);
        final Dialog dialog = CommonUtils.createDialog(activity, view, 1.0f);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(activity.getString(R.string.please_check_order_detail));
        TextView deptView = (TextView) view.findViewById(R.id.request_car_dept_dialog);
        TextView phoeView = (TextView) view.findViewById(R.id.request_car_phone_dialog);
        TextView useCarPerson = (TextView) view.findViewById(R.id.use_car_person_dialog);
        TextView usePersonNum = (TextView) view.findViewById(R.id.use_person_num_dialog);
        TextView startTimeView = (TextView) view.findViewById(R.id.start_time_dialog);
        TextView endTimeView = (TextView) view.findViewById(R.id.end_time_dialog);
        final LinearLayout ll_end_time = (LinearLayout) view.findViewById(R.id.ll_end_time);
        TextView startPlaceView = (TextView) view.findViewById(R.id.start_place_dialog);
        TextView stopoverPlaceView = (TextView) view.findViewById(R.id.stopover_place_dialog);
        LinearLayout llStopover = (LinearLayout) view.findViewById(R.id.stopoverLinearLayout);
        TextView endPlaceView = (TextView) view.findViewById(R.id.end_place_dialog);
        TextView useTimeView = (TextView) view.findViewById(R.id.use_scope_dialog);
        TextView useTimeLengthView = (TextView) view.findViewById(R.id.use_duration_dialog);
        TextView useCarTypeView = (TextView) view.findViewById(R.id.use_car_type_dialog);
        TextView useCarReasonView = (TextView) view.findViewById(R.id.use_car_reason_dialog);
        TextView useCarBeiZhuView = (TextView) view.findViewById(R.id.use_car_beizhu_dialog);
        LinearLayout llFlyTrain = (LinearLayout) view.findViewById(R.id.ll_fly_train);
        TextView useFlyTrainView = (TextView) view.findViewById(R.id.use_fly_train_dialog);
        TextView userCar = (TextView) view.findViewById(R.id.use_selected_car_dialog);
        TextView useSelectedDriver = (TextView) view.findViewById(R.id.use_car_selected_driver_dialog);

        LinearLayout llUser = (LinearLayout) view.findViewById(R.id.ll_user);

        Button submit = (Button) view.findViewById(R.id.submit_dialog);

        Button cancel = (Button) view.findViewById(R.id.cancel_button);

        View feeDivider = view.findViewById(R.id.divide_fee);
        LinearLayout llFee = (LinearLayout) view.findViewById(R.id.ll_estimate);
        final TextView tvEstimate = (TextView) view.findViewById(R.id.tv_estimate);
        LinearLayout llWf = (LinearLayout) view.findViewById(R.id.ll_wf);
        TextView tvWf = (TextView) view.findViewById(R.id.tv_wf);
        View divideWf = view.findViewById(R.id.divide_wf);
        LinearLayout llPic = (LinearLayout) view.findViewById(R.id.ll_pic);
        LinearLayout llQianPi = (LinearLayout) view.findViewById(R.id.ll_qianpi);
        TextView tvQianPi = (TextView) view.findViewById(R.id.tv_qianpi);
        LinearLayout llPeiBei = (LinearLayout) view.findViewById(R.id.ll_peibeidriver);
        TextView tvPeiBei = (TextView) view.findViewById(R.id.tv_peibeidriver);
        View peibeiDivide = view.findViewById(R.id.divide_peibeidriver);
        TextView tv_fee_type = (TextView) view.findViewById(R.id.tv_fee_type);
        NoScrollGridView imgGrid = (NoScrollGridView) view.findViewById(R.id.picgridView);//申请单图片

        View divideProjectNo = view.findViewById(R.id.divide_projectno);
        LinearLayout llProjectNo = (LinearLayout) view.findViewById(R.id.ll_projectno);
        TextView textProjectNo = (TextView) view.findViewById(R.id.tv_projectno);

        LinearLayout llNormalPlace= (LinearLayout) view.findViewById(R.id.ll_normal_place);
        LinearLayout llRoutePlace= (LinearLayout) view.findViewById(R.id.ll_route_place);
        LinearLayout llRoutePlace1= (LinearLayout) view.findViewById(R.id.ll_route_place1);
        TextView upLocation1= (TextView) view.findViewById(R.id.uplocation1);
        TextView downLocation1= (TextView) view.findViewById(R.id.downlocation1);
        LinearLayout  llRoutePlace2= (LinearLayout) view.findViewById(R.id.ll_route_place2);
        TextView upLocation2= (TextView) view.findViewById(R.id.uplocation2);
        TextView downLocation2= (TextView) view.findViewById(R.id.downlocation2);
        LinearLayout llApplyUseTime = (LinearLayout) view.findViewById(R.id.ll_apply_use_time);

        LinearLayout llProtction = (LinearLayout) view.findViewById(R.id.ll_protection);
        TextView tvProtection = (TextView) view.findViewById(R.id.tv_ensure_scope);

        LinearLayout ll_user_num_tip = (LinearLayout) view.findViewById(R.id.ll_user_num_tip);
        TextView tv_user_num_tip = (TextView) view.findViewById(R.id.tv_user_num_tip);

        LinearLayout llSubsidy = (LinearLayout) view.findViewById(R.id.ll_subsidy);
        TextView tvSubsidy = (TextView) view.findViewById(R.id.tv_subsidy);

        // The subsidy row shows yes or no from subsidyInside, and only when hasSubsidy is set.
        if (hasSubsidy) {
            llSubsidy.setVisibility(View.VISIBLE);
            if (subsidyInside) {
                tvSubsidy.setText(activity.getString(R.string.shi));
            } else {
                tvSubsidy.setText(activity.getString(R.string.fou));
            }
        } else {
            llSubsidy.setVisibility(View.GONE);
        }

        // These copies feed the static submit methods, which add ensureScope and omit the end time
        // based on them.
        this.isNoEndTime = isNoEndTime;
        this.ensureInside = ensureInside;
        this.hasEnsureScope = hasEnsureScope;
        // The text is chosen first and visibility second; a centralized order hides this row again
        // further down, whatever hasEnsureScope says.
        if (ensureInside) {
            tvProtection.setText(activity.getString(R.string.scope_protection_nei));
        } else {
            tvProtection.setText(activity.getString(R.string.scope_protection_wai));
        }

        if (hasEnsureScope) {
            llProtction.setVisibility(View.VISIBLE);
        } else {
            llProtction.setVisibility(View.GONE);
        }

        if (hideUseTime) {
            llApplyUseTime.setVisibility(View.GONE);
        } else {
            llApplyUseTime.setVisibility(View.VISIBLE);
        }

        // Route orders with a non-zero type replace the plain place rows with route legs. Types 1,
        // 3, 5 and 7 show one leg, and types 2, 4, 6 and 8 show two. Type 0, or any non-route
        // order, keeps the normal rows.
        if (isRouteOrder && event.getType() != 0) {
                //单程
                if (event.getType() == 1 || event.getType() == 3 || event.getType() == 5 || event.getType() == 7) {
                    llNormalPlace.setVisibility(View.GONE);
                    llRoutePlace.setVisibility(View.VISIBLE);
                    llRoutePlace1.setVisibility(View.VISIBLE);
                    llRoutePlace2.setVisibility(View.GONE);

                    // Only the first address of each list fills the first leg; a null or empty
                    // list leaves that text unchanged.
                    if(event.getUpAddress() !=null){
                        List<RouteBean> upList=event.getUpAddress();
                        if(upList.size()!=0){
                            upLocation1.setText(upList.get(0).getAddress());
                        }
                    }
                    if(event.getDownAddress() !=null){
                        List<RouteBean> downList=event.getDownAddress();
                        if(downList.size()!=0){
                            downLocation1.setText(downList.get(0).getAddress());
                        }
                    }
                    //完整行程
                } else if (event.getType() == 2 || event.getType() == 4 || event.getType() == 6 || event.getType() == 8) {
                    llNormalPlace.setVisibility(View.GONE);
                    llRoutePlace.setVisibility(View.VISIBLE);
                    llRoutePlace1.setVisibility(View.VISIBLE);
                    llRoutePlace2.setVisibility(View.VISIBLE);

                    // The second leg is filled from index 1, and only when the list has at least
                    // two entries. For example, two up addresses and one down address fill the
                    // second pick-up but leave the second drop-off blank.
                    if(event.getUpAddress() !=null){
                        List<RouteBean> upList=event.getUpAddress();
                        if(upList.size()!=0){
                            upLocation1.setText(upList.get(0).getAddress());
                            if(upList.size()>1){
                                upLocation2.setText(upList.get(1).getAddress());
                            }
                        }
                    }
                    if(event.getDownAddress() !=null){
                        List<RouteBean> downList=event.getDownAddress();
                        if(downList.size()!=0){
                            downLocation1.setText(downList.get(0).getAddress());
                            if(downList.size()>1){
                                downLocation2.setText(downList.get(1).getAddress());
                            }
                        }
                    }

                }
        }else{
            // Non-route orders, and route orders of type 0, use the plain up, stopover and down
            // rows.
            llNormalPlace.setVisibility(View.VISIBLE);
            llRoutePlace.setVisibility(View.GONE);
        }

        //如果是路由，获取路由信息
        if (isRouteOrder) {
            // The static addressJson is built only for non-zero types. Later in this method a
            // local variable of the same name hides it, while submitApplyOrder sends the static
            // one as stationOrAirportJson.
            eventType = event.getType();
            if (eventType != 0) {
                addressJson = CarJsonBuilder.routeStationsJson(event);
                LogUtils.logJson("jsonObjectAddress",addressJson);
            }
        }
        // 根据用车类型获取路由类型和航班车次号
        String routeFlightNumber = flightTrainNumber;
        // event.getType() is read here on every path, so event must be non-null even for non-route
        // orders. Type 0 maps to car, types 1 to 4 to station, and types 5 to 8 to airport.
        if (event.getType() == 0) {
            routeMode = "car";
        } else if (event.getType() == 1) {
            routeMode = "station";
        } else if (event.getType() == 2) {
            routeMode = "station";
        } else if (event.getType() == 3) {
            routeMode = "station";
        } else if (event.getType() == 4) {
            routeMode = "station";
        } else if (event.getType() == 5) {
            routeMode = "airport";
            // The empty then-branch skips lists that are null or empty. Types 5 and 6 take the
            // flight number of the first up address when it is not empty, so it overrides the
            // flightTrainNumber argument.
            if(event.getUpAddress()==null || event.getUpAddress().size()==0){}else{
                if (!JsonUtils.isEmpty(event.getUpAddress().get(0).getFlightNum())) {
                    routeFlightNumber=event.getUpAddress().get(0).getFlightNum();
                }
            }
        } else if (event.getType() == 6) {
            routeMode = "airport";
            if(event.getUpAddress()==null || event.getUpAddress().size()==0){}else{
                if (!JsonUtils.isEmpty(event.getUpAddress().get(0).getFlightNum())) {
                    routeFlightNumber=event.getUpAddress().get(0).getFlightNum();
                }
            }
        } else if (event.getType() == 7) {
            routeMode = "airport";
        } else if (event.getType() == 8) {
            routeMode = "airport";
            // Type 8 needs at least two up addresses and takes the flight number of the second.
            // Type 7 always keeps the passed-in number, and so do types 1 to 4.
            if(event.getUpAddress()==null || event.getUpAddress().size()<2){}else{
                if (!JsonUtils.isEmpty(event.getUpAddress().get(1).getFlightNum())) {
                    routeFlightNumber=event.getUpAddress().get(1).getFlightNum();
                }
            }
        }


        //显示费用项目编号
        if (TextUtils.isEmpty(expenseProjectNo) || TextUtils.equals("null", expenseProjectNo)) {
            // The literal text null is handled like an empty value, so the project number row is
            // hidden for it.
            divideProjectNo.setVisibility(View.GONE);
            llProjectNo.setVisibility(View.GONE);
        } else {
            divideProjectNo.setVisibility(View.VISIBLE);
            llProjectNo.setVisibility(View.VISIBLE);
            textProjectNo.setText(expenseProjectNo +activity.getString(R.string.projectmsg));
        }
        // Saved for both submit methods, which send it as expenseProjectNo even when the row is
        // hidden.
        this.expenseProjectNo = expenseProjectNo;
            // These rows are made visible unconditionally, but the picture and sign-off rows may
            // be hidden again below. Their final state depends on this order.
            llWf.setVisibility(View.VISIBLE);
            llPic.setVisibility(View.VISIBLE);
            divideWf.setVisibility(View.VISIBLE);
            llQianPi.setVisibility(View.VISIBLE);
        //是否往返
        this.isRoundTrip = isRoundTrip;
        // Round trip changes the trip label, its colour and the fee caption. The fee callback also
        // doubles the displayed amount when the static isRoundTrip is set.
        if (isRoundTrip) {
            tvWf.setText(activity.getString(R.string.wangfang));
            tvWf.setTextColor(activity.getResources().getColor(R.color.c5));
            tv_fee_type.setText(activity.getString(R.string.fee_estimate_double));
        } else {
            tvWf.setText(activity.getString(R.string.dancheng));
            tvWf.setTextColor(activity.getResources().getColor(R.color.c9));
            tv_fee_type.setText(activity.getString(R.string.fee_estimate_dan));
        }
        //是否需要配备专车司机
        if (isNeedDriver) {
            tvPeiBei.setText(activity.getString(R.string.shi));
            tvPeiBei.setTextColor(activity.getResources().getColor(R.color.c5));
        } else {
            tvPeiBei.setText(activity.getString(R.string.fou));
            tvPeiBei.setTextColor(activity.getResources().getColor(R.color.c9));
        }

        // These statics decide which optional parameters the submit methods add, for example the
        // associate contact fields when hasAssociate is set and needDriver is not.
        this.needDriver = isNeedDriver;
        this.hasAssociate = hasAssociate;
        this.useBrandModel = useBrandModel;
        this.refuseFromRent = refuseFromRent;
        this.cancelApply = cancelApply;
        this.hasSubsidy = hasSubsidy;
        this.subsidyInside = subsidyInside;

        // The driver row follows hasAssociate here, but a centralized order hides it and the
        // protection row afterwards, overriding both earlier visibility choices.
        if (hasAssociate) {
            llPeiBei.setVisibility(View.VISIBLE);
            peibeiDivide.setVisibility(View.VISIBLE);
        } else {
            llPeiBei.setVisibility(View.GONE);
            peibeiDivide.setVisibility(View.GONE);
        }

        if (isCentralized) {
            llPeiBei.setVisibility(View.GONE);
            llProtction.setVisibility(View.GONE);
        }

        // Each image URL is wrapped in a bean for the preview grid. A null or empty list hides the
        // picture row and sets no adapter.
        List<ImageDetailBean> imageDetaiArrayList = new ArrayList<>();
        if (imgList != null && imgList.size() != 0) {
            llPic.setVisibility(View.VISIBLE);
            for (int j = 0; j < imgList.size(); j++) {
                ImageDetailBean imgBean = new ImageDetailBean();
                imgBean.setImgUrl(imgList.get(j));
                imageDetaiArrayList.add(imgBean);
            }
        } else {
            llPic.setVisibility(View.GONE);
        }
        if (imageDetaiArrayList.size() != 0) {
            ImagePreviewAdapter imagePreviewAdapter = new ImagePreviewAdapter(activity, imageDetaiArrayList, false);
            imgGrid.setAdapter(imagePreviewAdapter);
        }

        // Joins the same image list into a single string. Both submit methods send it as imgUrl,
        // but only when it is non-empty and not the literal null.
        final String imgUrl = CommonUtils.joinPaths(imgList);

        // The sign-off row is hidden for an empty or null-text name, but the name is still stored
        // for checkUserRealName.
        if (TextUtils.isEmpty(checkPeopleName) || TextUtils.equals("null", checkPeopleName)) {
            tvQianPi.setText("");
            llQianPi.setVisibility(View.GONE);
        } else {
            //签批人
            tvQianPi.setText(checkPeopleName);
            llQianPi.setVisibility(View.VISIBLE);
        }
        this.checkUserRealName = checkPeopleName;

        //如果航班号为空隐藏航班信息
        if (TextUtils.isEmpty(routeFlightNumber) || "null".equals(routeFlightNumber)) {
            // routeFlightNumber may already have been replaced by the route event's flight number
            // above.
            llFlyTrain.setVisibility(View.GONE);
        } else {
            useFlyTrainView.setText(routeFlightNumber);
            llFlyTrain.setVisibility(View.VISIBLE);
        }

        deptView.setText(applyUserRealName);
        phoeView.setText(applyUserPhone);
        // Names are joined with a full-width comma and no trailing separator; for example, two
        // people, A and B, give "A，B".
        StringBuilder peopleBuild = new StringBuilder();
        for (int i = 0; i < useCarPersonBeans.size(); i++) {
            peopleBuild.append(useCarPersonBeans.get(i).getUserRealName());
            if (i != useCarPersonBeans.size() - 1) {
                peopleBuild.append("，");
            }
        }
        //判断用车人不为空
        if (TextUtils.isEmpty(peopleBuild.toString()) || TextUtils.equals("null", peopleBuild.toString())) {
            // An empty passenger list gives an empty string, which hides the passenger row.
            useCarPerson.setText("");
            llUser.setVisibility(View.GONE);
        } else {
            useCarPerson.setText(peopleBuild.toString());
            llUser.setVisibility(View.VISIBLE);
        }
        usePersonNum.setText(personNum);
        startTimeView.setText(startTimeDate);
        // The end-time row is hidden entirely when there is no end time, rather than shown blank.
        if (isNoEndTime) {
            endTimeView.setText("");
            ll_end_time.setVisibility(View.GONE);
        } else {
            endTimeView.setText(endTimeDate);
        }

        startPlaceView.setText(upPlace);

        // Stopover text is read from the same view type that the validation used, and joined with
        // full-width commas. No stopovers give an empty string and hide the row.
        StringBuilder stoperBuild = new StringBuilder();
        for (int i = 0; i < mStopoverBeens.size(); i++) {
            StopoverBean stopoverBean = mStopoverBeens.get(i);
            if (isRouteOrder || needEstimate) {
                stoperBuild.append(stopoverBean.getStopoverTextView().getText().toString().trim());
            } else {
                stoperBuild.append(stopoverBean.getStopoverEditText().getText().toString().trim());
            }
            if (i != mStopoverBeens.size() - 1) {
                stoperBuild.append("，");
            }
        }
        String stoper = stoperBuild.toString();
        if (TextUtils.isEmpty(stoper)) {
            llStopover.setVisibility(View.GONE);
        } else {
            llStopover.setVisibility(View.VISIBLE);
            stopoverPlaceView.setText(stoper);
        }
        endPlaceView.setText(downPlace);
        useTimeView.setText(scopeName);
        useTimeLengthView.setText(times);
        useCarTypeView.setText(carType);
        useCarReasonView.setText(reason);
        useCarBeiZhuView.setText(carNote);

        // Removes duplicate car types by id, keeping the first occurrence and its order. For
        // example, ids a, b, a give a, b. The deduplicated list is used for display, seat counts,
        // JSON and fee matching.
        List<CarTypeBean> infos = new ArrayList<>();
        for (int i = 0; i < mCarTypeBeen.size(); i++) {
            CarTypeBean bean = mCarTypeBeen.get(i);
            if (i != 0) {
                boolean flag = false;
                for (int m = 0; m < infos.size(); m++) {

                    if (TextUtils.equals(bean.getCarTypeId(), infos.get(m).getCarTypeId())) {
                        flag = true;
                    }
                }
                if (!flag) {
                    infos.add(bean);
                }
            } else {
                infos.add(bean);
            }
        }


        StringBuilder carBuild = new StringBuilder();
        List<CarTypeBean.brandModelListBean> brandList = new ArrayList<>();
        // Brand models are collected from the deduplicated types and shown as brand plus model, an
        // asterisk and the selected count, separated by semicolons with none after the last. For
        // example, two entries give "XY*2;ZW*1".
        if (useBrandModel) {
            CommonUtils.collectBrandModels(brandList, infos);
            String tempType = "";
            for (int i = 0; i < brandList.size(); i++) {
                String brandName = brandList.get(i).getBrandName();
                String modelName = brandList.get(i).getModelName();
                String num = brandList.get(i).getSelectedCount() + "";
                brandName = TextUtils.isEmpty(brandName) || "null".equals(brandName) ? "" : brandName;
                modelName = TextUtils.isEmpty(modelName) || "null".equals(modelName) ? "" : modelName;
                num = TextUtils.isEmpty(num) || "null".equals(num) ? "1" : num;
                if (i == brandList.size() - 1) {
                    tempType = tempType + brandName + modelName + "*" + num + "";
                } else {
                    tempType = tempType + brandName + modelName + "*" + num + ";";
                }
            }
            userCar.setText(tempType);
            // Appended, not replaced, so anything already in the list stays; the fee callback sums
            // fees over every entry here.
            selectedBrandModels.addAll(brandList);
        } else {
            // Without brand models, only car type names are shown, joined by full-width commas.
            for (int i = 0; i < infos.size(); i++) {
                carBuild.append(infos.get(i).getCarType());
                if (i != infos.size() - 1) {
                    carBuild.append("，");
                }
            }
            userCar.setText(carBuild.toString());
        }


        // Selected driver names are joined the same way; an empty list leaves the driver text
        // blank.
        StringBuilder driverBuild = new StringBuilder();
        for (int i = 0; i < driverRentBeen.size(); i++) {
            driverBuild.append(driverRentBeen.get(i).getDriverName());
            if (i != driverRentBeen.size() - 1) {
                driverBuild.append("，");
            }
        }
        useSelectedDriver.setText(driverBuild.toString());

        // Saves the async fee context on this instance, shows the fee row and registers this
        // object as the route listener before starting the search. The listener has to be set
        // first so the driving result reaches onGetDrivingRouteResult.
        if (needEstimate) {
            this.serviceOrganId = serviceOrganId;
            this.startDate = startTime;
            this.endDate = endTime;
            this.carTypes = infos;
            this.activity = activity;
            this.estimateView = tvEstimate;
            // Seeds the shared estimate with the caller's value; if the route search or fee
            // request never succeeds, this is the value submitted.
            this.estimateFee = estimateFee;
            feeDivider.setVisibility(View.VISIBLE);
            llFee.setVisibility(View.VISIBLE);
            routePlanSearch.setOnGetRoutePlanResultListener(this);
            PlanNode startPlace = null, endPlace = null;
            // A plan node is made only when both coordinates are present and not the literal null.
            // A missing endpoint stays null, and searchDrivingRoute then starts no search.
            if (!TextUtils.isEmpty(upLat) && !TextUtils.equals("null", upLat)
                    && !TextUtils.isEmpty(upLng) && !TextUtils.equals("null", upLng)) {
                startPlace = PlanNode.withLocation(new LatLng(Double.valueOf(upLat), Double.valueOf(upLng)));
            }
            if (!TextUtils.isEmpty(downLng) && !TextUtils.equals("null", downLng)
                    && !TextUtils.isEmpty(downLat) && !TextUtils.equals("null", downLat)) {
                endPlace = PlanNode.withLocation(new LatLng(Double.valueOf(downLat), Double.valueOf(downLng)));
            }
            searchDrivingRoute(routePlanSearch, mStopoverBeens, startPlace, endPlace);
        } else {
            // Without an estimate, the fee row stays hidden and no route search or fee request is
            // made.
            feeDivider.setVisibility(View.GONE);
            llFee.setVisibility(View.GONE);
        }

        this.associatePeople = associatePeople;
        this.associatePhone = associatePhone;
        this.associateAddress = associateAddress;
        // A person count that does not parse as an integer stays 0, which turns the seat warning
        // off below.
        int pNum = 0;
        try {
            pNum = Integer.parseInt(personNum);
        } catch (NumberFormatException e) {
        }
        // 座位数无效时不计算总座位数
        int maxNum = 0;
        // Adds seat count times selected count over every chosen entry. Any empty or non-numeric
        // seat count resets the total to 0 and stops. For example, 5 seats times 2 plus 7 seats
        // times 1 gives 17.
        if (useBrandModel) {
            if (brandList != null && brandList.size() != 0) {
                for (int i = 0; i < brandList.size(); i++) {
                    String seatNum = brandList.get(i).getSeatNum();
                    int selectedNum = brandList.get(i).getSelectedCount();
                    if (JsonUtils.isEmpty(seatNum)) {
                        maxNum = 0;
                        break;
                    }
                    try {
                        int temp = Integer.valueOf(seatNum);
                        maxNum = maxNum + temp * selectedNum;
                    } catch (NumberFormatException e) {
                        maxNum = 0;
                        break;
                    }
                }
            }
        } else {
            if (infos != null && infos.size() != 0) {
                for (int i = 0; i < infos.size(); i++) {
                    String seatNum = infos.get(i).getSeatNum();
                    int selectedNum = infos.get(i).getSelectedCount();
                    if (JsonUtils.isEmpty(seatNum)) {
                        maxNum = 0;
                        break;
                    }
                    try {
                        int temp = Integer.valueOf(seatNum);
                        maxNum = maxNum + temp * selectedNum;
                    } catch (NumberFormatException e) {
                        maxNum = 0;
                        break;
                    }
                }
            }
        }
        boolean showNumberTipe = false;
        // The warning appears only when both numbers are known and the passengers exceed the
        // seats; for example, 20 people against 17 seats shows the tip with 20 and 17.
        if (pNum != 0 && maxNum != 0 && pNum > maxNum) {
            showNumberTipe = true;
        }
        if (showNumberTipe) {
            ll_user_num_tip.setVisibility(View.VISIBLE);
            tv_user_num_tip.setText(activity.getString(R.string.apply_user_num_tip, pNum + "", maxNum + ""));
        } else {
            ll_user_num_tip.setVisibility(View.GONE);
        }

        // The payloads are built once, when the dialog opens, and captured as finals by the submit
        // listener. Later edits to the source lists are not reflected in them.
        final String userCarPersonJson = CarJsonBuilder.usePersonDetailsJson(useCarPersonBeans);

        // The car payload follows the same brand-model switch as the display and the selectCarType
        // parameter.
        final String carTypeJson = useBrandModel ? CarJsonBuilder.brandModelDetailsJson(brandList) : CarJsonBuilder.selectedCarTypesJson(infos);
        final String drivers = CarJsonBuilder.driverRentJson(driverRentBeen);
        // Stopovers come from picker text for route or estimated orders and from edit text
        // otherwise, matching the validation above.
        final String viaPlaceJson = (isRouteOrder || needEstimate) ? CarJsonBuilder.stopoverAddressesJson((mStopoverBeens)) : CarJsonBuilder.stopoverEditAddressesJson(mStopoverBeens);

        // This local hides the static field of the same name. It holds the full route with
        // coordinates for estimated orders and is empty otherwise; only submitOrderWithFee
        // receives it.
        final String addressJson = !needEstimate ? "" : CarJsonBuilder.routeWithStopoversJson(upPlace, upLat, upLng, mStopoverBeens, downPlace, downLat, downLng);

        // 紧急用车提醒
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // An empty or unparseable start time leaves startDate null; the parse error is only
        // printed.
        Date startDate = null;
        try {
            if (!TextUtils.isEmpty(startTime)) {
                startDate = sdf.parse(startTime);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Shows the urgent-use reminder when the order is centralized or the start time passes
        // validateStartTime, and the start is not later than the 120 passed to isLaterThan. The
        // dialog is still shown either way.
        if ((isCentralized || DateUtils.validateStartTime(startDate, 0, activity)) && !DateUtils.isLaterThan(startDate, 120, activity)) {
            ToastHelper.getInstance().showToast(activity, activity.getString(R.string.messageusecarhurry));
        }
        final String finalFlightTrainNumber = routeFlightNumber;
        final String finalRouteJson = addressJson;
        // Re-parses the start time on each click, so the check uses the current time rather than
        // the time the dialog opened.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date sDate = null;
                try {
                    if (!TextUtils.isEmpty(startTime)) {
                        sDate = sdf.parse(startTime);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Non-centralized orders stop silently here when the start time fails validation,
                // and the dialog stays open.
                if (!isCentralized) {
                    if (!DateUtils.validateStartTime(sDate, 0, activity)) {
                        return;
                    }
                }
                // Centralized applications submit directly, skipping the urgent-order confirmation
                // even when isHurry is set, and return so nothing below runs.
                if (isCentrailizedApply) {
                    if (needEstimate) {
                        // The fee is read from the static field at click time, so it includes any
                        // estimate computed after the dialog opened.
                        submitOrderWithFee(isAdd, applyId, applySn, scope, deptId, deptName, applyUserId, applyUserRealName, applyUserPhone,
                                userCarPersonJson, personNum, startTime, endTime, times, applyType, reason, carTypeJson,
                                carNote, drivers, finalRouteJson, serviceOrganId, serviceOrganName, fixedAddress, isHurry, finalFlightTrainNumber, activity, dialog, ApplyCarSubmitHelper.estimateFee, isRoundTrip, imgUrl, applyUserJobNo, applyUserDuty, isCentralized, isGlobalTrip);
                    } else {
                        submitApplyOrder(isAdd, applyId, applySn, scope, deptId, deptName, applyUserId, applyUserRealName, applyUserPhone,
                                userCarPersonJson, personNum, startTime, endTime, times, applyType, reason, carTypeJson,
                                carNote, drivers, upPlace, viaPlaceJson, downPlace, serviceOrganId, serviceOrganName, fixedAddress, isHurry, finalFlightTrainNumber,
                                activity, dialog, isRoundTrip, imgUrl, applyUserJobNo, applyUserDuty, isCentralized, isGlobalTrip);
                    }
                    return;
                }

                // Urgent orders ask for a second confirmation before submitting. Cancelling closes
                // only that small dialog and leaves the review dialog open.
                if (isHurry) {
                    View passengerView = View.inflate(activity, R.layout.car_easy_common_dialog, null);
                    final Dialog countDialog = CommonUtils.createDialog(activity, passengerView, 1f, 0.5f);
                    TextView editName = (TextView) passengerView.findViewById(R.id.tv_content);
                    Button cancelBt = (Button) passengerView.findViewById(R.id.bt_cancle);
                    Button sureBt = (Button) passengerView.findViewById(R.id.bt_sure);
                    // orderCount must parse as an integer on this path, or parseInt throws. The
                    // message shows one less than the count; for example, "3" shows 2.
                    editName.setText(activity.getString(R.string.jidanmsg) + (Integer.parseInt(orderCount) - 1) + activity.getString(R.string.ci));

                    cancelBt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            countDialog.dismiss();
                        }
                    });

                    sureBt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirmation passes a literal true for the urgent flag, so the
                            // request uses orderEntry HURRY_ORDER.
                            countDialog.dismiss();
                            if (needEstimate) {
                                submitOrderWithFee(isAdd, applyId, applySn, scope, deptId, deptName, applyUserId, applyUserRealName, applyUserPhone,
                                        userCarPersonJson, personNum, startTime, endTime, times, applyType, reason, carTypeJson,
                                        carNote, drivers, finalRouteJson, serviceOrganId, serviceOrganName, fixedAddress, true, finalFlightTrainNumber, activity, dialog, ApplyCarSubmitHelper.estimateFee, isRoundTrip, imgUrl, applyUserJobNo, applyUserDuty, isCentralized, isGlobalTrip);
                            } else {
                                submitApplyOrder(isAdd, applyId, applySn, scope, deptId, deptName, applyUserId, applyUserRealName, applyUserPhone,
                                        userCarPersonJson, personNum, startTime, endTime, times, applyType, reason, carTypeJson,
                                        carNote, drivers, upPlace, viaPlaceJson, downPlace, serviceOrganId, serviceOrganName, fixedAddress, true, finalFlightTrainNumber,
                                        activity, dialog, isRoundTrip, imgUrl, applyUserJobNo, applyUserDuty, isCentralized, isGlobalTrip);
                            }
                        }
                    });


                } else {
                    // Non-urgent orders choose the fee-based or plain submit by needEstimate, with
                    // the same arguments as the centralized branch.
                    if (needEstimate) {
                        submitOrderWithFee(isAdd, applyId, applySn, scope, deptId, deptName, applyUserId, applyUserRealName, applyUserPhone,
                                userCarPersonJson, personNum, startTime, endTime, times, applyType, reason, carTypeJson,
                                carNote, drivers, finalRouteJson, serviceOrganId, serviceOrganName, fixedAddress, isHurry, finalFlightTrainNumber, activity, dialog, ApplyCarSubmitHelper.estimateFee, isRoundTrip, imgUrl, applyUserJobNo, applyUserDuty, isCentralized, isGlobalTrip);
                    } else {
                        submitApplyOrder(isAdd, applyId, applySn, scope, deptId, deptName, applyUserId, applyUserRealName, applyUserPhone,
                                userCarPersonJson, personNum, startTime, endTime, times, applyType, reason, carTypeJson,
                                carNote, drivers, upPlace, viaPlaceJson, downPlace, serviceOrganId, serviceOrganName, fixedAddress, isHurry, finalFlightTrainNumber,
                                activity, dialog, isRoundTrip, imgUrl, applyUserJobNo, applyUserDuty, isCentralized, isGlobalTrip);
                    }


                }

            }
        });
        // Cancelling only closes the review dialog; nothing is sent, and static state keeps the
        // values from this call.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }

    /**
     * Stopovers with both coordinates become pass-by nodes in list order; others are skipped
     * without notice. The search runs only when both endpoints are non-null, and its result
     * arrives through onGetDrivingRouteResult.
     */
    private void searchDrivingRoute(RoutePlanSearch search, List<StopoverBean> stopoverBeens, PlanNode start, PlanNode end) {
        List<PlanNode> nodes = new ArrayList<>();
        if (stopoverBeens != null && stopoverBeens.size() != 0) {
            for (int i = 0; i < stopoverBeens.size(); i++) {
                if (!TextUtils.isEmpty(stopoverBeens.get(i).getLat()) && !TextUtils.equals("null", stopoverBeens.get(i).getLat())
                        && !TextUtils.isEmpty(stopoverBeens.get(i).getLng()) && !TextUtils.equals("null", stopoverBeens.get(i).getLng())) {
                    nodes.add(PlanNode.withLocation(new LatLng(Double.valueOf(stopoverBeens.get(i).getLat())
                            , Double.valueOf(stopoverBeens.get(i).getLng()))));
                }
            }
        }
        if (start != null && end != null) {
            PlanNode stNode = start;
            PlanNode enNode = end;
            // The option bundles start, end and pass-by nodes; an empty pass-by list means a
            // direct route.
            DrivingRoutePlanOption option = new DrivingRoutePlanOption().from(stNode).to(enNode).passBy(nodes);
            search.drivingSearch(option);
        }
    }

    /**
     * The route listener interface requires these callbacks; only the driving result is handled,
     * and the other route types are ignored.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    /**
     * Reads instance fields set in showConfirmDialog, so it relies on the estimate path having
     * stored them first.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // Any error or an empty result leaves the fee view and the shared estimate unchanged.
        if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            if (drivingRouteResult.getRouteLines().size() >= 1) {
                // Only the first route line is used. Its distance is in metres and is turned into
                // kilometres with two decimals; for example, 12340 metres gives "12.34".
                DrivingRouteLine routeLine = drivingRouteResult.getRouteLines().get(0);
                int distance = routeLine.getDistance();
                DecimalFormat df = new DecimalFormat("0.00");
                String estimateMile = df.format(((float) distance) / 1000);   //公里数
                Log.d("mzkml", "distancee" + estimateMile);
                // The kilometre string becomes the estimateMile request parameter, together with
                // the stored organisation, dates and selections.
                requestEstimateFee(activity, serviceOrganId, startDate, endDate, estimateMile, carTypes, estimateView, selectedBrandModels);
            } else {
                Log.d("mzkml route result", "结果数<0");

            }

        }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    /**
     * Asks the server for car types priced with an estimate for this mileage and period. It then
     * adds count times unit fee over the selected cars and writes the total to the shared estimate
     * and the view.
     */
    private static void requestEstimateFee(final Activity activity, String serviceOrganId
            , String useCarStartTime, String useCarEndTime, String estimateMile,
                                           final List<CarTypeBean> carTypes, final TextView estimateView, final List<CarTypeBean.brandModelListBean> selectedBrandModels) {
        Map<String, String> carListMap = new HashMap<>();
        carListMap.put("serviceOrganId", serviceOrganId);
        carListMap.put("isConfigureEstimateFee", "YES");//是否获取预估费用  YES
        carListMap.put("feeComputeType", "SHORTRENT");
        carListMap.put("startDate", useCarStartTime);//计算预估费用的起始时间
        carListMap.put("endDate", useCarEndTime);//计算预估费用的结束时间
        carListMap.put("estimateMile", estimateMile);//估算里程单位千米
        // The callback is attached before execute so the response has a handler. Mode 2 is passed
        // to the task as is.
        HttpRequestTask2 task = new HttpRequestTask2(activity, null);
        task.setMode(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> map, Map<String, String> headers) {
                // Only a result of success is processed; the model string is parsed as a map, and
                // its list entry is deserialised into car types with Gson.
                String result = map.get("result").toString();
                if ("success".equals(result)) {
                    String model = map.get("model").toString();
                    String listStr = JsonUtils.toMap(model).get("list").toString();
                    List<CarTypeBean> carTypeBeen = JsonUtils.fromJson(listStr, new TypeToken<List<CarTypeBean>>() {
                    });
                    // An empty or missing list leaves the previous estimate and view text in
                    // place.
                    if (carTypeBeen == null || carTypeBeen.size() == 0) {

                    } else {
                        double feeTemp = 0;
                        // Brand-model pricing flattens the response into brand models, then for
                        // each selected model takes the first response entry with the same car
                        // type id. For example, 2 selected at 150.5 add 301.0. Missing or
                        // null-text fees add nothing.
                        if (useBrandModel) {
                            List<CarTypeBean.brandModelListBean> brandList = new ArrayList<>();
                            CommonUtils.collectBrandModels(brandList, carTypeBeen);
                            // With no selected brand models the sum stays 0, which is still
                            // written to the shared estimate and the view below.
                            if (selectedBrandModels == null || selectedBrandModels.size() == 0) {

                            } else {
                                for (int i = 0; i < selectedBrandModels.size(); i++) {
                                    String carTypeId = selectedBrandModels.get(i).getCartypeId();
                                    int num = selectedBrandModels.get(i).getSelectedCount();
                                    for (int j = 0; j < brandList.size(); j++) {
                                        EstimateFeeDTO feeDTO = brandList.get(j).getEstimateFeeDTO();
                                        if (brandList.get(j).getCartypeId().equals(carTypeId)) {
                                            if (feeDTO != null) {
                                                String feeTemp1 = feeDTO.getEstimateFee();
                                                if (!TextUtils.isEmpty(feeTemp1) && !TextUtils.equals("null", feeTemp1)) {
                                                    feeTemp = feeTemp + num * Double.valueOf(feeTemp1);
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            // Car-type pricing walks the deduplicated selection and multiplies
                            // each selected count by the fee of the first response entry with a
                            // matching id; unmatched types add nothing.
                            for (int i = 0; i < carTypes.size(); i++) {
                                CarTypeBean carTypeBean = carTypes.get(i);
                                String carTypeId = carTypeBean.getCarTypeId();
                                int num = carTypeBean.getSelectedCount();
                                for (int j = 0; j < carTypeBeen.size(); j++) {
                                    CarTypeBean carTypeFeeBean = carTypeBeen.get(j);
                                    EstimateFeeDTO feeDTO = carTypeFeeBean.getEstimateFeeDTO();
                                    if (carTypeFeeBean.getCarTypeId().equals(carTypeId)) {
                                        if (feeDTO != null) {
                                            String feeTemp1 = feeDTO.getEstimateFee();
                                            if (!TextUtils.isEmpty(feeTemp1) && !TextUtils.equals("null", feeTemp1)) {
                                                feeTemp = feeTemp + num * Double.valueOf(feeTemp1);
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        // The stored estimate is always the single-trip sum, for example "301.0";
                        // only the displayed value is doubled for a round trip, so a round trip
                        // shows 602 while 301.0 is submitted.
                        estimateFee = feeTemp + "";
                        if (isRoundTrip) {
                            estimateView.setText(DecimalUtils.format((feeTemp * 2)));
                        } else {
                            estimateView.setText(DecimalUtils.format(feeTemp));
                        }
                    }

                }
            }
        });
        // The endpoint follows the static brand-model flag, matching how the response is read
        // above.
        if (useBrandModel) {
            task.execute(ApiUrls.carTypeListUrl, carListMap);//品牌车型
        } else {
            task.execute(ApiUrls.rentCarTypeListUrl, carListMap);//车型
        }

    }

    /**
     * Builds the plain submission: places are sent as up text, stopover JSON and down text, and
     * there is no fee. Many fields come from static state set by showConfirmDialog rather than
     * from the parameters.
     */
    private static void submitApplyOrder(final boolean isAdd, final String applyId, final String applySn,
                                         String scope, String deptId, String deptName, String applyUserId, String applyUserRealName,
                                         String applyUserPhone, String ycrJson, String useCarPersonNum, String startTime,
                                         String endTime, String times, String type, String reason,
                                         String carTypeJson, String submitRemark, String driverJson,
                                         String upPlace, String stopoverJson, String downPlace,
                                         String serviceOrganId, String serviceOrganName,
                                         String address, boolean isHurry, String flightTrainNumber,
                                         final Activity activity, final Dialog dialog, boolean isRoundTrip, String imgUrl, String applyUserJobNo, String applyUserDuty, final boolean isCentralized, final boolean isGlobalTrip) {
        Map<String, String> paramMap = new HashMap<>();
        // An edit carries the existing application id and number; a new application omits both
        // keys.
        if (!isAdd) {
            paramMap.put("applyId", applyId);
            paramMap.put("applySn", applySn);
        }
        paramMap.put("scope", scope);
        paramMap.put("deptId", deptId);
        paramMap.put("deptName", deptName);
        paramMap.put("applyUserId", applyUserId);
        paramMap.put("applyUserRealName", applyUserRealName);
        paramMap.put("applyUserPhone", applyUserPhone);
        paramMap.put("ycrJson", ycrJson);//用车人json
        paramMap.put("num", useCarPersonNum);
        paramMap.put("startTime", startTime);
        // The end time is blanked from the static flag, whatever endTime holds.
        if (isNoEndTime) {
            paramMap.put("endTime", "");//结束时间
        } else {
            paramMap.put("endTime", endTime);//结束时间
        }
        paramMap.put("times", times);
        paramMap.put("type", type);
        paramMap.put("reason", reason);
        // The car selection mode lets the server read carTypeJson either as brand models or as car
        // types.
        if (useBrandModel) {
            paramMap.put("selectCarType", "BRAND_MODEL");
        } else {
            paramMap.put("selectCarType", "CARTYPE");
        }
        paramMap.put("carJson", "");
        paramMap.put("carTypeJson", carTypeJson);
        paramMap.put("note", submitRemark);
        paramMap.put("driverJson", driverJson);

        paramMap.put("upPlace", upPlace);
        paramMap.put("viaPlaceJson", stopoverJson);
        paramMap.put("downPlace", downPlace);

        paramMap.put("serviceOrganId", serviceOrganId);
        paramMap.put("serviceOrganName", serviceOrganName);

        paramMap.put("fixedAddress", "");
        // The round-trip flag becomes YES or NO here.
        if (isRoundTrip) {
            paramMap.put("isComeBack", "YES");//是否往返
        } else {
            paramMap.put("isComeBack", "NO");
        }
        //图片
        if (!TextUtils.isEmpty(imgUrl) && !TextUtils.equals("null", imgUrl)) {
            paramMap.put("imgUrl", imgUrl);
        }

        //是否加急
        if (isHurry) {
            paramMap.put("orderEntry", "HURRY_ORDER");
        } else {
            paramMap.put("orderEntry", "GENERAL_SPECIAL_CAR");
        }
        // routeMode is always sent. The station or airport JSON is sent only for route orders with
        // a non-zero type and uses the static addressJson built in showConfirmDialog.
        paramMap.put("routeMode", routeMode);
        if (isRouteOrder && eventType != 0) {
            paramMap.put("stationOrAirportJson", addressJson);
        }
        paramMap.put("flightTrainNumber", flightTrainNumber);
        paramMap.put("applyUserJobNo", applyUserJobNo);
        paramMap.put("applyUserDuty", applyUserDuty);

        // The driver flag is sent only when hasAssociate is set; the associate contact fields are
        // added only when no driver is needed.
        if (hasAssociate) {
            if (needDriver) {
                paramMap.put("isNeedDriver", "YES");
            } else {
                paramMap.put("isNeedDriver", "NO");
                paramMap.put("associatePeople", associatePeople);
                paramMap.put("associatePhone", associatePhone);
                paramMap.put("associateAddress", associateAddress);
            }
        }

        paramMap.put("checkUserRealName", checkUserRealName);
        paramMap.put("expenseProjectNo", expenseProjectNo);

        // A refusal from the rental side sends both refusal flags as the text true or false, not
        // as YES or NO.
        if (refuseFromRent) {
            paramMap.put("isRefuseApplyFromService", "false");
            paramMap.put("isRefuseApplyFromRent", "true");
        }

        if (cancelApply) {
            paramMap.put("isConsumerCancelApplyFromOwnCompanyCar", "NO");//是否是自有车取消，YES/NO
            paramMap.put("isConsumerCancelApplyFromRent", "YES");//是否是租用公务车取消，YES/NO
            paramMap.put("isConsumerCancelApplyFromService", "NO");//是否是服务取消，YES/NO
            paramMap.put("isConsumerCancelApplyFromEnsureCar", "NO");//是否是包车取消，YES/NO
        }

        // ensureScope is sent only when hasEnsureScope is set, even though the dialog may have
        // hidden the row for a centralized order.
        if (hasEnsureScope) {
            if (ensureInside) {
                paramMap.put("ensureScope", "INSIDE");//包车范围，INSIDE：范围内  OUTSIDE：范围外
            } else {
                paramMap.put("ensureScope", "OUTSIDE");//包车范围，INSIDE：范围内  OUTSIDE：范围外
            }
        }

        if (hasSubsidy) {
            if (subsidyInside) {
                paramMap.put("subsidyEnsureScope", "YES");//补助范围，YES/NO
            } else {
                paramMap.put("subsidyEnsureScope", "NO");//补助范围，YES/NO
            }
        }

        // Mode 0 is used here, unlike the fee query's mode 2.
        HttpRequestTask2 task = new HttpRequestTask2(activity, null);
        task.setMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> map, Map<String, String> headers) {
                // The server message is shown whatever the outcome. A response without result or
                // message throws inside the try, and the generic data-error toast is shown
                // instead.
                try {
                    String result = map.get("result").toString();
                    String msg = map.get("message").toString();
                    CommonUtils.showToast(activity, msg);
                    // On success a cancellation posts the cancel-finish event, an edit posts the
                    // modify-finish event and a new application posts nothing. The dialog and the
                    // activity are then closed.
                    if ("success".equals(result)) {
                        if (cancelApply) {
                            EventBus.getDefault().post(new ModifyCancleOrderFinishEvent());
                        } else {
                            if (!isAdd) {
                                EventBus.getDefault().post(new ModifyOrderFinishEvent());
                            }
                        }

                        dialog.dismiss();
                        activity.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(activity, activity.getString(R.string.data_exception));
                }

            }
        });
        // Endpoint precedence: new application first, then centralized, then consumer
        // cancellation, then refusal from rent, then ordinary update. For example, an edit with
        // both cancelApply and refuseFromRent goes to the cancellation URL. Each case except
        // centralized has a separate global-trip URL.
        if (isAdd) {
            if (isGlobalTrip) {
                task.execute(ApiUrls.doAddGlobalTripOuterApplyUrl, paramMap);
            } else {
                task.execute(ApiUrls.doAddOuterApplyUrl, paramMap);
            }
        } else {
            if (isCentralized) {
                task.execute(ApiUrls.updateCentralizedDispatchBaseUrl, paramMap);
            } else {
                if (cancelApply) {
                    if (isGlobalTrip) {
                        task.execute(ApiUrls.doUpdateGlobalTripConsumerCancelApplyUrl, paramMap);
                    } else {
                        task.execute(ApiUrls.doUpdateConsumerCancelApplyUrl, paramMap);
                    }
                } else {
                    if (refuseFromRent) {
                        if (isGlobalTrip) {
                            task.execute(ApiUrls.updateGlobalTripRefuseApplyUrl, paramMap);
                        } else {
                            task.execute(ApiUrls.updateRefuseApplyUrl, paramMap);
                        }
                    } else {
                        if (isGlobalTrip) {
                            task.execute(ApiUrls.doUpdateGlobalTripOuterApplyUrl, paramMap);
                        } else {
                            task.execute(ApiUrls.doUpdateOuterApplyUrl, paramMap);
                        }
                    }
                }
            }
        }
    }

    /**
     * 公务约车
     */
    private static void submitOrderWithFee(final boolean isAdd, final String applyId, final String applySn
            , String scope, String deptId, String deptName, String applyUserId, String applyUserRealName
            , String applyUserPhone, String ycrJson, String useCarPersonNum, String startTime
            , String endTime, String times, String type, String reason
            , String carTypeJson, String submitRemark, String driverJson
            , String addressJson, String serviceOrganId, String serviceOrganName
            , String fixedAddress, boolean isHurry, String flightTrainNumber
            , final Activity activity, final Dialog dialog
            , String estimateFee, boolean isRoundTrip
            , final String imgUrl, String applyUserJobNo
            , String applyUserDuty, final boolean isCentralized, final boolean isGlobalTrip) {
        // Mirrors submitApplyOrder, but sends the coordinate route as addressJson plus an
        // estimateFee, omits routeMode and the station JSON, and uses the V2 add and update URLs.
        Map<String, String> paramMap = new HashMap<>();
        if (!isAdd) {
            paramMap.put("applyId", applyId);
            paramMap.put("applySn", applySn);
        }
        paramMap.put("scope", scope);
        paramMap.put("deptId", deptId);
        paramMap.put("deptName", deptName);
        paramMap.put("applyUserId", applyUserId);
        paramMap.put("applyUserRealName", applyUserRealName);
        paramMap.put("applyUserPhone", applyUserPhone);
        paramMap.put("ycrJson", ycrJson);//用车人json
        paramMap.put("num", useCarPersonNum);
        paramMap.put("startTime", startTime);
        // The same static isNoEndTime rule blanks the end time here.
        if (isNoEndTime) {
            paramMap.put("endTime", "");//结束时间
        } else {
            paramMap.put("endTime", endTime);//结束时间
        }
        paramMap.put("times", times);
        paramMap.put("type", type);
        paramMap.put("reason", reason);
        if (useBrandModel) {
            paramMap.put("selectCarType", "BRAND_MODEL");
        } else {
            paramMap.put("selectCarType", "CARTYPE");
        }
        paramMap.put("carJson", "");
        paramMap.put("carTypeJson", carTypeJson);
        paramMap.put("note", submitRemark);
        paramMap.put("driverJson", driverJson);
        // Empty for orders without an estimate, because showConfirmDialog builds the route JSON
        // only when needEstimate is set.
        paramMap.put("addressJson", addressJson);
        paramMap.put("serviceOrganId", serviceOrganId);
        paramMap.put("serviceOrganName", serviceOrganName);
        paramMap.put("fixedAddress", "");
        // Comes from the static value read when the button was clicked. If the fee request had not
        // finished, this is still the value passed to showConfirmDialog.
        paramMap.put("estimateFee", estimateFee);
        //是否加急
        if (isHurry) {
            paramMap.put("orderEntry", "HURRY_ORDER");
        } else {
            paramMap.put("orderEntry", "GENERAL_SPECIAL_CAR");
        }
        paramMap.put("flightTrainNumber", flightTrainNumber);
        if (isRoundTrip) {
            paramMap.put("isComeBack", "YES");//是否往返
        } else {
            paramMap.put("isComeBack", "NO");
        }
        //图片
        if (!TextUtils.isEmpty(imgUrl) && !TextUtils.equals("null", imgUrl)) {
            paramMap.put("imgUrl", imgUrl);
        }
        paramMap.put("applyUserJobNo", applyUserJobNo);
        paramMap.put("applyUserDuty", applyUserDuty);

        // Associate and driver fields follow the same rule as the plain submission.
        if (hasAssociate) {
            if (needDriver) {
                paramMap.put("isNeedDriver", "YES");
            } else {
                paramMap.put("isNeedDriver", "NO");
                paramMap.put("associatePeople", associatePeople);
                paramMap.put("associatePhone", associatePhone);
                paramMap.put("associateAddress", associateAddress);
            }
        }

        if (refuseFromRent) {
            paramMap.put("isRefuseApplyFromService", "false");
            paramMap.put("isRefuseApplyFromRent", "true");
        }

        if (cancelApply) {
            paramMap.put("isConsumerCancelApplyFromOwnCompanyCar", "NO");//是否是自有车取消，YES/NO
            paramMap.put("isConsumerCancelApplyFromRent", "YES");//是否是租用公务车取消，YES/NO
            paramMap.put("isConsumerCancelApplyFromService", "NO");//是否是服务取消，YES/NO
            paramMap.put("isConsumerCancelApplyFromEnsureCar", "NO");//是否是包车取消，YES/NO
        }

        if (hasEnsureScope) {
            if (ensureInside) {
                paramMap.put("ensureScope", "INSIDE");//包车范围，INSIDE：范围内  OUTSIDE：范围外
            } else {
                paramMap.put("ensureScope", "OUTSIDE");//包车范围，INSIDE：范围内  OUTSIDE：范围外
            }
        }

        if (hasSubsidy) {
            if (subsidyInside) {
                paramMap.put("subsidyEnsureScope", "YES");//补助范围，YES/NO
            } else {
                paramMap.put("subsidyEnsureScope", "NO");//补助范围，YES/NO
            }
        }

        paramMap.put("checkUserRealName", checkUserRealName);
        paramMap.put("expenseProjectNo", expenseProjectNo);

        HttpRequestTask2 task = new HttpRequestTask2(activity, null);
        task.setMode(0);
        // The response handling matches the plain submission: the message is toasted, and success
        // posts the matching finish event and closes the dialog and the activity.
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> map, Map<String, String> headers) {
                try {
                    String result = map.get("result").toString();
                    String msg = map.get("message").toString();
                    CommonUtils.showToast(activity, msg);
                    if ("success".equals(result)) {
                        if (cancelApply) {
                            EventBus.getDefault().post(new ModifyCancleOrderFinishEvent());
                        } else {
                            if (!isAdd) {
                                EventBus.getDefault().post(new ModifyOrderFinishEvent());
                            }
                        }
                        dialog.dismiss();
                        activity.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(activity, activity.getString(R.string.data_exception));
                }

            }
        });
        // Same precedence as the plain submission; only new applications and ordinary updates use
        // the V2 endpoints, while the centralized, cancellation and refusal URLs are shared with
        // it.
        if (isAdd) {
            if (isGlobalTrip) {
                task.execute(ApiUrls.doAddGlobalTripOuterApplyV2Url, paramMap);
            } else {
                task.execute(ApiUrls.doAddOuterApplyV2Url, paramMap);
            }
        } else {
            if (isCentralized) {
                task.execute(ApiUrls.updateCentralizedDispatchBaseUrl, paramMap);
            } else {
                if (cancelApply) {
                    if (isGlobalTrip) {
                        task.execute(ApiUrls.doUpdateGlobalTripConsumerCancelApplyUrl, paramMap);
                    } else {
                        task.execute(ApiUrls.doUpdateConsumerCancelApplyUrl, paramMap);
                    }
                } else {
                    if (refuseFromRent) {
                        if (isGlobalTrip) {
                            task.execute(ApiUrls.updateGlobalTripRefuseApplyUrl, paramMap);
                        } else {
                            task.execute(ApiUrls.updateRefuseApplyUrl, paramMap);
                        }
                    } else {
                        if (isGlobalTrip) {
                            task.execute(ApiUrls.doUpdateGlobalTripOuterApplyV2Url, paramMap);
                        } else {
                            task.execute(ApiUrls.doUpdateOuterApplyV2Url, paramMap);
                        }
                    }
                }
            }
        }
    }
}
