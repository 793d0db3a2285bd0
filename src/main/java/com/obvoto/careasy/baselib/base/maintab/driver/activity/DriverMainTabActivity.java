/*
 * Runs the driver's main screen: three tabs (task list, work platform, personal page) kept as
 * fragments in one container and switched by hiding and showing, plus the login steps that run at
 * startup. On create it reads the launching intent, checks for an app update, and either accepts a
 * login just finished on the login screen (flag "fromlogin") or logs in again with the phone and
 * password saved in the "user_info_car" preferences. A successful login then fetches the IM
 * account and logs in to the chat SDK, sets the push tags and loads the task counts. The
 * loggedInJustNow field gates the count and form requests, so they run only after one of these
 * login paths. The task red dot is set from HTTP results, broadcasts and EventBus events.
 */
package com.obvoto.careasy.baselib.base.maintab.driver.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.chatui.ChatManager;
import com.obvoto.careasy.baselib.base.chatui.bean.UserApiModel;
import com.obvoto.careasy.baselib.base.chatui.db.ChatDatabase;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.base.login.SwitchOrganUtil;
import com.obvoto.careasy.baselib.base.maintab.MainTabCallback;
import com.obvoto.careasy.baselib.base.maintab.common.bean.AppUpdateEvent;
import com.obvoto.careasy.baselib.base.maintab.common.bean.MainMyCarCountEvent;
import com.obvoto.careasy.baselib.base.maintab.common.bean.SophixEvent;
import com.obvoto.careasy.baselib.base.maintab.common.fragment.MainMyFragment;
import com.obvoto.careasy.baselib.base.maintab.driver.bean.DriverTaskNumUpdateEvent;
import com.obvoto.careasy.baselib.base.maintab.driver.fragment.DriverTaskFragment;
import com.obvoto.careasy.baselib.base.maintab.driver.fragment.DriverWorkPlatformFragment;
import com.obvoto.careasy.baselib.base.mysetting.bean.SetTextSizeFinishEvent;
import com.obvoto.careasy.baselib.base.ui.dialog.HotfixPromptDialog;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.FormDataUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.LogoutUtil;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.PreferenceUtils;
import com.obvoto.careasy.baselib.library.utils.badge.BadgeCountStore;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.library.utils.update.versioncontrol.installer.UpdateInstaller;
import com.obvoto.careasy.baselib.library.utils.update.versioncontrol.updater.UpdateManager;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the main-tab callback, so an organisation or mode switch refreshes every fragment
 * already created. It also implements the personal page's link listener, which lets that page
 * start an update check.
 */
public class DriverMainTabActivity extends BaseActivity implements MainTabCallback, MainMyFragment.LinkActivityListener {
    private RadioButton workPlatformRadio, taskRadio, myRadio;
    /**
     * Login state is held as the string "true" or "false" read from preferences, and is always
     * tested with "true".equals. Most of the other strings are reloaded from the same preferences
     * by loadUserPrefs.
     */
    private String isLogin = "false", phone, password, organId, isCheck, isDiaodu, isDriver, isMajor, versionXmlUrl, imUserId, imPassword, flag, wechatData;
    /**
     * One-shot guard. It stays true until the first update check made while logged in, and from
     * then on checkAppUpdate does nothing.
     */
    private boolean versionChecked = true;
    private Context context = this;
    /**
     * Holds the "jpush" intent extra. When it equals "jpush", the automatic update check is
     * skipped and the screen counts as opened from a push.
     */
    private String jpushExtra = "";
    private String tabType = "0";

    /**
     * These fragments are created on first selection and reused afterwards. Null means the tab has
     * never been shown, which is why the refresh callbacks check each one before calling it.
     */
    private DriverWorkPlatformFragment workPlatformFragment;
    private DriverTaskFragment taskFragment;
    private MainMyFragment mainMyFragment;

    /**
     * Shown by checkLoginState. Whichever of the login callback and the task-count callback
     * returns first dismisses it; onDestroy also dismisses it. It is reset to null each time, so
     * later callbacks skip it.
     */
    private Dialog progressDialog;

    private RelativeLayout topLayout;
    private TextView titleView;
    private ImageView unreadMsgView;

    /**
     * Time of the last back press that showed the exit tip. It starts at 0, so the first press
     * always shows the tip.
     */
    private long lastBackPressTime = 0;

    private String logTag = DriverMainTabActivity.class.getSimpleName();
    /**
     * Set at the start of onDestroy and read by the chat login callback, which can arrive after
     * the screen is gone.
     */
    private boolean destroyed = false;
    /**
     * True while the work platform tab is the current tab, and cleared when another tab is
     * selected. The car-count request therefore runs once per visit, and repeated taps on the same
     * tab don't repeat it.
     */
    private boolean workPlatformLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useStatusBarColor = false;
        requestPermissionOnCreate = true;
        // Android requires window features to be requested before any content is set, so this
        // comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_main_driver);
        // Registered here and unregistered in onDestroy, so the subscriber methods below receive
        // events only while the screen exists.
        EventBus.getDefault().register(this);

        // The order matters. readIntent must run first, because checkAppUpdate and checkLoginState
        // read jpushExtra, flag and wechatData.
        readIntent();
        initViews();
        registerMessageReceiver();
        checkAppUpdate();
        refreshLoginState();
        checkLoginState();
        // Both branches open the personal tab. When the launch came from a push, the marker is
        // also cleared.
        if (!TextUtils.isEmpty(jpushExtra) && TextUtils.equals(jpushExtra, "jpush")) {
            switchTab(2);
            jpushExtra = "";
        } else {
            switchTab(2);
        }

        // Clears the stored badge count. The launcher badge is also removed unless
        // Build.MANUFACTURER matches the one name excluded here.
        BadgeCountStore.getInstance().setCount(0);
        if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            ShortcutBadger.removeCount(context.getApplicationContext());
        }
    }

    /**
     * Fetches the counts for the personal page's car section and posts them as a
     * MainMyCarCountEvent with three string counts. Nothing is posted when the "model" field does
     * not parse to a map.
     */
    private void requestCarCount(){
        SharedPreferences mPerferences_Car = CommonUtils.getUserPrefs(this,
                "user_info_car");
        String user_id = mPerferences_Car.getString("applyUserId", "");
        String organId = mPerferences_Car.getString("organid", "");
        Map<String, String> params = new HashMap<>();
        // Selects deploySign. In gov mode it is the current organisation id when one exists,
        // otherwise the current user id. In the other mode the value is copied from preferences
        // under the same key.
        if (CommonUtils.isGovMode()) {
            if (CommonUtils.hasOrganId()) {
                params.put("deploySign", ApiUrls.currentOrganId);
            } else {
                params.put("deploySign", ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putParamFromPrefs(params, "deploySign");
        }
        params.put("isNeedInterceptUrl", "YES");
        params.put("userId", user_id);
        params.put("organId", organId);
        HttpRequestTask httpRequestTask = new HttpRequestTask(this, null);
        httpRequestTask.setMethod(2);
        httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> json) {
                Map<String, Object> map = JsonUtils.parseMap((String) json
                        .get("model"));
                if (map != null) {
                    String mCheckCount = (String) map.get("checkCount"); //待审核
                    String mBidCount = (String) map.get("bidCount"); //待调度
                    String mAcceptCount = (String) map.get("acceptCount"); //待接单
                    MainMyCarCountEvent event = new MainMyCarCountEvent();
                    event.setCheckCount(mCheckCount);
                    event.setBidCount(mBidCount);
                    event.setAcceptCount(mAcceptCount);
                    EventBus.getDefault().post(event);
                }
            }

        });
        httpRequestTask.execute(ApiUrls.repairTaskCountUrl, params);
    }

    /***
     *  公务版与租车版切换
     */
    @Override
    public void onSwitchToGov() {
        // Refreshes every part that depends on the selected mode. If the task fragment has not
        // been created yet, the activity reloads the red dot count itself. Preferences are reread
        // afterwards because the switch changes the values stored there. postForm and
        // loadTaskCount only do anything once loggedInJustNow is true.
        postForm();
        Log.i(logTag, "switchGov: ");
        if(taskFragment != null){
            taskFragment.loadDriverTasks(2);
        }else{
            loadTaskCount();
        }
        if(workPlatformFragment != null){
            workPlatformFragment.loadOrderCounts();
        }
        if(mainMyFragment != null){
            mainMyFragment.refreshUserInfo();
        }
        loadUserPrefs();
        refreshLoginState();
    }

    /***
     * 切换租车版
     */
    @Override
    public void onReset() {
        // Same refresh sequence as onSwitchToGov; only the order of the log line and postForm
        // differs.
        Log.i(logTag, "switchRent: ");
        postForm();
        if(taskFragment != null){
            taskFragment.loadDriverTasks(2);
        }else{
            loadTaskCount();
        }
        if(workPlatformFragment != null){
            workPlatformFragment.loadOrderCounts();
        }
        if(mainMyFragment != null){
            mainMyFragment.refreshUserInfo();
        }
        loadUserPrefs();
        refreshLoginState();
    }


    private void initViews() {
        workPlatformRadio = (RadioButton) findViewById(R.id.rb_workplate);
        taskRadio = (RadioButton) findViewById(R.id.rb_task);
        myRadio = (RadioButton) findViewById(R.id.rb_my);

        topLayout = (RelativeLayout) findViewById(R.id.topshow);
        titleView = (TextView) findViewById(R.id.actionbar_title);
        // The top bar title is set once here. Every tab case in switchTab hides the top bar.
        titleView.setText(getResources().getString(R.string.onmessage));
        unreadMsgView = (ImageView) findViewById(R.id.unread_msg_num_drivertask);

        // On KitKat and later the top bar gets new layout params, full width and wrap height, with
        // a top margin equal to the status bar height. These params replace whatever the layout
        // file set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            topLayout.setLayoutParams(layoutParams);
        }
    }

    /***
     * 加载用户信息
     */
    private void loadUserPrefs() {
        // Overwrites every cached field from preferences. Missing keys become "" except islogin,
        // which defaults to "false". It is called again after mode switches so the fields pick up
        // the newly stored values.
        SharedPreferences mPerferences_Car = CommonUtils.getUserPrefs(this,
                "user_info_car");
        isLogin = mPerferences_Car.getString("islogin", "false");
        organId = mPerferences_Car.getString("organid", "");
        versionXmlUrl = mPerferences_Car.getString("versionXmlUrl", "");
        phone = mPerferences_Car.getString("phone", "");
        password = mPerferences_Car.getString("password", "");
        isCheck = mPerferences_Car.getString("ischeck", "");
        isDiaodu = mPerferences_Car.getString("isdiaodu", "");
        isDriver = mPerferences_Car.getString("isdriver", "");
        isMajor = mPerferences_Car.getString("ismajor", "");
        imUserId = mPerferences_Car.getString("imUserId", "");
        imPassword = mPerferences_Car.getString("imPassword", "");
    }

    /***
     * 已登录时检查一次应用更新
     */
    private void checkAppUpdate() {
        loadUserPrefs();

        // Runs at most once per activity instance, and only while logged in. For example, at
        // startup without a login versionChecked stays true; a later successful loginServer sets
        // isLogin to "true", calls this again, and the check runs then.
        if (versionChecked && !TextUtils.isEmpty(isLogin) && "true".equals(isLogin)) {
            // A push-opened launch skips the check but still counts as checked, so no later call
            // in this instance checks either.
            if (TextUtils.isEmpty(jpushExtra) || !TextUtils.equals(jpushExtra, "jpush")) {
                UpdateManager.getInstance(this).checkUpdate(false);
            }
            versionChecked = false;
        }
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Any of these extras can be null. Later code compares them with TextUtils.equals or
            // "constant".equals, which treat null as no match.
            jpushExtra = intent.getStringExtra("jpush");
            LogUtils.logJson("jpushIntent", "------------------->" + jpushExtra);
            flag = intent.getStringExtra("flag");
            wechatData = intent.getStringExtra("wechat");
        }
    }

    /***
     * 检查更新
     */
    @Override
    public void onLinkRequested() {
        // Called from the personal page and uses the no-argument checkUpdate overload, unlike the
        // automatic check, which passes false.
        UpdateManager.getInstance(this).checkUpdate();
    }

    /**
     * True once a login has completed in this instance: from the login screen, after an automatic
     * re-login, or on any new intent. loadTaskCount and postForm return early until it is set.
     */
    private boolean loggedInJustNow = false;

    /**
     * 程序启动后若登录状态不为空，则需进行服务器登录
     */
    private void checkLoginState() {
        SharedPreferences myPreferences = CommonUtils.getUserPrefs(
                context, "user_info_car");

        // Reads straight from preferences instead of relying on the fields, so the decision
        // reflects what is stored right now.
        isLogin = myPreferences.getString("islogin", "false");
        phone = myPreferences.getString("phone", "");
        password = myPreferences.getString("password", "");
        if ("true".equals(isLogin)) {
            // The loading dialog appears only when the launch carries no wechat data and a
            // password is saved. loginServer is still called without a password; the dialog is
            // simply not shown.
            if (JsonUtils.isNullOrEmpty(wechatData) && !JsonUtils.isEmpty(password)) {
                progressDialog = CommonUtils.showLoadingDialog(context);
            }
            // "fromlogin" means the login screen has already authenticated, so the server login is
            // not repeated. Only the follow-up steps run: the update check, then count, form and
            // IM account.
            if ("fromlogin".equals(flag)) {
                checkAppUpdate();
                loggedInJustNow = true;
                loadTaskCount();
                postForm();
                fetchImAccount();


            } else {
                // Otherwise the saved credentials are sent again. The callback dismisses the
                // dialog and decides whether the user stays logged in.
                loginServer(phone, password);
            }

        } else {
            // checkAppUpdate reloads preferences and does nothing while isLogin is not "true".
            checkAppUpdate();
        }

    }

    /**
     * Fetches the user's IM account and feature switches and saves them all into "user_info_car".
     * It then logs in to chat only when both credentials are non-empty and the login switch equals
     * "YES".
     */
    private void fetchImAccount() {
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(context, null);

        httpRequestTask.setMethod(2);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> headers) {
                String backStrResult = (String) result.get("result");
                // Only a "success" result is handled; any other result is ignored without a
                // message.
                if ("success".equals(backStrResult)) {

                    Map<String, Object> map = JsonUtils.parseMap((String) result.get("model"));
                    String im_userId = (String) map.get("imUserId");
                    String im_password = (String) map.get("imPassword");
                    String im_loginAuthSwitch = (String) map.get("imLoginAuthSwitch");
                    String im_showNewOrderRemindAuthSwitch = (String) map.get("imShowNewOrderRemindAuthSwitch");
                    String im_showChatGroupAuthSwitch = (String) map.get("imShowChatGroupAuthSwitch");
                    String im_showBusAuthSwitch = (String) map.get("imShowBusAuthSwitch");
                    String im_showDriverPassengersAuthSwitch = (String) map.get("imShowDriverPassengersAuthSwitch");
                    String im_voiceOpenSwitch = (String) map.get("imVoiceOpenSwitch");
                    String isCloseDriverFaceRecog = (String) map.get("isCloseDriverFaceRecog");
                    HashMap<String, String> imData = new HashMap<>();
                    imData.put("imUserId", im_userId);
                    imData.put("imPassword", im_password);
                    imData.put("imLoginAuthSwitch", im_loginAuthSwitch);
                    imData.put("imShowNewOrderRemindAuthSwitch", im_showNewOrderRemindAuthSwitch);
                    imData.put("imShowChatGroupAuthSwitch", im_showChatGroupAuthSwitch);
                    imData.put("imShowBusAuthSwitch", im_showBusAuthSwitch);
                    imData.put("imShowDriverPassengersAuthSwitch", im_showDriverPassengersAuthSwitch);
                    imData.put("imVoiceOpenSwitch", im_voiceOpenSwitch);
                    imData.put("isCloseDriverFaceRecog", isCloseDriverFaceRecog);
                    CommonUtils.saveUserInfo(DriverMainTabActivity.this, imData, "user_info_car");

                    // For example, imLoginAuthSwitch "NO" still saves the credentials but skips
                    // the chat login.
                    if (!JsonUtils.isNullOrEmpty(im_userId) && !JsonUtils.isNullOrEmpty(im_password)
                            && !JsonUtils.isNullOrEmpty(im_loginAuthSwitch) && TextUtils.equals("YES", im_loginAuthSwitch)) {
                        loginEasemob(im_userId, im_password);
                    }
                }

            }

        });
        httpRequestTask.execute(ApiUrls.userImAuthUrl);
    }

    /**
     * Refreshes only the login flag, leaving the other cached fields untouched.
     */
    private void refreshLoginState() {
        SharedPreferences myPreferences = CommonUtils.getUserPrefs(
                context, "user_info_car");
        isLogin = myPreferences.getString("islogin", "false");
    }


    /**
     * Logs in with the given credentials and handles three outcomes: success, rejection by the
     * server, and no response at all (null json). Gov mode adds an appType field to the request.
     */
    private void loginServer(String phone, final String password) {
        Map<String, String> param = new HashMap<>();
        param.put("username", phone);
        param.put("password", password);
        if(CommonUtils.isGovMode()){
            param.put("appType", "DRIVER_APP");
        }
        SharedPreferences.Editor editor = CommonUtils.getUserPrefs(DriverMainTabActivity.this, "user_info_car").edit();
        // The old token is removed before any response arrives, so a failed login leaves no old
        // token saved.
        editor.remove("token");
        editor.apply();

        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(context, null);
        httpRequestTask2.setMethod(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> json, Map<String, String> headers) {
                // Dismissed first, whatever the outcome.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                if (json != null) {
                    String result = (String) json.get("result");
                    if ("success".equals(result)) {
                        Map<String, String> data = new HashMap<>();
                        Map<String, String> tempMap = JsonUtils.parseLoginData(json);
                        data.put("password", password);
                        data.put("islogin", "true");
                        // Because putAll runs last, any "password" or "islogin" entry in the
                        // parsed login data replaces the values put just above.
                        data.putAll(tempMap);
                        // The phone number returned by the server replaces the one passed in, and
                        // that returned value is what the push tags are built from.
                        DriverMainTabActivity.this.phone = tempMap.get("phone");
                        setPushAlias(DriverMainTabActivity.this.phone);

                        // The same login fields are also added to the application-wide extra
                        // headers map.
                        CarEasyApplication.getInstance().extraHeaders.putAll(tempMap);
                        CommonUtils.saveUserInfo(context, data, "user_info_car");
                        // isLogin is set before checkAppUpdate, so the one-time update check can
                        // run now.
                        isLogin = "true";
                        checkAppUpdate();
                        // Reloads the organisation list and notifies switch listeners, so the rest
                        // of the app sees the new login.
                        SwitchOrganUtil.getInstance().loadOrgans(DriverMainTabActivity.this, true)
                                .notifySwitchListener();
                        SharedPreferences myPreferences = CommonUtils.getUserPrefs(
                                context, "user_info_car");

                        // Announces the login to any receiver registered for this action.
                        Intent mIntent = new Intent();
                        mIntent.setAction("com.zkml.rentcar.loginsuccess.action");
                        sendBroadcast(mIntent);
                        // Set before loadTaskCount and postForm, which would otherwise return
                        // without sending anything.
                        loggedInJustNow = true;
                        loadTaskCount();
                        postForm();
                        refreshLoginState();
                        fetchImAccount();
                        //加载我的的车辆待办数量
                        requestCarCount();


                    } else {
                        // Rejected by the server: the server's message is shown, the stored flag
                        // is set to logged out, and the login screen opens on top.
                        String message = (String) json.get("message");
                        showToast(message);
                        HashMap<String, String> paramData = new HashMap<>();
                        paramData.put("islogin", "false");
                        CommonUtils.saveUserInfo(context, paramData, "user_info_car");
                        isLogin = "false";
                        openActivity(LoginMainActivity.class);
                    }

                } else {
                    // No response: every stored session field is blanked, two flags are set to
                    // "NO", and the login screen opens. The cached isLogin field is left unchanged
                    // here.
                    HashMap<String, String> paramData = new HashMap<>();
                    paramData.put("islogin", "false");
                    paramData.put("str_gongwu", "");
                    paramData.put("str_rent", "");
                    paramData.put("sessionId", "");
                    paramData.put("token", "");
                    paramData.put("private_organid", "");
                    paramData.put("realname", "");
                    paramData.put("role_type", "");
                    paramData.put("isdriver", "");
                    paramData.put("isdiaodu", "");
                    paramData.put("ischeck", "");
                    paramData.put("ismajor", "");
                    paramData.put("servermodel", "");
                    paramData.put("centerOrganid", "");
                    paramData.put("isinputwatch", "");
                    paramData.put("orgnano", "");
                    paramData.put("organid", "");
                    paramData.put("orgnaname", "");
                    paramData.put("bancheorganid", "");
                    paramData.put("phoneMap", "");
                    paramData.put("isCanFuPin", "NO");
                    paramData.put("isLawDriver", "NO");
                    paramData.put("checkStatus", "");
                    CommonUtils.saveUserInfo(context, paramData, "user_info_car");
                    openActivity(LoginMainActivity.class);
                }
            }
        });
        // Runs on a newly created cached thread pool rather than through the plain execute path
        // used by the other requests in this screen.
        httpRequestTask2.executeOnExecutor(Executors.newCachedThreadPool(), ApiUrls.loginV2Url, param);
    }

    /**
     * Runs only after a login in this instance. It fetches the organisation switch details and
     * stores them; an exception while storing is logged rather than thrown, so a malformed
     * response does not break the callback.
     */
    private void postForm(){
        if(loggedInJustNow){
            HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
            httpRequestTask.setMethod(2);
            httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onComplete(Map<String, Object> resultMap, Map<String, String> headers) {
                    try {
                        FormDataUtils.saveFormData(DriverMainTabActivity.this, resultMap);
                    } catch (Exception e) {
                        Log.e(logTag, "postFormComplete: ", e );
                    }
                }
            });
            httpRequestTask.execute(ApiUrls.userOrganSwitchDetailUrl);
        }
    }

    private void loginEasemob(String username, String password) {
        // Returns early when the chat manager already reports a login, so repeated IM fetches do
        // not log in twice.
        if(ChatManager.getInstance().isLoggedIn()){
            Log.d(logTag, "已登录");
            return;
        }
        // The chat database is closed before the current chat user is changed.
        ChatDatabase.get(this).close();
        ChatManager.getInstance().setCurrentUser(username);
        Log.d(logTag, "EMClient.getInstance().login");
        EMClient.getInstance().login(username, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Callbacks may arrive after onDestroy. Once destroyed, the groups, conversations
                // and user model are not loaded.
                if(destroyed){
                    return;
                }
                Log.d(logTag, "EM login: onSuccess");
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                UserApiModel user = ChatManager.getInstance().getUserModel(DriverMainTabActivity.this);
                ChatManager.getInstance().setUserModel(user);
            }

            @Override
            public void onProgress(int i, String s) {
                Log.d(logTag, "EM login: onProgress");

            }

            @Override
            public void onError(int i, String s) {
                // Failures and progress are only logged; there is no retry.
                Log.d(logTag, "EM login: onError: " + i);
            }
        });
    }

    /***
     * 加载司机未接受的任务数量
     */
    private void loadTaskCount() {
        // Needs both a stored login and a login completed in this instance.
        if ("true".equals(isLogin) && loggedInJustNow) {
            HashMap<String, String> params = new HashMap<>();
            HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(this, null);
            httpRequestTask2.setMethod(2);
            httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onComplete(Map<String, Object> json, Map<String, String> headers) {
                    // After a login on the login screen no auto-login runs, so this first request
                    // closes the loading dialog.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    try {
                        // A missing field, an unparsable model or a non-numeric count throws into
                        // the empty catch below, leaving the red dot as it was. For example, a
                        // specialCarTaskCount of "abc" fails in parseInt before any visibility
                        // change.
                        String result = json.get("result").toString();
                        String message = json.get("message").toString();

                        if ("success".equals(result)) {
                            Map<String, Object> map;
                            map = JsonUtils.parseMap(json.get("model").toString());
                            String specialCarTaskCount = (String) map.get("specialCarTaskCount");
                            String allocationTaskCount = (String) map.get("allocationTaskCount");
                            String bizTravelTaskTotalCount = (String) map.get("bizTravelTaskTotalCount");
                            // The dot shows when any of the three counts is above zero, checked in
                            // order. For example, special "0" and allocation "3" make it visible;
                            // all "0", or all empty, hide it.
                            if (!JsonUtils.isNullOrEmpty(specialCarTaskCount) && Integer.parseInt(specialCarTaskCount) > 0) {
                                unreadMsgView.setVisibility(View.VISIBLE);
                            } else if (!JsonUtils.isNullOrEmpty(allocationTaskCount) && Integer.parseInt(allocationTaskCount) > 0) {
                                unreadMsgView.setVisibility(View.VISIBLE);
                            } else if ((!JsonUtils.isNullOrEmpty(bizTravelTaskTotalCount))
                                    && (Integer.parseInt(bizTravelTaskTotalCount) > 0)) {
                                unreadMsgView.setVisibility(View.VISIBLE);
                            } else {
                                unreadMsgView.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            // On a non-success result only the server message is shown, and the
                            // dot is left unchanged.
                            showToast(message);
                        }
                    } catch (Exception e) {
                    }
                }
            });
            httpRequestTask2.execute(ApiUrls.taskCategoryWithCountUrl, params);
        }
    }

    /**
     * All changes go into one transaction: every tab is reset to unselected, every created
     * fragment is hidden, then the chosen one is added or shown. commitAllowingStateLoss lets the
     * switch run even after state has been saved, as can happen when onNewIntent arrives.
     */
    private void switchTab(int tabIndex) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment，以防多个同时显示在屏幕中
        resetTabStyles();
        hideAllFragments(beginTransaction);

        switch (tabIndex) {
            case 0:
                // 任务
                workPlatformLoaded = false;
                topLayout.setVisibility(View.GONE);
                taskRadio.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.car_easy_task, 0, 0);
                taskRadio.setTextColor(taskRadio.getResources().getColor(R.color.color_4897FF));
                // Added to fg_content only on first selection. After that it is just shown again,
                // so it keeps its state.
                if (taskFragment == null) {
                    taskFragment = new DriverTaskFragment();
                    beginTransaction.add(R.id.fg_content, taskFragment);
                } else {
                    beginTransaction.show(taskFragment);
                }
                break;
            case 1:
                // 工作台
                topLayout.setVisibility(View.GONE);
                workPlatformRadio.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.car_easy_workbench, 0, 0);
                workPlatformRadio.setTextColor(workPlatformRadio.getResources().getColor(R.color.color_4897FF));
                if (workPlatformFragment == null) {
                    workPlatformFragment = new DriverWorkPlatformFragment();
                    beginTransaction.add(R.id.fg_content, workPlatformFragment);
                } else {
                    beginTransaction.show(workPlatformFragment);
                }
                // For example, tapping the work platform twice sends one request; going to another
                // tab and back sends one more.
                if(!workPlatformLoaded){
                    requestCarCount();
                }
                workPlatformLoaded = true;
                break;
            case 2:
                workPlatformLoaded = false;

                // Opening the personal tab also clears the stored badge count and, outside the one
                // excluded manufacturer, the launcher badge.
                BadgeCountStore.getInstance().setCount(0);
                if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                    ShortcutBadger.removeCount(context.getApplicationContext());
                }
                // 我的
                topLayout.setVisibility(View.GONE);
                myRadio.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.car_easy_my, 0, 0);
                myRadio.setTextColor(myRadio.getResources().getColor(R.color.color_4897FF));
                if (mainMyFragment == null) {
                    mainMyFragment = new MainMyFragment();
                    beginTransaction.add(R.id.fg_content, mainMyFragment);
                } else {
                    beginTransaction.show(mainMyFragment);
                }
                break;
        }
        beginTransaction.commitAllowingStateLoss();
    }

    /**
     * 重置所有文本的选中效果
     */
    private void resetTabStyles() {
        // Puts all three tabs back to their unselected icon and grey text. switchTab then restyles
        // only the chosen tab.
        taskRadio.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.car_easy_taski_no, 0, 0);
        taskRadio.setTextColor(taskRadio.getResources().getColor(R.color.color_777A7F));

        workPlatformRadio.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.car_easy_workbench_no, 0, 0);
        workPlatformRadio.setTextColor(workPlatformRadio.getResources().getColor(R.color.color_777A7F));

        myRadio.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.car_easy_my_no, 0, 0);
        myRadio.setTextColor(myRadio.getResources().getColor(R.color.color_777A7F));
    }

    /***
     * 隐藏所有的Fragment
     */
    private void hideAllFragments(FragmentTransaction beginTransaction) {
        // Only fragments that already exist are hidden; null ones have never been added.
        if (workPlatformFragment != null) {
            beginTransaction.hide(workPlatformFragment);
        }
        if (taskFragment != null) {
            beginTransaction.hide(taskFragment);
        }
        if (mainMyFragment != null) {
            beginTransaction.hide(mainMyFragment);
        }
    }

    /***
     * 任务
     *
     * @param view
     */
    public void onTask(View view) {
        // The task and work platform tabs require a login; without one, a tip is shown and the
        // login screen opens. The personal tab opens without a login.
        if ("true".equals(isLogin)) {
            switchTab(0);
        } else {
            showToast(getString(R.string.loginfirst));
            openActivity(LoginMainActivity.class);
        }
    }

    /***
     *  工作台
     *
     * @param view
     */
    public void onWorkPlate(View view) {
        if ("true".equals(isLogin)) {
            switchTab(1);
        } else {
            showToast(getString(R.string.loginfirst));
            openActivity(LoginMainActivity.class);
        }
    }

    /***
     * 我的
     *
     * @param view
     */
    public void onMy(View view) {
        switchTab(2);
    }

    @Override
    protected void onStart() {
        LogUtils.logJson("MainTabActivity", "onStart");
        super.onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.logJson("MainTabActivity", "onNewIntent");
        super.onNewIntent(intent);
        // Any new intent is treated as arriving after a login: preferences are reread, the badge
        // source is marked as "jpush", loggedInJustNow is set, and the counts and form reload if
        // isLogin is "true". The IM account is fetched only for a "fromlogin" intent while logged
        // in.
        loadUserPrefs();
        refreshLoginState();
        BadgeCountStore.getInstance().setSource("jpush");
        if (intent != null) {
            jpushExtra = intent.getStringExtra("jpush");
            flag = intent.getStringExtra("flag");
        }
        loggedInJustNow = true;
        switchTab(2);
        loadTaskCount();
        postForm();
        if("true".equals(isLogin) && "fromlogin".equals(flag)){
            fetchImAccount();
        }
    }

    @Override
    protected void onResume() {
        LogUtils.logJson("MainTabActivity", "onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        LogUtils.logJson("MainTabActivity", "onPause");
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // Set first, so a chat login callback that arrives during teardown returns immediately.
        destroyed = true;
        LogUtils.logJson("MainTabActivity", "onDestroy");
        //释放表示
        PreferenceUtils.saveBoolean(this, "isDown", false);
        //销毁时反注册接收
        unregisterMessageReceiver();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops any pending or delayed tag-setting message, including a 60-second retry, so it
        // cannot fire after the screen is gone.
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        if(progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /***
     * 更新司机全部任务数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(DriverTaskNumUpdateEvent event) {
        // A count above zero shows the dot; zero or a negative count hides it. The view check
        // guards against events that arrive before initViews.
        if (event != null) {
            int count = event.getCount();
            if(unreadMsgView != null){
                if (count > 0) {
                    unreadMsgView.setVisibility(View.VISIBLE);
                } else {
                    unreadMsgView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }


    /***
     * 收到字体大小
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SetTextSizeFinishEvent event) {
        // Recreates the screen from its own intent. Transitions are suppressed around both finish
        // and startActivity, so the swap shows no animation.
        if (event != null) {
            Intent i = getIntent();
            overridePendingTransition(0, 0);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            overridePendingTransition(0, 0);
            startActivity(i);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pressing back twice within 2000 ms exits the app. For example, a press at t=0 shows the
        // tip, a press at t=1500 exits, and a press at t=2500 would show the tip again. The event
        // is consumed, so back never simply closes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(System.currentTimeMillis() - lastBackPressTime > 2000){
                showToast(getString(R.string.back_exit_tips));
                lastBackPressTime = System.currentTimeMillis();
            }else{
                LogoutUtil.exitApp();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission in the result is checked.
        if (permissions == null || permissions.length == 0) {
            return;
        }
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0]) && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            showToast(R.string.denied_storage_permission);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For a successful result with this request code, the file UpdateManager downloaded is
        // installed, provided it has a non-empty path.
        if (resultCode == RESULT_OK && requestCode == 10086) {
            //安装apk
            if (!JsonUtils.isNullOrEmpty(UpdateManager.getInstance(this).getUpdateFilePath())) {
                CommonUtils.installApk(new File(UpdateManager.getInstance(this).getUpdateFilePath()), this);
            }
        }
    }


    private MessageReceiver mMessageReceiver;


    /**
     * Splits the phone string on commas and collects the pieces as push tags. If any piece fails
     * isValidTag, the method returns and nothing is set. The LinkedHashSet keeps the order and
     * drops duplicates, so "a,b,a" becomes {a, b}.
     */
    private void setPushAlias(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        String[] allTag = phone.split(",");
        Set<String> alias = new LinkedHashSet<>();
        for (String tag : allTag) {
            if (!NetworkUtil.isValidTag(tag)) {
                return;
            }
            alias.add(tag);
        }
        handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, alias));

    }

    private final static int MSG_SET_ALIAS = 1002;
    /**
     * Created on the main thread as a field initializer, so it handles messages on the main
     * looper. It carries both the first tag request and the delayed retries.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // The alias argument is null, and the collected set is passed as tags.
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj,
                            tagAliasCallback);
                    break;
            }
        }
    };
    /**
     * Code 0 is logged as success. Code 6002 (timeout) is retried after 60,000 ms, but only if a
     * network is available at that moment, and each further timeout schedules another retry. Any
     * other code is only logged.
     */
    private final TagAliasCallback tagAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.i(logTag, "Set tag and alias success");
                    break;
                case 6002:
                    Log.i(logTag, "Failed to set alias and tags due to timeout. Try again after 60s.");
                    // 超时后网络可用则延时 60 秒重试
                    if (NetworkUtil2.isNetworkAvailable(getApplicationContext())) {
                        handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS, tags), 1000 * 60);
                    } else {
                        Log.i(logTag, "No network");
                    }
                    break;
                default:
                    String logs = "Failed with errorCode = " + code;
                    Log.e(logTag, logs);
            }
        }

    };

    /**
     * Runs on every finish, including the restart done for a text size change, just before the
     * screen relaunches.
     */
    @Override
    public void finish() {
        //清理退换单位动态监听所占用的空间
        SwitchOrganUtil.getInstance().destroy();
        super.finish();
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. It listens for three actions that
     * control the task red dot.
     */
    private void registerMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obvoto.careasy.MESSAGE_RECEIVED_ACTION");
        filter.addAction("DRIVERTASKNUM_BROADCAST");
        filter.addAction("DRIVERTASKNUM_NOSHOW_BROADCAST");
        mMessageReceiver = new MessageReceiver();
        registerReceiver(mMessageReceiver, filter);
    }

    private void unregisterMessageReceiver() {
        unregisterReceiver(mMessageReceiver);
    }

    /**
     * Message types "4", "5" and "6" show the dot; "-1" and any other type leave it unchanged, so
     * a message never hides it. The two task-number actions show or hide the dot outright.
     */
    private class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            Log.d("msgReceiver", "action: " + action);
            if ("com.obvoto.careasy.MESSAGE_RECEIVED_ACTION".equals(action)) {//客户接收消息展示小红点
                String mType = intent.getStringExtra("msgType");
                Log.i("type", "type:" + mType);
                if (!"-1".equals(mType)) {//消息为-1则不显示小红点
                    if ("4".equals(mType) || "5".equals(mType)
                            || "6".equals(mType)) {//判断各种推送消息，其中4、5、6为司机自接单推送消息，需要展示小红点。
                        unreadMsgView.setVisibility(View.VISIBLE);
                    }
                }
            } else if ("DRIVERTASKNUM_BROADCAST".equals(action)) {
                Log.i("num", "布局接受广播执行了");
                unreadMsgView.setVisibility(View.VISIBLE);
            } else if ("DRIVERTASKNUM_NOSHOW_BROADCAST".equals(action)) {
                unreadMsgView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(final SophixEvent event) {
        // Shows the hotfix prompt dialog with the info carried by the event.
        if (event != null) {
            HotfixPromptDialog dialog = new HotfixPromptDialog(this, event.getInfo());
            dialog.show();
        }
    }

    /**
     * POSTING mode runs this on the thread that posted the event. An ERROR shows a toast,
     * COMPLETED hands the downloaded task to the installer, and other causes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 0)
    public void onReceiveEvent(final AppUpdateEvent event) {
        if (event != null) {
            switch (event.getCause()) {
                case ERROR:
                    CommonUtils.showToast(this, getString(R.string.download_error));
                    break;
                case COMPLETED:
                    UpdateInstaller.getInstance().install(this, event.getUpdataInfo(), event.getDownloadTask());
                    break;
            }
        }

    }

}
