/*
 * Renders a vertical list of meeting plan entries, one row per bean in items. Each row shows a
 * title, an arrangement, a head count, an optional description and a divider. RecyclerView calls
 * onCreateViewHolder, which inflates the row through createItemViewHolder, then onBindViewHolder,
 * which fills a reused holder through bindItemViewHolder. Because holders are recycled, every
 * visibility that can change is set on both branches of its check.
 */
package com.obvoto.careasy.officialreceptions.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.beans.SubSchemeListBeansNew;

import java.util.List;

public class MealsDetailItemAdapter extends RecyclerView.Adapter<MealsDetailItemAdapter.MealsDetailItemViewHolder> {

    /**
     * Rows are read from this list by index in bindItemViewHolder; a null list makes getItemCount
     * report zero rows.
     */
    private List<SubSchemeListBeansNew.PlanMeeting2ResponseListBean> items;

    @Override
    public void onBindViewHolder(MealsDetailItemViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @Override
    public MealsDetailItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public MealsDetailItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.officialreceptions_meeting_sub_plan_item_detail, parent, false);
        return new MealsDetailItemViewHolder(itemView);
    }

    public void bindItemViewHolder(MealsDetailItemViewHolder holder, final int position) {
        // Hotel name and start time are joined with no separator, so "Hall A" and "09:00" show as
        // "Hall A09:00".
        holder.titleText.setText(StringDisplayUtil.nullToDash(items.get(position).getHotelName() + items.get(position).getStartTime()));
        holder.arrangeText.setText(StringDisplayUtil.nullToDash(items.get(position).getArrange()));
        // Prefixing "" turns the head count into text, so 12 becomes "12".
        holder.personNumText.setText(StringDisplayUtil.nullToDash("" + items.get(position).getPersonNum()));


        // GONE takes the description out of the layout when JsonUtils reports it empty. The
        // VISIBLE branch undoes a GONE left behind on a recycled holder.
        if(!JsonUtils.isEmpty(items.get(position).getDescription())) {
            holder.descriptionText.setVisibility(View.VISIBLE);
            holder.descriptionText.setText(StringDisplayUtil.nullToDash("" + items.get(position).getDescription()));
        } else {
            holder.descriptionText.setVisibility(View.GONE);
        }

        // Only the last row hides its divider: with 3 items, position 2 hides it and positions 0
        // and 1 show it.
        if(items.size() - 1 == position) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Both the row and its layout carry the adapter position as a tag, for code that reads it
        // back from the view.
        holder.itemView.setTag(position);
        holder.layout.setTag(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    /**
     * Finds the row's child views once per inflated row, so binding does no view lookups.
     */
    class MealsDetailItemViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout layout;

        private final TextView titleText;

        private final TextView arrangeText;

        private final TextView personNumText;

        private final TextView descriptionText;

        private View divider;

        MealsDetailItemViewHolder(View itemView) {
            super(itemView);

            layout = (ConstraintLayout) itemView.findViewById(R.id.car_detail_item_layout);
            divider = itemView.findViewById(R.id.line);

            titleText = (TextView) itemView.findViewById(R.id.officialreceptions_textview3);
            arrangeText = (TextView) itemView.findViewById(R.id.officialreceptions_textview85);
            personNumText = (TextView) itemView.findViewById(R.id.officialreceptions_textview87);
            descriptionText = (TextView) itemView.findViewById(R.id.officialreceptions_textview83);
        }

    }

}
