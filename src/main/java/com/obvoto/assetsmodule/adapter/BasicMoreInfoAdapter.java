/*
 * Shows equipment details as title/value rows in a RecyclerView, one inflated row per bean, with
 * an optional arrow that reports taps to a listener. Binding reads each bean's title, value,
 * colour and click flag. The validity-status row takes its value colour from the bean or from a
 * fallback resource. Every other row is reset to the colour its layout started with.
 * setOnItemClickListener has to be called before a clickable arrow is tapped, because the tap
 * handler calls the listener directly.
 */
package com.obvoto.assetsmodule.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.assetsmodule.R;
import com.obvoto.assetsmodule.bean.AssetsEquipmentDetailBeans;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;

import java.util.List;

public class BasicMoreInfoAdapter extends RecyclerView.Adapter<BasicMoreInfoAdapter.InfoViewHolder> {

    private Context context;
    private List<AssetsEquipmentDetailBeans.EquipGroupBaseDetailsInfoBean> items;
    private ItemClickListener listener;

    /**
     * The list is stored as given, so changes the caller makes to it appear after a notify call.
     */
    public BasicMoreInfoAdapter(Context context, List<AssetsEquipmentDetailBeans.EquipGroupBaseDetailsInfoBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public InfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        View view = LayoutInflater.from(context).inflate(R.layout.assets_equipment_detail_basic_info_item, parent, false);
        return new InfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final InfoViewHolder holder, int position) {
        if (items != null) {
            if (items.get(position) != null) {
                // The value text is set again further down, after empty values are replaced with
                // the placeholder.
                holder.titleText.setText(items.get(position).getTitle());
                holder.valueText.setText(items.get(position).getValue());
                // The arrow gets a handler only when the bean is clickable. The handler passes the
                // row's current title text rather than its position, so listeners tell rows apart
                // by title.
                if (items.get(position).isIsClick()) {
                    holder.arrowIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onItemClick(view, holder.titleText.getText().toString());
                        }
                    });
                }
                // Only the row whose title equals the localized validity-status string gets
                // special colouring, so this matches only when the titles are built from that same
                // resource.
                if (context.getResources().getString(R.string.assets_valid_status).equals(items.get(position).getTitle())) {
                    if (!JsonUtils.isEmpty(items.get(position).getColor())) {
                        // parseColor expects a form such as "#RRGGBB" or "#AARRGGBB"; any other
                        // text throws IllegalArgumentException.
                        holder.valueText.setTextColor(Color.parseColor(items.get(position).getColor()));
                    } else {
                        holder.valueText.setTextColor(context.getResources().getColor(R.color.c7));
                    }
                } else {
                    // Holders are recycled, so restoring the layout's own colours stops a row
                    // reused from the status row from keeping that row's colour.
                    holder.valueText.setTextColor(holder.defaultValueColors);
                }
                // Visibility is set on every bind in both directions, so a recycled row never
                // keeps the arrow state of an earlier bean.
                if (items.get(position).isIsClick()) {
                    holder.arrowIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.arrowIcon.setVisibility(View.GONE);
                }
                // When JsonUtils.isEmpty reports the value empty, the placeholder string is shown
                // instead of blank text.
                if (JsonUtils.isEmpty(items.get(position).getValue())) {
                    holder.valueText.setText(context.getResources().getString(R.string.assets_empty_content));
                } else {
                    holder.valueText.setText(items.get(position).getValue());
                }
            }
        }
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the null checks in onBindViewHolder are never the only
        // guard.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped arrow view and the title text of its row.
     */
    public interface ItemClickListener {
        void onItemClick(View view, String type);
    }

    class InfoViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        TextView valueText;
        TextView arrowIcon;
        /**
         * Read from the freshly inflated layout before any binding changes it, so it keeps the
         * layout's default value colours for later resets.
         */
        ColorStateList defaultValueColors;

        public InfoViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title);
            valueText = itemView.findViewById(R.id.name);
            defaultValueColors = valueText.getTextColors();
            arrowIcon = itemView.findViewById(R.id.right_arrow);
        }
    }
}
