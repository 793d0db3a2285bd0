/*
 * Shows car numbers in a RecyclerView and narrows them by a typed substring through getFilter. On
 * its first run the filter copies the full list, and every later run searches that copy. Each
 * result replaces the contents of the list passed to the constructor, so getItemCount,
 * onBindViewHolder and getCarNoBean all read the filtered rows. A click reports the row's position
 * to an AdapterView.OnItemClickListener.
 */
package com.obvoto.careasy.earlywarning.servicecenterplatform.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.earlywarning.servicecenterplatform.bean.CarNoBean;

import java.util.ArrayList;
import java.util.List;

public class SCCarNoAdapter extends RecyclerView.Adapter implements Filterable {
    /**
     * The caller's list, shown directly and rewritten in place by each filter result.
     */
    private List<CarNoBean> carNos;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * The full copy taken on the first filter run; items added to carNos after that run are not in
     * it, so later searches do not find them.
     */
    private List<CarNoBean> filteredCarNos;
    private CarNoFilter filter;

    public SCCarNoAdapter(List<CarNoBean> carNos) {
        this.carNos = carNos;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.earlywarning_car_no_list_item, parent, false);

        return new CarNoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CarNoViewHolder carNoViewHolder = (CarNoViewHolder) holder;
        carNoViewHolder.carNoTv.setText(carNos.get(position).getCarNo());
        // The position at bind time is kept in the tag and read back on click; the listener
        // receives a null parent and id 0.
        carNoViewHolder.itemView.setTag(position);
        carNoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();

                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, v, position, 0);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return carNos != null ? carNos.size(): 0;
    }

    /**
     * Reads the current, possibly filtered, list, so a clicked position maps to the row that is
     * shown.
     */
    public CarNoBean getCarNoBean(int position) {
        if (carNos != null && !carNos.isEmpty()) {
            return carNos.get(position);
        }
        return null;
    }

    @Override
    public Filter getFilter() {
        // A single filter instance is reused, so every search starts from the same copy in
        // filteredCarNos.
        if (filter == null) {
            filter = new CarNoFilter();
        }
        return filter;
    }

    private class CarNoFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            //初始化过滤结果对象
            FilterResults results = new FilterResults();
            if (filteredCarNos == null){
                //第一次过滤将list备份
                filteredCarNos = new ArrayList<>(carNos);
            }
            //过滤条件为空时
            if (prefix == null || prefix.length() == 0) {
                // An empty or null query brings back every item from the copy.
                List<CarNoBean> list = filteredCarNos;
                results.values = list;
                results.count = list.size();
            } else {
                // Case-sensitive match anywhere in the car number after trimming the query; for
                // example, with the copy A123, B456 and the query " 12", only A123 is kept.
                String prefixString = prefix.toString().trim();

                List<CarNoBean> valueList = filteredCarNos;

                int count = valueList.size();
                List<CarNoBean> newValueList = new ArrayList<>(count);
                CarNoBean value;

                for (int i = 0; i < count; i++) {
                    value = valueList.get(i);
                    if (value == null) {
                        continue;
                    }
                    if (value != null && value.getCarNo().contains(prefixString)) {
                        newValueList.add(value);
                    }
                }

                results.values = newValueList;
                results.count = newValueList.size();

            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence prefix, FilterResults results) {

            // performFiltering runs on a worker thread and this method runs on the UI thread;
            // clearing carNos and adding the results makes the constructor's list hold the
            // filtered rows.
            if (carNos != null) {
                carNos.clear();
                carNos.addAll((List<CarNoBean>) results.values);
                notifyDataSetChanged();
            }
        }
    }

    static class CarNoViewHolder extends RecyclerView.ViewHolder {
        TextView carNoTv;

        CarNoViewHolder(View itemView) {
            super(itemView);
            carNoTv = itemView.findViewById(R.id.car_no_tv);
        }
    }
}
