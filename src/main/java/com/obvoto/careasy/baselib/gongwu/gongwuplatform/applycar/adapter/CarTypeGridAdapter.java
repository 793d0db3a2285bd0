/*
 * Fills the same grid cell layout as the brand and model grid, with one cell per car type. Each
 * cell shows the type name, the selected count in a badge, and the type image. Cells are recycled
 * through a holder stored in the view's tag. Each bind reads the entry straight from the caller's
 * list, so count changes made elsewhere appear after notifyDataSetChanged.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class CarTypeGridAdapter extends BaseAdapter {
	
	/**
	 * Holds the cell's image, name and badge views so recycled cells skip the findViewById
	 * lookups.
	 */
	private final class GridViewHolder {
		private ImageView imageView;
		private TextView nameView;
		private BadgeView badgeView;
	}
	
	private Context context;
	private LayoutInflater inflater;
	private  List<CarTypeBean> carTypes;
	private ImageLoader imageLoader;   
    private DisplayImageOptions displayOptions = null;
	
	/**
	 * The list is kept by reference, and getCount and getView read it on each call.
	 */
	public CarTypeGridAdapter(Context context, List<CarTypeBean> carTypes){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.carTypes = carTypes;
		imageLoader = ImageLoader.getInstance();
		// Universal Image Loader options: the same car icon is used while loading, for an empty
		// URI and on failure, with memory and disk caching. A RoundedBitmapDisplayer radius of 0
		// gives square corners.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.car_easy_driver_caricon)
				.showImageForEmptyUri(R.drawable.car_easy_driver_caricon)
				.showImageOnFail(R.drawable.car_easy_driver_caricon)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(0))
				.build();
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
	public long getItemId(int position) {
		// The position is used as the id, so ids are not tied to a particular car type.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder holder = null;
		// With no recycled cell, the layout is inflated with the parent for its layout params but
		// not attached, and its holder is stored in the tag.
		if(null == convertView){
			holder = new GridViewHolder();
			convertView = inflater.inflate(R.layout.car_easy_gridview_car_type_select, parent, false);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_car_image);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvCatTypeName);
			holder.badgeView = (BadgeView) convertView.findViewById(R.id.bvCarCount);
			convertView.setTag(holder);
		}else{
			holder = (GridViewHolder)convertView.getTag();
		}
		
		// The entry is read fresh on each bind, so a count changed on the bean shows up on the
		// next redraw.
		CarTypeBean carType = carTypes.get( position);
		holder.nameView.setText( carType.getCarType());
		holder.badgeView.setText(carType.getSelectedCount() + "");
		
		String url = carType.getImg();
		
		// This logs every URL at error level, including empty ones. A usable URL is logged a
		// second time inside the branch below.
		Log.e("lyyo", "pic-->" + url);
		// Text "null" is treated as having no image, the same as an empty URL.
		if(!TextUtils.isEmpty(url) && !"null".equals(url)){
			Log.e("lyyo", "pic-->" + url);
			// Glide center-crops the image, shows the car icon while loading and on error, and
			// caches the transformed result on disk.
			Glide.with(context).load(url)
				.placeholder(R.drawable.car_easy_driver_caricon)
				.error(R.drawable.car_easy_driver_caricon)
				.centerCrop()
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.into(holder.imageView);
		}else{
			// The default icon is set explicitly so a recycled cell does not keep an image from
			// another car type.
			holder.imageView.setImageResource(R.drawable.car_easy_driver_caricon);
		}
		
		return convertView;
	}

}
