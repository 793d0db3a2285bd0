/*
 * Binds OrderDetailBean rows for one SelfOrderStatus fixed at construction. That list status, not
 * any field of the item, decides which of the three buttons appear, their labels and which extra
 * fields are visible. The buttons report taps through the child-click listener. Fields common to
 * all statuses are then filled from the item. The two button backgrounds are built once in the
 * constructor, and each button gets a new drawable made from them on every bind.
 */
package com.obvoto.careasy.shortselfdriver.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.shortselfdriver.R;
import com.obvoto.careasy.shortselfdriver.util.OrderTypeLabels;
import com.obvoto.careasy.shortselfdriver.bean.SelfOrderStatus;
import com.obvoto.careasy.shortselfdriver.bean.OrderDetailBean;

public class ShortOrderAdapter extends BaseQuickAdapter<OrderDetailBean, BaseViewHolder> {


    /**
     * A template only: it is never set on a view itself, and bindOrder hands each button a new
     * drawable made from its constant state.
     */
    private Drawable activeBackground;
    private Drawable inactiveBackground;
    /**
     * Shared by every row. It picks the branch in bindOrder.
     */
    private SelfOrderStatus status;

    public ShortOrderAdapter(Context context, SelfOrderStatus status) {
        super(R.layout.shortself_order_list_item);
        // mContext is assigned here because the constructor reads colours and densities from it to
        // build the backgrounds below.
        this.mContext = context;
        this.status = status;
        // Active buttons get the c11 stroke and inactive ones c5; both share a 15dp corner and
        // 0.5dp stroke. Each button gets its own drawable built from these.
        activeBackground = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, mContext.getResources().getColor(R.color.white), DensityUtils.dpToPx(mContext, 15f), DensityUtils.dpToPx(mContext, 0.5f), mContext.getResources().getColor(R.color.c11));
        inactiveBackground = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, mContext.getResources().getColor(com.obvoto.careasy.baselib.R.color.white), DensityUtils.dpToPx(mContext, 15f), DensityUtils.dpToPx(mContext, 0.5f), mContext.getResources().getColor(com.obvoto.careasy.baselib.R.color.c5));
    }


    @Override
    protected void convert(BaseViewHolder helper, OrderDetailBean item) {
        bindOrder(helper, item);
    }

    protected void bindOrder(BaseViewHolder helper, OrderDetailBean item) {
        TextView tvBtn1 = (TextView) helper.getView(R.id.btnTv1);
        TextView tvBtn2 = (TextView) helper.getView(R.id.btnTv2);
        TextView tvBtn3 = (TextView) helper.getView(R.id.btnTv3);

        // A new drawable per button avoids attaching one Drawable instance to several views.
        // Buttons 1 and 2 always get the active style and button 3 the inactive one.
        tvBtn1.setBackgroundDrawable(activeBackground.getConstantState().newDrawable());
        tvBtn2.setBackgroundDrawable(activeBackground.getConstantState().newDrawable());
        tvBtn3.setBackgroundDrawable(inactiveBackground.getConstantState().newDrawable());

        // This local string shadows the field, and the status checks below compare it.
        String status = this.status.getStatus();
        // The return-today badge is hidden first on every bind, so a reused row never keeps it.
        // Only the SERVICE branch may show it again.
        helper.setGone(R.id.mTodayReturnCar, false);
        // WAIT hides the rent group and the car number, shows cancel on button 1 and the
        // shortself_diaopai label on button 3, and leaves button 2 gone.
        if (JsonUtils.isEqual(status, SelfOrderStatus.WAIT.getStatus())) {
            helper.setGone(R.id.orderRentGroup, false);
            helper.setGone(R.id.carNoTv, false);
            helper.setGone(R.id.carNoShowTv, false);
            tvBtn2.setVisibility(View.GONE);
            tvBtn1.setVisibility(View.VISIBLE);
            tvBtn3.setVisibility(View.VISIBLE);

            tvBtn1.setText(R.string.shortself_cancel);
            tvBtn3.setText(R.string.shortself_diaopai);

            helper.addOnClickListener(R.id.btnTv1);
            helper.addOnClickListener(R.id.btnTv3);
        } else if (JsonUtils.isEqual(status, SelfOrderStatus.WAITCAR.getStatus())) {
            // WAITCAR shows all three buttons (cancel, shortself_gaipai, get car) and the car
            // number.
            helper.setGone(R.id.orderRentGroup, false);
            tvBtn2.setVisibility(View.VISIBLE);
            tvBtn1.setVisibility(View.VISIBLE);
            tvBtn3.setVisibility(View.VISIBLE);

            helper.setGone(R.id.carNoTv, true);
            helper.setGone(R.id.carNoShowTv, true);

            tvBtn1.setText(R.string.shortself_cancel);
            tvBtn2.setText(R.string.shortself_gaipai);
            tvBtn3.setText(R.string.shortself_getcar);

            helper.addOnClickListener(R.id.btnTv1);
            helper.addOnClickListener(R.id.btnTv2);
            helper.addOnClickListener(R.id.btnTv3);
        } else if (JsonUtils.isEqual(status, SelfOrderStatus.SERVICE.getStatus())) {
            // SERVICE offers return on button 1 and continue renting on button 3, with the car
            // number shown.
            helper.setGone(R.id.orderRentGroup, false);
            tvBtn2.setVisibility(View.GONE);
            tvBtn1.setVisibility(View.VISIBLE);
            tvBtn3.setVisibility(View.VISIBLE);

            helper.setGone(R.id.carNoTv, true);
            helper.setGone(R.id.carNoShowTv, true);

            tvBtn1.setText(R.string.shortself_backcar);
            tvBtn3.setText(R.string.shortself_goonrent);

            helper.addOnClickListener(R.id.btnTv1);
            helper.addOnClickListener(R.id.btnTv3);

            // An end time already before now skips this block, so the badge stays hidden from the
            // reset above. Otherwise the badge shows when daysBetween(now, end) is below 1: a
            // result of 0 shows it, and 1 or more keeps it hidden.
            if (!DateUtils.isBefore(item.getRentEndTime(), DateUtils.now())) {
                boolean todayReturn = DateUtils.daysBetween(DateUtils.now(), item.getRentEndTime()) < 1L;
                helper.setGone(R.id.mTodayReturnCar, todayReturn);
            }


        } else if (JsonUtils.isEqual(status, SelfOrderStatus.COMPLE.getStatus())) {
            // COMPLE shows the rent group and the car number but no buttons. The fee text cleared
            // here is written again further down, like every other row's.
            helper.setGone(R.id.orderRentGroup, true);
            helper.setText(R.id.carRentCountShowTv, "");

            helper.setGone(R.id.carNoTv, true);
            helper.setGone(R.id.carNoShowTv, true);

            tvBtn2.setVisibility(View.GONE);
            tvBtn1.setVisibility(View.GONE);
            tvBtn3.setVisibility(View.GONE);
        } else {
            // Any other status shows no buttons and hides the car number.
            tvBtn2.setVisibility(View.GONE);
            tvBtn1.setVisibility(View.GONE);
            tvBtn3.setVisibility(View.GONE);
            helper.setGone(R.id.carNoTv, false);
            helper.setGone(R.id.carNoShowTv, false);
        }

        // Everything from here on is filled for every status.
        helper.setText(R.id.mNoTv, StringDisplayUtil.nullToDash(item.getOrderSn()));
        // Name and phone are each checked on their own, so a missing one shows as a dash.
        helper.setText(R.id.userNameShowTv, StringDisplayUtil.nullToDash(item.getRentUserRealName()) + " " + StringDisplayUtil.nullToDash(item.getRentUserPhone()));
        helper.setText(R.id.startTimeShowTv, StringDisplayUtil.nullToDash(item.getRentStartTime()));
        helper.setText(R.id.endTimeShowTv, StringDisplayUtil.nullToDash(item.getRentEndTime()));
        helper.setText(R.id.timeDistanceShowTv, StringDisplayUtil.nullToDash(item.getRentTimes()));
        // Without a pickup type getCarTypeShowTv shows a dash.
        if (item.getPickupType() != null) {
            // The pickup type's name is mapped to a display label through OrderTypeLabels.
            helper.setText(R.id.getCarTypeShowTv, StringDisplayUtil.nullToDash(OrderTypeLabels.labelOf(item.getPickupType().getName())));
        } else {
            helper.setText(R.id.getCarTypeShowTv, StringDisplayUtil.nullToDash(""));
        }
        // The fee, or a dash when it is null, is placed into the shortself_unit_param format
        // string.
        helper.setText(R.id.carRentCountShowTv, mContext.getString(R.string.shortself_unit_param, StringDisplayUtil.nullToDash(item.getOrderTotalFee())));

        // Rows outside WAIT show the car number and the dispatched brand. WAIT rows show a dash
        // for the car number and the reserved brand instead.
        if (!JsonUtils.isEqual(status, SelfOrderStatus.WAIT.getStatus())) {
            helper.setText(R.id.carNoShowTv, StringDisplayUtil.nullToDash(item.getCarNo()));
            helper.setText(R.id.carTypeShowTv, StringDisplayUtil.nullToDash(item.getReserveCarTypeName()) + " | " + StringDisplayUtil.nullToDash(item.getDispatchCarBrand()));
        } else {
            helper.setText(R.id.carNoShowTv, StringDisplayUtil.nullToDash(""));
            helper.setText(R.id.carTypeShowTv, StringDisplayUtil.nullToDash(item.getReserveCarTypeName()) + " | " + StringDisplayUtil.nullToDash(item.getReserveCarBrand()));
        }

        // The copy icon acts on the raw order number, not the dashed display text.
        CommonUtils.bindCopyAction(mContext, item.getOrderSn(), (ImageView) helper.getView(R.id.mCopyIv));

        // A tap on the order-number row goes to the child-click listener as well.
        helper.addOnClickListener(R.id.mNoLL);


    }

}
