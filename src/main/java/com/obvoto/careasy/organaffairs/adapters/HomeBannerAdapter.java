/*
 * Supplies banner pages to a RecyclerView from a list of banner beans and inflates the layout id
 * given at construction. Each page loads its cover URL with Glide into a rounded image, or shows a
 * placeholder drawable when the URL is empty. Clicks are forwarded with the position to a listener
 * set through setOnItemClickListener. The untyped RecyclerView.Adapter overrides cast the holder
 * and delegate to the typed create and bind methods.
 */
package com.obvoto.careasy.organaffairs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.organaffairs.beans.HomeBannerBean;
import com.obvoto.careasy.organaffairs.views.OrganaffairsGlideRoundTransform;

import java.util.List;

public class HomeBannerAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<HomeBannerBean> banners;
    private int layoutId;

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;

        public ViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.img);
        }
    }

    public HomeBannerAdapter(Context context, List<HomeBannerBean> banners, int layoutId) {
        this.context = context;
        this.banners = banners;
        this.layoutId = layoutId;
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(v);
    }

    /**
     * The click listener captures position as a final value, so it reports the position at bind
     * time. itemClickListener is read only when a click happens, so the listener must be set
     * before the first click.
     */
    public void bindItemViewHolder(ViewHolder holder, final int position) {
        String imgUrl = banners.get(position).getPhotoCoverUrl();
        // With an empty URL any pending load is cleared and the placeholder is shown.
        if (!JsonUtils.isEmpty(imgUrl)) {
            loadImage(imgUrl, holder.cover, R.drawable.organaffairs_picture_no);
        } else {
            com.bumptech.glide.Glide.clear(holder.cover);
            holder.cover.setImageResource(R.drawable.organaffairs_picture_no);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });
    }

    private void loadImage(String imgStr, ImageView imageView, int resId) {
        // The same drawable serves as placeholder and as error image, so a failed load looks like
        // a missing one. The image skips the memory cache and is drawn through the rounded-corner
        // transform without a crossfade.
        com.bumptech.glide.Glide.with(context)
                .load(imgStr).diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true).placeholder(resId).error(resId).dontAnimate().centerCrop()
                .transform(new BitmapTransformation[]{
                        new OrganaffairsGlideRoundTransform(context, 6)
                })
                .into(imageView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero pages.
        if (banners != null) {
            return banners.size();
        }

        return 0;
    }

    private OnBannerClickListener itemClickListener;
    public void setOnItemClickListener(OnBannerClickListener listener) {
        this.itemClickListener = listener;
    }
    public interface OnBannerClickListener{
        void onItemClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
