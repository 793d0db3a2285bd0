package com.obvoto.careasy.sendcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.sendcar.activity.GovOnekeySendCarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * The gov workbench's one-key send-car menu opens the send-car form through its route; the form
 * loads its drivers and reasons from the server and asks for a driver before it sends a car.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OneKeySendCarRouteTest {

    @Test
    public void theWorkbenchMenuOpensTheSendCarFormWhichWantsADriver() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        Intent opened = AppSession.tapMenu(main, R.string.menu_one_key_to_car);
        assertEquals(GovOnekeySendCarActivity.class.getName(), opened.getComponent().getClassName());

        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity form = AppSession.open(opened);
        AppSession.await(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/obtOneKeySendCarDriverInfo")));
        assertTrue(form.findViewById(R.id.rl_passenger).isShown());
        assertTrue(form.findViewById(R.id.rl_car).isShown());

        // The form binds its taps once the server's drivers have come back.
        AppSession.await(() -> form.findViewById(R.id.submit_tv).hasOnClickListeners());
        form.findViewById(R.id.submit_tv).performClick();
        assertEquals(form.getString(R.string.selectdriver), ShadowToast.getTextOfLatestToast());
    }
}
