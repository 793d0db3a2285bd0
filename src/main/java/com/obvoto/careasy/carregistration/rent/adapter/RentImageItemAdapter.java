/*
 * Displays RentAttachmentBean images in a RecyclerView, one row per attachment, loading each
 * attachment's URL into the row's ImageView. R here is the baselib resource class, so the row
 * layout and the loading icon both come from that module.
 */
package com.obvoto.careasy.carregistration.rent.adapter;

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
import com.obvoto.careasy.carregistration.rent.bean.RentAttachmentBean;

import java.util.List;

public class RentImageItemAdapter extends RecyclerView.Adapter {

    private List<RentAttachmentBean> attachments;
    private Context context;

    public RentImageItemAdapter(Context context, List<RentAttachmentBean> attachments) {
        this.attachments = attachments;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.car_easy_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        String url = attachments.get(position).getUrl();
        // Called with the stored Context, the holder's view, the URL and the
        // car_easy_add_loading_icon mipmap. A recycled holder is reloaded with the new position's
        // URL on each bind.
        ImageLoader2.loadImage(context, viewHolder.mImage, url, R.mipmap.car_easy_add_loading_icon);
    }

    @Override
    public int getItemCount() {
        // A null attachment list yields no rows.
        return attachments != null ? attachments.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(2131428101)
        ImageView mImage;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
