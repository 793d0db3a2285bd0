package com.obvoto.careasy.scheduledbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.scheduledbus.management.activity.BusManagementMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.StandInServer;

/**
 * A rental company's manager opens the bus management menu of the rent workbench and sees the
 * company's bus lines that the server holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BusManagementRouteTest {

    /** Keeps a bus line on the server as the company's back office would. */
    private static void seed(StandInServer server, String path, String json) throws Exception {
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

    @Test
    public void theBusManagementMenuListsTheCompanysBusLines() throws Exception {
        StandInServer server = ShellServer.get();
        seed(server, "/line/addBusLine", "{\"lineBaseId\":\"L9101\",\"name\":\"东城通勤一号线\","
                + "\"status\":\"WORKING\",\"shiftTypeName\":\"定时发车\"}");

        Activity main = AppSession.tab(AppSession.logIn("rent_manager", "Manager#04"), R.id.workplate);
        Intent opened = AppSession.tapMenu(main, R.string.menu_bus_management);
        assertEquals(BusManagementMainActivity.class.getName(), opened.getComponent().getClassName());

        Activity buses = AppSession.open(opened);
        AppSession.await(() -> AppSession.viewWithText(buses.getWindow().getDecorView(), "东城通勤一号线") != null);
        assertNotNull(AppSession.viewWithText(buses.getWindow().getDecorView(), "定时发车"));
    }
}
