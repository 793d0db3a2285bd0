/*
 * Binds a list of picture URLs to square thumbnails loaded through Glide. Clicking a thumbnail
 * opens GalleryActivity with all URLs, the clicked index, and the thumbnail's on-screen position
 * and size. The URL array given to the gallery is copied from the list once, in the constructor,
 * while getView reads the list itself. Row views are recycled through an ImageHolder kept as the
 * view tag. The context must be an Activity, because the click handler casts it to one.
 */
package com.obvoto.careasy.refueling.rentplatform.main.adapter.detail;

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
import com.obvoto.careasy.R;

import java.util.List;

/**
 * Shows picture thumbnails and opens the gallery on click.
 */
public class ImagePreviewAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<String> pictures;
    /**
     * Array copy of pictures, made once in the constructor because the gallery extra takes a
     * String array; entries added to the list later are not in it.
     */
    private String[] picUrls;

    /**
     * Glide request manager tied to the adapter's context and reused for every thumbnail load.
     */
    private RequestManager requestManager;

    public ImagePreviewAdapter(Context context, List<String> pictures) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.pictures = pictures;
        this.requestManager = Glide.with(this.context);
        this.picUrls = new String[this.pictures.size()];
        for (int i = 0; i < this.pictures.size(); i++) {
            this.picUrls[i] = this.pictures.get(i);
        }
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    public String getPicture(int position) {
        return pictures.get(position);
    }

    @Override
    public Object getItem(int i) {
        return getPicture(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ImageHolder holder;
        // A null view means there is no recycled row, so a new one is inflated and its holder
        // stored as the tag. Otherwise the holder is read back from the tag.
        if (null == view) {
            holder = new ImageHolder();
            view = inflater.inflate(R.layout.refueling_order_pic_adapter, viewGroup, false);
            holder.image = view.findViewById(R.id.pic_item);
            view.setTag(holder);
        } else {
            holder = (ImageHolder) view.getTag();
        }

        // The listener is replaced on every bind, so a recycled view always opens the gallery at
        // the position it currently shows.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 获取图片在屏幕中的位置信息
                int[] locs = new int[2];
                int pStatusBar;
                // From KitKat on, the top of the window's visible display frame is added to the
                // view's screen Y. For example, a frame top of 60 and a view at screen Y 300 gives
                // 360. Earlier versions keep the raw screen Y.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Rect rect = new Rect();
                    ((Activity) context).getWindow()
                            .getDecorView()
                            .getWindowVisibleDisplayFrame(rect);
                    pStatusBar = rect.top;
                    view.getLocationOnScreen(locs);
                    locs[1] = locs[1] + pStatusBar;
                } else {
                    view.getLocationOnScreen(locs);
                }

                // 刷新界面
                view.invalidate();

                // 保存选中图片的信息
                int pLocationX = locs[0];
                int pLocationY = locs[1];
                int pViewWidth = view.getWidth();
                int pViewHeight = view.getHeight();

                // The gallery gets the full URL array, the clicked index, and the thumbnail's X,
                // Y, width and height as extras, under the keys below.
                Intent intent = new Intent(context, GalleryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArray("PHOTO_SOURCE_ID", picUrls);
                intent.putExtras(bundle);
                intent.putExtra("PHOTO_SELECT_POSITION", position);
                intent.putExtra("PHOTO_SELECT_X_TAG", pLocationX);
                intent.putExtra("PHOTO_SELECT_Y_TAG", pLocationY);
                intent.putExtra("PHOTO_SELECT_W_TAG", pViewWidth);
                intent.putExtra("PHOTO_SELECT_H_TAG", pViewHeight);
                // Calling overridePendingTransition(0, 0) right after starting the activity turns
                // off the default window animation for the launch.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(0, 0);
            }
        });

        // The loading icon is shown while the picture loads and is kept if the load fails.
        requestManager
                .load(pictures.get(position))
                .placeholder(R.drawable.car_easy_add_loading_icon)
                .error(R.drawable.car_easy_add_loading_icon)
                .into(holder.image);
        return view;
    }

    private final static class ImageHolder {
        private SquareImageView image;
    }
}
