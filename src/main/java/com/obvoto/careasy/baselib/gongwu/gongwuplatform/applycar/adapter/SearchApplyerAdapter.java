/*
 * Backs a searchable list of people who can be arranged, built on the platform BaseAdapter with a
 * view-holder row. getView reads from the applyers list handed in, which the adapter changes in
 * place. getFilter lazily creates a NameFilter that copies the current applyers into allApplyers
 * once; each pass matches names against that copy and publishResults refills applyers and
 * refreshes the list. Because the copy is taken on the first getFilter call, rows added to the
 * list after that are not searched.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.AddCustomUesrBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 可被安排人员列表adapter
 * 
 */
public class SearchApplyerAdapter extends BaseAdapter {

	private List<AddCustomUesrBean> applyers;
	private Context context;
	private NameFilter filter;
	private List<AddCustomUesrBean> allApplyers;

	public SearchApplyerAdapter(List<AddCustomUesrBean> applyers, Context context) {
		this.applyers = applyers;
		this.context = context;
	}

	@Override
	public int getCount() {
		return applyers.size();
	}

	@Override
	public Object getItem(int position) {
		return applyers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when filtering moves it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ApplyerViewHolder holder;
		View v = null;
		// A recycled row already carries its holder in the tag, so views are looked up only when a
		// row is first inflated.
		if (convertView == null) {
			holder = new ApplyerViewHolder();
			v = LayoutInflater.from(context).inflate(R.layout.car_easy_search_applyer_item, null);
			holder.nameText = (TextView) v.findViewById(R.id.tv_name);
			holder.phoneText = (TextView) v.findViewById(R.id.tv_phone);
			holder.deptText = (TextView) v.findViewById(R.id.tv_dept_name);
			holder.avatar = (ImageView) v.findViewById(R.id.iv_image);
			holder.textHead = (TextView) v.findViewById(R.id.text_head);
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (ApplyerViewHolder) v.getTag();
		}
		holder.nameText.setText(applyers.get(position).getRealName());
		if (!JsonUtils.isEmpty(applyers.get(position).getPhone())) {
			holder.phoneText.setText(applyers.get(position).getPhone());
		} else {
			holder.phoneText.setText("");
		}
		// The department text is cleared on every bind, since the bean's department is not read
		// here.
		holder.deptText.setText("");
		if (!TextUtils.isEmpty(applyers.get(position).getRealName())) {
			holder.textHead.setText(applyers.get(position).getRealName().substring(0, 1));
		} else {
			holder.textHead.setText("");
		}
		return v;
	}

	class ApplyerViewHolder {
		public TextView textHead;
		public TextView nameText;
		public TextView deptText;
		public TextView phoneText;
		public ImageView avatar;
	}

	public Filter getFilter() {
		// Created once and reused; its constructor snapshots the current list into allApplyers.
		if (filter == null) {
			filter = new NameFilter(applyers);
		}
		return filter;
	}

	private class NameFilter extends Filter {
		ArrayList<AddCustomUesrBean> matchedApplyers = new ArrayList<>();

		public NameFilter(List<AddCustomUesrBean> list) {
			// The snapshot is stored on the outer adapter, so every pass searches this copy rather
			// than applyers, which publishResults overwrites.
			SearchApplyerAdapter.this.allApplyers = new ArrayList<>();
			SearchApplyerAdapter.this.allApplyers.addAll(list);
		}

		/**
		 * 模糊查找
		 */
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// NOTE: this function is *always* called from a background thread,
			// and
			// not the UI thread.
			FilterResults result = new FilterResults();
			// A null or empty query restores the whole snapshot; otherwise matching is a
			// case-sensitive substring test on the real name, so the query "an" matches "Jian" but
			// not "An".
			if (constraint != null && constraint.length() != 0) {
				String target = constraint.toString();
				// A new result list is made for each search, so a published list is never changed.
				matchedApplyers = new ArrayList<>();
				for (int i = 0; i < allApplyers.size(); i++) {
					AddCustomUesrBean applyInfo = allApplyers.get(i);
					String applyerName = applyInfo.getRealName();
					boolean matched = false;
					// Entries with no name never match a non-empty query.
					if (!TextUtils.isEmpty(applyerName) && applyerName.contains(target)) {
						matched = true;
					}
					if (matched) {
						matchedApplyers.add(applyInfo);
					}
				}
				result.values = matchedApplyers;
				result.count = matchedApplyers.size();
			} else {
				result.values = allApplyers;
				result.count = allApplyers.size();
			}
			return result;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// NOTE: this function is *always* called from the UI thread.
			applyers.clear();
			// Clearing and refilling keeps the same list object the adapter was built with, so the
			// caller's list holds the filtered rows afterwards.
			applyers.addAll((List<AddCustomUesrBean>) results.values);
			// Both a non-empty and an empty result notify a change.
			notifyDataSetChanged();
		}

	}
}
