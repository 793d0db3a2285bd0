/*
 * Shows ImageDetailBean thumbnails in an AdapterView. When enableGallery is set, a tap opens
 * GalleryActivity with the full URL list, the tapped index and the thumbnail's on-screen bounds.
 * getView rebuilds that URL array on every call, reuses row views through an ImageHolder tag and
 * loads each thumbnail with Glide through loadImage. The click handler casts the context to
 * Activity, so the adapter needs an Activity context whenever the gallery is enabled.
 */
package com.obvoto.assetsmodule.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.GalleryActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;

import java.util.List;

public class ImageGalleryAdapter extends BaseAdapter{
    private Context context;
    private List<ImageDetailBean> images;
    /**
     * Fixed at construction; when false, taps on a thumbnail are accepted but do nothing.
     */
    private boolean enableGallery = false;// 支持点开查看大图

    public ImageGalleryAdapter(Context context, List<ImageDetailBean> images, boolean enableGallery) {
        this.context = context;
        this.images = images;
        this.enableGallery = enableGallery;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows; getImageDetail and getView have no such guard, so they are
        // only reached when the list is set.
        return images!=null?images.size():0;
    }

    @Override
    public Object getItem(int position) {
        return getImageDetail(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ImageDetailBean getImageDetail(int position){
        return images.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //将查询到的数据转换成字符串数组
        final int detailUrlLength = images.size();
        // The array holds every URL in list order, so the gallery can page through the whole set
        // starting at the tapped index; the click listener captures it as a final local.
        final String[] detailStr = new String[detailUrlLength];
        for (int i = 0; i < detailUrlLength; i++) {
            detailStr[i] = images.get(i).getImgUrl();
        }

        ImageHolder holder = null;
        if (convertView == null) {
            holder = new ImageHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.assets_pic_item_adapter,
                    parent, false);
            holder.imageView = convertView.findViewById(R.id.iv_image);
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }
        final String imageUrl = images.get(position).getImgUrl();
        loadImage(context, holder.imageView, imageUrl, R.drawable.car_easy_add_loading_icon);

        // A fresh listener is set on each bind, replacing the one from the view's previous row, so
        // a recycled view opens at its current position.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(enableGallery){
                    int[] screenLocations = new int[2];
                    //加上状态栏高度
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Rect frame = new Rect();
                        ((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                        // frame.top is the top of the window's visible area, and it is added to
                        // the y coordinate; for example, a view at y=300 with frame.top=60 is
                        // reported at y=360.
                        int statusBarHeight = frame.top;
                        v.getLocationOnScreen(screenLocations);
                        screenLocations[1] += statusBarHeight;
                    } else {
                        v.getLocationOnScreen(screenLocations);
                    }
                    v.invalidate();
                    int width = v.getWidth();
                    int height = v.getHeight();
                    Intent intent = new Intent(context, GalleryActivity.class);
                    Bundle bundle = new Bundle();
                    // The key strings here and below must match the ones GalleryActivity reads.
                    bundle.putStringArray("PHOTO_SOURCE_ID", detailStr);
                    intent.putExtras(bundle);
                    intent.putExtra("PHOTO_SELECT_POSITION", position);
                    intent.putExtra("PHOTO_SELECT_X_TAG", screenLocations[0]);
                    intent.putExtra("PHOTO_SELECT_Y_TAG", screenLocations[1]);
                    intent.putExtra("PHOTO_SELECT_W_TAG", width);
                    intent.putExtra("PHOTO_SELECT_H_TAG", height);
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(0, 0);
                }
            }
        });
        return convertView;
    }

    private class ImageHolder {
        ImageView imageView;
    }

    /**
     * Loads nothing for an empty URL or the literal text "null", so the ImageView keeps its
     * previous image. Otherwise Glide shows defaultImage while loading and on error, center-crops
     * the picture and caches the transformed result on disk.
     */
    public void loadImage(Context context, ImageView imageView, String url, int defaultImage) {
        if (!TextUtils.isEmpty(url)) {
            if (!"null".equals(url)) {
                Glide.with(context).load(url)
                        .placeholder(defaultImage)
                        .error(defaultImage)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(imageView);
            }
        }
    }
}
