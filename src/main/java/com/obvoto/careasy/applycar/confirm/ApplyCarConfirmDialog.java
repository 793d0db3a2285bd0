/*
 * Shows a confirmation dialog that summarizes a vehicle application and, on confirmation, submits
 * it to the server. showConfirmDialog first checks the stopover inputs and then inflates the
 * layout. It fills each row from its arguments and shows or hides sections according to the
 * boolean flags. It also compares the passenger count with the seat capacity to decide whether to
 * show a warning tip, and serializes the people, car, car type, driver and stopover lists to JSON
 * before the dialog appears. The submit listener validates the start time, builds the request
 * parameters and picks an endpoint from the add/edit, consumer-cancel and law-enforcement modes,
 * then handles the response by notifying other screens through EventBus, showing the server
 * message, or opening the service-center tip screen. dismissDialog closes whichever dialog the
 * last successful call stored in the static field.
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
import com.obvoto.careasy.baselib.base.baseadapter.bean.CarTypeBaseDTO;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UserBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.ImagePreviewAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ModifyCancleOrderFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ModifyOrderFinishEvent;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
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
 * 车辆申请确认弹出框
 */
public class ApplyCarConfirmDialog {
    /**
     * Only one dialog is held at a time. Each call to showConfirmDialog replaces it, while the
     * button listeners dismiss the dialog they were created with.
     */
    private static Dialog dialog;

	/**
	 * Builds, fills and shows the confirmation dialog; it returns without showing anything if any
	 * stopover field is blank. The stopovers, usePersons and drivers lists are iterated on every
	 * call, and cars or carTypes are iterated depending on isCarTypeMode, so the lists that get
	 * iterated must not be null. The many flags are used twice: once to decide which rows are
	 * visible, and again inside the submit listener to decide which request parameters are sent
	 * and which endpoint receives them.
	 */
	public static void showConfirmDialog(final boolean isAddApply, final String applyId, final String applySn, final Activity activity, final String deptId, final String deptName, final String applyUserId
			, final String applyUserRealName, final String applyUserPhone, final List<UseCarPersonBean> usePersons, final String num, final String startTimeText, final String startTime, final String endTimeText, final String endTime
		, final String upPlace, final List<StopoverBean> stopovers, final String downPlace, final String useScope, final String scope, final String times, final String carTypeText, final String type, final String reason
		, final String note, final List<ApplyCarBaseBean> cars, final List<UserBaseBean> drivers, final boolean isComeBack, final String unusedText, final String signText, final String jobNo, final String duty
		, final boolean needDriver, final boolean showDriverOption, final List<String> imgUrls, final boolean showCarNos, final boolean showDriver, final boolean isCarTypeMode, final List<CarTypeBean> carTypes
		, final boolean hideUseTime, final String lawApplyId, final boolean isConsumerCancel, final boolean isShowButton, final boolean isInside, final String checkerName, final String checkerUserId, final boolean noEndTime) {
        //先判断经停地点是否为空，为空不能提交
        for (StopoverBean bean : stopovers) {
            // Reads the text directly from each stopover's EditText, so the beans must still hold
            // live views. Trimming makes a field that holds only spaces count as empty. Because
            // the check runs before inflation, a failed check leaves the static dialog field
            // unchanged.
            String place = bean.getStopoverEditText().getText().toString().trim();
            if (TextUtils.isEmpty(place)) {
                CommonUtils.showToast(activity, R.string.stopover_completed);
                return;
            }
        }
        View dialogView = View.inflate(activity, R.layout.applycar_car_easy_apply_car_law_enforcement_sure_dialog, null);
        dialog = CommonUtils.createDialog(activity, dialogView, 1.0F);
        // The listeners below capture this local reference, so they still dismiss this instance
        // after dismissDialog has set the static field to null.
        final Dialog currentDialog = dialog;

        TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
	    tvTitle.setText(activity.getString(R.string.please_check_order_detail));

        TextView requestDept = (TextView) dialogView.findViewById(R.id.request_car_dept_dialog);
        TextView requestPhone = (TextView) dialogView.findViewById(R.id.request_car_phone_dialog);
        TextView useCarPerson = (TextView) dialogView.findViewById(R.id.use_car_person_dialog);
        TextView usePersonNum = (TextView) dialogView.findViewById(R.id.use_person_num_dialog);
        TextView startTimeDialog = (TextView) dialogView.findViewById(R.id.start_time_dialog);
        TextView endTimeDialog = (TextView) dialogView.findViewById(R.id.end_time_dialog);
        LinearLayout llEndTime = (LinearLayout) dialogView.findViewById(R.id.ll_end_time);
        TextView startPlaceDialog = (TextView) dialogView.findViewById(R.id.start_place_dialog);
        TextView stopoverPlaceDialog = (TextView) dialogView.findViewById(R.id.stopover_place_dialog);
        LinearLayout stopoverLinearLayout = (LinearLayout) dialogView.findViewById(R.id.stopoverLinearLayout);
        TextView endPlaceDialog = (TextView) dialogView.findViewById(R.id.end_place_dialog);
        TextView useScopeDialog = (TextView) dialogView.findViewById(R.id.use_scope_dialog);
        TextView useDurationDialog = (TextView) dialogView.findViewById(R.id.use_duration_dialog);
        TextView useCarTypeDialog = (TextView) dialogView.findViewById(R.id.use_car_type_dialog);
        TextView useCarReasonDialog = (TextView) dialogView.findViewById(R.id.use_car_reason_dialog);
        TextView useCarBeiZhuDialog = (TextView) dialogView.findViewById(R.id.use_car_beizhu_dialog);
        TextView useCarSelectedDialog = (TextView) dialogView.findViewById(R.id.use_selected_car_dialog);
        TextView useCarSelectedDriverDialog = (TextView) dialogView.findViewById(R.id.use_car_selected_driver_dialog);
        LinearLayout llUser = (LinearLayout) dialogView.findViewById(R.id.ll_user);
        Button submitButton = (Button) dialogView.findViewById(R.id.submit_dialog);
        Button cancelButton = (Button) dialogView.findViewById(R.id.cancel_button);
        LinearLayout llDriver = (LinearLayout) dialogView.findViewById(R.id.chooseDriver);
        LinearLayout llDriverContent = (LinearLayout) dialogView.findViewById(R.id.ll_driver_content);
        View divideDriver = dialogView.findViewById(R.id.divide);
        //往返
        LinearLayout llWf = (LinearLayout) dialogView.findViewById(R.id.ll_wf);
        TextView tvWf = (TextView) dialogView.findViewById(R.id.tv_wf);
        View divideWf = dialogView.findViewById(R.id.divide_wf);
        //上传的图片
        LinearLayout llPic = (LinearLayout) dialogView.findViewById(R.id.ll_pic);
        LinearLayout llQianpi = (LinearLayout) dialogView.findViewById(R.id.ll_qianpi);
        TextView tvQianpi = (TextView) dialogView.findViewById(R.id.tv_qianpi);
        //需要配备驾驶员
        LinearLayout llPeibeidriver = (LinearLayout) dialogView.findViewById(R.id.ll_peibeidriver);
        TextView tvPeibeidriver = (TextView) dialogView.findViewById(R.id.tv_peibeidriver);
        View divideVPeibeidriver = dialogView.findViewById(R.id.divide_peibeidriver);


        NoScrollGridView mPicgridView = (NoScrollGridView) dialogView.findViewById(R.id.picgridView);
        //用车选择类型
        LinearLayout llSelectCarType = (LinearLayout) dialogView.findViewById(R.id.selectcartype);
        View divideVChooseCar = dialogView.findViewById(R.id.divide_choose_car);
        LinearLayout llCarContent = (LinearLayout) dialogView.findViewById(R.id.ll_car_content);
		LinearLayout llUseTime = (LinearLayout) dialogView.findViewById(R.id.ll_apply_use_time);
	    LinearLayout llProtection = (LinearLayout) dialogView.findViewById(R.id.ll_protection);
	    TextView tvProtection = (TextView) dialogView.findViewById(R.id.tv_ensure_scope);

		LinearLayout llChecker = (LinearLayout) dialogView.findViewById(R.id.ll_checker);
	    TextView tvChecker = (TextView) dialogView.findViewById(R.id.tv_checker);
		View divideVChecker = dialogView.findViewById(R.id.divide_checker);
		LinearLayout llUserNumTip = (LinearLayout) dialogView.findViewById(R.id.ll_user_num_tip);
	    TextView tvUserNumTip = (TextView) dialogView.findViewById(R.id.tv_user_num_tip);

		// The inside/outside text appears only when isShowButton makes the row visible; the submit
		// listener uses the same two flags to choose the ensureScope value.
		if (isInside) {
			tvProtection.setText(activity.getString(R.string.scope_protection_nei));
		} else {
			tvProtection.setText(activity.getString(R.string.scope_protection_wai));
		}
	    if (isShowButton) {
		    llProtection.setVisibility(View.VISIBLE);
	    } else {
		    llProtection.setVisibility(View.GONE);
	    }
		if (hideUseTime) {
			llUseTime.setVisibility(View.GONE);
		} else {
			llUseTime.setVisibility(View.VISIBLE);
		}
	    // The checker row and its divider appear only when a checker name is present. The same
	    // JsonUtils.isEmpty test later decides whether lawApplyCheckUserId is sent.
	    if (JsonUtils.isEmpty(checkerName)) {
		    llChecker.setVisibility(View.GONE);
		    tvChecker.setVisibility(View.GONE);
			divideVChecker.setVisibility(View.GONE);
	    } else {
		    llChecker.setVisibility(View.VISIBLE);
		    tvChecker.setVisibility(View.VISIBLE);
			divideVChecker.setVisibility(View.VISIBLE);
			tvChecker.setText(StringDisplayUtil.toDisplayText(checkerName));
	    }
        // The picture row is made visible here, but the image check below sets its visibility
        // again. The sign row is always hidden, even though its text is still set further down.
        llWf.setVisibility(View.VISIBLE);
        llPic.setVisibility(View.VISIBLE);
        divideWf.setVisibility(View.VISIBLE);
        llQianpi.setVisibility(View.GONE);

        // The round-trip label and its colour follow isComeBack, which is also sent as YES or NO
        // on submit.
        if (isComeBack) {
            tvWf.setText(activity.getString(R.string.wangfang));
            tvWf.setTextColor(activity.getResources().getColor(R.color.c5));
        } else {
            tvWf.setText(activity.getString(R.string.dancheng));
            tvWf.setTextColor(activity.getResources().getColor(R.color.c9));
        }

        if (needDriver) {
            tvPeibeidriver.setText(activity.getString(R.string.shi));
            tvPeibeidriver.setTextColor(activity.getResources().getColor(R.color.c5));
        } else {
            tvPeibeidriver.setText(activity.getString(R.string.fou));
            tvPeibeidriver.setTextColor(activity.getResources().getColor(R.color.c9));
        }

        // showDriverOption controls whether the need-driver row is visible and also whether the
        // isNeedDriver parameter is sent at all.
        if (showDriverOption) {
            llPeibeidriver.setVisibility(View.VISIBLE);
            divideVPeibeidriver.setVisibility(View.VISIBLE);
        } else {
            llPeibeidriver.setVisibility(View.GONE);
            divideVPeibeidriver.setVisibility(View.GONE);
        }
        // Stays empty when there are no image URLs, in which case the grid below is given no
        // adapter.
        List<ImageDetailBean> imageDetailList = new ArrayList<ImageDetailBean>();

        //图片
        if (imgUrls == null || imgUrls.size() == 0) {
            llPic.setVisibility(View.GONE);
        } else {
            llPic.setVisibility(View.VISIBLE);
            for (int i = 0; i < imgUrls.size(); i++) {
                ImageDetailBean bean = new ImageDetailBean();
                bean.setImgUrl(imgUrls.get(i));
                imageDetailList.add(bean);
            }
        }

        // The adapter is created with the third argument false and receives one bean per URL, in
        // the order of imgUrls.
        if (imageDetailList.size() != 0) {
            ImagePreviewAdapter adpater = new ImagePreviewAdapter(activity, imageDetailList, false);
            mPicgridView.setAdapter(adpater);
        }

        // Computed once, when the dialog is shown. The submit listener leaves imgUrl out of the
        // request when this string is empty or is the literal text "null".
        final String imgUrl = CommonUtils.joinPaths(imgUrls);

        tvQianpi.setText(signText);

        requestDept.setText(applyUserRealName);
        requestPhone.setText(applyUserPhone);

        StringBuilder useCarPersonBuilder = new StringBuilder();
        // Joins the passenger names with a full-width comma and no trailing separator; for
        // example, names A, B and C give "A，B，C".
        for (int i = 0; i < usePersons.size(); i++) {
            UseCarPersonBean person = usePersons.get(i);
            useCarPersonBuilder.append(person.getUserRealName());
            if (i != usePersons.size() - 1) {
                useCarPersonBuilder.append("，");
            }
        }
        // A single passenger whose getUserRealName returns null would produce the text "null",
        // because StringBuilder.append writes "null" for a null String. That case is treated like
        // an empty list, and the passenger row is hidden.
        if (!TextUtils.isEmpty(useCarPersonBuilder.toString()) && !TextUtils.equals("null", useCarPersonBuilder.toString())) {
            useCarPerson.setText(useCarPersonBuilder.toString());
            llUser.setVisibility(View.VISIBLE);
        } else {
            useCarPerson.setText("");
            llUser.setVisibility(View.GONE);
        }

        usePersonNum.setText(num);
        startTimeDialog.setText(startTimeText);
        // When noEndTime is set, the end-time row is hidden here and the submit listener also
        // sends an empty endTime.
        if (noEndTime) {
        	endTimeDialog.setText("");
        	llEndTime.setVisibility(View.GONE);
        } else {
	        endTimeDialog.setText(endTimeText);
        }
        startPlaceDialog.setText(upPlace);
        StringBuilder stopoverBuilder = new StringBuilder();
        // Reads the same EditTexts a second time. Every value is already known to be non-empty, so
        // the stopover row is hidden only when the list itself is empty.
        for (int i = 0; i < stopovers.size(); i++) {
            StopoverBean bean = stopovers.get(i);
            String place = bean.getStopoverEditText().getText().toString().trim();
            stopoverBuilder.append(place);
            if (i != stopovers.size() - 1) {
                stopoverBuilder.append("，");
            }
        }
        String stopoverStr = stopoverBuilder.toString();
        if (TextUtils.isEmpty(stopoverStr)) {
            stopoverLinearLayout.setVisibility(View.GONE);
        } else {
            stopoverLinearLayout.setVisibility(View.VISIBLE);
            stopoverPlaceDialog.setText(stopoverStr);
        }

        endPlaceDialog.setText(downPlace);
        useScopeDialog.setText(useScope);
        useDurationDialog.setText(times);
        useCarTypeDialog.setText(carTypeText);
        useCarReasonDialog.setText(reason);
        useCarBeiZhuDialog.setText(note);
        //用车类型，已选类型
        if (isCarTypeMode) {
            // Removes duplicate car types by carTypeId and keeps the first occurrence in its
            // original order; for example, ids A, B, A display as A, B. The first item is added
            // directly because there is nothing yet to compare it with. Only the displayed text is
            // deduplicated: the seat count and the JSON below still use the full carTypes list.
            List<CarTypeBean> showTypes = new ArrayList<CarTypeBean>();
            //显示已选择用车类型
            for (int i = 0; i < carTypes.size(); i++) {
                CarTypeBean item = carTypes.get(i);
                if (i != 0) {
                    boolean has = false;
                    for (int j = 0; j < showTypes.size(); j++) {
                        if (TextUtils.equals(item.getCarTypeId(), showTypes.get(j).getCarTypeId())) {
                            has = true;
                            break;
                        }
                    }
                    if (!has) {
                        //防止重复
                        showTypes.add(item);
                    }
                } else {
                    showTypes.add(item);
                }
            }

            StringBuilder carTypeBuilder = new StringBuilder();
            for (int i = 0; i < showTypes.size(); i++) {
                CarTypeBean entity = showTypes.get(i);
                carTypeBuilder.append(entity.getCarType());
                if (i != showTypes.size() - 1) {
                    carTypeBuilder.append("，");
                }
            }
            useCarSelectedDialog.setText(carTypeBuilder.toString());
        } else {
            //显示已选择车辆
            StringBuilder carBuilder = new StringBuilder();
            // In car-number mode, the car plates are joined with the same full-width separator.
            for (int i = 0; i < cars.size(); i++) {
                ApplyCarBaseBean bean = cars.get(i);
                carBuilder.append(bean.getCarNo());
                if (i != cars.size() - 1) {
                    carBuilder.append("，");
                }
            }
            useCarSelectedDialog.setText(carBuilder.toString());
        }

        //显示已选择司机
        StringBuilder userBuilder = new StringBuilder();
        // The driver names are always built and set, even when showDriver later hides their row.
        for (int i = 0; i < drivers.size(); i++) {
            UserBaseBean bean = drivers.get(i);
            userBuilder.append(bean.getRealName());
            if (i != drivers.size() - 1) {
                userBuilder.append("，");
            }
        }
        useCarSelectedDriverDialog.setText(userBuilder.toString());

        // A num that is missing or not a number becomes 0, and a 0 here prevents the capacity tip
        // from showing.
        int selectTotal;
        try {
            selectTotal = Integer.parseInt(num);
        } catch (NumberFormatException e) {
            selectTotal = 0;
        }

	    boolean showTip = false;
	    int selectSeat = 0;

        // In car-type mode, capacity is the sum of seatNum × selectedCount over every entry. As
        // soon as one entry has an empty or non-numeric seat count, the total is reset to 0 and
        // the loop stops, which turns the tip off. Example: seat 5 × count 2 plus seat 7 × count 1
        // gives 17, so a passenger count of 20 shows the tip.
        if (isCarTypeMode) {
            selectSeat = 0;
            if (carTypes.size() != 0) {
                for (int i = 0; i < carTypes.size(); i++) {
                    String seatNumStr = carTypes.get(i).getSeatNum();
                    int count = carTypes.get(i).getSelectedCount();
                    if (JsonUtils.isEmpty(seatNumStr)) {
                        selectSeat = 0;
                        break;
                    }
                    try {
                        int temp = Integer.parseInt(seatNumStr);
                        selectSeat += temp * count;
                    } catch (NumberFormatException e) {
                        //座位数无效时不显示提示
                        selectSeat = 0;
                        break;
                    }
                }
            }

            // Shows the tip only when both numbers are non-zero and the passengers strictly exceed
            // the seats. If they are equal, no tip is shown.
            if (selectTotal != 0 && selectSeat != 0) {
                //同时不为零才显示提示
                if (selectTotal > selectSeat) {
	                showTip = true;
                }
            }
        } else {
	        // In car-number mode, each chosen car adds its seat count once. A car without a
	        // CarTypeBaseDTO falls back to an empty seat string, which resets the total to 0. When
	        // showCarNos is false, selectSeat stays 0 and no tip is shown.
	        if (showCarNos) {
		        selectSeat = 0;
		        if (cars.size() != 0) {
					//计算已经选择得座位数量
			        for (int i = 0; i < cars.size(); i++) {
				        ApplyCarBaseBean item = cars.get(i);
				        CarTypeBaseDTO carTypeBaseDTO = item.getCarTypeBaseDTO();
				        String seatNumStr = "";
				        if (carTypeBaseDTO != null) {
					        seatNumStr = carTypeBaseDTO.getSeatNum();
				        }
				        if (JsonUtils.isEmpty(seatNumStr)) {
					        selectSeat = 0;
					        break;
				        }
				        try {
					        int temp = Integer.parseInt(seatNumStr);
					        selectSeat += temp;
				        } catch (NumberFormatException e) {
					        //座位数无效时不显示提示
					        selectSeat = 0;
					        break;
				        }
			        }
		        }

		        if (selectTotal != 0 && selectSeat != 0) {
			        //同时不为零才显示提示
			        if (selectTotal > selectSeat) {
				        showTip = true;
			        }
		        }
	        }
        }

	    if (showTip) {
		    llUserNumTip.setVisibility(View.VISIBLE);

		    // The passenger count and the seat total are passed to the format string as Strings,
		    // in that order.
		    tvUserNumTip.setText(activity.getString(R.string.apply_user_num_tip, selectTotal + "", selectSeat + ""));
	    } else {
		    llUserNumTip.setVisibility(View.GONE);
	    }


        // Every JSON payload is built once, when the dialog is shown, and captured by the submit
        // listener, so each press of the button sends the same strings. All five are built
        // whatever the mode is, even though only some of them are sent.
        final String usePersonJson = CarJsonBuilder.usePersonDetailsJson(usePersons);
        final String carJson = CarJsonBuilder.applyCarListJson(cars);
        final String carTypeJson = CarJsonBuilder.selectedCarTypesJson(carTypes);
        final String driverJson = CarJsonBuilder.driverUsersJson(drivers);
        final String viaPlaceJson = CarJsonBuilder.stopoverAddressesJson(stopovers);

        //根据车辆或者用车类型 显示
        if (isCarTypeMode) {
            llSelectCarType.setVisibility(View.VISIBLE);
            divideVChooseCar.setVisibility(View.VISIBLE);
            llCarContent.setVisibility(View.VISIBLE);
        } else {
            //车辆
            if (showCarNos) {
                llSelectCarType.setVisibility(View.VISIBLE);
                divideVChooseCar.setVisibility(View.VISIBLE);
                llCarContent.setVisibility(View.VISIBLE);
            } else {
                llSelectCarType.setVisibility(View.GONE);
                divideVChooseCar.setVisibility(View.GONE);
                llCarContent.setVisibility(View.GONE);
            }
        }

        //根据司机能否选择 显示
        if (showDriver) {
            llDriver.setVisibility(View.VISIBLE);
            llDriverContent.setVisibility(View.VISIBLE);
            divideDriver.setVisibility(View.VISIBLE);
        } else {
            llDriver.setVisibility(View.GONE);
            llDriverContent.setVisibility(View.GONE);
            divideDriver.setVisibility(View.GONE);
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断时间是否合理
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // startDate stays null when startTime is empty or does not match the yyyy-MM-dd
                // HH:mm pattern. The parse error is only printed, and the null is still passed on.
                Date startDate = null;

                try {
                    if (!TextUtils.isEmpty(startTime)) {
                        startDate = sdf.parse(startTime);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Only DateUtils.isTimeValid decides whether to continue. When it returns false,
                // no request is made and the dialog stays open.
                boolean timeVaild = DateUtils.isTimeValid(startDate, 0, activity);
                if (!timeVaild) {
                    return;
                }

                // Editing an existing order identifies it by applyId and applySn. New applications
                // send neither.
                Map<String, String> params = new HashMap<>();
                //如果是编辑订单
                if (!isAddApply) {
                    params.put("applyId", applyId);
                    params.put("applySn", applySn);
                }

	            // Law-enforcement builds never send ensureScope. Other builds send INSIDE or
	            // OUTSIDE only when the protection row was shown.
	            if (CommonUtils.isLawEnforcement()) {
		            //执法 不传保障范围
	            } else {
		            if (isShowButton) {
			            //如果显示保障范围
			            if (isInside) {
				            params.put("ensureScope", "INSIDE");
			            } else {
				            params.put("ensureScope", "OUTSIDE");
			            }
		            }
	            }

            	// The checker user id is sent only when a checker name was displayed, even though
            	// the id comes from a separate argument.
            	if (!JsonUtils.isEmpty(checkerName)) {
		            params.put("lawApplyCheckUserId", checkerUserId);
	            }

                params.put("scope", scope);

                params.put("deptId", deptId);
                params.put("deptName", deptName);

                params.put("applyUserId", applyUserId);
                params.put("applyUserRealName", applyUserRealName);
                params.put("applyUserPhone", applyUserPhone);
                params.put("ycrJson", usePersonJson);//用车人
                params.put("num", num);//人数
                params.put("startTime", startTime);
	            // noEndTime sends an empty endTime string instead of leaving the key out.
	            if (noEndTime) {
		            params.put("endTime", "");
	            } else {
		            params.put("endTime", endTime);
	            }
	            params.put("times", times); //时长
                params.put("type", type);//用车类型
                params.put("reason", reason);//用车事由
                // selectCarType tells the server which list to read. CARTYPE sends carTypeJson and
                // no carJson. CARNO sends carJson, which is the literal empty array when the car
                // numbers were hidden.
                if (isCarTypeMode) {
                    params.put("selectCarType", "CARTYPE");
                    params.put("carTypeJson", carTypeJson);//用车车辆类型
                } else {
                    params.put("selectCarType", "CARNO");
                    //只需要车辆驾驶员，不需要用车类型
                    //车辆
                    if (showCarNos) {
                        params.put("carJson", carJson);
                    } else {
                        params.put("carJson", "[]");
                    }
                }

                params.put("note", note);
                // A hidden driver section still sends driverJson, as the empty array "[]".
                if (showDriver) {
                    params.put("driverJson", driverJson);
                } else {
                    params.put("driverJson", "[]");
                }

                params.put("upPlace", upPlace);
                params.put("viaPlaceJson", viaPlaceJson);
                params.put("downPlace", downPlace);

                // Uses the same empty/"null" rule as the passenger row.
                if (!TextUtils.isEmpty(imgUrl) && !TextUtils.equals("null", imgUrl)) {
                    params.put("imgUrl", imgUrl);
                }
                // isNeedDriver is sent only when the option was shown to the user. Otherwise the
                // key is absent, rather than set to NO.
                if (showDriverOption) {
                    if (needDriver) {
                        params.put("isNeedDriver", "YES");
                    } else {
                        params.put("isNeedDriver", "NO");
                    }
                }

                if (isComeBack) {
                    params.put("isComeBack", "YES");
                } else {
                    params.put("isComeBack", "NO");
                }
				params.put("applyUserJobNo", jobNo);
                params.put("applyUserDuty", duty);

	            // Consumer-cancel edits mark the company-car source as YES and the rent, service
	            // and ensure-car sources as NO.
	            if (isConsumerCancel) {
		            params.put("isConsumerCancelApplyFromOwnCompanyCar", "YES");
		            params.put("isConsumerCancelApplyFromRent", "NO");
		            params.put("isConsumerCancelApplyFromService", "NO");
		            params.put("isConsumerCancelApplyFromEnsureCar", "NO");
	            }

                // A new task is created on every press, so pressing the button repeatedly sends
                // repeated requests.
                HttpRequestTask2 task = new HttpRequestTask2(activity, null);
                task.setRequestType(0);

                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResponse(Map<String, Object> result, Map<String, String> headers) {
                        try {
                            // A missing result or message key throws a NullPointerException on
                            // toString. The catch below handles it and shows the data-exception
                            // text.
                            String res = result.get("result").toString();
                            String msg = result.get("message").toString();

                            // On success, consumer-cancel posts ModifyCancleOrderFinishEvent.
                            // Other edits post ModifyOrderFinishEvent, and new applications post
                            // no event. In all three cases the dialog is dismissed and the host
                            // activity is finished.
                            if ("success".equals(res)) {
                                CommonUtils.showMessage(activity, msg);
	                            if (isConsumerCancel) {
		                            EventBus.getDefault().post(new ModifyCancleOrderFinishEvent());
	                            } else if (!isAddApply) {
		                            //如果不是添加发出消息，更新我的订单
		                            EventBus.getDefault().post(new ModifyOrderFinishEvent());
	                            }
                                currentDialog.dismiss();
                                activity.finish();
                            } else if (CommonUtils.isLawEnforcement()) {
	                            //执法直接弹
	                            CommonUtils.showMessage(activity, msg);
                            } else {
                                //公务用车则，弹服务中心时间
                                String jsonString = (String) result.get("model");
                                Map<String, Object> modelMap = JsonUtils.jsonToMap(jsonString);

                                if (modelMap != null) {
                                    if (modelMap.get("isCanApplyOrder") != null) {
                                        String isCanApplyOrder = (String) modelMap.get("isCanApplyOrder");
                                        // Only an explicit NO opens the service-center tip screen
                                        // with the server's start and end service times; the
                                        // dialog is dismissed, but the activity stays open. Every
                                        // other outcome just shows the server message.
                                        if (!JsonUtils.isEmpty(isCanApplyOrder) && TextUtils.equals("NO", isCanApplyOrder)) {
                                            //不能申请订单
                                            String startServiceTime = (String) modelMap.get("startServiceTime");
                                            String endServiceTime = (String) modelMap.get("endServiceTime");
                                            currentDialog.dismiss();
                                            ServiceCenterFailTipActivity.start(activity, startServiceTime, endServiceTime);
                                        } else {
                                            CommonUtils.showMessage(activity, msg);
                                        }
                                    } else {
                                        CommonUtils.showMessage(activity, msg);
                                    }
                                } else {
                                    CommonUtils.showMessage(activity, msg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonUtils.showMessage(activity, activity.getString(R.string.data_exception));
                        }
                    }
                });

                // New applications go to addLawApplyUrl in law-enforcement builds and to
                // doAddApplyUrl otherwise. Edits go to updateLawConsumerCancelApplyUrl for a
                // law-enforcement consumer cancel, to updateLawApplyUrl for other law-enforcement
                // edits, and to doUpdateApplyUrl for non-law edits without a lawApplyId.
                if (isAddApply) {
                	if (CommonUtils.isLawEnforcement()) {
		                task.execute(ApiUrls.addLawApplyUrl, params);
	                } else {
                		//公务用车
		                task.execute(ApiUrls.doAddApplyUrl, params);
	                }
                } else {
                	if (isConsumerCancel) {
                		if (CommonUtils.isLawEnforcement()) {
			                task.execute(ApiUrls.updateLawConsumerCancelApplyUrl, params);
		                }
	                } else {
                		if (!JsonUtils.isEmpty(lawApplyId)) {
			                if (CommonUtils.isLawEnforcement()) {
				                task.execute(ApiUrls.updateLawApplyUrl, params);
			                }
		                } else {
			                if (CommonUtils.isLawEnforcement()) {
				                task.execute(ApiUrls.updateLawApplyUrl, params);
			                } else {
				                //公务用车
				                task.execute(ApiUrls.doUpdateApplyUrl, params);
			                }
		                }
	                }
                }
            }
        });

        // Cancel only closes the dialog. Nothing is sent, and the activity stays open.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog.dismiss();
            }
        });
    }


    /**
     * Dismisses the dialog from the most recent successful showConfirmDialog call and clears the
     * field, so a second call does nothing until another dialog is shown.
     */
    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
