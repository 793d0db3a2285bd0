package com.obvoto.careasy.establishmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.establishmanage.activity.EstablishMentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServer;

/**
 * The gov workbench's establishment menu (shown to a unit with establishment management) opens
 * the establishment screen through its route, on the apply tab, which shows the unit's car kinds
 * from the server's form settings; the application reaches the server, and the messages tab shows
 * the unit's reviewed applications.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EstablishmentRouteTest {

    @Test
    public void theWorkbenchMenuOpensTheEstablishmentApplication() throws Exception {
        AppSession.post("/mvc/app/compile/addOrganCheck", "{\"carUseNatureKey\":\"GENERAL\",\"carUseNature\":\"一般公务用车\","
                + "\"carNums\":\"3\",\"establishmentNums\":\"4\"}");
        AppSession.post("/mvc/app/compile/doAddCarCompile", "{\"checkStatus\":\"CHECKED\",\"checkTime\":\"2026-11-02 10:00:00\"}");
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.workplate);
        Intent opened = AppSession.tapMenu(main, R.string.menu_establishment_manager);
        assertEquals(EstablishMentActivity.class.getName(), opened.getComponent().getClassName());

        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity establishment = AppSession.open(opened);
        AppSession.await(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/compile/toCompile")));
        TextView title = establishment.findViewById(R.id.actionbar_title);
        assertEquals(establishment.getString(R.string.establishmanage_tilteapply), title.getText().toString());
        assertTrue(establishment.findViewById(R.id.submit).isShown());
        View root = establishment.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(root, "一般公务用车") != null);

        int submitted = server.requests().size();
        establishment.findViewById(R.id.submit).performClick();
        AppSession.await(() -> server.requests().stream().skip(submitted).anyMatch(r -> r.path.endsWith("/compile/doAddCarCompile")
                && r.param("carSignAndNumJson").contains("GENERAL")));
        establishment.findViewById(R.id.order_rl).performClick();
        AppSession.await(() -> AppSession.viewWithText(root, establishment.getString(R.string.maintanceshenhe1)) != null);
    }
}
