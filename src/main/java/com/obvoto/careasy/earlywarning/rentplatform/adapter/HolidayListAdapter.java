/*
 * Supplies HolidayBean rows to an AdapterView. getView inflates a row only when no recycled view
 * is given, stores its ViewHolder as the tag, and fills the holder from the bean. The bean's begin
 * time, times, begin address and car sign fill the warning-time, duration, sites and usage views.
 * Every value passes through StringDisplayUtil.nullToDash first.
 */
package com.obvoto.careasy.earlywarning.rentplatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.earlywarning.R;
import com.obvoto.careasy.earlywarning.rentplatform.bean.HolidayBean;

import java.util.List;

public class HolidayListAdapter extends BaseAdapter {

    private Context context;

    /**
     * Held by reference from the caller; nothing in this adapter modifies it.
     */
    private List<HolidayBean> beans;

    public HolidayListAdapter(Context context, List<HolidayBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        // Zero when the list is null.
        return beans != null ? beans.size() : 0;
    }

    public HolidayBean getBean(int position) {
        // Returns null only for a null or empty list; other indexes go straight to List.get.
        return (beans == null || beans.isEmpty()) ? null : beans.get(position);
    }

    @Override
    public Object getItem(int i) {
        return getBean(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids equal positions, so they are not stable once the list changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The tag holds the ViewHolder, so recycled rows skip inflation and view lookups.
        if(convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.earlywarning_holiday_list_item, viewGroup, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HolidayBean holidayBean = getBean(i);
        // Nothing is written when the bean is null, so the row keeps whatever text it showed
        // before.
        if(holidayBean != null) {
            viewHolder.mUnitShowTv.setText(StringDisplayUtil.nullToDash(holidayBean.getOrganName()));
            viewHolder.mCarNoTv.setText(StringDisplayUtil.nullToDash(holidayBean.getCarNo()));
            viewHolder.mUsageShowTv.setText(StringDisplayUtil.nullToDash(holidayBean.getCarSign()));
            viewHolder.mHolidayNameShowTv.setText(StringDisplayUtil.nullToDash(holidayBean.getHolidayName()));
            viewHolder.mWarningTimeShowTv.setText(StringDisplayUtil.nullToDash(holidayBean.getBeginTime()));
            viewHolder.mDurationShowTv.setText(StringDisplayUtil.nullToDash(holidayBean.getTimes()));
            viewHolder.mSitesShowTv.setText(StringDisplayUtil.nullToDash(holidayBean.getBeginAddress()));
            viewHolder.mUsageShowTv.setText(StringDisplayUtil.nullToDash(holidayBean.getCarSign()));
            viewHolder.mWarningTypeShowTv.setText(StringDisplayUtil.nullToDash(holidayBean.getWarnType()));
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.car_no_tv)
        TextView mCarNoTv;
        @BindView(R.id.unit_show_tv)
        TextView mUnitShowTv;
        @BindView(R.id.usage_show_tv)
        TextView mUsageShowTv;
        @BindView(R.id.warning_type_show_tv)
        TextView mWarningTypeShowTv;
        @BindView(R.id.holiday_name_show_tv)
        TextView mHolidayNameShowTv;
        @BindView(R.id.warning_time_show_tv)
        TextView mWarningTimeShowTv;
        @BindView(R.id.duration_show_tv)
        TextView mDurationShowTv;
        @BindView(R.id.sites_show_tv)
        TextView mSitesShowTv;

        ViewHolder(View view) {
            // Binds the annotated fields through HolidayListAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, view);
        }
    }
}
