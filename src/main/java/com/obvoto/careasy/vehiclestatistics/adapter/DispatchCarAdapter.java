/*
 * Lists dispatched cars (photo, plate number, dispatch count and rate) in a ListView and lets them
 * be narrowed by plate number. getView reuses rows through a DispatchCarViewHolder kept in each
 * view's tag, loads the car photo with Glide when a URL is present, and fills missing counts with
 * "0". The filter copies the current list into filteredCars the first time it runs and searches
 * that copy on every run. publishResults then clears and refills cars with the matches; because
 * cars is the list given to the constructor, the caller's list changes with it.
 */
package com.obvoto.careasy.vehiclestatistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.vehiclestatistics.R;
import com.obvoto.careasy.vehiclestatistics.bean.DispatchCarBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆使用情况放车明细适配器
 */
public class DispatchCarAdapter extends BaseAdapter implements Filterable {
    private Context context;
    private List<DispatchCarBean> cars;

    public DispatchCarAdapter(Context context, List<DispatchCarBean> cars) {
        super();
        this.context = context;
        this.cars = cars;
    }

    @Override
    public int getCount() {
        return cars != null ? cars.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getCar(position);
    }

    public DispatchCarBean getCar(int position) {
        // Returns null for a null or empty list; on a non-empty list, a bad position still throws
        // from List.get.
        if (cars != null && !cars.isEmpty()) {
            return cars.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row gets a new id once filtering shifts it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DispatchCarViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.statistics_dispatched_car_item, parent, false);
            holder = new DispatchCarViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DispatchCarViewHolder) convertView.getTag();
        }

        // Recycled rows still show the previous car's image, so both branches below set one: Glide
        // for a non-empty URL, with DiskCacheStrategy.RESULT keeping the center-cropped image on
        // disk, and the default car drawable otherwise.
        DispatchCarBean bean = cars.get(position);
        //设置车辆照片
        if (!JsonUtils.isEmpty(bean.getImgUrl())) {
            // The same drawable is used as the placeholder and as the error image.
            Glide.with(context).
                    load(bean.getImgUrl()).
                    placeholder(R.drawable.car_easy_driver_caricon_long).
                    error(R.drawable.car_easy_driver_caricon_long).
                    centerCrop().
                    diskCacheStrategy(DiskCacheStrategy.RESULT).
                    into(holder.carImage);
        } else {
            holder.carImage.setImageResource(R.drawable.car_easy_driver_caricon_long);
        }
        holder.carNoTv.setText(StringDisplayUtil.nullToDash(bean.getCarNo()));
        if (!JsonUtils.isNullOrEmpty(bean.getOutCarCount())) {
            // The count goes into the dispatch-count string resource; a missing count passes "0"
            // into the same format, so the wording stays the same.
            holder.alertTv.setText(context.getString(R.string.statistics_dispatch_num_format, bean.getOutCarCount()));
        } else {
            holder.alertTv.setText(context.getString(R.string.statistics_dispatch_num_format, "0"));
        }
        if (!JsonUtils.isNullOrEmpty(bean.getOutCarRate())) {
            // For example, "12.5" shows as "12.5%"; null or empty gives "0%".
            holder.rateTv.setText(bean.getOutCarRate() + "%");
        } else {
            holder.rateTv.setText("0%");
        }

        return convertView;
    }

    public static class DispatchCarViewHolder {
        public View rootView;
        public ImageView carImage;
        public TextView carNoTv;
        public TextView alertTv;
        public TextView rateTv;

        public DispatchCarViewHolder(View rootView) {
            this.rootView = rootView;
            this.carImage = rootView.findViewById(R.id.car_image);
            this.carNoTv = rootView.findViewById(R.id.car_no_tv);
            this.alertTv = rootView.findViewById(R.id.car_alert_tv);
            this.rateTv = rootView.findViewById(R.id.rate_tv);
        }

    }

    // ==================== 过滤功能 ====================
    private DispatchCarFilter filter;
    private List<DispatchCarBean> filteredCars;

    @Override
    public android.widget.Filter getFilter() {
        if (filter == null) {
            filter = new DispatchCarFilter();
        }
        return filter;
    }

    private class DispatchCarFilter extends android.widget.Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (filteredCars == null) {
                // One-time snapshot: every later filtering reads from it rather than from cars,
                // including an empty constraint, which restores the full list.
                filteredCars = new ArrayList<DispatchCarBean>(cars);
            }
            if (constraint == null || constraint.length() == 0) {
                results.values = filteredCars;
                results.count = filteredCars.size();
            } else {
                // The match is trimmed and case-sensitive: " A12 " looks for "A12" and matches a
                // plate containing "A12" but not "a12". Whitespace alone becomes empty and matches
                // every non-null plate.
                String constraintStr = constraint.toString().trim();
                List<DispatchCarBean> list = filteredCars;
                int count = list.size();

                final ArrayList<DispatchCarBean> newValues = new ArrayList<DispatchCarBean>(count);

                DispatchCarBean dispatchCar;
                for (int i = 0; i < count; i++) {
                    dispatchCar = list.get(i);
                    // Rows without a plate number are never matched by a non-empty constraint.
                    if (dispatchCar != null && dispatchCar.getCarNo() != null) {
                        //按车牌号过滤
                        if (dispatchCar.getCarNo().contains(constraintStr)) {
                            newValues.add(dispatchCar);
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
            if (cars != null) {
                // This runs on the UI thread once performFiltering completes on a worker thread,
                // and replaces the shown rows in place.
                cars.clear();
                cars.addAll((List<DispatchCarBean>) results.values);
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    // When there are no matches, the data set is reported invalid instead of
                    // changed.
                    notifyDataSetInvalidated();
                }
            }
        }

    }

}
