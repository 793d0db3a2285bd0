/*
 * Shows, as one car list tab, the cars that report no position, drawn by CarStatusAdapter rather
 * than CarLocationAdapter.
 */
package com.obvoto.careasy.monitor.fragment;

import android.widget.BaseAdapter;

import com.obvoto.careasy.monitor.adapter.CarStatusAdapter;
import com.obvoto.careasy.monitor.bean.CarStatusListBean;

import java.util.List;

/**
 * The fleet monitor's abnormal cars: those that report no position.
 */
public class AbnormalCarFragment extends CarListFragment<CarStatusListBean> {

    public static AbnormalCarFragment newInstance(List<CarStatusListBean> cars, String areaId) {
        return withCars(new AbnormalCarFragment(), cars, areaId);
    }

    @Override
    BaseAdapter adapter(List<CarStatusListBean> cars, String areaId) {
        // The last argument is false here, where the running and static tabs pass true to
        // CarLocationAdapter.
        return new CarStatusAdapter(getActivity(), cars, areaId, false);
    }
}
