/*
 * Inflates a layout into itself, fills its week-day header with one centered label per entry of a
 * string array, and sets up a vertically scrolling list driven by one CalendarAdapter. The list
 * and its adapter are both made once in the constructor and handed out through getters.
 */
package com.obvoto.careasy.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.calendar.adapter.CalendarAdapter;

/**
 * A calendar to pick a day or a range of days: the week-day header over a scrolling list of months.
 * What can be picked, and who hears of it, is set on getAdapter().
 */
public class CalendarView extends LinearLayout {

    private final RecyclerView recyclerView;
    private final CalendarAdapter adapter;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot true puts the layout's children straight under this view, which is why the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.calendar_view, this, true);
        LinearLayout header = (LinearLayout) findViewById(R.id.calendar_week_header);
        for (String weekDay : getResources().getStringArray(R.array.calendar_week_days)) {
            TextView dayName = new TextView(context);
            dayName.setGravity(Gravity.CENTER);
            dayName.setText(weekDay);
            // Width 0 with weight 1 gives each label an equal share: with seven names, each gets
            // one seventh of the header width.
            header.addView(dayName, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        recyclerView = (RecyclerView) findViewById(R.id.calendar_months);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CalendarAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    public CalendarAdapter getAdapter() {
        return adapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
