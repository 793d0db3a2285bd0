/*
 * Shows searched travel logs as read-only rows with route date, route name, start and end odometer
 * readings, total mileage, total fee and whether an accommodation fee applies. Rows are recycled
 * through a holder kept as the view tag. Each bind rewrites every field, replacing nulls with a
 * dash and appending unit strings from resources.
 */
package com.obvoto.careasy.drivermissionmodule.rent.twosteps.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.bean.TravelLogBean;

import java.util.List;

/**
 * Description: 搜索行车日志列表的适配器
 */
public class TravelLogSearchAdapter extends BaseAdapter {

    private Context context;
    private List<TravelLogBean> travelLogs;
    private LayoutInflater inflater;

    public TravelLogSearchAdapter(Context context, List<TravelLogBean> travelLogs) {
        inflater = LayoutInflater.from(context);
        this.travelLogs = travelLogs;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since size is called on it directly.
        return travelLogs.size();
    }

    @Override
    public Object getItem(int position) {
        return getTravelLog(position);
    }

    public TravelLogBean getTravelLog(int position) {
        return travelLogs.get(position);
    }


    @Override
    public long getItemId(int position) {
        // Every row reports the same id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TravelLogSearchViewHolder travelLogViewHolder;
        if (convertView == null) {
            travelLogViewHolder = new TravelLogSearchViewHolder();
            // Inflated with no parent, so the item's root layout params are not resolved against
            // the list.
            convertView = inflater.inflate(R.layout.drivermission_re_car_easy_travel_log_search_item, null);
            travelLogViewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            travelLogViewHolder.routeNameView = (TextView) convertView.findViewById(R.id.tv_routeName);
            travelLogViewHolder.startWatchView = (TextView) convertView.findViewById(R.id.tv_start_watch);
            travelLogViewHolder.endWatchView = (TextView) convertView.findViewById(R.id.tv_end_watch);
            travelLogViewHolder.mileView = (TextView) convertView.findViewById(R.id.tv_mile);
            travelLogViewHolder.feeView = (TextView) convertView.findViewById(R.id.tv_fee);
            travelLogViewHolder.accommodationView = (TextView) convertView.findViewById(R.id.tv_haveAccommodationFee);
            convertView.setTag(travelLogViewHolder);
        } else {
            travelLogViewHolder = (TravelLogSearchViewHolder) convertView.getTag();
        }
        TravelLogBean travelLog = travelLogs.get(position);
        travelLogViewHolder.timeView.setText(StringDisplayUtil.nullToDash(travelLog.getRouteDate()));
        travelLogViewHolder.routeNameView.setText(StringDisplayUtil.nullToDash(travelLog.getRouteName()));
        // The unit is appended even to a dash, so a missing start reading shows the dash followed
        // by the unit. The end reading, mileage and fee follow the same rule.
        travelLogViewHolder.startWatchView.setText(StringDisplayUtil.nullToDash(travelLog.getStartWatch()) + context.getString(R.string.small_kilometer));
        travelLogViewHolder.endWatchView.setText(StringDisplayUtil.nullToDash(travelLog.getEndWatch()) + context.getString(R.string.small_kilometer));
        travelLogViewHolder.mileView.setText(StringDisplayUtil.nullToDash(travelLog.getTotalMile()) + context.getString(R.string.small_kilometer));
        travelLogViewHolder.feeView.setText(StringDisplayUtil.nullToDash(travelLog.getTotalFee()) + context.getString(R.string.yuan));

        String haveAccommodationFeeValue = travelLog.getHaveAccommodationFee();
        // Only the exact value "YES" shows the yes string. Null, empty or any other value ends
        // with the no string set last.
        if (!JsonUtils.isNullOrEmpty(haveAccommodationFeeValue) && TextUtils.equals("YES", haveAccommodationFeeValue)) {
            travelLogViewHolder.accommodationView.setText(context.getString(R.string.shi));
        } else {
            travelLogViewHolder.accommodationView.setText(StringDisplayUtil.nullToDash(travelLog.getRouteDate()));
            travelLogViewHolder.accommodationView.setText(context.getString(R.string.fou));
        }

        return convertView;
    }


    /**
     * Row view cache stored as the view tag, so the seven text views are looked up once per
     * inflated row.
     */
    private final class TravelLogSearchViewHolder {
        /**
         * 时间
         */
        private TextView timeView;

        /**
         * 路线名称
         */
        private TextView routeNameView;

        /**
         * 起表码
         */
        private TextView startWatchView;

        /**
         * 止表码
         */
        private TextView endWatchView;

        /**
         * 总公里数
         */
        private TextView mileView;

        /**
         * 费用
         */
        private TextView feeView;

        /**
         * 是否有住宿费
         */
        private TextView accommodationView;
    }
}
