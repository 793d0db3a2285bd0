/*
 * Lists the meal arrangements of a plan, one row per entry with hotel name and meal time, and
 * opens MealsSubSchemeDetailNewActivity when a row's detail area is tapped. The activity receives
 * the entry's id, a Gson JSON copy of the entry and the source tag given at construction, the same
 * hand-off the car plan list uses for its detail screen. Title and the two int flags passed in are
 * kept in fields alongside the list.
 */
package com.obvoto.careasy.officialreceptions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.SwitchButton;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.activity.MealsSubSchemeDetailNewActivity;
import com.obvoto.careasy.officialreceptions.beans.SubSchemeListBeansNew;

import java.util.List;

/**
 * 用餐安排 二级adapter
 */
public class PlanMealsOuterAdapter extends RecyclerView.Adapter<PlanMealsOuterAdapter.ViewHolder> {
    private Context context;
    private List<SubSchemeListBeansNew.PlanMeals2ResponseListBean> mealsList;
    private String sourceTag;
    private String planTitle;
    private int statusFlag;
    private int modeFlag;

    public PlanMealsOuterAdapter(Context mContext, List<SubSchemeListBeansNew.PlanMeals2ResponseListBean> mealsList, String sourceTag, String title, int status, int state) {
        this.context = mContext;
        this.mealsList = mealsList;
        this.sourceTag = sourceTag;
        this.planTitle = title;
        this.statusFlag = status;
        this.modeFlag = state;
    }

    @Override
    public PlanMealsOuterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.officialreceptions_meals_sub_plan_outer, parent, false);
        return new PlanMealsOuterAdapter.ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(PlanMealsOuterAdapter.ViewHolder holder, int position) {
        // A null list or null entry skips the whole bind, including the click listener.
        if (mealsList != null && mealsList.get(position) != null) {

            holder.nameText.setText(StringDisplayUtil.nullToDash(mealsList.get(position).getHotelName()));
            // Meal time is concatenated with an empty string so it becomes text before reaching
            // nullToDash.
            holder.timeText.setText(StringDisplayUtil.nullToDash(mealsList.get(position).getMealsTime() + ""));
            holder.detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time selects the entry when tapped, and the
                    // JSON is produced at that moment from the entry's current state.
                    MealsSubSchemeDetailNewActivity.start(context, mealsList.get(position).getId(), new Gson().toJson(mealsList.get(position)), sourceTag);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mealsList == null ? 0 : mealsList.size();
    }

    /**
     * Finds the name, time, switch button, settings layout and detail area once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView timeText;
        private final SwitchButton mealsSwitch;
        private final ConstraintLayout settingLayout;
        private ConstraintLayout detailLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            timeText = itemView.findViewById(R.id.tv_time);
            mealsSwitch = itemView.findViewById(R.id.meals_switch_button);
            settingLayout = itemView.findViewById(R.id.ll_meals_setting);
            detailLayout = itemView.findViewById(R.id.meals_detail_item_layout);
        }
    }
}
