/*
 * Hosts the five-tab home screen (message, logistics, workbench, order, mine) and runs the
 * start-up work around it. onCreate reads launch extras and the "user_info_car" preferences,
 * checks for an app update, then either finishes a fresh login (IM credentials and Easemob login)
 * or logs in again with the stored phone and password. Tab taps, EventBus events and onNewIntent
 * all end in the same pair of calls: switchFragment to show or hide fragments in home_frame, and
 * selectTab plus updateTabColors to mark the tab. loginStatus is reread from preferences at
 * several points and gates every tab switch. When it is not "true", a tap shows a toast and opens
 * LoginMainActivity instead.
 */
package com.obvoto.careasy.organaffairs.activities;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.chatui.ChatManager;
import com.obvoto.careasy.baselib.base.chatui.bean.UserApiModel;
import com.obvoto.careasy.baselib.base.chatui.db.ChatDbHelper;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.base.login.SwitchOrganUtil;
import com.obvoto.careasy.baselib.base.login.bean.LoginImFinishEvent;
import com.obvoto.careasy.baselib.base.maintab.common.bean.AppUpdateEvent;
import com.obvoto.careasy.baselib.base.maintab.common.bean.SophixEvent;
import com.obvoto.careasy.baselib.base.ui.dialog.HotfixPromptDialog;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.AppExitManager;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogoutUtil;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.PreferenceUtils;
import com.obvoto.careasy.baselib.library.utils.update.versioncontrol.installer.UpdateInstaller;
import com.obvoto.careasy.baselib.library.utils.update.versioncontrol.updater.UpdateManager;
import com.obvoto.careasy.organaffairs.JumpUtils;
import com.obvoto.careasy.organaffairs.R;
import com.obvoto.careasy.organaffairs.beans.JumpFragmentEvent;
import com.obvoto.careasy.organaffairs.beans.JumpMsgFragmentEvent;
import com.obvoto.careasy.organaffairs.beans.MessageTabNumEvent;
import com.obvoto.careasy.organaffairs.beans.OrganAppearanceEvent;
import com.obvoto.careasy.organaffairs.beans.OrganNewsJumpEvent;
import com.obvoto.careasy.organaffairs.fragments.DynamicFragmentNew;
import com.obvoto.careasy.organaffairs.fragments.MessageNewFragment;
import com.obvoto.careasy.organaffairs.fragments.MineFragmentNew;
import com.obvoto.careasy.organaffairs.fragments.OrderNewFragment;
import com.obvoto.careasy.organaffairs.fragments.WorkbenchFragmentNewAllV1;
import com.obvoto.careasy.organaffairs.utils.OrganSettingsUtils;
import com.obvoto.careasy.organaffairs.utils.PluginLauncher;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import heweather.com.weathernetsdk.view.HeWeatherConfig;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.j;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Uses the tab index order message=0, logistics=1, workbench=2, order=3, mine=4 throughout.
 * selectTab, updateTabColors, tabViews and tabTexts all rely on it.
 */
public class OrganAffairsMainActivity extends DecorateActivity implements View.OnClickListener {
    private LinearLayout messageTab;
    private TextView messageTabImg, messageNumView, logisticsTabImg, workbenchTabImg, orderTabImg, myTabImg;
    private TextView messageTabText, logisticsTabText, workbenchTabText, orderTabText, myTabText;
    private String organId, loginStatus, versionXmlUrl, phone, password, wechatExtra;
    private String imUserId, imPassword;
    private JumpUtils jumpUtils;
    j flutterChannel;
    /**
     * Makes handleHidePersonalFunctions run at most once per activity instance. It is cleared by
     * whichever login path runs it first.
     */
    private boolean firstLoginCheck = true;
    /**
     * intentFlag holds the "flag" extra and jingwuMessage holds the "jpush_jingwu_message" extra
     * read in onNewIntent.
     */
    private String intentFlag, jingwuMessage = "";//是fromlogin表示登录跳转而来的，再去做更新
    private String themeColor;
    private int themeColorValue;
    /**
     * Starts as a plain Fragment that is never added, so the first switchFragment call has a
     * non-null fragment to hide. After that it always holds the fragment last passed to
     * switchFragment.
     */
    Fragment currentFragment = new Fragment();
    /**
     * All five tab fragments are built eagerly with the activity. Each is added to home_frame only
     * on its first switch and is then only shown or hidden, so its state survives tab changes.
     */
    BaseFragment messageFragment = new MessageNewFragment(), dynamicFragment = new DynamicFragmentNew(), workbenchFragment = new WorkbenchFragmentNewAllV1(),
            orderFragment = new OrderNewFragment(), mineFragment = new MineFragmentNew();
    /**
     * Stays null unless the user is an assets user. It is then fetched by ARouter path, either in
     * onCreate or lazily on first use.
     */
    Fragment assetsMessageFragment = null;
    /**
     * Limits checkAppVersion to one real update check per activity instance.
     */
    private boolean firstCheck = true;
    private Context context = this;
    private String jpushExtra = "";
    private String spareText = "";
    private String spareText2 = "";

    //打tag时候使用的
    private Handler aliasHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1002 carries a Set<String> of tags in msg.obj. It is sent right away by
            // setPushTags and again, delayed, by tagAliasCallback after a timeout.
            switch (msg.what) {
                case 1002:
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, tagAliasCallback);
                    break;
                default:
            }
        }
    };
    /**
     * Handles the JPush result: code 0 only logs, 6002 retries, and any other code is logged as an
     * error with no retry.
     */
    private final TagAliasCallback tagAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.i(tag, "Set tag and alias success");
                    break;
                case 6002:
                    // 延迟 60 秒来调用 Handler 设置别名
                    Log.i(tag, "Failed to set alias and tags due to timeout. Try again after 60s.");
                    if (NetworkUtil2.isNetworkAvailable(getApplicationContext())) {
                        // On a 6002 timeout the same tag set is re-queued as message 1002 after
                        // 1000 * 60 = 60000 ms, but only when the network is available. Without a
                        // network the tags are not retried.
                        aliasHandler.sendMessageDelayed(aliasHandler.obtainMessage(1002, tags), 1000 * 60);
                    } else {
                        Log.i(tag, "No network");
                    }
                    break;
                default:
                    String logs = "Failed with errorCode = " + code;
                    Log.e(tag, logs);
            }
        }

    };

    /**
     * 最后一次点击返回键的时间
     */
    private long lastBackPressTime = 0;
    /**
     * Set in onDestroy and checked in the Easemob login success callback, so a login that finishes
     * after the screen is gone does no further work.
     */
    private boolean destroyed = false;
    private String tag = OrganAffairsMainActivity.class.getSimpleName();
    /**
     * Both arrays are filled in initViews in tab index order. They must be set before any call to
     * selectTab or updateTabColors.
     */
    private View[] tabViews;
    private TextView[] tabTexts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These base-class flags are set before super.onCreate runs. requestWindowFeature must
        // come before setContentView, as the Android platform requires.
        useStatusBarColor = false;
        requestPermissionOnCreate = true;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.organaffairs_activity_main);

        // Registers before initViews, so sticky events such as OrganAppearanceEvent are delivered
        // during this call.
        EventBus.getDefault().register(this);
        readIntentExtras();
        SharedPreferences preferencesCar = CommonUtils.getPreferences(context, "user_info_car");
        loginStatus = preferencesCar.getString("islogin", "false");

        // Initialises the weather SDK before the views are built.
        HeWeatherConfig.init("YOUR_HEWEATHER_KEY", "");
        initViews();
        //版本更新
        checkAppVersion();
        //登录校验
        loadLoginState();

        //加载资产消息界面单独处理
        if (CommonUtils.isAssetsUser()) {
            //抽离AssetsMessageFragment独立业务
            assetsMessageFragment = (Fragment) ARouter.getInstance().build("/assetsmodule/AssetsMessageFragment").navigation();
        }

        // A launch from a push notification carries the extra jpush="jpush" and goes through the
        // message-tab click path. Every other launch opens the workbench at tab index 2.
        if (!TextUtils.isEmpty(jpushExtra) && TextUtils.equals(jpushExtra, "jpush")) {
            onClick(messageTab);
        } else {
            switchFragment(workbenchFragment, "workbench");
            selectTab(2);
        }

        // Plugin update runs for every account type except public users.
        if (!CommonUtils.isPublicUser()) {
            startPluginUpdate();
        }
    }

    private void startPluginUpdate() {
        // Passes false and two empty strings to PluginLauncher, then starts the update straight
        // away.
        PluginLauncher launcher = new PluginLauncher((Activity) context, false, "", "");
        launcher.startUpdate();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // Each extra stays null when absent. Later code tests these values with
            // TextUtils.isEmpty, equals on a literal, or JsonUtils.isEmpty.
            jpushExtra = intent.getStringExtra("jpush");
            LogUtils.logJson("devlog", "------------------->" + jpushExtra);
            intentFlag = intent.getStringExtra("flag");
            wechatExtra = intent.getStringExtra("wechat");
        }
    }

    /**
     * 每次打开APP只更新一次
     */
    private void checkAppVersion() {
        // Rereads loginStatus and the other user fields from preferences first, so the check below
        // uses the stored login flag rather than the field's earlier value.
        loadUserPrefs();
        //检查服务器端是否有更新
        if (firstCheck && !TextUtils.isEmpty(loginStatus) && "true".equals(loginStatus)) {
            // A push-notification launch skips the update prompt. firstCheck is still cleared, so
            // this instance never checks again.
            if (TextUtils.isEmpty(jpushExtra) || !TextUtils.equals(jpushExtra, "jpush")) {
                UpdateManager.getInstance(OrganAffairsMainActivity.this).checkUpdate(false);
            }
            // Cleared only when the user is logged in. A logged-out call therefore leaves the
            // one-time check available for the next call, for example after loginWithPassword
            // succeeds.
            firstCheck = false;
        }
    }

    /**
     * Picks one of three start-up paths from the stored login flag and the "flag" extra.
     */
    private void loadLoginState() {
        SharedPreferences preferences = CommonUtils.getPreferences(context, "user_info_car");
        loginStatus = preferences.getString("islogin", "false");
        phone = preferences.getString("phone", "");
        password = preferences.getString("password", "");
        // Logged in and arriving from the login screen with flag="fromlogin": run the version
        // check, fetch IM credentials and apply the personal-function rule. Logged in otherwise:
        // log in again with the stored phone and password. Not logged in: only the version check
        // runs.
        if ("true".equals(loginStatus)) {
            if ("fromlogin".equals(intentFlag)) {
                // In onCreate this is already the second call. If the first call saw
                // islogin="true", firstCheck is already false and this call only rereads
                // preferences.
                checkAppVersion();//版本更新
                fetchImCredentials();//获取IM配置并登录IM
                final String isHidesPersonalTravelFunctions = CommonUtils.getPreferences(this, "user_info_car").getString("isHidesPersonalTravelFunctions", "");
                if (firstLoginCheck) {
                    handleHidePersonalFunctions(isHidesPersonalTravelFunctions);
                    firstLoginCheck = false;
                }

            } else {
                loginWithPassword(phone, password);//登录自动启动
            }
        } else {
            checkAppVersion();//版本更新
        }
    }

    private void handleHidePersonalFunctions(String isHidesPersonalTravelFunctions) {
        // User info is left alone only when all three hold: a local or offline-mode user,
        // keep-login is on, and isHidesPersonalTravelFunctions is "NO". For example, a local user
        // with keep-login on and the flag "YES" falls through to handleWechatLogin.
        if ((CommonUtils.isLocalUser(this) || CommonUtils.isOfflineMode())
                && CommonUtils.isKeepLogin()
                && "NO".equals(isHidesPersonalTravelFunctions)) {
            //do nothing
        } else {
            handleWechatLogin();
        }
    }

    /**
     * 处理微信登录状态：没有微信参数且已用密码登录时清除用户信息
     */
    private void handleWechatLogin() {
        // Clears user info only when no "wechat" extra came with the launch, a password is stored
        // and the login flag is "true". Otherwise it does nothing.
        if (JsonUtils.isEmpty(wechatExtra) && !JsonUtils.isEmpty(password) && "true".equals(loginStatus)) {
            LogoutUtil.clearUserInfo(context, false);
        }
    }

    private void fetchImCredentials() {
        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        // Sends a type-2 request to userImAuthUrl. The callback handles only a non-null response
        // whose "result" is "success" and ignores everything else.
        task.setRequestType(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> reqMap, Map<String, String> paramsMap) {
                if (reqMap != null && "success".equals((String) reqMap.get("result"))) {
                    String reqResultStr = (String) reqMap.get("model");
                    LogUtils.logLongInfo("devlog", "reqResultStr received");
                    // The "model" entry is a JSON string. It is parsed into a map, and each IM
                    // field below is read from that map as a String.
                    Map<String, Object> model = JsonUtils.parseToMap(reqResultStr);
                    String imUserId = (String) model.get("imUserId");
                    String imPassword = (String) model.get("imPassword");
                    String imLoginAuthSwitch = (String) model.get("imLoginAuthSwitch");

                    //IM相关字段
                    //1、判断员工是否有新任务提醒权限
                    String imShowNewOrderRemindAuthSwitch = (String) (model.get("imShowNewOrderRemindAuthSwitch"));
                    //2、判断员工是否有群聊权限
                    String imShowChatGroupAuthSwitch = (String) (model.get("imShowChatGroupAuthSwitch"));
                    //3、是否支持公交出行
                    String imShowBusAuthSwitch = (String) (model.get("imShowBusAuthSwitch"));
                    //4、是否显示司机乘客相关功能
                    String imShowDriverPassengersAuthSwitch = (String) (model.get("imShowDriverPassengersAuthSwitch"));
                    //5、 是否开启语音提醒 YES or  NO
                    String imVoiceOpenSwitch = (String) (model.get("imVoiceOpenSwitch"));
                    //6、 是否关闭司机人脸识别
                    String isCloseDriverFaceRecog = (String) (model.get("isCloseDriverFaceRecog"));

                    // Saves every IM switch, including null values, into "user_info_car" before
                    // posting the event. Listeners of LoginImFinishEvent can then read the new
                    // values from preferences.
                    HashMap<String, String> user_info = new HashMap<>();
                    user_info.put("imUserId", imUserId);
                    user_info.put("imPassword", imPassword);
                    user_info.put("imLoginAuthSwitch", imLoginAuthSwitch);
                    user_info.put("imShowNewOrderRemindAuthSwitch", imShowNewOrderRemindAuthSwitch);
                    user_info.put("imShowChatGroupAuthSwitch", imShowChatGroupAuthSwitch);
                    user_info.put("imShowBusAuthSwitch", imShowBusAuthSwitch);
                    user_info.put("imShowDriverPassengersAuthSwitch", imShowDriverPassengersAuthSwitch);
                    user_info.put("imVoiceOpenSwitch", imVoiceOpenSwitch);
                    user_info.put("isCloseDriverFaceRecog", isCloseDriverFaceRecog);
                    CommonUtils.saveUserInfo(OrganAffairsMainActivity.this, user_info, "user_info_car");

                    //IM登录接口拉取完成后发布
                    LoginImFinishEvent finishEvent = new LoginImFinishEvent();
                    EventBus.getDefault().post(finishEvent);

                    // IM登录开关为YES时登录环信
                    if (!JsonUtils.isEmpty(imUserId) && !JsonUtils.isEmpty(imPassword) && !JsonUtils.isEmpty(imLoginAuthSwitch)) {
                        // Easemob login needs a non-empty user id, password and switch, and the
                        // switch must be exactly "YES". For example, "yes" or "NO" skips the login
                        // but keeps the saved values.
                        if (TextUtils.equals("YES", imLoginAuthSwitch)) {
                            loginEasemob(imUserId, imPassword);
                        }
                    }

                }
            }
        });
        task.execute(ApiUrls.userImAuthUrl);
    }

    private void loginEasemob(final String imUserId, final String imPassword) {
        // call login method
        if (ChatManager.getInstance().isLoggedIn()) {
            Log.d(tag, "已登录");
            return;
        }

        // Closes the chat database before the current chat user changes, so the next access opens
        // it for the new imUserId.
        ChatDbHelper.getInstance().closeDb();

        ChatManager chatManager = ChatManager.getInstance();
        chatManager.setCurrentUser(imUserId);
        Log.d(tag, "EMClient.getInstance().login");
        EMClient.getInstance().login(imUserId, imPassword, new EMCallBack() {

            @Override
            public void onSuccess() {
                // The callback can arrive after onDestroy. The destroyed flag stops the group and
                // conversation loading for a finished screen.
                if (destroyed) {
                    return;
                }
                Log.d(tag, "EM login: onSuccess");

                // manually load all local groups and conversations
                EMClient.getInstance().groupManager().loadAllGroups();
                // Loads groups and conversations from local storage after login, then sets the
                // chat user model from this activity's context.
                EMClient.getInstance().chatManager().loadAllConversations();

                UserApiModel userModel = ChatManager.getInstance().getUserModel(OrganAffairsMainActivity.this);
                ChatManager.getInstance().setUserModel(userModel);
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.d(tag, "EM login: onProgress");
            }

            @Override
            public void onError(int code, final String message) {
                Log.d(tag, "EM login: onError: " + code + "message" + message);

            }
        });
    }

    //账号密码登录
    private void loginWithPassword(final String username, final String password) {
        // Sends the stored phone as "username" with the password to loginV2Url, on a new cached
        // thread pool executor.
        final Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);

        final HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(Map<String, Object> reqMap, Map<String, String> paramsMap) {
                // There are three outcomes. A null response resets a long list of user keys and
                // opens the login screen. A non-success result shows the server message, sets
                // islogin to "false" and opens the login screen. Success stores the login data and
                // repeats the fresh-login start-up steps.
                if (reqMap != null) {
                    if ("success".equals((String) reqMap.get("result"))) {
                        Map<String, String> values = new HashMap<String, String>();
                        Map<String, String> map = JsonUtils.parseLoginData(reqMap);
                        values.put("password", password);// 用户密码存到本地
                        values.put("islogin", "true");// 登录状态存到本地
                        // putAll runs after the two fixed entries, so a "password" or "islogin"
                        // key in the parsed login data overrides them.
                        values.putAll(map);

                        // The phone from the response replaces the stored one and becomes the
                        // JPush tag source.
                        phone = map.get("phone");
                        setPushTags(phone);

                        // The same login map is added to the application's extraHeaders and saved
                        // to preferences.
                        CarEasyApplication.getInstance().extraHeaders.putAll(map);
                        CommonUtils.saveUserInfo(context, values, "user_info_car");
                        loginStatus = "true";
                        // loginStatus is set to "true" just before this call, so checkAppVersion
                        // can run the update check that it skipped earlier in onCreate.
                        checkAppVersion();//版本更新
                        SwitchOrganUtil.getInstance().loadOrgans(OrganAffairsMainActivity.this, false).notifySwitchListener();
                        SharedPreferences preferences = CommonUtils.getPreferences(context, "user_info_car");

                        // 将登录成功标志发送广播通知其它页面。
                        Intent intent = new Intent();
                        // Broadcasts the login-success action so that other screens listening for
                        // it can react.
                        intent.setAction("com.zkml.rentcar.loginsuccess.action");
                        sendBroadcast(intent);

                        // Runs on every successful auto-login, as on the fromlogin path.
                        fetchImCredentials();
                        if (firstLoginCheck) {
                            final String isHidesPersonalTravelFunctions = preferences.getString("isHidesPersonalTravelFunctions", "");
                            handleHidePersonalFunctions(isHidesPersonalTravelFunctions);
                            firstLoginCheck = false;
                        }
                    } else {
                        // The user sees the server's message. Only the islogin key is overwritten,
                        // and the other stored user fields are kept.
                        String message = (String) reqMap.get("message");
                        showToast(message);
                        Map<String, String> values = new HashMap<String, String>();
                        values.put("islogin", "false");
                        CommonUtils.saveUserInfo(context, values, "user_info_car");
                        loginStatus = "false";
                        openActivity(LoginMainActivity.class);
                    }
                } else {
                    // With no response at all, every listed key is blanked and isCanFuPin and
                    // isLawDriver are set to "NO" before the login screen opens.
                    Map<String, String> values = new HashMap<String, String>();
                    values.put("islogin", "false");
                    values.put("str_gongwu", "");
                    values.put("str_rent", "");
                    values.put("sessionId", "");
                    values.put("token", "");
                    values.put("private_organid", "");
                    values.put("realname", "");
                    values.put("role_type", "");
                    values.put("isdriver", "");
                    values.put("isdiaodu", "");
                    values.put("ischeck", "");
                    values.put("ismajor", "");
                    values.put("servermodel", "");
                    values.put("centerOrganid", "");
                    values.put("isinputwatch", "");
                    values.put("orgnano", "");
                    values.put("organid", "");
                    values.put("orgnaname", "");
                    values.put("bancheorganid", "");
                    values.put("phoneMap", "");
                    values.put("isCanFuPin", "NO");
                    values.put("isLawDriver", "NO");
                    values.put("checkStatus", "");
                    CommonUtils.saveUserInfo(context, values, "user_info_car");
                    openActivity(LoginMainActivity.class);
                }

            }
        });
        task.executeOnExecutor(Executors.newCachedThreadPool(), ApiUrls.loginV2Url, params);
    }

    private void setPushTags(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // The phone string is split on commas into tags. For example, "a,b,a" gives the ordered
        // set {a, b}, because the LinkedHashSet drops the duplicate.
        String[] sArray = phone.split(",");
        Set<String> tagSet = new LinkedHashSet<>();
        for (String sTagItme : sArray) {
            // A single invalid item abandons the whole call, so no tags are sent at all, not even
            // the valid ones.
            if (!NetworkUtil.isValidTag(sTagItme)) {
                return;
            }
            tagSet.add(sTagItme);
        }

        //调用JPush API设置Tag
        aliasHandler.sendMessage(aliasHandler.obtainMessage(1002, tagSet));
    }

    /**
     * Loads all stored user fields in one pass. Missing keys become "" except islogin, which
     * defaults to "false".
     */
    private void loadUserPrefs() {
        SharedPreferences preferences;
        preferences = CommonUtils.getPreferences(this, "user_info_car");
        loginStatus = preferences.getString("islogin", "false");
        organId = preferences.getString("organid", "");
        versionXmlUrl = preferences.getString("versionXmlUrl", "");
        phone = preferences.getString("phone", "");
        password = preferences.getString("password", "");
        imUserId = preferences.getString("imUserId", "");
        imPassword = preferences.getString("imPassword", "");
    }

    private void initViews() {
        jumpUtils = new JumpUtils(context);

        messageTab = (LinearLayout) findViewById(R.id.tab_message);
        messageTab.setOnClickListener(this);

        //公共帐号或司机帐号不显示消息tab
        if (CommonUtils.isPublicUser() || CommonUtils.isDriver()) {
            // The message tab is hidden for public and driver accounts. Its views and tab index 0
            // still exist, so selectTab and updateTabColors keep working.
            messageTab.setVisibility(View.GONE);
        } else {
            messageTab.setVisibility(View.VISIBLE);
        }

        LinearLayout logisticsTab = (LinearLayout) findViewById(R.id.tab_logistics);
        logisticsTab.setOnClickListener(this);

        LinearLayout workbenchTab = (LinearLayout) findViewById(R.id.tab_workbench);
        workbenchTab.setOnClickListener(this);

        LinearLayout orderTab = (LinearLayout) findViewById(R.id.tab_order);
        orderTab.setOnClickListener(this);
        if (CommonUtils.isAssetsUser()) {  //资产用户时隐藏订单tab
            orderTab.setVisibility(View.GONE);
        }

        LinearLayout myTab = (LinearLayout) findViewById(R.id.tab_my);
        myTab.setOnClickListener(this);

        messageTabImg = (TextView) findViewById(R.id.tab_message_img);
        messageNumView = (TextView) findViewById(R.id.tab_message_num);
        logisticsTabImg = (TextView) findViewById(R.id.tab_logistics_img);
        workbenchTabImg = (TextView) findViewById(R.id.tab_workbench_img);
        orderTabImg = (TextView) findViewById(R.id.tab_order_img);
        myTabImg = (TextView) findViewById(R.id.tab_my_img);
        messageTabText = (TextView) findViewById(R.id.text_message);
        logisticsTabText = (TextView) findViewById(R.id.logistics_text);
        workbenchTabText = (TextView) findViewById(R.id.workbench_text);
        orderTabText = (TextView) findViewById(R.id.order_text);
        myTabText = (TextView) findViewById(R.id.my_text);
        // The array order must match the tab indexes used by onClick and the event handlers.
        tabViews = new View[]{messageTab, logisticsTab, workbenchTab, orderTab, myTab};
        tabTexts = new TextView[]{messageTabText, logisticsTabText, workbenchTabText, orderTabText, myTabText};
    }

    @Override
    protected void onDestroy() {
        // Set first, so an Easemob callback that arrives during teardown sees it.
        destroyed = true;
        LogUtils.logJson("MainTabActivity", "onDestroy");
        //取消正在下载
        PreferenceUtils.saveBoolean(this, "isDown", false);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removing the sticky OrganAppearanceEvent means a later registration will not receive it
        // again until it is posted anew.
        EventBus.getDefault().removeStickyEvent(OrganAppearanceEvent.class);
    }

    @Override
    public void onClick(View view) {

        // Each branch follows the same order: switch the fragment and mark the tab only when
        // logged in, otherwise show a toast and open the login screen. The press animation and
        // text colours then run either way, so a logged-out tap still recolours its tab.
        int i = view.getId();
        if (i == R.id.tab_message) {
            if ("true".equals(loginStatus)) {
                // Assets users get the ARouter assets message fragment, created here if onCreate
                // did not create it. Everyone else gets messageFragment.
                if (CommonUtils.isAssetsUser()) {  //资产用户的消息在资产消息界面单独处理
                    //抽离AssetsMessageFragment独立业务
                    if (null == assetsMessageFragment) {
                        assetsMessageFragment = (Fragment) ARouter.getInstance().build("/assetsmodule/AssetsMessageFragment").navigation();
                    }
                    switchFragment(assetsMessageFragment, "message");
                } else {
                    switchFragment(messageFragment, "message");
                }

                selectTab(0);
            } else {
                showToast("您还没有登录哦~");
                openActivity(LoginMainActivity.class);
            }
            animateTab(messageTabImg);
            updateTabColors(0);
        } else if (i == R.id.tab_logistics) {
            if ("true".equals(loginStatus)) {
                switchFragment(dynamicFragment, "logistics");
                selectTab(1);
            } else {
                showToast("您还没有登录哦~");
                openActivity(LoginMainActivity.class);
            }
            animateTab(logisticsTabImg);
            updateTabColors(1);
        } else if (i == R.id.tab_workbench) {
            if ("true".equals(loginStatus)) {
                switchFragment(workbenchFragment, "workbench");
                selectTab(2);
            } else {
                showToast("您还没有登录哦~");
                openActivity(LoginMainActivity.class);
            }
            animateTab(workbenchTabImg);
            updateTabColors(2);
        } else if (i == R.id.tab_order) {
            if ("true".equals(loginStatus)) {
                switchFragment(orderFragment, "order");
                selectTab(3);
            } else {
                showToast("您还没有登录哦~");
                openActivity(LoginMainActivity.class);
            }
            animateTab(orderTabImg);
            updateTabColors(3);
        } else if (i == R.id.tab_my) {
            if ("true".equals(loginStatus)) {
                switchFragment(mineFragment, "user");
                selectTab(4);
            } else {
                showToast("您还没有登录哦~");
                openActivity(LoginMainActivity.class);
            }
            animateTab(myTabImg);
            updateTabColors(4);
        }
    }

    private void updateTabColors(int index) {
        int size = tabTexts.length;
        // The selected tab uses the organisation colour from OrganAppearanceEvent when one is set.
        // For example, a colour of "#1E88E5" is parsed by Color.parseColor; otherwise the default
        // selected colour is used.
        if (!JsonUtils.isEmpty(themeColor)) {
            // 设置指定tab的字体颜色
            tabTexts[index].setTextColor(Color.parseColor(themeColor));
        } else {
            // 设置指定tab的字体颜色
            tabTexts[index].setTextColor(getResources().getColor(R.color.organaffairs_title_selected));
        }

        // 设置其他tab的字体颜色
        for (int i = 0; i < size; i++) {
            // Every other tab is reset to colour c8. Only index receives the highlight.
            if (i != index) {
                tabTexts[i].setTextColor(getResources().getColor(R.color.c8));
            }
        }
    }

    /**
     * The tag argument shadows the log-tag field and is used only as the fragment tag.
     */
    private void switchFragment(Fragment frg, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // On a fragment's first use, the current fragment is hidden and the new one is added.
        // Later uses only hide the current fragment and show the target, so fragments are never
        // replaced or removed.
        if (!frg.isAdded()) {//如果未被添加则添加
            if (currentFragment != null) {
                ft.hide(currentFragment);
            }
            ft.add(R.id.home_frame, frg, tag);
        } else {
            ft.hide(currentFragment).show(frg);
        }
        // currentFragment is updated before the commit, so the next call hides the fragment shown
        // now.
        currentFragment = frg;
        // This commit can run after the activity state is saved, at the cost that the change may
        // not be restored.
        ft.commitAllowingStateLoss();
    }

    private void selectTab(int index) {
        View[] views = this.tabViews;
        int size = views.length;
        // Exactly one tab view ends up selected. The index must be within 0..4, or the array
        // access throws.
        views[index].setSelected(true);
        for (int i = 0; i < size; i++) {
            if (i != index) {
                this.tabViews[i].setSelected(false);
            }
        }
    }


    //返回键处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long curTime = System.currentTimeMillis();
            // The app exits only when two back presses fall within 2000 ms. For example, presses
            // at 10000 ms and 11500 ms (a 1500 ms gap) exit, while 10000 ms and 12500 ms (a 2500
            // ms gap) only show the tip again and reset the timer.
            if (curTime - lastBackPressTime > 2000) {
                showToast(getString(com.obvoto.careasy.baselib.R.string.back_exit_tips));
                lastBackPressTime = curTime;
            } else {
                // 退出应用
                AppExitManager.getInstance().exitAll();
                // All tracked activities are finished first, then the process is killed and the VM
                // exits.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission in the result is checked. A toast appears when it is storage
        // write access and it was not granted.
        if (permissions != null
                && permissions.length != 0
                && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])
                && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            showToast(com.obvoto.careasy.baselib.R.string.denied_storage_permission);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On an OK result for request code 10086, the downloaded update is installed, but only if
        // UpdateManager reports a non-empty file path.
        if (resultCode == RESULT_OK && requestCode == 10086) {
            String updateFilePath = UpdateManager.getInstance(this).getUpdateFilePath();
            if (!JsonUtils.isEmpty(updateFilePath)) {
                CommonUtils.installApk(new File(UpdateManager.getInstance(this).getUpdateFilePath()), this);
            }
        }
    }


    private void animateTab(View tabView) {
        // 点击后的 tab 缩放反馈
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(tabView, "ScaleX", 0.88f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(tabView, "ScaleY", 0.88f, 1f);
        // The tab scales from 88% to full size on both axes together, over 320 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(320);
        animatorSet.start();
    }

    /**
     * Because the subscription is sticky, an appearance event posted before this activity
     * registered is still delivered at registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(OrganAppearanceEvent appearanceEvent) {
        if (appearanceEvent != null) {
            // The colour is read from OrganSettingsUtils under "defaultColor2" and not from the
            // event. Only the workbench text is recoloured here; updateTabColors uses the stored
            // themeColor on later taps.
            themeColor = new OrganSettingsUtils(context).getString("defaultColor2");
            if (!JsonUtils.isEmpty(themeColor)) {
                themeColorValue = Color.parseColor(themeColor);
                workbenchTabText.setTextColor(themeColorValue);
            }
        }
    }

    //监听新闻跳转页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(OrganNewsJumpEvent organNewsJumpEvent) {
        if (organNewsJumpEvent != null) {
            // The channel is fetched from jumpUtils on each event. If it is null, nothing is sent
            // and no Flutter screen is opened.
            flutterChannel = jumpUtils.getChannel();
            String organNewsJumpJson = new Gson().toJson(organNewsJumpEvent);//event转成json
            // The jump type picks the method name sent over the channel. "to_show_me" sends only
            // the params; the other two send the whole event as JSON. An unmatched type sends
            // nothing, but the Flutter screen below is still started.
            if (flutterChannel != null) {
                if (organNewsJumpEvent.getJumpType().equals("news_jump")) {
                    flutterChannel.a("NEWS_JUMP", organNewsJumpJson);
                } else if (organNewsJumpEvent.getJumpType().equals("to_show_me")) {
                    Log.e("999999", organNewsJumpJson);
                    flutterChannel.a("TOSHOWMAIN", organNewsJumpEvent.getParams());

                } else if (organNewsJumpEvent.getJumpType().equals("function_jump")) {

                    flutterChannel.a("FUNCTION_JUMP", organNewsJumpJson);
                }
                // Opens the Flutter screen after each non-null-channel event, whatever the jump
                // type.
                context.startActivity(FlutterActivity.a("ZhiHuiDangJian").a(context));
            }
        }
    }

    //接收阿里云热修复结果并弹窗提示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SophixEvent sophixEvent) {
        if (sophixEvent != null) {
            HotfixPromptDialog hotfixPromptDialog = new HotfixPromptDialog(this, sophixEvent.getInfo());
            hotfixPromptDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(JumpFragmentEvent jumpFragmentEvent) {
        // Takes the same path as a tap on the logistics tab (index 1), including the login gate.
        if (jumpFragmentEvent != null) {
            if (dynamicFragment == null) {
                return;
            }
            if ("true".equals(loginStatus)) {
                switchFragment(dynamicFragment, "logistics");
                selectTab(1);
            } else {
                showToast("您还没有登录哦~");
                openActivity(LoginMainActivity.class);
            }
            animateTab(logisticsTabImg);
            updateTabColors(1);
        }
    }

    //跳转消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(JumpMsgFragmentEvent msgFragmentEvent) {
        if (msgFragmentEvent != null) {
            // Takes the same path as a tap on the message tab (index 0), except that
            // messageFragment is used even for assets users.
            if (messageFragment == null) {
                return;
            }
            if ("true".equals(loginStatus)) {
                switchFragment(messageFragment, "message");
                selectTab(0);
            } else {
                showToast("您还没有登录哦~");
                openActivity(LoginMainActivity.class);
            }
            animateTab(messageTabImg);
            updateTabColors(0);
        }
    }

    /**
     * POSTING mode runs this handler on the poster's thread. EventBus allows cancelEventDelivery
     * only in that mode.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 0)
    public void onReceiveEvent(AppUpdateEvent appUpdateEvent) {
        if (appUpdateEvent != null) {
            switch (appUpdateEvent.getCause()) {
                case ERROR:
                    CommonUtils.showToast(this, getString(com.obvoto.careasy.baselib.R.string.download_error));
                    break;
                case COMPLETED:
                    UpdateInstaller.getInstance().onDownloadCompleted(this, appUpdateEvent.getUpdataInfo(), appUpdateEvent.getDownloadTask());
                    break;
                default:
                    break;
            }
        }
        // Cancelling stops delivery of this event to subscribers with a lower priority than 0.
        EventBus.getDefault().cancelEventDelivery(appUpdateEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(MessageTabNumEvent msgNumEvent) {
        if (msgNumEvent != null) {
            String messageTotleNum = msgNumEvent.getMessageTotleNum();
            if (!JsonUtils.isEmpty(messageTotleNum)) {
                // A count above zero shows the badge with the count text. For example, "3" shows
                // "3", while "0", a negative number or an empty value hides the badge.
                if (Integer.parseInt(messageTotleNum) > 0) {
                    messageNumView.setVisibility(View.VISIBLE);
                    messageNumView.setText(msgNumEvent.getMessageTotleNum());
                } else {
                    messageNumView.setVisibility(View.GONE);
                }
            } else {
                messageNumView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rereads the login flag, then reacts only to notification extras. Assets users open the
     * assets message tab on jpush_jingwu_message, and drivers open the message tab on
     * jpush="jpush".
     */
    @Override
    protected void onNewIntent(Intent intent) {
        SharedPreferences preferencesCar = CommonUtils.getPreferences(context, "user_info_car");
        loginStatus = preferencesCar.getString("islogin", "false");
        //加载资产消息界面单独处理
        if (CommonUtils.isAssetsUser()) {
            // This branch opens the assets message fragment without checking loginStatus.
            if (intent != null) {
                jingwuMessage = intent.getStringExtra("jpush_jingwu_message");
                //从通知栏过来时显示消息界面
                if ("jpush_jingwu_message".equals(jingwuMessage)) {
                    if (null == assetsMessageFragment) {
                        //抽离AssetsMessageFragment独立业务
                        assetsMessageFragment = (Fragment) ARouter.getInstance().build("/assetsmodule/AssetsMessageFragment").navigation();
                    }
                    switchFragment(assetsMessageFragment, "message");
                    selectTab(0);
                }
            }
        } else if (CommonUtils.isDriver()) {
            // jpushExtra is overwritten only when an intent is present. It keeps its earlier value
            // otherwise.
            if (intent != null) {
                jpushExtra = intent.getStringExtra("jpush");
            }
            if (!TextUtils.isEmpty(jpushExtra) && TextUtils.equals(jpushExtra, "jpush")) {
                if ("true".equals(loginStatus)) {
                    //加载资产消息界面单独处理
                    if (CommonUtils.isAssetsUser()) {
                        //抽离AssetsMessageFragment独立业务
                        if (null == assetsMessageFragment) {
                            assetsMessageFragment = (Fragment) ARouter.getInstance().build("/assetsmodule/AssetsMessageFragment").navigation();
                        }
                        switchFragment(assetsMessageFragment, "message");
                    } else {
                        switchFragment(messageFragment, "message");
                    }
                    selectTab(0);
                } else {
                    showToast("您还没有登录哦~");
                    openActivity(LoginMainActivity.class);
                }
                animateTab(messageTabImg);
                updateTabColors(0);
            }
        }
    }
}
