/*
 * Fills a ListView with Baidu transit route lines. Each row shows the travel time, the summed
 * walking distance and an arrow-joined chain of bus and subway titles, with text built from string
 * resources. A new row is inflated on every call. Tapping a row starts BusLineSearchDetailActivity
 * with the route line as the "transitRouteLine" extra.
 */
package com.obvoto.careasy.scheduledbus.bus.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.route.TransitRouteLine;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.view.HistoryLayout;
import com.obvoto.careasy.scheduledbus.R;
import com.obvoto.careasy.scheduledbus.bus.activity.BusLineSearchDetailActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class TransitRouteLineAdapter extends BaseAdapter {

    //存储路线的集合
    private List<TransitRouteLine> routes;
    /**
     * Used only for the chain entries; the row itself is built with View.inflate.
     */
    private final LayoutInflater inflater;
    private Context context;

    public TransitRouteLineAdapter(List<TransitRouteLine> routes, Context context) {
        this.routes = routes;
        inflater = LayoutInflater.from(context);
        this.context =  context;
    }

    @Override
    public int getCount() {
        return routes.size();
    }

    @Override
    public Object getItem(int i) {
        return routes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final TransitRouteLine line = routes.get(i);
        // A fresh view is made on every call and convertView is ignored, so the flow layout always
        // starts empty and needs no clearing.
        View inflate = View.inflate(context, R.layout.item_bus_line, null);
        TextView timeTv = (TextView) inflate.findViewById(R.id.tv_time);
        TextView distanceTv = (TextView) inflate.findViewById(R.id.tv_distance);
        HistoryLayout flowLayout = (HistoryLayout) inflate.findViewById(R.id.flowLayout);

        // The listener captures the final line, so each row opens the route it was built from.
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BusLineSearchDetailActivity.class);
                intent.putExtra("transitRouteLine", line);
                context.startActivity(intent);
            }
        });
        // Logs each position as it is bound.
        LogUtils.logJson("zkml", "position-->" + i);
        int duration = line.getDuration();
        int hour = duration / 3600;
        // Seconds are split as in the worked case 3725: hour 1, then (3725 % 3600) / 60 = 2
        // minutes, and the hour and minute resource strings are joined. Below 3600 only the minute
        // string is shown, e.g. 125 gives 2.
        if (hour == 0) {
            // 几分钟
            timeTv.setText(context.getString(R.string.bus_time_minute, duration / 60));
        } else {
            // 几小时几分钟
            timeTv.setText(context.getString(R.string.bus_time_hour, hour) + context.getString(R.string.bus_time_minute, (duration % 3600) / 60));
        }
        // Holds bus and subway titles in route order; walking steps add only to the distance, and
        // other step types are skipped.
        ArrayList<String> flowData = new ArrayList<>();
        // 步行距离
        int distance = 0;
        List<TransitRouteLine.TransitStep> allStep = line.getAllStep();
        for (int j = 0; j < allStep.size(); j++) {
            TransitRouteLine.TransitStep transitStep = allStep.get(j);
            TransitRouteLine.TransitStep.TransitRouteStepType stepType = transitStep.getStepType();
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
                //地铁
                flowData.add(transitStep.getVehicleInfo().getTitle());

            }
        }
        // Below 1000 the distance is shown in whole metres. Otherwise it is shown in kilometres
        // with at most two fraction digits, so 1500 becomes 1.5.
        if (distance / 1000 == 0) {
            // 几米
            distanceTv.setText(context.getString(R.string.bus_distance_walking_mi,distance));
        } else {
            // 几公里
            // 保留小数点2位
            double result = distance;
            result = result / 1000;

            // The default-locale formatter sets the decimal and grouping separators.
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(2);
            String np = nf.format(result);
            distanceTv.setText(context.getString(R.string.bus_distance_walking_gl,np));
        }
        //循环添加View
        if (flowData.size() > 0) {
            // The first entry has no arrow, so arrows appear only between vehicles: two titles
            // render as A, →B.
            for (int j = 0; j < flowData.size(); j++) {
                View flowView = inflater.inflate(R.layout.flow, flowLayout, false);
                ImageView arrow = (ImageView) flowView.findViewById(R.id.iv_arrow);

                if (j == 0) {
                    arrow.setVisibility(View.GONE);
                } else {
                    arrow.setVisibility(View.VISIBLE);
                }
                TextView busName = (TextView) flowView.findViewById(R.id.tv_bus_name);
                busName.setText(flowData.get(j));
                flowLayout.addView(flowView);
            }
        }
        return inflate;
    }
}
