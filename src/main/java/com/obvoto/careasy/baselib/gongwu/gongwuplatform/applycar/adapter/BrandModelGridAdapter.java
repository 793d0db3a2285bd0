/*
 * Fills a grid with one cell per brand and model entry. Each cell shows the brand and model names
 * joined together, the entry's selected count in a badge, and a model image. getView reuses
 * recycled cells through a holder kept in the view's tag, so the three child views are looked up
 * only when a cell is first inflated. The adapter keeps the caller's list by reference, so edits
 * the caller makes to that list show after notifyDataSetChanged.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.view.BadgeView;

import java.util.List;

//品牌型号宫格适配器
public class BrandModelGridAdapter extends BaseAdapter {
	
	/**
	 * Caches the cell's three child views so a recycled cell skips the findViewById lookups.
	 */
	private final class BrandModelGridHolder {
		private ImageView imageView;
		private TextView nameView;
		private BadgeView badgeView;
	}
	
	private Context context;
	private LayoutInflater inflater;
	private  List<CarTypeBean.brandModelListBean> brandModels;
	
	/**
	 * The list is stored, not copied; getCount and getView read it fresh on every call.
	 */
	public BrandModelGridAdapter(Context context, List<CarTypeBean.brandModelListBean> brandModels){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.brandModels = brandModels;
	}

	@Override
	public int getCount() {
		return brandModels.size();
	}

	@Override
	public Object getItem(int position) {
		return brandModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids follow order and are not tied to an entry.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BrandModelGridHolder holder = null;
		// A null convertView means no recycled cell is available. The cell is inflated against the
		// parent so it gets layout params, but with attachToRoot false because the grid attaches
		// it itself.
		if(null == convertView){
			holder = new BrandModelGridHolder();
			convertView = inflater.inflate(R.layout.car_easy_gridview_car_type_select, parent, false);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_car_image);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvCatTypeName);
			holder.badgeView = (BadgeView) convertView.findViewById(R.id.bvCarCount);
			convertView.setTag(holder);
		}else{
			holder = (BrandModelGridHolder)convertView.getTag();
		}
		
		CarTypeBean.brandModelListBean brandModelList = brandModels.get(position);
		//筛选赋值开始
		if(brandModels != null){
			String brandName = brandModels.get(position).getBrandName();
			String modelName = brandModels.get(position).getModelName();
			// Missing names and the literal text "null" both become empty, so brand "A" with model
			// "null" shows "A" rather than "Anull".
			if (TextUtils.isEmpty(brandName) || "null".equals(brandName)){
				brandName = "";
			}
			if (TextUtils.isEmpty(modelName) || "null".equals(modelName)){
				modelName = "";
			}
			holder.nameView.setText(brandName+ modelName);
		}else{
			holder.nameView.setText("");
		}
		
		
		
		// The badge only shows the count stored on the entry; other code changes that count, and
		// the new value appears the next time the cell is bound.
		holder.badgeView.setText(brandModelList.getSelectedCount() + "");
		
		String url = brandModelList.getModelImgUrl();
		// Image loading follows the same rule as the other adapters: skip empty and "null" URLs.
		if(!TextUtils.isEmpty(url) && !"null".equals(url)){
			// Glide shows the car icon while loading and again on error, and RESULT disk caching
			// stores the center-cropped image rather than the source.
			Glide.with(context).load(url)
				.placeholder(R.drawable.car_easy_driver_caricon)
				.error(R.drawable.car_easy_driver_caricon)
				.centerCrop()
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.into(holder.imageView);
		}else{
			// The icon is set explicitly so a recycled cell never keeps the previous entry's
			// picture.
			holder.imageView.setImageResource(R.drawable.car_easy_driver_caricon);
		}
		
		return convertView;
	}

}
