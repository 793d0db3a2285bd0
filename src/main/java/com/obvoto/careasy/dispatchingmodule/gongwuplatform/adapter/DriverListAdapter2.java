package com.obvoto.careasy.dispatchingmodule.gongwuplatform.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.start.StartDiaoduDriverListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DriverListAdapter2 extends BaseAdapter implements Filterable {

	private Context context;
	private String dispatchId;

    private List<StartDiaoduDriverListBean> drivers;
	private ArrayList<StartDiaoduDriverListBean> filteredDrivers;
	private DriverNameFilter filter;

	public DriverListAdapter2(List<StartDiaoduDriverListBean> drivers, Context context, String dispatchId) {
		this.drivers = drivers;
		this.context = context;
		this.dispatchId = dispatchId;
		Log.d("zkml","mDriversString22: " + drivers);
	}

	@Override
	public int getCount() {
		if (drivers != null) {
			Log.d("zkml","mDriversString-: " + drivers.size());
			return drivers.size();
		}
		Log.d("zkml","mDriversString: " + 0);
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return drivers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		DriverItemHolder holder = null;
		Log.d("zkml","mDriversString: " + drivers);
		if (convertView == null) {
			holder = new DriverItemHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.car_easy_diaodu_selectdrivers_item, parent, false);

			holder.driverName = (AlwaysMarqueeTextView) view.findViewById(R.id.drivername);
			holder.avatarImage = (ImageView) view.findViewById(R.id.iv_driver_image);
			holder.lastNameText = (TextView) view.findViewById(R.id.lastName);
			holder.refuseIcon = (ImageView) view.findViewById(R.id.iv_refuse_order);
			holder.statusText = (TextView) view.findViewById(R.id.tv_status);
			view.setTag(holder);
		} else {
			holder = (DriverItemHolder) convertView.getTag();
			view = convertView;
		}
		StartDiaoduDriverListBean driver = drivers.get(position);
		if (driver != null) {
			holder.avatarImage.setVisibility(View.INVISIBLE);
			holder.lastNameText.setVisibility(View.VISIBLE);
			// Shows the first character of the name in place of an avatar. An empty or null real
			// name throws here.
			holder.lastNameText.setText(driver.getRealName().substring(0, 1));
		}
		// Reads the bean again without a null check, so a null driver fails here even though it is
		// checked just above.
		String realName = drivers.get(position).getRealName();
		boolean isBindDriver = drivers.get(position).isBindDriver();
		if(isBindDriver){
			// Bound drivers get a prefix string before their name.
			holder.driverName.setText(context.getString(R.string.bangstr) + realName);
		}else{
			holder.driverName.setText(realName);
		}

		String rejectOrder = "";
		String driverStatus = "";
		if(null != driver){
			StartDiaoduDriverListBean.DriverBaseDTO driverBase = driver.getDriverBaseDTO();
			if(null != driverBase){
				rejectOrder = driverBase.getRejectOrder();
				driverStatus = StringDisplayUtil.nullToEmpty(driverBase.getStatus());
				// The refuse icon shows only for the exact value "YES". Every path sets its
				// visibility so recycled rows don't keep a stale icon.
				if(!JsonUtils.isEmpty(rejectOrder) && TextUtils.equals("YES", rejectOrder)){
					holder.refuseIcon.setVisibility(View.VISIBLE);
				}else {
					holder.refuseIcon.setVisibility(View.GONE);
				}
			}else {
				holder.refuseIcon.setVisibility(View.GONE);
			}
		}else {
			holder.refuseIcon.setVisibility(View.GONE);
		}

		holder.statusText.setVisibility(View.VISIBLE);

		// The waiting-count map is looked up by dispatch id. A null id is looked up as an empty
		// string.
		Map mWaitingMap = JsonUtils.parseMap(StringDisplayUtil.nullToEmpty(dispatchId));
		String userId = StringDisplayUtil.nullToEmpty(driver.getUserId());

		String driverWaitService="0";
		if (mWaitingMap != null) {
			// Keys are "<userId>_WAITSTART". A missing value shows as "0", for example "[...0]".
			driverWaitService = StringDisplayUtil.nullToZero((String) mWaitingMap.get(userId + "_WAITSTART"));
		}

		String workstatus = "";
		// The working label is added only for status "WORKING". The wait count is shown for every
		// driver.
		if("WORKING".equals(driverStatus)){
			workstatus = "["+ context.getResources().getString(R.string.driver_working_state) +","+context.getResources().getString(R.string.carstatusfordiaodu4) + driverWaitService + "]";
		}else{
			workstatus = "["+context.getResources().getString(R.string.carstatusfordiaodu4) + driverWaitService + "]";
		}

		holder.statusText.setText(workstatus);

		return view;
	}

	private final class DriverItemHolder {
		public AlwaysMarqueeTextView driverName;
		public ImageView avatarImage;
		public TextView lastNameText;
		public ImageView refuseIcon;
		public TextView statusText;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new DriverNameFilter();
		}

		return filter;
	}

	private class DriverNameFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			if (filteredDrivers == null)
				filteredDrivers = new ArrayList(drivers);

			if (constraint == null || constraint.length() == 0) {

				List<StartDiaoduDriverListBean> list = filteredDrivers;
				results.values = list;
				results.count = list.size();
			} else {
				String prefixString = constraint.toString().trim();
				List<StartDiaoduDriverListBean> list = filteredDrivers;

				final int count = list.size();
				final ArrayList<StartDiaoduDriverListBean> newValues = new ArrayList<StartDiaoduDriverListBean>(
						count);

				for (int i = 0; i < count; i++) {
					final StartDiaoduDriverListBean driver = list.get(i);
					if (null != driver) {

							// Case-sensitive substring match on the real name. A null name never matches.
							if (null != driver && null != driver.getRealName() && driver.getRealName().contains(prefixString)) {
								newValues.add(driver);
						}
					}
				}

				results.values = newValues;
				results.count = newValues.size();
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			if (drivers != null) {
				// Clears and refills the list passed in by the caller, so the outside list is
				// changed too.
				drivers.clear();
				drivers.addAll((List<StartDiaoduDriverListBean>) results.values);
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		}
	}
}
