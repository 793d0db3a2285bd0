package com.obvoto.assetsmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvoto.assetsmodule.activity.AssetsMainActivity;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.Request;
import server.StandInServer;

/**
 * No account's menu lists the assets module (the organ-affairs workbench gets its modules from a
 * server answer that the stand-in does not give), so the test opens its route as a push of type
 * 4000 does: the custody screen asks the server for the user's equipment in use (type 1) and for
 * the user's use history (type 2), one page each.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AssetsRouteTest {

    private static Request request(StandInServer server, String pathEnd, String type) {
        for (Request request : server.requests()) {
            if (request.path.endsWith(pathEnd) && type.equals(request.param("type"))) {
                return request;
            }
        }
        return null;
    }

    @Test
    public void theRouteOpensThePersonalCustodyLists() throws Exception {
        Activity main = AppSession.logIn("gov_dispatcher", "Dispatch#02");
        StandInServer server = ShellServer.get();
        ARouter.getInstance().build("/assetsmodule/AssetsMainActivity").withInt("From", 1).navigation(main);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(AssetsMainActivity.class.getName(), opened.getComponent().getClassName());

        Activity assets = AppSession.open(opened);
        assertEquals(assets.getString(R.string.assets_tab_personal_custody),
                ((TextView) assets.findViewById(R.id.assets_tab_personal_custody)).getText().toString());
        AppSession.await(() -> request(server, "/app/equip/listPersonalUse", "1") != null
                && request(server, "/app/equip/listPersonalUse", "2") != null);
        assertEquals("1", request(server, "/app/equip/listPersonalUse", "1").param("pageNum"));
    }
}
