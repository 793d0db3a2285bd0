/*
 * Sets a status TextView's text and color from a work-order state code in one static call with no
 * stored state. Approval-step states (START, the numbered steps and their NO rejection variants,
 * and END) choose between two string sets by isPrivate, while the remaining states have one fixed
 * text each. Colors follow the outcome: every pass state uses color_3DCC6D, every rejection and
 * CANCEL use c2, START uses c3, and NEWAPPLY, NODEAL and REPAIR use c5.
 */
package com.obvoto.careasy.weibao.fee;

import android.content.Context;
import android.widget.TextView;

import com.obvoto.careasy.weibao.R;

/**
 * 工单状态文案和颜色映射
 */
public class StateTextStyler {

    /**
     * 根据工单状态设置 TextView 的文本和颜色
     *
     * @param context   Context（用于 getResources）
     * @param state     工单状态码
     * @param tvState   状态 TextView
     * @param isPrivate true 时显示审核类文案，false 时显示签批类文案
     */
    public static void applyStateStyle(Context context, String state, TextView tvState, boolean isPrivate) {
        // Switching on a String throws NullPointerException when state is null; an unknown code
        // matches no case and leaves the TextView's text and color as they were.
        switch (state) {
            // START is the only approval state colored c3, which sets it apart from both passed
            // and rejected steps.
            case "START":
                if (isPrivate) {
                    tvState.setText(context.getResources().getString(R.string.order_not_check));
                } else {
                    tvState.setText(context.getResources().getString(R.string.noshenpi));
                }
                tvState.setTextColor(context.getResources().getColor(R.color.c3));
                break;

            // Numbered steps come in pairs: a plain code such as ONE marks that step as passed and
            // gets color_3DCC6D, while the NO suffix marks it rejected and gets c2.
            case "ONE":
                if (isPrivate) {
                    tvState.setText(context.getResources().getString(R.string.one_pass));
                } else {
                    tvState.setText(context.getResources().getString(R.string.one_qianpi_pass));
                }
                tvState.setTextColor(context.getResources().getColor(R.color.color_3DCC6D));
                break;

            // For example, TWONO with isPrivate false would follow the same pattern as this case
            // and show two_qianpi_reject in c2, while with isPrivate true it shows two_reject.
            case "ONENO":
                if (isPrivate) {
                    tvState.setText(context.getResources().getString(R.string.one_reject));
                } else {
                    tvState.setText(context.getResources().getString(R.string.one_qianpi_reject));
                }
                tvState.setTextColor(context.getResources().getColor(R.color.c2));
                break;

            case "TWO":
                if (isPrivate) {
                    tvState.setText(context.getResources().getString(R.string.two_pass));
                } else {
                    tvState.setText(context.getResources().getString(R.string.two_qianpi_pass));
                }
                tvState.setTextColor(context.getResources().getColor(R.color.color_3DCC6D));
                break;

            case "TWONO":
                if (isPrivate) {
                    tvState.setText(context.getResources().getString(R.string.two_reject));
                } else {
                    tvState.setText(context.getResources().getString(R.string.two_qianpi_reject));
                }
                tvState.setTextColor(context.getResources().getColor(R.color.c2));
                break;

            case "THREE":
                if (isPrivate) {
                    tvState.setText(context.getResources().getString(R.string.three_pass));
                } else {
                    tvState.setText(context.getResources().getString(R.string.three_qianpi_pass));
                }
                tvState.setTextColor(context.getResources().getColor(R.color.color_3DCC6D));
                break;

            case "THREENO":
                if (isPrivate) {
                    tvState.setText(context.getResources().getString(R.string.three_reject));
                } else {
                    tvState.setText(context.getResources().getString(R.string.three_qianpi_reject));
                }
                tvState.setTextColor(context.getResources().getColor(R.color.c2));
                break;

            // The non-private string here is four_qianpi__pass, so renaming resources for this
            // step must keep that exact key.
            case "FOUR":
                if (isPrivate) {
                    tvState.setText(context.getResources().getString(R.string.four_pass));
                } else {
                    tvState.setText(context.getResources().getString(R.string.four_qianpi__pass));
                }
                tvState.setTextColor(context.getResources().getColor(R.color.color_3DCC6D));
                break;

            case "FOURNO":
                if (isPrivate) {
                    tvState.setText(context.getResources().getString(R.string.four_reject));
                } else {
                    tvState.setText(context.getResources().getString(R.string.four_qianpi_reject));
                }
                tvState.setTextColor(context.getResources().getColor(R.color.c2));
                break;

            case "FIVE":
                if (isPrivate) {
                    tvState.setText(context.getResources().getString(R.string.five_pass));
                } else {
                    tvState.setText(context.getResources().getString(R.string.five_qianpi_pass));
                }
                tvState.setTextColor(context.getResources().getColor(R.color.color_3DCC6D));
                break;

            case "FIVENO":
                if (isPrivate) {
                    tvState.setText(context.getResources().getString(R.string.five_reject));
                } else {
                    tvState.setText(context.getResources().getString(R.string.five_qianpi_reject));
                }
                tvState.setTextColor(context.getResources().getColor(R.color.c2));
                break;

            case "SIX":
                if (isPrivate) {
                    tvState.setText(context.getResources().getString(R.string.six_pass));
                } else {
                    tvState.setText(context.getResources().getString(R.string.six_qianpi_pass));
                }
                tvState.setTextColor(context.getResources().getColor(R.color.color_3DCC6D));
                break;

            case "SIXNO":
                if (isPrivate) {
                    tvState.setText(context.getResources().getString(R.string.six_reject));
                } else {
                    tvState.setText(context.getResources().getString(R.string.six_qianpi_reject));
                }
                tvState.setTextColor(context.getResources().getColor(R.color.c2));
                break;

            // END closes the approval chain and, like the passed steps, uses color_3DCC6D, with
            // one string for each value of isPrivate.
            case "END":
                if (isPrivate) {
                    tvState.setText(context.getResources().getString(R.string.oil_pass_shenhe));
                } else {
                    tvState.setText(context.getResources().getString(R.string.qianpi_pass));
                }
                tvState.setTextColor(context.getResources().getColor(R.color.color_3DCC6D));
                break;

            // From here on isPrivate is ignored, so each state shows the same text for both kinds
            // of order.
            case "NEWAPPLY":
                tvState.setText(context.getResources().getString(R.string.new_apply));
                tvState.setTextColor(context.getResources().getColor(R.color.c5));
                break;

            // CHECKED and CHECKREJECT form a pass and reject pair outside the numbered chain,
            // colored color_3DCC6D and c2 the same way.
            case "CHECKED":
                tvState.setText(context.getResources().getString(R.string.jiaocarhasverify));
                tvState.setTextColor(context.getResources().getColor(R.color.color_3DCC6D));
                break;

            case "CHECKREJECT":
                tvState.setText(context.getResources().getString(R.string.sendback_shenhe));
                tvState.setTextColor(context.getResources().getColor(R.color.c2));
                break;

            // The quoting and repair states reuse the statetype strings, with QUOTE, DEAL and
            // RETURNED colored as passes.
            case "QUOTE":
                tvState.setText(context.getResources().getString(R.string.statetype1));
                tvState.setTextColor(context.getResources().getColor(R.color.color_3DCC6D));
                break;

            case "BIDED":
                tvState.setText(context.getResources().getString(R.string.bid_finish));
                tvState.setTextColor(context.getResources().getColor(R.color.color_3DCC6D));
                break;

            case "DEAL":
                tvState.setText(context.getResources().getString(R.string.statetype5));
                tvState.setTextColor(context.getResources().getColor(R.color.color_3DCC6D));
                break;

            // NODEAL shares c5 with NEWAPPLY and REPAIR instead of the c2 used for rejections.
            case "NODEAL":
                tvState.setText(context.getResources().getString(R.string.statetype6));
                tvState.setTextColor(context.getResources().getColor(R.color.c5));
                break;

            case "REPAIR":
                tvState.setText(context.getResources().getString(R.string.statetype2));
                tvState.setTextColor(context.getResources().getColor(R.color.c5));
                break;

            case "RETURNED":
                tvState.setText(context.getResources().getString(R.string.statetype3));
                tvState.setTextColor(context.getResources().getColor(R.color.color_3DCC6D));
                break;

            case "ACCEPT":
                tvState.setText(context.getResources().getString(R.string.maintancesyanshou1));
                tvState.setTextColor(context.getResources().getColor(R.color.color_3DCC6D));
                break;

            case "FINISH":
                tvState.setText(context.getResources().getString(R.string.finishing));
                tvState.setTextColor(context.getResources().getColor(R.color.color_3DCC6D));
                break;

            // CANCEL is the last mapped code; it is colored c2 like the rejections, and there is
            // no default branch after it.
            case "CANCEL":
                tvState.setText(context.getResources().getString(R.string.weibao_canceled));
                tvState.setTextColor(context.getResources().getColor(R.color.c2));
                break;
        }
    }
}
