/*
 * Renders daily meal plan rows, each with a shortened meal date and the breakfast, lunch and
 * supper remarks. createItemViewHolder inflates rows with the parent's context. bindItemViewHolder
 * fills the rows for non-null entries and tags each row view with its position. A display mode is
 * stored through the constructor and setMode.
 */
package com.obvoto.careasy.officialreceptions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.beans.SubSchemeListBeansNew;

import java.util.List;

/**
 * 用餐计划
 */
public class MealsDailyPlanItemAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list is held by reference, not copied.
     */
    private List<SubSchemeListBeansNew.PlanMeals2ResponseListBean.DailyResponseListBean> mealPlans;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((MealViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    //显示模式
    private int mode = 0;

    public MealsDailyPlanItemAdapter(Context context,List<SubSchemeListBeansNew.PlanMeals2ResponseListBean.DailyResponseListBean> mealPlans, int mode) {
        this.context = context;
        this.mealPlans = mealPlans;
        this.mode = mode;

    }

    public void setMode(int mode) {
        this.mode = mode;
    }



    public MealViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflation uses the parent's context rather than the stored context field.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.officialreceptions_meals_sub_plan_item_detail_inner, parent, false);
        return new MealViewHolder(view);
    }

    public void bindItemViewHolder(MealViewHolder holder, int position){
        if(mealPlans != null && mealPlans.get(position) != null){
            // A non-empty time is split on "-", and its second and third pieces are joined with a
            // dash, so "a-b-c" shows "b-c" and anything before the first dash is dropped. A null
            // or empty time goes to the else branch, where nullToDash supplies the placeholder.
            if (!JsonUtils.isNullOrEmpty(mealPlans.get(position).getMealsTime())) {
                holder.dateText.setText(StringDisplayUtil.nullToDash(StringDisplayUtil.nullToDash(mealPlans.get(position).getMealsTime().split("-")[1]) + "-" + StringDisplayUtil.nullToDash(mealPlans.get(position).getMealsTime().split("-")[2])));
            } else {
                holder.dateText.setText(StringDisplayUtil.nullToDash(mealPlans.get(position).getMealsTime()));
            }

            // Remarks and date are set only for a non-null entry, so recycled rows of null
            // entries can keep old text.
            holder.breakfastText.setText(StringDisplayUtil.nullToDash(mealPlans.get(position).getBreakfastRemark()));
            holder.lunchText.setText(StringDisplayUtil.nullToDash(mealPlans.get(position).getLunchRemark()));
            holder.supperText.setText(StringDisplayUtil.nullToDash(mealPlans.get(position).getSupperRemark()));

        }

        // The tag is written for every row, including rows for null entries, so code that holds
        // the row view can read its position back with getTag.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mealPlans == null ? 0 : mealPlans.size();
    }


    /**
     * As a non-static inner class, each holder keeps a reference to its adapter; it caches the
     * date view and the three meal remark views.
     */
    class MealViewHolder extends RecyclerView.ViewHolder {
        private TextView breakfastText;
        private TextView lunchText;
        private TextView supperText;
        TextView dateText;

        MealViewHolder(View view) {
            super(view);
            dateText = (TextView) view.findViewById(R.id.officialreceptions_textview3);
            breakfastText = (TextView) view.findViewById(R.id.officialreceptions_textview33);
            lunchText = (TextView) view.findViewById(R.id.officialreceptions_textview87);
            supperText = (TextView) view.findViewById(R.id.officialreceptions_textview85);
        }
    }
}
