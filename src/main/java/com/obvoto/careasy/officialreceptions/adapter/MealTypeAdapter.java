/*
 * Shows MealsTypeBean names in a tappable list and hands the chosen entry's name and value to a
 * MealTypeClickListener. getView recycles rows through MealTypeHolder, and bindView sets the text
 * and the click handler. setListener has to be called before the first tap, because the handler
 * calls the listener directly.
 */
package com.obvoto.careasy.officialreceptions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.beans.MealsTypeBean;

import java.util.List;

/**
 * 用餐类别的适配器
 */

public class MealTypeAdapter extends BaseAdapter {

    private Context context;

    private List<MealsTypeBean> mealTypes;
    private MealTypeAdapter.MealTypeClickListener listener;

    public MealTypeAdapter(Context context, List<MealsTypeBean> mealTypes) {
        this.context = context;
        this.mealTypes = mealTypes;
    }

    @Override
    public int getCount() {
        return this.mealTypes != null ? this.mealTypes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.mealTypes != null ? this.mealTypes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        MealTypeAdapter.MealTypeHolder holder;

        if (convertView == null) {

            holder = new MealTypeAdapter.MealTypeHolder();

            // Only the TextView with id tv in officialreceptions_bottom_choice_item is used; it
            // both shows the name and takes the tap.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.officialreceptions_bottom_choice_item, parent, false);

            holder.nameText = (TextView) convertView.findViewById(R.id.tv);

            convertView.setTag(holder);

        } else {
            holder = (MealTypeAdapter.MealTypeHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;

    }

    private void bindView(MealTypeAdapter.MealTypeHolder holder, final int position) {

        // A null or empty list leaves the row untouched, so a recycled view keeps whatever text
        // and listener it already had.
        if (this.mealTypes != null && this.mealTypes.size() != 0) {
            holder.nameText.setText(mealTypes.get(position).getName());
            holder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The entry's name is passed as key and its value as value. Both are looked up
                    // again at tap time, so the entry currently at that position is the one
                    // reported.
                    listener.onMealTypeClick(mealTypes.get(position).getName(), mealTypes.get(position).getValue());
                }
            });
        }
    }


    private static class MealTypeHolder {
        public TextView nameText;
    }

    public void setListener(MealTypeAdapter.MealTypeClickListener listener) {
        this.listener = listener;
    }

    public interface MealTypeClickListener {
        void onMealTypeClick(String key,String value);
    }
}
