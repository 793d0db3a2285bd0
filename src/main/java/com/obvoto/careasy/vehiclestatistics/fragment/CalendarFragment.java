/*
 * Shows a single-select calendar spanning 1 January 2019 through today and returns the picked day
 * to the hosting activity. The initial date arrives in the "date" argument and defaults to now.
 * onDateSelected keeps selectedDate current as the user taps, and the title bar's finish action
 * puts it in the result Intent under "select_date" with RESULT_OK before finishing the activity.
 * Views are configured in onViewCreated, after the layout is inflated.
 */
package com.obvoto.careasy.vehiclestatistics.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.calendar.listener.CalendarListener;
import com.obvoto.careasy.calendar.adapter.CalendarAdapter;
import com.obvoto.careasy.calendar.utils.CalendarUtils;
import com.obvoto.careasy.calendar.utils.DateFormatUtils;
import com.obvoto.careasy.calendar.view.CalendarView;
import com.obvoto.careasy.vehiclestatistics.R;

import java.util.Calendar;
import java.util.Date;

public class CalendarFragment extends Fragment implements CalendarListener {
    private CalendarView calendarView;
    private Date selectedDate;

    public CalendarFragment() {
    }

    /**
     * Stores the preselected date as a Serializable argument so it survives fragment re-creation;
     * a null date is allowed and is replaced with the current time in onCreate.
     */
    public static CalendarFragment newInstance(Date selectedDate) {
        CalendarFragment fragment = new CalendarFragment();
        Bundle args = new Bundle();
        args.putSerializable("date", selectedDate);
        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            this.selectedDate = (Date)this.getArguments().getSerializable("date");
        }

        // Ensures initViews and the finish result start from a non-null date even when no argument
        // was given.
        if (selectedDate == null) {
            selectedDate = Calendar.getInstance().getTime();
        }

    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.statistics_calendar_frament, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initTitleBar();
        this.initViews(view);
    }

    /**
     * Reuses the activity's action bar with an empty title and turns its right-hand text into the
     * finish button. The click listener reads selectedDate at click time, so it returns the day
     * selected last rather than the initial one.
     */
    private void initTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this.getActivity(), "");
        TextView rightTv = helper.getRightTitleView();
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText(R.string.finish);
        rightTv.setTextColor(this.getContext().getResources().getColor(R.color.c7));
        rightTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("select_date", selectedDate);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
    }

    private void initViews(View view) {
        calendarView = (CalendarView) view.findViewById(R.id.calendar_view);
        // The end bound is today normalized by CalendarUtils; the start is 1 January 2019
        // (Calendar months are zero-based, so 0 is January) with the current time of day left in
        // place.
        Date today = new Date(System.currentTimeMillis());
        Date dateEnd = CalendarUtils.normalizeDate(today);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR,2019);
        calendar.set(Calendar.MONTH,0);
        calendar.set(Calendar.DATE,1);
        Date dateStart = calendar.getTime();
        // The limits get no start value and today's date formatted as "yyyy-MM-dd" as the end
        // value; the range set below supplies the 2019 start.
        calendarView.getAdapter().setDateLimits(null, DateFormatUtils.format(today.getTime(),"yyyy-MM-dd"));
        calendarView.getAdapter().setCalendarListener(this);
        calendarView.getAdapter().setSingleSelect(true);
        calendarView.getAdapter().setDateRange(dateStart, dateEnd, true, true);
        // Scrolls the list to the selected date's position and then marks it as a one-day range,
        // so the initial date appears highlighted.
        calendarView.getRecyclerView().scrollToPosition(calendarView.getAdapter().getPositionOfDate(this.selectedDate));
        CalendarAdapter adapter = calendarView.getAdapter();
        adapter.setSelectedRange(selectedDate, selectedDate);
    }

    /**
     * Left empty: with single-select enabled, only onDateSelected changes selectedDate.
     */
    @Override
    public void onDateRangeSelected(Date date1, Date date2) {
    }

    @Override
    public void onDateSelected(Date day) {
        this.selectedDate = day;
    }
}
