/*
 * Shows message search results and sends a tap to the screen that fits the result's category. Rows
 * reuse the order-message layout with the checkbox always hidden. A row shows its category title,
 * or a title built from its own title, along with the formatted creation time and the content.
 * System notices and notice bulletins open the notice detail screen by serial number. Every other
 * category goes through SecondaryMessageStarter using deploySign.
 */
package com.obvoto.careasy.baselib.base.mymessage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.mymessage.TimeShowUtil;
import com.obvoto.careasy.baselib.base.mymessage.activity.DetailNotificationActivity;
import com.obvoto.careasy.baselib.base.mymessage.bean.SearchMessageBean;
import com.obvoto.careasy.baselib.base.mymessage.dispatch.SecondaryMessageStarter;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.List;

public class SearchMessageAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<SearchMessageBean> messages;

    public SearchMessageAdapter(Context context, List<SearchMessageBean> messages) {
        this.context = context;
        this.messages = messages;
        inflater = LayoutInflater.from(this.context);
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
        SearchMessageViewHolder holder;
        if (convertView == null) {
            holder = new SearchMessageViewHolder();
            // Uses the same layout and view ids as OrderMessageAdapter, so this holder has the
            // same fields.
            convertView = inflater.inflate(R.layout.car_easy_my_message_order_message, parent, false);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.content_ll);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
            holder.typeText = (TextView) convertView.findViewById(R.id.type_tv);
            holder.timeText = (TextView) convertView.findViewById(R.id.time_tv);
            holder.descriptionText = (TextView) convertView.findViewById(R.id.description_tv);
            convertView.setTag(holder);
        } else {
            holder = (SearchMessageViewHolder) convertView.getTag();
        }

        final SearchMessageBean message = messages.get(position);
        // Search results have no selection mode, so the checkbox is hidden on every bind.
        holder.imageView.setVisibility(View.GONE);

        // category 标题
        String categoryTitle = message.getCategoryTitle();
        // A null or empty category title falls back to the R.string.title_type format filled with
        // the message title; a missing title goes through nullToDash first.
        if (!JsonUtils.isEmpty(categoryTitle)) {
            holder.typeText.setText(categoryTitle);
        } else {
            holder.typeText.setText(context.getResources().getString(R.string.title_type,
                    StringDisplayUtil.nullToDash(message.getTitle())));
        }

        // time
        String time = StringDisplayUtil.nullToEmpty(message.getDateCreated());
        holder.timeText.setText(TimeShowUtil.formatMessageTime(time));

        // description
        holder.descriptionText.setText(StringDisplayUtil.nullToDash(message.getContent()));

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The category is matched exactly; "SYSTEMNOTICE" opens the detail screen in mode
                // 2 and "NOTICEBULLETIN" in mode 1, both keyed by sn.
                if ("SYSTEMNOTICE".equals(message.getCategory())) {
                    // A null or empty sn makes the tap do nothing, with no toast.
                    if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(message.getSn()))){
                        DetailNotificationActivity.start(context, message.getSn(), 2);
                    }
                } else if ("NOTICEBULLETIN".equals(message.getCategory())) {
                    if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(message.getSn()))){
                        DetailNotificationActivity.start(context, message.getSn(), 1);
                    }
                } else {
                    // goto second list page
                    if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(message.getDeploySign()))){
                        // Here the fast-click check comes after the deploySign check, so repeated
                        // taps on a row without deploySign each show the toast.
                        if (!CommonUtils.isFastClick()) {
                            SecondaryMessageStarter.startSecondaryMessage(context, message.getDeploySign(), message.getPushtype(),
                                    message.getCategory(), message.getSn(), message.getOrderId(), message.getOrderCarId(),
                                    message.getApplyId(), message.getApplySn(), message.getUserRole(), message.getRepairMsgType(),
                                    message.getToUserId(), message.getFromOrganId(),message.getFromOrganName());
                        }
                    }else if(TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(message.getDeploySign()))){
                        // Reached only when deploySign is null or empty, and shows the same
                        // overdue toast as OrderMessageAdapter.
                        CommonUtils.showToast(context,context.getString(R.string.message_overdue_tip));
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the row's views so that a recycled row is bound without a new lookup.
     */
    private static final class SearchMessageViewHolder {
        LinearLayout contentLayout;
        ImageView imageView;
        TextView typeText;
        TextView timeText;
        TextView descriptionText;
    }
}
