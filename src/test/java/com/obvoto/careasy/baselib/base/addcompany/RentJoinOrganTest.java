package com.obvoto.careasy.baselib.base.addcompany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.applycar.activity.NewApplyCarMainActivity;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/**
 * A registered user of no organ scans a rent company's code and asks to join one of its departments; the company's
 * manager (rent_manager) approves the request by finger on its detail (the rent check path, doCheckJoinOrgan), and the
 * user's next login is in the rent company, with the authId that the registration gave.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RentJoinOrganTest {

    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aRentManagersApprovalPutsTheUserInTheRentCompany() throws Exception {
        AppSession.post("/mvc/app/dept/addDept", "{\"deptId\":\"DJ7702\",\"deptName\":\"车队管理科\",\"organId\":\"20\"}");
        AppSession.register("13900007702", "Joinus#02");
        ApplyAddToCompanyActivity apply = JoinOrganTest.joinScreen(AppSession.logIn("13900007702", "Joinus#02"));
        shadowOf(apply.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppSession.forgetLastTap();
        AppSession.tap(apply.findViewById(R.id.addtocompamny));
        shadowOf(apply).receiveResult(AppSession.nextScreen(apply), Activity.RESULT_OK, new Intent().putExtra("result", "organId=20=RENT"));
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity form = AppSession.open(AppSession.nextScreen(apply));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/obtainDeptTreeList")));
        AppSession.tap(form.findViewById(R.id.tv_dept));
        java.lang.reflect.Field content = AddToCompanyActivity.class.getDeclaredField("popupView");
        content.setAccessible(true);
        View popup = (View) content.get(form);
        ListView depts = popup.findViewById(R.id.lv_middle_1ist);
        for (int i = 0; i < depts.getAdapter().getCount(); i++) {
            if (AppSession.holdsText(depts.getAdapter().getView(i, null, depts), "车队管理科")) {
                depts.performItemClick(null, i, 0);
            }
        }
        popup.findViewById(R.id.rl_sure).performClick();
        ((EditText) form.findViewById(R.id.et_name)).setText("吴租户");
        AppSession.forgetLastTap();
        AppSession.tap(form.findViewById(R.id.btn_addtocompany));
        AppSession.await(form::isFinishing);
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/mobileAuthV2/doApplyJoinOrgan") && "20".equals(r.param("organId"))));

        // The rent company's manager opens the join requests from the new-applicant message and approves on the detail.
        Activity detail = JoinOrganTest.requestDetail(AppSession.logIn("rent_manager", "Manager#04"), "RENT", "吴租户", "车队管理科");
        AppSession.tap(detail.findViewById(R.id.tv_agree));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        AppSession.await(() -> detail.findViewById(R.id.tv_status).isShown());
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/mobileUserV2/doCheckJoinOrgan")));
        while (shadowOf(detail.getApplication()).getNextStartedActivity() != null) {
            // what the screens started on their own
        }

        // Approved, the user logs in to the rent company with an authId, and official travel opens a rent user's applications.
        Activity member = AppSession.tab(AppSession.logIn("13900007702", "Joinus#02"), R.id.rl_travel_main);
        SharedPreferences user = member.getSharedPreferences("user_info_car", Context.MODE_PRIVATE);
        assertEquals("20", user.getString("organid", ""));
        assertFalse("the member's auth_id", user.getString("auth_id", "").isEmpty());
        Intent travel = AppSession.tapMenu(member, R.string.menu_gongwu_travel);
        assertEquals(NewApplyCarMainActivity.class.getName(), travel.getComponent().getClassName());
        Activity applications = AppSession.open(travel);
        AppSession.await(() -> AppSession.viewWithText(applications.getWindow().getDecorView(), "代客户申请") != null);
    }
}
