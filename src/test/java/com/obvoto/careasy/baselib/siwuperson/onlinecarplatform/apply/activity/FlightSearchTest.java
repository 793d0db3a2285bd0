/*
 * Checks the airport and station pick-up screens against the shared server that ShellServer.get
 * returns. A test adds records through AppSession.post and sets the user's city in the
 * "user_info_car" preferences. It also sets the order that OnlineOrderManager holds for the
 * airport pick-up type. Then it builds a screen from the intent its opener builds, and polls
 * server.requests() and the view tree for the request sent and the rows shown. Requests are
 * counted from a before index because the request list grows over the whole class. The other tests
 * cover the home-address setup, the search by cities, and the station and city pickers with their
 * bundled data files.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.order.manager.OnlineOrderManager;
import com.obvoto.careasy.baselib.siwuperson.travel.model.LocationHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;

import server.Request;
import server.StandInServer;

/**
 * Flight search for an airport pick-up: the search by flight number (the screen
 * SearchByFlightNumActivity.start opens) asks the server for the flight's airports in the user's
 * city on the order's day; then the rules it rests on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FlightSearchTest {

    /**
     * The order type that the order and the seeded records are keyed by, and that the search sends
     * as type.
     */
    private static final String TYPE = "AIRPORTPICKUPUSECAR";

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShellServer.get();
    }

    /** The intent SearchByFlightNumActivity.start builds. */
    private static Intent searchIntent(String flightNo) {
        // The time extra holds a date and a time; only its date part is sent as date.
        return new Intent(RuntimeEnvironment.getApplication(), SearchByFlightNumActivity.class)
                .putExtra("flightNo", flightNo).putExtra("time", "2026-12-20 08:30").putExtra("type", TYPE);
    }

    /** The user's city, with no location fix yet (the fix's city, kept for the process, comes first). */
    private static void userCity(String city) {
        // LocationHelper.city is cleared first so the preference is the city used; commit writes
        // at once, so the screen sees the city when it is created.
        LocationHelper.city = "";
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info_car", Context.MODE_PRIVATE)
                .edit().putString("city", city).commit();
    }

    /**
     * Polls up to 100 times at 50 ms, idling the main looper, and only looks at requests after
     * index after.
     */
    private static Request awaitRequest(String pathEnd, int after) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Request request : server.requests().stream().skip(after).toList()) {
                if (request.path.endsWith(pathEnd)) {
                    return request;
                }
            }
            TimeUnit.MILLISECONDS.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return null;
    }

    @Test
    public void searchAsksForTheFlightsAirportsInTheUsersCityOnTheOrderDay() throws Exception {
        userCity("武汉市");
        // getOrder returns the order the screen reads, so the flight number and start time set
        // here are what the search uses.
        OnlineOrderBean order = OnlineOrderManager.getInstance().getOrder(TYPE);
        order.setFlightTrainNumber("MU5101");
        order.setStartTime("2026-12-20 08:30");
        int before = server.requests().size();

        // The record is stored with the flight number in lower case and the city without 市. The
        // asserts below expect the screen to send the typed MU5101 as mu5101 and the city 武汉市 as
        // 武汉.
        AppSession.post("/zkmlperson/mobileTerminal/addAirPortAndStation", "{\"fnum\":\"mu5101\",\"city\":\"武汉\","
                + "\"type\":\"" + TYPE + "\",\"airlineCom\":\"东方航空\",\"depPort\":\"虹桥机场\",\"locationName\":\"天河机场T3\"}");
        AppSession.post("/zkmlperson/mobileTerminal/addAirPortAndStation", "{\"fnum\":\"ca1234\",\"city\":\"武汉\","
                + "\"type\":\"" + TYPE + "\",\"airlineCom\":\"国际航空\",\"depPort\":\"首都机场\",\"locationName\":\"天河机场T2\"}");

        SearchByFlightNumActivity search = Robolectric.buildActivity(SearchByFlightNumActivity.class, searchIntent("MU5101"))
                .setup().get();

        Request sent = awaitRequest("/obtAirPortAndStation", before);
        assertNotNull("the search reaches the server", sent);
        assertEquals("武汉", sent.param("city"));
        assertEquals("mu5101", sent.param("fnum"));
        // Only the date part of the order's time is sent.
        assertEquals("2026-12-20", sent.param("date"));
        assertEquals(TYPE, sent.param("type"));
        View shown = search.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(shown, "天河机场T3") != null);
        // The second seeded flight is in the same city but has another number, so its airport must
        // not be listed.
        assertNull("only the searched flight's airports", AppSession.viewWithText(shown, "天河机场T2"));
    }

    /** A tapped airport that has no coordinates is not put on the order as its pick-up address. */
    @Test
    public void anAirportWithoutCoordinatesIsNotPutOnTheOrder() throws Exception {
        userCity("武汉市");
        OnlineOrderBean order = OnlineOrderManager.getInstance().getOrder(TYPE);
        order.setFlightTrainNumber("MU5102");
        order.setStartTime("2026-12-20 08:30");
        // Clearing the pick-up address first makes the null check below meaningful.
        order.setUpAddress(null);
        AppSession.post("/zkmlperson/mobileTerminal/addAirPortAndStation", "{\"fnum\":\"mu5102\",\"city\":\"武汉\","
                + "\"type\":\"" + TYPE + "\",\"airlineCom\":\"东方航空\",\"depPort\":\"虹桥机场\",\"locationName\":\"天河机场T1\"}");

        SearchByFlightNumActivity search = Robolectric.buildActivity(SearchByFlightNumActivity.class, searchIntent("MU5102"))
                .setup().get();
        View shown = search.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(shown, "天河机场T1") != null);
        AppSession.tap(AppSession.viewWithText(shown, "天河机场T1"));
        // A list's row takes the tap once its pressed state has shown.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        // The seeded record carries no coordinates.
        assertNull("no pick-up address without coordinates", order.getUpAddress());
        assertFalse("the screen stays for another choice", search.isFinishing());
    }

    /**
     * The home-address setup, as the place picker opens it before any location fix (its addressLang extra then
     * null), opens and asks for the recommended addresses.
     */
    @Test
    public void theHomeAddressSetupOpensBeforeAnyLocationFix() throws Exception {
        int before = server.requests().size();
        // The casts choose the Parcelable and String overloads of putExtra, so both extras exist
        // and hold null.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SetHomeOrCompanyAddressActivity.class)
                .putExtra("upOrDown", "HOME").putExtra("addressLang", (android.os.Parcelable) null).putExtra("city", (String) null);

        SetHomeOrCompanyAddressActivity setup = Robolectric.buildActivity(SetHomeOrCompanyAddressActivity.class, open).setup().get();

        assertNotNull("the recommended addresses are asked for", awaitRequest("/onlineCarFindRecommendDownAddress", before));
        assertFalse(setup.isFinishing());
    }

    /** The search by cities (FlightSearchResultActivity.open, as its form opens it) lists that day's flights between them. */
    @Test
    public void theSearchByCitiesListsTheDaysFlightsBetweenThem() throws Exception {
        // Both flights leave D4201 on the same day, but only the first lands at D3101.
        AppSession.post("/zkmlperson/mobileTerminal/addDeptAndArrCityFlights", "{\"deptDistrictId\":\"D4201\",\"arrDistrictId\":\"D3101\","
                + "\"date\":\"2026-12-21\",\"flightNo\":\"MU2501\",\"depPort\":\"天河机场\",\"arrPort\":\"虹桥机场\"}");
        AppSession.post("/zkmlperson/mobileTerminal/addDeptAndArrCityFlights", "{\"deptDistrictId\":\"D4201\",\"arrDistrictId\":\"D1101\","
                + "\"date\":\"2026-12-21\",\"flightNo\":\"CA8201\",\"depPort\":\"天河机场\",\"arrPort\":\"首都机场\"}");
        Activity form = Robolectric.buildActivity(Activity.class).setup().get();
        FlightSearchResultActivity.open(form, "D4201", "D3101", "武汉", "上海", "2026-12-21", null);
        FlightSearchResultActivity result = AppSession.open(shadowOf(form).getNextStartedActivity());
        View shown = result.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(shown, "MU2501") != null);
        assertNull("only the flights between the two cities", AppSession.viewWithText(shown, "CA8201"));
    }

    @Test
    public void withoutAKnownCityNothingIsAsked() throws Exception {
        // An empty city in the preferences, with LocationHelper.city also cleared.
        userCity("");
        int before = server.requests().size();

        Robolectric.buildActivity(SearchByFlightNumActivity.class, searchIntent("CA1234")).setup();

        // This test expects no request, so it waits 300 ms, idles once and checks once, instead of
        // polling for the full five seconds.
        TimeUnit.MILLISECONDS.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(awaitRequestNow("/obtAirPortAndStation", before));
    }

    private static Request awaitRequestNow(String pathEnd, int after) {
        for (Request request : server.requests().stream().skip(after).toList()) {
            if (request.path.endsWith(pathEnd)) {
                return request;
            }
        }
        return null;
    }

    /**
     * The station picker of a station pick-up (opened with the order's city) lists the stations of
     * its data file; a tapped station is looked up on the server by its code.
     */
    @Test
    public void theStationPickerListsItsStationsAndLooksUpTheOneTapped() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PickUpChooseStationActivity.class).putExtra("city", "北京市");
        PickUpChooseStationActivity picker = Robolectric.buildActivity(PickUpChooseStationActivity.class, open).setup().get();
        RecyclerView stations = picker.findViewById(com.obvoto.careasy.R.id.recyclerView);
        // A one-element array lets the lambda keep the row it found, since a lambda can only
        // capture effectively final locals.
        View[] row = new View[1];
        AppSession.await(() -> (row[0] = AppSession.menuItem(stations, "北京南站")) != null);
        int before = server.requests().size();
        row[0].performClick();
        // Waits for an obtStationInfo request made after the tap whose stationCode parameter is
        // VNP.
        AppSession.await(() -> server.requests().stream().skip(before)
                .anyMatch(r -> r.path.endsWith("/obtStationInfo") && "VNP".equals(r.param("stationCode"))));
    }

    /** The flight search's city picker (as its take-off city opens it) lists the cities of its data file. */
    @Test
    public void theCityPickerListsItsCitiesAndGivesBackTheOneTapped() throws Exception {
        // Opened without extras, as the take-off city opens it.
        PickUpChooseCityActivity picker = Robolectric.buildActivity(PickUpChooseCityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PickUpChooseCityActivity.class)).setup().get();
        View row = AppSession.menuItem(picker.findViewById(com.obvoto.careasy.R.id.recyclerView), "北京市");
        assertNotNull("the picker lists the cities of its data file", row);
        row.performClick();
        // The result carries the city's id and name as "id" and "data", the same extras the
        // insurance form reads from its area picker.
        assertEquals("110100", shadowOf(picker).getResultIntent().getStringExtra("id"));
        assertEquals("北京市", shadowOf(picker).getResultIntent().getStringExtra("data"));
    }

    /** The city picker's search, given a second name that does not go on from the first (北京, then 上海), lists its city. */
    @Test
    public void theCityPickersSearchListsTheCityOfASecondName() throws Exception {
        PickUpChooseCityActivity picker = Robolectric.buildActivity(PickUpChooseCityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PickUpChooseCityActivity.class)).setup().get();
        View cities = picker.findViewById(com.obvoto.careasy.R.id.recyclerView);
        EditText search = picker.findViewById(com.obvoto.careasy.R.id.search);
        search.setText("北京");
        // After 北京, only 北京市 is listed and 上海市 is not.
        AppSession.await(() -> AppSession.menuItem(cities, "北京市") != null && AppSession.menuItem(cities, "上海市") == null);
        search.setText("上海");
        // 上海 does not extend 北京, so the list must be filtered again from all cities, not from the
        // narrowed list, for 上海市 to show.
        AppSession.await(() -> AppSession.menuItem(cities, "上海市") != null);
    }
}
