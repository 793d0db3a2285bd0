/*
 * Shows the cars attached to an order as list rows and lets each row remove its car. The adapter
 * holds the very list it is given, so a delete changes the caller's list, reports it through the
 * listener and then redraws the rows. Rows are recycled through a holder kept in each view's tag.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.OrderCarListListener;
import com.obvoto.careasy.dispatchingmodule.rentplatform.bean.NewRentDiaoduBean;

import java.util.List;

public class OrderCarListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<NewRentDiaoduBean.OrderCarListBean> cars;
    private OrderCarListListener callback;

    public OrderCarListAdapter(Context context, List<NewRentDiaoduBean.OrderCarListBean> list, OrderCarListListener callback){
        this.inflater = LayoutInflater.from(context);
        this.cars = list;
        this.callback = callback;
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
        CarListViewHolder holder = null;
        View v = null;
        if (view == null) {
            holder = new CarListViewHolder();
            v = inflater.inflate(R.layout.dispatching_rent_start_par_car_list_item_single, viewGroup, false);
            holder.stationView = (TextView)v.findViewById(R.id.service_station);
            holder.carTypeView = (TextView)v.findViewById(R.id.cartype);
            holder.carNoView = (TextView)v.findViewById(R.id.listcarno);
            holder.driverView = (TextView)v.findViewById(R.id.sijiselect);
            holder.feeTypeView = (TextView)v.findViewById(R.id.feetypename);
            holder.discountView = (TextView)v.findViewById(R.id.zhekoulv);
            holder.noteView = (TextView)v.findViewById(R.id.note);
            holder.deleteIcon = (ImageView)v.findViewById(R.id.delete);
            v.setTag(holder);
        }else{
            holder = (CarListViewHolder)view.getTag();
            v = view;
        }

        holder.carTypeView.setText(cars.get(position).getCarTypeName());
        holder.carNoView.setText(cars.get(position).getCarNo());
        holder.driverView.setText(cars.get(position).getDriverUserRealName());
        holder.noteView.setText(cars.get(position).getNote());
        // The listener is replaced on every bind, so a recycled row acts on the item at the
        // position it was last bound to.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The steps run in this order: remove, pass the shortened list to the callback,
                // then notify. This keeps the listener and the drawn rows on the same contents;
                // for example, deleting position 1 of three cars leaves two for both.
                cars.remove(position);
                callback.onOrderCarListLoaded(cars);
                notifyDataSetChanged();
            }
        });
        return v;
    }

    /**
     * Caches the child views found when a row is first inflated, so rebinding skips findViewById.
     */
    private final class CarListViewHolder{
        private TextView stationView;//所属站点
        private TextView carTypeView;//车型
        private TextView carNoView;//车牌号
        private TextView driverView;//司机
        private TextView feeTypeView;//费用类型
        private TextView discountView;//折扣率
        private TextView noteView;//备注
        private ImageView deleteIcon;//删除
    }
}
