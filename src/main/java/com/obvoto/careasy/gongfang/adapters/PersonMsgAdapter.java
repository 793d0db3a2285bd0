/*
 * Supplies occupant rows to a list widget. getCount and getItem read the list handed to the
 * constructor. getView inflates the person row layout only when no recycled view is offered, and
 * caches its five TextViews in a holder stored as the view's tag. bindRow then copies the name,
 * rank, department and two area values of the item at that position into those views. The list is
 * held by reference, so edits to it appear only once the list is redrawn.
 */
package com.obvoto.careasy.gongfang.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.gongfang.R;
import com.obvoto.careasy.gongfang.beans.summary.DismantledHouseDetail;

import java.util.List;

public class PersonMsgAdapter extends BaseAdapter {
	private Context context;//生成适配器的Views
	/**
	 * May be null; getCount then reports 0, so no row is requested and getItem is never reached
	 * with a null list.
	 */
	private List<DismantledHouseDetail.Occupant.OccupantInfo> items;

	public PersonMsgAdapter(Context context, List<DismantledHouseDetail.Occupant.OccupantInfo> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		if (items != null)
			return items.size();
		else
			return 0;
	}

	@Override
	public Object getItem(int position) {

		if (items != null)
			return items.get(position);
		else
			return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PersonViewHolder holder;
		// A null convertView means no row is available for reuse; inflating with attachToRoot
		// false uses parent only for layout params and leaves adding the row to the list.
		if (convertView == null) {
			holder = new PersonViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.gongfang_yard_room_person_msg_list_adapter, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.rank = (TextView) convertView.findViewById(R.id.tv_rank);
			holder.department = (TextView) convertView.findViewById(R.id.tv_department);
			holder.standardArea = (TextView) convertView.findViewById(R.id.tv_standard_area);
			holder.apportionedArea = (TextView) convertView.findViewById(R.id.tv_apportioned_area);
			convertView.setTag(holder);
		} else {
			// Reused rows were made by the branch above, so their tag is the holder and the
			// lookups are not repeated.
			holder = (PersonViewHolder) convertView.getTag();
		}
		bindRow(holder, position);
		return convertView;
	}

	//把数组中的每一个值显示到每一个控件中
	private void bindRow(final PersonViewHolder holder, int position) {
		if (items != null && items.size() > 0) {
			final DismantledHouseDetail.Occupant.OccupantInfo room = items.get(position);
			holder.name.setText(room.getName());
			holder.rank.setText(room.getRank());
			holder.department.setText(room.getDepartment());
			// Appending "" turns the value into its string form, e.g. 45.5 shows as "45.5"; a bare
			// int passed to setText would be read as a string resource id instead.
			holder.standardArea.setText(room.getStandardArea() + "");
			holder.apportionedArea.setText(room.getApportionedArea() + "");
		}

	}

	private class PersonViewHolder {
		public TextView name;
		public TextView rank;
		public TextView department;
		public TextView standardArea;
		public TextView apportionedArea;
	}

}
