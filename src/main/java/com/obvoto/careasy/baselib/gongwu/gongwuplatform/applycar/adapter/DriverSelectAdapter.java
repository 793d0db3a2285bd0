/*
 * Backs a plain list of drivers to pick from, with each row showing a round avatar and the
 * driver's real name. Tapping a row checks the driver's user id against the shared selected list.
 * A driver not yet chosen is packed with name, id and phone into a ZhuanCheBean, passed to the
 * listener, and the hosting Activity is closed. A filter built on the first getFilter call
 * snapshots the driver list at that moment, narrows it by name substring, and writes the results
 * back into the same list object. The selected list and the listener are static, so every instance
 * uses those from the most recent constructor call.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UserBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ZhuanCheBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectEmergencyDriverUtil.OnEmergencyDriverSelectedListener;
import com.obvoto.careasy.baselib.view.CircleTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * 在申请用车中，用户选择驾驶员的时候的显示页面
 */

public class DriverSelectAdapter extends BaseAdapter {
    private Context context; // 运行上下文
    /**
     * Rows currently shown. The filter empties and refills this same list, so the caller's list
     * passed to the constructor changes too.
     */
    private List<UserBaseBean> drivers; // 信息集合

    private static List<ZhuanCheBean> selectedDrivers;
    private static OnEmergencyDriverSelectedListener selectListener;
    /**
     * The full driver set, copied when the filter is created. Filtering always searches this copy.
     */
    private List<UserBaseBean> originalDrivers;
    private DriverFilter filter;

    /**
     * The context must be an Activity, since a successful tap casts it and finishes it.
     */
    public DriverSelectAdapter(Context context, List<UserBaseBean> drivers, List<ZhuanCheBean> list, OnEmergencyDriverSelectedListener listener) {
        this.context = context;
        this.drivers = drivers;
        selectedDrivers = list;
        selectListener = listener;
    }

    public int getCount() {
        if (drivers != null) return drivers.size();
        else return 0;
    }

    public Object getItem(int position) {
        // Returns null for a null entry. A position outside the list still throws from get.
        if (drivers != null && drivers.get(position) != null)
            return drivers.get(position);
        else return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        DriverViewHolder holder;
        if (convertView == null) {
            holder = new DriverViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.car_easy_select_driver_new_item, parent, false);
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.iv_driver_image);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_choose);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_driver_name);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.selectdriver);
            convertView.setTag(holder);
        } else {
            holder = (DriverViewHolder) convertView.getTag();
        }

        // Each bind sets a new click listener so that it captures this row's driver.
        final UserBaseBean driver = drivers.get(position);
        String personalUrl = driver.getPic();
        // The avatar URL counts as missing when it is empty or the literal text "null". The
        // default image is then set directly, so a recycled row does not keep an earlier picture.
        if(!TextUtils.isEmpty(personalUrl) && !"null".equals(personalUrl)){
            com.bumptech.glide.Glide.with(context).load(personalUrl)
                    .placeholder(R.drawable.car_easy_menu_img_about_normal)
                    .error(R.drawable.car_easy_menu_img_about_normal)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    //用户头像设为圆形
                    .transform(new CircleTransform(context))
                    .into(holder.avatar);
        }else {
            holder.avatar.setImageResource(R.drawable.car_easy_menu_img_about_normal);
        }
        holder.nameView.setText(driver.getRealName());
        if (driver.isFlag()) {
            holder.checkIcon.setImageResource(R.drawable.choose_checkbox_selected);
        } else {
            holder.checkIcon.setImageResource(R.drawable.choose_checkbox);
        }
        // The check icon's image follows the driver's flag, but the icon is always hidden.
        holder.checkIcon.setVisibility(View.GONE);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = driver.getRealName();
                String id = driver.getUserId();
                String phone = driver.getPhone();
                boolean flag = false;
                // Matches on driver id only. If the selected list is null, every driver gets
                // through.
                if (selectedDrivers != null) {
                    int size = selectedDrivers.size();
                    for (int i = 0; i < size; i++) {
                        ZhuanCheBean tmp = selectedDrivers.get(i);
                        if (JsonUtils.isEqual(tmp.getDriverId(), id)) {
                            flag = true;
                            break;
                        }
                    }
                }
                if (flag) {
                    ToastHelper.getInstance().showToast(context, context.getString(R.string.sijistr) + name + context.getString(R.string.haschoose));
                } else {
                    ZhuanCheBean selectDriver = new ZhuanCheBean();
                    selectDriver.setDriverName(name);
                    selectDriver.setDriverId(id);
                    selectDriver.setDriverPhone(phone);
                    // Without a listener, the tap does nothing beyond building the bean.
                    if (selectListener != null) {
                        selectListener.onSelected(selectDriver);
                        ((Activity) context).finish();
                    }
                }
            }
        });

        return convertView;
    }

    public Filter getFilter(){
        if ( filter == null){
            // Because the current list is passed in, the snapshot holds the rows present at first
            // use. Rows added to the list later are not searched.
            filter = new DriverFilter(drivers);
        }
        return filter;
    }

    /**
     * 自定义筛选器
     */
    private class DriverFilter extends Filter {
        public DriverFilter( List<UserBaseBean> items ){
            originalDrivers = new ArrayList<UserBaseBean>();
            originalDrivers.addAll( items );
        }
        @Override
        protected FilterResults performFiltering(CharSequence key) {
            FilterResults results = new FilterResults();
            if ( null == originalDrivers){
                originalDrivers = new ArrayList<UserBaseBean>();
            }

            //当关键字为空是显示原来的数据
            if ( key == null || key.length() == 0 ){
                // An empty key returns the snapshot itself. publishResults copies it into drivers,
                // so the two lists stay separate objects.
                results.values = originalDrivers;
                results.count = originalDrivers.size();
            } else {
                // This is a case-sensitive substring match on the real name. Drivers with a null
                // name never match a non-empty key.
                String keyString = key.toString();

                int count = originalDrivers.size();
                ArrayList<UserBaseBean> nValues = new ArrayList<UserBaseBean>();
                for ( int i = 0 ; i < count ; i++){
                    boolean check = false;
                    UserBaseBean value = originalDrivers.get(i);
                    String name = value.getRealName();
                    if(name != null && name.contains(keyString)){
                        check = true;
                    }

                    if ( check ){
                        nValues.add(value);
                    }
                }
                results.values = nValues;
                results.count = nValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Clearing before addAll updates the shown list in place instead of replacing its
            // reference.
            drivers.clear();
            drivers.addAll((List<UserBaseBean>) results.values);
            if ( results.count > 0 ){
                notifyDataSetChanged();
            } else {
                //无匹配数据时，notifyDataSetInvalidated 刷新数据源，刷新界面，会使所有的Item重绘
                notifyDataSetInvalidated();
            }

        }

    }

    /**
     * View cache stored in the row's tag and filled once per inflated row.
     */
    private class DriverViewHolder {

        private ImageView avatar;
        private TextView nameView;
        private ImageView checkIcon;
        private RelativeLayout itemLayout;
    }

}
