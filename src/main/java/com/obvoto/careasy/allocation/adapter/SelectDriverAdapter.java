/*
 * Lists drivers by organ name and shows the name's first character in place of an avatar, with
 * name search through a Filter. getView reuses rows through a ViewHolder kept in each view's tag.
 * The first filter run copies the current beans into allBeans. Every later run searches that copy
 * and writes the matches back into beans, which is the list passed to the constructor.
 */
package com.obvoto.careasy.allocation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.allocation.R;
import com.obvoto.careasy.allocation.bean.AllocateUnitBean;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SelectDriverAdapter extends BaseAdapter implements Filterable {

    /**
     * The caller's list, whose contents the filter replaces. When it is null, the count is 0 and
     * filter results are dropped.
     */
    private List<AllocateUnitBean> beans;
    private Context context;
    /**
     * Copy of beans made on the first filter run, so later changes to beans are not seen by the
     * filter.
     */
    private ArrayList<AllocateUnitBean> allBeans;

    private DriverFilter filter;

    public SelectDriverAdapter(List<AllocateUnitBean> beans, Context context) {
        this.beans = beans;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (null != beans) {
            return beans.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int pos) {
        return beans.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is given, and the holder stored in its tag
        // saves the findViewById calls when a row is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_diaodu_selectdrivers_item, parent, false);
            holder.nameView = (AlwaysMarqueeTextView) convertView.findViewById(R.id.drivername);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_driver_image);
            holder.lastNameView = (TextView) convertView.findViewById(R.id.lastName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AllocateUnitBean bean = beans.get(position);
        if (bean != null) {
            // The avatar image is hidden and the first character of the organ name is shown in its
            // place.
            holder.avatarView.setVisibility(View.INVISIBLE);
            holder.lastNameView.setVisibility(View.VISIBLE);
            holder.lastNameView.setText(bean.getOrganName().substring(0, 1));
        }
        // A null bean sets a null name on the row.
        final String driverName = bean != null ? bean.getOrganName() : null;
        holder.nameView.setText(driverName);
        return convertView;
    }

    private final class ViewHolder {
        public AlwaysMarqueeTextView nameView;
        public ImageView avatarView;
        public TextView lastNameView;
    }

    //获取Filter对象
    @Override
    public Filter getFilter() {
        // A single filter is created on first use and returned for every search.
        if (filter == null) {
            filter = new DriverFilter();
        }
        return filter;
    }

    private class DriverFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // The snapshot is taken once, on the worker thread Filter runs this method on, from
            // beans as they stand at the first search.
            if (allBeans == null){
                allBeans = new ArrayList<>(beans);  //保存原始数据
            }
            if (prefix == null || prefix.length() == 0) {
                ArrayList<AllocateUnitBean> list = allBeans;
                results.values = list;
                results.count = list.size();
            } else {
                // The prefix is trimmed and matched as a case-sensitive substring anywhere in the
                // name, so "an" matches "Wang". Null items are skipped.
                String filterString = prefix.toString().trim();

                ArrayList<AllocateUnitBean> values = allBeans;
                int count = values.size();

                ArrayList<AllocateUnitBean> newValues = new ArrayList<AllocateUnitBean>(count);

                for (int i = 0; i < count; i++) {
                    AllocateUnitBean item = values.get(i);
                    if (item != null){
                        if (item != null && item.getOrganName().contains(filterString)) {
                            newValues.add(item);
                        }
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Matches replace the contents of beans. An empty result invalidates the list, and a
            // non-empty one signals a change.
            if (beans != null) {
                beans.clear();
                beans.addAll((Collection<? extends AllocateUnitBean>) results.values);
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }
}
