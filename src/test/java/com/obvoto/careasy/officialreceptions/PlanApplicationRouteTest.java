/*
 * Robolectric tests of the reception plan and settlement screens. Each test first stores records
 * on the server with AppSession.post, then opens a screen through
 * OrganAffairsRouteTest.openFromWorkbench as a given user and checks the rows, states and buttons
 * it shows. Where a step should reach the server, the test also checks the requests or records the
 * server holds. The private helpers run shared steps: building a scheme (unitStep, sendWithAUnit),
 * finding a row (row, statementOf), judging a plan or settlement (reviewed, audit), and setting up
 * and opening the user's own plan (ownPlan, ownPlanDetail). Pictures lets the media store return
 * one photo for the upload tests. Records must be posted before the screen that lists them is
 * opened, because the checks only wait for rows to appear.
 */
package com.obvoto.careasy.officialreceptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.view.clock.WheelView;
import com.obvoto.careasy.officialreceptions.activity.PlanApplicationActivity;
import com.obvoto.careasy.officialreceptions.activity.PlanApproveRecordActivity;
import com.obvoto.careasy.officialreceptions.activity.PlanAuditActivity;
import com.obvoto.careasy.officialreceptions.activity.ReceptionsDetailActivity;
import com.obvoto.careasy.officialreceptions.activity.SettlementAuditActivity;
import com.obvoto.careasy.officialreceptions.activity.SettlementRecordActivity;
import com.obvoto.careasy.officialreceptions.activity.StatementDetailActivity;
import com.obvoto.careasy.officialreceptions.api.ReceptionUrls;
import com.obvoto.careasy.officialreceptions.beans.TaskPicBeans;
import com.obvoto.careasy.officialreceptions.fragment.OfficialReceptionsNotAuditFragment;
import com.obvoto.careasy.organaffairs.OrganAffairsRouteTest;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The reception plans are opened from the organ-affairs workbench, whose items the server lists: the
 * test gives the server the item and taps it there. The plan-application screen lists the user's
 * plans from the reception service. The settlement-audit screen lists the settlements waiting for
 * audit, with their state, and a row's statement button opens that settlement's statement, whose
 * 同意 shows while the settlement is under approval (2) and not once it has passed (3).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlanApplicationRouteTest {

    /**
     * One draft plan, whose state, flowState and currentState are all "0", is posted through the
     * addPlan path. The list opened from the workbench must then show its name, its level name and
     * the application label.
     */
    @Test
    public void theWorkbenchItemOpensThePlansFromTheServer() throws Exception {
        ShellServer.get();
        AppSession.post(ReceptionUrls.plansV2Url + "/addPlan", "{\"name\":\"外宾来访接待\",\"state\":\"0\",\"flowState\":\"0\",\"currentState\":\"0\",\"guestPeopleCount\":5,"
                + "\"receptLevelName\":\"省部级\",\"visitTimeStart\":\"2026-12-20\",\"visitTimeEnd\":\"2026-12-21\"}");

        // The arguments are the login name, its password, the workbench item's label and the route
        // path of that item. The result is the Intent the tap starts, and the next line checks
        // which activity it targets.
        Intent opened = OrganAffairsRouteTest.openFromWorkbench("gov_dispatcher", "Dispatch#02", "公务接待申请", "/officialreceptions/PlanApplicationActivity");
        assertEquals(PlanApplicationActivity.class.getName(), opened.getComponent().getClassName());

        Activity plans = AppSession.open(opened);
        // The list is filled after a server answer, not while the activity is created. Because of
        // that, the test waits for the plan's name before it asserts any other text.
        AppSession.await(() -> AppSession.viewWithText(plans.getWindow().getDecorView(), "外宾来访接待") != null);
        assertNotNull(AppSession.viewWithText(plans.getWindow().getDecorView(), "省部级"));
        assertNotNull(AppSession.viewWithText(plans.getWindow().getDecorView(),
                plans.getString(R.string.officialreceptions_receptions_application)));
    }

    /**
     * The screen qualifiers give the views a real size. The check on 同意 needs this, since it
     * requires a width and height above zero as well as isShown.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theSettlementAuditItemListsSettlementsAndOpensTheirStatement() throws Exception {
        ShellServer.get();
        // This settlement and the one at 275 have state "2", so they are still open to approval.
        // This one gets 同意 later in the test and the other gets 不同意.
        AppSession.post(ReceptionUrls.gatewayIdentificationUrl + "/reception/settlement/addAudit", "{\"planName\":\"外宾来访接待\","
                + "\"state\":\"2\",\"receptLevelName\":\"省部级\",\"visitTimeStart\":\"2026-12-20\",\"visitTimeEnd\":\"2026-12-21\","
                + "\"base\":{\"totalCost\":\"1280\",\"instanceId\":\"I-1\"}}");
        // This settlement has state "3". Its statement must offer neither 同意 nor 不同意.
        AppSession.post(ReceptionUrls.gatewayIdentificationUrl + "/reception/settlement/addAudit", "{\"planName\":\"兄弟单位交流接待\","
                + "\"state\":\"3\",\"receptLevelName\":\"处级\",\"visitTimeStart\":\"2026-12-10\",\"visitTimeEnd\":\"2026-12-11\","
                + "\"base\":{\"totalCost\":\"560\",\"instanceId\":\"I-2\"}}");
        AppSession.post(ReceptionUrls.gatewayIdentificationUrl + "/reception/settlement/addAudit", "{\"planName\":\"调研考察接待\","
                + "\"state\":\"2\",\"receptLevelName\":\"处级\",\"visitTimeStart\":\"2026-12-12\",\"visitTimeEnd\":\"2026-12-13\","
                + "\"base\":{\"totalCost\":\"300\",\"instanceId\":\"I-3\"}}");

        Intent opened = OrganAffairsRouteTest.openFromWorkbench("gov_dispatcher", "Dispatch#02", "接待结算审核", "/officialreceptions/SettlementAuditActivity");
        assertEquals(SettlementAuditActivity.class.getName(), opened.getComponent().getClassName());

        Activity audit = AppSession.open(opened);
        // This decor belongs to the first audit screen. The test waits on it again after
        // statements have been opened on top, so its rows must still be there.
        View decor = audit.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(decor, "外宾来访接待") != null);
        assertNotNull(AppSession.viewWithText(decor, audit.getString(R.string.officialreceptions_under_approval)));
        Intent statement = statementOf(audit, "外宾来访接待");
        assertEquals("2", statement.getStringExtra("STATE"));
        assertNotNull(statement.getStringExtra("SETTLEMENT_ID"));
        Activity detail = AppSession.open(statement);
        // The total cost is stored as "1280". The wait accepts either the grouped form or the
        // plain form, so it holds whichever way the screen formats the number.
        AppSession.await(() -> ((TextView) detail.findViewById(R.id.tv_total_cost)).getText().toString().startsWith("1,280")
                || ((TextView) detail.findViewById(R.id.tv_total_cost)).getText().toString().startsWith("1280"));
        View agree = detail.findViewById(R.id.tv_agree);
        // isShown alone is not enough, because a view can be visible in a parent that has no size.
        // The nonzero width and height prove the button was laid out.
        assertTrue("同意 of a settlement under approval", agree.isShown() && agree.getWidth() > 0 && agree.getHeight() > 0);

        AppSession.await(() -> AppSession.viewWithText(decor, "兄弟单位交流接待") != null);
        assertNotNull(AppSession.viewWithText(decor, audit.getString(R.string.officialreceptions_pass)));
        // This row's settlement is stored with state "3". The check is that its statement opens
        // with the STATE extra "1".
        Intent approved = statementOf(audit, "兄弟单位交流接待");
        assertEquals("1", approved.getStringExtra("STATE"));
        Activity done = AppSession.open(approved);
        // If either button shows, the statement would let the user judge a settlement that has
        // already passed.
        assertFalse("an approved settlement offers no 同意/不同意", done.findViewById(R.id.tv_agree).isShown()
                || done.findViewById(R.id.tv_disagree).isShown());

        // 同意 on one settlement under approval and 不同意 on another: back on the list they show 通过 and 退回, and no buttons.
        audit(detail, R.id.tv_agree, "同意");
        // This waits on the same first decor for the third settlement before its statement is
        // opened and rejected with a typed opinion.
        AppSession.await(() -> AppSession.viewWithText(decor, "调研考察接待") != null);
        audit(AppSession.open(statementOf(audit, "调研考察接待")), R.id.tv_disagree, "费用超标");
        // The same workbench Intent is opened again, so the decisions are read from a list loaded
        // after both approvals. The rows of the first screen were loaded before them.
        Activity again = AppSession.open(opened);
        View list = again.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(list, "调研考察接待") != null);
        // Each pair holds a plan name and the state text its row must show after the decision:
        // pass for the one agreed and return for the one rejected.
        String[][] decided = {{"外宾来访接待", again.getString(R.string.officialreceptions_pass)},
                {"调研考察接待", again.getString(R.string.officialreceptions_return)}};
        for (String[] settlement : decided) {
            View row = AppSession.viewWithText(list, settlement[0]);
            // The climb stops at the first ancestor that contains the statement button, which is
            // that plan's row. The state text is then looked up inside that row, so another row's
            // text cannot satisfy the check.
            while (row.findViewById(R.id.tv_statement_account) == null) {
                row = (View) row.getParent();
            }
            assertNotNull(settlement[0] + " shows " + settlement[1], AppSession.viewWithText(row, settlement[1]));
            // The statement of each decided settlement is opened again from the new list. It must
            // no longer offer either judging button.
            Activity decidedStatement = AppSession.open(statementOf(again, settlement[0]));
            assertFalse(settlement[0] + " offers no 同意/不同意", decidedStatement.findViewById(R.id.tv_agree).isShown()
                    || decidedStatement.findViewById(R.id.tv_disagree).isShown());
        }
    }

    /** A statement's meal that names no cost type is listed with its per-person cost. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aStatementListsAMealOfNoCostType() throws Exception {
        ShellServer.get();
        // The one meal line gives a cost standard of 60, a head count of 5 and a cost of 300, but
        // it has no cost type field. The test expects the line to be listed anyway.
        AppSession.post(ReceptionUrls.gatewayIdentificationUrl + "/reception/settlement/addAudit", "{\"planName\":\"外宾来访接待\",\"state\":\"2\","
                + "\"base\":{\"totalCost\":\"300\",\"instanceId\":\"I-9\"},\"detail\":{\"mealsResponse\":{\"subtotal\":\"300\",\"ownExpense\":\"0\","
                + "\"mealsDetailList\":[{\"costStandard\":60,\"peopleNum\":5,\"cost\":300}]}}}");
        Activity audit = AppSession.open(OrganAffairsRouteTest.openFromWorkbench("gov_dispatcher", "Dispatch#02", "接待结算审核",
                "/officialreceptions/SettlementAuditActivity"));
        AppSession.await(() -> AppSession.viewWithText(audit.getWindow().getDecorView(), "外宾来访接待") != null);
        Activity statement = AppSession.open(statementOf(audit, "外宾来访接待"));
        // The expected text is made from the seeded numbers: 60 per person per meal, times 5
        // people. The stored line has no drink fee, so the second part shows 0.0. The search is
        // limited to the meal recycler.
        AppSession.await(() -> AppSession.viewWithText(statement.findViewById(R.id.recyclerview_meal), "60元/人/餐X5\n+0.0元饮料费") != null);
    }

    /**
     * The auditor's 同意 on a settlement's statement is kept as its approval, which the statement's 历史记录 then lists; a
     * plan's approvals (two levels: 同意, then 不同意) are listed on its detail's 审批记录.
     */
    @Test
    @Config(sdk = 35, qualifiers = "w360dp-h740dp-xxhdpi")
    public void theApprovalsOfASettlementAndOfAPlanAreListedInTheirRecords() throws Exception {
        // The server is kept so the test can read its requests and its plan records later.
        StandInServer server = ShellServer.get();
        AppSession.post(ReceptionUrls.gatewayIdentificationUrl + "/reception/settlement/addAudit", "{\"planName\":\"外宾来访接待\","
                + "\"state\":\"2\",\"receptLevelName\":\"省部级\",\"base\":{\"totalCost\":\"1280\",\"instanceId\":\"I-7\"}}");
        // This test logs in as gov_auditor, not gov_dispatcher. The approval it makes is therefore
        // recorded under the auditor, whose name the history is expected to show.
        Activity audit = AppSession.open(OrganAffairsRouteTest.openFromWorkbench("gov_auditor", "Audit#03", "接待结算审核",
                "/officialreceptions/SettlementAuditActivity"));
        AppSession.await(() -> AppSession.viewWithText(audit.getWindow().getDecorView(), "外宾来访接待") != null);
        Activity statement = AppSession.open(statementOf(audit, "外宾来访接待"));
        // The test waits until the statement's getOne request has been answered before it taps 同意.
        // This way the approval is made on a statement that has finished loading.
        AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.contains("/settlement/getOne/")));
        audit(statement, R.id.tv_agree, "结算无误");
        // tapOpens taps the history view, checks that the screen it starts is
        // SettlementRecordActivity, and returns that screen's Intent for open.
        Activity history = AppSession.open(AppSession.tapOpens(statement, R.id.tv_history_record, SettlementRecordActivity.class));
        View settled = history.findViewById(R.id.recyclerView);
        AppSession.await(() -> AppSession.viewWithText(settled, "结算无误") != null);
        assertNotNull(AppSession.viewWithText(settled, history.getString(R.string.officialreceptions_approve_passed)));
        // This test does not post the approver's name. The history must show the name of the
        // logged-in auditor.
        assertNotNull(AppSession.viewWithText(settled, "公务审核员"));

        // The extra fields are visit start and end times, added to the fixed fields of the user's
        // own plan.
        String plan = ownPlan("部长视察接待", ",\"visitTimeStart\":\"2026-12-25 09:00:00\",\"visitTimeEnd\":\"2026-12-25 18:00:00\"");
        AppSession.post(ReceptionUrls.applyFlowV2Url, "{\"planId\":\"" + plan + "\",\"comment\":\"部长一行视察\"}");
        // The plan is found among the server's "plan" records by its id. Its instanceId, which the
        // server holds once the plan has been submitted, addresses the approval posts that follow.
        String instance = server.records("plan").stream().filter(p -> plan.equals(p.get("id").getAsString())).findFirst().get()
                .get("instanceId").getAsString();
        // There are two approvals of the same instance in order: a pass ("1") and then a not-pass
        // ("0"). The record screen is expected to list both opinions and both result labels.
        AppSession.post(ReceptionUrls.flowApprovalV2Url + instance, "{\"isPass\":\"1\",\"comment\":\"同意按处级接待\"}");
        AppSession.post(ReceptionUrls.flowApprovalV2Url + instance, "{\"isPass\":\"0\",\"comment\":\"请压缩接待规模\"}");
        Activity plans = AppSession.open(OrganAffairsRouteTest.openFromWorkbench("gov_dispatcher", "Dispatch#02", "公务接待申请",
                "/officialreceptions/PlanApplicationActivity"));
        AppSession.await(() -> AppSession.viewWithText(plans.getWindow().getDecorView(), "部长视察接待") != null);
        // The row helper gives the plan's whole row, so the tap opens that plan's detail. tapOpens
        // checks the detail's class.
        Activity detail = AppSession.open(AppSession.tapOpens(plans, row(plans.getWindow().getDecorView(), "部长视察接待"), ReceptionsDetailActivity.class));
        Activity record = AppSession.open(AppSession.tapOpens(detail, R.id.iv_record_history, PlanApproveRecordActivity.class));
        View approvals = record.findViewById(R.id.recyclerView);
        AppSession.await(() -> AppSession.viewWithText(approvals, "请压缩接待规模") != null);
        assertNotNull(AppSession.viewWithText(approvals, "同意按处级接待"));
        assertNotNull(AppSession.viewWithText(approvals, record.getString(R.string.officialreceptions_approve_passed)));
        assertNotNull(AppSession.viewWithText(approvals, record.getString(R.string.officialreceptions_approve_not_passed)));
    }

    /** A statement's 同意 confirmed with no network keeps its dialog, whose 确定 sends it once the network is back. */
    @Test
    @Config(sdk = 35, qualifiers = "w360dp-h740dp-xxhdpi")
    public void anApprovalConfirmedWithNoNetworkIsSentOnceItIsBack() throws Exception {
        // This is the same auditor setup as the approval test. A fresh settlement with its own
        // instanceId is used so that only this test's approval can match the final wait.
        StandInServer server = ShellServer.get();
        AppSession.post(ReceptionUrls.gatewayIdentificationUrl + "/reception/settlement/addAudit", "{\"planName\":\"市委调研接待\","
                + "\"state\":\"2\",\"receptLevelName\":\"处级\",\"base\":{\"totalCost\":\"300\",\"instanceId\":\"I-8\"}}");
        Activity audit = AppSession.open(OrganAffairsRouteTest.openFromWorkbench("gov_auditor", "Audit#03", "接待结算审核",
                "/officialreceptions/SettlementAuditActivity"));
        AppSession.await(() -> AppSession.viewWithText(audit.getWindow().getDecorView(), "市委调研接待") != null);
        Activity statement = AppSession.open(statementOf(audit, "市委调研接待"));
        AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.contains("/settlement/getOne/")));
        // The test changes connectivity through the activity's own ConnectivityManager, so the
        // screen's network check reads the shadowed state.
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) statement.getSystemService(Activity.CONNECTIVITY_SERVICE);
        // The current network info is saved first, so the same value can be put back after the
        // offline tap.
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network is how the shadow reports that there is no connection.
        shadowOf(network).setActiveNetworkInfo(null);
        AppSession.tap(statement.findViewById(R.id.tv_agree));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_content)).setText("结算无误");
        // This first 确定 is pressed while offline. The test then uses the same Dialog object, so
        // that dialog must still be usable after the failed send.
        AppSession.tap(dialog.findViewById(R.id.tv_sure));
        shadowOf(network).setActiveNetworkInfo(online);
        // The same 确定 is pressed once the network is back. This is the tap whose request the final
        // wait expects.
        AppSession.tap(dialog.findViewById(R.id.tv_sure));
        // The wait matches on both the approval path and the typed comment, so only this
        // statement's approval satisfies it.
        AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.contains("/flowExamApproval/") && "结算无误".equals(r.param("comment"))));
    }

    /** Taps the statement's 同意 or 不同意, types the comment and submits it, waiting until the server has it. */
    private static void audit(Activity statement, int button, String comment) throws Exception {
        StandInServer server = ShellServer.get();
        // The number of requests is taken before the tap. The wait then skips those earlier
        // requests, so an older approval with the same comment cannot satisfy it.
        int asked = server.requests().size();
        AppSession.tap(statement.findViewById(button));
        // The dialog is read right after the tap, because the latest shown dialog is the one that
        // button opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_content)).setText(comment);
        AppSession.tap(dialog.findViewById(R.id.tv_sure));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.contains("/flowExamApproval/")
                && comment.equals(r.param("comment"))));
    }

    /** Taps the statement button of the settlement audit list's row of the plan named planName; the statement it opens. */
    private static Intent statementOf(Activity audit, String planName) throws Exception {
        // The climb starts from the view that shows the plan name. If no ancestor holds the
        // statement button, it reaches the window root, whose parent is not a View, and the cast
        // fails.
        View row = AppSession.viewWithText(audit.getWindow().getDecorView(), planName);
        while (row.findViewById(R.id.tv_statement_account) == null) {
            row = (View) row.getParent();
        }
        AppSession.forgetLastTap();
        row.findViewById(R.id.tv_statement_account).performClick();
        Intent statement = AppSession.nextScreen(audit);
        // Every row's statement button must lead to StatementDetailActivity. A tap that starts any
        // other screen fails here instead of later.
        assertEquals(StatementDetailActivity.class.getName(), statement.getComponent().getClassName());
        return statement;
    }

    /**
     * The applicant's own draft plan offers editing: the scheme form shows the plan that the
     * server holds and offers the organ's visit types from the server's dictionaries.
     */
    @Test
    public void editingADraftPlanShowsItAndTheDictionaries() throws Exception {
        ShellServer.get();
        String reception = ReceptionUrls.gatewayIdentificationUrl + "/reception";
        // This staff record has currentStaffId S-7, which is the applyBy of the draft below. That
        // match is what makes the plan the user's own, so its row offers editing.
        AppSession.post(reception + "/appV2/addReceptionStaff", "{\"currentStaffId\":\"S-7\",\"realName\":\"李主任\"}");
        AppSession.post(ReceptionUrls.plansV2Url + "/addPlan", "{\"name\":\"市长会见外宾\",\"state\":\"0\",\"flowState\":\"0\",\"currentState\":\"0\",\"applyBy\":\"S-7\",\"makeUpMark\":0,"
                + "\"receptLevelName\":\"厅局级\"}");
        // The first dictionary's item name is the text the visit type dialog must show. The second
        // item's name matches the plan's level name.
        AppSession.post(reception + "/sysDicItem/addItem", "{\"dicCode\":\"D01\",\"name\":\"外事接待\",\"value\":\"FOREIGN\"}");
        AppSession.post(reception + "/sysDicItem/addItem", "{\"dicCode\":\"D02\",\"name\":\"厅局级\",\"value\":\"L2\"}");

        Activity plans = AppSession.open(OrganAffairsRouteTest.openFromWorkbench("gov_dispatcher", "Dispatch#02", "公务接待申请",
                "/officialreceptions/PlanApplicationActivity"));
        View decor = plans.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(decor, "市长会见外宾") != null);
        View row = AppSession.viewWithText(decor, "市长会见外宾");
        // The climb stops at the ancestor that holds the edit button, so the tap edits this plan
        // and not another row's.
        while (row.findViewById(R.id.tv_edit) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tv_edit).performClick();
        Activity scheme = AppSession.open(AppSession.nextScreen(plans));
        AppSession.await(() -> AppSession.viewWithText(scheme.getWindow().getDecorView(), "市长会见外宾") != null);
        scheme.findViewById(R.id.officialreceptions_textview6).performClick();
        // All shown dialogs are searched, not just the latest one. The item only has to be in some
        // dialog that is still showing.
        AppSession.await(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && AppSession.viewWithText(d.getWindow().getDecorView(), "外事接待") != null));
    }

    /** A new scheme named name from its workbench item through its first two steps (the name, times and defaults; a guest): its unit step. */
    private static Activity unitStep(String name) throws Exception {
        // Three dictionary items are posted with isDefault "1" or editable "1". The first two let
        // the basic step fill in defaults. The third is the unit type that sendWithAUnit picks
        // later.
        String reception = ReceptionUrls.gatewayIdentificationUrl + "/reception";
        // The userId "1002" ties this staff, S-1002, to gov_dispatcher. The plan list later shows
        // this realName as the scheme's applicant.
        AppSession.post(reception + "/appV2/addReceptionStaff", "{\"userId\":\"1002\",\"currentStaffId\":\"S-1002\",\"realName\":\"公务调度员\"}");
        AppSession.post(reception + "/sysDicItem/addItem", "{\"dicCode\":\"D01\",\"name\":\"外事接待\",\"value\":\"FOREIGN\",\"isDefault\":\"1\"}");
        AppSession.post(reception + "/sysDicItem/addItem", "{\"dicCode\":\"D02\",\"name\":\"厅局级\",\"value\":\"L2\",\"isDefault\":\"1\"}");
        AppSession.post(reception + "/sysDicItem/addItem", "{\"dicCode\":\"D26\",\"name\":\"外省单位\",\"value\":\"OUTER\",\"editable\":\"1\"}");

        Activity basic = AppSession.open(OrganAffairsRouteTest.openFromWorkbench("gov_dispatcher", "Dispatch#02", "新增接待方案",
                "/officialreceptions/AddReceptionSchemeActivity"));
        // The level field shows the default level's name only after the dictionaries have loaded.
        // Waiting for it means the defaults are in place before the name and times are set.
        AppSession.await(() -> "厅局级".equals(((TextView) basic.findViewById(R.id.officialreceptions_textview55)).getText().toString()));
        ((EditText) basic.findViewById(R.id.ed_content)).setText(name);
        // The start time picker is accepted with its first value, so no wheel is moved.
        basic.findViewById(R.id.officialreceptions_textview10).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.date_time_picker_ok).performClick();
        basic.findViewById(R.id.officialreceptions_textview8).performClick();
        Dialog end = ShadowDialog.getLatestDialog();
        ((WheelView) ((ViewGroup) end.findViewById(R.id.date_time_picker_wheels)).getChildAt(0)).setCurrentItem(31); // a year on
        end.findViewById(R.id.date_time_picker_ok).performClick();
        // Pressing the step layout with the name, default values and both times set moves on to
        // the guest step. That screen is opened from the next Intent.
        basic.findViewById(R.id.netstep_layout).performClick();

        // On the guest step the test types a name and a unit name, taps view 120, and types a
        // count of 6 before next_step opens the unit step.
        Activity follow = AppSession.open(AppSession.nextScreen(basic));
        ((EditText) follow.findViewById(R.id.ed_content)).setText("张团长");
        ((EditText) follow.findViewById(R.id.officialreceptions_ed_content)).setText("外省考察团");
        follow.findViewById(R.id.officialreceptions_textview120).performClick();
        ((EditText) follow.findViewById(R.id.officialreceptions_lb_content)).setText("6");
        follow.findViewById(R.id.next_step).performClick();
        return AppSession.open(AppSession.nextScreen(follow));
    }

    /** Adds a receiving unit whose contact is typed in on the scheme's unit step and sends the scheme (plansV2). */
    private static void sendWithAUnit(StandInServer server, Activity unit) throws Exception {
        // The unit type dialog is filled from the getItemList/D26 answer. Opening it earlier could
        // show no items.
        AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/getItemList/D26")));
        // This view opens a dialog of unit types. Tapping the editable item posted in unitStep
        // picks that type before the contact fields are filled.
        unit.findViewById(R.id.officialreceptions_textview7).performClick();
        View types = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(types, "外省单位") != null);
        AppSession.viewWithText(types, "外省单位").performClick();
        ((EditText) unit.findViewById(R.id.officialreceptions_ed_content)).setText("省外事办");
        ((EditText) unit.findViewById(R.id.officialreceptions_ed_content2)).setText("王处长");
        ((EditText) unit.findViewById(R.id.officialreceptions_ed_content3)).setText("13800000000");
        ((EditText) unit.findViewById(R.id.officialreceptions_ed_content6)).setText("处长");
        // View 120 is tapped after the unit's name, contact, phone and title are typed. Then
        // next_step sends the scheme.
        unit.findViewById(R.id.officialreceptions_textview120).performClick();
        unit.findViewById(R.id.next_step).performClick();
        // The unit step closes once the scheme has been sent. Callers read the plansV2 request
        // from the server only after this wait.
        AppSession.await(unit::isFinishing);
    }

    /**
     * A new scheme from its workbench item, through its three steps: the name, the times and the dictionaries'
     * defaults; a guest; a receiving unit whose contact is typed in. It is sent (plansV2) with that contact, and the
     * plan list shows it, not yet submitted for approval.
     */
    @Test
    public void aSchemeWithATypedContactIsSentAndListed() throws Exception {
        StandInServer server = ShellServer.get();
        Activity unit = unitStep("外省考察团接待");
        sendWithAUnit(server, unit);
        // The request matched is the first plansV2 request whose params hold receptUnitList. Its
        // first unit must carry the contact name and phone typed on the unit step.
        JsonObject contact = server.requests().stream().filter(r -> r.path.endsWith("/reception/plansV2") && r.params.has("receptUnitList")).findFirst().get()
                .params.getAsJsonArray("receptUnitList").get(0).getAsJsonObject();
        assertEquals("王处长", contact.get("linkMan").getAsString());
        assertEquals("13800000000", contact.get("phoneNo").getAsString());

        Activity plans = AppSession.open(OrganAffairsRouteTest.openFromWorkbench("gov_dispatcher", "Dispatch#02", "公务接待申请",
                "/officialreceptions/PlanApplicationActivity"));
        View decor = plans.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(decor, "外省考察团接待") != null);
        View row = row(decor, "外省考察团接待");
        // A scheme that has only been sent, and not applied for approval, must show the
        // not-submitted state on its row.
        assertNotNull(AppSession.viewWithText(row, plans.getString(R.string.officialreceptions_not_submitted)));
        // The row shows the plan's level (the name of the level picked) and its applicant (the user's staff name).
        assertEquals("厅局级", ((TextView) row.findViewById(R.id.tv_reception_level)).getText().toString());
        // The applicant is the realName of the staff record that unitStep posted for
        // gov_dispatcher.
        assertEquals("公务调度员", ((TextView) row.findViewById(R.id.tv_applicant)).getText().toString());
    }

    /**
     * The scheme's 住宿安排 opens the hotel step, which lists the organ's hotels (hotelInfo/thirdParty); its 所需房间 opens the
     * room counts, which ask for car types with no service organ (getCarTypeList) and get no data; the rooms counted there come
     * back to the hotel step, and the scheme is sent with the hotel arrangement holding them.
     */
    @Test
    @Config(sdk = 35, qualifiers = "w360dp-h740dp-xxhdpi")
    public void theRoomsCountedAreSentWithTheHotelArrangement() throws Exception {
        StandInServer server = ShellServer.get();
        // One hotel is posted with type "0". The hotel choice dialog later waits for its name.
        AppSession.post(ReceptionUrls.gatewayIdentificationUrl + "/reception/hotelInfo/addThirdParty", "{\"name\":\"省迎宾馆\",\"type\":\"0\"}");
        Activity unit = unitStep("外省考察团住宿接待");
        View arrange = unit.findViewById(R.id.add_reception_scheme_layout);
        // The arrangement entry must be laid out with a height, and not just marked shown, before
        // it is tapped.
        assertTrue(arrange.isShown() && arrange.getHeight() > 0);
        arrange.performClick();
        // The tap opens a dialog of arrangement types. Picking 住宿安排 from it starts the hotel step
        // from the unit step.
        View types = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(types, "住宿安排") != null);
        AppSession.viewWithText(types, "住宿安排").performClick();
        Activity hotel = AppSession.open(AppSession.nextScreen(unit));
        // The test waits for the thirdParty hotel list to be answered, so the hotel dialog has the
        // posted hotel to offer.
        AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/reception/hotelInfo/thirdParty")));
        // Both date pickers are accepted with their first values, which gives the stay its
        // check-in and check-out times.
        hotel.findViewById(R.id.officialreceptions_textview171).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.date_time_picker_ok).performClick();
        hotel.findViewById(R.id.officialreceptions_textview125).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.date_time_picker_ok).performClick();
        hotel.findViewById(R.id.officialreceptions_textview6).performClick();
        View hotels = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(hotels, "省迎宾馆") != null);
        AppSession.viewWithText(hotels, "省迎宾馆").performClick();

        View rooms = hotel.findViewById(R.id.officialreceptions_textview121);
        assertTrue(rooms.isShown() && rooms.getHeight() > 0);
        rooms.performClick();
        // The Intent that started the room count screen is kept. The count's result is later
        // delivered for exactly this Intent.
        Intent counting = AppSession.nextScreen(hotel);
        Activity counts = AppSession.open(counting);
        AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/reception/plansV2/getCarTypeList")));
        View standard = counts.findViewById(R.id.officialreceptions_standard_house_add);
        assertTrue(standard.isShown() && standard.getHeight() > 0);
        // Two taps on the standard room add button raise its count from none to 2. The next line
        // checks the number shown.
        standard.performClick();
        standard.performClick();
        assertEquals("2", ((TextView) counts.findViewById(R.id.officialreceptions_standard_house_num)).getText().toString());
        // Confirming the counts finishes that screen. Its result code and Intent are left for the
        // hotel step to read.
        counts.findViewById(R.id.netstep_layout).performClick();
        assertTrue(counts.isFinishing());
        // Robolectric does not pass a finished activity's result back to the activity that started
        // it. receiveResult hands the count screen's result to the hotel step's onActivityResult.
        shadowOf(hotel).receiveResult(counting, shadowOf(counts).getResultCode(), shadowOf(counts).getResultIntent());
        // The count of 2 comes back as the room summary on the hotel step. trim allows for spacing
        // around the text.
        assertEquals("标间x2", ((TextView) rooms).getText().toString().trim());
        View add = hotel.findViewById(R.id.officialreceptions_textview120);
        assertTrue(add.isShown() && add.getHeight() > 0);
        add.performClick();
        // Adding the arrangement and pressing next finishes the hotel step, which returns to the
        // unit step that sendWithAUnit fills in.
        hotel.findViewById(R.id.netstep_layout).performClick();
        assertTrue(hotel.isFinishing());

        sendWithAUnit(server, unit);
        // The sent request is found by its name param. Its first accommodation must name the
        // chosen hotel and carry the two standard rooms counted.
        JsonObject stay = server.requests().stream().filter(r -> r.path.endsWith("/reception/plansV2") && "外省考察团住宿接待".equals(r.param("name")))
                .findFirst().get().params.getAsJsonArray("newAccommodationList").get(0).getAsJsonObject();
        assertEquals("省迎宾馆", stay.get("hotelName").getAsString());
        assertEquals(2, stay.get("standardNum").getAsInt());
    }

    /** The plan list's row of the plan named name. */
    private static View row(View list, String name) {
        // The climb goes up from the name's text view to the ancestor whose id is layout_item, the
        // list row. If no such ancestor exists, the climb reaches the window root and the cast
        // fails.
        View row = AppSession.viewWithText(list, name);
        while (row.getId() != R.id.layout_item) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * The applicant's plan not yet submitted offers 提交 on its row, which opens the application's content (contents/{id});
     * the content typed there is sent for review (applyFlow), and the list then shows the plan under approval.
     */
    @Test
    public void aPlanSentForReviewIsUnderApproval() throws Exception {
        ShellServer.get();
        AppSession.post(ReceptionUrls.gatewayIdentificationUrl + "/reception/appV2/addReceptionStaff",
                "{\"userId\":\"1002\",\"currentStaffId\":\"S-1002\",\"realName\":\"公务调度员\"}");
        // The plan is posted to the plansV2 path, not addPlan, with makeUpMark 0 and no state. The
        // list row must show it as not submitted, so 提交 is offered.
        AppSession.post(ReceptionUrls.plansV2Url, "{\"name\":\"省长考察接待\",\"makeUpMark\":0,\"receptLevel\":\"L2\"}");
        Activity plans = AppSession.open(OrganAffairsRouteTest.openFromWorkbench("gov_dispatcher", "Dispatch#02", "公务接待申请",
                "/officialreceptions/PlanApplicationActivity"));
        View decor = plans.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(decor, "省长考察接待") != null);
        View row = row(decor, "省长考察接待");
        assertEquals(plans.getString(R.string.officialreceptions_not_submitted), ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        // 提交 on the row opens the application's content screen. The server is asked for that
        // plan's contents there.
        row.findViewById(R.id.tv_submit).performClick();
        Activity detail = AppSession.open(AppSession.nextScreen(plans));
        StandInServer server = ShellServer.get();
        AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.contains("/reception/appV2/contents/")));
        // The system error toast would mean the contents answer could not be read. The test
        // requires that it was never shown.
        assertFalse("the content is read without an error", ShadowToast.showedToast(detail.getString(R.string.system_error)));
        ((EditText) detail.findViewById(R.id.ed_content)).setText("省长一行三人考察产业园");
        detail.findViewById(R.id.tv_sure).performClick();
        // The content screen closes after 确定 once the text has been sent. The check on the list
        // starts only after that.
        AppSession.await(detail::isFinishing);

        String underApproval = plans.getString(R.string.officialreceptions_audit_pending);
        // The row is looked up again on every poll, because the list may rebuild its rows after
        // the send and an old row view would keep the old state.
        AppSession.await(() -> underApproval.equals(((TextView) row(decor, "省长考察接待").findViewById(R.id.tv_status)).getText().toString()));
        // The typed content must be stored as the plan record's submitContent, not just accepted
        // by the screen.
        assertEquals("省长一行三人考察产业园", server.records("plan").stream().filter(p -> p.has("name") && "省长考察接待".equals(p.get("name").getAsString()))
                .findFirst().get().get("submitContent").getAsString());
    }

    /**
     * Plans sent for review (applyFlow, as the applicant's 确定 sends them) reach the reviewer's 待审核 list under review. The
     * reviewer agrees to one; the other's 不同意 wants an opinion and, given one, returns the plan. The applicant's list then
     * shows the one passed and the other returned, whose detail shows the reviewer and the opinion.
     */
    @Test
    @Config(sdk = 35, qualifiers = "w360dp-h740dp-xxhdpi")
    public void theReviewersAgreementAndReturnReachTheApplicantsList() throws Exception {
        StandInServer server = ShellServer.get();
        AppSession.post(ReceptionUrls.gatewayIdentificationUrl + "/reception/appV2/addReceptionStaff",
                "{\"userId\":\"1002\",\"currentStaffId\":\"S-1002\",\"realName\":\"公务调度员\"}");
        // Both plans are posted and submitted through applyFlow before any screen opens, so the
        // reviewer's pending list starts with both of them under review.
        for (String name : new String[]{"部长调研接待", "代表团参观接待"}) {
            String plan = AppSession.post(ReceptionUrls.plansV2Url, "{\"name\":\"" + name + "\",\"makeUpMark\":0,\"receptLevelName\":\"厅局级\","
                    + "\"visitTimeStart\":\"2026-12-22 09:00:00\",\"visitTimeEnd\":\"2026-12-23 18:00:00\",\"guestPeopleCount\":4}").get("id").getAsString();
            AppSession.post(ReceptionUrls.applyFlowV2Url, "{\"planId\":\"" + plan + "\",\"comment\":\"" + name + "安排\"}");
        }

        Activity review = AppSession.open(OrganAffairsRouteTest.openFromWorkbench("gov_auditor", "Audit#03", "公务接待审核",
                "/officialreceptions/PlanReviewActivity"));
        // reviewed opens the plan's detail and taps 同意. The opinion dialog it leaves open is
        // filled and confirmed on the next lines.
        Activity agreed = reviewed(review, "部长调研接待", R.id.tv_agree);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_content)).setText("同意按厅局级接待");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        AppSession.await(agreed::isFinishing);
        Activity returned = reviewed(review, "代表团参观接待", R.id.tv_disagree);
        Dialog opinion = ShadowDialog.getLatestDialog();
        // 确定 is pressed with the opinion left empty. The screen must show the opinion hint as a
        // toast and send no rejection.
        opinion.findViewById(R.id.tv_sure).performClick();
        Toast toast = ShadowToast.getLatestToast();
        // The toast uses a custom view, so its text is read from the message view inside it, not
        // from the toast itself.
        assertEquals(returned.getString(R.string.officialreceptions_etittext_hint), ((TextView) toast.getView().findViewById(R.id.message)).getText().toString());
        // There must be no flowApproval request with isPass "0" at this point. A rejection with no
        // opinion would be one such request.
        assertFalse("不同意 without an opinion sends nothing", server.requests().stream().anyMatch(r -> r.path.contains("/flowApproval/")
                && "0".equals(r.param("isPass"))));
        ((EditText) opinion.findViewById(R.id.ed_content)).setText("请压缩接待规模");
        opinion.findViewById(R.id.tv_sure).performClick();
        AppSession.await(returned::isFinishing);

        Activity plans = AppSession.open(OrganAffairsRouteTest.openFromWorkbench("gov_dispatcher", "Dispatch#02", "公务接待申请",
                "/officialreceptions/PlanApplicationActivity"));
        View decor = plans.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(decor, "部长调研接待") != null && AppSession.viewWithText(decor, "代表团参观接待") != null);
        // The plan agreed to must show the passed state on the applicant's list.
        assertEquals(plans.getString(R.string.officialreceptions_passed), ((TextView) row(decor, "部长调研接待").findViewById(R.id.tv_status)).getText().toString());
        View back = row(decor, "代表团参观接待");
        assertEquals(plans.getString(R.string.officialreceptions_returned), ((TextView) back.findViewById(R.id.tv_status)).getText().toString());
        // Tapping the returned plan's row opens its detail. The wait after it requires both the
        // rejection opinion and the reviewer's name on that detail.
        back.performClick();
        Activity detail = AppSession.open(AppSession.nextScreen(plans));
        AppSession.await(() -> AppSession.viewWithText(detail.getWindow().getDecorView(), "请压缩接待规模") != null
                && AppSession.viewWithText(detail.getWindow().getDecorView(), "公务审核员") != null);
    }

    /**
     * The applicant may recall (撤回) a plan under review that the reviewer hasn't opened: it is back to 未提交 and off the
     * reviewer's list. One that the reviewer opened (markRead) offers no 撤回.
     */
    @Test
    @Config(sdk = 35, qualifiers = "w360dp-h740dp-xxhdpi")
    public void aPlanUnderReviewIsRecalledUntilTheReviewerOpensIt() throws Exception {
        StandInServer server = ShellServer.get();
        AppSession.post(ReceptionUrls.gatewayIdentificationUrl + "/reception/appV2/addReceptionStaff",
                "{\"userId\":\"1002\",\"currentStaffId\":\"S-1002\",\"realName\":\"公务调度员\"}");
        for (String name : new String[]{"局长座谈接待", "外商洽谈接待"}) {
            String plan = AppSession.post(ReceptionUrls.plansV2Url, "{\"name\":\"" + name + "\",\"makeUpMark\":0,\"receptLevelName\":\"处级\","
                    + "\"visitTimeStart\":\"2026-12-24 09:00:00\",\"visitTimeEnd\":\"2026-12-24 18:00:00\",\"guestPeopleCount\":3}").get("id").getAsString();
            AppSession.post(ReceptionUrls.applyFlowV2Url, "{\"planId\":\"" + plan + "\",\"comment\":\"" + name + "安排\"}");
        }
        Activity review = AppSession.open(OrganAffairsRouteTest.openFromWorkbench("gov_auditor", "Audit#03", "公务接待审核",
                "/officialreceptions/PlanReviewActivity"));
        // The pending list is the OfficialReceptionsNotAuditFragment inside the review screen.
        // Searching that fragment's view keeps matches inside this list.
        View pending = AppSession.fragment(((FragmentActivity) review).getSupportFragmentManager(), OfficialReceptionsNotAuditFragment.class).getView();
        AppSession.await(() -> AppSession.viewWithText(pending, "局长座谈接待") != null);
        row(pending, "局长座谈接待").performClick();
        AppSession.open(AppSession.nextScreen(review));
        // Opening the plan as reviewer must send markRead. That request is what makes the plan
        // lose its recall button on the applicant's side.
        AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.contains("/reception/plansV2/markRead/")));

        Activity plans = AppSession.open(OrganAffairsRouteTest.openFromWorkbench("gov_dispatcher", "Dispatch#02", "公务接待申请",
                "/officialreceptions/PlanApplicationActivity"));
        View decor = plans.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(decor, "局长座谈接待") != null && AppSession.viewWithText(decor, "外商洽谈接待") != null);
        // The plan the reviewer opened keeps a submit view on its row, but the view must be
        // hidden.
        assertFalse("a plan the reviewer opened can't be recalled", row(decor, "局长座谈接待").findViewById(R.id.tv_submit).isShown());
        TextView recall = row(decor, "外商洽谈接待").findViewById(R.id.tv_submit);
        // On a plan that is still unread, the submit view carries the recall label and has a real
        // height, so it can be tapped.
        assertEquals(plans.getString(R.string.officialreceptions_recall), recall.getText().toString());
        assertTrue(recall.isShown() && recall.getHeight() > 0);
        recall.performClick();
        // Recalling needs a confirm step. The dialog's 确定 must be pressed before the state changes
        // back to not submitted.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        String notSubmitted = plans.getString(R.string.officialreceptions_not_submitted);
        AppSession.await(() -> notSubmitted.equals(((TextView) row(decor, "外商洽谈接待").findViewById(R.id.tv_status)).getText().toString()));

        Activity again = AppSession.open(OrganAffairsRouteTest.openFromWorkbench("gov_auditor", "Audit#03", "公务接待审核",
                "/officialreceptions/PlanReviewActivity"));
        View list = AppSession.fragment(((FragmentActivity) again).getSupportFragmentManager(), OfficialReceptionsNotAuditFragment.class).getView();
        AppSession.await(() -> AppSession.viewWithText(list, "局长座谈接待") != null);
        // The reviewer's list is loaded again after the recall. The plan that was opened stays on
        // it and the recalled one is gone.
        assertEquals(null, AppSession.viewWithText(list, "外商洽谈接待"));
    }

    /** The audit screen (公务接待审批) lists a plan under review, 审核中, with its 审核 button. */
    @Test
    @Config(sdk = 35, qualifiers = "w360dp-h740dp-xxhdpi")
    public void theAuditScreenListsAPlanUnderReview() throws Exception {
        String plan = ownPlan("省长考察接待", ",\"visitTimeStart\":\"2026-12-26 09:00:00\",\"visitTimeEnd\":\"2026-12-26 18:00:00\"");
        AppSession.post(ReceptionUrls.applyFlowV2Url, "{\"planId\":\"" + plan + "\",\"comment\":\"省长一行考察\"}");
        // This test logs in directly and opens PlanAuditActivity by an explicit Intent, without
        // going through the workbench.
        AppSession.logIn("gov_auditor", "Audit#03");
        Activity audit = AppSession.open(new Intent(RuntimeEnvironment.getApplication(), PlanAuditActivity.class));
        View decor = audit.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(decor, "省长考察接待") != null);
        View row = row(decor, "省长考察接待");
        assertEquals(audit.getString(R.string.officialreceptions_in_review), ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        // The 审核 button is the row's submit view. The test checks that it is shown and that the
        // row has a height.
        assertTrue(row.findViewById(R.id.tv_submit).isShown() && row.getHeight() > 0);
    }

    /** Opens the plan named name from the reviewer's 待审核 list, which shows it under review, and taps choice (同意, 不同意). */
    private static Activity reviewed(Activity review, String name, int choice) throws Exception {
        View list = AppSession.fragment(((FragmentActivity) review).getSupportFragmentManager(), OfficialReceptionsNotAuditFragment.class).getView();
        AppSession.await(() -> AppSession.viewWithText(list, name) != null);
        View row = row(list, name);
        // The plan on the reviewer's list must show the in-review state before it is opened.
        assertEquals(review.getString(R.string.officialreceptions_in_review), ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        assertTrue(row.getHeight() > 0);
        row.performClick();
        Activity detail = AppSession.open(AppSession.nextScreen(review));
        View button = detail.findViewById(choice);
        // The detail's judging buttons show only after it has loaded, so the test waits for shown
        // and a height before tapping.
        AppSession.await(() -> button.isShown() && button.getHeight() > 0);
        button.performClick();
        // The detail is returned with the tapped button's dialog still open. The caller types the
        // opinion and confirms it.
        return detail;
    }

    /**
     * A plan submitted in the user's session is kept with the user's staff id as its applicant
     * (the server's part), so on the plan list its row is the user's own and opens its detail, which
     * shows the kept plan and the comments kept for it, without an error for the lists it lacks.
     */
    @Test
    public void tappingOnesOwnSubmittedPlanOpensItsDetail() throws Exception {
        ShellServer.get();
        AppSession.post(ReceptionUrls.gatewayIdentificationUrl + "/reception/appV2/addReceptionStaff",
                "{\"userId\":\"1002\",\"currentStaffId\":\"S-1002\",\"realName\":\"公务调度员\"}");
        // The plan is posted with state "2" and flowState "4", which ownPlan also uses for the
        // user's own submitted plan.
        JsonObject kept = AppSession.post(ReceptionUrls.plansV2Url, "{\"name\":\"区长调研接待\",\"state\":\"2\",\"flowState\":\"4\","
                + "\"currentState\":\"0\",\"makeUpMark\":0,\"receptLevelName\":\"处级\"}");
        // The post sends no applyBy. The record the server returns must carry S-1002, the staff
        // posted for gov_dispatcher.
        assertEquals("S-1002", kept.get("applyBy").getAsString());
        // One comment is stored for the plan. The detail's wait requires its text together with
        // the plan's name and level.
        AppSession.post(ReceptionUrls.planCommentsBaseUrl, "{\"planId\":\"" + kept.get("id").getAsString() + "\",\"commentsList\":"
                + "[{\"comments\":\"请提前安排调研车辆\",\"commentUserId\":\"S-1002\",\"commentUserName\":\"公务调度员\"}]}");

        Activity shown = ownPlanDetail("区长调研接待");
        AppSession.await(() -> AppSession.viewWithText(shown.getWindow().getDecorView(), "区长调研接待") != null
                && AppSession.viewWithText(shown.getWindow().getDecorView(), "处级") != null
                && AppSession.viewWithText(shown.getWindow().getDecorView(), "请提前安排调研车辆") != null);
        // The plan has no units, hotels or other lists. Opening its detail must not show the
        // system error toast.
        assertFalse("the plan's details are read without an error", ShadowToast.showedToast(shown.getString(R.string.system_error)));
        assertFalse("the applicant's own plan offers no 同意/不同意", shown.findViewById(R.id.tv_agree).isShown()
                || shown.findViewById(R.id.tv_disagree).isShown());
    }

    /** Another staff member's returned plan, tapped on the plan list, opens its detail as not the user's own. */
    @Test
    public void anotherStaffsReturnedPlanOpensAsNotOwn() throws Exception {
        ShellServer.get();
        AppSession.post(ReceptionUrls.gatewayIdentificationUrl + "/reception/appV2/addReceptionStaff",
                "{\"userId\":\"1002\",\"currentStaffId\":\"S-1002\",\"realName\":\"公务调度员\"}");
        // The applyBy is S-9, not the user's S-1002, and both state fields are "5". The row
        // therefore belongs to another staff member.
        AppSession.post(ReceptionUrls.plansV2Url + "/addPlan", "{\"name\":\"兄弟单位座谈接待\",\"state\":\"5\",\"flowState\":\"5\","
                + "\"currentState\":\"0\",\"applyBy\":\"S-9\",\"makeUpMark\":0}");
        Activity plans = AppSession.open(OrganAffairsRouteTest.openFromWorkbench("gov_dispatcher", "Dispatch#02", "公务接待申请",
                "/officialreceptions/PlanApplicationActivity"));
        AppSession.await(() -> AppSession.viewWithText(plans.getWindow().getDecorView(), "兄弟单位座谈接待") != null);
        row(plans.getWindow().getDecorView(), "兄弟单位座谈接待").performClick();
        // The default true means that a missing isSamePerson extra also fails this check, not only
        // a true value.
        assertFalse("another's plan", AppSession.nextScreen(plans).getBooleanExtra("isSamePerson", true));
    }

    /** gov_dispatcher's own plan (staff S-1002) named name, opened from the plan list on its basic information tab. */
    private static Activity ownPlanDetail(String name) throws Exception {
        Activity plans = AppSession.open(OrganAffairsRouteTest.openFromWorkbench("gov_dispatcher", "Dispatch#02", "公务接待申请",
                "/officialreceptions/PlanApplicationActivity"));
        View decor = plans.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(decor, name) != null);
        View row = AppSession.viewWithText(decor, name);
        while (row.getId() != R.id.layout_item) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent detail = AppSession.nextScreen(plans);
        assertEquals(ReceptionsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The default false means that a missing extra fails the check, so the extra must be set
        // to true.
        assertTrue("the applicant's own plan", detail.getBooleanExtra("isSamePerson", false));
        assertEquals("S-1002", detail.getStringExtra("current_staff_id"));
        Activity shown = AppSession.open(detail);
        ((ViewPager) shown.findViewById(R.id.pager)).setCurrentItem(1);
        return shown;
    }

    /** A new plan of gov_dispatcher's staff S-1002 named name, with the fields more (JSON members, each led by a comma); its id. */
    private static String ownPlan(String name, String more) throws Exception {
        ShellServer.get();
        AppSession.post(ReceptionUrls.gatewayIdentificationUrl + "/reception/appV2/addReceptionStaff",
                "{\"userId\":\"1002\",\"currentStaffId\":\"S-1002\",\"realName\":\"公务调度员\"}");
        // The fixed fields come first and more is spliced in before the closing brace. With an
        // empty more, only the fixed fields are sent; with ",\"receptUnitList\":[...]" the plan
        // also gets units.
        return AppSession.post(ReceptionUrls.plansV2Url, "{\"name\":\"" + name + "\",\"state\":\"2\",\"flowState\":\"4\","
                + "\"currentState\":\"0\",\"makeUpMark\":0,\"receptLevelName\":\"处级\"" + more + "}").get("id").getAsString();
    }

    /** A unit row's 短信 on the applicant's own submitted plan sends the message for that plan (sendMessage/{planId}/{phoneNo}). */
    @Test
    @Config(sdk = 35, qualifiers = "w360dp-h740dp-xxhdpi")
    public void aUnitsMessageIsSentForItsPlan() throws Exception {
        StandInServer server = ShellServer.get();
        // The plan carries one receiving unit with a contact and a phone number. The message
        // request must end with the plan id and this phone.
        String plan = ownPlan("外事办来访接待", ",\"receptUnitList\":[{\"id\":\"\",\"unitName\":\"省外事办\",\"linkMan\":\"赵处长\",\"phoneNo\":\"13800000001\"}]");
        Activity shown = ownPlanDetail("外事办来访接待");
        AppSession.tapPagerTab(AppSession.viewWithText(shown.findViewById(R.id.tab_layout), "基本信息"), shown.findViewById(R.id.pager));
        View decor = shown.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(decor, "赵处长") != null);
        // The 短信 view is found in the parent of the contact's text view, so it is that unit's
        // button. reach is applied before the tap.
        AppSession.tap(AppSession.reach(((View) AppSession.viewWithText(decor, "赵处长").getParent()).findViewById(R.id.officialreceptions_textview88)));
        AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/reception/appV2/sendMessage/" + plan + "/13800000001")));
    }

    /**
     * The plan's comment screen lists the user's own comments with a delete button; a comment deleted there
     * (planComments/{id}) is gone from the plan's detail, the other one stays.
     */
    @Test
    public void aCommentDeletedOnItsScreenLeavesThePlan() throws Exception {
        String plan = ownPlan("市长座谈接待", "");
        // Two comments by the user are posted. One is deleted on the comment screen and the other
        // must stay on the detail.
        AppSession.post(ReceptionUrls.planCommentsBaseUrl, "{\"planId\":\"" + plan + "\",\"commentsList\":["
                + "{\"comments\":\"请备好座谈会议室\",\"commentUserId\":\"S-1002\",\"commentUserName\":\"公务调度员\"},"
                + "{\"comments\":\"请安排座谈后午餐\",\"commentUserId\":\"S-1002\",\"commentUserName\":\"公务调度员\"}]}");
        Activity shown = ownPlanDetail("市长座谈接待");
        View decor = shown.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(decor, "请安排座谈后午餐") != null);
        shown.findViewById(R.id.officialreceptions_add_comment).performClick();
        Activity comments = AppSession.open(AppSession.nextScreen(shown));
        AppSession.await(() -> AppSession.viewWithText(comments.getWindow().getDecorView(), "请安排座谈后午餐") != null);
        View row = AppSession.viewWithText(comments.getWindow().getDecorView(), "请安排座谈后午餐");
        // The climb stops at the ancestor that holds the delete button, so the comment deleted is
        // the one named.
        while (row.findViewById(R.id.stash) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.stash).performClick();
        // The delete needs the confirm dialog's 确定. After that the comment screen closes.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        AppSession.await(comments::isFinishing);
        // The check uses the decor of the detail screen opened before. That screen must drop the
        // deleted comment and keep the other one.
        AppSession.await(() -> AppSession.viewWithText(decor, "请备好座谈会议室") != null
                && AppSession.viewWithText(decor, "请安排座谈后午餐") == null);
    }

    /** A comment whose 提交 found no network, submitted again online, is kept once. */
    @Test
    @Config(sdk = 35, qualifiers = "w360dp-h740dp-xxhdpi")
    public void aCommentSubmittedAgainAfterNoNetworkIsKeptOnce() throws Exception {
        ownPlan("市长会谈接待", "");
        Activity shown = ownPlanDetail("市长会谈接待");
        shown.findViewById(R.id.officialreceptions_add_comment).performClick();
        Activity comments = AppSession.open(AppSession.nextScreen(shown));
        ((EditText) comments.findViewById(R.id.edit_comment)).setText("请安排会谈翻译");
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) comments.getSystemService(Activity.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        // This is the same offline switch as in the approval test. This time it applies to the
        // comment screen's 提交.
        shadowOf(network).setActiveNetworkInfo(null);
        AppSession.tap(comments.findViewById(R.id.netstep_layout));
        shadowOf(network).setActiveNetworkInfo(online);
        // The second tap is made online. The comment screen must then close after this send.
        AppSession.tap(comments.findViewById(R.id.netstep_layout));
        AppSession.await(comments::isFinishing);
        // The plancomments records are counted by text. Exactly one must match, so the offline tap
        // stored nothing and the online tap stored one comment.
        assertEquals(1, ShellServer.get().records("plancomments").stream().filter(c -> "请安排会谈翻译".equals(c.get("comments").getAsString())).count());
    }

    /** The phone's pictures as the media store gives them: one photo. */
    public static class Pictures extends ContentProvider {
        /**
         * offer writes this field and query reads it. offer must run before the media store is
         * queried, or query would read a null file.
         */
        public static File photo;

        /** Makes a small PNG named from prefix the phone's one photo, and the media store this provider. */
        public static void offer(String prefix) throws java.io.IOException {
            // The file is a temporary one whose name starts with the given prefix. Upload checks
            // compare that name with the saved file name.
            photo = File.createTempFile(prefix, ".png");
            try (OutputStream out = new FileOutputStream(photo)) {
                // The image is a 40 by 30 ARGB bitmap written as PNG. PNG is lossless, so the
                // quality value of 100 has no effect.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Registering under MediaStore.AUTHORITY sends the app's media store queries to this
            // provider instead of the device's.
            Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor uses the columns the caller asked for. Its single row gives the file
            // path, the file name and a long 1 in that order, and MatrixCursor.addRow throws if
            // the projection does not have exactly three columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{photo.getAbsolutePath(), photo.getName(), 1L});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as a PNG image, the same type as the one photo offered.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts are not stored and return null, so the picker can only list the offered
            // photo.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The plan's task photo tile opens the task photo screen, where a photo picked from the phone is uploaded and
     * saved (saveTaskPic); back on the plan's detail it is among the task photos.
     */
    @Test
    public void aSavedTaskPhotoShowsAmongThePlansTaskPhotos() throws Exception {
        ownPlan("副市长视察接待", "");
        Pictures.offer("task");
        Activity shown = ownPlanDetail("副市长视察接待");
        // The grid is taken from the detail before the upload. Its adapter is read again once the
        // task photo screen has closed.
        GridView taskPhotos = shown.findViewById(R.id.task_photos_picgridview);
        Activity editor = uploadTaskPhoto(shown);
        StandInServer server = ShellServer.get();
        // The step layout on the task photo screen saves the uploaded photo. The screen then
        // finishes.
        editor.findViewById(R.id.netstep_layout).performClick();
        AppSession.await(editor::isFinishing);
        // Before the upload the grid had one child. A count of 2 means the saved photo has been
        // added to that one entry.
        AppSession.await(() -> taskPhotos.getAdapter().getCount() == 2);
        // The saved photo is the adapter's first item. It must carry the offered file's name and
        // the user's staff id S-1002.
        TaskPicBeans saved = (TaskPicBeans) taskPhotos.getAdapter().getItem(0);
        assertEquals(Pictures.photo.getName(), saved.getFileName());
        assertEquals("S-1002", saved.getUploadStaffId());
        // The photo's absolute URL must point at the server's files path, so the tile shows the
        // uploaded copy and not the local file.
        assertTrue("the tile shows the uploaded file", saved.getAbsoluteUrl().startsWith(server.url() + "/files/"));
    }

    /** A task photo picked on the plan's task photo screen and opened to view still shows, 1/1, once the phone is turned. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aPickedTaskPhotoViewedShowsAfterATurn() throws Exception {
        ownPlan("副区长调研接待", "");
        Pictures.offer("turn");
        Activity shown = ownPlanDetail("副区长调研接待");
        Activity editor = uploadTaskPhoto(shown);
        GridView grid = editor.findViewById(R.id.task_photos_picgridview);
        // Clicking the picked photo in the editor's grid starts the preview. Its Intent is read
        // with nextScreen.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The preview is built by Robolectric from that Intent and driven through setup, so it can
        // be recreated.
        org.robolectric.android.controller.ActivityController<com.obvoto.careasy.baselib.library.imageselector.activity.PreviewActivity> preview =
                Robolectric.buildActivity(com.obvoto.careasy.baselib.library.imageselector.activity.PreviewActivity.class, AppSession.nextScreen(editor)).setup();
        // recreate destroys and rebuilds the preview the way turning the phone does. The title
        // must still read 1/1 after that.
        preview.recreate();
        assertEquals("1/1", ((TextView) preview.get().findViewById(R.id.actionbar_title)).getText().toString());
    }

    /** From the plan's detail, opens its task photo screen, picks the offered photo there and waits for its upload; returns that screen. */
    private static Activity uploadTaskPhoto(Activity shown) throws Exception {
        GridView taskPhotos = shown.findViewById(R.id.task_photos_picgridview);
        // Before the upload the detail's grid must have an adapter and exactly one child. That
        // child's image opens the task photo screen.
        AppSession.await(() -> taskPhotos.getAdapter() != null && taskPhotos.getChildCount() == 1);
        taskPhotos.getChildAt(0).findViewById(R.id.iv_image).performClick();
        Activity editor = AppSession.open(AppSession.nextScreen(shown));
        GridView grid = editor.findViewById(R.id.task_photos_picgridview);
        // In the editor, the first grid item opens the picker that lists the media store's photos.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Activity picker = AppSession.open(AppSession.nextScreen(editor));
        RecyclerView pictures = picker.findViewById(R.id.rv_image);
        // The wait is for two children in the picker's list, while the provider offers one photo.
        // The select box tapped is on the second child.
        AppSession.await(() -> pictures.getChildCount() == 2);
        pictures.getChildAt(1).findViewById(R.id.iv_select).performClick();
        picker.findViewById(R.id.tv_confirm).performClick();
        StandInServer server = ShellServer.get();
        // The editor is returned only after the upload request has been answered. Callers then
        // save or view a photo that has already been uploaded.
        AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/reception/file/uploadFileToServer")));
        return editor;
    }
}
