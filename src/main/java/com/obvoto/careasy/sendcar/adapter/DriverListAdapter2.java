/*
 * A ListView adapter that lists drivers and narrows them by driver name through its Filter. The
 * caller supplies the source list drivers and the displayed list filteredDrivers; publishResults
 * clears and refills the latter in place, and getCount, getItem and getView all read from it. Each
 * row shows the name, a 1-based position and a bracketed status line built from different fields
 * depending on CommonUtils.isNewVersion(). A tap on a row reports that driver to
 * OnDriverClickListener, and EmptyListener learns after each filter run whether the list is empty.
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
 * @desction:     司机列表
 */

public class DriverListAdapter2 extends BaseAdapter implements Filterable {


    private LayoutInflater inflater;
    /**
     * Source list that every filter run scans; the adapter only reads it.
     */
    private List<OneKeySnedCarBean.ApplySendCarDriverVOListBean> drivers;
    /**
     * Caller-owned list that the adapter shows; it holds the caller's initial contents until the
     * first filter run rewrites it.
     */
    private List<OneKeySnedCarBean.ApplySendCarDriverVOListBean> filteredDrivers;
    private EmptyListener emptyListener;
    private OnDriverClickListener itemClickListener;
    private Context context;

    public DriverListAdapter2(Context context,
                              List<OneKeySnedCarBean.ApplySendCarDriverVOListBean> drivers,
                              List<OneKeySnedCarBean.ApplySendCarDriverVOListBean> filteredDrivers,
                              OnDriverClickListener itemClickListener,
                              EmptyListener emptyListener) {
        this.drivers = drivers;
        this.filteredDrivers = filteredDrivers;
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
     * Builds the matches in a new list, and publishResults refills filteredDrivers with them, so
     * the shared list carries the result.
     */
    private Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            List<OneKeySnedCarBean.ApplySendCarDriverVOListBean> result = new ArrayList<>();
            // A null or empty query copies all drivers, which restores the full list when the
            // search is cleared.
            if (charSequence == null || charSequence.length() == 0) {
                result.addAll(drivers);
            } else {
                // The query is lowercased once; for example "li" matches a driver named "Li Wei"
                // because the name is lowercased too.
                String filterString = charSequence.toString().toLowerCase();
                for (OneKeySnedCarBean.ApplySendCarDriverVOListBean item : drivers) {
                    // The match is a case-insensitive substring of the driver name; a null name
                    // matches as empty.
                    if ((StringDisplayUtil.nullToEmpty(item.getDriverName()).toLowerCase().contains(filterString))) {
                        result.add(item);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = result;
            results.count = result.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Cleared first, so a null result shows an empty list rather than keeping old matches.
            filteredDrivers.clear();
            if (filterResults != null && filterResults.values != null) {
                filteredDrivers.addAll((List<OneKeySnedCarBean.ApplySendCarDriverVOListBean>) filterResults.values);
            }
            // The view is refreshed before EmptyListener is called, so an empty-state view it
            // shows matches the redrawn list.
            notifyDataSetChanged();
            if (emptyListener != null) {
                if (filteredDrivers.size() == 0) {
                    emptyListener.onEmpty();
                } else {
                    emptyListener.onNotEmpty();
                }
            }
        }
    };

    @Override
    public int getCount() {
        return filteredDrivers.size();
    }

    @Override
    public Object getItem(int index) {
        return filteredDrivers.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The position doubles as the id, so ids change whenever the filter reorders or removes
        // rows.
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup viewGroup) {
        // Final copy captured by the click listener below.
        final int position = index;
        DriverViewHolder holder;
        // A new row is inflated only when there is no recycled view; otherwise the holder comes
        // back from the tag.
        if (convertView == null) {
            holder = new DriverViewHolder();
            convertView = inflater.inflate(R.layout.onekey_car_easy_patrolcar_roadline_adapter, viewGroup, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv);
            holder.positionText = (TextView) convertView.findViewById(R.id.tv_position);
            holder.lineLayout = (LinearLayout) convertView.findViewById(R.id.ll_patrolline);
            holder.statusText = (TextView) convertView.findViewById(R.id.mission_and_wait_tv);
            convertView.setTag(holder);
        } else {
            holder = (DriverViewHolder) convertView.getTag();
        }
        String driverName = StringDisplayUtil.nullToEmpty(filteredDrivers.get(position).getDriverName());
        holder.nameText.setText(driverName);
        // The listener is set on every bind so a recycled row reports its current position.
        holder.lineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // The driver is read at click time, so a row bound before a later filter run
                    // reports whatever driver now sits at that index.
                    itemClickListener.onDriverClick(filteredDrivers.get(position));
                }
            }
        });
        // Shown as 1-based: index 0 displays "1".
        holder.positionText.setText("" + (position + 1));
        holder.statusText.setVisibility(View.VISIBLE);
        // The older branch reads getIsWorking() against "YES" and includes both the waiting and
        // the mission counts.
        if (!CommonUtils.isNewVersion()) {
            String employmentStatus = StringDisplayUtil.nullToEmpty(filteredDrivers.get(position).getIsWorking());
            String waitCount = StringDisplayUtil.nullToZero(filteredDrivers.get(position).getWaitStartOrderTotal());//待执行数量
            String missionCount = StringDisplayUtil.nullToZero(filteredDrivers.get(position).getMissionCount());
            // For a working driver with waitCount "3" and missionCount "0" the text is
            // "[<working>,<wait label>3,<out label>0]"; otherwise the working label is left out.
            employmentStatus = "YES".equals(employmentStatus) ?  //是否出车中
                    "[" + context.getResources().getString(R.string.driver_working_state) + "," +
                            context.getResources().getString(R.string.carstatusfordiaodu4) + waitCount + "," +
                            context.getResources().getString(R.string.outCarNum) + missionCount + "]" :
                    "[" + context.getResources().getString(R.string.carstatusfordiaodu4) +
                            waitCount + "," +
                            context.getResources().getString(R.string.outCarNum) +
                            missionCount + "]";
            holder.statusText.setText(employmentStatus);
        } else {
            // The newer branch tests getStatus() against "WORKING" and shows only the waiting
            // count, for example "[<working>,<wait label>3]" or "[<wait label>3]".
            String waitCount = StringDisplayUtil.nullToZero(filteredDrivers.get(position).getWaitOrderCount());
            String employmentStatus = StringDisplayUtil.nullToEmpty(filteredDrivers.get(position).getStatus());
            employmentStatus = "WORKING".equals(employmentStatus) ?  //是否出车中
                    "[" + context.getResources().getString(R.string.driver_working_state) + "," +
                            context.getResources().getString(R.string.carstatusfordiaodu4) + waitCount + "]" :
                    "[" + context.getResources().getString(R.string.carstatusfordiaodu4) +
                            waitCount + "]";
            holder.statusText.setText(employmentStatus);
        }
        return convertView;
    }


    public interface OnDriverClickListener {
        void onDriverClick(OneKeySnedCarBean.ApplySendCarDriverVOListBean driver);
    }

    /**
     * Keeps the four views of one row so recycled rows are rebound without lookups.
     */
    private static final class DriverViewHolder {
        TextView nameText;
        TextView positionText;
        LinearLayout lineLayout;
        TextView statusText;
    }
}
