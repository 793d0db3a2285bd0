package com.obvoto.careasy.scheduledbusroute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.scheduledbusroute.activity.BusRouteListMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.Request;
import server.StandInServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The line-draw menu of the gov workbench, shown once the server's line-draw settings for the
 * user grant hasLineDrawPower, opens the route list through its route
 * /scheduledbusroute/BusRouteListMainActivity. The list asks the server for the user's routes in
 * the user's organ.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BusRouteListRouteTest {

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
    public void theLineDrawMenuOpensTheUsersRouteList() throws Exception {
        StandInServer server = ShellServer.get();
        seed(server, "/zkmlperson/mobileTerminal/addLineDrawUserConfig",
                "{\"organId\":\"10\",\"userId\":\"1004\",\"hasLineDrawPower\":\"YES\"}");
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.workplate);
        // The workbench asks for the setting when it shows, keeps it in the user's own preferences
        // and then rebuilds its menus.
        AppSession.await(() -> "YES".equals(main.getSharedPreferences("1004", Context.MODE_PRIVATE)
                .getString("hasLineDrawPower", "")));
        Intent opened = AppSession.tapMenu(main, R.string.menu_line_draw);
        assertEquals(BusRouteListMainActivity.class.getName(), opened.getComponent().getClassName());

        int asked = server.requests().size();
        Activity routes = AppSession.open(opened);
        // The list loads through the refresh layout's auto refresh, which starts after a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppSession.await(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/store/findOrganLineStoreByOrganIdAndUserId")));
        Request list = server.requests().stream().skip(asked)
                .filter(r -> r.path.endsWith("/store/findOrganLineStoreByOrganIdAndUserId")).findFirst().get();
        assertEquals("10", list.param("organId"));
        assertEquals("1004", list.param("createUserId"));
        assertTrue(routes.findViewById(R.id.query_Complete_tv).isShown());
    }
}
