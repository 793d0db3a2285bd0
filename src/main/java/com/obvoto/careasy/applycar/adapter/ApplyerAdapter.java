/*
 * Binds a list of ApplyCarBaseBean rows to a selectable list view. Each row shows the bean's car
 * number, an optional bracketed department name, a round avatar loaded with Glide and a check
 * icon. The icon reflects each bean's selected flag.
 */
package com.obvoto.careasy.applycar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.SelectApplyerBottomBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.CircleTransform;

import java.util.List;

public class ApplyerAdapter extends BaseAdapter {
	/**
	 * 数据源
	 */
	private List<ApplyCarBaseBean> applyers;
	/**
	 * 上下文
	 */
	private Context context;
	/**是否显示部门*/
	private boolean showDept;

	/**
	 * 构造器
	 */
	public ApplyerAdapter(List<ApplyCarBaseBean> applyers, Context context,boolean showDept) {
		// The list is stored by reference, so caller changes appear after notifyDataSetChanged; it
		// must be non-null because getCount calls size without a check.
		this.applyers = applyers;
		this.context = context;
		this.showDept = showDept;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView;
		ApplyerHolder applyerHolder;
		// A new row is inflated only when there is no recycled view; the holder kept in the tag
		// saves the findViewById lookups on reuse.
		if(convertView == null){
			applyerHolder = new ApplyerHolder();
			itemView = LayoutInflater.from(context).inflate(R.layout.car_easy_select_applyer_bottom_item, null);
			applyerHolder.head = (TextView) itemView
					.findViewById(R.id.text_head);
			applyerHolder.name = (TextView) itemView
					.findViewById(R.id.tv_name);
			applyerHolder.phone = (TextView) itemView
					.findViewById(R.id.tv_phone);
			applyerHolder.image = (ImageView) itemView.findViewById(R.id.iv_image);
			applyerHolder.check = (ImageView) itemView.findViewById(R.id.iv_check);
			itemView.setTag(applyerHolder);
		}
		else {
			itemView = convertView;
			applyerHolder = (ApplyerHolder) itemView.getTag();
		}

		// The name field shows the car number, with nullToDash standing in for a missing value.
		applyerHolder.name.setText(StringDisplayUtil.nullToDash(applyers.get(position).getCarNo()));
		if (showDept) {
			applyerHolder.phone.setVisibility(View.VISIBLE);
			applyerHolder.phone.setTextColor(context.getResources().getColor(R.color.c9));
			String deptName = "";//部门名称
			SelectApplyerBottomBean.DeptBaseDTOBean deptBaseDTO = (applyers.get(position)).getDeptBaseDTO();
			if (deptBaseDTO!=null) {
				// For example, a department named Fleet becomes the left-bracket string, then
				// Fleet, then the right-bracket string; a null DTO leaves the text empty, so a
				// recycled row keeps no earlier department.
				deptName = context.getString(R.string.leftbracket)+deptBaseDTO.getDeptName()+context.getString(R.string.rightbracket);
			}
			applyerHolder.phone.setText(StringDisplayUtil.nullToEmpty(deptName));
		}else {
			applyerHolder.phone.setVisibility(View.GONE);
		}

		String 姓名 = applyers.get(position).getImg();

		// A non-empty image string is loaded as a centre-cropped circle, with the same default
		// icon used as placeholder and on error; an empty one sets that icon directly.
		if(!JsonUtils.isEmpty(姓名)){

			Glide.with(context).load(姓名).
					placeholder(R.mipmap.car_easy_law_caricon).
					error(R.mipmap.car_easy_law_caricon).
					centerCrop().
					diskCacheStrategy(DiskCacheStrategy.RESULT).
					transform(new BitmapTransformation[]{new CircleTransform(context)}).
					into(applyerHolder.image);
		}
		else {
			applyerHolder.image.setImageResource(R.mipmap.car_easy_law_caricon);
		}

		// These are set on every bind, so the head text is always hidden and the image and check
		// are always shown, whatever a recycled row showed before.
		applyerHolder.image.setVisibility(View.VISIBLE);
		applyerHolder.head.setVisibility(View.GONE);
		applyerHolder.check.setVisibility(View.VISIBLE);
		// The icon only mirrors isSelected; the adapter never changes the flag, so callers toggle
		// the bean and then notify the adapter.
		if(applyers.get(position).isSelected()){
			applyerHolder.check.setImageResource(R.mipmap.choose_checkbox_selected);
		}else{
			applyerHolder.check.setImageResource(R.mipmap.choose_checkbox);
		}
		return itemView;
	}



	class ApplyerHolder {
		public TextView head;
		public TextView name;
		public TextView phone;
		public ImageView image;
		public ImageView check;
	}

}
