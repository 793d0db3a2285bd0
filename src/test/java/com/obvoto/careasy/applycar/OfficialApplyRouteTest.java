package com.obvoto.careasy.applycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.applycar.fragment.ApplyCarLawEnforcementFragment;
import com.obvoto.careasy.applycar.activity.NewApplyCarMainActivity;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServer;

/**
 * The travel tab's menu_gongwu_travel opens official travel (/applycarmodule/NewApplyCarMainActivity)
 * for a special organ (gov_manager's login), and the apply screen shows the tabs of the user's login
 * (phoneMap): for gov_manager the own-car tab, whose form asks the server for its setup data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OfficialApplyRouteTest {

    @Test
    public void theOfficialTravelRouteShowsTheOwnCarApplyForm() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.rl_travel_main);
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Intent opened = AppSession.tapMenu(main, R.string.menu_gongwu_travel);
        assertEquals(NewApplyCarMainActivity.class.getName(), opened.getComponent().getClassName());

        Activity apply = AppSession.open(opened);
        TextView title = apply.findViewById(R.id.actionbar_title);
        assertEquals(apply.getString(R.string.gwycstr), title.getText().toString());
        AppSession.await(() -> apply.findViewById(R.id.submit) != null && apply.findViewById(R.id.submit).isShown());
        assertNotNull(AppSession.viewWithText(apply.getWindow().getDecorView(), "单位用车"));
        AppSession.await(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/toAddApply") || r.path.endsWith("/apply/addApply")));
    }

    /**
     * On the law-enforcement build (setting careasy.build=law) the own-car tab holds the
     * law-enforcement apply form, which asks the server for its approvers on the law paths.
     */
    @Test
    public void onTheLawEnforcementBuildTheOwnCarTabIsTheLawEnforcementForm() throws Exception {
        System.setProperty("careasy.build", "law");
        try {
            Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.rl_travel_main);
            StandInServer server = ShellServer.get();
            int asked = server.requests().size();
            Activity apply = AppSession.open(AppSession.tapMenu(main, R.string.menu_gongwu_travel));
            AppSession.await(() -> lawForm(((androidx.fragment.app.FragmentActivity) apply).getSupportFragmentManager()));
            AppSession.await(() -> server.requests().stream().skip(asked)
                    .anyMatch(r -> r.path.endsWith("/applyLaw/obtApplyCheckUserList")));
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    private static boolean lawForm(androidx.fragment.app.FragmentManager fragments) {
        for (androidx.fragment.app.Fragment f : fragments.getFragments()) {
            if (f instanceof ApplyCarLawEnforcementFragment && f.isAdded() || lawForm(f.getChildFragmentManager())) {
                return true;
            }
        }
        return false;
    }

    /** A rent company's user has no tabs of the login (no phoneMap): the screen gives the apply-for-a-customer tab. */
    @Test
    public void aRentUsersApplyScreenShowsTheApplyForACustomerTab() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_manager", "Manager#04"), R.id.rl_travel_main);
        Intent opened = AppSession.tapMenu(main, R.string.menu_gongwu_travel);
        assertEquals(NewApplyCarMainActivity.class.getName(), opened.getComponent().getClassName());
        Activity apply = AppSession.open(opened);
        AppSession.await(() -> AppSession.viewWithText(apply.getWindow().getDecorView(), "代客户申请") != null);
    }
}
