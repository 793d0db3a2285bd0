/*
 * Serves both ProvinceList and CityList over WeiZhangJiaoGuanBean rows. The isProvince flag
 * chooses whether each row shows the province or the city field. Row ids are positions, and a new
 * row view is inflated on every getView call.
 */
package com.obvoto.careasy.baselib.base.weizhang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.weizhang.bean.WeiZhangJiaoGuanBean;

import java.util.List;

public class ProvinceCityAdapter extends BaseAdapter {

	private Context context;
	private boolean isProvince = true;
	private List<WeiZhangJiaoGuanBean> items;

	/**
	 * The raw List must contain WeiZhangJiaoGuanBean elements. The caller's list is stored as
	 * given, so position lookups in the activities match these rows.
	 */
	public ProvinceCityAdapter(Context context, List items, boolean isProvince) {
		this.context = context;
		this.items = items;
		this.isProvince = isProvince;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(context).inflate(
				R.layout.csy_listitem_citys, parent, false);
		TextView textView = (TextView) convertView.findViewById(R.id.txt_name);
		// ProvinceList passes true. CityList passes false, and its fallback row carries the
		// province name in the city field.
		if (isProvince) {
			textView.setText(items.get(position).getProvince());
		} else {
			textView.setText(items.get(position).getCity());
		}
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
