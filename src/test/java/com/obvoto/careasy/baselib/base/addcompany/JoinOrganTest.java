package com.obvoto.careasy.baselib.base.addcompany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.applycar.activity.NewApplyCarMainActivity;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.base.mymessage.dispatch.SecondaryMessageStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.Request;
import server.StandInServer;

/**
 * A user who belongs to no organ taps, by finger, the main screen's travel tab and its official travel, and is sent to
 * join one: the organ's code, scanned, opens the join form with the organ's departments and duties; the
 * request sent, with the department and the duty picked, shows the join screen waiting for the organ's check.
 * The organ's manager (gov_manager) finds it among the join requests with 批复, whose detail shows the name,
 * department and duty; refused there with a reason, the user's next login shows the refusal and its reason, and the
 * request sent again waits at the next login, and approved offers 同意/拒绝 no more, and the user's next login is in the organ,
 * with the unit's form list: 公务出行 opens the unit's own-car form (单位用车).
 * The user is one registered for this test (as new_user, of no organ), since the stand-in is shared by all tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class JoinOrganTest {

    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aUserWithoutAnOrganScansItsCodeAndAsksToJoinADepartment() throws Exception {
        AppSession.post("/mvc/app/dept/addDept", "{\"deptId\":\"DJ7701\",\"deptName\":\"调研科\",\"organId\":\"10\"}");
        AppSession.post("/mvc/app/dept/addDuty", "{\"userDutyId\":\"UDJ77\",\"duty\":\"科员\",\"organId\":\"10\"}");
        AppSession.register("13900007701", "Joinus#01");
        // The join screen of a user who never asked shows 加入单位 alone.
        ApplyAddToCompanyActivity apply = joinScreen(AppSession.logIn("13900007701", "Joinus#01"));
        assertPanel(apply, R.id.ll_add);
        askToJoin(apply, R.id.addtocompamny);
        assertFalse("a waiting user is offered no second request", apply.findViewById(R.id.addtocompamny).isShown()
                || apply.findViewById(R.id.bt_readd).isShown());

        // The organ's manager refuses it with a reason: a waiting request has no reason row, the refused one shows it.
        Activity refusing = requestDetail(AppSession.logIn("gov_manager", "Manager#04"), "GOV", "周新人", "调研科");
        assertEquals("调研科", ((TextView) refusing.findViewById(R.id.tv_dept_name)).getText().toString());
        assertEquals("科员", ((TextView) refusing.findViewById(R.id.tv_duty_name)).getText().toString());
        assertFalse("a waiting request has no refusal reason", refusing.findViewById(R.id.tv_refuse_reason).isShown());
        refuse(refusing, "调研科暂不进人");

        // The refused user's next login: the join screen says 审核不通过 with the reason, and 申请加入 sends the request again.
        apply = refusedScreen("13900007701", "Joinus#01", "调研科暂不进人");
        askToJoin(apply, R.id.bt_readd);
        // The request sent again waits: the user's next login shows 请等待审核 for the organ, no more the refusal.
        apply = joinScreen(AppSession.logIn("13900007701", "Joinus#01"));
        assertPanel(apply, R.id.ll_add_checking);
        assertEquals(apply.getString(R.string.add_check_msg1) + "市机关事务管理局",
                ((TextView) apply.findViewById(R.id.tv_add_check_organname)).getText().toString());

        // The manager approves the request sent again: it offers 同意/拒绝 no more.
        Activity detail = requestDetail(AppSession.logIn("gov_manager", "Manager#04"), "GOV", "周新人", "调研科");
        AppSession.tap(detail.findViewById(R.id.tv_agree));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        AppSession.await(() -> detail.findViewById(R.id.tv_status).isShown());
        assertFalse("a decided request offers 同意/拒绝 no more", detail.findViewById(R.id.tv_agree).isShown()
                || detail.findViewById(R.id.tv_refuse).isShown());

        // Approved, the user is in the organ: official travel opens its applications, not the join screen, with the unit's forms.
        while (shadowOf(detail.getApplication()).getNextStartedActivity() != null) {
            // what the screens started on their own (the main screens' permission requests)
        }
        Activity member = AppSession.tab(AppSession.logIn("13900007701", "Joinus#01"), R.id.rl_travel_main);
        Intent travel = AppSession.tapMenu(member, R.string.menu_gongwu_travel);
        assertEquals(NewApplyCarMainActivity.class.getName(), travel.getComponent().getClassName());
        Activity applications = AppSession.open(travel);
        AppSession.await(() -> AppSession.viewWithText(applications.getWindow().getDecorView(), "单位用车") != null
                && applications.findViewById(R.id.submit) != null && applications.findViewById(R.id.submit).isShown());
    }

    /** A rent company's refusal (its check path, doCheckJoinOrgan) reaches the sender's join screen too. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aRentCompanysRefusalReachesTheUsersJoinScreen() throws Exception {
        AppSession.post("/mvc/app/dept/addDept", "{\"deptId\":\"DJ7703\",\"deptName\":\"维修班\",\"organId\":\"20\"}");
        AppSession.register("13900007703", "Joinus#03");
        // The user's join request, as the join form sends it to a rent company.
        AppSession.post("/mobileAuthV2/doApplyJoinOrgan", "{\"organId\":\"20\",\"deptId\":\"DJ7703\",\"realName\":\"冯申请\",\"phone\":\"13900007703\"}");
        refuse(requestDetail(AppSession.logIn("rent_manager", "Manager#04"), "RENT", "冯申请", "维修班"), "车队暂不进人");
        refusedScreen("13900007703", "Joinus#03", "车队暂不进人");
    }

    /** Taps, as a finger does, the main screen's travel tab and its 公务出行, which opens the join screen for a user of no organ. */
    static ApplyAddToCompanyActivity joinScreen(Activity main) throws Exception {
        AppSession.tap(main.findViewById(R.id.rl_travel_main));
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen started on its own (its permission requests)
        }
        View travel = AppSession.menuItem(main.findViewById(R.id.fg_content), main.getString(R.string.menu_gongwu_travel));
        assertNotNull("公务出行 is shown", travel);
        AppSession.forgetLastTap();
        AppSession.tap(travel);
        Intent opened = AppSession.nextScreen(main);
        assertEquals(ApplyAddToCompanyActivity.class.getName(), opened.getComponent().getClassName());
        return AppSession.open(opened);
    }

    /** The join screen shows the panel of the user's state alone. */
    private static void assertPanel(Activity apply, int shown) {
        for (int panel : new int[]{R.id.ll_add, R.id.ll_add_checking, R.id.ll_add_failed}) {
            assertEquals(apply.getResources().getResourceEntryName(panel), panel == shown, apply.findViewById(panel).isShown());
        }
    }

    /**
     * Taps control of the join screen, scans the organ's code and sends the join form with the department and the duty
     * picked; the join screen then waits for the organ's check.
     */
    private static void askToJoin(ApplyAddToCompanyActivity apply, int control) throws Exception {
        shadowOf(apply.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppSession.forgetLastTap();
        AppSession.tap(apply.findViewById(control));
        Intent scan = AppSession.nextScreen(apply);
        shadowOf(apply).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "organId=10=GOV"));
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity form = AppSession.open(AppSession.nextScreen(apply));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/getDeptTreeByOrganId")));

        // The department and duty rows and 加入 stand on the phone's screen, and a finger reaches them.
        AppSession.tap(form.findViewById(R.id.tv_dept));
        java.lang.reflect.Field content = AddToCompanyActivity.class.getDeclaredField("popupView");
        content.setAccessible(true);
        View popup = (View) content.get(form);
        ListView depts = popup.findViewById(R.id.lv_middle_1ist);
        int row = -1;
        for (int i = 0; i < depts.getAdapter().getCount(); i++) {
            View shown = depts.getAdapter().getView(i, null, depts);
            row = AppSession.holdsText(shown, "调研科") ? i : row;
        }
        assertTrue("the organ's department is offered", row >= 0);
        depts.performItemClick(null, row, 0);
        popup.findViewById(R.id.rl_sure).performClick();
        assertEquals("调研科", ((TextView) form.findViewById(R.id.tv_dept)).getText().toString());
        // The duty row drops down the organ's duties; the one picked is the duty the request sends.
        TextView duty = form.findViewById(R.id.tv_zhiwu);
        AppSession.tap(duty);
        PopupWindow duties = shadowOf(form.getApplication()).getLatestPopupWindow();
        assertTrue("the duty list drops down as wide as its row", duties.isShowing() && duties.getWidth() > 0);
        ListView dutyRows = (ListView) duties.getContentView();
        int clerk = -1;
        for (int i = 0; i < dutyRows.getAdapter().getCount(); i++) {
            clerk = AppSession.holdsText(dutyRows.getAdapter().getView(i, null, dutyRows), "科员") ? i : clerk;
        }
        dutyRows.performItemClick(null, clerk, 0);
        assertEquals("科员", duty.getText().toString());
        ((EditText) form.findViewById(R.id.et_name)).setText("周新人");
        AppSession.forgetLastTap();
        AppSession.tap(form.findViewById(R.id.btn_addtocompany));
        AppSession.await(form::isFinishing);

        Request sent = server.requests().stream().filter(r -> r.path.endsWith("/joinOrganWithCheck")).reduce((a, b) -> b).get();
        assertEquals("10", sent.param("organId"));
        assertEquals("DJ7701", sent.param("deptId"));
        assertEquals("周新人", sent.param("realName"));
        assertEquals("UDJ77", sent.param("userDutyId"));
        assertPanel(apply, R.id.ll_add_checking);
    }

    /**
     * The manager of an organ of role (GOV, RENT) opens the join requests from the new-applicant message and the one of
     * the user of name that waits with 批复 (申请加入 its department dept), whose detail shows the name.
     */
    static Activity requestDetail(Activity manager, String role, String name, String dept) throws Exception {
        SecondaryMessageStarter.startSecondaryMessage(manager, role, "4", "NEWTEAMAPPLICANT", "", "", "", "", "", "", "", "", "", "");
        Activity review = AppSession.open(AppSession.nextScreen(manager));
        ViewGroup list = review.findViewById(R.id.list);
        View[] waiting = new View[1];
        AppSession.await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View request = list.getChildAt(i);
                waiting[0] = AppSession.viewWithText(request, name) != null
                        && AppSession.viewWithText(request, review.getString(R.string.pifustr)) != null ? request : waiting[0];
            }
            return waiting[0] != null;
        });
        assertTrue("申请加入 its department", AppSession.holdsText(waiting[0], review.getString(R.string.apply_join) + dept));
        AppSession.forgetLastTap();
        waiting[0].findViewById(R.id.rl_whole).performClick();
        Activity detail = AppSession.open(AppSession.nextScreen(review));
        AppSession.await(() -> name.equals(((TextView) detail.findViewById(R.id.tv_name)).getText().toString()));
        return detail;
    }

    /** Refuses the request of detail with reason by finger: the detail then shows it refused, with the reason. */
    private static void refuse(Activity detail, String reason) throws Exception {
        AppSession.tap(detail.findViewById(R.id.tv_refuse));
        Dialog refusal = ShadowDialog.getLatestDialog();
        ((EditText) refusal.findViewById(R.id.edit_comment)).setText(reason);
        AppSession.tap(refusal.findViewById(R.id.bt_sure));
        AppSession.await(() -> detail.findViewById(R.id.tv_status).isShown());
        assertTrue(detail.findViewById(R.id.tv_refuse_reason).isShown());
        assertEquals(reason, ((TextView) detail.findViewById(R.id.tv_refuse_reason)).getText().toString());
        while (shadowOf(detail.getApplication()).getNextStartedActivity() != null) {
            // what the screens started on their own (the main screens' permission requests)
        }
    }

    /** The refused user's next login: the join screen shows the refusal panel alone, 审核不通过 with the reason. */
    private static ApplyAddToCompanyActivity refusedScreen(String user, String password, String reason) throws Exception {
        ApplyAddToCompanyActivity apply = joinScreen(AppSession.logIn(user, password));
        assertPanel(apply, R.id.ll_add_failed);
        assertNotNull(AppSession.viewWithText(apply.findViewById(R.id.ll_add_failed), apply.getString(R.string.add_failed_title)));
        assertEquals(reason, ((TextView) apply.findViewById(R.id.tv_add_failed_reason)).getText().toString());
        return apply;
    }
}
