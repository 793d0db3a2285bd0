/*
 * A ListView adapter that lists cars and narrows them by car number through its Filter. The caller
 * passes two lists: cars is the source and filteredCars is the displayed list, which
 * publishResults clears and refills in place, so the caller's list object changes and getCount,
 * getItem and getView all read it. Each row shows the car number, a 1-based position and a
 * bracketed status line whose fields depend on CommonUtils.isNewVersion(). A tap on a row reports
 * that car to OnCarClickListener, and after each filter run EmptyListener hears whether any rows
 * remain.
 */
package com.obvoto.careasy.sendcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.onekey.R;
import com.obvoto.careasy.onekeyenforcelaw.gongwu.EmptyListener;
import com.obvoto.careasy.sendcar.bean.OneKeySnedCarBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @desction:   车辆列表
 */

public class CarListAdapter2 extends BaseAdapter implements Filterable {


    private LayoutInflater inflater;
    /**
     * Source list read by every filter run; the adapter never modifies it.
     */
    private List<OneKeySnedCarBean.ApplySendCarInfoVOListBean> cars;

    private OnCarClickListener itemClickListener;
    private EmptyListener emptyListener;
    /**
     * Displayed list, owned by the caller and rewritten by publishResults; until the first filter
     * run it shows whatever the caller put in it.
     */
    private List<OneKeySnedCarBean.ApplySendCarInfoVOListBean> filteredCars;
    private Context context;

    public CarListAdapter2(Context context,
                           List<OneKeySnedCarBean.ApplySendCarInfoVOListBean> cars,
                           List<OneKeySnedCarBean.ApplySendCarInfoVOListBean> filteredCars,
                           OnCarClickListener itemClickListener,
                           EmptyListener emptyListener) {
        this.cars = cars;
        this.filteredCars = filteredCars;
        this.inflater = LayoutInflater.from(context);
        this.itemClickListener = itemClickListener;
        this.emptyListener = emptyListener;
        this.context = context;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * The filter builds the matches on its worker thread and returns them in FilterResults;
     * publishResults then clears and refills the shared filteredCars list on the UI thread.
     */
    private Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            List<OneKeySnedCarBean.ApplySendCarInfoVOListBean> matched =
                    new ArrayList<OneKeySnedCarBean.ApplySendCarInfoVOListBean>();
            // A null or empty query copies every car, so clearing the search restores the full
            // list.
            if (charSequence == null || charSequence.length() == 0) {
                matched.addAll(cars);
            } else {
                // Both query and car number are lowercased, so "b12" and "B12" both match a car
                // numbered "AB123".
                String filterString = charSequence.toString().toLowerCase();
                for (OneKeySnedCarBean.ApplySendCarInfoVOListBean item : cars) {
                    // The match is a case-insensitive substring of the car number. A car with a
                    // null number is treated as having an empty number.
                    if ((StringDisplayUtil.nullToEmpty(item.getCarNo()).toString().toLowerCase().contains(filterString))) {
                        matched.add(item);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = matched;
            // The count mirrors the list size; publishResults reads only the values.
            results.count = matched.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // The list is cleared before the null check, so a missing result leaves an empty list
            // rather than the previous matches.
            filteredCars.clear();
            if (filterResults != null && filterResults.values != null) {
                filteredCars.addAll((List<OneKeySnedCarBean.ApplySendCarInfoVOListBean>) filterResults.values);
            }
            // The view is refreshed before EmptyListener is told, so the listener sees the list
            // already redrawn.
            notifyDataSetChanged();
            if (emptyListener != null) {
                if (filteredCars.size() == 0) {
                    emptyListener.onEmpty();
                } else {
                    emptyListener.onNotEmpty();
                }
            }
        }
    };

    @Override
    public int getCount() {
        return filteredCars.size();
    }

    @Override
    public Object getItem(int index) {
        return filteredCars.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The id is just the position, so it is not stable across filter runs.
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup viewGroup) {
        // Copied into a final local so the click listener below can capture it.
        final int position = index;
        CarViewHolder holder;
        // Rows are inflated once and recycled; the holder kept in the tag saves the findViewById
        // lookups on reuse.
        if (convertView == null) {
            holder = new CarViewHolder();
            convertView = inflater.inflate(R.layout.onekey_car_easy_patrolcar_roadline_adapter, viewGroup, false);
            holder.plateText = (TextView) convertView.findViewById(R.id.tv);
            holder.positionText = (TextView) convertView.findViewById(R.id.tv_position);
            holder.lineLayout = (LinearLayout) convertView.findViewById(R.id.ll_patrolline);
            holder.statusText = (TextView) convertView.findViewById(R.id.mission_and_wait_tv);
            convertView.setTag(holder);
        } else {
            holder = (CarViewHolder) convertView.getTag();
        }
        String carNumber = StringDisplayUtil.nullToEmpty(filteredCars.get(position).getCarNo());
        holder.plateText.setText(carNumber);
        // The click listener is replaced on every bind, so a recycled row reports its current
        // position and not the one it was first built for.
        holder.lineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // The car is looked up at click time, so if the list changed since the row was
                    // bound, whatever now sits at that index is reported.
                    itemClickListener.onCarClick(filteredCars.get(position));
                }
            }
        });
        // Positions shown to the user start at 1: index 0 displays "1".
        holder.positionText.setText("" + (position + 1));
        holder.statusText.setVisibility(View.VISIBLE);
        // The two branches use different fields: the older one checks getIsUsing() for "YES" and
        // getWaitStartOrderTotal(), the newer one checks getStatus() for "USE" and
        // getWaitOrderCount().
        if (!CommonUtils.isNewVersion()) {
            //派车单状态（是否司机出车中）
            String statusStr = StringDisplayUtil.nullToEmpty(filteredCars.get(position).getIsUsing());
            String missionCount = StringDisplayUtil.nullToZero(filteredCars.get(position).getMissionCount());//出车公务数量
            String waitCount = StringDisplayUtil.nullToZero(filteredCars.get(position).getWaitStartOrderTotal());//车辆待执行公务数量
            // A working car gets the extra working label in front; for example, with waitCount "2"
            // and missionCount "1" the text is "[<working>,<wait label>2,<out label>1]", otherwise
            // "[<wait label>2,<out label>1]".
            statusStr = "YES".equals(statusStr) ?
                    "[" + context.getResources().getString(R.string.driver_working_state) + "," +
                            context.getResources().getString(R.string.carstatusfordiaodu4) + waitCount + "," +
                            context.getResources().getString(R.string.outCarNum) + missionCount + "]" :
                    "[" + context.getResources().getString(R.string.carstatusfordiaodu4) +
                            waitCount + "," +
                            context.getResources().getString(R.string.outCarNum) +
                            missionCount + "]";
            holder.statusText.setText(statusStr);
        } else {
            String missionCount = StringDisplayUtil.nullToZero(filteredCars.get(position).getMissionCount());//出车公务数量
            String waitCount = StringDisplayUtil.nullToZero(filteredCars.get(position).getWaitOrderCount());//车辆待执行公务数量
            String planStatus = StringDisplayUtil.nullToEmpty(filteredCars.get(position).getStatus());
            // Only the exact status "USE" counts as working; a null status becomes empty and takes
            // the shorter form.
            String statusStr = "USE".equals(planStatus) ?
                    "[" + context.getResources().getString(R.string.driver_working_state) + "," +
                            context.getResources().getString(R.string.carstatusfordiaodu4) + waitCount + "," +
                            context.getResources().getString(R.string.outCarNum) + missionCount + "]" :
                    "[" + context.getResources().getString(R.string.carstatusfordiaodu4) +
                            waitCount + "," +
                            context.getResources().getString(R.string.outCarNum) +
                            missionCount + "]";
            holder.statusText.setText(statusStr);
        }
        return convertView;
    }


    public interface OnCarClickListener {
        void onCarClick(OneKeySnedCarBean.ApplySendCarInfoVOListBean car);
    }

    /**
     * Caches the four views of one row layout so recycled rows skip the lookups.
     */
    private static final class CarViewHolder {
        TextView plateText;
        TextView positionText;
        LinearLayout lineLayout;
        TextView statusText;
    }
}
