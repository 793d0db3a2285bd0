/*
 * Binds UseCarPersonBean rows for car users into the same row layout TotalApplyerAdapter uses,
 * adding the ownership flag. convert casts each item and delegates to bindItem; only the delete
 * area is registered for child clicks, so removal is left to whoever listens on the adapter.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.List;

/**
 * 用车人列表adapter
 *
 */
public class TotalUserAdapter extends BaseItemDraggableAdapter{
    public TotalUserAdapter(List data) {
        super(R.layout.car_easy_total_applyer_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // An element of any other type throws ClassCastException.
        bindItem(helper, (UseCarPersonBean) item);
    }

    protected void bindItem( BaseViewHolder helper, UseCarPersonBean item) {
        helper.setText(R.id.tv_name, item.getUserRealName());
        if (!JsonUtils.isEmpty(item.getUserPhone())) {
            helper.setText(R.id.tv_phone, item.getUserPhone());
        } else {
            helper.setText(R.id.tv_phone, "");
        }
        String deptName = item.getDeptName();
        helper.setText(R.id.tv_dept_name, StringDisplayUtil.nullToEmpty(deptName));
        // The emptiness check keeps substring from failing on a null or empty name.
        if (!TextUtils.isEmpty(item.getUserRealName())) {
            helper.setText(R.id.text_head, item.getUserRealName().substring(0, 1));
        } else {
            helper.setText(R.id.text_head, "");
        }
        //删除控件
        helper.addOnClickListener(R.id.delete);
        String ownType = item.getOwnType();
        // The text "null" is handled like a missing type; iv_flag gets false only for "INSIDE",
        // and true for every other or missing value.
        if(!TextUtils.isEmpty(ownType) && !TextUtils.equals("null", ownType)){
            if(TextUtils.equals("INSIDE", ownType))
                helper.setGone(R.id.iv_flag,false);//显示标签
            else
                helper.setGone(R.id.iv_flag,true);
        }else{
            helper.setGone(R.id.iv_flag,true);
        }
    }
}
