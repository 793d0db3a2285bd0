package com.obvoto.careasy.vehiclestatistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.vehiclestatistics.activity.StatisticsMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import server.Request;
import server.StandInServer;

/**
 * The gov workbench's car statistics menu opens the statistics screen through its route; its
 * first page asks the server for this month's dispatches of the unit and shows them, the car type
 * page shows the types' figures and the usage page each car's, the most used first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CarStatisticsRouteTest {

    private static Request request(StandInServer server, String pathEnd) {
        Request last = null;
        for (Request request : server.requests()) {
            if (request.path.endsWith(pathEnd)) {
                last = request;
            }
        }
        return last;
    }

    @Test
    public void theWorkbenchMenuOpensThisMonthsDispatchStatistics() throws Exception {
        String api = "/mobileStatsAnalysisV2/";
        AppSession.post(api + "saveOrganCarUseRate", "{\"organId\":\"10\",\"totalCarNum\":\"4\",\"outCarNum\":\"3\",\"leftCarNum\":\"1\"}");
        AppSession.post(api + "saveDispatcherCarStats", "{\"typeName\":\"七座商务车\",\"carsCount\":\"2\",\"outCarCount\":\"1\"}");
        // The more used car is kept first: the usage page, which asks for the highest rates first, still lists it first.
        AppSession.post(api + "saveSingleCarUseRate", "{\"carNo\":\"京S20002\",\"totalDays\":\"30\",\"counts\":\"21\",\"rate\":\"70\"}");
        AppSession.post(api + "saveSingleCarUseRate", "{\"carNo\":\"京S20001\",\"totalDays\":\"30\",\"counts\":\"12\",\"rate\":\"40\"}");
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.workplate);
        StandInServer server = ShellServer.get();
        Intent opened = AppSession.tapMenu(main, R.string.menu_car_statistics);
        assertEquals(StatisticsMainActivity.class.getName(), opened.getComponent().getClassName());

        Activity statistics = AppSession.open(opened);
        TextView dispatchTab = statistics.findViewById(R.id.dispatch_tv);
        assertTrue(dispatchTab.isShown());
        assertTrue(dispatchTab.isActivated());
        AppSession.await(() -> request(server, "/obtOrganCarUseRateBetweenTime") != null);
        Request asked = request(server, "/obtOrganCarUseRateBetweenTime");
        Calendar today = Calendar.getInstance();
        String first = new SimpleDateFormat("yyyy-MM-01", Locale.CHINA).format(today.getTime());
        assertEquals(first, asked.param("startDay"));
        TextView month = statistics.findViewById(R.id.select_month_tv);
        assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月", month.getText().toString());
        AppSession.await(() -> "75.00%".equals(((TextView) statistics.findViewById(R.id.month_usage_tv)).getText().toString())
                && statistics.findViewById(R.id.month_usage_tv).isShown());

        statistics.findViewById(R.id.models_tv).performClick();
        AppSession.await(() -> AppSession.viewWithText(statistics.getWindow().getDecorView(), "七座商务车") != null);
        statistics.findViewById(R.id.usage_tv).performClick();
        AppSession.await(() -> AppSession.viewWithText(statistics.getWindow().getDecorView(), "京S20001") != null);
        assertNotNull(AppSession.viewWithText(statistics.getWindow().getDecorView(), "40%"));
        View usage = AppSession.viewWithText(statistics.getWindow().getDecorView(), "京S20001");
        while (!(usage instanceof AdapterView) && !(usage instanceof RecyclerView)) {
            usage = (View) usage.getParent();
        }
        assertTrue(AppSession.holdsText(((ViewGroup) usage).getChildAt(0), "京S20002"));
    }

    /**
     * 用车统计 → 全部 (gov_countydispatcher, organ 40): the week page and the year and month pages, picked on the filter by finger,
     * show the usage of the organ's two kept days (obtCarUseRateStatsList, the month's obtOrganCarUseRateInTimeRange as it: the
     * cars out over the cars, as 派车统计 works it out), 3 of 4.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theAllCarsWeekYearAndMonthPagesShowTheOrgansKeptUsage() throws Exception {
        Activity statistics = allCarsUsage();
        AppSession.await(() -> "75.00%".equals(rate(statistics, com.obvoto.careasy.vehiclestatistics.fragment.WeekUsageFragment.class)));
        period(statistics, "按年");
        AppSession.await(() -> "75.00%".equals(rate(statistics, com.obvoto.careasy.vehiclestatistics.fragment.YearkUsageFragment.class)));
        period(statistics, "按月");
        AppSession.await(() -> "75.00%".equals(rate(statistics, com.obvoto.careasy.vehiclestatistics.fragment.MonthkUsageFragment.class)));
    }

    /**
     * On the newapi build (careasy.build=newapi) the same 全部 pages ask carUseRateListToApp (week) and
     * obtApplyCountUseRateInTimeRange (month, picked on the filter by finger): both show the organ's kept usage, 3 of 4.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void onTheNewApiBuildTheWeekAndMonthPagesShowTheOrgansKeptUsage() throws Exception {
        System.setProperty("careasy.build", "newapi");
        try {
            Activity statistics = allCarsUsage();
            AppSession.await(() -> "75.00%".equals(rate(statistics, com.obvoto.careasy.vehiclestatistics.fragment.WeekUsageFragment.class)));
            period(statistics, "按月");
            AppSession.await(() -> "75.00%".equals(rate(statistics, com.obvoto.careasy.vehiclestatistics.fragment.MonthkUsageFragment.class)));
        } finally {
            System.clearProperty("careasy.build");
        }
    }

    /**
     * The rental company's 车辆统计 (rent_dispatcher): from 派车统计's dispatched cars, a plate typed in the search box
     * and the shown 搜索 button tapped by finger ask the server for that plate's cars.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theRentDispatchedCarsSearchButtonAsksForTheTypedPlate() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("rent_dispatcher", "Dispatch#02"), R.id.workplate);
        Activity statistics = AppSession.open(AppSession.tapMenu(main, R.string.menu_car_statistics));
        Activity cars = AppSession.open(AppSession.tapOpens(statistics, R.id.dispatched_car_num,
                com.obvoto.careasy.vehiclestatistics.rent.activity.RentDispatchedCarListActivity.class));
        StandInServer server = ShellServer.get();
        AppSession.awaitAnswer(() -> request(server, "/obtDispatcherCarStatsList") != null);
        ((TextView) cars.findViewById(R.id.query)).setText("京R30001");
        AppSession.forgetLastTap();
        AppSession.tap(cars.findViewById(R.id.search));
        AppSession.await(() -> "京R30001".equals(request(server, "/obtDispatcherCarStatsList").param("carNoFilter")));
    }

    /** gov_countydispatcher's 用车统计 → 全部 (by finger), with the organ's usage of two days kept (one of two cars out, then two). */
    private static Activity allCarsUsage() throws Exception {
        String api = "/mobileStatsAnalysisV2/saveOrganCarUseRate";
        AppSession.post(api, "{\"id\":\"U9501\",\"organId\":\"40\",\"totalCarNum\":\"2\",\"outCarNum\":\"1\"}");
        AppSession.post(api, "{\"id\":\"U9502\",\"organId\":\"40\",\"totalCarNum\":\"2\",\"outCarNum\":\"2\"}");
        Activity main = AppSession.tab(AppSession.logIn("gov_countydispatcher", "Dispatch#02"), R.id.workplate);
        Activity statistics = AppSession.open(AppSession.tapMenu(main, R.string.menu_car_statistics));
        AppSession.tap(statistics.findViewById(R.id.usage_tv));
        View usage = page(statistics, com.obvoto.careasy.vehiclestatistics.fragment.VehicleUsageStatisticsFragment.class);
        AppSession.tapPagerTab(AppSession.viewWithText(usage.findViewById(R.id.tab_layout), "全部"), usage.findViewById(R.id.pager));
        return statistics;
    }

    /** The usage filter (by finger) with the period label picked and confirmed. */
    private static void period(Activity statistics, String label) {
        AppSession.tap(page(statistics, com.obvoto.careasy.vehiclestatistics.fragment.VehicleAllCarUsageFragment.class).findViewById(R.id.filter_tv));
        View filter = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppSession.tap(AppSession.viewWithText(filter, label));
        AppSession.tap(AppSession.viewWithText(filter, statistics.getString(android.R.string.ok)));
    }

    /** The shown rate of the usage page of type, or null before it shows. */
    private static String rate(Activity statistics, Class<? extends androidx.fragment.app.Fragment> type) {
        View page = page(statistics, type);
        View rate = page == null ? null : page.findViewById(R.id.rate_tv);
        return rate != null && rate.isShown() ? ((TextView) rate).getText().toString() : null;
    }

    private static View page(Activity statistics, Class<? extends androidx.fragment.app.Fragment> type) {
        androidx.fragment.app.Fragment page = AppSession.fragment(((androidx.fragment.app.FragmentActivity) statistics).getSupportFragmentManager(), type);
        return page == null ? null : page.getView();
    }
}
