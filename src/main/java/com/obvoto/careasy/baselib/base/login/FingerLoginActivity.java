/*
 * Shows a fingerprint login screen that re-authenticates a known account: shortly after opening,
 * it checks the device's fingerprint support and enrollment, shows a prompt, and on a successful
 * scan logs in with the username and password passed in the launching Intent. A background
 * request, made only when an auth id is supplied, fetches whether face login is enabled, and the
 * login-type sheet shows or hides the face option from that result. The handler runs two kinds of
 * job on its thread: the fingerprint check (what 3333) and push alias binding (what 1002), which
 * the alias callback reposts after a timeout. After a successful login, stored role flags and a
 * first-login counter decide between the main screen and a guide screen. Switching account clears
 * badge, cookie, user and chat session state, then opens the account/password login screen.
 */
package com.obvoto.careasy.baselib.base.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.udesk.UdeskSDKManager;

import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.chatui.ChatManager;
import com.obvoto.careasy.baselib.base.guide.GudieDispatcherWorkBenchActivity;
import com.obvoto.careasy.baselib.base.guide.GudieDriverWorkBenchActivity;
import com.obvoto.careasy.baselib.base.guide.GuideTravelActivity;
import com.obvoto.careasy.baselib.base.mysetting.FingerLib.FingerprintUtil;
import com.obvoto.careasy.baselib.base.mysetting.FingerLib.KeyguardLockScreenManager;
import com.obvoto.careasy.baselib.base.mysetting.FingerLib.core.FingerprintCore;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.httputils.HttpUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.badge.BadgeCountStore;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogoutUtil;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import me.leolin.shortcutbadger.ShortcutBadger;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class FingerLoginActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Set to this activity in onCreate; dialogs, preferences and Intents built inside listeners
     * use it.
     */
    private Context context;

    /**
     * Read from the "phone" extra; it replaces the stored phone shown in phoneText and is
     * forwarded to face login.
     */
    private String phone;

    /**
     * Username and password come from Intent extras and are the only login parameters; the
     * password is also saved to "user_info_car" after a successful login.
     */
    private String username;
    private String password;
    /**
     * Stays null until a face-login status response carries "faceLogin"; only the value "YES"
     * makes the face option visible.
     */
    private String faceLogin;
    
    private TextView mySettingView;
    private TextView changeLoginTypeView;
    private TextView accountView;

    private Dialog changeLoginTypeDialog;
    private Dialog timeoutDialog;
    private TextView phoneText;
    /**
     * When null or empty, no face-login status request is made, so faceLogin stays null and the
     * face option stays hidden.
     */
    private String authId;
    private KeyguardLockScreenManager keyguardLockScreenManager;
    private FingerprintCore fingerprintCore;
    private boolean canStartLogin = false;
    /**
     * Set true when the fail dialog is built and back to false only by its button; while true,
     * showFailDialog returns at once, so repeated errors build one dialog.
     */
    private boolean failDialogShown = false;
    /**
     * Created with the activity, so both jobs run on the UI thread; what 1002 expects a
     * Set<String> of tags in msg.obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3333://检查指纹
                    checkFingerprint();
                    break;

                case 1002://jpush设置别名
                    // The alias argument is null, so only the tags from the message are set; the
                    // cast holds because both senders put a Set<String> in obj.
                    JPushInterface.setAliasAndTags(getApplicationContext(),null, (Set<String>) msg.obj, aliasCallback);
                    break;
            }
        }
    };
    /**
     * 推送别名设置
     */
    private final TagAliasCallback aliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.i("----ly----", "Set tag and alias success");
                    break;

                case 6002:
                    Log.i("----ly----", "Failed to set alias and tags due to timeout. Try again after 60s.");
                    // 延迟 60 秒来调用 Handler 设置别名
                    if (NetworkUtil2.isNetworkAvailable(getApplicationContext())) {
                        // 1000 * 60 = 60000 ms, so the retry runs one minute later through the
                        // handler's 1002 case.
                        handler.sendMessageDelayed(handler.obtainMessage(1002, tags), 1000 * 60);
                    } else {
                        Log.i("----ly----", "No network");
                    }
                    break;
                default:
                    Log.e("----ly----", "Failed with errorCode = " + code);
            }
        }
    };

    private Dialog fingerTipDialog;
    private Dialog failDialog;
    private Dialog pendingDialog;
    /**
     * Not read here; only forwarded to FaceLoginActivity.
     */
    private String fingerLoginStatus;
    private Dialog settingTipDialog;
    /**
     * Guard like failDialogShown: true while the timeout dialog exists, cleared only by its
     * confirm button.
     */
    private boolean timeoutDialogShown = false;

    /**
     * Only success and error act; failed attempts and the start result are ignored, so a
     * non-matching finger leaves the prompt up until an error is reported.
     */
    private FingerprintCore.FingerprintCallback fingerprintCallback = new FingerprintCore.FingerprintCallback() {
        @Override
        public void onAuthenticateSuccess() {
            // The prompt is dismissed first, even when the checks below skip the login.
            if (null != fingerTipDialog && fingerTipDialog.isShowing()) {
                fingerTipDialog.dismiss();
            }
            // While a fail or pending dialog is showing, the success is dropped rather than
            // queued, and no login request is sent.
            if (failDialog != null && failDialog.isShowing()) {
                return;
            }
            if (pendingDialog != null && pendingDialog.isShowing()) {
                return;
            }
            loginWithPassword();
        }

        @Override
        public void onAuthenticateError(int errorCount) {
            // An error count of exactly 7 shows the timeout dialog; any other count, e.g. 1 or 5,
            // shows the fail dialog, which also cancels authentication.
            if (errorCount == 7) {
                showTimeoutDialog();
            } else {
                showFailDialog();
            }
        }

        @Override
        public void onAuthenticateFailed(int errorCount) {
        }

        @Override
        public void onStartAuthenticateResult(boolean canStart) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes before
        // setContentView.
        useStatusBarColor=false;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finger_login);
        context = this;

        // Order matters: initViews creates phoneText, which readIntentExtras writes, and
        // initFingerprint creates fingerprintCore, which the delayed check uses.
        initViews();
        initFingerprint();
        readIntentExtras();
    }

    private void initFingerprint() {
        // The callback is attached once here; the keyguard manager is only created here and
        // released in onDestroy.
        fingerprintCore = new FingerprintCore(context);
        fingerprintCore.setCallback(fingerprintCallback);
        keyguardLockScreenManager = new KeyguardLockScreenManager(context);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Without an Intent the fields stay null and phoneText is set to null, which TextView
        // shows as empty.
        if (null != intent) {
            phone = intent.getStringExtra("phone");
            username = intent.getStringExtra("username");
            password = intent.getStringExtra("password");
            authId = intent.getStringExtra("auth_id");
            fingerLoginStatus = intent.getStringExtra("fingerloginStatus");

        }
        phoneText.setText(phone);
        loadFaceLoginStatus();
        // 100 * 4 = 400 ms before the first check; tapping the setting view first removes this
        // message so the check does not run twice.
        handler.sendMessageDelayed(handler.obtainMessage(3333), 100 * 4);
    }

    private void checkFingerprint() {
        // Three outcomes: unsupported device gives a toast, no enrolled finger gives the settings
        // tip, otherwise the prompt shows and a scan starts.
        if (fingerprintCore.isSupported()) {//判断是否支持指纹
            if (!fingerprintCore.hasEnrolledFingerprints()) {//判断是否开启指纹
                showSettingTipDialog();
            } else {
                showUseFingerTip();
                // Avoids restarting a scan already running, e.g. when the setting view is tapped
                // during a scan; the prompt is still shown again.
                if (!fingerprintCore.isAuthenticating()) {//未在识别中则开始指纹识别
                    fingerprintCore.startAuthenticate();
                }
            }
        } else {
            CommonUtils.showToast(this, R.string.phone_not_support_finger);
        }
    }

    /**
     * Reads the "faceLogin" flag from the "model" JSON of a safe-setting response; a null result
     * is ignored silently.
     */
    private void loadFaceLoginStatus() {
        if (JsonUtils.isNullOrEmpty(authId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("authId", authId);
        HttpRequestTask task = new HttpRequestTask(this, null);
        task.setLoadingMode(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                if (null != result) {
                    String success = (String) result.get("result");
                    // Only "success" reads the model; any other result toasts the server's message
                    // and leaves faceLogin unchanged.
                    if ("success".equals(success)) {
                        String model = (String) result.get("model");
                        if (!JsonUtils.isNullOrEmpty(model)) {
                            Map<String, Object> data = JsonUtils.jsonToMap(model);
                            if (null != data.get("faceLogin")) {
                                faceLogin = (String) data.get("faceLogin");
                            }
                        }
                    } else {
                        String message = (String) result.get("message");
                        showToast(message);
                    }
                }
            }
        });
        task.executeOnExecutor(Executors.newCachedThreadPool(), ApiUrls.safeSettingUrl, params);
    }

    private void initViews() {
        mySettingView = (TextView) findViewById(R.id.my_finger_setting);
        mySettingView.setOnClickListener(this);

        changeLoginTypeView = (TextView) findViewById(R.id.change_login_type);
        changeLoginTypeView.setOnClickListener(this);
        // Shows the saved phone, or "" when none is stored, until readIntentExtras replaces it
        // with the Intent's phone.
        SharedPreferences sharedPreferences = getSharedPreferences("user_info_car", MODE_PRIVATE);
        String phone = sharedPreferences.getString("phone", "");
        phoneText = (TextView) findViewById(R.id.change_login_phone_number);
        phoneText.setText(phone);
        accountView = (TextView) findViewById(R.id.change_account);
        accountView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.my_finger_setting) {//设置
            // Drops the pending delayed check so tapping here does not lead to a second prompt
            // from the 400 ms message.
            handler.removeMessages(3333);
            checkFingerprint();

        } else if (i == R.id.change_login_type) {//修改登陆方式
            showLoginTypeDialog();

        } else if (i == R.id.change_account) {//切换账号
            switchToAccountLogin();

        }
    }

    //设置指纹提示窗
    private void showSettingTipDialog() {
        // Shown when no fingerprint is enrolled; both buttons dismiss it, and only the setting
        // button then opens a settings page.
        View view = View.inflate(this, R.layout.add_finger_certification_tip, null);
        settingTipDialog = CommonUtils.showDialog(this, view);
        settingTipDialog.setCanceledOnTouchOutside(false);
        TextView settingBtn = (TextView) view.findViewById(R.id.setting_btn);
        settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != settingTipDialog) {
                    settingTipDialog.dismiss();
                }
                openFingerSettings();
            }
        });
        TextView cancelBtn = (TextView) view.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != settingTipDialog) {
                    settingTipDialog.dismiss();
                }
            }
        });
    }

    private void openFingerSettings() {
        // The first manufacturer test ignores case, the next two use case-sensitive contains;
        // anything unmatched falls back to the system security settings page.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            FingerprintUtil.openXiaomiFingerPrintSettingPage(context);//小米
        } else if (Build.MANUFACTURER.contains("HUAWEI")) {
            FingerprintUtil.openFingerPrintSettingPage(context);//华为
        } else if (Build.MANUFACTURER.contains("OPPO")) {
            FingerprintUtil.openOppoFingerPrintSettingPage(context);//oppo
        } else {
            FingerprintUtil.openSystemSettingPage(context);//安全设置
        }
    }

    private void switchToAccountLogin() {
        // The stored badge count is reset to 0; launcher badge removal is skipped on the
        // manufacturer tested here.
        BadgeCountStore.getInstance().setCount(0);
        if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            ShortcutBadger.removeCount(getApplicationContext());
        }
        // Clearing cookies stops the next login from reusing this session's cookies.
        HttpUtils.getInstance().getClient().getCookieStore().clear();

        // User info is cleared, the chat session logged out and the customer-service connection
        // closed before the login screen opens.
        LogoutUtil.clearUserInfo(context, false);
        ChatManager.getInstance().logout(true, null);
        if (UdeskSDKManager.getInstance() != null) {
            UdeskSDKManager.getInstance().disConnectXmpp();
        }
        Map<String, String> userInfo = new HashMap<>();
        // Records "AccountPasswordLogin" as the current login type in "user_info_car" before
        // LoginMainActivity is opened and this screen finishes.
        userInfo.put("currentLoginType", "AccountPasswordLogin");
        CommonUtils.saveSharedPreferences(context, userInfo, "user_info_car");
        openActivity(LoginMainActivity.class);
        finish();
    }

    private void showTimeoutDialog() {
        if (isFinishing()) {
            return;
        }
        if (timeoutDialogShown) {
            return;
        }

        // Any open prompt or fail dialog is closed so only the timeout dialog remains.
        if (null != fingerTipDialog && fingerTipDialog.isShowing()) {
            fingerTipDialog.dismiss();
        }
        if (null != failDialog && failDialog.isShowing()) {
            failDialog.dismiss();
        }

        View view = View.inflate(this, R.layout.add_finger_certification_tip, null);
        TextView cancelView = (TextView) view.findViewById(R.id.cancel_btn);
        TextView sureView = (TextView) view.findViewById(R.id.setting_btn);
        TextView hintTv = (TextView) view.findViewById(R.id.tv_show_hint);
        sureView.setText(getString(R.string.sure));
        // Reuses the settings tip layout: cancel is hidden, the setting button is relabelled as
        // confirm and only closes the dialog.
        cancelView.setVisibility(View.GONE);
        hintTv.setText(getString(R.string.fingerprint_recognition_overtime));
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != timeoutDialog) {
                    timeoutDialog.dismiss();
                }
                timeoutDialogShown = false;
            }
        });
        timeoutDialog = CommonUtils.showDialog(this, view);
        timeoutDialog.setCanceledOnTouchOutside(false);
        timeoutDialogShown = true;
    }

    private void loginWithPassword() {
        SharedPreferences sharedPreferences0 = CommonUtils.getSharedPreferences(this, "user_info_car");
        SharedPreferences.Editor editor0 = sharedPreferences0.edit();
        // The stored token is removed and committed synchronously before the login request is
        // sent.
        editor0.remove("token");
        editor0.commit();
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setLoadingMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestComplete(Map<String, Object> result, Map<String, String> rspHeaders) {
                if (null != result) {
                    String success = (String) result.get("result");
                    if ("success".equals(success)) {
                        Map<String, String> sharedPreferences = new HashMap<>();
                        // Login data parsed from the result goes to three places: request headers,
                        // the Set-Cookie value and "user_info_car".
                        Map<String, String> infoMap = JsonUtils.parseLoginData(result);
                        sharedPreferences.put("password", password);
                        // "islogin" is first saved as "false" with the login data; after organs
                        // load and listeners are notified, a second save sets it to "true".
                        sharedPreferences.put("islogin", "false");
                        sharedPreferences.putAll(infoMap);
                        CarEasyApplication.getInstance().extraHeaders.putAll(infoMap);
                        // When the response has no Set-Cookie header, get returns null and null is
                        // what is passed.
                        CarEasyApplication.getInstance().setExtra(rspHeaders.get("Set-Cookie"));
                        CommonUtils.saveSharedPreferences(FingerLoginActivity.this, sharedPreferences, "user_info_car");
                        SwitchOrganUtil.getInstance().loadOrgans(FingerLoginActivity.this, false).notifySwitchListener();
                        Map<String, String> userInfo = new HashMap<String, String>(6);
                        userInfo.put("islogin", "true");
                        CommonUtils.saveSharedPreferences(FingerLoginActivity.this, userInfo, "user_info_car");
                        // The alias uses the phone from the login response, not the Intent's
                        // phone.
                        String phone = infoMap.get("phone");
                        bindJPushAlias(phone);
                        navigateAfterLogin(false);
                    } else {
                        String message = (String) result.get("message");
                        // A failed login only toasts the message; the fingerprint flow is not
                        // restarted, and a null result does nothing.
                        showToast(message);
                    }
                }
            }
        });
        task.executeOnExecutor(Executors.newCachedThreadPool(), ApiUrls.loginV2Url, params);
    }

    /**
     * Chooses the next screen from the "count" preference and role flags, then stores count 1 so
     * later logins take the main-screen branch.
     */
    private void navigateAfterLogin(boolean referer) {
        SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(this, "user_info_car");
        SharedPreferences sharedPreferences1 = getSharedPreferences("count", MODE_PRIVATE);
        int count = sharedPreferences1.getInt("count", 0);
        String isDiaodu = sharedPreferences.getString("isdiaodu", "NO");
        String isDriver = sharedPreferences.getString("isdriver", "NO");
        // Any of the CommonUtils checks, or a non-zero count, sends the user to the main screen;
        // only this branch finishes the activity here.
        if (CommonUtils.isDong() || CommonUtils.isZhao() || CommonUtils.isZhi() || CommonUtils.isMa()
                || CommonUtils.isFen() || CommonUtils.isBei() || CommonUtils.isHui() || CommonUtils.isLei()
                || count != 0) {
            Bundle bundle = new Bundle();
            bundle.putString("flag", "fromlogin");
            // Every call in this class passes false, so the "wechat" extra is never added from
            // here.
            if (referer) {
                bundle.putString("wechat", "wechatlogin");
            }
            CommonUtils.startMainActivity(this, bundle, false);
            finish();
        } else if ("YES".equals(isDiaodu) && "YES".equals(isDriver)) {
            GudieDriverWorkBenchActivity.launch(this, referer);
        } else if ("YES".equals(isDiaodu) && "NO".equals(isDriver)) {
            GudieDispatcherWorkBenchActivity.launch(this, referer);
        } else if ("YES".equals(isDriver) && "NO".equals(isDiaodu)) {
            GudieDriverWorkBenchActivity.launch(this, referer);
        } else {
            GuideTravelActivity.launch(this, referer);
        }
        SharedPreferences.Editor editor = sharedPreferences1.edit();
        editor.putInt("count", 1);
        editor.commit();
    }

    /**
     * The phone string is split on commas, e.g. "a,b,a" gives the ordered set {a, b}; if any piece
     * is not a valid tag, nothing is posted and no tags are set.
     */
    private void bindJPushAlias(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        String[] split = phone.split(",");
        final Set<String> phoneSet = new LinkedHashSet<>();
        for (String s : split) {
            if (NetworkUtil.isValidTagAlias(s)) {
                phoneSet.add(s);
            } else {
                return;
            }
        }
        handler.sendMessage(handler.obtainMessage(1002, phoneSet));
    }

    /**
     * Cancel only closes the prompt; the scan started in checkFingerprint keeps running and can
     * still log in.
     */
    private void showUseFingerTip() {
        View view = View.inflate(this, R.layout.finger_certification_tip, null);
        TextView cancelView = (TextView) view.findViewById(R.id.cancel_btn);
        TextView hintTv = (TextView) view.findViewById(R.id.tv_show_hint);
        hintTv.setText(getString(R.string.use_finger_login_tip));
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != fingerTipDialog) {
                    fingerTipDialog.dismiss();
                }
            }
        });
        fingerTipDialog = CommonUtils.showDialog(this, view);
        fingerTipDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Cancels authentication before showing the dialog; nothing restarts it here, so the user must
     * tap the setting view to scan again.
     */
    private void showFailDialog() {
        if (isFinishing()) {
            return;
        }
        if (failDialogShown) {
            return;
        }

        fingerprintCore.cancelAuthenticate();
        if (null != fingerTipDialog && fingerTipDialog.isShowing()) {
            fingerTipDialog.dismiss();
        }
        if (null != failDialog && failDialog.isShowing()) {
            failDialog.dismiss();
        }
        View view = View.inflate(this, R.layout.finger_certification_fail_tip, null);
        TextView sureView = (TextView) view.findViewById(R.id.cancel_btn);
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != failDialog) {
                    failDialog.dismiss();

                }
                failDialogShown = false;
            }
        });
        failDialog = CommonUtils.showDialog(this, view);
        failDialog.setCanceledOnTouchOutside(false);
        failDialogShown = true;
    }

    /**
     * Bottom sheet of other login types: the finger option is always hidden, and the face option
     * shows only when faceLogin is "YES".
     */
    private void showLoginTypeDialog() {
        if (isFinishing()) {
            return;
        }
        View view = View.inflate(context, R.layout.car_easy_change_login_type_dialog, null);
        changeLoginTypeDialog = new Dialog(context);
        changeLoginTypeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        changeLoginTypeDialog.setContentView(view);
        changeLoginTypeDialog.setCancelable(true);
        TextView userPwdLoginView = (TextView) view.findViewById(R.id.user_password_login);
        TextView messageVerifyCodeLoginView = (TextView) view.findViewById(R.id.message_verfy_code_login);
        TextView faceLoginView = (TextView) view.findViewById(R.id.use_face_login);
        TextView fingerLoginView = (TextView) view.findViewById(R.id.use_finger_login);
        TextView cancelView = (TextView) view.findViewById(R.id.cancel_btn);

        fingerLoginView.setVisibility(View.GONE);
        if ("YES".equals(faceLogin)) {
            faceLoginView.setVisibility(View.VISIBLE);
        } else {
            faceLoginView.setVisibility(View.GONE);
        }
        // Saves the type and opens the login screen without dismissing this sheet or finishing the
        // activity.
        userPwdLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> userInfo = new HashMap<>();
                userInfo.put("currentLoginType", "AccountPasswordLogin");
                CommonUtils.saveSharedPreferences(context, userInfo, "user_info_car");
                openActivity(LoginMainActivity.class);
            }
        });
        messageVerifyCodeLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Message login passes its type as an Intent extra instead of saving it to
                // preferences.
                Intent intent = new Intent(context, LoginMainActivity.class);
                intent.putExtra("currentLoginType", "MessageLogin");
                startActivity(intent);
            }
        });
        faceLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> userInfo = new HashMap<>();
                userInfo.put("currentLoginType", "FaceLogin");
                CommonUtils.saveSharedPreferences(context, userInfo, "user_info_car");
                if (null != changeLoginTypeDialog && changeLoginTypeDialog.isShowing()) {
                    changeLoginTypeDialog.dismiss();
                }
                // Face login gets the same account extras this screen received, so it can continue
                // with the same account.
                Intent toFaceLogin = new Intent(context, FaceLoginActivity.class);
                toFaceLogin.putExtra("username", username);
                toFaceLogin.putExtra("phone", phone);
                toFaceLogin.putExtra("password", password);
                toFaceLogin.putExtra("auth_id", authId);
                toFaceLogin.putExtra("fingerloginStatus", fingerLoginStatus);
                startActivity(toFaceLogin);
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeLoginTypeDialog.dismiss();
            }
        });
        // The window is adjusted after show(): full width, wrapped height, zero decor padding,
        // anchored to the bottom with the bottom-dialog animation.
        changeLoginTypeDialog.show();
        Window window = changeLoginTypeDialog.getWindow();
        if (null != window) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.width = WindowManager.LayoutParams.MATCH_PARENT;
            attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attr);
            window.setBackgroundDrawableResource(R.drawable.car_easy_refueling_dialog_window_bg);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimationBottomDialog);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back key records "AccountPasswordLogin", then opens the account/password login
        // screen and finishes.
        if (null != changeLoginTypeDialog && changeLoginTypeDialog.isShowing()) {
            changeLoginTypeDialog.dismiss();
        }
        Map<String, String> userInfo = new HashMap<>();
        userInfo.put("currentLoginType", "AccountPasswordLogin");
        CommonUtils.saveSharedPreferences(context, userInfo, "user_info_car");
        openActivity(LoginMainActivity.class);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the fingerprint core and keyguard manager and clearing all handler messages
        // keeps a delayed check or alias retry from running after destroy.
        if (null != fingerprintCore) {
            fingerprintCore.release();
            fingerprintCore = null;
        }
        if (null != keyguardLockScreenManager) {
            keyguardLockScreenManager.release();
            keyguardLockScreenManager = null;
        }
        fingerprintCallback = null;
        if (null != changeLoginTypeDialog && changeLoginTypeDialog.isShowing()) {
            changeLoginTypeDialog.dismiss();
        }
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        if (null != settingTipDialog) {
            settingTipDialog.dismiss();
            settingTipDialog = null;
        }
        if (null != timeoutDialog) {
            timeoutDialog.dismiss();
            timeoutDialog = null;
        }
    }

}
