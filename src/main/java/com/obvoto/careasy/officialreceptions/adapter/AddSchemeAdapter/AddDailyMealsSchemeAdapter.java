/*
 * Binds a list of UseMealsSchemeBeans to RecyclerView rows that show the place, the dinner name
 * and the remark of each meal plan. Each row's detail button hands the full list and that row's
 * position to the ItemClickListener set through setListener. The receiver picks the bean itself
 * and works on the caller's own list, which the adapter stores without copying.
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
import com.obvoto.careasy.R;
import com.obvoto.careasy.officialreceptions.beans.UseMealsSchemeBeans;

import java.util.List;

public class AddDailyMealsSchemeAdapter extends RecyclerView.Adapter<AddDailyMealsSchemeAdapter.ViewHolder> {
    private Context context;
    private List<UseMealsSchemeBeans> beans;
    private ItemClickListener listener;

    public AddDailyMealsSchemeAdapter(Context context, List<UseMealsSchemeBeans> beans) {
        this.context = context;
        this.beans = beans;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.officialreceptions_add_daily_meals_scheme_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null list or a null entry returns before binding, so a recycled holder keeps whatever
        // it showed before.
        if (null == beans || beans.get(position) == null) {
            return;
        }

        holder.hotelName.setText(StringDisplayUtil.nullToDash(beans.get(position).getHotelName()));//地点

        holder.dinnerName.setText(StringDisplayUtil.nullToDash(beans.get(position).getDinnarName()));

        holder.remark.setText(StringDisplayUtil.nullToDash(beans.get(position).getRemark()));//备注

        // The handler is installed on every bind with the position of this bind. The listener must
        // already be set, because it is called without a null check.
        holder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(beans, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (beans != null) {
            return beans.size();
        }
        return 0;
    }

    /**
     * Holds the four views, looked up once for each row inflated in onCreateViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView hotelName;
        private final TextView dinnerName;
        private final TextView remark;
        private final TextView detailButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            hotelName = itemView.findViewById(R.id.officialreceptions_textview163);
            dinnerName = itemView.findViewById(R.id.officialreceptions_textview155);
            remark = itemView.findViewById(R.id.officialreceptions_textview166);
            detailButton = itemView.findViewById(R.id.officialreceptions_textview120);
        }
    }

    public interface ItemClickListener{
        public void onItemClick(List<UseMealsSchemeBeans> beans,int position);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
