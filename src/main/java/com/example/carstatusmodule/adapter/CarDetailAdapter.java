/*
 * Turns a list of NewCarDetailBean entries into rows showing a car's order tasks. getView either
 * inflates a new row or reuses a recycled one, then hands the bean and the row's cached widgets to
 * bindDetail. bindDetail writes every field on every call, either setting it, clearing it or
 * hiding it, so a recycled row never shows the previous entry's order number, times, driver or
 * riders. The list is kept as the caller passed it, and getCount, getItem and getView all index it
 * directly.
 */
package com.example.carstatusmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.example.carstatusmodule.bean.NewCarDetailBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.adapter.UserCarInfoAdapter;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.NoScrollListView;

import java.util.List;

/**
 * <p> 最新车辆状态详情适配器</p>
 */
public class CarDetailAdapter extends BaseAdapter {

    /**
     * Used to resolve string resources, to build the nested rider adapter and to place the phone
     * call.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Backs every row, so it must not be null: getCount calls size() on it.
     */
    private List<NewCarDetailBean> details;

    public CarDetailAdapter(Context context,
                            List<NewCarDetailBean> details) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.details = details;
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the row position.
        return i;
    }

    @Override
    public View getView( int position, View view, ViewGroup viewGroup) {
        final ViewHolder mHolder;
        // With no recycled row, inflate one and look each widget up once; the holder is stored as
        // the view's tag so later reuse skips findViewById.
        if (view == null) {
            mHolder = new ViewHolder();
            view = inflater.inflate(R.layout.carstatus_car_easy_new_car_detail_item, null);
            mHolder.taskText = (TextView) view.findViewById( R.id.tv_task);
            mHolder.orderText = (TextView) view.findViewById(R.id.tv_order_num);
            mHolder.startTimeText = (TextView) view.findViewById(  R.id.tv_user_car_time);
            mHolder.timesText = (TextView) view.findViewById(  R.id.tv_user_time);
            mHolder.driverText = (AlwaysMarqueeTextView) view.findViewById(  R.id.tv_jiashiyuan);
            mHolder.phoneLayout = (LinearLayout) view.findViewById( R.id.ll_phone);
            mHolder.userList = (NoScrollListView) view.findViewById(R.id.listview_useperson);
            view.setTag(mHolder);
        } else {
            // A recycled row carries the holder it was given when it was inflated.
            mHolder = (ViewHolder) view.getTag();
        }

        final NewCarDetailBean detailBean = details.get(position);

        // Binding runs on every call because a reused row still holds the values of whatever entry
        // it showed last.
        bindDetail(detailBean, mHolder);

        return view;
    }

    /**
     * Caches one row's widgets between recycles.
     */
    private class ViewHolder {
        private TextView taskText;
        private TextView orderText;
        private TextView startTimeText;
        private TextView timesText;
        private AlwaysMarqueeTextView driverText;

        private LinearLayout phoneLayout;

        private NoScrollListView userList;
    }

    /**
     * A null bean returns at once and leaves the row's widgets as they were.
     */
    private void bindDetail(final NewCarDetailBean detailBean, ViewHolder viewHolder) {
        if (detailBean != null) {
            String orderCarTaskStatus = detailBean.getOrderCarStatus();
            if (!JsonUtils.isEmpty(orderCarTaskStatus)) {
                // "WAITSTART" shows the wait_task text, any other non-empty status shows
                // currenttask, and an empty status clears the label.
                if ("WAITSTART".equals(orderCarTaskStatus)) {
                    viewHolder.taskText.setText(context.getResources()
                            .getString( R.string.wait_task));
                } else {
                    viewHolder.taskText.setText(context.getResources()
                            .getString(R.string.currenttask));
                }
            } else {
                // Cleared explicitly so a recycled row does not keep the previous task label.
                viewHolder.taskText.setText("");
            }

            String orderNo = detailBean.getOrderSn();
            if (!JsonUtils.isEmpty(orderNo)) {
                viewHolder.orderText.setText(orderNo);
            } else {
                viewHolder.orderText.setText("");
            }

            String startTime = detailBean.getStartTime();
            if (!JsonUtils.isEmpty(startTime)) {
                viewHolder.startTimeText.setText(startTime);
            } else {
                viewHolder.startTimeText.setText("");
            }

            String times = detailBean.getTimes();
            if (!JsonUtils.isEmpty(times)) {
                viewHolder.timesText.setText(times);
            } else {
                viewHolder.timesText.setText("");
            }

            String driverName = detailBean.getDriverName();
            String driverPhone = detailBean.getDriverPhoneNo();
            // A missing name becomes empty, so a driver with phone 100 and no name shows only the
            // bracketed phone.
            if (JsonUtils.isEmpty(driverName)) {
                driverName = "";
            }

            // Visibility depends only on the phone. A name without a phone hides the driver line,
            // while a phone without a name still shows it.
            if (JsonUtils.isEmpty(driverPhone)) {
                viewHolder.driverText.setVisibility(View.GONE);

            } else {
                viewHolder.driverText.setVisibility(View.VISIBLE);
                // The text is the name followed by the phone between the leftbracket and
                // rightbracket strings; for example, name A and phone 100 give A, then 100 in
                // brackets.
                viewHolder.driverText.setText(driverName +
                        context.getResources().getString(R.string.leftbracket)
                        + driverPhone + context.getResources().getString(R.string.rightbracket));

            }

            String carUserInfo = detailBean.getCarUserInfo();
            if (!JsonUtils.isEmpty(carUserInfo)) {
                viewHolder.userList.setVisibility(View.VISIBLE);
                // Riders come as one comma-separated string, so "a,b" gives two entries, and a new
                // UserCarInfoAdapter is built on each bind.
                String[] user = carUserInfo.split(",");
                UserCarInfoAdapter userCarInfoAdapter = new UserCarInfoAdapter(context, user);
                viewHolder.userList.setAdapter(userCarInfoAdapter);
            } else {
                viewHolder.userList.setVisibility(View.GONE);
            }

            // The listener is replaced on each bind so that it captures the current bean. The
            // phone number is read when the click happens, not when the row is bound.
            viewHolder.phoneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtils.callPhone(detailBean.getDriverPhoneNo(), context);
                }
            });
        }
    }
}
