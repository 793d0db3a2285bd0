/*
 * Binds SelectApplyerBottomBean rows for the people already chosen into a draggable list row with
 * name, phone, department and a one-character head label. The base adapter calls convert per row,
 * which casts and delegates to bindItem; only the delete area is registered for child clicks, so
 * removal is handled by whoever listens on the adapter.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.SelectApplyerBottomBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.List;

/**
 * 已选择的人员adapter
 *
 */
public class TotalApplyerAdapter extends BaseItemDraggableAdapter{
    public TotalApplyerAdapter(List data) {
        super(R.layout.car_easy_total_applyer_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (SelectApplyerBottomBean) item);
    }

    protected void bindItem( BaseViewHolder helper, SelectApplyerBottomBean item) {
        helper.setText(R.id.tv_name, item.getRealName());
        if (!JsonUtils.isEmpty(item.getPhone())) {
            helper.setText(R.id.tv_phone, item.getPhone());
        } else {
            helper.setText(R.id.tv_phone, "");
        }
        // The department name comes from the nested DTO; a missing DTO leaves this default empty
        // string.
        String deptName = "";
        SelectApplyerBottomBean.DeptBaseDTOBean deptBaseDTOBean = item.getDeptBaseDTO();
        if(deptBaseDTOBean != null){
            deptName = deptBaseDTOBean.getDeptName();
        }
        helper.setText(R.id.tv_dept_name, StringDisplayUtil.nullToEmpty(deptName));
        // Guarding emptiness keeps substring(0, 1) from failing; a name "Wang" shows "W".
        if (!TextUtils.isEmpty(item.getRealName())) {
            helper.setText(R.id.text_head, item.getRealName().substring(0, 1));
        } else {
            helper.setText(R.id.text_head, "");
        }
        //删除控件
        helper.addOnClickListener(R.id.delete);
    }
}
