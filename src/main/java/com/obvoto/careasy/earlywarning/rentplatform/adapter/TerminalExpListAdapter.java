/*
 * Renders terminal-exception warning rows in a list view from a list of beans. Each row's holder
 * is created once at inflation, filled by ButterKnife, and kept in the row's tag for reuse.
 * getView writes car number, organization, warning type, time, VIN and address, and shows a dash
 * for any null value.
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
import com.obvoto.careasy.earlywarning.rentplatform.bean.TerminalExpBean;

import java.util.List;

/**
 * 终端异常list-适配器
 */
public class TerminalExpListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference; a null list gives zero rows instead of an error.
     */
    private List<TerminalExpBean> beans;

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids equal positions, so they change whenever the list order changes.
        return position;
    }

    public TerminalExpListAdapter(Context context, List<TerminalExpBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans != null ? beans.size() : 0;
    }

    public TerminalExpBean getBean(int position) {
        // Null comes back only for a null or empty list, and any other out-of-range position
        // throws from List.get.
        return (beans != null && !beans.isEmpty()) ? beans.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.earlywarning_terminal_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TerminalExpBean bean = getBean(position);
        // If the bean is null, a recycled row keeps the text it was last given.
        if (bean != null) {
            viewHolder.mCarNoTv.setText(StringDisplayUtil.nullToDash(bean.getCarNo()));
            viewHolder.mUnitShowTv.setText(StringDisplayUtil.nullToDash(bean.getOrganName()));
            viewHolder.mExpTypeShowTv.setText(StringDisplayUtil.nullToDash(bean.getWarnTypeName()));
            viewHolder.mWarningTimeShowTv.setText(StringDisplayUtil.nullToDash(bean.getDaqTime()));
            // The terminal-number field is filled from the bean's VIN.
            viewHolder.mTerminalNoShowTv.setText(StringDisplayUtil.nullToDash(bean.getVin()));
            viewHolder.mSitesShowTv.setText(StringDisplayUtil.nullToDash(bean.getAddress()));
        }
        return convertView;
    }

    /**
     * Field names must match the generated binding class, which assigns these package-private
     * fields directly.
     */
    static class ViewHolder {
        @BindView(R.id.car_no_tv)
        TextView mCarNoTv;
        @BindView(R.id.unit_show_tv)
        TextView mUnitShowTv;
        @BindView(R.id.exp_type_show_tv)
        TextView mExpTypeShowTv;
        @BindView(R.id.terminal_no_show_tv)
        TextView mTerminalNoShowTv;
        @BindView(R.id.warning_time_show_tv)
        TextView mWarningTimeShowTv;
        @BindView(R.id.sites_show_tv)
        TextView mSitesShowTv;

        ViewHolder(View view) {
            // ButterKnife finds the generated binding class for this holder by name and runs its
            // constructor, so a missing view id fails here at inflation.
            ButterKnife.bind(this, view);
        }
    }
}
