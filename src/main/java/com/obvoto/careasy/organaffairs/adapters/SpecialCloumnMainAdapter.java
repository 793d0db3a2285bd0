/*
 * Shows a list of images loaded from URLs with Glide and reports image clicks through an
 * OnColumnClickListener. Each item is inflated from the layout id given to the constructor, and
 * that layout must contain an ImageView with the id img.
 */
package com.obvoto.careasy.organaffairs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvoto.careasy.organaffairs.R;

import java.util.List;

/**
 * 类描述：特色栏主页adapter
 */
public class SpecialCloumnMainAdapter extends RecyclerView.Adapter {
    private List<String> urls;
    private Context context;
    private int layoutId;

    public SpecialCloumnMainAdapter(Context context, List<String> urls, int layoutId) {
        this.context = context;
        this.urls = urls;
        this.layoutId = layoutId;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is the only place holders are made.
        bindItemViewHolder((ViewHolder) holder, position);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(view);
    }

    public void bindItemViewHolder(ViewHolder holder, final int position) {
        // Shows the placeholder until the image loads, skips Glide's memory cache and keeps the
        // transformed result in the disk cache.
        Glide.with(context).load(urls.get(position))
                .placeholder(R.drawable.organaffairs_picture_no).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.imageView);
        // The listener is read when the click happens, so it may be set after binding; the
        // position is fixed at bind time.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onColumnClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null URL list counts as empty.
        if (urls != null)
            return urls.size();
        return 0;
    }

    public interface OnColumnClickListener {
        void onColumnClick(View v, int position);
    }

    private OnColumnClickListener listener;

    public void setOnColumnClickListener(OnColumnClickListener listener) {
        this.listener = listener;
    }


}
