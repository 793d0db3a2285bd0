/*
 * Binds a list of cars to a list view with sticky section headers, and lets the user toggle
 * selection on each car. Each row shows one car: its check icon, image, plate, a
 * brand/model/colour line and a free-status label. Headers group runs of consecutive rows that
 * share a car type id, and show the type name, seat count and a free count looked up in
 * freeNumMap. Filtering swaps `cars` for a subset of a snapshot taken the first time a filter
 * runs. Call setFilterData and setFreeNumMap before rows are bound, because both getView and
 * getHeaderView read that state while binding.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.baseadapter.bean.CarTypeBaseDTO;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarBaseBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CarPowerUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.stickylistview.StickyHeaderAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApplyCarAdapter2 extends BaseAdapter implements StickyHeaderAdapter {
    private Context context;
    private List<ApplyCarBaseBean> cars;
    /**
     * Null until the first filter run, then a copy of `cars` as it stood at that moment. Every
     * later filter reads this copy, not the list the caller passed in.
     */
    private ArrayList<ApplyCarBaseBean> originalCars;
    private CarFilter filter;
    /**
     * Row binding reads filterKey and extras: power info is drawn only when filterKey compares
     * equal to "" through JsonUtils.isEqual.
     */
    private String filterKey;
    private Map<String, Object> extras;
    /**
     * Keyed by car type id, with each value cast to String when read. While this map is null,
     * every header hides its free count.
     */
    private Map<String, Object> freeNumMap;
    private CarPowerUtils carInfoBinder = new CarPowerUtils();

    public ApplyCarAdapter2(Context context, List<ApplyCarBaseBean> cars) {
        this.context = context;
        // Keeps the caller's list itself, so changes to it show on the next refresh, until a
        // filter result replaces it.
        this.cars = cars;
    }

    public void setFilterData(String filterKey, Map<String, Object> extras) {
        this.filterKey = filterKey;
        this.extras = extras;
    }

    public void setFreeNumMap(Map<String, Object> freeNumMap) {
        this.freeNumMap = freeNumMap;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        if (convertView == null) {
            holder = new CityViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_rent_city_item_adapter,
                    parent, false);
            holder.cityText = (TextView) convertView
                    .findViewById(R.id.city);
            holder.freeNumText = (TextView) convertView
                    .findViewById(R.id.tv_status_num);
            holder.bgLayout = (LinearLayout) convertView.findViewById(R.id.ll_bg);

            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        // The header text is built from the type data of the row at this position.
        ApplyCarBaseBean bean = cars.get(position);
        CarTypeBaseDTO carTypeBaseDTO;
        if((carTypeBaseDTO = bean.getCarTypeBaseDTO()) != null ) {
            // The free count is set only in this branch, where a seat number exists. The text is
            // the type name, then the seat number and a suffix string inside the bracket strings.
            if (!JsonUtils.isBlank(carTypeBaseDTO.getSeatNum())) {
                holder.cityText.setText(carTypeBaseDTO.getTypeName() + context.getString(R.string.leftbracket) +
                        carTypeBaseDTO.getSeatNum() + context.getString(R.string.zuo) + context.getString(R.string.rightbracket));
                String carTypeId = carTypeBaseDTO.getCarTypeId();
                if (!JsonUtils.isBlank(carTypeId)) {
                    if (freeNumMap != null) {
                        // A missing key gives null, which goes through
                        // StringDisplayUtil.nullToZero. A value that is not a String throws
                        // ClassCastException at this cast.
                        String freeNum = (String) freeNumMap.get(carTypeId);
                        holder.freeNumText.setText(String.format(context.getResources().getString(R.string.car_free_num), "" + StringDisplayUtil.nullToZero(freeNum)));
                    } else {
                        holder.freeNumText.setText(String.format(context.getResources().getString(R.string.car_free_num), (0+"")));
                    }
                } else {
                    holder.freeNumText.setText(String.format(context.getResources().getString(R.string.car_free_num), (0+"")));
                }
            } else {
                holder.cityText.setText(carTypeBaseDTO.getTypeName());
            }
        } else {
            holder.cityText.setText("");
        }

        // Visibility is decided apart from the text branches above. The count shows only when the
        // global free-status flag is on and a map has been supplied.
        if (!CommonUtils.isShowFreeStatus() || freeNumMap == null) {
            holder.freeNumText.setVisibility(View.GONE);
        } else {
            holder.freeNumText.setVisibility(View.VISIBLE);
        }
        holder.bgLayout.setBackgroundColor(context.getResources().getColor(R.color.bg));
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Counted from the first row on each call, so a row's id does not depend on the order
        // rows are bound.
        int sectionCount = 0;
        // Compares each row with the one before it, and starts a new section when the row's type
        // id is non-blank and differs. For type ids A, A, B, B, A the rows get ids 0, 0, 1, 1, 2,
        // so a type that comes back later gets its own header. When either row's type data is
        // null, or the id is blank, no new section starts. Each call walks every row up to the
        // position.
        for (int p = 1; p <= position; p++) {
            CarTypeBaseDTO carTypeBaseDTO = null;
            if((carTypeBaseDTO = cars.get(p).getCarTypeBaseDTO()) != null && cars.get(p - 1).getCarTypeBaseDTO() != null) {
                if(!JsonUtils.isBlank(carTypeBaseDTO.getCarTypeId()) && !carTypeBaseDTO.getCarTypeId().equals(cars.get(p - 1).getCarTypeBaseDTO().getCarTypeId())) {
                    sectionCount++;
                }
            }
        }
        return sectionCount;
    }


    @Override
    public int getCount() {
        // After a filter runs, this is the size of the filtered list.
        return cars.size();
    }

    @Override
    public Object getItem(int position) {
        return cars.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so the same car gets a different id once the list is filtered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarViewHolder holder;
        if (convertView == null) {
            holder = new CarViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_apply_car_all_cars_with_power_adapter,
                    parent, false);
            holder.selectLayout = (LinearLayout) convertView.findViewById(R.id.ll_select_car_type);
            holder.carTypeText = (TextView) convertView
                    .findViewById(R.id.car_type);
            holder.divider = convertView
                    .findViewById(R.id.divider);
            holder.checkIcon = (ImageView) convertView
                    .findViewById(R.id.iv_check);
            holder.carImage = (ImageView) convertView
                    .findViewById(R.id.iv_car_image);
            holder.carNoText = (TextView) convertView
                    .findViewById(R.id.tv_car_no);
            holder.brandText = (TextView) convertView
                    .findViewById(R.id.tv_car_brand);
            holder.seatNumText = (TextView) convertView
                    .findViewById(R.id.car_seatnum);

            holder.carTypeLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_cartype);
            holder.energyLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_energy);
            holder.batteryGrid = (NoScrollGridView) convertView
                    .findViewById(R.id.gv_battery);
            holder.mileText = (TextView) convertView
                    .findViewById(R.id.tv_car_mile);

            holder.statusText = (TextView) convertView.findViewById(R.id.tv_car_status);

            convertView.setTag(holder);

        } else {
            holder = (CarViewHolder) convertView.getTag();
        }

        final ApplyCarBaseBean car = cars.get
                (position);

        // These two views are hidden on every bind, whatever the data.
        holder.carTypeLayout.setVisibility(View.GONE);
        holder.divider.setVisibility(View.GONE);

        // When filterKey is anything else, the power views are left as the recycled row last drew
        // them.
        if (JsonUtils.isEqual(filterKey, "")) {
            carInfoBinder.showApplyCarPower(context, holder.energyLayout, holder.batteryGrid, holder.mileText, car, extras);
        }

        if(car.isSelected()) {
            holder.checkIcon.setImageResource(R.drawable.choose_checkbox_selected);
        } else {
            holder.checkIcon.setImageResource(R.drawable.choose_checkbox);
        }

        // A new listener is made on each bind and holds the car for this position, so a recycled
        // row toggles the right bean. The flag lives on the bean itself, and originalCars holds
        // the same objects, so a selection survives filtering. notifyDataSetChanged then redraws
        // every check icon.
        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(car.isSelected()) {
                    car.setSelected(false);
                } else {
                    car.setSelected(true);
                }
                notifyDataSetChanged();
            }
        });

        // The literal text "null" is handled like an empty URL and shows the default car image.
        // Glide also shows that same image while loading and on failure.
        if (!TextUtils.isEmpty(car.getImg()) && !"null".equals(car
                .getImg())) {
            Glide.with(context).load(car.getImg())
                    .placeholder(R.drawable.car_easy_driver_caricon_long)
                    .error(R.drawable.car_easy_driver_caricon_long)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(holder.carImage);
        } else {
            holder.carImage.setImageResource(R.drawable.car_easy_driver_caricon_long);
        }
        holder.carNoText.setText(car.getCarNo());

        // Each part stays "" unless the car has a value that is non-empty and not the literal
        // "null".
        String brand = "";
        String model = "";
        String color = "";
        if (!TextUtils.isEmpty(car.getBrand()) && !TextUtils.equals("null", car.getBrand())) {
            brand = car.getBrand();

        }
        if (!TextUtils.isEmpty(car.getModel()) && !TextUtils.equals("null", car.getModel())) {
            model = car.getModel();

        }
        if (!TextUtils.isEmpty(car.getColor()) && !TextUtils.equals("null", car.getColor())) {
            color = car.getColor();

        }
        if (!TextUtils.isEmpty(car.getColor()) && !TextUtils.equals("null", car.getColor())) {
            holder.brandText.setText(brand + context.getResources().getString(R.string.dot)
                    + model + context.getResources().getString(R.string.dot) + color);
        } else {
            holder.brandText.setText(brand + context.getResources().getString(R.string.dot)
                    + model);
        }

        // Joins only the parts that are present, with the dot string between them. For example, no
        // brand, model X and colour Y give "X" + dot + "Y"; all three missing gives "". Every
        // branch sets the text, so this result is what the row finally shows.
        if (!TextUtils.isEmpty(brand) && !TextUtils.equals("null", brand)) {  //有品牌
            if (!TextUtils.isEmpty(model) && !TextUtils.equals("null", model)) {  //有车型
                if (!TextUtils.isEmpty(color) && !TextUtils.equals("null", color)) {  //有颜色
                    holder.brandText.setText(brand + context.getResources().getString(R.string.dot)
                            + model + context.getResources().getString(R.string.dot) + color);
                } else {
                    holder.brandText.setText(brand + context.getResources().getString(R.string.dot)
                            + model);
                }
            } else {  //无车型

                if (!TextUtils.isEmpty(color) && !TextUtils.equals("null", color)) {  //有颜色
                    holder.brandText.setText(brand + context.getResources().getString(R.string.dot)
                            + color);
                } else {
                    holder.brandText.setText(brand);
                }
            }
        } else {  //无品牌

            if (!TextUtils.isEmpty(model) && !TextUtils.equals("null", model)) {  //有车型
                if (!TextUtils.isEmpty(color) && !TextUtils.equals("null", color)) {  //有颜色
                    holder.brandText.setText(model + context.getResources().getString(R.string.dot)
                            + color);
                } else {
                    holder.brandText.setText(model);
                }
            } else {  //无车型

                if (!TextUtils.isEmpty(color) && !TextUtils.equals("null", color)) {  //有颜色
                    holder.brandText.setText(color);
                } else {
                    holder.brandText.setText("");
                }
            }
        }

        // The status label needs business data whose status is exactly "FREE", and the global
        // free-status flag must also be on.
        if(car.getCarBusinessDTO() != null && "FREE".equals(car.getCarBusinessDTO().getStatus()) && CommonUtils.isShowFreeStatus()) {
            holder.statusText.setVisibility(View.VISIBLE);
        } else {
            holder.statusText.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Created on first use; the same filter instance is returned after that.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new CarFilter();
        }
        return filter;
    }


    static final class CityViewHolder {
        TextView cityText;
        TextView freeNumText;
        LinearLayout bgLayout;
    }

    private class CarViewHolder {
        LinearLayout selectLayout;
        TextView carTypeText;
        View divider;

        ImageView checkIcon;
        ImageView carImage;
        TextView carNoText;
        TextView brandText;
        TextView seatNumText;

        LinearLayout carTypeLayout;
        LinearLayout energyLayout;
        NoScrollGridView batteryGrid;
        TextView mileText;
        TextView statusText;
    }

    /**
     * 按车牌号、品牌、型号或颜色筛选车辆
     */
    private class CarFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // The snapshot is taken once, on the filter's worker thread. Because of that, an empty
            // constraint later brings back the full list as it stood when filtering began.
            if (originalCars == null) {
                originalCars = new ArrayList<>(cars);
            }
            // A null or empty constraint yields a fresh copy of the whole snapshot.
            if (constraint == null || constraint.length() == 0) {
                ArrayList<ApplyCarBaseBean> list = new ArrayList<>(originalCars);
                results.values = list;
                results.count = list.size();
            } else {
                // Matching uses String.contains, so it is case-sensitive and can hit anywhere in a
                // field, not only at the start. For example, "A1" matches the plate "XA123".
                String prefixString = constraint.toString();
                ArrayList<ApplyCarBaseBean> values = originalCars;
                int count = values.size();
                ArrayList<ApplyCarBaseBean> newValues = new ArrayList<ApplyCarBaseBean>(count);
                for (int i = 0; i < count; i++) {
                    ApplyCarBaseBean value = values.get(i);
                    String carNo = value.getCarNo();
                    String brand = value.getBrand();
                    String model = value.getModel();
                    String color = value.getColor();

                    // A car is added once if any one of its four fields matches. Null or empty
                    // fields are skipped.
                    boolean add = false;
                    if (!TextUtils.isEmpty(carNo) && carNo.contains(prefixString)) {
                        add = true;
                    }
                    if (!TextUtils.isEmpty(brand) && brand.contains(prefixString)) {
                        add = true;
                    }
                    if (!TextUtils.isEmpty(model) && model.contains(prefixString)) {
                        add = true;
                    }
                    if (!TextUtils.isEmpty(color) && color.contains(prefixString)) {
                        add = true;
                    }

                    if (add) {
                        newValues.add(value);
                    }

                }
                results.values = newValues;
                results.count = newValues.size();

            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            //noinspection unchecked
            cars = (List<ApplyCarBaseBean>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
