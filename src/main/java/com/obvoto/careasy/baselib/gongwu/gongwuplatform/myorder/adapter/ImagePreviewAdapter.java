/*
 * Shows images from ImageDetailBean URLs, loading each one into a recycled row with a loading
 * placeholder. When enableGallery is true, tapping an image starts GalleryActivity with every URL,
 * the tapped position, and the tapped view's screen position and size, and the default transition
 * is turned off. On that tap path the context is cast to Activity, so it must be one.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.GalleryActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.library.utils.ImageLoader2;

import java.util.List;

/**
 * 用来显示图片的adapter
 */

public class ImagePreviewAdapter extends BaseAdapter {
    private Context context;
    private List<ImageDetailBean> images;
    /**
     * Set only by the constructor; when false, image taps do nothing.
     */
    private boolean enableGallery = false;
    public ImagePreviewAdapter(Context context, List<ImageDetailBean> images, boolean enableGallery) {
        this.context = context;
        this.images = images;
        this.enableGallery = enableGallery;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return getImage(position);
    }

    /**
     * Typed accessor behind getItem; it throws for a position outside the list.
     */
    public ImageDetailBean getImage(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The URL array is rebuilt from the whole list on every bind and captured by this row's
        // listener, so the gallery gets the list as it was when the row was last bound.
        final String[] urls = new String[images.size()];
        for (int i = 0; i < images.size(); i++) {
            urls[i] = images.get(i).getImgUrl();
        }
        ImageHolder holder;
        if (convertView == null) {
            holder = new ImageHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_pic_item_adapter, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_image);
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }
        String img = images.get(position).getImgUrl();
        // The placeholder drawable shows until the image at this position has loaded.
        ImageLoader2.loadImage(context, holder.imageView,img, R.drawable.car_easy_add_loading_icon);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enableGallery) {
                    int[] location = new int[2];
                    // On KitKat and later, the top of the visible display frame is added to the y
                    // position: a view at screen y 300 with a frame top of 60 sends 360. Older
                    // versions send the raw screen position.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Rect frame = new Rect();
                        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                        int statusBarHeight = frame.top;
                        v.getLocationOnScreen(location);
                        location[1] += statusBarHeight;
                    } else {
                        v.getLocationOnScreen(location);
                    }

                    v.invalidate();
                    int id = location[0];//x坐标
                    int id1 = location[1];//y坐标
                    int w = v.getWidth();//获得图片宽度
                    int h = v.getHeight();//获得图片高度

                    // GalleryActivity receives the URL array in a bundle and the position, x, y,
                    // width and height as separate extras under these keys.
                    Intent intent = new Intent(context, GalleryActivity.class);
                    Bundle avatarBundle = new Bundle();
                    avatarBundle.putStringArray("PHOTO_SOURCE_ID", urls);
                    intent.putExtras(avatarBundle);
                    intent.putExtra("PHOTO_SELECT_POSITION", position);
                    intent.putExtra("PHOTO_SELECT_X_TAG", id);
                    intent.putExtra("PHOTO_SELECT_Y_TAG", id1);
                    intent.putExtra("PHOTO_SELECT_W_TAG", w);
                    intent.putExtra("PHOTO_SELECT_H_TAG", h);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(0, 0);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the image view in the row's tag for reuse.
     */
    private class ImageHolder {
        ImageView imageView;
    }
}
