package com.obvoto.careasy.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The travel tab's bus menu opens the nearby-bus map through its route (/bus/NearByBusByMapActivity),
 * with the map and the list of nearby stations. The screen takes its location service from the
 * application it casts getApplication() to: the real application, which the Sophix stand-in makes the
 * process's application in place of the manifest's SophixStubApplication.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NearbyBusRouteTest {

    @Test
    public void theTravelMenuOpensTheNearbyBusMap() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.rl_travel_main);
        Intent opened = AppSession.tapMenu(main, R.string.menu_bus);
        assertEquals(NearByBusByMapActivity.class.getName(), opened.getComponent().getClassName());

        // The places the map search knows (the stand-in's setting): two bus stops, one of them
        // beyond the search radius, and a filling station.
        System.setProperty("baidu.poi", "公交站,市民之家站,39.920,116.410,1路;52路|公交站,远郊站,40.600,117.600,9路"
                + "|加油站,和平里加油站,39.918,116.406");
        try {
            Activity map = AppSession.open(opened);
            assertTrue(map.findViewById(R.id.map).isShown());
            ListView stations = map.findViewById(R.id.lv_bus_station);
            assertTrue(stations.isShown());
            AppSession.await(() -> stations.getAdapter().getCount() > 0);
            assertEquals(1, stations.getAdapter().getCount());
            assertNotNull(AppSession.viewWithText(stations, "市民之家站"));
        } finally {
            System.clearProperty("baidu.poi");
        }
    }

    @Test
    public void aStationWhoseLinesAreNotFoundStopsLoading() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.rl_travel_main);
        Intent opened = AppSession.tapMenu(main, R.string.menu_bus);
        // The stand-in's line search finds no line, as the map service does for a line it doesn't know.
        System.setProperty("baidu.poi", "公交站,市民之家站,39.920,116.410,1路;52路");
        try {
            Activity map = AppSession.open(opened);
            ListView stations = map.findViewById(R.id.lv_bus_station);
            AppSession.await(() -> stations.getAdapter().getCount() > 0);
            // The list's sliding panel takes a finger's tap as the start of a drag until it is drawn settled.
            View row = stations.getChildAt(0);
            assertTrue(row.isShown() && row.getHeight() > 0 && AppSession.holdsText(row, "市民之家站"));
            stations.performItemClick(row, 0, 0);
            Activity station = AppSession.open(AppSession.nextScreen(map));
            assertEquals(NearByBusByMapPointActivity.class, station.getClass());
            View loading = station.findViewById(R.id.pb);
            AppSession.await(() -> !loading.isShown());
        } finally {
            System.clearProperty("baidu.poi");
        }
    }
}
