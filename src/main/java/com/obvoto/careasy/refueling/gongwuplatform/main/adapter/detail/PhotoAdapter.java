/*
 * Feeds a list of photo URLs into square image cells loaded with Glide, and opens GalleryActivity
 * when a cell is tapped. The constructor copies the URLs into a String array once, and each tap
 * sends that whole array with the tapped position and the cell's on-screen bounds, with no
 * activity animation. The Context passed in must be an Activity, because the click handler casts
 * it to read the window frame and to override the transition.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.adapter.detail;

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
import com.obvoto.careasy.refueling.R;

import java.util.List;

public class PhotoAdapter extends BaseAdapter {

    private Context context;
    private List<String> photoUrls;
    private LayoutInflater inflater;
    /**
     * Array form of the URLs for the gallery Intent extra; it is filled once in the constructor,
     * so later changes to the list do not reach it.
     */
    private String[] photoSources;

    //加载图片用Glide
    private RequestManager imageLoader;

    public PhotoAdapter(Context context, List<String> photoUrls) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.photoUrls = photoUrls;
        //加载图片用Glide
        imageLoader = Glide.with(this.context);
        photoSources = new String[this.photoUrls.size()];
        for (int i=0;i<this.photoUrls.size();i++){
            photoSources[i] = this.photoUrls.get(i);
        }
    }

    @Override
    public int getCount() {
        return photoUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return getUrl(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getUrl(int position) {
        return photoUrls.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PhotoHolder holder;
        // A row is inflated only when no recycled view is offered; the holder is stored as the
        // view's tag so reused rows skip the findViewById lookup.
        if (convertView == null) {
            holder = new PhotoHolder();
            convertView = inflater.inflate(R.layout.refueling_order_pic_adapter, parent, false);
            holder.photo = (SquareImageView) convertView.findViewById(R.id.pic_item);
            convertView.setTag(holder);
        } else {
            holder = (PhotoHolder) convertView.getTag();
        }
        // The listener is set again on every bind, because a recycled cell may now stand for a
        // different position.
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] local = new int[2];
                int statusBarH = 0;
                // From KitKat on, the top of the visible display frame is added to the y
                // coordinate; for example, a view at screen y 300 with a frame top of 60 sends
                // 360.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    Rect frame = new Rect();
                    ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    statusBarH = frame.top;
                    v.getLocationOnScreen(local);
                    local[1] = local[1] + statusBarH;
                } else {
                    v.getLocationOnScreen(local);
                }
                v.invalidate();
                int w = v.getWidth();
                int h = v.getHeight();

                Intent intent = new Intent(context, GalleryActivity.class);
                Bundle bundle=new Bundle();
                bundle.putStringArray("PHOTO_SOURCE_ID", photoSources);
                intent.putExtras(bundle);
                intent.putExtra("PHOTO_SELECT_POSITION",  position);
                intent.putExtra("PHOTO_SELECT_X_TAG", local[0]);
                intent.putExtra("PHOTO_SELECT_Y_TAG", local[1]);
                intent.putExtra("PHOTO_SELECT_W_TAG", w);
                intent.putExtra("PHOTO_SELECT_H_TAG", h);
                // Right after starting, the transition is overridden with 0, 0 so the gallery
                // opens without the default animation.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(0, 0);
            }
        });
        String url = photoUrls.get(position);
        // The same icon is the placeholder while loading and the fallback if the load fails.
        imageLoader.load(url).placeholder(R.mipmap.car_easy_add_loading_icon).error(R.mipmap.car_easy_add_loading_icon).into(holder.photo);
        return convertView;
    }

    private static final class PhotoHolder {
        private SquareImageView photo;
    }
}
