package com.obvoto.careasy.sendcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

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

    /**
     * The route's target class is checked on the returned Intent before `AppSession.open` starts
     * the screen, so a wrong route fails here.
     */
    @Test
    public void theWorkbenchMenuOpensTheSendCarFormWhichWantsADriver() throws Exception {
        // The gov dispatcher's menu sits on the `workplate` tab. The rent dispatcher tests use
        // `rl_travel_main` instead.
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        Intent opened = AppSession.tapMenu(main, R.string.menu_one_key_to_car);
        assertEquals(GovOnekeySendCarActivity.class.getName(), opened.getComponent().getClassName());

        StandInServer server = ShellServer.get();
        // If five requests were logged by login and menu, `skip(5)` below sees only what the form
        // itself asks for.
        int asked = server.requests().size();
        Activity form = AppSession.open(opened);
        AppSession.await(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/obtOneKeySendCarDriverInfo")));
        // Both picker rows are expected to be visible once the driver-info request has gone out.
        assertTrue(form.findViewById(R.id.rl_passenger).isShown());
        assertTrue(form.findViewById(R.id.rl_car).isShown());

        // The server's drivers have come back.
        AppSession.awaitAnswer(() -> form.findViewById(R.id.submit_tv).hasOnClickListeners());
        // No driver has been picked, so submit must show the `selectdriver` toast rather than send
        // anything.
        form.findViewById(R.id.submit_tv).performClick();
        assertEquals(form.getString(R.string.selectdriver), ShadowToast.getTextOfLatestToast());
    }

    /** A driver and a car that the server holds are picked and the car is sent. */
    @Test
    public void aPickedDriverAndCarAreSent() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        // The driver and car are seeded before the form opens, so the form's initial load can
        // already list them.
        AppSession.post("/mvc/app/driver/doAddDriver", "{\"driverId\":\"sd-1\",\"driverName\":\"赵六\",\"driverPhone\":\"13900000003\"}");
        AppSession.post("/mvc/app/car/doAddCar", "{\"carId\":\"sc-1\",\"carNo\":\"京S10001\",\"status\":\"STANDBY\"}");
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity form = AppSession.open(AppSession.tapMenu(main, R.string.menu_one_key_to_car));
        AppSession.awaitAnswer(() -> form.findViewById(R.id.submit_tv).hasOnClickListeners());
        // Tapping a row opens a popup picker, and `pick` taps the entry showing the given text.
        form.findViewById(R.id.rl_passenger).performClick();
        pick("赵六");
        form.findViewById(R.id.rl_car).performClick();
        pick("京S10001");
        form.findViewById(R.id.submit_tv).performClick();
        // The send is matched on both picks: `driverId` carries the driver's id (`sd-1`), while
        // `carNo` carries the plate, not the car id `sc-1`.
        AppSession.await(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/doOneKeySendCarSendCar")
                && "sd-1".equals(r.param("driverId")) && "京S10001".equals(r.param("carNo"))));
        // After a successful send the form finishes itself.
        AppSession.await(form::isFinishing);
    }

    /**
     * The rental company's dispatcher (oneKeySendCarPermission) opens 一键派车 from the travel tab: the form offers the
     * organ's drivers and cars (toAddOneKeySendCar), wants a driver, and sends the picked driver and car with the typed
     * reason (doAddOneKeySendCar); the order it makes waits, as the organ's dispatches do, on rent_manager's 派车审核.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theRentDispatchersOneKeyOrderWaitsOnTheDispatchCheck() throws Exception {
        // Records carry `organId` 20, matching the organ whose drivers and cars this dispatcher's
        // form is expected to offer.
        AppSession.post("/mvc/app/driver/doAddDriver", "{\"organId\":\"20\",\"driverId\":\"1005\",\"driverName\":\"租赁司机\",\"driverPhone\":\"13800000005\"}");
        AppSession.post("/mvc/app/car/doAddCar", "{\"organId\":\"20\",\"carId\":\"rk-1\",\"carNo\":\"京R83001\",\"status\":\"STANDBY\"}");
        StandInServer server = ShellServer.get();
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.rl_travel_main);
        Activity form = AppSession.open(AppSession.tapMenu(main, R.string.menu_one_key_to_car));
        // The rent dispatcher lands on `OnekeySendCarActivity`, a different class from the gov
        // dispatcher's `GovOnekeySendCarActivity`.
        assertEquals(com.obvoto.careasy.sendcar.activity.OnekeySendCarActivity.class, form.getClass());
        AppSession.awaitAnswer(() -> form.findViewById(R.id.submit_tv).hasOnClickListeners());
        AppSession.tap(form.findViewById(R.id.submit_tv));
        assertEquals(form.getString(R.string.selectdriver), ShadowToast.getTextOfLatestToast());
        AppSession.tap(form.findViewById(R.id.rl_passenger));
        pick("租赁司机");
        AppSession.tap(form.findViewById(R.id.rl_car));
        pick("京R83001");
        android.widget.TextView reason = form.findViewById(R.id.et_use_car_reason);
        // The reason field is reached and tapped before its text is set.
        AppSession.tap(AppSession.reach(reason));
        reason.setText("接送领导");
        AppSession.tap(AppSession.reach(form.findViewById(R.id.submit_tv)));
        // This match has no `skip`, so any request logged in the session counts, but all three
        // params must match the typed values.
        AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/doAddOneKeySendCar")
                && "1005".equals(r.param("driverId")) && "京R83001".equals(r.param("carNo")) && "接送领导".equals(r.param("reason"))));
        assertTrue(form.isFinishing());
        // The server's order records are searched by plate to find the `orderSn` of the order this
        // send created.
        String orderSn = server.records("order").stream().filter(order -> order.has("carNo") && "京R83001".equals(order.get("carNo").getAsString()))
                .findFirst().get().get("orderSn").getAsString();
        // Another test class's helper logs in as `rent_manager` and opens the dispatch-wait list.
        Activity check = com.obvoto.careasy.check.UseCarVerifyRouteTest.rentWaiting("rent_manager", "Manager#04", R.id.tv_dispatch_wait_shenhe);
        // The lambda maps each row's bean to its `orderSn`, so `contains` checks that the new
        // order is waiting there.
        assertTrue(com.obvoto.careasy.check.UseCarVerifyRouteTest.rows(check,
                order -> ((com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderBaseBean) order).getOrderSn()).contains(orderSn));
    }

    /**
     * On the platform build the rental dispatcher's 一键派车 loads getOneKeySendCar: the organ's kept drivers and cars are
     * offered, and the picked ones are sent (doOneKeySendCarSendCar) and kept as the other builds' one-key sends are: an
     * order of that car with the picked driver's task.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void onThePlatformBuildTheOrgansDriverAndCarAreSentAndKept() throws Exception {
        AppSession.post("/mvc/app/driver/doAddDriver", "{\"organId\":\"20\",\"driverId\":\"pf-1\",\"driverName\":\"平台司机甲\",\"driverPhone\":\"13800000511\"}");
        AppSession.post("/mvc/app/driver/doAddDriver", "{\"organId\":\"20\",\"driverId\":\"pf-2\",\"driverName\":\"平台司机乙\",\"driverPhone\":\"13800000512\"}");
        AppSession.post("/mvc/app/car/doAddCar", "{\"organId\":\"20\",\"carId\":\"pfc-1\",\"carNo\":\"京P51001\",\"status\":\"STANDBY\"}");
        AppSession.post("/mvc/app/car/doAddCar", "{\"organId\":\"20\",\"carId\":\"pfc-2\",\"carNo\":\"京P51002\",\"status\":\"STANDBY\"}");
        // The property is set before login so the platform build is in effect for the whole flow.
        // Clearing it in `finally` keeps later tests on the default build even if an assertion
        // fails.
        System.setProperty("careasy.build", "platform");
        try {
            StandInServer server = ShellServer.get();
            Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.rl_travel_main);
            Activity form = AppSession.open(AppSession.tapMenu(main, R.string.menu_one_key_to_car));
            AppSession.awaitAnswer(() -> form.findViewById(R.id.submit_tv).hasOnClickListeners());
            // On this build the form's load goes through `getOneKeySendCar`, not
            // `obtOneKeySendCarDriverInfo`.
            assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/getOneKeySendCar")));
            AppSession.tap(form.findViewById(R.id.rl_passenger));
            // The popup is expected to list the first driver as well, showing that both seeded
            // drivers are offered before the second is picked.
            assertTrue(AppSession.holdsText(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "平台司机甲"));
            pick("平台司机乙");
            AppSession.tap(form.findViewById(R.id.rl_car));
            assertTrue(AppSession.holdsText(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "京P51001"));
            pick("京P51002");
            android.widget.TextView reason = form.findViewById(R.id.et_use_car_reason);
            AppSession.tap(AppSession.reach(reason));
            reason.setText("应急保障");
            AppSession.tap(AppSession.reach(form.findViewById(R.id.submit_tv)));
            // Only `pf-2` is checked here; the car is checked afterwards through the stored order.
            AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/doOneKeySendCarSendCar") && "pf-2".equals(r.param("driverId"))));
            assertTrue(form.isFinishing());
            // `findFirst().get()` throws if no order with plate 京P51002 was kept.
            com.google.gson.JsonObject order = server.records("order").stream().filter(o -> o.has("carNo") && "京P51002".equals(o.get("carNo").getAsString()))
                    .findFirst().get();
            // A driver task must share the order's `orderId` and name `pf-2` as its driver,
            // linking the picked driver to the order.
            assertTrue(server.records("drivertask").stream().anyMatch(t -> order.get("orderId").equals(t.get("orderId"))
                    && "pf-2".equals(t.get("driverUserId").getAsString())));
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /**
     * Opened offline, the gov form asks nothing; its submit still asks for a driver, and once online a tap on the driver
     * row loads the drivers, which the next tap offers.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void openedOfflineTheFormStillWantsADriverAndLoadsTheDriversOnceOnline() throws Exception {
        AppSession.post("/mvc/app/driver/doAddDriver", "{\"driverId\":\"sd-7\",\"driverName\":\"钱七\",\"driverPhone\":\"13900000007\"}");
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        Intent opened = AppSession.tapMenu(main, R.string.menu_one_key_to_car);
        // The current network info is saved so it can be restored after the offline phase.
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        StandInServer server = ShellServer.get();
        // The count is taken before the form opens offline, so any request made later, once
        // online, is found past `asked`.
        int asked = server.requests().size();
        // Setting the active network to null makes the device appear offline when the form opens.
        Shadows.shadowOf(network).setActiveNetworkInfo(null);
        Activity form = AppSession.open(opened);
        // Even offline, with no drivers loaded, submit still asks for a driver.
        AppSession.tap(AppSession.reach(form.findViewById(R.id.submit_tv)));
        assertEquals(form.getString(R.string.selectdriver), ShadowToast.getTextOfLatestToast());

        // Restoring the saved info brings the device back online without reopening the form.
        Shadows.shadowOf(network).setActiveNetworkInfo(online);
        // The first tap after going online is expected to trigger the driver request; the second
        // tap then shows the loaded drivers.
        AppSession.tap(form.findViewById(R.id.rl_passenger));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/obtOneKeySendCarDriverInfo")));
        AppSession.tap(form.findViewById(R.id.rl_passenger));
        pick("钱七");
        // The picked driver's name appears in the passenger row's text.
        assertEquals("钱七", ((TextView) form.findViewById(R.id.tv_passenger)).getText().toString());
    }

    /** Part of a reason typed in the gov form's reason field leaves the reasons that hold it on offer, and one is picked. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aTypedPartOfAReasonOffersTheReasonsHoldingIt() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity form = AppSession.open(AppSession.tapMenu(main, R.string.menu_one_key_to_car));
        // Waiting for the driver-info request means the form has started its load before the
        // reason is typed.
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/obtOneKeySendCarDriverInfo")));
        AutoCompleteTextView reason = form.findViewById(R.id.et_use_car_reason);
        AppSession.tap(AppSession.reach(reason));
        // Typing "应急" filters the suggestions to reasons containing it.
        reason.setText("应急");
        AppSession.await(() -> reason.isPopupShowing() && AppSession.viewWithText(
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "应急保障") != null);
        // Exactly one suggestion must remain after filtering.
        assertEquals(1, reason.getAdapter().getCount());
        View row = AppSession.viewWithText(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "应急保障");
        // The text view found is walked up until its parent is the popup's `ListView`, so `row`
        // becomes the list item itself.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        // `performItemClick` needs the row's position, which `getPositionForView` derives from the
        // row view.
        list.performItemClick(row, list.getPositionForView(row), 0);
        AppSession.await(() -> "应急保障".equals(reason.getText().toString()));
    }

    /** Taps the row showing text in the picker that opened last. */
    private static void pick(String text) throws InterruptedException {
        // A one-element array lets the lambda store the found view for use after the wait.
        View[] row = new View[1];
        AppSession.await(() -> (row[0] = AppSession.viewWithText(Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView(), text)) != null);
        // The text view may not be clickable itself, so ancestors are climbed until one has a
        // click listener.
        while (!row[0].hasOnClickListeners()) {
            row[0] = (View) row[0].getParent();
        }
        row[0].performClick();
    }
}
