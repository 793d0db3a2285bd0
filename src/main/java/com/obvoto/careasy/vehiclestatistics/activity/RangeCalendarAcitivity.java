/*
 * Hosts the date-range picker. It forwards the launching intent's whole extras Bundle, which may
 * be null, to RangeCalendarFragment.newInstance and places the fragment in the shared calendar
 * layout's container.
 */
package com.obvoto.careasy.vehiclestatistics.activity;

import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.vehiclestatistics.R;
import com.obvoto.careasy.vehiclestatistics.fragment.RangeCalendarFragment;

/**
 * 日期区间选择
 */
public class RangeCalendarAcitivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statistics_calendar_activity);

        RangeCalendarFragment mCalendarFragment = RangeCalendarFragment.newInstance(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.calendar_container,mCalendarFragment).commit();
    }
}
