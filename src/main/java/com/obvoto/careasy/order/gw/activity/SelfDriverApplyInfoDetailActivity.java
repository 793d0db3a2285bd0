/*
 * Shows a read-only detail screen for one self-driven vehicle application. launch() copies the
 * caller's "applyBaseDTO" JSON string into the intent as "applyStr". onCreate parses that string
 * into the applyInfo map, sets up the title bar, then calls showApplyInfo, which writes each field
 * into the bound text views and makes the container visible. ButterKnife.bind must run before both
 * helpers because they touch bound views, and applyInfo must be parsed before showApplyInfo reads
 * it.
 */
package com.obvoto.careasy.order.gw.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarinfoBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.R;

import java.util.List;
import java.util.Map;

public class SelfDriverApplyInfoDetailActivity extends BaseActivity {

    @BindView(R.id.ll_all)
    LinearLayout llAll;
    @BindView(R.id.tv_sn)
    TextView tvSn;
    @BindView(R.id.tv_apply_start_time)
    TextView tvApplyStartTime;
    @BindView(R.id.tv_apply_end_time)
    TextView tvApplyEndTime;
    @BindView(R.id.tv_applyer)
    TextView tvApplyer;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.tv_apply_car)
    TextView tvApplyCar;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.tv_apply_up_address)
    TextView tvApplyUpAddress;
    @BindView(R.id.tv_apply_down_address)
    TextView tvApplyDownAddress;
    @BindView(R.id.tv_apply_mile)
    TextView tvApplyMile;

    private Button backButton;
    /**
     * Parsed application data; stays null when no usable JSON arrived, which makes showApplyInfo
     * skip all display work.
     */
    private Map<String, Object> applyInfo;

    public static void launch(Context context, Map<String, Object> statisticsMap) {
        Intent intent = new Intent(context, SelfDriverApplyInfoDetailActivity.class);
        Bundle bundle = new Bundle();
        // The value is cast to String, so a non-string entry throws ClassCastException here; a
        // missing entry stores null, and onCreate then leaves applyInfo null.
        bundle.putString("applyStr", (String) statisticsMap.get("applyBaseDTO"));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires requestWindowFeature before content is set, and the base-class flag is
        // set before super.onCreate runs.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_car_easy_self_driver_applyinfo_detail);
        // Binding comes after setContentView so the layout's views exist to be looked up.
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            String applyStr = bundle.getString("applyStr");
            // A missing or empty string leaves applyInfo null rather than passing it to the
            // parser.
            if (!TextUtils.isEmpty(applyStr)) {
                applyInfo = JsonUtils.jsonToMap(applyStr);
            }
        }

        initTitleBar();

        showApplyInfo();

    }



    private void initTitleBar() {
        // On KitKat and later the content gets a top margin equal to the status bar height, so it
        // starts below the status bar instead of under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Push the content below the status bar
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            llAll.setLayoutParams(layoutParams);
        }

        // The back button is looked up directly rather than bound; tapping it just finishes this
        // screen.
        backButton = (Button) this.findViewById(R.id.btn_title_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelfDriverApplyInfoDetailActivity.this.finish();
            }
        });
    }

    private void showApplyInfo() {

        if (null != applyInfo) {
            String applySn = (String) applyInfo.get("applySn");
            // The number resource is prefixed to the serial shown in the view.
            tvSn.setText(getString(R.string.no) + StringDisplayUtil.toDisplayText(applySn));
            String startTime = (String) applyInfo.get("startTime");
            tvApplyStartTime.setText(StringDisplayUtil.toDisplayText(startTime));
            String endTime = (String) applyInfo.get("endTime");
            tvApplyEndTime.setText(StringDisplayUtil.toDisplayText(endTime));
            // Applicant name starts empty and stays empty if the map has no name; a non-empty
            // department is then appended in bracket resources, e.g. "Li" and "Sales" give "Li" +
            // leftbracket + "Sales" + rightbracket.
            String applyerName = "";
            if (applyInfo.get("applyUserRealName") != null) {
                applyerName = StringDisplayUtil.nullToEmpty((String) applyInfo.get("applyUserRealName"));
            }
            String deptName = (String) applyInfo.get("deptName");
            if (!JsonUtils.isEmpty(deptName)){
                applyerName += getString(R.string.leftbracket) + deptName + getString(R.string.rightbracket);
            }
            // The name is drawn with a phone icon, and tapping it dials applyUserPhone, passed as
            // an empty string when absent.
            CommonUtils.setTextWithDrawable(applyerName, tvApplyer, ContextCompat.getDrawable(this, R.drawable.callphone), false);
            final String applyUserPhone = (String) applyInfo.get("applyUserPhone");
            tvApplyer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(applyUserPhone), SelfDriverApplyInfoDetailActivity.this);
                }
            });
            String users = "";
            // applyUserList is itself a JSON string nested inside the map, so it is parsed a
            // second time into beans.
            List<ApplyUserBean> applyUserBeans = JsonUtils.fromJson((String) applyInfo.get("applyUserList"), new TypeToken<List<ApplyUserBean>>() {
            });
            if (null != applyUserBeans && applyUserBeans.size() != 0) {
                for (int i = 0; i < applyUserBeans.size(); i++) {
                    String name = applyUserBeans.get(i).getUserRealName();
                    String username = applyUserBeans.get(i).getUserOrganName();
                    String str = getString(R.string.denghao);
                    // The separator resource follows every entry except the last, so users A, B, C
                    // become A + sep + B + sep + C with no trailing separator.
                    if (i == applyUserBeans.size() - 1) {
                        str = "";
                    }
                    if (!JsonUtils.isEmpty(username)) {
                        users += name + getString(R.string.leftbracket) + username + getString(R.string.rightbracket) + str;
                    } else {
                        users += name + str;
                    }

                }
            }
            tvUser.setText(users);
            String jsonCar = "";
            List<ApplyCarinfoBean> applyCarinfoBeans = JsonUtils.fromJson((String) applyInfo.get("applyCarinfoList"), new TypeToken<List<ApplyCarinfoBean>>() {
            });
            if (null != applyCarinfoBeans && applyCarinfoBeans.size() != 0) {
                // Only the first car's plate number is shown; further cars are ignored and an
                // empty or missing list shows blank.
                jsonCar = applyCarinfoBeans.get(0).getCarNo();
            }

            tvApplyCar.setText(jsonCar);
            String reason = "";

            if (applyInfo.get("reason") != null) {
                reason = applyInfo.get("reason").toString();
                // A literal "null" string is treated like a missing value, so both show an empty
                // reason.
                if (!TextUtils.isEmpty(reason) && !"null".equals(reason)) {
                    tvReason.setText(reason);
                } else {
                    tvReason.setText("");
                }
            } else {
                tvReason.setText("");
            }

            String startAdd = "";
            String gobackAdd = "";
            // upPlaceDTO is another nested JSON string; when absent, an empty string is passed to
            // the parser and the null check below guards the result.
            Map<String, Object> upPlace = JsonUtils.jsonToMap(applyInfo.get("upPlaceDTO") != null ? (String) applyInfo.get("upPlaceDTO").toString() : "");
            if (null != upPlace && upPlace.get("address") != null) {
                startAdd = upPlace.get("address").toString();
            }

            tvApplyUpAddress.setText(StringDisplayUtil.toDisplayText(startAdd));

            // The drop-off place is decoded the same way as the pick-up place.
            Map<String, Object> downPlace = JsonUtils.jsonToMap(applyInfo.get("downPlaceDTO") != null ? (String) applyInfo.get("downPlaceDTO").toString() : "");
            if (null != downPlace && downPlace.get("address") != null) {
                gobackAdd = downPlace.get("address").toString();
            }
            tvApplyDownAddress.setText(StringDisplayUtil.toDisplayText(gobackAdd));

            String mile = (String) applyInfo.get("estimateMile");
            // The kilometre unit resource is appended after the estimated mileage.
            tvApplyMile.setText(StringDisplayUtil.toDisplayText(mile) + getString(R.string.km));

            // The container is made visible only here, after every field has been filled.
            llAll.setVisibility(View.VISIBLE);
        }
    }

}
