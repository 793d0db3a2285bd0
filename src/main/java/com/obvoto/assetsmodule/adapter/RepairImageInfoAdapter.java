/*
 * Displays repair attachment pictures in a RecyclerView. Each row loads its URL into its image
 * view with Glide, showing a default picture while loading and on failure. During binding each
 * image view is also passed to ImageGalleryUtils.showAttachmentGallery, together with the whole
 * attachment list and the row's position. Row clicks come back to the adapter, which forwards the
 * position saved in the row's tag to a listener if one is set.
 */
package com.obvoto.assetsmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvoto.assetsmodule.R;
import com.obvoto.assetsmodule.bean.AttachmentList;
import com.obvoto.assetsmodule.utils.ImageGalleryUtils;

import java.util.List;

public class RepairImageInfoAdapter extends RecyclerView.Adapter<RepairImageInfoAdapter.ViewHolder> implements View.OnClickListener{

    private Context context;
    private List<AttachmentList> attachments;
    private RepairImageInfoAdapter.ItemClickListener listener;

    public RepairImageInfoAdapter(Context context, List<AttachmentList> attachments) {
        this.context = context;
        this.attachments = attachments;
    }

    @Override
    public RepairImageInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.assets_equipment_detail_image_item, parent, false);
        RepairImageInfoAdapter.ViewHolder viewHolder = new RepairImageInfoAdapter.ViewHolder(view);
        // One handler serves every row and reads the position from the tag set in
        // onBindViewHolder.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RepairImageInfoAdapter.ViewHolder holder, int position) {
        if (attachments != null) {
            AttachmentList attachmentList = attachments.get(position);
            if (attachmentList != null) {
                loadImage(attachmentList.getUrl(),holder);
            }
            // Runs even when the item at this position is null. It receives the full list and this
            // position, so the gallery helper works with the same index the row shows.
            ImageGalleryUtils.showAttachmentGallery(context, attachments,  position, holder.imageView);
        }
        // onClick reads this tag to report the row's position.
        holder.itemView.setTag(position);
    }

    /**
     * Placeholder and error share the default picture. Because of skipMemoryCache, each bind reads
     * from the disk cache of transformed results or from the source instead of memory.
     */
    private void loadImage(String imgUrl,RepairImageInfoAdapter.ViewHolder holder) {
        Glide.with(context).load(imgUrl)
                .placeholder(R.mipmap.assets_picture_no)
                .error(R.mipmap.assets_picture_no)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .skipMemoryCache(true)
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        if (attachments != null) {
            return attachments.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onClick(View view) {
        // Without a listener the click is ignored.
        if (listener != null) {
            listener.onItemClick(view, (Integer) view.getTag());
        }
    }

    interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img);
        }
    }
}
