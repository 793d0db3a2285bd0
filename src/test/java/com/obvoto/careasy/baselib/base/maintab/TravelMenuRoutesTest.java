package com.obvoto.careasy.baselib.base.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.baidu.mapapi.model.LatLng;
import com.obvoto.careasy.R;
import com.obvoto.careasy.drivermissionmodule.RentMyTaskRouteTest;
import com.obvoto.careasy.applycar.OfficialApplyRouteTest;
import com.obvoto.careasy.applycar.activity.ApplyCarSelectCarsActivityForRent;
import com.obvoto.careasy.applycar.activity.ApplyCarSelectCarsActivityForServiceCenter;
import com.obvoto.careasy.applycar.activity.GlobalTravelApplyActivity;
import com.obvoto.careasy.applycar.confirm.ApplyCarFormController;
import com.obvoto.careasy.applycar.fragment.GlobalTravelApplyCarToRentCompanyFragment;
import com.obvoto.careasy.applycar.fragment.GlobalTravelApplyCarTopServiceCenterFragment;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.base.maintab.common.activity.MainTabActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ApplyBaseBean;
import com.obvoto.careasy.baselib.siwuperson.travel.service.CarLocService;
import com.obvoto.careasy.check.UseCarVerifyRouteTest;
import com.obvoto.careasy.dispatchingmodule.RentOrderDispatchTest;
import com.obvoto.careasy.order.OrdersTabTest;
import com.obvoto.careasy.parking.activity.ParkingMainActivity;
import com.obvoto.careasy.personaltravel.PersonalTravelRouteTest;
import com.obvoto.careasy.personaltravel.alarm.activity.OnlineTravelForHelpActivity;
import com.obvoto.careasy.personaltravel.alarm.activity.OnlineTravelScussActivity;
import com.obvoto.careasy.personaltravel.order.activity.OnlineTravelOrderDetailActivity;
import com.obvoto.careasy.travelhelp.activity.TravelHelperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.function.Supplier;

import server.StandInServer;

/**
 * The travel tab's menus open their routes' screens: parking (/parking/ParkingMainActivity) and
 * the travel assistant (/travelhelpmodule/TravelHelperActivity), reached as a unit's manager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TravelMenuRoutesTest {

    private static Intent tapAndAwaitScreen(int menu) throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.rl_travel_main);
        assertTrue(main instanceof MainTabActivity);
        return AppSession.tapMenu(main, menu);
    }

    @Test
    public void theParkingMenuOpensTheParkingPageWithTheUsersLogin() throws Exception {
        Intent intent = tapAndAwaitScreen(R.string.menu_parking);
        assertEquals(ParkingMainActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        assertTrue(url, url.contains("/parking?phone=") && url.contains("&token="));

        ParkingMainActivity parking = Robolectric.buildActivity(ParkingMainActivity.class, intent).setup().get();
        assertTrue(parking.findViewById(R.id.webView1).isShown());
    }

    @Test
    public void theTravelHelperMenuOpensTheTravelAssistantList() throws Exception {
        AppSession.post("/zkmlperson/mobileTerminal/doAddApplyOnlineCar", "{\"authId\":\"A1004\",\"startTime\":\"2026-12-20 10:00:00\","
                + "\"type\":\"SUBSCRIBEUSECAR\",\"upPlace\":\"安定门\",\"downPlace\":\"北京西站\",\"orderTypeEnum\":\"PERSON\"}");
        Intent intent = tapAndAwaitScreen(R.string.menu_travel_helper);
        assertEquals(TravelHelperActivity.class.getName(), intent.getComponent().getClassName());

        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        TravelHelperActivity helper = Robolectric.buildActivity(TravelHelperActivity.class, intent).setup().get();
        AppSession.await(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/travelAssistant")));
        TextView title = helper.findViewById(R.id.actionbar_title);
        assertEquals(helper.getString(R.string.travelhelper_title), title.getText().toString());
        // The user's ride under way is listed with its places.
        AppSession.await(() -> AppSession.viewWithText(helper.getWindow().getDecorView(), "安定门") != null);
    }

    /**
     * A ride booked on 个人出行 and dispatched by rent_dispatcher from 订单调度's personal tab (a car and its driver) shows on the
     * passenger's travel assistant as dispatched (已派车) with that car and driver, beside a running ride's 服务中; 查看详情 opens
     * the ride's detail, which shows the car and driver, and the row's phone button dials the driver.
     */
    @Test
    @Config(sdk = 35, qualifiers = "w360dp-h740dp-xxhdpi")
    public void theTravelAssistantShowsARidesStatusAndDriver() throws Exception {
        String ride = "{\"authId\":\"A1004\",\"startTime\":\"2026-12-21 09:00:00\",\"type\":\"SUBSCRIBEUSECAR\",\"orderTypeEnum\":\"PERSON\",";
        JsonObject booked = PersonalTravelRouteTest.bookedRide("西直门");
        AppSession.post("/mobileOrderV2/addBranchCar", "{\"branchId\":\"B961\",\"carId\":\"C961\",\"carNo\":\"京A96101\",\"carTypeId\":\"T9\"}");
        AppSession.post("/mobileOrderV2/addDriver", "{\"branchId\":\"B961\",\"driverId\":\"D961\",\"driverName\":\"王师傅\",\"driverPhone\":\"13900000009\"}");
        Activity form = RentOrderDispatchTest.personalDispatchForm(booked.get("orderSn").getAsString());
        AppSession.pick(form, R.id.carNoTextView, "京A96101");
        AppSession.pick(form, R.id.driverTextView, "王师傅");
        RentOrderDispatchTest.sendPersonal(form);
        String runningSn = AppSession.post("/zkmlperson/mobileTerminal/doAddApplyOnlineCar", ride + "\"upPlace\":\"东直门\",\"downPlace\":\"北京南站\","
                + "\"orderBusinessDTO\":{\"orderStatus\":\"RUNNING\"},\"carNo\":\"京A67890\",\"driverUserRealName\":\"李师傅\"}").get("orderSn").getAsString();
        // The running ride's car, as its dispatch keeps it (the dispatcher's 已派车 rows read it).
        AppSession.post("/mobileOrderV2/addDriverTask", "{\"orderSn\":\"" + runningSn + "\",\"carNo\":\"京A67890\",\"driverUserRealName\":\"李师傅\"}");
        TravelHelperActivity helper = AppSession.open(tapAndAwaitScreen(R.string.menu_travel_helper));
        View decor = helper.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(decor, "西直门") != null && AppSession.viewWithText(decor, "东直门") != null);
        View running = rideRow(decor, "东直门");
        assertEquals(helper.getString(R.string.serviceing1), ((TextView) running.findViewById(R.id.orderstatus)).getText().toString());
        View row = rideRow(decor, "西直门");
        assertEquals(helper.getString(R.string.sent_car), ((TextView) row.findViewById(R.id.orderstatus)).getText().toString());
        assertEquals("京A96101  王师傅", ((TextView) row.findViewById(R.id.yipaicardriver)).getText().toString());

        View details = row.findViewById(R.id.tv_seedetails);
        assertTrue(details.isShown() && details.getHeight() > 0);
        details.performClick();
        Intent detail = AppSession.nextScreen(helper);
        assertEquals(OnlineTravelOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(booked.get("orderId").getAsString(), detail.getStringExtra("mOrderId"));
        Activity shown = AppSession.open(detail);
        TextView car = shown.findViewById(R.id.tv_car_info);
        AppSession.await(() -> car.isShown() && "京A96101".equals(car.getText().toString()));
        assertEquals("王师傅", ((TextView) shown.findViewById(R.id.tv_driver)).getText().toString());
        View phone = row.findViewById(R.id.tv_phonedriver);
        assertTrue(phone.isShown() && phone.getHeight() > 0);
        phone.performClick();
        assertEquals("tel:13900000009", AppSession.nextScreen(helper).getDataString());
    }

    /**
     * A dispatched ride's 改下车点 on its detail (opened from the travel assistant's 查看详情), the kept home address picked there
     * (doUpdateDownAddress): the travel assistant, opened again, shows the ride with its new drop-off.
     */
    @Test
    @Config(sdk = 35, qualifiers = "w360dp-h740dp-xxhdpi")
    public void aChangedDropOffShowsOnTheTravelAssistant() throws Exception {
        String home = AppSession.post("/zkmlperson/mobileTerminal/onlineCarSaveCustomerPersonAddress", "{\"authId\":\"A1004\",\"type\":\"HOME\","
                + "\"address\":\"东湖宾馆1136\",\"lineAddress\":\"东城区东湖路\",\"cityName\":\"北京市\",\"lat\":\"39.90\",\"lng\":\"116.40\"}")
                .get("id").getAsString();
        String ride = AppSession.post("/zkmlperson/mobileTerminal/doAddApplyOnlineCar", "{\"authId\":\"A1004\",\"startTime\":\"2099-12-22 09:00:00\","
                + "\"type\":\"SUBSCRIBEUSECAR\",\"orderTypeEnum\":\"PERSON\",\"upPlace\":\"鼓楼1136\",\"downPlace\":\"北京南站\","
                + "\"downCityName\":\"北京市\",\"downLat\":\"39.86\",\"downLng\":\"116.38\",\"orderBusinessDTO\":{\"orderStatus\":\"DISPACH\"}}")
                .get("orderId").getAsString();
        try {
            // Its car, as its dispatch keeps it.
            AppSession.post("/mobileOrderV2/addDriverTask", "{\"orderId\":\"" + ride + "\",\"carNo\":\"京A11360\",\"driverUserRealName\":\"赵师傅\"}");
            Intent assistant = tapAndAwaitScreen(R.string.menu_travel_helper);
            TravelHelperActivity helper = AppSession.open(assistant);
            AppSession.await(() -> AppSession.viewWithText(helper.getWindow().getDecorView(), "鼓楼1136") != null);
            View details = rideRow(helper.getWindow().getDecorView(), "鼓楼1136").findViewById(R.id.tv_seedetails);
            assertTrue(details.isShown() && details.getHeight() > 0);
            details.performClick();
            Activity detail = AppSession.open(AppSession.nextScreen(helper));
            StandInServer server = ShellServer.get();
            AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/onlineCarFindOrderByOrderId")));
            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(detail.findViewById(R.id.rl_change_down_address)));
            AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
            Intent opened = AppSession.nextScreen(detail);
            // A phone that lets the app know where it is.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
            shadowOf((android.location.LocationManager) detail.getSystemService(android.content.Context.LOCATION_SERVICE))
                    .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
            Activity picker = AppSession.open(opened);
            AppSession.await(() -> picker.findViewById(R.id.tv_home_address) != null
                    && "东湖宾馆1136".equals(((TextView) picker.findViewById(R.id.tv_home_address)).getText().toString()));
            AppSession.forgetLastTap();
            AppSession.tap(picker.findViewById(R.id.ll_home_address));
            int changed = server.requests().size();
            shadowOf(detail).receiveResult(opened, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            AppSession.awaitAnswer(() -> server.requests().stream().skip(changed).anyMatch(r -> r.path.endsWith("/doUpdateDownAddress")));

            TravelHelperActivity again = AppSession.open(assistant);
            AppSession.await(() -> AppSession.viewWithText(again.getWindow().getDecorView(), "鼓楼1136") != null);
            View row = rideRow(again.getWindow().getDecorView(), "鼓楼1136");
            assertTrue(AppSession.holdsText(row, "东湖宾馆1136") && !AppSession.holdsText(row, "北京南站"));
        } finally {
            AppSession.post("/zkmlperson/mobileTerminal/onlineCarDelCustomerAddressById", "{\"id\":\"" + home + "\"}");
            // The ride leaves the dispatchers' lists of the tests that follow.
            AppSession.post("/zkmlperson/mobileTerminal/onlineCarCancelOrderByOrderId", "{\"orderId\":\"" + ride + "\"}");
        }
    }

    /**
     * 紧急求助 on a running ride's detail (the travel assistant's 查看详情), with no alarm yet, opens the alarm page; its 呼叫帮助
     * (a contact kept, the phone's place known) keeps the alarm (onlineCarCreateOrderAlarm) and opens 求助成功, whose confirm
     * keeps the passenger's confirmation; 紧急求助 again then opens 求助成功 of that alarm.
     */
    @Test
    @Config(sdk = 35, qualifiers = "w360dp-h740dp-xxhdpi")
    public void anEmergencyCallOnARunningRideIsKept() throws Exception {
        String ride = AppSession.post("/zkmlperson/mobileTerminal/doAddApplyOnlineCar", "{\"authId\":\"A1004\",\"startTime\":\"2026-12-21 10:00:00\","
                + "\"type\":\"SUBSCRIBEUSECAR\",\"orderTypeEnum\":\"PERSON\",\"upPlace\":\"安贞4511\",\"downPlace\":\"北京南站\","
                + "\"orderBusinessDTO\":{\"orderStatus\":\"RUNNING\"}}").get("orderId").getAsString();
        // Its car, as its dispatch keeps it, and the user's emergency contact.
        AppSession.post("/mobileOrderV2/addDriverTask", "{\"orderId\":\"" + ride + "\",\"carNo\":\"京A45110\",\"driverUserRealName\":\"钱师傅\"}");
        AppSession.post("/zkmlperson/mobileTerminal/onlineCarCreateContacts", "{\"authId\":\"A1004\",\"moduleRelation\":\"配偶\",\"phone\":\"13900004511\"}");
        AppSession.post("/appPosition/addCarPosition", "{\"carno\":\"京A45110\",\"latitude\":\"39.96\",\"longitude\":\"116.42\"}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        System.setProperty("baidu.location", "39.95,116.41,北京市,朝阳区安贞路");
        // Robolectric binds no declared service by itself: the running ride's car tracking is handed the service it binds.
        ServiceController<CarLocService> tracking = Robolectric.buildService(CarLocService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), CarLocService.class), tracking.get().onBind(null));
        try {
            TravelHelperActivity helper = AppSession.open(tapAndAwaitScreen(R.string.menu_travel_helper));
            AppSession.await(() -> AppSession.viewWithText(helper.getWindow().getDecorView(), "安贞4511") != null);
            View details = rideRow(helper.getWindow().getDecorView(), "安贞4511").findViewById(R.id.tv_seedetails);
            Activity detail = AppSession.open(AppSession.tapOpens(helper, details, OnlineTravelOrderDetailActivity.class));
            // The map follows the ride's car at its kept position (obtCarsPosition).
            RentMyTaskRouteTest.awaitMarks(detail, R.id.order_detail_map_view, new LatLng(39.96, 116.42));
            AppSession.await(() -> detail.findViewById(R.id.rl_help).isShown());
            Activity help = AppSession.open(AppSession.tapOpens(detail, R.id.rl_help, OnlineTravelForHelpActivity.class));
            AppSession.await(() -> AppSession.viewWithText(help.findViewById(R.id.lv_contacts), "13900004511") != null);
            AppSession.forgetLastTap();
            AppSession.tap(help.findViewById(R.id.iv_ask_for_help));
            Activity done = AppSession.open(AppSession.nextScreen(help));
            StandInServer server = ShellServer.get();
            Supplier<JsonObject> alarm = () -> server.records("orderalarm").stream().filter(a -> new JsonPrimitive(ride).equals(a.get("orderId"))).findFirst().get();
            assertEquals("朝阳区安贞路", alarm.get().get("address").getAsString());
            AppSession.tap(done.findViewById(R.id.iv_ask_for_help));
            AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
            AppSession.await(done::isFinishing);
            assertEquals("YES", alarm.get().get("passengerConfirmSecurity").getAsString());
            Intent again = AppSession.tapOpens(detail, R.id.rl_help, OnlineTravelScussActivity.class);
            assertEquals(alarm.get().get("alarmId").getAsString(), again.getStringExtra("orderAlarmId"));
        } finally {
            System.clearProperty("baidu.location");
            tracking.destroy();
            // The ride leaves the dispatchers' lists of the tests that follow.
            AppSession.post("/zkmlperson/mobileTerminal/onlineCarCancelOrderByOrderId", "{\"orderId\":\"" + ride + "\"}");
        }
    }

    /** The travel assistant's row of the ride from place. */
    private static View rideRow(View list, String place) {
        View row = AppSession.viewWithText(list, place);
        while (row.findViewById(R.id.orderstatus) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * The global-travel menu, shown to a user whose login allows rented global trips (gov_manager's
     * globalTripRent), opens the global-travel apply, whose rent tab asks for the rental
     * companies it may go to and holds the form of the only one. The form, filled by finger (its use times as the
     * picker's confirm gives them: README) and sent, is kept as an application: the applicant's ongoing orders list it,
     * and so does the unit auditor's check list.
     */
    @Test
    public void theGlobalTravelMenusFormIsSentAndListedOnTheOrdersTab() throws Exception {
        String organ = AppSession.post("/mvc/app/serviceOrgan/addGlobalTripOrgan", "{\"companyList\":[{\"companyId\":\"RO9401\",\"companyName\":\"全域汽车租赁\"}]}")
                .get("id").getAsString();
        String type = AppSession.post("/mvc/app/serviceOrgan/addRentCarType", "{\"cartypeId\":\"RCT9401\",\"cartypeName\":\"七座商务车\",\"seatNum\":\"7\",\"serviceOrganId\":\"RO9401\"}")
                .get("id").getAsString();
        // The unit's one global-trip service centre: its tab (the first) takes it and, so settled, hands the rent tab no blank form.
        String centre = AppSession.post("/mvc/app/serviceOrgan/addGlobalTripService", "{\"companyList\":[{\"companyId\":\"SC9401\",\"companyName\":\"全域服务中心\"}]}")
                .get("id").getAsString();
        try {
            Intent intent = tapAndAwaitScreen(R.string.global_travel);
            assertEquals(GlobalTravelApplyActivity.class.getName(), intent.getComponent().getClassName());
            StandInServer server = ShellServer.get();
            int asked = server.requests().size();
            Activity apply = AppSession.open(intent);
            // As a user would, let the first tab set up (its form shows the applicant) before leaving it: leaving hands its form on.
            AppSession.awaitAnswer(() -> {
                GlobalTravelApplyCarTopServiceCenterFragment top = AppSession.fragment(((FragmentActivity) apply).getSupportFragmentManager(),
                        GlobalTravelApplyCarTopServiceCenterFragment.class);
                return top != null && top.getView() != null
                        && "公务用车人".equals(((TextView) top.getView().findViewById(R.id.usepersondept)).getText().toString());
            });
            OfficialApplyRouteTest.tapTab(apply, apply.getString(R.string.outapply));
            AppSession.await(() -> server.requests().stream().skip(asked)
                    .anyMatch(r -> r.path.endsWith("/obtGlobalTripOrganList")));
            AppSession.await(() -> AppSession.fragment(((FragmentActivity) apply).getSupportFragmentManager(),
                    GlobalTravelApplyCarToRentCompanyFragment.class) != null);
            GlobalTravelApplyCarToRentCompanyFragment fragment = AppSession.fragment(((FragmentActivity) apply).getSupportFragmentManager(),
                    GlobalTravelApplyCarToRentCompanyFragment.class);
            View form = fragment.getView();
            AppSession.awaitAnswer(() -> form.findViewById(R.id.submit).isShown());
            // As a user looks at the form a moment before typing: the first tab's form reaches it 50 ms (on the looper's
            // clock) after it shows, and that hand-over sets its 用车人数 and times, blank, over what was typed before.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

            ((TextView) form.findViewById(R.id.txt_personnum)).setText("2");
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, 10);
            pickTime(fragment, R.id.ll_start_time, day, "09", "0");
            pickTime(fragment, R.id.ll_end_time, day, "12", "0");
            ((TextView) form.findViewById(R.id.ed_time)).setText("3");
            ((TextView) form.findViewById(R.id.up_location)).setText("市民之家9401");
            ((TextView) form.findViewById(R.id.down_location)).setText("天河机场");
            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(form.findViewById(R.id.ed_car_style)));
            AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure));
            ((TextView) form.findViewById(R.id.ed_reason)).setText("全域调研9401");
            // The rent tab's own car type row (the service-centre tab's page comes first).
            pickOne(AppSession.open(AppSession.tapOpens(apply, form.findViewById(R.id.selectcartype), ApplyCarSelectCarsActivityForRent.class)), "七座商务车");

            int sent = server.requests().size();
            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(form.findViewById(R.id.submit)));
            AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.submit_dialog));
            AppSession.awaitAnswer(() -> server.requests().stream().skip(sent).anyMatch(r -> r.path.endsWith("/globalTripApplyApp/doAddOuterApply")));
            assertTrue(apply.isFinishing());
            JsonPrimitive reason = new JsonPrimitive("全域调研9401");
            JsonObject kept = server.records("apply").stream().filter(a -> reason.equals(a.get("reason"))).findFirst().get();
            String sn = kept.get("applySn").getAsString();
            OrdersTabTest.orderList("gov_manager", "Manager#04", R.id.ll_gw_doing, sn);
            assertTrue(UseCarVerifyRouteTest.rows(UseCarVerifyRouteTest.verify("gov_auditor", "Audit#03"),
                    row -> ((ApplyBaseBean) row).getApplySn()).contains(sn));
        } finally {
            AppSession.post("/mvc/app/serviceOrgan/deleteGlobalTripService", "{\"id\":\"" + centre + "\"}");
            AppSession.post("/mvc/app/serviceOrgan/deleteGlobalTripOrgan", "{\"id\":\"" + organ + "\"}");
            AppSession.post("/mvc/app/serviceOrgan/deleteRentCarType", "{\"id\":\"" + type + "\"}");
        }
    }

    /**
     * 全域出行's 我的服务中心 tab (gov_manager's globalTripServiceCenter) picks the only global-trip service centre and holds
     * its form, set up from its settings (addServiceApply under globalTripApplyApp): sent empty by finger it shows its
     * check's message; filled (its use times as the picker's confirm gives them: README) and sent, it is kept as a
     * service-centre application, on the applicant's 订单 list and the unit auditor's check list.
     */
    @Test
    @Config(sdk = 35, qualifiers = "w360dp-h740dp-xxhdpi")
    public void theGlobalTravelServiceCentreFormIsCheckedSentAndListed() throws Exception {
        String kept = AppSession.post("/mvc/app/serviceOrgan/addGlobalTripService", "{\"companyList\":[{\"companyId\":\"SC9501\",\"companyName\":\"全域服务中心\"}]}")
                .get("id").getAsString();
        AppSession.post("/mvc/app/serviceOrgan/addRentCarType", "{\"cartypeId\":\"RCT9501\",\"cartypeName\":\"中型客车\",\"seatNum\":\"19\",\"serviceOrganId\":\"SC9501\"}");
        try {
            StandInServer server = ShellServer.get();
            Intent intent = tapAndAwaitScreen(R.string.global_travel);
            int asked = server.requests().size();
            Activity apply = AppSession.open(intent);
            OfficialApplyRouteTest.tapTab(apply, apply.getString(R.string.myservicecenter));
            AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/globalTripApplyApp/addServiceApply")));
            GlobalTravelApplyCarTopServiceCenterFragment top = AppSession.fragment(((FragmentActivity) apply).getSupportFragmentManager(),
                    GlobalTravelApplyCarTopServiceCenterFragment.class);
            View form = top.getView();
            assertTrue(AppSession.viewWithText(apply.getWindow().getDecorView(), "全域服务中心") != null);

            int sent = server.requests().size();
            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(form.findViewById(R.id.submit)));
            assertEquals(apply.getString(R.string.usePersonNumber), ShadowToast.getTextOfLatestToast());

            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(form.findViewById(R.id.ed_car_style)));
            AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure));
            ((TextView) form.findViewById(R.id.txt_personnum)).setText("3");
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, 10);
            pickTime(top, R.id.ll_start_time, day, "09", "0");
            pickTime(top, R.id.ll_end_time, day, "12", "0");
            ((TextView) form.findViewById(R.id.ed_time)).setText("3");
            ((TextView) form.findViewById(R.id.up_location)).setText("市民之家9501");
            ((TextView) form.findViewById(R.id.down_location)).setText("天河机场");
            ((TextView) form.findViewById(R.id.ed_reason)).setText("全域中心调研9501");
            pickOne(AppSession.open(AppSession.tapOpens(apply, form.findViewById(R.id.selectcartype), ApplyCarSelectCarsActivityForServiceCenter.class)), "中型客车");

            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(form.findViewById(R.id.submit)));
            AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.submit_dialog));
            AppSession.awaitAnswer(() -> server.requests().stream().skip(sent).anyMatch(r -> r.path.contains("/globalTripApplyApp/doAddServiceApply")));
            JsonPrimitive reason = new JsonPrimitive("全域中心调研9501");
            JsonObject application = server.records("apply").stream().filter(a -> reason.equals(a.get("reason"))).findFirst().get();
            assertEquals("SERVICECENTERCAR", application.get("applyType").getAsString());
            String sn = application.get("applySn").getAsString();
            OrdersTabTest.orderList("gov_manager", "Manager#04", R.id.ll_gw_doing, sn);
            assertTrue(UseCarVerifyRouteTest.rows(UseCarVerifyRouteTest.verify("gov_auditor", "Audit#03"),
                    row -> ((ApplyBaseBean) row).getApplySn()).contains(sn));
        } finally {
            AppSession.post("/mvc/app/serviceOrgan/deleteGlobalTripService", "{\"id\":\"" + kept + "\"}");
        }
    }

    /** On the car type picker cars, adds one car of the type named name and confirms; the picker closes. */
    private static void pickOne(Activity cars, String name) throws Exception {
        addOne(cars, name);
        AppSession.tap(cars.findViewById(R.id.text_sure));
        assertTrue("the car type picker closes", cars.isFinishing());
    }

    /** On the car type picker cars, once it lists the type named name, taps its row's plus (one car of it). */
    public static void addOne(Activity cars, String name) throws Exception {
        AppSession.await(() -> AppSession.viewWithText(cars.findViewById(R.id.list1), name) != null);
        View type = AppSession.viewWithText(cars.findViewById(R.id.list1), name);
        while (type.findViewById(R.id.iv_plus) == null) {
            type = (View) type.getParent();
        }
        AppSession.tap(type.findViewById(R.id.iv_plus));
    }

    /**
     * Picks a use time on the form's row (of the form's ApplyCarFormController), as the picker's confirm gives it
     * (AppSession.confirmTime), the form's clock on the hour (AppSession.onTheHour).
     */
    public static void pickTime(androidx.fragment.app.Fragment form, int row, Calendar day, String hour, String minute)
            throws Exception {
        Field holder = java.util.Arrays.stream(form.getClass().getDeclaredFields()).filter(f -> f.getType() == ApplyCarFormController.class)
                .findFirst().get();
        holder.setAccessible(true);
        AppSession.onTheHour(holder.get(form));
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(form.getView().findViewById(row)));
        AppSession.confirmTime(day, hour, minute);
    }
}
