/*
 * Lists car-number search results and narrows them by a typed query. The adapter shows the
 * caller's list directly. Its filter copies that list into filteredList the first time it runs and
 * matches every later query against that copy. publishResults then clears the caller's list and
 * refills it with the matches in place. menuType is compared with two string resources: it decides
 * whether the action text is restyled and whether tapping it opens the track screen.
 */
package com.obvoto.careasy.cartrack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.cartrack.activity.CarTrackShowActivity;
import com.obvoto.careasy.cartrack.bean.CarNoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 车牌号搜索框的适配器
 */
public class CarNoAdapter2 extends BaseAdapter implements Filterable {
    private String tag = CarNoAdapter2.class.getSimpleName();

    private Context context;

    private LayoutInflater inflater;

    /**
     * The caller's own list, held by reference; filtering rewrites its contents, so the caller
     * also sees only the current matches.
     */
    private List<CarNoBean> carNos;

    private CarNoFilter filter;
    private String menuType;

    /**
     * Full-list copy made on the first filter call and never reassigned afterwards, so it keeps
     * the entries as they were at that moment.
     */
    private List<CarNoBean> filteredList;
    public CarNoAdapter2(Context context, List<CarNoBean> carNos, String menuType) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.carNos = carNos;
        this.menuType = menuType;
    }

    @Override
    public int getCount() {
        if(carNos == null){
            return 0;
        }

        return carNos.size();
    }

    @Override
    public Object getItem(int position) {

        // Positions refer to the currently filtered contents, not to the full snapshot.
        return carNos.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CarNoViewHolder holder = null;

        View v = null;

        if (null == convertView) {

            holder = new CarNoViewHolder();

            v = inflater.inflate(R.layout.cartrack_car_easy_item_carno_search, null);

            holder.carNoView = v.findViewById(R.id.tv_carno);

            holder.aboutView = v.findViewById(R.id.tv_about);

            holder.imageView =  v.findViewById(R.id.carimg);

            // The restyle happens only when a row is first inflated; recycled rows keep it, which
            // works because menuType is fixed for the adapter's lifetime.
            String locationText = context.getResources().getString(R.string.cartrack_menu_personalcar_location);

            if(locationText.equals(menuType)){
                holder.aboutView.setText(context.getResources().getString(R.string.cartrack_car_location_bt));
                holder.aboutView.setTextColor(context.getResources().getColor(R.color.color_B51A1A));
            }

            v.setTag(holder);

        } else {

            v = convertView;

            holder = (CarNoViewHolder) v.getTag();

        }

        // A null entry leaves the row's views as they were.
        final CarNoBean bean = carNos.get(position);

        if (null != bean) {

            holder.carNoView.setText(StringDisplayUtil.nullToEmpty(bean.getCarNo()));

            // The listener is set on every bind so that it captures this position's bean rather
            // than the bean a recycled row showed before.
            holder.aboutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String menuType1 = context.getResources().getString(R.string.cartrack_menu_personalcar_track);
                    // The track menu opens the track screen for this car's number and id; the
                    // location menu does nothing on tap.
                    if(menuType1.equals(menuType)){

                        CarTrackShowActivity.start(context, bean.getCarNo(), bean.getCarId());

                    } else {

                        String menuType2 = context.getResources().getString(R.string.cartrack_menu_personalcar_location);

                        if(menuType2.equals(menuType)){
                            // 位置菜单不做跳转
                        }
                    }


                }
            });

            // The default car icon shows while the image loads and replaces it if loading fails.
            Glide.with(context).load(bean.getImg()).placeholder(R.drawable.car_easy_driver_caricon).error(R.drawable.car_easy_driver_caricon).into(holder.imageView);
        }

        return v;

    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so its snapshot persists across queries.
        if(filter == null){
            filter = new CarNoFilter();
        }
        return filter;
    }

    private class CarNoViewHolder {

        private TextView carNoView;

        private TextView aboutView;

        private ImageView imageView;

    }


    private class CarNoFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // The copy must exist before the first publish, because publishResults clears carNos.
            // Example: carNos holds A12 and B34. The query "12" snapshots both and publishes only
            // A12; an empty query later restores both from the snapshot.
            if(null == filteredList){
                filteredList = new ArrayList<CarNoBean>(carNos);
            }

            // A null or empty query yields the whole snapshot.
            if (null == constraint || constraint.length() == 0) {
                List<CarNoBean> list = filteredList;
                results.values = list;
                results.count = list.size();
            } else {
                // Matching is a case-sensitive substring test on the trimmed query; a null car
                // number never matches.
                String filterString = constraint.toString().trim();
                List<CarNoBean> list = filteredList;
                int count = list.size();
                final ArrayList<CarNoBean> nlist = new ArrayList<CarNoBean>(count);
                CarNoBean filterableString ;
                for (int i = 0; i < count; i++) {

                    filterableString = list.get(i);
                    if (filterableString != null && filterableString.getCarNo() != null) {
                        if(filterableString.getCarNo().contains(filterString)){
                            nlist.add(filterableString);
                        }
                    }
                }
                results.values = nlist;
                results.count = nlist.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if(carNos != null){
                carNos.clear();
                // addAll copies the results into carNos rather than aliasing them, so the
                // empty-query case, which returns the snapshot list itself, leaves the snapshot
                // untouched by the next clear.
                carNos.addAll((List<CarNoBean>) results.values);
                notifyDataSetChanged();
            }
        }
    }

}
