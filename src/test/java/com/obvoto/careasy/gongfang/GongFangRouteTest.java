package com.obvoto.careasy.gongfang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.gongfang.activities.GongFangMainActivity;
import com.obvoto.careasy.gongfang.api.GongFangApi;
import com.obvoto.careasy.organaffairs.OrganAffairsRouteTest;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.Request;
import server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The housing module is opened from the organ-affairs workbench, whose items the server lists: the
 * test gives the server an item of route /gongfangModule/GongFangMainActivity and taps it there,
 * after a login: the screen is the office-room application list, titled so, with the applications
 * the server holds as its rows; a pending one can be withdrawn there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GongFangRouteTest {

    /** An office-room application kept by the stand-in in the list's collection. */
    private static void seedApplication(String id, String orderNo) throws Exception {
        ShellServer.get();
        URL add = new URL(GongFangApi.officeApplyListUrl.replace("/officeApplyList", "/addOfficeApply"));
        HttpURLConnection c = (HttpURLConnection) add.openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"officeApplyId\":\"" + id + "\",\"orderNo\":\"" + orderNo + "\",\"applyArea\":60,\"status\":0,"
                    + "\"dateCreated\":\"2026-12-01 09:00\"}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    @Test
    public void theWorkbenchItemOpensTheApplicationListWithTheServersRows() throws Exception {
        Intent opened = OrganAffairsRouteTest.openFromWorkbench("gov_dispatcher", "Dispatch#02", "办公用房申请", "/gongfangModule/GongFangMainActivity");
        assertEquals(GongFangMainActivity.class.getName(), opened.getComponent().getClassName());

        seedApplication("OA9001", "GF9001");
        GongFangMainActivity screen = AppSession.open(opened);
        AppSession.await(() -> AppSession.viewWithText(screen.getWindow().getDecorView(), "GF9001") != null);
        assertEquals(screen.getString(R.string.gongfang_my_request),
                ((TextView) screen.findViewById(R.id.actionbar_title)).getText().toString());
        assertNotNull("the row's application area", AppSession.viewWithText(screen.getWindow().getDecorView(), "60"));
    }

    /** A pending application (status 0) offers a withdraw button; withdrawing asks the server and drops the row. */
    @Test
    public void withdrawingAPendingApplicationAsksTheServerAndDropsItsRow() throws Exception {
        AppSession.logIn("gov_dispatcher", "Dispatch#02");
        seedApplication("OA9002", "GF9002");
        GongFangMainActivity screen = AppSession.open(new Intent(RuntimeEnvironment.getApplication(), GongFangMainActivity.class));
        View decor = screen.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(decor, "GF9002") != null);
        View row = AppSession.viewWithText(decor, "GF9002");
        while (row.findViewById(R.id.gongfang_textview_revert) == null) {
            row = (View) row.getParent();
        }
        TextView withdraw = row.findViewById(R.id.gongfang_textview_revert);
        assertEquals(screen.getString(R.string.gongfang_office_apply_revert), withdraw.getText().toString());
        withdraw.performClick();

        StandInServer server = ShellServer.get();
        AppSession.await(() -> {
            for (Request request : server.requests()) {
                if (request.path.endsWith("/officeapply/cancelApply") && "OA9002".equals(request.param("officeApplyId"))) {
                    return true;
                }
            }
            return false;
        });
        AppSession.await(() -> AppSession.viewWithText(decor, "GF9002") == null);
        assertNull(AppSession.viewWithText(decor, "GF9002"));
    }
}
