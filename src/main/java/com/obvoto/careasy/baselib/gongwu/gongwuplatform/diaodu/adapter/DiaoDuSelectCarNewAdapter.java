/*
 * Backs a two-level expandable list of cars grouped by type and filters it either by plate number
 * or by type name. The list view asks for counts and rows, and getGroupView and getChildView
 * recycle row views through holders kept in each view's tag, filling them from groupList. The
 * filter copies groupList into unfilteredList the first time it runs and builds every result from
 * that copy. It then clears and refills groupList in place and notifies both the list and an
 * optional FilterListener. The cache key and params from setCacheParams feed the energy display in
 * child rows.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.adapter;

import android.content.Context;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.ExpandableCarList;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.StartCarListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CarPowerUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DiaoDuSelectCarNewAdapter extends BaseExpandableListAdapter implements Filterable {

    /**
     * When true, filtering matches plate numbers, and child rows hide the status line and skip the
     * energy display. When false, filtering matches group type names.
     */
    private boolean filterByCarNo = false;//按车牌查询车辆列表

    /**
     * Live data shown by the list. publishResults mutates this same list object, so the list
     * handed to the constructor changes with each filter.
     */
    private List<ExpandableCarList> groupList;

    /**
     * Stays null until the first filtering, then holds a copy of groupList that every later filter
     * reads from. Because of this, a new search never narrows an already filtered list.
     */
    private List<ExpandableCarList> unfilteredList;

    private Context context;

    private CarPowerUtils energyHelper = new CarPowerUtils();
    private String cacheKey;
    private Map<String, Object> extraParams;

    /**
     * Stored values are read when getChildView binds a row, so they apply to rows bound after this
     * call.
     */
    public void setCacheParams(String cacheKey, Map<String, Object> params) {
        this.cacheKey = cacheKey;
        this.extraParams = params;
    }

    public DiaoDuSelectCarNewAdapter(Context context, List<ExpandableCarList> groupList) {
        this.context = context;
        this.groupList = groupList;
    }

    public DiaoDuSelectCarNewAdapter(Context context, List<ExpandableCarList> groupList, boolean filterByCarNo) {
        this.context = context;
        this.groupList = groupList;
        this.filterByCarNo = filterByCarNo;
    }

    @Override
    public int getGroupCount() {
        return groupList != null ? groupList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when the list, the group or its car list is null. groupPosition itself must be
        // in range.
        return (groupList == null || groupList.get(groupPosition) == null) ? 0 : ((groupList.get(groupPosition).getCarList() == null) ? 0 : groupList.get(groupPosition).getCarList().size());
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getCarGroup(groupPosition);
    }

    public ExpandableCarList getCarGroup(int groupPosition) {
        // Returns null only for a null or empty list. The index is not range checked.
        return groupList == null || groupList.isEmpty() ? null : groupList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getCarItem(groupPosition, childPosition);
    }

    public StartCarListBean getCarItem(int groupPosition, int childPosition) {
        // Null when any level on the path is null or empty. childPosition is not range checked.
        return groupList == null || groupList.isEmpty() || groupList.get(groupPosition) == null || groupList.get(groupPosition).getCarList() == null || groupList.get(groupPosition).getCarList().isEmpty() ? null : groupList.get(groupPosition).getCarList().get(childPosition);
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which shift after every filter, so they are reported as
        // unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // A holder is inflated and bound only for a new row view. A recycled view reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.car_easy_select_car_list_group_item, parent, false);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        groupViewHolder.mCarTypeTv.setText(getCarGroup(groupPosition).getCarTypeName());
        // The activated state mirrors expansion, so the indicator can show whether the group is
        // open or closed.
        groupViewHolder.mExpandCb.setActivated(isExpanded);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.car_easy_select_car_list_child_with_power_item, parent, false);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        final StartCarListBean carListBean = getCarItem(groupPosition, childPosition);
        if (carListBean != null) {
            // Energy, battery and mileage are drawn only outside plate mode and when
            // JsonUtils.isValid accepts cacheKey.
            if (!filterByCarNo && JsonUtils.isValid(cacheKey, "")) {
                energyHelper.showStartCarPower(context, childViewHolder.llEnergy, childViewHolder.gvBattery,
                        childViewHolder.tvCarMile, carListBean, extraParams);
            }
            childViewHolder.mCarNoTv.setText(carListBean.getCarNo());
            // 显示图片
            if (!TextUtils.isEmpty(carListBean.getImg())
                    && !"null".equals(carListBean.getImg())) {
                Glide.with(context).load(carListBean.getImg()).placeholder(R.drawable.car_easy_driver_caricon_long)
                        .error(R.drawable.car_easy_driver_caricon_long).centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT).into(childViewHolder.mCarImage);
            } else {
                childViewHolder.mCarImage.setImageResource(R.drawable.car_easy_driver_caricon_long);
            }

            String orderNum = carListBean.getWaitOrderCount();
            String normalOrderJsonObject = StringDisplayUtil.nullToZero(orderNum);

            String missionCount = carListBean.getMissionCount();
            String missionCountJsonObject = StringDisplayUtil.nullToZero(missionCount);

            // For missionCount "2" and waitOrderCount "0", this builds outCarNum + "2" + ci + ","
            // + carstatusfordiaodu4 + "0" + tiao. Status "USE" adds "," plus the driver
            // working-state text.
            String carStatusString = "";
            //判断该车辆是否是空闲
            String carStatus = StringDisplayUtil.nullToEmpty(carListBean.getStatus());
            if ("USE".equals(carStatus)) {
                carStatusString = context.getResources().getString(R.string.outCarNum) + missionCountJsonObject + context.getResources().getString(R.string.ci) + "," + context.getResources().getString(R.string.carstatusfordiaodu4) + normalOrderJsonObject + context.getResources().getString(R.string.tiao) + "," + context.getResources().getString(R.string.driver_working_state);
            } else {
                carStatusString = context.getResources().getString(R.string.outCarNum) + missionCountJsonObject + context.getResources().getString(R.string.ci) + "," + context.getResources().getString(R.string.carstatusfordiaodu4) + normalOrderJsonObject + context.getResources().getString(R.string.tiao);
            }

            childViewHolder.tv_car_status.setText(carStatusString);

            // Visibility is set on every bind, in both branches, because a recycled row may still
            // carry the other mode's state.
            if (filterByCarNo) {
                childViewHolder.tv_car_status.setVisibility(View.GONE);
            } else {
                childViewHolder.tv_car_status.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Holds a group row's views. GroupViewHolder_ViewBinding fills the annotated fields when bind
     * runs in the constructor.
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
     * Holds a child row's views, filled through ChildViewHolder_ViewBinding in the same way.
     */
    static class ChildViewHolder {
        @BindView(R.id.car_image)
        ImageView mCarImage;
        @BindView(R.id.car_no_tv)
        AlwaysMarqueeTextView mCarNoTv;
        @BindView(R.id.car_alert_tv)
        AlwaysMarqueeTextView tv_car_status;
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

    private Filter filter;

    @Override
    public Filter getFilter() {
        // Created on first request and reused for every search afterwards.
        if (filter == null) {
            filter = new CarFilter();
        }
        return filter;
    }

    private FilterListener filterListener;


    /**
     * Called after each published result with the constraint and the refilled groupList.
     */
    public interface FilterListener {
        void onFiltered(CharSequence charSequence, List<ExpandableCarList> results);
    }


    private class CarFilter extends Filter {

        /**
         * Runs on Filter's worker thread. It reads groupList only to take the first copy and
         * otherwise works from unfilteredList.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            if (unfilteredList == null) {
                unfilteredList = new ArrayList<>(groupList);
            }

            // An empty constraint restores every group from the copy.
            if (constraint == null || constraint.length() == 0) {
                results.values = unfilteredList;
                results.count = unfilteredList.size();
            } else {
                String filterString = constraint.toString().trim();

                List<ExpandableCarList> nList = unfilteredList;

                List<ExpandableCarList> filteredList = new ArrayList<>();
                for (ExpandableCarList carGroup : nList) {
                    // Groups with a null car list are skipped in both modes, even when their type
                    // name would match.
                    if (carGroup.getCarList() == null) {
                        continue;
                    }
                    List<StartCarListBean> childList = new ArrayList<>();
                    // Plate mode keeps only the matching cars. With "A1", a group "SUV" holding
                    // plates "A12" and "B34" becomes a new "SUV" group holding just "A12", and
                    // groups with no match are dropped.
                    if (filterByCarNo) {
                        for (StartCarListBean carListBean : carGroup.getCarList()) {
                            if (carListBean == null) {
                                continue;
                            }

                            if (carListBean.getCarNo() != null && carListBean.getCarNo().contains(filterString)) {
                                childList.add(carListBean);
                            }
                        }
                    } else {
                        // Type-name mode adds the original group object with all its cars.
                        // childList stays empty here, so the block below adds nothing more.
                        if (carGroup != null && carGroup.getCarTypeName().contains(filterString)) {
                            filteredList.add(carGroup);
                        }
                    }

                    if (!childList.isEmpty()) {
                        // A new group object carries the matches, so the groups in unfilteredList
                        // keep their full car lists for later searches.
                        ExpandableCarList newCarGroup = new ExpandableCarList();
                        newCarGroup.setCarList(childList);
                        newCarGroup.setCarTypeName(carGroup.getCarTypeName());
                        filteredList.add(newCarGroup);
                    }
                }

                results.values = filteredList;
                results.count = filteredList.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. Clearing first does not lose the results because values is
            // always unfilteredList or a new list, never groupList itself. When groupList is null,
            // nothing is published and the listener is not called.
            if (groupList != null) {
                groupList.clear();
                groupList.addAll((List<ExpandableCarList>) results.values);
                notifyDataSetChanged();
                if (filterListener != null) {
                    filterListener.onFiltered(constraint, groupList);
                }
            }
        }
    }

}
