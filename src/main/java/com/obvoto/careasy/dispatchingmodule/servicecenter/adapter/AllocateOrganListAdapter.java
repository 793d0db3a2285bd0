/*
 * Shows allocate-organ entries as list rows and narrows the list with a substring search on the
 * organ name. Each row hides the image slot and shows the first character of the name as a text
 * badge, with the full name in a marquee text view. The adapter reads and changes the list passed
 * to its constructor. The filter's first run copies that list into backupList, and every later
 * search matches against the copy. publishResults then clears the shared list and refills it with
 * the matches. The backup is taken only once, so items the caller adds after the first filter call
 * never show up in later results.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.BranchListBean;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.dispatchingmodule.R;

import java.util.ArrayList;
import java.util.List;

public class AllocateOrganListAdapter extends BaseAdapter implements Filterable {

    private List<BranchListBean> branchList;
    private Context context;
    /**
     * Full copy of the list taken on the first filter call. It is null until then and is never
     * refreshed, so it is the source for every search and for restoring the list when the query is
     * cleared.
     */
    private ArrayList<BranchListBean> backupList;

    /**
     * Keeps the caller's list by reference, not as a copy. Filtering clears and refills it, so the
     * caller sees the filtered contents too.
     */
    public AllocateOrganListAdapter(List<BranchListBean> branchList, Context context) {
        this.branchList = branchList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return branchList!= null? branchList.size() : 0;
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
        final AllocateOrganViewHolder holder;
        // A new row is inflated and its views are looked up once. Recycled rows reuse the holder
        // stored in the tag, so each bind must set every shown field to overwrite values from the
        // row that used the view before.
        if(convertView == null){
            holder = new AllocateOrganViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_diaodu_selectdrivers_item, parent, false);
            bindViews(convertView, holder);
            convertView.setTag(holder);
        }else{
            holder = (AllocateOrganViewHolder) convertView.getTag();
        }

        BranchListBean bean = branchList.get(position);
        if(bean != null) {
            // INVISIBLE keeps the image's space in the layout. The badge takes the first
            // character, so the name must be non-empty for substring(0, 1).
            holder.driverImage.setVisibility(View.INVISIBLE);
            holder.lastNameText.setVisibility(View.VISIBLE);
            holder.lastNameText.setText(bean.getAllocateOrganName().substring(0, 1));
        }

        String name = branchList.get(position).getAllocateOrganName();

        holder.nameText.setText(name);

        return convertView;
    }

    private void bindViews(View cellView, AllocateOrganViewHolder holder){
        holder.nameText = (AlwaysMarqueeTextView) cellView.findViewById(R.id.drivername);
        holder.driverImage = (ImageView) cellView.findViewById(R.id.iv_driver_image);
        holder.lastNameText = (TextView) cellView.findViewById(R.id.lastName);
    }

    private final class AllocateOrganViewHolder{
        public AlwaysMarqueeTextView nameText;
        public ImageView driverImage;
        public TextView lastNameText;
    }

    private AllocateOrganFilter filter;

    @Override
    public Filter getFilter() {
        // The filter is created once and reused, so every search goes through the same
        // performFiltering and the same backupList.
        if(filter == null){
            filter = new AllocateOrganFilter();
        }
        return filter;
    }

    private class AllocateOrganFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Filter runs this on its worker thread and only builds results here; the adapter's
            // list changes later, in publishResults.
            FilterResults newValues = new FilterResults();
            //备份
            if (backupList == null) {
                backupList = new ArrayList<>(branchList);
            }
            //如果搜索框内容为null 恢复原始数据
            if (constraint == null || constraint.length() == 0) {
                // A null or empty query returns the backup itself, so clearing the search restores
                // every item captured at the first filter call.
                ArrayList<BranchListBean> tempList = backupList;
                newValues.count = tempList.size();
                newValues.values = tempList;
            } else {
                // 记录临时的结果
                String prefixString = constraint.toString().trim();
                // Matching is a case-sensitive test for the trimmed query anywhere in the name.
                // For example " East " becomes "East", which matches "North East Branch" but not
                // "north east".
                ArrayList<BranchListBean> tempList = backupList;
                ArrayList<BranchListBean> values = new ArrayList<>(tempList.size());//计算容量

                for (int i = 0; i < tempList.size(); i++) {
                    // 获取集合中的内容

                    final BranchListBean value = tempList.get(i);
                    if (value != null && value != null) {
                        if (value.getAllocateOrganName().contains(prefixString)) {
                            values.add(value);
                        }
                    }
                }
                newValues.values = values;
                newValues.count = values.size();
            }
            return newValues;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            if (branchList != null) {
                // 清除原数据，再把过滤后的数据添加进去
                branchList.clear();
                // This runs on the main thread. Filling the list in place keeps it the same object
                // that the adapter and its caller share.
                branchList.addAll((List<BranchListBean>) results.values);
                // 刷新显示
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    // With no matches the data set is reported invalid rather than changed.
                    notifyDataSetInvalidated();
                }
            }
        }

    }

}
