package com.obvoto.careasy.patrolcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.patrolcar.activity.PatrolCarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * The travel tab's patrol-car menu, shown to a user with patrol checks, opens the patrol-car form
 * through its route; the form loads the road lines from the server and wants one before a car.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PatrolCarRouteTest {

    @Test
    public void theTravelMenuOpensThePatrolFormWhichWantsARoadLineFirst() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_auditor", "Audit#03"), R.id.rl_travel_main);
        Intent opened = AppSession.tapMenu(main, R.string.menu_one_key_patrol);
        assertEquals(PatrolCarActivity.class.getName(), opened.getComponent().getClassName());

        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity form = AppSession.open(opened);
        AppSession.await(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/getPatrolCheckCarList")));
        assertTrue(form.findViewById(R.id.lroadine_rl).isShown());

        form.findViewById(R.id.car_rl).performClick();
        assertEquals(form.getString(R.string.plsselectroadling), ShadowToast.getTextOfLatestToast());
    }
}
