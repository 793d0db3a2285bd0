/*
 * Binds each RoomAccountBean.ListBean into a row of a caller-chosen layout: room number, floor,
 * building name and area, each shown as a dash when missing.
 */
package com.obvoto.careasy.gongfang.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.gongfang.beans.account.RoomAccountBean;

public class RoomAccountAdapter extends BaseQuickAdapter<RoomAccountBean.ListBean, BaseViewHolder> {
    public RoomAccountAdapter(int layoutResId) {
        super(layoutResId);
    }
    @Override
    protected void convert(BaseViewHolder helper, RoomAccountBean.ListBean item) {
        bindRoomAccount(helper,item);
    }

    protected void bindRoomAccount(BaseViewHolder helper, RoomAccountBean.ListBean item) {
        // The layout must contain tv_name, tv_room_type, tv_use_unit and tv_area; floor goes into
        // tv_room_type and building name into tv_use_unit.
        helper.setText(R.id.tv_name, StringDisplayUtil.nullToDash(item.getRoomNo()));
        helper.setText(R.id.tv_room_type, StringDisplayUtil.nullToDash(item.getFloor()));
        helper.setText(R.id.tv_use_unit, StringDisplayUtil.nullToDash(item.getBuildingName()));
        helper.setText(R.id.tv_area, StringDisplayUtil.nullToDash(item.getArea()));
        // Taps on the row's constraintLayout reach the owner's item-child-click listener rather
        // than a plain item-click listener.
        helper.addOnClickListener(R.id.constraintLayout);
    }
}
