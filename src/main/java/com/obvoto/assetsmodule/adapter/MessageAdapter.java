/*
 * A ListView adapter for the message list: each row shows a title, the message text, the creation
 * time and a read or unread icon. getView inflates a row only when none is recycled, keeps the
 * child views in a holder stored as the view tag, and then fills them from the message at that
 * position. Each text field is set on every bind, empty or not, so no recycled row keeps another
 * message's content.
 */
package com.obvoto.assetsmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.assetsmodule.bean.MessageBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
    /**
     * The empty list is replaced by the constructor argument; count and item lookups use whichever
     * list the constructor received.
     */
    private List<MessageBean.ListBean> messages = new ArrayList<>();
    private Context context;

    public MessageAdapter(Context context, List<MessageBean.ListBean> messages){
        // The caller's list is kept by reference, so changes to it appear after the adapter is
        // notified.
        this.messages = messages;
        this.context = context;
    }


    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageHolder holder;
        // Inflation and the findViewById lookups happen only for new rows; recycled rows get their
        // holder back from the tag.
        if(convertView == null){
            holder = new MessageHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.assets_message_item, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tipView = (TextView) convertView.findViewById(R.id.tv_tip);
            holder.readIcon = (ImageView) convertView.findViewById(R.id.iv_read);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);

            convertView.setTag(holder);
        } else {
            holder = (MessageHolder) convertView.getTag();
        }
        MessageBean.ListBean messageBean = messages.get(position);
        String messageTitle = messageBean.getMessageTitle();
        // Empty fields are cleared, so a recycled row does not keep the previous message's text.
        if(!JsonUtils.isEmpty(messageTitle)){
            holder.titleView.setText(messageTitle);
        } else {
            holder.titleView.setText("");
        }
        boolean isRead = messageBean.getIsRead();
        // The icon is chosen on every bind, so a recycled row switches between the read and unread
        // drawables correctly.
        if(isRead){
            holder.readIcon.setImageResource(R.drawable.assets_message_read);
        } else {
            holder.readIcon.setImageResource(R.drawable.assets_message_unread);
        }
        String messageText = messageBean.getMessageText();
        if(!JsonUtils.isEmpty(messageText)){
            holder.tipView.setText(messageText);
        } else {
            holder.tipView.setText("");
        }
        String createTime = messageBean.getCreateTime();
        if(!JsonUtils.isEmpty(createTime)){
            holder.dateView.setText(createTime);
        } else {
            holder.dateView.setText("");
        }
        return convertView;
    }

    /**
     * Caches the four child views of a message row.
     */
    private static class MessageHolder{
        private TextView titleView;

        private TextView tipView;

        private ImageView readIcon;

        private TextView dateView;
    }
}
