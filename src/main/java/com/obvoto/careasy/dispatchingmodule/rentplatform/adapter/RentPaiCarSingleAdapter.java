/*
 * Turns a list of scheduled-car records into rows of the single-item layout, showing station, car
 * type, plate, driver name, billing name, discount, note and mileage. Unlike the selectable
 * adapter, every row's delete icon is wired the same way and shown without status checks. A delete
 * removes the record from the list shared with the caller, hands that list to the
 * HasPaiCarListener host and redraws the rows.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentHasPaiCarModel;
import com.obvoto.careasy.baselib.library.utils.MapUtils;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.HasPaiCarListener;

import java.util.List;

/**
 * 已排车辆 adapter
 */

public class RentPaiCarSingleAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<RentHasPaiCarModel> cars;
    private HasPaiCarListener host;

    /**
     * The list is kept by reference, so deletions here also change the caller's list.
     */
    public RentPaiCarSingleAdapter(Context context, List<RentHasPaiCarModel> cars, HasPaiCarListener host) {
        inflater = LayoutInflater.from(context);
        this.cars = cars;
        this.host = host;
    }

    @Override
    public int getCount() {
        return cars.size();
    }

    @Override
    public Object getItem(int i) {
        return cars.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is available; reused rows get their holder
        // back from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.dispatching_rent_start_par_car_list_item_single,
                    viewGroup, false);
            holder.serviceStation = view.findViewById(R.id.service_station);
            holder.carType = view.findViewById(R.id.cartype);
            holder.carNo = view.findViewById(R.id.listcarno);
            holder.driver = view.findViewById(R.id.sijiselect);
            holder.feeType = view.findViewById(R.id.feetypename);
            holder.discount = view.findViewById(R.id.zhekoulv);
            holder.note = view.findViewById(R.id.note);
            holder.mileage = view.findViewById(R.id.chuchanggongli1);
            holder.deleteButton = view.findViewById(R.id.delete);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.serviceStation.setText(cars.get(position).getServicePointName());
        holder.carType.setText(cars.get(position).getCarTypeName());
        holder.carNo.setText(cars.get(position).getCarNo());
        holder.driver.setText(cars.get(position).getDriverUserRealName());
        // The billing name is always shown, with no buyout-price branch and no bound-driver
        // marking on the driver line.
        holder.feeType.setText(cars.get(position).getBillingName());
        holder.discount.setText(cars.get(position).getZhekoulv());
        holder.note.setText(cars.get(position).getNote());
        String ccurentwatchStr = cars.get(position).getCcurentwatch();

        // Only the literal text "null" shows 0.00. Other values are formatted to two decimals. A
        // parse failure, including a Java null, is logged and the raw value is shown.
        if ("null".equals(ccurentwatchStr)) {
            holder.mileage.setText("0.00");

        } else {
            try {
                ccurentwatchStr = MapUtils.formatTwoDecimals(Double.valueOf(ccurentwatchStr));
            } catch (Exception e) {
                Log.e("ccurentwatch", "getView: ",e );
            }
            holder.mileage.setText(ccurentwatchStr);
        }

        // The listener is replaced on each bind, so the captured position matches the record the
        // row shows now.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                // The record is removed before the host callback, so the host receives the list
                // without it; later records move up one index.
                cars.remove(position);
                host.onHasPaiCarLoaded(cars);
                RentPaiCarSingleAdapter.this.notifyDataSetChanged();
            }
        });

        return view;
    }

    /**
     * Holds the row's child views between binds; stored as the row view's tag.
     */
    private final class ViewHolder {
        private TextView serviceStation;
        private TextView carType;
        private TextView carNo;
        private TextView driver;
        private TextView feeType;
        private TextView discount;
        private TextView note;
        private TextView mileage;
        private ImageView deleteButton;
    }

}
