/*
 * Lists dispatchable cars, with each car type name shown as a heading above the first car of a run
 * of that type, and filters the cars by car number. The list passed in is the one displayed and is
 * not copied. The first filtering pass takes a snapshot of it as the full source, and each result
 * is written back into the displayed list in place, so the caller's list changes too. Filtering
 * goes through getFilter, which creates one CarNoFilter and reuses it.
 */
package com.obvoto.careasy.dispatchingmodule.gongwuplatform.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.StartCarListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.R;

import java.util.ArrayList;
import java.util.List;

public class StartCarListAdapter extends BaseAdapter implements Filterable{

	private CarNoFilter filter;
	private Context context;

    /**
     * This is the displayed list; publishResults replaces its contents, so after filtering it
     * holds only the current matches.
     */
    private List<StartCarListBean> cars;
	/**
	 * A full copy of cars made the first time a filter runs; every later filter searches this copy
	 * rather than the already narrowed cars.
	 */
	private ArrayList<StartCarListBean> filteredCars;

	public StartCarListAdapter(List<StartCarListBean> cars, Context context) {
		this.cars = cars;
		this.context = context;
		Log.d("zkml","mCarNosString22: " + cars);
	}

	@Override
	public int getCount() {
		if (cars != null) {
			Log.d("zkml","mCarNosString44-: " + cars.size());
			return cars.size();
		}
		Log.d("zkml","mCarNosString44: " + 0);
		return 0;
	}

	public StartCarListBean getCar(int position) {
		return cars.get(position);
	}
	
	@Override
	public Object getItem(int position) {
		return getCar(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		CarItemHolder holder = null;
		Log.d("zkml","mCarNosString33: " + cars);
		if (convertView == null) {
			holder = new CarItemHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.dispatching_diaodu_selectcars_item, parent, false);

			holder.carNoText = (TextView) view.findViewById(R.id.tv_car_no);
			holder.carTypeText = (TextView) view.findViewById(R.id.car_type);
			holder.divider = view.findViewById(R.id.divider);
			holder.carImage = (ImageView) view.findViewById(R.id.iv_car_image);
			view.setTag(holder);
		} else {
			holder = (CarItemHolder) convertView.getTag();
			view = convertView;
		}
		String currentType = cars.get(position).getCartypeName();
		// A heading shows at row 0 if the type name is non-empty, and otherwise only where the
		// name differs from the row above. The list must be ordered by type name to get one
		// heading per type.
		if (position == 0) {
			if (JsonUtils.isEmpty(currentType)) {
				holder.carTypeText.setVisibility(View.GONE);
			} else {
				holder.carTypeText.setVisibility(View.VISIBLE);
				holder.carTypeText.setText(currentType);
			}
		} else {
			if (JsonUtils.isEmpty(currentType)) {
				holder.carTypeText.setVisibility(View.GONE);
			} else if (!currentType.equals(getCar(position - 1).getCartypeName())) {
				holder.carTypeText.setVisibility(View.VISIBLE);
				holder.carTypeText.setText(currentType);
			} else {
				holder.carTypeText.setVisibility(View.GONE);
			}
		}
		// Glide is skipped for an empty URL and for the literal text "null", and the default icon
		// is set directly so recycled rows lose their old picture. RESULT caches the
		// center-cropped output on disk.
		if(!TextUtils.isEmpty(cars.get(position).getImg()) && !"null".equals(cars.get(position).getImg())) {
			com.bumptech.glide.Glide.with(context).load(cars.get(position).getImg()).placeholder(R.drawable.car_easy_driver_caricon_long).error(R.drawable.car_easy_driver_caricon_long).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.carImage);
		} else {
			holder.carImage.setImageResource(R.drawable.car_easy_driver_caricon_long);
		}

		String carNo = cars.get(position).getCarNo();

		holder.carNoText.setText(carNo);

		return view;
	}

	private final class CarItemHolder {
		public TextView carNoText;
		public TextView carTypeText;
		public View divider;
		public ImageView carImage;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new CarNoFilter();
		}
		return filter;
	}

	private class CarNoFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			// The snapshot is taken here, before any results are published, because once
			// publishResults has replaced cars it would no longer hold every car.
			if (filteredCars == null)
				filteredCars = new ArrayList(cars);
			// A null or empty query restores the full snapshot.
			if (constraint == null || constraint.length() == 0) {

				ArrayList list = filteredCars;
				results.values = list;
				results.count = list.size();
			} else {
				// Matching is a substring test against the trimmed query. For example, " 12 "
				// becomes "12", which keeps car A123 and drops B456.
				String prefix = constraint.toString().trim();
				ArrayList list = filteredCars;
				final int count = list.size();
				final ArrayList<StartCarListBean> newValues = new ArrayList<StartCarListBean>(
						count);
				for (int i = 0; i < count; i++) {
					final StartCarListBean value = (StartCarListBean) list.get(i);
					if (null != value) {

						if (null != value && value.getCarNo().contains(prefix)) {
							newValues.add(value);
						}
					}

				}
				results.values = newValues;
				results.count = newValues.size();
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			if (cars != null) {
				// cars is cleared and refilled rather than reassigned, so the list object the
				// caller holds stays the one shown.
				cars.clear();
				cars.addAll((List<StartCarListBean>) results.values);
				// An empty result invalidates the data set instead of reporting a change.
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}

		}

	}
}
