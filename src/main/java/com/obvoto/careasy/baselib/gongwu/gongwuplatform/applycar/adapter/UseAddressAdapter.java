/*
 * Shows usage addresses as rows that can only be deleted: it reuses the reason row layout but
 * hides the edit icon on every bind. Rows are built from the UseAddressBean list passed in. Both
 * icons report clicks to the single listener from the constructor, which reads the row position
 * from the icon's tag keyed by that icon's id.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseAddressBean;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.List;

public class UseAddressAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<UseAddressBean> addresses;
    private OnClickListener listener;

    public UseAddressAdapter(Context context, List<UseAddressBean> addresses, OnClickListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.addresses = addresses;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives no rows.
        return null != addresses ? addresses.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Reads the list without a null check, relying on getCount having returned 0 for a null
        // list.
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UseAddressViewHolder holder = null;
        if (null == convertView) {
            holder = new UseAddressViewHolder();
            // Inflated with no parent, so the root layout params in the XML are not applied; the
            // holder in the tag serves recycled rows.
            convertView = inflater.inflate(R.layout.car_easy_custom_reason_item, null);
            holder.reasonView = (TextView) convertView.findViewById(R.id.tv_reason);
            holder.editButton = (ImageView) convertView.findViewById(R.id.iv_edit);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (UseAddressViewHolder) convertView.getTag();
        }
        // Hiding happens on every bind, not only on inflation, so the icon stays gone whatever the
        // recycled view last showed.
        holder.editButton.setVisibility(View.GONE);

        UseAddressBean address = addresses.get(position);
        holder.reasonView.setText(StringDisplayUtil.nullToEmpty(address.getAddress()));
        // The edit icon still gets its tag and listener while gone, so the listener sees the same
        // tags as in the other reason-style adapters.
        holder.editButton.setTag(R.id.iv_edit,position);
        holder.editButton.setOnClickListener(listener);
        holder.deleteButton.setTag(R.id.iv_delete, position);
        holder.deleteButton.setOnClickListener(listener);
        return convertView;
    }

    private static class UseAddressViewHolder {
        private TextView reasonView;
        private ImageView editButton;
        private ImageView deleteButton;
    }
}
