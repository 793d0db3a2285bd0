package com.obvoto.careasy.applycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.obvoto.careasy.R;
import com.obvoto.careasy.applycar.activity.ApplyProviceInnerUpdateActivity;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.dispatchingmodule.RentOrderDispatchTest;
import com.obvoto.careasy.order.OrdersTabTest;
import com.obvoto.careasy.order.gw.activity.NewVersionMyOrderActivity;
import com.obvoto.careasy.order.gw.activity.NewVersionMyOrderApplyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.Request;
import server.StandInServer;

/**
 * Editing an application waiting for its check: the modify button of the application's detail (as
 * the ongoing order list opens it) asks the server for the edit data and opens the own-car edit
 * form, which shows the application as the server keeps it; the changed application, with use times picked anew (whose
 * duration the server gives the form), confirmed, is kept. An application sent from the own-car form opens that form too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h740dp-xxhdpi")
public class ApplyEditTest {

    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theModifyButtonOpensTheEditFormWithTheApplicationAndTheChangeIsKept() throws Exception {
        // Marks the user as logged in with auth_id A1002 straight in the "user_info_car"
        // preferences instead of through the login screen; commit() writes synchronously, so the
        // detail built below already reads these values.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info_car", Context.MODE_PRIVATE).edit()
                .putString("islogin", "true").putString("auth_id", "A1002").commit();
        // The applySn SQ9101 and applyId AP9101 kept here are the ones passed to start() below and
        // checked on the edit intent, so all three places must change together.
        AppSession.post("/mvc/app/apply/doAddApply", "{\"applyId\":\"AP9101\",\"applySn\":\"SQ9101\",\"applyType\":\"OWNCOMPANYCAR\","
                + "\"orderStatusApp\":\"CHECKING\",\"flowStatus\":\"CHECKING\",\"applyUserId\":\"1002\",\"applyUserPhone\":\"13800000002\","
                + "\"applyUserRealName\":\"公务调度员\",\"deptId\":\"D1002\",\"deptName\":\"公务用车部\",\"num\":\"2\","
                + "\"startTime\":\"2026-12-20 09:00:00\",\"endTime\":\"2026-12-20 12:00:00\",\"times\":\"3小时\",\"day\":\"0\",\"hoursInDouble\":\"3\","
                + "\"\":{\"address\":\"市民之家\"},\"downPlaceDTO\":{\"address\":\"天河机场\"},\"viaPlaceList\":[],"
                + "\"scope\":\"INCITY\",\"type\":\"OFFICIAL\",\"reason\":\"接送外宾\",\"applyCarinfoList\":[{\"carId\":\"C9101\",\"carNo\":\"鄂A9101\",\"carTypeName\":\"轿车\",\"cartypeId\":\"T1\",\"cartypeNum\":\"1\"}],"
                + "\"applyDriverInfoList\":[],\"applyUserList\":[],\"isNeedDriver\":\"YES\"}");
        // A bare activity is only the context the detail is started from, in place of the order
        // list; nextScreen then reads the intent started on it.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        NewVersionMyOrderApplyActivity.start(list, "SQ9101", "AP9101", "0", "");
        NewVersionMyOrderApplyActivity detail = AppSession.open(AppSession.nextScreen(list));
        TextView reason = detail.findViewById(R.id.tv_reason);
        // The detail fills its fields after the server answers, so reading the reason without this
        // wait would see an empty view.
        AppSession.await(() -> "接送外宾".equals(reason.getText().toString()));

        // 修改调拨, sized by weight in the bottom bar, is shown with a size.
        TextView modify = detail.findViewById(R.id.btn_middle);
        // The button is found by btn_middle, but what makes it 修改调拨 is its text, the updatediaobo
        // string, checked against the resource so a wording change there doesn't break the test.
        assertEquals(detail.getString(R.string.updatediaobo), modify.getText().toString());
        // A weight-sized view can lay out at zero width; the non-zero width and height on the
        // configured 360x740dp screen show the bottom bar really gives it room.
        assertTrue(modify.isShown() && modify.getWidth() > 0 && modify.getHeight() > 0);
        AppSession.forgetLastTap();
        modify.performClick();
        Intent edit = AppSession.nextScreen(detail);
        // The class name tells which edit form the detail chose; an application of type
        // OWNCOMPANYCAR must go to the own-car form.
        assertEquals(ApplyProviceInnerUpdateActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("AP9101", edit.getStringExtra("applyId"));
        // The form loads the application from the server; the reason is awaited first, so the
        // place checks below run only after the load has filled the form.
        Activity form = AppSession.open(edit);
        TextView editReason = form.findViewById(R.id.ed_reason);
        AppSession.await(() -> "接送外宾".equals(editReason.getText().toString()));
        assertEquals("市民之家", ((TextView) form.findViewById(R.id.up_location)).getText().toString());
        assertEquals("天河机场", ((TextView) form.findViewById(R.id.down_location)).getText().toString());

        // Use times picked anew, the end and then the start: the form asks the duration between them, which the summary
        // and the update take.
        java.util.Calendar day = java.util.Calendar.getInstance();
        // Ten days ahead keeps the picked times in the future whenever the test runs; the same
        // Calendar later gives the expected date of the sent times.
        day.add(java.util.Calendar.DATE, 10);
        pickTime(form, R.id.ll_end_time, day, "15", "30");
        pickTime(form, R.id.ll_start_time, day, "10", "0");
        // Worked number: 10:00 to 15:30 is 5 h 30 min, so 0 days and 5.5 hours, e.g. "0" + day +
        // "5.5" + xiaoshi; the unit words come from the resources so the expectation follows them.
        String times = "0" + form.getString(R.string.day) + "5.5" + form.getString(R.string.xiaoshi);

        // The changed reason, confirmed in the summary, is sent as the application's update and closes the form.
        ((TextView) form.findViewById(R.id.ed_reason)).setText("接送外宾回程");
        AppSession.forgetLastTap();
        form.findViewById(R.id.submit).performClick();
        // The dialog is shown by work posted to the main looper; without idling, getLatestDialog
        // could still return an older dialog or null.
        ShadowLooper.idleMainLooper();
        Dialog summary = ShadowDialog.getLatestDialog();
        // The latest toast is the assertion message, so a form that refuses to submit reports its
        // reason instead of a bare failure.
        assertTrue(ShadowToast.getTextOfLatestToast(), summary.isShowing());
        // On a phone-sized screen the summary's 提交 is shown with a height.
        android.view.View submit = summary.findViewById(R.id.submit_dialog);
        assertTrue("提交 is shown, " + submit.getHeight() + " px high", submit.isShown() && submit.getHeight() > 0);
        // Its rows scroll: each row with words, those after 提交 in the layout included, is brought whole onto the screen.
        assertEquals("接送外宾回程", ((TextView) summary.findViewById(R.id.use_car_reason_dialog)).getText().toString());
        // Each shown row with text, found depth-first under the dialog's decor view, is scrolled
        // onto the screen at once; a row is whole when its visible rect is as high as the row and
        // the row is at least one line high.
        for (TextView row : rowsWithWords(summary.getWindow().getDecorView(), new java.util.ArrayList<>())) {
            row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
            ShadowLooper.idleMainLooper();
            Rect seen = new Rect();
            assertTrue(row.getText() + " is reached whole", row.getGlobalVisibleRect(seen) && seen.height() == row.getHeight()
                    && row.getHeight() >= row.getLineHeight());
        }
        submit.performClick();
        // The form finishes only after the server answers the update, so the request checks below
        // wait on it.
        AppSession.await(form::isFinishing);
        assertTrue("the detail closes with the form", detail.isFinishing());
        // reduce((a, b) -> b) keeps the last /doUpdateApply in the shared log, so an update sent
        // by an earlier test isn't read; get() throws if none was sent.
        Request sent = ShellServer.get().requests().stream().filter(r -> r.path.endsWith("/doUpdateApply")).reduce((a, b) -> b).get();
        assertEquals("AP9101", sent.param("applyId"));
        assertEquals("接送外宾回程", sent.param("reason"));
        // Formatted from the same Calendar that the pickers were given, with a fixed locale so the
        // digits don't depend on the machine's default.
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(day.getTime());
        // The picker was given minute "0", but the request carries it padded, as 10:00.
        assertEquals(date + " 10:00", sent.param("startTime"));
        assertEquals(date + " 15:30", sent.param("endTime"));
        assertEquals(times, sent.param("times"));
        // The record check shows the server kept the change, not just that the request was sent;
        // times must match the string built before the submit.
        assertTrue(ShellServer.get().records("apply").stream().anyMatch(r -> "AP9101".equals(r.get("applyId").getAsString())
                && "接送外宾回程".equals(r.get("reason").getAsString()) && times.equals(r.get("times").getAsString())));
    }

    /**
     * An application that gov_manager sends from the own-car form (its confirm, as the form's submit opens it: the form's
     * use-time picker stops before it, README) waits for its check; its details, opened from the ongoing orders, pick the
     * edit form by the application's kept applyType: 修改调拨, tapped by finger, opens the own-car edit form for it; refused
     * by the dispatcher, its order's details show 修改调拨 by the application's kept orderEntry, and it opens that form too.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theModifyButtonOfAnApplicationSentFromTheFormOpensTheEditForm() throws Exception {
        // The reason 档案移交9121 appears nowhere else, so it is how this application is found among
        // the records other tests left in the same server.
        RentOrderDispatchTest.ownCarConfirm("2099-12-26 09:00", "档案移交9121");
        // Lets the confirm dialog that the form posts come up before it is read.
        ShadowLooper.idleMainLooper();
        // Outside fee mode the confirm shows no fee label (tv_fee_type sits in the fee box, ll_estimate).
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.tv_fee_type).isShown());
        AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.submit_dialog));
        StandInServer server = ShellServer.get();
        // Comparing JsonPrimitive values skips records with no reason, since get() then returns
        // null and equals(null) is false.
        JsonPrimitive sent = new JsonPrimitive("档案移交9121");
        AppSession.awaitAnswer(() -> server.records("apply").stream().anyMatch(a -> sent.equals(a.get("reason"))));
        // Read only after the await, so findFirst() always has a match here.
        JsonObject kept = server.records("apply").stream().filter(a -> sent.equals(a.get("reason"))).findFirst().get();
        // The applySn is how the order list's row, and so its details, is found.
        String sn = kept.get("applySn").getAsString();
        // gov_manager's ongoing list (ll_gw_doing) holds the application while it waits, so its
        // details open as the application screen.
        Activity detail = OrdersTabTest.details(OrdersTabTest.orderList("gov_manager", "Manager#04", R.id.ll_gw_doing, sn), sn,
                NewVersionMyOrderApplyActivity.class);
        TextView reason = detail.findViewById(R.id.tv_reason);
        AppSession.await(() -> "档案移交9121".equals(reason.getText().toString()));

        TextView modify = detail.findViewById(R.id.btn_middle);
        assertEquals(detail.getString(R.string.updatediaobo), modify.getText().toString());
        AppSession.forgetLastTap();
        AppSession.tap(modify);
        Intent edit = AppSession.nextScreen(detail);
        assertEquals(ApplyProviceInnerUpdateActivity.class.getName(), edit.getComponent().getClassName());
        // The edit intent carries the applyId the server gave the application, not one chosen by
        // the test.
        assertEquals(kept.get("applyId").getAsString(), edit.getStringExtra("applyId"));

        // Approved, then refused by the dispatcher: the refused order's details (from the history) offer 修改调拨 too,
        // which opens the own-car edit form to apply again.
        RentOrderDispatchTest.refuseGovOrder(RentOrderDispatchTest.approvedOrderSn(kept));
        // Once refused, the order leaves the ongoing list, so it is looked up in the history list
        // (ll_gw_history) and opens as an order screen, not an application screen.
        Activity refused = OrdersTabTest.details(OrdersTabTest.orderList("gov_manager", "Manager#04", R.id.ll_gw_history, sn), sn,
                NewVersionMyOrderActivity.class);
        // On the order screen 修改调拨 sits in btn_left, not in btn_middle as on the application
        // detail.
        TextView again = refused.findViewById(R.id.btn_left);
        AppSession.await(() -> again.isShown() && refused.getString(R.string.updatediaobo).equals(again.getText().toString()));
        AppSession.awaitAnswer(() -> true);
        AppSession.forgetLastTap();
        AppSession.tap(again);
        Intent reapply = AppSession.nextScreen(refused);
        assertEquals(ApplyProviceInnerUpdateActivity.class.getName(), reapply.getComponent().getClassName());
        // The refused order keeps the application's applyId, so applying again edits the same
        // application.
        assertEquals(kept.get("applyId").getAsString(), reapply.getStringExtra("applyId"));
    }

    /**
     * 服务中心用车 in fee mode (the organ's kept setting), filled and sent by finger (doAddServiceApplyV2, its places as
     * addressJson): the application's 修改调拨 opens the service-centre edit form in fee mode, with the kept places and the use
     * duration (the application's day and hoursInDouble) filled, so its 提交, the times left as they were, sends the change
     * (doUpdateServiceApplyV2), which the application's details show.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aServiceCentreApplicationInFeeModeIsEditedWithItsDurationAndPlaces() throws Exception {
        // The id returned here, not the companyId, is what deleteService takes in the finally
        // block.
        String kept = AppSession.post("/mvc/app/serviceOrgan/addService", "{\"companyList\":[{\"companyId\":\"SC7711\",\"companyName\":\"市公务用车服务中心\"}]}")
                .get("id").getAsString();
        // Fee estimates are turned on for organ 10 only for this test, and turned off again in the
        // finally block.
        String setting = AppSession.post("/mvc/app/apply/addServiceApplySetting", "{\"organId\":\"10\",\"isConfigureEstimateFee\":\"YES\"}")
                .get("id").getAsString();
        AppSession.post("/mvc/app/serviceOrgan/addRentCarType", "{\"cartypeId\":\"RCT7711\",\"cartypeName\":\"七座商务车\",\"seatNum\":\"7\","
                + "\"serviceOrganId\":\"SC7711\",\"dayPrice\":\"300\",\"milePrice\":\"2\"}");
        // The service-centre tab picks a centre itself only when one is kept, so a centre left
        // behind would change the other service-centre tests.
        try {
            androidx.fragment.app.Fragment top = OfficialApplyRouteTest.tabForm("服务中心用车", "/apply/addServiceApply",
                    com.obvoto.careasy.applycar.fragment.ReApplyCarTopServiceCenterFragment.class);
            android.view.View form = top.getView();
            // Worked number: days = 1 puts the end at 12:00 one day after the 09:00 start, 27
            // hours in all, the 27 typed below and the 1 day and 3 hours the edit form shows.
            OfficialApplyRouteTest.feeRoute(top, 1, "7711");
            Activity cars = AppSession.open(AppSession.tapOpens(top.getActivity(), form.findViewById(R.id.selectcartype),
                    com.obvoto.careasy.applycar.activity.ApplyCarSelectCarsActivityForServiceCenterFee.class));
            com.obvoto.careasy.baselib.base.maintab.TravelMenuRoutesTest.addOne(cars, "七座商务车");
            AppSession.tap(cars.findViewById(R.id.text_sure));
            AppSession.type(form.findViewById(R.id.txt_personnum), "3");
            AppSession.type(form.findViewById(R.id.ed_time), "27");
            ((TextView) form.findViewById(R.id.ed_reason)).setText("中心调研7711");
            StandInServer server = ShellServer.get();
            AppSession.forgetLastTap();
            // reach brings the submit into the visible part of the scrolling form before the tap
            // lands on it.
            AppSession.tap(AppSession.reach(form.findViewById(R.id.submit)));
            AppSession.awaitAnswer(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.submit_dialog));
            JsonPrimitive reason = new JsonPrimitive("中心调研7711");
            AppSession.awaitAnswer(() -> server.records("apply").stream().anyMatch(a -> reason.equals(a.get("reason"))));
            // Read after the await at the line above, so the record with this reason exists.
            String sn = server.records("apply").stream().filter(a -> reason.equals(a.get("reason"))).findFirst().get().get("applySn").getAsString();

            Activity detail = OrdersTabTest.details(OrdersTabTest.orderList("gov_manager", "Manager#04", R.id.ll_gw_doing, sn), sn,
                    NewVersionMyOrderApplyActivity.class);
            AppSession.await(() -> "中心调研7711".equals(((TextView) detail.findViewById(R.id.tv_reason)).getText().toString()));
            AppSession.forgetLastTap();
            AppSession.tap(detail.findViewById(R.id.btn_middle));
            Intent opened = AppSession.nextScreen(detail);
            // A service-centre application opens the service-centre update form, not the own-car
            // one used above.
            assertEquals(com.obvoto.careasy.applycar.activity.ReApplyCarToServiceCenterUpdateActivity.class.getName(), opened.getComponent().getClassName());
            Activity edit = AppSession.open(opened);
            TextView editReason = edit.findViewById(R.id.ed_reason);
            AppSession.await(() -> "中心调研7711".equals(editReason.getText().toString()));
            // up_location_choose_fee is the fee-mode pick-up row; its text is the place that
            // feeRoute searched with tag 7711.
            TextView up = edit.findViewById(R.id.up_location_choose_fee);
            assertTrue("fee mode's pick-up row is shown", up.isShown());
            assertEquals("市民之家7711", up.getText().toString());
            // 27 hours split as 1 day and 3 hours, from the application's day and hoursInDouble.
            assertEquals("1", ((TextView) edit.findViewById(R.id.tv_day)).getText().toString());
            assertEquals("3", ((TextView) edit.findViewById(R.id.tv_hour)).getText().toString());

            editReason.setText("中心调研7712");
            // The form sent no driver choice, so the edit asks for the contact on site (对接人), as the form shows it.
            AppSession.tap(AppSession.reach(edit.findViewById(R.id.et_associatepeople)));
            ((TextView) edit.findViewById(R.id.et_associatepeople)).setText("对接人7712");
            AppSession.type(edit.findViewById(R.id.et_associatephone), "13800007712");
            AppSession.tap(AppSession.reach(edit.findViewById(R.id.et_associateaddress)));
            ((TextView) edit.findViewById(R.id.et_associateaddress)).setText("市民之家东门");
            // The typed fields' scrolling ends before the finger lifts off them.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(edit.findViewById(R.id.submit)));
            // Waits until the latest dialog is the confirm, the one holding submit_dialog, not
            // just any dialog.
            AppSession.awaitAnswer(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.submit_dialog) != null);
            // The edit confirm shows the fee label, unlike the own-car confirm, which is outside
            // fee mode.
            assertTrue("the confirm shows the fee estimate", ShadowDialog.getLatestDialog().findViewById(R.id.tv_fee_type).isShown());
            AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.submit_dialog));
            AppSession.awaitAnswer(edit::isFinishing);
            // Checking the reason as well as the path ties the request to this edit rather than to
            // another test's.
            assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/apply/doUpdateServiceApplyV2") && "中心调研7712".equals(r.param("reason"))));
            // Reopened from the list, so the details are loaded anew and show the server's copy,
            // not the form's.
            Activity changed = OrdersTabTest.details(OrdersTabTest.orderList("gov_manager", "Manager#04", R.id.ll_gw_doing, sn), sn,
                    NewVersionMyOrderApplyActivity.class);
            AppSession.await(() -> "中心调研7712".equals(((TextView) changed.findViewById(R.id.tv_reason)).getText().toString()));
        } finally {
            // The setting is removed before the centre, undoing the setup in reverse order.
            AppSession.post("/mvc/app/apply/deleteServiceApplySetting", "{\"id\":\"" + setting + "\"}");
            AppSession.post("/mvc/app/serviceOrgan/deleteService", "{\"id\":\"" + kept + "\"}");
        }
    }

    /**
     * gov_countydriver's 基本保障用车 (organ 40's tab), filled and sent by finger at its only service centre, is kept as an
     * application (doAddEnsureApply, ENSURECAR) that the applicant's 订单 lists; its details' 修改调拨 opens the basic
     * guarantee edit form, with the application's duration, whose 提交 (doUpdateEnsureApply) changes it.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aBasicGuaranteeApplicationIsListedAndEdited() throws Exception {
        // The id to delete the guarantee centre by in the finally block.
        String kept = AppSession.post("/mvc/app/serviceOrgan/addService", "{\"companyList\":[{\"companyId\":\"SC7721\",\"companyName\":\"区保障中心\"}]}")
                .get("id").getAsString();
        AppSession.post("/mvc/app/serviceOrgan/addRentCarType", "{\"cartypeId\":\"RCT7721\",\"cartypeName\":\"中型客车\",\"seatNum\":\"19\",\"serviceOrganId\":\"SC7721\"}");
        try {
            // gov_countydriver belongs to organ 40, whose apply screen has the 基本保障用车 tab.
            Activity main = AppSession.tab(AppSession.logIn("gov_countydriver", "Driver#01"), R.id.rl_travel_main);
            Activity apply = AppSession.open(AppSession.tapMenu(main, R.string.menu_gongwu_travel));
            OfficialApplyRouteTest.tapTab(apply, "基本保障用车");
            // The tab's fragment is added after the tap, so it is awaited before it is fetched.
            AppSession.await(() -> AppSession.fragment(((androidx.fragment.app.FragmentActivity) apply).getSupportFragmentManager(),
                    com.obvoto.careasy.applycar.fragment.ReApplyCarTopBasicGuaranteeFragment.class) != null);
            androidx.fragment.app.Fragment top = AppSession.fragment(((androidx.fragment.app.FragmentActivity) apply).getSupportFragmentManager(),
                    com.obvoto.careasy.applycar.fragment.ReApplyCarTopBasicGuaranteeFragment.class);
            // Waits until the form has its view and its submit is shown before the form is filled.
            AppSession.awaitAnswer(() -> top.getView() != null && top.getView().findViewById(R.id.submit).isShown());
            android.view.View form = top.getView();
            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(form.findViewById(R.id.ed_car_style)));
            // Confirms the use-type dialog with whatever it shows selected.
            AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure));
            Activity cars = AppSession.open(AppSession.tapOpens(apply, form.findViewById(R.id.selectcartype),
                    com.obvoto.careasy.applycar.activity.ApplyCarSelectCarsActivityForServiceCenter.class));
            com.obvoto.careasy.baselib.base.maintab.TravelMenuRoutesTest.addOne(cars, "中型客车");
            AppSession.tap(cars.findViewById(R.id.text_sure));
            java.util.Calendar day = java.util.Calendar.getInstance();
            day.add(java.util.Calendar.DATE, 10);
            // 09:00 to 12:00 on the same day is the 3 hours typed below and shown again by the
            // edit form's tv_hour.
            com.obvoto.careasy.baselib.base.maintab.TravelMenuRoutesTest.pickTime(top, R.id.ll_start_time, day, "09", "0");
            com.obvoto.careasy.baselib.base.maintab.TravelMenuRoutesTest.pickTime(top, R.id.ll_end_time, day, "12", "0");
            AppSession.type(form.findViewById(R.id.txt_personnum), "2");
            ((TextView) form.findViewById(R.id.ed_time)).setText("3");
            ((TextView) form.findViewById(R.id.up_location)).setText("区政府7721");
            ((TextView) form.findViewById(R.id.down_location)).setText("区医院7721");
            ((TextView) form.findViewById(R.id.ed_reason)).setText("保障巡查7721");
            ((TextView) form.findViewById(R.id.et_associatepeople)).setText("对接人7721");
            ((TextView) form.findViewById(R.id.et_associatephone)).setText("13800007721");
            ((TextView) form.findViewById(R.id.et_associateaddress)).setText("区政府东门");
            // Lets the form's pending main-looper work, up to a second of it, finish before the
            // submit.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            StandInServer server = ShellServer.get();
            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(form.findViewById(R.id.submit)));
            AppSession.awaitAnswer(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.submit_dialog) != null);
            AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.submit_dialog));
            JsonPrimitive reason = new JsonPrimitive("保障巡查7721");
            // The send is awaited by its path; the record is then found by the reason.
            AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/apply/doAddEnsureApply")));
            String sn = server.records("apply").stream().filter(a -> reason.equals(a.get("reason"))).findFirst().get().get("applySn").getAsString();

            Activity detail = OrdersTabTest.details(OrdersTabTest.orderList("gov_countydriver", "Driver#01", R.id.ll_gw_doing, sn), sn,
                    NewVersionMyOrderApplyActivity.class);
            AppSession.await(() -> "保障巡查7721".equals(((TextView) detail.findViewById(R.id.tv_reason)).getText().toString()));
            AppSession.forgetLastTap();
            AppSession.tap(detail.findViewById(R.id.btn_middle));
            Intent opened = AppSession.nextScreen(detail);
            // A basic guarantee application opens its own update form, as the service-centre one
            // did.
            assertEquals(com.obvoto.careasy.applycar.activity.ReApplyCarToBasicGuaranteeUpdateActivity.class.getName(), opened.getComponent().getClassName());
            Activity edit = AppSession.open(opened);
            TextView editReason = edit.findViewById(R.id.ed_reason);
            AppSession.await(() -> "保障巡查7721".equals(editReason.getText().toString()));
            // 3 is the hours of the 09:00 to 12:00 use picked on the form.
            assertEquals("3", ((TextView) edit.findViewById(R.id.tv_hour)).getText().toString());
            editReason.setText("保障巡查7722");
            // The form sent no driver choice, so the edit asks for the contact on site (对接人) again.
            AppSession.tap(AppSession.reach(edit.findViewById(R.id.et_associatepeople)));
            ((TextView) edit.findViewById(R.id.et_associatepeople)).setText("对接人7722");
            AppSession.type(edit.findViewById(R.id.et_associatephone), "13800007722");
            AppSession.tap(AppSession.reach(edit.findViewById(R.id.et_associateaddress)));
            ((TextView) edit.findViewById(R.id.et_associateaddress)).setText("区政府东门");
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(edit.findViewById(R.id.submit)));
            AppSession.awaitAnswer(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.submit_dialog) != null);
            AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.submit_dialog));
            AppSession.awaitAnswer(edit::isFinishing);
            // The update goes to doUpdateEnsureApply, the guarantee form's own path, not the
            // service-centre one.
            assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/apply/doUpdateEnsureApply") && "保障巡查7722".equals(r.param("reason"))));
            Activity changed = OrdersTabTest.details(OrdersTabTest.orderList("gov_countydriver", "Driver#01", R.id.ll_gw_doing, sn), sn,
                    NewVersionMyOrderApplyActivity.class);
            AppSession.await(() -> "保障巡查7722".equals(((TextView) changed.findViewById(R.id.tv_reason)).getText().toString()));
        } finally {
            AppSession.post("/mvc/app/serviceOrgan/deleteService", "{\"id\":\"" + kept + "\"}");
        }
    }

    /**
     * Picks a use time on the form's row, as the picker's confirm gives it (AppSession.confirmTime), the form's clock on
     * the hour (AppSession.onTheHour).
     */
    private static void pickTime(Activity form, int row, java.util.Calendar day, String hour, String minute) throws Exception {
        // Called before the row is clicked, so the time picker the click opens sees that clock.
        AppSession.onTheHour(form);
        AppSession.forgetLastTap();
        form.findViewById(row).performClick();
        // The hour and minute are passed as strings, as the picker takes them; minute "0" becomes
        // :00 in the sent time.
        AppSession.confirmTime(day, hour, minute);
    }

    /**
     * Visits each view depth-first, a parent before its children, adding a TextView only if it is
     * shown and has text; it fills and returns the list it is given, so callers pass a new one.
     */
    private static java.util.List<TextView> rowsWithWords(android.view.View view, java.util.List<TextView> rows) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            rows.add((TextView) view);
        }
        // The instanceof test in the loop condition ends the loop at once for a view that isn't a
        // ViewGroup; hidden children are still visited but fail the isShown test.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            rowsWithWords(((android.view.ViewGroup) view).getChildAt(i), rows);
        }
        return rows;
    }
}
