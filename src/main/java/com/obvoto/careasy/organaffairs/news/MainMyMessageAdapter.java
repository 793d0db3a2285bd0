package com.obvoto.careasy.organaffairs.news;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.addcompany.AddToCompanyCheckActivity;
import com.obvoto.careasy.baselib.base.chatui.ChatManager;
import com.obvoto.careasy.baselib.base.chatui.activity.ConversationListActivity;
import com.obvoto.careasy.baselib.base.mymessage.Callback2;
import com.obvoto.careasy.baselib.base.mymessage.TimeShowUtil;
import com.obvoto.careasy.baselib.base.mymessage.activity.SecondaryMessageActivity;
import com.obvoto.careasy.baselib.base.mysetting.activity.VersionUpdateListActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.organaffairs.activities.OrganaffairsNewsActivity;
import com.obvoto.careasy.organaffairs.beans.OrganaffairsMainMyMessageBean;
import com.hyphenate.easeui.utils.EaseSmileUtils;

import java.util.List;

/**
 * 消息中心公务用车消息页面适配器
 */

public class MainMyMessageAdapter extends BaseAdapter {

    /**
     * The list is used as given, not copied, so removals made here change the caller's list.
     */
    private List<OrganaffairsMainMyMessageBean> messages;

    private Context context;

    private LayoutInflater inflater;

    private RequestManager imageLoader;

    /**
     * This is the row last opened into a screen that can remove it. It stays -1 until the first
     * such click.
     */
    private int selectedPosition = -1;


    /**
     * Runs after a secondary screen reports completion and drops the row recorded in
     * selectedPosition. At -1, or if the list has shrunk since the click, remove throws
     * IndexOutOfBoundsException.
     */
    private Callback2 removeCallback = new Callback2() {
        @Override
        public void onComplete() {
            Log.i("MainMyMessageAdapter","removeSingle : " + selectedPosition);
            messages.remove(selectedPosition);
            notifyDataSetChanged();
        }
    };

    public MainMyMessageAdapter(Context context, List<OrganaffairsMainMyMessageBean> messages) {
        this.context = context;
        this.messages = messages;
        inflater = LayoutInflater.from(this.context);
        imageLoader = Glide.with(this.context);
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
        // The id is just the position, so ids are not stable across removals.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.organaffairs_main_message_adapter, parent, false);

            viewHolder.contentLayout = (LinearLayout) view.findViewById(R.id.content_ll);
            viewHolder.typeIcon = (ImageView) view.findViewById(R.id.type_iv);
            viewHolder.timeText = (TextView) view.findViewById(R.id.time_tv);

            viewHolder.titleText = (TextView) view.findViewById(R.id.title_tv);
            viewHolder.descriptionText = (TextView) view.findViewById(R.id.description_tv);

            viewHolder.unreadNumText = (TextView) view.findViewById(R.id.tab_message_num);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        final OrganaffairsMainMyMessageBean message = messages.get(position);

        // A fresh listener is attached on every bind so it captures this position's message;
        // recycled rows would otherwise act on the old item.
        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A news entry with a real grouping type opens the news screen first. It then
                // still falls through to the category handling below.
                if(message.isOrganaffairsNews() && !TextUtils.isEmpty(message.getGroupingType()) && !TextUtils.equals("null",message.getGroupingType())){
                    Intent intent = new Intent(context, OrganaffairsNewsActivity.class);
                    intent.putExtra("groupType",message.getGroupingType());
                    context.startActivity(intent);
                }

                Log.i("MainMyMessageAdapter","onClick mainMyMessageBean.getCategory(): " + message.getCategory());
                if (TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(message.getCategory()))) {
                    return;
                }

                if("NEWTEAMAPPLICANT".equals(message.getCategory())){
                    if(TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(message.getDeploySign()))){
                        return;
                    }
                    // Checks use contains, so a sign with both GOV and RENT takes the GOV path,
                    // and RENT_TOB must be tested before plain RENT. A sign with none of these
                    // three values does nothing.
                    if(message.getDeploySign().contains("GOV") || message.getDeploySign().contains("COMPANY")){
                        selectedPosition = position;
                        AddToCompanyCheckActivity.start(context, "GOV");
                    }else if(message.getDeploySign().contains("RENT")){
                        selectedPosition = position;
                        if(message.getDeploySign().contains("RENT_TOB")){
                            AddToCompanyCheckActivity.start(context, "RENT_TOB");
                        }else {
                            AddToCompanyCheckActivity.start(context, "RENT");
                        }
                    }
                    return;
                }else if ("SYSTEMNOTICE".equals(message.getCategory()) ||"NOTICEBULLETIN".equals(message.getCategory())) {
                    selectedPosition = position;
                    SecondaryMessageActivity.start(context, "ANNOUNCEMENT", message.getCategory(), message.getDeploySign(), removeCallback, message.getParentId());

                }else if("CHAT".equals(message.getCategory())){
                    //环信聊天的图标
                    if(ChatManager.getInstance().isLoggedIn()){
                        Intent chat = new Intent(context, ConversationListActivity.class);
                        context.startActivity(chat);
                    }
                    return;
                }else if("APP_VERSION_HELP".equals(message.getCategory())){

                    // This branch leaves selectedPosition unchanged because it passes no
                    // removeCallback.
                    VersionUpdateListActivity.start(context,message.getAppVersionHelpBaseId(),message.getCategoryTitle());

                } else {
                    selectedPosition = position;
                    SecondaryMessageActivity.start(context, "ORDER", message.getCategory(), message.getDeploySign(), removeCallback, message.getParentId());
                }

            }
        });
        String url = StringDisplayUtil.nullToEmpty(message.getCategoryIcon());
        if (!TextUtils.isEmpty(url)) {
            // The memory cache is skipped and only the transformed result is stored on disk.
            imageLoader.load(url).placeholder(R.drawable.car_easy_news_icon_default_normal).error(R.drawable.car_easy_news_icon_default_normal)
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESULT).into(viewHolder.typeIcon);
        } else {
            viewHolder.typeIcon.setImageResource(R.drawable.car_easy_news_icon_default_normal);
        }

        viewHolder.titleText.setText(StringDisplayUtil.nullToDash(message.getCategoryTitle()));

        // Chat previews are rendered with emoji spans. In this branch the unread badge is never
        // updated, so a recycled row can still show its old visibility.
        if (!JsonUtils.isEmpty(message.getCategory()) && TextUtils.equals(message.getCategory(),"CHAT")) {
            viewHolder.descriptionText.setText(EaseSmileUtils.getSmiledText(context, StringDisplayUtil.nullToDash(message.getLatestMsg())), TextView.BufferType.SPANNABLE);
        } else {
            viewHolder.descriptionText.setText(StringDisplayUtil.nullToDash(message.getLatestMsg()));
            if ("NOTICEBULLETIN".equals(message.getCategory())) {
                viewHolder.unreadNumText.setVisibility(View.GONE);
            } else if (!JsonUtils.isNullOrEmpty(message.getNum()) && Integer.parseInt(message.getNum()) > 0) {
                viewHolder.unreadNumText.setVisibility(View.VISIBLE);
                viewHolder.unreadNumText.setText(StringDisplayUtil.nullToDash(message.getNum()));
            } else {
                viewHolder.unreadNumText.setVisibility(View.GONE);
            }
        }
        // News timestamps are shown as received, and all other timestamps go through TimeShowUtil.
        if (message.isOrganaffairsNews()) {
            viewHolder.timeText.setText(message.getLatestDateCreated());
        } else {
            viewHolder.timeText.setText(TimeShowUtil.formatMessageTime(message.getLatestDateCreated()));
        }
        return view;
    }

    private final static class ViewHolder {

        LinearLayout contentLayout;
        ImageView typeIcon;
        TextView timeText;
        TextView titleText;
        TextView descriptionText;
        TextView unreadNumText;
    }
}
