package com.obvoto.careasy.emergency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.base.maintab.common.activity.MainTabActivity;
import com.obvoto.careasy.emergency.activity.NewEmergencyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The gov workbench's emergency menu opens the emergency dispatch screen through its route, and
 * that screen shows the send-a-car form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EmergencyRouteTest {

    @Test
    public void theWorkbenchMenuOpensTheEmergencyDispatchForm() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        assertTrue(main instanceof MainTabActivity);
        Intent opened = AppSession.tapMenu(main, R.string.menu_emergency);
        assertEquals(NewEmergencyActivity.class.getName(), opened.getComponent().getClassName());

        // The form's read of its settings (addApply with nothing in it) keeps no application.
        server.StandInServer server = ShellServer.get();
        int applications = server.records("apply").size();
        int asked = server.requests().size();
        Activity emergency = AppSession.open(opened);
        AppSession.await(() -> emergency.findViewById(R.id.submit) != null && emergency.findViewById(R.id.submit).isShown());
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/apply/addApply")));
        assertEquals(applications, server.records("apply").size());
        assertTrue(emergency.findViewById(R.id.up_location).isShown());
        assertTrue(emergency.findViewById(R.id.down_location).isShown());
    }

    /** The rent-company choice lists the companies the server holds, and the picked one fills the form. */
    @Test
    public void aPickedRentCompanyFillsTheForm() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        AppSession.post("/mvc/app/order/addServiceOrgan", "{\"serviceOrganId\":\"so-1\",\"serviceOrganName\":\"顺达汽车租赁公司\"}");
        Activity emergency = AppSession.open(AppSession.tapMenu(main, R.string.menu_emergency));
        AppSession.await(() -> emergency.findViewById(R.id.tv_choose_company) != null);
        emergency.findViewById(R.id.tv_choose_company).performClick();
        Activity companies = AppSession.open(AppSession.nextScreen(emergency));
        AppSession.await(() -> AppSession.viewWithText(companies.getWindow().getDecorView(), "顺达汽车租赁公司") != null);
        View row = AppSession.viewWithText(companies.getWindow().getDecorView(), "顺达汽车租赁公司");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView rows = (ListView) row.getParent();
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        TextView company = emergency.findViewById(R.id.tv_choose_company);
        AppSession.await(() -> "顺达汽车租赁公司".equals(company.getText().toString()));
    }
}
