package com.obvoto.careasy.gongfang.adapters.v2;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.gongfang.AppResources;
import com.obvoto.careasy.gongfang.beans.v2.RoomBean;

/**
 * Room list row showing name, the exceeds-standard label, room type, using organisation and area.
 */
public class RoomAdapter extends BaseQuickAdapter<RoomBean,BaseViewHolder> {


    public RoomAdapter() {
        super(AppResources.LayoutRes.gongfang_room_account_item_v2);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomBean item) {
        bindRoom(helper, item);
    }


    protected void bindRoom(BaseViewHolder helper, RoomBean item) {
        //房间名称
        helper.setText(AppResources.IdRes.tv_name, StringDisplayUtil.nullToDash(item.getRoomNo()+" "+item.getRoomAddress()));
        // Only the exact string "YES" shows the exceeds label. Null, lowercase or any other value
        // shows the within-standard label.
        helper.setText(AppResources.IdRes.tv_type, TextUtils.equals("YES",item.getExcessive())?mContext.getString(AppResources.StringRes.gongfang_out_biao):mContext.getString(AppResources.StringRes.gongfang_no_out_biao));
        TextView textView = helper.getView(AppResources.IdRes.tv_type);
        helper.setText(AppResources.IdRes.tv_room_type, StringDisplayUtil.nullToDash(item.getRoomTypeNameString()));
        helper.setText(AppResources.IdRes.tv_use_unit, StringDisplayUtil.nullToDash(item.getUseOrganName()));
        // The unit is appended after nullToDash, so a missing area shows the placeholder followed
        // by ㎡.
        helper.setText(AppResources.IdRes.tv_area, StringDisplayUtil.nullToDash(item.getUseArea())+"㎡");

        // Clicks are reported through the adapter's child-click listener on the whole row
        // container.
        helper.addOnClickListener(AppResources.IdRes.constraintLayout);
    }

}
