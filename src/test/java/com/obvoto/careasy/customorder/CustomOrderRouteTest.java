package com.obvoto.careasy.customorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.customorder.activity.CustomOrderMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.Request;
import server.StandInServer;

/**
 * The rent workbench's customer-billing menu (menu_customer_billing) opens the business manager's
 * order screen through ActivityNavigator.openCustomOrderMain and its route. The screen shows the
 * current orders with their search box and status filter, asks the server for them and lists the
 * customer's order that the server holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CustomOrderRouteTest {

    @Test
    public void theCustomerBillingMenuOpensTheCurrentOrders() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        // tapMenu yields the intent the menu started, so the route is checked before the screen
        // opens.
        Intent opened = AppSession.tapMenu(main, R.string.menu_customer_billing);
        assertEquals(CustomOrderMainActivity.class.getName(), opened.getComponent().getClassName());

        // Both NEWORDER orders are posted before the screen opens, so its first list load already
        // holds them.
        AppSession.post("/mobileApplyV2/doAddApply", "{\"orderId\":\"co-1\",\"orderSn\":\"YC8001\",\"orderStatusApp\":\"NEWORDER\",\"applyOrganName\":\"东城交通局\"}");
        AppSession.post("/mobileApplyV2/doAddApply", "{\"orderId\":\"co-3\",\"orderSn\":\"YC8003\",\"orderStatusApp\":\"NEWORDER\",\"applyOrganName\":\"西城交通局\"}");
        StandInServer server = ShellServer.get();
        // skip(asked) below ignores every request made so far, so an earlier list request cannot
        // satisfy the wait.
        int asked = server.requests().size();
        Activity orders = AppSession.open(opened);
        AppSession.await(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/mobileApplyV2/pageBusinessManagerOrder")));
        // findFirst() cannot be empty here, because the await above returns only once such a
        // request exists.
        Request list = server.requests().stream().skip(asked)
                .filter(r -> r.path.endsWith("/mobileApplyV2/pageBusinessManagerOrder")).findFirst().get();
        // The first page asks for current orders: status DOING, starting at offset 0.
        assertEquals("DOING", list.param("orderStatusApp"));
        assertEquals("0", list.param("offset"));
        TextView status = orders.findViewById(R.id.order_status_tv);
        // The default status filter label is the first entry of customorder_doing_order_verify.
        assertEquals(orders.getResources().getStringArray(R.array.customorder_doing_order_verify)[0], status.getText().toString());
        assertTrue(status.isShown());
        assertTrue(orders.findViewById(R.id.query).isShown());
        // Both current orders are listed: the test's screen fits one row, the list scrolls to the other.
        ListView current = orders.findViewById(R.id.elv_check);
        AppSession.await(() -> AppSession.viewWithText(current, "YC8003") != null);
        // viewWithText only finds rows that have views. Selecting index 1 scrolls the second order
        // into view so that YC8001 can be found.
        current.setSelection(1);
        AppSession.await(() -> AppSession.viewWithText(current, "YC8001") != null);
        // The organ name posted with YC8001 is drawn in that order's row.
        assertTrue(AppSession.viewWithText(current, "东城交通局") != null);

        // The confirmed tab lists a finished order.
        AppSession.post("/mobileApplyV2/doAddApply", "{\"orderId\":\"co-2\",\"orderSn\":\"YC8002\",\"orderStatusApp\":\"HISTORY\"}");
        ((ViewPager) orders.findViewById(R.id.pager)).setCurrentItem(1);
        // The HISTORY order is posted before the pager moves to index 1, so the confirmed tab's
        // load includes it.
        AppSession.await(() -> AppSession.viewWithText(orders.findViewById(R.id.pager), "YC8002") != null);
    }

    /** A new order (待派车) is listed with 取消订单 on its row; its confirm cancels it, and the list no longer holds it. */
    @Test
    public void aNewOrderIsCancelledFromItsRow() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        AppSession.post("/mobileApplyV2/doAddApply", "{\"orderId\":\"co-11\",\"orderSn\":\"YC8011\",\"orderStatusApp\":\"NEWORDER\"}");
        StandInServer server = ShellServer.get();
        // Requests before the screen opens are skipped when matching the cancel below.
        int asked = server.requests().size();
        Activity orders = AppSession.open(AppSession.tapMenu(main, R.string.menu_customer_billing));
        ListView current = orders.findViewById(R.id.elv_check);
        AppSession.await(() -> AppSession.viewWithText(current, "YC8011") != null);
        View row = AppSession.viewWithText(current, "YC8011");
        // The loop climbs from the matched text view to the list's direct child, which is the
        // whole row holding the cancel button.
        while (row.getParent() != current) {
            row = (View) row.getParent();
        }
        View cancel = row.findViewById(R.id.bt_cancle);
        assertTrue(cancel.isShown());
        cancel.performClick();
        // The cancel button opens a confirm dialog; its bt_sure sends the cancel.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        // The match requires the cancel path together with orderId co-11, so a cancel of another
        // order cannot pass.
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/doBusinessManagerCancelOrder") && "co-11".equals(r.param("orderId"))));
        // After the answer, the list no longer draws the cancelled row.
        assertNull(AppSession.viewWithText(current, "YC8011"));
        // The server's stored apply record for co-11 now carries orderStatusApp CANCEL.
        assertEquals("CANCEL", server.records("apply").stream().filter(a -> a.has("orderId") && "co-11".equals(a.get("orderId").getAsString()))
                .findFirst().get().get("orderStatusApp").getAsString());
    }
}
