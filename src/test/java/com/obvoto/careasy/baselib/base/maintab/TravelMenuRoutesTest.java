package com.obvoto.careasy.baselib.base.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.applycar.activity.GlobalTravelApplyActivity;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.base.maintab.common.activity.MainTabActivity;
import com.obvoto.careasy.parking.activity.ParkingMainActivity;
import com.obvoto.careasy.travelhelp.activity.TravelHelperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServer;

/**
 * The travel tab's menus open their routes' screens: parking (/parking/ParkingMainActivity) and
 * the travel assistant (/travelhelpmodule/TravelHelperActivity), reached as a unit's manager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TravelMenuRoutesTest {

    private static Intent tapAndAwaitScreen(int menu) throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.rl_travel_main);
        assertTrue(main instanceof MainTabActivity);
        return AppSession.tapMenu(main, menu);
    }

    @Test
    public void theParkingMenuOpensTheParkingPageWithTheUsersLogin() throws Exception {
        Intent intent = tapAndAwaitScreen(R.string.menu_parking);
        assertEquals(ParkingMainActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        assertTrue(url, url.contains("/parking?phone=") && url.contains("&token="));

        ParkingMainActivity parking = Robolectric.buildActivity(ParkingMainActivity.class, intent).setup().get();
        assertTrue(parking.findViewById(R.id.webView1).isShown());
    }

    @Test
    public void theTravelHelperMenuOpensTheTravelAssistantList() throws Exception {
        AppSession.post("/zkmlperson/mobileTerminal/doAddApplyOnlineCar", "{\"authId\":\"A1004\",\"startTime\":\"2026-12-20 10:00:00\","
                + "\"type\":\"SUBSCRIBEUSECAR\",\"upPlace\":\"安定门\",\"downPlace\":\"北京西站\",\"orderTypeEnum\":\"PERSON\"}");
        Intent intent = tapAndAwaitScreen(R.string.menu_travel_helper);
        assertEquals(TravelHelperActivity.class.getName(), intent.getComponent().getClassName());

        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        TravelHelperActivity helper = Robolectric.buildActivity(TravelHelperActivity.class, intent).setup().get();
        AppSession.await(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/travelAssistant")));
        TextView title = helper.findViewById(R.id.actionbar_title);
        assertEquals(helper.getString(R.string.travelhelper_title), title.getText().toString());
        // The user's ride under way is listed with its places.
        AppSession.await(() -> AppSession.viewWithText(helper.getWindow().getDecorView(), "安定门") != null);
    }

    /**
     * The global-travel menu, shown to a user whose login allows rented global trips (gov_manager's
     * globalTripRent), opens the global-travel apply on its rent tab, which asks for the rental
     * companies it may go to.
     */
    @Test
    public void theGlobalTravelMenuOpensTheGlobalTravelApply() throws Exception {
        Intent intent = tapAndAwaitScreen(R.string.global_travel);
        assertEquals(GlobalTravelApplyActivity.class.getName(), intent.getComponent().getClassName());
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity apply = AppSession.open(intent);
        AppSession.await(() -> AppSession.viewWithText(apply.getWindow().getDecorView(), apply.getString(R.string.outapply)) != null);
        AppSession.await(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/obtGlobalTripOrganList")));
    }
}
