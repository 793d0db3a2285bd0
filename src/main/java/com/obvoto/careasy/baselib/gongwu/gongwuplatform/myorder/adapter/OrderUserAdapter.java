/*
 * Lists the people using the car, one row per OrderUserBean, showing the real name and a bracketed
 * job number, phone, or both. Rows reuse a UserHolder kept in the view tag: getView inflates only
 * when convertView is null, then bindData fills the row. Tapping the bracketed text calls the
 * user's phone.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderUserBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;

import java.util.List;

/**
 * 用车人工号及电话适配器
 */

public class OrderUserAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * May be null, in which case getCount returns 0 and getItem returns null.
     */
    private List<OrderUserBean> orderUsers;

    public OrderUserAdapter(Context context, List<OrderUserBean> orderUsers){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.orderUsers = orderUsers;
    }

    @Override
    public int getCount() {
        return orderUsers != null ? orderUsers.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return orderUsers != null ? orderUsers.get(position): null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserHolder holder;
        if (convertView == null) {
            holder = new UserHolder();
            convertView = inflater.inflate(R.layout.car_easy_myorder_dispatch_userperson_item, parent, false);
            initViews(holder, convertView);
        } else {
            holder = (UserHolder) convertView.getTag();
        }
        bindData(position, holder);
        return convertView;
    }

    private void initViews(UserHolder holder, View convertView) {
        holder.nameView = (TextView) convertView.findViewById(R.id.userperson);
        holder.phoneView = (AlwaysMarqueeTextView) convertView.findViewById(R.id.tv_userperson);
        // Stores the holder so the recycle branch in getView can read it back.
        convertView.setTag(holder);
    }

    private void bindData(int position, UserHolder holder) {
        // Final so the click listener can capture it; both branches below assign it.
        final String phone;
        if (orderUsers != null && orderUsers.size() != 0) {
            holder.nameView.setText(StringDisplayUtil.nullToEmpty(orderUsers.get(position).getUserRealName()));
            String userJobNo = orderUsers.get(position).getUserJobNo();
            phone = orderUsers.get(position).getUserPhone();
            // Four cases. With both values, job number 7 and phone 555 give left bracket, gonghao,
            // 7, douhao, 555, right bracket. With only one value, that value is shown in brackets,
            // with the job number prefixed by gonghao. With neither, the text is cleared, so a
            // reused row keeps no old text.
            if (JsonUtils.isEmpty(userJobNo) || JsonUtils.isEmpty(phone)) {
                if (!JsonUtils.isEmpty(userJobNo)) {
                    holder.phoneView.setText(context.getString(R.string.leftbracket) +context.getString(R.string.gonghao)+ userJobNo + context.getString(R.string.rightbracket));
                } else if (!JsonUtils.isEmpty(phone)) {
                    holder.phoneView.setText(context.getString(R.string.leftbracket) + phone + context.getString(R.string.rightbracket));
                } else {
                    holder.phoneView.setText("");
                }
            } else {
                holder.phoneView.setText(context.getString(R.string.leftbracket) +context.getString(R.string.gonghao)+ userJobNo + context.getString(R.string.douhao) + phone + context.getString(R.string.rightbracket));
            }
        } else {
            phone = "";
        }
        // Attached on every bind, even without a phone; a null phone is passed on as an empty
        // string.
        holder.phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(phone), context);
            }
        });
    }



    /**
     * Caches the name and phone views in the row's tag.
     */
    private static class UserHolder {
        private TextView nameView;
        private AlwaysMarqueeTextView phoneView;

    }
}
