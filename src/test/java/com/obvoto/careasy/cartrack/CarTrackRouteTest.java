package com.obvoto.careasy.cartrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.cartrack.activity.SearchCarListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServer;

/**
 * The gov workbench's car-tracker menu, shown to a user whose login grants showCarTrackQuery,
 * opens the car search screen through its route (/cartrack/...SearchCarListActivity), which asks
 * the server for the cars and lists the organ's cars that the server holds under its search box.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CarTrackRouteTest {

    @Test
    public void theCarTrackerMenuOpensTheCarSearch() throws Exception {
        AppSession.post("/mvc/app/car/addCar", "{\"carId\":\"C7701\",\"carNo\":\"京T77001\"}");
        Activity main = AppSession.tab(AppSession.logIn("gov_auditor", "Audit#03"), R.id.workplate);
        Intent opened = AppSession.tapMenu(main, R.string.menu_car_tracker);
        assertEquals(SearchCarListActivity.class.getName(), opened.getComponent().getClassName());

        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity search = AppSession.open(opened);
        AppSession.await(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/mvc/app/carPosition/obtCarList")));
        assertTrue(search.findViewById(R.id.query).isShown());
        AppSession.await(() -> AppSession.viewWithText(search.getWindow().getDecorView(), "京T77001") != null);
    }
}
