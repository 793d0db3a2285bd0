/*
 * Builds the legend for a pie chart. Each row shows a dot tinted with the colour at the same index
 * in a parallel colour list, plus the slice label. Clicks on any row go to the adapter itself,
 * which reads the position saved in the row's tag during binding and forwards it to a listener if
 * one is set.
 */
package com.obvoto.assetsmodule.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.assetsmodule.R;
import com.obvoto.assetsmodule.view.AssetsPieChartView;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class EquipNumAdapter extends RecyclerView.Adapter<EquipNumAdapter.NumViewHolder> implements View.OnClickListener {

    private Context context;
    private List<AssetsPieChartView.PieItem> items;
    private ItemClickListener listener;
    /**
     * Parallel to items: colors.get(i) tints row i, so it needs at least as many entries as items.
     */
    private ArrayList<Integer> colors;

    public EquipNumAdapter(Context context, List<AssetsPieChartView.PieItem> items, ArrayList<Integer> colors) {
        this.context = context;
        this.items = items;
        this.colors = colors;
    }

    @Override
    public NumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.assets_equipment_num_item, parent, false);
        NumViewHolder viewHolder = new NumViewHolder(view);
        // One click handler serves every row; it finds the position from the tag written in
        // onBindViewHolder, so the position stays current after rows are rebound.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(NumViewHolder holder, int position) {
        if (items != null) {
            if (items.get(position) != null) {
                AssetsPieChartView.PieItem item = items.get(position);
                // mutate() gives this row its own drawable state, so the colour filter below does
                // not tint the shared resource that other rows use.
                Drawable drawable = context.getResources().getDrawable(R.drawable.assets_ovl_bg).mutate();
                // SRC_ATOP keeps the drawable's shape and alpha and paints it in the row's colour.
                drawable.setColorFilter(colors.get(position), PorterDuff.Mode.SRC_ATOP);
                holder.colorImage.setImageDrawable(drawable);
                // An empty label shows the generic empty-content string, so the row is never
                // blank.
                if (JsonUtils.isEmpty(item.getLabel())) {
                    holder.nameText.setText(context.getResources().getString(R.string.empty_content));
                } else {
                    holder.nameText.setText(item.getLabel());
                }
            }
        }
        // onClick reads this tag. It is set even when the item is null, so clicks on such a row
        // still report a position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // Forwards the position saved in the tag; with no listener the click does nothing.
            listener.onItemClick(view, (Integer) view.getTag());
        }
    }

    interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    class NumViewHolder extends RecyclerView.ViewHolder {

        ImageView colorImage;
        TextView nameText;

        public NumViewHolder(View itemView) {
            super(itemView);
            // In this layout the dot image is looked up under the id title.
            colorImage = itemView.findViewById(R.id.title);
            nameText = itemView.findViewById(R.id.name);
        }
    }
}
