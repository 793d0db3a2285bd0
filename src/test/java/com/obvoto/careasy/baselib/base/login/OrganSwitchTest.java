package com.obvoto.careasy.baselib.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.OrganAdapter;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StandInServer;

/**
 * A user of two organs picks the other organ on the My tab's organ row: the app asks the server for the user in
 * that organ (userChangeOrganV2) and goes on as that user, the rental company's auditor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OrganSwitchTest {

    @Test
    public void theMyTabsOrganRowSwitchesToTheUserInTheOtherOrgan() throws Exception {
        StandInServer server = ShellServer.get();
        Activity main = AppSession.tab(AppSession.logIn("gov_auditor", "Audit#03"), R.id.rl_my_main);
        main.findViewById(R.id.company_rl).performClick();
        ListView organs = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        int rent = 0;
        while (!"城市汽车租赁公司".equals(((OrganAdapter.OrganItem) organs.getAdapter().getItem(rent)).getName())) {
            rent++;
        }
        organs.performItemClick(null, rent, rent);

        AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/userChangeOrganV2")
                && "A1010".equals(r.param("authId")) && "20".equals(r.param("organId"))));
        assertEquals("城市汽车租赁公司", ((TextView) main.findViewById(R.id.company)).getText().toString());
        assertEquals("租赁审核部", ((TextView) main.findViewById(R.id.department)).getText().toString());
        assertEquals("A1010", main.getSharedPreferences("user_info_car", Context.MODE_PRIVATE).getString("auth_id", ""));
        assertFalse("the rental company's mode", CommonUtils.isGovMode());
    }

    /** The organ switch is the process's: the tests that follow start in the unit's mode, as a new process does. */
    @After
    public void backToTheUnit() {
        SwitchOrganUtil.getInstance().saveSwitchType(0);
        SwitchOrganUtil.switchType = 0;
    }
}
