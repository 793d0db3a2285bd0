/*
 * Shows a list of text entries, each with a delete icon, and reports deletions rather than
 * performing them. Tapping the icon posts a WeiBaoDeleteItemBean to the default EventBus, carrying
 * the adapter's type string and the row position. A subscriber can then tell which list the tap
 * came from and remove the entry itself. getView reuses rows through MessageViewHolder and binds
 * the text and listener on every call.
 */
package com.obvoto.careasy.weibao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.weibao.R;
import com.obvoto.careasy.weibao.bean.WeiBaoDeleteItemBean;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class WeiBaoMessageAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private List<String> items;
	private String type;
	
	public WeiBaoMessageAdapter(Context context, List<String> items, String type){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.type = type;
	}
	
	@Override
	public int getCount() {
		if (items != null) {
			return items.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (items != null) {
			return items.get(position);
		} 
		return null;
	}

	/**
	 * Every row reports id 0.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder;
		if (convertView == null) {
			holder = new MessageViewHolder();
			convertView = inflater.inflate(R.layout.weibao_car_easy_re_weibao_message_item, null);
			bindHolder(holder, convertView);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}
		bindData(position, holder);
		return convertView;
	}

	private void bindHolder(MessageViewHolder holder, View view) {
		holder.nameView = (TextView) view.findViewById(R.id.tv_name);
		holder.deleteIcon = (ImageView) view.findViewById(R.id.iv_delete);
		view.setTag(holder);
	}
	
	private void bindData(final int position, MessageViewHolder holder) {
		String text = "";
		// Null or empty entries show as blank text.
		if (items != null && items.size() != 0 && !JsonUtils.isEmpty(items.get(position))) {
			text = items.get(position);
		} else {
			text = "";
		}
		holder.nameView.setText(text);
		// A new listener is set on every bind, so a recycled row always posts its current
		// position, not the one it was first built for.
		holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WeiBaoDeleteItemBean bean = new WeiBaoDeleteItemBean();
				bean.setType(type);
				bean.setPosition(position);
				EventBus.getDefault().post(bean);
			}
		});
	}
	public final class MessageViewHolder {
		public TextView nameView;
		public ImageView deleteIcon;
	}
}
