package com.obvoto.careasy.invoicemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.invoicemanagement.activity.InvoiceManagementListActivity;
import com.obvoto.careasy.invoicemanagement.activity.StatementAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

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
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        AppSession.post("/mobileInoviceV2/addBusinessManagerInvoiceApply", application);
        Intent opened = AppSession.tapMenu(main, R.string.menu_invoice_management);
        assertEquals(InvoiceManagementListActivity.class.getName(), opened.getComponent().getClassName());
        return AppSession.open(opened);
    }

    /** The control of the list's row that shows text, once the row shows. */
    private static View rowControl(Activity list, String text, int control) throws InterruptedException {
        AppSession.await(() -> AppSession.viewWithText(list.getWindow().getDecorView(), text) != null);
        View row = AppSession.viewWithText(list.getWindow().getDecorView(), text);
        while (row.findViewById(control) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(control);
    }

    @Test
    public void theMenuOpensTheListOfApplicationsToBeInvoiced() throws Exception {
        Activity list = invoiceList("{\"aptitudeOrganName\":\"市交通运输局\",\"invoiceType\":\"PAPER\",\"invoiceStatus\":\"NOTINVOICE\","
                + "\"amountMoney\":360.5,\"applyTime\":\"2026-12-01 09:30\"}");
        View content = list.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(content, "市交通运输局") != null);
        assertTrue(AppSession.viewWithText(content, "360.50") != null);
        assertTrue(AppSession.viewWithText(content, list.getString(R.string.Tobeinvoiced)) != null);
        assertTrue(AppSession.viewWithText(content, list.getString(R.string.paper_invoice)) != null);
    }

    /**
     * A row's detail opens the statement of the car-use orders its application invoices: the finance order the server
     * holds for it (findFinanceUseCarOrderDetail, under resultMap.financeOrderList), listed by its departments' orders.
     */
    @Test
    public void anApplicationsDetailShowsTheStatementOfItsOrders() throws Exception {
        AppSession.post("/mobileFinanceUsecarV2/addFinanceUseCarOrder", "{\"financeUsecarOrderId\":\"fo-81\",\"deptOrderList\":"
                + "[{\"orderId\":\"o-81\",\"orderSn\":\"YC8101\",\"carNo\":\"京F81001\",\"driverUserRealName\":\"结算司机\","
                + "\"totalMile\":\"42\",\"orderFee\":\"180\"}]}");
        Activity list = invoiceList("{\"applyId\":\"ia-81\",\"aptitudeOrganName\":\"市审计局\",\"invoiceType\":\"PAPER\",\"invoiceStatus\":\"NOTINVOICE\","
                + "\"amountMoney\":180,\"invoiceApplyOrderList\":[{\"financeUseCarOrderId\":\"fo-81\"}]}");
        rowControl(list, "市审计局", R.id.ll_detail).performClick();
        Intent opened = AppSession.nextScreen(list);
        assertEquals(StatementAccountActivity.class.getName(), opened.getComponent().getClassName());
        Activity statement = AppSession.open(opened);
        AppSession.await(() -> AppSession.viewWithText(statement.getWindow().getDecorView(), "YC8101") != null);
        assertTrue(AppSession.viewWithText(statement.getWindow().getDecorView(), "结算司机\t京F81001") != null);
    }

    /** Withdrawing an application still to be invoiced asks the server to cancel it, and its row leaves the list. */
    @Test
    public void withdrawingAnApplicationCancelsIt() throws Exception {
        Activity list = invoiceList("{\"applyId\":\"ia-82\",\"applyOrganId\":\"co-82\",\"aptitudeOrganName\":\"市水务局\",\"invoiceType\":\"PAPER\","
                + "\"invoiceStatus\":\"NOTINVOICE\",\"amountMoney\":90}");
        View cancel = rowControl(list, "市水务局", R.id.bt_cancle);
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        cancel.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        AppSession.await(() -> new ArrayList<>(server.requests()).stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/mobileInoviceV2/doCancelInvoiceApply") && "ia-82".equals(r.param("applyId"))
                        && "co-82".equals(r.param("customerOrganId")))
                && AppSession.viewWithText(list.getWindow().getDecorView(), "市水务局") == null);
    }

    /** The invoiced tab lists the applications invoiced and still to be collected. */
    @Test
    public void theInvoicedTabListsTheInvoicedApplications() throws Exception {
        Activity list = invoiceList("{\"applyId\":\"ia-83\",\"aptitudeOrganName\":\"市气象局\",\"invoiceType\":\"PAPER\",\"invoiceStatus\":\"ALREADEINVOICE\","
                + "\"settlementStatus\":\"UNCOLLECTED_BALANCES\",\"amountMoney\":75}");
        ((ViewPager) list.findViewById(R.id.pager)).setCurrentItem(1);
        AppSession.await(() -> AppSession.viewWithText(list.getWindow().getDecorView(), "市气象局") != null);
    }
}
