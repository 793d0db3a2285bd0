/*
 * Lists meal plans as rows of hotel name and meal time, and opens a meal detail screen when a row
 * is tapped. Each bind attaches a click listener that carries the row position to onItemClick.
 * That method serializes the row's bean to JSON with Gson and passes it to
 * MealsSubSchemeDetailNewActivity.start, together with the bean's id and the sourceTag given at
 * construction.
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
import com.obvoto.careasy.officialreceptions.activity.MealsSubSchemeDetailNewActivity;
import com.obvoto.careasy.officialreceptions.beans.SubSchemeListBeansNew;

import java.util.List;

/**
 * 用餐方案
 */
public class MealsPlanAdapter extends RecyclerView.Adapter<MealsPlanAdapter.ViewHolder> {
    /**
     * Used both to inflate rows and to start the detail activity.
     */
    private Context context;
    private List<SubSchemeListBeansNew.PlanMeals2ResponseListBean> planItems;
    /**
     * Forwarded unchanged to the detail screen on every tap.
     */
    private String sourceTag;

    public MealsPlanAdapter(Context context, List<SubSchemeListBeansNew.PlanMeals2ResponseListBean> planItems,String sourceTag) {
        this.context = context;
        this.planItems = planItems;
        this.sourceTag = sourceTag;
    }

    @Override
    public MealsPlanAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.officialreceptions_meals_sub_plan_item_list, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MealsPlanAdapter.ViewHolder holder, final int position) {
        // Text is set only when the list and the item at this position are non-null; the click
        // listener below is attached either way.
        if (null != planItems && null != planItems.get(position)){
            holder.siteText.setText(StringDisplayUtil.nullToDash(planItems.get(position).getHotelName()));
            holder.timeText.setText(StringDisplayUtil.nullToDash(planItems.get(position).getMealsTime()));
        }
        // A new listener replaces the old one on each bind, so a recycled holder opens the item it
        // now shows.
        holder.planLayout.setOnClickListener(view -> MealsPlanAdapter.this.onItemClick(position, view));
    }

    private void onItemClick(int position, View view) {
        Gson gson = new Gson();
        // The detail screen gets the id as its own argument and the full bean as a JSON string.
        MealsSubSchemeDetailNewActivity.start(context,planItems.get(position).getId(),gson.toJson(planItems.get(position)),sourceTag);
    }

    @Override
    public int getItemCount() {
        return null != planItems ? planItems.size() : 0;
    }

    /**
     * Finds the site text, the time text and the clickable layout once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView siteText;
        private TextView timeText;
        private LinearLayout planLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            siteText = (TextView)itemView.findViewById(R.id.meals_site);
            timeText = (TextView)itemView.findViewById(R.id.tv_time);
            planLayout = (LinearLayout)itemView.findViewById(R.id.meals_plan_layout);
        }
    }
}
