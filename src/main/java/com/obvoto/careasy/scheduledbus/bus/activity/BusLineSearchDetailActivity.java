/*
 * Turns the TransitRouteLine parcel under the extra "transitRouteLine" into one text line per step
 * and shows them in a plain list. A missing line or a missing step list gives an empty list.
 */
package com.obvoto.careasy.scheduledbus.bus.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.baidu.mapapi.search.route.TransitRouteLine;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps of one public transport route found by the bus search: each ride with its line, each
 * walk with its distance.
 */
public class BusLineSearchDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scheduledbus_search_detail_activity);
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.scheduledbus_route_detail));
        TransitRouteLine line = getIntent().getParcelableExtra("transitRouteLine");
        List<String> steps = new ArrayList<>();
        if (line != null && line.getAllStep() != null) {
            for (TransitRouteLine.TransitStep step : line.getAllStep()) {
                // A step counts as a walk when its type is WAKLING or when it has no vehicle info,
                // so the ride branch never reads getTitle from a null vehicle.
                if (step.getStepType() == TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING || step.getVehicleInfo() == null) {
                    steps.add(getString(R.string.scheduledbus_route_walk, step.getDistance()));
                } else {
                    steps.add(getString(R.string.scheduledbus_route_ride, step.getVehicleInfo().getTitle()));
                }
            }
        }
        ListView listView = (ListView) findViewById(R.id.list_view);
        // simple_list_item_1 shows each step string in a single text view, in the order the steps
        // were returned.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, steps));
    }
}
