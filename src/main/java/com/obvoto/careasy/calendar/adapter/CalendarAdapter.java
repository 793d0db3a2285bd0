/*
 * Lays out a range of months as RecyclerView rows. Each row is a six-by-seven grid of day cells
 * that MonthHolder creates once and onBindViewHolder refills. setDateRange must be called first:
 * it fixes firstMonth and monthCount, and until then there are no rows and isSelectable refuses
 * every day. A tap goes from the cell's click listener to onDayClicked, which updates
 * selectedStart, selectedEnd and awaitingEnd, redraws all rows and reports to the
 * CalendarListener. Each cell's colours and label are worked out again on every bind from that
 * shared selection state.
 */
package com.obvoto.careasy.calendar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.calendar.listener.CalendarListener;
import com.obvoto.careasy.calendar.utils.CalendarUtils;
import com.obvoto.careasy.calendar.utils.DateFormatUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * One row per month, from the month of the range's start to the month of its end. A day can be
 * picked when it lies in the range and within the limits. In single mode a tap picks that day; in
 * range mode the first tap picks the start and the second the end (a day before the start becomes
 * the new start instead).
 */
public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.MonthHolder> {

    /**
     * Six rows always fit a month: 31 days starting on a Saturday need 6 + 31 = 37 cells, fewer
     * than 42.
     */
    private static final int WEEKS = 6;
    private static final int DAYS_IN_WEEK = 7;

    private final Context context;
    private CalendarListener listener;
    private boolean singleSelect = true;

    /** The first day of the first month shown. */
    private final Calendar firstMonth = Calendar.getInstance();
    /**
     * The number of month rows, counting both end months; a range from 15 January to 3 March gives
     * 2 + 1 = 3.
     */
    private int monthCount;
    private Date rangeStart;
    private Date rangeEnd;
    /**
     * Whether rangeStart and rangeEnd themselves may be picked.
     */
    private boolean startInclusive = true;
    private boolean endInclusive = true;
    /**
     * Outer picking limits, null when open. They narrow which days may be picked but do not change
     * which months are shown.
     */
    private Date minDate;
    private Date maxDate;

    /**
     * In single mode both hold the same day. In range mode selectedEnd is null while the end is
     * still awaited.
     */
    private Date selectedStart;
    private Date selectedEnd;
    /** In range mode, true once a start has been tapped and the end is still to come. */
    private boolean awaitingEnd;
    private String startLabel;
    private String endLabel;

    public CalendarAdapter(Context context) {
        this.context = context;
    }

    public void setCalendarListener(CalendarListener listener) {
        this.listener = listener;
    }

    /**
     * Switching mode drops a half-picked range, so the next tap starts afresh.
     */
    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
        awaitingEnd = false;
        notifyDataSetChanged();
    }

    /** The words shown under the start and the end day of a picked range. */
    public void setRangeLabels(String startLabel, String endLabel) {
        this.startLabel = startLabel;
        this.endLabel = endLabel;
        notifyDataSetChanged();
    }

    /** The first and last day that may be picked, as "yyyy-MM-dd"; null leaves that side open. */
    public void setDateLimits(String minDate, String maxDate) {
        this.minDate = DateFormatUtils.parse(minDate, "yyyy-MM-dd");
        this.maxDate = DateFormatUtils.parse(maxDate, "yyyy-MM-dd");
        notifyDataSetChanged();
    }

    /**
     * The days shown, from start to end; startInclusive and endInclusive say whether those two days
     * themselves may be picked.
     */
    public void setDateRange(Date start, Date end, boolean startInclusive, boolean endInclusive) {
        this.rangeStart = CalendarUtils.normalizeDate(start);
        this.rangeEnd = CalendarUtils.normalizeDate(end);
        this.startInclusive = startInclusive;
        this.endInclusive = endInclusive;
        // firstMonth becomes the first day of rangeStart's month. Calendar.setTime needs a
        // non-null date, so start must be given. onBindViewHolder adds the row position to
        // firstMonth to get each month.
        firstMonth.setTime(rangeStart);
        firstMonth.set(Calendar.DAY_OF_MONTH, 1);
        // An end in a month before the start's gives a negative difference, which the max turns
        // into zero rows.
        monthCount = Math.max(0, monthsBetween(rangeStart, rangeEnd) + 1);
        notifyDataSetChanged();
    }

    /** Marks start to end as picked, without telling the listener. */
    public void setSelectedRange(Date start, Date end) {
        selectedStart = start == null ? null : CalendarUtils.normalizeDate(start);
        selectedEnd = end == null ? null : CalendarUtils.normalizeDate(end);
        // Clears awaitingEnd so that the next tap in range mode begins a new range.
        awaitingEnd = false;
        notifyDataSetChanged();
    }

    /** The row of the month that holds date (the first or last row when it lies outside). */
    public int getPositionOfDate(Date date) {
        // With no rows or no date, the first row is returned.
        if (monthCount == 0 || date == null) {
            return 0;
        }
        int position = monthsBetween(firstMonth.getTime(), date);
        // Clamped into 0 to monthCount - 1. With 3 rows starting in January, a date in July gives
        // 6, which is clamped to 2.
        return Math.max(0, Math.min(monthCount - 1, position));
    }

    /**
     * Counts month boundaries and ignores the days: 31 January to 1 February gives 1, and 1
     * January to 31 January gives 0.
     */
    private static int monthsBetween(Date from, Date to) {
        Calendar a = Calendar.getInstance();
        a.setTime(from);
        Calendar b = Calendar.getInstance();
        b.setTime(to);
        return (b.get(Calendar.YEAR) - a.get(Calendar.YEAR)) * 12 + b.get(Calendar.MONTH) - a.get(Calendar.MONTH);
    }

    /**
     * A day passes when it lies inside the range, respecting the inclusive flags, and is not
     * before minDate or after maxDate. With no range set, nothing is selectable.
     */
    boolean isSelectable(Date day) {
        if (rangeStart == null || rangeEnd == null) {
            return false;
        }
        int toStart = CalendarUtils.compareDays(day, rangeStart);
        int toEnd = CalendarUtils.compareDays(day, rangeEnd);
        // For example, with endInclusive false, rangeEnd itself gives toEnd 0 and is refused.
        if (toStart < 0 || (toStart == 0 && !startInclusive) || toEnd > 0 || (toEnd == 0 && !endInclusive)) {
            return false;
        }
        if (minDate != null && CalendarUtils.compareDays(day, minDate) < 0) {
            return false;
        }
        return maxDate == null || CalendarUtils.compareDays(day, maxDate) <= 0;
    }

    /**
     * Selectability is checked again here, on its own, whatever state the cell's view is in.
     */
    void onDayClicked(Date day) {
        if (!isSelectable(day)) {
            return;
        }
        if (singleSelect) {
            selectedStart = day;
            selectedEnd = day;
            notifyDataSetChanged();
            if (listener != null) {
                listener.onDateSelected(day);
            }
            return;
        }
        // A second tap on or after the start closes the range, and a tap on the start itself gives
        // a one-day range. Any other tap starts a new range, including a tap after a range is
        // already closed.
        if (awaitingEnd && CalendarUtils.compareDays(day, selectedStart) >= 0) {
            selectedEnd = day;
            awaitingEnd = false;
            notifyDataSetChanged();
            if (listener != null) {
                listener.onDateRangeSelected(selectedStart, selectedEnd);
            }
        } else {
            selectedStart = day;
            selectedEnd = null;
            awaitingEnd = true;
            notifyDataSetChanged();
            if (listener != null) {
                // The listener hears onDateSelected for the start, and onDateRangeSelected only
                // once the end is picked.
                listener.onDateSelected(day);
            }
        }
    }

    @Override
    public int getItemCount() {
        return monthCount;
    }

    @Override
    public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.calendar_month_item, parent, false);
        return new MonthHolder(view);
    }

    @Override
    public void onBindViewHolder(MonthHolder holder, int position) {
        // Cloned so that firstMonth stays unchanged for the other rows.
        Calendar month = (Calendar) firstMonth.clone();
        month.add(Calendar.MONTH, position);
        holder.title.setText(context.getString(R.string.calendar_month_title,
                month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1));
        // Sunday is the first column.
        int offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int daysInMonth = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The cell index minus the offset, plus one, is the day of the month. A month starting on
        // a Wednesday has offset 3, so cells 0 to 2 stay empty and cell 3 shows day 1.
        for (int cell = 0; cell < WEEKS * DAYS_IN_WEEK; cell++) {
            int dayOfMonth = cell - offset + 1;
            View dayView = holder.cells[cell];
            // Every cell is rebound, blanks included, because holders are reused and would
            // otherwise keep another month's days and listeners.
            if (dayOfMonth < 1 || dayOfMonth > daysInMonth) {
                bindEmpty(dayView);
            } else {
                Calendar day = (Calendar) month.clone();
                day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                bindDay(dayView, CalendarUtils.normalizeDate(day.getTime()));
            }
        }
        // For example, a 28-day February starting on a Sunday: row 4 would begin at day 29, so
        // rows 4 and 5 are hidden.
        for (int week = 0; week < WEEKS; week++) {
            // A week row that starts after the month's last day is hidden.
            holder.weeks[week].setVisibility(week * DAYS_IN_WEEK - offset + 1 > daysInMonth ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Blank cells lose the tag, the enabled state and the click listener left over from a reused
     * cell.
     */
    private void bindEmpty(View dayView) {
        ((TextView) dayView.findViewById(R.id.calendar_day_number)).setText("");
        ((TextView) dayView.findViewById(R.id.calendar_day_label)).setText("");
        dayView.setBackgroundColor(Color.TRANSPARENT);
        dayView.setTag(null);
        dayView.setEnabled(false);
        dayView.setOnClickListener(null);
    }

    private void bindDay(View dayView, final Date day) {
        TextView number = (TextView) dayView.findViewById(R.id.calendar_day_number);
        TextView label = (TextView) dayView.findViewById(R.id.calendar_day_label);
        // A fresh Calendar per cell, used only to read the day number.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        number.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        dayView.setTag(day);
        // The cell is enabled only when the day may be picked.
        boolean selectable = isSelectable(day);
        dayView.setEnabled(selectable);
        boolean isStart = selectedStart != null && CalendarUtils.compareDays(day, selectedStart) == 0;
        boolean isEnd = selectedEnd != null && CalendarUtils.compareDays(day, selectedEnd) == 0;
        // Strictly between the two ends; while no end is picked, no day is in between.
        boolean between = selectedStart != null && selectedEnd != null
                && CalendarUtils.compareDays(day, selectedStart) > 0 && CalendarUtils.compareDays(day, selectedEnd) < 0;
        int textColor;
        // The picked ends take priority over the in-range and plain colours.
        if (isStart || isEnd) {
            dayView.setBackgroundColor(context.getResources().getColor(R.color.calendar_selected_bg));
            textColor = context.getResources().getColor(R.color.calendar_selected_text);
        } else if (between) {
            dayView.setBackgroundColor(context.getResources().getColor(R.color.calendar_in_range_bg));
            textColor = context.getResources().getColor(R.color.calendar_day_text);
        } else {
            dayView.setBackgroundColor(Color.TRANSPARENT);
            textColor = context.getResources().getColor(selectable ? R.color.calendar_day_text : R.color.calendar_day_disabled_text);
        }
        number.setTextColor(textColor);
        label.setTextColor(textColor);
        String text = "";
        // Labels appear only in range mode; in single mode the picked day gets no text.
        if (!singleSelect) {
            if (isStart && startLabel != null) {
                text = startLabel;
            } else if (isEnd && endLabel != null) {
                text = endLabel;
            }
        }
        label.setText(text);
        // The listener is replaced on every bind, so it always holds this cell's current day.
        dayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDayClicked(day);
            }
        });
    }

    /** A month: its title and six week rows of seven day cells. */
    static class MonthHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final LinearLayout[] weeks = new LinearLayout[WEEKS];
        final View[] cells = new View[WEEKS * DAYS_IN_WEEK];

        /**
         * Builds all 42 cells once per holder as six horizontal rows. Each cell has zero width and
         * weight 1, so seven cells share a row evenly. Cells are stored at index week * 7 + day,
         * the index that onBindViewHolder reads.
         */
        MonthHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.calendar_month_name);
            LinearLayout weekList = (LinearLayout) itemView.findViewById(R.id.calendar_month_weeks);
            LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
            for (int week = 0; week < WEEKS; week++) {
                LinearLayout row = new LinearLayout(itemView.getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                for (int d = 0; d < DAYS_IN_WEEK; d++) {
                    View cell = inflater.inflate(R.layout.calendar_day_item, row, false);
                    cell.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                    row.addView(cell);
                    cells[week * DAYS_IN_WEEK + d] = cell;
                }
                weekList.addView(row);
                weeks[week] = row;
            }
        }
    }
}
