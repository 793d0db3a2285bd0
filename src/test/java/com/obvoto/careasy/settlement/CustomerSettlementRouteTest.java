package com.obvoto.careasy.settlement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.settlement.activity.ApplyInvoiceActivity;
import com.obvoto.careasy.settlement.activity.CustomerSettlementMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import server.Request;
import server.StandInServer;

/**
 * The customer settlement menu of the rent workbench opens the settlement list through its route;
 * the list asks the server for this month's customer totals and lists the customer's totals that
 * the server holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CustomerSettlementRouteTest {

    @Test
    public void theMenuOpensTheSettlementListForThisMonth() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        Intent opened = AppSession.tapMenu(main, R.string.menu_customer_settlement);
        assertEquals(CustomerSettlementMainActivity.class.getName(), opened.getComponent().getClassName());

        AppSession.post("/mobileFinanceUsecarV2/addFinanceUseCarStat", "{\"itemName\":\"西城区财政局\",\"totalMile\":\"120.5\","
                + "\"totalNum\":\"3\",\"totalFee\":\"860\",\"billType\":\"GATHERING\"}");
        StandInServer server = ShellServer.get();
        int before = server.requests().size();
        Activity screen = AppSession.open(opened);
        Request[] list = new Request[1];
        AppSession.await(() -> (list[0] = server.requests().stream().skip(before)
                .filter(r -> r.path.endsWith("/mobileFinanceUsecarV2/pageFinanceUseCarStatList")).findFirst().orElse(null)) != null
                && AppSession.viewWithText(screen.findViewById(R.id.elv_check), "西城区财政局") != null);

        Calendar today = Calendar.getInstance();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        assertEquals(day.format(today.getTime()), list[0].param("endTime"));
        today.set(Calendar.DAY_OF_MONTH, 1);
        assertEquals(day.format(today.getTime()), list[0].param("startTime"));
        assertEquals("ORDER_CAR_END_TIME", list[0].param("queryTimeType"));
        assertEquals("GATHERING", list[0].param("billType"));
        assertEquals("0", list[0].param("offset"));

        View title = AppSession.viewWithText(screen.getWindow().getDecorView(), screen.getString(R.string.settlement_customsettlement));
        assertNotNull("the title is shown", title);
        assertTrue(((TextView) screen.findViewById(R.id.filter_tv)).isShown());
    }

    /**
     * A customer's row opens its receivable bills; on the to-be-confirmed tab the unsent bill the server holds for the
     * customer is picked and sent to the customer (an online customer: doSendCustomer with the picked bill), after which
     * the tab shows it waiting for the customer's confirmation, with nothing to pick.
     */
    @Test
    public void anUnsentBillIsSentToTheCustomer() throws Exception {
        View toBeConfirmed = billPickedAndSent("so-91", "丰台区审计局", "ONLINE", "91", "/mobileInoviceV2/doSendCustomer");
        AppSession.await(() -> AppSession.viewWithText(toBeConfirmed, toBeConfirmed.getContext().getString(R.string.confirming)) != null);
        assertTrue(!billRow(toBeConfirmed, "JS9101").findViewById(R.id.iv_selector).isShown());
    }

    /**
     * An offline customer's bill is confirmed by the company itself (doConfirmFinanceUseCar): it leaves the tab for the
     * to-be-invoiced tab (待开票), which holds only confirmed bills, not the customer's other, unsent bill.
     */
    @Test
    public void anOfflineCustomersBillIsConfirmedAndMovesToBeInvoiced() throws Exception {
        AppSession.post("/mobileFinanceUsecarV2/addFinanceUseCarOrder", "{\"financeUsecarOrderId\":\"fu-94\",\"fromOrganId\":\"so-93\","
                + "\"orderSn\":\"JS9401\",\"financeStatus\":\"UNSENT\",\"billType\":\"GATHERING\",\"productType\":\"SPECIAL_CAR_SERVICE\"}");
        View toBeConfirmed = billPickedAndSent("so-93", "大兴区审计局", "OFFLINE", "93", "/mobileInoviceV2/doConfirmFinanceUseCar");
        AppSession.await(() -> AppSession.viewWithText(toBeConfirmed, "JS9301") == null);
        ViewPager pager = (ViewPager) ((Activity) toBeConfirmed.getContext()).findViewById(R.id.pager);
        pager.setCurrentItem(1);
        View toBeInvoiced = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        AppSession.await(() -> AppSession.viewWithText(toBeInvoiced, "JS9301") != null);
        assertNull(AppSession.viewWithText(toBeInvoiced, "JS9401"));
    }

    /**
     * Opens the receivable bills of the customer (of sourceType) whose unsent bill fu-n (JS<n>01) the server holds, picks
     * the bill on the to-be-confirmed tab and taps next, which sends it to path; gives the tab.
     */
    private static View billPickedAndSent(String customer, String name, String sourceType, String n, String path) throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        AppSession.post("/mobileFinanceUsecarV2/addFinanceUseCarStat", "{\"itemId\":\"" + customer + "\",\"itemName\":\"" + name
                + "\",\"totalMile\":\"40\",\"totalNum\":\"1\",\"totalFee\":\"320\",\"billType\":\"GATHERING\",\"sourceType\":\"" + sourceType + "\"}");
        AppSession.post("/mobileFinanceUsecarV2/addFinanceUseCarOrder", "{\"financeUsecarOrderId\":\"fu-" + n + "\",\"fromOrganId\":\""
                + customer + "\",\"orderSn\":\"JS" + n + "01\",\"financeStatus\":\"UNSENT\",\"billType\":\"GATHERING\","
                + "\"productType\":\"SPECIAL_CAR_SERVICE\",\"orderFee\":\"320\",\"totalMile\":\"40\"}");
        Activity bills = customersBills(main, name);
        ViewPager pager = bills.findViewById(R.id.pager);
        View toBeConfirmed = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        AppSession.await(() -> AppSession.viewWithText(toBeConfirmed, "JS" + n + "01") != null);
        View bill = billRow(toBeConfirmed, "JS" + n + "01");
        bill.findViewById(R.id.iv_selector).performClick();
        View page = bill;
        while (page.findViewById(R.id.tv_next) == null) {
            page = (View) page.getParent();
        }
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        page.findViewById(R.id.tv_next).performClick();
        AppSession.await(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith(path) && customer.equals(r.param("fromOrganId"))
                        && ("[\"fu-" + n + "\"]").equals(r.param("useCarOrderIdJson")))
                && "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        return toBeConfirmed;
    }

    /** The row of the bill list that shows orderSn. */
    private static View billRow(View list, String orderSn) {
        View bill = AppSession.viewWithText(list, orderSn);
        while (bill.findViewById(R.id.iv_selector) == null) {
            bill = (View) bill.getParent();
        }
        return bill;
    }

    /**
     * On the to-be-invoiced tab a bill still to be invoiced is picked and next opens the invoice application, which
     * fills in the customer's invoice title the server holds and offers the organ's invoice items; its submit sends the
     * application for the bill and closes.
     */
    @Test
    public void anInvoiceIsAppliedForABill() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        String organId = main.getSharedPreferences("user_info_car", 0).getString("organid", "");
        AppSession.post("/mobileFinanceUsecarV2/addFinanceUseCarStat", "{\"itemId\":\"so-92\",\"itemName\":\"通州区财政局\","
                + "\"totalMile\":\"25\",\"totalNum\":\"1\",\"totalFee\":\"210\",\"billType\":\"GATHERING\",\"sourceType\":\"ONLINE\"}");
        AppSession.post("/mobileFinanceUsecarV2/addFinanceUseCarOrder", "{\"financeUsecarOrderId\":\"fu-92\",\"fromOrganId\":\"so-92\","
                + "\"orderSn\":\"JS9201\",\"financeStatus\":\"CONFIRMED\",\"invoiceStatus\":\"NOTINVOICE\",\"billType\":\"GATHERING\",\"productType\":\"SPECIAL_CAR_SERVICE\","
                + "\"orderFee\":\"210\",\"totalMile\":\"25\"}");
        AppSession.post("/mobileInoviceV2/addInvoiceAptitude", "{\"customerOrganId\":\"so-92\",\"organName\":\"通州区财政局\","
                + "\"identifyNumber\":\"11110000TZ92\",\"buyPartyType\":\"01\"}");
        AppSession.post("/mobileInoviceV2/addCommodity", "{\"orgId\":\"" + organId + "\",\"commodityName\":\"客运服务费92\","
                + "\"commodityCategoryName\":\"运输服务\",\"commodityCode\":\"3010102\",\"taxRate\":0.03}");
        Activity bills = customersBills(main, "通州区财政局");
        ViewPager pager = bills.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        View toBeInvoiced = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        AppSession.await(() -> AppSession.viewWithText(toBeInvoiced, "JS9201") != null);
        View bill = billRow(toBeInvoiced, "JS9201");
        bill.findViewById(R.id.iv_selector).performClick();
        View page = bill;
        while (page.findViewById(R.id.tv_next) == null) {
            page = (View) page.getParent();
        }
        page.findViewById(R.id.tv_next).performClick();
        Intent opened = AppSession.nextScreen(bills);
        assertEquals(ApplyInvoiceActivity.class.getName(), opened.getComponent().getClassName());
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity apply = AppSession.open(opened);
        AppSession.await(() -> "通州区财政局".equals(((TextView) apply.findViewById(R.id.ed_unit_name)).getText().toString()));
        assertEquals("11110000TZ92", ((TextView) apply.findViewById(R.id.ed_identification_number)).getText().toString());
        apply.findViewById(R.id.ll_choice_invoice_detail).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure).performClick();
        assertEquals("客运服务费92", ((TextView) apply.findViewById(R.id.tv_choice_invoice)).getText().toString());
        AppSession.forgetLastTap();
        apply.findViewById(R.id.bt_sure).performClick();
        // The answer closes the application.
        AppSession.await(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/mobileInoviceV2/doAddApplyInvoice") && "so-92".equals(r.param("applyOrganId"))
                        && "[\"fu-92\"]".equals(r.param("financeUsecarOrderIdListJson")) && "客运服务费92".equals(r.param("invoiceCommodity")))
                && apply.isFinishing());
    }

    /** Opens the customer settlement menu and the receivable bills of the customer row that shows name. */
    private static Activity customersBills(Activity main, String name) throws Exception {
        Activity list = AppSession.open(AppSession.tapMenu(main, R.string.menu_customer_settlement));
        AppSession.await(() -> AppSession.viewWithText(list.findViewById(R.id.elv_check), name) != null);
        View row = AppSession.viewWithText(list.findViewById(R.id.elv_check), name);
        while (row.findViewById(R.id.ll_detail) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.ll_detail).performClick();
        return AppSession.open(AppSession.nextScreen(list));
    }
}
