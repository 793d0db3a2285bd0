/*
 * Shows one row per vehicle type, with the type name and a count that the row's plus and minus
 * buttons edit in place. Each click changes the CarDetailListBean inside the list given to the
 * constructor, marks it as set, writes the new count into the row's text directly and passes the
 * whole list to the CountChangeListener. The list is stored without copying, so the caller reads
 * the new totals from its own list. setListener must be called before any button is tapped.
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
import com.obvoto.careasy.officialreceptions.beans.UseCarSchemeBeans;

import java.util.ArrayList;
import java.util.List;

public class AddCarSchemeTypeNumAdapter extends RecyclerView.Adapter<AddCarSchemeTypeNumAdapter.ViewHolder> {
    private Context context;
    private List<UseCarSchemeBeans.CarDetailListBean> items = new ArrayList<>();
    private CountChangeListener listener;
    private int count = 0;

    public AddCarSchemeTypeNumAdapter(Context context, List<UseCarSchemeBeans.CarDetailListBean> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.officialreceptions_add_car_type_num_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (items == null || items.get(position) == null) {
            return;
        }
        holder.typeName.setText(StringDisplayUtil.nullToDash(items.get(position).getCarTypeName()));
        // The count is read from the bean, so a recycled row shows the stored value for its
        // current item and not a value left over from an earlier tap.
        holder.countText.setText(items.get(position).getCarTypeNum() + "");

        holder.plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current count comes from the bean, not from the text view, which keeps the
                // bean as the single source. For example, a stored 2 becomes 3 in both the text
                // and the bean, and the listener then receives the updated list.
                int reCount = items.get(position).getCarTypeNum();
                reCount = reCount + 1;
                holder.countText.setText(reCount + "");
                items.get(position).setCarTypeNum(reCount);
                items.get(position).setSet(true);
                listener.onCountChanged(items);
            }
        });

        holder.minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int reCount = items.get(position).getCarTypeNum();
                // The count never goes below zero. A minus tap at 0 returns before the set flag is
                // raised or the listener runs, so no change is reported.
                if (reCount == 0) {
                    return;
                } else {
                    reCount = reCount - 1;
                    holder.countText.setText(reCount + "");
                    items.get(position).setSet(true);
                    items.get(position).setCarTypeNum(reCount);
                    listener.onCountChanged(items);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView typeName;
        private TextView minusButton;
        private TextView plusButton;
        private TextView countText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            typeName = itemView.findViewById(R.id.officialreceptions_textview33);
            minusButton = itemView.findViewById(R.id.officialreceptions_master_name2);
            plusButton = itemView.findViewById(R.id.officialreceptions_master_name3);
            countText = itemView.findViewById(R.id.officialreceptions_master_name);
        }
    }

    public interface CountChangeListener {
        public void onCountChanged(List<UseCarSchemeBeans.CarDetailListBean> beans);
    }

    public void setListener(CountChangeListener listener) {
        this.listener = listener;
    }
}
