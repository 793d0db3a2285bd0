package com.obvoto.careasy.drivertask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.drivertask.tongqin.activity.CommuteTaskActivity;
import com.obvoto.careasy.drivertask.tongqin.activity.DriverTaskMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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

    private static Activity openCommuteTasks(int counter) throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_driver", "Driver#01"), R.id.workplate);
        Intent opened = AppSession.tapMenu(main, R.string.menu_driver_task);
        assertEquals(DriverTaskMainActivity.class.getName(), opened.getComponent().getClassName());
        Activity landing = AppSession.open(opened);
        assertTrue(landing.findViewById(R.id.tongQinView).isShown());
        landing.findViewById(counter).performClick();
        Intent list = AppSession.nextScreen(landing);
        assertEquals(CommuteTaskActivity.class.getName(), list.getComponent().getClassName());
        mark = ShellServer.get().requests().size();
        return AppSession.open(list);
    }

    private static boolean asked(StandInServer server, int from, String status) {
        return server.requests().stream().skip(from).anyMatch(r -> r.path.endsWith("/task/driverTaskList")
                && status.equals(r.param("driverTaskStatus")) && "1001".equals(r.param("driverId")));
    }

    @Test
    public void theCurrentCounterListsTheDriversWaitingTasks() throws Exception {
        AppSession.post("/APPGATEWAYIDENTIFICATION/bus/APPGATEWAYIDENTIFICATION/task/addDriverTask", "{\"driverTaskId\":\"tq-1\","
                + "\"driverTaskSn\":\"TQ6001\",\"driverTaskStatus\":\"WAITSTART\",\"driverId\":\"1001\",\"carNo\":\"京B60001\","
                + "\"lineBaseName\":\"东城通勤线\"}");
        Activity tasks = openCommuteTasks(R.id.tong_qin_current_tv);
        StandInServer server = ShellServer.get();
        AppSession.await(() -> asked(server, mark, "WAITSTART"));
        AppSession.await(() -> AppSession.viewWithText(tasks.findViewById(R.id.pager), "京B60001") != null);
        assertEquals(0, ((ViewPager) tasks.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void theHistoryCounterOpensTheHistoryTab() throws Exception {
        Activity tasks = openCommuteTasks(R.id.tong_qin_history_tv);
        StandInServer server = ShellServer.get();
        assertEquals(1, ((ViewPager) tasks.findViewById(R.id.pager)).getCurrentItem());
        AppSession.await(() -> asked(server, mark, "END"));
    }
}
