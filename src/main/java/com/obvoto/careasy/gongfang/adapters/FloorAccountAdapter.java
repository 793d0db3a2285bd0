/*
 * Binds each FloorAccountBean.ListBean into a row of a caller-chosen layout. Missing values show
 * as a dash, and taps on constraintLayout are reported through item-child-click callbacks.
 */
package com.obvoto.careasy.gongfang.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.gongfang.beans.account.FloorAccountBean;

public class FloorAccountAdapter extends BaseQuickAdapter<FloorAccountBean.ListBean, BaseViewHolder> {
    public FloorAccountAdapter(int layoutResId) {
        super(layoutResId);
    }
    @Override
    protected void convert(BaseViewHolder helper, FloorAccountBean.ListBean item) {
        bindFloorAccount(helper,item);
    }

    protected void bindFloorAccount(BaseViewHolder helper, FloorAccountBean.ListBean item) {
        // The layout passed to the constructor must contain these ids. Account number, floor name
        // and remark go into tv_name, tv_total_rooms and tv_unused_area respectively.
        helper.setText(R.id.tv_name, StringDisplayUtil.nullToDash(item.getAccountNo()));
        helper.setText(R.id.tv_total_rooms, StringDisplayUtil.nullToDash(item.getFloorName()));
        helper.setText(R.id.tv_unused_area, StringDisplayUtil.nullToDash(item.getRemark()));
        helper.addOnClickListener(R.id.constraintLayout);
    }
}
