/*
 * Shows delivery details as title/value rows in a RecyclerView, reusing the basic-info row layout.
 * The placeholder string stands in for empty values. Clicks on any row go to the adapter itself,
 * which forwards the position saved in the row's tag to a listener when one is set.
 */
package com.obvoto.assetsmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.assetsmodule.R;
import com.obvoto.assetsmodule.bean.AssetsEquipmentDetailBeans;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;

import java.util.List;

// 收货信息
public class ReceivedInfoAdapter extends RecyclerView.Adapter<ReceivedInfoAdapter.DetailViewHolder> implements View.OnClickListener {

    private Context context;
    private List<AssetsEquipmentDetailBeans.DistributionInfoBean> items;
    private ItemClickListener listener;

    public ReceivedInfoAdapter(Context context, List<AssetsEquipmentDetailBeans.DistributionInfoBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.assets_equipment_detail_basic_info_item, parent, false);
        DetailViewHolder viewHolder = new DetailViewHolder(view);
        // One handler serves every row; the position comes from the tag written during binding.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        if (items != null) {
            if (items.get(position) != null) {
                holder.titleText.setText(items.get(position).getTitle());
                // When JsonUtils.isEmpty reports the value empty, the placeholder string is shown,
                // so a recycled row never keeps an earlier value.
                if (JsonUtils.isEmpty(items.get(position).getValue())) {
                    holder.valueText.setText(context.getResources().getString(R.string.assets_empty_content));
                } else {
                    holder.valueText.setText(items.get(position).getValue());
                }
            }
        }
        // onClick reads this tag. It is set even for a null item, so such a row still reports its
        // position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onClick(View view) {
        // Without a listener the click is ignored.
        if (listener != null) {
            listener.onItemClick(view, (Integer) view.getTag());
        }
    }

    interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    class DetailViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        TextView valueText;

        public DetailViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title);
            // In this shared layout the value text uses the id name.
            valueText = itemView.findViewById(R.id.name);
        }
    }

}
