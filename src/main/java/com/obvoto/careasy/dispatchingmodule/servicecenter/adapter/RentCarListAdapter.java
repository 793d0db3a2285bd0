/*
 * Lists rental cars, each with its car number, an image loaded from its URL, an optional type
 * header and an orange alert with order counts, and supports searching by car number. A type
 * header appears only where a row's type differs from the row above, so the order of carList
 * decides where headers fall. carList is the list the caller passed in. The first filter call
 * copies it into backupList, later searches match against that copy, and publishResults clears
 * carList and refills it in place. Construction and each getView call log the list, and each
 * getCount call logs its size under the tag "zkml".
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.adapter;

import android.content.Context;
import android.text.Html;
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

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentCarListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.dispatchingmodule.R;

import java.util.ArrayList;
import java.util.List;

public class RentCarListAdapter extends BaseAdapter implements Filterable {

    /**
     * Shared with the caller. The filter clears and refills it, and getView reads it by position.
     */
    private List<RentCarListBean> carList;
    private Context context;
    /**
     * Copy of carList made on the first filter call. It is never refreshed afterwards and is the
     * source for every later search.
     */
    private ArrayList<RentCarListBean> backupList;

    public RentCarListAdapter(List<RentCarListBean> carList, Context context) {
        this.carList = carList;
        this.context = context;
        Log.d("zkml","mCarNosString22: "+ carList);
    }

    @Override
    public int getCount() {
        if(carList!= null) {
            Log.d("zkml","mCarNosString44-: "+ carList.size());
            return carList.size();
        }else {
            Log.d("zkml","mCarNosString44: "+0);
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return getCarAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Used by getItem and by the header check in getView, which compares a row with position - 1.
     * Under the List contract, a position outside 0 to getCount() - 1 throws
     * IndexOutOfBoundsException.
     */
    public RentCarListBean getCarAt(int position){
        return carList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d("zkml","mCarNosString33: " + carList);
        final RentCarViewHolder holder;
        // Views are looked up only when a row is inflated; recycled views get their holder back
        // from the tag.
        if (convertView == null){
            holder = new RentCarViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dispatching_rent_diaodu_selectcars_item, parent, false);
            holder.carNoText = (TextView) convertView.findViewById(R.id.tv_car_no);
            holder.carTypeText = (TextView) convertView.findViewById(R.id.car_type);
            holder.dividerView = convertView.findViewById(R.id.divider);
            holder.carImage = (ImageView) convertView.findViewById(R.id.iv_car_image);
            holder.alertText = (TextView) convertView.findViewById(R.id.textViewalert);
            convertView.setTag(holder);
        }else{
            holder = (RentCarViewHolder) convertView.getTag();
        }

        String carTypeName = carList.get(position).getCarTypeName();

        // Every branch sets the header's visibility, so a recycled view never keeps a header from
        // its last row. Row 0 shows any non-empty type. A later row shows it only if it is
        // non-empty and differs from the row above. With types [Sedan, Sedan, Van, Van], headers
        // show on rows 0 and 2.
        if (position == 0) {
            if (JsonUtils.isEmpty(carTypeName)) {
                holder.carTypeText.setVisibility(View.GONE);
            } else {
                holder.carTypeText.setVisibility(View.VISIBLE);
                holder.carTypeText.setText(carTypeName);
            }
        } else if (JsonUtils.isEmpty(carTypeName) || carTypeName.equals(getCarAt(position - 1).getCarTypeName())) {
            holder.carTypeText.setVisibility(View.GONE);
        } else if (JsonUtils.isEmpty(carTypeName)) {
            holder.carTypeText.setVisibility(View.GONE);
        } else {
            holder.carTypeText.setVisibility(View.VISIBLE);
            holder.carTypeText.setText(carTypeName);
        }
        // An empty URL or the literal text "null" gets the default icon directly, without starting
        // a Glide load.
        if (TextUtils.isEmpty(carList.get(position).getImgUrl()) || "null".equals(carList.get(position).getImgUrl())) {
            holder.carImage.setImageResource(R.mipmap.car_easy_driver_caricon_long);
        } else {
            // Glide load with the default car icon as placeholder and error image.
            com.bumptech.glide.Glide.with(context)
                    .load(carList.get(position).getImgUrl())
                    .placeholder(R.mipmap.car_easy_driver_caricon_long)
                    .error(R.mipmap.car_easy_driver_caricon_long)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(holder.carImage);
        }
        // startOrderTotal counts as present only if it is non-empty, not "null" and not "0".
        String startOrderTotal = carList.get(position).getStartOrderTotal();
        String alertString = "";
        // After nullToZero, the waiting count counts as present if it is non-empty and not "null",
        // so a waiting count of "0" still shows.
        String waitStartOrderTotal = StringDisplayUtil.nullToZero(carList.get(position).getWaitStartOrderTotal());

        // Both counts are present. With start "2" and waiting "1", the text is the waitStartOrder
        // label, 1, a full-width comma, the startOrder label and 2, all in #ff992b orange.
        if (!TextUtils.isEmpty(startOrderTotal) && !"null".equals(startOrderTotal) && !"0".equals(startOrderTotal) && !TextUtils.isEmpty(waitStartOrderTotal) && !"null".equals(waitStartOrderTotal)) {
                alertString = "<font color='#ff992b'>"+context.getString(R.string.waitStartOrder)+waitStartOrderTotal+"，"+context.getString(R.string.startOrder)+startOrderTotal+"</font>";
        }else if (!TextUtils.isEmpty(startOrderTotal) && !"null".equals(startOrderTotal) && !"0".equals(startOrderTotal) && (TextUtils.isEmpty(waitStartOrderTotal) || "null".equals(waitStartOrderTotal))) {
            // Only the started count is present, so only the startOrder label and its count are
            // shown.
            alertString = "<font color='#ff992b'>"+context.getString(R.string.startOrder)+startOrderTotal+"</font>";
        } else if ((TextUtils.isEmpty(startOrderTotal) || "null".equals(startOrderTotal) || "0".equals(startOrderTotal)) && !TextUtils.isEmpty(waitStartOrderTotal) && !"null".equals(waitStartOrderTotal)) {
            // Only the waiting count is present. If neither count is present, alertString stays
            // empty.
            alertString = "<font color='#ff992b'>"+context.getString(R.string.waitStartOrder)+waitStartOrderTotal+"</font>";
        }

        if (!TextUtils.isEmpty(alertString)) {
            holder.alertText.setVisibility(View.VISIBLE);
            // Html.fromHtml turns the font tag into coloured text. The else branch hides the view,
            // so a recycled row drops an earlier alert.
            holder.alertText.setText(Html.fromHtml(alertString));
        } else {
            holder.alertText.setVisibility(View.GONE);
        }

        String carNo = carList.get(position).getCarNo();

        holder.carNoText.setText(carNo);

        return convertView;
    }

    private final class RentCarViewHolder {
        public TextView carNoText;
        public TextView carTypeText;
        public TextView alertText;
        public View dividerView;
        public ImageView carImage;

    }

    private RentCarFilter filter;

    @Override
    public Filter getFilter() {
        // Created on the first call and reused afterwards, so all searches share backupList.
        if(filter == null){
            filter = new RentCarFilter();
        }
        return filter;
    }

    private class RentCarFilter extends Filter{

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // This runs on the Filter's worker thread and only prepares results; carList is
            // changed in publishResults.
            FilterResults newValues = new FilterResults();
            //备份
            if (backupList == null) {
                backupList = new ArrayList<>(carList);
            }
            //如果搜索框内容为null 恢复原始数据
            if (constraint == null || constraint.length() == 0) {
                // A null or empty query returns the whole backup, which restores every car
                // captured at the first search.
                ArrayList<RentCarListBean> tempList = backupList;
                newValues.count = tempList.size();
                newValues.values = tempList;
            } else {
                // 记录临时的结果
                String prefixString = constraint.toString().trim();
                // The query is trimmed and must appear anywhere in the car number,
                // case-sensitively. For example " 88 " becomes "88" and matches "A188B".
                ArrayList<RentCarListBean> tempList = backupList;
                ArrayList<RentCarListBean> values = new ArrayList<>(tempList.size());//计算容量

                for (int i = 0; i < tempList.size(); i++) {
                    // 获取集合中的内容

                    final RentCarListBean value = tempList.get(i);
                    if (value != null && value.getCarNo() != null) {
                        // Substring match on the car number. A car without a number is skipped.
                        if (value.getCarNo().contains(prefixString)) {
                            values.add(value);
                        }
                    }
                }
                newValues.values = values;
                newValues.count = values.size();
            }
            return newValues;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            if (carList != null) {
                // 清除原数据，再把过滤后的数据添加进去
                carList.clear();
                // The list is refilled on the main thread into the same object the caller holds.
                carList.addAll((List<RentCarListBean>) results.values);
                // 刷新显示
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    // A result with zero matches marks the data invalid instead of reporting a
                    // change.
                    notifyDataSetInvalidated();
                }
            }
        }
    }
}
