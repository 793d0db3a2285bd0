package com.obvoto.careasy.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ApplyBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderBaseBean;
import com.obvoto.careasy.check.activity.NewLawCheckActivity;
import com.obvoto.careasy.check.activity.NewVersionUseCarVerifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.Request;
import server.StandInServer;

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

    @Test
    public void theWorkbenchMenuOpensTheUseCarReviewTabsWhereAnApplicationIsApproved() throws Exception {
        AppSession.post("/mvc/app/apply/doAddApply", "{\"applyId\":\"AP8801\",\"applySn\":\"SQ8801\",\"hasCheck\":\"NO\",\"type\":\"OFFICIAL\"}");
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
        assertTrue(rows.toString(), rows.contains("SQ8801") && !rows.contains("SQ8802"));
        int row = waiting.getHeaderViewsCount() + rows.indexOf("SQ8801");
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
            if (request.path.endsWith("/mvc/app/apply/doCheck") && "AP8801".equals(request.param("applyId"))) {
                sent = request;
            }
        }
        assertNotNull(sent);
        assertEquals("YES", sent.param("checkStatus"));
        assertEquals("同意用车", sent.param("checkDesc"));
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

    /** The rent auditor's verify menu opens the review overview; its link opens a list of what is waiting. */
    private static List<String> waitingRows(int link, java.util.function.Function<Object, String> sn) throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_auditor", "Audit#03"), R.id.workplate);
        Activity overview = AppSession.open(AppSession.tapMenu(main, R.string.menu_verify));
        AppSession.forgetLastTap();
        overview.findViewById(link).performClick();
        Activity verify = AppSession.open(AppSession.nextScreen(overview));
        ListView waiting = verify.findViewById(R.id.elv_check);
        AppSession.await(() -> waiting.getAdapter() != null && waiting.getAdapter().getCount() > waiting.getHeaderViewsCount());
        List<String> rows = new ArrayList<>();
        for (int i = waiting.getHeaderViewsCount(); i < waiting.getAdapter().getCount(); i++) {
            rows.add(sn.apply(waiting.getAdapter().getItem(i)));
        }
        return rows;
    }

    @Test
    public void theRentReviewListsTheApplicationsToCheck() throws Exception {
        AppSession.post("/mobileApplyV2/doAddApply", "{\"applyId\":\"AP8811\",\"applySn\":\"SQ8811\",\"hasCheck\":\"NO\",\"type\":\"RECEPTION\"}");
        AppSession.post("/mobileApplyV2/doAddApply", "{\"applyId\":\"AP8812\",\"applySn\":\"SQ8812\",\"hasCheck\":\"YES\",\"type\":\"RECEPTION\"}");
        List<String> rows = waitingRows(R.id.tv_own_wait_shenhe, row -> ((ApplyBaseBean) row).getApplySn());
        assertTrue(rows.toString(), rows.contains("SQ8811") && !rows.contains("SQ8812"));
    }

    @Test
    public void theRentDispatchCheckListsTheOrdersToCheck() throws Exception {
        AppSession.post("/mobileApplyV2/doAddApply", "{\"orderId\":\"dc-1\",\"orderSn\":\"DC8821\",\"dispatchCheckStatus\":\"NEW_DISPATCH_CHECK\",\"type\":\"OFFICIAL\"}");
        AppSession.post("/mobileApplyV2/doAddApply", "{\"orderId\":\"dc-2\",\"orderSn\":\"DC8822\",\"dispatchCheckStatus\":\"PASS\",\"type\":\"OFFICIAL\"}");
        List<String> rows = waitingRows(R.id.tv_dispatch_wait_shenhe, row -> ((OrderBaseBean) row).getOrderSn());
        assertTrue(rows.toString(), rows.contains("DC8821") && !rows.contains("DC8822"));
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
}
