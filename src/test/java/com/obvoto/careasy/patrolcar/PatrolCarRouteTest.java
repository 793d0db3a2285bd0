/*
 * Drives the patrol-car form under Robolectric: each test logs in as gov_auditor, opens the travel
 * tab, taps the one-key patrol menu and opens the PatrolCarActivity it starts. Road lines, cars
 * and users are first posted to the server that ShellServer.get() returns. That server's request
 * log already holds earlier requests, so each test notes its size before acting and searches only
 * the requests after that mark. Dropdowns are reached through Robolectric's latest popup window.
 * For that reason pick has to follow the tap that opened the dropdown it reads.
 */
package com.obvoto.careasy.patrolcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.patrolcar.activity.PatrolCarActivity;
import com.obvoto.careasy.patrolcar.bean.PatrolRoadLineBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * The travel tab's patrol-car menu, shown to a user with patrol checks, opens the patrol-car form
 * through its route; the form loads the road lines from the server and wants one before a car.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PatrolCarRouteTest {

    /**
     * This test posts no road line of its own and checks that the car row refuses a tap with the
     * plsselectroadling toast until a line is picked.
     */
    @Test
    public void theTravelMenuOpensThePatrolFormWhichWantsARoadLineFirst() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_auditor", "Audit#03"), R.id.rl_travel_main);
        Intent opened = AppSession.tapMenu(main, R.string.menu_one_key_patrol);
        // The menu's intent is checked for its target before AppSession.open builds the screen
        // from it.
        assertEquals(PatrolCarActivity.class.getName(), opened.getComponent().getClassName());

        StandInServer server = ShellServer.get();
        // Marks the shared request log, so the wait below looks only at requests the form sends.
        int asked = server.requests().size();
        Activity form = AppSession.open(opened);
        AppSession.await(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/getPatrolCheckCarList")));
        // The road-line row is shown once the list was asked for, and the car row is tapped before
        // any line is picked.
        assertTrue(form.findViewById(R.id.lroadine_rl).isShown());

        form.findViewById(R.id.car_rl).performClick();
        assertEquals(form.getString(R.string.plsselectroadling), ShadowToast.getTextOfLatestToast());
    }

    /** A road line the server holds is picked, then one of its cars, and the patrol is sent out. */
    @Test
    public void aPickedRoadLineAndCarAreSentOut() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_auditor", "Audit#03"), R.id.rl_travel_main);
        // Posts one road line, pl-1, with a single standby car and no users; the request at the
        // end must carry this id and this car number.
        AppSession.post("/mvc/app/patrolCheckCar/addPatrolCheckCar", "{\"patrolCheckId\":\"pl-1\",\"patrolLine\":\"环城东路\","
                + "\"carNoList\":[{\"carId\":\"pc-1\",\"carNo\":\"京P20001\",\"status\":\"STANDBY\"}],\"userList\":[]}");
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity form = AppSession.open(AppSession.tapMenu(main, R.string.menu_one_key_patrol));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/getPatrolCheckCarList")));
        form.findViewById(R.id.lroadine_rl).performClick();
        pick(form, "环城东路");
        // Picking a line makes the form ask for that line's cars, and the car row is tapped only
        // after that request was answered.
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/getPatrolCheckCarInfo")));
        form.findViewById(R.id.car_rl).performClick();
        pick(form, "京P20001");
        form.findViewById(R.id.submit_tv).performClick();
        // doSendCar must carry the picked line's id and car number, and after it the form closes
        // itself.
        AppSession.await(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/doSendCar")
                && "pl-1".equals(r.param("patrolCheckId")) && "京P20001".equals(r.param("carNo"))));
        AppSession.await(form::isFinishing);
    }

    /**
     * A user picked on the patrol form, then dropped by the car search's clear button (which empties the summary), is
     * picked again by one more tap on that user's chip.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aUserDroppedByTheCarSearchClearIsPickedAgainByOneTap() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_auditor", "Audit#03"), R.id.rl_travel_main);
        // This line has one user, 王巡查, whose chip the form shows once the line is picked.
        AppSession.post("/mvc/app/patrolCheckCar/addPatrolCheckCar", "{\"patrolCheckId\":\"pl-2\",\"patrolLine\":\"环城西路\","
                + "\"carNoList\":[{\"carId\":\"pc-2\",\"carNo\":\"京P20002\",\"status\":\"STANDBY\"}],"
                + "\"userList\":[{\"userId\":\"pu-1\",\"userRealName\":\"王巡查\"}]}");
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity form = AppSession.open(AppSession.tapMenu(main, R.string.menu_one_key_patrol));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/getPatrolCheckCarList")));
        form.findViewById(R.id.lroadine_rl).performClick();
        pick(form, "环城西路");
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/getPatrolCheckCarInfo")));
        // The user row is opened first; the chip and the summary view are looked up once and
        // reused after the clear.
        AppSession.tap(form.findViewById(R.id.relativeuserperson));
        TextView chip = AppSession.viewWithText(form.findViewById(R.id.userperson_flow_layout), "王巡查");
        TextView summary = form.findViewById(R.id.selecteduserperson);
        AppSession.tap(chip);
        assertEquals("王巡查", summary.getText().toString());

        AppSession.tap(form.findViewById(R.id.car_rl));
        // The car dropdown's query field is filled so that search_clear has text to clear, and
        // idling the main looper runs the work the text change posted before the clear is tapped.
        View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.query_Complete_tv)).setText("京");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        AppSession.tap(popup.findViewById(R.id.search_clear));
        assertEquals("", summary.getText().toString());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        AppSession.tap(chip);
        assertEquals("王巡查", summary.getText().toString());
    }

    /** Text typed in the road-line dropdown narrows it to the lines whose names hold it, though a line has no name. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aTypedTextFindsItsRoadLineBesideALineWithNoName() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_auditor", "Audit#03"), R.id.rl_travel_main);
        AppSession.post("/mvc/app/patrolCheckCar/addPatrolCheckCar", "{\"patrolCheckId\":\"pl-4\",\"patrolLine\":\"环城北路\","
                + "\"carNoList\":[],\"userList\":[]}");
        // The second line, pl-3, has no patrolLine field, so the filter meets a line without a
        // name.
        AppSession.post("/mvc/app/patrolCheckCar/addPatrolCheckCar", "{\"patrolCheckId\":\"pl-3\",\"carNoList\":[],\"userList\":[]}");
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity form = AppSession.open(AppSession.tapMenu(main, R.string.menu_one_key_patrol));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/getPatrolCheckCarList")));
        AppSession.tap(form.findViewById(R.id.lroadine_rl));
        View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView lines = popup.findViewById(R.id.lv_selector);
        ((EditText) popup.findViewById(R.id.query_Complete_tv)).setText("北路");
        // The test waits for the adapter count rather than reading it at once; of the two lines
        // only 环城北路 holds 北路.
        AppSession.await(() -> lines.getAdapter().getCount() == 1);
        assertEquals("环城北路", ((PatrolRoadLineBean) lines.getAdapter().getItem(0)).getPatrolLine());
    }

    /** Taps the row showing text in the dropdown the form opened last. */
    private static void pick(Activity form, String text) throws InterruptedException {
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Waits until the popup shows the text, then clicks the text view's parent rather than the
        // text view itself.
        AppSession.await(() -> AppSession.viewWithText(popup.getContentView(), text) != null);
        ((View) AppSession.viewWithText(popup.getContentView(), text).getParent()).performClick();
    }
}
