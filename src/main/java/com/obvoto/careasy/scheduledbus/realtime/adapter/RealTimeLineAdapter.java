/*
 * Binds real-time bus shift records to list rows that show the vehicle and driver, a coloured
 * shift status, the line name and the shift name. Inflated rows are reused through a ViewHolder
 * kept in each view's tag. Each row's button stores its row index and, when tapped, opens the
 * shift-details screen for that record through ActivityNavigator.
 */
package com.obvoto.careasy.scheduledbus.realtime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.realtime.bean.RealTimeLineBean;

import java.util.List;

public class RealTimeLineAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so changes the caller makes show after notifyDataSetChanged. A null list
     * is allowed and gives zero rows.
     */
    private List<RealTimeLineBean> realTimeLines;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public RealTimeLineAdapter(Context context, List<RealTimeLineBean> realTimeLines) {
        this.context = context;
        this.realTimeLines = realTimeLines;
    }

    @Override
    public int getCount() {
        return null != realTimeLines ? realTimeLines.size() : 0;
    }

    /**
     * Returns null for a null or empty list. Otherwise it uses List.get, which throws for an
     * out-of-range position.
     */
    public RealTimeLineBean getItemAt(int position) {
        if (null == realTimeLines || realTimeLines.isEmpty()) {
            return null;
        }
        return realTimeLines.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the id, so ids change when the list is reordered.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup root) {
        ViewHolder holder = null;
        if (null == convertView) {
            // Inflating with the parent but without attaching gives the row the parent's layout
            // params, and the holder's lookups are then done once per inflated row.
            convertView = LayoutInflater.from(root.getContext()).inflate(R.layout.real_time_line_shifts_list_item, root, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RealTimeLineBean realTimeLine = realTimeLines.get(position);
        String carNo = StringDisplayUtil.nullToDash(realTimeLine.getCarNo());
        String driverName = realTimeLine.getDriverName();
        // Example: car "A1" with no driver shows "A1". With driver "Li" it shows "A1 Li". A null
        // car number goes through nullToDash first.
        if (JsonUtils.isEmpty(driverName)) {
            holder.carNoText.setText(carNo);
        } else {
            holder.carNoText.setText(carNo + " " + driverName);
        }
        String shiftStatus = "";
        // The literal is on the left of equals, so a null status falls through to the "--" branch
        // in colour c11. START and END share colour c5.
        if ("WAITSTART".equals(realTimeLine.getStatus())) {
            shiftStatus = context.getString(R.string.real_time_view_wait_start);
            holder.statusText.setTextColor(context.getResources().getColor(R.color.c4));
        } else if ("START".equals(realTimeLine.getStatus())) {
            shiftStatus = context.getString(R.string.real_time_view_working);
            holder.statusText.setTextColor(context.getResources().getColor(R.color.c5));
        } else if ("END".equals(realTimeLine.getStatus())) {
            shiftStatus = context.getString(R.string.real_time_view_ending);
            holder.statusText.setTextColor(context.getResources().getColor(R.color.c5));
        } else {
            shiftStatus = "--";
            holder.statusText.setTextColor(context.getResources().getColor(R.color.c11));
        }
        holder.statusText.setText(shiftStatus);
        String lineName = realTimeLine.getLineBaseName();
        holder.lineNameText.setText(StringDisplayUtil.nullToDash(lineName));
        holder.shiftNameText.setText(StringDisplayUtil.nullToDash(realTimeLine.getLineShiftName()));

        // The tag is rewritten on every bind, so a reused button always refers to the row it
        // currently shows.
        holder.locationButton.setTag(position);
        holder.locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is read from the tag at click time and looked up in the current list.
                int index = (int) view.getTag();
                RealTimeLineBean realTimeLine = realTimeLines.get(index);
                ActivityNavigator.getInstance().openNewBusLineShiftsDetails(context, realTimeLine.getLineCirculId(), realTimeLine.getLineShiftScheduleId(),
                        realTimeLine.getDriverName(), realTimeLine.getCarNo(), realTimeLine.getStartSiteName(), realTimeLine.getEndSiteName(),
                        realTimeLine.getLineShiftId(), realTimeLine.getLineBaseId(), realTimeLine.getLineShiftName(), true);
            }
        });

        return convertView;
    }

    /**
     * Holds the row's child views so that getView does not repeat findViewById on reused rows.
     */
    public static class ViewHolder {

        public View itemView;

        public ImageView carImage;
        public TextView carNoText;
        public TextView statusText;

        public TextView lineLabel;
        public TextView lineNameText;

        public TextView shiftsLabel;
        public TextView shiftNameText;
        public Button locationButton;

        public ViewHolder(View itemView) {
            this.itemView = itemView;

            carImage = itemView.findViewById(R.id.iv_car_task);
            carNoText = itemView.findViewById(R.id.car_no_name_tv);
            statusText = itemView.findViewById(R.id.buss_status_tv);

            lineLabel = itemView.findViewById(R.id.line_tv);
            lineNameText = itemView.findViewById(R.id.line_show_tv);

            shiftsLabel = itemView.findViewById(R.id.shifts_tv);
            shiftNameText = itemView.findViewById(R.id.shifts_show_tv);

            locationButton = itemView.findViewById(R.id.location_btn);
        }
    }
}
