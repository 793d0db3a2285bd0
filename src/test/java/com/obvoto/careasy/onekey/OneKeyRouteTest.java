package com.obvoto.careasy.onekey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.onekey.activity.RentOneKeyRouteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServer;

/**
 * The travel tab's one-key travel menu asks the server for the cars the user may take; the
 * one-key route screen that the navigator opens for them (/onekey/...RentOneKeyRouteActivity in
 * the standard build) loads the professional cars and shows the car row and the use-car button.
 * The /onekey route table also names screens of modules that are not in the build yet, so the
 * screen is opened with the intent the route stands for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OneKeyRouteTest {

    @Test
    public void theOneKeyTravelMenuAsksForCarsAndTheRouteScreenLoadsThem() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.rl_travel_main);
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        View item = AppSession.menuItem(main.findViewById(R.id.fg_content), main.getString(R.string.menu_one_key_travel));
        assertNotNull(item);
        AppSession.forgetLastTap();
        item.performClick();
        AppSession.await(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/mvc/app/apply/addOneKeyTripCar")));

        AppSession.post("/mobileApplyV2/addProfessionCar", "{\"carId\":\"pc-9\",\"carNo\":\"京Z90001\",\"status\":\"FREE\"}");
        int before = server.requests().size();
        Activity route = AppSession.open(new Intent(main, RentOneKeyRouteActivity.class));
        AppSession.await(() -> server.requests().stream().skip(before)
                .anyMatch(r -> r.path.endsWith("/mobileApplyV2/findProfessionCar")));
        assertTrue(route.findViewById(R.id.relativeCar).isShown());
        assertTrue(route.findViewById(R.id.useCarNow).isShown());
        // The company's cars that the server holds are offered, and a tap picks one.
        AppSession.await(() -> AppSession.viewWithText(route.findViewById(R.id.flow_layout), "京Z90001") != null);
        AppSession.viewWithText(route.findViewById(R.id.flow_layout), "京Z90001").performClick();
        assertEquals("京Z90001", ((TextView) route.findViewById(R.id.selectCarNo)).getText().toString());
    }
}
