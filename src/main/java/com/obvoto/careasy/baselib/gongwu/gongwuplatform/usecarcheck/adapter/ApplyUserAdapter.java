/*
 * Shows a list of applicant users as text rows that combine name, duty and organisation, each with
 * a phone icon. getView inflates or recycles a row and keeps its TextView in a ViewHolder stored
 * as the view tag. bindView then fills that row from the user at the same index and sets a click
 * that hands the user's phone number to CommonUtils.callPhone. Whether the duty appears depends on
 * the showDuty flag and, when that flag is false, on the application-wide systemVersion value.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.usecarcheck.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import java.util.List;

public class ApplyUserAdapter extends BaseAdapter {
    private List<ApplyUserBean> users;
    private Context context;
    /*** 为 true 时总是显示职务，为 false 时按系统配置决定是否显示职务*/
    private boolean showDuty = true;
    private LayoutInflater inflater;

    public ApplyUserAdapter(Context context, List<ApplyUserBean> users) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.users = users;
    }

    public ApplyUserAdapter(Context context, List<ApplyUserBean> users,boolean showDuty) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.users = users;
        this.showDuty = showDuty;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return users != null ? users.size() : 0;
    }

    @Override
    public Object getItem(int postion) {
        return users != null ? users.get(postion) : null;
    }

    @Override
    public long getItemId(int postion) {
        return 0;
    }

    private void initHolder(ViewHolder holder, View view) {
        holder.nameView = view.findViewById(R.id.tv_userperson);
        // Storing the holder as the tag lets getView get it back when this row view is recycled.
        view.setTag(holder);
    }

    private void bindView(int positon, ViewHolder holder) {
        String userPhone = "";
        String userInfo = "";
        // With no users the row gets blank text, and its click handler is given an empty number.
        if (users != null && users.size() != 0) {
            String userRealName = "";
            String userDuty = "";
            // Each field counts as missing when it is empty or equals the literal text null.
            if (!TextUtils.isEmpty(users.get(positon).getUserRealName()) && !TextUtils.equals("null", users.get(positon).getUserRealName())) {
                userRealName = users.get(positon).getUserRealName();
            }
            if (showDuty) {
                if (!TextUtils.isEmpty(users.get(positon).getUserDuty()) && !TextUtils.equals("null", users.get(positon).getUserDuty())) {
                    userDuty = users.get(positon).getUserDuty();
                }
            }else {
                // With showDuty false, the duty is dropped only when systemVersion is non-empty
                // and equals NO; otherwise it is taken as in the true branch.
                if ((JsonUtils.isEmpty(CarEasyApplication.systemVersion) || !TextUtils.equals("NO", CarEasyApplication.systemVersion)) && !TextUtils.isEmpty(users.get(positon).getUserDuty()) && !TextUtils.equals("null", users.get(positon).getUserDuty())) {
                    userDuty = users.get(positon).getUserDuty();
                }
            }
            if (!TextUtils.isEmpty(users.get(positon).getUserPhone()) && !TextUtils.equals("null", users.get(positon).getUserPhone())) {
                userPhone = users.get(positon).getUserPhone();
            }
            if (!TextUtils.isEmpty(users.get(positon).getUserOrganName()) && !TextUtils.equals("null", users.get(positon).getUserOrganName())) {
                userInfo = users.get(positon).getUserOrganName();
            }
            // The text is the name followed by the bracket resources, which enclose the duty and
            // organisation joined by the douhao resource, or only whichever of the two is present.
            // For name A, duty B and no organisation, the text is A, leftbracket, B, rightbracket.
            // With neither present, the name stands alone.
            if (!TextUtils.isEmpty(userDuty) && !TextUtils.equals("null", userDuty)) {
                //职位可能为空
                if (!TextUtils.isEmpty(userInfo) && !TextUtils.equals("null",userInfo)) {
                    //单位可能为空
                    userInfo = userRealName + context.getString(R.string.leftbracket) + userDuty + context.getString(R.string.douhao) + userInfo + context.getString(R.string.rightbracket);
                } else {
                    userInfo = userRealName + context.getString(R.string.leftbracket) + userDuty + context.getString(R.string.rightbracket);
                }
            } else if (!TextUtils.isEmpty(userInfo) && !TextUtils.equals("null",userInfo)){
                //单位可能为空
                //职位可能为空
                userInfo = userRealName + context.getString(R.string.leftbracket) + userInfo + context.getString(R.string.rightbracket);
            }else {
                userInfo = userRealName;
            }
        } else {
            userInfo = "";
            userPhone = "";
        }
        CommonUtils.setTextWithDrawable(userInfo,holder.nameView, ContextCompat.getDrawable(context, R.drawable.callphone),false);
        // The number is copied into a final local so the anonymous listener can capture it. The
        // listener is replaced on every bind, so a recycled row passes its current user's number,
        // not an earlier one.
        final String scanCode = userPhone;
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.callPhone(scanCode,context);
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A null convertView means no row is free for reuse, so a fresh layout is inflated without
        // attaching it to the parent.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.car_easy_userperson_item, parent, false);
            initHolder(holder, view);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        bindView(position, holder);
        return view;
    }

    private static class ViewHolder {
        private TextView nameView;
    }


}
