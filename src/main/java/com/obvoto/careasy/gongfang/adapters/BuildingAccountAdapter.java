/*
 * Binds each FloorBean into a building-account row: name, obtain way, courtyard, organisation
 * count and two areas. Missing values show as a dash through StringDisplayUtil.nullToDash, and
 * count and areas get "家" or "㎡" appended. Row clicks are reported through the item-child-click
 * mechanism of BaseQuickAdapter.
 */
package com.obvoto.careasy.gongfang.adapters;

import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.gongfang.beans.v2.FloorBean;

public class BuildingAccountAdapter extends BaseQuickAdapter<FloorBean, BaseViewHolder> {
    public BuildingAccountAdapter() {
        super(R.layout.gongfang_building_account_item);
    }
    @Override
    protected void convert(BaseViewHolder helper, FloorBean item) {
        bindFloor(helper, item);
    }

    protected void bindFloor(BaseViewHolder helper, FloorBean item) {
        helper.setText(R.id.tv_name, StringDisplayUtil.nullToDash(item.getName()));
        helper.setText(R.id.tv_type, StringDisplayUtil.nullToDash(item.getObtainWayName()));
        helper.setText(R.id.tv_loc, StringDisplayUtil.nullToDash(item.getCourtyardName()));
        TextView tvType = helper.getView(R.id.tv_type);
        // The tv_type background must be a GradientDrawable or this cast throws. Every row's type
        // badge gets the same text and fill colours, whatever the obtain way.
        GradientDrawable drawable = (GradientDrawable) tvType.getBackground();
        tvType.setTextColor(mContext.getResources().getColor(R.color.gongfang_color_1766FF));
        drawable.setColor(mContext.getResources().getColor(R.color.gongfang_color_ffe4ebfe));
        // The unit is appended after nullToDash, so a missing value shows as the dash followed by
        // "家" or "㎡".
        helper.setText(R.id.tv_structure, StringDisplayUtil.nullToDash(item.getUseOrganNum()) + "家");
        helper.setText(R.id.tv_date, StringDisplayUtil.nullToDash(item.getRoomBuildAreaSum()) + "㎡");
        helper.setText(R.id.tv_area, StringDisplayUtil.nullToDash(item.getIdleRoomBuildAreaSum()) + "㎡");

        // Registering both views routes taps on the whole card and on ll_real_view to the owner's
        // item-child-click listener, which can tell them apart by view id.
        helper.addOnClickListener(R.id.constraintLayout);
        helper.addOnClickListener(R.id.ll_real_view);
    }
}
