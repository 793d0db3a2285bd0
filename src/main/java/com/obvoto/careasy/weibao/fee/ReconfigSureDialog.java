/*
 * Shows a confirmation dialog that summarises a repair or maintenance application and, on submit,
 * posts it to the server. The single static method fills read-only text views from its arguments,
 * builds a picture grid from image URLs, and works out the JSON and joined strings and the user
 * details from the "user_info_car" shared preferences before any click. The submit listener
 * assembles a form map from those captured values and sends it with HttpRequestTask2 to
 * repairAddApplyUrl; on a success result it posts a WeiBaoApplyEvent on the default EventBus and
 * closes the dialog, while the cancel button just closes it.
 */
package com.obvoto.careasy.weibao.fee;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.ImagePreviewAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.weibao.bean.WeiBaoApplyEvent;
import com.obvoto.careasy.weibao.bean.WeiBaoArriveTypeBean;
import com.obvoto.careasy.weibao.bean.WeiBaoFactoryBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReconfigSureDialog {
    /**
     * Nothing is validated here; the caller passes already collected values. Displayed and
     * submitted fields overlap only in part: the lastWeixiu and lastBaoyang values are displayed,
     * while lastRepairTime and lastRepairMile are the ones submitted; isFixed and isMain decide
     * both which content views get filled and which type is sent.
     */
    public static void showReconfigSure(final Activity activity, String holderName, String phoneNum, String carNo, String brand,
                                        String model, String registerTime, String kilometer, boolean isFixed, List<String> fixedContent,
                                        boolean isMain, List<String> mainContent, List<WeiBaoFactoryBean> workPlace, WeiBaoArriveTypeBean weiBaoArriveTypeBean,
                                        boolean isBack, String carProDescription, List<String> imgUrlsList, Map<String, Object> weiBaoCarDto,
                                        Map<String, Object> selfDefineCar, String applyUserId, String sendRealName, String sendUserPhone,
                                        String sendUserId, String applyDeptId, String applyDeptName, String lastRepairTime, String lastRepairMile,
                                        String lastWeixiuTime, String lastWeixiuMile, String lastBaoyangTime, String lastBaoyangMile) {
        View rootView = View.inflate(activity, R.layout.weibao_car_easy_apply_weibao_reconfig_sure_dialog, null);
        // Kept final because the submit callback and the cancel listener both dismiss this same
        // dialog.
        final Dialog dialog = CommonUtils.showDialog(activity, rootView, 1.0f, 0.5f);
        TextView tvApplyer = (TextView) rootView.findViewById(R.id.tv_applyer);
        TextView tvApplyerPhone = (TextView) rootView.findViewById(R.id.tv_applyer_phone);
        TextView tvCarNo = (TextView) rootView.findViewById(R.id.tv_carno);
        // Several variable names differ from what the setText calls below put in them: tvCarNum
        // gets registerTime, tvCarType the mileage, tvCarRegistTime the factory names, tvUseTime
        // the arrival type and tvUseArea the yes or no text for isBack.
        TextView tvCarName = (TextView) rootView.findViewById(R.id.tv_brand);
        TextView tvCarNum = (TextView) rootView.findViewById(R.id.tv_buy_time);
        TextView tvCarType = (TextView) rootView.findViewById(R.id.tv_mile);
        TextView tvWeiXiuContent = (TextView) rootView.findViewById(R.id.tv_weixiu);
        TextView tvBaoYangContent = (TextView) rootView.findViewById(R.id.tv_baoyang);
        TextView tvCarRegistTime = (TextView) rootView.findViewById(R.id.tv_company);
        TextView tvUseTime = (TextView) rootView.findViewById(R.id.tv_arrive_type);
        TextView tvUseArea = (TextView) rootView.findViewById(R.id.tv_baojia_type);
        TextView tvCarProDescription = (TextView) rootView.findViewById(R.id.tv_beizhu);
        Button btnSubmit = (Button) rootView.findViewById(R.id.submit_dialog);
        Button btnLeave = (Button) rootView.findViewById(R.id.cancel_button);

        //图片显示
        LinearLayout llPic = (LinearLayout) rootView.findViewById(R.id.ll_pic);
        NoScrollGridView gridView = (NoScrollGridView) rootView.findViewById(R.id.picgridView);

        //上次维修保养时间，里程
        TextView tv_last_weixiu_time = (TextView) rootView.findViewById(R.id.tv_last_weixiu_time);//上次维修时间
        TextView tv_last_weixiu_mile = (TextView) rootView.findViewById(R.id.tv_last_weixiu_mile);//上次维修里程
        TextView tv_last_baoyang_time = (TextView) rootView.findViewById(R.id.tv_last_baoyang_time);//上次保养时间
        TextView tv_last_baoyang_mile = (TextView) rootView.findViewById(R.id.tv_last_baoyang_mile);//上次保养里程


        // Each URL becomes one ImageDetailBean for ImagePreviewAdapter; a null or empty list hides
        // the whole picture row instead.
        List<ImageDetailBean> imgDetailsList = new ArrayList<>();
        if (imgUrlsList != null && imgUrlsList.size() != 0) {
            llPic.setVisibility(View.VISIBLE);
            for (int i = 0; i < imgUrlsList.size(); i++) {
                ImageDetailBean imgBean = new ImageDetailBean();
                imgBean.setImgUrl(imgUrlsList.get(i));
                imgDetailsList.add(imgBean);
            }
        } else {
            llPic.setVisibility(View.GONE);
        }
        // The list is non-empty only when URLs were given, so an adapter is attached only when the
        // picture row is visible.
        if (imgDetailsList.size() != 0) {
            ImagePreviewAdapter imagePreviewAdapter = new ImagePreviewAdapter(activity, imgDetailsList, false);
            gridView.setAdapter(imagePreviewAdapter);
        }
        tvApplyer.setText(StringDisplayUtil.toDisplayText(holderName));
        tvApplyerPhone.setText(StringDisplayUtil.toDisplayText(phoneNum));
        tvCarNo.setText(StringDisplayUtil.toDisplayText(carNo));
        // Brand and model are joined before conversion, so with brand "A" and model "B" the view
        // shows "AB", and a null part turns into the text "null" through Java string
        // concatenation.
        tvCarName.setText(StringDisplayUtil.toDisplayText(brand + model));
        tvCarNum.setText(StringDisplayUtil.toDisplayText(registerTime));
        // The kilometre unit is appended after conversion, so it appears even when no mileage was
        // given.
        tvCarType.setText(StringDisplayUtil.toDisplayText(kilometer) + activity.getString(R.string.km));
        //上次维修保养时间，里程
        tv_last_weixiu_time.setText(StringDisplayUtil.toDisplayText(lastWeixiuTime));
        tv_last_weixiu_mile.setText(StringDisplayUtil.toDisplayText(lastWeixiuMile) + activity.getString(R.string.km));
        tv_last_baoyang_time.setText(StringDisplayUtil.toDisplayText(lastBaoyangTime));
        tv_last_baoyang_mile.setText(StringDisplayUtil.toDisplayText(lastBaoyangMile) + activity.getString(R.string.km));
        // Without an arrival type bean the view keeps whatever text the layout gives it.
        if (weiBaoArriveTypeBean != null) {
            tvUseTime.setText(StringDisplayUtil.toDisplayText(weiBaoArriveTypeBean.getText()));
        }
        tvCarProDescription.setText(StringDisplayUtil.toDisplayText(carProDescription));
        // Repair content is shown only when isFixed is true and the list has items; otherwise the
        // layout text stays.
        if (isFixed && fixedContent != null && fixedContent.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < fixedContent.size(); i++) {
                sb.append(fixedContent.get(i));
                if (i != fixedContent.size() - 1) {
                    sb.append("");
                }
            }
            tvWeiXiuContent.setText(StringDisplayUtil.toDisplayText(sb.toString()));
        }
        if (isMain && mainContent != null && mainContent.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mainContent.size(); i++) {
                sb.append(mainContent.get(i));
                if (i != mainContent.size() - 1) {
                    sb.append("");
                }
            }
            tvBaoYangContent.setText(StringDisplayUtil.toDisplayText(sb.toString()));
        }
        // One organ name is taken from each selected factory, in list order.
        if (workPlace != null && workPlace.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < workPlace.size(); i++) {
                WeiBaoFactoryBean factoryBean = workPlace.get(i);
                sb.append(factoryBean.getOrganName());
                if (i != workPlace.size() - 1) {
                    sb.append("");
                }
            }
            tvCarRegistTime.setText(StringDisplayUtil.toDisplayText(sb.toString()));
        }
        // isBack picks between the shi and fou string resources, the same flag that later decides
        // isQuote.
        if (isBack) {
            tvUseArea.setText(activity.getString(R.string.shi));
        } else {
            tvUseArea.setText(activity.getString(R.string.fou));
        }

        // These are worked out once when the dialog opens; toImgUrlJson returns null for no
        // pictures, so imgUrlStr is later left out, while toFactoryJson gives "[]" for no
        // factories.
        final String imgUrls = WeiBaoJsonUtils.toImgUrlJson(imgUrlsList);
        final String factoryJson = WeiBaoJsonUtils.toFactoryJson(workPlace);
        final String wxContent = CommonUtils.joinPaths(fixedContent);
        final String byContent = CommonUtils.joinPaths(mainContent);
        // Preferences are read only here, so values changed after the dialog opens are not seen by
        // a later submit.
        SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(activity, "user_info_car");
        final String organId = sharedPreferences.getString("organid", "");
        final String organName = sharedPreferences.getString("orgnaname", "");
        final String fromApplyUserId = sharedPreferences.getString("applyUserId", "");
        final String fromApplyUserRealName = sharedPreferences.getString("applyUserRealName", "");
        final String fromApplyUserPhone = sharedPreferences.getString("applyUserPhone", "");
        final String fromAreaId = sharedPreferences.getString("areaId", "");

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new map is built on each click, so repeated taps send separate requests built
                // from the same captured values.
                Map<String, String> param = new HashMap<>();
                //申请人相关
                if (!JsonUtils.isEmpty(applyDeptId)) {
                    param.put("applyDeptId", applyDeptId);
                }
                if (!JsonUtils.isEmpty(applyDeptName)) {
                    param.put("applyDeptName", applyDeptName);
                }
                if (!JsonUtils.isEmpty(organId)) {
                    param.put("fromOrganId", organId);
                }
                if (!JsonUtils.isEmpty(organName)) {
                    param.put("fromOrganName", organName);
                }
                if (!JsonUtils.isEmpty(applyUserId)) {
                    param.put("applyUserId", applyUserId);
                }
                if (!JsonUtils.isEmpty(holderName)) {
                    param.put("applyRealName", holderName);
                }
                if (!JsonUtils.isEmpty(phoneNum)) {
                    param.put("applyUserPhone", phoneNum);
                }
                // The add fields come from the stored preference values, while the apply fields
                // above come from the method arguments.
                if (!JsonUtils.isEmpty(fromApplyUserId)) {
                    param.put("addUserId", fromApplyUserId);
                }
                if (!JsonUtils.isEmpty(fromApplyUserRealName)) {
                    param.put("addRealName", fromApplyUserRealName);
                }
                if (!JsonUtils.isEmpty(fromApplyUserPhone)) {
                    param.put("addUserPhone", fromApplyUserPhone);
                }
                if (!JsonUtils.isEmpty(sendUserId)) {
                    param.put("sendUserId", sendUserId);
                }
                if (!JsonUtils.isEmpty(sendRealName)) {
                    param.put("sendRealName", sendRealName);
                }
                if (!JsonUtils.isEmpty(sendUserPhone)) {
                    param.put("sendUserPhone", sendUserPhone);
                }
                if (!JsonUtils.isEmpty(fromAreaId)) {
                    param.put("areaId", fromAreaId);
                }
                // isQuote follows isBack and is always present; isHistory and isHeavy are always
                // sent with an empty value.
                if (isBack) {
                    param.put("isQuote", "YES");
                } else {
                    param.put("isQuote", "");
                }
                param.put("isHistory", "");
                param.put("isHeavy", "");
                // Worked example: isFixed true and isMain false gives type REPAIR with only
                // repairContent; both true gives REPAIRANDMAINTAIN with both contents; both false
                // sends no type and no content keys.
                if (isFixed && isMain) {
                    param.put("type", "REPAIRANDMAINTAIN");
                    param.put("repairContent", wxContent);
                    param.put("maintainContent", byContent);
                } else if (isFixed) {
                    param.put("type", "REPAIR");
                    param.put("repairContent", wxContent);
                } else if (isMain) {
                    param.put("type", "MAINTAIN");
                    param.put("maintainContent", byContent);
                }
                if (weiBaoArriveTypeBean != null) {
                    param.put("arriveType", weiBaoArriveTypeBean.getValue());
                }
                if (!JsonUtils.isEmpty(carProDescription)) {
                    param.put("repairNote", carProDescription);
                }
                if (!JsonUtils.isEmpty(imgUrls)) {
                    param.put("imgUrlStr", imgUrls);
                }
                // When a deploy mode is set, deploySign is the current organ id or the current
                // user id depending on isOrganDeploy; otherwise CommonUtils.putDeploySign fills
                // that key.
                if (CommonUtils.isDeployModeSet()) {
                    if (CommonUtils.isOrganDeploy()) {
                        param.put("deploySign", ApiUrls.currentOrganId);
                    } else {
                        param.put("deploySign", ApiUrls.currentUserId);
                    }
                } else {
                    CommonUtils.putDeploySign(param, "deploySign");
                }
                // orderJson is always put; toFactoryJson returns null only after a caught
                // JSONException.
                param.put("orderJson", factoryJson);

                if (!JsonUtils.isEmpty(carNo)) {
                    param.put("", carNo);
                }
                if (!JsonUtils.isEmpty(brand)) {
                    param.put("brand", brand);
                }
                if (!JsonUtils.isEmpty(model)) {
                    param.put("model", model);
                }
                if (!JsonUtils.isEmpty(registerTime)) {
                    param.put("buyTime", registerTime);
                }
                if (!JsonUtils.isEmpty(kilometer)) {
                    param.put("mile", kilometer);
                }
                // Every value read from weiBaoCarDto is cast to String, so it must hold Strings or
                // nulls; nullToEmpty then turns each into a plain value.
                if (weiBaoCarDto != null) {
                    param.put("", StringDisplayUtil.nullToEmpty((String) weiBaoCarDto.get("")));
                    param.put("color", StringDisplayUtil.nullToEmpty((String) weiBaoCarDto.get("color")));
                    param.put("", StringDisplayUtil.nullToEmpty((String) weiBaoCarDto.get("")));
                    param.put("", StringDisplayUtil.nullToEmpty((String) weiBaoCarDto.get("")));
                    param.put("carframeNo", StringDisplayUtil.nullToEmpty((String) weiBaoCarDto.get("carframeNo")));
                    param.put("madaNo", StringDisplayUtil.nullToEmpty((String) weiBaoCarDto.get("madaNo")));
                    param.put("", StringDisplayUtil.nullToEmpty((String) weiBaoCarDto.get("")));
                    param.put("carTypeName", StringDisplayUtil.nullToEmpty((String) weiBaoCarDto.get("carTypeName")));
                    param.put("useOrganId", StringDisplayUtil.nullToEmpty((String) weiBaoCarDto.get("useOrganId")));
                    param.put("useOrganName", StringDisplayUtil.nullToEmpty((String) weiBaoCarDto.get("useOrganName")));
                    param.put("", StringDisplayUtil.nullToEmpty((String) weiBaoCarDto.get("")));
                } else {
                    param.put("", "");
                }
                //上次维修时间，里程
                if (!JsonUtils.isEmpty(lastRepairTime) && !TextUtils.equals(activity.getString(R.string.ellipsis), lastRepairTime)) {
                    param.put("lastRepairTime", lastRepairTime);
                }else {
                    param.put("lastRepairTime", "");
                }
                // Mileage follows the same rule as the time above, checked against the same
                // ellipsis resource.
                if (!JsonUtils.isEmpty(lastRepairMile) && !TextUtils.equals(activity.getString(R.string.ellipsis), lastRepairMile)) {
                    param.put("lastRepairMile", lastRepairMile);
                }else {
                    param.put("lastRepairMile", "");
                }

                //提交网络请求
                HttpRequestTask2 task = new HttpRequestTask2(activity, null);
                task.setLoadingMode(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onRequestComplete(Map<String, Object> data, Map<String, String> paramMap) {
                        try {
                            // A missing result or message throws on toString and lands in the
                            // catch, which shows the data_exception toast instead.
                            String result = data.get("result").toString();
                            String message = data.get("message").toString();
                            // The server message is shown for success and failure alike; only
                            // success posts the event and dismisses, so after a failure the dialog
                            // stays open for another try.
                            CommonUtils.showToast(activity, message);
                            if ("success".equals(result)) {
                                // Subscribers to WeiBaoApplyEvent on the default EventBus are
                                // notified before the dialog closes.
                                EventBus.getDefault().post(new WeiBaoApplyEvent());
                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonUtils.showToast(activity, activity.getString(R.string.data_exception));
                        }
                    }
                });
                task.execute(ApiUrls.repairAddApplyUrl, param);
            }
        });
        // Leaving sends nothing and drops every value gathered for this dialog.
        btnLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
