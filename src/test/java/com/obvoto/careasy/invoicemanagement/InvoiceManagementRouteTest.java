package com.obvoto.careasy.invoicemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.invoicemanagement.activity.InvoiceManagementListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rent workbench's invoice-management menu opens the invoice list through its route; its
 * first tab shows the invoice applications the server holds that are still to be invoiced.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class InvoiceManagementRouteTest {

    @Test
    public void theMenuOpensTheListOfApplicationsToBeInvoiced() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        AppSession.post("/mobileInoviceV2/addBusinessManagerInvoiceApply", "{\"aptitudeOrganName\":\"市交通运输局\",\"invoiceType\":\"PAPER\",\"invoiceStatus\":\"NOTINVOICE\","
                + "\"amountMoney\":360.5,\"applyTime\":\"2026-12-01 09:30\"}");

        Intent opened = AppSession.tapMenu(main, R.string.menu_invoice_management);
        assertEquals(InvoiceManagementListActivity.class.getName(), opened.getComponent().getClassName());
        Activity list = AppSession.open(opened);

        View content = list.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(content, "市交通运输局") != null);
        assertTrue(AppSession.viewWithText(content, "360.50") != null);
        assertTrue(AppSession.viewWithText(content, list.getString(R.string.Tobeinvoiced)) != null);
        assertTrue(AppSession.viewWithText(content, list.getString(R.string.paper_invoice)) != null);
    }
}
