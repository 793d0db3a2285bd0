/*
 * Shows province names on a wheel picker, mapping each index to the Name of the ProvinceEntity at
 * that position in the list.
 */
package com.obvoto.careasy.baselib.base.baseadapter.adapter.address;

import android.content.Context;

import com.obvoto.careasy.baselib.base.baseadapter.bean.AddressDtailsEntity;

import java.util.List;

public class ProvinceWheelAdapter extends ListWheelAdapter<AddressDtailsEntity.ProvinceEntity> {


    public ProvinceWheelAdapter(Context context, List<AddressDtailsEntity.ProvinceEntity> list) {
        super(context, list);
    }

    /**
     * The null check covers both out-of-range indexes, which getItem turns into null, and null
     * list entries.
     */
    @Override
    protected CharSequence getItemText(int index) {
        AddressDtailsEntity.ProvinceEntity info = getItem(index);
        if (info != null) {
            return info.Name;
        }
        return null;
    }

}
