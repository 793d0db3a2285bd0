package com.obvoto.careasy.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonObject;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.base.messageboard.OrderDetailMessageBoardActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ApplyBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderBaseBean;
import com.obvoto.careasy.check.activity.NewLawCheckActivity;
import com.obvoto.careasy.check.activity.NewVersionUseCarVerifyActivity;
import com.obvoto.careasy.check.fragment.NewUseCarCheckedFragment;
import com.obvoto.careasy.check.fragment.RentDispatchCheckCheckedFragment;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.dispatchingmodule.rentplatform.fragment.enterprice.RentEnterpriseSendingCarFragment;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.fragment.ScheduledNotCarFragment;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.OrderListBean;
import com.obvoto.careasy.order.OrdersTabTest;
import com.obvoto.careasy.order.gw.activity.NewVersionMyOrderApplyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.Request;
import server.StandInServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The gov workbench's verify menu, tapped by an approver, asks the server whether the approver may
 * also review other organs' applications and then opens the use-car review tabs through their
 * route; the waiting tab asks for the applications to review.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UseCarVerifyRouteTest {

    /**
     * An application that gov_manager submitted (what the own-car form sends: its applicant, no ids or state) is under
     * review: its auditor lists it, approves it, and the applicant's ongoing orders show it waiting for a car.
     */
    @Test
    public void theWorkbenchMenuOpensTheUseCarReviewTabsWhereAnApplicationIsApproved() throws Exception {
        JsonObject submitted = AppSession.post("/mvc/app/apply/doAddApply", "{\"applyUserId\":\"1004\",\"applyUserRealName\":\"公务管理员\","
                + "\"type\":\"OFFICIAL\",\"scope\":\"INCITY\",\"reason\":\"市政府会议接送\",\"startTime\":\"2027-01-12 09:00\",\"num\":\"2\"}");
        String sn = submitted.get("applySn").getAsString();
        AppSession.post("/mvc/app/apply/doAddApply", "{\"applyId\":\"AP8802\",\"applySn\":\"SQ8802\",\"hasCheck\":\"YES\",\"type\":\"OFFICIAL\"}");
        Activity main = AppSession.tab(AppSession.logIn("gov_auditor", "Audit#03"), R.id.workplate);
        Intent opened = AppSession.tapMenu(main, R.string.menu_verify);
        assertEquals(NewVersionUseCarVerifyActivity.class.getName(), opened.getComponent().getClassName());

        Activity verify = AppSession.open(opened);
        SlidingTabLayout tabs = verify.findViewById(R.id.tab_layout);
        String[] titles = verify.getResources().getStringArray(R.array.use_car_verify);
        assertEquals(titles[0], tabs.getTitleView(0).getText().toString());
        assertEquals(titles[1], tabs.getTitleView(1).getText().toString());
        AppSession.await(() -> asked("/getOutOrganCheckAuth") && asked("/getMyCheckList"));
        // The waiting tab shows the application still to be checked, with its type's name from the organ's settings.
        ListView waiting = verify.findViewById(R.id.elv_check);
        AppSession.await(() -> waiting.getAdapter() != null && waiting.getAdapter().getCount() > waiting.getHeaderViewsCount());
        List<String> rows = new ArrayList<>();
        for (int i = waiting.getHeaderViewsCount(); i < waiting.getAdapter().getCount(); i++) {
            rows.add(((ApplyBaseBean) waiting.getAdapter().getItem(i)).getApplySn());
        }
        assertTrue(rows.toString(), rows.contains(sn) && !rows.contains("SQ8802"));
        int row = waiting.getHeaderViewsCount() + rows.indexOf(sn);
        View shown = waiting.getAdapter().getView(row, null, waiting);
        shown.layout(0, 0, 1080, 400);
        assertNotNull(viewText(shown, "公务出行"));

        // Approving from the row opens the opinion screen, whose submit sends the approval and closes it.
        TextView approve = shown.findViewById(R.id.pifu);
        assertEquals(verify.getString(R.string.pifustr), approve.getText().toString());
        approve.performClick();
        Activity opinion = AppSession.open(AppSession.nextScreen(verify));
        ((EditText) opinion.findViewById(R.id.edit_comment)).setText("同意用车");
        opinion.findViewById(R.id.submit).performClick();
        AppSession.await(opinion::isFinishing);
        Request sent = null;
        for (Request request : ShellServer.get().requests()) {
            if (request.path.endsWith("/mvc/app/apply/doCheck") && submitted.get("applyId").getAsString().equals(request.param("applyId"))) {
                sent = request;
            }
        }
        assertNotNull(sent);
        assertEquals("YES", sent.param("checkStatus"));
        assertEquals("同意用车", sent.param("checkDesc"));

        // The checked tab lists the approved application as approved, and the applicant's ongoing orders as waiting for a car.
        assertEquals(verify.getString(R.string.oil_pass_shenhe), checkedStatus(verify, sn));
        assertEquals(verify.getString(R.string.waitingsendcar), applicantsStatus("gov_manager", "Manager#04", R.id.ll_gw_doing, sn));
    }

    /**
     * An application returned from the waiting row (doReturn, with its reason): the checked tab shows it returned, and
     * the applicant's history lists it as returned; sent again from there with 修改调拨 (the own-car form's update,
     * doUpdateApply), it is back on the waiting tab.
     */
    @Test
    public void aReturnedApplicationIsShownReturnedToTheApplicant() throws Exception {
        AppSession.post("/mvc/app/apply/doAddApply", "{\"applyId\":\"AP8803\",\"applySn\":\"SQ8803\",\"hasCheck\":\"NO\",\"type\":\"OFFICIAL\",\"applyUserId\":\"1003\","
                + "\"orderStatusApp\":\"CHECKING\",\"flowStatus\":\"CHECKING\",\"applyType\":\"OWNCOMPANYCAR\",\"applyUserPhone\":\"13800000003\","
                + "\"applyUserRealName\":\"公务审核员\",\"deptId\":\"D1003\",\"deptName\":\"公务用车部\",\"num\":\"2\",\"startTime\":\"2099-12-20 09:00:00\","
                + "\"endTime\":\"2099-12-20 12:00:00\",\"times\":\"3小时\",\"day\":\"0\",\"hoursInDouble\":\"3\",\"\":{\"address\":\"区政府\"},"
                + "\"downPlaceDTO\":{\"address\":\"科技园\"},\"viaPlaceList\":[],\"scope\":\"INCITY\",\"reason\":\"区政府调研8803\",\"isNeedDriver\":\"YES\","
                + "\"applyCarinfoList\":[{\"carId\":\"C8803\",\"carNo\":\"鄂A8803\",\"carTypeName\":\"轿车\",\"cartypeId\":\"T1\",\"cartypeNum\":\"1\"}],"
                + "\"applyDriverInfoList\":[],\"applyUserList\":[]}");
        Activity main = AppSession.tab(AppSession.logIn("gov_auditor", "Audit#03"), R.id.workplate);
        Activity verify = AppSession.open(AppSession.tapMenu(main, R.string.menu_verify));
        check(verify, rows(verify, row -> ((ApplyBaseBean) row).getApplySn()), "SQ8803", R.id.jujue, "事由不明");
        assertEquals("AP8803", last("/mvc/app/apply/doReturn").param("applyId"));
        assertEquals(verify.getString(R.string.sendback3), checkedStatus(verify, "SQ8803"));
        assertEquals(verify.getString(R.string.send_back_car), applicantsStatus("gov_auditor", "Audit#03", R.id.ll_gw_history, "SQ8803"));

        Activity detail = OrdersTabTest.details(OrdersTabTest.orderList("gov_auditor", "Audit#03", R.id.ll_gw_history, "SQ8803"), "SQ8803",
                NewVersionMyOrderApplyActivity.class);
        TextView modify = detail.findViewById(R.id.btn_right);
        AppSession.await(() -> verify.getString(R.string.updatediaobo).equals(modify.getText().toString()));
        AppSession.forgetLastTap();
        AppSession.tap(modify);
        Activity form = AppSession.open(AppSession.nextScreen(detail));
        TextView reason = form.findViewById(R.id.ed_reason);
        AppSession.await(() -> "区政府调研8803".equals(reason.getText().toString()));
        AppSession.forgetLastTap();
        form.findViewById(R.id.submit).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit_dialog).performClick();
        AppSession.await(form::isFinishing);
        assertEquals("AP8803", last("/doUpdateApply").param("applyId"));
        Activity again = verify("gov_auditor", "Audit#03");
        assertTrue(rows(again, row -> ((ApplyBaseBean) row).getApplySn()).contains("SQ8803"));
    }

    /** The status that the checked tab's row of sn shows (the tab opened). */
    private static String checkedStatus(Activity verify, String sn) throws Exception {
        ((SlidingTabLayout) verify.findViewById(R.id.tab_layout)).setCurrentTab(1);
        ListView checked = ((androidx.fragment.app.FragmentActivity) verify).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getClass().getSimpleName().endsWith("CheckedFragment")).findFirst().get().getView().findViewById(R.id.elv_check);
        AppSession.await(() -> checked.getAdapter() != null && checked.getAdapter().getCount() > checked.getHeaderViewsCount());
        List<String> done = rows(checked, row -> ((ApplyBaseBean) row).getApplySn());
        assertTrue(done.toString(), done.contains(sn));
        View shown = checked.getAdapter().getView(checked.getHeaderViewsCount() + done.indexOf(sn), null, checked);
        return ((TextView) shown.findViewById(R.id.tv_apply_status)).getText().toString();
    }

    /** The status that the applicant's Orders tab shows for sn on the list that its row opens. */
    private static String applicantsStatus(String user, String password, int row, String sn) throws Exception {
        ListView list = OrdersTabTest.orderList(user, password, row, sn).findViewById(R.id.elv_check);
        View shown = list.getAdapter().getView(OrdersTabTest.rowOf(list, sn), null, list);
        return ((TextView) shown.findViewById(R.id.tv_status)).getText().toString();
    }

    /**
     * An application whose check mode lets its approver choose (OPTIONAL): the waiting row's
     * approve opens the law check, which offers the approvers of the application's department; the
     * approval passed on to one of them reaches the server and closes the check.
     */
    @Test
    public void anOptionalCheckIsPassedOnToAnApproverOfTheApplicationsDepartment() throws Exception {
        AppSession.post("/mvc/app/apply/doAddApply", "{\"applyId\":\"AP8831\",\"applySn\":\"SQ8831\",\"hasCheck\":\"NO\",\"type\":\"OFFICIAL\","
                + "\"checkModel\":\"OPTIONAL\",\"deptId\":\"D8831\"}");
        AppSession.post("/mvc/app/applyLaw/addCheckUser", "{\"deptId\":\"D8831\",\"userId\":\"U8831\",\"realName\":\"钱审批\"}");
        AppSession.post("/mvc/app/applyLaw/addCheckUser", "{\"deptId\":\"D8832\",\"userId\":\"U8832\",\"realName\":\"孙审批\"}");
        Activity main = AppSession.tab(AppSession.logIn("gov_auditor", "Audit#03"), R.id.workplate);
        Activity verify = AppSession.open(AppSession.tapMenu(main, R.string.menu_verify));
        ListView waiting = verify.findViewById(R.id.elv_check);
        AppSession.await(() -> waiting.getAdapter() != null && waiting.getAdapter().getCount() > waiting.getHeaderViewsCount());
        int row = -1;
        for (int i = waiting.getHeaderViewsCount(); i < waiting.getAdapter().getCount(); i++) {
            row = "SQ8831".equals(((ApplyBaseBean) waiting.getAdapter().getItem(i)).getApplySn()) ? i : row;
        }
        assertTrue("the optional application waits", row >= 0);
        AppSession.forgetLastTap();
        waiting.getAdapter().getView(row, null, waiting).findViewById(R.id.pifu).performClick();
        Intent opened = AppSession.nextScreen(verify);
        assertEquals(NewLawCheckActivity.class.getName(), opened.getComponent().getClassName());

        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity check = AppSession.open(opened);
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/applyLaw/obtCheckUserList")));
        check.findViewById(R.id.ll_check_continue).performClick();
        ShadowLooper.idleMainLooper();
        check.findViewById(R.id.tv_checker).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure).performClick();
        assertEquals("钱审批", ((TextView) check.findViewById(R.id.tv_checker)).getText().toString());
        ShadowLooper.idleMainLooper();
        check.findViewById(R.id.submit).performClick();
        AppSession.await(check::isFinishing);
        Request sent = server.requests().stream().filter(r -> r.path.endsWith("/applyLaw/doCheck")).reduce((a, b) -> b).get();
        assertEquals("AP8831", sent.param("applyId"));
        assertEquals("YES", sent.param("checkResult"));
        assertEquals("NO", sent.param("isOver"));
        assertEquals("U8831", sent.param("checkUserId"));
    }

    /** The user's verify menu on the rent workbench opens the review overview; its link opens a list of what is waiting. */
    public static Activity rentWaiting(String user, String password, int link) throws Exception {
        Activity main = AppSession.tab(AppSession.logIn(user, password), R.id.workplate);
        Activity overview = AppSession.open(AppSession.tapMenu(main, R.string.menu_verify));
        AppSession.forgetLastTap();
        overview.findViewById(link).performClick();
        return AppSession.open(AppSession.nextScreen(overview));
    }

    /** The use-car review tabs that the user's workbench verify menu opens. */
    public static Activity verify(String user, String password) throws Exception {
        Activity main = AppSession.tab(AppSession.logIn(user, password), R.id.workplate);
        return AppSession.open(AppSession.tapMenu(main, R.string.menu_verify));
    }

    /** The sns of the waiting rows that verify's list shows once the server has answered. */
    public static List<String> rows(Activity verify, java.util.function.Function<Object, String> sn) throws Exception {
        return rows((ListView) verify.findViewById(R.id.elv_check), sn);
    }

    private static List<String> rows(ListView waiting, java.util.function.Function<Object, String> sn) throws Exception {
        AppSession.awaitAnswer(() -> waiting.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        for (int i = waiting.getHeaderViewsCount(); i < waiting.getAdapter().getCount(); i++) {
            rows.add(sn.apply(waiting.getAdapter().getItem(i)));
        }
        return rows;
    }

    /** Taps the approval (or the button given) of the waiting row sn, then the opinion screen's submit, and gives the opinion screen. */
    public static Activity approve(Activity verify, List<String> rows, String sn, String opinion) throws Exception {
        return check(verify, rows, sn, R.id.pifu, opinion);
    }

    /** Taps the refusal of the waiting row sn, then the opinion screen's submit, and gives the opinion screen. */
    public static Activity refuse(Activity verify, List<String> rows, String sn, String opinion) throws Exception {
        return check(verify, rows, sn, R.id.jujue, opinion);
    }

    private static Activity check(Activity verify, List<String> rows, String sn, int button, String opinion) throws Exception {
        Activity check = openRow(verify, rows, sn, button);
        AppSession.awaitAnswer(() -> true);
        ((EditText) check.findViewById(R.id.edit_comment)).setText(opinion);
        AppSession.forgetLastTap();
        check.findViewById(R.id.submit).performClick();
        AppSession.await(check::isFinishing);
        return check;
    }

    /** Clicks the control button of the waiting row sn (its row as the list's adapter makes it) and gives the screen it opens. */
    private static Activity openRow(Activity verify, List<String> rows, String sn, int button) throws Exception {
        ListView waiting = verify.findViewById(R.id.elv_check);
        AppSession.forgetLastTap();
        waiting.getAdapter().getView(waiting.getHeaderViewsCount() + rows.indexOf(sn), null, waiting).findViewById(button).performClick();
        return AppSession.open(AppSession.nextScreen(verify));
    }

    private static Request last(String path) throws Exception {
        return ShellServer.get().requests().stream().filter(r -> r.path.endsWith(path)).reduce((a, b) -> b).get();
    }

    /**
     * A self-drive application that gov_manager submits (the self-drive tab's submit, UserCarOrderSubmitter; the tab's
     * time picker stops before it, README) gets its sn and waits on the checks of its applicant's organ: gov_auditor's
     * waiting tab lists it, rent_auditor's doesn't.
     */
    @Test
    public void aSelfDriveApplicationWaitsOnItsOwnOrgansChecksOnly() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.rl_travel_main);
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        com.obvoto.careasy.tbapply.submit.UserCarOrderSubmitter.submitUserCarOrder(main, true, "[]", "1004", "科员", "D1001",
                "2099-12-23 18:00", "[]", "市民之家", "外出调研8851", "公务管理员", "天河机场", "2099-12-23 09:00", "13800000004", "[]",
                "公务用车部", "[{\"carId\":\"C8851\",\"carNo\":\"京A88510\"}]", false, false, "12", 0, "", "", "", "");
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/logisticSelfDriverApp/doAddApply")));
        assertEquals(com.obvoto.careasy.tbapply.activity.LuoexSubmitResultActivity.class.getName(), AppSession.nextScreen(main).getComponent().getClassName());
        String sn = server.records("apply").stream().filter(a -> new com.google.gson.JsonPrimitive("外出调研8851").equals(a.get("reason")))
                .findFirst().get().get("applySn").getAsString();

        java.util.function.Function<Object, String> snOf = row -> ((ApplyBaseBean) row).getApplySn();
        assertTrue(rows(verify("gov_auditor", "Audit#03"), snOf).contains(sn));
        assertFalse(rows(rentWaiting("rent_auditor", "Audit#03", R.id.tv_own_wait_shenhe), snOf).contains(sn));
    }

    /**
     * A waiting application's row opens its check screen (NewCarStatusActivity, as a check reminder does), which shows
     * the cars, drivers and places that the own-car form sent (carJson, driverJson, upPlace, viaPlaceJson, ...).
     */
    @Test
    public void theCheckScreenShowsTheCarsDriversAndPlacesThatTheFormSent() throws Exception {
        AppSession.post("/mvc/app/apply/doAddApply", "{\"applyUserId\":\"1004\",\"applyUserRealName\":\"公务管理员\",\"type\":\"OFFICIAL\","
                + "\"scope\":\"INCITY\",\"reason\":\"档案移交8861\",\"startTime\":\"2099-12-24 09:00\",\"endTime\":\"2099-12-24 12:00\",\"times\":\"3小时\","
                + "\"num\":\"2\",\"selectCarType\":\"CARNO\",\"carJson\":\"[{\\\"carId\\\":\\\"C8861\\\",\\\"carNo\\\":\\\"京A88610\\\"}]\","
                + "\"driverJson\":\"[{\\\"driverId\\\":\\\"1001\\\",\\\"driverName\\\":\\\"公务司机\\\"}]\",\"ycrJson\":\"[]\",\"upPlace\":\"市民之家\",\"note\":\"\","
                + "\"viaPlaceJson\":\"[{\\\"address\\\":\\\"江汉路\\\"}]\",\"downPlace\":\"天河机场\"}");
        Activity verify = verify("gov_auditor", "Audit#03");
        List<String> rows = rows(verify, row -> ((ApplyBaseBean) row).getReason());
        Activity check = openRow(verify, rows, "档案移交8861", R.id.rl_detail);
        TextView cars = check.findViewById(R.id.carnos);
        AppSession.await(() -> "京A88610".equals(cars.getText().toString()));
        assertEquals("公务司机", ((TextView) check.findViewById(R.id.drivers)).getText().toString());
        assertEquals("市民之家", ((TextView) check.findViewById(R.id.uplocation)).getText().toString());
        assertEquals("江汉路", ((TextView) check.findViewById(R.id.viaLocation)).getText().toString());
    }

    /** An application sent without a type (which the check screen's type row allows for) opens on its check screen with its places. */
    @Test
    public void theCheckScreenShowsAnApplicationSentWithoutAType() throws Exception {
        AppSession.post("/mvc/app/apply/doAddApply", "{\"applyUserId\":\"1004\",\"applyUserRealName\":\"公务管理员\",\"scope\":\"INCITY\","
                + "\"reason\":\"档案移交8863\",\"startTime\":\"2099-12-24 09:00\",\"endTime\":\"2099-12-24 12:00\",\"times\":\"3小时\",\"num\":\"1\","
                + "\"selectCarType\":\"CARNO\",\"carJson\":\"[]\",\"driverJson\":\"[]\",\"ycrJson\":\"[]\",\"upPlace\":\"市民之家\",\"note\":\"\","
                + "\"viaPlaceJson\":\"[]\",\"downPlace\":\"天河机场\"}");
        Activity verify = verify("gov_auditor", "Audit#03");
        Activity check = openRow(verify, rows(verify, row -> ((ApplyBaseBean) row).getReason()), "档案移交8863", R.id.rl_detail);
        TextView up = check.findViewById(R.id.uplocation);
        AppSession.await(() -> "市民之家".equals(up.getText().toString()));
        assertEquals("天河机场", ((TextView) check.findViewById(R.id.downlocation)).getText().toString());
    }

    /**
     * An approver whom the server lets review other organs (getOutOrganCheckAuth answers the record kept here, with
     * checkOuterOrganAuth YES, forgotten at the end), on the checked tab: a finger opens
     * 筛选 and picks 外单位 on the organ popup, opens both again and picks 本单位, whose list (getMyCheckList) the tab asks
     * for again and shows, with the organ's checked application.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theCheckedTabsOrganPopupTakesASecondPick() throws Exception {
        StandInServer server = ShellServer.get();
        AppSession.post("/mvc/app/apply/doAddApply", "{\"applyId\":\"AP8841\",\"applySn\":\"SQ8841\",\"hasCheck\":\"YES\",\"type\":\"OFFICIAL\"}");
        AppSession.post("/mvc/app/apply/doAddOutOrganCheckAuth", "{\"outOrganCheckAuthId\":\"OA8841\",\"checkOuterOrganAuth\":\"YES\"}");
        try {
            FragmentActivity verify = (FragmentActivity) verify("gov_auditor", "Audit#03");
            AppSession.tapPagerTab(((SlidingTabLayout) verify.findViewById(R.id.tab_layout)).getTitleView(1), verify.findViewById(R.id.pager));
            View checked = AppSession.fragment(verify.getSupportFragmentManager(), NewUseCarCheckedFragment.class).getView();
            String[] organs = verify.getResources().getStringArray(R.array.check_gongwu_check_list);
            for (int pick : new int[] {1, 0}) {
                AppSession.tap(checked.findViewById(R.id.tv_filter));
                AppSession.popupPick(checked.findViewById(R.id.rl_choose_organ_status), organs[pick]);
                // The list's answers come in before the next pick.
                AppSession.awaitAnswer(() -> true);
            }
            AppSession.awaitAnswer(() -> {
                List<Request> sent = new ArrayList<>(server.requests());
                int outer = -1;
                for (int i = 0; i < sent.size(); i++) {
                    outer = sent.get(i).path.endsWith("/getMyOuterOrganCheckList") ? i : outer;
                }
                return outer >= 0 && sent.subList(outer, sent.size()).stream().anyMatch(r -> r.path.endsWith("/getMyCheckList"));
            });
            AppSession.await(() -> AppSession.viewWithText(checked.findViewById(R.id.elv_check), "SQ8841") != null);
        } finally {
            AppSession.post("/mvc/app/apply/deleteOutOrganCheckAuth", "{\"outOrganCheckAuthId\":\"OA8841\"}");
        }
    }

    @Test
    public void theRentReviewListsTheApplicationsToCheckAndAnApprovedOneLeavesIt() throws Exception {
        AppSession.post("/mobileApplyV2/doAddApply", "{\"applyId\":\"AP8811\",\"applySn\":\"SQ8811\",\"hasCheck\":\"NO\",\"type\":\"RECEPTION\"}");
        AppSession.post("/mobileApplyV2/doAddApply", "{\"applyId\":\"AP8812\",\"applySn\":\"SQ8812\",\"hasCheck\":\"YES\",\"type\":\"RECEPTION\"}");
        Activity verify = rentWaiting("rent_auditor", "Audit#03", R.id.tv_own_wait_shenhe);
        java.util.function.Function<Object, String> sn = row -> ((ApplyBaseBean) row).getApplySn();
        List<String> rows = rows(verify, sn);
        assertTrue(rows.toString(), rows.contains("SQ8811") && !rows.contains("SQ8812"));

        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        approve(verify, rows, "SQ8811", "同意接待用车");
        Request sent = last("/mobileApplyV2/doCheck");
        assertEquals("AP8811", sent.param("applyId"));
        assertEquals("YES", sent.param("checkStatus"));
        assertEquals("同意接待用车", sent.param("checkDesc"));
        // The closed opinion screen makes the waiting list load again, without the approved application.
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/getMyCheckList")));
        assertFalse(rows(verify, sn).contains("SQ8811"));
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theRentDispatchCheckListsTheOrdersToCheckAndSendsAnApprovalToTheServicePoint() throws Exception {
        AppSession.post("/mobileOrderV2/addOrder", "{\"orderId\":\"dc-1\",\"orderSn\":\"DC8821\",\"dispatchCheckStatus\":\"NEW_DISPATCH_CHECK\",\"type\":\"OFFICIAL\",\"branchId\":\"BR8821\"}");
        AppSession.post("/mobileOrderV2/addOrder", "{\"orderId\":\"dc-2\",\"orderSn\":\"DC8822\",\"dispatchCheckStatus\":\"PASS\",\"type\":\"OFFICIAL\"}");
        AppSession.post("/mobileOrderV2/addBranch", "{\"branchId\":\"BR8821\",\"branchName\":\"东湖服务点\"}");
        // An application that never had a dispatch check isn't among its orders.
        AppSession.post("/mvc/app/apply/doAddApply", "{\"applyUserId\":\"1004\",\"type\":\"OFFICIAL\"}");
        // The review of a manager whose organ has the dispatch check on (isDispatchOrderCheck) offers it.
        Activity verify = rentWaiting("rent_manager", "Manager#04", R.id.tv_dispatch_wait_shenhe);
        List<String> rows = rows(verify, row -> ((OrderBaseBean) row).getOrderSn());
        assertTrue(rows.toString(), rows.contains("DC8821") && !rows.contains("DC8822") && !rows.contains(null));
        View waiting = verify.findViewById(R.id.elv_check);
        AppSession.await(() -> waiting.isShown() && waiting.getHeight() > 0 && viewText(waiting, "DC8821") != null);

        // The approval shows the order's service point among the company's and sends it with the order.
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity check = approve(verify, rows, "DC8821", "同意派车");
        assertEquals("东湖服务点", ((TextView) check.findViewById(R.id.tv_service_name)).getText().toString());
        Request sent = last("/mobileOrderV2/checkOrder");
        assertEquals("dc-1", sent.param("orderId"));
        assertEquals("YES", sent.param("checkResult"));
        assertEquals("BR8821", sent.param("branchId"));
        assertEquals("同意派车", sent.param("checkNote"));

        // The waiting list loads again without the approved order, and the checked tab shows it as approved.
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/pageOrder4DispatchCheck")));
        assertFalse(rows(verify, row -> ((OrderBaseBean) row).getOrderSn()).contains("DC8821"));
        ((SlidingTabLayout) verify.findViewById(R.id.tab_layout)).setCurrentTab(1);
        ListView checked = ((androidx.fragment.app.FragmentActivity) verify).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RentDispatchCheckCheckedFragment).findFirst().get().getView().findViewById(R.id.elv_check);
        List<String> done = rows(checked, row -> ((OrderBaseBean) row).getOrderSn());
        assertTrue(done.toString(), done.contains("DC8821"));
        View shown = checked.getAdapter().getView(checked.getHeaderViewsCount() + done.indexOf("DC8821"), null, checked);
        assertEquals(verify.getString(R.string.oil_pass_shenhe), ((TextView) shown.findViewById(R.id.tv_apply_status)).getText().toString());
    }

    /** A dispatch check whose order carries a .pdf: its detail shows the 附件 row, which a finger opens on the list naming the file. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theDispatchCheckDetailsAttachmentRowOpensTheAttachmentList() throws Exception {
        AppSession.post("/mobileOrderV2/addOrder", "{\"orderId\":\"dc-3\",\"orderSn\":\"DC8823\",\"dispatchCheckStatus\":\"NEW_DISPATCH_CHECK\",\"type\":\"OFFICIAL\","
                + "\"attachmentList\":[{\"name\":\"派车函.pdf\",\"url\":\"/files/8823.pdf\",\"module\":\"check_level\"}]}");
        Activity verify = rentWaiting("rent_manager", "Manager#04", R.id.tv_dispatch_wait_shenhe);
        List<String> rows = rows(verify, row -> ((OrderBaseBean) row).getOrderSn());
        Activity detail = openRow(verify, rows, "DC8823", R.id.rl_detail);
        View attach = detail.findViewById(R.id.rl_attach_dispatch_check);
        AppSession.awaitAnswer(() -> asked("/reqOrderDetail"));
        assertNotNull(viewText(attach, verify.getString(R.string.check_attach)));
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(attach));
        Activity list = AppSession.open(AppSession.nextScreen(detail));
        AppSession.await(() -> viewText(list.getWindow().getDecorView(), "派车函.pdf") != null);
    }

    /** A dispatch check whose order came without a type (which the detail's type row allows for) shows its places on its detail. */
    @Test
    public void theDispatchCheckDetailShowsAnOrderSentWithoutAType() throws Exception {
        AppSession.post("/mobileOrderV2/addOrder", "{\"orderId\":\"dc-5\",\"orderSn\":\"DC8825\",\"dispatchCheckStatus\":\"NEW_DISPATCH_CHECK\","
                + "\"startTime\":\"2099-12-25 09:00\",\"endTime\":\"2099-12-25 12:00\",\"applyUserRealName\":\"租赁用车人\",\"applyUserPhone\":\"13800000008\","
                + "\"orderUserList\":[],\"num\":\"1\",\"times\":\"3小时\",\"scope\":\"INCITY\",\"reason\":\"会议接送8825\",\"flightTrainNumber\":\"\","
                + "\"upOrderAddressDTO\":{\"address\":\"会展中心\"},\"downOrderAddressDTO\":{\"address\":\"火车站\"},\"viaOrderAddressDTOList\":[]}");
        Activity verify = rentWaiting("rent_manager", "Manager#04", R.id.tv_dispatch_wait_shenhe);
        Activity detail = openRow(verify, rows(verify, row -> ((OrderBaseBean) row).getOrderSn()), "DC8825", R.id.rl_detail);
        TextView up = detail.findViewById(R.id.uplocation);
        AppSession.await(() -> "会展中心".equals(up.getText().toString()));
        assertEquals("火车站", ((TextView) detail.findViewById(R.id.downlocation)).getText().toString());
    }

    /**
     * On the share build the dispatch check detail's ⋯ counts, beside 留言板, the message another user left on the order, not the checker's
     * own; the board shows 删除 on the checker's own message alone, which it removes.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void onTheShareBuildTheDispatchCheckDetailsMenuCountsAnotherUsersMessage() throws Exception {
        AppSession.post("/mobileOrderV2/addOrder", "{\"orderId\":\"dc-4\",\"orderSn\":\"DC8824\",\"dispatchCheckStatus\":\"NEW_DISPATCH_CHECK\",\"type\":\"OFFICIAL\"}");
        for (String[] by : new String[][] {{"A1006", "租赁调度员"}, {"A1008", "租赁用车人"}}) {
            AppSession.post("/mobileOrderV2/doAddOrderLeaveMessage", "{\"orderSn\":\"DC8824\",\"authId\":\"" + by[0] + "\",\"content\":\"车已备好\","
                    + "\"realName\":\"" + by[1] + "\",\"status\":\"NO\"}");
        }
        System.setProperty("careasy.build", "share");
        Activity detail;
        try {
            Activity verify = rentWaiting("rent_manager", "Manager#04", R.id.tv_dispatch_wait_shenhe);
            detail = openRow(verify, rows(verify, row -> ((OrderBaseBean) row).getOrderSn()), "DC8824", R.id.rl_detail);
            AppSession.awaitAnswer(() -> asked("/reqOrderDetail"));
            AppSession.forgetLastTap();
            AppSession.tap(detail.findViewById(R.id.acitionbar_right_image));
            AppSession.awaitAnswer(() -> asked("/obtNoReadLeaveMessageNum"));
        } finally {
            System.clearProperty("careasy.build");
        }
        View menu = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView badge = menu.findViewById(R.id.mMsgNumTv);
        assertTrue(badge.isShown());
        assertEquals("1", badge.getText().toString());
        Activity board = AppSession.open(AppSession.tapOpens(detail, menu.findViewById(R.id.ll_message_board), OrderDetailMessageBoardActivity.class));
        View shown = board.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(shown, "租赁调度员") != null && AppSession.viewWithText(shown, "租赁用车人") != null);
        // 删除 shows on the reader's own message (rent_manager's, A1008) alone, and a finger on it removes that message.
        assertFalse(((View) AppSession.viewWithText(shown, "租赁调度员").getParent()).findViewById(R.id.tv_delete).isShown());
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(((View) AppSession.viewWithText(shown, "租赁用车人").getParent()).findViewById(R.id.tv_delete)));
        AppSession.awaitAnswer(() -> asked("/doDeleteOrderLeaveMessage"));
        AppSession.await(() -> AppSession.viewWithText(shown, "租赁用车人") == null && AppSession.viewWithText(shown, "租赁调度员") != null);
        assertTrue(ShellServer.get().records("orderleavemessage").stream().noneMatch(m -> m.has("authId") && "A1008".equals(m.get("authId").getAsString())
                && "DC8824".equals(m.get("orderSn").getAsString())));
    }

    private static View viewText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = viewText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean asked(String path) {
        try {
            for (Request request : ShellServer.get().requests()) {
                if (request.path.endsWith(path)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * gov_auditor's 批量审核 (the waiting tab's title button): two applications ticked and approved at once (doBatchCheck's
     * applyIdListJson) leave 待审核, and each is an order on gov_dispatcher's 订单调度 待派车.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aBatchApprovalTakesTheTickedApplicationsOffTheWaitingListAsOrdersToDispatch() throws Exception {
        List<String> sns = new ArrayList<>();
        for (String n : new String[] {"8851", "8852"}) {
            sns.add(AppSession.post("/mvc/app/apply/doAddApply", "{\"applyUserId\":\"1004\",\"applyUserRealName\":\"公务管理员\",\"organId\":\"10\","
                    + "\"type\":\"OFFICIAL\",\"scope\":\"INCITY\",\"startTime\":\"2099-12-23 09:00\",\"num\":\"2\",\"upPlace\":\"市民之家" + n + "\"}")
                    .get("applySn").getAsString());
        }
        Activity verify = verify("gov_auditor", "Audit#03");
        batchApprove(verify, sns, "/mvc/app/apply/doBatchCheck");

        assertTrue(ordersToDispatch("gov_dispatcher", "dispatchorder", sns, ScheduledNotCarFragment.class, row -> ((OrderListBean) row).getOrderSn()));
    }

    /**
     * On the batchcheck build (careasy.build=batchcheck) rent_auditor's waiting list takes 批量审核 too: the applications
     * ticked and approved at once (/mobileApplyV2/doBatchCheck) leave it, and each is an order on rent_dispatcher's 待派车.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void onTheBatchCheckBuildARentBatchApprovalMakesTheTickedApplicationsOrdersToDispatch() throws Exception {
        List<String> sns = new ArrayList<>();
        for (String n : new String[] {"8861", "8862"}) {
            sns.add(AppSession.post("/mobileApplyV2/doAddApply", "{\"applyUserRealName\":\"租赁客户\",\"type\":\"RECEPTION\",\"scope\":\"INCITY\","
                    + "\"startTime\":\"2099-12-24 09:00\",\"num\":\"2\",\"upPlace\":\"会展中心" + n + "\"}").get("applySn").getAsString());
        }
        System.setProperty("careasy.build", "batchcheck");
        try {
            batchApprove(rentWaiting("rent_auditor", "Audit#03", R.id.tv_own_wait_shenhe), sns, "/mobileApplyV2/doBatchCheck");
        } finally {
            System.clearProperty("careasy.build");
        }
        assertTrue(ordersToDispatch("rent_dispatcher", "order", sns, RentEnterpriseSendingCarFragment.class, row -> ((RentPaicheListBean) row).getOrderSn()));
    }

    /**
     * Whether the orders that the server made of the applications sns (in collection) are all listed on the waiting page (of
     * type page) of the order-dispatch screen that the dispatcher's workbench menu opens.
     */
    private static boolean ordersToDispatch(String dispatcher, String collection, List<String> sns, Class<? extends androidx.fragment.app.Fragment> page,
            java.util.function.Function<Object, String> orderSn) throws Exception {
        List<String> orderSns = new ArrayList<>();
        ShellServer.get().records(collection).stream().filter(order -> order.has("applySn") && sns.contains(order.get("applySn").getAsString()))
                .forEach(order -> orderSns.add(order.get("orderSn").getAsString()));
        assertEquals(sns.size(), orderSns.size());
        FragmentActivity orders = AppSession.open(AppSession.tapMenu(AppSession.tab(AppSession.logIn(dispatcher, "Dispatch#02"), R.id.workplate),
                R.string.menu_order_dispatch));
        ListView waiting = AppSession.fragment(orders.getSupportFragmentManager(), page).getView().findViewById(R.id.elv_check);
        AppSession.awaitAnswer(() -> waiting.getAdapter() != null && waiting.getAdapter().getCount() > waiting.getHeaderViewsCount());
        return rows(waiting, orderSn).containsAll(orderSns);
    }

    /** Taps verify's 批量审核, ticks the waiting rows sns, taps the batch bar's button (sending path) and sees them leave the list. */
    private static void batchApprove(Activity verify, List<String> sns, String path) throws Exception {
        ListView waiting = verify.findViewById(R.id.elv_check);
        AppSession.awaitAnswer(() -> sns.stream().allMatch(sn -> AppSession.viewWithText(waiting, sn) != null));
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.viewWithText(verify.getWindow().getDecorView(), verify.getString(R.string.check_check_batch)));
        for (String sn : sns) {
            View row = AppSession.viewWithText(waiting, sn);
            while (row.getParent() != waiting) {
                row = (View) row.getParent();
            }
            AppSession.tap(AppSession.reach(row.findViewById(R.id.batch_cb)));
        }
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        AppSession.forgetLastTap();
        AppSession.tap(verify.findViewById(R.id.batch_btn));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith(path))
                && server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/getMyCheckList")));
        assertTrue(rows(verify, row -> ((ApplyBaseBean) row).getApplySn()).stream().noneMatch(sns::contains));
    }
}
