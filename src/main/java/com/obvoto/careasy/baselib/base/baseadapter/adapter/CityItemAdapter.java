/*
 * Shows local cities in a RecyclerView, with optional header, sub-header and footer slots around
 * the regular rows, and filters the list by name through an Android Filter. The constructor keeps
 * the given list as the live data and copies it into allCities, the full set a search restarts
 * from. Filtering builds a result list on a worker thread. publishResults then rewrites the live
 * list in place, prepends a hot-city entry when none is present, and rebinds. Regular rows report
 * clicks through OnItemClickListener.
 */
package com.obvoto.careasy.baselib.base.baseadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.baseadapter.bean.LocalCityBean;

import java.util.ArrayList;
import java.util.List;

public class CityItemAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<LocalCityBean> cities;
    /**
     * Attached only to regular rows; header, sub-header and footer holders get no listener.
     */
    private OnItemClickListener itemClickListener;

    public CityItemAdapter(Context context, List<LocalCityBean> cities, OnItemClickListener itemClickListener) {
        this.context = context;
        this.cities = cities;
        this.itemClickListener = itemClickListener;
        allCities = new ArrayList<>();
        allCities.addAll(cities);
    }

    // Constants for the view types (0 = regular item)
    private final int HEADER_VIEW = 1;
    private final int FOOTER_VIEW = 2;
    private final int SUB_HEADER_VIEW = 3;//The subheader view

    // An object representing the header view

    private View headerView;
    private View footerView;
    private View subHeaderView;


    // Determines the view type for the given position
    @Override
    public int getItemViewType(int position) {
        // The sub-header check runs first, so when a sub-header is set, position 1 is the
        // sub-header even without a header; with neither header nor footer, every other position
        // is a regular row of type 0.
        if (subHeaderView != null && position == 1) {
            return SUB_HEADER_VIEW;
        } else if (headerView == null && footerView == null) {
            return 0;
        } else if (headerView != null && position == 0) {
            return HEADER_VIEW;
        } else if (footerView != null && position == getItemCount() - 1) {
            return FOOTER_VIEW;
        }
        return 0;
    }

    /**
     * Adds one slot each for header and footer; the sub-header gets no slot of its own and takes
     * position 1. With ten cities and both header and footer set, the count is 12.
     */
    @Override
    public int getItemCount() {
        //If header view and footer view is null
        if (headerView == null && footerView == null) {
            return cities.size();
        }
        //If header view is not null but footer view is
        else if (headerView != null && footerView == null) {
            return cities.size() + 1;
        }
        //If header view is null but footer view is not
        else if (headerView == null) {
            return cities.size() + 1;
        }
        //both headr and footer are not null
        else {
            return cities.size() + 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    /**
     * Header, footer and sub-header reuse the single View stored in their field instead of
     * inflating; only type 0 inflates the city row layout and wires the click listener.
     */
    public CityViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        //Inflate header view
        if (headerView != null && viewType == HEADER_VIEW) {
            return new CityViewHolder(headerView);
        }
        //Inflate footer view
        else if (footerView != null && viewType == FOOTER_VIEW) {
            return new CityViewHolder(footerView);
        }
        //Inflate sub header view
        else if (subHeaderView != null && viewType == SUB_HEADER_VIEW) {
            return new CityViewHolder(subHeaderView);
        }

        //Inflate regular view
        View v = LayoutInflater.from(context).inflate(R.layout.car_easy_city_item_adapter, parent, false);
        return new CityViewHolder(v, itemClickListener);

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CityViewHolder) holder, position);
    }

    public void bindItem(CityViewHolder holder, int position) {
        // Only regular rows get text. With both header and sub-header set, the index is shifted
        // back one, so position 2 shows cities[1]; otherwise the adapter position is used directly
        // as the list index.
        if (getItemViewType(position) == 0) {

            if (headerView != null) {
                if (subHeaderView != null) {
                    holder.nameView.setText(cities.get(position - 1).getCityName());
                } else {
                    holder.nameView.setText(cities.get(position).getCityName());
                }
            } else {
                holder.nameView.setText(cities.get(position).getCityName());
            }

        }
    }

    /**
     * The one-argument constructor wraps a stored extra view and leaves nameView and listener
     * null; the two-argument one looks up the city TextView and registers the holder as its click
     * handler.
     */
    class CityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        OnItemClickListener listener;
        TextView nameView;

        CityViewHolder(View itemView) {
            super(itemView);
        }

        CityViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.city);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Reports the holder position minus one, so with a header at position 0 the first
                // city row reports 0.
                listener.onItemClick(v, getPosition() - 1);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Created on the first getFilter call and reused afterwards, so lastSearch carries across
     * searches.
     */
    private CityFilter filter;


    public Filter getFilter() {
        if (filter == null) {
            // The filter receives the adapter's live list itself, so a narrowing search starts
            // from whatever publishResults last wrote into it, hot-city entry included.
            filter = new CityFilter(cities);
        }

        return filter;
    }

    private List<LocalCityBean> allCities;
    /**
     * Last non-empty key; it starts empty, so the first key always extends it.
     */
    private String lastSearch = "";

    private class CityFilter extends Filter {
        List<LocalCityBean> cities;

        CityFilter(List<LocalCityBean> cities) {
            this.cities = cities;
        }

        @Override
        protected synchronized FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (cities == null) {
                cities = new ArrayList<>();
            }

            // An empty key returns the full copy, which publishResults then copies back into the
            // live list.
            if (constraint == null || constraint.length() == 0) {
                // No filter implemented we return all the list
                results.values = allCities;
                results.count = allCities.size();
            } else {
                String key = constraint.toString();
                // A key that does not extend the last one may match cities that were already
                // filtered out, so the search restarts from the full list; a key that extends it
                // narrows the current list.
                if (!key.startsWith(lastSearch)) {
                    cities = allCities;
                }
                int size = cities.size();
                lastSearch = key;
                List<LocalCityBean> filterList = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    LocalCityBean city = cities.get(i);
                    String cityName = city.getCityName();
                    // Keeps a city when its name contains the key or the key contains its name:
                    // key Bei matches a city named Beijing, and key Beijing West also matches it.
                    if (cityName.contains(key)) {
                        filterList.add(city);
                    } else if (key.contains(cityName) || key.contains(cityName)) {
                        filterList.add(city);
                    }
                    // Results are assigned inside the loop, so when the list being searched is
                    // empty they stay at count 0 with no values, and publishResults leaves only
                    // the hot-city entry.
                    results.values = filterList;
                    results.count = filterList.size();
                }
            }

            return results;
        }

        @Override
        protected synchronized void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread; clears and refills the live list in place, which is also the
            // list the filter narrows from.
            CityItemAdapter.this.cities.clear();
            if (results.count > 0) {
                CityItemAdapter.this.cities.addAll((List<LocalCityBean>) results.values);
            }
            //判断热门城市是否已存在
            boolean isFlase = true;


            // Scans the tags for an existing hot-city entry so that a repeated filter does not add
            // a second one; when none is found, a new entry with the HotCity string as both tag
            // and name goes to index 0.
            for (LocalCityBean mc : CityItemAdapter.this.cities) {
                if (mc.getTag().equals(context.getString(R.string.HotCity))) {
                    isFlase = false;
                }
            }

            if (isFlase) {
                LocalCityBean mc = new LocalCityBean();
                mc.setTag(context.getString(R.string.HotCity));
                mc.setCityName(context.getString(R.string.HotCity));
                CityItemAdapter.this.cities.add(0, mc);
            }
            notifyDataSetChanged();
        }
    }
}
