/*
 * Shows task photos as tiles backed by its own copy of the photo list. An entry marked isAdd
 * appears as an add tile. Tapping it removes a probe entry with id "-100" from the shared
 * selectedPics list and opens AddReceptionTaskPhotosActivity with planId, the staff id and the
 * selection serialized as JSON. The other entries load their URL through Glide. When
 * galleryEnabled is set, tapping one opens GalleryActivity with every URL except the probe, the
 * index of the tapped photo and the tile's position and size on screen. The gallery path casts the
 * context to Activity, so the adapter needs an Activity context.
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

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.activity.AddReceptionScheme.AddReceptionTaskPhotosActivity;
import com.obvoto.careasy.officialreceptions.activity.GalleryActivity;
import com.obvoto.careasy.officialreceptions.beans.TaskPicBeans;

import java.util.ArrayList;
import java.util.List;

public class TaskPicAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so removing the probe entry on an add-tile click also changes the
     * caller's list.
     */
    private List<TaskPicBeans> selectedPics;
    private List<TaskPicBeans> picList = new ArrayList<>();
    /**
     * When false, tapping a photo does nothing.
     */
    private boolean galleryEnabled = false;
    private String planId,currentStaffId;

    @Override
    public Object getItem(int position) {
        return getPicBean(position);
    }

    public TaskPicAdapter(Context context, List<TaskPicBeans> photoList2, List<TaskPicBeans> selectedPics, boolean galleryEnabled, String planId,String currentStaffId) {
        this.context = context;
        // A copy is taken so later changes to the caller's list do not affect this adapter. A null
        // list makes the ArrayList copy constructor throw.
        picList = new ArrayList<>(photoList2);
        this.selectedPics = selectedPics;
        this.galleryEnabled = galleryEnabled;
        this.planId = planId;
        this.currentStaffId = currentStaffId;
    }

    @Override
    public int getCount() {
        return picList != null ? picList.size() : 0;
    }

    public TaskPicBeans getPicBean(int position) {
        // A position outside the list throws from List.get.
        return picList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        PhotoViewHolder holder;
        if (view == null) {
            holder = new PhotoViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.officialreceptions_pic_item_adapter, parent, false);
            holder.imageView = (ImageView) view.findViewById(R.id.iv_image);
            view.setTag(holder);
        } else {
            holder = (PhotoViewHolder) view.getTag();
        }

        String absoluteUrl = picList.get(position).getAbsoluteUrl();
        // The add tile always shows the bundled add icon, never a URL.
        if (picList.get(position).isAdd()) {
            com.bumptech.glide.Glide.with(context)
                    .load(R.mipmap.car_easy_photo_add_normal)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(holder.imageView);

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TaskPicBeans taskPicBeans = new TaskPicBeans();
                    taskPicBeans.setId("-100");
                    // indexOf matches through TaskPicBeans.equals, and only the first match is
                    // removed, before the selection is serialized.
                    int index = selectedPics.indexOf(taskPicBeans);
                    if (index > -1){
                        selectedPics.remove(index);
                    }
                    // Any failure to build or start the activity is caught and printed, so the tap
                    // has no effect.
                    try {
                        Intent intent = new Intent(context, AddReceptionTaskPhotosActivity.class);
                        intent.putExtra("planId",planId);
                        intent.putExtra("currentStaffId",currentStaffId);
                        Gson gson = new Gson();
                        // The selection goes to the next screen as one JSON string extra, not as
                        // parcelable objects.
                        String userInfos = gson.toJson(selectedPics);
                        intent.putExtra("taskPicBeans", userInfos);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            loadImage(context, holder.imageView, absoluteUrl, R.mipmap.car_easy_add_loading_icon);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TaskPicBeans taskPicBeans = new TaskPicBeans();
                    taskPicBeans.setId("-100");
                    // The "-100" entry is removed from a copy, so the adapter's own data is kept.
                    // The selected position is shifted when that entry came before the clicked photo.
                    List<TaskPicBeans> urlList = new ArrayList<>(picList);
                    int index = urlList.indexOf(taskPicBeans);
                    int selectPosition = position;
                    if (index > -1){
                        urlList.remove(index);
                        // Example: for [p0, probe, p2] with position 2, the probe is at index 1,
                        // which is less than 2. urlList becomes [p0, p2] and selectPosition
                        // becomes 1, which still points at p2.
                        if (index < position) {
                            selectPosition--;
                        }
                    }
                    int total = urlList.size();
                    String[] imageUrls = new String[total];
                    for (int i = 0; i < total; i++) {
                        imageUrls[i] = urlList.get(i).getAbsoluteUrl();
                    }
                    if (galleryEnabled) {
                        int[] location = new int[2];
                        // From KitKat on, the top of the visible frame (the status bar height) is
                        // added to y. For example, a top of 50 and a screen y of 300 give 350.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            Rect outRect1 = new Rect();
                            ((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect1);
                            int statusBarHeight = outRect1.top;
                            v.getLocationOnScreen(location);
                            location[1] += statusBarHeight;
                        } else {
                            v.getLocationOnScreen(location);
                        }
                        v.invalidate();
                        int width = v.getWidth();
                        int height = v.getHeight();
                        Intent intent = new Intent(context, GalleryActivity.class);
                        Bundle gallery_bundle = new Bundle();
                        gallery_bundle.putStringArray("PHOTO_SOURCE_ID", imageUrls);
                        intent.putExtras(gallery_bundle);
                        intent.putExtra("PHOTO_SELECT_POSITION", selectPosition);
                        intent.putExtra("PHOTO_SELECT_X_TAG", location[0]);
                        intent.putExtra("PHOTO_SELECT_Y_TAG", location[1]);
                        intent.putExtra("PHOTO_SELECT_W_TAG", width);
                        intent.putExtra("PHOTO_SELECT_H_TAG", height);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(0, 0);
                    }
                }
            });
        }
        return view;
    }

    private class PhotoViewHolder {
        ImageView imageView;
    }

    /**
     * defaultId is used both as the placeholder while loading and as the image shown on error.
     */
    public void loadImage(final Context context, ImageView iv, String path, int defaultId) {
        // An empty path or the literal text "null" loads nothing; any pending load is cleared
        // and the default image is shown instead.
        if (!TextUtils.isEmpty(path) && !"null".equals(path)) {
            com.bumptech.glide.Glide.with(context)
                    .load(path)
                    .placeholder(defaultId)
                    .error(defaultId)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(iv);
        } else {
            // Clearing stops an earlier request on a recycled ImageView from replacing the default
            // image once it finishes.
            com.bumptech.glide.Glide.clear(iv);
            iv.setImageResource(defaultId);
        }
    }
}
