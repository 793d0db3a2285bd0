package com.obvoto.careasy.dispatchingmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.NewRentDiaoduCarActivity;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SCNewRentDiaoduCarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import server.StandInServer;

/**
 * The rent dispatcher taps the rent workbench's order-dispatch menu: its dispatch screen opens on
 * its enterprise orders, asks the server for the orders waiting for a car and lists the customer's
 * new order that the server holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RentOrderDispatchTest {

    @Test
    public void theOrderDispatchScreenAsksForTheOrdersWaitingForACar() throws Exception {
        StandInServer server = ShellServer.get();
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);

        AppSession.post("/mobileApplyV2/doAddApply", "{\"orderId\":\"dd-1\",\"orderSn\":\"DD9001\","
                + "\"orderStatus\":\"NEWORDER\",\"customerType\":\"GOV_COM\",\"startTime\":\"2026-12-20 09:00\"}");
        int before = server.requests().size();
        Intent intent = AppSession.tapMenu(main, R.string.menu_order_dispatch);
        assertEquals(NewRentDiaoduCarActivity.class.getName(), intent.getComponent().getClassName());
        Activity dispatch = AppSession.open(intent);

        AppSession.await(() -> new ArrayList<>(server.requests()).stream().skip(before)
                .anyMatch(r -> r.path.endsWith("/reqDispatchOrderList")));
        TextView waiting = dispatch.findViewById(R.id.text_tv_guid1);
        assertEquals(dispatch.getString(R.string.dispatching_tab_sending), waiting.getText().toString());
        assertTrue(waiting.isShown());
        AppSession.await(() -> AppSession.viewWithText(dispatch.findViewById(R.id.viewpager_home), "DD9001") != null);
    }

    /** The gov dispatcher's order-dispatch menu lists the official orders waiting for a car. */
    @Test
    public void theGovOrderDispatchScreenListsTheApplicationsWaitingForACar() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        AppSession.post("/mvc/app/order/addDispatchOrder", "{\"orderId\":\"go-1\",\"orderSn\":\"GW9001\",\"orderStatus\":\"NEWORDER\","
                + "\"startTime\":\"2026-12-20 09:00\",\"endTime\":\"2026-12-20 18:00\",\"orderBusinessDTO\":{\"isConfirm\":\"NO\"},"
                + "\"orderDriverInfoList\":[],\"upOrderAddressDTO\":{\"address\":\"市政府\"},\"downOrderAddressDTO\":{\"address\":\"南站\"}}");
        Activity dispatch = AppSession.open(AppSession.tapMenu(main, R.string.menu_order_dispatch));
        AppSession.await(() -> AppSession.viewWithText(dispatch.getWindow().getDecorView(), "GW9001") != null);

        // Tapping the order's row opens its dispatch page with the order.
        View row = AppSession.viewWithText(dispatch.getWindow().getDecorView(), "GW9001");
        while (row.getId() != R.id.toDetail) {
            row = (View) row.getParent();
        }
        AppSession.forgetLastTap();
        row.performClick();
        Activity detail = AppSession.open(AppSession.nextScreen(dispatch));
        AppSession.await(() -> shows(detail.getWindow().getDecorView(), "GW9001"));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** On the service-centre build (setting careasy.build) the same menu opens the service centre's dispatch screen. */
    @Test
    public void onTheServiceCentreBuildTheMenuOpensTheServiceCentreDispatch() throws Exception {
        StandInServer server = ShellServer.get();
        System.setProperty("careasy.build", "servicecenter");
        try {
            Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
            int before = server.requests().size();
            Intent intent = AppSession.tapMenu(main, R.string.menu_order_dispatch);
            assertEquals(SCNewRentDiaoduCarActivity.class.getName(), intent.getComponent().getClassName());
            Activity dispatch = AppSession.open(intent);
            assertTrue(dispatch.findViewById(R.id.tab_enterprise_person).isShown());
            AppSession.await(() -> new ArrayList<>(server.requests()).stream().skip(before)
                    .anyMatch(r -> r.path.endsWith("/reqDispatchOrderList")));
        } finally {
            System.clearProperty("careasy.build");
        }
    }
}
