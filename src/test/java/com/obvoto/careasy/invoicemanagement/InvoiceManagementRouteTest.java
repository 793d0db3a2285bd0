package com.obvoto.careasy.invoicemanagement;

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
import com.obvoto.careasy.invoicemanagement.activity.InvoiceManagementListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The rent workbench's invoice-management menu opens the invoice list through its route; its
 * first tab shows the invoice applications the server holds that are still to be invoiced.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class InvoiceManagementRouteTest {

    /** An invoice application kept by the server, as a customer's apply would leave it. */
    private static void serverHolds(String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ShellServer.get().url()
                + "/mobileInoviceV2/addBusinessManagerInvoiceApply").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }

    private static TextView shownText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shownText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theMenuOpensTheListOfApplicationsToBeInvoiced() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        serverHolds("{\"aptitudeOrganName\":\"市交通运输局\",\"invoiceType\":\"PAPER\",\"invoiceStatus\":\"NOTINVOICE\","
                + "\"amountMoney\":360.5,\"applyTime\":\"2026-12-01 09:30\"}");

        Intent opened = AppSession.tapMenu(main, R.string.menu_invoice_management);
        assertEquals(InvoiceManagementListActivity.class.getName(), opened.getComponent().getClassName());
        Activity list = AppSession.open(opened);

        View content = list.getWindow().getDecorView();
        AppSession.await(() -> shownText(content, "市交通运输局") != null);
        assertTrue(shownText(content, "360.50") != null);
        assertTrue(shownText(content, list.getString(R.string.Tobeinvoiced)) != null);
        assertTrue(shownText(content, list.getString(R.string.paper_invoice)) != null);
    }
}
