/*
 * Binds a list of LineShiftTimeBean stops into RecyclerView rows that draw a vertical route. Each
 * row shows the expected arrival time, the stop name and the passenger count, plus a dot and two
 * half-lines whose look depends on whether the row is the first, last or a middle stop. setData
 * swaps the backing list and redraws every row. getItemCount treats a null list as empty, so
 * binding never runs against null. The Context given to the constructor supplies the formatted
 * passenger string and the stop name colors.
 */
package com.obvoto.careasy.drivertask.tongqin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.drivertask.R;
import com.obvoto.careasy.drivertask.tongqin.bean.LineShiftTimeBean;

import java.util.List;

public class CurrentStationListAdapter extends RecyclerView.Adapter {

    private List<LineShiftTimeBean> lineShiftTimes;
    private Context context;

    public CurrentStationListAdapter(Context context, List<LineShiftTimeBean> lineShiftTimes) {
        this.lineShiftTimes = lineShiftTimes;
        this.context = context;
    }

    /**
     * Keeps the caller's list reference instead of copying it, so later edits to that list show up
     * on the next redraw.
     */
    public void setData(List<LineShiftTimeBean> lineShiftTimes) {
        this.lineShiftTimes = lineShiftTimes;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.drivertask_details_station_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        LineShiftTimeBean bean = lineShiftTimes.get(position);
        viewHolder.timeTv.setText(StringDisplayUtil.nullToDash(bean.getExpectArrivalTime()));
        viewHolder.stationNameTv.setText(StringDisplayUtil.nullToDash(bean.getLineSiteName()));
        viewHolder.takeNumTv.setText(context.getString(R.string.drivertask_person
                , StringDisplayUtil.nullToDash(bean.getExactPassengerNum())));
        // Each branch sets both half-lines, the dot and the name color, because a recycled holder
        // keeps the previous row's values. For three stops, row 0 gets the start dot with no upper
        // line, row 1 the middle dot with both lines, and row 2 the end dot with no lower line.
        // With a single stop, position 0 is also the last, and this first branch wins, so that
        // stop draws as a start stop.
        if (position == 0) {
            viewHolder.stationNameTv.setTextColor(context.getResources().getColor(R.color.c7));
            viewHolder.upHalfLineImage.setVisibility(View.INVISIBLE);
            viewHolder.downHalfLineImage.setVisibility(View.VISIBLE);
            viewHolder.dotImage.setImageResource(R.drawable.drivertask_start_station_dot);
        } else if (lineShiftTimes.size() - 1 == position) {
            viewHolder.upHalfLineImage.setVisibility(View.VISIBLE);
            viewHolder.downHalfLineImage.setVisibility(View.INVISIBLE);
            viewHolder.dotImage.setImageResource(R.drawable.drivertask_end_station_dot);
            viewHolder.stationNameTv.setTextColor(context.getResources().getColor(R.color.c7));
        } else {
            viewHolder.upHalfLineImage.setVisibility(View.VISIBLE);
            viewHolder.downHalfLineImage.setVisibility(View.VISIBLE);
            viewHolder.dotImage.setImageResource(R.drawable.drivertask_middle_station_dot);
            viewHolder.stationNameTv.setTextColor(context.getResources().getColor(R.color.c8));
        }
    }

    @Override
    public int getItemCount() {
        return lineShiftTimes != null ? lineShiftTimes.size() : 0;
    }

    /**
     * Looks up the six row views once at creation, so binding does not search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView upHalfLineImage;
        public ImageView downHalfLineImage;
        public ImageView dotImage;
        public TextView timeTv;
        public TextView stationNameTv;
        public TextView takeNumTv;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            upHalfLineImage = rootView.findViewById(R.id.up_half_line_image);
            downHalfLineImage = rootView.findViewById(R.id.down_half_line_image);
            dotImage = rootView.findViewById(R.id.dot_image);
            timeTv = rootView.findViewById(R.id.time_tv);
            stationNameTv = rootView.findViewById(R.id.station_name_tv);
            takeNumTv = rootView.findViewById(R.id.take_num_tv);
        }
    }

}
