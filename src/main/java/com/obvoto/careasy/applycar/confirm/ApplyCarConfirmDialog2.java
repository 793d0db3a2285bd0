/*
 * Shows a modal summary of a car-use application built from many caller-supplied values, and sends
 * the application to the server when the user confirms it. The static show method first checks
 * that every stopover field has text. It then inflates the layout and fills each row from the
 * display values. It uses the boolean flags to hide or show sections and builds the JSON strings
 * for the request before any click happens. Its submit handler checks the start time, builds a
 * string map from the raw values and posts it with HttpRequestTask2. The dialog lives in one
 * static field that the cancel handler, the result callback and dismiss all read when they run, so
 * they always act on the dialog that show created most recently.
 */
package com.obvoto.careasy.applycar.confirm;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.applycar.R;
import com.obvoto.careasy.baselib.base.baseadapter.bean.CarTypeBaseDTO;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UserBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.ImagePreviewAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.applycar.CarJsonBuilder;
import com.obvoto.careasy.baselib.view.NoScrollGridView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless helper apart from the shared dialog reference; it is never instantiated, and all work
 * happens in the two static methods.
 */
public class ApplyCarConfirmDialog2 {

    /**
     * Set by each call to show and cleared only by dismiss; the click handlers read it at click
     * time rather than capturing it.
     */
    private static Dialog confirmDialog;

    /**
     * Each value comes in two forms where display and submission differ: the "_orig" variants
     * (times, scope, car type) are only shown, while the plain variants are only sent. The flags
     * choose what is shown and sent: isCarType picks car types over specific cars, iscars says
     * whether specific cars were chosen, isUseNumShow controls the driver section and isEmergent
     * controls the need-driver question. If any stopover is blank, the method shows a toast and
     * returns before a dialog is created or the static field is touched.
     */
    public static void show(final Activity activity,
                            String departmentId,
                            String deptName,
                            String applyUserId,
                            String applyUserName,
                            String applyUserPhoneNum,
                            List<UseCarPersonBean> personBeanList,
                            String applyUseCarPerson,
                            String startTime_orig,
                            String startTime,
                            String endTime_orig,
                            String endTime,
                            String startPlacePoint,
                            List<StopoverBean> stopoverPlaceList,
                            String endPlacePoint,
                            String rideScope_orig,
                            String rideScope,
                            String rideDuration,
                            String selectedCarType_orig,
                            String selectedCarType,
                            String rideReason,
                            String rideRemark,
                            List<ApplyCarBaseBean> carbeanBeans,
                            List<UserBaseBean> userbeans,
                            boolean isComeBack,
                            String use_car_qianpi,
                            String use_car_applyuser_jobnum,
                            String use_car_applyuser_duty,
                            boolean isNeedDriverBoolean,
                            boolean isEmergent,
                            List<String> picList,
                            boolean iscars,
                            boolean isUseNumShow,
                            boolean isCarType,
                            List<CarTypeBean> carTypeBeanList,
                            String useCarFromOrganId,
                            String useCarFromOrganName
    )
    {

        // 确认信息前经停地是否都已填写完毕
        for (StopoverBean stopoverBean : stopoverPlaceList) {
            // Reads the live EditText of each stopover and trims it, so a field holding only
            // spaces also blocks the dialog.
            if (TextUtils.isEmpty(stopoverBean.getStopoverEditText().getText().toString().trim())) {
                CommonUtils.showToast(activity, R.string.stopover_completed);
                return;
            }
        }

        View view = View.inflate(activity, R.layout.applycar_car_easy_apply_car_reconfig_sure_dialog, null);
        // Replaces any earlier reference in the static field; an earlier dialog that is still open
        // is no longer reachable through dismiss.
        confirmDialog = CommonUtils.createDialog(activity, view, 1);
        TextView title_text = (TextView) view.findViewById(R.id.title);
        title_text.setText(activity.getString(R.string.please_check_order_detail));
        //部门，联系电话，用车人，乘车人数，用车时间
        TextView departMent = (TextView) view.findViewById(R.id.request_car_dept_dialog);
        TextView concatPhone = (TextView) view.findViewById(R.id.request_car_phone_dialog);

        TextView useCarPeople = (TextView) view.findViewById(R.id.use_car_person_dialog);
        TextView peopleNum = (TextView) view.findViewById(R.id.use_person_num_dialog);
        TextView startForUseTime = (TextView) view.findViewById(R.id.start_time_dialog);
        TextView endForUseTime = (TextView) view.findViewById(R.id.end_time_dialog);
        //上车地点，途经地，下车地点，用车区域，用车时长
        TextView startPlace = (TextView) view.findViewById(R.id.start_place_dialog);
        TextView stopoverPlace = (TextView) view.findViewById(R.id.stopover_place_dialog);
        LinearLayout stopoverLinearLayout = (LinearLayout) view.findViewById(R.id.stopoverLinearLayout);
        TextView endPlace = (TextView) view.findViewById(R.id.end_place_dialog);
        TextView rideSimpleScope = (TextView) view.findViewById(R.id.use_scope_dialog);
        TextView rideSimpleDuration = (TextView) view.findViewById(R.id.use_duration_dialog);
        //用车类型，选择的车，选择的司机
        TextView carType = (TextView) view.findViewById(R.id.use_car_type_dialog);
        TextView isNeedDriver = (TextView) view.findViewById(R.id.tv_peibeidriver);
        TextView isNeedTag = (TextView) view.findViewById(R.id.tv_wf);
        TextView tvQianpi = (TextView) view.findViewById(R.id.tv_qianpi);


        TextView useCarReason = (TextView) view.findViewById(R.id.use_car_reason_dialog);
        TextView useCarRemark = (TextView) view.findViewById(R.id.use_car_beizhu_dialog);
        TextView selectedCar = (TextView) view.findViewById(R.id.use_selected_car_dialog);
        TextView selectedDirver = (TextView) view.findViewById(R.id.use_car_selected_driver_dialog);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_user);
        //提交
        final Button showNextInfoPage = (Button) view.findViewById(R.id.submit_dialog);
        //重新填写
        Button cancelReedit = (Button) view.findViewById(R.id.cancel_button);

        LinearLayout chooseDriverLinear = (LinearLayout) view.findViewById(R.id.chooseDriver);
        LinearLayout driverContent = (LinearLayout) view.findViewById(R.id.ll_driver_content);
        View divide = view.findViewById(R.id.divide);


        LinearLayout wfLinearLayout = (LinearLayout) view.findViewById(R.id.ll_wf);
        View wf_divide = view.findViewById(R.id.divide_wf);
        LinearLayout pic_linearLayout = (LinearLayout) view.findViewById(R.id.ll_pic);
        LinearLayout qianpi_linearLayout = (LinearLayout) view.findViewById(R.id.ll_qianpi);
        LinearLayout needDriverLinear = (LinearLayout) view.findViewById(R.id.ll_peibeidriver);
        View needDriverDiv = view.findViewById(R.id.divide_peibeidriver);
        NoScrollGridView picgv = (NoScrollGridView) view.findViewById(R.id.picgridView);
        LinearLayout  linearLayout_cartype = (LinearLayout) view.findViewById(R.id.selectcartype);
        View linearLayout_divide_choose_car = view.findViewById(R.id.divide_choose_car);
        LinearLayout  linearLayout_car_content = (LinearLayout) view.findViewById(R.id.ll_car_content);

        final LinearLayout llApplyUserNumTipLl = (LinearLayout) view.findViewById(R.id.ll_user_num_tip);
        TextView tvApplyUserNumTip = (TextView) view.findViewById(R.id.tv_user_num_tip);

        // These are starting states; the picture row is set again below depending on picList, and
        // the sign-off row stays hidden even though its text is filled in later.
        wfLinearLayout.setVisibility(View.VISIBLE);
        pic_linearLayout.setVisibility(View.VISIBLE);
        wf_divide.setVisibility(View.VISIBLE);
        qianpi_linearLayout.setVisibility(View.GONE);

        //true 往返； false 单程
        if (isComeBack) {
            isNeedTag.setText(activity.getString(R.string.wangfang));
            isNeedTag.setTextColor(activity.getResources().getColor(R.color.c5));
        } else {
            isNeedTag.setText(activity.getString(R.string.dancheng));
            isNeedTag.setTextColor(activity.getResources().getColor(R.color.c9));
        }

        if (isNeedDriverBoolean) {
            isNeedDriver.setText(activity.getString(R.string.shi));
            isNeedDriver.setTextColor(activity.getResources().getColor(R.color.c5));
        } else {
            isNeedDriver.setText(activity.getString(R.string.fou));
            isNeedDriver.setTextColor(activity.getResources().getColor(R.color.c9));
        }
        // The need-driver row appears only for emergent requests, matching the request, which
        // carries isNeedDriver only in that case.
        if (isEmergent){
            needDriverLinear.setVisibility(View.VISIBLE);
            needDriverDiv.setVisibility(View.VISIBLE);
        }else{
            needDriverLinear.setVisibility(View.GONE);
            needDriverDiv.setVisibility(View.GONE);
        }
        //设置图片显示
        List<ImageDetailBean> urlList = new ArrayList<>();
        // A null or empty picture list hides the row and leaves urlList empty, so the grid gets no
        // adapter at all.
        if(picList == null||picList.size() == 0){
            pic_linearLayout.setVisibility(View.GONE);
        }else{
            pic_linearLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < picList.size(); i++) {
                ImageDetailBean detailBean = new ImageDetailBean();
                detailBean.setImgUrl(picList.get(i));
                urlList.add(detailBean);
            }
        }
        if (urlList.size() != 0){
            picgv.setAdapter(new ImagePreviewAdapter(activity, urlList, false));
        }
        // Computed once from the same picList; the submit handler sends it only when it is neither
        // empty nor the literal text "null".
        String picUrl = CommonUtils.joinPaths(picList);
        //设置图片显示结束



        //设置签批人显示
        tvQianpi.setText(use_car_qianpi);

        // The department row is filled with the applicant name; deptName appears only in the
        // submitted parameters.
        departMent.setText(applyUserName);
        concatPhone.setText(applyUserPhoneNum);

        //处理用车人名
        StringBuilder userStringBuilder = new StringBuilder();
        // Joins names with a full-width comma and no trailing separator; for example, names A and
        // B become "A，B".
        for (int i =0; i < personBeanList.size( ); i++){
            userStringBuilder.append(personBeanList.get(i).getUserRealName());
            if (i != personBeanList.size() - 1){
                userStringBuilder.append("，");
            }
        }
        // The "null" check covers a single person whose real name is null, because
        // StringBuilder.append of a null String writes the four letters "null"; either case hides
        // the whole user row.
        if (TextUtils.isEmpty(userStringBuilder.toString()) || TextUtils.equals("null", userStringBuilder.toString())){
            useCarPeople.setText("");
            layout.setVisibility(View.GONE);
        }else {
            useCarPeople.setText(userStringBuilder.toString());
            layout.setVisibility(View.VISIBLE);
        }


        // The rider count is shown as given; it is parsed separately further down for the seat
        // check.
        peopleNum.setText(applyUseCarPerson);
        //用车时间，显示用的时间格式
        startForUseTime.setText(startTime_orig);
        endForUseTime.setText(endTime_orig);
        //起点
        startPlace.setText(startPlacePoint);
        //经停地，可能为空
        StringBuilder stopoverPlaceStringBuilder = new StringBuilder();
        // Built the same way as the names; an empty stopover list gives an empty string, which
        // hides the stopover row.
        for (int j = 0; j < stopoverPlaceList.size( ); j++){
            stopoverPlaceStringBuilder.append(stopoverPlaceList.get(j).getStopoverEditText().getText().toString().trim());
            if (j != stopoverPlaceList.size() - 1){
                stopoverPlaceStringBuilder.append("，");
            }
        }
        String stopoverPlaceString = stopoverPlaceStringBuilder.toString();
        if (TextUtils.isEmpty(stopoverPlaceString)){
            stopoverLinearLayout.setVisibility(View.GONE);
        }else{
            stopoverLinearLayout.setVisibility(View.VISIBLE);
            stopoverPlace.setText(stopoverPlaceString);
        }

        //终点、区域
        endPlace.setText(endPlacePoint);
        // The display form of the scope is shown here, while the plain rideScope is what the
        // request sends as "scope".
        rideSimpleScope.setText(rideScope_orig);
        rideSimpleDuration.setText(rideDuration);
        //用车类型
        carType.setText(selectedCarType_orig);
        //用车原因 用车备注
        useCarReason.setText(rideReason);
        useCarRemark.setText(rideRemark);
        List<CarTypeBean> dealCarType = new ArrayList<>();

        // Removes duplicate car types by id and keeps the first occurrence in list order; for ids
        // [a, b, a] the result is [a, b]. The deduplicated list is only used for the displayed
        // names, while the seat total and the JSON both use the full carTypeBeanList.
        if (isCarType){
            for (int i = 0; i < carTypeBeanList.size(); i++){
                CarTypeBean bean = carTypeBeanList.get(i);
                if (i == 0){
                    dealCarType.add(bean);
                }else{
                    boolean isSame = false;
                    for (int j = 0; j < dealCarType.size(); j++){
                        if (TextUtils.equals(bean.getCarTypeId(), dealCarType.get(j).getCarTypeId())){
                            isSame = true;
                            break;
                        }
                    }

                    if (!isSame){
                        dealCarType.add(bean);
                    }
                }
            }
        }


        //处理车牌号/车型名
        StringBuilder carNumsStringBuilder = new StringBuilder();
        // In car-type mode the row lists type names; otherwise it lists the plate numbers of the
        // chosen cars.
        if (isCarType){
            for (int m = 0; m < dealCarType.size(); m++){
                carNumsStringBuilder.append(dealCarType.get(m).getCarType());
                if (m != dealCarType.size() - 1){
                    carNumsStringBuilder.append("，");
                }
            }
        }else{
            for (int i = 0; i < carbeanBeans.size(); i++) {
                carNumsStringBuilder.append(carbeanBeans.get(i).getCarNo());
                if (i != carbeanBeans.size() - 1) {
                    carNumsStringBuilder.append("，");
                }
            }
        }
        selectedCar.setText(carNumsStringBuilder.toString());



        //处理司机名
        StringBuilder carDriversStringBuilder = new StringBuilder();
        for (int k =0; k < userbeans.size(); k++){
            carDriversStringBuilder.append(userbeans.get(k).getRealName());
            if (k != userbeans.size() - 1){
                carDriversStringBuilder.append("，");
            }
        }
        selectedDirver.setText(carDriversStringBuilder.toString());

        // A null or non-numeric rider count leaves the value at 0, and 0 turns the capacity
        // warning off.
        int useCarNumInt = 0;
        try {
            useCarNumInt = Integer.parseInt(applyUseCarPerson);
        } catch (NumberFormatException e) {
        }

        // 乘车人数超过所选车辆座位总数时显示提示；座位数无效时不统计
        boolean isNeedShowApplyUserNumTip = false;
        // In car-type mode each type adds seatNum times its selected count; for example, 5 seats ×
        // 2 plus 7 seats × 1 gives 17, so 18 riders shows the tip. A missing or non-numeric seat
        // count on any type resets the total to 0 and stops, which suppresses the tip instead of
        // comparing against a partial sum.
        int totalSeatNum = 0;
        if (isCarType){
            if (carTypeBeanList.size() != 0){
                for (int i = 0; i < carTypeBeanList.size(); i++){
                    String modelSeatNum = carTypeBeanList.get(i).getSeatNum();
                    int typeNum = carTypeBeanList.get(i).getSelectedCount();
                    if (JsonUtils.isNullOrEmpty(modelSeatNum)){
                        totalSeatNum = 0;
                        break;
                    }

                    try {
                        int seatNumInt = Integer.parseInt(modelSeatNum);
                        totalSeatNum = totalSeatNum + seatNumInt * typeNum;
                    } catch (NumberFormatException e) {
                        totalSeatNum = 0;
                        break;
                    }
                }
            }

            if (useCarNumInt != 0 && totalSeatNum != 0 && useCarNumInt > totalSeatNum){
                isNeedShowApplyUserNumTip = true;
            }
        }else{
            // With no specific cars chosen there is nothing to compare, so the tip stays hidden.
            if (!iscars){
                totalSeatNum = 0;
            }else{
                // Each car adds its own seat count once; a car without a type DTO keeps the empty
                // string and zeroes the total. For example, two 5-seat cars give 10, so 12 riders
                // shows the tip.
                if (carbeanBeans.size() != 0){
                    for (int i = 0; i < carbeanBeans.size(); i++){
                        CarTypeBaseDTO carTypeBaseDTO = carbeanBeans.get(i).getCarTypeBaseDTO();
                        String modelSeatNum = "";
                        if (carTypeBaseDTO != null){
                            modelSeatNum = carTypeBaseDTO.getSeatNum();
                        }
                        if (JsonUtils.isNullOrEmpty(modelSeatNum)){
                            totalSeatNum = 0;
                            break;
                        }

                        try {
                            int seatNumInt = Integer.parseInt(modelSeatNum);
                            totalSeatNum = totalSeatNum + seatNumInt;
                        } catch (NumberFormatException e) {
                            totalSeatNum = 0;
                            break;
                        }
                    }
                }

                if (useCarNumInt != 0 && totalSeatNum != 0 && useCarNumInt > totalSeatNum){
                    isNeedShowApplyUserNumTip = true;
                }
            }
        }

        if (isNeedShowApplyUserNumTip){
            llApplyUserNumTipLl.setVisibility(View.VISIBLE);
            // Both numbers are passed as strings into the format resource's two placeholders.
            tvApplyUserNumTip.setText(activity.getString(R.string.apply_user_num_tip, useCarNumInt + "", totalSeatNum + ""));
        }else{
            llApplyUserNumTipLl.setVisibility(View.GONE);
        }

        // These JSON strings are built once, when show runs, so a submit click sends the lists as
        // they were then, even if a stopover field is edited after the dialog opens.
        final String personList = CarJsonBuilder.usePersonDetailsJson(personBeanList);
        final String carList = CarJsonBuilder.applyCarListJson(carbeanBeans);
        final String carTypeList = CarJsonBuilder.selectedCarTypesJson(carTypeBeanList);
        final String driverList =CarJsonBuilder.driverUsersJson(userbeans);
        final String viaPlaceJson = CarJsonBuilder.stopoverAddressesJson(stopoverPlaceList);


        // The car section shows for car-type mode or when specific cars were picked; this matches
        // the request, which sends "[]" for carJson in the no-car case.
        if (isCarType){
            linearLayout_cartype.setVisibility(View.VISIBLE);
            linearLayout_divide_choose_car.setVisibility(View.VISIBLE);
            linearLayout_car_content.setVisibility(View.VISIBLE);
        }else{
            if (iscars){
                linearLayout_cartype.setVisibility(View.VISIBLE);
                linearLayout_divide_choose_car.setVisibility(View.VISIBLE);
                linearLayout_car_content.setVisibility(View.VISIBLE);
            }else{
                linearLayout_cartype.setVisibility(View.GONE);
                linearLayout_divide_choose_car.setVisibility(View.GONE);
                linearLayout_car_content.setVisibility(View.GONE);
            }
        }

        // isUseNumShow controls both the driver rows here and whether driverJson carries the
        // chosen drivers or "[]".
        if (isUseNumShow){
            chooseDriverLinear.setVisibility(View.VISIBLE);
            driverContent.setVisibility(View.VISIBLE);
            divide.setVisibility(View.VISIBLE);
        }else{
            chooseDriverLinear.setVisibility(View.GONE);
            driverContent.setVisibility(View.GONE);
            divide.setVisibility(View.GONE);
        }

        showNextInfoPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw startTime must match this pattern; if it is empty or fails to parse,
                // date stays null and is still passed to the validity check below.
                SimpleDateFormat dateFormat =new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date = null;
                try {
                    if (!TextUtils.isEmpty(startTime)){
                        date = dateFormat.parse(startTime);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Returns before any parameters are built, so a rejected time sends nothing and
                // the dialog stays open.
                if (!DateUtils.isTimeValid(date, 0, activity)){
                    return;
                }

                // Values are put as received, and HashMap accepts nulls, so any missing argument
                // reaches the request task as a null value.
                Map<String, String> params = new HashMap<>();
                params.put("scope", rideScope);
                //用车部门
                params.put("deptId", departmentId);
                params.put("deptName", deptName);
                //申请人
                params.put("applyUserId", applyUserId);
                params.put("applyUserRealName", applyUserName);
                params.put("applyUserPhone", applyUserPhoneNum);
                //用车人
                params.put("ycrJson", personList);
                //用车人数
                params.put("num", applyUseCarPerson);
                //用车时间
                params.put("startTime", startTime);
                params.put("endTime", endTime);
                params.put("times", rideDuration);

                params.put("type", selectedCarType);
                params.put("reason", rideReason);

                // The mode string tells the server which JSON to read: "CARTYPE" with carTypeJson,
                // or "CARNO" with carJson, where carJson is the empty array "[]" when no cars were
                // picked.
                if (isCarType){
                    params.put("selectCarType", "CARTYPE");
                    params.put("carTypeJson", carTypeList);
                }else{
                    params.put("selectCarType", "CARNO");
                    if (iscars){
                        params.put("carJson", carList);
                    }else{
                        params.put("carJson", "[]");
                    }
                }

                params.put("note", rideRemark);

                if (isUseNumShow){
                    params.put("driverJson", driverList);
                }else{
                    params.put("driverJson", "[]");
                }

                //地点
                params.put("upPlace", startPlacePoint);
                params.put("viaPlaceJson", viaPlaceJson);
                params.put("downPlace", endPlacePoint);
                //图片
                if(!TextUtils.isEmpty(picUrl) && !TextUtils.equals("null", picUrl)){
                    params.put("imgUrl", picUrl);
                }
                //申请人工号、申请人职务
                params.put("applyUserJobNo", use_car_applyuser_jobnum);
                params.put("applyUserDuty", use_car_applyuser_duty);
                //是否配备司机
                if (isEmergent){
                    if(isNeedDriverBoolean){
                        params.put("isNeedDriver", "YES");
                    }else{
                        params.put("isNeedDriver", "NO");
                    }
                }
                //是否往返
                if (isComeBack){
                    params.put("isComeBack", "YES");
                }else{
                    params.put("isComeBack", "NO");
                }
                //拓展参数
                params.put("fromOrganName", useCarFromOrganName);
                params.put("fromOrganId", useCarFromOrganId);



                // A new task and callback are created on every click, even when the double-click
                // guard below skips the send.
                HttpRequestTask2 requestTask = new HttpRequestTask2(activity, null);
                requestTask.setMode(0);
                requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResult(Map<String, Object> resultMap, Map<String, String> params) {
                        String loginResult = "";
                        try {
                            loginResult = resultMap.get("result").toString();
                            String message = resultMap.get("message").toString();
                            CommonUtils.showMessage(activity, message);

                            // Only an exact "success" closes the dialog and finishes the host
                            // activity; any other result shows the server message and leaves the
                            // dialog open, so the user can submit again.
                            if ("success".equals(loginResult)) {
                                confirmDialog.dismiss();
                                activity.finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonUtils.showMessage(activity, activity.getString(R.string.data_exception));
                        }
                    }
                });
                // The guard covers only the send; validation and map building above still run on a
                // rapid second tap.
                if (!CommonUtils.isFastDoubleClick()){
                    requestTask.execute(ApiUrls.helpCustomerApplyUrl, params);
                }

            }
        });

        cancelReedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without clearing the static field, and keeps none of the
                // entered values, so the user goes back to the form to edit it.
                confirmDialog.dismiss();
            }
        });
    }

    /**
     * Dismisses and drops the dialog held from the last show call. When nothing is held it does
     * nothing, and a second call after the first is a no-op.
     */
    public static void dismiss() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }
}
