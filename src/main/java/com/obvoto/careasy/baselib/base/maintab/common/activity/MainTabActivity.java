/*
 * Runs the app's main screen: a bottom bar of five tabs (message, travel, work plate, order, my).
 * Each tab's fragment is created on first use, all of them share one container, and switchTab
 * shows one while hiding the rest, then plays that tab's Lottie animation after a short delay.
 * onCreate reads the intent extras, binds views, loads the weather and registers a broadcast
 * receiver. It then either logs in again with the saved phone and password or, when arriving from
 * the login screen, runs the post-login steps directly. Most methods re-read the "user_info_car"
 * preferences into cached fields such as isLogin, isDriver and isCheck, and use them to decide tab
 * visibility, red dots and which server endpoint to call. Server replies arrive in
 * HttpRequestTask/HttpRequestTask2 callbacks that update dots, dialogs and preferences, while
 * EventBus events, a broadcast receiver and the organ-switch callbacks trigger tab switches,
 * restarts, hot-fix prompts and update installs.
 */
package com.obvoto.careasy.baselib.base.maintab.common.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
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
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.airbnb.lottie.LottieAnimationView;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.accountsandsecurity.updatepsw.ModifyLoginPasswordActivity;
import com.obvoto.careasy.baselib.base.chatui.ChatManager;
import com.obvoto.careasy.baselib.base.chatui.bean.UserApiModel;
import com.obvoto.careasy.baselib.base.chatui.db.ChatDatabase;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.base.login.SwitchOrganUtil;
import com.obvoto.careasy.baselib.base.login.bean.LoginImFinishEvent;
import com.obvoto.careasy.baselib.base.maintab.MainTabCallback;
import com.obvoto.careasy.baselib.base.maintab.common.bean.AppUpdateEvent;
import com.obvoto.careasy.baselib.base.maintab.common.bean.MainMyCarCountEvent;
import com.obvoto.careasy.baselib.base.maintab.common.bean.MainSwitchOrderEvent;
import com.obvoto.careasy.baselib.base.maintab.common.bean.SophixEvent;
import com.obvoto.careasy.baselib.base.maintab.common.fragment.MainMyFragment;
import com.obvoto.careasy.baselib.base.maintab.common.fragment.MainTravelFragment;
import com.obvoto.careasy.baselib.base.maintab.common.fragment.MainWorkPlateAllFragment;
import com.obvoto.careasy.baselib.base.mymessage.fragment.NewMessagejumpFragment;
import com.obvoto.careasy.baselib.base.mysetting.bean.SetTextSizeFinishEvent;
import com.obvoto.careasy.baselib.base.ui.dialog.HotfixPromptDialog;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ToMyOrderFinishEvent;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.LogoutUtil;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.PasswordEncryptor;
import com.obvoto.careasy.baselib.library.utils.PreferenceUtils;
import com.obvoto.careasy.baselib.library.utils.QrCodeUtils;
import com.obvoto.careasy.baselib.library.utils.badge.BadgeCountStore;
import com.obvoto.careasy.baselib.library.utils.locationutils.BDLoacationsingle;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.library.utils.update.versioncontrol.installer.UpdateInstaller;
import com.obvoto.careasy.baselib.library.utils.update.versioncontrol.updater.UpdateManager;
import com.obvoto.careasy.baselib.library.utils.weather.WeatherView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.io.File;
import java.util.Collections;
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
 * 主界面-Tab页.
 */
public class MainTabActivity extends BaseActivity implements MainTabCallback, View.OnClickListener , MainMyFragment.LinkActivityListener {

    /**
     * Weather strip filled by initWeather and shown on the travel and work plate tabs; switchTab
     * reads it, so initWeather has to run before the first switchTab.
     */
    private LinearLayout weatherLayout;
    private PopupWindow popupWindow;
    private String organId;

    /**
     * Cached copies of "user_info_car" preference values, mostly refreshed by loadUserPrefs; the
     * role flags hold "YES" when set and the empty string when the key is missing.
     */
    private String versionXmlUrl;
    private String phone;
    private String password;
    private String isCheck;
    private String isDriver;
    private String isDiaodu;
    private String isMajor;
    private String checkStatus;
    private String imUserId;
    private String imPassword;
    private String oneKeyRepairSwitch;


    /**
     * Extra from the launching intent; when it is non-empty, every password prompt and password
     * reminder call in this class is skipped.
     */
    private
    String wechat;
    /**
     * Launch extra; the value "fromlogin" makes initAfterLaunch and onNewIntent run the post-login
     * steps directly instead of logging in again. onDestroy clears it.
     */
    private
    String flag;

    /**
     * Red dot on the work plate tab, shown or hidden by loadTabBadges, loadMyCarCounts and
     * MessageReceiver.
     */
    private
    ImageView unreadDriverTaskView;

    /**
     * Red dot on the message tab, shown while BadgeCountStore holds a count above zero and hidden
     * when the message tab opens.
     */
    private
    ImageView unreadMsgView;

    private NewMessagejumpFragment messageFragment;

    /**
     * Result of splitting the location string on "|": checkUnpaidOrders sends index 0 as lng and
     * index 1 as lat. It stays null until locateUser gets a fix.
     */
    private String[] locationParts;

    /**
     * Milliseconds between committing a tab switch and playing that tab's animation in
     * TabSwitchHandler.
     */
    private final int tabDelay = 20;

    private Dialog tipDialog;

    private Dialog payDialog;

    private WeatherView weatherView;
    /**
     * Counts from the repair-task count endpoint in loadMyCarCounts; loadTabBadges also reads them
     * as its last red-dot condition.
     */
    private String checkCount, bidCount, acceptCount;
    private MainTravelFragment travelFragment;
    private MainWorkPlateAllFragment workPlateFragment;
    /**
     * Order fragment supplied by ActivityNavigator, so it is typed only as Fragment.
     */
    private Fragment mainOrderFragment;
    private MainMyFragment myFragment;

    private RadioButton messageRadio;
    private LottieAnimationView messageAnim;
    private LottieAnimationView myAnim;
    private LottieAnimationView orderAnim;
    private LottieAnimationView travelAnim;
    private LottieAnimationView workAnim;
    private RadioButton travelRadio;
    private RadioButton workPlateRadio;
    private RadioButton orderRadio;
    private RadioButton myRadio;
    private TextView messageText;
    private TextView travelText;
    private TextView workPlateText;
    private TextView orderText;
    private TextView myText;
    private RelativeLayout topLayout;
    private TextView actionBarTitle;

    private RelativeLayout workPlateLayout;
    private RelativeLayout messageLayout;
    private RelativeLayout travelLayout;
    private RelativeLayout orderLayout;
    private RelativeLayout myLayout;

    private MessageReceiver messageReceiver;
    private BDLoacationsingle locationSingle;

    /**
     * Login state as the string "true" or "false", copied from the "islogin" preference.
     */
    private String isLogin = "false";
    /**
     * Lets checkAppUpdate run its automatic check at most once per activity instance, once the
     * user is logged in.
     */
    private boolean needCheckUpdate = true;
    private Context context = this;
    /**
     * Holds "jpush" when the activity was opened from a push notification. It selects the message
     * tab at startup and suppresses the automatic update check.
     */
    private String jpushFlag = "";
    /**
     * Pending-work counts from loadTabBadges, kept as strings. A value that is present but empty
     * becomes "0", and all four are reset to "0" when the user has none of the driver, check or
     * diaodu roles.
     */
    private String waitCheckCount;
    private String restituteCount;
    private String orderCount;
    private String driverTaskCount = "0";
    /**
     * Time of the last back press that showed the exit hint; onKeyDown compares against it for the
     * two-second double-back exit.
     */
    private long lastBackPressTime = 0;
    private String tag = MainTabActivity.class.getSimpleName();

    /**
     * Set by onSwitchToGov and onReset; the next switch to the message tab consumes it to rebuild
     * that fragment.
     */
    private boolean organSwitched = false;
    /**
     * Set first in onDestroy so an IM login that completes later does nothing.
     */
    private boolean destroyed = false;
    /**
     * True while the work plate tab is current and its counts were requested. Any other tab resets
     * it, so the counts are fetched again each time the work plate is re-entered from another tab.
     */
    private boolean workPlateLoaded = false;
    /**
     * Query value built into the QR code: the current city, organ id or user id, depending on
     * mode.
     */
    private String organParam = "";
    private String qrUrl = "";
    /**
     * Makes the location-based travel check run at most once per activity instance across
     * initAfterLaunch, doLogin and onNewIntent.
     */
    private boolean needTravelCheck = true;
    /**
     * Position last passed to switchTab, or -1 before the first switch; the tab click handlers
     * return early when it already matches.
     */
    private int currentTab = -1;

    /**
     * Does nothing; tab selection goes through onMessage, onChuxing, onWorkPlate, onOrder and
     * onMy.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Plays the selected-tab animation. msg.what is the tab position 0 to 4; for that tab the
     * static RadioButton is hidden, its Lottie view shown and played, and its label coloured as
     * selected. Other values are ignored. switchTab resets all five tabs to the unselected look
     * just before posting here.
     */
    private class TabSwitchHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    messageRadio.setVisibility(View.INVISIBLE);
                    messageAnim.setVisibility(View.VISIBLE);
                    messageAnim.playAnimation();
                    messageText.setTextColor(messageRadio.getResources()
                            .getColor(R.color.selecttextcolor));
                    break;
                case 1:
                    travelRadio.setVisibility(View.INVISIBLE);
                    travelAnim.setVisibility(View.VISIBLE);
                    travelAnim.playAnimation();
                    travelText.setTextColor(travelRadio.getResources()
                            .getColor(R.color.selecttextcolor));
                    break;
                case 2:
                    workPlateRadio.setVisibility(View.INVISIBLE);
                    workAnim.setVisibility(View.VISIBLE);
                    workAnim.playAnimation();
                    workPlateText.setTextColor(workPlateRadio.getResources()
                            .getColor(R.color.selecttextcolor));
                    break;
                case 3:
                    orderRadio.setVisibility(View.INVISIBLE);
                    orderAnim.setVisibility(View.VISIBLE);
                    orderAnim.playAnimation();
                    orderText.setTextColor(orderRadio.getResources()
                            .getColor(R.color.selecttextcolor));
                    break;
                case 4:
                    myRadio.setVisibility(View.INVISIBLE);
                    myAnim.setVisibility(View.VISIBLE);
                    myAnim.playAnimation();
                    myText.setTextColor(myRadio.getResources()
                            .getColor(R.color.selecttextcolor));
                    break;
            }
        }
    }

    /**
     * Created during construction on the main thread, so its messages run on the main looper,
     * where touching views is allowed.
     */
    private TabSwitchHandler tabHandler = new TabSwitchHandler();

    /**
     * Applies push tags on the main thread. Message 1002 carries the tag set in obj and passes it
     * to JPushInterface.setAliasAndTags with a null alias and aliasCallback as the result handler.
     * The first attempt from setAliasTags and the timed retry both go through here.
     */
    private Handler aliasHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002:
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, aliasCallback);
                    break;
            }
        }
    };

    /**
     * Result of setting the push tags. Code 0 is logged as success, 6002 (logged as a timeout)
     * schedules another attempt with the same tags if the network is up, and every other code is
     * logged as an error.
     */
    private final TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.i(tag, "Set tag and alias success");
                    break;

                case 6002:
                    Log.i(tag, "Failed to set alias and tags due to timeout. Try again after 60s.");
                    if (NetworkUtil2.isNetworkAvailable(getApplicationContext())) {
                        // 1000 * 60 = 60000 ms. Each further timeout schedules another retry, and
                        // onDestroy drops any retry still pending.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that any use of these BaseActivity switches during the base
        // setup already sees these values.
        useStatusBarColor = false;
        requestPermissionOnCreate = true;
        //去掉Activity的默认TitleBar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_main);
        // Registered here and unregistered in onDestroy; the subscriber methods below receive the
        // order-tab, restart, hot-fix and update events.
        EventBus.getDefault().register(this);
        // Read before checkAppUpdate and initAfterLaunch because jpushFlag, flag and wechat steer
        // both.
        readIntentExtras();
        initViews();
        initWeather();

        registerMessageReceiver();

        // Besides the update check, this calls loadUserPrefs, which fills the cached role fields
        // used by the steps that follow.
        checkAppUpdate();
        updateTabVisibility();
        // Either re-authenticates through doLogin or, when flag is "fromlogin", runs the
        // post-login steps directly. loadQrCodeUrl then reads isLogin as refreshed here and in
        // updateTabVisibility.
        initAfterLaunch();
        loadQrCodeUrl();

        // Chooses the starting tab. A logged-in user on the gongwu platform lands on the work
        // plate (2). Otherwise a push launch opens messages (0) and clears jpushFlag, and anything
        // else opens travel (1). For example, a logged-out, non-gongwu launch with jpush "jpush"
        // opens tab 0.
        if (CommonUtils.isGongwuPlatform(this) && "true".equals(isLogin)) {
            switchTab(2);
        } else {
            if (!TextUtils.isEmpty(jpushFlag) && TextUtils.equals(jpushFlag, "jpush")) {
                switchTab(0);
                jpushFlag = "";
            } else {
                switchTab(1);
            }
            // On this path the message dot is synced from the stored count, then the count is
            // zeroed. The launcher badge is also removed, except on one manufacturer that the
            // check excludes by name.
            updateMessageBadge();
            BadgeCountStore.getInstance().setCount(0);
            if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                ShortcutBadger.removeCount(context.getApplicationContext());
            }
        }

    }

    /**
     * Builds the QR code for a logged-in user and caches the bitmap, at size 300, in
     * CarEasyApplication.cachedBitmap. The request posts belongSource. On success, the webPageURL
     * from the model is prefixed to the query; on any other outcome the query alone is encoded.
     * For organid "A", organParam "B", auth_id "x", host "h" and role_type "r", the query is
     * "?organ=A=B&message=x|h|r".
     */
    private void loadQrCodeUrl() {
        if (!"true".equals(isLogin)) {
            return;
        }
        SharedPreferences sharedPreferences = CommonUtils.getUserPrefs(this, "user_info_car");
        final String belongSource = sharedPreferences.getString("belongSource", "");
        final String organid = sharedPreferences.getString("organid", "");
        final String auth_id = sharedPreferences.getString("auth_id", "");
        final String role_type = sharedPreferences.getString("role_type", "");
        if (CommonUtils.isGovMode()) {
            organParam = ApiUrls.currentCity;
        } else if (CommonUtils.hasOrganId()) {
            organParam = ApiUrls.currentOrganId;
        } else {
            organParam = ApiUrls.currentUserId;
        }
        Map<String, String> data = new HashMap<>();
        data.put("belongSource", belongSource);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> headers) {
                try {
                    final String reqResult = (String) result.get("result");
                    // A missing result makes this line throw, and the catch below then applies the
                    // same query-only fallback.
                    if (reqResult.equals("success")) {
                        Map<String, Object> map = JsonUtils.parseToMap(result.get("model").toString());
                        if (map != null) {
                            qrUrl = (String) map.get("webPageURL") + "?organ=" + organid + "=" + organParam + "&message=" + auth_id + "|" + ApiUrls.currentHost + "|" + role_type;
                            LogUtils.logJson("url:",qrUrl);
                            CarEasyApplication.cachedBitmap = QrCodeUtils.createQrCode(qrUrl, 300);
                        } else {
                            qrUrl = "?organ=" + organid + "=" + organParam + "&message=" + auth_id + "|" + ApiUrls.currentHost + "|" + role_type;
                            LogUtils.logJson("url:",qrUrl);
                            CarEasyApplication.cachedBitmap = QrCodeUtils.createQrCode(qrUrl, 300);
                        }
                    } else {
                        qrUrl = "?organ=" + organid + "=" + organParam + "&message=" + auth_id + "|" + ApiUrls.currentHost + "|" + role_type;
                        LogUtils.logJson("url:",qrUrl);
                        CarEasyApplication.cachedBitmap = QrCodeUtils.createQrCode(qrUrl, 300);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    qrUrl = "?organ=" + organid + "=" + organParam + "&message=" + auth_id + "|" + ApiUrls.currentHost + "|" + role_type;
                    LogUtils.logJson("url:",qrUrl);
                    CarEasyApplication.cachedBitmap = QrCodeUtils.createQrCode(qrUrl, 300);
                }
            }
        });
        task.execute(ApiUrls.projectUrl, data);
    }

    /**
     * Called through MainTabCallback after an organ switch. If the order fragment exists, position
     * 0 is posted as a sticky MainSwitchOrderEvent so the fragment still gets it if it subscribes
     * later. The work plate then shows its tab 0 and the my page refreshes. loadUserPrefs runs
     * before checkRejectOrderMode because that check reads the cached isDriver. organSwitched
     * makes the next message-tab visit rebuild its fragment.
     */
    @Override
    public void onSwitchToGov() {//预约派车
        organSwitched = true;
        Log.i(tag, "switchGov: ");
        if (mainOrderFragment != null) {
            MainSwitchOrderEvent event = new MainSwitchOrderEvent();
            event.setPos(0);
            EventBus.getDefault().postSticky(event);
        }
        if (workPlateFragment != null) {
            workPlateFragment.showTab(0);
        }
        if (myFragment != null) {
            myFragment.refreshUserInfo();
        }

        loadUserPrefs();
        updateTabVisibility();
        checkRejectOrderMode();
    }

    /**
     * Same sequence as onSwitchToGov, with position 1 for the order event and the work plate tab.
     */
    @Override
    public void onReset() {//调度派车
        organSwitched = true;
        Log.i(tag, "switchRent: ");
        if (mainOrderFragment != null) {
            MainSwitchOrderEvent event = new MainSwitchOrderEvent();
            event.setPos(1);
            EventBus.getDefault().postSticky(event);
        }
        if (workPlateFragment != null) {
            workPlateFragment.showTab(1);
        }
        if (myFragment != null) {
            myFragment.refreshUserInfo();
        }
        loadUserPrefs();
        updateTabVisibility();
        checkRejectOrderMode();
    }

    /**
     * Looks up every tab view once. Later tab code assumes these are non-null, so this must run
     * before switchTab, resetTabIcons or the receiver touch them.
     */
    private void initViews() {
        messageRadio = findViewById(R.id.rb_message);
        messageAnim = findViewById(R.id.lottieMsgView);
        myAnim = findViewById(R.id.lottieMyView);
        orderAnim = findViewById(R.id.lottieOrderView);
        travelAnim = findViewById(R.id.lottieTravelView);
        workAnim = findViewById(R.id.lottieWorkView);
        travelRadio = findViewById(R.id.rb_chuxing);
        workPlateRadio = findViewById(R.id.rb_workplate);
        orderRadio = findViewById(R.id.rb_order);
        myRadio = findViewById(R.id.rb_my);
        messageText = findViewById(R.id.tv_message);
        travelText = findViewById(R.id.tv_chuxing);
        workPlateText = findViewById(R.id.tv_workplate);
        orderText = findViewById(R.id.tv_order);
        myText = findViewById(R.id.tv_my);
        topLayout = findViewById(R.id.topshow);
        actionBarTitle = findViewById(R.id.actionbar_title);
        // Initial title; switchTab replaces it when the travel or work plate tab opens.
        actionBarTitle.setText(getResources().getString(R.string.onmessage));

        unreadDriverTaskView = findViewById(R.id.unread_msg_num_drivertask);
        unreadMsgView = findViewById(R.id.unread_msg_num);

        workPlateLayout = findViewById(R.id.workplate);
        messageLayout = findViewById(R.id.rl_message_main);
        travelLayout = findViewById(R.id.rl_travel_main);
        orderLayout = findViewById(R.id.rl_order_main);
        myLayout = findViewById(R.id.rl_my_main);
        // On API 19 and above, the top bar gets a top margin equal to the status-bar height, so it
        // starts below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //获取TopLayout的布局属性
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
            //设置TopLayout的上外边距,为状态栏的高度
            layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            //为布局设置属性
            topLayout.setLayoutParams(layoutParams);
        }

    }


    /**
     * Requests the repair-task counts only when oneKeyRepairSwitch is empty or "NO". deploySign is
     * the current organ id or user id when a current organ is set; otherwise
     * CommonUtils.putParamFromPrefs copies it from the prefs. The three counts are posted as a
     * MainMyCarCountEvent for other screens, and then the work plate dot is decided.
     */
    private void loadMyCarCounts() {
        if (JsonUtils.isEmpty(oneKeyRepairSwitch) || TextUtils.equals("NO", oneKeyRepairSwitch)) {
            SharedPreferences sharedPreferences = CommonUtils.getUserPrefs(this, "user_info_car");
            final String userId = sharedPreferences.getString("applyUserId", "");
            final String organId = sharedPreferences.getString("organid", "");

            final Map<String, String> taskparams = new HashMap<>();
            if (CommonUtils.hasCurrentOrgan()) {
                if (CommonUtils.hasOrganId()) {
                    taskparams.put("deploySign", ApiUrls.currentOrganId);
                } else {
                    taskparams.put("deploySign", ApiUrls.currentUserId);
                }
            } else {
                CommonUtils.putParamFromPrefs(taskparams, "deploySign");
            }
            taskparams.put("isNeedInterceptUrl", "YES");
            taskparams.put("userId", userId);
            taskparams.put("organId", organId);
            HttpRequestTask task = new HttpRequestTask(this, null);
            task.setRequestType(2);
            task.setCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> maps) {
                    String jsonStr = (String) maps.get("model");
                    Map<String, Object> taskMap = JsonUtils.parseToMap(jsonStr);
                    if (taskMap != null) {
                        checkCount = (String) taskMap.get("checkCount");
                        bidCount = (String) taskMap.get("bidCount");
                        acceptCount = (String) taskMap.get("acceptCount");

                        MainMyCarCountEvent event = new MainMyCarCountEvent();
                        event.setCheckCount(checkCount);
                        event.setBidCount(bidCount);
                        event.setAcceptCount(acceptCount);
                        EventBus.getDefault().post(event);

                        // Red-dot rule shared with loadTabBadges; the first match wins. The dot
                        // shows for a checker with waiting checks, a driver with tasks, a diaodu
                        // user with restitute or order counts, or any non-zero repair count;
                        // otherwise it is removed. For example, isDriver "YES" with
                        // driverTaskCount "2" shows it, and all counts "0" hides it. Empty and "0"
                        // both mean nothing is pending.
                        if ("YES".equals(isCheck) && !JsonUtils.isEmpty(waitCheckCount) && !TextUtils.equals("0", waitCheckCount)) {
                            unreadDriverTaskView.setVisibility(View.VISIBLE);
                        } else if ("YES".equals(isDriver) && !JsonUtils.isEmpty(driverTaskCount) && !TextUtils.equals("0", driverTaskCount)) {
                            unreadDriverTaskView.setVisibility(View.VISIBLE);
                        } else if ("YES".equals(isDiaodu) && ((!JsonUtils.isEmpty(restituteCount) && !TextUtils.equals("0", restituteCount)) || (!JsonUtils.isEmpty(orderCount) && !TextUtils.equals("0", orderCount)))) {
                            unreadDriverTaskView.setVisibility(View.VISIBLE);
                        } else if ((!JsonUtils.isEmpty(checkCount) && !TextUtils.equals("0", checkCount)) || (!JsonUtils.isEmpty(bidCount) && !TextUtils.equals("0", bidCount)) || (!JsonUtils.isEmpty(acceptCount) && !TextUtils.equals("0", acceptCount))) {
                            unreadDriverTaskView.setVisibility(View.VISIBLE);
                        } else {
                            unreadDriverTaskView.setVisibility(View.GONE);
                        }

                    }
                }
            });
            task.execute(ApiUrls.repairTaskCountUrl, taskparams);
        }
    }

    /**
     * 预加载SP文件保存的用户信息
     */
    private void loadUserPrefs() {
        // Each read falls back to "false" for islogin and "" for the rest, so with no saved user
        // every "YES" role comparison is false.
        SharedPreferences preferences = CommonUtils.getUserPrefs(this, "user_info_car");
        isLogin = preferences.getString("islogin", "false");
        organId = preferences.getString("organid", "");
        versionXmlUrl = preferences.getString("versionXmlUrl", "");
        phone = preferences.getString("phone", "");
        password = preferences.getString("password", "");
        isCheck = preferences.getString("ischeck", "");
        isDiaodu = preferences.getString("isdiaodu", "");
        isDriver = preferences.getString("isdriver", "");
        isMajor = preferences.getString("ismajor", "");
        imUserId = preferences.getString("imUserId", "");
        imPassword = preferences.getString("imPassword", "");
        oneKeyRepairSwitch = preferences.getString("oneKeyRepairAndMaintainSwitch", "");
    }

    /**
     * Refreshes the reject-order setting only when both canDriverRejectOrder and the cached
     * isDriver are "YES", so isDriver must already be loaded by loadUserPrefs.
     */
    private void checkRejectOrderMode() {
        SharedPreferences mPrefs = CommonUtils.getUserPrefs(this, "user_info_car");
        final String canDriverRejectOrder = mPrefs.getString("canDriverRejectOrder", "");
        if (!JsonUtils.isEmpty(canDriverRejectOrder) && TextUtils.equals("YES", canDriverRejectOrder) && !JsonUtils.isEmpty(isDriver) && TextUtils.equals("YES", isDriver)) {
            refreshRejectMode();
        }
    }

    /**
     * Reloads the cached prefs first, then starts the update check at most once, and only for a
     * logged-in user. A push launch skips the check but still clears needCheckUpdate, so no later
     * call in this activity runs it.
     */
    private void checkAppUpdate() {
        loadUserPrefs();
        if (needCheckUpdate && !TextUtils.isEmpty(isLogin) && "true".equals(isLogin)) {
            if (TextUtils.isEmpty(jpushFlag) || !TextUtils.equals(jpushFlag, "jpush")) {
                UpdateManager.getInstance(this).checkUpdate(false);
            }
            needCheckUpdate = false;
        }
    }

    /**
     * getStringExtra returns null for absent extras, so these fields can be null; the later checks
     * put the literal first or use TextUtils.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            jpushFlag = intent.getStringExtra("jpush");
            LogUtils.logJson("zkml", "------------------->"+jpushFlag);
            flag = intent.getStringExtra("flag");
            wechat = intent.getStringExtra("wechat");
        }
    }


    /**
     * Callback from MainMyFragment. Unlike checkAppUpdate, it ignores needCheckUpdate and calls
     * the no-argument checkUpdate every time.
     */
    @Override
    public void onLinkRequested() {
        UpdateManager.getInstance(this).checkUpdate();
    }


    /**
     * 发起登录.
     */
    private void initAfterLaunch() {
        // Has three paths. A logged-in user arriving with flag "fromlogin" gets the update check,
        // reject mode, tab badges (outside gongwu), IM info and the one-time travel check. A
        // logged-in user arriving any other way is logged in again with the stored phone and
        // password through doLogin, which runs similar steps after success. A logged-out user goes
        // to checkAppUpdate, which then only reloads the cached prefs because isLogin is not
        // "true".
        SharedPreferences preferences = CommonUtils.getUserPrefs(context, "user_info_car");
        isLogin = preferences.getString("islogin", "false");
        phone = preferences.getString("phone", "");
        password = preferences.getString("password", "");
        if ("true".equals(isLogin)) {
            if ("fromlogin".equals(flag)) {
                checkAppUpdate();
                checkRejectOrderMode();
                if (!CommonUtils.isGongwuPlatform(this)) {
                    loadTabBadges();
                }
                loadImInfo();//获取im用户信息
                SharedPreferences mPrefs = CommonUtils.getUserPrefs(this, "user_info_car");
                final String isHidesPersonalTravelFunctions = mPrefs.getString("isHidesPersonalTravelFunctions", "");
                if (needTravelCheck) {
                    checkLocationForTravel(isHidesPersonalTravelFunctions);
                    needTravelCheck = false;
                }
            } else {
                doLogin(phone, password);
            }
        } else {
            checkAppUpdate();
        }
    }

    /**
     * The location step needs a current organ or the service-center version, gov mode, and a hide
     * flag other than "YES"; in that case the user is located first, otherwise the password check
     * starts at once.
     */
    private void checkLocationForTravel(final String isHidesPersonalTravelFunctions) {
        if ((CommonUtils.hasCurrentOrgan() || CommonUtils.isServiceCenterVersion()) && CommonUtils.isGovMode() && !"YES".equals(isHidesPersonalTravelFunctions)) {
            locateUser();
        } else {
            proceedStartup();
        }
    }

    /**
     * Final startup stage after the location and unpaid-order checks: the password prompts.
     */
    private void proceedStartup() {
        checkPasswordStatus();
    }

    /**
     * Offline fallback: judges the saved password with CommonUtils.isValidPassword and, if it
     * fails, shows a prompt with only an acknowledge button.
     */
    private void showWeakPasswordDialog() {
        if (JsonUtils.isEmpty(wechat) && !CommonUtils.isValidPassword(password) && "true".equals(isLogin)) {
            showMessageDialog(getString(R.string.should_modifypsw), getString(R.string.i_know), "", null);
        }
    }

    /**
     * 检查修改密码提示
     */
    private void checkPasswordStatus() {
        // With a network, the server decides whether to prompt; without one, the local check runs
        // instead.
        if (NetworkUtil2.isNetworkAvailable(context)) {
            checkPasswordExpiry();
        } else {
            showWeakPasswordDialog();
        }

    }

    /**
     * Asks the server whether the password must change, for logged-in users without wechat.
     * needUpdatePassword "true" takes precedence over initPassword "true" and shows a
     * confirm/cancel dialog. Both buttons send the ignore reminder, and confirm also opens
     * ModifyLoginPasswordActivity. An exception while parsing ends the callback without a dialog,
     * and nothing is shown once the activity is finishing.
     */
    private void checkPasswordExpiry() {
        if (JsonUtils.isEmpty(wechat) && "true".equals(isLogin)) {
            HttpRequestTask2 task = new HttpRequestTask2(context, null);
            task.setRequestType(2);
            SharedPreferences sharedPreferences = CommonUtils.getUserPrefs(MainTabActivity.this, "user_info_car");
            String auth_id = sharedPreferences.getString("auth_id", "");
            final Map<String, String> params = new HashMap<>();
            params.put("authId", auth_id);
            task.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResult(Map<String, Object> maps, Map<String, String> headers) {
                    try {
                        if (isFinishing()) {
                            return;
                        }
                        String resultStr = (String) maps.get("result");
                        if ("success".equals(resultStr)) {
                            String json = (String) maps.get("model");
                            Map<String, Object> modelMap = JsonUtils.parseToMap(json);
                            String isInitPasswordStr = (String) modelMap.get("initPassword");
                            String needUpdatePasswordStr = (String) modelMap.get("needUpdatePassword");
                            if ("true".equals(needUpdatePasswordStr)) {
                                showMessageDialog(getString(R.string.should_modifypswtime), getString(R.string.modifypsw_confirm), getString(R.string.modifypsw_cancel), new MessageDialogListener() {


                                    @Override
                                    public void onConfirm() {
                                        sendIgnoreReminder();
                                        startActivity(new Intent(MainTabActivity.this, ModifyLoginPasswordActivity.class));
                                    }

                                    @Override
                                    public void onCancel() {
                                        sendIgnoreReminder();
                                    }
                                });
                            } else if ("true".equals(isInitPasswordStr)) {
                                showMessageDialog(getString(R.string.should_modifypsw), getString(R.string.i_know), "", null);
                            }

                        }

                    } catch (Exception e) {
                    }
                }
            });
            task.execute(ApiUrls.updatePasswordReminderUrl, params);
        }
    }

    /**
     * Tells the server, keyed by auth_id, that the reminder was handled; the reply is only checked
     * and changes nothing on screen.
     */
    private void sendIgnoreReminder() {
        if (JsonUtils.isEmpty(wechat) && "true".equals(isLogin)) {
            SharedPreferences sharedPreferences = CommonUtils.getUserPrefs(this, "user_info_car");
            String auth_id = sharedPreferences.getString("auth_id", "");
            Map<String, String> params = new HashMap<>();
            params.put("authId", auth_id);
            HttpRequestTask2 task = new HttpRequestTask2(context, null);
            task.setRequestType(2);
            task.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResult(Map<String, Object> maps, Map<String, String> headers) {
                    try {
                        String resultStr = (String) maps.get("result");
                        if ("success".equals(resultStr)) {
                            if (isFinishing()) {
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            task.execute(ApiUrls.ignoreReminderUrl, params);
        }
    }

    /**
     * Runs only with both coordinates and a non-empty auth_id. A notPayOrderCount above zero shows
     * the not-pay dialog and stops the startup chain there. A count of exactly zero, a non-success
     * result, or an exception (including a non-numeric count) continues to proceedStartup. An
     * empty or negative count does nothing. For example, "3" opens the dialog and "0" moves on to
     * the password check.
     */
    private void checkUnpaidOrders() {
        SharedPreferences sharedPreferences = CommonUtils.getUserPrefs(this, "user_info_car");
        String auth_id = sharedPreferences.getString("auth_id", "");

        if (locationParts != null && !JsonUtils.isEmpty(locationParts[0]) && !JsonUtils.isEmpty(locationParts[1]) && !JsonUtils.isEmpty(auth_id)) {
            HashMap<String, String> maps = new HashMap<>();
            maps.put("authId", auth_id);
            maps.put("lng", locationParts[0] + "");
            maps.put("lat", locationParts[1] + "");
            HttpRequestTask2 task = new HttpRequestTask2(this, null);
            task.setRequestType(2);
            task.execute(ApiUrls.customerServiceOrderCountUrl, maps);
            task.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResult(Map<String, Object> maps, Map<String, String> headers) {
                    if (maps != null) {
                        try {
                            String resultStr = (String) maps.get("result");
                            String msgStr = (String) maps.get("message");
                            if (!JsonUtils.isEmpty(resultStr) && "success".equals(resultStr)) {
                                String jsonStr = (String) maps.get("model");
                                Map<String, Object> dataMap = JsonUtils.parseToMap(jsonStr);
                                String notPayOrderCount = (String) dataMap.get("notPayOrderCount");
                                if (JsonUtils.isEmpty(notPayOrderCount)) {
                                    return;
                                }
                                if (Integer.valueOf(notPayOrderCount) > 0) {
                                    payDialog = CommonUtils.createNotPayDialog(MainTabActivity.this, notPayOrderCount);
                                } else if (Integer.valueOf(notPayOrderCount) == 0) {
                                    proceedStartup();
                                }
                            } else {
                                proceedStartup();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            proceedStartup();
                        }
                    }
                }
            });
        }
    }

    /**
     * 加载IM的账号
     */
    private void loadImInfo() {
        // Fetches the IM account and its switches and saves nine values into "user_info_car". It
        // then posts LoginImFinishEvent so subscribers can re-read them. Finally it logs in to IM
        // only when the id and password are non-empty and imLoginAuthSwitch is "YES".
        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setRequestType(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> maps, Map<String, String> headers) {
                if (maps == null) {
                    return;
                }
                String resultStatus = (String) maps.get("result");
                if ("success".equals(resultStatus)) {
                    //处理结果
                    String reqResultStr = (String) maps.get("model");
                    Map<String, Object> reqResultMap = JsonUtils.parseToMap(reqResultStr);

                    // These locals shadow the fields of the same names, so the fields keep the
                    // values loadUserPrefs read.
                    String imUserId = (String) reqResultMap.get("imUserId");
                    String imPassword = (String) reqResultMap.get("imPassword");
                    String imLoginAuthSwitch = (String) reqResultMap.get("imLoginAuthSwitch");

                    String imShowNewOrderRemindAuthSwitch = (String) reqResultMap.get("imShowNewOrderRemindAuthSwitch");

                    String imShowChatGroupAuthSwitch = (String) reqResultMap.get("imShowChatGroupAuthSwitch");
                    String imShowBusAuthSwitch = (String) reqResultMap.get("imShowBusAuthSwitch");
                    String imShowDriverPassengersAuthSwitch = (String) reqResultMap.get("imShowDriverPassengersAuthSwitch");
                    // The value stored under "imVoiceOpenSwitch" comes from the reply key of the
                    // same name; only the local variable name differs.
                    String imVoiceShowAuthSwitch = (String) reqResultMap.get("imVoiceOpenSwitch");

                    String isCloseDriverFaceRecog = (String) reqResultMap.get("isCloseDriverFaceRecog");

                    Map<String, String> imMaps = new HashMap<>();
                    imMaps.put("imUserId", imUserId);
                    imMaps.put("imPassword", imPassword);
                    imMaps.put("imLoginAuthSwitch", imLoginAuthSwitch);
                    imMaps.put("imShowNewOrderRemindAuthSwitch", imShowNewOrderRemindAuthSwitch);
                    imMaps.put("imShowChatGroupAuthSwitch", imShowChatGroupAuthSwitch);
                    imMaps.put("imShowBusAuthSwitch", imShowBusAuthSwitch);
                    imMaps.put("imShowDriverPassengersAuthSwitch", imShowDriverPassengersAuthSwitch);
                    imMaps.put("imVoiceOpenSwitch", imVoiceShowAuthSwitch);
                    imMaps.put("isCloseDriverFaceRecog", isCloseDriverFaceRecog);
                    CommonUtils.savePrefs(MainTabActivity.this, imMaps, "user_info_car");
                    EventBus.getDefault().post(new LoginImFinishEvent());


                    if (!JsonUtils.isEmpty(imUserId) && !JsonUtils.isEmpty(imPassword) && !JsonUtils.isEmpty(imLoginAuthSwitch) && TextUtils.equals("YES", imLoginAuthSwitch)) {
                        loginIm(imUserId, imPassword);
                    }
                }
            }
        });
        task.execute(ApiUrls.userImAuthUrl);
    }

    /**
     * 更新Tab可见性
     */
    private void updateTabVisibility() {
        // When logged out, only the work plate tab is hidden and the others keep their current
        // state. On the gongwu platform, only the work plate and my tabs show. Otherwise message,
        // travel and order show, and the work plate shows when any of the maintenance, bidding,
        // training, oil-check or attendance flags is "YES" (attendance also needs an organ id).
        // Failing those, it shows when any of the eight role flags is "YES"; for example, only
        // isAssistant "YES" still shows it.
        SharedPreferences preferences = CommonUtils.getUserPrefs(context, "user_info_car");
        isLogin = preferences.getString("islogin", "false");
        Log.e("ccmagic", "" + isLogin);
        if ("true".equals(isLogin)) {
            if (CommonUtils.isGongwuPlatform(this)) {
                workPlateLayout.setVisibility(View.VISIBLE);
                myLayout.setVisibility(View.VISIBLE);
                messageLayout.setVisibility(View.GONE);
                travelLayout.setVisibility(View.GONE);
                orderLayout.setVisibility(View.GONE);
            } else {
                messageLayout.setVisibility(View.VISIBLE);
                travelLayout.setVisibility(View.VISIBLE);
                orderLayout.setVisibility(View.VISIBLE);

                String isdriver = preferences.getString("isdriver", "");
                String ischeck = preferences.getString("ischeck", "");
                String isdiaodu = preferences.getString("isdiaodu", "");
                //添加培训
                String isShowTrainingColumn = preferences.getString("isShowTrainingColumn", "");
                String isOilFuelCheck = preferences.getString("isOilCheck", "");
                String isMaintenanceCarManager = preferences.getString("maintenanceCarManager", "");
                String isMaintenanceAuditor = preferences.getString("maintenanceAuditor", "");
                String isMaintenanceApprover = preferences.getString("maintenanceApprover", "");
                //维修竞价
                String isRepairerBid = preferences.getString("isRepairBider", "");
                //考勤
                String isShowAttendance = preferences.getString("isShowAttendance", "");
                //车管员
                String isAssistant = preferences.getString("isAssistant", "");
                //车辆助理
                String isCarAssistant = preferences.getString("isCarAssistant", "");
                //司机助理
                String isDriverAssistant = preferences.getString("isDriverAssistant", "");
                //核算助理
                String isSettlementAssistant = preferences.getString("isSettlementAssistant", "");

                //业务主管
                String isBusinessManager = preferences.getString("isBusinessManager", "");

                // The first group is checked in order and the first "YES" shows the work plate;
                // the role check in the final else is reached only when all of them fail.
                if ("YES".equals(isMaintenanceCarManager)) {//我有一键维修权限
                    workPlateLayout.setVisibility(View.VISIBLE);
                } else if ("YES".equals(isMaintenanceAuditor)) {
                    workPlateLayout.setVisibility(View.VISIBLE);
                } else if ("YES".equals(isMaintenanceApprover)) {
                    workPlateLayout.setVisibility(View.VISIBLE);
                } else if ("YES".equals(isRepairerBid)) {
                    workPlateLayout.setVisibility(View.VISIBLE);
                } else if ("YES".equals(isShowTrainingColumn)) {
                    workPlateLayout.setVisibility(View.VISIBLE);
                } else if ("YES".equals(isOilFuelCheck)) {
                    workPlateLayout.setVisibility(View.VISIBLE);
                } else if ("YES".equals(isShowAttendance) && CommonUtils.hasOrganId()) {
                    workPlateLayout.setVisibility(View.VISIBLE);
                } else {
                    Log.e(tag, "gongwu-------------->" + "isdriver" + isdriver + "ischeck" + ischeck + "isdiaodu" + isdiaodu);
                    if ("YES".equals(isdriver) || "YES".equals(ischeck) || "YES".equals(isdiaodu) || "YES".equals(isAssistant) || "YES".equals(isCarAssistant) || "YES".equals(isDriverAssistant) || "YES".equals(isSettlementAssistant) || "YES".equals(isBusinessManager)) {
                        workPlateLayout.setVisibility(View.VISIBLE);
                    } else {
                        workPlateLayout.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            workPlateLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 登录系统.
     *
     * @param usr 用户名
     * @param psw 密码
     */
    private void doLogin(final String usr, final String psw) {
        // Re-authenticates. The saved token is removed first, and the password is sent through
        // PasswordEncryptor, while the value passed in is saved back to prefs on success. The
        // request runs via executeOnExecutor on a newly created cached thread pool rather than
        // through execute.
        SharedPreferences sharedPreferences = CommonUtils.getUserPrefs(this, "user_info_car");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("token");
        editor.apply();
        Map<String, String> params = new HashMap<>();
        params.put("username", usr);
        params.put("password", PasswordEncryptor.encrypt(psw));
        HttpRequestTask2 requestTask2 = new HttpRequestTask2(context, null);
        requestTask2.setRequestType(0);
        requestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> resultArr, Map<String, String> headers) {
                if (resultArr != null) {
                    String reqResultStr = (String) resultArr.get("result");
                    if ("success".equals(reqResultStr)) {
                        Map<String, String> maps = new HashMap<>();
                        Map<String, String> resultMap = null;
                        resultMap = JsonUtils.parseLoginData(resultArr);

                        maps.put("password", psw);
                        maps.put("islogin", "true");
                        // The login fields from JsonUtils.parseLoginData are merged after password
                        // and islogin, so a reply key with either name would replace that entry.
                        maps.putAll(resultMap);
                        phone = resultMap.get("phone");

                        // The phone from the reply is used as the push tag list, split on commas
                        // by setAliasTags.
                        setAliasTags(phone);

                        CarEasyApplication.getInstance().extraHeaders.putAll(resultMap);

                        // Saved before checkAppUpdate, because that call re-reads isLogin from the
                        // prefs and would otherwise not see "true".
                        CommonUtils.savePrefs(MainTabActivity.this.context, maps, "user_info_car");
                        isLogin = "true";
                        checkAppUpdate();
                        SwitchOrganUtil.getInstance().loadOrgans(MainTabActivity.this, false).notifySwitchListener();
                        // 保存状态后发送广播

                        SharedPreferences preferences1 = CommonUtils.getUserPrefs(MainTabActivity.this.context, "user_info_car");

                        // Announces the successful login with this action string; MessageReceiver
                        // in this class does not listen for it.
                        Intent broadCastIntent = new Intent();
                        broadCastIntent.setAction("com.zkml.rentcar.loginsuccess.action");
                        MainTabActivity.this.sendBroadcast(broadCastIntent);
                        if (!CommonUtils.isGongwuPlatform(MainTabActivity.this)) {
                            loadTabBadges();
                        }
                        updateTabVisibility();

                        loadImInfo();//获取im用户信息

                        if (!CommonUtils.isGongwuPlatform(MainTabActivity.this)) {
                            loadMyCarCounts();
                        }

                        if (needTravelCheck) {
                            String isHidesPersonalTravelFunctions = preferences1.getString("isHidesPersonalTravelFunctions", "");
                            checkLocationForTravel(isHidesPersonalTravelFunctions);
                            needTravelCheck = false;
                        }

                        checkRejectOrderMode();
                    } else {
                        // A failed login shows the server message, marks the user logged out in
                        // prefs and in isLogin, and opens the login screen.
                        String error = (String) resultArr.get("message");
                        showToast(error);
                        Map<String, String> maps = new HashMap<>();
                        maps.put("islogin", "false");
                        CommonUtils.savePrefs(MainTabActivity.this.context, maps, "user_info_car");
                        isLogin = "false";
                        openActivity(LoginMainActivity.class);
                    }
                } else {
                    //网络连接失败
                    Map<String, String> maps1 = new HashMap<>();
                    maps1.put("islogin", "false");
                    maps1.put("str_gongwu", "");
                    maps1.put("str_rent", "");
                    maps1.put("sessionId", "");
                    maps1.put("token", "");
                    maps1.put("private_organid", "");
                    maps1.put("realname", "");
                    maps1.put("role_type", "");
                    maps1.put("isdriver", "");
                    maps1.put("isdiaodu", "");
                    maps1.put("ischeck", "");
                    maps1.put("ismajor", "");
                    maps1.put("servermodel", "");
                    maps1.put("centerOrganid", "");
                    maps1.put("isinputwatch", "");
                    maps1.put("orgnano", "");
                    maps1.put("organid", "");
                    maps1.put("orgnaname", "");
                    maps1.put("bancheorganid", "");
                    maps1.put("phoneMap", "");
                    maps1.put("isCanFuPin", "NO");
                    maps1.put("isLawDriver", "NO");
                    maps1.put("checkStatus", "");
                    CommonUtils.savePrefs(MainTabActivity.this.context, maps1, "user_info_car");
                    openActivity(LoginMainActivity.class);
                }
            }
        });
        requestTask2.executeOnExecutor(Executors.newCachedThreadPool(), ApiUrls.loginV2Url, params);

    }

    /**
     * Returns early when an IM user is already logged in. Otherwise it closes the chat database
     * and sets the current user before EMClient.login. On success, unless the activity was
     * destroyed, it loads groups, conversations and the user model; progress and errors are only
     * logged.
     */
    private void loginIm(String userName, final String userPassword) {
        if (ChatManager.getInstance().isLoggedIn()) {
            Log.d(tag, "已登录");
            return;
        }
        ChatDatabase.get(this).close();
        ChatManager.getInstance().setCurrentUser(userName);
        Log.d(tag, "EMClient.getInstance().login");
        EMClient.getInstance().login(userName, userPassword, new EMCallBack() {
            @Override
            public void onSuccess() {
                if (destroyed) {
                    return;
                }
                Log.d(tag, "EM login: onSuccess");
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                UserApiModel userModel = ChatManager.getInstance().getUserModel(MainTabActivity.this);
                ChatManager.getInstance().setUserModel(userModel);
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.d(tag, "EM login: onProgress");
            }

            @Override
            public void onError(int code, String error) {
                Log.d(tag, "EM login: onError: " + code + "message" + error);
            }
        });
    }

    /**
     * Requests the tab counts only for a logged-in driver, checker or diaodu user, using the gov
     * or non-gov statistics URL. A count is updated only when its key is present; an empty value
     * becomes "0", and an absent key keeps the previous value. Users without those roles get all
     * four counts reset to "0" with no request.
     */
    private void loadTabBadges() {
        //如果已登录，且是司机或车调员或审核员则显示Tab上的红点
        if ("true".equals(isLogin) && ("YES".equals(isDriver) || "YES".equals(isCheck) || "YES".equals(isDiaodu))) {
            HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);
            requestTask.setRequestType(2);
            requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResult(Map<String, Object> maps, Map<String, String> headers) {
                    try {
                        String jsonStr = (String) maps.get("model");
                        Map<String, Object> countMap = JsonUtils.parseToMap(jsonStr);
                        if (countMap != null) {
                            if (countMap.get("waitCheckCount") != null) {
                                // toString accepts the count whether the parser produced a string
                                // or a number.
                                waitCheckCount = countMap.get("waitCheckCount").toString();
                                if (TextUtils.isEmpty(waitCheckCount)) {
                                    waitCheckCount = "0";
                                }
                            }
                            if (countMap.get("restituteCount") != null) {
                                restituteCount = countMap.get("restituteCount").toString();
                                if (TextUtils.isEmpty(restituteCount)) {
                                    restituteCount = "0";
                                }
                            }
                            if (countMap.get("orderCount") != null) {
                                orderCount = countMap.get("orderCount").toString();
                                if (TextUtils.isEmpty(orderCount)) {
                                    orderCount = "0";
                                }

                            }
                            if (countMap.get("driverTaskCount") != null) {
                                driverTaskCount = countMap.get("driverTaskCount").toString();
                                if (TextUtils.isEmpty(driverTaskCount)) {
                                    driverTaskCount = "0";
                                }
                            }


                            // Same first-match red-dot rule as loadMyCarCounts. The diaodu
                            // condition groups the same way, because && binds tighter than ||.
                            if ("YES".equals(isCheck) && !JsonUtils.isEmpty(waitCheckCount) && (!TextUtils.equals("0", waitCheckCount))) {
                                unreadDriverTaskView.setVisibility(View.VISIBLE);
                            } else if ("YES".equals(isDriver) && (!JsonUtils.isEmpty(driverTaskCount)) && (!TextUtils.equals("0", driverTaskCount))) {
                                unreadDriverTaskView.setVisibility(View.VISIBLE);
                            } else if ("YES".equals(isDiaodu) && ((!JsonUtils.isEmpty(restituteCount)) && (!TextUtils.equals("0", restituteCount)) || (!JsonUtils.isEmpty(orderCount) && !TextUtils.equals("0", orderCount)))) {
                                unreadDriverTaskView.setVisibility(View.VISIBLE);
                            } else if ((!JsonUtils.isEmpty(checkCount) && !TextUtils.equals("0", checkCount)) || (!JsonUtils.isEmpty(bidCount) && !TextUtils.equals("0", bidCount)) || (!JsonUtils.isEmpty(acceptCount) && !TextUtils.equals("0", acceptCount))) {
                                unreadDriverTaskView.setVisibility(View.VISIBLE);
                            } else {
                                unreadDriverTaskView.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            if (CommonUtils.isGovMode()) {
                requestTask.execute(ApiUrls.homeStatisticsUrl);
            } else {
                requestTask.execute(ApiUrls.mobileHomeStatisticsUrl);
            }
        } else {
            waitCheckCount = "0";
            restituteCount = "0";
            orderCount = "0";
            driverTaskCount = "0";
        }
    }


    /**
     * 切换显示Tab
     *
     * @param position 要显示的Tab位置
     */
    private void switchTab(int position) {
        // Every tab returns to its unselected icon, and every existing fragment is hidden in one
        // transaction, so at most one fragment is visible after the commit. Each fragment is
        // created and added only the first time its tab opens.
        resetTabIcons();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideAllFragments(transaction);

        StatusBarUtils.setTranslucent(this, false);

        switch (position) {
            case 0:
                // Opening the message tab clears the red dot, the stored count and the launcher
                // badge.
                workPlateLoaded = false;
                unreadMsgView.setVisibility(View.INVISIBLE);
                BadgeCountStore.getInstance().setCount(0);
                if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                    ShortcutBadger.removeCount(context.getApplicationContext());
                }
                topLayout.setVisibility(View.GONE);

                if (messageFragment == null) {
                    messageFragment = new NewMessagejumpFragment();
                    transaction.add(R.id.fg_content, messageFragment);
                } else {
                    // After an organ switch, detach and attach in the same transaction recreate
                    // the fragment's view hierarchy.
                    if (organSwitched){
                        organSwitched = false;
                        transaction.detach(messageFragment);
                        transaction.attach(messageFragment);
                    }
                    transaction.show(messageFragment);
                }
                break;
            case 1:
                workPlateLoaded = false;
                // The travel tab refreshes isLogin, organId and checkStatus from prefs each time
                // it opens.
                SharedPreferences preferences = CommonUtils.getUserPrefs(this, "user_info_car");
                isLogin = preferences.getString("islogin", "false");
                organId = preferences.getString("organid", "");
                checkStatus = preferences.getString("checkStatus", "");

                // The travel and work plate tabs show the weather and a dark title on a top bar
                // with its background cleared; the message, order and my tabs hide the top bar.
                weatherLayout.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.VISIBLE);
                topLayout.setBackground(null);
                actionBarTitle.setText(getResources().getString(R.string.onchuxing));
                actionBarTitle.setTextColor(Color.parseColor("#333333"));
                actionBarTitle.setVisibility(View.VISIBLE);
                if (travelFragment == null) {
                    travelFragment = new MainTravelFragment();
                    transaction.add(R.id.fg_content, travelFragment);
                } else {
                    transaction.show(travelFragment);
                }

                break;
            case 2:
                weatherLayout.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.VISIBLE);
                topLayout.setBackground(null);
                actionBarTitle.setText(getResources().getString(R.string.onworkplate));
                actionBarTitle.setTextColor(Color.parseColor("#333333"));
                actionBarTitle.setVisibility(View.VISIBLE);
                if (workPlateFragment == null) {
                    workPlateFragment = new MainWorkPlateAllFragment();
                    transaction.add(R.id.fg_content, workPlateFragment);
                } else {
                    transaction.show(workPlateFragment);
                }

                // Stops a second fetch when switchTab(2) is called again while tab 2 is current,
                // such as from onNewIntent.
                if (!workPlateLoaded) {
                    if (!CommonUtils.isGongwuPlatform(this)) {
                        loadMyCarCounts();
                    }
                    if (!CommonUtils.isGongwuPlatform(this)) {
                        loadTabBadges();
                    }
                }

                workPlateLoaded = true;

                break;
            case 3:
                workPlateLoaded = false;
                topLayout.setVisibility(View.GONE);

                if (mainOrderFragment == null) {
                    mainOrderFragment = ActivityNavigator.getInstance().getMainOrderFragment();
                    transaction.add(R.id.fg_content, mainOrderFragment);
                } else {
                    transaction.show(mainOrderFragment);
                }

                break;
            case 4:
                workPlateLoaded = false;
                topLayout.setVisibility(View.GONE);
                if (myFragment == null) {
                    myFragment = new MainMyFragment();
                    transaction.add(R.id.fg_content, myFragment);
                } else {
                    transaction.show(myFragment);
                }

                break;
        }

        currentTab = position;
        // commitAllowingStateLoss lets a switch requested after the state is saved, for example
        // from an EventBus event, go through instead of throwing.
        transaction.commitAllowingStateLoss();

        // Drops any animation still pending from an earlier switch, so only the latest tab plays
        // after the 20 ms delay.
        tabHandler.removeCallbacksAndMessages(null);
        tabHandler.sendEmptyMessageDelayed(position, tabDelay);
    }

    /**
     * Restores the unselected icon and colour on all five tabs and hides their Lottie views;
     * TabSwitchHandler then re-selects one.
     */
    private void resetTabIcons() {
        messageRadio.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.car_easy_tabbar_icon_news_nor, 0, 0);
        messageText.setTextColor(messageRadio.getResources().getColor(R.color.tabcolog));
        messageAnim.setVisibility(View.GONE);
        messageRadio.setVisibility(View.VISIBLE);


        travelRadio.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.car_easy_tabbar_icon_travel_nor, 0, 0);
        travelText.setTextColor(travelRadio.getResources().getColor(R.color.tabcolog));
        travelAnim.setVisibility(View.GONE);
        travelRadio.setVisibility(View.VISIBLE);

        workPlateRadio.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.car_easy_tabbar_icon_workbench_nor, 0, 0);
        workPlateText.setTextColor(workPlateRadio.getResources().getColor(R.color.tabcolog));
        workAnim.setVisibility(View.GONE);
        workPlateRadio.setVisibility(View.VISIBLE);

        orderRadio.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.car_easy_tabbar_icon_order_nor, 0, 0);
        orderText.setTextColor(orderRadio.getResources().getColor(R.color.tabcolog));
        orderAnim.setVisibility(View.GONE);
        orderRadio.setVisibility(View.VISIBLE);

        myRadio.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.car_easy_tabbar_icon_my_nor, 0, 0);
        myText.setTextColor(myRadio.getResources().getColor(R.color.tabcolog));
        myAnim.setVisibility(View.GONE);
        myRadio.setVisibility(View.VISIBLE);
    }

    private void resetTabState(View v) {
    }

    /**
     * Fragments that were never created are still null and are skipped.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (messageFragment != null) {
            transaction.hide(messageFragment);
        }
        if (travelFragment != null) {
            transaction.hide(travelFragment);
        }
        if (workPlateFragment != null) {
            transaction.hide(workPlateFragment);
        }
        if (mainOrderFragment != null) {
            transaction.hide(mainOrderFragment);
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        }
    }

    /**
     * Each call builds a new WeatherView over the same views, set to two days. It runs at startup,
     * on every new intent and after a location fix; onDestroy releases it.
     */
    private void initWeather() {
        weatherLayout = (LinearLayout) findViewById(R.id.weather_linear1);
        TextView weatherTextView1 = (TextView) findViewById(R.id.weather_text_view1);
        ImageView imageView1 = (ImageView) findViewById(R.id.weather_image_view1);

        WeatherView.WeatherListener listener = new WeatherView.WeatherListener() {

        };
        weatherView = WeatherView.create(this, weatherLayout, weatherTextView1, imageView1, topLayout)
                .setListener(listener).setDays(2);
        weatherView.load();
    }


    /**
     * The message and order tabs require login and otherwise open the login screen with a hint.
     * The travel, work plate and my tabs open without that check. Tapping the current tab does
     * nothing.
     */
    public void onMessage(View view) {
        if (currentTab == 0) {
            return;
        }
        resetTabState(view);
        if ("true".equals(isLogin)) {
            switchTab(0);
        } else {
            showToast(getString(R.string.loginfirst));
            openActivity(LoginMainActivity.class);
        }
    }

    public void onChuxing(View view) {
        if (currentTab == 1) {
            return;
        }
        resetTabState(view);
        switchTab(1);
    }

    public void onWorkPlate(View view) {
        if (currentTab == 2) {
            return;
        }

        resetTabState(view);
        switchTab(2);

    }

    public void onOrder(View view) {
        if (currentTab == 3) {
            return;
        }
        resetTabState(view);
        if ("true".equals(isLogin)) {
            switchTab(3);
        } else {
            showToast(getString(R.string.loginfirst));
            openActivity(LoginMainActivity.class);
        }
    }


    public void onMy(View view) {
        if (currentTab == 4) {
            return;
        }
        resetTabState(view);
        switchTab(4);
    }


    @Override
    protected void onStart() {
        LogUtils.logJson("MainTabActivity", "onStart");
        super.onStart();

    }

    /**
     * Re-runs weather, prefs, reject mode and tab visibility for the reused activity, and sets the
     * badge source to "jpush". jpushFlag and flag are replaced by the new intent's extras, which
     * are null when absent. The tab changes only for a logged-in gongwu user (2), flag "fromlogin"
     * (1) or jpush "jpush" (0); otherwise the current tab stays. A "fromlogin" intent also reloads
     * IM info and may run the one-time travel check, and an already added travel fragment is
     * refreshed.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.logJson("MainTabActivity", "onNewIntent");
        super.onNewIntent(intent);
        initWeather();
        loadUserPrefs();

        checkRejectOrderMode();
        updateTabVisibility();

        BadgeCountStore.getInstance().setSource("jpush");
        if (intent != null) {
            jpushFlag = intent.getStringExtra("jpush");
            flag = intent.getStringExtra("flag");
        }
        if (CommonUtils.isGongwuPlatform(this) && "true".equals(isLogin)) {
            switchTab(2);
        } else {
            if (!TextUtils.isEmpty(flag) && "fromlogin".equals(flag)) {
                switchTab(1);
            } else if ("jpush".equals(jpushFlag)) {
                switchTab(0);
            }
        }
        if ("true".equals(isLogin) && "fromlogin".equals(flag)) {
            loadImInfo();//获取im用户信息
            SharedPreferences mPrefs = CommonUtils.getUserPrefs(this, "user_info_car");
            final String isHidesPersonalTravelFunctions = mPrefs.getString("isHidesPersonalTravelFunctions", "");
            if (needTravelCheck) {
                checkLocationForTravel(isHidesPersonalTravelFunctions);
                needTravelCheck = false;
            }
        }

        if (travelFragment != null && travelFragment.isAdded()) {
            travelFragment.refresh();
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
        // A showing popup is dismissed before the activity pauses.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // Set first so an IM login completing during teardown skips its work.
        destroyed = true;
        LogUtils.logJson("MainTabActivity", "onDestroy");
        PreferenceUtils.saveBoolean(this, "isDown", false);
        flag = null;
        unregisterMessageReceiver();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes every sticky event on the default bus, including the MainSwitchOrderEvent posted
        // by the organ callbacks.
        EventBus.getDefault().removeAllStickyEvents();
        // Drops a pending push-tag retry, and the next check drops any queued tab animation, so
        // neither runs after destruction.
        if (aliasHandler != null) {
            aliasHandler.removeCallbacksAndMessages(null);
        }

        if (this.tipDialog != null) {
            tipDialog.dismiss();
            this.tipDialog = null;
        }

        if (this.payDialog != null) {
            payDialog.dismiss();
            payDialog = null;
        }

        if (weatherView != null) {
            WeatherView.release();
            weatherView = null;
        }

        if (tabHandler != null) {
            tabHandler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * Sticky, so an event posted before this activity registered is still delivered. It opens the
     * order tab without the login check that onOrder applies.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(ToMyOrderFinishEvent event) {
        switchTab(3);
    }

    /**
     * Restarts this activity with its own intent and no transition so the views are rebuilt.
     * Because finish is overridden, the restart also runs the SwitchOrganUtil teardown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SetTextSizeFinishEvent event) {
        if (event != null) {
            Intent intent = getIntent();
            //刷新view
            overridePendingTransition(0, 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            overridePendingTransition(0, 0);
            startActivity(intent);

        }

    }

    /**
     * Exits on a second back press within two seconds. For example, a press at 0 ms shows the
     * hint, one at 1500 ms exits through LogoutUtil.exitApp, and one at 2500 ms would show the
     * hint again. Back is consumed in every case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                showToast(getString(R.string.back_exit_tips));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                LogoutUtil.exitApp();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission in the result is checked; a denied storage-write permission
        // shows a toast.
        if (permissions == null || permissions.length == 0) {
            return;
        }
        if (android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0]) && (grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            showToast(R.string.denied_storage_permission);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When this request returns OK and UpdateManager has a non-empty update file path, the
        // file at that path is installed.
        if (resultCode == Activity.RESULT_OK && requestCode == 10086) {
            String filePath = UpdateManager.getInstance(this).getUpdateFilePath();
            if (!JsonUtils.isEmpty(filePath)) {
                CommonUtils.installApk(new File(UpdateManager.getInstance(this).getUpdateFilePath()), this);
            }
        }
    }

    /**
     * Splits the comma-separated value into an insertion-ordered set, dropping duplicates, and
     * hands it to aliasHandler. A single entry rejected by NetworkUtil.isValidAlias aborts the
     * whole call, so no tags are set. For example, "a,b,a" becomes {a, b} when both entries are
     * valid.
     */
    private void setAliasTags(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }

        String resultAlias = result;
        String[] resultArr = resultAlias.split(",");
        Set<String> aliasSet = new LinkedHashSet<>();
        for (String anAliasArr : resultArr) {
            if (!NetworkUtil.isValidAlias(anAliasArr)) {
                return;
            } else {
                aliasSet.add(anAliasArr);
            }
        }

        // Sent through the handler so the first attempt and the timed retries share one
        // main-thread path.
        aliasHandler.sendMessage(aliasHandler.obtainMessage(1002, aliasSet));
    }

    /**
     * 消息接受.
     */
    private class MessageReceiver extends BroadcastReceiver {
        /**
         * Receives only the three actions registered in registerMessageReceiver. A message
         * broadcast with msgType "4", "5" or "6" shows the work plate dot, and every message
         * broadcast resyncs the message dot. The two task broadcasts show or hide the work plate
         * dot directly.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("lyyo", "action: " + action);
            if ("com.obvoto.careasy.MESSAGE_RECEIVED_ACTION".equals(action)) {
                String type = intent.getStringExtra("msgType");
                Log.i("type", "type:" + type);

                // A msgType of "-1" skips the work plate dot check, but the message badge below is
                // still resynced.
                if (!"-1".equals(type)) {
                    if ("4".equals(type) || "5".equals(type) || "6".equals(type)) {
                        unreadDriverTaskView.setVisibility(View.VISIBLE);
                    }
                }
                updateMessageBadge();
            } else if ("DRIVERTASKNUM_BROADCAST".equals(action)) {
                Log.i("num", "布局接受广播执行了");
                unreadDriverTaskView.setVisibility(View.VISIBLE);
            } else if ("DRIVERTASKNUM_NOSHOW_BROADCAST".equals(action)) {
                unreadDriverTaskView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives as long as the activity.
     */
    private void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obvoto.careasy.MESSAGE_RECEIVED_ACTION");
        filter.addAction("DRIVERTASKNUM_BROADCAST");
        filter.addAction("DRIVERTASKNUM_NOSHOW_BROADCAST");
        registerReceiver(messageReceiver, filter);
    }

    private void unregisterMessageReceiver() {
        unregisterReceiver(messageReceiver);
    }


    /**
     * Every finish, including the restart after a text-size change, tears down SwitchOrganUtil
     * before finishing.
     */
    @Override
    public void finish() {
        SwitchOrganUtil.getInstance().destroy();
        super.finish();
    }

    /**
     * Reads the shared badge count: above zero shows the message dot, zero or less hides it.
     */
    private void updateMessageBadge() {
        int c = BadgeCountStore.getInstance().getCount();
        if (c > 0) {
            unreadMsgView.setVisibility(View.VISIBLE);
        } else {
            unreadMsgView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Locates the user in the background, polling BDLoacationsingle until it returns a non-null
     * string. The result "error" continues to the password check. Otherwise the "lng|lat" string
     * is split, the city saved and the weather reloaded; if the travel conditions still hold, the
     * unpaid-order check runs, and if not, neither it nor proceedStartup runs.
     */
    private void locateUser() {
        locationSingle = new BDLoacationsingle(this);
        new AsyncTask() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Object doInBackground(Object[] params) {
                return getLocation((String[]) params);
            }

            @Override
            protected void onPostExecute(Object o) {
                onLocationResult((String) o);
            }

            // 轮询直到定位返回结果
            protected String getLocation(String... params) {
                String location = null;
                while (location == null) {
                    location = locationSingle.getLocation();
                }
                return location;
            }

            protected void onLocationResult(String location) {
                String loc = location;
                if (loc.equals("error")) {
                    proceedStartup();
                    return;
                } else {
                    // The pipe is escaped because split takes a regular expression; "120.1|30.2"
                    // becomes ["120.1", "30.2"].
                    locationParts = loc.split("\\|");
                    CommonUtils.savePrefs(MainTabActivity.this, Collections.singletonMap("city", locationSingle.getCityName()), "user_info_car");
                    initWeather();
                    SharedPreferences mPrefs = CommonUtils.getUserPrefs(MainTabActivity.this, "user_info_car");
                    final String isHidesPersonalTravelFunctions = mPrefs.getString("isHidesPersonalTravelFunctions", "");

                    if ((CommonUtils.hasCurrentOrgan() || CommonUtils.isServiceCenterVersion()) && CommonUtils.isGovMode() && !"YES".equals(isHidesPersonalTravelFunctions)) {
                        checkUnpaidOrders();
                    }
                }
            }
        }.execute(new String[0]);
    }

    /**
     * Runs on the main thread and shows a HotfixPromptDialog built from the info the event
     * carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SophixEvent event) {
        if (event == null) {
            return;
        }
        HotfixPromptDialog promptDialog = new HotfixPromptDialog(this, event.getInfo());
        promptDialog.show();
    }

    /**
     * POSTING mode runs this on whichever thread posts the event. COMPLETED hands the update info
     * and download task to UpdateInstaller, ERROR shows a download-error toast, and other causes
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 0)
    public void onReceiveEvent(AppUpdateEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getCause()) {
            case COMPLETED:
                UpdateInstaller.getInstance().install(this, event.getUpdataInfo(), event.getDownloadTask());
                break;
            case ERROR:
                CommonUtils.showErrorToast(this, getString(R.string.download_error));
            default:
                break;
        }
    }

    /**
     * Fetches the driver's reject-order setting, with an empty parameter map, from the gov or
     * non-gov URL. It stores the result as the boolean "rejectOrder" in the "user_refuse_mode"
     * prefs: true only for "YES", false for anything else. commit writes synchronously, and a
     * failed or null reply leaves the stored value unchanged.
     */
    private void refreshRejectMode() {
        final SharedPreferences.Editor editor = CommonUtils.getUserPrefs(this, "user_refuse_mode").edit();
        Map<String, String> paramsRejectMode = new HashMap<>();

        HttpRequestTask2 taskRejectMode = new HttpRequestTask2(this, null);
        taskRejectMode.setRequestType(2);
        taskRejectMode.setCallback(new HttpRequestTask2.RequestCallback() {

            @Override
            public void onResult(Map<String, Object> maps, Map<String, String> headers) {
                if (maps != null && "success".equals((String) maps.get("result"))) {
                    Map<String, Object> map = JsonUtils.parseToMap((String) maps.get("model"));
                    final String rejectOrder = (String) map.get("rejectOrder");
                    if (JsonUtils.isEmpty(rejectOrder) || !TextUtils.equals("YES", rejectOrder)) {
                        editor.putBoolean("rejectOrder", false).commit();
                    } else {
                        editor.putBoolean("rejectOrder", true).commit();
                    }
                }
            }
        });
        if (CommonUtils.isGovMode()) {
            taskRejectMode.execute(ApiUrls.driverRejectOrderUrl, paramsRejectMode);
        } else {
            taskRejectMode.execute(ApiUrls.driverRejectOrderSettingUrl, paramsRejectMode);
        }
    }


}
