/*
 * Lists columns that have child news. Each row shows the column name, a "more" view and a nested
 * vertical list of that column's news. Each ChildViewHolder keeps its own news list and child
 * adapter. The first bind creates a SpecialColumnNewsItemAdapterNew over that list, and later
 * binds refill the same list and notify the adapter. Clicks on "more" go to the
 * HasChildClickListener with the row position, and clicks on news items go to the listener given
 * to setOnItemClickListener.
 */
package com.obvoto.careasy.organaffairs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.organaffairs.R;
import com.obvoto.careasy.organaffairs.beans.SpecialColumnHasChildBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：有子栏目的适配器
 */
public class SpecialColumnHasChildAdapter extends RecyclerView.Adapter {
	private List<SpecialColumnHasChildBean> items;
	private Context context;
	
	public void setOnHasChildClickListener(HasChildClickListener childListener) {
		this.childListener = childListener;
	}
	
	private HasChildClickListener childListener;
	
	public SpecialColumnHasChildAdapter(Context context, List<SpecialColumnHasChildBean> items) {
		this.context = context;
		this.items = items;
	}
	
	static class ChildViewHolder extends RecyclerView.ViewHolder {
		
		TextView titleView;
		TextView moreView;
		RecyclerView recyclerView;
		private List<SpecialColumnHasChildBean.NewsList> newsItems = new ArrayList<>();
		private SpecialColumnNewsItemAdapterNew childAdapter;
		
		ChildViewHolder(View itemView) {
			super(itemView);
			titleView = itemView.findViewById(R.id.tv_title_outer);
			moreView = itemView.findViewById(R.id.tv_more);
			recyclerView = itemView.findViewById(R.id.rv_news_item);
		}
	}
	
	@Override
	public int getItemViewType(int position) {
		// Every row uses the same view type.
		return 100;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItemViewHolder((ChildViewHolder) holder, position);
	}
	
	public ChildViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.organaffairs_special_column_news_item, parent, false);
		return new ChildViewHolder(view);
	}
	
	public void bindItemViewHolder(ChildViewHolder holder, final int position) {
		holder.titleView.setText(items.get(position).getProgramName());
		// The position is captured at bind time, while the listener is read when the click
		// happens.
		holder.moreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (childListener != null) {
					childListener.onHasChildClick(view, position);
				}
			}
		});
		// Cleared before refilling, so a column whose news list is null or empty shows none of the
		// news this holder showed before.
		holder.newsItems.clear();
		List<SpecialColumnHasChildBean.NewsList> itemBeans = items.get(position).getNewsList();
		if (itemBeans != null && itemBeans.size() > 0) {
			holder.newsItems.addAll(itemBeans);
		}
		// Built once per holder over the holder's newsItems list, so later refills reach it
		// without a new adapter. The item click listener is passed only here, so
		// setOnItemClickListener must be called before the first bind for every row to get it.
		if (holder.childAdapter == null) {
			holder.childAdapter = new SpecialColumnNewsItemAdapterNew(context, holder.newsItems, position);
			holder.childAdapter.setItemClickListener(newsItemListener);
			LinearLayoutManager layoutManager = new LinearLayoutManager(context);
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			holder.recyclerView.setLayoutManager(layoutManager);
			holder.recyclerView.setAdapter(holder.childAdapter);
		} else {
			// On reuse the child adapter gets the new row position and redraws from the refilled
			// list.
			holder.childAdapter.setColumnId(position);
			holder.childAdapter.notifyDataSetChanged();
		}
		
	}
	
	public interface HasChildClickListener {
		void onHasChildClick(View v, int position);
	}
	
	// 新闻条目点击事件，传给每个栏目的子列表
	public void setOnItemClickListener(SpecialColumnNewsItemAdapterNew.SpecialColumnNewsNewItemClickListener childListener) {
		this.newsItemListener = childListener;
	}
	
	private SpecialColumnNewsItemAdapterNew.SpecialColumnNewsNewItemClickListener newsItemListener;
	
	@Override
	public int getItemCount() {
		// A null column list counts as zero rows.
		return items == null ? 0 : items.size();
	}
	
}
