package com.obvoto.careasy.baselib.base.accountsandsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.base.accountsandsecurity.main.AccountAndSecurityActivity;
import com.obvoto.careasy.baselib.base.accountsandsecurity.updatephone.ModifyUserPhoneStepOneActivity;
import com.obvoto.careasy.baselib.base.accountsandsecurity.updatephone.ModifyUserPhoneStepThreeActivity;
import com.obvoto.careasy.baselib.base.accountsandsecurity.updatephone.ModifyUserPhoneStepTwoActivity;
import com.obvoto.careasy.baselib.base.save.SecurityCentreActivity;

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

/**
 * Changing the bound phone, from the My tab's security centre through account and security to the
 * new-phone step, and the rules that step checks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ChangePhoneTest {

    private Context app;

    @BeforeClass
    public static void startServer() throws Exception {
        ShellServer.get();
    }

    @Before
    public void loggedIn() {
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("user_info_car", Context.MODE_PRIVATE).edit()
                .putString("islogin", "true").putString("phone", "13800000001").commit();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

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

        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialogsubmit).performClick();
        Intent stepThree = next(stepTwo);
        assertEquals(ModifyUserPhoneStepThreeActivity.class.getName(), stepThree.getComponent().getClassName());
        assertEquals("13900000002", stepThree.getStringExtra("newPhone"));
    }

    @Test
    public void malformedOrUnchangedPhonesAreRefused() {
        ModifyUserPhoneStepTwoActivity stepTwo = openNewPhoneStep();
        EditText phone = stepTwo.findViewById(R.id.phone);

        phone.setText("1390000");
        stepTwo.findViewById(R.id.next_step).performClick();
        assertEquals(app.getString(R.string.personphonestrerror), ShadowToast.getTextOfLatestToast());

        phone.setText("13800000001");
        stepTwo.findViewById(R.id.next_step).performClick();
        assertEquals(app.getString(R.string.phone_equal_msg), ShadowToast.getTextOfLatestToast());

        phone.setText("");
        stepTwo.findViewById(R.id.next_step).performClick();
        assertNull(next(stepTwo));
    }
}
