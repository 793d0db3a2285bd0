/*
 * Runs a phone-number registration screen in three steps inside one activity: phone number, SMS
 * verification code, then password. The integer step decides which of the three input layouts is
 * visible and which handler the shared next button runs. Each network callback advances step only
 * when the response result is "success", and back navigation lowers it, finishing the activity at
 * 0. A get-code link requests a code again and runs a one-second Timer countdown that is posted to
 * the UI thread. The two password fields, masked and plain, share one password value, and a toggle
 * swaps between them.
 */
package com.obvoto.careasy.baselib.base.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.baidu.mobstat.StatService;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseAppCompatActivity;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.LocalizedStringResolver;
import com.obvoto.careasy.baselib.view.PhoneEditText;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is its own click and focus listener: onClick dispatches by view id, and
 * onFocusChange recolors the divider under the focused input.
 */
public class RegisterMainActivity extends BaseAppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener {
    private CollapsingToolbarLayout collapsingToolbar;
    private LinearLayout phoneInputLayout;
    private BigButton nextButton;
    private PhoneEditText phoneEditText;
    private View phoneDivider;
    private LinearLayout codeInputLayout;
    private TextView codePhoneText;
    private EditText codeEditText;
    private TextView getCodeView;
    private View codeDivider;
    private LinearLayout passwordInputLayout;
    private EditText passwordEditText;//密码是隐藏显示
    private EditText passwordShowEditText;//密码是显示的
    private View passwordDivider;
    private TextView passwordToggleView;

    /**
     * Wizard position: 1 phone, 2 code, 3 password. It is 0 only briefly: a code_phone click sets
     * it to 0 before restartPhoneStep raises it to 1, and goToPreviousStep finishes the activity
     * when it reaches 0.
     */
    private int step = 1;
    /**
     * Stays null until the phone watcher fires or a step reads the field; the steps that send it
     * re-read it through getPhoneText().trim().
     */
    private String phone = null;
    private String verifyCode = "";
    /**
     * Selects which of the two password fields is visible and therefore which one password is read
     * from at submit time.
     */
    private boolean passwordVisible = false;//是否是显示密码的edit
    private String password = "";
    /**
     * countdownTimer and countdownTask are non-null only while a countdown runs; stopCountdown
     * cancels both and sets them to null.
     */
    private Timer countdownTimer;
    private TimerTask countdownTask;
    /**
     * The countdown starts at 60 and is reset by startCountdown on every successful code request.
     */
    private int countdownSeconds = 60;
    /**
     * Taken from the "unionid" intent extra and sent as unionId at registration only when it is
     * not empty.
     */
    private String weChatUnionId;
    /**
     * Resets the counter and schedules a tick at once and then every 1000 ms. The tick runs on the
     * Timer's own thread, so the only work it does is post countdownRunnable to the UI.
     */
    private void startCountdown() {
        countdownSeconds = 60;
        countdownTimer = new Timer();
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // 定时器任务不在主线程中，需要切换到主线程
                runOnUiThread(countdownRunnable);
            }
        };

        // 刷新定时器，隔1秒钟刷新一次。
        countdownTimer.schedule(countdownTask, 0, 1000);
    }
    /**
     * Shows the current value and then decrements it. Starting from 60, the ticks at 0 s to 59 s
     * show 60 down to 1, and the tick that shows 1 drops the counter to 0, which triggers the
     * reset.
     */
    private final Runnable countdownRunnable = new Runnable() {

        @Override
        public void run() {
            getCodeView.setText(String.format(getString(R.string.send_again), countdownSeconds));
            countdownSeconds--;
            // Once the countdown runs out, the timer stops, the link text goes back to
            // R.string.yanzhengmastr, and the link is clickable again, so the user can request a
            // new code.
            if (countdownSeconds <= 0) { // 时间结束了，显示重新发送的文字。
                stopCountdown();
                getCodeView.setText(R.string.yanzhengmastr);
                getCodeView.setClickable(true);
            }
        }

    };
    /**
     * 停止计时器
     */
    private void stopCountdown(){
        // The null checks let this run when no countdown exists, as happens in onDestroy, on a
        // failed code request or when stepping back to the phone step.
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
        // Layout inflation must come before the findViewById calls in initToolbar and initViews.
        // readIntentExtras runs first so weChatUnionId is set before any registration can be
        // submitted.
        setContentView(R.layout.car_easy_register_main);
        // Paints the window's decor view white, behind the whole layout.
        View view=getWindow().getDecorView();
        view.setBackgroundResource(R.color.white);
        readIntentExtras();
        initToolbar();
        initViews();

    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                weChatUnionId = bundle.getString("unionid");
            }
        }
    }

    /**
     * 初始化页面
     */
    private void initToolbar() {
        //toolbar设置
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        setSupportActionBar(myToolbar);
        // The toolbar's navigation icon goes through onBackPressed, so it steps back through the
        // wizard just like the system back button instead of closing the screen.
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        //第一界面
        phoneInputLayout = (LinearLayout) findViewById(R.id.input_phone_ll);
        nextButton = (BigButton) findViewById(R.id.next_step);
        nextButton.setOnClickListener(this);
        phoneEditText = (PhoneEditText) findViewById(R.id.phone);
        // Each of the input watchers stores the field's text in its matching member and enables
        // the shared next button only while that text is non-empty. Only one step's layout is
        // visible at a time, so in practice the field being edited decides whether the button is
        // enabled.
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Stores the raw edit text. The request methods ignore this value and read the
                // digits again with getPhoneText().trim().
                phone = editable.toString();
                if(TextUtils.isEmpty(phone)){
                    nextButton.setThisClickable(false);
                }else{
                    nextButton.setThisClickable(true);
                }
            }
        });
        phoneEditText.setOnFocusChangeListener(this);
        phoneDivider = findViewById(R.id.divider);
        //第二界面
        codeInputLayout = (LinearLayout) findViewById(R.id.verification_code_ll);
        codePhoneText = (TextView) findViewById(R.id.code_phone);
        // Tapping the phone number shown on the code step returns the user to the phone step (see
        // onClick).
        codePhoneText.setOnClickListener(this);
        codeEditText = (EditText) findViewById(R.id.verification_code);
        codeEditText.setOnFocusChangeListener(this);
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                verifyCode = editable.toString();
                if(TextUtils.isEmpty(verifyCode)){
                    nextButton.setThisClickable(false);
                }else{
                    nextButton.setThisClickable(true);
                }
            }
        });
        // The get-code link asks for a new SMS code; requestVerifyCode disables it until the
        // request fails or the countdown ends.
        getCodeView = (TextView) findViewById(R.id.get_code);
        getCodeView.setOnClickListener(this);
        codeDivider = findViewById(R.id.dividerCode);
        //第三界面
        passwordInputLayout = (LinearLayout) findViewById(R.id.pwd_ll);
        passwordEditText = (EditText) findViewById(R.id.password);
        passwordEditText.setOnFocusChangeListener(this);
        // Both password fields write into the same password member, so whichever field was edited
        // last holds the value; submitRegister still re-reads the visible field.
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                password = editable.toString();
                if(TextUtils.isEmpty(password)){
                    nextButton.setThisClickable(false);
                }else{
                    nextButton.setThisClickable(true);
                }
            }
        });
        passwordShowEditText = (EditText) findViewById(R.id.pwdShow);
        passwordShowEditText.setOnFocusChangeListener(this);
        passwordShowEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                password = editable.toString();
                if(TextUtils.isEmpty(password)){
                    nextButton.setThisClickable(false);
                }else{
                    nextButton.setThisClickable(true);
                }
            }
        });
        passwordToggleView = (TextView) findViewById(R.id.pwd_see_view);
        passwordToggleView.setOnClickListener(this);
        passwordDivider = findViewById(R.id.dividerPwd);
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focused inputs get the c5 divider color and unfocused ones get divide2. For the password
        // pair, only gaining focus is handled, and only for the field that matches
        // passwordVisible.
        int vId = v.getId();
        if(vId == R.id.phone){
            if(hasFocus){
                phoneDivider.setBackgroundColor(getResources().getColor(R.color.c5));
            }else{
                phoneDivider.setBackgroundColor(getResources().getColor(R.color.divide2));
            }
        }else if(vId == R.id.verification_code){
            if(hasFocus){
                codeDivider.setBackgroundColor(getResources().getColor(R.color.c5));
            }else{
                codeDivider.setBackgroundColor(getResources().getColor(R.color.divide2));
            }
        }else if(vId == R.id.password){
            // The hidden password field can still fire focus events, so the check on
            // passwordVisible lets only the visible field recolor the shared divider.
            if(!passwordVisible && hasFocus){
                passwordDivider.setBackgroundColor(getResources().getColor(R.color.c5));
            }
        }else if(vId == R.id.pwdShow){
            if(passwordVisible && hasFocus){
                passwordDivider.setBackgroundColor(getResources().getColor(R.color.c5));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.next_step) {
            onNextClicked();

        } else if (i == R.id.get_code) {
            requestVerifyCode();

        } else if (i == R.id.pwd_see_view) {
            togglePasswordVisibility();

        } else if (i == R.id.code_phone) {
            // Setting step to 0 first is needed because restartPhoneStep increments it, which
            // brings the wizard back to step 1.
            step = 0;
            restartPhoneStep();

        }
    }

    /**
     * 请求发送验证码
     */
    private void requestVerifyCode() {
        // Checks that the number is non-empty and valid before sending anything. The link is then
        // disabled so a second request cannot start while this one is pending.
        phone = phoneEditText.getPhoneText().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.phoneerror));
            return;
        }
        if (!JsonUtils.isPhoneNumber(phone)) {
            showToast(getString(R.string.personphonestrerror));
            return;
        }
        getCodeView.setClickable(false);
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        HttpRequestTask2 task = new HttpRequestTask2(this
                , null);
        task.setMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> data, Map<String, String> headers) {
                try {
                    String message = (String) data.get("message");
                    // On "success" the countdown starts. On any other result the link is reset and
                    // clickable at once. The server message is shown as a toast in both cases. A
                    // missing result throws inside the try block and is only printed, so no toast
                    // appears and the link stays disabled.
                    if("success".equals(data.get("result").toString())){
                        startCountdown();
                    } else {
                        stopCountdown();
                        getCodeView.setText(R.string.yanzhengmastr);
                        getCodeView.setClickable(true);
                    }
                    showToast(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // This resend uses phoneSmsCodeUrl, while the first send from the phone step uses
        // registerVerifyPhoneUrl.
        task.execute(ApiUrls.phoneSmsCodeUrl, params);
    }

    /**
     * 密码显示与隐藏的切换
     */
    private void togglePasswordVisibility() {
        // Copies the trimmed text from the field being hidden into the field being shown and moves
        // the cursor to the end. Only then is the flag flipped, so the branch taken matches the
        // field that was visible before the tap. The toggle icon switches between its normal and
        // selected checkbox drawables.
        if (passwordVisible) {
            password = passwordShowEditText.getText().toString().trim();
            passwordShowEditText.setVisibility(View.GONE);
            passwordEditText.setText(password);
            if (password != null){
                passwordEditText.setSelection(password.length());
            }
            passwordEditText.setVisibility(View.VISIBLE);
            passwordToggleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.car_easy_list_control_checkbox_normal_left, 0, 0, 0);
        } else {
            password = passwordEditText.getText().toString().trim();
            passwordEditText.setVisibility(View.GONE);
            passwordShowEditText.setText(password);
            if (password != null){
                passwordShowEditText.setSelection(password.length());
            }
            passwordShowEditText.setVisibility(View.VISIBLE);
            passwordToggleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.car_easy_list_control_checkbox_selected_left, 0, 0, 0);
        }
        passwordVisible = !passwordVisible;
    }

    /**
     * 在用户点击了下一步或者完成的时候。
     */
    private void onNextClicked() {
        Log.i("perStep", "perStep : " + step);
        // The same button does the work of the current step: step 1 sends the phone number, step 2
        // checks the code and step 3 registers. Case 0 covers a step that was reset to 0.
        switch (step) {
            case 0:
                restartPhoneStep();
                break;
            case 1:
                sendVerifyCode();
                break;
            case 2:
                submitVerifyCode();
                break;
            case 3:
                submitRegister();
                break;
            default:
                break;
        }

    }

    /**
     * 按下返回按钮触发的效果。
     */
    private void goToPreviousStep() {
        // Decrements first and then builds the view for the new step. Going back from step 1
        // reaches 0 and finishes the activity. Going back from step 2 shows the phone layout again
        // and stops the countdown. Going back from step 3 shows the code layout again with the
        // code kept.
        step--;
        Log.i("perStep", "perStep : " + step);
        switch (step) {
            case 0:
                finish();
                break;
            case 1:
                collapsingToolbar.setTitle(getString(R.string.registerstr));
                phoneInputLayout.setVisibility(View.VISIBLE);
                codeInputLayout.setVisibility(View.GONE);
                passwordInputLayout.setVisibility(View.GONE);
                phone = phoneEditText.getPhoneText().trim();
                if(TextUtils.isEmpty(phone)){
                    nextButton.setThisClickable(false);
                }else{
                    nextButton.setThisClickable(true);
                }
                nextButton.setText(getString(R.string.nextStep));
                stopCountdown();
                getCodeView.setText(R.string.yanzhengmastr);
                getCodeView.setClickable(true);
                break;
            case 2:
                verifyCode = codeEditText.getText().toString().trim();
                String showNumber = phone;
                // Splits the number into groups of 3, 4 and the rest. Example: "12345678901"
                // becomes "123 45678901"; the first 8 characters "123 4567" plus " " plus "8901"
                // give "123 4567 8901". The length check of 8 or more keeps substring(8) inside
                // bounds.
                if (phone != null && phone.length() >= 8) {
                    showNumber = phone.substring(0, 3) + " " + phone.substring(3);
                    showNumber = showNumber.substring(0, 8) + " " + showNumber.substring(8);
                }

                codePhoneText.setText(showNumber);

                phoneInputLayout.setVisibility(View.GONE);
                passwordInputLayout.setVisibility(View.GONE);
                collapsingToolbar.setTitle(getString(R.string.registerstr));
                codeInputLayout.setVisibility(View.VISIBLE);
                codeEditText.setFocusable(true);
                codeEditText.setFocusableInTouchMode(true);
                codeEditText.requestFocus();
                codeEditText.setText(verifyCode);
                codeEditText.setSelection(verifyCode.length());
                nextButton.setText(getString(R.string.nextStep));
                break;
        }
        Log.i("perStep", "perStep : " + step);
    }

    /**
     * 验证密码格式是否正确
     * 6-15位数字和字母的组合
     */
    private boolean isValidPassword(String password) {
        // The two lookaheads reject strings made only of digits or only of letters, and the class
        // limits the input to 6–15 ASCII letters and digits. Example: "abc123" passes, while
        // "123456", "abcdef" and "ab12" fail.
        String passRule = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,15}$";
        Pattern pattern = Pattern.compile(passRule);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    /**
     * 提交用户注册的请求
     */
    private void submitRegister() {
        // Reads from the field that is visible, so the value matches what the user sees whichever
        // mode is active.
        if (passwordVisible) {
            password = passwordShowEditText.getText().toString().trim();
        } else {
            password = passwordEditText.getText().toString().trim();
        }
        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.paswordnull));
            return;
        }
        if (!isValidPassword(password)) {
            showToast(getString(R.string.chishipasserror));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("password", password);
        // The union id is added only when one came in through the intent extras.
        if(!JsonUtils.isEmpty(weChatUnionId)){
            params.put("unionId", weChatUnionId);
        }
        HttpRequestTask2 task = new HttpRequestTask2(this
                , null);
        task.setMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> data, Map<String, String> headers) {
                try {
                    String result = (String) data.get("result");
                    String message = (String) data.get("message");
                    // A missing or non-"success" result keeps the user on the password step and
                    // shows the server message.
                    if (TextUtils.isEmpty(result) || !"success".equals(result)) {
                        showToast(message);
                    } else {
                        // On success the phone and password are passed to LoginMainActivity as
                        // "username" and "password" extras. finish() then removes the registration
                        // screen from the back stack.
                        Intent intent = new Intent(RegisterMainActivity.this, LoginMainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("username", phone);
                        bundle.putString("password", password);
                        intent.putExtras(bundle);
                        startActivity(intent);

                        showToast(message);
                        finish();
                    }
                } catch (Exception e) {
                    // Any failure while reading the response, such as a cast or a missing key,
                    // shows the generic data_exception toast.
                    e.printStackTrace();
                    showToast(R.string.data_exception);
                }


            }
        });

        task.execute(ApiUrls.registerUrl, params);
    }

    /**
     * 开始正常输入手机号的步骤。
     */
    private void restartPhoneStep() {
        // Records the "regist_inputPhone" StatService event with its localized label before the
        // phone layout is shown.
        StatService.onEvent(this, "regist_inputPhone", LocalizedStringResolver.getLocalizedStringByKey("regist_inputPhone", this));

        collapsingToolbar.setTitle(getString(R.string.registerstr));
        phoneInputLayout.setVisibility(View.VISIBLE);
        codeInputLayout.setVisibility(View.GONE);
        passwordInputLayout.setVisibility(View.GONE);

        // Clears any code already typed, so a user who comes back to change the number must enter
        // a new code.
        codeEditText.setText("");
        phone = phoneEditText.getPhoneText().trim();
        if(TextUtils.isEmpty(phone)){
            nextButton.setThisClickable(false);
        }else{
            nextButton.setThisClickable(true);
        }
        nextButton.setText(getString(R.string.nextStep));

        // This runs after the view reset, and the only callers set step to 0 first, so step
        // returns to 1.
        step++;
    }

    /**
     * 发送验证码请求
     */
    private void sendVerifyCode() {
        // Validates the phone number locally and sends nothing if it is empty or does not match
        // JsonUtils.isPhoneNumber.
        phone = phoneEditText.getPhoneText().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.emptyphne);
            return;
        }
        if (!JsonUtils.isPhoneNumber(phone)) {
            showToast(R.string.phonepattern);
            return;
        }

        StatService.onEvent(this, "regist_inputverifyCode", LocalizedStringResolver.getLocalizedStringByKey("regist_inputverifyCode", this));

        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        HttpRequestTask2 task = new HttpRequestTask2(this
                , null);
        task.setMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> data, Map<String, String> headers) {
                try {
                    // Only a "success" result shows the code layout with the formatted number,
                    // focuses the code field and moves to step 2. On any other result step stays
                    // at 1 and the server message is shown.
                    if("success".equals(data.get("result").toString())){
                        // Any code already in the field is kept and the cursor is placed after it,
                        // which matters when the user comes back to this step.
                        verifyCode = codeEditText.getText().toString().trim();
                        String showNumber = phone;
                        if (phone != null && phone.length() >= 8) {
                            showNumber = phone.substring(0, 3) + " " + phone.substring(3);
                            showNumber = showNumber.substring(0, 8) + " " + showNumber.substring(8);
                        }

                        codePhoneText.setText(showNumber);

                        phoneInputLayout.setVisibility(View.GONE);
                        passwordInputLayout.setVisibility(View.GONE);
                        collapsingToolbar.setTitle(getString(R.string.registerstr));
                        codeInputLayout.setVisibility(View.VISIBLE);
                        codeEditText.setFocusable(true);
                        codeEditText.setFocusableInTouchMode(true);
                        codeEditText.requestFocus();
                        codeEditText.setText(verifyCode);
                        codeEditText.setSelection(verifyCode.length());
                        nextButton.setText(getString(R.string.nextStep));
                        step++;
                    } else {
                        String message = data.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_exception);
                }
            }
        });
        task.execute(ApiUrls.registerVerifyPhoneUrl, params);
    }

    /**
     * 提交短信验证码请求
     */
    private void submitVerifyCode() {
        // An empty code stops the step before any request is made. The phone number is re-read so
        // the exact number that received the code is sent with it.
        verifyCode = codeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            showToast(getString(R.string.inputIdentifyingCode));
            return;
        }
        phone = phoneEditText.getPhoneText().trim();
        StatService.onEvent(this, "regist_inputLoginPassWord", LocalizedStringResolver.getLocalizedStringByKey("regist_inputLoginPassWord", this));

        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("code", verifyCode);
        HttpRequestTask2 task = new HttpRequestTask2(this
                , null);
        task.setMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> data, Map<String, String> headers) {
                try {
                    // When the server accepts the code, the password layout and the set_pwd title
                    // are shown and step moves to 3. Otherwise the user stays on the code step and
                    // sees the server message.
                    if("success".equals(data.get("result").toString())){
                        phoneInputLayout.setVisibility(View.GONE);
                        codeInputLayout.setVisibility(View.GONE);
                        collapsingToolbar.setTitle(getString(R.string.set_pwd));
                        passwordInputLayout.setVisibility(View.VISIBLE);
                        //当密码设置是显示或隐藏的时候处理不同的shuju
                        if (passwordVisible == true) {
                            passwordShowEditText.setFocusable(true);
                            passwordShowEditText.setFocusableInTouchMode(true);
                            passwordShowEditText.requestFocus();
                            password = passwordShowEditText.getText().toString().trim();
                            passwordShowEditText.setText(password);
                            passwordShowEditText.setSelection(password.length());
                        } else {
                            passwordEditText.setFocusable(true);
                            passwordEditText.setFocusableInTouchMode(true);
                            passwordEditText.requestFocus();
                            password = passwordEditText.getText().toString().trim();
                            passwordEditText.setText(password);
                            passwordEditText.setSelection(password.length());
                        }
                        // On the last step the shared button is relabelled finish, and its next
                        // press calls submitRegister.
                        nextButton.setText(getString(R.string.finish));
                        step++;
                    } else {
                        String message = data.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_exception);
                }
            }
        });
        task.execute(ApiUrls.verifyVerificationCodeUrl, params);
    }


    @Override
    public void onBackPressed() {
        // super is not called, so back always goes through the wizard, and only stepping below
        // step 1 closes the activity.
        goToPreviousStep();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a countdown that is still running, so the Timer thread does not keep posting
        // updates to a destroyed activity.
        stopCountdown();
    }
}
