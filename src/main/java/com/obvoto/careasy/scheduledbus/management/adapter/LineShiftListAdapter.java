/*
 * Lists the shifts of a line for a RecyclerView. Each row shows the shift name, start site and end
 * site, and holds a nested RecyclerView. Its LineShiftScheduleListAdapter is built from that
 * shift's bean on every bind. A single spacing decoration is added to each nested list the first
 * time its holder is bound.
 */
package com.obvoto.careasy.scheduledbus.management.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.management.bean.LineShiftBean;

import java.util.List;

/**
 * 从班车详情发来的 班次列表信息
 */
public class LineShiftListAdapter extends RecyclerView.Adapter {

    /**
     * Given by the caller and used for the nested adapters and the dp conversions, since no
     * context is taken from the parent here.
     */
    private Context context;
    private List<LineShiftBean> shifts;

    public LineShiftListAdapter(Context context, List<LineShiftBean> shifts) {
        this.context = context;
        this.shifts = shifts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShiftViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bus_management_bus_shifts_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShiftViewHolder viewHolder = (ShiftViewHolder) holder;
        LineShiftBean info = shifts.get(position);
        //班次编号，起点，终点
        viewHolder.nameText.setText(StringDisplayUtil.nullToDash(info.getName()));
        viewHolder.startText.setText(StringDisplayUtil.nullToDash(info.getStartLineSiteName()));
        viewHolder.endText.setText(StringDisplayUtil.nullToDash(info.getEndLineSiteName()));
        // A new nested adapter replaces the one left on a reused holder, so the schedule always
        // belongs to the shift at this position.
        LineShiftScheduleListAdapter adapter = new LineShiftScheduleListAdapter(context, info);
        viewHolder.scheduleRecycler.setAdapter(adapter);
        // 复用的 holder 已有间距，不再重复添加
        if (viewHolder.scheduleRecycler.getItemDecorationCount() == 0) {
            viewHolder.scheduleRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Each schedule item gets 4 dp above and 4 dp below, so two neighbouring items
                    // sit 8 dp apart.
                    outRect.top = DensityUtils.dp2px(context, 4.0F);
                    outRect.bottom = DensityUtils.dp2px(context, 4.0F);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list, which the detail screen may pass from its model, counts as zero rows.
        if (shifts == null) {
            return 0;
        }
        return shifts.size();
    }


    public static class ShiftViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public ImageView carIcon;
        public TextView nameText;
        public TextView startText;
        public ImageView dotImage;
        public TextView endText;
        public RecyclerView scheduleRecycler;

        public ShiftViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            carIcon = itemView.findViewById(R.id.iv_car_task);
            nameText = itemView.findViewById(R.id.name_tv);
            startText = itemView.findViewById(R.id.start_loc_tv);
            dotImage = itemView.findViewById(R.id.dot_line_image);
            endText = itemView.findViewById(R.id.end_loc_tv);
            scheduleRecycler = itemView.findViewById(R.id.car_recyler);
        }
    }
}
