/*
 * Lets the user pick one day on a calendar and hands it back to the hosting activity. The starting
 * day comes from the "date" argument written by newInstance, or the current time when that
 * argument is absent. onViewCreated then sets up a Done button and the calendar view. Each tap on
 * a day reaches onDateSelected, which overwrites selectedDate. Done puts the last stored day into
 * the result under "select_date" with RESULT_OK and finishes the activity.
 */
package com.obvoto.careasy.vehiclestatistics.rent.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class RentCalendarFragment extends Fragment implements CalendarListener {

    private CalendarView calendarView;
    /**
     * The day shown as selected and returned by Done; it is never null after onCreate, since a
     * missing argument falls back to the current time.
     */
    private Date selectedDate;

    /**
     * Passing null makes the fragment start on the current day, because onCreate substitutes the
     * current time for a missing value.
     */
    public static RentCalendarFragment newInstance(Date selectedDate) {

        RentCalendarFragment fragment = new RentCalendarFragment();
        Bundle args = new Bundle();

        args.putSerializable("date", selectedDate);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            selectedDate = (Date) getArguments().getSerializable("date");
        }

        if (selectedDate == null) {
            selectedDate = Calendar.getInstance().getTime();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.statistics_calendar_frament, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolbar();
        initCalendar(view);
    }

    private void initToolbar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(getActivity(), "");
        TextView tvDone = titleHelper.getRightTitleView();
        tvDone.setVisibility(View.VISIBLE);
        tvDone.setText(R.string.finish);
        tvDone.setTextColor(getContext().getResources().getColor(R.color.c7));
        // selectedDate is read when the button is clicked, not when the listener is created, so
        // the result carries the most recently tapped day.
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent data = new Intent();
                data.putExtra("select_date", selectedDate);
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        });
    }

    private void initCalendar(@NonNull View view){
        CalendarView calendarView = view.findViewById(R.id.calendar_view);
        this.calendarView = calendarView;

        Date today = new Date(System.currentTimeMillis());
        Date endDate = CalendarUtils.normalizeDate(today);

        // Only year, month and day are set afterwards, so the range starts on 1 January 2019 at
        // the current time of day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 2019);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DATE, 1);

        Date startDate = calendar.getTime();

        // The upper limit is today's date as a yyyy-MM-dd string, and no lower limit is passed.
        calendarView.getAdapter().setDateLimits(null, DateFormatUtils.format(today.getTime(), "yyyy-MM-dd"));
        calendarView.getAdapter().setCalendarListener(this);
        calendarView.getAdapter().setSingleSelect(true);
        calendarView.getAdapter().setDateRange(startDate, endDate, true, true);
        // The scroll position of selectedDate is looked up only after setDateRange has given the
        // adapter its range.
        calendarView.getRecyclerView().scrollToPosition(calendarView.getAdapter().getPositionOfDate(selectedDate));
        CalendarAdapter adapter = calendarView.getAdapter();
        // Start and end are the same day, so this marks the single preselected day.
        adapter.setSelectedRange(selectedDate, selectedDate);
    }

    @Override
    public void onDateSelected(Date date) {
        // Only stores the day; nothing goes back to the activity until Done is clicked.
        selectedDate = date;
    }

    @Override
    public void onDateRangeSelected(Date startDate, Date endDate) {

    }


}
