/*
 * Shows the shifts of a shuttle line in a ListView, reusing rows through a tag-stored holder. Each
 * row shows the line name, shift name, start and end station, and start and end time. Tapping a
 * row passes the whole SingleShiftBean to BusLineShiftsDetailsActivity.
 */
package com.obvoto.careasy.scheduledbus.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.scheduledbus.R;
import com.obvoto.careasy.scheduledbus.bus.activity.BusLineShiftsDetailsActivity;
import com.obvoto.careasy.scheduledbus.bus.bean.SingleShiftBean;

import java.util.List;

/**
 * 班次的适配器：  点击进入班次详情
 */
public class BusLineShiftsAdapter extends BaseAdapter {
    private Context context;
    private List<SingleShiftBean> shifts;
    private LayoutInflater inflater;

    @Override
    public Object getItem(int i) {
        // Delegates to getShift, which reads the same list by position.
        return getShift(i);
    }

    public BusLineShiftsAdapter(Context context, List<SingleShiftBean> shifts) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.shifts = shifts;
    }

    @Override
    public int getCount() {
        return shifts.size();
    }

    public SingleShiftBean getShift(int position) {
        return shifts.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ShiftHolder holder;
        // A row is inflated and its six text views are looked up only when no recycled view is
        // offered.
        if (view == null) {
            holder = new ShiftHolder();
            view = inflater.inflate(R.layout.car_easy_bus_line_single_adapter, viewGroup, false);
            holder.lineNameText = (TextView) view.findViewById(R.id.bus_line_name_tv);
            holder.singleNameText = (TextView) view.findViewById(R.id.bus_line_single_name_tv);
            holder.startLocText = (TextView) view.findViewById(R.id.bus_line_single_start_loc_tv);
            holder.startTimeText = (TextView) view.findViewById(R.id.bus_line_single_start_time_tv);
            holder.endLocText  = (TextView) view.findViewById(R.id.bus_line_single_end_loc_tv);
            holder.endTimeText = (TextView) view.findViewById(R.id.bus_line_single_end_time_tv);
            view.setTag(holder);
        } else {
            holder = (ShiftHolder) view.getTag();
        }

        final SingleShiftBean shift = shifts.get(i);
        // The listener is set again on every bind, so a recycled row opens the shift it is now
        // bound to.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BusLineShiftsDetailsActivity.start(context,shift);
            }
        });
        // All six fields are rewritten on every bind, so no text from a row's earlier shift
        // survives recycling.
        holder.lineNameText.setText(StringDisplayUtil.nullToDash(shift.getBusLineName()));
        holder.singleNameText.setText(StringDisplayUtil.nullToDash(shift.getName()));
        holder.startLocText.setText(StringDisplayUtil.nullToDash(shift.getNameStartStation()));
        holder.startTimeText.setText(StringDisplayUtil.nullToDash(shift.getTimeStart()));
        holder.endLocText.setText(StringDisplayUtil.nullToDash(shift.getNameEndStation()));
        holder.endTimeText.setText(StringDisplayUtil.nullToDash(shift.getTimeEnd()));

        return view;
    }

/**
 * Holds the looked-up text views of one row and is stored as that row's tag.
 */
private static final class ShiftHolder {
        TextView lineNameText;
        TextView singleNameText;
        TextView startLocText;
        TextView startTimeText;
        TextView endLocText;
        TextView endTimeText;
    }
}
