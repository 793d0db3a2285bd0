/*
 * Shows one vehicle's trip history as a list, one row per CarTrackBean, reusing inflated rows
 * through a view holder. setTracks only swaps the list reference and does not notify the view, so
 * callers must call notifyDataSetChanged afterwards. Each row is numbered from its position and
 * shows time, places and mileage.
 */
package com.obvoto.careasy.cartrack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.cartrack.bean.CarTrackBean;

import java.util.List;

/**
 *车辆轨迹查询， 某个车辆的历史轨迹列表的适配器
 */
public class CarTrackAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	private List<CarTrackBean> tracks;

	public CarTrackAdapter(Context context, List<CarTrackBean> tracks) {

		this.context = context;
		inflater = LayoutInflater.from(context);
		this.tracks = tracks;

	}

	/**
	 * The new list does not appear on screen until notifyDataSetChanged is called.
	 */
	public void setTracks(List<CarTrackBean> tracks) {
		this.tracks = tracks;
	}

	@Override
	public int getCount() {

		// A null list counts as empty, so the list view never asks getView for a row.
		if (tracks != null) {
			return tracks.size();
		}

		return 0;
	}

	@Override
	public Object getItem(int position) {

		if (tracks != null) {
			return tracks.get(position);
		}

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CarTrackViewHolder holder = null;

		View v = null;

		if (null == convertView) {

			holder = new CarTrackViewHolder();

			v = inflater.inflate(R.layout.cartrack_car_easy_item_track, parent, false);

			holder.rootLayout = v.findViewById(R.id.root_ll);

			holder.trackNum = v.findViewById(R.id.track_num);

			holder.drivingTime = v.findViewById(R.id.driving_time);

			holder.startTime = v.findViewById(R.id.start_time_tv);

			holder.endTime = v.findViewById(R.id.end_time_tv);

			holder.startLocation = v.findViewById(R.id.start_location_tv);

			holder.endLocation = v.findViewById(R.id.end_location_tv);

			holder.queryButton = v.findViewById(R.id.query_button);

			holder.mileage = v.findViewById(R.id.mMileTv);

			v.setTag(holder);

		} else {

			v = convertView;

			holder = (CarTrackViewHolder) v.getTag();

		}

		// Reached only when getCount is positive, so tracks is non-null here.
		final CarTrackBean bean = tracks.get(position);

		if (null != bean) {

			// The label is the resource text plus a one-based index, so position 0 shows the label
			// followed by "1:".
			holder.trackNum.setText(context.getResources().getString(R.string.guiji) + (position+1) + ":");
			// The minutes unit is always appended, even when the driving time is missing.
			holder.drivingTime.setText(StringDisplayUtil.nullToEmpty(bean.getDrivingTime()) + "分钟");
			holder.startTime.setText(StringDisplayUtil.nullToEmpty(bean.getStartTime()));
			holder.endTime.setText(StringDisplayUtil.nullToEmpty(bean.getEndTime()));
			holder.startLocation.setText(StringDisplayUtil.nullToEmpty(bean.getStartLocation()));
			holder.endLocation.setText(StringDisplayUtil.nullToEmpty(bean.getEndLocation()));
			// The query button is hidden on every bind, so a recycled row never shows it.
			holder.queryButton.setVisibility(View.GONE);//去掉查询历史轨迹
			// Mileage uses the dash placeholder for missing values, unlike the other fields, and
			// always gets the kilometre unit.
			holder.mileage.setText(StringDisplayUtil.nullToDash(bean.getMiles()) + "公里");
		}

		return v;

	}

	private class CarTrackViewHolder {

		private LinearLayout rootLayout;

		private TextView trackNum;

		private TextView drivingTime;

		private TextView startTime;

		private TextView endTime;

		private TextView startLocation;

		private TextView endLocation;

		private TextView queryButton;

		private TextView mileage;
	}

}
