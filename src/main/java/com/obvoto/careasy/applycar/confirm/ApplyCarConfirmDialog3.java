/*
 * Shows a confirmation dialog that sums up a car-use application entered on a form, then sends it
 * to the server when the user confirms. The single static method first stops if any stopover field
 * is blank. It then fills the dialog's text views from its many arguments, shows or hides sections
 * by boolean flags, and works out whether the passenger count is more than the seats of the chosen
 * cars or car types. JSON strings for passengers, cars, car types, drivers and stopovers are built
 * once, before the dialog waits for input. The submit handler builds a parameter map from them and
 * posts it to one of several endpoints, chosen by the first-apply, cancel, reject, dispatch and
 * web-mode flags. The last dialog shown is kept in a static field that both click handlers and
 * dismissDialog share.
 */
package com.obvoto.careasy.applycar.confirm;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.applycar.activity.ServiceCenterFailTipActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.base.baseadapter.bean.CarTypeBaseDTO;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UserBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.ImagePreviewAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ModifyCancleOrderFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ModifyOrderFinishEvent;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.applycar.CarJsonBuilder;
import com.obvoto.careasy.baselib.view.NoScrollGridView;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static members, so one dialog reference is tracked for the whole process, and a
 * second call replaces the reference left by the first.
 */
public class ApplyCarConfirmDialog3 {
    /**
     * Reassigned by every showConfirmDialog call that gets past the stopover check, and cleared
     * only by dismissDialog. The submit and cancel handlers read it when clicked, not when
     * created, so they act on whichever dialog was shown last.
     */
    private static Dialog dialog;

    /**
     * The arguments mix values already formatted for display with raw values for the server.
     * startTime and endTime are only shown, while startTimeBegin and endTimeValue are sent.
     * longOrTemporary is shown, while chosenLongOrTemporaryId is sent. driverBeanList is the one
     * list not declared final, and it is read only before the click handlers are created.
     */
    @SuppressWarnings("unchecked")
    public static void showConfirmDialog(final boolean isFirstApply, final String applyId, final String applySn, final Activity activity, final String deptId
            , final String deptName, final String applyUserId, final String applyUserRealName, final String applyUserPhone
            , final List<UseCarPersonBean> usePersonList
            , final String userNum
            , final String startTime
            , final String startTimeBegin
            , final String endTime
            , final String endTimeValue
            , final String address_start
            , final List<StopoverBean> stopoverViewList
            , final String address_end
            , final String longOrTemporary
            , final String chosenLongOrTemporaryId
            , final String times
            , final String carTypeName
            , final String cheliangleixing
            , final String usereson
            , final String beizhu
            , final List<ApplyCarBaseBean> orderInfoBeanList
            , List<UserBaseBean> driverBeanList
            , final boolean isComeBack, final String auditorName, final String signprjName, final String signprjId, final String signprjTypeCode, final boolean isDriverNeeded, final boolean isShowNeedDriver
            , final List<String> imgUrl, final boolean isDirk, final boolean isEmpower, final boolean isCarType
            , final List<CarTypeBean> carTypeList, final boolean isAPPMODel, final String orderId, final boolean isConsumerCancelApplyFromOwnCompanyCar
            , final boolean isShowEnsure, final boolean isEnsureInside, final boolean cartypeNotshowEndTime
            , final boolean isShowSubsidy, final boolean isSubsidyEnsure
            , final boolean isReject) {

        // Every stopover row must have non-blank text. A single empty row shows a toast and
        // returns before anything is inflated, so the static dialog keeps its previous value. All
        // the lists are iterated without null checks, so callers pass non-null lists.
        for (StopoverBean bean : stopoverViewList) {
            if (TextUtils.isEmpty(bean.getStopoverEditText().getText().toString().trim())) {
                CommonUtils.showToast(activity, R.string.stopover_completed);
                return;
            }
        }

        // Inflates the layout with no parent. CommonUtils.createDialog wraps it with 1f as its
        // third argument, and the result becomes the shared dialog that both buttons later
        // dismiss.
        View view = View.inflate(activity, R.layout.applycar_car_easy_apply_car_reconfig_sure_dialog, null);
        dialog = CommonUtils.createDialog(activity, view, 1f);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(activity.getString(R.string.please_check_order_detail));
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
        final TextView use_selected_car_dialog = (TextView) view.findViewById(R.id.use_selected_car_dialog);
        final TextView use_car_selected_driver_dialog = (TextView) view.findViewById(R.id.use_car_selected_driver_dialog);
        LinearLayout ll_user = (LinearLayout) view.findViewById(R.id.ll_user);
        final Button submit_dialog = (Button) view.findViewById(R.id.submit_dialog);
        Button cancel_button = (Button) view.findViewById(R.id.cancel_button);
        LinearLayout ll_driver = (LinearLayout) view.findViewById(R.id.chooseDriver);
        LinearLayout ll_driver_content = (LinearLayout) view.findViewById(R.id.ll_driver_content);
        View divide = view.findViewById(R.id.divide);
        LinearLayout ll_wf = (LinearLayout) view.findViewById(R.id.ll_wf);
        TextView tv_wf = (TextView) view.findViewById(R.id.tv_wf);
        View divide_wf = view.findViewById(R.id.divide_wf);
        LinearLayout ll_pic = (LinearLayout) view.findViewById(R.id.ll_pic);
        LinearLayout ll_qianpi = (LinearLayout) view.findViewById(R.id.ll_qianpi);
        TextView tv_qianpi = (TextView) view.findViewById(R.id.tv_qianpi);
        LinearLayout ll_peibeidriver = (LinearLayout) view.findViewById(R.id.ll_peibeidriver);
        TextView tv_peibeidriver = (TextView) view.findViewById(R.id.tv_peibeidriver);
        View divide_peibeidriver = view.findViewById(R.id.divide_peibeidriver);
        NoScrollGridView gridView = (NoScrollGridView) view.findViewById(R.id.picgridView);
        LinearLayout selectcartype = (LinearLayout) view.findViewById(R.id.selectcartype);
        View divide_choose_car = view.findViewById(R.id.divide_choose_car);
        LinearLayout ll_car_content = (LinearLayout) view.findViewById(R.id.ll_car_content);
        LinearLayout ll_apply_use_time = (LinearLayout) view.findViewById(R.id.ll_apply_use_time);
        LinearLayout ll_protection = (LinearLayout) view.findViewById(R.id.ll_protection);
        TextView tv_ensure_scope = (TextView) view.findViewById(R.id.tv_ensure_scope);
        // 人数超出提示（用车人数 / 车辆座位数）
        LinearLayout ll_user_num_tip = (LinearLayout) view.findViewById(R.id.ll_user_num_tip);
        TextView tv_user_num_tip = (TextView) view.findViewById(R.id.tv_user_num_tip);
        LinearLayout ll_subsidy = (LinearLayout) view.findViewById(R.id.ll_subsidy);
        TextView tv_subsidy = (TextView) view.findViewById(R.id.tv_subsidy);
        // The subsidy row appears only when isShowSubsidy is true, and its yes/no text follows
        // isSubsidyEnsure. The submit handler sends subsidyEnsureScope under the same condition,
        // so the row and the parameter stay in step.
        if (isShowSubsidy) {
            ll_subsidy.setVisibility(View.VISIBLE);
            if (isSubsidyEnsure){
                tv_subsidy.setText(activity.getString(R.string.shi));
            } else {
                tv_subsidy.setText(activity.getString(R.string.fou));
            }
        } else {
            ll_subsidy.setVisibility(View.GONE);
        }
        // The scope text is always set but is visible only when isShowEnsure is true. This matches
        // ensureScope, which is sent only when isShowEnsure holds outside web mode.
        if (isEnsureInside) {
            tv_ensure_scope.setText(activity.getString(R.string.scope_protection_nei));
        } else {
            tv_ensure_scope.setText(activity.getString(R.string.scope_protection_wai));
        }
        if (isShowEnsure) {
            ll_protection.setVisibility(View.VISIBLE);
        } else {
            ll_protection.setVisibility(View.GONE);
        }
        // In APP model mode the applied use-time row is hidden. This flag changes only the
        // display; nothing in the submitted parameters depends on it.
        if (isAPPMODel) {
            ll_apply_use_time.setVisibility(View.GONE);
        } else {
            ll_apply_use_time.setVisibility(View.VISIBLE);
        }
        // The round-trip row and picture row are forced visible here, and the sign-off row is
        // always hidden, though tv_qianpi is still given signprjName. ll_pic is set again just
        // below from imgUrl.
        ll_wf.setVisibility(View.VISIBLE);
        ll_pic.setVisibility(View.VISIBLE);
        divide_wf.setVisibility(View.VISIBLE);
        ll_qianpi.setVisibility(View.GONE);
        // Round trip uses colour c5 and single trip uses c9. The driver-needed row below uses the
        // same pair for yes and no.
        if (isComeBack) {
            //往返
            tv_wf.setText(activity.getString(R.string.wangfang));
            tv_wf.setTextColor(activity.getResources().getColor(R.color.c5));
        } else {
            tv_wf.setText(activity.getString(R.string.dancheng));
            tv_wf.setTextColor(activity.getResources().getColor(R.color.c9));
        }
        if (isDriverNeeded) {
            tv_peibeidriver.setText(activity.getString(R.string.shi));
            tv_peibeidriver.setTextColor(activity.getResources().getColor(R.color.c5));
        } else {
            tv_peibeidriver.setText(activity.getString(R.string.fou));
            tv_peibeidriver.setTextColor(activity.getResources().getColor(R.color.c9));
        }
        // The driver-needed row and its divider are toggled together. isNeedDriver is sent only
        // when this row is shown.
        if (isShowNeedDriver) {
            ll_peibeidriver.setVisibility(View.VISIBLE);
            divide_peibeidriver.setVisibility(View.VISIBLE);
        } else {
            ll_peibeidriver.setVisibility(View.GONE);
            divide_peibeidriver.setVisibility(View.GONE);
        }
        // Each URL becomes one ImageDetailBean in the same order. A null or empty imgUrl hides the
        // picture row and leaves the grid without an adapter.
        List<ImageDetailBean> imageDetailBeen = new ArrayList<>();
        if (imgUrl == null || imgUrl.size() == 0) {
            ll_pic.setVisibility(View.GONE);
        } else {
            ll_pic.setVisibility(View.VISIBLE);
            for (int i = 0; i < imgUrl.size(); i++) {
                ImageDetailBean bean = new ImageDetailBean();
                bean.setImgUrl(imgUrl.get(i));
                imageDetailBeen.add(bean);
            }
        }
        if (imageDetailBeen.size() != 0) {
            gridView.setAdapter(new ImagePreviewAdapter(activity, imageDetailBeen, false));
        }
        // Joined once here so the click handler can reuse it. It is sent as imgUrl only when it is
        // non-empty and is not the text "null".
        final String imgsUrl = CommonUtils.joinPaths(imgUrl);
        tv_qianpi.setText(signprjName);

        // The department field shows the applicant's real name. deptName is never displayed, only
        // sent.
        request_car_dept_dialog.setText(applyUserRealName);
        request_car_phone_dialog.setText(applyUserPhone);
        // Joins passenger names with full-width commas and none after the last one, so two people
        // give "A，B".
        StringBuilder userName = new StringBuilder("");
        for (int i = 0; i < usePersonList.size(); i++) {
            userName.append(usePersonList.get(i).getUserRealName());
            if (i != usePersonList.size() - 1) {
                userName.append("，");
            }
        }
        // StringBuilder appends a null name as the text "null", so a single passenger with no real
        // name reads "null". That case, like an empty list, hides the passenger row.
        if (TextUtils.isEmpty(userName.toString()) || TextUtils.equals("null", userName.toString())) {
            use_car_person_dialog.setText("");
            ll_user.setVisibility(View.GONE);
        } else {
            use_car_person_dialog.setText(userName.toString());
            ll_user.setVisibility(View.VISIBLE);
        }
        use_person_num_dialog.setText(userNum);
        start_time_dialog.setText(startTime);
        // When cartypeNotshowEndTime is true, the end-time row is hidden and the submit handler
        // sends an empty endTime. Otherwise the row keeps the visibility set in the layout.
        if (cartypeNotshowEndTime) {
            end_time_dialog.setText("");
            ll_end_time.setVisibility(View.GONE);
        } else {
            end_time_dialog.setText(endTime);
        }
        start_place_dialog.setText(address_start);
        // Rebuilds the stopover text from the edit fields, which were already checked as
        // non-blank. With no stopovers the string is empty and the row is hidden.
        StringBuilder cfdd = new StringBuilder();
        for (int i = 0; i < stopoverViewList.size(); i++) {
            cfdd.append(stopoverViewList.get(i).getStopoverEditText().getText().toString().trim());
            if (i != stopoverViewList.size() - 1) {
                cfdd.append("，");
            }
        }
        String cfddMin = cfdd.toString();
        if (TextUtils.isEmpty(cfddMin)) {
            stopoverLinearLayout.setVisibility(View.GONE);
        } else {
            stopoverLinearLayout.setVisibility(View.VISIBLE);
            stopover_place_dialog.setText(cfddMin);
        }
        end_place_dialog.setText(address_end);
        use_scope_dialog.setText(longOrTemporary);
        use_duration_dialog.setText(times);
        use_car_type_dialog.setText(carTypeName);
        use_car_reason_dialog.setText(usereson);
        use_car_beizhu_dialog.setText(beizhu);

        // In car-type mode each type is listed once. The first entry is always kept, and a later
        // one is added only if its car type id is not already collected, so ids A, B, A display as
        // the names of A and B.
        if (isCarType) {//按车型下单，展示车型
            List<CarTypeBean> doubleCheck = new ArrayList<>();
            for (int j = 0; j < carTypeList.size(); j++) {
                CarTypeBean bean = carTypeList.get(j);
                if (j != 0) {
                    boolean isInvolve = false;
                    for (int i = 0; i < doubleCheck.size(); i++) {
                        if (TextUtils.equals(bean.getCarTypeId(), doubleCheck.get(i).getCarTypeId())) {
                            isInvolve = true;
                            break;
                        }
                    }
                    if (!isInvolve) {
                        doubleCheck.add(bean);
                    }
                } else {
                    doubleCheck.add(bean);
                }
            }
            StringBuilder stringBuilder1 = new StringBuilder();
            for (int i = 0; i < doubleCheck.size(); i++) {
                stringBuilder1.append(doubleCheck.get(i).getCarType());
                if (i != doubleCheck.size() - 1) {
                    stringBuilder1.append("，");
                }
            }
            use_selected_car_dialog.setText(stringBuilder1.toString());
        } else {
            // Otherwise lists each chosen car's getCarNo value from orderInfoBeanList in order,
            // without removing duplicates. This runs even when isDirk is false and the section is
            // hidden.
            StringBuilder stringBuilder1 = new StringBuilder();
            for (int i = 0; i < orderInfoBeanList.size(); i++) {
                stringBuilder1.append(orderInfoBeanList.get(i).getCarNo());
                if (i != orderInfoBeanList.size() - 1) {
                    stringBuilder1.append("，");
                }
            }
            use_selected_car_dialog.setText(stringBuilder1.toString());
        }
        // Driver names are filled in even when isEmpower hides the driver section.
        StringBuilder stringBuilder2 = new StringBuilder();
        for (int i = 0; i < driverBeanList.size(); i++) {
            stringBuilder2.append(driverBeanList.get(i).getRealName());
            if (i != driverBeanList.size() - 1) {
                stringBuilder2.append("，");
            }
        }
        use_car_selected_driver_dialog.setText(stringBuilder2.toString());

        // A userNum that is not an integer leaves ycrNum at 0, and that turns the seat tip off.
        int ycrNum = 0;
        try {
            ycrNum = Integer.parseInt(userNum);
        } catch (NumberFormatException e) {
        }
        int carSeatNum = 0;
        boolean showSeatNumTip = false;
        // For car types, each type's seat count times its selected count is added up. For example,
        // seatNum "5" selected twice plus "7" selected once gives 17, so a userNum of "20" shows
        // the tip with 20 and 17.
        if (isCarType) {
            if (carTypeList.size() != 0) {
                // an unknown or invalid seat count disables the tip
                ext:
                {
                    // Any blank or non-numeric seatNum sets the total back to 0 and leaves the
                    // labelled block. A capacity that is only partly known therefore never
                    // triggers the tip.
                    for (int i = 0; i < carTypeList.size(); i++) {
                        String seatNumStr = carTypeList.get(i).getSeatNum();
                        int selectedCount = carTypeList.get(i).getSelectedCount();
                        if (!JsonUtils.isBlank(seatNumStr)) {
                            try {
                                carSeatNum = carSeatNum + Integer.parseInt(seatNumStr) * selectedCount;
                            } catch (NumberFormatException e) {
                                carSeatNum = 0;
                                break ext;
                            }
                        } else {
                            carSeatNum = 0;
                            break ext;
                        }
                    }
                }
            }
            // The tip shows only when both counts are nonzero and passengers exceed seats. Equal
            // counts, such as 17 and 17, do not show it.
            showSeatNumTip = (ycrNum != 0 && carSeatNum != 0 && ycrNum > carSeatNum);
        } else {
            // Without isDirk there is no list of chosen cars to measure, so the capacity stays 0
            // and the tip stays off.
            if (!isDirk) {
                carSeatNum = 0;
                showSeatNumTip = false;
            } else {
                if (orderInfoBeanList.size() != 0) {
                    ext:
                    {
                        // Chosen cars count their seats once each, read from each car's type DTO.
                        // A missing DTO is treated as a blank seat count and, like a bad number,
                        // sets the total to 0.
                        for (int i = 0; i < orderInfoBeanList.size(); i++) {
                            CarTypeBaseDTO carTypeDto = orderInfoBeanList.get(i).getCarTypeBaseDTO();
                            String seatNumStr = carTypeDto != null ? carTypeDto.getSeatNum() : "";
                            if (!JsonUtils.isBlank(seatNumStr)) {
                                try {
                                    carSeatNum = carSeatNum + Integer.parseInt(seatNumStr);
                                } catch (NumberFormatException e) {
                                    carSeatNum = 0;
                                    break ext;
                                }
                            } else {
                                carSeatNum = 0;
                                break ext;
                            }
                        }
                    }
                }
                showSeatNumTip = (ycrNum != 0 && carSeatNum != 0 && ycrNum > carSeatNum);
            }
        }
        if (showSeatNumTip) {
            ll_user_num_tip.setVisibility(View.VISIBLE);
            // The apply_user_num_tip string is given the passenger count first and the seat count
            // second, both as strings.
            String tip = activity.getString(R.string.apply_user_num_tip, ycrNum + "", carSeatNum + "");
            tv_user_num_tip.setText(tip);
        } else {
            ll_user_num_tip.setVisibility(View.GONE);
        }

        // Serialised before the dialog waits for clicks. The strings are fixed here, so later
        // edits to these lists or to the stopover fields do not change what submit sends.
        final String usePersonStr = CarJsonBuilder.usePersonDetailsJson(usePersonList);
        final String chosenCarListStr = CarJsonBuilder.applyCarListJson(orderInfoBeanList);
        final String chosenCarTypeListStr = CarJsonBuilder.selectedCarTypesJson(carTypeList);
        final String chosenDriverListStr = CarJsonBuilder.driverUsersJson(driverBeanList);
        final String viaPlace = CarJsonBuilder.stopoverEditAddressesJson(stopoverViewList);

        // The car section is visible for car-type orders or when isDirk is true. This matches
        // which of carTypeJson and carJson carries real data on submit.
        if (isCarType) {//按车型下单，展示车型
            selectcartype.setVisibility(View.VISIBLE);
            divide_choose_car.setVisibility(View.VISIBLE);
            ll_car_content.setVisibility(View.VISIBLE);
        } else {
            if (isDirk) {
                selectcartype.setVisibility(View.VISIBLE);
                divide_choose_car.setVisibility(View.VISIBLE);
                ll_car_content.setVisibility(View.VISIBLE);
            } else {
                selectcartype.setVisibility(View.GONE);
                divide_choose_car.setVisibility(View.GONE);
                ll_car_content.setVisibility(View.GONE);
            }
        }
        // The driver section follows isEmpower, and driverJson is sent as "[]" when isEmpower is
        // false.
        if (isEmpower) {
            ll_driver.setVisibility(View.VISIBLE);
            ll_driver_content.setVisibility(View.VISIBLE);
            divide.setVisibility(View.VISIBLE);
        } else {
            ll_driver.setVisibility(View.GONE);
            ll_driver_content.setVisibility(View.GONE);
            divide.setVisibility(View.GONE);
        }
        // On each click the handler checks the start time, builds the parameters, sets the
        // response callback, and only then picks the endpoint and calls execute.
        submit_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startTimeBegin is parsed with the pattern "yyyy-MM-dd HH:mm". If it is empty or
                // fails to parse, applyStartTime stays null, and DateUtils.isTimeValid (with 0 as
                // its second argument) decides whether the click goes on.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date applyStartTime = null;
                try {
                    if (!TextUtils.isEmpty(startTimeBegin)) {
                        applyStartTime = formatter.parse(startTimeBegin);
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (!DateUtils.isTimeValid(applyStartTime,0, activity)){
                    return;
                }
                Map<String, String> params = new HashMap<>();
                // Edits carry the existing applyId and applySn; new applications send neither.
                if (!isFirstApply) {
                    params.put("applyId", applyId);
                    params.put("applySn", applySn);
                }
                // ensureScope is sent as INSIDE or OUTSIDE only outside web mode, and only when
                // the protection row is shown.
                if (!CommonUtils.isWebMode()) {
                    if (isShowEnsure) {
                        if (isEnsureInside) {
                            params.put("ensureScope", "INSIDE");
                        } else {
                            params.put("ensureScope", "OUTSIDE");
                        }
                    }
                }
                // scope carries chosenLongOrTemporaryId, not the displayed longOrTemporary label.
                params.put("scope", chosenLongOrTemporaryId);
                params.put("deptId", deptId);
                params.put("deptName", deptName);
                params.put("applyUserId", applyUserId);
                params.put("applyUserRealName", applyUserRealName);
                params.put("applyUserPhone",applyUserPhone );
                params.put("ycrJson", usePersonStr);
                params.put("num", userNum);
                // The raw startTimeBegin is sent, not the displayed startTime. endTime likewise
                // uses endTimeValue, unless the end time is hidden.
                params.put("startTime", startTimeBegin);
                if (cartypeNotshowEndTime) {
                    params.put("endTime", "");
                } else {
                    params.put("endTime", endTimeValue);
                }
                params.put("times", times);
                params.put("type", cheliangleixing);
                params.put("reason", usereson);
                // selectCarType tells which JSON field matters. CARTYPE comes with carTypeJson,
                // and CARNO comes with carJson, which is an empty array when isDirk is false.
                if (isCarType) {
                    params.put("selectCarType", "CARTYPE");
                    params.put("carTypeJson", chosenCarTypeListStr);
                } else {
                    params.put("selectCarType", "CARNO");
                    if (isDirk) {
                        params.put("carJson", chosenCarListStr);
                    } else {
                        params.put("carJson", "[]");
                    }
                }
                params.put("note", beizhu);
                if (isEmpower) {
                    params.put("driverJson", chosenDriverListStr);
                } else {
                    params.put("driverJson", "[]");
                }
                params.put("upPlace", address_start);
                params.put("viaPlaceJson", viaPlace);
                params.put("downPlace", address_end);
                if (!TextUtils.isEmpty(imgsUrl) && !TextUtils.equals("null", imgsUrl)) {
                    params.put("imgUrl", imgsUrl);
                }
                // signprjId and signprjTypeCode are sent under the applyUserJobNo and
                // applyUserDuty keys.
                params.put("applyUserJobNo", signprjId);
                params.put("applyUserDuty", signprjTypeCode);
                if (isShowNeedDriver) {
                    if (isDriverNeeded) {
                        params.put("isNeedDriver", "YES");
                    } else {
                        params.put("isNeedDriver", "NO");
                    }
                }
                // isComeBack is always sent as YES or NO, unlike the optional flags around it.
                if (isComeBack) {
                    params.put("isComeBack", "YES");
                } else {
                    params.put("isComeBack", "NO");
                }
                // A cancel-from-own-company-car request adds four flags, with only the own-company
                // one set to YES. Every other request leaves out all four.
                if (isConsumerCancelApplyFromOwnCompanyCar) {
                    params.put("isConsumerCancelApplyFromOwnCompanyCar", "YES");
                    params.put("isConsumerCancelApplyFromRent", "NO");
                    params.put("isConsumerCancelApplyFromService", "NO");
                    params.put("isConsumerCancelApplyFromEnsureCar", "NO");
                }
                if (isShowSubsidy) {
                    if (isSubsidyEnsure){
                        params.put("subsidyEnsureScope", "YES");
                    } else {
                        params.put("subsidyEnsureScope", "NO");
                    }
                }
                // A new task is created on each click, so repeated clicks send separate requests.
                HttpRequestTask2 task = new HttpRequestTask2(activity, null);
                task.setMode(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResponse(Map<String, Object> merchantInfoModel, Map<String, String> erroeMap) {
                        Map<String, Object> modelMap;

                        try {
                            // A missing result or message key throws on toString and drops into
                            // the catch, which shows data_exception instead of the server text.
                            String resultTp = merchantInfoModel.get("result").toString();
                            String messageTp = merchantInfoModel.get("message").toString();
                            // On success the server message is shown, and then an event is posted.
                            // A cancel posts ModifyCancleOrderFinishEvent, any other edit posts
                            // ModifyOrderFinishEvent, and a first apply posts none. After that the
                            // dialog closes and the activity finishes.
                            if ("success".equals(resultTp)) {
                                CommonUtils.showMessage(activity, messageTp);
                                if (isConsumerCancelApplyFromOwnCompanyCar) {
                                    EventBus.getDefault().post(new ModifyCancleOrderFinishEvent());
                                } else if (!isFirstApply) {
                                    EventBus.getDefault().post(new ModifyOrderFinishEvent());
                                }
                                dialog.dismiss();
                                activity.finish();
                                return;
                            } else if (CommonUtils.isWebMode()) {
                                CommonUtils.showMessage(activity, messageTp);
                            } else {
                                // Outside web mode the model string is parsed. If isCanApplyOrder
                                // equals NO, the dialog closes and ServiceCenterFailTipActivity
                                // opens with the startServiceTime and endServiceTime values from
                                // the model. Every other outcome shows the message.
                                modelMap = JsonUtils.parseToMap((String) merchantInfoModel.get("model"));
                                if (modelMap != null) {
                                    if (modelMap.get("isCanApplyOrder") != null) {
                                        String can = (String) modelMap.get("isCanApplyOrder");
                                        if (!JsonUtils.isBlank(can) && TextUtils.equals("NO", can)) {
                                            String startServiceTime = (String) modelMap.get("startServiceTime");
                                            String endServiceTime = (String) modelMap.get("endServiceTime");
                                            dialog.dismiss();
                                            ServiceCenterFailTipActivity.start(activity, startServiceTime, endServiceTime);
                                        } else {
                                            CommonUtils.showMessage(activity, messageTp);
                                        }
                                    } else {
                                        CommonUtils.showMessage(activity, messageTp);
                                    }
                                } else {
                                    CommonUtils.showMessage(activity, messageTp);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonUtils.showMessage(activity, activity.getString(R.string.data_exception));
                        }
                    }
                });
                // A first apply uses the web or mobile add URL. Otherwise cancel, reject, dispatch
                // (a non-blank orderId) and plain update are checked in that order. The cancel and
                // dispatch branches call execute only in web mode, so outside it those paths send
                // no request.
                if (isFirstApply) {//新申请
                    if (CommonUtils.isWebMode()) {
                        task.execute(ApiUrls.doAddApplyUrl, params);
                    } else {
                        task.execute(ApiUrls.mobileDoAddApplyUrl, params);
                    }
                } else {
                    if (isConsumerCancelApplyFromOwnCompanyCar) {//取消申请
                        if (CommonUtils.isWebMode()) {
                            task.execute(ApiUrls.doUpdateConsumerCancelApplyUrl, params);
                        }
                    } else if (isReject) {
                        // Reject edits use one URL in both web and mobile mode.
                        task.execute(ApiUrls.updateRejectApplyUrl, params);
                    } else {
                        if (!JsonUtils.isBlank(orderId)) {//智能调度申请//非app模式
                            if (CommonUtils.isWebMode()) {
                                task.execute(ApiUrls.updateCentralizedDispatchBaseUrl, params);
                            }
                        } else {//非智能调度申请
                            if (CommonUtils.isWebMode()) {
                                task.execute(ApiUrls.doUpdateApplyUrl, params);
                            } else {
                                task.execute(ApiUrls.mobileUpdateApplyUrl, params);
                            }
                        }
                    }
                }
            }
        });
        // Cancel only dismisses the current dialog. The static reference stays set until
        // dismissDialog clears it.
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }

    /**
     * Does nothing when no dialog is held. Otherwise it dismisses the dialog and clears the
     * reference, so a second call in a row has no effect.
     */
    public static void dismissDialog() {
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
    }


}
