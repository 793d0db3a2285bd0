/*
 * Feeds a list widget with one row per CommonAddressBean, and each row shows only the bean's
 * address text. The adapter keeps the caller's list reference, so changes made to that list appear
 * once the list widget is refreshed.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CommonAddressBean;

import java.util.List;

public class CommonAddressAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<CommonAddressBean> addresses;

    public CommonAddressAdapter(Context context, List<CommonAddressBean> addresses2) {
        inflater = LayoutInflater.from(context);
        addresses = addresses2;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list widget asks for no rows and getView never
        // reads the list.
        return null != addresses ? addresses.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null !=addresses ? addresses.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressViewHolder holder = null;
        if (null == convertView) {
            holder = new AddressViewHolder();
            // Inflating with no parent means the layout's root layout parameters are not applied;
            // the holder stored as the tag lets a recycled row skip the findViewById lookup.
            convertView = inflater.inflate(R.layout.car_easy_common_address_item, null);
            holder.addressView = (TextView) convertView.findViewById(R.id.commonaddress);
            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }
        holder.addressView.setText(addresses.get(position).getAddress());
        return convertView;
    }

    private final class AddressViewHolder {
        private TextView addressView;
    }
}
