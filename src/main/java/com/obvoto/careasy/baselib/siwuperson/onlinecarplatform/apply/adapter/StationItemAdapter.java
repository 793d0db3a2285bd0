/*
 * Lists stations in a RecyclerView with optional header, footer and extra views, and filters them
 * by city name through an Android Filter. stations is the list on screen, and the filter changes
 * it in place. allStations is a snapshot copied in the constructor; it is the source whenever the
 * query is cleared or restarted. The item type decides which view a holder wraps: types 1, 2 and 3
 * wrap the stored header, footer and extra views unchanged, and type 0 inflates a station row that
 * bindHolder fills. Clicks on station rows go to the CityItemAdapter listener passed to the
 * constructor.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.CityItemAdapter;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.LocalStationBean;

import java.util.ArrayList;
import java.util.List;

public class StationItemAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<LocalStationBean> stations;
    /**
     * Filled once in the constructor, so it keeps the full starting set even after the filter
     * empties or narrows stations.
     */
    private List<LocalStationBean> allStations;

    private CityItemAdapter.OnItemClickListener listener;

    public StationItemAdapter(Context context, List<LocalStationBean> stationBeanList,CityItemAdapter.OnItemClickListener mlistener) {
        this.context = context;
        this.stations = stationBeanList;
        listener = mlistener;
        allStations = new ArrayList<>();
        allStations.addAll(stations);
    }

    private View headerView;
    private View footerView;
    private View extraView;

    // 0: 普通条目，1: 头部，2: 尾部，3: 额外条目
    @Override
    public int getItemViewType(int position) {
        // The extra view claims position 1 before the header and footer are checked, so it takes
        // that slot even when a header sits at position 0.
        if (position == 1 && extraView != null) {
            return 3;
        } else if (headerView == null && footerView == null) {
            return 0;
        }
        if (headerView != null && position == 0) {
            return 1;
        }
        // The footer takes the last position as counted by getItemCount.
        if (footerView != null && position == getItemCount() - 1) {
            return 2;
        }
        return 0;
    }

    @Override
    public int getItemCount() {

        // A header and a footer each add one slot to the station count; for example, 5 stations
        // with both give 7.
        if (headerView == null && footerView == null) {
            return stations.size();
        }
        if (headerView == null) {
            return stations.size() + 1;
        }
        if (footerView != null && headerView != null) {
            return stations.size() + 2;
        }
        return stations.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((StationViewHolder) holder, position);
    }



    public StationViewHolder createHolder(ViewGroup parent, int viewType) {

        // Header, footer and extra holders wrap the stored views directly through the one-argument
        // constructor. Their text fields stay null, and bindHolder skips them by type.
        if (headerView != null && viewType == 1) {
            return new StationViewHolder(headerView);
        }
        if (footerView != null && viewType == 2) {
            return new StationViewHolder(footerView);
        }
        if (extraView != null && viewType == 3) {
            return new StationViewHolder(extraView);
        }

        // Normal rows get a freshly inflated layout plus the click listener.
        return new StationViewHolder(LayoutInflater.from(context).inflate(R.layout.car_easy_station_item_adapter, parent, false),listener);

    }

    public void bindHolder(StationViewHolder holder, int position) {
        // Only type-0 rows are filled; the other types show their stored views as they are.
        if (getItemViewType(position) == 0) {
            if (headerView == null) {
                holder.cityText.setText(stations.get(position).getCity());
                holder.stationNameText.setText(stations.get(position).getStatinName()+context.getResources().getString(R.string.station));
            } else {
                if (extraView != null){
                    holder.cityText.setText(stations.get(position-1).getCity());
                    holder.stationNameText.setText(stations.get(position-1).getStatinName()+context.getResources().getString(R.string.station));
                }else{
                    holder.cityText.setText(stations.get(position).getCity());
                    holder.stationNameText.setText(stations.get(position).getStatinName()+context.getResources().getString(R.string.station));
                }

            }

        } else {
            return;
        }
    }

    /**
     * 添加搜索功能
     */
    private String searchText = "";
    /**
     * searchText holds the last non-empty query, so the next query can tell whether it narrows it.
     * filter is built on the first getFilter call and reused afterwards.
     */
    private StationFilter filter = null;

    public Filter getFilter() {
        if (filter == null) {
            filter = new StationFilter(stations);
        }
        return filter;
    }

    private class StationFilter extends Filter {

        List<LocalStationBean> list;

        /**
         * Starts as the adapter's shown list, the same object that publishResults clears and
         * refills. Narrowing queries therefore search the results of the previous query.
         */
        StationFilter(List<LocalStationBean> list) {
            this.list = list;
        }

        @Override
        protected synchronized FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null list is replaced with an empty one.
            if (list == null) {
                list = new ArrayList<>();
            }

            // searchText is left unchanged on an empty query, so the next query is still compared
            // with the last non-empty one.
            if (constraint == null || constraint.length() == 0) {
                // No filter implemented we return all the list
                //返回整个列表
                results.values = allStations;
                results.count = allStations.size();
            } else {
                String prefixString = constraint.toString();
                // A query that does not extend the last one restarts from the full snapshot, since
                // the narrowed list may lack matches; one that extends it searches only the current
                // list. Example: "nan" then "na" searches all stations again.
                if (!prefixString.startsWith(searchText)) {
                    list = allStations;
                }
                // The count is read only after the source list has been chosen.
                final int count = list.size();

                // The query is stored before the loop so that the next call compares against it.
                searchText = prefixString;
                final ArrayList<LocalStationBean> newValues = new ArrayList<>();

                // A station matches when its city contains the query or the query contains its
                // city. For example, city "Nanjing" matches the query "Nanj" and also the query
                // "Nanjing South".
                for(int i = 0; i < count; i++) {
                    final LocalStationBean value = list.get(i);
                    final String cityName = value.getCity();
                    //过滤数据，代码过滤器部分
                    if (cityName.contains(prefixString)) {
                        newValues.add(value);
                    } else if (prefixString.contains(cityName)||prefixString.contains(cityName)) {
                        newValues.add(value);
                    }

                    // The results are reassigned on every pass. If the source list is empty they
                    // keep their defaults with count 0, which publishResults treats as no matches.
                    results.values = newValues;
                    results.count = newValues.size();
                }
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected synchronized void publishResults(CharSequence constraint, FilterResults results) {
            // Filter runs this on the main thread. stations is cleared and refilled in place,
            // which also changes the list the filter narrows next time, because both refer to the
            // same object.
            stations.clear();
            if (results.count > 0) {
                stations.addAll((List<LocalStationBean>) results.values);
            }

            for (LocalStationBean bean : stations){
                String title = bean.getTag();
                title.equals(context.getString(R.string.HotCity));
            }
            // The whole list is redrawn because the filter can change any number of rows.
            notifyDataSetChanged();
        }
    }


    /**
     * 站点列表的ViewHolder
     */
    class StationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView cityText;
        TextView stationNameText;

        private CityItemAdapter.OnItemClickListener listener;

        StationViewHolder(View view) {
            super(view);
        }
        /**
         * Only this constructor finds the text views and registers the click handler, so only
         * normal station rows respond to clicks.
         */
        StationViewHolder(View view,CityItemAdapter.OnItemClickListener mlistener) {
            super(view);
            cityText = view.findViewById(R.id.city);
            stationNameText = view.findViewById(R.id.stationName);
            listener = mlistener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getPosition() - 1);
            }

        }
    }




}
