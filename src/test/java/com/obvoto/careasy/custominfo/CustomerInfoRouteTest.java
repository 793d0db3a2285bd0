package com.obvoto.careasy.custominfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.custominfo.activity.CustomManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServer;

/**
 * The customer information menu of the rent workbench opens the customer list through its route;
 * the list asks the server for the customers and shows the one the test kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CustomerInfoRouteTest {

    @Test
    public void theMenuOpensTheCustomerList() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        Intent opened = AppSession.tapMenu(main, R.string.menu_customer_info);
        assertEquals(CustomManagerActivity.class.getName(), opened.getComponent().getClassName());

        AppSession.post("/mobileApplyV2/addCustomer", "{\"customerId\":\"cu-1\",\"customerName\":\"东城交通局\",\"fromOrganId\":\"fo-1\",\"fromOrganName\":\"东城交通局\"}");
        StandInServer server = ShellServer.get();
        int before = server.requests().size();
        Activity customers = AppSession.open(opened);
        AppSession.await(() -> server.requests().stream().skip(before)
                .anyMatch(r -> r.path.endsWith("/mobileApplyV2/pageCustomer"))
                && AppSession.viewWithText(customers.findViewById(R.id.elv_check), "东城交通局") != null);
        assertNotNull("the title is shown", AppSession.viewWithText(customers.getWindow().getDecorView(),
                customers.getString(R.string.custominfo_manager)));
    }
}
