/*
 * Hosts one calendar fragment. It reads a Date extra named "date" from the launching intent and
 * passes it to CalendarFragment.newInstance, then puts the fragment into calendar_container.
 */
package com.obvoto.careasy.vehiclestatistics.activity;

import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.vehiclestatistics.R;
import com.obvoto.careasy.vehiclestatistics.fragment.CalendarFragment;

import java.util.Date;

public class CalendarActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statistics_calendar_activity);

        // The cast fails if the extra holds another Serializable type. If the extra is absent,
        // date is null.
        Date date = (Date) getIntent().getSerializableExtra("date");

        CalendarFragment mCalendarFragment = CalendarFragment.newInstance(date);
        getSupportFragmentManager().beginTransaction().replace(R.id.calendar_container,mCalendarFragment).commit();
    }
}
