package com.obvoto.careasy.baselib.base.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.base.guide.GudieDriverWorkBenchActivity;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.base.maintab.driver.activity.DriverMainTabActivity;
import com.obvoto.careasy.baselib.library.utils.AesEncryptor;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.performance.gw.activity.PerformanceMainActivity;
import com.obvoto.careasy.training.DriverTrainingActivity;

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
 * The driver workbench's menus open their routes' screens: training (/training/DriverTrainingActivity)
 * and performance (/performancemodule/gw/PerformanceMainActivity), reached as a driver after login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DriverWorkbenchRoutesTest {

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

    /**
     * ARouter initialises once a process and keeps that Application for context-less navigation;
     * Robolectric gives each test its own Application.
     */
    @Before
    public void routeFromThisTestsApplication() throws ReflectiveOperationException {
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
                .getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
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

    /** Logs in as a driver, skips the role guide and opens the driver tabs' workbench. */
    private static Activity driverWorkbench() throws Exception {
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginMainActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.user_name)).setText("rent_driver");
        ((EditText) login.findViewById(R.id.password)).setText("Driver#01");
        login.findViewById(R.id.iv_unit).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        forgetLastTap();
        login.findViewById(R.id.login_button).performClick();
        Intent[] guide = new Intent[1];
        await(() -> guide[0] != null || (guide[0] = shadowOf(login).getNextStartedActivity()) != null);
        Activity guideScreen = Robolectric.buildActivity(GudieDriverWorkBenchActivity.class, guide[0]).setup().get();
        guideScreen.findViewById(R.id.tv_skip).performClick();
        Intent mainIntent = shadowOf(guideScreen).getNextStartedActivity();
        assertNotNull(mainIntent);
        Activity main = Robolectric.buildActivity(DriverMainTabActivity.class, mainIntent).setup().get();
        ((View) main.findViewById(R.id.rb_workplate).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops what the main screen started on its own
        }
        return main;
    }

    private static Intent tapAndAwaitScreen(Activity main, int menu) throws InterruptedException {
        main.findViewById(menu).performClick();
        Intent[] started = new Intent[1];
        await(() -> started[0] != null || (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void theTrainingMenuOpensTheDriverTrainingScreen() throws Exception {
        Intent intent = tapAndAwaitScreen(driverWorkbench(), R.id.ll_train);
        assertEquals(DriverTrainingActivity.class.getName(), intent.getComponent().getClassName());

        DriverTrainingActivity training = Robolectric.buildActivity(DriverTrainingActivity.class, intent).setup().get();
        TextView title = training.findViewById(R.id.actionbar_title);
        assertEquals(training.getString(R.string.learn_training), title.getText().toString());
        assertTrue(training.findViewById(R.id.webView1).isShown());
    }

    @Test
    public void thePerformanceMenuOpensThePerformanceScreen() throws Exception {
        Intent intent = tapAndAwaitScreen(driverWorkbench(), R.id.ll_yeji);
        assertEquals(PerformanceMainActivity.class.getName(), intent.getComponent().getClassName());

        int asked = server.requests().size();
        PerformanceMainActivity performance = Robolectric.buildActivity(PerformanceMainActivity.class, intent).setup().get();
        await(() -> server.requests().subList(asked, server.requests().size()).stream()
                .anyMatch(r -> r.path.endsWith("/getMyAchievement")));
        TextView thisMonth = performance.findViewById(R.id.textView4);
        assertEquals(performance.getString(R.string.car_easy_performance_this_month), thisMonth.getText().toString());
        assertTrue(thisMonth.isShown());
    }
}
