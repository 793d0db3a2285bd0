/*
 * Robolectric tests that walk the holiday car-use report flow as a user would: log in as a
 * manager, switch to the travel tab, tap the holiday menu, then drive the report form, its
 * pickers, the route map and the reports tab. Data the screens should show is seeded through
 * AppSession.post before the screen that loads it is opened. The StandInServer from ShellServer
 * records every request, and each test notes requests().size() before an action and skips that
 * many entries, so a wait matches only requests that the action caused. Network state changed
 * through the ConnectivityManager shadow is put back in a finally block.
 */
package com.obvoto.careasy.holidaytravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.ApplyCarSelectCarsActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.ApplyCarUserActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.TotalUserActivity;
import com.obvoto.careasy.holidaytravel.activity.HolidayChooseRouteActivity;
import com.obvoto.careasy.holidaytravel.activity.HolidayTravelMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/**
 * The travel tab's holiday car use menu (shown to a user allowed to report holiday car use) opens
 * the holiday report screen through its route, on the new-report form, which offers the holidays
 * that the server holds; the reports tab lists the reports that the server keeps, and a report's row opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HolidayTravelRouteTest {

    /**
     * Seeds one holiday and two reports, then checks the form's title, apply button and holiday
     * picker, the reports tab's list, and that a tapped row opens its own report's detail.
     */
    @Test
    public void theTravelMenuOpensTheHolidayReportForm() throws Exception {
        // Shared path prefix for the three seed posts that follow.
        String api = "/mvc/app/holidaysCarReportApp/";
        AppSession.post(api + "addNewHolidayTime", "{\"holidayName\":\"国庆节\",\"holidayStartTime\":\"2026-10-01 00:00:00\","
                + "\"holidayEndTime\":\"2026-10-07 23:59:59\"}");
        // The two reports differ in user and car, so the detail check below can tell which report
        // opened.
        AppSession.post(api + "doAddHolidaysCarReport", "{\"festivals\":\"国庆节\",\"userCarName\":\"张局长\",\"carNos\":\"京H10001\"}");
        AppSession.post(api + "doAddHolidaysCarReport", "{\"festivals\":\"国庆节\",\"userCarName\":\"李处长\",\"carNos\":\"京H10002\"}");
        // logIn returns the main screen and tab switches it to the travel tab, where the holiday
        // menu lives.
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.rl_travel_main);
        Intent opened = AppSession.tapMenu(main, R.string.menu_holiday_travel);
        // tapMenu gives the intent the menu started, so comparing its component class checks where
        // the route leads before the screen is opened.
        assertEquals(HolidayTravelMainActivity.class.getName(), opened.getComponent().getClassName());

        StandInServer server = ShellServer.get();
        // Request count before the screen opens; skip(asked) below ignores the login's and earlier
        // requests.
        int asked = server.requests().size();
        Activity holiday = AppSession.open(opened);
        // Waits for the form's own load request to be answered, so its views are filled before
        // they are checked.
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/holidaysCarReportApp/addHolidaysCarReport")));
        // Kept so the same title view can be checked again after the tab switch.
        TextView title = holiday.findViewById(R.id.actionbar_title);
        assertEquals(holiday.getString(R.string.add_report), title.getText().toString());
        assertTrue(holiday.findViewById(R.id.bt_apply).isShown());
        // The holiday row opens a dialog, which ShadowDialog.getLatestDialog then returns.
        holiday.findViewById(R.id.rl_choose_holiday).performClick();
        Dialog holidays = ShadowDialog.getLatestDialog();
        // The seeded holiday must be among the dialog's choices.
        assertNotNull(AppSession.viewWithText(holidays.getWindow().getDecorView(), "国庆节"));
        holidays.dismiss();

        // The reports tab lists the reports made.
        int listed = server.requests().size();
        // Switching to the reports tab is expected to fire the list request that the wait below
        // looks for.
        holiday.findViewById(R.id.rb_order).performClick();
        AppSession.await(() -> server.requests().stream().skip(listed)
                .anyMatch(r -> r.path.endsWith("/holidaysCarReportApp/list")));
        assertEquals(holiday.getString(R.string.report_order), title.getText().toString());
        // The apply button belongs to the new-report tab, so it is hidden here.
        assertFalse(holiday.findViewById(R.id.bt_apply).isShown());
        // Rows appear only after the list answer is bound, hence the wait rather than a direct
        // lookup.
        AppSession.await(() -> AppSession.viewWithText(holiday.getWindow().getDecorView(), "京H10001") != null);

        // A report's row opens that report's detail (not the newest one's).
        View report = AppSession.viewWithText(holiday.getWindow().getDecorView(), "京H10001");
        // The plate is a text view inside the row, so this climbs parents until it reaches the
        // view that holds the row's click listener.
        while (!report.hasOnClickListeners()) {
            report = (View) report.getParent();
        }
        report.performClick();
        // nextScreen gives the intent the row click started, and open starts that screen.
        Activity detail = AppSession.open(AppSession.nextScreen(holiday));
        // The detail fills asynchronously, so the car is awaited; the user then must be the first
        // report's, not the second's.
        AppSession.await(() -> "京H10001".equals(((TextView) detail.findViewById(R.id.tv_car_str)).getText().toString()));
        assertEquals("张局长", ((TextView) detail.findViewById(R.id.tv_user_str)).getText().toString());
    }

    /** The reports tab opened offline (by finger) shows the no-network view and stops its spinner. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theReportsTabOpenedOfflineStopsItsSpinner() throws Exception {
        // Opens the form as in the first test, with no seeded data.
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.rl_travel_main);
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity holiday = AppSession.open(AppSession.tapMenu(main, R.string.menu_holiday_travel));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/holidaysCarReportApp/addHolidaysCarReport")));
        ConnectivityManager network = (ConnectivityManager) holiday.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the finally block can restore the network even when an assertion fails.
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network is what makes the screen treat the device as offline.
        shadowOf(network).setActiveNetworkInfo(null);
        try {
            // AppSession.tap is used rather than performClick, so the tab is reached the way a
            // finger would reach it.
            AppSession.tap(holiday.findViewById(R.id.rb_order));
            // Waits for the no-network view before checking the spinner, so the check runs after
            // the offline path has finished.
            AppSession.await(() -> holiday.findViewById(R.id.linearLayout3).isShown());
            assertFalse(((SwipeRefreshLayout) holiday.findViewById(R.id.swipe_check_container)).isRefreshing());
        } finally {
            shadowOf(network).setActiveNetworkInfo(online);
        }
    }

    /**
     * The report form takes the user's picks: the holiday, the people using the car (the person picker lists the
     * organ's kept people; the list of those chosen confirms them), the route (its start and end found on the place
     * search; the route screen gives the driving distance, 3.0 km), the deviation range and the car (the car picker
     * lists the organ's cars).
     */
    @Test
    public void theReportFormTakesTheUsersHolidayPeopleRouteRangeAndCar() throws Exception {
        // The seeded holiday is the newest, so it is the one the picker lists first.
        AppSession.post("/mvc/app/holidaysCarReportApp/addNewHolidayTime", "{\"holidayName\":\"端午节\","
                + "\"holidayStartTime\":\"2027-06-09 00:00:00\",\"holidayEndTime\":\"2027-06-11 23:59:59\"}");
        // One kept person for the person picker to list.
        AppSession.post("/mobileApplyV2/addOwnPeople", "{\"ownPeopleId\":\"OP2021\",\"ownUserId\":\"1004\","
                + "\"userRealName\":\"周二一\",\"userPhone\":\"13800002021\"}");
        // A car type holding a single car whose status is FREE, for the car picker.
        AppSession.post("/mvc/app/carType/addCarType", "{\"carTypeId\":\"CT2021\",\"carTypeName\":\"轿车\","
                + "\"carBaseList\":[{\"carId\":\"C2021\",\"carNo\":\"京H20210\",\"cartypeName\":\"轿车\","
                + "\"carTypeBaseDTO\":{\"carTypeId\":\"CT2021\",\"carTypeName\":\"轿车\"},\"carBusinessDTO\":{\"status\":\"FREE\"}}]}");
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.rl_travel_main);
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity form = AppSession.open(AppSession.tapMenu(main, R.string.menu_holiday_travel));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/holidaysCarReportApp/addHolidaysCarReport")));
        View root = form.getWindow().getDecorView();

        // The newest holiday is the picker's first.
        form.findViewById(R.id.rl_choose_holiday).performClick();
        // Confirming without changing the selection takes the picker's first entry.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure).performClick();
        assertEquals("端午节", ((TextView) form.findViewById(R.id.tv_holiday)).getText().toString());

        Activity people = AppSession.open(AppSession.tapOpens(form, R.id.user_car_person_all, ApplyCarUserActivity.class));
        ListView list = people.findViewById(R.id.list);
        AppSession.await(() -> AppSession.viewWithText(list, "周二一") != null);
        View person = AppSession.viewWithText(list, "周二一");
        // performItemClick and getPositionForView need the list's direct child, so this climbs
        // from the text view up to it.
        while (person.getParent() != list) {
            person = (View) person.getParent();
        }
        list.performItemClick(person, list.getPositionForView(person), 0);
        // The confirm button leads to the list of chosen people, whose submit returns the choice
        // to the form.
        Activity chosen = AppSession.open(AppSession.tapOpens(people, R.id.text_sure, TotalUserActivity.class));
        chosen.findViewById(R.id.submit).performClick();
        // Trimmed because only the name is checked, not the spacing around it.
        assertEquals("周二一", ((TextView) form.findViewById(R.id.tv_use_car_person)).getText().toString().trim());

        Activity route = AppSession.open(AppSession.tapOpens(form, R.id.rl_choose_route, HolidayChooseRouteActivity.class));
        // Start and end share a longitude and differ by 0.027 degrees of latitude; at about 111 km
        // per degree that is about 3.0 km, the distance checked below.
        AppSession.searchPlace(route, R.id.rl_start_point, "江汉关", "30.5930", "114.3050");
        AppSession.searchPlace(route, R.id.rl_end_location, "黄鹤楼", "30.6200", "114.3050");
        // The apply button shows only once both points are set and the route is ready.
        AppSession.await(() -> route.findViewById(R.id.bt_apply).isShown());
        route.findViewById(R.id.bt_apply).performClick();
        // Applying closes the route screen and hands the places and distance back to the form.
        assertTrue(route.isFinishing());
        assertEquals("江汉关", ((TextView) form.findViewById(R.id.tv_up_place)).getText().toString());
        assertEquals("黄鹤楼", ((TextView) form.findViewById(R.id.tv_down_place)).getText().toString());
        assertEquals("3.0" + form.getString(R.string.km), ((TextView) form.findViewById(R.id.tv_total_mile)).getText().toString());

        // Confirming the range dialog untouched takes its first option, 10%.
        form.findViewById(R.id.rl_choose_range).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure).performClick();
        assertEquals("10%", ((TextView) form.findViewById(R.id.tv_range)).getText().toString());

        // Counted so the wait below sees only the car picker's own request.
        int listed = server.requests().size();
        Activity cars = AppSession.open(AppSession.tapOpens(form, R.id.selectcartype, ApplyCarSelectCarsActivity.class));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(listed).anyMatch(r -> r.path.endsWith("/apply/getOrganCar")));
        View car = AppSession.viewWithText(cars.findViewById(R.id.list), "京H20210");
        // Climbs from the plate's text to the row view with this id, which takes the selection
        // click.
        while (car.getId() != R.id.ll_select_car_type) {
            car = (View) car.getParent();
        }
        car.performClick();
        AppSession.forgetLastTap();
        cars.findViewById(R.id.text_sure).performClick();
        // The chosen car is awaited anywhere on the form's window, since it is filled in after the
        // picker closes.
        AppSession.await(() -> AppSession.viewWithText(root, "京H20210") != null);
    }

    /** On the route screen, with its start and end found on the place search, a tap on the start's marker shows that place's name. */
    @Test
    public void theRouteScreensStartMarkerShowsItsPlace() throws Exception {
        // Sets up the form and route screen the same way as the report-form test, without seeding
        // data.
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.rl_travel_main);
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity form = AppSession.open(AppSession.tapMenu(main, R.string.menu_holiday_travel));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/holidaysCarReportApp/addHolidaysCarReport")));
        Activity route = AppSession.open(AppSession.tapOpens(form, R.id.rl_choose_route, HolidayChooseRouteActivity.class));
        AppSession.searchPlace(route, R.id.rl_start_point, "江汉关", "30.5930", "114.3050");
        AppSession.searchPlace(route, R.id.rl_end_location, "黄鹤楼", "30.6200", "114.3050");
        AppSession.await(() -> route.findViewById(R.id.bt_apply).isShown());

        // The map's tap on a marker reaches the listener that the screen gave the map.
        MapView map = route.findViewById(R.id.mapView);
        // BaiduMap's overlay list and its registered marker listener are read through reflection,
        // so the test can hand a marker to the listener the way a tap on the map would.
        Field overlays = BaiduMap.class.getDeclaredField("overlays");
        Field markerTaps = BaiduMap.class.getDeclaredField("markerClickListener");
        overlays.setAccessible(true);
        markerTaps.setAccessible(true);
        // The overlays are copied to a new list before filtering; the start marker is the one with
        // extra info whose position equals the start's coordinates, and get() throws if no such
        // marker exists.
        Marker start = new ArrayList<>((List<?>) overlays.get(map.getMap())).stream()
                .filter(o -> o instanceof Marker && ((Marker) o).getExtraInfo() != null
                        && new LatLng(30.5930, 114.3050).equals(((Marker) o).getPosition()))
                .map(o -> (Marker) o).findFirst().get();
        ((BaiduMap.OnMarkerClickListener) markerTaps.get(map.getMap())).onMarkerClick(start);
        // The place name is looked for inside the map view, where the marker's info window is
        // shown.
        assertNotNull(AppSession.viewWithText(map, "江汉关"));
    }

    /**
     * The report form's person picker keeps its checks when its list reloads after a person is deleted (by finger, on
     * the row that a search of part of the phone leaves): a person checked and unchecked again stays unchecked, and one
     * checked before that search hid them stays checked.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void thePersonPickerKeepsItsChecksWhenItReloadsAfterADelete() throws Exception {
        // Three people whose phones share the digits 8204 and differ only in their last digit.
        for (String[] p : new String[][]{{"OP2041", "钱四一", "13800082041"}, {"OP2042", "钱四二", "13800082042"},
                {"OP2043", "钱四三", "13800082043"}}) {
            AppSession.post("/mobileApplyV2/addOwnPeople", "{\"ownPeopleId\":\"" + p[0] + "\",\"ownUserId\":\"1004\","
                    + "\"userRealName\":\"" + p[1] + "\",\"userPhone\":\"" + p[2] + "\"}");
        }
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.rl_travel_main);
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity form = AppSession.open(AppSession.tapMenu(main, R.string.menu_holiday_travel));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/holidaysCarReportApp/addHolidaysCarReport")));
        int listed = server.requests().size();
        Activity people = AppSession.open(AppSession.tapOpens(form, R.id.user_car_person_all, ApplyCarUserActivity.class));
        // Waits for the person list's answer before searching it.
        AppSession.awaitAnswer(() -> server.requests().stream().skip(listed).anyMatch(r -> r.path.endsWith("/obtOwnPeopleList")));
        ListView list = people.findViewById(R.id.list);
        TextView query = people.findViewById(R.id.query_Complete_tv);
        // The shared digits match every seeded person, so the list holds all three.
        AppSession.type(query, "8204");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppSession.await(() -> list.getAdapter().getCount() == 3);
        // The second person is clicked twice: once to check and once to uncheck, leaving the first
        // checked and the second unchecked.
        for (String name : new String[]{"钱四一", "钱四二", "钱四二"}) {
            AppSession.await(() -> AppSession.viewWithText(list, name) != null);
            View person = AppSession.viewWithText(list, name);
            while (person.getParent() != list) {
                person = (View) person.getParent();
            }
            // reach brings the row into view; a row that is shown with a real height is one a
            // finger could tap.
            assertTrue(AppSession.reach(person).isShown() && person.getHeight() > 0);
            list.performItemClick(person, list.getPositionForView(person), 0);
        }
        // The new search narrows the list so the first person leaves it while their check must
        // survive.
        AppSession.type(query, "3");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppSession.await(() -> AppSession.viewWithText(list, "钱四一") == null);
        View row = AppSession.viewWithText(list, "钱四三");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int deleted = server.requests().size();
        // Deleting goes through the row's delete control and its confirm dialog, both tapped as by
        // finger.
        AppSession.tap(AppSession.reach(row.findViewById(R.id.delete)));
        AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        // Deletion makes the picker reload its list, which this waits for.
        AppSession.awaitAnswer(() -> server.requests().stream().skip(deleted).anyMatch(r -> r.path.endsWith("/obtOwnPeopleList")));
        // Of the three, the first stays checked, the second was unchecked and the third was
        // deleted, so the total reads one person.
        assertEquals("1" + people.getString(R.string.person), ((TextView) people.findViewById(R.id.tv_total_num)).getText().toString());
    }
}
