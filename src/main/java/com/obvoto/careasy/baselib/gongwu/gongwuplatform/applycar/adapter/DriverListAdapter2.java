/*
 * Shows drivers as selectable rows with a photo, real name and check icon, and narrows the shown
 * list by name through an Android Filter. Selection lives in each UserBaseBean's flag: getView
 * draws the icon from it and a tap on the row flips it. The first getFilter call snapshots the
 * current drivers into filteredDrivers. Every later filter run searches that snapshot and rewrites
 * the drivers list in place, so the list passed to the constructor is changed by filtering.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UserBaseBean;
import com.obvoto.careasy.baselib.view.CircleTransform;

import java.util.ArrayList;
import java.util.List;

public class DriverListAdapter2 extends BaseAdapter {

    private Context context;

    /**
     * publishResults clears and refills this list, so the caller's list object holds whatever the
     * last filter run kept.
     */
    private List<UserBaseBean> drivers;

    public DriverListAdapter2(Context context, List<UserBaseBean> drivers) {
        this.context = context;
        this.drivers = drivers;
    }

    @Override
    public int getCount() {
        return null != drivers ? drivers.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null != drivers ? drivers.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DriverViewHolder holder;

        if (convertView == null) {
            holder = new DriverViewHolder();

            // Inflating against the parent with attachToRoot false keeps the row's XML layout
            // params without adding the view to the list itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_select_driver_new_item, parent, false);
            holder.photoView = (ImageView) convertView.findViewById(R.id.iv_driver_image);
            holder.checkView = (ImageView) convertView.findViewById(R.id.iv_choose);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_driver_name);
            holder.selectContainer = (RelativeLayout) convertView.findViewById(R.id.selectdriver);

            convertView.setTag(holder);
        } else {
            holder = (DriverViewHolder) convertView.getTag();
        }
        final UserBaseBean user = drivers.get(position);
        String pic = user.getPic();
        // The literal string "null" also counts as no picture; the default drawable is then set
        // directly so a recycled row does not keep the previous driver's photo.
        if (!TextUtils.isEmpty(pic) && !"null".equals(pic)) {
            // DiskCacheStrategy.RESULT caches the image after centerCrop and CircleTransform, so
            // that work is not redone on each rebind.
            Glide
                    .with(context)
                    .load(pic)
                    .placeholder(R.drawable.car_easy_menu_img_about_normal)
                    .error(R.drawable.car_easy_menu_img_about_normal)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .transform(new CircleTransform(context))
                    .into(holder.photoView);
        } else {
            holder.photoView.setImageResource(R.drawable.car_easy_menu_img_about_normal);
        }
        holder.nameView.setText(user.getRealName());
        // The icon is redrawn from the flag on every bind because a recycled row may still show
        // another driver's check state.
        if(user.isFlag()){
            holder.checkView.setImageResource(R.drawable.choose_checkbox_selected);
        }else{
            holder.checkView.setImageResource(R.drawable.choose_checkbox);
        }
        final DriverViewHolder finalHolder = holder;
        holder.selectContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling updates both the bean and the visible icon, so no adapter refresh is
                // needed; since the snapshot holds the same bean objects, a choice survives later
                // filtering.
                if(user.isFlag()){
                    finalHolder.checkView.setImageResource(R.drawable.choose_checkbox);
                    user.setFlag(false);
                }else{
                    finalHolder.checkView.setImageResource(R.drawable.choose_checkbox_selected);
                    user.setFlag(true);
                }
            }
        });
        return convertView;
    }

    private class DriverViewHolder {
        private ImageView photoView;
        private ImageView checkView;
        private TextView nameView;
        private RelativeLayout selectContainer;
    }

    private Filter filter;
    private List<UserBaseBean> filteredDrivers;

    /**
     * The filter is built once; drivers added to the list after this first call are not in the
     * snapshot it searches.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new DriverFilter(drivers);
        }
        return filter;
    }

    private class DriverFilter extends Filter {

        public DriverFilter(List<UserBaseBean> data) {
            // Copies references into a new list, so clearing drivers in publishResults does not
            // empty the search source.
            filteredDrivers = new ArrayList<UserBaseBean>();
            filteredDrivers.addAll(data);
        }

        @Override
        protected Filter.FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            if (filteredDrivers == null) {
                filteredDrivers = new ArrayList<UserBaseBean>();
            }
            // A null or empty constraint returns the whole snapshot, which restores the full list.
            if (prefix == null || prefix.length() == 0) {
                results.values = filteredDrivers;
                results.count = filteredDrivers.size();
            } else {
                String prefixString = prefix.toString();

                int count = filteredDrivers.size();
                List<UserBaseBean> group = new ArrayList<UserBaseBean>();

                for (int i = 0; i < count; i++) {
                    UserBaseBean filteredReason = filteredDrivers.get(i);
                    String reasonName = filteredReason.getRealName();

                    // Matching is case-sensitive and can hit anywhere in the name: the constraint
                    // "ng" keeps any real name containing "ng", not only names that start with it.
                    // Beans with no real name are dropped.
                    if (reasonName != null && reasonName.contains(prefixString)) {
                        group.add(filteredReason);
                    }
                }

                results.values = group;
                results.count = group.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            drivers.clear();
            drivers.addAll((List<UserBaseBean>) results.values);
            // With no matches the data set is invalidated instead of reported as changed.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    }
}
