/*
 * Binds OrderCarListBean rows (car number, driver, status text) with a tick box that toggles each
 * bean's own selected flag. Status text comes from a map read once from the PlatformDataHolder
 * singleton when the adapter is built. Rows whose status is "CANCEL" or "RETURN" hide the tick and
 * get a click handler that does nothing, so they cannot be selected. Because selection is stored
 * on the beans, any code holding the same list, such as the cancel dialog in OrderListAdapter,
 * reads isSelected afterwards to see what was ticked.
 */
package com.obvoto.careasy.dispatchingmodule.gongwuplatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderCarListBean;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.PlatformDataHolder;

import java.util.List;
import java.util.Map;

public class OrderCarListAdapter extends BaseAdapter {
    private Context context;
    private List<OrderCarListBean> orderCars;
    /**
     * Read once in the constructor; when it is null the status text is not set at all during
     * binding.
     */
    private Map<String, Object> statusMap;

    public OrderCarListAdapter(Context context, List<OrderCarListBean> orderCars){
        this.context = context;
        this.orderCars = orderCars;
        // Keyed by the car's status code; values are shown through toString.
        statusMap = PlatformDataHolder.getInstance().getData();

    }

    @Override
    public int getCount() {
        return orderCars.size();
    }

    @Override
    public Object getItem(int i) {
        return orderCars.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        OrderCarViewHolder orderCarViewHolder;
        if(convertView == null){
            orderCarViewHolder = new OrderCarViewHolder();
            // Inflated against the parent without attaching, so the parent's layout params apply
            // while the ListView adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_diaodu_chedan_item, viewGroup, false);
            orderCarViewHolder.rootLayout = (LinearLayout)convertView.findViewById(R.id.rootView);
            orderCarViewHolder.checkImage = (ImageView)convertView.findViewById(R.id.imageView);
            orderCarViewHolder.carNoView = (TextView)convertView.findViewById(R.id.textViewCarNo);
            orderCarViewHolder.driverView = (TextView)convertView.findViewById(R.id.textViewDriver);
            orderCarViewHolder.statusView = (TextView)convertView.findViewById(R.id.textViewStatus);
            convertView.setTag(orderCarViewHolder);
        } else {
            orderCarViewHolder = (OrderCarViewHolder)convertView.getTag();
        }
        final OrderCarViewHolder holder = orderCarViewHolder;
        final OrderCarListBean car = orderCars.get(position);
        // Follows the bean's selected flag on each bind, so a recycled row keeps its tick.
        holder.checkImage.setImageResource(car.isSelected() ? R.mipmap.choose_checkbox_selected : R.mipmap.choose_checkbox);
        holder.carNoView.setText(car.getCarNo());
        holder.driverView.setText(car.getDriverUserRealName());
        // With no status map the status text is not touched, so a recycled row keeps the text it
        // last showed.
        if(statusMap != null){
            // The status code is looked up in the map; a code with no entry shows a dash.
            Object status = statusMap.get(car.getOrderCarStatus());
            holder.statusView.setText(StringDisplayUtil.nullToDash(status == null ? null : status.toString()));
        }
        // Colour is reset on every bind, whatever the status.
        holder.statusView.setTextColor(context.getResources().getColor(R.color.c9));
        // INVISIBLE keeps the tick's space so rows stay aligned, and the empty listener replaces
        // any toggle handler a recycled view may still carry.
        if("CANCEL".equals(car.getOrderCarStatus())){
            holder.checkImage.setVisibility(View.INVISIBLE);
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }else if("RETURN".equals(car.getOrderCarStatus())){
            // Same handling as "CANCEL".
            holder.checkImage.setVisibility(View.INVISIBLE);
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        } else{
            // Visibility is restored here because a recycled view may have been hidden by a
            // "CANCEL" or "RETURN" row.
            holder.checkImage.setVisibility(View.VISIBLE);
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the bean flag and the image together without a redraw; the flag is
                    // what a later bind reads back.
                    if(car.isSelected()) {
                        holder.checkImage.setImageResource(R.mipmap.choose_checkbox);
                        car.setSelected(false);
                    } else {
                        holder.checkImage.setImageResource(R.mipmap.choose_checkbox_selected);
                        car.setSelected(true);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter.
     */
    private static class OrderCarViewHolder{
        private LinearLayout rootLayout;
        private ImageView checkImage;
        private TextView carNoView;
        private TextView driverView;
        private TextView statusView;
    }
}
