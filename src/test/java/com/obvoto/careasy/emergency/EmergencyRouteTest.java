package com.obvoto.careasy.emergency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.base.maintab.common.activity.MainTabActivity;
import com.obvoto.careasy.baselib.library.utils.AesEncryptor;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.emergency.activity.NewEmergencyActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * The gov workbench's emergency menu opens the emergency dispatch screen through its route, and
 * that screen shows the send-a-car form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EmergencyRouteTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShellServer.get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** Logs in on the login screen as LoginTest does, skips the role guide, opens the main screen. */
    private static Activity logInAsDispatcher() throws Exception {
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
        java.lang.reflect.Field last = CommonUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        login.findViewById(R.id.login_button).performClick();
        List<Intent> started = new ArrayList<>();
        await(() -> {
            Intent next = shadowOf(login).getNextStartedActivity();
            if (next != null) {
                started.add(next);
            }
            return !started.isEmpty();
        });
        Activity guide = Robolectric.buildActivity(classOf(started.get(0)), started.get(0)).setup().get();
        guide.findViewById(R.id.tv_skip).performClick();
        Intent main = shadowOf(guide).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(classOf(main), main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static View viewWithText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The menu item: the list row holding the menu's name. */
    private static View rowOf(View label) {
        View row = label;
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void theWorkbenchMenuOpensTheEmergencyDispatchForm() throws Exception {
        Activity main = logInAsDispatcher();
        assertTrue(main instanceof MainTabActivity);
        main.findViewById(R.id.workplate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String menu = main.getString(R.string.menu_emergency);
        View label = viewWithText(main.findViewById(R.id.fg_content), menu);
        assertNotNull("the workbench shows " + menu, label);
        rowOf(label).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(NewEmergencyActivity.class.getName(), opened.getComponent().getClassName());

        Activity emergency = Robolectric.buildActivity(NewEmergencyActivity.class, opened).setup().get();
        await(() -> emergency.findViewById(R.id.submit) != null && emergency.findViewById(R.id.submit).isShown());
        assertTrue(emergency.findViewById(R.id.up_location).isShown());
        assertTrue(emergency.findViewById(R.id.down_location).isShown());
    }
}
