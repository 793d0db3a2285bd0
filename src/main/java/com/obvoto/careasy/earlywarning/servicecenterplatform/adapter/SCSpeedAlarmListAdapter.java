/*
 * Backs a ListView of over-speed alarm records. getCount and getBean read the list handed to the
 * constructor. getView reuses or inflates a row and copies one SCSpeedAlarmBean into the holder's
 * TextViews, passing values through StringDisplayUtil.nullToDash. The unit name does not come from
 * the bean: it is read once from preferences in the constructor, so every row shows the same unit.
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

import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.earlywarning.servicecenterplatform.bean.SCSpeedAlarmBean;

import java.util.List;

public class SCSpeedAlarmListAdapter extends BaseAdapter {
    private Context context;
    private List<SCSpeedAlarmBean> beans;
    /**
     * Unit name shown on every row; it is read only at construction, so a later preference change
     * is not picked up by an existing adapter.
     */
    private String organName;

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    public SCSpeedAlarmListAdapter(Context context, List<SCSpeedAlarmBean> beans) {
        this.context = context;
        this.beans = beans;
        // Reads key "orgnaname" from the "user_info_car" preferences, falling back to an empty
        // string when the key is absent.
        organName = CommonUtils.getPreferences(this.context, "user_info_car")
                .getString("orgnaname", "");
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView asks for no views.
        return beans == null ? 0 : beans.size();
    }

    public SCSpeedAlarmBean getBean(int position) {
        // Returns null for a null or empty list; any other position outside 0..size-1 throws
        // IndexOutOfBoundsException from List.get.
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
        // A new row and holder are made only when the ListView has no view to reuse. The holder
        // rides on the view's tag, so recycled rows skip the id lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.earlywarning_warn_speed_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SCSpeedAlarmBean bean = getBean(position);
        if (bean != null) {
            holder.mCarNoTv.setText(StringDisplayUtil.nullToDash(bean.getCar_no()));
            holder.mUnitShowTv.setText(StringDisplayUtil.nullToDash(organName));
            // The time is formatted before the null check, so nullToDash receives formatDuration's
            // or formatTime's result, not the raw bean value.
            holder.mWarningTimeShowTv.setText(StringDisplayUtil.nullToDash(DateUtils.formatTime(bean.getBegin_time())));
            holder.mWarningEndTimeShowTv.setText(StringDisplayUtil.nullToDash(DateUtils.formatTime(bean.getEnd_time())));
            // warn_seconds is a string; a null or non-numeric value makes parseInt throw, and the
            // duration view then shows the empty-value placeholder.
            try {
                holder.mTimeLengthShowTv.setText(StringDisplayUtil.nullToDash(DateUtils.formatDuration(context, Integer.parseInt(bean.getWarn_seconds()))));
            } catch (Exception e) {
                holder.mTimeLengthShowTv.setText(StringDisplayUtil.nullToDash(""));
            }
            holder.mWarnStartAddressShowTv.setText(StringDisplayUtil.nullToDash(bean.getBegin_address()));
            holder.warnEndAddressShowTv.setText(StringDisplayUtil.nullToDash(bean.getEnd_address()));
            holder.mCarTypeShowTv.setText(StringDisplayUtil.nullToDash(bean.getCarSign()));
            // Both speeds fill the same speed_unit format string. Because nullToDash runs first, a
            // missing speed still shows with the unit around the dash.
            String spped = String.format(context.getString(R.string.speed_unit), StringDisplayUtil.nullToDash(bean.getSpeed()));
            holder.mSpeedShowTv.setText(spped);
            // mSpeedStardShowTv is filled from getMax_speed, while mSpeedShowTv above is filled
            // from getSpeed.
            String startSpeed = String.format(context.getString(R.string.speed_unit), StringDisplayUtil.nullToDash(bean.getMax_speed()));
            holder.mSpeedStardShowTv.setText(startSpeed);

        }
        return convertView;
    }

    /**
     * Caches the row's TextViews; the fields are package-private because the binding class assigns
     * them directly.
     */
    static class ViewHolder {
        @BindView(R.id.car_no_tv)
        TextView mCarNoTv;
        @BindView(R.id.unit_show_tv)
        TextView mUnitShowTv;
        @BindView(R.id.use_type_show_tv)
        TextView mCarTypeShowTv;
        @BindView(R.id.driver_show_tv)
        TextView mDriverShowTv;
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
        @BindView(R.id.warnStartAddressShowTv)
        TextView mWarnStartAddressShowTv;
        @BindView(R.id.warnEndAddressShowTv)
        TextView warnEndAddressShowTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);

        }
    }
}
