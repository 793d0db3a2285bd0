/*
 * Shows complaint image URLs as square thumbnails loaded with Glide and opens a full-screen
 * gallery activity when one is tapped. The constructor copies the URLs into an array once. Each
 * tap sends that array, the tapped index and the tapped view's screen position and size, so the
 * gallery can start from that image. The context must be an Activity, because the click handler
 * casts it to one.
 */
package com.obvoto.careasy.complaint.adapter;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.obvoto.careasy.baselib.base.GalleryActivity;
import com.obvoto.careasy.baselib.library.imageselector.view.SquareImageView;
import com.obvoto.careasy.complaint.R;

import java.util.List;

public class ComplaintPicAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private RequestManager requestManager;
    private List<String> urls;
    /**
     * Array copy of the URLs made once in the constructor and sent to the gallery on every tap.
     */
    private String [] urlArray;

    /**
     * urls must not be null, since size is called on it here; the Glide request manager is tied to
     * this context.
     */
    public ComplaintPicAdapter(Context context, List<String> urls) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.urls = urls;
        this.requestManager = Glide.with(this.context);
        urlArray = new String[this.urls.size()];
        for (int i = 0; i < this.urls.size(); i++) {
            urlArray[i] = this.urls.get(i);
        }
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        return getUrl(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getUrl(int position){
        return urls.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final PicViewHolder holder;
        if (convertView == null) {
            holder = new PicViewHolder();
            convertView = inflater.inflate(R.layout.complaint_pic_list_item, parent, false);
            holder.imageView = (SquareImageView) convertView
                    .findViewById(R.id.pic_item);
            convertView.setTag(holder);
        } else {
            holder = (PicViewHolder) convertView.getTag();
        }

        // A new listener is set on every bind so the captured position matches the row now shown;
        // a recycled view would otherwise open the wrong index.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] screenLocation = new int[2];
                // On KITKAT and later the top of the window's visible frame is added to the y
                // coordinate; for example, a view at y 300 with a frame top of 60 sends 360.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Rect frame = new Rect();
                    ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    int statusBarHeight = frame.top;
                    v.getLocationOnScreen(screenLocation);
                    screenLocation[1] += statusBarHeight;
                } else {
                    v.getLocationOnScreen(screenLocation);
                }
                v.invalidate();
                int width = v.getWidth();
                int height = v.getHeight();
                Intent intent = new Intent(context, GalleryActivity.class);
                Bundle bundle = new Bundle();
                // The gallery receives every URL plus the selected index, so it can page through
                // all of the images.
                bundle.putStringArray("PHOTO_SOURCE_ID", urlArray);
                intent.putExtras(bundle);
                intent.putExtra("PHOTO_SELECT_POSITION", position);
                intent.putExtra("PHOTO_SELECT_X_TAG", screenLocation[0]); // 拾取图片X坐标
                intent.putExtra("PHOTO_SELECT_Y_TAG", screenLocation[1]); // 拾取图片Y坐标
                intent.putExtra("PHOTO_SELECT_W_TAG", width); // 拾取图片宽度
                intent.putExtra("PHOTO_SELECT_H_TAG", height); // 拾取图片高度
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(0, 0);
            }
        });

        // The same drawable serves as both the loading placeholder and the error image.
        requestManager.load(urls.get(position))
                .placeholder(R.drawable.car_easy_add_loading_icon)
                .error(R.drawable.car_easy_add_loading_icon)
                .into(holder.imageView);

        return convertView;
    }


    /**
     * Holds the single image view of a recycled cell in the view's tag.
     */
    private final static class PicViewHolder {
        private SquareImageView imageView;
    }

}
