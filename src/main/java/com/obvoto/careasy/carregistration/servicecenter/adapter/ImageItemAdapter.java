/*
 * Shows attachment thumbnails by loading each attachment's URL into an image cell. Layout and
 * placeholder come from the base library's resources, because that library's R is the one
 * imported.
 */
package com.obvoto.careasy.carregistration.servicecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.library.utils.ImageLoader2;
import com.obvoto.careasy.carregistration.servicecenter.bean.AttachmentBean;

import java.util.List;

/**
 * 图片缩略图Adapter
 */

public class ImageItemAdapter extends RecyclerView.Adapter {
    private List<AttachmentBean> attachments;
    private Context context;

    /**
     * The context given here is the one used for every image load.
     */
    public ImageItemAdapter(Context context, List<AttachmentBean> items) {
        this.attachments = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.car_easy_image_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ImageItemAdapter.ViewHolder holder = (ImageItemAdapter.ViewHolder) viewHolder;
        String imageUrl = attachments.get(i).getUrl();
        ImageLoader2.loadImage(context, holder.mImage, imageUrl, R.drawable.car_easy_add_loading_icon);
    }

    @Override
    public int getItemCount() {
        // A null attachment list shows no cells.
        return attachments != null ? attachments.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView mImage;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }
}
