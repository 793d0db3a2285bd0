/*
 * Shows rental cars in a list and narrows them by text. The caller owns both lists: allCars is the
 * source and visibleCars is what rows are drawn from. The filter refills visibleCars in place on
 * the UI thread, then tells the RentResultListener whether anything is left. Each row shows a
 * 1-based position, the plate and a bracketed summary of waiting and mission counts, and whether
 * the row can be clicked depends on the car's status.
 */
package com.obvoto.careasy.onekeyenforcelaw.rent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.onekey.R;
import com.obvoto.careasy.onekeyenforcelaw.rent.RentResultListener;
import com.obvoto.careasy.onekeyenforcelaw.rent.bean.RentCarBean;

import java.util.ArrayList;
import java.util.List;

public class RentCarAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private List<RentCarBean> allCars;
    private List<RentCarBean> visibleCars;
    private LayoutInflater inflater;

    private RentCarClickListener listener;
    private RentResultListener resultListener;

    @Override
    public Object getItem(int position) {
        return getCar(position);
    }
    
    public RentCarAdapter(Context context, List<RentCarBean> allCars, List<RentCarBean> visibleCars, RentCarClickListener listener, RentResultListener resultListener) {
        this.allCars = allCars;
        this.visibleCars = visibleCars;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.resultListener = resultListener;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Counts only visible cars, so the list shrinks as the filter narrows it.
        return visibleCars.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public RentCarBean getCar(int position) {
        // Reads from visibleCars, so positions refer to the current filter result, not to allCars.
        return visibleCars.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Rows are recycled: the holder stored in the view tag caches the row's views, so
        // findViewById runs only when a new row is inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.onekey_car_easy_enforce_law_adapter, parent, false);
            holder.carNoText = (TextView) convertView.findViewById(R.id.tv);
            holder.positionText = (TextView) convertView.findViewById(R.id.tv_position);
            holder.carNoLayout = (LinearLayout) convertView.findViewById(R.id.ll_carno);
            holder.missionText = (TextView) convertView.findViewById(R.id.mission_and_wait_tv); 

            holder.statusLayout = (LinearLayout) convertView.findViewById(R.id.ll_status);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String carNo = StringDisplayUtil.nullToEmpty(
                visibleCars.get(position).getCarNo());
        String status = StringDisplayUtil.nullToEmpty(visibleCars.get(position).getStatus());//当前状态
        // USE and RUNNING both count as working; STANDBY is tracked separately, and any other
        // status, empty included, falls to the last branch.
        boolean working = TextUtils.equals("USE", status) || TextUtils.equals("RUNNING", status);//是否是工作中
        boolean driverLeave = TextUtils.equals("STANDBY", status); //是否待命

        //车牌号信息
        holder.carNoText.setText(carNo);

        String missionCount = StringDisplayUtil.nullToZero(visibleCars.get(position).getMissionCount());
        String waitCount = StringDisplayUtil.nullToZero(visibleCars.get(position).getWaitStartOrderTotal());

        if (working) {
            // Clearing the listener matters because a recycled row may still carry the click
            // handler set for a clickable car at its former position.
            holder.carNoLayout.setOnClickListener(null);

            // Working rows put the working-state label first; for example, waitCount 2 and
            // missionCount 3 give [<working>,<waiting>2,<out>3].
            String tongjiStr = "[" + context.getResources().getString(R.string.driver_working_state) + ","
                    + context.getResources().getString(R.string.carstatusfordiaodu4) + waitCount + ","
                    + context.getResources().getString(R.string.outCarNum) + missionCount + "]";
            holder.missionText.setText(tongjiStr);

        } else {
            // Standby and every other non-working status get the same counts text without the
            // working label, plus a click that hands the car to the listener.
            if (driverLeave) {
                String tongjiStr = "[" + context.getResources().getString(R.string.carstatusfordiaodu4) + waitCount + ","
                        + context.getResources().getString(R.string.outCarNum) + missionCount + "]";
                holder.missionText.setText(tongjiStr);
                holder.carNoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The car is read from visibleCars at click time, so it is whichever
                            // car sits at this position once any later filtering has run.
                            listener.onRentCarClick(visibleCars.get(position));
                        }
                    }
                });
            } else {
                String tongjiStr = "[" + context.getResources().getString(R.string.carstatusfordiaodu4) + waitCount + ","
                        + context.getResources().getString(R.string.outCarNum) + missionCount + "]";
                holder.missionText.setText(tongjiStr);
                holder.carNoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onRentCarClick(visibleCars.get(position));
                        }
                    }
                });
            }

        }

        // Position is shown 1-based, so the first row reads 1.
        holder.positionText.setText((position + 1) + "");
        holder.statusLayout.setVisibility(View.VISIBLE);


        return convertView;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matches are collected into a new list here, on the filter's worker thread, and
            // copied into visibleCars on the UI thread in publishResults.
            List<RentCarBean> filtered = new ArrayList<RentCarBean>();
            // A null or empty query restores every car from allCars.
            if (constraint == null || constraint.length() == 0) {
                filtered.addAll(allCars);
            } else {
                // Matching is a case-insensitive substring test on each car's toString; the query
                // aB matches any car whose lowercased text contains ab.
                String filterString = constraint.toString().toLowerCase();
                for (RentCarBean car : allCars) {
                    String data = car.toString().toLowerCase();
                    if (data.contains(filterString)) {
                        filtered.add(car);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filtered;
            results.count = filtered.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            if (results != null && results.values != null) {
                // visibleCars is cleared and refilled in place, so the caller holding the same
                // list sees the filtered cars too.
                visibleCars.clear();
                visibleCars.addAll((List<RentCarBean>) results.values);
            }
            notifyDataSetChanged();

            // Empty versus non-empty is judged after the swap, so the listener sees the state the
            // list now shows.
            if (resultListener != null) {
                if (visibleCars.size() == 0) {
                    resultListener.showEmpty();
                } else {
                    resultListener.showList();
                }
            }

        }
    };
    

    public interface RentCarClickListener {

        void onRentCarClick(RentCarBean car);

    }


    /**
     * Row views cached once per inflated row and kept in the row's tag.
     */
    private static final class ViewHolder {
        TextView carNoText;
        TextView positionText;
        LinearLayout carNoLayout;
        TextView missionText;

        LinearLayout statusLayout;
    }

}
