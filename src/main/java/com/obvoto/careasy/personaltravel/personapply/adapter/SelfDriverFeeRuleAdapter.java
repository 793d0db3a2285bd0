/*
 * Binds fee-rule rows for a quick-adapter list: convert passes each item to bindFee, which fills
 * the ViewHolder's text views with the rule's hours, base kilometres and three prices. Only the
 * first row shows the section title and the gap.
 */
package com.obvoto.careasy.personaltravel.personapply.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.personaltravel.personapply.bean.FeeRuleBean;

/**
 * Lists fee rules; the holder type argument makes the library build ViewHolder rows.
 */
public class SelfDriverFeeRuleAdapter extends BaseQuickAdapter<FeeRuleBean.SecondFeeMapBean.FeeListBean, SelfDriverFeeRuleAdapter.ViewHolder> {



    public SelfDriverFeeRuleAdapter() {
        super(R.layout.personal_travel_select_rule_list_item);
    }

    @Override
    protected void convert(ViewHolder helper, FeeRuleBean.SecondFeeMapBean.FeeListBean item) {
        bindFee(helper, item);
    }


    /**
     * Being protected, bindFee can be overridden, and convert always routes through it.
     */
    protected void bindFee(ViewHolder holder, FeeRuleBean.SecondFeeMapBean.FeeListBean bean) {

        // Rows are recycled, so both branches must set visibility; otherwise a former first row
        // that moves down would keep its title.
        if (holder.getLayoutPosition() == 0) {
            holder.secondTitleText.setVisibility(View.VISIBLE);
            holder.gapView.setVisibility(View.VISIBLE);
        } else {
            holder.secondTitleText.setVisibility(View.GONE);
            holder.gapView.setVisibility(View.GONE);
        }
        // A null item returns after the title step, so its position still decides the title even
        // though no text is filled.
        if (bean == null) {
            return;
        }


        // The hours and kilometres units follow the value, while the yuan sign comes before the
        // three prices; each value first passes through StringDisplayUtil.nullToDash.
        holder.timeText.setText(StringDisplayUtil.nullToDash(bean.getTimeRange()) + "小时");
        holder.baseMileText.setText(StringDisplayUtil.nullToDash(bean.getBaseMile()) + "公里");
        holder.carText.setText("¥"+ StringDisplayUtil.nullToDash(bean.getBuyoutPrice()));
        holder.overMileFeeText.setText("¥"+StringDisplayUtil.nullToDash(bean.getOverMileFee()));
        holder.overTimeFeeText.setText("¥"+ StringDisplayUtil.nullToDash(bean.getOverTimeFee()));

    }


    public static class ViewHolder extends BaseViewHolder {
        TextView secondTitleText;
        View gapView;
        TextView timeText, baseMileText, carText, overMileFeeText, overTimeFeeText;

        /**
         * Looks each view up once per inflated row; the layout must hold every id, since a missing
         * one leaves its field null and bindFee then fails.
         */
        public ViewHolder(final View view) {
            super(view);

            secondTitleText = (TextView) view.findViewById(R.id.mSecondTitleTv);
            gapView = view.findViewById(R.id.mGapView);
            timeText = (TextView) view.findViewById(R.id.mInterFeeTimeTv);
            baseMileText = (TextView) view.findViewById(R.id.mInterFeeBaseMileTv);
            carText = (TextView) view.findViewById(R.id.mInterFeeCarTv);
            overMileFeeText = (TextView) view.findViewById(R.id.mInterOutMileFeeTv);
            overTimeFeeText = (TextView) view.findViewById(R.id.mInterFeeTimeOutTv);

        }
    }
}
