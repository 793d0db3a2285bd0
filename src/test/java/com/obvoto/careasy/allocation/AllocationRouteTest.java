/*
 * Drives the allocation menu end to end under Robolectric. Each test seeds orders, car types or
 * drivers on the server through AppSession.post and logs in as the same dispatcher. It then opens
 * the workbench tab, taps the menu, and works rows and forms by their visible text. Request checks
 * note the log's size before an action and skip that many entries, so only what the action caused
 * is looked at. The service-centre tests set the careasy.build system property around the whole
 * flow and clear it in finally, because the property is global to the JVM and would otherwise
 * reach later tests.
 */
package com.obvoto.careasy.allocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.allocation.activity.ServiceCenterAllocationListActivity;
import com.obvoto.careasy.allocation.activity.ServiceCenterApplyCarSelectCarTypeActivity;
import com.obvoto.careasy.allocation.activity.ServiceCentreAllocationActivity;
import com.obvoto.careasy.allocation.rent.activity.AllocationDetailsActivity;
import com.obvoto.careasy.allocation.rent.activity.ReceiveAllocateActivity;
import com.obvoto.careasy.allocation.rent.activity.StartAllocationActivity;
import com.obvoto.careasy.allocation.rent.fragment.ReceivedAllocationMainFragment;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.Request;
import server.StandInServer;

import java.time.Duration;

/**
 * The rent workbench's allocation menu (menu_diaobo_manager) opens, outside the service centre's
 * build, the unit's allocation screen through ActivityNavigator.receiveAllocate. Its received tab
 * lists the allocations the server holds for the unit, and marks the tab while some wait to be
 * dispatched.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AllocationRouteTest {

    /**
     * Scans the whole request log in order and overwrites the match each time, so of two matching
     * requests the second is returned, and null comes back when none matches. A match needs a path
     * ending with path and an orderStatus parameter equal to the given one; the given status is
     * the receiver of equals, so it must not be null.
     */
    private static Request lastRequest(StandInServer server, String path, String orderStatus) {
        Request last = null;
        for (Request request : server.requests()) {
            if (request.path.endsWith(path) && orderStatus.equals(request.param("orderStatus"))) {
                last = request;
            }
        }
        return last;
    }

    @Test
    public void theAllocationMenuOpensTheUnitsAllocationsWithTheReceivedOnesToDispatch() throws Exception {
        // Logging in returns the main screen, and tab switches it to the workbench, whose menu
        // entries tapMenu reaches below.
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        StandInServer server = ShellServer.get();
        // Seeded before the screen opens, so its first load can list it. WAIT_CONFIRM is the
        // status lastRequest filters on below, and personNum "3" is what the row shows as "3人".
        AppSession.post("/mobileAllocationV2/doAddOrder", "{\"orderId\":\"AL7001\",\"orderSn\":\"DB7001\","
                + "\"orderStatus\":\"WAIT_CONFIRM\",\"optStatus\":\"RECEIVER_ALLOCATION_OR_REFUSE\","
                + "\"fromOrganName\":\"市机关事务管理局\",\"applyUserPhone\":\"13800000009\",\"personNum\":\"3\","
                + "\"address\":\"市政府东门\",\"downAddress\":\"高铁南站\"}");

        // tapMenu hands back the intent the menu started, so the route is checked before the
        // screen is built; with careasy.build unset, this is the unit's own screen.
        Intent opened = AppSession.tapMenu(main, R.string.menu_diaobo_manager);
        assertEquals(ReceiveAllocateActivity.class.getName(), opened.getComponent().getClassName());
        Activity screen = AppSession.open(opened);
        RadioButton received = screen.findViewById(R.id.tab_single_person);
        assertTrue(received.isShown());
        // Opening the screen asks for the issued orders still waiting for confirmation before the
        // received tab is touched.
        AppSession.await(() -> lastRequest(server, "/mobileAllocationV2/pageIssueOrder", "WAIT_CONFIRM") != null);

        received.performClick();
        View content = screen.findViewById(android.R.id.content);
        // The row text joins the label and the posted orderSn, so "订单编号：DB7001" only appears once
        // the seeded order is rendered.
        AppSession.await(() -> AppSession.viewWithText(content, "订单编号：DB7001") != null);
        assertNotNull(AppSession.viewWithText(content, "市机关事务管理局"));
        assertNotNull(AppSession.viewWithText(content, "3人"));
        // An offset of "0" shows that the received list asked for its first page. param is read
        // directly on lastRequest's result, so a missing request ends the test with an exception
        // instead of this assertion's message.
        assertEquals("0", lastRequest(server, "/mobileAllocationV2/pageOrder", "WAIT_CONFIRM").param("offset"));
        // getCompoundDrawablesRelative returns start, top, end and bottom in that order, so index
        // 2 is the end drawable beside the tab's label.
        assertNotNull("the received tab is marked while allocations wait", received.getCompoundDrawablesRelative()[2]);
    }

    /** On the service-centre build (setting careasy.build) the menu opens the service centre's allocation list. */
    @Test
    public void onTheServiceCentreBuildTheMenuOpensTheServiceCentreAllocations() throws Exception {
        StandInServer server = ShellServer.get();
        // Set before logging in, so the whole flow runs as the service-centre build; the finally
        // below clears it even when an assertion fails.
        System.setProperty("careasy.build", "servicecenter");
        try {
            Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
            // Snapshot of the log size taken after login, so the await below skips the login's
            // requests and only matches the list's own pageIssueOrder call.
            int asked = server.requests().size();
            Intent opened = AppSession.tapMenu(main, R.string.menu_diaobo_manager);
            assertEquals(ServiceCenterAllocationListActivity.class.getName(), opened.getComponent().getClassName());
            AppSession.open(opened);
            AppSession.await(() -> server.requests().stream().skip(asked)
                    .anyMatch(r -> r.path.endsWith("/mobileAllocationV2/pageIssueOrder")));
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /**
     * A received allocation waiting to be dispatched is dispatched from its row: the dispatch
     * screen offers the unit's cars grouped by type and its drivers as the server holds them, and
     * the chosen pair reaches the server with the agreement; the screen closes and the received
     * lists load again.
     */
    @Test
    public void aReceivedAllocationIsDispatchedWithTheChosenCarAndDriver() throws Exception {
        StandInServer server = ShellServer.get();
        // The order, a car type with one car, and one driver are all seeded before login. 京E71001
        // and 钱七 are the texts the pickers search for below, and AC7101 and AD7101 are the ids the
        // agreement must carry.
        AppSession.post("/mobileAllocationV2/doAddOrder", "{\"orderId\":\"AL7101\",\"orderSn\":\"DB7101\","
                + "\"orderStatus\":\"WAIT_CONFIRM\",\"optStatus\":\"RECEIVER_ALLOCATION_OR_REFUSE\",\"fromOrganName\":\"市机关事务管理局\"}");
        AppSession.post("/mobileAllocationV2/addCarType", "{\"carTypeId\":\"AT7101\",\"carTypeName\":\"商务车\","
                + "\"carBaseList\":[{\"carId\":\"AC7101\",\"carNo\":\"京E71001\",\"carTypeName\":\"商务车\"}]}");
        AppSession.post("/mobileApplyV2/addDriver", "{\"userId\":\"AD7101\",\"realName\":\"钱七\",\"phone\":\"13900007101\"}");
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        Activity screen = AppSession.open(AppSession.tapMenu(main, R.string.menu_diaobo_manager));
        screen.findViewById(R.id.tab_single_person).performClick();
        View content = screen.findViewById(android.R.id.content);
        AppSession.await(() -> AppSession.viewWithText(content, "订单编号：DB7101") != null);
        View row = AppSession.viewWithText(content, "订单编号：DB7101");
        // findViewById searches a view and its descendants, so climbing parent by parent from the
        // order number stops at the first ancestor that holds the row's sure_button, which serves
        // as the row.
        while (row.findViewById(R.id.sure_button) == null) {
            row = (View) row.getParent();
        }
        AppSession.forgetLastTap();
        row.findViewById(R.id.sure_button).performClick();
        // nextScreen reads the intent that the list screen started from its row; the dispatch form
        // is then built from it as a separate activity.
        Intent opened = AppSession.nextScreen(screen);
        assertEquals(StartAllocationActivity.class.getName(), opened.getComponent().getClassName());
        Activity start = AppSession.open(opened);

        // Chooses the car and the driver by the texts seeded above.
        AppSession.pick(start, R.id.car_no_tv, "京E71001");
        AppSession.pick(start, R.id.driver_tv, "钱七");
        AppSession.forgetLastTap();
        // add_btn puts the chosen car and driver into the form before submitting; the log snapshot
        // comes after it, so only the submit's requests are counted.
        start.findViewById(R.id.add_btn).performClick();
        int asked = server.requests().size();
        AppSession.forgetLastTap();
        start.findViewById(R.id.submit).performClick();
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/mobileAllocationV2/doAgree")));
        // The awaited condition above already found a doAgree request after the snapshot, so
        // findFirst has a value here, and filtering on "/doAgree" picks that same request.
        Request agreed = server.requests().stream().skip(asked).filter(r -> r.path.endsWith("/doAgree")).findFirst().get();
        assertEquals("AL7101", agreed.param("orderId"));
        // Each message argument is the JSON itself, so a failure prints what was sent; the checks
        // look for the seeded ids, not the displayed names.
        assertTrue(agreed.param("carJson"), agreed.param("carJson").contains("AC7101"));
        assertTrue(agreed.param("driverJson"), agreed.param("driverJson").contains("AD7101"));
        assertTrue(start.isFinishing());
        // The form was built as a separate activity, so its RESULT_OK is handed back to the list
        // screen through the shadow before the reload below is awaited.
        shadowOf(screen).receiveResult(opened, Activity.RESULT_OK, null);
        AppSession.await(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/mobileAllocationV2/pageOrder")));
    }

    /** A received allocation refused from its row (拒绝, doReject) leaves the received ones waiting, reloaded. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aRefusedAllocationLeavesTheReceivedList() throws Exception {
        StandInServer server = ShellServer.get();
        AppSession.post("/mobileAllocationV2/doAddOrder", "{\"orderId\":\"AL7241\",\"orderSn\":\"DB7241\","
                + "\"orderStatus\":\"WAIT_CONFIRM\",\"optStatus\":\"RECEIVER_ALLOCATION_OR_REFUSE\",\"fromOrganName\":\"市机关事务管理局\"}");
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        Activity screen = AppSession.open(AppSession.tapMenu(main, R.string.menu_diaobo_manager));
        // tapPagerTab takes the tab button and the pager it turns, here moving to the unit's
        // received page.
        AppSession.tapPagerTab(screen.findViewById(R.id.tab_single_person), screen.findViewById(R.id.viewpager_home));
        View content = screen.findViewById(android.R.id.content);
        AppSession.await(() -> AppSession.viewWithText(content, "订单编号：DB7241") != null);
        View row = AppSession.viewWithText(content, "订单编号：DB7241");
        // Climbs to the row as above, this time using the refuse button, cancel_button, as the
        // marker.
        while (row.findViewById(R.id.cancel_button) == null) {
            row = (View) row.getParent();
        }
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(row.findViewById(R.id.cancel_button)));
        // Snapshot taken after the refuse tap and before the dialog's confirm, so the awaits below
        // only match requests that follow the confirmation.
        int asked = server.requests().size();
        // getLatestDialog is the dialog the refuse tap opened, and dialogsubmit is its confirm
        // button.
        AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialogsubmit));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/mobileAllocationV2/doReject")));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/mobileAllocationV2/pageOrder")));
        // The awaited condition is the row's absence: once reloaded, the list no longer carries
        // the refused order.
        AppSession.await(() -> AppSession.viewWithText(content, "订单编号：DB7241") == null);
    }

    /**
     * A dispatched allocation (已调拨) whose cars each carry their driver, with no driver list of its own, is changed
     * from its row (修改调拨): the form opens with those cars and drivers chosen, and its order number opens the details,
     * which list every car.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aDispatchedAllocationIsChangedWithTheCarsAndDriversItHolds() throws Exception {
        // A CONFIRMED order with optStatus RECEIVER_MODIFY whose two cars each hold an
        // orderDriverDTO, with no driver list of its own, so the form must take the drivers from
        // the cars.
        AppSession.post("/mobileAllocationV2/doAddOrder", "{\"orderId\":\"AL7301\",\"orderSn\":\"DB7301\","
                + "\"orderStatus\":\"CONFIRMED\",\"optStatus\":\"RECEIVER_MODIFY\",\"fromOrganName\":\"市机关事务管理局\","
                + "\"orderCarList\":[{\"carId\":\"AC7301\",\"carNo\":\"京E73001\",\"carTypeName\":\"商务车\","
                + "\"orderDriverDTO\":{\"driverUserId\":\"AD7301\",\"driverUserRealName\":\"孙八\",\"driverUserPhone\":\"13900007301\"}},"
                + "{\"carId\":\"AC7302\",\"carNo\":\"京E73002\",\"carTypeName\":\"商务车\","
                + "\"orderDriverDTO\":{\"driverUserId\":\"AD7302\",\"driverUserRealName\":\"周九\",\"driverUserPhone\":\"13900007302\"}}]}");
        // The finally deletes the seeded order whatever the outcome, so it does not stay among the
        // server's orders.
        try {
            Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
            Activity screen = AppSession.open(AppSession.tapMenu(main, R.string.menu_diaobo_manager));
            AppSession.tapPagerTab(screen.findViewById(R.id.tab_single_person), screen.findViewById(R.id.viewpager_home));
            // The received page hosts ReceivedAllocationMainFragment, and its own tab layout and
            // pager are searched inside that fragment's view.
            View received = AppSession.fragment(((FragmentActivity) screen).getSupportFragmentManager(),
                    ReceivedAllocationMainFragment.class).getView();
            // getTitleView(1) is the second tab, counted from zero, which the test then searches
            // for the dispatched order.
            AppSession.tapPagerTab(((SlidingTabLayout) received.findViewById(R.id.tab_layout)).getTitleView(1), received.findViewById(R.id.pager));
            AppSession.await(() -> AppSession.viewWithText(received, "订单编号：DB7301") != null);
            View row = AppSession.viewWithText(received, "订单编号：DB7301");
            while (row.findViewById(R.id.cancel_button) == null) {
                row = (View) row.getParent();
            }
            // The trailing space is part of the expected text, so the second car's number must be
            // followed by one.
            assertTrue(AppSession.holdsText(row, "京E73002 "));
            // On this dispatched row, cancel_button opens the change form,
            // StartAllocationActivity, rather than the refuse dialog it opened above.
            Activity form = AppSession.open(AppSession.tapOpens(screen, row.findViewById(R.id.cancel_button), StartAllocationActivity.class));
            View chosen = form.findViewById(R.id.allocated_recycler);
            // Both the first car's number and the second car's driver show, so each car brought
            // its own driver into the chosen list.
            assertNotNull(AppSession.viewWithText(chosen, "京E73001"));
            assertNotNull(AppSession.viewWithText(chosen, "周九"));

            // The form's scroll to its chosen cars ends as it does while a user looks (Robolectric draws no frames).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            form.findViewById(R.id.option_layout).computeScroll();
            // Tapping the order number, sn_tv, on the form opens the details screen.
            Activity details = AppSession.open(AppSession.tapOpens(form, R.id.sn_tv, AllocationDetailsActivity.class));
            View cars = details.findViewById(R.id.allocated_recycler);
            AppSession.await(() -> AppSession.viewWithText(cars, "京E73002") != null);
            assertNotNull(AppSession.viewWithText(cars, "孙八"));
            // The phone shows inside full-width brackets, so the match includes them.
            assertNotNull(AppSession.viewWithText(cars, "（13900007302）"));
        } finally {
            AppSession.post("/mobileAllocationV2/deleteOrder", "{\"orderId\":\"AL7301\"}");
        }
    }

    /** The row of the allocation whose up address is that text, once the list shows it. */
    private static View issuedRow(View content, String address) throws InterruptedException {
        AppSession.await(() -> AppSession.viewWithText(content, address) != null);
        View row = AppSession.viewWithText(content, address);
        // tv_cancle marks the service-centre row, the way sure_button and cancel_button mark the
        // received rows above; the returned view is the first ancestor that holds it.
        while (row.findViewById(R.id.tv_cancle) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * On the service-centre build the issuer's kept allocations wait with 修改调拨 and 取消: one changed (修改, its
     * 人数) shows the new count on the reopened 待调拨 list, one cancelled (取消) leaves it for 已结束 as 已取消.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void onTheServiceCentreBuildTheIssuersAllocationIsChangedAndAnotherCancelled() throws Exception {
        StandInServer server = ShellServer.get();
        // Each n gives one issued order: n = "8101" yields orderId RO8101, car type CT8101 and
        // address 市政府东门8101, which is the text issuedRow looks for. orderApplyCarJson and
        // allocationJson are JSON strings nested in the JSON body, hence the escaped quotes.
        for (String n : new String[] {"8101", "8102"}) {
            AppSession.post("/mobileAllocationV2/doAddIssueOrder", "{\"orderId\":\"RO" + n + "\",\"orderApplyCarJson\":"
                    + "\"[{\\\"cartypeId\\\":\\\"CT" + n + "\\\",\\\"cartypeName\\\":\\\"商务车\\\",\\\"cartypeNum\\\":1}]\","
                    + "\"allocationJson\":\"{\\\"toOrganId\\\":\\\"O2\\\",\\\"toOrganName\\\":\\\"汉口服务点\\\","
                    + "\\\"startTime\\\":\\\"1797901200000\\\",\\\"times\\\":\\\"1天\\\",\\\"personNum\\\":\\\"3\\\","
                    + "\\\"address\\\":\\\"市政府东门" + n + "\\\",\\\"downAddress\\\":\\\"高铁南站\\\"}\"}");
        }
        System.setProperty("careasy.build", "servicecenter");
        try {
            Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
            Activity list = AppSession.open(AppSession.tapMenu(main, R.string.menu_diaobo_manager));
            View content = list.findViewById(android.R.id.content);
            View changed = issuedRow(content, "市政府东门8101");
            AppSession.forgetLastTap();
            // jujue on an issued row opens the change form, whose intent nextScreen then reads
            // from the list.
            AppSession.tap(AppSession.reach(changed.findViewById(R.id.jujue)));
            Intent opened = AppSession.nextScreen(list);
            assertEquals(ServiceCentreAllocationActivity.class.getName(), opened.getComponent().getClassName());
            Activity form = AppSession.open(opened);
            TextView people = form.findViewById(R.id.txt_personnum);
            // The typed text is two backspace characters and then 5. The posted count was "3", and
            // the assertion below checks that the field reads "5".
            AppSession.type(people, "\b\b5");
            AppSession.type(form.findViewById(R.id.ed_time), "2");
            assertEquals("5", people.getText().toString());
            // One snapshot serves both awaits, because the cancel request comes after the update.
            int asked = server.requests().size();
            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(form.findViewById(R.id.bt_submit)));
            AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/doUpdateIssueOrder")));

            // The second row is looked up through the same content view as the first, after the
            // form has been used.
            View cancelled = issuedRow(content, "市政府东门8102");
            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(cancelled.findViewById(R.id.tv_cancle)));
            AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialogsubmit));
            AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/doCancelIssueOrder")));

            // Reopened from the menu, so the list loads again from the server; the changed order
            // must now show the new count.
            Activity reopened = AppSession.open(AppSession.tapMenu(main, R.string.menu_diaobo_manager));
            View again = reopened.findViewById(android.R.id.content);
            assertTrue(AppSession.holdsText(issuedRow(again, "市政府东门8101"), "5人"));
            // getTitleView(2) is the third tab, 已结束, where the cancelled order is listed as 已取消.
            AppSession.tapPagerTab(((SlidingTabLayout) reopened.findViewById(R.id.tab_layout)).getTitleView(2), reopened.findViewById(R.id.pager));
            assertTrue(AppSession.holdsText(issuedRow(again, "市政府东门8102"), "已取消"));
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /**
     * On the service-centre build 修改调拨 of an allocation kept as the form sends it (its unit's deploySign in allocationJson)
     * opens with its 合作单位, and its 车型 row opens the car-type picker for that unit.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void onTheServiceCentreBuildAChangedAllocationOpensWithItsUnitsCarTypes() throws Exception {
        // This order carries deploySign in allocationJson, and DS8301 is the value the picker
        // intent must pass on.
        AppSession.post("/mobileAllocationV2/doAddIssueOrder", "{\"orderId\":\"RO8301\",\"orderApplyCarJson\":"
                + "\"[{\\\"cartypeId\\\":\\\"CT8301\\\",\\\"cartypeName\\\":\\\"商务车\\\",\\\"cartypeNum\\\":1}]\","
                + "\"allocationJson\":\"{\\\"deploySign\\\":\\\"DS8301\\\",\\\"toOrganId\\\":\\\"O2\\\",\\\"toOrganName\\\":\\\"汉口服务点\\\","
                + "\\\"startTime\\\":\\\"1797901200000\\\",\\\"personNum\\\":\\\"3\\\",\\\"address\\\":\\\"市政府东门8301\\\"}\"}");
        System.setProperty("careasy.build", "servicecenter");
        try {
            Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
            Activity list = AppSession.open(AppSession.tapMenu(main, R.string.menu_diaobo_manager));
            View row = issuedRow(list.findViewById(android.R.id.content), "市政府东门8301");
            Activity form = AppSession.open(AppSession.tapOpens(list, row.findViewById(R.id.jujue), ServiceCentreAllocationActivity.class));
            // The unit name comes from toOrganName in the posted allocationJson.
            assertEquals("汉口服务点", ((TextView) form.findViewById(R.id.tv_select_unit)).getText().toString());
            Intent picker = AppSession.tapOpens(form, R.id.ll_cartype, ServiceCenterApplyCarSelectCarTypeActivity.class);
            // The picker gets the unit's deploySign as an intent extra, which is read here without
            // opening the picker.
            assertEquals("DS8301", picker.getStringExtra("deploySign"));
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /** On the service-centre build the received tab (接收调拨) turns the page to the unit's received allocations. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void onTheServiceCentreBuildTheReceivedTabShowsTheReceivedAllocations() throws Exception {
        AppSession.post("/mobileAllocationV2/doAddOrder", "{\"orderId\":\"AL8401\",\"orderSn\":\"DB8401\","
                + "\"orderStatus\":\"WAIT_CONFIRM\",\"optStatus\":\"RECEIVER_ALLOCATION_OR_REFUSE\",\"fromOrganName\":\"市机关事务管理局\"}");
        System.setProperty("careasy.build", "servicecenter");
        try {
            Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
            Activity list = AppSession.open(AppSession.tapMenu(main, R.string.menu_diaobo_manager));
            androidx.viewpager.widget.ViewPager pager = list.findViewById(R.id.viewpager_home);
            AppSession.tapPagerTab(list.findViewById(R.id.tab_single_person), pager);
            // Page 1 is the second page of the pager, the one holding the received allocations.
            assertEquals(1, pager.getCurrentItem());
            AppSession.await(() -> AppSession.viewWithText(pager, "订单编号：DB8401") != null);
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /** The car-type picker, recreated as a turn of the phone does, keeps the chosen types and hands them to the form on 确定. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aTurnedCarTypePickerKeepsTheChosenTypesForTheForm() throws Exception {
        // The car type carries both typeName and carTypeName and no cars, so the picker has a type
        // named 中型客车 to list.
        AppSession.post("/mobileAllocationV2/addCarType", "{\"carTypeId\":\"CT8501\",\"typeName\":\"中型客车\",\"carTypeName\":\"中型客车\",\"carBaseList\":[]}");
        AppSession.post("/mobileAllocationV2/doAddIssueOrder", "{\"orderId\":\"RO8501\",\"orderApplyCarJson\":"
                + "\"[{\\\"cartypeId\\\":\\\"CT8501\\\",\\\"cartypeName\\\":\\\"中型客车\\\",\\\"cartypeNum\\\":1}]\","
                + "\"allocationJson\":\"{\\\"deploySign\\\":\\\"DS8501\\\",\\\"toOrganId\\\":\\\"O2\\\",\\\"toOrganName\\\":\\\"汉口服务点\\\","
                + "\\\"startTime\\\":\\\"1797901200000\\\",\\\"personNum\\\":\\\"3\\\",\\\"address\\\":\\\"市政府东门8501\\\"}\"}");
        System.setProperty("careasy.build", "servicecenter");
        try {
            Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
            Activity list = AppSession.open(AppSession.tapMenu(main, R.string.menu_diaobo_manager));
            View row = issuedRow(list.findViewById(android.R.id.content), "市政府东门8501");
            Activity form = AppSession.open(AppSession.tapOpens(list, row.findViewById(R.id.jujue), ServiceCentreAllocationActivity.class));
            // Built by hand from the intent the car-type row started, so the test holds the
            // controller and can recreate the picker.
            org.robolectric.android.controller.ActivityController<ServiceCenterApplyCarSelectCarTypeActivity> picker =
                    org.robolectric.Robolectric.buildActivity(ServiceCenterApplyCarSelectCarTypeActivity.class,
                            AppSession.tapOpens(form, R.id.ll_cartype, ServiceCenterApplyCarSelectCarTypeActivity.class)).setup();
            AppSession.await(() -> AppSession.viewWithText(picker.get().findViewById(R.id.list1), "中型客车") != null);
            // recreate destroys the activity and builds a new one from its saved state, as a
            // configuration change does.
            picker.recreate();
            // After recreate, picker.get() returns the new instance, which is the one whose list
            // and 确定 button are used below.
            Activity turned = picker.get();
            AppSession.await(() -> AppSession.viewWithText(turned.findViewById(R.id.list1), "中型客车") != null);
            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(turned.findViewById(R.id.text_sure)));
            // After 确定, the form's car-type grid shows the chosen type, so the choice survived the
            // recreation and reached the form.
            assertNotNull(AppSession.viewWithText(form.findViewById(R.id.grid_view_cartype), "中型客车"));
        } finally {
            System.clearProperty("careasy.build");
        }
    }
}
