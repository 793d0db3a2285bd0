/*
 * Backs a sticky-header list of cars to pick from. Rows come from carList and are grouped under
 * headers that show a car type name and seat count. getHeaderId numbers the groups by comparing
 * each row's type id with the row before it, and getHeaderView draws a header from the row at the
 * position it is given, so rows of one type need to sit next to each other in carList. Tapping a
 * row flips its selected flag and redraws the list. getFilter narrows the rows by a text match:
 * its first run copies carList into allCars, each later run filters that copy, and the result
 * replaces carList.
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
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.baseadapter.bean.CarTypeBaseDTO;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarBaseBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.view.stickylistview.StickyHeaderAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：选择车辆 adapter
 */
public class ApplyCarAdapter extends BaseAdapter implements StickyHeaderAdapter {

    /**
     * Header ids are counted from the first row, so they do not depend on the order rows are bound.
     */
    private Context context;
    /**
     * Rows currently shown. Each filter result replaces this reference with a new list, so after
     * filtering the list passed to the constructor is no longer the one displayed.
     */
    private List<ApplyCarBaseBean> carList;
    /**
     * Created on the first getFilter call and then reused, so every search shares the same allCars
     * source.
     */
    private ApplyCarFilter filter;
    /**
     * Source list for every filter run. It stays null until the first run, which copies carList as
     * it is at that moment, so later changes to the caller's list are not seen by the filter.
     */
    private ArrayList<ApplyCarBaseBean> allCars;

    /**
     * Keeps the given list itself, not a copy, until the first filter result replaces it.
     */
    public ApplyCarAdapter(Context context, List<ApplyCarBaseBean> carList) {
        this.context = context;
        this.carList = carList;
    }

    /**
     * Starts a new header when this car's type id differs from the previous row's; e.g. types
     * A,A,B give ids 0,0,1. A missing type DTO on either row keeps the current group.
     */
    @Override
    public long getHeaderId(int i) {
        // Counts type changes from row 1 up to i, so each call takes about i steps. A row with an
        // empty type id never starts a group, but the next row is still compared with it: types A,
        // empty, A give ids 0, 0, 1.
        int groupCount = 0;
        for (int j = 1; j <= i; j++) {
            CarTypeBaseDTO dto = carList.get(j).getCarTypeBaseDTO();
            if (dto != null && carList.get(j - 1).getCarTypeBaseDTO() != null) {
                if (!JsonUtils.isEmpty(dto.getCarTypeId()) && !dto.getCarTypeId().equals(carList.get(j - 1).getCarTypeBaseDTO().getCarTypeId())) {
                    groupCount++;
                }
            }
        }
        return groupCount;
    }

    /**
     * Caches the header's text view and background layout, so a recycled header view skips
     * findViewById.
     */
    static final class CityViewHolder {
        TextView cityText;
        LinearLayout background;
    }

    @Override
    public View getHeaderView(final int position, View convertView, final ViewGroup parent) {
        final CityViewHolder holder;

        // Views are inflated and looked up only when no recycled header is passed in; a recycled
        // header carries its holder in the tag.
        if (convertView == null) {
            holder = new CityViewHolder();
            convertView = LayoutInflater.from(context).inflate(com.obvoto.careasy.baselib.R.layout.car_easy_rent_city_item_adapter, parent, false);
            holder.cityText = convertView.findViewById(com.obvoto.careasy.baselib.R.id.city);
            holder.background = convertView.findViewById(com.obvoto.careasy.baselib.R.id.ll_bg);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        // The header shows the type of whichever row position the list passes in. A row without a
        // type DTO gets an empty title.
        ApplyCarBaseBean baseBean = carList.get(position);
        CarTypeBaseDTO dto = baseBean.getCarTypeBaseDTO();
        if (dto != null) {
            // With a seat count, the title is the type name followed by the seat count inside the
            // leftbracket and rightbracket strings, with the zuo string after the count; without
            // one, the title is the type name alone.
            if (!JsonUtils.isEmpty(dto.getSeatNum())) {
                holder.cityText.setText(dto.getTypeName() + context.getString(com.obvoto.careasy.baselib.R.string.leftbracket) + dto.getSeatNum() + context.getString(com.obvoto.careasy.baselib.R.string.zuo) + context.getString(com.obvoto.careasy.baselib.R.string.rightbracket));
            } else {
                holder.cityText.setText(dto.getTypeName());
            }
        } else {
            holder.cityText.setText("");
        }
        holder.cityText.setBackgroundColor(context.getResources().getColor(com.obvoto.careasy.baselib.R.color.bg));
        return convertView;
    }

    @Override
    public int getCount() {
        return carList.size();
    }

    @Override
    public Object getItem(int position) {
        return carList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so the same car can get a different id after the
        // filter changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        final ApplyCarViewHolder holder;
        // Child views are looked up once per inflated row and kept in the holder stored as the
        // tag.
        if (convertView == null) {
            holder = new ApplyCarViewHolder();
            convertView = LayoutInflater.from(context).inflate(com.obvoto.careasy.baselib.R.layout.car_easy_apply_car_all_cars_adapter, parent, false);
            holder.selectLayout = convertView.findViewById(com.obvoto.careasy.baselib.R.id.ll_select_car_type);
            holder.carTypeText = convertView.findViewById(com.obvoto.careasy.baselib.R.id.car_type);
            holder.divider = convertView.findViewById(com.obvoto.careasy.baselib.R.id.divider);
            holder.checkIcon = convertView.findViewById(com.obvoto.careasy.baselib.R.id.iv_check);
            holder.carImage = convertView.findViewById(com.obvoto.careasy.baselib.R.id.iv_car_image);
            holder.carNoText = convertView.findViewById(com.obvoto.careasy.baselib.R.id.tv_car_no);
            holder.brandText = convertView.findViewById(com.obvoto.careasy.baselib.R.id.tv_car_brand);
            holder.chooseText = convertView.findViewById(com.obvoto.careasy.baselib.R.id.tv_choose);
            holder.seatNumText = convertView.findViewById(com.obvoto.careasy.baselib.R.id.car_seatnum);
            holder.carTypeLayout = convertView.findViewById(com.obvoto.careasy.baselib.R.id.ll_cartype);
            convertView.setTag(holder);
        } else {
            holder = (ApplyCarViewHolder) convertView.getTag();
        }
        final ApplyCarBaseBean car = carList.get(position);
        // The type layout and divider are hidden on every bind; grouping is shown only by the
        // sticky headers.
        holder.carTypeLayout.setVisibility(View.GONE);
        holder.divider.setVisibility(View.GONE);
        // The checkbox icon, the choose text and its colour all follow the bean's selected flag.
        // They are set again on each bind because row views are recycled.
        if (car.isSelected()) {
            holder.checkIcon.setImageResource(com.obvoto.careasy.baselib.R.drawable.choose_checkbox_selected);
            holder.chooseText.setText(context.getString(com.obvoto.careasy.baselib.R.string.choosed));
            holder.chooseText.setTextColor(context.getResources().getColor(com.obvoto.careasy.baselib.R.color.c2));
        } else {
            holder.checkIcon.setImageResource(com.obvoto.careasy.baselib.R.drawable.choose_checkbox);
            holder.chooseText.setText(context.getString(com.obvoto.careasy.baselib.R.string.nochoose));
            holder.chooseText.setTextColor(context.getResources().getColor(com.obvoto.careasy.baselib.R.color.c9));
        }
        // A new listener is set on each bind so it points at this row's bean and not at the bean
        // the recycled view showed before. Toggling changes that shared bean, and
        // notifyDataSetChanged redraws every row.
        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (car.isSelected()) {
                    car.setSelected(false);
                } else {
                    car.setSelected(true);
                }
                notifyDataSetChanged();
            }
        });
        // An empty image URL or the text "null" shows the default car icon without starting a
        // load.
        if (TextUtils.isEmpty(car.getImg()) || "null".equals(car.getImg())) {
            holder.carImage.setImageResource(com.obvoto.careasy.baselib.R.drawable.car_easy_driver_caricon_long);
        } else {
            // The placeholder shows while loading and on error.
            Glide.with(context).load(car.getImg())
                    .placeholder(com.obvoto.careasy.baselib.R.drawable.car_easy_driver_caricon_long)
                    .error(com.obvoto.careasy.baselib.R.drawable.car_easy_driver_caricon_long)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(holder.carImage);
        }
        holder.carNoText.setText(car.getCarNo());

        // Brand, model and colour each treat an empty value or the literal text "null" as missing
        // and become empty strings.
        String type = "";
        if(!TextUtils.isEmpty(car.getBrand()) && !TextUtils.equals("null",car.getBrand())){
          type = car.getBrand();
        }

        String jxMod = "";
        if(!TextUtils.isEmpty(car.getModel()) && !TextUtils.equals("null",car.getModel())){
            jxMod = car.getModel();
        }

        String color = "";
        if(!TextUtils.isEmpty(car.getColor()) && !TextUtils.equals("null",car.getColor())){
            color = car.getColor();
        }
        if(!TextUtils.isEmpty(car.getColor()) && !TextUtils.equals("null",car.getColor())) {
            holder.brandText.setText(type+context.getResources().getString(R.string.dot)+jxMod+
                    context.getResources().getString(R.string.dot)+ color);
        }else {
            holder.brandText.setText(type+context.getResources().getString(R.string.dot)+ jxMod);
        }
        // Joins only the parts that are present with the dot string, in the order brand, model,
        // colour. For example, brand X with no model and colour Y gives X, dot, Y; if all three
        // are missing, the text is empty.
        if(!TextUtils.isEmpty(type) && !TextUtils.equals("null",type)) {
            if(!TextUtils.isEmpty(jxMod) && !TextUtils.equals("null",jxMod)) {
                if(!TextUtils.isEmpty(color) && !TextUtils.equals("null",color)) {
                    holder.brandText.setText(type + context.getResources().getString(R.string.dot) + jxMod +
                            context.getResources().getString(R.string.dot) + color);
                }else {
                    holder.brandText.setText(type + context.getResources().getString(R.string.dot) + jxMod);
                }
            }else {
                if(!TextUtils.isEmpty(color) && !TextUtils.equals("null",color)){
                    holder.brandText.setText(type + context.getResources().getString(R.string.dot) + color);
                }else {
                    holder.brandText.setText(type);
                }
            }
        }else {
            if(!TextUtils.isEmpty(jxMod) && !TextUtils.equals("null",jxMod)) {
                if(!TextUtils.isEmpty(color) && !TextUtils.equals("null",color)){
                    holder.brandText.setText(jxMod + context.getResources().getString(R.string.dot) + color);
                }else {
                    holder.brandText.setText(jxMod);
                }
            }else {
                if(!TextUtils.isEmpty(color) && !TextUtils.equals("null",color)) {
                    holder.brandText.setText(color);
                }else {
                    holder.brandText.setText("");
                }
            }
        }
        return convertView;
    }


    /**
     * Returns the same filter on every call, so its allCars snapshot is shared across searches.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new ApplyCarFilter();
        }
        return filter;
    }

    private class ApplyCarFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {

            // As with any Filter, this runs off the UI thread. It only reads allCars and bean
            // fields; the shown list changes only in publishResults.
            FilterResults result = new FilterResults();
            // The first run copies carList as it is now. The copy holds the same bean objects, so
            // selection flags set later also show in filtered results.
            if (allCars == null) {
                allCars = new ArrayList<>(carList);
            }

            // A null or empty query gives a fresh copy of every car, which restores the full list.
            if (prefix == null || prefix.length() == 0) {
                ArrayList<ApplyCarBaseBean> list = new ArrayList<>(allCars);
                result.values = list;
                result.count = list.size();
            } else {
                String prefixString = prefix.toString();

                final ArrayList<ApplyCarBaseBean> values = allCars;
                final int count = values.size();

                final ArrayList<ApplyCarBaseBean> newValues = new ArrayList<>(count);

                for (int i = 0; i < count; i++) {
                    final ApplyCarBaseBean value = values.get(i);
                    String carNo = value.getCarNo();//车牌号
                    String brand = value.getBrand();//车辆品牌
                    String color = value.getColor();//颜色
                    String model = value.getModel();//车型

                    // A car matches when any non-empty field contains the query as a
                    // case-sensitive substring. For example, query "A1" matches plate "XA123".
                    // Empty fields never match.
                    boolean bln = false; //记录是否已经满足条件
                    if (TextUtils.isEmpty(carNo)) {
                        bln = bln || false;
                    } else {
                        bln = bln || carNo.contains(prefixString);
                    }
                    if (TextUtils.isEmpty(brand)) {
                        bln = bln || false;
                    } else {
                        bln = bln || brand.contains(prefixString);
                    }
                    if (TextUtils.isEmpty(model)) {
                        bln = bln || false;
                    } else {
                        bln = bln || model.contains(prefixString);
                    }
                    if (TextUtils.isEmpty(color)) {
                        bln = bln || false;
                    } else {
                        bln = bln || color.contains(prefixString);
                    }

                    if (bln) {
                        newValues.add(value);
                    }
                }

                result.values = newValues;
                result.count = newValues.size();
            }

            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Puts the result list itself in place of carList. With no matches, observers are told
            // the data is invalidated instead of changed.
            carList = (List<ApplyCarBaseBean>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    private class ApplyCarViewHolder {
        LinearLayout carTypeLayout;
        LinearLayout selectLayout;
        TextView carTypeText;
        View divider;
        ImageView checkIcon;
        ImageView carImage;
        TextView carNoText;
        TextView brandText;
        TextView chooseText;
        TextView seatNumText;
    }
}
