/*
 * A personal settings screen with two entries: default-role setup and a handwritten signature.
 * Login state and account fields are read from the user_info_car preferences once, in initViews.
 * Each entry checks the login flag and either sends the user to the login screen or opens its
 * target screen. The signature flow is a round trip: tapping opens MySignatureActivity, and when a
 * GetSignUrlFinishEvent reporting a signature arrives over EventBus, submitSignature posts the
 * returned path with the stored authId and userName and toasts the reply.
 */
package com.obvoto.careasy.organaffairs.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.base.mysetting.activity.MySignatureActivity;
import com.obvoto.careasy.baselib.base.mysetting.bean.GetSignUrlFinishEvent;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.R;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyPersonalSettingMainActivity extends BaseActivity implements View.OnClickListener {

    private Context context;

    /**
     * Holds the string "true" only when logged in, and defaults to "false" when the preference is
     * missing.
     */
    private String isLogin;
    private SharedPreferences userInfoPrefs;
    private String organId;
    LinearLayout defaultRoleLayout;
    LinearLayout signatureLayout;
    /**
     * authId and userName are read in initViews and sent with every signature upload.
     */
    private String authId;
    private String userName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.organaffairs_my_personal_setting);
        context = this;
        initTitleBar();
        initViews();
        // Registered after the views are bound so a delivered signature event can use the fields
        // loaded in initViews; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void initViews() {
        userInfoPrefs = CommonUtils.getUserPrefs(this, "user_info_car");
        // These are read once when the screen is created; logging in elsewhere does not refresh
        // these fields until the activity is created again.
        isLogin = userInfoPrefs.getString("islogin", "false");
        organId = userInfoPrefs.getString("organid", "");
        authId = userInfoPrefs.getString("auth_id", "");
        userName = userInfoPrefs.getString("username", "");

        defaultRoleLayout = findViewById(R.id.ll_default_role);
        defaultRoleLayout.setOnClickListener(this);

        signatureLayout =  findViewById(R.id.ll_my_signature);
        signatureLayout.setOnClickListener(this);
    }


    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper
                .bindTitleBar(
                        this,
                        getString(R.string.organaffairs_personal_setting)
        );

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        //默认角色设置
        if (id == R.id.ll_default_role) {
            // "true".equals already rejects null and empty values, so only the exact string "true"
            // counts as logged in.
            if (TextUtils.isEmpty(isLogin) || !"true".equals(isLogin)) {
                showToast(getString(R.string.loginfirst));
                openActivity(LoginMainActivity.class);
            } else {
                startActivity(new Intent(context, OrganAffairsDefaultRoleSettingActivity.class));
            }
        }
        //手写签名
        else if (id == R.id.ll_my_signature) {
            if (!TextUtils.isEmpty(isLogin) && "true".equals(isLogin)) {
                Intent intent = new Intent(context, MySignatureActivity.class);
                intent.putExtra("initNet", true);
                intent.putExtra("signUrl", "");
                startActivity(intent);
            } else {
                showToast(getString(R.string.loginfirst));
                openActivity(LoginMainActivity.class);
            }

        }
    }

    /**
     * Delivered on the main thread, so the toast and the request start from the UI thread. Null
     * events, and events whose isSign is false, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(GetSignUrlFinishEvent event) {
        if (event != null) {
            if (event.isSign()) {
                String url = event.getPath();
                submitSignature(url);
            }
        }
    }

    //请求上传签名
    private void submitSignature(String url) {
        // The request body is the signature path plus the authId and userName loaded in initViews.
        Map<String, Object> param = new HashMap<>();
        param.put("signUrl", url);
        param.put("authId", authId);
        param.put("userName", userName);
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(MyPersonalSettingMainActivity.this, null);
        httpRequestTask.setMode(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> responseTask, Map<String, String> header) {
                // Only the response's message field is used, and it is shown as a toast whatever
                // the outcome.
                String message = (String) responseTask.get("message");
                showToast(message);
            }
        });
        httpRequestTask.execute(ApiUrls.updateHandSignUrl, param);
    }

}
