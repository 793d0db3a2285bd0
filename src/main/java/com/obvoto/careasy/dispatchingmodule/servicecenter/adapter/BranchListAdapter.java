/*
 * Shows branches as list rows and narrows the list by a substring search on the branch name. Each
 * row shows the branch name in a marquee text view and its first character as a text badge in
 * place of the image. The list passed to the constructor is shared with the caller. The first
 * filter call copies it into backupList, each search filters that copy, and publishResults clears
 * the shared list and adds the matches back. Construction and each getView call log the whole
 * list, and each getCount call logs the size under the tag "zkml".
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.adapter;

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

    private List<BranchListBean> branchList;
    private Context context;
    /**
     * Filled on the first performFiltering call and never updated after that. It stays the source
     * for all searches, so later changes to the caller's list are not searched.
     */
    private ArrayList<BranchListBean> backupList;

    /**
     * Stores the caller's list itself. The filter clears and refills this same object, so the
     * caller's list shows the filtered subset.
     */
    public BranchListAdapter(List<BranchListBean> branchList, Context context) {
        this.branchList = branchList;
        this.context = context;
        Log.d("zkml","mDriversString22: "+ branchList);
    }

    @Override
    public int getCount() {
        if(branchList!= null) {
            Log.d("zkml","mDriversString-: "+ branchList.size());
            return branchList.size();
        }else {
            Log.d("zkml","mDriversString: "+0);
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
        Log.d("zkml","mDriversString: " + branchList);
        final BranchViewHolder holder;
        // Views are found only when a row is first inflated; a recycled view returns its holder
        // from the tag.
        if(convertView == null){
            holder = new BranchViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_diaodu_selectdrivers_item, parent, false);
            holder.nameText = (AlwaysMarqueeTextView) convertView.findViewById(R.id.drivername);
            holder.driverImage = (ImageView) convertView.findViewById(R.id.iv_driver_image);
            holder.lastNameText = (TextView) convertView.findViewById(R.id.lastName);
            convertView.setTag(holder);
        }else{
            holder = (BranchViewHolder) convertView.getTag();
        }

        BranchListBean bean = branchList.get(position);
        if(bean != null) {
            // The image is hidden and the badge shown on every bind, so a recycled view always
            // ends in this state. The badge needs a non-empty branch name for substring(0, 1).
            holder.driverImage.setVisibility(View.INVISIBLE);
            holder.lastNameText.setVisibility(View.VISIBLE);
            holder.lastNameText.setText(bean.getBranchName().substring(0, 1));
        }

        String name = branchList.get(position).getBranchName();

        holder.nameText.setText(name);

        return convertView;
    }

    private final class BranchViewHolder{
        public AlwaysMarqueeTextView nameText;
        public ImageView driverImage;
        public TextView lastNameText;
    }

    private BranchListFilter filter;

    @Override
    public Filter getFilter() {
        // The filter is built lazily and then reused, so backupList is shared by all searches.
        if(filter == null){
            filter = new BranchListFilter();
        }
        return filter;
    }

    private class BranchListFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Filter calls this on a background thread. Only the FilterResults are built here; the
            // list is touched in publishResults on the main thread.
            FilterResults newValues = new FilterResults();
            //备份
            if (backupList == null) {
                // The snapshot holds every branch present at the first search. An empty query
                // below returns it whole.
                backupList = new ArrayList<>(branchList);
            }
            //如果搜索框内容为null 恢复原始数据
            if (constraint == null || constraint.length() == 0) {
                ArrayList<BranchListBean> tempList = backupList;
                newValues.count = tempList.size();
                newValues.values = tempList;
            } else {
                // 记录临时的结果
                String prefixString = constraint.toString().trim();
                // The trimmed query must occur anywhere in the branch name, case-sensitively. For
                // example "ity " trims to "ity" and matches "City Branch".
                ArrayList<BranchListBean> tempList = backupList;
                ArrayList<BranchListBean> values = new ArrayList<>(tempList.size());//计算容量

                for (int i = 0; i < tempList.size(); i++) {
                    // 获取集合中的内容

                    final BranchListBean value = tempList.get(i);
                    if (value != null && value != null) {
                        if (value.getBranchName().contains(prefixString)) {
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
                // The results are copied into the shared list in place, so its contents change but
                // the list object stays the same.
                branchList.addAll((List<BranchListBean>) results.values);
                // 刷新显示
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    // A search with zero matches marks the data invalid; one with matches reports
                    // a change and the rows redraw.
                    notifyDataSetInvalidated();
                }
            }
        }
    }

}
