/*
 * Binds a list of driver records to rows that show an avatar or a name initial, a display name,
 * call and message actions, and a divider. The list passed to the constructor is read directly by
 * getCount, getView and each click, so the adapter and its owner share it, and the owner must
 * notify the adapter after changing it. Each row keeps its looked-up views in a holder stored as
 * the view tag. Every bind resets visibility, text and listeners, because a recycled row still
 * carries the previous driver's state.
 */
package com.ixlavio.careasy.servicepointmodule.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.ixlavio.careasy.servicepointmodule.R;
import com.ixlavio.careasy.servicepointmodule.bean.DriverStatusBean;

import java.util.List;

public class DriverStatusAdapter extends BaseAdapter {
    private List<DriverStatusBean> drivers;
    private Context context;
    private RequestManager requestManager;

    @Override
    public Object getItem(int position) {
        return getDriver(position);
    }

    public DriverStatusAdapter(Context context, List<DriverStatusBean> drivers) {
        this.context = context;
        this.drivers = drivers;
        // Glide requests made through this manager are tied to the given context. The same context
        // is later cast to Activity for calls and messages, so it must be an Activity.
        requestManager = Glide.with(this.context);
    }

    @Override
    public int getCount() {
        return drivers.size();
    }

    public DriverStatusBean getDriver(int position) {
        return drivers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        DriverStatusViewHolder viewHolder;
        // A null view means there is no row to recycle. In that case the row is inflated, its
        // views are looked up once and cached in the tag; otherwise the cached holder is reused.
        if (view == null) {
            viewHolder = new DriverStatusViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.servicepoint_car_easy_server_point_driver_status_adapter, parent, false);
            viewHolder.nameInitial = view.findViewById(R.id.server_point_driver_lastName);
            viewHolder.carImage = view.findViewById(R.id.server_point_driver_car_image);
            viewHolder.nameText = view.findViewById(R.id.server_point_driver_name);
            viewHolder.phoneText = view.findViewById(R.id.server_point_phone);
            viewHolder.messageText = view.findViewById(R.id.server_point_message);
            viewHolder.divider = view.findViewById(R.id.divider);
            view.setTag(viewHolder);
        } else {
            viewHolder = (DriverStatusViewHolder) view.getTag();
        }
        // show the avatar if there is one, otherwise the first letter of the name
        if (TextUtils.isEmpty(drivers.get(position).getAvatarUrl()) || "null".equals(drivers.get(position).getAvatarUrl())) {
            // Reached when the URL is empty or is the literal text "null". Both cases hide the
            // image view and show the initial, so Glide is never asked to load "null".
            viewHolder.carImage.setVisibility(View.GONE);
            viewHolder.nameInitial.setVisibility(View.VISIBLE);
        } else {
            viewHolder.carImage.setVisibility(View.VISIBLE);
            viewHolder.nameInitial.setVisibility(View.GONE);
            requestManager.load(drivers.get(position).getAvatarUrl())
                    .into(viewHolder.carImage);
        }
        // Names fall back from real name to username to dashes. For example, real name "null" with
        // username "li" gives initial "l" and name "li". The empty checks guarantee that
        // substring(0, 1) always has a character to take.
        String realName = drivers.get(position).getRealName();
        if (TextUtils.isEmpty(realName) || "null".equals(realName)) {
            String username = drivers.get(position).getUsername();
            if (TextUtils.isEmpty(username) || "null".equals(username)) {
                viewHolder.nameInitial.setText("-");
                viewHolder.nameText.setText("--");
            } else {
                viewHolder.nameInitial.setText(String.valueOf(username.substring(0, 1)));
                viewHolder.nameText.setText(username);
            }
        } else {
            viewHolder.nameInitial.setText(String.valueOf(realName.substring(0, 1)));
            viewHolder.nameText.setText(realName);
        }
        // Listeners are replaced on every bind, so a recycled row acts on the driver at its
        // current position, read from the list when the click happens.
        viewHolder.phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.callPhone(drivers.get(position).getPhone(), (Activity) context);
            }
        });
        viewHolder.messageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.sendMessage(drivers.get(position).getPhone(), (Activity) context);
            }
        });
        // Only the last row hides its divider. With three drivers, positions 0 and 1 show it and
        // position 2 does not.
        if (position == drivers.size() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private static final class DriverStatusViewHolder {
        private ImageView carImage;
        private TextView nameText;
        private TextView phoneText;
        private TextView messageText;
        private TextView nameInitial;
        private View divider;

    }
}
