package com.obvoto.careasy.sendcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.sendcar.activity.GovOnekeySendCarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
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

    /** A driver and a car that the server holds are picked and the car is sent. */
    @Test
    public void aPickedDriverAndCarAreSent() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        AppSession.post("/mvc/app/driver/doAddDriver", "{\"driverId\":\"sd-1\",\"driverName\":\"赵六\",\"driverPhone\":\"13900000003\"}");
        AppSession.post("/mvc/app/car/doAddCar", "{\"carId\":\"sc-1\",\"carNo\":\"京S10001\",\"status\":\"STANDBY\"}");
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity form = AppSession.open(AppSession.tapMenu(main, R.string.menu_one_key_to_car));
        AppSession.await(() -> form.findViewById(R.id.submit_tv).hasOnClickListeners());
        form.findViewById(R.id.rl_passenger).performClick();
        pick("赵六");
        form.findViewById(R.id.rl_car).performClick();
        pick("京S10001");
        form.findViewById(R.id.submit_tv).performClick();
        AppSession.await(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/doOneKeySendCarSendCar")
                && "sd-1".equals(r.param("driverId")) && "京S10001".equals(r.param("carNo"))));
        AppSession.await(form::isFinishing);
    }

    /** Taps the row showing text in the picker that opened last. */
    private static void pick(String text) throws InterruptedException {
        View[] row = new View[1];
        AppSession.await(() -> (row[0] = AppSession.viewWithText(Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView(), text)) != null);
        while (!row[0].hasOnClickListeners()) {
            row[0] = (View) row[0].getParent();
        }
        row[0].performClick();
    }
}
