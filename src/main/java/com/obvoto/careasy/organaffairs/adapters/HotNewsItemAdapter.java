/*
 * Lists hot news entries in a RecyclerView, each row showing a cover image, title and date. A tap
 * on a row reaches a listener along with the layout id given at construction and the tapped
 * position. The position travels through the row container's tag: binding stores it, and the click
 * handler reads it back. Because of this, a recycled holder reports its latest bound position.
 */
package com.obvoto.careasy.organaffairs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.organaffairs.beans.HomeNewsBean;

import java.util.List;

public class HotNewsItemAdapter extends RecyclerView.Adapter<HotNewsItemAdapter.NewsViewHolder> {
    private Context context;
    private List<HomeNewsBean> news;
    private int layoutId;

    class NewsViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;
        TextView date;
        ConstraintLayout container;

        NewsViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_hot_news);
            title = itemView.findViewById(R.id.tv_title);
            date = itemView.findViewById(R.id.tv_date);
            container = itemView.findViewById(R.id.ctl_hot_news);

            // The listener is attached once per holder rather than per bind, so it reads the
            // Integer tag written in bindNewsViewHolder. newsClickListener is looked up only when
            // a click happens.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newsClickListener.onNewsClick(itemView, layoutId, (Integer) v.getTag());
                }
            });
        }

    }

    public HotNewsItemAdapter(Context context, List<HomeNewsBean> news, int layoutId) {
        this.context = context;
        this.news = news;
        this.layoutId = layoutId;
    }

    public NewsViewHolder createNewsViewHolder(ViewGroup viewGroup, int viewType) {
        // Rows always inflate organaffairs_hot_news_item. The layoutId field is only passed back
        // to the click listener and is not used for inflation.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.organaffairs_hot_news_item, viewGroup, false);
        return new NewsViewHolder(itemView);
    }

    public void bindNewsViewHolder(NewsViewHolder holder, int position) {
        String imageUrl;
        holder.container.setTag(Integer.valueOf(position));
        imageUrl = news.get(position).getPhotoCoverUrl();
        // Glide shows the placeholder while the cover loads and bypasses the memory cache, keeping
        // only the transformed result on disk.
        com.bumptech.glide.Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.organaffairs_picture_no)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.cover);

        holder.title.setText(news.get(position).getNewsTitle());
        String dateText = news.get(position).getNewsTime();
        // An empty date is written as empty text, so a recycled row does not keep an earlier date.
        if (!JsonUtils.isEmpty(dateText)) {
            holder.date.setText(dateText);
        } else {
            holder.date.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return news == null ? 0 : news.size();
    }

    private OnNewsClickListener newsClickListener;
    public void setOnNewsClickListener(OnNewsClickListener listener) {
        this.newsClickListener = listener;
    }
    interface OnNewsClickListener{
        void onNewsClick(View view, int layoutId, int clickPosition);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        bindNewsViewHolder(holder, position);
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNewsViewHolder(parent, viewType);
    }
}
