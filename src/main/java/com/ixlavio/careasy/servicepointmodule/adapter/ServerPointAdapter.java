/*
 * Binds service point records to rows that show branch name and address, with call and message
 * actions on the link phone and a row tap that opens the branch detail screen. A null list is
 * swapped for an empty one, so the adapter shows zero rows instead of failing. Rows use a holder
 * cached in the view tag, and each bind rewrites texts and listeners so a recycled row never keeps
 * another branch's data.
 */
package com.ixlavio.careasy.servicepointmodule.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.ixlavio.careasy.servicepointmodule.R;
import com.ixlavio.careasy.servicepointmodule.activity.ServerPointInfoActivity;
import com.ixlavio.careasy.servicepointmodule.bean.ServerPointBean;

import java.util.ArrayList;
import java.util.List;

public class ServerPointAdapter extends BaseAdapter {

    private List<ServerPointBean> servicePoints;
    /**
     * This field has the same name as the framework class, which is why the framework class is
     * written fully qualified wherever it is needed.
     */
    private android.view.LayoutInflater LayoutInflater;
    private Context context;

    public ServerPointAdapter(Context context, List<ServerPointBean> servicePoints) {
        this.context = context;
        this.servicePoints = servicePoints;

        if (this.servicePoints == null) {
            this.servicePoints = new ArrayList<>();
        }

        // The inflater is created once here and reused for every new row.
        this.LayoutInflater = android.view.LayoutInflater.from(this.context);

    }

    @Override
    public int getCount() {
        return servicePoints.size();
    }

    @Override
    public Object getItem(int position) {
        return servicePoints.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ServerPointViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ServerPointAdapter.ServerPointViewHolder();
            view = LayoutInflater.inflate(
                    R.layout.servicepoint_car_easy_rent_server_point_adapter, parent, false);
            viewHolder.root = view.findViewById(R.id.rl_root);
            viewHolder.nameText = view.findViewById(R.id.server_point_name);
            viewHolder.addressText = view.findViewById(R.id.server_point_address);
            viewHolder.phoneText = view.findViewById(R.id.server_point_phone);
            viewHolder.messageText = view.findViewById(R.id.server_point_message);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ServerPointViewHolder) view.getTag();
        }
        String branchName = servicePoints.get(position).getBranchName();
        // Empty text and the literal text "null" both render as "--".
        if (TextUtils.isEmpty(branchName) || "null".equals(branchName)) {
            viewHolder.nameText.setText("--");
        } else {
            viewHolder.nameText.setText(branchName);
        }
        // The detail screen receives a title and the branch id. When the branch name is empty or
        // "null", the generic service point string is used as the title instead, so that case
        // still opens with a readable title and the same branch id.
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String branchName = servicePoints.get(position).getBranchName();
                if (TextUtils.isEmpty(branchName) || "null".equals(branchName)) {
                    ServerPointInfoActivity.start(context,
                            context.getString(R.string.servicepoint),
                            servicePoints.get(position).getBranchId());
                } else {
                    ServerPointInfoActivity.start(context,
                            branchName,
                            servicePoints.get(position).getBranchId());
                }
            }
        });

        String address = servicePoints.get(position).getAddress();
        if (TextUtils.isEmpty(address) || "null".equals(address)) {
            viewHolder.addressText.setText("--");
        } else {
            viewHolder.addressText.setText(address);
        }
        // Both actions read the link phone at click time and cast the context to Activity, so the
        // adapter must be built with an Activity.
        viewHolder.messageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.sendMessage(servicePoints.get(position).getLinkPhone(), (Activity) context);
            }
        });
        viewHolder.phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.callPhone(servicePoints.get(position).getLinkPhone(), (Activity) context);
            }
        });
        return view;
    }

    private final static class ServerPointViewHolder {
        private RelativeLayout root;
        private TextView nameText;
        private TextView addressText;
        private TextView phoneText;
        private TextView messageText;
    }
}
