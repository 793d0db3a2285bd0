/*
 * Supplies list rows for holiday travel orders, one row per HolidayTravelOrderBean in the given
 * list. getCount and getItem treat a null list as empty. getView inflates a new row or reuses a
 * recycled one, caching its views in a ViewHolder stored as the row's tag. bindData then fills the
 * row from the order at that position. Tapping a row's detail area opens the detail screen for
 * that order's holiday id, using the context passed at construction.
 */
package com.obvoto.careasy.holidaytravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.holidaytravel.activity.HolidayTravelDetailActivity;
import com.obvoto.careasy.holidaytravel.bean.HolidayTravelOrderBean;

import java.util.List;

public class HolidayTravelOrderAdapter extends BaseAdapter {

    /**
     * Stored as given, without a copy, and may be null.
     */
    private List<HolidayTravelOrderBean> orders;
    private LayoutInflater inflater;
    private Context context;

    public HolidayTravelOrderAdapter(Context context, List<HolidayTravelOrderBean> orders) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.orders = orders;
    }

    @Override
    public int getCount() {
        if (orders != null) {
            return orders.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (orders != null) {
            return orders.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an order only while the list
        // order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // No recycled row is available, so inflate one. parent supplies the layout parameters, and
        // false keeps it unattached because the list adds the row itself.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.holidaytravel_holiday_travel_order_item,
                    parent, false);
            viewHolder.detailLayout = (LinearLayout) convertView.findViewById(R.id.ll_detail);
            viewHolder.holidayText = (TextView) convertView.findViewById(R.id.tv_holiday);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.userText = (TextView) convertView.findViewById(R.id.tv_user);
            viewHolder.carText = (TextView) convertView.findViewById(R.id.tv_car);
            viewHolder.upLocationText = (TextView) convertView.findViewById(R.id.uplocation);
            viewHolder.downLocationText = (TextView) convertView.findViewById(R.id.downlocation);

            // With the holder saved as the tag, a recycled row skips the findViewById lookups on
            // later calls.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        bindData(viewHolder, position);

        return convertView;
    }

    private void bindData(ViewHolder holder, int position) {
        // orders is read without a null check. This is reached only from getView, for positions
        // below the count, and the count is zero when orders is null.
        final HolidayTravelOrderBean order = orders.get(position);

        holder.holidayText.setText(StringDisplayUtil.nullToDash(order.getFestivals()));
        holder.timeText.setText(StringDisplayUtil.nullToDash(order.getCreateTime()));
        holder.userText.setText(StringDisplayUtil.nullToDash(order.getUserCarName()));
        holder.carText.setText(StringDisplayUtil.nullToDash(order.getCarNos()));
        holder.upLocationText.setText(StringDisplayUtil.nullToDash(order.getStartLoc()));
        holder.downLocationText.setText(StringDisplayUtil.nullToDash(order.getEndLoc()));
        // A new listener is set on every bind, so a recycled row opens the order it currently
        // shows rather than an earlier one.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HolidayTravelDetailActivity.start(context, order.getHolidayId());
            }
        });
    }

    private final class ViewHolder {
        private LinearLayout detailLayout;
        private TextView holidayText;
        private TextView timeText;
        private TextView userText;
        private TextView carText;
        private TextView upLocationText;
        private TextView downLocationText;
    }
}
