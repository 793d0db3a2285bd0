package com.obvoto.careasy.holidaytravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

import server.StandInServer;

/**
 * The travel tab's holiday car use menu (shown to a user allowed to report holiday car use) opens
 * the holiday report screen through its route, on the new-report form, which asks the server for
 * the holidays that can be reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HolidayTravelRouteTest {

    @Test
    public void theTravelMenuOpensTheHolidayReportForm() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.rl_travel_main);
        Intent opened = AppSession.tapMenu(main, R.string.menu_holiday_travel);
        assertEquals(HolidayTravelMainActivity.class.getName(), opened.getComponent().getClassName());

        StandInServer server = ShellServer.get();
        int asked = server.requests().size();
        Activity holiday = AppSession.open(opened);
        AppSession.await(() -> server.requests().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/holidaysCarReportApp/addHolidaysCarReport")));
        TextView title = holiday.findViewById(R.id.actionbar_title);
        assertEquals(holiday.getString(R.string.add_report), title.getText().toString());
        assertTrue(holiday.findViewById(R.id.bt_apply).isShown());

        // The reports tab lists the reports made.
        int listed = server.requests().size();
        holiday.findViewById(R.id.rb_order).performClick();
        AppSession.await(() -> server.requests().stream().skip(listed)
                .anyMatch(r -> r.path.endsWith("/holidaysCarReportApp/list")));
        assertEquals(holiday.getString(R.string.report_order), title.getText().toString());
        assertFalse(holiday.findViewById(R.id.bt_apply).isShown());
    }
}
