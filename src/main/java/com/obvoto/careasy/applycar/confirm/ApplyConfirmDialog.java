/*
 * Shows a read-only summary of a filled-in car application and, when the user confirms, submits it
 * as a new application or as an edit of an existing one. showConfirmDialog refuses to open when
 * any stopover field is blank. Otherwise it writes the passed-in texts, joined stopovers, selected
 * cars and drivers and image previews into the dialog, and builds the JSON strings for people,
 * cars, drivers and stopovers once. The submit listener turns the captured values into a parameter
 * map and picks the endpoint from isNewApply and serviceOrganType. Its response callback either
 * finishes the calling activity, opens the service-time tip screen or shows the server message.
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
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ZhuanCheBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.ImagePreviewAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.applycar.CarJsonBuilder;
import com.obvoto.careasy.baselib.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only the static entry point; nothing is kept between calls.
 */
public class ApplyConfirmDialog {

    /**
     * Apart from stopover text, which is read from the live EditTexts, every value only gets
     * displayed or forwarded. stopovers, useCarPersonListData and zhuanCheListData are iterated
     * without a null check, so they must be non-null; imageList may be null.
     */
    public static void showConfirmDialog(final boolean isNewApply, final String applyId, final String applySn, final Activity activity,
                                         final String applyDeptId, String applyDeptName, String applyUserId, String applyUserRealName, String applyUserPhone,
                                         List<UseCarPersonBean> useCarPersonListData,
                                         String useNum,
                                         String showStarttime, String start_time, String showEndtime, String end_time,
                                         String start_place, List<StopoverBean> stopovers,
                                         String end_place, String useCarScopeName,
                                         String use_scope, String use_time, String useCarTypeName, String use_type,
                                         String use_reason, String use_beizhu,
                                         List<ZhuanCheBean> zhuanCheListData, final String serviceOrganId, final String serviceOrganName, String serviceOrganType,
                                         String callerId, boolean isWF,
                                         final String jobNo, final String duty, final boolean isNeedDriver, boolean isShowAdarpter, List<String> imageList, boolean isAllDayTag) {
        //检查经停是否已填写
        boolean isCompletedStopover = true;
        // One stopover that is blank after trimming blocks the dialog with a toast; an empty
        // stopover list passes.
        for (StopoverBean stopoverBean : stopovers) {
            if (TextUtils.isEmpty(stopoverBean.getStopoverEditText().getText().toString().trim())) {
                isCompletedStopover = false;
                break;
            }
        }
        if (!isCompletedStopover) {
            CommonUtils.showToastById(activity, R.string.stopover_completed);
        } else {
            // Built fresh on each call, so every confirmation gets its own view, dialog and
            // listeners.
            View view = View.inflate(activity, R.layout.applycar_car_easy_apply_car_reconfig_sure_dialog_dxbz, null);
            final Dialog confirmDialog = CommonUtils.createDialog(activity, view, 1f);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(activity.getString(R.string.please_check_order_detail));
            //用车信息
            TextView request_car_dept = (TextView) view.findViewById(R.id.request_car_dept_dialog);//申请人
            TextView request_car_phone = (TextView) view.findViewById(R.id.request_car_phone_dialog);//手机
            TextView use_person_num = (TextView) view.findViewById(R.id.use_person_num_dialog);//用车人数
            TextView start_time_dialog = (TextView) view.findViewById(R.id.start_time_dialog);//出发时间
            TextView end_time_dialog = (TextView) view.findViewById(R.id.end_time_dialog);//结束时间
            LinearLayout ll_end_time = (LinearLayout) view.findViewById(R.id.ll_end_time);
            //行车路线
            TextView start_place_dialog = (TextView) view.findViewById(R.id.start_place_dialog);//出发地
            TextView stopover_place_dialog = (TextView) view.findViewById(R.id.stopover_place_dialog);//经停
            LinearLayout stopoverLinearLayout = (LinearLayout) view.findViewById(R.id.stopoverLinearLayout);
            View stopoverDivide = view.findViewById(R.id.stopoverDivide);
            TextView end_place_dialog = (TextView) view.findViewById(R.id.end_place_dialog);//目的地
            //用车信息
            TextView use_scope_dialog = (TextView) view.findViewById(R.id.use_scope_dialog);//用车范围
            TextView use_duration = (TextView) view.findViewById(R.id.use_duration_dialog);//用车时长
            TextView use_car_type_dialog = (TextView) view.findViewById(R.id.use_car_type_dialog);//用车类别
            TextView use_car_reason_dialog = (TextView) view.findViewById(R.id.use_car_reason_dialog);//用车事由
            TextView use_car_beizhu_dialog = (TextView) view.findViewById(R.id.use_car_beizhu_dialog);//用车备注
            //指定车辆
            TextView use_selected_car_dialog = (TextView) view.findViewById(R.id.use_selected_car_dialog);//已选车辆
            TextView use_car_selected_driver_dialog = (TextView) view.findViewById(R.id.use_car_selected_driver_dialog);//已选司机
            //按钮
            Button submits = (Button) view.findViewById(R.id.submit_dialog);//提交
            Button cancel_button = (Button) view.findViewById(R.id.cancel_button);//返回

            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_wf);
            TextView tv_wf = (TextView) view.findViewById(R.id.tv_wf);
            View divide_wf = view.findViewById(R.id.divide_wf);
            LinearLayout picLinearLayout = (LinearLayout) view.findViewById(R.id.ll_pic);
            NoScrollGridView picgridView = (NoScrollGridView) view.findViewById(R.id.picgridView);
            // The round-trip row is always shown; the picture row is made visible here and hidden
            // again below when there are no images.
            linearLayout.setVisibility(View.VISIBLE);
            divide_wf.setVisibility(View.VISIBLE);
            picLinearLayout.setVisibility(View.VISIBLE);

            // isWF picks both the label and its colour: the wangfang text in c5, otherwise the
            // dancheng text in c9.
            if (isWF) {
                tv_wf.setText(activity.getString(R.string.wangfang));
                tv_wf.setTextColor(activity.getResources().getColor(R.color.c5));

            } else {
                tv_wf.setText(activity.getString(R.string.dancheng));
                tv_wf.setTextColor(activity.getResources().getColor(R.color.c9));
            }

            List<ImageDetailBean> bigImageList = new ArrayList<>();
            // Null and empty image lists are handled alike: the picture row is hidden and no
            // adapter is set on the grid.
            if (imageList == null || imageList.size() == 0) {
                picLinearLayout.setVisibility(View.GONE);
            } else {
                picLinearLayout.setVisibility(View.VISIBLE);
                // Each URL is wrapped in an ImageDetailBean so the preview adapter can show it;
                // the adapter's last argument is passed as false.
                for (int i = 0; i < imageList.size(); i++) {
                    ImageDetailBean imageDetailBean = new ImageDetailBean();
                    imageDetailBean.setImgUrl(imageList.get(i));
                    bigImageList.add(imageDetailBean);
                }
            }

            if (bigImageList.size() != 0) {
                picgridView.setAdapter(new ImagePreviewAdapter(activity, bigImageList, false));
            }

           // Computed once from the raw list, including when that list is null. The result is sent
           // only if it is non-empty and not the literal text "null".
           final String emergencySendCarImg = CommonUtils.joinPaths(imageList);

            // 申请人信息
            request_car_dept.setText(applyUserRealName);
            request_car_phone.setText(applyUserPhone);
            //用车人数名称
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < useCarPersonListData.size(); i++) {
                stringBuilder.append(useCarPersonListData.get(i).getUserRealName());
                if (i != useCarPersonListData.size() - 1) {
                    stringBuilder.append("，");
                }
            }
            // The displayed count is the useNum string as passed in, not a count of the person
            // list.
            use_person_num.setText(useNum);
            //开始时间
            start_time_dialog.setText(showStarttime);
            //结束时间
            if (isAllDayTag) {
                // For an all-day booking the end-time row is cleared and hidden, matching the
                // empty endTime sent on submit.
                end_time_dialog.setText("");
                ll_end_time.setVisibility(View.GONE);
            } else {
                end_time_dialog.setText(showEndtime);
            }
            //出发地点
            start_place_dialog.setText(start_place);

            //经停地点
            StringBuilder stopovertext = new StringBuilder();
            // Stopovers are joined with the full-width comma, so "A" and "B" give "A，B". Trimming
            // here matches the blank check at the top.
            for (int i = 0; i < stopovers.size(); i++) {
                stopovertext.append(stopovers.get(i).getStopoverEditText().getText().toString().trim());
                if (i != stopovers.size() - 1) {
                    stopovertext.append("，");
                }
            }
            String stopovertext1 = stopovertext.toString();
            // The joined text can be empty only when there are no stopovers, since blank entries
            // were rejected earlier; in that case the row and its divider are hidden.
            if (TextUtils.isEmpty(stopovertext1)) {
                stopoverLinearLayout.setVisibility(View.GONE);
                stopoverDivide.setVisibility(View.GONE);
            } else {
                stopoverLinearLayout.setVisibility(View.VISIBLE);
                stopoverDivide.setVisibility(View.VISIBLE);
                stopover_place_dialog.setText(stopovertext1);
            }

            //目的地地点
            end_place_dialog.setText(end_place);
            //用车范围
            use_scope_dialog.setText(useCarScopeName);
            //用车时长
            use_duration.setText(use_time);
            //用车类别
            use_car_type_dialog.setText(useCarTypeName);
            //用车事由
            use_car_reason_dialog.setText(use_reason);
            //用车备注
            use_car_beizhu_dialog.setText(use_beizhu);
            //已选车辆
            List<ZhuanCheBean> selectedCarAndDriverList = new ArrayList<>();
            // Only beans whose flag is exactly "1" count as chosen. The separators below use
            // positions in this filtered list, so no trailing comma appears.
            for (int i = 0; i < zhuanCheListData.size(); i++) {
                ZhuanCheBean zhuanCheBean = zhuanCheListData.get(i);
                String flag = zhuanCheBean.getFlag();
                if (!TextUtils.isEmpty(flag) && TextUtils.equals(flag, "1")) {
                    selectedCarAndDriverList.add(zhuanCheBean);
                }
            }
            // Example: chosen cars with numbers X and Y give "X，Y". Drivers are joined the same
            // way from the same list below, so the two lines line up pair by pair.
            StringBuilder carNoText = new StringBuilder();
            for (int i = 0; i < selectedCarAndDriverList.size(); i++) {
                ZhuanCheBean zhuanCheBean = selectedCarAndDriverList.get(i);
                String flag = zhuanCheBean.getFlag();
                if (!TextUtils.isEmpty(flag) && TextUtils.equals(flag, "1")) {
                    carNoText.append(zhuanCheBean.getCarNo());
                    if (i != selectedCarAndDriverList.size() - 1) {
                        carNoText.append("，");
                    }
                }
            }
            use_selected_car_dialog.setText(carNoText.toString());


            //已选司机
            StringBuilder driverNameText = new StringBuilder();
            for (int i = 0; i < selectedCarAndDriverList.size(); i++) {
                ZhuanCheBean zhuanCheBean = selectedCarAndDriverList.get(i);
                String flag = zhuanCheBean.getFlag();
                if (!TextUtils.isEmpty(flag) && TextUtils.equals(flag, "1")) {
                    driverNameText.append(zhuanCheBean.getDriverName());
                    if (i != selectedCarAndDriverList.size() - 1) {
                        driverNameText.append("，");
                    }
                }
            }
            use_car_selected_driver_dialog.setText(driverNameText.toString());


            // These JSON strings are built once, when the dialog opens. The car and driver JSON
            // come from the whole zhuanCheListData, not the filtered list. The stopover JSON reads
            // the EditTexts now, so the request carries the stopovers the dialog shows.
            final String ycrJson = CarJsonBuilder.usePersonDetailsJson(useCarPersonListData);

            final String applyusersigle = CarJsonBuilder.zhuanCheCarWatchJson(zhuanCheListData);
            final String driversigle = CarJsonBuilder.zhuanCheDriverJson(zhuanCheListData);
            final String viaplacesignle = CarJsonBuilder.stopoverEditAddressesJson(stopovers);

            // Each tap builds a fresh parameter map and network task from the values captured
            // above.
            submits.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Map map = new HashMap();
                    // applyId and applySn identify the application being edited and are left out
                    // for a new one.
                    if (!isNewApply) {
                        map.put("applyId", applyId);
                        map.put("applySn", applySn);
                    }
                    // Organ id and name are sent only for serviceOrganType "1", the same type that
                    // selects the centre endpoint below.
                    if (!TextUtils.isEmpty(serviceOrganType) && TextUtils.equals("1", serviceOrganType)) {
                        map.put("serviceOrganId", serviceOrganId);
                        map.put("serviceOrganName", serviceOrganName);
                    }

                    map.put("scope", use_scope);
                    map.put("deptId", applyDeptId);
                    map.put("deptName", applyDeptName);
                    map.put("applyUserId", applyUserId);
                    map.put("applyUserRealName", applyUserRealName);
                    map.put("applyUserPhone", applyUserPhone);
                    map.put("ycrJson", ycrJson);
                    map.put("num", useNum);
                    map.put("startTime", start_time);
                    // All-day bookings send an empty endTime instead of the end_time argument.
                    if (isAllDayTag) {
                        map.put("endTime", "");
                    } else {
                        map.put("endTime", end_time);
                    }
                    map.put("times", use_time);
                    map.put("type", use_type);
                    map.put("reason", use_reason);
                    //按车牌指定
                    map.put("selectCarType", "CARNO");
                    //已选择车辆 json串
                    map.put("carJson", applyusersigle);
                    //用车备注
                    map.put("note", use_beizhu);
                    //已选择司机 json串 ，格式同上
                    map.put("driverJson", driversigle);
                    //出发地
                    map.put("upPlace", start_place);
                    //经停地json串
                    map.put("viaPlaceJson", viaplacesignle);
                    //目的地
                    map.put("downPlace", end_place);
                    // Images are optional: the parameter is left out when the joined path string
                    // is empty or the text "null".
                    if (!TextUtils.isEmpty(emergencySendCarImg) && !TextUtils.equals("null", emergencySendCarImg)) {
                        map.put("emergencySendCarImg", emergencySendCarImg);
                    }

                    //是否来回
                    if (isWF) {
                        map.put("isComeBack", "YES");
                    } else {
                        map.put("isComeBack", "NO");
                    }

                    //工号
                    map.put("applyUserJobNo", jobNo);
                    //职务
                    map.put("applyUserDuty", duty);
                    //是否需要司机
                    if (isShowAdarpter) {
                        // isNeedDriver is sent only when isShowAdarpter is true; otherwise the key
                        // is absent rather than "NO".
                        if (isNeedDriver) {
                            map.put("isNeedDriver", "YES");
                        } else {
                            map.put("isNeedDriver", "NO");
                        }
                    }

                    // A new task for each tap; its callback below closes over confirmDialog and
                    // activity.
                    HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(activity, null);

                    httpRequestTask2.setRequestMode(0);
                    httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
                        @Override
                        public void onResponse(Map<String, Object> kvMap, Map<String, String> resHeaders) {
                            try {
                                // Both result and message must be present; if either is missing,
                                // toString throws and the catch shows the data_exception toast,
                                // even for a successful submission.
                                String result = kvMap.get("result").toString();
                                String message = kvMap.get("message").toString();
                                if ("success".equals(result)) {
                                    // On success the server message is shown, the dialog is
                                    // dismissed and the calling activity is finished.
                                    CommonUtils.showToast(activity, message);
                                    confirmDialog.dismiss();
                                    activity.finish();
                                } else {
                                    // On failure model is cast to String and parsed. Only
                                    // isCanApplyOrder equal to "NO" changes the outcome; every
                                    // other case, including a null model or a missing key, shows
                                    // the server message.
                                    Map<String, Object> modelMap = JsonUtils.toMap((String) kvMap.get("model"));

                                    if (modelMap != null) {
                                        if (modelMap.get("isCanApplyOrder") != null) {
                                            String isCanApplyOrder = (String) modelMap.get("isCanApplyOrder");
                                            if (!JsonUtils.isBlank(isCanApplyOrder) && TextUtils.equals("NO", isCanApplyOrder)) {
                                                // The service-window times go to
                                                // ServiceCenterFailTipActivity exactly as read, null
                                                // if absent. The dialog is dismissed but the calling
                                                // activity is not finished.
                                                String startServiceTime = (String) modelMap.get("startServiceTime");
                                                String endServiceTime = (String) modelMap.get("endServiceTime");
                                                confirmDialog.dismiss();
                                                ServiceCenterFailTipActivity.start(activity, startServiceTime, endServiceTime);
                                            } else {
                                                CommonUtils.showToast(activity, message);
                                            }
                                        } else {
                                            CommonUtils.showToast(activity, message);
                                        }
                                    } else {
                                        CommonUtils.showToast(activity, message);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                CommonUtils.showToast(activity, activity.getString(R.string.data_exception));
                            }
                        }
                    });
                    // New applications choose the endpoint by organ type: "1" uses
                    // centerProfessionCarSendCarUrl and "0" uses professionCarSendCarUrl, and any
                    // other type executes no request. Edits always use doUpdateApplyUrl, whatever
                    // the type.
                    if (isNewApply) {
                        //保存申请信息
                        if (!TextUtils.isEmpty(serviceOrganType) && TextUtils.equals("1", serviceOrganType)) {
                            httpRequestTask2.execute(ApiUrls.centerProfessionCarSendCarUrl, map);
                        } else if (!TextUtils.isEmpty(serviceOrganType) && TextUtils.equals("0", serviceOrganType)) {
                            httpRequestTask2.execute(ApiUrls.professionCarSendCarUrl, map);
                        }
                    } else {
                        httpRequestTask2.execute(ApiUrls.doUpdateApplyUrl, map);
                    }

                }
            });

            // Cancel only dismisses the dialog; nothing is sent and the form values stay as they
            // were.
            cancel_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
        }

    }
}
