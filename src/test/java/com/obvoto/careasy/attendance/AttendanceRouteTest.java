package com.obvoto.careasy.attendance;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.R;
import com.obvoto.careasy.attendance.activity.AttendanceActivity;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
}
