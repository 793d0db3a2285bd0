/*
 * Lists shuttle lines in a ListView, each with its name, start and end station and a checkbox
 * image, reusing rows through a tag-stored holder. Whether a line is selected is stored on its
 * BusLineBean, so it survives row recycling. Tapping the checkbox flips that flag, swaps the image
 * at once and passes the new state to the optional listener. Tapping the rest of the row opens
 * BusLineShiftsListActivity with the line's name and id.
 */
package com.obvoto.careasy.scheduledbus.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.scheduledbus.R;
import com.obvoto.careasy.scheduledbus.bus.activity.BusLineShiftsListActivity;
import com.obvoto.careasy.scheduledbus.bus.bean.BusLineBean;

import java.util.List;

/**
 * 班车路线列表，每条路线可勾选
 */
public class BusLineSelectAdapter extends BaseAdapter {
	private Context context;
	private List<BusLineBean> lines;
	private LayoutInflater inflater;
	/**
	 * May stay null; toggles are then only written to the beans.
	 */
	private OnSelectionChangedListener selectionListener;

	@Override
	public Object getItem(int i) {
		return getLine(i);
	}

	public BusLineSelectAdapter(Context context, List<BusLineBean> lines) {
		this.context = context;
		this.lines = lines;
		this.inflater = LayoutInflater.from(context);
	}

	public void setSelectionListener(OnSelectionChangedListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	@Override
	public int getCount() {
		return lines.size();
	}

	public BusLineBean getLine(int position) {
		return lines.get(position);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ItemHolder itemHolder;
		// The row is inflated only when no recycled view is offered; the holder is kept in the tag
		// for later calls.
		if (view == null) {
			itemHolder = new ItemHolder();
			view = inflater.inflate(R.layout.car_easy_bus_line_out_item, viewGroup, false);
			itemHolder.nameText = (TextView) view.findViewById(R.id.all_adapter_bus_line_name_tv);
			itemHolder.selectorView = (ImageView) view.findViewById(R.id.all_adapter_bus_line_selector_ib);
			itemHolder.startLocText = (TextView) view.findViewById(R.id.all_adapter_bus_line_start_loc_tv);
			itemHolder.endLocText = (TextView) view.findViewById(R.id.all_adapter_bus_line_end_loc_tv);
			view.setTag(itemHolder);
		} else {
			itemHolder = (ItemHolder) view.getTag();
		}

		final BusLineBean busLine = lines.get(i);
		itemHolder.nameText.setText(StringDisplayUtil.nullToDash(busLine.getName()));
		itemHolder.startLocText.setText(StringDisplayUtil.nullToDash(busLine.getNameStartStation()));
		itemHolder.endLocText.setText(StringDisplayUtil.nullToDash(busLine.getNameEndStation()));

		// This listener is set again on every bind, so a recycled row opens the line it now shows.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BusLineShiftsListActivity.start(context,busLine.getName(),busLine.getId());
			}
		});

		// The image is set from the bean on each bind because a recycled row may still show
		// another line's state.
		if (busLine.isSelected()) {
			itemHolder.selectorView.setImageResource(R.drawable.car_easy_list_control_checkbox_selected_left);
		} else {
			itemHolder.selectorView.setImageResource(R.mipmap.car_easy_list_control_checkbox_normal_left);
		}

		final ItemHolder finalItemHolder = itemHolder;
		// The checkbox has its own listener, so taps on it toggle the selection rather than
		// opening the shifts list.
		itemHolder.selectorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only this row's image is changed and no data-set change is reported. The
				// listener gets the new state of the tapped line but not which line it was.
				if (busLine.isSelected()) {
					busLine.setSelected(false);
					finalItemHolder.selectorView.setImageResource(R.mipmap.car_easy_list_control_checkbox_normal_left);
					if (selectionListener != null) {
						selectionListener.onSelectionChanged(false);
					}
				} else {
					busLine.setSelected(true);
					finalItemHolder.selectorView.setImageResource(R.drawable.car_easy_list_control_checkbox_selected_left);
					if (selectionListener != null) {
						selectionListener.onSelectionChanged(true);
					}
				}
			}
		});
		return view;
	}

	private static class ItemHolder {
		TextView nameText;
		ImageView selectorView;
		TextView startLocText;
		TextView endLocText;
	}

	/**
	 * The listener receives only the boolean state of the tapped line after it is toggled.
	 */
	public interface OnSelectionChangedListener {
		void onSelectionChanged(boolean selected);
	}
}
