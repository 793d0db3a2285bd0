/*
 * Builds one row per saved route for a list of saved routes, showing the route's start and end
 * addresses and a count of stops between them. Rows are read by position from the items list
 * inherited from AD_DragBase. When the adapter is editable, edit and delete icons are shown. Each
 * icon carries the row position under its own id as the tag key, so one shared click listener can
 * tell both the action and the row.
 */
package com.obvoto.careasy.baselib.base.address.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.address.bean.CommonUsedRouteBean;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.dragList.AD_DragBase;

import java.util.List;

/**
 * 常用路线 adapter
 */

public class CommonUsedRouteAdapter extends AD_DragBase<CommonUsedRouteBean> {

    private Context context;
    private LayoutInflater inflater;
    //true表示可编辑，反之不可编辑
    private boolean editable;
    /**
     * Set only by the three-argument constructor and attached to both the edit and delete icons;
     * otherwise it is null.
     */
    private View.OnClickListener clickListener;

    public CommonUsedRouteAdapter(Context context, boolean editable) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.editable = editable;
    }

    public CommonUsedRouteAdapter(Context context, boolean editable, View.OnClickListener clickListener) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.editable = editable;
        this.clickListener = clickListener;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // A new row layout is inflated on every call, so convertView is never reused.
        convertView = inflater.inflate(R.layout.car_easy_common_used_route_item, null);
        TextView start_address_tv = convertView.findViewById(R.id.tv_start_address);
        TextView end_address_tv = convertView.findViewById(R.id.tv_end_address);
        TextView address_num_tv = convertView.findViewById(R.id.tv_address_num);
        ImageView edit_iv = convertView.findViewById(R.id.iv_edit);
        ImageView delete_iv = convertView.findViewById(R.id.iv_delete);

        CommonUsedRouteBean usedRouteBean = items.get(position);
        if (usedRouteBean != null) {
            List<CommonUsedRouteBean.OwnAddressListBean> ownAddressListBeans = usedRouteBean.getOwnAddressList();
            if (ownAddressListBeans != null && ownAddressListBeans.size() > 0) {
                // Each entry typed "UP" fills the start text and each "DOWN" fills the end text.
                // If several entries share a type, the last one in the list wins. Other types are
                // ignored.
                for (int i = 0; i < ownAddressListBeans.size(); i++) {
                    if (ownAddressListBeans.get(i).getType().equals("UP")) {
                        start_address_tv.setText(StringDisplayUtil.nullToEmpty(ownAddressListBeans.get(i).getAddress()));
                    } else if (ownAddressListBeans.get(i).getType().equals("DOWN")) {
                        end_address_tv.setText(StringDisplayUtil.nullToEmpty(ownAddressListBeans.get(i).getAddress()));
                    }
                }
            }
            // Every address past the start and end counts as an intermediate stop. The count is
            // computed as an int before being joined with the station string. Example: 5 addresses
            // gives (5 - 2) = 3, shown as "3" followed by that string. With fewer than 2
            // addresses, or a null list, it shows 0.
            int size = ownAddressListBeans == null ? 0 : ownAddressListBeans.size();
            if (size >= 2) {
                address_num_tv.setText(size - 2 + context.getResources().getString(R.string.station));
            } else {
                address_num_tv.setText( 0 + context.getResources().getString(R.string.station));
            }
        }

        if (editable) {
            edit_iv.setVisibility(View.VISIBLE);
            delete_iv.setVisibility(View.VISIBLE);
        } else {
            edit_iv.setVisibility(View.GONE);
            delete_iv.setVisibility(View.GONE);
        }

        // The edit and delete icons use different tag keys, so the shared listener can check which
        // key holds a position to know which icon was tapped.
        edit_iv.setTag(R.id.iv_edit, position);
        edit_iv.setOnClickListener(clickListener);

        delete_iv.setTag(R.id.iv_delete, position);
        delete_iv.setOnClickListener(clickListener);


        return convertView;
    }

}
