package com.obvoto.careasy.officialreceptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.officialreceptions.activity.PlanApplicationActivity;
import com.obvoto.careasy.officialreceptions.activity.ReceptionsDetailActivity;
import com.obvoto.careasy.officialreceptions.activity.SettlementAuditActivity;
import com.obvoto.careasy.officialreceptions.activity.StatementDetailActivity;
import com.obvoto.careasy.officialreceptions.api.ReceptionUrls;
import com.obvoto.careasy.organaffairs.OrganAffairsRouteTest;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The reception plans are opened from the organ-affairs workbench, whose items the server lists: the
 * test gives the server the item and taps it there. The plan-application screen lists the user's
 * plans from the reception service. The settlement-audit screen lists the settlements waiting for
 * audit, with their state, and a row's statement button opens that settlement's statement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlanApplicationRouteTest {

    @Test
    public void theWorkbenchItemOpensThePlansFromTheServer() throws Exception {
        ShellServer.get();
        AppSession.post(ReceptionUrls.plansV2Url + "/addPlan", "{\"name\":\"外宾来访接待\",\"state\":\"0\",\"flowState\":\"0\",\"currentState\":\"0\",\"guestPeopleCount\":5,"
                + "\"receptLevelName\":\"省部级\",\"visitTimeStart\":\"2026-12-20\",\"visitTimeEnd\":\"2026-12-21\"}");

        Intent opened = OrganAffairsRouteTest.openFromWorkbench("gov_dispatcher", "Dispatch#02", "公务接待申请", "/officialreceptions/PlanApplicationActivity");
        assertEquals(PlanApplicationActivity.class.getName(), opened.getComponent().getClassName());

        Activity plans = AppSession.open(opened);
        AppSession.await(() -> AppSession.viewWithText(plans.getWindow().getDecorView(), "外宾来访接待") != null);
        assertNotNull(AppSession.viewWithText(plans.getWindow().getDecorView(), "省部级"));
        assertNotNull(AppSession.viewWithText(plans.getWindow().getDecorView(),
                plans.getString(R.string.officialreceptions_receptions_application)));
    }

    @Test
    public void theSettlementAuditItemListsSettlementsAndOpensTheirStatement() throws Exception {
        ShellServer.get();
        AppSession.post(ReceptionUrls.gatewayIdentificationUrl + "/reception/settlement/addAudit", "{\"planName\":\"外宾来访接待\","
                + "\"state\":\"2\",\"receptLevelName\":\"省部级\",\"visitTimeStart\":\"2026-12-20\",\"visitTimeEnd\":\"2026-12-21\","
                + "\"base\":{\"totalCost\":\"1280\",\"instanceId\":\"I-1\"}}");

        Intent opened = OrganAffairsRouteTest.openFromWorkbench("gov_dispatcher", "Dispatch#02", "接待结算审核", "/officialreceptions/SettlementAuditActivity");
        assertEquals(SettlementAuditActivity.class.getName(), opened.getComponent().getClassName());

        Activity audit = AppSession.open(opened);
        View decor = audit.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(decor, "外宾来访接待") != null);
        assertNotNull(AppSession.viewWithText(decor, audit.getString(R.string.officialreceptions_under_approval)));
        AppSession.viewWithText(decor, audit.getString(R.string.officialreceptions_statement_account)).performClick();
        Intent statement = AppSession.nextScreen(audit);
        assertEquals(StatementDetailActivity.class.getName(), statement.getComponent().getClassName());
        assertEquals("2", statement.getStringExtra("STATE"));
        assertNotNull(statement.getStringExtra("SETTLEMENT_ID"));
        Activity detail = AppSession.open(statement);
        AppSession.await(() -> ((TextView) detail.findViewById(R.id.tv_total_cost)).getText().toString().startsWith("1,280")
                || ((TextView) detail.findViewById(R.id.tv_total_cost)).getText().toString().startsWith("1280"));
    }

    /**
     * The applicant's own draft plan offers editing: the scheme form shows the plan that the
     * server holds and offers the organ's visit types from the server's dictionaries.
     */
    @Test
    public void editingADraftPlanShowsItAndTheDictionaries() throws Exception {
        ShellServer.get();
        String reception = ReceptionUrls.gatewayIdentificationUrl + "/reception";
        AppSession.post(reception + "/appV2/addReceptionStaff", "{\"currentStaffId\":\"S-7\",\"realName\":\"李主任\"}");
        AppSession.post(ReceptionUrls.plansV2Url + "/addPlan", "{\"name\":\"市长会见外宾\",\"state\":\"0\",\"flowState\":\"0\",\"currentState\":\"0\",\"applyBy\":\"S-7\",\"makeUpMark\":0,"
                + "\"receptLevelName\":\"厅局级\"}");
        AppSession.post(reception + "/sysDicItem/addItem", "{\"dicCode\":\"D01\",\"name\":\"外事接待\",\"value\":\"FOREIGN\"}");
        AppSession.post(reception + "/sysDicItem/addItem", "{\"dicCode\":\"D02\",\"name\":\"厅局级\",\"value\":\"L2\"}");

        Activity plans = AppSession.open(OrganAffairsRouteTest.openFromWorkbench("gov_dispatcher", "Dispatch#02", "公务接待申请",
                "/officialreceptions/PlanApplicationActivity"));
        View decor = plans.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(decor, "市长会见外宾") != null);
        View row = AppSession.viewWithText(decor, "市长会见外宾");
        while (row.findViewById(R.id.tv_edit) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tv_edit).performClick();
        Activity scheme = AppSession.open(AppSession.nextScreen(plans));
        AppSession.await(() -> AppSession.viewWithText(scheme.getWindow().getDecorView(), "市长会见外宾") != null);
        scheme.findViewById(R.id.officialreceptions_textview6).performClick();
        AppSession.await(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && AppSession.viewWithText(d.getWindow().getDecorView(), "外事接待") != null));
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
        JsonObject kept = AppSession.post(ReceptionUrls.plansV2Url, "{\"name\":\"区长调研接待\",\"state\":\"2\",\"flowState\":\"4\","
                + "\"currentState\":\"0\",\"makeUpMark\":0,\"receptLevelName\":\"处级\"}");
        assertEquals("S-1002", kept.get("applyBy").getAsString());
        AppSession.post(ReceptionUrls.planCommentsBaseUrl, "{\"planId\":\"" + kept.get("id").getAsString() + "\",\"commentsList\":"
                + "[{\"comments\":\"请提前安排调研车辆\",\"commentUserId\":\"S-1002\",\"commentUserName\":\"公务调度员\"}]}");

        Activity plans = AppSession.open(OrganAffairsRouteTest.openFromWorkbench("gov_dispatcher", "Dispatch#02", "公务接待申请",
                "/officialreceptions/PlanApplicationActivity"));
        View decor = plans.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(decor, "区长调研接待") != null);
        View row = AppSession.viewWithText(decor, "区长调研接待");
        while (row.getId() != R.id.layout_item) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent detail = AppSession.nextScreen(plans);
        assertEquals(ReceptionsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue("the applicant's own plan", detail.getBooleanExtra("isSamePerson", false));
        assertEquals("S-1002", detail.getStringExtra("current_staff_id"));
        Activity shown = AppSession.open(detail);
        ((ViewPager) shown.findViewById(R.id.pager)).setCurrentItem(1);
        AppSession.await(() -> AppSession.viewWithText(shown.getWindow().getDecorView(), "区长调研接待") != null
                && AppSession.viewWithText(shown.getWindow().getDecorView(), "处级") != null
                && AppSession.viewWithText(shown.getWindow().getDecorView(), "请提前安排调研车辆") != null);
        assertFalse("the plan's details are read without an error", ShadowToast.showedToast(shown.getString(R.string.system_error)));
    }
}
