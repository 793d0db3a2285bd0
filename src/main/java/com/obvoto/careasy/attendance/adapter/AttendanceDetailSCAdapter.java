/*
 * Binds one monthly exception row. fillDetail maps the status text to a kind, then writes the date
 * and a value formatted for that kind. Duration kinds read the value as whole minutes and render
 * it through formatMinutes. Missing-punch kinds append the raw value and a count suffix.
 */
package com.obvoto.careasy.attendance.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.R;
import com.obvoto.careasy.attendance.bean.AppUserMonthCountDTO;

public class AttendanceDetailSCAdapter extends BaseQuickAdapter<AppUserMonthCountDTO.ExcpDetail, BaseViewHolder> {

    /**
     * Held only for formatMinutes. The row text in fillDetail reads resources through the base
     * adapter's mContext instead.
     */
    private final Context context;

    public AttendanceDetailSCAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AppUserMonthCountDTO.ExcpDetail item) {
        bindDetail(helper, item);
    }

    protected void bindDetail(BaseViewHolder holder, AppUserMonthCountDTO.ExcpDetail exception) {
        fillDetail(holder, exception);
    }

    /**
     * Maps the status text to a kind; text not in the list leaves key at -1 and the row is
     * cleared.
     */
    public void fillDetail(BaseViewHolder holder, AppUserMonthCountDTO.ExcpDetail exception){
        String status = exception.getStatus();
        int key = -1;
        // The status is read before the null check below, so a null exception throws here first.
        switch (status == null ? "" : status){
            case "迟到":
                key = 0;
                break;
            case "早退":
                key = 1;
                break;
            case "旷工":
                key = 2;
                break;
            case "加班时长":
                key = 3;
                break;
            case "上班缺卡":
                key = 4;
                break;
            case "下班缺卡":
                key = 5;
                break;
            default:
                break;
        }
        // Keys 0 to 3 are duration kinds, including overtime length, and keys 4 and 5 are count
        // kinds.
        switch (key){
            case 0:
            case 1:
            case 2:
            case 3:{
                if(exception != null){
                    holder.setText(R.id.txt_time, exception.getDate());
                    // The value must be a plain integer string. Integer.parseInt throws
                    // NumberFormatException on null, empty or decimal text, and nothing here
                    // catches it.
                    holder.setText(R.id.txt_state, status + formatMinutes(Integer.parseInt(exception.getValue())));
                }else {
                    holder.setText(R.id.txt_time, "");
                    holder.setText(R.id.txt_state, "");
                }
                break;
            }
            case 4:
            case 5:{
                if(exception != null){
                    holder.setText(R.id.txt_time, exception.getDate());
                    // The value is appended unparsed, so any text is accepted here.
                    holder.setText(R.id.txt_state, status + exception.getValue() + mContext.getResources().getString(R.string.ci));
                }else {
                    holder.setText(R.id.txt_time, "");
                    holder.setText(R.id.txt_state, "");
                }
                break;
            }
            default:
                holder.setText(R.id.txt_time, "");
                holder.setText(R.id.txt_state, "");
                break;
        }
    }

    /**
     * Below 60 the result is minutes only. Otherwise it is whole hours plus the remainder, for
     * example 135 gives 2 hours 15 minutes and 120 gives just 2 hours. Negative input is below 60
     * and prints as negative minutes.
     */
    private String formatMinutes(int minutes){
        if(minutes < 60){
            return minutes + context.getResources().getString(R.string.attendance_min);
        }else {
            int hours = minutes / 60;
            int minute = minutes % 60;
            if(minute > 0){
                return hours + context.getResources().getString(R.string.attendance_hour) + minute + context.getResources().getString(R.string.attendance_min);
            }else {
                return hours + context.getResources().getString(R.string.attendance_hour);
            }
        }
    }
}
