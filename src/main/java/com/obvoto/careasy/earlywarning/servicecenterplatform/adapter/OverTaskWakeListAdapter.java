/*
 * Lists overdue-task warnings, one row per OverTaskWakeBean. getView reuses rows through a
 * ViewHolder stored in the view's tag. It fills each text from the bean and its order details and
 * shows a dash for any missing value.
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

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.earlywarning.servicecenterplatform.bean.OverTaskWakeBean;

import java.util.List;

//超期任务报警项
public class OverTaskWakeListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is used as given; null counts as empty.
     */
    private List<OverTaskWakeBean> beans;

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    public OverTaskWakeListAdapter(Context context, List<OverTaskWakeBean> beans) {
        super();
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans != null ? beans.size() : 0;
    }

    public OverTaskWakeBean getBean(int position) {
        // Returns null only for a null or empty list; otherwise an out-of-range position throws
        // from List.get.
        if (beans != null && !beans.isEmpty()) {
            return beans.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when the list above it changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates once per new row and keeps the holder in the tag; recycled rows read it back
        // and skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.earlywarning_overtask_wake_warn_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OverTaskWakeBean bean = getBean(position);
        // Rows without order details show a dash in every field, so a reused row never keeps the
        // previous item's text.
        if (bean != null && bean.getOrderBaseDTO() != null) {

            holder.mCarNoTv.setText(StringDisplayUtil.nullToDash(bean.getCarNo()));
            // Unit, order number and start time come from the order details; car number, car sign
            // and driver come from the bean itself.
            holder.mUnitShowTv.setText(StringDisplayUtil.nullToDash(bean.getOrderBaseDTO().getFromOrganName()));
            holder.mSnShowTv.setText(StringDisplayUtil.nullToDash(bean.getOrderBaseDTO().getOrderSn()));
            holder.mWarningTimeShowTv.setText(StringDisplayUtil.nullToDash(bean.getOrderBaseDTO().getStartTime()));
            holder.mUseShowTv.setText(StringDisplayUtil.nullToDash(bean.getCarSign()));
            holder.mDriverShowTv.setText(StringDisplayUtil.nullToDash(bean.getDriverUserRealName()));

        } else {
            // The String cast selects the String overload of nullToDash, which gives the same
            // placeholder the filled branch shows for null values.
            String dash = StringDisplayUtil.nullToDash((String) null);
            holder.mCarNoTv.setText(dash);
            holder.mUnitShowTv.setText(dash);
            holder.mSnShowTv.setText(dash);
            holder.mWarningTimeShowTv.setText(dash);
            holder.mUseShowTv.setText(dash);
            holder.mDriverShowTv.setText(dash);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.car_no_tv)
        TextView mCarNoTv;
        @BindView(R.id.unit_show_tv)
        TextView mUnitShowTv;
        @BindView(R.id.ordersn_show_tv)
        TextView mSnShowTv;
        @BindView(R.id.use_type_show_tv)
        TextView mUseShowTv;
        @BindView(R.id.warning_time_show_tv)
        TextView mWarningTimeShowTv;
        @BindView(R.id.driver_show_tv)
        TextView mDriverShowTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
