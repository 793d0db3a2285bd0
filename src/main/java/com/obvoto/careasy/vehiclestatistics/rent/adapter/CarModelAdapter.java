/*
 * Renders car-model ranking rows (model name, car count, cars out and usage rate) from a list
 * owned by the caller, using a view holder per row. Missing numbers show as "0" and a missing rate
 * as "0%". It also offers a filter on model name. On first use the filter snapshots the full list,
 * matches against that snapshot, and publishResults rewrites the caller's list in place with the
 * matches, so the caller's list always holds what is displayed.
 */
package com.obvoto.careasy.vehiclestatistics.rent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.vehiclestatistics.R;
import com.obvoto.careasy.vehiclestatistics.bean.CarModelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 车型排名适配器
 */
public class CarModelAdapter extends BaseAdapter implements Filterable {

    /**
     * The caller's list itself, not a copy; filtering clears and refills it, so the caller sees
     * the filtered rows too.
     */
    private List<CarModelBean> models;
    private Context context;
    private CarModelFilter filter;
    /**
     * Holds the full, unfiltered snapshot taken on the first filter run; filtering always searches
     * this snapshot, never the current rows.
     */
    private List<CarModelBean> filteredModels;

    public CarModelAdapter(Context context, List<CarModelBean> dispatchCarBeans) {
        this.context = context;
        this.models = dispatchCarBeans;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows.
        return models != null ? models.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public CarModelBean getModel(int position) {
        // Returns null for a null or empty list; otherwise an out-of-range position throws from
        // get.
        return models == null || models.isEmpty() ? null : models.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CarModelViewHolder holder;
        // Inflates only when no recycled row is given; recycled rows reuse the holder stored in
        // their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.statistics_vehicle_model_item, parent, false);
            holder = new CarModelViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CarModelViewHolder) convertView.getTag();
        }

        CarModelBean bean = models.get(position);

        //车型名称
        holder.modelNameTv.setText(StringDisplayUtil.nullToDash(bean.getTypeName()));

        //使用车辆数量
        if (!JsonUtils.isNullOrEmpty(bean.getCarsCount())) {
            holder.carNumTv.setText(bean.getCarsCount());
        } else {
            holder.carNumTv.setText("0");
        }

        //出车数量
        if (!JsonUtils.isNullOrEmpty(bean.getOutCarNum())) {
            holder.rankNumTv.setText(bean.getOutCarNum());
        } else {
            holder.rankNumTv.setText("0");
        }

        //车辆使用率
        if (!JsonUtils.isNullOrEmpty(bean.getOutCarRate())) {
            // The server value gets a percent sign appended: "35" shows as "35%", and a missing
            // value shows as "0%".
            holder.rateTv.setText(bean.getOutCarRate() + "%");
        } else {
            holder.rateTv.setText("0%");
        }

        return convertView;

    }

    @Override
    public Filter getFilter() {
        // Created lazily, once, so the snapshot inside it persists across filter calls.
        if (filter == null) {
            filter = new CarModelFilter();
        }
        return filter;
    }

    /**
     * Caches the four text views so getView skips findViewById on recycled rows.
     */
    public static class CarModelViewHolder{
        public TextView modelNameTv, carNumTv, rankNumTv, rateTv;
        public View itemView;
        public CarModelViewHolder(View itemView) {
            this.itemView = itemView;
            modelNameTv = (TextView) itemView.findViewById(R.id.car_model_tv);
            carNumTv = (TextView) itemView.findViewById(R.id.car_num_tv);
            rankNumTv = (TextView) itemView.findViewById(R.id.rank_num_tv);
            rateTv = (TextView) itemView.findViewById(R.id.rate_tv);
        }
    }

    private class CarModelFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // 首次过滤时备份原始数据
            if (filteredModels == null) {
                filteredModels = new ArrayList<>(models);
            }

            // An empty constraint returns the snapshot itself, which restores every original row.
            if (constraint == null || constraint.length() == 0) {
                List<CarModelBean> list = filteredModels;
                results.values = list;
                results.count = list.size();
            } else {
                // The match is a trimmed, case-sensitive substring test: " A4 " becomes "A4",
                // which matches "Audi A4L" but not "audi a4l".
                constraint = constraint.toString().trim();
                List<CarModelBean> mutableList = filteredModels;
                int count = mutableList.size();
                List<CarModelBean> newValues = new ArrayList<>(count);

                CarModelBean filterableString;
                for (int i = 0; i < count; i++) {
                    filterableString = mutableList.get(i);
                    // Null beans and beans without a model name are skipped and never match.
                    if (filterableString != null && filterableString.getTypeName() != null) {
                        if (filterableString.getTypeName().contains(constraint)) {
                            newValues.add(filterableString);
                        }
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (models != null) {
                models.clear();
                // Safe to clear first because results.values is either the snapshot or a new list,
                // never models itself.
                models.addAll((List<CarModelBean>) results.values);
                // With no matches the adapter is invalidated rather than just refreshed.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

        }
    }
}
