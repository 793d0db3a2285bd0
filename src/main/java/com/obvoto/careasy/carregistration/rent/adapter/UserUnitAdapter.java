/*
 * Lists units by their from-organ name, each row showing the full name in a marquee text view and
 * its first character where the driver image would be. The list narrows to units whose name
 * contains the typed text. The caller's list is shared and rewritten in place: the first filter
 * run copies it into originalUnits, every run searches that copy, and publishResults clears the
 * live list and refills it with the matches.
 */
package com.obvoto.careasy.carregistration.rent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.carregistration.R;
import com.obvoto.careasy.carregistration.rent.bean.RentUserUnitBean;

import java.util.ArrayList;
import java.util.List;

public class UserUnitAdapter extends BaseAdapter implements Filterable {

	private Context context;
	private List<RentUserUnitBean> units;
	private UnitFilter filter;
	/**
	 * Copied once, on the first filter run, and only read afterwards; it is what an empty query
	 * restores.
	 */
	private ArrayList<RentUserUnitBean> originalUnits;//原始数据

	public UserUnitAdapter(List<RentUserUnitBean> units, Context context) {
		super();
		this.units = units;
		this.context = context;
	}

	@Override
	public int getCount() {
		if (null != units) {
			return units.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return (RentUserUnitBean) units.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UnitViewHolder holder;
		if (convertView == null) {
			holder = new UnitViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.carregistration_car_easy_diaodu_selectdrivers_item_rent,
					parent, false);
			holder.driverName = (AlwaysMarqueeTextView) convertView
					.findViewById(R.id.drivername);
			holder.driverImage = (ImageView) convertView
					.findViewById(R.id.iv_driver_image);
			holder.lastName = (TextView) convertView
					.findViewById(R.id.lastName);
			convertView.setTag(holder);
		} else {
			holder = (UnitViewHolder) convertView.getTag();
		}
		RentUserUnitBean fromAndToAddresses = units.get(position);
		if (fromAndToAddresses != null) {
			// INVISIBLE keeps the image's space, so the initial takes its place without shifting
			// the name; for a unit named North Depot the initial shown is N.
			holder.driverImage.setVisibility(View.INVISIBLE);
			holder.lastName.setVisibility(View.VISIBLE);
			holder.lastName.setText(fromAndToAddresses.getFromOrganName().substring(0,1));
		}
		String driverName = units.get(position).getFromOrganName();
		holder.driverName.setText(driverName);
		return convertView;
	}

	public Filter getFilter() {
		if (filter == null) {
			filter = new UnitFilter();
		}

		return filter;
	}

	private class UnitFilter extends Filter {

		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();

			if (originalUnits == null) {
				originalUnits = new ArrayList<>(units);//保留原始数据
			}

			if (constraint == null || constraint.length() == 0) {
				results.values = originalUnits;
				results.count = originalUnits.size();
			} else {
				// The text is trimmed and then matched anywhere in the name, not only at its
				// start: Depot matches North Depot.
				String prefixString = constraint.toString().trim();

				ArrayList<RentUserUnitBean> driverLists = originalUnits;
				int count = driverLists.size();
				ArrayList<RentUserUnitBean> newValues = new ArrayList<RentUserUnitBean>(count);

				for (int i = 0; i < count; i++) {
					RentUserUnitBean pc = driverLists.get(i);
					if (pc != null) {
						RentUserUnitBean value = pc;
						if (value != null) {
							// String.contains is case-sensitive, so depot does not match North
							// Depot.
							if (value.getFromOrganName().contains(prefixString)){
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

		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			if (units != null) {
				units.clear();
				// results.values is always an ArrayList of units built by performFiltering, so the
				// cast holds.
				units.addAll((List<RentUserUnitBean>) results.values);
				// No matches invalidates the data set instead of only notifying a change.
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		}
	}

	private final class UnitViewHolder {
		public AlwaysMarqueeTextView driverName;
		public ImageView driverImage;
		public TextView lastName;
	}

}
