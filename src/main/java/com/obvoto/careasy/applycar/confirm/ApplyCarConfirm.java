/*
 * Shows a confirmation dialog that summarises a car-use application, then builds the request
 * parameters and submits them to the server. showConfirm first checks that every stopover is
 * filled in, fills the dialog's rows, works out the seat-capacity warning and serialises people,
 * cars, drivers and addresses to JSON. In map mode it also starts a driving route search with this
 * object as listener. The route callback sends the distance to fetchEstimateFee, which writes the
 * summed fee into the dialog and the static estimateFee. The submit button then calls
 * submitOrderWithFee in map mode or submitOrder otherwise; both read the static flags that
 * showConfirm set.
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
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.ImagePreviewAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ModifyCancleOrderFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ModifyOrderFinishEvent;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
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
 * 申请用车
 * 点击提交表单时弹框提示用户重新确认用车信息,带数据组装功能
 */

public class ApplyCarConfirm implements OnGetRoutePlanResultListener{

    /**
     * Set only in map mode, together with serviceOrganId, startDate, endDate, carTypes and
     * feeView. onGetDrivingRouteResult receives only the route result and reads its other inputs
     * from these fields.
     */
    private Activity activity;
    private String serviceOrganId;
    private String startDate;
    private String endDate;
    /**
     * Static so the static fee callback can read it and show twice the fee for a round trip. Each
     * showConfirm call overwrites it.
     */
    private static boolean isRoundTrip;
    private List<CarTypeBean> carTypes;
    /**
     * Starts as the fee passed to showConfirm and is replaced by the single-trip total when the
     * fee request succeeds. The submit handlers read it when the button is clicked, so they pick
     * up a total that arrived after the dialog opened.
     */
    private static String estimateFee;
    private TextView feeView;
    /**
     * This flag and the static fields after it are set by showConfirm and read by the static
     * submit methods, which take no such parameters. They hold whatever the most recent
     * showConfirm call wrote.
     */
    private static boolean needDriver;
    private static boolean showDriverOption;
    private static String checkUserRealName;
    private static String associatePeople;
    private static String associatePhone;
    private static String associateAddress;
    private static boolean useBrandModel;
    private static boolean isCancelApply;
    private static boolean isEnsure;
    private static boolean noEndTime;

    /**
     * Brand/model groups collected in brand mode. fetchEstimateFee later matches each group's
     * cartypeId and selected count against the server's price list.
     */
    private List<CarTypeBean.brandModelListBean> selectedBrandModels = new ArrayList<>();

    /**
     * Private, so instances come only from create().
     */
    private ApplyCarConfirm(){

    }

    /**
     * 获取申请单实例
     */
    public static ApplyCarConfirm create(){
        // A new instance per call, so route-related instance fields and selectedBrandModels start
        // empty for each confirmation.
        return new ApplyCarConfirm();
    }

    /**
     * @param startPlace 出发地
     * @param carTypeList 用户选择车辆列表
     * @param serviceOrganId 当前选中用车企业id
     * @param roundTrip 是否去回
     * @param useBrandModel 是否根据品牌选车
     * @param noEndTime 是否无结束时间
     * @param gpsPlanDemand 导航请求对象
     *
     * */
    public void showConfirm(final boolean isNewApply, final String applyId, final String applySn, final Activity activity, final String ycrDeptId, final String ycrDeptName, final String ycrUserId, final String ycrUserRealName, final String ycrUserPhone, final List<UseCarPersonBean> usePersonList, final String num, final String startTime, final String startDateStr, final String endTime, final String endDateStr, String startPlace, final List<StopoverBean> stopoverList, String endPlace, final String scope, final String scopeId, final String times, final String type_name, final String type, final String reason, final String note, final List<CarTypeBean> carTypeList, final List<DriverRentBean> driverRentList, final String serviceOrganId, final String serviceOrganName, final String fixedAddress, final String mobileNum, final boolean needCheck, final boolean isHurry, final String orderCount, final String startLat, final String startLng, final String endLat, final String endLng, final boolean isUseGPSPlan, final String estimateFee, final RoutePlanSearch gpsPlanDemand, final boolean roundTrip, final String hasCheckInvolved, final String checkUserRealName, final String applyUserJobNo, final String applyUserDuty, final boolean needDriver, final boolean showDriverOption,final List<String> imgsUrl, final String associatePeople, final String associatePhone, final String associateAddress, final boolean useBrandModel,boolean isFromCentralized,final boolean isCancelApply, final boolean noEndTime, final boolean isEnsure){

        // Validation comes before any view is inflated: one blank stopover shows a toast and
        // returns, so no dialog is built. Map mode reads the picked-place TextView and manual mode
        // reads the EditText. The same widgets are read again further down to build the summary.
        if(isUseGPSPlan){//用导航，经停地必须结束编辑
            for (StopoverBean stopoverBean : stopoverList) {
                if (TextUtils.isEmpty(stopoverBean.getStopoverTextView().getText().toString().trim())) {
                    CommonUtils.showToast(activity, R.string.stopover_completed);
                    return;
                }
            }
        }else{//不用导航，经停地必须填写
            for (StopoverBean stopoverBean : stopoverList) {
                if (TextUtils.isEmpty(stopoverBean.getStopoverEditText().getText().toString().trim())) {
                    CommonUtils.showToast(activity, R.string.stopover_completed);
                    return;
                }
            }
        }

        // The layout is inflated without a parent. The dialog wraps it at a 1.0 scale via
        // CommonUtils.
        View v1 = View.inflate(activity, R.layout.applycar_car_easy_apply_car_reconfig_sure_dialog, null);
        Dialog dialog = CommonUtils.createDialog(activity, v1, (float) 1.0);

        // The lookups below bind each summary row of the dialog layout; later steps set text and
        // visibility on these locals.
        TextView tv_title = (TextView) v1.findViewById(R.id.title);
        tv_title.setText(activity.getString(R.string.please_check_order_detail));

        TextView request_car_dept = (TextView) v1.findViewById(R.id.request_car_dept_dialog);//申请用车部门
        TextView request_car_phone = (TextView) v1.findViewById(R.id.request_car_phone_dialog);//申请人电话
        TextView use_car_person = (TextView) v1.findViewById(R.id.use_car_person_dialog);//使用人
        TextView use_person_num = (TextView) v1.findViewById(R.id.use_person_num_dialog);//出车人数
        TextView start_time = (TextView) v1.findViewById(R.id.start_time_dialog);//预计出车时间
        TextView end_time = (TextView) v1.findViewById(R.id.end_time_dialog);//预计结束时间
        LinearLayout llEndTime = (LinearLayout) v1.findViewById(R.id.ll_end_time);
        TextView start_place = (TextView) v1.findViewById(R.id.start_place_dialog);//出发地
        TextView stopover_place = (TextView) v1.findViewById(R.id.stopover_place_dialog);//途径地点
        LinearLayout stopoverLayout = (LinearLayout) v1.findViewById(R.id.stopoverLinearLayout);//途径地点
        TextView end_place = (TextView) v1.findViewById(R.id.end_place_dialog);//目的地
        TextView use_scope = (TextView) v1.findViewById(R.id.use_scope_dialog);//用车范围
        TextView use_duration = (TextView) v1.findViewById(R.id.use_duration_dialog);//用车时长
        TextView use_car_type = (TextView) v1.findViewById(R.id.use_car_type_dialog);//车辆类型
        TextView use_car_reason = (TextView) v1.findViewById(R.id.use_car_reason_dialog);//用车事由
        TextView use_car_beizhu = (TextView) v1.findViewById(R.id.use_car_beizhu_dialog);//备注
        LinearLayout llFlyTrain = (LinearLayout) v1.findViewById(R.id.ll_fly_train);//航班车次
        TextView use_fly_train = (TextView) v1.findViewById(R.id.use_fly_train_dialog);//航班车次
        TextView use_selected_car = (TextView) v1.findViewById(R.id.use_selected_car_dialog);//已选择车辆
        TextView use_car_selected_driver = (TextView) v1.findViewById(R.id.use_car_selected_driver_dialog);//已选择司机
        LinearLayout llUser = (LinearLayout) v1.findViewById(R.id.ll_user);//使用人

        // The submit and cancel buttons get their listeners only at the end, after every value
        // they capture has been computed.
        Button submit_dialog = (Button) v1.findViewById(R.id.submit_dialog);
        Button cancel_button = (Button) v1.findViewById(R.id.cancel_button);
        View divide_esitmate_fee = v1.findViewById(R.id.divide_fee);
        LinearLayout ll_estimate = (LinearLayout) v1.findViewById(R.id.ll_estimate);
        final TextView tv_estimate = (TextView) v1.findViewById(R.id.tv_estimate);
        LinearLayout llroundtrip = (LinearLayout) v1.findViewById(R.id.ll_wf);
        TextView tvroudtrip = (TextView) v1.findViewById(R.id.tv_wf);
        View divideroundtrip = v1.findViewById(R.id.divide_wf);
        LinearLayout llpicgridview = (LinearLayout) v1.findViewById(R.id.ll_pic);
        LinearLayout llqianpi = (LinearLayout) v1.findViewById(R.id.ll_qianpi);
        TextView tvqianpi = (TextView) v1.findViewById(R.id.tv_qianpi);
        TextView tv_fee = (TextView) v1.findViewById(R.id.tv_fee_type);
        LinearLayout lldriver = (LinearLayout) v1.findViewById(R.id.ll_peibeidriver);
        TextView tvdriver = (TextView) v1.findViewById(R.id.tv_peibeidriver);
        View tvdriverdivide = v1.findViewById(R.id.divide_peibeidriver);
        NoScrollGridView picgridview = (NoScrollGridView) v1.findViewById(R.id.picgridView);
        //出车人数大于选择车辆承载人数时提示
        LinearLayout llUserNumTip = (LinearLayout) v1.findViewById(R.id.ll_user_num_tip);
        TextView tvUserNumTip = (TextView) v1.findViewById(R.id.tv_user_num_tip);

        // These rows are made visible here first. Later checks hide the image grid when there are
        // no image URLs and the approver row when no approver name is given, so this order decides
        // the final state.
        llroundtrip.setVisibility(View.VISIBLE);
        llpicgridview.setVisibility(View.VISIBLE);
        divideroundtrip.setVisibility(View.VISIBLE);
        llqianpi.setVisibility(View.VISIBLE);
        // Written before the fee request starts so the callback knows whether to double the
        // displayed total. The fee label switches between its single-trip and round-trip text.
        isRoundTrip = roundTrip;
        if(isRoundTrip){
            tvroudtrip.setText(activity.getString(R.string.wangfang));
            tvroudtrip.setTextColor(activity.getResources().getColor(R.color.c5));
            tv_fee.setText(activity.getString(R.string.fee_estimate_double));
        }else{
            tvroudtrip.setText(activity.getString(R.string.dancheng));
            tvroudtrip.setTextColor(activity.getResources().getColor(R.color.c9));
            tv_fee.setText(activity.getString(R.string.fee_estimate_dan));
        }
        // Shows yes or no for needing a driver. The row itself is shown only when showDriverOption
        // is true.
        if(needDriver){
            tvdriver.setText(activity.getString(R.string.shi));
            tvdriver.setTextColor(activity.getResources().getColor(R.color.c5));
        }else{
            tvdriver.setText(activity.getString(R.string.fou));
            tvdriver.setTextColor(activity.getResources().getColor(R.color.c9));
        }
        if(showDriverOption){
            lldriver.setVisibility(View.VISIBLE);
            tvdriverdivide.setVisibility(View.VISIBLE);
        }else{
            lldriver.setVisibility(View.GONE);
            tvdriverdivide.setVisibility(View.GONE);
        }
        // These assignments go through this but write the static fields, which submitOrder and
        // submitOrderWithFee later read.
        this.needDriver = needDriver;
        this.showDriverOption = showDriverOption;
        this.useBrandModel = useBrandModel;
        this.noEndTime = noEndTime;

        // Wraps each image URL in an ImageDetailBean for the preview grid. With a null or empty
        // list the grid row is hidden and no adapter is set.
        List<ImageDetailBean> imgDetailBeenList = new ArrayList<>();//需要显示的图片列表
        if (imgsUrl != null && imgsUrl.size() != 0) {//展示当前要申请的图片
            llpicgridview.setVisibility(View.VISIBLE);
            for (int i = 0; i < imgsUrl.size(); i++) {
                ImageDetailBean info = new ImageDetailBean();
                info.setImgUrl(imgsUrl.get(i));
                imgDetailBeenList.add(info);
            }
        } else {
            llpicgridview.setVisibility(View.GONE);
        }
        if (imgDetailBeenList.size() != 0) {
            ImagePreviewAdapter adapter = new ImagePreviewAdapter(activity, imgDetailBeenList, false);
            picgridview.setAdapter(adapter);
        }
        // The joined image string is sent as imgUrl only when it is non-empty and not the text
        // "null".
        final String imgUrlInfos = CommonUtils.joinPaths(imgsUrl);

        // Values can arrive as the literal string "null", which counts as empty here. The approver
        // row is then hidden.
        if (TextUtils.isEmpty(checkUserRealName) || TextUtils.equals("null",checkUserRealName)) {
            tvqianpi.setText("");
            llqianpi.setVisibility(View.GONE);
        } else {
            tvqianpi.setText(checkUserRealName);
            llqianpi.setVisibility(View.VISIBLE);
        }
        this.checkUserRealName = checkUserRealName;
        this.isCancelApply = isCancelApply;
        this.isEnsure = isEnsure;

        // mobileNum is the flight or train number row. It is hidden when the value is empty or
        // "null", but it is still sent as flightTrainNumber.
        if (TextUtils.isEmpty(mobileNum) || "null".equals(mobileNum)) {
            llFlyTrain.setVisibility(View.GONE);
        } else {
            use_fly_train.setText(mobileNum);
            llFlyTrain.setVisibility(View.VISIBLE);
        }

        request_car_dept.setText(ycrUserRealName);
        request_car_phone.setText(ycrUserPhone);
        // Joins the real names of the people using the car with a full-width comma and no trailing
        // separator. For example, two people give "A，B". An empty list gives an empty string,
        // which hides the row.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < usePersonList.size(); i++) {
            sb.append(usePersonList.get(i).getUserRealName());
            if (i != usePersonList.size()-1){
                sb.append("，");
            }
        }
        if (TextUtils.isEmpty(sb.toString()) || TextUtils.equals("null",sb.toString())) {
            llUser.setVisibility(View.GONE);
            use_car_person.setText("");
        } else {
            llUser.setVisibility(View.VISIBLE);
            use_car_person.setText(sb.toString());
        }
        use_person_num.setText(num);
        start_time.setText(startTime);
        // With no end time the row is hidden, and both submit methods send an empty endTime
        // whatever endDateStr holds.
        if(this.noEndTime){
            end_time.setText("");
            llEndTime.setVisibility(View.GONE);
        }else{
            end_time.setText(endTime);
        }
        start_place.setText(startPlace);
        // Builds the stopover line from the same widgets the validation checked. For example,
        // stops "X" and "Y" show as "X，Y". With no stopovers the row is hidden.
        StringBuilder stopoverLocations = new StringBuilder();
        for (int i = 0; i < stopoverList.size(); i++) {
            StopoverBean stopoverBean = stopoverList.get(i);
            if (isUseGPSPlan) {//是否使用导航版 选择经停地
                stopoverLocations.append(stopoverBean.getStopoverTextView().getText().toString().trim());
            } else {//直接编辑
                stopoverLocations.append(stopoverBean.getStopoverEditText().getText().toString().trim());
            }
            if (i != stopoverList.size() - 1) {
                stopoverLocations.append("，");
            }
        }
        String stopoverLocationsStr = stopoverLocations.toString();
        if (TextUtils.isEmpty(stopoverLocationsStr)) {
            stopoverLayout.setVisibility(View.GONE);
        } else {
            stopoverLayout.setVisibility(View.VISIBLE);
            stopover_place.setText(stopoverLocationsStr);
        }
        end_place.setText(endPlace);
        use_scope.setText(scope);
        use_duration.setText(times);
        use_car_type.setText(type_name);
        use_car_reason.setText(reason);
        use_car_beizhu.setText(note);
        StringBuilder sb1 = new StringBuilder();

        // Removes duplicate car types by carTypeId and keeps the first occurrence in its original
        // order. For example, ids [A, B, A] become [A, B]. Seat counting, JSON building and fee
        // matching all use this deduplicated list.
        List<CarTypeBean> newCarTypeList = new ArrayList<>();//去除重复车辆类型
        for (int i = 0; i < carTypeList.size(); i++) {
            CarTypeBean carType = carTypeList.get(i);
            if (i != 0) {//不是第一个
                boolean flag = false;
                for (int j = 0; j < newCarTypeList.size(); j++) {
                    if (TextUtils.equals(carType.getCarTypeId(), newCarTypeList.get(j).getCarTypeId())){
                        flag = true;
                        break;
                    }
                }
                if (!flag) newCarTypeList.add(carType);
            } else {
                newCarTypeList.add(carType);
            }
        }
        List<CarTypeBean.brandModelListBean> brandModelList = new ArrayList<>();
        // Brand mode groups the cars by brand and model through CommonUtils.collectSelected. Each
        // group is shown as brand+model+"*"+count, joined by ";". For example, groups ("X","Y",2)
        // and ("Z","W",1) show "XY*2;ZW*1". An empty or "null" brand or model is dropped from the
        // text.
        if (useBrandModel){
            //根据型号与品牌对车辆进行分组
            CommonUtils.collectSelected(brandModelList,newCarTypeList);
            String useSelectedCar = "";
            for (int i = 0; i < brandModelList.size(); i++) {
                String brandName = brandModelList.get(i).getBrandName();//临时品牌，用于存储品牌名称
                String modelName = brandModelList.get(i).getModelName();//临时型号，用于存储型号名称
                String selectedCount = brandModelList.get(i).getSelectedCount()+"";//临时数量，用于存储型号被选中数量
                brandName = TextUtils.isEmpty(brandName) || TextUtils.equals("null",brandName) ? "" : brandName;
                modelName = TextUtils.isEmpty(modelName) || TextUtils.equals("null",modelName) ? "" : modelName;
                selectedCount = TextUtils.isEmpty(selectedCount) || TextUtils.equals("null",selectedCount) ? "1" : selectedCount;
                if (i == brandModelList.size() - 1){
                    useSelectedCar += brandName+modelName+"*"+selectedCount;
                }else {
                    useSelectedCar += brandName+modelName+"*"+selectedCount+";";
                }
            }
            use_selected_car.setText(useSelectedCar);
            // Kept in the field so fetchEstimateFee can multiply each group's price by its
            // selected count.
            selectedBrandModels.addAll(brandModelList);

        }else{
            // Car-type mode shows just the deduplicated type names, separated by full-width
            // commas.
            for (int i = 0; i < newCarTypeList.size(); i++) {
                sb1.append(newCarTypeList.get(i).getCarType());
                if (i != newCarTypeList.size() - 1) {
                    sb1.append("，");
                }
            }
            use_selected_car.setText(sb1.toString());
        }
        StringBuilder sb2 = new StringBuilder();
        // Shows the chosen drivers' names, joined the same way. An empty list leaves the row blank
        // but visible.
        for (int i = 0; i < driverRentList.size(); i++) {
            sb2.append(driverRentList.get(i).getDriverName());
            if (i != driverRentList.size() - 1) {
                sb2.append("，");
            }
        }
        use_car_selected_driver.setText(sb2.toString());

        //预估费用
        if (isUseGPSPlan) {//使用地图
            // These fields must be set before searchDrivingRoute runs, because the route listener
            // reads them when the result arrives.
            this.serviceOrganId = serviceOrganId;//服务企业ID
            this.startDate = startDateStr;//出车时间
            this.endDate = endDateStr;//收车时间
            this.carTypes = newCarTypeList;//选中车辆
            this.activity = activity;
            feeView = tv_estimate;
            this.estimateFee = estimateFee;//预估费用
            // The fee row is shown straight away. Its text changes only if a route is found and
            // the fee request succeeds.
            divide_esitmate_fee.setVisibility(View.VISIBLE);
            ll_estimate.setVisibility(View.VISIBLE);

            //路线规划
            gpsPlanDemand.setOnGetRoutePlanResultListener(this);//路线结果监听
            // A point exists only when both coordinates are non-empty and not "null". Otherwise it
            // is null and no route search is made. The Double.valueOf calls expect numeric
            // strings.
            PlanNode startPoint = !TextUtils.isEmpty(startLat) && !TextUtils.equals("null",startLat) && !TextUtils.isEmpty(startLng) && !TextUtils.equals("null",startLng) ?
                    PlanNode.withLocation(new LatLng(Double.valueOf(startLat), Double.valueOf(startLng))) : null;
            PlanNode endPoint = !TextUtils.isEmpty(endLng) && !TextUtils.equals("null",endLng) && !TextUtils.isEmpty(endLat) && !TextUtils.equals("null",endLat) ?
                    PlanNode.withLocation(new LatLng(Double.valueOf(endLat), Double.valueOf(endLng))) : null;
            searchDrivingRoute(gpsPlanDemand, stopoverList, startPoint, endPoint);

        } else {
            // Without map mode the fee row is hidden, and submission uses submitOrder, which sends
            // no estimateFee.
            divide_esitmate_fee.setVisibility(View.GONE);
            ll_estimate.setVisibility(View.GONE);
        }

        // These static fields are sent only when the driver option is shown and no driver is
        // needed.
        this.associatePeople = associatePeople;
        this.associatePhone = associatePhone;
        this.associateAddress = associateAddress;
        // A passenger count that does not parse as an integer becomes 0, which turns off the
        // capacity warning.
        int userNum = 0;//出发人数
        int seatNum = 0;//选择车辆承载人数
        try {
            userNum = Integer.parseInt(num);
        }catch (NumberFormatException e){
            userNum = 0;
        }
        // Total capacity is the sum of seatNum × selectedCount over the chosen cars. One blank or
        // non-numeric seat value resets the total to 0 and stops, which also turns off the
        // warning. For example, seats "5"×2 plus "7"×1 give 17.
        if (useBrandModel){//根据品牌选车
            if (brandModelList.size() != 0){//选择了车
                for (int i = 0; i < brandModelList.size(); i++) {//按循环车辆累加可容纳的车人数
                    String seat_Num = brandModelList.get(i).getSeatNum();//可容纳人数
                    int selectedCount = brandModelList.get(i).getSelectedCount();//车辆类型对应的选中数量
                    if (JsonUtils.isBlank(seat_Num)){
                        seatNum = 0;
                        break;
                    }
                    try {
                        seatNum = seatNum + Integer.parseInt(seat_Num)*selectedCount;
                    }catch (NumberFormatException e){
                        seatNum = 0;
                        break;
                    }
                }
            }
        }else{//使用车类选车
            if (newCarTypeList.size() != 0){//选择了车
                for (int i = 0; i < newCarTypeList.size(); i++) {//按循环车辆累加可容纳的车人数
                    String seat_Num = newCarTypeList.get(i).getSeatNum();//可容纳人数
                    int selectedCount = newCarTypeList.get(i).getSelectedCount();//车辆类型对应的选中数量
                    if (JsonUtils.isBlank(seat_Num)){
                        seatNum = 0;
                        break;
                    }
                    try {
                        seatNum = seatNum + Integer.parseInt(seat_Num)*selectedCount;
                    }catch (NumberFormatException e){
                        seatNum = 0;
                        break;
                    }
                }
            }
        }
        // Warns only when both numbers are non-zero and the passengers outnumber the seats. For
        // example, 18 passengers against 17 seats shows the tip with "18" and "17" filled into the
        // string.
        boolean showTip = userNum !=0 && seatNum != 0 && userNum > seatNum;
        if (showTip){
            llUserNumTip.setVisibility(View.VISIBLE);
            tvUserNumTip.setText(activity.getString(R.string.apply_user_num_tip,userNum+"",seatNum+""));
        }else {
            llUserNumTip.setVisibility(View.GONE);
        }
        // The car JSON follows the selection mode: brand/model groups or deduplicated car types.
        String ycrJson = CarJsonBuilder.usePersonDetailsJson(usePersonList);//使用人
        String useCarTypeJson = useBrandModel ? CarJsonBuilder.brandModelDetailsJson(brandModelList) : CarJsonBuilder.selectedCarTypesJson(newCarTypeList);//车类或品牌型号
        String driverRentJson = CarJsonBuilder.driverRentJson(driverRentList);//司机
        // Only one of these two strings is filled. Manual mode sends the stopover list as
        // viaPlaceJson; map mode sends one address JSON covering start, stopovers and end with
        // their coordinates.
        String stopoverLocations_Edit = !isUseGPSPlan ? CarJsonBuilder.stopoverEditAddressesJson(stopoverList) : "";//经停地点对象经纬度
        String addressJson = isUseGPSPlan ? CarJsonBuilder.routeWithStopoversJson(startPlace, startLat, startLng, stopoverList, endPlace, endLat, endLng) : "";//从出发地到目的地所有地址串
        // An empty or unparseable start string leaves startDate null, and it is passed to
        // DateUtils as null.
        Date startDate = null;
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            if (!TextUtils.isEmpty(startDateStr)) {
                startDate = sf.parse(startDateStr);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Shows the hurry-order toast when DateUtils.checkStartTime accepts the start and
        // DateUtils.isLaterThan with 120 returns false. This only informs the user and blocks
        // nothing.
        if(DateUtils.checkStartTime(startDate,0,activity) && !DateUtils.isLaterThan(startDate,120,activity)){
            ToastHelper.getInstance().showToast(activity,activity.getString(R.string.messageusecarhurry));
        }
        // Final copies so the anonymous click listeners can capture them.
        final String finalStopoverLocations_Edit = stopoverLocations_Edit;
        final String finalAddressJson = addressJson;
        // The submit handler parses the start time again and checks it at the moment of the click.
        // If checkStartTime rejects it, nothing is sent and the dialog stays open.
        submit_dialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date startDate = null;
                try {
                    if (!TextUtils.isEmpty(startDateStr)) {
                        startDate = sf.parse(startDateStr);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (DateUtils.checkStartTime(startDate,0,activity)){
                    // When needCheck is true the order goes straight to submission, with no hurry
                    // confirmation even if isHurry is set.
                    if (needCheck) {//提交审核
                        if (isUseGPSPlan) {//使用地图
                            // ApplyCarConfirm.estimateFee is read here at click time. It holds the
                            // route-based total if the fee request has finished, or otherwise the
                            // value passed in.
                            submitOrderWithFee(isNewApply, applyId, applySn, scopeId, ycrDeptId, ycrDeptName, ycrUserId, ycrUserRealName, ycrUserPhone, ycrJson, num, startDateStr, endDateStr, times, type, reason, useCarTypeJson, note, driverRentJson,
                                    finalAddressJson, serviceOrganId, serviceOrganName, fixedAddress,isHurry, mobileNum, activity,dialog, ApplyCarConfirm.estimateFee, roundTrip,imgUrlInfos,applyUserJobNo,applyUserDuty, isFromCentralized);
                        } else {
                            submitOrder(isNewApply, applyId, applySn, scopeId, ycrDeptId, ycrDeptName, ycrUserId, ycrUserRealName, ycrUserPhone, ycrJson, num, startDateStr, endDateStr, times, type, reason,
                                    useCarTypeJson, note, driverRentJson, startPlace, finalStopoverLocations_Edit, endPlace, serviceOrganId, serviceOrganName, fixedAddress,isHurry, mobileNum, activity,dialog, roundTrip,imgUrlInfos,applyUserJobNo,applyUserDuty, isFromCentralized);
                        }
                    } else {//不需要提交
                        // A hurry order that skips review first gets a second confirmation dialog.
                        // Only its confirm button submits.
                        if(isHurry){//急单提示
                            final View v2 = View.inflate(activity, R.layout.car_easy_common_dialog, null);
                            final Dialog hurryDialog = CommonUtils.createDialog(activity, v2, (float) 1.0, (float) 0.5);

                            TextView tv_content = (TextView) v2.findViewById(R.id.tv_content);
                            Button bt_cancle = (Button) v2.findViewById(R.id.bt_cancle);
                            Button bt_sure = (Button) v2.findViewById(R.id.bt_sure);
                            // The message shows orderCount minus one. For example, "3" displays 2.
                            // orderCount must be an integer string for this line.
                            tv_content.setText(activity.getString(R.string.jidanmsg)+((Integer.parseInt(orderCount)) - 1) + activity.getString(R.string.ci));
                            bt_cancle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Cancelling the hurry prompt sends nothing and leaves the
                                    // confirmation dialog open.
                                    hurryDialog.dismiss();
                                }
                            });
                            bt_sure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The hurry prompt closes before the request starts. The main
                                    // dialog is passed on so it can be dismissed after a
                                    // successful response.
                                    hurryDialog.dismiss();
                                    if (isUseGPSPlan) {//使用地图
                                        submitOrderWithFee(isNewApply, applyId, applySn, scopeId, ycrDeptId, ycrDeptName, ycrUserId, ycrUserRealName, ycrUserPhone, ycrJson, num, startDateStr, endDateStr, times, type, reason, useCarTypeJson, note, driverRentJson,
                                                finalAddressJson, serviceOrganId, serviceOrganName, fixedAddress,isHurry, mobileNum, activity,dialog, ApplyCarConfirm.estimateFee, roundTrip,imgUrlInfos,applyUserJobNo,applyUserDuty, isFromCentralized);
                                    } else {
                                        submitOrder(isNewApply, applyId, applySn, scopeId, ycrDeptId, ycrDeptName, ycrUserId, ycrUserRealName, ycrUserPhone, ycrJson, num, startDateStr, endDateStr, times, type, reason,
                                                useCarTypeJson, note, driverRentJson, startPlace, finalStopoverLocations_Edit, endPlace, serviceOrganId, serviceOrganName, fixedAddress,isHurry, mobileNum, activity,dialog, roundTrip,imgUrlInfos,applyUserJobNo,applyUserDuty, isFromCentralized);
                                    }
                                }
                            });
                        }else{//非紧急单
                            // A non-hurry order that skips review is submitted straight away,
                            // through the same map/manual split.
                            if (isUseGPSPlan) {//使用地图
                                submitOrderWithFee(isNewApply, applyId, applySn, scopeId, ycrDeptId, ycrDeptName, ycrUserId, ycrUserRealName, ycrUserPhone, ycrJson, num, startDateStr, endDateStr, times, type, reason, useCarTypeJson, note, driverRentJson,
                                        finalAddressJson, serviceOrganId, serviceOrganName, fixedAddress,isHurry, mobileNum, activity,dialog, ApplyCarConfirm.estimateFee, roundTrip,imgUrlInfos,applyUserJobNo,applyUserDuty, isFromCentralized);
                            } else {
                                submitOrder(isNewApply, applyId, applySn, scopeId, ycrDeptId, ycrDeptName, ycrUserId, ycrUserRealName, ycrUserPhone, ycrJson, num, startDateStr, endDateStr, times, type, reason,
                                        useCarTypeJson, note, driverRentJson, startPlace, finalStopoverLocations_Edit, endPlace, serviceOrganId, serviceOrganName, fixedAddress,isHurry, mobileNum, activity,dialog, roundTrip,imgUrlInfos,applyUserJobNo,applyUserDuty, isFromCentralized);
                            }
                        }
                    }
                }

            }
        });
        // Closing the dialog sends nothing. Any fee request already started can still update the
        // fee text.
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 驾车路线规划,计算距离
     */
    private void searchDrivingRoute(RoutePlanSearch routePlanSearch, List<StopoverBean>stopoverBeans, PlanNode startPoint, PlanNode endPoint){//根据起点终点锁定车辆运行路线
        // Adds a via node only for stopovers that have both coordinates, so places without
        // coordinates are left out of the route.
        List<PlanNode> mViaNodes = new ArrayList<>();//途经点
        if (stopoverBeans != null && stopoverBeans.size() != 0){
            for (int i = 0; i < stopoverBeans.size(); i++) {
                if (!TextUtils.isEmpty(stopoverBeans.get(i).getLat()) && !TextUtils.equals("null",stopoverBeans.get(i).getLat()) && !TextUtils.isEmpty(stopoverBeans.get(i).getLng()) && !TextUtils.equals("null",stopoverBeans.get(i).getLng())){
                    mViaNodes.add(PlanNode.withLocation(new LatLng(Double.valueOf(stopoverBeans.get(i).getLat()), Double.valueOf(stopoverBeans.get(i).getLng()))));
                }
            }
        }
        // Without both ends no search is made, so the fee request never runs and the fee row keeps
        // its layout text.
        if (startPoint != null && endPoint != null) {
            routePlanSearch.drivingSearch((new DrivingRoutePlanOption()).from(startPoint).to(endPoint).passBy(mViaNodes));
        }
    }

    //估计价格
    private static void fetchEstimateFee(final Activity activity, String serviceOrganId, String departureTime, String sevicesClosingTime, final String mileage, final List<CarTypeBean> carTypes, final TextView feeView, final List<CarTypeBean.brandModelListBean> selectedBrandModels){
        // Asks for prices for the service organisation over the trip's time span. estimateMile is
        // the distance string from the route callback.
        Map<String,String> fetchFeeMap = new HashMap<>();
        fetchFeeMap.put("serviceOrganId",serviceOrganId);
        fetchFeeMap.put("isConfigureEstimateFee","YES");
        fetchFeeMap.put("feeComputeType","SHORTRENT");
        fetchFeeMap.put("startDate",departureTime);
        fetchFeeMap.put("endDate",sevicesClosingTime);
        fetchFeeMap.put("estimateMile",mileage);
        HttpRequestTask2 fetchFeeTask = new HttpRequestTask2(activity,null);
        // The mode value 2 here and 0 in the submit methods are passed through to HttpRequestTask2
        // unchanged.
        fetchFeeTask.setMode(2);
        fetchFeeTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> bigResult) {
                // Any response other than "success" leaves both the displayed fee and the static
                // estimateFee unchanged.
                if("success".equals(result.get("result").toString())){
                    Map<String, Object> moduleObj = JsonUtils.parseMap(result.get("model").toString());
                    // The "list" inside "model" is parsed into CarTypeBean entries. A null or
                    // empty list stops the update.
                    List<CarTypeBean> list = JsonUtils.fromJson(moduleObj.get("list").toString(),new TypeToken<List<CarTypeBean>>(){});
                    if(list == null || list.size() == 0) return;
                    double totalFee = 0;
                    // Reads the static useBrandModel rather than a parameter, so it follows the
                    // most recent showConfirm call.
                    if (useBrandModel){
                        List<CarTypeBean.brandModelListBean> fetchEsitimateBrandModelList = new ArrayList<>();//根据型号与品牌对车辆进行分组
                        // Groups the server's list the same way showConfirm grouped the user's
                        // selection, so cartypeIds can be matched between the two.
                        CommonUtils.collectSelected(fetchEsitimateBrandModelList,list);
                        if (selectedBrandModels != null && selectedBrandModels.size() != 0){
                            for (int i = 0; i < selectedBrandModels.size(); i++) {
                                String cartypeId = selectedBrandModels.get(i).getCartypeId();//车类ID
                                int selectedCount = selectedBrandModels.get(i).getSelectedCount();//被选中数量
                                for (int j = 0; j < fetchEsitimateBrandModelList.size(); j++) {
                                    EstimateFeeDTO estimateFeeDTO = fetchEsitimateBrandModelList.get(j).getEstimateFeeDTO();
                                    // Only the first server group with the same cartypeId counts.
                                    // The break after it runs even when that group has no usable
                                    // fee, so a selection with no price adds 0.
                                    if (!fetchEsitimateBrandModelList.get(j).getCartypeId().equals(cartypeId)) continue;//未找到车类对应id时
                                    if (estimateFeeDTO != null){//有预估费用
                                        String estimateFee = estimateFeeDTO.getEstimateFee();
                                        if (!TextUtils.isEmpty(estimateFee) && !TextUtils.equals("null",estimateFee)){
                                            // Adds count × price. For example, 2 cars at "150.5"
                                            // add 301.0.
                                            totalFee = totalFee + selectedCount * Double.valueOf(estimateFee);
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }else{
                        // Car-type mode matches the deduplicated carTypes against the server list
                        // by carTypeId in the same way. Each type's selectedCount multiplies its
                        // price.
                        for (int i = 0; i < carTypes.size(); i++) {
                            CarTypeBean carBean = carTypes.get(i);
                            String cartypeId = carBean.getCarTypeId();//车类ID
                            int selectedCount = carBean.getSelectedCount();//被选中数量
                            for (int j = 0; j < list.size(); j++) {
                                CarTypeBean carBean1 = list.get(j);

                                EstimateFeeDTO estimateFeeDTO = carBean1.getEstimateFeeDTO();
                                if (!carBean1.getCarTypeId().equals(cartypeId)) continue;//未找到车类对应id时
                                if (estimateFeeDTO != null){//有预估费用
                                    String estimateFee = estimateFeeDTO.getEstimateFee();
                                    if (!TextUtils.isEmpty(estimateFee) && !TextUtils.equals("null",estimateFee)){
                                        totalFee = totalFee + selectedCount * Double.valueOf(estimateFee);
                                    }
                                }
                                break;
                            }
                        }
                    }
                    // Stores the single-trip total as a string, for example "301.0". This is the
                    // value submitOrderWithFee sends as estimateFee.
                    estimateFee = totalFee + "";//存储预估费用，后续提交申请单使用
                    // The doubling applies only to the displayed text. For example, 301.0 is shown
                    // formatted from 602.0 while 301.0 is what gets stored.
                    if(isRoundTrip){
                        feeView.setText(DecimalUtils.format(totalFee*2));//双趟显示双倍价格
                    }else{
                        feeView.setText(DecimalUtils.format(totalFee));
                    }
                }
            }
        });
        // The price list comes from the brand/model endpoint or the rental car-type endpoint,
        // following the same flag the parser uses.
        if (useBrandModel){
            fetchFeeTask.execute(ApiUrls.carTypeListUrl,fetchFeeMap);
        }else {
            fetchFeeTask.execute(ApiUrls.rentCarTypeListUrl, fetchFeeMap);
        }
    }

    //提交申请单,不带预估费用
    private static void submitOrder(boolean isNewApply, String applyId, String applySn, String scope_bossed, String ycrDeptId, String ycrDeptName, String ycrUserId, String ycrUserRealName, String ycrUserPhone, String ycrJson, String num, String startTime, String endTime, String times, String type, String reason, String useCarTypeJson, String note, String driverRentJson, String startPlace, String stopoverLocationsStr, String endPlace, String serviceOrganId, String serviceOrganName, String fixedAddress,boolean isHurry, String mobileNum, final Activity activity, final Dialog dialog, boolean isRoundTrip,String imgUrlInfos,String applyUserJobNo,String applyUserDuty, boolean isFromCentralized) {
        // Sends the plain text addresses (upPlace, viaPlaceJson, downPlace) and no estimateFee.
        // Besides its parameters it reads the static flags and contact fields set by showConfirm.
        Map<String, String> map_classify = new HashMap<>();
        // An edit sends applyId and applySn so the server updates that application. A new
        // application leaves both out.
        if (!isNewApply) {
            map_classify.put("applyId", applyId);
            map_classify.put("applySn", applySn);
        }
        map_classify.put("scope", scope_bossed);
        map_classify.put("deptId", ycrDeptId);
        map_classify.put("deptName", ycrDeptName);
        map_classify.put("applyUserId", ycrUserId);
        map_classify.put("applyUserRealName", ycrUserRealName);
        map_classify.put("applyUserPhone", ycrUserPhone);
        map_classify.put("ycrJson", ycrJson);
        map_classify.put("num", num);
        map_classify.put("startTime", startTime);
        if(noEndTime){
            map_classify.put("endTime", "");
        }else{
            map_classify.put("endTime", endTime);
        }
        map_classify.put("times", times);
        map_classify.put("type", type);
        map_classify.put("reason", reason);
        // selectCarType tells the server how to read carTypeJson: "BRAND_MODEL" for brand groups
        // or "CARTYPE" for car types.
        if (useBrandModel){
            map_classify.put("selectCarType","BRAND_MODEL");
        }else{
            map_classify.put("selectCarType","CARTYPE");
        }
        // carJson and fixedAddress are sent as empty strings.
        map_classify.put("carJson", "");
        map_classify.put("carTypeJson", useCarTypeJson);
        map_classify.put("note", note);
        map_classify.put("driverJson", driverRentJson);
        map_classify.put("upPlace", startPlace);
        map_classify.put("viaPlaceJson", stopoverLocationsStr);
        map_classify.put("downPlace", endPlace);
        map_classify.put("serviceOrganId", serviceOrganId);
        map_classify.put("serviceOrganName", serviceOrganName);
        map_classify.put("fixedAddress", "");
        // orderEntry marks hurry orders with "HURRY_ORDER" and other orders with
        // "GENERAL_SPECIAL_CAR".
        if(isHurry){
            map_classify.put("orderEntry", "HURRY_ORDER");
        }else {
            map_classify.put("orderEntry", "GENERAL_SPECIAL_CAR");
        }
        map_classify.put("flightTrainNumber", mobileNum);
        if (isRoundTrip) {
            map_classify.put("isComeBack", "YES");
        } else {
            map_classify.put("isComeBack", "NO");
        }
        if(!TextUtils.isEmpty(imgUrlInfos) && !TextUtils.equals("null",imgUrlInfos)){
            map_classify.put("imgUrl", imgUrlInfos);
        }
        map_classify.put("applyUserJobNo",applyUserJobNo);
        map_classify.put("applyUserDuty",applyUserDuty);

        // The isNeedDriver key is sent only when the driver option was shown. The associate
        // contact fields go with it only when no driver is needed.
        if (showDriverOption){
            if(needDriver){
                map_classify.put("isNeedDriver","YES");
            }else {
                map_classify.put("isNeedDriver","NO");
                map_classify.put("associatePeople",associatePeople);
                map_classify.put("associatePhone",associatePhone);
                map_classify.put("associateAddress",associateAddress);
            }
        }
        // Sends the approver name as given, including an empty value or the text "null".
        map_classify.put("checkUserRealName",checkUserRealName);

        // With isCancelApply the four cancellation-source flags are added, marking the ensure-car
        // source "YES" and the others "NO".
        if (isCancelApply){//无权限免审取消申请
            map_classify.put("isConsumerCancelApplyFromOwnCompanyCar","NO");
            map_classify.put("isConsumerCancelApplyFromRent","NO");
            map_classify.put("isConsumerCancelApplyFromService","NO");
            map_classify.put("isConsumerCancelApplyFromEnsureCar","YES");

        }
        if (isEnsure) {//无权限快速重提
            map_classify.put("isEnsure", "YES");
            map_classify.put("isComprehensiveSupport", "NO");
        }

        // The callback closes over the activity, the dialog and the static isCancelApply, and
        // finishes the activity on success.
        HttpRequestTask2 requestTask = new HttpRequestTask2(activity, null);
        requestTask.setMode(0);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> bigResult) {
                try {
                    // A missing "result" or "message" key makes toString throw. The catch below
                    // then shows the data-exception message instead.
                    String resultValue = result.get("result").toString();
                    String msg = result.get("message").toString();
                    CommonUtils.showMessage(activity, msg);
                    /*后台返回*/
                    if ("success".equals(resultValue)) {
                        // The server message is shown whatever the result. On success, a
                        // cancellation posts the cancel-list event and other edits post the modify
                        // event. A new application posts nothing before the dialog closes and the
                        // activity finishes.
                        if (isCancelApply){//无权限免审取消申请，刷新取消车单列表
                            EventBus.getDefault().post(new ModifyCancleOrderFinishEvent());
                        }else if (!isNewApply){//修改申请单完成，通知修改详情列表结束
                            EventBus.getDefault().post(new ModifyOrderFinishEvent());
                        }
                        dialog.dismiss();
                        activity.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showMessage(activity, activity.getString(R.string.data_exception));
                }
            }
        });
        // Chooses the endpoint: new applications use the add URL. For edits, cancellation is
        // checked first, then quick resubmission, then centralized dispatch, and the plain update
        // URL is the fallback.
        if(isNewApply){
            requestTask.execute(ApiUrls.doAddEnsureApplyUrl, map_classify);
        }else{
            if (isCancelApply){//发送取消申请
                requestTask.execute(ApiUrls.doUpdateConsumerCancelApplyUrl, map_classify);
            }else if(isEnsure){//快速重提
                requestTask.execute(ApiUrls.updateRejectApplyUrl, map_classify);
            } else
            if(isFromCentralized){
                requestTask.execute(ApiUrls.updateCentralizedDispatchBaseUrl, map_classify);//集中调度申请单已退回修改
            }else{
                requestTask.execute(ApiUrls.doUpdateEnsureApplyUrl, map_classify);//自己编辑
            }
        }
    }

    //提交申请单,增加预估费用
    private static void submitOrderWithFee(boolean isNewApply, String applyId, String applySn, String scope_classify, String ycrDeptId, String ycrDeptName, String ycrUserId, String ycrUserRealName, String ycrUserPhone, String ycrJson, String num, String startTime, String endTime, String times, String type, String reason, String useCarTypeJson, String note, String driverRentJson, String addressJson, String serviceOrganId, String serviceOrganName, String fixedAddress, boolean isHurry, String mobileNum, final Activity activity, final Dialog dialog, String estimateFee, boolean isRoundTrip,String imgUrlInfos,String applyUserJobNo,String applyUserDuty, boolean isFromCentralized) {
        // Same parameters and endpoint choice as submitOrder, but for map mode. It sends one
        // addressJson holding the whole route and the estimateFee passed in, which is read from
        // the static field at click time.
        Map<String, String> map_classify = new HashMap<>();
        if (!isNewApply) {
            map_classify.put("applyId", applyId);
            map_classify.put("applySn", applySn);
        }
        map_classify.put("scope", scope_classify);
        map_classify.put("deptId", ycrDeptId);
        map_classify.put("deptName", ycrDeptName);
        map_classify.put("applyUserId", ycrUserId);
        map_classify.put("applyUserRealName", ycrUserRealName);
        map_classify.put("applyUserPhone", ycrUserPhone);
        map_classify.put("ycrJson", ycrJson);
        map_classify.put("num", num);
        map_classify.put("startTime", startTime);
        if(noEndTime){
            map_classify.put("endTime", "");
        }else{
            map_classify.put("endTime", endTime);
        }
        map_classify.put("times", times);
        map_classify.put("type", type);
        map_classify.put("reason", reason);
        if (useBrandModel){
            map_classify.put("selectCarType","BRAND_MODEL");
        }else{
            map_classify.put("selectCarType","CARTYPE");
        }
        map_classify.put("carJson", "");
        map_classify.put("carTypeJson", useCarTypeJson);
        map_classify.put("note", note);
        map_classify.put("driverJson", driverRentJson);
        // This replaces upPlace, viaPlaceJson and downPlace from the manual path. The string comes
        // from CarJsonBuilder.routeWithStopoversJson with the coordinates of every point.
        map_classify.put("addressJson", addressJson);
        map_classify.put("serviceOrganId", serviceOrganId);
        map_classify.put("serviceOrganName", serviceOrganName);
        map_classify.put("fixedAddress", "");
        // May be the route-based total from the fee callback or the value passed to showConfirm,
        // depending on timing.
        map_classify.put("estimateFee", estimateFee);
        if(isHurry){
            map_classify.put("orderEntry", "HURRY_ORDER");
        }else {
            map_classify.put("orderEntry", "GENERAL_SPECIAL_CAR");
        }
        map_classify.put("flightTrainNumber", mobileNum);
        if (isRoundTrip) {
            map_classify.put("isComeBack", "YES");
        } else {
            map_classify.put("isComeBack", "NO");
        }
        if(!TextUtils.isEmpty(imgUrlInfos) && !TextUtils.equals("null",imgUrlInfos)){
            map_classify.put("imgUrl", imgUrlInfos);
        }
        map_classify.put("applyUserJobNo",applyUserJobNo);
        map_classify.put("applyUserDuty",applyUserDuty);

        // Driver and contact fields follow the same rule as in submitOrder and read the same
        // static fields.
        if (showDriverOption){
            if(needDriver){
                map_classify.put("isNeedDriver","YES");
            }else {
                map_classify.put("isNeedDriver","NO");
                map_classify.put("associatePeople",associatePeople);
                map_classify.put("associatePhone",associatePhone);
                map_classify.put("associateAddress",associateAddress);
            }
        }
        map_classify.put("checkUserRealName",checkUserRealName);

        // The cancellation and resubmission flags mirror submitOrder, so both paths send the same
        // markers for the same static state.
        if (isCancelApply){//无权限免审取消申请
            map_classify.put("isConsumerCancelApplyFromOwnCompanyCar","NO");
            map_classify.put("isConsumerCancelApplyFromRent","NO");
            map_classify.put("isConsumerCancelApplyFromService","NO");
            map_classify.put("isConsumerCancelApplyFromEnsureCar","YES");

        }
        if (isEnsure) {//无权限快速重提
            map_classify.put("isEnsure", "YES");
            map_classify.put("isComprehensiveSupport", "NO");
        }

        // Response handling matches submitOrder: show the message, post the event that fits, then
        // dismiss the dialog and finish the activity on success.
        HttpRequestTask2 requestTask = new HttpRequestTask2(activity, null);
        requestTask.setMode(0);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> bigResult) {
                try {
                    String resultValue = result.get("result").toString();
                    String msg = result.get("message").toString();
                    CommonUtils.showMessage(activity, msg);
                    /*后台返回*/
                    if ("success".equals(resultValue)) {
                        if (isCancelApply){//无权限免审取消申请，刷新取消车单列表
                            EventBus.getDefault().post(new ModifyCancleOrderFinishEvent());
                        }else if (!isNewApply){//修改申请单完成，通知修改详情列表结束
                            EventBus.getDefault().post(new ModifyOrderFinishEvent());
                        }
                        dialog.dismiss();
                        activity.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showMessage(activity, activity.getString(R.string.data_exception));
                }
            }
        });
        // The same precedence as in submitOrder: new, then cancel, then quick resubmission, then
        // centralized dispatch, then plain update.
        if(isNewApply){
            requestTask.execute(ApiUrls.doAddEnsureApplyUrl, map_classify);
        }else{
            if (isCancelApply){//发送取消申请
                requestTask.execute(ApiUrls.doUpdateConsumerCancelApplyUrl, map_classify);
            }else if(isEnsure){//快速重提
                requestTask.execute(ApiUrls.updateRejectApplyUrl, map_classify);
            } else
            if(isFromCentralized){
                requestTask.execute(ApiUrls.updateCentralizedDispatchBaseUrl, map_classify);//集中调度申请单已退回修改
            }else{
                requestTask.execute(ApiUrls.doUpdateEnsureApplyUrl, map_classify);//自己编辑
            }
        }
    }

    /**
     * 线路规划监听,估算预估费用
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {//步行
    }

    /**
     * This class calls only drivingSearch, so the transit, mass-transit, indoor, walking and
     * biking callbacks do nothing. They exist to satisfy the listener interface.
     */
    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {//公交
    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {//跨城
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {//驾车
        // On an error result nothing happens, so no fee request is made and the fee row keeps its
        // text.
        if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            if (drivingRouteResult.getRouteLines().size() >= 1) {
                // Uses only the first route line's distance. The result is fed to the fee request
                // as a two-decimal string after dividing by 1000. For example, 12340 becomes
                // "12.34".
                int distance = drivingRouteResult.getRouteLines().get(0).getDistance();
                String format = new DecimalFormat("0.00").format(distance / 1000.0f);
                Log.d("mzkml", "distancee" + format);
                // Passes the fields saved in showConfirm. selectedBrandModels is empty in car-type
                // mode, and the fee callback then uses carTypes instead.
                fetchEstimateFee(this.activity, serviceOrganId, startDate, endDate, format, carTypes, this.feeView, selectedBrandModels);

            } else {
                Log.d("mzkml route result", "结果数<0");
            }
        }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {//室内
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {//自行车
    }
}
