/*
 * Lists planned hotel stays, each row showing the hotel name, four room-type counts and a remark,
 * and opens the hotel detail screen when a row is tapped. Binding sets the texts and a listener
 * that passes the row position to onItemClick. That method sends the bean's id, the bean
 * serialized to JSON with Gson, and the sourceTag given at construction to
 * HotelSubSchemeDetailNewActivity.start.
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
import com.obvoto.careasy.officialreceptions.activity.HotelSubSchemeDetailNewActivity;
import com.obvoto.careasy.officialreceptions.beans.SubSchemeListBeansNew;

import java.util.List;

/**
 * 计划住宿适配器
 */
public class PlanAccommodationAdapter extends RecyclerView.Adapter<PlanAccommodationAdapter.ViewHolder>{

    /**
     * Used both to inflate rows and to start the detail activity.
     */
    private Context context;
    private List<SubSchemeListBeansNew.PlanAccommodation2ResponseListBean> items;
    /**
     * Forwarded unchanged to the detail screen on every tap.
     */
    private String sourceTag;

    /**
     * The list is kept by reference, so the caller's changes appear once the adapter is notified.
     */
    public PlanAccommodationAdapter(Context context, List<SubSchemeListBeansNew.PlanAccommodation2ResponseListBean> items, String sourceTag) {
        this.context = context;
        this.items = items;
        this.sourceTag = sourceTag;
    }
    @Override
    public void onBindViewHolder(PlanAccommodationAdapter.ViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @Override
    public PlanAccommodationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.officialreceptions_hotel_sub_plan_item_list, parent, false);
        return new ViewHolder(itemView);
    }

    public void bindItemViewHolder(ViewHolder holder, final int position) {
        // Texts are filled only when the list and the item are non-null; the listener and tag
        // below are set either way.
        if (null != items && null != items.get(position)){
            holder.hotelNameText.setText(StringDisplayUtil.nullToDash(items.get(position).getHotelName()));
            // Prefixing "" turns each count into text, so a count of 2 shows as "2".
            holder.luxSuiteText.setText(StringDisplayUtil.nullToDash(""+items.get(position).getLuxSuiteNum()));
            holder.suiteText.setText(StringDisplayUtil.nullToDash(""+items.get(position).getSuiteNum()));
            holder.standardText.setText(StringDisplayUtil.nullToDash(""+items.get(position).getStandardNum()));
            holder.separateText.setText(StringDisplayUtil.nullToDash(""+items.get(position).getSeparateNum()));
            holder.remarkText.setText(StringDisplayUtil.nullToDash(""+items.get(position).getRemark()));
        }
        // Each bind replaces the listener, so a recycled row opens the item at its current
        // position.
        holder.itemLayout.setOnClickListener(view -> PlanAccommodationAdapter.this.onItemClick(position, view));
        holder.itemView.setTag(position);
    }

    private void onItemClick(int position, View view) {
        Gson gson = new Gson();
        // The id goes as its own argument besides the JSON copy of the bean.
        HotelSubSchemeDetailNewActivity.start(context,items.get(position).getId(),gson.toJson(items.get(position)),sourceTag);
    }

    @Override
    public int getItemCount() {
        return null != items ? items.size() : 0;
    }

    /**
     * Finds the hotel name, the four count views, the remark and the clickable layout once per
     * inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView hotelNameText;
        private TextView luxSuiteText;
        private TextView suiteText;
        private TextView standardText;
        private TextView separateText;
        private TextView remarkText;
        private LinearLayout itemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            hotelNameText = (TextView)itemView.findViewById(R.id.hotel_name);
            luxSuiteText = (TextView)itemView.findViewById(R.id.officialreceptions_tv_mass_hotel_num2);
            suiteText = (TextView)itemView.findViewById(R.id.tv_mass_hotel_num1);
            standardText = (TextView)itemView.findViewById(R.id.tv_standard_hotel_num1);
            separateText = (TextView)itemView.findViewById(R.id.tv_signal_hotel_num1);
            remarkText = (TextView)itemView.findViewById(R.id.tv_hotel_remark);
            itemLayout = (LinearLayout)itemView.findViewById(R.id.layout_item_hotel_use);
        }
    }
}
