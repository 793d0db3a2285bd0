/*
 * Opens the contact form for customer-1 with one known contact whose phone list holds a single
 * number. It first types that same number and checks for the refusal toast and that no
 * addCustomerContacts request was sent. It then types a different number and checks the sent
 * phone, customerId and realName once the form is finishing.
 */
package com.obvoto.careasy.custominfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.custominfo.activity.AddOrEditContactsActivity;
import com.obvoto.careasy.custominfo.bean.CustomContactsInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import server.Request;
import server.StandInServer;

/**
 * A customer's new contact may not take the phone of a contact the customer already has: the form
 * says so and sends nothing; with another phone the contact reaches the server and the form
 * closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ContactPhoneCheckTest {

    @Test
    public void aPhoneThatAnotherContactHasIsRefused() throws Exception {
        Activity main = AppSession.logIn("rent_manager", "Manager#04");
        // The known contact has only a phone list set. It is passed to the form as the customer's
        // existing contacts, so its one number is the number a new contact may not reuse.
        CustomContactsInfoBean known = new CustomContactsInfoBean();
        known.setPhoneList(Collections.singletonList("13800000001"));
        AddOrEditContactsActivity.launch(main, "示例单位", "customer-1", Collections.singletonList(known), "");
        Activity form = AppSession.open(AppSession.nextScreen(main));
        StandInServer server = ShellServer.get();
        // The server's request count is taken before the form acts. Each later stream skips that
        // many requests and so looks only at what the form sent.
        int before = server.requests().size();

        ((EditText) form.findViewById(R.id.ed_name)).setText("张三");
        ((EditText) form.findViewById(R.id.ed_phone)).setText("13800000001");
        form.findViewById(R.id.bt_sure).performClick();
        assertEquals(form.getString(R.string.custominfo_alive_contact_name), ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().stream().skip(before).anyMatch(r -> r.path.endsWith("/addCustomerContacts")));

        ((EditText) form.findViewById(R.id.ed_phone)).setText("13800000002");
        form.findViewById(R.id.bt_sure).performClick();
        // A one-element array lets the lambda below keep the matching request, because a local
        // variable captured by a lambda must be effectively final.
        Request[] sent = new Request[1];
        AppSession.await(() -> (sent[0] = server.requests().stream().skip(before)
                .filter(r -> r.path.endsWith("/mobileCustomerV2/addCustomerContacts")).findFirst().orElse(null)) != null
                && form.isFinishing());
        assertEquals("13800000002", sent[0].param("phone"));
        assertEquals("customer-1", sent[0].param("customerId"));
        // The realName must still be the name typed before the refused attempt, so the refusal
        // left the name field as it was.
        assertEquals("张三", sent[0].param("realName"));
    }
}
