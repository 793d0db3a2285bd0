/*
 * Third step of changing the phone number: the user requests a verification code, types it and
 * submits it. The new number comes from the intent's "newPhone" extra and the old one from the
 * "user_info_car" preferences. Both request methods send both numbers through HttpRequestTask2. A
 * successful send starts a 60-step countdown on the get-code text and sets codeSent, which submit
 * requires. A successful submit stores the new number, shows a result dialog and, 1.5 seconds
 * later, finishes the account-and-security flow.
 */
package com.obvoto.careasy.baselib.base.accountsandsecurity.updatephone;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.accountsandsecurity.main.AccountAndSecurityActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.AppExitManager;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 换绑手机号第三步
 */
public class ModifyUserPhoneStepThreeActivity extends BaseActivity {

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.tv_submit)
    BigButton tvSubmit;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_code_msg)
    TextView tvCodeMsg;

    /**
     * Filled in loadNewPhone; stays null if the intent lacks the extra.
     */
    private String newPhone = null;
    private String oldPhone = null;
    /**
     * Mirrors the code field, updated on every edit by the text watcher.
     */
    private String code = null;
    /**
     * Set only when the server reports success for a code request and cleared on any other result;
     * submit is refused while it is false.
     */
    private boolean codeSent = false;

    private Timer countdownTimer;
    private TimerTask countdownTask;
    private int countdownSeconds = 60;
    private Dialog resultDialog;

    /**
     * Shows the code field, resets the counter and cancels any running countdown so that two
     * timers never tick at once. It then schedules a tick every 1000 ms, starting immediately.
     */
    private void startCountdown() {
        etCode.setVisibility(View.VISIBLE);
        countdownSeconds = 60;
        stopCountdown();
        countdownTimer = new Timer();
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // The Timer thread hops to the UI thread before touching views.
                runOnUiThread(countdownRunnable);
            }
        };

        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    private final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {

            // Shows the count before decrementing it. From 60 the ticks show 60, 59 … 1, and on
            // the tick that shows 1 the counter reaches 0 and the text resets, about 59 seconds
            // after the first tick.
            tvGetCode.setText(String.format(getString(R.string.send_again), countdownSeconds));
            tvGetCode.setTextColor(getResources().getColor(R.color.c9));
            countdownSeconds--;
            if (countdownSeconds <= 0) {
                stopCountdown();

                tvGetCode.setText(R.string.send_phone_code);
                tvGetCode.setTextColor(getResources().getColor(R.color.c1));
                tvGetCode.setClickable(true);
            }
        }
    };

    /**
     * The null checks let this run when nothing is scheduled, as startCountdown and the failure
     * path require.
     */
    private void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_modify_phone_stepthree);
        ButterKnife.bind(this);
        initTitleBar();
        loadOldPhone();
        bindListeners();
        // The request methods read both numbers only when the user taps, so both are loaded before
        // any request.
        loadNewPhone();
    }

    private void loadNewPhone() {
        Intent intent = getIntent();
        if (intent != null) {
            newPhone = intent.getStringExtra("newPhone");
            tvPhone.setText(newPhone);
        }
    }

    private void bindListeners() {
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCode();
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                code = editable.toString();
                // Any non-empty text enables submit; the server decides whether the code is right.
                if (TextUtils.isEmpty(code)) {
                    tvSubmit.setThisClickable(false);
                } else {
                    tvSubmit.setThisClickable(true);
                }
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked before the empty-code check, so text typed without requesting a code
                // still gets the get-code prompt.
                if (!codeSent) {
                    showToast(getString(R.string.getIdentifyingCode));
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    showToast(getString(R.string.inputIdentifyingCode));
                    return;
                }
                submitCode();
            }
        });
        // Submit starts disabled until the watcher sees text.
        tvSubmit.setThisClickable(false);
    }

    private void sendCode() {
        Map<String, String> params = new HashMap<>();
        params.put("phone", oldPhone);
        params.put("newPhone", newPhone);
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(this, null);
        httpRequestTask2.setMethod(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> headers) {
                try {
                    String message = (String) result.get("message");
                    // Any value other than "success" takes the reset branch, which stops the
                    // countdown, hides the sent message and makes get-code tappable again.
                    if ("success".equals(result.get("result").toString())) {
                        tvCodeMsg.setVisibility(View.VISIBLE);
                        // Stays untappable while the countdown runs; countdownRunnable re-enables
                        // it at zero.
                        tvGetCode.setClickable(false);
                        startCountdown();
                        codeSent = true;
                    } else {
                        stopCountdown();
                        tvCodeMsg.setVisibility(View.GONE);
                        tvGetCode.setText(R.string.send_phone_code);
                        tvGetCode.setTextColor(getResources().getColor(R.color.c1));
                        tvGetCode.setClickable(true);
                        codeSent = false;
                    }
                    // The server's message is toasted in both branches.
                    showToast(message);
                } catch (Exception e) {
                    // A missing or mistyped field lands here and is only printed, leaving the
                    // screen unchanged.
                    e.printStackTrace();
                }
            }
        });
        httpRequestTask2.execute(ApiUrls.updatePhoneSendCodeUrl, params);
    }

    private void loadOldPhone() {
        SharedPreferences sharedPreferences = getSharedPreferences("user_info_car",MODE_PRIVATE);

        oldPhone = sharedPreferences.getString("phone", "");
    }

    private void initTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.input_phone_code));
    }

    private void submitCode() {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("phone", oldPhone);
        params.put("newPhone", newPhone);
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(this, null);
        httpRequestTask2.setMethod(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> headers) {
                try {
                    String message = (String) result.get("message");
                    String success = (String) result.get("result");
                    if ("success".equals(success)) {
                        Map<String, String> user = new HashMap<>();
                        // The new number is saved under both keys in the preferences from which
                        // the earlier screens read "phone".
                        user.put("phone", newPhone);
                        user.put("applyUserPhone", newPhone);
                        CommonUtils.saveUserInfo(ModifyUserPhoneStepThreeActivity.this, user, "user_info_car");
                        showResultDialog(true, message);
                    } else if ("fail".equals(success)) {
                        showResultDialog(false, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        httpRequestTask2.execute(ApiUrls.updatePhoneUrl, params);
    }

    private void showResultDialog(final boolean success, String message) {
        View contentView = View.inflate(this, R.layout.car_easy_common_success_fail_dialog, null);
        resultDialog = CommonUtils.showCenterDialog(this, contentView);
        final ImageView ivSuccess = (ImageView) contentView.findViewById(R.id.iv_success);
        final ImageView ivFail = (ImageView) contentView.findViewById(R.id.iv_fail);
        TextView tvContent = (TextView) contentView.findViewById(R.id.tv_content);
        if (success) {
            ivSuccess.setVisibility(View.VISIBLE);
            ivFail.setVisibility(View.GONE);
        } else {
            ivFail.setVisibility(View.VISIBLE);
            ivSuccess.setVisibility(View.GONE);
        }
        tvContent.setText(message);
        // After 1500 ms the dialog closes. On success the four screens of the flow, including this
        // one, are finished; on failure the user stays here to retry.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (resultDialog != null) {
                    resultDialog.dismiss();
                }
                if (success) {
                    AppExitManager.getInstance().finishActivity(AccountAndSecurityActivity.class);
                    AppExitManager.getInstance().finishActivity(ModifyUserPhoneStepOneActivity.class);
                    AppExitManager.getInstance().finishActivity(ModifyUserPhoneStepTwoActivity.class);
                    AppExitManager.getInstance().finishActivity(ModifyUserPhoneStepThreeActivity.class);
                }
            }
        }, 1500);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer keeps ticks from touching views after destroy.
        stopCountdown();
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
