/*
 * Shows one join request, fetched by waitCheckId, and lets the reviewer approve or reject it.
 * readIntent() must run before loadDetail(): it supplies waitCheckId and roleType for the request
 * and sets up the status area from checkStatus. loadDetail() fills the text fields and the round
 * avatar when the response arrives. Approve and reject each confirm in a dialog and then send the
 * decision, choosing the endpoint and the shared ApiUrls.officialCarCode by role as the list
 * screen does. On success they post AddToCompanyRefreshEvent so the list reloads, and they switch
 * this screen to the approved or rejected layout.
 */
package com.obvoto.careasy.baselib.base.addcompany;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.login.SwitchOrganUtil;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.CircleTransform;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class AddToCompanyCheckDetailActivity extends BaseActivity {
    /**
     * Read from the intent as WAITCHECK, REJECT or APPROVE; it only picks the first layout and is
     * not updated after a decision.
     */
    private String checkStatus;
    /**
     * Key sent with the detail request and with both decision requests.
     */
    private String waitCheckId;
    /**
     * Holds only the most recently created dialog; both show methods overwrite it, and onDestroy()
     * dismisses whatever it holds.
     */
    private Dialog dialog;
    /**
     * Taken from the intent, not from the list screen's static field. Any value other than RENT,
     * RENT_TOB or GOV makes loadDetail() and both decisions send nothing.
     */
    private String roleType;
    /**
     * Filled by loadDetail() and turned into a dash when missing. showAgreeDialog() reads it, so
     * it is still null if the dialog opens before the detail response arrives.
     */
    private String realName;
    private String phone;
    private String deptName;
    private String organName;
    private String reason;
    private String pic;

    private String duty;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.divide)
    View divide;
    @BindView(R.id.ll_refuse)
    LinearLayout llRefuse;
    @BindView(R.id.tv_refuse)
    TextView tvRefuse;
    @BindView(R.id.tv_agree)
    TextView tvAgree;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_refuse_reason)
    TextView tvRefuseReason;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_dept_name)
    TextView tvDeptName;
    @BindView(R.id.tv_duty_name)
    TextView tvDutyName;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.ll_duty)
    LinearLayout llDuty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_addto_company_check_detail);
        // Binding must come before readIntent(), which changes the bound views' visibility and
        // layout params.
        ButterKnife.bind(this);
        initTitleBar();
        readIntent();
        loadDetail();
    }

    private void initTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.check_detail));
    }

    @Override
    protected void onStop() {
        super.onStop();
        SwitchOrganUtil.getInstance().reapplyType();
    }
    @Override
    protected void onDestroy() {
        // Closes any open confirm dialog before the window is destroyed.
        if (dialog != null){
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    /**
     * The response nests JSON texts: "model" holds organName, pic and userWaitCheckDTO, and
     * userWaitCheckDTO in turn holds deptBaseDTO and userDutyDTO, so each level is parsed
     * separately.
     */
    private void loadDetail(){
        Map<String,String> map = new HashMap<>();
        map.put("waitCheckId", waitCheckId);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setMode(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestResult(Map<String, Object> responseObject, Map<String, String> headerMap) {
                try {
                    String result = (String) responseObject.get("result");
                    if ("success".equals(result)) {

                        // Here "model" is cast to String, so a non-string value throws
                        // ClassCastException and ends in the data-exception toast.
                        String modelStr = (String) responseObject.get("model");
                        Map<String, Object> model = JsonUtils.parseMap(modelStr);
                        organName = (String) model.get("organName");
                        pic = (String) model.get("pic");
                        String userCheckStr = (String) model.get("userWaitCheckDTO");
                        Map<String, Object> userWaitCheckMap = JsonUtils.parseMap(userCheckStr);
                        // If a nested object is absent, its fields keep their earlier values, null
                        // on first load, and are then turned into a dash below.
                        if (null != userWaitCheckMap){
                            realName = (String) userWaitCheckMap.get("realName");
                            phone = (String) userWaitCheckMap.get("phone");
                            reason = (String) userWaitCheckMap.get("reason");
                            String deptBaseStr = (String) userWaitCheckMap.get("deptBaseDTO");
                            Map<String, Object> deptBaseMap = JsonUtils.parseMap(deptBaseStr);
                            if (null != deptBaseMap){
                                deptName = (String) deptBaseMap.get("deptName");
                            }

                            String dutyStr = (String) userWaitCheckMap.get("userDutyDTO");
                            Map<String, Object> dutyMap = JsonUtils.parseMap(dutyStr);
                            if (null != dutyMap){
                                duty = (String) dutyMap.get("duty");
                            }
                        }
                        // Every displayed field passes through nullToDash, so a missing value
                        // shows the dash placeholder instead of empty text.
                        realName = StringDisplayUtil.nullToDash(realName);
                        phone = StringDisplayUtil.nullToDash(phone);
                        deptName = StringDisplayUtil.nullToDash(deptName);
                        duty = StringDisplayUtil.nullToDash(duty);
                        organName = StringDisplayUtil.nullToDash(organName);
                        reason = StringDisplayUtil.nullToDash(reason);
                        tvName.setText(realName);
                        tvPhone.setText(phone);
                        tvDeptName.setText(deptName);
                        tvDutyName.setText(duty);
                        tvCompanyName.setText(organName);
                        // The refusal reason is always filled in; whether it shows depends on
                        // llRefuse's visibility, which only showRejected() makes visible.
                        tvRefuseReason.setText(reason);
                        // The server may send the literal text "null" for no picture. The URL is
                        // loaded as given. The placeholder and error
                        // image are the same, and the result is cropped to a circle.
                        if (!TextUtils.isEmpty(pic) && !"null".equals(pic)) {
                            Glide.with(AddToCompanyCheckDetailActivity.this)
                                    .load(pic)
                                    .placeholder(R.drawable.car_easy_menu_img_about_normal)
                                    .error(R.drawable.car_easy_menu_img_about_normal)
                                    .centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT)
                                    .transform(new BitmapTransformation[]{new CircleTransform(AddToCompanyCheckDetailActivity.this)})
                                    .into(ivHead);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }

            }
        });
        // Same role dispatch as the list: the choice writes the static ApiUrls.officialCarCode,
        // and GOV uses its own detail endpoint.
        if (TextUtils.equals("RENT", roleType)){
            ApiUrls.officialCarCode = "SERVICE_CENTER";
            task.execute(ApiUrls.userWaitCheckDetailUrl, map);
        }else if (TextUtils.equals("RENT_TOB", roleType)){
            ApiUrls.officialCarCode = "RENT";
            task.execute(ApiUrls.userWaitCheckDetailUrl, map);
        }else if (TextUtils.equals("GOV", roleType)){
            ApiUrls.officialCarCode = "GONGWU";
            task.execute(ApiUrls.userCheckDetailUrl, map);
        }
    }

    private void readIntent() {
        Intent intent = getIntent();
        // With no intent every key stays null, so loadDetail() matches no role and sends nothing.
        if (intent == null){
            return;
        }
        checkStatus = intent.getStringExtra("checkStatus");
        waitCheckId = intent.getStringExtra("waitCheckId");
        roleType = intent.getStringExtra("roleType");
        // When JsonUtils.isEmpty judges checkStatus empty, the status area keeps the layout
        // defined in XML.
        if(JsonUtils.isEmpty(checkStatus)){
            return;
        }
        // A pending request hides the status text and the refusal row and shows the approve/reject
        // bar. The duty row gets the same 24 top and 54 bottom pixel margins as the approved
        // state.
        if(TextUtils.equals("WAITCHECK", checkStatus)){
            tvStatus.setVisibility(View.GONE);
            llBottom.setVisibility(View.VISIBLE);
            divide.setVisibility(View.VISIBLE);
            llRefuse.setVisibility(View.GONE);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,24,0,54);
            llDuty.setLayoutParams(params);
        }else if (TextUtils.equals("REJECT", checkStatus)){
            showRejected();
        }else if (TextUtils.equals("APPROVE", checkStatus)){
            showApproved();
        }
    }

    /**
     * Also called after a successful approval, which hides the action bar so the request cannot be
     * decided twice from this screen.
     */
    private void showApproved() {
        tvStatus.setText(getString(R.string.agreed));
        tvStatus.setTextColor(getResources().getColor(R.color.c3));
        tvStatus.setVisibility(View.VISIBLE);
        llBottom.setVisibility(View.GONE);
        divide.setVisibility(View.GONE);
        llRefuse.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,24,0,54);
        llDuty.setLayoutParams(params);
    }

    /**
     * Unlike the other two states, the duty row's bottom margin is 0 and the refusal row is
     * visible. Also called after a successful rejection.
     */
    private void showRejected() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,24,0,0);
        llDuty.setLayoutParams(params);
        tvStatus.setText(getString(R.string.yijujue));
        tvStatus.setTextColor(getResources().getColor(R.color.c2));
        tvStatus.setVisibility(View.VISIBLE);
        llBottom.setVisibility(View.GONE);
        divide.setVisibility(View.GONE);
        llRefuse.setVisibility(View.VISIBLE);
    }

    /**
     * ButterKnife routes both bar buttons here.
     */
    @OnClick({R.id.tv_refuse, R.id.tv_agree})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_refuse) {
            showRefuseDialog();
        } else if (id == R.id.tv_agree) {
            showAgreeDialog();
        }
    }

    private void showRefuseDialog() {
        View view = View.inflate(this, R.layout.car_easy_common_input_dialog, null);
        // The new dialog replaces the field so onDestroy() can dismiss it.
        dialog = CommonUtils.createDialog(this, view, 1, 0.5f);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        Button btCancel = (Button) view.findViewById(R.id.bt_cancle);
        Button btSure = (Button) view.findViewById(R.id.bt_sure);
        final ContainsEmojiEditText editComment = (ContainsEmojiEditText) view.findViewById(R.id.edit_comment);

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request, so a failed request needs the dialog to be
                // opened again.
                dialog.dismiss();
                // The trimmed text is sent as is, even when it is empty.
                final String reason = editComment.getText().toString().trim();
                Map<String,String> map = new HashMap<>();
                map.put("waitCheckId", waitCheckId);
                map.put("checkStatus", "REJECT");
                map.put("reason", reason);
                HttpRequestTask2 task = new HttpRequestTask2(AddToCompanyCheckDetailActivity.this, null);
                task.setMode(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onRequestResult(Map<String, Object> responseObject, Map<String, String> headerMap) {
                        String result = (String)responseObject.get("result");
                        String msg = (String)responseObject.get("message");
                        String nullResult = StringDisplayUtil.nullToEmpty(result);
                        // The server message is shown on success and on failure alike.
                        ToastHelper.getInstance().showToast(AddToCompanyCheckDetailActivity.this, msg);
                        if(TextUtils.equals("success", nullResult)){
                            // Tells the list screen to reload so the decided request drops out of
                            // the pending list.
                            EventBus.getDefault().post(new AddToCompanyRefreshEvent());
                            showRejected();
                            // Shows the locally typed reason rather than reloading it, so an empty
                            // reason appears as empty text, not the dash used by loadDetail().
                            tvRefuseReason.setText(reason);
                        }
                    }
                });
                // Same role dispatch as loadDetail(), except that GOV sends the decision to its
                // own endpoint.
                if (TextUtils.equals("RENT", roleType)){
                    ApiUrls.officialCarCode = "SERVICE_CENTER";
                    task.execute(ApiUrls.checkJoinOrganUrl, map);
                }else if (TextUtils.equals("RENT_TOB", roleType)){
                    ApiUrls.officialCarCode = "RENT";
                    task.execute(ApiUrls.checkJoinOrganUrl, map);
                }else if (TextUtils.equals("GOV", roleType)){
                    ApiUrls.officialCarCode = "GONGWU";
                    task.execute(ApiUrls.userCheckUrl, map);
                }
            }
        });
    }

    private void showAgreeDialog() {
        View view = View.inflate(this, R.layout.car_easy_common_dialog, null);
        dialog = CommonUtils.createDialog(this, view, 1, 0.5f);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        Button btCancel = (Button) view.findViewById(R.id.bt_cancle);
        Button btSure = (Button) view.findViewById(R.id.bt_sure);
        btCancel.setTextColor(getResources().getColor(R.color.c8));
        btSure.setTextColor(getResources().getColor(R.color.c1));
        btSure.setText(getString(R.string.sure));
        String tip = getString(R.string.addto_company_agree_tip);
        String tipName = realName;
        String tipLast = getString(R.string.addtocompany1);
        SpannableString spannableString = new SpannableString(tip+tipName+tipLast);
        // The name is coloured only when both the tip and the name are non-empty; e.g. a
        // 5-character tip and a 3-character name colour characters 5 to 7.
        if (tip.length() > 0 && tipName != null && tipName.length() > 0){
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#03a9f4")), tip.length(), tip.length()+tipName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tvContent.setText(spannableString);
        // The one-argument setTextSize takes scaled pixels, so the tip is 14sp.
        tvContent.setTextSize(14);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Map<String,String> map = new HashMap<>();
                map.put("waitCheckId", waitCheckId);
                // Approval sends no reason, only the id and the status.
                map.put("checkStatus", "APPROVE");
                HttpRequestTask2 task = new HttpRequestTask2(AddToCompanyCheckDetailActivity.this, null);
                task.setMode(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onRequestResult(Map<String, Object> responseObject, Map<String, String> headerMap) {
                        String result = (String)responseObject.get("result");
                        String msg = (String)responseObject.get("message");
                        String nullResult = StringDisplayUtil.nullToEmpty(result);
                        ToastHelper.getInstance().showToast(AddToCompanyCheckDetailActivity.this, msg);
                        if(TextUtils.equals("success", nullResult)){
                            EventBus.getDefault().post(new AddToCompanyRefreshEvent());
                            // Switches to the approved layout without reloading the detail.
                            showApproved();
                        }
                    }
                });
                if (TextUtils.equals("RENT", roleType)){
                    ApiUrls.officialCarCode = "SERVICE_CENTER";
                    task.execute(ApiUrls.checkJoinOrganUrl, map);
                }else if (TextUtils.equals("RENT_TOB", roleType)){
                    ApiUrls.officialCarCode = "RENT";
                    task.execute(ApiUrls.checkJoinOrganUrl, map);
                }else if (TextUtils.equals("GOV", roleType)){
                    ApiUrls.officialCarCode = "GONGWU";
                    task.execute(ApiUrls.userCheckUrl, map);
                }
            }
        });
    }
}
