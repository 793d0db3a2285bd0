/*
 * Fills a grid of task pictures from TaskPicBeans, loading each thumbnail with Glide, and opens
 * GalleryActivity at the tapped picture when enableGallery is true. getView rebuilds the full
 * address array on every call, so the click handler can send the whole set along with the tapped
 * index and the thumbnail's screen rectangle. loadImage chooses between a Glide request and the
 * default icon. The context must be an Activity when the gallery is enabled, since the click
 * handler casts it to reach the window and to set the transition.
 */
package com.obvoto.careasy.officialreceptions.adapter;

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
import com.obvoto.careasy.baselib.base.GalleryActivity;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.beans.TaskPicBeans;

import java.util.List;

public class PicGridAdapter extends BaseAdapter {

    private Context context;
    private List<TaskPicBeans> pics;
    /**
     * When false, taps on thumbnails are ignored.
     */
    private boolean enableGallery = false;

    public PicGridAdapter(Context context, List<TaskPicBeans> pics, boolean enableGallery) {
        this.context = context;
        this.pics = pics;
        this.enableGallery = enableGallery;
    }

    @Override
    public int getCount() {
        return pics != null ? pics.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getPic(position);
    }

    public TaskPicBeans getPic(int position){
        return pics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        //得到图片地址数组
        int size = pics.size();
        // Holds one absolute URL per picture, in list order, so the index sent as
        // PHOTO_SELECT_POSITION matches the tapped picture; with three pictures, tapping the
        // second sends all three URLs and position 1.
        final String[] pic_array=new String[size];
        for (int i=0;i<size;i++){
            pic_array[i]=pics.get(i).getAbsoluteUrl();
        }

        PicHolder holder;
        if (convertView == null) {
            holder = new PicHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.officialreceptions_pic_item_adapter, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
            convertView.setTag(holder);
        } else {
            holder = (PicHolder) convertView.getTag();
        }

        String url = pics.get(position).getAbsoluteUrl();

        loadImage(context, holder.image, url, R.mipmap.car_easy_add_loading_icon);

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(enableGallery){
                    // 显示GalleryActivity的显示效果
                    final int[] location = new int[2];
                    // On KITKAT and later, the top of the visible display frame is added to the
                    // on-screen y coordinate; for example, a view at y 300 with a frame top of 72
                    // is reported at 372.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Rect frame = new Rect();
                        ((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                        int statusBarHeight = frame.top;
                        v.getLocationOnScreen(location);
                        location[1] =location[1]+ statusBarHeight;
                    }else {
                        v.getLocationOnScreen(location);
                    }


                    v.invalidate();

                    int width = v.getWidth();
                    int height = v.getHeight();

                    // The gallery receives the URL array, the selected index, and the thumbnail's
                    // x, y, width and height under the PHOTO_SELECT_* keys.
                    Intent intent = new Intent(context, GalleryActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("PHOTO_SOURCE_ID", pic_array);
                    intent.putExtras(bundle);
                    intent.putExtra("PHOTO_SELECT_POSITION", position);
                    intent.putExtra("PHOTO_SELECT_X_TAG", location[0]);
                    intent.putExtra("PHOTO_SELECT_Y_TAG", location[1]);
                    intent.putExtra("PHOTO_SELECT_W_TAG", width);
                    intent.putExtra("PHOTO_SELECT_H_TAG", height);
                    // The launch is followed by overridePendingTransition(0, 0), which turns off
                    // the system window animations for this start.
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(0, 0);
                }


            }
        });
        return convertView;
    }

    private class PicHolder {
        ImageView image;
    }

    public void loadImage(Context context, ImageView image, String url, int gemDefaultIcon) {
        // Empty addresses and the literal text "null" are skipped, so the default icon is shown for them.
        if (!TextUtils.isEmpty(url) && !"null".equals(url)) {
            Glide.with(context).load(url).placeholder(gemDefaultIcon).error(gemDefaultIcon).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).into(image);
        } else {
            // Clearing cancels any pending Glide request on a recycled ImageView, so an earlier
            // load cannot replace the default icon.
            Glide.clear(image);
            image.setImageResource(gemDefaultIcon);
        }
    }
}
