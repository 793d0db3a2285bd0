/*
 * Binds UseCarPersonBean rows into a draggable list row with name, phone, department, a
 * one-character head label, an ownership flag and two checkbox images, one for team leading and
 * one for primary contact. The base adapter calls convert for each visible row, which casts and
 * delegates to bindItem. Taps on the delete, primary-contact and team-leading areas are only
 * registered here, so the owner of the adapter's child-click listener decides what they do, and
 * changed bean flags show after the list is redrawn.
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
 * 总联系人adapter
 *
 */
public class PrimaryContactAndTeamLeadingAdapter extends BaseItemDraggableAdapter{
    public PrimaryContactAndTeamLeadingAdapter(List data) {
        super(R.layout.car_easy_primary_contact_team_leading_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Any element that is not a UseCarPersonBean throws ClassCastException here.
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
        // The emptiness check keeps substring from failing on a null or empty name; a name "Li"
        // shows "L".
        if (!TextUtils.isEmpty(item.getUserRealName())) {
            helper.setText(R.id.text_head, item.getUserRealName().substring(0, 1));
        } else {
            helper.setText(R.id.text_head, "");
        }
        //删除控件
        helper.addOnClickListener(R.id.delete);
        //总联系人点击
        helper.addOnClickListener(R.id.ll_priamny);
        //车队长点击
        helper.addOnClickListener(R.id.ll_team_leading);
        String ownType = item.getOwnType();
        // The literal text "null" counts as a missing type; only "INSIDE" passes false for
        // iv_flag, while every other value and the missing cases pass true.
        if(!TextUtils.isEmpty(ownType) && !TextUtils.equals("null", ownType)){
            if(TextUtils.equals("INSIDE", ownType))
                helper.setGone(R.id.iv_flag,false);//显示标签
            else
                helper.setGone(R.id.iv_flag,true);
        }else{
            helper.setGone(R.id.iv_flag,true);
        }

        // Each checkbox state sets both the background image and its matching badge, iv_leader or
        // iv_contact, in the same branch, so the two always change together.
        if(item.isSelectTeamLeading()){
            helper.setBackgroundRes(R.id.iv_team_leading,R.mipmap.car_easy_list_control_checkbox_selected);
            helper.setGone(R.id.iv_leader, true);
        }else{
            helper.setBackgroundRes(R.id.iv_team_leading,R.mipmap.car_easy_list_control_checkbox_normal_left);
            helper.setGone(R.id.iv_leader, false);
        }

        if(item.isPrimaryContact()){
            helper.setBackgroundRes(R.id.iv_priamny,R.mipmap.car_easy_list_control_checkbox_selected);
            helper.setGone(R.id.iv_contact, true);
        }else{
            helper.setBackgroundRes(R.id.iv_priamny,R.mipmap.car_easy_list_control_checkbox_normal_left);
            helper.setGone(R.id.iv_contact, false);
        }
    }
}
