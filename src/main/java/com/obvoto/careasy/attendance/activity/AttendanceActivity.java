package com.obvoto.careasy.attendance.activity;

import com.obvoto.careasy.R;
import com.obvoto.careasy.attendance.fragment.AttendanceClockFragment;
import com.obvoto.careasy.attendance.fragment.AttendanceClockSCFragment;
import com.obvoto.careasy.attendance.fragment.AttendanceCountFragment;
import com.obvoto.careasy.attendance.fragment.AttendanceCountSCFragment;
import com.obvoto.careasy.baselib.base.BaseTabViewPagerActivity;
import com.obvoto.careasy.baselib.base.viewpager.TabInfo;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import java.util.List;

/**
 * 考勤: clocking in and out, and the month's attendance, in two tabs. A unit (gov) user gets the
 * gov pair of screens, a rent or service-centre user the service centre's. The month tab tells
 * its host the day picked on its calendar; this screen shows no date of its own.
 */
public class AttendanceActivity extends BaseTabViewPagerActivity
        implements AttendanceCountFragment.AttendanceMonthCallback, AttendanceCountSCFragment.DateChangeListener {

    @Override
    protected void onRefresh2() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.menu_attendance));
    }

    @Override
    protected String[] getTabTitles(List<TabInfo> tabInfoList) {
        String clock = getString(R.string.attendance_tab_clock);
        String count = getString(R.string.attendance_tab_count);
        if (CommonUtils.isGovMode()) {
            AttendanceCountFragment countFragment = new AttendanceCountFragment();
            countFragment.setCallback(this);
            tabInfoList.add(new TabInfo(0, clock, new AttendanceClockFragment()));
            tabInfoList.add(new TabInfo(1, count, countFragment));
        } else {
            AttendanceCountSCFragment countFragment = new AttendanceCountSCFragment();
            countFragment.setDateChangeListener(this);
            tabInfoList.add(new TabInfo(0, clock, new AttendanceClockSCFragment()));
            tabInfoList.add(new TabInfo(1, count, countFragment));
        }
        return new String[]{clock, count};
    }

    @Override
    public void onDateSelected(int month, int day) {
    }

    @Override
    public void onDateChange(int month, int day) {
    }
}
