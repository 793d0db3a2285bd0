/*
 * Fills the rows of a speeding-warning list from SpeedAlarmBean items, using the holder pattern
 * with recycled row views. getView reuses or inflates a row and then copies the item's fields into
 * the row. Missing text values are shown as a dash. Both the measured speed and the road limit are
 * passed through the same speed_unit format string.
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
 * - 超速预警
 */
public class SpeedAlarmListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list itself, not a copy. A null list counts as empty.
     */
    private List<SpeedAlarmBean> beans;

    public SpeedAlarmListAdapter(Context context, List<SpeedAlarmBean> beans) {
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

    /**
     * Returns null for a null or empty list. Any other position goes straight to List.get and must
     * be in range.
     */
    public SpeedAlarmBean getBean(int position){
        if(beans == null || beans.isEmpty()) return null;
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // convertView is reused when Android passes one in, and its holder comes back from the
        // tag. Otherwise a new row is inflated and gets a fresh holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.earlywarning_speed_alarm_list_item, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final SpeedAlarmBean bean = getBean(position);
        // A null bean leaves the row unbound, so a recycled row would keep the values of the
        // earlier item.
        if(bean != null) {
            vh.mCarNoTv.setText(StringDisplayUtil.nullToDash(bean.getCarNo()));
            vh.mUnitShowTv.setText(StringDisplayUtil.nullToDash(bean.getOrganName()));
            vh.mWarningTimeShowTv.setText(StringDisplayUtil.nullToDash(bean.getTime()));
            vh.mSitesShowTv.setText(StringDisplayUtil.nullToDash(bean.getAddress()));
            // The speed text, or a dash when it is null, is the single argument inserted into the
            // speed_unit resource pattern, so that resource must take exactly one string argument.
            String speedStr = String.format(context.getString(R.string.speed_unit), StringDisplayUtil.nullToDash(bean.getSpeed()));
            vh.mSpeedShowTv.setText(speedStr);
            // The road's upper speed limit goes through the same speed_unit pattern, so the speed
            // and the limit are shown in the same unit.
            String limitStr = String.format(context.getString(R.string.speed_unit), StringDisplayUtil.nullToDash(bean.getRoadUpperSpeed()));
            vh.mLimitShowTv.setText(limitStr);
            vh.mRoadTypeShowTv.setText(StringDisplayUtil.nullToDash(bean.getRoadType()));
        }
        return convertView;
    }

    /**
     * Holds the seven views of one row. ButterKnife fills them in the constructor, and the binding
     * class in the same package assigns these package-private fields.
     */
    static class ViewHolder {
        @BindView(R.id.car_no_tv)
        TextView mCarNoTv;
        @BindView(R.id.unit_show_tv)
        TextView mUnitShowTv;
        @BindView(R.id.warning_time_show_tv)
        TextView mWarningTimeShowTv;
        @BindView(R.id.sites_show_tv)
        TextView mSitesShowTv;
        @BindView(R.id.speed_show_tv)
        TextView mSpeedShowTv;
        @BindView(R.id.limit_show_tv)
        TextView mLimitShowTv;
        @BindView(R.id.road_type_show_tv)
        TextView mRoadTypeShowTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
