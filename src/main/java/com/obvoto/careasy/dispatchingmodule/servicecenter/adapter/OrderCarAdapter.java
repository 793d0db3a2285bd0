/*
 * Lists the cars attached to one order and lets the user delete them. Each row shows a car's type,
 * number, driver name and note from an OrderCarListBean. Tapping a row's delete icon removes that
 * car from the list passed in, reports the shortened list to the OnOrderCarListCallback, then
 * redraws the list.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.OnOrderCarListCallback;
import com.obvoto.careasy.dispatchingmodule.servicecenter.bean.SCNewRentDiaoduBean;

import java.util.List;

public class OrderCarAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private OnOrderCarListCallback activity;

    /**
     * The inflater is built once here and reused for every row inflated in getView.
     */
    public OrderCarAdapter(Context context, List<SCNewRentDiaoduBean.OrderCarListBean> carList, OnOrderCarListCallback activity) {

        inflater = LayoutInflater.from(context);
        this.carList = carList;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return carList.size();
    }

    @Override
    public Object getItem(int position) {
        return carList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the caller's own list, not a copy, so deletions made here change the caller's list
     * too.
     */
    private List<SCNewRentDiaoduBean.OrderCarListBean> carList;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrderCarAdapter.ViewHolder holder;
        // Inflates and looks up the row's views only when no recycled row is given; a recycled row
        // returns its holder from the tag.
        if (convertView == null) {
            holder = new OrderCarAdapter.ViewHolder();
            convertView = inflater.inflate(R.layout.dispatching_rent_start_par_car_list_item_single, parent, false);
            holder.serviceStation = (TextView) convertView.findViewById(R.id.service_station);
            holder.carType = (TextView) convertView.findViewById(R.id.cartype);
            holder.carNo = (TextView) convertView.findViewById(R.id.listcarno);
            holder.driverSelect = (TextView) convertView.findViewById(R.id.sijiselect);
            holder.feeTypeName = (TextView) convertView.findViewById(R.id.feetypename);
            holder.discount = (TextView) convertView.findViewById(R.id.zhekoulv);
            holder.note = (TextView) convertView.findViewById(R.id.note);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.delete);
            convertView.setTag(holder);
        } else {
            holder = (OrderCarAdapter.ViewHolder) convertView.getTag();
        }
        //赋值Controller
        holder.carType.setText(carList.get(position).getCarTypeName());
        holder.carNo.setText(carList.get(position).getCarNo());
        holder.driverSelect.setText(carList.get(position).getDriverUserRealName());
        holder.note.setText(carList.get(position).getNote());

        // Removal comes before the callback so it receives the list without the car;
        // notifyDataSetChanged then rebinds the rows, giving each a listener for its new position,
        // e.g. deleting position 1 of three cars leaves two and the former position 2 is rebound
        // as 1.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carList.remove(position);
                //刷新
                activity.onOrderCarListLoaded(carList);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views, stored as the row's tag.
     */
    private final class ViewHolder {
        private TextView serviceStation;
        private TextView carType;
        private TextView carNo;
        private TextView driverSelect;
        private TextView feeTypeName;
        private TextView discount;
        private TextView note;
        private ImageView deleteIcon;
    }
}
