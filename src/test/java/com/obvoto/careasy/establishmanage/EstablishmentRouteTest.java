package com.obvoto.careasy.establishmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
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
 * the establishment screen through its route, on the apply tab, which asks the server for the
 * unit's application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EstablishmentRouteTest {

    @Test
    public void theWorkbenchMenuOpensTheEstablishmentApplication() throws Exception {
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
    }
}
