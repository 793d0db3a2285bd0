/*
 * Binds a grid of images in which an entry flagged as the camera item opens the camera and every
 * other entry shows a thumbnail with a tap-to-select mark. Selection is tracked in two places that
 * this code keeps in step: each SingleImage's selected flag, and membership in the shared
 * selectedImages list, which the adapter edits in place. The size of that list is reported to the
 * select listener after each change. When maxCount is above zero it caps that list, both for
 * picking and for taking a photo. Taps on a thumbnail itself go to the click listener instead of
 * toggling selection.
 */
package com.obvoto.careasy.baselib.library.imageselector.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.imageselector.activity.ImageSelectorActivity;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.imageselector.util.CameraUtil;
import com.obvoto.careasy.baselib.library.utils.ImageUtils;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;

import java.io.File;
import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    private Activity activity;
    /**
     * Zero means no limit, since every check only applies when it is above zero.
     */
    private int maxCount;
    private LayoutInflater inflater;
    private ArrayList<SingleImage> images;
    /**
     * The caller's list, edited in place by this adapter.
     */
    private ArrayList<SingleImage> selectedImages;
    private OnImageSelectListener selectListener;
    private OnImageClickListener clickListener;

    public ImageAdapter(Activity activity, int maxCount, ArrayList<SingleImage> images, ArrayList<SingleImage> selectedImages, OnImageClickListener clickListener, OnImageSelectListener selectListener) {
        this.activity = activity;
        this.maxCount = maxCount;
        this.images = images;
        this.selectedImages = selectedImages;
        this.clickListener = clickListener;
        this.selectListener = selectListener;
        this.inflater = LayoutInflater.from(this.activity);
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.zkml_image_selector_image_adapter, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ImageViewHolder holder, int position) {
        final SingleImage image = images.get(position);
        // The camera entry has no select mark. Glide.clear stops a pending thumbnail load on this
        // recycled holder from replacing the camera icon.
        if (image.isCameraItem()) {
            Glide.clear(holder.thumbnail);
            holder.thumbnail.setImageResource(R.drawable.zkml_image_selector_ic_camera);
            holder.selectMark.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checking the limit first keeps the user from taking a photo that could not
                    // be added. For example, maxCount 9 with nine selected only shows a toast.
                    if (maxCount > 0 && selectedImages.size() >= maxCount) {
                        ToastHelper.getInstance().showToast(activity, activity.getString(R.string.zkml_image_selector_reminder_content_max_count, String.valueOf(maxCount)));
                        return;
                    }

                    // With the permission granted, the photo result returns to the activity under
                    // ImageSelectorActivity.cameraRequestCode. Without it, a permission request is
                    // made and this handler does nothing more, so the user has to tap again after
                    // granting.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        captureIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        File cameraFile = CameraUtil.createImageFile(activity);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            captureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUtils.getFileUri(activity, cameraFile));
                        } else {
                            if (captureIntent.resolveActivity(activity.getPackageManager()) != null && cameraFile != null) {
                                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                                Log.i("ImageAdapter", "=====file ready to take photo:" + cameraFile.getAbsolutePath());
                            }
                        }
                        activity.startActivityForResult(captureIntent, ImageSelectorActivity.cameraRequestCode);
                    } else {
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.CAMERA}, 18);
                    }
                }
            });
        } else {
            holder.selectMark.setVisibility(View.VISIBLE);
            Glide.with(activity).load(image.getPath()).into(holder.thumbnail);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(image, holder.getAdapterPosition());
                    }
                }
            });
        }
        // Holders are recycled, so the mask is reset before updateSelectState applies the state of
        // this image.
        holder.maskView.setAlpha(0);
        updateSelectState(holder, image.isSelected());

        holder.selectMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes only the first entry with the same non-empty path, then clears the flag
                // and reports the new count.
                if (image.isSelected()) { // 已经选中，则取消选中
                    for (int i = 0; i < selectedImages.size(); i++) {
                        if (!TextUtils.isEmpty(selectedImages.get(i).getPath()) && selectedImages.get(i).getPath().equals(image.getPath())) {
                            selectedImages.remove(selectedImages.get(i));
                            break;
                        }
                    }
                    image.setSelected(false);
                    updateSelectState(holder, false);
                    if (selectListener != null) {
                        selectListener.onSelectChanged(image, false, selectedImages.size());
                    }
                } else { // 选中
                    // Applies only when the limit is one and nothing is selected yet. Once one
                    // image is selected, the next branch shows the limit toast instead, for
                    // example for maxCount 1 with size 1.
                    if (maxCount == 1 && selectedImages.size() < 1) {
                        selectedImages.clear();
                        image.setSelected(true);
                        selectedImages.add(image);
                        updateSelectState(holder, true);
                        if (selectListener != null) {
                            selectListener.onSelectChanged(image, true, selectedImages.size());
                        }
                    } else if(maxCount > 0 && selectedImages.size() >= maxCount){
                        ToastHelper.getInstance().showToast(activity, activity.getString(R.string.zkml_image_selector_reminder_content_max_count, String.valueOf(maxCount)));
                    } else {
                        image.setSelected(true);
                        selectedImages.add(image);
                        updateSelectState(holder, true);
                        if (selectListener != null) {
                            selectListener.onSelectChanged(image, true, selectedImages.size());
                        }
                    }
                }
            }
        });
    }

    /**
     * Selected images get the select icon and a mask at 0.3 alpha. Unselected ones get a
     * transparent mask.
     */
    private void updateSelectState(ImageViewHolder holder, boolean selected) {
        if (selected) {
            holder.selectMark.setImageResource(R.drawable.zkml_image_selector_icon_image_select);
            holder.maskView.setAlpha(0.3f);
        } else {
            holder.selectMark.setImageResource(R.drawable.zkml_image_selector_icon_image_un_select);
            holder.maskView.setAlpha(0f);
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView selectMark;
        ImageView maskView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_image);
            selectMark = itemView.findViewById(R.id.iv_select);
            maskView = itemView.findViewById(R.id.iv_masking);
        }
    }

    public interface OnImageSelectListener {
        /**
         * totalSelected is the size of selectedImages after the change.
         */
        void onSelectChanged(SingleImage image, boolean isSelected, int totalSelected);
    }

    public interface OnImageClickListener {
        /**
         * position is the holder's adapter position read when the tap happens.
         */
        void onItemClick(SingleImage image, int position);
    }

}
