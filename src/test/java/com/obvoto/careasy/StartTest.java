/*
 * Drives the app's cold start under Robolectric. The package manager's launch intent builds the
 * splash activity, and the main looper's clock is advanced past its countdown. The intent the
 * splash then starts is checked and used to build the login screen. The server from ShellServer is
 * fetched once for the class, and its request log is read after the countdown to see which calls
 * the start made.
 */
package com.obvoto.careasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import server.Request;
import server.StandInServer;

/**
 * The start, as a user starts the app: the launcher activity, built from the app's launch intent,
 * shows the splash and after its countdown opens the login screen when nobody is logged in, with
 * the server stand-in running. With -Dcareasy.print=true it prints the screens it passes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StartTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShellServer.get();
    }

    private static void screen(Object activity) {
        // Boolean.getBoolean is true only when the system property exists and equals "true",
        // ignoring case; when the property is absent nothing is printed.
        if (Boolean.getBoolean("careasy.print")) {
            System.out.println("screen: " + activity.getClass().getSimpleName());
        }
    }

    @Test
    public void launcherShowsSplashThenLoginWhenNobodyIsLoggedIn() {
        Context app = RuntimeEnvironment.getApplication();
        // The package manager returns null when the manifest names no launcher activity, and the
        // assertion below reports that case.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names a launcher activity", launch);

        ActivityController<WelcomeActivity> splash =
                Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
        screen(splash.get());
        assertNotNull(splash.get().findViewById(com.obvoto.careasy.R.id.welcome_main));

        // Advances the main looper's clock by three seconds, running every delayed task due within
        // it; a countdown longer than that leaves no started activity, and the check below fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // would see the one after it.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertNotNull("the splash opens the next screen after its countdown", next);
        assertEquals(LoginMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        for (Request request : server.requests()) {
            assertFalse("no start page is asked for when nobody is logged in",
                    request.path.contains("getAppStartPage"));
        }

        // Robolectric records started activities without running them, so the login screen is
        // built from the captured intent.
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class, next).setup().get();
        screen(login);
        assertEquals(View.VISIBLE, login.findViewById(R.id.user_name).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.password_layout).getVisibility());
        // isShown also requires every ancestor to be visible, which the two visibility checks
        // above do not test.
        assertTrue(login.findViewById(R.id.login_button).isShown());
    }
}
