/*
 * Runs the vehicle-inspection menu end to end under Robolectric: a check item is kept on the
 * server, the auditor opens the inspection screen from the rent workbench, a task is chosen
 * through the task picker's result, and the submitted check is confirmed in the result dialog. The
 * test then reads the recorded addCarCheck request and checks each value it carries.
 */
package com.obvoto.careasy.vehicleinspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.vehicleinspection.activity.AssociatedTasksAcitivity;
import com.obvoto.careasy.vehicleinspection.activity.InspectionMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.Request;

/**
 * The rent workbench's vehicle-inspection menu, shown to the company's car assistant (the login's
 * isAssistant) where no key cabinet is used, opens the inspection screen with the organ's check
 * items; a check of the car of a chosen task, with an item failed, is confirmed in the result
 * dialog and reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class InspectionRouteTest {

    @Test
    public void aCheckOfTheChosenTasksCarReachesTheServer() throws Exception {
        // Kept before the screen opens, so the check items it loads include this one.
        AppSession.post("/mobileApplyV2/addCarCheckProject", "{\"checkProjectName\":\"轮胎磨损\"}");
        Activity main = AppSession.tab(AppSession.logIn("rent_auditor", "Audit#03"), R.id.workplate);
        Intent opened = AppSession.tapMenu(main, R.string.menu_vehicle_inspection);
        assertEquals(InspectionMainActivity.class.getName(), opened.getComponent().getClassName());
        Activity screen = AppSession.open(opened);

        // The item's row is a CheckBox labelled with its name; unticking it is what turns the sent
        // checkStatus into UNQUALIFIED.
        AppSession.await(() -> AppSession.viewWithText(screen.getWindow().getDecorView(), "轮胎磨损") != null);
        ((CheckBox) AppSession.viewWithText(screen.getWindow().getDecorView(), "轮胎磨损")).setChecked(false);
        screen.findViewById(R.id.tv_task).performClick();
        // The task picker is never run: its result is handed straight back with the extras the
        // screen reads (order_sn, car_id, car_no).
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(AssociatedTasksAcitivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra("order_sn", "OC-1").putExtra("car_id", "car-9").putExtra("car_no", "皖A12345"));
        // The task field shows the plate from car_no, not the order number.
        assertEquals("皖A12345", ((TextView) screen.findViewById(R.id.tv_task)).getText().toString());

        ((EditText) screen.findViewById(R.id.et_check_mile)).setText("12000");
        ((EditText) screen.findViewById(R.id.et_check_fee)).setText("80");
        screen.findViewById(R.id.submit_btn).performClick();
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        // The dialog repeats the typed fee of 80 before anything is sent.
        assertTrue(((TextView) result.findViewById(R.id.tv_content)).getText().toString().contains("80"));
        result.findViewById(R.id.bt_sure).performClick();

        // The screen closes once the check has gone out, so the requests are read only after that.
        AppSession.await(screen::isFinishing);
        Request sent = null;
        // Keeps the last matching request, so an earlier addCarCheck recorded by the same server
        // is passed over.
        for (Request request : ShellServer.get().requests()) {
            if (request.path.endsWith("/addCarCheck")) {
                sent = request;
            }
        }
        // carId and orderCarSn carry the picker's car_id and order_sn; checkMile is the typed
        // 12000.
        assertEquals("car-9", sent.param("carId"));
        assertEquals("OC-1", sent.param("orderCarSn"));
        assertEquals("12000", sent.param("checkMile"));
        assertEquals("UNQUALIFIED", sent.param("checkStatus"));
        assertTrue(sent.param("checkProjectJson").contains("轮胎磨损"));
    }
}
