package com.obvoto.careasy.baselib.base.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.example.carstatusmodule.activity.NewCarStatusActivity;
import com.ixlavio.careasy.servicepointmodule.activity.ServerPointActivity;
import com.ixlavio.careasy.servicepointmodule.activity.ServerPointInfoActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.PublicCarLocationActivity;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.library.service.ActualTimePublicCarLocationService;
import com.obvoto.careasy.baselib.library.service.ActualTimePublicCarLocationService;
import com.obvoto.careasy.gongwu.activity.DriverStatusActivity;
import com.obvoto.careasy.rent.activity.NewDriverStatusActivity;
import com.obvoto.careasy.vehiclestatistics.rent.activity.RentStatisticsMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/**
 * The rent workbench (a rental company's dispatcher on the main tabs) shows the menus its
 * permissions give, and its items open their routes' screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RentWorkbenchRoutesTest {

    private static Activity rentWorkbench() throws Exception {
        return AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
    }

    /**
     * The title strip shows both titles, each with a size, and 管理业务 tapped by finger turns the menus to its page,
     * whose second row shows whole, with no scrolling: its 车辆统计 tapped by finger opens the statistics.
     */
    @Test
    public void theTitleStripShowsBothTitlesAndTurnsThePage() throws Exception {
        Activity main = rentWorkbench();
        View strip = main.findViewById(R.id.mSlidingTab);
        AppSession.await(() -> AppSession.viewWithText(strip, main.getString(R.string.work_plate_menu_carbusiness)) != null);
        TextView manager = AppSession.viewWithText(strip, main.getString(R.string.work_plate_menu_managerbusiness));
        for (TextView title : new TextView[]{AppSession.viewWithText(strip, main.getString(R.string.work_plate_menu_carbusiness)), manager}) {
            assertTrue(String.valueOf(title), title != null && title.getWidth() > 0 && title.getHeight() > 0 && title.getGlobalVisibleRect(new Rect()));
        }
        AppSession.forgetLastTap();
        AppSession.tap(manager);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.mPager)).getCurrentItem());
        // The page slides in as the screen is drawn (Robolectric draws no frame by itself); once the workbench has loaded
        // (its loading bar takes room while it shows), 车辆统计 of the page's second row shows whole.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppSession.awaitAnswer(() -> true);
        View screen = main.getWindow().getDecorView();
        for (int frame = 0; frame < 2; frame++) {
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        View statistics = AppSession.menuItem(main.findViewById(R.id.mPager), main.getString(R.string.menu_car_statistics));
        Rect shown = new Rect();
        assertTrue(statistics.getGlobalVisibleRect(shown));
        assertEquals(statistics.getWidth() + "x" + statistics.getHeight(), shown.width() + "x" + shown.height());
        AppSession.forgetLastTap();
        AppSession.tap(statistics);
        assertEquals(RentStatisticsMainActivity.class.getName(), AppSession.nextScreen(main).getComponent().getClassName());
    }

    /** The hot-event slide of a remote animation that the server lists for the workbench hides its loading bar once the animation is asked for. */
    @Test
    public void theHotEventAnimationHidesItsLoadingBar() throws Exception {
        AppSession.post("/zkmlperson/mobileResource/v2/addBanner", "{\"module\":2,\"banners\":[],\"activityBanners\":[{\"isJson\":\"1\","
                + "\"activityTitle\":\"安全出行月\",\"activityUrl\":\"" + ShellServer.get().url() + "/static/hotevent.json\"}]}");
        View slider = rentWorkbench().findViewById(R.id.sliderLottie);
        AppSession.await(() -> slider.findViewById(R.id.loading_bar) != null);
        assertEquals(View.GONE, slider.findViewById(R.id.loading_bar).getVisibility());
    }

    @Test
    public void theDriverStatusMenuOpensTheDriverStatusScreen() throws Exception {
        Intent opened = AppSession.tapMenu(rentWorkbench(), R.string.menu_driver_status);
        assertEquals(DriverStatusActivity.class.getName(), opened.getComponent().getClassName());
        AppSession.open(opened);
    }

    /**
     * The car status screen counts the company's kept cars per status: all, free, standing by, in use; a tapped count
     * lists its cars (obtCarStatusByMotionState, under carBaseDTOList), a car's current task opens its task detail titled
     * 车辆 and the car number, and a car's location opens its live position,
     * which asks for that car's position (obtCarPosition; its poller never saw the callback that the screen set while
     * the field was not volatile) and shows the car's kept position as its marker, its loading closed.
     */
    @Test
    public void theCarStatusMenuOpensTheCarStatusScreenWithTheCounts() throws Exception {
        StandInServer server = ShellServer.get();
        String[] statuses = {"FREE", "USE", "USE"};
        for (int i = 0; i < statuses.length; i++) {
            AppSession.post("/mobileDriverV2/addCarStatus", "{\"organId\":\"20\",\"carNo\":\"京C7900" + i + "\",\"status\":\"" + statuses[i] + "\"}");
        }
        Intent opened = AppSession.tapMenu(rentWorkbench(), R.string.menu_car_status);
        assertEquals(NewCarStatusActivity.class.getName(), opened.getComponent().getClassName());

        int before = server.requests().size();
        Activity status = AppSession.open(opened);
        AppSession.await(() -> new ArrayList<>(server.requests()).stream().skip(before)
                .anyMatch(r -> r.path.endsWith("/obtCarStatusCount")));
        TextView all = status.findViewById(R.id.tv_all_car_num);
        AppSession.await(() -> all.getText().toString().contains("3"));
        assertTrue(((TextView) status.findViewById(R.id.tv_no_task_car_num)).getText().toString().contains("1"));
        assertTrue(((TextView) status.findViewById(R.id.tv_await_order_car_num)).getText().toString().contains("0"));
        assertTrue(((TextView) status.findViewById(R.id.tv_working_car_num)).getText().toString().contains("2"));

        status.findViewById(R.id.ll_working_car).performClick();
        Activity inUse = AppSession.open(AppSession.nextScreen(status));
        AppSession.await(() -> AppSession.viewWithText(inUse.getWindow().getDecorView(), "京C79001") != null
                && AppSession.viewWithText(inUse.getWindow().getDecorView(), "京C79002") != null);
        assertNull(AppSession.viewWithText(inUse.getWindow().getDecorView(), "京C79000"));

        // A car's current task opens the car's task detail, titled with the car.
        View working = AppSession.viewWithText(inUse.getWindow().getDecorView(), "京C79001");
        while (working.findViewById(R.id.ll_car_task) == null) {
            working = (View) working.getParent();
        }
        assertTrue(working.findViewById(R.id.ll_car_task).isShown());
        AppSession.forgetLastTap();
        working.findViewById(R.id.ll_car_task).performClick();
        Activity tasks = AppSession.open(AppSession.nextScreen(inUse));
        assertNotNull(AppSession.viewWithText(tasks.getWindow().getDecorView(), "车辆京C79001的任务详情"));

        // Robolectric binds no declared service by itself: the live position is handed the service it binds, as it binds it.
        Intent bind = new Intent(inUse, ActualTimePublicCarLocationService.class).putExtra("platform", "rent");
        ServiceController<ActualTimePublicCarLocationService> poller = Robolectric.buildService(ActualTimePublicCarLocationService.class, bind).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(bind.getComponent(), poller.get().onBind(bind));
        try {
            View car = AppSession.viewWithText(inUse.getWindow().getDecorView(), "京C79001");
            while (car.findViewById(R.id.ll_location) == null) {
                car = (View) car.getParent();
            }
            car.findViewById(R.id.ll_location).performClick();
            Intent live = AppSession.nextScreen(inUse);
            assertEquals(PublicCarLocationActivity.class.getName(), live.getComponent().getClassName());
            // The car's kept position (of an area that the monitor's tests don't watch) shows as its marker.
            AppSession.post("/appPosition/addCarPosition", "{\"areaId\":\"320100\",\"carno\":\"京C79001\",\"time\":\"2026-12-13 09:00:00\","
                    + "\"latitude\":\"39.94\",\"longitude\":\"116.42\",\"direction\":\"90\",\"status\":\"行驶\",\"speed\":\"40\","
                    + "\"location\":\"东城区车况二路\",\"carsign\":\"\",\"gpslist\":[]}");
            int asked = server.requests().size();
            Activity position = AppSession.open(live);
            AppSession.await(() -> new ArrayList<>(server.requests()).stream().skip(asked)
                    .anyMatch(r -> r.path.endsWith("/obtCarPosition") && "京C79001".equals(r.param("carNo"))));
            Field overlays = BaiduMap.class.getDeclaredField("overlays");
            overlays.setAccessible(true);
            List<?> shown = (List<?>) overlays.get(((MapView) position.findViewById(R.id.mymapCoverLayout)).getMap());
            AppSession.await(() -> new ArrayList<>(shown).stream().anyMatch(o -> o instanceof Marker
                    && new LatLng(39.94, 116.42).equals(((Marker) o).getPosition())) && !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            poller.destroy();
        }
    }

    /**
     * The gov workbench's car status menu counts the organ's kept cars per status (getCarStatusCount); a tapped count
     * lists that status's cars (doCarStatusV2, a read though its path starts with do), and a car's location opens its
     * live position, which closes its loading once the car's kept position (doCarPosition) comes.
     */
    @Test
    public void theGovCarStatusMenuListsEachStatussCarsAndTheirPosition() throws Exception {
        StandInServer server = ShellServer.get();
        AppSession.post("/mobileDriverV2/addCarStatus", "{\"organId\":\"10\",\"carNo\":\"京G79100\",\"status\":\"FREE\"}");
        AppSession.post("/mobileDriverV2/addCarStatus", "{\"organId\":\"10\",\"carNo\":\"京G79101\",\"status\":\"USE\"}");
        // Of an area that the monitor's tests don't watch (their poll lists the area's cars).
        AppSession.post("/appPosition/addCarPosition", "{\"areaId\":\"320100\",\"carno\":\"京G79101\",\"time\":\"2026-12-13 09:00:00\",\"latitude\":\"39.93\","
                + "\"longitude\":\"116.41\",\"direction\":\"90\",\"status\":\"行驶\",\"speed\":\"40\",\"location\":\"西城区车况一路\","
                + "\"carsign\":\"\",\"gpslist\":[]}");
        ServiceController<ActualTimePublicCarLocationService> poller = Robolectric.buildService(ActualTimePublicCarLocationService.class).create();
        Intent service = new Intent(RuntimeEnvironment.getApplication(), ActualTimePublicCarLocationService.class).putExtra("platform", "user");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                service, service.getComponent(), poller.get().onBind(service));
        try {
            Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
            Activity status = AppSession.open(AppSession.tapMenu(main, R.string.menu_car_status));
            long inUse = server.records("carstatus").stream().filter(c -> "10".equals(c.get("organId").getAsString())
                    && "USE".equals(c.get("status").getAsString())).count();
            AppSession.await(() -> ((TextView) status.findViewById(R.id.tv_working_car_num)).getText().toString().contains(String.valueOf(inUse)));
            status.findViewById(R.id.ll_working_car).performClick();
            Activity cars = AppSession.open(AppSession.nextScreen(status));
            AppSession.await(() -> AppSession.viewWithText(cars.getWindow().getDecorView(), "京G79101") != null);
            assertNull(AppSession.viewWithText(cars.getWindow().getDecorView(), "京G79100"));

            View row = AppSession.viewWithText(cars.getWindow().getDecorView(), "京G79101");
            while (row.findViewById(R.id.ll_location) == null) {
                row = (View) row.getParent();
            }
            row.findViewById(R.id.ll_location).performClick();
            AppSession.open(AppSession.nextScreen(cars));
            AppSession.await(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/mvc/app/carApp/doCarPosition")
                    && "京G79101".equals(r.param("carNo"))) && !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            poller.destroy();
        }
    }

    /**
     * A car that has just set off keeps a track of one point: its live position, opened from the gov car status
     * menu's in-use cars, shows the car's marker at that point, its loading closed.
     */
    @Test
    public void aCarWhoseTrackHoldsOnePointShowsItsMarkerThere() throws Exception {
        StandInServer server = ShellServer.get();
        AppSession.post("/mobileDriverV2/addCarStatus", "{\"organId\":\"10\",\"carNo\":\"京G79111\",\"status\":\"USE\"}");
        // Of an area that the monitor's tests don't watch (their poll lists the area's cars).
        AppSession.post("/appPosition/addCarPosition", "{\"areaId\":\"320100\",\"carno\":\"京G79111\",\"time\":\"2026-12-13 09:30:00\",\"latitude\":\"39.92\","
                + "\"longitude\":\"116.4\",\"direction\":\"90\",\"status\":\"行驶\",\"speed\":\"30\",\"location\":\"西城区车况三路\","
                + "\"carsign\":\"\",\"gpslist\":[[116.4,39.92]]}");
        ServiceController<ActualTimePublicCarLocationService> poller = Robolectric.buildService(ActualTimePublicCarLocationService.class).create();
        Intent service = new Intent(RuntimeEnvironment.getApplication(), ActualTimePublicCarLocationService.class).putExtra("platform", "user");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                service, service.getComponent(), poller.get().onBind(service));
        try {
            Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
            Activity status = AppSession.open(AppSession.tapMenu(main, R.string.menu_car_status));
            long inUse = server.records("carstatus").stream().filter(c -> "10".equals(c.get("organId").getAsString())
                    && "USE".equals(c.get("status").getAsString())).count();
            AppSession.await(() -> ((TextView) status.findViewById(R.id.tv_working_car_num)).getText().toString().contains(String.valueOf(inUse)));
            status.findViewById(R.id.ll_working_car).performClick();
            Activity cars = AppSession.open(AppSession.nextScreen(status));
            AppSession.await(() -> AppSession.viewWithText(cars.getWindow().getDecorView(), "京G79111") != null);

            View row = AppSession.viewWithText(cars.getWindow().getDecorView(), "京G79111");
            while (row.findViewById(R.id.ll_location) == null) {
                row = (View) row.getParent();
            }
            row.findViewById(R.id.ll_location).performClick();
            Activity position = AppSession.open(AppSession.nextScreen(cars));
            Field overlays = BaiduMap.class.getDeclaredField("overlays");
            overlays.setAccessible(true);
            List<?> shown = (List<?>) overlays.get(((MapView) position.findViewById(R.id.mymapCoverLayout)).getMap());
            AppSession.await(() -> new ArrayList<>(shown).stream().anyMatch(o -> o instanceof Marker
                    && new LatLng(39.92, 116.4).equals(((Marker) o).getPosition())) && !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            poller.destroy();
        }
    }

    @Test
    public void theServicePointMenuListsTheCompanysServicePoints() throws Exception {
        StandInServer server = ShellServer.get();
        AppSession.post("/mobileOrderV2/addBranch", "{\"branchId\":\"B7801\",\"branchName\":\"东城服务点\","
                + "\"address\":\"东城区和平路1号\",\"linkPhone\":\"13800007801\"}");
        Intent opened = AppSession.tapMenu(rentWorkbench(), R.string.menu_servicepoint);
        assertEquals(ServerPointActivity.class.getName(), opened.getComponent().getClassName());

        Activity points = AppSession.open(opened);
        AppSession.await(() -> AppSession.viewWithText(points.getWindow().getDecorView(), "东城服务点") != null);
        assertNotNull(AppSession.viewWithText(points.getWindow().getDecorView(), "东城区和平路1号"));

        // A service point opens on its cars, which list the one the server holds for it.
        AppSession.post("/mobileOrderV2/addBranchCar", "{\"branchId\":\"B7801\",\"carId\":\"BC7801\",\"carNo\":\"京C78001\"}");
        View row = AppSession.viewWithText(points.getWindow().getDecorView(), "东城服务点");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity point = AppSession.open(AppSession.nextScreen(points));
        AppSession.await(() -> AppSession.viewWithText(point.getWindow().getDecorView(), "京C78001") != null);
    }

    /**
     * A service point's 车辆状态 and 司机状态 tabs, tapped by finger, list under 全部 the company's cars and drivers kept with
     * the point's branchId (the cars in its car type's list, the drivers as dispatch keeps them), not another point's.
     */
    @Test
    @Config(sdk = 35, qualifiers = "w360dp-h740dp-xxhdpi")
    public void aServicePointsTabsListItsKeptCarsAndDrivers() throws Exception {
        AppSession.post("/mobileOrderV2/addBranch", "{\"branchId\":\"B7811\",\"branchName\":\"西城服务点\"}");
        AppSession.post("/mvc/app/carType/addCarType", "{\"carTypeId\":\"T7811\",\"carTypeName\":\"商务车\",\"organId\":\"20\",\"carBaseList\":["
                + "{\"carId\":\"C7811\",\"carNo\":\"京C78111\",\"branchId\":\"B7811\"},{\"carId\":\"C7812\",\"carNo\":\"京C78112\","
                + "\"branchId\":\"B7811\"},{\"carId\":\"C7819\",\"carNo\":\"京C78119\",\"branchId\":\"B7819\"}]}");
        AppSession.post("/mobileOrderV2/addDriver", "{\"branchId\":\"B7811\",\"driverId\":\"D7811\",\"driverName\":\"周师傅\"}");
        AppSession.post("/mobileOrderV2/addDriver", "{\"branchId\":\"B7811\",\"driverId\":\"D7812\",\"driverName\":\"吴师傅\"}");
        AppSession.post("/mobileOrderV2/addDriver", "{\"branchId\":\"B7819\",\"driverId\":\"D7819\",\"driverName\":\"郑师傅\"}");
        Activity points = AppSession.open(AppSession.tapMenu(rentWorkbench(), R.string.menu_servicepoint));
        AppSession.await(() -> AppSession.viewWithText(points.getWindow().getDecorView(), "西城服务点") != null);
        Activity point = AppSession.open(AppSession.tapOpens(points, AppSession.viewWithText(points.getWindow().getDecorView(), "西城服务点"),
                ServerPointInfoActivity.class));
        View cars = ((ViewPager) point.findViewById(R.id.pager)).getChildAt(0);
        AppSession.await(() -> AppSession.viewWithText(cars, "京C78111") != null && AppSession.viewWithText(cars, "京C78112") != null);
        assertNull(AppSession.viewWithText(cars, "京C78119"));
        assertNotNull(AppSession.viewWithText(cars, point.getString(R.string.all) + "(2)"));

        AppSession.tapPagerTab(AppSession.viewWithText(point.findViewById(R.id.pagerindicator), point.getString(R.string.menu_driver_status)),
                point.findViewById(R.id.pager));
        View drivers = ((ViewPager) point.findViewById(R.id.pager)).getChildAt(1);
        AppSession.await(() -> AppSession.viewWithText(drivers, "周师傅") != null && AppSession.viewWithText(drivers, "吴师傅") != null);
        assertNull(AppSession.viewWithText(drivers, "郑师傅"));
        assertNotNull(AppSession.viewWithText(drivers, point.getString(R.string.all) + "(2)"));
    }

    /**
     * Switching account in the same process: the next rent user's menus ask the server for that
     * user's organ settings again rather than running on the ones the last user's menus fetched, and
     * get that user's session in its organ (the organ switch detail).
     */
    @Test
    public void aSecondUserInTheSameProcessFetchesItsOwnOrganSettings() throws Exception {
        StandInServer server = ShellServer.get();
        Activity first = rentWorkbench();
        AppSession.tapMenu(first, R.string.menu_car_status);

        AppSession.tab(first, R.id.rl_my_main);
        AppSession.forgetLastTap();
        first.findViewById(R.id.logout_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_switch).performClick();
        LoginMainActivity login = AppSession.open(AppSession.nextScreen(first));
        ((EditText) login.findViewById(R.id.user_name)).setText("rent_manager");
        ((EditText) login.findViewById(R.id.password)).setText("Manager#04");
        login.findViewById(R.id.iv_unit).performClick();
        AppSession.forgetLastTap();
        login.findViewById(R.id.login_button).performClick();
        Activity main = AppSession.open(AppSession.nextScreen(login));
        AppSession.tab(main, R.id.workplate);

        int before = server.requests().size();
        View transfer = AppSession.menuItem(main.findViewById(R.id.fg_content), main.getString(R.string.menu_diaobo_manager));
        assertNotNull(transfer);
        AppSession.forgetLastTap();
        transfer.performClick();
        AppSession.awaitAnswer(() -> new ArrayList<>(server.requests()).stream().skip(before)
                .anyMatch(r -> r.path.endsWith("/organSwitchDetail")));
        JsonObject settings = JsonParser.parseString(CarEasyApplication.settingsData).getAsJsonObject();
        assertEquals("rent_manager", settings.get("username").getAsString());
        assertEquals("20", settings.get("organId").getAsString());
    }

    /**
     * The performance menu, shown to the company's car assistant (rent_auditor), opens the service
     * centre's performance screen, which shows the score of the user's achievement that the server holds.
     */
    @Test
    public void thePerformanceMenuShowsTheUsersScore() throws Exception {
        AppSession.post("/mobileDriverV2/saveMyAchievement", "{\"evaluate\":{\"taskNum\":\"6\",\"score\":\"3.7\","
                + "\"mostTagList\":[\"礼貌\"]},\"rankList\":[{\"taskNum\":\"6\"},{},{},{}]}");
        Intent opened = AppSession.tapMenu(AppSession.tab(AppSession.logIn("rent_auditor", "Audit#03"), R.id.workplate),
                R.string.menu_performance);
        assertEquals(com.obvoto.careasy.performance.servicecenter.activity.PerformanceMainActivity.class.getName(),
                opened.getComponent().getClassName());
        Activity performance = AppSession.open(opened);
        TextView score = performance.findViewById(R.id.textScore);
        AppSession.await(() -> score.getText().toString().equals("3.7" + performance.getString(R.string.car_easy_performance_no_score)));
        assertTrue(performance.findViewById(R.id.task).isShown());
    }

    /**
     * On the service-centre build the driver-status menu opens the centre's driver status screen,
     * whose counts the server holds; its free-drivers list shows the free driver.
     */
    @Test
    public void theServiceCentresDriverStatusListsTheFreeDriver() throws Exception {
        AppSession.post("/mobileDriverV2/saveDriverStatusCount", "{\"total\":\"7\",\"free\":\"3\",\"standby\":\"2\",\"working\":\"2\"}");
        AppSession.post("/mobileDriverV2/addDriverStatus", "{\"userId\":\"D-41\",\"driverId\":\"D-41\",\"driverUserRealName\":\"孙师傅\","
                + "\"status\":\"FREE\",\"driverTask\":\"0\"}");
        System.setProperty("careasy.build", "servicecenter");
        try {
            Intent opened = AppSession.tapMenu(rentWorkbench(), R.string.menu_driver_status);
            assertEquals(NewDriverStatusActivity.class.getName(), opened.getComponent().getClassName());
            Activity status = AppSession.open(opened);
            AppSession.await(() -> ((TextView) status.findViewById(R.id.tv_all_driver_num)).getText().toString().contains("7"));
            status.findViewById(R.id.ll_no_task_driver).performClick();
            Activity drivers = AppSession.open(AppSession.nextScreen(status));
            AppSession.await(() -> AppSession.viewWithText(drivers.getWindow().getDecorView(), "孙师傅") != null);
        } finally {
            System.clearProperty("careasy.build");
        }
    }
}
