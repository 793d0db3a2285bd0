/*
 * Binds WorkBenchBannerBean items to rows. When a bean's thumbnail URL is non-empty it is loaded
 * into the row image through Glide, and the bean's getContext() text becomes the row title. The
 * holder finds both views once by id. onBindViewHolder fills them and attaches the click handler,
 * and loadThumbnail holds every Glide option in one place.
 */
package com.obvoto.careasy.organaffairs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.organaffairs.beans.WorkBenchBannerBean;
import com.obvoto.careasy.organaffairs.views.OrganaffairsGlideRoundTransform;

import java.util.List;

/**
 * Banners of the workbench, each row inflated from layoutId; clicks are passed on by position.
 */
public class WorkBenchBannerAdapter extends RecyclerView.Adapter<WorkBenchBannerAdapter.ViewHolder> {

    private Context context;
    private List<WorkBenchBannerBean> banners;
    private int layoutId;

    public WorkBenchBannerAdapter(Context context, List<WorkBenchBannerBean> banners, int layoutId, BannerClickListener clickListener) {
        this.context = context;
        this.banners = banners;
        this.layoutId = layoutId;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final WorkBenchBannerAdapter.ViewHolder holder,final int position) {
        // When the list or the item is null, and for an empty URL, nothing is reset. A recycled
        // holder therefore keeps the image or text from the row it showed before.
        if(banners!=null&&banners.get(position)!=null){
            String thumbnailUrl = banners.get(position).getThumbnailUrl();
            if(!JsonUtils.isEmpty(thumbnailUrl)){
                loadThumbnail(thumbnailUrl,holder.thumbnail,-1);
            }
            holder.title.setText(banners.get(position).getContext());
        }
        // A new listener is set on every bind; clicking throws if the adapter was given no
        // clickListener.
        holder.itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound. If items move without a rebind,
                // the click reports the old index.
                clickListener.onItemClick(v,position);
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null banner list is treated as empty.
        if(null != banners)
        return banners.size();
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.img);
            title = (TextView) itemView.findViewById(R.id.title_banner);
        }
    }

    /**
     * The same value is used for both the placeholder and the error drawable. RESULT disk caching
     * keeps the transformed image, and skipping the memory cache makes each bind decode it again.
     * centerCrop runs before the OrganaffairsGlideRoundTransform, which receives the value 6.
     */
    private void loadThumbnail(String url, ImageView target, int placeHolder) {
        //加载
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .skipMemoryCache(true)
                .placeholder(placeHolder)
                .error(placeHolder)
                .dontAnimate()
                .centerCrop()
                .transform(new BitmapTransformation[]{new OrganaffairsGlideRoundTransform(context,6)})
                .into(target);
    }

    /**
     * item点击事件监听器
     */
    private BannerClickListener clickListener;

    public interface BannerClickListener{
        void onItemClick(View view, int position);
    }

}
