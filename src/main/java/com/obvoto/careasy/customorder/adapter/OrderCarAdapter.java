/*
 * Shows the cars of an order as list rows, one OrderCarBean each, with plate, status, driver name
 * and a tappable driver phone. getView inflates or recycles a row with its cached
 * OrderCarViewHolder, and bindData fills it, setting each field again so nothing carries over from
 * a previous car. A separator icon appears on every row except the last.
 */
package com.obvoto.careasy.customorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderCarBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.OrderStatusTextHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;

import java.util.List;

/**
 * 订单车辆列表：车牌、状态、司机及电话
 */

public class OrderCarAdapter extends BaseAdapter {

    private Context context;
    private List<OrderCarBean> cars;

    public OrderCarAdapter(Context context, List<OrderCarBean> cars) {
        this.context = context;
        this.cars = cars;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return cars != null ? cars.size() : 0;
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
        OrderCarViewHolder holder;

        // Views are looked up only when a row is first inflated; recycled rows take the holder
        // from the tag.
        if (convertView == null) {
            holder = new OrderCarViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.customorder_diasp_car_item, null);
            findViews(holder, convertView);
            convertView.setTag(holder);

        } else {
            holder = (OrderCarViewHolder) convertView.getTag();
        }

        bindData(position,holder);
        return convertView;
    }

    private void bindData(final int position, final OrderCarViewHolder holder) {
        OrderCarBean car = cars.get(position);

        if (car != null) {
            String carNo = car.getCarNo();
            holder.carNoText.setText(StringDisplayUtil.nullToEmpty(carNo));

            String state = car.getOrderCarStatus();
            // The status text comes from OrderStatusTextHelper, but the colour is set afterwards,
            // so each row ends in colour c7.
            OrderStatusTextHelper.setStatusText(context, StringDisplayUtil.nullToEmpty(state), holder.stateText);
            holder.stateText.setTextColor(context.getResources().getColor(R.color.c7));

            String driverRealName = car.getDriverUserRealName();
            holder.driverText.setText(StringDisplayUtil.nullToEmpty(driverRealName));

            final String phone = car.getDriverUserPhone();
            // The call listener is attached only when a phone exists. An empty-phone row clears any
            // listener set earlier on the recycled row.
            if (!JsonUtils.isEmpty(phone)) {
                // The phone is wrapped in parentheses, so 123 shows as (123), and tapping it calls
                // that number.
                holder.phoneText.setText("(" + StringDisplayUtil.nullToEmpty(phone) + ")");

                holder.phoneText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtils.callPhone(phone,context);
                    }
                });
            } else {
                holder.phoneText.setText("");
                holder.phoneText.setOnClickListener(null);
            }

            // The icon hides only at the last position: with three cars, rows 0 and 1 show it and
            // row 2 does not.
            if (position == cars.size() - 1) {
                holder.icon.setVisibility(View.GONE);
            } else {
                holder.icon.setVisibility(View.VISIBLE);
            }
        }

    }

    private void findViews(OrderCarViewHolder holder, View view) {
        holder.icon = (ImageView) view.findViewById(R.id.iv_view);
        holder.carNoText = (TextView) view.findViewById(R.id.tv_car_no);
        holder.stateText = (TextView) view.findViewById(R.id.tv_state);
        holder.driverText = (TextView) view.findViewById(R.id.tv_driver);
        holder.phoneText = (TextView) view.findViewById(R.id.tv_phone);
    }

    /**
     * Holds the looked-up views of one car row and is stored as that row's tag.
     */
    private static final class OrderCarViewHolder {
        private ImageView icon;
        private TextView carNoText;
        private TextView stateText;
        private TextView driverText;
        private TextView phoneText;
    }
}
