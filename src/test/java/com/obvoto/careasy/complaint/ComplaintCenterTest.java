package com.obvoto.careasy.complaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.base.maintab.common.activity.MainTabActivity;
import com.obvoto.careasy.complaint.activity.ComplaintCenterActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.Supplier;

import server.Request;
import server.StandInServer;

/**
 * The complaint centre, opened from the My tab's complaint row through its route: a unit's
 * dispatcher, who is no driver, gets the list of the complaints that he sent, asked from the server
 * with his own account and unit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ComplaintCenterTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShellServer.get();
    }

    private static <T> T await(Supplier<T> value) throws InterruptedException {
        T result = value.get();
        for (int i = 0; i < 500 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            result = value.get();
        }
        assertNotNull("timed out", result);
        return result;
    }

    private static Request lastRequest(String path) {
        Request last = null;
        for (Request request : server.requests()) {
            if (request.path.endsWith(path)) {
                last = request;
            }
        }
        return last;
    }

    @Test
    public void theMyTabsComplaintRowOpensTheCentreWhichListsTheUsersOwnComplaints() throws Exception {
        Activity main = AppSession.logIn("gov_dispatcher", "Dispatch#02");
        assertTrue(main instanceof MainTabActivity);
        main.findViewById(R.id.rl_my_main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the main screen opened before the tap
        }
        main.findViewById(R.id.complaint_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the complaint row opens a screen", opened);
        assertEquals(ComplaintCenterActivity.class.getName(), opened.getComponent().getClassName());
        assertFalse(opened.getBooleanExtra("is_driver", true));

        Robolectric.buildActivity(ComplaintCenterActivity.class, opened).setup();
        Request asked = await(() -> lastRequest("/zkmlperson/mobileTerminal/getApplyComplaintList"));
        SharedPreferences user = RuntimeEnvironment.getApplication()
                .getSharedPreferences("user_info_car", Context.MODE_PRIVATE);
        assertFalse(user.getString("auth_id", "").isEmpty());
        assertEquals(user.getString("auth_id", ""), asked.param("fromAuthId"));
        assertEquals(user.getString("organid", ""), asked.param("fromOrgId"));
        assertTrue("the sender's list, not the driver's", asked.param("toAuthId") == null);
        assertEquals("0", asked.param("offset"));
    }
}
