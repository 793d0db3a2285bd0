/*
 * Backs a ListView of tired-alarm records in the same way as the speed-alarm adapter. getCount and
 * getBean read the list passed to the constructor. getView reuses or inflates a row and copies one
 * ScTiredAlarmBean into the holder's TextViews, passing each value through
 * StringDisplayUtil.nullToDash. It reads nothing from preferences, and it shows the warning
 * duration as the raw warn_seconds string without formatting it.
 */
package com.obvoto.careasy.earlywarning.servicecenterplatform.adapter;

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
import com.obvoto.careasy.R;
import com.obvoto.careasy.earlywarning.servicecenterplatform.bean.ScTiredAlarmBean;

import java.util.List;

public class SCTiredAlarmListAdapter extends BaseAdapter {
    private Context context;
    private List<ScTiredAlarmBean> beans;

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    public SCTiredAlarmListAdapter(Context context, List<ScTiredAlarmBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return beans == null ? 0 : beans.size();
    }

    public ScTiredAlarmBean getBean(int position) {
        // Null for a null or empty list; any other out-of-range position throws from List.get.
        if (beans != null && !beans.isEmpty()) return beans.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A holder is created only together with a freshly inflated row and is stored in its tag,
        // so a recycled row carries its holder with it.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.earlywarning_warn_tired_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ScTiredAlarmBean bean = getBean(position);
        if (bean != null) {
            holder.mCarNoTv.setText(StringDisplayUtil.nullToDash(bean.getCar_no()));
            holder.mWarningTimeShowTv.setText(StringDisplayUtil.nullToDash(DateUtils.formatTime(bean.getBegin_time())));
            holder.mWarningEndTimeShowTv.setText(StringDisplayUtil.nullToDash(DateUtils.formatTime(bean.getEnd_time())));
            // warn_seconds is shown as given, without DateUtils.formatDuration, so a value of "90"
            // appears as "90" rather than as a formatted duration.
            try {
                holder.mTimeLengthShowTv.setText(StringDisplayUtil.nullToDash(bean.getWarn_seconds()));
            } catch (Exception e) {

            }
            holder.mWarnStartAddressShowTv.setText(StringDisplayUtil.nullToDash(bean.getBegin_address()));
            holder.warnEndAddressShowTv.setText(StringDisplayUtil.nullToDash(bean.getEnd_address()));
            // The car sign goes into mUseTypeShowTv here, whereas the speed-alarm adapter writes
            // it into mCarTypeShowTv.
            holder.mUseTypeShowTv.setText(StringDisplayUtil.nullToDash(bean.getCarSign()));


        }
        return convertView;
    }

    /**
     * Holds the row's TextViews; the fields stay package-private so the binding class can assign
     * them.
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
            ButterKnife.bind(this, view);

        }
    }
}
