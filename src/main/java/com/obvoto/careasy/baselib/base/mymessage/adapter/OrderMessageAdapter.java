/*
 * Lists order messages and supports a selection mode in which rows show checkboxes and checked
 * rows can be removed. The flag selectionMode, the counter selectedCount and each bean's checked
 * flag together make up the selection state. The owner of OrderCallback is told when checkboxes
 * should be shown or hidden and how many rows are checked. The owner drives removal through the
 * OrderActions returned by getActionListener, and the external toggleView flips the mode. Outside
 * that, tapping a row opens the message's follow-up screen with all the routing fields of the
 * bean.
 */
package com.obvoto.careasy.baselib.base.mymessage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.mymessage.TimeShowUtil;
import com.obvoto.careasy.baselib.base.mymessage.bean.SecondaryMessageBean;
import com.obvoto.careasy.baselib.base.mymessage.dispatch.SecondaryMessageStarter;
import com.obvoto.careasy.baselib.base.mymessage.viewmodel.OrderMessageViewModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderMessageAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<SecondaryMessageBean> messages;
    /**
     * Read by getView to show or hide each row's checkbox; it is flipped only in onComplete, which
     * then binds all rows again.
     */
    private boolean selectionMode = false;
    /**
     * A running count, changed by one on each checkbox tap and reset to 0 after removal; it is
     * never recounted from the beans.
     */
    private int selectedCount = 0;
    /**
     * Gathers the rows removed by onCancel; the list is never cleared, so it keeps every row
     * removed so far.
     */
    private List<SecondaryMessageBean> selectedMessages = new ArrayList<>();
    private OrderMessageViewModel.OrderCallback selectionListener;
    /**
     * An outside view whose click listener is set again on every getView. Until the first row is
     * bound, tapping it does nothing.
     */
    private TextView toggleView;

    /**
     * Calls selectionListener without a null check, so it needs a non-null callback, unlike the
     * other places that report the count.
     */
    public void setSelectedCount(int count) {
        selectedCount = count;
        selectionListener.onPageChanged(selectedCount);
    }

    private OrderMessageViewModel.OrderActions actionListener = new OrderMessageViewModel.OrderActions() {
        @Override
        public void onConfirm() {
        }

        // 移除已勾选的消息并退出选择模式
        @Override
        public void onCancel() {
            // Collects every checked row first and then removes them in one removeAll call, so the
            // list is not shrunk while it is being indexed.
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).isChecked()) {
                    Log.i("OrderMessageAdapter", "success: remove : " + i);
                    selectedMessages.add(messages.get(i));
                }
            }
            messages.removeAll(selectedMessages);
            // Called while selection mode is on, so this flips it off, hides the checkboxes and
            // binds the rows again.
            onComplete();
            selectedCount = 0;
            if (selectionListener != null) {
                selectionListener.onPageChanged(selectedCount);
            }
        }

        @Override
        public void onComplete() {
            // With a null callback, nothing happens at all, and the mode does not change either.
            if (selectionListener != null) {
                if (selectionMode) {
                    // Leaving selection mode calls onHide, and entering it calls onShow, judged
                    // from the flag before it is flipped.
                    selectionListener.onHide();
                } else {
                    selectionListener.onShow();
                }
                selectionMode = !selectionMode;
                Log.i("OrderMessageAdapter", "onLongClick: isShow=" + selectionMode);
                notifyDataSetChanged();
            }
        }
    };

    public OrderMessageAdapter(Context context, List<SecondaryMessageBean> messages,
                               OrderMessageViewModel.OrderCallback selectionListener, TextView toggleView) {
        this.context = context;
        this.messages = messages;
        inflater = LayoutInflater.from(this.context);
        this.selectionListener = selectionListener;
        this.toggleView = toggleView;
    }

    public OrderMessageViewModel.OrderActions getActionListener() {
        return actionListener;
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
        OrderMessageViewHolder holder;
        if (convertView == null) {
            holder = new OrderMessageViewHolder();
            convertView = inflater.inflate(R.layout.car_easy_my_message_order_message, parent, false);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.content_ll);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
            holder.typeText = (TextView) convertView.findViewById(R.id.type_tv);
            holder.timeText = (TextView) convertView.findViewById(R.id.time_tv);
            holder.descriptionText = (TextView) convertView.findViewById(R.id.description_tv);
            convertView.setTag(holder);
        } else {
            holder = (OrderMessageViewHolder) convertView.getTag();
        }

        final SecondaryMessageBean message = messages.get(position);
        if (message.isChecked()) {
            // The checkbox image is set from the bean on every bind, so a recycled row never shows
            // the previous row's checked state.
            holder.imageView.setImageResource(R.drawable.car_easy_checkbox_select);
        } else {
            holder.imageView.setImageResource(R.drawable.car_easy_checkbox_nor);
        }
        if (selectionMode) {
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        // A final copy of the holder for the anonymous listener to use. The row was set up for
        // this message, so the icon it changes belongs to it.
        final OrderMessageViewHolder holderRef = holder;
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is changed before the flag is flipped. For example, with 2 rows
                // checked, tapping an unchecked row shows the selected icon, raises the count to 3
                // and reports 3.
                if (message.isChecked()) {
                    --selectedCount;
                    holderRef.imageView.setImageResource(R.drawable.car_easy_checkbox_nor);
                } else {
                    holderRef.imageView.setImageResource(R.drawable.car_easy_checkbox_select);
                    ++selectedCount;
                }
                message.setChecked(!message.isChecked());
                if (selectionListener != null) {
                    selectionListener.onPageChanged(selectedCount);
                }
            }
        });

        toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every row puts the same behaviour on toggleView, so whichever row was bound last
                // owns the listener, and a tap flips the selection mode.
                actionListener.onComplete();
            }
        });

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("OrderMessageAdapter", "onClick: " + message.getDeploySign());

                // Taps that isFastClick flags are dropped, so no toast is shown and no navigation
                // happens; this check also runs in selection mode.
                if (!CommonUtils.isFastClick()) {
                    if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(message.getDeploySign()))){
                        // Every routing field of the bean is passed through.
                        // SecondaryMessageStarter decides the target screen from deploySign and
                        // the rest.
                        SecondaryMessageStarter.startSecondaryMessage(context, message.getDeploySign(), message.getPushtype(),
                                message.getCategory(), message.getSn(), message.getOrderId(), message.getOrderCarId(),
                                message.getApplyId(), message.getApplySn(), message.getUserRole(), message.getRepairMsgType(),
                                message.getToUserId(), message.getFromOrganId(),message.getFromOrganName());
                    }else{
                        // A null or empty deploySign shows the overdue toast instead of
                        // navigating.
                        CommonUtils.showToast(context,context.getString(R.string.message_overdue_tip));
                    }
                }
            }
        });

        // The type text is set when the category is non-empty and cleared otherwise, so a recycled
        // view does not keep the previous row's type text.
        if (!JsonUtils.isEmpty(message.getCategory())) {
            // category 标题
            String categoryTitle = message.getCategoryTitle();
            if (!JsonUtils.isEmpty(categoryTitle)) {
                holder.typeText.setText(categoryTitle);
            } else {
                holder.typeText.setText(context.getResources().getString(R.string.title_type,
                        StringDisplayUtil.nullToDash(message.getTitle())));
            }
        } else {
            holder.typeText.setText("");
        }

        String time = StringDisplayUtil.nullToEmpty(message.getDateCreated());
        // A null creation time becomes an empty string before formatting, so formatMessageTime
        // never gets null.
        holder.timeText.setText(TimeShowUtil.formatMessageTime(time));

        // 半角全角相关问题
        holder.descriptionText.setText(toHalfWidth(StringDisplayUtil.nullToDash(message.getContent())));

        return convertView;
    }
    /**
     * Maps full-width characters to ASCII. The ideographic space U+3000 (12288) becomes an
     * ordinary space (32). Characters strictly between 65280 and 65375, which is U+FF01 to U+FF5E,
     * move down by 65248; for example, the full-width 'Ａ' (65313) becomes 'A' (65). All other
     * characters are kept. The input must not be null, which is why the caller passes it through
     * nullToDash first.
     */
    public String toHalfWidth(String input) {
        char aStr[] = input.toCharArray();
        for (int i = 0; i < aStr.length; i++) {
            if (aStr[i] == 12288) {
                aStr[i] = (char) 32;
            } else if (aStr[i] > 65280 && aStr[i] < 65375) {
                aStr[i] = (char) (aStr[i] - 65248);
            }
        }
        return new String(aStr);
    }

    private static final class OrderMessageViewHolder {
        LinearLayout contentLayout;
        ImageView imageView;
        TextView typeText;
        TextView timeText;
        TextView descriptionText;
    }
}
