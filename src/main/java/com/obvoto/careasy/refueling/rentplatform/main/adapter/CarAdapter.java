/*
 * Backs a filterable list of cars. Each row shows the car's number with a one-based row index, and
 * a tap on the row hands that car to the click listener. The constructor receives both the full
 * list and the displayed list. The filter reads the full list, rewrites the displayed list in
 * place, then reports to the state listener whether any cars matched. Count, items and row ids all
 * come from the displayed list, so they change after each filter pass.
 */
package com.obvoto.careasy.refueling.rentplatform.main.adapter;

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
import com.obvoto.careasy.refueling.rentplatform.main.OilCardActionListener;
import com.obvoto.careasy.refueling.rentplatform.main.bean.CarBaseBean;

import java.util.ArrayList;
import java.util.List;

public class CarAdapter extends BaseAdapter implements Filterable {
    /**
     * Source for every filter pass; the adapter only reads it and never changes its contents.
     */
    private List<CarBaseBean> allCars;
    /**
     * The list the adapter shows. It is the caller's own object, and publishResults clears and
     * refills it in place, so the caller sees the filtered contents too.
     */
    private List<CarBaseBean> filteredCars;
    private LayoutInflater inflater;
    private OnCarClickListener carClickListener;
    /**
     * Told after each filter pass whether the displayed list ended up empty; may be null, in which
     * case nothing is reported.
     */
    private OilCardActionListener stateController;
    private Context context;


    public CarAdapter(Context context, List<CarBaseBean> allCars, List<CarBaseBean> filteredCars, OnCarClickListener carClickListener, OilCardActionListener stateController) {
        this.allCars = allCars;
        this.filteredCars = filteredCars;
        this.inflater = LayoutInflater.from(context);
        this.carClickListener = carClickListener;
        this.stateController = stateController;
        this.context = context;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public int getCount() {
        // Counts only the current matches, so after a filter with no hits the list shows no rows.
        return filteredCars.size();
    }

    @Override
    public Object getItem(int i) {
        return filteredCars.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the row index in the displayed list, so the same car can get a different
        // id after filtering.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CarViewHolder holder;
        // Views are inflated and looked up only when no recycled row is offered; a recycled row
        // already carries its holder in the tag.
        if (convertView == null) {
            holder = new CarViewHolder();
            convertView = inflater.inflate(R.layout.onekey_car_easy_patrolcar_roadline_adapter, parent, false);
            holder.plateView = (TextView) convertView.findViewById(R.id.tv);
            holder.positionView = (TextView) convertView.findViewById(R.id.tv_position);
            holder.lineLayout = (LinearLayout) convertView.findViewById(R.id.ll_patrolline);

            convertView.setTag(holder);
        } else {
            holder = (CarViewHolder) convertView.getTag();
        }
        // A car with a null number shows an empty label.
        String cardNo = StringDisplayUtil.nullToEmpty(filteredCars.get(position).getCarNo());
        holder.plateView.setText(cardNo);
        // The listener is set again on every bind because a recycled row may now belong to a
        // different car; the car is fetched from the displayed list at tap time using this bind's
        // position.
        holder.lineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (carClickListener != null) {
                    carClickListener.onCarSelected(filteredCars.get(position));
                }
            }
        });
        // The int addition runs before the string concatenation, so row 0 shows "1" rather than
        // "01".
        holder.positionView.setText(position + 1 + "");

        return convertView;
    }


    private static final class CarViewHolder {
        TextView plateView;
        TextView positionView;
        LinearLayout lineLayout;
    }

    private Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Builds the matches in a new list on the worker thread; the shared filtered list is
            // only replaced in publishResults.
            List<CarBaseBean> matches = new ArrayList<CarBaseBean>();
            // A null or empty query restores every car in the full list's order.
            if (constraint == null || constraint.length() == 0) {
                matches.addAll(allCars);
            } else {
                // Lowercasing both the query and each number makes the test case-insensitive:
                // query "A1" becomes "a1" and matches number "XA12".
                String filterPattern = constraint.toString().toLowerCase();
                for (CarBaseBean p : allCars) {
                    // Cars without a number are skipped; the match is a case-insensitive substring test.
                    if (p.getCarNo() != null && p.getCarNo().toString().toLowerCase().contains(filterPattern)) {
                        matches.add(p);
                    }
                }
            }
            // The matches are handed to publishResults, which updates the filtered list on the UI thread.
            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Clearing and refilling keeps the same list object the caller passed in, rather than
            // swapping the reference.
            filteredCars.clear();
            filteredCars.addAll((List<CarBaseBean>) results.values);
            notifyDataSetChanged();
            // tell the listener whether the filtered list ended up empty
            if (stateController != null) {
                // onConfirm is called when no car matched and onCancel when at least one did.
                if (filteredCars.size() == 0) {
                    stateController.onConfirm();
                } else {
                    stateController.onCancel();
                }
            }
        }
    };

    /**
     * Receives the car behind a tapped row; it is called only when a listener was passed to the
     * constructor.
     */
    public interface OnCarClickListener {
        void onCarSelected(CarBaseBean car);
    }
}
