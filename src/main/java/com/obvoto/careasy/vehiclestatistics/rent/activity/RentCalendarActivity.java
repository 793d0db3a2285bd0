/*
 * Hosts the rent calendar screen by reading the Date passed under the "date" intent extra and
 * placing a RentCalendarFragment built from it into calendar_container.
 */
package com.obvoto.careasy.vehiclestatistics.rent.activity;

import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.vehiclestatistics.R;
import com.obvoto.careasy.vehiclestatistics.rent.fragment.RentCalendarFragment;

import java.util.Date;

/**
 * 日历选择界面
 */
public class RentCalendarActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statistics_calendar_activity);

        // Null when the caller put no "date" extra; the value goes unchanged to newInstance.
        Date date = (Date) getIntent().getSerializableExtra("date");

        RentCalendarFragment fragment = RentCalendarFragment.newInstance(date);
        // replace keeps one calendar fragment in the container; this runs on every onCreate,
        // including after recreation.
        getSupportFragmentManager().beginTransaction().replace(R.id.calendar_container, fragment).commit();
    }
}
