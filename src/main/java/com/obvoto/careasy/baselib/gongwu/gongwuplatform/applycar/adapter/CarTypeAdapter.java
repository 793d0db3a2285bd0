/*
 * Shows a searchable list of car types where each row lets the user choose how many cars of that
 * type to use. getView builds a new row for each call from the CarTypeBean at that position: name,
 * seat count, image, an optional tip and the count controls. The plus and minus buttons change the
 * selected flag and selected count on the bean itself and then redraw the list, so the beans hold
 * all selection state. CarTypeFilter searches a copy of carTypes kept in sourceTypes, and shows
 * its matches by clearing and refilling carTypes, the same list the adapter displays.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class CarTypeAdapter extends BaseAdapter {

    private Activity activity = null;
    /**
     * This is the caller's list object, not a copy, so the filter's clear-and-refill in
     * publishResults also changes the list the caller holds.
     */
    private List<CarTypeBean> carTypes = null;
    /**
     * Lets the anonymous click listeners in getView tell this adapter to redraw.
     */
    private CarTypeAdapter self;
    private static final String TAG = null;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions = null;
    private List<CarTypeBean> selectedTypes = null;
    //设置用车数量的最大值
    private int maxCount = 99;
    private CarTypeFilter filter;
    /**
     * Full snapshot of the types to search. It is assigned by the CarTypeFilter constructor and
     * stays null until getFilter is first called.
     */
    private List<CarTypeBean> sourceTypes;

    /** For a list that only shows the types, with nothing picked yet. */
    public CarTypeAdapter(Activity activity, List<CarTypeBean> carTypes) {
        this(activity, carTypes, new java.util.ArrayList<CarTypeBean>());
    }

    /**
     * Sets up display options for the Universal Image Loader: the same car icon for loading, empty
     * URI and failure, memory and disk caching, and a corner radius of 0.
     */
    public CarTypeAdapter(Activity activity, List<CarTypeBean> carTypes, List<CarTypeBean> selectedTypas) {
        this.activity = activity;
        this.carTypes = carTypes;
        this.selectedTypes = selectedTypas;
        self = this;
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.car_easy_driver_caricon)
                .showImageForEmptyUri(R.drawable.car_easy_driver_caricon)
                .showImageOnFail(R.drawable.car_easy_driver_caricon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
    }

    @Override
    public int getCount() {
        return carTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return carTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final CarTypeBean bus = carTypes.get(position);
        // The passed-in view is not reused and a new row is inflated on every call, so each row's
        // text, visibility and layout are set from scratch below.
        View v = View.inflate(activity, R.layout.car_easy_listview_car_type_myselect_item, null);
        ImageView iconImage = (ImageView) v.findViewById(R.id.iv_car_image);
        TextView carType = (TextView) v.findViewById(R.id.tv_car_name);
        LinearLayout deleteOrChoose = (LinearLayout) v.findViewById(R.id.ll_delete_scheduled_bus);

        TextView countTv = (TextView) v.findViewById(R.id.tv_count);
        ImageView decrease = (ImageView) v.findViewById(R.id.iv_delete);
        TextView carCount = (TextView) v.findViewById(R.id.tv_num);
        ImageView increase = (ImageView) v.findViewById(R.id.iv_plus);

        TextView seatNumTv = (TextView) v.findViewById(R.id.tv_car_seatnum);

        //我的用车提示信息
        RelativeLayout modifyUseCar = (RelativeLayout) v.findViewById(R.id.ll_modify_count);
        TextView tipText = (TextView) v.findViewById(R.id.tv_tip);

        // Each view gets its own params object because the tip and the count area need different
        // rules.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // With a tip, the tip is pinned to the bottom with a 3dp top margin and the count area
        // sits above it with a 1dp margin. Without one, the tip is hidden and the count area takes
        // the bottom with a 6dp margin.
        String tip = bus.getTips();
        if (!JsonUtils.isNullOrEmpty(tip)) {
            tipText.setText(tip);

            //获得在布局中的位置
            params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params1.setMargins(0, DensityUtils.dpToPx(activity, 3), 0, 0);
            tipText.setLayoutParams(params1);
            tipText.setVisibility(View.VISIBLE);

            params2.addRule(RelativeLayout.ABOVE, R.id.tv_tip);
            params2.setMargins(0, DensityUtils.dpToPx(activity, 1), 0, 0);
            modifyUseCar.setLayoutParams(params2);

        } else {
            tipText.setVisibility(View.GONE);

            //获得在布局中的位置
            params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params2.setMargins(0, DensityUtils.dpToPx(activity, 6), 0, 0);
            modifyUseCar.setLayoutParams(params2);

        }

        //如果没有选择设置展示的号码默认是1


        if (bus.getSelectedCount() <= 0) {
            carCount.setText("1");
        }
        deleteOrChoose.setVisibility(View.INVISIBLE);

        // Selected rows show selectedCount. Unselected rows show 0 when the bean's count is 0 or
        // less, and 1 otherwise. For example, selected with selectedCount 3 shows "3", and
        // unselected with count 5 shows "1".
        carCount.setText(bus.getSelectedCount() + "");
        //选中状态直接展示号码
        if (bus.isSelected()) {
        } else {
            if (bus.getCount() <= 0) {
                carCount.setText("0");
            } else {
                carCount.setText("1");
            }
        }

        carType.setText(bus.getCarType());

        // The seat number appears only when it is non-empty and is not the literal text "null".
        // For example, "7" is shown as "(7" followed by R.string.zuo and ")".
        if (!TextUtils.isEmpty(bus.getSeatNum()) && !TextUtils.equals("null", bus.getSeatNum()))
            seatNumTv.setText("(" + bus.getSeatNum() + activity.getResources().getString(R.string.zuo) + ")");

        // The row position is kept in each button's tag so the shared listener code can find which
        // bean was tapped.
        decrease.setTag(position);
        increase.setTag(position);

        // Unselected rows hide the minus button and the number, leaving only the plus button;
        // selected rows also switch the label color from c9 to c2.
        if (bus.isSelected()) {
            decrease.setVisibility(View.VISIBLE);
            carCount.setVisibility(View.VISIBLE);
             countTv.setTextColor(activity.getResources().getColor(R.color.c2));


        } else {
            decrease.setVisibility(View.GONE);
            carCount.setVisibility(View.GONE);
            countTv.setTextColor(activity.getResources().getColor(R.color.c9));

        }
        countTv.setText(bus.getSelectedCount() + activity.getString(R.string.liang));
        String remoteImage = bus.getImg();
        Log.d(TAG, "remoteImage = " + remoteImage);
        // The remote image is loaded only when the URL is non-empty and not the text "null";
        // otherwise the fixed long car drawable is shown.
        if (!TextUtils.isEmpty(remoteImage) && !"null".equals(remoteImage)) {
            Log.e("lyyo", "pic-->" + remoteImage);
            Glide.with(activity)
                    .load(remoteImage)
                    .placeholder(R.drawable.car_easy_driver_caricon_long)
                    .error(R.drawable.car_easy_driver_caricon_long)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(iconImage);
        } else {
            iconImage.setImageResource(R.drawable.car_easy_driver_caricon_long);
        }

        decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int position = Integer.parseInt(v.getTag().toString());

                CarTypeBean choseCarType = (CarTypeBean) carTypes.get(position);

                // Unselected beans are left unchanged. For a selected bean, a count of 1 or less
                // clears the selection and resets the count to 0 (1 becomes 0). Any higher count
                // drops by one and the bean stays selected (3 becomes 2).
                if (choseCarType.isSelected()) {
                    if (choseCarType.getSelectedCount() <= 1) {
                        choseCarType.setSelected(false);
                        choseCarType.setSelectedCount(0);
                    } else {
                        choseCarType.setSelectedCount(
                                choseCarType.getSelectedCount() - 1);
                        choseCarType.setSelected(true);

                    }
                }
                self.notifyDataSetChanged();
            }
        });


        increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int position = Integer.parseInt(v.getTag().toString());

                CarTypeBean choseBus = (CarTypeBean) carTypes.get(position);

                // The first tap on an unselected bean sets its count to 1. Later taps add one each
                // until maxCount, 99, is reached; after that a toast is shown and the count stays
                // the same. In every case the bean ends up selected.
                if (choseBus.isSelected()) {
                    if (choseBus.getSelectedCount() >= maxCount) {
                        Toast.makeText(activity, "已经最大值", Toast.LENGTH_SHORT).show();
                    } else {

                        choseBus.setSelectedCount(choseBus.getSelectedCount() + 1);

                    }

                } else {
                    choseBus.setSelectedCount(1);
                }

                choseBus.setSelected(true);

                self.notifyDataSetChanged();

            }
        });

        return v;
    }

    /**
     * The filter is built once, and again while its snapshot is empty (a search run before the
     * list loaded). The snapshot is taken from carTypes at that moment, so items added to
     * carTypes later are not searched.
     */
    public Filter getFilter() {
        // The null check on filter runs first because sourceTypes is only created inside the
        // CarTypeFilter constructor.
        if (filter == null || sourceTypes.isEmpty()){
            filter = new CarTypeFilter(carTypes);
        }
        return filter;
    }

    private class CarTypeFilter extends Filter {

        ArrayList<CarTypeBean> tFilterList = new ArrayList<>();

        /**
         * The constructor copies the current items into the outer sourceTypes, so clearing
         * carTypes in publishResults does not empty the search snapshot.
         */
        public CarTypeFilter(List<CarTypeBean> carTypes) {
             sourceTypes = new ArrayList<>();
            sourceTypes.addAll(carTypes);
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query returns the whole snapshot, which puts the full list back.
            if (constraint != null && constraint.length() != 0) {
                String filterKey = constraint.toString();

                // Each query gets a fresh tFilterList, so results.values is never changed after
                // it is published.
                tFilterList = new ArrayList<>();

                for (int i = 0; i < sourceTypes.size(); i++) {
                    CarTypeBean carType = sourceTypes.get(i);
                    String type = carType.getCarType();
                    // Matching is a case-sensitive substring test, so the key "Bus" matches "Mini
                    // Bus" but not "bus". Types with an empty name never match.
                    boolean matched = !TextUtils.isEmpty(type) && type.contains(filterKey);
                    if (matched) {
                        tFilterList.add(carType);
                    }
                }
                results.values = tFilterList;
                results.count = tFilterList.size();
            } else {
                results.values = sourceTypes;
                results.count = sourceTypes.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter runs performFiltering on a worker thread and publishResults on the UI thread,
            // so the displayed list changes only here. When the query is empty, results.values is
            // sourceTypes itself, and every snapshot item is copied back.
            carTypes.clear();
            carTypes.addAll((List<CarTypeBean>) results.values);
            // A non-empty result notifies a change; an empty result invalidates the data set.
            if (results.count>0){
                notifyDataSetChanged();
            }else{
                notifyDataSetInvalidated();
            }
        }
    }
}
