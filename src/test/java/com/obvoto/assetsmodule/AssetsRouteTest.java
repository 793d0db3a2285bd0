package com.obvoto.assetsmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obvoto.assetsmodule.activity.AssetsMainActivity;
import com.obvoto.assetsmodule.api.AssetsApi;
import com.obvoto.assetsmodule.scan.ScanCodeDetailActivity;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.organaffairs.OrganAffairsRouteTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URI;

import server.StandInServer;

/**
 * The assets module is opened from the organ-affairs workbench, whose items the server lists: the
 * test gives the server an item of route /assetsmodule/AssetsMainActivity and taps it there. The
 * custody screen opens on its personal-custody tab, and its two lists (the equipment in use and the
 * use history) each ask the server for their first page and show the equipment it holds; the data monitor shows the equipment
 * figures the server holds, and a code typed on the scanner's manual input opens its equipment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AssetsRouteTest {

    @Test
    public void theWorkbenchItemOpensThePersonalCustodyLists() throws Exception {
        StandInServer server = ShellServer.get();
        AppSession.post(law() + "/app/equip/addPersonalUse", "{\"equipName\":\"执法记录仪\",\"efftiveEnum\":{\"value\":\"正常\"}}");
        Intent opened = OrganAffairsRouteTest.openFromWorkbench("gov_dispatcher", "Dispatch#02", "资产管理", "/assetsmodule/AssetsMainActivity");
        assertEquals(AssetsMainActivity.class.getName(), opened.getComponent().getClassName());

        int asked = server.requests().size();
        Activity assets = AppSession.open(opened);
        assertEquals(assets.getString(R.string.assets_tab_personal_custody),
                ((TextView) assets.findViewById(R.id.assets_tab_personal_custody)).getText().toString());
        AppSession.await(() -> server.requests().stream().skip(asked)
                .filter(r -> r.path.endsWith("/app/equip/listPersonalUse") && "1".equals(r.param("pageNum"))).count() >= 2);
        AppSession.await(() -> AppSession.viewWithText(assets.getWindow().getDecorView(), "执法记录仪") != null);
    }

    /** The law-enforcement equipment service's path on the stand-in. */
    private static String law() throws Exception {
        ShellServer.get();
        return URI.create(AssetsApi.gatewayBaseUrl).getPath() + "/gov-mlyun-assets-law";
    }

    private static Activity openItem(String name, String route) throws Exception {
        return AppSession.open(OrganAffairsRouteTest.openFromWorkbench("gov_dispatcher", "Dispatch#02", name, route));
    }

    /** The data monitor shows the equipment kinds of the workbench figures that the server holds. */
    @Test
    public void theDataMonitorShowsTheServersEquipmentFigures() throws Exception {
        AppSession.post(law() + "/app/workbench/saveWorkbenchInfo", "{\"equipNumVO\":{\"totalNum\":3,"
                + "\"echartVOList\":[{\"name\":\"对讲机\",\"partNum1\":3}]},\"warningVOList\":[]}");
        Activity monitor = openItem("数据监控", "/assetsmodule/AssetsDataMonitorActivity");
        AppSession.await(() -> AppSession.viewWithText(monitor.getWindow().getDecorView(), "对讲机") != null);
    }

    /** A code typed on the scanner's manual input finds the equipment that the server holds under it. */
    @Test
    public void aTypedCodeOpensTheEquipmentItNames() throws Exception {
        AppSession.post(law() + "/app/equip/addScanCode", "{\"code\":\"EQ-1001\",\"scanCode\":\"EQ-1001\",\"node\":\"在用\","
                + "\"codeBusinessEnum\":{\"code\":\"1\"},\"equipName\":\"执法记录仪\"}");
        Activity scanner = openItem("扫一扫", "/assetsmodule/CaptureActivityNew");
        scanner.findViewById(R.id.tv_manual_input).performClick();
        Activity input = AppSession.open(AppSession.nextScreen(scanner));
        ((EditText) input.findViewById(R.id.et_input_code)).setText("EQ-1001");
        input.findViewById(R.id.bt_search).performClick();
        Intent detail = AppSession.nextScreen(input);
        while (detail.getComponent() == null) {
            detail = AppSession.nextScreen(input); // the keyboard's own intents come first
        }
        assertEquals(ScanCodeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("data").contains("执法记录仪"));
    }
}
