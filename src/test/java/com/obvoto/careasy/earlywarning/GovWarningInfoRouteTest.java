package com.obvoto.careasy.earlywarning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.android.material.tabs.TabLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.earlywarning.servicecenterplatform.activity.ServiceCenterWarningInfoActivity;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.earlywarning.gongwuplatform.activity.GovWarningInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.Request;
import server.StandInServer;

/**
 * The gov workbench's warning menu opens the warning tabs through their route: the screen asks
 * the server which warning pages are switched on, builds the tabs from that answer (none of the
 * optional ones here) and the first tab asks for its list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GovWarningInfoRouteTest {

    @Test
    public void theWorkbenchMenuOpensTheWarningTabs() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        Intent opened = AppSession.tapMenu(main, R.string.menu_warninginfo);
        assertEquals(GovWarningInfoActivity.class.getName(), opened.getComponent().getClassName());

        Activity warnings = AppSession.open(opened);
        TabLayout tabs = warnings.findViewById(R.id.tab_layout);
        AppSession.await(() -> tabs.getTabCount() > 0);
        String[] titles = warnings.getResources().getStringArray(R.array.earlywarning_warning_tab_list_gov);
        assertEquals(6, tabs.getTabCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        AppSession.await(() -> asked("/getAllWarningInfoKeyAndValue") && asked("/obtTerminalWarnList"));
    }

    /** On the service-centre build (setting careasy.build) the rent workbench's menu opens the service centre's warnings. */
    @Test
    public void onTheServiceCentreBuildTheMenuOpensTheServiceCentreWarnings() throws Exception {
        System.setProperty("careasy.build", "servicecenter");
        try {
            Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
            StandInServer server = ShellServer.get();
            int asked = server.requests().size();
            Intent opened = AppSession.tapMenu(main, R.string.menu_warninginfo);
            assertEquals(ServiceCenterWarningInfoActivity.class.getName(), opened.getComponent().getClassName());
            AppSession.open(opened);
            AppSession.await(() -> server.requests().stream().skip(asked)
                    .anyMatch(r -> r.path.endsWith("/mobileWarnV2/findTerminalWarnList")));
        } finally {
            System.clearProperty("careasy.build");
        }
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
