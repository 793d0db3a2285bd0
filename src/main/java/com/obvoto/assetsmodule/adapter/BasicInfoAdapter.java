/*
 * Renders an equipment's grouped basic info as title and value rows. Value text gets a fixed
 * color, except on the row whose title equals the assets_valid_status string, which takes its
 * color from the item. An empty value shows the assets_empty_content placeholder. Row clicks go to
 * this adapter's onClick, which forwards the tagged position to an optional listener.
 */
package com.obvoto.assetsmodule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.assetsmodule.bean.AssetsEquipmentDetailBeans;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;

import java.util.List;

public class BasicInfoAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private List<AssetsEquipmentDetailBeans.EquipGroupBaseInfoBean> infoList;
    private OnItemClickListener itemClickListener;

    public BasicInfoAdapter(Context context, List<AssetsEquipmentDetailBeans.EquipGroupBaseInfoBean> infoList) {
        this.context = context;
        this.infoList = infoList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createInfoViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        bindInfoViewHolder((InfoViewHolder) viewHolder, i);
    }

    public InfoViewHolder createInfoViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.assets_equipment_detail_basic_info_item, parent, false);
        InfoViewHolder viewHolder = new InfoViewHolder(view);
        // Row clicks go through this adapter's onClick, using the position tag set during binding.
        view.setOnClickListener(this);
        return viewHolder;
    }

    public void bindInfoViewHolder(InfoViewHolder holder, final int position) {
        // A null list or null entry skips the update, so a recycled row keeps its earlier title,
        // value and color.
        if (infoList != null && infoList.get(position) != null) {
            holder.titleText.setText(infoList.get(position).getTitle());
            //当前设备状态字符设置颜色
            if(context.getResources().getString(R.string.assets_valid_status).equals(infoList.get(position).getTitle())){
                if(!JsonUtils.isEmpty(infoList.get(position).getColor())) {
                    holder.valueText.setTextColor(Color.parseColor(infoList.get(position).getColor()));
                }
            } else {
                // Every other row is reset to c7, so a recycled view that last held the status row
                // does not keep its color.
                holder.valueText.setTextColor(context.getResources().getColor(R.color.c7));
            }
            // Whatever JsonUtils.isEmpty treats as empty is replaced by the placeholder, so no row
            // shows a blank value.
            if (JsonUtils.isEmpty(infoList.get(position).getValue())) {
                holder.valueText.setText(context.getResources().getString(R.string.assets_empty_content));
            } else {
                holder.valueText.setText(infoList.get(position).getValue());
            }
        }
        // Set outside the null guard, so onClick always finds an Integer position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so binding never runs against a null list.
        if (infoList != null) {
            return infoList.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            // Clicks do nothing while no listener is assigned.
            itemClickListener.onItemClick(view, (int) view.getTag());
        }
    }


    class InfoViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        TextView valueText;

        public InfoViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.title);
            valueText = view.findViewById(R.id.name);
        }
    }

    interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }
}
