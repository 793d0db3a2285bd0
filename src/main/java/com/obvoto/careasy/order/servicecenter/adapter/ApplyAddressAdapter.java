/*
 * Supplies one text row per ApplyAddressBean to a list view, reusing row views through a
 * ViewHolder stored in each row's tag. getView inflates a row only when no recycled view is
 * offered. bindAddress then writes the address text, showing a blank for an empty address or the
 * text "null".
 */
package com.obvoto.careasy.order.servicecenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyAddressBean;
import com.obvoto.careasy.R;

import java.util.List;

public class ApplyAddressAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private Context context;

    /**
     * Held by reference, so later changes to the caller's list show after notifyDataSetChanged. A
     * null list yields zero rows.
     */
    private List<ApplyAddressBean> addresses;


    public ApplyAddressAdapter(Context context, List<ApplyAddressBean> addresses) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.addresses = addresses;
    }

    @Override
    public int getCount() {
        return addresses!=null?addresses.size():0;
    }

    @Override
    public Object getItem(int position) {
        return addresses!=null?addresses.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    private void initHolder(ViewHolder holder, View convertView) {
        holder.addressView = (TextView) convertView.findViewById(R.id.tv_viaplace);
        convertView.setTag(holder);
    }

    private void bindAddress(int position,ViewHolder holder){
        String address = "";
        // An empty address and the literal text "null" both show as an empty row, never as the
        // word null.
        if(!TextUtils.isEmpty(addresses.get(position).getAddress()) && !TextUtils.equals("null",addresses.get(position).getAddress())){
            address = addresses.get(position).getAddress();
        }
        holder.addressView.setText(address);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            holder = new ViewHolder();
            // Inflated without a parent, so the row root's layout parameters are not resolved
            // against the list.
            convertView = inflater.inflate(R.layout.order_car_easy_myorder_detail_wait_cheak_item, null);
            initHolder(holder, convertView);
        }else{
            // Recycled rows only come from the branch above, so their tag is always a ViewHolder.
            holder = ((ViewHolder) convertView.getTag());
        }
        bindAddress(position,holder);
        return convertView;
    }

    private final class ViewHolder{
        private TextView addressView;
    }

}
