/*
 * Renders fatigue-driving warning rows in a list view, using SpeedAlarmBean items as its data.
 * Rows are inflated once and then reused. Each row gets a ButterKnife-bound holder kept in its
 * view tag. getView writes only the car number, organization name and time from the bean. It shows
 * a dash for any null value and leaves the other bound views as the layout or earlier binding set
 * them.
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
import com.obvoto.careasy.R;
import com.obvoto.careasy.earlywarning.rentplatform.bean.SpeedAlarmBean;

import java.util.List;

/**
 * 疲劳驾驶预警 adapter
 */

public class TiredAlarmListAdapter extends BaseAdapter {

    /**
     * Stored by reference without a copy; a null list makes getCount return zero.
     */
    private List<SpeedAlarmBean> beans;
    /**
     * Kept for the adapter's life but not read by the shown methods; inflation uses the parent's
     * context instead.
     */
    private Context context;

    @Override
    public Object getItem(int position) {
        // Returns getBean's result, which is null on an empty list rather than an exception.
        return getBean(position);
    }

    public TiredAlarmListAdapter(Context context, List<SpeedAlarmBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans != null ? beans.size() : 0;
    }

    public SpeedAlarmBean getBean(int position) {
        // Null is returned only for a null or empty list, and a bad position on a non-empty list,
        // e.g. 2 on a two-item list, throws.
        return (beans != null && !beans.isEmpty()) ? beans.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids shift when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Attach is false so the list view, not the inflater, adds the row, while the parent
            // still supplies layout params.
            convertView = inflater.inflate(R.layout.earlywarning_warn_tired_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SpeedAlarmBean bean = getBean(position);
        // A null bean skips all writes, so a reused row keeps its previous text.
        if (bean != null) {
            viewHolder.mCarNoTv.setText(StringDisplayUtil.nullToDash(bean.getCarNo()));
            viewHolder.mUnitShowTv.setText(StringDisplayUtil.nullToDash(bean.getOrganName()));
            // The bean's time value fills the warning-time view; the end-time, address, duration
            // and other views bound below are not written here.
            viewHolder.mWarningTimeShowTv.setText(StringDisplayUtil.nullToDash(bean.getTime()));
        }
        return convertView;
    }

    /**
     * Holds all ten views bound from the row, though getView sets only three of them.
     */
    static class ViewHolder {
        @BindView(R.id.car_no_tv)
        TextView mCarNoTv;
        @BindView(R.id.unit_show_tv)
        TextView mUnitShowTv;
        @BindView(R.id.driver_show_tv)
        TextView mDriverShowTv;
        @BindView(R.id.car_type_show_tv)
        TextView mCarTypeShowTv;
        @BindView(R.id.use_type_show_tv)
        TextView mUseTypeShowTv;
        @BindView(R.id.warning_time_show_tv)
        TextView mWarningTimeShowTv;
        @BindView(R.id.warning_endtime_show_tv)
        TextView mWarningEndTimeShowTv;
        @BindView(R.id.warnStartAddressShowTv)
        TextView mWarnStartAddressShowTv;
        @BindView(R.id.warnEndAddressShowTv)
        TextView warnEndAddressShowTv;
        @BindView(R.id.timeLengthShowTv)
        TextView mTimeLengthShowTv;

        ViewHolder(View view) {
            // Runs the generated binding constructor for this holder, which resolves every
            // annotated id and throws if one is absent from the layout.
            ButterKnife.bind(this, view);
        }
    }
}
