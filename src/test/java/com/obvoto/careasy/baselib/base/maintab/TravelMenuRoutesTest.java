package com.obvoto.careasy.baselib.base.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.base.guide.GuideTravelActivity;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.base.login.SwitchOrganUtil;
import com.obvoto.careasy.baselib.base.maintab.common.activity.MainTabActivity;
import com.obvoto.careasy.baselib.library.utils.AesEncryptor;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.parking.activity.ParkingMainActivity;
import com.obvoto.careasy.travelhelp.activity.TravelHelperActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * The travel tab's menus open their routes' screens: parking (/parking/ParkingMainActivity) and
 * the travel assistant (/travelhelpmodule/TravelHelperActivity), reached as a unit's manager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TravelMenuRoutesTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShellServer.get();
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

    /** ARouter keeps the first Application for context-less navigation; each test has its own. */
    @Before
    public void routeFromThisTestsApplication() throws ReflectiveOperationException {
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
                .getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    /**
     * A new process starts with no organ switcher on the gov platform; an earlier test's login
     * leaves SwitchOrganUtil's statics holding its user and screen.
     */
    @Before
    public void startWithAFreshOrganSwitcher() throws ReflectiveOperationException {
        SwitchOrganUtil.switchType = 0;
        for (String name : new String[]{"instance", "activityRef"}) {
            java.lang.reflect.Field field = SwitchOrganUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void forgetLastTap() throws ReflectiveOperationException {
        java.lang.reflect.Field last = CommonUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** Logs in as a unit's manager, skips the travel guide and opens the main tabs' travel tab. */
    private static Activity travelTab() throws Exception {
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginMainActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.user_name)).setText("gov_manager");
        ((EditText) login.findViewById(R.id.password)).setText("Manager#04");
        login.findViewById(R.id.iv_unit).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        forgetLastTap();
        login.findViewById(R.id.login_button).performClick();
        Intent[] guide = new Intent[1];
        await(() -> guide[0] != null || (guide[0] = shadowOf(login).getNextStartedActivity()) != null);
        Activity guideScreen = Robolectric.buildActivity(GuideTravelActivity.class, guide[0]).setup().get();
        guideScreen.findViewById(R.id.tv_skip).performClick();
        Intent mainIntent = shadowOf(guideScreen).getNextStartedActivity();
        assertNotNull(mainIntent);
        Activity main = Robolectric.buildActivity(MainTabActivity.class, mainIntent).setup().get();
        main.findViewById(R.id.rl_travel_main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops what the main screen started on its own
        }
        return main;
    }

    /** The menu grid's item that shows text, or null. */
    private static View menuItem(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            View item = view;
            while (item.getParent() instanceof View && !(item.getParent() instanceof RecyclerView)) {
                item = (View) item.getParent();
            }
            return item.getParent() instanceof RecyclerView ? item : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = menuItem(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Intent tapAndAwaitScreen(Activity main, int menu) throws Exception {
        View item = menuItem(main.findViewById(R.id.fg_content), main.getString(menu));
        assertNotNull(main.getString(menu) + " is shown", item);
        forgetLastTap();
        item.performClick();
        Intent[] started = new Intent[1];
        await(() -> started[0] != null || (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void theParkingMenuOpensTheParkingPageWithTheUsersLogin() throws Exception {
        Intent intent = tapAndAwaitScreen(travelTab(), R.string.menu_parking);
        assertEquals(ParkingMainActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        assertTrue(url, url.contains("/parking?phone=") && url.contains("&token="));

        ParkingMainActivity parking = Robolectric.buildActivity(ParkingMainActivity.class, intent).setup().get();
        assertTrue(parking.findViewById(R.id.webView1).isShown());
    }

    @Test
    public void theTravelHelperMenuOpensTheTravelAssistantList() throws Exception {
        Intent intent = tapAndAwaitScreen(travelTab(), R.string.menu_travel_helper);
        assertEquals(TravelHelperActivity.class.getName(), intent.getComponent().getClassName());

        int asked = server.requests().size();
        TravelHelperActivity helper = Robolectric.buildActivity(TravelHelperActivity.class, intent).setup().get();
        await(() -> server.requests().subList(asked, server.requests().size()).stream()
                .anyMatch(r -> r.path.endsWith("/travelAssistant")));
        TextView title = helper.findViewById(R.id.actionbar_title);
        assertEquals(helper.getString(R.string.travelhelper_title), title.getText().toString());
    }
}
