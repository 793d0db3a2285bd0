package com.obvoto.careasy.organaffairs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.organaffairs.activities.OrganAffairsMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * No account's menu shows the organ-affairs main screen (the app opens it only on the organ-affairs
 * builds), so the test opens its route through ARouter as the app does, after a login: the screen
 * starts on the workbench tab, and its "mine" tab shows the user's settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OrganAffairsRouteTest {

    @Test
    public void theRouteOpensTheMainScreenWithItsTabs() throws Exception {
        Activity main = AppSession.logIn("gov_dispatcher", "Dispatch#02");
        ARouter.getInstance().build("/organaffairs/OrganAffairsMainActivity").navigation(main);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(OrganAffairsMainActivity.class.getName(), opened.getComponent().getClassName());

        OrganAffairsMainActivity organ = AppSession.open(opened);
        AppSession.await(() -> organ.getSupportFragmentManager().findFragmentByTag("workbench") != null);

        organ.findViewById(R.id.tab_my).performClick();
        AppSession.await(() -> organ.getSupportFragmentManager().findFragmentByTag("user") != null
                && organ.findViewById(R.id.rv_mine_setting) != null
                && ((RecyclerView) organ.findViewById(R.id.rv_mine_setting)).getChildCount() == 2);
        Fragment mine = organ.getSupportFragmentManager().findFragmentByTag("user");
        assertTrue(mine.isVisible());
        RecyclerView settings = organ.findViewById(R.id.rv_mine_setting);
        assertEquals(organ.getString(R.string.organaffairs_personal_setting),
                ((TextView) settings.getChildAt(0).findViewById(R.id.tv_setting)).getText().toString());
    }
}
