/*
 * Binds each LandAccountBean.ListBean into a row of a caller-chosen layout: parcel number, land
 * name as a coloured status badge, district and address. Missing values show as a dash, and taps
 * on constraintLayout go to item-child-click callbacks.
 */
package com.obvoto.careasy.gongfang.adapters;

import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.gongfang.beans.account.LandAccountBean;

public class LandAccountAdapter extends BaseQuickAdapter<LandAccountBean.ListBean, BaseViewHolder> {
    public LandAccountAdapter(int layoutResId) {
        super(layoutResId);
    }
    @Override
    protected void convert(BaseViewHolder helper, LandAccountBean.ListBean item) {
        bindLandAccount(helper,item);
    }

    protected void bindLandAccount(BaseViewHolder helper, LandAccountBean.ListBean item) {
        helper.setText(R.id.tv_name, StringDisplayUtil.nullToDash(item.getParcelNo()));
        helper.setText(R.id.tv_use_status, StringDisplayUtil.nullToDash(item.getLandName()));
        TextView tvUseStatus = helper.getView(R.id.tv_use_status);
        // mutate() gives this row its own drawable state, so recolouring one badge does not
        // recolour other rows that share the same background resource.
        GradientDrawable drawable = (GradientDrawable) tvUseStatus.getBackground().mutate();
        // Only a land name exactly equal to "闲置" gets the first colour pair; any other value,
        // including null, gets the second.
        if("闲置".equals(item.getLandName())) {
            tvUseStatus.setTextColor(mContext.getResources().getColor(R.color.gongfang_color_3EADC2));
            drawable.setColor(mContext.getResources().getColor(R.color.gongfang_color_ffe8f5f6));
        } else {
            tvUseStatus.setTextColor(mContext.getResources().getColor(R.color.gongfang_color_4E4DAC));
            drawable.setColor(mContext.getResources().getColor(R.color.gongfang_color_ffefeefe));
        }
        helper.setText(R.id.tv_register_status, StringDisplayUtil.nullToDash(item.getDistrict()));
        helper.setText(R.id.tv_total_area, StringDisplayUtil.nullToDash(item.getAddress()));
        helper.addOnClickListener(R.id.constraintLayout);
    }
}
