package com.obvoto.careasy.gongfang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.gongfang.activities.GongFangMainActivity;
import com.obvoto.careasy.gongfang.api.GongFangApi;
import com.obvoto.careasy.organaffairs.OrganAffairsRouteTest;

import java.net.URI;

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
        AppSession.post(GongFangApi.officeApplyListUrl.replace("/officeApplyList", "/addOfficeApply"), "{\"officeApplyId\":\"" + id + "\",\"orderNo\":\"" + orderNo + "\",\"applyArea\":60,\"status\":0,"
                + "\"dateCreated\":\"2026-12-01 09:00\"}");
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

    /**
     * The list's "use a room" control opens the office application form on the organ's office
     * data that the server holds; the application reaches the server and joins the list.
     */
    @Test
    public void anOfficeApplicationOnTheOrgansDataReachesTheList() throws Exception {
        AppSession.logIn("gov_dispatcher", "Dispatch#02");
        String apply = URI.create(GongFangApi.initOfficeApplyUrl).getPath();
        AppSession.post(apply.replace("/initOfficeApply", "/saveInitOfficeApply"), "{\"organId\":\"10\",\"organName\":\"市财政局\","
                + "\"organCategoryName\":\"行政机关\",\"hasOfficeArea\":120,\"organAddressList\":[\"中山路1号\"],\"dutyTypeResponses\":[]}");
        GongFangMainActivity list = AppSession.open(new Intent(RuntimeEnvironment.getApplication(), GongFangMainActivity.class));
        list.findViewById(R.id.acitionbar_right_title).performClick();
        Activity form = AppSession.open(AppSession.nextScreen(list));
        AppSession.await(() -> "市财政局".equals(((TextView) form.findViewById(R.id.gongfang_apply_organ_name)).getText().toString()));
        ((EditText) form.findViewById(R.id.gongfang_apply_area_edit)).setText("45");
        ((EditText) form.findViewById(R.id.gongfang_apply_reason_edit)).setText("新设科室用房");
        form.findViewById(R.id.submit).performClick();
        AppSession.await(form::isFinishing);

        GongFangMainActivity again = AppSession.open(new Intent(RuntimeEnvironment.getApplication(), GongFangMainActivity.class));
        AppSession.await(() -> AppSession.viewWithText(again.getWindow().getDecorView(), "45") != null);
    }

    /** The building account item lists the buildings and their obtain ways that the server holds. */
    @Test
    public void theBuildingAccountItemListsTheServersBuildings() throws Exception {
        ShellServer.get();
        String house = URI.create(GongFangApi.floorListUrl).getPath();
        AppSession.post(house.replace("/listFloor", "/addFloor"), "{\"name\":\"一号办公楼\",\"obtainWayName\":\"自建\",\"courtyardName\":\"东院\"}");
        AppSession.post(house.replace("/listFloor", "/addObtainWay"), "{\"dicName\":\"租用\",\"dicValue\":\"RENT\"}");
        Intent opened = OrganAffairsRouteTest.openFromWorkbench("gov_dispatcher", "Dispatch#02", "楼宇台账", "/gongfangModule/account/BuildingAccountActivity");
        Activity buildings = AppSession.open(opened);
        AppSession.await(() -> AppSession.viewWithText(buildings.getWindow().getDecorView(), "一号办公楼") != null);
        assertNotNull(AppSession.viewWithText(buildings.getWindow().getDecorView(), "东院"));
        StandInServer server = ShellServer.get();
        AppSession.await(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/app/listObtainWay")));
    }
}
