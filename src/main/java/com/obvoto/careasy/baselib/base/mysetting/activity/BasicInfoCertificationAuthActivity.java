/*
 * Shows whether the user's ID card and driving licence certifications are done, and sends a tap on
 * either status to the matching next screen. Each time the screen resumes, it sends the stored
 * auth_id to AuthRequester.loadAuthStatus. The returned AuthStatusBean is kept in authStatus, sets
 * both status labels and decides where onClick navigates. The ID card label can also be set
 * earlier from launch extras and from a sticky AuthSuccessEvent. That event comes through
 * EventBus, which is registered in onCreate and unregistered in onDestroy, where the sticky event
 * is also removed.
 */
package com.obvoto.careasy.baselib.base.mysetting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.mysetting.activity.authappeal.AppealFailActivity;
import com.obvoto.careasy.baselib.base.mysetting.activity.authappeal.AppealWakeActivity;
import com.obvoto.careasy.baselib.base.mysetting.auth.AuthRequester;
import com.obvoto.careasy.baselib.base.mysetting.bean.AuthStatusBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.AuthSuccessEvent;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BasicInfoCertificationAuthActivity extends BaseActivity implements View.OnClickListener, AuthRequester.AuthStatusCallback {

    private TextView idCardStatusView, driverStatusView;
    private View idCardLayout;
    /**
     * Launch extra. When it is "YES", the ID card label starts as certified before any status
     * response arrives.
     */
    private String identityCardSwitch;

    private String idRealName;
    private String idCardNumber;
    private String idGender;
    private AuthRequester authRequester;

    /**
     * Last status from onAuthStatusLoaded. It stays null until the first successful response, and
     * onClick ignores taps while it is null. Its codes come from AuthRequester.mapAuthStatus: 1
     * certified, 4 uncertified, 5 failed and 6 under review.
     */
    private AuthStatusBean authStatus;
    private String isDriver;

    /**
     * bindViews must run before readIntentExtras and bindClickListeners, because both use the
     * views it finds. Registering with EventBus comes last, so a sticky AuthSuccessEvent delivered
     * on registration overrides any label set from the extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_basic_info_activity_certi_auth);
        authRequester = new AuthRequester(this);
        initTitleBar();
        bindViews();
        readIntentExtras();
        bindClickListeners();

        EventBus.getDefault().register(this);
    }


    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.certificateAuthentication));
    }


    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    /**
     * Reloading here, not once in onCreate, refreshes the labels and authStatus whenever the user
     * comes back, for example from the certification or appeal screen opened by onClick.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadAuthStatus();
    }


    /**
     * Load authentication status.
     */
    private void loadAuthStatus() {
        // A missing auth_id is sent as an empty string, so the request is still made.
        String authID = CommonUtils.getSharedPreferences(this, "user_info_car").getString("auth_id", "");
        Map<String, String> params = new HashMap<>();
        params.put("authId", authID);
        params.put("isNeedInterceptUrl", "YES");
        LogUtils.logError("zns", "authid:" + authID);
        authRequester.loadAuthStatus(params, this);
    }


    private void readIntentExtras() {
        Intent data = getIntent();
        if (data != null && data.getExtras() != null) {
            identityCardSwitch = data.getStringExtra("identityCardAuthSwitch");
            idCardNumber = data.getStringExtra("identificationCardNo");
            idGender = data.getStringExtra("identificationGender");
            idRealName = data.getStringExtra("identificationRealName");
        }
        // Only the exact value "YES" changes the label; any other value or a missing extra leaves
        // it as it is.
        if (!TextUtils.isEmpty(identityCardSwitch) && identityCardSwitch.equals("YES")) {
            idCardStatusView.setText(getResources().getString(R.string.hadRenzheng));
        }
    }


    /**
     * With sticky = true, registering in onCreate also delivers the last posted AuthSuccessEvent,
     * so a success posted before this screen existed still shows. A null event, or
     * getAuthsuccess() being false, sets the label to uncertified. A later status response can
     * overwrite either text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(final AuthSuccessEvent authSuccessEvent) {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                if (authSuccessEvent != null && authSuccessEvent.getAuthsuccess()) {
                    idCardStatusView.setText(getResources().getString(R.string.hadRenzheng));
                } else {
                    idCardStatusView.setText(getResources().getString(R.string.uncertified));
                }
            }
        });
    }


    private void bindViews() {
        idCardStatusView = (TextView) findViewById(R.id.tv_idcard_certificate_auth);
        driverStatusView = (TextView) findViewById(R.id.tv_driver_certificate_auth);
        idCardLayout = findViewById(R.id.auth_idcard_layout);

        isDriver = CommonUtils.getSharedPreferences(getApplicationContext(), "user_info_car").getString("isdriver", "");
    }


    private void bindClickListeners() {
        idCardStatusView.setOnClickListener(this);
        driverStatusView.setOnClickListener(this);
    }


    @Override public void onClick(View v) {
        // Each label routes by its own status code. Code 1 opens the shared detail screen with
        // auth_type "idcard" or "driver", 4 opens the certification form, 6 the appeal-in-progress
        // screen and 5 the appeal-failure screen. Codes other than 1, 4, 5 and 6 open nothing.
        int viewId = v.getId();
        if (viewId == R.id.tv_idcard_certificate_auth) {
            if (authStatus == null) return;

            if (authStatus.getAuthIDStatus() == 1) {
                // Authenticated; show detail page.
                Intent intent = new Intent(this, BasicInfoCertificationAuthIdCardDetailActivity.class);
                intent.putExtra("auth_type", "idcard");
                startActivity(intent);
            }
            if (authStatus.getAuthIDStatus() == 4) {
                // Not authenticated; go to certification page.
                startActivity(new Intent(this, BasicInfoCertificationAuthIdCardActivity.class));
            }
            if (authStatus.getAuthIDStatus() == 6) {
                // Appealing; go to appeal in progress page.
                AppealWakeActivity.start(this);
            }
            if (authStatus.getAuthIDStatus() == 5) {
                // Appeal failed; show appeal-failure page.
                Bundle bundle = new Bundle();
                // Type 10 marks the ID card case and the driver branch uses 11. These are the same
                // two codes the detail screen passes to AppealModifyInfoActivity.
                bundle.putInt("type", 10);
                // Without the ID card section, the failure screen still opens, carrying only the
                // type, with no id, reason or appeal type.
                if (null != authStatus.getAllAuthBean() && null != authStatus.getAllAuthBean().getIdentityCardAuthInfo()) {
                    bundle.putString("id", authStatus.getAllAuthBean().getIdentityCardAuthInfo().getId());
                    bundle.putString("reason", authStatus.getAllAuthBean().getIdentityCardAuthInfo().getRefuseReason());
                    bundle.putString("inAppealType", authStatus.getAllAuthBean().getIdentityCardAuthInfo().getType());
                }
                AppealFailActivity.start(this, bundle);
            }
        } else if (viewId == R.id.tv_driver_certificate_auth) {
            if (authStatus == null) return;

            if (authStatus.getAuthDriverStatus() == 1) {
                // Authenticated; show detail page.
                Intent intent = new Intent(this, BasicInfoCertificationAuthIdCardDetailActivity.class);
                intent.putExtra("auth_type", "driver");
                startActivity(intent);
            }
            if (authStatus.getAuthDriverStatus() == 4) {
                // Not authenticated; go to certification page.
                startActivity(new Intent(this, BasicInfoCertificationAuthDriverActivity.class));
            }
            if (authStatus.getAuthDriverStatus() == 5) {
                // Appeal failed; show appeal-failure page.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 11);
                if (null != authStatus.getAllAuthBean() && null != authStatus.getAllAuthBean().getDriverLicAuthInfo()) {
                    bundle.putString("id", authStatus.getAllAuthBean().getDriverLicAuthInfo().getId());
                    bundle.putString("reason", authStatus.getAllAuthBean().getDriverLicAuthInfo().getRefuseReason());
                    bundle.putString("inAppealType", authStatus.getAllAuthBean().getDriverLicAuthInfo().getType());
                }
                AppealFailActivity.start(this, bundle);
            }
            if (authStatus.getAuthDriverStatus() == 6) {
                // Appealing; go to appeal in progress page.
                AppealWakeActivity.start(this);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removing the sticky event keeps a later instance of this screen from receiving this
        // success again when it registers.
        EventBus.getDefault().removeStickyEvent(AuthSuccessEvent.class);
    }

    @Override
    public void onAuthStatusLoaded(AuthStatusBean status) {
        // A response that arrives after the screen started finishing, or a null status, changes
        // nothing and keeps the previous authStatus.
        if (isFinishing() || status == null) return;

        // Stored before the labels are set, so later taps act on this response. A code other than
        // 1, 4, 5 and 6 leaves that label with its earlier text, such as the text set from the
        // launch extras or the sticky event.
        authStatus = status;

        // ===== ID card status =====
        if (status.getAuthIDStatus() == 1) {
            idCardStatusView.setText(getString(R.string.hadRenzheng));
        } else if (status.getAuthIDStatus() == 4) {
            idCardStatusView.setText(getString(R.string.uncertified));
        } else if (status.getAuthIDStatus() == 6) {
            idCardStatusView.setText(getString(R.string.appeal_authing));
        } else if (status.getAuthIDStatus() == 5) {
            idCardStatusView.setText(getString(R.string.appeal_authfail));
        }

        // ===== Driver license status =====
        if (status.getAuthDriverStatus() == 1) {
            driverStatusView.setText(getString(R.string.hadRenzheng));
        } else if (status.getAuthDriverStatus() == 4) {
            driverStatusView.setText(getString(R.string.uncertified));
        } else if (status.getAuthDriverStatus() == 6) {
            driverStatusView.setText(getString(R.string.appeal_authing));
        } else if (status.getAuthDriverStatus() == 5) {
            driverStatusView.setText(getString(R.string.appeal_authfail));
        }
    }

    /**
     * A failed load leaves authStatus and the labels from the previous load unchanged.
     */
    @Override
    public void onFailure(int errorCode, String message) {
        // No special handling needed.
    }
}
