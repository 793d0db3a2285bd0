package com.obvoto.careasy.baselib.base.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.base.address.activity.TGCommonUsedAddressActivity;
import com.obvoto.careasy.baselib.base.address.bean.ComonnUsedAddressBean;
import com.obvoto.careasy.baselib.base.address.activity.TGAddCommonUsedRouteActivity;
import com.obvoto.careasy.baselib.base.address.activity.TGCommonUsedAddressActivity;
import com.obvoto.careasy.baselib.base.address.activity.TGCommonUsedSortAddressActivity;
import com.obvoto.careasy.baselib.base.address.activity.TGEditCommonUsedRouteActivity;
import com.obvoto.careasy.baselib.base.address.fragment.TGCommonUsedRouteFragment;
import com.obvoto.careasy.baselib.base.address.bean.AddCommonUsedAddressFinishEvent;
import com.obvoto.careasy.baselib.view.dragList.DragListView;

import org.greenrobot.eventbus.EventBus;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import server.Request;
import server.StandInServer;

/**
 * Common routes, added from the route tab of the common-address screen and edited from its route
 * list: the places picked on the location search reach the server as the route's address list; and the home address
 * of the My tab's 常用地址.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CommonRouteEditingTest {

    /**
     * The one server instance for the class; records from earlier tests stay in it, so tests
     * compare counts taken before and after an action rather than absolute sizes.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShellServer.get();
    }

    /**
     * Runs before every test; commit writes synchronously, so a screen built right after reads
     * islogin and auth_id A1001.
     */
    @Before
    public void logIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info_car", Context.MODE_PRIVATE).edit()
                .putString("islogin", "true").putString("auth_id", "A1001").commit();
    }

    /** Picks a place on the location search that a place row opens, for pick-up (isUp 0) or drop-off (1). */
    private static void pick(Activity screen, int row, int isUp, String place, String lat, String lng) throws Exception {
        // searchPlace returns the intent the row opened; the default of -1 makes a missing isUp
        // extra fail for both pick-up (0) and drop-off (1).
        assertEquals(isUp, AppSession.searchPlace(screen, row, place, lat, lng).getIntExtra("isUp", -1));
    }

    /**
     * Scans the route's places in order and returns the first whose type matches; null when none
     * does, which makes the caller's get throw and the test fail.
     */
    private static JsonObject place(JsonArray route, String type) {
        for (int i = 0; i < route.size(); i++) {
            if (type.equals(route.get(i).getAsJsonObject().get("type").getAsString())) {
                return route.get(i).getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The My tab's 常用地址: a home address found on its picker (the place search) is saved, shown when the screen opens
     * again (the company address still to set), and its delete takes it off.
     */
    @Test
    public void aHomeAddressSavedIsShownWhenTheScreenOpensAgainAndItsDeleteTakesItOff() throws Exception {
        // Logs in as a real account and opens the My tab, so the screen shows that account's own
        // saved addresses.
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.rl_my_main);
        Activity addresses = commonAddresses(main);
        TextView home = addresses.findViewById(R.id.tv_home_address);
        assertEquals(addresses.getString(R.string.Setup_home_address), home.getText().toString());

        AppSession.forgetLastTap();
        addresses.findViewById(R.id.ll_home_address).performClick();
        Intent opened = AppSession.nextScreen(addresses);
        assertEquals("home", opened.getStringExtra("upOrDown"));
        // Keeps the earlier baidu.poi value and sets one place result for the search; the finally
        // block puts the earlier value back, and clears the property when there was none, since
        // System.setProperty rejects a null value.
        String places = System.getProperty("baidu.poi");
        System.setProperty("baidu.poi", "东湖宾馆8891,东湖宾馆8891,30.55,114.37,武昌区东湖路");
        try {
            Activity picker = AppSession.open(opened);
            ((TextView) picker.findViewById(R.id.editView)).setText("东湖宾馆8891");
            android.widget.ListView found = picker.findViewById(R.id.lv_address);
            AppSession.await(() -> AppSession.viewWithText(found, "东湖宾馆8891") != null);
            // Tapping the only row should save the address through
            // onlineCarSaveCustomerPersonAddress and then finish the picker.
            found.performItemClick(found.getChildAt(0), 0, 0);
            AppSession.awaitAnswer(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/onlineCarSaveCustomerPersonAddress")));
            assertTrue(picker.isFinishing());
            // Robolectric does not deliver the finished picker's result by itself, so its result
            // code and intent are handed to the address screen by hand.
            shadowOf(addresses).receiveResult(opened, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        } finally {
            if (places == null) {
                System.clearProperty("baidu.poi");
            } else {
                System.setProperty("baidu.poi", places);
            }
        }
        AppSession.await(() -> "东湖宾馆8891".equals(home.getText().toString()));

        // A second, fresh screen shows the home address only if it came back from the server, not
        // from the first screen's state.
        Activity again = commonAddresses(main);
        TextView shown = again.findViewById(R.id.tv_home_address);
        AppSession.await(() -> "东湖宾馆8891".equals(shown.getText().toString()));
        assertEquals(again.getString(R.string.Setup_company_address), ((TextView) again.findViewById(R.id.tv_company_address)).getText().toString());
        View delete = again.findViewById(R.id.iv_delete_home);
        assertTrue(delete.isShown() && delete.getHeight() > 0);
        delete.performClick();
        // The delete asks for confirmation; the dialog's confirm button must be pressed before
        // anything is removed.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        AppSession.await(() -> again.getString(R.string.Setup_home_address).equals(shown.getText().toString()));
        assertTrue(!delete.isShown());
    }

    /** The common-address screen that the My tab's 常用地址 opens, once it has asked for the user's addresses. */
    private static Activity commonAddresses(Activity main) throws Exception {
        // Waits until the entry is shown and laid out with a height, so the click lands on a real
        // row.
        View entry = main.findViewById(R.id.common_address);
        AppSession.await(() -> entry.isShown() && entry.getHeight() > 0);
        // The count taken before the click lets skip(asked) match only the address query that this
        // opening makes.
        int asked = server.requests().size();
        AppSession.forgetLastTap();
        entry.performClick();
        Activity addresses = AppSession.open(AppSession.nextScreen(main));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/onlineCarFindCustomerAddressByAuthId")));
        return addresses;
    }

    /** The common-address screen lists the user's addresses, and a row's delete takes it off (by its ownAddressId). */
    @Test
    public void theCommonAddressScreenListsTheUsersAddressesAndDeletesOne() throws Exception {
        // Seeds one address for A1001 and one for another authId, so the list must show the user's
        // own and leave out the other.
        AppSession.post("/zkmlperson/mobileTerminal/addOwnAddress", "{\"authId\":\"A1001\",\"address\":\"市民之家东门\"}");
        AppSession.post("/zkmlperson/mobileTerminal/addOwnAddress", "{\"authId\":\"A2002\",\"address\":\"别人的地址\"}");
        // A plain started activity serves as the context that opens the screen.
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        Activity screen = AppSession.open(new Intent(opener, TGCommonUsedAddressActivity.class));
        android.widget.ListView list = screen.findViewById(R.id.lv_common);
        AppSession.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<String> shown = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(((ComonnUsedAddressBean) list.getAdapter().getItem(i)).getAddress());
        }
        assertTrue(shown.toString(), shown.contains("市民之家东门") && !shown.contains("别人的地址"));

        View row = AppSession.viewWithText(list, "市民之家东门");
        // Climbs from the text view to the list's direct child, the row, so the delete icon found
        // is that row's and not another's.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.iv_delete).performClick();
        AppSession.await(() -> AppSession.viewWithText(screen.getWindow().getDecorView(), "市民之家东门") == null);
    }

    /**
     * A route added on the route tab (its places picked on the location search) reaches the server as the route's
     * address list; the route list shows it, and its edit shows its places and keeps the changed one.
     */
    @Test
    public void aRouteAddedInTheAppIsListedAndItsEditShowsAndKeepsItsPlaces() throws Exception {
        // The screen is built directly; pager item 1 is the route tab, and idling the main looper
        // lets its fragment attach and create its view.
        TGCommonUsedAddressActivity addresses = Robolectric.buildActivity(TGCommonUsedAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TGCommonUsedAddressActivity.class)).setup().get();
        ((androidx.viewpager.widget.ViewPager) addresses.findViewById(R.id.pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View routeTab = addresses.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TGCommonUsedRouteFragment).findFirst().get().getView();
        AppSession.forgetLastTap();
        routeTab.findViewById(R.id.iv_add_address).performClick();
        Intent opened = AppSession.nextScreen(addresses);
        assertEquals(TGAddCommonUsedRouteActivity.class.getName(), opened.getComponent().getClassName());
        Activity add = AppSession.open(opened);

        // collectionOf gives the server collection where routes posted to this path are kept; the
        // count taken here is the baseline.
        String routes = StandInServer.collectionOf("/zkmlperson/mobileTerminal/addOwnAddressRoute");
        int before = server.records(routes).size();
        // Pressing sure before any place is picked must add no record, as the next assertion
        // checks.
        add.findViewById(R.id.bt_sure).performClick();
        assertEquals(before, server.records(routes).size());
        pick(add, R.id.rl_add_up_address, 0, "光谷广场", "30.51", "114.41");
        pick(add, R.id.rl_down_address, 1, "天河机场", "30.78", "114.21");
        add.findViewById(R.id.bt_sure).performClick();
        AppSession.await(add::isFinishing);
        List<JsonObject> kept = server.records(routes);
        // Exactly one route is added by the second press, once both places are picked.
        assertEquals(before + 1, kept.size());
        assertEquals("A1001", kept.get(0).get("authId").getAsString());
        // ownAddressListStr holds the places as a JSON array inside a string, so it is parsed
        // again before the UP and DOWN entries are read.
        JsonArray route = JsonParser.parseString(kept.get(0).get("ownAddressListStr").getAsString()).getAsJsonArray();
        assertEquals("30.51", place(route, "UP").get("lat").getAsString());
        assertEquals("114.21", place(route, "DOWN").get("lng").getAsString());
        String routeId = kept.get(0).get("id").getAsString();

        // The route list loads again and shows the route; its edit icon opens the edit with the route's places.
        AppSession.await(() -> AppSession.viewWithText(routeTab, "天河机场") != null);
        View row = AppSession.viewWithText(routeTab, "天河机场");
        // Climbs from the route's text until a view holds an edit icon, that is, the row that owns
        // it.
        while (row.findViewById(R.id.iv_edit) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.iv_edit).performClick();
        Intent open = AppSession.nextScreen(addresses);
        // Built from the intent the edit icon started, so the edit screen receives the route that
        // was tapped.
        TGEditCommonUsedRouteActivity edit = Robolectric.buildActivity(TGEditCommonUsedRouteActivity.class, open).setup().get();
        TextView up = edit.findViewById(R.id.et_up_plcae);
        AppSession.await(() -> up.getText().length() > 0);
        assertEquals("光谷广场", up.getText().toString());
        assertEquals("天河机场", ((TextView) edit.findViewById(R.id.et_dwon_plcae)).getText().toString());

        // Only the drop-off is changed; the checks below prove the unchanged pick-up keeps both
        // its name and its latitude of 30.51.
        pick(edit, R.id.rl_down_address, 1, "汉口站", "30.62", "114.26");
        edit.findViewById(R.id.bt_sure).performClick();
        AppSession.await(edit::isFinishing);
        JsonObject edited = server.records(routes).stream().filter(r -> routeId.equals(r.get("id").getAsString())).findFirst().get();
        route = JsonParser.parseString(edited.get("ownAddressListStr").getAsString()).getAsJsonArray();
        assertEquals("光谷广场", place(route, "UP").get("address").getAsString());
        assertEquals("30.51", place(route, "UP").get("lat").getAsString());
        assertEquals("汉口站", place(route, "DOWN").get("address").getAsString());
    }

    /**
     * A touch at the list's horizontal middle and at the row's vertical centre, in the list's own
     * coordinates, which is what dispatchTouchEvent on the list expects.
     */
    private static MotionEvent touch(int action, View list, View row) {
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, list.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0);
    }

    /**
     * The common addresses (opened from an apply form) keep their rows when they load again after
     * an address is added; on the sort screen a row is dragged below the other and the new order
     * reaches the server, by the addresses' ownAddressIds, and the common addresses show it.
     */
    @Test
    public void commonAddressesStayListedAndADraggedRowChangesTheirOrder() throws Exception {
        // Two addresses are seeded for A1001 and their ownAddressIds kept, to check the order sent
        // later.
        String square = AppSession.post("/zkmlperson/mobileTerminal/addOwnAddress", "{\"authId\":\"A1001\",\"address\":\"光谷广场\"}")
                .get("ownAddressId").getAsString();
        String station = AppSession.post("/zkmlperson/mobileTerminal/addOwnAddress", "{\"authId\":\"A1001\",\"address\":\"武汉站\"}")
                .get("ownAddressId").getAsString();
        TGCommonUsedAddressActivity addresses = Robolectric.buildActivity(TGCommonUsedAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TGCommonUsedAddressActivity.class)).setup().get();
        View shown = addresses.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(shown, "光谷广场") != null && AppSession.viewWithText(shown, "武汉站") != null);
        int asked = server.requests().size();
        // Posting the finish event makes the screen query obtOwnAddressList again; the rows must
        // still be listed after that reload.
        EventBus.getDefault().post(new AddCommonUsedAddressFinishEvent());
        AppSession.await(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/obtOwnAddressList")));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(AppSession.viewWithText(shown, "光谷广场"));
        assertNotNull(AppSession.viewWithText(shown, "武汉站"));

        addresses.findViewById(R.id.acitionbar_right_title).performClick();
        Intent open = shadowOf(addresses).getNextStartedActivity();
        assertEquals(TGCommonUsedSortAddressActivity.class.getName(), open.getComponent().getClassName());
        TGCommonUsedSortAddressActivity sort = Robolectric.buildActivity(TGCommonUsedSortAddressActivity.class, open).setup().get();
        DragListView list = sort.findViewById(R.id.lv_common);
        // Exactly two rows must be laid out before the drag, one for each seeded address.
        AppSession.await(() -> list.getChildCount() == 2);
        String first = ((TextView) list.getChildAt(0).findViewById(R.id.tv_address)).getText().toString();
        String second = ((TextView) list.getChildAt(1).findViewById(R.id.tv_address)).getText().toString();
        // Press on the first row, hold for a second so the press becomes a drag, move to the
        // second row's centre and release.
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, list, list.getChildAt(0)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, list, list.getChildAt(1)));
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, list, list.getChildAt(1)));
        shadowOf(Looper.getMainLooper()).idle();
        // After the drop the two rows have swapped places.
        assertEquals(second, ((TextView) list.getChildAt(0).findViewById(R.id.tv_address)).getText().toString());
        assertEquals(first, ((TextView) list.getChildAt(1).findViewById(R.id.tv_address)).getText().toString());

        int sorted = server.requests().size();
        sort.findViewById(R.id.acitionbar_right_title).performClick();
        Request[] sent = new Request[1];
        AppSession.await(() -> (sent[0] = server.requests().stream().skip(sorted)
                .filter(r -> r.path.endsWith("/updateOwnAddressSortNo")).findFirst().orElse(null)) != null);
        // The expected order is the swapped one: if 光谷广场 was first it now comes second, giving
        // station then square, and the other way round otherwise.
        String expected = "光谷广场".equals(first) ? station + "," + square : square + "," + station;
        assertEquals(expected, sent[0].param("ownAddressIdListStr"));
        // The sort screen closes and the common addresses load again in the new order.
        android.widget.ListView listed = addresses.findViewById(R.id.lv_common);
        // The sort screen must finish, and the address list, loaded again, must now start with the
        // row that was second before the drag.
        AppSession.await(() -> sort.isFinishing() && second.equals(((ComonnUsedAddressBean) listed.getAdapter().getItem(0)).getAddress()));
    }
}
