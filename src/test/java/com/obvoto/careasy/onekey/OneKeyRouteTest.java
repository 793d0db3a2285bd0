/*
 * Drives the travel tab's one-key travel menu end to end under Robolectric. Each test first seeds
 * records by posting to the server through AppSession, then logs in and taps the menu. It checks
 * which route activity the returned intent names, opens that activity and drives its car, driver
 * and reason pickers. Finally it matches the requests and records the ShellServer's StandInServer
 * keeps. Build-specific tests set the careasy.build system property before logging in and clear it
 * in finally, so the build does not carry into later tests. A request count taken before a step is
 * skipped when matching, so only requests made after that step count.
 */
package com.obvoto.careasy.onekey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.onekey.activity.OneKeyRouteActivity;
import com.obvoto.careasy.onekey.activity.RentOneKeyRouteActivity;
import com.obvoto.careasy.onekey.activity.ServiceCenterOneKeyRouteActivity;
import com.obvoto.careasy.order.OrdersTabTest;
import com.obvoto.careasy.order.gw.activity.NewOrderCarDetailStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * The travel tab's one-key travel menu asks the server for the cars the user may take (addOneKeyTripCar's
 * professionCarList); with cars to take it opens the one-key route screen (RentOneKeyRouteActivity in the
 * standard build), which loads the professional cars and shows the car row and the use-car button. A car whose kept
 * record asks for a driver (addProfessionDriver's isSelDriver YES) offers its drivers, which 立即用车 requires, and the
 * driver picked is sent: the applicant's 订单 lists the trip 已派车, with that driver, whose task it is.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OneKeyRouteTest {

    /**
     * Follows one professional car from the menu to the orders list, the trip detail and the
     * driver's task.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theOneKeyTravelMenuOffersTheOrgansOwnCarsOnTheRouteScreen() throws Exception {
        // Car pc-9 belongs to organ 10 and is the one gov_manager is offered. The next car, of
        // organ 20, must stay off the route screen (the assertNull below).
        AppSession.post("/mobileApplyV2/addProfessionCar", "{\"carId\":\"pc-9\",\"carNo\":\"京Z90001\",\"status\":\"FREE\",\"organId\":\"10\"}");
        AppSession.post("/mobileApplyV2/addProfessionCar", "{\"carId\":\"pc-8\",\"carNo\":\"京Z90002\",\"status\":\"FREE\",\"organId\":\"20\"}");
        // With isSelDriver YES, 立即用车 must refuse to send until a driver is picked. Two drivers are
        // seeded so that picking the second one (备班司机, pd-9b) can be told apart in the driverJson
        // sent later.
        AppSession.post("/mobileApplyV2/addProfessionDriver", "{\"carId\":\"pc-9\",\"isSelDriver\":\"YES\",\"professionCarDriverList\":["
                + "{\"driverUserId\":\"pd-9a\",\"driverUserName\":\"值班司机\",\"driverUserPhone\":\"13900000091\"},"
                + "{\"driverUserId\":\"pd-9b\",\"driverUserName\":\"备班司机\",\"driverUserPhone\":\"13900000092\"}]}");
        // Logging in first and then switching to the travel tab gives the activity whose menu is
        // tapped.
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.rl_travel_main);
        StandInServer server = ShellServer.get();
        // Only requests after this count can have been caused by the menu tap and the route
        // screen, which skip(asked) relies on.
        int asked = server.requests().size();
        Intent opened = AppSession.tapMenu(main, R.string.menu_one_key_travel);
        // The addOneKeyTripCar query has already been made by the time tapMenu returns the intent,
        // so a plain assert is enough here.
        assertTrue(server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/mvc/app/apply/addOneKeyTripCar")));
        // On the standard build a non-empty professionCarList routes to the rent route screen.
        assertEquals(RentOneKeyRouteActivity.class.getName(), opened.getComponent().getClassName());

        Activity route = AppSession.open(opened);
        // findProfessionCar answers asynchronously, so the test awaits it before checking the car
        // row and the use-car button.
        AppSession.await(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/mobileApplyV2/findProfessionCar")));
        assertTrue(route.findViewById(R.id.relativeCar).isShown());
        assertTrue(route.findViewById(R.id.useCarNow).isShown());
        // The organ's own cars that the server holds are offered (not another organ's), and a tap picks one.
        AppSession.await(() -> AppSession.viewWithText(route.findViewById(R.id.flow_layout), "京Z90001") != null);
        // The organ-20 car 京Z90002 is absent, so the list is filtered by the user's organ.
        assertNull(AppSession.viewWithText(route.findViewById(R.id.flow_layout), "京Z90002"));
        // Marks the point after which the car tap must cause findProfessionDriver.
        int picked = server.requests().size();
        AppSession.tap(AppSession.reach(AppSession.viewWithText(route.findViewById(R.id.flow_layout), "京Z90001")));
        // Tapping a plate copies it into selectCarNo.
        assertEquals("京Z90001", ((TextView) route.findViewById(R.id.selectCarNo)).getText().toString());
        // Its kept record asks for a driver: 立即用车 with none picked is refused, and its drivers are offered.
        AppSession.awaitAnswer(() -> server.requests().stream().skip(picked).anyMatch(r -> r.path.endsWith("/mobileApplyV2/findProfessionDriver")));
        ((TextView) route.findViewById(R.id.reasonEditView)).setText("紧急公务");
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(route.findViewById(R.id.useCarNow)));
        // With the reason filled but no driver, the only result is the selectdriver toast; nothing
        // is sent.
        assertEquals(route.getString(R.string.selectdriver), ShadowToast.getTextOfLatestToast());
        // relativeDriver opens driver_flow_layout, where the second driver is picked by name.
        AppSession.tap(AppSession.reach(route.findViewById(R.id.relativeDriver)));
        AppSession.tap(AppSession.reach(AppSession.viewWithText(route.findViewById(R.id.driver_flow_layout), "备班司机")));
        int sent = server.requests().size();
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(route.findViewById(R.id.useCarNow)));
        // The send must name pc-9 in carJson and pd-9b in driverJson. String.valueOf turns a
        // missing param into "null", so the contains check fails instead of throwing.
        AppSession.awaitAnswer(() -> server.requests().stream().skip(sent).anyMatch(r -> r.path.endsWith("/doOneKeyProfessionCarSendCar")
                && String.valueOf(r.param("carJson")).contains("pc-9") && String.valueOf(r.param("driverJson")).contains("pd-9b")));
        // Kept as the applicant's trip with its car sent: 已派车 on 订单 进行中, whose details show the car's picked driver, and
        // that driver's task.
        JsonObject trip = server.records("apply").stream().filter(a -> String.valueOf(a.get("carJson")).contains("pc-9")).findFirst().get();
        // applySn is the key rowOf uses to find the trip's row on the orders list.
        String sn = trip.get("applySn").getAsString();
        // An application of the same applicant, approved, waits for a car: 全部 lists both, the 已派车 filter the trip alone.
        JsonObject waiting = AppSession.post("/mvc/app/apply/doAddApply", "{\"applyUserId\":\"1004\",\"reason\":\"待派车公务\"}");
        AppSession.post("/mvc/app/apply/doCheck", "{\"applyId\":\"" + waiting.get("applyId").getAsString() + "\"}");
        AppSession.tab(main, R.id.rl_order_main);
        AppSession.forgetLastTap();
        // ll_gw_doing is the 进行中 row of the 订单 tab; the next screen it opens holds the list.
        AppSession.tap(main.findViewById(R.id.ll_gw_doing));
        Activity orders = AppSession.open(AppSession.nextScreen(main));
        ListView list = orders.findViewById(R.id.elv_check);
        // The list loads asynchronously, and rowOf returns -1 until the trip's row appears.
        AppSession.await(() -> list.getAdapter() != null && OrdersTabTest.rowOf(list, sn) >= 0);
        // getView with a null convertView builds a fresh row, whose status text is read directly.
        View row = list.getAdapter().getView(OrdersTabTest.rowOf(list, sn), null, list);
        assertEquals(orders.getString(R.string.sent_car), ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        // Before filtering, the waiting application is listed too (the 全部 view).
        AppSession.await(() -> OrdersTabTest.rowOf(list, waiting.get("applySn").getAsString()) >= 0);
        // Picking 已派车 in the order-status popup must send orderStatusApp DISPATCHED, which the
        // next line waits for.
        AppSession.popupPick(orders.findViewById(R.id.order_status_ll), orders.getString(R.string.sent_car));
        AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> "DISPATCHED".equals(r.param("orderStatusApp"))) && OrdersTabTest.rowOf(list, sn) >= 0);
        // -1 is rowOf's not-found result: the waiting application has been filtered out.
        assertEquals(-1, OrdersTabTest.rowOf(list, waiting.get("applySn").getAsString()));
        Activity detail = OrdersTabTest.details(orders, sn, NewOrderCarDetailStartActivity.class);
        // The detail's driver is the one picked on the route screen, not the first driver seeded.
        AppSession.await(() -> "备班司机".equals(((TextView) detail.findViewById(R.id.driver_name)).getText().toString()));
        // The kept task for the trip's orderId must be assigned to pd-9b.
        assertTrue(server.records("govdrivertask").stream().anyMatch(t -> trip.get("orderId").equals(t.get("orderId"))
                && "pd-9b".equals(t.get("driverUserId").getAsString())));
    }

    /**
     * On the onekeycarlist build rent_manager's 一键出行 asks findOneKeyCarList: the organ's kept one-key car, under
     * professionCarList, opens the route screen, which offers the organ's professional cars.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void onTheOneKeyCarListBuildTheOrgansOneKeyCarOpensTheRouteScreen() throws Exception {
        // One one-key car kept for organ 20 makes findOneKeyCarList return a car, so the menu
        // opens the route screen. The two organ-20 professional cars below are what that screen
        // offers.
        AppSession.post("/mobileApplyV2/addOneKeyCar", "{\"oneKeyCarId\":\"ok-21\",\"carId\":\"okc-21\",\"carNo\":\"京K21001\",\"organId\":\"20\"}");
        AppSession.post("/mobileApplyV2/addProfessionCar", "{\"carId\":\"pc-21\",\"carNo\":\"京Z21001\",\"status\":\"FREE\",\"organId\":\"20\"}");
        AppSession.post("/mobileApplyV2/addProfessionCar", "{\"carId\":\"pc-22\",\"carNo\":\"京Z21002\",\"status\":\"FREE\",\"organId\":\"20\"}");
        // Set before logIn so the app reads the onekeycarlist build from its first screen. The
        // finally clears it even when an assertion fails.
        System.setProperty("careasy.build", "onekeycarlist");
        try {
            Activity main = AppSession.tab(AppSession.logIn("rent_manager", "Manager#04"), R.id.rl_travel_main);
            StandInServer server = ShellServer.get();
            int asked = server.requests().size();
            Intent opened = AppSession.tapMenu(main, R.string.menu_one_key_travel);
            // On this build the gate request is findOneKeyCarList instead of addOneKeyTripCar.
            assertTrue(server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/mobileApplyV2/findOneKeyCarList")));
            assertEquals(RentOneKeyRouteActivity.class.getName(), opened.getComponent().getClassName());
            Activity route = AppSession.open(opened);
            // Waits for the second car, then checks that the first one is listed too, so both
            // organ-20 professional cars are offered.
            AppSession.await(() -> AppSession.viewWithText(route.findViewById(R.id.flow_layout), "京Z21002") != null);
            assertTrue(AppSession.viewWithText(route.findViewById(R.id.flow_layout), "京Z21001") != null);
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /**
     * On the servicecenter build 一键出行's gate (findProfessionCar) reads oneKeyCarList: the organ's kept one-key cars open
     * the service-centre route screen, which offers those two and not another organ's.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void onTheServiceCenterBuildTheOrgansOneKeyCarsAreOffered() throws Exception {
        // Two one-key cars of organ 20 and one of organ 10. rent_manager must be offered the first
        // two and not 京K31003.
        AppSession.post("/mobileApplyV2/addOneKeyCar", "{\"oneKeyCarId\":\"ok-31\",\"carId\":\"okc-31\",\"carNo\":\"京K31001\",\"organId\":\"20\"}");
        AppSession.post("/mobileApplyV2/addOneKeyCar", "{\"oneKeyCarId\":\"ok-32\",\"carId\":\"okc-32\",\"carNo\":\"京K31002\",\"organId\":\"20\"}");
        AppSession.post("/mobileApplyV2/addOneKeyCar", "{\"oneKeyCarId\":\"ok-33\",\"carId\":\"okc-33\",\"carNo\":\"京K31003\",\"organId\":\"10\"}");
        System.setProperty("careasy.build", "servicecenter");
        try {
            Activity main = AppSession.tab(AppSession.logIn("rent_manager", "Manager#04"), R.id.rl_travel_main);
            Intent opened = AppSession.tapMenu(main, R.string.menu_one_key_travel);
            // On this build the intent names the service-centre route screen instead of
            // RentOneKeyRouteActivity.
            assertEquals(ServiceCenterOneKeyRouteActivity.class.getName(), opened.getComponent().getClassName());
            Activity route = AppSession.open(opened);
            // The plates offered are the one-key cars' 京K numbers, not professional cars.
            AppSession.await(() -> AppSession.viewWithText(route.findViewById(R.id.flow_layout), "京K31002") != null);
            assertTrue(AppSession.viewWithText(route.findViewById(R.id.flow_layout), "京K31001") != null);
            assertNull(AppSession.viewWithText(route.findViewById(R.id.flow_layout), "京K31003"));
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /**
     * On the trip build 一键出行 (addOneKeyTripCar's oneKeyTripCarList) offers the organ's kept cars, a picked car the organ's
     * drivers, and a picked driver the car's kept reasons and places; the trip sent is kept as the one-key trips of the
     * other builds are: the applicant's trip, passed, with the picked driver's task.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void onTheTripBuildAOneKeyTripIsSentWithTheOrgansCarAndDriver() throws Exception {
        // Two STANDBY cars and two drivers of organ 10. Reasons and places are kept only for tc-2,
        // which is the car picked.
        AppSession.post("/mvc/app/car/doAddCar", "{\"organId\":\"10\",\"carId\":\"tc-1\",\"carNo\":\"京T41001\",\"status\":\"STANDBY\"}");
        AppSession.post("/mvc/app/car/doAddCar", "{\"organId\":\"10\",\"carId\":\"tc-2\",\"carNo\":\"京T41002\",\"status\":\"STANDBY\"}");
        AppSession.post("/mvc/app/driver/doAddDriver", "{\"organId\":\"10\",\"driverId\":\"td-1\",\"driverName\":\"出行司机甲\",\"driverPhone\":\"13900000411\"}");
        AppSession.post("/mvc/app/driver/doAddDriver", "{\"organId\":\"10\",\"driverId\":\"td-2\",\"driverName\":\"出行司机乙\",\"driverPhone\":\"13900000412\"}");
        // tc-2's record holds one up place, one down place and two reasons. The reasons let the
        // test pick the second one, 检查调研.
        AppSession.post("/mvc/app/apply/addOneKeyTripReasonAndAddress", "{\"carId\":\"tc-2\",\"upPlaceList\":[{\"address\":\"机关大院\"}],"
                + "\"downPlaceList\":[{\"address\":\"市政府\"}],\"oneKeyTripReasonDTOList\":[{\"reason\":\"会议保障\"},{\"reason\":\"检查调研\"}]}");
        System.setProperty("careasy.build", "trip");
        try {
            Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.rl_travel_main);
            Intent opened = AppSession.tapMenu(main, R.string.menu_one_key_travel);
            assertEquals(OneKeyRouteActivity.class.getName(), opened.getComponent().getClassName());
            Activity route = AppSession.open(opened);
            StandInServer server = ShellServer.get();
            // Waits for the car list, then taps the second car; its drivers fill
            // driver_flow_layout.
            AppSession.await(() -> AppSession.viewWithText(route.findViewById(R.id.flow_layout), "京T41001") != null);
            AppSession.tap(AppSession.reach(AppSession.viewWithText(route.findViewById(R.id.flow_layout), "京T41002")));
            AppSession.await(() -> AppSession.viewWithText(route.findViewById(R.id.driver_flow_layout), "出行司机甲") != null);
            // Picking a driver loads the car's kept reasons and places.
            AppSession.tap(AppSession.reach(AppSession.viewWithText(route.findViewById(R.id.driver_flow_layout), "出行司机乙")));
            // The end address is awaited because it fills only after that answer; the start
            // address is then already set.
            AppSession.await(() -> "市政府".equals(((TextView) route.findViewById(R.id.tv_end_address)).getText().toString()));
            assertEquals("机关大院", ((TextView) route.findViewById(R.id.tv_start_address)).getText().toString());
            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(route.findViewById(R.id.reasonEditView)));
            // The reason field opens a dialog. Its decor view is searched for the reason text, and
            // tv_sure confirms the pick.
            View reasons = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            AppSession.tap(AppSession.viewWithText(reasons, "检查调研"));
            AppSession.tap(reasons.findViewById(R.id.tv_sure));
            int sent = server.requests().size();
            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(route.findViewById(R.id.useCarNow)));
            AppSession.awaitAnswer(() -> server.requests().stream().skip(sent).anyMatch(r -> r.path.endsWith("/doOneKeyTrip")));
            // The kept application is found by tc-2 in its carJson.
            JsonObject trip = server.records("apply").stream().filter(a -> String.valueOf(a.get("carJson")).contains("tc-2")).findFirst().get();
            assertEquals("检查调研", trip.get("reason").getAsString());
            // The trip is kept already passed (flowStatus PASS), with no check step.
            assertEquals("PASS", trip.get("flowStatus").getAsString());
            // The task must name the second driver td-2 and tc-2's plate, both picked on the
            // screen.
            assertTrue(server.records("govdrivertask").stream().anyMatch(t -> trip.get("orderId").equals(t.get("orderId"))
                    && "td-2".equals(t.get("driverUserId").getAsString()) && "京T41002".equals(t.get("carNo").getAsString())));
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /** On the trip build a driver of a car with no kept reasons, picked after a car that has some, is offered none of those. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void onTheTripBuildAnotherCarsReasonsAreNotOffered() throws Exception {
        // Two cars and two drivers; only tc-6 (京T45002) gets a kept reason.
        AppSession.post("/mvc/app/car/doAddCar", "{\"organId\":\"10\",\"carId\":\"tc-5\",\"carNo\":\"京T45001\",\"status\":\"STANDBY\"}");
        AppSession.post("/mvc/app/car/doAddCar", "{\"organId\":\"10\",\"carId\":\"tc-6\",\"carNo\":\"京T45002\",\"status\":\"STANDBY\"}");
        AppSession.post("/mvc/app/driver/doAddDriver", "{\"organId\":\"10\",\"driverId\":\"td-5\",\"driverName\":\"出行司机丙\",\"driverPhone\":\"13900000451\"}");
        AppSession.post("/mvc/app/driver/doAddDriver", "{\"organId\":\"10\",\"driverId\":\"td-6\",\"driverName\":\"出行司机丁\",\"driverPhone\":\"13900000452\"}");
        AppSession.post("/mvc/app/apply/addOneKeyTripReasonAndAddress", "{\"carId\":\"tc-6\",\"oneKeyTripReasonDTOList\":[{\"reason\":\"应急保障\"}]}");
        System.setProperty("careasy.build", "trip");
        try {
            Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.rl_travel_main);
            Activity route = AppSession.open(AppSession.tapMenu(main, R.string.menu_one_key_travel));
            StandInServer server = ShellServer.get();
            // Order matters. tc-6 is picked first and loads 应急保障. tc-5 is picked second and has
            // none, so the last answer must replace the earlier reasons rather than keep them.
            for (String car : new String[] {"京T45002", "京T45001"}) {
                AppSession.await(() -> AppSession.viewWithText(route.findViewById(R.id.flow_layout), car) != null);
                // The car tap must be followed by getOneKeyTripDriverList.
                int listed = server.requests().size();
                AppSession.tap(AppSession.reach(AppSession.viewWithText(route.findViewById(R.id.flow_layout), car)));
                AppSession.awaitAnswer(() -> server.requests().stream().skip(listed).anyMatch(r -> r.path.endsWith("/getOneKeyTripDriverList")));
                int asked = server.requests().size();
                AppSession.tap(AppSession.reach(AppSession.viewWithText(route.findViewById(R.id.driver_flow_layout), "出行司机丙")));
                // Waiting for each reason-and-address answer makes sure the second, empty answer
                // has been applied before the dialog is opened.
                AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/obtOneKeyTripReasonAndAddress")));
            }
            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(route.findViewById(R.id.reasonEditView)));
            // After tc-5's empty answer, the reason dialog must not list tc-6's reason.
            assertNull(AppSession.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "应急保障"));
        } finally {
            System.clearProperty("careasy.build");
        }
    }
}
