/*
 * Binds a list of commute driver tasks to card rows. Each row shows the task serial, car number,
 * formatted start time, line and shift names, duration, passenger count and a car photo, plus a
 * track link and an optional copy button. getView inflates a row only when no recycled one is
 * offered, caches its views in a TaskViewHolder kept as the row's tag, and rebinds each shown
 * field on every call so a reused row carries none of its previous task's values. setTasks swaps
 * the list and redraws, and getCount treats a null list as empty.
 */
package com.obvoto.careasy.drivertask.tongqin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.OrderGroupHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.DrawableTextView;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.drivertask.tongqin.activity.BusTraceListActivity;
import com.obvoto.careasy.drivertask.tongqin.bean.TongQinDriverTaskBean;

import java.util.ArrayList;
import java.util.List;

public class DriverHistoryTaskAdapter extends BaseAdapter {
	/**
	 * Looks up the row's child views once, when the row is inflated; getView stores the holder as
	 * the view tag so recycled rows skip the findViewById calls.
	 */
	public static class TaskViewHolder {
		public View rootView;
		public TextView snText;
		public ImageView carImage;
		public TextView carNoText;
		public TextView startTimeText;
		public DrawableTextView driverText;
		public TextView lineNameText;
		public TextView shiftNameText;
		public TextView durationText;
		public TextView passengerNumText;
		public TextView viewTrackText;
		public LabelViewGroup labelView;
		public CardView itemRoot;
		public ImageView copyImage;
		public TextView overTimeText;

		public TaskViewHolder(View view) {
			rootView = view;
			snText = (TextView) view.findViewById(R.id.sn_name);
			overTimeText = (TextView) view.findViewById(R.id.over_time_tv);
			labelView = (LabelViewGroup) view.findViewById(R.id.labelView);
			carImage = (ImageView) view.findViewById(R.id.carimg);
			carNoText = (TextView) view.findViewById(R.id.carno_name);
			startTimeText = (TextView) view.findViewById(R.id.usercartime);
			driverText = (DrawableTextView) view.findViewById(R.id.usercarperson);
			lineNameText = (TextView) view.findViewById(R.id.bus_line_name_tv);
			shiftNameText = (TextView) view
					.findViewById(R.id.bus_shift_name_tv);
			durationText = (TextView) view
					.findViewById(R.id.usercarday);
			passengerNumText = (TextView) view
					.findViewById(R.id.userpersonnum);
			viewTrackText = (TextView) view.findViewById(R.id.viewTrack);
			itemRoot = (CardView) view.findViewById(R.id.item_root_ll);
			copyImage = (ImageView) view.findViewById(R.id.iv_copy);
		}
	}

	private LayoutInflater inflater;
	private Context context;
	private List<TongQinDriverTaskBean> tasks;
	private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();
	private OrderGroupHelper orderGroupHelper = new OrderGroupHelper();
	private RequestManager requestManager;
	/**
	 * Fixed at construction; getView reads it for every row to decide whether the copy button is
	 * shown.
	 */
	private boolean copyEnabled;


	public DriverHistoryTaskAdapter(Context context, List<TongQinDriverTaskBean> tasks, boolean copyEnabled) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.tasks = tasks;
		this.requestManager = Glide.with(this.context);
		this.copyEnabled = copyEnabled;
	}

	/**
	 * Keeps the caller's list reference rather than copying it, so later changes to that same list
	 * appear at the next redraw.
	 */
	public void setTasks(List<TongQinDriverTaskBean> tasks) {
		this.tasks = tasks;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view requests no rows and the unchecked
		// tasks.get in getView is not reached.
		return tasks != null ? tasks.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getTask(position);
	}

	public TongQinDriverTaskBean getTask(int position) {
		// Returns null only for a null list; a position outside a non-null list still throws from
		// List.get.
		return tasks != null ? tasks.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row index serves as the id, so an id follows the position, not the task, when
		// setTasks changes the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final TaskViewHolder viewHolder;
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// holder attached; otherwise the holder is read back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.drivertask_driver_history_task_item, parent, false);
			viewHolder = new TaskViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TaskViewHolder) convertView.getTag();
		}

		TongQinDriverTaskBean task = tasks.get(position);

		viewHolder.snText.setText(StringDisplayUtil.nullToDash(task.getDriverTaskSn()));
		viewHolder.carNoText.setText(StringDisplayUtil.nullToEmpty(task.getCarNo()));

		String startTaskTime = task.getStartTaskTime();
		// A non-empty start time is reformatted by DateUtils.formatDateTime; an empty or null one
		// goes through nullToDash instead of the formatter.
		if (!JsonUtils.isEmpty(startTaskTime)) {
			String formatTime = DateUtils.formatDateTime(startTaskTime);
			viewHolder.startTimeText.setText(formatTime);
		} else {
			viewHolder.startTimeText.setText(StringDisplayUtil.nullToDash(startTaskTime));
		}

		viewHolder.lineNameText.setText(StringDisplayUtil.nullToDash(task.getLineBaseName()));
		viewHolder.shiftNameText.setText(StringDisplayUtil.nullToDash(task.getLineShiftName()));
		viewHolder.durationText.setText(StringDisplayUtil.nullToDash(task.getActualTaskDuration()));
		viewHolder.passengerNumText.setText(StringDisplayUtil.nullToDash(task.getPassengerNum()));

		// The else branch matters for recycling: setting the default car icon keeps a reused row
		// from showing the previous task's photo when this task has no image URL.
		if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(task.getImgUrl()))) {
			String carPhotoUrl = task.getImgUrl();

			Glide.with(context)
					.load(carPhotoUrl)
					.into(viewHolder.carImage);
		} else {
			viewHolder.carImage.setImageResource(R.drawable.car_easy_driver_caricon);
		}

		// A new listener is set on every bind, replacing the one from the row's previous task; it
		// reads tasks.get(position) at click time, so after setTasks it opens the track list for
		// whichever task now sits at that position.
		viewHolder.viewTrackText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TongQinDriverTaskBean task = tasks.get(position);
				BusTraceListActivity.start(context, task.getDriverTaskId());
			}
		});

		// When copying is enabled, the copy button receives the line number, or a dash when it is null.
		if (copyEnabled) {
			viewHolder.copyImage.setVisibility(View.VISIBLE);
			CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToDash(task.getLineBaseSn()), viewHolder.copyImage);
		} else {
			viewHolder.copyImage.setVisibility(View.GONE);
		}

		return convertView;
	}
}
