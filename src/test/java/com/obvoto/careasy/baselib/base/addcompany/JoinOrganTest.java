package com.obvoto.careasy.baselib.base.addcompany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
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
 * A user who belongs to no organ taps official travel on the travel page and is sent to join one:
 * the organ's code, scanned, opens the join form with the organ's departments and duties; the
 * request sent, with the department and the duty picked, shows the join screen waiting for the organ's check.
 * The organ's manager (gov_manager) finds it among the join requests with 批复, whose detail shows the name,
 * department and duty; approved there, it offers 同意/拒绝 no more, and the user's next login is in the organ.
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
        Activity main = AppSession.tab(AppSession.logIn("13900007701", "Joinus#01"), R.id.rl_travel_main);
        Intent opened = AppSession.tapMenu(main, R.string.menu_gongwu_travel);
        assertEquals(ApplyAddToCompanyActivity.class.getName(), opened.getComponent().getClassName());
        ApplyAddToCompanyActivity apply = AppSession.open(opened);

        shadowOf(apply.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppSession.forgetLastTap();
        apply.findViewById(R.id.addtocompamny).performClick();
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
        assertTrue("the join screen waits for the check", apply.findViewById(R.id.ll_add_checking).isShown());

        // The organ's manager opens the join requests from the new-applicant message: the request waits with 批复.
        Activity manager = AppSession.logIn("gov_manager", "Manager#04");
        SecondaryMessageStarter.startSecondaryMessage(manager, "GOV", "4", "NEWTEAMAPPLICANT", "", "", "", "", "", "", "", "", "", "");
        Activity review = AppSession.open(AppSession.nextScreen(manager));
        View list = review.findViewById(R.id.list);
        AppSession.await(() -> AppSession.viewWithText(list, "周新人") != null);
        View request = AppSession.viewWithText(list, "周新人");
        while (request.getParent() != list) {
            request = (View) request.getParent();
        }
        assertTrue("申请加入 its department", AppSession.holdsText(request, review.getString(R.string.apply_join) + "调研科"));
        assertNotNull(AppSession.viewWithText(request, review.getString(R.string.pifustr)));
        AppSession.forgetLastTap();
        request.findViewById(R.id.rl_whole).performClick();
        Activity detail = AppSession.open(AppSession.nextScreen(review));
        TextView name = detail.findViewById(R.id.tv_name);
        AppSession.await(() -> "周新人".equals(name.getText().toString()));
        assertEquals("调研科", ((TextView) detail.findViewById(R.id.tv_dept_name)).getText().toString());
        assertEquals("科员", ((TextView) detail.findViewById(R.id.tv_duty_name)).getText().toString());
        AppSession.tap(detail.findViewById(R.id.tv_agree));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        AppSession.await(() -> detail.findViewById(R.id.tv_status).isShown());
        assertFalse("a decided request offers 同意/拒绝 no more", detail.findViewById(R.id.tv_agree).isShown()
                || detail.findViewById(R.id.tv_refuse).isShown());

        // Approved, the user is in the organ: official travel opens its applications, not the join screen.
        while (shadowOf(detail.getApplication()).getNextStartedActivity() != null) {
            // what the screens started on their own (the main screens' permission requests)
        }
        Activity member = AppSession.tab(AppSession.logIn("13900007701", "Joinus#01"), R.id.rl_travel_main);
        assertEquals(NewApplyCarMainActivity.class.getName(), AppSession.tapMenu(member, R.string.menu_gongwu_travel).getComponent().getClassName());
    }
}
