/*
 * Binds a list of home news items into RecyclerView rows of cover image and title, and forwards
 * taps to an optional listener. The type given at construction is fixed for the adapter's life and
 * is sent back with every click. The listener is read only when a tap happens, so it can be set or
 * replaced at any time after construction.
 */
package com.obvoto.careasy.organaffairs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvoto.careasy.R;
import com.obvoto.careasy.organaffairs.beans.SpecialColumnNewsBean;

import java.util.List;

/**
 * HotNewsItemAdapter's rows for the older workbench's home news (SpecialColumnNewsBean.HomeNews):
 * cover and title; a tap reports the adapter's type along with the row position.
 */
public class HotNewsItemAdapterOld extends RecyclerView.Adapter<HotNewsItemAdapterOld.NewsViewHolder> {

    /**
     * Receives the whole row view, this adapter's type, and the row's current adapter position.
     */
    public interface HotNewsClickListener {
        void onHotNewsClick(View view, int type, int position);
    }

    private final Context context;
    private final List<SpecialColumnNewsBean.HomeNews> news;
    private final int type;
    /**
     * May stay null; taps are then ignored.
     */
    private HotNewsClickListener hotNewsClickListener;

    public HotNewsItemAdapterOld(Context context, List<SpecialColumnNewsBean.HomeNews> news, int type) {
        this.context = context;
        this.news = news;
        this.type = type;
    }

    public void setHotNewsClickListener(HotNewsClickListener listener) {
        this.hotNewsClickListener = listener;
    }

    class NewsViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;

        NewsViewHolder(final View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_hot_news);
            title = itemView.findViewById(R.id.tv_title);
            // The listener goes on the ctl_hot_news child rather than on itemView, so only taps
            // inside that view count. Holders are reused for different rows, so the position is
            // read when the click happens, not captured here.
            itemView.findViewById(R.id.ctl_hot_news).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION appears when the row was removed or the data changed and the
                    // layout has not caught up yet. Passing it on would hand the listener -1.
                    if (hotNewsClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        hotNewsClickListener.onHotNewsClick(itemView, type, getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewsViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.organaffairs_hot_news_item, parent, false));
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        SpecialColumnNewsBean.HomeNews item = news.get(position);
        holder.title.setText(item.getTitle());
        // The placeholder shows until the image arrives. Loading into the same ImageView again on
        // a new bind replaces the earlier Glide request for that view.
        Glide.with(context).load(item.getImageUrl()).placeholder(R.drawable.organaffairs_picture_no).into(holder.cover);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder, which does not check for null itself,
        // is never called in that case.
        return news == null ? 0 : news.size();
    }
}
