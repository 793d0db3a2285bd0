/*
 * Tests the law-enforcement one-key form reached from the travel tab's menu while logged in as
 * gov_auditor. Each test seeds law cars, and once an approver record, by posting to the server,
 * then opens the form from the menu intent. A car is picked from the popup window that the car row
 * opens, and the test checks the send requests and kept apply records on StandInServer. The detail
 * helper reaches an application's detail through the 订单 tab's 进行中 list after asserting its row's
 * status text. The approver test calls it twice to reopen the same application after a change.
 */
package com.obvoto.careasy.onekeyenforcelaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.onekeyenforcelaw.gongwu.activity.OneKeyEnforceLawActivity;
import com.obvoto.careasy.order.OrdersTabTest;
import com.obvoto.careasy.order.gw.activity.NewOrderCarDetailStartActivity;
import com.obvoto.careasy.order.gw.activity.NewVersionMyOrderApplyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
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

    /**
     * No car is seeded or picked, so submitting must be refused.
     */
    @Test
    public void theTravelMenuOpensTheLawCarFormWhichWantsACar() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_auditor", "Audit#03"), R.id.rl_travel_main);
        Intent opened = AppSession.tapMenu(main, R.string.menu_one_key_law);
        assertEquals(OneKeyEnforceLawActivity.class.getName(), opened.getComponent().getClassName());

        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity form = AppSession.open(opened);
        // The form's car query is any request made after it opens.
        AppSession.await(() -> server.requests().size() > asked);
        assertTrue(form.findViewById(R.id.car_rl).isShown());

        form.findViewById(R.id.submit_tv).performClick();
        // Without a car, submit shows the selectcarnopls toast.
        assertEquals(form.getString(R.string.selectcarnopls), ShadowToast.getTextOfLatestToast());
        // contains matches both doOneKeyLawCarSendCar and doOneKeyLawCarSendCarByCheck, so neither
        // kind of send may have been made.
        assertTrue(server.requests().stream().skip(asked).noneMatch(r -> r.path.contains("OneKeyLawCarSendCar")));
    }

    /** A law car that the server holds is picked from the car list and the form sends it out. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aPickedLawCarIsSentOut() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_auditor", "Audit#03"), R.id.rl_travel_main);
        // The lc-1 car of organ 10 is offered. The lc-2 car of organ 20 must not be (the
        // assertNull below).
        AppSession.post("/mvc/app/apply/addLawCar", "{\"carId\":\"lc-1\",\"carNo\":\"京L10001\",\"status\":\"STANDBY\",\"organId\":\"10\"}");
        AppSession.post("/mvc/app/apply/addLawCar", "{\"carId\":\"lc-2\",\"carNo\":\"京L10002\",\"status\":\"STANDBY\",\"organId\":\"20\"}");
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity form = AppSession.open(AppSession.tapMenu(main, R.string.menu_one_key_law));
        // The car list's source request is answered before the car row is tapped.
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/obtOneKeyLawCarPageWith")));
        form.findViewById(R.id.car_rl).performClick();
        // The car row opens a PopupWindow, taken as the application's latest popup.
        PopupWindow cars = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppSession.await(() -> AppSession.viewWithText(cars.getContentView(), "京L10001") != null);
        assertNull("another organ's car isn't offered", AppSession.viewWithText(cars.getContentView(), "京L10002"));
        ((View) AppSession.viewWithText(cars.getContentView(), "京L10001").getParent()).performClick();
        // Submit now sends, because a car is chosen.
        form.findViewById(R.id.submit_tv).performClick();
        // carJson must carry the chosen plate.
        AppSession.await(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/doOneKeyLawCarSendCar")
                && r.param("carJson").contains("京L10001")));
        AppSession.await(form::isFinishing);
        // Sent with its car and its driver, the sender: 已派车 on 订单, whose details show them and whose 订单详情 the applicant.
        String sn = server.records("apply").stream().filter(a -> a.has("carJson") && a.get("carJson").getAsString().contains("京L10001"))
                .findFirst().get().get("applySn").getAsString();
        // Asserts the row shows sent_car and opens the car detail screen.
        Activity trip = detail(main, sn, R.string.sent_car, NewOrderCarDetailStartActivity.class);
        AppSession.await(() -> "京L10001".equals(((android.widget.TextView) trip.findViewById(R.id.driver_carno)).getText().toString()));
        // The driver shown is the sender's own name, so the applicant drives the law car.
        assertEquals("公务审核员", ((android.widget.TextView) trip.findViewById(R.id.driver_name)).getText().toString());
        // The action bar's right image opens a menu popup; ll_order_detail in it opens the order
        // details.
        AppSession.tap(trip.getActionBar().getCustomView().findViewById(R.id.acitionbar_right_image));
        AppSession.tap(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_order_detail));
        Activity order = AppSession.open(AppSession.nextScreen(trip));
        AppSession.await(() -> "公务审核员".equals(((android.widget.TextView) order.findViewById(R.id.tv_applyer)).getText().toString().trim()));
    }

    /**
     * 一键执法 with an approver: the form offers the organ's approver (gov_auditor, kept by its console), the car picked
     * by finger is sent for its check (doOneKeyLawCarSendCarByCheck) and kept as the applicant's application waiting for it;
     * its detail on the 订单 tab offers 修改, which opens the form with the car and reason, and a changed reason is sent
     * (updateOneKeyLawCarSendCarByCheck) and read by the form opened again.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aLawCarSentForItsCheckIsModifiedFromItsDetail() throws Exception {
        // lc-3 belongs to organ 10, the organ of the approver seeded next.
        AppSession.post("/mvc/app/apply/addLawCar", "{\"carId\":\"lc-3\",\"carNo\":\"京L10003\",\"status\":\"STANDBY\",\"organId\":\"10\"}");
        // The organ's law-car approver, as its console keeps it (the forms' checkerList: the records of checker), dropped after.
        String checker = AppSession.post("/mvc/app/apply/addChecker", "{\"userId\":\"1003\",\"realName\":\"公务审核员\",\"organId\":\"10\"}")
                .get("id").getAsString();
        // The finally deletes the checker by the id its add returned, even when an assertion
        // fails, so later tests see no approver.
        try {
            sentForCheckAndModified();
        } finally {
            AppSession.post("/mvc/app/apply/deleteChecker", "{\"id\":\"" + checker + "\"}");
        }
    }

    /**
     * Walks the approver path. Requires the checker record seeded by the caller.
     */
    private void sentForCheckAndModified() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_auditor", "Audit#03"), R.id.rl_travel_main);
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity form = AppSession.open(AppSession.tapMenu(main, R.string.menu_one_key_law));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/obtOneKeyLawCarPageWith")));
        // The form shows the approver named by the checker record before any car is picked.
        assertEquals("公务审核员", ((android.widget.TextView) form.findViewById(R.id.tv_select_approving)).getText().toString());
        AppSession.tap(form.findViewById(R.id.car_rl));
        PopupWindow cars = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppSession.await(() -> AppSession.viewWithText(cars.getContentView(), "京L10003") != null);
        ((View) AppSession.viewWithText(cars.getContentView(), "京L10003").getParent()).performClick();
        ((android.widget.TextView) form.findViewById(R.id.et_use_car_reason)).setText("执法检查1003");
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(form.findViewById(R.id.submit_tv)));
        // With an approver, the send is doOneKeyLawCarSendCarByCheck, carrying the checker's
        // userId 1003.
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/doOneKeyLawCarSendCarByCheck")
                && "1003".equals(r.param("lawApplyCheckUserId"))));
        // JsonPrimitive equality compares values, so the filter matches the record whose reason is
        // this string. A record without a reason gives null and is skipped.
        com.google.gson.JsonPrimitive reason = new com.google.gson.JsonPrimitive("执法检查1003");
        String sn = server.records("apply").stream().filter(a -> reason.equals(a.get("reason"))).findFirst().get().get("applySn").getAsString();

        // The application waits for its check (waitingcheck), so its row opens the application
        // screen instead of the car detail.
        Activity detail = detail(main, sn, R.string.waitingcheck, NewVersionMyOrderApplyActivity.class);
        // The 修改 (updatediaobo) text appears only once the detail has loaded.
        AppSession.await(() -> AppSession.viewWithText(detail.getWindow().getDecorView(), detail.getString(R.string.updatediaobo)) != null);
        assertEquals("公务审核员", ((android.widget.TextView) detail.findViewById(R.id.tv_applyer)).getText().toString().trim());
        // Tapping 修改 must open the law form again, filled from the application.
        Activity edit = AppSession.open(AppSession.tapOpens(detail, AppSession.viewWithText(detail.getWindow().getDecorView(),
                detail.getString(R.string.updatediaobo)), OneKeyEnforceLawActivity.class));
        android.widget.TextView typed = edit.findViewById(R.id.et_use_car_reason);
        // The reason and the car are read back into the form from the kept application.
        AppSession.await(() -> "执法检查1003".equals(typed.getText().toString()));
        assertEquals("京L10003", ((android.widget.TextView) edit.findViewById(R.id.car_no_tv)).getText().toString());
        typed.setText("执法复查1003");
        int sent = server.requests().size();
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(edit.findViewById(R.id.submit_tv)));
        // A change made from the detail is sent as updateOneKeyLawCarSendCarByCheck, not as a new
        // send.
        AppSession.awaitAnswer(() -> server.requests().stream().skip(sent).anyMatch(r -> r.path.endsWith("/updateOneKeyLawCarSendCarByCheck")));
        // After the change the row still waits for its check.
        Activity again = detail(main, sn, R.string.waitingcheck, NewVersionMyOrderApplyActivity.class);
        AppSession.await(() -> AppSession.viewWithText(again.getWindow().getDecorView(), again.getString(R.string.updatediaobo)) != null);
        Activity reopened = AppSession.open(AppSession.tapOpens(again, AppSession.viewWithText(again.getWindow().getDecorView(),
                again.getString(R.string.updatediaobo)), OneKeyEnforceLawActivity.class));
        // The form opened again shows the changed reason, so the update was kept.
        AppSession.await(() -> "执法复查1003".equals(((android.widget.TextView) reopened.findViewById(R.id.et_use_car_reason)).getText().toString()));
    }

    /** The detail (screen) of the application sn, opened from its row, which shows status, of the 进行中 list of main's 订单 tab. */
    private static Activity detail(Activity main, String sn, int status, Class<?> screen) throws Exception {
        // Switches main to the 订单 tab before tapping its 进行中 row.
        AppSession.tab(main, R.id.rl_order_main);
        AppSession.forgetLastTap();
        AppSession.tap(main.findViewById(R.id.ll_gw_doing));
        Activity orders = AppSession.open(AppSession.nextScreen(main));
        android.widget.ListView list = orders.findViewById(R.id.elv_check);
        // The list loads asynchronously, and rowOf returns -1 until sn's row is listed.
        AppSession.await(() -> list.getAdapter() != null && OrdersTabTest.rowOf(list, sn) >= 0);
        View row = list.getAdapter().getView(OrdersTabTest.rowOf(list, sn), null, list);
        // Asserts the row's status before opening it, so a wrong status fails here rather than on
        // the detail screen.
        assertEquals(orders.getString(status), ((android.widget.TextView) row.findViewById(R.id.tv_status)).getText().toString());
        // details asserts that the opened intent names screen.
        return OrdersTabTest.details(orders, sn, screen);
    }
}
