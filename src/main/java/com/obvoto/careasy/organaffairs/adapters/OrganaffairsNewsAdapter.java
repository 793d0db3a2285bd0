/*
 * Lists OrganaffairsNewsBean notices with a title, description, cover, publish time and a read or
 * unread icon. getView inflates or reuses a row through an OrganaffairsNewsHolder kept as the
 * view's tag, and bindNews fills the row and sets its click handler. Clicking a read item jumps
 * straight to its target through NewsJumpUtils. Clicking an unread one first calls
 * requestMarkRead, which asks the server to mark the item read. Only when the success value is
 * "true" does it update the bean, refresh the list, post a MsgReadEvent and then jump. The bean's
 * message status is the state shared between binding and the request callback.
 */
package com.obvoto.careasy.organaffairs.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.organaffairs.R;
import com.obvoto.careasy.organaffairs.beans.MsgReadEvent;
import com.obvoto.careasy.organaffairs.beans.OrganaffairsNewsBean;
import com.obvoto.careasy.organaffairs.api.ApiUrls;
import com.obvoto.careasy.organaffairs.utils.NewsJumpUtils;
import com.obvoto.careasy.organaffairs.utils.OrganSettingsUtils;
import com.obvoto.careasy.organaffairs.utils.ThrottledClickListener;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻列表适配器
 */
public class OrganaffairsNewsAdapter extends BaseAdapter {

    private Context context;
    private List<OrganaffairsNewsBean> newsList;

    public OrganaffairsNewsAdapter(Context context, List<OrganaffairsNewsBean> newsList) {
        this.context = context;
        this.newsList = newsList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return newsList != null ? newsList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return newsList != null ? newsList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrganaffairsNewsHolder holder = null;
        if (convertView == null) {
            holder = new OrganaffairsNewsHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.organanffairs_news_item, parent, false);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.layout_item);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.descText = (TextView) convertView.findViewById(R.id.tv_content);
            holder.cardView = (CardView) convertView.findViewById(R.id.card_view_news);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.img_news);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.readIcon = (ImageView) convertView.findViewById(R.id.iv_read);

            // Stored so that recycled rows reuse the child views already looked up.
            convertView.setTag(holder);
        } else {
            holder = (OrganaffairsNewsHolder) convertView.getTag();
        }
        bindNews(holder, position);
        return convertView;
    }

    private void bindNews(final OrganaffairsNewsHolder holder, final int position) {
        // Leaves the row untouched when the list is null or empty.
        if (null == newsList || newsList.size() == 0) {
            return;
        }
        final OrganaffairsNewsBean news = newsList.get(position);
        // 标题
        holder.titleText.setText(OrganSettingsUtils.valueOrDash(news.getTitle()));
        // 描述
        holder.descText.setText(OrganSettingsUtils.valueOrDash(news.getDescription()));
        // 封面图
        loadCoverImage(news.getPreviewImg(), holder);
        // 发布时间
        holder.timeText.setText(OrganSettingsUtils.valueOrDash(news.getPublishTime()));

        // 已读未读状态
        final int messageStatus = news.getMessageStatus();
        // A status of 1 marks a read item, and any other value shows the unread icon.
        if (1 == messageStatus) {
            holder.readIcon.setImageResource(R.drawable.organaffairs_message_read);
        } else {
            holder.readIcon.setImageResource(R.drawable.organaffairs_message_unread);
        }

        // 点击跳转
        holder.itemLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The status is the value read at bind time. After a successful mark-read,
                // notifyDataSetChanged rebinds the row, so the new listener sees 1 and the next
                // click jumps directly.
                if (messageStatus == 0) {
                    // 未读，先标记已读，再跳转
                    requestMarkRead(holder, news);
                } else {
                    NewsJumpUtils.jump(context, news.getContent(), news.getGroupType(), news.getAppPageSign(), news.getParams());
                }
            }
        });
    }

    private void requestMarkRead(final OrganaffairsNewsHolder holder, final OrganaffairsNewsBean bean) {
        // Without a network connection nothing is sent and the click does not navigate.
        if (NetworkUtil2.isNetworkAvailable(context)) {
            HttpRequestTask requestTask = new HttpRequestTask(context, null);
            Map<String, String> urlParam = new HashMap<String, String>();
            // The parameters are the item's id plus the isNeedInterceptUrl flag, and the task
            // carries request code 100.
            urlParam.put("isNeedInterceptUrl", "YES");
            urlParam.put("id", bean.getId());
            requestTask.setRequestCode(100);
            requestTask.setOnResultListener(new HttpRequestTask.RequestCallback() {
                @Override
                public void onResult(Map<String, Object> resultMap, Map<String, String> whichRequest) {
                try {
                    // A missing success entry makes toString throw, which lands in the catch and
                    // shows the system error message. Any value other than "true" does nothing, so
                    // the user stays on the list.
                    String success = resultMap.get("success").toString();
                    if (!JsonUtils.isEmpty(success)) {
                        if ("true".equals(success)) {
                            // The icon changes at once for this holder, and the bean is updated so
                            // that later rebinds also show the item as read.
                            holder.readIcon.setImageResource(R.drawable.organaffairs_message_read);
                            bean.setMessageStatus(1);
                            notifyDataSetChanged();
                            MsgReadEvent msgReadEvent = new MsgReadEvent();
                            // Posted on the default EventBus with no data set on it, before the
                            // jump starts.
                            EventBus.getDefault().post(msgReadEvent);
                            NewsJumpUtils.jump(context, bean.getContent(), bean.getGroupType(), bean.getAppPageSign(), bean.getParams());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showMessage(context, context.getResources().getString(R.string.system_error));
                }
                }
            });
            requestTask.execute(ApiUrls.readNotesUrl, urlParam);
        }
    }

    // 加载封面的图片
    private void loadCoverImage(String coverUrl, OrganaffairsNewsHolder holder) {
        // A null or empty URL hides both the card and the image, so a recycled row drops the
        // previous cover. Here Glide runs with its default caching.
        if (!TextUtils.isEmpty(coverUrl)) {
            holder.cardView.setVisibility(View.VISIBLE);
            holder.coverImage.setVisibility(View.VISIBLE);
            com.bumptech.glide.Glide.with(holder.coverImage.getContext()).load(coverUrl)
                    .placeholder(R.drawable.organaffairs_picture_no).error(R.drawable.organaffairs_picture_no)
                    .into(holder.coverImage);
        } else {
            holder.cardView.setVisibility(View.GONE);
            holder.coverImage.setVisibility(View.GONE);
        }
    }

    /**
     * Child views of one row, found once at inflation and reused for every later bind.
     */
    private static class OrganaffairsNewsHolder {
        private LinearLayout itemLayout;
        private TextView titleText;
        private TextView descText;
        private CardView cardView;
        private ImageView coverImage;
        private TextView timeText;
        private ImageView readIcon;
    }
}
