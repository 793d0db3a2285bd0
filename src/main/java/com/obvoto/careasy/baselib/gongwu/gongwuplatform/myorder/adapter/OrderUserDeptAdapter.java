/*
 * Lists car users, one row per OrderUserBean. Each row is a single text: the real name followed by
 * an optional bracketed department and job number, drawn with a call-phone drawable by
 * CommonUtils.setTextWithDrawable. Tapping the text calls the user's phone. Rows reuse a
 * UserDeptHolder kept in the view tag, and bindData fills each row.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderUserBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.List;

/**
 * 用车人适配器
 */
public class OrderUserDeptAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * May be null, in which case getCount returns 0 and getItem returns null.
     */
    private List<OrderUserBean> users;

    public OrderUserDeptAdapter(Context context, List<OrderUserBean> users){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.users = users;
    }

    @Override
    public int getCount() {
        return users != null ? users.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return users != null ? users.get(position): null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserDeptHolder holder;
        if (convertView == null) {
            holder = new UserDeptHolder();
            convertView = inflater.inflate(R.layout.car_easy_myorder_userperson_item, parent, false);
            initViews(holder, convertView);
        } else {
            holder = (UserDeptHolder) convertView.getTag();
        }
        bindData(position, holder);
        return convertView;
    }

    private void initViews(UserDeptHolder holder, View convertView) {
        holder.nameView = (TextView) convertView.findViewById(R.id.userperson);
        convertView.setTag(holder);
    }

    private void bindData(int position, UserDeptHolder holder) {
        // Final so the click listener can capture it; assigned on both branches.
        final String phone;
        if (users != null && users.size() != 0) {
            String name = StringDisplayUtil.nullToEmpty(users.get(position).getUserRealName());
            String userJobNo = users.get(position).getUserJobNo();
            phone = users.get(position).getUserPhone();
            String userDeptName = users.get(position).getUserDeptName();
            // For example, name X, department Sales and job number 7 give X, left bracket, Sales,
            // douhao, gonghao, 7, right bracket. With only one of the two, only that one is
            // bracketed, and with neither the bare name is shown.
            if (!JsonUtils.isEmpty(userDeptName) && !JsonUtils.isEmpty(userJobNo)) {
                name = name + context.getString(R.string.leftbracket) + userDeptName + context.getString(R.string.douhao)  +context.getString(R.string.gonghao) + userJobNo + context.getString(R.string.rightbracket);
            } else if (!JsonUtils.isEmpty(userJobNo)) {
                name = name + context.getString(R.string.leftbracket) +context.getString(R.string.gonghao)+ userJobNo + context.getString(R.string.rightbracket);
            } else if (!JsonUtils.isEmpty(userDeptName)) {
                name = name + context.getString(R.string.leftbracket) + userDeptName + context.getString(R.string.rightbracket);
            }
            // The text and drawable are set together on every bind, so a recycled row always shows
            // the current user.
            CommonUtils.setTextWithDrawable(name, holder.nameView, ContextCompat.getDrawable(context, R.drawable.callphone), false);
        } else {
            phone = "";
        }
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the captured phone as it is, without nullToEmpty.
                CommonUtils.callPhone(phone, context);
            }
        });
    }



    /**
     * Caches the single name view in the row's tag.
     */
    private static class UserDeptHolder {
        private TextView nameView;

    }
}
