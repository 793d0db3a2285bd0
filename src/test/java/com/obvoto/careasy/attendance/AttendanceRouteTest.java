package com.obvoto.careasy.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.R;
import com.obvoto.careasy.attendance.activity.AttendanceActivity;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.flyco.tablayout.SlidingTabLayout;
import com.haibin.calendarview.CalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import server.StandInServer;

/**
 * The attendance menu of the gov workbench, shown to units with attendance (the login's
 * isShowAttendance), opens the attendance screen through its route. A unit user gets the clock-in
 * tab with their name, their attendance group and the day's clock shifts that the server holds for the unit;
 * the count tab shows today's shifts of the month's record (on a phone-sized screen: below the
 * month's calendar, the test's default 470px-high screen leaves the day's list no height).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h740dp-xxhdpi")
public class AttendanceRouteTest {

    @Test
    public void theAttendanceMenuOpensTheClockInTabOfAUnitUser() throws Exception {
        AppSession.post("/mvc/app/attendance/addAttendanceGroup", "{\"organId\":\"10\",\"nameGroup\":\"机关考勤组\"}");
        AppSession.post("/mvc/app/attendance/addClockShift", "{\"organId\":\"10\",\"clockType\":1,\"settingTime\":\"08:45\"}");
        // A rental company's shift, kept through its own service: not the unit's.
        AppSession.post("/mobileAttendanceV2/addClockShift", "{\"organId\":\"20\",\"clockType\":1,\"settingTime\":\"06:30\"}");
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        AppSession.post("/mvc/app/attendance/addUserMonthAttendance", "{\"date\":\"" + today + "\",\"workDay\":\"1\",\"organId\":\"10\","
                + "\"userId\":\"1002\",\"dailyShifts\":[{\"clockType\":1,\"ruleTime\":\"09:15\",\"clockTime\":\"09:05\"}]}");
        // A rent driver's day, kept by the rental company's service (its own shape, no date): not the gov user's.
        AppSession.post("/mobileAttendanceV2/addUserMonthAttendance", "{\"reportDate\":\"" + today + "\",\"normal\":\"1\","
                + "\"timeGroup\":\"2\",\"organId\":\"20\",\"userId\":\"1005\"}");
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
        assertFalse(AppSession.holdsText(root, attendance.getString(R.string.work_hours) + "06:30"));
        ((ViewPager) attendance.findViewById(R.id.pager)).setCurrentItem(1);
        AppSession.await(() -> AppSession.viewWithText(root, "上班时间09:15") != null);

        // The action bar offers the statistics of the count tab's month: the month's record that the server holds (not
        // a newer one of last year's month), whose late days open their detail.
        Calendar now = Calendar.getInstance();
        AppSession.post("/mvc/app/attendance/addMonthAttendance", "{\"normal\":\"20\",\"abnormal\":\"1\",\"lateOn\":\"1\","
                + "\"year\":\"" + now.get(Calendar.YEAR) + "\",\"month\":\"" + (now.get(Calendar.MONTH) + 1) + "\","
                + "\"lateOnDetails\":[{\"reportDate\":\"" + today + "\",\"counts\":1}]}");
        AppSession.post("/mvc/app/attendance/addMonthAttendance", "{\"normal\":\"9\",\"year\":\"" + (now.get(Calendar.YEAR) - 1)
                + "\",\"month\":\"" + (now.get(Calendar.MONTH) + 1) + "\"}");
        Activity statistics = openStatistics(attendance);
        AppSession.await(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/attendance/findMonthAttendanceList")
                && String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1).equals(r.param("month"))));
        AppSession.await(() -> "正常 20 天".equals(((TextView) statistics.findViewById(R.id.txt_normal_info)).getText().toString()));
        statistics.findViewById(R.id.layout_late).performClick();
        Activity detail = AppSession.open(AppSession.nextScreen(statistics));
        AppSession.await(() -> AppSession.viewWithText(detail.getWindow().getDecorView(), today) != null);
        assertTrue(AppSession.viewWithText(detail.getWindow().getDecorView(), "迟到1次") != null);
    }

    /**
     * A unit user's punch on the day's open shift (a finger on 上班打卡, then 确定打卡) is kept on the user's shift and day:
     * the clock-in tab shows the shift punched, with its time and no punch button, and the count tab's day (the screen
     * opened again) shows the time instead of 未打卡.
     */
    @Test
    public void aUnitUsersPunchShowsOnTheClockInTabAndInTheCount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        AppSession.post("/mvc/app/attendance/addClockShift", "{\"organId\":\"10\",\"userId\":\"1002\",\"clockType\":1,\"settingTime\":\"08:20\","
                + "\"idGroup\":\"G10\",\"idTimeRule\":\"R10\",\"idTimeRuleShift\":\"RS10\",\"reportDate\":\"" + today + "\",\"clocking\":true,\"clock\":true}");
        AppSession.post("/mvc/app/attendance/addUserMonthAttendance", "{\"date\":\"" + today + "\",\"workDay\":\"true\",\"organId\":\"10\","
                + "\"userId\":\"1002\",\"dailyShifts\":[{\"clockType\":1,\"ruleTime\":\"08:20\",\"idTimeRuleShift\":\"RS10\",\"reportDate\":\"" + today + "\"}]}");
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        Activity attendance = AppSession.open(AppSession.tapMenu(main, R.string.menu_attendance));
        String label = attendance.getString(R.string.work_hours) + "08:20";
        View root = attendance.getWindow().getDecorView();
        AppSession.await(() -> shiftRow(root, label) != null);
        AppSession.tap(shiftRow(root, label).findViewById(R.id.attendance_item_rl_punch));
        Dialog punch = ShadowDialog.getLatestDialog();
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        AppSession.tap(punch.findViewById(R.id.bt_sure));
        AppSession.await(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/attendance/doAddClockRecord")
                && "RS10".equals(r.param("idTimeRuleShift"))));
        AppSession.await(() -> {
            View punched = shiftRow(root, label);
            return !punched.findViewById(R.id.attendance_item_rl_punch).isShown()
                    && ((TextView) punched.findViewById(R.id.attendance_item_tv_clock_time)).getText().toString()
                    .matches(attendance.getString(R.string.punch_time) + "\\d\\d:\\d\\d");
        });

        Activity again = AppSession.open(AppSession.tapMenu(main, R.string.menu_attendance));
        ((ViewPager) again.findViewById(R.id.pager)).setCurrentItem(1);
        View day = again.findViewById(R.id.recycler_info);
        AppSession.await(() -> AppSession.viewWithText(day, "上班时间08:20") != null);
        assertTrue(((TextView) day.findViewById(R.id.txt_sign_time)).getText().toString()
                .matches(again.getString(R.string.attendance_arrive_time_title) + "\\d\\d:\\d\\d"));
    }

    /** Taps the attendance screen's statistics entry, which names the count tab's month, and opens the statistics. */
    private static Activity openStatistics(Activity attendance) throws Exception {
        TextView entry = attendance.getActionBar().getCustomView().findViewById(R.id.acitionbar_right_title);
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        AppSession.await(() -> attendance.getString(R.string.attendance_month_statistics, month).equals(entry.getText().toString()));
        // The title bar is one row: 返回, the title and the entry side by side, the entry shown with a size.
        View bar = attendance.getActionBar().getCustomView();
        View back = bar.findViewById(R.id.btn_title_back);
        View title = bar.findViewById(R.id.actionbar_title);
        assertTrue(back.getHeight() > 0 && back.getRight() <= title.getLeft() && title.getRight() <= entry.getLeft());
        assertTrue(entry.isShown() && entry.getWidth() > 0 && entry.getHeight() > 0);
        entry.performClick();
        Intent opened = AppSession.nextScreen(attendance);
        assertEquals(month, opened.getIntExtra("month", 0));
        return AppSession.open(opened);
    }

    /**
     * A rental company's user gets the service centre's count tab, which shows the user's own day (a gov driver's day of the
     * month doesn't stop it), and whose month statistics (the action bar's entry) show the
     * month's counts that the server holds, not a newer record of another month; its late days open their detail.
     */
    @Test
    public void aRentUsersMonthStatisticsShowTheMonthsCounts() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        AppSession.post("/mobileAttendanceV2/addUserMonthAttendanceClockRecord", "{\"month\":\"" + today.substring(0, 7) + "\",\"normalNum\":18,"
                + "\"exceptionNum\":2,\"lateOnTimesCount\":2,\"lateOns\":[{\"date\":\"" + today + "\",\"value\":\"12\"}]}");
        // A newer record of another month, which the month's statistics don't show.
        AppSession.post("/mobileAttendanceV2/addUserMonthAttendanceClockRecord", "{\"month\":\"2000-01\",\"normalNum\":20,\"exceptionNum\":5}");
        // The user's day, and a gov driver's (its own shape, no reportDate), which the rent count tab doesn't get.
        AppSession.post("/mobileAttendanceV2/addUserMonthAttendance", "{\"reportDate\":\"" + today + "\",\"normal\":\"1\","
                + "\"timeGroup\":\"3\",\"organId\":\"20\",\"userId\":\"1006\"}");
        AppSession.post("/mvc/app/attendance/addUserMonthAttendance", "{\"date\":\"" + today + "\",\"workDay\":\"1\",\"organId\":\"10\","
                + "\"userId\":\"1001\"}");
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        Activity attendance = AppSession.open(AppSession.tapMenu(main, R.string.menu_attendance));
        ((ViewPager) attendance.findViewById(R.id.pager)).setCurrentItem(1);
        TextView clocks = attendance.findViewById(R.id.txt_attendance_clock);
        AppSession.await(() -> (attendance.getString(R.string.attendance_time) + "3").equals(clocks.getText().toString()));
        Activity statistics = openStatistics(attendance);
        AppSession.await(() -> "异常 2 天".equals(((TextView) statistics.findViewById(R.id.txt_error_info)).getText().toString()));
        statistics.findViewById(R.id.layout_late).performClick();
        Activity detail = AppSession.open(AppSession.nextScreen(statistics));
        AppSession.await(() -> AppSession.viewWithText(detail.getWindow().getDecorView(), today) != null);
    }

    /**
     * A rental company's user (the rent workbench's attendance menu) gets the service-centre
     * clock-in tab: the group and the day's shifts that the server holds for the company; a punch
     * on the open shift (a finger on 上班打卡, then 确定打卡) sends the clock record with the shift's ids and shows
     * its success; the tab then shows the shift punched on time (正常, the time, no punch button), and the count tab's
     * day, its tab tapped on the same screen (not opened again), the time and 正常 instead of 上班缺卡.
     */
    @Test
    public void aRentUsersPunchOnAShiftShowsOnTheClockInTabAndInTheCount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        AppSession.post("/mobileAttendanceV2/addAttendanceGroup", "{\"organId\":\"20\",\"nameGroup\":\"租赁考勤组\"}");
        AppSession.post("/mobileAttendanceV2/addClockShift", "{\"organId\":\"20\",\"userId\":\"1006\",\"clockType\":1,\"settingTime\":\"23:59\","
                + "\"idGroup\":\"G20\",\"idTimeRule\":\"R20\",\"idTimeRuleShift\":\"RS20\",\"reportDate\":\"" + today + "\",\"clocking\":true,\"clock\":true}");
        AppSession.post("/mobileAttendanceV2/addUserMonthAttendance", "{\"reportDate\":\"" + today + "\",\"timeGroup\":\"2\",\"organId\":\"20\","
                + "\"userId\":\"1006\",\"dailyShiftDTOS\":[{\"idTimeRuleShift\":\"RS20\",\"reportDate\":\"" + today + "\",\"shiftTimeOn\":\"23:59\"}]}");
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        Activity attendance = AppSession.open(AppSession.tapMenu(main, R.string.menu_attendance));
        View root = attendance.getWindow().getDecorView();
        String label = attendance.getString(R.string.work_hours) + "23:59";
        AppSession.await(() -> AppSession.viewWithText(root, "租赁考勤组") != null && shiftRow(root, label) != null);

        AppSession.tap(shiftRow(root, label).findViewById(R.id.attendance_item_rl_punch));
        Dialog punch = ShadowDialog.getLatestDialog();
        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        AppSession.tap(punch.findViewById(R.id.bt_sure));
        AppSession.await(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/mobileAttendanceV2/doAddClockRecord")
                && "RS20".equals(r.param("idTimeRuleShift")) && "1".equals(r.param("clockType"))));
        AppSession.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(shown -> shown.isShowing()
                && shown.findViewById(R.id.tv_attendance_clock_scuss) != null && attendance.getString(R.string.hit_clock_at_work)
                .equals(((TextView) shown.findViewById(R.id.tv_attendance_clock_scuss)).getText().toString())));
        String time = attendance.getString(R.string.punch_time) + "\\d\\d:\\d\\d";
        AppSession.await(() -> {
            View row = shiftRow(root, label);
            return !row.findViewById(R.id.attendance_item_rl_punch).isShown()
                    && ((TextView) row.findViewById(R.id.attendance_item_tv_clock_time)).getText().toString().matches(time)
                    && attendance.getString(R.string.normal).equals(((TextView) row.findViewById(R.id.attendance_item_tv_clock_status)).getText().toString());
        });

        AppSession.tap(((SlidingTabLayout) attendance.findViewById(R.id.tab_layout)).getTitleView(1));
        View day = attendance.findViewById(R.id.recycler_info);
        AppSession.await(() -> AppSession.viewWithText(day, label) != null && attendance.getString(R.string.attendance_normal)
                .equals(((TextView) day.findViewById(R.id.txt_status_on)).getText().toString()));
        assertTrue(((TextView) day.findViewById(R.id.txt_sign_time_on)).getText().toString()
                .matches(attendance.getString(R.string.attendance_arrive_time_title) + "\\d\\d:\\d\\d"));
    }

    /**
     * The rent count tab's calendar marks the days of the month shown that hold the user's record (only today goes
     * unmarked): swiped back to an earlier month, the day with today's number shows its mark too.
     */
    @Test
    public void aRentUsersEarlierMonthMarksTheDayWithTodaysNumber() throws Exception {
        Calendar day = Calendar.getInstance();
        int number = day.get(Calendar.DAY_OF_MONTH);
        int back = 0;
        do {
            day.set(Calendar.DAY_OF_MONTH, 1);
            day.add(Calendar.MONTH, -1);
            back++;
        } while (day.getActualMaximum(Calendar.DAY_OF_MONTH) < number);
        day.set(Calendar.DAY_OF_MONTH, number);
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
        AppSession.post("/mobileAttendanceV2/addUserMonthAttendance", "{\"reportDate\":\"" + date + "\",\"normal\":\"0\","
                + "\"timeGroup\":\"2\",\"organId\":\"20\",\"userId\":\"1006\"}");
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        StandInServer server = ShellServer.get();
        int opened = server.requests().size();
        Activity attendance = AppSession.open(AppSession.tapMenu(main, R.string.menu_attendance));
        AppSession.tapPagerTab(((SlidingTabLayout) attendance.findViewById(R.id.tab_layout)).getTitleView(1),
                (ViewPager) attendance.findViewById(R.id.pager));
        AppSession.awaitAnswer(() -> server.requests().stream().skip(opened).anyMatch(r ->
                r.path.endsWith("/mobileAttendanceV2/findUserMonthAttendanceList")));
        View month = ((CalendarView) attendance.findViewById(R.id.calendar_view)).getChildAt(0);
        for (int i = 0; i < back; i++) {
            int asked = server.requests().size();
            swipeRight(month);
            AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r ->
                    r.path.endsWith("/mobileAttendanceV2/findUserMonthAttendanceList")));
        }
        assertEquals(date.substring(0, 7), server.requests().stream().filter(r -> r.path.endsWith("/mobileAttendanceV2/findUserMonthAttendanceList"))
                .reduce((first, second) -> second).get().param("month"));
        // The month opens on its 1st, picked, whose circle would cover a mark of the 1st: a finger picks another day.
        Calendar firstDay = (Calendar) day.clone();
        firstDay.set(Calendar.DAY_OF_MONTH, 1);
        int first = firstDay.get(Calendar.DAY_OF_WEEK) - 1;
        int other = number == 15 ? 16 : 15;
        tapCell(month, first + other - 1);
        // The day's cell: the month's six weeks, Sunday first.
        int index = first + number - 1;
        float width = month.getWidth() / 7f;
        float height = month.getHeight() / 6f;
        List<float[]> marks = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                if (paint.getColor() == 0xFFFF6040) {
                    marks.add(new float[]{cx, cy});
                }
            }
        };
        month.draw(canvas);
        assertTrue(date + " is marked", marks.stream().anyMatch(at -> (int) (at[0] / width) == index % 7 && (int) (at[1] / height) == index / 7));
    }

    /** A finger slides across view from its left to its right (the calendar goes back a month). */
    private static void swipeRight(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        Rect shown = new Rect();
        assertTrue("shown with a size: " + view.getWidth() + "x" + view.getHeight() + " at " + at[0] + "," + at[1],
                view.isShown() && view.getWidth() > 0 && view.getGlobalVisibleRect(shown) && shown.contains(at[0] + view.getWidth() / 2, (int) y));
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() * 0.1f, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, at[0] + view.getWidth() * 0.9f, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger on the calendar's cell of that index (six weeks of seven days). */
    private static void tapCell(View month, int index) {
        int[] at = new int[2];
        month.getLocationInWindow(at);
        float x = at[0] + (index % 7 + 0.5f) * month.getWidth() / 7f;
        float y = at[1] + (index / 7 + 0.5f) * month.getHeight() / 6f;
        Rect shown = new Rect();
        assertTrue(month.isShown() && month.getGlobalVisibleRect(shown) && shown.contains((int) x, (int) y));
        View root = month.getRootView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of the clock-in tab's shift list that shows label (the count tab's days show it too). */
    private static View shiftRow(View root, String label) {
        View list = root.findViewById(R.id.listview_attendance);
        View row = list == null ? null : AppSession.viewWithText(list, label);
        while (row != null && !(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * The rent clock-in tab's open shift says whether the user is within the organ's clock-in place: the server judges
     * the position the app sends against the attendance rule's place and range (300 m). 110 m from it, the on-work
     * shift is in range (isScopeLocationOn).
     */
    @Test
    public void anOpenShiftNearTheClockInPlaceIsInRange() throws Exception {
        TextView scope = scopeOfOpenShift(1, "08:10", "30.5940,114.3050");
        assertEquals(scope.getContext().getString(R.string.clock_in_scope), scope.getText().toString());
    }

    /** 3 km from the clock-in place the off-work shift is out of range (isScopeLocationOff). */
    @Test
    public void anOpenShiftFarFromTheClockInPlaceIsOutOfRange() throws Exception {
        TextView scope = scopeOfOpenShift(2, "17:40", "30.6200,114.3050");
        assertEquals(scope.getContext().getString(R.string.clock_not_in_scope), scope.getText().toString());
    }

    /** The scope line of a rent user's open shift of that type and time, the app located at "lat,lng". */
    private static TextView scopeOfOpenShift(int clockType, String time, String at) throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        AppSession.post("/mobileAttendanceV2/addAttendanceRule", "{\"organId\":\"20\",\"longitude\":\"114.3050\","
                + "\"latitude\":\"30.5930\",\"scope\":\"300\"}");
        AppSession.post("/mobileAttendanceV2/addClockShift", "{\"organId\":\"20\",\"clockType\":" + clockType + ",\"settingTime\":\"" + time
                + "\",\"clocking\":true,\"reportDate\":\"" + today + "\"}");
        String located = System.getProperty("baidu.location");
        System.setProperty("baidu.location", at);
        try {
            Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
            Activity attendance = AppSession.open(AppSession.tapMenu(main, R.string.menu_attendance));
            String label = attendance.getString(clockType == 1 ? R.string.work_hours : R.string.closing_time) + time;
            View[] row = new View[1];
            AppSession.await(() -> (row[0] = AppSession.viewWithText(attendance.getWindow().getDecorView(), label)) != null);
            while (!(row[0].getParent() instanceof ListView)) {
                row[0] = (View) row[0].getParent();
            }
            TextView scope = row[0].findViewById(R.id.attendance_item_tv_isScopeLocation);
            assertTrue(scope.isShown());
            return scope;
        } finally {
            if (located == null) {
                System.clearProperty("baidu.location");
            } else {
                System.setProperty("baidu.location", located);
            }
        }
    }
}
