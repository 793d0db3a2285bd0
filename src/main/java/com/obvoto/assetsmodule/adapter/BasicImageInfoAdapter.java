/*
 * Shows an equipment's images, one per row, loading each with Glide into the row's ImageView. On
 * each bind it also hands the whole image list, the row's position and the image view to
 * ImageGalleryUtils.showEquipImageGallery. Row clicks reach this adapter's onClick, which forwards
 * the tagged position to an optional listener.
 */
package com.obvoto.assetsmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvoto.careasy.R;
import com.obvoto.assetsmodule.bean.AssetsEquipmentDetailBeans;
import com.obvoto.assetsmodule.utils.ImageGalleryUtils;

import java.util.List;

public class BasicImageInfoAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private List<AssetsEquipmentDetailBeans.EquipImageListBean> imageList;
    private OnItemClickListener itemClickListener;

    public BasicImageInfoAdapter(Context context, List<AssetsEquipmentDetailBeans.EquipImageListBean> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImageViewHolder((ViewHolder)holder, position);
    }

    public ViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.assets_equipment_detail_image_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The row view's clicks go through this adapter's onClick, using the position tag set
        // during binding.
        view.setOnClickListener(this);
        return viewHolder;
    }

    public void bindImageViewHolder(ViewHolder holder, final int position) {
        // imageList is read here before the null check below, which is safe only because
        // getItemCount returns 0 for a null list, so no bind happens then.
        loadImage(imageList.get(position).getUrl(), holder);

        //图集
        if (imageList != null) {
            ImageGalleryUtils.showEquipImageGallery(context, imageList, position, holder.imageView);
        }

        // Read by onClick as the clicked row's position.
        holder.itemView.setTag(position);
    }

    private void loadImage(String img, ViewHolder viewHolder) {
        // Glide keeps the transformed result on disk and skips the memory cache, and
        // assets_picture_no is shown while loading and on failure.
        com.bumptech.glide.Glide.with(context)
                .load(img)
                .placeholder(R.drawable.assets_picture_no)
                .error(R.drawable.assets_picture_no)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .skipMemoryCache(true).into(viewHolder.imageView);
    }

    @Override
    public int getItemCount() {
        if (imageList != null) {
            return imageList.size();
        } else {
            return 0;
        }
    }

    /**
     * Clicks do nothing while no listener is assigned.
     */
    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.img);
        }
    }

    interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }
}
