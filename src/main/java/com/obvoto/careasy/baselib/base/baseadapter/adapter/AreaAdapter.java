/*
 * Binds each area item of a BaseQuickAdapter list by writing its name into tv_province_city_area;
 * convert casts the raw item to Area, so the adapter data must hold only Area objects.
 */
package com.obvoto.careasy.baselib.base.baseadapter.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.baseadapter.bean.Area;

public class AreaAdapter extends BaseQuickAdapter {


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindArea(helper, (Area) item);
    }

    public AreaAdapter(int layoutResId) {
        super(layoutResId);
    }

    protected void bindArea(BaseViewHolder holder, Area bean) {
        holder.setText(R.id.tv_province_city_area, bean.getName());
    }

}
