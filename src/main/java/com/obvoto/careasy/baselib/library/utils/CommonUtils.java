package com.obvoto.careasy.baselib.library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.config.ApiUrls;

import java.util.Map;

/**
 * Shared helpers of the app: preferences, toasts, the build/platform switches (is*()) and the choice of
 * the main screen.
 */
public class CommonUtils {

    /** Preferences file that holds the logged-in user's session (written at login, cleared at logout). */
    public static final String USER_INFO = "user_info_car";

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPrefs(Context context, String name) {
        return getSharedPreferences(context, name);
    }

    public static SharedPreferences getUserPrefs(Context context, String name) {
        return getSharedPreferences(context, name);
    }

    public static SharedPreferences getUserInfoPrefs(Context context, String name) {
        return getSharedPreferences(context, name);
    }

    public static void savePreferences(Context context, Map<String, String> values, String name) {
        savePrefs(context, values, name);
    }

    public static void saveSharedPreferences(Context context, Map<String, String> values, String name) {
        savePrefs(context, values, name);
    }

    public static void saveUserInfo(Context context, Map<String, String> values, String name) {
        savePrefs(context, values, name);
    }

    public static void saveToPreferences(Context context, Map<String, String> values, String name) {
        savePrefs(context, values, name);
    }

    public static void saveMap(Context context, Map<String, String> values, String name) {
        savePrefs(context, values, name);
    }

    /** Writes every entry of values into the preferences file name. */
    public static void savePrefs(Context context, Map<String, String> values, String name) {
        SharedPreferences.Editor editor = getSharedPreferences(context, name).edit();
        for (Map.Entry<String, String> e : values.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.commit();
    }

    public static void showToast(Context context, String message) {
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    /** Shows the outcome of a step (success or not) as a toast, then closes the screen when finish is set. */
    public static void showTip(android.app.Activity activity, boolean success, String message, boolean finish) {
        showToast(activity, message);
        if (finish) {
            activity.finish();
        }
    }

    private static long lastClickTime;

    /** True when called again within half a second of the last call. */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    // ---- Main screen ----

    /**
     * The first screen after the splash: the login screen when nobody is logged in (prefs
     * user_info_car, islogin), else the main screen of the user's role and build.
     */
    public static void launchMain(Context context, Bundle extras, boolean newTask) {
        if ("true".equals(getSharedPreferences(context, USER_INFO).getString("islogin", "false"))) {
            startMainActivity(context, extras, newTask);
        } else {
            start(context, new Intent().setClassName(context, LOGIN_SCREEN), extras, newTask);
        }
    }

    /** The login screen, named by class name so that this class doesn't pull it into every build part. */
    private static final String LOGIN_SCREEN = "com.obvoto.careasy.baselib.base.login.LoginMainActivity";

    /**
     * The main screen of a logged-in user: the driver tabs for the driver role, the organ-affairs
     * screen on the organ-affairs builds, else the main tabs. The screens are named by class name,
     * as the push receiver does, because not every build carries every module.
     */
    public static void startMainActivity(Context context, Bundle extras, boolean newTask) {
        // The user type of the user logged in now, as the splash and the push receiver set it.
        CarEasyApplication.setRoleType(getSharedPreferences(context, USER_INFO).getString("role_type", ""));
        String screen;
        if (isDriver()) {
            screen = "com.obvoto.careasy.baselib.base.maintab.driver.activity.DriverMainTabActivity";
        } else if (isJingwuAssetsPlatform() || isOrganAffairsPlatform() || isOrganAffairsCarPlatform()
                || isOrganAffairsServicePlatform() || isOrganAffairsUnitPlatform()) {
            screen = "com.obvoto.careasy.organaffairs.activities.OrganAffairsMainActivity";
        } else {
            screen = "com.obvoto.careasy.baselib.base.maintab.common.activity.MainTabActivity";
        }
        start(context, new Intent().setClassName(context, screen), extras, newTask);
    }

    private static void start(Context context, Intent intent, Bundle extras, boolean newTask) {
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---- Role and build switches ----

    /** The logged-in user's role type (CarEasyApplication.getRoleType()) is the driver's. */
    public static boolean isDriver() {
        return String.valueOf(ApiUrls.userTypeDriver).equals(CarEasyApplication.getRoleType());
    }

    /**
     * The build: the setting careasy.build (a Java system property, e.g. organaffairs), by default the
     * part of the app's package name after com.obvoto.careasy ("" for the base app, null for another
     * package or before the app starts). Each build switch below is true on the builds of its name.
     */
    private static String build() {
        Context context = CarEasyApplication.getAppContext();
        String base = "com.obvoto.careasy";
        String pkg = context == null ? "" : context.getPackageName();
        String build = pkg.equals(base) ? "" : pkg.startsWith(base + ".") ? pkg.substring(base.length() + 1) : null;
        return context == null ? null : System.getProperty("careasy.build", build);
    }

    private static boolean isBuild(String build) {
        return build.equals(build());
    }

    public static boolean isDriverApp() {
        return isBuild("driver");
    }

    public static boolean isLiteApp() {
        return isBuild("lite");
    }

    public static boolean isTenantApp() {
        return isBuild("tenant");
    }

    public static boolean isPartnerApp() {
        return isBuild("partner");
    }

    public static boolean isCustomApp() {
        return isBuild("custom");
    }

    public static boolean isRegionApp() {
        return isBuild("region");
    }

    public static boolean isBrandApp() {
        return isBuild("brand");
    }

    public static boolean isOemApp() {
        return isBuild("oem");
    }

    public static boolean isHostedApp() {
        return isBuild("hosted");
    }

    public static boolean isNewOneKeyApp() {
        return isBuild("newonekey");
    }

    public static boolean isNewOneKey() {
        return isNewOneKeyApp();
    }

    // The builds on which face and fingerprint login skip the first-run guides (as LoginMainActivity
    // does on the builds it names).

    public static boolean isRoleE() {
        return isBuild("rolee");
    }

    public static boolean isRoleF() {
        return isBuild("rolef");
    }

    public static boolean isRoleJ() {
        return isBuild("rolej");
    }

    public static boolean isRoleK() {
        return isBuild("rolek");
    }

    public static boolean isRoleL() {
        return isBuild("rolel");
    }

    public static boolean isRoleM() {
        return isBuild("rolem");
    }

    public static boolean isRoleN() {
        return isBuild("rolen");
    }

    public static boolean isRoleP() {
        return isBuild("rolep");
    }

    public static boolean isDong() {
        return isBuild("dong");
    }

    public static boolean isZhao() {
        return isBuild("zhao");
    }

    public static boolean isZhi() {
        return isBuild("zhi");
    }

    public static boolean isMa() {
        return isBuild("ma");
    }

    public static boolean isFen() {
        return isBuild("fen");
    }

    public static boolean isBei() {
        return isBuild("bei");
    }

    public static boolean isHui() {
        return isBuild("hui");
    }

    public static boolean isLei() {
        return isBuild("lei");
    }

    /** The build on the newer server API (the self-drive reason and note endpoints). */
    public static boolean isNewApi() {
        return isBuild("newapi");
    }

    /** The build of the platform edition (users and departments without an organ id). */
    public static boolean isPlatformMode() {
        return isBuild("platform");
    }

    // The apply-car module's build switches.

    /** The web build: its own-car applications go to the web apply paths (doAddApply, ...). */
    public static boolean isWebMode() {
        return isBuild("web");
    }

    /** The watch build: professional-car orders send the car list without drivers and no order entry. */
    public static boolean isWatchMode() {
        return isBuild("watch");
    }

    /** The law-enforcement build: own-car applications go to the applyLaw paths, with no ensure scope. */
    public static boolean isLawEnforcement() {
        return isBuild("law");
    }

    /** The build whose province apply page reads the required-driver setting. */
    public static boolean isConfigEnabled() {
        return isBuild("config");
    }

    /** The build whose apply-car main screen has no default (own-car) tab. */
    public static boolean shouldSkipDefaultTab() {
        return isBuild("nodefaulttab");
    }

    /** The build whose department lists are asked for by organ id. */
    public static boolean hasOrganId() {
        return isBuild("organ");
    }

    /** The build whose applicant search goes by department and name. */
    public static boolean isDeptUserQueryEnabled() {
        return isBuild("deptuser");
    }

    /** The build on the newer data version (car and driver rows carry status and waitOrderCount). */
    public static boolean isNewVersion() {
        return isBuild("newversion");
    }

    public static boolean isNewVersion4TitleApp() {
        return isBuild("newversion4title");
    }

    public static boolean isOtherNewVersion4TitleApp() {
        return isBuild("othernewversion4title");
    }

    public static boolean isNewVersionHintApp() {
        return isBuild("newversionhint");
    }

    public static boolean isOrganAffairsPlatform() {
        return isBuild("organaffairs");
    }

    public static boolean isOrganAffairsCarPlatform() {
        return isBuild("organaffairscar");
    }

    public static boolean isOrganAffairsServicePlatform() {
        return isBuild("organaffairsservice");
    }

    public static boolean isOrganAffairsUnitPlatform() {
        return isBuild("organaffairsunit");
    }

    // The organ-affairs main screen's build switches (OrganAffairsMainActivity and its tabs).

    /**
     * The assets platform (the police assets build, isJingwuAssetsPlatform, whose pushes the main
     * screen opens on this tab): the message tab shows the assets module's AssetsMessageFragment.
     */
    public static boolean isAssetsUser() {
        return isJingwuAssetsPlatform();
    }

    /** The public build: no plug-in update at start, and its own message and mine tabs. */
    public static boolean isPublicUser() {
        return isBuild("public");
    }

    public static boolean isLocalUser(Context context) {
        return isBuild("local");
    }

    public static boolean isOfflineMode() {
        return isBuild("offline");
    }

    /** The build that keeps the login after a password login (no clearing of the user's data). */
    public static boolean isKeepLogin() {
        return isBuild("keeplogin");
    }

    public static boolean isRefreshBlocked() {
        return isBuild("norefresh");
    }

    public static boolean isMessageRequestBlocked() {
        return isBuild("nomessage");
    }

    public static boolean isOrderPageDisabled() {
        return isBuild("noorder");
    }

    public static boolean useWebOrderPages() {
        return isBuild("weborder");
    }

    public static boolean isAlternateMode() {
        return isBuild("alternate");
    }

    public static boolean isSimplifiedMode() {
        return isBuild("simplified");
    }

    public static boolean isTitleOnlyMode() {
        return isBuild("titleonly");
    }

    public static boolean isRestrictedMode() {
        return isBuild("restricted");
    }

    /** The intranet build (news details open in the internal viewer). */
    public static boolean isInternalMode() {
        return isBuild("internal");
    }

    public static boolean isExternalMode() {
        return isBuild("external");
    }

    public static boolean isAdminMode() {
        return isBuild("admin");
    }

    public static boolean isPrivacyMode() {
        return isBuild("privacy");
    }

    /** The build whose news rows show no like and collect counts. */
    public static boolean shouldHideLikeCollect() {
        return isBuild("nolikecollect");
    }

    public static boolean isCollectHidden() {
        return isBuild("nocollect");
    }

    /** The service-only build: the workbench shows no news columns and its rows open nothing. */
    public static boolean isServiceOnlyVersion() {
        return isBuild("serviceonly");
    }

    public static boolean isReducedColumnVersion() {
        return isBuild("reducedcolumn");
    }

    public static boolean isServiceAndNewsVersion() {
        return isBuild("servicenews");
    }

    /** The regional build: the workbench's special columns leave out the office-build columns. */
    public static boolean isRegionalMode() {
        return isBuild("regional");
    }

    /** The builds whose plug-in update list comes from their own update server. */
    public static boolean isPrimaryServer() {
        return isBuild("primaryserver");
    }

    public static boolean isSecondaryServer() {
        return isBuild("secondaryserver");
    }

    public static boolean isJingwuAssetsPlatform() {
        return isBuild("jingwuassets");
    }

    /** The simple build: the workbench has a plain title bar (no search, weather or hot topics). */
    public static boolean isSimpleMode() {
        return isBuild("simple");
    }

    /** The organ-affairs builds carry the hybrid (web plug-in) pages. */
    public static boolean isHybridEnabled() {
        return isOrganAffairsPlatform() || isOrganAffairsCarPlatform() || isOrganAffairsServicePlatform()
                || isOrganAffairsUnitPlatform() || isJingwuAssetsPlatform();
    }

    /** The build whose splash shows no server start page. */
    public static boolean isStartPageDisabled() {
        return isBuild("nostartpage");
    }

    /** The build whose workbench alone goes through its own gateway path. */
    public static boolean isWorkbenchGatewayOnly() {
        return isBuild("workbenchgateway");
    }

    /** The build whose workbench and meeting pages go through its own gateway paths. */
    public static boolean isWorkbenchMeetingGateway() {
        return isBuild("workbenchmeetinggateway");
    }

    /** WeChat login is offered when the build names a WeChat app id (manifest meta-data wxpay). */
    public static boolean isOtherLoginEnabled(Context context) {
        try {
            android.os.Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    android.content.pm.PackageManager.GET_META_DATA).metaData;
            return !isDriverApp() && meta != null && !TextUtils.isEmpty(meta.getString("wxpay"));
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // ---- Messages, menus and address pickers ----

    public static SharedPreferences getPreferences(Context context, String name) {
        return getSharedPreferences(context, name);
    }

    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    public static void showMessageRes(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showTextToast(Context context, String message) {
        showToast(context, message);
    }

    /** True when called again within half a second of the last tap (same clock as isFastDoubleClick). */
    public static boolean isFastClick() {
        return isFastDoubleClick();
    }

    /** Opens the dialer with the number; nothing happens for an empty number. */
    public static void callPhone(String phone, Context context) {
        if (context == null || TextUtils.isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the messaging app with a text to the number; nothing happens for an empty number. */
    public static void sendMessage(String phone, Context context) {
        if (context == null || TextUtils.isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("smsto:" + phone));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Shows view in a dialog at the bottom of the screen, widthRatio of the screen wide and 0.7 of it
     * high (the pixel height that callers fitting a list take as their budget and shrink to their
     * content), the window behind dimmed by dimAmount.
     */
    public static android.app.Dialog createDialog(Context context, android.view.View view, float widthRatio, float dimAmount) {
        return showDialog(context, view, widthRatio, dimAmount, android.view.Gravity.BOTTOM);
    }

    /** As createDialog, the window behind dimmed by half. */
    public static android.app.Dialog createDialog(Context context, android.view.View view, float widthRatio) {
        return createDialog(context, view, widthRatio, 0.5f);
    }

    /** As createDialog, in the middle of the screen. */
    public static android.app.Dialog showCenterDialog(Context context, android.view.View view, float widthRatio, float dimAmount) {
        return showDialog(context, view, widthRatio, dimAmount, android.view.Gravity.CENTER);
    }

    public static android.app.Dialog showCustomDialog(Context context, android.view.View view, float widthRatio, float dimAmount) {
        return showDialog(context, view, widthRatio, dimAmount, android.view.Gravity.CENTER);
    }

    private static android.app.Dialog showDialog(Context context, android.view.View view, float widthRatio, float dimAmount, int gravity) {
        android.app.Dialog dialog = new android.app.Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        android.view.Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(gravity);
            // A plain background with no insets: the window's height is all the content's, as the callers sum it.
            window.setBackgroundDrawableResource(android.R.color.white);
            android.view.WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthRatio);
            lp.height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.7f);
            lp.dimAmount = dimAmount;
            window.setAttributes(lp);
        }
        dialog.show();
        return dialog;
    }

    /**
     * Signs a request: the MD5 of the parameters sorted by name (name=value joined by &amp;), put into
     * params under key.
     */
    public static void addSign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new java.util.TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            params.put(key, hex.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showSoftInput(Activity activity) {
        android.view.View focus = activity.getCurrentFocus();
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && focus != null) {
            imm.showSoftInput(focus, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showKeyboard(Activity activity) {
        showSoftInput(activity);
    }

    /** The font scale the app draws with: the one chosen in text-size settings (prefs font_scale), else 1. */
    public static float getFontScale() {
        Context context = CarEasyApplication.getAppContext();
        if (context == null) {
            return 1.0f;
        }
        return getSharedPreferences(context, "font_scale").getFloat("font_scale", 1.0f);
    }

    private static boolean userFlag(String key) {
        Context context = CarEasyApplication.getAppContext();
        return context != null && "YES".equals(getSharedPreferences(context, USER_INFO).getString(key, "NO"));
    }

    /** The organ dispatches centrally (login's isUseCentralizedDispatch). */
    public static boolean isCentralized() {
        return userFlag("isUseCentralizedDispatch");
    }

    /** The user dispatches the organ's cars and drivers (login's isdiaodu). */
    public static boolean isDispatchMode() {
        return userFlag("isdiaodu");
    }

    /** The organ's drivers work on the new task pages (login's isNewTaskPage). */
    public static boolean isNewTaskPage() {
        return userFlag("isNewTaskPage");
    }

    /** Contacts are picked from the whole organ tree (login's isOrganTree) rather than the user's organ. */
    public static boolean isOrganTreeMode() {
        return userFlag("isOrganTree");
    }

    /** The organ has key cabinets (login's isOpenKeyCahinet). */
    public static boolean isKeyCabinetEnabled() {
        return userFlag("isOpenKeyCahinet");
    }

    /** The user manages the commuter buses: a car approver (login's ischeck). */
    public static boolean isCommuterBusManager() {
        return userFlag("ischeck");
    }

    /** The user is an administrator of the organ (login's ismajor). */
    public static boolean isAdmin(Context context) {
        return "YES".equals(getSharedPreferences(context, USER_INFO).getString("ismajor", "NO"));
    }

    public static boolean isLoggedInAsAdmin() {
        return userFlag("ismajor");
    }

    /** The user is the super administrator (login's isSuperAdmin). */
    public static boolean isSuperAdmin() {
        return userFlag("isSuperAdmin");
    }

    /** Personal travel is shown whatever the user's car-use rights (login's isPersonalTravelShown). */
    public static boolean isPersonalTravelAlwaysShown() {
        return userFlag("isPersonalTravelShown");
    }

    /** The user may apply for cars: the login kept the user as a car user (applyUserId, 用车人ID). */
    public static boolean hasCarUsePermission(Context context) {
        return !TextUtils.isEmpty(getSharedPreferences(context, USER_INFO).getString("applyUserId", ""));
    }

    /** The phone's operating system, as the apply forms send it (phoneSystem). */
    public static String getPhoneSystem() {
        return "Android " + android.os.Build.VERSION.RELEASE;
    }

    /**
     * The current organ is a unit (official cars, switch type 0) rather than a rental company or
     * service centre. The switch type is read from the organ switcher by class name, as the main
     * screens are, because not every build carries the login module; without it the unit mode holds.
     */
    public static boolean isGovMode() {
        try {
            return Class.forName("com.obvoto.careasy.baselib.base.login.SwitchOrganUtil")
                    .getField("switchType").getInt(null) == 0;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * The unit platform's build (gongwu): its main screen shows the workbench and my tabs alone and opens on the workbench.
     * On the other builds every logged-in user gets the travel, order and message tabs, and the workbench by role.
     */
    public static boolean isGongwuPlatform(Context context) {
        return isBuild("gongwu");
    }

    public static boolean isWorkPlateMode() {
        return isGovMode();
    }

    public static boolean isWorkPlateVersion() {
        return isGovMode();
    }

    // ---- main tabs ----

    /** Business-trip travel (the unit's travel menus and pages) is on: the unit mode. */
    public static boolean isTravelEnabled() {
        return isGovMode();
    }

    /** Puts the logged-in user's value of key (prefs user_info_car) into params under the same name. */
    public static void putParamFromPrefs(Map<String, String> params, String key) {
        Context context = CarEasyApplication.getAppContext();
        params.put(key, context == null ? "" : getSharedPreferences(context, USER_INFO).getString(key, ""));
    }

    /** The user's organ applies for official cars through the special organ flow (login's isSpecialOrgan). */
    public static boolean isSpecialOrgan(Context context) {
        return "YES".equals(getSharedPreferences(context, USER_INFO).getString("isSpecialOrgan", "NO"));
    }

    /** The build where every organ takes the special organ flow. */
    public static boolean isSpecialOrganMode() {
        return isBuild("specialorgan");
    }

    /** The build whose one-key travel lists the cars first. */
    public static boolean isOneKeyCarListEnabled() {
        return isBuild("onekeycarlist");
    }

    /** The build that shows the common addresses on the my tab. */
    public static boolean isCommonAddressEnabled() {
        return isBuild("commonaddress");
    }

    /** The user may keep common addresses: one who may apply for cars. */
    public static boolean canShowCommonAddress(Context context) {
        return hasCarUsePermission(context);
    }

    /** The my tab shows the settings entry for a logged-in user. */
    public static boolean canShowSetting() {
        Context context = CarEasyApplication.getAppContext();
        return context != null && "true".equals(getSharedPreferences(context, USER_INFO).getString("islogin", "false"));
    }

    /** The workbench of the schedule build shows the schedule fragment for both platforms. */
    public static boolean isScheduleMode(Context context) {
        return isBuild("schedule");
    }

    /**
     * The height of a card that spans the screen's width less marginDp (dp), at ratio of that width.
     */
    public static int scaledHeight(Activity activity, int marginDp, float ratio) {
        android.util.DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return (int) ((metrics.widthPixels - marginDp * metrics.density) * ratio);
    }

    /**
     * Hands callback to the WeChat pay result screen of the running app (WeChat opens
     * &lt;package&gt;.wxapi.WXPayEntryActivity, which the manifest may declare as an alias of a screen
     * of another name); a build without one keeps no callback.
     */
    public static void registerPayCallback(Context context, com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.pay.OnlinePayCallback callback) {
        try {
            android.content.pm.ActivityInfo screen = context.getPackageManager().getActivityInfo(
                    new android.content.ComponentName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity"), 0);
            Class.forName(screen.targetActivity != null ? screen.targetActivity : screen.name)
                    .getMethod("setPayCallback", com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.pay.OnlinePayCallback.class)
                    .invoke(null, callback);
        } catch (ReflectiveOperationException | android.content.pm.PackageManager.NameNotFoundException e) {
            android.util.Log.w("CommonUtils", "no WeChat pay result screen in " + context.getPackageName());
        }
    }

    /** Opens the WeChat mini program of the given original id (WeChat's own app does the rest). */
    public static void openMiniProgram(Activity activity, String userName) {
        String appId = com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.pay.OnlineWeChatPayModel.getWeChatAppId(activity);
        com.tencent.mm.opensdk.openapi.IWXAPI api = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(activity, appId);
        com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram.Req req = new com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.miniprogramType = com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    /** Tells the user that count orders wait for payment. */
    public static android.app.Dialog createNotPayDialog(Activity activity, String count) {
        return new android.app.AlertDialog.Builder(activity)
                .setMessage(activity.getString(com.obvoto.careasy.baselib.R.string.not_pay_order_tips, count))
                .setPositiveButton(com.obvoto.careasy.baselib.R.string.i_know, null)
                .show();
    }

    // ---- gongwu and siwuperson ----

    public static SharedPreferences getSharedPrefs(Context context, String name) {
        return getSharedPreferences(context, name);
    }

    public static void showBottomToast(Context context, String message) {
        showToast(context, message);
    }

    public static void showToastMessage(Context context, String message) {
        showToast(context, message);
    }

    public static void showErrorToast(Context context, String message) {
        showToast(context, message);
    }

    public static void toast(Context context, String message) {
        showToast(context, message);
    }

    public static void showToastRes(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showToastById(Context context, int resId) {
        showToast(context, resId);
    }

    public static void toastRes(Context context, int resId) {
        showToast(context, resId);
    }

    /** A modal "loading" dialog (a spinner), already showing; the caller dismisses it. */
    public static android.app.Dialog showLoadingDialog(Context context) {
        android.app.Dialog dialog = new android.app.Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(new android.widget.ProgressBar(context));
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /** Shows view in a dialog in the middle of the screen, 80% of its width. */
    public static android.app.Dialog showDialog(Context context, android.view.View view) {
        return showDialog(context, view, 0.8f, 0.5f, android.view.Gravity.CENTER);
    }

    // ---- settings, account and help screens ----

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /** The edit text holds nothing but blanks. */
    public static boolean isEmpty(android.widget.EditText editText) {
        return editText == null || TextUtils.isEmpty(editText.getText().toString().trim());
    }

    /**
     * A list's search box: one line whose keyboard action key is Search, which the screen's
     * editor-action listener answers.
     */
    public static void initEditText(Activity activity, android.widget.EditText editText) {
        editText.setSingleLine(true);
        editText.setImeOptions(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
    }

    /** 6 to 15 letters and digits, not all letters nor all digits (the registration rule). */
    public static boolean isValidPassword(String password) {
        return password != null && password.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,15}$");
    }

    public static void showShortToast(Context context, String message) {
        showToast(context, message);
    }

    public static void saveToSharedPreferences(Context context, Map<String, String> values, String name) {
        savePrefs(context, values, name);
    }

    public static void saveStrings(Context context, Map<String, String> values, String name) {
        savePrefs(context, values, name);
    }

    public static android.app.Dialog createDialog(Context context, android.view.View view) {
        return showDialog(context, view);
    }

    /** Sizes a list to the height of all its rows, for a list inside a scrolling or popup layout. */
    public static void setListViewHeight(android.widget.ListView listView) {
        if (listView.getAdapter() == null) {
            return;
        }
        android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = getListViewHeight(listView);
        listView.setLayoutParams(params);
    }

    /** A tap on the copy icon puts the text (an order number) on the clipboard. */
    public static void bindCopyAction(final Context context, final String text, android.widget.ImageView copyIcon) {
        copyIcon.setOnClickListener(v -> {
            android.content.ClipboardManager clipboard =
                    (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(android.content.ClipData.newPlainText(null, text));
            showToast(context, context.getString(com.obvoto.careasy.R.string.copy_done));
        });
    }

    public static android.app.Dialog showCenterDialog(Context context, android.view.View view) {
        return showDialog(context, view);
    }

    public static android.app.Dialog showViewDialog(Context context, android.view.View view) {
        return showDialog(context, view);
    }

    public static android.app.Dialog showCustomDialog(Context context, android.view.View view) {
        return showDialog(context, view);
    }

    public static android.app.Dialog showViewDialog(Context context, android.view.View view, float widthRatio, float dimAmount) {
        return showCustomDialog(context, view, widthRatio, dimAmount);
    }

    /**
     * Shows text with the drawable (the call icon beside a person's name) inline: after the text,
     * or before it when atStart.
     */
    public static void setTextWithDrawable(String text, android.widget.TextView textView, android.graphics.drawable.Drawable drawable, boolean atStart) {
        String shown = text == null ? "" : text;
        if (drawable == null) {
            textView.setText(shown);
            return;
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        android.text.SpannableString spannable = new android.text.SpannableString(atStart ? "  " + shown : shown + "  ");
        int at = atStart ? 0 : spannable.length() - 1;
        spannable.setSpan(new android.text.style.ImageSpan(drawable, android.text.style.DynamicDrawableSpan.ALIGN_BASELINE),
                at, at + 1, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }

    /** A trace's start or end marker: its icon's bottom centre (the pin's tip) on the point. */
    public static void prepareMarkerOptions(com.baidu.mapapi.map.MarkerOptions options) {
        options.anchor(0.5f, 1.0f);
    }

    public static void configureMarker(com.baidu.mapapi.map.MarkerOptions options) {
        prepareMarkerOptions(options);
    }

    public static android.app.Dialog createViewDialog(Context context, android.view.View view) {
        return showDialog(context, view);
    }

    public static android.app.Dialog createLoadingDialog(Context context, android.view.View view) {
        return showDialog(context, view);
    }

    public static android.app.Dialog showLoadingDialog(Context context, android.view.View view) {
        return showDialog(context, view);
    }

    public static android.app.Dialog showSizedDialog(Context context, android.view.View view, float widthRatio, float dimAmount) {
        return showDialog(context, view, widthRatio, dimAmount, android.view.Gravity.CENTER);
    }

    /** A list to choose one text from, already showing. */
    public static com.obvoto.careasy.baselib.view.ListSelectDialog showSelectDialog(Activity activity,
            com.obvoto.careasy.baselib.view.ListSelectDialog.OnItemSelectListener listener, java.util.List<String> items) {
        com.obvoto.careasy.baselib.view.ListSelectDialog dialog = new com.obvoto.careasy.baselib.view.ListSelectDialog(activity, items, listener);
        dialog.show();
        return dialog;
    }

    private static android.app.Dialog messageLoadingDialog;

    /** A loading dialog with a message, already showing; dismissLoadingDialog closes it. */
    public static android.app.Dialog showLoadingDialog(Context context, String message) {
        dismissLoadingDialog();
        android.app.ProgressDialog dialog = new android.app.ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
        messageLoadingDialog = dialog;
        return dialog;
    }

    public static void dismissLoadingDialog() {
        if (messageLoadingDialog != null) {
            try {
                messageLoadingDialog.dismiss();
            } catch (Exception ignored) {
            }
            messageLoadingDialog = null;
        }
    }

    /** Hands the downloaded package to the system installer. */
    public static void installApk(java.io.File apk, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(androidx.core.content.FileProvider.getUriForFile(activity,
                ImageUtils.getFileProviderAuthority(activity), apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    /** The trip build. */
    public static boolean isTripVersion() {
        return isBuild("trip");
    }

    // ---- Main screens: builds, deploy sign, sizes, pictures ----

    /** A user is logged in (prefs user_info_car, islogin). */
    public static boolean isLogin() {
        Context context = CarEasyApplication.getAppContext();
        return context != null && "true".equals(getSharedPreferences(context, USER_INFO).getString("islogin", "false"));
    }

    /** The visitor build: the workbench shows no menus and counts. */
    public static boolean isGuestMode() {
        return isBuild("guest");
    }

    /** The training build (its own training sign-on address). */
    public static boolean isTrainingMode() {
        return isBuild("training");
    }

    /** The builds whose banners carry a shade under the title. */
    public static boolean isMaskEdition() {
        return isBuild("mask");
    }

    public static boolean isTextMaskEdition() {
        return isBuild("textmask");
    }

    public static boolean isOverlayEdition() {
        return isBuild("overlay");
    }

    public static boolean isProjectionEdition() {
        return isBuild("projection");
    }

    public static boolean isShadeEdition() {
        return isBuild("shade");
    }

    public static boolean isJicenggongwuApp(Context context) {
        return isBuild("jicenggongwu");
    }

    public static boolean isMlFamilyApp() {
        return isBuild("mlfamily");
    }

    // ---- To-B (Luoex) apply-car switches ----

    /** The To-B (Luoex) build: fixed destinations and stopovers follow the organ's apply config. */
    public static boolean isLuoex(Activity activity) {
        return isBuild("luoex");
    }

    /** The organ lets its users drive themselves (login's enableSelfDriverSwitch). */
    public static boolean isSelfDriverAllowed(Activity activity) {
        return "YES".equals(getSharedPreferences(activity, USER_INFO).getString("enableSelfDriverSwitch", "NO"));
    }

    /** The build whose self-drive applications may go to rental companies. */
    public static boolean isRentAllowed() {
        return isBuild("rent");
    }

    /** False for a second submit within half a second of the last tap (isFastDoubleClick): it sends nothing. */
    public static boolean isSubmitAllowed() {
        return !isFastDoubleClick();
    }

    /** The build where the server's apply config chooses fee and car-type selection for station pick-up. */
    public static boolean isCarTypeConfigEnabled() {
        return isBuild("cartypeconfig");
    }

    /** The build where the server's apply config chooses the transfer's car mode. */
    public static boolean isCarModeConfigurable() {
        return isBuild("carmodeconfig");
    }

    /** Hides the soft keyboard of the window that holds token. */
    public static void hideSoftInput(android.os.IBinder token, Activity activity) {
        if (activity == null || token == null) {
            return;
        }
        ((android.view.inputmethod.InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(token, 0);
    }

    /** The build deployed per city: its deploy sign is the current city. */
    public static boolean isCityDeploy() {
        return isBuild("citydeploy");
    }

    /** The build deployed per organ: its deploy sign is the current organ's id. */
    public static boolean isOrganDeploy() {
        return isBuild("organdeploy");
    }

    /** The build names how it is deployed (per city or per organ). */
    public static boolean isDeployModeSet() {
        return isCityDeploy() || isOrganDeploy();
    }

    /** The build whose driver reimbursement asks for the apply type (advance, subsidy, travel). */
    public static boolean isTypeSelectionEnabled() {
        return isBuild("reimbursetype");
    }

    /** The build whose order lists show a search box and a status filter. */
    public static boolean isSearchStyle() {
        return isBuild("searchstyle");
    }

    /** The build whose operation logs show every remark, not only those of rejections. */
    public static boolean isRemarkMode() {
        return isBuild("remark");
    }

    /** Keeps at most decimals digits after the point in each of the edit texts. */
    public static void setDecimalLimit(Activity activity, final int decimals, android.widget.EditText... editTexts) {
        for (android.widget.EditText editText : editTexts) {
            editText.addTextChangedListener(new android.text.TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(android.text.Editable s) {
                    int dot = s.toString().indexOf('.');
                    if (dot >= 0 && s.length() - dot - 1 > decimals) {
                        s.delete(dot + decimals + 1, s.length());
                    }
                }
            });
        }
    }

    /** Puts the deploy sign under key: the current city, organ id or, by default, user id. */
    public static void putDeploySign(Map<String, String> params, String key) {
        if (isCityDeploy()) {
            params.put(key, ApiUrls.currentCity);
        } else if (isOrganDeploy()) {
            params.put(key, ApiUrls.currentOrganId);
        } else {
            params.put(key, ApiUrls.currentUserId);
        }
    }

    /** The height, at the given width-to-height scale, of a view as wide as the screen less marginDp on each side. */
    public static int getScaledHeight(Activity activity, int marginDp, float scale) {
        android.util.DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float width = metrics.widthPixels - 2 * marginDp * metrics.density;
        return Math.round(width * scale);
    }

    /** The app's launcher icon as a bitmap. */
    public static android.graphics.Bitmap getAppIcon(Context context) {
        android.graphics.drawable.Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        int w = Math.max(1, icon.getIntrinsicWidth());
        int h = Math.max(1, icon.getIntrinsicHeight());
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        icon.setBounds(0, 0, w, h);
        icon.draw(canvas);
        return bitmap;
    }

    /** Lays the view out at width x height pixels and draws it into a bitmap. */
    public static android.graphics.Bitmap viewToBitmap(android.view.View view, int width, int height) {
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(width, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(height, android.view.View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /**
     * Loads the organs of organId's service (organ list) and hands their names to the callback; an
     * empty list when the request fails.
     */
    public static void loadOrganList(Context context, com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.activity.ListCallback callback, String organId) {
        loadOrganTexts(context, callback, ApiUrls.organListUrl, organId, "organName");
    }

    /** As loadRejectReasons(context, callback, organId), for the organ of the logged-in user. */
    public static void loadRejectReasons(Context context, com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.activity.ListCallback callback) {
        loadRejectReasons(context, callback, getSharedPreferences(context, "user_info_car").getString("organid", ""));
    }

    /**
     * Loads the organ's reasons for sending an order back (the dispatcher's reject dialog offers
     * them) and hands their texts to the callback; an empty list when the request fails.
     */
    public static void loadRejectReasons(Context context, com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.activity.ListCallback callback, String organId) {
        loadOrganTexts(context, callback, ApiUrls.ownBackReasonListUrl, organId, "reason");
    }

    /** Asks url for organId's rows and hands the field of each row to the callback; none when the request fails. */
    private static void loadOrganTexts(Context context, final com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.activity.ListCallback callback,
                                       String url, String organId, final String field) {
        com.obvoto.careasy.baselib.library.network.HttpRequestTask2 task = new com.obvoto.careasy.baselib.library.network.HttpRequestTask2(context, null);
        task.setRequestType(2);
        task.setCallback(new com.obvoto.careasy.baselib.library.network.HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> headers) {
                java.util.List<String> texts = new java.util.ArrayList<>();
                try {
                    if (result != null && "success".equals(result.get("result"))) {
                        org.json.JSONArray rows = new org.json.JSONArray(String.valueOf(result.get("model")));
                        for (int i = 0; i < rows.length(); i++) {
                            texts.add(rows.getJSONObject(i).optString(field));
                        }
                    }
                } catch (org.json.JSONException e) {
                    texts.clear();
                }
                callback.onResult(texts);
            }
        });
        Map<String, String> params = new java.util.HashMap<>();
        params.put("organId", organId);
        task.execute(url, params);
    }

    /** The build whose detail screens offer the order's message board in the title-bar menu. */
    public static boolean isMessageBoardEnabled() {
        return isBuild("messageboard");
    }

    /** The build whose detail screens offer sharing in the title-bar menu. */
    public static boolean isMessageBoardSupported() {
        return isBuild("share");
    }

    /** The build whose rent order lists filter by status and by order category (supply cars). */
    public static boolean isSupplyCarMode() {
        return isBuild("supplycar");
    }

    /** The build whose history order lists have the search and filter bar. */
    public static boolean isSearchEnabled() {
        return isBuild("ordersearch");
    }

    /** The build whose apply details show the service name row. */
    public static boolean isServiceNameShown() {
        return isBuild("servicename");
    }

    /** The build whose finished own-company-car orders offer a complaint entry. */
    public static boolean isComplaintEnabled() {
        return isBuild("complaint");
    }

    /**
     * Whether a vehicle terminal is connected to this phone. No terminal link exists in this
     * program (a device is not rebuilt), so none is ever connected and the no-terminal path holds.
     */
    public static boolean isTerminalConnected(Context context) {
        return false;
    }

    /** Dials phone; role (0 the applicant, 1 the hotline, ...) only says whom the caller rings. */
    public static void callPhone(Context context, int role, String phone) {
        callPhone(phone, context);
    }

    /** The height of all the list's rows and dividers, measured at the list's width. */
    public static int getListViewHeight(android.widget.ListView listView) {
        android.widget.ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int width = listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight();
        int widthSpec = width > 0
                ? android.view.View.MeasureSpec.makeMeasureSpec(width, android.view.View.MeasureSpec.EXACTLY) : 0;
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            android.view.View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, 0);
            height += item.getMeasuredHeight();
        }
        return height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
    }

    /** The service-centre build. */
    public static boolean isServiceCenterVersion() {
        return isBuild("servicecenter");
    }

    public static boolean isScVersion() {
        return isServiceCenterVersion();
    }

    /** The build whose rental warning pages have the fixed-point parking tab. */
    public static boolean isFixedParkingEnabled() {
        return isBuild("fixedparking");
    }

    /** The build whose rental warning appeals and handling carry a serial number. */
    public static boolean isSnEnabled() {
        return isBuild("warningsn");
    }

    /** The build whose warning track is drawn from the GPS track of the warning. */
    public static boolean isNewTrackEnabled() {
        return isBuild("newtrack");
    }

    /** The build whose warning track is looked up by car number. */
    public static boolean isCarNoTrackEnabled() {
        return isBuild("carnotrack");
    }

    /** The build whose use-car approvals go as USE_CAR_APPROVAL (comments up to 200 characters, signature as sign). */
    public static boolean isUseCarApprovalMode() {
        return isBuild("usecarapproval");
    }

    /** The build whose use-car approvals go as APPLY_CHECK (comments up to 50 characters). */
    public static boolean isApplyCheckMode() {
        return isBuild("applycheck");
    }

    /** The build whose law-enforcement checks send the signature as sign and offer common notes. */
    public static boolean isSignMode() {
        return isBuild("signmode");
    }

    /** The build whose rental use-car reviews can be approved in a batch. */
    public static boolean isBatchCheckEnabled() {
        return isBuild("batchcheck");
    }

    /** The build whose dispatch-check comment screen offers the common notes. */
    public static boolean isCommonNoteEnabled() {
        return isBuild("commonnote");
    }

    /** The build whose rental review list has the search box and the sort filters. */
    public static boolean isNewCarType() {
        return isBuild("newcartype");
    }

    /** The base app, no other build. */
    public static boolean isStandardVersion() {
        return "".equals(build());
    }

    /** The build that shows the help contacts in the security centre. */
    public static boolean isHelpContactsBuild() {
        return isBuild("helpcontacts");
    }

    /** The build with the agency's own privacy policy. */
    public static boolean isAgencyPrivacyBuild() {
        return isBuild("agency");
    }

    /** The user's organ shows the help contacts (login's isHelpContacts). */
    public static boolean isHelpContactsEnabled(Context context) {
        return "YES".equals(getSharedPreferences(context, USER_INFO).getString("isHelpContacts", "NO"));
    }

    /** The one-key login build, whose account has no password of its own to change. */
    public static boolean isOneKeyMode() {
        return isNewOneKey();
    }

    /** The account comes from outside the organs (login's isExternal): it has no organ settings. */
    public static boolean isExternalAccount() {
        return userFlag("isExternal");
    }

    /** The driver works in the new driver mode (login's isNewDriverMode). */
    public static boolean isNewDriverMode() {
        return userFlag("isNewDriverMode");
    }

    /** A city was chosen (prefs user_info_car, cityid). */
    public static boolean hasCurrentCity() {
        Context context = CarEasyApplication.getAppContext();
        return context != null && !TextUtils.isEmpty(getSharedPreferences(context, USER_INFO).getString("cityid", ""));
    }

    /** The user belongs to an organ (prefs user_info_car, organid). */
    public static boolean hasCurrentOrgan() {
        Context context = CarEasyApplication.getAppContext();
        return context != null && !TextUtils.isEmpty(getSharedPreferences(context, USER_INFO).getString("organid", ""));
    }

    // ---- order and application helpers ----

    /** The department chooser's list: no dividers between its rows. */
    public static void applyListStyle(android.widget.ExpandableListView listView) {
        listView.setDivider(null);
        listView.setChildDivider(null);
    }

    /** The build on the older server API (the opposite of isNewApi). */
    public static boolean isLegacyApi() {
        return !isNewApi();
    }

    /** The current organ is a unit, whose own cars and drivers are used: the unit mode. */
    public static boolean isOrganMode() {
        return isGovMode();
    }

    /** The build whose passengers come from the user's own people list. */
    public static boolean isSpecialVersion() {
        return isBuild("special");
    }

    /** The logistics build (its own car type list). */
    public static boolean isLogisticsMode() {
        return isBuild("logistics");
    }

    /** The build that shows how many cars of a type are free. */
    public static boolean isShowFreeStatus() {
        return isBuild("freestatus");
    }

    /** The base app itself, not one of its builds. */
    public static boolean isDefaultEdition() {
        return "".equals(build());
    }

    /** The alternate build (200-character reasons, units added in a dialog). */
    public static boolean isAlternateEdition() {
        return isBuild("alternate");
    }

    /** The build whose common notes use the content and remark-type endpoints. */
    public static boolean isNoteMode() {
        return isBuild("note");
    }

    /** The build whose common notes use the reason and back-reason-type endpoints. */
    public static boolean isReasonMode() {
        return isBuild("reason");
    }

    /** The build whose rental dispatch filter offers the transfer (diaobo) type. */
    public static boolean isDiaoboEnabled() {
        return isBuild("diaobo");
    }

    /** Widens the tap area of view by the given pixels on each side (through its parent). */
    public static void expandTouchArea(final android.view.View view, final int top, final int bottom, final int left, final int right) {
        final android.view.View parent = (android.view.View) view.getParent();
        if (parent == null) {
            return;
        }
        parent.post(new Runnable() {
            @Override
            public void run() {
                android.graphics.Rect bounds = new android.graphics.Rect();
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                parent.setTouchDelegate(new android.view.TouchDelegate(bounds, view));
            }
        });
    }

    /** As showSizedDialog. */
    public static android.app.Dialog showDialog(Context context, android.view.View view, float widthRatio, float dimAmount) {
        return showSizedDialog(context, view, widthRatio, dimAmount);
    }

    /**
     * Shows message in a dialog with one confirm button, marked as a success or not; with
     * finishOnConfirm the confirm button also closes the activity.
     */
    public static android.app.Dialog showSuccessMsgDialog(final Activity activity, boolean success, String message, final boolean finishOnConfirm) {
        return new android.app.AlertDialog.Builder(activity)
                .setTitle(success ? "\u2714" : "\u2716")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (finishOnConfirm) {
                            activity.finish();
                        }
                    }
                })
                .show();
    }

    /** As showSuccessMsgDialog, from a screen's context; the confirm button only closes it. */
    public static android.app.Dialog showMessageDialog(Context context, String message, boolean success) {
        return showSuccessMsgDialog((Activity) context, success, message, false);
    }

    /**
     * Shows message in a dialog titled title with a confirm button (confirmText) and, when
     * cancelText is given, a cancel button; both close it. type is the kind of prompt the callers
     * name (3: a failure reply of the server).
     */
    public static android.app.Dialog showTipDialog(Activity activity, String title, String cancelText, String confirmText, String message, int type) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirmText, null);
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, null);
        }
        return builder.show();
    }

    /**
     * Asks whether to put a reminder of the task that starts at startMillis into the phone's
     * calendar, 15 minutes ahead, and adds it on confirm. Returns the dialog, already showing.
     */
    public static android.app.Dialog showCalendarReminderDialog(final Context context, final long startMillis) {
        return new android.app.AlertDialog.Builder(context)
                .setMessage(com.obvoto.careasy.R.string.calendar_reminder_ask)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(com.obvoto.careasy.R.string.dialog_ok, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        String title = context.getString(com.obvoto.careasy.R.string.calendar_reminder_title);
                        CalendarAlarmUtils.addCalendarRemind(context, title, title, startMillis, startMillis + 60 * 60 * 1000L, 15,
                                new CalendarAlarmUtils.onCalendarRemindListener() {
                                    @Override
                                    public void onSuccess() {
                                        showToast(context, com.obvoto.careasy.R.string.calendar_reminder_added);
                                    }

                                    @Override
                                    public void onError(Status status) {
                                        showToast(context, com.obvoto.careasy.R.string.calendar_reminder_failed);
                                    }
                                });
                    }
                })
                .show();
    }

    /** The car types of the brand list, each with its brands and models, as the pickers keep them. */
    public static java.util.List<com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean> toCarTypes(
            java.util.List<com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarBrandTypeBean> brandTypes) {
        java.util.List<com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean> types = new java.util.ArrayList<>();
        for (com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarBrandTypeBean brandType : brandTypes) {
            com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean type =
                    new com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean();
            type.setCarTypeId(brandType.getCartypeId());
            type.setTypeName(brandType.getTypeName());
            type.setSeatNum(brandType.getSeatNum());
            type.setBrandModelList(brandType.getBrandModelList());
            types.add(type);
        }
        return types;
    }

    /**
     * Makes rows the brand and model rows of types, in order, each row knowing its car type; a row
     * starts unpicked.
     */
    public static void markSelected(java.util.List<com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean.brandModelListBean> rows,
                                    java.util.List<com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean> types) {
        rows.clear();
        for (com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean type : types) {
            if (type.getBrandModelList() == null) {
                continue;
            }
            for (com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean.brandModelListBean row : type.getBrandModelList()) {
                if (row.getCartypeId() == null) {
                    row.setCartypeId(type.getCarTypeId());
                }
                if (row.getCartypeName() == null) {
                    row.setCartypeName(type.getTypeName());
                }
                row.setSelected(false);
                row.setSelectedCount(0);
                rows.add(row);
            }
        }
    }

    /**
     * Adds to rows the brand and model rows of types, in order, each row knowing its car type; the
     * rows keep their picks and counts.
     */
    public static void collectBrandModels(java.util.List<com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean.brandModelListBean> rows,
                                          java.util.List<com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean> types) {
        for (com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean type : types) {
            if (type.getBrandModelList() == null) {
                continue;
            }
            for (com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean.brandModelListBean row : type.getBrandModelList()) {
                if (row.getCartypeId() == null) {
                    row.setCartypeId(type.getCarTypeId());
                }
                if (row.getCartypeName() == null) {
                    row.setCartypeName(type.getTypeName());
                }
                rows.add(row);
            }
        }
    }

    /**
     * Adds to selected one car type per type of the picked rows, holding those rows, with the sum
     * of their counts as its count.
     */
    public static void collectSelected(java.util.List<com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean.brandModelListBean> rows,
                                       java.util.List<com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean> selected) {
        for (com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean.brandModelListBean row : rows) {
            if (!row.isSelected()) {
                continue;
            }
            com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean type = null;
            for (com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean candidate : selected) {
                if (TextUtils.equals(candidate.getCarTypeId(), row.getCartypeId())) {
                    type = candidate;
                    break;
                }
            }
            if (type == null) {
                type = new com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean();
                type.setCarTypeId(row.getCartypeId());
                type.setTypeName(row.getCartypeName());
                type.setBrandModelList(new java.util.ArrayList<com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean.brandModelListBean>());
                selected.add(type);
            }
            type.getBrandModelList().add(row);
            type.setSelectedCount(type.getSelectedCount() + row.getSelectedCount());
        }
    }

    /** The list as text, "[a, b]" (callers strip the brackets); empty for no list. */
    public static String listToString(java.util.List<String> list) {
        return list == null ? "" : list.toString();
    }

    /** The uploaded paths as one value, separated by commas, in order. */
    public static String joinPaths(java.util.List<String> paths) {
        return TextUtils.join(",", paths);
    }
}
