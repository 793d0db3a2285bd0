/*
 * Drives the "my" tab screen. It inflates the profile layout, reads the login flag and user fields
 * from the "user_info_car" preferences, and shows name, company, department and avatar for a
 * logged-in user. Every row click goes through onClick, which rereads the login flag and either
 * opens the target screen or, when the flag is not "true", shows a login prompt and opens the
 * login screen. Company switching runs through the SwitchOrganUtil singleton: onCreateView gives
 * it this fragment's company views and the host's MainTabCallback, and onDetach clears them again.
 * Results from the scanner, crop and photo screens come back through onActivityResult, where a
 * cropped image goes to uploadAvatar and the returned avatar path is saved back to preferences.
 */
package com.obvoto.careasy.baselib.base.maintab.common.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.udesk.UdeskSDKManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.MyQtScanActivity;
import com.obvoto.careasy.baselib.base.chatui.ChatManager;
import com.obvoto.careasy.baselib.base.chatui.bean.UserApiModel;
import com.obvoto.careasy.baselib.base.feedback.NewFeedBackActivity;
import com.obvoto.careasy.baselib.base.helpcenter.activity.HelpCenterMainActivity;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.base.login.ScanLoginActivity;
import com.obvoto.careasy.baselib.base.login.SwitchOrganUtil;
import com.obvoto.careasy.baselib.base.maintab.MainTabCallback;
import com.obvoto.careasy.baselib.base.mysetting.activity.BasicInfoActivity;
import com.obvoto.careasy.baselib.base.mysetting.activity.MySettingMainActivity;
import com.obvoto.careasy.baselib.base.save.SecurityCentreActivity;
import com.obvoto.careasy.baselib.base.scan.CaptureActivity;
import com.obvoto.careasy.baselib.base.servericecenter.activity.ServericeCenterMainActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.httputils.HttpUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.ImageUtils;
import com.obvoto.careasy.baselib.library.utils.LogoutUtil;
import com.obvoto.careasy.baselib.library.utils.PackageUtils;
import com.obvoto.careasy.baselib.library.utils.PermissionHelper;
import com.obvoto.careasy.baselib.library.utils.badge.BadgeCountStore;
import com.obvoto.careasy.baselib.library.utils.update.versioncontrol.updater.UpdateManager;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.activity.CommonAddressActivity;
import com.obvoto.careasy.baselib.view.CircleTransform;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 公共模块  我的
 */
public class MainMyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onAttach only when the host activity implements LinkActivityListener, otherwise it
     * stays null. It is cleared in onDetach.
     */
    private LinkActivityListener linkListener;
    /**
     * Host tab callback, handed to SwitchOrganUtil each time organs are loaded. It stays null if
     * the host does not implement MainTabCallback, and is cleared in onDetach.
     */
    private MainTabCallback organListener;
    /**
     * Preferences file "user_info_car", the only source this fragment reads the login flag, names,
     * organ id and avatar URL from. It is assigned in onCreateView, so onClick and the other
     * handlers that dereference it assume the view has already been created.
     */
    private SharedPreferences userPrefs;
    /**
     * Raw "result" string of the last successful scan, forwarded unchanged to ScanLoginActivity
     * for login codes.
     */
    private String scanResult;
    /**
     * Cached "islogin" preference. Only the exact string "true" counts as logged in, so "false",
     * "", null or "TRUE" all send the user to the login screen. It is reread in onCreateView,
     * refreshUserInfo and at the start of every onClick.
     */
    private String isLogin;
    private String newOrderRemindSwitch;
    private TextView actionBarTitle;

    private TextView userNameText;//用户名
    private TextView departmentText;//部门
    private TextView companyText;//公司
    private ImageView companyImage;
    private RelativeLayout topLayout;
    private ImageView headImage;//头像
    private RelativeLayout scanCodeLayout;//扫一扫
    private RelativeLayout serviceCenterLayout;//服务中心
    private RelativeLayout settingLayout;//设置
    private RelativeLayout companyLayout;//企业
    private RelativeLayout qtScanLayout;//二维码
    private RelativeLayout feedbackLayout;//需求反馈
    private RelativeLayout commonAddressLayout;//常用地址
    private LinearLayout logoutLayout;//退出
    private LinearLayout complaintLayout;//投诉
    private ImageView qtScanImage;//二维码

    private TextView versionText;//版本号
    /**
     * These user fields are copied from preferences by refreshUserInfo and rendered by
     * updateUserViews. Missing keys give empty strings, and the literal text "null" is treated the
     * same as empty wherever they are shown.
     */
    private String picUrl;
    private String userName;
    /**
     * An empty organ id hides the feedback row and the QR icon, and makes openComplaint return
     * without doing anything.
     */
    private String organId;
    private String organName;
    private String deptName;

    private String userId;
    private String realName;
    /**
     * Last image path returned under request code 4. It is only displayed and is not uploaded or
     * saved.
     */
    private String photoPath = "";
    private String baseDir;
    /**
     * Recreated on each logout click while logged in. onDestroy dismisses it so a still-open
     * dialog does not outlive the fragment.
     */
    private Dialog logoutDialog;

    /**
     * Casts the host context to the two callback interfaces. A host that implements neither does
     * not crash: the mismatch is only logged, with a RuntimeException attached as the stack trace,
     * and the matching field stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LinkActivityListener) {
            linkListener = (LinkActivityListener) context;
        } else {
            Log.e("MainMyFragment", "onAttach: ", new RuntimeException(context.toString() + " must implement LinkActivityListener"));
        }
        if (context instanceof MainTabCallback) {
            organListener = (MainTabCallback) context;
        } else {
            Log.e("MainMyFragment", "onAttach: ", new RuntimeException(context.toString() + " must implement SwitchOrganListener"));
        }
    }

    /**
     * Clears the tab callback and switch listener held by the shared SwitchOrganUtil singleton, so
     * it no longer references the host callback or this fragment's anonymous listener after
     * detach. Both local references are then dropped.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        SwitchOrganUtil.getInstance().setTabCallback(null);
        SwitchOrganUtil.getInstance().setSwitchListener(null);
        linkListener = null;
        organListener = null;
    }

    /**
     * Callback type the host may implement. onAttach keeps the host as linkListener only when it
     * does.
     */
    public static interface LinkActivityListener {
        void onLinkRequested();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Creates the image directory before its path is read into baseDir, so the stored path
        // names an existing folder.
        ImageUtils.ensureImageDir();
        baseDir = ImageUtils.getImageDir() + File.separator;
        // userPrefs must be set before initViews, because initViews reads "organid" from it to
        // decide which rows are visible.
        userPrefs = CommonUtils.getPreferences(getActivity(), "user_info_car");
        View view = inflater.inflate(R.layout.car_easy_main_my_v1, container, false);
        initViews(view);
        userPrefs = CommonUtils.getPreferences(getActivity(), "user_info_car");
        isLogin = userPrefs.getString("islogin", "false");
        newOrderRemindSwitch = userPrefs.getString("imShowNewOrderRemindAuthSwitch", "");
        Log.i("MainMyFragment", "onCreateView isLogin : " + isLogin);
        if (getActivity() == null) {
            Log.i("MainMyFragment", "onCreateView: getActivity()==null");
        } else {
            Log.i("MainMyFragment", "onCreateView: getActivity()!=null");
            // Logged out: only a switch listener is registered and no organs are loaded yet. The
            // company views get bound once onSwitched fires, for example after the login flow
            // completes.
            if (TextUtils.isEmpty(isLogin) || !"true".equals(isLogin)) {
                Log.i("MainMyFragment", "onCreateView: ");
                SwitchOrganUtil.getInstance().setSwitchListener(new SwitchOrganUtil.OnSwitchListener() {
                    @Override
                    public void onSwitched() {
                        Log.i("MainMyFragment", "loginFinish: ");
                        // Each time onSwitched fires, organs are reloaded, the current tab
                        // callback is handed over again and the company text, layout and image are
                        // rebound to this fragment's views.
                        SwitchOrganUtil.getInstance().loadOrgans(getActivity(), true).setTabCallback(organListener).bindViews(companyText, companyLayout, companyImage);
                    }
                });
            } else {
                // Logged in: organs load immediately and the company views are bound now. The same
                // kind of switch listener is kept so later organ switches rebind the views.
                SwitchOrganUtil.getInstance().loadOrgans(getActivity(), true).setTabCallback(organListener).bindViews(companyText,
                        companyLayout, companyImage).setSwitchListener(new SwitchOrganUtil.OnSwitchListener() {
                    @Override
                    public void onSwitched() {
                        Log.i("MainMyFragment", "loginFinish: ");
                        SwitchOrganUtil.getInstance().loadOrgans(getActivity(), true).setTabCallback(organListener).bindViews(companyText, companyLayout, companyImage);
                    }
                });
            }
        }

        return view;
    }

    /**
     * Looks up every row, registers this fragment as the click listener of each clickable one,
     * fills the version label and sets the starting visibility of rows. It must run after
     * userPrefs is assigned, since the organ check below reads it.
     */
    public void initViews(View view) {
        scanCodeLayout = (RelativeLayout) view.findViewById(R.id.rl_scan_code);
        scanCodeLayout.setOnClickListener(this);
        serviceCenterLayout = (RelativeLayout) view.findViewById(R.id.rl_serverice_center);
        serviceCenterLayout.setOnClickListener(this);
        settingLayout = (RelativeLayout) view.findViewById(R.id.rl_setting);
        settingLayout.setOnClickListener(this);
        actionBarTitle = (TextView) view.findViewById(R.id.actionbar_title);
        actionBarTitle.setText(R.string.onmy);
        topLayout = (RelativeLayout) view.findViewById(R.id.rl_top);
        headImage = (ImageView) view.findViewById(R.id.head_img_iv);
        headImage.setOnClickListener(this);
        userNameText = (TextView) view.findViewById(R.id.user_name);
        departmentText = (TextView) view.findViewById(R.id.department);//部门
        companyImage = (ImageView) view.findViewById(R.id.company_iv);
        companyText = (TextView) view.findViewById(R.id.company);
        companyLayout = (RelativeLayout) view.findViewById(R.id.company_rl);
        companyLayout.setOnClickListener(this);

        feedbackLayout = (RelativeLayout) view.findViewById(R.id.feedback_ll);
        logoutLayout = (LinearLayout) view.findViewById(R.id.logout_ll);
        complaintLayout = (LinearLayout) view.findViewById(R.id.complaint_ll);

        // These rows are wired by id only and keep no field, so their clicks are told apart solely
        // by view id in onClick.
        view.findViewById(R.id.account_and_security_ll).setOnClickListener(this);
        complaintLayout.setOnClickListener(this);
        view.findViewById(R.id.account_and_data_ll).setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        view.findViewById(R.id.version_update).setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        view.findViewById(R.id.help_center_ll).setOnClickListener(this);
        versionText = (TextView) view.findViewById(R.id.version_update_tv);
        // Shows the installed version name as the text of the version-update row.
        String versionName = PackageUtils.getVersionName(getActivity());
        versionText.setText(versionName);

        qtScanLayout = (RelativeLayout) view.findViewById(R.id.qtscan_layout);
        qtScanLayout.setOnClickListener(this);
        qtScanImage = (ImageView) view.findViewById(R.id.qtscan);
        qtScanImage.setOnClickListener(this);
        commonAddressLayout = (RelativeLayout) view.findViewById(R.id.common_address);
        commonAddressLayout.setOnClickListener(this);
        // The common address row shows when either CommonUtils check passes and is removed from
        // layout (GONE) otherwise.
        if (CommonUtils.canShowCommonAddress(getActivity()) || CommonUtils.isCommonAddressEnabled()) {
            commonAddressLayout.setVisibility(View.VISIBLE);
        } else {
            commonAddressLayout.setVisibility(View.GONE);
        }
        // Without an organ id the feedback row, QR icon and complaint row are hidden.
        // refreshUserInfo later toggles only the first two, so the complaint row keeps the
        // visibility chosen here.
        if (JsonUtils.isNullOrEmpty(userPrefs.getString("organid", ""))) {
            feedbackLayout.setVisibility(View.GONE);
            qtScanImage.setVisibility(View.GONE);
            complaintLayout.setVisibility(View.GONE);

        } else {
            feedbackLayout.setVisibility(View.VISIBLE);
            qtScanImage.setVisibility(View.VISIBLE);
            complaintLayout.setVisibility(View.VISIBLE);

        }
        if (CommonUtils.canShowSetting()) {
            settingLayout.setVisibility(View.VISIBLE);
        } else {
            settingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refreshing on every resume lets changes made on other screens, such as a login or a profile
     * edit, show up when the user returns to this tab.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    /**
     * Rereads every user field from preferences. The name, company and avatar views are only
     * updated while logged in, so a logged-out user keeps whatever those views already show.
     * Organ-dependent visibility is updated in both cases. It does nothing when userPrefs is still
     * null, for example if called before onCreateView.
     */
    public void refreshUserInfo() {
        if (userPrefs != null) {
            isLogin = userPrefs.getString("islogin", "false");
            userName = userPrefs.getString("username", "");
            userId = userPrefs.getString("userid", "");
            picUrl = userPrefs.getString("pic", "");
            organName = userPrefs.getString("orgnaname", "");
            deptName = userPrefs.getString("deptName", "");
            realName = userPrefs.getString("applyUserRealName", "");

            if (!TextUtils.isEmpty(isLogin) && "true".equals(isLogin)) {
                updateUserViews();
            }
            organId = userPrefs.getString("organid", "");
            // Same rule as in initViews: for example an empty "organid" hides the feedback row and
            // the QR icon, and any non-empty value shows them again.
            if (JsonUtils.isNullOrEmpty(organId)) {
                feedbackLayout.setVisibility(View.GONE);
                qtScanImage.setVisibility(View.GONE);
            } else {
                feedbackLayout.setVisibility(View.VISIBLE);
                qtScanImage.setVisibility(View.VISIBLE);
            }
            newOrderRemindSwitch = userPrefs.getString("imShowNewOrderRemindAuthSwitch", "");
        }
    }

    /**
     * Chooses which name to display. Example: realName "" and userName "user01" shows "user01" and
     * hides the department line. Any non-empty realName is shown and leaves the department line as
     * it was. If both are empty or "null", the name view keeps its previous text.
     */
    private void updateUserViews() {
        //设置用户名
        if (!TextUtils.isEmpty(realName) && !"null".equals(realName)) {
            userNameText.setText(realName);
        } else if (!TextUtils.isEmpty(userName) && !"null".equals(userName)) {
            userNameText.setText(userName);
            departmentText.setVisibility(View.GONE);
        }

        // The company label is hidden, not blanked, when the organ name is empty or "null", so no
        // empty row is left showing.
        if (!TextUtils.isEmpty(organName) && !"null".equals(organName)) {
            companyText.setVisibility(View.VISIBLE);
            companyText.setText(organName);
        } else {
            companyText.setVisibility(View.GONE);
        }

        // The department hint depends on ApiUrls.currentCity. Example: "XX_GOV" gets the
        // section-office hint, while "XX_COMPANY", any other value or an empty value all get the
        // department hint.
        if (!TextUtils.isEmpty(ApiUrls.currentCity) && ApiUrls.currentCity.contains("GOV")) {
            departmentText.setHint(getString(R.string.sectioofficefilter));
        } else if (!TextUtils.isEmpty(ApiUrls.currentCity) && ApiUrls.currentCity.contains("COMPANY")) {
            departmentText.setHint(getString(R.string.deptfilter));
        } else {
            departmentText.setHint(getString(R.string.deptfilter));
        }
        // The text is set even when deptName is empty, so the hint chosen above shows in that
        // case.
        departmentText.setText(deptName);

        // A usable URL loads through Glide with a center crop and a circle transform, using the
        // default avatar as both placeholder and error image. An empty or "null" URL shows the
        // default avatar directly.
        if (!TextUtils.isEmpty(picUrl) && !"null".equals(picUrl)) {
            Glide.with(getActivity())
                    .load(picUrl)
                    .placeholder(R.drawable.car_easy_menu_img_about_normal)
                    .error(R.drawable.car_easy_menu_img_about_normal)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .transform(new BitmapTransformation[]{new CircleTransform(getActivity())})
                    .into(headImage);
        } else {
            headImage.setImageResource(R.drawable.car_easy_menu_img_about_normal);
        }
    }

    @Override
    public void onClick(View view) {
        // The flag is reread at each click so every branch checks the current preference value,
        // not the one cached at the last resume.
        isLogin = userPrefs.getString("islogin", "false");
        int id = view.getId();
        // Most branches share one guard. Example: with "islogin" set to "false", a tap on the
        // basic-info row shows the login-first toast and opens LoginMainActivity instead.
        if (id == R.id.account_and_data_ll) {
            if (TextUtils.isEmpty(isLogin) || !"true".equals(isLogin)) {
                showToast(getString(R.string.loginfirst));
                openActivity(LoginMainActivity.class);
            } else {
                openActivity(BasicInfoActivity.class);
            }
        } else if (id == R.id.account_and_security_ll) {
            if (TextUtils.isEmpty(isLogin) || !"true".equals(isLogin)) {
                showToast(getString(R.string.loginfirst));
                openActivity(LoginMainActivity.class);
            } else {
                SecurityCentreActivity.open(getActivity());
            }
        } else if (id == R.id.feedback_ll) {
            if (TextUtils.isEmpty(isLogin) || !"true".equals(isLogin)) {
                showToast(getString(R.string.loginfirst));
                openActivity(LoginMainActivity.class);
            } else {
                Intent feedback = new Intent(getActivity(), NewFeedBackActivity.class);
                startActivity(feedback);

            }
        } else if (id == R.id.logout_ll) {
            if (TextUtils.isEmpty(isLogin) || !"true".equals(isLogin)) {
                showToast(getString(R.string.loginfirst));
                openActivity(LoginMainActivity.class);
            } else {
                //退出登录
                View logoutView = View.inflate(getActivity(), R.layout.car_easy_logout, null);
                // The dialog layout carries two buttons: bt_confirm logs out, and bt_switch clears
                // the local account and returns to login.
                logoutDialog = CommonUtils.createDialog(getActivity(), logoutView);
                final Button confirmButton = (Button) logoutDialog.findViewById(R.id.bt_confirm);
                Button switchButton = (Button) logoutDialog.findViewById(R.id.bt_switch);

                // Full logout: the badge store is reset to zero, the launcher badge is removed,
                // chat is logged out and the UdeskSDKManager connection is closed, and then
                // LogoutUtil.logout runs last.
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logoutDialog.dismiss();
                        BadgeCountStore.getInstance().setCount(0);
                        // Launcher badge removal is skipped on devices whose manufacturer name
                        // matches this one vendor, case-insensitively.
                        if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                            ShortcutBadger.removeCount(getContext().getApplicationContext());
                        }
                        ChatManager.getInstance().logout(true, null);
                        if (null != UdeskSDKManager.getInstance()) {
                            UdeskSDKManager.getInstance().disConnectXmpp();
                        }
                        LogoutUtil.logout(getActivity(), true);
                    }
                });

                // Switch account: it also clears the HTTP client's cookie jar and the stored user
                // info before the chat logout, so the next login request carries none of the
                // previous account's cookies.
                switchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        logoutDialog.dismiss();
                        BadgeCountStore.getInstance().setCount(0);
                        if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                            ShortcutBadger.removeCount(getContext().getApplicationContext());
                        }
                        HttpUtils.getInstance().getClient().getCookieJar().clear();
                        LogoutUtil.clearUserInfo(getActivity(), false);
                        ChatManager.getInstance().logout(true, null);
                        if (null != UdeskSDKManager.getInstance()) {
                            UdeskSDKManager.getInstance().disConnectXmpp();
                        }

                        // Opens the login screen and then finishes the host activity, so pressing
                        // back from login does not return to this tab.
                        openActivity(LoginMainActivity.class);
                        getActivity().finish();
                    }
                });

            }
        } else if (id == R.id.version_update) {
            if (TextUtils.isEmpty(isLogin) || !"true".equals(isLogin)) {
                showToast(getString(R.string.loginfirst));
                openActivity(LoginMainActivity.class);
            } else {
                // Starts the update check through the UpdateManager instance bound to the host
                // activity.
                UpdateManager.getInstance(getActivity()).checkUpdate();
            }
        } else if (id == R.id.head_img_iv) {
            if (TextUtils.isEmpty(isLogin) || !"true".equals(isLogin)) {
                showToast(getString(R.string.loginfirst));
                openActivity(LoginMainActivity.class);
            } else {
                openActivity(BasicInfoActivity.class);
            }
        } else if (id == R.id.qtscan_layout) {
            openQtScan();
        } else if (id == R.id.qtscan) {
            openQtScan();
        } else if (id == R.id.help_center_ll) {
            if (TextUtils.isEmpty(isLogin) || !"true".equals(isLogin)) {
                showToast(getString(R.string.loginfirst));
                openActivity(LoginMainActivity.class);
            } else {
                HelpCenterMainActivity.start(getActivity());
            }
        } else if (id == R.id.common_address) {
            if (TextUtils.isEmpty(isLogin) || !"true".equals(isLogin)) {
                showToast(getString(R.string.loginfirst));
                openActivity(LoginMainActivity.class);
            } else {
                CommonAddressActivity.start(getActivity());
            }
        } else if(id == R.id.rl_setting){
            if (TextUtils.isEmpty(isLogin) || !"true".equals(isLogin)) {
                showToast(getString(R.string.loginfirst));
                openActivity(LoginMainActivity.class);
            } else {
                startActivity(new Intent(getActivity(), MySettingMainActivity.class));
            }
        }else if(id == R.id.rl_serverice_center){
            openServiceCenter();
        }else if(id == R.id.complaint_ll){
            // The complaint row checks login and organ id inside openComplaint, not here.
            openComplaint();
        }else if(id == R.id.rl_scan_code){
            startScan();
        }
    }

    //扫码功能
    private void startScan() {
        // Scanning needs a login, then camera and storage permissions. Only after both are granted
        // does CaptureActivity start with request code 10, whose result onActivityResult handles.
        // A denial does nothing.
        if (TextUtils.isEmpty(isLogin) || !"true".equals(isLogin)) {
            showToast(getString(R.string.loginfirst));
            openActivity(LoginMainActivity.class);
        } else {
            PermissionHelper.requestPermissions2(getActivity(), 1, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    Intent intent = new Intent(getContext(), CaptureActivity.class);
                    startActivityForResult(intent, 10);
                }

                @Override
                public void onDenied() {

                }
            });
        }
    }

    //服务中心
    private void openServiceCenter() {
        // Same login guard as the rows in onClick, using the flag that onClick refreshed just
        // before calling this.
        if (TextUtils.isEmpty(isLogin) || !"true".equals(isLogin)) {
            showToast(getString(R.string.loginfirst));
            openActivity(LoginMainActivity.class);
        } else {
            Intent orderIntent = new Intent(getActivity(), ServericeCenterMainActivity.class);
            startActivity(orderIntent);
        }
    }

    //投诉中心
    private void openComplaint() {
        // Needs both a login and an organ id. A logged-in user with no organ id is returned
        // silently with no toast. The "isdriver" preference, "NO" when missing, is passed on to
        // the complaint center.
        if (TextUtils.isEmpty(isLogin) || !"true".equals(isLogin)) {
            showToast(getString(R.string.loginfirst));
            openActivity(LoginMainActivity.class);
        } else {
            if (JsonUtils.isNullOrEmpty(organId)) {
                return;
            }
            String isDriver = userPrefs.getString("isdriver", "NO");
            ActivityNavigator.getInstance().openComplaintCenter(isDriver);
        }
    }

    private void openQtScan() {
        // Passes the field cached by onClick, which was refreshed just before this call.
        openActivityIfLoggedIn(MyQtScanActivity.class, isLogin);
    }

    /** Opens the screen for a logged-in user, else asks to log in first and opens the login screen. */
    private void openActivityIfLoggedIn(Class<?> cls, String isLogin) {
        // Comparing against the literal also treats a null flag as logged out without a null
        // check, so it gives the same result as the longer guards used elsewhere.
        if (!"true".equals(isLogin)) {
            showToast(getString(R.string.loginfirst));
            openActivity(LoginMainActivity.class);
        } else {
            openActivity(cls);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 裁剪头像的绝对路径
        File file = new File("/mnt/sdcard/" + "tupian_out" + ".jpg");
        // Code 2 checks only that data and its URI are present, not the result code. The URI is
        // cropped into the fixed output file with request code 3, so the crop result comes back to
        // the code 3 branch.
        if (requestCode == 2) {
            if (data != null && data.getData() != null) {
                ImageUtils.cropImage(this, data.getData(), file, 3);
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Code 1 crops "head_photo.jpg" from the image directory into the same output file,
            // again with code 3. It needs mounted external storage, otherwise it only shows the
            // no-SD-card toast.
            Log.i("MainMyFragment", "onActivityResult: PHOTO_REQUEST_CAMERA");
            // 用户点击了从照相机获取
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // 创建File对象，用于存储拍照后的图片
                File tempFile = new File(ImageUtils.getImageDir(), "head_photo.jpg");
                Uri contentUri = ImageUtils.getUriForFile(getActivity(), tempFile);
                ImageUtils.cropImage(this, contentUri, file, 3);
            } else {
                showToast(getString(R.string.nosdcard));
            }
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            // Code 3 is the crop result. The output file written by either crop branch above is
            // uploaded as the new avatar.
            Log.i("MainMyFragment", "onActivityResult: PHOTO_REQUEST_CUT");
            try {
                // Uri.fromFile followed by getPath gives back the same filesystem path, so
                // uploadPic names the crop output file.
                String path = Uri.fromFile(file).getPath();
                File uploadPic = new File(path);
                uploadAvatar(uploadPic);
            } catch (Exception e) {
                Log.e("MainMyFragment", "onActivityResult: ", e);
            }

        } else if (requestCode == 4) {
            // Code 4 only redraws the avatar from the returned "path" extra. Nothing is uploaded
            // or saved to preferences here.
            if (data != null) {
                photoPath = data.getStringExtra("path");
                Log.d("hb path", photoPath);
                if (!TextUtils.isEmpty(photoPath) && !"null".equals(photoPath)) {
                    Glide.with(getActivity()).load(photoPath)
                            .placeholder(R.drawable.car_easy_menu_img_about_normal)
                            .error(R.drawable.car_easy_menu_img_about_normal)
                            .centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .transform(new BitmapTransformation[]{new CircleTransform(getActivity())})
                            .into(headImage);
                }

            }
        } else if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            //处理扫描结果
            if (data != null) {
                // The scan result is parsed as JSON. Example: {"type":"LOGIN"} opens
                // ScanLoginActivity with the raw string, while {"type":"PAY"} or a missing type
                // shows the scan error toast. A missing bundle or empty result returns silently.
                try {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    scanResult = bundle.getString("result");
                    if (TextUtils.isEmpty(scanResult)) {
                        return;
                    }
                    Map<String, Object> scanResultObj = JsonUtils.toMap(scanResult);
                    // A non-string "type", or any other exception thrown while parsing, is caught
                    // below and shows the same scan error toast.
                    String type = (String) scanResultObj.get("type");
                    if (!JsonUtils.isNullOrEmpty(type)) {
                        if ("LOGIN".equals(type)) {
                            Intent intent = new Intent(getActivity(), ScanLoginActivity.class);
                            intent.putExtra("result", scanResult);
                            startActivity(intent);
                            return;
                        }
                    }
                    showToast(getString(R.string.scannoerror));
                } catch (Exception e) {
                    showToast(getString(R.string.scannoerror));
                }

            }
        }

    }

    /**
     * Sends the user id and the local file path to uploadHeadImageUrl through HttpRequestTask2.
     * The callback runs only once the request completes, so the avatar and preferences change only
     * after the server replies. A null result is ignored without a toast.
     */
    private void uploadAvatar(File savePhotoFile) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("image", savePhotoFile.getAbsolutePath());
        HttpRequestTask2 requestTask = new HttpRequestTask2(getActivity(), null);
        requestTask.setRequestType(2);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> headers) {
                if (result != null) {
                    try {
                        String resultStatus = (String) result.get("result");
                        String message = (String) result.get("message");
                        // "model" is only read on success, so a failure without it still
                        // reaches the message toast.
                        if ("success".equals(resultStatus)) {
                            Map<String, Object> model = JsonUtils.toMap(result.get("model").toString());
                            String picPath = model.get("path").toString();
                            // A success reply with an empty or "null" path skips the redraw, but
                            // that path is still written to preferences below.
                            if (!TextUtils.isEmpty(picPath) && !TextUtils.equals("null", picPath)) {
                                Glide.with(getActivity()).load(picPath)
                                        .placeholder(R.drawable.car_easy_menu_img_about_normal)
                                        .error(R.drawable.car_easy_menu_img_about_normal)
                                        .centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT)
                                        .transform(new BitmapTransformation[]{new CircleTransform(getActivity())})
                                        .into(headImage);
                            }

                            // Saving the path under "pic" makes the next refreshUserInfo load the
                            // new avatar URL instead of the old one.
                            HashMap<String, String> params2 = new HashMap<>();
                            params2.put("pic", picPath);
                            CommonUtils.savePreferences(getActivity(), params2, "user_info_car");
                            // 更新im头像
                            UserApiModel userApiModel = ChatManager.getInstance().getUserModel(getContext());
                            ChatManager.getInstance().setUserModel(userApiModel);
                        }
                        // The server message is shown for both success and failure replies
                        // whenever the result map is not null.
                        showToast(message);
                    } catch (Exception e) {
                        Log.e("MainMyFragment", "onActivityResult: ", e);
                    }
                }
            }
        });
        requestTask.execute(ApiUrls.uploadHeadImageUrl, params);
    }

    /**
     * Dismissing before super.onDestroy closes a logout dialog the user left open, and dropping
     * the reference lets the next logout click build a new one.
     */
    @Override
    public void onDestroy() {
        if (logoutDialog != null) {
            logoutDialog.dismiss();
            logoutDialog = null;
        }
        super.onDestroy();
    }
}
