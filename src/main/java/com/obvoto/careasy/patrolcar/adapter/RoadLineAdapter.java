/*
 * Backs a list of patrol road lines with a text filter. The adapter keeps the caller's full list
 * and shown list by reference. getCount, getView and getRoadLine read the shown list, and the
 * filter refills that same list from the full one. Row clicks report the bean at the clicked shown
 * position, and after each filter pass the EmptyListener hears whether any rows remain.
 */
package com.obvoto.careasy.patrolcar.adapter;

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
import com.obvoto.careasy.onekey.R;
import com.obvoto.careasy.onekeyenforcelaw.gongwu.EmptyListener;
import com.obvoto.careasy.patrolcar.bean.PatrolRoadLineBean;

import java.util.ArrayList;
import java.util.List;

public class RoadLineAdapter extends BaseAdapter implements Filterable {

    private List<PatrolRoadLineBean> allRoadLines;
    private List<PatrolRoadLineBean> filteredRoadLines;
    private LayoutInflater inflater;
    private OnRoadLineClickListener itemClickListener;
    private EmptyListener emptyStateListener;
    private Context context;

    /**
     * Neither list is copied. publishResults clears and refills shownRoadLinesBeans, so the caller
     * sees every filter result in it and must pass a modifiable list.
     */
    public RoadLineAdapter(Context context, List<PatrolRoadLineBean> roadLinesBeans, List<PatrolRoadLineBean> shownRoadLinesBeans, OnRoadLineClickListener itemClickListener, EmptyListener emptyStateListener) {
        this.allRoadLines = roadLinesBeans;
        this.filteredRoadLines = shownRoadLinesBeans;
        this.inflater = LayoutInflater.from(context);
        this.itemClickListener = itemClickListener;
        this.emptyStateListener = emptyStateListener;
        this.context = context;
    }

    @Override
    public int getCount() {
        return filteredRoadLines.size();
    }

    @Override
    public Object getItem(int position) {
        return getRoadLine(position);
    }

    /**
     * Positions index the filtered list, so after a filter position 0 is the first match, not the
     * first road line overall.
     */
    public PatrolRoadLineBean getRoadLine(int position) {
        return filteredRoadLines.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever the filter changes the shown rows.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and looked up. A recycled row reuses the holder stored in its
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.onekey_car_easy_patrolcar_roadline_adapter, parent, false);
            holder.tvRoadLine = (TextView) convertView.findViewById(R.id.tv);
            holder.tvPosition = (TextView) convertView.findViewById(R.id.tv_position);
            holder.llRoadLine = (LinearLayout) convertView.findViewById(R.id.ll_patrolline);
            holder.tvMissionAndWait = (TextView) convertView.findViewById(R.id.mission_and_wait_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String tv = StringDisplayUtil.nullToEmpty(filteredRoadLines.get(position).getPatrolLine());
        holder.tvRoadLine.setText(tv);
        // The listener is set on every bind, so a recycled row reports its current position. The
        // bean is read from the filtered list at click time.
        holder.llRoadLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null){
                    itemClickListener.onRoadLineClick(filteredRoadLines.get(position));
                }
            }
        });
        // Rows are numbered from 1 within the filtered list, so the third match shows "3" whatever
        // its place in the full list.
        holder.tvPosition.setText((position+1)+"");
        // The mission-and-wait label is hidden on every row.
        holder.tvMissionAndWait.setVisibility(View.GONE);

        return convertView;
    }

    private static final class ViewHolder {
        TextView tvRoadLine;
        TextView tvPosition;
        LinearLayout llRoadLine;
        TextView tvMissionAndWait;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // This runs on the filter's worker thread, so matches are collected in a new list and
            // the displayed list is only changed in publishResults.
            List<PatrolRoadLineBean> matches = new ArrayList<PatrolRoadLineBean>();
            // A null or empty constraint restores the complete list.
            if (constraint == null || constraint.length() == 0) {
                matches.addAll(allRoadLines);
            } else {
                // Both sides are lower-cased, so "RING" matches a line named "Ring Road".
                String s = constraint.toString().toLowerCase();
                for (PatrolRoadLineBean roadLinesBean : allRoadLines){
                    // Like getView, a null line name is treated as not matching any text.
                    if (roadLinesBean.getPatrolLine() != null && roadLinesBean.getPatrolLine().toString().toLowerCase().contains(s)){
                        matches.add(roadLinesBean);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The shown list is emptied and refilled in place from the worker's result before
            // notifyDataSetChanged redraws the rows.
            filteredRoadLines.clear();
            filteredRoadLines.addAll((List<PatrolRoadLineBean>) results.values);
            notifyDataSetChanged();
            // The empty-state listener is told after every filter pass, even when the row count
            // has not changed.
            if (emptyStateListener != null){
                if (filteredRoadLines.size() == 0){
                    emptyStateListener.onEmpty();
                }else{
                    emptyStateListener.onNotEmpty();
                }
            }
        }
    };

    public interface OnRoadLineClickListener{
        void onRoadLineClick(PatrolRoadLineBean roadLinesBean);
    }
}
