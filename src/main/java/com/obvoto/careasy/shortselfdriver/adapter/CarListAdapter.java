/*
 * Binds each CarBean into a row of the car-selection list: the plate, type and brand/model text,
 * with the plate styled by the car's power type. It also registers the row's card for child-click
 * events.
 */
package com.obvoto.careasy.shortselfdriver.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.shortselfdriver.R;
import com.obvoto.careasy.shortselfdriver.bean.CarBean;

public class CarListAdapter extends BaseQuickAdapter<CarBean, BaseViewHolder> {

    public CarListAdapter() {
        super(R.layout.shortself_selectcar_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarBean item) {
        bindCarItem(helper, item);
    }


    protected void bindCarItem(BaseViewHolder helper, CarBean item) {


        // Only the exact power type "PURE_ELECTRICITY" counts as new energy and gets the
        // new-energy background with c7 text. Any other value, null included, gets the normal
        // background with white text.
        boolean isNewEnergy = JsonUtils.isEqual(item.getPowerType(),"PURE_ELECTRICITY");
        helper.setBackgroundRes(R.id.carNumTv, isNewEnergy ? R.drawable.shortself_car_new_bg : R.drawable.shortself_car_normal_bg);
        helper.setTextColor(R.id.carNumTv, isNewEnergy ? mContext.getResources().getColor(R.color.c7) : mContext.getResources().getColor(R.color.white));
        // A null field shows as a dash.
        helper.setText(R.id.carNumTv, StringDisplayUtil.nullToDash(item.getCarNo()));
        helper.setText(R.id.carTypeTv, StringDisplayUtil.nullToDash(item.getTypeName()));
        helper.setText(R.id.carNameTv, StringDisplayUtil.nullToDash(item.getBrandAndModel()));
        // Taps on mCard go to the adapter's item-child-click listener rather than the row click.
        helper.addOnClickListener(R.id.mCard);

    }

}
