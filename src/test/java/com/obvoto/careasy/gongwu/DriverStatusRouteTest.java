package com.obvoto.careasy.gongwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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

    @Test
    public void theWorkbenchMenuOpensTheDriverStatusScreenWithItsLists() throws Exception {
        StandInServer server = ShellServer.get();
        AppSession.post("/mvc/app/driver/saveDriverStatusCount", "{\"organId\":\"10\",\"total\":\"1\",\"free\":\"1\",\"standby\":\"0\",\"working\":\"0\"}");
        AppSession.post("/mvc/app/driver/addDriverStatus", "{\"userId\":\"D-31\",\"driverId\":\"D-31\",\"driverUserRealName\":\"赵师傅\","
                + "\"driverTask\":\"0\",\"driveNo\":\"370101198001010011\",\"driveAge\":\"12\",\"driveCarType\":\"C1\"}");
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        Intent opened = AppSession.tapMenu(main, R.string.menu_driver_status);
        assertEquals(DriverStatusActivity.class.getName(), opened.getComponent().getClassName());

        int before = server.requests().size();
        Activity status = AppSession.open(opened);
        AppSession.awaitAnswer(() -> {
            List<Request> all = new ArrayList<>(server.requests());
            return all.subList(before, all.size()).stream().anyMatch(r -> r.path.endsWith("DriverStatusCount"));
        });
        AppSession.await(() -> status.findViewById(R.id.show_chart_view).isShown());
        assertEquals(status.getString(R.string.driverststus_leftbracket) + "1" + status.getString(R.string.driverststus_rightbracket),
                ((TextView) status.findViewById(R.id.tv_all_driver_num)).getText().toString());
        for (int list : new int[]{R.string.driverststus_all_driver, R.string.driverststus_no_taskdriver,
                R.string.driverststus_wait_taskdriver, R.string.driverststus_work_taskdriver}) {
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
        AppSession.post("/mvc/app/driver/addDriverStatus", "{\"userId\":\"D-32\",\"driverId\":\"D-32\",\"authId\":\"A-32\","
                + "\"driverUserRealName\":\"钱师傅\",\"driverName\":\"钱师傅\",\"status\":\"WORKING\",\"driverTask\":\"1\","
                + "\"driveNo\":\"370101198002020022\",\"driveAge\":\"8\"}");
        AppSession.post("/mvc/app/driver/saveDriverStatusCount", "{\"organId\":\"10\",\"total\":\"2\",\"free\":\"1\",\"standby\":\"0\",\"working\":\"1\"}");
        AppSession.post("/mvc/app/driver/saveDriverTaskApp", "{\"authId\":\"A-32\",\"carNo\":\"京D32001\",\"orderSn\":\"SN-D32\"}");
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        Activity status = AppSession.open(AppSession.tapMenu(main, R.string.menu_driver_status));
        AppSession.await(() -> status.findViewById(R.id.show_chart_view).isShown());
        status.findViewById(R.id.ll_working_driver).performClick();
        Activity drivers = AppSession.open(AppSession.nextScreen(status));
        AppSession.await(() -> AppSession.viewWithText(drivers.getWindow().getDecorView(), "钱师傅") != null);
        View row = AppSession.viewWithText(drivers.getWindow().getDecorView(), "钱师傅");
        while (row.findViewById(R.id.ll_driver_task) == null) {
            row = (View) row.getParent();
        }

        row.findViewById(R.id.rl_message).performClick();
        Activity record = AppSession.open(AppSession.nextScreen(drivers));
        AppSession.await(() -> AppSession.viewWithText(record.getWindow().getDecorView(), "370101198002020022") != null);

        row.findViewById(R.id.ll_driver_task).performClick();
        Activity tasks = AppSession.open(AppSession.nextScreen(drivers));
        AppSession.await(() -> AppSession.viewWithText(tasks.getWindow().getDecorView(), "京D32001") != null);
    }

    /**
     * On the service-centre build, rent_dispatcher's driver status 筛选 (by finger) opens the department picker, which lists
     * the organ's two kept departments (findDeptForTreeByOrganId, an array) and not another organ's.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theServiceCentresDriverStatusFilterListsTheOrgansDepartments() throws Exception {
        AppSession.post("/mvc/app/dept/addDept", "{\"deptId\":\"D9401\",\"deptName\":\"调度一科\",\"organId\":\"20\"}");
        AppSession.post("/mvc/app/dept/addDept", "{\"deptId\":\"D9402\",\"deptName\":\"调度二科\",\"organId\":\"20\"}");
        AppSession.post("/mvc/app/dept/addDept", "{\"deptId\":\"D9403\",\"deptName\":\"外单位科\",\"organId\":\"10\"}");
        System.setProperty("careasy.build", "servicecenter");
        try {
            Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
            Activity status = AppSession.open(AppSession.tapMenu(main, R.string.menu_driver_status));
            Activity picker = AppSession.open(AppSession.tapOpens(status, R.id.acitionbar_right_title,
                    com.obvoto.careasy.rent.activity.ChoiceDepartmentActivity.class));
            View list = picker.findViewById(R.id.expandableListView);
            AppSession.await(() -> AppSession.viewWithText(list, "调度一科") != null && AppSession.viewWithText(list, "调度二科") != null);
            assertTrue(list.isShown() && AppSession.viewWithText(list, "调度二科").getHeight() > 0);
            assertNull(AppSession.viewWithText(list, "外单位科"));
        } finally {
            System.clearProperty("careasy.build");
        }
    }
}
