/*
 * Lists rental cars grouped by car type and narrows the list by plate-number substring. Each row
 * shows a plate number, a picture loaded through Glide and an optional coloured line of order
 * counts. getView shows a type header on a row only when its type differs from the row above, so
 * types appear as single groups only if the list arrives ordered by type. The nested filter
 * searches a one-time copy of the full list, and publishResults rewrites the caller's list in
 * place. After that, the headers are recomputed against the filtered neighbours.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.adapter;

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
import com.obvoto.careasy.R;

import java.util.ArrayList;
import java.util.List;

public class RentCarListAdapter extends BaseAdapter implements Filterable {

    /**
     * Live list read by getCount, getCarAt and getView; the filter clears and refills it in place.
     */
    private List<RentCarListBean> carList;

    /**
     * Full car list copied on the first filtering pass; later passes search this copy.
     */
    private ArrayList<RentCarListBean> filteredList;
    private CarNoFilter filter;

    private Context context;

    public RentCarListAdapter(List<RentCarListBean> data, Context context) {
        carList = data;
        this.context = context;
        Log.d("zkml", "mCarNosString22: " + data);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows instead of failing.
        if(carList != null){
            Log.d("zkml", "mCarNosString44-: " + carList.size());
            return carList.size();
        } else {
            Log.d("zkml", "mCarNosString44: " + 0);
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
     * Indexes into the live, possibly filtered list, so a position from the widget maps to the car
     * currently shown there.
     */
    public RentCarListBean getCarAt(int position) {
        return carList.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Log.d("zkml", "mCarNosString33: " + carList);

        CarViewHolder viewHolder;

        // Inflation happens only without a recycled row; the holder saved as the tag keeps the
        // five view lookups from repeating.
        if (convertView == null) {

            viewHolder = new CarViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.dispatching_rent_diaodu_selectcars_item, parent, false);
            viewHolder.carNoText = convertView.findViewById(R.id.tv_car_no);
            viewHolder.carTypeText = convertView.findViewById(R.id.car_type);
            viewHolder.divider = convertView.findViewById(R.id.divider);
            viewHolder.carImage = convertView.findViewById(R.id.iv_car_image);
            viewHolder.alertText = (TextView) convertView.findViewById(R.id.textViewalert);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CarViewHolder) convertView.getTag();
        }

        // For types A, A, B the header shows on rows 0 and 2 and is hidden on row 1. An empty type
        // is never shown, even on row 0.
        String carType = carList.get(position).getCarTypeName();

        // The car type header is shown only on the first item of each type group
        if (position != 0 && (JsonUtils.isEmpty(carType) || carType.equals(getCarAt(position - 1).getCarTypeName()))) {

            viewHolder.carTypeText.setVisibility(View.GONE);
        } else {
            // Row 0, or a row whose type changes, still hides the header when its own type is
            // empty.
            if (JsonUtils.isEmpty(carType)) {
                viewHolder.carTypeText.setVisibility(View.GONE);
            } else {
                viewHolder.carTypeText.setVisibility(View.VISIBLE);
                viewHolder.carTypeText.setText(carType);
            }

        }

        // The literal string "null" is treated like a missing URL. In that case the default icon
        // is set directly, so a recycled row does not keep the previous car's picture.
        if (!TextUtils.isEmpty(carList.get(position).getImgUrl()) && !"null".equals(carList.get(position).getImgUrl())) {

            // Placeholder and error images are both the default car icon.
            com.bumptech.glide.Glide.with(context).load(carList.get(position).getImgUrl())
                    .placeholder(R.drawable.car_easy_driver_caricon_long)
                    .error(R.drawable.car_easy_driver_caricon_long)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(viewHolder.carImage);
        } else {
            viewHolder.carImage.setImageResource(R.drawable.car_easy_driver_caricon_long);
        }

        String startCount = carList.get(position).getStartOrderTotal();
        String waitStartCount = StringDisplayUtil.nullToZero(carList.get(position).getWaitStartOrderTotal());
        String alertText = "";

        // A start count of "0" is treated as absent; a wait count of "0" is hidden when no start count is shown.
        if (!TextUtils.isEmpty(startCount) && !"null".equals(startCount) && !"0".equals(startCount)) {
            if (!TextUtils.isEmpty(waitStartCount) && !"null".equals(waitStartCount)) {
                // With start "3" and wait "1" the text is waitStartOrder + "1" + "，" + startOrder
                // + "3". It is wrapped in a font tag that Html.fromHtml turns into coloured text.
                alertText = "<font color='#ff992b'>" + context.getString(R.string.waitStartOrder) + waitStartCount + "，"+ context.getString(R.string.startOrder) + startCount + "</font>";
            } else {
                alertText = "<font color='#ff992b'>" + context.getString(R.string.startOrder) + startCount + "</font>";
            }
        } else {
            // When no start count is shown, the wait count appears alone, and only if it is not
            // "0".
            if (!TextUtils.isEmpty(waitStartCount) && !"null".equals(waitStartCount) && !"0".equals(waitStartCount)) {
                alertText = "<font color='#ff992b'>" + context.getString(R.string.waitStartOrder) + waitStartCount + "</font>";
            }
        }

        // The alert line is hidden when no counts qualify, so a recycled row does not keep stale
        // text.
        if (!TextUtils.isEmpty(alertText)) {
            viewHolder.alertText.setVisibility(View.VISIBLE);
            viewHolder.alertText.setText(Html.fromHtml(alertText));
        } else {
            viewHolder.alertText.setVisibility(View.GONE);
        }

        String carNo = carList.get(position).getCarNo();
        viewHolder.carNoText.setText(carNo);

        return convertView;
    }


    @Override
    public Filter getFilter() {
        // Created lazily; the same filter instance is returned on every call.
        if (filter == null) {
            filter = new CarNoFilter();
        }
        return filter;
    }

    private final class CarViewHolder {
        public TextView carNoText;
        public TextView carTypeText;
        public View divider;
        public ImageView carImage;
        public TextView alertText;
    }

    private class CarNoFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();
            if (filteredList == null) {
                // The snapshot is taken on the first query and captures the live list as it was
                // then.
                filteredList = new ArrayList<RentCarListBean>(carList);
            }
            // A null or empty query restores every car from the snapshot.
            if (constraint == null || constraint.length() == 0) {

                result.values = filteredList;
                result.count = filteredList.size();
            } else {
                // Matching is a case-sensitive substring test on the trimmed query, so "A12"
                // matches plate "XA123".
                String filterableString = constraint.toString().trim();

                ArrayList<RentCarListBean> newValues = filteredList;
                int count = newValues.size();
                ArrayList<RentCarListBean> nameList = new ArrayList<RentCarListBean>(count);

                RentCarListBean rentCarListBean;
                for (int i = 0; i < count; i++) {
                    rentCarListBean = newValues.get(i);
                    if (rentCarListBean != null) {
                        if ((rentCarListBean != null) && (rentCarListBean.getCarNo().contains(filterableString))) {
                            nameList.add(rentCarListBean);
                        }
                    }
                }
                result.values = nameList;
                result.count = nameList.size();
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // results.values is either the snapshot or a new list, never the live one, so clearing
            // first does not lose the data being added.
            if (carList != null) {
                carList.clear();
                carList.addAll((ArrayList<RentCarListBean>) results.values);
                // No matches invalidates the data set rather than reporting a change.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }
}
