package com.obvoto.careasy.onekeyenforcelaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.onekeyenforcelaw.gongwu.activity.OneKeyEnforceLawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * The travel tab's law-enforcement car menu, shown to a law-enforcement driver, opens the gov
 * one-key law-enforcement form through its route; the form asks the server for its cars and
 * sends nothing until a car is chosen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OneKeyEnforceLawRouteTest {

    @Test
    public void theTravelMenuOpensTheLawCarFormWhichWantsACar() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_auditor", "Audit#03"), R.id.rl_travel_main);
        Intent opened = AppSession.tapMenu(main, R.string.menu_one_key_law);
        assertEquals(OneKeyEnforceLawActivity.class.getName(), opened.getComponent().getClassName());

        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity form = AppSession.open(opened);
        AppSession.await(() -> server.requests().size() > asked);
        assertTrue(form.findViewById(R.id.car_rl).isShown());

        form.findViewById(R.id.submit_tv).performClick();
        assertEquals(form.getString(R.string.selectcarnopls), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().stream().skip(asked).noneMatch(r -> r.path.contains("OneKeyLawCarSendCar")));
    }

    /** A law car that the server holds is picked from the car list and the form sends it out. */
    @Test
    public void aPickedLawCarIsSentOut() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_auditor", "Audit#03"), R.id.rl_travel_main);
        AppSession.post("/mvc/app/apply/addLawCar", "{\"carId\":\"lc-1\",\"carNo\":\"京L10001\",\"status\":\"STANDBY\",\"organId\":\"10\"}");
        AppSession.post("/mvc/app/apply/addLawCar", "{\"carId\":\"lc-2\",\"carNo\":\"京L10002\",\"status\":\"STANDBY\",\"organId\":\"20\"}");
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity form = AppSession.open(AppSession.tapMenu(main, R.string.menu_one_key_law));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/obtOneKeyLawCarPageWith")));
        form.findViewById(R.id.car_rl).performClick();
        PopupWindow cars = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppSession.await(() -> AppSession.viewWithText(cars.getContentView(), "京L10001") != null);
        assertNull("another organ's car isn't offered", AppSession.viewWithText(cars.getContentView(), "京L10002"));
        ((View) AppSession.viewWithText(cars.getContentView(), "京L10001").getParent()).performClick();
        form.findViewById(R.id.submit_tv).performClick();
        AppSession.await(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/doOneKeyLawCarSendCar")
                && r.param("carJson").contains("京L10001")));
        AppSession.await(form::isFinishing);
    }
}
