/*
 * Walks the personal travel screen and what it leads to, from real screens under Robolectric: the
 * special-car tab, its orders and invoices, the place, station and flight pickers, emergency
 * contacts, and the self-drive tab with its company, fee-rule and car pickers. Each test first
 * posts its data to the server that ShellServer.get() returns and then taps through the app. Most
 * tests go through openPersonalTravel, which certifies gov_manager, grants location, waits for the
 * travel tab's location fix and taps the menu; selfDriveTab adds an agreed pre-order, the 自驾 page
 * and a kept position on top of it. The server keeps its data and its request log from test to
 * test. So tests compare against counts read first, search only the requests after a noted mark,
 * restore shared records in finally blocks, and call finishSelfDriveOrders before anything an open
 * self-drive order would bar.
 */
package com.obvoto.careasy.personaltravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.base.maintab.common.fragment.MainTravelFragment;
import com.obvoto.careasy.baselib.base.save.SecurityCentreActivity;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.activity.FlightSearchActivity;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.activity.PickUpChooseStationActivity;
import com.obvoto.careasy.personaltravel.alarm.activity.OnlineTravelForHelpActivity;
import com.obvoto.careasy.personaltravel.alarm.contacts.AddContactsDialog;
import com.obvoto.careasy.personaltravel.order.activity.OnlineTravelOrderDetailActivity;
import com.obvoto.careasy.personaltravel.order.fragment.PersonDoingOrderFragment;
import com.obvoto.careasy.personaltravel.order.fragment.PersonHistoryOrderFragment;
import com.obvoto.careasy.personaltravel.order.fragment.PersonOrderMainFragment;
import com.obvoto.careasy.personaltravel.personapply.activity.OnlineSelfOrderFragmentActivity;
import com.obvoto.careasy.personaltravel.personapply.activity.PersonalTravelSelfActivity;
import com.obvoto.careasy.personaltravel.personapply.activity.SelfDriverFeeRuleActivity;
import com.obvoto.careasy.personaltravel.personapply.activity.SelfDriverSelectCompanyActivity;
import com.obvoto.careasy.personaltravel.personapply.bean.SelfFeeRuleEvent;
import com.obvoto.careasy.personaltravel.personapply.confirm.SelfCarConfirmDialog;
import com.obvoto.careasy.personaltravel.personapply.fragment.SelfDriverFragment;
import com.obvoto.careasy.personaltravel.personapply.fragment.SpecialTrainFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The travel tab's personal travel menu (shown to an organ's admin) asks the server for the
 * user's pre-order with the phone's location, and opens the personal travel screen of a user who
 * belongs to an organ through its route: it shows the user's trips under way and asks the user to
 * agree to the organ's car-use agreement, which reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PersonalTravelRouteTest {

    /**
     * The personal travel screen as the travel tab's menu opens it, for gov_manager, whose identity card and
     * driving licence the server holds as certified (self-drive orders are the certified user's).
     */
    private static Activity openPersonalTravel() throws Exception {
        // Certifies gov_manager's identity card and driving licence under authId A1004, the id
        // that this class's other posts for gov_manager also carry; the self-drive order test
        // checks that this user isn't asked to certify.
        String auth = "/zkmlperson/mobileTerminal/";
        AppSession.post(auth + "identityCardAuth", "{\"authId\":\"A1004\",\"identityCardFrontImgPath\":\"f.png\",\"identityCardBackImgPath\":\"b.png\"}");
        AppSession.post(auth + "driverCardAuth", "{\"authId\":\"A1004\",\"realName\":\"公务管理员\",\"licenseNumber\":\"110101198001011234\"}");
        return openPersonalTravel("gov_manager", "Manager#04");
    }

    /**
     * Logs the given user in, opens the travel tab, waits for its location fix, taps the personal
     * travel menu and returns the screen its intent opens; it posts nothing, so callers set up the
     * server first.
     */
    private static Activity openPersonalTravel(String user, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Location permission and an enabled GPS provider are set up before the tab opens, since
        // the wait on the tab's location field below depends on the tab getting a fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity main = AppSession.tab(AppSession.logIn(user, password), R.id.rl_travel_main);
        StandInServer server = ShellServer.get();
        // Marks the request log after login, so the check after the tap finds the request that the
        // menu itself sent.
        int asked = server.requests().size();

        // The menu does nothing until the tab's location fix has come, which a user's tap never beats.
        Field location = MainTravelFragment.class.getDeclaredField("location");
        location.setAccessible(true);
        // The travel tab's fragment is taken from the main screen's fragment manager; get() fails
        // the test if no MainTravelFragment is there.
        Fragment tab = ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainTravelFragment).findFirst().get();
        AppSession.await(() -> {
            try {
                return location.get(tab) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // tapMenu hands back the intent the menu fired; its target is checked here, and the screen
        // is built from it only by AppSession.open at the end.
        Intent opened = AppSession.tapMenu(main, R.string.menu_personal_travel);
        assertEquals(PersonalTravelSelfActivity.class.getName(), opened.getComponent().getClassName());
        // Checked without a wait, so the pre-order request must already be in the log when tapMenu
        // returns.
        assertTrue(server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/onlineCarFindOrganBaseAndUserOrder")));

        return AppSession.open(opened);
    }

    /**
     * Posts a pre-order with isConsentUserAgreement NO, so the screen opens with the agreement
     * dialog over it, titled from the pre-order's title.
     */
    @Test
    public void theTravelMenuOpensPersonalTravel() throws Exception {
        // The user has not yet agreed to the organ's car-use agreement.
        AppSession.post("/zkmlperson/mobileTerminal/savePreOrder", "{\"isConsentUserAgreement\":\"NO\",\"title\":\"网约车用车协议\","
                + "\"url\":\"about:blank\",\"onlineCarOrganBaseDTO\":{\"organId\":\"10\",\"organName\":\"市机关事务局\"}}");
        Activity travel = openPersonalTravel();
        StandInServer server = ShellServer.get();
        TextView title = travel.findViewById(R.id.actionbar_title);
        assertEquals(travel.getString(R.string.personchuxing), title.getText().toString());

        // Agreeing to the agreement reaches the server and closes its dialog.
        Dialog agreement = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.tv_title_agreement) != null).findFirst().get();
        // The agreement is the showing dialog that holds tv_title_agreement; get() fails the test
        // if none shows.
        assertEquals("网约车用车协议", ((TextView) agreement.findViewById(R.id.tv_title_agreement)).getText().toString());
        // Marks the log just before 确定, so only the consent request that it causes is looked for.
        int agreed = server.requests().size();
        agreement.findViewById(R.id.bt_sure).performClick();
        AppSession.await(() -> !agreement.isShowing());
        // organId 10 is the organ that the posted pre-order named.
        assertTrue(server.requests().stream().skip(agreed).anyMatch(r -> r.path.endsWith("/onlineCarUpdateCustomerConsentAgreement")
                && "10".equals(r.param("organId"))));
    }

    /**
     * A user whom the organ blacklisted and who has not yet agreed to its agreement is told so as well: the blacklist
     * prompt shows over the agreement, and its close leaves the screen.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aBlacklistedUserWhoHasNotAgreedIsToldSo() throws Exception {
        // The pre-order is both unagreed and blacklisted, so two dialogs show on the screen.
        String preOrder = "/zkmlperson/mobileTerminal/savePreOrder";
        AppSession.post(preOrder, "{\"isConsentUserAgreement\":\"NO\",\"isBlackRoll\":\"YES\",\"blackRollMessage\":\"您已被限制用车\","
                + "\"title\":\"网约车用车协议\",\"url\":\"about:blank\",\"onlineCarOrganBaseDTO\":{\"organId\":\"10\",\"organName\":\"市机关事务局\"}}");
        try {
            Activity travel = openPersonalTravel();
            // Of the showing dialogs that hold ll_call_server, reduce keeps the last one, the
            // blacklist prompt shown over the agreement; a null result fails the assertNotNull
            // below.
            Dialog blacklist = ShadowDialog.getShownDialogs().stream()
                    .filter(d -> d.isShowing() && d.findViewById(R.id.ll_call_server) != null).reduce((first, last) -> last).orElse(null);
            assertNotNull("the blacklist prompt shows", blacklist);
            // The prompt shows the pre-order's blackRollMessage.
            assertEquals("您已被限制用车", ((TextView) blacklist.findViewById(R.id.tv_message)).getText().toString());
            AppSession.tap(blacklist.findViewById(R.id.iv_cancle));
            // Checked with no wait: the close tap finishes the screen at once.
            assertTrue(travel.isFinishing());
        } finally {
            // Puts back an agreed, unblacklisted pre-order for organ 10 even when an assertion
            // fails, since the server keeps it for the tests that run after.
            AppSession.post(preOrder, "{\"isConsentUserAgreement\":\"YES\",\"isBlackRoll\":\"NO\","
                    + "\"onlineCarOrganBaseDTO\":{\"organId\":\"10\",\"organName\":\"市机关事务局\"}}");
        }
    }

    /**
     * A pick-up place picked in another city than the phone's asks the server for the company that serves it
     * (findUpAddressOrganBase): the user's linked company, so the special-car form offers to get in there, not out of area.
     */
    @Test
    public void aPickUpPlaceInAnotherCityIsServedByTheUsersCompany() throws Exception {
        // An agreed pre-order keeps the agreement dialog from showing over the form.
        AppSession.post("/zkmlperson/mobileTerminal/savePreOrder", "{\"isConsentUserAgreement\":\"YES\","
                + "\"onlineCarOrganBaseDTO\":{\"organId\":\"10\",\"organName\":\"市机关事务局\"}}");
        Activity travel = openPersonalTravel();
        View form = specialCar(travel);
        StandInServer server = ShellServer.get();
        // Marked after the form opened, so the wait below sees only the request that the picked
        // place causes.
        int asked = server.requests().size();
        form.findViewById(R.id.rl_start_point).performClick();
        // nextScreen gives the intent that the tap started; receiveResult answers it as the place
        // picker would, with a place in 广州市 and its coordinates as strings.
        Intent picker = AppSession.nextScreen(travel);
        shadowOf(travel).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("location", "天河城")
                .putExtra("Lat", "23.132").putExtra("Lng", "113.327").putExtra("city", "广州市"));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/findUpAddressOrganBase")));
        // With the user's company found, the get-in-here hint shows and the not-open-area hint
        // stays gone.
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_get_in_here).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.tv_currrent_area_not_open).getVisibility());
    }

    /**
     * The special-car form's pick-up place opens the place picker (个人出行's up/down picker), whose header shows the
     * user's kept home address (onlineCarFindRecommendDownAddress) and the company address still to set.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void thePlacePickerShowsTheUsersKeptHomeAddress() throws Exception {
        AppSession.post("/zkmlperson/mobileTerminal/savePreOrder", "{\"isConsentUserAgreement\":\"YES\","
                + "\"onlineCarOrganBaseDTO\":{\"organId\":\"10\",\"organName\":\"市机关事务局\"}}");
        // Keeps a HOME address for A1004 and takes its id from the server's answer, so the finally
        // block can delete it.
        String kept = AppSession.post("/zkmlperson/mobileTerminal/onlineCarSaveCustomerPersonAddress", "{\"authId\":\"A1004\",\"type\":\"HOME\","
                + "\"address\":\"东湖宾馆8892\",\"lineAddress\":\"武昌区东湖路\",\"cityName\":\"武汉市\",\"lat\":\"30.55\",\"lng\":\"114.37\"}").get("id").getAsString();
        try {
            Activity travel = openPersonalTravel();
            View start = specialCar(travel).findViewById(R.id.rl_start_point);
            // The start row is tapped only once it is shown and laid out with a height.
            AppSession.await(() -> start.isShown() && start.getHeight() > 0);
            AppSession.forgetLastTap();
            start.performClick();
            Intent opened = AppSession.nextScreen(travel);
            // The picker's intent carries a parcelable under addressLang.
            assertNotNull(opened.getParcelableExtra("addressLang"));
            Activity picker = AppSession.open(opened);
            // The null check lets the wait run before the header view exists; the wait ends when
            // the header holds the kept address text.
            AppSession.await(() -> picker.findViewById(R.id.tv_home_address) != null
                    && "东湖宾馆8892".equals(((TextView) picker.findViewById(R.id.tv_home_address)).getText().toString()));
            // Beyond holding the text, the home address must be visible with a laid-out height.
            assertTrue(picker.findViewById(R.id.tv_home_address).isShown() && picker.findViewById(R.id.tv_home_address).getHeight() > 0);
            // The list works: its 加载失败，点击刷新 stays hidden.
            assertFalse(picker.findViewById(R.id.rl_load_address_fail).isShown());
            // No company address is kept, so its row shows the Setup_company_address text.
            assertEquals(picker.getString(R.string.Setup_company_address),
                    ((TextView) picker.findViewById(R.id.tv_company_address)).getText().toString());
            // A finger on the 家 row takes the kept home address back to the form.
            View home = picker.findViewById(R.id.ll_home_address);
            AppSession.tap(home);
            // Both checks run with no wait: the tap finishes the picker and sets its result, whose
            // location extra is the kept address.
            assertTrue(picker.isFinishing());
            assertEquals("东湖宾馆8892", shadowOf(picker).getResultIntent().getStringExtra("location"));
        } finally {
            // Deletes the kept address by its id even on failure, so the header of later pickers
            // doesn't show it.
            AppSession.post("/zkmlperson/mobileTerminal/onlineCarDelCustomerAddressById", "{\"id\":\"" + kept + "\"}");
        }
    }

    /** A ride that gov_manager booked (doAddApplyOnlineCar, as the special-car tab sends it) in a car of type T9: the server's answer. */
    public static JsonObject bookedRide(String upPlace) throws Exception {
        // Each call books a new ride with the same fields except the pick-up place, so a test can
        // find its own ride by place, or by the orderSn and orderId of the answer returned here.
        return AppSession.post("/zkmlperson/mobileTerminal/doAddApplyOnlineCar", "{\"authId\":\"A1004\",\"startTime\":\"2099-12-20 09:00:00\","
                + "\"type\":\"SUBSCRIBEUSECAR\",\"upPlace\":\"" + upPlace + "\",\"downPlace\":\"北京南站\",\"orderTypeEnum\":\"PERSON\","
                + "\"cartypeId\":\"T9\",\"cartypeName\":\"商务车\",\"userRealName\":\"公务用车人\",\"userPhone\":\"13800000004\"}");
    }

    /** The special-car tab's view, the personal travel screen's first. */
    private static View specialCar(Activity travel) throws Exception {
        // AppSession.fragment gives the special-car fragment from the screen's manager; its view
        // exists only once the fragment has created it, hence the wait.
        Fragment tab = AppSession.fragment(((FragmentActivity) travel).getSupportFragmentManager(), SpecialTrainFragment.class);
        AppSession.await(() -> tab.getView() != null);
        return tab.getView();
    }

    /** The online-car orders, as the special-car tab's order entry (shown with the count of rides under way) opens them. */
    private static Fragment onlineOrders(Activity travel) throws Exception {
        // The entry is tapped only once shown; the fragment chosen on the opened list is the
        // PersonOrderMainFragment whose orderType argument is 10, and get() fails if there is
        // none.
        View entry = specialCar(travel).findViewById(R.id.rl_process_order);
        AppSession.await(entry::isShown);
        entry.performClick();
        Activity list = AppSession.open(AppSession.nextScreen(travel));
        return ((FragmentActivity) list).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PersonOrderMainFragment && f.getArguments().getInt("orderType") == 10).findFirst().get();
    }

    /**
     * A ride just booked is counted on the special-car tab among the rides under way, whose entry opens the
     * online-car orders: the ride is on the ongoing page (onlineCarFindOrderWithPage, orderStatus underway) with its
     * pick-up place (its orderAddressList, of the places the booking sent flat) and not on the history page.
     */
    @Test
    public void aBookedRideShowsOnTheOngoingOrders() throws Exception {
        // The under-way count is read before booking, since other tests keep rides of this user;
        // for example, 3 rides before means the tab must show 4 followed by the pen text.
        JsonObject before = AppSession.post("/zkmlperson/mobileTerminal/findCustomerServiceOrderCount", "{\"authId\":\"A1004\"}");
        String orderSn = bookedRide("东直门").get("orderSn").getAsString();
        Activity travel = openPersonalTravel();
        View specialCar = specialCar(travel);
        AppSession.await(() -> AppSession.viewWithText(specialCar,
                (before.get("underwayOrderCount").getAsInt() + 1) + travel.getString(R.string.pen)) != null);
        Fragment orders = onlineOrders(travel);
        // The ongoing page must show the new orderSn, and that same page must show its pick-up
        // place 东直门.
        Fragment ongoing = AppSession.fragment(orders.getChildFragmentManager(), PersonDoingOrderFragment.class);
        AppSession.await(() -> AppSession.viewWithText(ongoing.getView(), orderSn) != null);
        assertNotNull(AppSession.viewWithText(ongoing.getView(), "东直门"));
        // text_tv_guid2 switches the orders to the history page.
        orders.getView().findViewById(R.id.text_tv_guid2).performClick();
        Fragment history = AppSession.fragment(orders.getChildFragmentManager(), PersonHistoryOrderFragment.class);
        StandInServer server = ShellServer.get();
        // Waits for an answered page query asked with orderStatus finish; after that the history
        // view must not hold the new orderSn.
        AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/onlineCarFindOrderWithPage")
                && "finish".equals(r.param("orderStatus"))));
        assertFalse(AppSession.holdsText(history.getView(), orderSn));
    }

    /**
     * A booked ride cancelled on its detail (the screen that the ride's push and the travel assistant open) leaves the
     * ongoing orders and shows on the history page as cancelled.
     */
    @Test
    public void aCancelledRideLeavesTheOngoingOrders() throws Exception {
        JsonObject ride = bookedRide("鼓楼");
        String orderSn = ride.get("orderSn").getAsString();
        StandInServer server = ShellServer.get();
        Activity travel = openPersonalTravel();
        // The detail is opened straight from an intent that carries the ride's orderId under
        // mOrderId, not from the list.
        Activity detail = AppSession.open(new Intent(travel, OnlineTravelOrderDetailActivity.class).putExtra("mOrderId", ride.get("orderId").getAsString()));
        detail.findViewById(R.id.rl_cancle_travel).performClick();
        // The cancel asks for confirmation in a dialog; its bt_confirm cancels the ride, and the
        // detail then finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        AppSession.await(detail::isFinishing);

        // Marked after the cancel, so the wait is for the page query that the freshly opened list
        // sends.
        int asked = server.requests().size();
        Fragment orders = onlineOrders(travel);
        Fragment ongoing = AppSession.fragment(orders.getChildFragmentManager(), PersonDoingOrderFragment.class);
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/onlineCarFindOrderWithPage")));
        assertFalse(AppSession.holdsText(ongoing.getView(), orderSn));
        orders.getView().findViewById(R.id.text_tv_guid2).performClick();
        Fragment history = AppSession.fragment(orders.getChildFragmentManager(), PersonHistoryOrderFragment.class);
        AppSession.await(() -> AppSession.viewWithText(history.getView(), orderSn) != null);
        View row = AppSession.viewWithText(history.getView(), orderSn);
        // The orderSn text sits inside a row; walking up the parents until a view holds tv_status
        // reaches that row, so the status read belongs to this ride.
        while (row.findViewById(R.id.tv_status) == null) {
            row = (View) row.getParent();
        }
        assertEquals(travel.getString(R.string.carstatusfordiaodu5), ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
    }

    /**
     * On the helpcontacts build a new user's 我的 → 账号与安全 → 为你提供帮助 opens 紧急联系人: 添加紧急联系人 offers the kept
     * relations, refuses 确定 with no phone, and adds a contact twice (onlineCarCreateContacts): the page lists both.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void twoEmergencyContactsAddedAreListed() throws Exception {
        // Two relations are kept for the dialog's list, though the test picks only 朋友.
        AppSession.post("/zkmlperson/mobileTerminal/addContactsRelation", "{\"dicValue\":\"配偶\"}");
        AppSession.post("/zkmlperson/mobileTerminal/addContactsRelation", "{\"dicValue\":\"朋友\"}");
        // The build property is set before register and login, and cleared in finally so later
        // tests don't run with it.
        System.setProperty("careasy.build", "helpcontacts");
        try {
            // A new phone number, so the contacts list starts empty and ends with exactly the two
            // added here.
            AppSession.register("13700000451", "Help0451");
            Activity main = AppSession.tab(AppSession.logIn("13700000451", "Help0451"), R.id.rl_my_main);
            Activity centre = AppSession.open(AppSession.tapOpens(main, R.id.account_and_security_ll, SecurityCentreActivity.class));
            Activity help = AppSession.open(AppSession.tapOpens(centre, R.id.help_add_contacts, OnlineTravelForHelpActivity.class));
            StandInServer server = ShellServer.get();
            // Each round opens the add dialog anew, tries 确定 with no phone, then adds the round's
            // phone.
            for (String phone : new String[] {"13900000451", "13900000452"}) {
                AppSession.await(() -> help.findViewById(R.id.rl_add_contacts).isShown());
                AppSession.forgetLastTap();
                AppSession.tap(AppSession.reach(help.findViewById(R.id.rl_add_contacts)));
                // Waits until the latest dialog is the add dialog and is showing, then waits for
                // its relation list to hold 朋友.
                AppSession.await(() -> ShadowDialog.getLatestDialog() instanceof AddContactsDialog && ShadowDialog.getLatestDialog().isShowing());
                Dialog add = ShadowDialog.getLatestDialog();
                AppSession.await(() -> AppSession.viewWithText(add.findViewById(R.id.lv_dicValue), "朋友") != null);
                // Marked before the empty 确定, which must toast phone_11, keep the dialog and send
                // no onlineCarCreateContacts.
                int asked = server.requests().size();
                AppSession.tap(add.findViewById(R.id.tv_sure));
                assertEquals(help.getString(R.string.phone_11), ShadowToast.getTextOfLatestToast());
                assertTrue(add.isShowing() && server.requests().stream().skip(asked).noneMatch(r -> r.path.endsWith("/onlineCarCreateContacts")));
                // The relation and the phone are filled in before 确定; the round ends when the new
                // phone shows in the contacts list.
                AppSession.tap(AppSession.viewWithText(add.findViewById(R.id.lv_dicValue), "朋友"));
                AppSession.tap(add.findViewById(R.id.et_phone));
                ((TextView) add.findViewById(R.id.et_phone)).setText(phone);
                AppSession.tap(add.findViewById(R.id.tv_sure));
                AppSession.await(() -> AppSession.viewWithText(help.findViewById(R.id.lv_contacts), phone) != null);
            }
            assertNotNull(AppSession.viewWithText(help.findViewById(R.id.lv_contacts), "13900000451"));
            // getCount counts the adapter's items, so exactly two contacts are listed.
            assertEquals(2, ((ListView) help.findViewById(R.id.lv_contacts)).getCount());
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /**
     * The station picker (as the station forms open it, for the form's city) answers the station tapped among its city's
     * (obtStationInfo by its code), not another one that the server holds.
     */
    @Test
    public void theStationPickerAnswersTheStationTapped() throws Exception {
        // Both stations are kept, but only 汉口站 is tapped, so the result must not be 武汉站.
        AppSession.post("/zkmlperson/mobileTerminal/addStation", "{\"stationCode\":\"HKN\",\"staName\":\"汉口站\",\"longitude\":\"114.256\",\"latitude\":\"30.618\"}");
        AppSession.post("/zkmlperson/mobileTerminal/addStation", "{\"stationCode\":\"WHN\",\"staName\":\"武汉站\",\"longitude\":\"114.424\",\"latitude\":\"30.607\"}");
        // The picker is opened straight with the city extra 武汉市, as the station forms open it.
        Activity picker = AppSession.open(new Intent(RuntimeEnvironment.getApplication(), PickUpChooseStationActivity.class).putExtra("city", "武汉市"));
        GridView city = picker.findViewById(R.id.city_grid_view);
        // The grid shows 汉口 followed by the station text resource, not the kept staName.
        String tapped = "汉口" + picker.getString(R.string.station);
        AppSession.await(() -> AppSession.viewWithText(city, tapped) != null);
        View hankou = AppSession.viewWithText(city, tapped);
        // Walks up to the grid's direct child, the item view that getPositionForView and
        // performItemClick need.
        while (hankou.getParent() != city) {
            hankou = (View) hankou.getParent();
        }
        city.performItemClick(hankou, city.getPositionForView(hankou), 0);
        AppSession.await(picker::isFinishing);
        // The result's staName is the tapped station's kept name.
        assertEquals("汉口站", shadowOf(picker).getResultIntent().getStringExtra("staName"));
    }

    /** The flight picker (as the airport forms open it) lists the user's flights that the server keeps, a tap fills one in. */
    @Test
    public void theFlightPickerListsTheUsersFlights() throws Exception {
        // Logs gov_manager in before the flight record for authId A1004 is kept and the picker is
        // opened.
        AppSession.logIn("gov_manager", "Manager#04");
        AppSession.post("/zkmlperson/mobileTerminal/addUserFlightRecordInfo", "{\"authId\":\"A1004\",\"fnum\":\"CA1831\",\"depCity\":\"北京\","
                + "\"deptCityCode\":\"BJS\",\"arrCity\":\"上海\",\"arrCityCode\":\"SHA\",\"date\":\"2026-12-20\"}");
        // The picker opens with an empty time extra.
        Activity flights = AppSession.open(new Intent(RuntimeEnvironment.getApplication(), FlightSearchActivity.class).putExtra("time", ""));
        ListView history = flights.findViewById(R.id.lv_history);
        AppSession.await(() -> history.isShown() && AppSession.viewWithText(history, "CA1831") != null);
        // The history row also shows the route as depCity-arrCity.
        assertNotNull(AppSession.viewWithText(history, "北京-上海"));
        View row = AppSession.viewWithText(history, "CA1831");
        // Walks up to the list's direct child, so performItemClick gets the row and its position;
        // the tap then fills ed_flight_num.
        while (row.getParent() != history) {
            row = (View) row.getParent();
        }
        history.performItemClick(row, history.getPositionForView(row), 0);
        assertEquals("CA1831", ((TextView) flights.findViewById(R.id.ed_flight_num)).getText().toString());
    }

    /**
     * The online-car orders' invoice entry opens the e-invoices, whose history lists the user's invoice application
     * (doApplyInvoice, as the invoice form sends it) as not yet issued.
     */
    @Test
    public void anInvoiceApplicationShowsInItsHistory() throws Exception {
        String orderId = bookedRide("雍和宫").get("orderId").getAsString();
        // orderIdJson is a JSON array held inside a string, hence the escaped quotes; its value is
        // a one-element array holding the booked ride's orderId.
        AppSession.post("/zkmlperson/mobileTerminal/v1/onlineCar/doApplyInvoice", "{\"authId\":\"A1004\",\"orderIdJson\":\"[\\\"" + orderId + "\\\"]\","
                + "\"aptitudeTitle\":\"公务管理员\",\"amountMoney\":\"86.40\",\"invoiceType\":\"ELINVOICE\",\"aptitudeTitleType\":\"PERSON\"}");
        Activity travel = openPersonalTravel();
        Fragment orders = onlineOrders(travel);
        // weather_text_view on the orders fragment is the invoice entry; each following screen is
        // opened from the intent of the one before.
        orders.getView().findViewById(R.id.weather_text_view).performClick();
        Activity invoices = AppSession.open(AppSession.nextScreen(orders.getActivity()));
        invoices.findViewById(R.id.rl_invoice_history).performClick();
        Activity history = AppSession.open(AppSession.nextScreen(invoices));
        // Waits for the amount 86.40 anywhere in the history window, then walks up to its ListView
        // row, so not_issued is looked for in that row only.
        AppSession.await(() -> AppSession.viewWithText(history.getWindow().getDecorView(), "86.40") != null);
        View row = AppSession.viewWithText(history.getWindow().getDecorView(), "86.40");
        while (!(row.getParent() instanceof android.widget.ListView)) {
            row = (View) row.getParent();
        }
        assertNotNull(AppSession.viewWithText(row, travel.getString(R.string.not_issued)));

        // The row opens the application's detail, with its time, whose rides entry lists the invoiced ride.
        ListView list = (ListView) row.getParent();
        // The row's item click opens the application's detail.
        list.performItemClick(row, list.getPositionForView(row), 0);
        Activity detail = AppSession.open(AppSession.nextScreen(history));
        TextView time = detail.findViewById(R.id.tv_invoice_time);
        // The detail's time is filled from the server's answer; the wait ends once it starts with
        // 20.
        AppSession.await(() -> time.getText().toString().startsWith("20"));
        detail.findViewById(R.id.rl_invoice_orders).performClick();
        Activity rides = AppSession.open(AppSession.nextScreen(detail));
        // The rides entry lists the invoiced ride by its pick-up place 雍和宫.
        AppSession.await(() -> AppSession.viewWithText(rides.getWindow().getDecorView(), "雍和宫") != null);
    }

    /**
     * The e-invoices' open-invoice screen offers the user's finished rides, by month (getOnlineCarHashNoInvoiceOrderWithPage);
     * a ride already invoiced (doApplyInvoice) isn't offered again.
     */
    @Test
    public void anInvoicedRideIsNotOfferedAgain() throws Exception {
        // The shared JSON prefix ends at upPlace's key, so each post appends a quoted place and
        // the closing brace; both rides are finished and paid.
        String ride = "{\"authId\":\"A1004\",\"startTime\":\"2026-12-02 09:00:00\",\"type\":\"SUBSCRIBEUSECAR\",\"downPlace\":\"北京南站\","
                + "\"orderTypeEnum\":\"PERSON\",\"orderBusinessDTO\":{\"orderStatus\":\"USECARFINISH\",\"isPay\":\"YES\"},\"upPlace\":";
        // Only the 西单 ride's orderId goes into the invoice application below.
        String invoiced = AppSession.post("/zkmlperson/mobileTerminal/doAddApplyOnlineCar", ride + "\"西单\"}").get("orderId").getAsString();
        AppSession.post("/zkmlperson/mobileTerminal/doAddApplyOnlineCar", ride + "\"王府井\"}");
        AppSession.post("/zkmlperson/mobileTerminal/v1/onlineCar/doApplyInvoice", "{\"authId\":\"A1004\",\"orderIdJson\":\"[\\\"" + invoiced + "\\\"]\","
                + "\"aptitudeTitle\":\"公务管理员\",\"amountMoney\":\"52.00\",\"invoiceType\":\"ELINVOICE\",\"aptitudeTitleType\":\"PERSON\"}");
        Activity travel = openPersonalTravel();
        Fragment orders = onlineOrders(travel);
        orders.getView().findViewById(R.id.weather_text_view).performClick();
        Activity invoices = AppSession.open(AppSession.nextScreen(orders.getActivity()));
        invoices.findViewById(R.id.rl_open_invoice).performClick();
        Activity open = AppSession.open(AppSession.nextScreen(invoices));
        ExpandableListView months = open.findViewById(R.id.elv_invoice);
        // Waits for at least one month group, then expands every group so the ride rows get views
        // that viewWithText can find.
        AppSession.await(() -> months.getExpandableListAdapter().getGroupCount() > 0);
        for (int month = 0; month < months.getExpandableListAdapter().getGroupCount(); month++) {
            months.expandGroup(month);
        }
        AppSession.await(() -> AppSession.viewWithText(months, "王府井") != null);
        // The invoiced 西单 ride isn't offered, while 王府井 is.
        assertFalse(AppSession.holdsText(months, "西单"));
    }

    /**
     * The self-drive tab lists the cars of the fee rule the user picked (what its fee screen hands
     * on), the first one chosen; the order, confirmed in its dialog with that car, reaches the
     * server; the dialog shows 座位数：5座 and its 取消 and 确定, and a finger on 确定 confirms.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aConfirmedSelfDriveOrderIsSubmitted() throws Exception {
        Activity travel = openPersonalTravel();
        StandInServer server = ShellServer.get();
        ((ViewPager) travel.findViewById(R.id.pager)).setCurrentItem(3);
        // Pager item 3, set just above, is the page holding SelfDriverFragment, which is then
        // found in the screen's fragment manager.
        Fragment selfDrive = ((FragmentActivity) travel).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SelfDriverFragment).findFirst().get();
        AppSession.await(() -> selfDrive.getView() != null);
        // The car SC901 of type CT901 is kept after the tab's view exists; the fee-rule event
        // below names this type.
        AppSession.post("/APPGATEWAYIDENTIFICATION/self_driver/APPGATEWAYIDENTIFICATION/car/addSelfDriveCar", "{\"carId\":\"SC901\","
                + "\"carNo\":\"京A90001\",\"carTypeId\":\"CT901\",\"carTypeName\":\"朗逸\",\"seatNum\":\"5\",\"carColor\":\"白色\","
                + "\"carAddress\":\"东城服务点\",\"carLatitude\":\"39.920\",\"carLongitude\":\"116.410\",\"optional\":\"YES\","
                + "\"haveBillStandard\":\"YES\",\"powerType\":\"GASOLINE\"}");
        // The event carries car type CT901 and bill standard BS901, as the fee screen would hand
        // them on, and goes to EventBus's default bus; idling 200 ms of main-looper time lets the
        // tab's delayed request go out.
        SelfFeeRuleEvent feeRule = new SelfFeeRuleEvent(1);
        feeRule.setCarTypeId("CT901");
        feeRule.setBillStandardId("BS901");
        EventBus.getDefault().post(feeRule);
        // The tab asks for the cars a moment (100 ms) after the rule comes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        AppSession.await(() -> AppSession.viewWithText(selfDrive.getView(), "京A90001") != null);
        selfDrive.getView().findViewById(R.id.bb_commit_order).performClick();
        // reduce keeps the last shown SelfCarConfirmDialog, and a null result fails the assertTrue
        // below.
        Dialog confirm = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SelfCarConfirmDialog)
                .reduce((first, last) -> last).orElse(null);
        assertTrue("the order is confirmed in its dialog", confirm != null && confirm.isShowing());
        // Marked before the confirm tap, so the order request is looked for only after it.
        int before = server.requests().size();
        assertEquals(travel.getString(R.string.personal_travel_self_carnum_info, "京A90001"),
                ((TextView) confirm.findViewById(R.id.mCarNum)).getText().toString());
        assertEquals("座位数：5座", ((TextView) confirm.findViewById(R.id.mCarSeatTv)).getText().toString());
        // The main looper is idled before the dialog's button texts are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = confirm.getWindow().getDecorView();
        assertNotNull("取消 is shown", AppSession.viewWithText(dialog, travel.getString(R.string.personal_travel_self_cancel)));
        TextView sure = AppSession.viewWithText(dialog, travel.getString(R.string.personal_travel_self_confirm));
        assertNotNull("确定 is shown", sure);
        AppSession.tap(sure);
        // The order request must carry the listed car's id and the bill standard from the event.
        AppSession.awaitAnswer(() -> server.requests().stream().skip(before).anyMatch(r -> r.path.endsWith("/order/insertOrderBase")
                && "SC901".equals(r.param("carId")) && "BS901".equals(r.param("billStandardId"))));

        assertFalse("the certified user isn't asked to certify", selfDrive.getView().findViewById(R.id.unAnthLL).isShown());
        // The new order waits for its car: the tab's order entry opens it on the ongoing page, and its detail shows the car.
        selfDrive.getView().findViewById(R.id.rl_process_order).performClick();
        Activity list = AppSession.open(AppSession.nextScreen(travel));
        // The fragment whose orderType argument is 11 holds the self-drive orders, and
        // text_tv_guid1 switches it to the ongoing page.
        Fragment self = ((FragmentActivity) list).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments().getInt("orderType") == 11).findFirst().get();
        self.getView().findViewById(R.id.text_tv_guid1).performClick();
        Fragment ongoing = self.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PersonDoingOrderFragment).findFirst().get();
        AppSession.await(() -> AppSession.viewWithText(ongoing.getView(), "京A90001") != null);
        View row = AppSession.viewWithText(ongoing.getView(), "京A90001");
        while (!(row.getParent() instanceof android.widget.ListView)) {
            row = (View) row.getParent();
        }
        // The new order's row shows the wait-car status, and its detailes button opens the detail,
        // which shows car number and seats as 京A90001 5座.
        assertNotNull(AppSession.viewWithText(row, travel.getString(R.string.person_travel_self_waitcar)));
        row.findViewById(R.id.detailes).performClick();
        Activity detail = AppSession.open(AppSession.nextScreen(list));
        AppSession.await(() -> AppSession.viewWithText(detail.getWindow().getDecorView(), "京A90001 5座") != null);
    }


    /**
     * The self-drive tab counts the user's orders that the server holds under way and waiting for
     * payment (findOrderCount) and shows both counts.
     */
    @Test
    public void theSelfDriveTabCountsTheUsersOrdersUnderWayAndUnpaid() throws Exception {
        String orders = "/APPGATEWAYIDENTIFICATION/self_driver/APPGATEWAYIDENTIFICATION/order/insertOrderBase";
        // Other tests keep orders of this user too: the counts grow by the orders kept here.
        JsonObject before = AppSession.post("/APPGATEWAYIDENTIFICATION/self_driver/APPGATEWAYIDENTIFICATION/order/findOrderCount",
                "{\"authId\":\"A1004\"}");
        // Compared as the counts read before plus the two SERVICE orders and the one WAITPAY order
        // kept here; for example, a servingCount of 4 must show 6 followed by the pen text.
        AppSession.post(orders, "{\"authId\":\"A1004\",\"carNo\":\"京A90011\",\"status\":\"SERVICE\"}");
        AppSession.post(orders, "{\"authId\":\"A1004\",\"carNo\":\"京A90012\",\"status\":\"SERVICE\"}");
        AppSession.post(orders, "{\"authId\":\"A1004\",\"carNo\":\"京A90013\",\"status\":\"WAITPAY\"}");
        StandInServer server = ShellServer.get();
        // Marked before the screen opens, so the wait sees the count request that this tab sends.
        int asked = server.requests().size();
        Activity travel = openPersonalTravel();
        ((ViewPager) travel.findViewById(R.id.pager)).setCurrentItem(3);
        Fragment selfDrive = ((FragmentActivity) travel).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SelfDriverFragment).findFirst().get();
        // The order rows show before the counts come (ll_order is visible from the start).
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/order/findOrderCount")));
        assertTrue(selfDrive.getView().findViewById(R.id.ll_order).isShown());
        assertEquals((before.get("servingCount").getAsInt() + 2) + travel.getString(R.string.pen),
                ((TextView) selfDrive.getView().findViewById(R.id.tv_num_doing)).getText().toString());
        assertEquals((before.get("waitPayCount").getAsInt() + 1) + travel.getString(R.string.pen),
                ((TextView) selfDrive.getView().findViewById(R.id.tv_num_unpay)).getText().toString());
    }

    /**
     * The self-drive tab's order entry opens the user's self-drive orders (orderList, of the
     * orders insertOrderBase keeps): the order in service is on the ongoing page and the finished
     * one on the history page only; the ongoing row opens the order's detail (findOrderByOrderId),
     * which shows its car.
     */
    @Test
    @Config(sdk = 35, qualifiers = "w360dp-h640dp")
    public void theSelfDriveOrdersListTheKeptOrdersOngoingAndFinished() throws Exception {
        String orders = "/APPGATEWAYIDENTIFICATION/self_driver/APPGATEWAYIDENTIFICATION/order/insertOrderBase";
        // SO90021 is in SERVICE with an orderCarDTO for the detail to show, and SO90022 is FINISH.
        AppSession.post(orders, "{\"authId\":\"A1004\",\"orderId\":\"SO90021\",\"carNo\":\"京A90021\",\"status\":\"SERVICE\","
                + "\"orderCarDTO\":{\"carNo\":\"京A90021\",\"color\":\"白色\",\"seatNum\":\"5\",\"address\":\"东城服务点\"}}");
        AppSession.post(orders, "{\"authId\":\"A1004\",\"orderId\":\"SO90022\",\"carNo\":\"京A90022\",\"status\":\"FINISH\"}");
        Activity travel = openPersonalTravel();
        ((ViewPager) travel.findViewById(R.id.pager)).setCurrentItem(3);
        Fragment selfDrive = ((FragmentActivity) travel).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SelfDriverFragment).findFirst().get();
        AppSession.await(() -> selfDrive.getView() != null && selfDrive.getView().findViewById(R.id.rl_process_order).isShown());
        selfDrive.getView().findViewById(R.id.rl_process_order).performClick();
        Intent orderList = AppSession.nextScreen(travel);
        // The entry's intent targets OnlineSelfOrderFragmentActivity.
        assertEquals(OnlineSelfOrderFragmentActivity.class.getName(), orderList.getComponent().getClassName());
        Activity list = AppSession.open(orderList);
        Fragment self = ((FragmentActivity) list).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments().getInt("orderType") == 11).findFirst().get();
        // Both child pages are looked up before switching; the ongoing one must hold only 京A90021
        // and the history one only 京A90022.
        Fragment ongoing = self.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PersonDoingOrderFragment).findFirst().get();
        Fragment history = self.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PersonHistoryOrderFragment).findFirst().get();
        AppSession.await(() -> AppSession.viewWithText(ongoing.getView(), "京A90021") != null);
        assertNull(AppSession.viewWithText(ongoing.getView(), "京A90022"));
        self.getView().findViewById(R.id.text_tv_guid2).performClick();
        AppSession.await(() -> AppSession.viewWithText(history.getView(), "京A90022") != null);
        assertNull(AppSession.viewWithText(history.getView(), "京A90021"));

        // Switches back to the ongoing page before walking up to the row whose detailes button
        // opens the detail.
        self.getView().findViewById(R.id.text_tv_guid1).performClick();
        AppSession.await(() -> AppSession.viewWithText(ongoing.getView(), "京A90021") != null);
        StandInServer server = ShellServer.get();
        View row = AppSession.viewWithText(ongoing.getView(), "京A90021");
        while (!(row.getParent() instanceof android.widget.ListView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.detailes).performClick();
        Activity detail = AppSession.open(AppSession.nextScreen(list));
        // Waits for a findOrderByOrderId request for SO90021; the detail then joins car number,
        // colour and seats.
        AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/order/findOrderByOrderId")
                && "SO90021".equals(r.param("orderId"))));
        AppSession.await(() -> AppSession.viewWithText(detail.getWindow().getDecorView(), "京A90021 白色 5座") != null);
    }

    /**
     * An unpaid self-drive order (history page) opens its detail, whose 去支付 opens the pay dialog; WeChat's answer
     * that the payment went through (at the app's WXPayEntryActivity) toasts 支付成功, closes the dialog and shows the
     * order finished on the history page.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aSelfDriveOrderPaidThroughWeChatIsShownPaid() throws Exception {
        // An unpaid order SN90031 with a fee of 88, found on the history page by its orderSn.
        AppSession.post("/APPGATEWAYIDENTIFICATION/self_driver/APPGATEWAYIDENTIFICATION/order/insertOrderBase", "{\"authId\":\"A1004\","
                + "\"orderId\":\"SO90031\",\"orderSn\":\"SN90031\",\"carNo\":\"京A90031\",\"status\":\"WAITPAY\",\"orderFee\":\"88\","
                + "\"orderCarDTO\":{\"carNo\":\"京A90031\",\"color\":\"白色\",\"seatNum\":\"5\",\"address\":\"东城服务点\"}}");
        Activity travel = openPersonalTravel();
        ((ViewPager) travel.findViewById(R.id.pager)).setCurrentItem(3);
        Fragment selfDrive = ((FragmentActivity) travel).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SelfDriverFragment).findFirst().get();
        AppSession.await(() -> selfDrive.getView() != null && selfDrive.getView().findViewById(R.id.rl_process_order).isShown());
        selfDrive.getView().findViewById(R.id.rl_process_order).performClick();
        Activity list = AppSession.open(AppSession.nextScreen(travel));
        Fragment self = ((FragmentActivity) list).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments().getInt("orderType") == 11).findFirst().get();
        Fragment history = self.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PersonHistoryOrderFragment).findFirst().get();
        self.getView().findViewById(R.id.text_tv_guid2).performClick();
        AppSession.await(() -> AppSession.viewWithText(history.getView(), "SN90031") != null);
        View row = AppSession.viewWithText(history.getView(), "SN90031");
        while (!(row.getParent() instanceof android.widget.ListView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.detailes).performClick();
        Activity detail = AppSession.open(AppSession.nextScreen(list));
        View pay = detail.findViewById(R.id.mGotoPayBtn);
        // The pay button is tapped only once shown with a height, and the dialog it opens is the
        // latest shown one.
        AppSession.await(() -> pay.isShown() && pay.getHeight() > 0);
        AppSession.forgetLastTap();
        AppSession.tap(pay);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the pay dialog is shown", dialog != null && dialog.isShowing());

        Application app = RuntimeEnvironment.getApplication();
        // payResult from WXPayResultTest builds the WeChat pay answer with ERR_OK, and
        // setClassName points it at the app package's .wxapi.WXPayEntryActivity.
        Intent paid = com.obvoto.careasy.anhuigw.WXPayResultTest.payResult(com.obvoto.careasy.baowuycx.wxapi.WXPayEntryActivity.class,
                com.tencent.mm.opensdk.modelpay.PayResp.ErrCode.ERR_OK).setClassName(app, app.getPackageName() + ".wxapi.WXPayEntryActivity");
        // That manifest entry's targetActivity, the activity an activity-alias points at, is the
        // class that gets built and set up with the intent.
        String screen = app.getPackageManager().getActivityInfo(paid.getComponent(), 0).targetActivity;
        org.robolectric.Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), paid).setup();
        // Idling runs what the answer posted before the toast, the dialog and the history row are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("支付成功 is toasted", ShadowToast.showedToast(detail.getString(R.string.pay_success)));
        assertFalse(dialog.isShowing());
        // Walks up from the orderSn to its ListView row and waits for that row to show the
        // complete status; finished is an effectively final copy for the lambda.
        View paidRow = AppSession.viewWithText(history.getView(), "SN90031");
        while (!(paidRow.getParent() instanceof android.widget.ListView)) {
            paidRow = (View) paidRow.getParent();
        }
        View finished = paidRow;
        AppSession.await(() -> AppSession.viewWithText(finished, detail.getString(R.string.person_travel_self_complete)) != null);
    }

    /**
     * The self-drive tab's 租赁公司 row opens the company picker, which lists the branches the server keeps
     * (findSelfDriveBranchList, asked with the phone's position that a place search keeps); a finger on one fills
     * 租赁公司, and 选择计费 then lists that company's 套餐 rows (findTwoBillStandard).
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theSelfDrivePickerListsTheKeptBranchesAndTheirFeeRules() throws Exception {
        String self = "/APPGATEWAYIDENTIFICATION/self_driver/APPGATEWAYIDENTIFICATION/";
        // Two branches are kept; for RO931's company the first fee map fails, while the second
        // holds packages of 4 and 8 hours.
        AppSession.post(self + "car/addSelfDriveBranch", "{\"branchId\":\"SB931\",\"branchName\":\"东城租车点\","
                + "\"organId\":\"RO931\",\"address\":\"东城区东四大街\",\"distance\":\"1.5\",\"linkPhone\":\"13800000931\"}");
        AppSession.post(self + "car/addSelfDriveBranch", "{\"branchId\":\"SB932\",\"branchName\":\"西城租车点\","
                + "\"organId\":\"RO932\",\"address\":\"西城区西单北大街\",\"distance\":\"3.2\",\"linkPhone\":\"13800000932\"}");
        AppSession.post(self + "car/addTwoBillStandard", "{\"organId\":\"RO931\",\"firstFeeMap\":{\"success\":false},"
                + "\"secondFeeMap\":{\"success\":true,\"billStandardType\":\"套餐计费\",\"timeFeeList\":["
                + "{\"timeRange\":\"4\",\"baseMile\":\"60\",\"buyoutPrice\":\"120\",\"overMileFee\":\"1.5\",\"overTimeFee\":\"30\"},"
                + "{\"timeRange\":\"8\",\"baseMile\":\"100\",\"buyoutPrice\":\"200\",\"overMileFee\":\"1.5\",\"overTimeFee\":\"30\"}]}}");
        // Other tests' open orders would bar the pickers, so this user's orders are finished
        // first.
        finishSelfDriveOrders();
        Fragment selfDrive = selfDriveTab();
        Activity travel = selfDrive.getActivity();

        // tapOpens gives the intent of the opened SelfDriverSelectCompanyActivity, which
        // AppSession.open then builds.
        Activity picker = AppSession.open(AppSession.tapOpens(travel, selfDrive.getView().findViewById(R.id.companyRL),
                SelfDriverSelectCompanyActivity.class));
        View list = picker.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(list, "东城租车点") != null && AppSession.viewWithText(list, "西城租车点") != null);
        // A tap on 东城租车点's item finishes the picker at once and fills the company row.
        AppSession.tap(AppSession.menuItem(list, "东城租车点"));
        assertTrue(picker.isFinishing());
        assertEquals("东城租车点", ((TextView) selfDrive.getView().findViewById(R.id.selectCompanyTv)).getText().toString());

        Activity fees = AppSession.open(AppSession.tapOpens(travel, selfDrive.getView().findViewById(R.id.selectCountRl),
                SelfDriverFeeRuleActivity.class));
        View rules = fees.findViewById(R.id.mContentRv);
        // The fee rules show each package's timeRange as 4小时 and 8小时, and 100公里 is the 8-hour
        // package's baseMile.
        AppSession.await(() -> AppSession.viewWithText(rules, "4小时") != null && AppSession.viewWithText(rules, "8小时") != null);
        assertNotNull(AppSession.viewWithText(rules, "100公里"));
    }

    /**
     * 自驾's company picker, recreated as a turn of the phone does, holds one list of the kept branches: the restored
     * one, no second copy laid over it.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aTurnedCompanyPickerHoldsOneListOfTheBranches() throws Exception {
        AppSession.post("/APPGATEWAYIDENTIFICATION/self_driver/APPGATEWAYIDENTIFICATION/car/addSelfDriveBranch", "{\"branchId\":\"SB961\","
                + "\"branchName\":\"丰台租车点\",\"organId\":\"RO961\",\"address\":\"丰台区丰台路\",\"distance\":\"3.0\",\"linkPhone\":\"13800000961\"}");
        finishSelfDriveOrders();
        Fragment selfDrive = selfDriveTab();
        // The picker is built through an ActivityController from the tab's intent, so it can be
        // recreated as a turned phone would recreate it.
        org.robolectric.android.controller.ActivityController<SelfDriverSelectCompanyActivity> picker = org.robolectric.Robolectric.buildActivity(
                SelfDriverSelectCompanyActivity.class, AppSession.tapOpens(selfDrive.getActivity(), selfDrive.getView().findViewById(R.id.companyRL),
                        SelfDriverSelectCompanyActivity.class)).setup();
        AppSession.await(() -> AppSession.viewWithText(picker.get().getWindow().getDecorView(), "丰台租车点") != null);
        picker.recreate();
        Activity turned = picker.get();
        AppSession.await(() -> AppSession.viewWithText(turned.getWindow().getDecorView(), "丰台租车点") != null);
        // After recreate, mContentMainFL must hold one child: the restored list alone.
        assertEquals(1, ((android.view.ViewGroup) turned.findViewById(R.id.mContentMainFL)).getChildCount());
    }

    /** An order under way or unpaid (other tests keep some for this user) bars 自驾's pickers: the user's are finished. */
    private static void finishSelfDriveOrders() throws Exception {
        String self = "/APPGATEWAYIDENTIFICATION/self_driver/APPGATEWAYIDENTIFICATION/";
        // Lists every order of A1004 and sets each one to FINISH; an empty list leaves nothing to
        // change.
        for (JsonElement order : AppSession.post(self + "order/orderList", "{\"authId\":\"A1004\"}").getAsJsonArray("list")) {
            AppSession.post(self + "order/updateOrderBase", "{\"orderId\":\"" + order.getAsJsonObject().get("orderId").getAsString()
                    + "\",\"status\":\"FINISH\"}");
        }
    }

    /** The 自驾 page, opened by a finger on its tab, of gov_manager, who agreed to the organ's agreement; the phone's position kept. */
    private static Fragment selfDriveTab() throws Exception {
        // An agreed pre-order keeps the agreement dialog off the screen.
        AppSession.post("/zkmlperson/mobileTerminal/savePreOrder", "{\"isConsentUserAgreement\":\"YES\","
                + "\"onlineCarOrganBaseDTO\":{\"organId\":\"10\",\"organName\":\"市机关事务局\"}}");
        Activity travel = openPersonalTravel();
        // The 自驾 tab is tapped by its indicator text person_travel_self_driver rather than set on
        // the pager.
        AppSession.tapPagerTab(AppSession.viewWithText(travel.findViewById(R.id.pagerindicator), travel.getString(R.string.person_travel_self_driver)),
                travel.findViewById(R.id.pager));
        Fragment selfDrive = ((FragmentActivity) travel).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SelfDriverFragment).findFirst().get();
        AppSession.awaitAnswer(() -> selfDrive.getView() != null);
        // The phone's position, kept as a place search keeps it (NewSearchLocationActivity).
        Map<String, String> here = new HashMap<>();
        here.put("mylanStr", "39.915");
        here.put("mylonStr", "116.404");
        // Stores the position in the user_info_car preferences under mylanStr and mylonStr, which
        // the branch search in the company picker asks with.
        CommonUtils.savePreferences(travel, here, "user_info_car");
        return selfDrive;
    }

    /**
     * 选择计费 shows each fee type's box beside its label: with both of a company's fee rules kept, a finger on
     * 套餐计费's box and 返回 give 套餐计费 on the 自驾 form.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aFingerOnThePackageFeeBoxGivesThePackageFeeOnTheSelfDriveForm() throws Exception {
        String self = "/APPGATEWAYIDENTIFICATION/self_driver/APPGATEWAYIDENTIFICATION/";
        AppSession.post(self + "car/addSelfDriveBranch", "{\"branchId\":\"SB941\",\"branchName\":\"朝阳租车点\","
                + "\"organId\":\"RO941\",\"address\":\"朝阳区建国路\",\"distance\":\"2.0\",\"linkPhone\":\"13800000941\"}");
        // Both fee maps succeed: 按时计费 as BS941, and 套餐计费 as BS942 with one 4-hour package.
        AppSession.post(self + "car/addTwoBillStandard", "{\"organId\":\"RO941\",\"firstFeeMap\":{\"success\":true,"
                + "\"billStandardId\":\"BS941\",\"billStandardType\":\"按时计费\",\"baseFee\":\"10\"},\"secondFeeMap\":{\"success\":true,"
                + "\"billStandardId\":\"BS942\",\"billStandardType\":\"套餐计费\",\"timeFeeList\":[{\"timeRange\":\"4\","
                + "\"baseMile\":\"60\",\"buyoutPrice\":\"120\",\"overMileFee\":\"1.5\",\"overTimeFee\":\"30\"}]}}");
        finishSelfDriveOrders();
        Fragment selfDrive = selfDriveTab();
        Activity travel = selfDrive.getActivity();
        Activity picker = AppSession.open(AppSession.tapOpens(travel, selfDrive.getView().findViewById(R.id.companyRL),
                SelfDriverSelectCompanyActivity.class));
        AppSession.await(() -> AppSession.viewWithText(picker.getWindow().getDecorView(), "朝阳租车点") != null);
        AppSession.tap(AppSession.menuItem(picker.getWindow().getDecorView(), "朝阳租车点"));

        Activity fees = AppSession.open(AppSession.tapOpens(travel, selfDrive.getView().findViewById(R.id.selectCountRl),
                SelfDriverFeeRuleActivity.class));
        AppSession.await(() -> AppSession.viewWithText(fees.findViewById(R.id.mContentRv), "4小时") != null);
        TextView plan = AppSession.viewWithText(fees.getWindow().getDecorView(), "套餐计费");
        View box = fees.findViewById(R.id.mInterFeeCbx);
        // Window positions of the 套餐计费 label and mInterFeeCbx: the box's right edge must not pass
        // the label's left, and their vertical spans must overlap; for example, a box at x 40 with
        // width 60 needs the label at x 100 or more.
        int[] label = new int[2];
        int[] at = new int[2];
        plan.getLocationInWindow(label);
        box.getLocationInWindow(at);
        assertTrue("套餐计费's box stands before its label, on its line", at[0] + box.getWidth() <= label[0]
                && at[1] < label[1] + plan.getHeight() && label[1] < at[1] + box.getHeight());
        // Ticking the box and pressing back on the fee screen sets 套餐计费 in countMoneyTv.
        AppSession.tap(AppSession.reach(box));
        fees.onBackPressed();
        assertEquals("套餐计费", ((TextView) selfDrive.getView().findViewById(R.id.countMoneyTv)).getText().toString());
    }

    /** An order under way (findOrderCount's servingCount) bars 自驾's company picker with a toast that says so. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void anOrderUnderWayBarsTheSelfDrivePickerWithAToastSayingSo() throws Exception {
        // An order posted with no status; the toast below shows that it bars the picker.
        AppSession.post("/APPGATEWAYIDENTIFICATION/self_driver/APPGATEWAYIDENTIFICATION/order/insertOrderBase",
                "{\"authId\":\"A1004\",\"carNo\":\"京A90031\"}");
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Fragment selfDrive = selfDriveTab();
        // Waits for the tab's order count to be answered before the company row is tapped.
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/order/findOrderCount")));
        AppSession.tap(AppSession.reach(selfDrive.getView().findViewById(R.id.companyRL)));
        // The toast uses a custom view, so its text is read from that view's message id.
        assertEquals("您有进行中或待支付的订单，请先处理",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString());
        // The order kept here is finished at the end, so later tests' pickers open.
        finishSelfDriveOrders();
    }

    /**
     * A new self-drive order's 取消订单 (its detail, from the ongoing orders) and 确定 cancel it: it leaves the ongoing
     * orders and no longer bars 自驾's company picker.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aCancelledSelfDriveOrderLeavesTheOngoingOrdersAndANewOneMayBeMade() throws Exception {
        // Orders left by other tests are finished first, so the only ongoing order is 京A90051.
        finishSelfDriveOrders();
        AppSession.post("/APPGATEWAYIDENTIFICATION/self_driver/APPGATEWAYIDENTIFICATION/order/insertOrderBase",
                "{\"authId\":\"A1004\",\"carNo\":\"京A90051\"}");
        Fragment selfDrive = selfDriveTab();
        Activity travel = selfDrive.getActivity();
        AppSession.await(() -> selfDrive.getView().findViewById(R.id.rl_process_order).isShown());
        AppSession.tap(AppSession.reach(selfDrive.getView().findViewById(R.id.rl_process_order)));
        Activity list = AppSession.open(AppSession.nextScreen(travel));
        // The ongoing page is the PersonDoingOrderFragment child of the fragment whose orderType
        // argument is 11.
        Fragment ongoing = ((FragmentActivity) list).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments().getInt("orderType") == 11).findFirst().get().getChildFragmentManager().getFragments()
                .stream().filter(f -> f instanceof PersonDoingOrderFragment).findFirst().get();
        AppSession.await(() -> AppSession.viewWithText(ongoing.getView(), "京A90051") != null);
        View row = AppSession.viewWithText(ongoing.getView(), "京A90051");
        while (!(row.getParent() instanceof android.widget.ListView)) {
            row = (View) row.getParent();
        }
        AppSession.tap(row.findViewById(R.id.detailes));
        Activity detail = AppSession.open(AppSession.nextScreen(list));
        // The cancel button and then the dialog's bt_confirm cancel the order, after which the
        // detail finishes.
        AppSession.await(() -> detail.findViewById(R.id.mCancelOrderBtn).isShown());
        AppSession.tap(detail.findViewById(R.id.mCancelOrderBtn));
        AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm));
        AppSession.await(detail::isFinishing);
        // The ongoing page drops the row, and the company picker opens again.
        AppSession.await(() -> AppSession.viewWithText(ongoing.getView(), "京A90051") == null);
        AppSession.tapOpens(travel, AppSession.reach(selfDrive.getView().findViewById(R.id.companyRL)), SelfDriverSelectCompanyActivity.class);
    }

    /**
     * The self-drive tab's car panel starts closed, its handle and first car showing from four sevenths of the
     * screen down; a finger drags it open, picks the second car, and 提交 sends that car (insertOrderBase).
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theSecondCarPickedFromTheOpenedPanelIsSubmitted() throws Exception {
        // Keeps two cars, SC90911 and SC90912, both of type CT911.
        for (String car : new String[] {"1", "2"}) {
            AppSession.post("/APPGATEWAYIDENTIFICATION/self_driver/APPGATEWAYIDENTIFICATION/car/addSelfDriveCar", "{\"carId\":\"SC9091"
                    + car + "\",\"carNo\":\"京A9091" + car + "\",\"carTypeId\":\"CT911\",\"carTypeName\":\"朗逸\",\"seatNum\":\"5\","
                    + "\"carAddress\":\"东城服务点\",\"carLatitude\":\"39.920\",\"carLongitude\":\"116.410\",\"optional\":\"YES\","
                    + "\"haveBillStandard\":\"YES\",\"powerType\":\"GASOLINE\"}");
        }
        finishSelfDriveOrders();
        Fragment selfDrive = selfDriveTab();
        Activity travel = selfDrive.getActivity();
        // The event names CT911, so both cars are listed; 200 ms of main-looper time lets the
        // tab's delayed request go out.
        SelfFeeRuleEvent feeRule = new SelfFeeRuleEvent(1);
        feeRule.setCarTypeId("CT911");
        feeRule.setBillStandardId("BS911");
        EventBus.getDefault().post(feeRule);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View panel = selfDrive.getView().findViewById(R.id.scroll_layout);
        ListView cars = panel.findViewById(R.id.mCarListView);
        AppSession.awaitAnswer(() -> cars.getChildCount() == 2);

        // Closed: the handle shows at 4/7 of the screen's height down the panel, and the first car's row below it.
        View handle = panel.findViewById(R.id.mContrlScrollLL);
        int[] top = new int[2];
        int[] at = new int[2];
        panel.getLocationInWindow(top);
        handle.getLocationInWindow(at);
        // The handle sits heightPixels * 4 / 7 below the panel's top, with integer division; for
        // example, a height of 2220 pixels gives 1268.
        assertEquals(travel.getResources().getDisplayMetrics().heightPixels * 4 / 7, at[1] - top[1]);
        // Both the handle and the first car's card must be fully visible: getGlobalVisibleRect
        // returns true and the visible height equals the view's height.
        for (View shown : new View[] {handle, cars.getChildAt(0).findViewById(R.id.mItemCardSLL)}) {
            Rect part = new Rect();
            assertTrue(shown.getHeight() > 0 && shown.getGlobalVisibleRect(part) && part.height() == shown.getHeight());
        }

        // A finger drags the handle up past the panel's top (Robolectric draws nothing, so no settling is left to run):
        // the panel opens.
        View root = panel.getRootView();
        // The finger starts at the handle's middle, 5 px below its top.
        float x = at[0] + handle.getWidth() / 2f;
        float y = at[1] + 5;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves each lift the finger by a twentieth of the handle offset plus 100, ending
        // 95 px above the panel's top, where the up event lands; for example, an offset of 1268
        // moves 68.4 px per step.
        for (int step = 1; step <= 20; step++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x, y - (at[1] - top[1] + 100) * step / 20f, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, top[1] - 95, 0));
        shadowOf(Looper.getMainLooper()).idle();
        handle.getLocationInWindow(at);
        // Opened: the handle's top now equals the panel's top.
        assertEquals(top[1], at[1]);

        // A finger on the second car picks it; 提交 confirms it in its dialog, and 确定 sends it.
        View second = cars.getChildAt(1).findViewById(R.id.mItemCardSLL);
        // The second card's car number is read from its row, so the checks after it don't rest on
        // list order.
        String carNo = ((TextView) second.findViewById(R.id.carNumTv)).getText().toString();
        AppSession.forgetLastTap();
        AppSession.tap(second);
        StandInServer server = ShellServer.get();
        // Marked before 提交, so the order request is looked for only after it.
        int before = server.requests().size();
        AppSession.forgetLastTap();
        AppSession.tap(selfDrive.getView().findViewById(R.id.bb_commit_order));
        Dialog confirm = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SelfCarConfirmDialog)
                .reduce((first, last) -> last).orElse(null);
        assertTrue(confirm != null && confirm.isShowing());
        assertEquals(travel.getString(R.string.personal_travel_self_carnum_info, carNo),
                ((TextView) confirm.findViewById(R.id.mCarNum)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        AppSession.tap(AppSession.viewWithText(confirm.getWindow().getDecorView(), travel.getString(R.string.personal_travel_self_confirm)));
        // carId is rebuilt from the car number: for 京A90912, substring(2) gives 90912 and so
        // SC90912.
        AppSession.awaitAnswer(() -> server.requests().stream().skip(before).anyMatch(r -> r.path.endsWith("/order/insertOrderBase")
                && carNo.equals(r.param("carNo")) && ("SC" + carNo.substring(2)).equals(r.param("carId"))));
    }

    /** With the cars listed, 自驾's rows take their own taps: a finger on 计费 opens 选择计费, not 提交's confirm. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aFingerOnTheFeeRowWhileCarsAreListedOpensTheFeeRules() throws Exception {
        String self = "/APPGATEWAYIDENTIFICATION/self_driver/APPGATEWAYIDENTIFICATION/";
        AppSession.post(self + "car/addSelfDriveBranch", "{\"branchId\":\"SB951\",\"branchName\":\"海淀租车点\","
                + "\"organId\":\"RO951\",\"address\":\"海淀区中关村大街\",\"distance\":\"2.5\",\"linkPhone\":\"13800000951\"}");
        // Besides its id and number, this car carries only type, position, optional and
        // haveBillStandard fields.
        AppSession.post(self + "car/addSelfDriveCar", "{\"carId\":\"SC951\",\"carNo\":\"京A95001\",\"carTypeId\":\"CT951\","
                + "\"carLatitude\":\"39.920\",\"carLongitude\":\"116.410\",\"optional\":\"YES\",\"haveBillStandard\":\"YES\"}");
        finishSelfDriveOrders();
        Fragment selfDrive = selfDriveTab();
        Activity travel = selfDrive.getActivity();
        Activity picker = AppSession.open(AppSession.tapOpens(travel, selfDrive.getView().findViewById(R.id.companyRL),
                SelfDriverSelectCompanyActivity.class));
        AppSession.await(() -> AppSession.viewWithText(picker.getWindow().getDecorView(), "海淀租车点") != null);
        AppSession.tap(AppSession.menuItem(picker.getWindow().getDecorView(), "海淀租车点"));
        // The event names CT951 and no bill standard, and it makes the tab list the car.
        SelfFeeRuleEvent feeRule = new SelfFeeRuleEvent(1);
        feeRule.setCarTypeId("CT951");
        EventBus.getDefault().post(feeRule);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ListView cars = selfDrive.getView().findViewById(R.id.mCarListView);
        AppSession.awaitAnswer(() -> cars.getChildCount() > 0);

        // tapOpens on the fee row must open SelfDriverFeeRuleActivity while the cars are listed.
        AppSession.tapOpens(travel, selfDrive.getView().findViewById(R.id.countMoneyTv), SelfDriverFeeRuleActivity.class);
    }
}
