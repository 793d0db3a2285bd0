/*
 * Renders a settlement's meal charges as recycler rows, each with a meal-type title, a detail line
 * and a currency-prefixed cost. onCreateViewHolder and onBindViewHolder delegate to the public
 * create and bind methods, which share the settlement inner-item layout with its three text views.
 * Binding picks the title through setMealTypeText and chooses the detail text by the meal cost
 * type. A null list yields no rows.
 */
package com.obvoto.careasy.officialreceptions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.beans.SettlementDetailBean;

import java.util.List;

/**
 * @Package com.obvoto.careasy.officialreceptions.adapter
 * @Description: $Meal结算
 */

public class SettlementMealAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<SettlementDetailBean.MealBean> meals;

    public SettlementMealAdapter(Context context, List<SettlementDetailBean.MealBean> meals) {
        this.context = context;
        this.meals = meals;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMealViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns nothing but MealViewHolder instances.
        bindMealViewHolder((MealViewHolder)holder, position);
    }

    public MealViewHolder createMealViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.officialreceptions_settlement_detail_item_inner, parent, false);
        return new MealViewHolder(view);
    }

    public void bindMealViewHolder(MealViewHolder holder, final int position) {
        // With a null list getItemCount returns zero, so this lookup is not reached. A null entry
        // skips all setters, leaving a recycled row's earlier text.
        SettlementDetailBean.MealBean bean = meals.get(position);
        if (bean != null) {
            setMealTypeText(bean.getMealsCostType(), holder.titleView);
            int costStandard = bean.getCostStandard();
            int peopleNum = bean.getPeopleNum();
            float drinksFee = bean.getDrinksFee();
            String description = bean.getDescription();
            // Type "2" shows no detail text and type "3" shows the free-text description; any
            // other type, including a null one, shows the per-person breakdown.
            if ("2".equals(bean.getMealsCostType())){
                holder.contentView.setText("");
            }else if ("3".equals(bean.getMealsCostType())){
                holder.contentView.setText(StringDisplayUtil.nullToEmpty(description));
            }else {
                // The detail shows the factors, not a product: standard 100, 3 people and a drinks
                // fee of 20.5 give 100元/人/餐X3 on one line and +20.5元饮料费 on the next. A whole float
                // fee prints with a trailing .0, as 20.0.
                String content = costStandard + "元/人/餐X" + peopleNum + "\n+" + drinksFee + "元饮料费";
                holder.contentView.setText(content);
            }
            float cost = bean.getCost();
            // The displayed amount is the bean's own cost, widened from float to double for
            // DecimalUtils and prefixed with the currency string.
            holder.costView.setText(this.context.getString(R.string.officialreceptions_rmb) + DecimalUtils.formatAmount((double)cost));
        }
    }

    /**
     * Maps meal type codes "0" to "3" onto their string resources. For an empty or unknown code
     * the title is left empty.
     */
    private void setMealTypeText(String val,TextView titleView){
        // Clearing first keeps a recycled holder from showing the previous row's title when the
        // code is empty or unknown.
        titleView.setText("");
        if (!JsonUtils.isEmpty(val)){
            if (val.equals("0")){
                titleView.setText(context.getResources().getString(R.string.officialreceptions_meal_type_0));
            }else if (val.equals("1")){
                titleView.setText(context.getResources().getString(R.string.officialreceptions_meal_type_1));
            }else if (val.equals("2")){
                titleView.setText(context.getResources().getString(R.string.officialreceptions_meal_type_2));
            }else if (val.equals("3")){
                titleView.setText(context.getResources().getString(R.string.officialreceptions_meal_type_3));
            }
        }
    }

    @Override
    public int getItemCount() {
        if (meals != null) {
            return meals.size();
        } else {
            return 0;
        }
    }

    class MealViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView contentView;
        private TextView costView;

        public MealViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_content);
            costView = itemView.findViewById(R.id.tv_cost);
        }
    }

    /**
     * Callback shape taking the tapped view and its adapter position.
     */
    public interface MealItemClickListener {
        void onItemClick(View view, int position);
    }
}
