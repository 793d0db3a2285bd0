/*
 * Feeds a ListView with news items. Each row shows the title, first cover photo, the part of the
 * time before the first space, the source name, a like icon with count and a collect icon. Tapping
 * the like or collect icon sends an add or cancel request through HttpRequestTask2, chosen by the
 * item's current flag. On success the callback updates the bean, redraws the icon only if the row
 * still shows that item, and posts a NewLikeOrCollectEvent on the default EventBus. Tapping the
 * row opens NewsDetailActivityNew with the item as Gson JSON and posts the same event.
 */
package com.obvoto.careasy.organaffairs.adapters;

import android.content.Context;
import android.content.Intent;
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
import com.google.gson.Gson;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.organaffairs.R;
import com.obvoto.careasy.organaffairs.activities.NewsDetailActivityNew;
import com.obvoto.careasy.organaffairs.api.ApiUrls;
import com.obvoto.careasy.organaffairs.beans.HomeNewsBean;
import com.obvoto.careasy.organaffairs.beans.NewLikeOrCollectEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeNewsAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read resources, start the detail screen and construct the requests.
     */
    private Context context;
    private  boolean isCollect = false;
    private  boolean isDetect = false;

    /**
     * May be null; getCount then reports 0. The request callbacks change the beans in place.
     */
    private List<HomeNewsBean> newsList;

    public HomeNewsAdapter(Context context, List<HomeNewsBean> newsList) {
        this.context = context;
        this.newsList = newsList;
    }

    @Override
    public int getCount() {
        if (newsList != null) {
            return newsList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (newsList != null) {
            return newsList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids shift when the list changes.
        return position;
    }

    /**
     * Row views are recycled, so bindItem must reset every view it touches.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final HomeNewsViewHolder holder;

        // A row is inflated only when there is none to reuse; its views are looked up once and
        // kept in the holder tag.
        if (convertView == null) {
            holder = new HomeNewsViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.organaffairs_dynamic_content_new_item, parent, false);

            holder.layoutDynamic = convertView.findViewById(R.id.layout_dynamic);
            holder.titleView = convertView.findViewById(R.id.tv_title);
            holder.coverImage = convertView.findViewById(R.id.img_dynamic);
            holder.columnTitleView = convertView.findViewById(R.id.tv_column_title);
            holder.timeView = convertView.findViewById(R.id.tv_time);
            holder.likeIcon = convertView.findViewById(R.id.img_like);
            holder.likeCountView = convertView.findViewById(R.id.tv_like_count);
            holder.collectIcon = convertView.findViewById(R.id.img_collect);
            holder.starCollectLayout =convertView.findViewById(R.id.star_collect_layout);
            // This is checked only when a row is inflated. A recycled row keeps the visibility it
            // got then, because bindItem never touches this layout.
            if(CommonUtils.isCollectHidden()){
                holder.starCollectLayout.setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        } else {
            holder = (HomeNewsViewHolder) convertView.getTag();
        }

        bindItem(holder, position);

        return convertView;
    }

    private void bindItem(HomeNewsViewHolder holder, final int position) {
        // With no data, return before touching any view.
        if (newsList == null || newsList.size() == 0) {
            return;
        }

        final HomeNewsBean news = newsList.get(position);
        // A null entry returns before any view or listener is set, so the row keeps whatever it
        // held before.
        if (news == null) {
            return;
        }

        holder.titleView.setText(news.getNewsTitle());
        List<String> photoCoverUrlList = news.getPhotoCoverUrlList();
        String imageUrl = "";
        // Only the first URL is used. A null or empty list leaves "", which hides the image.
        if (photoCoverUrlList != null && photoCoverUrlList.size() > 0) {
            imageUrl = photoCoverUrlList.get(0);
        }
        loadCoverImage(imageUrl, holder);

        String time = news.getNewsTime();
        if (time != null) {
            // Keeps the text before the first space, so "A B" shows "A". An empty string, or one
            // that starts with a space, shows "".
            holder.timeView.setText(time.split(" ")[0]);
        } else {
            holder.timeView.setText("");
        }

        String columnTitle = news.getArticleSourceName();
        if (columnTitle != null) {
            holder.columnTitleView.setText(columnTitle);
        } else {
            holder.columnTitleView.setText("");
        }

        // The listener holds this item and holder; a recycled row replaces it on the next bind,
        // and a request still in flight updates it only while it still shows this item.
        holder.likeIcon.setTag(news);
        // The add and cancel collect callbacks compare this tag by identity with their own item.
        holder.collectIcon.setTag(news);
        holder.likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact value "NO" adds a like. "YES", null or any other value sends a
                // cancel request.
                if ("NO".equals(news.getIsLike())) {
                    addLike(holder, news);
                } else {
                    removeLike(holder, news);
                }
            }
        });

        // Only "YES" draws the active state. Both branches set icon, count and color because the
        // row may be recycled.
        if ("YES".equals(news.getIsLike())) {
            holder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.organaffairs_like_two));
            holder.likeCountView.setText(String.valueOf(news.getLikeCount()));
            holder.likeCountView.setTextColor(context.getResources().getColor(R.color.organaffairs_1766FF));
        } else {
            holder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.organaffairs_like_one));
            holder.likeCountView.setText(String.valueOf(news.getLikeCount()));
            holder.likeCountView.setTextColor(context.getResources().getColor(R.color.organaffairs_color_9DA5AD));
        }

        // Same rule as the like icon: only "NO" adds, and anything else cancels.
        holder.collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("NO".equals(news.getIsCollect())) {
                    addCollect(holder, news);
                } else {
                    removeCollect(holder, news);
                }
            }
        });
        // Only "YES" shows the filled collect icon; null or other values show the empty one.
        if ("YES".equals(news.getIsCollect())) {
            holder.collectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.organaffairs_collect_two));
        } else {
            holder.collectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.organaffairs_collect_one));
        }


        // The detail screen gets the id, the source name and the whole item as JSON.
        holder.layoutDynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NewsDetailActivityNew.class);
                intent.putExtra("newsId", news.getId());
                intent.putExtra("columnTitle", news.getArticleSourceName());
                Gson gson = new Gson();
                intent.putExtra("mListData", gson.toJson(news));
                context.startActivity(intent);
                // The event is posted on every row tap, not only after a like or collect change.
                notifyLikeCollectChanged();
            }
        });

    }


    /**
     * 添加收藏
     * */
    private void addCollect(final HomeNewsViewHolder holder, final HomeNewsBean news) {
        // Add sends only newsId, to collectionUrl. All four requests in this class use request
        // code 100.
        Map<String, String> params = new HashMap<>();
        params.put("newsId", news.getId());
        HttpRequestTask2 addCollectTask = new HttpRequestTask2(context, null);
        addCollectTask.setRequestCode(100);
        addCollectTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> response, Map<String, String> result) {
                // A null response leaves the icon and bean as they were. The server message is
                // toasted whether or not the request succeeded.
                if (response != null) {
                    String success = (String) response.get("success");
                    String message = (String) response.get("message");
                    if (!JsonUtils.isEmpty(message)) {
                        CommonUtils.showToast(context, message);
                    }
                    // Success requires the string "true" in the response map.
                    if (!JsonUtils.isEmpty(success) && "true".equals(success)) {
                        // The row may have been rebound to another item while the request ran. In
                        // that case only the bean changes, and the next bind of this item draws
                        // the new state.
                        if (holder.collectIcon.getTag() == news) {
                            holder.collectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.organaffairs_collect_two));
                        }
                        // With the flag set to "YES", the next tap on this item takes the cancel
                        // path.
                        news.setIsCollect("YES");
                        notifyLikeCollectChanged();
                    }
                }
            }
        });

        // The params map goes through JsonUtils.toJson and is passed as the third argument.
        addCollectTask.execute(ApiUrls.collectionUrl, null, JsonUtils.toJson(params));
    }

    /**
     * 取消收藏
     * */
    private void removeCollect(final HomeNewsViewHolder holder, final HomeNewsBean news) {
        // Cancel sends likeType NEWS as well as newsId, to collectionCancelUrl.
        Map<String, String> params = new HashMap<>();
        params.put("likeType", "NEWS");
        params.put("newsId", news.getId());

        HttpRequestTask2 removeCollectTask = new HttpRequestTask2(context, null);
        removeCollectTask.setRequestCode(100);
        removeCollectTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> response, Map<String, String> result) {
                if (response != null) {
                    String success = (String) response.get("success");
                    String message = (String) response.get("message");
                    if (!JsonUtils.isEmpty(message)) {
                        CommonUtils.showToast(context, message);
                    }
                    if (!JsonUtils.isEmpty(success) && "true".equals(success)) {
                        // Same identity check as on add: redraw only while the row still shows
                        // this item.
                        if (holder.collectIcon.getTag() == news) {
                            holder.collectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.organaffairs_collect_one));
                        }
                        // Resetting the flag to "NO" makes the next tap add again.
                        news.setIsCollect("NO");
                        notifyLikeCollectChanged();
                    }
                }
            }
        });
        removeCollectTask.execute(ApiUrls.collectionCancelUrl, null, JsonUtils.toJson(params));
    }

    /**
     * 点赞
     * */
    private void addLike(final HomeNewsViewHolder holder, final HomeNewsBean news) {
        // Like requests name the news by targetType and targetId, not newsId.
        Map<String, String> params = new HashMap<>();
        params.put("targetType", "NEWS");
        params.put("targetId", news.getId());

        HttpRequestTask2 addLikeTask = new HttpRequestTask2(context, null);
        addLikeTask.setRequestCode(100);
        addLikeTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> response, Map<String, String> result) {
                if (response != null) {
                    String success = (String) response.get("success");
                    String message = (String) response.get("message");
                    if (!JsonUtils.isEmpty(message)) {
                        CommonUtils.showToast(context, message);
                    }
                    if (!JsonUtils.isEmpty(success) && "true".equals(success)) {
                        // Redraw only while this row's tag is still the same bean.
                        if (holder.likeIcon.getTag() == news) {
                            holder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.organaffairs_like_two));
                            holder.likeCountView.setTextColor(context.getResources().getColor(R.color.organaffairs_1766FF));
                            // The text uses the count before the bean is incremented, so view and
                            // bean agree: a count of 4 shows 5, and the bean then becomes 5.
                            holder.likeCountView.setText(String.valueOf(news.getLikeCount() + 1));
                        }
                        // The bean is updated even when the row now shows another item, so a later
                        // bind reads the new count and flag.
                        news.setLikeCount(news.getLikeCount() + 1);
                        news.setIsLike("YES");
                        notifyLikeCollectChanged();
                    }
                }
            }
        });
        addLikeTask.execute(ApiUrls.likeUrl, null, JsonUtils.toJson(params));
    }

    /**
     * 取消点赞
     * */
    private void removeLike(final HomeNewsViewHolder holder, final HomeNewsBean news) {
        Map<String, String> params = new HashMap<>();
        params.put("targetType", "NEWS");
        params.put("targetId", news.getId());

        HttpRequestTask2 removeLikeTask = new HttpRequestTask2(context, null);
        removeLikeTask.setRequestCode(100);
        removeLikeTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> response, Map<String, String> result) {
                if (response != null) {
                    String success = (String) response.get("success");
                    String message = (String) response.get("message");
                    if (!JsonUtils.isEmpty(message)) {
                        CommonUtils.showToast(context, message);
                    }
                    if (!JsonUtils.isEmpty(success) && "true".equals(success)) {
                        if (holder.likeIcon.getTag() == news) {
                            holder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.organaffairs_like_one));
                            holder.likeCountView.setTextColor(context.getResources().getColor(R.color.organaffairs_color_9DA5AD));
                            // The shown count is computed before the bean changes: a count of 5
                            // shows 4, and the bean then becomes 4.
                            holder.likeCountView.setText(String.valueOf(news.getLikeCount() - 1));
                        }
                        news.setLikeCount(news.getLikeCount() - 1);
                        // With the flag set to "NO", the next tap on this item sends a like again.
                        news.setIsLike("NO");
                        notifyLikeCollectChanged();
                    }
                }
            }
        });
        removeLikeTask.execute(ApiUrls.likeCancelUrl, null, JsonUtils.toJson(params));
    }

    /**
     * Posts a new event with nothing set on it; a receiver learns only that some like or collect
     * state may have changed.
     */
    private void notifyLikeCollectChanged() {
        NewLikeOrCollectEvent event = new NewLikeOrCollectEvent();
        EventBus.getDefault().post(event);
    }

    private void loadCoverImage(String imageUrl, HomeNewsViewHolder holder) {
        // Both branches set visibility, because a recycled row may still show the previous item's
        // image state.
        if (!TextUtils.isEmpty(imageUrl)) {
            holder.coverImage.setVisibility(View.VISIBLE);
            // The memory cache is skipped and the disk cache keeps the resized result; the
            // placeholder also shows on failure.
            Glide.with(holder.coverImage.getContext())
                    .load(imageUrl)
                    .placeholder(R.drawable.organaffairs_picture_no)
                    .error(R.drawable.organaffairs_picture_no)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(holder.coverImage);
        } else {
            holder.coverImage.setVisibility(View.GONE);
        }
    }
    /**
     * Holds one inflated row's views. The like and collect callbacks also use it to redraw rows.
     */
    private static class HomeNewsViewHolder {
        private LinearLayout layoutDynamic;
        private TextView titleView;
        private TextView timeView;
        private TextView columnTitleView;
        private ImageView coverImage;
        private ImageView likeIcon;
        private TextView likeCountView;
        private ImageView collectIcon;
        public  LinearLayout starCollectLayout;
    }
}
