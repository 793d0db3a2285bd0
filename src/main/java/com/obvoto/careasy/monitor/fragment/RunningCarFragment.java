package com.obvoto.careasy.monitor.fragment;

import android.widget.BaseAdapter;

import com.obvoto.careasy.monitor.adapter.CarLocationAdapter;
import com.obvoto.careasy.monitor.bean.CarLocationBean;

import java.util.List;

/**
 * The fleet monitor's running cars, each with a link to its live position.
 */
public class RunningCarFragment extends CarListFragment<CarLocationBean> {

    public static RunningCarFragment newInstance(List<CarLocationBean> cars, String areaId) {
        return withCars(new RunningCarFragment(), cars, areaId);
    }

    @Override
    BaseAdapter adapter(List<CarLocationBean> cars, String areaId) {
        return new CarLocationAdapter(getActivity(), cars, areaId, true);
    }
}
