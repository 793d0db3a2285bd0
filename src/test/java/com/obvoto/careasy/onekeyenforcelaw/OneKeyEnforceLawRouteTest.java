package com.obvoto.careasy.onekeyenforcelaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.onekeyenforcelaw.gongwu.activity.OneKeyEnforceLawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        assertTrue(server.requests().stream().noneMatch(r -> r.path.contains("OneKeyLawCarSendCar")));
    }
}
