/*
 * Feeds a ListView with hot news items, showing the title, cover, the part of the release time
 * before the first space, and the column title. Tapping a row opens NewsDetailActivityNew. getView
 * inflates a row or reuses one and keeps its views in a holder stored as the row tag; bindItem
 * then fills the row from the item at that position. The list given to the constructor is read on
 * every call, not copied.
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
import com.obvoto.careasy.organaffairs.R;
import com.obvoto.careasy.organaffairs.activities.NewsDetailActivityNew;
import com.obvoto.careasy.organaffairs.beans.HotNewMoreBean;

import java.util.List;

public class HotNewsMoreAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and start the detail screen.
     */
    private Context context;

    /**
     * May be null; getCount then reports 0 and getItem returns null.
     */
    private List<HotNewMoreBean.News> newsList;

    public HotNewsMoreAdapter(Context context, List<HotNewMoreBean.News> newsList) {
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final HotNewsMoreViewHolder holder;

        // A row is inflated only when there is none to reuse; its views are looked up once and
        // kept in the holder tag.
        if (convertView == null) {
            holder = new HotNewsMoreViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.organaffairs_hot_news_more_item, parent, false);

            holder.layoutDynamic = convertView.findViewById(R.id.layout_dynamic);
            holder.titleView = convertView.findViewById(R.id.tv_title);
            holder.columnTitleView = convertView.findViewById(R.id.tv_column_title);
            holder.cardView = convertView.findViewById(R.id.card_view_dynamic);
            holder.coverImage = convertView.findViewById(R.id.img_dynamic);
            holder.timeView = convertView.findViewById(R.id.tv_time);
            holder.likeIcon = convertView.findViewById(R.id.img_like);
            holder.likeCountView = convertView.findViewById(R.id.tv_like_count);
            holder.collectIcon = convertView.findViewById(R.id.img_collect);

            convertView.setTag(holder);
        } else {
            holder = (HotNewsMoreViewHolder) convertView.getTag();
        }

        bindItem(holder, position);

        return convertView;
    }

    private void bindItem(HotNewsMoreViewHolder holder, final int position) {

        // With no data, return before touching any view.
        if (newsList == null || newsList.size() == 0) {
            return;
        }

        // The item is read again on each bind, so the listener below always captures the item this
        // row shows now.
        final HotNewMoreBean.News news = newsList.get(position);

        holder.titleView.setText(news.getTitle());

        loadCoverImage(news.getImageUrl(), holder);

        String time = news.getReleaseTime();
        if (time != null) {
            // Keeps the text before the first space, so "A B" shows "A"; a null time shows "".
            holder.timeView.setText(time.split(" ")[0]);
        } else {
            holder.timeView.setText("");
        }

        String columnTitle = news.getColumnTitle();
        // A null column title shows "", so a recycled row does not keep the previous item's text.
        if (columnTitle != null) {
            holder.columnTitleView.setText(columnTitle);
        } else {
            holder.columnTitleView.setText("");
        }

        // The detail screen gets the same extras as the home list, for the item bound to this row.
        holder.layoutDynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is passed as Gson JSON under mListData. Unlike the home list, no like
                // or collect event is posted on open.
                Intent intent = new Intent(context, NewsDetailActivityNew.class);
                intent.putExtra("newsId", news.getId());
                intent.putExtra("columnTitle", news.getColumnTitle());
                Gson gson = new Gson();
                intent.putExtra("mListData", gson.toJson(news));
                context.startActivity(intent);
            }
        });
    }

    private void loadCoverImage(String imageUrl, HotNewsMoreViewHolder holder) {
        // The card and the image are shown or hidden together. A null or empty URL hides both, and
        // both branches are needed for recycled rows.
        if (!TextUtils.isEmpty(imageUrl)) {
            holder.cardView.setVisibility(View.VISIBLE);
            holder.coverImage.setVisibility(View.VISIBLE);
            // The memory cache is skipped, the disk cache keeps the resized result, and the
            // placeholder also shows on failure.
            Glide.with(holder.coverImage.getContext())
                    .load(imageUrl)
                    .placeholder(R.drawable.organaffairs_picture_no)
                    .error(R.drawable.organaffairs_picture_no)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(holder.coverImage);
        } else {
            holder.cardView.setVisibility(View.GONE);
            holder.coverImage.setVisibility(View.GONE);
        }
    }

    /**
     * Holds one inflated row's views; getView stores it in the row tag and bindItem reads it back.
     */
    private static class HotNewsMoreViewHolder {
        private LinearLayout layoutDynamic;
        private TextView titleView;
        private TextView timeView;
        private TextView columnTitleView;
        private CardView cardView;
        private ImageView coverImage;
        private ImageView likeIcon;
        private TextView likeCountView;
        private ImageView collectIcon;
    }
}
