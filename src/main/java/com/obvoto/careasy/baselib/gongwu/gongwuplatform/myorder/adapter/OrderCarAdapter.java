/*
 * Lists car and driver rows, one per OrderCarBean, showing the plate number, the driver name, the
 * driver phone in brackets and a status text. Rows are recycled: getView inflates a row and runs
 * initViews only when convertView is null, then bindRow fills the row every time. Tapping the
 * phone text calls the driver through CommonUtils.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderCarBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.OrderStatusTextHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.DrawableTextView;

import java.util.List;

/**
 * 派车获取的车辆及司机信息适配器
 */

public class OrderCarAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * May be null, in which case getCount returns 0 and getItem returns null.
     */
    private List<OrderCarBean> cars;

    public OrderCarAdapter(Context context, List<OrderCarBean> cars){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.cars = cars;
    }

    @Override
    public int getCount() {
        return cars != null ? cars.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return cars != null ? cars.get(position): null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarHolder holder;
        if (convertView == null) {
            holder = new CarHolder();
            convertView = inflater.inflate(R.layout.car_easy_myorder_send_car_item, parent, false);
            initViews(holder, convertView);
        } else {
            holder = (CarHolder) convertView.getTag();
        }
        bindRow(position, holder);
        return convertView;
    }

    private void initViews(CarHolder holder, View convertView) {
        holder.carNoView = (TextView) convertView.findViewById(R.id.tv_carno);
        holder.driverView = (DrawableTextView) convertView.findViewById(R.id.dtv_driver);
        holder.stateView = (TextView) convertView.findViewById(R.id.tv_state);
        holder.driverPhoneView = (DrawableTextView) convertView.findViewById(R.id.dtv_driver_phone);
        // The tag is what getView's recycle branch casts back; without it, reused rows would get a
        // null holder.
        convertView.setTag(holder);
    }

    private void bindRow(final int position, CarHolder holder) {
        // Re-checks the list so that a null or empty list leaves the row unchanged.
        if (cars != null && cars.size() != 0) {
            holder.carNoView.setText(StringDisplayUtil.nullToEmpty(cars.get(position).getCarNo()));
            holder.driverView.setText(StringDisplayUtil.nullToEmpty(cars.get(position).getDriverUserRealName()));
            if (!JsonUtils.isEmpty(cars.get(position).getDriverUserPhone())) {
                // For example, phone 12345 becomes the left bracket string, 12345, then the right
                // bracket string. An empty phone clears the text so a recycled row does not keep
                // the previous driver's number.
                holder.driverPhoneView.setText(context.getString(R.string.leftbracket) + cars.get(position).getDriverUserPhone() + context.getResources().getString(R.string.rightbracket));
            } else {
                holder.driverPhoneView.setText("");
            }
            // Applied again on every bind, with the same four values each time.
            CommonUtils.expandTouchArea(holder.driverPhoneView, 100, 100, 200, 200);
            // The listener is replaced on each bind and reads the list at tap time, so it calls
            // whatever phone is then stored at this position.
            holder.driverPhoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(cars.get(position).getDriverUserPhone()), context);
                }
            });
            // A null status is passed as an empty string, and the helper sets the text on the
            // state view.
            OrderStatusTextHelper.setStatusText(context, StringDisplayUtil.nullToEmpty(cars.get(position).getOrderCarStatus()), holder.stateView);
        }
    }
    /**
     * Caches the four row views in the row's tag.
     */
    private static class CarHolder {
        private TextView carNoView;
        private DrawableTextView driverView;
        private TextView stateView;
        private DrawableTextView driverPhoneView;
    }
}
