/*
 * Runs a three-step password-recovery screen: the user enters a phone number, then a four-digit
 * verification code, then a new password, and each step only advances after the server returns a
 * "success" result. The step field selects which of three input layouts is visible and what the
 * shared next button does. The back key walks the same steps in reverse and closes the screen when
 * it goes below the first step. After the new password is accepted, the activity logs in with the
 * stored phone and the new password, saves the returned user data, registers push tags and opens
 * the main screen. A one-second timer drives the resend countdown text while the code step is
 * shown.
 */
package com.obvoto.careasy.baselib.base.getbackpassword;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.mobstat.StatService;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseAppCompatActivity;
import com.obvoto.careasy.baselib.base.login.SwitchOrganUtil;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LocalizedStringResolver;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.PhoneEditText;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @desc 找回密码
 */

public class NewGetBackPwdActivity extends BaseAppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private TextView titleText;
    private View pwdDivider;
    /**
     * Only one of these three containers is made visible at a time; onNextClicked and goBackStep
     * switch them together with the title and button text.
     */
    private LinearLayout phoneInputLayout, codeInputLayout, pwdInputLayout;
    private TextView getCodeButton,nextButton;
    private InputMethodManager inputMethodManager;
    private EditText codeEdit, pwdEdit;
    private PhoneEditText phoneEdit;
    private View phoneDivider;
    /**
     * 0 is the phone step, 1 the code step and 2 the password step; goBackStep briefly sets it to
     * -1 just before the activity finishes.
     */
    private int step = 0;//当前的步骤 phone 验证码code 密码pwd
    /**
     * Latest values read from the three inputs; phone is re-read from phoneEdit on each step, and
     * login later relies on the value kept here.
     */
    private  String phone = null;
    private  String code =null;
    private  String password =null;
    /**
     * Static, so every instance of this activity shares the same dialog and animation references;
     * resetPassword sets them and dismissLoading and onDestroy clear or stop them.
     */
    private static AnimationDrawable loadingAnimation;
    private static Dialog loadingDialog;
    /**
     * Timer, its task and the UI-thread runnable are rebuilt on each startCountdown and released
     * by stopCountdown.
     */
    private Timer codeTimer;
    private TimerTask codeTimerTask;
    private Runnable codeTickRunnable;
    /**
     * Four display boxes mirror the characters typed into the hidden codeEdit, one character per
     * box.
     */
    private TextView codeBox1;
    private TextView codeBox2;
    private TextView codeBox3;
    private TextView codeBox4;



    /**
     * Bound to the looper of the thread that constructs the activity; message 1002 is used both
     * for the first tag registration in bindAlias and for the delayed retry below.
     */
    private final Handler aliasHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002:
                    //极光推送设置别名
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, aliasCallback);
                    break;
                default:
            }
        }
    };
    private ImageView pwdSeeIcon;
    private boolean pwdVisible = false;

    /**
     * Receives the push SDK's result: 0 is logged as success, 6002 schedules a retry, and any
     * other code is only logged.
     */
    private final TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.i("----push----", "Set tag and alias success");
                    break;
                case 6002:
                    Log.i("----push----", "Failed to set alias and tags due to timeout. Try again after 60s.");
                    if (NetworkUtil2.isNetworkAvailable(getApplicationContext())) {
                        // Re-posts the same tags as message 1002 after 60000 ms, but only while
                        // the network is available; onDestroy removes such a pending retry.
                        aliasHandler.sendMessageDelayed(aliasHandler.obtainMessage(1002, tags), 1000 * 60);
                    } else {
                        Log.i("----push----", "No network");
                    }
                    break;
                default:
                    Log.e("----push----", "Failed with errorCode = " + code);

            }
        }
    };

    /**
     * Seconds left before the resend label is restored; startCountdown resets it to 60.
     */
    private int countdown =60;//倒计时秒数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this stays ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        statusBarColor = R.color.transparent;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_new_get_back_pwd);
        // findViewById only works after setContentView has inflated the layout, so initViews must
        // run after it.
        initViews();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        // Forces the window to fill the screen and centre its content, overriding the size the
        // window attributes had before.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    private void initViews() {
        titleText = ((TextView) findViewById(R.id.titleView));
        titleText.setText(getString(R.string.inputaccountphone2));

        findViewById(R.id.close).setOnClickListener(this);

        nextButton = ((TextView) findViewById(R.id.button));
        nextButton.setText(getString(R.string.nextStep));
        nextButton.setOnClickListener(this);
        // The button starts disabled; each input's text watcher re-enables it once its field is
        // non-empty.
        nextButton.setClickable(false);

        phoneInputLayout = ((LinearLayout) findViewById(R.id.input_phone_ll));

        phoneEdit = ((PhoneEditText) findViewById(R.id.input_phone_view));
        phoneEdit.setOnFocusChangeListener(this);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only emptiness is checked here; the phone format is validated later, in
                // onNextClicked.
                if (TextUtils.isEmpty(s.toString())){
                    nextButton.setBackgroundResource(R.drawable.car_easy_button_bottom_radiu_px6_bg);//灰
                    nextButton.setClickable(false);
                }else{
                    nextButton.setBackgroundResource(R.drawable.car_easy_button_bottom_radiu_px6);//蓝
                    nextButton.setClickable(true);
                }
            }
        });

        phoneDivider = findViewById(R.id.diverView);

        codeInputLayout = ((LinearLayout) findViewById(R.id.input_code_ll));

        getCodeButton = ((TextView) findViewById(R.id.get_code));

        codeEdit = (EditText) findViewById(R.id.code_input_edit_view);
        // Taken from the application context; used by the code-box taps to open the keyboard on
        // the hidden code field.
        inputMethodManager = (InputMethodManager) codeEdit.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        ((LinearLayout) findViewById(R.id.code_show_ll)).setOnClickListener(this);
        codeBox1 = (TextView) findViewById(R.id.textCodeView1);
        codeBox2 = (TextView) findViewById(R.id.textCodeView2);
        codeBox3 = (TextView) findViewById(R.id.textCodeView3);
        codeBox4 = (TextView) findViewById(R.id.textCodeView4);
        codeBox1.setOnClickListener(this);
        codeBox2.setOnClickListener(this);
        codeBox3.setOnClickListener(this);
        codeBox4.setOnClickListener(this);
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the code field in step with the text on every edit, so onNextClicked and
                // the box taps see the current value.
                code = s.toString();
                int length = code.length();
                // Each length from 0 to 4 fills that many boxes with the matching characters and
                // blanks the rest; for example "73" shows 7 and 3 in the first two boxes with the
                // last two empty. A length above 4 matches no case, so the boxes and button keep
                // their previous state.
                switch (length){
                    case 1:
                        codeBox1.setText(code.substring(0,1));
                        codeBox2.setText("");
                        codeBox3.setText("");
                        codeBox4.setText("");

                        codeBox1.setBackgroundResource(R.drawable.car_easy_input_code_bg);
                        codeBox2.setBackgroundResource(R.drawable.car_easy_not_input_code_bg);
                        codeBox3.setBackgroundResource(R.drawable.car_easy_not_input_code_bg);
                        codeBox4.setBackgroundResource(R.drawable.car_easy_not_input_code_bg);
                        nextButton.setBackgroundResource(R.drawable.car_easy_button_bottom_radiu_px6_bg);//灰
                        nextButton.setClickable(false);//关闭点击事件
                        break;
                    case 2:
                        codeBox1.setText(code.substring(0,1));
                        codeBox2.setText(code.substring(1,2));
                        codeBox3.setText("");
                        codeBox4.setText("");

                        codeBox1.setBackgroundResource(R.drawable.car_easy_input_code_bg);
                        codeBox2.setBackgroundResource(R.drawable.car_easy_input_code_bg);
                        codeBox3.setBackgroundResource(R.drawable.car_easy_not_input_code_bg);
                        codeBox4.setBackgroundResource(R.drawable.car_easy_not_input_code_bg);
                        nextButton.setBackgroundResource(R.drawable.car_easy_button_bottom_radiu_px6_bg);//灰
                        nextButton.setClickable(false);//关闭点击事件
                        break;
                    case 3:
                        codeBox1.setText(code.substring(0,1));
                        codeBox2.setText(code.substring(1,2));
                        codeBox3.setText(code.substring(2,3));
                        codeBox4.setText("");

                        codeBox1.setBackgroundResource(R.drawable.car_easy_input_code_bg);
                        codeBox2.setBackgroundResource(R.drawable.car_easy_input_code_bg);
                        codeBox3.setBackgroundResource(R.drawable.car_easy_input_code_bg);
                        codeBox4.setBackgroundResource(R.drawable.car_easy_not_input_code_bg);
                        nextButton.setBackgroundResource(R.drawable.car_easy_button_bottom_radiu_px6_bg);//灰
                        nextButton.setClickable(false);//关闭点击事件
                        break;
                    // Only a full four-character code turns the next button blue and clickable;
                    // every shorter length keeps it grey and disabled.
                    case 4:
                        codeBox1.setText(code.substring(0,1));
                        codeBox2.setText(code.substring(1,2));
                        codeBox3.setText(code.substring(2,3));
                        codeBox4.setText(code.substring(3,4));

                        codeBox1.setBackgroundResource(R.drawable.car_easy_input_code_bg);
                        codeBox2.setBackgroundResource(R.drawable.car_easy_input_code_bg);
                        codeBox3.setBackgroundResource(R.drawable.car_easy_input_code_bg);
                        codeBox4.setBackgroundResource(R.drawable.car_easy_input_code_bg);
                        nextButton.setBackgroundResource(R.drawable.car_easy_button_bottom_radiu_px6);//蓝
                        nextButton.setClickable(true);//开启点击事件
                        break;
                    case 0:
                        codeBox1.setText("");
                        codeBox2.setText("");
                        codeBox3.setText("");
                        codeBox4.setText("");

                        codeBox1.setBackgroundResource(R.drawable.car_easy_not_input_code_bg);
                        codeBox2.setBackgroundResource(R.drawable.car_easy_not_input_code_bg);
                        codeBox3.setBackgroundResource(R.drawable.car_easy_not_input_code_bg);
                        codeBox4.setBackgroundResource(R.drawable.car_easy_not_input_code_bg);
                        nextButton.setBackgroundResource(R.drawable.car_easy_button_bottom_radiu_px6_bg);//灰
                        nextButton.setClickable(false);//关闭点击事件
                        break;
                }
                Log.i("devuser","codeStr length : "+code.length());
            }
        });

        pwdInputLayout = ((LinearLayout) findViewById(R.id.input_pwd_ll));

        pwdSeeIcon = (ImageView)findViewById(R.id.pwd_see);
        pwdSeeIcon.setOnClickListener(this);
        pwdDivider = findViewById(R.id.diverPwdView);

        pwdEdit = ((EditText) findViewById(R.id.pwdEditView));
        pwdEdit.setOnFocusChangeListener(this);
        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the password on each edit and enables the button only while it is
                // non-empty; the format rule is applied in onNextClicked.
                password = s.toString();
                if (TextUtils.isEmpty(password)){
                    nextButton.setBackgroundResource(R.drawable.car_easy_button_bottom_radiu_px6_bg);
                    nextButton.setClickable(false);
                }else{
                    nextButton.setBackgroundResource(R.drawable.car_easy_button_bottom_radiu_px6);
                    nextButton.setClickable(true);
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Dispatches by view id: the next button, the password eye icon, close, and the four code
        // boxes.
        int viewID = view.getId();
        if (viewID == R.id.button) {
            onNextClicked();
        } else if (viewID == R.id.pwd_see){

            if (pwdVisible) {
                // The selection start is saved and restored so the cursor stays where it was after
                // the transformation method changes.
                int index = pwdEdit.getSelectionStart();
                pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                pwdEdit.setSelection(index);
                pwdSeeIcon.setImageResource(R.mipmap.car_easy_list_control_eyeclose_normal);
            } else {
                int index = pwdEdit.getSelectionStart();
                pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                pwdEdit.setSelection(index);
                pwdSeeIcon.setImageResource(R.mipmap.car_easy_list_control_eye_normal);
            }
            // Flipped after the branch, so pwdVisible describes the state just applied.
            pwdVisible = !pwdVisible;
        } else if (viewID == R.id.close) {
            finish();
            // Finishes with the same enter and exit animations used by goBackStep and after login.
            overridePendingTransition(R.anim.dialog_activity_in, R.anim.dialog_activity_out);
        }else if (viewID == R.id.code_show_ll){
        }else if (view.getId() == R.id.textCodeView1) {

            // A tap on a box focuses the hidden field and places the cursor at that box's
            // position, capped at the text length; with code "12", tapping the third box puts the
            // cursor at 2.
            codeEdit.requestFocus();
            code = codeEdit.getText().toString().trim();//获取EditText的文本内容

            if (code.length() >= 1){

                codeEdit.setSelection(1);
            }else {
                codeEdit.setSelection(code.length());
            }

            inputMethodManager.showSoftInput(codeEdit, 0);


        } else if (view.getId() == R.id.textCodeView2) {

            codeEdit.requestFocus();
            code = codeEdit.getText().toString().trim();//获取EditText的文本内容

            if (code.length() >= 2){

                codeEdit.setSelection(2);
            }else {
                codeEdit.setSelection(code.length());
            }

            inputMethodManager.showSoftInput(codeEdit, 0);


        } else if (view.getId() == R.id.textCodeView3) {

            codeEdit.requestFocus();
            code = codeEdit.getText().toString().trim();//获取EditText的文本内容

            if (code.length() >= 3){

                codeEdit.setSelection(3);
            }else {
                codeEdit.setSelection(code.length());
            }

            inputMethodManager.showSoftInput(codeEdit, 0);


        } else if (view.getId() == R.id.textCodeView4) {

            codeEdit.requestFocus();
            code = codeEdit.getText().toString().trim();//获取EditText的文本内容

            if (code.length() >= 4){

                codeEdit.setSelection(4);
            }else {
                codeEdit.setSelection(code.length());
            }

            inputMethodManager.showSoftInput(codeEdit, 0);


        }
    }

    /**
     * Each tick shows the seconds left and then decrements; the first tick runs at once, so the
     * label goes 60, 59 … 1, and the tick that reaches 0 restores the plain label, makes the
     * button clickable and stops the timer.
     */
    private void startCountdown() {
        // Cancelling first ensures only one timer is running when a new countdown starts.
        stopCountdown();
        countdown =60;
        codeTickRunnable = new Runnable() {
            @Override
            public void run() {
                getCodeButton.setText(String.format(getString(R.string.send_again), countdown));
                countdown--;
                if (countdown <= 0) {
                    getCodeButton.setText(R.string.yanzhengmastr);
                    getCodeButton.setClickable(true);
                    stopCountdown();
                }
            }
        };


        codeTimer = new Timer();
        codeTimerTask = new TimerTask() {
            public void run() {
                // The timer runs on its own background thread, so each tick is posted to the UI
                // thread because views must be changed there.
                runOnUiThread(codeTickRunnable);
            }
        };
        codeTimer.schedule(codeTimerTask, 0, 1000);
    }


    /**
     * Cancels both the timer and its task and nulls them; it may be called when nothing is
     * running, because both references are null-checked.
     */
    private void stopCountdown() {
        if (codeTimer != null) {//停止倒计时
            codeTimer.cancel();
            codeTimer = null;
        }
        if (codeTimerTask != null) {
            codeTimerTask.cancel();
            codeTimerTask = null;
        }
    }

    /*下一步*/
    private void onNextClicked() {

        // Each case validates only the current step's input and sends one request; the step
        // advances only inside that request's success callback, so a failed or malformed response
        // leaves the user on the same step.
        switch (step){
            case 0://下一步，校验手机号
                // getPhoneText is trimmed before checking; an empty value and a malformed value
                // get different messages, and a malformed one also clears phone.
                phone = phoneEdit.getPhoneText().trim();

                if (TextUtils.isEmpty(phone)) {
                    showToast(R.string.phoneerror);
                    return;
                }
                if (!JsonUtils.isValidPhone(phone)) {
                    showToast(R.string.phone_11);
                    phone = null;
                    return;
                }
                StatService.onEvent(this, "forgetPwd_inputPhone", LocalizedStringResolver.getLocalizedStringByKey("forgetPwd_inputPhone", this));

                Map<String, String> paramsVCode = new HashMap<>();
                paramsVCode.put("phone", phone);

                HttpRequestTask2 verifyCodePhoneTask = new HttpRequestTask2(NewGetBackPwdActivity.this, null);
                verifyCodePhoneTask.setRequestType(0);

                verifyCodePhoneTask.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResponse(Map<String, Object> result, Map<String, String> attributes) {
                        try {
                            // A response without a "result" or "message" entry makes toString
                            // throw a NullPointerException, which the catch turns into the
                            // data-exception toast.
                            if ("success".equals(result.get("result").toString())) {
                                phoneInputLayout.setVisibility(View.GONE);
                                codeInputLayout.setVisibility(View.VISIBLE);
                                pwdInputLayout.setVisibility(View.GONE);
                                step = 1;
                                titleText.setText(getString(R.string.inputIdentifyingCode3));
                                nextButton.setText(getString(R.string.nextStep));

                                // Clearing the field also fires the code watcher's length-0 case,
                                // emptying all four boxes before the countdown starts.
                                codeEdit.setText("");
                                code = "";
                                startCountdown();
                                // code was set to "" just above, so the grey, disabled branch is
                                // the one taken here.
                                if (TextUtils.isEmpty(code)){
                                    nextButton.setBackgroundResource(R.drawable.car_easy_button_bottom_radiu_px6_bg);//灰
                                    nextButton.setClickable(false);
                                }else{
                                    nextButton.setBackgroundResource(R.drawable.car_easy_button_bottom_radiu_px6);//蓝
                                    nextButton.setClickable(true);
                                }

                            } else {
                                String errorMessage = result.get("message").toString();
                                showToast(errorMessage);
                                // On a failed phone check the countdown is stopped and the resend
                                // label is made clickable again.
                                stopCountdown();
                                getCodeButton.setText(R.string.yanzhengmastr);
                                getCodeButton.setClickable(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(R.string.data_exception);
                        }
                    }
                });
                verifyCodePhoneTask.execute(ApiUrls.findPasswordVerifyPhoneUrl, paramsVCode);
                break;
            case 1://下一步，校验手机验证码
                // The phone is checked again because the code request sends it together with the
                // code.
                phone = phoneEdit.getPhoneText().trim();

                if (TextUtils.isEmpty(phone)) {
                    showToast(R.string.phoneerror);
                    return;
                }
                if (!JsonUtils.isValidPhone(phone)) {
                    showToast(R.string.phone_11);
                    phone = null;
                    return;
                }
                code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast(R.string.inputIdentifyingCode);
                    return;
                }
                // A code shorter than 4 characters gets its own message; the watcher already keeps
                // the button disabled in that case.
                if(code.length()<4){
                    showToast(R.string.inputIdentifyingCode2);
                    return;
                }
                StatService.onEvent(this, "forgetPwd_inputVerifyCode", LocalizedStringResolver.getLocalizedStringByKey("forgetPwd_inputVerifyCode", this));

                Map<String, String> paramsVCodePhone = new HashMap<>();
                paramsVCodePhone.put("code", code);
                paramsVCodePhone.put("phone", phone);

                HttpRequestTask2 verifyCodeTask = new HttpRequestTask2(NewGetBackPwdActivity.this, null);
                verifyCodeTask.setRequestType(0);

                verifyCodeTask.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResponse(Map<String, Object> result, Map<String, String> attributes) {
                        try {
                            // On success the password step is shown and the button reads as login;
                            // step goes from 1 to 2.
                            if ("success".equals(result.get("result").toString())) {

                                phoneInputLayout.setVisibility(View.GONE);
                                codeInputLayout.setVisibility(View.GONE);
                                pwdInputLayout.setVisibility(View.VISIBLE);
                                nextButton.setText(getString(R.string.login));
                                step +=1;
                                titleText.setText(getString(R.string.passwordInput));
                                // The password field may still hold text from an earlier visit, so
                                // the button state is set from its current content.
                                password = pwdEdit.getText().toString().trim();
                                if (TextUtils.isEmpty(password)){
                                    nextButton.setBackgroundResource(R.drawable.car_easy_button_bottom_radiu_px6_bg);
                                    nextButton.setClickable(false);
                                }else{
                                    nextButton.setBackgroundResource(R.drawable.car_easy_button_bottom_radiu_px6);
                                    nextButton.setClickable(true);
                                }

                            } else {
                                String errorMessage = result.get("message").toString();
                                showToast(errorMessage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(R.string.data_exception);
                        }
                    }
                });
                verifyCodeTask.execute(ApiUrls.findPasswordVerifyCodeUrl, paramsVCodePhone);

                break;
            case 2://登录,先校验密码,然修改密码，然后登录
                password = pwdEdit.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    showToast(getString(R.string.paswordnull));
                    return;
                }
                // Empty and badly formatted passwords get separate messages; only a password that
                // passes both checks reaches resetPassword.
                if(!checkPasswordFormat(password)){
                    showToast(getString(R.string.chishipasserror));
                    return;
                }

                resetPassword(password);

                break;
        }

    }

    /**
     * Both references are null-checked, so this may be called before any dialog exists or more
     * than once.
     */
    private void dismissLoading() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        if (null != loadingAnimation) {
            loadingAnimation.stop();
        }
    }

    private boolean checkPasswordFormat(String password){
        // Accepts 6 to 15 ASCII letters and digits and rejects all-digit or all-letter strings;
        // "abc123" passes, while "123456", "abcdef" and "ab12" (too short) fail.
        Pattern p = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,15}$");
        Matcher m = p.matcher(password);
        return m.matches();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int viewID = v.getId();
        if (viewID == R.id.input_phone_view) {
            if (hasFocus) {
                phoneDivider.setBackgroundColor(getResources().getColor(R.color.c5));
            } else {
                phoneDivider.setBackgroundColor(getResources().getColor(R.color.divide2));
            }
        } else if (viewID == R.id.pwdEditView) {
            if (hasFocus) {
                pwdDivider.setBackgroundColor(getResources().getColor(R.color.c5));
            } else {
                pwdDivider.setBackgroundColor(getResources().getColor(R.color.divide2));
            }
        }
    }

    /**
     * Shows the loading dialog, sends the new password, and on success goes straight to login with
     * the dialog still open; login dismisses it once its own response arrives.
     */
    private void resetPassword(final String password){
        StatService.onEvent(this, "forgetPwd_resetPwd",
                LocalizedStringResolver.getLocalizedStringByKey("forgetPwd_resetPwd", this));

        View view = View.inflate(this, R.layout.car_easy_common_gif_dialog, null);
        loadingDialog = CommonUtils.showCustomDialog(this, view);

        ImageView gifIv = (ImageView) view.findViewById(R.id.iv_gif);
        // The cast needs the iv_gif background in the dialog layout to be an animation drawable; a
        // different drawable type would throw ClassCastException here.
        loadingAnimation = (AnimationDrawable) gifIv.getBackground();
        loadingAnimation.start();

        final Map<String, String> params = new HashMap<>();
        params.put("password", password);

        HttpRequestTask2 forgetPasswordTask = new HttpRequestTask2(NewGetBackPwdActivity.this, null);
        forgetPasswordTask.setRequestType(3);

        forgetPasswordTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> attributes) {
                try {
                    String res = (String)result.get("result");
                    String message = (String)result.get("message");

                    // An empty or non-"success" result closes the dialog and shows the server
                    // message; a non-String value causes a ClassCastException, which the catch
                    // handles the same way with a generic message.
                    if (TextUtils.isEmpty(res) || !"success".equals(res)) {
                        dismissLoading();
                        showToast(message);
                    } else {
                        // Uses the phone kept from the earlier steps as the username, together
                        // with the password just set.
                        login(phone, password);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoading();
                    showToast(R.string.data_exception);
                }
            }
        });

        forgetPasswordTask.execute(ApiUrls.setUserPasswordUrl, params);
    }

    private void login(String username, final String pwd) {

        SharedPreferences mPreference = CommonUtils.getSharedPreferences(NewGetBackPwdActivity.this, "user_info_car");
        SharedPreferences.Editor editor = mPreference.edit();
        // The stored token is removed and written synchronously with commit before the login
        // request, so no earlier token remains saved while it is pending.
        editor.remove("token");
        editor.commit();

        final Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", pwd);
        // The app type is added only when CommonUtils reports a driver build; other builds send
        // username and password alone.
        if (CommonUtils.isDriverApp()){
            params.put("appType","DRIVER_APP");
        }
        HttpRequestTask2 loginTask = new HttpRequestTask2(NewGetBackPwdActivity.this, null);
        loginTask.setRequestType(3);
        loginTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> attributes) {
                // A null result only closes the dialog, with no message; any non-null result
                // closes it before the success check.
                if (null != result) {
                    dismissLoading();
                    if ("success".equals((String) result.get("result"))) {

                        Map<String, String> extralKeyValues = new HashMap<>();
                        // The parsed login fields are saved with the password and an "islogin"
                        // flag, and are also copied into the application's extra headers.
                        Map<String, String> infoParams = JsonUtils.parseLoginData(result);

                        extralKeyValues.put("password", pwd);
                        extralKeyValues.put("islogin", "true");
                        extralKeyValues.putAll(infoParams);

                        CarEasyApplication.getInstance().extraHeaders.putAll(infoParams);
                        CommonUtils.saveUserInfo(NewGetBackPwdActivity.this, extralKeyValues, "user_info_car");
                        // The organisation list is reloaded and listeners notified before the main
                        // screen is opened.
                        SwitchOrganUtil.getInstance().loadOrgans(NewGetBackPwdActivity.this, false).notifySwitchListener();

                        // The "phone" entry of the parsed login data becomes the push tag string;
                        // an empty value makes bindAlias do nothing.
                        String multiTags = infoParams.get("phone");
                        bindAlias(multiTags);
                        Bundle intentBundle = new Bundle();
                        intentBundle.putString("flag", "fromlogin");
                        CommonUtils.startMainActivity(NewGetBackPwdActivity.this, intentBundle, false);
                        overridePendingTransition(R.anim.dialog_activity_in, R.anim.dialog_activity_out);
                        finish();
                    } else {
                        String message = (String) result.get("message");
                        showToast(message);
                    }
                } else {
                    dismissLoading();
                }
            }
        });
        // Runs on a newly created cached thread pool through executeOnExecutor instead of execute
        // as the other requests do.
        loginTask.executeOnExecutor(Executors.newCachedThreadPool(), ApiUrls.loginV2Url, params);
    }

    /**
     * 根据多账号字符串绑定别名
     */
    private void bindAlias(String multiTags) {
        // Splits the string on commas and adds each part to an insertion-ordered set, so "a,b,a"
        // gives {a, b}.
        if (TextUtils.isEmpty(multiTags)) {
            return;
        }
        String[] split = multiTags.split(",");
        Set<String> tags = new LinkedHashSet<>();
        for (String str : split) {
            // One invalid part stops the whole method, so no tags at all are registered in that
            // case.
            if (!NetworkUtil.isValidAlias(str)) {
                return;
            }
            tags.add(str);
        }
        //极光推送设置别名
        aliasHandler.sendMessage(aliasHandler.obtainMessage(1002, tags));

    }


    @Override
    public void onBackPressed() {
      // Back steps one stage back rather than closing directly; the screen only closes from the
      // phone step.
      goBackStep();
    }

    /*上一步*/
    private void goBackStep() {
        // The step is decremented first and the switch handles the new value: 2 becomes 1, 1
        // becomes 0, and 0 becomes -1.
        step -=1;
        switch (step){
            // Back on the phone step, the button state follows the phone field, and the resend
            // countdown is stopped.
            case 0:
                titleText.setText(getString(R.string.inputaccountphone2));
                nextButton.setText(getString(R.string.nextStep));
                pwdInputLayout.setVisibility(View.GONE);
                codeInputLayout.setVisibility(View.GONE);
                phoneInputLayout.setVisibility(View.VISIBLE);
                phone = phoneEdit.getPhoneText().trim();
                if (TextUtils.isEmpty(phone)){
                    nextButton.setBackgroundResource(R.drawable.car_easy_button_bottom_radiu_px6_bg);//灰
                    nextButton.setClickable(false);
                }else{
                    nextButton.setBackgroundResource(R.drawable.car_easy_button_bottom_radiu_px6);//蓝
                    nextButton.setClickable(true);
                }
                stopCountdown();
                break;
            // Returning from the password step shows the code step again with the code still in
            // the field; the countdown is not restarted here.
            case 1:
                phoneInputLayout.setVisibility(View.GONE);
                pwdInputLayout.setVisibility(View.GONE);
                codeInputLayout.setVisibility(View.VISIBLE);

                titleText.setText(getString(R.string.inputIdentifyingCode3));
                nextButton.setText(getString(R.string.nextStep));
                code = codeEdit.getText().toString().trim();

                if (TextUtils.isEmpty(code)){
                    nextButton.setBackgroundResource(R.drawable.car_easy_button_bottom_radiu_px6_bg);//灰
                    nextButton.setClickable(false);
                }else{
                    nextButton.setBackgroundResource(R.drawable.car_easy_button_bottom_radiu_px6);//蓝
                    nextButton.setClickable(true);
                }

                break;
            // -1 is reached only by pressing back on the phone step, and it closes the screen with
            // the dialog animations.
            case -1://0的情况结束,退出此页面
                finish();
                overridePendingTransition(R.anim.dialog_activity_in, R.anim.dialog_activity_out);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no further ticks are posted to this activity after it is
        // destroyed.
        stopCountdown();
        {
            if (null != aliasHandler) {
                // Removes every pending message, including a 60-second tag retry still queued.
                aliasHandler.removeCallbacksAndMessages(null);
            }
            dismissLoading();
        }
        // Clears the static dialog reference after dismissLoading has closed it.
        if (null != loadingDialog) {
            loadingDialog = null;
        }
    }
}
