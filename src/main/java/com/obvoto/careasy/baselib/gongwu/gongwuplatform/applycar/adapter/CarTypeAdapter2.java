/*
 * Drives a sticky-header list of car brand and model rows grouped by car type, where each row
 * shows a picture, name, seat count, optional tip and a chosen quantity. The plus and minus
 * buttons change the selection fields of the beans in carTypes and call notifyDataSetChanged, so
 * getView rebuilds every row from those beans. Tapping a row's picture requests more images for
 * that model and opens GalleryActivity on them. getHeaderId groups rows that share a car type id,
 * and getHeaderView titles each group. The filter snapshots the rows when getFilter is first
 * called and then rewrites carTypes in place with the matching rows.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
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

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.GalleryActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.bean.ImageSelectedBean;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.stickylistview.StickyHeaderAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 选择车型列表
 */

public class CarTypeAdapter2 extends BaseAdapter implements StickyHeaderAdapter {
    private static final String TAG = null;
    /**
     * The same list object the caller passed in; filtering clears and refills it in place, so the
     * caller's list always mirrors what is shown.
     */
    private List<CarTypeBean.brandModelListBean> carTypes;
    private Activity activity;
    private BrandModelFilter filter;
    //过滤用的原始数据
    private List<CarTypeBean.brandModelListBean> filteredList;
    /**
     * Lets the anonymous click listeners reach this adapter to call notifyDataSetChanged.
     */
    private CarTypeAdapter2 self;
    /**
     * Upper bound on a single row's selected count, enforced only by the plus button.
     */
    private int maxSelectCount = 99;
    /**
     * Sent as serviceOrganId in every more-images request made from a row's picture.
     */
    private String serviceOrganId;

    public CarTypeAdapter2(Activity activity, List<CarTypeBean.brandModelListBean> carTypes, String serviceOrganId) {
        this.activity = activity;
        this.carTypes = carTypes;
        self = this;
        this.serviceOrganId = serviceOrganId;
    }

    @Override
    public int getCount() {
        return carTypes.size();
    }


    @Override
    public Object getItem(int select) {
        return carTypes.get(select);
    }

    @Override
    public long getItemId(int select) {
        return select;
    }

    @Override
    public View getView(int select, View view, ViewGroup viewGroup) {

        final CarTypeBean.brandModelListBean carTypeBean = carTypes.get(select);
        // A new row is inflated on every call and the passed-in view is not reused, so no state
        // from a recycled row carries over.
        view = View.inflate(activity, R.layout.car_easy_listview_car_type_myselect_brand_item, null);
        ImageView iv_car_image = view.findViewById(R.id.iv_car_image);
        TextView tv_car_name = view.findViewById(R.id.tv_car_name);

        LinearLayout ll_delete_scheduled_bus = view.findViewById(R.id.ll_delete_scheduled_bus);
        TextView tv_count = view.findViewById(R.id.tv_count);
        final ImageView iv_delete = view.findViewById(R.id.iv_delete);
        final TextView tv_num = view.findViewById(R.id.tv_num);
        ImageView iv_plus = view.findViewById(R.id.iv_plus);

        TextView car_type = view.findViewById(R.id.car_type);

        LinearLayout ll_cartype = view.findViewById(R.id.ll_cartype);
        TextView car_seatnum = view.findViewById(R.id.car_seatnum);

        RelativeLayout ll_modify_count = view.findViewById(R.id.ll_modify_count);

        TextView tv_tip = view.findViewById(R.id.tv_tip);
        RelativeLayout.LayoutParams lpParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams lpParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


        String tip = carTypeBean.getTips();
        // With a tip, the tip sits at the parent's bottom and the count controls go above it with
        // a 1dp margin; without one, the tip is removed and the controls take the bottom with a
        // 6dp margin.
        if (!JsonUtils.isEmpty(tip)) {
            tv_tip.setText(tip);

            lpParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            lpParams.setMargins(0, DensityUtils.dip2px(activity, 3.0f), 0, 0);
            tv_tip.setLayoutParams(lpParams);

            tv_tip.setVisibility(View.VISIBLE);

            lpParams1.addRule(RelativeLayout.ABOVE, R.id.tv_tip);
            lpParams1.setMargins(0, DensityUtils.dip2px(activity, 1.0f), 0, 0);
            ll_modify_count.setLayoutParams(lpParams1);
        } else {
            tv_tip.setVisibility(View.GONE);

            lpParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            lpParams1.setMargins(0, DensityUtils.dip2px(activity, 6.0f), 0, 0);
            ll_modify_count.setLayoutParams(lpParams1);

        }
        String temp = "";
        if (select == 0) {
            ll_cartype.setVisibility(View.GONE);
        } else {
            if (!carTypes.get(select - 1).getCartypeId().equals(carTypeBean.getCartypeId())) {
                ll_cartype.setVisibility(View.GONE);
            } else {
                ll_cartype.setVisibility(View.GONE);
            }
        }

        ll_delete_scheduled_bus.setVisibility(View.INVISIBLE);
        int i = carTypeBean.getSelectedCount();
        tv_num.setText("" + i);

        car_type.setText(carTypeBean.getCartypeName());
        //座位数
        if (!TextUtils.isEmpty(carTypeBean.getSeatNum()) && !TextUtils.equals("null", carTypeBean.getSeatNum())) {
            car_seatnum.setText("(" + carTypeBean.getSeatNum() + activity.getResources().getString(R.string.zuo) + ")");

        }


        String brandName = "";
        String modelName = "";
        if (carTypes != null) {
            brandName = carTypes.get(select).getBrandName();
            modelName = carTypes.get(select).getModelName();
            // A brand or model that is empty or the text "null" becomes "", so brand "X" with
            // model "null" displays as "X".
            if (TextUtils.isEmpty(brandName) || "null".equals(brandName)) {
                brandName = "";
            }
            if (TextUtils.isEmpty(modelName) || "null".equals(modelName)) {
                modelName = "";
            }
            temp = brandName + modelName;
        }
        tv_car_name.setText(temp);


        // The row position travels on the button tags and is read back in the click handlers,
        // because each listener looks its bean up in carTypes by that position.
        iv_delete.setTag(select);
        iv_plus.setTag(select);

        // Only selected rows show the minus button and the number, and the count text is coloured
        // c2 for selected rows and c9 otherwise.
        if (carTypeBean.isSelected()) {
            iv_delete.setVisibility(View.VISIBLE);
            tv_num.setVisibility(View.VISIBLE);

            tv_count.setTextColor(activity.getResources().getColor(R.color.c2));

        } else {
            iv_delete.setVisibility(View.GONE);
            tv_num.setVisibility(View.GONE);
            tv_count.setTextColor(activity.getResources().getColor(R.color.c9));

        }

        tv_count.setText(carTypeBean.getSelectedCount() + activity.getString(R.string.liang));
        String modelPic = "";
        // An empty or missing model image URL, or one equal to "null", falls back to the bundled
        // car icon.
        if (TextUtils.isEmpty(carTypes.get(select).getModelImgUrl()) || carTypes.get(select).getModelImgUrl() == null) {
            modelPic = "";
        } else {
            modelPic = carTypes.get(select).getModelImgUrl();
        }

        if (!TextUtils.isEmpty(modelPic) && !"null".equals(modelPic)) {
            Log.e("dbg", "pic-->" + modelPic);
            // The car icon is used both while loading and on error.
            com.bumptech.glide.Glide.with(activity).load(modelPic).placeholder(R.mipmap.car_easy_driver_caricon_long).
                    error(R.mipmap.car_easy_driver_caricon_long).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).into(iv_car_image);
        } else {
            iv_car_image.setImageResource(R.mipmap.car_easy_driver_caricon_long);
        }

        // These values are captured now so the picture click sends the row's own ids and cleaned
        // names even if the list changes later.
        final String cartypeId = carTypeBean.getCartypeId();
        final String organId = carTypeBean.getOrganId();
        final String brand = brandName;
        final String carModel = modelName;
        iv_car_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Request body for the more-images call: the adapter's service organ id plus this
                // row's type id, organ id, brand and model.
                Map<String, Object> params = new HashMap<>();
                params.put("serviceOrganId", serviceOrganId);
                params.put("carTypeId", cartypeId);
                params.put("organId", organId);
                params.put("brand", brand);
                params.put("carModel", carModel);
                HttpRequestTask2 task = new HttpRequestTask2(activity, null);
                task.setDialogMode(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResult(Map<String, Object> result, Map<String, String> header) {
                        String resultStr = (String) result.get("result");
                        String message = (String) result.get("message");
                        String model = (String) result.get("model");
                        if ("success".equals(resultStr)) {
                            List<ImageSelectedBean> imageBeanList = JsonUtils.fromJson(model, new TypeToken<List<ImageSelectedBean>>() {
                            });
                            // No images, or a model that does not parse, shows a toast instead of
                            // opening the gallery.
                            if (imageBeanList == null || imageBeanList.size() == 0) {
                                ToastHelper.getInstance().showToast(activity, activity.getString(R.string.no_more_brand_pic));
                            } else {
                                String[] identifyList = new String[imageBeanList.size()];
                                for (int i = 0; i < imageBeanList.size(); i++) {
                                    identifyList[i] = imageBeanList.get(i).getUrl();
                                }
                                //当前点击的View距离顶部的高度
                                int[] location = new int[2];
                                // On KITKAT and later, the top of the window's visible display
                                // frame is added to the view's on-screen y position before it is
                                // passed on.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    Rect frame = new Rect();
                                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                                    int statusBarHeight = frame.top;

                                    view.getLocationOnScreen(location);

                                    //加上状态栏高度
                                    location[1] = location[1] + statusBarHeight;
                                } else {
                                    view.getLocationOnScreen(location);
                                }

                                view.invalidate();
                                //测量View的宽高
                                int width = view.getWidth();
                                int height = view.getHeight();

                                // The gallery receives every image URL, starts at index 0, and
                                // gets the tapped picture's screen position and size.
                                Intent intent = new Intent(activity, GalleryActivity.class);
                                Bundle bd = new Bundle();
                                bd.putStringArray("PHOTO_SOURCE_ID", identifyList);
                                intent.putExtras(bd);
                                intent.putExtra("PHOTO_SELECT_POSITION", 0);
                                intent.putExtra("PHOTO_SELECT_X_TAG", location[0]);
                                intent.putExtra("PHOTO_SELECT_Y_TAG", location[1]);
                                intent.putExtra("PHOTO_SELECT_W_TAG", width);
                                intent.putExtra("PHOTO_SELECT_H_TAG", height);
                                activity.startActivity(intent);
                                //禁用Activity默认动画
                                activity.overridePendingTransition(0, 0);
                            }
                        } else {
                            ToastHelper.getInstance().showToast(activity, message);
                        }
                    }
                });
                task.execute(ApiUrls.carTypeMoreImageUrl, params);
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Minus: a count of 2 becomes 1 and stays selected; a count of 1 (or less) becomes
                // 0 and the row is deselected. An unselected row is left unchanged.
                int position = Integer.parseInt(view.getTag().toString());
                //删除某一款车型
                CarTypeBean.brandModelListBean brandModelListBean = carTypes.get(position);

                if (brandModelListBean.isSelected()) {
                    if (brandModelListBean.getSelectedCount() <= 1) {
                        brandModelListBean.setSelected(false);
                        brandModelListBean.setSelectedCount(0);

                    } else {
                        brandModelListBean.setSelectedCount(brandModelListBean.getSelectedCount() - 1);
                        brandModelListBean.setSelected(true);
                    }
                }
                self.notifyDataSetChanged();


            }
        });
        iv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Plus: an unselected row starts at 1; a selected row below maxSelectCount goes up
                // by one, and at 99 it shows a toast and stays at 99. The row is then marked
                // selected in every case.
                int position = Integer.parseInt(view.getTag().toString());
                CarTypeBean.brandModelListBean brandModelListBean = carTypes.get(position);

                if (brandModelListBean.isSelected()) {
                    if (brandModelListBean.getSelectedCount() >= maxSelectCount) {
                        Toast.makeText(activity, "已经最大值", Toast.LENGTH_SHORT).show();
                    } else {
                        brandModelListBean.setSelectedCount(brandModelListBean.getSelectedCount() + 1);
                    }

                } else {
                    brandModelListBean.setSelectedCount(1);
                }
                brandModelListBean.setSelected(true);
                self.notifyDataSetChanged();
            }
        });
        return view;


    }

    @Override
    public View getHeaderView(int select, View convertView, ViewGroup parent) {
        // Header views are recycled through ViewHolder, so only the title text is set on each
        // call.
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.car_easy_rent_city_item_adapter, parent, false);
            holder.cityView = convertView.findViewById(R.id.city);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The title is the type name with the seat count in brackets when JsonUtils.isEmpty
        // reports a seat number, otherwise just the type name.
        if (!JsonUtils.isEmpty(carTypes.get(select).getSeatNum())) {
            holder.cityView.setText(carTypes.get(select).getCartypeName() + activity.getString(R.string.leftbracket) + carTypes.get(select).getSeatNum() + activity.getResources().getString(R.string.zuo) + activity.getString(R.string.rightbracket));
        } else {
            holder.cityView.setText(carTypes.get(select).getCartypeName());
        }

        return convertView;

    }

    @Override
    public long getHeaderId(int select) {
        // 按车型id分组，返回该车型在去重后集合中的下标
        HashMap<String, String> sortMap = new HashMap<String, String>();
        for (int i = 0; i < carTypes.size(); i++) {
            sortMap.put(carTypes.get(i).getCartypeId(), carTypes.get(i).getCartypeId());
        }
        List<String> listKeys = new ArrayList<String>();// 获取key的值的集合
        for (String s : sortMap.keySet()) {
            listKeys.add(sortMap.get(s));
        }
        // The id's position follows HashMap key order rather than list order. For example, with
        // ids A, A, B all A rows get one index and the B row gets the other, so rows that share an
        // id also share a header.
        for (int i = 0; i < listKeys.size(); i++) {
            if (carTypes.get(select).getCartypeId().equals(listKeys.get(i))) {
                return i;
            }
        }
        // Reached only if the row's id is missing from the set just built from the same list.
        return 0;
    }

    /**
     * 获取过滤器
     */
    public Filter getFilter() {
        // The filter is created once, so filteredList holds the rows present at the first call;
        // rows added to carTypes later are not searched.
        if (filter == null) {
            filter = new BrandModelFilter(carTypes);
        }
        return filter;
    }

    private class BrandModelFilter extends Filter {

        ArrayList<CarTypeBean.brandModelListBean> all;

        public BrandModelFilter(List<CarTypeBean.brandModelListBean> list) {
            // The contents are copied into a separate list, so clearing carTypes in publishResults
            // leaves this snapshot intact.
            filteredList = new ArrayList<>();//创建过滤数据源
            filteredList.addAll(list);
            all = new ArrayList<>();
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // An empty query returns the whole snapshot, which restores every row after an earlier
            // narrowing.
            if (prefix == null || prefix.length() == 0) {//输入的字符为空则显示全部车型
                results.values = filteredList;
                results.count = filteredList.size();
            } else {
                String prefixString = prefix.toString();
                // A fresh "all" list is made for every query and handed out as results.values,
                // so a new query never touches a result that publishResults is still copying.
                all = new ArrayList<>();
                CarTypeBean.brandModelListBean bean;
                //按品牌名和车型名进行过滤
                for (int i = 0; i < filteredList.size(); i++) {
                    boolean flag = false;//标志车型是否符合筛选条件
                    bean = filteredList.get(i);
                    String brandString = bean.getBrandName();  //品牌
                    String modelString = bean.getModelName();  //车型名
                    // A row matches when its brand or its model contains the query as a
                    // case-sensitive substring; rows with both names empty never match.
                    if (!TextUtils.isEmpty(brandString)
                            && brandString.contains(prefixString)) {
                        flag = true;
                    }
                    if (!TextUtils.isEmpty(modelString)
                            && modelString.contains(prefixString)) {
                        flag = true;
                    }
                    if (flag) {
                        all.add(bean);
                    }
                }
                results.values = all;
                results.count = all.size();

            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The shown list is replaced with the result; an empty result invalidates the data set
            // instead of reporting a change.
            carTypes.clear();//清除原有的数据
            carTypes.addAll((List<CarTypeBean.brandModelListBean>) results.values);
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }

        }
    }

    static final class ViewHolder {
        TextView cityView;

    }
}
