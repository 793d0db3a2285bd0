/*
 * Shows YardBean entries as list rows with the name, an optional office-type tag, the number of
 * using organizations, and total and idle room areas; taps on the row container are reported as
 * child clicks.
 */
package com.obvoto.careasy.gongfang.adapters.v2;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.gongfang.beans.v2.YardBean;

public class YardAdapter extends BaseQuickAdapter<YardBean,BaseViewHolder> {


    public YardAdapter() {
        super(R.layout.gongfang_yard_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, YardBean item) {
        bindYard(helper, item);
    }


    protected void bindYard(BaseViewHolder helper, YardBean item) {
        //庭院名称
        helper.setText(R.id.tv_name, StringDisplayUtil.nullToDash(item.getName()));

        //庭院类型
        if(JsonUtils.isEmpty(item.getCentralOffice())){
            helper.setText(R.id.tv_type, "");
            helper.setGone(R.id.tv_type,false);
        }else{
            helper.setText(R.id.tv_type, TextUtils.equals("YES",item.getCentralOffice())?mContext.getString(R.string.gongfang_focus_str):mContext.getString(R.string.gongfang_denpent_str));
            helper.setGone(R.id.tv_type,true);
        }

        helper.setText(R.id.tv_structure, StringDisplayUtil.nullToDash(item.getUseOrganNum())+"家");

        helper.setText(R.id.tv_date, StringDisplayUtil.nullToDash(item.getRoomBuildAreaSum())+"㎡");

        helper.setText(R.id.tv_area, StringDisplayUtil.nullToDash(item.getIdleRoomBuildAreaSum())+"㎡");

        helper.addOnClickListener(R.id.constraintLayout);
    }

}
