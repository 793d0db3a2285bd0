/*
 * Binds a list of SignDay entries into a RecyclerView of day cells, one cell per list element.
 * onCreateViewHolder inflates the single-day layout through createDayViewHolder. onBindViewHolder
 * casts each holder to DayViewHolder and styles it in bindDayViewHolder from the entry's inMonth,
 * today and sign flags. The adapter keeps the list it was given rather than a copy, so
 * getItemCount and binding both read whatever the owner currently holds in it.
 */
package com.obvoto.careasy.scheduledbus.view.buscalendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.view.buscalendar.SquareTextView;
import com.obvoto.careasy.scheduledbus.view.buscalendar.model.SignDay;

import java.util.List;

public class SingleDayAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<SignDay> days;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createDayViewHolder builds every holder, whatever the view type.
        bindDayViewHolder((DayViewHolder) viewHolder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createDayViewHolder(viewGroup, i);
    }

    public SingleDayAdapter(Context context, List<SignDay> days) {
        this.context = context;
        this.days = days;
    }

    /**
     * viewType is not used, so every cell gets the same layout; attachToRoot is false because
     * RecyclerView adds the view to the parent itself.
     */
    public DayViewHolder createDayViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.car_easy_calendar_single_day, parent, false);
        return new DayViewHolder(view);
    }

    public void bindDayViewHolder(DayViewHolder viewHolder, int position) {
        // position must lie inside days; the branches below check in-month first, then today, then
        // signed.
        SignDay day = days.get(position);

        // Only in-month days reach the today and sign branches, and SignDay.setInMonth(false) also
        // clears both flags.
        if (day.isInMonth()) {
            if (day.isToday()) {
                if (day.isSign()) {
                    // Today's cell shows no number, so only the background drawable tells a signed
                    // day from an unsigned one.
                    viewHolder.dayText.setText("");
                    viewHolder.dayText.setTextColor(context.getResources().getColor(R.color.color_040404));
                    viewHolder.dayText.setBackgroundResource(R.drawable.car_easy_check_in_signed);
                } else {
                    viewHolder.dayText.setText("");
                    viewHolder.dayText.setTextColor(context.getResources().getColor(R.color.color_040404));
                    viewHolder.dayText.setBackgroundResource(R.drawable.car_easy_check_in_today_sign);
                }
            } else {
                if (day.isSign()) {
                    viewHolder.dayText.setText(day.getDay() + "");
                    viewHolder.dayText.setTextColor(context.getResources().getColor(R.color.color_040404));
                    viewHolder.dayText.setBackgroundResource(R.drawable.car_easy_bus_sign_right_bg);
                } else {
                    viewHolder.dayText.setText(day.getDay() + "");
                    viewHolder.dayText.setTextColor(context.getResources().getColor(R.color.color_040404));
                    viewHolder.dayText.setBackgroundResource(R.drawable.car_easy_calendar_normal);
                }
            }

        } else {
            // Days outside the month keep their number but use the c11 colour and their own
            // background.
            viewHolder.dayText.setText(day.getDay() + "");
            viewHolder.dayText.setTextColor(context.getResources().getColor(R.color.c11));
            viewHolder.dayText.setBackgroundResource(R.drawable.car_easy_calendar_not_in_this_month);
        }
        // A new listener is set on every bind, replacing the one left on a recycled view.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    /**
     * Looks up the SquareTextView once per view, so binding does no findViewById search.
     */
    static class DayViewHolder extends RecyclerView.ViewHolder {
        public final SquareTextView dayText;

        DayViewHolder(View view) {
            super(view);
            dayText = view.findViewById(R.id.single_day_text_view);
        }
    }


    @Override
    public int getItemCount() {
        return days.size();
    }
}
