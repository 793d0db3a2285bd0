package com.obvoto.careasy.gongfang.adapters.v2;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.gongfang.AppResources;
import com.obvoto.careasy.gongfang.beans.v2.YardBean;

/**
 * Courtyard list row showing name, central/independent label, organisation count, built area and
 * idle area.
 */
public class YardAdapter extends BaseQuickAdapter<YardBean,BaseViewHolder> {


    public YardAdapter() {
        super(AppResources.LayoutRes.gongfang_yard_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, YardBean item) {
        bindYard(helper, item);
    }


    protected void bindYard(BaseViewHolder helper, YardBean item) {
        //庭院名称
        helper.setText(AppResources.IdRes.tv_name, StringDisplayUtil.nullToDash(item.getName()));

        //庭院类型
        if(JsonUtils.isEmpty(item.getCentralOffice())){
            helper.setText(AppResources.IdRes.tv_type, "");
            // An empty centralOffice hides the label completely. The text is cleared as well, so a
            // recycled row cannot briefly show the previous yard's label.
            helper.setGone(AppResources.IdRes.tv_type,false);
        }else{
            // Exactly "YES" means central. Any other non-empty value shows the independent label.
            helper.setText(AppResources.IdRes.tv_type, TextUtils.equals("YES",item.getCentralOffice())?mContext.getString(AppResources.StringRes.gongfang_focus_str):mContext.getString(AppResources.StringRes.gongfang_denpent_str));
            helper.setGone(AppResources.IdRes.tv_type,true);
        }

        // The count is shown with the 家 suffix. Built and idle area below follow the same pattern
        // with ㎡.
        helper.setText(AppResources.IdRes.tv_structure, StringDisplayUtil.nullToDash(item.getUseOrganNum())+"家");

        helper.setText(AppResources.IdRes.tv_date, StringDisplayUtil.nullToDash(item.getRoomBuildAreaSum())+"㎡");

        helper.setText(AppResources.IdRes.tv_area, StringDisplayUtil.nullToDash(item.getIdleRoomBuildAreaSum())+"㎡");

        helper.addOnClickListener(AppResources.IdRes.constraintLayout);
    }

}
