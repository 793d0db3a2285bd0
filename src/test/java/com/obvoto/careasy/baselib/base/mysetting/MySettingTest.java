/*
 * Drives the settings screens against one shared test server, sometimes with screens built
 * directly with Robolectric and sometimes through the logged-in app with finger taps. Before each
 * test the user preferences are marked logged in as A1001. Results are checked on the server's
 * request log, through lastRequest or by polling it, and on toasts, started intents and
 * preferences. Tests that change what the server keeps for an account restore it in a finally
 * block, because the server and its data outlive a single test. Asynchronous saves are waited out
 * by idling the main looper in short sleeps until the screen finishes or an expected request
 * appears.
 */
package com.obvoto.careasy.baselib.base.mysetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.base.VersionUpdateActivity;
import com.obvoto.careasy.baselib.base.login.SwitchOrganUtil;
import com.obvoto.careasy.baselib.base.mysetting.activity.BasicInfoActivity;
import com.obvoto.careasy.baselib.base.mysetting.activity.BasicInfoCertificationAuthActivity;
import com.obvoto.careasy.baselib.base.mysetting.activity.BasicInfoCertificationAuthDriverActivity;
import com.obvoto.careasy.baselib.base.mysetting.activity.BasicInfoCertificationAuthIdCardActivity;
import com.obvoto.careasy.baselib.base.mysetting.activity.BasicInfoCertificationAuthIdCardDetailActivity;
import com.obvoto.careasy.baselib.base.mysetting.activity.MySettingMainActivity;
import com.obvoto.careasy.baselib.base.mysetting.activity.MySignatureActivity;
import com.obvoto.careasy.baselib.base.mysetting.activity.SCRefuseOrderSettingActivity;
import com.obvoto.careasy.baselib.base.mysetting.activity.TextSizeSettingActivity;
import com.obvoto.careasy.baselib.base.mysetting.activity.authappeal.AppealFailActivity;
import com.obvoto.careasy.baselib.base.mysetting.activity.authappeal.AppealModifyInfoActivity;
import com.obvoto.careasy.baselib.base.mysetting.activity.authappeal.AppealWakeActivity;
import com.obvoto.careasy.baselib.base.mysetting.auth.AuthRequester;
import com.obvoto.careasy.baselib.base.mysetting.bean.AuthStatusBean;
import com.obvoto.careasy.baselib.base.mysetting.bean.GetSignUrlFinishEvent;
import com.obvoto.careasy.baselib.base.mysetting.bean.SetTextSizeFinishEvent;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.PackageUtils;
import com.obvoto.careasy.baselib.library.utils.update.versioncontrol.updater.UpdateManager;
import com.obvoto.careasy.baselib.view.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.Request;
import server.StandInServer;

/**
 * My settings, with the intents their openers build (the system settings, basic info, the driver's
 * task list), against the server stand-in: text size, the refuse-order setting, signature, the
 * driving-licence certification, and where each certification state (server codes 0 to 3) leads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MySettingTest {

    /**
     * Obtained once for the class and shared by every test, so its request log holds the requests
     * of earlier tests too; checks look for the latest match or skip a count taken beforehand.
     */
    private static StandInServer server;
    private Context app;

    /** The last request the server stand-in received on the path. */
    private static Request lastRequest(String path) {
        // The whole log is scanned and each suffix match overwrites the previous one, so the most
        // recent request to the path wins.
        Request last = null;
        for (Request request : server.requests()) {
            // Matching by suffix lets callers pass a short tail such as "/identityCardAuth",
            // whatever prefix the app's base path adds.
            if (request.path.endsWith(path)) {
                last = request;
            }
        }
        // A path the server never received fails the test here, so callers can read params off the
        // result without a null check.
        assertNotNull("the server got " + path, last);
        return last;
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShellServer.get();
    }

    @Before
    public void loggedIn() {
        // commit() writes synchronously, so screens built right after this already read the
        // logged-in flag and auth_id A1001; the tests assert that authId in the requests they
        // check.
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("user_info_car", Context.MODE_PRIVATE).edit()
                .putString("islogin", "true").putString("auth_id", "A1001").commit();
    }

    /**
     * Set only by onTextSize, which receives events only while the text-size test has this
     * instance registered on EventBus.
     */
    private boolean finished;

    @Subscribe
    public void onTextSize(SetTextSizeFinishEvent event) {
        finished = true;
    }

    /**
     * The default role picked in the settings (gov_auditor's rental company, its second organ) reaches the server, and
     * the next login starts in it (the login's organ list marks it the default) with the user's profile there.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theDefaultRolePickedIsTheOneTheNextLoginStartsIn() throws Exception {
        // Logging in first gives the settings screen a session for gov_auditor; the finally block
        // below undoes the default this test changes.
        AppSession.logIn("gov_auditor", "Audit#03");
        try {
            MySettingMainActivity settings = AppSession.open(new Intent(app, MySettingMainActivity.class));
            settings.findViewById(R.id.ll_default_role).performClick();
            Activity roles = AppSession.open(AppSession.nextScreen(settings));
            ListView organs = roles.findViewById(R.id.listview);
            View mark = AppSession.viewWithText(organs, "市机关事务管理局");
            // Text views sit deep inside a list row, so the test climbs the parents until it
            // reaches the row that is a direct child of the ListView; performItemClick and
            // getPositionForView need that row.
            while (mark.getParent() != organs) {
                mark = (View) mark.getParent();
            }
            mark = mark.findViewById(R.id.iv_image);
            // Checking size and drawable as well as isShown makes sure the default mark is
            // actually drawn, not just left visible in the view tree.
            assertTrue("the default role's mark", mark.isShown() && mark.getWidth() > 0 && mark.getHeight() > 0
                    && ((android.widget.ImageView) mark).getDrawable() != null);
            View rent = AppSession.viewWithText(organs, "城市汽车租赁公司");
            while (rent.getParent() != organs) {
                rent = (View) rent.getParent();
            }
            organs.performItemClick(rent, organs.getPositionForView(rent), 0);
            // The rental company's organ is sent as organId "20"; the test waits for that exact
            // request, not just any update to the default.
            AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/updateDefaultLoginPlatformV2")
                    && "20".equals(r.param("organId"))));

            AppSession.await(roles::isFinishing);
            // Screens the settings started are drained so they don't linger in the application's
            // started-activity queue for the next login.
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // what the settings screens started, dropped
            }
            Activity my = AppSession.tab(AppSession.logIn("gov_auditor", "Audit#03"), com.obvoto.careasy.R.id.rl_my_main);
            // switchType is read from SwitchOrganUtil after the second login to show which organ
            // the login started in.
            assertEquals("the rental company's role", 1, SwitchOrganUtil.switchType);
            // The My tab's 所属单位 is the rental company's: the login answers the user's profile there.
            TextView company = my.findViewById(R.id.company);
            AppSession.await(() -> company.isShown() && company.getHeight() > 0);
            assertEquals("城市汽车租赁公司", company.getText().toString());
        } finally {
            // The account's default back to its organ, for the other tests' logins.
            AppSession.post("/zkmlperson/mobileTerminal/updateDefaultLoginPlatformV2", "{\"token\":\"gov_auditor\",\"organId\":\"10\",\"deploySign\":\"gov\"}");
        }
    }

    /** 个人资料's 性别 picked and saved (updateDriverInfo) is the one that the screen shows after the next login. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theGenderSavedIsTheOneTheNextLoginShows() throws Exception {
        AppSession.logIn("rent_manager", "Manager#04");
        try {
            BasicInfoActivity info = AppSession.open(new Intent(app, BasicInfoActivity.class));
            // The save control lives in the action bar's custom view, not in the content layout,
            // and the test waits until it has been laid out.
            View save = info.getActionBar().getCustomView().findViewById(R.id.acitionbar_right_title);
            AppSession.awaitAnswer(() -> save.isShown() && save.getHeight() > 0);
            AppSession.tap(AppSession.reach(info.findViewById(R.id.tv_sexuality_new)));
            android.app.Dialog picker = ShadowDialog.getLatestDialog();
            ((com.obvoto.careasy.baselib.view.clock.WheelView) ((ViewGroup) picker.findViewById(R.id.ly_dialog_picker)).getChildAt(0)).setCurrentItem(1);
            AppSession.tap(picker.findViewById(R.id.btn_dialog_sure));
            save.performClick();
            // The wait is for a request that carries the picked gender, so an unrelated
            // updateDriverInfo can't satisfy it.
            AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/updateDriverInfo") && "FEMALE".equals(r.param("gender"))));
            AppSession.await(info::isFinishing);
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // what the settings screen started, dropped
            }
            AppSession.logIn("rent_manager", "Manager#04");
            BasicInfoActivity again = AppSession.open(new Intent(app, BasicInfoActivity.class));
            assertEquals(app.getString(R.string.woman), ((TextView) again.findViewById(R.id.tv_sexuality_new)).getText().toString());
        } finally {
            // The account's gender is restored on the server so that later logins of rent_manager
            // aren't affected.
            AppSession.post("/zkmlperson/mobileTerminal/updateDriverInfo", "{\"token\":\"rent_manager\",\"gender\":\"1\"}");
        }
    }

    @Test
    public void theChosenTextSizeBecomesTheAppsFontScale() {
        TextSizeSettingActivity screen = Robolectric.buildActivity(TextSizeSettingActivity.class,
                new Intent(app, TextSizeSettingActivity.class)).setup().get();
        // The instance is registered before the click so that onTextSize catches the event posted
        // while the choice is applied. Because the event arrives on the posting thread, finished
        // is already set by the time the click returns.
        EventBus.getDefault().register(this);
        try {
            ((SeekBar) screen.findViewById(R.id.sb_text_size)).setProgress(3);
            screen.findViewById(R.id.btn_text_size_done).performClick();
        } finally {
            // Unregistering in finally keeps this instance from staying subscribed when an
            // assertion or the click throws.
            EventBus.getDefault().unregister(this);
        }
        // The test expects progress 3 on the seek bar to give a font scale of 1.3, within 0.001.
        assertEquals(1.3f, CommonUtils.getFontScale(), 0.001f);
        assertTrue("the open screens are told to redraw", finished);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRefusalPeriodIsCheckedThenSavedOnTheServer() throws Exception {
        // The refusal screen is built in the new driver mode, which this preference turns on
        // before the screen is created.
        app.getSharedPreferences("user_info_car", Context.MODE_PRIVATE).edit().putString("isNewDriverMode", "YES").commit();
        SCRefuseOrderSettingActivity screen = Robolectric.buildActivity(SCRefuseOrderSettingActivity.class,
                new Intent(app, SCRefuseOrderSettingActivity.class)).setup().get();
        ((RadioGroup) screen.findViewById(R.id.rg_refuse_mode)).check(R.id.rb_refuse_period);
        // With the period mode checked and both times empty, saving must stop at a toast before
        // anything is sent.
        screen.findViewById(R.id.btn_refuse_save).performClick();
        assertEquals(app.getString(R.string.refuse_order_period_empty), ShadowToast.getTextOfLatestToast());

        EditText start = screen.findViewById(R.id.et_refuse_start_time);
        EditText end = screen.findViewById(R.id.et_refuse_end_time);
        start.setText("2026-12-20 18:00");
        // The end lies ten hours before the start on the same day, so the second save must be
        // refused for its order.
        end.setText("2026-12-20 08:00");
        screen.findViewById(R.id.btn_refuse_save).performClick();
        assertEquals(app.getString(R.string.refuse_order_period_order), ShadowToast.getTextOfLatestToast());

        // The end moves to the next morning, after the start, so this save passes both checks and
        // goes to the server.
        end.setText("2026-12-21 08:00");
        screen.findViewById(R.id.btn_refuse_save).performClick();
        // Up to 500 rounds of idling and 10 ms sleeps, about five seconds, give the server's
        // answer time to reach the screen and finish it.
        for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Request saved = lastRequest("/mobileDriverV2/updateDriverRejectOrderSetting2");
        assertEquals("YES", saved.param("rejectOrder"));
        assertEquals("2026-12-21 08:00", saved.param("endTime"));
        // Besides the server request, the screen must leave rejectOrder true in the local
        // refuse-mode preferences.
        assertTrue(app.getSharedPreferences("user_refuse_mode", Context.MODE_PRIVATE).getBoolean("rejectOrder", false));
    }

    @Test
    public void anEmptySignatureIsNotSaved() {
        Intent intent = new Intent(app, MySignatureActivity.class);
        // initNet false keeps the screen from asking the server for an existing signature, so the
        // pad starts with no stroke.
        intent.putExtra("initNet", false);
        intent.putExtra("signUrl", "");
        MySignatureActivity screen = Robolectric.buildActivity(MySignatureActivity.class, intent).setup().get();
        screen.findViewById(R.id.btn_signature_save).performClick();
        assertEquals(app.getString(R.string.please_sign_first), ShadowToast.getTextOfLatestToast());
    }

    private String signatureUrl;

    @Subscribe
    public void onSignature(GetSignUrlFinishEvent event) {
        // Receives the address the upload gave back; it is read only after the save loop, while
        // this instance is registered.
        signatureUrl = event.getPath();
    }

    @Test
    public void aSignatureIsUploadedAsAnImageFile() throws Exception {
        MySettingMainActivity settings = Robolectric.buildActivity(MySettingMainActivity.class,
                new Intent(app, MySettingMainActivity.class)).setup().get();
        settings.findViewById(R.id.ll_my_signature).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(MySignatureActivity.class.getName(), open.getComponent().getClassName());
        MySignatureActivity screen = Robolectric.buildActivity(MySignatureActivity.class, open).setup().get();
        // The drawing pad is the first child of the pad container; a down, a move and an up event
        // draw one stroke across it.
        View pad = ((ViewGroup) screen.findViewById(R.id.fl_signature_pad)).getChildAt(0);
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 90, 20, 0));
        // The instance is registered before save so that onSignature records the uploaded image's
        // address.
        EventBus.getDefault().register(this);
        try {
            screen.findViewById(R.id.btn_signature_save).performClick();
            for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(screen.isFinishing());
        // The upload must carry the logged-in authId that loggedIn stored.
        assertEquals("A1001", lastRequest("/image/uploadImage").param("authId"));
        // What the server kept under the address it gave back is the signature, a PNG image.
        byte[] kept;
        try (InputStream in = new URL(signatureUrl).openStream()) {
            kept = in.readAllBytes();
        }
        // A PNG file begins with one non-ASCII byte followed by the letters PNG, so bytes 1 to 3
        // are compared as ASCII.
        assertEquals("PNG", new String(kept, 1, 3, StandardCharsets.US_ASCII));
    }

    @Test
    public void drivingLicenceIsCertifiedOnTheServer() throws Exception {
        BasicInfoCertificationAuthDriverActivity screen = Robolectric.buildActivity(BasicInfoCertificationAuthDriverActivity.class,
                new Intent(app, BasicInfoCertificationAuthDriverActivity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.et_driver_name)).setText("公务司机");
        ((EditText) screen.findViewById(R.id.et_driver_license_number)).setText("320102199001011234");
        screen.findViewById(R.id.btn_driver_submit).performClick();
        // Only the name and ID number are filled, so submitting must stop at the
        // incomplete-licence toast without a request.
        assertEquals(app.getString(R.string.driver_license_incomplete), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_driver_file_number)).setText("320100123456");
        ((EditText) screen.findViewById(R.id.et_driver_auth_class)).setText("C1");
        ((EditText) screen.findViewById(R.id.et_driver_valid_date)).setText("2030-01-01");
        screen.findViewById(R.id.btn_driver_submit).performClick();
        for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(screen.isFinishing());
        // The licence class sent must be the one typed, and the authId the one loggedIn stored.
        Request sent = lastRequest("/zkmlperson/mobileTerminal/driverCardAuth");
        assertEquals("C1", sent.param("authClass"));
        assertEquals("A1001", sent.param("authId"));
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(BasicInfoCertificationAuthIdCardDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen opens for the driving licence, marked by auth_type "driver".
        assertEquals("driver", detail.getStringExtra("auth_type"));
    }

    /**
     * The My tab's account data lead to the certification screen, where a user whose licence the server doesn't
     * hold certifies it: its detail shows what the server kept (getPersonalAuthInfo), and the certification
     * screen, opened again, calls the licence certified (getPersonalAuthInfoV2).
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aLicenceCertifiedFromTheMyTabShowsAsKept() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_auditor", "Audit#03"), R.id.rl_my_main);
        main.findViewById(R.id.account_and_data_ll).performClick();
        // The whole path runs through the logged-in app, from the My tab through the account
        // screen, rather than building the screens directly.
        Activity info = AppSession.open(AppSession.nextScreen(main));
        // 个人资料's 实名认证 row takes a finger at its middle; its state text sits at its end.
        AppSession.tap(info.findViewById(R.id.auth_layout));
        // The certification intent is kept so that the same screen can be opened again at the end,
        // to read the state anew.
        Intent certify = AppSession.nextScreen(info);
        Activity certification = AppSession.open(certify);
        TextView licence = certification.findViewById(R.id.tv_driver_certificate_auth);
        // The row's text comes from the server, so the test waits until it reads uncertified
        // before tapping.
        AppSession.await(() -> app.getString(R.string.uncertified).equals(licence.getText().toString()));
        licence.performClick();
        Activity form = AppSession.open(AppSession.nextScreen(certification));
        ((EditText) form.findViewById(R.id.et_driver_name)).setText("公务审核员");
        ((EditText) form.findViewById(R.id.et_driver_license_number)).setText("110101198503034321");
        ((EditText) form.findViewById(R.id.et_driver_file_number)).setText("110100654321");
        ((EditText) form.findViewById(R.id.et_driver_auth_class)).setText("A2");
        ((EditText) form.findViewById(R.id.et_driver_valid_date)).setText("2031-05-06");
        form.findViewById(R.id.btn_driver_submit).performClick();
        Activity detail = AppSession.open(AppSession.nextScreen(form));
        // The detail's name fills in from the server's answer, and the other fields are checked
        // only after it shows.
        AppSession.await(() -> "公务审核员".equals(((TextView) detail.findViewById(R.id.tv_driver_name)).getText().toString()));
        assertEquals("A2", ((TextView) detail.findViewById(R.id.tv_driver_car_type)).getText().toString());
        assertEquals("2031-05-06", ((TextView) detail.findViewById(R.id.tv_driver_candriver_period)).getText().toString());

        // A new certification screen, opened from the kept intent, must now read the licence
        // certified.
        TextView again = AppSession.open(certify).findViewById(R.id.tv_driver_certificate_auth);
        AppSession.await(() -> app.getString(R.string.hadRenzheng).equals(again.getText().toString()));
    }

    /**
     * The My tab's 检查更新 asks the server for its version file and, offered the installed build, says it is the newest;
     * offered a newer build (a version file and its apk kept on the server, where the login's versionXmlUrl would name
     * them), its 立即更新 downloads the apk whole and hands it to the system installer.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theMyTabsUpdateCheckAsksForTheVersion() throws Exception {
        // UpdateManager is a process-wide singleton; this test's application starts it anew.
        java.lang.reflect.Field updates = UpdateManager.class.getDeclaredField("instance");
        updates.setAccessible(true);
        updates.set(null, null);
        Activity main = AppSession.tab(AppSession.logIn("gov_auditor", "Audit#03"), R.id.rl_my_main);
        // Called with a condition that is already true, so the request count below is taken only
        // after this wait returns.
        AppSession.awaitAnswer(() -> true);
        // Requests up to this count are skipped below, so only the version file requested by this
        // tap counts.
        int asked = server.requests().size();
        // Toasts are reset so that the toast read next can only come from this update check.
        ShadowToast.reset();
        View check = main.findViewById(R.id.version_update);
        AppSession.tap(check);
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.equals("/version.xml")));
        assertEquals(app.getString(R.string.newversionnow), ShadowToast.getTextOfLatestToast());

        byte[] apk = new byte[5000];
        // A fixed seed of 7 makes the 5000 bytes the same on every run; the installer's data is
        // compared to them byte for byte.
        new java.util.Random(7).nextBytes(apk);
        String apkUrl = upload("careasy.apk", "application/vnd.android.package-archive", apk);
        // The offered version is the installed versionCode plus one, so it is always newer: with
        // an installed code of 42 the file offers 43.
        String release = "<?xml version=\"1.0\" encoding=\"utf-8\"?><info><version>" + (PackageUtils.getVersionCode(app) + 1)
                + "</version><versionName>9.9.9</versionName><url>" + apkUrl + "</url><updatelog>修复问题</updatelog><force>false</force></info>";
        // Stored under versionXmlUrl, the uploaded version file's address is where the next check
        // reads the release.
        app.getSharedPreferences("user_info_car", Context.MODE_PRIVATE).edit()
                .putString("versionXmlUrl", upload("version.xml", "text/xml", release.getBytes(StandardCharsets.UTF_8))).commit();
        // The phone has room for the download (Robolectric's file systems report none).
        ShadowStatFs.registerStats(app.getExternalCacheDir(), 1000, 1000, 1000);
        // The last tap is forgotten before the same view is tapped a second time.
        AppSession.forgetLastTap();
        AppSession.tap(check);
        Activity offer = AppSession.open(AppSession.nextScreen(main));
        assertEquals(VersionUpdateActivity.class, offer.getClass());
        AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.subimtdialog));
        Intent[] install = new Intent[1];
        // getNextStartedActivity removes what it returns, so the one-element array keeps the first
        // intent found for the lambda and stops polling once it is set.
        AppSession.await(() -> install[0] != null || (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The installer's data URI is read through the content resolver, as the system installer
        // would read it.
        try (InputStream in = app.getContentResolver().openInputStream(install[0].getData())) {
            assertTrue("the installer gets the apk the server offered", java.util.Arrays.equals(apk, in.readAllBytes()));
        }
    }

    /**
     * 消息通知, from the My tab's settings of a driver whose IM settings give the new-task reminder: each row, 消息铃声
     * too, shows its name beside a switch of a switch's size, all on the phone's screen; while push and SMS are off the
     * mask covers the night row alone; 消息铃声 and 消息推送 turned on by finger read on when the screen is opened again
     * and after the next login.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void messageNotifyShowsItsSwitchesAndKeepsPushTurnedOn() throws Exception {
        Activity settings = openSettings(AppSession.logIn("gov_driver", "Driver#01"));
        Activity notify = openMessageNotify(settings);
        // Each row lists its layout id, its switch id and its name's string id.
        int[][] rows = {{R.id.ll_message_push, R.id.sw_message_push, R.string.message_push},
                {R.id.ll_text_message, R.id.sw_text_message, R.string.text_message},
                {R.id.ll_night_disturb, R.id.sw_night_disturb, R.string.night_disturb_tip},
                {R.id.ll_voice_reminder, R.id.sw_voice_reminder, R.string.voice_reminder}};
        for (int[] row : rows) {
            View line = notify.findViewById(row[0]);
            // The night row's name holds its hours, -- each while the server keeps none; the other names take no values.
            View name = AppSession.viewWithText(line, app.getString(row[2], "--", "--"));
            View button = notify.findViewById(row[1]);
            // The row's position in its window is used below to check that the row's bottom fits
            // within the root view's height.
            int[] at = new int[2];
            line.getLocationInWindow(at);
            assertTrue(app.getString(row[2]) + " row " + line.getWidth() + "x" + line.getHeight() + " at " + at[1] + ", switch "
                    + button.getWidth() + "x" + button.getHeight(), name != null && name.getHeight() > 0 && button.isShown()
                    && button.getWidth() > 0 && button.getWidth() < line.getWidth() / 4 && button.getHeight() <= line.getHeight()
                    && at[1] + line.getHeight() <= line.getRootView().getHeight());
        }
        // The test expects both switches to be off before anything has been saved for this
        // account.
        assertTrue("off while never saved", !isOn(notify, R.id.sw_message_push) && !isOn(notify, R.id.sw_voice_reminder));
        Rect night = new Rect();
        Rect mask = new Rect();
        notify.findViewById(R.id.ll_night_disturb).getGlobalVisibleRect(night);
        View divide = notify.findViewById(R.id.divide_night_disturb);
        // The mask's visible rectangle must equal the night row's rectangle exactly, so it covers
        // that row and nothing beside it.
        assertTrue("the mask covers the night row " + night + " alone: " + mask,
                divide.isShown() && divide.getGlobalVisibleRect(mask) && mask.equals(night));
        AppSession.tap(notify.findViewById(R.id.sw_voice_reminder));
        AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/updateImVoiceNotice")));
        // Turning the voice reminder on must send imVoiceOpen "YES".
        assertEquals("YES", lastRequest("/updateImVoiceNotice").param("imVoiceOpen"));
        AppSession.tap(notify.findViewById(R.id.sw_message_push));
        AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/setUserSwitch")));
        // The notify screen is opened again from the same settings screen, so its switches are
        // read back from what was saved.
        Activity reopened = openMessageNotify(settings);
        assertTrue("reopened", isOn(reopened, R.id.sw_message_push) && isOn(reopened, R.id.sw_voice_reminder));
        // A fresh login and settings screen check that the saved switches also come back from the
        // server.
        Activity again = openMessageNotify(openSettings(AppSession.logIn("gov_driver", "Driver#01")));
        assertTrue("after the next login", isOn(again, R.id.sw_message_push) && isOn(again, R.id.sw_voice_reminder));
    }

    /**
     * 拒单设置, which the settings show a driver of an organ whose drivers may refuse orders (rent_driver): refusing is
     * saved on the server (updateDriverRejectOrder) and reads on when the setting is opened again.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theDriversRefusalSettingIsSavedAndReadsOnWhenOpenedAgain() throws Exception {
        refusalSavedAndReadAgain("/obtDriverRejectOrder", "/updateDriverRejectOrder");
    }

    /**
     * On the service-centre build 拒单设置 opens the centre's screen: its choice, kept by updateDriverRejectOrderSetting, is
     * what its read (obtDriverRejctOrderSetting, the first commit's spelling) gives back when it is opened again.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void onTheServiceCentreBuildTheRefusalSettingReadsOnWhenOpenedAgain() throws Exception {
        // The build property is cleared in finally so that the other tests run as the default
        // build.
        System.setProperty("careasy.build", "servicecenter");
        try {
            refusalSavedAndReadAgain("/mobileDriverV2/obtDriverRejctOrderSetting", "/mobileDriverV2/updateDriverRejectOrderSetting");
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /** rent_driver's 拒单设置, opened from the settings, read (path read), changed and saved (path kept) twice. */
    private void refusalSavedAndReadAgain(String read, String kept) throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_driver", "Driver#01"), R.id.rb_my);
        AppSession.forgetLastTap();
        AppSession.tap(main.findViewById(R.id.rl_setting));
        Activity settings = AppSession.open(AppSession.nextScreen(main));
        // Each pair holds the option expected checked when the screen opens and the option saved
        // next. The first round finds off and saves period; the second must then find period and
        // saves off, which leaves the account as it started.
        int[][] saves = {{R.id.rb_refuse_off, R.id.rb_refuse_period}, {R.id.rb_refuse_period, R.id.rb_refuse_off}};
        for (int[] save : saves) {
            // Taken before the screen opens, so the wait below matches only the read this opening
            // makes.
            int asked = server.requests().size();
            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(settings.findViewById(R.id.ll_refuse_order_setting)));
            Activity refuse = AppSession.open(AppSession.nextScreen(settings));
            AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith(read)));
            // The checked option is read only after the read request was seen, so it reflects what
            // the server keeps.
            assertEquals("what the server keeps", save[0], ((RadioGroup) refuse.findViewById(R.id.rg_refuse_mode)).getCheckedRadioButtonId());
            AppSession.tap(refuse.findViewById(save[1]));
            AppSession.tap(refuse.findViewById(R.id.btn_refuse_save));
            AppSession.awaitAnswer(refuse::isFinishing);
            // A period choice must be saved as rejectOrder "YES", and off as "NO".
            assertEquals(save[1] == R.id.rb_refuse_period ? "YES" : "NO", lastRequest(kept).param("rejectOrder"));
        }
    }

    /** The My tab's 设置, tapped by finger. */
    private static Activity openSettings(Activity main) throws Exception {
        // Switching to the My tab first makes the settings entry reachable by a finger tap.
        AppSession.tab(main, R.id.rl_my_main);
        AppSession.forgetLastTap();
        AppSession.tap(main.findViewById(R.id.rl_setting));
        return AppSession.open(AppSession.nextScreen(main));
    }

    /** The settings' 消息通知, tapped by finger, once the switches that the server gives are shown. */
    private static Activity openMessageNotify(Activity settings) throws Exception {
        AppSession.forgetLastTap();
        AppSession.tap(settings.findViewById(R.id.ll_message_notify));
        Activity notify = AppSession.open(AppSession.nextScreen(settings));
        // The push row is shown only once the server's switches have been applied, so callers get
        // a screen whose switches already hold the server's values.
        AppSession.awaitAnswer(() -> notify.findViewById(R.id.ll_message_push).isShown());
        return notify;
    }

    /** Whether the screen's switch of that id stands open. */
    private static boolean isOn(Activity notify, int id) throws ReflectiveOperationException {
        // SwitchButton's state is read from its private isOpen field by reflection.
        java.lang.reflect.Field open = SwitchButton.class.getDeclaredField("isOpen");
        open.setAccessible(true);
        return open.getBoolean(notify.findViewById(id));
    }

    /** Keeps a file on the server stand-in, as an upload does, and returns where it is served. */
    private static String upload(String name, String type, byte[] bytes) throws Exception {
        // The file is sent as a multipart form part named "file", the shape of an app upload.
        okhttp3.RequestBody body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("file", name, okhttp3.RequestBody.create(okhttp3.MediaType.parse(type), bytes)).build();
        try (okhttp3.Response answer = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(server.url() + "/image/uploadImage").post(body).build()).execute()) {
            // The served address is read from model.url in the JSON answer.
            return com.google.gson.JsonParser.parseString(answer.body().string()).getAsJsonObject()
                    .getAsJsonObject("model").get("url").getAsString();
        }
    }

    /** Picks a photo of one side of the ID card from the gallery, as the choice dialog offers, and waits for its upload. */
    private void pickIdCardSide(Activity screen, int side, File photo) throws Exception {
        // The upload count is taken first so the loop below can tell when this pick's upload has
        // been made.
        int uploads = (int) server.requests().stream().filter(r -> r.path.endsWith("/image/uploadImage")).count();
        screen.findViewById(side).performClick();
        View choices = ShadowDialog.getLatestDialog().findViewById(R.id.select_local_img);
        assertEquals(app.getString(R.string.alert_dialog_select_local), ((TextView) choices).getText().toString());
        choices.performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The gallery's answer is fed back as a file URI of the photo, as if the user had picked
        // it.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Waits at most about five seconds for the upload count to grow past its earlier value.
        for (int i = 0; i < 500 && server.requests().stream().filter(r -> r.path.endsWith("/image/uploadImage")).count() == uploads; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fifty more rounds, about half a second, give the screen time to handle the upload's
        // answer before the caller goes on.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void anIdCardPhotographedOnBothSidesIsCertifiedOnTheServer() throws Exception {
        // Camera and storage permissions are granted and external storage is reported mounted
        // before the ID-card screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BasicInfoCertificationAuthActivity certification = Robolectric.buildActivity(BasicInfoCertificationAuthActivity.class,
                new Intent(app, BasicInfoCertificationAuthActivity.class)).setup().get();
        AuthStatusBean status = new AuthStatusBean();
        // The ID status is fed straight to the screen from code 0, with no server call, so the row
        // leads to the ID-card form.
        status.setAuthIDStatus(AuthRequester.mapAuthStatus(0));
        certification.onAuthStatusLoaded(status);
        certification.findViewById(R.id.tv_idcard_certificate_auth).performClick();
        Intent open = shadowOf(certification).getNextStartedActivity();
        assertEquals(BasicInfoCertificationAuthIdCardActivity.class.getName(), open.getComponent().getClassName());
        BasicInfoCertificationAuthIdCardActivity screen = Robolectric.buildActivity(BasicInfoCertificationAuthIdCardActivity.class, open).setup().get();

        File photo = File.createTempFile("idcard", ".png");
        try (OutputStream out = new FileOutputStream(photo)) {
            // An 80 by 50 bitmap compressed as PNG gives both sides a real image file to upload.
            Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickIdCardSide(screen, R.id.car_easy_userdata_idcard_front, photo);
        screen.findViewById(R.id.submit).performClick();
        // With only the front uploaded, submit must stop at the toast asking for the back.
        assertEquals(app.getString(R.string.no_upload_card_back_hint), ShadowToast.getTextOfLatestToast());
        pickIdCardSide(screen, R.id.car_easy_userdata_idcard_national, photo);
        screen.findViewById(R.id.submit).performClick();
        for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(screen.isFinishing());
        Request sent = lastRequest("/identityCardAuth");
        assertEquals("A1001", sent.param("authId"));
        // Both image paths must be non-empty; the request's params are printed in the failure
        // message.
        assertTrue(sent.params.toString(), !sent.param("identityCardFrontImgPath").isEmpty() && !sent.param("identityCardBackImgPath").isEmpty());
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(BasicInfoCertificationAuthIdCardDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen opens for the ID card, marked by auth_type "idcard".
        assertEquals("idcard", detail.getStringExtra("auth_type"));
    }

    /** 个人资料's ID-card photo: its choice dialog offers 从相册选择, and the picked photo goes on to be cropped. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void anIdCardPhotoOfPersonalDataIsPickedFromTheGallery() throws Exception {
        BasicInfoActivity screen = Robolectric.buildActivity(BasicInfoActivity.class, new Intent(app, BasicInfoActivity.class)).setup().get();
        View front = screen.findViewById(R.id.iv_front_id_card);
        assertTrue(front.isShown() && front.getHeight() > 0);
        front.performClick();
        // The main looper is idled so the photo choice dialog is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView gallery = ShadowDialog.getLatestDialog().findViewById(R.id.select_local_img);
        assertEquals(app.getString(R.string.alert_dialog_select_local), gallery.getText().toString());
        assertTrue("从相册选择 is " + gallery.getHeight() + " px high", gallery.isShown() && gallery.getHeight() > 0);
        gallery.performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A media content URI stands for the picked gallery photo; the screen must then start a
        // crop of it.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals("com.android.camera.action.CROP", shadowOf(screen).getNextStartedActivity().getAction());
    }

    /** A failed certification's appeal is made again from its screen's 重新申诉. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aFailedAppealIsMadeAgain() throws Exception {
        // Code 3 leads to the failed-appeal screen; the appeal id "AP7" is added to its intent
        // before it is built.
        Intent failed = openDriverRow(3, app.getString(R.string.appeal_authfail));
        failed.putExtra("id", "AP7");
        AppealFailActivity screen = Robolectric.buildActivity(AppealFailActivity.class, failed).setup().get();
        TextView again = screen.findViewById(R.id.mBigWakeTv);
        assertEquals(app.getString(R.string.setting_appeal_again), again.getText().toString());
        assertTrue(again.isShown() && again.getHeight() > 0);
        again.performClick();
        // Waits up to about five seconds for the repeated appeal to reach the server.
        for (int i = 0; i < 500 && server.requests().stream().noneMatch(r -> r.path.endsWith("/updateIdentityAppealResult")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Request sent = lastRequest("/updateIdentityAppealResult");
        assertEquals("AP7", sent.param("id"));
        assertEquals("A1001", sent.param("authId"));
    }

    /**
     * 实名认证 → a certified ID card's 认证详情 → 申诉 → 信息有误 lists the items of an ID card that the server keeps for an
     * appeal (not a licence's); 提交 with none ticked asks for one, and a ticked one is sent with the appeal.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void anAppealOffersTheKeptItemsOfItsCard() throws Exception {
        String keys = "/zkmlperson/mobileTerminal/addIdentityAppealModifyKey";
        // Two modify keys of dictionary type 4 and one of type 5 are stored; the list below must
        // show the type-4 names and not the type-5 one.
        AppSession.post(keys, "{\"fkDicTypeId\":4,\"value\":\"NAME\",\"name\":\"姓名\"}");
        AppSession.post(keys, "{\"fkDicTypeId\":4,\"value\":\"ID_NUMBER\",\"name\":\"身份证号\"}");
        AppSession.post(keys, "{\"fkDicTypeId\":5,\"value\":\"AUTH_CLASS\",\"name\":\"准驾车型\"}");
        // An ID-card certification is stored for A1004 so that the row below can read certified.
        AppSession.post("/zkmlperson/mobileTerminal/identityCardAuth", "{\"authId\":\"A1004\",\"identityCardFrontImgPath\":\"f.png\"}");
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.rl_my_main);
        Activity info = AppSession.open(AppSession.tapOpens(main, R.id.account_and_data_ll, BasicInfoActivity.class));
        Activity certification = AppSession.open(AppSession.tapOpens(info, R.id.auth_layout, BasicInfoCertificationAuthActivity.class));
        TextView idCard = certification.findViewById(R.id.tv_idcard_certificate_auth);
        // The row's state comes from the server, so the test waits for the certified text before
        // tapping it.
        AppSession.awaitAnswer(() -> app.getString(R.string.hadRenzheng).equals(idCard.getText().toString()));
        Activity detail = AppSession.open(AppSession.tapOpens(certification, idCard, BasicInfoCertificationAuthIdCardDetailActivity.class));
        Activity appeal = AppSession.open(AppSession.tapOpens(detail, R.id.mAppealStartTv, AppealModifyInfoActivity.class));
        AppSession.tap(appeal.findViewById(R.id.mInfoModifyRtn));
        View list = appeal.findViewById(R.id.mRv);
        AppSession.awaitAnswer(() -> AppSession.viewWithText(list, "姓名") != null);
        assertNull(AppSession.viewWithText(list, "准驾车型"));
        AppSession.tap(appeal.findViewById(R.id.mCommitTv));
        // Committing with nothing ticked must show the toast asking for one item and send nothing.
        assertEquals(app.getString(R.string.setting_appeal_select_wake), ShadowToast.getTextOfLatestToast());
        AppSession.tap(AppSession.viewWithText(list, "身份证号"));
        AppSession.tap(appeal.findViewById(R.id.mCommitTv));
        AppSession.awaitAnswer(appeal::isFinishing);
        // Only the ticked item's key is sent, as a one-element JSON array.
        assertEquals("[{\"modifyIdCard\":\"ID_NUMBER\"}]", lastRequest("/saveIdentityAppeal").param("modifyIdCardJson"));
    }

    /** The driving-licence row after the server reported the given certification code. */
    private Intent openDriverRow(int serverCode, String expectedLabel) {
        BasicInfoCertificationAuthActivity screen = Robolectric.buildActivity(BasicInfoCertificationAuthActivity.class,
                new Intent(app, BasicInfoCertificationAuthActivity.class)).setup().get();
        AuthStatusBean status = new AuthStatusBean();
        // The server code goes through AuthRequester.mapAuthStatus, as a loaded status would, and
        // straight into the screen with no request.
        status.setAuthDriverStatus(AuthRequester.mapAuthStatus(serverCode));
        screen.onAuthStatusLoaded(status);
        TextView row = screen.findViewById(R.id.tv_driver_certificate_auth);
        // The row's label is checked before the tap, so each code proves both its text and the
        // screen it opens.
        assertEquals(expectedLabel, row.getText().toString());
        row.performClick();
        // Returns the intent the tap started so callers can check its target and extras, or add
        // extras and build it.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void eachCertificationStateLeadsToItsScreen() {
        // Codes 0 to 3 map in turn to uncertified, certified, appeal in progress and appeal
        // failed, each opening a different screen.
        Intent uncertified = openDriverRow(0, app.getString(R.string.uncertified));
        assertEquals(BasicInfoCertificationAuthDriverActivity.class.getName(), uncertified.getComponent().getClassName());

        Intent certified = openDriverRow(1, app.getString(R.string.hadRenzheng));
        assertEquals(BasicInfoCertificationAuthIdCardDetailActivity.class.getName(), certified.getComponent().getClassName());
        assertEquals("driver", certified.getStringExtra("auth_type"));

        Intent appealing = openDriverRow(2, app.getString(R.string.appeal_authing));
        assertEquals(AppealWakeActivity.class.getName(), appealing.getComponent().getClassName());

        Intent failed = openDriverRow(3, app.getString(R.string.appeal_authfail));
        assertEquals(AppealFailActivity.class.getName(), failed.getComponent().getClassName());
        // The failed-appeal intent must carry type 11; -1 is the default when the extra is
        // missing.
        assertEquals("the driver's appeal", 11, failed.getIntExtra("type", -1));
    }
}
