package com.obvoto.careasy.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.monitor.activity.CarLocationActivity;
import com.obvoto.careasy.monitor.activity.MarkerClusterActivity;
import com.obvoto.careasy.monitor.service.GetCarLocationService;
import com.obvoto.careasy.monitor.service.GetSingleCarMessageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/**
 * On the schedule build (setting careasy.build=schedule) the workbench is the schedule page, whose
 * monitor entry asks the server for the user's monitored areas and opens the fleet monitor on the
 * user's area: it shows the area and that area's car counts that the server holds; a car of its lists opens that
 * car's live position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FleetMonitorRouteTest {

    @Test
    public void theScheduleWorkbenchsMonitorOpensTheMonitorOnTheUsersArea() throws Exception {
        StandInServer server = ShellServer.get();
        // The supervision service's record of gov_manager (authId A1004): user, organ, area and the areas it may watch.
        AppSession.post(ApiUrls.staffAuthUserMsgUrl.substring(server.url().length()).replace("reqUserMsgByAuthId", "addUserMsg"),
                "{\"authId\":\"A1004\",\"user\":{\"id\":\"1004\",\"realname\":\"公务管理员\"},"
                + "\"organ\":{\"organ_type\":\"1\",\"belong_source\":\"GOV\"},\"area\":{\"id\":\"110100\",\"name\":\"北京市\"},"
                + "\"areaList\":[{\"id\":\"110100\",\"name\":\"北京市\",\"point\":\"116.404,39.915\"}]}");
        AppSession.post("/APPGATEWAYIDENTIFICATION/supervise/APPGATEWAYIDENTIFICATION/appPosition/savePositionCarCountMsg", "{\"areaId\":\"110100\",\"allCount\":\"12\",\"noTaskCount\":\"7\","
                + "\"haveTaskCount\":\"5\",\"staticsCount\":\"6\",\"runningCount\":\"4\",\"expectionCount\":\"2\"}");
        String positions = ApiUrls.allCarPositionTimerUrl.substring(server.url().length()).replace("allCarPositionTimer", "saveCarPosition");
        AppSession.post(positions, "{\"areaId\":\"110100\",\"type\":\"task\",\"carno\":\"京M00001\",\"latitude\":\"39.92\","
                + "\"longitude\":\"116.41\",\"status\":\"行驶\",\"location\":\"西城区监控一路\",\"gpslist\":[]}");
        // Another car of the area, kept after it (a list gives the newest first): a single car's position is not the area's first.
        AppSession.post(positions, "{\"areaId\":\"110100\",\"type\":\"noTask\",\"carno\":\"京M00002\",\"latitude\":\"39.95\","
                + "\"longitude\":\"116.45\",\"status\":\"静止\",\"location\":\"东城区监控二路\",\"gpslist\":[]}");
        // A car of the area that reports neither moving nor standing: the abnormal one.
        AppSession.post(positions, "{\"areaId\":\"110100\",\"type\":\"noTask\",\"carno\":\"京M00003\",\"latitude\":\"39.90\","
                + "\"longitude\":\"116.40\",\"status\":\"离线\",\"location\":\"丰台区监控三路\",\"gpslist\":[]}");
        String search = ApiUrls.organOrCarSearchUrl.substring(server.url().length()).replace("searchOrganOrCar", "saveOrganOrCar");
        AppSession.post(search, "{\"areaId\":\"110100\",\"value\":\"京M00001\",\"data\":\"C-M1\",\"type\":\"car\"}");
        AppSession.post(search, "{\"areaId\":\"110100\",\"value\":\"市交通局\",\"data\":\"O-M2\",\"type\":\"organ\"}");
        AppSession.post(ApiUrls.carSignListUrl.substring(server.url().length()).replace("reqCarSignList", "saveCarSign"),
                "{\"key\":\"OFFICIAL\",\"text\":\"机要通信用车\"}");
        // Robolectric binds no declared service by itself: the monitor's position poller is handed the service the app declares.
        ServiceController<GetCarLocationService> poller = Robolectric.buildService(GetCarLocationService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), GetCarLocationService.class), poller.get().onBind(null));
        ServiceController<GetSingleCarMessageService> carPoller = Robolectric.buildService(GetSingleCarMessageService.class).create();
        Intent carService = new Intent(RuntimeEnvironment.getApplication(), GetSingleCarMessageService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                carService, carService.getComponent(), carPoller.get().onBind(null));

        System.setProperty("careasy.build", "schedule");
        try {
            Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.workplate);
            AppSession.await(() -> main.findViewById(R.id.ll_monitor) != null && main.findViewById(R.id.ll_monitor).isShown());
            main.findViewById(R.id.ll_monitor).performClick();
            Intent opened = AppSession.nextScreen(main);
            assertEquals(MarkerClusterActivity.class.getName(), opened.getComponent().getClassName());

            int asked = server.requests().size();
            Activity monitor = AppSession.open(opened);
            AppSession.await(() -> server.requests().stream().skip(asked)
                    .anyMatch(r -> r.path.endsWith("/appPosition/reqPositionCarCountMsg") && "110100".equals(r.param("areaId"))));
            TextView title = monitor.findViewById(R.id.actionbar_title);
            assertEquals(monitor.getString(R.string.supervision), title.getText().toString());
            assertEquals("北京市", ((TextView) monitor.findViewById(R.id.tv_address)).getText().toString());
            assertTrue(monitor.findViewById(R.id.bmapView).isShown());
            AppSession.await(() -> "12".equals(((TextView) monitor.findViewById(R.id.tv_all)).getText().toString()));
            assertEquals("7", ((TextView) monitor.findViewById(R.id.tv_no_task)).getText().toString());

            // The area's cars come from the position poller, which polls again; the running list shows the moving one once.
            AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).filter(r -> r.path.endsWith("/appPosition/allCarPositionTimer")).count() > 1);
            monitor.findViewById(R.id.ll_running_car).performClick();
            Activity running = AppSession.open(AppSession.nextScreen(monitor));
            AppSession.await(() -> AppSession.viewWithText(running.getWindow().getDecorView(), "京M00001") != null);
            View list = AppSession.viewWithText(running.getWindow().getDecorView(), "京M00001");
            while (!(list instanceof ListView)) {
                list = (View) list.getParent();
            }
            assertEquals(1, ((ListView) list).getAdapter().getCount());

            // The abnormal list holds the area's car that is neither moving nor standing, and not the moving one.
            monitor.findViewById(R.id.ll_expection_car).performClick();
            Activity abnormal = AppSession.open(AppSession.nextScreen(monitor));
            AppSession.await(() -> AppSession.viewWithText(abnormal.getWindow().getDecorView(), "京M00003") != null);
            View abnormalRow = AppSession.viewWithText(abnormal.getWindow().getDecorView(), "京M00003");
            while (!(abnormalRow instanceof AdapterView)) {
                abnormalRow = (View) abnormalRow.getParent();
            }
            assertFalse(AppSession.holdsText(abnormalRow, "京M00001"));

            // The car's location in that list opens its live position: the single-car poll names the car, and the map
            // shows that car's kept place, not the other car's.
            int polled = server.requests().size();
            View row = (View) AppSession.viewWithText(running.getWindow().getDecorView(), "京M00001").getParent();
            row.findViewById(R.id.tv_location).performClick();
            Intent single = AppSession.nextScreen(running);
            assertEquals(CarLocationActivity.class.getName(), single.getComponent().getClassName());
            Activity car = AppSession.open(single);
            AppSession.await(() -> server.requests().stream().skip(polled)
                    .anyMatch(r -> r.path.endsWith("/appPosition/singleCarPositionTimer") && "京M00001".equals(r.param("carNo"))));
            AppSession.await(() -> AppSession.viewWithText(car.getWindow().getDecorView(), "西城区监控一路") != null);
            assertNull(AppSession.viewWithText(car.getWindow().getDecorView(), "东城区监控二路"));

            // The monitor's search finds the area's cars and organs whose names hold what is typed.
            monitor.findViewById(R.id.ll_input_search).performClick();
            Activity finder = AppSession.open(AppSession.nextScreen(monitor));
            ((EditText) finder.findViewById(R.id.et_search)).setText("京M");
            AppSession.await(() -> AppSession.viewWithText(finder.getWindow().getDecorView(), "京M00001") != null);
            assertNull(AppSession.viewWithText(finder.getWindow().getDecorView(), "市交通局"));

            // The nature filter offers the car natures the server holds.
            monitor.findViewById(R.id.tv_nature).performClick();
            AppSession.await(() -> ShadowDialog.getLatestDialog() != null
                    && AppSession.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "机要通信用车") != null);
        } finally {
            poller.destroy();
            carPoller.destroy();
            System.clearProperty("careasy.build");
        }
    }

    /** A user whose supervision record names no area to watch: the workbench's monitor still opens its map. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theMonitorOfAUserWithoutAreasOpensItsMap() throws Exception {
        StandInServer server = ShellServer.get();
        AppSession.post(ApiUrls.staffAuthUserMsgUrl.substring(server.url().length()).replace("reqUserMsgByAuthId", "addUserMsg"),
                "{\"authId\":\"A1002\",\"user\":{\"id\":\"1002\"},\"organ\":{\"organ_type\":\"1\",\"belong_source\":\"GOV\"},"
                + "\"area\":{\"id\":\"110100\",\"name\":\"北京市\"},\"areaList\":[]}");
        System.setProperty("careasy.build", "schedule");
        try {
            Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
            AppSession.await(() -> main.findViewById(R.id.ll_monitor) != null && main.findViewById(R.id.ll_monitor).isShown());
            AppSession.tap(main.findViewById(R.id.ll_monitor));
            Intent opened = AppSession.nextScreen(main);
            assertEquals(MarkerClusterActivity.class.getName(), opened.getComponent().getClassName());
            assertTrue(AppSession.open(opened).findViewById(R.id.bmapView).isShown());
        } finally {
            System.clearProperty("careasy.build");
        }
    }
}
