/*
 * Shows CarNoBean values in a RecyclerView and filters them by substring. The first filter call
 * copies the current items into filteredList, and every later search runs over that copy.
 * publishResults rewrites carNoList in place, so the on-screen rows change because the list passed
 * to the constructor changes. Row clicks report their bound position through an
 * AdapterView.OnItemClickListener.
 */
package com.obvoto.careasy.earlywarning.rentplatform.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.earlywarning.R;
import com.obvoto.careasy.earlywarning.rentplatform.bean.CarNoBean;

import java.util.ArrayList;
import java.util.List;

public class CarNoAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * The caller's own list, not a copy; filtering clears and refills it.
     */
    private List<CarNoBean> carNoList;

    private CarNoFilter filter;
    /**
     * Snapshot taken on the first filter; later changes to carNoList are not copied into it, and
     * an empty query restores this snapshot.
     */
    private List<CarNoBean> filteredList;

    private AdapterView.OnItemClickListener itemClickListener;

    public CarNoAdapter(List<CarNoBean> carNoList) {
        this.carNoList = carNoList;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.earlywarning_car_no_list_item, parent, false);
        return new CarNoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mViewHolder, int position) {
        CarNoViewHolder viewHolder = (CarNoViewHolder) mViewHolder;

        viewHolder.carNoText.setText(carNoList.get(position).getValue());

        // The position is stored as a tag at bind time and read back on click; the listener
        // receives a null parent and an id of 0.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(null, view, position, 0);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero when the list is null.
        return carNoList != null ? carNoList.size() : 0;
    }

    public CarNoBean getItem(int position) {
        // Returns null only for a null or empty list; any other index goes straight to List.get.
        return (carNoList == null || carNoList.isEmpty()) ? null : carNoList.get(position);
    }

    @Override
    public Filter getFilter() {
        if (filter == null){
            filter = new CarNoFilter();
        }
        return filter;
    }

    static class CarNoViewHolder extends RecyclerView.ViewHolder {

        TextView carNoText;

        CarNoViewHolder(View v) {
            super(v);
            carNoText = v.findViewById(R.id.car_no_tv);
        }
    }

    private class CarNoFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();

            // performFiltering runs on the Filter's worker thread, so the snapshot is built there
            // from whatever carNoList holds at that moment.
            if (filteredList == null) {
                filteredList = new ArrayList<>(carNoList);
            }

            if (charSequence == null || charSequence.length() == 0) {
                results.values = filteredList;
                results.count = filteredList.size();
            } else {
                // The keyword is trimmed and matched case-sensitively with contains: the query "
                // A1 " keeps values containing "A1", and a query of only spaces trims to "" and
                // keeps every bean whose value is non-null.
                String keyword = charSequence.toString().trim();

                final List<CarNoBean> list = filteredList;
                int count = list.size();
                final ArrayList<CarNoBean> nlist = new ArrayList<>(count);
                CarNoBean filterableString ;
                for (int i = 0; i < count; i++) {
                    filterableString = list.get(i);
                    // A bean whose getValue() returns null never matches.
                    if (filterableString != null && filterableString.getValue() != null && filterableString.getValue().contains(keyword)) {
                        nlist.add(filterableString);
                    }
                }
                results.values = nlist;
                results.count = nlist.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence s, FilterResults results) {
            if (carNoList == null) return;

            // Runs on the UI thread; clear then addAll replaces the contents, and
            // notifyDataSetChanged redraws every row.
            carNoList.clear();
            carNoList.addAll((List<CarNoBean>) results.values);
            notifyDataSetChanged();
        }
    }
}
