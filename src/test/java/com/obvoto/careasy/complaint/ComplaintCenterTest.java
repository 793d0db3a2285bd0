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
import android.widget.EditText;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.base.guide.GudieDispatcherWorkBenchActivity;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.base.maintab.common.activity.MainTabActivity;
import com.obvoto.careasy.baselib.library.utils.AesEncryptor;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.complaint.activity.ComplaintCenterActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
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

    /** Logs in as LoginTest does, skips the role guide and opens the main tabs it starts. */
    private static MainTabActivity logInAsDispatcher() throws Exception {
        AesEncryptor encryptor = AesEncryptor.getInstance();
        encryptor.encrypt("");
        java.lang.reflect.Field key = AesEncryptor.class.getDeclaredField("key");
        key.setAccessible(true);
        System.setProperty("careasy.server.aesKey", (String) key.get(encryptor));

        Context app = RuntimeEnvironment.getApplication();
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class,
                new Intent(app, LoginMainActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.user_name)).setText("gov_dispatcher");
        ((EditText) login.findViewById(R.id.password)).setText("Dispatch#02");
        login.findViewById(R.id.iv_unit).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        java.lang.reflect.Field lastTap = CommonUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0L);
        login.findViewById(R.id.login_button).performClick();
        Intent guide = await(() -> shadowOf(login).getNextStartedActivity());
        Activity guideScreen = Robolectric.buildActivity(GudieDispatcherWorkBenchActivity.class, guide).setup().get();
        guideScreen.findViewById(R.id.tv_skip).performClick();
        Intent main = shadowOf(guideScreen).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        MainTabActivity screen = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void theMyTabsComplaintRowOpensTheCentreWhichListsTheUsersOwnComplaints() throws Exception {
        MainTabActivity main = logInAsDispatcher();
        main.findViewById(R.id.rl_my_main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric gives each test a new application, and ARouter keeps the first one it was
        // initialised with: a route opened without a context starts from that one.
        java.lang.reflect.Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
                .getDeclaredField("mContext");
        routerContext.setAccessible(true);
        routerContext.set(null, RuntimeEnvironment.getApplication());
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
