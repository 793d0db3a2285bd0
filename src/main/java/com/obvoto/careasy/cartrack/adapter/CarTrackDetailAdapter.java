/*
 * Shows the details of a single trip as a one-row list. getCount is 1 while a track is set and 0
 * otherwise. The single row is filled from the track field whatever the position. setTrack
 * replaces the trip without notifying the view, so callers must call notifyDataSetChanged for the
 * change to show.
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

/**
 *历史轨迹详情的适配器
 */
public class CarTrackDetailAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	private CarTrackBean track;

	public CarTrackDetailAdapter(Context context, CarTrackBean track) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.track = track;
	}

	/**
	 * The change does not show until notifyDataSetChanged is called.
	 */
	public void setTrack(CarTrackBean track) {
		this.track = track;
	}

	@Override
	public int getCount() {

		// At most one row exists, and only while a trip is set.
		if (track != null) {
			return 1;
		}

		return 0;
	}

	@Override
	public Object getItem(int position) {

		if (track != null) {
			return 1;
		}

		return 0;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CarTrackDetailViewHolder holder = null;

		View v = null;

		if (null == convertView) {

			holder = new CarTrackDetailViewHolder();

			// Inflating against the parent without attaching keeps the parent's layout params for
			// the row.
			v = inflater.inflate(R.layout.cartrack_car_easy_track_detail, parent, false);

			holder.orderLayout = v.findViewById(R.id.order_ll);

			holder.drivingTime = v.findViewById(R.id.driving_time);

			holder.startTime = v.findViewById(R.id.start_time_tv);

			holder.endTime = v.findViewById(R.id.end_time_tv);

			holder.startLocation = v.findViewById(R.id.start_location_tv);

			holder.endLocation = v.findViewById(R.id.end_location_tv);

			holder.distance = v.findViewById(R.id.track_distance);

			holder.relativeDeal = v.findViewById(R.id.track_relative_deal);

			v.setTag(holder);

		} else {

			v = convertView;

			holder = (CarTrackDetailViewHolder) v.getTag();

		}

		// With no trip set the count is 0, so this row is not normally requested.
		if (null != track) {

			// The minutes unit is always appended, even when the value is missing.
			holder.drivingTime.setText(StringDisplayUtil.nullToEmpty(track.getDrivingTime()) + "分钟");
			holder.startTime.setText(StringDisplayUtil.nullToEmpty(track.getStartTime()));
			holder.endTime.setText(StringDisplayUtil.nullToEmpty(track.getEndTime()));
			holder.startLocation.setText(StringDisplayUtil.nullToEmpty(track.getStartLocation()));
			holder.endLocation.setText(StringDisplayUtil.nullToEmpty(track.getEndLocation()));
			// Distance uses the empty-string conversion here, while the trip list uses a dash, and
			// always gets the kilometre unit.
			holder.distance.setText(StringDisplayUtil.nullToEmpty(track.getMiles()) + "公里");

		}

		return v;

	}

	private class CarTrackDetailViewHolder {

		private LinearLayout orderLayout;

		private TextView drivingTime;

		private TextView startTime;

		private TextView endTime;

		private TextView startLocation;

		private TextView endLocation;

		private TextView distance;

		private TextView relativeDeal;

	}

}
