/*
 * Shows and changes the face-login setting for the user stored in the "user_info_car" preferences.
 * At creation it fetches the server's faceLogin value and sets the switch to match. Each onResume
 * re-queries identity-auth status through AuthRequester, which sets authPassed. The switch
 * listener uses authPassed either to launch MyFaceCertifiyMainActivity with request code 1111 or
 * to show an auth prompt. Enrollment results return through onActivityResult, which sets the
 * switch, and through the static FaceCertifyCallback methods, which show fail, reminder or timeout
 * dialogs. Turning off needs a confirmation and sends "NO" to closeFaceDetectUrl, reloading the
 * server value when that save does not report success.
 */
package com.obvoto.careasy.baselib.base.mysetting.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.mysetting.auth.AuthRequester;
import com.obvoto.careasy.baselib.base.mysetting.bean.AuthStatusBean;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.KeywordHighlighter;
import com.obvoto.careasy.baselib.view.SwitchButton;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * 人脸识别设置Activity
 * 包含人脸开关、人脸录入、人脸验证功能
 */
public class MyFaceSettingsActivity extends BaseActivity implements MyFaceCertifiyMainActivity.FaceCertifyCallback {

    /**
     * Same object as this, kept so anonymous listeners can pass it where a Context or activity is
     * needed.
     */
    private MyFaceSettingsActivity activity;
    private SwitchButton faceSwitchButton;
    /**
     * Last non-null status from queryAuthStatus. It is null until the first response arrives, so
     * switching on before then resets the switch and shows no dialog, because handleAuthStatus
     * ignores a null bean.
     */
    private AuthStatusBean authStatus;
    /**
     * Shared by showNoAuthDialog and showAuthErrorDialog, so the isShowing check in each also
     * blocks the other while one is open.
     */
    private Dialog noAuthDialog;
    /**
     * False until queryAuthStatus accepts a status; it gates both directions of the switch
     * listener.
     */
    private boolean authPassed = false;
    private Dialog closeTipDialog;
    /**
     * Raw server value; only the exact string "YES" turns the switch on.
     */
    private String faceLogin;
    private SharedPreferences userPrefs;
    /**
     * Read once in initViews and used by saveFaceLogin, while loadFaceLoginSetting and
     * queryAuthStatus read the preference again on each call.
     */
    private String authId;
    private AuthRequester authPresenter;
    private Dialog warningDialog;
    private Dialog failDialog;
    private Dialog timeoutDialog;
    /**
     * Formatted into the failure dialog's hint text.
     */
    private String username;
    /**
     * Duplicate guards for the fail and reminder dialogs; every dismiss path in this class clears
     * the matching flag.
     */
    private boolean failDialogShown = false;
    private boolean warningDialogShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_setting);
        activity = this;
        // Must exist before onResume, which runs after onCreate and calls queryAuthStatus.
        authPresenter = new AuthRequester(this);

        initTitle();
        // initViews binds faceSwitchButton, which the settings response later updates through
        // updateSwitchState, so it has to run before the request is started.
        initViews();
        //查询接口，获取开关状态
        loadFaceLoginSetting();
    }

    /**
     * 根据接口数据更新开关状态
     */
    private void loadFaceLoginSetting() {
        // A missing auth_id is still sent, as an empty string.
        String authId = CommonUtils.getUserPrefs(activity, "user_info_car").getString("auth_id", "");
        Map<String, String> mapData = new HashMap<>();
        mapData.put("authId", authId);
        HttpRequestTask task = new HttpRequestTask(this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> map) {
                // A null response is ignored and the switch keeps its current state.
                if (map != null) {
                    String result = (String) map.get("result");
                    if ("success".equals(result)) {
                        String model = (String) map.get("model");
                        // The model is parsed as a JSON map, and the switch changes only when it
                        // carries a non-null faceLogin entry.
                        if (!JsonUtils.isEmpty(model)) {
                            Map<String, Object> stringObjectMap = JsonUtils.parseMap(model);
                            if (stringObjectMap.get("faceLogin") != null) {
                                faceLogin = (String) stringObjectMap.get("faceLogin");
                                updateSwitchState();
                            }
                        }
                    } else {
                        // Any result other than "success" shows the server message instead.
                        String message = (String) map.get("message");
                        showToast(message);
                    }
                }
            }
        });
        // Runs the request on a newly created cached thread pool rather than the task's default
        // executor.
        task.executeOnExecutor(Executors.newCachedThreadPool(), ApiUrls.safeSettingUrl, mapData);
    }

    /**
     * Case-sensitive match: "YES" opens the switch, while "yes", "NO" or null all close it.
     */
    private void updateSwitchState() {
        if ("YES".equals(faceLogin)) {
            faceSwitchButton.setIsOpen(true);
        } else {
            faceSwitchButton.setIsOpen(false);
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.my_ll_face_setting));
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Read into fields once; saveFaceLogin and showFailDialog rely on these values.
        userPrefs = CommonUtils.getUserPrefs(activity, "user_info_car");
        authId = userPrefs.getString("auth_id", "");
        username = userPrefs.getString("username", "");

        faceSwitchButton = findViewById(R.id.face_switch_button);
        faceSwitchButton.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
            @Override
            public void onSwitchOn() {
                // With auth passed, switching on starts enrollment and registers this activity as
                // the static callback, so results reach onSuccess, onFailure, onCancel and
                // onError.
                if (authPassed) {
                    // 认证通过，开始录入人脸
                    Intent intent = new Intent(activity, MyFaceCertifiyMainActivity.class);
                    startActivityForResult(intent, 1111);
                    // 设置回调
                    MyFaceCertifiyMainActivity.setCallback(MyFaceSettingsActivity.this);
                } else {
                    // 未认证，根据认证状态弹出提示
                    faceSwitchButton.setIsOpen(false);
                    // The switch is forced back off before prompting. For example, if the status
                    // type is "AUTH_FAIL", the AUTH_FAIL dialog appears.
                    handleAuthStatus(authStatus);
                }
            }

            @Override
            public void onSwitchOff() {
                // Switching off changes nothing on the server until the confirmation dialog's OK
                // button calls saveFaceLogin.
                if (authPassed) {
                    // 弹出提示，准备关闭
                    showCloseTipDialog();
                } else {
                    // Without auth, the switch cannot be turned off either; it is reset and the
                    // generic no-auth dialog is shown.
                    faceSwitchButton.setIsOpen(false);
                    showNoAuthDialog();
                }
            }
        });
        // 设置回调
        MyFaceCertifiyMainActivity.setCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queried on every resume, so returning from the ID-card auth screen picks up a newly
        // passed status.
        queryAuthStatus();
    }

    /**
     * 查询认证状态
     */
    private void queryAuthStatus() {
        SharedPreferences sp = CommonUtils.getUserPrefs(this, "user_info_car");
        String authId = sp.getString("auth_id", "");
        String organId = sp.getString("organid", "");
        Map<String, String> map = new HashMap<>();
        map.put("authId", authId);
        map.put("isNeedInterceptUrl", "YES");

        authPresenter.loadAuthStatus(map, new AuthRequester.AuthStatusCallback() {
            @Override
            public void onAuthStatusLoaded(AuthStatusBean authStatus1) {

                // A null status leaves both authStatus and authPassed as they were.
                if (authStatus1 != null) {
                    authStatus = authStatus1;
                    // Status 1 passes. Otherwise, only an identity-card type of "INFO_ERROR"
                    // passes. For example, status 0 with "AUTH_FAIL" sets authPassed false, closes
                    // the switch and then shows the AUTH_FAIL dialog.
                    if (authStatus1.getAuthIDStatus() == 1) {
                        authPassed = true;
                    } else {
                        if (authStatus1.getAllAuthBean() != null
                                && authStatus1.getAllAuthBean().getIdentityCardAuthInfo() != null
                                && authStatus1.getAllAuthBean().getIdentityCardAuthInfo().getType() != null
                                && "INFO_ERROR".equals(authStatus1.getAllAuthBean().getIdentityCardAuthInfo().getType())) {
                            // INFO_ERROR时也允许进行人脸验证和录入
                            authPassed = true;
                        } else {
                            authPassed = false;
                            faceSwitchButton.setIsOpen(false);
                        }
                    }
                    // While auth is not passed, a prompt appears after every successful query,
                    // which means on each resume.
                    if (!authPassed) {
                        handleAuthStatus(authStatus1);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // A failed query leaves authPassed unchanged and shows the message only when it is
                // non-empty.
                if (!JsonUtils.isNullOrEmpty(errorMessage)) {
                    showToast(errorMessage);
                }
            }

        });
    }

    /**
     * 处理认证状态变化
     *
     * @param authBean 认证状态信息
     */
    private void handleAuthStatus(AuthStatusBean authBean) {
        // Passing status never produces a prompt, even when the switch listener calls this.
        if (authPassed) {
            return;
        }
        // 根据认证状态显示不同的提示信息
        if (authBean != null && authBean.getAllAuthBean() != null) {
            // "INFO_DELETE" and "AUTH_FAIL" get the one-button error dialog. Any other type, or
            // missing card info, gets the generic no-auth dialog. A null bean or a null all-auth
            // bean shows nothing.
            if (authBean.getAllAuthBean() != null
                    && authBean.getAllAuthBean().getIdentityCardAuthInfo() != null
                    && authBean.getAllAuthBean().getIdentityCardAuthInfo().getType() != null
                    && "INFO_DELETE".equals(authBean.getAllAuthBean().getIdentityCardAuthInfo().getType())) {
                //信息被刪除
                showAuthErrorDialog("INFO_DELETE");
            } else if (authBean.getAllAuthBean() != null
                    && authBean.getAllAuthBean().getIdentityCardAuthInfo() != null
                    && authBean.getAllAuthBean().getIdentityCardAuthInfo().getType() != null
                    && "AUTH_FAIL".equals(authBean.getAllAuthBean().getIdentityCardAuthInfo().getType())) {
                showAuthErrorDialog("AUTH_FAIL");
            } else {
                showNoAuthDialog();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1111 with RESULT_OK keeps the switch on, and no save is sent in that
        // branch. Any other combination closes the switch and sends "NO".
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            faceSwitchButton.setIsOpen(true);

        } else {
            faceSwitchButton.setIsOpen(false);
            saveFaceLogin("NO");
        }
    }

    /**
     * 保存开关信息到后台
     */
    private void saveFaceLogin(String faceLoginStatus) {
        Map<String, String> mapData = new HashMap<>();
        // Uses the authId field captured in initViews, not a fresh preference read.
        mapData.put("authId", authId);
        mapData.put("faceLogin", faceLoginStatus);
        // The fingerprint setting is always sent as an empty string alongside the face value.
        mapData.put("fingerprintLogin", "");
        HttpRequestTask2 task = new HttpRequestTask2(activity, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> map, Map<String, String> mapHeader) {
                // Success does nothing further. A non-success result, or a null response, reloads
                // the server value so the switch reflects what the server holds.
                if (map != null) {
                    String result = (String) map.get("result");
                    if (!"success".equals(result)) {
                        showToast((String) map.get("message"));
                        loadFaceLoginSetting();
                    }
                } else {
                    loadFaceLoginSetting();
                }
            }
        });
        // Unlike loadFaceLoginSetting, this uses the task's default execute rather than a supplied
        // executor.
        task.execute(ApiUrls.closeFaceDetectUrl, mapData);
    }

    /**
     * 显示关闭提示对话框
     */
    private void showCloseTipDialog() {
        // A new dialog and view are built on every call; the field keeps only the latest one.
        View view = View.inflate(this, R.layout.finger_certification_close_tip, null);
        TextView mTvShowHint = (TextView) view.findViewById(R.id.tv_show_hint);
        mTvShowHint.setText(getString(R.string.face_recognition_switch_close_tip));
        closeTipDialog = CommonUtils.createDialog(this, view);
        closeTipDialog.setCanceledOnTouchOutside(false);
        TextView mOKBtn = (TextView) view.findViewById(R.id.setting_btn);
        mOKBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch is turned off in the UI before the save request is sent. If the request
                // fails, the switch is reloaded from the server setting.
                faceSwitchButton.setIsOpen(false);
                if (closeTipDialog != null) {
                    closeTipDialog.dismiss();
                }
                saveFaceLogin("NO");
            }
        });
        TextView mCancelBtn = (TextView) view.findViewById(R.id.cancel_btn);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeTipDialog != null) {
                    closeTipDialog.dismiss();
                }
                // Cancelling puts the switch back on and leaves the server setting untouched.
                faceSwitchButton.setIsOpen(true);
            }
        });
    }

    /**
     * 显示未认证对话框
     */
    private void showNoAuthDialog() {
        // Skipped while finishing, so no dialog is created for an activity being torn down.
        if (isFinishing()) {
            return;
        }
        // Skipped if this or the auth-error dialog, which share the field, is already visible.
        if (noAuthDialog != null && noAuthDialog.isShowing()) {
            return;
        }
        View view = View.inflate(activity, R.layout.face_no_auth_dialog, null);
        noAuthDialog = CommonUtils.createDialog(this, view);
        noAuthDialog.setCanceledOnTouchOutside(false);
        TextView mOKBtn = (TextView) view.findViewById(R.id.setting_btn);
        TextView mCancelBtn = (TextView) view.findViewById(R.id.cancel_btn);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noAuthDialog != null) {
                    noAuthDialog.dismiss();
                }
            }
        });
        mOKBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noAuthDialog != null) {
                    noAuthDialog.dismiss();
                }
                // Sends the user to ID-card authentication; the resulting status is picked up by
                // queryAuthStatus on resume.
                Intent intent = new Intent(activity, BasicInfoCertificationAuthIdCardActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 显示认证错误对话框
     *
     * @param type 错误类型
     */
    private void showAuthErrorDialog(String type) {
        if (isFinishing()) {
            return;
        }
        if (noAuthDialog != null && noAuthDialog.isShowing()) {
            return;
        }
        // Reuses the no-auth layout but hides the cancel button and divider, leaving a single
        // "i_know" button that only dismisses.
        View view = View.inflate(activity, R.layout.face_no_auth_dialog, null);
        noAuthDialog = CommonUtils.createDialog(this, view);
        noAuthDialog.setCanceledOnTouchOutside(false);
        TextView mOKBtn = (TextView) view.findViewById(R.id.setting_btn);
        TextView mCancelBtn = (TextView) view.findViewById(R.id.cancel_btn);
        View hLine = view.findViewById(R.id.mLineView);
        hLine.setVisibility(View.GONE);
        mCancelBtn.setVisibility(View.GONE);
        mOKBtn.setText(getString(R.string.i_know));
        TextView mShowHint = (TextView) view.findViewById(R.id.tv_show_hint);
        // The keyword inside the tip is highlighted in colour c2. A type that is neither value
        // leaves the layout's default hint.
        if ("INFO_DELETE".equals(type)) {
            mShowHint.setText(KeywordHighlighter.highlight(getString(R.string.setting_appeal_authdoing_noself_tip), getString(R.string.setting_appeal_noself), getResources().getColor(R.color.c2)));
        } else if ("AUTH_FAIL".equals(type)) {
            mShowHint.setText(KeywordHighlighter.highlight(getString(R.string.setting_appeal_authdoing_id_tip), getString(R.string.setting_appeal_authdoing_unanth), getResources().getColor(R.color.c2)));
        }

        // Wired even though the cancel button is hidden above.
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noAuthDialog != null) {
                    noAuthDialog.dismiss();
                }
            }
        });
        mOKBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noAuthDialog != null) {
                    noAuthDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onSuccess(String message, String model) {
        // Closes any open fail or reminder dialog and clears its flag. The switch is left to
        // onActivityResult.
        if (failDialog != null && failDialog.isShowing()) {
            failDialog.dismiss();
            failDialogShown = false;
        }
        if (warningDialog != null && warningDialog.isShowing()) {
            warningDialog.dismiss();
            warningDialogShown = false;
        }
    }

    @Override
    public void onFailure() {
        // 显示失败弹框
        showFailDialog();
    }

    @Override
    public void onCancel() {
        // 显示提醒录入弹框
        showWarningDialog();
    }

    @Override
    public void onError() {
        // 显示超时弹框
        showTimeoutDialog();
    }

    /**
     * 显示超时弹框
     */
    private void showTimeoutDialog() {
        // Has no finishing or duplicate guard, so each call builds a new timeout dialog and
        // replaces the field.
        View view2 = View.inflate(activity, R.layout.face_certification_warning_timeout_dialog, null);
        timeoutDialog = CommonUtils.createDialog(this, view2);
        timeoutDialog.setCanceledOnTouchOutside(false);
        TextView cancelBtn2 = view2.findViewById(R.id.cancel_btn);

        cancelBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeoutDialog != null) {
                    timeoutDialog.dismiss();
                }
            }
        });
    }

    /**
     * 显示提醒录入弹框
     */
    private void showWarningDialog() {
        if (isFinishing()) {
            return;
        }
        // warningDialogShown is set when the dialog is built and cleared whenever it is dismissed, so
        // repeated cancel callbacks do not open more reminders in the meantime.
        if (warningDialogShown) {
            return;
        }
        // The fail and reminder dialogs replace each other, so at most one of the two is open.
        if (failDialog != null && failDialog.isShowing()) {
            failDialog.dismiss();
            failDialogShown = false;
        }
        // Closes any previous reminder still visible before the field is overwritten with the new
        // one.
        if (warningDialog != null && warningDialog.isShowing()) {
            warningDialog.dismiss();
        }
        View view2 = View.inflate(activity, R.layout.face_certification_warning_dialog, null);
        warningDialog = CommonUtils.createDialog(this, view2);
        warningDialog.setCanceledOnTouchOutside(false);
        final TextView cancelBtn2 = (TextView) view2.findViewById(R.id.cancel_btn);
        final TextView settingBtn2 = (TextView) view2.findViewById(R.id.setting_btn);
        cancelBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (warningDialog != null) {
                    warningDialog.dismiss();
                    warningDialogShown = false;
                }
            }
        });
        settingBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (warningDialog != null) {
                    warningDialog.dismiss();
                    warningDialogShown = false;
                }
                //重新录入人脸
                Intent intent = new Intent(activity, MyFaceCertifiyMainActivity.class);
                // A retry reuses request code 1111, so its result goes through the same
                // onActivityResult branch as the first attempt.
                startActivityForResult(intent, 1111);
                // 设置回调
                MyFaceCertifiyMainActivity.setCallback(MyFaceSettingsActivity.this);
            }
        });
        // Set only after the dialog and both listeners are in place.
        warningDialogShown = true;
    }

    /**
     * 显示失败弹框
     */
    private void showFailDialog() {
        if (isFinishing()) {
            return;
        }
        // Works the same way as warningDialogShown: the flag is cleared whenever the dialog is dismissed.
        if (failDialogShown) {
            return;
        }
        // Switches from the reminder to the fail dialog, clearing the reminder's flag so it can be
        // shown again later.
        if (warningDialog != null && warningDialog.isShowing()) {
            warningDialog.dismiss();
            warningDialogShown = false;
        }
        View view = View.inflate(activity, R.layout.face_certification_fail_dialog, null);
        TextView mShowHint = (TextView) view.findViewById(R.id.tv_show_hint);
        // The stored username is formatted into the failure tip.
        mShowHint.setText(getString(R.string.face_recognition_fail_tip, username));
        failDialog = CommonUtils.createDialog(this, view);
        failDialog.setCanceledOnTouchOutside(false);
        // Only the cancel button is wired, and it closes the dialog and clears failDialogShown.
        TextView mCancelBtn = (TextView) view.findViewById(R.id.cancel_btn);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (failDialog != null) {
                    failDialog.dismiss();
                    failDialogShown = false;
                }
            }
        });
        failDialogShown = true;
    }
}
