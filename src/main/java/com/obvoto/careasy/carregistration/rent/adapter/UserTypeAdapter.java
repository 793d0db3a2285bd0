/*
 * Backs a ListView of user types, each row showing the type's description and a radio icon that is
 * selected only for the row at selectedPosition. Setting the selection or replacing the list
 * triggers a full redraw.
 */
package com.obvoto.careasy.carregistration.rent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.carregistration.R;
import com.obvoto.careasy.carregistration.rent.bean.RentUserType;

import java.util.List;

public class UserTypeAdapter extends BaseAdapter {

	private Context context;
	private List<RentUserType> userTypes;

	/**
	 * -1 matches no row, so nothing is selected at first.
	 */
	private int selectedPosition = -1;// 选中的位置
	private int screenWidth;

	public UserTypeAdapter(List<RentUserType> userTypes, Context context) {
		super();
		this.userTypes = userTypes;
		this.context = context;
		// 获取屏幕宽度
		WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
	}
	@Override
	public int getCount() {
		// userTypes must be non-null whenever the list view asks for the count.
		return userTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return (RentUserType) userTypes.get(position);
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	/**
	 * The new list replaces the old one by reference; selectedPosition is kept, so it now points
	 * into the new list.
	 */
	public void setUserTypes(List<RentUserType> userTypes) {
		this.userTypes = userTypes;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserTypeViewHolder holder = null;
		if (convertView == null) {
			holder = new UserTypeViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.carregistration_car_easy_user_type_item_rent, null);
			holder.text = (TextView) convertView.findViewById(R.id.tv_text);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.topLayout = (LinearLayout) convertView.findViewById(R.id.ll_top);
			convertView.setTag(holder);
		} else {
			holder = (UserTypeViewHolder) convertView.getTag();
		}
		RentUserType userType = userTypes.get(position);
		holder.text.setText(userType.getSourceTypeDesc());
		// Both branches set the icon so a recycled row never keeps the selected icon of the row it
		// showed before.
		if (selectedPosition == position) {
			holder.icon.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
		} else {
			holder.icon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
		}

		return convertView;
	}

	class UserTypeViewHolder {
		public TextView text;
		public ImageView icon;
		public LinearLayout topLayout;
	}

}
