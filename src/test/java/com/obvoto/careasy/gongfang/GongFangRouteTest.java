/*
 * Exercises the housing screens end to end: the office application list with its withdraw and
 * search, the application form, and the office check tabs with approve and reject. It also covers
 * the unit and yard searches with their room and people lists, and the yard and building accounts.
 * Each test seeds the server by posting to add-paths made from GongFangApi URLs, with the final
 * path segment swapped, and then opens a screen through the organ-affairs workbench or a direct
 * intent. It then waits for the seeded text to appear. The row helper finds a list row by climbing
 * from a text view to the ancestor with a given id. sentApplication, unitPage and yardReview
 * bundle the seeding and navigation that several tests share, and the requests logged by
 * ShellServer.get() are read to check the parameters the screens sent.
 */
package com.obvoto.careasy.gongfang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.gongfang.activities.GongFangMainActivity;
import com.obvoto.careasy.gongfang.activities.GongFangSearchMainTabActivity;
import com.obvoto.careasy.gongfang.activities.GongFangServiceHouseListActivity;
import com.obvoto.careasy.gongfang.activities.GongfangSearchOfficeDetailActivity;
import com.obvoto.careasy.gongfang.activities.GongfangUnitSearchHouseDetailActivity;
import com.obvoto.careasy.gongfang.api.GongFangApi;
import com.obvoto.careasy.organaffairs.OrganAffairsRouteTest;

import java.net.URI;


import org.robolectric.shadows.ShadowDialog;

import server.Request;
import server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The housing module is opened from the organ-affairs workbench, whose items the server lists: the
 * test gives the server an item of route /gongfangModule/GongFangMainActivity and taps it there,
 * after a login: the screen is the office-room application list, titled so, with the applications
 * the server holds as its rows; a pending one can be withdrawn there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GongFangRouteTest {

    /** An office-room application kept by the stand-in in the list's collection. */
    private static void seedApplication(String id, String orderNo) throws Exception {
        // The server is fetched before posting, as in the other seeding helpers. The list URL's
        // last segment is then swapped for /addOfficeApply, so the record lands in the collection
        // that the list reads.
        ShellServer.get();
        // Status 0 marks the application as pending, the state that offers withdrawing. The area
        // 60 is what the list test later looks for as text.
        AppSession.post(GongFangApi.officeApplyListUrl.replace("/officeApplyList", "/addOfficeApply"), "{\"officeApplyId\":\"" + id + "\",\"orderNo\":\"" + orderNo + "\",\"applyArea\":60,\"status\":0,"
                + "\"dateCreated\":\"2026-12-01 09:00\"}");
    }

    @Test
    public void theWorkbenchItemOpensTheApplicationListWithTheServersRows() throws Exception {
        // Finds the workbench item by its title and route and returns the intent it opens; the
        // intent is only inspected here, and the screen is opened from it below.
        Intent opened = OrganAffairsRouteTest.openFromWorkbench("gov_dispatcher", "Dispatch#02", "办公用房申请", "/gongfangModule/GongFangMainActivity");
        assertEquals(GongFangMainActivity.class.getName(), opened.getComponent().getClassName());

        // Seeded after the intent is taken but before the screen opens, so GF9001 is already there
        // for the list's first load.
        seedApplication("OA9001", "GF9001");
        GongFangMainActivity screen = AppSession.open(opened);
        AppSession.await(() -> AppSession.viewWithText(screen.getWindow().getDecorView(), "GF9001") != null);
        assertEquals(screen.getString(R.string.gongfang_my_request),
                ((TextView) screen.findViewById(R.id.actionbar_title)).getText().toString());
        // The area 60 from seedApplication must show as plain text somewhere on the screen.
        assertNotNull("the row's application area", AppSession.viewWithText(screen.getWindow().getDecorView(), "60"));
    }

    /** A pending application (status 0) offers a withdraw button; withdrawing asks the server and drops the row. */
    @Test
    public void withdrawingAPendingApplicationAsksTheServerAndDropsItsRow() throws Exception {
        AppSession.logIn("gov_dispatcher", "Dispatch#02");
        seedApplication("OA9002", "GF9002");
        // Opened by a direct intent instead of through the workbench; only the login before it is
        // needed.
        GongFangMainActivity screen = AppSession.open(new Intent(RuntimeEnvironment.getApplication(), GongFangMainActivity.class));
        View decor = screen.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(decor, "GF9002") != null);
        View row = AppSession.viewWithText(decor, "GF9002");
        // Climbs parents from the order number's view until reaching the row that holds the
        // withdraw button.
        while (row.findViewById(R.id.gongfang_textview_revert) == null) {
            row = (View) row.getParent();
        }
        TextView withdraw = row.findViewById(R.id.gongfang_textview_revert);
        assertEquals(screen.getString(R.string.gongfang_office_apply_revert), withdraw.getText().toString());
        withdraw.performClick();

        StandInServer server = ShellServer.get();
        // Any cancelApply request carrying this application's id counts, wherever it falls in the
        // server's request log.
        AppSession.await(() -> {
            for (Request request : server.requests()) {
                if (request.path.endsWith("/officeapply/cancelApply") && "OA9002".equals(request.param("officeApplyId"))) {
                    return true;
                }
            }
            return false;
        });
        AppSession.await(() -> AppSession.viewWithText(decor, "GF9002") == null);
        // Asserted again after the wait so that a failure names the condition that did not hold.
        assertNull(AppSession.viewWithText(decor, "GF9002"));

        // Opened again, the list shows the application as withdrawn (status -1), no longer new.
        GongFangMainActivity again = AppSession.open(new Intent(RuntimeEnvironment.getApplication(), GongFangMainActivity.class));
        // A fresh screen reloads the list, so the label shows the server's stored state rather
        // than the earlier screen's views.
        AppSession.await(() -> AppSession.viewWithText(again.getWindow().getDecorView(), "GF9002") != null);
        View withdrawn = AppSession.viewWithText(again.getWindow().getDecorView(), "GF9002");
        // Climbs up to the row's labelView, where the status label is read.
        while (withdrawn.findViewById(R.id.labelView) == null) {
            withdrawn = (View) withdrawn.getParent();
        }
        assertEquals(again.getString(R.string.gongfang_office_apply_revert_btn),
                ((TextView) withdrawn.findViewById(R.id.labelView)).getText().toString());
    }

    /**
     * An application under check (status 2) offers no withdraw button, also when its row takes the view of a pending
     * one that was just withdrawn above it.
     */
    @Test
    public void anApplicationUnderCheckOffersNoWithdrawButton() throws Exception {
        AppSession.logIn("gov_dispatcher", "Dispatch#02");
        // OA9004 is seeded with status 2 (under check) and OA9003 after it with status 0
        // (pending), so the list holds one of each.
        AppSession.post(GongFangApi.officeApplyListUrl.replace("/officeApplyList", "/addOfficeApply"), "{\"officeApplyId\":\"OA9004\","
                + "\"orderNo\":\"GF9004\",\"applyArea\":50,\"status\":2,\"dateCreated\":\"2026-12-02 09:00\"}");
        seedApplication("OA9003", "GF9003");
        GongFangMainActivity screen = AppSession.open(new Intent(RuntimeEnvironment.getApplication(), GongFangMainActivity.class));
        View decor = screen.getWindow().getDecorView();
        // row waits for GF9004 and returns its gongfang_main_apply_layout ancestor; that row's
        // withdraw button has to be GONE.
        View checked = row(screen, "GF9004", R.id.gongfang_main_apply_layout);
        assertEquals(View.GONE, checked.findViewById(R.id.gongfang_textview_revert).getVisibility());

        // Withdraws the pending GF9003 straight from its row, then waits for the row to leave the
        // list.
        row(screen, "GF9003", R.id.gongfang_main_apply_layout).findViewById(R.id.gongfang_textview_revert).performClick();
        AppSession.await(() -> AppSession.viewWithText(decor, "GF9003") == null);
        // GF9004 is looked up again after the removal, because its row may now be drawn by a view
        // that held the withdrawn row, and its button must still be GONE.
        View again = row(screen, "GF9004", R.id.gongfang_main_apply_layout);
        assertEquals(View.GONE, again.findViewById(R.id.gongfang_textview_revert).getVisibility());
    }

    /** A unit's name typed in the search box and sent by the keyboard's search key lists only that unit's applications. */
    @Test
    @Config(sdk = 35, qualifiers = "w360dp-h740dp-xxhdpi")
    public void aSearchListsOnlyTheApplicationsOfTheTypedUnit() throws Exception {
        AppSession.logIn("gov_dispatcher", "Dispatch#02");
        String add = GongFangApi.officeApplyListUrl.replace("/officeApplyList", "/addOfficeApply");
        // Two pending applications of different organs; the search text 财政 below matches only the
        // first organ's name.
        AppSession.post(add, "{\"officeApplyId\":\"OA9007\",\"orderNo\":\"GF9007\",\"organName\":\"市财政局\",\"applyArea\":40,"
                + "\"status\":0,\"dateCreated\":\"2026-12-03 09:00\"}");
        AppSession.post(add, "{\"officeApplyId\":\"OA9008\",\"orderNo\":\"GF9008\",\"organName\":\"市交通局\",\"applyArea\":30,"
                + "\"status\":0,\"dateCreated\":\"2026-12-03 10:00\"}");
        GongFangMainActivity screen = AppSession.open(new Intent(RuntimeEnvironment.getApplication(), GongFangMainActivity.class));
        View decor = screen.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(decor, "GF9008") != null);
        EditText query = screen.findViewById(R.id.query);
        // The box has to be shown and laid out with a nonzero size on this screen size, so a user
        // could reach it.
        assertTrue("the search box", query.isShown() && query.getWidth() > 0 && query.getHeight() > 0);
        query.setText("财政");
        // The keyboard's search action is sent directly to the field's editor action, after the
        // text is set.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // One condition checks both sides of the filter: GF9007 is kept and GF9008 is gone.
        AppSession.await(() -> AppSession.viewWithText(decor, "GF9007") != null && AppSession.viewWithText(decor, "GF9008") == null);
    }

    /**
     * The list's "use a room" control opens the office application form on the organ's office
     * data that the server holds; the application reaches the server and joins the list.
     */
    @Test
    public void anOfficeApplicationOnTheOrgansDataReachesTheList() throws Exception {
        AppSession.logIn("gov_dispatcher", "Dispatch#02");
        // The initOfficeApply path, with its last segment swapped for saveInitOfficeApply, seeds
        // the organ data that the form loads: organ 10, area 120 and one address.
        String apply = URI.create(GongFangApi.initOfficeApplyUrl).getPath();
        AppSession.post(apply.replace("/initOfficeApply", "/saveInitOfficeApply"), "{\"organId\":\"10\",\"organName\":\"市财政局\","
                + "\"organCategoryName\":\"行政机关\",\"hasOfficeArea\":120,\"organAddressList\":[\"中山路1号\"],\"dutyTypeResponses\":[]}");
        GongFangMainActivity list = AppSession.open(new Intent(RuntimeEnvironment.getApplication(), GongFangMainActivity.class));
        // The action bar's right title opens the form; nextScreen yields its intent, which is then
        // opened as an activity.
        list.findViewById(R.id.acitionbar_right_title).performClick();
        Activity form = AppSession.open(AppSession.nextScreen(list));
        // The organ name filled in from the seeded data shows that the form has loaded before its
        // fields are set.
        AppSession.await(() -> "市财政局".equals(((TextView) form.findViewById(R.id.gongfang_apply_organ_name)).getText().toString()));
        ((EditText) form.findViewById(R.id.gongfang_apply_area_edit)).setText("45");
        ((EditText) form.findViewById(R.id.gongfang_apply_reason_edit)).setText("新设科室用房");
        form.findViewById(R.id.submit).performClick();
        // The form finishing itself after submit shows that the application was accepted.
        AppSession.await(form::isFinishing);

        GongFangMainActivity again = AppSession.open(new Intent(RuntimeEnvironment.getApplication(), GongFangMainActivity.class));
        // A new list screen shows the area 45 typed into the form, so the saved application
        // reached the list.
        AppSession.await(() -> AppSession.viewWithText(again.getWindow().getDecorView(), "45") != null);
    }

    /**
     * The office check item lists on its pending tab the application that a user sent (doApply, rows under data.data),
     * whose row opens the application's detail; its approval reaches the server and drops the row, and the checked
     * tab then lists it as approved.
     */
    @Test
    public void anApprovedApplicationMovesFromThePendingTabToTheCheckedOne() throws Exception {
        // sentApplication returns the order number from the server's answer, and the rows are then
        // found by it.
        String orderNo = sentApplication("12", "市审计局", "档案室扩容");
        Intent opened = OrganAffairsRouteTest.openFromWorkbench("gov_dispatcher", "Dispatch#02", "公务用房审核", "/gongfangModule/GongFangCheckOfficeActivity");
        Activity check = AppSession.open(opened);
        // uncheck_detail_layout is the row id used on the pending tab; the organ name must sit
        // inside that row.
        View row = row(check, orderNo, R.id.uncheck_detail_layout);
        assertNotNull(AppSession.viewWithText(row, "市审计局"));

        row.performClick();
        // Waiting for the reason text shows that the detail has loaded this application and not an
        // empty screen.
        Activity detail = AppSession.open(AppSession.nextScreen(check));
        AppSession.await(() -> "档案室扩容".equals(((TextView) detail.findViewById(R.id.gongfang_applied_office_reason)).getText().toString()));

        // The pass button is tapped on the check screen's row, and its confirmation goes through
        // the latest dialog's submit.
        row.findViewById(R.id.gongfang_textview_pass).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogsubmit).performClick();
        AppSession.await(() -> AppSession.viewWithText(check.getWindow().getDecorView(), orderNo) == null);
        // reduce((a, b) -> b) keeps the last completeHouseOfficeTask request in the log, which is
        // the one this approval sent.
        assertEquals("YES", ShellServer.get().requests().stream().filter(r -> r.path.endsWith("/completeHouseOfficeTask"))
                .reduce((a, b) -> b).get().param("submitType"));

        Activity again = AppSession.open(opened);
        // Opening the same intent again lists the application on the checked tab, whose row id is
        // check_item_layout.
        View checked = row(again, orderNo, R.id.check_item_layout);
        assertEquals(again.getString(R.string.gongfang_office_apply_approve), ((TextView) checked.findViewById(R.id.labelView)).getText().toString());
    }

    /** The office check item opens on its pending tab: a finger reaches the application that waits there and opens it. */
    @Test
    @Config(sdk = 35, qualifiers = "w360dp-h740dp-xxhdpi")
    public void theOfficeCheckOpensOnItsPendingTab() throws Exception {
        String orderNo = sentApplication("15", "市水务局", "会议室扩容");
        Activity check = AppSession.open(OrganAffairsRouteTest.openFromWorkbench("gov_dispatcher", "Dispatch#02", "公务用房审核", "/gongfangModule/GongFangCheckOfficeActivity"));
        View row = row(check, orderNo, R.id.uncheck_detail_layout);
        // Pager item 0 is the pending tab, the one the screen opens on.
        assertEquals(0, ((ViewPager) check.findViewById(R.id.pager)).getCurrentItem());
        AppSession.tap(row);
        // Only the class of the next intent is checked; the detail screen itself is not opened.
        assertEquals(GongfangSearchOfficeDetailActivity.class.getName(), AppSession.nextScreen(check).getComponent().getClassName());
    }

    /**
     * The pending tab's reject (驳回) asks for the reason and sends the check with submitType NO and the reason; the
     * row leaves, and the checked tab then lists the application as rejected.
     */
    @Test
    public void aRejectedApplicationMovesToTheCheckedTabAsRejected() throws Exception {
        String orderNo = sentApplication("13", "市统计局", "资料室扩容");
        Intent opened = OrganAffairsRouteTest.openFromWorkbench("gov_dispatcher", "Dispatch#02", "公务用房审核", "/gongfangModule/GongFangCheckOfficeActivity");
        Activity check = AppSession.open(opened);
        // gongfang_textview_bohui is the row's reject button; tapping it raises the reason dialog
        // read below.
        row(check, orderNo, R.id.uncheck_detail_layout).findViewById(R.id.gongfang_textview_bohui).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's title must be the app's string that asks for the reject reason.
        assertEquals(check.getString(R.string.gongfang_office_apply_revert_reason), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_reason)).setText("面积超标");
        dialog.findViewById(R.id.dialogsubmit).performClick();
        AppSession.await(() -> AppSession.viewWithText(check.getWindow().getDecorView(), orderNo) == null);
        // Takes the last completeHouseOfficeTask request, which carries submitType NO and the
        // typed reason as its message.
        Request sent = ShellServer.get().requests().stream().filter(r -> r.path.endsWith("/completeHouseOfficeTask")).reduce((a, b) -> b).get();
        assertEquals("NO", sent.param("submitType"));
        assertEquals("面积超标", sent.param("message"));

        Activity again = AppSession.open(opened);
        View checked = row(again, orderNo, R.id.check_item_layout);
        // The reopened check screen's checked-tab row must carry the rejected label.
        assertEquals(again.getString(R.string.gongfang_office_apply_reject), ((TextView) checked.findViewById(R.id.labelView)).getText().toString());
    }

    /**
     * The application's detail, opened from its pending row, shows its organ's category and address, and rejects it
     * too: its 驳回 sends the check with submitType NO.
     */
    @Test
    public void theDetailsRejectSendsTheCheckAsRejected() throws Exception {
        String orderNo = sentApplication("14", "市档案局", "库房扩容");
        Activity check = AppSession.open(OrganAffairsRouteTest.openFromWorkbench("gov_dispatcher", "Dispatch#02", "公务用房审核", "/gongfangModule/GongFangCheckOfficeActivity"));
        row(check, orderNo, R.id.uncheck_detail_layout).performClick();
        Activity detail = AppSession.open(AppSession.nextScreen(check));
        AppSession.await(() -> "库房扩容".equals(((TextView) detail.findViewById(R.id.gongfang_applied_office_reason)).getText().toString()));
        // The application carries its organ's data.
        assertEquals("事业单位", ((TextView) detail.findViewById(R.id.gongfang_property_value)).getText().toString());
        assertEquals("档案路2号", ((TextView) detail.findViewById(R.id.gongfang_office_site_value2)).getText().toString());
        detail.findViewById(R.id.gongfang_textview_bohui).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_reason)).setText("无空余用房");
        dialog.findViewById(R.id.dialogsubmit).performClick();
        // After the reject is sent, the detail closes itself; the wait ends once it is finishing.
        AppSession.await(detail::isFinishing);
        Request sent = ShellServer.get().requests().stream().filter(r -> r.path.endsWith("/completeHouseOfficeTask")).reduce((a, b) -> b).get();
        assertEquals("NO", sent.param("submitType"));
        assertEquals("无空余用房", sent.param("message"));
    }

    /** The application's detail, opened from its pending row, is closed by its title bar's back icon. */
    @Test
    @Config(sdk = 35, qualifiers = "w360dp-h740dp-xxhdpi")
    public void theDetailsBackIconClosesIt() throws Exception {
        String orderNo = sentApplication("16", "市林业局", "标本室扩容");
        Activity check = AppSession.open(OrganAffairsRouteTest.openFromWorkbench("gov_dispatcher", "Dispatch#02", "公务用房审核", "/gongfangModule/GongFangCheckOfficeActivity"));
        row(check, orderNo, R.id.uncheck_detail_layout).performClick();
        Activity detail = AppSession.open(AppSession.nextScreen(check));
        AppSession.await(() -> "标本室扩容".equals(((TextView) detail.findViewById(R.id.gongfang_applied_office_reason)).getText().toString()));
        AppSession.tap(detail.findViewById(R.id.iv_header_left));
        // Checked right after the tap, with no wait, so closing has to start within the tap
        // itself.
        assertTrue(detail.isFinishing());
    }

    /** An application that a user of the organ sent (doApply), with the organ's office data kept: its order number. */
    private static String sentApplication(String organId, String organName, String reason) throws Exception {
        ShellServer.get();
        // Saves the organ's office data first (category 事业单位, address 档案路2号, area 80) so the
        // application can be linked to it.
        AppSession.post(URI.create(GongFangApi.initOfficeApplyUrl).getPath().replace("/initOfficeApply", "/saveInitOfficeApply"),
                "{\"organId\":\"" + organId + "\",\"organName\":\"" + organName + "\",\"organCategoryName\":\"事业单位\","
                + "\"organAddressList\":[\"档案路2号\"],\"hasOfficeArea\":80}");
        // Posts doApply with area 38 and the reason, and reads orderNo from the JSON answer to
        // that post.
        return AppSession.post(URI.create(GongFangApi.doApplyUrl2).getPath(), "{\"organId\":\"" + organId
                + "\",\"applyArea\":\"38\",\"applyReason\":\"" + reason + "\"}").get("orderNo").getAsString();
    }

    /** The row of list that shows text: its view of id row, which a tap opens. */
    private static View row(Activity list, String text, int row) throws Exception {
        // Waits for the text to appear before looking it up, so the lookup below finds a view.
        AppSession.await(() -> AppSession.viewWithText(list.getWindow().getDecorView(), text) != null);
        View view = AppSession.viewWithText(list.getWindow().getDecorView(), text);
        // Climbs parents from the text view until one has the id row, and returns the first such
        // ancestor.
        while (view.getId() != row) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * 用房查询's unit opens its 单位概览 with the unit's rooms per type in its courtyard as chart rows (table1eChart); the
     * 服务用房 row opens the unit's service rooms there (listRoom); its 面积核定 tab lists the unit's rooms per type with the
     * totals of their checked and used areas (getTable2Data, data.list).
     */
    @Test
    @Config(sdk = 35, qualifiers = "w360dp-h740dp-xxhdpi")
    public void aUnitsRoomsPerTypeAreChartedAndCheckedAndOpenItsRooms() throws Exception {
        ShellServer.get();
        String search = unitSearchPath();
        // Two room types for unit U20 in yard Y20. Each entry holds the type key, its name, the
        // room count, the built area (also used as the checked area) and the used area.
        String[][] types = {{"OFFICEHOUSE", "办公用房", "5", "120", "110"}, {"SERVICEHOUSE", "服务用房", "2", "40", "35.5"}};
        for (String[] type : types) {
            AppSession.post(search + "/addRoomTypeSum", "{\"useOrganId\":\"U20\",\"courtyardId\":\"Y20\",\"roomTypeId\":\"" + type[0]
                    + "\",\"roomTypeName\":\"" + type[1] + "\",\"roomNum\":" + type[2] + ",\"roomBuildAreaSum\":" + type[3]
                    + ",\"checkAreaSum\":" + type[3] + ",\"roomUserAreaSum\":" + type[4] + "}");
        }
        // One service room; its address is the text that the room list is awaited on.
        AppSession.post(search + "/addRoom", "{\"useOrganId\":\"U20\",\"courtyardId\":\"Y20\",\"courtyardName\":\"南院\",\"roomTypeId\":\"SERVICEHOUSE\","
                + "\"roomAddress\":\"南院一号楼108室\",\"buildArea\":20,\"useArea\":18}");
        Activity unit = unitPage("市民政局", "U20", "民主路3号", "南院", "Y20");
        assertEquals(GongFangSearchMainTabActivity.class, unit.getClass());
        View overview = unit.findViewById(R.id.list_view);
        // Both type names showing in the overview list means the chart rows have loaded.
        AppSession.await(() -> AppSession.viewWithText(overview, "服务用房") != null && AppSession.viewWithText(overview, "办公用房") != null);
        // tapOpens taps the service-room row and has to yield an intent for
        // GongFangServiceHouseListActivity.
        Activity rooms = AppSession.open(AppSession.tapOpens(unit, row(unit, "服务用房", R.id.gongfang_unit_review_house_list_layout),
                GongFangServiceHouseListActivity.class));
        AppSession.await(() -> AppSession.viewWithText(rooms.getWindow().getDecorView(), "南院一号楼108室") != null);

        // Switches to the area-check tab, where totals are summed over both types.
        AppSession.tap(unit.findViewById(R.id.tab_unit_area_verification));
        // The checked total is 120 + 40 = 160, since checkAreaSum was seeded equal to each type's
        // built area.
        AppSession.await(() -> "160".equals(((TextView) unit.findViewById(R.id.gongfang_officeCheckArea6)).getText().toString()));
        // The used total is 110 + 35.5 = 145.5, which shows the decimal is kept.
        assertEquals("145.5", ((TextView) unit.findViewById(R.id.gongfang_officeCheckArea5)).getText().toString());
        // The service type's own used area, 35.5, must appear among that tab's rows.
        assertNotNull(AppSession.viewWithText(unit.findViewById(R.id.gongfang_officeCheckArea6).getRootView(), "35.5"));
    }

    /** A room number typed in the unit's service-room list and sent by the keyboard's search key lists only that room. */
    @Test
    @Config(sdk = 35, qualifiers = "w360dp-h740dp-xxhdpi")
    public void aSearchInAUnitsServiceRoomsListsOnlyTheTypedRoom() throws Exception {
        ShellServer.get();
        String search = unitSearchPath();
        // One service-room type for U24 in yard Y24, which gives the overview a row to open.
        AppSession.post(search + "/addRoomTypeSum", "{\"useOrganId\":\"U24\",\"courtyardId\":\"Y24\",\"roomTypeId\":\"SERVICEHOUSE\","
                + "\"roomTypeName\":\"服务用房\",\"roomNum\":2,\"roomBuildAreaSum\":40,\"checkAreaSum\":40,\"roomUserAreaSum\":36}");
        // Two rooms, 108 and 109, whose addresses differ only by the room number, so the search
        // has to tell them apart.
        for (String room : new String[]{"108", "109"}) {
            AppSession.post(search + "/addRoom", "{\"useOrganId\":\"U24\",\"courtyardId\":\"Y24\",\"courtyardName\":\"东院\",\"roomTypeId\":\"SERVICEHOUSE\","
                    + "\"roomNo\":\"" + room + "\",\"roomAddress\":\"东院一号楼" + room + "室\",\"buildArea\":20,\"useArea\":18}");
        }
        Activity unit = unitPage("市统计局", "U24", "统计路1号", "东院", "Y24");
        AppSession.await(() -> AppSession.viewWithText(unit.findViewById(R.id.list_view), "服务用房") != null);
        Activity rooms = AppSession.open(AppSession.tapOpens(unit, row(unit, "服务用房", R.id.gongfang_unit_review_house_list_layout),
                GongFangServiceHouseListActivity.class));
        View decor = rooms.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(decor, "东院一号楼108室") != null && AppSession.viewWithText(decor, "东院一号楼109室") != null);
        EditText query = rooms.findViewById(R.id.query);
        assertTrue("the search box", query.isShown() && query.getWidth() > 0 && query.getHeight() > 0);
        AppSession.type(query, "109");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // After searching for 109, only the 109 room is kept and the 108 room is gone.
        AppSession.await(() -> AppSession.viewWithText(decor, "东院一号楼109室") != null && AppSession.viewWithText(decor, "东院一号楼108室") == null);
    }

    /**
     * The unit's 使用人员 list shows the unit's people ten at a time: dragged up at its last row, it adds the next page,
     * so all twelve people are listed.
     */
    @Test
    @Config(sdk = 35, qualifiers = "w360dp-h740dp-xxhdpi")
    public void theUnitsPeopleListLoadsItsSecondPage() throws Exception {
        StandInServer server = ShellServer.get();
        // Twelve people for unit U25, two more than a page of ten, so a second page has to be
        // fetched.
        for (int i = 1; i <= 12; i++) {
            AppSession.post(unitSearchPath() + "/addUser", "{\"useOrganId\":\"U25\",\"organName\":\"市审计局\",\"realName\":\"审计员" + i
                    + "\",\"dutiesLevelName\":\"科员\",\"deptName\":\"审计科\"}");
        }
        Activity unit = unitPage("市审计局", "U25", "审计路2号", "西院", "Y25");
        // Waits for the unit's table1DataWithC request, so the unit page has loaded before its
        // people link is tapped.
        AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/organSearch2/table1DataWithC")));
        Activity people = AppSession.open(AppSession.tapOpens(unit, unit.findViewById(R.id.gongfang_house_use_detail),
                com.obvoto.careasy.gongfang.activities.GongFangUnitPersonMsgListActivity.class));
        android.widget.ListView list = people.findViewById(R.id.gongfang_unit_person_list);
        // Once the first page shows its ten rows, the list is moved to its last row.
        AppSession.await(() -> list.getCount() == 10);
        list.setSelection(list.getCount() - 1);
        // Runs the main looper until idle so the selection settles before the drag starts.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        View refresh = people.findViewById(R.id.swipe_check_container);
        long t = android.os.SystemClock.uptimeMillis();
        // A finger drag on the refresh layout from y 600 up to y 300 over one second, then a
        // release at the list's end, pulls up for more rows.
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 200, 600, 0));
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_MOVE, 200, 300, 0));
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1100, android.view.MotionEvent.ACTION_UP, 200, 300, 0));
        // A listUser request whose currentPage is not 1 shows that a later page was asked for.
        AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/organSearch2/listUser")
                && !"1".equals(r.param("currentPage"))));
        // Waits until RefreshLayout stops loading before the rows are read.
        AppSession.await(() -> !((com.obvoto.careasy.baselib.view.RefreshLayout) refresh).isLoading());
        // The list is newest first, so the first person added is on the second page.
        assertTrue("the second page's people are listed", java.util.stream.IntStream.range(0, list.getCount())
                .anyMatch(r -> AppSession.holdsText(list.getAdapter().getView(r, null, list), "审计员1")));
    }

    /** A room's detail, opened from the unit's service-room row, lists its users each with its own level and department. */
    @Test
    @Config(sdk = 35, qualifiers = "w360dp-h740dp-xxhdpi")
    public void aRoomsUsersShowEachTheirOwnLevelAndDepartment() throws Exception {
        ShellServer.get();
        String search = unitSearchPath();
        // One service-room type for U21 in yard Y21 with one room.
        AppSession.post(search + "/addRoomTypeSum", "{\"useOrganId\":\"U21\",\"courtyardId\":\"Y21\",\"roomTypeId\":\"SERVICEHOUSE\","
                + "\"roomTypeName\":\"服务用房\",\"roomNum\":1,\"roomBuildAreaSum\":30,\"checkAreaSum\":30,\"roomUserAreaSum\":28}");
        // The room has two users with different levels and departments, so each row must show its
        // own values and not the first user's.
        AppSession.post(search + "/addRoom", "{\"useOrganId\":\"U21\",\"courtyardId\":\"Y21\",\"courtyardName\":\"北院\",\"roomTypeId\":\"SERVICEHOUSE\","
                + "\"roomAddress\":\"北院二号楼201室\",\"buildArea\":30,\"useArea\":28,\"useUserList\":["
                + "{\"realName\":\"张明\",\"organName\":\"市水利局\",\"dutiesLevelName\":\"处长\",\"deptName\":\"办公室\"},"
                + "{\"realName\":\"李华\",\"organName\":\"市水利局\",\"dutiesLevelName\":\"科员\",\"deptName\":\"财务科\"}]}");
        Activity unit = unitPage("市水利局", "U21", "河堤路5号", "北院", "Y21");
        View overview = unit.findViewById(R.id.list_view);
        AppSession.await(() -> AppSession.viewWithText(overview, "服务用房") != null);
        Activity rooms = AppSession.open(AppSession.tapOpens(unit, row(unit, "服务用房", R.id.gongfang_unit_review_house_list_layout),
                GongFangServiceHouseListActivity.class));
        // The room row, with id unit_office_house_layout, has to open
        // GongfangUnitSearchHouseDetailActivity.
        Activity detail = AppSession.open(AppSession.tapOpens(rooms, row(rooms, "北院二号楼201室", R.id.unit_office_house_layout),
                GongfangUnitSearchHouseDetailActivity.class));
        // The user rows share the id gongfang_main_apply_layout, so each one is found from its
        // user's name.
        View first = row(detail, "张明", R.id.gongfang_main_apply_layout);
        assertEquals("处长", ((TextView) first.findViewById(R.id.worker_level)).getText().toString());
        assertEquals("办公室", ((TextView) first.findViewById(R.id.unit_part_name)).getText().toString());
        View second = row(detail, "李华", R.id.gongfang_main_apply_layout);
        assertEquals("科员", ((TextView) second.findViewById(R.id.worker_level)).getText().toString());
        assertEquals("财务科", ((TextView) second.findViewById(R.id.unit_part_name)).getText().toString());
    }

    /** The yard account item's yard opens its detail ({courtyard, floorList}): the yard's data and the buildings it holds. */
    @Test
    public void theYardAccountsYardShowsItsBuildings() throws Exception {
        ShellServer.get();
        String house = URI.create(GongFangApi.courtyardListUrl).getPath();
        // Adds a yard and reads the id from the answer, to link a building to it below.
        String yard = AppSession.post(house.replace("/listCourtyard", "/addCourtyard"), "{\"name\":\"西院\",\"address\":\"滨江路8号\"}")
                .get("id").getAsString();
        AppSession.post(house.replace("/listCourtyard", "/addFloor"), "{\"name\":\"三号办公楼\",\"courtyardId\":\"" + yard + "\"}");
        // The yard-account workbench item is found by its title and route.
        Activity yards = AppSession.open(OrganAffairsRouteTest.openFromWorkbench("gov_dispatcher", "Dispatch#02", "院落台账", "/gongfangModule/account/YardListActivity"));
        // constraintLayout is the row id on the yard list, and tapping it opens the yard's detail.
        row(yards, "西院", R.id.constraintLayout).performClick();
        Activity detail = AppSession.open(AppSession.nextScreen(yards));
        AppSession.await(() -> AppSession.viewWithText(detail.getWindow().getDecorView(), "三号办公楼") != null);
        // The title shows the yard's name, and its address must appear elsewhere on the detail.
        assertEquals("西院", ((TextView) detail.findViewById(R.id.titleTv1)).getText().toString());
        assertNotNull(AppSession.viewWithText(detail.getWindow().getDecorView(), "滨江路8号"));
    }

    /**
     * A yard's room lists, opened as the use-status rows of its 房产预审 page open them (courtyardId, useStatus), and its
     * 使用单位 list, opened from that page: opened offline, a list sends nothing and stops the spinner its refresh started.
     */
    @Test
    @Config(sdk = 35, qualifiers = "w360dp-h740dp-xxhdpi")
    public void aYardsListsOpenedOfflineStopTheirSpinner() throws Exception {
        // Each status value is paired with the list screen opened for it; the value goes into the
        // useStatus extra.
        Object[][] lists = {{"INUSE", com.obvoto.careasy.gongfang.activities.yard.GongFangYardAllocatedOfficeListActivity.class},
                {"IDLE", com.obvoto.careasy.gongfang.activities.yard.GongFangYardIdleOfficeListActivity.class},
                {"REMOVED", com.obvoto.careasy.gongfang.activities.yard.GongFangYardRemovedOfficeListActivity.class},
                {"AUCTIONED", com.obvoto.careasy.gongfang.activities.yard.GongFangYardAuctionedOfficeListActivity.class},
                {"RENTED", com.obvoto.careasy.gongfang.activities.yard.GongFangYardRentedOfficeListActivity.class},
                {"CONVERSIONPURPOSESED", com.obvoto.careasy.gongfang.activities.yard.GongFangYardConversionPurposedOfficeListActivity.class},
                {"HANDLEING", com.obvoto.careasy.gongfang.activities.yard.GongFangYardHandledOfficeListActivity.class}};
        Activity review = yardReview("北苑", "");
        // The active network is saved so that the finally block can restore it.
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) review.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        // The 使用单位 intent is captured while still online; only the screen opened from it later
        // runs offline.
        Intent users = AppSession.tapOpens(review, review.findViewById(R.id.gongfang_house_use_detail),
                com.obvoto.careasy.gongfang.activities.yard.GongFangYardUnitUseStatusActivity.class);
        // From here the screens see no active network.
        org.robolectric.Shadows.shadowOf(network).setActiveNetworkInfo(null);
        try {
            java.util.List<String> spinning = new java.util.ArrayList<>();
            for (Object[] list : lists) {
                // Each list opens with an empty courtyardId and its own status, as the review
                // page's rows pass them.
                Activity rooms = AppSession.open(new Intent(review, (Class<?>) list[1]).putExtra("courtyardId", "").putExtra("useStatus", (String) list[0]));
                // A condition that holds at once, so the refresh check runs after that single
                // wait.
                AppSession.awaitAnswer(() -> true);
                // Screens still refreshing are collected by status, so one failure names all of
                // them.
                if (((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) rooms.findViewById(R.id.swipe_check_container)).isRefreshing()) {
                    spinning.add((String) list[0]);
                }
            }
            Activity organs = AppSession.open(users);
            AppSession.awaitAnswer(() -> true);
            if (((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) organs.findViewById(R.id.swipe_check_container)).isRefreshing()) {
                spinning.add("使用单位");
            }
            // Comparing the collected list as a string makes the message name the lists that kept
            // spinning, for example [IDLE].
            assertEquals("still refreshing", "[]", spinning.toString());
        } finally {
            // Restores the saved network even when the assertion fails, so later tests run online.
            org.robolectric.Shadows.shadowOf(network).setActiveNetworkInfo(online);
        }
    }

    /**
     * The yard's 使用单位 list (organList) opens a unit's rooms in the yard (organSearch2/listRoom): a unit that holds
     * none there shows the empty list, its spinner stopped and the list still pulled to refresh.
     */
    @Test
    @Config(sdk = 35, qualifiers = "w360dp-h740dp-xxhdpi")
    public void aUnitWithNoRoomsInTheYardShowsItsEmptyList() throws Exception {
        Activity review = yardReview("东苑", "");
        // The review screen carries the yard's id in its officeApplyId extra, and the organ is
        // seeded under that id.
        String yard = review.getIntent().getStringExtra("officeApplyId");
        String search = URI.create(GongFangApi.yardOrganListUrl).getPath();
        // Organ U31 is added to the yard with no rooms seeded for it.
        AppSession.post(search.replace("/organList", "/addOrgan"), "{\"courtyardId\":\"" + yard + "\",\"organId\":\"U31\","
                + "\"organName\":\"市水务局\",\"userNum\":\"6\",\"capacityArea\":\"120\"}");
        Activity organs = AppSession.open(AppSession.tapOpens(review, review.findViewById(R.id.gongfang_house_use_detail),
                com.obvoto.careasy.gongfang.activities.yard.GongFangYardUnitUseStatusActivity.class));
        Activity rooms = AppSession.open(AppSession.tapOpens(organs, row(organs, "市水务局", R.id.unit_office_house_layout),
                com.obvoto.careasy.gongfang.activities.yard.GongFangYardUnitHouseListActivity.class));
        StandInServer server = ShellServer.get();
        // Waits for the listRoom request of U31, the unit that was tapped.
        AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/organSearch2/listRoom")
                && "U31".equals(r.param("useOrganId"))));
        View refresh = rooms.findViewById(R.id.swipe_check_container);
        // With no rooms, the empty view shows while the spinner is stopped and the refresh layout
        // is still laid out to be pulled.
        org.junit.Assert.assertTrue("the empty list is shown", rooms.findViewById(R.id.empty_view).isShown());
        org.junit.Assert.assertFalse(((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) refresh).isRefreshing());
        org.junit.Assert.assertTrue("the list can still be pulled to refresh", refresh.isShown() && refresh.getHeight() > 0);
    }

    /** A room number typed in a yard's 拍卖用房 list, opened from its use-status row, lists only that room. */
    @Test
    @Config(sdk = 35, qualifiers = "w360dp-h740dp-xxhdpi")
    public void aSearchInAYardsAuctionedRoomsListsOnlyTheTypedRoom() throws Exception {
        // One unit entry with useStatus AUCTIONED, named 拍卖用房, which the review page shows as a
        // row.
        Activity review = yardReview("南苑", "{\"name\":\"拍卖用房\",\"unitName\":\"拍卖用房\",\"useStatus\":\"AUCTIONED\",\"roomNum\":2,"
                + "\"buildAreaSum\":60,\"useCount\":2,\"useArea\":60}");
        String yard = review.getIntent().getStringExtra("officeApplyId");
        // The yard room list's path with its last segment swapped for /addRoom is where the two
        // auctioned rooms are seeded.
        String rooms = URI.create(GongFangApi.yardRoomListUrl).getPath().replace("/listRoom", "/addRoom");
        for (String room : new String[]{"301", "302"}) {
            AppSession.post(rooms, "{\"courtyardId\":\"" + yard + "\",\"useStatus\":\"AUCTIONED\",\"roomNo\":\"" + room + "\","
                    + "\"name\":\"南苑" + room + "室\",\"address\":\"河西路\",\"area\":30}");
        }
        Activity list = AppSession.open(AppSession.tapOpens(review, row(review, "拍卖用房", R.id.gongfang_unit_review_house_list_layout),
                com.obvoto.careasy.gongfang.activities.yard.GongFangYardAuctionedOfficeListActivity.class));
        View decor = list.getWindow().getDecorView();
        // Each row shows the name followed by the address and 拍卖 in parentheses, for example
        // 南苑301室(河西路拍卖).
        AppSession.await(() -> AppSession.viewWithText(decor, "南苑301室(河西路拍卖)") != null && AppSession.viewWithText(decor, "南苑302室(河西路拍卖)") != null);
        EditText query = list.findViewById(R.id.query);
        assertTrue("the search box", query.isShown() && query.getWidth() > 0 && query.getHeight() > 0);
        AppSession.type(query, "302");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // After searching for 302, only that room's row is kept.
        AppSession.await(() -> AppSession.viewWithText(decor, "南苑302室(河西路拍卖)") != null && AppSession.viewWithText(decor, "南苑301室(河西路拍卖)") == null);
    }

    /** The stand-in's path of the unit search (organSearch2), where a test keeps a unit's records. */
    private static String unitSearchPath() {
        // The organChartUrl path with its table1eChart segment removed is the organSearch2 base
        // that the add-paths extend.
        return URI.create(GongFangApi.organChartUrl).getPath().replace("/table1eChart", "");
    }

    /**
     * 用房查询's unit row of the unit name (unitId, at address, in the yard yardId), kept in the organ tree with its
     * detail, and the page that a tap on it opens.
     */
    private static Activity unitPage(String name, String unitId, String address, String yard, String yardId) throws Exception {
        // Seeds the organ-tree entry with its label, value and one address.
        AppSession.post(unitSearchPath() + "/addAsynOrganTree", "{\"label\":\"" + name + "\",\"value\":\"" + unitId
                + "\",\"organAddressList\":[\"" + address + "\"]}");
        // Seeds the unit's table1DataWithC answer with its detail and one courtyard option.
        AppSession.post(unitSearchPath() + "/addTable1DataWithC", "{\"useOrganId\":\"" + unitId + "\",\"organDetail\":{\"organId\":\""
                + unitId + "\",\"organName\":\"" + name + "\"},\"courtyardSelect\":[{\"label\":\"" + yard + "\",\"value\":\"" + yardId + "\"}]}");
        Activity units = AppSession.open(OrganAffairsRouteTest.openFromWorkbench("gov_dispatcher", "Dispatch#02", "用房查询",
                "/gongfangModule/GongFangSearchMainOfficeActivity"));
        // The pager opens on 单位查询, its page laid at offset 0, where AppSession.reach (tapOpens) would turn it to page 0.
        AppSession.forgetLastTap();
        AppSession.tap(row(units, name, R.id.gongfang_main_search_layout));
        // Opens the page that the tap on the unit row produced and returns it.
        return AppSession.open(AppSession.nextScreen(units));
    }

    /** 用房查询's yard search row of a yard (kept with its units' use statuses, table1Data) and the 房产预审 page it opens. */
    private static Activity yardReview(String name, String units) throws Exception {
        ShellServer.get();
        String house = URI.create(GongFangApi.courtyardListUrl).getPath();
        // Adds a yard under 机关事务局 and reads the id from the answer.
        String yard = AppSession.post(house.replace("/listCourtyard", "/addCourtyard"), "{\"name\":\"" + name + "\",\"houseName\":\"机关事务局\"}")
                .get("id").getAsString();
        // Seeds the yard's table1Data answer, with the units JSON passed in and left empty when
        // the caller passes "".
        AppSession.post(URI.create(GongFangApi.yardTableDataUrl).getPath().replace("/table1Data", "/addTable1Data"), "{\"courtyardId\":\""
                + yard + "\",\"name\":\"" + name + "\",\"useUnitCount\":\"1\",\"usePersonCount\":\"6\",\"unitList\":[" + units + "]}");
        Activity search = AppSession.open(OrganAffairsRouteTest.openFromWorkbench("gov_dispatcher", "Dispatch#02", "用房查询",
                "/gongfangModule/GongFangSearchMainOfficeActivity"));
        // The yard's row on the search screen has to open GongFangSearchMainTabActivity.
        Activity review = AppSession.open(AppSession.tapOpens(search, row(search, name, R.id.gongfang_main_search_layout),
                GongFangSearchMainTabActivity.class));
        StandInServer server = ShellServer.get();
        // Returns only after the review page has asked for this yard's table1Data, so callers get
        // a page that has made its request.
        AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/yardSearch2/table1Data")
                && yard.equals(r.param("courtyardId"))));
        return review;
    }

    /**
     * The building account item lists the buildings and their obtain ways that the server holds; a building opens its
     * detail ({floor, storeysList}) with its storeys.
     */
    @Test
    public void theBuildingAccountItemListsTheServersBuildings() throws Exception {
        ShellServer.get();
        String house = URI.create(GongFangApi.floorListUrl).getPath();
        // A building with obtain way 自建 in yard 东院; the id from the answer links a storey to it.
        String floor = AppSession.post(house.replace("/listFloor", "/addFloor"), "{\"name\":\"一号办公楼\",\"obtainWayName\":\"自建\",\"courtyardName\":\"东院\"}")
                .get("id").getAsString();
        AppSession.post(house.replace("/listFloor", "/addStoreys"), "{\"name\":\"五层\",\"floorId\":\"" + floor + "\"}");
        // Adds an obtain-way dictionary entry, which the list screen is expected to request.
        AppSession.post(house.replace("/listFloor", "/addObtainWay"), "{\"dicName\":\"租用\",\"dicValue\":\"RENT\"}");
        Intent opened = OrganAffairsRouteTest.openFromWorkbench("gov_dispatcher", "Dispatch#02", "楼宇台账", "/gongfangModule/account/BuildingAccountActivity");
        Activity buildings = AppSession.open(opened);
        AppSession.await(() -> AppSession.viewWithText(buildings.getWindow().getDecorView(), "一号办公楼") != null);
        assertNotNull(AppSession.viewWithText(buildings.getWindow().getDecorView(), "东院"));
        StandInServer server = ShellServer.get();
        // The list screen also has to ask for listObtainWay.
        AppSession.await(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/app/listObtainWay")));

        row(buildings, "一号办公楼", R.id.constraintLayout).performClick();
        Activity detail = AppSession.open(AppSession.nextScreen(buildings));
        // The detail shows the building's storey 五层, its name as the title, and its obtain way.
        AppSession.await(() -> AppSession.viewWithText(detail.getWindow().getDecorView(), "五层") != null);
        assertEquals("一号办公楼", ((TextView) detail.findViewById(R.id.titleTv1)).getText().toString());
        assertNotNull(AppSession.viewWithText(detail.getWindow().getDecorView(), "自建"));
    }
}
