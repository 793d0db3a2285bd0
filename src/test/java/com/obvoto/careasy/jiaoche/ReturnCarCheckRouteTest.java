package com.obvoto.careasy.jiaoche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.jiaoche.rent.activity.RentCompanyJiaoCarVerifyActivity;
import com.obvoto.careasy.jiaoche.servicecenter.activity.SCJiaoCarVerifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import server.Request;
import server.StandInServer;

/**
 * The rent workbench's return-check menu (交车审核), shown to a dispatcher, opens the rental
 * company's return-check screen through its route (/jiaochemodule/RentCompanyJiaoCarVerifyActivity),
 * which asks the server for the company orders waiting for the check and lists them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ReturnCarCheckRouteTest {

    @Test
    public void theReturnCheckMenuOpensTheCompanyReturnCheckList() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        Intent opened = AppSession.tapMenu(main, R.string.menu_jiaocheshenhe);
        assertEquals(RentCompanyJiaoCarVerifyActivity.class.getName(), opened.getComponent().getClassName());

        StandInServer server = ShellServer.get();
        AppSession.post("/mobileOrderV2/addReview", "{\"orderCarId\":\"oc-1\",\"orderId\":\"o-1\",\"carNo\":\"京A12345\","
                + "\"orderCarStatus\":\"WAIT_RETURN_CHECK\",\"orderBaseVO\":{\"orderSn\":\"SN0001\",\"orderId\":\"o-1\"}}");
        int asked = server.requests().size();
        Activity check = AppSession.open(opened);
        assertTrue(check.findViewById(R.id.tab_enterprise_person).isShown());
        AppSession.await(() -> server.requests().stream().skip(asked)
                .anyMatch(ReturnCarCheckRouteTest::isCompanyReviewPage));
        View page = check.findViewById(R.id.viewpager_home);
        AppSession.await(() -> AppSession.viewWithText(page, "京A12345") != null);

        // The row's check button opens the order's check screen, which lists its cars.
        View row = AppSession.viewWithText(page, "京A12345");
        while (row.findViewById(R.id.confirm) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.confirm).performClick();
        Activity review = AppSession.open(AppSession.nextScreen(check));
        AppSession.await(() -> AppSession.viewWithText(review.getWindow().getDecorView(), "京A12345") != null);
    }

    /**
     * On the service-centre build (setting careasy.build) the same menu opens the service centre's
     * return check, on its two tabs (its waiting list asks the server only once a driver's task mode,
     * CarEasyApplication.mode, is known).
     */
    @Test
    public void onTheServiceCentreBuildTheMenuOpensTheServiceCentreReturnCheck() throws Exception {
        ShellServer.get();
        System.setProperty("careasy.build", "servicecenter");
        try {
            Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
            Intent opened = AppSession.tapMenu(main, R.string.menu_jiaocheshenhe);
            assertEquals(SCJiaoCarVerifyActivity.class.getName(), opened.getComponent().getClassName());
            Activity check = AppSession.open(opened);
            assertTrue(check.findViewById(R.id.tab_enterprise_person).isShown());
            assertTrue(check.findViewById(R.id.tab_single_person).isShown());
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    private static boolean isCompanyReviewPage(Request r) {
        return r.path.endsWith("/mobileOrderV2/pageReview") && r.params.has("customerType")
                && "GOV_COM".equals(r.params.get("customerType").getAsString());
    }

    /** The gov workbench's return-check menu lists the order cars whose trip has ended. */
    @Test
    public void theGovReturnCheckMenuListsTheEndedOrderCars() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        AppSession.post("/mvc/app/restitute/addOrderCar", "{\"orderCarId\":\"goc-1\",\"orderSn\":\"GH5001\",\"orderCarStatus\":\"END\","
                + "\"carNo\":\"京G50001\",\"orderBaseVO\":{\"orderSn\":\"GH5001\",\"orderUserList\":[]}}");
        Activity check = AppSession.open(AppSession.tapMenu(main, R.string.menu_jiaocheshenhe));
        AppSession.await(() -> AppSession.viewWithText(check.getWindow().getDecorView(), "GH5001") != null);
    }
}
