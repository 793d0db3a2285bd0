/*
 * Shows a confirmation dialog that summarizes a car-use application, checks seat capacity and
 * start time, and then submits the application to one of several endpoints. When addresses carry
 * coordinates, it also plans a driving route with the Baidu map search to get a distance-based fee
 * estimate. showConfirmDialog fills the dialog, copies several options into static fields and
 * builds the JSON payloads. Its submit button calls one of two static submitOrder overloads,
 * chosen by whether addresses come with coordinates. In coordinate mode the instance registers
 * itself as the route listener; onGetDrivingRouteResult converts the first route's length to
 * kilometres and calls requestEstimateFee, which writes the total into the dialog and into the
 * static estimateFee. Because the submit and fee callbacks read these statics later,
 * showConfirmDialog must run before either, and the latest call's values apply to every instance.
 */
package com.obvoto.careasy.applycar.confirm;

import android.annotation.SuppressLint;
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
import com.obvoto.careasy.applycar.R;
import com.obvoto.careasy.applycar.bean.RentOrganListBean;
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
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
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
 * One instance serves one dialog: the route callback reads the instance fields set by
 * showConfirmDialog, while the submit path reads the static ones.
 */
public class ApplyCarConfirm2 implements OnGetRoutePlanResultListener {

    /**
     * Secondary count-confirmation dialog, created on a submit click when isShowCountDialog
     * applies; dismissDialog closes it from outside.
     */
    private Dialog cancelDialog;
    /**
     * Set only in coordinate mode, for the route callback: startTime holds serviceOrganId,
     * applyStartTime holds the start time and extraInfo holds the end time, later sent as
     * startDate and endDate.
     */
    private String startTime, applyStartTime, extraInfo;
    /**
     * Deduplicated car types, kept so the estimate request issued from the route callback can
     * match fees against them.
     */
    private List<CarTypeBean> selectedCarTypes;
    private Activity activity;
    /**
     * Fee TextView of the current dialog, written asynchronously by the estimate response.
     */
    private TextView estimateTextView;
    /**
     * Static options copied in by showConfirmDialog and read by the static submitOrder and
     * requestEstimateFee methods; being static, they are shared by all instances and hold the
     * values of the most recent call.
     */
    private static boolean needDriver;
    private static boolean needAssociate;
    private static String associatePeople;
    private static String associatePhone;
    private static String associateAddress;

    private static String checkUserRealName;

    /**
     * Fee sent by the coordinate-mode submit; seeded from the caller's fee and replaced by the
     * estimate response with the one-way total.
     */
    private static String estimateFee;

    /**
     * Round-trip flag read by the estimate callback to decide whether the displayed fee is
     * doubled.
     */
    private static boolean isRoundTrip;

    /**
     * Brand models collected in brand-model mode, handed to the estimate request from the route
     * callback.
     */
    private List<CarTypeBean.brandModelListBean> selectedBrandModels = new ArrayList<>();

    private static boolean isCancelApply;
    private static boolean isComprehensiveSupport;

    /**
     * Private so that instances come only from newInstance.
     */
    private ApplyCarConfirm2() {
    }

    private static boolean useBrandModel;
    private static boolean noEndTime;

    public static ApplyCarConfirm2 newInstance() {
        return new ApplyCarConfirm2();
    }

    /**
     * Builds and shows the confirmation dialog; nothing is sent until the submit button is
     * clicked. The applyID argument is parsed as the count shown in the extra confirmation, and
     * isChangeBack marks a round trip, both for the label and for doubling the displayed fee.
     */
    @SuppressLint("SimpleDateFormat")
    public void showConfirmDialog(final boolean isAdd, final String applyId, final String applySn,
                                  final Activity activity, final String deptId, final String applyUserId,
                                  final String applyUserRealName, final String deptName, final String deptPhone,
                                  final List<UseCarPersonBean> usePersonBeanList, final String personnum,
                                  String startTimeShow, final String startTime, String endTimeShow,
                                  final String extraInfo, final String upplace, final List<StopoverBean> viaPlace,
                                  final String downplace, String scope, final String type, final String times,
                                  final String selectedCarText, final String driverRemark, final String reason,
                                  final String note, final List<CarTypeBean> carTypes, final List<DriverRentBean> selectedDriverList,
                                  final String serviceOrganId, final String serviceOrganName,
                                  final String unusedText,
                                  final String fixedTimeReason,//航班信息
                                  final boolean canBeUrgent, final boolean isShowCountDialog,
                                  final String applyID,   //可以用车总数
                                  final String upPlaceLat, final String upPlaceLng, final String downPlaceLat, final String downPlaceLng,
                                  final boolean isShowAddress, final String fee, final RoutePlanSearch mSearch, boolean isChangeBack,
                                  final String pickUpPlace, final String checkUserName, final String passengerType, final String launchType,
                                  final boolean isNeedDriver, final boolean isShowNeedDriver, final List<String> imgUrlList, final String associatePeople,
                                  final String associatePhone, final String associateAddr, final boolean useBrandModel,
                                  final boolean isComeBack, final boolean isCancelApply, final boolean noEndTime,
                                  final RentOrganListBean rentOrgan, final boolean isComprehensiveSupport) {

        // Validation runs before any view is inflated, so a blank stopover only raises a toast and
        // no dialog appears. The TextView rows are checked when isShowAddress is true and the
        // EditText rows otherwise, matching where the stopover text was entered.
        if (isShowAddress) {
            for (StopoverBean stopoverBean : viaPlace) {
                if (TextUtils.isEmpty(stopoverBean.getStopoverTextView().getText().toString().trim())) {
                    CommonUtils.showToastRes(activity, R.string.stopover_completed);
                    return;
                }
            }
        } else {
            for (StopoverBean stopoverBean : viaPlace) {
                if (TextUtils.isEmpty(stopoverBean.getStopoverEditText().getText().toString().trim())) {
                    CommonUtils.showToastRes(activity, R.string.stopover_completed);
                    return;
                }
            }
        }

        // The dialog is created before any field is filled; the submit and cancel listeners below
        // close this same instance.
        View view = View.inflate(activity, R.layout.applycar_car_easy_apply_car_reconfig_sure_dialog, null);
        final Dialog dialog = CommonUtils.createDialog(activity, view, 1f);

        TextView title = (TextView) view.findViewById(R.id.title);
        String please_check_order_detail = activity.getString(R.string.please_check_order_detail);
        title.setText(please_check_order_detail);

        TextView request_car_dept_dialog = (TextView) view.findViewById(R.id.request_car_dept_dialog);
        TextView request_car_phone_dialog = (TextView) view.findViewById(R.id.request_car_phone_dialog);
        TextView use_car_person_dialog = (TextView) view.findViewById(R.id.use_car_person_dialog);
        TextView use_person_num_dialog = (TextView) view.findViewById(R.id.use_person_num_dialog);
        TextView start_time_dialog = (TextView) view.findViewById(R.id.start_time_dialog);
        TextView end_time_dialog = (TextView) view.findViewById(R.id.end_time_dialog);
        LinearLayout ll_end_time = (LinearLayout) view.findViewById(R.id.ll_end_time);
        TextView start_place_dialog = (TextView) view.findViewById(R.id.start_place_dialog);
        TextView stopover_place_dialog = (TextView) view.findViewById(R.id.stopover_place_dialog);
        LinearLayout stopoverLinearLayout = (LinearLayout) view.findViewById(R.id.stopoverLinearLayout);
        TextView end_place_dialog = (TextView) view.findViewById(R.id.end_place_dialog);
        TextView use_scope_dialog = (TextView) view.findViewById(R.id.use_scope_dialog);
        TextView use_duration_dialog = (TextView) view.findViewById(R.id.use_duration_dialog);
        TextView use_car_type_dialog = (TextView) view.findViewById(R.id.use_car_type_dialog);
        TextView use_car_reason_dialog = (TextView) view.findViewById(R.id.use_car_reason_dialog);
        TextView use_car_beizhu_dialog = (TextView) view.findViewById(R.id.use_car_beizhu_dialog);
        LinearLayout ll_fly_train = (LinearLayout) view.findViewById(R.id.ll_fly_train);
        TextView use_fly_train_dialog = (TextView) view.findViewById(R.id.use_fly_train_dialog);
        TextView use_selected_car_dialog = (TextView) view.findViewById(R.id.use_selected_car_dialog);
        TextView use_car_selected_driver_dialog = (TextView) view.findViewById(R.id.use_car_selected_driver_dialog);
        LinearLayout llUser = (LinearLayout) view.findViewById(R.id.ll_user);
        Button submit_dialog = (Button) view.findViewById(R.id.submit_dialog);
        Button cancel_button = (Button) view.findViewById(R.id.cancel_button);

        View divide_fee = view.findViewById(R.id.divide_fee);
        LinearLayout ll_estimate = (LinearLayout) view.findViewById(R.id.ll_estimate);
        TextView tv_estimate = (TextView) view.findViewById(R.id.tv_estimate);

        LinearLayout ll_wf = (LinearLayout) view.findViewById(R.id.ll_wf);
        TextView tv_wf = (TextView) view.findViewById(R.id.tv_wf);
        View divide_wf = view.findViewById(R.id.divide_wf);

        LinearLayout ll_pic = (LinearLayout) view.findViewById(R.id.ll_pic);
        LinearLayout ll_qianpi = (LinearLayout) view.findViewById(R.id.ll_qianpi);
        TextView tv_qianpi = (TextView) view.findViewById(R.id.tv_qianpi);

        TextView tv_fee_type = (TextView) view.findViewById(R.id.tv_fee_type);

        LinearLayout ll_peibeidriver = (LinearLayout) view.findViewById(R.id.ll_peibeidriver);
        TextView tv_peibeidriver = (TextView) view.findViewById(R.id.tv_peibeidriver);
        View divide_peibeidriver = view.findViewById(R.id.divide_peibeidriver);

        NoScrollGridView picGridView = (NoScrollGridView) view.findViewById(R.id.picgridView);

        final LinearLayout ll_user_num_tip = (LinearLayout) view.findViewById(R.id.ll_user_num_tip);
        final TextView tv_user_num_tip = (TextView) view.findViewById(R.id.tv_user_num_tip);

        LinearLayout ll_comprehensive_support = (LinearLayout) view.findViewById(R.id.ll_comprehensive_support);
        TextView tv_comprehensive_support_company = (TextView) view.findViewById(R.id.tv_comprehensive_support_company);
        // The round-trip, comprehensive support and approver rows start visible; the approver row
        // is hidden again below when no approver name is given.
        ll_wf.setVisibility(View.VISIBLE); //显示往返
        ll_comprehensive_support.setVisibility(View.VISIBLE);

        divide_wf.setVisibility(View.VISIBLE);
        ll_qianpi.setVisibility(View.VISIBLE); //显示签批人

        // Stored statically so the fee callback, which runs later, can decide whether to double
        // the displayed estimate.
        isRoundTrip = isChangeBack;

        // With a null rentOrgan the company text is left as the layout provides it.
        if (rentOrgan != null) {
            tv_comprehensive_support_company.setText(StringDisplayUtil.nullToDash(rentOrgan.getOrganName()));
        }

        // A round trip picks the double-fee label; the number itself is doubled later in
        // requestEstimateFee through isRoundTrip.
        if (isChangeBack) { //往返
            tv_wf.setText(activity.getString(R.string.wangfang));
            tv_wf.setTextColor(activity.getResources().getColor(R.color.c5));
            tv_fee_type.setText(activity.getString(R.string.fee_estimate_double));
        } else {
            tv_wf.setText(activity.getString(R.string.dancheng));
            tv_wf.setTextColor(activity.getResources().getColor(R.color.c9));
            tv_fee_type.setText(activity.getString(R.string.fee_estimate_dan));
        }

        if (isNeedDriver) {
            tv_peibeidriver.setText(activity.getString(R.string.shi));
            tv_peibeidriver.setTextColor(activity.getResources().getColor(R.color.c5));
        } else {
            tv_peibeidriver.setText(activity.getString(R.string.fou));
            tv_peibeidriver.setTextColor(activity.getResources().getColor(R.color.c9));
        }

        // Visibility of the driver row depends only on isShowNeedDriver, while its yes/no text
        // above depends on isNeedDriver.
        if (isShowNeedDriver) {    //配备司机
            ll_peibeidriver.setVisibility(View.VISIBLE);
            divide_peibeidriver.setVisibility(View.VISIBLE);
        } else {
            ll_peibeidriver.setVisibility(View.GONE);
            divide_peibeidriver.setVisibility(View.GONE);
        }

        // needAssociate mirrors isShowNeedDriver: submitOrder sends isNeedDriver only when it is
        // true, and sends the associate contact fields only when, in addition, needDriver is
        // false.
        needDriver = isNeedDriver;
        needAssociate = isShowNeedDriver;
        ApplyCarConfirm2.useBrandModel = useBrandModel;
        ApplyCarConfirm2.noEndTime = noEndTime;
        //添加显示照片
        List<ImageDetailBean> detailBeans = new ArrayList<>();
        // Photos are previewed only when the list has entries; a null or empty list hides the row
        // and no adapter is attached.
        if (imgUrlList == null || imgUrlList.size() == 0) {
            ll_pic.setVisibility(View.GONE);
        } else {
            ll_pic.setVisibility(View.VISIBLE);
            for (int i = 0; i < imgUrlList.size(); i++) {
                ImageDetailBean imageDetailBean = new ImageDetailBean();
                imageDetailBean.setImgUrl(imgUrlList.get(i));
                detailBeans.add(imageDetailBean);
            }
        }
        if (detailBeans.size() != 0) {
            picGridView.setAdapter(new ImagePreviewAdapter(activity, detailBeans, false));
        }

        // The joined string is what submitOrder sends as imgUrl, and only when it is non-empty and
        // not the text "null".
        final String imgUrl = CommonUtils.joinPaths(imgUrlList);

        // The literal string "null" is treated as missing, as it is for other server-sourced
        // values in this dialog.
        if (!TextUtils.isEmpty(checkUserName) && !TextUtils.equals("null", checkUserName)) {
            tv_qianpi.setText(checkUserName);
            ll_qianpi.setVisibility(View.VISIBLE); //签批人
        } else {
            tv_qianpi.setText("");
            ll_qianpi.setVisibility(View.GONE); //签批人
        }

        // Saved for both submitOrder overloads, which send it as checkUserRealName even when the
        // approver row is hidden.
        checkUserRealName = checkUserName;
        ApplyCarConfirm2.isCancelApply = isCancelApply;
        ApplyCarConfirm2.isComprehensiveSupport = isComprehensiveSupport;

        if (!TextUtils.isEmpty(fixedTimeReason) && !"null".equals(fixedTimeReason)) {//航班信息
            use_fly_train_dialog.setText(fixedTimeReason);
            ll_fly_train.setVisibility(View.VISIBLE);
        } else {
            ll_fly_train.setVisibility(View.GONE);
        }
        request_car_dept_dialog.setText(deptName);
        request_car_phone_dialog.setText(deptPhone);

        // Passenger names are joined with a full-width comma, e.g. names A and B give "A，B"; an
        // empty list yields an empty string, which hides the row.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < usePersonBeanList.size(); i++) {
            stringBuilder.append(usePersonBeanList.get(i).getUserRealName());
            if (i != usePersonBeanList.size() - 1) {
                stringBuilder.append("，");
            }
        }
        if (TextUtils.isEmpty(stringBuilder.toString()) || TextUtils.equals("null", stringBuilder.toString())) {
            use_car_person_dialog.setText("");
            llUser.setVisibility(View.GONE);
        } else {
            llUser.setVisibility(View.VISIBLE);
            use_car_person_dialog.setText(stringBuilder.toString());
        }

        use_person_num_dialog.setText(personnum);

        start_time_dialog.setText(startTimeShow);

        // With noEndTime the end row is hidden, and submitOrder also sends an empty endTime.
        if (ApplyCarConfirm2.noEndTime) {
            end_time_dialog.setText("");
            ll_end_time.setVisibility(View.GONE);
        } else {
            end_time_dialog.setText(endTimeShow);
        }

        start_place_dialog.setText(upplace);

        // Stopover names come from the same widget type the validation loop checked, so no blank
        // name reaches this join.
        StringBuilder viaPlaceName2 = new StringBuilder();
        for (int i = 0; i < viaPlace.size(); i++) {
            StopoverBean stopoverBean = viaPlace.get(i);
            if(isShowAddress){
                viaPlaceName2.append(stopoverBean.getStopoverTextView().getText().toString().trim());
            }else{
                viaPlaceName2.append(stopoverBean.getStopoverEditText().getText().toString().trim());
            }

            if (i != viaPlace.size() - 1) {
                viaPlaceName2.append("，");
            }
        }
        String viapPlace = viaPlaceName2.toString();
        // An empty join, which happens only when there are no stopovers, hides the stopover row.
        if (!TextUtils.isEmpty(viapPlace)) {
            stopoverLinearLayout.setVisibility(View.VISIBLE);
            stopover_place_dialog.setText(viapPlace);
        } else {
            stopoverLinearLayout.setVisibility(View.GONE);
        }
        end_place_dialog.setText(downplace);
        use_scope_dialog.setText(scope);
        use_duration_dialog.setText(times);
        use_car_type_dialog.setText(selectedCarText);
        use_car_reason_dialog.setText(reason);
        use_car_beizhu_dialog.setText(note);

        // Keeps the first occurrence of each car type id and drops later ones while preserving
        // order, e.g. ids A, B, A become A, B; only this list is used from here on.
        List<CarTypeBean> selectedCarTypeBeens = new ArrayList<CarTypeBean>();
        for (int i = 0; i < carTypes.size(); i++) { //去重复选中的车型
            CarTypeBean carTypeBean = carTypes.get(i);
            if (i != 0) {
                boolean contains = false;
                for (int j = 0; j < selectedCarTypeBeens.size(); j++) {
                    if (TextUtils.equals(carTypeBean.getCarTypeId(), selectedCarTypeBeens.get(j).getCarTypeId())) {
                        contains = true;
                        break;
                    }
                }
                if (!contains) {
                    selectedCarTypeBeens.add(carTypeBean);
                }
            } else {
                selectedCarTypeBeens.add(carTypeBean);
            }
        }

        StringBuilder usecarstr = new StringBuilder();
        List<CarTypeBean.brandModelListBean> brandModelBeens1 = new ArrayList<CarTypeBean.brandModelListBean>();
        // In brand-model mode the display text, seat count and payload all use the collected brand
        // models; otherwise they use the deduplicated car types.
        if (useBrandModel) {
            CommonUtils.collectBrandModels(brandModelBeens1, selectedCarTypeBeens);

            String carTypeSelText = "";
            for (int i = 0; i < brandModelBeens1.size(); i++) {

                String brandName = brandModelBeens1.get(i).getBrandName();
                String modelName = brandModelBeens1.get(i).getModelName();
                String selectedCount = "" + brandModelBeens1.get(i).getSelectedCount();

                // A missing or "null" brand or model name becomes empty so the entry still shows
                // its count, e.g. brand X, model Y, count 2 gives "XY*2"; entries are joined with
                // semicolons and get no trailing one.
                if (TextUtils.isEmpty(brandName) || "null".equals(brandName)) {
                    brandName = "";
                }
                if (TextUtils.isEmpty(modelName) || "null".equals(modelName)) {
                    modelName = "";
                }
                if (TextUtils.isEmpty(selectedCount) || "null".equals(selectedCount)) {
                    selectedCount = "1";
                }

                if (i == (brandModelBeens1.size() - 1)) {
                    carTypeSelText = carTypeSelText + brandName + modelName + "*" + selectedCount;
                } else {
                    carTypeSelText = carTypeSelText + brandName + modelName + "*" + selectedCount + ";";
                }

            }

            use_selected_car_dialog.setText(carTypeSelText);

            // Kept on the instance so onGetDrivingRouteResult can pass the selected models to
            // requestEstimateFee.
            selectedBrandModels.addAll(brandModelBeens1);

        } else {
            for (int i = 0; i < selectedCarTypeBeens.size(); i++) {
                usecarstr.append(selectedCarTypeBeens.get(i).getCarType());
                if (i != (selectedCarTypeBeens.size() - 1)) {
                    usecarstr.append("，");
                }
            }

            use_selected_car_dialog.setText(usecarstr.toString());

        }


        // Driver names are joined with full-width commas; an empty list leaves the field empty but
        // the row stays visible.
        StringBuilder usecarstr1 = new StringBuilder();
        for (int i = 0; i < selectedDriverList.size(); i++) {
            usecarstr1.append(selectedDriverList.get(i).getDriverName());
            if (i != (selectedDriverList.size() - 1)) {
                usecarstr1.append("，");
            }
        }


        use_car_selected_driver_dialog.setText(usecarstr1.toString());

        // Coordinate mode: the fee row is shown and a route search starts. The instance fields are
        // assigned before the listener is registered and the search is issued, because
        // onGetDrivingRouteResult reads them. estimateFee starts as the caller's fee and is
        // overwritten if the estimate request succeeds.
        if (isShowAddress) {
            estimateFee = fee;

            divide_fee.setVisibility(View.VISIBLE);
            ll_estimate.setVisibility(View.VISIBLE);
            // The startTime field receives serviceOrganId, and onGetDrivingRouteResult passes it
            // on as the serviceOrganIds argument of requestEstimateFee.
            this.startTime = serviceOrganId;
            applyStartTime = startTime;
            this.extraInfo = extraInfo;
            selectedCarTypes = selectedCarTypeBeens;
            this.activity = activity;
            estimateTextView = tv_estimate;
            mSearch.setOnGetRoutePlanResultListener(this);

            PlanNode from = null;
            // A point stays null unless both its latitude and longitude are non-empty and not
            // "null". searchRoute skips the search when either end is null, so the caller's fee
            // stays in effect.
            if (!TextUtils.isEmpty(upPlaceLat) && !TextUtils.equals("null", upPlaceLat)
                    && !TextUtils.isEmpty(upPlaceLng) && !TextUtils.equals("null", upPlaceLng)) {
                from = PlanNode.withLocation(new LatLng(Double.valueOf(upPlaceLat), Double.valueOf(upPlaceLng)));
            }
            PlanNode to = null;
            if (!TextUtils.isEmpty(downPlaceLng) && !TextUtils.equals("null", downPlaceLng)
                    && !TextUtils.isEmpty(downPlaceLat) && !TextUtils.equals("null", downPlaceLat)) {
                to = PlanNode.withLocation(new LatLng(Double.valueOf(downPlaceLat), Double.valueOf(downPlaceLng)));
            }
            searchRoute(mSearch, viaPlace, from, to);
        } else {
            divide_fee.setVisibility(View.GONE);
            ll_estimate.setVisibility(View.GONE);
        }

        // Associate contact details are kept for submitOrder, which sends them only when the
        // driver row is shown and no driver is wanted.
        associateAddress = associateAddr;
        ApplyCarConfirm2.associatePeople = associatePeople;
        ApplyCarConfirm2.associatePhone = associatePhone;
        // A non-numeric passenger count leaves max_num at 0, which suppresses the capacity tip.
        int max_num = 0;
        try {
            max_num = Integer.parseInt(personnum);
        } catch (NumberFormatException e) {
        }
        // 座位总数；任一座位数无效时按 0 处理
        int total_car_type_num = 0;
        // Seat capacity is the sum of seat number times selected count. The tip appears only when
        // both totals are non-zero and passengers exceed seats. For example, 7 passengers against
        // one 5-seat entry selected once shows 7 and 5, while a count of 2 gives 10 seats and
        // hides the tip.
        if (useBrandModel) {
            if (brandModelBeens1.size() != 0) {
                for (int i = 0; i < brandModelBeens1.size(); i++) {
                    String seatNumStr = brandModelBeens1.get(i).getSeatNum();
                    int selectCount = brandModelBeens1.get(i).getSelectedCount();
                    if (JsonUtils.isBlank(seatNumStr)) {
                        total_car_type_num = 0;
                        break;
                    }
                    try {
                        int seatNum = Integer.parseInt(seatNumStr);
                        total_car_type_num += (seatNum * selectCount);
                    } catch (NumberFormatException e) {
                        total_car_type_num = 0;
                        break;
                    }
                }
            }

            if (max_num == 0 || total_car_type_num == 0 || max_num <= total_car_type_num) {
                ll_user_num_tip.setVisibility(View.GONE);
            } else {
                ll_user_num_tip.setVisibility(View.VISIBLE);
                tv_user_num_tip.setText(activity.getString(R.string.apply_user_num_tip, "" + max_num, "" + total_car_type_num));
            }

        } else {
            // Same calculation over the deduplicated car types, used when brand models are off.
            if (selectedCarTypeBeens.size() != 0) {
                for (int i = 0; i < selectedCarTypeBeens.size(); i++) {
                    String seatNumStr = selectedCarTypeBeens.get(i).getSeatNum();
                    int selectCount = selectedCarTypeBeens.get(i).getSelectedCount();
                    if (JsonUtils.isBlank(seatNumStr)) {
                        total_car_type_num = 0;
                        break;
                    }
                    try {
                        int seatNum = Integer.parseInt(seatNumStr);
                        total_car_type_num += (seatNum * selectCount);
                    } catch (NumberFormatException e) {
                        total_car_type_num = 0;
                        break;
                    }
                }
            }

            if (max_num == 0 || total_car_type_num == 0 || max_num <= total_car_type_num) {
                ll_user_num_tip.setVisibility(View.GONE);
            } else {
                ll_user_num_tip.setVisibility(View.VISIBLE);
                tv_user_num_tip.setText(activity.getString(R.string.apply_user_num_tip, "" + max_num, "" + total_car_type_num));
            }
        }


        // The payload strings are built once here and captured by the click listeners, so every
        // submit path sends the same JSON.
        final String ycrJson = CarJsonBuilder.usePersonDetailsJson(usePersonBeanList);
        final String carTypeJson = useBrandModel ? CarJsonBuilder.brandModelDetailsJson(brandModelBeens1) : CarJsonBuilder.selectedCarTypesJson(selectedCarTypeBeens);
        final String driverRentJson = CarJsonBuilder.driverRentJson(selectedDriverList);


        // Only one of the two address payloads is filled. The edit-text stopovers go to the
        // overload that takes separate up and down places; the full route with coordinates goes to
        // the overload that takes addressJson.
        final String addressJson;
        if (!isShowAddress) {
            addressJson = CarJsonBuilder.stopoverEditAddressesJson(viaPlace);
        } else {
            addressJson = "";
        }
        final String addressTextJson;
        if (isShowAddress) {
            addressTextJson = CarJsonBuilder.routeWithStopoversJson(upplace, upPlaceLat, upPlaceLng, viaPlace,
                    downplace, downPlaceLat, downPlaceLng);
        } else {
            addressTextJson = "";
        }

        // On opening, a start time that DateUtils.isStartTimeValid accepts but for which
        // DateUtils.isLaterThanMinutes returns false at 120 minutes only raises a hurry toast and
        // does not block submission. A blank or unparsable time leaves the date null for DateUtils
        // to judge.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date startDate2 = null;
        try {
            if (!TextUtils.isEmpty(startTime)) {
                startDate2 = format2.parse(startTime);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (DateUtils.isStartTimeValid(startDate2, 0, activity)) {
            if (!DateUtils.isLaterThanMinutes(startDate2, 120, activity)) {
                ToastHelper.getInstance().showToast(activity, activity.getString(R.string.messageusecarhurry));
            }
        }

        submit_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The start time is checked again at click time, because the dialog may stay open
                // a while; if DateUtils rejects it, the click returns without submitting.
                @SuppressLint("SimpleDateFormat") SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date startDate2 = null;
                try {
                    if (!TextUtils.isEmpty(startTime)) {
                        startDate2 = format2.parse(startTime);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (!DateUtils.isStartTimeValid(startDate2, 0, activity)) {
                    return;
                }

                // canBeUrgent submits at once. Otherwise, when isShowCountDialog is set, a second
                // dialog asks for confirmation first; without it the order goes straight through.
                // In every branch isShowAddress selects the overload.
                if (canBeUrgent) {
                    if (isShowAddress) {
                        submitOrder(isAdd, applyId, applySn, type, deptId, applyUserId, applyUserRealName, deptName,
                                deptPhone, ycrJson, personnum, startTime, extraInfo,
                                times, driverRemark, reason, carTypeJson, note, driverRentJson, addressTextJson,
                                serviceOrganId, serviceOrganName, unusedText, isShowCountDialog, fixedTimeReason,
                                activity, dialog, estimateFee, isChangeBack, imgUrl, passengerType, launchType, isComeBack, rentOrgan);
                    } else {
                        submitOrder(isAdd, applyId, applySn, type, deptId, applyUserId, applyUserRealName, deptName,
                                deptPhone, ycrJson, personnum, startTime, extraInfo, times,
                                driverRemark, reason, carTypeJson, note, driverRentJson, upplace, addressJson,
                                downplace, serviceOrganId, serviceOrganName, unusedText, isShowCountDialog, fixedTimeReason,
                                activity, dialog, isChangeBack, imgUrl, passengerType, launchType, isComeBack, rentOrgan);
                    }
                } else {
                    if (isShowCountDialog) {
                        View view = View.inflate(activity, R.layout.car_easy_common_dialog, null);
                        cancelDialog = CommonUtils.createDialog(activity, view, 1, 0.5f);
                        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
                        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancle);
                        Button bt_sure = (Button) view.findViewById(R.id.bt_sure);
                        // The message shows applyID parsed as an integer minus one, e.g. "3" shows
                        // 2.
                        String contentMsg = activity.getString(R.string.jidanmsg) + (Integer.parseInt(applyID) - 1) + activity.getString(R.string.ci);
                        tv_content.setText(contentMsg);
                        bt_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelDialog.dismiss();
                            }
                        });
                        bt_sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The count dialog is closed before submitting; the main dialog is
                                // closed by submitOrder only on success.
                                cancelDialog.dismiss();
                                if (isShowAddress) {
                                    submitOrder(isAdd, applyId, applySn, type, deptId, applyUserId,
                                            applyUserRealName, deptName, deptPhone, ycrJson, personnum,
                                            startTime, extraInfo,
                                            times, driverRemark, reason, carTypeJson,
                                            note, driverRentJson, addressTextJson, serviceOrganId,
                                            serviceOrganName, unusedText, isShowCountDialog, fixedTimeReason, activity,
                                            dialog, estimateFee, isChangeBack, imgUrl, passengerType, launchType, isComeBack, rentOrgan);
                                } else {
                                    submitOrder(isAdd, applyId, applySn, type, deptId, applyUserId,
                                            applyUserRealName, deptName, deptPhone, ycrJson, personnum,
                                            startTime, extraInfo,
                                            times, driverRemark, reason, carTypeJson,
                                            note, driverRentJson, upplace, addressJson,
                                            downplace, serviceOrganId, serviceOrganName, unusedText,
                                            isShowCountDialog, fixedTimeReason, activity, dialog, isChangeBack, imgUrl, passengerType, launchType, isComeBack, rentOrgan);
                                }
                            }
                        });
                    } else {
                        if (isShowAddress) {
                            submitOrder(isAdd, applyId, applySn, type, deptId, applyUserId,
                                    applyUserRealName, deptName, deptPhone, ycrJson, personnum,
                                    startTime, extraInfo,
                                    times, driverRemark, reason, carTypeJson,
                                    note, driverRentJson, addressTextJson,
                                    serviceOrganId, serviceOrganName, unusedText, isShowCountDialog,
                                    fixedTimeReason, activity, dialog, estimateFee, isChangeBack, imgUrl, passengerType, launchType, isComeBack, rentOrgan);
                        } else {
                            submitOrder(isAdd, applyId, applySn, type, deptId, applyUserId, applyUserRealName,
                                    deptName, deptPhone, ycrJson, personnum, startTime,
                                    extraInfo, times, driverRemark,
                                    reason, carTypeJson, note, driverRentJson, upplace,
                                    addressJson, downplace, serviceOrganId, serviceOrganName,
                                    unusedText, isShowCountDialog, fixedTimeReason, activity, dialog, isChangeBack, imgUrl, passengerType, launchType, isComeBack, rentOrgan);
                        }
                    }
                }
            }
        });

        // Cancel only closes the main dialog; no request has been made at this point.
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 根据起止点以及途经点进行路径规划
     */
    private void searchRoute(RoutePlanSearch mSearch, List<StopoverBean> viaPlace, PlanNode from, PlanNode to) {
        // Stopovers missing either coordinate are left out of passBy instead of stopping the
        // search, e.g. three stopovers with one blank latitude give two pass-by nodes.
        List<PlanNode> passByList = new ArrayList<>();
        if (viaPlace != null && viaPlace.size() != 0) {
            for (int i = 0; i < viaPlace.size(); i++) {
                if (!TextUtils.isEmpty(viaPlace.get(i).getLat()) && !TextUtils.equals("null", viaPlace.get(i).getLat()) &&
                        !TextUtils.isEmpty(viaPlace.get(i).getLng()) && !TextUtils.equals("null", viaPlace.get(i).getLng())) {
                    LatLng ll = new LatLng(Double.valueOf(viaPlace.get(i).getLat()), Double.valueOf(viaPlace.get(i).getLng()));

                    PlanNode pn = PlanNode.withLocation(ll);
                    passByList.add(pn);
                }
            }
        }
        // Without both ends no search runs and onGetDrivingRouteResult is never called, so no
        // estimate request follows.
        if (from != null && to != null) {
            mSearch.drivingSearch(new DrivingRoutePlanOption().from(from).to(to).passBy(passByList));
        }
    }

    /**
     * 按行驶里程请求预估费用并显示
     */
    private static void requestEstimateFee(Activity activity, String serviceOrganIds, String applyStartTime, String extraInfo, String distance, final List<CarTypeBean> selectedCarTypes, TextView estimateFeeTextView, final List<CarTypeBean.brandModelListBean> selectedBrandBeens) {
        HttpRequestTask2 httpRequestTask2 = null;
        Map<String, String> params = new HashMap<>();

        // Both endpoints get the same parameters, with SHORTRENT fee computation and the route
        // distance in kilometres as estimateMile; the endpoint is picked at the end from the
        // static useBrandModel.
        params.put("serviceOrganId", serviceOrganIds);
        params.put("isConfigureEstimateFee", "YES");
        params.put("feeComputeType", "SHORTRENT");

        httpRequestTask2 = new HttpRequestTask2(activity, null);
        params.put("startDate", applyStartTime);
        params.put("endDate", extraInfo);
        params.put("estimateMile", distance);


        final TextView finalEstimateFeeTextView = estimateFeeTextView;


        httpRequestTask2.setRequestType(2);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> map, Map<String, String> headers) {

                // A result other than "success" is ignored, leaving the displayed fee and
                // estimateFee as they were.
                String result = map.get("result").toString();
                if ("success".equals(result)) {

                    String busiData = map.get("model").toString();

                    Map<String, Object> busiMap = JsonUtils.jsonToMap(busiData);
                    // The returned model's list holds per-type fee estimates; a null or empty list
                    // ends the callback with nothing changed.
                    List<CarTypeBean> carTypeBens = JsonUtils.fromJson(busiMap.get("list").toString(), new TypeToken<List<CarTypeBean>>() {
                    });
                    if (carTypeBens == null || carTypeBens.size() == 0) {
                        return;
                    }

                    double ddd = 0;

                    // useBrandModel is read from the static field when the response arrives, so it
                    // reflects the latest showConfirmDialog call.
                    if (useBrandModel) {

                        List<CarTypeBean.brandModelListBean> brandModelBeens = new ArrayList<CarTypeBean.brandModelListBean>();
                        CommonUtils.collectBrandModels(brandModelBeens, carTypeBens);

                        // For each selected model, the first returned model with the same car type
                        // id adds count times its fee, e.g. count 2 at fee "80" adds 160; a
                        // missing or "null" fee adds nothing.
                        if (selectedBrandBeens != null && selectedBrandBeens.size() != 0) {
                            for(int i = 0; i < selectedBrandBeens.size(); i++){
                                String cartTypeID = selectedBrandBeens.get(i).getCartypeId();
                                int selectedCount = selectedBrandBeens.get(i).getSelectedCount();

                                for (int k = 0; k < brandModelBeens.size(); k++) {
                                    EstimateFeeDTO estimateFeeDTO = brandModelBeens.get(k).getEstimateFeeDTO();
                                    if (brandModelBeens.get(k).getCartypeId().equals(cartTypeID)) {
                                        if (estimateFeeDTO != null) {
                                            String fee = estimateFeeDTO.getEstimateFee();
                                            if (!TextUtils.isEmpty(fee) && !TextUtils.equals("null", fee)) {
                                                ddd += selectedCount * Double.valueOf(fee);
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }

                    } else {

                        // Same matching by car type id, against the deduplicated selection.
                        for (int i = 0; i < selectedCarTypes.size(); i++) {
                            CarTypeBean carTypeBean_this = selectedCarTypes.get(i);
                            String cartypeId_this = carTypeBean_this.getCarTypeId();
                            int selectedCount = carTypeBean_this.getSelectedCount();

                            for (int k = 0; k < carTypeBens.size(); k++) {
                                CarTypeBean carTypeBean = carTypeBens.get(k);
                                EstimateFeeDTO estimateFeeDTO = carTypeBean.getEstimateFeeDTO();
                                if (carTypeBean.getCarTypeId().equals(cartypeId_this)) {
                                    if (estimateFeeDTO != null) {
                                        String fee = estimateFeeDTO.getEstimateFee();
                                        if (!TextUtils.isEmpty(fee) && !TextUtils.equals("null", fee)) {
                                            ddd += selectedCount * Double.valueOf(fee);
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }

                    // estimateFee keeps the one-way sum even for a round trip; only the displayed
                    // value is doubled. For example, a sum of 150 shows DecimalUtils.format(300),
                    // while "150.0" is what submitOrder sends.
                    estimateFee = "" + ddd;

                    if (isRoundTrip) {//是往返
                        finalEstimateFeeTextView.setText(DecimalUtils.format(ddd * 2));
                    } else {
                        finalEstimateFeeTextView.setText(DecimalUtils.format(ddd));
                    }
                }
            }
        });
        if (useBrandModel) {
            httpRequestTask2.execute(ApiUrls.carTypeListUrl, params);
        } else {
            httpRequestTask2.execute(ApiUrls.rentCarTypeListUrl, params);
        }
    }


    /**
     * Submits an application whose addresses were typed in: up and down places go as plain text,
     * stopovers go as viaPlaceJson, and no estimateFee is sent. Parameters receive the caller's
     * arguments by position, for example type as scope, deptId as ordercontent, times as reason,
     * driverRemark as gettype, isShowCountDialog as canBeUrgent, isChangeBack as isComeBack and
     * isComeBack as fromComprehensiveSupport.
     */
    private static void submitOrder(final boolean isAdd, String applyId, String applySn,
                                    String scope, String ordercontent, String deptId,
                                    String applyUserId, String applyUserRealName, String applyUserTelphone,
                                    String ycrDetails,
                                    String num, String startDateTime,
                                    String endDateTime, String reason, String gettype,
                                    String useCarReason, final String carDetails,
                                    String note, String driverRentJson, String upplace,
                                    String viaPlaceJson, String downplace,
                                    String serviceOrganId, String serviceOrganName, String serviceOrgnContactTel,
                                    boolean canBeUrgent, String fixedTimeReason,
                                    final Activity activity, final Dialog dialog, boolean isComeBack, String imgUrl,
                                    String passengerType, String launchType,
                                    boolean fromComprehensiveSupport, RentOrganListBean rentOrgan) {
        Map<String, String> params = new HashMap<>();
        // applyId and applySn are sent only for updates; a new application has none.
        if (!isAdd) {
            params.put("applyId", applyId);
            params.put("applySn", applySn);
        }

        params.put("scope", scope);
        params.put("deptId", ordercontent);
        params.put("deptName", deptId);
        params.put("applyUserId", applyUserId);
        params.put("applyUserRealName", applyUserRealName);
        params.put("applyUserPhone", applyUserTelphone);
        params.put("ycrJson", ycrDetails);
        params.put("num", num);
        params.put("startTime", startDateTime);
        // noEndTime is read from the static field set by showConfirmDialog, so the end time is
        // blanked here whatever the argument holds.
        if (ApplyCarConfirm2.noEndTime) {
            params.put("endTime", "");
        } else {
            params.put("endTime", endDateTime);
        }
        params.put("times", reason);
        params.put("type", gettype);
        params.put("reason", useCarReason);
        // selectCarType tells the server how to read carTypeJson, as brand model entries or car
        // type entries, matching how showConfirmDialog built it.
        if (ApplyCarConfirm2.useBrandModel) {
            params.put("selectCarType", "BRAND_MODEL");
        } else {
            params.put("selectCarType", "CARTYPE");
        }
        params.put("carJson", "");   // 放空字符串
        params.put("carTypeJson", carDetails);
        params.put("note", note);

        params.put("driverJson", driverRentJson);

        params.put("upPlace", upplace);
        params.put("viaPlaceJson", viaPlaceJson);
        params.put("downPlace", downplace);

        params.put("serviceOrganId", serviceOrganId);
        params.put("serviceOrganName", serviceOrganName);

        params.put("fixedAddress", "");

        // canBeUrgent here holds the caller's isShowCountDialog, so the order entry is HURRY_ORDER
        // exactly when that flag was set.
        if (canBeUrgent) {
            params.put("orderEntry", "HURRY_ORDER");
        } else {
            params.put("orderEntry", "COMPREHENSIVE_SUPPORT");
        }
        params.put("flightTrainNumber", fixedTimeReason);

        // isComeBack here holds the round-trip flag passed as isChangeBack.
        if (isComeBack) {
            params.put("isComeBack", "YES");
        } else {
            params.put("isComeBack", "NO");
        }

        if (!TextUtils.isEmpty(imgUrl) && !TextUtils.equals("null", imgUrl)) {
            params.put("imgUrl", imgUrl);
        }

        params.put("applyUserJobNo", passengerType);
        params.put("applyUserDuty", launchType);

        // isNeedDriver is sent only when the driver row was shown; the associate fields go only
        // together with NO.
        if (needAssociate) {
            if (needDriver) {
                params.put("isNeedDriver", "YES");
            } else {
                params.put("isNeedDriver", "NO");
                params.put("associatePeople", associatePeople);
                params.put("associatePhone", associatePhone);
                params.put("associateAddress", associateAddress);
            }
        }
        params.put("checkUserRealName", checkUserRealName);

        // A cancel-then-reapply update flags the service source as YES and the other three sources
        // as NO.
        if (isCancelApply) {
            params.put("isConsumerCancelApplyFromOwnCompanyCar", "NO");
            params.put("isConsumerCancelApplyFromRent", "NO");
            params.put("isConsumerCancelApplyFromService", "YES");
            params.put("isConsumerCancelApplyFromEnsureCar", "NO");
        }

        if(isComprehensiveSupport){//申请改为综合保障
            params.put("isEnsure", "NO");
            params.put("isComprehensiveSupport", "YES");
        }

        // The intended rental organization fields are added only when one was chosen.
        if(rentOrgan != null){
            params.put("intendRentOrganId", rentOrgan.getOrganId());
            params.put("intendRentOrganName", rentOrgan.getOrganName());
            params.put("intendRentOrganDeploySign", rentOrgan.getDeploySign());
        }

        params.put("version", "1");



        HttpRequestTask2 httpRequestTask2 = null;
        httpRequestTask2 = new HttpRequestTask2(activity, null);
        httpRequestTask2.setRequestType(0);

        // The server message is always shown. On success, a cancel-reapply posts
        // ModifyCancleOrderFinishEvent, an update posts ModifyOrderFinishEvent and a new
        // application posts nothing; then the dialog closes and the activity finishes. A missing
        // result or message key throws inside the try and falls back to the data-exception toast.
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> map, Map<String, String> headers) {
                try {
                    String result = map.get("result").toString();
                    String message = map.get("message").toString();
                    CommonUtils.showToast(activity, message);
                    if ("success".equals(result)) {
                        if (isCancelApply) {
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
        // New applications go to the add URL. Updates go to the cancel URL when isCancelApply;
        // otherwise to the reject URL when isComprehensiveSupport; otherwise to updateApplyUrl
        // when fromComprehensiveSupport, which holds the caller's isComeBack; otherwise to the
        // comprehensive-support update URL.
        if (isAdd) {
            httpRequestTask2.execute(ApiUrls.addComprehensiveSupportApplyUrl, params);
        } else {
            if (isCancelApply) {
                httpRequestTask2.execute(ApiUrls.doUpdateConsumerCancelApplyUrl, params);
            } else {
                if (isComprehensiveSupport) {
                    httpRequestTask2.execute(ApiUrls.updateRejectApplyUrl, params);
                } else if (fromComprehensiveSupport) {
                    httpRequestTask2.execute(ApiUrls.updateApplyUrl, params);
                } else {
                    httpRequestTask2.execute(ApiUrls.updateComprehensiveSupportApplyUrl, params);
                }
            }
        }
    }


    /**
     * Submits an application whose addresses carry coordinates: the whole route goes as
     * addressJson, together with fee as estimateFee. Arguments bind by position as in the other
     * overload; fee receives the static estimateFee read at click time, so a finished estimate
     * request replaces the caller's fee.
     */
    private static void submitOrder(final boolean isAdd, String applyId, String applySn,
                                    String scope, String ordercontent, String deptId,
                                    String applyUserId, String applyUserRealName, String applyUserTelphone,
                                    String ycrDetails,
                                    String num, String startDateTime,
                                    String endDateTime, String reason, String gettype,
                                    String useCarReason, final String carDetails,
                                    String note, String driverRentJson, String jsonAddress,
                                    final String serviceOrganId, String serviceOrganName, String serviceOrgnContactTel,
                                    boolean canBeUrgent, String fixedTimeReason,
                                    final Activity activity, final Dialog dialog, String fee, boolean isComeBack, String imgUrl, String passengerType,
                                    String launchType, boolean fromComprehensiveSupport, RentOrganListBean rentOrgan) {
        Map<String, String> params = new HashMap<>();
        if (!isAdd) {
            params.put("applyId", applyId);
            params.put("applySn", applySn);
        }

        params.put("scope", scope);
        params.put("deptId", ordercontent);
        params.put("deptName", deptId);
        params.put("applyUserId", applyUserId);
        params.put("applyUserRealName", applyUserRealName);
        params.put("applyUserPhone", applyUserTelphone);
        params.put("ycrJson", ycrDetails);
        params.put("num", num);
        params.put("startTime", startDateTime);
        if (ApplyCarConfirm2.noEndTime) {
            params.put("endTime", "");
        } else {
            params.put("endTime", endDateTime);
        }
        params.put("times", reason);
        params.put("type", gettype);
        params.put("reason", useCarReason);
        if (ApplyCarConfirm2.useBrandModel) {
            params.put("selectCarType", "BRAND_MODEL");
        } else {
            params.put("selectCarType", "CARTYPE");
        }
        params.put("carJson", "");   // 放空字符串
        params.put("carTypeJson", carDetails);
        params.put("note", note);

        params.put("driverJson", driverRentJson);

        // Takes the place of the upPlace, viaPlaceJson and downPlace keys sent by the other
        // overload.
        params.put("addressJson", jsonAddress);

        params.put("serviceOrganId", serviceOrganId);
        params.put("serviceOrganName", serviceOrganName);
        params.put("fixedAddress", "");

        // The one-way sum from requestEstimateFee if it finished before the click, otherwise the
        // fee passed to showConfirmDialog.
        params.put("estimateFee", fee);

        if (canBeUrgent) {
            params.put("orderEntry", "HURRY_ORDER");
        } else {
            params.put("orderEntry", "COMPREHENSIVE_SUPPORT");
        }
        params.put("flightTrainNumber", fixedTimeReason);

        if (isComeBack) {
            params.put("isComeBack", "YES");
        } else {
            params.put("isComeBack", "NO");
        }

        if (!TextUtils.isEmpty(imgUrl) && !TextUtils.equals("null", imgUrl)) {
            params.put("imgUrl", imgUrl);
        }

        params.put("applyUserJobNo", passengerType);
        params.put("applyUserDuty", launchType);

        if (needAssociate) {
            if (needDriver) {
                params.put("isNeedDriver", "YES");
            } else {
                params.put("isNeedDriver", "NO");
                params.put("associatePeople", associatePeople);
                params.put("associatePhone", associatePhone);
                params.put("associateAddress", associateAddress);
            }
        }
        params.put("checkUserRealName", checkUserRealName);

        if (isCancelApply) {
            params.put("isConsumerCancelApplyFromOwnCompanyCar", "NO");
            params.put("isConsumerCancelApplyFromRent", "NO");
            params.put("isConsumerCancelApplyFromService", "YES");
            params.put("isConsumerCancelApplyFromEnsureCar", "NO");
        }

        // Same optional intended rental organization fields as the other overload; the order of
        // puts into the HashMap does not matter because the keys differ.
        if(rentOrgan != null){
            params.put("intendRentOrganId", rentOrgan.getOrganId());
            params.put("intendRentOrganName", rentOrgan.getOrganName());
            params.put("intendRentOrganDeploySign", rentOrgan.getDeploySign());
        }

        if(isComprehensiveSupport){//申请改为综合保障
            params.put("isEnsure", "NO");
            params.put("isComprehensiveSupport", "YES");
        }

        params.put("version", "1");

        HttpRequestTask2 httpRequestTask2 = null;
        httpRequestTask2 = new HttpRequestTask2(activity, null);
        httpRequestTask2.setRequestType(0);

        // Same response handling as the other overload: message toast, an event for updates, then
        // dismiss and finish on success.
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> map, Map<String, String> headers) {
                try {
                    String result = map.get("result").toString();
                    String message = map.get("message").toString();
                    CommonUtils.showToast(activity, message);
                    if ("success".equals(result)) {
                        if (isCancelApply) {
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
        // Same endpoint rules as the other overload.
        if (isAdd) {
            httpRequestTask2.execute(ApiUrls.addComprehensiveSupportApplyUrl, params);
        } else {
            if (isCancelApply) {
                httpRequestTask2.execute(ApiUrls.doUpdateConsumerCancelApplyUrl, params);
            } else {
                if (isComprehensiveSupport) {
                    httpRequestTask2.execute(ApiUrls.updateRejectApplyUrl, params);
                } else if (fromComprehensiveSupport) {
                    httpRequestTask2.execute(ApiUrls.updateApplyUrl, params);
                } else {
                    httpRequestTask2.execute(ApiUrls.updateComprehensiveSupportApplyUrl, params);
                }
            }
        }
    }

    /**
     * Only driving searches are issued, so the walking, transit, mass transit, indoor and biking
     * callbacks are left empty.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

    }

    //驾车路线规划成功后按距离请求预估费用
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // A failed search leaves the fee row and estimateFee unchanged; only NO_ERROR goes on to
        // request an estimate.
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            List<DrivingRouteLine> lines = result.getRouteLines();
            if (lines.size() >= 1) {
                // The first route line's distance in metres is divided by 1000 and formatted to
                // two decimals, e.g. 12340 gives "12.34", which becomes estimateMile.
                DrivingRouteLine drivingRouteLine = lines.get(0);
                int distance = drivingRouteLine.getDistance();

                DecimalFormat fnum = new DecimalFormat("0.00");
                String distancee = fnum.format((float) distance / 1000);

                Log.d("mzkml", "distancee" + distancee);

                // The instance fields set in showConfirmDialog feed the request; this.startTime
                // holds the service organ id.
                requestEstimateFee(activity, this.startTime, applyStartTime, extraInfo, distancee, selectedCarTypes, estimateTextView, selectedBrandModels);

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
     * Closes only the count-confirmation dialog, if one exists, and clears the reference so a
     * second call does nothing; the main dialog is not touched.
     */
    public void dismissDialog() {
        if (cancelDialog != null) {
            cancelDialog.dismiss();
            cancelDialog = null;
        }
    }


}
