/*
 * Binds LineShiftTimeBean stops into RecyclerView rows in one of two modes, chosen by
 * showComparison. In comparison mode a row shows the stop, its expected and actual arrival times
 * and a hit mark taken from the exact field. Otherwise it shows the stop and its passenger count,
 * and the other columns are blanked. setData and setShowComparison both redraw every row, so the
 * mode can be switched on a list already on screen. A null list counts as zero rows.
 */
package com.obvoto.careasy.drivertask.tongqin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.drivertask.R;
import com.obvoto.careasy.drivertask.tongqin.bean.LineShiftTimeBean;

import java.util.List;

public class HistoryStationListAdapter extends RecyclerView.Adapter {

    private List<LineShiftTimeBean> lineShiftTimes;
    /**
     * Defaults to true, but the constructor always overwrites it.
     */
    private boolean showComparison = true;
    private Context context;

    public HistoryStationListAdapter(Context context, List<LineShiftTimeBean> lineShiftTimes, boolean showComparison) {
        this.lineShiftTimes = lineShiftTimes;
        this.showComparison = showComparison;
        this.context = context;
    }

    public void setData(List<LineShiftTimeBean> lineShiftTimes) {
        this.lineShiftTimes = lineShiftTimes;
        notifyDataSetChanged();
    }

    public void setShowComparison(boolean showComparison) {
        this.showComparison = showComparison;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.drivertask_details_history_station_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        LineShiftTimeBean bean = lineShiftTimes.get(position);
        viewHolder.stationNameTv.setText(StringDisplayUtil.nullToDash(bean.getLineSiteName()));
        // Both branches write every text view, because a recycled holder may come from a row drawn
        // in the other mode.
        if (showComparison) {
            //显示对标信息
            viewHolder.expectTv.setText(StringDisplayUtil.nullToDash(bean.getExpectArrivalTime()));
            viewHolder.realTv.setText(StringDisplayUtil.nullToDash(bean.getArrivalTime()));
            String exact = bean.getExact();
            // The exact field maps to the difference column as YES to 1 and NO to 0; null or any
            // other value shows --.
            if ("YES".equals(exact)) {
                viewHolder.differenceTv.setText("1");
            } else if ("NO".equals(exact)) {
                viewHolder.differenceTv.setText("0");
            } else {
                viewHolder.differenceTv.setText("--");
            }
            viewHolder.differenceTv.setVisibility(View.VISIBLE);
        } else {
            // In count mode the real column carries the passenger count, and the difference column
            // is hidden but keeps its width.
            viewHolder.expectTv.setText("");
            viewHolder.realTv.setText(context.getString(R.string.drivertask_person
                    , StringDisplayUtil.nullToDash(bean.getPassengerNum())));
            viewHolder.differenceTv.setText("");
            viewHolder.differenceTv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return lineShiftTimes != null ? lineShiftTimes.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView stationNameTv;
        public TextView expectTv;
        public TextView realTv;
        public TextView differenceTv;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            stationNameTv = rootView.findViewById(R.id.station_name_tv);
            expectTv = rootView.findViewById(R.id.expect_tv);
            realTv = rootView.findViewById(R.id.real_tv);
            differenceTv = rootView.findViewById(R.id.difference_tv);
        }
    }

}
