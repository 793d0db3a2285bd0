/*
 * Lets the user turn fingerprint unlock on or off for the account stored in the "user_info_car"
 * preferences. On creation it reads the username, phone, password and auth id, looks up the saved
 * on/off state for that phone, and sets the switch to match. Switching on checks device support
 * and enrolled fingerprints, shows a prompt and starts authentication; the FingerprintCore
 * callback then shows a success, timeout or failure dialog. Those outcomes and the close and
 * add-fingerprint dialogs write a comma-joined record through DataSaveUtils under both the
 * username and the phone key. The dialog fields are shared between these paths and are dismissed
 * in onDestroy.
 */
package com.obvoto.careasy.baselib.base.mysetting.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.mysetting.FingerLib.FingerprintUtil;
import com.obvoto.careasy.baselib.base.mysetting.FingerLib.KeyguardLockScreenManager;
import com.obvoto.careasy.baselib.base.mysetting.FingerLib.core.FingerprintCore;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DataSaveUtils;
import com.obvoto.careasy.baselib.view.SwitchButton;

import java.util.Map;
import java.util.Set;

public class MyFingerSettingsActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private SwitchButton fingerSwitch;
    /**
     * Holds the text "true" or "false" as stored in a saved record; it stays null when no usable
     * record exists for the phone, which leaves the switch off.
     */
    private String openState;
    private String username;
    private String phone;
    private String password;

    private String authId;
    private Dialog fingerprintDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before loadSettings, which looks up the switch view, and context
        // must be assigned before it because the preferences are read through it.
        setContentView(R.layout.activity_finger_setting);
        context = this;
        initTitleBar();
        loadSettings();
        // The switch listener set in loadSettings only touches fingerprintCore when the user
        // toggles, so creating the core afterwards is enough.
        initFingerprint();

    }

    private FingerprintCore fingerprintCore;
    private Dialog openDialog;
    private KeyguardLockScreenManager keyguardManager;//锁屏管理工具类
    /**
     * 指纹结果回调
     */
    private FingerprintCore.FingerprintCallback fingerprintListener = new FingerprintCore.FingerprintCallback() {
        @Override
        public void onAuthenticateFailed(int n) {
        }

        @Override
        public void onAuthenticateError(int lockMinute) {
            // 7 时提示指纹识别超时，其余提示识别失败
            if (lockMinute == 7) {
                showTimeoutDialog();
            } else {
                showFailDialog();
            }

        }

        @Override
        public void onAuthenticateSuccess() {
            //识别成功
            if (fingerprintDialog != null && fingerprintDialog.isShowing()) {
                fingerprintDialog.dismiss();
            }
            // While the failure dialog is up, a success is ignored: no success dialog appears and
            // nothing is saved.
            if (failDialog != null && failDialog.isShowing()) {
                return;
            }
            if (warningDialog != null && warningDialog.isShowing()) {
                return;
            }
            showOpenSuccessDialog();
            // The success dialog closes itself after 2000 ms; the null check matters because
            // onDestroy sets openDialog to null if the screen closes first.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (openDialog != null) {
                        openDialog.dismiss();
                    }
                }
            }, 2000);
            fingerSwitch.setIsOpen(true);
            openState = "true";
            // Persists the enabled state, e.g. "true,alice,pw,13800000000,a1", under both the
            // username and the phone key.
            saveSettings(openState,username,password,phone,authId);
        }


        @Override
        public void onStartAuthenticateResult(boolean b) {
        }
    };

    private void initFingerprint() {
        fingerprintCore = new FingerprintCore(this);
        fingerprintCore.setCallback(fingerprintListener);//设置监听
        keyguardManager = new KeyguardLockScreenManager(this);
    }

    private void loadSettings() {
        // Missing keys default to empty strings, so a later save can write a record such as
        // "true,,,,".
        SharedPreferences sharedPreferences = CommonUtils.getPreferences(context, "user_info_car");
        username = sharedPreferences.getString("username", "");
        phone = sharedPreferences.getString("phone", "");
        password = sharedPreferences.getString("password", "");
        authId =  sharedPreferences.getString("auth_id", "");
        // Must run before the switch is set below, since it fills openState.
        restoreOpenState(phone);
        fingerSwitch = (SwitchButton) this.findViewById(R.id.finger_switch_button);
        if ("true".equals(openState)) {
            fingerSwitch.setIsOpen(true);
        } else {
            fingerSwitch.setIsOpen(false);
        }
        fingerSwitch.setOnSwitchListener(new SwitchButton.OnSwitchListener() {

            @Override
            public void onSwitchOn() {
                //打开指纹
                onSwitchOpened();
            }

            @Override
            public void onSwitchOff() {
                showCloseDialog();


            }
        });
    }

    /**
     * 读取该手机号保存的指纹功能是否打开
     */
    public void restoreOpenState(String phone) {
        DataSaveUtils dataSaveUtils = new DataSaveUtils(context);
        Map allData = dataSaveUtils.getAllData(context);
        if (allData != null && allData.size() > 0) {
            Set keys = allData.keySet();
            for (Object key : keys) {
                // An empty phone never matches a key, so openState keeps its previous value.
                if (!TextUtils.isEmpty(phone)) {
                    if (phone.equals(key)) {
                        String value = (String) allData.get(key);
                        // The limit of -1 keeps trailing empty fields: "false,bob,pw,139," gives 5
                        // parts and is accepted, whereas a plain split would drop the last empty
                        // field and give 4.
                        String[] split = value.split(",", -1);
                        // A record with any other part count, for example one whose username
                        // contains a comma, leaves openState unchanged.
                        if (split != null && split.length == 5) {
                            openState = split[0];
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    private void onSwitchOpened() {
        if (failDialog != null && failDialog.isShowing()) {
            failDialog.dismiss();
        }
        // Unsupported hardware only gets a toast; enrolled fingerprints are checked next, and a
        // device with none gets the add-fingerprint dialog.
        if (fingerprintCore.isSupported()) {
            //是否录入过指纹
            if (fingerprintCore.hasEnrolledFingerprints()) {
                // The prompt is shown first, and authentication starts only if the core is not
                // already authenticating, so repeated toggles do not start it a second time.
                showCertificationDialog();
                if (!fingerprintCore.isAuthenticating()) {
                    fingerprintCore.startAuthenticate();
                }
            } else {
                //系统没有录入过手机指纹
                showAddFingerprintDialog();
            }
        } else {
            //该手机不支持指纹功能
            CommonUtils.showToast(MyFingerSettingsActivity.this, R.string.phone_not_support_finger);
        }
    }


    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.my_finger_setting));
    }

    private void saveSettings(String openState, String username, String password, String phone, String authId) {
        DataSaveUtils storage = new DataSaveUtils(context);
        String value = joinSettings(openState, username, password, phone, authId);
        // Both keys receive the same value, but restoreOpenState reads only the entry keyed by the
        // phone number.
        storage.save(username, value);
        storage.save(phone, value);
    }

    public String joinSettings(String openState, String username, String password, String phone, String authId) {
        // Field order is state, username, password, phone, auth id; restoreOpenState relies on
        // this order and reads index 0 as the state.
        return openState + ","+ username + "," + password + "," + phone + "," + authId;
    }


    private Dialog closeDialog;

    private void showCloseDialog() {
        View view = View.inflate(context, R.layout.finger_certification_close_tip, null);
        closeDialog = CommonUtils.showDialog(this, view);
        closeDialog.setCanceledOnTouchOutside(false);
        // The variable names are the reverse of the view ids: the setting_btn view turns the
        // feature off and saves, while the cancel_btn view puts the switch back on without saving.
        TextView cancel = (TextView) view.findViewById(R.id.setting_btn);
        TextView setting = (TextView) view.findViewById(R.id.cancel_btn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fingerSwitch.setIsOpen(false);
                openState = "false";
                saveSettings(openState, username, password, phone, authId);
                if (closeDialog != null) {
                    closeDialog.dismiss();
                }
            }
        });

        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fingerSwitch.setIsOpen(true);
                if (closeDialog != null) {
                    closeDialog.dismiss();
                }

            }
        });

    }

    private Dialog failDialog;
    /**
     * These flags stop the timeout and failure dialogs from stacking; each one is reset only when
     * the user taps the button in its own dialog.
     */
    private boolean failShown = false;
    private boolean busy = false;

    //设置提示框
    private void showCertificationDialog() {
        // Any earlier failure dialog is dismissed and dropped before a new prompt appears.
        if (failDialog != null) {
            failDialog.dismiss();
            failDialog = null;
        }
        View view = View.inflate(MyFingerSettingsActivity.this, R.layout.finger_certification_tip, null);
        TextView tvCancel = (TextView) view.findViewById(R.id.cancel_btn);
        // Cancelling the prompt only closes it and turns the switch off; nothing is saved, so the
        // stored state is unchanged.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fingerprintDialog != null) {
                    fingerprintDialog.dismiss();
                }
                fingerSwitch.setIsOpen(false);
            }
        });


        fingerprintDialog = CommonUtils.showDialog(MyFingerSettingsActivity.this,
                view);
        fingerprintDialog.setCanceledOnTouchOutside(false);
    }

    private Dialog settingDialog;

    private Dialog warningDialog;

    private void showOpenSuccessDialog() {
        View view = View.inflate(MyFingerSettingsActivity.this, R.layout.finger_certification_open_dialog, null);
        // Shown centred and closed by the delayed task in the success callback.
        openDialog = CommonUtils.showCenterDialog(MyFingerSettingsActivity.this, view);
        openDialog.setCanceledOnTouchOutside(false);
    }


    //指纹超时提示

    private Dialog timeoutDialog;
    private boolean timeoutShown = false;
    private void showTimeoutDialog() {
        // Skipped while the activity is finishing or while a timeout dialog is already up.
        if (!this.isFinishing() && !timeoutShown) {
            if (fingerprintDialog != null && fingerprintDialog.isShowing()) {
                fingerprintDialog.dismiss();
            }
            if (failDialog != null && failDialog.isShowing()) {
                failDialog.dismiss();
            }
            fingerSwitch.setIsOpen(false);
            View view = View.inflate(this, R.layout.add_finger_certification_tip, null);
            // The add-fingerprint layout is reused: the cancel_btn view is hidden and the
            // setting_btn view becomes the single "sure" button.
            TextView settingBtn = (TextView) view.findViewById(R.id.cancel_btn);
            TextView cancelBtn = (TextView) view.findViewById(R.id.setting_btn);
            TextView showHint = (TextView) view.findViewById(R.id.tv_show_hint);
            cancelBtn.setText(getString(R.string.sure));
            settingBtn.setVisibility(View.GONE);
            showHint.setText(getString(R.string.fingerprint_recognition_overtime));
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (timeoutDialog != null) {
                        timeoutDialog.dismiss();
                    }
                    fingerSwitch.setIsOpen(false);
                    openState = "false";
                    saveSettings(openState, username, password, phone, authId);
                    timeoutShown = false;
                    // After saving the disabled state, the whole screen closes.
                    finish();

                }
            });

            timeoutDialog = CommonUtils.showDialog(this, view);
            timeoutDialog.setCanceledOnTouchOutside(false);
            timeoutShown = true;
        }
    }
    private void showFailDialog() {
        if (!this.isFinishing() && !failShown) {
            // The running authentication is cancelled before the failure dialog is shown.
            fingerprintCore.cancelAuthenticate();
            if (fingerprintDialog != null && fingerprintDialog.isShowing()) {
                fingerprintDialog.dismiss();
            }
            if (warningDialog != null && warningDialog.isShowing()) {
                warningDialog.dismiss();
            }
            // The switch turns off at once, but the disabled state is saved only when the user
            // taps the dialog button.
            fingerSwitch.setIsOpen(false);
            View view = View.inflate(MyFingerSettingsActivity.this, R.layout.finger_certification_fail_tip, null);
            TextView tvCancel = (TextView) view.findViewById(R.id.cancel_btn);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (failDialog != null) {
                        failDialog.dismiss();
                    }
                    fingerSwitch.setIsOpen(false);
                    openState = "false";
                    saveSettings(openState, username, password, phone, authId);
                    failShown = false;
                }
            });

            failDialog = CommonUtils.showDialog(MyFingerSettingsActivity.this, view);
            failDialog.setCanceledOnTouchOutside(false);
            failShown = true;
        }
    }

    private void showAddFingerprintDialog() {
        View view = View.inflate(MyFingerSettingsActivity.this, R.layout.add_finger_certification_tip, null);
        settingDialog = CommonUtils.showDialog(MyFingerSettingsActivity.this,
                view);
        settingDialog.setCanceledOnTouchOutside(false);
        TextView setBtn = (TextView) view.findViewById(R.id.setting_btn);
        setBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settingDialog != null) {
                    settingDialog.dismiss();
                }
                fingerSwitch.setIsOpen(false);
                openState = "false";
                saveSettings(openState, username, password, phone, authId);
                // The disabled state is saved before leaving for the system settings, and this
                // screen closes; a new launch reads the stored state again in onCreate.
                openFingerprintSettings();
                MyFingerSettingsActivity.this.finish();

            }
        });

        TextView cancel = (TextView) view.findViewById(R.id.cancel_btn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settingDialog != null) {
                    settingDialog.dismiss();
                }
                fingerSwitch.setIsOpen(false);
                openState = "false";
                saveSettings(openState, username, password, phone, authId);
            }
        });
    }

    private void openFingerprintSettings() {
        // Xiaomi is matched exactly and ignores case; HUAWEI and OPPO are matched as
        // case-sensitive substrings; any other maker gets the generic settings page.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            FingerprintUtil.openXiaomiFingerPrintSettingPage(context);
        } else if (Build.MANUFACTURER.contains("HUAWEI")) {
            FingerprintUtil.openFingerPrintSettingPage(context);
        } else if (Build.MANUFACTURER.contains("OPPO")) {
            FingerprintUtil.openOppoFingerPrintSettingPage(context);
        } else {
            FingerprintUtil.openSystemSettingPage(context);
        }
    }

    @Override
    protected void onDestroy() {
        // The core and the lock-screen manager are released and cleared before the dialogs are
        // dismissed.
        if (fingerprintCore != null) {
            fingerprintCore.release();
            fingerprintCore = null;
        }

        if (keyguardManager != null) {
            keyguardManager.release();
            keyguardManager = null;
        }

        fingerprintListener = null;
        if (openDialog != null) {
            openDialog.dismiss();
            openDialog = null;
        }
        if (fingerprintDialog != null) {
            fingerprintDialog.dismiss();
        }
        if (failDialog != null) {
            failDialog.dismiss();
        }
        if (timeoutDialog != null) {
            timeoutDialog.dismiss();
        }
        if (closeDialog != null) {
            closeDialog.dismiss();
        }
        // The superclass call comes last, after every dialog this screen created has been
        // dismissed.
        super.onDestroy();
    }
}
