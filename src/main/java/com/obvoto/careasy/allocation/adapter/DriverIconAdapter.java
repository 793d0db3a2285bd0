/*
 * Feeds a grid of driver cells from a caller-held list of AllocatePeopleBean, showing each
 * driver's car number and name. getView inflates or reuses a cell through a tag-held ViewHolder
 * filled by bindViews, then binds the driver at that position. The phone icon is wired to dial
 * that driver's phone through CommonUtils.callPhone with the adapter's context.
 */
package com.obvoto.careasy.allocation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.allocation.R;
import com.obvoto.careasy.allocation.bean.AllocatePeopleBean;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.List;

/**
 * 驾驶员适配器
 *
 */
public class DriverIconAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<AllocatePeopleBean> drivers;
	private Context context;

	public DriverIconAdapter(Context context, List<AllocatePeopleBean> drivers) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.drivers = drivers;
	}

	public int getCount() {
		return drivers.size();
	}

	public Object getItem(int position) {
		return drivers.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// A new cell is inflated without attaching it, and its views are looked up once
			// through bindViews.
			convertView = inflater.inflate(R.layout.allocation_car_easy_gridview_car_driver_select_item, parent, false);
			bindViews(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AllocatePeopleBean driver = drivers.get(position);
		// For a null entry nothing is rebound, and the cell keeps whatever it showed before.
		if (driver != null) {
			holder.carNoView.setText(StringDisplayUtil.nullToEmpty(driver.getCarNo()));
			holder.driverView.setText(StringDisplayUtil.nullToEmpty(driver.getDriverUserRealName()));

			// Each bind sets a new listener in place of the old one, and the captured final driver
			// makes a tap dial the driver now at this position, even in a recycled cell.
			holder.phoneIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					//拨打电话
					CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(driver.getDriverUserPhone()), context);
				}
			});


		}
		return convertView;
	}

	/**
	 * Looks up the three child views once per inflated cell; each id must exist in the item
	 * layout, or the holder field stays null and setText or setOnClickListener throws during
	 * binding.
	 */
	private void bindViews(View convertView, ViewHolder holder) {
		holder.carNoView = (TextView) convertView.findViewById(R.id.tv_carNo);
		holder.driverView = (TextView) convertView.findViewById(R.id.tv_driver);
		holder.phoneIcon = (ImageView) convertView.findViewById(R.id.iv_phone);
	}

	private final class ViewHolder {
		private TextView carNoView;
		private TextView driverView;
		private ImageView phoneIcon;
	}

}
