package com.obvoto.careasy.attendance;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.attendance.activity.AttendanceActivity;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.Request;
import server.StandInServer;

/**
 * The attendance menu of the workbenches opens the attendance screen through its route. The menu
 * shows only for units with attendance (isShowAttendance), which no account of the stand-in's data
 * file has, so the test starts from the navigator method that the menu calls. A unit user gets the
 * clock-in tab with their name, and the screen asks the server for the day's clock shifts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AttendanceRouteTest {

    private static boolean askedForTheDaysShifts(StandInServer server) {
        for (Request request : server.requests()) {
            if (request.path.endsWith("/attendance/findClockShiftList") && request.param("reportDate") != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theAttendanceRouteOpensTheClockInTabOfAUnitUser() throws Exception {
        Activity main = AppSession.logIn("gov_dispatcher", "Dispatch#02");
        ActivityNavigator.getInstance().openAttendance(main);
        Intent opened = AppSession.nextScreen(main);
        assertEquals(AttendanceActivity.class.getName(), opened.getComponent().getClassName());

        Activity attendance = AppSession.open(opened);
        StandInServer server = ShellServer.get();
        AppSession.await(() -> askedForTheDaysShifts(server));
        assertEquals("公务调度员", ((TextView) attendance.findViewById(R.id.tv_attendance_name)).getText().toString());
    }
}
