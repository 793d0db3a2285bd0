package com.obvoto.careasy.drivertask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.drivertask.tongqin.activity.CommuteTaskActivity;
import com.obvoto.careasy.drivertask.tongqin.activity.DriverTaskMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.Request;
import server.StandInServer;

/**
 * The driver-task menu of the gov workbench opens the task landing screen when the unit has the
 * commuter bus (showCommuterBusSwitch); no account of the stand-in's data file has it, so the
 * tests start from the navigator method that the menu calls. Its commute counters open the
 * commute task lists, which ask the server for the driver's tasks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CommuteTaskRouteTest {

    private static Activity openCommuteTasks(int counter) throws Exception {
        Activity main = AppSession.logIn("gov_driver", "Driver#01");
        ActivityNavigator.getInstance().openDriverTaskMain(main);
        Intent opened = AppSession.nextScreen(main);
        assertEquals(DriverTaskMainActivity.class.getName(), opened.getComponent().getClassName());
        Activity landing = AppSession.open(opened);
        assertTrue(landing.findViewById(R.id.tongQinView).isShown());
        landing.findViewById(counter).performClick();
        Intent list = AppSession.nextScreen(landing);
        assertEquals(CommuteTaskActivity.class.getName(), list.getComponent().getClassName());
        return AppSession.open(list);
    }

    private static boolean asked(StandInServer server, String status) {
        for (Request request : server.requests()) {
            if (request.path.endsWith("/task/driverTaskList") && status.equals(request.param("driverTaskStatus"))
                    && "1001".equals(request.param("driverId"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theCurrentCounterListsTheDriversWaitingTasks() throws Exception {
        Activity tasks = openCommuteTasks(R.id.tong_qin_current_tv);
        StandInServer server = ShellServer.get();
        AppSession.await(() -> asked(server, "WAITSTART"));
        AppSession.await(() -> tasks.findViewById(R.id.linearLayout2).isShown());
        assertEquals(0, ((ViewPager) tasks.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void theHistoryCounterOpensTheHistoryTab() throws Exception {
        Activity tasks = openCommuteTasks(R.id.tong_qin_history_tv);
        StandInServer server = ShellServer.get();
        assertEquals(1, ((ViewPager) tasks.findViewById(R.id.pager)).getCurrentItem());
        AppSession.await(() -> asked(server, "END"));
    }
}
