/*
 * Supplies area names to a wheel picker by reading the Name of the AreaEntity at each position of
 * the list held by ListWheelAdapter.
 */
package com.obvoto.careasy.baselib.base.baseadapter.adapter.address;

import android.content.Context;

import com.obvoto.careasy.baselib.base.baseadapter.bean.AddressDtailsEntity;

import java.util.List;

public class AreaWheelAdapter extends ListWheelAdapter<AddressDtailsEntity.ProvinceEntity.AreaEntity> {

    public AreaWheelAdapter(Context context, List<AddressDtailsEntity.ProvinceEntity.AreaEntity> list) {
        super(context, list);
    }

    /**
     * Text comes from getItem, which gives null for an index outside the list, so such rows yield
     * null text instead of throwing.
     */
    @Override
    protected CharSequence getItemText(int index) {
        AddressDtailsEntity.ProvinceEntity.AreaEntity info = getItem(index);
        // A null list entry, or an entry whose Name is null, also yields null text.
        if (info != null) {
            return info.Name;
        }
        return null;
    }
}
