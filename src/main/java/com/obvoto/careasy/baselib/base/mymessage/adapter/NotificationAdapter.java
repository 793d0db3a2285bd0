/*
 * Lists system notices or notice bulletins, colours each row by its read flag, and opens a
 * notice's detail screen when the row is tapped. The category passed to the constructor picks the
 * click path. System notices open directly. An unread bulletin first sends a mark-read request,
 * updates its row, and then opens. Rows are recycled through a view holder, so every bind resets
 * the colours, texts and listener.
 */
package com.obvoto.careasy.baselib.base.mymessage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.mymessage.activity.DetailNotificationActivity;
import com.obvoto.careasy.baselib.base.mymessage.bean.NotificationAnnouncementBean;
import com.obvoto.careasy.baselib.base.mymessage.TimeShowUtil;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.zzhoujay.richtext.RichText;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<NotificationAnnouncementBean> notifications;
    /**
     * Compared to "SYSTEMNOTICE" and "NOTICEBULLETIN" on each click; any other value makes the
     * row's click do nothing beyond logging.
     */
    private String category;
    /**
     * Sent with the mark-read request together with the notice id.
     */
    private String authId;

    public NotificationAdapter(Context context, List<NotificationAnnouncementBean> notifications, String category, String authId) {
        this.context = context;
        this.notifications = notifications;
        this.category = category;
        this.authId = authId;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Object getItem(int position) {
        return notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NotificationViewHolder holder;
        if (convertView == null) {
            holder = new NotificationViewHolder();
            convertView = inflater.inflate(R.layout.car_easy_secondary_message_adapter, parent, false);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.content_ll);
            holder.timeText = (TextView) convertView.findViewById(R.id.time_tv);
            holder.titleText = (TextView) convertView.findViewById(R.id.title_tv);
            holder.descriptionText = (TextView) convertView.findViewById(R.id.description_tv);
            convertView.setTag(holder);
        } else {
            holder = (NotificationViewHolder) convertView.getTag();
        }

        // Captured at bind time and used both for the colours and inside the click listener. A row
        // marked read in the callback is therefore only seen as read once it has been bound again.
        final String isRead = notifications.get(position).getIsRead();
        // Only the exact string "YES" counts as read and gets colour c9. A null or any other value
        // gets the unread colours, c7 for the title and c8 for the description.
        if ("YES".equals(isRead)) {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.c9));
            holder.descriptionText.setTextColor(context.getResources().getColor(R.color.c9));
        } else {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.c7));
            holder.descriptionText.setTextColor(context.getResources().getColor(R.color.c8));
        }

        final NotificationAnnouncementBean announcement = notifications.get(position);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("NotificationAnnouncemen", "onClick category: " + category);
                if ("SYSTEMNOTICE".equals(category)) {
                    // A system notice opens its detail screen with mode 2 straight away, and no
                    // read request is sent.
                    DetailNotificationActivity.start(context, announcement.getInfoFromId(), 2);
                } else if ("NOTICEBULLETIN".equals(category)) {
                    // Only a flag of exactly "NO" sends the request; "YES", null or any other
                    // value opens the detail screen directly with mode 1.
                    if ("NO".equals(isRead)) { // "NO" : unread
                        Map<String, Object> params = new HashMap<>();
                        params.put("noticeInfoFromId", announcement.getInfoFromId());
                        params.put("authId", authId);
                        // The task is created with a null second argument, and its callback alone
                        // decides what happens after the request.
                        HttpRequestTask2 task = new HttpRequestTask2(context, null);
                        task.setRequestType(0);
                        task.setCallback(new HttpRequestTask2.RequestCallback() {
                            @Override
                            public void onResult(Map<String, Object> res, Map<String, String> headers) {
                                try {
                                    // If the response or its "result" entry is null, the exception
                                    // is caught and only printed. The detail screen below still
                                    // opens whatever the result.
                                    if ("success".equals(res.get("result").toString())) {
                                        announcement.setIsRead("YES");
                                        // The bean is changed in place and set back at the
                                        // captured position. notifyDataSetChanged then binds the
                                        // row again, and it takes the read colours.
                                        notifications.set(position, announcement);
                                        notifyDataSetChanged();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                DetailNotificationActivity.start(context, announcement.getInfoFromId(), 1);
                            }
                        });
                        task.execute(ApiUrls.modifyNoticeReadUrl, params);
                    } else {
                        DetailNotificationActivity.start(context, announcement.getInfoFromId(), 1);
                    }
                }
            }
        };
        // The same listener is put on the container and the description, so a tap on either one
        // takes the same path.
        holder.contentLayout.setOnClickListener(listener);
        holder.descriptionText.setOnClickListener(listener);

        // When the publish time is null or empty it is not formatted and goes to nullToDash as it
        // is; otherwise TimeShowUtil formats it first.
        if (TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(announcement.getPublishTime()))){
            holder.timeText.setText(StringDisplayUtil.nullToDash(announcement.getPublishTime()));
        } else {
            holder.timeText.setText(StringDisplayUtil.nullToDash(TimeShowUtil.formatMessageTime(announcement.getPublishTime())));
        }
        holder.titleText.setText(StringDisplayUtil.nullToDash(announcement.getTitle()));
        // The content is rendered as rich text into the description view instead of being set as
        // plain text.
        RichText.a(StringDisplayUtil.nullToDash(announcement.getContentString())).into(holder.descriptionText);

        return convertView;
    }

    private static final class NotificationViewHolder {
        LinearLayout contentLayout;
        TextView timeText;
        TextView titleText;
        TextView descriptionText;
    }
}
