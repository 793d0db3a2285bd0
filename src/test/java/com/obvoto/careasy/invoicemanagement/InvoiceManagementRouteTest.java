/*
 * Robolectric tests for the invoice list that the rent workbench's menu opens for a dispatcher.
 * The invoiceList helper logs in, seeds one invoice application and opens the list through the
 * menu's route after checking its target class; rowControl finds a control inside the row that
 * shows a given text. Tests then check a row's amount and labels, the statement screen a row's
 * detail opens, the withdraw request and the row's removal, the invoiced tab, and each tab's
 * offline view with its spinner.
 */
package com.obvoto.careasy.invoicemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.invoicemanagement.activity.InvoiceManagementListActivity;
import com.obvoto.careasy.invoicemanagement.activity.StatementAccountActivity;
import com.obvoto.careasy.invoicemanagement.fragment.InvoiceHaveInvoicedFragment;
import com.obvoto.careasy.invoicemanagement.fragment.InvoiceHaveReceivedAccountFragment;
import com.obvoto.careasy.invoicemanagement.fragment.InvoiceToBeInvoicedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StandInServer;

/**
 * The rent workbench's invoice-management menu opens the invoice list through its route; its
 * first tab shows the invoice applications the server holds that are still to be invoiced.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class InvoiceManagementRouteTest {

    /** The invoice list that the rent workbench's menu opens for rent_dispatcher, with the application kept. */
    private static Activity invoiceList(String application) throws Exception {
        // Login and the workbench tab come first; the seed post follows, before the menu tap, so
        // the list's first load already includes the application.
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        AppSession.post("/mobileInoviceV2/addBusinessManagerInvoiceApply", application);
        Intent opened = AppSession.tapMenu(main, R.string.menu_invoice_management);
        // Checks where the menu's route leads before starting the screen.
        assertEquals(InvoiceManagementListActivity.class.getName(), opened.getComponent().getClassName());
        return AppSession.open(opened);
    }

    /** The control of the list's row that shows text, once the row shows. */
    private static View rowControl(Activity list, String text, int control) throws InterruptedException {
        // Waits until the row is bound, since the list fills after the server answers.
        AppSession.await(() -> AppSession.viewWithText(list.getWindow().getDecorView(), text) != null);
        View row = AppSession.viewWithText(list.getWindow().getDecorView(), text);
        // findViewById searches a view and its descendants, so climbing stops at the first
        // ancestor of the text that also holds the control, which is expected to be the row.
        while (row.findViewById(control) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(control);
    }

    /**
     * Seeds one paper application still to be invoiced and checks its organ, amount, status and
     * invoice type on the list.
     */
    @Test
    public void theMenuOpensTheListOfApplicationsToBeInvoiced() throws Exception {
        Activity list = invoiceList("{\"aptitudeOrganName\":\"市交通运输局\",\"invoiceType\":\"PAPER\",\"invoiceStatus\":\"NOTINVOICE\","
                + "\"amountMoney\":360.5,\"applyTime\":\"2026-12-01 09:30\"}");
        View content = list.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(content, "市交通运输局") != null);
        // The amount is seeded as 360.5 and must show with two decimals, as 360.50.
        assertTrue(AppSession.viewWithText(content, "360.50") != null);
        // The status label shown for NOTINVOICE and the type label for PAPER.
        assertTrue(AppSession.viewWithText(content, list.getString(R.string.Tobeinvoiced)) != null);
        assertTrue(AppSession.viewWithText(content, list.getString(R.string.paper_invoice)) != null);
    }

    /** Opened offline, each tab of the invoice list (tapped by finger) shows the no-network view and stops its spinner. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theListsTabsOpenedOfflineStopTheirSpinners() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        Intent opened = AppSession.tapMenu(main, R.string.menu_invoice_management);
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // Offline is set before the list opens, so the first tab's load already runs without a
        // network.
        shadowOf(network).setActiveNetworkInfo(null);
        try {
            FragmentActivity list = AppSession.open(opened);
            ViewPager pager = list.findViewById(R.id.pager);
            SlidingTabLayout bar = list.findViewById(R.id.tab_layout);
            // Names of tabs still refreshing are collected rather than failing on the first, so
            // one failure reports every spinning tab.
            List<String> spinning = new ArrayList<>();
            List<Class<? extends Fragment>> tabs = Arrays.asList(InvoiceToBeInvoicedFragment.class, InvoiceHaveInvoicedFragment.class,
                    InvoiceHaveReceivedAccountFragment.class);
            for (int tab = 0; tab < tabs.size(); tab++) {
                // Taps the tab's title view as a finger would, rather than setting the pager's
                // page.
                AppSession.tapPagerTab(bar.getTitleView(tab), pager);
                // The bar's slide to the tab ends as it is drawn; Robolectric draws nothing.
                bar.computeScroll();
                // The page is found by its fragment class, so each tab's own no-network view and
                // spinner are checked.
                View page = AppSession.fragment(list.getSupportFragmentManager(), tabs.get(tab)).getView();
                AppSession.await(() -> page.findViewById(R.id.no_network_view).isShown());
                if (((SwipeRefreshLayout) page.findViewById(R.id.swipe_check_container)).isRefreshing()) {
                    spinning.add(tabs.get(tab).getSimpleName());
                }
            }
            // An empty list prints as [], so any tab still spinning shows in the failure message.
            assertEquals("still refreshing", "[]", spinning.toString());
        } finally {
            shadowOf(network).setActiveNetworkInfo(online);
        }
    }

    /**
     * A row's detail opens the statement of the car-use orders its application invoices: the finance order the server
     * holds for it (findFinanceUseCarOrderDetail, under resultMap.financeOrderList), listed by its departments' orders.
     */
    @Test
    public void anApplicationsDetailShowsTheStatementOfItsOrders() throws Exception {
        // The finance order is seeded first, so the application below can point to it by its id.
        AppSession.post("/mobileFinanceUsecarV2/addFinanceUseCarOrder", "{\"financeUsecarOrderId\":\"fo-81\",\"deptOrderList\":"
                + "[{\"orderId\":\"o-81\",\"orderSn\":\"YC8101\",\"carNo\":\"京F81001\",\"driverUserRealName\":\"结算司机\","
                + "\"totalMile\":\"42\",\"orderFee\":\"180\"}]}");
        // invoiceApplyOrderList ties the application to the finance order seeded above.
        Activity list = invoiceList("{\"applyId\":\"ia-81\",\"aptitudeOrganName\":\"市审计局\",\"invoiceType\":\"PAPER\",\"invoiceStatus\":\"NOTINVOICE\","
                + "\"amountMoney\":180,\"invoiceApplyOrderList\":[{\"financeUseCarOrderId\":\"fo-81\"}]}");
        // The detail control of the row is found by its organ name.
        rowControl(list, "市审计局", R.id.ll_detail).performClick();
        Intent opened = AppSession.nextScreen(list);
        assertEquals(StatementAccountActivity.class.getName(), opened.getComponent().getClassName());
        Activity statement = AppSession.open(opened);
        AppSession.await(() -> AppSession.viewWithText(statement.getWindow().getDecorView(), "YC8101") != null);
        // The statement shows each order's driver and car joined by a tab character.
        assertTrue(AppSession.viewWithText(statement.getWindow().getDecorView(), "结算司机\t京F81001") != null);
    }

    /** Withdrawing an application still to be invoiced asks the server to cancel it, and its row leaves the list. */
    @Test
    public void withdrawingAnApplicationCancelsIt() throws Exception {
        // applyOrganId is seeded so the cancel request can be checked to carry it.
        Activity list = invoiceList("{\"applyId\":\"ia-82\",\"applyOrganId\":\"co-82\",\"aptitudeOrganName\":\"市水务局\",\"invoiceType\":\"PAPER\","
                + "\"invoiceStatus\":\"NOTINVOICE\",\"amountMoney\":90}");
        View cancel = rowControl(list, "市水务局", R.id.bt_cancle);
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        // Withdrawing needs the confirm dialog's button before any request is sent.
        cancel.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        // requests() is copied before streaming; the wait passes only when the cancel carries the
        // application id and the applying organ's id as customerOrganId, and the row has left the
        // list.
        AppSession.await(() -> new ArrayList<>(server.requests()).stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/mobileInoviceV2/doCancelInvoiceApply") && "ia-82".equals(r.param("applyId"))
                        && "co-82".equals(r.param("customerOrganId")))
                && AppSession.viewWithText(list.getWindow().getDecorView(), "市水务局") == null);
    }

    /** The invoiced tab lists the applications invoiced and still to be collected. */
    @Test
    public void theInvoicedTabListsTheInvoicedApplications() throws Exception {
        // An application already invoiced whose balance is uncollected, which the invoiced tab
        // should list.
        Activity list = invoiceList("{\"applyId\":\"ia-83\",\"aptitudeOrganName\":\"市气象局\",\"invoiceType\":\"PAPER\",\"invoiceStatus\":\"ALREADEINVOICE\","
                + "\"settlementStatus\":\"UNCOLLECTED_BALANCES\",\"amountMoney\":75}");
        ((ViewPager) list.findViewById(R.id.pager)).setCurrentItem(1);
        // The row is awaited after moving the pager to the second tab directly, not by a tap.
        AppSession.await(() -> AppSession.viewWithText(list.getWindow().getDecorView(), "市气象局") != null);
    }
}
