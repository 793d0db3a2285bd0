/*
 * Renders one daily shift row of an attendance summary list, fed by the quick adapter's convert
 * callback. bindDailyShift picks an on-duty or off-duty icon and label from the clock type,
 * appends the rule time and actual clock time when present, and draws a rounded, outlined status
 * badge whose colour depends on the status type. A literal "null" string is handled the same as an
 * empty value throughout.
 */
package com.obvoto.careasy.attendance.adapter;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.R;
import com.obvoto.careasy.attendance.bean.AttendanceCountInfoBean;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;

public class AttendanceCountInfoAdapter extends BaseQuickAdapter<AttendanceCountInfoBean.ModelBean.DailyShiftsBean, BaseViewHolder> {
    public AttendanceCountInfoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttendanceCountInfoBean.ModelBean.DailyShiftsBean item) {
        bindDailyShift(helper, item);
    }

    /**
     * Any clock type other than 1 falls into the off-duty branch, so 0, 2 or unknown values all
     * show the off-duty icon and label.
     */
    protected void bindDailyShift(BaseViewHolder holder, AttendanceCountInfoBean.ModelBean.DailyShiftsBean bean) {
        String ruleTime = bean.getRuleTime();
        if (bean.getClockType() == 1) {
            //上班
            holder.setImageResource(R.id.img_state, R.drawable.go_to_work_icon);
            // The prefix label is always written. Only the rule time is dropped when it is
            // missing, so the row never keeps text from a recycled item.
            if ("null".equals(ruleTime) || TextUtils.isEmpty(ruleTime)) {
                holder.setText(R.id.txt_rule_time, "上班时间");
            } else {
                holder.setText(R.id.txt_rule_time, "上班时间" + ruleTime);
            }
        } else {
            //下班
            holder.setImageResource(R.id.img_state, R.drawable.go_off_work_icon);
            if ("null".equals(ruleTime) || TextUtils.isEmpty(ruleTime)) {
                holder.setText(R.id.txt_rule_time, "下班时间");
            } else {
                holder.setText(R.id.txt_rule_time, "下班时间" + ruleTime);
            }
        }
        //签到时间
        String clockTime = bean.getClockTime();
        // When there is no clock time, a fixed string resource replaces the whole line instead of
        // a prefix followed by nothing.
        if (!"null".equals(clockTime) && !TextUtils.isEmpty(clockTime)) {
            holder.setText(R.id.txt_sign_time, mContext.getString(R.string.attendance_arrive_time_title) + clockTime);
        } else {
            holder.setText(R.id.txt_sign_time, R.string.attendance_no_arrive_title);
        }
        //状态
        Resources resources = mContext.getResources();
        TextView textView = holder.getView(R.id.txt_status);
        String status = bean.getStatus();
        // The visibility toggle gets true when there is a status and false in the else branch.
        // Both branches therefore run on every bind, so recycled rows never keep a stale badge.
        if (!"null".equals(status) && !TextUtils.isEmpty(status)) {
            textView.setText(status);
            holder.setGone(R.id.txt_status, true);
            GradientDrawable drawable;
            // Only status type 1 gets the green outline and text. Every other value, including 0
            // and unknown ones, uses the C4 colour. In both cases the badge is a white rectangle
            // with a 7dp corner radius and a 1-pixel stroke.
            if (bean.getStatusType() != 1) {
                drawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, resources.getColor(R.color.white), DensityUtils.dip2px(mContext, 7.0F), 1, resources.getColor(R.color.C4));
                textView.setTextColor(resources.getColor(R.color.C4));
            } else {
                drawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, resources.getColor(R.color.white), DensityUtils.dip2px(mContext, 7.0F), 1, resources.getColor(R.color.color_3DCC6D));
                textView.setTextColor(resources.getColor(R.color.color_3DCC6D));
            }
            textView.setBackgroundDrawable(drawable);
        } else {
            holder.setGone(R.id.txt_status, false);
        }
    }
}
