/*
 * Shows a checkable list of FeeBean fees and tracks which ones are ticked. Ticked fees live in
 * selectedFees, keyed by fee name with the fee content as value. A row click toggles that entry,
 * redraws every row, then notifies the optional item listener. Callers read the result through
 * getSelectedFees.
 */
package com.obvoto.careasy.carregistration.rent.adapter;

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
import com.obvoto.careasy.carregistration.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RentSubstituteFeeAdapter extends RecyclerView.Adapter {

    /**
     * A fee counts as ticked when a lookup by its name returns non-null, so fees sharing a name
     * share one tick state.
     */
    private Map<String, String> selectedFees = new HashMap<>();
    private List<FeeBean> fees;
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * Copies the entries of feeMaps into this adapter's own map, so later changes to feeMaps are
     * not seen. A null feeMaps starts with nothing ticked.
     */
    public RentSubstituteFeeAdapter(List<FeeBean> fees, Map<String, String> feeMaps) {
        this.fees = fees;
        if (feeMaps != null) {
            selectedFees.putAll(feeMaps);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Returns the live map, not a copy; caller edits show up in the rows after the next bind.
     */
    public Map<String, String> getSelectedFees() {
        return selectedFees;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.carregistration_car_easy_substitute_fee_list_item_rent, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        FeeBean bean = fees.get(position);
        viewHolder.feeNameTv.setText(bean.getDesc());

        final String fee = bean.getContent();
        // Settles the bean's content before it is displayed or stored on selection. The content is
        // kept unless JsonUtils.isEmpty accepts it; otherwise the fee value is used unless
        // JsonUtils.isBlank accepts that. The bean itself is modified.
        if (!JsonUtils.isEmpty(fee)) {
            bean.setContent(fee);
        } else if (!JsonUtils.isBlank(bean.getFee())) {
            bean.setContent(bean.getFee());
        } else {
            bean.setContent("0");// neither content nor fee is set, default to zero
        }

        viewHolder.feeValueTv.setText(bean.getContent());
        // The tag holds the bound position, so the click listener knows which fee was clicked.
        viewHolder.rootView.setTag(position);

        if (selectedFees.get(bean.getName()) != null) {
            viewHolder.checkImage.setImageResource(R.drawable.car_easy_checkbox_select);
        } else {
            viewHolder.checkImage.setImageResource(R.drawable.car_easy_checkbox_nor);
        }

        // The SUBSTITUTE_FEE row is hidden, but any entry for it in selectedFees is left in place.
        if ("SUBSTITUTE_FEE".equals(bean.getName())) {
            viewHolder.itemLayout.setVisibility(View.GONE);
        } else {
            viewHolder.itemLayout.setVisibility(View.VISIBLE);
        }

        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the position stored at bind time; every row is rebound after each click,
                // so the tag tracks the list.
                int selectPosition = (int) view.getTag();
                FeeBean bean = fees.get(selectPosition);
                // The listener gets id 0 when this click ticked the fee and -1 when it unticked
                // it; its parent argument is null.
                long id = -1;
                if (selectedFees.get(bean.getName()) == null) {
                    id = 0;
                    selectedFees.put(bean.getName(), bean.getContent());
                } else {
                    selectedFees.remove(bean.getName());
                }

                // Rebinds all rows so the checkbox images follow the changed map.
                notifyDataSetChanged();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, view, selectPosition, id);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return fees != null ? fees.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView feeNameTv;
        public TextView feeValueTv;
        public ImageView checkImage;
        public View rootView;
        public ConstraintLayout itemLayout;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            checkImage = rootView.findViewById(R.id.check_image);
            feeNameTv = rootView.findViewById(R.id.fee_name_tv);
            feeValueTv = rootView.findViewById(R.id.fee_value_tv);
            itemLayout = rootView.findViewById(R.id.item_layout);
        }
    }
}
