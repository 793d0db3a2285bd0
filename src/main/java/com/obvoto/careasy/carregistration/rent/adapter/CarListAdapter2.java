/*
 * Backs a list of rental cars, showing each car's number and type name with a dash for missing
 * values, and narrows the list to cars whose number contains the typed text. The adapter shares
 * the caller's list and rewrites it in place. The first filter run copies it into originalCars,
 * every run searches that copy, and publishResults clears the live list and refills it with the
 * matches.
 */
package com.obvoto.careasy.carregistration.rent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentCarListBean;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.carregistration.R;

import java.util.ArrayList;
import java.util.List;

public class CarListAdapter2 extends BaseAdapter implements Filterable {
	private Context context;
	private List<RentCarListBean> cars;
	private CarFilter carFilter;
	/**
	 * Copied from cars once, on the first filter run, and only read afterwards; an empty
	 * constraint restores the list to exactly this copy.
	 */
	private ArrayList<RentCarListBean> originalCars;//原始数据

	/**
	 * The list is kept by reference, not copied, so filtering clears and refills the caller's own
	 * list.
	 */
	public CarListAdapter2(List<RentCarListBean> cars, Context context) {
		super();
		this.cars = cars;
		this.context = context;
	}

	@Override
	public int getCount() {
		if (null != cars) {
			return cars.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return (RentCarListBean) getCar(position);
	}

	public RentCarListBean getCar(int position) {
		return cars.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row's current position, so it changes whenever filtering removes earlier
		// cars.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CarViewHolder holder;
		if (convertView == null) {
			holder = new CarViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.carregistration_car_easy_select_car_whitout_type_item_rent, parent, false);
			holder.carNoText = (TextView) convertView.findViewById(R.id.tv_car_name);
			holder.carTypeText = (TextView) convertView.findViewById(R.id.tv_car_type);
			convertView.setTag(holder);
		} else {
			holder = (CarViewHolder) convertView.getTag();
		}
		String carNo = cars.get(position).getCarNo();
		holder.carNoText.setText(StringDisplayUtil.nullToDash(carNo));
		holder.carTypeText.setText(StringDisplayUtil.nullToDash(cars.get(position).getCarTypeName()));
		return convertView;
	}

	public Filter getFilter() {
		if (carFilter == null) {
			carFilter = new CarFilter();
		}
		return carFilter;
	}

	private class CarFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			// The copy must exist before publishResults first clears cars, or the full list would
			// be lost.
			if (originalCars == null) {
				originalCars = new ArrayList<>(cars);//保留原始数据
			}
			//没有过滤的内容，则使用原始数据
			if (constraint == null || constraint.length() == 0) {
				results.values = originalCars;
				results.count = originalCars.size();
			} else {
				// This matches anywhere in the number, e.g. "23" matches "A123B". Surrounding
				// spaces are trimmed.
				String searchText = constraint.toString().trim();

				// Searching the copy rather than cars lets a wider query bring back cars a
				// narrower one removed: with A123B and C156, typing 12 leaves one car, then 1
				// matches both again.
				ArrayList<RentCarListBean> carLists = originalCars;
				int count = carLists.size();
				ArrayList<RentCarListBean> newValues = new ArrayList<>(count);

				for (int i = 0; i < count; i++) {
					RentCarListBean pc = carLists.get(i);
					if (pc != null) {
						RentCarListBean value = pc;
						if (value != null) {
							// A car with a null number never matches.
							if (value.getCarNo() != null && value.getCarNo().contains(searchText)){
								newValues.add(value);
							}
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
			if (cars != null) {
				cars.clear();
				cars.addAll((List<RentCarListBean>) results.values);
				// Zero matches invalidates the data set; any match, including the restored full
				// list, only notifies a change.
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		}
	}

	private final class CarViewHolder {
		public TextView carNoText;
		public TextView carTypeText;
	}

}
