/*
 * Adapts a list of CarTypeInfor to list rows showing each entry's name, with the position as row
 * id. getView inflates a new row on every call instead of reusing convertView.
 */
package com.obvoto.careasy.baselib.base.weizhang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.weizhang.bean.CarTypeInfor;

import java.util.List;

public class CarTypeAdapter extends BaseAdapter {

	private Context context;
	private List<CarTypeInfor> carTypes;

	/**
	 * Takes a raw List and stores the caller's list itself. Elements must be CarTypeInfor, or the
	 * cast in getView fails.
	 */
	public CarTypeAdapter(Context context, List carTypes) {
		this.context = context;
		this.carTypes = carTypes;
	}

	@Override
	public int getCount() {
		return carTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return carTypes.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(context).inflate(
				R.layout.csy_listitem_citys, parent, false);
		TextView textView = (TextView) convertView.findViewById(R.id.txt_name);
		textView.setText(carTypes.get(position).getName());
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
