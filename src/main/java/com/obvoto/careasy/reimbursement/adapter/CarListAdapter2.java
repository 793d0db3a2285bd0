/*
 * Adapts a list of AddCarBean entries for an adapter view, with one row per car showing its car
 * number and total fee. getView inflates reimbursement_car_adapter only when no recycled row is
 * offered, and caches the two TextViews in a CarViewHolder set as the row's tag, so a reused row
 * gets them back from the tag instead of searching the layout again.
 */
package com.obvoto.careasy.reimbursement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.reimbursement.bean.AddCarBean;

import java.math.BigDecimal;
import java.util.List;

public class CarListAdapter2 extends BaseAdapter {

    /**
     * Held by reference and never copied, so it must be non-null for getCount and getView, and
     * changes to it appear only after the view asks for rows again.
     */
    private List<AddCarBean> cars;
    private Context context;
    private LayoutInflater inflater;

    public CarListAdapter2(Context context, List<AddCarBean> cars) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarViewHolder holder;
        AddCarBean carBean;
        if (convertView == null) {
            holder = new CarViewHolder();
            convertView = inflater.inflate(R.layout.reimbursement_car_adapter, parent, false);
            holder.carNoView = (TextView) convertView.findViewById(R.id.tv_car_no);
            holder.feeView = (TextView) convertView.findViewById(R.id.tv_car_fee);
            convertView.setTag(holder);
        } else {
            holder = (CarViewHolder) convertView.getTag();
        }
        carBean = cars.get(position);
        holder.carNoView.setText(carBean.getCarNo());
        String carFee = carBean.getCarTotalFee();
        if (!JsonUtils.isEmpty(carFee)) {
            // A non-empty fee must parse as a decimal, or the BigDecimal constructor throws
            // NumberFormatException; toString keeps the scale as written, so "120.5" shows as
            // "120.5" followed by the yuan string.
            BigDecimal bigDecimal = new BigDecimal(carFee);
            holder.feeView.setText(bigDecimal.toString() + context.getResources().getString(R.string.yuan));
        } else {
            // Cleared explicitly so a recycled row does not keep the fee of the car it showed
            // before.
            holder.feeView.setText("");
        }
        return convertView;
    }


    private static final class CarViewHolder {
        TextView carNoView;
        TextView feeView;
    }
}
