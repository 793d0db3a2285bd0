/*
 * Lists visiting persons from ReceptionDetailBeans.MasterListBean entries, one inflated row each,
 * showing a numbered title, name, unit, position, position level and sex. The title number is the
 * row position plus one, formatted into the officialreceptions_visit_master_name string. On every
 * bind the sex label is first reset to a dash and then replaced only for the codes "0" and "1".
 * The row tag and the delete handler are set even when the entry is null. Taps go to a listener
 * typed as SettlementMealAdapter.MealItemClickListener, with the view and the position.
 */
package com.obvoto.careasy.officialreceptions.adapter.AddSchemeAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.adapter.SettlementMealAdapter;
import com.obvoto.careasy.officialreceptions.beans.ReceptionDetailBeans;

import java.util.List;

public class AddVisitMasterAdapter extends RecyclerView.Adapter<AddVisitMasterAdapter.ViewHolder> {

    private Context context;
    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    private List<ReceptionDetailBeans.MasterListBean> items;
    /**
     * Shares SettlementMealAdapter's click interface and is set through setOnItemClickListener.
     */
    private SettlementMealAdapter.MealItemClickListener listener;

    public AddVisitMasterAdapter(Context context, List<ReceptionDetailBeans.MasterListBean> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Uses the same row layout and view ids as VisitMasterAdapter.
        View view = LayoutInflater.from(context).inflate(R.layout.officialreceptions_visit_master_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Display numbers start at 1, so position 0 is titled with "1".
        int index = position + 1;
        if(items != null && items.get(position) != null){
            // The number is passed as a string, for example ""+3 gives "3", into the title
            // resource's format.
            holder.titleView.setText(StringDisplayUtil.nullToDash(String.format(context.getString(R.string.officialreceptions_visit_master_name),""+index)));
            holder.personName.setText(StringDisplayUtil.nullToDash(items.get(position).getPersonName()));
            // 单位名称
            holder.unitName.setText(StringDisplayUtil.nullToDash(items.get(position).getUnitName()));
            // 职务
            holder.position.setText(StringDisplayUtil.nullToDash(items.get(position).getPosition()));
            // 职级
            holder.positionLevelName.setText(StringDisplayUtil.nullToDash(items.get(position).getPositionLevelName()));
            // Sex "0" shows the man string and "1" the woman string; other values, or none, show
            // a dash.
            holder.sexView.setText(StringDisplayUtil.nullToDash(null));
            if(!JsonUtils.isNullOrEmpty(items.get(position).getSex())){
                String sex = items.get(position).getSex();
                // Putting the literal first means the comparison does not call a method on sex.
                if ("0".equals(sex)) {// 男
                    holder.sexView.setText(StringDisplayUtil.nullToDash(context.getResources().getString(R.string.man)));
                } else if ("1".equals(sex)) {// 女
                    holder.sexView.setText(StringDisplayUtil.nullToDash(context.getResources().getString(R.string.woman)));
                }
            }
        }

        // These run outside the null check, so a row whose entry is null still gets a tag and a
        // delete handler.
        holder.itemView.setTag(position);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when tapped, so it must be set before any delete tap.
                listener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if(items != null){
            return items.size();
        }else{
            return 0;
        }

    }

    /**
     * Caches the title, the five detail fields and the delete control of one row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        // 姓名
        private TextView personName;
        // 单位名称
        private TextView unitName;
        // 职务
        private TextView position;
        // 职级
        private TextView positionLevelName;
        // 性别
        private TextView sexView;

        /**
         * The view that receives the delete handler on every bind.
         */
        private TextView deleteButton;

        public ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.officialreceptions_textview33);
            personName = view.findViewById(R.id.officialreceptions_master_name);
            unitName = view.findViewById(R.id.officialreceptions_textview14);
            position = view.findViewById(R.id.officialreceptions_textview16);
            positionLevelName = view.findViewById(R.id.officialreceptions_textview18);
            sexView = view.findViewById(R.id.officialreceptions_textview20);
            deleteButton = view.findViewById(R.id.officialreceptions_textview123);
        }
    }

    /**
     * Replaces any earlier listener; rows that are already bound use it at their next tap.
     */
    public void setOnItemClickListener(SettlementMealAdapter.MealItemClickListener listener) {
        this.listener = listener;
    }

}
