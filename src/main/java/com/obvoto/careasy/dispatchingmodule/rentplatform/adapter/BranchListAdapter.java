/*
 * Shows a list of branch beans in a list widget and narrows it by a substring typed into a filter.
 * getView binds each bean's branch name, plus the name's first character, into a recycled row kept
 * in a view holder. The nested filter searches a one-time copy of the full list in
 * performFiltering. publishResults then replaces the contents of the live list in place and
 * notifies observers. Because filtering rewrites the list passed to the constructor, the caller's
 * list holds only the current matches after each query.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.BranchListBean;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;

import java.util.ArrayList;
import java.util.List;

public class BranchListAdapter extends BaseAdapter implements Filterable {

    /**
     * Live list that getCount and getView read. It is the caller's own list object, and the filter
     * clears and refills it in place.
     */
    private List<BranchListBean> branchList;

    /**
     * Full set of beans copied from the live list on the first filtering pass. Every later pass
     * searches this copy, so clearing the live list never loses entries.
     */
    private ArrayList<BranchListBean> filteredList;
    private BranchNameFilter filter;

    private Context context;

    public BranchListAdapter(List<BranchListBean> data, Context context) {
        branchList = data;
        this.context = context;
        Log.d("zkml", "mDriversString22: " + data);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the widget shows nothing instead of failing.
        if(branchList != null){
            Log.d("zkml", "mDriversString-: " + branchList.size());
            return branchList.size();
        } else {
            Log.d("zkml", "mDriversString: " + 0);
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return branchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Log.d("zkml", "mDriversString: " + branchList);

        BranchViewHolder viewHolder;

        // Rows are inflated only when the widget has none to recycle. The holder stored as the
        // view's tag avoids repeated findViewById lookups on reuse.
        if (convertView == null) {

            viewHolder = new BranchViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_diaodu_selectdrivers_item, parent, false);
            viewHolder.nameText = (AlwaysMarqueeTextView) convertView.findViewById(R.id.drivername);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_driver_image);
            viewHolder.lastNameText = (TextView) convertView.findViewById(R.id.lastName);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BranchViewHolder) convertView.getTag();
        }


        BranchListBean branchListBean = branchList.get(position);
        if (branchListBean != null) {
            // The image slot is hidden but keeps its space, and the first character of the branch
            // name is shown instead; for a name "North" the text is "N".
            viewHolder.imageView.setVisibility(View.INVISIBLE);
            viewHolder.lastNameText.setVisibility(View.VISIBLE);
            viewHolder.lastNameText.setText(branchListBean.getBranchName().substring(0,1));
        }

        String branchName = branchList.get(position).getBranchName();

        viewHolder.nameText.setText(branchName);

        return convertView;
    }


    @Override
    public Filter getFilter() {
        // The filter is created lazily and the same instance is returned on every call.
        if (filter == null) {
            filter = new BranchNameFilter();
        }
        return filter;
    }

    private final class BranchViewHolder {
        public AlwaysMarqueeTextView nameText;
        public ImageView imageView;
        public TextView lastNameText;
    }

    private class BranchNameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();
            // The copy is made here, on the first query, so it captures whatever the live list
            // held at that moment; later passes reuse it.
            if (filteredList == null) {
                filteredList = new ArrayList<BranchListBean>(branchList);
            }
            // A null or empty query returns the whole snapshot, restoring every entry.
            if (constraint == null || constraint.length() == 0) {

                result.values = filteredList;
                result.count = filteredList.size();
            } else {
                // Surrounding spaces in the query are ignored. Matching is a case-sensitive
                // substring test, so "th" matches "North" but "TH" does not.
                String filterableString = constraint.toString().trim();

                ArrayList<BranchListBean> newValues = filteredList;
                int count = newValues.size();
                ArrayList<BranchListBean> nameList = new ArrayList<BranchListBean>(count);

                BranchListBean branchListBean;
                for (int i = 0; i < count; i++) {
                    branchListBean = newValues.get(i);
                    if (branchListBean != null) {

                        if ((branchListBean != null) && (branchListBean.getBranchName().contains(filterableString))) {
                            nameList.add(branchListBean);
                        }
                    }
                }
                result.values = nameList;
                result.count = nameList.size();
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // results.values is always a list other than the live one (the snapshot or a new match
            // list), so clearing the live list before addAll does not empty the source.
            if (branchList != null) {
                branchList.clear();
                branchList.addAll((ArrayList<BranchListBean>) results.values);
                // With no matches the widget is told the data is invalid rather than merely
                // changed.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }
}
