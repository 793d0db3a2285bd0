/*
 * Shows rental cars grouped by car type in an ExpandableListView: each group is one
 * RentCarListBean whose getCarList holds the cars of that type. Group rows show the type name and
 * expansion state; child rows show the same plate, photo, energy, status and schedule details as a
 * single car list row. getChildCar copies the group's type name and id onto each child it returns.
 * CarTypeFilter narrows the groups by type name: it snapshots the full list on first use, refills
 * the shared cars list in place, refreshes the views, and reports the result to
 * FilterResultListener.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentCarListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CarPowerUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SchedulingCalendarActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Views are reused through holders stored as convertView tags, so each getChildView call rewrites
 * every conditional view state.
 */
public class CarTypeListAdapter extends BaseExpandableListAdapter implements Filterable {
    private Context context;
    private List<RentCarListBean> cars;
    /**
     * Full copy of the group list, taken the first time filtering runs; every later filter starts
     * from this copy rather than from the already narrowed cars list.
     */
    private List<RentCarListBean> originalCars;
    /**
     * Created lazily by getFilter and reused, so all filter requests share one Filter instance.
     */
    private Filter filter;
    private CarPowerUtils energyHelper = new CarPowerUtils();
    private FilterResultListener filterListener;
    //选车主动请求电量参数
    private String cacheKey;
    private Map<String,Object> cacheExtras;

    /**
     * cars is kept by reference; filtering later clears and refills this same list object, so the
     * caller sees the filtered contents.
     */
    public CarTypeListAdapter(Context context, List<RentCarListBean> cars) {
        this.context = context;
        this.cars = cars;
    }
    public void setCacheParams(String cacheKey,Map<String,Object> cacheExtras){
        this.cacheKey = cacheKey;
        this.cacheExtras = cacheExtras;
    }

    public void setFilterListener(FilterResultListener filterListener) {
        this.filterListener = filterListener;
    }

    @Override
    public int getGroupCount() {
        return cars != null ? cars.size() : 0;
    }

    /**
     * Gives 0 for a null list, a null group or a null car list; an out-of-range groupPosition
     * still throws from List.get.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return (cars != null && cars.get(groupPosition) != null && cars.get(groupPosition).getCarList() != null) ? cars.get(groupPosition).getCarList().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupCar(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildCar(groupPosition, childPosition);
    }

    public RentCarListBean getGroupCar(int groupPosition) {
        if (cars != null && !cars.isEmpty()) {
            return cars.get(groupPosition);
        }
        return null;
    }

    /**
     * Returns null when the list or the group's car list is null or empty. Otherwise it writes the
     * group's car type name and id into the child bean before returning it, so later getChild
     * calls also carry the type data.
     */
    public RentCarListBean getChildCar(int groupPosition, int childPosition) {
        if (cars != null && !cars.isEmpty() && cars.get(groupPosition) != null && cars.get(groupPosition) != null && cars.get(groupPosition).getCarList() != null && !cars.get(groupPosition).getCarList().isEmpty()){
            RentCarListBean car = cars.get(groupPosition).getCarList().get(childPosition);
            car.setCarTypeName(getGroupCar(groupPosition).getCarTypeName());
            car.setCarTypeId(getGroupCar(groupPosition).getCarTypeId());
            return car;
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        // A new row is inflated and its holder stored as the tag only when no view is recycled;
        // otherwise the tag gives back the existing holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.car_easy_select_car_list_group_item, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.mCarTypeTv.setText(getGroupCar(groupPosition).getCarTypeName());
        // The activated state of the expand icon follows isExpanded on every bind, including for
        // recycled group rows.
        holder.mExpandCb.setActivated(isExpanded);
        return convertView;
    }

    /**
     * Applies the same display rules as the single-list row: photo fallback, energy gated by
     * cacheKey, and a schedule button enabled only for waiting orders or a USE or RUNNING status.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.car_easy_select_car_list_child_rent_with_power_item, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Reading the child through getChildCar also stamps the group's type name and id onto the
        // bean.
        final RentCarListBean car = getChildCar(groupPosition, childPosition);
        if (car != null) {
            if(JsonUtils.parseBoolean(cacheKey,"")){
                energyHelper.showRentCarPower(context,holder.llEnergy,holder.gvBattery,holder.tvCarMile,car,cacheExtras);
            }
            holder.mCarNoTv.setText(car.getCarNo());
            if (!TextUtils.isEmpty(car.getImgUrl()) && !"null".equals(car.getImgUrl())) {
                com.bumptech.glide.Glide.with(context).load(car.getImgUrl())
                        .placeholder(R.drawable.car_easy_driver_caricon_long)
                        .error(R.drawable.car_easy_driver_caricon_long)
                        .centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(holder.mCarImage);
            } else {
                holder.mCarImage.setImageResource(R.drawable.car_easy_driver_caricon_long);
            }
            String waitStartOrderTotal = StringDisplayUtil.nullToZero(car.getWaitStartOrderTotal());
            String missionCount = StringDisplayUtil.nullToZero(car.getMissionCount());
            String status = StringDisplayUtil.nullToEmpty(car.getStatus());

            //默认显示查看日程按钮
            holder.mTvSeeCalender.setVisibility(View.VISIBLE);
            // For example, a waiting total of 0 with status FREE gives the grey, inactive button,
            // while a total of 1 gives the active one; the total must parse as an integer.
            if (Integer.valueOf(waitStartOrderTotal) <= 0 && !"USE".equals(status) && !"RUNNING".equals(status)) {
                // Clearing the listener stops a recycled row from opening another car's calendar.
                holder.mTvSeeCalender.setOnClickListener(null);
                holder.mTvSeeCalender.setTextColor(context.getResources().getColor(R.color.c9));
                GradientDrawable drawable0 = DrawableUtil.createStrokedBackground
                        (1, context.getResources().getColor(R.color.searchBg), DensityUtils.dp2px(context, 100f),
                                0, context.getResources().getColor(R.color.searchBg));
                holder.mTvSeeCalender.setBackgroundDrawable(drawable0);
            } else {
                holder.mTvSeeCalender.setTextColor(context.getResources().getColor(R.color.c5));
                GradientDrawable drawable0 = DrawableUtil.createStrokedBackground
                        (1, context.getResources().getColor(R.color.color_ecf4ff), DensityUtils.dp2px(context, 100f),
                                0, context.getResources().getColor(R.color.color_ecf4ff));
                holder.mTvSeeCalender.setBackgroundDrawable(drawable0);
                holder.mTvSeeCalender.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchedulingCalendarActivity.start(context,
                                car.getCarNo(), car.getCarId(), "", "");
                    }
                });
            }


            // The in-use label shows only for status USE or RUNNING; otherwise it is removed from
            // layout with GONE.
            if ("USE".equals(status) || "RUNNING".equals(status)) {
                holder.mLabelTv.setVisibility(View.VISIBLE);
            } else {
                holder.mLabelTv.setVisibility(View.GONE);
            }

            String alert = context.getString(R.string.dispatching_car_status_num, missionCount, waitStartOrderTotal);
            holder.mCarAlertTv.setText(alert);
            holder.mCarAlertTv.setVisibility(View.VISIBLE);

        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Only delegates to the base class; publishResults calls it after swapping the list contents.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        if (filter == null)
            filter = new CarTypeFilter();
        return filter;
    }

    /**
     * Fields are filled by the generated ChildViewHolder_ViewBinding when ButterKnife.bind runs in
     * the constructor.
     */
    static class ChildViewHolder {
        @BindView(R.id.car_image)
        ImageView mCarImage;
        @BindView(R.id.car_no_tv)
        AlwaysMarqueeTextView mCarNoTv;
        @BindView(R.id.car_alert_tv)
        AlwaysMarqueeTextView mCarAlertTv;
        @BindView(R.id.label_tv)
        public TextView mLabelTv;
        @BindView(R.id.tv_see_calendar)
        public TextView mTvSeeCalender;

        //能源
        @BindView(R.id.ll_energy)
        LinearLayout llEnergy;
        @BindView(R.id.gv_battery)
        NoScrollGridView gvBattery;
        @BindView(R.id.tv_car_mile)
        TextView tvCarMile;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Group row views, bound by GroupViewHolder_ViewBinding through ButterKnife.bind.
     */
    static class GroupViewHolder {
        @BindView(R.id.car_type_tv)
        AlwaysMarqueeTextView mCarTypeTv;
        @BindView(R.id.expand_cb)
        ImageView mExpandCb;

        GroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Android runs performFiltering on a worker thread and publishResults on the main thread, so
     * only publishResults changes cars and notifies the view.
     */
    private class CarTypeFilter extends Filter {

        /**
         * An empty or null constraint gives back the whole snapshot. Otherwise it keeps each group
         * whose car type name contains the trimmed text, case-sensitively. For example, " SUV "
         * becomes "SUV" and keeps a group named "Compact SUV". Groups with a null car list are
         * left out even when their name matches.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();
            // The snapshot is a new list, so clearing cars in publishResults does not empty it.
            if (originalCars == null) {
                originalCars = new ArrayList<>(cars);
            }
            if (constraint == null || constraint.length() == 0) {
                result.values = originalCars;
                result.count = originalCars.size();
            } else {
                String filterString = constraint.toString().trim();
                List<RentCarListBean> list = originalCars;
                List<RentCarListBean> nList = new ArrayList<>();
                for (RentCarListBean car : list) {
                    if (car.getCarList() != null) {
                        new ArrayList<>();
                        if (car != null) {
                            if(car.getCarTypeName().contains(filterString)){
                                //直接加整个车型数据
                                nList.add(car);
                            }
                        }
                    }
                }
                result.values = nList;
                result.count = nList.size();
            }

            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // cars is cleared and refilled in place instead of being replaced, which keeps the
            // caller's list reference valid; when cars is null, results are dropped and no
            // listener is called.
            if (cars != null) {
                cars.clear();
                cars.addAll((List<RentCarListBean>) results.values);
                notifyDataSetChanged();
                if (filterListener != null) {
                    // The listener receives the same cars list the adapter now displays.
                    filterListener.onFilterResults(constraint, cars);
                }
            }
        }
    }

    /**
     * Callback for the group list and constraint after each filter pass has been applied.
     */
    public interface FilterResultListener {
        void onFilterResults(CharSequence constraint, List<RentCarListBean> cars);
    }
}
