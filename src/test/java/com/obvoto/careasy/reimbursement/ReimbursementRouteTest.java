package com.obvoto.careasy.reimbursement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonObject;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.reimbursement.activity.AddCushionReimburseActivity;
import com.obvoto.careasy.reimbursement.activity.CushionReimburseActivity;
import com.obvoto.careasy.reimbursement.activity.ReimburseStartPageActivity;
import com.obvoto.careasy.reimbursement.activity.ReimbursementAddOtherFeeActivity;
import com.obvoto.careasy.reimbursement.activity.ReimbursementAssociatedOrderActivity;
import com.obvoto.careasy.reimbursement.activity.ReimbursementAuditActivity;
import com.obvoto.careasy.reimbursement.activity.ReimbursementCheckOrderActivity;
import com.obvoto.careasy.reimbursement.activity.ReimbursementCheckyActivity;
import com.obvoto.careasy.reimbursement.activity.ReimbursementConsumeListActivity;
import com.obvoto.careasy.reimbursement.activity.ReimbursementFeeDetailActivity;
import com.obvoto.careasy.reimbursement.activity.ReimbursementOrderDetailActivity;
import com.obvoto.careasy.reimbursement.activity.ReimbursementOrderMainActivity;
import com.obvoto.careasy.reimbursement.activity.ReimbursementTakeNoteActivity;
import com.obvoto.careasy.reimbursement.activity.ReimbursementTravelExpensesActivity;
import com.obvoto.careasy.reimbursement.activity.RentReimbursementAddOtherFeeActivity;
import com.obvoto.careasy.reimbursement.activity.RentReimbursementAssociatedOrderActivity;
import com.obvoto.careasy.reimbursement.activity.RentReimbursementAuditActivity;
import com.obvoto.careasy.reimbursement.activity.RentReimbursementCheckOrderActivity;
import com.obvoto.careasy.reimbursement.activity.SelectCarActivity;
import com.obvoto.careasy.reimbursement.activity.SubsidieReimburseActivity;
import com.obvoto.careasy.reimbursement.fragment.ReimbursementAccommodationFeeFragment;
import com.obvoto.careasy.reimbursement.fragment.ReimbursementConsumeClaimedListFragment;
import com.obvoto.careasy.reimbursement.fragment.ReimbursementConsumeUnclaimedListFragment;
import com.obvoto.careasy.reimbursement.fragment.ReimbursementDoingOrderFragment;
import com.obvoto.careasy.reimbursement.fragment.ReimbursementHasCheckyFragment;
import com.obvoto.careasy.reimbursement.fragment.ReimbursementTraveleExpensesFragment;
import com.obvoto.careasy.reimbursement.fragment.ReimbursementWaitCheckyFragment;
import com.obvoto.careasy.reimbursement.fragment.RentReimbursementDoingOrderFragment;
import com.obvoto.careasy.reimbursement.fragment.RentReimbursementHasCheckyFragment;
import com.obvoto.careasy.reimbursement.fragment.RentReimbursementHistoryOrderFragment;
import com.obvoto.careasy.reimbursement.fragment.RentReimbursementWaitCheckyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import server.Request;
import server.StandInServer;

/**
 * The rent workbench's driver reimbursement menu opens the reimbursement start page through its
 * route, made out to the logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ReimbursementRouteTest {

    @Test
    public void theWorkbenchMenuOpensTheStartPageForTheUser() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_manager", "Manager#04"), R.id.workplate);
        Intent opened = AppSession.tapMenu(main, R.string.menu_driver_reimbursement);
        assertEquals(ReimburseStartPageActivity.class.getName(), opened.getComponent().getClassName());

        Activity start = AppSession.open(opened);
        TextView name = start.findViewById(R.id.tv_driver_name);
        assertTrue(name.isShown());
        assertEquals("租赁用车人", name.getText().toString());
        assertEquals("13800000008", ((TextView) start.findViewById(R.id.tv_driver_phone)).getText().toString());
        assertTrue(start.findViewById(R.id.tv_select_data).isShown());
    }

    /**
     * A date picked in the popup fills the date row, and submitting it asks the server for the
     * company's reimbursement settings, which open the period's orders to link.
     */
    @Test
    public void submittingThePickedDateAsksForTheReimbursementSettings() throws Exception {
        StandInServer server = ShellServer.get();
        Activity main = AppSession.tab(AppSession.logIn("rent_manager", "Manager#04"), R.id.workplate);
        Activity start = AppSession.open(AppSession.tapMenu(main, R.string.menu_driver_reimbursement));

        TextView date = start.findViewById(R.id.tv_select_data);
        date.performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        AppSession.viewWithText(popup.getContentView(), start.getString(R.string.reimbursement_certain)).performClick();
        assertTrue(date.getText().toString().matches("\\d{4}/\\d{2}/\\d{2}-\\d{4}/\\d{2}/\\d{2}"));

        AppSession.post("/mobileDriverV2/addDriverReimbursementCnf", "{\"driverReimbursementCnfId\":\"rc-1\",\"cnfDesc\":\"停车费\","
                + "\"confType\":{\"name\":\"NORMAL\"},\"isShow\":{\"name\":\"YES\"}}");
        AppSession.post("/mobileOrderV2/addOrderCar", "{\"orderCarId\":\"roc-1\",\"carNo\":\"京X20001\",\"orderBaseDTO\":{\"orderSn\":\"BX2001\"}}");
        int before = server.requests().size();
        start.findViewById(R.id.submit_tv).performClick();
        AppSession.await(() -> new ArrayList<>(server.requests()).stream().skip(before)
                .anyMatch(r -> r.path.endsWith("/mobileDriverV2/obtReimburseConfAndMissMealConf")));
        // The settings open the screen of the period's orders to link, which lists the driver's order car.
        Activity orders = AppSession.open(AppSession.nextScreen(start));
        // The row is read from the list's adapter.
        ListView list = orders.findViewById(R.id.listView);
        AppSession.await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("BX2001", ((TextView) row.findViewById(R.id.tv_order_num)).getText().toString());
    }

    /**
     * The rent auditor's review overview opens the reimbursement approvals, whose waiting tab lists the kept
     * applications still to check, not the checked one. A finger on a row's 拒绝 opens the opinion screen, which refuses
     * an empty reason and then returns the application (退回成功): it leaves the waiting tab for the checked one, shown
     * as returned. A finger on another row's 批复 approves it (审核成功).
     */
    @Test
    public void theAuditorRejectsAndApprovesFromTheWaitingRows() throws Exception {
        String claim = "{\"hasCheck\":\"NO\",\"totalFee\":\"120\"}";
        String rejected = AppSession.post("/mobileDriverV2/doAddReimburseApply", claim).get("applySn").getAsString();
        String approved = AppSession.post("/mobileDriverV2/doAddReimburseApply", claim).get("applySn").getAsString();
        AppSession.post("/mobileDriverV2/doAddReimburseApply", "{\"applyId\":\"ra-2\",\"applySn\":\"BXSQ02\",\"hasCheck\":\"YES\",\"totalFee\":\"60\"}");
        Activity main = AppSession.tab(AppSession.logIn("rent_auditor", "Audit#03"), R.id.workplate);
        Activity overview = AppSession.open(AppSession.tapMenu(main, R.string.menu_verify));
        FragmentActivity check = AppSession.open(AppSession.tapOpens(overview, R.id.tv_reimbursement_wait_shenhe, ReimbursementCheckyActivity.class));
        ListView waiting = check.findViewById(R.id.elv_check);
        // Each answer of the list (the tab loads it more than once) builds its rows anew: the rows are taken once all are in.
        AppSession.awaitAnswer(() -> shownRow(waiting, rejected) != null && shownRow(waiting, approved) != null);
        assertNull(rowShowing(waiting, "BXSQ02"));
        assertEquals("120.00" + check.getString(R.string.yuan), ((TextView) shownRow(waiting, rejected).findViewById(R.id.tv_fee)).getText().toString());

        rejectThenApprove(check, waiting, rejected, approved, RentReimbursementCheckOrderActivity.class, "/doReimbursementCheck");

        ((SlidingTabLayout) check.findViewById(R.id.tab_layout)).setCurrentTab(1);
        // The checked tab, loaded with the screen, is pulled down to refresh, as a user does.
        RentReimbursementHasCheckyFragment checkedTab = AppSession.fragment(check.getSupportFragmentManager(), RentReimbursementHasCheckyFragment.class);
        checkedTab.onRefresh();
        ListView checked = checkedTab.getView().findViewById(R.id.elv_check);
        AppSession.await(() -> rowShowing(checked, rejected) != null && rowShowing(checked, approved) != null);
        assertEquals(check.getString(R.string.reimbursement_returned),
                ((TextView) rowShowing(checked, rejected).findViewById(R.id.tv_apply_status)).getText().toString());
    }

    /** A waiting claim whose total has three decimals is listed on the rent auditor's waiting tab, rounded to two. */
    @Test
    public void aTotalOfThreeDecimalsIsListedRounded() throws Exception {
        JsonObject kept = AppSession.post("/mobileDriverV2/doAddReimburseApply", "{\"hasCheck\":\"NO\",\"totalFee\":\"12.345\"}");
        String sn = kept.get("applySn").getAsString();
        try {
            Activity main = AppSession.tab(AppSession.logIn("rent_auditor", "Audit#03"), R.id.workplate);
            Activity overview = AppSession.open(AppSession.tapMenu(main, R.string.menu_verify));
            Activity check = AppSession.open(AppSession.tapOpens(overview, R.id.tv_reimbursement_wait_shenhe, ReimbursementCheckyActivity.class));
            ListView waiting = check.findViewById(R.id.elv_check);
            AppSession.awaitAnswer(() -> shownRow(waiting, sn) != null);
            assertEquals("12.35" + check.getString(R.string.yuan), ((TextView) shownRow(waiting, sn).findViewById(R.id.tv_fee)).getText().toString());
        } finally {
            AppSession.post("/mobileDriverV2/deleteReimburseApply", "{\"applyId\":\"" + kept.get("applyId").getAsString() + "\"}");
        }
    }

    /**
     * The unit's reimbursement approvals (gov_manager, a major: the workbench's 审核 opens them) list the claims still to
     * check on their waiting tab. A finger on a row's 拒绝 refuses an empty reason, then returns the claim (退回成功), which
     * the checked tab shows as returned, its number, status and fee read with a width; a finger on another row's 批复
     * approves it (审核成功). Both leave the waiting tab.
     */
    @Test
    public void theUnitRejectsAndApprovesFromTheWaitingRows() throws Exception {
        String claim = "{\"driverUserId\":\"1001\",\"hasCheck\":\"NO\",\"totalFee\":\"90\"}";
        String rejected = AppSession.post("/mobileDriverV2/doAddReimburseApply", claim).get("applySn").getAsString();
        String approved = AppSession.post("/mobileDriverV2/doAddReimburseApply", claim).get("applySn").getAsString();
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.workplate);
        FragmentActivity check = AppSession.open(AppSession.tapMenu(main, R.string.menu_verify));
        ListView waiting = AppSession.fragment(check.getSupportFragmentManager(), ReimbursementWaitCheckyFragment.class).getView().findViewById(R.id.elv_check);
        AppSession.awaitAnswer(() -> shownRow(waiting, rejected) != null && shownRow(waiting, approved) != null);

        rejectThenApprove(check, waiting, rejected, approved, ReimbursementCheckOrderActivity.class, "/apply/doCheck");

        AppSession.tapPagerTab(((SlidingTabLayout) check.findViewById(R.id.tab_layout)).getTitleView(1), check.findViewById(R.id.pager));
        ReimbursementHasCheckyFragment checkedTab = AppSession.fragment(check.getSupportFragmentManager(), ReimbursementHasCheckyFragment.class);
        checkedTab.onRefresh();
        ListView checked = checkedTab.getView().findViewById(R.id.elv_check);
        AppSession.await(() -> rowShowing(checked, rejected) != null && rowShowing(checked, approved) != null);
        assertEquals(check.getString(R.string.reimbursement_returned),
                ((TextView) rowShowing(checked, rejected).findViewById(R.id.tv_apply_status)).getText().toString());
        // The laid-out row as a finger reads it: its number, status and fee each shown with a width.
        AppSession.awaitAnswer(() -> shownRow(checked, rejected) != null);
        for (int id : new int[] {R.id.sno, R.id.tv_apply_status, R.id.tv_fee}) {
            View shown = AppSession.reach(shownRow(checked, rejected).findViewById(id));
            assertTrue(shown.getWidth() + "x" + shown.getHeight(), shown.isShown() && shown.getWidth() > 0 && shown.getHeight() > 0 && shown.getGlobalVisibleRect(new Rect()));
        }
    }

    /**
     * 审核中心 (gov_manager's 审核): a finger types a claim's application number into the waiting tab's search box and
     * searches; the tab lists that claim alone. The box's clear icon empties it, and the tab lists both again.
     */
    @Test
    public void theCheckCentreSearchesByATypedApplicationNumber() throws Exception {
        StandInServer server = ShellServer.get();
        String claim = "{\"driverUserId\":\"1001\",\"hasCheck\":\"NO\",\"totalFee\":\"70\"}";
        String sought = AppSession.post("/mobileDriverV2/doAddReimburseApply", claim).get("applySn").getAsString();
        String other = AppSession.post("/mobileDriverV2/doAddReimburseApply", claim).get("applySn").getAsString();
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.workplate);
        FragmentActivity check = AppSession.open(AppSession.tapMenu(main, R.string.menu_verify));
        View tab = AppSession.fragment(check.getSupportFragmentManager(), ReimbursementWaitCheckyFragment.class).getView();
        ListView waiting = tab.findViewById(R.id.elv_check);
        AppSession.awaitAnswer(() -> shownRow(waiting, sought) != null && shownRow(waiting, other) != null);

        // The box is tall enough to show a line of its hint (a 1dp strip takes no finger), and the clear icon shows its picture.
        EditText query = tab.findViewById(R.id.query);
        ImageView clear = tab.findViewById(R.id.search_clear);
        assertTrue(query.getHeight() + " px", query.getHeight() >= query.getLineHeight() && clear.getDrawable() != null);
        AppSession.tap(query);
        query.setText(sought);
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().anyMatch(r -> sought.equals(r.param("applySn"))));
        AppSession.await(() -> shownRow(waiting, sought) != null && rowShowing(waiting, other) == null);

        AppSession.tap(clear);
        assertEquals("", query.getText().toString());
        AppSession.awaitAnswer(() -> shownRow(waiting, sought) != null && shownRow(waiting, other) != null);
    }

    /**
     * 审核中心's waiting tab with eleven searches kept (key_search_history.xml, each new one added at the end): the
     * search box's history offers the ten newest, the last search among them.
     */
    @Test
    public void theCheckCentreSearchBoxOffersTheNewestSearches() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.workplate);
        main.getSharedPreferences("key_search_history.xml", Activity.MODE_PRIVATE).edit()
                .putString("historykey", "BX1,BX2,BX3,BX4,BX5,BX6,BX7,BX8,BX9,BX10,BX11,").commit();
        FragmentActivity check = AppSession.open(AppSession.tapMenu(main, R.string.menu_verify));
        View tab = AppSession.fragment(check.getSupportFragmentManager(), ReimbursementWaitCheckyFragment.class).getView();
        ListAdapter offered = ((AutoCompleteTextView) tab.findViewById(R.id.query)).getAdapter();
        assertEquals(10, offered.getCount());
        assertEquals("BX2", offered.getItem(0));
        assertEquals("BX11", offered.getItem(9));
    }

    /** 报销详情, opened from a row of the unit user's own claims, shows the claim's remark beside its label. */
    @Test
    public void theClaimDetailShowsItsRemark() throws Exception {
        String applySn = AppSession.post("/mobileDriverV2/doAddReimburseApply", "{\"driverUserId\":\"1004\",\"totalFee\":\"40\","
                + "\"remark\":\"夜间送站停车费\"}").get("applySn").getAsString();
        FragmentActivity lists = ownClaimLists("gov_manager");
        ListView doing = AppSession.fragment(lists.getSupportFragmentManager(), ReimbursementDoingOrderFragment.class).getView().findViewById(R.id.elv_check);
        AppSession.awaitAnswer(() -> shownRow(doing, applySn) != null);

        Activity detail = AppSession.open(AppSession.tapOpens(lists, shownRow(doing, applySn).findViewById(R.id.rl_detail), ReimbursementOrderDetailActivity.class));
        AppSession.await(() -> detail.findViewById(R.id.rl_all).isShown());
        TextView remark = (TextView) AppSession.reach(detail.findViewById(R.id.tv_beizhu));
        assertEquals("夜间送站停车费", remark.getText().toString());
        assertTrue(remark.getWidth() + "x" + remark.getHeight(), remark.isShown() && remark.getWidth() > 0
                && remark.getHeight() >= remark.getLineHeight() && remark.getGlobalVisibleRect(new Rect()));
        assertTrue(AppSession.holdsText(detail.findViewById(R.id.ll_beizhu), detail.getString(R.string.driver_task_a_note)));
    }

    /** 报销详情 of a claim whose total has three decimals opens, the total rounded to two. */
    @Test
    public void theClaimDetailRoundsAThreeDecimalTotal() throws Exception {
        String applySn = AppSession.post("/mobileDriverV2/doAddReimburseApply", "{\"driverUserId\":\"1004\",\"totalFee\":\"40.125\"}").get("applySn").getAsString();
        FragmentActivity lists = ownClaimLists("gov_manager");
        ListView doing = AppSession.fragment(lists.getSupportFragmentManager(), ReimbursementDoingOrderFragment.class).getView().findViewById(R.id.elv_check);
        AppSession.awaitAnswer(() -> shownRow(doing, applySn) != null);

        Activity detail = AppSession.open(AppSession.tapOpens(lists, shownRow(doing, applySn).findViewById(R.id.rl_detail), ReimbursementOrderDetailActivity.class));
        AppSession.await(() -> detail.findViewById(R.id.rl_all).isShown());
        assertEquals("40.13" + detail.getString(R.string.yuan), ((TextView) detail.findViewById(R.id.tv_total_fee)).getText().toString());
    }

    /**
     * The unit user's own claims (doing tab): the status filter shows its words at the top, above the list, and the screen
     * holds no copy of its popup's list; a finger opens the popup and picks 已退回, which the list's request carries
     * (flowStatus REJECT), and the list shows the returned claim alone.
     */
    @Test
    public void theClaimListsStatusFilterPicksAStatusByFinger() throws Exception {
        StandInServer server = ShellServer.get();
        String claim = "{\"driverUserId\":\"1004\",\"totalFee\":\"50\"}";
        String waiting = AppSession.post("/mobileDriverV2/doAddReimburseApply", claim).get("applySn").getAsString();
        JsonObject returned = AppSession.post("/mobileDriverV2/doAddReimburseApply", claim);
        AppSession.post("/mobileDriverV2/doReimbursementCheck", "{\"applyId\":\"" + returned.get("applyId").getAsString() + "\",\"passOrNot\":\"NO\"}");
        FragmentActivity lists = ownClaimLists("gov_manager");
        View doing = AppSession.fragment(lists.getSupportFragmentManager(), ReimbursementDoingOrderFragment.class).getView();
        ListView list = doing.findViewById(R.id.elv_check);
        AppSession.awaitAnswer(() -> shownRow(list, waiting) != null);

        TextView status = doing.findViewById(R.id.order_status_tv);
        int[] bar = new int[2];
        int[] top = new int[2];
        status.getLocationOnScreen(bar);
        list.getLocationOnScreen(top);
        assertTrue(bar[1] + " above " + top[1], status.getText().length() > 0 && bar[1] < top[1] && doing.findViewById(R.id.lv_selector) == null);
        AppSession.popupPick(doing.findViewById(R.id.order_status_ll), lists.getResources().getStringArray(R.array.reimbursement_order_doing_list)[3]);
        AppSession.await(() -> new ArrayList<>(server.requests()).stream()
                .anyMatch(r -> r.path.endsWith("/findPageWith") && "REJECT".equals(r.param("flowStatus"))));
        AppSession.await(() -> shownRow(list, returned.get("applySn").getAsString()) != null && rowShowing(list, waiting) == null);
    }

    /**
     * The driver's own applications (the start page's history link): a submitted one waits on the doing tab; one
     * approved (doReimbursementCheck) leaves it for the history tab, whose 已完成 filter (SUCCESS) shows it.
     */
    @Test
    public void anApprovedApplicationMovesToTheHistoryTab() throws Exception {
        StandInServer server = ShellServer.get();
        String submit = "{\"driverUserId\":\"1008\",\"totalFee\":\"80\",\"reimburseType\":\"NORMAL\",\"reimburseStartTime\":\"2024-05-01\",\"reimburseEndTime\":\"2024-05-31\"}";
        String waiting = AppSession.post("/mobileDriverV2/doAddReimburseApply", submit).get("applySn").getAsString();
        JsonObject approved = AppSession.post("/mobileDriverV2/doAddReimburseApply", submit);
        AppSession.post("/mobileDriverV2/doReimbursementCheck", "{\"applyId\":\"" + approved.get("applyId").getAsString() + "\",\"passOrNot\":\"YES\"}");
        FragmentActivity lists = ownClaimLists("rent_manager");

        ListView doing = AppSession.fragment(lists.getSupportFragmentManager(), RentReimbursementDoingOrderFragment.class).getView().findViewById(R.id.elv_check);
        AppSession.await(() -> rowShowing(doing, waiting) != null);
        assertNull(rowShowing(doing, approved.get("applySn").getAsString()));

        ((SlidingTabLayout) lists.findViewById(R.id.tab_layout)).setCurrentTab(1);
        View history = AppSession.fragment(lists.getSupportFragmentManager(), RentReimbursementHistoryOrderFragment.class).getView();
        history.findViewById(R.id.rl_choose_order_status).performClick();
        ListView statuses = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_selector);
        statuses.performItemClick(null, 1, 0);
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream()
                .anyMatch(r -> r.path.endsWith("/getPersonalReimburseApply") && "SUCCESS".equals(r.param("reimburseFlowStatus"))));
        ListView done = history.findViewById(R.id.elv_check);
        View row = rowShowing(done, approved.get("applySn").getAsString());
        assertEquals(lists.getString(R.string.reimbursement_finish), ((TextView) row.findViewById(R.id.tv_apply_status)).getText().toString());
        assertNull(rowShowing(done, waiting));
    }

    /**
     * 报销记录's history tab (a rent user's own claims): a finger picks 已完成 on the status popup, opens it again and picks
     * 已撤销, which the list's request carries (CANCEL), and the list shows the cancelled claim, not the approved one.
     */
    @Test
    public void theHistoryStatusPopupTakesASecondPick() throws Exception {
        StandInServer server = ShellServer.get();
        String submit = "{\"driverUserId\":\"1008\",\"totalFee\":\"85\"}";
        JsonObject approved = AppSession.post("/mobileDriverV2/doAddReimburseApply", submit);
        AppSession.post("/mobileDriverV2/doReimbursementCheck", "{\"applyId\":\"" + approved.get("applyId").getAsString() + "\",\"passOrNot\":\"YES\"}");
        JsonObject cancelled = AppSession.post("/mobileDriverV2/doAddReimburseApply", submit);
        AppSession.post("/mobileDriverV2/doCancelReimbursementApply", "{\"applyId\":\"" + cancelled.get("applyId").getAsString() + "\"}");
        FragmentActivity lists = ownClaimLists("rent_manager");
        AppSession.tapPagerTab(((SlidingTabLayout) lists.findViewById(R.id.tab_layout)).getTitleView(1), lists.findViewById(R.id.pager));
        View history = AppSession.fragment(lists.getSupportFragmentManager(), RentReimbursementHistoryOrderFragment.class).getView();
        String[] statuses = lists.getResources().getStringArray(R.array.reimbursement_order_history_list);
        for (int pick : new int[] {1, 3}) {
            AppSession.popupPick(history.findViewById(R.id.rl_choose_order_status), statuses[pick]);
        }
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream()
                .anyMatch(r -> r.path.endsWith("/getPersonalReimburseApply") && "CANCEL".equals(r.param("reimburseFlowStatus"))));
        ListView done = history.findViewById(R.id.elv_check);
        AppSession.await(() -> shownRow(done, cancelled.get("applySn").getAsString()) != null && rowShowing(done, approved.get("applySn").getAsString()) == null);
    }

    /**
     * 报销记录's doing tab (a rent user's own claims): a finger picks 新申请 on the status popup, opens it again and picks
     * 已退回, which the list's request carries (REJECT), and the list shows the returned claim, not the new one.
     */
    @Test
    public void theDoingStatusPopupTakesASecondPick() throws Exception {
        StandInServer server = ShellServer.get();
        String submit = "{\"driverUserId\":\"1008\",\"totalFee\":\"86\"}";
        String waiting = AppSession.post("/mobileDriverV2/doAddReimburseApply", submit).get("applySn").getAsString();
        JsonObject returned = AppSession.post("/mobileDriverV2/doAddReimburseApply", submit);
        AppSession.post("/mobileDriverV2/doReimbursementCheck", "{\"applyId\":\"" + returned.get("applyId").getAsString() + "\",\"passOrNot\":\"NO\"}");
        FragmentActivity lists = ownClaimLists("rent_manager");
        View doing = AppSession.fragment(lists.getSupportFragmentManager(), RentReimbursementDoingOrderFragment.class).getView();
        String[] statuses = lists.getResources().getStringArray(R.array.reimbursement_order_doing_list);
        for (int pick : new int[] {1, 3}) {
            AppSession.popupPick(doing.findViewById(R.id.rl_choose_order_status), statuses[pick]);
        }
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream()
                .anyMatch(r -> r.path.endsWith("/getPersonalReimburseApply") && "REJECT".equals(r.param("reimburseFlowStatus"))));
        ListView list = doing.findViewById(R.id.elv_check);
        AppSession.await(() -> shownRow(list, returned.get("applySn").getAsString()) != null && rowShowing(list, waiting) == null);
    }

    /**
     * A returned application, from the doing tab of the driver's own applications: its edit opens the screen of its
     * orders (toModifyReimbursementApply's orderCarList, its order car with the fee lines that were sent), and the
     * order, chosen and submitted again with a note, changes the application, which waits for its check again.
     */
    @Test
    public void aReturnedApplicationIsChangedAndSubmittedAgain() throws Exception {
        StandInServer server = ShellServer.get();
        AppSession.post("/mobileOrderV2/addOrderCar", "{\"orderCarId\":\"roc-7\",\"carNo\":\"京X20007\",\"orderBaseDTO\":{\"orderSn\":\"BX2007\"}}");
        JsonObject sent = AppSession.post("/mobileDriverV2/doAddReimburseApply", "{\"totalFee\":\"30\",\"reimburseType\":\"NORMAL\","
                + "\"reimburseStartTime\":\"2024-06-01\",\"reimburseEndTime\":\"2024-06-30\",\"driverUserId\":\"1008\",\"orderCarFeeJson\":"
                + "\"[{\\\"driverReimbursementCnfId\\\":\\\"rc-7\\\",\\\"cnfDesc\\\":\\\"停车费\\\",\\\"orderCarReimbursementFee\\\":30.0,"
                + "\\\"orderCarId\\\":\\\"roc-7\\\",\\\"orderSn\\\":\\\"BX2007\\\",\\\"orderCarFeeInvoiceNum\\\":\\\"1\\\"}]\"}");
        String applySn = sent.get("applySn").getAsString();
        AppSession.post("/mobileDriverV2/doReimbursementCheck", "{\"applyId\":\"" + sent.get("applyId").getAsString() + "\",\"passOrNot\":\"NO\"}");
        FragmentActivity lists = ownClaimLists("rent_manager");
        ListView doing = AppSession.fragment(lists.getSupportFragmentManager(), RentReimbursementDoingOrderFragment.class).getView().findViewById(R.id.elv_check);
        AppSession.await(() -> rowShowing(doing, applySn) != null);
        assertEquals(lists.getString(R.string.reimbursement_returned), ((TextView) rowShowing(doing, applySn).findViewById(R.id.tv_apply_status)).getText().toString());

        AppSession.forgetLastTap();
        rowShowing(doing, applySn).findViewById(R.id.pifu).performClick();
        Activity orders = AppSession.open(AppSession.nextScreen(lists));
        ListView list = orders.findViewById(R.id.listView);
        AppSession.await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("BX2007", ((TextView) row.findViewById(R.id.tv_order_num)).getText().toString());
        row.findViewById(R.id.iv_selector).performClick();
        AppSession.forgetLastTap();
        orders.findViewById(R.id.submit).performClick();
        Activity audit = AppSession.open(AppSession.nextScreen(orders));
        ((EditText) audit.findViewById(R.id.lv_reimbursement).findViewById(R.id.ed_notes)).setText("补交停车票据");
        AppSession.forgetLastTap();
        audit.findViewById(R.id.submit).performClick();
        AppSession.await(audit::isFinishing);

        Request modified = server.requests().stream().filter(r -> r.path.endsWith("/doModifyReimbursementApply")).reduce((a, b) -> b).get();
        assertEquals(sent.get("applyId").getAsString(), modified.param("applyId"));
        assertTrue(modified.param("orderCarFeeJson"), modified.param("orderCarFeeJson").contains("roc-7"));
        assertEquals("补交停车票据", modified.param("note"));
        AppSession.await(() -> rowShowing(doing, applySn) != null && lists.getString(R.string.reimbursement_wait_check)
                .equals(((TextView) rowShowing(doing, applySn).findViewById(R.id.tv_apply_status)).getText().toString()));
    }

    /**
     * 提交审批 of a new claim (an order of the period chosen): a finger taps the remark box that the screen shows and types
     * a remark, and 提交 sends it with the claim (doAddReimburseApply's note), which the server keeps.
     */
    @Test
    public void aRemarkTypedOnTheAuditScreenReachesTheServer() throws Exception {
        StandInServer server = ShellServer.get();
        AppSession.post("/mobileOrderV2/addOrderCar", "{\"orderCarId\":\"roc-31\",\"carNo\":\"京X20031\",\"orderBaseDTO\":{\"orderSn\":\"BX2031\"},"
                + "\"orderCarFeeList\":[{\"feeDesc\":\"停车费\",\"fee\":\"30\"}]}");
        try {
            Activity audit = auditScreen("rent_manager", "BX2031", "停车票据随后补交");
            int before = server.requests().size();
            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(audit.findViewById(R.id.submit)));
            AppSession.await(() -> server.requests().stream().skip(before).anyMatch(r -> r.path.endsWith("/doAddReimburseApply")));
            Request sent = server.requests().stream().skip(before).filter(r -> r.path.endsWith("/doAddReimburseApply")).findFirst().get();
            assertEquals("停车票据随后补交", sent.param("note"));
            assertEquals("停车票据随后补交", server.records("reimburseapply").get(0).get("note").getAsString());
        } finally {
            forgetClaims(server, "roc-31", "停车票据随后补交");
        }
    }

    /**
     * A unit user's claim made on the default build (提交审批 sends the typed remark as note) shows that remark on the
     * 报销详情 that a finger opens from the doing tab of the user's own claims.
     */
    @Test
    public void aUnitClaimsTypedRemarkShowsOnItsDetail() throws Exception {
        StandInServer server = ShellServer.get();
        AppSession.post("/mobileOrderV2/addOrderCar", "{\"orderCarId\":\"roc-32\",\"carNo\":\"京X20032\",\"orderBaseDTO\":{\"orderSn\":\"BX2032\"},"
                + "\"orderCarFeeList\":[{\"feeDesc\":\"停车费\",\"fee\":\"20\"}]}");
        try {
            Activity audit = auditScreen("gov_manager", "BX2032", "夜间加班停车");
            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(audit.findViewById(R.id.submit)));
            AppSession.await(audit::isFinishing);
            String applySn = server.records("reimburseapply").stream().filter(kept -> kept.has("note") && "夜间加班停车".equals(kept.get("note").getAsString()))
                    .findFirst().get().get("applySn").getAsString();
            FragmentActivity lists = ownClaimLists("gov_manager");
            ListView doing = AppSession.fragment(lists.getSupportFragmentManager(), ReimbursementDoingOrderFragment.class).getView().findViewById(R.id.elv_check);
            AppSession.awaitAnswer(() -> shownRow(doing, applySn) != null);

            Activity detail = AppSession.open(AppSession.tapOpens(lists, shownRow(doing, applySn).findViewById(R.id.rl_detail), ReimbursementOrderDetailActivity.class));
            AppSession.await(() -> detail.findViewById(R.id.rl_all).isShown());
            TextView remark = (TextView) AppSession.reach(detail.findViewById(R.id.tv_beizhu));
            assertTrue(remark.getText() + " " + remark.getWidth() + "x" + remark.getHeight(), "夜间加班停车".equals(remark.getText().toString())
                    && remark.isShown() && remark.getWidth() > 0 && remark.getHeight() >= remark.getLineHeight());
        } finally {
            forgetClaims(server, "roc-32", "夜间加班停车");
        }
    }

    /**
     * On the build whose lists search (careasy.build searchstyle), rent_auditor's 审核中心: a finger types a claim's number into
     * the waiting tab's box and searches (keyword); the tab lists that claim alone.
     */
    @Test
    public void onTheSearchBuildTheAuditorsTypedNumberNarrowsTheWaitingRows() throws Exception {
        StandInServer server = ShellServer.get();
        String claim = "{\"hasCheck\":\"NO\",\"totalFee\":\"110\"}";
        String sought = AppSession.post("/mobileDriverV2/doAddReimburseApply", claim).get("applySn").getAsString();
        String other = AppSession.post("/mobileDriverV2/doAddReimburseApply", claim).get("applySn").getAsString();
        System.setProperty("careasy.build", "searchstyle");
        try {
            Activity main = AppSession.tab(AppSession.logIn("rent_auditor", "Audit#03"), R.id.workplate);
            Activity overview = AppSession.open(AppSession.tapMenu(main, R.string.menu_verify));
            FragmentActivity check = AppSession.open(AppSession.tapOpens(overview, R.id.tv_reimbursement_wait_shenhe, ReimbursementCheckyActivity.class));
            View tab = AppSession.fragment(check.getSupportFragmentManager(), RentReimbursementWaitCheckyFragment.class).getView();
            ListView waiting = tab.findViewById(R.id.elv_check);
            AppSession.awaitAnswer(() -> shownRow(waiting, sought) != null && shownRow(waiting, other) != null);

            EditText query = tab.findViewById(R.id.query);
            AppSession.type(query, sought);
            query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().anyMatch(r -> sought.equals(r.param("keyword"))));
            AppSession.await(() -> shownRow(waiting, sought) != null && rowShowing(waiting, other) == null);
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /** Drops the order car of orderCarId and the claims whose note is note, which a test made. */
    private static void forgetClaims(StandInServer server, String orderCarId, String note) throws Exception {
        AppSession.post("/mobileOrderV2/deleteOrderCar", "{\"orderCarId\":\"" + orderCarId + "\"}");
        for (JsonObject kept : server.records("reimburseapply")) {
            if (kept.has("note") && note.equals(kept.get("note").getAsString())) {
                AppSession.post("/mobileDriverV2/deleteReimburseApply", "{\"applyId\":\"" + kept.get("applyId").getAsString() + "\"}");
            }
        }
    }

    /**
     * The 提交审批 screen of user's new claim, after user's login: the start page's period (its picker's 确定), the order
     * of orderSn chosen by finger, and remark typed by finger into the screen's remark box.
     */
    private static Activity auditScreen(String user, String orderSn, String remark) throws Exception {
        Activity main = AppSession.tab(AppSession.logIn(user, "Manager#04"), R.id.workplate);
        Activity start = AppSession.open(AppSession.tapMenu(main, R.string.menu_driver_reimbursement));
        AppSession.tap(start.findViewById(R.id.tv_select_data));
        View picker = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppSession.tap(AppSession.viewWithText(picker, start.getString(R.string.reimbursement_certain)));
        Activity orders = AppSession.open(AppSession.tapOpens(start, R.id.submit_tv, RentReimbursementAssociatedOrderActivity.class));
        ListView list = orders.findViewById(R.id.listView);
        AppSession.await(() -> shownRow(list, orderSn) != null);
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(shownRow(list, orderSn).findViewById(R.id.iv_selector)));
        Activity audit = AppSession.open(AppSession.tapOpens(orders, R.id.submit, RentReimbursementAuditActivity.class));
        // The first box a finger finds on the screen: an edit box shown with a size.
        AppSession.tap(AppSession.reach(AppSession.shownViews(audit.getWindow().getDecorView(),
                v -> v instanceof EditText && v.getWidth() > 0 && v.getHeight() > 0).get(0)));
        // The keyboard types into the box that the tap focused.
        audit.getWindow().getDecorView().findFocus().onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText(remark, 1);
        return audit;
    }

    /**
     * On the reimbursetype build, the start page's 差旅 opens the travel claim form, which offers the organ's work reasons
     * (obtReimburseSeason) and travel fee items (obtDriverItemFeeDiy): a reason, today as start and end, typed places and a
     * fee with its bill count send the claim (doAddTravelExpenseApply), which the sender's own claims then list.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aTravelClaimIsSentAndListed() throws Exception {
        AppSession.post("/reimburse/mobile/apply/addReimburseSeason", "{\"reason\":\"外出开会\",\"organId\":\"20\"}");
        AppSession.post("/reimburse/mobile/apply/doAddDriverItemFeeDiy", "{\"itemFeeDiyId\":\"fd-31\",\"feeItemName\":\"住宿费\","
                + "\"feeEnum\":\"TRAVEL_EXPENSE\",\"organId\":\"20\"}");
        System.setProperty("careasy.build", "reimbursetype");
        try {
            Activity main = AppSession.tab(AppSession.logIn("rent_manager", "Manager#04"), R.id.workplate);
            Activity start = AppSession.open(AppSession.tapMenu(main, R.string.menu_driver_reimbursement));
            AppSession.tap(start.findViewById(R.id.iv_travel_expenses));
            Activity form = AppSession.open(AppSession.tapOpens(start, R.id.submit_tv, ReimbursementTravelExpensesActivity.class));
            AppSession.awaitAnswer(() -> true);
            AppSession.tap(AppSession.reach(form.findViewById(R.id.rl_work_reason)));
            AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure));
            for (int row : new int[] {R.id.rl_start_time, R.id.rl_end_time}) {
                AppSession.tap(AppSession.reach(form.findViewById(row)));
                AppSession.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE));
            }
            for (String[] place : new String[][] {{"" + R.id.up_location, "北京站"}, {"" + R.id.down_location, "上海站"}}) {
                View box = form.findViewById(Integer.parseInt(place[0]));
                AppSession.forgetLastTap();
                AppSession.tap(AppSession.reach(box));
                box.onCreateInputConnection(new EditorInfo()).commitText(place[1], 1);
            }
            RecyclerView fees = form.findViewById(R.id.lv_addAttrs);
            AppSession.type(fees.getChildAt(0).findViewById(R.id.tv_select_car_no), "320");
            AppSession.type(fees.getChildAt(0).findViewById(R.id.ed_frame_num), "2");
            StandInServer server = ShellServer.get();
            AppSession.tap(AppSession.reach(form.findViewById(R.id.submit)));
            AppSession.awaitAnswer(() -> form.isFinishing());
            Request sent = server.requests().stream().filter(r -> r.path.endsWith("/doAddTravelExpenseApply")).reduce((a, b) -> b).get();
            assertEquals("外出开会", sent.param("reason"));
            assertEquals("320.00", sent.param("totalFee"));
            String sn = server.records("reimburseapply").get(0).get("applySn").getAsString();
            FragmentActivity lists = ownClaimLists("rent_manager");
            ListView doing = AppSession.fragment(lists.getSupportFragmentManager(), RentReimbursementDoingOrderFragment.class).getView().findViewById(R.id.elv_check);
            AppSession.await(() -> rowShowing(doing, sn) != null);
        } finally {
            System.clearProperty("careasy.build");
            AppSession.post("/reimburse/mobile/apply/deleteDriverItemFeeDiy", "{\"itemFeeDiyId\":\"fd-31\"}");
        }
    }

    /**
     * On the reimbursetype build, the 差旅 form's 常用 picker (the user's own addresses, findAddressListByOwnUserId) opens
     * 常用地址 from its add icon: a place found on its search is added (addAddress), and a row's delete
     * (deleteBySysAddressId) drops it, so it stays gone when the screen is opened again; the other address stays.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aCommonAddressIsAddedAndDeletedForGood() throws Exception {
        JsonObject kept = AppSession.post("/reimburse/mobile/apply/addAddress", "{\"userId\":\"1008\",\"address\":\"报销常用地址留存\"}");
        System.setProperty("careasy.build", "reimbursetype");
        try {
            Activity main = AppSession.tab(AppSession.logIn("rent_manager", "Manager#04"), R.id.workplate);
            Activity start = AppSession.open(AppSession.tapMenu(main, R.string.menu_driver_reimbursement));
            AppSession.tap(start.findViewById(R.id.iv_travel_expenses));
            Activity form = AppSession.open(AppSession.tapOpens(start, R.id.submit_tv, ReimbursementTravelExpensesActivity.class));
            AppSession.awaitAnswer(() -> true);
            for (int round = 0; round < 2; round++) {
                AppSession.forgetLastTap();
                AppSession.tap(AppSession.reach(form.findViewById(R.id.btn_common)));
                AppSession.awaitAnswer(() -> true);
                AppSession.tap(AppSession.reach(ShadowDialog.getLatestDialog().findViewById(R.id.iv_add_reason)));
                Activity addresses = AppSession.open(AppSession.nextScreen(form));
                ListView list = addresses.findViewById(R.id.lv_common);
                AppSession.awaitAnswer(() -> shownRow(list, "报销常用地址留存") != null);
                if (round == 0) {
                    AppSession.searchPlace(addresses, R.id.iv_add_address, "汉正街报销点", "30.5", "114.4");
                    AppSession.awaitAnswer(() -> shownRow(list, "汉正街报销点") != null);
                    AppSession.forgetLastTap();
                    AppSession.tap(AppSession.reach(shownRow(list, "汉正街报销点").findViewById(R.id.iv_delete)));
                    AppSession.awaitAnswer(() -> true);
                }
                assertNull(rowShowing(list, "汉正街报销点"));
                addresses.finish();
            }
        } finally {
            System.clearProperty("careasy.build");
            AppSession.post("/reimburse/mobile/apply/deleteBySysAddressId", "{\"sysAddressId\":" + kept.get("sysAddressId") + "}");
        }
    }

    /**
     * A 差旅 claim (doAddTravelExpenseApply, as its form sends it) sent back by its checker: its 编辑 on the doing tab of the
     * sender's own claims (gov_manager) opens the form filled (obtApplyDetail's reason, days, places and fee lines); the days,
     * the departure and a fee changed by finger and 提交 send the change (doUpdateTravelExpenseApply), which the doing tab
     * lists with the new total, waiting. Sent back again, it opens with the change and takes another.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aReturnedTravelClaimIsEditedTwiceAndItsChangeListed() throws Exception {
        AppSession.post("/reimburse/mobile/apply/addReimburseSeason", "{\"reason\":\"差旅编辑事由\",\"organId\":\"10\"}");
        for (String item : new String[] {"fd-71\",\"feeItemName\":\"差旅住宿费", "fd-72\",\"feeItemName\":\"差旅交通费"}) {
            AppSession.post("/reimburse/mobile/apply/doAddDriverItemFeeDiy", "{\"itemFeeDiyId\":\"" + item + "\",\"feeEnum\":\"TRAVEL_EXPENSE\",\"organId\":\"10\"}");
        }
        JsonObject sent = AppSession.post("/reimburse/mobile/apply/doAddTravelExpenseApply", "{\"applyType\":\"TRAVEL_EXPENSE\",\"organId\":\"10\","
                + "\"driverUserId\":\"1004\",\"driverRealName\":\"公务用车人\",\"startTime\":\"2024-07-01\",\"endTime\":\"2024-07-03\",\"day\":\"3\","
                + "\"reason\":\"差旅编辑事由\",\"upPlace\":\"差旅起点甲\",\"downPlace\":\"差旅终点\",\"viaPlaceJson\":\"[]\",\"userJson\":\"[]\","
                + "\"userRealNameStr\":\"\",\"totalFee\":\"200.00\",\"travelExpenseJson\":\"[{\\\"itemFeeDiyId\\\":\\\"fd-71\\\",\\\"fee\\\":\\\"200.00\\\","
                + "\\\"invoiceNum\\\":\\\"1\\\"},{\\\"itemFeeDiyId\\\":\\\"fd-72\\\"}]\"}");
        String applyId = sent.get("applyId").getAsString(), applySn = sent.get("applySn").getAsString();
        // Per edit: the days, departure and fee it opens with, then the days, departure, fee keys and total it sends.
        String[][] edits = {{"3", "差旅起点甲", "200", "2", "差旅起点乙", "\b\b\b350", "350.00"}, {"2", "差旅起点乙", "350", "1", "差旅起点丙", "\b\b\b480", "480.00"}};
        try {
            for (String[] edit : edits) {
                AppSession.post("/reimburse/mobile/apply/doCheck", "{\"applyId\":\"" + applyId + "\",\"checkResult\":\"NO\"}");
                FragmentActivity lists = ownClaimLists("gov_manager");
                ListView doing = AppSession.fragment(lists.getSupportFragmentManager(), ReimbursementDoingOrderFragment.class).getView().findViewById(R.id.elv_check);
                AppSession.awaitAnswer(() -> shownRow(doing, applySn) != null);
                // In the whole class a second start page (of the menu's tap) can be left queued: the 编辑's screen is what comes after.
                while (Shadows.shadowOf(lists).getNextStartedActivity() != null) {
                    // dropped
                }
                Activity form = AppSession.open(AppSession.tapOpens(lists, shownRow(doing, applySn).findViewById(R.id.pifu), ReimbursementTravelExpensesActivity.class));
                AppSession.awaitAnswer(() -> true);
                assertEquals("差旅编辑事由", ((TextView) form.findViewById(R.id.tv_select_reason)).getText().toString());
                assertEquals(edit[0], ((TextView) form.findViewById(R.id.tv_day_num)).getText().toString());
                assertEquals(edit[1], ((TextView) form.findViewById(R.id.up_location)).getText().toString());
                assertEquals("差旅终点", ((TextView) form.findViewById(R.id.down_location)).getText().toString());
                RecyclerView fees = form.findViewById(R.id.lv_addAttrs);
                assertTrue(AppSession.holdsText(fees.getChildAt(0), "差旅住宿费") && AppSession.holdsText(fees.getChildAt(1), "差旅交通费"));
                TextView fee = fees.getChildAt(0).findViewById(R.id.tv_select_car_no);
                assertEquals(edit[2], fee.getText().toString());
                AppSession.type(form.findViewById(R.id.tv_day_num), "\b" + edit[3]);
                View up = form.findViewById(R.id.up_location);
                AppSession.forgetLastTap();
                AppSession.tap(AppSession.reach(up));
                android.view.inputmethod.InputConnection keys = up.onCreateInputConnection(new EditorInfo());
                keys.setSelection(0, edit[1].length());
                keys.commitText(edit[4], 1);
                AppSession.type(fee, edit[5]);
                AppSession.forgetLastTap();
                AppSession.tap(AppSession.reach(form.findViewById(R.id.submit)));
                AppSession.awaitAnswer(form::isFinishing);

                Request modified = ShellServer.get().requests().stream().filter(r -> r.path.endsWith("/doUpdateTravelExpenseApply")).reduce((a, b) -> b).get();
                assertEquals(applyId, modified.param("applyId"));
                assertEquals(edit[3] + "," + edit[4] + ",差旅编辑事由", modified.param("day") + "," + modified.param("upPlace") + "," + modified.param("reason"));
                assertTrue(modified.param("travelExpenseJson"), modified.param("travelExpenseJson").contains("\"fee\":\"" + edit[6] + "\""));
                AppSession.awaitAnswer(() -> shownRow(doing, applySn) != null);
                View row = shownRow(doing, applySn);
                assertEquals(edit[6] + lists.getString(R.string.yuan), ((TextView) row.findViewById(R.id.tv_fee)).getText().toString());
                assertEquals(lists.getString(R.string.reimbursement_wait_check), ((TextView) row.findViewById(R.id.tv_apply_status)).getText().toString());
            }
        } finally {
            AppSession.post("/mobileDriverV2/deleteReimburseApply", "{\"applyId\":\"" + applyId + "\"}");
            for (String item : new String[] {"fd-71", "fd-72"}) {
                AppSession.post("/reimburse/mobile/apply/deleteDriverItemFeeDiy", "{\"itemFeeDiyId\":\"" + item + "\"}");
            }
        }
    }

    /**
     * A 垫付 claim (doAddPayForAnotherApply, as its form sends it: one car, its items' ids, fees and bills joined), sent back
     * by its checker: its 编辑 on the doing tab of the sender's own claims opens it with its car (updateApply's
     * reimburseCarList); the car's second item, given a fee and a bill by finger, and 提交 send the change
     * (updatePayForAnotherApply), which the doing tab lists: the new total, waiting for its check.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aReturnedAdvanceClaimIsEditedAndItsChangeListed() throws Exception {
        for (String item : new String[] {"fd-41\",\"feeItemName\":\"停车费", "fd-42\",\"feeItemName\":\"过路费"}) {
            AppSession.post("/reimburse/mobile/apply/doAddDriverItemFeeDiy", "{\"itemFeeDiyId\":\"" + item + "\",\"feeEnum\":\"PAY_FOR_ANOTHER_FEE\","
                    + "\"requiredStatus\":\"NO\",\"organId\":\"10\"}");
        }
        JsonObject sent = AppSession.post("/reimburse/mobile/apply/doAddPayForAnotherApply", "{\"applyType\":\"PAY_FOR_ANOTHER_FEE\",\"totalFee\":\"30.00\","
                + "\"organId\":\"10\",\"startTime\":\"2024-07-01\",\"endTime\":\"2024-07-31\",\"driverUserId\":\"1004\",\"driverRealName\":\"公务用车人\","
                + "\"payForAnotherItemFeeJson\":\"[{\\\"itemFeeDiyId\\\":\\\"fd-41,fd-42\\\",\\\"fee\\\":\\\"30,NO\\\",\\\"invoiceNum\\\":\\\"1,NO\\\","
                + "\\\"carTotalFee\\\":\\\"30.00\\\",\\\"carNo\\\":\\\"京A12345\\\",\\\"carId\\\":\\\"\\\",\\\"carframeNo\\\":\\\"LSVAA4182E2123456\\\"}]\"}");
        String applyId = sent.get("applyId").getAsString(), applySn = sent.get("applySn").getAsString();
        AppSession.post("/reimburse/mobile/apply/doCheck", "{\"applyId\":\"" + applyId + "\",\"checkResult\":\"NO\"}");
        try {
            FragmentActivity lists = ownClaimLists("gov_manager");
            ListView doing = AppSession.fragment(lists.getSupportFragmentManager(), ReimbursementDoingOrderFragment.class).getView().findViewById(R.id.elv_check);
            AppSession.awaitAnswer(() -> shownRow(doing, applySn) != null);
            Activity claim = AppSession.open(AppSession.tapOpens(lists, shownRow(doing, applySn).findViewById(R.id.pifu), CushionReimburseActivity.class));
            AppSession.awaitAnswer(() -> true);
            ListView cars = claim.findViewById(R.id.extended_list_view);
            assertEquals("30.00" + claim.getString(R.string.yuan), ((TextView) shownRow(cars, "京A12345").findViewById(R.id.tv_car_fee)).getText().toString());
            // The list clicks a touched row once its pressed state has shown.
            AppSession.forgetLastTap();
            AppSession.tap(shownRow(cars, "京A12345"));
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent opened = AppSession.nextScreen(claim);
            assertEquals(AddCushionReimburseActivity.class.getName(), opened.getComponent().getClassName());
            Activity car = AppSession.open(opened);
            sendCarItem(claim, car, 1, "15");

            Request modified = ShellServer.get().requests().stream().filter(r -> r.path.endsWith("/updatePayForAnotherApply")).reduce((a, b) -> b).get();
            assertTrue(modified.param("payForAnotherItemFeeJson"), applyId.equals(modified.param("applyId")) && modified.param("payForAnotherItemFeeJson").contains("30,15"));
            AppSession.awaitAnswer(() -> shownRow(doing, applySn) != null);
            View row = shownRow(doing, applySn);
            assertEquals("45.00" + lists.getString(R.string.yuan), ((TextView) row.findViewById(R.id.tv_fee)).getText().toString());
            assertEquals(lists.getString(R.string.reimbursement_wait_check), ((TextView) row.findViewById(R.id.tv_apply_status)).getText().toString());
        } finally {
            AppSession.post("/mobileDriverV2/deleteReimburseApply", "{\"applyId\":\"" + applyId + "\"}");
            for (String item : new String[] {"fd-41", "fd-42"}) {
                AppSession.post("/reimburse/mobile/apply/deleteDriverItemFeeDiy", "{\"itemFeeDiyId\":\"" + item + "\"}");
            }
        }
    }

    /**
     * On the reimbursetype build, the start page's 补助 and a period open the subsidy claim, whose 添加补助 offers the organ's
     * subsidy items: a finger adds two (one of a car, its number typed), types their days and sends the claim
     * (doAddSudsidyApply), which the sender's own claims then list.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aSubsidyClaimOfTwoItemsIsSentAndListed() throws Exception {
        AppSession.post("/reimburse/mobile/apply/doAddDriverItemFeeDiy", "{\"itemFeeDiyId\":\"fd-52\",\"feeItemName\":\"用车补助\",\"feeItemValue\":\"50\","
                + "\"correlationCar\":\"YES\",\"mileageCalculateModel\":\"NO\",\"feeEnum\":\"SUBSIDY\",\"organId\":\"20\"}");
        AppSession.post("/reimburse/mobile/apply/doAddDriverItemFeeDiy", "{\"itemFeeDiyId\":\"fd-51\",\"feeItemName\":\"误餐补助\",\"feeItemValue\":\"30\","
                + "\"feeEnum\":\"SUBSIDY\",\"organId\":\"20\"}");
        System.setProperty("careasy.build", "reimbursetype");
        try {
            Activity main = AppSession.tab(AppSession.logIn("rent_manager", "Manager#04"), R.id.workplate);
            Activity start = AppSession.open(AppSession.tapMenu(main, R.string.menu_driver_reimbursement));
            AppSession.tap(AppSession.reach(start.findViewById(R.id.iv_allowance)));
            AppSession.tap(start.findViewById(R.id.tv_select_data));
            View picker = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            AppSession.tap(AppSession.reach(AppSession.viewWithText(picker, start.getString(R.string.reimbursement_certain))));
            Activity claim = AppSession.open(AppSession.tapOpens(start, R.id.submit_tv, SubsidieReimburseActivity.class));
            AppSession.awaitAnswer(() -> true);
            ListView items = claim.findViewById(R.id.extended_list_view);
            for (String item : new String[] {"误餐补助", "用车补助"}) {
                AppSession.tap(AppSession.reach(claim.findViewById(R.id.ll_add_new)));
                AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure));
                AppSession.await(() -> shownRow(items, item) != null);
            }
            View car = shownRow(items, "用车补助").findViewById(R.id.tv_car_num);
            AppSession.tap(AppSession.reach(car));
            car.onCreateInputConnection(new EditorInfo()).commitText("鄂A·B5201", 1);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (String[] days : new String[][] {{"误餐补助", "2"}, {"用车补助", "1"}}) {
                AppSession.type(shownRow(items, days[0]).findViewById(R.id.tv_select_car_no), days[1]);
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            assertEquals("110.00", ((TextView) claim.findViewById(R.id.tv_total_cost)).getText().toString());
            AppSession.tap(AppSession.reach(claim.findViewById(R.id.submit)));
            AppSession.awaitAnswer(claim::isFinishing);

            StandInServer server = ShellServer.get();
            Request sent = server.requests().stream().filter(r -> r.path.endsWith("/doAddSudsidyApply")).reduce((a, b) -> b).get();
            assertTrue(sent.param("subsidyItemFeeJson"), sent.param("subsidyItemFeeJson").contains("鄂A·B5201"));
            String sn = server.records("reimburseapply").stream().filter(kept -> kept.has("applyType") && "SUBSIDY".equals(kept.get("applyType").getAsString()))
                    .findFirst().get().get("applySn").getAsString();
            FragmentActivity lists = ownClaimLists("rent_manager");
            ListView doing = AppSession.fragment(lists.getSupportFragmentManager(), RentReimbursementDoingOrderFragment.class).getView().findViewById(R.id.elv_check);
            AppSession.awaitAnswer(() -> shownRow(doing, sn) != null);
        } finally {
            System.clearProperty("careasy.build");
            for (String item : new String[] {"fd-51", "fd-52"}) {
                AppSession.post("/reimburse/mobile/apply/deleteDriverItemFeeDiy", "{\"itemFeeDiyId\":\"" + item + "\"}");
            }
        }
    }

    /**
     * On the reimbursetype build, 垫付 with a period opens its claim, whose 添加车辆 opens the car form: it offers the 垫付
     * items alone (obtDriverItemFeeDiy by feeEnum, not an item of no type), its 选择车辆 lists the organ's cars
     * (obtCarInfoByOrganId) by type, the picked car fills its number and frame number, the item's fee and bill and 确定 add
     * it, and 提交 sends the claim with that car (doAddPayForAnotherApply), which the sender's own claims list.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void anAdvanceClaimIsMadeWithAPickedCarAndListed() throws Exception {
        AppSession.post("/mvc/app/car/doAddCar", "{\"carId\":\"rc-51\",\"carNo\":\"京A51001\",\"cartypeName\":\"垫付车型\",\"organId\":\"10\","
                + "\"carExtendDTO\":{\"carframeNo\":\"LSVAA4182E2151001\"}}");
        AppSession.post("/reimburse/mobile/apply/doAddDriverItemFeeDiy", "{\"itemFeeDiyId\":\"fd-57\",\"feeItemName\":\"洗车费\","
                + "\"feeEnum\":\"PAY_FOR_ANOTHER_FEE\",\"requiredStatus\":\"NO\",\"organId\":\"10\"}");
        AppSession.post("/reimburse/mobile/apply/doAddDriverItemFeeDiy", "{\"itemFeeDiyId\":\"fd-58\",\"feeItemName\":\"住宿费\",\"organId\":\"10\"}");
        StandInServer server = ShellServer.get();
        System.setProperty("careasy.build", "reimbursetype");
        try {
            Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.workplate);
            Activity start = AppSession.open(AppSession.tapMenu(main, R.string.menu_driver_reimbursement));
            AppSession.tap(start.findViewById(R.id.tv_select_data));
            View period = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            AppSession.tap(AppSession.reach(AppSession.viewWithText(period, start.getString(R.string.reimbursement_certain))));
            Activity claim = AppSession.open(AppSession.tapOpens(start, R.id.submit_tv, CushionReimburseActivity.class));
            Activity car = AppSession.open(AppSession.tapOpens(claim, R.id.ll_add_new, AddCushionReimburseActivity.class));
            AppSession.awaitAnswer(() -> true);
            Intent pick = AppSession.tapOpens(car, R.id.rl_select_car_num, SelectCarActivity.class);
            Activity cars = AppSession.open(pick);
            View list = cars.findViewById(R.id.list);
            AppSession.await(() -> AppSession.viewWithText(list, "垫付车型") != null);
            for (String row : new String[] {"垫付车型", "京A51001"}) {
                AppSession.await(() -> AppSession.viewWithText(list, row) != null);
                AppSession.tap(AppSession.viewWithText(list, row));
                // The list clicks a touched row once its pressed state has shown.
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            assertTrue(cars.isFinishing());
            Shadows.shadowOf(car).receiveResult(pick, Shadows.shadowOf(cars).getResultCode(), Shadows.shadowOf(cars).getResultIntent());
            assertEquals("LSVAA4182E2151001", ((TextView) car.findViewById(R.id.ed_frame_num)).getText().toString());
            assertEquals(1, ((RecyclerView) car.findViewById(R.id.lv_addAttrs)).getAdapter().getItemCount());
            sendCarItem(claim, car, 0, "25");

            Request sent = server.requests().stream().filter(r -> r.path.endsWith("/doAddPayForAnotherApply")).reduce((a, b) -> b).get();
            assertTrue(sent.param("payForAnotherItemFeeJson"), sent.param("payForAnotherItemFeeJson").contains("\"carId\":\"rc-51\""));
            String sn = server.records("reimburseapply").stream().filter(r -> String.valueOf(r.get("payForAnotherItemFeeJson")).contains("rc-51"))
                    .findFirst().get().get("applySn").getAsString();
            FragmentActivity lists = ownClaimLists("gov_manager");
            ListView doing = AppSession.fragment(lists.getSupportFragmentManager(), ReimbursementDoingOrderFragment.class).getView().findViewById(R.id.elv_check);
            AppSession.awaitAnswer(() -> shownRow(doing, sn) != null);
            assertEquals("25.00" + lists.getString(R.string.yuan), ((TextView) shownRow(doing, sn).findViewById(R.id.tv_fee)).getText().toString());
        } finally {
            System.clearProperty("careasy.build");
            AppSession.post("/mvc/app/car/deleteCar", "{\"carId\":\"rc-51\"}");
            for (String item : new String[] {"fd-57", "fd-58"}) {
                AppSession.post("/reimburse/mobile/apply/deleteDriverItemFeeDiy", "{\"itemFeeDiyId\":\"" + item + "\"}");
            }
            for (JsonObject kept : server.records("reimburseapply")) {
                if (String.valueOf(kept.get("payForAnotherItemFeeJson")).contains("rc-51")) {
                    AppSession.post("/mobileDriverV2/deleteReimburseApply", "{\"applyId\":\"" + kept.get("applyId").getAsString() + "\"}");
                }
            }
        }
    }

    /** On a 垫付 claim's car form, the fee and one bill typed by finger into the item of row item, 确定, then the claim's 提交. */
    private static void sendCarItem(Activity claim, Activity car, int item, String fee) throws Exception {
        RecyclerView items = car.findViewById(R.id.lv_addAttrs);
        AppSession.type(items.getChildAt(item).findViewById(R.id.tv_select_car_no), fee);
        AppSession.type(items.getChildAt(item).findViewById(R.id.ed_frame_num), "1");
        AppSession.tap(AppSession.reach(car.findViewById(R.id.bt_sure)));
        AppSession.awaitAnswer(car::isFinishing);
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(claim.findViewById(R.id.submit)));
        AppSession.awaitAnswer(claim::isFinishing);
    }

    /** The claim lists of user's own (the reimbursement menu's start page, its history link) after user's login. */
    private static FragmentActivity ownClaimLists(String user) throws Exception {
        Activity main = AppSession.tab(AppSession.logIn(user, "Manager#04"), R.id.workplate);
        Activity start = AppSession.open(AppSession.tapMenu(main, R.string.menu_driver_reimbursement));
        return AppSession.open(AppSession.tapOpens(start, R.id.tv_history_order, ReimbursementOrderMainActivity.class));
    }

    /**
     * On the build that asks for the claim's type (careasy.build reimbursetype), the start page's single-trip switch and a
     * day open the screen of the driver's orders (getPersonalReimburseApply with the day as its dates): it lists the
     * session user's order car of that day under 共1个订单, not one of another day nor another driver's.
     */
    @Test
    public void onTheTypeBuildThePickedDayListsTheDriversOrdersOfIt() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        String before = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() - 3 * 86400000L));
        AppSession.post("/mobileOrderV2/addOrderCar", "{\"orderCarId\":\"roc-11\",\"driverUserId\":\"1008\",\"carNo\":\"京X20011\","
                + "\"startTime\":\"" + today + " 09:00\",\"orderBaseDTO\":{\"orderSn\":\"BX2011\"}}");
        AppSession.post("/mobileOrderV2/addOrderCar", "{\"orderCarId\":\"roc-12\",\"driverUserId\":\"1008\",\"carNo\":\"京X20012\","
                + "\"startTime\":\"" + before + " 09:00\",\"orderBaseDTO\":{\"orderSn\":\"BX2012\"}}");
        AppSession.post("/mobileOrderV2/addOrderCar", "{\"orderCarId\":\"roc-13\",\"driverUserId\":\"1005\",\"carNo\":\"京X20013\","
                + "\"startTime\":\"" + today + " 10:00\",\"orderBaseDTO\":{\"orderSn\":\"BX2013\"}}");
        AppSession.post("/reimburse/mobile/apply/doAddDriverItemFeeDiy", "{\"itemFeeDiyId\":\"fd-1\",\"feeItemName\":\"过路费\",\"organId\":\"20\"}");
        System.setProperty("careasy.build", "reimbursetype");
        try {
            Activity main = AppSession.tab(AppSession.logIn("rent_manager", "Manager#04"), R.id.workplate);
            Activity start = AppSession.open(AppSession.tapMenu(main, R.string.menu_driver_reimbursement));
            AppSession.tap(start.findViewById(R.id.sw_transfer));
            AppSession.tap(start.findViewById(R.id.tv_select_data));
            View picker = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            AppSession.tap(AppSession.viewWithText(picker, start.getString(R.string.reimbursement_certain)));
            Activity orders = AppSession.open(AppSession.tapOpens(start, R.id.submit_tv, ReimbursementAssociatedOrderActivity.class));
            View screen = orders.getWindow().getDecorView();
            AppSession.await(() -> AppSession.viewWithText(screen, "BX2011") != null);
            assertTrue(AppSession.viewWithText(screen, "BX2011").getWidth() > 0);
            TextView count = AppSession.viewWithText(screen, orders.getString(R.string.reimbursement_order_num, "1"));
            assertTrue(count != null && count.getHeight() > 0);
            assertNull(AppSession.viewWithText(screen, "BX2012"));
            assertNull(AppSession.viewWithText(screen, "BX2013"));
            assertOrdersScreenReads(orders, "BX2011");
        } finally {
            System.clearProperty("careasy.build");
            for (String kept : new String[]{"roc-11", "roc-12", "roc-13"}) {
                AppSession.post("/mobileOrderV2/deleteOrderCar", "{\"orderCarId\":\"" + kept + "\"}");
            }
            AppSession.post("/reimburse/mobile/apply/deleteDriverItemFeeDiy", "{\"itemFeeDiyId\":\"fd-1\"}");
        }
    }

    /**
     * A unit driver's claim of linked orders (reimbursetype build), sent back by its checker (doCheck NO), is opened from the
     * doing tab of the sender's own claims (gov_manager): its detail shows it returned, and its 编辑 (isCanUpdateForRefuseApply)
     * opens the screen of its orders, which lists the claim's order car.
     */
    @Test
    public void aReturnedTypedClaimIsOpenedFromItsDetailWithItsOrders() throws Exception {
        AppSession.post("/mobileOrderV2/addOrderCar", "{\"orderCarId\":\"roc-21\",\"carNo\":\"京X20021\",\"orderBaseDTO\":{\"orderSn\":\"BX2021\"}}");
        JsonObject sent = AppSession.post("/reimburse/mobile/apply/doAddCorrelationOrderApply", "{\"driverUserId\":\"1004\",\"driverRealName\":\"公务管理员\","
                + "\"applyType\":\"CORRELATION_ORDER\",\"totalFee\":\"15.00\",\"startTime\":\"2024-07-01\",\"endTime\":\"2024-07-02\","
                + "\"correlationOrderItemFeeJson\":\"[{\\\"itemFeeDiyId\\\":\\\"fd-2\\\",\\\"fee\\\":\\\"15\\\",\\\"invoiceNum\\\":\\\"1\\\","
                + "\\\"orderCarId\\\":\\\"roc-21\\\",\\\"orderSn\\\":\\\"BX2021\\\"}]\"}");
        String applySn = sent.get("applySn").getAsString();
        AppSession.post("/reimburse/mobile/apply/doCheck", "{\"applyId\":\"" + sent.get("applyId").getAsString() + "\",\"checkResult\":\"NO\"}");
        System.setProperty("careasy.build", "reimbursetype");
        try {
            FragmentActivity lists = ownClaimLists("gov_manager");
            ListView doing = AppSession.fragment(lists.getSupportFragmentManager(), ReimbursementDoingOrderFragment.class).getView().findViewById(R.id.elv_check);
            // The doing tab loads its list more than once, each answer building the rows anew: the row is taken once all are in.
            AppSession.awaitAnswer(() -> shownRow(doing, applySn) != null);

            Activity detail = AppSession.open(AppSession.tapOpens(lists, shownRow(doing, applySn).findViewById(R.id.rl_detail), ReimbursementOrderDetailActivity.class));
            AppSession.await(() -> detail.findViewById(R.id.rl_all).isShown());
            assertEquals(detail.getString(R.string.reimbursement_returned), ((TextView) detail.findViewById(R.id.tv_apply_status)).getText().toString());
            Activity orders = AppSession.open(AppSession.tapOpens(detail, R.id.pifu, ReimbursementAssociatedOrderActivity.class));
            View screen = orders.getWindow().getDecorView();
            AppSession.await(() -> AppSession.viewWithText(screen, "BX2021") != null);
            assertTrue(AppSession.viewWithText(screen, "BX2021").getWidth() > 0);
        } finally {
            System.clearProperty("careasy.build");
            AppSession.post("/mobileOrderV2/deleteOrderCar", "{\"orderCarId\":\"roc-21\"}");
        }
    }

    /**
     * A unit driver's claim of two linked orders (reimbursetype build), kept as the audit screen sends it (each order car's
     * items, fees and invoices joined by commas): its detail lists the claim's fee items (停车费 summed over both cars); an
     * item's row opens its 明细 (findReimburseCarAndFeeAndFeeDiy: the cars with that item, each with its fee), whose row opens
     * the order's detail (obtCorrelationOrderDetail: the order car, its fee lines).
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aLinkedOrderClaimsDetailListsItsFeeItemsAndTheirOrders() throws Exception {
        AppSession.post("/mobileOrderV2/addOrderCar", "{\"orderCarId\":\"roc-26\",\"carNo\":\"京X20026\",\"orderBaseDTO\":{\"orderSn\":\"BX2026\"}}");
        AppSession.post("/mobileOrderV2/addOrderCar", "{\"orderCarId\":\"roc-27\",\"carNo\":\"京X20027\",\"orderBaseDTO\":{\"orderSn\":\"BX2027\"}}");
        AppSession.post("/reimburse/mobile/apply/doAddDriverItemFeeDiy", "{\"itemFeeDiyId\":\"fd-c6\",\"feeItemName\":\"停车费\",\"diyDefault\":\"NO\",\"organId\":\"10\"}");
        AppSession.post("/reimburse/mobile/apply/doAddDriverItemFeeDiy", "{\"itemFeeDiyId\":\"fd-c7\",\"feeItemName\":\"过路费\",\"diyDefault\":\"NO\",\"organId\":\"10\"}");
        JsonObject sent = AppSession.post("/reimburse/mobile/apply/doAddCorrelationOrderApply", "{\"driverUserId\":\"1004\",\"applyType\":\"CORRELATION_ORDER\","
                + "\"totalFee\":\"45.00\",\"startTime\":\"2024-07-01\",\"endTime\":\"2024-07-02\",\"correlationOrderItemFeeJson\":\"["
                + "{\\\"itemFeeDiyId\\\":\\\"fd-c6,fd-c7\\\",\\\"fee\\\":\\\"15,8\\\",\\\"invoiceNum\\\":\\\"1,NO\\\",\\\"orderCarId\\\":\\\"roc-26\\\",\\\"orderSn\\\":\\\"BX2026\\\"},"
                + "{\\\"itemFeeDiyId\\\":\\\"fd-c6\\\",\\\"fee\\\":\\\"22\\\",\\\"invoiceNum\\\":\\\"2\\\",\\\"orderCarId\\\":\\\"roc-27\\\",\\\"orderSn\\\":\\\"BX2027\\\"}]\"}");
        String applySn = sent.get("applySn").getAsString();
        System.setProperty("careasy.build", "reimbursetype");
        try {
            FragmentActivity lists = ownClaimLists("gov_manager");
            ListView doing = AppSession.fragment(lists.getSupportFragmentManager(), ReimbursementDoingOrderFragment.class).getView().findViewById(R.id.elv_check);
            AppSession.awaitAnswer(() -> shownRow(doing, applySn) != null);
            Activity detail = AppSession.open(AppSession.tapOpens(lists, shownRow(doing, applySn).findViewById(R.id.rl_detail), ReimbursementOrderDetailActivity.class));
            ListView items = detail.findViewById(R.id.lv_reimbursement3);
            AppSession.await(() -> shownRow(items, "停车费") != null && shownRow(items, "过路费") != null);
            assertEquals("37.00" + detail.getString(R.string.yuan), ((TextView) shownRow(items, "停车费").findViewById(R.id.tv_fee)).getText().toString());
            AppSession.tap(AppSession.reach(shownRow(items, "过路费").findViewById(R.id.ll_item)));
            AppSession.awaitAnswer(() -> ShadowDialog.getLatestDialog().findViewById(R.id.list) != null);
            ListView cars = ShadowDialog.getLatestDialog().findViewById(R.id.list);
            AppSession.await(() -> shownRow(cars, "BX2026") != null);
            assertEquals("8.00" + detail.getString(R.string.yuan), ((TextView) shownRow(cars, "BX2026").findViewById(R.id.tv_fee)).getText().toString());
            assertNull("the other car has no 过路费", shownRow(cars, "BX2027"));
            Activity order = AppSession.open(AppSession.tapOpens(detail, shownRow(cars, "BX2026"), ReimbursementFeeDetailActivity.class));
            AppSession.await(() -> "京X20026".equals(((TextView) order.findViewById(R.id.tv_carno)).getText().toString()));
            ListView fees = order.findViewById(R.id.lv);
            AppSession.await(() -> shownRow(fees, "停车费") != null && shownRow(fees, "过路费") != null);
            assertEquals("15.00" + order.getString(R.string.yuan), ((TextView) shownRow(fees, "停车费").findViewById(R.id.tv_fee)).getText().toString());
        } finally {
            System.clearProperty("careasy.build");
            for (String id : new String[] {"orderCarId\":\"roc-26", "orderCarId\":\"roc-27", "itemFeeDiyId\":\"fd-c6", "itemFeeDiyId\":\"fd-c7"}) {
                AppSession.post(id.startsWith("order") ? "/mobileOrderV2/deleteOrderCar" : "/reimburse/mobile/apply/deleteDriverItemFeeDiy", "{\"" + id + "\"}");
            }
            AppSession.post("/mobileDriverV2/deleteReimburseApply", "{\"applyId\":\"" + sent.get("applyId").getAsString() + "\"}");
        }
    }

    /**
     * A rent user's claim of linked orders (reimbursetype build), sent back by its checker, is opened with its 编辑 from the
     * doing tab of 报销记录: the screen of its orders (toModifyReimbursementApply) lists the claim's order car, whose
     * 修改其他费用 shows the order's total.
     */
    @Test
    public void aReturnedTypedRentClaimIsEditedWithItsOrders() throws Exception {
        AppSession.post("/mobileOrderV2/addOrderCar", "{\"orderCarId\":\"roc-22\",\"carNo\":\"京X20022\",\"orderBaseDTO\":{\"orderSn\":\"BX2022\"}}");
        JsonObject sent = AppSession.post("/reimburse/mobile/apply/doAddCorrelationOrderApply", "{\"driverUserId\":\"1008\",\"applyType\":\"CORRELATION_ORDER\","
                + "\"totalFee\":\"15.00\",\"startTime\":\"2024-07-01\",\"endTime\":\"2024-07-02\",\"correlationOrderItemFeeJson\":"
                + "\"[{\\\"itemFeeDiyId\\\":\\\"fd-3\\\",\\\"fee\\\":\\\"15\\\",\\\"orderCarId\\\":\\\"roc-22\\\",\\\"orderSn\\\":\\\"BX2022\\\"}]\"}");
        String applyId = sent.get("applyId").getAsString(), applySn = sent.get("applySn").getAsString();
        AppSession.post("/mobileDriverV2/doReimbursementCheck", "{\"applyId\":\"" + applyId + "\",\"passOrNot\":\"NO\"}");
        System.setProperty("careasy.build", "reimbursetype");
        try {
            FragmentActivity lists = ownClaimLists("rent_manager");
            ListView doing = AppSession.fragment(lists.getSupportFragmentManager(), RentReimbursementDoingOrderFragment.class).getView().findViewById(R.id.elv_check);
            AppSession.awaitAnswer(() -> shownRow(doing, applySn) != null);
            Activity orders = AppSession.open(AppSession.tapOpens(lists, shownRow(doing, applySn).findViewById(R.id.pifu), RentReimbursementAssociatedOrderActivity.class));
            View screen = orders.getWindow().getDecorView();
            AppSession.await(() -> AppSession.viewWithText(screen, "BX2022") != null);
            assertTrue(AppSession.viewWithText(screen, "BX2022").getWidth() > 0);
            View row = (View) AppSession.viewWithText(screen, "BX2022").getParent();
            TextView fee = row.findViewById(R.id.tv_cost);
            assertTrue("15.00".equals(fee.getText().toString()) && fee.getWidth() > 0);
            assertOrdersScreenReads(orders, "BX2022");
            Activity otherFee = AppSession.open(AppSession.tapOpens(orders, row.findViewById(R.id.bt_change_other_fee), RentReimbursementAddOtherFeeActivity.class));
            TextView total = otherFee.findViewById(R.id.tv_total_cost);
            assertTrue("15.00".equals(total.getText().toString()) && total.getWidth() > 0);
        } finally {
            System.clearProperty("careasy.build");
            AppSession.post("/mobileOrderV2/deleteOrderCar", "{\"orderCarId\":\"roc-22\"}");
            AppSession.post("/mobileDriverV2/deleteReimburseApply", "{\"applyId\":\"" + applyId + "\"}");
        }
    }

    /**
     * A unit user's claim of linked orders (reimbursetype build), sent back by its checker: its 编辑 on the doing tab of the
     * sender's own claims (gov_manager) opens its orders with their fee lines (updateCorrelationOrderByApplyId, each line's
     * diyDefault and name those of its item); the order's 修改其他费用 takes a changed fee by finger, and the order chosen
     * and sent again (doUpdateCorrelationOrderApply) carries it, which the doing tab lists: the new total, waiting.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aReturnedTypedClaimsFeeIsChangedAndSentAgain() throws Exception {
        AppSession.post("/mobileOrderV2/addOrderCar", "{\"orderCarId\":\"roc-23\",\"carNo\":\"京X20023\",\"orderBaseDTO\":{\"orderSn\":\"BX2023\"}}");
        AppSession.post("/reimburse/mobile/apply/doAddDriverItemFeeDiy", "{\"itemFeeDiyId\":\"fd-c1\",\"feeItemName\":\"停车费\",\"diyDefault\":\"NO\",\"organId\":\"10\"}");
        JsonObject sent = AppSession.post("/reimburse/mobile/apply/doAddCorrelationOrderApply", "{\"driverUserId\":\"1004\",\"applyType\":\"CORRELATION_ORDER\","
                + "\"totalFee\":\"15.00\",\"startTime\":\"2024-07-01\",\"endTime\":\"2024-07-02\",\"correlationOrderItemFeeJson\":"
                + "\"[{\\\"itemFeeDiyId\\\":\\\"fd-c1\\\",\\\"fee\\\":\\\"15\\\",\\\"invoiceNum\\\":\\\"1\\\",\\\"orderCarId\\\":\\\"roc-23\\\",\\\"orderSn\\\":\\\"BX2023\\\"}]\"}");
        String applyId = sent.get("applyId").getAsString(), applySn = sent.get("applySn").getAsString();
        AppSession.post("/reimburse/mobile/apply/doCheck", "{\"applyId\":\"" + applyId + "\",\"checkResult\":\"NO\"}");
        System.setProperty("careasy.build", "reimbursetype");
        try {
            FragmentActivity lists = ownClaimLists("gov_manager");
            ListView doing = AppSession.fragment(lists.getSupportFragmentManager(), ReimbursementDoingOrderFragment.class).getView().findViewById(R.id.elv_check);
            AppSession.awaitAnswer(() -> shownRow(doing, applySn) != null);
            Activity orders = AppSession.open(AppSession.tapOpens(lists, shownRow(doing, applySn).findViewById(R.id.pifu), ReimbursementAssociatedOrderActivity.class));
            ListView list = orders.findViewById(R.id.listView);
            AppSession.await(() -> shownRow(list, "BX2023") != null);
            Activity fees = AppSession.open(AppSession.delivered(AppSession.tapOpens(orders, shownRow(list, "BX2023").findViewById(R.id.bt_change_other_fee), ReimbursementAddOtherFeeActivity.class)));
            RecyclerView items = fees.findViewById(R.id.lv_addAttrs);
            assertTrue(AppSession.holdsText(items, "停车费"));
            AppSession.type(items.getChildAt(0).findViewById(R.id.tv_select_car_no), "\b\b25");
            AppSession.tap(AppSession.reach(fees.findViewById(R.id.bt_sure)));
            AppSession.forgetLastTap();
            AppSession.await(() -> shownRow(list, "BX2023") != null);
            AppSession.tap(AppSession.reach(shownRow(list, "BX2023").findViewById(R.id.iv_selector)));
            Activity audit = AppSession.open(AppSession.tapOpens(orders, R.id.submit, ReimbursementAuditActivity.class));
            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(audit.findViewById(R.id.submit)));
            AppSession.awaitAnswer(audit::isFinishing);

            Request modified = ShellServer.get().requests().stream().filter(r -> r.path.endsWith("/doUpdateCorrelationOrderApply")).reduce((a, b) -> b).get();
            String lines = modified.param("correlationOrderItemFeeJson");
            assertTrue(lines, lines.contains("\"itemFeeDiyId\":\"fd-c1\"") && lines.contains("\"fee\":\"25\""));
            AppSession.awaitAnswer(() -> shownRow(doing, applySn) != null && ("25.00" + lists.getString(R.string.yuan))
                    .equals(((TextView) shownRow(doing, applySn).findViewById(R.id.tv_fee)).getText().toString()));
        } finally {
            System.clearProperty("careasy.build");
            AppSession.post("/mobileOrderV2/deleteOrderCar", "{\"orderCarId\":\"roc-23\"}");
            AppSession.post("/reimburse/mobile/apply/deleteDriverItemFeeDiy", "{\"itemFeeDiyId\":\"fd-c1\"}");
            AppSession.post("/mobileDriverV2/deleteReimburseApply", "{\"applyId\":\"" + applyId + "\"}");
        }
    }

    /**
     * 记一笔 (reimbursetype build, rent_manager): a note saved from its form is listed among the unclaimed notes; opened from
     * its row, changed and saved (reimburseFeeNote/update) it stays one note with the new fee; picked and deleted
     * (batchDeleteFeeNote by feeNoteId) it leaves the list, and the note not picked stays.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aNoteIsChangedInPlaceAndThePickedOneDeleted() throws Exception {
        JsonObject other = AppSession.post("/reimburse/mobile/reimburseFeeNote/add", "{\"userId\":\"1008\",\"organId\":\"20\",\"fee\":\"519\","
                + "\"feeNoteType\":\"OUT_CITY_TRAFFIC_FEE\",\"applyDate\":\"2024-07-01\"}");
        System.setProperty("careasy.build", "reimbursetype");
        try {
            Activity main = AppSession.tab(AppSession.logIn("rent_manager", "Manager#04"), R.id.workplate);
            Activity start = AppSession.open(AppSession.tapMenu(main, R.string.menu_driver_reimbursement));
            Activity note = AppSession.open(AppSession.tapOpens(start, AppSession.reach(start.findViewById(R.id.iv_take_a_note)), ReimbursementTakeNoteActivity.class));
            FragmentActivity saved = saveNote(note, "731");
            ListView notes = unclaimed(saved).findViewById(R.id.expandableListView);
            AppSession.forgetLastTap();
            AppSession.tap(shownRow(notes, "731"));
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            View tab = unclaimed(saveNote(AppSession.open(AppSession.nextScreen(saved)), "\b\b\b746"));
            ListView changed = tab.findViewById(R.id.expandableListView);
            AppSession.await(() -> shownRow(changed, "519") != null);
            assertNull(rowShowing(changed, "731"));
            AppSession.tap(AppSession.reach(shownRow(changed, "746").findViewById(R.id.iv_selector)));
            AppSession.tap(AppSession.reach(tab.findViewById(R.id.bt_delete)));
            // The refresh box's spinner keeps the main looper busy while the list reloads.
            AppSession.await(() -> rowShowing(changed, "746") == null && shownRow(changed, "519") != null);
        } finally {
            System.clearProperty("careasy.build");
            AppSession.post("/reimburse/mobile/reimburseFeeNote/batchDeleteFeeNote", "{\"feeNoteIdStr\":\"" + other.get("feeNoteId").getAsString() + "\"}");
        }
    }

    /**
     * 记一笔's records (reimbursetype build, rent_manager): a stay note (住宿费) opened from its row of the unclaimed
     * notes, its dates kept, takes a finger on its leave-date row, which opens the date picker.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aStayNotesLeaveDateRowOpensThePicker() throws Exception {
        JsonObject stay = AppSession.post("/reimburse/mobile/reimburseFeeNote/add", "{\"userId\":\"1008\",\"organId\":\"20\",\"fee\":\"388\","
                + "\"feeNoteType\":\"ACCOMMODATION_FEE\",\"applyDate\":\"2024-07-01\",\"endTime\":\"2024-07-03\"}");
        System.setProperty("careasy.build", "reimbursetype");
        try {
            FragmentActivity notes = noteRecords();
            ListView list = unclaimed(notes).findViewById(R.id.expandableListView);
            AppSession.awaitAnswer(() -> shownRow(list, "388") != null);
            AppSession.forgetLastTap();
            AppSession.tap(shownRow(list, "388"));
            // A list's row takes its click after the tap's timeout.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            FragmentActivity opened = AppSession.open(AppSession.nextScreen(notes));
            AppSession.await(() -> AppSession.fragment(opened.getSupportFragmentManager(), ReimbursementAccommodationFeeFragment.class) != null);
            View form = AppSession.fragment(opened.getSupportFragmentManager(), ReimbursementAccommodationFeeFragment.class).getView();
            AppSession.tap(AppSession.reach(form.findViewById(R.id.rl_left_data)));
            assertTrue(ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        } finally {
            System.clearProperty("careasy.build");
            AppSession.post("/reimburse/mobile/reimburseFeeNote/batchDeleteFeeNote", "{\"feeNoteIdStr\":\"" + stay.get("feeNoteId").getAsString() + "\"}");
        }
    }

    /** 记一笔's records (reimbursetype build): a finger on the claimed notes' 筛选 label opens the filter popup. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theClaimedNotesFilterOpensFromItsLabel() throws Exception {
        System.setProperty("careasy.build", "reimbursetype");
        try {
            View claimed = AppSession.fragment(noteRecords().getSupportFragmentManager(), ReimbursementConsumeClaimedListFragment.class).getView();
            AppSession.tap(AppSession.reach(claimed.findViewById(R.id.filter_tv)));
            assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /** 记一笔's records, opened from the title bar (记录) of 记一笔, which rent_manager opens from the start page. */
    private static FragmentActivity noteRecords() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_manager", "Manager#04"), R.id.workplate);
        Activity start = AppSession.open(AppSession.tapMenu(main, R.string.menu_driver_reimbursement));
        Activity note = AppSession.open(AppSession.tapOpens(start, AppSession.reach(start.findViewById(R.id.iv_take_a_note)), ReimbursementTakeNoteActivity.class));
        AppSession.awaitAnswer(() -> true);
        return AppSession.open(AppSession.tapOpens(note, AppSession.viewWithText(note.getWindow().getDecorView(),
                note.getString(R.string.reimbursement_records)), ReimbursementConsumeListActivity.class));
    }

    /**
     * On 记一笔's first page (城际交通费) of note, a finger picks the date when none is shown, types keys into the fee, a bill
     * count when none is shown, and saves (保存): the unclaimed notes' screen opens, listing the note by its fee.
     */
    private static FragmentActivity saveNote(Activity note, String keys) throws Exception {
        AppSession.awaitAnswer(() -> true);
        View form = AppSession.fragment(((FragmentActivity) note).getSupportFragmentManager(), ReimbursementTraveleExpensesFragment.class).getView();
        if (((TextView) form.findViewById(R.id.tv_select_date)).length() == 0) {
            AppSession.tap(AppSession.reach(form.findViewById(R.id.rl_choice_data)));
            AppSession.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        }
        TextView fee = form.findViewById(R.id.ed_money);
        AppSession.type(fee, keys);
        if (((TextView) form.findViewById(R.id.ed_ticket_num)).length() == 0) {
            AppSession.type(form.findViewById(R.id.ed_ticket_num), "1");
        }
        String typed = fee.getText().toString();
        FragmentActivity notes = AppSession.open(AppSession.tapOpens(note, AppSession.reach(form.findViewById(R.id.import_record)), ReimbursementConsumeListActivity.class));
        ListView list = unclaimed(notes).findViewById(R.id.expandableListView);
        AppSession.awaitAnswer(() -> shownRow(list, typed) != null);
        return notes;
    }

    /** The unclaimed tab of the notes' screen. */
    private static View unclaimed(FragmentActivity notes) {
        return AppSession.fragment(notes.getSupportFragmentManager(), ReimbursementConsumeUnclaimedListFragment.class).getView();
    }

    /**
     * A finger on the rejected row's 拒绝 opens the opinion screen, which refuses an empty reason (nothing reaches the check
     * path) and then returns the claim (退回成功), which leaves the waiting rows; a finger on the approved row's 批复
     * approves it (审核成功), which leaves them too.
     */
    private static void rejectThenApprove(Activity check, ListView waiting, String rejected, String approved,
                                          Class<? extends Activity> opinionScreen, String checkPath) throws Exception {
        StandInServer server = ShellServer.get();
        Activity opinion = AppSession.open(AppSession.tapOpens(check, shownRow(waiting, rejected).findViewById(R.id.jujue), opinionScreen));
        int before = server.requests().size();
        AppSession.forgetLastTap();
        AppSession.tap(opinion.findViewById(R.id.submit));
        assertEquals(opinion.getString(R.string.reimbursement_sendback), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().stream().skip(before).noneMatch(r -> r.path.endsWith(checkPath)));
        ((EditText) opinion.findViewById(R.id.edit_comment)).setText("票据不全");
        AppSession.forgetLastTap();
        AppSession.tap(opinion.findViewById(R.id.submit));
        AppSession.await(opinion::isFinishing);
        assertEquals(opinion.getString(R.string.reimbursement_check_return_message), ShadowToast.getTextOfLatestToast());
        // The list's rows scroll their numbers (a marquee), so the main looper is never idle while one shows.
        AppSession.await(() -> rowShowing(waiting, rejected) == null && shownRow(waiting, approved) != null);

        Activity approval = AppSession.open(AppSession.tapOpens(check, shownRow(waiting, approved).findViewById(R.id.pifu), opinionScreen));
        AppSession.forgetLastTap();
        AppSession.tap(approval.findViewById(R.id.submit));
        AppSession.await(approval::isFinishing);
        assertEquals(approval.getString(R.string.reimbursement_check_approve_message), ShadowToast.getTextOfLatestToast());
        AppSession.await(() -> rowShowing(waiting, approved) == null);
    }

    /**
     * The screen of the driver's orders, read by finger: its title bar (返回) is the first thing on it, no shown button
     * lacks words, and its orders list takes the room left, more than twice the height of the row of the order sn.
     */
    private static void assertOrdersScreenReads(Activity orders, String sn) {
        View title = orders.findViewById(R.id.ll_title);
        assertTrue(title.isShown() && title.getHeight() > 0 && orders.findViewById(R.id.btn_title_back).isShown());
        int[] at = new int[2];
        title.getLocationOnScreen(at);
        List<View> above = shownAbove(orders.findViewById(android.R.id.content), title, at[1]);
        assertTrue("shown above the title bar: " + above, above.isEmpty());
        List<View> blank = AppSession.blankButtons(orders.getWindow().getDecorView());
        assertTrue("buttons without words: " + blank, blank.isEmpty());
        ListView list = orders.findViewById(R.id.listView);
        View shownRow = shownRow(list, sn);
        assertTrue("list " + list.getHeight() + " px, row " + shownRow.getHeight() + " px",
                list.getHeight() > 2 * shownRow.getHeight() && list.getHeight() > 2 * 389);
    }

    /** The shown views under view, outside the title bar, whose top stands above the bar's top (at y on screen). */
    private static List<View> shownAbove(View view, View title, int y) {
        List<View> above = new ArrayList<>();
        if (view == title || !view.isShown() || view.getHeight() == 0) {
            return above;
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        if (!(view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) && at[1] < y) {
            above.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            above.addAll(shownAbove(((ViewGroup) view).getChildAt(i), title, y));
        }
        return above;
    }

    /** The row that the list shows (laid out, as a finger finds it) holding text, or null. */
    private static View shownRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppSession.holdsText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The row of the list that shows text, or null. */
    private static View rowShowing(ListView list, String text) {
        for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (AppSession.holdsText(row, text)) {
                return row;
            }
        }
        return null;
    }
}
