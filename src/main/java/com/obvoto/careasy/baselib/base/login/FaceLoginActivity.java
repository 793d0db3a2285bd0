/*
 * Runs face-recognition sign-in. The camera preview started in initViews and the face detector
 * report back through onResult or onNoFaceFound, which post coded messages to the handler. Each
 * message plays a one-second progress-ring animation, and only when the ring finishes does the
 * flow take its next step. A detected face token is first checked against the server together with
 * the stored auth id, and only on success is it sent to the face login endpoint; that response is
 * saved to the user_info_car preferences before moving on to a guide or the main screen. The
 * canStartFlow flag and the fail and timeout dialogs let one detection result through at a time.
 * Each path back to password login saves currentLoginType as AccountPasswordLogin before opening
 * LoginMainActivity.
 */
package com.obvoto.careasy.baselib.base.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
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
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.udesk.UdeskSDKManager;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.chatui.ChatManager;
import com.obvoto.careasy.baselib.base.guide.GudieDispatcherWorkBenchActivity;
import com.obvoto.careasy.baselib.base.guide.GudieDriverWorkBenchActivity;
import com.obvoto.careasy.baselib.base.guide.GuideTravelActivity;
import com.obvoto.careasy.baselib.base.mysetting.auth.AuthRequester;
import com.obvoto.careasy.baselib.base.mysetting.bean.AuthStatusBean;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.face.ActionListener;
import com.obvoto.careasy.baselib.gongwu.rentplatform.face.camera.CameraPreview;
import com.obvoto.careasy.baselib.gongwu.rentplatform.facedetect.FaceDetectTask;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.httputils.HttpUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.badge.BadgeCountStore;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.KeywordHighlighter;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.LogoutUtil;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.CirclePercentView;

import me.leolin.shortcutbadger.ShortcutBadger;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * 刷脸登录
 */

public class FaceLoginActivity extends BaseActivity implements View.OnClickListener, ActionListener {


    private TextView backButton;
    private TextView faceHintText;

    /**
     * Created in initAuthFlow, and loadAuthStatus depends on it, so initAuthFlow has to run before
     * any status request.
     */
    private AuthRequester authHelper;
    /**
     * Gate for detector callbacks. onResult and onNoFaceFound forward a result only while this is
     * true, and then clear it. Only dismissing the fail or timeout dialog sets it back to true, so
     * after a successful verification it stays false and later detections are ignored.
     */
    private boolean canStartFlow = true;

    private SurfaceView surfaceView;
    private CirclePercentView circlePercentView;
    private TextView changeLoginTypeButton;
    private TextView changeAccountButton;

    private String username;
    private String phone;
    private String password;
    private String authId;
    private String fingerLoginStatus;
    /**
     * Last bean delivered by loadAuthStatus; the no-auth dialog is built from the same bean.
     */
    private AuthStatusBean authStatus;
    private Dialog loginTypeDialog;
    private Dialog timeoutDialog;
    private Dialog failDialog;
    /**
     * Holds this instance so the anonymous listeners and callbacks below can pass the activity as
     * a Context.
     */
    private FaceLoginActivity activity;
    private Dialog noAuthDialog;

    // 1111 识别到人脸, 2222 识别超时, 3333 人脸校验通过, 1002 设置推送标签
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler is built without a Looper argument while the activity is constructed, so
            // these cases run on the main thread and may touch views. Cases 1111 and 3333 are
            // dropped while the fail dialog is showing or the timeout dialog is flagged, so a late
            // result cannot move the flow on behind a dialog.
            switch (msg.what) {
                case 1111: {
                    if ((failDialog == null || !failDialog.isShowing()) && !timeoutDialogShown) {
                        Bundle data = msg.getData();

                        animateProgressThenDispatch(100, 100, 1111, data);
                    }
                }
                break;
                case 2222: {
                    if (timeoutDialog == null || !timeoutDialog.isShowing()) {
                        animateProgressThenDispatch(100, 100, 2222, null);
                    }
                }
                break;
                case 3333: {
                    if ((failDialog == null || !failDialog.isShowing()) && !timeoutDialogShown) {
                        Bundle data = msg.getData();
                        animateProgressThenDispatch(100, 100, 3333, data);
                    }
                }
                break;
                case 1002:
                    // Code 1002 has no branch in the animation-end switch, so this only replays
                    // the ring while the tags are sent.
                    animateProgressThenDispatch(100, 100, 1002, null);
                    // Used both for the first request from setJPushTags and for the 60-second
                    // retry. The alias is passed as null and the tag set travels in msg.obj.
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, aliasCallback);
                    break;
                default:
                    break;
            }
        }
    };

    private int loginMode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it comes before
        // super.onCreate and setContentView.
        useStatusBarColor = false;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_face_login);
        // Order matters: initViews starts the camera with the authId read here, and initAuthFlow
        // writes to faceHintText, which initViews looks up.
        readIntentExtras();
        initViews();
        initAuthFlow();
    }

    /**
     * Set while the matching dialog exists so that a repeated call does not build a second copy;
     * only the dialogs' own buttons clear them. timeoutDialogShown also blocks handler cases 1111
     * and 3333.
     */
    private boolean failDialogShown = false;
    private boolean timeoutDialogShown = false;

    private final TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Code 0 is success and 6002 is the timeout code that gets retried; every other code
            // is only logged.
            switch (code) {
                case 0:
                    Log.i("----ly----", "Set tag and alias success");
                    break;
                case 6002:
                    Log.i("----ly----", "Failed to set alias and tags due to timeout. Try again after 60s.");
                    if (NetworkUtil2.isNetworkAvailable(getApplicationContext())) {
                        // Resends the same tag set as message 1002 after 1000 * 60 = 60000 ms,
                        // once for each timeout report; with no network the tags are dropped.
                        // onDestroy removes a pending retry.
                        handler.sendMessageDelayed(handler.obtainMessage(1002, tags), 1000 * 60);
                    } else {
                        Log.i("----ly----", "No network");
                    }
                    break;
                default:
                    @SuppressLint("DefaultLocale") String logs = "Failed with errorCode = " + code;
                    Log.e("----ly----", logs);
            }
        }
    };
    /**
     * Started in initViews with the preview surface and the auth id taken from the intent.
     */
    private CameraPreview faceCameraHelper = new CameraPreview();


    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first. Then any open result dialog is closed and the gate
        // reopened before the login type is saved and password login opens.
        super.onBackPressed();
        if (failDialog != null && failDialog.isShowing()) {
            failDialog.dismiss();
            canStartFlow = true;
        }
        if (timeoutDialog != null && timeoutDialog.isShowing()) {
            timeoutDialog.dismiss();
            canStartFlow = true;
        }
        Map<String, String> userInfo = new HashMap<>();
        userInfo.put("currentLoginType", "AccountPasswordLogin");
        CommonUtils.saveUserInfo(activity, userInfo, "user_info_car");
        openActivity(LoginMainActivity.class);
        finish();
    }

    /**
     * 后台验证失败 弹出提示框
     */
    private void showFaceFailDialog() {
        // Shown at most once until its button clears failDialogShown. An open timeout dialog is
        // closed first and the gate reopened, so the two result dialogs never stack.
        if (!isFinishing() && !failDialogShown) {
            if (timeoutDialog != null && timeoutDialog.isShowing()) {
                timeoutDialog.dismiss();
                canStartFlow = true;
            }
            @SuppressLint("InflateParams") View dialogView = View.inflate(activity, R.layout.finger_certification_close_tip, null);
            failDialog = CommonUtils.createDialog(this, dialogView);
            failDialog.setCanceledOnTouchOutside(false);

            TextView settingBtn = (TextView) dialogView.findViewById(R.id.setting_btn);
            TextView showHintBtn = (TextView) dialogView.findViewById(R.id.tv_show_hint);
            TextView cancelBtn = (TextView) dialogView.findViewById(R.id.cancel_btn);

            // The hint is formatted with the username from the launching intent; if that extra was
            // missing, the value is null.
            showHintBtn.setText(getString(R.string.face_recognition_fail_tip, username));

            // With cancel hidden, the acknowledge button is the only way out, and it reopens the
            // gate for another detection attempt.
            cancelBtn.setVisibility(View.GONE);
            settingBtn.setText(R.string.jiaoche_knowed);
            settingBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (failDialog != null) {
                        failDialog.dismiss();
                        failDialogShown = false;
                    }
                    canStartFlow = true;
                }
            });

            failDialogShown = true;

        }
    }

    private void showTimeoutDialog() {
        // Mirrors showFaceFailDialog: at most one copy, and an open fail dialog is closed first
        // and the gate reopened.
        if (!isFinishing() && !timeoutDialogShown) {
            if (failDialog != null && failDialog.isShowing()) {
                failDialog.dismiss();
                canStartFlow = true;
            }
            @SuppressLint("InflateParams") View dialogView = View.inflate(activity, R.layout.finger_certification_close_tip, null);
            timeoutDialog = CommonUtils.createDialog(this, dialogView);
            timeoutDialog.setCanceledOnTouchOutside(false);

            TextView settingBtn = (TextView) dialogView.findViewById(R.id.setting_btn);
            TextView showHintBtn = (TextView) dialogView.findViewById(R.id.tv_show_hint);
            TextView cancelBtn = (TextView) dialogView.findViewById(R.id.cancel_btn);

            showHintBtn.setText(R.string.no_recoginize_face);

            settingBtn.setText(R.string.face_recognition_timeout_try_again_other);
            // Retry: closes the dialog and reopens the gate so the next detector callback is
            // handled.
            settingBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (timeoutDialog != null) {
                        timeoutDialog.dismiss();
                        timeoutDialogShown = false;
                    }
                    canStartFlow = true;
                }
            });

            // Gives up on face login: saves the password login type, opens LoginMainActivity and
            // finishes this screen.
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (timeoutDialog != null) {
                        timeoutDialog.dismiss();
                        timeoutDialogShown = false;
                    }
                    Map<String, String> userInfo = new HashMap<>();
                    userInfo.put("currentLoginType", "AccountPasswordLogin");
                    CommonUtils.saveUserInfo(activity, userInfo, "user_info_car");
                    openActivity(LoginMainActivity.class);
                    finish();
                }
            });
            timeoutDialogShown = true;

        }
    }


    /**
     * check 人脸认证
     */
    private void verifyFaceToken(final String faceToken, String mUrl) {
        // Sends authId and the face token to openFaceDetectUrl. A result of "success" sets
        // RESULT_OK with the token for a caller that started this screen for a result, then posts
        // message 3333. Any other result, or an exception while reading the map, shows the fail
        // dialog.
        if (!isFinishing()) {
            HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
            httpRequestTask.setMode(0);
            httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResponse(Map<String, Object> result, Map<String, String> responseHeaders) {
                    try {
                        String res = (String) result.get("result");
                        if ("success".equals(res)) {
                            Intent intent = new Intent();
                            intent.putExtra("faceToken", faceToken);
                            setResult(RESULT_OK, intent);
                            // The login-type sheet is closed so it does not cover the next step.
                            if (loginTypeDialog != null && loginTypeDialog.isShowing()) {
                                loginTypeDialog.dismiss();
                            }
                            Message message = new Message();
                            message.what = 3333;
                            Bundle bundle = new Bundle();
                            bundle.putString("faceToken", faceToken);
                            message.setData(bundle);
                            handler.sendMessage(message);
                        } else {
                            showFaceFailDialog();
                        }
                    } catch (Exception e) {
                        showFaceFailDialog();
                    }
                }
            });

            HashMap<String, String> params = new HashMap<>();
            params.put("authId", authId);
            params.put("faceToken", faceToken);
            httpRequestTask.execute(ApiUrls.openFaceDetectUrl, params);
        }
    }

    /**
     * 进行刷脸
     */
    private void initAuthFlow() {
        authHelper = new AuthRequester(FaceLoginActivity.this);


        // Shows the phone number from the intent as the hint text above the camera.
        faceHintText.setText(phone);

        // With an auth id and a network, detection results are accepted only after the server
        // status check below passes. Without either, this activity registers for results at once.
        if (!JsonUtils.isEmpty(authId) && NetworkUtil2.isNetworkAvailable(activity)) {
            loadAuthStatus(authId);
        } else {
            FaceDetectTask.setCallback(FaceLoginActivity.this);
        }
        // Code 0 matches no case at animation end, so this only fills the ring once as the screen
        // opens.
        animateProgressThenDispatch(100, 100, 0, null);
    }

    private void readIntentExtras() {
        // Any extra missing from the intent stays null. The same five keys are passed on unchanged
        // when switching to FingerLoginActivity.
        Intent intent = getIntent();
        if (intent != null) {
            username = intent.getStringExtra("username");
            phone = intent.getStringExtra("phone");
            password = intent.getStringExtra("password");
            authId = intent.getStringExtra("auth_id");
            fingerLoginStatus = intent.getStringExtra("fingerloginStatus");
        }
    }

    private void loadAuthStatus(String authId) {
        Map<String, String> params = new HashMap<>();
        params.put("authId", authId);
        LogUtils.logError("zns", "authid:" + authId);
        // Sent along with authId to AuthRequester. On failure only a toast is shown, so no
        // detection callback is registered and no face result is handled.
        params.put("isNeedInterceptUrl", "YES");
        authHelper.loadAuthStatus(params, new AuthRequester.AuthStatusCallback() {
            @Override
            public void onFailure(int err, String error) {
                showToast(error);
            }

            @Override
            public void onAuthStatusLoaded(AuthStatusBean authStatusBean) {
                // The response can arrive after the activity has started finishing. A null bean
                // leaves the detector unregistered.
                if (isFinishing()) {
                    return;
                }
                if (authStatusBean == null) {
                    return;
                }
                authStatus = authStatusBean;
                // Status 1 registers for detection. Otherwise the no-auth dialog opens unless the
                // identity card info type is exactly INFO_ERROR, which also registers. A missing
                // bean, card info or type counts as not INFO_ERROR and so opens the dialog.
                if (authStatus.getAuthIDStatus() == 1) {
                    //设备已认证
                    FaceDetectTask.setCallback(FaceLoginActivity.this);
                } else if (authStatusBean.getAllAuthBean() == null || authStatusBean.getAllAuthBean().getIdentityCardAuthInfo() == null || authStatusBean.getAllAuthBean().getIdentityCardAuthInfo().getType() == null || !"INFO_ERROR".equals(authStatusBean.getAllAuthBean().getIdentityCardAuthInfo().getType())) {
                    //设备未认证
                    showNoAuthDialog(authStatus);
                } else {
                    FaceDetectTask.setCallback(FaceLoginActivity.this);
                }
            }
        });
    }

    private void showNoAuthDialog(AuthStatusBean authStatusBean) {
        if (authStatusBean == null) {
            return;
        }

        // Returns early if this dialog is already up, so repeated status loads do not stack
        // copies.
        if (noAuthDialog != null && noAuthDialog.isShowing()) {
            return;
        }

        if (!isFinishing()) {
            if (noAuthDialog != null && noAuthDialog.isShowing()) {
                return;
            }
            @SuppressLint("InflateParams") View dialogView = View.inflate(activity, R.layout.face_no_auth_dialog, null);
            noAuthDialog = CommonUtils.createDialog(this, dialogView);
            noAuthDialog.setCanceledOnTouchOutside(false);

            TextView settingBtn = (TextView) dialogView.findViewById(R.id.setting_btn);
            TextView cancelBtn = (TextView) dialogView.findViewById(R.id.cancel_btn);
            View mLineView = dialogView.findViewById(R.id.mLineView);

            // The divider and cancel are hidden, which leaves the acknowledge button as the only
            // exit.
            mLineView.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
            settingBtn.setText(getString(R.string.i_know));


            TextView showHintBtn = (TextView) dialogView.findViewById(R.id.tv_show_hint);

            // With no identity card info, the generic tip is used. INFO_DELETE gets a tip with a
            // keyword drawn in colour c2. Any other type keeps the text from the layout.
            if (authStatusBean == null || authStatusBean.getAllAuthBean() == null || authStatusBean.getAllAuthBean().getIdentityCardAuthInfo() == null) {
                showHintBtn.setText(getString(R.string.appeal_no_auth_id_tip));
            } else {
                if ("INFO_DELETE".equals(authStatusBean.getAllAuthBean().getIdentityCardAuthInfo().getType())) {
                    showHintBtn.setText(KeywordHighlighter.highlight(getString(R.string.setting_appeal_auth_id_tip), getString(R.string.setting_appeal_noself), getResources().getColor(R.color.c2)));
                }
            }

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (noAuthDialog != null) {
                        noAuthDialog.dismiss();
                    }
                }
            });
            // The visible button: it leaves face login for password login and finishes this
            // screen.
            settingBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (noAuthDialog != null) {
                        noAuthDialog.dismiss();
                        Map<String, String> userinfo = new HashMap<>();
                        userinfo.put("currentLoginType", "AccountPasswordLogin");
                        CommonUtils.saveUserInfo(activity, userinfo, "user_info_car");
                        openActivity(LoginMainActivity.class);
                        finish();
                    }
                }
            });
        }
    }

    private void animateProgressThenDispatch(int max, float value, final int what, final Bundle data) {
        // Scales value to a 0–100 percentage of max. For max 100 and value 100 the ring runs to
        // 100; for max 200 and value 50 it would stop at 25. ObjectAnimator drives the view's
        // "percentage" property by name from 0 to that value.
        float endValue = 100 * value / max;
        final ObjectAnimator animator = ObjectAnimator.ofFloat(circlePercentView, "percentage", 0, endValue);

        //设置动画时间为1000毫秒，这个根据自己需要调整
        animator.setDuration(1000);

        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // The next step waits for the ring to finish: 1111 verifies the token, 2222 shows
                // the timeout dialog and 3333 logs in, and other codes do nothing. For 1111 and
                // 3333, a null bundle skips the step.
                switch (what) {
                    case 1111: {
                        if (data != null) {
                            String faceToken = data.getString("faceToken");
                            String mUrl = data.getString("mUrl");
                            verifyFaceToken(faceToken, mUrl);
                        }
                    }
                    break;

                    case 2222: {
                        showTimeoutDialog();
                    }
                    break;
                    case 3333: {
                        if (data != null) {
                            String faceToken = data.getString("faceToken");
                            loginWithFaceToken(faceToken);
                        }
                    }
                    break;

                }

            }
        });
    }

    private void loginWithFaceToken(final String faceToken) {
        // Sends the package name, face token and username to faceLoginUrl. On "success", the login
        // data is saved, session values kept, organisations reloaded, push tags set and navigation
        // run. Any other result or an exception shows the fail dialog; a null result map changes
        // nothing and leaves the gate closed.
        if (!isFinishing()) {
            Map<String, String> userInfo = new HashMap<>();
            userInfo.put("appPackageId", getPackageName());
            userInfo.put("faceToken", faceToken);
            userInfo.put("username", this.username);

            HttpRequestTask2 httpRequestTask = new HttpRequestTask2(activity, null);
            httpRequestTask.setMode(2);
            httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResponse(Map<String, Object> resultMap, Map<String, String> responseHeaders) {
                    if (resultMap != null) {
                        try {
                            String res = (String) resultMap.get("result");
                            if ("success".equals(res)) {
                                if (loginTypeDialog != null && loginTypeDialog.isShowing()) {
                                    loginTypeDialog.dismiss();
                                }

                                // Saved first with islogin "false" and switched to "true" in a
                                // second write after the organisation reload is started. Entries
                                // in finalMap replace the password or islogin entries if they
                                // share a key.
                                Map<String, String> info = new HashMap<>();
                                Map<String, String> finalMap = JsonUtils.parseLoginData(resultMap);
                                info.put("password", password);
                                info.put("islogin", "false");
                                info.putAll(finalMap);
                                // Parsed login values are merged into the application's
                                // extraHeaders, and the Set-Cookie response header is stored with
                                // setExtra.
                                CarEasyApplication.getInstance().extraHeaders.putAll(finalMap);
                                CarEasyApplication.getInstance().setExtra(responseHeaders.get("Set-Cookie"));
                                CommonUtils.saveUserInfo(FaceLoginActivity.this, info, "user_info_car");
                                SwitchOrganUtil.getInstance().loadOrgans(FaceLoginActivity.this, false).notifySwitchListener();

                                Map<String, String> userInfo = new HashMap<>(6);
                                userInfo.put("islogin", "true");
                                CommonUtils.saveUserInfo(FaceLoginActivity.this, userInfo, "user_info_car");
                                //用户手机名
                                String phone = finalMap.get("phone");
                                // The returned phone may hold several numbers separated by commas;
                                // setJPushTags splits them into tags.
                                setJPushTags(phone);
                                navigateAfterLogin(false);
                            } else {
                                showFaceFailDialog();
                                CommonUtils.showToast(activity, "登录失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showFaceFailDialog();
                        }
                    }
                }
            });
            httpRequestTask.execute(ApiUrls.faceLoginUrl, userInfo);
        }

    }


    private void initViews() {
        backButton = (TextView) findViewById(R.id.btn_title_back);
        // The title back button is hidden, so system back through onBackPressed is the way out of
        // this screen.
        backButton.setVisibility(View.GONE);
        faceHintText = (TextView) findViewById(R.id.take_face_to_camera);
        changeLoginTypeButton = (TextView) findViewById(R.id.change_login_type);
        changeLoginTypeButton.setOnClickListener(this);
        changeAccountButton = (TextView) findViewById(R.id.change_account);
        changeAccountButton.setOnClickListener(this);

        circlePercentView = (CirclePercentView) findViewById(R.id.circle_percent_progress);

        surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);
        // The camera starts here, before initAuthFlow decides whether detection results are
        // accepted.
        faceCameraHelper.start(this, surfaceView, true, authId);
    }


    @Override
    public void onClick(View view) {
        // Switch login type opens the bottom sheet; change account logs out completely before
        // returning to login.
        int id = view.getId();

        if (id == R.id.change_login_type) {
            showLoginTypeDialog();
        } else if (id == R.id.change_account) {
            logoutToLogin();

        }
    }

    /**
     * 退出切换当前账号
     * 直接将账号信息清空、退出到登录界面
     */
    private void logoutToLogin() {
        //退出帐号夹维护消息数量置为0
        BadgeCountStore.getInstance().setCount(0);
        // The badge count is reset to 0 for every device, but the launcher badge is removed only
        // when the maker is not Xiaomi.
        if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            ShortcutBadger.removeCount(getApplicationContext());
        }
        // Cookies held by the HTTP client are dropped before the user info is cleared, so the next
        // login starts without the old session cookies.
        HttpUtils.getInstance().getHttpClient().getCookieStore().clear();

        LogoutUtil.clearUserInfo(activity, false);
        // 退出后断开xmpp连接
        ChatManager.getInstance().disconnect(true, null);
        // 设置离线
        if (UdeskSDKManager.getInstance() != null) {
            UdeskSDKManager.getInstance().disConnectXmpp();
        }

        Map<String, String> userInfo = new HashMap<>();
        userInfo.put("currentLoginType", "AccountPasswordLogin");
        CommonUtils.saveUserInfo(activity, userInfo, "user_info_car");
        openActivity(LoginMainActivity.class);
        finish();
    }

    private void navigateAfterLogin(boolean fromWechat) {
        // User role flags come from user_info_car. A missing isdiaodu or isdriver defaults to
        // "NO", and a missing count defaults to 0.
        SharedPreferences sp = CommonUtils.getUserInfoPrefs(this, "user_info_car");
        SharedPreferences countPreference = this.getSharedPreferences("count", Context.MODE_PRIVATE);
        int ct = countPreference.getInt("count", 0);
        String isdiaodu = sp.getString("isdiaodu", "NO");
        String isdriver = sp.getString("isdriver", "NO");

        // A guide opens only when count is 0 and none of the eight role checks holds. Both flags
        // YES opens the driver guide, only isdiaodu YES the dispatcher guide, only isdriver YES
        // the driver guide, and anything else the travel guide. Otherwise the main screen opens
        // with flag fromlogin, plus wechat when fromWechat is true, and this screen finishes; the
        // guide branch leaves it open.
        if (!(CommonUtils.isRoleE() || CommonUtils.isRoleF() || CommonUtils.isRoleJ() || CommonUtils.isRoleL() || CommonUtils.isRoleM() || CommonUtils.isRoleK() || CommonUtils.isRoleN() || CommonUtils.isRoleP()) && ct == 0) {
            if ("YES".equals(isdiaodu) && "YES".equals(isdriver)) {
                GudieDriverWorkBenchActivity.launch(this, fromWechat);
            } else if ("YES".equals(isdiaodu) && "NO".equals(isdriver)) {
                GudieDispatcherWorkBenchActivity.launch(this, fromWechat);
            } else if ("YES".equals(isdriver) && "NO".equals(isdiaodu)) {
                GudieDriverWorkBenchActivity.launch(this, fromWechat);
            } else {
                GuideTravelActivity.launch(this, fromWechat);
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("flag", "fromlogin");
            if(fromWechat){
                bundle.putString("wechat", "wechatlogin");
            }
            CommonUtils.startMainActivity(this, bundle, false);
            finish();
        }
        // count is written as 1 whichever branch ran, so the guide check passes only once. commit
        // writes synchronously.
        SharedPreferences.Editor preferences = countPreference.edit();
        preferences.putInt("count", 1);
        preferences.commit();
    }

    private void setJPushTags(String phone) {
        // A null or empty phone sets no tags.
        if (null == phone || TextUtils.isEmpty(phone)) {
            //手机号不存在时 不设置tags
            return;
        }
        // Splits on commas into a LinkedHashSet, which keeps order and drops repeats: "a,b,a"
        // becomes {a, b}. One token failing isValidTag returns early, and no tags are sent at all.
        final String[] phones = phone.split(",");
        Set<String> set = new LinkedHashSet<String>();
        for (String s : phones) {
            if (!NetworkUtil.isValidTag(s)) {
                return;
            }
            set.add(s);
        }
        handler.sendMessage(handler.obtainMessage(1002, set));
    }

    private void showLoginTypeDialog() {
        // A new bottom sheet is built on each call and replaces the loginTypeDialog reference,
        // which the login callbacks use to close it.
        @SuppressLint("InflateParams") final View dialogView = View.inflate(activity, R.layout.car_easy_change_login_type_dialog, null);
        loginTypeDialog = new Dialog(activity);
        loginTypeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loginTypeDialog.setContentView(dialogView);
        loginTypeDialog.setCancelable(true);

        TextView userPasswordLoginBtn = (TextView) dialogView.findViewById(R.id.user_password_login);
        TextView messageLoginBtn = (TextView) dialogView.findViewById(R.id.message_verfy_code_login);
        TextView faceLoginBtn = (TextView) dialogView.findViewById(R.id.use_face_login);
        TextView fingerLoginBtn = (TextView) dialogView.findViewById(R.id.use_finger_login);
        TextView cancelBtn = (TextView) dialogView.findViewById(R.id.cancel_btn);

        // Face login is hidden because this screen already is face login. Finger login shows only
        // when the fingerloginStatus extra is exactly "true".
        faceLoginBtn.setVisibility(View.GONE);


        if ("true".equals(fingerLoginStatus)) {
            fingerLoginBtn.setVisibility(View.VISIBLE);
        } else {
            fingerLoginBtn.setVisibility(View.GONE);
        }

        // Saves the password login type and opens LoginMainActivity; this screen is not finished.
        userPasswordLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginTypeDialog != null && loginTypeDialog.isShowing()) {
                    loginTypeDialog.dismiss();
                }
                Map<String, String> userInfo = new HashMap<>();
                userInfo.put("currentLoginType", "AccountPasswordLogin");
                CommonUtils.saveUserInfo(activity, userInfo, "user_info_car");
                openActivity(LoginMainActivity.class);
            }
        });

        // Message login passes its type as an intent extra instead of saving it, and leaves the
        // sheet open.
        messageLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoginMainActivity.class);
                intent.putExtra("currentLoginType", "MessageLogin");
                startActivity(intent);
            }
        });


        // Saves FingerLogin as the current type, then passes on the same five extras read in
        // readIntentExtras so the finger screen has the same account data.
        fingerLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> userInfo = new HashMap<>();
                userInfo.put("currentLoginType", "FingerLogin");
                CommonUtils.saveUserInfo(activity, userInfo, "user_info_car");
                if (loginTypeDialog != null && loginTypeDialog.isShowing()) {
                    loginTypeDialog.dismiss();
                }
                Intent intent = new Intent(activity, FingerLoginActivity.class);
                intent.putExtra("username", username);
                intent.putExtra("phone", phone);
                intent.putExtra("password", password);
                intent.putExtra("auth_id", authId);
                intent.putExtra("fingerloginStatus", fingerLoginStatus);
                startActivity(intent);
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginTypeDialog != null && loginTypeDialog.isShowing()) {
                    loginTypeDialog.dismiss();
                }
            }
        });

        loginTypeDialog.show();
        // After showing, the window is made full width and content height, with no decor padding,
        // pinned to the bottom, using the slide animation style.
        Window dialogWindow = loginTypeDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

            dialogWindow.setBackgroundDrawableResource(R.drawable.car_easy_refueling_dialog_window_bg);

            ViewGroup.LayoutParams param = dialogWindow.getAttributes();
            param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes((WindowManager.LayoutParams) param);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.AnimationBottomDialog);
        }
    }

    @Override
    public void onResult(final String faceToken, final String mUrl) {
        // Forwards one token at a time: the gate closes here and reopens only when a result dialog
        // is dismissed. Results that arrive while the fail dialog is showing are dropped.
        if (canStartFlow && (failDialog == null || !failDialog.isShowing())) {
            Message message = new Message();
            message.what = 1111;
            Bundle bundle = new Bundle();
            bundle.putString("faceToken", faceToken);
            bundle.putString("mUrl", mUrl);
            message.setData(bundle);
            handler.sendMessage(message);
            canStartFlow = false;
        }
    }

    @Override
    public void onNoFaceFound() {
        // No-face reports go through the same gate and lead to the timeout dialog once the ring
        // animation ends.
        if (canStartFlow && (timeoutDialog == null || !timeoutDialog.isShowing())) {
            Message message = new Message();
            message.what = 2222;
            handler.sendMessage(message);
            canStartFlow = false;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending messages, such as a 60-second tag retry or a queued 1111 or 3333, so
        // none reaches the destroyed activity. Each dialog is then dismissed and its reference
        // released.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (timeoutDialog != null) {
            timeoutDialog.dismiss();
            timeoutDialog = null;
        }
        if (failDialog != null) {
            failDialog.dismiss();
            failDialog = null;
        }

        if (noAuthDialog != null) {
            noAuthDialog.dismiss();
            noAuthDialog = null;
        }
    }


}
