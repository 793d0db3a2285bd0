/*
 * Shows the reason an authentication appeal was rejected and lets the user appeal again. start
 * copies four extras from a Bundle into an Intent, and onCreate reads them back in readIntent
 * before initViews displays the reason. The button calls submitAppeal, which sends the appeal id
 * and the auth_id stored in the "user_info_car" preferences. This activity is passed as the
 * callback, so onSuccess sends the user to the ID-card or driver-licence page chosen by appealType
 * and inAppealType, and onFailure shows a non-empty error as a toast.
 */
package com.obvoto.careasy.baselib.base.mysetting.activity.authappeal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.mysetting.activity.BasicInfoCertificationAuthDriverActivity;
import com.obvoto.careasy.baselib.base.mysetting.activity.BasicInfoCertificationAuthIdCardActivity;
import com.obvoto.careasy.baselib.base.mysetting.activity.BasicInfoCertificationAuthIdCardDetailActivity;
import com.obvoto.careasy.baselib.base.mysetting.auth.AuthRequester;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 认证驳回页面
 */
public class AppealFailActivity extends BaseActivity implements AuthRequester.SimpleCallback {



    public static void start(Context context, Bundle bundle) {
        // With a null bundle nothing is launched, and the caller gets no error.
        if (bundle == null) {
            return;
        }
        Intent mIntent = new Intent(context, AppealFailActivity.class);
        // Each extra has a default, so all four keys are always set; a missing type becomes 0,
        // which onSuccess ignores.
        mIntent.putExtra("reason", bundle.getString("reason", ""));
        mIntent.putExtra("type", bundle.getInt("type", 0));
        mIntent.putExtra("inAppealType", bundle.getString("inAppealType", ""));
        mIntent.putExtra("id", bundle.getString("id", ""));
        context.startActivity(mIntent);
    }

    private String reason;
    private TextView reasonView;
    /**
     * 10 leads to ID-card pages and 11 to driver-licence pages; any other value makes onSuccess do
     * nothing.
     */
    private int appealType;
    private String inAppealType;
    private String appealId;
    private AuthRequester appealPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_setting_appeal_fail_activity);
        // The requester is created before initViews wires the button, so a click always finds it.
        appealPresenter = new AuthRequester(this);
        initTitleBar();
        // Must run before initViews, because initViews displays reason.
        readIntent();
        initViews();
    }

    private void readIntent() {
        if (getIntent() != null) {
            reason = getIntent().getStringExtra("reason");
            appealType = getIntent().getIntExtra("type", 0);
            appealId = getIntent().getStringExtra("id");
            inAppealType = getIntent().getStringExtra("inAppealType");
        }
    }

    private void initViews() {
        reasonView = findViewById(R.id.mReasonTv);
        findViewById(R.id.mBigWakeTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAppeal();
            }
        });
        // reason can still be null if this activity was started without going through start.
        reasonView.setText(StringDisplayUtil.nullToEmpty(reason));
    }

    /**
     * 重新申诉
     */
    private void submitAppeal() {
        Map<String, String> mParams = new HashMap<String, String>();
        SharedPreferences sp = CommonUtils.getSharedPrefs(this, "user_info_car");
        // appealId may be null if the intent had no "id" extra; authId falls back to "" when no
        // auth_id is stored.
        mParams.put("id", appealId);
        mParams.put("authId", sp.getString("auth_id", ""));
        // The result comes back through this activity's onSuccess or onFailure.
        appealPresenter.submitAuthAction(mParams, this);
    }


    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(AppealFailActivity.this, getString(R.string.setting_authappeal));
    }


    @Override
    public void onFailure(int type, String error) {
        // An empty error message is dropped, so no blank toast appears.
        if (JsonUtils.isEmpty(error)) {
            return;
        }
        showToast(error);
    }

    @Override
    public void onSuccess() {
        // Example: type 10 with "AUTH_FAIL" reopens the ID-card form with a true flag, while type
        // 10 with any other inAppealType opens the detail page with auth_type "idcard". Every
        // branch calls finish, so Back does not return here.
        if (appealType == 10) {
            if ("AUTH_FAIL".equals(inAppealType)) {
                BasicInfoCertificationAuthIdCardActivity.start(this, true);
                finish();
            } else {
                Intent intent = new Intent(this, BasicInfoCertificationAuthIdCardDetailActivity.class);
                intent.putExtra("auth_type", "idcard");
                startActivity(intent);
                finish();
            }
        } else if (appealType == 11) {
            if ("AUTH_FAIL".equals(inAppealType)) {
                BasicInfoCertificationAuthDriverActivity.launch(this, true);
                finish();
            } else {
                // The same detail activity serves both card types and tells them apart only by the
                // auth_type extra.
                Intent intent = new Intent(this, BasicInfoCertificationAuthIdCardDetailActivity.class);
                intent.putExtra("auth_type", "driver");
                startActivity(intent);
                finish();
            }
        }
    }
}
