package com.obvoto.careasy.baselib.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.base.mymessage.fragment.NewMainMyMessageFragment;
import com.obvoto.careasy.baselib.base.mymessage.fragment.NewMessagejumpFragment;
import com.obvoto.careasy.baselib.base.maintab.common.activity.MainTabActivity;
import com.obvoto.careasy.baselib.base.maintab.driver.activity.DriverMainTabActivity;
import com.obvoto.careasy.baselib.library.utils.AesEncryptor;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.viewimage.Animations.SliderLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Logging in from the login screen against the server stand-in's accounts: a wrong password is
 * refused with the server's message; a user's first login passes the role guide and opens the main
 * screen of the user's type (driver tabs or main tabs) with the menus the role's flags allow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LoginTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellServer.get();
    }

    /** The server knows the app's password key (a deployment setting): the key the app's encryptor uses. */
    @Before
    public void shareThePasswordKey() throws ReflectiveOperationException {
        AesEncryptor encryptor = AesEncryptor.getInstance();
        encryptor.encrypt("");
        java.lang.reflect.Field key = AesEncryptor.class.getDeclaredField("key");
        key.setAccessible(true);
        System.setProperty("careasy.server.aesKey", (String) key.get(encryptor));
    }

    /** With -Dcareasy.print=true (the README's start command) prints the screens a login passes. */
    private static void screen(Activity activity, String user) {
        if (Boolean.getBoolean("careasy.print")) {
            System.out.println("screen: " + activity.getClass().getSimpleName() + " (" + user + ")");
        }
    }

    private static LoginMainActivity logIn(String user, String password) {
        Context app = RuntimeEnvironment.getApplication();
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class,
                new Intent(app, LoginMainActivity.class)).setup().get();
        screen(login, user);
        ((EditText) login.findViewById(R.id.user_name)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.iv_unit).performClick(); // agrees to the privacy policy
        // The double-tap guard keeps the last tap's time in a static, across tests; a second passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        forgetLastTap();
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    private static void forgetLastTap() {
        try {
            java.lang.reflect.Field last = CommonUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in, skips the role guide that the first login shows, and opens the main screen it starts. */
    private static Activity logInToMainScreen(String user, String password, Class<? extends Activity> guide)
            throws InterruptedException {
        LoginMainActivity login = logIn(user, password);
        List<Intent> started = new ArrayList<>();
        AppSession.await(() -> {
            Intent next = shadowOf(login).getNextStartedActivity();
            if (next != null) {
                started.add(next);
            }
            return !started.isEmpty();
        });
        assertEquals(guide.getName(), started.get(0).getComponent().getClassName());
        Activity guideScreen = Robolectric.buildActivity(guide, started.get(0)).setup().get();
        screen(guideScreen, user);
        guideScreen.findViewById(R.id.tv_skip).performClick();
        Intent main = shadowOf(guideScreen).getNextStartedActivity();
        assertNotNull("the guide opens the main screen", main);
        Activity screen = Robolectric.buildActivity(classOf(main), main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen(screen, user);
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts that the main screen's content shows once tab is tapped. */
    private static List<String> shownOn(Activity main, View tab) {
        AppSession.tap(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return texts(main.findViewById(R.id.fg_content));
    }

    /** The menus of a unit user's travel tab, on the main tabs (with the workbench's) that the login and guide lead to. */
    private static List<String> unitTravelMenus(String user, String password, Class<? extends Activity> guide) throws Exception {
        Activity main = logInToMainScreen(user, password, guide);
        assertTrue(main instanceof MainTabActivity);
        List<String> shown = shownOn(main, main.findViewById(R.id.rl_travel_main));
        assertTrue(main.findViewById(R.id.workplate).isShown());
        return shown;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static List<String> shownMessages() {
        List<String> out = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                out.add(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()));
            }
        }
        return out;
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The login screen's privacy-policy link shows the policy page, which this machine serves. */
    @Test
    public void thePrivacyPolicyLinkShowsThePolicyPageFromThisMachine() throws Exception {
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginMainActivity.class)).setup().get();
        login.findViewById(R.id.iv_privacypolicy).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(PolicyAgreementContentActivity.class.getName(), next.getComponent().getClassName());
        PolicyAgreementContentActivity policy = Robolectric.buildActivity(PolicyAgreementContentActivity.class, next).setup().get();
        String url = shadowOf((android.webkit.WebView) policy.findViewById(R.id.progressWebView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(ShellServer.get().url() + "/"));
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        try (java.io.InputStream in = page.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("隐私政策"));
        }
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        LoginMainActivity login = logIn("gov_dispatcher", "not-the-password");
        AppSession.await(() -> shownMessages().contains("用户名或密码错误"));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse("true".equals(login.getSharedPreferences("user_info_car", Context.MODE_PRIVATE)
                .getString("islogin", "false")));
    }

    @Test
    public void aDispatcherOfAUnitGetsTheMainTabsWithTheUnitsTravelMenus() throws Exception {
        List<String> shown = unitTravelMenus("gov_dispatcher", "Dispatch#02",
                com.obvoto.careasy.baselib.base.guide.GudieDispatcherWorkBenchActivity.class);
        assertTrue(shown.toString(), shown.contains(string(R.string.menu_gongwu_travel)));
        assertFalse("the commuter bus is an administrator's menu", shown.contains(string(R.string.menu_tsbanche)));
        // The session the login opened, which the app's web pages (the green-car map) take as their cookie.
        assertTrue(String.valueOf(CarEasyApplication.getInstance().getExtra()),
                CarEasyApplication.getInstance().getExtra().startsWith("JSESSIONID="));
    }

    @Test
    public void aManagerOfAUnitAlsoGetsTheAdministratorsTravelMenus() throws Exception {
        List<String> shown = unitTravelMenus("gov_manager", "Manager#04", com.obvoto.careasy.baselib.base.guide.GuideTravelActivity.class);
        assertTrue(shown.toString(), shown.contains(string(R.string.menu_tsbanche)));
    }

    /** After a login the main screen checks the version file the login names and takes the user's IM switches. */
    @Test
    public void theMainScreenChecksTheVersionFileAndShowsTheImMessagesThatTheUsersSwitchOpens() throws Exception {
        AppSession.post("/zkmlperson/mobileTerminal/addUserImAuth", "{\"userId\":\"1003\",\"imUserId\":\"im1003\","
                + "\"imPassword\":\"im#1003\",\"imLoginAuthSwitch\":\"YES\",\"imShowChatGroupAuthSwitch\":\"YES\"}");
        AppSession.post("/zkmlperson/mobileTerminal/addUserImAuth", "{\"userId\":\"1004\",\"imLoginAuthSwitch\":\"NO\"}");
        StandInServer server = ShellServer.get();
        int before = server.requests().size();

        Activity main = AppSession.logIn("gov_auditor", "Audit#03");
        AppSession.await(() -> server.requests().stream().skip(before)
                .anyMatch(r -> r.path.equals("/version.xml")));
        AppSession.await(() -> "YES".equals(main.getSharedPreferences("user_info_car", Context.MODE_PRIVATE).getString("imLoginAuthSwitch", "")));
        AppSession.tap(main.findViewById(R.id.rl_message_main));
        shadowOf(Looper.getMainLooper()).idle();
        AppSession.await(() -> ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewMessagejumpFragment && f.isVisible())
                .anyMatch(f -> f.getChildFragmentManager().getFragments().stream()
                        .anyMatch(c -> c instanceof NewMainMyMessageFragment && c.isVisible())));
    }

    @Test
    public void aDriverGetsTheDriverTabs() throws Exception {
        Activity main = logInToMainScreen("rent_driver", "Driver#01",
                com.obvoto.careasy.baselib.base.guide.GudieDriverWorkBenchActivity.class);
        assertTrue(main instanceof DriverMainTabActivity);
        List<String> shown = shownOn(main, ((View) main.findViewById(R.id.rb_workplate).getParent()));
        assertTrue(shown.toString(), shown.contains(string(R.string.menu_add_oil)));
    }

    /**
     * The workbench's repair marker counts the kept repair applications waiting for the session's organ: for check
     * (NEWAPPLY), for a bid (QUOTE) and for acceptance (RETURNED); an accepted one doesn't count.
     */
    @Test
    public void theWorkbenchsRepairMarkerCountsTheRepairApplicationsWaiting() throws Exception {
        String path = "/APPGATEWAYIDENTIFICATION/repair/APPGATEWAYIDENTIFICATION/repair/mobile/apply/doAddApply";
        for (String status : new String[]{"NEWAPPLY", "QUOTE", "RETURNED", "ACCEPT"}) {
            AppSession.post(path, "{\"applySn\":\"WXM-" + status + "\",\"organId\":\"10\",\"status\":\"" + status + "\"}");
        }
        long waiting = ShellServer.get().records("repairapply").stream()
                .filter(r -> r.has("status") && java.util.Arrays.asList("NEWAPPLY", "QUOTE", "RETURNED").contains(r.get("status").getAsString()))
                .filter(r -> !r.has("organId") || "10".equals(r.get("organId").getAsString()))
                .filter(r -> !r.has("userId") || "1004".equals(r.get("userId").getAsString())).count();
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.workplate);
        String repair = string(R.string.menu_fix);
        AppSession.await(() -> {
            View item = AppSession.menuItem(main.findViewById(R.id.fg_content), repair);
            return item != null && item.findViewById(R.id.number_tv).isShown()
                    && String.valueOf(waiting).equals(((TextView) item.findViewById(R.id.number_tv)).getText().toString());
        });
    }

    /**
     * The number that the workbench's menu shows once the statistics path asked after the asked-th request is
     * answered, 0 when it shows none.
     */
    private static int marker(Activity main, int asked, String path, int menu) throws Exception {
        StandInServer server = ShellServer.get();
        View[] item = new View[1];
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith(path))
                && (item[0] = AppSession.menuItem(main.findViewById(R.id.fg_content), string(menu))) != null);
        TextView number = item[0].findViewById(R.id.number_tv);
        return number.isShown() ? Integer.parseInt(number.getText().toString()) : 0;
    }

    /** Pulls the workbench down to refresh it, as a user's swipe does. */
    private static void pull(Activity main) throws ReflectiveOperationException {
        SwipeRefreshLayout pull = (SwipeRefreshLayout) main.findViewById(R.id.fg_content).findViewById(R.id.refresh_layout);
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
    }

    /**
     * How much the number on the user's workbench menu (from the statistics path's answer) rises when the records are
     * kept at seedPath and the workbench is pulled down.
     */
    private static int markerRise(String user, String password, String path, int menu, String seedPath, String... records)
            throws Exception {
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity main = AppSession.tab(AppSession.logIn(user, password), R.id.workplate);
        int before = marker(main, asked, path, menu);
        for (String record : records) {
            AppSession.post(seedPath, record);
        }
        asked = server.requests().size();
        pull(main);
        return marker(main, asked, path, menu) - before;
    }

    /** The rent workbench's check marker counts the organ's kept applications waiting for check, again on a pull. */
    @Test
    public void theRentWorkbenchsCheckMarkerCountsTheApplicationsWaitingForCheck() throws Exception {
        assertEquals(2, markerRise("rent_auditor", "Audit#03", "/mobileOrderV2/reqHomeStatistics", R.string.menu_verify,
                "/mobileApplyV2/doAddApply", "{\"applySn\":\"SQM-1\",\"organId\":\"20\",\"hasCheck\":\"NO\"}",
                "{\"applySn\":\"SQM-2\",\"organId\":\"20\",\"hasCheck\":\"NO\"}",
                "{\"applySn\":\"SQM-3\",\"organId\":\"20\",\"hasCheck\":\"YES\"}"));
    }

    /** The gov workbench's dispatch marker counts the organ's kept orders waiting for dispatch, again on a pull. */
    @Test
    public void theGovWorkbenchsDispatchMarkerCountsTheOrdersWaitingForDispatch() throws Exception {
        assertEquals(1, markerRise("gov_dispatcher", "Dispatch#02", "/mvc/app/order/getHomeStatistics", R.string.menu_order_dispatch,
                "/mvc/app/order/addDispatchOrder", "{\"orderSn\":\"GWM-1\",\"organId\":\"10\",\"orderStatus\":\"NEWORDER\",\"orderBusinessDTO\":{\"isConfirm\":\"NO\"},\"orderDriverInfoList\":[]}",
                "{\"orderSn\":\"GWM-2\",\"organId\":\"10\",\"orderStatus\":\"DISPATCHED\"}"));
    }

    /** The shown banner slider under view, or null. */
    private static View shownSlider(View view) {
        if (view instanceof SliderLayout && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownSlider(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A banner that the server keeps for the travel page (module 3) is shown there and opens its page when tapped. */
    @Test
    public void theTravelPageShowsTheKeptBanner() throws Exception {
        String page = ShellServer.get().url() + "/banner-hm-1.html";
        AppSession.post("/zkmlperson/mobileResource/v2/addBanner", "{\"module\":3,\"banners\":[{\"url\":\""
                + ShellServer.get().url() + "/files/banner-hm-1.png\",\"linkAddress\":\"" + page + "\",\"title\":\"出行横幅\","
                + "\"isLink\":1}]}");
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.rl_travel_main);
        Intent[] opened = new Intent[1];
        AppSession.await(() -> {
            ViewGroup pager = (ViewGroup) ((ViewGroup) shownSlider(main.findViewById(R.id.fg_content))).getChildAt(0);
            for (int i = 0; opened[0] == null && i < pager.getChildCount(); i++) {
                pager.getChildAt(i).performClick();
                Intent next = shadowOf(main).getNextStartedActivity();
                opened[0] = next != null && page.equals(next.getStringExtra("url")) ? next : null;
            }
            return opened[0] != null;
        });
        assertEquals("出行横幅", opened[0].getStringExtra("title"));
    }

    /**
     * An account whose password is old (rent_auditor) is reminded on its main screen; 去修改 tells the server
     * (ignoreReminder) and opens the password form, and the next login reminds no more.
     */
    @Test
    public void anOldPasswordIsRemindedUntilTheUserAnswersTheReminder() throws Exception {
        StandInServer server = ShellServer.get();
        Activity main = AppSession.logIn("rent_auditor", "Audit#03");
        String reminder = string(R.string.should_modifypswtime);
        AppSession.await(() -> shownMessages().contains(reminder));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        AppSession.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        AppSession.await(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/ignoreReminder")
                && "A1007".equals(r.param("authId"))));
        String form = com.obvoto.careasy.baselib.base.accountsandsecurity.updatepsw.ModifyLoginPasswordActivity.class.getName();
        AppSession.await(() -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            return next != null && next.getComponent() != null && form.equals(next.getComponent().getClassName());
        });
        while (shadowOf(main).getNextStartedActivity() != null) {
            // dropped: what the main screen started on its own
        }
        int before = server.requests().size();
        AppSession.logIn("rent_auditor", "Audit#03");
        AppSession.awaitAnswer(() -> server.requests().stream().skip(before).anyMatch(r -> r.path.endsWith("/updatePasswordReminder")));
        assertFalse(shownMessages().contains(reminder));
    }
}
