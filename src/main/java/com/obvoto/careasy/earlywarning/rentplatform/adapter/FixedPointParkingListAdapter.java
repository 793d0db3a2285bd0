/*
 * Renders parking-warning rows in a list view from a list of beans, reusing inflated rows through
 * a holder stored in each row's view tag. For each row, getView fills the value text views,
 * turning null fields into a dash. It compares the status text with a string resource to decide
 * whether the appeal button shows and which color the status gets. Appeal taps go to an optional
 * listener with the row position. Trajectory taps open BusTraceActivity with the bean's start and
 * end times and its vehicle and organization identifiers.
 */
package com.obvoto.careasy.earlywarning.rentplatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.earlywarning.R;
import com.obvoto.careasy.earlywarning.gongwuplatform.activity.BusTraceActivity;
import com.obvoto.careasy.earlywarning.rentplatform.bean.FixedPointParkingBean;

import java.util.List;

/**
 * 定点停车预警 adapter
 */

public class FixedPointParkingListAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied; a null list yields zero rows, and getBean returns null for
     * it.
     */
    private List<FixedPointParkingBean> beans;
    /**
     * Used for string and color lookups while binding and as the launch context for the trace
     * screen.
     */
    private Context context;
    private boolean enabled = true;
    /**
     * Optional; it is read at tap time, so it can be set or replaced after rows are bound, and
     * while it is null appeal taps do nothing.
     */
    private NoTaskListAdapter.OnAppealClickListener listener;

    /**
     * Delegates to getBean, so it returns null for a null or empty list instead of throwing.
     */
    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    /**
     * The caller's list becomes the adapter's data directly, so later edits to it change what
     * getCount and getView see.
     */
    public FixedPointParkingListAdapter(Context context, List<FixedPointParkingBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    public FixedPointParkingListAdapter(Context context, List<FixedPointParkingBean> beans, boolean enabled) {
        this(context, beans);
        this.enabled = enabled;
    }

    /**
     * Reuses the appeal callback type declared by NoTaskListAdapter, so one handler can serve both
     * lists.
     */
    public void setListener(NoTaskListAdapter.OnAppealClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return beans != null ? beans.size() : 0;
    }

    /**
     * Null is returned only when the list is null or empty; otherwise an out-of-range position,
     * e.g. 5 on a three-item list, throws from List.get.
     */
    public FixedPointParkingBean getBean(int position) {
        return (beans != null && !beans.isEmpty()) ? beans.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        FixedPointViewHolder viewHolder = null;

        if (convertView == null) {
            // Passing the parent with attach set to false lets the row take the parent's layout
            // params without being added to it here.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.earlywarning_fixed_point_parking_list_item, parent, false);
            viewHolder = new FixedPointViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FixedPointViewHolder) convertView.getTag();
        }

        // A null bean leaves a recycled row showing whatever the previous item wrote.
        FixedPointParkingBean bean = getBean(position);

        if (bean != null) {
            viewHolder.unitShowTv.setText(StringDisplayUtil.nullToDash(bean.getOrganName()));
            viewHolder.carNoTv.setText(StringDisplayUtil.nullToDash(bean.getCarNo()));
            viewHolder.warningTimeShowTv.setText(StringDisplayUtil.nullToDash(bean.getDaq_time()));
            viewHolder.locationShowTv.setText(StringDisplayUtil.nullToDash(bean.getAddress()));
            viewHolder.parkingTypeShowTv.setText(StringDisplayUtil.nullToDash(bean.getWarnTypeName()));
            viewHolder.dealStatusShowTv.setText(StringDisplayUtil.nullToDash(bean.getStatus()));

            // Already handled warnings cannot be appealed
            if (context.getString(R.string.warning_has_deal).equals(bean.getStatus())) {
                viewHolder.appealBtn.setVisibility(View.GONE);
                viewHolder.dealStatusShowTv.setTextColor(context.getResources().getColor(R.color.color_14C79D));
            } else {
                // Both branches set visibility and color, because a recycled row may still carry
                // the state of a handled item.
                viewHolder.appealBtn.setVisibility(View.VISIBLE);
                viewHolder.dealStatusShowTv.setTextColor(context.getResources().getColor(R.color.c4));
            }

            // The tag is rewritten on every bind, so a recycled button reports its current
            // position, not the one it was first created for.
            viewHolder.appealBtn.setTag(position);
            viewHolder.appealBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    if (listener != null) {
                        listener.onAppealClick(v, pos);
                    }
                }
            });

            viewHolder.trajectoryTv.setTag(position);
            viewHolder.trajectoryTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    // The bean is fetched again by the tagged position when tapped; its daq_time
                    // is the start and its end time the end of the trace range.
                    FixedPointParkingBean bean = getBean(pos);
                    BusTraceActivity.start(context ,bean.getDaq_time(),bean.getEndTime(),bean.getCarNo(),bean.getIdcard(),bean.getOrganNo());

                }
            });
        }

        return convertView;
    }

    /**
     * Caches the row's views once per inflation; only the value views ending in ShowTv, plus the
     * trajectory view and appeal button, are touched by getView.
     */
    public static class FixedPointViewHolder {
        public TextView carNoTv;
        public TextView unitTv;
        public TextView warningTimeTv;
        public TextView locationTv;
        public TextView parkingTypeTv;
        public TextView dealStatusTv;
        public TextView unitShowTv;
        public TextView warningTimeShowTv;
        public TextView locationShowTv;
        public TextView parkingTypeShowTv;
        public TextView dealStatusShowTv;
        public TextView trajectoryTv;
        public Button appealBtn;
        public View rootView;

        public FixedPointViewHolder(View view) {
            rootView = view;
            carNoTv = (TextView) view.findViewById(R.id.car_no_tv);
            trajectoryTv = (TextView) view.findViewById(R.id.trajectory_tv);
            unitTv = (TextView) view.findViewById(R.id.unit_tv);
            warningTimeTv = (TextView) view.findViewById(R.id.warning_time_tv);
            locationTv = (TextView) view.findViewById(R.id.location_tv);
            parkingTypeTv = (TextView) view.findViewById(R.id.parking_type_tv);
            dealStatusTv = (TextView) view.findViewById(R.id.deal_status_tv);
            unitShowTv = (TextView) view.findViewById(R.id.unit_show_tv);
            warningTimeShowTv = (TextView) view.findViewById(R.id.warning_time_show_tv);
            locationShowTv = (TextView) view.findViewById(R.id.location_show_tv);
            parkingTypeShowTv = (TextView) view.findViewById(R.id.parking_type_show_tv);
            dealStatusShowTv = (TextView) view.findViewById(R.id.deal_status_show_tv);
            appealBtn = (Button) view.findViewById(R.id.appeal_btn);
        }
    }
}
