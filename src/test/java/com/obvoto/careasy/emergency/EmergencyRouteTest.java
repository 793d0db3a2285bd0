/*
 * Drives the gov emergency dispatch from the workbench menu through to the orders it creates,
 * checking both the screens and the requests the shared server receives. Each test logs in as a
 * role, takes the workbench tab, taps a menu and works on the screens that open. Server effects
 * are checked by counting the requests before an action and scanning only the ones after it.
 * filledForm leaves the car, driver and company unpicked, so a test can first see the send
 * refused, then make its picks and call send. dispatchedRow is called only after send, as the
 * order exists only once doEmergencySendCar has been seen. Tests that seed records remove them in
 * a finally block.
 */
package com.obvoto.careasy.emergency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.base.maintab.common.activity.MainTabActivity;
import com.obvoto.careasy.emergency.activity.NewEmergencyActivity;
import com.obvoto.careasy.emergency.fragment.NewEmergencyPaiCarFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * The gov workbench's emergency menu opens the emergency dispatch screen through its route, and
 * that screen shows the send-a-car form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EmergencyRouteTest {

    /**
     * Checks only the route and the form's first load; no order is sent.
     */
    @Test
    public void theWorkbenchMenuOpensTheEmergencyDispatchForm() throws Exception {
        // logIn followed by tab with R.id.workplate yields the workbench screen the menu is tapped
        // on.
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        assertTrue(main instanceof MainTabActivity);
        // tapMenu returns the Intent the menu starts, so its target class is compared before any
        // screen is opened.
        Intent opened = AppSession.tapMenu(main, R.string.menu_emergency);
        assertEquals(NewEmergencyActivity.class.getName(), opened.getComponent().getClassName());

        // The form's read of its settings (addApply with nothing in it) keeps no application.
        server.StandInServer server = ShellServer.get();
        // Both counts are taken before the form opens, so skip(asked) sees only the form's own
        // requests and the records count can be compared afterwards.
        int applications = server.records("apply").size();
        int asked = server.requests().size();
        Activity emergency = AppSession.open(opened);
        AppSession.await(() -> emergency.findViewById(R.id.submit) != null && emergency.findViewById(R.id.submit).isShown());
        // Once the addApply request has been seen, an unchanged records("apply") size shows that
        // this read stored no application.
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/apply/addApply")));
        assertEquals(applications, server.records("apply").size());
        assertTrue(emergency.findViewById(R.id.up_location).isShown());
        assertTrue(emergency.findViewById(R.id.down_location).isShown());
    }

    /** The rent-company choice lists the companies the server holds, and the picked one fills the form. */
    @Test
    public void aPickedRentCompanyFillsTheForm() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        // The company is posted before the emergency screen opens, so the company list that screen
        // reaches can show it.
        AppSession.post("/mvc/app/order/addServiceOrgan", "{\"serviceOrganId\":\"so-1\",\"serviceOrganName\":\"顺达汽车租赁公司\"}");
        Activity emergency = AppSession.open(AppSession.tapMenu(main, R.string.menu_emergency));
        AppSession.await(() -> emergency.findViewById(R.id.tv_choose_company) != null);
        emergency.findViewById(R.id.tv_choose_company).performClick();
        Activity companies = AppSession.open(AppSession.nextScreen(emergency));
        AppSession.await(() -> AppSession.viewWithText(companies.getWindow().getDecorView(), "顺达汽车租赁公司") != null);
        View row = AppSession.viewWithText(companies.getWindow().getDecorView(), "顺达汽车租赁公司");
        // Climbs from the text view to the ListView's direct child, because performItemClick needs
        // that row and getPositionForView only maps a child of the list.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView rows = (ListView) row.getParent();
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        // The choice is checked on the emergency form's own field; await polls until it holds the
        // picked name.
        TextView company = emergency.findViewById(R.id.tv_choose_company);
        AppSession.await(() -> "顺达汽车租赁公司".equals(company.getText().toString()));
    }

    /**
     * gov_dispatcher's emergency dispatch of an own car, filled by finger (its send refused while no car is picked: 请选择车辆),
     * with the organ's car and 公务司机 picked (doEmergencySendCar), is an order dispatched to them: it shows with its car
     * and driver on 订单调度's 已派车, and on gov_driver's task list.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void anEmergencyDispatchShowsAmongTheDispatchedOrdersAndOnItsDriversTasks() throws Exception {
        // A car type of organ 10 with one car, and a driver of organ 10, give the car and driver
        // picks below something to find.
        AppSession.post("/mvc/app/carType/addCarType", "{\"carTypeId\":\"CT7101\",\"carTypeName\":\"应急车\",\"organId\":\"10\","
                + "\"carBaseList\":[{\"carId\":\"C7101\",\"carNo\":\"京A·E7101\",\"carTypeBaseDTO\":{\"carTypeId\":\"CT7101\"}}]}");
        AppSession.post("/mvc/app/driver/addDriver", "{\"userId\":\"1001\",\"realName\":\"公务司机\",\"organId\":\"10\"}");
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        NewEmergencyPaiCarFragment fragment = filledForm(main, "7101");
        View form = fragment.getView();
        FragmentActivity emergency = fragment.requireActivity();
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(form.findViewById(R.id.submit)));
        // filledForm leaves the car unpicked, so this first submit is refused with the carnull
        // text as the latest toast.
        assertEquals(emergency.getString(R.string.carnull), ShadowToast.getTextOfLatestToast());

        AppSession.pick(emergency, R.id.usecar, "京A·E7101");
        AppSession.pick(emergency, R.id.usedriver, "公务司机");
        // send returns only once doEmergencySendCar was requested and the form is finishing.
        send(fragment);
        // The try makes the finally remove driver 1001's task even when an assertion fails.
        try {
            // The order is found by its up location, which filledForm built as "市政府" plus n.
            View row = dispatchedRow(main, "市政府7101");
            assertTrue(AppSession.holdsText(row, "京A·E7101") && AppSession.holdsText(row, "公务司机"));

            // The same test logs in again as gov_driver to see the order from the driver's side.
            Activity landing = AppSession.open(AppSession.tapMenu(AppSession.tab(AppSession.logIn("gov_driver", "Driver#01"), R.id.workplate),
                    R.string.menu_driver_task));
            AppSession.forgetLastTap();
            landing.findViewById(R.id.tv_specialcurrentTaskNum).performClick();
            Activity tasks = AppSession.open(AppSession.nextScreen(landing));
            AppSession.await(() -> AppSession.viewWithText(tasks.getWindow().getDecorView(), "市政府7101") != null);
        } finally {
            AppSession.post("/mvc/app/order/deleteGovDriverTask", "{\"driverUserId\":\"1001\"}");
        }
    }

    /**
     * gov_dispatcher's emergency dispatch of an outside car (外部车辆; its send refused while no company is picked: 请选择租赁公司),
     * with 城市汽车租赁公司 and one of its car types picked (doEmergencySendCar, applyType RENTCAR), is an order of that
     * company waiting for its cars: rent_dispatcher's 订单调度 lists it on 待派车 with 派车, and gov_dispatcher's 已派车 shows it.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void anEmergencyDispatchToARentalCompanyWaitsOnItsDispatcher() throws Exception {
        // The car type is tied to company 20 through serviceOrganId, so it is listed once that
        // company is picked.
        AppSession.post("/mvc/app/order/addServiceOrgan", "{\"serviceOrganId\":\"20\",\"serviceOrganName\":\"城市汽车租赁公司\"}");
        AppSession.post("/mvc/app/serviceOrgan/addRentCarType", "{\"cartypeId\":\"RCT7102\",\"cartypeName\":\"抢险客车7102\",\"seatNum\":\"19\","
                + "\"serviceOrganId\":\"20\"}");
        try {
            Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
            NewEmergencyPaiCarFragment fragment = filledForm(main, "7102");
            View form = fragment.getView();
            FragmentActivity emergency = fragment.requireActivity();
            AppSession.forgetLastTap();
            // iv_out switches the form to an outside car; with no company picked the next submit
            // is refused with selectleacompany.
            AppSession.tap(AppSession.reach(form.findViewById(R.id.iv_out)));
            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(form.findViewById(R.id.submit)));
            assertEquals(emergency.getString(R.string.selectleacompany), ShadowToast.getTextOfLatestToast());

            AppSession.pick(emergency, R.id.tv_choose_company, "城市汽车租赁公司");
            AppSession.await(() -> "城市汽车租赁公司".equals(((TextView) form.findViewById(R.id.tv_choose_company)).getText().toString()));
            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(form.findViewById(R.id.selectcartype)));
            Activity types = AppSession.open(AppSession.nextScreen(emergency));
            AppSession.await(() -> AppSession.viewWithText(types.findViewById(R.id.list1), "抢险客车7102") != null);
            View type = AppSession.viewWithText(types.findViewById(R.id.list1), "抢险客车7102");
            // Climbs to the direct child of list1 so that iv_plus is looked up within the row of
            // that one car type.
            while (type.getParent() != types.findViewById(R.id.list1)) {
                type = (View) type.getParent();
            }
            // The plus adds one of this type; text_sure confirms, and the types screen must then
            // be finishing.
            AppSession.tap(type.findViewById(R.id.iv_plus));
            AppSession.tap(types.findViewById(R.id.text_sure));
            assertTrue(types.isFinishing());
            send(fragment);

            // The returned row is unused; the call's own wait for the place is the check.
            dispatchedRow(main, "市政府7102");
            Activity orders = AppSession.open(AppSession.tapMenu(AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate),
                    R.string.menu_order_dispatch));
            AppSession.await(() -> AppSession.viewWithText(orders.findViewById(R.id.viewpager_home), "市政府7102") != null);
            View row = AppSession.viewWithText(orders.findViewById(R.id.viewpager_home), "市政府7102");
            // Climbs until the ancestor holds the paicar control, which must be shown for an order
            // waiting for its cars.
            while (row.findViewById(R.id.paicar) == null) {
                row = (View) row.getParent();
            }
            assertTrue(row.findViewById(R.id.paicar).isShown());
        } finally {
            // Removes company 20 whatever the outcome.
            AppSession.post("/mvc/app/order/deleteServiceOrgan", "{\"serviceOrganId\":\"20\"}");
        }
    }

    /** gov_dispatcher's emergency form, opened from main's workbench, filled by finger with the use, the times, places and reason of n. */
    private static NewEmergencyPaiCarFragment filledForm(Activity main, String n) throws Exception {
        FragmentActivity emergency = AppSession.open(AppSession.tapMenu(main, R.string.menu_emergency));
        // Waits until submit is shown, which means the form's fragment is in place before it is
        // fetched.
        AppSession.awaitAnswer(() -> emergency.findViewById(R.id.submit) != null && emergency.findViewById(R.id.submit).isShown());
        NewEmergencyPaiCarFragment fragment = AppSession.fragment(emergency.getSupportFragmentManager(), NewEmergencyPaiCarFragment.class);
        View form = fragment.getView();
        AppSession.type(form.findViewById(R.id.txt_personnum), "2");
        AppSession.onTheHour(fragment);
        // Both times fall ten days ahead, on the same day: the start at 09:00 and the end at
        // 12:00, so the end comes after the start.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 10);
        // Each time field opens its own picker, which confirmTime answers for that field before
        // the loop reaches the next one.
        for (int time : new int[] {R.id.start_use_car_time, R.id.end_use_car_time}) {
            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(form.findViewById(time)));
            AppSession.confirmTime(day, time == R.id.start_use_car_time ? "09" : "12", "00");
        }
        ((TextView) form.findViewById(R.id.up_location)).setText("市政府" + n);
        ((TextView) form.findViewById(R.id.down_location)).setText("抢险现场" + n);
        AppSession.forgetLastTap();
        // ed_car_style opens a dialog whose btn_dialog_sure accepts what it shows.
        AppSession.tap(AppSession.reach(form.findViewById(R.id.ed_car_style)));
        AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure));
        ((TextView) form.findViewById(R.id.ed_reason)).setText("防汛抢险" + n);
        // The fragment is returned with its car, driver and company still unpicked.
        return fragment;
    }

    /** Taps the form's 提交 and waits for the send, which closes the form. */
    private static void send(NewEmergencyPaiCarFragment fragment) throws Exception {
        server.StandInServer server = ShellServer.get();
        // Requests are counted before the tap, so only those of this submit are scanned.
        int asked = server.requests().size();
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(fragment.getView().findViewById(R.id.submit)));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/doEmergencySendCar")));
        // Checked after the request is seen: a successful send closes the form's activity.
        assertTrue(fragment.requireActivity().isFinishing());
    }

    /** The row showing place on 已派车 of the 订单调度 that main's workbench opens. */
    private static View dispatchedRow(Activity main, String place) throws Exception {
        Activity orders = AppSession.open(AppSession.tapMenu(main, R.string.menu_order_dispatch));
        // Selects the tab whose indicator shows the scheduled_car text and pages the pager to it.
        AppSession.tapPagerTab(AppSession.viewWithText(orders.findViewById(R.id.pagerindicator), orders.getString(R.string.scheduled_car)),
                orders.findViewById(R.id.pager));
        AppSession.await(() -> AppSession.viewWithText(orders.getWindow().getDecorView(), place) != null);
        View row = AppSession.viewWithText(orders.getWindow().getDecorView(), place);
        // Climbs to the ancestor holding chedan, the whole order row, so holdsText can search its
        // car and driver.
        while (row.findViewById(R.id.chedan) == null) {
            row = (View) row.getParent();
        }
        return row;
    }
}
