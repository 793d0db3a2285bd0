/*
 * Runs a phone registration flow inside one activity, moving through four screens: phone number,
 * image captcha, SMS code, then password. The int field step picks which server call the shared
 * next button makes. onNextStep dispatches on it, and when the phone, captcha and SMS checks get a
 * success result, their callbacks swap the visible layout and increment step, so step moves on
 * only after the server accepts the current screen. Every request goes through HttpRequestTask2
 * with a parameter map and reads result and message from the returned map. A java.util.Timer
 * drives a 60-second resend countdown on the UI thread. A successful registration opens
 * LoginMainActivity with the phone and password.
 */
package com.obvoto.careasy.baselib.base.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseAppCompatActivity;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.LocalizedStringResolver;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.view.PhoneEditText;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册页面：输入手机号、图形验证码、短信验证码，设定密码
 * */
public class RegisterMainV2Activity extends BaseAppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * toolbar 显示的区域
     * */
    private CollapsingToolbarLayout collapsingToolbar;
    /**
     * One of the four step layouts. Every screen switch makes exactly one of phoneLayout,
     * imgCodeLayout, verifyCodeLayout and pwdLayout visible and sets the other three to GONE.
     */
    private LinearLayout phoneLayout;
    /**
     * Shared by all steps. Its clickable state is set by whichever field's TextWatcher fired last
     * and by the step methods, so a step method that clears another field must set the button
     * state after doing so.
     */
    private BigButton  nextButton;

    private LinearLayout pwdLayout;
    /**
     * The phone is reread from here with getPhoneText().trim() at several steps, not taken only
     * from the phone field, so edits made before going back are picked up.
     */
    private PhoneEditText phoneEdit;
    private View phoneDivider;


    // 验证码
    private EditText verifyCodeEdit;
    private LinearLayout verifyCodeLayout;
    /**
     * Shows the phone grouped with spaces on the SMS screen; tapping it returns to the phone
     * screen.
     */
    private TextView  codePhoneText;
    /**
     * Doubles as the resend label and the countdown display; its clickable flag is off while a
     * send is pending or the countdown runs.
     */
    private TextView getCodeText;

    // 验证码区域
    private TextView codeDigit1,codeDigit2,codeDigit3,codeDigit4;


    /**
     * 图形验证码
     * **/
    private LinearLayout imgCodeLayout;
    private EditText imgCodeEdit;
    private ImageView codeImage;
    private TextView getImgCodeText;

    private EditText passwordEdit;
    private CheckBox pwdSeeCheck;
    private View pwdDivider;

    /**
     * 处于第几步
     * 0：显示手机号输入
     * 1：校验手机号
     * 2：校验图形验证码
     * 3：校验短信验证码
     * 4：提交注册
     * **/
    private int step = 1;
    /**
     * Taken from the "unionid" extra set by launch; may be null, and it is added to the register
     * request only when non-empty.
     */
    private String unionId;


    //输入的手机号
    private String phone =null;
    //输入的图形验证码
    private String imgCode = null;
    //输入的验证码
    private String verifyCode = "";
    //密码输入框是否是显示状态
    private boolean pwdVisible = false;
    /**
     * 输入的密码
     * */
    private String password = "";

    /**
     * Used to show the soft keyboard when one of the four digit boxes is tapped.
     */
    private InputMethodManager inputManager;

    /**
     * 计算倒计时
     */
    private int countdown = 60;
    /**
     * Created in startCountdown and cleared together with mTimerTask in stopCountdown; both are
     * non-null only while a countdown runs.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;


    /**
     * Runs on the UI thread once per tick. It shows the current count, then decrements it. On tick
     * 60 the count goes from 1 to 0, so the label is restored in the same run, and the numbers
     * actually seen run from 60 down to 2.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            getCodeText.setTextColor(getResources().getColor(R.color.c9));
            getCodeText.setText(String.format(getString(R.string.send_again), countdown));
            countdown--;
            if (countdown <= 0){
                stopCountdown();
                getCodeText.setTextColor(getResources().getColor(R.color.c5));
                getCodeText.setText(R.string.yanzhengmastr);
                getCodeText.setClickable(true);
            }
        }
    };


    /**
     * Calls stopCountdown first so a second send never leaves two timers decrementing the same
     * counter, then resets the count to 60.
     */
    private void startCountdown(){
        stopCountdown();
        countdown = 60;
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(mRunnable);
            }
        };
        // Zero delay makes the first tick show 60 at once; after that it ticks every 1000 ms. The
        // timer thread only posts mRunnable, because views must be touched on the UI thread.
        mTimer.schedule(mTimerTask,0,1000);
    }

    /**
     * 停止倒计时
     * */
    private void stopCountdown(){
        // The null checks let this run when no countdown exists. That matters because it is called
        // from startCountdown, from failed sends, from back navigation and from onDestroy.
        if (mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null){
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }


    /**
     * readIntentExtras runs before the views are built, and initToolbar before initViews, because
     * the step methods use collapsingToolbar when they set titles.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_register_main_v2);
        getWindow().getDecorView().setBackgroundResource(R.color.white);
        readIntentExtras();
        initToolbar();
        initViews();
    }

    /**
     * The "unionid" key here must match the one read in readIntentExtras.
     */
    public static void launch(Context context, String unionid) {
        Intent intent = new Intent(context, RegisterMainV2Activity.class);
        Bundle extras = new Bundle();
        extras.putString("unionid", unionid);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    /**
     * A missing intent or bundle leaves unionId null, which submitRegister treats as absent.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                unionId = extras.getString("unionid");
            }
        }
    }

    /**
     * 初始化工具条
     * */
    private void initToolbar(){
        // The navigation icon goes through onBackPressed, so it steps back exactly like the
        // hardware back key.
        Toolbar toolbar = findViewById(R.id.toolbar);
        collapsingToolbar = findViewById(R.id.collapsingToolbarLayout);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Finds and wires every step's views up front. All four layouts exist at once, and only their
     * visibility changes between steps.
     */
    private void initViews(){
        // 输入手机号
        phoneLayout = findViewById(R.id.input_phone_ll);
        nextButton = findViewById(R.id.next_step);
        nextButton.setOnClickListener(this);
        phoneEdit = findViewById(R.id.phone);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the phone field in sync and enables next only when the field is non-empty;
                // format checks wait until validatePhoneStep.
                phone = editable.toString();
                if (TextUtils.isEmpty(phone)){
                    nextButton.setThisClickable(false);
                }else{
                    nextButton.setThisClickable(true);
                }
            }
        });
        phoneEdit.setOnFocusChangeListener(this);
        phoneDivider  = findViewById(R.id.divider);



        //输入图形验证码
        imgCodeLayout = findViewById(R.id.input_imgcode_ll);
        imgCodeEdit = findViewById(R.id.imgcodeEdt);

        codeImage = findViewById(R.id.codeImg);
        getImgCodeText = findViewById(R.id.getImgCodeTv);
        imgCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rule as the phone watcher: next is enabled as soon as any captcha text is
                // present.
                imgCode = editable.toString();
                if (TextUtils.isEmpty(imgCode)){
                    nextButton.setThisClickable(false);
                }else{
                    nextButton.setThisClickable(true);
                }
            }
        });
        getImgCodeText.setOnClickListener(this);

        // 验证码
        verifyCodeLayout = findViewById(R.id.verification_code_ll);
        codePhoneText = findViewById(R.id.code_phone);
        codePhoneText.setOnClickListener(this);
        //注册的验证码
        verifyCodeEdit = (EditText)findViewById(R.id.verification_code);
        inputManager = (InputMethodManager) verifyCodeEdit.getContext().getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        LinearLayout codeShowLinear = findViewById(R.id.code_show_ll);
        codeShowLinear.setOnClickListener(this);
        codeDigit1 = findViewById(R.id.textCodeView1);
        codeDigit2 = findViewById(R.id.textCodeView2);
        codeDigit3 = findViewById(R.id.textCodeView3);
        codeDigit4 = findViewById(R.id.textCodeView4);
        codeDigit1.setOnClickListener(this);
        codeDigit2.setOnClickListener(this);
        codeDigit3.setOnClickListener(this);
        codeDigit4.setOnClickListener(this);
        verifyCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the typed code into the four digit boxes and enables next only at
                // exactly four characters. Programmatic setText calls on this field also land
                // here, for example clearing it to "" resets all boxes and disables next.
                verifyCode = s.toString();
                LogUtils.logError("zns", "mstep=" + step);
                int codeLength = verifyCode.length();
                // Any length other than 0 to 4 matches no case, which leaves the boxes and the
                // button as they were.
                switch (codeLength) {
                    case 0:
                        codeDigit1.setText("");
                        codeDigit2.setText("");
                        codeDigit3.setText("");
                        codeDigit4.setText("");
                        nextButton.setThisClickable(false);
                        break;
                    case 1:
                        codeDigit1.setText(verifyCode.substring(0, 1));
                        codeDigit2.setText("");
                        codeDigit3.setText("");
                        codeDigit4.setText("");
                        nextButton.setThisClickable(false);
                        break;
                    case 2:
                        codeDigit1.setText(verifyCode.substring(0, 1));
                        codeDigit2.setText(verifyCode.substring(1, 2));
                        codeDigit3.setText("");
                        codeDigit4.setText("");
                        nextButton.setThisClickable(false);
                        break;
                    case 3:
                        codeDigit1.setText(verifyCode.substring(0, 1));
                        codeDigit2.setText(verifyCode.substring(1, 2));
                        codeDigit3.setText(verifyCode.substring(2, 3));
                        codeDigit4.setText("");
                        nextButton.setThisClickable(false);
                        break;
                    // With "1234" each box gets one character, from substring(0,1) through
                    // substring(3,4), and next becomes clickable.
                    case 4:
                        codeDigit1.setText(verifyCode.substring(0, 1));
                        codeDigit2.setText(verifyCode.substring(1, 2));
                        codeDigit3.setText(verifyCode.substring(2, 3));
                        codeDigit4.setText(verifyCode.substring(3, 4));
                        nextButton.setThisClickable(true);
                        break;
                }
            }
        });

        getCodeText = findViewById(R.id.get_code);
        getCodeText.setOnClickListener(this);


        // 集设置密码为一组
        pwdLayout = findViewById(R.id.pwd_ll);
        passwordEdit = (EditText)findViewById(R.id.password);
        passwordEdit.setOnFocusChangeListener(this);
        // Gives the hint its own absolute text size so it can differ from the size set on typed
        // text.
        SpannableString ss = new SpannableString(getString(R.string.input_new_pwd));
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(DensityUtils.px2dip(this, 28.0F), true);
        // 33 is the value of Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, and the span covers the whole hint
        // string.
        ss.setSpan(ass, 0, ss.length(), 33);
        passwordEdit.setHint(new SpannedString(ss));
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Also enables or disables next, so on the password screen the button follows
                // whether the field is empty; the full rule check waits until submitRegister.
                password = editable.toString();
                if (TextUtils.isEmpty(password)) {
                    // The smaller size matches the hint while the field is empty.
                    passwordEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
                    nextButton.setThisClickable(false);
                } else {
                    passwordEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                    nextButton.setThisClickable(true);
                }
            }
        });
        pwdSeeCheck = findViewById(R.id.pwd_see);
        // Stores the checkbox state before toggling, because togglePasswordVisibility reads
        // pwdVisible instead of taking a parameter.
        pwdSeeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                pwdVisible = isChecked;
                togglePasswordVisibility();
            }
        });
        pwdSeeCheck.setOnClickListener(this);
        pwdDivider = findViewById(R.id.dividerPwd);
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the phone field is handled; focus changes from the password field fall through with
        // no effect.
        int vid = v.getId();
       //手机号输入框失去焦点时改变分割线颜色
        if (vid == R.id.phone) {
            if (!hasFocus) {
                phoneDivider.setBackgroundColor(getResources().getColor(R.color.divide2));
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Next runs whatever action the current step value selects.
        if (id == R.id.next_step) {
            onNextStep();
        } else if (id == R.id.get_code) {
            step = 1;
            onNextStep();
        }else if (id == R.id.pwd_see_view) {
           togglePasswordVisibility();
        }else if (id == R.id.code_phone) {
            step = 0;
            showPhoneStep();
        }
        else if (id == R.id.getImgCodeTv) {
            loadImgCode();
        }
        //点击验证码显示框时弹出软键盘
        else if (id == R.id.textCodeView1) {
            // Focuses the real input and puts the cursor at its end, so typing appends to the
            // digits already shown in the boxes.
            verifyCodeEdit.requestFocus();
            verifyCode = verifyCodeEdit.getText().toString().trim();
            verifyCodeEdit.setSelection(verifyCode.length());
            inputManager.showSoftInput(verifyCodeEdit,0);
        }
        else if (id == R.id.textCodeView2) {
            verifyCodeEdit.requestFocus();
            verifyCode = verifyCodeEdit.getText().toString().trim();
            verifyCodeEdit.setSelection(verifyCode.length());
            inputManager.showSoftInput(verifyCodeEdit,0);
        }else if (id == R.id.textCodeView3) {
            verifyCodeEdit.requestFocus();
            verifyCode = verifyCodeEdit.getText().toString().trim();
            verifyCodeEdit.setSelection(verifyCode.length());
            inputManager.showSoftInput(verifyCodeEdit,0);
        }else if (id == R.id.textCodeView4) {
            verifyCodeEdit.requestFocus();
            verifyCode = verifyCodeEdit.getText().toString().trim();
            verifyCodeEdit.setSelection(verifyCode.length());
            inputManager.showSoftInput(verifyCodeEdit,0);
        }
    }

    private void sendVerifyCode() {
        // Reread from the view because this runs right after the captcha check, using the phone as
        // it stands in the field now.
        phone = phoneEdit.getPhoneText().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.phoneerror));
            return;
        } else if (!JsonUtils.isPhoneValid(phone)) {  //验证手机号
            showToast(getString(R.string.personphonestrerror));
            return;
        }
        // Disabled before the request so repeated taps cannot send twice; the callback either
        // starts the countdown or makes it clickable again.
        getCodeText.setClickable(false);
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        //获取验证码
        HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);
        requestTask.setLoadingMode(0);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(final Map<String, Object> resultMap, Map<String, String> responseHeaders) {
                try {
                    final String message = (String) resultMap.get("message");
                    // A success result starts the 60-second countdown; any other result stops a
                    // running countdown and restores the label, color and click.
                    if ("success".equals(resultMap.get("result").toString())) {
                        startCountdown();
                    } else {
                        stopCountdown();
                        getCodeText.setText(R.string.yanzhengmastr);
                        getCodeText.setClickable(true);
                        getCodeText.setTextColor(getResources().getColor(R.color.c5));
                    }
                    // The server message is toasted for success and failure alike.
                    showToast(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        requestTask.execute(ApiUrls.phoneSmsCodeV2Url, params);
    }

    private void togglePasswordVisibility() {
        // pwdVisible false masks the text with PasswordTransformationMethod; true shows it in
        // plain text through HideReturnsTransformationMethod.
        if (!pwdVisible) {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Moves the cursor back to the end after the transformation is swapped, so further typing
        // appends.
        password = passwordEdit.getText().toString();
        if (password != null) {
            passwordEdit.setSelection(password.length());
        }
    }

    /**
     * 下一步
     * */
    private void onNextStep(){
        // Maps step to an action: 0 shows the phone screen, 1 checks the phone, 2 checks the
        // captcha, 3 checks the SMS code, 4 registers; any other value does nothing.
        Log.i("perStep", "perStep : " + step);
        switch (step){
            case 0:
                showPhoneStep();
                break;
            case 1:
                validatePhoneStep();
                break;
            case 2:
                verifyImgCode();
                break;
            case 3:
                verifySmsCode();
                break;
            case 4:
                submitRegister();
                break;
            default:
                break;
        }
    }

    /**
     *  上一步
     * */
    private void previousStep(){
        // Any step above 1 drops straight back to 1, and steps 1 or 0 drop by one. From the SMS
        // screen, step 3 becomes 1 and the phone screen returns; from step 1 it becomes 0 and the
        // activity finishes.
        step = (step > 1 )? 1 : step-1;
        Log.i("perStep", "perStep : " + step);
        switch (step){
            case 0:
                // Back from the first screen closes the activity, because onBackPressed never
                // calls super.
                finish();
                break;
            case 1:
                // 输入手机号
                collapsingToolbar.setTitle(getString(R.string.registerstr));
                phoneLayout.setVisibility(View.VISIBLE);
                imgCodeLayout.setVisibility(View.GONE);
                verifyCodeLayout.setVisibility(View.GONE);
                pwdLayout.setVisibility(View.GONE);

                // Rereads the phone so the button matches the field, since other watchers may have
                // disabled it while later screens were showing.
                phone = phoneEdit.getPhoneText().trim();
                if(TextUtils.isEmpty(phone)){
                    nextButton.setThisClickable(false);
                }else{
                    nextButton.setThisClickable(true);
                }
                nextButton.setText(getString(R.string.nextStep));

                //停止倒计时并重置获取验证码按钮
                stopCountdown();
                getCodeText.setText(R.string.yanzhengmastr);
                getCodeText.setTextColor(getResources().getColor(R.color.c5));
                getCodeText.setClickable(true);
                break;
            case 2:
                //输入验证码
                verifyCode = verifyCodeEdit.getText().toString().trim();
                String phonesr = phone;
                if(phone!=null &&phone.length()>=8){
                    phonesr=phonesr.substring(0,3)+" "+phonesr.substring(3);
                    phonesr=phonesr.substring(0,8)+" "+phonesr.substring(8);
                }
                codePhoneText.setText(phonesr);
                phoneLayout.setVisibility(View.GONE);
                imgCodeLayout.setVisibility(View.GONE);
                pwdLayout.setVisibility(View.GONE);
                collapsingToolbar.setTitle(getString(R.string.registerstr));
                verifyCodeLayout.setVisibility(View.VISIBLE);
                verifyCodeEdit.setFocusable(true);
                verifyCodeEdit.setFocusableInTouchMode(true);
                verifyCodeEdit.requestFocus();
                verifyCodeEdit.setText(verifyCode);
                verifyCodeEdit.setSelection(verifyCode.length());
                nextButton.setText(getString(R.string.nextStep));
                break;
            default:
                break;
        }
        Log.i("perStep", "perStep : " + step);
    }

    /**
     * 判断密码是否符合规则
     */
    private boolean isPasswordValid(String password) {
        // Delegates the rule check to CommonUtils.isValidPassword and returns its answer
        // unchanged.
        if (CommonUtils.isValidPassword(password)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 注册接口
     * */
    private void submitRegister(){
        // An empty password gets a toast; a password failing the rule check gets a dialog instead;
        // only a password that passes both is sent.
        password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.paswordnull));
        } else if (!isPasswordValid(password)) {
            showMessageDialog(getString(R.string.chishipasserror), getString(R.string.i_know),"",null);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("password", password);
            // The request carries the password and, when present, unionId.
            if (!JsonUtils.isEmpty(unionId)) {
                params.put("unionId", unionId);
            }
            HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);
            requestTask.setLoadingMode(0);
            requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResult(final Map<String, Object> resultMap, Map<String, String> responseHeaders) {
                    try {
                        // The casts assume String values. A missing key gives null, which the
                        // isEmpty check handles, while a non-String value throws and ends in the
                        // data_exception toast.
                        String result = (String) resultMap.get("result");
                        String message = (String) resultMap.get("message");
                        if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                            // On success the login screen is opened with the phone as username and
                            // the entered password, and this activity finishes.
                            Intent intent = new Intent(RegisterMainV2Activity.this, LoginMainActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("username", phone);
                            bundle.putString("password", password);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            showToast(message);
                            finish();
                        } else {
                            showToast(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(R.string.data_exception);
                    }
                }
            });
            requestTask.execute(ApiUrls.registerUrl, params);
        }
    }

    /**
     * 显示输入手机号码
     * */
    private void showPhoneStep(){
        // Records a StatService event with a localized label each time the phone screen is shown.
        StatService.onEvent(this, "regist_inputPhone", LocalizedStringResolver.getLocalizedStringByKey("regist_inputPhone", this));

        collapsingToolbar.setTitle(getString(R.string.registerstr));
        phoneLayout.setVisibility(View.VISIBLE);
        imgCodeLayout.setVisibility(View.GONE);
        verifyCodeLayout.setVisibility(View.GONE);
        pwdLayout.setVisibility(View.GONE);
        // Clearing the SMS field fires its watcher, which disables next, so the button state must
        // be computed from the phone afterwards, as the following lines do.
        verifyCodeEdit.setText("");
        // 输入手机号
        phone = phoneEdit.getPhoneText().trim();
        if(TextUtils.isEmpty(phone)){
            nextButton.setThisClickable(false);
        }else{
            nextButton.setThisClickable(true);
        }
        nextButton.setText(getString(R.string.nextStep));
        // Reached from step 0, so step becomes 1 and the next tap validates the phone.
        step++;
    }

    /**
     * 输入图片验证码
     * */
    private void showImgCodeStep(){
        // Called from the phone-check callback when the server returns success.
        collapsingToolbar.setTitle(getString(R.string.inputimgcode_title));
        phoneLayout.setVisibility(View.GONE);
        imgCodeLayout.setVisibility(View.VISIBLE);
        verifyCodeLayout.setVisibility(View.GONE);
        pwdLayout.setVisibility(View.GONE);
        verifyCodeEdit.setText("");
        // Both later fields are cleared, so each new captcha screen starts empty and next starts
        // disabled.
        imgCodeEdit.setText("");
        imgCode = imgCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(imgCode)) {
            nextButton.setThisClickable(false);
        } else {
            nextButton.setThisClickable(true);
        }
        nextButton.setText(getString(R.string.nextStep));
        // Step goes from 1 to 2, so the next tap submits the captcha; the image is then requested.
        step++;

        //加载图形访问码图片
        loadImgCode();
    }

    /**
     * Sends an empty parameter map. On success the image address is read from the model entry and
     * loaded into codeImage with Glide; on failure the server message is toasted.
     */
    private void loadImgCode(){
        Map<String, String> params = new HashMap<>();
        HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);
        requestTask.setLoadingMode(0);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(final Map<String, Object> resultMap, Map<String, String> responseHeaders) {
                try {
                    if ("success".equals(resultMap.get("result").toString())) {
                        //获取图形验证码图片地址
                        String graphicVerifyCodeImageUrl = (String) JsonUtils.jsonToMap(resultMap.get("model").toString()).get("graphicVerifyCodeImageUrl");
                        Glide.with(RegisterMainV2Activity.this).load(graphicVerifyCodeImageUrl).into(codeImage);
                    } else {
                        String message = resultMap.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_exception);
                }
            }
        });
        requestTask.execute(ApiUrls.graphicVerifyCodeImageUrl, params);
    }

    private void verifyImgCode(){
        // An empty captcha stops here with a toast, and no request is made.
        imgCode = imgCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(imgCode)) {
            showToast(getString(R.string.inputimgcode_empty));
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Only the captcha text is sent; on success showVerifyCodeStep advances to the SMS screen.
        params.put("graphicVerifyCode", imgCode);
        HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);
        requestTask.setLoadingMode(0);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(final Map<String, Object> resultMap, Map<String, String> responseHeaders) {
                try {
                    if ("success".equals(resultMap.get("result").toString())) {
                        // 显示输入短信验证码
                        showVerifyCodeStep();
                    } else {
                        String message = resultMap.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_exception);
                }
            }
        });
        requestTask.execute(ApiUrls.checkGraphicVerifyCodeUrl, params);
    }

    /**
     * 输入短信验证码界面
     * */
    private void showVerifyCodeStep(){
        // Clearing the field fires its watcher, which empties the digit boxes and disables next;
        // verifyCode is then read back as "".
        verifyCodeEdit.setText("");
        verifyCode = verifyCodeEdit.getText().toString().trim();
        String phonesr = phone;
        // Groups the phone by inserting spaces: "13812345678" becomes "138 12345678" and then "138
        // 1234 5678". Shorter phones are shown unchanged.
        if(phone!=null && phone.length()>=8){
            phonesr=phonesr.substring(0,3)+" "+phonesr.substring(3);
            phonesr=phonesr.substring(0,8)+" "+phonesr.substring(8);
        }
        codePhoneText.setText(phonesr);
        phoneLayout.setVisibility(View.GONE);
        imgCodeLayout.setVisibility(View.GONE);
        pwdLayout.setVisibility(View.GONE);
        collapsingToolbar.setTitle(getString(R.string.registerstr));
        verifyCodeLayout.setVisibility(View.VISIBLE);
        verifyCodeEdit.setFocusable(true);
        verifyCodeEdit.setFocusableInTouchMode(true);
        verifyCodeEdit.requestFocus();
        // Putting back the just-cleared value fires the watcher again with length 0, so the boxes
        // stay blank and next stays disabled.
        verifyCodeEdit.setText(verifyCode);
        verifyCodeEdit.setSelection(verifyCode.length());
        nextButton.setText(getString(R.string.nextStep));
        // Step goes from 2 to 3, and the SMS code is then requested automatically, so the
        // countdown starts without a tap.
        step++;
        // 自动发送短信验证码
        sendVerifyCode();

    }

    /**
     * 校验手机号
     * */
    private void validatePhoneStep(){
        // Empty and badly formatted phones are rejected locally with different toasts before any
        // request is sent.
        phone = phoneEdit.getPhoneText().trim();

        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.emptyphne);//手机号不能为空
            return;
        } else if (!JsonUtils.isPhoneValid(phone)) {  //验证手机号
            showToast(R.string.phonepattern);
            return;
        }

        // The analytics event is recorded only after local validation passes.
        StatService.onEvent(this, "regist_inputverifyCode", LocalizedStringResolver.getLocalizedStringByKey("regist_inputverifyCode", this));
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);
        requestTask.setLoadingMode(0);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(final Map<String, Object> resultMap, Map<String, String> responseHeaders) {
                try {
                    // Only a success result moves to the image-captcha screen. A missing result
                    // key throws inside the try and ends in the data_exception toast.
                    if ("success".equals(resultMap.get("result").toString())) {
                        showImgCodeStep();
                    } else {
                        String message = resultMap.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_exception);
                }
            }

        });
        // Sends only the phone, and step stays at 1 until the callback succeeds.
        requestTask.execute(ApiUrls.registerVerifyPhoneUrl, params);

    }

    private void verifySmsCode(){
        // An empty code stops here with a toast; the code and the phone reread from the view are
        // then sent together.
        verifyCode = verifyCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            showToast(getString(R.string.inputIdentifyingCode));
            return;
        }
        //检查验证码是否正确
        phone = phoneEdit.getPhoneText().trim();
        StatService.onEvent(this, "regist_inputLoginPassWord", LocalizedStringResolver.getLocalizedStringByKey("regist_inputLoginPassWord", this));
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", verifyCode);
        HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);
        requestTask.setLoadingMode(0);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(final Map<String, Object> resultMap, Map<String, String> responseHeaders) {
                try {
                    // On success the password screen replaces the SMS screen and the button label
                    // changes to finish.
                    if ("success".equals(resultMap.get("result").toString())) {
                        // Resets to masked text. setChecked(false) below only fires the checkbox
                        // listener if it was checked, and that listener applies the same masked
                        // state.
                        pwdVisible = false;
                        phoneLayout.setVisibility(View.GONE);
                        imgCodeLayout.setVisibility(View.GONE);
                        verifyCodeLayout.setVisibility(View.GONE);
                        collapsingToolbar.setTitle(getString(R.string.set_pwd));
                        pwdLayout.setVisibility(View.VISIBLE);
                        passwordEdit.setFocusable(true);
                        passwordEdit.setFocusableInTouchMode(true);
                        passwordEdit.requestFocus();
                        password = passwordEdit.getText().toString().trim();
                        // Setting the text fires the password watcher, which sets the button state
                        // and text size to match the current content.
                        passwordEdit.setText(password);
                        passwordEdit.setSelection(password.length());
                        togglePasswordVisibility();
                        pwdSeeCheck.setChecked(pwdVisible);
                        nextButton.setText(getString(R.string.finish));

                        // Step goes from 3 to 4, so the next tap calls submitRegister.
                        step++;
                    } else {
                        String message = resultMap.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_exception);
                }
            }

        });
        requestTask.execute(ApiUrls.verifyVerificationCodeUrl, params);

    }

    /**
     * Back always goes through previousStep, which either returns to the phone screen or finishes
     * the activity.
     */
    @Override
    public void onBackPressed() {
        previousStep();
    }



    /**
     * Stopping the countdown here keeps the timer from posting ticks to views of a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopCountdown();
    }
}
