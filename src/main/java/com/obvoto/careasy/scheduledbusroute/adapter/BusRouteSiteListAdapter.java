/*
 * Backs an editable RecyclerView list of route stops in which the first row is the start, the last
 * row is the end, and the rows between are numbered via-points. Each row stores its position in
 * its views' tags, and the click handlers read that tag to insert a blank site after the row,
 * remove the row, or report a location-icon tap to OnSiteClickListener. Typing in a row's name
 * field writes into the bound BusRouteSiteBean through a SiteNameWatcher, so the caller's list
 * holds the edited names.
 */
package com.obvoto.careasy.scheduledbusroute.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.scheduledbusroute.R;
import com.obvoto.careasy.scheduledbusroute.bean.BusRouteSiteBean;

import java.util.List;

public class BusRouteSiteListAdapter extends RecyclerView.Adapter<BusRouteSiteViewHolder> {

    private Context context;
    /**
     * The caller's list, kept by reference; insertSite and removeSite change it directly.
     */
    private List<BusRouteSiteBean> sites;

    private OnSiteClickListener listener;
    public BusRouteSiteListAdapter(Context context,List<BusRouteSiteBean> sites) {
        this.context = context;
        this.sites = sites;
    }

    public void setListener(OnSiteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public BusRouteSiteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSiteViewHolder(parent,viewType);
    }

    public BusRouteSiteViewHolder createSiteViewHolder(ViewGroup parent, int viewType) {
        View itemView = (LayoutInflater.from(parent.getContext())).inflate(R.layout.bus_route_site_item, parent, false);
        return new BusRouteSiteViewHolder(itemView);
    }

    @Override
    public void onViewRecycled(BusRouteSiteViewHolder holder) {
        recycleSiteHolder(holder);
    }

    public void recycleSiteHolder(BusRouteSiteViewHolder holder){
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(BusRouteSiteViewHolder holder,  int position) {
        bindSiteViewHolder(holder, position);
    }

    /**
     * Positions are kept as tags rather than captured in the listeners, so a click uses the
     * position from the latest bind; insertSite and removeSite rebind every row from the changed
     * index onward to keep those tags current.
     */
    public void bindSiteViewHolder(BusRouteSiteViewHolder holder, int position){
        holder.itemView.setTag(position);
        holder.deleteLabel.setTag(position);
        holder.addLabel.setTag(position);
        holder.locationIcon.setTag(position);

        BusRouteSiteBean site = getSite(position);
        // The tag holds the watcher added at the previous bind; removing it first stops setText
        // and later typing from writing into the bean this recycled row showed before.
        holder.siteNameEdit.removeTextChangedListener((TextWatcher) holder.siteNameEdit.getTag());
        // Buttons and listeners are reset before the null check so a recycled row never keeps
        // those of its earlier position.
        holder.deleteLabel.setVisibility(View.GONE);
        holder.addLabel.setVisibility(View.GONE);
        holder.locationIcon.setActivated(false);
        holder.deleteLabel.setOnClickListener(null);
        holder.addLabel.setOnClickListener(null);

        if (site == null){
            return;
        }
        holder.siteNameEdit.setText(site.getSiteName());
        // Green marks a site that has both coordinates set
        if (!JsonUtils.isEmpty(site.getLatitude()) &&
                !JsonUtils.isEmpty(site.getLongitude())){
            holder.locationIcon.setImageResource(R.drawable.bus_route_draw_route_location_green);

        }else{
            holder.locationIcon.setImageResource(R.drawable.bus_route_draw_route_location_blue);
        }
        // A one-row list takes this branch, so its single row shows as the start, with an add
        // button and no end row.
        if (position == 0){
            holder.siteNameEdit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.car_easy_rent_get_car_place_small, 0, 0, 0);
            holder.sortLabel.setText(R.string.start_address);
            holder.deleteLabel.setVisibility(View.GONE);
            holder.addLabel.setVisibility(View.VISIBLE);
            holder.addLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = (int) view.getTag();
                    insertSite(pos + 1);
                }
            });
        } else if (position == 0 || position != (getItemCount() - 1)){
            holder.siteNameEdit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bus_route_list_gothrough, 0, 0, 0);
            holder.deleteLabel.setVisibility(View.VISIBLE);
            holder.addLabel.setVisibility(View.VISIBLE);
            // The label is one-based, so the row at position 1 is formatted with 2.
            holder.sortLabel.setText(context.getString(R.string.bus_route_site_format,position + 1));
            holder.deleteLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = (int) view.getTag();
                    removeSite(pos);
                }
            });
            holder.addLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = (int) view.getTag();
                    insertSite(pos + 1);
                }
            });
        } else if (position == (getItemCount() - 1)){
            holder.siteNameEdit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.car_easy_rent_return_car_place_small, 0, 0, 0);
            holder.sortLabel.setText(R.string.end_address);
            holder.deleteLabel.setVisibility(View.GONE);
            holder.addLabel.setVisibility(View.GONE);
        }
        // A fresh watcher is bound to this row's bean and kept in the tag so the next bind can
        // detach it.
        SiteNameWatcher siteNameWatcher = new SiteNameWatcher(site);
        holder.siteNameEdit.addTextChangedListener(siteNameWatcher);
        holder.siteNameEdit.setTag(siteNameWatcher);

        holder.locationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                if (listener != null){
                    listener.onSiteClick(pos);
                }
            }
        });
    }

    /**
     * Adds an empty site and rebinds from pos to the end so labels, icons and tags shift;
     * inserting at 2 into 5 sites gives 6, and notifyItemRangeChanged(2, 4) covers rows 2 to 5.
     */
    private void insertSite(int pos){
        BusRouteSiteBean site = new BusRouteSiteBean();
        sites.add(pos, site);
        notifyItemInserted(pos);
        // A size of 1 after the insert means the list was empty, and the whole list is refreshed.
        notifyIfSizeMatches(1);
        notifyItemRangeChanged(pos,sites.size() - pos);
    }

    /**
     * Removing at 1 from 4 sites leaves 3 and rebinds rows 1 and 2; a size of 0 afterwards
     * triggers a full refresh.
     */
    private void removeSite(int pos){
        sites.remove(pos);
        notifyItemRemoved(pos);
        notifyIfSizeMatches(0);
        notifyItemRangeChanged(pos,sites.size() - pos);

    }

    /**
     * Calls notifyDataSetChanged only when the current size equals the given count, treating a
     * null list as size 0.
     */
    private void notifyIfSizeMatches(int increaseOrReduceNum){
        int size = sites == null ? 0 : sites.size();
        if (size == increaseOrReduceNum){
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return sites == null ? 0 : sites.size();
    }

    /**
     * Returns null for a null or empty list; any other index goes to List.get unchecked.
     */
    public BusRouteSiteBean getSite(int position) {
        if (sites == null || sites.isEmpty()){
            return null;
        }
        return sites.get(position);
    }

    public interface OnSiteClickListener{
        void onSiteClick(int pos);
    }

    /**
     * Holds the bean rather than a position, so edits reach the right site even after insertions
     * or removals shift its row.
     */
    static class SiteNameWatcher implements TextWatcher{

        private BusRouteSiteBean site;

        public SiteNameWatcher(BusRouteSiteBean site) {
            this.site = site;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            site.setSiteName(editable.toString());
        }
    }
}
