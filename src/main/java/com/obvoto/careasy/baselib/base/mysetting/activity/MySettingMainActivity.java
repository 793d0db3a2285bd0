/*
 * Builds the system settings screen and routes each settings row to its sub-screen, the login
 * page, or a server call. onCreate binds the views, then initSettingState reads the saved user
 * profile from the "user_info_car" preferences into fields and sets row visibility and the voice
 * switch from them; the click handlers and server calls later reuse those fields. EventBus
 * delivers finished-signature, text-size and app-update events, so the activity registers in
 * onCreate and unregisters in onDestroy. Logout either ends the session outright or switches
 * account, in which case redirectToLogin picks the login screen from the stored login type and the
 * saved finger-login status.
 */
package com.obvoto.careasy.baselib.base.mysetting.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.udesk.UdeskSDKManager;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.login.FaceLoginActivity;
import com.obvoto.careasy.baselib.base.login.FingerLoginActivity;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.base.chatui.ChatManager;
import com.obvoto.careasy.baselib.base.maintab.common.bean.AppUpdateEvent;
import com.obvoto.careasy.baselib.base.maintab.common.fragment.MainMyFragment;
import com.obvoto.careasy.baselib.base.mysetting.bean.GetSignUrlFinishEvent;
import com.obvoto.careasy.baselib.base.mysetting.bean.SetTextSizeFinishEvent;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.httputils.HttpUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.AppExitManager;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DataSaveUtils;
import com.obvoto.careasy.baselib.library.utils.LogoutUtil;
import com.obvoto.careasy.baselib.library.utils.PackageUtils;
import com.obvoto.careasy.baselib.library.utils.badge.BadgeCountStore;
import com.obvoto.careasy.baselib.library.utils.update.versioncontrol.installer.UpdateInstaller;
import com.obvoto.careasy.baselib.library.utils.update.versioncontrol.updater.UpdateManager;
import com.obvoto.careasy.baselib.view.SwitchButton;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 系统设置页
 */
public class MySettingMainActivity extends BaseActivity implements View.OnClickListener, MainMyFragment.LinkActivityListener, SwitchButton.OnSwitchListener{

    /**
     * ButterKnife fills these row views by resource ID during ButterKnife.bind in onCreate, so
     * they are null until then and must not be touched earlier.
     */
    @BindView(2131428419)
    LinearLayout llSecuritySetting;
    @BindView(2131428331)
    LinearLayout llDefaultRole;
    @BindView(2131428381)
    LinearLayout llMySignature;
    @BindView(2131428375)
    LinearLayout llMessageNotify;
    @BindView(2131428438)
    LinearLayout llTextsize;
    @BindView(2131428452)
    LinearLayout llVoiceReminder;
    @BindView(2131428411)
    LinearLayout llRefuseOrderSetting;
    @BindView(2131429942)
    LinearLayout llVersionUpdateSetting;
    /**
     * Switch for voice reminders; its initial state comes from the saved imVoiceOpenSwitch value,
     * and this activity listens for its on/off changes.
     */
    @BindView(2131429136)
    SwitchButton sw;
    /**
     * Copy of the "islogin" preference, taken once in initSettingState; every gated click compares
     * it with "true", so a login that happens while this screen is open is not seen until it is
     * recreated.
     */
    private String loginState;
    /**
     * Organisation id from preferences; an empty value hides the role, signature and message rows
     * for internal accounts and blocks the role and message screens.
     */
    private String organId;
    private LinearLayout logoutLayout;
    /**
     * Logout dialog kept in a field so the two button handlers can dismiss it and onDestroy can
     * dismiss it if it is still showing.
     */
    private Dialog logoutDialog;
    private TextView versionUpdateText;
    private Context context;
    private SharedPreferences userInfoPrefs;
    /**
     * Auth id and userName are sent as parameters by submitSignature, and authId by
     * setVoiceReminder.
     */
    private String authId;
    private String isDriver;
    private String canDriverRejectOrder;
    private String imShowNewOrderRemindAuthSwitch;
    private String imVoiceOpenSwitch;
    private String isDispatcher;
    private MainMyFragment.LinkActivityListener fragmentListener;
    private String userName;
    /**
     * Filled only by loadFingerLoginStatus; it stays null until a saved record with exactly five
     * parts matches the phone number.
     */
    private String fingerLoginStatus;

    /**
     * Looks only at the first requested permission: if it is external-storage write and was not
     * granted, a toast tells the user. An empty or null permissions array ends the method early,
     * before grantResults[0] is read.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions == null || permissions.length == 0) {
            return;
        }
        String permissionStr = permissions[0];
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissionStr) && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            showToast(R.string.denied_storage_permission);
        }
    }

    /**
     * The order of steps matters: views must be bound before initSettingState changes their
     * visibility, and context must be set before initSettingState checks it for the listener
     * interface. The bus is registered last, once the fields its handlers use have been filled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting_main);
        ButterKnife.bind(this);
        context = this;
        initTitleBar();
        initSettingState();
        EventBus.getDefault().register(this);
    }

    /**
     * When request code 10086 comes back with RESULT_OK, the APK whose path UpdateManager holds is
     * installed. If no path is stored, nothing happens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //如果是安装
        if (Activity.RESULT_OK == resultCode && 10086 == requestCode) {
            if (!JsonUtils.isEmpty(UpdateManager.getInstance(this).getUpdateFilePath())) {
                File newFile = new File(UpdateManager.getInstance(this).getUpdateFilePath());
                CommonUtils.installApk(newFile, this);
            }
        }
    }

    /**
     * Runs on the main thread once a signature has been captured; only events marked as signed are
     * sent to the server, and the event's path is used as signUrl.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(GetSignUrlFinishEvent event) {
        if (event == null) {
            return;
        }
        //签名信息设置完成,提交服务器
        if (event.isSign()) {
            String signUrl = event.getPath();
            submitSignature(signUrl);
        }
    }

    /**
     * 界面调整完毕 关闭界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SetTextSizeFinishEvent event) {
        if (event == null) {
            return;
        }
        //界面调整完毕 关闭界面
        finish();
    }

    /**
     * Posts signUrl, authId and userName to the hand-signature endpoint and shows whatever
     * "message" the server sends back. Nothing is kept locally, and the toast appears on success
     * and on failure alike.
     */
    private void submitSignature(String signUrl) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("signUrl", signUrl);
        paramsMap.put("authId", authId);
        paramsMap.put("userName", userName);
        HttpRequestTask2 task2 = new HttpRequestTask2(this, null);
        task2.setProgressMode(0);
        task2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> response, Map<String, String> header) {
                String msg = (String) response.get("message");
                showToast(msg);
            }
        });
        task2.execute(ApiUrls.updateHandSignUrl, paramsMap);
    }

    /**
     * The dialog is dismissed here so its window does not outlive the activity. Unregistering
     * matches the register call in onCreate, so the bus stops holding and calling a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (logoutDialog != null) {
            logoutDialog.dismiss();
            logoutDialog = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads every profile value this screen needs into fields and sets each row's visibility from
     * them; the click handlers later rely on the same fields. Since context is this activity,
     * which implements LinkActivityListener, the first check always succeeds and fragmentListener
     * ends up as this activity itself.
     */
    private void initSettingState() {
        if (context instanceof MainMyFragment.LinkActivityListener) {
            this.fragmentListener = (MainMyFragment.LinkActivityListener) context;
        } else {
            Log.e("MySettingMainActivity", "onAttach: ", new RuntimeException(toString() + " must implement LinkActivityListener"));
        }
        // Missing keys fall back to "false" for the login flag and to "" for all other values, so
        // a fresh install leaves the optional rows hidden.
        userInfoPrefs = CommonUtils.getPreferences(this, "user_info_car");
        loginState = userInfoPrefs.getString("islogin", "false");
        organId = userInfoPrefs.getString("organid", "");
        authId = userInfoPrefs.getString("auth_id", "");
        userName = userInfoPrefs.getString("username", ""); //签名、签字vo 调用接口需要传递user_name
        isDriver = userInfoPrefs.getString("isdriver", "");
        isDispatcher = userInfoPrefs.getString("isdiaodu", "");
        imVoiceOpenSwitch = userInfoPrefs.getString("imVoiceOpenSwitch", "");
        imShowNewOrderRemindAuthSwitch = userInfoPrefs.getString("imShowNewOrderRemindAuthSwitch", "");
        canDriverRejectOrder = userInfoPrefs.getString("canDriverRejectOrder", "");
        if (!JsonUtils.isEmpty(imShowNewOrderRemindAuthSwitch) && TextUtils.equals("YES", imShowNewOrderRemindAuthSwitch)) {
            //隐藏消息铃声开关
            llVoiceReminder.setVisibility(View.GONE);
        } else {
            //隐藏消息铃声开关
            llVoiceReminder.setVisibility(View.GONE);
        }
        // Only the exact string "YES" turns the switch on. "NO", an empty value or any other value
        // leaves it off. The listener is attached after the initial state is set.
        if (!JsonUtils.isEmpty(imVoiceOpenSwitch) && TextUtils.equals("YES", imVoiceOpenSwitch)) {
            sw.setIsOpen(true);
        } else {
            sw.setIsOpen(false);
        }
        sw.setOnSwitchListener(this);
        // External accounts always see the signature row and never see the default-role or
        // refuse-order rows. For internal accounts these depend on organId and the driver flags.
        if (CommonUtils.isExternalAccount()) {
            llMySignature.setVisibility(View.VISIBLE);
            llDefaultRole.setVisibility(View.GONE);
            llRefuseOrderSetting.setVisibility(View.GONE);
        } else {
            if (!JsonUtils.isEmpty(organId)) {
                //显示默认角色
                llDefaultRole.setVisibility(View.VISIBLE);
                //显示 手签设置
                llMySignature.setVisibility(View.VISIBLE);
            } else {
                //隐藏默认角色
                llDefaultRole.setVisibility(View.GONE);
                //隐藏 手签设置
                llMySignature.setVisibility(View.GONE);
            }
            // Refuse-order is shown only when both canDriverRejectOrder and isdriver are exactly
            // "YES". For example, a dispatcher whose isdriver is "" keeps the row hidden even when
            // rejection is allowed.
            if (!JsonUtils.isEmpty(canDriverRejectOrder) && TextUtils.equals("YES", canDriverRejectOrder) && !JsonUtils.isEmpty(isDriver) && TextUtils.equals("YES", isDriver) ) {
                //当司机配置可以拒绝订单
                //显示拒绝订单
                llRefuseOrderSetting.setVisibility(View.VISIBLE);
            } else {
                //隐藏拒绝订单
                llRefuseOrderSetting.setVisibility(View.GONE);
            }
        }
        // The logout row is looked up by id rather than bound, and is shown only when the stored
        // login flag is exactly "true".
        logoutLayout = (LinearLayout) findViewById(R.id.logout_ll);
        logoutLayout.setOnClickListener(this);
        if (!JsonUtils.isEmpty(loginState) && "true".equals(loginState)) {
            logoutLayout.setVisibility(View.VISIBLE);
        } else {
            logoutLayout.setVisibility(View.GONE);
        }
        versionUpdateText = (TextView) findViewById(R.id.version_update_tv);
        // Shows the installed version name on the version-update row.
        String version = PackageUtils.getVersionName(this);
        versionUpdateText.setText(version);

        //安全设置控制显示
        if (CommonUtils.isExternalAccount()) {
            llSecuritySetting.setVisibility(View.GONE);
        } else {
            llSecuritySetting.setVisibility(View.VISIBLE);
        }
        //铃声开关控制显示
        if (CommonUtils.isExternalAccount()) {
            // For external accounts the message row follows the remind-auth switch: with "YES" it
            // depends on organId, with "NO" it is hidden, and with any other value, including
            // empty, its visibility is left as the layout set it.
            if (!JsonUtils.isEmpty(imShowNewOrderRemindAuthSwitch) && TextUtils.equals(imShowNewOrderRemindAuthSwitch, "YES")) {
                if (llMessageNotify != null) {
                    //显示消息铃声管理
                    if (!JsonUtils.isEmpty(organId)) {
                        llMessageNotify.setVisibility(View.VISIBLE);
                    } else {
                        llMessageNotify.setVisibility(View.GONE);
                    }
                }
            } else if (!JsonUtils.isEmpty(imShowNewOrderRemindAuthSwitch) && TextUtils.equals(imShowNewOrderRemindAuthSwitch, "NO")) {
                //隐藏消息铃声管理
                if (llMessageNotify != null) {
                    llMessageNotify.setVisibility(View.GONE);
                }
            }
        } else {
            // Internal accounts see the message row exactly when they belong to an organisation,
            // whatever the remind-auth switch holds.
            if (llMessageNotify != null) {
                if (!JsonUtils.isEmpty(organId)) {
                    llMessageNotify.setVisibility(View.VISIBLE);
                } else {
                    llMessageNotify.setVisibility(View.GONE);
                }
            }
        }
        //铃声开关控制显示
        if (CommonUtils.isExternalAccount()) {
            if (!JsonUtils.isEmpty(imShowNewOrderRemindAuthSwitch) && TextUtils.equals(imShowNewOrderRemindAuthSwitch, "YES")) {
                if (llMessageNotify != null) {
                    //显示消息铃声管理
                    if (!JsonUtils.isEmpty(organId)) {
                        llMessageNotify.setVisibility(View.VISIBLE);
                    } else {
                        llMessageNotify.setVisibility(View.GONE);
                    }
                }
            } else if (!JsonUtils.isEmpty(imShowNewOrderRemindAuthSwitch) && TextUtils.equals(imShowNewOrderRemindAuthSwitch, "NO")) {
                //隐藏消息铃声管理
                if (llMessageNotify != null) {
                    llMessageNotify.setVisibility(View.GONE);
                }
            }
        } else {
            if (llMessageNotify != null) {
                if (!JsonUtils.isEmpty(organId)) {
                    llMessageNotify.setVisibility(View.VISIBLE);
                } else {
                    llMessageNotify.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initTitleBar(){
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.my_system_setting));
    }

    /**
     * ButterKnife routes the listed IDs here, and the logout row calls it directly through
     * setOnClickListener. Most rows first check the login flag: when it is not "true" they show a
     * toast and open the login page instead of the target screen.
     */
    @Override
    @OnClick({2131429942, 2131428419, 2131428331, 2131428381, 2131428375, 2131428438, 2131428411})
    public void onClick(View v) {
        if (v.getId() == R.id.ll_security_setting) {
            //安全设置
            if (TextUtils.isEmpty(loginState) || !"true".equals(loginState)) {
                showToast(getString(R.string.loginfirst));
                openActivity(LoginMainActivity.class);
            } else {
                Intent intent = new Intent(this, DefaultSecuritySettingActivity.class);
                startActivity(intent);
        }
        } else if (v.getId() == R.id.ll_default_role) {
            //默认角色设置
            if (TextUtils.isEmpty(loginState) || !"true".equals(loginState)) {
                showToast(getString(R.string.loginfirst));
                openActivity(LoginMainActivity.class);
            } else {
                // Even after login, the default-role screen needs an organisation; without one a
                // toast asks the user to join a company.
                if (!JsonUtils.isEmpty(organId)) {
                    Intent intent = new Intent(this, DefaultRoleSettingActivity.class);
                    startActivity(intent);
                } else {
                    showToast(getString(R.string.addtocompany3));
                }
            }

        } else if (v.getId() == R.id.ll_my_signature) {
            //我的签名
            if (TextUtils.isEmpty(loginState) || !"true".equals(loginState)) {
                showToast(getString(R.string.loginfirst));
                openActivity(LoginMainActivity.class);
            } else {
                // The signature screen is told to load from the network and starts with an empty
                // signUrl. The finished signature returns through GetSignUrlFinishEvent, not
                // through an activity result.
                Intent intent = new Intent(this, MySignatureActivity.class);
                intent.putExtra("initNet", true);
                intent.putExtra("signUrl", "");
                startActivity(intent);
            }
        } else if (v.getId() == R.id.ll_message_notify) {
            //消息通知
            openMessageNotify();
        } else if (v.getId() == R.id.ll_textsize) {
            //字体设置
            if (TextUtils.isEmpty(loginState) || !"true".equals(loginState)) {
                showToast(getString(R.string.loginfirst));
                openActivity(LoginMainActivity.class);
            } else {
                Intent intent = new Intent(this, TextSizeSettingActivity.class);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.ll_refuse_order_setting) {
            //拒绝订单设置
            openRefuseOrderSetting();
        } else if (v.getId() == R.id.version_update) {
            //检查更新
            if (TextUtils.isEmpty(loginState) || !"true".equals(loginState)) {
                showToast(getString(R.string.loginfirst));
                openActivity(LoginMainActivity.class);
            } else {
                // fragmentListener is this activity, whose onLinkRequested does nothing, so in
                // practice this click only asks UpdateManager to check for an update. Download
                // results come back as AppUpdateEvent.
                if (fragmentListener != null) {
                    fragmentListener.onLinkRequested();
                }
                UpdateManager.getInstance(this).checkUpdate();
            }
        } else if (v.getId() == R.id.logout_ll) {
            //退出登录
            if (TextUtils.isEmpty(loginState) || !"true".equals(loginState)) {
                showToast(getString(R.string.loginfirst));
                openActivity(LoginMainActivity.class);
            } else {
                // The logout dialog offers two paths. Confirm runs the full logout. Switch clears
                // the cookies and the stored user info, then opens the login screen that matches
                // the last login type and closes this page.
                View dialogView = View.inflate(this, R.layout.car_easy_logout, null);
                logoutDialog = CommonUtils.createDialog(this, dialogView);
                Button confirmButton = (Button) logoutDialog.findViewById(R.id.bt_confirm);
                Button switchButton = (Button) logoutDialog.findViewById(R.id.bt_switch);
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logoutDialog.dismiss();
                        //清空角标
                        BadgeCountStore.getInstance().setCount(0);
                        if (!android.os.Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                            ShortcutBadger.removeCount(getApplicationContext());
                        }
                        ChatManager.getInstance().logout(true, null);
                        if (UdeskSDKManager.getInstance() != null) {
                            UdeskSDKManager.getInstance().disConnectXmpp();
                        }
                        LogoutUtil.logout(MySettingMainActivity.this, true);
                    }
                });
                switchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logoutDialog.dismiss();
                        //清空角标
                        BadgeCountStore.getInstance().setCount(0);
                        if (!android.os.Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                            ShortcutBadger.removeCount(getApplicationContext());
                        }
                        //切换 只退出当前登录
                        HttpUtils.getInstance().getClient().getCookieStore().clear();
                        LogoutUtil.clearUserInfo(MySettingMainActivity.this, false);
                        ChatManager.getInstance().logout(true, null);
                        if (UdeskSDKManager.getInstance() != null) {
                            UdeskSDKManager.getInstance().disConnectXmpp();
                        }
                        //当前是什么登录状态,弹出哪个登录界面,并且关闭登录首页
                        redirectToLogin();

                        finish();
                    }
                });
            }
        }
    }

    /**
     * 退出登录-跳转到对应的登录页
     */
    private void redirectToLogin() {
        // Login type defaults to "AccountPasswordLogin" when missing, which sends the user to the
        // main login page. Credentials are read so they can be passed on to the finger or face
        // login screens.
        SharedPreferences userInfoPrefs = CommonUtils.getPreferences(this, "user_info_car");
        String currentLoginType = userInfoPrefs.getString("currentLoginType","AccountPasswordLogin");
        String phone = userInfoPrefs.getString("phone", "");
        String password = userInfoPrefs.getString("password", "");
        String username = userInfoPrefs.getString("username", "");
        String auth_id = userInfoPrefs.getString("auth_id", "");

        //判断是否有指静脉
        loadFingerLoginStatus(phone);

        if (!JsonUtils.isEmpty(currentLoginType)) {
            //指静脉登录成功
            if ("FingerLogin".equals(currentLoginType)) {

                //判断是否有指静脉
                if ("false".equals(fingerLoginStatus)) {
                    Map<String, String> paramMap = new HashMap<>();
                    paramMap.put("currentLoginType", "AccountPasswordLogin");
                    CommonUtils.saveToPreferences(context, paramMap, "user_info_car");
                    openActivity(LoginMainActivity.class);
                    // Every other activity except the login home page is finished, so Back from
                    // the new login screen cannot return into the logged-out app.
                    AppExitManager.getInstance().finishAllExcept(LoginMainActivity.class);
                } else {
                    //跳到指静脉验证
                    Intent intent = new Intent(this, FingerLoginActivity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("username", username);
                    intent.putExtra("password", password);
                    intent.putExtra("auth_id", auth_id);
                    intent.putExtra("fingerloginStatus", fingerLoginStatus);
                    startActivity(intent);
                    AppExitManager.getInstance().finishAllExcept(LoginMainActivity.class);
                }


            }

            //人脸头像登录成功
            else if ("FaceLogin".equals(currentLoginType)) {
                Intent intent = new Intent(this, FaceLoginActivity.class);
                intent.putExtra("username",username);
                intent.putExtra("phone",phone);
                intent.putExtra("password",password);
                intent.putExtra("auth_id",auth_id);
                intent.putExtra("fingerloginStatus", fingerLoginStatus);
                startActivity(intent);
                AppExitManager.getInstance().finishAllExcept(LoginMainActivity.class);

            } else if ("AccountPasswordLogin".equals(currentLoginType)) {
                //用户名密码登录页(登录首页)
                openActivity(LoginMainActivity.class);
                AppExitManager.getInstance().finishAllExcept(LoginMainActivity.class);

            } else {
                openActivity(LoginMainActivity.class);
                AppExitManager.getInstance().finishAllExcept(LoginMainActivity.class);
            }
        }
    }


    /**
     * 读取该手机号保存的指静脉登录状态(保存值按逗号分隔共5项,取第一项)
     */
    public void loadFingerLoginStatus(String phoneNumber) {
        // Scans all entries saved through DataSaveUtils, using the key as the phone number, and
        // stops at the first match. With an empty phoneNumber nothing matches and the field keeps
        // its old value.
        Map<String, ?> maps = new DataSaveUtils(context).getAllData(context);
        if (maps != null && maps.size() > 0) {
            Set keys = maps.keySet();
            for (Iterator it = keys.iterator(); it.hasNext();) {
                String accountPhone = (String) it.next();
                if (!TextUtils.isEmpty(phoneNumber)) {
                    if (phoneNumber.equals(accountPhone)) {
                        String value = (String) maps.get(accountPhone);
                        // A limit of -1 keeps trailing empty parts, so "false,,,," still splits
                        // into 5 items and gives "false". A record with 4 or 6 parts leaves
                        // fingerLoginStatus unchanged.
                        String[] fourFinger = value.split(",", -1);
                        if (fourFinger != null) {
                            if (fourFinger.length == 5) {
                                fingerLoginStatus = fourFinger[0];
                            }
                        }
                        break;
                    }
                }
            }
        }

    }



    /**
     * Gated on login. RefuseOrderSetting opens for the standard version or for any non-SC version;
     * only a non-standard SC version opens SCRefuseOrderSettingActivity.
     */
    private void openRefuseOrderSetting() {
        if (TextUtils.isEmpty(loginState) || !"true".equals(loginState)) {
            showToast(getString(R.string.loginfirst));
            openActivity(LoginMainActivity.class);
        } else {
            if (CommonUtils.isStandardVersion() || !CommonUtils.isScVersion()) {
                Intent intent = new Intent(this, com.obvoto.careasy.baselib.base.mysetting.activity.RefuseOrderSetting.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, com.obvoto.careasy.baselib.base.mysetting.activity.SCRefuseOrderSettingActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Same login and organisation checks as the default-role row, leading to the
     * message-notification screen.
     */
    private void openMessageNotify() {
        if (TextUtils.isEmpty(loginState) || !"true".equals(loginState)) {
            showToast(getString(R.string.loginfirst));
            openActivity(LoginMainActivity.class);
        } else {
            if (!JsonUtils.isEmpty(organId)) {
                Intent intent = new Intent(this, MessageNotifyActivity.class);
                startActivity(intent);
            } else {
                showToast(getString(R.string.addtocompany3));
            }
        }
    }

    /**
     * Fired by the switch after the user turns it on; the change is sent to the server, and only
     * after that is the preference updated.
     */
    @Override
    public void onSwitchOn() {
        setVoiceReminder(true);
    }
    /**
     * 设置声音提醒
     */
    private void setVoiceReminder(boolean isOn) {
        // Sends authId and the requested state as "YES" or "NO". The switch shows the new position
        // at once, and the callback decides whether to keep it.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("authId", authId);
        if (isOn) {
            paramsMap.put("imVoiceOpen", "YES");
        } else {
            paramsMap.put("imVoiceOpen", "NO");
        }
        HttpRequestTask2 task2 = new HttpRequestTask2(this, null);
        task2.setProgressMode(0);
        final boolean finalIsOn = isOn;
        task2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> response, Map<String, String> header) {
                // If the result is anything other than "success", the switch is set back to its
                // previous position: a failed turn-on goes back to off, and a failed turn-off goes
                // back to on. On success, imVoiceOpenSwitch is saved so initSettingState shows the
                // same state next time. The server message is shown in both cases.
                String result = (String) response.get("result");
                String msg = (String) response.get("message");
                if (!"success".equals(result)) {
                    if (!finalIsOn) {
                        sw.setIsOpen(true);
                    } else {
                        sw.setIsOpen(false);
                    }
                } else {
                    Map<String, String> setDataMap = new HashMap<>();
                    if (finalIsOn) {
                        setDataMap.put("imVoiceOpenSwitch", "YES");
                    } else {
                        setDataMap.put("imVoiceOpenSwitch", "NO");
                    }
                    CommonUtils.saveToPreferences(MySettingMainActivity.this, setDataMap, "user_info_car");
                }
                showToast(msg);
            }
        });
        task2.execute(ApiUrls.updateImVoiceNoticeUrl, paramsMap);
    }

    @Override
    public void onSwitchOff() {
        setVoiceReminder(false);
    }

    /**
     * Runs on the posting thread with priority 1, ahead of lower-priority subscribers. Download
     * errors show a toast, and completed downloads go to UpdateInstaller.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 1)
    public void onReceiveEvent(AppUpdateEvent event) {
        if (event != null) {
            switch (event.getCause()) {
                case ERROR:
                    CommonUtils.showShortToast(this, getString(R.string.download_error));
                    break;
                case COMPLETED:
                    UpdateInstaller.getInstance().onDownloadCompleted(this, event.getUpdataInfo(), event.getDownloadTask());
                    break;
                default:
                    break;
            }
        }
        // Cancelling delivery stops lower-priority subscribers from also handling the same update
        // event, so the download is processed only once. EventBus allows this only from a
        // POSTING-mode handler.
        EventBus.getDefault().cancelEventDelivery(event);
    }

    /**
     * Left empty; because fragmentListener points to this activity, the version-update click that
     * calls it has no extra effect.
     */
    @Override
    public void onLinkRequested() {
    }
}
