package com.obvoto.careasy.keycabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.keycabinet.activity.DeviceListMainActivity;
import com.obvoto.careasy.keycabinet.activity.KeyCabinetContentDetailActivity;
import com.obvoto.careasy.keycabinet.activity.KeyCabinetHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.Request;
import server.StandInServer;

/**
 * The key cabinet menu of the rent workbench (shown to an administrator of a company with key
 * cabinets) opens the list of cabinet hosts through its route; the list asks the server for all of
 * them at once and lists the one the server holds; a host opens its cabinets, a cabinet's door its
 * detail, whose more icon opens the door's menu, whose 记录 lists the door's remote openings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class KeyCabinetRouteTest {

    @Test
    public void theMenuOpensTheCabinetHostList() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_manager", "Manager#04"), R.id.workplate);
        Intent opened = AppSession.tapMenu(main, R.string.menu_keycabinet);
        assertEquals(DeviceListMainActivity.class.getName(), opened.getComponent().getClassName());

        // Two cabinets of one host: the host is listed once.
        AppSession.post("/mobileTerminalV2/addKeyCabinet", "{\"deviceSn\":\"KC-0701\",\"cabinetName\":\"一号柜\"}");
        AppSession.post("/mobileTerminalV2/addKeyCabinet", "{\"deviceSn\":\"KC-0701\",\"cabinetName\":\"二号柜\",\"list\":"
                + "[{\"cabinetid\":\"0701-3\",\"deviceSn\":\"KC-0701\",\"cupboardDoorId\":\"D3\",\"state\":\"0\"}]}");
        StandInServer server = ShellServer.get();
        int before = server.requests().size();
        Activity hosts = AppSession.open(opened);
        Request[] list = new Request[1];
        AppSession.await(() -> (list[0] = server.requests().stream().skip(before)
                .filter(r -> r.path.endsWith("/mobileTerminalV2/pageKeyCabinet")).findFirst().orElse(null)) != null
                && AppSession.viewWithText(hosts.getWindow().getDecorView(), "KC-0701") != null);
        assertEquals("0", list[0].param("offset"));
        assertEquals("8000", list[0].param("max"));
        assertNotNull("the title is shown", AppSession.viewWithText(hosts.getWindow().getDecorView(),
                hosts.getString(R.string.keycabinet_device_list)));
        RecyclerView devices = hosts.findViewById(R.id.mKeyCabinetContentRv);
        assertEquals(1, devices.getAdapter().getItemCount());

        // The host opens its cabinets, one tab each.
        AppSession.forgetLastTap();
        AppSession.menuItem(devices, "KC-0701").performClick();
        Activity cabinets = AppSession.open(AppSession.nextScreen(hosts));
        SlidingTabLayout tabs = cabinets.findViewById(R.id.mSlidingTab);
        AppSession.await(() -> tabs.getTabCount() == 2);
        assertEquals("二号柜", tabs.getTitleView(0).getText().toString());
        assertEquals("一号柜", tabs.getTitleView(1).getText().toString());

        // A door of the shown cabinet opens its detail, whose more icon sits at the title bar's end and opens its menu.
        TextView[] door = new TextView[1];
        AppSession.await(() -> (door[0] = AppSession.viewWithText(cabinets.getWindow().getDecorView(), "0701-3")) != null);
        int sent = server.requests().size();
        Activity detail = AppSession.open(AppSession.tapOpens(cabinets, door[0], KeyCabinetContentDetailActivity.class));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(sent).anyMatch(r -> r.path.endsWith("/mobileTerminalV2/detail")));
        View more = detail.findViewById(R.id.acitionbar_right_image);
        assertEquals(((View) more.getParent()).getWidth(), more.getRight());
        AppSession.tap(more);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu != null && menu.isShowing() && menu.getContentView().findViewById(R.id.mHistoryLL).isShown());
        assertTrue("the detail stays open", !detail.isFinishing());

        // The menu's 记录 → 远程开柜记录 lists the door's remote opening, kept as the door's open dialog sends it, with its time.
        String time = AppSession.post("/mobileTerminalV2/doOperation", "{\"type\":\"5\",\"cupboardDoorId\":\"D3\",\"cabinetId\":\"0701-3\","
                + "\"deviceSn\":\"KC-0701\",\"name\":\"钱经理\",\"phone\":\"13800000701\",\"reason\":\"取备用钥匙\"}").get("createTime").getAsString();
        Activity history = AppSession.open(AppSession.tapOpens(detail, menu.getContentView().findViewById(R.id.mHistoryLL),
                KeyCabinetHistoryActivity.class));
        AppSession.tapPagerTab(((SlidingTabLayout) history.findViewById(R.id.mTab)).getTitleView(1), history.findViewById(R.id.mPager));
        AppSession.await(() -> AppSession.viewWithText(history.getWindow().getDecorView(), "取备用钥匙") != null);
        assertNotNull("开柜时间 shows the opening's time", AppSession.viewWithText(history.getWindow().getDecorView(), time));
    }
}
