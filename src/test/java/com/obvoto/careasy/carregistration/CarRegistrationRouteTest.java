package com.obvoto.careasy.carregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.obvoto.careasy.carregistration.rent.fragment.RentCarSupplementFragment;
import com.obvoto.careasy.carregistration.rent.fragment.RentCarYuYueFragment;
import com.obvoto.careasy.order.OrdersTabTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        Intent opened = AppSession.tapMenu(main, R.string.menu_car_registration);
        assertEquals(RentCarRegistrationActivity.class.getName(), opened.getComponent().getClassName());

        AppSession.post("/mobileApplyV2/addCustomer", "{\"customerId\":\"cu-2\",\"customerName\":\"海淀区交通局\","
                + "\"fromOrganId\":\"fo-2\",\"fromOrganName\":\"海淀区交通局\",\"sourceType\":\"ONLINE\"}");
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity registration = AppSession.open(opened);
        AppSession.await(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/mobileOrderV2/toAddCheckInOrder")));
        TextView title = registration.findViewById(R.id.actionbar_title);
        assertEquals(registration.getString(R.string.car_registration), title.getText().toString());
        assertTrue(registration.findViewById(R.id.customer_unit_tv).isShown());

        // The customer units of the first user type come from the customers the server holds.
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/mobileOrderV2/reqCustomerList")
                && "ONLINE".equals(r.param("sourceType"))));
        registration.findViewById(R.id.customer_unit_tv).performClick();
        Activity units = AppSession.open(AppSession.nextScreen(registration));
        AppSession.await(() -> AppSession.viewWithText(units.getWindow().getDecorView(), "海淀区交通局") != null);
    }

    @Test
    public void theCustomerSourceButtonsReadUnitAndPersonalAndAFingerPicksOne() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity registration = AppSession.open(AppSession.tapMenu(main, R.string.menu_car_registration));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/mobileOrderV2/reqCustomerList")));

        RadioButton organs = registration.findViewById(R.id.organs_rb);
        RadioButton personal = registration.findViewById(R.id.personal_rb);
        assertEquals("单位", organs.getText().toString());
        assertEquals("个人", personal.getText().toString());
        assertTrue(organs.isChecked());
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
        FragmentActivity registration = AppSession.open(AppSession.tapMenu(main, R.string.menu_car_registration));

        // 补录订单 (its page swiped to) loads its settings; its protection scope: each mark beside its word, unpicked
        // until a finger picks one.
        View supplement = AppSession.fragment(registration.getSupportFragmentManager(), RentCarSupplementFragment.class).getView();
        ViewGroup protection = supplement.findViewById(R.id.ll_protection);
        ImageView inside = supplement.findViewById(R.id.iv_nei);
        ImageView outside = (ImageView) AppSession.reach(supplement.findViewById(R.id.iv_wai));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/mobileOrderV2/toAddFillOrderCar")));
        assertTrue(inside.getParent() == protection && outside.getParent() == protection);
        assertTrue(AppSession.viewWithText(protection, "内部保障") != null && AppSession.viewWithText(protection, "外部保障") != null);
        assertEquals(R.drawable.car_easy_list_icon_radio_normal, shadowOf(inside.getDrawable()).getCreatedFromResId());
        AppSession.tap(AppSession.reach(outside));
        assertEquals(R.drawable.car_easy_list_icon_radio_selected, shadowOf(outside.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.car_easy_list_icon_radio_normal, shadowOf(inside.getDrawable()).getCreatedFromResId());

        // 预约登记's place and stopover icons show pictures.
        View booking = AppSession.fragment(registration.getSupportFragmentManager(), RentCarYuYueFragment.class).getView();
        for (int icon : new int[] {R.id.up_location_dingwei, R.id.down_location_dingwei, R.id.addStopover}) {
            ImageView shown = (ImageView) AppSession.reach(booking.findViewById(icon));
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
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/mobileOrderV2/toAddFillOrderCar")));

        // 客户来源: the settings' 单位 and the page's own 本单位 both lie within a phone's width; a finger picks 本单位.
        for (String source : new String[] {"单位", "本单位"}) {
            View row = AppSession.menuItem(sources, source);
            assertTrue(source, row != null && row.getWidth() > 0 && row.getHeight() > 0 && row.getRight() <= sources.getWidth());
        }
        AppSession.tap(AppSession.reach(AppSession.menuItem(sources, "本单位")));
        // The unit's finance modes read too, and neither read shows 数据异常.
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/mobileOrderV2/changeCustomerOrgan")));
        assertEquals("城市汽车租赁公司", ((TextView) supplement.findViewById(R.id.customer_unit_tv)).getText().toString());
        assertNotEquals(registration.getString(R.string.data_exception), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theGovSupplementMenuOpensTheSupplementForm() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        Intent opened = AppSession.tapMenu(main, R.string.menu_car_supplement);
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
        AppSession.await(() -> {
            type.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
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
        AppSession.post("/mobileApplyV2/addOwnPeople", "{\"ownPeopleId\":\"OP1041\",\"ownUserId\":\"1002\",\"userRealName\":\"周一零\"}");
        AppSession.post("/mvc/app/car/addCar", "{\"carId\":\"GC1041\",\"carNo\":\"京A·G1041\",\"organId\":\"10\"}");
        AppSession.post("/mvc/app/driver/addDriver", "{\"userId\":\"1041\",\"realName\":\"韩师傅\",\"organId\":\"10\",\"branchId\":\"\"}");
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        Intent opened = AppSession.tapMenu(main, R.string.menu_car_supplement);
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity supplement = AppSession.open(opened);
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/mvc/app/order/toAddFillOrderCar")));
        assertTrue(!supplement.findViewById(R.id.ll_protection).isShown());

        Activity people = AppSession.open(AppSession.tapOpens(supplement, R.id.person_tv, ApplyCarUserActivity.class));
        AppSession.await(() -> AppSession.viewWithText(people.findViewById(R.id.list), "周一零") != null);
        View person = AppSession.viewWithText(people.findViewById(R.id.list), "周一零");
        while (!(person.getParent() instanceof ListView)) {
            person = (View) person.getParent();
        }
        AppSession.tap(person);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity chosen = AppSession.open(AppSession.tapOpens(people, R.id.text_sure, TotalUserActivity.class));
        AppSession.forgetLastTap();
        AppSession.tap(chosen.findViewById(R.id.submit));
        for (int place : new int[] {R.id.up_location, R.id.down_location, R.id.car_reason_edt}) {
            AppSession.tap(AppSession.reach(supplement.findViewById(place)));
            ((TextView) supplement.findViewById(place)).setText(place == R.id.up_location ? "市政府" : place == R.id.down_location ? "火车站" : "补录接送");
        }
        for (int row : new int[] {R.id.car_type_tv, R.id.car_range_tv}) {
            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(supplement.findViewById(row)));
            AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure));
        }

        // 添加行程: the trip form picks the organ's car and driver, a day's use, and its mileage comes from the car's track.
        Intent tripsOpened = AppSession.tapOpens(supplement, R.id.add_trip_tv, GovRouteListActivity.class);
        Activity trips = AppSession.open(tripsOpened);
        Intent tripOpened = AppSession.tapOpens(trips, R.id.add_trip_tv, GovAddRouteActivity.class);
        Activity trip = AppSession.open(tripOpened);
        AppSession.pick(trip, R.id.car_no_tv, "京A·G1041");
        AppSession.pick(trip, R.id.driver_tv, "韩师傅");
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(trip.findViewById(R.id.start_date_tv)));
        View days = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ly_dialog_picker)).getChildAt(0);
        dragDown(days, days.getHeight() / 2f);
        AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure));
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(trip.findViewById(R.id.stop_date_tv)));
        AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure));
        AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/mvc/app/order/obtCarTrackMile")));
        assertEquals("0.0", ((TextView) trip.findViewById(R.id.mission_mileage_edt)).getText().toString());
        assertTrue(!trip.getString(R.string.data_exception).equals(ShadowToast.getTextOfLatestToast()));
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(trip.findViewById(R.id.button)));
        shadowOf(trips).receiveResult(tripOpened, shadowOf(trip).getResultCode(), shadowOf(trip).getResultIntent());
        AppSession.tap(trips.findViewById(R.id.btn_title_back));
        shadowOf(supplement).receiveResult(tripsOpened, shadowOf(trips).getResultCode(), shadowOf(trips).getResultIntent());

        int sent = server.requests().size();
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(supplement.findViewById(R.id.button)));
        AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(sent).anyMatch(r -> r.path.endsWith("/mvc/app/order/doAddFillOrder")));
        Request order = server.requests().stream().skip(sent).filter(r -> r.path.endsWith("/doAddFillOrder")).findFirst().get();
        assertTrue(order.param("orderCarJson"), order.param("orderCarJson").contains("\"carNo\":\"京A·G1041\"")
                && order.param("orderCarJson").contains("\"driverUserRealName\":\"韩师傅\""));

        AppSession.tab(main, R.id.rl_order_main);
        AppSession.forgetLastTap();
        AppSession.tap(main.findViewById(R.id.ll_gw_history));
        ListView history = AppSession.open(AppSession.nextScreen(main)).findViewById(R.id.elv_check);
        AppSession.await(() -> history.getAdapter() != null && OrdersTabTest.rowOf(history, order.param("applySn")) >= 0);
        View row = history.getAdapter().getView(OrdersTabTest.rowOf(history, order.param("applySn")), null, history);
        assertTrue(AppSession.holdsText(row, trip.getString(R.string.hascomplete)) && AppSession.holdsText(row, "市政府"));
    }

    /** A finger dragging view (a picker's wheel) down by dy, slowly enough not to fling it. */
    private static void dragDown(View view, float dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + i * 50, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
