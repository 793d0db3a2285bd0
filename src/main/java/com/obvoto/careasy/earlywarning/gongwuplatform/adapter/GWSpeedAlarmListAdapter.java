/*
 * Adapts GWSpeedAlarmBean records to the rows of an AdapterView, showing car, organ, car
 * attribute, speed against maximum speed, start and end time, duration, and start and end address.
 * getView reuses holders through the view tag, and each holder's TextViews are set up by its
 * binding class through ButterKnife. Speeds are inserted into the speed_unit string resource and
 * times pass through DateUtils.formatTime. Every shown value passes through
 * StringDisplayUtil.nullToDash.
 */
package com.obvoto.careasy.earlywarning.gongwuplatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.earlywarning.R;
import com.obvoto.careasy.earlywarning.gongwuplatform.bean.GWSpeedAlarmBean;

import java.util.List;

public class GWSpeedAlarmListAdapter extends BaseAdapter {

    private List<GWSpeedAlarmBean> beans;

    /**
     * Used in getView to load the speed_unit format string, so it must be able to resolve this
     * module's resources.
     */
    private Context context;

    public GWSpeedAlarmListAdapter(Context context, List<GWSpeedAlarmBean> beans){
        this.context = context;
        this.beans = beans;
    }
    @Override
    public int getCount() {
        return beans != null ? beans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    public GWSpeedAlarmBean getBean(int position) {
        // Returns null only for a null or empty list; otherwise an out-of-range position throws
        // from List.get.
        return beans != null && !beans.isEmpty() ? beans.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;
        // Inflating only when nothing is recycled keeps one holder per row view; a recycled view's
        // tag already holds its holder.
        if (convertView == null) {
            //绑定控件
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.earlywarning_warn_speed_list_item, viewGroup, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GWSpeedAlarmBean bean = getBean(position);
        if (bean != null) {
            holder.mCarNoTv.setText(StringDisplayUtil.nullToDash(bean.getCar_no()));
            holder.mUnitShowTv.setText(StringDisplayUtil.nullToDash(bean.getOrganName()));
            holder.mCarTypeShowTv.setText(StringDisplayUtil.nullToDash(bean.getCarAttrName()));
            // The raw speed goes through nullToDash first and is then placed into the speed_unit
            // format, so a missing speed still yields a formatted string. The outer nullToDash
            // therefore always receives a non-null string.
            String strSpeedTitle = String.format(context.getString(R.string.speed_unit), StringDisplayUtil.nullToDash(bean.getSpeed()));
            holder.mSpeedShowTv.setText(StringDisplayUtil.nullToDash(strSpeedTitle));
            // The maximum speed is formatted the same way, so both speeds share one unit layout.
            String strSpeedStartTitle = String.format(context.getString(R.string.speed_unit), StringDisplayUtil.nullToDash(bean.getMax_speed()));
            holder.mSpeedStardShowTv.setText(StringDisplayUtil.nullToDash(strSpeedStartTitle));
            // formatTime receives the raw begin and end values, and only its result is passed
            // through nullToDash.
            holder.mWarningTimeShowTv.setText(StringDisplayUtil.nullToDash(DateUtils.formatTime(bean.getBegin_time())));//超速开始时间
            holder.mWarningEndTimeShowTv.setText(StringDisplayUtil.nullToDash(DateUtils.formatTime(bean.getEnd_time())));//超速结束时间
            holder.mTimeLengthShowTv.setText(StringDisplayUtil.nullToDash(bean.getWarnSeconds()));//时间差
            holder.mWarnStartAddressShowTv.setText(StringDisplayUtil.nullToDash(bean.getBegin_address()));//开始地点
            holder.warnEndAddressShowTv.setText(StringDisplayUtil.nullToDash(bean.getEnd_address()));//结束地点
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.car_no_tv)
        TextView mCarNoTv;
        @BindView(R.id.unit_show_tv)
        TextView mUnitShowTv;
        @BindView(R.id.use_type_show_tv)
        TextView mCarTypeShowTv;
        @BindView(R.id.warn_speed_show_tv)
        TextView mSpeedShowTv;
        @BindView(R.id.warn_speed_stard_show_tv)
        TextView mSpeedStardShowTv;

        @BindView(R.id.warning_time_show_tv)
        TextView mWarningTimeShowTv;
        @BindView(R.id.warning_endtime_show_tv)
        TextView mWarningEndTimeShowTv;

        @BindView(R.id.timeLengthShowTv)
        TextView mTimeLengthShowTv;

        @BindView(R.id.driver_show_tv)
        TextView mDriverShowTv;
        @BindView(R.id.warnStartAddressShowTv)
        TextView mWarnStartAddressShowTv;

        @BindView(R.id.warnEndAddressShowTv)
        TextView warnEndAddressShowTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
