/*
 * Shows a list of news items as reusable rows, each with a title, the first cover image, the date
 * part of the publish time, the source name and the like and collect state. Tapping the like or
 * collect icon sends a request. On success, the callback changes the item in place, repaints the
 * row if it still shows that item, and posts an event on the default EventBus. Tapping anywhere
 * else on the row opens the detail screen with the item's id, source and JSON. Rows are recycled
 * through a holder kept in each view's tag, so every bind must set every field again.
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

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.organaffairs.activities.NewsDetailActivityNew;
import com.obvoto.careasy.organaffairs.api.ApiUrls;
import com.obvoto.careasy.organaffairs.beans.NewLikeOrCollectEvent;
import com.obvoto.careasy.organaffairs.beans.SiteProgramBean;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The constructor keeps the caller's list reference and does not copy it, so the in-place changes
 * made by request callbacks are also seen by whoever owns that list.
 */
public class NewsListAdapter extends BaseAdapter {
    private Context context;
    /**
     * May be null: getCount then reports zero rows, getItem returns null and bindView returns at
     * once.
     */
    private List<SiteProgramBean.NewsList> newsList;

    public NewsListAdapter(Context context, List<SiteProgramBean.NewsList> newsList) {
        this.context = context;
        this.newsList = newsList;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (newsList != null) {
            count = newsList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Null without a list, otherwise the item at that position.
        Object object = null;
        if (newsList != null) {
            object = newsList.get(position);
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup viewGroup) {
        View view = null;
        NewsViewHolder viewHolder;
        // A row is inflated and its child views looked up only when the list offers no recycled
        // view. The holder is then stored in the tag so later binds of the same view skip the
        // lookups.
        if (contentView == null) {
            viewHolder = new NewsViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.organaffairs_dynamic_content_new_item, viewGroup, false);
            viewHolder.layoutDynamic = view.findViewById(R.id.layout_dynamic);
            viewHolder.tvTitle = view.findViewById(R.id.tv_title);
            viewHolder.tvColumnTitle = view.findViewById(R.id.tv_column_title);
            viewHolder.cardViewDynamic = view.findViewById(R.id.card_view_dynamic);
            viewHolder.imgDynamic = view.findViewById(R.id.img_dynamic);
            viewHolder.tvTime = view.findViewById(R.id.tv_time);
            viewHolder.imgLike = view.findViewById(R.id.img_like);
            viewHolder.tvLikeCount = view.findViewById(R.id.tv_like_count);
            viewHolder.imgCollect = view.findViewById(R.id.img_collect);
            viewHolder.starCollectLayout = view.findViewById(R.id.star_collect_layout);
            // This check runs only at inflation, so a recycled row keeps the visibility it was
            // given when it was first created.
            if (CommonUtils.shouldHideLikeCollect()) {
                // 隐藏点赞收藏
                viewHolder.starCollectLayout.setVisibility(View.GONE);
            }
            view.setTag(viewHolder);
        }else {
            viewHolder = (NewsViewHolder) contentView.getTag();
            view = contentView;
        }

        // Runs for new and recycled rows alike, which is why bindView sets text, images and
        // listeners on every call rather than only on new rows.
        bindView(viewHolder, position);
        return view;
    }

    /**
     * Caches the child views of one inflated row; one holder lives in each row view's tag for as
     * long as that view is reused.
     */
    private static class NewsViewHolder {
        //点击整个条目
        private LinearLayout layoutDynamic;
        //新闻来源
        private TextView tvColumnTitle;
        //新闻标题
        private TextView tvTitle;
        //新闻封面图
        private ImageView imgDynamic;
        //新闻发布时间
        private TextView tvTime;
        //点赞收藏布局
        public LinearLayout starCollectLayout;
        //点赞图片
        private ImageView imgLike;
        //点赞数
        private TextView tvLikeCount;
        //收藏图片
        private ImageView imgCollect;
        //封面
        private CardView cardViewDynamic;
    }

    /**
     * 绑定数据
     */
    private void bindView(final NewsViewHolder holder, final int position) {
        // Without items there is nothing to bind, and the row keeps whatever it last showed.
        if (newsList == null || newsList.size() == 0) {
            return;
        }
        // Expects position to be below the list size, as the list view supplies it from getCount.
        final SiteProgramBean.NewsList news = newsList.get(position);

        if (news == null) {
            return;
        }
        //新闻标题
        holder.tvTitle.setText(news.getNewsTitle());

        //新闻封面图
        List<String> coverUrlList = news.getPhotoCoverUrlList();
        // An empty URL stands for "no cover", which makes loadCoverImage hide the cover card.
        String coverUrl = "";
        if (coverUrlList != null && coverUrlList.size() > 0){
            coverUrl = coverUrlList.get(0);
        }
        loadCoverImage(coverUrl, holder);

        //新闻发布时间
        String newsTime = news.getNewsTime();
        if (newsTime != null) {
            // Keeps the text before the first space, so "A B" shows "A"; a null time clears the
            // text.
            holder.tvTime.setText(newsTime.split(" ")[0]);
        } else {
            holder.tvTime.setText("");
        }

        //新闻来源
        String articleSourceName = news.getArticleSourceName();
        // A null source clears the text.
        if (articleSourceName != null) {
            holder.tvColumnTitle.setText(articleSourceName);
        } else {
            holder.tvColumnTitle.setText("");
        }
        // The tags record which item this row shows right now. Each request callback compares them
        // with its own item by identity, so a row since reused for another item is not repainted
        // with stale state.
        holder.imgLike.setTag(news);
        holder.imgCollect.setTag(news);

        //点赞按钮
        holder.imgLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact string NO counts as not liked here. Any other value, null
                // included, sends the unlike request.
                if ("NO".equals(news.getIsLike())) {
                    //点赞
                    likeNews(holder, news);
                }else {
                    //取消点赞
                    unlikeNews(holder, news);
                }
            }
        });

        // Only YES shows the filled icon and blue count. The count text is set the same way in
        // both branches.
        if ("YES".equals(news.getIsLike())) {
            holder.imgLike.setImageDrawable(context.getResources().getDrawable(R.drawable.organaffairs_like_two));
            holder.tvLikeCount.setText(String.valueOf(news.getLikeCount()));
            holder.tvLikeCount.setTextColor(context.getResources().getColor(R.color.organaffairs_1766FF));
        }else {
            holder.imgLike.setImageDrawable(context.getResources().getDrawable(R.drawable.organaffairs_like_one));
            holder.tvLikeCount.setText(String.valueOf(news.getLikeCount()));
            holder.tvLikeCount.setTextColor(context.getResources().getColor(R.color.organaffairs_color_9DA5AD));
        }

        //收藏按钮
        holder.imgCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with likes, only NO leads to a collect request, and any other value leads to
                // a cancel.
                if ("NO".equals(news.getIsCollect())) {
                    //收藏
                    collectNews(holder, news);
                }else {
                    //取消收藏
                    uncollectNews(holder, news);
                }
            }
        });
        // The filled collect icon is shown only for YES.
        if ("YES".equals(news.getIsCollect())) {
            holder.imgCollect.setImageDrawable(context.getResources().getDrawable(R.drawable.organaffairs_collect_two));
        }else {
            holder.imgCollect.setImageDrawable(context.getResources().getDrawable(R.drawable.organaffairs_collect_one));
        }

        //整个条目的单击事件
        holder.layoutDynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen from the adapter's context. This relies on that context
                // being able to start activities.
                Intent intent = new Intent(context, NewsDetailActivityNew.class);
                intent.putExtra("newsId", news.getId());
                intent.putExtra("columnTitle", news.getArticleSourceName());
                // Sends the tapped item as JSON so the detail screen can open with the list's
                // data.
                intent.putExtra("mListData",new Gson().toJson(news));
                context.startActivity(intent);
                // The event is posted every time a row is opened, even though nothing has changed.
                postLikeCollectEvent();
            }
        });
    }

    /**
     * 收藏新闻
     */
    private void collectNews(final NewsViewHolder holder, final SiteProgramBean.NewsList news) {
        // Sends the item's id to the collect address. The reply's success field must be the string
        // true before anything changes.
        Map<String, Object> data = new HashMap<>();
        data.put("newsId", news.getId());
        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setRequestMode(100);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> map, Map<String, String> map1) {
                // A null reply ends the callback without notice. Any non-empty message is shown,
                // whether the call succeeded or failed.
                if (map != null) {
                    String success = (String) map.get("success");
                    String message = (String) map.get("message");
                    if (!JsonUtils.isEmpty(message)) {
                        CommonUtils.showMessage(context, message);
                    }
                    if (!JsonUtils.isEmpty(success) && "true".equals(success)) {
                        // The row is repainted only if it still shows this item. The item itself
                        // is updated in any case, so the next bind shows the right icon.
                        if (holder.imgCollect.getTag() == news) {
                            holder.imgCollect.setImageDrawable(context.getResources().getDrawable(R.drawable.organaffairs_collect_two));
                        }
                        news.setIsCollect("YES");
                        postLikeCollectEvent();
                    }
                }
            }
        });
        task.execute(ApiUrls.collectionUrl, null, JsonUtils.toJson(data));
    }

    /**
     * 取消收藏新闻
     */
    private void uncollectNews(final NewsViewHolder holder, final SiteProgramBean.NewsList news) {
        Map<String, Object> data = new HashMap<>();
        // Unlike the collect request, the cancel body also carries a likeType of NEWS next to the
        // id.
        data.put("likeType", "NEWS");
        data.put("newsId", news.getId());
        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setRequestMode(100);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> map, Map<String, String> map1) {
                if (map != null) {
                    String success = (String) map.get("success");
                    String message = (String) map.get("message");
                    if (!JsonUtils.isEmpty(message)) {
                        CommonUtils.showMessage(context, message);
                    }
                    if (!JsonUtils.isEmpty(success) && "true".equals(success)) {
                        if (holder.imgCollect.getTag() == news) {
                            holder.imgCollect.setImageDrawable(context.getResources().getDrawable(R.drawable.organaffairs_collect_one));
                        }
                        news.setIsCollect("NO");
                        postLikeCollectEvent();
                    }
                }
            }
        });
        task.execute(ApiUrls.collectionCancelUrl, null, JsonUtils.toJson(data));
    }

    /**
     * 点赞新闻
     */
    private void likeNews(final NewsViewHolder holder, final SiteProgramBean.NewsList news) {
        // Like requests name the item with targetType and targetId rather than newsId.
        Map<String, Object> data = new HashMap<>();
        data.put("targetType", "NEWS");
        data.put("targetId", news.getId());
        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setRequestMode(100);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> map, Map<String, String> map1) {
                if (map != null) {
                    String success = (String) map.get("success");
                    String message = (String) map.get("message");
                    if (!JsonUtils.isEmpty(message)) {
                        CommonUtils.showMessage(context, message);
                    }
                    if (!JsonUtils.isEmpty(success) && "true".equals(success)) {
                        // As with collecting, the row is repainted only while it still shows this
                        // item.
                        if (holder.imgLike.getTag() == news) {
                            holder.imgLike.setImageDrawable(context.getResources().getDrawable(R.drawable.organaffairs_like_two));
                            holder.tvLikeCount.setTextColor(context.getResources().getColor(R.color.organaffairs_1766FF));
                            // The text is computed from the old count before the model changes.
                            // For example, a count of 4 shows 5 here, and the next line then
                            // stores 5.
                            holder.tvLikeCount.setText(String.valueOf(news.getLikeCount() + 1));
                        }
                        // The count is raised locally by one rather than read from the reply, so
                        // it can drift from the server if other users like the item meanwhile.
                        news.setLikeCount(news.getLikeCount() + 1);
                        news.setIsLike("YES");
                        postLikeCollectEvent();

                    }
                }
            }
        });
        task.execute(ApiUrls.likeUrl, null, JsonUtils.toJson(data));
    }

    /**
     * 发送点赞/收藏事件通知
     */
    private void postLikeCollectEvent() {
        // The event carries no fields, so listeners must read fresh state from their own data to
        // learn what changed.
        NewLikeOrCollectEvent newLikeOrCollectEvent = new NewLikeOrCollectEvent();
        EventBus.getDefault().post(newLikeOrCollectEvent);
    }

    /**
     * 取消点赞
     */
    private void unlikeNews(final NewsViewHolder holder, final SiteProgramBean.NewsList news) {
        Map<String, Object> data = new HashMap<>();
        data.put("targetType", "NEWS");
        data.put("targetId", news.getId());
        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setRequestMode(100);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> map, Map<String, String> map1) {
                if (map != null) {
                    String success = (String) map.get("success");
                    String message = (String) map.get("message");
                    if (!JsonUtils.isEmpty(message)) {
                        CommonUtils.showMessage(context, message);
                    }
                    if (!JsonUtils.isEmpty(success) && "true".equals(success)) {
                        // Same identity check as the other callbacks, so a reused row keeps its
                        // new item's icon and count.
                        if (holder.imgLike.getTag() == news) {
                            holder.imgLike.setImageDrawable(context.getResources().getDrawable(R.drawable.organaffairs_like_one));
                            holder.tvLikeCount.setTextColor(context.getResources().getColor(R.color.organaffairs_color_9DA5AD));
                            // Mirrors likeNews. A count of 5 shows 4 here, and the next line
                            // stores 4.
                            holder.tvLikeCount.setText(String.valueOf(news.getLikeCount() - 1));
                        }
                        news.setLikeCount(news.getLikeCount() - 1);
                        news.setIsLike("NO");
                        postLikeCollectEvent();
                    }
                }
            }
        });
        task.execute(ApiUrls.likeCancelUrl, null, JsonUtils.toJson(data));
    }

    /**
     * 加载封面
     */
    private void loadCoverImage(String coverUrl, NewsViewHolder holder){
        // An empty or null URL hides the cover. Otherwise both the card and the image are made
        // visible again, because a recycled row may have had them hidden.
        if (!TextUtils.isEmpty(coverUrl)){
            holder.cardViewDynamic.setVisibility(View.VISIBLE);
            holder.imgDynamic.setVisibility(View.VISIBLE);
            // The image is loaded with the image view's own context. A placeholder shows while
            // loading and on error, the memory cache is skipped, and the disk cache keeps the
            // result image, so each rebind reads from disk or the network.
            Glide.with(holder.imgDynamic.getContext()).load(coverUrl)
                    .placeholder(R.drawable.organaffairs_picture_no)
                    .error(R.drawable.organaffairs_picture_no)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(holder.imgDynamic);
        }else {
            // Hiding both views lets rows without a cover collapse to text only. This must happen
            // on every bind, or a reused row would keep the previous item's picture.
            holder.cardViewDynamic.setVisibility(View.GONE);
            holder.imgDynamic.setVisibility(View.GONE);
        }
    }
}
