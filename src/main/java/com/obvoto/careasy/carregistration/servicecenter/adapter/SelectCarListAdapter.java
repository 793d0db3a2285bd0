/*
 * Feeds an expandable list in which each group bean is a car type whose getCarList holds the car
 * beans shown as its children. Group rows show the type name and expansion state; child rows show
 * the plate number, a Glide-loaded photo or default icon, and an orange order-count alert.
 * Filtering by plate text runs through CarFilter, which snapshots the groups once into
 * originalList and builds reduced copies of the groups that hold matching cars. publishResults
 * then writes these back into groupList in place before refreshing the list and calling the
 * FilterListener.
 */
package com.obvoto.careasy.carregistration.servicecenter.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentCarListBean;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;

import java.util.ArrayList;
import java.util.List;

public class SelectCarListAdapter extends BaseExpandableListAdapter implements Filterable {

    /**
     * Called after each filter result has been applied, with the constraint and the adapter's
     * now-current group list.
     */
    public interface FilterListener {
        void onFiltered(CharSequence constraint, List<RentCarListBean> list);
    }

    private Context context;

    /**
     * The list on screen is the caller's own list object; publishing a filter result clears and
     * refills it, so the caller sees the filtered content too.
     */
    private List<RentCarListBean> groupList;
    /**
     * Null until the first filtering. After that it is a shallow copy of the groups as they were
     * at that moment, reused as the source for every later filter.
     */
    private List<RentCarListBean> originalList;

    private Filter filter;

    private FilterListener filterListener;

    public SelectCarListAdapter(Context context, List<RentCarListBean> groupList) {
        this.context = context;
        this.groupList = groupList;
    }

    /**
     * 设置过滤结果监听
     */
    public void setFilterListener(FilterListener listener) {
        filterListener = listener;
    }

    @Override
    public int getGroupCount() {
        return groupList != null ? groupList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group or null car list counts as zero children; a position past the end still
        // throws from List.get.
        if (groupList == null || groupList.get(groupPosition) == null || groupList.get(groupPosition).getCarList() == null) {
            return 0;
        }
        return groupList.get(groupPosition).getCarList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupBean(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildBean(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Ids are plain positions, so child ids repeat across groups; hasStableIds returns false to
     * match.
     */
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
        GroupViewHolder groupViewHolder;
        // Rows are recycled: a view is inflated only when none is offered, and its holder travels
        // in the view tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.car_easy_select_car_list_group_item, parent, false);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        groupViewHolder.mCarTypeTv.setText(getGroupBean(groupPosition).getCarTypeName());
        // The arrow is marked activated while expanded and cleared when collapsed, so a recycled
        // group view never keeps a stale state.
        groupViewHolder.mExpandCb.setActivated(isExpanded);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.car_easy_select_car_list_child_item, parent, false);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        RentCarListBean childBean = getChildBean(groupPosition, childPosition);
        if (childBean != null) {
            childViewHolder.mCarNoTv.setText(childBean.getCarNo());
            // An empty URL or the literal text "null" skips the load and shows the default icon
            // directly.
            if (TextUtils.isEmpty(childBean.getImgUrl()) ||  "null".equals(childBean.getImgUrl())) {
                childViewHolder.mCarImage.setImageResource(R.drawable.car_easy_driver_caricon_long);
            } else {
                // The default icon is used both as the placeholder and as the error image.
                Glide.with(context)
                        .load(childBean.getImgUrl())
                        .placeholder(R.drawable.car_easy_driver_caricon_long)
                        .error(R.drawable.car_easy_driver_caricon_long)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(childViewHolder.mCarImage);
            }
            // A count is present when it is non-empty, not the text "null" and not "0". If both
            // are present, the alert is the wait-start label and count, a full-width comma, then
            // the start label and count. If only one is present, the alert shows just that part;
            // if neither is, alertText stays empty. Example: start "2" and wait "0" take the
            // second branch and show only the start label with 2.
            String startOrderTotal = childBean.getStartOrderTotal();
            String waitStartOrderTotal = childBean.getWaitStartOrderTotal();
            String alertText = "";
            if (!TextUtils.isEmpty(startOrderTotal) && !"null".equals(startOrderTotal) && !"0".equals(startOrderTotal) && !TextUtils.isEmpty(waitStartOrderTotal) && !"null".equals(waitStartOrderTotal) && !"0".equals(waitStartOrderTotal)) {
                alertText = "<font color='#ff992b'>" + context.getString(R.string.waitStartOrder) + waitStartOrderTotal +"，" + context.getString(R.string.startOrder) + startOrderTotal+"</font>";
            } else if (!TextUtils.isEmpty(startOrderTotal) && !"null".equals(startOrderTotal) && !"0".equals(startOrderTotal) && (TextUtils.isEmpty(waitStartOrderTotal) || "null".equals(waitStartOrderTotal) || "0".equals(waitStartOrderTotal))) {
                alertText = "<font color='#ff992b'>" + context.getString(R.string.startOrder) + startOrderTotal + "</font>";
            } else if ((TextUtils.isEmpty(startOrderTotal) || "null".equals(startOrderTotal) || "0".equals(startOrderTotal)) && !TextUtils.isEmpty(waitStartOrderTotal) && !"null".equals(waitStartOrderTotal) && !"0".equals(waitStartOrderTotal)) {
                alertText = "<font color='#ff992b'>" + context.getString(R.string.waitStartOrder) + waitStartOrderTotal + "</font>";
            }
            // Visibility is set in both branches because a recycled view may come from a row that
            // showed an alert.
            if (!TextUtils.isEmpty(alertText)) {
                childViewHolder.mCarAlertTv.setVisibility(View.VISIBLE);
                childViewHolder.mCarAlertTv.setText(Html.fromHtml(alertText));
            } else {
                childViewHolder.mCarAlertTv.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Returns null only when the list is null or empty; otherwise an out-of-range position throws.
     */
    public RentCarListBean getGroupBean(int groupPosition) {
        if (groupList != null && !groupList.isEmpty()) {
            return groupList.get(groupPosition);
        }
        return null;
    }

    /**
     * Returns null when the list, the group or its car list is null or empty. The child returned
     * is the stored object itself, stamped with its group's type name and id first, so every child
     * fetched here carries its car type.
     */
    public RentCarListBean getChildBean(int groupPosition, int childPosition) {
        if (groupList != null && !groupList.isEmpty()
                && groupList.get(groupPosition) != null
                && groupList.get(groupPosition) != null
                && groupList.get(groupPosition).getCarList() != null
                && !groupList.get(groupPosition).getCarList().isEmpty()
                ) {
            RentCarListBean carListBean = groupList.get(groupPosition).getCarList().get(childPosition);
            carListBean.setCarTypeName(getGroupBean(groupPosition).getCarTypeName());
            carListBean.setCarTypeId(getGroupBean(groupPosition).getCarTypeId());
            return carListBean;
        }
        return null;
    }

    static class GroupViewHolder {
        @BindView(com.obvoto.careasy.R.id.car_type_tv)
        AlwaysMarqueeTextView mCarTypeTv;
        @BindView(com.obvoto.careasy.R.id.expand_cb)
        ImageView mExpandCb;

        GroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Filled the same way, through ChildViewHolder_ViewBinding.
     */
    static class ChildViewHolder {
        @BindView(com.obvoto.careasy.R.id.car_image)
        ImageView mCarImage;
        @BindView(com.obvoto.careasy.R.id.car_no_tv)
        AlwaysMarqueeTextView mCarNoTv;
        @BindView(com.obvoto.careasy.R.id.car_alert_tv)
        AlwaysMarqueeTextView mCarAlertTv;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new CarFilter();
        }
        return filter;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    private class CarFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Under the Filter contract this method runs off the main thread, and publishResults
            // later runs on it.
            FilterResults filterResults = new FilterResults();
            // The snapshot is taken only once, so groups added to groupList after the first filter
            // are left out of later results.
            if (originalList == null) {
                originalList = new ArrayList<RentCarListBean>(groupList);
            }
            if (constraint == null || constraint.length() == 0) {
                filterResults.values = originalList;
                filterResults.count = originalList.size();
            } else {
                // Matching is a case-sensitive substring test on the trimmed text, so "A1" keeps
                // plate "XA12" but not "xa12". A constraint of only spaces trims to "", which
                // every non-null plate contains.
                String filterString = constraint.toString().trim();
                List<RentCarListBean> filterList = originalList;
                List<RentCarListBean> carList = new ArrayList<>();
                for (RentCarListBean carBean : filterList) {
                    if (carBean.getCarList() != null) {
                        List<RentCarListBean> carChilds = new ArrayList<>();
                        for (RentCarListBean carchildBean : carBean.getCarList()) {
                            // A child with a null plate number never matches.
                            if (carchildBean != null && carchildBean.getCarNo() != null && carchildBean.getCarNo().contains(filterString)) {
                                carChilds.add(carchildBean);
                            }
                        }
                        // Groups with no match are dropped. A matching group becomes a fresh bean
                        // with the same fields but only the matching cars, so the snapshot's
                        // groups keep their full car lists; the car beans themselves are shared.
                        if (!carChilds.isEmpty()) {
                            RentCarListBean newB = new RentCarListBean();
                            newB.setCarList(carChilds);
                            newB.setBillingList(carBean.getBillingList());
                            newB.setCarId(carBean.getCarId());
                            newB.setCarNo(carBean.getCarNo());
                            newB.setCarTypeId(carBean.getCarTypeId());
                            newB.setCarTypeName(carBean.getCarTypeName());
                            newB.setCurrentWatch(carBean.getCurrentWatch());
                            newB.setDefaultDriverId(carBean.getDefaultDriverId());
                            newB.setImgUrl(carBean.getImgUrl());
                            newB.setStartOrderTotal(carBean.getStartOrderTotal());
                            newB.setWaitStartOrderTotal(carBean.getWaitStartOrderTotal());
                            carList.add(newB);
                        }
                    }
                }
                filterResults.values = carList;
                filterResults.count = carList.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // When groupList is null, nothing is applied and the listener is not called.
            if (groupList != null) {
                groupList.clear();
                // results.values is either the snapshot or a new list; addAll copies its elements,
                // so a later clear of groupList never empties the snapshot.
                groupList.addAll((List<RentCarListBean>) results.values);
                notifyDataSetChanged();
                if (filterListener != null) {
                    filterListener.onFiltered(constraint, groupList);
                }
            }
        }
    }
}
