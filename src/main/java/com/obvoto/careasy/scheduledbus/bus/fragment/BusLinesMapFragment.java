/*
 * Inflates the all-lines map layout and does nothing else: it keeps no fields, reads no arguments
 * and registers no listeners, so whatever appears comes from that layout alone.
 */
package com.obvoto.careasy.scheduledbus.bus.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.scheduledbus.R;

public class BusLinesMapFragment extends BaseFragment {

    public BusLinesMapFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.car_easy_bus_line_all_map_fragment, container, false);
    }
}
