/*
 * Runs the login screen. It fills the name and password fields from the "user_info_car"
 * preferences and keeps the login button enabled only while both fields hold text. It sends the
 * credentials to one of two login endpoints, chosen by app variant, and trades a WeChat
 * authorization code, which arrives as a sticky EventBus event, for a session at a third endpoint.
 * Each successful path stores the auth data in the application headers and in preferences, binds
 * push tags through messageHandler, and ends in navigateAfterLogin. Edits to the name field
 * trigger, after a 400 ms debounce, a lookup of locally stored fingerprint data and a server check
 * of face-login status; together these decide whether the "other login type" entry and its dialog
 * are offered.
 */
package com.obvoto.careasy.baselib.base.login;

import com.obvoto.careasy.baselib.config.ServerConfig;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mobstat.StatService;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseAppCompatActivity;
import com.obvoto.careasy.baselib.base.getbackpassword.NewGetBackPwdActivity;
import com.obvoto.careasy.baselib.base.guide.GudieDispatcherWorkBenchActivity;
import com.obvoto.careasy.baselib.base.guide.GudieDriverWorkBenchActivity;
import com.obvoto.careasy.baselib.base.guide.GuideTravelActivity;
import com.obvoto.careasy.baselib.base.login.bean.WeChatResponseEvent;
import com.obvoto.careasy.baselib.base.register.RegisterMainV2Activity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.AppExitManager;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DataSaveUtils;
import com.obvoto.careasy.baselib.library.utils.LocalizedStringResolver;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.PasswordEncryptor;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.pay.OnlineWeChatPayModel;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录页面
 */

public class LoginMainActivity extends BaseAppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * 微信登录
     */
    private IWXAPI wxApi;

    /**
     * Its title switches between the login text and the bind text. The WeChat callback sets the
     * bind text and onNewIntent restores the login text.
     */
    private CollapsingToolbarLayout collapsingToolbar;
    /**
     * Filled from the "unionid" field of a WeChat login response. While it is non-empty the screen
     * is in bind mode, and loginNormalUser and the register menu item pass it along. onNewIntent
     * clears it whenever the new intent carries extras.
     */
    private String unionId;
    private TextView verifyCodeButton;
    /**
     * Created in onCreate, then cancelled and set to null in onDestroy. Any use after destruction
     * would therefore hit null.
     */
    private CodeCountDownTimer codeCountDownTimer;
    /**
     * Read again from the launching intent on every onResume. Only the value "MessageLogin"
     * switches the form to the verification-code layout.
     */
    private String currentLoginType;
    private RelativeLayout passwordLayout;
    private RelativeLayout verifyCodeLayout;
    private EditText verifyCodeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters here. initViews must run before initTextWatchers and
        // restoreLoginFields, because both dereference the EditText and button fields it assigns.
        super.onCreate(savedInstanceState);

        //注册事件总线
        EventBus.getDefault().register(this);

        setContentView(R.layout.car_easy_login_main);
        getWindow().getDecorView().setBackgroundResource(R.color.white);

        initToolbar();
        initViews();
        initCountDownTimer();
        initAuthId();
        initTextWatchers();

        // This runs after the watchers are attached, so its setText calls fire afterTextChanged.
        // That updates username and password, enables the button when both are non-empty, and
        // (except in driver and NewOneKey builds) posts the delayed fingerprint/face check.
        restoreLoginFields();
        /**
         * 初始化微信登录
         */
        initWxApi();

        // Both static fields on CarEasyApplication are reset to empty strings every time this
        // screen is created.
        CarEasyApplication.imei = "";
        CarEasyApplication.systemVersion = "";

    }
    /**
     * An empty default means no stored id. checkFingerLogin then skips the face-status request
     * when it falls back to this value, and the face and finger screens receive an empty auth_id.
     */
    private void initAuthId() {
        authId = CommonUtils.getPrefs(this, "user_info_car").getString("auth_id", "");
    }

    @Override
    protected void onResume() {
        // Runs on every return to the foreground, so the form layout is re-derived from the intent
        // each time.
        super.onResume();
        // 获取登录方式，更新视图
        updateLoginTypeView();
    }
    /**
     * 尝试获取Intent传递的登录方式并更新视图
     */
    private void updateLoginTypeView() {
        // getIntent() returns the intent currently held by the activity. onNewIntent below does
        // not call setIntent, so this stays the intent the activity was started with.
        Intent intent = getIntent();
        if (intent != null) {
            currentLoginType = intent.getStringExtra("currentLoginType");

        }
        // 检查currentLoginType是否有效且非空
        if (!JsonUtils.isEmpty(currentLoginType)) {
            // Any value other than "MessageLogin", such as "FaceLogin", falls through to the
            // password layout.
            if ("MessageLogin".equals(currentLoginType)) {
                // 当登录方式为验证码登录时的逻辑
                passwordLayout.setVisibility(View.GONE);
                verifyCodeLayout.setVisibility(View.VISIBLE);
            } else {
                // 默认逻辑，即密码登录
                passwordLayout.setVisibility(View.VISIBLE);
                verifyCodeLayout.setVisibility(View.GONE);
            }
        }
    }

    private void initCountDownTimer() {
        // A 60,000 ms countdown that ticks every 1,000 ms, so the code button stays disabled for
        // about one minute after each request.
        codeCountDownTimer = new CodeCountDownTimer(1 * 60 * 1000, 1000);
    }

    /**
     * A public reference to this activity. It serves as the Context for preferences,
     * DataSaveUtils, the login-type dialog and the other-login check.
     */
    public LoginMainActivity self = this;

    @Override
    protected void onDestroy() {
        // Teardown: unregister from the bus and clear everything that could still call back into
        // this destroyed instance.
        super.onDestroy();

        /**
         * 反注册事件
         */
        EventBus.getDefault().unregister(this);
        // A sticky event stays stored after delivery. Removing it stops a later instance of this
        // screen from receiving the same authorization code again when it registers.
        EventBus.getDefault().removeStickyEvent(WeChatResponseEvent.class);
        // Drops a pending loginRunnable and any queued or delayed push-binding retry, so none of
        // them runs after the activity is gone.
        if (null != messageHandler) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        // Stops further onTick/onFinish calls, which would otherwise update verifyCodeButton on a
        // destroyed screen.
        if (codeCountDownTimer != null){
            codeCountDownTimer.cancel();
            codeCountDownTimer = null;
        }

    }

    /**
     * Because the subscription is sticky, an event posted before this instance registered is
     * delivered right away during register() in onCreate. MAIN mode delivers it on the UI thread,
     * so the view updates below are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(final WeChatResponseEvent event) {
        if (null != event) {
            // getType() carries the WeChat BaseResp error code. Unrecognized codes fall to the
            // generic default toast.
            switch (event.getType()) {
                //用户拒绝授权微信登录  -4
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    showToast(R.string.wechatloginmsgdenied);
                    break;
                //用户取消微信登录   -2
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    showToast(R.string.wechatloginmsgcancle);
                    break;
                //授权已经成功了，取得code
                case BaseResp.ErrCode.ERR_OK:
                    //统计微信登录
                    StatService.onEvent(LoginMainActivity.this, "wexinLogin", LocalizedStringResolver.getLocalizedStringByKey("wexinLogin", LoginMainActivity.this));
                    //调取登录接口
                    Map<String, Object> loginDataMap = new HashMap<>();
                    // The one-time authorization code from WeChat is the only parameter; the
                    // server exchanges it for the account.
                    loginDataMap.put("code", event.getCode());
                    HttpRequestTask2 wxLoginTask = new HttpRequestTask2(this, null);
                    wxLoginTask.setMode(0);
                    wxLoginTask.setCallback(new HttpRequestTask2.RequestCallback() {
                        @Override
                        public void onRequestComplete(Map<String, Object> feedback, Map<String, String> cookies) {
                            /**
                             * 解析返回数据
                             */
                            String result = (String) feedback.get("result");
                            String message = (String) feedback.get("message");
                            // Only a "result" of exactly "success" counts. Any other response,
                            // including one without a result, shows the server's message.
                            if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                                // Authorization has succeeded, so the WeChat entry is hidden
                                // whether the account logs in directly or needs binding.
                                otherLoginLayout.setVisibility(View.GONE);
                                Map<String, Object> model = JsonUtils.parseJson((String) feedback.get("model"));
                                unionId = (String) model.get("unionid");
                                // An empty unionid means the WeChat account already maps to a
                                // user, so the response is handled as a full login. A non-empty
                                // unionid puts the screen into bind mode instead.
                                if (JsonUtils.isEmpty(unionId)) {
                                    Map<String, String> saveBean = new HashMap<>();
                                    Map<String, String> authData = JsonUtils.parseLoginData(feedback);
                                    // Stores whatever the password field holds at this moment,
                                    // which is the restored or typed value, since no password was
                                    // used in this login.
                                    saveBean.put("password", password);
                                    // Auth data is saved with islogin "false" first. The "true"
                                    // flag is written in a separate save after the organisation
                                    // load has been started, so the flag appears only after the
                                    // auth data is stored.
                                    saveBean.put("islogin", "false");
                                    saveBean.putAll(authData);
                                    //App里面保存登录数据
                                    CarEasyApplication.getInstance().extraHeaders.putAll(authData);
                                    // Keeps the raw Set-Cookie header value in the application so
                                    // later requests can send the session cookie.
                                    CarEasyApplication.getInstance().setExtra(cookies.get("Set-Cookie"));
                                    //将数据保存到手机本地
                                    CommonUtils.savePrefs(LoginMainActivity.this, saveBean, "user_info_car");
                                    // loadOrgans is called with false, and the switch listeners
                                    // are notified once the session data is stored.
                                    SwitchOrganUtil.getInstance().loadOrgans(LoginMainActivity.this, false).notifySwitchListener();
                                    //再保存登录成功的状态
                                    Map<String, String> saveMap = new HashMap<>(6);
                                    saveMap.put("islogin", "true");
                                    CommonUtils.savePrefs(LoginMainActivity.this, saveMap, "user_info_car");
                                    String phone = authData.get("phone");
                                    bindJPushAlias(phone);
                                    // true marks a WeChat login. The guide screens receive it, and
                                    // the main-screen bundle gets an extra "wechat" entry.
                                    navigateAfterLogin(true);
                                } else {
                                    //否则就是绑定界面
                                    collapsingToolbar.setTitle(getString(R.string.bind));
                                    loginButton.setText(getString(R.string.bind));
                                }

                            } else {
                                showToast(message);
                            }
                        }
                    });
                    wxLoginTask.execute(ApiUrls.wxLoginV2Url, loginDataMap);
                    break;
                default:
                    showToast(R.string.wechatloginmsgdefault);
                    break;
            }
        }
    }

    /**
     * 微信登录
     */
    private void initWxApi() {
        // The same app id is used to create the API and to register with WeChat, and it has to
        // match the id the WeChat app knows for this package.
        String appId = OnlineWeChatPayModel.getWeChatAppId(this);
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), appId, false);
        // 将该app注册到微信
        wxApi.registerApp(appId);
    }

    /**
     * 获取保存的登录信息
     */
    private String password = null;
    private String username = null;
    /**
     * Set only by loadSavedLoginInfo, defaulting to "false". fetchFaceLoginStatus tests only
     * whether it is empty, so a stored "false" still passes that test.
     */
    private String loginStatus;
    /**
     * Toggled by the eye icon. false means the password is masked.
     */
    private boolean passwordVisible = false;
    private  String authId;
    /**
     * 是否同意隐私政策默认不同意
     */
    private int privage = 1;
    /**
     * Reads the saved login state and credentials into fields. The returned map's "username" entry
     * holds the saved phone, not the saved username, and the caller relies on that to fill the
     * name field.
     */
    private Map<String, String> loadSavedLoginInfo() {
        SharedPreferences sp = getSharedPreferences("user_info_car", Context.MODE_PRIVATE);
        loginStatus = sp.getString("islogin", "false"); // 保存的登录状态默认为false
        username = sp.getString("username", "");
        password = sp.getString("password", "");
        savedPhone = sp.getString("phone", "");
        Map<String, String> map = new HashMap<>();
        // The saved phone is put under "username", so restoreLoginFields shows the phone number in
        // the name field.
        map.put("username", savedPhone);
        map.put("password", password);
        return map;

    }

    /**
     * Called once from onCreate after the watchers are attached. The username field ends up
     * holding the saved phone, both here and through the watcher.
     */
    private void restoreLoginFields() {
        Map<String, String> savedLoginInfo = loadSavedLoginInfo();
        username = savedLoginInfo.get("username");
        password = savedLoginInfo.get("password");

        // nullToEmpty guards the displayed text.
        userNameEdit.setText(StringDisplayUtil.nullToEmpty(username));
        // Puts the cursor at the end of the restored text. It relies on the preference default ""
        // so that username is not null.
        userNameEdit.setSelection(username.length());
        // Setting the password also fires the password watcher, which updates the password field
        // and the button state.
        passwordEdit.setText(password);
        passwordEdit.setText(password);
    }

    /**
     * 当Activity被创建后，其关联的Task是处于后台，那么系统会把此Task切换到前台。此时系统会回调Activity的onNewIntent函数
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Called when an existing instance is brought to the front with a new intent. Extras from
        // that intent reset the form to plain password login.
        if(intent != null){
            initTextWatchers();
            // Driver and NewOneKey builds never run the fingerprint/face lookup. Other builds
            // restart the 400 ms debounce here as well as on typing.
            if (!CommonUtils.isDriverApp()  && !CommonUtils.isNewOneKeyApp()) {
                if (loginRunnable != null) {
                    messageHandler.removeCallbacks(loginRunnable);
                }
                messageHandler.postDelayed(loginRunnable, 400);
            }
            //获取登录intent
            Bundle bundle = intent.getExtras();
            // Any extras at all clear bind mode: unionId is emptied and the title and button go
            // back to the login text.
            if ((bundle != null)) {
                if (CommonUtils.isOtherLoginEnabled(self)) {
                    otherLoginLayout.setVisibility(View.VISIBLE);
                } else {
                    otherLoginLayout.setVisibility(View.GONE);
                }
                unionId = "";
                collapsingToolbar.setTitle(getString(R.string.login_button));
                loginButton.setText(getString(R.string.login_button));
                username = bundle.getString("username");
                // The views are looked up again by the same ids before the bundle values are put
                // into them.
                userNameEdit = (EditText) this.findViewById(R.id.user_name);
                passwordEdit = (EditText) this.findViewById(R.id.password);
                userNameEdit.setText(username);
                String FROMM = bundle.getString("from_M_PWD");
                // When "from_M_PWD" carries the same literal, the password field is cleared
                // instead of being filled from the bundle's "password".
                if ("from_M_PWD".equals(FROMM)) {
                    password = "";
                } else {
                    password = bundle.getString("password");
                }
                passwordEdit.setText(password);
            }
        }
        // super.onNewIntent is called only after the form has been updated.
        super.onNewIntent(intent);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The navigation button does not go back. It finishes every activity tracked by
        // AppExitManager and then ends the process, the same way onBackPressed does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppExitManager.getInstance().finishAll();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);

            }
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // NewOneKey builds route to their own register screen by ARouter path. Other
                // builds pass unionId so that a WeChat account waiting to be bound carries over
                // into registration.
                if (item.getItemId() == R.id.action_register) {
                    if (CommonUtils.isNewOneKeyApp()) {
                        ARouter.getInstance().build("/newonekey/maintab/NewOneKeyRegisterMainActivity").navigation(LoginMainActivity.this);
                    } else {
                        RegisterMainV2Activity.launch(LoginMainActivity.this,unionId);
                    }
                }
                // Returns true for every menu item, so all clicks count as handled even when they
                // do nothing.
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Driver builds inflate no menu, so they offer no register entry.
        if (!CommonUtils.isDriverApp()) {
            getMenuInflater().inflate(R.menu.login_toolbar_menu, menu);
        }
        return true;
    }

    private Dialog loginTypeDialog;
    private LinearLayout otherLoginLayout;
    /**
     * Looks up every view field and wires the listeners. Later methods assume these fields are
     * non-null, so this must run before anything else touches them.
     */
    private void initViews() {
        userNameEdit = (EditText) this.findViewById(R.id.user_name);
        passwordEdit = (EditText) this.findViewById(R.id.password);
        divider1 = this.findViewById(R.id.divider1);
        divider2 = this.findViewById((R.id.divider2));
        mLineView = this.findViewById(R.id.mLineView);
        userNameEdit.setOnFocusChangeListener(this);
        passwordEdit.setOnFocusChangeListener(this);
        verifyCodeEdit = this.findViewById(R.id.verfy_code);
        verifyCodeEdit.setOnFocusChangeListener(this);
        nameClearIcon = (ImageView) findViewById(R.id.name_clean);
        pwdSeeIcon = (ImageView) findViewById(R.id.pwd_see);
        nameClearIcon.setOnClickListener(this);
        pwdSeeIcon.setOnClickListener(this);
        loginButton = (BigButton) findViewById(R.id.login_button);
        // The button starts disabled. Only the text watchers enable it, once both username and
        // password are non-empty.
        loginButton.setThisClickable(false);
        loginButton.setOnClickListener(this);
        findViewById(R.id.forget_password).setOnClickListener(this);

        otherLoginLayout = findViewById(R.id.ll_other_login);
        otherLoginLayout.setOnClickListener(this);
        // The WeChat entry is shown or hidden according to CommonUtils.isOtherLoginEnabled.
        // onNewIntent repeats the same check.
        if (CommonUtils.isOtherLoginEnabled(self)) {
            otherLoginLayout.setVisibility(View.VISIBLE);
        } else {
            otherLoginLayout.setVisibility(View.GONE);
        }
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.cbl);

        unitIcon = (ImageView) findViewById(R.id.iv_unit);
        privacyPolicyText = (TextView) findViewById(R.id.iv_privacypolicy);
        unitIcon.setOnClickListener(this);
        unitIcon.setVisibility(View.VISIBLE);
        // privage starts at 1, so this first toggle sets it to 0 and shows the unchecked radio
        // icon. The privacy agreement therefore starts unticked, and each later tap on the icon
        // flips it again.
        setPrivage();
        privacyPolicyText.setOnClickListener(this);

        otherLoginTypeText = (TextView) findViewById(R.id.change_other_login_type);
        otherLoginTypeText.setOnClickListener(this);
        // The other-login-type entry and its line stay hidden until fetchFaceLoginStatus finds
        // fingerprint or face login available.
        otherLoginTypeText.setVisibility(View.GONE);
        mLineView.setVisibility(View.GONE);

        verifyCodeButton = (TextView) findViewById(R.id.verfy_code_get);
        verifyCodeButton.setOnClickListener(this);
        passwordLayout = (RelativeLayout) findViewById(R.id.password_layout);
        verifyCodeLayout = (RelativeLayout) findViewById(R.id.verfy_code_layout);

    }

    /**
     * 设置文本监听器
     */
    private void initTextWatchers() {
        // Two watchers keep the username and password fields in sync with the inputs and decide
        // whether the button is enabled. Every call adds a new pair of listeners to the same
        // EditTexts.
        userNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int count, int start, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // username always mirrors the field text, so loginRunnable and submitLogin see the
                // latest input.
                username = s.toString();
                if(TextUtils.isEmpty(username)) {
                    nameClearIcon.setVisibility(View.GONE);
                    Log.i("StandardBtnBgUtil", "initView: 7");
                    loginButton.setThisClickable(false);
                } else {
                    nameClearIcon.setVisibility(View.VISIBLE);
                    Log.i("StandardBtnBgUtil", "initView: 8");
                    // The button is enabled only when both fields are non-empty. Clearing either
                    // one disables it again.
                    if (TextUtils.isEmpty(password)) {
                        loginButton.setThisClickable(false);
                    } else {
                        loginButton.setThisClickable(true);
                    }
                }
                // Debounce: any pending check is removed before a new one is posted. If the user
                // types three characters within 400 ms, three posts are made but only the last
                // runs, 400 ms after the final keystroke.
                if (!CommonUtils.isDriverApp() && !CommonUtils.isNewOneKeyApp()) {
                    if (null != loginRunnable) {
                        messageHandler.removeCallbacks(loginRunnable);
                    }
                    messageHandler.postDelayed(loginRunnable, 400);
                }
            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int count, int start, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The password watcher only updates the button state. It never schedules the
                // fingerprint/face lookup.
                password = s.toString();
                Log.i("StandardBtnBgUtil", "initView: 9");
                if(TextUtils.isEmpty(password)) {
                    loginButton.setThisClickable(false);
                } else {
                    if(TextUtils.isEmpty(username)) {
                        loginButton.setThisClickable(false);
                    } else {
                        loginButton.setThisClickable(true);
                    }
                }
            }
        });
    }

    /**
     * 人脸识别 验证
     *
     * @param authId authId
     */
    private void fetchFaceLoginStatus(String authId) {
        // With an empty id no request is sent, and faceLoginStatus and the other-login entry keep
        // their current state.
        if (JsonUtils.isEmpty(authId)) {
            return;
        }
        Map<String, String> postData = new HashMap<>();
        postData.put("authId", authId);
        HttpRequestTask httpRequestTask = new HttpRequestTask(this, null);
        httpRequestTask.setMode(2);
        httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> feedback) {
                if (feedback != null) {
                    //请求成功
                    if ("success".equals((String) feedback.get("result"))) {
                        String modelStr = (String) feedback.get("model");
                        if (!JsonUtils.isEmpty(modelStr)) {
                            Map<String, Object> modelMap = JsonUtils.parseJson(modelStr);
                            // A model without a "faceLogin" key leaves faceLoginStatus at its
                            // previous value. Only an empty model forces "NO".
                            if (modelMap.get("faceLogin") != null) {
                                faceLoginStatus = (String) modelMap.get("faceLogin");
                            }
                        } else {
                            faceLoginStatus = "NO";
                        }
                        // The entry is shown only when loginStatus is non-empty, fingerprint is
                        // "true" or face is "YES", and the build is not the driver app. Every
                        // other case hides both the entry and its divider line.
                        if (!JsonUtils.isEmpty(loginStatus)) {
                            if ("true".equals(fingerLoginStatus) || "YES".equals(faceLoginStatus)) {
                                if (CommonUtils.isDriverApp()) {
                                    otherLoginTypeText.setVisibility(View.GONE);
                                    mLineView.setVisibility(View.GONE);
                                } else {
                                    otherLoginTypeText.setVisibility(View.VISIBLE);
                                    mLineView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                otherLoginTypeText.setVisibility(View.GONE);
                                mLineView.setVisibility(View.GONE);
                            }
                        } else {
                            otherLoginTypeText.setVisibility(View.GONE);
                            mLineView.setVisibility(View.GONE);
                        }
                    } else {
                        // A non-success result shows the server message. A null feedback does
                        // nothing at all.
                        String message = (String) feedback.get("message");
                        showToast(message);
                    }
                }
            }
        });
        // Each call creates a new cached thread pool to run this request.
        httpRequestTask.executeOnExecutor(Executors.newCachedThreadPool(), ApiUrls.verifyIsPhotoUrl, postData);
    }

    /**
     * The finger* fields hold the five parts of a locally stored fingerprint record for the typed
     * username. The face and finger dialog actions prefer them over the form values.
     */
    private String fingerLoginStatus;
    private String faceLoginStatus;
    private String fingerUsername;
    private String fingerPassword;
    private String fingerPhone;
    private String fingerAuthId;
    /**
     * Filled from the saved "phone" preference. The dialog actions pass it to the face and finger
     * screens when no fingerprint record was found.
     */
    private  String  savedPhone;
    /**
     * 通过本地的数据来判断是否发送网络请求
     */
    public void checkFingerLogin(String username) {
        // The store maps usernames to comma-joined records. The first record whose key equals the
        // typed username and that has exactly five parts supplies the fingerprint data and the
        // auth id for the face check.
        DataSaveUtils dataSaveUtils = new DataSaveUtils(self);
        Map<String, ?> fingerData = dataSaveUtils.getAllData(self);
        // The saved authId is used as a fallback only when the store is empty. If the store has
        // entries but none matches, no face-status request is sent and the finger* fields keep
        // their old values.
        if (fingerData != null && fingerData.size() > 0) {
            Set<String> keys = fingerData.keySet();
            for (String key : keys) {
                if (!TextUtils.isEmpty(username) && username.equals(key)) {
                    String s = (String) fingerData.get(key);
                    //获取到的值  fingerloginStatus,username,password,phone,authId
                    String[] split = s.split(",", -1);
                    // A matching key whose record does not have exactly five parts is skipped, and
                    // the loop keeps looking at the other keys.
                    if (split != null && split.length == 5) {
                        fingerLoginStatus = split[0];
                        fingerUsername = split[1];
                        fingerPassword = split[2];
                        fingerPhone = split[3];
                        fingerAuthId = split[4];
                        //获取人脸登录状态
                        fetchFaceLoginStatus(fingerAuthId);
                        // Stops at the first valid match, so at most one face-status request is
                        // sent per check.
                        return;
                    }
                }
            }
        } else {
            //没有本地数据时使用保存的authId
            fetchFaceLoginStatus(authId);
        }
    }
    public void submitLogin() {

        // The username is taken from the field directly, while the password comes from the
        // watcher-maintained field.
        username = userNameEdit.getText().toString();
        // Validation blocks the request when either field is empty or the privacy agreement is
        // unticked.
        if (validateLoginInput(username, password)) {
            if (CommonUtils.isNewOneKeyApp()) {
                loginPlatformUser();//NewOneKey 版本登录
            } else {
                loginNormalUser();//正常登录
            }
        }
    }

    /**
     * NewOneKey 版本登录
     */
    private void loginPlatformUser() {
        // The stored token is removed before the request, so the new login starts without the old
        // token in the saved data.
        SharedPreferences sp = CommonUtils.getPrefs(this, "user_info_car");
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("token");
        // apply() writes asynchronously, while loginNormalUser removes the token with a
        // synchronous commit().
        editor.apply();

        Map<String, Object> loginParams = new HashMap<>();
        loginParams.put("username",username);
        // Only the encrypted form of the password is sent. The plain value is what gets saved to
        // preferences after success.
        loginParams.put("password", PasswordEncryptor.encrypt(password));
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
        httpRequestTask.setMode(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestComplete(Map<String, Object> feedback, Map<String, String> cookies) {
                if (feedback != null) {
                    // This endpoint reports success through a "success" field equal to "true", not
                    // through the "result" field the other endpoints use.
                    if (JsonUtils.isEqual((String) feedback.get("success"),"true")) {
                        Map<String, String> saveBean = new HashMap<>();
                        // The NewOneKey response has its own parser for turning it into the flat
                        // auth map that gets stored.
                        Map<String, String> authData = JsonUtils.parseNewOneKeyLoginData(feedback);
                        saveBean.put("password", password);
                        saveBean.put("islogin", "false");
                        saveBean.putAll(authData);
                        //App里面保存登录数据
                        CarEasyApplication.getInstance().extraHeaders.putAll(authData);
                        CarEasyApplication.getInstance().setExtra(cookies.get("Set-Cookie"));
                        CommonUtils.savePrefs(LoginMainActivity.this, saveBean, "user_info_car");
                        //再保存登录成功的状态
                        Map<String, String> saveMap = new HashMap<>(6);
                        saveMap.put("islogin", "true");
                        CommonUtils.savePrefs(LoginMainActivity.this, saveMap, "user_info_car");

                        String phone = authData.get("phone");
                        bindJPushAlias(phone);
                        // No organisation loading and no broadcast on this path, and false marks
                        // it as a non-WeChat login.
                        navigateAfterLogin(false);
                    } else {
                        String message = (String) feedback.get("message");
                        showToast(message);
                    }
                }
            }
        });
        // The parameters are sent as a JSON body in the fourth argument, with null in the
        // form-parameter position.
        httpRequestTask.executeOnExecutor(Executors.newCachedThreadPool(), ApiUrls.staffAppLoginUrl, null, JsonUtils.toJson(loginParams));
    }
    /**
     * 普通登录
     */
    private void loginNormalUser() {

        // Clears any stored token synchronously before the request is built.
        SharedPreferences sp = CommonUtils.getPrefs(this, "user_info_car");
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("token");
        editor.commit();
        Map<String, String> loginParams = new HashMap<>();
        loginParams.put("username", username);
        loginParams.put("password", PasswordEncryptor.encrypt(password));
        // Driver builds add an appType marker so the server can tell which client is logging in.
        if (CommonUtils.isDriverApp()) {
            loginParams.put("appType", "DRIVER_APP");
        }
        // A non-empty unionId means bind mode, so this login also links the pending WeChat
        // account.
        if (!JsonUtils.isEmpty(unionId)) {
            loginParams.put("unionId", unionId);
        }
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
        httpRequestTask.setMode(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestComplete(Map<String, Object> feedback, Map<String, String> cookies) {

                if (feedback != null) {
                    if ("success".equals((String) feedback.get("result"))) {
                        Map<String, String> saveBean = new HashMap<>();
                        Map<String, String> authData = JsonUtils.parseLoginData(feedback);
                        saveBean.put("password", password);
                        saveBean.put("islogin", "false");
                        saveBean.putAll(authData);
                        //App里面保存登录数据
                        CarEasyApplication.getInstance().extraHeaders.putAll(authData);
                        CarEasyApplication.getInstance().setExtra(cookies.get("Set-Cookie"));
                        CommonUtils.savePrefs(LoginMainActivity.this, saveBean, "user_info_car");
                        SwitchOrganUtil.getInstance().loadOrgans(LoginMainActivity.this, false).notifySwitchListener();
                        //再保存登录成功的状态
                        Map<String, String> saveMap = new HashMap<>(6);
                        saveMap.put("islogin", "true");
                        CommonUtils.savePrefs(LoginMainActivity.this, saveMap, "user_info_car");

                        String phone = authData.get("phone");
                        bindJPushAlias(phone);
                        navigateAfterLogin(false);
                        Intent intent = new Intent();
                        // After navigation starts, a broadcast with this action tells other
                        // components that login succeeded.
                        intent.setAction("com.zkml.rentcar.loginsuccess.action");
                        sendBroadcast(intent);
                    } else {
                        String message = (String) feedback.get("message");
                        // Failures on this path appear in a dialog with a single acknowledge
                        // button, not in a toast.
                        showMessageDialog(message, getString(R.string.i_know), "", null);
                    }
                }
            }
        });
        httpRequestTask.executeOnExecutor(Executors.newCachedThreadPool(), ApiUrls.loginV2Url, loginParams);
    }

    /**
     * The checks run in order (username, password, privacy) and show the first failing message
     * only. privage 0 means the agreement is unticked.
     */
    public boolean validateLoginInput(String username, String password) {
        if (TextUtils.isEmpty(username)) {
            showToast(getString(R.string.user_name_error));
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.password_error));
            return false;
        }
        if (privage == 0) {
            showToast(getString(R.string.select_privacypolicy));
            return false;
        }
        return true;
    }

    /**
     * 忘记密码
     */
    private void goForgetPassword() {
        // NewOneKey builds use their own recovery screen by ARouter path, opened with a
        // dialog-style transition. Other builds open NewGetBackPwdActivity.
        if (CommonUtils.isNewOneKeyApp()) {
            ARouter.getInstance().build("/newonekey/maintab/NewOneKeyGetBackPwdActivity").navigation(this);
            overridePendingTransition(R.anim.dialog_activity_in, R.anim.dialog_activity_out);
        } else {
            openActivity(NewGetBackPwdActivity.class);
        }
    }
    @Override
    public void onFocusChange(android.view.View v, boolean hasFocus) {
        // Divider colours change only when a field gains focus and are never reset when it loses
        // focus. The name field maps to divider2, while the password and code fields share
        // divider1.
        int id = v.getId();
        if (id == R.id.user_name) {
            if (hasFocus) {
                divider2.setBackgroundColor(getResources().getColor(R.color.divide2));
            }
        } else if (id == R.id.password) {
            if (hasFocus) {
                divider1.setBackgroundColor(getResources().getColor(R.color.divide2));
            }
        } else if (id == R.id.verfy_code) {
            if (hasFocus) {
                divider1.setBackgroundColor(getResources().getColor(R.color.divide2));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.forget_password) {
            goForgetPassword();
        } else if (id == R.id.login_button) {
            // Repeated fast taps are ignored, so one press triggers one login request.
            if (!CommonUtils.isFastDoubleClick()) {
                submitLogin();
            }
        } else if (id == R.id.name_clean) {
            // Clearing both fields fires the watchers, which disables the button and schedules a
            // check with an empty username. That check matches no stored record.
            passwordEdit.setText("");
            userNameEdit.setText("");
            userNameEdit.setFocusable(true);
            userNameEdit.setFocusableInTouchMode(true);
            userNameEdit.requestFocus();
            otherLoginTypeText.setVisibility(View.GONE);
            mLineView.setVisibility(View.GONE);
        } else if (id == R.id.pwd_see) {
            // Changing the transformation method moves the cursor, so its position is saved first
            // and restored afterwards.
            int selection;
            if (passwordVisible) {
                selection = passwordEdit.getSelectionStart();
                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                pwdSeeIcon.setImageResource(R.mipmap.car_easy_list_control_eyeclose_normal);
                passwordEdit.setSelection(selection);
            } else {
                selection = passwordEdit.getSelectionStart();
                passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                pwdSeeIcon.setImageResource(R.mipmap.car_easy_list_control_eye_normal);
                passwordEdit.setSelection(selection);
            }
            passwordVisible = !passwordVisible;
        } else if (id == R.id.ll_other_login) {
            // Without the WeChat app the request cannot be handled, so a toast is shown and
            // nothing is sent.
            if (!wxApi.isWXAppInstalled()) {
                ToastHelper.getInstance().showToast(this, getString(R.string.wechatloginmsg));
                return;
            }
            //判断是否同意隐私政策
            if (privage == 0) {
                showToast(getString(R.string.select_privacypolicy));
                return;
            }
            //统计微信登录
            StatService.onEvent(LoginMainActivity.this, "wexinLogin", LocalizedStringResolver.getLocalizedStringByKey("wexinLogin", LoginMainActivity.this));
            // The state is the package name followed by the current time in milliseconds. WeChat
            // returns it with the authorization response.
            final String state = getPackageName() + String.valueOf(System.currentTimeMillis());
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = state;
            // 向微信发送请求
            wxApi.sendReq(req);
        } else if (id == R.id.iv_unit) {
            setPrivage();
        } else if (id == R.id.iv_privacypolicy) {
            // The policy page URL is built from the configured resource server and a fixed path.
            PolicyAgreementContentActivity.start(this, getString(R.string.privacypolicy), ServerConfig.resourceServerUrl + "/app/page/jgswPrivacyPolicy.html");
        } else if (id == R.id.change_other_login_type) {
            // 点击其它登录方式则弹出自定义对话框
            showLoginTypeDialog();
        } else if (id == R.id.verfy_code_get) {
            // The countdown starts before the code request, which immediately greys out and
            // disables the button for the next minute.
            codeCountDownTimer.start();
            sendVerifyCode();
        }
    }

    // 其它登录方式对话框
    private void showLoginTypeDialog() {
        // Builds a bottom-sheet dialog that offers face or fingerprint login, depending on the
        // statuses found by the last lookup.
        WeakReference<Context> weakReference = new WeakReference<>(self);
        View dialogView = View.inflate(weakReference.get(), R.layout.car_easy_change_login_type_dialog, null);
        // 创建对话框
        loginTypeDialog = new Dialog(weakReference.get());
        loginTypeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loginTypeDialog.setContentView(dialogView);
        loginTypeDialog.setCancelable(true); // 允许用户取消对话框
        // 获取对话框中的视图控件
        TextView logInPassWordTxt = (TextView) dialogView.findViewById(R.id.user_password_login);
        TextView logInVerifyCodeTxt = (TextView) dialogView.findViewById(R.id.message_verfy_code_login);
        TextView logFaceTxt = (TextView) dialogView.findViewById(R.id.use_face_login);
        TextView logFinger = (TextView) dialogView.findViewById(R.id.use_finger_login);
        TextView loginCancelTxt = (TextView) dialogView.findViewById(R.id.cancel_btn);

        // The password option is always hidden, because the user is already on the password form.
        logInPassWordTxt.setVisibility(View.GONE);
        // Fingerprint login is offered only when the stored record's status is exactly "true".
        if ("true".equals(fingerLoginStatus)) {
            logFinger.setVisibility(View.VISIBLE);
        } else {
            logFinger.setVisibility(View.GONE);
        }
        // Face login is offered only when the server reported exactly "YES".
        if ("YES".equals(faceLoginStatus)) {
            logFaceTxt.setVisibility(View.VISIBLE);
        } else {
            logFaceTxt.setVisibility(View.GONE);
        }
        // 设置点击事件监听器
        logInPassWordTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        logInVerifyCodeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //人脸登录的点击事件
        logFaceTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the chosen login type under "currentLoginType" in the same preferences
                // file before starting the face screen.
                Map<String,String> loginSaveTypeMap = new HashMap<>();
                loginSaveTypeMap.put("currentLoginType", "FaceLogin");
                CommonUtils.savePrefs(self, loginSaveTypeMap, "user_info_car");
                Intent intent = new Intent(LoginMainActivity.this, FaceLoginActivity.class);
                //优先使用本地保存的指纹登录数据
                if (!JsonUtils.isEmpty(fingerUsername)) {
                    intent.putExtra("username", fingerUsername);
                    intent.putExtra("phone", fingerPhone);
                    intent.putExtra("password", fingerPassword);
                    intent.putExtra("auth_id", fingerAuthId);
                    intent.putExtra("fingerloginStatus", fingerLoginStatus);
                } else {
                    intent.putExtra("username", username);
                    intent.putExtra("phone", savedPhone);
                    intent.putExtra("password", password);
                    intent.putExtra("auth_id", authId);
                    intent.putExtra("fingerloginStatus", "false");
                }
                startActivity(intent);
                if (loginTypeDialog != null) {
                    loginTypeDialog.dismiss(); //在跳转后关闭对话框
                }

            }
        });
        //指纹登录的点击事件
        logFinger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,String> loginSaveTypeMap = new HashMap<>();
                loginSaveTypeMap.put("currentLoginType", "FingerLogin");
                CommonUtils.savePrefs(self, loginSaveTypeMap, "user_info_car");
                // Same hand-off as the face option, but it records "FingerLogin" and opens
                // FingerLoginActivity.
                Intent intent = new Intent(LoginMainActivity.this, FingerLoginActivity.class);
                //优先使用本地保存的指纹登录数据
                if (!JsonUtils.isEmpty(fingerUsername)) {
                    intent.putExtra("username", fingerUsername);
                    intent.putExtra("phone", fingerPhone);
                    intent.putExtra("password", fingerPassword);
                    intent.putExtra("auth_id", fingerAuthId);
                    intent.putExtra("fingerloginStatus", fingerLoginStatus);
                } else {
                    intent.putExtra("username", username);
                    intent.putExtra("phone", savedPhone);
                    intent.putExtra("password", password);
                    intent.putExtra("auth_id", authId);
                    intent.putExtra("fingerloginStatus", "false");
                }
                startActivity(intent);
                if (loginTypeDialog != null) {
                    loginTypeDialog.dismiss(); //在跳转后关闭对话框
                }

            }
        });
        // Cancel only closes the dialog and changes no state.
        loginCancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                loginTypeDialog.dismiss();
            }
        });
        // 显示对话框
        loginTypeDialog.show();
        // The window is adjusted after show(): no padding, full width, content height, anchored to
        // the bottom with a slide animation.
        Window window = loginTypeDialog.getWindow();
        if (null != window) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams wl = window.getAttributes();
            //窗口的宽度
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            //窗口高度为根据内容自动变
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wl);
            window.setBackgroundDrawableResource(R.drawable.car_easy_refueling_dialog_window_bg);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimationBottomDialog);

        }

    }


    //控件的设置问题
    private EditText userNameEdit;
    private EditText passwordEdit;
    private BigButton loginButton;
    private View divider1;
    private View divider2;
    private TextView otherLoginTypeText;
    private View mLineView;
    private ImageView nameClearIcon;
    private ImageView pwdSeeIcon;
    private ImageView  unitIcon;
    private TextView privacyPolicyText;

    /**
     * Toggles privage between 0 (unticked) and 1 (ticked) and swaps the checkbox icon to match.
     * Any other value is left as it is.
     */
    private void setPrivage() {
        switch (privage){
            case 0:
                privage=1;
                unitIcon.setImageResource(R.mipmap.choose_checkbox_selected);
                break;
            case 1:
                privage=0;
                unitIcon.setImageResource(R.mipmap.car_easy_list_icon_radio_normal);
                break;
            default:
        }

    }


    //延迟查询指纹/人脸登录状态
    private Runnable loginRunnable = new Runnable() {
        // Runs on messageHandler after the debounce delay and reads username when it runs, not
        // when it was posted.
        @Override
        public void run() {
            checkFingerLogin(username);
        }
    };


    /**
     * 推送相关
     */
    private void bindJPushAlias(String string) {
        // A null or empty phone skips push binding entirely.
        if (TextUtils.isEmpty(string)) {
            return;
        }
        // The value may hold several comma-separated entries. For "a,b" where both are valid tags,
        // the set becomes {a, b} in that order, and duplicates collapse.
        String[] userNamesArray = string.split(",");

        Set<String> tags = new LinkedHashSet<>();
        for (String str : userNamesArray) {
            // A single invalid entry cancels the whole binding, so either every tag is set or none
            // is.
            if (NetworkUtil.isValidTag(str)) {
                tags.add(str);
            } else {
                return;
            }
        }
        // The call goes through the handler so that setAliasAndTags runs on this activity's looper
        // and shares the message code used by the retry path.
        messageHandler.sendMessage(messageHandler.obtainMessage(BIND_MOBILE_CALLBACK_STATUS, tags));
    }

    private static final int BIND_MOBILE_CALLBACK_STATUS = 1002;

    /**
     * Created on the main thread with the default constructor, so it uses the main looper. It also
     * runs loginRunnable and the delayed push-binding retries.
     */
    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case BIND_MOBILE_CALLBACK_STATUS:
                    // A null alias is passed, so only the tags from the message are set.
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, aliasCallback);
                    break;
            }
        }
    };

    private final TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.i("----ly----", "Set tag and alias success");
                    break;
                // Code 6002 is the timeout case named in the log message. If the network is up,
                // the same tags are re-queued 60,000 ms later, and each further timeout queues
                // another retry.
                case 6002:
                    Log.i("----ly----", "Failed to set alias and tags due to timeout. Try again after 60s.");
                    if (NetworkUtil2.isNetworkAvailable(getApplicationContext())) {
                        messageHandler.sendMessageDelayed(messageHandler.obtainMessage(BIND_MOBILE_CALLBACK_STATUS, tags), 1000 * 60);
                    } else {
                        Log.i("----ly----", "No network");
                    }
                    break;

                // Every other non-zero code is only logged and not retried.
                default:
                    Log.e("----ly----", "Failed with errorCode = " + code);

            }
        }

    };

    /**
     * The parameter marks a WeChat login. A "count" preference of 0 means no login has finished on
     * this device yet, and that state is the only one that shows a guide screen.
     */
    private void navigateAfterLogin(boolean b) {
        SharedPreferences sp = CommonUtils.getPrefs(this, "user_info_car");
        SharedPreferences shared = LoginMainActivity.this.getSharedPreferences("count", Context.MODE_PRIVATE);
        int count = shared.getInt("count", 0);
        String DispatchIdentity = sp.getString("isdiaodu", "NO");
        String DriverIdentity = sp.getString("isdriver", "NO");
        // Guides appear only in the base build (every listed variant check false) and only while
        // count is 0. All other cases go straight to the main screen.
        if (!CommonUtils.isDriverApp() && !CommonUtils.isLiteApp() && !CommonUtils.isTenantApp() && !CommonUtils.isPartnerApp() && !CommonUtils.isCustomApp() && !CommonUtils.isRegionApp() && !CommonUtils.isBrandApp() && !CommonUtils.isOemApp() && !CommonUtils.isHostedApp() && !CommonUtils.isNewOneKeyApp() && count == 0) {
            // Role mapping: dispatcher and driver both "YES", or driver only, opens the driver
            // guide; dispatcher only opens the dispatcher guide. Any other combination, including
            // a value other than "YES" or "NO", opens the travel guide.
            if ("YES".equals(DispatchIdentity) && "YES".equals(DriverIdentity)) {
                GudieDriverWorkBenchActivity.launch(this, b);
            } else if ("YES".equals(DispatchIdentity) && "NO".equals(DriverIdentity)) {
                GudieDispatcherWorkBenchActivity.launch(this, b);
            } else if ("YES".equals(DriverIdentity) && "NO".equals(DispatchIdentity)) {
                GudieDriverWorkBenchActivity.launch(this, b);
            } else {
                GuideTravelActivity.launch(LoginMainActivity.this, b);
            }
        } else {
            // The main screen receives flag "fromlogin" and, for WeChat logins, "wechat". Only
            // this branch finishes the login screen.
            Bundle b1 = new Bundle();
            b1.putString("flag", "fromlogin");
            if (b) {
                b1.putString("wechat", "wechatlogin");
            }
            CommonUtils.startMainActivity(this, b1, false);
            finish();
        }
        // count is set to 1 after either branch, so a guide appears at most once while this
        // preference is kept.
        SharedPreferences.Editor editor = shared.edit();
        editor.putInt("count", 1);
        editor.commit();
    }

    @Override
    public void onBackPressed() {
        // Back does not return to an earlier screen. It closes every tracked activity and then
        // ends the process.
        AppExitManager.getInstance().finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
    // 内部类实现倒计时逻辑
    private class CodeCountDownTimer extends CountDownTimer {
        /**
         * Drives the "get code" button. While running it shows the remaining seconds and blocks
         * clicks, and when it finishes it restores the button.
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Every tick reapplies the grey colour and the disabled state, so the button stays
            // locked even if something else changed it.
            verifyCodeButton.setBackgroundColor(LoginMainActivity.this.getResources().getColor(R.color.c9));
            verifyCodeButton.setClickable(false);
            // Whole seconds are shown by integer division. For example, 45,300 ms left displays
            // "45秒".
            verifyCodeButton.setText((millisUntilFinished / 1000) + "秒");

        }

        @Override
        public void onFinish() {
            // On finish the normal colour returns, the label changes to the resend text, and
            // clicks are accepted again.
            verifyCodeButton.setBackgroundColor(getResources().getColor(R.color.C1));
            verifyCodeButton.setText("重新发送");
            verifyCodeButton.setClickable(true);
        }
    }
    /**
     *    模拟
     */
    private void sendVerifyCode() {
    }
}
