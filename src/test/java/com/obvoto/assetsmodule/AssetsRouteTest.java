package com.obvoto.assetsmodule;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obvoto.assetsmodule.activity.AssetsMainActivity;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.organaffairs.OrganAffairsRouteTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServer;

/**
 * The assets module is opened from the organ-affairs workbench, whose items the server lists: the
 * test gives the server an item of route /assetsmodule/AssetsMainActivity and taps it there. The
 * custody screen opens on its personal-custody tab, and its two lists (the equipment in use and the
 * use history) each ask the server for their first page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AssetsRouteTest {

    @Test
    public void theWorkbenchItemOpensThePersonalCustodyLists() throws Exception {
        StandInServer server = ShellServer.get();
        Intent opened = OrganAffairsRouteTest.openFromWorkbench("gov_dispatcher", "Dispatch#02", "资产管理", "/assetsmodule/AssetsMainActivity");
        assertEquals(AssetsMainActivity.class.getName(), opened.getComponent().getClassName());

        int asked = server.requests().size();
        Activity assets = AppSession.open(opened);
        assertEquals(assets.getString(R.string.assets_tab_personal_custody),
                ((TextView) assets.findViewById(R.id.assets_tab_personal_custody)).getText().toString());
        AppSession.await(() -> server.requests().stream().skip(asked)
                .filter(r -> r.path.endsWith("/app/equip/listPersonalUse") && "1".equals(r.param("pageNum"))).count() >= 2);
    }
}
