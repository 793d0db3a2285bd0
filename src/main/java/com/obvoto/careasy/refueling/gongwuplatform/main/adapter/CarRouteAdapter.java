/*
 * Backs a ListView of cars that can be narrowed by car-number text. allCars is the fixed source
 * and visibleCars is the list actually shown. The filter rebuilds visibleCars in place from
 * allCars, so both lists passed in are held and changed by reference. Each row shows the car
 * number, a bind label when the car reports YES for bound, and a 1-based index; tapping a row
 * hands that car to OnCarSelectedListener. After each filter run, the DialogActions listener gets
 * onConfirm when nothing matched and onCancel otherwise.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.gongwuplatform.main.DialogActions;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.CarBaseBean;

import java.util.ArrayList;
import java.util.List;

public class CarRouteAdapter extends BaseAdapter implements Filterable {


    private LayoutInflater inflater;
    private List<CarBaseBean> allCars;
    /**
     * Cleared and refilled by publishResults, so any caller holding this list sees the filtered
     * contents.
     */
    private List<CarBaseBean> visibleCars;

    private OnCarSelectedListener selectListener;

    private DialogActions emptyStateListener;
    private Context context;

    public CarRouteAdapter(Context context, List<CarBaseBean> allCars, List<CarBaseBean> visibleCars, OnCarSelectedListener listener, DialogActions emptyStateListener) {
        this.allCars = allCars;
        this.visibleCars = visibleCars;
        inflater = LayoutInflater.from(context);
        this.selectListener = listener;
        this.emptyStateListener = emptyStateListener;
        this.context = context;
    }

    /**
     * Returns the same Filter instance every time; it is created along with the adapter.
     */
    public Filter getFilter() {
        return carFilter;
    }

    public int getCount() {
        return visibleCars.size();
    }

    public Object getItem(int position) {
        return visibleCars.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        RouteViewHolder routeViewHolder;
        View view;
        if (convertView == null) {
            routeViewHolder = new RouteViewHolder();
            view = inflater.inflate(R.layout.onekey_car_easy_patrolcar_roadline_adapter, parent, false);
            routeViewHolder.textView = (TextView) view.findViewById(R.id.tv);
            routeViewHolder.positionView = (TextView) view.findViewById(R.id.tv_position);
            routeViewHolder.routeLayout = (LinearLayout) view.findViewById(R.id.ll_patrolline);
            view.setTag(routeViewHolder);
        } else {
            routeViewHolder = (RouteViewHolder) convertView.getTag();
            view = convertView;
        }
        // A null car number shows as empty text through nullToEmpty.
        final String text = StringDisplayUtil.nullToEmpty(visibleCars.get(position).getCarNo());
        if ("YES".equals(visibleCars.get(position).getHasBindCar())) {
            routeViewHolder.textView.setText(context.getString(R.string.refueling_oil_card_bind, text));
        } else {
            routeViewHolder.textView.setText(text);
        }
        // A new listener is set on each bind, so a recycled row selects the car at its current
        // position rather than the one it showed before.
        routeViewHolder.routeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onCarSelected(visibleCars.get(position));
                }
            }
        });
        // Shows position + 1, so the first row reads 1.
        routeViewHolder.positionView.setText((position + 1) + "");
        return view;
    }


    private final static class RouteViewHolder {
        TextView textView;
        TextView positionView;
        LinearLayout routeLayout;
    }

    /**
     * performFiltering, which Filter runs on a worker thread, builds a new list and returns it;
     * publishResults copies it into the shown list and refreshes.
     */
    private Filter carFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<CarBaseBean> matched = new ArrayList<CarBaseBean>();
            if (constraint != null && constraint.length() != 0) {
                // Both sides are lowercased, so matching ignores case despite the variable name. A
                // car with a null car number never matches.
                String constraintUpper = constraint.toString().toLowerCase();
                for (CarBaseBean car : allCars) {
                    String carNo = car.getCarNo();
                    if (carNo != null && carNo.toString().toLowerCase().contains(constraintUpper)) {
                        matched.add(car);
                    }
                }
            } else {
                // A null or empty constraint shows every car.
                matched.addAll(allCars);
            }
            FilterResults results = new FilterResults();
            results.values = matched;
            results.count = matched.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            visibleCars.clear();
            // A run that threw (a null source list) publishes no values and leaves the list empty.
            if (results.values != null) {
                visibleCars.addAll((List<CarBaseBean>) results.values);
            }
            notifyDataSetChanged();
            // Filter delivers publishResults on the main thread, so the empty-state callbacks also
            // run there.
            if (emptyStateListener != null) {
                if (visibleCars.size() == 0) {
                    emptyStateListener.onConfirm();
                } else {
                    emptyStateListener.onCancel();
                }
            }
        }
    };


    public interface OnCarSelectedListener {
        void onCarSelected(CarBaseBean car);
    }
}
