/*
 * Lets the user pick a single day or a date range in a CalendarView and hands the choice back to
 * the hosting activity. Arguments "start_date" and "end_date" seed the selection, each defaulting
 * to now when missing. The two CalendarListener callbacks keep startDate and endDate current, and
 * the toolbar's finish button returns them as "select_start_date" and "select_end_date" with
 * RESULT_OK before closing the activity.
 */
package com.obvoto.careasy.vehiclestatistics.fragment;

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
import com.obvoto.careasy.calendar.utils.CalendarUtils;
import com.obvoto.careasy.calendar.utils.DateFormatUtils;
import com.obvoto.careasy.calendar.view.CalendarView;
import com.obvoto.careasy.vehiclestatistics.R;

import java.util.Calendar;
import java.util.Date;

public class RangeCalendarFragment extends Fragment implements CalendarListener {
    private CalendarView calendarView;
    /**
     * Current selection; onCreate guarantees both fields are non-null.
     */
    private Date startDate;
    private Date endDate;


    public static RangeCalendarFragment newInstance(Bundle bundle) {
        RangeCalendarFragment fragment = new RangeCalendarFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A null Bundle skips both reads, and a missing key yields null; both cases fall to
            // the defaults below.
            startDate = (Date) getArguments().getSerializable("start_date");
            endDate = (Date) getArguments().getSerializable("end_date");
        }

        if (startDate == null) {
            startDate = Calendar.getInstance().getTime();
        }

        if (endDate == null) {
            endDate = Calendar.getInstance().getTime();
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

        setupToolbar();

        initViews(view);

    }

    private void setupToolbar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(getActivity(), "");
        TextView finishView = titleHelper.getRightTitleView();
        finishView.setVisibility(View.VISIBLE);
        finishView.setText(R.string.finish);
        finishView.setTextColor(getContext().getResources().getColor(R.color.c7));
        finishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whatever the fields hold is returned, so tapping finish with no new selection
                // returns the seeded dates.
                Intent intent = new Intent();
                intent.putExtra("select_start_date", startDate);
                intent.putExtra("select_end_date", endDate);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });

    }

    /**
     * The local startDate and endDate below shadow the fields: the locals bound the range the
     * calendar covers, while the fields choose the scroll position and highlighted range.
     */
    private void initViews(View view) {
        calendarView = (CalendarView) view.findViewById(R.id.calendar_view);

        // The last pickable day is yesterday, so today cannot be selected.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        Date maxDate = calendar.getTime();
        Date endDate = CalendarUtils.normalizeDate(maxDate);

        // Only year, month and day are set, so the range begins on a fixed first day at the
        // current time of day.
        Calendar calendarMin = Calendar.getInstance();
        calendarMin.set(Calendar.YEAR, 2014);
        calendarMin.set(Calendar.MONTH, 0);
        calendarMin.set(Calendar.DAY_OF_MONTH, 1);
        Date startDate = calendarMin.getTime();

        // A null first argument sets no lower limit; the upper limit is yesterday as a
        // "yyyy-MM-dd" string.
        calendarView.getAdapter().setDateLimits(null, DateFormatUtils.format(maxDate.getTime(), "yyyy-MM-dd"));
        calendarView.getAdapter().setCalendarListener(this);
        calendarView.getAdapter().setRangeLabels(getString(R.string.statistics_start), getString(R.string.statistics_end));
        calendarView.getAdapter().setSingleSelect(false);
        calendarView.getAdapter().setDateRange(startDate, endDate, true, true);
        // Scrolls to the month of the seeded start date before highlighting the seeded range.
        calendarView.getRecyclerView().scrollToPosition(calendarView.getAdapter().getPositionOfDate(this.startDate));
        calendarView.getAdapter().setSelectedRange(this.startDate, this.endDate);
    }

    @Override
    public void onDateSelected(Date selectDate) {
        // A single tap counts as a one-day range, so start and end become the same date.
        this.startDate = selectDate;
        this.endDate = selectDate;
    }

    @Override
    public void onDateRangeSelected(Date startDate, Date endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public RangeCalendarFragment() {

    }
}
