/*
 * Shows RoomBean entries as single-layout list rows with name, over-standard tag, room type, using
 * organization and area, and reports taps on the row container through the adapter's child-click
 * listener.
 */
package com.obvoto.careasy.gongfang.adapters.v2;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.gongfang.beans.v2.RoomBean;

public class RoomAdapter extends BaseQuickAdapter<RoomBean,BaseViewHolder> {


    public RoomAdapter() {
        super(R.layout.gongfang_room_account_item_v2);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomBean item) {
        bindRoom(helper, item);
    }


    protected void bindRoom(BaseViewHolder helper, RoomBean item) {
        //房间名称
        helper.setText(R.id.tv_name, StringDisplayUtil.nullToDash(item.getRoomNo())+" "+StringDisplayUtil.nullToDash(item.getRoomAddress()));
        // Only the exact string YES selects gongfang_out_biao; null or any other value, including
        // lowercase yes, falls to gongfang_no_out_biao.
        helper.setText(R.id.tv_type, TextUtils.equals("YES",item.getExcessive())?mContext.getString(R.string.gongfang_out_biao):mContext.getString(R.string.gongfang_no_out_biao));
        TextView textView = helper.getView(R.id.tv_type);
        helper.setText(R.id.tv_room_type, StringDisplayUtil.nullToDash(item.getRoomTypeNameString()));
        helper.setText(R.id.tv_use_unit, StringDisplayUtil.nullToDash(item.getUseOrganName()));
        helper.setText(R.id.tv_area, StringDisplayUtil.nullToDash(item.getUseArea())+"㎡");

        helper.addOnClickListener(R.id.constraintLayout);
    }

}
