/*
 * Adapter for dispatched-car rows showing the car image, plate, dispatch count and usage rate.
 * RentDispatchedCarListActivity passes its dispatchCars list in and refills it in place, so the
 * adapter always reads that shared list. The filter matches plates by substring. It snapshots the
 * list on first use, filters that snapshot, and publishResults overwrites the shared list with the
 * matches before notifying the view.
 */
package com.obvoto.careasy.vehiclestatistics.rent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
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

public class DispatchCarAdapter extends BaseAdapter implements Filterable {

    /**
     * The list passed in, kept by reference; both the owning activity and publishResults rewrite
     * it in place.
     */
    private List<DispatchCarBean> cars;
    private Context context;
    private DispatchCarFilter filter;
    /**
     * Full snapshot taken on the first filter run; a later refill of cars by the activity does not
     * update it.
     */
    private List<DispatchCarBean> filteredCars;

    public DispatchCarAdapter(Context context, List<DispatchCarBean> dispatchCarBeans) {
        this.context = context;
        this.cars = dispatchCarBeans;
    }

    @Override
    public int getCount() {
        return cars != null ? cars.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getDispatchCar(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public DispatchCarBean getDispatchCar(int position) {
        // Returns null for a null or empty list; otherwise an out-of-range position throws from
        // get.
        return cars == null || cars.isEmpty() ? null : cars.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DispatchCarViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.statistics_dispatched_car_item, parent, false);
            holder = new DispatchCarViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DispatchCarViewHolder) convertView.getTag();
        }

        // Rows are recycled, so every field below is set on both branches: a row with no image URL
        // gets the default car icon rather than keeping the previous car's picture.
        DispatchCarBean bean = cars.get(position);

        // 图标
        if (!JsonUtils.isEmpty(bean.getImgUrl())) {
            //图片不为空,则加载最初图片
            Glide.with(context)
                    .load(bean.getImgUrl())
                    .placeholder(R.drawable.car_easy_driver_caricon_long)
                    .error(R.drawable.car_easy_driver_caricon_long)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(holder.carImage);

        } else {
            //图片为空,加载默认图片
            holder.carImage.setImageResource(R.drawable.car_easy_driver_caricon_long);
        }

        //车牌号
        holder.carNoTv.setText(StringDisplayUtil.nullToDash(bean.getCarNo()));

        //调度的次数
        if (!JsonUtils.isNullOrEmpty(bean.getOutCarCount())) {
            // The dispatch count is put into the statistics_dispatch_num_format string, with "0"
            // when the count is missing.
            holder.alertTv.setText(context.getString(R.string.statistics_dispatch_num_format, bean.getOutCarCount()));
        } else {
            holder.alertTv.setText(context.getString(R.string.statistics_dispatch_num_format, "0"));
        }

        //车辆使用率
        if (!JsonUtils.isNullOrEmpty(bean.getOutCarRate())) {
            // A rate of "12" shows as "12%", and a missing rate as "0%".
            holder.rateTv.setText(bean.getOutCarRate() + "%");
        } else {
            holder.rateTv.setText("0%");
        }

        return convertView;

    }

    @Override
    public Filter getFilter() {
        // Created lazily, once, so its snapshot survives between filter calls.
        if (filter == null) {
            filter = new DispatchCarFilter();
        }
        return filter;
    }

    /**
     * Caches the row's image and three text views so recycled rows skip findViewById.
     */
    public static class DispatchCarViewHolder{
        public ImageView carImage;
        public TextView carNoTv, alertTv, rateTv;
        public View itemView;
        public DispatchCarViewHolder(View itemView) {
            this.itemView = itemView;
            carImage = (ImageView) itemView.findViewById(R.id.car_image);
            carNoTv = (TextView) itemView.findViewById(R.id.car_no_tv);
            alertTv = (TextView) itemView.findViewById(R.id.car_alert_tv);
            rateTv = (TextView) itemView.findViewById(R.id.rate_tv);
        }

    }

    private class DispatchCarFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // 首次过滤时备份原始数据
            if (filteredCars == null) {
                filteredCars = new ArrayList<>(cars);
            }

            // An empty constraint hands back the snapshot, restoring every row it holds.
            if (constraint == null || constraint.length() == 0) {
                List<DispatchCarBean> list = filteredCars;
                results.values = list;
                results.count = list.size();
            } else {
                // Trimmed, then matched as a case-sensitive substring of the plate: "AB12" matches
                // "XAB123" but not "xab123".
                constraint = constraint.toString().trim();
                List<DispatchCarBean> mutableList = filteredCars;
                int count = mutableList.size();
                List<DispatchCarBean> newValues = new ArrayList<>(count);

                DispatchCarBean filterableString;
                for (int i = 0; i < count; i++) {
                    filterableString = mutableList.get(i);
                    // Null beans and beans without a plate are skipped.
                    if (filterableString != null && filterableString.getCarNo() != null) {
                        if (filterableString.getCarNo().contains(constraint)) {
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
            if (cars != null) {
                cars.clear();
                // Clearing first is safe because results.values is the snapshot or a new list,
                // never cars itself; the activity's list ends up holding only the matches.
                cars.addAll((List<DispatchCarBean>) results.values);
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }
}
