/*
 * Feeds a list widget with HomeNewsBean rows that show a title, source, date and an optional cover
 * image. getView inflates a row once, caches its child views in a HomeNewsHolder stored as the
 * view's tag, and reuses that holder for recycled rows before bindNews fills it. Each bind also
 * sets a click listener that opens NewsDetailActivityNew with the item's id, its source name and
 * the whole item as JSON. Because rows are recycled, every shown field is written on each bind,
 * including empty values.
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

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.obvoto.careasy.organaffairs.R;
import com.obvoto.careasy.organaffairs.activities.NewsDetailActivityNew;
import com.obvoto.careasy.organaffairs.beans.HomeNewsBean;

import java.util.List;

/**
 * @Description: 主页新闻信息
 */
public class HomeNewsAdapter2 extends BaseAdapter {
    private Context context;
    private List<HomeNewsBean> newsList;

    public HomeNewsAdapter2(Context context, List<HomeNewsBean> newsList) {

        this.context = context;
        this.newsList = newsList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget shows no rows.
        return null!= newsList ? newsList.size():0;
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns null instead of an item.
        return null!= newsList ? newsList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeNewsHolder holder = null;
        if(convertView==null){
            holder = new HomeNewsHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.organaffairs_hot_news_more_item, parent, false);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.layout_dynamic);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.sourceText = (TextView) convertView.findViewById(R.id.tv_column_title);
            holder.cardView = (CardView) convertView.findViewById(R.id.card_view_dynamic);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.img_dynamic);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.likeIcon = (ImageView) convertView.findViewById(R.id.img_like);
            holder.likeCount = (TextView) convertView.findViewById(R.id.tv_like_count);
            holder.collectIcon = (ImageView) convertView.findViewById(R.id.img_collect);

            // The holder is kept as the tag so that a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        }else{
            holder = (HomeNewsHolder) convertView.getTag();
        }
        bindNews(holder, position);
        return convertView;
    }

    private void bindNews(final HomeNewsHolder holder, final int position) {
        // Returns without touching the row if the list is null or empty.
        if (null == newsList || newsList.size() == 0) {
            return;
        }
        final HomeNewsBean news = newsList.get(position);
        holder.titleText.setText(news.getNewsTitle());
        List<String> photoCoverUrlList = news.getPhotoCoverUrlList();
        // Only the first cover URL is used. With a null or empty list, the URL stays empty and
        // loadCoverImage hides the cover.
        String url = "";
        if (photoCoverUrlList != null && photoCoverUrlList.size() > 0) {
            url = photoCoverUrlList.get(0);
        }
        loadCoverImage(url, holder);

        String newsTime = news.getNewsTime();
        if (null != newsTime) {
            // Only the text before the first space is shown, so "A B" displays as "A"; a value
            // without a space is shown whole.
            String[] split = newsTime.split(" ");
            holder.timeText.setText(split[0]);
        } else {
            // Cleared so that a recycled row does not keep the previous item's date.
            holder.timeText.setText("");
        }

        String articleSourceName = news.getArticleSourceName();
        // When the source is null the text is cleared, so a recycled row does not keep the
        // previous item's source.
        if (null != articleSourceName) {
            holder.sourceText.setText(articleSourceName);
        } else {
            holder.sourceText.setText("");
        }
        // A new listener replaces the old one on every bind, so a click always refers to the item
        // now bound to this row.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsDetailActivityNew.class);
                intent.putExtra("newsId", news.getId());
                // This extra carries the raw source name, which may be null, while the row shows
                // an empty string in that case.
                intent.putExtra("columnTitle", news.getArticleSourceName());

                // The item bound to this row is serialised, so the extra describes the same item
                // as newsId even if the list changes before the click.
                intent.putExtra("mListData", new Gson().toJson(news));
                context.startActivity(intent);
            }
        });
    }

    // 加载封面的图片
    private void loadCoverImage(String coverUrl, HomeNewsHolder holder) {
        // A null or empty URL hides both the card and the image, so a recycled row drops the
        // previous cover.
        if (!TextUtils.isEmpty(coverUrl)) {
            holder.cardView.setVisibility(View.VISIBLE);
            holder.coverImage.setVisibility(View.VISIBLE);
            // The same drawable serves as placeholder and error image. skipMemoryCache(true) keeps
            // the bitmap out of Glide's memory cache, and DiskCacheStrategy.RESULT stores only the
            // decoded, transformed result on disk.
            com.bumptech.glide.Glide.with(holder.coverImage.getContext()).load(coverUrl)
                    .placeholder(R.drawable.organaffairs_picture_no).error(R.drawable.organaffairs_picture_no)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(holder.coverImage);
        } else {
            holder.cardView.setVisibility(View.GONE);
            holder.coverImage.setVisibility(View.GONE);
        }
    }

    /**
     * Child views of one row, looked up once at inflation and reused for every item later bound to
     * that row.
     */
    private static class HomeNewsHolder {
        private LinearLayout itemLayout;
        private TextView titleText;
        private TextView sourceText;
        private CardView cardView;
        private ImageView coverImage;
        private TextView timeText;
        private ImageView likeIcon;
        private TextView likeCount;
        private ImageView collectIcon;
    }
}
