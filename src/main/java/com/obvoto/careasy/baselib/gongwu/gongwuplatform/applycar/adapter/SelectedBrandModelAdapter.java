/*
 * Lists the chosen brand and model entries under sticky headers grouped by car type id, with minus
 * and plus buttons that change each entry's selected count on the bean itself. Each click edits
 * the bean and calls notifyDataSetChanged, which redraws every row from dataList. getFilter builds
 * a substring search over a snapshot copy; when results are published, the contents of dataList
 * are replaced, and dataList is the caller's own list. getHeaderId and getHeaderView feed the
 * sticky list, and rows with equal car type ids share a header id.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.view.stickylistview.StickyHeaderAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectedBrandModelAdapter extends BaseAdapter implements StickyHeaderAdapter {
    
    /**
     * Inside the anonymous click listeners "this" means the listener, so this field lets them
     * reach the adapter to call notifyDataSetChanged.
     */
    private SelectedBrandModelAdapter self;
    private List<CarTypeBean.brandModelListBean> dataList;
    private Activity context;
    private BrandModelFilter filter;
    
    /**
     * Stays null until the first getFilter call, when the filter constructor fills it with a copy
     * of dataList.
     */
    private List<CarTypeBean.brandModelListBean> originalList;
    
    //最大可选择
    private int maxSelectable = 99;
    /**
     * The list is kept by reference. Clicks and filtering change its beans and its contents in
     * place.
     */
    public SelectedBrandModelAdapter(Activity context, List<CarTypeBean.brandModelListBean> dataList) {
        this.context = context;
        this.dataList = dataList;
        self = this;
    }
    
    @Override
    public int getCount() {
        return dataList.size();
    }
    
    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        CarTypeBean.brandModelListBean carTypeBean = dataList.get(position);
        // A new row is inflated on every call and convertView is ignored, so no state carries over
        // from another row; views not set below keep their layout defaults.
        convertView = View.inflate(context, R.layout.car_easy_listview_car_type_myselect_brand_item, null);
        
        ImageView iv_car_image = (ImageView)convertView.findViewById(R.id.iv_car_image);
        TextView tvCatTypeName = (TextView)convertView.findViewById(R.id.tv_car_name);
        LinearLayout llDeleteScheduledBus = (LinearLayout)convertView.findViewById(R.id.ll_delete_scheduled_bus);
        TextView tvCount = (TextView)convertView.findViewById(R.id.tv_count);
        ImageView ivDelete = (ImageView)convertView.findViewById(R.id.iv_delete);
        TextView tvNum = (TextView)convertView.findViewById(R.id.tv_num);
        ImageView ivPlus = (ImageView)convertView.findViewById(R.id.iv_plus);
        TextView tvCarType = (TextView)convertView.findViewById(R.id.car_type);
        LinearLayout llCartype = (LinearLayout)convertView.findViewById(R.id.ll_cartype);
        TextView tvCarSeatnum = (TextView)convertView.findViewById(R.id.car_seatnum);
        RelativeLayout llModifyCount = (RelativeLayout)convertView.findViewById(R.id.ll_modify_count);
        TextView tv_tip = (TextView)convertView.findViewById(R.id.tv_tip);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        //原数据中有无tips属性，如果包含则展示，不包含隐藏
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        String tips = carTypeBean.getTips();
        // With tips, the tip is pinned to the bottom with a 6dp top margin and the count block
        // sits just above it. Without tips, the tip is gone and the count block takes the bottom
        // with that 6dp margin.
        if (!JsonUtils.isEmpty(tips)){
            tv_tip.setText(tips);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
            layoutParams.setMargins(0, DensityUtils.dpToPx(context,6),0,0);
            tv_tip.setLayoutParams(layoutParams);
            tv_tip.setVisibility(View.VISIBLE);

            layoutParams2.addRule(RelativeLayout.ABOVE, R.id.tv_tip);
            layoutParams2.setMargins(0,0,0,0);
            llModifyCount.setLayoutParams(layoutParams2);
        }else {
            tv_tip.setVisibility(View.GONE);

            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
            layoutParams2.setMargins(0, DensityUtils.dpToPx(context,6),0,0);
            llModifyCount.setLayoutParams(layoutParams2);
        }
        if (position == 0){
            llCartype.setVisibility(View.GONE);
        }else {
            if (!dataList.get(position -1).getCartypeId().equals(carTypeBean.getCartypeId())){
                llCartype.setVisibility(View.GONE);
            }else {
                llCartype.setVisibility(View.GONE);
            }
        }
        
        // INVISIBLE keeps the delete area's space in the layout while hiding it, so the other
        // views keep their positions.
        llDeleteScheduledBus.setVisibility(View.INVISIBLE);
        
        
        //显示选中辆数
        int num = dataList.get(position).getSelectedCount();
        // The count is concatenated with "" because TextView.setText(int) would treat a plain int
        // as a string resource id.
        tvNum.setText(num + "");
        
        //筛选赋值开始
        tvCarType.setText(carTypeBean.getCartypeName());
        // Seat text is set only when the seat number is non-empty and not the literal "null". It
        // takes the form "(" + seat number + the R.string.zuo text + ")".
        if (!TextUtils.isEmpty(carTypeBean.getSeatNum()) && !TextUtils.equals("null", carTypeBean.getSeatNum())) {
            tvCarSeatnum.setText("(" + carTypeBean.getSeatNum() + context.getResources().getString(R.string.zuo) + ")");
        }
        if(dataList != null){
            String brandName = dataList.get(position).getBrandName();
            String modelName = dataList.get(position).getModelName();
            // Empty names and the text "null" become "", so only real parts are joined into the
            // shown name.
            if (TextUtils.isEmpty(brandName) || "null".equals(brandName)){
                brandName = "";
            }
            if (TextUtils.isEmpty(modelName) || "null".equals(modelName)){
                modelName = "";
            }
            tvCatTypeName.setText(brandName+ modelName);
        }else{
            tvCatTypeName.setText("");
        }
        
        
        final ImageView ivOperate = ivDelete;
        final ImageView ivAdd = ivPlus;
        // Each button carries its row position in its tag; the click handlers parse it back to
        // find the bean in dataList.
        ivOperate.setTag(position);
        ivAdd.setTag(position);
        // A selected entry shows the minus button and its count in color c2. An unselected entry
        // hides both and uses color c9 for the count label.
        if(carTypeBean.isSelected()){
            ivOperate.setVisibility(View.VISIBLE);
            tvNum.setVisibility(View.VISIBLE);
            tvCount.setTextColor(context.getResources().getColor(R.color.c2));
        }else{
            ivOperate.setVisibility(View.GONE);
            tvNum.setVisibility(View.GONE);
            tvCount.setTextColor(context.getResources().getColor(R.color.c9));
        }
        tvCount.setText(carTypeBean.getSelectedCount() + context.getString(R.string.liang));
        
        //加载图片
        String url = "";
        if(!TextUtils.isEmpty(dataList.get(position).getModelImgUrl()) && dataList.get(position).getModelImgUrl() != null){
            url = dataList.get(position).getModelImgUrl();
        }
        // An empty URL or the text "null" falls back to the long car icon; otherwise Glide
        // center-crops the image and uses that same icon while loading and on error.
        if(!TextUtils.isEmpty(url) && !"null".equals(url)){
            Log.e("lyyo", "pic-->" + url);
            Glide.with(context).load(url)
                    .placeholder(R.drawable.car_easy_driver_caricon_long)
                    .error(R.drawable.car_easy_driver_caricon_long)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(iv_car_image);
        }else{
            iv_car_image.setImageResource(R.drawable.car_easy_driver_caricon_long);
        }
        
        ivOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int p = Integer.parseInt(v.getTag().toString());
                CarTypeBean.brandModelListBean bean = dataList.get(p);
                // Minus only acts on a selected entry. A count of 3 becomes 2 and stays selected,
                // while a count of 1 or less becomes 0 and clears the selection. An unselected
                // entry is left as it is, but the list still redraws.
                if(bean.isSelected()){
                    //数量减到0时取消选中
                    if(bean.getSelectedCount() <= 1){
                        bean.setSelected(false);
                        bean.setSelectedCount(0);
                    }else{
                        bean.setSelectedCount(bean.getSelectedCount() - 1);
                        bean.setSelected(true);
                    }
                    
                }
                
                self.notifyDataSetChanged();
                
            }
        });
        
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int p = Integer.parseInt(v.getTag().toString());
                CarTypeBean.brandModelListBean bean = dataList.get(p);
                // Plus on an unselected entry sets the count to 1. On a selected entry it adds 1
                // unless the count has reached maxSelectable, so at 99 it shows a toast and the
                // count stays 99. Either way the entry ends up selected.
                if(bean.isSelected()){
                    if(bean.getSelectedCount() >= maxSelectable){
                        Toast.makeText(context, "已经最大值", Toast.LENGTH_SHORT).show();
                    }else{
                        bean.setSelectedCount(bean.getSelectedCount() + 1);
                    }
                }else{
                    bean.setSelectedCount(1);
                }
                bean.setSelected(true);
                self.notifyDataSetChanged();
            }
        });
        
        return convertView;
    }
    
    @Override
    public long getHeaderId(int position) {
        
        Map<String, String> maps = new HashMap<String, String>();
        //按车型ID分组
        for (int i = 0; i < dataList.size(); i++) {
            maps.put(dataList.get(i).getCartypeId(), dataList.get(i).getCartypeId());
        }
        List<String> mapList = new ArrayList<String>();
        
        for (String pinying : maps.keySet()) {
            mapList.add(maps.get(pinying));
        }
        
        for (int i = 0; i < mapList.size(); i++) {
            if (dataList.get(position).getCartypeId().equals(mapList.get(i))) {
                return i;
            }
        }
        return 0;
    }
    
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup viewGroup) {
        SelectedBrandModelAdapter.CityViewHolder holder = null;
        if (convertView == null) {
            holder = new SelectedBrandModelAdapter.CityViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_rent_city_item_adapter, viewGroup, false);
            holder.cityName = (TextView) convertView.findViewById(R.id.city);
            convertView.setTag(holder);
        } else {
            holder = (SelectedBrandModelAdapter.CityViewHolder) convertView.getTag();
        }
        holder.cityName.setText(dataList.get(position).getCartypeName());
        return convertView;
    }
    /**
     * The filter is created once, and again while its snapshot is empty (a search run before the
     * list loaded). It takes its snapshot of dataList at that moment. Items added to the list later
     * are not in originalList.
     */
    public Filter getFilter() {
        // originalList is null until a filter exists, so the filter == null test must come first;
        // it short-circuits before isEmpty is called.
        if (filter == null || originalList.isEmpty()) {
            filter = new BrandModelFilter(dataList);
        }
        return filter;
    }
    
    static final class CityViewHolder {
        TextView cityName;
    }

    /**
     * Filter runs performFiltering on a worker thread and publishResults on the UI thread, so the
     * search reads only originalList and only publishResults touches dataList.
     */
    private class BrandModelFilter extends Filter {

        ArrayList<CarTypeBean.brandModelListBean> modelLists = new ArrayList<CarTypeBean.brandModelListBean>();

        /**
         * Sets the outer adapter's originalList to a new list holding the same bean objects, so
         * count changes on a bean are seen through both lists.
         */
        public BrandModelFilter(List<CarTypeBean.brandModelListBean> brandModelLists) {
            originalList = new ArrayList<CarTypeBean.brandModelListBean>();
            originalList.addAll(brandModelLists);
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // A null or empty query returns the whole snapshot, so clearing the search restores
            // every entry captured when the filter was built.
            if (constraint == null || constraint.length() == 0) {
                results.values = originalList;
                results.count = originalList.size();
            } else {
                String filterString = constraint.toString();
                // A new modelLists is built on each call, so results from one query never share a
                // list with another query.
                ArrayList<CarTypeBean.brandModelListBean> modelLists = new ArrayList<CarTypeBean.brandModelListBean>();
                for (int i = 0; i < originalList.size(); i++) {
                    CarTypeBean.brandModelListBean brandModelList = originalList.get(i);
                    String brandName = brandModelList.getBrandName();
                    String modelName = brandModelList.getModelName();

                    boolean isBrand = false;
                    // A match is a case-sensitive substring of either the brand or the model name.
                    // Searching "X" keeps an entry whose brand is "AX" even if its model name is
                    // empty.
                    if(!TextUtils.isEmpty(brandName) && brandName.contains(filterString)){
                        isBrand = true;
                    }
                    if(!TextUtils.isEmpty(modelName) && modelName.contains(filterString)){
                        isBrand = true;
                    }

                    if (isBrand) {
                        modelLists.add(brandModelList);
                    }
                }

                results.values = modelLists;
                results.count = modelLists.size();
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Clearing dataList before the addAll works because results.values is originalList or
            // a new list, never dataList itself. The caller's list is changed in place.
            dataList.clear();
            dataList.addAll((List<CarTypeBean.brandModelListBean>) results.values);
            // With no matches the list is invalidated instead of just marked changed.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
