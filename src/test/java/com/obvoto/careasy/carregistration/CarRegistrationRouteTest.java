/*
 * Drives the car registration and car supplement screens end to end on Robolectric, through an
 * in-process server that ShellServer.get() returns. Each test seeds server records with
 * AppSession.post, logs a user in, opens a workbench menu and works the screens by taps, picks and
 * typed text. It then checks the requests the server recorded or the views shown. A test stores
 * server.requests().size() before an action, and every later skip(n) uses that number, so the wait
 * matches only requests the action caused. The rent registration flow is filled up to its confirm
 * dialog by one shared helper. Several tests follow the new record into the Orders tab history, an
 * approver's waiting list or dispatch.
 */
package com.obvoto.careasy.carregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.ApplyCarUserActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.TotalUserActivity;
import com.obvoto.careasy.carregistration.gongwuplatform.activity.GovAddRouteActivity;
import com.obvoto.careasy.carregistration.gongwuplatform.activity.GovRouteListActivity;
import com.obvoto.careasy.carregistration.gongwuplatform.activity.CarSupplementActivity;
import com.obvoto.careasy.carregistration.rent.activity.RentCarRegistrationActivity;
import com.obvoto.careasy.carregistration.rent.fragment.RentCarRegistrationFragment;
import com.obvoto.careasy.carregistration.rent.fragment.RentCarSupplementFragment;
import com.obvoto.careasy.carregistration.rent.fragment.RentCarYuYueFragment;
import com.obvoto.careasy.order.OrdersTabTest;
import com.google.gson.JsonObject;
import com.obvoto.careasy.baselib.base.maintab.TravelMenuRoutesTest;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.ApplyCarSelectCarTypeActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.CustomOrganActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ApplyBaseBean;
import com.obvoto.careasy.check.UseCarVerifyRouteTest;
import com.obvoto.careasy.dispatchingmodule.RentOrderDispatchTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.Request;
import server.StandInServer;

/**
 * The rent workbench's car registration menu, shown to a dispatcher, opens the registration
 * screen through its route (/carregistrationmodule/RentCarRegistrationActivity); its first tab
 * asks the server for the form's choices and shows the form. The gov workbench's supplement menu,
 * shown to a gov dispatcher, opens the supplement screen (/carregistrationmodule/CarSupplementActivity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CarRegistrationRouteTest {

    @Test
    public void theCarRegistrationMenuOpensTheRegistrationForm() throws Exception {
        // The rent dispatcher account sees the registration menu on the workplate tab.
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        Intent opened = AppSession.tapMenu(main, R.string.menu_car_registration);
        // tapMenu hands back the intent the tap produced; its target is checked before the screen
        // is started from it.
        assertEquals(RentCarRegistrationActivity.class.getName(), opened.getComponent().getClassName());

        // Seeds an ONLINE customer, so the unit picker has a known row to find later in this test.
        AppSession.post("/mobileApplyV2/addCustomer", "{\"customerId\":\"cu-2\",\"customerName\":\"海淀区交通局\","
                + "\"fromOrganId\":\"fo-2\",\"fromOrganName\":\"海淀区交通局\",\"sourceType\":\"ONLINE\"}");
        StandInServer server = ShellServer.get();
        // Taken before the screen opens, so only requests that opening it causes count below.
        int asked = server.requests().size();
        Activity registration = AppSession.open(opened);
        // The first tab's form choices come from toAddCheckInOrder; the title and unit row are
        // checked only after that request.
        AppSession.await(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/mobileOrderV2/toAddCheckInOrder")));
        TextView title = registration.findViewById(R.id.actionbar_title);
        assertEquals(registration.getString(R.string.car_registration), title.getText().toString());
        assertTrue(registration.findViewById(R.id.customer_unit_tv).isShown());

        // The customer units of the first user type come from the customers the server holds.
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/mobileOrderV2/reqCustomerList")
                && "ONLINE".equals(r.param("sourceType"))));
        registration.findViewById(R.id.customer_unit_tv).performClick();
        // Tapping the unit row starts a separate picker screen, which must list the customer
        // seeded above.
        Activity units = AppSession.open(AppSession.nextScreen(registration));
        AppSession.await(() -> AppSession.viewWithText(units.getWindow().getDecorView(), "海淀区交通局") != null);
    }

    @Test
    public void theCustomerSourceButtonsReadUnitAndPersonalAndAFingerPicksOne() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        // The screen is opened from the menu tap directly, because this test does not check the
        // intent's target.
        Activity registration = AppSession.open(AppSession.tapMenu(main, R.string.menu_car_registration));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/mobileOrderV2/reqCustomerList")));

        RadioButton organs = registration.findViewById(R.id.organs_rb);
        RadioButton personal = registration.findViewById(R.id.personal_rb);
        assertEquals("单位", organs.getText().toString());
        assertEquals("个人", personal.getText().toString());
        // The unit source is picked by default, which is why the first customer list request was
        // ONLINE.
        assertTrue(organs.isChecked());
        // A second snapshot separates the tap's request from the ONLINE one made on opening.
        int before = server.requests().size();
        AppSession.tap(AppSession.reach(personal));
        assertTrue(personal.isChecked());
        // The personal source asks for the units of offline customers.
        AppSession.await(() -> server.requests().stream().skip(before).anyMatch(r -> r.path.endsWith("/mobileOrderV2/reqCustomerList")
                && "OFFLINE".equals(r.param("sourceType"))));
    }

    @Test
    public void theRegistrationFormsShowTheirIconsAndAFingerPicksTheProtectionScope() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        // Typed as FragmentActivity for getSupportFragmentManager, which finds the fragments
        // behind each tab.
        FragmentActivity registration = AppSession.open(AppSession.tapMenu(main, R.string.menu_car_registration));

        // 补录订单 (its page swiped to) loads its settings; its protection scope: each mark beside its word, unpicked
        // until a finger picks one.
        View supplement = AppSession.fragment(registration.getSupportFragmentManager(), RentCarSupplementFragment.class).getView();
        // Both marks and their words must sit in this one row.
        ViewGroup protection = supplement.findViewById(R.id.ll_protection);
        ImageView inside = supplement.findViewById(R.id.iv_nei);
        ImageView outside = (ImageView) AppSession.reach(supplement.findViewById(R.id.iv_wai));
        // The settings answer is awaited before the drawables are read, so the check sees the
        // marks in their settled state.
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/mobileOrderV2/toAddFillOrderCar")));
        assertTrue(inside.getParent() == protection && outside.getParent() == protection);
        assertTrue(AppSession.viewWithText(protection, "内部保障") != null && AppSession.viewWithText(protection, "外部保障") != null);
        // getCreatedFromResId names the resource each drawable was loaded from, so the test can
        // tell the picked mark from the unpicked one.
        assertEquals(R.drawable.car_easy_list_icon_radio_normal, shadowOf(inside.getDrawable()).getCreatedFromResId());
        AppSession.tap(AppSession.reach(outside));
        // Picking outside swaps only its own mark; the inside mark stays normal, so exactly one
        // scope reads as picked.
        assertEquals(R.drawable.car_easy_list_icon_radio_selected, shadowOf(outside.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.car_easy_list_icon_radio_normal, shadowOf(inside.getDrawable()).getCreatedFromResId());

        // 预约登记's place and stopover icons show pictures.
        View booking = AppSession.fragment(registration.getSupportFragmentManager(), RentCarYuYueFragment.class).getView();
        // The pick-up and drop-off locate icons and the add-stopover icon of the booking tab are
        // checked in turn.
        for (int icon : new int[] {R.id.up_location_dingwei, R.id.down_location_dingwei, R.id.addStopover}) {
            ImageView shown = (ImageView) AppSession.reach(booking.findViewById(icon));
            // Each icon must be on screen with a drawable set; an empty ImageView would pass
            // isShown alone.
            assertTrue(shown.isShown() && shown.getDrawable() != null);
        }
    }

    @Test
    public void theRentSupplementLoadsItsSettingsAndAFingerPicksThisUnitAmongTheCustomerSources() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        FragmentActivity registration = AppSession.open(AppSession.tapMenu(main, R.string.menu_car_registration));
        View supplement = AppSession.fragment(registration.getSupportFragmentManager(), RentCarSupplementFragment.class).getView();
        // 补录订单's page swiped to loads its settings.
        RecyclerView sources = (RecyclerView) AppSession.reach(supplement.findViewById(R.id.lv_top_1ist));
        // The supplement's settings request must be answered before its customer source list is
        // inspected.
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/mobileOrderV2/toAddFillOrderCar")));

        // 客户来源: the settings' 单位 and the page's own 本单位 both lie within a phone's width; a finger picks 本单位.
        for (String source : new String[] {"单位", "本单位"}) {
            // Each source's row must have a size and end within the list's width, so no entry is
            // pushed off the side of a phone-wide screen.
            View row = AppSession.menuItem(sources, source);
            assertTrue(source, row != null && row.getWidth() > 0 && row.getHeight() > 0 && row.getRight() <= sources.getWidth());
        }
        // The page's own entry is picked by finger; that pick triggers the changeCustomerOrgan
        // read awaited next.
        AppSession.tap(AppSession.reach(AppSession.menuItem(sources, "本单位")));
        // The unit's finance modes read too, and neither read shows 数据异常.
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/mobileOrderV2/changeCustomerOrgan")));
        // After the pick, the unit row holds the organisation name that the pick's reads return.
        assertEquals("城市汽车租赁公司", ((TextView) supplement.findViewById(R.id.customer_unit_tv)).getText().toString());
        // The latest toast is compared with the data-exception string, so a failed read would show
        // up here.
        assertNotEquals(registration.getString(R.string.data_exception), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theGovSupplementMenuOpensTheSupplementForm() throws Exception {
        // The gov dispatcher account sees the supplement menu rather than the rent registration
        // menu.
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        Intent opened = AppSession.tapMenu(main, R.string.menu_car_supplement);
        // The gov menu routes to CarSupplementActivity, which lives in the gov platform package.
        assertEquals(CarSupplementActivity.class.getName(), opened.getComponent().getClassName());

        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity supplement = AppSession.open(opened);
        // Its settings' answer handled first: a tap before it finds no use types and only the request's progress dialog up.
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/mvc/app/order/toAddFillOrderCar")));
        TextView title = supplement.findViewById(R.id.actionbar_title);
        assertEquals(supplement.getString(R.string.menu_car_supplement), title.getText().toString());
        assertTrue(supplement.findViewById(R.id.add_trip_tv).isShown());

        // The use types come from the organ's supplement settings: the picker's first one fills the type row.
        TextView type = supplement.findViewById(R.id.car_type_tv);
        // The tap is repeated until a dialog shows, because a tap that comes before the use types
        // are handled opens none; idle runs each click's posted work.
        AppSession.await(() -> {
            type.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        // Confirming without turning the wheel takes the picker's first use type.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure).performClick();
        assertEquals("公务出行", type.getText().toString());
    }

    /**
     * gov_dispatcher's 补录订单 by finger: the trip form lists the organ's car and driver (kept as the gov dispatch keeps
     * them), its fee and mileage reads answer, the order goes out with its trip and shows among the completed orders.
     * The shared header's 内部保障/外部保障, which the gov page neither hooks up nor sends, isn't shown.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aGovSupplementWithATripShowsAmongTheCompletedOrders() throws Exception {
        // Seeds a person, a car and a driver for organ 10, with an empty branch, so the trip
        // form's car and driver pickers have one entry each.
        AppSession.post("/mobileApplyV2/addOwnPeople", "{\"ownPeopleId\":\"OP1041\",\"ownUserId\":\"1002\",\"userRealName\":\"周一零\"}");
        AppSession.post("/mvc/app/car/addCar", "{\"carId\":\"GC1041\",\"carNo\":\"京A·G1041\",\"organId\":\"10\"}");
        AppSession.post("/mvc/app/driver/addDriver", "{\"userId\":\"1041\",\"realName\":\"韩师傅\",\"organId\":\"10\",\"branchId\":\"\"}");
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        Intent opened = AppSession.tapMenu(main, R.string.menu_car_supplement);
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity supplement = AppSession.open(opened);
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/mvc/app/order/toAddFillOrderCar")));
        // The gov page leaves the shared protection header hidden, because it neither wires nor
        // sends it.
        assertTrue(!supplement.findViewById(R.id.ll_protection).isShown());

        Activity people = AppSession.open(AppSession.tapOpens(supplement, R.id.person_tv, ApplyCarUserActivity.class));
        // The person list loads asynchronously, so the row is awaited before it is looked up.
        AppSession.await(() -> AppSession.viewWithText(people.findViewById(R.id.list), "周一零") != null);
        View person = AppSession.viewWithText(people.findViewById(R.id.list), "周一零");
        // Climbs from the name's text view to the row that is a direct child of the ListView, the
        // view whose tap selects the person.
        while (!(person.getParent() instanceof ListView)) {
            person = (View) person.getParent();
        }
        AppSession.tap(person);
        // Advances the looper clock a second, so work the selection posted with a delay has run
        // before confirming.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Confirming opens the chosen-people screen, whose submit hands the selection back to the
        // form.
        Activity chosen = AppSession.open(AppSession.tapOpens(people, R.id.text_sure, TotalUserActivity.class));
        AppSession.forgetLastTap();
        AppSession.tap(chosen.findViewById(R.id.submit));
        // Each field is tapped first, as a finger focuses it, and then filled in directly: up
        // location, down location, reason.
        for (int place : new int[] {R.id.up_location, R.id.down_location, R.id.car_reason_edt}) {
            AppSession.tap(AppSession.reach(supplement.findViewById(place)));
            ((TextView) supplement.findViewById(place)).setText(place == R.id.up_location ? "市政府" : place == R.id.down_location ? "火车站" : "补录接送");
        }
        // The car type and car range rows each open a wheel dialog; confirming it at once takes
        // the first entry.
        for (int row : new int[] {R.id.car_type_tv, R.id.car_range_tv}) {
            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(supplement.findViewById(row)));
            AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure));
        }

        // 添加行程: the trip form picks the organ's car and driver, a day's use, and its mileage comes from the car's track.
        Intent tripsOpened = AppSession.tapOpens(supplement, R.id.add_trip_tv, GovRouteListActivity.class);
        // The trips list screen is opened by hand, so its result is passed back by hand further
        // down.
        Activity trips = AppSession.open(tripsOpened);
        Intent tripOpened = AppSession.tapOpens(trips, R.id.add_trip_tv, GovAddRouteActivity.class);
        Activity trip = AppSession.open(tripOpened);
        // Car and driver are picked by their shown text from the organ's seeded records.
        AppSession.pick(trip, R.id.car_no_tv, "京A·G1041");
        AppSession.pick(trip, R.id.driver_tv, "韩师傅");
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(trip.findViewById(R.id.start_date_tv)));
        // The dialog's picker layout holds its wheels in order, and the day wheel is the first
        // child.
        View days = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ly_dialog_picker)).getChildAt(0);
        // Drags the day wheel by half its height before confirming, so the start date is not
        // simply the default.
        dragDown(days, days.getHeight() / 2f);
        AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure));
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(trip.findViewById(R.id.stop_date_tv)));
        AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure));
        // Mileage is read from the car's track once both dates are set; the server has no track
        // for this car.
        AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/mvc/app/order/obtCarTrackMile")));
        // With no track, the mileage field shows 0.0 and no data-exception toast appears.
        assertEquals("0.0", ((TextView) trip.findViewById(R.id.mission_mileage_edt)).getText().toString());
        assertTrue(!trip.getString(R.string.data_exception).equals(ShadowToast.getTextOfLatestToast()));
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(trip.findViewById(R.id.button)));
        // Each screen was started by hand, so nothing delivers the trip screen's result;
        // receiveResult hands its code and intent to the trips screen, and the trips screen's
        // result then goes to the supplement form the same way.
        shadowOf(trips).receiveResult(tripOpened, shadowOf(trip).getResultCode(), shadowOf(trip).getResultIntent());
        AppSession.tap(trips.findViewById(R.id.btn_title_back));
        shadowOf(supplement).receiveResult(tripsOpened, shadowOf(trips).getResultCode(), shadowOf(trips).getResultIntent());

        // Snapshot before submitting, so the order request found below is the one this submit
        // sent.
        int sent = server.requests().size();
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(supplement.findViewById(R.id.button)));
        // Submitting shows a confirm dialog; the order is sent only after its confirm button.
        AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(sent).anyMatch(r -> r.path.endsWith("/mvc/app/order/doAddFillOrder")));
        // The first doAddFillOrder after the snapshot is the one whose parameters are inspected.
        Request order = server.requests().stream().skip(sent).filter(r -> r.path.endsWith("/doAddFillOrder")).findFirst().get();
        // The order's car JSON must carry the picked car number and driver name; the message shows
        // the whole JSON if it does not.
        assertTrue(order.param("orderCarJson"), order.param("orderCarJson").contains("\"carNo\":\"京A·G1041\"")
                && order.param("orderCarJson").contains("\"driverUserRealName\":\"韩师傅\""));

        // Switches the main screen to its Orders tab, whose history entry lists finished orders.
        AppSession.tab(main, R.id.rl_order_main);
        AppSession.forgetLastTap();
        AppSession.tap(main.findViewById(R.id.ll_gw_history));
        ListView history = AppSession.open(AppSession.nextScreen(main)).findViewById(R.id.elv_check);
        // rowOf returns a negative index while no row carries the order's applySn, so this waits
        // until the list holds the order.
        AppSession.await(() -> history.getAdapter() != null && OrdersTabTest.rowOf(history, order.param("applySn")) >= 0);
        // Builds the row straight from the adapter, so it can be checked even if it sits below the
        // visible part of the list.
        View row = history.getAdapter().getView(OrdersTabTest.rowOf(history, order.param("applySn")), null, history);
        // The row must read as complete and show the trip's up location.
        assertTrue(AppSession.holdsText(row, trip.getString(R.string.hascomplete)) && AppSession.holdsText(row, "市政府"));
    }

    /**
     * rent_dispatcher's 车辆登记 by finger, on the units, car type, service point and driver that the company's console
     * keeps: the unit, the point's car and driver are picked, a bought-out price typed, and the registration
     * (doAddCheckInOrder) shows 已完成 among the finished orders of the Orders tab, as the page promises.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aRegistrationShowsAmongTheFinishedOrders() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        StandInServer server = ShellServer.get();
        // The helper leaves the form at its confirm dialog, with all fields filled for n 1051.
        FragmentActivity registration = registration(main, "1051", "西城区教育局", "刘一五", "京R10510", "孙师傅").get();
        int sent = server.requests().size();
        // Confirming sends doAddCheckInOrder; on success the screen finishes.
        AppSession.tap(confirmButton(registration));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(sent).anyMatch(r -> r.path.endsWith("/mobileOrderV2/doAddCheckInOrder")));
        assertTrue(registration.isFinishing());
        // The applySn is read from the server's kept apply records by car number, since the
        // request itself is sent before one exists.
        String applySn = server.records("apply").stream().filter(a -> a.has("carNoStr") && "京R10510".equals(a.get("carNoStr").getAsString()))
                .findFirst().get().get("applySn").getAsString();

        AppSession.tab(main, R.id.rl_order_main);
        AppSession.forgetLastTap();
        AppSession.tap(main.findViewById(R.id.ll_gw_history));
        ListView history = AppSession.open(AppSession.nextScreen(main)).findViewById(R.id.elv_check);
        AppSession.await(() -> history.getAdapter() != null && OrdersTabTest.rowOf(history, applySn) >= 0);
        View row = history.getAdapter().getView(OrdersTabTest.rowOf(history, applySn), null, history);
        // The shown text comes from the helper's up location, built as the fixed prefix plus n,
        // here ending in 1051.
        assertTrue(AppSession.holdsText(row, main.getString(R.string.hascomplete)) && AppSession.holdsText(row, "教育局1051"));

        // A registration is no application waiting for review: rent_auditor's 待审核 doesn't list it.
        int reviewed = server.requests().size();
        // Opens the auditor's waiting list; a registration is finished at once and must not wait
        // there for approval.
        Activity verify = UseCarVerifyRouteTest.rentWaiting("rent_auditor", "Audit#03", R.id.tv_own_wait_shenhe);
        AppSession.awaitAnswer(() -> server.requests().stream().skip(reviewed).anyMatch(r -> r.path.endsWith("/mobileApplyV2/getMyCheckList")));
        ListView waiting = verify.findViewById(R.id.elv_check);
        // A null adapter means the list is empty; otherwise no listed applySn may match the
        // registration's.
        assertTrue(waiting.getAdapter() == null || !UseCarVerifyRouteTest.rows(verify, one -> ((ApplyBaseBean) one).getApplySn()).contains(applySn));
    }

    /**
     * rent_dispatcher's 车辆登记: a service point's cars are loaded, then another user type (线下客户) is tapped, which
     * clears the unit and the point; the car picker then offers none of the old point's cars, whose pick needs the unit.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void anotherUserTypeLeavesNoCarOfTheEarlierPointToPick() throws Exception {
        // Seeds one unit, one car type holding car C1061 and one service point whose car list has
        // that car, so the point change below loads it.
        AppSession.post("/mobileApplyV2/addCustomer", "{\"customerId\":\"cu-1061\",\"customerName\":\"东城区教育局\",\"fromOrganId\":\"fo-1061\","
                + "\"fromOrganName\":\"东城区教育局\",\"sourceType\":\"ONLINE\"}");
        AppSession.post("/mvc/app/carType/addCarType", "{\"carTypeId\":\"CT1061\",\"carTypeName\":\"商务车\",\"organId\":\"20\","
                + "\"carBaseList\":[{\"carId\":\"C1061\",\"carNo\":\"京R10610\",\"carTypeId\":\"CT1061\"}]}");
        AppSession.post("/mobileOrderV2/addBranch", "{\"branchId\":\"B1061\",\"branchName\":\"服务点1061\"}");
        AppSession.post("/mobileOrderV2/addBranchCar", "{\"branchId\":\"B1061\",\"carId\":\"C1061\",\"carNo\":\"京R10610\",\"carTypeId\":\"CT1061\",\"currentWatch\":\"8000\"}");
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        FragmentActivity registration = AppSession.open(AppSession.tapMenu(main, R.string.menu_car_registration));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/mobileOrderV2/reqCustomerList")));
        View form = AppSession.fragment(registration.getSupportFragmentManager(), RentCarRegistrationFragment.class).getView();
        AppSession.pick(registration, R.id.customer_unit_tv, "东城区教育局");
        // The registration fragment is passed to onTheHour before any time is picked.
        AppSession.onTheHour(AppSession.fragment(registration.getSupportFragmentManager(), RentCarRegistrationFragment.class));
        // Ten days ahead of the current date, so the chosen times lie in the future.
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DATE, 10);
        for (int time : new int[] {R.id.start_date_tv, R.id.stop_date_tv}) {
            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(form.findViewById(time)));
            // The start is confirmed at 09:00 and the end at 18:00 of that day.
            AppSession.confirmTime(day, time == R.id.start_date_tv ? "09" : "18", "00");
        }
        // Snapshot so only the branch change caused by the point pick is awaited.
        int branch = server.requests().size();
        AppSession.pick(registration, R.id.service_station_tv, "服务点1061");
        AppSession.awaitAnswer(() -> server.requests().stream().skip(branch).anyMatch(r -> r.path.endsWith("/changeBranch4AppDispatch")));

        // The other user type is tapped inside the form's data list, found by its text.
        AppSession.tap(AppSession.reach(AppSession.viewWithText(form.findViewById(R.id.data_content_listview), "线下客户")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Switching user type clears the service point; an empty string means no point is kept.
        assertEquals("", ((TextView) form.findViewById(R.id.service_station_tv)).getText().toString());
        AppSession.forgetLastTap();
        // The car picker opened now must not offer the earlier point's car.
        AppSession.tap(AppSession.reach(form.findViewById(R.id.cars_tv)));
        Activity cars = AppSession.open(AppSession.nextScreen(registration));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A null here means no view in the car screen's window shows the old car number.
        assertNull(AppSession.viewWithText(cars.getWindow().getDecorView(), "京R10610"));
    }

    /**
     * rent_dispatcher's 车辆登记 for a unit of the old platform: the 用车人 phone typed and left, the unit's user of that
     * phone (checkAndFindUser4NewOldPlatform) fills 用车人 and 部门.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aKnownUsersPhoneFillsTheUserOfAnOldPlatformUnit() throws Exception {
        // The unit is seeded with deploySign OPENAPI, the marker this test relies on for an
        // old-platform unit.
        AppSession.post("/mobileApplyV2/addCustomer", "{\"customerId\":\"cu-1131\",\"customerName\":\"市机关事务管理局\",\"fromOrganId\":\"10\","
                + "\"fromOrganName\":\"市机关事务管理局\",\"sourceType\":\"ONLINE\",\"deploySign\":\"OPENAPI\"}");
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        FragmentActivity registration = AppSession.open(AppSession.tapMenu(main, R.string.menu_car_registration));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/mobileOrderV2/reqCustomerList")));
        View form = AppSession.fragment(registration.getSupportFragmentManager(), RentCarRegistrationFragment.class).getView();
        AppSession.pick(registration, R.id.customer_unit_tv, "市机关事务管理局");

        int typed = server.requests().size();
        // The phone is typed but no search is fired; the lookup depends on the field losing focus.
        AppSession.type(form.findViewById(R.id.phone_edt), "13800000001");
        AppSession.forgetLastTap();
        // Tapping another field takes focus from the phone field, which sends
        // checkAndFindUser4NewOldPlatform.
        AppSession.tap(AppSession.reach(form.findViewById(R.id.use_car_reason_edt)));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(typed).anyMatch(r -> r.path.endsWith("/checkAndFindUser4NewOldPlatform")));
        // The person and department fields take the values the server's user lookup returns for
        // that phone.
        assertEquals("公务司机", ((TextView) form.findViewById(R.id.person_edt)).getText().toString());
        assertEquals("公务用车部", ((TextView) form.findViewById(R.id.dept_edt)).getText().toString());
    }

    /**
     * rent_dispatcher's 预约登记 by finger for a unit that 客户信息 added, picked in 选择客户单位: the application
     * (doHelpCustomerDoApply) carries the unit, waits on rent_auditor's review and, approved there, is dispatched from
     * rent_dispatcher's 订单调度.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aBookingForAUnitPickedInTheCustomerUnitsIsReviewedAndDispatched() throws Exception {
        // The unit is seeded through the customer information endpoint, with a branch list JSON
        // nested as a string, so it shows in the customer unit picker.
        AppSession.post("/mobileCustomerV2/addCustomer", "{\"customerName\":\"朝阳区卫健委\",\"category\":\"政府机关\",\"source\":\"转介绍\","
                + "\"telephone\":\"01065551061\",\"branchIdJson\":\"[\\\"B1061\\\"]\"}");
        AppSession.post("/mvc/app/carType/addCarType", "{\"carTypeId\":\"CT1061\",\"carTypeName\":\"七座商务车\",\"organId\":\"20\",\"carBaseList\":[]}");
        AppSession.post("/mobileApplyV2/addOwnPeople", "{\"ownPeopleId\":\"OP1061\",\"userRealName\":\"赵一六\"}");
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        StandInServer server = ShellServer.get();
        FragmentActivity registration = AppSession.open(AppSession.tapMenu(main, R.string.menu_car_registration));
        View form = AppSession.fragment(registration.getSupportFragmentManager(), RentCarYuYueFragment.class).getView();
        // The unit picker opens from the booking tab's organ row.
        Activity units = AppSession.open(AppSession.tapOpens(registration, form.findViewById(R.id.tv_organ), CustomOrganActivity.class));
        AppSession.await(() -> AppSession.viewWithText(units.findViewById(R.id.list), "朝阳区卫健委") != null);
        View unit = AppSession.viewWithText(units.findViewById(R.id.list), "朝阳区卫健委");
        // Climbs to the row whose id is rl_leacompany, the view whose tap picks the unit.
        while (unit.getId() != R.id.rl_leacompany) {
            unit = (View) unit.getParent();
        }
        AppSession.tap(unit);
        // Picking a unit ends the picker at once and writes the name into the organ row.
        assertTrue(units.isFinishing());
        assertEquals("朝阳区卫健委", ((TextView) form.findViewById(R.id.tv_organ)).getText().toString());

        pickPerson(registration, form.findViewById(R.id.user_car_person_all), "赵一六");
        AppSession.onTheHour(AppSession.fragment(registration.getSupportFragmentManager(), RentCarYuYueFragment.class));
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DATE, 10);
        for (int time : new int[] {R.id.tv_start_time, R.id.tv_end_time}) {
            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(form.findViewById(time)));
            // The booking runs from 09:00 to 12:00, ten days ahead.
            AppSession.confirmTime(day, time == R.id.tv_start_time ? "09" : "12", "00");
        }
        for (int text : new int[] {R.id.up_location, R.id.down_location, R.id.ed_reason}) {
            AppSession.tap(AppSession.reach(form.findViewById(text)));
            ((TextView) form.findViewById(text)).setText(text == R.id.up_location ? "卫健委1061" : text == R.id.down_location ? "机场1061" : "接待专家1061");
        }
        AppSession.forgetLastTap();
        // The use type dialog is confirmed with its first entry.
        AppSession.tap(AppSession.reach(form.findViewById(R.id.tv_use_type)));
        AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure));
        // The car type is added in the type picker by name and confirmed with text_sure.
        Activity types = AppSession.open(AppSession.tapOpens(registration, form.findViewById(R.id.ll_cartype), ApplyCarSelectCarTypeActivity.class));
        TravelMenuRoutesTest.addOne(types, "七座商务车");
        AppSession.tap(types.findViewById(R.id.text_sure));

        int sent = server.requests().size();
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(form.findViewById(R.id.submit)));
        // The first dialog confirms the booking, and its submit_dialog sends
        // doHelpCustomerDoApply.
        AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.submit_dialog));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(sent).anyMatch(r -> r.path.endsWith("/doHelpCustomerDoApply")));
        Request apply = server.requests().stream().skip(sent).filter(r -> r.path.endsWith("/doHelpCustomerDoApply")).findFirst().get();
        assertEquals("朝阳区卫健委", apply.param("fromOrganName"));
        // The unit's id must be sent as well as its name; an empty id would fail here.
        assertTrue(apply.param("fromOrganId") != null && !apply.param("fromOrganId").isEmpty());
        assertTrue(registration.isFinishing());

        // The kept application is found by its reason text, which holds its applySn and applyId.
        JsonObject kept = server.records("apply").stream().filter(a -> a.has("reason") && "接待专家1061".equals(a.get("reason").getAsString()))
                .findFirst().get();
        Activity verify = UseCarVerifyRouteTest.rentWaiting("rent_auditor", "Audit#03", R.id.tv_own_wait_shenhe);
        // The auditor approves that application from the waiting list, found among the rows by
        // applySn.
        UseCarVerifyRouteTest.approve(verify, UseCarVerifyRouteTest.rows(verify, row -> ((ApplyBaseBean) row).getApplySn()),
                kept.get("applySn").getAsString(), "同意用车");
        // Approval creates an order linked by applyId; its orderSn is what dispatch works on.
        String orderSn = server.records("order").stream().filter(order -> kept.get("applyId").equals(order.get("applyId")))
                .findFirst().get().get("orderSn").getAsString();
        RentOrderDispatchTest.dispatchToRentDriver("61", orderSn);
    }

    /**
     * 车辆登记's confirm dialog, its registration sent and the screen turned before the answer comes, shows the answer
     * instead of ending the app: the answer reaches the first dialog, left without its screen by the turn.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aRegistrationAnsweredAfterATurnShowsTheAnswer() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        StandInServer server = ShellServer.get();
        // Fills a registration for n 1052, up to the confirm dialog, using the controller so the
        // screen can be recreated.
        ActivityController<RentCarRegistrationActivity> screen = registration(main, "1052", "南城区教育局", "刘一六", "京R10520", "钱师傅");
        int sent = server.requests().size();
        // Toast count snapshot, so the check below needs a toast shown after this point.
        int toasts = ShadowToast.shownToastCount();
        // The form's own requests (the car type's fees) are answered first: only the registration's answer comes after the turn.
        AppSession.awaitAnswer(() -> true);
        AppSession.tap(confirmButton(screen.get()));
        // Recreating while doAddCheckInOrder is pending replaces the activity; the answer then
        // reaches the dialog created before the turn.
        screen.recreate();
        AppSession.awaitAnswer(() -> server.requests().stream().skip(sent).anyMatch(r -> r.path.endsWith("/mobileOrderV2/doAddCheckInOrder")));
        // The server still keeps the registration by its car number, so the request went out
        // before the turn.
        assertTrue(server.records("apply").stream().anyMatch(a -> a.has("carNoStr") && "京R10520".equals(a.get("carNoStr").getAsString())));
        // A new toast proves the answer was shown; it must not be the data-exception text.
        assertTrue(ShadowToast.shownToastCount() > toasts);
        assertNotEquals(main.getString(R.string.data_exception), ShadowToast.getTextOfLatestToast());
    }

    /**
     * rent_dispatcher's 车辆登记 (main's menu) by finger, on the unit, person, service point n with its car and driver that
     * the company's console keeps here: the unit, the person, ten days on from 9 to 18, 教育局n to 会展中心n, the car type, the
     * point's car and driver and a bought-out price of 300 are picked, and the form's 提交 shows the confirm dialog.
     */
    private static ActivityController<RentCarRegistrationActivity> registration(Activity main, String n, String unit, String person, String carNo,
            String driver) throws Exception {
        // Every seeded id is built from n; for n 1051 they are customer cu-1051, car type CT1051,
        // car C1051, branch B1051 and driver D1051, so calls with different n do not collide.
        AppSession.post("/mobileApplyV2/addCustomer", "{\"customerId\":\"cu-" + n + "\",\"customerName\":\"" + unit + "\",\"fromOrganId\":\"fo-" + n
                + "\",\"fromOrganName\":\"" + unit + "\",\"sourceType\":\"ONLINE\"}");
        AppSession.post("/mvc/app/carType/addCarType", "{\"carTypeId\":\"CT" + n + "\",\"carTypeName\":\"商务车\",\"organId\":\"20\","
                + "\"carBaseList\":[{\"carId\":\"C" + n + "\",\"carNo\":\"" + carNo + "\",\"carTypeId\":\"CT" + n + "\"}]}");
        AppSession.post("/mobileOrderV2/addBranch", "{\"branchId\":\"B" + n + "\",\"branchName\":\"服务点" + n + "\"}");
        AppSession.post("/mobileOrderV2/addBranchCar", "{\"branchId\":\"B" + n + "\",\"carId\":\"C" + n + "\",\"carNo\":\"" + carNo
                + "\",\"carTypeId\":\"CT" + n + "\",\"currentWatch\":\"8000\"}");
        // The driver is tied to branch B plus n, so he is offered only after that point is picked.
        AppSession.post("/mobileOrderV2/addDriver", "{\"branchId\":\"B" + n + "\",\"driverId\":\"D" + n + "\",\"driverName\":\"" + driver
                + "\",\"driverPhone\":\"139000" + n + "0\"}");
        AppSession.post("/mobileApplyV2/addOwnPeople", "{\"ownPeopleId\":\"OP" + n + "\",\"userRealName\":\"" + person + "\"}");
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        // Built with buildActivity rather than AppSession.open, so callers get the controller and
        // can recreate the screen.
        ActivityController<RentCarRegistrationActivity> screen = Robolectric.buildActivity(RentCarRegistrationActivity.class,
                AppSession.tapMenu(main, R.string.menu_car_registration)).setup();
        FragmentActivity registration = screen.get();
        // The form is filled only once the customer list has been answered, so the unit picker has
        // its rows.
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/mobileOrderV2/reqCustomerList")));
        View form = AppSession.fragment(registration.getSupportFragmentManager(), RentCarRegistrationFragment.class).getView();

        AppSession.pick(registration, R.id.customer_unit_tv, unit);
        pickPerson(registration, form.findViewById(R.id.person_tv), person);
        // The fragment is passed to onTheHour before the two times are confirmed.
        AppSession.onTheHour(AppSession.fragment(registration.getSupportFragmentManager(), RentCarRegistrationFragment.class));
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DATE, 10);
        for (int time : new int[] {R.id.start_date_tv, R.id.stop_date_tv}) {
            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(form.findViewById(time)));
            AppSession.confirmTime(day, time == R.id.start_date_tv ? "09" : "18", "00");
        }
        // Each place is tapped and then filled, giving for n 1051 an up location ending in 1051
        // and a down location ending in 1051.
        for (int place : new int[] {R.id.up_location, R.id.down_location}) {
            AppSession.tap(AppSession.reach(form.findViewById(place)));
            ((TextView) form.findViewById(place)).setText((place == R.id.up_location ? "教育局" : "会展中心") + n);
        }
        AppSession.forgetLastTap();
        // The car type dialog is confirmed with its first entry.
        AppSession.tap(AppSession.reach(form.findViewById(R.id.car_type_tv)));
        AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure));
        // Picking the point sends changeBranch4AppDispatch; its answer must be handled before that
        // point's car and driver can be picked.
        int branch = server.requests().size();
        AppSession.pick(registration, R.id.service_station_tv, "服务点" + n);
        AppSession.awaitAnswer(() -> server.requests().stream().skip(branch).anyMatch(r -> r.path.endsWith("/changeBranch4AppDispatch")));
        AppSession.pick(registration, R.id.cars_tv, carNo);
        AppSession.pick(registration, R.id.driver_tv, driver);
        // No data-exception toast may have come from the branch or fee reads up to here.
        assertNotEquals(registration.getString(R.string.data_exception), ShadowToast.getTextOfLatestToast());
        AppSession.forgetLastTap();
        // The buy-out fee type is chosen before its price field is typed into.
        AppSession.tap(AppSession.reach(form.findViewById(R.id.ll_fee_type_buy_out)));
        AppSession.type(form.findViewById(R.id.ed_buy_out_price), "300");

        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(form.findViewById(R.id.button)));
        // The confirm dialog is a fragment tagged confirm_dialog; the helper returns only once it
        // is added.
        AppSession.await(() -> registration.getSupportFragmentManager().findFragmentByTag("confirm_dialog") != null);
        return screen;
    }

    /** The 确定 of the registration's confirm dialog. */
    private static View confirmButton(FragmentActivity registration) {
        // Callers use it only after that fragment exists; without it, the lookup gives null and
        // the call on it throws.
        return ((androidx.fragment.app.DialogFragment) registration.getSupportFragmentManager().findFragmentByTag("confirm_dialog"))
                .getDialog().findViewById(R.id.confirm_btn);
    }

    /** Taps control, picks the person named name on the person picker it opens and confirms the pick. */
    private static void pickPerson(Activity screen, View control, String name) throws Exception {
        // Opens the person picker from the given control and waits for the named person to be
        // listed.
        Activity people = AppSession.open(AppSession.tapOpens(screen, control, ApplyCarUserActivity.class));
        AppSession.await(() -> AppSession.viewWithText(people.findViewById(R.id.list), name) != null);
        View person = AppSession.viewWithText(people.findViewById(R.id.list), name);
        // Climbs from the name's text view to the ListView's direct child, the row that takes the
        // click.
        while (!(person.getParent() instanceof ListView)) {
            person = (View) person.getParent();
        }
        AppSession.tap(person);
        // Advances the looper clock a second so the selection's delayed work runs before
        // confirming.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity chosen = AppSession.open(AppSession.tapOpens(people, R.id.text_sure, TotalUserActivity.class));
        AppSession.forgetLastTap();
        // Submitting on the chosen-people screen returns the selection to the form.
        AppSession.tap(chosen.findViewById(R.id.submit));
    }

    /** A finger dragging view (a picker's wheel) down by dy, slowly enough not to fling it. */
    private static void dragDown(View view, float dy) {
        // Window coordinates are used because the events go to the root view, which routes them by
        // position.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 50 ms apart, each dy/10 further; for dy 100 the finger passes y+10 to y+100
        // over 500 ms.
        for (int i = 1; i <= 10; i++) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + i * 50, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        // The finger lifts 1500 ms after the last move, at the same point, so the wheel sees no
        // speed to fling with.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * 选择客户单位 searched (by finger) for a name that no unit holds shows 暂无数据 and none of the units that it listed
     * before the search.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aCustomerUnitSearchThatFindsNoneListsNoEarlierUnit() throws Exception {
        // Seeds one unit whose name lacks the searched digits, so the search finds nothing.
        AppSession.post("/mobileCustomerV2/addCustomer", "{\"customerName\":\"海淀区卫健委\",\"category\":\"政府机关\",\"source\":\"转介绍\","
                + "\"telephone\":\"01065551071\",\"branchIdJson\":\"[\\\"B1061\\\"]\"}");
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        StandInServer server = ShellServer.get();
        FragmentActivity registration = AppSession.open(AppSession.tapMenu(main, R.string.menu_car_registration));
        View form = AppSession.fragment(registration.getSupportFragmentManager(), RentCarYuYueFragment.class).getView();
        Activity units = AppSession.open(AppSession.tapOpens(registration, form.findViewById(R.id.tv_organ), CustomOrganActivity.class));
        ListView list = units.findViewById(R.id.list);
        // Waits until the picker has laid out at least one row.
        AppSession.await(() -> list.getChildCount() > 0);
        // Keeps the first listed unit's name, to check that the search clears it.
        String listed = ((TextView) list.getChildAt(0).findViewById(R.id.leacompanyname)).getText().toString();
        int searched = server.requests().size();
        TextView query = units.findViewById(R.id.query_Complete_tv);
        AppSession.type(query, "1071");
        // The search is sent through the editor's search action, as the keyboard's search key
        // does.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits for the pageCustomerOrgan search triggered by that action to be answered.
        AppSession.awaitAnswer(() -> server.requests().stream().skip(searched).anyMatch(r -> r.path.endsWith("/pageCustomerOrgan")));
        assertTrue(units.findViewById(R.id.empty_view).isShown());
        // The earlier unit must be gone from the list, not just hidden under the empty view.
        assertNull(AppSession.viewWithText(list, listed));
    }

    /** 预约登记's car-type picker, recreated as a turn of the phone does, still lists the types and hands the one picked to the form. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aTurnedCarTypePickerHandsThePickedTypeToTheBooking() throws Exception {
        // Seeds a car type with no cars, so the picker lists it by name.
        AppSession.post("/mvc/app/carType/addCarType", "{\"carTypeId\":\"CT1071\",\"carTypeName\":\"九座商务车\",\"organId\":\"20\",\"carBaseList\":[]}");
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        FragmentActivity registration = AppSession.open(AppSession.tapMenu(main, R.string.menu_car_registration));
        View form = AppSession.fragment(registration.getSupportFragmentManager(), RentCarYuYueFragment.class).getView();
        // Built from the intent with buildActivity, so the test holds the controller and can
        // recreate the picker.
        org.robolectric.android.controller.ActivityController<ApplyCarSelectCarTypeActivity> types = org.robolectric.Robolectric.buildActivity(
                ApplyCarSelectCarTypeActivity.class, AppSession.tapOpens(registration, form.findViewById(R.id.ll_cartype), ApplyCarSelectCarTypeActivity.class)).setup();
        // The type is awaited before the turn, so the recreated picker must list it again on its
        // own.
        AppSession.await(() -> AppSession.viewWithText(types.get().findViewById(R.id.list1), "九座商务车") != null);
        // Recreating replaces the activity; the calls below go to the new instance through
        // types.get().
        types.recreate();
        TravelMenuRoutesTest.addOne(types.get(), "九座商务车");
        AppSession.forgetLastTap();
        AppSession.tap(types.get().findViewById(R.id.text_sure));
        // The picked type reaching the form's car type grid shows that the result survived the
        // recreate.
        AppSession.await(() -> AppSession.viewWithText(form.findViewById(R.id.grid_view_cartype), "九座商务车") != null);
    }
}
