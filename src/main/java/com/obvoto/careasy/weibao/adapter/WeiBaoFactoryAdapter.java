/*
 * Lists repair companies to choose from. Each row shows a name, address, score, service count, a
 * picture, an appointment badge and a radio mark for the chosen one. getView inflates a row and
 * caches its views with bindHolder only when no recycled row is given. It then calls bindData to
 * fill the row from the WeiBaoFactoryBean at that position. Selection is only read from each
 * bean's choosed flag, so whatever changes that flag must refresh the adapter for the marks to
 * move.
 */
package com.obvoto.careasy.weibao.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.ImageLoader2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.weibao.R;
import com.obvoto.careasy.weibao.bean.WeiBaoFactoryBean;

import java.util.List;

public class WeiBaoFactoryAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Context context;
	private List<WeiBaoFactoryBean> factories;

	public WeiBaoFactoryAdapter(Context context, List<WeiBaoFactoryBean> factories){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.factories = factories;
	}

	/**
	 * A null list counts as empty.
	 */
	@Override
	public int getCount() {
		if (factories != null) {
			return factories.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (factories != null) {
			return factories.get(position);
		}
		return null;
	}

	/**
	 * Every row reports id 0, so rows cannot be told apart by id.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FactoryViewHolder holder;
		if (convertView == null) {
			holder = new FactoryViewHolder();
			// The row is inflated without a parent, so its root layout parameters are not resolved
			// against the list.
			convertView = inflater.inflate(R.layout.weibao_car_easy_re_weibao_choose_company_item, null);
			bindHolder(holder, convertView);
		} else {
			holder = (FactoryViewHolder) convertView.getTag();
		}
		bindData(position, holder);
		return convertView;
	}

	/**
	 * Runs once per inflated row. The tag it sets is what getView reads back for recycled rows.
	 */
	private void bindHolder(FactoryViewHolder holder, View view) {
		holder.companyView = (TextView) view.findViewById(R.id.tv_company);
		holder.addressView = (AlwaysMarqueeTextView) view.findViewById(R.id.tv_address);
		holder.startView = (TextView) view.findViewById(R.id.tv_start);
		holder.serviceCountView = (TextView) view.findViewById(R.id.tv_servicecount);
		holder.appointView = (TextView) view.findViewById(R.id.tv_appoint);
		holder.stateIcon = (ImageView) view.findViewById(R.id.iv_state);//选择的状态
		holder.carIcon = (ImageView) view.findViewById(R.id.carimg);//车辆图标
		holder.commonLayout = (LinearLayout) view.findViewById(R.id.ll_common_factory);
		holder.notEntryLayout = (RelativeLayout) view.findViewById(R.id.rl_not_entry_factory);
		holder.noEntryIcon = (ImageView)view.findViewById(R.id.iv_no_entry_state);
		view.setTag(holder);
	}
	
	private void bindData(int position, FactoryViewHolder holder) {
		// Name, address and service count fall back to empty text, while a missing score shows a
		// dash.
		holder.companyView.setText(StringDisplayUtil.nullToEmpty(factories.get(position).getOrganName()));
		holder.addressView.setText(StringDisplayUtil.nullToEmpty(factories.get(position).getAddress()));
		holder.startView.setText(StringDisplayUtil.nullToDash(factories.get(position).getScore()));
		holder.serviceCountView.setText(StringDisplayUtil.nullToEmpty(factories.get(position).getServiceCount()));
		// Both radio icons get the same state. Only one of the two layouts is visible at a time,
		// as chosen further down by isNotEntry, so the visible one always shows the selection.
		if (factories.get(position).isChoosed()) {
			holder.stateIcon.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
			holder.noEntryIcon.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
		} else {
			holder.stateIcon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
			holder.noEntryIcon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
		}
		String url = factories.get(position).getImg();
		ImageLoader2.loadImage(context, holder.carIcon, url, R.drawable.car_easy_driver_caricon_long);
		if (factories.get(position).isAppoint()) {
			holder.appointView.setVisibility(View.VISIBLE);
		} else {
			holder.appointView.setVisibility(View.GONE);
		}
		// A new outlined white background with a c2 edge is built on every bind. Both of its sizes
		// are converted from dp for the screen's density.
		GradientDrawable draw = DrawableUtil.createStrokedBackground(
				GradientDrawable.RECTANGLE, context.getResources().getColor(R.color.white),
				DensityUtils.dpToPx(context, 2.0f),
				DensityUtils.dpToPx(context, 0.3f),
				context.getResources().getColor(R.color.c2));
		holder.appointView.setBackgroundDrawable(draw);
		
		
		// Exactly one of the two layouts is made visible on every bind, so a recycled row never
		// shows both.
		if (factories.get(position).isNotEntry()) {
			//不在工单体系内
			holder.commonLayout.setVisibility(View.GONE);
			holder.notEntryLayout.setVisibility(View.VISIBLE);
		} else {
			holder.commonLayout.setVisibility(View.VISIBLE);
			holder.notEntryLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * Public holder of a row's views, stored as the row view's tag by bindHolder.
	 */
	public final class FactoryViewHolder {
		public TextView companyView;
		public AlwaysMarqueeTextView addressView;
		public TextView startView;
		public TextView serviceCountView;
		public TextView appointView;
		public ImageView stateIcon;// 状态图标
		public ImageView carIcon;// 车辆图标
		
		public LinearLayout commonLayout;//普通厂家的布局
		public RelativeLayout notEntryLayout;//不在工单体系内的厂家的布局
		public ImageView noEntryIcon;//不在工单体系的状态
	}
}
