package com.obvoto.careasy.custominfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.custominfo.activity.AddNewStrenchActivity;
import com.obvoto.careasy.custominfo.activity.AddOrEditContactsActivity;
import com.obvoto.careasy.custominfo.activity.CustomManagerActivity;
import com.obvoto.careasy.custominfo.activity.CustomerManageDetailsActivity;
import com.obvoto.careasy.custominfo.activity.EditInvoiceActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Request;
import server.StandInServer;

/**
 * The customer information menu of the rent workbench opens the customer list through its route;
 * the list asks the server for the customers and shows the one the test kept; a finger on it opens its detail, whose
 * fourth tab, 跟进, opens the customer's follow-ups.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CustomerInfoRouteTest {

    @Test
    public void theMenuOpensTheCustomerList() throws Exception {
        // The activity that AppSession.tab returns for the workplate id is the screen whose
        // customer information menu item is tapped next.
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        // tapMenu returns the started Intent rather than a built activity, so the route's target
        // class is checked before the list screen exists.
        Intent opened = AppSession.tapMenu(main, R.string.menu_customer_info);
        assertEquals(CustomManagerActivity.class.getName(), opened.getComponent().getClassName());

        // The customer is stored before the list opens, so the list's first pageCustomer answer
        // can already contain it.
        AppSession.post("/mobileApplyV2/addCustomer", "{\"customerId\":\"cu-1\",\"customerName\":\"东城交通局\",\"fromOrganId\":\"fo-1\",\"fromOrganName\":\"东城交通局\"}");
        StandInServer server = ShellServer.get();
        int before = server.requests().size();
        Activity customers = AppSession.open(opened);
        // Both conditions are needed. The pageCustomer request shows the list asked the server,
        // and the row text inside elv_check shows the answer was bound into the list.
        AppSession.await(() -> server.requests().stream().skip(before)
                .anyMatch(r -> r.path.endsWith("/mobileApplyV2/pageCustomer"))
                && AppSession.viewWithText(customers.findViewById(R.id.elv_check), "东城交通局") != null);
        assertNotNull("the title is shown", AppSession.viewWithText(customers.getWindow().getDecorView(),
                customers.getString(R.string.custominfo_manager)));

        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(AppSession.viewWithText(customers.findViewById(R.id.elv_check), "东城交通局")));
        // The list clicks a touched row once its pressed state has shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity detail = AppSession.open(AppSession.nextScreen(customers));
        // The count is taken after the detail opens, so the follow-up check below ignores the
        // requests the detail made for its first tab.
        int shown = server.requests().size();
        android.view.View followUps = AppSession.viewWithText(detail.findViewById(R.id.tab_layout), "跟进");
        assertNotNull("a 跟进 tab", followUps);
        AppSession.tapPagerTab(AppSession.reach(followUps), detail.findViewById(R.id.pager));
        // The customerId must be cu-1, the customer stored above, which shows the detail handed
        // the tapped customer's id to its follow-up page.
        AppSession.awaitAnswer(() -> server.requests().stream().skip(shown)
                .anyMatch(r -> r.path.endsWith("/mobileCustomerV2/findCustomerMarketingList") && "cu-1".equals(r.param("customerId"))));
    }

    /** 客户信息 → a customer → 跟进 → 客户资料 → 跟进: the pages made again on the way back open as before. */
    @Test
    public void theDetailTabsOpenAgainAfterPagingAway() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        AppSession.post("/mobileApplyV2/addCustomer", "{\"customerId\":\"cu-155\",\"customerName\":\"北郊交通局\",\"fromOrganId\":\"fo-155\",\"fromOrganName\":\"北郊交通局\"}");
        Activity customers = AppSession.open(AppSession.tapMenu(main, R.string.menu_customer_info));
        TextView[] row = new TextView[1];
        AppSession.await(() -> (row[0] = AppSession.viewWithText(customers.findViewById(R.id.elv_check), "北郊交通局")) != null);
        AppSession.tap(AppSession.reach(row[0]));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity customer = AppSession.open(AppSession.nextScreen(customers));
        SlidingTabLayout tabs = customer.findViewById(R.id.tab_layout);
        ViewPager pager = customer.findViewById(R.id.pager);
        // Tabs 3, 0 and 3 page to the follow-ups, away to the first tab, and back to the
        // follow-ups, so the final visit reaches a follow-up page the pager built again.
        for (int tab : new int[] {3, 0, 3}) {
            AppSession.tapPagerTab(AppSession.reach(tabs.getTitleView(tab)), pager);
            // The tab strip's slide to the tab ends as it is drawn; until then it takes a finger as a drag.
            tabs.computeScroll();
            // The condition is already true, so this only lets pending answers arrive before the
            // next tab is tapped, as the complaint test's comment on the same call says.
            AppSession.awaitAnswer(() -> true);
        }
        // The pager must rest on index 3 before the follow-up fragment's view is looked up;
        // otherwise the check below would not be testing the revisited page.
        assertEquals(3, pager.getCurrentItem());
        // The follow-up fragment is looked up by class in the support fragment manager. Its
        // bt_sure, which opens the add form in the follow-up test, must still be shown after the
        // round trip.
        View page = AppSession.fragment(((androidx.fragment.app.FragmentActivity) customer).getSupportFragmentManager(),
                com.obvoto.careasy.custominfo.fragment.CustomerStrenchFragment.class).getView();
        assertTrue(page.findViewById(R.id.bt_sure).isShown());
    }

    /** 客户信息 → a customer → 联系人: a contact kept with no phone is listed by name, with no number. */
    @Test
    public void aContactWithNoPhoneIsListed() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        AppSession.post("/mobileApplyV2/addCustomer", "{\"customerId\":\"cu-156\",\"customerName\":\"南郊交通局\",\"fromOrganId\":\"fo-156\",\"fromOrganName\":\"南郊交通局\"}");
        // The contact is stored with an empty phoneList, which is the case under test.
        AppSession.post("/mobileCustomerV2/addCustomerContacts", "{\"customerId\":\"cu-156\",\"realName\":\"王五\",\"phoneList\":[]}");
        Activity customers = AppSession.open(AppSession.tapMenu(main, R.string.menu_customer_info));
        TextView[] row = new TextView[1];
        AppSession.await(() -> (row[0] = AppSession.viewWithText(customers.findViewById(R.id.elv_check), "南郊交通局")) != null);
        AppSession.tap(AppSession.reach(row[0]));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity customer = AppSession.open(AppSession.nextScreen(customers));
        AppSession.tapPagerTab(((SlidingTabLayout) customer.findViewById(R.id.tab_layout)).getTitleView(1), customer.findViewById(R.id.pager));
        AppSession.awaitAnswer(() -> AppSession.viewWithText(customer.findViewById(R.id.pager), "王五") != null);
        View contact = AppSession.viewWithText(customer.findViewById(R.id.pager), "王五");
        // Climbs from the name's TextView to the view whose parent is elv_check, so tv_phone is
        // read from this contact's own row and not from another row.
        while (((View) contact.getParent()).getId() != R.id.elv_check) {
            contact = (View) contact.getParent();
        }
        // A contact with no phone must show an empty phone field, not a placeholder or another
        // contact's number.
        assertEquals("", ((TextView) contact.findViewById(R.id.tv_phone)).getText().toString());
    }

    /** 客户信息 → a customer → 联系人 → 编辑: the form shows the contact, and the saved change replaces it in the list. */
    @Test
    public void aContactEditedReplacesItInTheList() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        AppSession.post("/mobileApplyV2/addCustomer", "{\"customerId\":\"cu-2\",\"customerName\":\"西城交通局\",\"fromOrganId\":\"fo-2\",\"fromOrganName\":\"西城交通局\"}");
        // This contact is stored with a single phone field rather than a phoneList. That number
        // must come back unchanged in the update request.
        AppSession.post("/mobileCustomerV2/addCustomerContacts", "{\"customerId\":\"cu-2\",\"realName\":\"张三\",\"phone\":\"13800000011\"}");
        Activity customers = AppSession.open(AppSession.tapMenu(main, R.string.menu_customer_info));
        TextView[] row = new TextView[1];
        AppSession.await(() -> (row[0] = AppSession.viewWithText(customers.findViewById(R.id.elv_check), "西城交通局")) != null);
        AppSession.tap(AppSession.reach(row[0]));
        // The list clicks a touched row once its pressed state has shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent opened = AppSession.nextScreen(customers);
        assertEquals(CustomerManageDetailsActivity.class.getName(), opened.getComponent().getClassName());
        Activity customer = AppSession.open(opened);
        AppSession.tapPagerTab(((SlidingTabLayout) customer.findViewById(R.id.tab_layout)).getTitleView(1), customer.findViewById(R.id.pager));
        AppSession.awaitAnswer(() -> AppSession.viewWithText(customer.findViewById(R.id.pager), "张三") != null);
        View contact = AppSession.viewWithText(customer.findViewById(R.id.pager), "张三");
        while (((View) contact.getParent()).getId() != R.id.elv_check) {
            contact = (View) contact.getParent();
        }
        Activity form = AppSession.open(AppSession.tapOpens(customer, contact.findViewById(R.id.iv_edit), AddOrEditContactsActivity.class));
        EditText name = form.findViewById(R.id.ed_name);
        // The form must show the stored name before it is replaced, so the edit starts from the
        // contact's loaded values.
        AppSession.awaitAnswer(() -> "张三".equals(name.getText().toString()));
        name.setText("李四");
        StandInServer server = ShellServer.get();
        int before = server.requests().size();
        AppSession.tap(AppSession.reach(form.findViewById(R.id.bt_sure)));
        AppSession.awaitAnswer(() -> form.isFinishing());
        // Only the first updateCustomerContacts request after the count is taken. Its phone must
        // be the stored number even though only the name was changed.
        Request sent = server.requests().stream().skip(before).filter(r -> r.path.endsWith("/updateCustomerContacts")).findFirst().orElse(null);
        assertNotNull(sent);
        assertEquals("13800000011", sent.param("phone"));
        View list = customer.findViewById(R.id.pager);
        AppSession.awaitAnswer(() -> AppSession.viewWithText(list, "李四") != null);
        // The old name must be gone, which shows the edited contact took the place of its row
        // rather than being added beside it.
        assertNull(AppSession.viewWithText(list, "张三"));
    }

    /**
     * 客户信息 → a customer → 跟进 → 新增: the follow-up ways come with the follow-ups (findCustomerMarketingList), so one is
     * picked and the follow-up added (doAddCustomerMarketing) shows in the list with its way; its 编辑 (updateCustomerMarketing)
     * replaces it there.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aFollowUpIsAddedAndEdited() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        AppSession.post("/mobileApplyV2/addCustomer", "{\"customerId\":\"cu-1134\",\"customerName\":\"南城交通局\",\"fromOrganId\":\"fo-1134\",\"fromOrganName\":\"南城交通局\"}");
        Activity customers = AppSession.open(AppSession.tapMenu(main, R.string.menu_customer_info));
        TextView[] row = new TextView[1];
        AppSession.await(() -> (row[0] = AppSession.viewWithText(customers.findViewById(R.id.elv_check), "南城交通局")) != null);
        AppSession.tap(AppSession.reach(row[0]));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity customer = AppSession.open(AppSession.nextScreen(customers));
        StandInServer server = ShellServer.get();
        // Requests the detail made while opening are skipped, so the wait below is met only by the
        // follow-up tab's own request.
        int shown = server.requests().size();
        AppSession.tapPagerTab(AppSession.reach(AppSession.viewWithText(customer.findViewById(R.id.tab_layout), "跟进")), customer.findViewById(R.id.pager));
        // Per the method's comment, findCustomerMarketingList also brings the follow-up ways that
        // the form's way dialog offers later.
        AppSession.awaitAnswer(() -> server.requests().stream().skip(shown).anyMatch(r -> r.path.endsWith("/findCustomerMarketingList")));
        View page = AppSession.fragment(((androidx.fragment.app.FragmentActivity) customer).getSupportFragmentManager(),
                com.obvoto.careasy.custominfo.fragment.CustomerStrenchFragment.class).getView();

        Activity form = AppSession.open(AppSession.tapOpens(customer, page.findViewById(R.id.bt_sure), AddNewStrenchActivity.class));
        AppSession.tap(AppSession.reach(form.findViewById(R.id.tv_follow_time)));
        // The date picker is confirmed without changing anything. The test only needs
        // tv_follow_time to be filled.
        AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.date_time_picker_ok));
        assertNotEquals("", ((TextView) form.findViewById(R.id.tv_follow_time)).getText().toString());
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(form.findViewById(R.id.tv_follow_way)));
        // The way dialog is confirmed without a choice, so its preselected way must be 电话, as the
        // next assertion requires.
        AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure));
        assertEquals("电话", ((TextView) form.findViewById(R.id.tv_follow_way)).getText().toString());
        AppSession.tap(AppSession.reach(form.findViewById(R.id.ed_visit_content)));
        ((TextView) form.findViewById(R.id.ed_visit_content)).setText("年度用车洽谈1134");
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(form.findViewById(R.id.bt_sure)));
        AppSession.awaitAnswer(form::isFinishing);
        // The list is read from the follow-up page found before the form opened, so the new
        // follow-up must appear in that same view once the form finishes.
        View list = page.findViewById(R.id.elv_check);
        AppSession.awaitAnswer(() -> AppSession.viewWithText(list, "年度用车洽谈1134") != null);
        // The list must show the way picked in the dialog next to the follow-up's content.
        assertNotNull(AppSession.viewWithText(list, "电话"));

        View followUp = AppSession.viewWithText(list, "年度用车洽谈1134");
        // Climbs from the content text until an ancestor contains iv_edit, so the edit icon tapped
        // is the one in this follow-up's own item.
        while (followUp.findViewById(R.id.iv_edit) == null) {
            followUp = (View) followUp.getParent();
        }
        AppSession.forgetLastTap();
        Activity edit = AppSession.open(AppSession.tapOpens(customer, AppSession.reach(followUp.findViewById(R.id.iv_edit)), AddNewStrenchActivity.class));
        // The edit form must open with the stored way already filled in, from the follow-up it
        // edits.
        assertEquals("电话", ((TextView) edit.findViewById(R.id.tv_follow_way)).getText().toString());
        AppSession.tap(AppSession.reach(edit.findViewById(R.id.ed_visit_content)));
        ((TextView) edit.findViewById(R.id.ed_visit_content)).setText("合同续签1134");
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(edit.findViewById(R.id.bt_sure)));
        AppSession.awaitAnswer(edit::isFinishing);
        AppSession.awaitAnswer(() -> AppSession.viewWithText(list, "合同续签1134") != null);
        // The old content must be gone, which shows the edit replaced the follow-up in the list
        // instead of adding a second one.
        assertNull(AppSession.viewWithText(list, "年度用车洽谈1134"));
    }

    /**
     * 客户信息 → a customer → 开票信息 → 编辑开票信息: 确定 with no 发票抬头 is refused; the details typed and sent
     * (invoiceAptitudeAddOrUpdate) show on the tab reloaded, and its 编辑开票信息 again opens them, whose change replaces them there.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theInvoiceDetailsEditedShowOnTheInvoiceTab() throws Exception {
        // No invoice details are stored for fo-1141, so the form opens with an empty title on the
        // first pass.
        Activity customer = invoiceTab("cu-1141", "fo-1141", "北城交通局");
        View page = invoicePage(customer);
        // Holds the title the form must show on each pass: empty on the first, then the title sent
        // on the pass before.
        String kept = "";
        // Two passes with different titles and tax numbers: the first adds invoice details, the
        // second changes the ones just added.
        for (String[] sent : new String[][] {{"北城交通局", "911101"}, {"北城交通运输局", "911102"}}) {
            Activity form = AppSession.open(AppSession.tapOpens(customer, page.findViewById(R.id.bt_sure), EditInvoiceActivity.class));
            EditText title = form.findViewById(R.id.ed_unit_name);
            assertEquals(kept, title.getText().toString());
            title.setText("");
            // 确定 with an empty title must raise the custominfo_input_unit_name toast before any
            // valid details are entered.
            AppSession.tap(AppSession.reach(form.findViewById(R.id.bt_sure)));
            assertEquals(form.getString(R.string.custominfo_input_unit_name), ShadowToast.getTextOfLatestToast());
            title.setText(sent[0]);
            EditText number = form.findViewById(R.id.ed_identification_number);
            // The number field is cleared first so that the typed digits, and not anything the
            // form loaded, are what is sent.
            number.setText("");
            AppSession.type(number, sent[1]);
            AppSession.forgetLastTap();
            AppSession.tap(AppSession.reach(form.findViewById(R.id.bt_sure)));
            AppSession.awaitAnswer(form::isFinishing);
            // The tab must show the sent title, which proves it reloaded. The tax number is then
            // checked on the same reloaded tab.
            AppSession.awaitAnswer(() -> sent[0].equals(((TextView) page.findViewById(R.id.tv_service_unit_name)).getText().toString()));
            assertEquals(sent[1], ((TextView) page.findViewById(R.id.tv_identification_number)).getText().toString());
            kept = sent[0];
        }
    }

    /**
     * 编辑开票信息 of a customer's kept invoice details, recreated as a turn of the phone does, still shows them, and its
     * 确定 changes them (their invoiceAptitudeId sent) instead of adding the customer a second record.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aTurnedInvoiceFormChangesTheKeptDetails() throws Exception {
        // Invoice details for fo-1151 are stored before the customer opens, under the same organ
        // id that invoiceTab gives as the customer's fromOrganId, so the form edits an existing
        // record.
        AppSession.post("/mobileApplyV2/invoiceAptitudeAddOrUpdate", "{\"organId\":\"fo-1151\",\"organName\":\"南城交通局\",\"identifyNumber\":\"911151\","
                + "\"registAddress\":\"南城路1151号\",\"registPhone\":\"010-11511151\",\"bankName\":\"南城银行\",\"bankAccount\":\"6222001151\",\"buyPartyType\":\"01\"}");
        Activity customer = invoiceTab("cu-1151", "fo-1151", "南城交通局");
        View page = invoicePage(customer);
        // The tab must show the stored title before the form opens, so the form is opened from
        // details that have been loaded.
        AppSession.await(() -> "南城交通局".equals(((TextView) page.findViewById(R.id.tv_service_unit_name)).getText().toString()));
        // The intent that tapOpens returns is built into an ActivityController, because only a
        // controller can recreate the form the way a configuration change does.
        ActivityController<EditInvoiceActivity> form = Robolectric.buildActivity(EditInvoiceActivity.class,
                AppSession.tapOpens(customer, page.findViewById(R.id.bt_sure), EditInvoiceActivity.class)).setup();
        // After recreate, the title must still hold the stored details, so the rebuilt form kept
        // them.
        form.recreate();
        EditText title = form.get().findViewById(R.id.ed_unit_name);
        assertEquals("南城交通局", title.getText().toString());
        title.setText("南城交通运输局");
        AppSession.forgetLastTap();
        AppSession.tap(AppSession.reach(form.get().findViewById(R.id.bt_sure)));
        AppSession.awaitAnswer(form.get()::isFinishing);
        // Records without organId are skipped. Exactly one record for fo-1151 shows that 确定
        // updated the stored details instead of adding a second record.
        assertEquals(1, ShellServer.get().records("invoiceaptitude").stream().filter(r -> r.has("organId") && "fo-1151".equals(r.get("organId").getAsString())).count());
        // The tab must then show the changed title, read from the single updated record.
        AppSession.awaitAnswer(() -> "南城交通运输局".equals(((TextView) page.findViewById(R.id.tv_service_unit_name)).getText().toString()));
    }

    /** rent_dispatcher's 客户信息 → the customer kept here → its 开票信息 tab, loaded. */
    private static Activity invoiceTab(String customerId, String organId, String name) throws Exception {
        // Every invoice test starts from a fresh login as rent_dispatcher on the workplate tab.
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        AppSession.post("/mobileApplyV2/addCustomer", "{\"customerId\":\"" + customerId + "\",\"customerName\":\"" + name + "\",\"fromOrganId\":\""
                + organId + "\",\"fromOrganName\":\"" + name + "\"}");
        Activity customers = AppSession.open(AppSession.tapMenu(main, R.string.menu_customer_info));
        TextView[] row = new TextView[1];
        // The one-element array lets the lambda keep the matching row for the tap below.
        AppSession.await(() -> (row[0] = AppSession.viewWithText(customers.findViewById(R.id.elv_check), name)) != null);
        AppSession.tap(AppSession.reach(row[0]));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity customer = AppSession.open(AppSession.nextScreen(customers));
        // Title index 2 is the invoice tab, 开票信息.
        AppSession.tapPagerTab(((SlidingTabLayout) customer.findViewById(R.id.tab_layout)).getTitleView(2), customer.findViewById(R.id.pager));
        // The condition is already true, so this only lets the tab's pending answers arrive before
        // the caller reads the page.
        AppSession.awaitAnswer(() -> true);
        return customer;
    }

    /**
     * Returns the view of the CustomerInvoiceFragment found in the customer screen's support
     * fragment manager. The cast requires that screen to be a FragmentActivity.
     */
    private static View invoicePage(Activity customer) {
        return AppSession.fragment(((androidx.fragment.app.FragmentActivity) customer).getSupportFragmentManager(),
                com.obvoto.careasy.custominfo.fragment.CustomerInvoiceFragment.class).getView();
    }
}
