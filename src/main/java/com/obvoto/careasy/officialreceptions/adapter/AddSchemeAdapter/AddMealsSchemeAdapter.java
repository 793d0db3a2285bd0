/*
 * Shows meal arrangements in a RecyclerView, one inflated row per UseMealsSchemeBeans entry, and
 * passes each text field through StringDisplayUtil.nullToDash before display. The list given to
 * the constructor is kept by reference and read again on every bind, so a caller that changes it
 * has to notify the adapter itself. Each row's delete control hands the whole list and the row
 * position to the MealsItemClickListener set through setOnItemClickListener. Any removal is left
 * to that listener, because the adapter never changes the list. The click handler reads the
 * listener only when a tap happens, so the listener has to be set before a delete is tapped.
 */
package com.obvoto.careasy.officialreceptions.adapter.AddSchemeAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.beans.UseMealsSchemeBeans;

import java.util.List;

/**
 * 用餐方案 adapter
 */

public class AddMealsSchemeAdapter extends RecyclerView.Adapter<AddMealsSchemeAdapter.ViewHolder> {

    /**
     * Used only to get the LayoutInflater when a new row is created.
     */
    private Context context;
    /**
     * Held by reference and may be null; a null list gives zero rows, so no row is ever bound from
     * it.
     */
    private List<UseMealsSchemeBeans> items;
    /**
     * Stays null until setOnItemClickListener is called.
     */
    private MealsItemClickListener listener;

    public AddMealsSchemeAdapter(Context context, List<UseMealsSchemeBeans> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflating with attachToRoot false lets the RecyclerView attach the row itself while the
        // row still takes its layout params from parent.
        View view = LayoutInflater.from(context).inflate(R.layout.officialreceptions_add_meals_scheme_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // With a null entry nothing is set, so a recycled row keeps the text and delete handler
        // from its last bind.
        if(items !=  null && items.get(position) != null){

            holder.mealsTimesName.setText(StringDisplayUtil.nullToDash(items.get(position).getMealsTimesName()));
            holder.accompanyLeader.setText(StringDisplayUtil.nullToDash(items.get(position).getAccompanyLeader()));
            holder.mealsTimeStr.setText(StringDisplayUtil.nullToDash(items.get(position).getMealsTimeStr()));
            // Concatenating with an empty string turns the count into text, for example 12 becomes
            // "12", so nullToDash always receives a non-null string here.
            holder.mealsPersonNum.setText(StringDisplayUtil.nullToDash(""+items.get(position).getMealsPersonNum()));
            holder.tableTypeName.setText(StringDisplayUtil.nullToDash(items.get(position).getTableTypeName()));
            holder.hotelName.setText(StringDisplayUtil.nullToDash(items.get(position).getHotelName()));
            holder.mealsDinnerName.setText(StringDisplayUtil.nullToDash(items.get(position).getMealsDinnerName()));
            holder.accompanyPersonNum.setText(StringDisplayUtil.nullToDash(""+items.get(position).getAccompanyPersonNum()));
            holder.workDinnerName.setText(StringDisplayUtil.nullToDash(items.get(position).getWorkDinnerName()));
            holder.remark.setText(StringDisplayUtil.nullToDash(items.get(position).getRemark()));
            // Each bind installs a new handler that captures this bind's position and replaces the
            // one from any earlier bind of the holder.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener gets the adapter's own list, not a copy, together with the row
                    // index from bind time.
                    listener.onItemClick(items, position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which keeps onBindViewHolder from being asked for any row.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    /**
     * Looks up every view of the row once, so binding never searches the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        // 用餐时间类型
        private final TextView mealsTimesName;
        // 陪餐领导
        private final TextView accompanyLeader;
        // 用餐时间
        private final TextView mealsTimeStr;
        // 正人数
        private final TextView mealsPersonNum;
        // 餐桌种类
        private final TextView tableTypeName;
        // 酒店
        private final TextView hotelName;
        // 配餐类型
        private final TextView mealsDinnerName;
        // 陪同人员人数
        private final TextView accompanyPersonNum;
        // 工作餐标准
        private final TextView workDinnerName;
        // 备注
        private final TextView remark;

        /**
         * Receives the delete click handler installed on each bind.
         */
        private final TextView deleteButton;

        public ViewHolder(View view) {
            super(view);
            mealsTimesName = view.findViewById(R.id.tv_meals_time_type);
            accompanyLeader = view.findViewById(R.id.officialreceptions_textview163);
            mealsPersonNum = view.findViewById(R.id.officialreceptions_textview155);
            mealsTimeStr = view.findViewById(R.id.officialreceptions_textview165);
            tableTypeName = view.findViewById(R.id.officialreceptions_textview121);
            hotelName = view.findViewById(R.id.officialreceptions_textview158);
            mealsDinnerName = view.findViewById(R.id.officialreceptions_textview164);
            accompanyPersonNum = view.findViewById(R.id.officialreceptions_textview167);
            workDinnerName = view.findViewById(R.id.officialreceptions_textview168);
            remark = view.findViewById(R.id.officialreceptions_textview166);
            deleteButton = view.findViewById(R.id.officialreceptions_textview120);
        }
    }

    /**
     * Replaces any earlier listener; rows that are already bound read this field at tap time, so
     * they also use the new one.
     */
    public void setOnItemClickListener(MealsItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Delete callback that gets the full list and the position that was captured when the row was
     * bound.
     */
    public interface MealsItemClickListener {
        void onItemClick(List<UseMealsSchemeBeans> items, int position);
    }
}
