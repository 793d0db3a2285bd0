package com.obvoto.careasy.baselib.base.mymessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.base.mymessage.dispatch.SecondaryMessageStarter;
import com.obvoto.careasy.drivertask.tongqin.activity.CommuteTaskActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.StandInServer;

/**
 * Push types whose targets are in the build, tapped in the message list as the list hands them to
 * SecondaryMessageStarter (MessageDispatchTest has the gov order, dispatch and task pushes): a
 * rental company's new-task push (type 6) for a commuter-bus task opens the driver's commute tasks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PushDispatchTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShellServer.get();
    }

    private Activity messages;

    @Before
    public void logIn() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("user_info_car", Context.MODE_PRIVATE).edit()
                .putString("islogin", "true").putString("auth_id", "A1005").putString("organid", "20").commit();
        messages = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void seed(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    private Intent awaitStarted() throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 1500 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(messages).getNextStartedActivity();
            if (started == null) {
                Thread.sleep(10);
            }
        }
        assertNotNull("nothing opened; the server got " + server.requests(), started);
        return started;
    }

    @Test
    public void aRentalNewTaskPushForACommuterBusOpensTheCommuteTasks() throws Exception {
        seed("/mobileOrderV2/addDriverOrderTask", "{\"orderSn\":\"DT7801\",\"taskType\":\"SHUTTLE_BUS_SERVICE\","
                + "\"taskMode\":\"EASY_MODE\",\"data\":\"{\\\"carImg\\\":\\\"\\\"}\"}");

        SecondaryMessageStarter.startSecondaryMessage(messages, "RENT_TOB", "6", "NEWTASK", "DT7801", "",
                "", "", "", "", "", "", "", "");

        Intent tasks = awaitStarted();
        assertEquals(CommuteTaskActivity.class.getName(), tasks.getComponent().getClassName());
        assertFalse(tasks.getBooleanExtra("flag", true));
    }
}
