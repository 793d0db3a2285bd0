/*
 * Feeds a grid of car types from a caller-held list of AllocateCarBean, with one cell per bean in
 * list order. getView reuses cells through a ViewHolder kept in the view tag. It then fills the
 * name and count from one of two bean field pairs, chosen by the constructor flag, and loads the
 * bean's image URL with Glide. The list is kept by reference, so after changing it the caller has
 * to call notifyDataSetChanged for the grid to follow.
 */
package com.obvoto.careasy.allocation.adapter;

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
import com.obvoto.careasy.allocation.R;
import com.obvoto.careasy.allocation.bean.AllocateCarBean;
import com.obvoto.careasy.baselib.view.BadgeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 车型适配器
 *
 */

public class CarTypeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<AllocateCarBean> cars;
	private Context context;
	private ImageLoader imageLoader;

	/**
	 * Fixed at construction: true shows car type name with car type number, false shows type name
	 * with selected count.
	 */
	private boolean useCarTypeName;

	private DisplayImageOptions imageOptions = null;

	public CarTypeAdapter(Context context, List<AllocateCarBean> cars, boolean useCarTypeName) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.cars = cars;
		imageLoader = ImageLoader.getInstance();
		this.useCarTypeName = useCarTypeName;

		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.car_easy_driver_caricon)
				.showImageForEmptyUri(R.drawable.car_easy_driver_caricon)
				.showImageOnFail(R.drawable.car_easy_driver_caricon)
				.cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(0)).build();// 创建配置过的DisplayImageOption对象
	}

	/**
	 * The count is the list size, so the list passed in must not be null.
	 */
	public int getCount() {
		return cars.size();
	}

	public Object getItem(int position) {
		return cars.get(position);
	}

	/**
	 * The position serves as the id, so an id follows the slot rather than the bean when the list
	 * changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// With no recycled cell, one is inflated with attachToRoot false so the grid attaches it
		// itself, and its child views are looked up once and cached in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.car_easy_gridview_car_type_select, parent, false);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_car_image);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvCatTypeName);
			holder.countBadge = (BadgeView) convertView.findViewById(R.id.bvCarCount);
			convertView.setTag(holder);
		} else {
			// For a recycled cell, the cached views are reused; name, badge and image are all
			// rewritten below, so nothing from the previous position stays visible.
			holder = (ViewHolder) convertView.getTag();
		}

		AllocateCarBean bean = cars.get(position);
		if (useCarTypeName){
			holder.nameView.setText(bean.getCarTypeName());
			// Concatenating with an empty string turns the number into text, e.g. 3 becomes "3";
			// an int passed straight to setText would be taken as a string resource id.
			holder.countBadge.setText("" + bean.getCarTypeNum());
		}else{
			holder.nameView.setText(bean.getTypeName());
			holder.countBadge.setText("" + bean.getSelectedCount());
		}

		String url = bean.getImgUrl();

		// The literal text "null" counts as no URL, the same as an empty or missing one.
		if (!TextUtils.isEmpty(url) && !"null".equals(url)) {
			// The default car icon also serves as placeholder and error image.
			Glide.with(context).load(url).placeholder(R.drawable.car_easy_driver_caricon).error(R.drawable.car_easy_driver_caricon).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.iconView);
		}else {
			// Clearing cancels any Glide load still pending on this recycled view, so an older
			// request cannot later replace the default icon set on the next line.
			Glide.clear(holder.iconView);
			holder.iconView.setImageResource(R.drawable.car_easy_driver_caricon);
		}

		return convertView;
	}

	private final class ViewHolder {
		private ImageView iconView;
		private TextView nameView;
		private BadgeView countBadge;
	}

}
