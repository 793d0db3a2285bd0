package com.obvoto.careasy.attendance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.R;
import com.obvoto.careasy.attendance.activity.AttendanceActivity;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import server.StandInServer;

/**
 * The attendance menu of the gov workbench, shown to units with attendance (the login's
 * isShowAttendance), opens the attendance screen through its route. A unit user gets the clock-in
 * tab with their name, their attendance group and the day's clock shifts that the server holds;
 * the count tab shows today's shifts of the month's record (on a phone-sized screen: below the
 * month's calendar, the test's default 470px-high screen leaves the day's list no height).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp")
public class AttendanceRouteTest {

    @Test
    public void theAttendanceMenuOpensTheClockInTabOfAUnitUser() throws Exception {
        AppSession.post("/mvc/app/attendance/addAttendanceGroup", "{\"organId\":\"10\",\"nameGroup\":\"机关考勤组\"}");
        AppSession.post("/mvc/app/attendance/addClockShift", "{\"clockType\":1,\"settingTime\":\"08:45\"}");
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        AppSession.post("/mvc/app/attendance/addUserMonthAttendance", "{\"date\":\"" + today + "\",\"workDay\":\"1\","
                + "\"dailyShifts\":[{\"clockType\":1,\"ruleTime\":\"09:15\",\"clockTime\":\"09:05\"}]}");
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        Intent opened = AppSession.tapMenu(main, R.string.menu_attendance);
        assertEquals(AttendanceActivity.class.getName(), opened.getComponent().getClassName());

        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity attendance = AppSession.open(opened);
        AppSession.await(() -> server.requests().stream().skip(asked).anyMatch(r ->
                r.path.endsWith("/attendance/findClockShiftList") && r.param("reportDate") != null));
        assertEquals("公务调度员", ((TextView) attendance.findViewById(R.id.tv_attendance_name)).getText().toString());
        View root = attendance.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(root, "机关考勤组") != null
                && AppSession.viewWithText(root, attendance.getString(R.string.work_hours) + "08:45") != null);
        ((ViewPager) attendance.findViewById(R.id.pager)).setCurrentItem(1);
        AppSession.await(() -> AppSession.viewWithText(root, "上班时间09:15") != null);
    }

    /**
     * A rental company's user (the rent workbench's attendance menu) gets the service-centre
     * clock-in tab: the group and the day's shifts that the server holds for the company; a punch
     * on a shift, confirmed in its dialog, sends the clock record with the shift's ids and shows
     * its success.
     */
    @Test
    public void aRentUsersPunchOnAShiftSendsTheClockRecord() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        AppSession.post("/mobileAttendanceV2/addAttendanceGroup", "{\"organId\":\"20\",\"nameGroup\":\"租赁考勤组\"}");
        AppSession.post("/mobileAttendanceV2/addClockShift", "{\"clockType\":1,\"settingTime\":\"07:50\",\"idGroup\":\"G20\","
                + "\"idTimeRule\":\"R20\",\"idTimeRuleShift\":\"RS20\",\"reportDate\":\"" + today + "\"}");
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        Activity attendance = AppSession.open(AppSession.tapMenu(main, R.string.menu_attendance));
        View root = attendance.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(root, "租赁考勤组") != null
                && AppSession.viewWithText(root, attendance.getString(R.string.work_hours) + "07:50") != null);

        View row = AppSession.viewWithText(root, attendance.getString(R.string.work_hours) + "07:50");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.attendance_item_rl_punch).performClick();
        Dialog punch = ShadowDialog.getLatestDialog();
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        punch.findViewById(R.id.bt_sure).performClick();
        AppSession.await(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/mobileAttendanceV2/doAddClockRecord")
                && "RS20".equals(r.param("idTimeRuleShift")) && "1".equals(r.param("clockType"))));
        AppSession.await(() -> ShadowDialog.getLatestDialog() != punch && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(attendance.getString(R.string.hit_clock_at_work), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.tv_attendance_clock_scuss)).getText().toString());
    }
}
