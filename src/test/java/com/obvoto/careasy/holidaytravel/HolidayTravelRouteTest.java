package com.obvoto.careasy.holidaytravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.holidaytravel.activity.HolidayTravelMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/**
 * The travel tab's holiday car use menu (shown to a user allowed to report holiday car use) opens
 * the holiday report screen through its route, on the new-report form, which offers the holidays
 * that the server holds; the reports tab lists the reports that the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HolidayTravelRouteTest {

    @Test
    public void theTravelMenuOpensTheHolidayReportForm() throws Exception {
        String api = "/mvc/app/holidaysCarReportApp/";
        AppSession.post(api + "addNewHolidayTime", "{\"holidayName\":\"国庆节\",\"holidayStartTime\":\"2026-10-01 00:00:00\","
                + "\"holidayEndTime\":\"2026-10-07 23:59:59\"}");
        AppSession.post(api + "doAddHolidaysCarReport", "{\"festivals\":\"国庆节\",\"userCarName\":\"张局长\",\"carNos\":\"京H10001\"}");
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.rl_travel_main);
        Intent opened = AppSession.tapMenu(main, R.string.menu_holiday_travel);
        assertEquals(HolidayTravelMainActivity.class.getName(), opened.getComponent().getClassName());

        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity holiday = AppSession.open(opened);
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/holidaysCarReportApp/addHolidaysCarReport")));
        TextView title = holiday.findViewById(R.id.actionbar_title);
        assertEquals(holiday.getString(R.string.add_report), title.getText().toString());
        assertTrue(holiday.findViewById(R.id.bt_apply).isShown());
        holiday.findViewById(R.id.rl_choose_holiday).performClick();
        Dialog holidays = ShadowDialog.getLatestDialog();
        assertNotNull(AppSession.viewWithText(holidays.getWindow().getDecorView(), "国庆节"));
        holidays.dismiss();

        // The reports tab lists the reports made.
        int listed = server.requests().size();
        holiday.findViewById(R.id.rb_order).performClick();
        AppSession.await(() -> server.requests().stream().skip(listed)
                .anyMatch(r -> r.path.endsWith("/holidaysCarReportApp/list")));
        assertEquals(holiday.getString(R.string.report_order), title.getText().toString());
        assertFalse(holiday.findViewById(R.id.bt_apply).isShown());
        AppSession.await(() -> AppSession.viewWithText(holiday.getWindow().getDecorView(), "京H10001") != null);
    }
}
