package com.obvoto.careasy.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.base.clusterutil.bean.AreaBean;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.monitor.activity.MarkerClusterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import server.Request;
import server.StandInServer;

/**
 * The fleet monitor opens through its route from the navigator method that the (Hubei) profile
 * page calls, on the user's first area: it shows the area and asks the server for that area's
 * car counts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FleetMonitorRouteTest {

    @Test
    public void theNavigatorOpensTheMonitorOnTheUsersArea() throws Exception {
        Activity main = AppSession.logIn("gov_manager", "Manager#04");
        AreaBean area = new Gson().fromJson("{\"id\":\"110100\",\"name\":\"北京市\",\"point\":\"116.404,39.915\"}", AreaBean.class);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // dropped: what the main screen started on its own
        }
        ActivityNavigator.getInstance().openMarkerCluster(main, "1004", "1", "110100", Collections.singletonList(area), "GOV");
        Intent opened = AppSession.nextScreen(main);
        assertEquals(MarkerClusterActivity.class.getName(), opened.getComponent().getClassName());

        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity monitor = AppSession.open(opened);
        AppSession.await(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/appPosition/reqPositionCarCountMsg") && "110100".equals(r.param("areaId"))));
        TextView title = monitor.findViewById(R.id.actionbar_title);
        assertEquals(monitor.getString(R.string.supervision), title.getText().toString());
        assertEquals("北京市", ((TextView) monitor.findViewById(R.id.tv_address)).getText().toString());
        assertTrue(monitor.findViewById(R.id.bmapView).isShown());
    }
}
