/*
 * Shows one row per schedule of a single line shift: a car number, optionally joined with driver
 * names, above the cycle text, and tapping a row opens the shift-details screen. The adapter takes
 * the schedule list from the LineShiftBean once, in the constructor, and keeps the bean itself so
 * a click can pass the shift's stops, ids and name along with the tapped schedule's fields. Row
 * views come from bus_management_car_item through ScheduledViewHolder.
 */
package com.obvoto.careasy.scheduledbus.management.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.management.bean.LineShiftBean;

import java.util.List;

public class LineShiftScheduleListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<LineShiftBean.LineShiftScheduleBean> scheduleList;
    private LineShiftBean lineShiftBean;

    public LineShiftScheduleListAdapter(Context context, LineShiftBean lineShiftBean) {
        this.context = context;
        this.lineShiftBean = lineShiftBean;
        // The getter returns the bean's own list, so the adapter reads that same list object; if
        // it was never set it is null, which getItemCount turns into zero rows.
        scheduleList = lineShiftBean.getLineShiftScheduleList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new LineShiftScheduleListAdapter.ScheduledViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bus_management_car_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        ScheduledViewHolder holder = (ScheduledViewHolder) viewHolder;
        LineShiftBean.LineShiftScheduleBean scheduleBean = scheduleList.get(i);

        String tmpNullString = StringDisplayUtil.nullToDash(scheduleBean.getCarNo());
        String driverNameStr = scheduleBean.getDriverNameStr();

        // With no driver names the row shows only the car text; otherwise both go through the
        // bus_management_carno_and_name format resource, e.g. car "A123" and driver "Li" become
        // its first and second arguments.
        if (JsonUtils.isEmpty(driverNameStr)) {
            holder.carNoNameTv.setText(tmpNullString);
        } else {
            String carAndDriver = context.getString(R.string.bus_management_carno_and_name, tmpNullString, driverNameStr) ;
            holder.carNoNameTv.setText(carAndDriver);
        }

        holder.cycleShowTv.setText(StringDisplayUtil.nullToDash(scheduleBean.getLineCirculContentStr()));

        // The position is stored on the row view and read back in onClick, which fetches the
        // schedule from scheduleList again instead of capturing the one bound here.
        holder.itemView.setTag(i);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = (int) view.getTag();
                LineShiftBean.LineShiftScheduleBean scheduleBean = scheduleList.get(index);

                // Ids, driver and car come from the tapped schedule, while stop names, shift id,
                // line id and name come from the enclosing shift; the final true is passed through
                // as is.
                ActivityNavigator.getInstance().openNewBusLineShiftsDetails(context,
                        scheduleBean.getDefaultLineCirculId(),
                        scheduleBean.getLineShiftScheduleId(),
                        scheduleBean.getDriverNameStr(),
                        scheduleBean.getCarNo(),
                        lineShiftBean.getStartLineSiteName(),
                        lineShiftBean.getEndLineSiteName(),
                        lineShiftBean.getLineShiftId(),
                        lineShiftBean.getLineBaseId(),
                        lineShiftBean.getName(),
                        true
                        );
            }
        });
    }

    @Override
    public int getItemCount() {
        return scheduleList != null ? scheduleList.size() : 0;
    }

    /**
     * Looks up the row's three TextViews once when the row is created, so binding does not search
     * the layout again.
     */
    public static class ScheduledViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView carNoNameTv, cycleTv, cycleShowTv;

        public ScheduledViewHolder(View view) {
            super(view);
            rootView = view;

            carNoNameTv = (TextView) view.findViewById(R.id.car_no_name_tv);
            cycleTv = (TextView) view.findViewById(R.id.cycle_tv);
            cycleShowTv = (TextView) view.findViewById(R.id.cycle_show_tv);
        }
    }
}
