/*
 * Lists cars by car number with a one-based row index, and narrows that list by a typed key
 * through the Filterable interface. Two lists are kept: allCars is the full source that filtering
 * reads, and filteredCars is what rows show and what a row click passes to OnCarClickListener.
 * After each filter pass, filteredCars is refilled in place and emptyCallback is told the outcome:
 * onConfirm when nothing matched, onCancel otherwise. Both lists come from the caller and are held
 * by reference, so the caller's filteredCars object is the one that gets cleared and refilled.
 */
package com.obvoto.careasy.weibao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.weibao.bean.WeiBaoCarInfoBean;

import java.util.ArrayList;
import java.util.List;

public class WeiBaoCarInfoAdapter extends BaseAdapter implements Filterable {
    /**
     * Unfiltered source; the filter reads it and never modifies it.
     */
    private List<WeiBaoCarInfoBean> allCars;
    /**
     * Rows currently shown; its contents are replaced by each filter result.
     */
    private List<WeiBaoCarInfoBean> filteredCars;
    /**
     * Called after each published result: onConfirm signals an empty result, onCancel signals at
     * least one car.
     */
    private BaseActivity.MessageDialogListener emptyCallback;
    private Context context;
    private LayoutInflater inflater;
    private OnCarClickListener listener;

    /**
     * Receives the car from filteredCars whose row was tapped.
     */
    public interface OnCarClickListener {
        void onCarSelected(WeiBaoCarInfoBean carInfoBean);
    }

    public WeiBaoCarInfoAdapter(Context context, List<WeiBaoCarInfoBean> allCars, List<WeiBaoCarInfoBean> filteredCars, OnCarClickListener listener,
                                BaseActivity.MessageDialogListener emptyCallback){
        this.allCars = allCars;
        this.filteredCars = filteredCars;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.emptyCallback = emptyCallback;
        this.context = context;
    }

    @Override
    public Filter getFilter() {
        // Returns the same Filter instance each time, so all filter calls go through one object.
        return filter;
    }

    @Override
    public int getCount() {
        return filteredCars.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredCars.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position within the current filtered list, so the same car can get a
        // different id after filtering.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder holder;

        // Inflates against the parent for layout params without attaching, then caches the child
        // views in the tag for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.onekey_car_easy_patrolcar_roadline_adapter, parent, false);
            holder.carNo = view.findViewById(R.id.tv);
            holder.position = view.findViewById(R.id.tv_position);
            holder.patrolLine = view.findViewById(R.id.ll_patrolline);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        String carNo = StringDisplayUtil.nullToEmpty(filteredCars.get(position).getCarNo());
        holder.carNo.setText(carNo);
        // The listener is replaced on each bind. It looks the car up in filteredCars by position
        // at click time, so it reports whatever sits at that index then.
        holder.patrolLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCarSelected(filteredCars.get(position));
                }
            }
        });
        // The index is one-based; for example, position 0 shows "1".
        holder.position.setText("" + (position + 1));
        return view;
    }

    /**
     * performFiltering builds the matches in a new list and returns it in results, and
     * publishResults copies them into filteredCars on the UI thread before notifyDataSetChanged.
     */
    private Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<WeiBaoCarInfoBean> matched = new ArrayList<WeiBaoCarInfoBean>();
            // A null or empty key keeps every car, which restores the full list.
            if (constraint == null || constraint.length() == 0) {
                matched.addAll(allCars);
            } else {
                // The match is case-insensitive substring, e.g. key "a1" matches car number
                // "XA123". A car with a null number is skipped.
                String key = constraint.toString().toLowerCase();
                for (WeiBaoCarInfoBean car : allCars) {
                    if (car.getCarNo() != null && car.getCarNo().toString().toLowerCase().contains(key)) {
                        matched.add(car);
                    }
                }
            }
            // The count is stored alongside the list, as FilterResults expects.
            FilterResults results = new FilterResults();
            results.values = matched;
            results.count = matched.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            filteredCars.clear();
            filteredCars.addAll((List<WeiBaoCarInfoBean>) results.values);
            notifyDataSetChanged();

            // Tell the caller whether the filtered list ended up empty
            if (emptyCallback != null) {
                if (filteredCars.size() == 0) {
                    // An empty result after filtering, e.g. a key that no car number contains,
                    // lands here.
                    emptyCallback.onConfirm();
                } else {
                    emptyCallback.onCancel();
                }
            }
        }
    };

    /**
     * Caches a row's number text, index text and the clickable line container.
     */
    private static final class ViewHolder{
        TextView carNo;
        TextView position;
        LinearLayout patrolLine;
    }
}
