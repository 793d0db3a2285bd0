/*
 * Shows fee items, each with a name, an amount and a check box, and tracks which ones the user has
 * ticked. The selection is kept in selectedFees, keyed by fee name with the shown amount as the
 * value, and starts as a copy of the constructor's map. Each row click toggles one entry, redraws
 * all rows and reports the change to an optional listener.
 */
package com.obvoto.careasy.carregistration.servicecenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.FeeBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubstituteFeeAdapter extends RecyclerView.Adapter {

    private List<FeeBean> feeList;
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * A key's presence means the fee is ticked; getSelectedFees returns this same map, so callers
     * read the live selection.
     */
    private Map<String, String> selectedFees = new HashMap<>();

    public SubstituteFeeAdapter(List<FeeBean> feeList, Map<String, String> selected) {
        this.feeList = feeList;
        // Entries are copied, so toggling never changes the caller's map; a null map starts empty.
        if (selected != null) {
            selectedFees.putAll(selected);
        }
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public Map<String, String> getSelectedFees() {
        return selectedFees;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(com.obvoto.careasy.R.layout.carregistration_car_easy_substitute_fee_list_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        FeeBean bean = feeList.get(position);
        viewHolder.feeNameTv.setText(bean.getDesc());
        // The shown amount is normalized into the bean: its content if non-empty, else its fee,
        // else "0". A click later stores this normalized content as the selected value.
        String content = bean.getContent();
        if (!JsonUtils.isEmpty(content)) {
            bean.setContent(content);
        } else if (!JsonUtils.isNullOrEmpty(bean.getFee())) {
            bean.setContent(bean.getFee());
        } else{
            bean.setContent("0");
        }
        viewHolder.feeValueTv.setText(bean.getContent());
        // The bound position is kept in the tag so the click handler reads the row's current
        // position.
        viewHolder.itemView.setTag(position);;

        if (selectedFees.get(bean.getName()) != null) {
            viewHolder.checkImage.setImageResource(com.obvoto.careasy.R.drawable.car_easy_checkbox_select);
        } else {
            viewHolder.checkImage.setImageResource(com.obvoto.careasy.R.drawable.car_easy_checkbox_nor);
        }
        // The fee named SUBSTITUTE_FEE has its item layout hidden, but it still counts in
        // getItemCount.
        if ("SUBSTITUTE_FEE".equals(bean.getName())) {
            viewHolder.itemLayout.setVisibility(View.GONE);
        } else {
            viewHolder.itemLayout.setVisibility(View.VISIBLE);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (Integer) view.getTag();
                FeeBean bean = feeList.get(position);
                long itemId = -1;
                // Toggle: an unticked fee is added and itemId becomes 0; a ticked fee is removed
                // and itemId stays -1. The listener gets a null parent, so it can rely only on
                // view, position and itemId.
                if (selectedFees.get(bean.getName()) == null) {
                    selectedFees.put(bean.getName(), bean.getContent());
                    itemId = 0;
                } else {
                    selectedFees.remove(bean.getName());
                }
                // Rebinding every row redraws each check box from selectedFees.
                notifyDataSetChanged();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, view, position, itemId);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return feeList != null ? feeList.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView feeNameTv;
        public TextView feeValueTv;
        public ImageView checkImage;
        public ConstraintLayout itemLayout;
        public View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            checkImage = (ImageView) itemView.findViewById(com.obvoto.careasy.R.id.check_image);
            feeNameTv = (TextView) itemView.findViewById(com.obvoto.careasy.R.id.fee_name_tv);
            feeValueTv = (TextView) itemView.findViewById(com.obvoto.careasy.R.id.fee_value_tv);
            itemLayout = (ConstraintLayout) itemView.findViewById(com.obvoto.careasy.R.id.item_layout);
        }
    }
}
