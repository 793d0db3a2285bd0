/*
 * Binds one attendance exception row: the report date goes in the time field, and the state text
 * is followed by its count and a literal suffix.
 */
package com.obvoto.careasy.attendance.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.R;
import com.obvoto.careasy.attendance.bean.AttendanceExcpDetailWithState;

public class AttendanceDetailAdapter extends BaseQuickAdapter<AttendanceExcpDetailWithState, BaseViewHolder> {
    public AttendanceDetailAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttendanceExcpDetailWithState item) {
        bindDetail(helper, item);
    }

    protected void bindDetail(BaseViewHolder holder, AttendanceExcpDetailWithState exception) {
        holder.setText(R.id.txt_time, exception.getReportDate());
        // The state and the count are joined directly with no separator, so a state of "A" with
        // count 3 shows "A3" plus the suffix.
        holder.setText(R.id.txt_state, exception.getState() + exception.getCounts() + "次");
    }
}
