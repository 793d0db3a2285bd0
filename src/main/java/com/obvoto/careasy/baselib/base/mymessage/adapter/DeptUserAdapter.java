/*
 * Shows department members as list rows. Each row has the first character of the real name and a
 * badge when the major flag is "YES". It also has either a phone area or an add-friend button,
 * depending on the mode fixed at construction. Taps are handled inside the row: the add-friend
 * button checks the member against the signed-in chat user and against the friend list from
 * setFriends before opening the add-friends screen. The message icon opens a chat by IM user id,
 * and the phone icon dials the member's stored phone.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.chatui.ChatManager;
import com.obvoto.careasy.baselib.base.mymessage.activity.MessageAddFriendsActivity;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageDeptmentUserBean;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageMyFriendsBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门人员对象
 */
public class DeptUserAdapter extends BaseAdapter {

    private List<MessageDeptmentUserBean> deptUsers;
    private Context context;
    /**
     * Fixed for the adapter's life: true shows the phone area and hides add-friend, false does the
     * reverse.
     */
    private boolean phoneMode;
    /**
     * Starts as an empty list so the friend check works before setFriends is called. setFriends
     * may replace it with null, which the click handler also tolerates.
     */
    private List<MessageMyFriendsBean> friends = new ArrayList<>();

    public DeptUserAdapter(List<MessageDeptmentUserBean> deptUsers, Context context, boolean phoneMode) {
        this.deptUsers = deptUsers;
        this.context = context;
        this.phoneMode = phoneMode;
    }

    /**
     * Replaces the list by reference and triggers no refresh. Only later add-friend taps read it,
     * because rows do not display friendship.
     */
    public void setFriends(List<MessageMyFriendsBean> friends) {
        this.friends = friends;
    }

    @Override
    public int getCount() {
        return deptUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return deptUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DeptUserViewHolder holder = null;
        if (convertView == null) {
            holder = new DeptUserViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_select_my_friends_item, null);
            holder.firstLetter = (TextView) convertView.findViewById(R.id.tv_name_first);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.major = (TextView) convertView.findViewById(R.id.tv_major);
            holder.phoneLayout = (LinearLayout) convertView.findViewById(R.id.ll_phone);
            holder.middleLayout = (LinearLayout) convertView.findViewById(R.id.ll_middle);
            holder.messageIcon = (ImageView) convertView.findViewById(R.id.iv_message);
            holder.phoneIcon = (ImageView) convertView.findViewById(R.id.iv_phone);
            holder.addFriend = (TextView) convertView.findViewById(R.id.tv_add_friend);
            convertView.setTag(holder);
        } else {
            holder = (DeptUserViewHolder) convertView.getTag();
        }
        holder.name.setText(deptUsers.get(position).getRealName());
        // Only the first character is shown. An empty or null name clears the letter so a recycled
        // row does not keep the previous member's initial.
        if (!TextUtils.isEmpty(deptUsers.get(position).getRealName())) {
            holder.firstLetter.setText(deptUsers.get(position).getRealName().substring(0, 1));
        } else {
            holder.firstLetter.setText("");
        }
        String isMajor = deptUsers.get(position).getMajor();
        // The badge shows only for exactly "YES"; a null, empty or any other value hides it. Its
        // c5 background drawable is rebuilt on each bind.
        if (!JsonUtils.isEmpty(isMajor)) {
            if (TextUtils.equals("YES", isMajor)) {
                holder.major.setVisibility(View.VISIBLE);
                GradientDrawable drawable = DrawableUtil.
                        createStrokedBackground(0, this.context.getResources().getColor(R.color.c5), DensityUtils.dipToPx(this.context, 4.0F), 0, this.context.getResources().getColor(R.color.c5));
                holder.major.setBackgroundDrawable(drawable);
            } else {
                holder.major.setVisibility(View.GONE);
            }
        } else {
            holder.major.setVisibility(View.GONE);
        }
        // Fresh params on each bind place the middle block to the right of the first-letter view
        // and to the left of whichever right-side control is visible, centred vertically. This
        // keeps the name area from running under the phone area or the add-friend button.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (phoneMode) {
            params.addRule(RelativeLayout.LEFT_OF, R.id.ll_phone);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.tv_name_first);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.middleLayout.setLayoutParams(params);
            holder.phoneLayout.setVisibility(View.VISIBLE);
            holder.addFriend.setVisibility(View.GONE);
        } else {
            params.addRule(RelativeLayout.LEFT_OF, R.id.tv_add_friend);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.tv_name_first);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.middleLayout.setLayoutParams(params);
            holder.phoneLayout.setVisibility(View.GONE);
            holder.addFriend.setVisibility(View.VISIBLE);
        }
        // All three listeners are reassigned on every bind because the anonymous classes capture
        // this call's position. Without that, a recycled row would act on the member it showed
        // before.
        holder.addFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The member counts as a friend when any friend with a non-empty IM id has the
                // same id. A member without an IM id never matches.
                boolean isFriend = false;
                if (friends != null && friends.size() != 0) {
                    for (MessageMyFriendsBean bean : friends) {
                        if (!JsonUtils.isEmpty(bean.getImUserId())) {
                            if (!JsonUtils.isEmpty(deptUsers.get(position).getImUserId())) {
                                if (TextUtils.equals(deptUsers.get(position).getImUserId(), bean.getImUserId())) {
                                    isFriend = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                // The self check runs before the friend check, so a tap on one's own row shows the
                // add-self message even if that id is also in the friend list.
                if(ChatManager.getInstance().isSelf(deptUsers.get(position).getImUserId())) {
                    // 添加自己
                    CommonUtils.showToast(context, context.getString(R.string.message_add_self_msg));
                } else {
                    if (isFriend) {
                        CommonUtils.showToast(context, context.getString(R.string.message_add_friends_msg));
                    } else {
                        Intent intent = new Intent(context, MessageAddFriendsActivity.class);
                        // When the member has no IM id the extra is left out, and the add-friends
                        // screen opens without one.
                        if (!JsonUtils.isEmpty(deptUsers.get(position).getImUserId())) {
                            intent.putExtra("imUserId", deptUsers.get(position).getImUserId());
                        }
                        context.startActivity(intent);
                    }
                }
            }
        });
        holder.messageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an IM id, the chat is started with the value 1 and the member's real name.
                // Without one, a toast is shown and no chat opens.
                if (!JsonUtils.isEmpty(deptUsers.get(position).getImUserId())) {
                    //添加聊天页面
                    ChatManager.getInstance().startChat(context, deptUsers.get(position).getImUserId(),
                            1, deptUsers.get(position).getRealName());
                } else {
                    CommonUtils.showToast(context, context.getString(R.string.message_imuserid_null_msg));
                }
            }
        });
        holder.phoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored phone value is passed as is, with no empty check in this adapter.
                CommonUtils.callPhone(deptUsers.get(position).getPhone(), context);
            }
        });
        return convertView;
    }

    class DeptUserViewHolder {
        public TextView firstLetter;
        public TextView name;
        public TextView major;
        public LinearLayout phoneLayout;
        public LinearLayout middleLayout;
        public ImageView messageIcon;
        public ImageView phoneIcon;
        public TextView addFriend;
    }

}
