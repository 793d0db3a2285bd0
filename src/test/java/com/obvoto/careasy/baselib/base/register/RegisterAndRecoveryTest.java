/*
 * Drives the sign-up and password-recovery flows from the login screen under Robolectric.
 * ShellServer keeps a log of every request the screens send, and the helpers read it: sent counts
 * requests whose path ends with a given suffix, next taps a button and waits for that count to
 * grow, and last returns the newest matching request so its params can be checked. Each step only
 * appears after the server answers the previous one. For that reason the tests type into a step's
 * field, advance, and wait for the next step's layout to be shown before typing again.
 */
package com.obvoto.careasy.baselib.base.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.base.getbackpassword.NewGetBackPwdActivity;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.base.maintab.common.activity.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.Request;

/**
 * The login screen's two ways for someone without a working password: registering (the toolbar's
 * register item) and recovering the password (the forgotten-password link), each walked through
 * its steps with the server stand-in answering.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RegisterAndRecoveryTest {

    /**
     * Each test uses its own phone number (this one, RECOVERED, and the literal in the third
     * test), so the accounts they create or recover never share a number.
     */
    private static final String PHONE = "13812345678";
    /** An account that recovers its password. */
    private static final String RECOVERED = "13812345679";

    /**
     * ShellServer.get() runs before the activity is built. The server is therefore already
     * obtained when setup() drives the login screen through create, start and resume.
     */
    private static ActivityController<LoginMainActivity> loginScreen() throws Exception {
        ShellServer.get();
        return Robolectric.buildActivity(LoginMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginMainActivity.class)).setup();
    }

    /**
     * The count is read before the click, so the wait ends only when a new request arrives, not
     * because of an earlier one on the same path. For example, with one earlier /doRegister in the
     * log, before is 1 and the wait lasts until the count reaches 2.
     */
    private static void next(Activity screen, int button, String path) throws Exception {
        int before = sent(path);
        AppSession.forgetLastTap();
        screen.findViewById(button).performClick();
        AppSession.await(() -> sent(path) > before);
    }

    /**
     * Matching by suffix lets a full request path with any prefix count. Any exception is rethrown
     * as an AssertionError, so the helper declares nothing checked and a failure to read the log
     * fails the test.
     */
    private static int sent(String path) {
        try {
            int n = 0;
            for (Request request : ShellServer.get().requests()) {
                n += request.path.endsWith(path) ? 1 : 0;
            }
            return n;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Walks the whole log and keeps overwriting found, so the result is the latest match. If
     * nothing matched, the test fails with the path as the message.
     */
    private static Request last(String path) throws Exception {
        Request found = null;
        for (Request request : ShellServer.get().requests()) {
            found = request.path.endsWith(path) ? request : found;
        }
        assertNotNull(path, found);
        return found;
    }

    @Test
    public void registeringWalksPhoneImageCodeSmsCodeAndPasswordAndReturnsToLogin() throws Exception {
        ActivityController<LoginMainActivity> controller = loginScreen();
        LoginMainActivity login = controller.get();
        Toolbar toolbar = login.findViewById(R.id.toolbar);
        // Triggers the register menu item as if it had been picked from the toolbar's menu.
        toolbar.getMenu().performIdentifierAction(R.id.action_register, 0);
        // nextScreen returns the intent the login screen started, and open launches it, so the
        // register screen is a real activity the test can drive.
        Activity register = AppSession.open(AppSession.nextScreen(login));
        assertEquals(RegisterMainV2Activity.class, register.getClass());

        ((EditText) register.findViewById(R.id.phone)).setText(PHONE);
        // The phone step must send /registerVerifyPhone carrying the typed phone, which the next
        // line reads back from the request's params.
        next(register, R.id.next_step, "/registerVerifyPhone");
        assertEquals(PHONE, last("/registerVerifyPhone").params.get("phone").getAsString());
        // The image-code section is shown only after the phone check is answered, so typing into
        // it earlier would be premature.
        AppSession.await(() -> register.findViewById(R.id.input_imgcode_ll).isShown());

        ((EditText) register.findViewById(R.id.imgcodeEdt)).setText("ab12");
        next(register, R.id.next_step, "/checkGraphicVerifyCode");
        AppSession.await(() -> register.findViewById(R.id.verification_code_ll).isShown());

        ((EditText) register.findViewById(R.id.verification_code)).setText("1234");
        // Sending the SMS code advances to the password section, which the following wait checks
        // for.
        next(register, R.id.next_step, "/verifyVerificationCode");
        AppSession.await(() -> register.findViewById(R.id.pwd_ll).isShown());

        ((EditText) register.findViewById(R.id.password)).setText("Newuser01");
        // The final registration request leads the register screen to start the login screen
        // again.
        next(register, R.id.next_step, "/doRegister");
        Intent back = AppSession.nextScreen(register);
        assertEquals(LoginMainActivity.class.getName(), back.getComponent().getClassName());
        // The login screen is singleTask: the system hands the intent to the login screen under the
        // register screen, whose onNewIntent fills in the new phone and password.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, login.getPackageManager().getActivityInfo(login.getComponentName(), 0).launchMode);
        // Robolectric does not route the intent to the existing login instance itself, so the
        // controller delivers it there. This is what lets the same login's fields be read
        // afterwards.
        controller.newIntent(back);
        assertEquals(PHONE, ((EditText) login.findViewById(R.id.user_name)).getText().toString());
        assertEquals("Newuser01", ((EditText) login.findViewById(R.id.password)).getText().toString());
        // The new account logs in with its phone and the new password.
        assertEquals(MainTabActivity.class, AppSession.logIn(PHONE, "Newuser01").getClass());
    }

    /**
     * Gives this test a fixed screen of 360 by 740 dp at xxhdpi density, so the recovery screen's
     * views are laid out at that size before they are reached and tapped.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void recoveringAPasswordVerifiesPhoneAndCodeThenSetsThePasswordAndLogsIn() throws Exception {
        // The account must already exist with an old password, or there would be nothing to
        // recover.
        AppSession.register(RECOVERED, "Oldpass01");
        LoginMainActivity login = loginScreen().get();
        AppSession.forgetLastTap();
        // The forgotten-password link is tapped after being reached rather than clicked directly,
        // and the screen it starts must be the recovery screen.
        AppSession.tap(AppSession.reach(login.findViewById(R.id.forget_password)));
        Activity recovery = AppSession.open(AppSession.nextScreen(login));
        assertEquals(NewGetBackPwdActivity.class, recovery.getClass());

        ((EditText) recovery.findViewById(R.id.input_phone_view)).setText(RECOVERED);
        // This repeats what next does by hand, because this button is tapped via reach and tap
        // instead of performClick.
        int asked = sent("/findPasswordVerifyPhone");
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(recovery.findViewById(R.id.button)));
        AppSession.await(() -> sent("/findPasswordVerifyPhone") > asked);
        // The code boxes only appear once the phone check has been answered.
        AppSession.await(() -> recovery.findViewById(R.id.input_code_ll).isShown());

        // Before a digit is typed, each of the four code boxes is shown with a size and takes a finger.
        for (int box : new int[] {R.id.textCodeView1, R.id.textCodeView2, R.id.textCodeView3, R.id.textCodeView4}) {
            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(recovery.findViewById(box)));
        }
        ((EditText) recovery.findViewById(R.id.code_input_edit_view)).setText("1234");
        // Sending the four-digit code must lead to the password section.
        next(recovery, R.id.button, "/findPasswordVerifyVerificationCode");
        AppSession.await(() -> recovery.findViewById(R.id.input_pwd_ll).isShown());

        // Letters alone break the password rule: the screen states the rule and sends nothing.
        ((EditText) recovery.findViewById(R.id.pwdEditView)).setText("abcdefg");
        // The count is taken before the rejected tap so the following assertion can prove that no
        // /setUserPasssword request was added.
        int before = sent("/setUserPasssword");
        AppSession.forgetLastTap();
        AppSession.tap(recovery.findViewById(R.id.button));
        // The toast is checked by the "6-15" it must contain, and the full toast text is used as
        // the failure message.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("6-15"));
        assertEquals(before, sent("/setUserPasssword"));

        ((EditText) recovery.findViewById(R.id.pwdEditView)).setText("Newpass01");
        // A password with letters and digits passes the rule and is sent.
        next(recovery, R.id.button, "/setUserPasssword");
        // Only the presence of the password param is checked, not its value.
        assertTrue(last("/setUserPasssword").params.has("password"));
        // With the new password set, the screen logs the user in with the phone and that password, opens the main screen and closes.
        Intent main = AppSession.nextScreen(recovery);
        assertTrue(recovery.isFinishing());
        // The latest /loginV2 request must carry the recovered phone and the new password exactly
        // as typed.
        assertEquals(RECOVERED, last("/loginV2").params.get("username").getAsString());
        assertEquals("Newpass01", last("/loginV2").params.get("password").getAsString());
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
    }

    /** 下一步 tapped twice on the phone step, before the server answers, still leaves the code step to verify the code. */
    @Test
    public void aDoubleTapOnThePhoneStepLeavesTheCodeStepToVerifyTheCode() throws Exception {
        // A fresh account is registered so this test's recovery does not depend on the other
        // tests' accounts.
        AppSession.register("13812345680", "Oldpass01");
        // The recovery screen is built directly rather than opened from the login screen.
        Activity recovery = Robolectric.buildActivity(NewGetBackPwdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewGetBackPwdActivity.class)).setup().get();
        ((EditText) recovery.findViewById(R.id.input_phone_view)).setText("13812345680");
        int asked = sent("/findPasswordVerifyPhone");
        // Two clicks are made back to back, before any answer is processed, to send the phone
        // check twice.
        recovery.findViewById(R.id.button).performClick();
        recovery.findViewById(R.id.button).performClick();
        // The wait ends only when both phone checks have been sent (asked + 2). After that, the
        // code step must still verify the code and reach the password section.
        AppSession.awaitAnswer(() -> sent("/findPasswordVerifyPhone") == asked + 2);
        ((EditText) recovery.findViewById(R.id.code_input_edit_view)).setText("1234");
        next(recovery, R.id.button, "/findPasswordVerifyVerificationCode");
        AppSession.await(() -> recovery.findViewById(R.id.input_pwd_ll).isShown());
    }
}
