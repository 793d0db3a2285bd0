/*
 * Lists reception units, one inflated row per ReceptionSchemeBean.ReceptUnitBean, showing unit
 * type, unit name, contact person, contact position and phone. Only the position goes through
 * StringDisplayUtil.nullToDash; the other four fields are set exactly as the bean returns them.
 * The delete control reports taps with the tapped view and the row position, through a listener
 * typed as SettlementMealAdapter.MealItemClickListener. The row view's tag also carries that
 * position.
 */
package com.obvoto.careasy.officialreceptions.adapter.AddSchemeAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.adapter.SettlementMealAdapter;
import com.obvoto.careasy.officialreceptions.beans.ReceptionSchemeBean;

import java.util.List;

public class AddUnitAdapter extends RecyclerView.Adapter<AddUnitAdapter.ViewHolder> {

    private Context context;
    private List<ReceptionSchemeBean.ReceptUnitBean> items;
    /**
     * Uses SettlementMealAdapter's click interface and is set through setOnItemClickListener.
     */
    private SettlementMealAdapter.MealItemClickListener listener;

    public AddUnitAdapter(Context context, List<ReceptionSchemeBean.ReceptUnitBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.officialreceptions_add_unit_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // items is non-null here, since getItemCount returns 0 for a null list; a null entry skips
        // the whole bind, tag and handler included.
        final ReceptionSchemeBean.ReceptUnitBean bean = items.get(position);
        if(bean != null){
            // 单位类型
            holder.unitType.setText(bean.getUnitTypeName());
            // 单位名称
            holder.unitName.setText(bean.getUnitName());
            // 联系人
            holder.contactName.setText(bean.getLinkMan());
            // 联系人职务
            holder.contactJob.setText(StringDisplayUtil.nullToDash(bean.getPosition()));
            // 联系方式
            holder.contactNum.setText(bean.getPhoneNo());



            // Tags the row with its bind-time position, so the third row gets 2.
            holder.itemView.setTag(position);
            // A new handler is installed on each bind, capturing that bind's position.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener field is read at tap time, so it must have been set before.
                    listener.onItemClick(view, position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null list means no rows.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    /**
     * Finds the six row views by id once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        // 单位类型名称
        public TextView unitType;
        private TextView contactName;
        // 单位名称
        private TextView unitName;
        private TextView contactJob;
        private TextView contactNum;

        /**
         * The view that receives the delete handler.
         */
        private TextView deleteButton;

        public ViewHolder(View itemView) {
            super(itemView);
            unitType = itemView.findViewById(R.id.tv_unit_type);
            unitName = itemView.findViewById(R.id.tv_unit_name);
            contactName = itemView.findViewById(R.id.tv_contact_name);
            contactJob = itemView.findViewById(R.id.tv_contact_job);
            contactNum = itemView.findViewById(R.id.tv_contact_num);
            deleteButton = itemView.findViewById(R.id.tv_delete);
        }
    }

    /**
     * Replaces any earlier listener; rows that are already bound use the new one on their next
     * tap.
     */
    public void setOnItemClickListener(SettlementMealAdapter.MealItemClickListener listener) {
        this.listener = listener;
    }
}
