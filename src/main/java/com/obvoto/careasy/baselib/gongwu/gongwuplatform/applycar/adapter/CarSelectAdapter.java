/*
 * Backs a sticky-header list of cars to pick from. Rows are grouped under one header for each run
 * of the same car type. Each row shows the car's photo, plate, a brand/model/color line and, when
 * the keyword is empty, power details. Tapping a row checks the car id against the shared selected
 * list; a car not yet chosen is wrapped in a ZhuanCheBean, handed to the listener, and the hosting
 * Activity is closed. A lazily made filter narrows the rows by substring on plate, brand, model or
 * color, and searches a snapshot of the full list. The selected list and the listener are static,
 * so every instance uses the values from the most recent constructor call.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.baseadapter.bean.CarTypeBaseDTO;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ZhuanCheBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CarPowerUtils;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectEmergencyCarUtil.OnEmergencyCarSelectedListener;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.stickylistview.StickyHeaderAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CarSelectAdapter extends BaseAdapter implements StickyHeaderAdapter {
    private Context context; // 运行上下文
    /**
     * Rows currently shown. The filter replaces this reference, so after a search it no longer
     * points to the list given to the constructor.
     */
    private List<ApplyCarBaseBean> cars; // 信息集合
    private CarPowerUtils carHelper = new CarPowerUtils();
    /**
     * Cars already chosen, used only to refuse duplicates on tap. Being static, it is shared by
     * all instances and replaced by each constructor call.
     */
    private static List<ZhuanCheBean> selectedCars;
    private static OnEmergencyCarSelectedListener selectListener;
    /**保存最初的选择列表*/
    private ArrayList<ApplyCarBaseBean> originalCars;
    /**
     * Created on the first getFilter call and reused after that.
     */
    private CarFilter filter;

    /**
     * The context must be an Activity, because a successful tap casts it and finishes it.
     */
    public CarSelectAdapter(Context context, List<ApplyCarBaseBean> cars, List<ZhuanCheBean> list, OnEmergencyCarSelectedListener listener) {
        this.context = context;
        this.cars = cars;
        selectedCars = list;
        selectListener = listener;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        CarTypeHeaderHolder holder;

        if(convertView==null){
            holder = new CarTypeHeaderHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.car_easy_rent_city_item_adapter, parent, false);
            holder.typeLabel = (TextView) convertView.findViewById(R.id.city);

            convertView.setTag(holder);
        }else{
            holder = (CarTypeHeaderHolder) convertView.getTag();
        }
        // The header text comes from the row's car type. It is the type name, followed by the seat
        // number wrapped in the bracket and seat-unit strings when a seat number is present. A row
        // with no type gets an empty label.
        CarTypeBaseDTO car = cars.get(position).getCarTypeBaseDTO();
        if(car != null){
            if(!JsonUtils.isEmpty(car.getSeatNum())){
                holder.typeLabel.setText(car.getTypeName() + context.getString(R.string.leftbracket)
                        + car.getSeatNum() + context.getString(R.string.zuo)
                        + context.getString(R.string.rightbracket));
            }else{
                holder.typeLabel.setText(car.getTypeName());
            }

        }else{
            holder.typeLabel.setText("");
        }

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Counted from the first row on each call, so a row's id does not depend on the order
        // rows are bound.
        int typeCount = 0;
        // Counts type changes between neighbouring rows up to position. A change counts only when
        // both rows have a type and the current type id is non-empty and differs from the previous
        // one. Example: type ids A, A, B, B, C give header ids 0, 0, 1, 1, 2, so rows 0–1, 2–3 and
        // 4 each sit under one header. Each call walks from row 1, so the cost grows with
        // position.
        for (int p = 1; p <= position; p++) {
            CarTypeBaseDTO car = cars.get(p).getCarTypeBaseDTO();
            // If this row or the previous row has a null type, nothing is added, so the row stays
            // under the preceding header.
            if(car != null && cars.get(p - 1).getCarTypeBaseDTO() != null){
                if(!JsonUtils.isEmpty(car.getCarTypeId()) && !car.getCarTypeId().equals(cars.get(p-1).getCarTypeBaseDTO().getCarTypeId())){
                    typeCount++;
                }
            }
        }
        return typeCount;
    }

    @Override
    public int getCount() {
        return cars.size();
    }

    @Override
    public Object getItem(int position) {
        return cars.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they shift whenever filtering changes the rows.
        return position;
    }

    /**
     * Caches the row's views, which are found once when the row is inflated and reused through the
     * view tag.
     */
    private class CarViewHolder {
        TextView typeText;
        LinearLayout typeLayout;
        LinearLayout selectLayout;
        View divider;
        ImageView checkIcon;
        ImageView carImage;
        TextView plateText;
        TextView brandText;
        TextView seatText;

        /**新能源相关*/
        LinearLayout energyLayout;
        NoScrollGridView batteryGrid;
        TextView mileText;

    }

    /**
     * Caches the header's label view in the same way.
     */
    static final class CarTypeHeaderHolder {
        TextView typeLabel;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CarViewHolder holder;
        if (convertView == null) {
            holder = new CarViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.car_easy_apply_car_all_cars_with_power_adapter, parent, false);
            holder.selectLayout = (LinearLayout) convertView.findViewById(R.id.ll_select_car_type);
            holder.typeText = (TextView) convertView
                    .findViewById(R.id.car_type);
            holder.divider = convertView.findViewById(R.id.divider);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_check);
            holder.carImage = (ImageView) convertView.findViewById(R.id.iv_car_image);
            holder.plateText = (TextView) convertView.findViewById(R.id.tv_car_no);
            holder.brandText = (TextView) convertView.findViewById(R.id.tv_car_brand);
            holder.seatText = (TextView) convertView.findViewById(R.id.car_seatnum);

            holder.typeLayout = (LinearLayout) convertView.findViewById(R.id.ll_cartype);
            holder.energyLayout = (LinearLayout) convertView.findViewById(R.id.ll_energy);
            holder.batteryGrid = (NoScrollGridView) convertView.findViewById(R.id.gv_battery);
            holder.mileText = (TextView) convertView.findViewById(R.id.tv_car_mile);

            convertView.setTag(holder);
        } else {
            holder = (CarViewHolder) convertView.getTag();
        }

        final ApplyCarBaseBean car = cars.get(position);
        // These are reset on every bind because rows are recycled. The check icon's image is still
        // set below, but the icon stays hidden.
        holder.typeLayout.setVisibility(View.GONE);
        holder.divider.setVisibility(View.GONE);
        holder.checkIcon.setVisibility(View.GONE);

        // Power details are drawn only when the keyword from setQueryParams equals the empty
        // string by JsonUtils.isEqual. With any other keyword, the energy views are left as they
        // are.
        if(JsonUtils.isEqual(keyword, "")) {
            carHelper.showApplyCarPower(context, holder.energyLayout, holder.batteryGrid, holder.mileText, car, queryParams);
        }
        if (car.isSelected()) {
            holder.checkIcon.setImageResource(R.drawable.choose_checkbox_selected);
        } else {
            holder.checkIcon.setImageResource(R.drawable.choose_checkbox);
        }

        // The listener is rebound on each getView so that it captures this row's car.
        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = car.getCarNo();
                String id = car.getCarId();
                boolean flag = false;
                // Matches by car id only. If the selected list is null, no car counts as already
                // chosen.
                if (selectedCars != null) {
                    int size = selectedCars.size();
                    for (int i = 0; i < size; i++) {
                        ZhuanCheBean tmp = selectedCars.get(i);
                        if (JsonUtils.isEqual(tmp.getCarId(), id)) {
                            flag = true;
                            break;
                        }
                    }
                }
                // An already chosen car only gets a toast naming its plate and is not passed on.
                if (flag) {
                    ToastHelper.getInstance().showToast(context, context.getString(R.string.cars) + name + context.getString(R.string.haschoose));
                } else {
                    // A car in REPAIR status shows a warning toast but is still selected by the
                    // steps that follow.
                    if (car.getCarBusinessDTO() != null && "REPAIR".equals(car.getCarBusinessDTO().getStatus())) {
                        ToastHelper.getInstance().showToast(context, context.getString(R.string.car_status_repair));
                    }
                    ZhuanCheBean selectCar = new ZhuanCheBean();
                    selectCar.setCarNo(name);
                    selectCar.setCarId(id);
                    if (car.getCarBusinessDTO() != null) {
                        selectCar.setCurrentWatch(car.getCarBusinessDTO().getCurrentWatch());
                    }
                    // Finishing depends on the listener: with no listener, the tap builds the bean
                    // and does nothing else.
                    if (selectListener != null) {
                        selectListener.onSelected(selectCar);
                        ((Activity) context).finish();
                    }
                }
            }
        });

        String carUrl = car.getImg();
        // The URL counts as missing when it is empty or the literal text "null". In that case the
        // default car icon is set directly, so a recycled row does not keep an earlier photo.
        if(!TextUtils.isEmpty(carUrl) && !"null".equals(carUrl)){
            com.bumptech.glide.Glide.with(context).load(carUrl)
                    .placeholder(R.drawable.car_easy_driver_caricon_long)
                    .error(R.drawable.car_easy_driver_caricon_long)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(holder.carImage);
        }else {
            holder.carImage.setImageResource(R.drawable.car_easy_driver_caricon_long);
        }
        //车牌号
        holder.plateText.setText(car.getCarNo());
        //品牌，车型
        String brand = "";
        // Brand, model and color are each kept only when non-empty and not the literal text
        // "null"; otherwise they become "".
        if (!TextUtils.isEmpty(car.getBrand()) && !TextUtils.equals("null", car.getBrand())) {
            brand = car.getBrand();
        }

        String model = "";
        if (!TextUtils.isEmpty(car.getModel()) && !TextUtils.equals("null", car.getModel())) {
            model = car.getModel();
        }

        String color = "";
        if (!TextUtils.isEmpty(car.getColor()) && !TextUtils.equals("null", car.getColor())) {
            color = car.getColor();
        }
        if(!TextUtils.isEmpty(car.getColor())&&!TextUtils.equals("null",car.getColor())){
            holder.brandText.setText(brand + context.getResources().getString(R.string.dot)
                    + model + context.getResources().getString(R.string.dot) + color);
        }else{
            holder.brandText.setText(brand + context.getResources().getString(R.string.dot)
                    + model);
        }


        // The final label joins whichever of brand, model and color are present, in that order,
        // with the dot string, and it replaces the text set just above. Example: brand "X", no
        // model and color "Y" give "X" + dot + "Y". If none is present, the label is empty.
        if(!TextUtils.isEmpty(brand) && !TextUtils.equals("null", brand)){
            if(!TextUtils.isEmpty(model) && !TextUtils.equals("null", model)){
                if(!TextUtils.isEmpty(color) && !TextUtils.equals("null", color)){
                    holder.brandText.setText(brand + context.getResources().getString(R.string.dot)
                            + model + context.getResources().getString(R.string.dot) + color);
                }else{
                    holder.brandText.setText(brand + context.getResources().getString(R.string.dot)
                            + model);
                }
            }else{
                if(!TextUtils.isEmpty(color) && !TextUtils.equals("null", color)){
                    holder.brandText.setText(brand + context.getResources().getString(R.string.dot) + color);
                }else{
                    holder.brandText.setText(brand);
                }
            }
        }else{
            if(!TextUtils.isEmpty(model) && !TextUtils.equals("null", model)){
                if(!TextUtils.isEmpty(color) && !TextUtils.equals("null", color)){
                    holder.brandText.setText(model + context.getResources().getString(R.string.dot) + color);
                }else{
                    holder.brandText.setText(model);
                }
            }else if(!TextUtils.isEmpty(color) && !TextUtils.equals("null", color)){
                holder.brandText.setText(color);
            }else{
                holder.brandText.setText("");
            }
        }


        return convertView;
    }

    /**
     * Extra query values that getView passes to the power helper.
     */
    private Map<String, Object> queryParams;

    /**
     * The search keyword that decides whether power details are drawn.
     */
    private String keyword;

    /**
     * Takes effect for rows bound after the call. Rows already drawn change only when the list
     * binds them again.
     */
    public void setQueryParams(String keyword, Map<String, Object> params) {
        this.keyword = keyword;
        this.queryParams = params;
    }

    //返回过滤器
    public Filter getFilter(){
        if ( null == filter ){
            filter = new CarFilter();
        }
        return filter;
    }

    /**
     * 自定义筛选器
     */
    private class CarFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence key) {
            FilterResults results = new FilterResults();
            // The first filtering run copies the current rows as the full set. Every later run
            // searches this copy, not the already filtered rows.
            if ( null == originalCars){
                originalCars = new ArrayList<ApplyCarBaseBean>(cars);
            }
            // A null or empty key restores all rows as a fresh copy, so later changes to the shown
            // list cannot alter the snapshot.
            if ( null == key || key.length() == 0 ){
                ArrayList<ApplyCarBaseBean> list = new ArrayList<ApplyCarBaseBean>(originalCars);
                results.values = list;
                results.count = list.size();
            } else {
                // Matching is a case-sensitive substring test. A car is kept if any one of plate,
                // brand, model or color contains the key. Example: key "A1" keeps plate "XA12"
                // even when brand, model and color do not match.
                String keyString = key.toString();
                ArrayList<ApplyCarBaseBean> newValues = originalCars;
                int count = newValues.size();
                ArrayList<ApplyCarBaseBean> nValues = new ArrayList<ApplyCarBaseBean>(count);
                for ( int i = 0 ; i < count ; i++){
                    boolean check = false;
                    ApplyCarBaseBean value = newValues.get(i);
                    String car = value.getCarNo();
                    String brand = value.getBrand();
                    String model = value.getModel();
                    String color = value.getColor();

                    if(!TextUtils.isEmpty(car) && car.contains(keyString)){
                        check = true;
                    }
                    if(!TextUtils.isEmpty(brand) && brand.contains(keyString)){
                        check = true;
                    }
                    if(!TextUtils.isEmpty(model) && model.contains(keyString)){
                        check = true;
                    }
                    if(!TextUtils.isEmpty(color) && color.contains(keyString)){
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
            // Android runs this on the UI thread after performFiltering has run on a worker
            // thread. It swaps the shown list for the result.
            cars = (List<ApplyCarBaseBean>) results.values;
            // When nothing matches, the data set is invalidated rather than just marked as
            // changed.
            if ( results.count > 0 ){
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    }
}
