package com.obvoto.careasy.scheduledbusroute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.scheduledbusroute.activity.BusRouteListMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.Request;
import server.StandInServer;

import java.time.Duration;

/**
 * The line-draw menu (menu_line_draw, gov and rent workbench) opens the route list through
 * ActivityNavigator.openBusRouteListMain and its route /scheduledbusroute/BusRouteListMainActivity.
 * The menu is shown only when the server grants hasLineDrawPower, which the stand-in does not
 * answer, so the test starts from that method. The list asks the server for the user's routes in
 * the user's organ.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BusRouteListRouteTest {

    @Test
    public void theLineDrawMenuOpensTheUsersRouteList() throws Exception {
        Activity main = AppSession.logIn("gov_manager", "Manager#04");
        ActivityNavigator.getInstance().openBusRouteListMain(main);
        Intent opened = AppSession.nextScreen(main);
        assertEquals(BusRouteListMainActivity.class.getName(), opened.getComponent().getClassName());

        StandInServer server = ShellServer.get();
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
