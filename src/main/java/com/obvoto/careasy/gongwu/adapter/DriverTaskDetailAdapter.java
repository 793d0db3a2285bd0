/*
 * Shows a driver's task records as list rows, one NewDriverTaskDetailBean per row. getView
 * inflates or recycles a row with its cached DriverTaskDetailViewHolder and hands the bean to
 * bindItem, which writes each field and blanks missing values so recycled rows do not keep old
 * text. Where the unit text comes from, and whether the address, reason and applicant rows show,
 * depend on the platform and dispatch modes read from CommonUtils. Passenger info is split on
 * commas into a nested non-scrolling list driven by its own UserCarInfoAdapter.
 */
package com.obvoto.careasy.gongwu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.driverstatus.R;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.adapter.UserCarInfoAdapter;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.gongwu.bean.NewDriverTaskDetailBean;

import java.util.List;

public class DriverTaskDetailAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference; getCount and getView read it directly, so it must be non-null before the
     * list asks for rows.
     */
    private List<NewDriverTaskDetailBean> beans;

    public DriverTaskDetailAdapter(Context context, List<NewDriverTaskDetailBean> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.beans = items;
    }

    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    /**
     * Ids are just positions, so they are not stable when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row is inflated with a null parent and its children are looked up once into the holder
     * stored as its tag; a recycled row reuses that holder.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DriverTaskDetailViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new DriverTaskDetailViewHolder();
            convertView = inflater.inflate(R.layout.driverstatus_car_easy_new_drivertask_detail_item, null);

            viewHolder.task = (TextView) convertView.findViewById(R.id.tv_task);
            viewHolder.orderNum = (TextView) convertView.findViewById(R.id.tv_order_num);
            viewHolder.userCarTime = (TextView) convertView.findViewById(R.id.tv_user_car_time);
            viewHolder.userTime = (TextView) convertView.findViewById(R.id.tv_user_time);
            viewHolder.carNo = (TextView) convertView.findViewById(R.id.tv_carno);
            viewHolder.usePersonList = (NoScrollListView) convertView.findViewById(R.id.listview_useperson);
            viewHolder.deptName = (TextView) convertView.findViewById(R.id.tv_deptName);

            viewHolder.unitLayout = (LinearLayout) convertView.findViewById(R.id.ll_unit);
            viewHolder.unit = (TextView) convertView.findViewById(R.id.tv_unit);

            viewHolder.upAddress = (TextView) convertView.findViewById(R.id.tv_up_address);
            viewHolder.upAddressLayout = (LinearLayout) convertView.findViewById(R.id.ll_up_address);
            viewHolder.downAddress = (TextView) convertView.findViewById(R.id.tv_down_address);
            viewHolder.downAddressLayout = (LinearLayout) convertView.findViewById(R.id.ll_down_address);
            viewHolder.reason = (TextView) convertView.findViewById(R.id.tv_reason);
            viewHolder.reasonLayout = (LinearLayout) convertView.findViewById(R.id.ll_reason);
            viewHolder.applyPeople = (TextView) convertView.findViewById(R.id.tv_apply_people);
            viewHolder.applyPeopleLayout = (LinearLayout) convertView.findViewById(R.id.ll_apply_people);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DriverTaskDetailViewHolder) convertView.getTag();
        }
        final NewDriverTaskDetailBean bean = beans.get(position);
        // bindItem resets the row's fields for this bean; a null bean returns early and leaves
        // whatever the recycled row showed before.
        bindItem(bean, viewHolder);
        return convertView;
    }

    private void bindItem(NewDriverTaskDetailBean bean, DriverTaskDetailViewHolder viewHolder) {
        if(bean == null){
            return;
        }
        // WAITSTART is labelled with wait_task, any other non-empty status with currenttask, and a
        // missing status clears the text.
        String taskStatus = bean.getOrderCarStatus();
        if(!JsonUtils.isNullOrEmpty(taskStatus)){
            if ("WAITSTART".equals(taskStatus)){
                viewHolder.task.setText(context.getResources().getString(R.string.wait_task));
            }else {
                viewHolder.task.setText(context.getResources().getString(R.string.currenttask));
            }
        }else{
            viewHolder.task.setText("");
        }

        // Order number, start time, times, plate number and department each fall back to an empty
        // string when JsonUtils.isNullOrEmpty finds the value missing, so a recycled row never
        // keeps the previous bean's text.
        String orderNum = bean.getOrderSn();
        if(!JsonUtils.isNullOrEmpty(orderNum)){
            viewHolder.orderNum.setText(orderNum);
        }else{
            viewHolder.orderNum.setText("");
        }

        String userCarTime = bean.getStartTime();
        if(!JsonUtils.isNullOrEmpty(userCarTime)){
            viewHolder.userCarTime.setText(userCarTime);
        }else{
            viewHolder.userCarTime.setText("");
        }

        String userTime = bean.getTimes();
        if(!JsonUtils.isNullOrEmpty(userTime)){
            viewHolder.userTime.setText(userTime);
        }else{
            viewHolder.userTime.setText("");
        }

        String carNo = bean.getCarNo();
        if(!JsonUtils.isNullOrEmpty(carNo)){
            viewHolder.carNo.setText(carNo);
        }else{
            viewHolder.carNo.setText("");
        }

        String deptName = bean.getDeptName();
        if(!JsonUtils.isNullOrEmpty(deptName)){
            viewHolder.deptName.setText(deptName);
        }else{
            viewHolder.deptName.setText("");
        }
        // In platform mode the unit text comes from the from-organ name, otherwise from the
        // applying organ's name; unitLayout itself is never shown or hidden here.
        if (CommonUtils.isPlatformMode()) {
            String fromOrganName = bean.getFromOrganName();
            viewHolder.unit.setText(StringDisplayUtil.nullToEmpty(fromOrganName));

        } else {
            String unit = bean.getApplyOrganName();
            if (!JsonUtils.isNullOrEmpty(unit)) {
                viewHolder.unit.setText(unit);
            } else {
                viewHolder.unit.setText("");
            }
        }
        // A value such as "a,b,c" becomes three entries; String.split drops trailing empty parts,
        // so "a,b," gives two. A new UserCarInfoAdapter is built on every bind, and an empty value
        // hides the nested list.
        String usePerson = bean.getUseCarInfo();
        if(!JsonUtils.isNullOrEmpty(usePerson)){
            viewHolder.usePersonList.setVisibility(View.VISIBLE);
            String[] persons = usePerson.split(",");
            UserCarInfoAdapter adapter = new UserCarInfoAdapter(context,persons);
            viewHolder.usePersonList.setAdapter(adapter);
        }else{
            viewHolder.usePersonList.setVisibility(View.GONE);
        }


        // Text is set in every mode after passing through StringDisplayUtil.nullToEmpty, but the
        // up-address, down-address, reason and applicant rows are visible only in dispatch or
        // platform mode.
        String upAddress = bean.getUpAddress();
        viewHolder.upAddress.setText(StringDisplayUtil.nullToEmpty(upAddress));
        if(CommonUtils.isDispatchMode() || CommonUtils.isPlatformMode()) {
            viewHolder.upAddressLayout.setVisibility(View.VISIBLE);
        }else{
            viewHolder.upAddressLayout.setVisibility(View.GONE);
        }
        String downAddress = bean.getDownAddress();
        viewHolder.downAddress.setText(StringDisplayUtil.nullToEmpty(downAddress));
        if(CommonUtils.isDispatchMode() || CommonUtils.isPlatformMode()) {
            viewHolder.downAddressLayout.setVisibility(View.VISIBLE);
        }else{
            viewHolder.downAddressLayout.setVisibility(View.GONE);
        }
        String reason = bean.getReason();
        viewHolder.reason.setText(StringDisplayUtil.nullToEmpty(reason));
        if(CommonUtils.isDispatchMode() || CommonUtils.isPlatformMode()) {
            viewHolder.reasonLayout.setVisibility(View.VISIBLE);
        }else{
            viewHolder.reasonLayout.setVisibility(View.GONE);
        }
        String applyPeople = bean.getApplyUserRealName();
        viewHolder.applyPeople.setText(StringDisplayUtil.nullToEmpty(applyPeople));
        if(CommonUtils.isDispatchMode() || CommonUtils.isPlatformMode()) {
            viewHolder.applyPeopleLayout.setVisibility(View.VISIBLE);
        }else{
            viewHolder.applyPeopleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Caches each row's child views so findViewById runs only when the row is first inflated;
     * unitLayout is looked up but bindItem writes only to unit.
     */
    private class DriverTaskDetailViewHolder {
        private TextView task;
        private TextView orderNum;
        private TextView userCarTime;
        private TextView userTime;
        private TextView carNo;
        private NoScrollListView usePersonList;
        private TextView deptName;
        private LinearLayout unitLayout;
        private TextView unit;
        private TextView upAddress;
        private LinearLayout upAddressLayout;
        private TextView downAddress;
        private LinearLayout downAddressLayout;
        private TextView reason;
        private LinearLayout reasonLayout;
        private TextView applyPeople;
        private LinearLayout applyPeopleLayout;
    }
}
