/*
 * Lists vehicle model rows (model name, car count, dispatched count and rate) in a ListView and
 * lets them be narrowed by model name. getView inflates a row or reuses a recycled one, caches its
 * TextViews in a CarModelViewHolder, and fills missing numbers with "0". Filtering works through
 * getFilter: the first filtering copies the current list into filteredModels, every filtering
 * searches that copy, and publishResults replaces the contents of models with the matches. Because
 * models is the list passed to the constructor and not a copy, its owner sees the filtered
 * contents as well.
 */
package com.obvoto.careasy.vehiclestatistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.vehiclestatistics.R;
import com.obvoto.careasy.vehiclestatistics.bean.CarModelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆使用情况车型明细适配器
 */
public class CarModelAdapter extends BaseAdapter implements Filterable {
    private Context context;
    private List<CarModelBean> models;

    public CarModelAdapter(Context context, List<CarModelBean> models) {
        super();
        this.context = context;
        this.models = models;
    }

    @Override
    public int getCount() {
        return models != null ? models.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    public CarModelBean getModel(int position) {
        // Returns null for a null or empty list; on a non-empty list, an out-of-range position
        // still throws from List.get.
        if (models != null && !models.isEmpty()) {
            return models.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so a row's id changes after filtering removes rows above it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarModelViewHolder holder = null;
        // A recycled row already carries its holder in the tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.statistics_vehicle_model_item, parent, false);
            holder = new CarModelViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CarModelViewHolder) convertView.getTag();
        }

        CarModelBean bean = models.get(position);
        holder.modelTv.setText(StringDisplayUtil.nullToDash(bean.getTypeName()));
        if (!JsonUtils.isNullOrEmpty(bean.getCarsCount())) {
            holder.carNumTv.setText(bean.getCarsCount());
        } else {
            holder.carNumTv.setText("0");
        }
        if (!JsonUtils.isNullOrEmpty(bean.getOutCarNum())) {
            holder.rankNumTv.setText(bean.getOutCarNum());
        } else {
            holder.rankNumTv.setText("0");
        }
        // The rate is shown as given with a percent sign added, e.g. "85.5" becomes "85.5%"; null
        // or empty shows "0%".
        if (!JsonUtils.isNullOrEmpty(bean.getOutCarRate())) {
            holder.rateTv.setText(bean.getOutCarRate() + "%");
        } else {
            holder.rateTv.setText("0%");
        }

        return convertView;
    }

    public static class CarModelViewHolder {
        public View rootView;
        public TextView modelTv;
        public TextView carNumTv;
        public TextView rankNumTv;
        public TextView rateTv;

        public CarModelViewHolder(View rootView) {
            this.rootView = rootView;
            this.modelTv = rootView.findViewById(R.id.car_model_tv);
            this.carNumTv = rootView.findViewById(R.id.car_num_tv);
            this.rankNumTv = rootView.findViewById(R.id.rank_num_tv);
            this.rateTv = rootView.findViewById(R.id.rate_tv);
        }

    }

    // ==================== 过滤功能 ====================
    private CarModelFilter filter;
    private List<CarModelBean> filteredModels;

    @Override
    public android.widget.Filter getFilter() {
        if (filter == null) {
            filter = new CarModelFilter();
        }
        return filter;
    }

    private class CarModelFilter extends android.widget.Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // The snapshot is made only once, on the first filtering, and is the source for every
            // later filtering, so an empty constraint brings back the full list held at that time.
            if (filteredModels == null) {
                filteredModels = new ArrayList<CarModelBean>(models);
            }
            if (constraint == null || constraint.length() == 0) {
                results.values = filteredModels;
                results.count = filteredModels.size();
            } else {
                // The constraint is trimmed, so " SUV " searches for "SUV", and a whitespace-only
                // constraint becomes empty and matches every non-null name. Matching is
                // case-sensitive: "SUV" finds "Compact SUV" but not "suv".
                String constraintStr = constraint.toString().trim();
                List<CarModelBean> list = filteredModels;
                int count = list.size();

                final ArrayList<CarModelBean> newValues = new ArrayList<CarModelBean>(count);

                CarModelBean carModel;
                for (int i = 0; i < count; i++) {
                    carModel = list.get(i);
                    // Rows with no model name never match a non-empty constraint.
                    if (carModel != null && carModel.getTypeName() != null) {
                        //按车型名称过滤
                        if (carModel.getTypeName().contains(constraintStr)) {
                            newValues.add(carModel);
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
            //noinspection unchecked
            if (models != null) {
                // This runs on the UI thread after performFiltering finishes on a worker thread;
                // clearing and then refilling models swaps the shown rows in place.
                models.clear();
                models.addAll((List<CarModelBean>) results.values);
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }

    }

}
