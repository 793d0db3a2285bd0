/*
 * Renders violation records for WeizhangResult. Each row shows time, a score and fine line,
 * address and content. A new row view is inflated on every getView call, and positions serve as
 * ids.
 */
package com.obvoto.careasy.baselib.base.weizhang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.weizhang.bean.WeiZhangBean;

import java.util.List;

public class WeiZhangResultAdapter extends BaseAdapter {

	private Context context;
	private List<WeiZhangBean> items;

	public WeiZhangResultAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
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
				R.layout.csy_listitem_result, parent, false);
		WeiZhangBean item = items.get(position);
		TextView time = (TextView) convertView.findViewById(R.id.wz_time);
		TextView money = (TextView) convertView.findViewById(R.id.wz_money);
		TextView address = (TextView) convertView.findViewById(R.id.wz_addr);
		TextView info = (TextView) convertView.findViewById(R.id.wz_info);
		time.setText(item.getTime());
		// The score and price strings are inserted as given between fixed literals, without the
		// int parsing that the totals in WeizhangResult use.
		money.setText("\u8ba1" + item.getScore() + "\u5206, \u7f5a"
				+ item.getPrice() + "\u5143");
		address.setText(item.getAddress());
		info.setText(item.getContent());
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
