package com.obvoto.careasy.check;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.check.activity.NewVersionUseCarVerifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.Request;

/**
 * The gov workbench's verify menu, tapped by an approver, asks the server whether the approver may
 * also review other organs' applications and then opens the use-car review tabs through their
 * route; the waiting tab asks for the applications to review.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UseCarVerifyRouteTest {

    @Test
    public void theWorkbenchMenuOpensTheUseCarReviewTabs() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_auditor", "Audit#03"), R.id.workplate);
        Intent opened = AppSession.tapMenu(main, R.string.menu_verify);
        assertEquals(NewVersionUseCarVerifyActivity.class.getName(), opened.getComponent().getClassName());

        Activity verify = AppSession.open(opened);
        SlidingTabLayout tabs = verify.findViewById(R.id.tab_layout);
        String[] titles = verify.getResources().getStringArray(R.array.use_car_verify);
        assertEquals(titles[0], tabs.getTitleView(0).getText().toString());
        assertEquals(titles[1], tabs.getTitleView(1).getText().toString());
        AppSession.await(() -> asked("/getOutOrganCheckAuth") && asked("/getMyCheckList"));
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
