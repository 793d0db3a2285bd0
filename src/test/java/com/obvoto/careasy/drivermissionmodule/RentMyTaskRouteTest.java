package com.obvoto.careasy.drivermissionmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.activity.RentOrderDetailActivity;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.activity.RentMyTaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import server.StandInServer;

/**
 * A rental company's driver opens the driver task menu's screen: "my tasks" opens
 * on its current tasks, asks the server for the driver's running tasks and lists the one it holds;
 * its history tab lists the finished one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RentMyTaskRouteTest {

    @Test
    public void theDriverTaskMenuOpensMyTasksAndLoadsTheRunningTasks() throws Exception {
        StandInServer server = ShellServer.get();
        // The rent workbench shows this menu only to drivers and assistants, whose login opens the
        // driver tabs instead, so the test starts where the menu hands on: the navigator's method.
        Activity main = AppSession.logIn("rent_driver", "Driver#01");
        AppSession.forgetLastTap();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // dropped
        }
        ActivityNavigator.getInstance().openRentMyTask(main, main.getString(R.string.mytask));
        Intent opened = AppSession.nextScreen(main);
        assertEquals(RentMyTaskActivity.class.getName(), opened.getComponent().getClassName());

        AppSession.post("/mobileOrderV2/addDriverTask", "{\"driverTaskId\":\"dt-1\",\"driverTaskStatus\":\"TASKING\","
                + "\"carNo\":\"京R70001\",\"orderBaseDTO\":{\"applyUserRealName\":\"李四\",\"applyUserPhone\":\"13900000002\"}}");
        int before = server.requests().size();
        Activity myTasks = AppSession.open(opened);
        AppSession.await(() -> new ArrayList<>(server.requests()).stream().skip(before)
                .anyMatch(r -> r.path.endsWith("/findDriverTaskList") && "TASKING".equals(r.param("driverTaskStatus"))));
        TextView title = myTasks.getActionBar().getCustomView().findViewById(R.id.actionbar_title);
        assertEquals(myTasks.getString(R.string.mytask), String.valueOf(title.getText()));
        // The driver's running task that the server holds is listed, with the count of them.
        AppSession.await(() -> AppSession.viewWithText(myTasks.findViewById(R.id.swipe_container), "京R70001") != null);
        assertEquals("1", ((TextView) myTasks.findViewById(R.id.currenttaskview)).getText().toString());

        // The history tab lists the driver's finished task.
        AppSession.post("/mobileOrderV2/addDriverTask", "{\"driverTaskId\":\"dt-2\",\"driverTaskStatus\":\"FINISHED\","
                + "\"carNo\":\"京R70002\",\"orderBaseDTO\":{\"applyUserRealName\":\"李四\",\"applyUserPhone\":\"13900000002\"}}");
        ((ViewPager) myTasks.findViewById(R.id.pager)).setCurrentItem(1);
        AppSession.await(() -> AppSession.viewWithText(myTasks.findViewById(R.id.pager), "京R70002") != null);

        // Tapping the task's row opens its order detail with the task.
        View row = AppSession.viewWithText(myTasks.findViewById(R.id.swipe_container), "京R70001");
        while (row.getId() != R.id.item_root_ll) {
            row = (View) row.getParent();
        }
        AppSession.forgetLastTap();
        row.performClick();
        Intent detail = AppSession.nextScreen(myTasks);
        assertEquals(RentOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity order = AppSession.open(detail);
        AppSession.await(() -> AppSession.viewWithText(order.findViewById(android.R.id.content), "京R70001") != null);
    }

    /** A gov driver's special-car tasks, opened from the driver task menu, list the running task that the server holds. */
    @Test
    public void theGovSpecialCarTasksListTheRunningTask() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_driver", "Driver#01"), R.id.workplate);
        AppSession.post("/mvc/app/order/addDriverTask", "{\"driverTaskId\":\"gt-1\",\"driverTaskStatus\":\"TASKING\","
                + "\"carNo\":\"京G71001\",\"orderBaseDTO\":{\"applyUserRealName\":\"周八\",\"applyUserPhone\":\"13900000004\"}}");
        Activity landing = AppSession.open(AppSession.tapMenu(main, R.string.menu_driver_task));
        landing.findViewById(R.id.tv_specialcurrentTaskNum).performClick();
        Activity tasks = AppSession.open(AppSession.nextScreen(landing));
        AppSession.await(() -> AppSession.viewWithText(tasks.getWindow().getDecorView(), "京G71001") != null);
    }
}
