/*
 * Lists meeting plans as rows showing the hotel name, and opens the meeting detail screen for a
 * tapped row. Binding attaches a listener that passes the row position to onItemClick. That method
 * sends the bean's id, the bean serialized to JSON with Gson, and the sourceTag given at
 * construction to MeetingSubSchemeDetailNewActivity.start.
 */
package com.obvoto.careasy.officialreceptions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.activity.MeetingSubSchemeDetailNewActivity;
import com.obvoto.careasy.officialreceptions.beans.SubSchemeListBeansNew;

import java.util.List;

public class MeetingPlanAdapter extends RecyclerView.Adapter<MeetingPlanAdapter.ViewHolder>{

    /**
     * Used both to inflate rows and to start the detail activity.
     */
    private Context context;
    private List<SubSchemeListBeansNew.PlanMeeting2ResponseListBean> items;
    /**
     * Passed unchanged to the detail screen on every tap.
     */
    private String sourceTag;

    public MeetingPlanAdapter(Context context, List<SubSchemeListBeansNew.PlanMeeting2ResponseListBean> items, String sourceTag) {
        this.context = context;
        this.items = items;
        this.sourceTag = sourceTag;
    }
    @Override
    public void onBindViewHolder(MeetingPlanAdapter.ViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @Override
    public MeetingPlanAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.officialreceptions_meeting_sub_plan_item_list, parent, false);
        return new ViewHolder(itemView);
    }

    public void bindItemViewHolder(ViewHolder holder, final int position) {
        // The hotel name is set only when the list and the item are non-null; the listener and tag
        // are set either way.
        if (null != items && null != items.get(position)){
            holder.siteText.setText(StringDisplayUtil.nullToDash(items.get(position).getHotelName()));
        }
        // Rebinding replaces the listener, so a recycled row opens the item at its current
        // position.
        holder.layout.setOnClickListener(view -> MeetingPlanAdapter.this.onItemClick(position, view));
        holder.itemView.setTag(position);
    }

    private void onItemClick(int position, View view) {
        Gson gson = new Gson();
        // The id is sent on its own as well as inside the JSON copy of the bean.
        MeetingSubSchemeDetailNewActivity.start(context,items.get(position).getId(),gson.toJson(items.get(position)),sourceTag);
    }

    @Override
    public int getItemCount() {
        return null != items ? items.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView siteText;
        private final LinearLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            siteText = (TextView)itemView.findViewById(R.id.meeting_site);
            layout = (LinearLayout)itemView.findViewById(R.id.meeting_layout);
        }
    }
}
