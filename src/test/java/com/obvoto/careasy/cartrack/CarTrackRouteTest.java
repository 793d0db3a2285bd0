/*
 * Two Robolectric tests that put a car on the server through AppSession.post, log in as a gov
 * user, open the car-tracker menu on the workplate tab and wait for the car search screen to list
 * that car. Each test then saves a track for the car and opens the car's track screen from its
 * row. The first checks the route, the list request and the first trip row of the track. The
 * second checks that playback of a three-point track runs to its last point.
 */
package com.obvoto.careasy.cartrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.cartrack.activity.CarTrackShowActivity;
import com.obvoto.careasy.cartrack.activity.SearchCarListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServer;

/**
 * The gov workbench's car-tracker menu, shown to a user whose login grants showCarTrackQuery,
 * opens the car search screen through its route (/cartrack/...SearchCarListActivity), which asks
 * the server for the cars and lists the organ's cars that the server holds under its search box.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CarTrackRouteTest {

    @Test
    public void theCarTrackerMenuOpensTheCarSearch() throws Exception {
        // The car is saved before login so that the list the search screen fetches already holds
        // it.
        AppSession.post("/mvc/app/car/addCar", "{\"carId\":\"C7701\",\"carNo\":\"京T77001\"}");
        Activity main = AppSession.tab(AppSession.logIn("gov_auditor", "Audit#03"), R.id.workplate);
        Intent opened = AppSession.tapMenu(main, R.string.menu_car_tracker);
        // Only the intent's target is checked here; the screen itself is started later with
        // AppSession.open.
        assertEquals(SearchCarListActivity.class.getName(), opened.getComponent().getClassName());

        StandInServer server = ShellServer.get();
        // The request count is taken before the screen opens, so the skip below passes over
        // earlier requests, such as the login's, and only a list request made by the search screen
        // counts.
        int asked = server.requests().size();
        Activity search = AppSession.open(opened);
        AppSession.await(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/mvc/app/carPosition/obtCarList")));
        assertTrue(search.findViewById(R.id.query).isShown());
        AppSession.await(() -> AppSession.viewWithText(search.getWindow().getDecorView(), "京T77001") != null);

        // The car's track control opens its track of today, which shows the trip the server holds.
        AppSession.post("/mvc/app/carPosition/saveCarTrack", "{\"carNo\":\"京T77001\",\"allMile\":\"18\",\"track\":[{\"statrlocation\":\"市政府东门\","
                + "\"endlocation\":\"北京南站\",\"miles\":\"18\",\"drivingtime\":\"30\",\"gpslist\":[{\"latitude\":\"39.91\",\"longitude\":\"116.40\"},"
                + "{\"latitude\":\"39.87\",\"longitude\":\"116.38\"}]}]}");
        // The row is found by its plate text, then the loop walks up the parents until it reaches
        // the ancestor that also holds the tv_about track control.
        View row = AppSession.viewWithText(search.getWindow().getDecorView(), "京T77001");
        while (row.findViewById(R.id.tv_about) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tv_about).performClick();
        // nextScreen takes the intent that the click started from the search screen.
        Activity track = AppSession.open(AppSession.nextScreen(search));
        ListView details = track.findViewById(R.id.track_des);
        // Header views come first in the adapter, so the first trip sits at index
        // getHeaderViewsCount. With one header, the count must be above 1 and item 1 is rendered
        // and checked for the start place.
        AppSession.await(() -> details.getAdapter().getCount() > details.getHeaderViewsCount() && AppSession.holdsText(
                details.getAdapter().getView(details.getHeaderViewsCount(), null, details), "市政府东门"));
    }

    @Test
    public void aTrackWithAStretchDueWestPlaysToItsEnd() throws Exception {
        AppSession.post("/mvc/app/car/addCar", "{\"carId\":\"C7702\",\"carNo\":\"京T77002\"}");
        Activity main = AppSession.tab(AppSession.logIn("gov_auditor", "Audit#03"), R.id.workplate);
        Activity search = AppSession.open(AppSession.tapMenu(main, R.string.menu_car_tracker));
        AppSession.await(() -> AppSession.viewWithText(search.getWindow().getDecorView(), "京T77002") != null);
        // Its second stretch keeps the latitude of the first point.
        AppSession.post("/mvc/app/carPosition/saveCarTrack", "{\"carNo\":\"京T77002\",\"allMile\":\"4\",\"track\":[{\"statrlocation\":\"市政府东门\","
                + "\"endlocation\":\"北京南站\",\"miles\":\"4\",\"drivingtime\":\"10\",\"gpslist\":[{\"latitude\":\"39.91\",\"longitude\":\"116.40\"},"
                + "{\"latitude\":\"39.91\",\"longitude\":\"116.38\"},{\"latitude\":\"39.87\",\"longitude\":\"116.38\"}]}]}");
        View row = AppSession.viewWithText(search.getWindow().getDecorView(), "京T77002");
        while (row.findViewById(R.id.tv_about) == null) {
            row = (View) row.getParent();
        }
        Activity track = AppSession.open(AppSession.tapOpens(search, row.findViewById(R.id.tv_about), CarTrackShowActivity.class));
        ProgressBar progress = track.findViewById(R.id.progressBarHorizontal);
        // A max of 3 matches the three GPS points posted, so the progress bar counts points.
        AppSession.await(() -> progress.getMax() == 3);
        AppSession.tap(AppSession.reach(track.findViewById(R.id.track_play)));
        // Progress reaching 3 shows playback passed the second stretch, where only the longitude
        // changes, and stopped at the final point.
        AppSession.await(() -> progress.getProgress() == 3);
    }
}
