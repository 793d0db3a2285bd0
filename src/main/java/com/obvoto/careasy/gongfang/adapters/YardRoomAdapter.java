/*
 * Shows yard room records in a list whose row layout id comes from the caller and whose labels,
 * visible fields and click target depend on a status string. getView inflates that layout only
 * when no recycled row is offered, and caches its views in a RoomViewHolder kept as the row's tag.
 * bindRow fills them from the item at that position. Each status branch casts the item, sets label
 * texts from string resources, hides the fields it does not use, and attaches a click listener
 * that opens the dismantled-house detail screen with the status as gongFangType. The status is
 * fixed at construction, so one adapter instance serves one status.
 */
package com.obvoto.careasy.gongfang.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvoto.careasy.gongfang.R;
import com.obvoto.careasy.gongfang.activities.yard.GongFangYardDismantledHouseDetailActivity;
import com.obvoto.careasy.gongfang.beans.UnitPersonMsgListBean;
import com.obvoto.careasy.gongfang.beans.summary.BasicSummary;
import com.obvoto.careasy.gongfang.beans.summary.FullSummary;
import com.obvoto.careasy.gongfang.beans.summary.HandlingRoomBean;
import com.obvoto.careasy.gongfang.beans.summary.RentedRoomBean;
import com.obvoto.careasy.gongfang.beans.summary.RoomSummary;

import java.util.List;

/**
 * List adapter whose row layout and bindings depend on status; each status expects a matching
 * element type in items (RoomSummary, FullSummary, RentedRoomBean, BasicSummary, HandlingRoomBean
 * or UnitPersonMsgListBean.DataBean), otherwise the cast in bindRow throws ClassCastException.
 */
public class YardRoomAdapter<T> extends BaseAdapter {
	private Context context;//生成适配器的Views
	/**
	 * Inflated for every row; it has to contain the ids looked up in getView, since a missing id
	 * yields a null field and a branch that touches it throws NullPointerException.
	 */
	private int layoutId;
	private List<T> items;
	/**
	 * Compared with equals on literal constants, so a null or unknown status matches no branch and
	 * rows keep the layout's default content.
	 */
	private String status;

	public YardRoomAdapter(Context context, List<T> items, int layoutId, String status) {
		this.context = context;
		this.items = items;
		this.layoutId = layoutId;
		this.status = status;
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
		// The position doubles as the id, so ids are not stable across changes to items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoomViewHolder holder;
		if (convertView == null) {
			holder = new RoomViewHolder();
			// parent supplies layout params only; the list view attaches the row itself.
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
			holder.mainLayout = (ConstraintLayout) convertView.findViewById(R.id.gongfang_main_apply_layout);
			holder.unitName = (TextView) convertView.findViewById(R.id.gongfang_unit_name);
			holder.labelView = (TextView) convertView.findViewById(R.id.labelView);
			holder.houseName = (TextView) convertView.findViewById(R.id.gongfang_house_name);
			holder.unitNo = (TextView) convertView.findViewById(R.id.unit_no);
			holder.arrow = (ImageView) convertView.findViewById(R.id.gongfang_right_arrow);
			holder.applyArea = (TextView) convertView.findViewById(R.id.gongfang_apply_area);
			holder.workerLevel = (TextView) convertView.findViewById(R.id.worker_level);
			holder.applyArea3 = (TextView) convertView.findViewById(R.id.gongfang_apply_area3);
			holder.unitPartName = (TextView) convertView.findViewById(R.id.unit_part_name);
			holder.applyArea4 = (TextView) convertView.findViewById(R.id.gongfang_apply_area4);
			holder.unitStandardArea = (TextView) convertView.findViewById(R.id.unit_standard_area);
			holder.applyArea5 = (TextView) convertView.findViewById(R.id.gongfang_apply_area5);
			holder.unitDispatchArea = (TextView) convertView.findViewById(R.id.unit_dispatch_area);
			convertView.setTag(holder);
		} else {
			// Rows offered for reuse came from the branch above, so the tag is always a
			// RoomViewHolder.
			holder = (RoomViewHolder) convertView.getTag();
		}
		bindRow(holder, position);
		return convertView;
	}

	//把数组中的每一个值显示到每一个控件中
	private void bindRow(final RoomViewHolder holder, int position) {
		// The list is read at bind time, so edits to it show once the list redraws.
		if (items != null) {
			if ("REMOVED".equals(status)) {
				holder.houseName.setVisibility(View.GONE);
				holder.unitNo.setVisibility(View.GONE);
				holder.applyArea3.setVisibility(View.GONE);
				holder.unitPartName.setVisibility(View.GONE);
				// The applyArea label is replaced with the removal-unit text from resources, so
				// one layout can carry each status's wording.
				holder.applyArea.setText(context.getString(R.string.gongfang_yard_remove_unit));
				final RoomSummary room = (RoomSummary) items.get(position);
				// Name and remark are joined with a fixed suffix, e.g. name "Hall" and remark
				// "East" give "Hall(East拆除)".
				holder.unitName.setText(room.getName() + "(" + room.getRemark() + "拆除)");
				holder.workerLevel.setText(room.getAddress());
				holder.unitStandardArea.setText(room.getPrice() + "");
				holder.unitDispatchArea.setText(room.getArea() + "");
				// A new listener is attached on every bind, so a reused row opens the item it
				// currently shows rather than the one it was created for.
				holder.mainLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, GongFangYardDismantledHouseDetailActivity.class);
						intent.putExtra("gongFangType", "REMOVED");
						// The item's code is what the detail screen receives as roomId.
						intent.putExtra("roomId", room.getCode());
						context.startActivity(intent);
					}
				});
			} else if ("AUCTIONED".equals(status)) {
				holder.houseName.setVisibility(View.GONE);
				holder.unitNo.setVisibility(View.GONE);
				holder.labelView.setVisibility(View.GONE);
				// Both label TextViews are retitled here, and labelView is hidden where the
				// removed branch keeps it.
				holder.applyArea.setText(context.getString(R.string.gongfang_yard_auction_assignee));
				holder.applyArea3.setText(context.getString(R.string.gongfang_yard_turnover_amount));
				final FullSummary auction = (FullSummary) items.get(position);
				// Built as name(address拍卖); the remark goes into workerLevel instead.
				holder.unitName.setText(auction.getName() + "(" + auction.getAddress() + "拍卖)");
				holder.workerLevel.setText(auction.getRemark());
				holder.unitPartName.setText(auction.getTotal() + "");
				holder.unitStandardArea.setText(auction.getPrice() + "");
				// The area is concatenated as text, so an area of 80 is shown as "80".
				holder.unitDispatchArea.setText(auction.getArea() + "");
				holder.mainLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, GongFangYardDismantledHouseDetailActivity.class);
						intent.putExtra("gongFangType", "AUCTIONED");
						intent.putExtra("roomId", auction.getCode());
						context.startActivity(intent);
					}
				});
			} else if ("RENTED".equals(status)) {
				// Rented rows keep houseName and unitNo visible, and unitNo gets the unit number
				// below.
				holder.labelView.setVisibility(View.GONE);
				holder.applyArea.setText(context.getString(R.string.gongfang_yard_lessee));
				holder.applyArea3.setText(context.getString(R.string.gongfang_yard_lease_term));
				final RentedRoomBean rented = (RentedRoomBean) items.get(position);
				// The rent start value is concatenated into the title, e.g. name "Hall" and start
				// "S1" give "Hall(S1起租)".
				holder.unitName.setText(rented.getName() + "(" + rented.getRentStartDate() + "起租)");
				holder.unitNo.setText(rented.getUnitNo());
				holder.workerLevel.setText(rented.getLessee());
				// leaseTerm is concatenated with "" so setText receives its text form.
				holder.unitPartName.setText(rented.getLeaseTerm() + "");
				holder.unitStandardArea.setText(rented.getStandardArea() + "");
				holder.unitDispatchArea.setText(rented.getDispatchArea() + "");
				holder.mainLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, GongFangYardDismantledHouseDetailActivity.class);
						intent.putExtra("gongFangType", "RENTED");
						intent.putExtra("roomId", rented.getCode());
						context.startActivity(intent);
					}
				});
			} else if ("CONVERSIONPURPOSESED".equals(status)) {
				holder.labelView.setVisibility(View.GONE);
				final BasicSummary basic = (BasicSummary) items.get(position);
				// The code fills unitName, workerLevel and unitPartName, and the name goes into
				// unitNo.
				holder.unitName.setText(basic.getCode());
				holder.unitNo.setText(basic.getName());
				holder.workerLevel.setText(basic.getCode());
				holder.unitPartName.setText(basic.getCode());
				holder.unitStandardArea.setText(basic.getArea() + "");
				// The price is concatenated as text, so a price of 12 is shown as "12".
				holder.unitDispatchArea.setText(basic.getPrice() + "");
				holder.mainLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only gongFangType is put into this intent; no roomId extra is set.
						Intent intent = new Intent(context, GongFangYardDismantledHouseDetailActivity.class);
						intent.putExtra("gongFangType", "CONVERSIONPURPOSESED");
						context.startActivity(intent);
					}
				});
			} else if ("HANDLEING".equals(status)) {
				holder.houseName.setVisibility(View.GONE);
				holder.unitNo.setVisibility(View.GONE);
				// The two label TextViews get the deal type and apply time captions that the
				// values below fill.
				holder.applyArea.setText(context.getString(R.string.gongfang_yard_deal_type));
				holder.applyArea3.setText(context.getString(R.string.gongfang_yard_apply_time));
				final HandlingRoomBean handling = (HandlingRoomBean) items.get(position);
				// unitName is not set in this branch, so it keeps whatever text the row held
				// before.
				holder.workerLevel.setText(handling.getDealType());
				holder.unitPartName.setText(handling.getApplyTime());
				holder.unitStandardArea.setText(handling.getStandardArea() + "");
				holder.unitDispatchArea.setText(handling.getDispatchArea() + "");
				holder.mainLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, GongFangYardDismantledHouseDetailActivity.class);
						intent.putExtra("gongFangType", "HANDLEING");
						intent.putExtra("roomId", handling.getCode());
						context.startActivity(intent);
					}
				});
			} else if ("OFFICEHOUSEAPPLYING".equals(status)) {
				// The cast checks the element type, but no field of room is shown; this branch
				// only hides the third label pair and sets the click target.
				UnitPersonMsgListBean.DataBean room = (UnitPersonMsgListBean.DataBean) items.get(position);
				holder.applyArea3.setVisibility(View.GONE);
				holder.unitPartName.setVisibility(View.GONE);
				holder.mainLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, GongFangYardDismantledHouseDetailActivity.class);
						intent.putExtra("gongFangType", "OFFICEHOUSEAPPLYING");
						context.startActivity(intent);
					}
				});
			}
		}

	}

	/**
	 * Static, so a holder keeps no reference to the adapter; its fields are set once in getView
	 * and reused on every later bind of that row.
	 */
	private static class RoomViewHolder {
		public ConstraintLayout mainLayout;
		public ImageView arrow;
		public TextView unitName;
		public TextView labelView;
		public TextView houseName;
		public TextView unitNo;
		public TextView applyArea;
		public TextView workerLevel;
		public TextView applyArea3;
		public TextView unitPartName;
		public TextView applyArea4;
		public TextView unitStandardArea;
		public TextView applyArea5;
		public TextView unitDispatchArea;
	}

}
