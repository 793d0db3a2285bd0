/*
 * Supplies overtime-parking rows to a list view from a list of OverTimeParkingBean records, plus
 * one unit name shared by every row. getView inflates a row on first use and caches an
 * OverTimeViewHolder in its tag. It then fills the holder's views from the bean at that position
 * and from unitName, with StringDisplayUtil.nullToDash handling missing values. Unlike the two
 * ButterKnife adapters, this holder looks up its own views with findViewById.
 */
package com.obvoto.careasy.earlywarning.gongwuplatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.earlywarning.gongwuplatform.bean.OverTimeParkingBean;

import java.util.List;

public class OverTimeParkingListAdapter extends BaseAdapter {

    private Context context;
    /**
     * One value serves every row and is set by setUnitName. getView reads it on each call, so rows
     * already on screen show a new name only once they are drawn again.
     */
    private String unitName;
    private List<OverTimeParkingBean> items;

    public OverTimeParkingListAdapter(Context context, List<OverTimeParkingBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getBeanAt(position);
    }


    public OverTimeParkingBean getBeanAt(int position) {
        // A null or empty list yields null; otherwise the position must be a valid index.
        return items != null && !items.isEmpty() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OverTimeViewHolder mOverTimeViewHolder = null;
        // The holder is created only for a freshly inflated row and stored as its tag. The cast
        // used for reused rows depends on every row having come from this branch.
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.earlywarning_over_time_parking_list_item,
                    parent, false);
            mOverTimeViewHolder = new OverTimeViewHolder(convertView);
            convertView.setTag(mOverTimeViewHolder);
        } else {
            mOverTimeViewHolder = (OverTimeViewHolder) convertView.getTag();
        }

        // The bean is used without a null check, so getView must only be called for positions of a
        // non-empty list.
        OverTimeParkingBean bean = getBeanAt(position);


        mOverTimeViewHolder.unitShowTv.setText(StringDisplayUtil.nullToDash(unitName));
        mOverTimeViewHolder.carNoTv.setText(StringDisplayUtil.nullToDash(bean.getCarNo()));
        // Begin and end times go through DateUtils.formatDate before the dash fallback. Park time
        // and park standard are shown exactly as the bean returns them.
        mOverTimeViewHolder.warningTimeTv.setText(StringDisplayUtil.nullToDash(DateUtils.formatDate(bean.getBeginTime())));
        mOverTimeViewHolder.usageTypeTv.setText(StringDisplayUtil.nullToDash(bean.getCarAttrName()));
        mOverTimeViewHolder.endTimeTv.setText(StringDisplayUtil.nullToDash(DateUtils.formatDate(bean.getEndTime())));
        mOverTimeViewHolder.parkTimeTv.setText(StringDisplayUtil.nullToDash(bean.getParkTime()));
        mOverTimeViewHolder.parkStandardTv.setText(StringDisplayUtil.nullToDash(bean.getParkStandard()));
        mOverTimeViewHolder.locationTv.setText(StringDisplayUtil.nullToDash(bean.getAddress()));
        return convertView;

    }


    /**
     * Holds the root view and eight TextViews, resolved once for each inflated row, so getView
     * does no lookups when a row is reused.
     */
    public static class OverTimeViewHolder {
        public View rootView;
        public TextView carNoTv;
        public TextView unitShowTv;
        public TextView warningTimeTv;
        public TextView usageTypeTv;
        public TextView endTimeTv;
        public TextView parkTimeTv;
        public TextView parkStandardTv;
        public TextView locationTv;

        public OverTimeViewHolder(View rootView) {
            this.rootView = rootView;
            this.carNoTv = (TextView) rootView.findViewById(R.id.car_no_tv);
            this.unitShowTv = (TextView) rootView.findViewById(R.id.unit_show_tv);
            this.warningTimeTv = (TextView) rootView.findViewById(R.id.warning_time_show_tv);
            this.usageTypeTv = (TextView) rootView.findViewById(R.id.warning_usage_type_tv);
            this.endTimeTv = (TextView) rootView.findViewById(R.id.warning_end_time_tv);
            this.parkTimeTv = (TextView) rootView.findViewById(R.id.parking_time_tv);
            this.parkStandardTv = (TextView) rootView.findViewById(R.id.over_time_standard_tv);
            this.locationTv = (TextView) rootView.findViewById(R.id.location_tv);

        }
    }


}
