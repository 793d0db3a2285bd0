/*
 * Binds a list of drivers to rows that each show a round photo, a name and a check box. Tapping a
 * row flips the driver's flag in place, so the caller reads the selection back from the beans. A
 * name filter keeps its own snapshot of the full list, taken when getFilter first runs. Each
 * filter pass then replaces the contents of the shared drivers list with the matches from that
 * snapshot.
 */
package com.obvoto.careasy.applycar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.DriverRentBean;
import com.obvoto.careasy.baselib.view.CircleTransform;

import java.util.ArrayList;
import java.util.List;

public class DriverSelectAdapter extends BaseAdapter {
    /**
     * Shared by reference with the caller and rewritten in place by publishResults, so after
     * filtering the caller's list holds only the matches.
     */
    private List<DriverRentBean> drivers;
    private Context context;


    public DriverSelectAdapter(Context context, List<DriverRentBean> list) {
        this.context = context;
        this.drivers = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        if (drivers == null)
            return 0;
        return drivers.size();
    }


    @Override
    public Object getItem(int position) {
        if (drivers != null) {
            return drivers.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class DriverSelectHolder {
        private ImageView avatar;
        private TextView nameText;
        private ImageView checkIcon;
        private RelativeLayout container;
    }




    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        final DriverSelectHolder selectedHolder;
        if(convertView == null){
            selectedHolder = new DriverSelectHolder();
            // Inflating with the parent but attachToRoot false keeps the row's layout params
            // without adding it to the parent twice.
            itemView = LayoutInflater.from(context).inflate(R.layout.car_easy_select_driver_new_item, parent, false);
            selectedHolder.avatar = (ImageView) itemView.findViewById(R.id.iv_driver_image);
            selectedHolder.checkIcon = (ImageView) itemView.findViewById(R.id.iv_choose);
            selectedHolder.nameText = (TextView) itemView.findViewById(R.id.tv_driver_name);
            selectedHolder.container = (RelativeLayout) itemView.findViewById(R.id.selectdriver);
            itemView.setTag(selectedHolder);
        }
        else {
            itemView = convertView;
            selectedHolder = (DriverSelectHolder) itemView.getTag();
        }

        final DriverRentBean bean = drivers.get(position);

        String pic = bean.getPic();
        // The literal "null" is treated like a missing photo, so such values fall back to the
        // default icon instead of a failed load.
        if(!TextUtils.isEmpty(pic)&&!"null".equals(pic)){
            Glide.with(context).load(pic).
                    placeholder(R.mipmap.car_easy_menu_img_about_normal).
                    error(R.mipmap.car_easy_menu_img_about_normal).
                    centerCrop().
                    diskCacheStrategy(DiskCacheStrategy.RESULT).
                    transform(new BitmapTransformation[]{new CircleTransform(context)}).
                    into(selectedHolder.avatar);

        }else{
            // Clearing cancels any load still pending for a recycled view, so an earlier row's
            // photo cannot land over the default icon.
            Glide.clear(selectedHolder.avatar);
            selectedHolder.avatar.setImageResource(R.mipmap.car_easy_menu_img_about_normal);
        }
        selectedHolder.nameText.setText(bean.getDriverName());

        if (bean.isFlag()) {
            selectedHolder.checkIcon.setImageResource(R.mipmap.choose_checkbox_selected);
        } else {
            selectedHolder.checkIcon.setImageResource(R.mipmap.choose_checkbox);
        }
        // The listener is set again on every bind so it captures this position's bean; the icon is
        // changed directly instead of through notifyDataSetChanged.
        selectedHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean.isFlag()) {
                    selectedHolder.checkIcon.setImageResource(R.mipmap.choose_checkbox);
                    bean.setFlag(false);
                } else {
                    selectedHolder.checkIcon.setImageResource(R.mipmap.choose_checkbox_selected);
                    bean.setFlag(true);
                }
            }
        });
        return itemView;
    }


    private DriverFilter filter;
    /**
     * Holds the full, unfiltered list every pass searches; it is filled once, when the filter is
     * built.
     */
    private List<DriverRentBean> filteredDrivers;
    
    public Filter getFilter() {
    	if (filter == null) {
			// Created once, so the snapshot reflects drivers as of the first call, and drivers
			// must be non-null then because addAll needs a list.
			filter = new DriverFilter(drivers);
		}
		return filter;
    }
    
    
    private class DriverFilter extends Filter {

    	public DriverFilter(List<DriverRentBean> drivers) {
			filteredDrivers = new ArrayList<DriverRentBean>();
			// A copy is needed because publishResults clears drivers; without it a second search
			// would only see the first search's matches.
			filteredDrivers.addAll(drivers);
		}
    	
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			if (filteredDrivers == null) {
				filteredDrivers = new ArrayList<DriverRentBean>();
			}
			// An empty or null query returns the whole snapshot, which restores the full list.
			if (constraint == null || constraint.length() == 0) {
				results.values = filteredDrivers;
				results.count = filteredDrivers.size();
			} else {
				String constraintString = constraint.toString();
				
				int length = filteredDrivers.size();
				int i = 0;
				
				List<DriverRentBean> filteredList = new ArrayList<DriverRentBean>();
				
				DriverRentBean driver;
				String 名称 = null;
				while (i < length) {
					driver = filteredDrivers.get(i);
					名称 = driver.getDriverName();
					if (名称 != null) {
						// Matching is a case-sensitive substring test: with the query "Li", "Li
						// Ming" matches but "li ming" does not; drivers with a null name never
						// match.
						if (名称.contains(constraintString)) {
							filteredList.add(driver);
						}
					}
					i++;
				}
				
				results.values = filteredList;
				results.count = filteredList.size();
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Replaces the list's contents rather than the reference, so the adapter and the
			// caller keep sharing one list.
			drivers.clear();
			drivers.addAll((List<DriverRentBean>)results.values);
			// With no matches the view is invalidated instead of just refreshed.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
    }
    
}
