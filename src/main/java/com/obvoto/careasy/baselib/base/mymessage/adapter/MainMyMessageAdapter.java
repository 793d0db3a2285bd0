/*
 * Lists message categories, each row showing an icon, a title, the latest message and its time,
 * and sends a tap to a screen chosen by the row's category string. Before starting a screen that
 * may clear the category, the click handler stores the row position in removePosition. When
 * removeListener's onComplete runs later, it removes that entry from messages and refreshes the
 * list. Only SecondaryMessageActivity is handed removeListener. removePosition is a single shared
 * field, so it always holds the position from the most recent click that set it.
 */
package com.obvoto.careasy.baselib.base.mymessage.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.Glide;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.addcompany.AddToCompanyCheckActivity;
import com.obvoto.careasy.baselib.base.chatui.ChatManager;
import com.obvoto.careasy.baselib.base.chatui.activity.ConversationListActivity;
import com.obvoto.careasy.baselib.base.mymessage.Callback2;
import com.obvoto.careasy.baselib.base.mymessage.TimeShowUtil;
import com.obvoto.careasy.baselib.base.mymessage.activity.SecondaryMessageActivity;
import com.obvoto.careasy.baselib.base.mymessage.bean.MainMyMessageBean;
import com.obvoto.careasy.baselib.base.mysetting.activity.VersionUpdateListActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.hyphenate.easeui.utils.EaseSmileUtils;

import java.util.List;

public class MainMyMessageAdapter extends BaseAdapter {

    private Context context;
    private List<MainMyMessageBean> messages;
    private LayoutInflater inflater;
    /**
     * Created from the context in the constructor, so Glide ties image loads to that context's
     * lifecycle.
     */
    private RequestManager requestManager;
    /**
     * Stays -1 until a click stores a row position.
     */
    private int removePosition = -1;

    /**
     * Removes by index, so the position stored at click time must still point at the same entry
     * when onComplete runs. The list is held by reference, so the caller's list shrinks too.
     */
    private Callback2 removeListener = new Callback2() {

        @Override
        public void onComplete() {
            Log.i("MainMyMessageAdapter", "removeSingle : " + removePosition);
            messages.remove(removePosition);
            notifyDataSetChanged();
        }
    };

    public MainMyMessageAdapter(Context context, List<MainMyMessageBean> messages) {
        this.context = context;
        this.messages = messages;
        inflater = LayoutInflater.from(this.context);
        requestManager = Glide.with(this.context);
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        MessageViewHolder viewHolder;
        if (view == null) {
            viewHolder = new MessageViewHolder();
            view = inflater.inflate(R.layout.car_easy_main_message_adapter, viewGroup, false);
            viewHolder.contentLayout = (LinearLayout) view.findViewById(R.id.content_ll);
            viewHolder.typeIcon = (ImageView) view.findViewById(R.id.type_iv);
            viewHolder.timeText = (TextView) view.findViewById(R.id.time_tv);
            viewHolder.titleText = (TextView) view.findViewById(R.id.title_tv);
            viewHolder.descriptionText = (TextView) view.findViewById(R.id.description_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MessageViewHolder) view.getTag();
        }
        // Captured as final so the click handler acts on the bean bound now, while position is
        // kept for a later removal.
        final MainMyMessageBean bean = messages.get(position);
        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("MainMyMessageAdapter", "onClick mainMyMessageBean.getCategory(): " + bean.getCategory());
                // A row with a null or empty category does nothing when tapped.
                if (TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(bean.getCategory()))) {
                    return;
                }
                if ("NEWTEAMAPPLICANT".equals(bean.getCategory())) {
                    // The checks run in order, so a sign containing both "COMPANY" and "RENT"
                    // opens the "GOV" screen. Example: "RENT_TOB" contains "RENT" and then
                    // "RENT_TOB", so it opens "RENT_TOB", while "RENT" alone opens "RENT". A sign
                    // that matches none of these, or an empty sign, starts nothing and stores no
                    // position.
                    if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(bean.getDeploySign()))) {
                        if (bean.getDeploySign().contains("GOV") || bean.getDeploySign().contains("COMPANY")) {
                            //记录点击对象的位置, 在监听器中删除对应的数据并更新界面
                            removePosition = position;
                            AddToCompanyCheckActivity.start(context, "GOV");
                        } else if (bean.getDeploySign().contains("RENT")){
                            removePosition = position;
                            if (bean.getDeploySign().contains("RENT_TOB")) {
                                AddToCompanyCheckActivity.start(context, "RENT_TOB");
                            } else {
                                AddToCompanyCheckActivity.start(context, "RENT");
                            }

                        }
                    }
                } else if ("SYSTEMNOTICE".equals(bean.getCategory())
                        || "NOTICEBULLETIN".equals(bean.getCategory())) {
                    removePosition = position;
                    // Both notice categories open SecondaryMessageActivity with "ANNOUNCEMENT",
                    // the category, the deploy sign, the removal listener and the parent id.
                    SecondaryMessageActivity.start(context, "ANNOUNCEMENT", bean.getCategory(), bean.getDeploySign(), removeListener, bean.getParentId());

                } else if ("CHAT".equals(bean.getCategory())) {
                    // When the chat connection is not up, the tap does nothing.
                    if (ChatManager.getInstance().isConnected()) {
                        context.startActivity(new Intent(context, ConversationListActivity.class));
                    }

                } else if ("APP_VERSION_HELP".equals(bean.getCategory())) {
                    // The version-help row stores no position, so removeListener never removes it.
                    VersionUpdateListActivity.start(context, bean.getAppVersionHelpBaseId(), bean.getCategoryTitle());

                }  else {
                    removePosition = position;
                    // Any other category opens SecondaryMessageActivity with "ORDER" and the
                    // removal listener.
                    SecondaryMessageActivity.start(context, "ORDER", bean.getCategory(), bean.getDeploySign(), removeListener, bean.getParentId());

                }
            }
        });

        String logoUrl = StringDisplayUtil.nullToEmpty(bean.getCategoryIcon());
        if (!TextUtils.isEmpty(logoUrl)) {
            // The default icon is shown while loading and on error.
            requestManager.load(logoUrl)
                    .placeholder(R.drawable.car_easy_news_icon_default_normal)
                    .error(R.drawable.car_easy_news_icon_default_normal)
                    .into(viewHolder.typeIcon);
        } else {
            // Setting the default icon here also replaces any icon left in a recycled row.
            viewHolder.typeIcon.setImageResource(R.drawable.car_easy_news_icon_default_normal);
        }

        viewHolder.titleText.setText(StringDisplayUtil.nullToDash(bean.getCategoryTitle()));
        // Only chat rows turn their text into a spannable with emoji images through
        // EaseSmileUtils; other rows show the nullToDash text as it is.
        if(!JsonUtils.isEmpty(bean.getCategory()) && TextUtils.equals(bean.getCategory(), "CHAT")) {
            viewHolder.descriptionText.setText(EaseSmileUtils.getSmiledText(context, StringDisplayUtil.nullToDash(bean.getLatestMsg())), TextView.BufferType.SPANNABLE);
        } else {
            viewHolder.descriptionText.setText(StringDisplayUtil.nullToDash(bean.getLatestMsg()));
        }
        // The raw creation time is formatted by TimeShowUtil.formatMessageTime for display.
        viewHolder.timeText.setText(TimeShowUtil.formatMessageTime(bean.getLatestDateCreated()));

        return view;
    }

    private static final class MessageViewHolder {
        LinearLayout contentLayout;
        ImageView typeIcon;
        TextView timeText;
        TextView titleText;
        TextView descriptionText;
    }
}
