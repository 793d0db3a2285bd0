/*
 * Shows a read-only list of drivers, each row with a round avatar loaded from the user's picture
 * URL and the user's real name. Rows have no click handling, and a null list yields no rows.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UserBaseBean;
import com.obvoto.careasy.baselib.view.CircleTransform;

import java.util.List;

/**
 * 在申请用车中，用户选择驾驶员的时候的显示页面
 */

public class DriverShowAdapter extends BaseAdapter {
    private Context context; // 运行上下文
    private List<UserBaseBean> users; // 信息集合

    public DriverShowAdapter(Context context, List<UserBaseBean> users) {
        this.context = context;
        this.users = users;
    }

    public int getCount() {
        if (users != null) return users.size();
        else return 0;
    }

    public Object getItem(int position) {
        // Returns null for a null entry. A position outside the list still throws from get.
        if (users != null && users.get(position) != null)
            return users.get(position);
        else return null;
    }

    /**
     * Every row reports id 0, so ids do not tell rows apart.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.car_easy_select_driver_show_item, parent, false);
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.headdriver);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.drivername);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UserBaseBean user = users.get(position);
        String personalUrl = user.getPic();
        // The URL is treated as missing when it is empty or the literal text "null". The default
        // image is then set directly, so a recycled row does not keep an earlier avatar.
        if(!TextUtils.isEmpty(personalUrl) && !"null".equals(personalUrl)){
            com.bumptech.glide.Glide.with(context).load(personalUrl)
                    .placeholder(R.drawable.car_easy_menu_img_about_normal)
                    .error(R.drawable.car_easy_menu_img_about_normal)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    //用户头像设为圆形
                    .transform(new CircleTransform(context))
                    .into(holder.avatar);
        }else {
            holder.avatar.setImageResource(R.drawable.car_easy_menu_img_about_normal);
        }
        holder.nameView.setText(users.get(position).getRealName());

        return convertView;
    }

    /**
     * Caches the avatar and name views in the row's tag. They are found once for each inflated
     * row.
     */
    private final class ViewHolder {

        private ImageView avatar;
        private TextView nameView;
    }

}
