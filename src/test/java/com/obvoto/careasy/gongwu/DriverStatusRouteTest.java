/*
 * Each test seeds the server with records through AppSession.post, logs in as a dispatcher, picks
 * the workplate tab and taps the driver status menu. It then walks from screen to screen with
 * AppSession.nextScreen and AppSession.open, and waits with AppSession.await until a view shows
 * seeded text. Where a request must be proved, the server's request count is read first so that
 * only later requests are searched. The helpers share the steps for reaching a driver's task list,
 * matching task requests and dragging a list for load-more. One test sets a system property and
 * clears it in a finally block.
 */
package com.obvoto.careasy.gongwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.gongwu.activity.DriverStatusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import server.Request;
import server.StandInServer;

/**
 * The gov workbench's driver-status menu opens the driver status screen through its route, and
 * that screen shows the counts that the server holds and its status lists; the all-drivers list
 * shows the organ's driver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DriverStatusRouteTest {

    /**
     * Only one count record is seeded, with total 1, so the all-drivers label must read the left
     * bracket string, then "1", then the right bracket string.
     */
    @Test
    public void theWorkbenchMenuOpensTheDriverStatusScreenWithItsLists() throws Exception {
        StandInServer server = ShellServer.get();
        AppSession.post("/mvc/app/driver/saveDriverStatusCount", "{\"organId\":\"10\",\"total\":\"1\",\"free\":\"1\",\"standby\":\"0\",\"working\":\"0\"}");
        AppSession.post("/mvc/app/driver/addDriverStatus", "{\"userId\":\"D-31\",\"driverId\":\"D-31\",\"driverUserRealName\":\"赵师傅\","
                + "\"driverTask\":\"0\",\"driveNo\":\"370101198001010011\",\"driveAge\":\"12\",\"driveCarType\":\"C1\"}");
        // The Intent from tapMenu is checked before it is opened, so the route's target class is
        // asserted apart from whether the screen loads.
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        Intent opened = AppSession.tapMenu(main, R.string.menu_driver_status);
        assertEquals(DriverStatusActivity.class.getName(), opened.getComponent().getClassName());

        // Taking the size first means that awaitAnswer looks only at requests made after the
        // status screen opens, and a count request sent during login cannot satisfy it.
        int before = server.requests().size();
        Activity status = AppSession.open(opened);
        AppSession.awaitAnswer(() -> {
            // The requests are copied before slicing, so the indices before and all.size() both
            // refer to the same fixed list.
            List<Request> all = new ArrayList<>(server.requests());
            return all.subList(before, all.size()).stream().anyMatch(r -> r.path.endsWith("DriverStatusCount"));
        });
        // The chart view being shown is the point at which the test reads the count label.
        AppSession.await(() -> status.findViewById(R.id.show_chart_view).isShown());
        assertEquals(status.getString(R.string.driverststus_leftbracket) + "1" + status.getString(R.string.driverststus_rightbracket),
                ((TextView) status.findViewById(R.id.tv_all_driver_num)).getText().toString());
        for (int list : new int[]{R.string.driverststus_all_driver, R.string.driverststus_no_taskdriver,
                R.string.driverststus_wait_taskdriver, R.string.driverststus_work_taskdriver}) {
            // Each of the four list labels must be in the window, and the label text is also the
            // assertion message when one is missing.
            assertNotNull(status.getString(list), AppSession.viewWithText(status.getWindow().getDecorView(), status.getString(list)));
        }

        // The all-drivers list shows the organ's driver.
        status.findViewById(R.id.ll_all_driver).performClick();
        Activity drivers = AppSession.open(AppSession.nextScreen(status));
        AppSession.await(() -> AppSession.viewWithText(drivers.getWindow().getDecorView(), "赵师傅") != null);
    }

    /**
     * In the working drivers' list a driver's row opens the driver's record (the archive that the
     * server holds) and the driver's tasks (the tasks the server holds for that driver).
     */
    @Test
    public void aWorkingDriversRowOpensTheDriversRecordAndTasks() throws Exception {
        // The authId A-32 ties the task posted below to this driver, status WORKING places the
        // driver in the working list, and driveNo is the text that the record screen is awaited
        // for.
        AppSession.post("/mvc/app/driver/addDriverStatus", "{\"userId\":\"D-32\",\"driverId\":\"D-32\",\"authId\":\"A-32\","
                + "\"driverUserRealName\":\"钱师傅\",\"driverName\":\"钱师傅\",\"status\":\"WORKING\",\"driverTask\":\"1\","
                + "\"driveNo\":\"370101198002020022\",\"driveAge\":\"8\"}");
        // The counts give a total of 2 with 1 working, so the working-drivers entry on the status
        // screen has a driver behind it.
        AppSession.post("/mvc/app/driver/saveDriverStatusCount", "{\"organId\":\"10\",\"total\":\"2\",\"free\":\"1\",\"standby\":\"0\",\"working\":\"1\"}");
        AppSession.post("/mvc/app/driver/saveDriverTaskApp", "{\"authId\":\"A-32\",\"carNo\":\"京D32001\",\"orderSn\":\"SN-D32\"}");
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        Activity status = AppSession.open(AppSession.tapMenu(main, R.string.menu_driver_status));
        AppSession.await(() -> status.findViewById(R.id.show_chart_view).isShown());
        status.findViewById(R.id.ll_working_driver).performClick();
        Activity drivers = AppSession.open(AppSession.nextScreen(status));
        AppSession.await(() -> AppSession.viewWithText(drivers.getWindow().getDecorView(), "钱师傅") != null);
        View row = AppSession.viewWithText(drivers.getWindow().getDecorView(), "钱师傅");
        // The search climbs from the name's TextView through its parents until it reaches a view
        // that holds ll_driver_task, which is the row. rl_message and ll_driver_task are then
        // found inside that row, so the taps go to this driver and not to another row.
        while (row.findViewById(R.id.ll_driver_task) == null) {
            row = (View) row.getParent();
        }

        // The record screen and the tasks screen are both taken from nextScreen(drivers), so each
        // tap is followed by opening the screen it started before the next tap.
        row.findViewById(R.id.rl_message).performClick();
        Activity record = AppSession.open(AppSession.nextScreen(drivers));
        AppSession.await(() -> AppSession.viewWithText(record.getWindow().getDecorView(), "370101198002020022") != null);

        row.findViewById(R.id.ll_driver_task).performClick();
        Activity tasks = AppSession.open(AppSession.nextScreen(drivers));
        AppSession.await(() -> AppSession.viewWithText(tasks.getWindow().getDecorView(), "京D32001") != null);
    }

    /**
     * A load-more of a driver's tasks tried offline ends its footer and keeps the page it missed: once online, the
     * next drag at the end of the list asks for offset 10 and shows the eleventh task.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aLoadMoreOfADriversTasksTriedOfflineAsksForTheSecondPageOnceOnline() throws Exception {
        AppSession.post("/mvc/app/driver/addDriverStatus", "{\"userId\":\"D-37\",\"driverId\":\"D-37\",\"authId\":\"A-37\","
                + "\"driverUserRealName\":\"周师傅\",\"driverName\":\"周师傅\",\"status\":\"WORKING\",\"driverTask\":\"11\"}");
        // Eleven tasks are added, with the car number padded to two digits: i=1 gives "京D37001"
        // and i=11 gives "京D37011".
        for (int i = 1; i <= 11; i++) {
            AppSession.post("/mvc/app/driver/saveDriverTaskApp", "{\"authId\":\"A-37\",\"carNo\":\"京D370" + (i < 10 ? "0" : "") + i
                    + "\",\"orderSn\":\"SN-D37-" + i + "\"}");
        }
        Activity tasks = workingDriversTasks("周师傅");
        ListView list = tasks.findViewById(R.id.lv_common);
        // The first page holds 10 rows, which leaves one task for a second page that starts at
        // offset 10.
        AppSession.await(() -> list.getCount() == 10);
        ConnectivityManager network = (ConnectivityManager) tasks.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so that it can be restored after the offline drag.
        NetworkInfo online = network.getActiveNetworkInfo();

        // With no active network the load-more fails, and the assertions expect linearLayout3 to
        // be shown and no footer to remain on the list.
        shadowOf(network).setActiveNetworkInfo(null);
        dragUpAtTheEnd(list);
        assertTrue(tasks.findViewById(R.id.linearLayout3).isShown());
        assertEquals(0, list.getFooterViewsCount());

        shadowOf(network).setActiveNetworkInfo(online);
        StandInServer server = ShellServer.get();
        // The count taken after going back online lets the wait skip the requests from before,
        // including any made during the offline attempt.
        int offline = server.requests().size();
        dragUpAtTheEnd(list);
        // A match needs either task API path and an offset parameter of exactly "10".
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(offline)
                .anyMatch(r -> asksTasks(r) && "10".equals(r.param("offset"))));
        // The oldest task, the only one of the second page.
        AppSession.await(() -> AppSession.viewWithText(tasks.getWindow().getDecorView(), "京D37001") != null);
    }

    /**
     * A driver with no picture and no real name is listed among all drivers (by the department header and score of
     * the row) instead of the list crashing as it draws the row's initial.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aDriverWithNoPictureAndNoNameIsListedAmongAllDrivers() throws Exception {
        // The driver has no driverUserRealName and no picture field, so the row can only be found
        // by its deptName or score.
        AppSession.post("/mvc/app/driver/addDriverStatus", "{\"userId\":\"D-38\",\"driverId\":\"D-38\",\"authId\":\"A-38\","
                + "\"deptName\":\"无名驾驶科\",\"score\":\"4.7\",\"status\":\"FREE\",\"driverTask\":\"0\"}");
        AppSession.post("/mvc/app/driver/saveDriverStatusCount", "{\"organId\":\"10\",\"total\":\"1\",\"free\":\"1\",\"standby\":\"0\",\"working\":\"0\"}");
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        Activity status = AppSession.open(AppSession.tapMenu(main, R.string.menu_driver_status));
        AppSession.await(() -> status.findViewById(R.id.show_chart_view).isShown());
        // Unlike the other tests, this one taps the all-drivers entry through AppSession.tap on
        // the view that reach returns, not through performClick.
        AppSession.tap(AppSession.reach(status.findViewById(R.id.ll_all_driver)));
        Activity drivers = AppSession.open(AppSession.nextScreen(status));
        AppSession.await(() -> AppSession.viewWithText(drivers.getWindow().getDecorView(), "无名驾驶科") != null);
    }

    /** The working drivers' list, and the task list that a tap on the named driver's task count opens. */
    private static Activity workingDriversTasks(String driver) throws Exception {
        // The counts seeded here have working set to 1, so the working-drivers entry has one
        // driver behind it.
        AppSession.post("/mvc/app/driver/saveDriverStatusCount", "{\"organId\":\"10\",\"total\":\"1\",\"free\":\"0\",\"standby\":\"0\",\"working\":\"1\"}");
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        Activity status = AppSession.open(AppSession.tapMenu(main, R.string.menu_driver_status));
        AppSession.await(() -> status.findViewById(R.id.show_chart_view).isShown());
        status.findViewById(R.id.ll_working_driver).performClick();
        Activity drivers = AppSession.open(AppSession.nextScreen(status));
        AppSession.await(() -> AppSession.viewWithText(drivers.getWindow().getDecorView(), driver) != null);
        View row = AppSession.viewWithText(drivers.getWindow().getDecorView(), driver);
        // This is the same climb from the name to the row as in the working-drivers test, so the
        // tap reaches the named driver's task count.
        while (row.findViewById(R.id.ll_driver_task) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.ll_driver_task).performClick();
        return AppSession.open(AppSession.nextScreen(drivers));
    }

    /** A request for a driver's task list (either API's path). */
    private static boolean asksTasks(Request request) {
        // Either path suffix counts, so the test holds whichever task API the screen calls.
        return request.path.endsWith("/getDriverTaskV2") || request.path.endsWith("/obtDriverTaskDetail");
    }

    /** A finger scrolls list to its end and drags it up there, as a load-more starts. */
    private static void dragUpAtTheEnd(ListView list) {
        // The list is moved to its last item, and the main looper is idled so that layout settles
        // before positions are measured.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // x is the list's horizontal centre. The finger goes down at three quarters of the height,
        // then moves to and lifts at one quarter. For a list 800 px tall this is down at at[1]+600
        // and up at at[1]+200, a 400 px upward drag.
        float x = at[0] + list.getWidth() / 2f;
        float[] ys = {at[1] + list.getHeight() * 3 / 4f, at[1] + list.getHeight() / 4f, at[1] + list.getHeight() / 4f};
        View root = list.getRootView();
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The events are timed at t, t+500 and t+1000. They are sent to the root view, so they
        // pass through the window's view hierarchy as a real touch would, and the last idle runs
        // whatever the gesture queued.
        for (int i = 0; i < actions.length; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 500, actions[i], x, ys[i], 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * On the service-centre build, rent_dispatcher's driver status 筛选 (by finger) opens the department picker, which lists
     * the organ's two kept departments (findDeptForTreeByOrganId, an array) and not another organ's.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theServiceCentresDriverStatusFilterListsTheOrgansDepartments() throws Exception {
        // Two departments belong to organ 20 and one belongs to organ 10. The assertions need the
        // first two to be listed and the third to be absent.
        AppSession.post("/mvc/app/dept/addDept", "{\"deptId\":\"D9401\",\"deptName\":\"调度一科\",\"organId\":\"20\"}");
        AppSession.post("/mvc/app/dept/addDept", "{\"deptId\":\"D9402\",\"deptName\":\"调度二科\",\"organId\":\"20\"}");
        AppSession.post("/mvc/app/dept/addDept", "{\"deptId\":\"D9403\",\"deptName\":\"外单位科\",\"organId\":\"10\"}");
        // The property selects the service-centre build, and the finally block clears it even when
        // an assertion fails.
        System.setProperty("careasy.build", "servicecenter");
        try {
            Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
            Activity status = AppSession.open(AppSession.tapMenu(main, R.string.menu_driver_status));
            // tapOpens taps the action bar's right title and expects that tap to start
            // ChoiceDepartmentActivity.
            Activity picker = AppSession.open(AppSession.tapOpens(status, R.id.acitionbar_right_title,
                    com.obvoto.careasy.rent.activity.ChoiceDepartmentActivity.class));
            View list = picker.findViewById(R.id.expandableListView);
            AppSession.await(() -> AppSession.viewWithText(list, "调度一科") != null && AppSession.viewWithText(list, "调度二科") != null);
            // A nonzero height shows that the second department's row is laid out on screen, not
            // merely present in the hierarchy.
            assertTrue(list.isShown() && AppSession.viewWithText(list, "调度二科").getHeight() > 0);
            assertNull(AppSession.viewWithText(list, "外单位科"));
        } finally {
            System.clearProperty("careasy.build");
        }
    }
}
