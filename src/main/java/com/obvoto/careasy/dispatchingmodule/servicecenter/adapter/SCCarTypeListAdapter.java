/*
 * Drives a two-level expandable list in which each group is a car type and its children are the
 * cars in that type's car list. The groups can be narrowed by car type name. The group list passed
 * in is used directly, and filtering replaces its contents in place, so the caller's list changes
 * with it. getCar copies the type name and id onto each car bean as it is read, so a car taken
 * from getChild carries its type. Filter results reach an optional listener after the list is
 * redrawn.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentCarListBean;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SchedulingCalendarActivity;

import java.util.ArrayList;
import java.util.List;

public class SCCarTypeListAdapter extends BaseExpandableListAdapter implements Filterable {

    private Context context;
    private Filter filter;
    private List<RentCarListBean> groups;
    // Unfiltered copy of the groups, taken on the first filter pass
    private List<RentCarListBean> filteredGroups;
    /**
     * Optional; when null, filtering still updates the list but reports to no one.
     */
    private OnFilterResultListener filterListener;

    public SCCarTypeListAdapter(Context context, List<RentCarListBean> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setFilterListener(OnFilterResultListener filterListener) {
        this.filterListener = filterListener;
    }

    @Override
    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Guards each level, so a null group list, a null group or a null car list gives zero
        // children.
        return (groups != null && groups.get(groupPosition) != null && groups.get(groupPosition).getCarList() != null)
                ? groups.get(groupPosition).getCarList().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getCarType(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getCar(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public RentCarListBean getCar(int groupPosition, int childPosition) {
        // Only checks that the group's car list is non-empty, so childPosition must still fall
        // within that list.
        if (null != groups && !groups.isEmpty() &&
                null != groups.get(groupPosition) && null != groups.get(groupPosition) && null != groups.get(groupPosition).getCarList() && !groups.get(groupPosition).getCarList().isEmpty()) {
            RentCarListBean rentCarListBean = groups.get(groupPosition).getCarList().get(childPosition);
            // Writes onto the child bean each time it is read, so the bean carries the name and id
            // of the group it sits under.
            rentCarListBean.setCarTypeName(getCarType(groupPosition).getCarTypeName());
            rentCarListBean.setCarTypeId(getCarType(groupPosition).getCarTypeId());
            return rentCarListBean;
        }
        return null;
    }


    public RentCarListBean getCarType(int groupPosition) {
        if (null != groups && !groups.isEmpty()) {
            // Returns null only when there are no groups; an out-of-range position still throws
            // from List.get.
            return groups.get(groupPosition);
        }
        return null;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, and filtering moves groups to other positions, so ids cannot be
        // stable.
        return false;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.car_easy_select_car_list_group_item, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.mCarTypeTv.setText(getCarType(groupPosition).getCarTypeName());
        // Set on every bind, since a recycled header may still hold another group's state.
        holder.mExpandCb.setActivated(isExpanded);
        return convertView;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.car_easy_select_car_list_child_item, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        final RentCarListBean carBean = getCar(groupPosition, childPosition);
        // When null, the row is returned without any of its views being set.
        if (carBean != null) {
            holder.mCarNoTv.setText(carBean.getCarNo());
            // An empty URL or the literal text "null" skips the load and shows the default car
            // image. Otherwise that same image serves as placeholder and error image.
            if (!TextUtils.isEmpty(carBean.getImgUrl()) && !"null".equals(carBean.getImgUrl())) {
                Glide.with(context)
                        .load(carBean.getImgUrl())
                        .placeholder(R.drawable.car_easy_driver_caricon_long)
                        .error(R.drawable.car_easy_driver_caricon_long)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(holder.mCarImage);
            } else {
                holder.mCarImage.setImageResource(R.drawable.car_easy_driver_caricon_long);
            }

            final String missionCount = StringDisplayUtil.nullToZero(carBean.getWaitStartOrderTotal());//待进跟车辆当前用车数
            String carOfTaskCount = StringDisplayUtil.nullToZero(carBean.getMissionCount());
            String status = StringDisplayUtil.nullToEmpty(carBean.getStatus());
            holder.mTvSeeCalender.setVisibility(View.VISIBLE);
            // The calendar button is greyed out, with no click listener, only when the count is
            // zero or less and the status is neither USE nor RUNNING. For example, count "0" with
            // any other status greys it, while "0" with "USE", or "2" with any status, makes it
            // blue and clickable. Integer.valueOf throws NumberFormatException if the count text
            // is not an integer.
            if (Integer.valueOf(missionCount) <= 0 && !"USE".equals(status) && !"RUNNING".equals(status)) {
                // Cleared explicitly because a recycled row may still hold the listener of another
                // car.
                holder.mTvSeeCalender.setOnClickListener(null);
                holder.mTvSeeCalender.setTextColor(context.getResources().getColor(R.color.c9));
                holder.mTvSeeCalender.setBackground(context.getResources().getDrawable(R.drawable.dispatching_see_calendar_bg_grey));
            } else {
                holder.mTvSeeCalender.setTextColor(context.getResources().getColor(R.color.c5));
                holder.mTvSeeCalender.setBackground(context.getResources().getDrawable(R.drawable.dispatching_see_calendar_bg_blue));
                holder.mTvSeeCalender.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchedulingCalendarActivity.start(context, carBean.getCarNo(), carBean.getCarId(), "", "");
                    }
                });
            }
            // The label shows only for USE or RUNNING and is hidden for every other status,
            // including an empty one.
            if ("USE".equals(status) || "RUNNING".equals(status)) {
                holder.mLabelTv.setVisibility(View.VISIBLE);
            } else {
                holder.mLabelTv.setVisibility(View.GONE);
            }
            // The task count fills the first placeholder of the format string and the waiting
            // count fills the second.
            String alert = context.getString(R.string.dispatching_car_status_num, carOfTaskCount, missionCount);
            holder.mCarAlertTv.setText(alert);
            holder.mCarAlertTv.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so every caller shares one filter and its snapshot.
        if (filter == null) {
            filter = new CarTypeFilter();
        }
        return filter;
    }

    private class CarTypeFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Runs on the Filter worker thread and only reads the snapshot. Changing groups is
            // left to publishResults on the main thread.
            FilterResults results = new FilterResults();
            if (null == filteredGroups) {
                // Taken only once, so each later constraint is matched against that full set
                // rather than against the previous result. Groups added to the list afterwards are
                // not in it.
                filteredGroups = new ArrayList<>(groups);
            }
            if (null == constraint || constraint.length() == 0) {
                results.values = filteredGroups;
                results.count = filteredGroups.size();
            } else {
                List<RentCarListBean> filterList = new ArrayList<>();
                String filterString = constraint.toString().trim();
                List<RentCarListBean> nList = (List<RentCarListBean>) filteredGroups;
                // The match is a case-sensitive substring test on the car type name against the
                // trimmed constraint. For example, "SUV" matches a type named "Large SUV" but
                // "suv" does not.
                for (RentCarListBean rentCarListBean : nList) {
                    // Groups without a car list are left out of every non-empty filter result,
                    // even when their name matches.
                    if (rentCarListBean.getCarList() != null) {
                        List<RentCarListBean> carBeanList = new ArrayList<>();
                        if (rentCarListBean != null && rentCarListBean.getCarTypeName().contains(filterString)) {
                            filterList.add(rentCarListBean);
                        }
                    }
                }
                results.values = filterList;
                results.count = filterList.size();
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (groups != null) {
                // Clearing and refilling keeps the same list object the caller holds. The snapshot
                // is a separate list, so clearing groups leaves it intact.
                groups.clear();
                groups.addAll((List<RentCarListBean>) results.values);
                notifyDataSetChanged();
                if (filterListener != null) {
                    // The listener receives the live group list, not a copy.
                    filterListener.onFilterResult(constraint, groups);
                }
            }
        }
    }

    static class GroupViewHolder {
        @BindView(R.id.expand_cb)
        ImageView mExpandCb;
        @BindView(R.id.car_type_tv)
        AlwaysMarqueeTextView mCarTypeTv;
        GroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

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
        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface OnFilterResultListener{
        void onFilterResult(CharSequence constraint, List<RentCarListBean> results);
    }
}
