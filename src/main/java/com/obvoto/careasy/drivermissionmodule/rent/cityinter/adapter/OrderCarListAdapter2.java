/*
 * Feeds a ListView with two kinds of rows: a summary head row and one order row per car order,
 * chosen per item by isShowTitleView. The caller loads rows with setOrderCarList or
 * addOrderCarList. getView inflates or recycles a layout for each type and caches the view lookups
 * in HeadHolder or OrderItemHolder, stored as the view's tag. Order rows show the order number,
 * passenger, time, addresses, fee, note and payment state, and carry a call button and a confirm
 * button. Subclasses get confirm taps through onConfirmClick, and onAllRemoved tells them when
 * removeItem has left no order rows.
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
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.bean.CityInterTaskBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class OrderCarListAdapter2 extends BaseAdapter {

    /**
     * Used for layout inflation, string and color resources, Glide loading, copy binding and phone
     * calls, so it must be non-null whenever getView runs.
     */
    private Activity activity;
    /**
     * Internal copy that backs every adapter method. The positions passed to getView, removeItem
     * and onConfirmClick index this list, with the head row included.
     */
    private List<CityInterTaskBean.OrderCarListBean> orderCarList = new ArrayList<>();

    /**
     * The "0.00" pattern always prints two decimals: 42.5 becomes "42.50" and 7 becomes "7.00".
     */
    private DecimalFormat amountFormat = new DecimalFormat("0.00");

    public OrderCarListAdapter2(Activity context) {
        this.activity = context;
    }

    /**
     * Replaces the rows in place by copying the elements, so later changes to the caller's list do
     * not move rows here. A null list leaves the current rows untouched. Neither this method nor
     * addOrderCarList calls notifyDataSetChanged, so the caller must call it afterwards.
     */
    public void setOrderCarList(List<CityInterTaskBean.OrderCarListBean> orderCarList) {
        if (orderCarList != null) {
            this.orderCarList.clear();
            this.orderCarList.addAll(orderCarList);
        }
    }

    /**
     * Appends after the existing rows instead of replacing them.
     */
    public void addOrderCarList(List<CityInterTaskBean.OrderCarListBean> orderCarList){
        this.orderCarList.addAll(orderCarList);
    }

    /**
     * Returns true when no order row remains. An empty list also returns true because the loop
     * never runs, and the scan stops at the first row whose isShowTitleView is false.
     */
    private boolean isAllTitleView() {
        if (orderCarList == null) return true;
        boolean allTitle = true;
        for (CityInterTaskBean.OrderCarListBean orderCarListBean : orderCarList) {
            if (!orderCarListBean.isShowTitleView()) {
                allTitle = false;
                break;
            }
        }
        return allTitle;
    }

    /**
     * Positions at or past the end are ignored. Example: with rows [head, orderA], removeItem(1)
     * leaves [head]. The list redraws, and because only a title row is left, onAllRemoved fires
     * after the refresh.
     */
    public void removeItem(int position) {
        if (position >= orderCarList.size()) return;
        orderCarList.remove(position);
        notifyDataSetChanged();
        if (isAllTitleView()) {
            onAllRemoved();
        }
    }

    /**
     * Called from removeItem when every remaining row is a title row or the list is empty.
     */
    public abstract void onAllRemoved();

    /**
     * Receives the row index stored on the confirm button. The index counts rows in this adapter's
     * list, so when a head row comes first, the first order is index 1.
     */
    public abstract void onConfirmClick(int position);

    /**
     * Head rows get type 0 and order rows type 1. Together with a type count of 2, this makes the
     * ListView hand getView a recycled view of the same type, so the tag casts below match the
     * holder class.
     */
    @Override
    public int getItemViewType(int position) {
        return orderCarList.get(position).isShowTitleView() ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        final CityInterTaskBean.OrderCarListBean orderCarBean = orderCarList.get(position);
        View view = convertView;
        //头部信息
        if (viewType == 0) {
            HeadHolder head;
            if (view == null) {
                view = activity.getLayoutInflater().inflate(R.layout.drivermission_cityinter_order_info_detail_list_head_item, null, false);
                head = new HeadHolder(view);
                view.setTag(head);
            } else {
                head = (HeadHolder) view.getTag();
            }

            // Head data comes from a synthetic row, such as the one requestTaskDetail builds, so
            // headBean can be null for ordinary rows.
            CityInterTaskBean.HeadBean headBean = orderCarBean.getHeadBean();
            if (headBean != null) {
                String startPlace = headBean.getOpenCityName();
                head.startLocText.setText(StringDisplayUtil.nullToEmpty(startPlace));
                String endLoc = headBean.getDestinationCityName();
                head.endLocText.setText(StringDisplayUtil.nullToEmpty(endLoc));
                head.personNumText.setText(String.format(activity.getString(R.string.drivermisson_cityinter_task_personnum), StringDisplayUtil.nullToEmpty(headBean.getPersonNum())));
                head.taskNumText.setText(String.format(activity.getString(R.string.drivermisson_cityinter_task_num), StringDisplayUtil.nullToEmpty(headBean.getTaskNum())));
                // getAmountFee is a string, and Double.parseDouble throws on null or non-numeric
                // text; the catch only logs, so taskFeeText is not set in that call. Example:
                // "42.5" is shown as "42.50" inside the fee template.
                try {
                    head.taskFeeText.setText(String.format(activity.getString(R.string.drivermisson_cityinter_task_fee), StringDisplayUtil.nullToEmpty(amountFormat.format(Double.parseDouble(headBean.getAmountFee())))));
                } catch (Exception e) {
                    LogUtils.logErrorWithCaller(" self amount error");
                }
            }
        }
        //内容信息
        if (viewType == 1) {
            OrderItemHolder holder = null;
            if (view == null) {
                view = activity.getLayoutInflater().inflate(R.layout.drivermission_cityinter_order_info_detail_list_item, null, false);
                holder = new OrderItemHolder(view);
                view.setTag(holder);
            } else {
                holder = (OrderItemHolder) view.getTag();
            }

            // Every field in this block is set only when the order base is present. Otherwise the
            // texts are cleared and the confirm button is hidden.
            if (orderCarBean.getOrderBaseDTO() != null) {
                //sn
                holder.snName.setText(StringDisplayUtil.nullToEmpty(orderCarBean.getOrderBaseDTO().getOrderSn()));
                // Binds a copy action to the icon using the order number, or an empty string when
                // the number is null.
                CommonUtils.bindCopyAction(activity, StringDisplayUtil.nullToEmpty(orderCarBean.getOrderBaseDTO().getOrderSn()),holder.copyIcon);

                holder.nameText.setText(StringDisplayUtil.nullToEmpty(orderCarBean.getOrderBaseDTO().getApplyUserRealName()));
                // getNum is concatenated into a string before the null check, so a count of 3 is
                // inserted into the template as "3".
                holder.personNumText.setText(activity.getString(R.string.drivermission_cityinter_num_item, StringDisplayUtil.nullToEmpty("" + orderCarBean.getOrderBaseDTO().getNum())));
                String startTime = orderCarBean.getOrderBaseDTO().getStartTime();
                // Non-empty start times are reformatted by DateUtils.formatDate; empty or null
                // ones go through nullToDash instead.
                if (!JsonUtils.isEmpty(startTime)) {
                    startTime = DateUtils.formatDate(startTime);
                    holder.catTimeText.setText(startTime);
                } else {
                    holder.catTimeText.setText(StringDisplayUtil.nullToDash(startTime));
                }
                // Each address is read only when its address DTO exists. Otherwise the text is
                // cleared so a recycled row does not keep another order's address.
                if(orderCarBean.getOrderBaseDTO()!=null&&orderCarBean.getOrderBaseDTO().getUpOrderAddressDTO()!=null){
                    holder.upPlace.setText(StringDisplayUtil.nullToEmpty(orderCarBean.getOrderBaseDTO().getUpOrderAddressDTO().getAddress()));
                }else{
                    holder.upPlace.setText("");
                }
                if(orderCarBean.getOrderBaseDTO()!=null&&orderCarBean.getOrderBaseDTO().getDownOrderAddressDTO()!=null){
                    holder.downPlace.setText(StringDisplayUtil.nullToEmpty(orderCarBean.getOrderBaseDTO().getDownOrderAddressDTO().getAddress()));
                }else{
                    holder.downPlace.setText("");
                }
                Glide.with(activity).load("")
                        .placeholder(R.drawable.drivermission_cityinter_driving_user_photo)
                        .error(R.drawable.drivermission_cityinter_driving_user_photo)
                        .into(holder.headImage);

                // The fee is read only when the business DTO exists.
                if (orderCarBean.getOrderBaseDTO().getOrderBusinessDTO() != null) {
                    String amount = "";
                    // If the fee does not parse, the amount text is cleared and the failure is
                    // logged.
                    try {
                        amount = orderCarBean.getOrderBaseDTO().getOrderBusinessDTO().getOrderFee();
                        holder.amountText.setText(StringDisplayUtil.nullToEmpty(activity.getResources().getString(R.string.drivermisson_cityinter_user_amount, amountFormat.format(Double.parseDouble(amount)))));
                    } catch (Exception e) {
                        holder.amountText.setText("");
                        LogUtils.logErrorWithCaller(" self amount error");
                    }
                }
                holder.descText.setText(StringDisplayUtil.nullToEmpty(orderCarBean.getOrderBaseDTO().getNote()));
                // The applicant's phone number travels on the button's tag, so the listener reads
                // it at click time. A null tag makes the click do nothing.
                holder.executeButton.setTag(orderCarBean.getOrderBaseDTO().getApplyUserPhone());
                holder.executeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() != null) {
                            CommonUtils.callPhone((String) v.getTag(),activity);
                        }

                    }
                });

                if(orderCarBean.getOrderBaseDTO().getOrderBusinessDTO()!=null){
                    // payStatusText maps "NO" to one label and any other value, null included, to
                    // the label the color check compares against. That label gets color c3, and
                    // "NO" gets c4.
                    holder.statusText.setText(payStatusText(orderCarBean.getOrderBaseDTO().getOrderBusinessDTO().getIsPay()));
                    holder.statusText.setTextColor("已付款".equals(payStatusText(orderCarBean.getOrderBaseDTO().getOrderBusinessDTO().getIsPay())) ?
                            activity.getResources().getColor(R.color.c3) : activity.getResources().getColor(R.color.c4));
                }
                // Only an order whose status equals "WAITSTART" shows the confirm button. Any
                // other or null status hides it, which also resets a recycled row.
                if(("WAITSTART").equals(orderCarBean.getOrderCarStatus())){
                    holder.confirmButton.setVisibility(View.VISIBLE);
                }else{
                    holder.confirmButton.setVisibility(View.GONE);
                }
            } else {
                holder.snName.setText("");
                holder.nameText.setText("");
                holder.personNumText.setText("");
                holder.catTimeText.setText("");
                holder.upPlace.setText("");
                holder.downPlace.setText("");
                holder.amountText.setText("");
                holder.descText.setText("");
                holder.statusText.setText("");
                // Clearing the tag makes the call listener from an earlier binding do nothing.
                holder.executeButton.setTag(null);
                holder.confirmButton.setVisibility(View.GONE);
            }
            // Set on every order row, with or without the base DTO, so after recycling the button
            // still carries the current position.
            holder.confirmButton.setTag(position);
            holder.confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(v.getTag()!=null){
                        int anInt = (int) v.getTag();
                        onConfirmClick(anInt);
                    }
                }
            });

        }


        return view;
    }

    /**
     * Calling equals on the "NO" literal means a null status does not throw, and every value other
     * than "NO" returns the second label.
     */
    private String payStatusText(String status){
        if("NO".equals(status)){
            return "待收款";
        }else{
            return "已付款";
        }
    }

    @Override
    public int getCount() {
        return orderCarList.size();
    }

    @Override
    public Object getItem(int position) {
        return getOrderCar(position);
    }

    /**
     * Typed access to a row. Like getItem, it throws IndexOutOfBoundsException outside 0 to
     * getCount()-1.
     */
    public CityInterTaskBean.OrderCarListBean getOrderCar(int position) {
        return orderCarList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Looks up the five summary TextViews once when a head layout is inflated; the holder is then
     * reused through the view tag.
     */
    public static class HeadHolder {
        TextView startLocText;
        TextView endLocText;
        TextView personNumText;
        TextView taskNumText;
        TextView taskFeeText;

        public HeadHolder(View v) {
            startLocText = (TextView) v.findViewById(R.id.startLocTv);
            endLocText = (TextView) v.findViewById(R.id.endLocTv);
            personNumText = (TextView) v.findViewById(R.id.personNumTv);
            taskNumText = (TextView) v.findViewById(R.id.taskNumTv);
            taskFeeText = (TextView) v.findViewById(R.id.taskFeeTv);
        }
    }

    /**
     * Holds the order row's views, found once at inflation and reused through the view tag.
     * confirmButton and executeButton are TextViews that act as buttons.
     */
    public static class OrderItemHolder {
        TextView snName;
        TextView statusText;
        ImageView copyIcon; //订单复制图标
        ImageView headImage;
        TextView nameText;
        TextView personNumText;
        TextView amountText;
        TextView catTimeText;
        TextView upPlace;
        TextView downPlace;
        TextView descText;
        TextView confirmButton;
        TextView executeButton;

        public OrderItemHolder(View v) {
            snName = (TextView) v.findViewById(R.id.sn_name);
            statusText = (TextView) v.findViewById(R.id.status_tv);
            copyIcon = (ImageView) v.findViewById(R.id.iv_copy);
            headImage = (ImageView) v.findViewById(R.id.mHeadIv);
            nameText = (TextView) v.findViewById(R.id.mNameTv);
            personNumText = (TextView) v.findViewById(R.id.mPersonNumTv);
            amountText = (TextView) v.findViewById(R.id.mAmountTv);
            catTimeText = (TextView) v.findViewById(R.id.userCatTimeTv);
            upPlace = (TextView) v.findViewById(R.id.upplace);
            downPlace = (TextView) v.findViewById(R.id.downplace);
            descText = (TextView) v.findViewById(R.id.mDescTv);
            confirmButton = (TextView) v.findViewById(R.id.confirm_button);
            executeButton = (TextView) v.findViewById(R.id.execute_button);
        }
    }
}
