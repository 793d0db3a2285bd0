/*
 * Binds each CarStatusBean to a recycled row of the inflated layout, showing the plate and a state
 * label built through CarStateLabel.
 */
package com.ixlavio.careasy.servicepointmodule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlavio.careasy.servicepointmodule.R;
import com.ixlavio.careasy.servicepointmodule.bean.CarStatusBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.state.bean.CarStateLabel;

import java.util.List;

/**
 * Rows of a service point's cars: the plate and the car's state. The list is shared with the view
 * model, which changes it in place.
 */
public class CarStatusListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Held by reference, not copied, so changes made elsewhere show once notifyDataSetChanged is
     * called.
     */
    private final List<CarStatusBean> cars;

    public CarStatusListAdapter(Context context, List<CarStatusBean> cars) {
        this.context = context;
        this.cars = cars;
    }

    @Override
    public int getCount() {
        return cars.size();
    }

    @Override
    public Object getItem(int position) {
        return cars.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflates only when no recycled row is given. A reused row has both texts overwritten
        // below, so no stale values remain.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.servicepoint_car_easy_server_point_car_status_adapter, parent, false);
        }
        CarStatusBean car = cars.get(position);
        // A null, empty or literal "null" plate shows "--", and an empty status shows nothing
        // rather than a label.
        String carNo = car.getCarNo();
        ((TextView) view.findViewById(R.id.server_point_car_no)).setText(TextUtils.isEmpty(carNo) || "null".equals(carNo) ? "--" : carNo);
        ((TextView) view.findViewById(R.id.server_point_car_status)).setText(
                TextUtils.isEmpty(car.getStatus()) ? "" : new CarStateLabel(context, car.getStatus()).getLabel());
        return view;
    }
}
