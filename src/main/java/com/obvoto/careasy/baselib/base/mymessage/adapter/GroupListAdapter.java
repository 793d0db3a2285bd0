/*
 * Binds the user's groups to list rows, each with a name, a round image and a type badge, and
 * opens MessageGroupContactsActivity for the tapped group. getView reuses inflated rows through
 * GroupListViewHolder and loads the image with Glide when the group has an image URL. It picks the
 * badge text and colors from the group type string. Every bind resets the image, the badge and the
 * click listener, so a recycled row keeps no state from another group. The adapter holds the
 * caller's list by reference and offers no filter.
 */
package com.obvoto.careasy.baselib.base.mymessage.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.mymessage.activity.MessageGroupContactsActivity;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageMyGroupBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.CircleTransform;

import java.util.List;

/**
 * 使用适配器模式（Adapter）
 * Adapter是一个适配器，ListView展示的每一个子条目都是一个View对象。
 * 那我们自己需要结合ListView，去控制每一个子View的样子。
 * Adapter继承自BaseAdapter,
 * 该类呢，是一个抽象类, 实现了ListAdapter接口，并且提供了对它的部分实现。 该类提供了Adapter的常用操作的实现。
 * 我们需要写子类继承它，完善数据项的显示。让我们来熟练地运用它吧。
 */

public class GroupListAdapter extends BaseAdapter {

    private Context context;

    private List<MessageMyGroupBean> groups;

    public GroupListAdapter(Context context, List<MessageMyGroupBean> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //这个方法是控制子条目的显示，以及对应的下标位置
        GroupListViewHolder holder = null;
        // ListView passes null only when it has no row to recycle, so views are looked up here
        // once and kept in the holder.
        if (convertView == null) {
            holder = new GroupListViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.car_easy_my_group_list_adapter, parent, false);
            holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.ll_group_detail);
            holder.groupNameView = (TextView) convertView.findViewById(R.id.tv_group_name);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
            holder.groupImageView = (ImageView) convertView.findViewById(R.id.iv_image);

            convertView.setTag(holder);
//          LayoutInflater.from()，会自动去找到adapter前端UI的比如XML文件对它进行解析。
//          这一行代码呢，是生成一个子View的关键所在。
        } else {
            holder = (GroupListViewHolder) convertView.getTag();
        }
        final MessageMyGroupBean item = groups.get(position);
        String groupName = item.getGroupName();
        holder.groupNameView.setText(StringDisplayUtil.nullToDash(groupName));

        String groupImg = item.getGroupImg();
        if (!JsonUtils.isEmpty(groupImg)) {
            // The same group drawable is used as the placeholder and the error image, and the bitmap is
            // cropped to a circle.
            Glide.with(context).load(groupImg).placeholder(R.drawable.car_easy_message_groupchat_all).error(R.drawable.car_easy_message_groupchat_all)
                    .centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).transform(new CircleTransform(context)).into(holder.groupImageView);
        } else {
            // Without an image URL the default group drawable is set directly, which also replaces
            // the image a recycled row was showing.
            holder.groupImageView.setImageResource(R.drawable.car_easy_message_groupchat_all);
        }
        // Declared final because the click listener below reads it after getView has returned.
        final String groupType = item.getGroupType();
        // Four type strings get a badge. ORGAN, DEPT and COMMON use color c4 for both text and
        // stroke, and TEM uses c5. Each badge background is a white rectangle that DrawableUtil
        // builds from 4dp and 1dp sizes converted to pixels.
        if (!JsonUtils.isEmpty(groupType) && TextUtils.equals("ORGAN", groupType)) {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText(this.context.getString(R.string.message_my_group_all));
            holder.statusView.setTextColor(this.context.getResources().getColor(R.color.c4));
            GradientDrawable normal = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, context.getResources().getColor(R.color.white), DensityUtils.dpToPx(context, 4), DensityUtils.dpToPx(context, 1), context.getResources().getColor(R.color.c4));
            holder.statusView.setBackgroundDrawable(normal);
        } else if (!JsonUtils.isEmpty(groupType) && TextUtils.equals("DEPT", groupType)) {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText(this.context.getString(R.string.deptfilter));
            holder.statusView.setTextColor(this.context.getResources().getColor(R.color.c4));
            GradientDrawable normal = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, context.getResources().getColor(R.color.white), DensityUtils.dpToPx(context, 4), DensityUtils.dpToPx(context, 1), context.getResources().getColor(R.color.c4));
            holder.statusView.setBackgroundDrawable(normal);
        } else if (!JsonUtils.isEmpty(groupType) && TextUtils.equals("TEM", groupType)) {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText(this.context.getString(R.string.message_my_group_tem));
            holder.statusView.setTextColor(this.context.getResources().getColor(R.color.c5));
            GradientDrawable normal = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, context.getResources().getColor(R.color.white), DensityUtils.dpToPx(context, 4), DensityUtils.dpToPx(context, 1), context.getResources().getColor(R.color.c5));
            holder.statusView.setBackgroundDrawable(normal);
        } else if (!JsonUtils.isEmpty(groupType) && TextUtils.equals("COMMON", groupType)) {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText(this.context.getString(R.string.message_my_group_common));
            holder.statusView.setTextColor(this.context.getResources().getColor(R.color.c4));
            GradientDrawable normal = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, context.getResources().getColor(R.color.white), DensityUtils.dpToPx(context, 4), DensityUtils.dpToPx(context, 1), context.getResources().getColor(R.color.c4));
            holder.statusView.setBackgroundDrawable(normal);
        } else {
            // Any other type, including null or empty, hides the badge so a recycled row drops the
            // previous group's badge.
            holder.statusView.setVisibility(View.GONE);
        }
        // The tap passes three extras: groupName, the type string under the key groupStatus, and
        // groupId.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MessageGroupContactsActivity.class);
                intent.putExtra("groupName", item.getGroupName());
                intent.putExtra("groupStatus", groupType);
                intent.putExtra("groupId", item.getGroupId());
                // No new-task flag is set, so the adapter's context must be an Activity for this
                // call.
                context.startActivity(intent);
            }
        });


        //该方法返回了一个View对象，这个对象，是Adapter用来设置给ListView的。
        return convertView;
    }

    /**
     * Caches the row's four views so each is found only once per inflated row.
     */
    private class GroupListViewHolder {
        LinearLayout detailLayout;
        TextView groupNameView;
        ImageView groupImageView;
        TextView statusView;
    }


}
