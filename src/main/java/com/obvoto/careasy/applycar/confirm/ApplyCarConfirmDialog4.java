/*
 * Shows a confirmation dialog that sums up a filled-in car request and, on submit, posts that
 * request to the server. showConfirmDialog first rejects blank stopovers. It then fills the
 * inflated views from the display strings and builds the car, driver, passenger and stopover JSON.
 * The submit listener turns the "real" values into a parameter map and picks an endpoint from
 * isNewApply, watch mode and serviceOrganType. The two static fields carry the expense project
 * values from the most recent showConfirmDialog call into the click handler, and the response
 * callback either finishes the activity, toasts the message, or opens
 * ServiceCenterFailTipActivity.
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
 * Holds no instance state; it is used only through the static showConfirmDialog, with the expense
 * project values parked in static fields between showing the dialog and pressing submit.
 */
public class ApplyCarConfirmDialog4 {
    /**
     * Overwritten on every showConfirmDialog call and read only by the submit listener, so a click
     * always uses the flag from the latest call rather than the one that built its dialog.
     */
    private static boolean hasExpenseProject;
    /**
     * Overwritten alongside hasExpenseProject and sent as "expenseProjectNo" only when that flag
     * is true, even if this number is empty or hidden in the dialog.
     */
    private static String expenseProjectNo;
    /**
     * stopoverViews, mCheckedPersons and mChooseCars are iterated without null checks, so they
     * must be non-null, while imgUrls may be null. Several values come in pairs: mStartTime,
     * scopeString and carType are only displayed, while realStartTime, realScope and realCarType
     * are what gets submitted.
     */
    public static void showConfirmDialog(final boolean isNewApply,
                                         final String applyId,
                                         final String applySn,
                                         final Activity activity,
                                         final String deptId,
                                         final String deptName,
                                         final String applyUserId,
                                         final String applyUserRealName,
                                         final String applyUserPhone,
                                         final List<UseCarPersonBean> mCheckedPersons,
                                         final String userCount,
                                         final String mStartTime,
                                         final String realStartTime,
                                         final String mEndTime,
                                         final String realEndTime,
                                         final String startPlace,
                                         final List<StopoverBean> stopoverViews,
                                         final String endPlace,
                                         final String scopeString,
                                         final String realScope,
                                         final String mRentTime,
                                         final String carType,
                                         final String realCarType,
                                         final String useReason,
                                         final String remarks,
                                         final List<ZhuanCheBean> mChooseCars,
                                         final String serviceOrganId,
                                         final String serviceOrganName,
                                         final String serviceOrganType,
                                         final String reason_other,
                                         final boolean isCheckComeback,
                                         final String applyUserJobNo,
                                         final String contactsDuty,
                                         final boolean isNeedDrive,
                                         final boolean hasNeedDriveOption,
                                         final List<String> imgUrls,
                                         final boolean hasExpenseProject,
                                         final String expenseProjectNo,
                                         final  boolean hasEnsureScope,
                                         final  boolean isEnsureNeiScope,
                                         final  boolean isNoEndTime){

        // Any stopover whose trimmed text is empty shows a toast and returns before any dialog
        // exists. An empty stopover list passes straight through.
        for(StopoverBean stopoverBean : stopoverViews){
            if(TextUtils.isEmpty(stopoverBean.getStopoverEditText().getText().toString().trim())){
                CommonUtils.showToastById(activity, R.string.stopover_completed);
                return;
            }
        }
        View layout = View.inflate(activity, R.layout.applycar_car_easy_apply_car_reconfig_sure_dialog_dxbz, null);
        /*=====弹出框控件相关====*/
        final Dialog dialog = CommonUtils.createDialog(activity, layout, 1.0F);
        TextView title = (TextView)layout.findViewById(R.id.title);
        title.setText(activity.getString(R.string.please_check_order_detail));
        TextView requestCarDept = (TextView)layout.findViewById(R.id.request_car_dept_dialog);
        TextView requestCarPhone = (TextView)layout.findViewById(R.id.request_car_phone_dialog);
        TextView usePersonNum = (TextView)layout.findViewById(R.id.use_person_num_dialog);
        TextView startTimeDialog = (TextView)layout.findViewById(R.id.start_time_dialog);
        TextView endTimeDialog = (TextView)layout.findViewById(R.id.end_time_dialog);
        final LinearLayout endLl = layout.findViewById(R.id.ll_end_time);
        TextView startPlaceDialog = (TextView)layout.findViewById(R.id.start_place_dialog);
        TextView placeDialog = (TextView)layout.findViewById(R.id.stopover_place_dialog);
        LinearLayout stopoverLinearLayout = (LinearLayout)layout.findViewById(R.id.stopoverLinearLayout);
        View stopoverDivide = layout.findViewById(R.id.stopoverDivide);
        TextView endPlaceDialog = (TextView)layout.findViewById(R.id.end_place_dialog);
        TextView useScope = (TextView)layout.findViewById(R.id.use_scope_dialog);
        TextView useDuration = (TextView)layout.findViewById(R.id.use_duration_dialog);
        TextView useCarType = (TextView)layout.findViewById(R.id.use_car_type_dialog);
        TextView useCarReason = (TextView)layout.findViewById(R.id.use_car_reason_dialog);
        TextView useCarBeizhu = (TextView)layout.findViewById(R.id.use_car_beizhu_dialog);
        TextView useSelectedCar = (TextView)layout.findViewById(R.id.use_selected_car_dialog);
        TextView useSelectedDriver = (TextView)layout.findViewById(R.id.use_car_selected_driver_dialog);
        Button submitDialog = (Button)layout.findViewById(R.id.submit_dialog);
        Button cancelButton = (Button)layout.findViewById(R.id.cancel_button);
        final LinearLayout llWf = layout.findViewById(R.id.ll_wf);
        TextView tvWF = layout.findViewById(R.id.tv_wf);
        View divideWf = layout.findViewById(R.id.divide_wf);
        LinearLayout llPic = layout.findViewById(R.id.ll_pic);
        NoScrollGridView picGridView = layout.findViewById(R.id.picgridView);
        View divideProjectno = layout.findViewById(R.id.divide_projectno);
        LinearLayout llProjectno = layout.findViewById(R.id.ll_projectno);
        TextView tvProjectno = layout.findViewById(R.id.tv_projectno);
        LinearLayout llProtection = layout.findViewById(R.id.ll_protection);
        TextView tvEnsureScope = layout.findViewById(R.id.tv_ensure_scope);
        // The label is chosen even when the row is hidden below, so the text is always one of the
        // two scope strings.
        if(isEnsureNeiScope){
            tvEnsureScope.setText(activity.getString(R.string.scope_protection_nei));
        } else {
            tvEnsureScope.setText(activity.getString(R.string.scope_protection_wai));
        }

        if(hasEnsureScope){
            llProtection.setVisibility(View.VISIBLE);
        } else {
            llProtection.setVisibility(View.GONE);
        }

        // The project number row is shown only when the value is non-empty and is not the literal
        // text "null". That literal case can appear after a null has been turned into a string
        // elsewhere.
        if(!TextUtils.isEmpty(expenseProjectNo) && !TextUtils.equals("null",expenseProjectNo)){
            divideProjectno.setVisibility(View.VISIBLE);
            llProjectno.setVisibility(View.VISIBLE);
            tvProjectno.setText(expenseProjectNo + activity.getString(R.string.projectmsg));
        } else {
            divideProjectno.setVisibility(View.GONE);
            llProjectno.setVisibility(View.GONE);
        }
        // The parameters are copied into statics because the anonymous click listener reads these
        // fields instead of the captured parameters.
        ApplyCarConfirmDialog4.expenseProjectNo = expenseProjectNo;
        ApplyCarConfirmDialog4.hasExpenseProject = hasExpenseProject;


        // All three views are forced visible here; llPic is then set again just below according to
        // whether any images exist.
        llWf.setVisibility(View.VISIBLE);
        llPic.setVisibility(View.VISIBLE);
        divideWf.setVisibility(View.VISIBLE);
        // isCheckComeback picks the round-trip or single-trip label and its color. The same flag
        // is sent later as isComeBack YES/NO.
        if(isCheckComeback){
            tvWF.setText(activity.getString(R.string.wangfang));
            tvWF.setTextColor(activity.getResources().getColor(R.color.c5));
        } else {
            tvWF.setText(activity.getString(R.string.dancheng));
            tvWF.setTextColor(activity.getResources().getColor(R.color.c9));
        }
        // One ImageDetailBean is made per URL in order. The grid adapter is attached only when at
        // least one exists, so a null or empty imgUrls leaves the grid without an adapter.
        List<ImageDetailBean>imageDetailBeans=new ArrayList<>();
        if(imgUrls==null||imgUrls.size()==0){
            llPic.setVisibility(View.GONE);
        }else{
            llPic.setVisibility(View.VISIBLE);
            for(int i=0;i<imgUrls.size();i++){
                ImageDetailBean imageDetailBean=new ImageDetailBean();
                imageDetailBean.setImgUrl(imgUrls.get(i));
                imageDetailBeans.add(imageDetailBean);
            }
        }
        if(imageDetailBeans.size()!=0){
            picGridView.setAdapter(new ImagePreviewAdapter(activity,imageDetailBeans,false));
        }

        // Computed once when the dialog opens, and sent as emergencySendCarImg only if it is
        // non-empty and not the text "null".
        final String sendCarImg= CommonUtils.joinPaths(imgUrls);

        /*=====设置弹出框控件值====*/
        requestCarDept.setText(applyUserRealName);
        requestCarPhone.setText(applyUserPhone);
        //乘车人员姓名
        StringBuilder mSBUsePerson = new StringBuilder();
        for(int i=0;i<mCheckedPersons.size();i++){
            UseCarPersonBean checkedUserBean = mCheckedPersons.get(i);
            mSBUsePerson.append(checkedUserBean.getUserRealName());
            if(i != (mCheckedPersons.size()-1)){
                mSBUsePerson.append("，");
            }
        }
        // Shows userCount exactly as passed, not a count derived from mCheckedPersons.
        usePersonNum.setText(userCount);
        startTimeDialog.setText(mStartTime);

        // With no end time, the row is hidden and the text cleared, and submit sends an empty
        // endTime to match.
        if(isNoEndTime){
            endTimeDialog.setText("");
            endLl.setVisibility(View.GONE);
        } else {
            endTimeDialog.setText(mEndTime);
        }
        startPlaceDialog.setText(startPlace);
        StringBuilder sb = new StringBuilder();
        // The trimmed stopover texts are joined with a full-width comma, e.g. "A " and "B" give
        // "A，B". Blank entries were rejected above, so the result is empty only when there are no
        // stopovers, which hides the row.
        for(int i = 0; i < stopoverViews.size(); i++){
            sb.append(stopoverViews.get(i).getStopoverEditText().getText().toString().trim());
            if(i != stopoverViews.size() - 1){
                sb.append("，");
            }
        }

        String stopover = sb.toString();
        if(TextUtils.isEmpty(stopover)){
            stopoverLinearLayout.setVisibility(View.GONE);
            stopoverDivide.setVisibility(View.GONE);
        }else{
            stopoverLinearLayout.setVisibility(View.VISIBLE);
            stopoverDivide.setVisibility(View.VISIBLE);
            placeDialog.setText(stopover);
        }

        endPlaceDialog.setText(endPlace);
        useScope.setText(scopeString);
        useDuration.setText(mRentTime);
        useCarType.setText(carType);
        useCarReason.setText(useReason);
        useCarBeizhu.setText(remarks);
        //调整车辆列表
        List<ZhuanCheBean>mSelectedZhuanCheBeanList = new ArrayList<>();
        // Keeps only cars whose flag equals "1". The isEmpty check is covered by TextUtils.equals,
        // which compares a null flag as unequal.
        for(int i = 0; i < mChooseCars.size(); i++){
            ZhuanCheBean zhuanCheBean = mChooseCars.get(i);
            if(!TextUtils.isEmpty(zhuanCheBean.getFlag()) && TextUtils.equals(zhuanCheBean.getFlag(),"1")){
                mSelectedZhuanCheBeanList.add(zhuanCheBean);
            }
        }
        //车辆牌照
        StringBuilder mSBSelectedCar = new StringBuilder();
        // Every entry already passed the flag filter, so the inner check always holds. The comma
        // is skipped only after the last index, e.g. plates X and Y give "X，Y".
        for(int i=0;i<mSelectedZhuanCheBeanList.size();i++){
            ZhuanCheBean zhuanCheBean = mSelectedZhuanCheBeanList.get(i);
            if(!TextUtils.isEmpty(zhuanCheBean.getFlag()) && TextUtils.equals(zhuanCheBean.getFlag(),"1")){
                mSBSelectedCar.append(zhuanCheBean.getCarNo());
                if(i != (mSelectedZhuanCheBeanList.size()-1)){
                    mSBSelectedCar.append("，");
                }
            }
        }
        useSelectedCar.setText(mSBSelectedCar.toString());
        //车辆驾驶员
        StringBuilder mSBSelectedDriver = new StringBuilder();
        // Built the same way as the plate list, so the driver names line up by position with the
        // plates, e.g. drivers P and Q give "P，Q".
        for(int i=0;i<mSelectedZhuanCheBeanList.size();i++){
            ZhuanCheBean zhuanCheBean = mSelectedZhuanCheBeanList.get(i);
            if(!TextUtils.isEmpty(zhuanCheBean.getFlag()) && TextUtils.equals(zhuanCheBean.getFlag(),"1")){
                mSBSelectedDriver.append(zhuanCheBean.getDriverName());
                if(i != (mSelectedZhuanCheBeanList.size()-1)){
                    mSBSelectedDriver.append("，");
                }
            }
        }
        useSelectedDriver.setText(mSBSelectedDriver.toString());

        //乘车人数据
        final String mYcrJson = CarJsonBuilder.usePersonDetailsJson(mCheckedPersons);
        //车辆信息
        final String mCarJson = CommonUtils.isWatchMode()? CarJsonBuilder.zhuanCheCarWatchJson(mChooseCars):CarJsonBuilder.zhuanCheCarDriverJson(mChooseCars);
        //驾驶员信息
        final String mDrivJson = CarJsonBuilder.zhuanCheDriverJson(mChooseCars);

        //途经地点
        final String emptyStypOverAddresses = CarJsonBuilder.stopoverEditAddressesJson(stopoverViews);

        /*=====弹出框点击事件====*/
        //提交
        submitDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*=====其他请求参数====*/
                Map<String, String> params = new HashMap<>();
                // Updates carry applyId and applySn to identify the existing application; new
                // applications send neither key.
                if(!isNewApply){
                    params.put("applyId",applyId);
                    params.put("applySn",applySn);
                }

                // The service organ is sent only for type "1"; type "0" or any other value omits
                // both keys.
                if(!TextUtils.isEmpty(serviceOrganType) && TextUtils.equals("1",serviceOrganType)){
                    params.put("serviceOrganId",serviceOrganId);
                    params.put("serviceOrganName",serviceOrganName);
                }
                // Outside watch mode, orderEntry is always "PROFESSION_CAR". ensureScope is added
                // only when hasEnsureScope is also true, mapping isEnsureNeiScope to INSIDE or
                // OUTSIDE.
                if(!CommonUtils.isWatchMode()){
                    params.put("orderEntry","PROFESSION_CAR");
                }
                if(!CommonUtils.isWatchMode() && hasEnsureScope){
                    if(isEnsureNeiScope){
                        params.put("ensureScope","INSIDE");
                    } else {
                        params.put("ensureScope", "OUTSIDE");
                    }
                }
                // From here on the submitted values are the real ones, not the display strings
                // shown in the dialog, e.g. realScope rather than scopeString.
                params.put("scope",realScope);
                params.put("deptId",deptId);
                params.put("deptName",deptName);
                params.put("applyUserId",applyUserId);
                params.put("applyUserRealName",applyUserRealName);
                params.put("applyUserPhone",applyUserPhone);
                params.put("ycrJson",mYcrJson);
                params.put("num",userCount);
                params.put("startTime",realStartTime);
                if(isNoEndTime){
                    params.put("endTime","");
                } else {
                    params.put("endTime",realEndTime);
                }
                params.put("times",mRentTime);
                params.put("type",realCarType);
                params.put("reason",useReason);
                // Always "CARNO", matching the submission of chosen cars by plate through carJson.
                params.put("selectCarType","CARNO");
                params.put("carJson",mCarJson);
                params.put("note",remarks);
                params.put("driverJson",mDrivJson);
                params.put("upPlace",startPlace);
                params.put("viaPlaceJson",emptyStypOverAddresses);
                params.put("downPlace",endPlace);
                // Same guard as the sendCarImg note above: without images the key is absent rather
                // than empty.
                if(!TextUtils.isEmpty(sendCarImg)&&!TextUtils.equals("null",sendCarImg)){
                    params.put("emergencySendCarImg",sendCarImg);
                }
                if(isCheckComeback){
                    params.put("isComeBack","YES");
                } else {
                    params.put("isComeBack","NO");
                }
                params.put("applyUserJobNo",applyUserJobNo);
                params.put("applyUserDuty",contactsDuty);
                // isNeedDriver is present only when the form offered that option; otherwise the
                // key is left out entirely.
                if(hasNeedDriveOption){
                    if(isNeedDrive){
                        params.put("isNeedDriver","YES");
                    } else {
                        params.put("isNeedDriver","NO");
                    }
                }
                // Reads the static fields, so the values come from the latest showConfirmDialog
                // call.
                if(ApplyCarConfirmDialog4.hasExpenseProject){
                    params.put("expenseProjectNo",ApplyCarConfirmDialog4.expenseProjectNo);
                }

                // A new task and callback are created on every click, so pressing submit twice
                // issues two requests.
                HttpRequestTask2 mHttpTask = new HttpRequestTask2(activity,null);
                mHttpTask.setRequestMode(0);
                mHttpTask.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResponse(Map<String, Object> response, Map<String, String> headers) {
                        // Both "result" and "message" must be present. A missing key makes
                        // toString throw, which the catch below turns into the data_exception
                        // toast.
                        try {
                            String result = response.get("result").toString();
                            String msg = response.get("message").toString();
                            // On success the message is toasted, the dialog dismissed and the
                            // calling activity finished, so the caller's form is closed too.
                            if ("success".equals(result)) {
                                //预定成功
                                CommonUtils.showToast(activity, msg);
                                dialog.dismiss();
                                activity.finish();
                            } else {
                                //预定失败
                                if(CommonUtils.isWatchMode()){
                                    CommonUtils.showToast(activity, msg);
                                } else {
                                    // "model" is cast to String and parsed into a map. Only an
                                    // isCanApplyOrder value of exactly "NO" dismisses the dialog
                                    // and opens the fail-tip screen with the service start and end
                                    // times. A null model, a missing or empty flag, or any other
                                    // value just toasts msg.
                                    Map<String, Object> modelDetails = JsonUtils.jsonToMap((String) response.get("model"));
                                    if(null != modelDetails){
                                        if(modelDetails.get("isCanApplyOrder") != null){
                                            String isCanApplyOrder = (String)modelDetails.get("isCanApplyOrder");
                                            if(!JsonUtils.isEmpty(isCanApplyOrder)){
                                                if(TextUtils.equals("NO", isCanApplyOrder)){
                                                    String sTime = (String) modelDetails.get("startServiceTime");
                                                    String eTime = (String) modelDetails.get("endServiceTime");
                                                    dialog.dismiss();
                                                    ServiceCenterFailTipActivity.start(activity, sTime, eTime);
                                                }else{
                                                    CommonUtils.showToast(activity, msg);
                                                }
                                            }else{
                                                CommonUtils.showToast(activity, msg);
                                            }
                                        }else{
                                            CommonUtils.showToast(activity, msg);
                                        }
                                    }else{
                                        CommonUtils.showToast(activity, msg);
                                    }
                                }
                            }
                        }catch (Exception e){
                            // Any parsing or cast failure in the response ends here, with a
                            // generic toast instead of the server message. The dialog stays open.
                            e.printStackTrace();
                            CommonUtils.showToast(activity, activity.getString(R.string.data_exception));
                        }
                    }
                });
                // Endpoint choice: updates go to doUpdateApplyUrl, and new non-watch requests go
                // to mobileDoAddApplyUrl. New watch-mode requests go to the outer send-car URL for
                // type "1" or the inner one for type "0". With any other type no request is made
                // and the dialog simply stays open.
                if(isNewApply){
                    if(CommonUtils.isWatchMode()){
                        if(!TextUtils.isEmpty(serviceOrganType) && TextUtils.equals("1",serviceOrganType)){
                            mHttpTask.execute(ApiUrls.outerProfessionCarSendCarUrl, params);
                        } else if(!TextUtils.isEmpty(serviceOrganType) && TextUtils.equals("0",serviceOrganType)){
                            mHttpTask.execute(ApiUrls.professionCarSendCarUrl, params);
                        }
                    } else {
                        mHttpTask.execute(ApiUrls.mobileDoAddApplyUrl, params);
                    }
                } else {
                    mHttpTask.execute(ApiUrls.doUpdateApplyUrl, params);
                }
            }
        });
        //取消
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog, leaving the activity and its form as they were.
                dialog.dismiss();
            }
        });
    }
}
