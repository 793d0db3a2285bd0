/*
 * Builds the rows of a RecyclerView from Baidu transit route lines. Each row shows the total
 * travel time, the summed walking distance and a left-to-right chain of bus and subway titles.
 * onCreateViewHolder inflates item_bus_line and keeps the parent's inflater in a field.
 * onBindViewHolder fills the row through bindLine, which reuses that same inflater for the chain
 * entries. The list passed to the constructor is kept by reference, so the caller's changes show
 * up only after the adapter is notified.
 */
package com.obvoto.careasy.scheduledbus.bus.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.route.TransitRouteLine;
import com.obvoto.careasy.baselib.view.HistoryLayout;
import com.obvoto.careasy.scheduledbus.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class BusLineAdapterRV extends RecyclerView.Adapter {

    /**
     * Set on the first createLineHolder call; bindLine reads it as well, so it depends on a holder
     * having been created before any bind.
     */
    private LayoutInflater inflater;
    private List<TransitRouteLine> routeLines;

    public BusLineAdapterRV(List<TransitRouteLine> routeLines) {
        this.routeLines = routeLines;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a LineViewHolder.
        bindLine((LineViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLineHolder(parent, viewType);
    }

    class LineViewHolder extends RecyclerView.ViewHolder {
        TextView durationText;
        TextView distanceText;
        HistoryLayout flowLayout;

        public LineViewHolder(View view) {
            super(view);
            durationText = (TextView) view.findViewById(R.id.tv_time);
            distanceText = (TextView) view.findViewById(R.id.tv_distance);
            flowLayout = (HistoryLayout) view.findViewById(R.id.flowLayout);
        }
    }


    public LineViewHolder createLineHolder(ViewGroup parent, int viewType) {
        // The inflater is created lazily because the constructor has no Context; the parent's
        // context supplies it.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(R.layout.item_bus_line, parent, false);
        return new LineViewHolder(view);
    }

    public void bindLine(LineViewHolder holder, int position) {
        TransitRouteLine transitRouteLine = routeLines.get(position);
        int duration = transitRouteLine.getDuration();
        // The duration is handled as seconds: 3725 gives hour 1 and (3725 % 3600) / 60 = 2, so the
        // row shows 1小时2分钟; 125 gives hour 0 and shows 2分钟, and leftover seconds are dropped.
        int hour = duration / 3600;
        if (hour == 0) {
            // 几分钟
            holder.durationText.setText(duration / 60 + "分钟");
        } else {
            // 几小时几分钟
            holder.durationText.setText(hour + "小时" + (duration % 3600) / 60 + "分钟");
        }
        // Titles of bus and subway steps, kept in route order; walking steps add only to the
        // distance, and other step types are skipped.
        ArrayList<String> flowData = new ArrayList<>();
        // 步行距离
        int distance = 0;
        List<TransitRouteLine.TransitStep> allStep = transitRouteLine.getAllStep();
        for (int i = 0; i < allStep.size(); i++) {
            TransitRouteLine.TransitStep transitStep = allStep.get(i);
            TransitRouteLine.TransitStep.TransitRouteStepType stepType = transitStep.getStepType();
            // Debug output to standard out for each step type and bus title.
            System.out.println("---------stepType" + stepType);
            if (stepType == TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING) {
                //步行
                distance += transitStep.getDistance();
            } else if (stepType == TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE) {
                // 公交车
                String title = transitStep.getVehicleInfo().getTitle();
                flowData.add(title);
                System.out.println("---------title" + title);
            } else if (stepType == TransitRouteLine.TransitStep.TransitRouteStepType.SUBWAY) {
                flowData.add(transitStep.getVehicleInfo().getTitle());

            }
        }
        // For a non-negative sum, distance / 1000 is 0 only below 1000, so shorter walks show
        // whole metres. Otherwise kilometres are shown: 1250 becomes 1.25, and the formatter keeps
        // at most two fraction digits.
        if (distance / 1000 == 0) {
            // 几米
            holder.distanceText.setText("步行" + distance + "米");
        } else {
            // 几公里
            //保留小数点2位
            double result = distance;
            result = result / 1000;

            // getInstance formats with the default locale's separators.
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(2);
            String np = nf.format(result);
            holder.distanceText.setText("步行" + np + "公里");
        }
        // 复用的ViewHolder先清空旧的线路
        holder.flowLayout.removeAllViews();
        //循环添加View
        if (flowData.size() > 0) {
            // The arrow is hidden on the first entry, so arrows sit only between vehicles: three
            // titles render as A, →B, →C.
            for (int i = 0; i < flowData.size(); i++) {
                View flowView = inflater.inflate(R.layout.flow, holder.flowLayout, false);
                ImageView arrow = (ImageView) flowView.findViewById(R.id.iv_arrow);

                if (i == 0) {
                    arrow.setVisibility(View.GONE);
                } else {
                    arrow.setVisibility(View.VISIBLE);
                }
                TextView busName = (TextView) flowView.findViewById(R.id.tv_bus_name);
                busName.setText(flowData.get(i));
                holder.flowLayout.addView(flowView);
            }
        }
    }

    @Override
    public int getItemCount() {
        return routeLines.size();
    }
}
