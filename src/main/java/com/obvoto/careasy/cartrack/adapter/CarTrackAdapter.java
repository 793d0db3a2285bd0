package com.obvoto.careasy.cartrack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.cartrack.CarTrackResources;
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
	 * No notifyDataSetChanged here; the caller must request a refresh after swapping the list.
	 */
	public void setTracks(List<CarTrackBean> tracks) {
		this.tracks = tracks;
	}

	@Override
	public int getCount() {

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

		// Every row reports id 0, so stable ids must not be turned on.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CarTrackViewHolder holder = null;

		View v = null;

		if (null == convertView) {

			holder = new CarTrackViewHolder();

			v = inflater.inflate(CarTrackResources.LayoutRes.cartrack_car_easy_item_track, parent, false);

			holder.rootLayout = v.findViewById(CarTrackResources.IdRes.root_ll);

			holder.trackNum = v.findViewById(CarTrackResources.IdRes.track_num);

			holder.drivingTime = v.findViewById(CarTrackResources.IdRes.driving_time);

			holder.startTime = v.findViewById(CarTrackResources.IdRes.start_time_tv);

			holder.endTime = v.findViewById(CarTrackResources.IdRes.end_time_tv);

			holder.startLocation = v.findViewById(CarTrackResources.IdRes.start_location_tv);

			holder.endLocation = v.findViewById(CarTrackResources.IdRes.end_location_tv);

			holder.queryButton = v.findViewById(CarTrackResources.IdRes.query_button);

			holder.mileage = v.findViewById(CarTrackResources.IdRes.mMileTv);

			v.setTag(holder);

		} else {

			v = convertView;

			holder = (CarTrackViewHolder) v.getTag();

		}

		// Reading from tracks directly assumes getView is only called while the list is non-null.
		final CarTrackBean bean = tracks.get(position);

		if (null != bean) {

			// Labels are numbered from 1, so position 0 reads as the label text followed by 1 and
			// a colon.
			holder.trackNum.setText(context.getResources().getString(CarTrackResources.StringRes.guiji) + (position+1) + ":");
			holder.drivingTime.setText(StringDisplayUtil.nullToEmpty(bean.getDrivingTime()) + "分钟");
			holder.startTime.setText(StringDisplayUtil.nullToEmpty(bean.getStartTime()));
			holder.endTime.setText(StringDisplayUtil.nullToEmpty(bean.getEndTime()));
			holder.startLocation.setText(StringDisplayUtil.nullToEmpty(bean.getStartLocation()));
			holder.endLocation.setText(StringDisplayUtil.nullToEmpty(bean.getEndLocation()));
			// The query button is hidden on every bind, including for recycled rows.
			holder.queryButton.setVisibility(View.GONE);//去掉查询历史轨迹
			// Mileage uses nullToDash while the other fields use nullToEmpty, so a missing value
			// still shows a placeholder before the unit.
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
