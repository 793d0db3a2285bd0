/*
 * Shows a selectable list of cars with sticky headers grouped by car type, and narrows it by
 * keyword through a lazily created filter. The filter copies the current car list into
 * originalList on its first run and always searches that copy. It then replaces cars with the
 * result, so getCount, getView and the header methods all work on the filtered list. Header ids
 * are recomputed from cars on each call, so groups follow the filtered order. Row clicks on
 * unselected cars go to the constructor's listener, with the row position stored in the clicked
 * layout's tag.
 */
package com.obvoto.careasy.allocation.rent.adapter;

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
import com.obvoto.careasy.baselib.view.stickylistview.StickyHeaderAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs a sticky-header list of cars grouped by car type: getHeaderView draws the group header for a
 * position and getView draws the car row. The list is expected to be ordered so that cars of one
 * type sit next to each other.
 */
public class ApplyCarAdapter extends BaseAdapter implements StickyHeaderAdapter{

    /**
     * Attached only to unselected rows; the clicked layout's tag holds the row position.
     */
    private View.OnClickListener clickListener;

    private Context context;

    /**
     * The list currently shown; each filter result replaces it, so after filtering it no longer
     * refers to the constructor's list.
     */
    private List<ApplyCarBaseBean> cars;

    /**
     * Snapshot of cars taken on the first filter run. Every later query searches this snapshot, so
     * widening a query can bring back rows an earlier query removed.
     */
    private ArrayList<ApplyCarBaseBean> originalList;
    /**
     * Created on the first getFilter call and reused after that.
     */
    private CarFilter filter;

    public ApplyCarAdapter(Context context, List<ApplyCarBaseBean> cars, View.OnClickListener listener) {
        this.context = context;
        this.cars = cars;
        this.clickListener = listener;

    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Walks from row 1 up to position, so the cost grows with position. With type ids A, A, B, B,
     * A at positions 0 to 4, the ids are 0, 0, 1, 1, 2, so the second run of A gets its own
     * header. A row with a non-empty id after a row whose id is null also starts a group, because
     * equals(null) is false.
     */
    @Override
    public long getHeaderId(int position) {
        // The id is the number of group starts from the first row up to this position, so the
        // same position always gets the same id.
        long groupId = 0;
        for (int p = 1; p <= position; p++) {
            CarTypeBaseDTO currentCarType = cars.get(p).getCarTypeBaseDTO();
            // A row whose own type or whose previous row's type is null never starts a new group.
            if(currentCarType == null || cars.get(p-1).getCarTypeBaseDTO() == null) {
                continue;
            }
            String currentCarTypeId = currentCarType.getCarTypeId();
            // A type id that differs from the previous row's starts a new group.
            if(!JsonUtils.isNullOrEmpty(currentCarTypeId) && !currentCarTypeId.equals(cars.get(p-1).getCarTypeBaseDTO().getCarTypeId())){
                groupId++;
            }
        }
        return groupId;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        // A recycled header reuses the holder in its tag; only new headers are inflated and looked
        // up.
        if (convertView == null) {
            holder = new CityViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_rent_city_item_adapter, parent, false);
            holder.cityText = (TextView) convertView.findViewById(R.id.city);
            // 设置组缓存
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        // With a seat count the header is the type name followed by the bracketed seat count and
        // its unit, otherwise the name alone. A row without a type shows an empty header.
        CarTypeBaseDTO carTypeBaseDTO = cars.get(position).getCarTypeBaseDTO();
        if(carTypeBaseDTO != null) {

            if(!JsonUtils.isNullOrEmpty(carTypeBaseDTO.getSeatNum())) {
                holder.cityText.setText(carTypeBaseDTO.getTypeName() + context.getString(R.string.leftbracket) + carTypeBaseDTO.getSeatNum() + context.getString(R.string.zuo) + context.getString(R.string.rightbracket));
            }else{
                holder.cityText.setText(carTypeBaseDTO.getTypeName());
            }
        }else {
            holder.cityText.setText("");
        }

        // Set on every call, for new and recycled headers alike.
        holder.cityText.setBackgroundColor(context.getResources().getColor(R.color.bg));
        return convertView;
    }

    @Override
    public int getCount() {
        return cars.size();
    }

    @Override
    public Object getItem(int i) {
        return getCar(i);
    }

    /**
     * No bounds check; an index outside cars throws from List.get.
     */
    public ApplyCarBaseBean getCar(int position){
        return cars.get(position);
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {


        CarViewHolder holder = null;
        if (view == null) {
            holder = new CarViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.car_easy_apply_car_all_cars_adapter, viewGroup, false);
            holder.selectLayout = (LinearLayout) view.findViewById(R.id.ll_select_car_type);
            holder.carTypeText = (TextView) view.findViewById(R.id.car_type);
            holder.divider = view.findViewById(R.id.divider);
            holder.checkIcon = view.findViewById(R.id.iv_check);
            holder.carImage = (ImageView) view.findViewById(R.id.iv_car_image);
            holder.carNoText = (TextView) view.findViewById(R.id.tv_car_no);
            holder.brandText = (TextView) view.findViewById(R.id.tv_car_brand);
            holder.chooseText = (TextView) view.findViewById(R.id.tv_choose);
            holder.seatNumText = view.findViewById(R.id.car_seatnum);
            holder.carTypeLayout = view.findViewById(R.id.ll_cartype);
            view.setTag(holder);
        }else {
            holder = (CarViewHolder) view.getTag();
        }

        final ApplyCarBaseBean applyCarBaseBean = cars.get(i);
        // The per-row type section and divider are hidden on every bind, leaving grouping to the
        // sticky headers.
        holder.carTypeLayout.setVisibility(View.GONE);
        holder.divider.setVisibility(View.GONE);

        // A selected row loses its click listener so it cannot be picked again. An unselected row
        // gets the listener and has its position written to the tag.
        if(applyCarBaseBean.isSelected()){
            holder.checkIcon.setImageResource(R.drawable.choose_checkbox_selected);
            holder.selectLayout.setOnClickListener(null);
        }else{
            holder.checkIcon.setImageResource(R.drawable.choose_checkbox);
            holder.selectLayout.setOnClickListener(clickListener);
            holder.selectLayout.setTag(i);
        }
        // An empty image URL or the literal text "null" falls back to the default car icon.
        if (!TextUtils.isEmpty(applyCarBaseBean.getImg()) && !"null".equals(applyCarBaseBean.getImg())){
            Glide.with(context).load(applyCarBaseBean.getImg()).placeholder(R.drawable.car_easy_driver_caricon_long)
                    .error(R.drawable.car_easy_driver_caricon_long)
                    .centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(holder.carImage);
        } else {
            // Clearing cancels any load still pending on this recycled image view, so an earlier
            // row's picture cannot land after the default icon is set.
            Glide.clear(holder.carImage);
            holder.carImage.setImageResource(R.drawable.car_easy_driver_caricon_long);
        }
        holder.carNoText.setText(applyCarBaseBean.getCarNo());
        // Each part stays empty when the bean's value is empty or the text "null".
        String carMake = "";
        String carModel = "";
        String carColor = "";
        if (!TextUtils.isEmpty(applyCarBaseBean.getBrand()) && !TextUtils.equals("null", applyCarBaseBean.getBrand())){
            carMake = applyCarBaseBean.getBrand();
        }
        if (!TextUtils.isEmpty(applyCarBaseBean.getModel()) && !TextUtils.equals("null", applyCarBaseBean.getModel())){
            carModel = applyCarBaseBean.getModel();
        }
        if (!TextUtils.isEmpty(applyCarBaseBean.getColor()) && !TextUtils.equals("null", applyCarBaseBean.getColor())){
            carColor = applyCarBaseBean.getColor();
        }
        if (TextUtils.isEmpty(applyCarBaseBean.getColor()) || TextUtils.equals("null", applyCarBaseBean.getColor())){
            holder.brandText.setText(carMake + context.getResources().getString(R.string.dot) + carModel);
        } else {
            holder.brandText.setText(carMake + context.getResources().getString(R.string.dot) + carModel + context.getResources().getString(R.string.dot) + carColor);
        }

        // Joins only the non-empty parts with the dot separator, in make, model, color order, and
        // replaces the text set just above in every branch. With make empty, model "M" and color
        // "Red", the result is "M", dot, "Red". With all three empty, the result is an empty
        // string.
        if (TextUtils.isEmpty(carMake) || TextUtils.equals("null", carMake)){
            if (TextUtils.isEmpty(carModel) || TextUtils.equals("null", carModel)){
                if (TextUtils.isEmpty(carColor) || TextUtils.equals("null", carColor)){
                    holder.brandText.setText("");
                } else {
                    holder.brandText.setText(carColor);
                }
            } else {
                if (TextUtils.isEmpty(carColor) || TextUtils.equals("null", carColor)){
                    holder.brandText.setText(carModel);
                } else {
                    holder.brandText.setText(carModel + context.getResources().getString(R.string.dot) + carColor);
                }
            }
        } else {
            if (TextUtils.isEmpty(carModel) || TextUtils.equals("null", carModel)){
                if (TextUtils.isEmpty(carColor) || TextUtils.equals("null", carColor)){
                    holder.brandText.setText(carMake);
                } else {
                    holder.brandText.setText(carMake + context.getResources().getString(R.string.dot) + carColor);
                }
            } else {
                if (TextUtils.isEmpty(carColor) || TextUtils.equals("null", carColor)){
                    holder.brandText.setText(carMake + context.getResources().getString(R.string.dot) + carModel);
                } else {
                    holder.brandText.setText(carMake + context.getResources().getString(R.string.dot) + carModel + context.getResources().getString(R.string.dot) + carColor);
                }
            }
        }

        return view;
    }

    /**
     * Returns the same CarFilter on each call, so every query shares one originalList.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new CarFilter();
        }
        return filter;
    }

    private class CarFilter extends Filter{

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            // Taken from whatever cars holds at the first query, which is still the constructor's
            // list because only publishResults replaces it.
            if (originalList == null) {
                originalList = new ArrayList<ApplyCarBaseBean>(cars);
            }

            // We implement here the filter logic
            if (charSequence == null || charSequence.length() == 0) {
                // No filter implemented we return all the list
                results.values = new ArrayList<ApplyCarBaseBean>(originalList);
                results.count = originalList.size();
            }
            else {
                // Matching is a case-sensitive substring test on car number, brand, model and
                // color, and a car is kept if any one of them contains the keyword. For example,
                // keyword "12" keeps a car numbered "AB123". Result order follows originalList.
                String keyWords = charSequence.toString();
                // We perform filtering operation
                ArrayList<ApplyCarBaseBean> list = originalList;

                int count = list.size();
                // Sized to the full list as an upper bound on the result.
                final ArrayList<ApplyCarBaseBean> nlist = new ArrayList<ApplyCarBaseBean>(count);

                ApplyCarBaseBean applyCarBaseBean;

                for (int i = 0; i < count; i++) {
                    applyCarBaseBean = list.get(i);
                    String carNo = applyCarBaseBean.getCarNo();
                    String brand = applyCarBaseBean.getBrand();
                    String model = applyCarBaseBean.getModel();
                    String color = applyCarBaseBean.getColor();
                    boolean add = false;

                    if (!TextUtils.isEmpty(carNo) && carNo.contains(keyWords)){
                        add = true;
                    }
                    if (!TextUtils.isEmpty(brand) && brand.contains(keyWords)){
                        add = true;
                    }
                    if (!TextUtils.isEmpty(model) && model.contains(keyWords)){
                        add = true;
                    }
                    if (!TextUtils.isEmpty(color) && color.contains(keyWords)){
                        add = true;
                    }

                    if (add) {
                        nlist.add(applyCarBaseBean);
                    }
                }

                results.values = nlist;
                results.count = nlist.size();
            }

            return results;
        }

        /**
         * Runs on the main thread, so the swapped list is what the next getCount and getView read.
         */
        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Now we have to inform the adapter about the new list filtered
            cars = (List<ApplyCarBaseBean>) filterResults.values;
            // The adapter is switched to the result list. A non-empty result reports a change and
            // an empty one invalidates the data.
            if (filterResults.count > 0) {
                notifyDataSetChanged();
            }
            else {
                notifyDataSetInvalidated();
            }
        }
    }

    /**
     * Holds a row's looked-up views in the tag of each inflated row for reuse on later binds.
     */
    private class CarViewHolder{
        private LinearLayout carTypeLayout;
        private TextView carTypeText;
        private View divider;
        private ImageView carImage, checkIcon;
        private TextView carNoText;
        private TextView brandText, chooseText;
        private TextView seatNumText;
        private LinearLayout selectLayout;


    }

    /**
     * Holds the header's single text view for reuse.
     */
    static final class CityViewHolder {
        TextView cityText;
    }
}
