/*
 * Renders one shift row showing both the on-duty and off-duty halves side by side, fed by the
 * quick adapter's convert callback. bindShiftRecord fills each half the same way: the rule time
 * after a label, the actual punch time or a "not available" string, a status badge, then location
 * and remark from the matching clock record. applyStatus turns a revised status code into a label
 * and badge style, and uses its type argument to pick the missing-punch text when the code is
 * absent. A literal "null" string is handled like an empty value everywhere.
 */
package com.obvoto.careasy.attendance.adapter;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.R;
import com.obvoto.careasy.attendance.bean.AttendanceCountInfoSCBean;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;

public class AttendanceCountInfoSCAdapter extends BaseQuickAdapter<AttendanceCountInfoSCBean.ModelBean.DailyShiftsBean, BaseViewHolder> {
    public AttendanceCountInfoSCAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttendanceCountInfoSCBean.ModelBean.DailyShiftsBean item) {
        bindShiftRecord(helper, item);
    }

    /**
     * Every field is set on each bind, with an empty string when data is missing. This matters
     * because the holder is recycled and any field left unset would show the previous row's text.
     */
    protected void bindShiftRecord(BaseViewHolder holder, AttendanceCountInfoSCBean.ModelBean.DailyShiftsBean bean) {
        //上班规则时间
        String shiftTimeOn = bean.getShiftTimeOn();
        // The work-hours label stays on its own when the rule time is missing, rather than being
        // followed by nothing.
        if (!"null".equals(shiftTimeOn) && !TextUtils.isEmpty(shiftTimeOn)) {
            holder.setText(R.id.txt_rule_time_on, mContext.getString(R.string.work_hours) + shiftTimeOn);
        } else {
            holder.setText(R.id.txt_rule_time_on, mContext.getString(R.string.work_hours));
        }
        //上班实际时间
        String timeOn = bean.getTimeOn();
        // A missing punch replaces the whole line with the "not available" resource instead of the
        // arrive-time prefix.
        if (!"null".equals(timeOn) && !TextUtils.isEmpty(timeOn)) {
            holder.setText(R.id.txt_sign_time_on, mContext.getString(R.string.attendance_arrive_time_title) + timeOn);
        } else {
            holder.setText(R.id.txt_sign_time_on, mContext.getString(R.string.punching_time_is_not_available));
        }
        Resources resources = mContext.getResources();
        //上班打卡状态
        TextView textViewOn = holder.getView(R.id.txt_status_on);
        // Type 1 tells applyStatus that this is the on-duty half, so an absent status shows the
        // missing on-duty punch label.
        applyStatus(holder, textViewOn, resources, bean.getStatusOnRevised(), R.id.txt_status_on, 1);
        //上班打卡信息
        AttendanceCountInfoSCBean.ModelBean.DailyShiftsBean.ClockRecordBean onClockRecord = bean.getOnClockRecord();
        // A missing clock record clears both location and remark. A present record clears each one
        // separately when its own value is empty or "null".
        if (onClockRecord != null) {
            String clockLocation = onClockRecord.getClockLocation();
            if ("null".equals(clockLocation) || TextUtils.isEmpty(clockLocation)) {
                holder.setText(R.id.txt_location_on, "");
            } else {
                holder.setText(R.id.txt_location_on, clockLocation);
            }
            String clockRemark = onClockRecord.getClockRemark();
            if ("null".equals(clockRemark) || TextUtils.isEmpty(clockRemark)) {
                holder.setText(R.id.txt_remarks_on, "");
            } else {
                holder.setText(R.id.txt_remarks_on, clockRemark);
            }
        } else {
            holder.setText(R.id.txt_location_on, "");
            holder.setText(R.id.txt_remarks_on, "");
        }
        //下班规则时间
        String shiftTimeOff = bean.getShiftTimeOff();
        // Same handling as the on-duty rule time, using the closing-time label.
        if (!"null".equals(shiftTimeOff) && !TextUtils.isEmpty(shiftTimeOff)) {
            holder.setText(R.id.txt_rule_time_off, mContext.getString(R.string.closing_time) + shiftTimeOff);
        } else {
            holder.setText(R.id.txt_rule_time_off, mContext.getString(R.string.closing_time));
        }
        //下班实际时间
        String timeOff = bean.getTimeOff();
        if (!"null".equals(timeOff) && !TextUtils.isEmpty(timeOff)) {
            holder.setText(R.id.txt_sign_time_off, mContext.getString(R.string.attendance_arrive_time_title) + timeOff);
        } else {
            holder.setText(R.id.txt_sign_time_off, mContext.getString(R.string.punching_time_is_not_available));
        }
        //下班打卡状态
        TextView textViewOff = holder.getView(R.id.txt_status_off);
        // Type 2 marks the off-duty half, so an absent status falls back to the missing off-duty
        // punch label.
        applyStatus(holder, textViewOff, resources, bean.getStatusOffRevised(), R.id.txt_status_off, 2);
        //下班打卡信息
        AttendanceCountInfoSCBean.ModelBean.DailyShiftsBean.ClockRecordBean offClockRecord = bean.getOffClockRecord();
        // Mirrors the on-duty record handling, writing to the off-duty location and remark views.
        if (offClockRecord != null) {
            String clockLocation = offClockRecord.getClockLocation();
            if ("null".equals(clockLocation) || TextUtils.isEmpty(clockLocation)) {
                holder.setText(R.id.txt_location_off, "");
            } else {
                holder.setText(R.id.txt_location_off, clockLocation);
            }
            String clockRemark = offClockRecord.getClockRemark();
            if ("null".equals(clockRemark) || TextUtils.isEmpty(clockRemark)) {
                holder.setText(R.id.txt_remarks_off, "");
            } else {
                holder.setText(R.id.txt_remarks_off, clockRemark);
            }
        } else {
            holder.setText(R.id.txt_location_off, "");
            holder.setText(R.id.txt_remarks_off, "");
        }
    }

    /**
     * Status codes "1" to "7" each map to a label resource. Only "1" gets the green colour; the
     * others use C4. Every badge is a white rounded rectangle with a 7dp radius and a 1-pixel
     * coloured stroke.
     */
    private void applyStatus(BaseViewHolder holder, TextView textView, Resources resources, String status, int resId, int type){
        GradientDrawable drawable = null;
        // A present status makes the badge visible through setGone with true. The else branch
        // never toggles visibility and only changes text and style.
        if (!"null".equals(status) && !TextUtils.isEmpty(status)) {
            holder.setGone(resId, true);
            // Matching is by exact string, so a code like " 1" or "01" is not found and goes to
            // the default case.
            switch (status){
                case "1":{//正常
                    textView.setText(mContext.getString(R.string.attendance_normal));
                    drawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, resources.getColor(R.color.white), DensityUtils.dip2px(mContext, 7.0F), 1, resources.getColor(R.color.color_3DCC6D));
                    textView.setTextColor(resources.getColor(R.color.color_3DCC6D));
                    break;
                }
                case "2":{//迟到
                    textView.setText(mContext.getString(R.string.attendance_late));
                    drawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, resources.getColor(R.color.white), DensityUtils.dip2px(mContext, 7.0F), 1, resources.getColor(R.color.C4));
                    textView.setTextColor(resources.getColor(R.color.C4));
                    break;
                }
                case "3":{//早退
                    textView.setText(mContext.getString(R.string.attendance_leave_early));
                    drawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, resources.getColor(R.color.white), DensityUtils.dip2px(mContext, 7.0F), 1, resources.getColor(R.color.C4));
                    textView.setTextColor(resources.getColor(R.color.C4));
                    break;
                }
                case "4":{//旷工
                    textView.setText(mContext.getString(R.string.attendance_absenteeism));
                    drawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, resources.getColor(R.color.white), DensityUtils.dip2px(mContext, 7.0F), 1, resources.getColor(R.color.C4));
                    textView.setTextColor(resources.getColor(R.color.C4));
                    break;
                }
                case "5":{//下班缺卡
                    textView.setText(mContext.getString(R.string.attendance_no_attendance_off));
                    drawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, resources.getColor(R.color.white), DensityUtils.dip2px(mContext, 7.0F), 1, resources.getColor(R.color.C4));
                    textView.setTextColor(resources.getColor(R.color.C4));
                    break;
                }
                case "6":{//上班缺卡
                    textView.setText(mContext.getString(R.string.attendance_no_attendance_on));
                    drawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, resources.getColor(R.color.white), DensityUtils.dip2px(mContext, 7.0F), 1, resources.getColor(R.color.C4));
                    textView.setTextColor(resources.getColor(R.color.C4));
                    break;
                }
                case "7":{//异常
                    textView.setText(mContext.getString(R.string.attendance_abnormal));
                    drawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, resources.getColor(R.color.white), DensityUtils.dip2px(mContext, 7.0F), 1, resources.getColor(R.color.C4));
                    textView.setTextColor(resources.getColor(R.color.C4));
                    break;
                }
                // An unrecognised code gets the C4 style but no new text, so the view keeps
                // whatever text it already held.
                default:
                    drawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, resources.getColor(R.color.white), DensityUtils.dip2px(mContext, 7.0F), 1, resources.getColor(R.color.C4));
                    textView.setTextColor(resources.getColor(R.color.C4));
                    break;
            }
        } else {
            // A type other than 1 or 2 leaves drawable null, and the call below then clears the
            // background.
            if(type == 1){
                textView.setText(mContext.getString(R.string.attendance_no_attendance_on));
                drawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, resources.getColor(R.color.white), DensityUtils.dip2px(mContext, 7.0F), 1, resources.getColor(R.color.C4));
                textView.setTextColor(resources.getColor(R.color.C4));
            }else if(type == 2){
                textView.setText(mContext.getString(R.string.attendance_no_attendance_off));
                drawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, resources.getColor(R.color.white), DensityUtils.dip2px(mContext, 7.0F), 1, resources.getColor(R.color.C4));
                textView.setTextColor(resources.getColor(R.color.C4));
            }
        }
        // This runs on every path, so each status change replaces the badge background or removes
        // it when drawable is null.
        textView.setBackgroundDrawable(drawable);
    }
}
