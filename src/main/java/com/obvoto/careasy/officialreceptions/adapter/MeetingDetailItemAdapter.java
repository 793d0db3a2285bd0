/*
 * Fills the rows of the nested meeting list shown inside MeetingDetailAdapter, one row per meeting
 * bean. Each row shows a title, an arrangement, a formatted attendee count, an optional
 * description and a divider. The list it reads is the one the outer holder owns and refills. When
 * a holder is reused, the outer adapter calls setPosition and notifyDataSetChanged on this
 * adapter. Creation and binding are split into createItemViewHolder and bindItemViewHolder, and
 * the RecyclerView overrides delegate to them.
 */
package com.obvoto.careasy.officialreceptions.adapter;

import android.content.Context;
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

public class MeetingDetailItemAdapter extends RecyclerView.Adapter<MeetingDetailItemAdapter.MeetingDetailItemViewHolder> {

    private Context context;
    /**
     * Held by reference, so changes made by the outer holder show up on the next
     * notifyDataSetChanged.
     */
    private List<SubSchemeListBeansNew.PlanMeeting2ResponseListBean> items;

    /**
     * Index of the outer row this nested list sits in, set at construction and replaced through
     * setPosition.
     */
    private int position;

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onBindViewHolder(MeetingDetailItemViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @Override
    public MeetingDetailItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public MeetingDetailItemAdapter(Context context, List<SubSchemeListBeansNew.PlanMeeting2ResponseListBean> items, int position) {
        this.context = context;
        this.items = items;
        this.position = position;
    }

    public MeetingDetailItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.officialreceptions_meeting_sub_plan_item_detail, parent, false);
        return new MeetingDetailItemViewHolder(itemView);
    }

    /**
     * The position parameter shadows the field, so every read here uses the row index inside this
     * nested list.
     */
    public void bindItemViewHolder(MeetingDetailItemViewHolder holder, final int position) {
        // Hotel name and start time are joined with no separator, so "Hall A" and "09:00" give
        // "Hall A09:00".
        holder.titleText.setText(StringDisplayUtil.nullToDash(items.get(position).getHotelName() + items.get(position).getStartTime()));
        holder.arrangeText.setText(StringDisplayUtil.nullToDash(items.get(position).getArrange()));
        // The count is turned into text before formatting, so the string resource needs a
        // placeholder that accepts a String. A count of 12 is inserted as "12".
        holder.personNumText.setText(StringDisplayUtil.nullToDash(String.format(context.getString(R.string.officialreceptions_attend_meeting_person_num), items.get(position).getPersonNum() + "")));


        // GONE removes the description's space when it is empty. The VISIBLE branch restores it on
        // a recycled holder.
        if(!JsonUtils.isEmpty(items.get(position).getDescription())) {
            holder.descriptionText.setVisibility(View.VISIBLE);
            holder.descriptionText.setText(StringDisplayUtil.nullToDash("" + items.get(position).getDescription()));
        } else {
            holder.descriptionText.setVisibility(View.GONE);
        }

        // The last row hides its divider: with 4 items, only position 3 hides it.
        if(items.size() - 1 == position) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Both views carry the row index as a tag, for code that reads it back.
        holder.itemView.setTag(position);
        holder.layout.setTag(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    /**
     * Finds the layout, divider and four text views once per inflated row.
     */
    class MeetingDetailItemViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout layout;

        private final TextView titleText;

        private final TextView arrangeText;

        private final TextView personNumText;

        private final TextView descriptionText;

        private View divider;

        MeetingDetailItemViewHolder(View itemView) {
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
