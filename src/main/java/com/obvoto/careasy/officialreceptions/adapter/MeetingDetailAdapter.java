/*
 * Shows meeting plan details as rows, each holding a fixed title, the item's remark and a nested
 * vertical list. The nested list is a MeetingDetailItemAdapter that displays every item of the
 * outer list, not just the row's own item. Each holder owns a list that is cleared and refilled on
 * every bind. The nested adapter keeps that same list, so later binds only update its position and
 * call notifyDataSetChanged instead of building a new adapter.
 */
package com.obvoto.careasy.officialreceptions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.beans.SubSchemeListBeansNew;

import java.util.ArrayList;
import java.util.List;

public class MeetingDetailAdapter extends RecyclerView.Adapter<MeetingDetailAdapter.ViewHolder> {

    private Context context;
    private  List<SubSchemeListBeansNew.PlanMeeting2ResponseListBean> items;

    public MeetingDetailAdapter(Context context, List<SubSchemeListBeansNew.PlanMeeting2ResponseListBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @Override
    public MeetingDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.officialreceptions_car_sub_plan_item_detail, parent, false);
        return new ViewHolder(itemView);
    }

    public void bindItemViewHolder(ViewHolder holder, final int position) {
        // Nothing in the row is filled when the list or the item here is null; the tag below is
        // still set.
        if (null != items && null != items.get(position)){
            // The title comes from a string resource and is the same for every row.
            holder.titleText.setText(context.getString(R.string.officialreceptions_meetig_plan_title));
            holder.remarkText.setText(StringDisplayUtil.nullToDash(items.get(position).getRemark()));
            // Clearing first keeps a recycled holder from piling up copies, so with 3 items the
            // holder's list holds exactly 3 after each bind.
            holder.items.clear();
            if (items != null && items.size() > 0) {
                holder.items.addAll(items);
            }

            // Only a holder's first bind creates the nested adapter and its vertical
            // LinearLayoutManager; the holder keeps both for reuse.
            if (holder.itemAdapter == null) {
                holder.itemAdapter = new MeetingDetailItemAdapter(context, holder.items, position);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                holder.recyclerView.setLayoutManager(linearLayoutManager);
                holder.recyclerView.setAdapter(holder.itemAdapter);
            } else {
                // A reused holder passes the new outer position and fully refreshes the nested
                // list it already holds.
                holder.itemAdapter.setPosition(position);
                holder.itemAdapter.notifyDataSetChanged();
            }
        }
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return null != items ? items.size() : 0;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleText;

        private TextView remarkText;

        private RecyclerView recyclerView;

        MeetingDetailItemAdapter itemAdapter;

        /**
         * Owned by this holder and handed by reference to the nested adapter, which reads it
         * directly.
         */
        List<SubSchemeListBeansNew.PlanMeeting2ResponseListBean> items = new ArrayList<>();

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            remarkText = (TextView) itemView.findViewById(R.id.meeting_plan_remark);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }

    }

}
