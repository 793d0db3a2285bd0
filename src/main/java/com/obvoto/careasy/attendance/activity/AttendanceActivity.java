package com.obvoto.careasy.attendance.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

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
 * its host the day picked on its calendar; the action bar then offers the statistics of that
 * day's month, which the month tab opens. The service centre's month tab reloads each time it is
 * shown (onHiddenChanged), so a punch shows there without reopening the screen.
 */
public class AttendanceActivity extends BaseTabViewPagerActivity
        implements AttendanceCountFragment.AttendanceMonthCallback, AttendanceCountSCFragment.DateChangeListener {

    /** The action bar's right text, the way into the month tab's statistics. */
    private TextView statisticsEntry;
    private AttendanceCountFragment countFragment;
    private AttendanceCountSCFragment countSCFragment;

    @Override
    protected void initTitle() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.menu_attendance));
        statisticsEntry = titleHelper.getRightTitleView();
        statisticsEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countFragment != null) {
                    countFragment.openStatistics();
                } else {
                    countSCFragment.openStatistics();
                }
            }
        });
    }

    @Override
    protected String[] getTabTitles(List<TabInfo> tabInfoList) {
        String clock = getString(R.string.attendance_tab_clock);
        String count = getString(R.string.attendance_tab_count);
        if (CommonUtils.isGovMode()) {
            countFragment = new AttendanceCountFragment();
            countFragment.setCallback(this);
            tabInfoList.add(new TabInfo(0, clock, new AttendanceClockFragment()));
            tabInfoList.add(new TabInfo(1, count, countFragment));
        } else {
            countSCFragment = new AttendanceCountSCFragment();
            countSCFragment.setDateChangeListener(this);
            tabInfoList.add(new TabInfo(0, clock, new AttendanceClockSCFragment()));
            tabInfoList.add(new TabInfo(1, count, countSCFragment));
        }
        return new String[]{clock, count};
    }

    @Override
    protected void initViewPager() {
        super.initViewPager();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 1 && countSCFragment != null) {
                    countSCFragment.onHiddenChanged(false);
                }
            }
        });
    }

    @Override
    public void onDateSelected(int month, int day) {
        showStatisticsEntry(month);
    }

    @Override
    public void onDateChange(int month, int day) {
        showStatisticsEntry(month);
    }

    /** The month tab's calendar picked a day: the action bar offers the statistics of its month. */
    private void showStatisticsEntry(int month) {
        statisticsEntry.setText(getString(R.string.attendance_month_statistics, month));
    }
}
