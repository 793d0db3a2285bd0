/*
 * Shows the stations of a bus shift as a vertical timeline, each row with an expected arrival
 * time, the station name, a dot and upper and lower half-line images. locateCurrentStation scans
 * the list for the first station whose current-site flag is "YES" and stores its index in
 * currentPosition. getView then styles each row by comparing its position with that index,
 * activating the segments and dots before it and labelling the current and last stations. The
 * constructor and setStations both rerun the scan, and setStations refills the constructor's list
 * in place.
 */
package com.obvoto.careasy.drivertask.tongqin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.drivertask.tongqin.bean.LineShiftTimeBean;

import java.util.List;

public class StationListAdapter extends BaseAdapter {
	/**
	 * Caches the row's child views; getView stores it as the row tag and reuses it when a row is
	 * recycled.
	 */
	public static class StationViewHolder {
		public View rootView;
		public TextView timeText;
		public ImageView upHalfLineImage;
		public ImageView downHalfLineImage;
		public ImageView dotImage;
		public TextView stationNameText;
		public TextView nowStationText;
		public TextView terminalStationText;

		public StationViewHolder(View view) {
			rootView = view;
			timeText = (TextView) view.findViewById(R.id.time_tv);
			upHalfLineImage = (ImageView) view.findViewById(R.id.up_half_line_image);
			downHalfLineImage = (ImageView) view.findViewById(R.id.down_half_line_image);
			dotImage = (ImageView) view.findViewById(R.id.dot_image);
			stationNameText = (TextView) view.findViewById(R.id.station_name_tv);
			nowStationText = (TextView) view.findViewById(R.id.now_station_tv);
			terminalStationText = (TextView) view.findViewById(R.id.terminal_station_tv);
		}
	}

	private LayoutInflater inflater;
	private Context context;
	/**
	 * The same list object handed to the constructor; setStations clears and refills it instead of
	 * replacing it, so the caller's list changes too.
	 */
	private List<LineShiftTimeBean> stations;
	// -1 means no station is marked as the current one
	private int currentPosition = -1;

	/**
	 * stations must not be null here, because locateCurrentStation calls stations.size() right
	 * away even though getCount would tolerate null.
	 */
	public StationListAdapter(Context context, List<LineShiftTimeBean> stations) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.stations = stations;

		locateCurrentStation();
	}

	@Override
	public int getCount() {
		return stations != null ? stations.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getStation(position);
	}

	public LineShiftTimeBean getStation(int position) {
		// Returns null for a null or empty list; for a non-empty list an out-of-range position
		// still throws from List.get.
		return  stations != null && !stations.isEmpty() ? stations.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setStations(List<LineShiftTimeBean> stations) {
		this.stations.clear();
		this.stations.addAll(stations);
		// Runs before notifyDataSetChanged so rows redraw with the new current position. It
		// resets currentPosition to -1 when the new list has no current station.
		locateCurrentStation();
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		StationViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.drivertask_station_list_item, parent, false);
			viewHolder = new StationViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (StationViewHolder) convertView.getTag();
		}

		LineShiftTimeBean item = stations.get(position);
		String expectArrivalTime = item.getExpectArrivalTime();
		String lineSiteName = item.getLineSiteName();

		viewHolder.timeText.setText(StringDisplayUtil.nullToDash(expectArrivalTime));
		viewHolder.stationNameText.setText(StringDisplayUtil.nullToDash(lineSiteName));

		// Four cases by position relative to currentPosition, each setting both half lines, the
		// terminal label, the dot background and state and the current label, so a recycled row
		// keeps nothing from its last use. Example with five stations and currentPosition 2: rows
		// 0 and 1 get activated lines and dots, row 2 gets the current dot, an activated upper
		// line and the current label, rows 3 and 4 stay inactive and row 4 shows the terminal
		// label.
		if (currentPosition == -1) {
			// Position 0 is tested before the last position, so a one-station list takes this
			// branch and shows no terminal label.
			if (position == 0) {
				viewHolder.upHalfLineImage.setVisibility(View.INVISIBLE);
				viewHolder.downHalfLineImage.setVisibility(View.VISIBLE);
				viewHolder.downHalfLineImage.setActivated(false);
				viewHolder.terminalStationText.setVisibility(View.GONE);
			} else if (position == getCount() - 1) {
				viewHolder.upHalfLineImage.setVisibility(View.VISIBLE);
				viewHolder.upHalfLineImage.setActivated(false);
				viewHolder.downHalfLineImage.setVisibility(View.INVISIBLE);
				viewHolder.terminalStationText.setVisibility(View.VISIBLE);
			} else {
				viewHolder.upHalfLineImage.setVisibility(View.VISIBLE);
				viewHolder.upHalfLineImage.setActivated(false);
				viewHolder.downHalfLineImage.setVisibility(View.VISIBLE);
				viewHolder.downHalfLineImage.setActivated(false);
				viewHolder.terminalStationText.setVisibility(View.GONE);
			}

			viewHolder.dotImage.setBackgroundResource(R.drawable.drivertask_over_station_dot_selector);
			viewHolder.dotImage.setActivated(false);
			viewHolder.nowStationText.setVisibility(View.GONE);
		} else if (position == currentPosition) {
			if (position == 0) {
				viewHolder.upHalfLineImage.setVisibility(View.INVISIBLE);
				viewHolder.downHalfLineImage.setVisibility(View.VISIBLE);
				viewHolder.downHalfLineImage.setActivated(false);
				viewHolder.terminalStationText.setVisibility(View.GONE);
			} else if (position == getCount() - 1) {
				viewHolder.upHalfLineImage.setVisibility(View.VISIBLE);
				viewHolder.upHalfLineImage.setActivated(true);
				viewHolder.downHalfLineImage.setVisibility(View.INVISIBLE);
				viewHolder.terminalStationText.setVisibility(View.VISIBLE);
			} else {
				viewHolder.upHalfLineImage.setVisibility(View.VISIBLE);
				viewHolder.upHalfLineImage.setActivated(true);
				viewHolder.downHalfLineImage.setVisibility(View.VISIBLE);
				viewHolder.downHalfLineImage.setActivated(false);
				viewHolder.terminalStationText.setVisibility(View.GONE);
			}

			viewHolder.dotImage.setBackgroundResource(R.drawable.drivertask_current_station_dot);
			viewHolder.dotImage.setActivated(true);
			viewHolder.nowStationText.setVisibility(View.VISIBLE);
		} else if (position > currentPosition) {
			if (position == getCount() - 1) {
				viewHolder.upHalfLineImage.setVisibility(View.VISIBLE);
				viewHolder.upHalfLineImage.setActivated(false);
				viewHolder.downHalfLineImage.setVisibility(View.INVISIBLE);
				viewHolder.terminalStationText.setVisibility(View.VISIBLE);
			} else {
				viewHolder.upHalfLineImage.setVisibility(View.VISIBLE);
				viewHolder.upHalfLineImage.setActivated(false);
				viewHolder.downHalfLineImage.setVisibility(View.VISIBLE);
				viewHolder.downHalfLineImage.setActivated(false);
				viewHolder.terminalStationText.setVisibility(View.GONE);
			}

			viewHolder.dotImage.setBackgroundResource(R.drawable.drivertask_over_station_dot_selector);
			viewHolder.dotImage.setActivated(false);
			viewHolder.nowStationText.setVisibility(View.GONE);
		} else if (position < currentPosition) {
			if (position == 0) {
				viewHolder.upHalfLineImage.setVisibility(View.INVISIBLE);
				viewHolder.upHalfLineImage.setActivated(false);
				viewHolder.downHalfLineImage.setVisibility(View.VISIBLE);
				viewHolder.downHalfLineImage.setActivated(true);
				viewHolder.terminalStationText.setVisibility(View.GONE);
			} else {
				viewHolder.upHalfLineImage.setVisibility(View.VISIBLE);
				viewHolder.upHalfLineImage.setActivated(true);
				viewHolder.downHalfLineImage.setVisibility(View.VISIBLE);
				viewHolder.downHalfLineImage.setActivated(true);
				viewHolder.terminalStationText.setVisibility(View.GONE);
			}

			viewHolder.dotImage.setBackgroundResource(R.drawable.drivertask_over_station_dot_selector);
			viewHolder.dotImage.setActivated(true);
			viewHolder.nowStationText.setVisibility(View.GONE);
		}

		return convertView;
	}

	// Each station is checked in order for the current-site flag; the first flagged one is current
	public void locateCurrentStation() {
		// Resetting before the scan is what lets getView take its no-current-station branch
		// instead of keeping the index found in an earlier list.
		currentPosition = -1;
		for (int i = 0; i < stations.size(); i++) {
			LineShiftTimeBean item = stations.get(i);
			String isCurrentSite = item.getIsCurrentSite();
			// The flag must equal exactly "YES"; null or any other value skips that station.
			if ("YES".equals(isCurrentSite)) {
				currentPosition = i;
				// Stopping at the first match means that when several stations carry "YES", the
				// earliest one becomes the current station.
				break;
			}
		}
	}
}
