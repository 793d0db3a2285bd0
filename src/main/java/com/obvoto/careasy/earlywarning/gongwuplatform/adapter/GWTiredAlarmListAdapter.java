/*
 * Supplies tired-alarm rows to a list view from a list of GWTiredAlarmBean records. getView
 * inflates a row once, caches its ViewHolder in the row's tag, and on each call refills the
 * holder's views from the bean at that position, with a dash-style fallback for null values.
 * ButterKnife binds the holder's fields through the ViewHolder_ViewBinding class.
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

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.earlywarning.gongwuplatform.bean.GWTiredAlarmBean;

import java.util.List;

public class GWTiredAlarmListAdapter extends BaseAdapter {
    private Context context;
    private List<GWTiredAlarmBean> items;

    public GWTiredAlarmListAdapter(Context context, List<GWTiredAlarmBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getBeanAt(position);
    }

    public GWTiredAlarmBean getBeanAt(int position) {
        // Both getItem and getView go through here. A null or empty list yields null; any other
        // position must be a valid list index.
        return items != null && !items.isEmpty() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation happens only when there is no reusable row. Reused rows already carry their
        // holder as the tag, which the cast in the else branch expects.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(com.obvoto.careasy.R.layout.earlywarning_warn_tired_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GWTiredAlarmBean bean = getBeanAt(position);
        if (bean != null) {
            holder.mCarNoTv.setText(StringDisplayUtil.nullToDash(bean.getCar_no()));
            holder.mUnitShowTv.setText(StringDisplayUtil.nullToDash(bean.getOrganName()));
            holder.mCarUseTypeShowTv.setText(StringDisplayUtil.nullToDash(bean.getCarAttrName()));
            // Start and end times are formatted with formatDateTime. warnSeconds is shown exactly
            // as the bean returns it, with no unit conversion.
            holder.mWarningTimeShowTv.setText(StringDisplayUtil.nullToDash(DateUtils.formatDateTime(bean.getBegin_time())));
            holder.mWarningEndTimeShowTv.setText(StringDisplayUtil.nullToDash(DateUtils.formatDateTime(bean.getEnd_time())));
            holder.mTimeLengthShowTv.setText(StringDisplayUtil.nullToDash(bean.getWarnSeconds()));
            holder.mWarnStartAddressShowTv.setText(StringDisplayUtil.nullToDash(bean.getBegin_address()));
            holder.warnEndAddressShowTv.setText(StringDisplayUtil.nullToDash(bean.getEnd_address()));
        }
        return convertView;
    }

    /**
     * The fields are package-private because ViewHolder_ViewBinding assigns them directly.
     * ButterKnife.bind in the constructor locates that binding class for this holder.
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
        TextView mCarUseTypeShowTv;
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
            ButterKnife.bind(this, view);
        }
    }
}
