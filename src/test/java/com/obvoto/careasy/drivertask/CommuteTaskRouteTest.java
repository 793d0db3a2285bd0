/*
 * Drives the commute-task screens in a Robolectric session. Each test logs in, taps the
 * driver-task menu and opens the landing screen, then taps one of its counters and checks the
 * commute task list, its tabs, or a screen opened from a task row. openCommuteTasks is the shared
 * path, and it stores in the static mark how many requests the server had seen just before the
 * list opens. asked then looks only at requests made after that point. Tests that need a task
 * first post it to the addDriverTask endpoint so the list can return it, and they poll with wait
 * helpers because loading does not finish at once.
 */
package com.obvoto.careasy.drivertask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.drivermissionmodule.RentMyTaskRouteTest;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.drivertask.tongqin.activity.BusTraceListActivity;
import com.obvoto.careasy.drivertask.tongqin.activity.CommuteTaskActivity;
import com.obvoto.careasy.drivertask.tongqin.activity.CommuteTaskExecutedActivity;
import com.obvoto.careasy.drivertask.tongqin.activity.DriverTaskMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

import server.StandInServer;

/**
 * The driver-task menu of the gov workbench (a unit user who drives) opens the task landing screen
 * when the unit has the commuter bus (the login's showCommuterBusSwitch). Its commute counters
 * open the commute task lists, which ask the server for the driver's tasks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CommuteTaskRouteTest {

    /** The requests the server had got before the task list opened. */
    private static int mark;

    /**
     * Returns the opened CommuteTaskActivity. counter is the landing-screen view id that gets
     * clicked, and it decides which tab shows first: the current counter gives tab 0 and the
     * history counter gives tab 1 in the tests below.
     */
    private static Activity openCommuteTasks(int counter) throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_driver", "Driver#01"), R.id.workplate);
        Intent opened = AppSession.tapMenu(main, R.string.menu_driver_task);
        assertEquals(DriverTaskMainActivity.class.getName(), opened.getComponent().getClassName());
        Activity landing = AppSession.open(opened);
        assertTrue(landing.findViewById(R.id.tongQinView).isShown());
        landing.findViewById(counter).performClick();
        Intent list = AppSession.nextScreen(landing);
        assertEquals(CommuteTaskActivity.class.getName(), list.getComponent().getClassName());
        // Taken before the list opens so that requests the list sends while starting up count as
        // new ones; taking it afterwards could skip them.
        mark = ShellServer.get().requests().size();
        return AppSession.open(list);
    }

    /**
     * True when a request at index from or later hit a path ending in /task/driverTaskList with
     * the given driverTaskStatus and driverId 1001. With mark 12, skip(12) drops indices 0 to 11,
     * so checking starts at the 13th request and earlier screens' requests are ignored.
     */
    private static boolean asked(StandInServer server, int from, String status) {
        return server.requests().stream().skip(from).anyMatch(r -> r.path.endsWith("/task/driverTaskList")
                && status.equals(r.param("driverTaskStatus")) && "1001".equals(r.param("driverId")));
    }

    @Test
    public void theCurrentCounterListsTheDriversWaitingTasks() throws Exception {
        // Seeds a WAITSTART task for driver 1001 before the list opens, so its first load can
        // return it.
        AppSession.post("/APPGATEWAYIDENTIFICATION/bus/APPGATEWAYIDENTIFICATION/task/addDriverTask", "{\"driverTaskId\":\"tq-1\","
                + "\"driverTaskSn\":\"TQ6001\",\"driverTaskStatus\":\"WAITSTART\",\"driverId\":\"1001\",\"carNo\":\"京B60001\","
                + "\"lineBaseName\":\"东城通勤线\"}");
        Activity tasks = openCommuteTasks(R.id.tong_qin_current_tv);
        StandInServer server = ShellServer.get();
        // The current counter must ask for WAITSTART tasks, and the seeded plate must then show
        // somewhere inside the pager.
        AppSession.await(() -> asked(server, mark, "WAITSTART"));
        AppSession.await(() -> AppSession.viewWithText(tasks.findViewById(R.id.pager), "京B60001") != null);
        // Tab 0 is the current tab; the history counter test expects 1.
        assertEquals(0, ((ViewPager) tasks.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void theHistoryCounterOpensTheHistoryTab() throws Exception {
        Activity tasks = openCommuteTasks(R.id.tong_qin_history_tv);
        StandInServer server = ShellServer.get();
        // The tab is checked right away, but the END request is awaited because it may be sent
        // only after the tab is selected.
        assertEquals(1, ((ViewPager) tasks.findViewById(R.id.pager)).getCurrentItem());
        AppSession.await(() -> asked(server, mark, "END"));
    }

    /** A finished task's 查看轨迹 on the history tab (findDriverTaskTrack) draws the kept trace of the task's car, end to end. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aHistoryTasksTrackDrawsItsCarsKeptTrace() throws Exception {
        AppSession.post("/APPGATEWAYIDENTIFICATION/bus/APPGATEWAYIDENTIFICATION/task/addDriverTask", "{\"driverTaskId\":\"tq-83\","
                + "\"driverTaskSn\":\"TQ8301\",\"driverTaskStatus\":\"END\",\"driverId\":\"1001\",\"carNo\":\"京B83001\"}");
        // Keeps a trace for this car through the shared helper; awaitMarks below expects marks at
        // that trace's two ends.
        RentMyTaskRouteTest.keepTrace("京B83001");
        Activity tasks = openCommuteTasks(R.id.tong_qin_current_tv);
        // Opened from the current counter and then switched to title 1, the history tab, by a tap,
        // so the tab tap is exercised rather than the history counter.
        AppSession.tapPagerTab(((SlidingTabLayout) tasks.findViewById(R.id.tab_layout)).getTitleView(1), tasks.findViewById(R.id.pager));
        // taskRow finds the row holding this plate and a viewTrack view; findViewById then takes
        // that row's own track button.
        View track = RentMyTaskRouteTest.taskRow(tasks, "京B83001", R.id.viewTrack).findViewById(R.id.viewTrack);
        Activity trace = AppSession.open(AppSession.tapOpens(tasks, track, BusTraceListActivity.class));
        // Waits until the cover layout shows marks at both given coordinates, the start and end of
        // the kept trace.
        RentMyTaskRouteTest.awaitMarks(trace, R.id.mymapCoverLayout, new LatLng(39.91, 116.40), new LatLng(39.87, 116.38));
    }

    /**
     * Executing a task that waits to start shows its start page with the route from where the
     * driver is (the phone's fix) to the task's start station drawn on the map.
     */
    @Test
    public void executingAWaitingTaskDrawsTheRouteToItsStartStation() throws Exception {
        AppSession.post("/APPGATEWAYIDENTIFICATION/bus/APPGATEWAYIDENTIFICATION/task/addDriverTask", "{\"driverTaskId\":\"T5101\",\"driverTaskSn\":\"DT5101\",\"organId\":\"10\",\"driverId\":\"1001\","
                + "\"driverTaskStatus\":\"WAITSTART\",\"status\":\"WAITSTART\",\"carNo\":\"京A5101\",\"startSiteName\":\"市民之家\","
                + "\"startSiteLatitude\":\"39.950\",\"startSiteLongitude\":\"116.450\"}");

        Activity tasks = openCommuteTasks(R.id.tong_qin_current_tv);
        // A one-element array lets the lambda store the found view, since locals captured by a
        // lambda must be effectively final.
        View[] carNo = new View[1];
        AppSession.await(() -> (carNo[0] = AppSession.viewWithText(tasks.findViewById(R.id.pager), "京A5101")) != null);
        View row = carNo[0];
        // Climbs from the plate text up to the ListView's direct child, the whole row, so
        // execute_button is looked up only in this task's row.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.execute_button).performClick();
        Intent opened = AppSession.nextScreen(tasks);
        assertEquals(CommuteTaskExecutedActivity.class.getName(), opened.getComponent().getClassName());

        Activity executed = AppSession.open(opened);
        // The map's private overlays field is read by reflection to see which overlays have been
        // drawn.
        Field overlays = BaiduMap.class.getDeclaredField("overlays");
        overlays.setAccessible(true);
        BaiduMap map = ((MapView) executed.findViewById(R.id.map_view)).getMap();
        Polyline[] route = new Polyline[1];
        AppSession.await(() -> {
            try {
                // Keeps the last Polyline in the list, so a later route replaces an earlier one;
                // await keeps retrying until one exists.
                for (Object overlay : (List<?>) overlays.get(map)) {
                    route[0] = overlay instanceof Polyline ? (Polyline) overlay : route[0];
                }
            } catch (IllegalAccessException e) {
                // Rethrown unchecked because the lambda cannot throw IllegalAccessException, and
                // this way the test fails with the cause.
                throw new AssertionError(e);
            }
            return route[0] != null;
        });
        List<LatLng> points = route[0].getPoints();
        // The route must end at the seeded start station, latitude 39.950 and longitude 116.450.
        assertEquals(new LatLng(39.950, 116.450), points.get(points.size() - 1));

        // Starting it (confirmed) starts the task on the server and shows its end page.
        executed.findViewById(R.id.start_task_btn).performClick();
        // Confirms the start through the latest dialog's sure button.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        AppSession.await(() -> executed.findViewById(R.id.to_finish_btn) != null && executed.findViewById(R.id.to_finish_btn).isShown());
        // Finds the T5101 record in the addDriverTask collection and expects its status field to
        // be START, which shows the server was told to start it.
        assertEquals("START", ShellServer.get().records(StandInServer.collectionOf("/task/addDriverTask")).stream()
                .filter(t -> "T5101".equals(t.get("driverTaskId").getAsString())).findFirst().get().get("status").getAsString());
    }

    /**
     * Starting a waiting task (confirmed) replaces its start page by its end page: 结束任务 shows,
     * and the start page's 开始任务 and start station are gone from the screen.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void startingATaskLeavesOnlyItsEndPage() throws Exception {
        AppSession.post("/APPGATEWAYIDENTIFICATION/bus/APPGATEWAYIDENTIFICATION/task/addDriverTask", "{\"driverTaskId\":\"T5201\",\"driverTaskSn\":\"DT5201\",\"organId\":\"10\",\"driverId\":\"1001\","
                + "\"driverTaskStatus\":\"WAITSTART\",\"status\":\"WAITSTART\",\"carNo\":\"京A5201\",\"startSiteName\":\"市民之家\","
                + "\"startSiteLatitude\":\"39.950\",\"startSiteLongitude\":\"116.450\"}");
        Activity tasks = openCommuteTasks(R.id.tong_qin_current_tv);
        View row = RentMyTaskRouteTest.taskRow(tasks, "京A5201", R.id.execute_button);
        Activity executed = AppSession.open(AppSession.tapOpens(tasks, row.findViewById(R.id.execute_button), CommuteTaskExecutedActivity.class));
        // Requiring a height above 0 makes sure the button has been laid out before it is tapped.
        AppSession.await(() -> executed.findViewById(R.id.start_task_btn) != null && executed.findViewById(R.id.start_task_btn).isShown()
                && executed.findViewById(R.id.start_task_btn).getHeight() > 0);
        View start = executed.findViewById(R.id.start_task_btn);
        AppSession.forgetLastTap();
        AppSession.tap(start);
        AppSession.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        AppSession.await(() -> executed.findViewById(R.id.to_finish_btn) != null && executed.findViewById(R.id.to_finish_btn).isShown());
        // Null means the start page's button and start station views were removed from the
        // hierarchy, not just hidden.
        assertEquals(null, executed.findViewById(R.id.start_task_btn));
        assertEquals(null, executed.findViewById(R.id.start_address_tv));
    }
}
