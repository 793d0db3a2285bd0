/*
 * Binds assigned cars into single-style list rows showing station, car type, car number, driver,
 * billing, discount, note and start mileage, each with a delete icon. A delete tap removes the car
 * from the list given to the constructor, reports that list to the OnHasPaiCarListCallback and
 * refreshes the rows. Compared with SelectedCarAdapter, it has no selection mode, status text,
 * position counter or station label logic.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.adapter;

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
import com.obvoto.careasy.R;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.OnHasPaiCarListCallback;

import java.util.List;

public class SingleCarAdapter extends BaseAdapter {

    /**
     * 列表数据
     */
    private List<RentHasPaiCarModel> cars;
    private LayoutInflater inflater;
    /**
     * This must be non-null, because every delete tap calls it without a check.
     */
    private OnHasPaiCarListCallback dataChangeListener;

    public SingleCarAdapter(Context context, List<RentHasPaiCarModel> cars, OnHasPaiCarListCallback dataChangeListener) {
        this.inflater = LayoutInflater.from(context);
        this.cars = cars;
        this.dataChangeListener = dataChangeListener;
    }

    @Override
    public int getCount() {
        // cars must be non-null. It is the caller's list and shrinks in place on each deletion, so
        // the count drops with it.
        return cars.size();
    }

    @Override
    public Object getItem(int position) {
        return cars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View itemView;
        SingleCarViewHolder carViewHolder = null;
        if (convertView == null) {// 初始化布局
            carViewHolder = new SingleCarViewHolder();
            itemView = inflater.inflate(R.layout.dispatching_rent_start_par_car_list_item_single,parent, false);
            carViewHolder.serviceStation = (TextView) itemView.findViewById(R.id.service_station);
            carViewHolder.carType = (TextView) itemView.findViewById(R.id.cartype);
            carViewHolder.carNo = (TextView) itemView.findViewById(R.id.listcarno);
            carViewHolder.driverName = (TextView) itemView.findViewById(R.id.sijiselect);
            carViewHolder.billingName = (TextView) itemView.findViewById(R.id.feetypename);
            carViewHolder.discount = (TextView) itemView.findViewById(R.id.zhekoulv);
            carViewHolder.note = (TextView) itemView.findViewById(R.id.note);
            carViewHolder.startMileage = (TextView) itemView.findViewById(R.id.chuchanggongli1);
            carViewHolder.deleteButton = (ImageView) itemView.findViewById(R.id.delete);
            itemView.setTag(carViewHolder);
        } else {// Holder 复用
            itemView = convertView;
            carViewHolder = (SingleCarViewHolder) convertView.getTag();
        }

        carViewHolder.serviceStation.setText(cars.get(position).getServicePointName());
        carViewHolder.carType.setText(cars.get(position).getCarTypeName());
        carViewHolder.carNo.setText(cars.get(position).getCarNo());
        carViewHolder.driverName.setText(cars.get(position).getDriverUserRealName());
        carViewHolder.billingName.setText(cars.get(position).getBillingName());
        carViewHolder.discount.setText(cars.get(position).getZhekoulv());
        carViewHolder.note.setText(cars.get(position).getNote());
        // The literal text "null" shows as 0.00, and other values are parsed and formatted by
        // MapUtils.formatTwoDecimals. A failed parse, including a null value, is logged and the
        // original text is shown.
        String ccurentwatch = cars.get(position).getCcurentwatch();
        if ("null".equals(ccurentwatch)) {
            carViewHolder.startMileage.setText("0.00");
        } else {
            try {
                double ccurentwatchDouble = Double.valueOf(ccurentwatch);
                ccurentwatch = MapUtils.formatTwoDecimals(ccurentwatchDouble);
            } catch (Exception e) {
                Log.e("ccurentwatch", "getView: ", e);
            }
            carViewHolder.startMileage.setText(ccurentwatch);
        }

        // The listener is reattached on every bind, so the click removes the position this view
        // currently shows. The callback receives the shortened list before notifyDataSetChanged
        // redraws it.
        carViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cars.remove(position);
                dataChangeListener.onHasPaiCarListLoaded(cars);
                notifyDataSetChanged();
            }
        });
        return itemView;

    }

    private final class SingleCarViewHolder {
        private TextView serviceStation;
        private TextView carType;
        private TextView carNo;
        private TextView driverName;
        private TextView billingName;
        private TextView discount;
        private TextView note;
        private TextView startMileage;
        private ImageView deleteButton;
    }

}
