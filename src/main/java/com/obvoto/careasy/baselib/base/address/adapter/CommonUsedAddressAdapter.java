/*
 * Builds one row per saved address for a list of saved addresses, filling the address text and
 * showing a delete icon only when the adapter was created as editable. Rows are read by position
 * from the items list inherited from AD_DragBase. The row position is stored on each delete icon,
 * so a single click listener passed in by the caller can tell which entry was tapped.
 */
package com.obvoto.careasy.baselib.base.address.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.address.bean.ComonnUsedAddressBean;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.dragList.AD_DragBase;

/**
 * 常用地点 adapter
 */

public class CommonUsedAddressAdapter extends AD_DragBase<ComonnUsedAddressBean> {

    private Context context;
    private LayoutInflater inflater;
    //true表示可编辑，反之不可编辑
    private boolean editable;
    /**
     * Shared by every row's delete icon; it stays null when the two-argument constructor is used,
     * so taps then reach no handler.
     */
    private View.OnClickListener clickListener;

    public CommonUsedAddressAdapter(Context context, boolean editable) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.editable = editable;
    }

    public CommonUsedAddressAdapter(Context context, boolean editable, View.OnClickListener clickListener) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.editable = editable;
        this.clickListener = clickListener;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // A new row layout is inflated on every call, so the passed-in convertView is never
        // reused.
        convertView = inflater.inflate(R.layout.car_easy_common_used_address_item, null);

        TextView address_info_tv = convertView.findViewById(R.id.tv_address);
        ImageView delete_iv = convertView.findViewById(R.id.iv_delete);

        if (editable) {
            delete_iv.setVisibility(View.VISIBLE);
        } else {
            delete_iv.setVisibility(View.GONE);
        }

        ComonnUsedAddressBean comonnUsedAddressBean = items.get(position);
        // A null entry leaves the address text as the layout default; a null address is shown as
        // empty text.
        if (comonnUsedAddressBean != null) {
            address_info_tv.setText(StringDisplayUtil.nullToEmpty(comonnUsedAddressBean.getAddress()));
        }

        // The position is stored under the icon's own id as the tag key, so the listener reads it
        // back with getTag(R.id.iv_delete).
        delete_iv.setTag(R.id.iv_delete, position);
        delete_iv.setOnClickListener(clickListener);

        return convertView;
    }

}
