/*
 * Shows one bus line taken from the intent: a parcelable line under "list" and a station name
 * under "sn". A missing line is replaced by an empty bean, and null times or a null station list
 * become empty values, so every view is still filled. The station list is then scrolled to the
 * position the adapter picks for the station name.
 */
package com.obvoto.careasy.bus;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.bus.adapter.StationListAdapter;
import com.obvoto.careasy.bus.bean.DetailBusLineBean;

import java.util.ArrayList;

/**
 * 公交线路详情：线路名、去程、首末班时间与沿途站点，所在站点（sn）标为当前站
 */
public class BusLineDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_line_detail_activity);
        DetailBusLineBean line = getIntent().getParcelableExtra("list");
        String stationName = getIntent().getStringExtra("sn");
        // Keeps the getters below from being called on null when the activity is opened without a
        // line.
        if (line == null) {
            line = new DetailBusLineBean();
        }
        new ActionBarTitleHelper().bindTitleBar(this, line.getBusLineName());
        ((TextView) findViewById(R.id.tv_bus_line_forward)).setText(line.getForwardLine());
        ((TextView) findViewById(R.id.tv_bus_line_time)).setText(getString(R.string.bus_line_time,
                line.getStartTime() == null ? "" : line.getStartTime(), line.getEndTime() == null ? "" : line.getEndTime()));
        StationListAdapter adapter = new StationListAdapter(this,
                line.getStations() == null ? new ArrayList<String>() : line.getStations(), stationName);
        ListView stations = findViewById(R.id.lv_bus_line_stations);
        stations.setAdapter(adapter);
        // Comes after setAdapter, since the selection refers to the list's items.
        stations.setSelection(adapter.getSelectedPosition());
    }
}
