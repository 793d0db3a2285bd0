/*
 * Fills each row of an order history list from a caller-supplied list of MyOrderBean: serial
 * number with a copy action, up to three labels, pickup and drop-off places, start time, status
 * text, mileage and cost. getView inflates a row only when no recycled view is given, caching its
 * child views in a ViewHolder stored as the view's tag. bindViewData then rewrites the displayed
 * fields for the new position. The status text and the detail panel's click target come from
 * orderStatusApp, or from flowStatus when that is blank. Each click re-reads the order at the
 * bound position before opening one of three activities with a status-specific code.
 */
package com.obvoto.careasy.order.servicecenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.MyOrderBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.MapUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.R;
import com.obvoto.careasy.order.servicecenter.activity.NewVersionRentMyOrderActivity;
import com.obvoto.careasy.order.servicecenter.activity.NewVersionRentMyOrderApplyActivity;
import com.obvoto.careasy.order.servicecenter.activity.RentNewOrderCarDetailFinishActivity;

import java.util.ArrayList;
import java.util.List;

public class MyOrderAdapter2 extends BaseAdapter {

    private Context context;
    private List<MyOrderBean> orders;
    private LayoutInflater inflater;

    /**
     * Scratch list shared by all rows: bindViewData clears and refills it on each call, so it
     * holds only the labels of the row bound most recently.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();



    public MyOrderAdapter2(Context context, List<MyOrderBean> orders) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders != null ? orders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for a null list; an out-of-range position still throws from List.get.
        return orders != null ? orders.get(position) : null;

    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they are not stable when the list changes.
        return position;
    }

    /**
     * Holds the child views found once per inflated row, so recycled rows skip findViewById; it is
     * tied to its row through the view's tag.
     */
    private class ViewHolder{
        private TextView tvApplySn;

        private TextView tvStartTime;
        private TextView tvUpPlace;
        private TextView tvDownPlace;
        private LinearLayout  llDetails;
        private LabelViewGroup labelView;

        private TextView tvStatus;
        private TextView tvMileage;
        private TextView tvCost;
        private ImageView ivCopy;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;
        // ListView passes null when it has no recycled row; only then is the layout inflated and a
        // holder built.
        if(convertView == null){//首次加载列表项
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.order_car_easy_history_myorder_gw_item,null);//加载列表项布局
            initViews(viewHolder, convertView);
            convertView.setTag(viewHolder);
        }else{
            // A recycled row still shows its previous order, so bindViewData must overwrite every
            // field, label visibility and click listener it touches.
            viewHolder = (ViewHolder) convertView.getTag();//获得存储到convertView的ViewHolder
        }
        bindViewData(position, viewHolder);
        return convertView;

    }

    /**
     * Must run before the first bind, because bindViewData dereferences every holder field except
     * tvStartTime without a null check.
     */
    private void initViews(ViewHolder holder, View convertView) {
        holder.tvApplySn = (TextView) convertView.findViewById(R.id.idNo);
        holder.tvStartTime = (TextView) convertView.findViewById(R.id.startTime);
        holder.tvUpPlace = (TextView) convertView.findViewById(R.id.up_location);
        holder.tvDownPlace = (TextView) convertView.findViewById(R.id.down_location);
        holder.llDetails = (LinearLayout) convertView.findViewById(R.id.detailes);
        holder.labelView = (LabelViewGroup) convertView.findViewById(R.id.labelView);
        holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
        holder.tvMileage = (TextView) convertView.findViewById(R.id.licheng);
        holder.tvCost = (TextView) convertView.findViewById(R.id.fee);
        holder.ivCopy = (ImageView) convertView.findViewById(R.id.iv_copy);

        convertView.setTag(holder);
    }

    private void bindViewData(final int position, ViewHolder viewHolder) {
        // A null serial number shows as empty text.
        viewHolder.tvApplySn.setText(orders.get(position).getApplySn());


        // Null, empty and the literal "null" all collapse to "" here, and likewise for entry and
        // type below, so only real values reach the label lookup.
        String applyType = "";
        if (!TextUtils.isEmpty(orders.get(position).getApplyType()) && !TextUtils.equals("null",orders.get(position).getApplyType())) {
            applyType = orders.get(position).getApplyType();
        }
        // Reduces applyType to two values: "OWNCOMPANYCAR" stays as is, while "" or any other
        // value becomes "NOTOWNCOMPANYCAR", so this label key is never empty.
        String isOwnCar = TextUtils.isEmpty(applyType) ? "NOTOWNCOMPANYCAR" : ((!TextUtils.isEmpty(applyType) && "OWNCOMPANYCAR".equals(applyType)) ? "OWNCOMPANYCAR" : "NOTOWNCOMPANYCAR");


        String entry = "";
        if (!TextUtils.isEmpty(orders.get(position).getOrderEntry()) && !TextUtils.equals(
                "null", orders.get(position).getOrderEntry())) {
            entry = orders.get(position).getOrderEntry();
        }

        String type = "";
        if (!TextUtils.isEmpty(orders.get(position).getType()) && !TextUtils.equals(
                "null", orders.get(position).getType())) {
            type = orders.get(position).getType();
        }
        // Labels are added in the order type, entry, own-car; a lookup that returns null for its
        // key is skipped, so a row shows zero to three labels.
        labels.clear();
        LabelViewGroup.LabelItem labelType = DispatchLabels.getTypeLabel(context, type);
        if (labelType != null) labels.add(labelType);

        LabelViewGroup.LabelItem labelEntry = DispatchLabels.getTypeLabel(context, entry);
        if (labelEntry != null) labels.add(labelEntry);

        LabelViewGroup.LabelItem labelIsOwnCar = DispatchLabels.getTypeLabel(context, isOwnCar);
        if (labelIsOwnCar != null) labels.add(labelIsOwnCar);

        // Visibility is set in both branches because a recycled row may have had its label view
        // hidden or shown by an earlier order.
        if (labels.size() == 0) {
            viewHolder.labelView.setVisibility(View.GONE);
        } else {
            viewHolder.labelView.setVisibility(View.VISIBLE);
            viewHolder.labelView.setData(labels);
        }

        // Null, empty or "null" places show the nullstr resource instead of a blank field.
        String upPlace = orders.get(position).getUpPlace() != null ? orders.get(position).getUpPlace() : "";
        if (TextUtils.isEmpty(upPlace) || "null".equals(upPlace)) {
            viewHolder.tvUpPlace.setText(context.getResources().getString(R.string.nullstr));
        } else {
            viewHolder.tvUpPlace.setText(upPlace);
        }

        String downPlace = orders.get(position).getDownPlace() != null ? orders.get(position).getDownPlace() : "";
        if (TextUtils.isEmpty(downPlace) || "null".equals(downPlace)) {

            viewHolder.tvDownPlace.setText(context.getResources().getString(R.string.nullstr));
        } else {
            viewHolder.tvDownPlace.setText(downPlace);
        }
        String startTime="";
        MyOrderBean myOrderBean = orders.get(position);
        // Fallback status source, consulted only when orderStatusApp is blank or "null".
        String applyFlow = myOrderBean.getFlowStatus();
        String orderStatues = myOrderBean.getOrderStatusApp();

        // Each branch sets the status text, its color, the source of startTime and the click
        // listener together; matching is exact and case-sensitive.
        if (!TextUtils.isEmpty(orderStatues) && !TextUtils.equals("null", orderStatues) ) {
            //已完成
            if("FINISHED".equals(orderStatues)){

                viewHolder.tvStatus.setText(context.getString(R.string.hascomplete));
                viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.c3));
                // Finished orders take their start time from the first entry of the car list; with
                // a null or empty list startTime stays "" and the row shows nullstr.
                List<MyOrderBean.OrderCarVOListBean> applylist= orders.get(position).getOrderCarVOList();
                if(applylist!=null&&applylist.size()!=0){
                    startTime = applylist.get(0).getStartTime();
                }

                // The listener captures position and re-reads orders.get(position) on click, so it
                // sees the list as it is at click time, not at bind time.
                viewHolder.llDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyOrderBean dbean = orders.get(position);

                        // The last argument is a literal code handed to the opened activity; each
                        // status branch passes its own value.
                        RentNewOrderCarDetailFinishActivity.start(context, dbean.getApplySn(), dbean.getOrderId(), "0");
                    }
                });

            }else if("CANCEL".equals(orderStatues)){ //取消

                startTime = orders.get(position).getStartTime();
                viewHolder.tvStatus.setText(context.getString(R.string.carstatusfordiaodu5));
                viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.c2));
                viewHolder.llDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyOrderBean dbean = orders.get(position);
                        // CANCEL and the flowStatus REJECT case open the apply screen with the
                        // applyId, while REJECT, REVOKE and WASTE open the order screen with the
                        // orderId.
                        NewVersionRentMyOrderApplyActivity.launch(context, dbean.getApplySn(), dbean.getApplyId(), "1");

                    }
                });
            } else if("REJECT".equals(orderStatues)){ //拒绝

                startTime = orders.get(position).getStartTime();
                viewHolder.tvStatus.setText(context.getString(R.string.yijujue));
                viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.c2));
                viewHolder.llDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyOrderBean dbean = orders.get(position);
                        NewVersionRentMyOrderActivity.start(context, dbean.getApplySn(), dbean.getOrderId(), "3");

                    }
                });

            } else if("REVOKE".equals(orderStatues)){ //撤回
                startTime = orders.get(position).getStartTime();
                viewHolder.tvStatus.setText(context.getString(R.string.revoke_car));
                viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.c2));
                viewHolder.llDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyOrderBean dbean = orders.get(position);
                        NewVersionRentMyOrderActivity.start(context, dbean.getApplySn(), dbean.getOrderId(), "4");

                    }
                });

            } else if("WASTE".equals(orderStatues)){ //废单
                startTime = orders.get(position).getStartTime();
                viewHolder.tvStatus.setText(context.getString(R.string.feidanstr));
                viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.c2));
                viewHolder.llDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyOrderBean dbean = orders.get(position);
                        NewVersionRentMyOrderActivity.start(context, dbean.getApplySn(), dbean.getOrderId(), "5");

                    }
                });

            } else {

                // Unknown statuses clear the text and install an empty listener, which replaces
                // any listener left on a recycled row so a tap does nothing.
                startTime = orders.get(position).getStartTime();
                viewHolder.tvStatus.setText("");
                viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.c3));
                viewHolder.llDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }

        } else {
            // Reached when orderStatusApp is blank; a flowStatus of "REJECT" shows the send-back
            // label, and anything else, including null, falls to the empty branch.
            if("REJECT".equals(applyFlow)) {//flowstatus ---REJECT

                startTime = orders.get(position).getStartTime();

                viewHolder.tvStatus.setText(context.getString(R.string.send_back_car));
                viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.c2));
                viewHolder.llDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyOrderBean dbean = orders.get(position);
                        NewVersionRentMyOrderApplyActivity.launch(context, dbean.getApplySn(), dbean.getApplyId(), "2");

                    }
                });

            }else {

                viewHolder.tvStatus.setText("");
                startTime = orders.get(position).getStartTime();
                viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.c3));
                viewHolder.llDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

            }
        }

        // Null, empty and "null" start times show nullstr; other values go through
        // DateUtils.formatTime. findViewById returns null if the layout lacks the startTime id,
        // hence the extra checks.
        if (TextUtils.isEmpty(startTime) || "null".equals(startTime)) {
            if (viewHolder.tvStartTime != null) {
                viewHolder.tvStartTime.setText(context.getResources().getString(R.string.nullstr));
            }
        } else {
            if (viewHolder.tvStartTime != null) {
                viewHolder.tvStartTime.setText(DateUtils.formatTime(startTime));
            }

        }

        // Null costs and miles become "" here and then "0.00" below; a literal "null" also shows
        // "0.00".
        String fee = orders.get(position).getCosts() != null ? orders.get(position).getCosts() : "";
        String miles = orders.get(position).getMiles() != null ? orders.get(position).getMiles() : "";

        if (TextUtils.isEmpty(miles) || "null".equals(miles)) {
            viewHolder.tvMileage.setText("0.00");
        } else {
            // Numeric text such as "12.5" is reformatted by MapUtils.formatTwoDecimals.
            // Unparseable text such as "abc" throws NumberFormatException, which is logged, and
            // "abc" is shown unchanged because miles keeps its old value.
            try {
                miles = MapUtils.formatTwoDecimals(Double.parseDouble(miles));
            } catch (Exception e) {
                Log.e("GWHistoryAdapter", "setViewData: ", e);
            }

            viewHolder.tvMileage.setText(miles);
        }
        if (TextUtils.isEmpty(fee) || "null".equals(fee)) {
            viewHolder.tvCost.setText("0.00");
        } else {
            // Same parse-or-show-raw rule as the mileage above.
            try {
                fee = MapUtils.formatTwoDecimals(Double.parseDouble(fee));
            } catch (Exception e) {
                Log.e("GWHistoryAdapter", "setViewData: ", e);
            }

            viewHolder.tvCost.setText(fee);
        }
        // The copy icon is rebound on each call with this row's serial number, passed through
        // StringDisplayUtil.nullToEmpty first.
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(orders.get(position).getApplySn()),viewHolder.ivCopy);

    }
}
