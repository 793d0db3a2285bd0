/*
 * Binds each city item of a BaseQuickAdapter list by writing its name into tv_province_city_area;
 * convert casts the raw item to City, so the adapter data must hold only City objects.
 */
package com.obvoto.careasy.baselib.base.baseadapter.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.baseadapter.bean.City;

public class CityAdapter extends BaseQuickAdapter {


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindCity(helper, (City) item);
    }

    public CityAdapter(int layoutResId) {
        super(layoutResId);
    }

    protected void bindCity(BaseViewHolder holder, City bean) {
        holder.setText(R.id.tv_province_city_area, bean.getName());
    }

}
