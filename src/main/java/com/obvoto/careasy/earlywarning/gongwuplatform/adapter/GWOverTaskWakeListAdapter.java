/*
 * Adapts a list of GWOverTaskWakeBean records to the rows of an AdapterView. getView reuses a
 * row's holder through the view tag, and the holder's six TextViews are filled by its binding
 * class through ButterKnife. Each value passes through StringDisplayUtil.nullToDash before
 * display. The unit, order number and time fields come from the bean's order DTO, with separate
 * handling when that DTO is absent.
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
import com.obvoto.careasy.earlywarning.R;
import com.obvoto.careasy.earlywarning.gongwuplatform.bean.GWOverTaskWakeBean;

import java.util.List;

/**
 *  超任务拖延-预警
 */
public class GWOverTaskWakeListAdapter extends BaseAdapter {

    /**
     * Held by reference rather than copied; getCount and getBean read it live, and a null list
     * counts as empty.
     */
    private List<GWOverTaskWakeBean> beans;

    private Context context;

    public GWOverTaskWakeListAdapter(Context context, List<GWOverTaskWakeBean> beans){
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

    public GWOverTaskWakeBean getBean(int position) {
        // Returns null only for a null or empty list; otherwise the position must be in range, or
        // List.get throws.
        return beans != null && !beans.isEmpty() ? beans.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order rather than identifying a
        // record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;
        // A new row is inflated, and its holder stored in the tag, only when the widget offers no
        // view to recycle; a recycled view already carries its holder.
        if (convertView == null) {
            //绑定控件
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.earlywarning_overtask_wake_warn_list_item, viewGroup, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GWOverTaskWakeBean bean = getBean(position);
        if (bean != null) {
            holder.mCarNoTv.setText(StringDisplayUtil.nullToDash(bean.getCarNo()));
            holder.mUseShowTv.setText(StringDisplayUtil.nullToDash(bean.getUseCar()));//用车人员
            holder.mDriverShowTv.setText(StringDisplayUtil.nullToDash(bean.getDriverUserRealName()));//派车司机
            // If the order DTO is missing, its fields show a dash so a recycled view does not
            // keep the previous row's text.
            if (bean.getOrderBaseDTO() != null) {
                holder.mUnitShowTv.setText(StringDisplayUtil.nullToDash(bean.getOrderBaseDTO().getFromOrganName()));//用车单位
                holder.mSnShowTv.setText(StringDisplayUtil.nullToDash(bean.getOrderBaseDTO().getOrderSn()));//订单号
                holder.mWarningTimeShowTv.setText(StringDisplayUtil.nullToDash(bean.getOrderBaseDTO().getStartTime()));//拖延时间
            } else {
                // Each of the three fields receives nullToDash of a null string, the same text a
                // missing value gets in the branch above.
                holder.mUnitShowTv.setText(StringDisplayUtil.nullToDash((String) null));
                holder.mSnShowTv.setText(StringDisplayUtil.nullToDash((String) null));
                holder.mWarningTimeShowTv.setText(StringDisplayUtil.nullToDash((String) null));
            }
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
