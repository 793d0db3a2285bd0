/*
 * Feeds order-car rows to a ListView. The adapter keeps its own copy of the list and fills each
 * row from its order base data: sn, applicant name, num, start time, addresses, fee, note and pay
 * status. It reports button clicks and an emptied list to its subclass. Callers fill the list with
 * setOrderCars or appendOrderCars and then call notifyDataSetChanged themselves. removeItem
 * refreshes the view itself, posts a sticky CityInterOrderChangeEvent on the default EventBus and
 * calls onEmpty once the last row is gone.
 */
package com.obvoto.careasy.drivermissionmodule.rent.cityinter.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.bean.CityInterOrderChangeEvent;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.bean.CityInterTaskBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class OrderCarListAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and read strings and colours, and as the context for Glide and the copy
     * action.
     */
    private Activity activity;
    /**
     * Created here and only ever cleared, filled or shrunk, never replaced.
     */
    private List<CityInterTaskBean.OrderCarListBean> orderCars = new ArrayList<>();
    /**
     * Two fixed decimals for the fee; for example, an order fee of "12.5" is shown as 12.50 inside
     * the amount string.
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");

    @Override
    public Object getItem(int position) {
        return getOrderCar(position);
    }

    /**
     * Indexes straight into the list, so a position outside 0 to getCount() - 1 throws
     * IndexOutOfBoundsException.
     */
    public CityInterTaskBean.OrderCarListBean getOrderCar(int position) {
        return orderCars.get(position);
    }


    /**
     * Caches a row's views after inflation so recycled rows skip the findViewById lookups.
     */
    public static class OrderCarViewHolder {

        TextView snTv;
        TextView statusTv;
        ImageView copyIv;
        ImageView headIv;
        TextView nameTv;
        TextView personNumTv;
        TextView amountTv;
        TextView timeTv;
        TextView upPlaceTv;
        TextView downPlaceTv;
        TextView descTv;
        TextView confirmBtn;
        TextView executeBtn;

        public OrderCarViewHolder(View view) {
            snTv = (TextView) view.findViewById(R.id.sn_name);
            statusTv = (TextView) view.findViewById(R.id.status_tv);
            copyIv = (ImageView) view.findViewById(R.id.iv_copy);
            headIv = (ImageView) view.findViewById(R.id.mHeadIv);
            nameTv = (TextView) view.findViewById(R.id.mNameTv);
            personNumTv = (TextView) view.findViewById(R.id.mPersonNumTv);
            amountTv = (TextView) view.findViewById(R.id.mAmountTv);
            timeTv = (TextView) view.findViewById(R.id.userCatTimeTv);
            upPlaceTv = (TextView) view.findViewById(R.id.upplace);
            downPlaceTv = (TextView) view.findViewById(R.id.downplace);
            descTv = (TextView) view.findViewById(R.id.mDescTv);
            confirmBtn = (TextView) view.findViewById(R.id.confirm_button);
            executeBtn = (TextView) view.findViewById(R.id.execute_button);
        }
    }


    public OrderCarListAdapter(Activity activity) {
        this.activity = activity;
    }


    /**
     * Replaces the rows with a copy of the given list; null leaves the current rows unchanged.
     * Does not notify the view.
     */
    public void setOrderCars(List<CityInterTaskBean.OrderCarListBean> orderCars) {
        if (orderCars != null) {
            this.orderCars.clear();
            this.orderCars.addAll(orderCars);
        }
    }

    /**
     * Adds to the end without notifying; a null list throws NullPointerException from addAll.
     */
    public void appendOrderCars(List<CityInterTaskBean.OrderCarListBean> orderCars) {
        this.orderCars.addAll(orderCars);
    }

    /**
     * Called with the row's position when its execute button is tapped.
     */
    public abstract void onItemRemoveClick(int position);

    /**
     * Called after removeItem takes out the last remaining row.
     */
    public abstract void onEmpty();

    private boolean isListEmpty() {
        return orderCars == null || orderCars.size() == 0;
    }

    /**
     * Positions at or past the end are ignored; a negative one throws. The view is refreshed
     * before the event is posted and before the empty check.
     */
    public void removeItem(int position) {
        if (position >= orderCars.size())
            return;
        this.orderCars.remove(position);
        notifyDataSetChanged();
        // Posted sticky, so EventBus keeps the latest event of this type for subscribers that
        // register later with sticky delivery.
        EventBus.getDefault().postSticky(new CityInterOrderChangeEvent(10));
        if (isListEmpty()) {
            onEmpty();
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return orderCars.get(position).isShowTitleView() ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CityInterTaskBean.OrderCarListBean orderCarListBean = orderCars.get(position);
        OrderCarViewHolder holder;
        View view;
        // A fresh row is inflated and given a holder as its tag; a recycled row reuses the holder
        // stored there.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.drivermission_cityinter_order_info_detail_list_item, null, false);
            holder = new OrderCarViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrderCarViewHolder) convertView.getTag();
        }
        view = convertView;
        // Text fields are only filled when the row has order base data.
        if (orderCarListBean.getOrderBaseDTO() != null) {
            holder.snTv.setText(StringDisplayUtil.nullToEmpty(orderCarListBean.getOrderBaseDTO().getOrderSn()));
            CommonUtils.bindCopyAction(activity, StringDisplayUtil.nullToEmpty(orderCarListBean.getOrderBaseDTO().getOrderSn()), holder.copyIv);
            holder.nameTv.setText(StringDisplayUtil.nullToEmpty(orderCarListBean.getOrderBaseDTO().getApplyUserRealName()));
            holder.personNumTv.setText(activity.getString(R.string.drivermission_cityinter_num_item,
                    StringDisplayUtil.nullToEmpty(orderCarListBean.getOrderBaseDTO().getNum() + "")));
            String date = orderCarListBean.getOrderBaseDTO().getStartTime();
            // Non-blank start times are reformatted by DateUtils.formatDateTime; a blank one goes
            // through nullToDash instead.
            if (!JsonUtils.isBlank(date)) {

                String newDate = DateUtils.formatDateTime(date);
                holder.timeTv.setText(newDate);
            } else {
                holder.timeTv.setText(StringDisplayUtil.nullToDash(date));
            }
            // A missing up or down address object shows an empty string.
            if (orderCarListBean.getOrderBaseDTO() != null && orderCarListBean.getOrderBaseDTO().getUpOrderAddressDTO() != null) {
                holder.upPlaceTv.setText(StringDisplayUtil.nullToEmpty(orderCarListBean.getOrderBaseDTO().getUpOrderAddressDTO().getAddress()));
            } else {
                holder.upPlaceTv.setText("");
            }
            if (orderCarListBean.getOrderBaseDTO() != null && orderCarListBean.getOrderBaseDTO().getDownOrderAddressDTO() != null) {
                holder.downPlaceTv.setText(StringDisplayUtil.nullToEmpty(orderCarListBean.getOrderBaseDTO().getDownOrderAddressDTO().getAddress()));
            } else {
                holder.downPlaceTv.setText("");
            }
            Glide.with(activity)
                    .load("")
                    .placeholder(R.drawable.drivermission_cityinter_driving_user_photo)
                    .error(R.drawable.drivermission_cityinter_driving_user_photo)
                    .into(holder.headIv);
            if (orderCarListBean.getOrderBaseDTO().getOrderBusinessDTO() != null) {
                // A missing or non-numeric fee throws inside parseDouble; the error is
                // logged, and the amount is cleared.
                try {
                    String feeStr = orderCarListBean.getOrderBaseDTO().getOrderBusinessDTO().getOrderFee();
                    holder.amountTv.setText(StringDisplayUtil.nullToEmpty(activity.getResources().getString(R.string.drivermisson_cityinter_user_amount, priceFormat.format(Double.parseDouble(feeStr)))));
                } catch (Exception e) {
                    LogUtils.logErrorWithCaller(" self amount error");
                    holder.amountTv.setText("");
                }
            }
            holder.descTv.setText(StringDisplayUtil.nullToEmpty(orderCarListBean.getOrderBaseDTO().getNote()));
            // The status text is "已付款" only when getIsPay is "YES". The colour is picked by
            // comparing that text: c3 for paid, c4 otherwise.
            if (orderCarListBean.getOrderBaseDTO().getOrderBusinessDTO() != null) {
                holder.statusTv.setText(payStatusText(orderCarListBean.getOrderBaseDTO().getOrderBusinessDTO().getIsPay()));
                holder.statusTv.setTextColor(payStatusText(orderCarListBean.getOrderBaseDTO().getOrderBusinessDTO().getIsPay()).equals("已付款") ?
                        activity.getResources().getColor(R.color.c3) : activity.getResources().getColor(R.color.c4));
            }
        }
        // The tag is rewritten on every bind, so a recycled row's button reports the position it
        // currently shows, not the one it was first inflated for.
        holder.executeBtn.setTag(position);
        holder.executeBtn.setText(activity.getString(R.string.drivermission_car_easy_list_task_add));
        holder.executeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null)
                    onItemRemoveClick((Integer) v.getTag());
            }
        });
        // The confirm button is hidden on every row, so only the execute button reaches the
        // subclass.
        holder.confirmBtn.setVisibility(View.GONE);
        return view;

    }

    /**
     * Any value other than exactly "YES", including null, gives the unpaid text.
     */
    private String payStatusText(String status) {
        return "YES".equals(status) ? "已付款" : "待收款";
    }

    /**
     * Row count is the list size, the same list isListEmpty and removeItem check.
     */
    @Override
    public int getCount() {
        return orderCars.size();
    }
}
