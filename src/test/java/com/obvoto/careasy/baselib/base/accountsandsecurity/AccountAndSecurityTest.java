package com.obvoto.careasy.baselib.base.accountsandsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.base.accountsandsecurity.main.AccountAndSecurityActivity;
import com.obvoto.careasy.baselib.base.accountsandsecurity.updatepsw.ModifyLoginPasswordActivity;
import com.obvoto.careasy.baselib.base.accountsandsecurity.updatephone.ModifyUserPhoneStepOneActivity;
import com.obvoto.careasy.baselib.base.accountsandsecurity.updatephone.ModifyUserPhoneStepThreeActivity;
import com.obvoto.careasy.baselib.base.accountsandsecurity.updatephone.ModifyUserPhoneStepTwoActivity;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.base.maintab.common.activity.MainTabActivity;
import com.obvoto.careasy.baselib.base.save.SecurityCentreActivity;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineAgreementBean;
import com.obvoto.careasy.personaltravel.alarm.activity.OnlineAgreementContentActivity;
import com.obvoto.careasy.personaltravel.alarm.activity.OnlineUserAgreementActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Account and security, from the My tab's security centre: changing the bound phone (the rules of its new-phone step,
 * and the change that the next login takes) and the login password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AccountAndSecurityTest {

    /**
     * Application context, set anew in each test's setup; used for the preferences and to look up
     * the strings that toasts and bands must match.
     */
    private Context app;

    /**
     * Runs once per class, before any activity exists. ShellServer.get only starts a server on its
     * first call, so later classes get the same one.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ShellServer.get();
    }

    @Before
    public void loggedIn() {
        app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the flag and phone are stored before the first activity
        // reads them; 13800000001 is the number the unchanged-phone case types back.
        app.getSharedPreferences("user_info_car", Context.MODE_PRIVATE).edit()
                .putString("islogin", "true").putString("phone", "13800000001").commit();
    }

    /**
     * Pops the next intent the activity started, or null when it started none; the empty-phone
     * case relies on that null.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Each screen is built from the intent its predecessor queued, not from a hand-made intent, so
     * a click that opens the wrong screen fails here.
     */
    private ModifyUserPhoneStepTwoActivity openNewPhoneStep() {
        // The intent SecurityCentreActivity.open builds for the My tab.
        Intent intent = new Intent(app, SecurityCentreActivity.class);
        SecurityCentreActivity centre = Robolectric.buildActivity(SecurityCentreActivity.class, intent).setup().get();
        centre.findViewById(R.id.account_and_security_ll).performClick();
        AccountAndSecurityActivity account = Robolectric.buildActivity(AccountAndSecurityActivity.class, next(centre)).setup().get();
        account.findViewById(R.id.rl_phone).performClick();
        Intent stepOneIntent = next(account);
        assertEquals(ModifyUserPhoneStepOneActivity.class.getName(), stepOneIntent.getComponent().getClassName());
        ModifyUserPhoneStepOneActivity stepOne = Robolectric.buildActivity(ModifyUserPhoneStepOneActivity.class, stepOneIntent).setup().get();
        stepOne.findViewById(R.id.bt_modify_phone).performClick();
        return Robolectric.buildActivity(ModifyUserPhoneStepTwoActivity.class, next(stepOne)).setup().get();
    }

    @Test
    public void aValidNewPhoneIsConfirmedAndCarriedToTheCodeStep() {
        ModifyUserPhoneStepTwoActivity stepTwo = openNewPhoneStep();
        ((EditText) stepTwo.findViewById(R.id.phone)).setText("13900000002");
        stepTwo.findViewById(R.id.next_step).performClick();

        // The new phone is only passed on after this confirm dialog's submit, which is why step
        // three is read after the click below.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialogsubmit).performClick();
        Intent stepThree = next(stepTwo);
        assertEquals(ModifyUserPhoneStepThreeActivity.class.getName(), stepThree.getComponent().getClassName());
        // The typed number travels to the code step as the newPhone extra.
        assertEquals("13900000002", stepThree.getStringExtra("newPhone"));
    }

    /** A registered user's account and security screen, from the My tab of the main screen the user logs in to. */
    private static Activity accountAndSecurity(String phone, String password) throws Exception {
        // The phone must be unused on the shared server, so each test registers its own number.
        AppSession.register(phone, password);
        Activity main = AppSession.tab(AppSession.logIn(phone, password), R.id.rl_my_main);
        AppSession.forgetLastTap();
        main.findViewById(R.id.account_and_security_ll).performClick();
        Activity centre = AppSession.open(AppSession.nextScreen(main));
        centre.findViewById(R.id.account_and_security_ll).performClick();
        return AppSession.open(AppSession.nextScreen(centre));
    }

    @Test
    public void aChangedPhoneIsTheOneTheNextLoginTakes() throws Exception {
        // Registers 13700000102 and later expects the login to succeed with 13700000103 and the
        // same password.
        Activity account = accountAndSecurity("13700000102", "Phone0102");
        account.findViewById(R.id.rl_phone).performClick();
        Activity stepOne = AppSession.open(AppSession.nextScreen(account));
        stepOne.findViewById(R.id.bt_modify_phone).performClick();
        Activity stepTwo = AppSession.open(AppSession.nextScreen(stepOne));
        ((EditText) stepTwo.findViewById(R.id.phone)).setText("13700000103");
        stepTwo.findViewById(R.id.next_step).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogsubmit).performClick();
        Activity stepThree = AppSession.open(AppSession.nextScreen(stepTwo));
        // The code step tells of a sent code only once the server has sent it, which the submit waits for.
        assertFalse(stepThree.findViewById(R.id.tv_code_msg).isShown());
        stepThree.findViewById(R.id.tv_get_code).performClick();
        // Waits for the server's answer to the code request; a plain assertion here would run
        // before the message is shown.
        AppSession.await(() -> stepThree.findViewById(R.id.tv_code_msg).isShown());
        ((EditText) stepThree.findViewById(R.id.et_code)).setText("1234");
        stepThree.findViewById(R.id.tv_submit).performClick();
        AppSession.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.iv_success) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.iv_success).isShown());
        // Logging in with the new phone and the old password reaching MainTabActivity shows that
        // the server stored the change.
        assertEquals(MainTabActivity.class, AppSession.logIn("13700000103", "Phone0102").getClass());
    }

    /** By finger: 原密码, 新密码 and 提交 in that order; a new password that breaks the rule shows the rule below it. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aChangedPasswordIsTheOneTheNextLoginTakes() throws Exception {
        Activity account = accountAndSecurity("13700000101", "Oldpass01");
        Activity modify = AppSession.open(AppSession.tapOpens(account, R.id.rl_password, ModifyLoginPasswordActivity.class));
        EditText oldPassword = modify.findViewById(R.id.oldPassword);
        EditText newPassword = modify.findViewById(R.id.newPassword);
        View band = modify.findViewById(R.id.formatText);
        // The old-password field sits above the new one, and the new one sits above the button, so
        // the finger order below matches the screen.
        assertTrue(oldPassword.getBottom() <= newPassword.getTop() && newPassword.getBottom() <= modify.findViewById(R.id.button).getTop());
        AppSession.tap(oldPassword);
        oldPassword.setText("Oldpass01");
        // For example, "1234567" (seven digits only) must bring up the rule band, while "abc12345"
        // must leave it hidden. Tapping the old field moves focus off the new one, and the check
        // runs at that point.
        for (String typed : new String[]{"1234567", "abc12345"}) {
            AppSession.tap(newPassword);
            newPassword.setText(typed);
            AppSession.tap(oldPassword);
            // The band counts as shown only if it is visible, has a nonzero height and holds
            // exactly the chishipasserror text; the message names the typed value that failed.
            assertEquals(typed, "1234567".equals(typed), band.isShown() && band.getHeight() > 0
                    && app.getString(R.string.chishipasserror).equals(((TextView) band).getText().toString()));
        }
        AppSession.forgetLastTap();
        AppSession.tap(modify.findViewById(R.id.button));
        // Confirming the change sends the user to the login screen, which the next line checks.
        AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        assertEquals(LoginMainActivity.class.getName(), AppSession.nextScreen(modify).getComponent().getClassName());
        // The new password, not Oldpass01, must now log the user in.
        assertEquals(MainTabActivity.class, AppSession.logIn("13700000101", "abc12345").getClass());
    }

    /** 安全中心's 用户协议 lists the agreements that the server keeps; a row opens that agreement's page. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theUserAgreementsAreTheKeptOnes() throws Exception {
        // Two agreements are stored on the server, and the list must show both of them.
        AppSession.post("/zkmlperson/mobileTerminal/addProtocol", "{\"name\":\"用户服务协议\",\"url\":\"http://127.0.0.1/p1.html\"}");
        AppSession.post("/zkmlperson/mobileTerminal/addProtocol", "{\"name\":\"隐私政策\",\"url\":\"http://127.0.0.1/p2.html\"}");
        AppSession.register("13700000104", "Proto0104");
        Activity main = AppSession.tab(AppSession.logIn("13700000104", "Proto0104"), R.id.rl_my_main);
        Activity centre = AppSession.open(AppSession.tapOpens(main, R.id.account_and_security_ll, SecurityCentreActivity.class));
        Activity agreements = AppSession.open(AppSession.tapOpens(centre, R.id.ll_user_agreement, OnlineUserAgreementActivity.class));
        ListView list = agreements.findViewById(R.id.lv_agreement);
        // The list fills from the server's answer, so the test waits for the first title before
        // tapping the second.
        AppSession.awaitAnswer(() -> AppSession.viewWithText(list, "用户服务协议") != null);
        AppSession.tap(AppSession.viewWithText(list, "隐私政策"));
        // The list clicks a touched row once its pressed state has shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent page = AppSession.nextScreen(agreements);
        assertEquals(OnlineAgreementContentActivity.class.getName(), page.getComponent().getClassName());
        // The opened page carries the tapped row's bean, so its URL must be p2.html, the one
        // posted for 隐私政策.
        assertEquals("http://127.0.0.1/p2.html", ((OnlineAgreementBean) page.getSerializableExtra("bean")).getUrl());
    }

    @Test
    public void malformedOrUnchangedPhonesAreRefused() {
        ModifyUserPhoneStepTwoActivity stepTwo = openNewPhoneStep();
        EditText phone = stepTwo.findViewById(R.id.phone);

        // Seven digits is too short, so the format error toast is shown.
        phone.setText("1390000");
        stepTwo.findViewById(R.id.next_step).performClick();
        assertEquals(app.getString(R.string.personphonestrerror), ShadowToast.getTextOfLatestToast());

        // This is the phone stored in setup, so it is refused as unchanged.
        phone.setText("13800000001");
        stepTwo.findViewById(R.id.next_step).performClick();
        assertEquals(app.getString(R.string.phone_equal_msg), ShadowToast.getTextOfLatestToast());

        // An empty field must start no screen, and next therefore returns null.
        phone.setText("");
        stepTwo.findViewById(R.id.next_step).performClick();
        assertNull(next(stepTwo));
    }
}
