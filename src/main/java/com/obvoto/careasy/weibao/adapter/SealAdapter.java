/*
 * Feeds a grid of WeiBaoSealBean items, each cell showing a seal image and a checkbox icon that
 * follows the bean's chosen flag. Glide loads the image and crops it to a circle. When there is no
 * URL, a local drawable is shown instead. Cells are recycled through a holder stored in the view
 * tag.
 */
package com.obvoto.careasy.weibao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.obvoto.careasy.baselib.view.CircleTransform;
import com.obvoto.careasy.R;
import com.obvoto.careasy.weibao.bean.WeiBaoSealBean;

import java.util.List;

public class SealAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<WeiBaoSealBean> seals;
	private Context context;
	
	public SealAdapter(Context context,List<WeiBaoSealBean> seals){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.seals = seals;
	}
	
	@Override
	public int getCount() {
		if (seals != null){
			return seals.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (seals != null) {
			return seals.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every item reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SealViewHolder holder;
		if (convertView == null) {
			holder = new SealViewHolder();
			convertView = inflater.inflate(R.layout.weibao_car_easy_gridview_weibao_seal, null);
			initViews(holder, convertView);
		}else {
			holder = (SealViewHolder) convertView.getTag();
		}
		bindView(position, holder);
		return convertView;
	}

	private void initViews(SealViewHolder holder, View convertView) {
		holder.sealImage = (ImageView) convertView.findViewById(R.id.iv_seal);
		holder.chooseIcon = (ImageView) convertView.findViewById(R.id.iv_choose);
		convertView.setTag(holder);
	}

	private void bindView(int position, SealViewHolder holder) {
		// Both branches set the icon, so a recycled cell never keeps another cell's choice state.
		if (seals.get(position).isChoosed()) {
			holder.chooseIcon.setImageResource(R.drawable.car_easy_list_checkbox_selected);
		}else {
			holder.chooseIcon.setImageResource(R.drawable.car_easy_list_checkbox_noneselected);
		}
		String url = seals.get(position).getUrl();
		// A null URL, an empty URL and the literal text null are all treated as having no image,
		// and each shows the local placeholder drawable.
		if (!TextUtils.isEmpty(url) && !"null".equals(url)) {
			// With RESULT, Glide keeps the transformed image on disk rather than the original
			// download, so a later bind of the same URL skips the circle transform.
			Glide.with(context).load(url).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).transform(new BitmapTransformation[]{new CircleTransform(context)}).into(holder.sealImage);
		} else {
			holder.sealImage.setImageResource(R.drawable.car_easy_tab_qianpi_pressed);
		}
	}
	
	/**
	 * Unlike the holders in the other adapters, this class is not static, so each instance holds a
	 * reference to its enclosing adapter.
	 */
	public final class SealViewHolder{
		public ImageView sealImage;
		public ImageView chooseIcon;
	}
}
